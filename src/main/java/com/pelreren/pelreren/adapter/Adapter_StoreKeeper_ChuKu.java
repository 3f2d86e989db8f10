/*
 * Backs the list of work orders on a stock-out screen. Each row shows an order's number, state,
 * creator, read-by names, product breakdown and replies, and its buttons start the next step for
 * that order. Click handlers store the row index in currentPos (and replyPos for replies) before
 * calling a request method. Every result comes back through handlerMessage, which picks a result
 * handler by message code; that handler reads the same currentPos, updates the in-memory list and,
 * on a worker thread, the matching locally stored order. The xutilsType, xutilsType2 and
 * detail_linghuo fields carry state from the click that starts a request to the code that handles
 * its result, and three nested adapters draw the product groups, store lines and replies inside
 * each row.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.entity_dao.Entity_User_DateBase;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_BeiHuo;
import com.pelreren.pelreren.work.cangguan.Activity_KaiDan_RuKu_List;
import com.pelreren.pelreren.work.cangguan.Activity_Order_UpDateProduct;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChongXinBuHuo;
import com.pelreren.pelreren.work.fragment.CangGuanHuoPinXiangQing;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出库
 */
public class Adapter_StoreKeeper_ChuKu extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
    /**
     * HTTP helper bound to handlerHolder, so every request it sends reports back to
     * handlerMessage. deleteReply and save2Http replace it with a new instance on the same holder
     * before sending.
     */
    private XutilsHttpUtil xhu=null;
    /**
     * Shared request parameters, rebuilt from scratch by each request method just before it sends,
     * so only the most recent request's parameters are held here.
     */
    private RequestParams params;
    /**
     * Loads each row's head image; the constructor sets img_head as both the loading placeholder
     * and the failure image.
     */
    private BitmapUtils bitmapUtils;

    /**
     * The orders on screen, used directly rather than copied, so the host sees every change.
     * Entries are changed in place (read flags, reply lists, info text), and rows are removed
     * after a successful stock-out, pickup, state change or return.
     */
    private List<Entity_Work> list;
    private Context context;
    /**
     * Output button of the row whose action is running; chukuIntent reads its label to choose
     * between the package-count popup and the pickup confirmation, so it must be set before
     * chukuIntent runs.
     */
    private TextView chukuBtn;
    /**
     * Product id to highlight; Adapter_Product_Out colours product rows with this id blue, and an
     * empty value highlights none.
     */
    private String proid;

    /**
     * Current loading dialog. Result handlers dismiss it, and changDialog attaches its cancel
     * listener to whatever dialog is stored here, so a dialog must be assigned before changDialog
     * is called.
     */
    private Dialog dialog;

    /**
     * Host fragment that edits orders, checks stock and loads an order's stock changes; it is set
     * later through setCangGuanHuoPinXiangQing, and some callers check it for null first.
     */
    private CangGuanHuoPinXiangQing cangGuanHuoPinXiangQing=null;

    /**
     * Notified after a row is removed so the host can refresh its counts; it must be set before
     * any such success arrives, because the removal paths call it without a null check.
     */
    private ListCountRefreshLinister countRefreshLinister;


    private Entity_Work.Entity_Reply entityReply;
    /**
     * commentHttp uses it to decide whether the new reply's target user is left empty or copied
     * from the reply at replyPos.
     */
    private int comment_index;//1:评论,2:回复
    private DialogCommentFragment bottomEdit;
    /**
     * currentPos is the row being acted on; each click handler sets it before its request, and
     * result handlers use whatever value it holds when the result arrives. replyPos indexes that
     * row's reply list for delete or reply-to.
     */
    private int currentPos,replyPos;

    /**
     * Package-count popup, built once in popupInit and reused. showPop fills and opens it, and its
     * save button starts the stock-check save for currentPos.
     */
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private TextView savePop,minUnit;
    private TextView typename;
    /**
     * Callback supplied by the host through setCountRefreshLinister and called after a row has
     * been removed from the list.
     */
    public interface ListCountRefreshLinister{
        void refreshUi();
    }

    /**
     * Confirmation shown before deleting one of the current user's own replies.
     */
    private Dialog_Center delItemDialog;

    /**
     * Filter value fixed for the adapter's lifetime: "5000" shows a 修改 output button, "5001" hides
     * it, "9" hides RelativeLayout01, and any other value uses the per-order state rules in
     * getView.
     */
    private String stateid;

    /**
     * Scratch entry reused while the long-press menu is being built; a new instance is created for
     * each menu line.
     */
    private Entity_Sign entity_Sign;
    /**
     * Menu lines for the long-press dialog; cleared and refilled on every long press so entries
     * never pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Long-press menu for a row; its item listener matches on the exact name strings that the
     * long-press handler adds.
     */
    private Dialog_List dialog_List;
    /**
     * Starts true, so results are handled until a loading dialog wired through changDialog is
     * cancelled.
     */
    private boolean isstop=true;

    /**
     * The list and context are stored as given, then image loading, local user and order storage,
     * the HTTP helper with this adapter as receiver, the popup and the long-press menu are set up.
     */
    public Adapter_StoreKeeper_ChuKu(Context context, List<Entity_Work> list,String proid,String stateid){
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
        geenDao_userUtils=new GeenDao_UserUtils(context);

        this.list=list;
        this.proid=proid;
        // context must be assigned before popupInit runs, because popupInit inflates the popup
        // layout from it.
        this.context=context;
        this.stateid=stateid;

        geenDao_orderUtils=new GeenDao_OrderUtils(context);

        // The holder delivers HTTP results to this adapter's handlerMessage; changDialog clears
        // pending messages from this same holder.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        xhu=new XutilsHttpUtil(context,handlerHolder);

        // The popup is built once here instead of per click, so its views and save listener are
        // shared by every row.
        popupInit();

        dialog_List=new Dialog_List(context);
        // The branches match the labels that the long-press handler in getView adds, so renaming a
        // label there needs the same change here.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, final String name) {
                if (name.equals("打印货品清单")) {
                    // Printing needs the order's product detail, which stays empty until the
                    // product list is expanded; with no detail a hint dialog appears and nothing
                    // opens.
                    if(list.get(currentPos).getDetail().size()==0){
                        DialogFactory.showDialog(context, "请展开货品清单后,打印票据");
                    }else{
                        Intent intent = new Intent(context, Activity_DaYin_Order.class);
                        // The print screen is told the source with "6" here and "10" for sharing.
                        // The whole order goes in as an extra, which compiles only because
                        // Entity_Work is Serializable or Parcelable.
                        intent.putExtra("src", "6");
                        intent.putExtra("data",list.get(currentPos));
                        context.startActivity(intent);
                    }
                }else if(name.equals("修改订单")){
                    // The fragment receives both the order id and the row index so it can report
                    // back for the right row; unlike other calls, this one does not check the
                    // fragment for null.
                    cangGuanHuoPinXiangQing.gengxinOrder(list.get(currentPos).getId(),currentPos);
                }else if(name.equals("分享票据到微信好友")){
                    if(list.get(currentPos).getDetail().size()==0){
                        DialogFactory.showDialog(context, "请展开货品清单后,分享票据");
                    }else{
                        Intent intent = new Intent(context, Activity_DaYin_Order.class);
                        intent.putExtra("src", "10");
                        intent.putExtra("data",list.get(currentPos));
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Must be called before rows need editing, stock checks or list expansion, since those actions
     * go through this fragment.
     */
    public void setCangGuanHuoPinXiangQing(CangGuanHuoPinXiangQing cangGuanHuoPinXiangQing){
        this.cangGuanHuoPinXiangQing=cangGuanHuoPinXiangQing;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids move when rows are removed.
        return position;
    }

    /**
     * Builds or reuses the row's ViewHolder, resets every view a recycled row might have changed,
     * applies the display rules for this order and stateid, and attaches listeners that capture
     * this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
          final ViewHolder h;
          // A row view is inflated once and its children cached in a ViewHolder through setTag;
          // later binds fetch the holder from the tag instead of searching again.
          if(convertView==null){
              convertView= LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list2,null);
              h=new ViewHolder();
              h.headImg=(ImageView)convertView.findViewById(R.id.head);
              h.commentImg=(ImageView)convertView.findViewById(R.id.commentImg);
              h.zuoFeiImg=(ImageView)convertView.findViewById(R.id.zuoFeiImg);
              h.stateImg=(ImageView)convertView.findViewById(R.id.stateImg);
              h.orderNum=(TextView)convertView.findViewById(R.id.orderNum);
              h.ordertime=(TextView)convertView.findViewById(R.id.ordertime);
              h.productMoney=(TextView)convertView.findViewById(R.id.productMoney);
              h.replyCount=(TextView)convertView.findViewById(R.id.replyCount);
              h.type=(TextView)convertView.findViewById(R.id.type);
              h.state=(TextView)convertView.findViewById(R.id.state);
              h.proPeople=(TextView)convertView.findViewById(R.id.proPeople);
              h.qingdan_txt=(TextView)convertView.findViewById(R.id.qingdan_txt);
              h.remark=(TextView)convertView.findViewById(R.id.remark);
              h.tihuophone=(TextView)convertView.findViewById(R.id.tihuophone);
              h.infoBtn=(TextView)convertView.findViewById(R.id.infoBtn);
              h.outputBtn=(TextView)convertView.findViewById(R.id.outputBtn);
              h.outputBtn2=(TextView)convertView.findViewById(R.id.outputBtn2);
              h.outputBtn3=(TextView)convertView.findViewById(R.id.outputBtn3);
              h.outputBtn4=(TextView)convertView.findViewById(R.id.outputBtn4);
              h.baocuoBtn=(TextView)convertView.findViewById(R.id.baocuoBtn);
              h.infoText2=(TextView)convertView.findViewById(R.id.infoText2);
              h.infoText10=(TextView)convertView.findViewById(R.id.peopleDetail10);
              h.listViewProduct=(ListView)convertView.findViewById(R.id.listViewProduct);
              h.listViewReply=(ListView)convertView.findViewById(R.id.listViewReply);
              h.visibleLayout=(LinearLayout)convertView.findViewById(R.id.visibleLayout);
              h.infoLayout=(LinearLayout)convertView.findViewById(R.id.infoLayout);
              h.linearLayout1=(LinearLayout)convertView.findViewById(R.id.linearLayout1);
              h.layout=(LinearLayout)convertView.findViewById(R.id.layout);

              h.RelativeLayout01=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout01);
              convertView.setTag(h);
          }else{
              h=(ViewHolder)convertView.getTag();
          }

            // Tapping the header marks an unread order as read and redraws; a read order is only
            // redrawn.
            h.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos=position;
                    // ifhasread "0" means unread. The in-memory hasread gets the user name put in
                    // front, while the stored copy gets the user id added at the end of the old
                    // value: old "x,y" becomes "Name,x,y" in memory and "x,y,Id" in storage.
                    if (list.get(currentPos).getIfhasread().equals("0")) {
                        // The old value is saved before the in-memory change so the worker thread
                        // builds the stored value from the unmodified string.
                        final String oldHasRead=list.get(currentPos).getHasread();
                        list.get(currentPos).setIfhasread("1");
                        if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                            list.get(currentPos).setHasread(UserData.UserName(context));
                        }else{
                            list.get(currentPos).setHasread(UserData.UserName(context)+","+list.get(currentPos).getHasread());
                        }
                        final String id=list.get(currentPos).getId();
                        // Local storage is updated off the UI thread; the order is looked up by
                        // its id parsed as a long, so the id must be numeric.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String gethasRead = oldHasRead;
                                String newHasRead="";
                                if (Utils.isEmpty(gethasRead)) {
                                    newHasRead=UserData.UserId(context);
                                } else {
                                    newHasRead= gethasRead+","+UserData.UserId(context);
                                }
                               GeenDao_Order geenDao_order= geenDao_orderUtils.queryMeiziById(Long.parseLong(id));
                                // Orders that are not in local storage are skipped, leaving only
                                // the in-memory and server state changed.
                                if(geenDao_order!=null){
                                    geenDao_order.setHasread(newHasRead);
                                    geenDao_orderUtils.updateMeizi(geenDao_order);
                                }
                            }
                        }).start();
                        //已读
                        xutilsType="1";
                        // xutilsType was set to "1" just above, which makes handlerMessage ignore
                        // result code 202 until sending a comment sets it to "3".
                        changeHasReadHttp1(list.get(currentPos).getId());
                    }
                    notifyDataSetChanged();
                }
            });
            // Tapping the head image asks for confirmation and then opens the print screen with
            // src "6"; unlike the long-press menu path, it does not check whether the detail list
            // is loaded.
            h.headImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Dialog_Center dialog_center = new Dialog_Center(context, "确定要打印货品清单吗?");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(context, Activity_DaYin_Order.class);
                            intent.putExtra("src", "6");
                            intent.putExtra("data", list.get(currentPos));
                            context.startActivity(intent);

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });
                    // The tag holds the last URL loaded into this image view, so a recycled view
                    // reloads only when the URL changes; getHeadimg must not be null.
                    if (!list.get(position).getHeadimg().equals(h.headImg.getTag())) {
                        bitmapUtils.display(h.headImg, list.get(position).getHeadimg());
                        h.headImg.setTag(list.get(position).getHeadimg());
                    }

            // Every view that a later branch shows, hides, relabels or wires is first returned to
            // its default, because the holder may still carry another order's state.
            h.remark.setVisibility(View.GONE);
            // Clears any long-press menu left by a previous order; it is set again below only for
            // read rows outside stateid "5000" and "5001".
            h.linearLayout1.setOnLongClickListener(null);
            h.headImg.setVisibility(View.VISIBLE);
            h.tihuophone.setVisibility(View.GONE);
            h.outputBtn.setVisibility(View.GONE);
            h.outputBtn2.setVisibility(View.GONE);
            h.outputBtn3.setVisibility(View.GONE);
            h.baocuoBtn.setVisibility(View.GONE);
            h.orderNum.setText("单号: "+list.get(position).getNum());
            h.orderNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            h.ordertime.setVisibility(View.GONE);
            h.type.setText(list.get(position).getFtype());
            h.proPeople.setText("开单人: "+list.get(position).getCreateusername());
            // The state line shows the time part of createdate plus the state text, except
            // stateint "1", which shows the fixed 等待出库 text; createdate must contain a space, for
            // example "day 09:30" gives "09:30".
            if(!list.get(position).getStateint().equals("1")){
                h.state.setText(getTime_HM(list.get(position).getCreatedate())+"\t\t"+list.get(position).getState());
            }else{
                h.state.setText(getTime_HM(list.get(position).getCreatedate())+"\t\t"+"等待出库");
            }

            h.replyCount.setText("");

            // stateint "5" shows zuoFeiImg; every other state hides it, so a recycled view never
            // keeps the mark.
            if(list.get(position).getStateint().equals("5")){
                h.zuoFeiImg.setVisibility(View.VISIBLE);
            }else{
                h.zuoFeiImg.setVisibility(View.GONE);
            }

            // With qingdan "1" the product block is replaced by an expand text. Tapping it asks
            // the fragment to load the order's stock changes, but only while detail is still null
            // or empty, so repeated taps after loading do nothing.
            if(!Utils.isEmpty(list.get(position).getQingdan())&&list.get(position).getQingdan().equals("1")){//展开清单
                h.layout.setVisibility(View.GONE);
                h.qingdan_txt.setVisibility(View.VISIBLE);
                h.qingdan_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(list.get(position).getDetail()==null||list.get(position).getDetail().size()==0) {
                            if(cangGuanHuoPinXiangQing!=null){
                                cangGuanHuoPinXiangQing.getKuCunBianDong(list.get(position).getId(), position);
                            }
                        }
                    }
                });
            }else {
                h.qingdan_txt.setVisibility(View.GONE);
                h.layout.setVisibility(View.VISIBLE);
            }

            // stateid is checked before any per-order state, so "5000" and "5001" skip the
            // long-press menu and all state-driven button logic.
            if (stateid.equals("5000")) {

                h.outputBtn.setVisibility(View.VISIBLE);
                h.outputBtn.setText("修改");

            } else if (stateid.equals("5001")) {
                h.outputBtn.setVisibility(View.GONE);
            } else {

                // Only read orders get the long-press menu; 修改订单 is added only when
                // product_detail_ku is not null, so the menu has two or three entries.
                if(list.get(position).getIfhasread().equals("1")) {
                    h.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            currentPos = position;
                            listSelect.clear();
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName("打印货品清单");
                            listSelect.add(entity_Sign);

                            if (list.get(position).getProduct_detail_ku() != null) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName("修改订单");
                                listSelect.add(entity_Sign);
                            }

                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName("分享票据到微信好友");
                            listSelect.add(entity_Sign);

                            // dialogInit takes the freshly filled list, so the menu always matches
                            // this order's current fields.
                            dialog_List.dialogInit(listSelect);
                            return true;
                        }
                    });
                }

                // For stateint "0" or "2", duanque picks the buttons: "1" shows outputBtn, "2"
                // shows outputBtn3 instead, "3" shows baocuoBtn labelled 报错, and "4" relabels
                // outputBtn while leaving it hidden. An empty or other duanque keeps the reset
                // defaults.
                if (list.get(position).getStateint().equals("0")||list.get(position).getStateint().equals("2")) {
                    h.outputBtn.setBackgroundResource(R.drawable.btn_text);
                    if (!Utils.isEmpty(list.get(position).getDuanque())&&list.get(position).getDuanque().equals("1")) {
                        h.outputBtn.setText("等待出库");
                        // For sendtype1 "3" the pickup person, and the phone when present, are
                        // shown, and the label becomes 客户已提, replacing 等待出库; chukuIntent uses that
                        // label to take the pickup path.
                        if(list.get(position).getSendtype1().equals("3")) {//客户自提
                            if(!Utils.isEmpty(list.get(position).getTakeuser())) {
                                h.tihuophone.setVisibility(View.VISIBLE);
                                if (!Utils.isEmpty(list.get(position).getTakephone())) {
                                    h.tihuophone.setText("提货人:" + list.get(position).getTakeuser() + "\n提货人电话:" + list.get(position).getTakephone());
                                } else {
                                    h.tihuophone.setText("提货人:" + list.get(position).getTakeuser());
                                }
                            }
                            h.outputBtn.setText("客户已提");
                        }
                        h.outputBtn.setVisibility(View.VISIBLE);
                        h.outputBtn3.setVisibility(View.GONE);

                    } else if(!Utils.isEmpty(list.get(position).getDuanque())&&list.get(position).getDuanque().equals("2")) {
                        h.outputBtn3.setVisibility(View.VISIBLE);
                        h.outputBtn.setVisibility(View.GONE);
                    } else if(!Utils.isEmpty(list.get(position).getDuanque())&&list.get(position).getDuanque().equals("3")) {
                        h.baocuoBtn.setText("报错");
                        h.baocuoBtn.setVisibility(View.VISIBLE);
                        h.outputBtn3.setVisibility(View.GONE);
                    }else if(!Utils.isEmpty(list.get(position).getDuanque())&&list.get(position).getDuanque().equals("4")) {
                        h.outputBtn.setVisibility(View.GONE);
                        h.outputBtn.setText("移至缺货");
                        h.outputBtn.setBackgroundResource(R.drawable.btn_txt);
                        h.outputBtn3.setVisibility(View.GONE);
                    }
                } else if(list.get(position).getStateint().equals("1")) {
                    if(stateid.equals("1")){
                        h.outputBtn.setVisibility(View.GONE);
                        h.outputBtn.setText("修改");
                    }
                }else if(list.get(position).getStateint().equals("26")) {
                    h.outputBtn.setVisibility(View.VISIBLE);
                    h.outputBtn.setText("入库");
                }
            }


            // The remark line appears only for a non-empty bak; the reset above hid it.
            if(!Utils.isEmpty(list.get(position).getBak())){
                h.remark.setVisibility(View.VISIBLE);
                h.remark.setText("备注: "+list.get(position).getBak());
            }

        // payprice is compared as text, so only the exact string "0" hides the cash line; "0.00"
        // would still show it.
        if(list.get(position).getPayprice().equals("0")){//提付现金
            h.productMoney.setVisibility(View.GONE);
        }else{
            h.productMoney.setVisibility(View.VISIBLE);
            h.productMoney.setText("提付现金:"+list.get(position).getPayprice()+"元");
        }

        // The current user's name is added to the displayed read-by text if not already found. The
        // check is a substring match, so with hasreadstr "AB" and user "A" nothing is added.
        if(!list.get(position).getHasreadstr().contains(UserData.UserName(context))) {
                h.infoText10.setText(list.get(position).getHasreadstr()+","+UserData.UserName(context));
            }else{
                h.infoText10.setText(list.get(position).getHasreadstr());
            }

            // Unread orders show stateImg and hide visibleLayout; read orders do the reverse.
            if(list.get(position).getIfhasread().equals("0")){
                h.stateImg.setVisibility(View.VISIBLE);
                h.visibleLayout.setVisibility(View.GONE);
            }else{
                h.visibleLayout.setVisibility(View.VISIBLE);
                h.stateImg.setVisibility(View.GONE);
            }

            // isVisibleInfo is toggled by infoBtn. When shown, dataToString builds the detail
            // text, and an empty result hides infoText2 instead of showing a blank line.
            if(!list.get(position).getIsVisibleInfo()){
                h.infoBtn.setText("详情");
                h.infoLayout.setVisibility(View.GONE);
            }else{
                h.infoBtn.setText("隐藏");
                h.infoLayout.setVisibility(View.VISIBLE);

                String allInfo= dataToString(position);
                if (!Utils.isEmpty(allInfo)) {
                    h.infoText2.setVisibility(View.VISIBLE);
                    h.infoText2.setText(allInfo);
                }else{
                    h.infoText2.setVisibility(View.GONE);
                }

            }

            // A new product adapter is built on every bind, and the adapterProduct field keeps
            // only the most recent one; an empty or null detail clears the nested list.
            if(list.get(position).getDetail()!=null&&!list.get(position).getDetail().isEmpty()){
                adapterProduct =new Adapter_Product_Out(context,list.get(position).getDetail(),list.get(position).getFtype());
                h.listViewProduct.setAdapter(adapterProduct);
            }else{
                h.listViewProduct.setAdapter(null);
            }

            if(list.get(position).getReplylist()!=null&&list.get(position).getReplylist().size()>0){
                // The reply adapter receives isVisibleInfo as its isVisibleTime flag; as with
                // products, only the most recent instance stays in the field.
                adapterReply =new Adapter_Reply_List(context,list.get(position).getReplylist(),list.get(position).getIsVisibleInfo());
                h.listViewReply.setAdapter(adapterReply);
            }else{
                h.listViewReply.setAdapter(null);
            }

        // Tapping a reply stores the row and reply index. The user's own reply (same user id) asks
        // to delete; anyone else's opens the input with comment_index 2 and a 回复 label followed by
        // that user's name.
        h.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                currentPos = position;
                replyPos = pos;
                if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // replyPos is read when OK is pressed, so it is whatever the last
                            // reply tap stored by then.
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

        // Opening the detail fetches the order's detail from the server each time; closing only
        // flips the flag and redraws.
        h.infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos=position;
                if(list.get(position).getIsVisibleInfo()){
                    list.get(position).setIsVisibleInfo(false);
                }else{
                    list.get(position).setIsVisibleInfo(true);
                    getInfoHttp(list.get(position).getId());
                }
                notifyDataSetChanged();
            }
        });
        // The action depends on the button's current text set during binding: 修改 opens the update
        // screen, 修改状态 and 移至缺货 post a state change, 入库 opens the warehousing list, and any other
        // label goes to chukuIntent.
        h.outputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos=position;
                Entity_Work data=list.get(currentPos);
                if(h.outputBtn.getText().toString().equals("修改")) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_Order_UpDateProduct.class);
                    intent.putExtra("src", "cangguan");
                    // The row index travels as a string and the host activity receives the result
                    // under request code 2.
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("orderid",list.get(currentPos).getId());
                    intent.putExtra("data",list.get(currentPos));
                    ((Activity) context).startActivityForResult(intent, 2);
                }else if(h.outputBtn.getText().toString().equals("修改状态")){
                    postchukuHttp();
                }else if(h.outputBtn.getText().toString().equals("移至缺货")){
                    postchukuHttp();
                }else if(h.outputBtn.getText().toString().equals("入库")) {
                    Intent intent = new Intent(context, Activity_KaiDan_RuKu_List.class);
                    intent.putExtra("src", "zuofeiruku");
                    intent.putExtra("id",list.get(currentPos).getId());
                    intent.putExtra("pos", ""+currentPos);
                    intent.putExtra("data",list.get(currentPos).getDetail());
                    // position equals currentPos here; both were set from the same click.
                    intent.putExtra("date_chuku",list.get(position).getStorecheckdate());
                    ((Activity)context).startActivityForResult(intent,2);
                }else {
                    // The button is remembered before chukuIntent so that chukuIntent, and later
                    // httpBackInfo, can read its label.
                    chukuBtn = h.outputBtn;
                    chukuIntent(position);
                }
            }
        });
                // outputBtn3 is blue while xuhao is empty and grey once set; its click sets xuhao
                // to "3" before the stock check, so the next redraw greys it.
                if(Utils.isEmpty(list.get(position).getXuhao())){
                    h.outputBtn3.setBackgroundResource(R.color.common_blue);
                }else{
                    h.outputBtn3.setBackgroundResource(R.color.text_grey);
                }
            h.outputBtn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos=position;
                    // outputBtn3 looks at outputBtn's label: 修改 opens the stock-prep screen, and
                    // anything else starts a stock check through the fragment, which does nothing
                    // when the fragment is not set.
                    if(h.outputBtn.getText().toString().equals("修改")) {
                        Intent intent=new Intent(context, Activity_CangGuan_BeiHuo.class);
                        intent.putExtra("data",list.get(currentPos));
                        intent.putExtra("pos", "" + position);
                        context.startActivity(intent);
                    }else{
                        if(cangGuanHuoPinXiangQing!=null){
                            list.get(position).setXuhao("3");
                            cangGuanHuoPinXiangQing.jianchakucun(list.get(position).getId(),position);
                        }
                    }
                }
            });
            // outputBtn2 only shows a toast; the reset above hides it on every bind.
            h.outputBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFactory.showToastLong(context,"有产品缺货,暂时无法完成出库");
                }
            });

            // outputBtn4 is never shown or hidden here, so its visibility comes from the layout;
            // after confirmation it shows a loading dialog and sends the return request for this
            // row.
            h.outputBtn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Dialog_Center dialog_center = new Dialog_Center(context, "确定要提货吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // changDialog is not called for this dialog, so cancelling it does not
                            // stop the result from being handled.
                            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
                            cjzrthListHttp();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });

            // The comment icon starts a top-level comment: comment_index 1 makes commentHttp leave
            // the target user empty.
            h.commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_index = 1;
                    currentPos = position;
                    /**
                     * 弹出评论输入框
                     */
                    showDialogComment("","");
                }
            });

            // stateid is fixed per adapter, so hiding RelativeLayout01 here applies to every row
            // and needs no reset for recycled views.
            if(stateid.equals("9")){
                h.RelativeLayout01.setVisibility(View.GONE);
            }

            return convertView;
    }

    /**
     * Every HTTP result for this adapter lands here. While isstop is false, all messages are
     * dropped, including 404. isstop becomes false only when a loading dialog wired through
     * changDialog is cancelled, and each request that shows a loading dialog sets it back to true.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(!isstop){
            return;
        }
        // Each result code is routed to one handler, and nearly all dismiss the loading dialog
        // first; 208 does not, because getYwyUser_new shows no dialog.
        switch (msg.what){
            case 200:
                DialogFactory.dialogDismiss(context,dialog);
                saveBackInfo(msg.obj.toString());
                break;
            case 202:
                // While xutilsType is "1", as set before changeHasReadHttp1, 202 is ignored and
                // the dialog is left as it is.
                if(!Utils.isEmpty(xutilsType)&&xutilsType.equals("1")) {//已读
                    return;
                }
                DialogFactory.dialogDismiss(context,dialog);
                commentBackInfo(msg.obj.toString());
                break;
            case 203:
                DialogFactory.dialogDismiss(context,dialog);
                deleteBackInfo(msg.obj.toString());
                break;
            // A 204 result is parsed by both httpBackInfo and chukustate, and each returns early
            // on a "false" state.
            case 204:
                DialogFactory.dialogDismiss(context,dialog);
                httpBackInfo(msg.obj.toString());
                // falls through to 205
            case 205:
                DialogFactory.dialogDismiss(context,dialog);
                chukustate(msg.obj.toString());
                break;
            case 206:
                DialogFactory.dialogDismiss(context,dialog);
                cjzrhttpBackInfo(msg.obj.toString());
                break;
            case 207:
                DialogFactory.dialogDismiss(context,dialog);
                infoBackInfo(msg.obj.toString());
                break;
            case 208:
                userInfo(msg.obj.toString());
                break;
            // The dialog is dismissed only when one exists, then a network error toast is shown.
            case 404:
                if(dialog!=null) DialogFactory.dialogDismiss(context,dialog);
                DialogFactory.showToast(context,context.getResources().getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }
    /**
     * 评论框
     */
    private void showDialogComment(String hint,String btnTxt) {
        // A new input dialog is created for every comment or reply; its send button sets
        // xutilsType to "3" and passes the typed text to commentHttp.
        bottomEdit = new DialogCommentFragment(context,hint,btnTxt);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String str) {
                xutilsType="3";
                commentHttp(str);
            }
        });
    }

    private Adapter_Reply_List adapterReply;
    private Adapter_Product_Out adapterProduct;
    /**
     * Reads user names from local storage for the read-by list in infoBackInfo.
     */
    private GeenDao_UserUtils geenDao_userUtils=null;
    /**
     * Message holder that connects the HTTP helper to handlerMessage; cleared by changDialog when
     * a dialog is cancelled.
     */
    private HandlerUtils.HandlerHolder handlerHolder=null;

    /**
     * Set to "1" by the read tap and "3" by sending a comment; only "1" changes anything, by
     * making handlerMessage skip code 202.
     */
    private String xutilsType="";
    /**
     * Builds the new reply for currentPos and sends the whole reply list; the loading dialog here
     * has no changDialog, so cancelling it still lets the result through.
     */
    private void commentHttp(String str) {
        isstop=true;
        dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));
        entityReply = new Entity_Work.Entity_Reply();
        entityReply.setOrderid(list.get(currentPos).getId());
        entityReply.setUserid(UserData.UserId(context));
        // comment_index 1 leaves the target empty, 2 copies the user at replyPos, and any other
        // value leaves the target fields unset.
        if (comment_index == 1) {
            entityReply.setTouserid("");
            entityReply.setTousername("");
        } else if (comment_index == 2) {
            entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }

        if (!Utils.isEmpty(str)) {
            try {
                // Content is URL-encoded, so "a b" is stored as "a+b"; the reply adapter decodes
                // it before display. Java treats charset names without regard to case, and a
                // failure leaves the content unset.
                String st= URLEncoder.encode(str,"Utf-8");
                entityReply.setContent(st);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entityReply.setContent("");
        }
        // Stored as the reply time; the reply adapter splits it on a space to show 今天 for replies
        // from today.
        entityReply.setCreatedate(Utils.getCurrentTime());
        entityReply.setUsername(UserData.UserName(context));

        // The new reply is appended to a copy that is sent, and to the local list only after the
        // server accepts it. The whole reply list is sent as JSON, not just the new entry.
        List<Entity_Work.Entity_Reply> newReplyList = new ArrayList<>(list.get(currentPos).getReplylist());
        newReplyList.add(entityReply);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        // The copy that includes the new reply is serialized, so the server receives the full list
        // it should store.
        String str_json = new Gson().toJson(newReplyList);
        params.addBodyParameter("replylist", str_json);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }


    /**
     * On success the new reply is added to the local reply list, which is then written to the
     * local order as reply_array. On a "false" state only a toast is shown.
     */
    private void commentBackInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(context, jsonObject.getString("msg"));
                return;
            }
            list.get(currentPos).getReplylist().add(entityReply);
            notifyDataSetChanged();
            final String id=list.get(currentPos).getId();
            // The list is serialized on the UI thread before the worker starts, so the worker only
            // touches the finished string.
            final String reply_array=new Gson().toJson(list.get(currentPos).getReplylist());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The stored order's reply_array is replaced whole; orders that are not stored
                    // locally are skipped.
                    GeenDao_Order geenDao_order= geenDao_orderUtils.queryMeiziById(Long.parseLong(id));
                    if(geenDao_order!=null){
                        geenDao_order.setReply_array(reply_array);
                        geenDao_orderUtils.updateMeizi(geenDao_order);
                    }
                }
            }).start();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 删除评论
     */
    private void deleteReply(Entity_Work.Entity_Reply entityReply) {
        // Reset to true so results are handled even if an earlier cancel left it false.
        isstop=true;
        // The reply is removed from a copy, and the remaining list is sent whole to replace the
        // stored one. The local list changes only after the server accepts it.
        List<Entity_Work.Entity_Reply> newReplyList = new ArrayList<>(list.get(currentPos).getReplylist());
        // The reply is removed by index replyPos; the entityReply parameter is not used to find
        // it.
        newReplyList.remove(replyPos);
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        // Called after the dialog is assigned so the cancel listener attaches to this dialog;
        // cancelling drops this request's result.
        changDialog();
        // A fresh helper is created on the same handlerHolder, so results still reach
        // handlerMessage.
        xhu=new XutilsHttpUtil(context,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        String str = new Gson().toJson(newReplyList);
        params.addBodyParameter("replylist", str);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                return;
            }
            // The same replyPos index is removed locally after success, so it must still point at
            // the reply that was sent for deletion.
            list.get(currentPos).getReplylist().remove(replyPos);
            notifyDataSetChanged();
           final String id=list.get(currentPos).getId();
            final String reply_array=new Gson().toJson(list.get(currentPos).getReplylist());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // As with comments, the stored reply_array is replaced by the serialized
                    // remaining list, and orders missing locally are skipped.
                    GeenDao_Order geenDao_order= geenDao_orderUtils.queryMeiziById(Long.parseLong(id));
                    if(geenDao_order!=null){
                        geenDao_order.setReply_array(reply_array);
                        geenDao_orderUtils.updateMeizi(geenDao_order);
                    }
                }
            }).start();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Posts a state change for the order at currentPos: type "1" for stateint "2", type "2" for
     * stateint "0", and no type for any other state.
     */
    private void postchukuHttp(){
        isstop=true;
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderids", list.get(currentPos).getId());
        if(list.get(currentPos).getStateint().equals("2")){
            params.addQueryStringParameter("type", "1");
        }else if(list.get(currentPos).getStateint().equals("0")){
            params.addQueryStringParameter("type", "2");
        }
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Save_OrderStateById&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    private void chukustate(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(context, jsonObject.getString("msg"));
                return;
            }
            // State and id are captured before the row is removed below. The worker swaps the
            // stored stateint, "2" becoming "0" and "0" becoming "2", and leaves other states
            // untouched.
            final String stateint=list.get(currentPos).getStateint();
            final String id=list.get(currentPos).getId();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(Utils.isEmpty(stateint)){
                        return;
                    }
                    if(stateint.equals("2")) {
                        GeenDao_Order geenDao_order= geenDao_orderUtils.queryMeiziById(Long.parseLong(id));
                        if(geenDao_order!=null){
                                geenDao_order.setStateint("0");
                                geenDao_orderUtils.updateMeizi(geenDao_order);
                        }
                    }else if(stateint.equals("0")){
                        GeenDao_Order geenDao_order= geenDao_orderUtils.queryMeiziById(Long.parseLong(id));
                        if(geenDao_order!=null){
                            geenDao_order.setStateint("2");
                            geenDao_orderUtils.updateMeizi(geenDao_order);
                        }
                    }
                }
            }).start();

            // The row is removed and the host told to refresh counts before redraw;
            // countRefreshLinister must already be set.
            list.remove(currentPos);
            countRefreshLinister.refreshUi();
            notifyDataSetChanged();


        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Requests the order's data for currentPos with the company and user ids; it shows no loading
     * dialog.
     */
    private void getXiaoQiListHttp(){
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(context));
        params.addQueryStringParameter("userid",UserData.UserId(context));
        params.addQueryStringParameter("orderid",list.get(currentPos).getId());
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_OrderAndXiaoqiByProductid2&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    /**
     * The "data" array is read as clients; an empty list goes on to chukuIntent for currentPos,
     * and a non-empty one opens the restock screen with request code 1.
     */
    private void httpBackInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(context, jsonObject.getString("msg"));
                return;
            }
            Type gsonType = new TypeToken<List<Entity_Client>>() {}.getType();
            List<Entity_Client> listClient = new Gson().fromJson(jsonObject.getString("data"), gsonType);
            if(listClient.size()==0){
                // chukuIntent reads chukuBtn, so this path depends on an output button click
                // having set it earlier.
                chukuIntent(currentPos);
            }else{
                //产品缺货列表
                Intent intent=new Intent(context,Activity_Product_ChongXinBuHuo.class);
                intent.putExtra("src","storekeeper");
                intent.putExtra("pos",""+currentPos);
                intent.putExtra("orderid",list.get(currentPos).getId());
                ((Activity)context).startActivityForResult(intent,1);
            }
        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }
    /**
     * Acts on the label of chukuBtn: 等待出库 opens the package-count popup and 客户已提 asks to confirm
     * pickup; other labels do nothing.
     */
    private void chukuIntent(final int position){//行数
        if(chukuBtn.getText().toString().equals("等待出库")) {
            // qingdan "1" means the product detail has not been loaded yet, so the count cannot be
            // computed until the list is expanded.
            if(!Utils.isEmpty(list.get(position).getQingdan())&&list.get(position).getQingdan().equals("1")) {
                DialogFactory.showDialog(context,"请展开货品详情后,再操作等待出库");
            }else {
                // Each store line's count is divided by its product's total count and summed. With
                // a total of "10" and lines "5" and "10", the sum is 0.5 + 1.0 = 1.5.
                double remain=0;
                for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                    String totalcount = list.get(position).getDetail().get(i).getProductcount();
                    for (int j = 0; j < list.get(position).getDetail().get(i).getDetail().size(); j++) {
                        remain +=Float.parseFloat(list.get(position).getDetail().get(i).getDetail().get(j).getCount())/Float.parseFloat(totalcount);
                    }
                }
                String nums ="";
                // When the formatted sum still has a decimal point, the suggestion is rounded up
                // as floor plus one, so 1.5 becomes 2; a whole sum is used as it is.
                if(Utils.getPoint2Num("" + remain).indexOf(".")>0) {
                    nums =Utils.getPoint2Num(""+Utils.formatComma0BigDecimal(Math.floor(remain)+1));
                }else{
                    nums = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(remain));
                }

                // The keyboard is toggled and currentPos set before the popup opens, because the
                // popup's save button uses currentPos.
                Utils.toggleInput(context);
                currentPos=position;
                showPop(chukuBtn,nums);
            }
        }else if(chukuBtn.getText().toString().equals("客户已提")){
            if(!Utils.isEmpty(list.get(position).getQingdan())&&list.get(position).getQingdan().equals("1")) {
                DialogFactory.showDialog(context,"请展开货品详情后,再操作等待出库");
            }else {
                // Rebuilt from empty on each tap as productid_library_count entries, each followed
                // by a comma. Product "p1" with lines at "L1" count "3" and "L2" count "2" gives
                // "p1_L1_3,p1_L2_2,".
                detail_linghuo="";
                for (int i = 0; i < list.get(position).getDetail().size(); i++) {
                    for (int j= 0; j < list.get(position).getDetail().get(i).getDetail().size(); j++) {
                        detail_linghuo=detail_linghuo+list.get(position).getDetail().get(i).getProductid()+"_"+list.get(position).getDetail().get(i).getDetail().get(j).getLibrary()+"_"+list.get(position).getDetail().get(i).getDetail().get(j).getCount()+",";
                    }
                }
                final Dialog_Center dialog_center = new Dialog_Center(context, "确定要提货吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {

                        currentPos=position;
                        // The trailing comma is removed only on confirm; a cancelled dialog leaves
                        // it, and the next tap rebuilds the string anyway.
                        if(!Utils.isEmpty(detail_linghuo)){
                            detail_linghuo=detail_linghuo.substring(0,detail_linghuo.length()-1);
                        }
                        // "2" makes save2Http send the pickup request and saveBackInfo store state
                        // "7".
                        xutilsType2="2";
                        save2Http(list.get(position),"");
                    }

                    @Override
                    public void cancel() {


                    }
                });


            }
        }
    }

    /**
     * "1" is set by the popup save and "2" by the pickup confirm; save2Http sends nothing for any
     * other value, though its dialog still opens.
     */
    private String xutilsType2="";
    private GeenDao_OrderUtils geenDao_orderUtils=null;
    /**
     * Copies the order's products and store lines into listd, keeps the JSON in detail_order for
     * the local save after success, and sends the stock-check or pickup request chosen by
     * xutilsType2.
     */
    public void save2Http(final Entity_Work data, String str) {
        isstop=true;
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
        changDialog();

        xhu=new XutilsHttpUtil(context,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", data.getId());
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        // Cleared so only this order's products end up in detail_order.
        listd.clear();
        for (int i = 0; i < data.getDetail().size(); i++) {
            Entity_Dao_Order_Product entity_Product = new Entity_Dao_Order_Product();
            entity_Product.setOrderid(data.getId());
            entity_Product.setGuige(data.getDetail().get(i).getGuige());
            entity_Product.setOrdercount(data.getDetail().get(i).getOrdercount());
            entity_Product.setProductcount(data.getDetail().get(i).getProductcount());
            entity_Product.setProductid(data.getDetail().get(i).getProductid());
            entity_Product.setProductname(data.getDetail().get(i).getProductname());
            entity_Product.setUnit1(data.getDetail().get(i).getUnit1());
            entity_Product.setUnit4(data.getDetail().get(i).getUnit4());
            // This local list shadows the adapter's list field inside the loop; it holds only the
            // product's store lines.
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> list = new ArrayList<>();
            for (int j = 0; j < data.getDetail().get(i).getDetail().size(); j++) {
                Entity_Dao_Order_Product.Entity_ProductInfo productinfo = new Entity_Dao_Order_Product.Entity_ProductInfo();
                // xcount is copied into countstr and library into columnid, so the stored layout
                // uses different field names from the order entity.
                productinfo.setCountstr(data.getDetail().get(i).getDetail().get(j).getXcount());
                productinfo.setCount(data.getDetail().get(i).getDetail().get(j).getCount());
                productinfo.setLibraryid(data.getDetail().get(i).getDetail().get(j).getLibraryid());
                productinfo.setLibraryname(data.getDetail().get(i).getDetail().get(j).getLibraryname());
                productinfo.setStartdate(data.getDetail().get(i).getDetail().get(j).getStartdate());
                productinfo.setColumnid(data.getDetail().get(i).getDetail().get(j).getLibrary());
                list.add(productinfo);
            }
            entity_Product.setDetail(list);
            listd.add(entity_Product);
        }
        // detail_order is not sent with the request; saveBackInfo writes it to local storage as
        // xiaoqiarray.
        detail_order=new Gson().toJson(listd);
        if(xutilsType2.equals("1")) {
            // jian is the package count typed in the popup, passed in by the save button as str.
            params.addQueryStringParameter("jian", str);
            params.addQueryStringParameter("guishu_fhy_disable","");
            params.addQueryStringParameter("currentusername", UserData.UserName(context));//当前操作人
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Store_Check_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(xutilsType2.equals("2")){
            params.addQueryStringParameter("customerid", data.getCustomerid());//客户id
            // The customer amount comes from two Utils.sub calls over allmoney, payprice and
            // money_tifu.
            String sub1= Utils.sub(data.getAllmoney(), data.getPayprice());
            String sub2= Utils.sub(sub1, data.getMoney_tifu());
            params.addQueryStringParameter("addmoney_kehu", sub2);
            params.addQueryStringParameter("ywyid", data.getYwyid());
            // The operator amount is money_fanli plus money_chajia, each passed through
            // Utils.nullToFloat before parsing, so 1.5 and 2 sum to 3.5 before formatting.
            String sub3=Utils.getPoint2Num(""+ Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(data.getMoney_fanli()))+Float.parseFloat(Utils.nullToFloat(data.getMoney_chajia()))));
            params.addQueryStringParameter("addmoney_ywy_flcj", ""+sub3);
            // The pickup line list goes in the request body, while everything else goes in the
            // query string.
            params.addBodyParameter("detail_linghuo", detail_linghuo);
            params.addQueryStringParameter("currentusername", UserData.UserName(context));//当前操作人
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=CTake_Check_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    private String detail_order="";
    private ArrayList<Entity_Dao_Order_Product> listd = new ArrayList<>();
    /**
     * On failure the server message is shown in a dialog. On success the stored order is updated
     * by xutilsType2 ("1" gives stateint "1", "2" gives stateint "7", both with detail_order as
     * xiaoqiarray), and the row is removed.
     */
    private void saveBackInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showDialog(context,jsonObject.getString("msg"));
                return;
            }
            final String id=list.get(currentPos).getId();
            new Thread(new Runnable(){
                @Override
                public void run() {
                  // The worker reads the xutilsType2 and detail_order fields when it runs, not
                  // copies taken at success time.
                  if(xutilsType2.equals("1")) {
                      GeenDao_Order geenDao_order = geenDao_orderUtils.queryMeiziById(Long.parseLong(id));
                      if(geenDao_order!=null){
                              geenDao_order.setStateint("1");
                              geenDao_order.setState("已完成备货");
                              geenDao_order.setXiaoqiarray(detail_order);
                              geenDao_orderUtils.updateMeizi(geenDao_order);
                      }
                  }else if(xutilsType2.equals("2")){
                      GeenDao_Order geenDao_order = geenDao_orderUtils.queryMeiziById(Long.parseLong(id));
                      if(geenDao_order!=null){
                          geenDao_order.setStateint("7");
                          geenDao_order.setState("已提货");
                          geenDao_order.setXiaoqiarray(detail_order);
                          geenDao_orderUtils.updateMeizi(geenDao_order);
                      }
                  }
                }
            }).start();

            // The row is removed and the host count refreshed; countRefreshLinister must be set.
            list.remove(currentPos);
            countRefreshLinister .refreshUi();
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Sends the return request for currentPos; the caller shows the loading dialog before this
     * runs, and changDialog is not called for it.
     */
    private void cjzrthListHttp() {
        isstop=true;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid",list.get(currentPos).getId());
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Save_OrderHuishouToDailing&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * On success the row is removed and the host notified; a "false" state only shows a toast.
     */
    private void cjzrhttpBackInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(context, jsonObject.getString("msg"));
                return;
            }
            list.remove(currentPos);
            notifyDataSetChanged();
            countRefreshLinister.refreshUi();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    /**
     * Fetches the order detail when the info panel opens; the dialog here has no changDialog, so
     * cancelling it does not block the result.
     */
    private void getInfoHttp(String id){
        isstop=true;
        dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid",UserData.UserId(context));
        params.addQueryStringParameter("orderid",id);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Rebuilds the row's read-by names from the returned hasread ids and fills operator fields
     * from the row's detail_order. Ids without a local name go to a server lookup, and the redraw
     * waits for that lookup when one is sent.
     */
    private void infoBackInfo(String backInfo){
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToastLong(context,jsonObject.getString("msg"));
                return;
            }

            JSONObject object=new JSONObject(jsonObject.getString("data"));
            String userids=object.getString("hasread");
            list.get(currentPos).setHasread(object.getString("hasread"));
            ArrayList<String>listIds=new ArrayList<>();
            // With several ids, names come from local users: empty names add the id to listIds,
            // and names containing 开发者 are skipped. "u1,u2,u3" with u1 named "A", u2 unnamed and
            // u3 matching gives "A" and listIds [u2].
            if(userids.contains(",")){
                String hasReadNames="";
                List<GeenDao_User>listUser=geenDao_userUtils.queryUserByUserIds(userids);
                for(int i=0;i<listUser.size();i++){
                    if(Utils.isEmpty(listUser.get(i).getUsername())){
                        listIds.add(listUser.get(i).getUserid());
                    }else {
                        if (!listUser.get(i).getUsername().contains("开发者")) {
                            hasReadNames = hasReadNames + listUser.get(i).getUsername()+",";
                        }
                    }
                }
                // Every kept name ends with a comma, so any non-empty result loses exactly its
                // trailing comma.
                hasReadNames=hasReadNames.contains(",")?hasReadNames.substring(0,hasReadNames.length()-1):hasReadNames;
                list.get(currentPos).setHasreadstr(hasReadNames);
            }else{
                // A single id uses only the first match; a null name, a name with 开发者, or no match
                // leaves hasreadstr as it was and adds nothing to listIds.
                List<GeenDao_User>listUser=geenDao_userUtils.queryUserByUserIds(userids);
                if (listUser.size()!= 0) {
                    String username=listUser.get(0) .getUsername();
                    if(username != null && !username.contains("开发者")) {
                        list.get(currentPos).setHasreadstr(username);
                    }
                }
            }

            Type jsonType = new TypeToken<Entity_Work.Entity_Info_Detail>(){}.getType();
            // The JSON comes from the row's own detail_order, not the response; Gson returns null
            // for a null string, which the check below skips.
            Entity_Work.Entity_Info_Detail entity_broadcast= new Gson().fromJson(list.get(currentPos).getDetail_order(),jsonType);

            // Each non-empty name is joined to its date with two tabs into a display field for
            // dataToString. The target fields have different names, for example storecheckusername
            // goes into takecheckusername and takecheckusername into takecheckuserid.
            if(entity_broadcast!=null) {
                if (!Utils.isEmpty(entity_broadcast.getStorecheckusername()))
                    list.get(currentPos).setTakecheckusername(entity_broadcast.getStorecheckusername()+"\t\t"+entity_broadcast.getStorecheckdate());
                if (!Utils.isEmpty(entity_broadcast.getUserid_jkrname()))
                    list.get(currentPos).setJkr(entity_broadcast.getUserid_jkrname()+"\t\t"+entity_broadcast.getCreatedate_jiaoku());
                if (!Utils.isEmpty(entity_broadcast.getShenheusername()))
                    list.get(currentPos).setShenheusername(entity_broadcast.getShenheusername()+"\t\t"+entity_broadcast.getShenhedate());
                if (!Utils.isEmpty(entity_broadcast.getUserid_skrname()))
                    list.get(currentPos).setSkr(entity_broadcast.getUserid_skrname()+"\t\t"+entity_broadcast.getCreatedate_shoukuan());

                if (!Utils.isEmpty(entity_broadcast.getTakecheckusername())) {
                    list.get(currentPos).setTakecheckuserid(entity_broadcast.getTakecheckusername() + "\t\t" + entity_broadcast.getTakecheckdate());
                }
                if(!Utils.isEmpty(entity_broadcast.getCtakecheckusername()))
                    list.get(currentPos).setCtakecheckusername(entity_broadcast.getCtakecheckusername()+"\t\t"+entity_broadcast.getCtakecheckdate());
                if (!Utils.isEmpty(entity_broadcast.getZuofeiname()))
                    list.get(currentPos).setCreatedate_zuofei(entity_broadcast.getZuofeiname()+"\t\t"+entity_broadcast.getZuofeidate());


                // Pickup user and phone are copied only for orders with sendtype1 "3".
                if(list.get(currentPos).getSendtype1().equals("3")){//客户自提
                    if(!Utils.isEmpty(entity_broadcast.getTakephone()))
                        list.get(currentPos).setTakephone(entity_broadcast.getTakephone());
                    if(!Utils.isEmpty(entity_broadcast.getTakeuser()))
                        list.get(currentPos).setTakeuser(entity_broadcast.getTakeuser());
                }

            }


            // Unnamed ids are de-duplicated, emptied ones dropped, and the rest joined with commas
            // for a server lookup. When every id was empty, no request is sent and no redraw
            // happens here.
            if(listIds.size()!=0){
                String userIds="";
                ArrayList<String> listSingle = getSingle(listIds);
                for(int i=0;i<listSingle.size();i++){
                    if (!Utils.isEmpty(listSingle.get(i))) {
                        userIds=userIds+listSingle.get(i)+",";
                    }
                }
                if(!Utils.isEmpty(userIds)) {
                    getYwyUser_new(userIds.substring(0,userIds.length()-1));
                }
            }else{
                notifyDataSetChanged();
            }
        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }

    //去除重复
    public static ArrayList getSingle(ArrayList<String> list)  {
        // Keeps the first occurrence of each value in its original order, so ["a","b","a"] gives
        // ["a","b"]; each step calls contains, so the work grows with the square of the size.
        ArrayList<String>sigleList=new  ArrayList<>();
        Iterator<String> ator=list.iterator();
        while (ator.hasNext()) {
            String s=ator.next();
            if(!sigleList.contains(s)){
                sigleList.add(s);
            }
        }
        return sigleList;
    }


    /**
     * Asks the server for type "0" cached info for the given comma-separated ids; no loading
     * dialog is shown, matching the 208 branch that dismisses nothing.
     */
    private void getYwyUser_new(String userids){
        params = new RequestParams();
        params.addQueryStringParameter("type","0");
        params.addQueryStringParameter("tyids",userids);
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Each returned user whose id appears in the row's comma-separated hasread has their name
     * added to hasreadstr unless it is already a substring; a "false" state returns without a
     * message.
     */
    private void userInfo(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.getString("state").equals("false")){
                return;
            }
            Type gsonType2 = new TypeToken<List<Entity_User_DateBase>>() {}.getType();
            List<Entity_User_DateBase> list2 = new Gson().fromJson(jsonObject.getString("data"), gsonType2);
            if(list2.size()!=0){
                // currentPos is read when this result arrives, so it must still point at the row
                // whose info was opened.
                String [] userIds=list.get(currentPos).getHasread().split(",");
                for(int i=0;i<list2.size();i++){
                    for(int j=0;j<userIds.length;j++){
                        if(list2.get(i).getUserid().equals(userIds[j])){
                            if(!list.get(currentPos).getHasreadstr().contains(list2.get(i).getUsername())) {
                                if(Utils.isEmpty(list.get(currentPos).getHasreadstr())){
                                    list.get(currentPos).setHasreadstr(list2.get(i).getUsername());
                                }else{
                                    list.get(currentPos).setHasreadstr(list.get(currentPos).getHasreadstr()+","+list2.get(i).getUsername());
                                }
                            }
                        }
                    }
                }

                notifyDataSetChanged();

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Child views of one order row, found once at inflation and reused through the view's tag.
     */
    private class ViewHolder {
        private ImageView commentImg;
        private TextView orderNum, ordertime,productMoney;
        private TextView state,type,proPeople,infoText,infoText2,infoText10;
        private TextView remark,infoBtn;
        private TextView replyCount,tihuophone;
        private TextView outputBtn,baocuoBtn,outputBtn2,outputBtn3,outputBtn4,qingdan_txt;
        private ImageView headImg,stateImg,zuoFeiImg;

        private LinearLayout layout;
        private LinearLayout visibleLayout,infoLayout;
        private LinearLayout linearLayout1;
        private ListView listViewProduct;
        private ListView listViewReply;

        private RelativeLayout RelativeLayout01;
    }


    /**
     * Pickup line list built by chukuIntent and sent by save2Http in the request body.
     */
    private String detail_linghuo="";//领货

    /**
     * Lists an order's products; as an inner class it reads the outer proid for highlighting, and
     * it passes ftype down to the store-line adapter.
     */
    public class Adapter_Product_Out extends BaseAdapter {
        private List<Entity_Work.Entity_Product> listProduct=null;
        private Context context;
        private String ftype;
        public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listProduct,String ftype){
            this.context=context;
            this.listProduct=listProduct;
            this.ftype=ftype;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new,null);
                h=new ViewHolder();

                h.name=(TextView)convertView.findViewById(R.id.name);
                h.text1=(TextView)convertView.findViewById(R.id.text1);
                h.text4=(TextView)convertView.findViewById(R.id.text4);
                h.text2=(TextView)convertView.findViewById(R.id.text2);
                h.text3=(TextView)convertView.findViewById(R.id.text3);
                h.text5=(TextView)convertView.findViewById(R.id.text5);
                h.listView=(ListViewForScrollView)convertView.findViewById(R.id.listView);

                convertView.setTag(h);
            }else{
                h=(ViewHolder)convertView.getTag();
            }

            // A product matching a non-empty proid is drawn in blue; all others are reset to the
            // default colour because views are recycled.
            if(!Utils.isEmpty(proid)&&listProduct.get(position).getProductid().equals(proid)){
                h.name.setTextColor(context.getResources().getColor(R.color.text_blue));
                h.text1.setTextColor(context.getResources().getColor(R.color.text_blue));
                h.text2.setTextColor(context.getResources().getColor(R.color.text_blue));
                h.text3.setTextColor(context.getResources().getColor(R.color.text_blue));
            }else{
                h.name.setTextColor(context.getResources().getColor(R.color.black_light));
                h.text1.setTextColor(context.getResources().getColor(R.color.black_light));
                h.text2.setTextColor(context.getResources().getColor(R.color.black_light));
                h.text3.setTextColor(context.getResources().getColor(R.color.black_light));
            }
            h.name.setText(listProduct.get(position).getProductname());
            // text1 is hidden on every bind, so its colour changes above have no visible effect.
            h.text1.setVisibility(View.GONE);

            // With store lines, the spec goes in text2 and a nested list is built; without them,
            // the spec goes in text3 and the nested list is cleared. getDetail must not be null.
            if(!listProduct.get(position).getDetail().isEmpty()){
                h.text4.setVisibility(View.VISIBLE);
                h.text2.setVisibility(View.VISIBLE);
                h.text2.setText(listProduct.get(position).getGuige());
                h.text3.setText("");
                h.text5.setVisibility(View.GONE);
                // A new store-line adapter is created for each bind of a product row.
                Adapter_Product_In adapterProductIn=new Adapter_Product_In(context,listProduct.get(position).getDetail(),ftype);
                h.listView.setAdapter(adapterProductIn);
            }else{
                h.text4.setVisibility(View.GONE);
                h.text2.setVisibility(View.GONE);
                h.text3.setText(listProduct.get(position).getGuige());
                h.listView.setAdapter(null);
            }
            return convertView;
        }
        private class ViewHolder {
            private TextView name,text1,text4,text2,text3,text5;
            private ListViewForScrollView listView;
        }
    }

    /**
     * Shows one line per store entry: the start date, the store name (empty when missing) and a
     * quantity label chosen by ftype.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private List<Entity_Work.Entity_ProductInfo> listProIn =null;
        private Context context;
        private String ftype;
        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn,String ftype){
            this.context=context;
            this.listProIn=listProIn;
            this.ftype=ftype;
        }

        @Override
        public int getCount() {
            return listProIn.size();
        }

        @Override
        public Object getItem(int position) {
            return listProIn.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_info,null);
                h=new ViewHolder();
                h.text1=(TextView)convertView.findViewById(R.id.text1);
                h.text2=(TextView)convertView.findViewById(R.id.text2);
                h.text3=(TextView)convertView.findViewById(R.id.text3);
                convertView.setTag(h);
            }else{
                h=(ViewHolder)convertView.getTag();
            }
            h.text1.setText(listProIn.get(position).getStartdate());

            if(!Utils.isEmpty(listProIn.get(position).getLibraryname())){
                h.text2.setText(listProIn.get(position).getLibraryname());
            }else{
                h.text2.setText("");
            }

            // A start date equal to 缺货 marks a shortage line in red with its count. Other lines
            // are grey and read 入库 when ftype is 入库单, or 出库 otherwise.
            if(!Utils.isEmpty(listProIn.get(position).getStartdate())&&listProIn.get(position).getStartdate().equals("缺货")){
                h.text1.setTextColor(context.getResources().getColor(R.color.red));
                h.text3.setText("本单缺货: "+listProIn.get(position).getXcount());

            }else{
                h.text1.setTextColor(context.getResources().getColor(R.color.grey_text));
                if(!Utils.isEmpty(ftype)&&ftype.equals("入库单")){
                    h.text3.setText("入库: "+listProIn.get(position).getXcount());
                }else{
                    h.text3.setText("出库: "+listProIn.get(position).getXcount());
                }

            }


            return convertView;
        }
        private class ViewHolder {
            private TextView text1,text2,text3;
        }
    }

    /**
     * Shows an order's replies as name, optional target and content with a time, built as coloured
     * HTML.
     */
    public class Adapter_Reply_List extends BaseAdapter {
        private List<Entity_Work.Entity_Reply> listReply =null;
        private Context context;
        private Boolean isVisibleTime;
        public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply,Boolean isVisibleTime){
            this.context=context;
            this.listReply=listReply;
            this.isVisibleTime=isVisibleTime;
        }

        @Override
        public int getCount() {
            return listReply.size();
        }

        @Override
        public Object getItem(int position) {
            return listReply.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder h;
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.adapter_reply_list,null);
                h=new ViewHolder();
                h.name=(TextView)convertView.findViewById(R.id.name);
                h.midReply=(TextView)convertView.findViewById(R.id.midReply);
                h.content=(TextView)convertView.findViewById(R.id.content);
                h.toName=(TextView)convertView.findViewById(R.id.toName);
                convertView.setTag(h);
            }else{
                h=(ViewHolder)convertView.getTag();
            }
            // An empty target shows "name: " with the reply marker hidden; otherwise the name,
            // marker and "target: " are shown.
            if(Utils.isEmpty(listReply.get(position).getTousername())){
                h.midReply.setVisibility(View.GONE);
                h.toName.setVisibility(View.GONE);
                h.name.setText(listReply.get(position).getUsername()+": ");
            }else{
                h.midReply.setVisibility(View.VISIBLE);
                h.toName.setVisibility(View.VISIBLE);
                h.name.setText(listReply.get(position).getUsername());
                h.toName.setText(listReply.get(position).getTousername()+": ");
            }
            String left="",right="";
            if(!Utils.isEmpty(listReply.get(position).getContent())){
                try {
                    // Content is URL-decoded and then HTML-escaped before being wrapped in a font
                    // tag, so "a+b%3C" shows as "a b<" as text, not markup. If decoding fails, the
                    // raw content is escaped instead.
                    left="<font color=#3d3d3d>"+TextUtils.htmlEncode(URLDecoder.decode(listReply.get(position).getContent(),"UTF-8"))+"</font>";
                }catch (Exception e){
                    e.printStackTrace();
                    left="<font color=#3d3d3d>"+TextUtils.htmlEncode(listReply.get(position).getContent())+"</font>";
                }
            }else {
                left="<font color=#3d3d3d></font>";
            }

            if(!Utils.isEmpty(listReply.get(position).getCreatedate())){
                // createdate is split on a space; when the date part equals today's date, 今天 and
                // the time part are shown, otherwise the full string, so a matching date needs a
                // time part.
                String [] createTime=Utils.strToArray(listReply.get(position).getCreatedate()," ");
                if(createTime[0].equals(Utils.getCurrentTime_YMD())){
                    right="<font color=#989898>"+"今天 "+createTime[1]+"</font>";
                }else{
                    right="<font color=#989898>"+listReply.get(position).getCreatedate()+"</font>";
                }
            }
            // Two non-breaking spaces keep the content and time apart in the rendered HTML.
            Spanned spanned_html= Html.fromHtml(left+"&nbsp;&nbsp;"+right);

            h.content.setText(spanned_html);
            return convertView;
        }
        private class ViewHolder {
            private TextView name,midReply,content,toName;
        }
    }


    /**
     * Returns the text after the first space, such as "09:30" from "day 09:30"; input without a
     * space throws.
     */
    private String getTime_HM(String dateTime){
        return dateTime.split(" ")[1];
    }

    /**
     * Sends the read mark for the order with the current user id; like commentHttp it uses
     * xutilsHttp_2, and the caller sets xutilsType to "1" first.
     */
    private void changeHasReadHttp1(String id){
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(context));
        params.addQueryStringParameter("orderid",id);
        params.addQueryStringParameter("userid",UserData.UserId(context));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Must be set before any request whose success removes a row, since those paths call it
     * directly.
     */
    public void setCountRefreshLinister(ListCountRefreshLinister countRefreshLinister) {
        this.countRefreshLinister = countRefreshLinister;
    }

    /**
     * Joins the order's non-empty fields in a fixed order, each followed by a newline, then
     * removes the last newline. With only paytype "X" and wuliu "Y" the result is "X\n物流到站:Y".
     */
    private String dataToString(int position){
        String infoTxt="";
        if (!Utils.isEmpty(list.get(position).getSendtype1())) {//客户自提
            if(list.get(position).getSendtype1().equals("3")) {
                infoTxt = infoTxt + "客户自提\n";
            }
        }
        if(!Utils.isEmpty(list.get(position).getPaytype())){
                infoTxt = infoTxt + list.get(position).getPaytype() + "\n";
            }
        if (!Utils.isEmpty(list.get(position).getCj())) {//成交
            // Commas in the cj text become two spaces so the parts read on one line.
            infoTxt = infoTxt + list.get(position).getCj().replace(",", "  ") + "\n";
        }
        if(!Utils.isEmpty(list.get(position).getZdwuliu())){
            // The specified logistics line appears only when it differs from the logistics value,
            // which has its own line below.
            if(!list.get(position).getZdwuliu().equals(list.get(position).getLogistics())) {//指定物流
                infoTxt = infoTxt + "指定物流:" + list.get(position).getZdwuliu() + "\n";
            }
        }
        if (!Utils.isEmpty(list.get(position).getLogistics())) {//物流
            infoTxt = infoTxt + "物流信息:" + list.get(position).getLogistics() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getWuliu())) {
            infoTxt = infoTxt +"物流到站:" + list.get(position).getWuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getExpressnum())) {
            infoTxt = infoTxt + "物流单号:" + list.get(position).getExpressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakeuser())) {
            infoTxt = infoTxt + "提货人:" + list.get(position).getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakephone())) {
            infoTxt = infoTxt + "提货电话:" + list.get(position).getTakephone() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getXianfaname())) {//有货先发操作人
            infoTxt = infoTxt + "有货先发操作人:" + list.get(position).getXianfaname() + "\n";
        }
        if(!Utils.isEmpty(list.get(position).getShenheusername())){
            infoTxt = infoTxt + "审核人:" + list.get(position).getShenheusername() + "\n" ;
        }
        if (!Utils.isEmpty(list.get(position).getSkr())) {
            infoTxt = infoTxt + "收款人:" + list.get(position).getSkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getRepairusername())) {
            infoTxt = infoTxt + "缺货补货操作人:" + list.get(position).getRepairusername() + "\t\t" + list.get(position).getRepairdate() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakecheckusername())) {
            infoTxt = infoTxt + "出库操作人:" + list.get(position).getTakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getTakecheckuserid())) {
            infoTxt = infoTxt + "领货操作人:" + list.get(position).getTakecheckuserid() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getFahuouname())) {//发货人
            infoTxt = infoTxt + "发货人:" + list.get(position).getFahuouname() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getCtakecheckusername())) {
            infoTxt = infoTxt + "提货操作人:" + list.get(position).getCtakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getChongzhenguser())) {
            infoTxt = infoTxt + "冲正人:" + list.get(position).getChongzhenguser() + "\n" ;
        }
        if (!Utils.isEmpty(list.get(position).getTh_logisticsname())) {
            infoTxt = infoTxt + "退货物流公司:" + list.get(position).getTh_logisticsname() + "\n" ;
        }
        if (!Utils.isEmpty(list.get(position).getTh_expressnum())) {
            infoTxt = infoTxt + "退货物流单号:" + list.get(position).getTh_expressnum() + "\n" ;
        }
        if (!Utils.isEmpty(list.get(position).getTh_fahuouser())) {
            infoTxt = infoTxt + "退货发货人:" + list.get(position).getTh_fahuouser() + "\n" ;
        }
        if (!Utils.isEmpty(list.get(position).getJkr())) {
            infoTxt = infoTxt + "交库人:" + list.get(position).getJkr() + "\n" ;
        }
        if (!Utils.isEmpty(list.get(position).getRkr())) {
            infoTxt = infoTxt +"入库人:" + list.get(position).getRkr() + "\n" ;
        }
        if (!Utils.isEmpty(list.get(position).getRzr())) {
            infoTxt = infoTxt + "入账人:" + list.get(position).getRzr() + "\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_fahuorenphone())){
            infoTxt = infoTxt + "退货发货人电话:" + list.get(position).getTh_fahuorenphone() + "\n" ;
        }
        if(!Utils.isEmpty(list.get(position).getTh_fahuoaddress())){
            infoTxt = infoTxt + "退货发货地址:" + list.get(position).getTh_fahuoaddress() + "\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_checkjian())){
            infoTxt = infoTxt + "退货件数:" + list.get(position).getTh_checkjian() + "件\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_agencyprice())){
            infoTxt = infoTxt + "退货代收金额:" + list.get(position).getTh_agencyprice() + "元\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_carryfee_tifu())){
            infoTxt = infoTxt + "退货提付运费:" + list.get(position).getTh_carryfee_tifu() + "元\n" ;
        }
        if(!Utils.isEmpty(list.get(position).getTh_createdate_jiaoku())){
            infoTxt = infoTxt + "退货交库时间:" + list.get(position).getTh_createdate_jiaoku() + "\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_bak_jiaoku())){
            infoTxt = infoTxt +"退货交库摘要:" + list.get(position).getTh_bak_jiaoku() + "\n" ;
        }
        if(!Utils.isEmpty(list.get(position).getTh_huishoudetail())){
            infoTxt = infoTxt + "包材更换:" + list.get(position).getTh_huishoudetail() + "\n" ;
        }
        if(!Utils.isEmpty(list.get(position).getTh_yunfeichengdan())){
            infoTxt = infoTxt + "退货运费承担方:" + list.get(position).getTh_yunfeichengdan() + "\n";
        }
        if (!Utils.isEmpty(list.get(position).getCreatedate_zuofei())) {
            infoTxt = infoTxt + "作废操作人:" + list.get(position).getCreatedate_zuofei() + "\n";
        }

            // Each reshipment adds a block with its count, company, pay type joined to the agency
            // price, number, shipper and pickup details; Java string joining prints a null field
            // as "null".
            if (list.get(position).getCxfhlist()!=null&&list.get(position).getCxfhlist().size()!=0) {
                for (int i = 0; i < list.get(position).getCxfhlist().size(); i++) {
                    infoTxt = infoTxt  + "第"+list.get(position).getCxfhlist().get(i).getCount() +"次发货\n物流公司:"+list.get(position).getCxfhlist().get(i).getLogisticsname()+"("+list.get(position).getCxfhlist().get(i).getPaytype()+list.get(position).getCxfhlist().get(i).getAgencyprice()+"元)\n物流单号:"+list.get(position).getCxfhlist().get(i).getExpressnum()+"\n发货人:"+list.get(position).getCxfhlist().get(i).getUsernamedate_fahuo()+"\n提货人:"+list.get(position).getCxfhlist().get(i).getTakeuser()+"\n提货电话:"+list.get(position).getCxfhlist().get(i).getTakephone()+"\n";

                }
            }
            // The payment block depends on which of account and logistics is set: account only,
            // logistics only, or both, each ending with the collecting operator.
            if (!Utils.isEmpty(list.get(position).getAccountname())||!Utils.isEmpty(list.get(position).getLogistics())) {
                if (Utils.isEmpty(list.get(position).getLogistics())) {
                    infoTxt = infoTxt  + "收款账号:" +list.get(position).getAccountname()+"\n流水号:"+list.get(position).getFlowdate()+"\n收款操作人:" +list.get(position).getShoukuanuser() + "\n";
                }else if(Utils.isEmpty(list.get(position).getAccountname())){
                    infoTxt = infoTxt  + "物流公司: " +list.get(position).getLogistics()+"\n物流单号: "+list.get(position).getExpressnum()+"\n收款操作人:" +list.get(position).getShoukuanuser() + "\n";
                }else{
                    infoTxt = infoTxt  + "物流公司: " +list.get(position).getLogistics()+"\n物流单号: "+list.get(position).getExpressnum()+"\n收款账号:"+list.get(position).getAccountname()+"\n流水号:"+list.get(position).getFlowdate()+"\n收款操作人:" +list.get(position).getShoukuanuser() + "\n";
                }
            }
            // Every piece ends in a newline, so trimming one character removes exactly the last
            // one.
            if(!Utils.isEmpty(infoTxt)) {
                infoTxt = infoTxt.substring(0, infoTxt.length() - 1);
            }

        return infoTxt;
    }

    /**
     * Must be called after dialog is assigned. Cancelling sets isstop false and removes every
     * pending callback and message from handlerHolder, so queued and later results are dropped
     * until the next request sets isstop true.
     */
    public void changDialog() {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                isstop = false;
                handlerHolder.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Builds the package-count popup once: a whole-number field labelled with 件 and 打包后共, shown
     * full width and high enough for its content.
     */
    private void popupInit(){
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price,null);
        savePop=(TextView)view.findViewById(R.id.save);
        minUnit=(TextView)view.findViewById(R.id.minUnit);
        typename=(TextView)view.findViewById(R.id.typename);

        changeEditPop=(EditText)view.findViewById(R.id.minPrice);
        changeEditPop.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The digits listener limits typed characters to 0-9, and Utils.setPoint with 0 applies
        // the same whole-number limit.
        changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        Utils.setPoint(changeEditPop,0);

        minUnit.setText("件");
        typename.setVisibility(View.VISIBLE);
        typename.setText("打包后共:");

        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background with focusable and outside-touchable settings lets a tap
        // outside close the popup and lets the field receive the keyboard.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count, or one that parses to zero such as "0" or "00", shows a dialog.
                // Otherwise xutilsType2 is set to "1", the order at currentPos is saved with the
                // typed count, and the keyboard and popup are closed.
                if(Utils.isEmpty(changeEditPop.getText().toString())||Float.parseFloat(changeEditPop.getText().toString())==0) {
                    DialogFactory.showDialog(context,"件数不能为空且不等于0");
                    return;
                }else{
                    xutilsType2="1";
                    save2Http(list.get(currentPos),changeEditPop.getText().toString());
                    Utils.hideInput(context,v);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Opens the popup at the bottom of the anchor's window with the suggested count and puts the
     * cursor after it; an empty suggestion leaves the cursor at the start.
     */
    private void showPop(View v,String str){
        popupWindow.showAtLocation(v,Gravity.BOTTOM,0,0);
        changeEditPop.setText(str);
        changeEditPop.requestFocus();
        if (str.length() > 0) {
            changeEditPop.setSelection(str.length());
        }
    }
}
