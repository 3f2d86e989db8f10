/*
 * Shows a list of Entity_Work orders as ListView rows. Each row's buttons, long-press menu and
 * text lines are chosen from the order's stateint and from the stateid the owner sets. Every click
 * first stores its row index in currentPos, and replyPos for reply taps, before it opens an
 * activity, shows a dialog or sends an HTTP request. The reply parsers read those same fields
 * later to find the order to update or remove. All requests go through an XutilsHttpUtil tied to
 * one HandlerHolder, so each reply reaches handlerMessage, which closes the loading dialog and
 * picks a parser by msg.what. Three inner adapters draw the replies, the products and each
 * product's per-warehouse lines inside the row.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Info_Detail;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.Entity_Work.Entity_ProductInfo;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Reply;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChaiJieRuku_List;
import com.pelreren.pelreren.work.cangguan.Activity_Xswl_Select_RuKu;
import com.pelreren.pelreren.work.fahuoyuan.Activity_GetData_FromFaHuo;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Order_Diushi;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_JiaoKu_YuanDan;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendProduct;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendforUpdata;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendProduct_dlh;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_YanDan_TuiHuo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnReceiveMessageListener so the HandlerHolder built in the constructor can pass HTTP
 * replies back to handlerMessage on this adapter.
 */
public class Adapter_SendProduct_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
    private Context context;
    /**
     * The loading dialog shown for the request in flight. handlerMessage dismisses whatever this
     * holds on every reply, so a request that shows a loading dialog must store it here.
     */
    private Dialog dialog;
    /**
     * The caller's own list object, not a copy. Parsers and click handlers change it in place by
     * removing rows and setting read flags, replies and detail fields, then call
     * notifyDataSetChanged.
     */
    private List<Entity_Work> list;
    /**
     * Starts as one helper bound to handlerHolder. getProductHttp swaps in a new instance bound to
     * the same holder, so replies still arrive at handlerMessage.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Rebuilt from scratch by every request method just before sending, so parameters never carry
     * over from one request to the next.
     */
    private RequestParams params;
    private BitmapUtils bitmapUtils;
    /**
     * Row index saved by every click handler. Dialog callbacks, reply parsers and task1 read it
     * later. They assume no row was added or removed between the click and the moment they run.
     */
    private int currentPos;//当前位置
    /**
     * 1 for a new top-level comment (comment icon), 2 for a reply to someone else's reply.
     * commentHttp reads it to decide whether to fill the target user fields.
     */
    private int comment_index;//消息点击类型，1代表评论，2代表回复
    /**
     * Index into the current order's reply list, set when a reply row is tapped. deleteReply,
     * deleteBackInfo and commentHttp (when comment_index is 2) use it.
     */
    private int replyPos;
    /**
     * Reused for the delete-reply confirmation and the collect-goods confirmation. Only the latest
     * dialog is kept here.
     */
    private Dialog_Center delItemDialog;
    private DialogCommentFragment bottomEdit ; 			//评论，回复添加
    /**
     * The reply that commentHttp adds to the list before the server answers. commentBackInfo
     * removes this same object from the list if the server reports failure.
     */
    private Entity_Reply entityReply;
    /**
     * Set to a new adapter each time a row with replies is bound, so it only ever refers to the
     * most recently bound row.
     */
    private Adapter_Reply_List adapterReply;
    /**
     * Set to a new adapter each time a row with products is bound. Like adapterReply, it holds
     * only the last row bound.
     */
    private Adapter_Product_Out adapterProduct;
    /**
     * The one long-press menu for all rows. Its listener, set in the constructor, acts on
     * currentPos and branches on the exact text of the chosen label.
     */
    private Dialog_List dialog_List;
    /**
     * Long-press menu labels. moreArray is for states 15 and 22, more4Array for 1, more2Array for
     * 3 and more5Array for 4. The constructor's listener compares these exact strings, so renaming
     * a label means changing that comparison as well.
     */
    private String[] moreArray = {"这单没有退回"};
    private String[] more4Array = {"提取收货信息","分享给微信好友"};
    private String[] more3Array = {"提取收货信息","打印票据","分享给微信好友"};
    private String[] more2Array = {"提取收货信息","打印票据","分享给微信好友"};
    private String[] more5Array = {"本单物流丢单","修改物流","打印票据","分享给微信好友"};
    /**
     * Cleared and refilled with one Entity_Sign per label on every long press, then handed to
     * dialog_List.dialogInit.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_Sign;
    /**
     * Set by the owner to choose a display mode. "1" turns off the print prompt on the head image
     * and makes product lines show warehouse and production date. "11" adds the salesperson line
     * and money columns and hides the 交库 buttons. "300" hides 入库. While it is empty, states
     * 15/22/17/18 get no button at all.
     */
    private String stateid = "";
    /**
     * Local user lookup. infoBackInfo uses it to turn the comma-separated hasread ids into display
     * names.
     */
    private GeenDao_UserUtils geenDao_userUtils = null;
    /**
     * Optional. Called after a row is removed by a successful collect or pick-up reply, so the
     * owner can reload its data.
     */
    private RefrashListener listener;

    /**
     * Optional hook. Its dayinlinghuo receives the order right before the collect request is sent,
     * once the user confirms.
     */
    public void setLingHuoLinister(Fragment_SendProduct_dlh.LingHuoLinister lingHuoLinister) {
        this.lingHuoLinister = lingHuoLinister;
    }

    private Fragment_SendProduct_dlh.LingHuoLinister lingHuoLinister;
    /**
     * Built in the constructor around this adapter. Every XutilsHttpUtil here is given this
     * holder, so all replies return to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Only stores the value. Nothing is redrawn here, so rows show the new mode when they are next
     * bound or after the owner calls notifyDataSetChanged.
     */
    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    /**
     * The context is cast to Activity to start activities for a result, so it must be an Activity
     * or those clicks throw ClassCastException.
     */
    public Adapter_SendProduct_List(Context context, List<Entity_Work> list) {
        this.list = list;
        // The head image shows the same placeholder while loading and when loading fails.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
        this.context = context;
        geenDao_userUtils = new GeenDao_UserUtils(context);
        // The holder must exist before xhu is created, because xhu is handed the holder to post
        // its replies to.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context,handlerHolder);

        // The menu dialog and its listener are created once here and shared by every row's long
        // press.
        dialog_List = new Dialog_List(context);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Branches on the chosen label text, not on the id, and always acts on the order
                // at currentPos, which the long press saved.
                if(name.equals("这单没有退回")){
                    // Sends the "not returned" request. fanHuiBackInfo removes the row when the
                    // server agrees.
                    fanHuiDingdan();
                }else if(name.equals("本单物流丢单")){
                    // Opens the lost-order screen with request code 2, passing the order id and
                    // the whole order as a Serializable extra.
                    Intent intent = new Intent(context,Activity_Order_Diushi.class);
                    intent.putExtra("orderid",list.get(currentPos).getId());
                    intent.putExtra("entity_Work",(Serializable)list.get(currentPos));
                    ((Activity) context).startActivityForResult(intent,2);
                }else if(name.equals("修改物流")){
                    // Opens the logistics editor with request code 0. The src value tells that
                    // screen which caller opened it.
                    Intent intent = new Intent(context,Activity_Product_SendforUpdata.class);
                    intent.putExtra("src","Adapter_SendProduct_List");
                    intent.putExtra("ordernum",list.get(currentPos).getExpressnum());
                    intent.putExtra("orderid",list.get(currentPos).getId());
                    intent.putExtra("logistics",list.get(currentPos).getLogisticsname());
                    ((Activity) context).startActivityForResult(intent,0);
                }else if(name.equals("退回仓库")){
                    // Opens the hand-in screen with src "2" and request code 1. The position goes
                    // as a string extra.
                    Intent intent = new Intent(context,Activity_Product_JiaoKu_YuanDan.class);
                    intent.putExtra("src","2");
                    intent.putExtra("data",(Serializable)list.get(currentPos));
                    intent.putExtra("pos",""+currentPos);
                    ((Activity) context).startActivityForResult(intent,1);
                }else if(name.equals("提取收货信息")){
                    // Opens the receiver-info screen with plain startActivity, so no result comes
                    // back to the owner.
                    Intent intent = new Intent(context, Activity_GetData_FromFaHuo.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("pos", "" + currentPos);
                    ((Activity)context).startActivity(intent);
                }else if(name.equals("分享给微信好友")){
                    // Same print screen as 打印票据 but with src "4". The src value is the only thing
                    // that tells that screen to share instead of print.
                    Intent intent = new Intent(context,Activity_DaYin_Order.class);
                    intent.putExtra("src", "4");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    context.startActivity(intent);
                }else if(name.equals("客户已自提")){
                    // changeTypeDingdan shows no loading dialog itself, so one is opened here for
                    // handlerMessage to dismiss.
                    dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
                    changeTypeDingdan();
                }else if(name.equals("打印票据")){
                            Intent intent = new Intent(context,Activity_DaYin_Order.class);
                            intent.putExtra("src", "5");
                            intent.putExtra("data", (Serializable) list.get(currentPos));
                            context.startActivity(intent);
                }else if(name.contains("单号")){
                    Dialog_Center center = new Dialog_Center(context,"是否打印票据?");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(context,Activity_DaYin_Order.class);
                            intent.putExtra("src", "5");
                            intent.putExtra("data", (Serializable) list.get(currentPos));
                            context.startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Uses the position as the id, so the ids of later rows shift whenever a row is removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with a null parent, so the root view's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_list,null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.head);
            holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
            holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
            holder.orderNum = (TextView) convertView.findViewById(R.id.orderNum);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.code = (TextView) convertView.findViewById(R.id.code);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.sendBtn = (TextView) convertView.findViewById(R.id.sendBtn);
            holder.wuliuBtn = (TextView) convertView.findViewById(R.id.wuliuBtn);
            holder.xinBtn = (TextView) convertView.findViewById(R.id.xinBtn);
            holder.txtLog = (TextView) convertView.findViewById(R.id.txtLog);
            holder.infoText6 = (TextView) convertView.findViewById(R.id.peopleDetail6);
            holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
            holder.wuliuHaveSend = (TextView) convertView.findViewById(R.id.wuliuHaveSend);
            holder.tihuoperson = (TextView) convertView.findViewById(R.id.tihuoperson);
            holder.wuliugongsi = (TextView) convertView.findViewById(R.id.wuliugongsi);
            holder.beizhu = (TextView) convertView.findViewById(R.id.beizhu);
            holder.jiaokubak = (TextView) convertView.findViewById(R.id.jiaokubak);
            holder.daishouMoney = (TextView) convertView.findViewById(R.id.daishouMoney);
            holder.productCount = (TextView) convertView.findViewById(R.id.productCount);
            holder.tihuophone = (TextView) convertView.findViewById(R.id.tihuophone);
            holder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
            holder.listViewReply = (ListView) convertView.findViewById(R.id.listViewReply);
            holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);

            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
            holder.infoLayout15 = (LinearLayout) convertView.findViewById(R.id.infoLayout15);
            holder.infoLayout13 = (LinearLayout) convertView.findViewById(R.id.infoLayout13);
            holder.infoLayout16 = (LinearLayout) convertView.findViewById(R.id.infoLayout16);
            holder.infoLayout7 = (LinearLayout) convertView.findViewById(R.id.infoLayout7);
            holder.infoLayout8 = (LinearLayout) convertView.findViewById(R.id.infoLayout8);
            holder.infoLayout9 = (LinearLayout) convertView.findViewById(R.id.infoLayout9);
            holder.beizhuLayout = (LinearLayout) convertView.findViewById(R.id.beizhuLayout);
            holder.infoLayout12 = (LinearLayout) convertView.findViewById(R.id.infoLayout12);

            holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
            holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
            holder.layout6 = (LinearLayout) convertView.findViewById(R.id.layout6);
            holder.layout7 = (LinearLayout) convertView.findViewById(R.id.layout7);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The head image tag holds the last URL shown, so an image is only fetched again when the
        // URL changes. State 18 rows later replace it with the logistics logo and update the tag
        // to match.
        if (!list.get(position).getHeadimg().equals(holder.headImg.getTag())) {
            bitmapUtils.display(holder.headImg, list.get(position).getHeadimg());
            holder.headImg.setTag(list.get(position).getHeadimg());
        }

        if(list.isEmpty() || list.get(position) == null){ return convertView;}
        // A recycled view may still show views from another state. Everything a state branch below
        // can show is hidden first, so each branch only turns on what it needs.
        holder.code.setVisibility(View.GONE);
        holder.sendBtn.setVisibility(View.GONE);
        holder.wuliuHaveSend.setVisibility(View.GONE);
        holder.tihuoperson.setVisibility(View.GONE);
        holder.layout6.setVisibility(View.GONE);
        holder.layout5.setVisibility(View.GONE);
        holder.layout7.setVisibility(View.GONE);
        holder.productCount.setVisibility(View.GONE);
        holder.listViewReply.setVisibility(View.GONE);
        holder.infoLayout7.setVisibility(View.GONE);
        holder.infoLayout8.setVisibility(View.GONE);
        holder.infoLayout9.setVisibility(View.GONE);
        holder.infoLayout12.setVisibility(View.GONE);
        holder.infoLayout15.setVisibility(View.GONE);
        holder.infoLayout13.setVisibility(View.GONE);
        holder.infoLayout16.setVisibility(View.GONE);
        holder.xinBtn.setVisibility(View.GONE);
        holder.wuliuBtn.setVisibility(View.GONE);
        // Title is the order number in 18sp. State 25 overwrites it below with the returner's
        // name.
        holder.name.setText("单号: "+list.get(position).getNum());
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

        // Removed first so a recycled row cannot keep the print prompt from a row that should not
        // have it.
        holder.headImg.setOnClickListener(null);
        // Not state 18: the subtitle is the consignee, and tapping the head image asks to print
        // unless stateid is "1". State 18: the subtitle and image come from the logistics company.
        if (Utils.isEmpty(list.get(position).getStateint()) || !list.get(position).getStateint().equals("18")) {
            holder.orderNum.setText("收货人: "+list.get(position).getTakeuser());
            if (Utils.isEmpty(stateid) || !stateid.equals("1")) {
                holder.headImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is stored before the dialog opens, because the dialog's ok
                        // callback reads currentPos rather than position.
                        currentPos = position;
                        Dialog_Center center = new Dialog_Center(context,"是否打印票据?");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(context,Activity_DaYin_Order.class);
                                intent.putExtra("src", "5");
                                intent.putExtra("data", (Serializable) list.get(currentPos));
                                context.startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                });
            }
        } else {
            holder.orderNum.setText(list.get(position).getLogisticsname());
            bitmapUtils.display(holder.headImg, list.get(position).getLogisticsheadimg());
            holder.headImg.setTag(list.get(position).getLogisticsheadimg());
        }
        if (!Utils.isEmpty(stateid) && stateid.equals("11")) {
            holder.code.setText("业务员:" + list.get(position).getYname());
            holder.code.setVisibility(View.VISIBLE);
        }
        // Tapping the row body marks an unread order as read. The read request is sent only on the
        // first tap. The row is redrawn at once, then the current user id is appended to the
        // order's hasread string in the local order store on a background thread.
        holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                // Changing ifhasread to "1" before notifyDataSetChanged hides the unread mark,
                // shows visibleLayout, and lets this row offer its long-press menu from the next
                // bind.
                if(list.get(currentPos).getIfhasread().equals("0")){
                    list.get(currentPos).setIfhasread("1");
                    changeHasReadHttp(list.get(currentPos).getId());
                }
                notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the new reader list. For example, hasread "12" and user id "34"
                        // give "12,34". Ids are added without checking for duplicates.
                        String hasreadString = list.get(currentPos).getHasread();
                        if(Utils.isEmpty(hasreadString)){
                            hasreadString = hasreadString+UserData.UserId(context);
                        }else {
                            hasreadString = hasreadString+","+UserData.UserId(context);
                        }
                        new GeenDao_OrderUtils(context).updateHasread(list.get(currentPos).getId(),hasreadString);
                    }
                }).start();
            }
        });
        holder.type.setText(list.get(position).getFtype());
        holder.state.setText(list.get(position).getState());
        holder.infoText6.setText(list.get(position).getHasreadstr());
        // dataToString returns all of the order's non-empty detail fields as lines, so text1 is
        // always shown.
        String text = dataToString(position);
        holder.text1.setVisibility(View.VISIBLE);
        holder.text1.setText(text);

        // The packed-piece count line appears only when checkjian is set and is not "0".
        if(!Utils.isEmpty(list.get(position).getCheckjian()) && !list.get(position).getCheckjian().equals("0")){
            holder.productCount.setVisibility(View.VISIBLE);
            holder.productCount.setText("打包后共" + list.get(position).getCheckjian() + "件");
        }

        // Both branches show the collect-on-delivery amount. The only difference is whether the
        // change log under it is shown. States 17 and 18 hide the amount further down, and state
        // 21 rewrites it.
        if(Utils.isEmpty(list.get(position).getAgencypricelog())){
            holder.txtLog.setVisibility(View.GONE);
            holder.daishouMoney.setVisibility(View.VISIBLE);
            holder.daishouMoney.setText("代收金额: "  + list.get(position).getAgencyprice()+"元");
        }else {
            holder.daishouMoney.setVisibility(View.VISIBLE);
            holder.daishouMoney.setText("代收金额: "  + list.get(position).getAgencyprice()+"元");
            holder.txtLog.setVisibility(View.VISIBLE);
            holder.txtLog.setText(list.get(position).getAgencypricelog());
        }

        if(Utils.isEmpty(list.get(position).getBak())){
            holder.beizhuLayout.setVisibility(View.GONE);
        }else {
            holder.beizhuLayout.setVisibility(View.VISIBLE);
            holder.beizhu.setText("订单备注: " + list.get(position).getBak());
        }
        if(Utils.isEmpty(list.get(position).getBak_jiaoku())){
            holder.jiaokubak.setVisibility(View.GONE);
        }else{
            holder.jiaokubak.setVisibility(View.VISIBLE);
            holder.jiaokubak.setText("交库摘要: " + list.get(position).getBak_jiaoku() );
        }
        // State 18 labels the phone plainly and other states label it as the pickup phone. State
        // 25 hides it again further down.
        if(Utils.isEmpty(list.get(position).getTakephone())){
            holder.tihuophone.setVisibility(View.GONE);
            holder.layout7.setVisibility(View.GONE);
        }else {
            holder.layout7.setVisibility(View.VISIBLE);
            holder.tihuophone.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getStateint()) && list.get(position).getStateint().equals("18")) {
                holder.tihuophone.setText("电话:" + list.get(position).getTakephone());
            }else {
                holder.tihuophone.setText("提货电话:" + list.get(position).getTakephone());
            }
        }
        // Cleared so recycled rows lose old menus. Only read orders (ifhasread "1") in states 1,
        // 3, 4, 15 or 22 get a long-press menu again below.
        holder.linearLayout1.setOnLongClickListener(null);
        // Each state branch sets sendBtn's label. The sendBtn click handler below chooses its
        // action by that label text, so a label must match the text compared there.
        if (list.get(position).getStateint().equals("1")) {
            // State 1: the 领货 button, plus the more4Array menu once the order is read.
            holder.sendBtn.setText("领货");
            holder.sendBtn.setVisibility(View.VISIBLE);
            if(list.get(position).getIfhasread().equals("1")){
                holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        currentPos = position;
                        listSelect.clear();
                        for (int i = 0; i < more4Array.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(more4Array[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                        return true;
                    }
                });
            }
        } else if (list.get(position).getStateint().equals("3")) {
            // State 3: arrival station and designated logistics lines, the more2Array menu once
            // read, and the 发货 button.
            if (!Utils.isEmpty(list.get(position).getWuliu())) {
                holder.layout5.setVisibility(View.VISIBLE);
                holder.wuliuHaveSend.setVisibility(View.VISIBLE);
                holder.wuliuHaveSend.setText("物流到站: " + list.get(position).getWuliu());
            }
            if (!Utils.isEmpty(list.get(position).getZdwuliu())) {
                holder.wuliugongsi.setVisibility(View.VISIBLE);
                holder.layout6.setVisibility(View.VISIBLE);
                holder.wuliugongsi.setText("指定物流:"+list.get(position).getZdwuliu());
            }
            if(list.get(position).getIfhasread().equals("1")){
                holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        currentPos = position;
                        listSelect.clear();
                        for (int i = 0; i < more2Array.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(more2Array[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                        return true;
                    }
                });
            }
            holder.sendBtn.setVisibility(View.VISIBLE);
            holder.sendBtn.setText("发货");
        } else if (list.get(position).getStateint().equals("0")) {
            // State 0 only adds the arrival station line and gets no button or menu.
            if (!Utils.isEmpty(list.get(position).getWuliu())) {
                holder.layout5.setVisibility(View.VISIBLE);
                holder.wuliuHaveSend.setVisibility(View.VISIBLE);
                holder.wuliuHaveSend.setText("物流到站: " + list.get(position).getWuliu());
            }

        } else if (list.get(position).getStateint().equals("6")) {
            // State 6 gets only the 退回仓库 button.
            holder.sendBtn.setVisibility(View.VISIBLE);
            holder.sendBtn.setText("退回仓库");
        } else if (list.get(position).getStateint().equals("4")) {
            // State 4 gets the arrival station line and, once read, the more5Array menu (lost
            // order, change logistics, print, share). It has no main button.
            if (!Utils.isEmpty(list.get(position).getWuliu())) {
                holder.layout5.setVisibility(View.VISIBLE);
                holder.wuliuHaveSend.setVisibility(View.VISIBLE);
                holder.wuliuHaveSend.setText("物流到站: " + list.get(position).getWuliu());
            }
                    if(list.get(position).getIfhasread().equals("1")){
                        holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                currentPos = position;
                                listSelect.clear();
                                for (int i = 0; i < more5Array.length; i++) {
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(more5Array[i]);
                                    listSelect.add(entity_Sign);
                                }
                                dialog_List.dialogInit(listSelect);
                                return true;
                            }
                        });
                    }
        }else if (list.get(position).getStateint().equals("15")||list.get(position).getStateint().equals("22")) {
            // States 15 and 22 show 交库 and 重新发货 only when stateid is set and not "11". The
            // moreArray menu also needs the order to be read.
            if (!Utils.isEmpty(stateid) && !stateid.equals("11")) {
                holder.sendBtn.setText("交库");
                holder.sendBtn.setVisibility(View.VISIBLE);
                holder.xinBtn.setText("重新发货");
                holder.xinBtn.setVisibility(View.VISIBLE);
                if (list.get(position).getIfhasread().equals("1")) {
                    holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            currentPos = position;
                            listSelect.clear();
                            for (int i = 0; i < moreArray.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(moreArray[i]);
                                listSelect.add(entity_Sign);
                            }
                            dialog_List.dialogInit(listSelect);
                            return true;
                        }
                    });
                }
            }
        } else if (list.get(position).getStateint().equals("17")) {
            // States 17 and 18 show 入库 unless stateid is empty, "11" or "300", and both always
            // hide the collect-on-delivery amount.
            if (!Utils.isEmpty(stateid) && !stateid.equals("11") && !stateid.equals("300")) {
                holder.sendBtn.setText("入库");
                holder.sendBtn.setVisibility(View.VISIBLE);
            }
            holder.daishouMoney.setVisibility(View.GONE);
        } else if (list.get(position).getStateint().equals("18")) {
            if (!Utils.isEmpty(stateid) && !stateid.equals("11") && !stateid.equals("300")) {
                holder.sendBtn.setText("入库");
                holder.sendBtn.setVisibility(View.VISIBLE);
            }
            holder.daishouMoney.setVisibility(View.GONE);
        } else if (list.get(position).getStateint().equals("19") || list.get(position).getStateint().equals("27")) {
            // States 19 and 27 show 入账 whatever stateid is.
            holder.sendBtn.setText("入账");
            holder.sendBtn.setVisibility(View.VISIBLE);
        } else if (list.get(position).getStateint().equals("21")) {
            // State 21 replaces the amount line with the return total followed by the
            // collect-on-delivery amount.
            holder.daishouMoney.setText("金额:" + list.get(position).getTuihuoallmoney() + "元\t代收金额: " + list.get(position).getAgencyprice());
            holder.sendBtn.setText("重新入账");
            holder.sendBtn.setVisibility(View.VISIBLE);
        }  else if (list.get(position).getStateint().equals("25")) {
            // State 25 is titled by the returner's name and shows 已提货 and 物流追踪, plus carrier and
            // arrival lines when those fields are set. The pickup phone is hidden.
            holder.name.setText("退货人: "+list.get(position).getName());
            holder.sendBtn.setText("已提货");
            holder.wuliuBtn.setText("物流追踪");
            holder.sendBtn.setVisibility(View.VISIBLE);
            holder.wuliuBtn.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getLogisticsname())){
                holder.wuliugongsi.setVisibility(View.VISIBLE);
                holder.layout6.setVisibility(View.VISIBLE);
                holder.wuliugongsi.setText("承运物流:"+list.get(position).getLogisticsname());
            }
            if (!Utils.isEmpty(list.get(position).getWuliu())) {
                holder.layout5.setVisibility(View.VISIBLE);
                holder.wuliuHaveSend.setVisibility(View.VISIBLE);
                holder.wuliuHaveSend.setText("物流到站: " + list.get(position).getWuliu());
            }
            holder.tihuophone.setVisibility(View.GONE);
            holder.layout7.setVisibility(View.GONE);
        }

        // A new product adapter is made for every bind. Orders with no products get a null adapter
        // so a recycled row does not show another order's products.
        if (list.get(position).getDetail() != null && !list.get(position).getDetail().isEmpty()
                && list.get(position) != null) { //设置商品
            adapterProduct = new Adapter_Product_Out(context, list.get(position).getDetail());
            holder.listViewProduct.setAdapter(adapterProduct);
        } else {
            holder.listViewProduct.setAdapter(null);
        }

        // Replies are shown only when there is at least one. Otherwise the reply list stays hidden
        // by the reset above.
        if (list.get(position).getReplylist()!= null && list.get(position).getReplylist().size()>0) { //设置回复
            holder.listViewReply.setVisibility(View.VISIBLE);
            adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(),list.get(position).getIsVisibleInfo());
            holder.listViewReply.setAdapter(adapterReply);
        }

        // Tapping your own reply offers to delete it. Tapping anyone else's reply opens the
        // comment box with a "回复 name" hint and comment_index 2, so the new reply is addressed to
        // that user.
        holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                currentPos = position;
                replyPos = i;
                if (list.get(position).getReplylist().get(i).getUserid().equals( UserData.UserId(context))) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // deleteReply reads currentPos and replyPos, both set in this click,
                            // so they must not change before ok is pressed.
                            deleteReply(list.get(position).getReplylist().get(replyPos));
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    comment_index = 2;
                    showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                }
            }
        });

        //标注是否已读
        if(list.get(position).getIfhasread().equals("0")){
            // Unread orders show the unread icon and hide visibleLayout. Read orders do the
            // opposite.
            holder.stateImg.setVisibility(View.VISIBLE);
            holder.visibleLayout.setVisibility(View.GONE);
        }else {
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
        }

        //是否显示详情
        if (!list.get(position).getIsVisibleInfo()) {
            // The expanded flag is stored on the order itself, so the detail panel stays open or
            // closed across recycling and redraws.
            holder.infoBtn.setText("详情");
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoBtn.setText("隐藏");
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

        //设置监听
        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing only flips the flag. Expanding also requests the order detail, and
                // infoBackInfo fills in the fields and redraws when the reply comes.
                currentPos = position;
                if (list.get(position).getIsVisibleInfo()) {//可视则隐藏
                    list.get(position).setIsVisibleInfo(false);
                } else { //否则请求接口获取具体的信息
                    list.get(position).setIsVisibleInfo(true);
                    getInfoHttp(list.get(position).getId());
                }
                // The row is redrawn at once, so the panel opens before the detail arrives and
                // then fills in when infoBackInfo calls notifyDataSetChanged.
                notifyDataSetChanged();
            }
        });
        holder.xinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新发货 opens the send screen with src "tuihuo" and request code 5, so the owner
                // can tell a resend result from a normal send (code 0).
                currentPos = position;
                Intent intent = new Intent(context, Activity_Product_SendProduct.class);
                intent.putExtra("data", (Serializable) list.get(currentPos));
                intent.putExtra("pos", "" + currentPos);
                intent.putExtra("src", "tuihuo");
                ((Activity) context).startActivityForResult(intent, 5);
            }
        });
        holder.sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                currentPos = position;

                // The action follows the label this bind gave sendBtn. The holder is captured by
                // the listener, so the text is read at click time.
                if(holder.sendBtn.getText().toString().equals("领货")){
                    // Collecting needs the jinrifine JSON (a product list). Every entry's count
                    // must equal the ordercount of each order detail item with the same product
                    // id. Matching items add one "productid_library_dcount," piece per warehouse
                    // line. Any mismatch stops with the data-error dialog.
                    if(!Utils.isEmpty(list.get(currentPos).getJinrifine())){ //状态为待领货，且有金日粉数据时的操作
                        // TypeToken keeps the generic element type so Gson builds Entity_Product
                        // objects rather than maps.
                        Type listType1 = new TypeToken<List<Entity_Product>>() {}.getType();
                        ArrayList<Entity_Product> listLinHuo = new Gson().fromJson(list.get(currentPos).getJinrifine(),listType1);
                        if(listLinHuo==null || listLinHuo.size()==0){
                            DialogFactory.showDialog(context,"单号为"+list.get(currentPos).getNum()+"的订单数据存在不正确的内容，请截图联系开发者排查数据");
                            return;
                        }
                        String detail = "",detail_linghuo = "";
                        boolean isError = false;
                        for (int i = 0; i < listLinHuo.size(); i++) {
                            // The parsed entries carry their id in productid, and id is set from
                            // it so the comparison and the detail string can use getId.
                            listLinHuo.get(i).setId(listLinHuo.get(i).getProductid()); //记录商品的id
                           //循环判断该商品是否出现了多个库的情况
                            for (int j = 0; j < list.get(currentPos).getDetail().size(); j++) {
                                if(listLinHuo.get(i).getId().equals(list.get(currentPos).getDetail().get(j).getProductid())){ //当集合中与当前商品id一致时才做判断
                                    // Both counts go through Utils.nullToZero and
                                    // Integer.parseInt, so a missing count compares as 0 and both
                                    // sides must be integer strings.
                                    if(Integer.parseInt(Utils.nullToZero(listLinHuo.get(i).getOrdercount())) ==
                                            Integer.parseInt(Utils.nullToZero(list.get(currentPos).getDetail().get(j).getOrdercount()))){
                                        for (int k = 0; k < list.get(currentPos).getDetail().get(j).getDetail().size(); k++) {
                                            // Example: product "P1" with warehouse lines library
                                            // "A" dcount "2" and library "B" dcount "3" adds
                                            // "P1_A_2,P1_B_3,".
                                            detail_linghuo +=  list.get(currentPos).getDetail().get(j).getProductid()+"_"
                                                    +list.get(currentPos).getDetail().get(j).getDetail().get(k).getLibrary()+"_"
                                                    +list.get(currentPos).getDetail().get(j).getDetail().get(k).getDcount()+",";
                                        }
                                        // continue moves on to the next detail item, so several
                                        // detail items with the same product id all add their
                                        // warehouse lines.
                                        continue;
                                    }
                                    isError = true;
                                    break;
                                }
                            }
                            // break only left the inner loop, so isError is checked here to leave
                            // the outer loop as well.
                            if(isError){ break;}//跳出最大循环
                            // Example: id "P1" with ordercount "5" adds "P1_5,".
                            detail += listLinHuo.get(i).getId()+"_"+listLinHuo.get(i).getOrdercount()+",";
                        }
                        if(isError){
                            DialogFactory.showDialog(context,"单号为"+list.get(currentPos).getNum()+"的订单数据存在不正确的内容，请截图联系开发者排查数据");
                            return;
                        }
                        if(!Utils.isEmpty(detail)){
                            // Drops the trailing comma: "P1_A_2,P1_B_3," becomes "P1_A_2,P1_B_3".
                            detail = detail.substring(0,detail.length()-1);
                        }
                        if(!Utils.isEmpty(detail_linghuo)){
                            detail_linghuo = detail_linghuo.substring(0, detail_linghuo.length()-1);
                        }
                        // Final copies so the anonymous dialog listener can capture them.
                        final String finalDetail = detail;
                        final String finalDetail_linghuo = detail_linghuo;
                        delItemDialog = new Dialog_Center(context,"确定领货吗？");
                        delItemDialog.dialog();
                        delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // The print hook runs before the request is sent, whatever the
                                // server later answers.
                                if(lingHuoLinister!=null){
                                    lingHuoLinister.dayinlinghuo(list.get(currentPos));
                                }
                                getProductHttp(list.get(currentPos).getId(), list.get(currentPos).getNum(), finalDetail,finalDetail_linghuo);
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    }else{
                        // An order in state 1 with no jinrifine data cannot be collected, and only
                        // the data-error dialog appears.
                        DialogFactory.showDialog(context,"单号为"+list.get(currentPos).getNum()+"的订单数据存在不正确的内容，请截图联系开发者排查数据");
                    }
                }else if(holder.sendBtn.getText().toString().equals("发货")){
                    // 发货 opens the send screen with request code 0. The order comes from position
                    // and the index from currentPos, which are equal at this point.
                    Intent intent = new Intent(context, Activity_Product_SendProduct.class);
                    intent.putExtra("data", (Serializable) list.get(position));
                    intent.putExtra("pos", "" + currentPos);
                    ((Activity) context).startActivityForResult(intent, 0);
                }else if(holder.sendBtn.getText().toString().equals("退回仓库")){
                    currentPos = position;
                    // 退回仓库 from the button opens the hand-in screen without a src extra and with
                    // request code 2. The menu entry of the same name sends src "2" and code 1.
                    Intent intent = new Intent(context, Activity_Product_JiaoKu_YuanDan.class);
                    intent.putExtra("data", (Serializable) list.get(position));
                    intent.putExtra("pos", "" + currentPos);
                    ((Activity) context).startActivityForResult(intent, 2);
                }else if(holder.sendBtn.getText().toString().equals("修改物流")){
                    Intent intent = new Intent(context,Activity_Product_SendforUpdata.class);
                    intent.putExtra("src","Adapter_SendProduct_List");
                    intent.putExtra("ordernum",list.get(position).getExpressnum());
                    intent.putExtra("orderid",list.get(position).getId());
                    intent.putExtra("logistics",list.get(position).getLogisticsname());
                    ((Activity) context).startActivityForResult(intent,0);
                }else if(holder.sendBtn.getText().toString().equals("修改代收")){
                    // Opens the update screen in collect-on-delivery mode, marked by the src
                    // value, with the row index as pos.
                    Intent intent = new Intent(context,Activity_Product_SendforUpdata.class);
                    intent.putExtra("src","Adapter_updata_daishou");
                    intent.putExtra("pos",""+position);
                    intent.putExtra("orderid",list.get(position).getId());
                    ((Activity) context).startActivityForResult(intent,0);
                }else if(holder.sendBtn.getText().toString().equals("交库")){
                    currentPos = position;
                    Intent intent = new Intent(context,Activity_Product_JiaoKu_YuanDan.class);
                    intent.putExtra("data",(Serializable)list.get(position));
                    intent.putExtra("pos",""+currentPos);
                    ((Activity) context).startActivityForResult(intent,2);
                }else if(holder.sendBtn.getText().toString().equals("入库")){
                    currentPos = position;
                    // State 18 with products first copies unit1 into unit on every detail item,
                    // then opens the split-stock-in list with type "1". With no products it opens
                    // the warehouse picker in chaidan mode instead. Both use request code 3.
                    if(list.get(position).getStateint().equals("18")){
                        if(!list.get(position).getDetail().isEmpty()){
                            for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                                list.get(position).getDetail().get(i).setUnit(list.get(position).getDetail().get(i).getUnit1());
                            }
                            Intent intent = new Intent(context, Activity_Product_ChaiJieRuku_List.class);
                            intent.putExtra("type", "1");
                            intent.putExtra("id", list.get(currentPos).getId());
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("data",list.get(position).getDetail());
                            ((Activity) context).startActivityForResult(intent, 3);
                        }else {
                            Intent intent = new Intent(context, Activity_Xswl_Select_RuKu.class);
                            intent.putExtra("src","chaidan");
                            intent.putExtra("orderid",list.get(position).getId());
                            intent.putExtra("name",list.get(position).getTakeuser());
                            intent.putExtra("customerid",list.get(position).getCustomerid());
                            intent.putExtra("pos", "" + position);
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    }else {
                        // Other 入库 states open the split-stock-in list straight away with src
                        // "chaidan", type "1" and the order's products.
                        Intent intent = new Intent(context, Activity_Product_ChaiJieRuku_List.class);
                        intent.putExtra("src","chaidan");
                        intent.putExtra("type", "1");
                        intent.putExtra("id", (Serializable) list.get(position).getId());
                        intent.putExtra("data", list.get(position).getDetail());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 3);
                    }
                } else if (holder.sendBtn.getText().toString().equals("入账")) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_YanDan_TuiHuo.class);
                    intent.putExtra("data", (Serializable) list.get(position));
                    intent.putExtra("pos", "" + currentPos);
                    ((Activity) context).startActivityForResult(intent, 0);
                } else if (holder.sendBtn.getText().toString().equals("重新入账")) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_YanDan_TuiHuo.class);
                    intent.putExtra("data", (Serializable) list.get(position));
                    intent.putExtra("pos", "" + currentPos);
                    // 重新入账 opens the same screen as 入账 and adds only type "chongxinruzhang" to
                    // tell the two apart.
                    intent.putExtra("type", "chongxinruzhang");
                    ((Activity) context).startActivityForResult(intent, 0);
                } else if (holder.sendBtn.getText().toString().equals("已提货")) {
                    currentPos = position;
                    final Dialog_Center center = new Dialog_Center(context, "确定已提货？");
                    center.dialog();

                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // The loading dialog is shown before tuiKuHttp, so handlerMessage has
                            // one to dismiss. tuikuBackInfo removes the row on success.
                            dialog = DialogFactory.loadDialogBlack(context, "正在保存...");
                            tuiKuHttp(list.get(position).getId());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }
        });
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment icon starts a top-level comment. comment_index 1 makes commentHttp
                // leave the target user empty.
                comment_index = 1;
                currentPos = position;
                showDialogComment("", "");
            }
        });



        return convertView;
    }
    /**
     * Tells the server the order was not returned. On success fanHuiBackInfo removes the row at
     * currentPos. The loading dialog is stored first so handlerMessage can close it.
     */
    private void fanHuiDingdan(){
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("orderid",list.get(currentPos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Save_OrderYdthReset&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Sends only the order id and company id. The caller must have stored a loading dialog in
     * dialog before calling this.
     */
    private void changeTypeDingdan(){
        params = new RequestParams();
        params.addQueryStringParameter("id",list.get(currentPos).getId());
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=CTake_Check_Fahuoorder&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(context, dialog);
        switch (msg.what) {
            case 206:
                infoBackInfo(msg.obj.toString());
                break;

            case 202:
                commentBackInfo(msg.obj.toString());
                break;

            case 200:
                commentBackInfo2(msg.obj.toString());
                break;

            case 203:
                deleteBackInfo(msg.obj.toString());
                break;

            case 204:
                tuikuBackInfo(msg.obj.toString());
                break;

            case 404:
                // Code 404 only shows the no-network toast, so any optimistic change, such as a
                // reply added by commentHttp, stays in the list.
                String notNet = context.getResources().getString(R.string.internet_less);
                DialogFactory.showToast(context, notNet);
                break;
            case 205:
                fanHuiBackInfo(msg.obj.toString());
                break;
            case 208:
                // 208 goes to readBackHttp, which has no visible effect.
                readBackHttp(msg.obj.toString());
                break;
        }
    }
    private void fanHuiBackInfo(String backInfo){
        // A state of "false" shows the server's msg. Any other state counts as success. A reply
        // that is not JSON or lacks "state" is only printed and leaves the list unchanged.
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String state = jsonObject.getString("state");
            if(state.equals("false")){
                DialogFactory.showToast(context,jsonObject.getString("msg"));
            }else {
                // Removes the order at currentPos, the row whose menu was used.
                list.remove(currentPos);
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Opens the bottom comment box with key as the hint text. Both callers pass an empty
     * projectId. Pressing send passes the typed text to commentHttp.
     */
    private void showDialogComment(final String projectId, final String key) {
        bottomEdit = new DialogCommentFragment(context, projectId, key);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String info) {
                commentHttp(info);
            }
        });
    }

    /**
     * Marks a returned order as picked up. The caller has already stored the loading dialog, and
     * tuikuBackInfo removes the row on success.
     */
    private void tuiKuHttp(String orderid) {
        params = new RequestParams();
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_OrderTuihuoTihuo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //删除回复
    private void deleteReply(Entity_Reply entity) {
        // The request sends the whole remaining list as replylist, not just the deleted item. The
        // reply leaves the in-memory list only once the server accepts the deletion.
        List<Entity_Reply> remaining = new ArrayList<Entity_Reply>(list.get(currentPos).getReplylist());
        // remove(int) drops the item by index. For example, replies [a, b, c] with replyPos 1 send
        // [a, c], and the cached list stays [a, b, c] until deleteBackInfo runs.
        remaining.remove(replyPos);
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        String result = new Gson().toJson(remaining);
        params.addBodyParameter("replylist",result);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //删除回复后解析
    private void deleteBackInfo(String backInfo) {
        // On success the reply at replyPos is removed from the cached list, the new list is saved
        // to the local store through task1, and the rows are redrawn.
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
            } else {
                list.get(currentPos).getReplylist().remove(replyPos);
                new Thread(task1).start();
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //评论
    private void commentHttp(String info){
        dialog = DialogFactory.loadDialogBlack(context,context.getResources().getString(R.string.isloading));
        entityReply = new Entity_Reply();
        entityReply.setOrderid(list.get(currentPos).getId());
        entityReply.setUserid(UserData.UserId(context));
        // A top-level comment sends empty target fields. A reply copies the target user id and
        // name from the reply at replyPos.
        if(comment_index == 1){
            entityReply.setTouserid("");
            entityReply.setTousername("");
        }else if(comment_index==2){
            entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if(!Utils.isEmpty(info)){
            try {
                // The text is stored URL-encoded, so "a b" becomes "a+b". Adapter_Reply_List
                // decodes it with URLDecoder when it is shown.
                entityReply.setContent(URLEncoder.encode(info,"Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            entityReply.setContent("");
        }
        // The current time string is what Adapter_Reply_List later splits at the space to decide
        // whether to show the 今天 prefix.
        entityReply.setCreatedate(Utils.getCurrentTime());
        entityReply.setUsername(UserData.UserName(context));
        // Appended to the cached list first, so the JSON below includes the new reply together
        // with all earlier ones.
        list.get(currentPos).getReplylist().add(entityReply);
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(context));
        params.addQueryStringParameter("orderid",list.get(currentPos).getId());
        Gson gson = new Gson();
        String result= gson.toJson(list.get(currentPos).getReplylist());
        params.addBodyParameter("replylist",result);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On failure the optimistic reply is removed by object, the row is redrawn and the server's
     * msg is shown. On success the list is saved to the local store and the row is redrawn.
     */
    private void commentBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String state = jsonObject.getString("state");
            if(state.equals("false")){
                list.get(currentPos).getReplylist().remove(entityReply);
                notifyDataSetChanged();
                DialogFactory.showToast(context, jsonObject.getString("msg"));
            }else {
                new Thread(task1).start();
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Saves the current order's reply list as JSON to the local order store off the UI thread. It
     * reads currentPos when it runs, not when it was started.
     */
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            new GeenDao_OrderUtils(context).updateReplyList(list.get(currentPos).getId(), new Gson().toJson(list.get(currentPos).getReplylist()));
        }
    };
    //修改已读状态
    private void changeHasReadHttp(String orderid){
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(context));
        params.addQueryStringParameter("orderid",orderid);
        params.addQueryStringParameter("userid",UserData.UserId(context));
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    //获取商品 领货
    private void getProductHttp(final String id,String num,String detail,String detail_linghuo) {
        dialog = DialogFactory.loadDialogBlack(context,context.getString(R.string.isSaveing));
        // A new helper bound to the same handlerHolder replaces xhu, and later requests use this
        // new one.
        xhu = new XutilsHttpUtil(context,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("num",num);
        params.addQueryStringParameter("comid",UserData.CompanyId(context));
        params.addQueryStringParameter("userid",UserData.UserId(context));
        params.addQueryStringParameter("currentusername",UserData.UserName(context));
        params.addBodyParameter("detail_linghuo",detail_linghuo);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Take_Check_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * On success the collected order leaves the list and RefrashListener is told, so the owner can
     * reload.
     */
    private void commentBackInfo2(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String state = jsonObject.getString("state");
            if(state.equals("false")){
                DialogFactory.showToast(context, jsonObject.getString("msg"));
            }else {
                list.remove(currentPos);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.refrash();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //退货
    private void tuikuBackInfo(String backInfo) {
        // On success the picked-up order is removed and RefrashListener is told, the same as after
        // collecting.
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String state = jsonObject.getString("state");
            if(state.equals("false")){
                DialogFactory.showToast(context,jsonObject.getString("msg"));
            }else {
                list.remove(currentPos);
                notifyDataSetChanged();
                if(listener !=null){
                    listener.refrash();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    //获取订单详情
    private void getInfoHttp(final String id) {
        // Shows the loading dialog and asks for one order's detail. infoBackInfo writes the result
        // into the order at currentPos.
        dialog = DialogFactory.loadDialogBlack(context,context.getResources().getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", id);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //解析订单详情
    private void infoBackInfo(String backInfo) {
        // Reads data.hasread to rebuild the reader names, then parses the order's own detail_order
        // JSON and copies each non-empty field onto the order before redrawing.
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            String state = jsonObject.getString("state");
            if(state.equals("false")){
                DialogFactory.showToastLong(context,jsonObject.getString("msg"));
            }else {
                JSONObject object = new JSONObject(jsonObject.getString("data"));
                list.get(currentPos).setHasread(object.getString("hasread"));
                String hasread = object.getString("hasread");
                ArrayList<String> list1 = new ArrayList<>();
                // Several readers are joined by commas. Example: ids "12,34" naming "Wang" and
                // "Li" give "Wang,Li". Names containing 开发者 are left out, and users with no name
                // are skipped from the text.
                if(hasread.contains(",")){
                    List<GeenDao_User> users = geenDao_userUtils.queryUserByUserIds(hasread);
                    String buyername ="";
                    for (int i = 0; i < users.size(); i++) {
                        if(Utils.isEmpty(users.get(i).getUsername())){
                            list1.add(users.get(i).getUserid());
                        }else {
                            if(!users.get(i).getUsername().contains("开发者")){
                                buyername += users.get(i).getUsername()+",";
                            }
                        }
                    }
                    // Drops the trailing comma left by the loop, so "Wang,Li," becomes "Wang,Li".
                    if(buyername.contains(",")){
                        buyername = buyername.substring(0,buyername.length()-1);
                    }
                    list.get(currentPos).setHasreadstr(buyername);
                }else {
                    // A single id is looked up directly, and its name is stored only if it does
                    // not contain 开发者.
                    String username_1 = geenDao_userUtils.queryUserByUserId(hasread).getUsername();
                    if(!username_1.contains("开发者")){
                        list.get(currentPos).setHasreadstr(username_1);
                    }
                }
                Gson gson = new Gson(); // 创建 Gson 对象
                Type type = new TypeToken<Entity_Info_Detail>(){}.getType();
                // The detail comes from the order's own detail_order string, not from the server
                // reply. Gson gives null for null or empty input, and then nothing below changes.
                Entity_Info_Detail info_detail = gson.fromJson(list.get(currentPos).getDetail_order(), type);
                if(info_detail != null){
                    if(!Utils.isEmpty(info_detail.getZdlogisticsname())){
                        list.get(currentPos).setZdwuliu(info_detail.getZdlogisticsname());
                    }
                    if(!Utils.isEmpty(info_detail.getXianfausername())){
                        // Operator fields are stored as the name, two tabs, then the date, for
                        // example "Wang\t\t<date>". dataToString prints them under their labels.
                        list.get(currentPos).setXianfaname(info_detail.getXianfausername()+"\t\t"+info_detail.getXianfadate());
                    }
                    if(!Utils.isEmpty(info_detail.getZuofeiname())){
                        list.get(currentPos).setUserid_zfr(info_detail.getZuofeiname()+"\t\t"+info_detail.getZuofeidate());
                    }
                    if(!Utils.isEmpty(info_detail.getShenheusername())){
                        list.get(currentPos).setShenheusername(info_detail.getShenheusername()+"\t\t"+info_detail.getShenhedate());
                    }
                    if(!Utils.isEmpty(info_detail.getStorecheckusername())){
                        list.get(currentPos).setTakecheckusername(info_detail.getStorecheckusername()+"\t\t"+info_detail.getStorecheckdate());
                    }
                    if(!Utils.isEmpty(info_detail.getCtakecheckusername())){
                        list.get(currentPos).setCtakecheckusername(info_detail.getCtakecheckusername()+"\t\t"+info_detail.getCtakecheckdate());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_tkrname())){
                        list.get(currentPos).setTh_fahuouser(info_detail.getUserid_tkrname()+"\t\t"+info_detail.getCreatedate_tuiku());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_jkrname())){
                        list.get(currentPos).setJkr(info_detail.getUserid_jkrname()+"\t\t"+info_detail.getCreatedate_jiaoku());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_jkrname())){
                        list.get(currentPos).setRkr(info_detail.getUserid_jkrname()+"\t\t"+info_detail.getCreatedate_ruku());
                    }
                    if(!Utils.isEmpty(info_detail.getTakecheckusername())){
                        list.get(currentPos).setTakecheckuserid(info_detail.getTakecheckusername()+"\t\t"+info_detail.getTakecheckdate());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_rzrname())){
                        list.get(currentPos).setRzr(info_detail.getUserid_rzrname()+"\t\t"+info_detail.getCreatedate_thrz());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_skrname())){
                        list.get(currentPos).setSkr(info_detail.getUserid_skrname()+"\t\t"+info_detail.getCreatedate_shoukuan());
                    }
                    // Phone and address are only overwritten when the order is not in state 1.
                    if(!list.get(currentPos).getStateint().equals("1")) {
                        if (!Utils.isEmpty(info_detail.getTakephone())) {
                            list.get(currentPos).setTakephone(info_detail.getTakephone());
                        }
                        if (!Utils.isEmpty(info_detail.getAddress())) {
                            list.get(currentPos).setWuliu(info_detail.getAddress());
                        }
                    }
                    if(!Utils.isEmpty(info_detail.getTakeuser())){
                        list.get(currentPos).setTakeuser(info_detail.getTakeuser());
                    }
                    if(!Utils.isEmpty(info_detail.getCj())){
                        list.get(currentPos).setCj(info_detail.getCj());
                    }
                    if(!Utils.isEmpty(info_detail.getSenddate_real())){
                        list.get(currentPos).setSenddate_real(info_detail.getSenddate_real());
                    }
                    if(!Utils.isEmpty(info_detail.getPaytype())){
                        // A pay type of "0元" is stored as empty, so dataToString and other readers
                        // treat it as missing.
                        if(info_detail.getPaytype().equals("0元")){
                            list.get(currentPos).setPaytype("");
                        }else {
                            list.get(currentPos).setPaytype(info_detail.getPaytype());
                        }
                    }
                }
                // Redraws so the expanded panel and text1 show the fields filled in above.
                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //字符串化
    private String dataToString(int position) {
        // Builds one "label:value" line for each non-empty field in a fixed order, then adds the
        // resend records, then drops the last newline. Example: with only fahuouname "Wang" and
        // expressnum "123" set, the result is "发货人:Wang\n物流单号:123".
        String detail = "";
        if (!Utils.isEmpty(list.get(position).getSendtype1()) &&
                list.get(position).getSendtype1().equals("3")) {
            // The customer-pickup line appears only when sendtype1 is "3".
            detail += "客户自提" + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getFahuouname()))
            detail += "发货人:" + list.get(position).getFahuouname() + "\n";
        if (!Utils.isEmpty(list.get(position).getZdwuliu()))
            detail += "指定物流:" + list.get(position).getZdwuliu() + "\n";

        if (!Utils.isEmpty(list.get(position).getLogistics()))
            detail += "物流信息:" + list.get(position).getLogistics() + "\n";
        if(!Utils.isEmpty(list.get(position).getWuliu())){
            detail += "物流到站:"+list.get(position).getWuliu()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getExpressnum()))
            detail += "物流单号:"+list.get(position).getExpressnum()+"\n";
        if(!Utils.isEmpty(list.get(position).getTakeuser()))
            detail += "提货人:"+list.get(position).getTakeuser()+"\n";
        if(!Utils.isEmpty(list.get(position).getTakephone()))
            detail += "提货电话:"+list.get(position).getTakephone()+"\n";
        if(!Utils.isEmpty(list.get(position).getXianfaname()))
            detail += "有货先发操作人:"+list.get(position).getXianfaname()+"\n";
        if(!Utils.isEmpty(list.get(position).getShenheusername()))
            detail += "审核人:"+list.get(position).getShenheusername()+"\n";
        if(!Utils.isEmpty(list.get(position).getSkr()))
            detail += "收款人:"+list.get(position).getSkr()+"\n";
        if(!Utils.isEmpty(list.get(position).getTakecheckusername()))
            detail += "出库人:"+list.get(position).getTakecheckusername()+"\n";
        if(!Utils.isEmpty(list.get(position).getTakecheckuserid()))
            detail += "领货操作人:"+list.get(position).getTakecheckuserid()+"\n";
        if(!Utils.isEmpty(list.get(position).getCtakecheckusername()))
            detail += "提货操作人:"+list.get(position).getCtakecheckusername()+"\n";
        if(!Utils.isEmpty(list.get(position).getTh_logisticsname()))
            detail += "退货物流公司:"+list.get(position).getTh_logisticsname()+"\n";
        if(!Utils.isEmpty(list.get(position).getTh_expressnum()))
            detail += "退货物流单号:"+list.get(position).getTh_expressnum()+"\n";
        if(!Utils.isEmpty(list.get(position).getTh_fahuouser()))
            detail += "退货发货人:"+list.get(position).getTh_fahuouser()+"\n";
        if(!Utils.isEmpty(list.get(position).getJkr()))
            detail += "交库人:"+list.get(position).getJkr()+"\n";
        if(!Utils.isEmpty(list.get(position).getRkr()))
            detail += "入库人:"+list.get(position).getRkr()+"\n";
        if(!Utils.isEmpty(list.get(position).getRzr()))
            detail += "入账人:"+list.get(position).getRzr()+"\n";
        if(!Utils.isEmpty(list.get(position).getTh_fahuorenphone())){
            detail += "退货发货人电话:"+list.get(position).getTh_fahuorenphone()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_fahuoaddress())){
            detail += "退货发货地址:"+list.get(position).getTh_fahuoaddress()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_checkjian())){
            detail += "退货件数:"+list.get(position).getTh_checkjian()+"件\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_agencyprice())){
            detail += "退货代收金额:"+list.get(position).getTh_agencyprice()+"元\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_carryfee_tifu())){
            detail += "退货提付运费:"+list.get(position).getTh_carryfee_tifu()+"元\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_createdate_jiaoku())){
            detail += "退货交库时间:"+list.get(position).getTh_createdate_jiaoku()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_bak_jiaoku())){
            detail += "退货交库摘要:"+list.get(position).getTh_bak_jiaoku()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_huishoudetail())){
            detail += "包材更换:"+list.get(position).getTh_huishoudetail()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_yunfeichengdan())){
            detail += "退货运费承担方:"+list.get(position).getTh_yunfeichengdan()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getUserid_zfr())){
            detail += "作废操作人:"+list.get(position).getUserid_zfr()+"\n";
        }
        //重新发货的数据解析
        if(list.get(position).getCxfhlist()!=null && list.get(position).getCxfhlist().size()!=0){
            for (int i = 0; i < list.get(position).getCxfhlist().size(); i++) {
                detail += "第"+list.get(position).getCxfhlist().get(i).getCount()+"次发货"+"\n"+
                        "物流公司:"+list.get(position).getCxfhlist().get(i).getLogisticsname()+"("+
                        list.get(position).getCxfhlist().get(i).getPaytype()+list.get(position).getCxfhlist().get(i).getAgencyprice()+"元)"+"\n"+
                        "物流单号:"+list.get(position).getCxfhlist().get(i).getExpressnum()+"\n"+
                        "发货人:"+list.get(position).getCxfhlist().get(i).getUsernamedate_fahuo()+"\n"+
                        "提货人:"+list.get(position).getCxfhlist().get(i).getTakeuser()+"\n"+
                        "提货电话:"+list.get(position).getCxfhlist().get(i).getTakephone()+"\n";
            }
        }
        if(!Utils.isEmpty(detail)){
            // Removes the final newline. When no field is set, the result stays empty.
            detail = detail.substring(0,detail.length()-1);
        }
        return detail;
    }

    /**
     * Caches the row's child views once per inflated view, so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder {
        private ImageView headImg,commentImg;
        private ImageView stateImg;
        private TextView orderNum;
        private TextView text1;
        private TextView name;
        private TextView productCount;
        private TextView code;
        private TextView state;
        private TextView type;
        private TextView sendBtn;
        private TextView wuliuBtn;
        private TextView xinBtn;
        private TextView txtLog;
        private TextView infoText6;
        private TextView infoBtn;
        private TextView wuliuHaveSend,jiaokubak,beizhu;
        private TextView tihuoperson;
        private TextView tihuophone,wuliugongsi;
        private TextView daishouMoney;
        private TextView replyCount;
        private ListView listViewProduct;
        private ListView listViewReply;
        private LinearLayout visibleLayout;
        private LinearLayout infoLayout,infoLayout15,infoLayout13,infoLayout16,infoLayout7,infoLayout8,infoLayout9,beizhuLayout,infoLayout12,layout4,layout5,layout6,layout7;
        private LinearLayout linearLayout1;
    }

    //回复列表
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Reply> listReply;
        private Boolean isVisibleTime;

        public Adapter_Reply_List(Context context, List<Entity_Reply> list,Boolean isVisibleTime) {
            this.context = context;
            this.listReply = list;
            this.isVisibleTime = isVisibleTime;
        }

        @Override
        public int getCount() {
            return listReply.size();
        }

        @Override
        public Object getItem(int i) {
            return listReply.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder hold;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list,null);
                hold = new ViewHolder();
                hold.name = (TextView) convertView.findViewById(R.id.name);
                hold.midReply = (TextView) convertView.findViewById(R.id.midReply);
                hold.content = (TextView) convertView.findViewById(R.id.content);
                hold.toName = (TextView) convertView.findViewById(R.id.toName);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }

            if (listReply.isEmpty()) {
                return convertView;
            }
            // With no target user the row reads "name: content". A reply to someone shows name,
            // the middle label, then "target: ".
            if (Utils.isEmpty(listReply.get(i).getTousername())) {
                hold.midReply.setVisibility(View.GONE);
                hold.toName.setVisibility(View.GONE);
                hold.name.setText(listReply.get(i).getUsername()+": ");
            } else {
                hold.midReply.setVisibility(View.VISIBLE);
                hold.toName.setVisibility(View.VISIBLE);
                hold.name.setText(listReply.get(i).getUsername());
                hold.toName.setText(listReply.get(i).getTousername()+": ");
            }

            String content = "";
            String time = "";
            if (!Utils.isEmpty(listReply.get(i).getContent())) {
                try {
                    // The stored text is URL-decoded and then HTML-escaped before being wrapped in
                    // a font tag, so characters like < in a reply show as text instead of being
                    // read as markup by Html.fromHtml.
                    String con = URLDecoder.decode(listReply.get(i).getContent(), "UTF-8");
                    content = "<font color=#3d3d3d>" +  TextUtils.htmlEncode(con) + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    // If decoding fails, for example on a bad % sequence, the raw stored text is
                    // escaped and shown as it is.
                    content = "<font color=#3d3d3d>" +  TextUtils.htmlEncode(listReply.get(i).getContent()) + "</font>";
                }
            }else{
                content = "<font color=#3d3d3d>" + "</font>";
            }
            if (!Utils.isEmpty(listReply.get(i).getCreatedate())) {
                // createdate must be "date time" with a space between them. When the date part
                // equals today's date from Utils, only "今天 " and the time are shown. Otherwise the
                // full value is shown.
                String str[] = Utils.strToArray(listReply.get(i).getCreatedate()," ");
                if (str[0].equals(Utils.getCurrentTime_YMD())) {
                    time = "<font color=#989898>" +"今天 "+ str[1]+ "</font>";
                } else {
                    time = "<font color=#989898>" +  listReply.get(i).getCreatedate() + "</font>";
                }
            }
            if (isVisibleTime) {
                hold.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+(time)));
            } else {
                hold.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+(time)));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView name,toName,midReply;
            private TextView content;
        }

    }

    //商品列表
    public class Adapter_Product_Out extends BaseAdapter {
        private Context context;
        private List<Entity_Product> listProduct;

        public Adapter_Product_Out(Context context, List<Entity_Product> list) {
            this.context = context;
            this.listProduct = list;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int i) {
            return listProduct.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder hold;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
                hold = new ViewHolder();
                hold.name = (TextView) convertView.findViewById(R.id.name);
                hold.text1 = (TextView) convertView.findViewById(R.id.text1);
                hold.text2 = (TextView) convertView.findViewById(R.id.text2);
                hold.text3 = (TextView) convertView.findViewById(R.id.text3);
                hold.text7 = (TextView) convertView.findViewById(R.id.text7);
                hold.listView = (ListView) convertView.findViewById(R.id.listView);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }

            // Guards against a bind for an index past the end of the list, and returns the view
            // unchanged.
            if (listProduct.isEmpty() || listProduct.size()< 1 || i > listProduct.size()-1) {
                return convertView;
            }
            hold.name.setText(listProduct.get(i).getName());
            hold.text7.setText(listProduct.get(i).getGuige());
            hold.text1.setVisibility(View.GONE);
            hold.text2.setVisibility(View.GONE);
            hold.text3.setVisibility(View.GONE);
            hold.text7.setVisibility(View.VISIBLE);
            // Products with no warehouse split get an empty inner list.
            if (!listProduct.get(i).getDetail().isEmpty()) {
                Adapter_Product_In adapterIn = new Adapter_Product_In(context, listProduct.get(i).getDetail());
                hold.listView.setAdapter(adapterIn);
            } else {
                hold.listView.setAdapter(null);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView name,text7;
            private ListView listView;
            private TextView text1, text2, text3;
        }
    }

    //订单商品详情 列表
    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_ProductInfo> listProIn;

        public Adapter_Product_In(Context context, List<Entity_ProductInfo> list) {
            this.context = context;
            this.listProIn = list;
        }

        @Override
        public int getCount() {
            return listProIn.size();
        }

        @Override
        public Object getItem(int i) {
            return listProIn.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder hold;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                hold = new ViewHolder();
                hold.text1 = (TextView) convertView.findViewById(R.id.text1);
                hold.text2 = (TextView) convertView.findViewById(R.id.text2);
                hold.text3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder) convertView.getTag();
            }

            if (listProIn.isEmpty()) {
                return convertView;
            }
            if (!Utils.isEmpty(stateid) && stateid.equals("11")) {
                hold.text3.setText("金额:"+ listProIn.get(i).getAllmoney()+"元");
                // A damage count takes priority over the returned count. A returned count of "0"
                // clears the field. Any other value is formatted by Utils.countToString using
                // productcount, unit1 and unit4.
                if(listProIn.get(i).getPosuncount()!=null && !Utils.isEmpty(listProIn.get(i).getPosuncount())){
                    hold.text2.setText("破损:"+listProIn.get(i).getPosuncount());
                }else if(listProIn.get(i).getYituicount() != null){
                    if(listProIn.get(i).getYituicount().equals("0")){
                        hold.text2.setText("");
                    }else {
                        hold.text2.setText("已退库:" + Utils.countToString(listProIn.get(i).getYituicount(),
                                listProIn.get(i).getProductcount(), listProIn.get(i).getUnit1(), listProIn.get(i).getUnit4(),"1"));
                    }
                }
                hold.text1.setText("单价:"+listProIn.get(i).getPrice()+"元/"+listProIn.get(i).getUnit1());
            } else if (!Utils.isEmpty(stateid) && stateid.equals("1")) {
                hold.text3.setText("数量:" + listProIn.get(i).getXcount());
                hold.text2.setText(listProIn.get(i).getLibraryname());
                hold.text1.setText("生产日期:" + listProIn.get(i).getStartdate());
            } else {
                hold.text3.setText("数量:" + listProIn.get(i).getXcount());
                if(listProIn.get(i).getPosuncount()!=null && !Utils.isEmpty(listProIn.get(i).getPosuncount())){
                    hold.text2.setText("破损:"+listProIn.get(i).getPosuncount());
                }else if(listProIn.get(i).getYituicount() != null){
                    if(listProIn.get(i).getYituicount().equals("0")){
                        hold.text2.setText("");
                    }else {
                        hold.text2.setText("已退库:" + Utils.countToString(listProIn.get(i).getYituicount(),
                                listProIn.get(i).getProductcount(), listProIn.get(i).getUnit1(), listProIn.get(i).getUnit4(),"1"));
                    }
                }
                hold.text1.setText("生产日期:" + listProIn.get(i).getStartdate());
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3;
        }
    }

    /**
     * Registers the listener that hears about rows removed after collect or pick-up succeeds. Only
     * one listener is kept, and a later call replaces it.
     */
    public void setOnRefrashListener(RefrashListener listener){
        this.listener = listener;
    }
    /**
     * refrash takes no arguments. It runs on the handler's thread right after the adapter removes
     * the row and calls notifyDataSetChanged.
     */
    public interface RefrashListener{
        public void refrash();
    }
    private void readBackHttp(String backinfo) {
        // Parses the mark-as-read reply only for its state. Neither outcome changes the list or
        // shows anything, since the row was already marked read before the request.
        try {
            JSONObject jsonObject = new JSONObject(backinfo);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
