/*
 * Fills a warehouse inbound list, one row per Entity_Work order, with nested lists for products,
 * their stock info and the order's replies, and lets the user post or delete replies on a row.
 * getView builds each row and, when src is "0", first appends a computed stock-info entry to each
 * product that has none, then hands the product list to Adapter_Product_Out, which hands each
 * product's info list to Adapter_Product_In. Click handlers store the row and reply index in
 * currentPos, replyPos and comment_index, and the HTTP calls made later read those fields.
 * Responses come back through handlerMessage, which routes them by message code to the two result
 * parsers; these change the row's reply list and redraw.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_KaiDan_RuKu_List;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Ruku_List;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the outer adapter and as the listener for its own HandlerHolder, so the results of the
 * HTTP calls it starts come back to handlerMessage on this object.
 */
public class Adapter_StoreKeeper_RuKu extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{

    private Context context;
    /**
     * Index of the row whose comment, reply, detail or inbound button was last tapped;
     * commentHttp, commentBackInfo and deleteBackInfo read it when the request or response runs,
     * not when the tap happened.
     */
    private int currentPos;
    /**
     * Index within the row's reply list of the reply last tapped; used both for the reply target
     * user and for the element that deleteBackInfo removes.
     */
    private int replyPos;
    private String src;
    private String type;
    /**
     * Assigned here and again in the constructor; no other member of this class reads it.
     */
    private String state = "";
    /**
     * Optional label set through attach(); when not empty it replaces the order type label on
     * every row.
     */
    private String attach;
    private List<Entity_Work> list;
    /**
     * Replaced with a new instance on every getView call, so after a redraw it refers to the
     * product adapter of the last row that was built.
     */
    private Adapter_Product_Out adapterProduct;
    private Adapter_Reply_List adapterReply;
    private BitmapUtils bitmap;
    private XutilsHttpUtil xhu;
    /**
     * Created in the constructor with this adapter as its listener and passed to XutilsHttpUtil,
     * which is how HTTP results reach handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder;
    private Dialog_Center delItemDialog;
    /**
     * Loading dialog shown by deleteReply and dismissed by handlerMessage when any response
     * arrives.
     */
    private Dialog dialog;
    /**
     * Rebuilt by each request method, so a request always starts with only its own query
     * parameters.
     */
    private RequestParams params;
    private DialogCommentFragment bottomEdit;
    private Entity_Work.Entity_Reply entityReply;
    /**
     * Set to 1 for a comment on the order and to 2 for a reply to another user's reply;
     * commentHttp reads it to decide the touserid parameter.
     */
    private int comment_index;

    /**
     * src and type are fixed for the adapter's lifetime and choose the branches in all three
     * nested adapters as well as in the row layout; list is kept by reference, so changes made
     * here to its entities are visible to whoever owns it.
     */
    public Adapter_StoreKeeper_RuKu(Context context, List<Entity_Work> list,String src,String type) {
        this.xhu = null;
        this.state = "";
        this.handlerHolder = null;
        this.list = list;
        this.context = context;
        this.src = src;
        this.type = type;
        // The holder must exist before XutilsHttpUtil is built, because that object is given the
        // holder to post its results to.
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        this.xhu = new XutilsHttpUtil(context, this.handlerHolder);
        // Head images use the same drawable both while loading and when loading fails, so a row
        // never shows an empty avatar slot.
        this.bitmap = new BitmapUtils(context);
        this.bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        this.bitmap.configDefaultLoadingImage(R.drawable.img_head);
    }

    /**
     * Stores the label and redraws at once, so every visible row shows the new type text without
     * waiting for a scroll.
     */
    public void attach(String attach){
        this.attach = attach;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when entities are added to or removed
        // from the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up the views once per new row view and caches them in a ViewHolder
        // tag, so recycled views skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_purchase, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.head);
            holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
            holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
            holder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);

            holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
            holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.payType = (TextView) convertView.findViewById(R.id.payType);
            holder.proPeople = (TextView) convertView.findViewById(R.id.proPeople);
            holder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
            holder.infoText2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
            holder.infoText3 = (TextView) convertView.findViewById(R.id.peopleDetail3);
            holder.infoText4 = (TextView) convertView.findViewById(R.id.peopleDetail4);
            holder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
            holder.infoText6 = (TextView) convertView.findViewById(R.id.peopleDetail6);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);
            holder.text5 = (TextView) convertView.findViewById(R.id.text5);
            holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
            holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
            holder.productMoney1 = (TextView) convertView.findViewById(R.id.productMoney);
            holder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
            holder.listViewReply = (ListView) convertView.findViewById(R.id.listViewReply);
            holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
            holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            holder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
            holder.layout4 = (LinearLayout) convertView.findViewById(R.id.layout4);
            holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both start hidden on every bind; the reply list becomes visible only if the order has
        // replies and the inbound button only for the 待入库 state, so a recycled view never keeps
        // them from an earlier row.
        holder.listViewReply.setVisibility(View.GONE);
        holder.ruKuBtn.setVisibility(View.GONE);
        this.bitmap.display(holder.headImg, this.list.get(position).getHeadimg_jkr());
        holder.name.setText(this.list.get(position).getName());
        holder.salesName.setText("交库人: "+this.list.get(position).getJiaokurenname());
        holder.kaidanName.setText("");
        holder.code.setText(this.list.get(position).getNum());
        // Shows the state and the reply count side by side; the count comes from the entity's
        // replycount field, not from the size of the reply list.
        holder.state.setText(this.list.get(position).getState()+" | 回复"+ this.list.get(position).getReplycount());

        holder.infoText1.setText(this.list.get(position).getBak());
        holder.infoText2.setText(this.list.get(position).getAllmoneyall()+"元");


        holder.infoText3.setText(this.list.get(position).getYuejunmoney()+"元");
        holder.infoText4.setText(this.list.get(position).getYuemoney()+"元");
        holder.infoText5.setText(this.list.get(position).getNohasread());
        holder.infoText6.setText(this.list.get(position).getHasread());

        // The pay type and amount views are hidden only when all three fields are empty; if any
        // one is present both views are shown. Later branches may hide them again for production
        // orders and for the 已入库 state.
        if(Utils.isEmpty(this.list.get(position).getCgdtype()) && Utils.isEmpty(this.list.get(position).getPaytype())
                && Utils.isEmpty(this.list.get(position).getAllmoney())){
            holder.payType.setVisibility(View.GONE);
            holder.productMoney1.setVisibility(View.GONE);
        }else{
            holder.payType.setVisibility(View.VISIBLE);
            holder.productMoney1.setVisibility(View.VISIBLE);
            holder.payType.setText(this.list.get(position).getCgdtype()+"  " +this.list.get(position).getPaytype());
            holder.productMoney1.setText("金额: " +this.list.get(position).getAllmoney());
        }


        // Rows 1 to 4 are reset to visible before the branches below, because each branch hides
        // only the rows it lacks and a recycled view may still have them hidden.
        holder.layout1.setVisibility(View.VISIBLE);
        holder.layout2.setVisibility(View.VISIBLE);
        holder.layout3.setVisibility(View.VISIBLE);
        holder.layout4.setVisibility(View.VISIBLE);
        // For type "chengpin" the cgdflag decides between production (flags "3", "4", "5") and
        // purchase labeling; any other type uses the material label and hides rows 2 to 4.
        if(type.equals("chengpin")){
            // Flag "3", "4" or "5" selects the production layout: pay type and amount are hidden
            // even if the earlier check showed them, and each of the five people rows is shown
            // only when its name is not empty.
            if(this.list.get(position).getCgdflag().equals("3")
                || this.list.get(position).getCgdflag().equals("4")
                || this.list.get(position).getCgdflag().equals("5")){
                holder.type.setText("生产入库单");
                holder.payType.setVisibility(View.GONE);
                holder.productMoney1.setVisibility(View.GONE);

                // infoText1 to infoText4 were filled above with the note and amounts; in this
                // branch they are overwritten with the date next to each person, so the same views
                // mean different things per order kind.
                if(Utils.isEmpty(this.list.get(position).getCreatename()))holder.layout1.setVisibility(View.GONE);
                else{holder.text1.setText("开单人:"+this.list.get(position).getCreatename());
                    holder.infoText1.setText("\t \t"+this.list.get(position).getCreatedate());}
                if(Utils.isEmpty(this.list.get(position).getLingliaoname()))holder.layout2.setVisibility(View.GONE);
                else{holder.text2.setText("领料人:"+this.list.get(position).getLingliaoname());
                    holder.infoText2.setText("\t \t" + this.list.get(position).getCreatedate_lingliao());}
                if(Utils.isEmpty(this.list.get(position).getShengchanname()))holder.layout3.setVisibility(View.GONE);
                else{holder.text3.setText("生产人:"+this.list.get(position).getShengchanname());
                    holder.infoText3.setText("\t \t"+ this.list.get(position).getCreatedate_shengchan());}
                if(Utils.isEmpty(this.list.get(position).getJiaokurenname()))holder.layout4.setVisibility(View.GONE);
                else{holder.text4.setText("交库人:"+this.list.get(position).getJiaokurenname());
                    holder.infoText4.setText("\t \t"+this.list.get(position).getCreatedate_jiaoku());}
                // Row 5 is the only one not reset above, so it is set to visible here explicitly
                // whenever the name is present.
                if(Utils.isEmpty(this.list.get(position).getRukuname()))holder.layout5.setVisibility(View.GONE);
                else{holder.layout5.setVisibility(View.VISIBLE);
                    holder.text5.setText("入库仓管:"+this.list.get(position).getRukuname()+"\t \t"+this.list.get(position).getCreatedate_ruku());}
            }else{
                holder.type.setText("采购入库单");
                if(Utils.isEmpty(this.list.get(position).getCreatename()))holder.layout1.setVisibility(View.GONE);
                else{holder.text1.setText("采购人:"+this.list.get(position).getCreatename());
                    holder.infoText1.setText("\t \t"+this.list.get(position).getCreatedate());}
                if(Utils.isEmpty(this.list.get(position).getLingliaoname()))holder.layout2.setVisibility(View.GONE);
                else{holder.text2.setText("领料人:"+this.list.get(position).getLingliaoname());
                    holder.infoText2.setText("\t \t"+ this.list.get(position).getCreatedate_lingliao());}
                // The purchase layout has no production person, so row 3 is always hidden here.
                holder.layout3.setVisibility(View.GONE);
                if(Utils.isEmpty(this.list.get(position).getJiaokurenname()))holder.layout4.setVisibility(View.GONE);
                else{holder.text4.setText("交库人:"+this.list.get(position).getJiaokurenname());
                    holder.infoText4.setText("\t \t"+this.list.get(position).getCreatedate_jiaoku());}
                if(Utils.isEmpty(this.list.get(position).getRukuname()))holder.layout5.setVisibility(View.GONE);
                else{holder.layout5.setVisibility(View.VISIBLE); holder.text5.setText("入库仓管:"+this.list.get(position).getRukuname()+"\t \t"+this.list.get(position).getCreatedate_ruku());}
            }

        }else {
            // This branch leaves layout1 and layout5 as a recycled view had them and leaves text1
            // and text5 untouched.
            holder.type.setText("物料入库单");
            holder.layout2.setVisibility(View.GONE);
            holder.layout3.setVisibility(View.GONE);
            holder.layout4.setVisibility(View.GONE);
        }
        // Label precedence: the flag based label is set first, src "officework" replaces it, and a
        // non-empty attach value replaces both.
        if(src.equals("officework")){
            holder.type.setText("退货单");
        }
        if(!Utils.isEmpty(attach)){
            holder.type.setText(attach);
        }

        // For src "0" the stock info shown under each product is built here from the product's own
        // fields and added to the model.
        if(src.equals("0")){
            for(int index=0;index<this.list.get(position).getDetail().size();index++){
                // Only products with an empty info list get an entry, so the entry is added once;
                // on later redraws the list already holds it and the loop adds nothing.
                if(this.list.get(position).getDetail().get(index).getDetail().size()==0){
                    Entity_Work.Entity_ProductInfo product = new Entity_Work.Entity_ProductInfo();
                    // The stock before inbound line stays empty when kucun is empty instead of
                    // showing the prefix alone.
                    if(Utils.isEmpty(this.list.get(position).getDetail().get(index).getKucun())){
                        product.setStartdate("");
                    }else{
                        product.setStartdate("入库前"+this.list.get(position).getDetail().get(index).getKucun());
                    }
                    // When realcount is present the name holds the available stock with its unit
                    // and, on a second line, quehuocount; otherwise it holds quehuocount alone.
                    if(!Utils.isEmpty(this.list.get(position).getDetail().get(index).getRealcount())){
                        product.setName("入库前可用库存:"+this.list.get(position).getDetail().get(index).getRealcount()+this.list.get(position).getDetail().get(index).getUnit() +"\n"+this.list.get(position).getDetail().get(index).getQuehuocount());
                    }else {
                        product.setName(this.list.get(position).getDetail().get(index).getQuehuocount());
                    }

                    // express the count as whole packs (unit4) plus remaining single units
                    if(this.list.get(position).getDetail().get(index).getUnit().equals(this.list.get(position).getDetail().get(index).getUnit4())){
                        // When unit and unit4 are equal there is nothing to split, so the raw
                        // count is shown with the unit.
                        product.setCount("入库: "+this.list.get(position).getDetail().get(index).getCount()+this.list.get(position).getDetail().get(index).getUnit());
                    }else if(Integer.parseInt(this.list.get(position).getDetail().get(index).getCount())%Integer.parseInt(this.list.get(position).getDetail().get(index).getProductcount())==0){
                        product.setCount("入库: "+Integer.parseInt(this.list.get(position).getDetail().get(index).getCount())/Integer.parseInt(this.list.get(position).getDetail().get(index).getProductcount())+this.list.get(position).getDetail().get(index).getUnit4());
                    }else if(Integer.parseInt(this.list.get(position).getDetail().get(index).getCount())/Integer.parseInt(this.list.get(position).getDetail().get(index).getProductcount())==0){
                        product.setCount("入库: "+Integer.parseInt(this.list.get(position).getDetail().get(index).getCount())%Integer.parseInt(this.list.get(position).getDetail().get(index).getProductcount())+this.list.get(position).getDetail().get(index).getUnit());
                    }else{
                        // With productcount 12 and count 25 the quotient is 2 and the remainder 1,
                        // giving 2, unit4, 1 and the unit in that order with no separator.
                        product.setCount("入库: "+Integer.parseInt(this.list.get(position).getDetail().get(index).getCount())/Integer.parseInt(this.list.get(position).getDetail().get(index).getProductcount())+this.list.get(position).getDetail().get(index).getUnit4()+Integer.parseInt(this.list.get(position).getDetail().get(index).getCount())%Integer.parseInt(this.list.get(position).getDetail().get(index).getProductcount())+this.list.get(position).getDetail().get(index).getUnit());
                    }
                    // The entry is added to the entity itself, so the nested adapters and the
                    // detail list sent with the inbound Intent see it too.
                    this.list.get(position).getDetail().get(index).getDetail().add(product);
                }
            }
        }


        // A new product adapter is made for every bind, so its state and startda start empty and
        // only a 待入库 row sets them below.
        this.adapterProduct = new Adapter_Product_Out(this.context, this.list.get(position).getDetail());
        holder.listViewProduct.setAdapter(this.adapterProduct);

        if(this.list.get(position).getState().equals("待入库")){
            // The product adapter keeps only the part of the hand-over date before the first space
            // as the start date for each product.
            this.adapterProduct.setStartda(this.list.get(position).getCreatedate_jiaoku());
            // Set after setAdapter; the product adapter reads state inside its own getView, when
            // the nested list draws its rows.
            this.adapterProduct.state = this.list.get(position).getState();
            holder.ruKuBtn.setVisibility(View.VISIBLE);
        }else if(this.list.get(position).getState().equals("已入库")){
            // Finished orders never show pay type or amount, whatever the earlier checks decided.
            holder.productMoney1.setVisibility(View.GONE);
            holder.payType.setVisibility(View.GONE);
        }

        // With no replies the list stays hidden and keeps whatever adapter a recycled view last
        // gave it.
        if (this.list.get(position).getReplylist().size() > 0) {
            holder.listViewReply.setVisibility(View.VISIBLE);
            this.adapterReply = new Adapter_Reply_List(this.context, this.list.get(position).getReplylist(),this.list.get(position).getIsVisibleInfo());
            holder.listViewReply.setAdapter(this.adapterReply);
        }

        // A new listener is set on every bind so the captured position matches the row now shown
        // in this view.
        holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener()  {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                currentPos = position;
                replyPos = pos;
                // Tapping one's own reply offers deletion; tapping someone else's opens the
                // comment box as a reply to that user.
                if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            // Reads the replyPos field when OK is pressed, so a tap on another
                            // reply before confirming changes which reply is deleted.
                            deleteReply(list.get(position).getReplylist().get(replyPos).getId());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {comment_index=2;
                    showDialogComment("","回复"+list.get(position).getReplylist().get(replyPos).getUsername());
                }
            }
        });

        // An ifhasread of "0" shows the state image and hides visibleLayout; any other value does
        // the opposite.
        if(this.list.get(position).getIfhasread().equals("0")){
            holder.stateImg.setVisibility(View.VISIBLE);
            holder.visibleLayout.setVisibility(View.GONE);
        }else{
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
        }

        // The detail toggle is stored on the entity, not in the view, so it survives recycling and
        // scrolling.
        if(!this.list.get(position).getIsVisibleInfo()){
            holder.infoBtn.setText("详情");
            holder.infoLayout.setVisibility(View.GONE);
        }else{
            holder.infoBtn.setText("隐藏");
            holder.infoLayout.setVisibility(View.VISIBLE);
        }
        // Flips the entity flag and redraws the whole list; the reply adapter is also rebuilt with
        // the new flag on the next bind.
        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                if(list.get(position).getIsVisibleInfo()){
                    list.get(position).setIsVisibleInfo(false);
                }else{
                    list.get(position).setIsVisibleInfo(true);
                }
                notifyDataSetChanged();
            }
        });

        // The context must be an Activity for this cast; the result comes back to that Activity's
        // onActivityResult with request code 2.
        holder.ruKuBtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                // "chengpin" orders open the order inbound screen with src "ruku"; other types
                // open the product inbound screen and pass the type.
                if(type.equals("chengpin")){
                    Intent intent = new Intent(context, Activity_KaiDan_RuKu_List.class);
                    intent.putExtra("src", "ruku");
                    intent.putExtra("id", list.get(currentPos).getId());
                    // The row position is sent as a string so the receiving screen can tell which
                    // entity to update.
                    intent.putExtra("pos",currentPos+"");
                    intent.putExtra("data",list.get(position).getDetail());
                    intent.putExtra("stal",list.get(position).getCreatedate_jiaoku2());
                    ((Activity) context).startActivityForResult(intent, 2);
                }else{
                    Intent intent = new Intent(context, Activity_Product_Ruku_List.class);
                    intent.putExtra("type", type);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("pos",currentPos+"");
                    intent.putExtra("data",list.get(position).getDetail());
                    intent.putExtra("stal",list.get(position).getCreatedate_jiaoku2());
                    ((Activity) context).startActivityForResult(intent, 2);
                }
            }
        });

        // A top-level comment on the order: comment_index 1 makes commentHttp send an empty
        // touserid.
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_index=1;
                currentPos = position;
                showDialogComment("","");
            }
        });
        return convertView;
    }

    /**
     * Non-static inner class, so it reads the outer adapter's src to choose how each product's
     * info rows are built.
     */
    public class Adapter_Product_Out extends BaseAdapter {
        private Context context;
        /**
         * Start date given to every product row when the order is 待入库; empty means each info entry
         * keeps its own start date.
         */
        private String startda="";
        /**
         * Written directly by the outer getView after construction; 待入库 switches the rows to the
         * single summary entry form.
         */
        private String state="";
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        /**
         * Keeps the text before the first space, so a value "A B" becomes "A"; an empty value is
         * stored as given.
         */
        public void setStartda(String startda){
            if(!Utils.isEmpty(startda)){
                this.startda = (startda.split(" "))[0];
            }else{
                this.startda = startda;
            }

        }
        @Override
        public int getCount() {
            return this.listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return this.listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Adapter_StoreKeeper_RuKu.Adapter_Product_Out.ViewHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
                holder = new Adapter_StoreKeeper_RuKu.Adapter_Product_Out.ViewHolder();
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.text1 = (TextView)convertView.findViewById(R.id.text1);
                holder.text2 = (TextView)convertView.findViewById(R.id.text2);
                holder.listView = (ListView)convertView.findViewById(R.id.listView);
                convertView.setTag(holder);
            } else{
                holder = (Adapter_Product_Out.ViewHolder)convertView.getTag();
            }

            // text1 is hidden in every row; only the name and guige are shown above the nested
            // info list.
            holder.name.setText(this.listProduct.get(position).getName());
            holder.text1.setVisibility(View.GONE);
            holder.text2.setText(this.listProduct.get(position).getGuige());

            // For src "officework" only the first info entry is shown, and it is given the
            // product's count, unit and amount.
            if(src.equals("officework")){
                if(listProduct.get(position).getDetail().size()>=1){
                    // The new list holds the same entity object, not a copy, so the setters below
                    // change the model's first info entry.
                    List<Entity_Work.Entity_ProductInfo> list = new ArrayList();
                    list.add(listProduct.get(position).getDetail().get(0));
                    // Products with no info entries get no new adapter here, so a recycled view
                    // keeps its earlier nested list.
                    list.get(0).setCount(listProduct.get(position).getCount());
                    list.get(0).setUnit1(listProduct.get(position).getUnit());
                    list.get(0).setAllmoney(listProduct.get(position).getAllmoney());
                    Adapter_StoreKeeper_RuKu.Adapter_Product_In adapterIn = new Adapter_StoreKeeper_RuKu.Adapter_Product_In(this.context, list);
                    holder.listView.setAdapter(adapterIn);
                }
            }else if(!Utils.isEmpty(state)&&state.equals("待入库")){
                // For the 待入库 state each product needs at least one info entry; get(0) fails on an
                // empty list.
                List<Entity_Work.Entity_ProductInfo> list = new ArrayList();
                list.add(listProduct.get(position).getDetail().get(0));
                // Unittype "2" pairs the count with unit4; any other value pairs it with unit1.
                if(listProduct.get(position).getUnittype().equals("2")){
                    list.get(0).setCount(listProduct.get(position).getCount()+listProduct.get(position).getUnit4());
                    list.get(0).setCountstr(listProduct.get(position).getCountstr());
                }else{
                    list.get(0).setCount(listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
                    list.get(0).setCountstr(listProduct.get(position).getCountstr());
                }
                // Overrides the entry's own start date with the order's hand-over date only when
                // that date is present.
                if(!Utils.isEmpty(startda)) {
                    list.get(0).setStartdate(startda);
                }
                Adapter_StoreKeeper_RuKu.Adapter_Product_In adapterIn = new Adapter_StoreKeeper_RuKu.Adapter_Product_In(context,list);
                holder.listView.setAdapter(adapterIn);
            }else{
                // In all other cases the product's full info list is shown as it is.
                Adapter_StoreKeeper_RuKu.Adapter_Product_In adapterIn = new Adapter_StoreKeeper_RuKu.Adapter_Product_In(context,listProduct.get(position).getDetail());
                holder.listView.setAdapter(adapterIn);
            }

            return convertView;
        }

        private class ViewHolder {
            private ListView listView;
            private TextView name, text1,text2;
        }
    }

    /**
     * Inner adapter for one product's info entries; the text in each row depends only on the outer
     * src, so all rows of one adapter use the same layout branch.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;

        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn) {
            this.context = context;
            this.listProIn = listProIn;
        }

        @Override
        public int getCount() {
            return this.listProIn.size();
        }

        @Override
        public Object getItem(int position) {
            return this.listProIn.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Adapter_StoreKeeper_RuKu.Adapter_Product_In.ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                holder = new Adapter_StoreKeeper_RuKu.Adapter_Product_In.ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                convertView.setTag(holder);
            } else {
                holder = (Adapter_StoreKeeper_RuKu.Adapter_Product_In.ViewHolder)convertView.getTag();
            }

            // src "0" shows the start date, name and count text with no prefixes; these are the
            // values built by the outer getView loop.
            if(src.equals("0")){
                holder.text1.setText(this.listProIn.get(position).getStartdate());
                holder.text2.setText(this.listProIn.get(position).getName());
                holder.text3.setText(this.listProIn.get(position).getCountstr());
            }else if(src.equals("officework")){
                // The officework form shows the count with unit1, leaves the middle text blank and
                // puts the amount in the third text.
                holder.text1.setText(this.listProIn.get(position).getCount()+this.listProIn.get(position).getUnit1());
                holder.text2.setText("");
                holder.text3.setText(this.listProIn.get(position).getAllmoney());
            }else if(src.equals("1")){
                // src "1" moves the inbound count to text6 and hides text3; other branches do not
                // touch these visibilities, which holds because src never changes.
                holder.text6.setVisibility(View.VISIBLE);
                holder.text3.setVisibility(View.GONE);
                holder.text1.setText("生产日期: "+this.listProIn.get(position).getStartdate());
                holder.text2.setText(this.listProIn.get(position).getName());
                holder.text6.setText("入库: "+this.listProIn.get(position).getCountstr());
            }else{
                holder.text1.setText("生产日期: "+this.listProIn.get(position).getStartdate());
                holder.text2.setText(this.listProIn.get(position).getName());
                holder.text3.setText("入库: "+this.listProIn.get(position).getCountstr());
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView text1,text2,text3,text6;

        }
    }

    /**
     * Inner adapter for one order's replies; isVisibleTime is the order's detail flag at the time
     * the adapter was built.
     */
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Reply> listReply;
        private Boolean isVisibleTime;

        public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply,Boolean isVisibleTime) {
            this.context = context;
            this.listReply = listReply;
            this.isVisibleTime = isVisibleTime;
        }

        @Override
        public int getCount() {
            return this.listReply.size();
        }

        @Override
        public Object getItem(int position) {
            return this.listReply.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            private TextView name, toName, midReply, content;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Adapter_Reply_List.ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_reply_list, null);
                holder = new Adapter_Reply_List.ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.toName = (TextView) convertView.findViewById(R.id.toName);
                convertView.setTag(holder);
            } else {
                holder = (Adapter_Reply_List.ViewHolder) convertView.getTag();
            }

            // A reply with no target user shows only the author followed by a colon; otherwise the
            // author, the middle text and the target with the colon are shown.
            if (Utils.isEmpty(this.listReply.get(position).getTousername())) {
                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(this.listReply.get(position).getUsername() + ": ");
            } else {
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);
                holder.name.setText(this.listReply.get(position).getUsername());
                holder.toName.setText(this.listReply.get(position).getTousername() + ": ");
            }
            // Content and date are HTML-escaped before being put inside the font tags, so
            // characters such as < or & in a reply show as text instead of being read as markup.
            String temp1 = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(this.listReply.get(position).getContent())) + "</font>";
            String temp2 = "<font color=#989898>" + TextUtils.htmlEncode(String.valueOf(this.listReply.get(position).getCreatedate())) + "</font>";
            if(isVisibleTime){
                holder.content.setText(Html.fromHtml(temp1 + "&nbsp;&nbsp;" + temp2));
            }else{
                holder.content.setText(Html.fromHtml(temp1 + "&nbsp;&nbsp;" + temp2));
            }
            return convertView;
        }
    }

    private class ViewHolder {
        private ImageView headImg, commentImg,stateImg,zuoFei;
        private TextView salesName,kaidanName,name,state, replyCount,code,type,payType, infoBtn,ruKuBtn,proPeople,productMoney1;
        private TextView infoText1,infoText2,infoText3,infoText4,infoText5,infoText6;
        private TextView text1,text2,text3,text4,text5;
        private ListView listViewProduct, listViewReply;
        private LinearLayout visibleLayout,infoLayout,layout1,layout2,layout3,layout4,layout5;
    }


    /**
     * Runs for every HTTP result posted to the holder; the loading dialog is dismissed first
     * whichever request finished.
     */
    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(this.context, this.dialog);
        // Code 202 carries the save reply result and 203 the delete result; any other code only
        // dismisses the dialog.
        switch (msg.what) {
            case 202:
                commentBackInfo(msg.obj.toString());
                break;
            case 203:
                deleteBackInfo(msg.obj.toString());
                break;
        }
    }

    /**
     * Opens a new comment box each time; pressing its button sends the text through commentHttp,
     * which reads currentPos and comment_index as they are then.
     */
    private void showDialogComment(String content,String hint) {
        this.bottomEdit = new DialogCommentFragment(context,content,hint);
        this.bottomEdit.showLayoutFragActivity();
        this.bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                commentHttp(content);
            }
        });
    }

    /**
     * Sends the order id of the row at currentPos and the current user's id; the target user
     * depends on comment_index.
     */
    private void commentHttp(String content) {
        this.params = new RequestParams();
        this.params.addQueryStringParameter("cgdid", list.get(currentPos).getId());
        this.params.addQueryStringParameter("userid", UserData.UserId(context));
        if (this.comment_index == 1) {
            this.params.addQueryStringParameter("touserid", "");
        } else if (this.comment_index == 2) {
            this.params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
        }
        this.params.addQueryStringParameter("content", content);

        // Sent through xutilsHttp_2; its result reaches handlerMessage and, with code 202,
        // commentBackInfo.
        this.xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Save_cgd_reply&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", this.params);
    }

    /**
     * Parses the saved reply and appends it to the row at currentPos, so the new reply appears
     * without reloading the list.
     */
    private void commentBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A state of "false" or an empty data field ends here without showing anything to the
            // user.
            if (json.getString("state").equals("false")) {
                return;
            }
            if(Utils.isEmpty(json.getString("data"))){
                return;
            }

            // data is itself a JSON string and is parsed a second time; a missing key throws
            // JSONException, which skips the append.
            JSONObject json_sub = new JSONObject(json.getString("data"));
            this.entityReply = new Entity_Work.Entity_Reply();
            this.entityReply.setId(json_sub.getString("id"));
            this.entityReply.setOrderid(json_sub.getString("cgdid"));
            this.entityReply.setUserid(json_sub.getString("userid"));
            this.entityReply.setTouserid(json_sub.getString("touserid"));
            this.entityReply.setContent(json_sub.getString("content"));
            this.entityReply.setCreatedate(json_sub.getString("createdate"));
            this.entityReply.setUsername(json_sub.getString("username"));
            this.entityReply.setTousername(json_sub.getString("tousername"));

            // The reply goes to the row at currentPos when the response arrives, so it lands on
            // whichever row was tapped last.
            this.list.get(currentPos).getReplylist().add(this.entityReply);
            notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Shows the loading dialog before sending; handlerMessage dismisses it when the response
     * comes.
     */
    private void deleteReply(String replyId) {
        this.dialog = DialogFactory.loadDialogBlack(this.context,this.context.getString(R.string.isdeleteing));
        this.params = new RequestParams();
        this.params.addQueryStringParameter("id", replyId);

        // Sent through xutilsHttp_3; its result reaches handlerMessage and, with code 203,
        // deleteBackInfo.
        this.xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=Delete_cgd_reply&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", this.params);
    }

    /**
     * On success removes the reply from the local list instead of reloading; on a "false" state
     * shows the server's msg text.
     */
    private void deleteBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToastLong(this.context, json.getString("msg"));
                return;
            }
            // replyPos is an int, so remove drops the element at that index, not an equal object;
            // the index is the one stored when the reply was tapped.
            this.list.get(this.currentPos).getReplylist().remove(this.replyPos);
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

}
