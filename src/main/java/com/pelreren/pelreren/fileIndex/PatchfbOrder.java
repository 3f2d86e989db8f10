/*
 * Shows a paged list of sales orders for a filter taken from the fragment arguments, and lets the
 * user act on each row. Pages come from local queries built by SqlUtils, or from the server
 * through GetWhereByData, which falls back to the same query on local data when it reports no
 * server result. setDataToList wraps each order into listThem, and adapterInit moves that page
 * into list, which the adapter renders. Row buttons, dialogs and network callbacks all read the
 * shared index currentPos, so it must be set before an action starts. The Handler debounces
 * keyword searches (message 21) and opens the pick-up step after a stock check (message 22).
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.eone.E_DaYin;
import com.pelreren.pelreren.entity.eone.E_DaYinBack;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityShareByOrder;
import com.pelreren.pelreren.work.Activity_Web;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.xsnq.ActivityBianJiOrder;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import com.pelreren.pelreren.work.xsnq.ActivityWlWangZhi;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订单的通用列表
 */


public class PatchfbOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener,  SearchInfoLinisting, View.OnClickListener {
    /**
     * Built over list itself in initRecyclerView, so later edits to list appear as soon as
     * setNewData(list) is called, without handing over a new collection.
     */
    private Adapter_Order adapter;
    /**
     * Holds only the page most recently converted by setDataToList. adapterInit appends it to
     * list, and a size under 15 tells the adapter that no further page remains.
     */
    private List<Entity_XiaoShouOrder> listThem=new ArrayList<>();
    /**
     * Rows on screen, in display order. Positions from adapter callbacks index into it, and
     * callbacks remove or replace entries here before calling setNewData.
     */
    private List<Entity_XiaoShouOrder> list=new ArrayList<>();
    private int currentPage=0;

    /**
     * Index into list of the row being acted on. Click handlers set it. Dialog listeners,
     * commentHttp, dropOrder, checkKuCun and the save methods read it later, so any change to list
     * between those moments shifts which row they touch.
     */
    private int currentPos=0;
    /**
     * onLoads reads this to fetch the next page from the same source as the previous one.
     * getHttpBack sets it to 1 after a server page and back to 0 when it falls back to local data.
     */
    private int loadType=0;//0表示刷新本地数据，1表示刷新后台数据

    private int dialogtype=0;

    //0评论1作废订单
    private int showtype=0;

    //1首次添加评论2回复评论
    private int comment_index=0;

    private PopupWindow popupWindow;

    private EditText changeEditPop;
    //物流弹框所在的物流分组位置
    private int dialogcurrentPos=0;
    private String stateint="";//订单的状态
    private String  deptid="";//分步状态
    private String startdate="";
    private String enddate="";
    /**
     * Source code from the arguments, "" when missing. It picks the adapter mode, the item type,
     * the row-menu actions, the search hint and which sources open the detail screen.
     */
    private String src="";//区分来源页面
    /**
     * Its num field is the paging cursor, empty for a first page. The department, state,
     * salesperson and province values set in initData narrow every query that SqlUtils builds from
     * it.
     */
    private Db_XsOrder db_xsOrder;//以此对象进行条件数据的传递
    private String ftype="";

    private String shengids="";//省份id字符串
    /**
     * count_jb, allmoney and moneycj are always filled together from one aggregate row (count1,
     * allmoney1, allmoney2) and printed in text2.
     */
    private String count_jb="";//订单数量
    private String ywyid = "";//业务员id

    /**
     * Current search keyword; empty means unfiltered. Totals are recomputed only while it is
     * empty, so a filtered search keeps the totals of the unfiltered list.
     */
    private String  kwStr="";
    /**
     * Update timestamp for table 7, read in initData from the local Db_BenDi record and sent as
     * maxtc with order and total queries. It stays "0" when no timestamp is stored.
     */
    private String maxtc="0";
    //最后更新的时间戳
    private String maxtckcbd = "0";//库存变动表的最后更新时间戳
    /**
     * Read from stored record 35 in initData and sent with the department-name lookup in
     * getHttpDeptid.
     */
    private String maxtcfb = "0";//分部最大更新时间戳
    /**
     * Read from stored record 2 in initData and sent with the reader-name lookup in getOrderById.
     */
    private String maxtcyh = "0";//用户最大更新时间戳

    /**
     * Comma-separated productid_columnid_count entries, built by setDeTail_linghuo and posted by
     * saveLingHuo. Each build starts from an empty string, so an earlier order's entries never
     * carry over.
     */
    private String detail_linghuo="";
    private String allmoney="";//总金额
    private String moneycj="";//总厂家
    /**
     * Company setting read in initData and copied into the kd100str of every row in setDataToList.
     */
    private String kuaidi100_str="";

    private Edialog edialog;
    /**
     * Reused item list for the Dialog_List menus. Each caller clears and refills it right before
     * opening a dialog; checkTongGuo fills it on a worker thread.
     */
    private ArrayList<Edialog> listSelect=new ArrayList<>();
    private String[] moreArray = new String[]{"分享票据到微信好友"};
    private String[] more3Array = new String[]{"分享票据到微信好友","打印票据"};
    /**
     * Row menu. Its listener picks an action from the current src first and the tapped item's name
     * second, so one name can lead to different screens per source.
     */
    private Dialog_List dialog_list;
    private SimpleSQLiteQuery query;
    private boolean flag = false;//区分本地还是刷新服务器
    private Dialog_List dialog_list2 = null;//选择冲突产品
    private Dialog_List dialog_list3 = null;//选择物流单号
    private boolean xseflag = false;
    /**
     * Set right before dialog_list3 opens, so that its single shared listener knows which of the
     * three actions the chosen shipment leads to.
     */
    private String dialogtype3="";//1物流追踪2物流信息3网页追踪
    /**
     * Most recent loading dialog. Each new load replaces this reference, and callbacks dismiss
     * whichever dialog it holds when they run.
     */
    private Dialog dialog;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment, and both message kinds are handled there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    // The keyword search runs off the main thread against local data only.
                    // loadType is forced to 0 so the next page also comes from local data.
                    AppThreadManager.get().start(() -> {
                        loadType=0;
                        //直接从本地数据库搜索
                        getDataByBase("");
                    });

                    break;
                case 22:
                    // Sent by setDeTail_linghuo once every product's stock movements matched; the
                    // loading dialog shown for that check closes here. currentPos still names the
                    // checked row.
                    DialogFactory.dialogDismiss(mContext,dialog);
                    Entity_XiaoShouOrder entity_xsOrderf = list.get(currentPos);
                    Db_XsOrder order=entity_xsOrderf.getGeenDao_order();

                    // Orders in state "1" are submitted after a plain confirmation and without a
                    // piece count. Other states first ask for the count, prefilled with the
                    // estimate below.
                    if (order.getStateint().equals("1")) {
                        Dialog_Center dialogCenter = new Dialog_Center(mContext, "确定要领货吗?");
                        dialogCenter.dialog();
                        dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                // The empty count makes saveLingHuo send no jian value.
                                saveLingHuo(order.getId() + "","");
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        // Estimated piece count: each detail count divided by the product's total
                        // count, summed over all products. A product of 10 split into details of 4
                        // and 6 adds 0.4 + 0.6 = 1, so two such products give 2. A productcount of
                        // 0 gives an infinite ratio from float division rather than an exception.
                        double cout=0.0;
                        for(int i=0;i<entity_xsOrderf.getDetailarray().size();i++){
                            Entity_Dao_Order_Product product=entity_xsOrderf.getDetailarray().get(i);
                            String coutall=product.getProductcount();
                            for(int j = 0; j<product.getDetail().size(); j++){
                                float ji=Float.parseFloat(product.getDetail().get(j).getCount())/Float.parseFloat(coutall);
                                cout=cout+ji;
                            }

                        }
                        // The sum is cut to two decimals. When that text still contains a point,
                        // the count is raised to floor + 1, so a text of 1.5 gives 2. Otherwise
                        // the whole value is used as it is.
                        String cout2=Utils.getPoint2Num(""+Utils.downBigDecimal(cout,2));
                        String str="";
                        if(cout2.indexOf(".")>0){
                            str=Utils.getPoint2Num(""+Utils.formatComma0BigDecimal(Math.floor(cout)+1));
                        }else{
                            str=Utils.getPoint2Num(""+Utils.formatComma0BigDecimal(cout));
                        }
                        // Type 1 makes the count dialog submit through saveLingHuo.
                        showopop(1,str);
                    }
                    break;
            }
        }
    };


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        // The adapter is given list itself, not a copy, which is why the rest of the class mutates
        // list and then calls setNewData(list).
        adapter=new Adapter_Order(list);
        setingAdapter(adapter,5, vb.recy);
        vb.recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
        // A long-press on the logistics button, only when it shows one of its three tracking
        // labels, offers a single menu entry for editing that carrier's query URL. The dialog_list
        // listener recognizes the entry by the words it contains.
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.wuliuBtn) {
                TextView tv = (TextView) view;
                String str = tv.getText().toString().trim();
                if(str.equals("网页追踪")||str.equals("物流信息")||str.equals("物流追踪")){
                    currentPos=position;
                    Entity_XiaoShouOrder entity_xsOrder = list.get(position);
                    listSelect.clear();
                    edialog=new Edialog();
                    edialog.setName("编辑"+entity_xsOrder.getDb_wuLiu().getLogisticsName()+"查询网址");
                    listSelect.add(edialog);
                    dialog_list.dialogInit(listSelect);
                }
            }
            // Returning true consumes the long-press for every child view, not just the logistics
            // button.
            return true;
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefreshs() {
        // With flag false, a pull-down reloads the first page (empty cursor) from the server; with
        // flag true the refresh indicator just stops.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack("");
        }

    }

    /**
     * list点击事件
     * @param position
     */
    @Override
    public void onItems(int position) {
        // A tap on an unread row marks it read and does not open it; a later tap on the now-read
        // row opens the detail screen.
        Entity_XiaoShouOrder entity_xsOrder = list.get(position);
        //判断单据是否已读
        if (entity_xsOrder.getIfhasread() == 0) {
            entity_xsOrder.setIfhasread(1);
            // The local order gets the user id appended to its comma list of reader ids, e.g. ""
            // becomes the bare id and "5" becomes "5,12" for user 12. The row's display text gets
            // the user name, so the list changes before the server confirms.
            String likestr = "";
            String hasreadtemp = entity_xsOrder.getGeenDao_order().getHasread();
            if (TextUtil.isEmpty(hasreadtemp)) {
                likestr = userid;
            } else {
                likestr = hasreadtemp + "," + userid;
            }
            entity_xsOrder.getGeenDao_order().setHasread(likestr);
            entity_xsOrder.setHasread(entity_xsOrder.getHasread() + "," + username);
            // Redraws at once, before checkYiDuOrder sends the read mark.
            adapter.setNewData(list);
            //订单单据修改已读
            checkYiDuOrder(entity_xsOrder.getGeenDao_order().getId().toString(), position);
        } else {
            //点击跳转查看订单
            if (entity_xsOrder.getIfhasread() == 1) {
                // Only these two sources open the detail screen from a row tap; the screen opens
                // in its "xcg" mode with the whole row as data.
                if (src.equals("xsnq") || src.equals("fenbutype")) {
                    currentPos = position;
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(position);
                    HashMap<String, Object> map = new HashMap<>();
                    String type = "xcg";
                    map.put("src", type);
                    map.put("data", entity_xiaoShouOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                }
            }
        }

    }

    @Override
    public void onLongItems(int position) {

        // Only records the position, which later menu and dialog actions read.
        currentPos=position;



    }

    /**
     * 每个按钮的点击事件
     * @param postion
     * @param view
     */
    @Override
    public void onItemChilds(int postion, View view) {
        // currentPos is set before any branch, since commentHttp, the dialogs and the logistics
        // list below all act on list.get(currentPos).
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(postion);
        currentPos=postion;
        switch (view.getId()) {
            case R.id.youHuoBtn:
                TextView tv = (TextView) view;
                String str = tv.getText().toString();
                //催单
                if (str.equals("催单")) {
                    // The button greys out at once, before the request finishes. The reminder is
                    // posted as a comment whose text is a fixed character sequence.
                    tv.setBackgroundResource(R.color.text_grey);
                    String comment = "\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B";
                    // flag 1 means add. Recipient fields follow the current comment_index, and
                    // both of its cases send empty recipient values here.
                    commentHttp(comment, 1, "", "");
                }
                break;
            //点击取消是否显示订单详情
            case R.id.infoBtn:
                // Showing details first turns the stored reader ids into names through a request;
                // hiding needs no request and only redraws.
                if(!entity_xiaoShouOrder.getVisibleInfo()){
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String hasreadtemp = entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    if(hasreadtemp==null){
                        hasreadtemp="";
                    }
                    // One leading and one trailing comma are stripped so the ids fit an SQL IN
                    // list, e.g. ",12,15," becomes "12,15". A null reader list becomes "".
                    if(hasreadtemp.startsWith(",")){
                        hasreadtemp=hasreadtemp.substring(1,hasreadtemp.length());
                    }
                    if(hasreadtemp.endsWith(",")){
                        hasreadtemp=hasreadtemp.substring(0,hasreadtemp.length()-1);
                    }
                    getOrderById(entity_xiaoShouOrder,hasreadtemp);
                }else{
                    entity_xiaoShouOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }

                break;

            case R.id.qiankuanbtn:
                TextView tvd = (TextView) view;
                String strQianKuan = tvd.getText().toString();
                if (strQianKuan.equals("通过")) {
                    // Approval starts with the conflict check in checkTongGuo, which then runs the
                    // debt check.
                    checkTongGuo(entity_xiaoShouOrder);
                }
                break;
            case R.id.commentImg:
                //评论
                showtype=0;
                // comment_index 1 marks a new top-level comment; setItemPostionClick sets it to 2
                // for replies.
                comment_index = 1;
                showDialogComment("", "", "", "");
                break;
            case R.id.dropBtn:
                //作废订单
                showtype=1;
                // With showtype 1 the input dialog's result goes to dropOrder instead of
                // commentHttp.
                showDialogComment("", "请输入作废原因", "", "");
                break;
            case R.id.wuliuBtn:
                //物流
                ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder.getWuliu_details();
                // The group used is the first whose type is "0"; when none matches, the first
                // group is used.
                int wuliutypecount = wuliu_details.size();
                int newpos = 0;
                for (int i = 0; i < wuliutypecount; i++) {
                    if (wuliu_details.get(i).getType().equals("0")) {
                        newpos = i;
                        break;
                    }
                }
                //保存物流弹框位置
                dialogcurrentPos=newpos;
                //获取物流信息数量
                int wuliudetailcount=wuliu_details.get(newpos).getDetail().size();
                TextView tv1 = (TextView) view;
                String strView = tv1.getText().toString();
                // With one shipment, the tracking screen opens directly with both positions "0".
                // With several, dialog_list3 lists them with their index as id, and dialogtype3
                // records which action the choice triggers.
                if(strView.equals("物流追踪")){
                    if(wuliudetailcount==1){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data", entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                    }else{
                        dialogtype3="1";
                        listSelect.clear();
                        for (int i = 0; i < wuliudetailcount; i++) {
                            edialog = new Edialog();
                            String orderwuliu=wuliu_details.get(newpos).getDetail().get(i).getExpressnum();
                            String logisticsname=wuliu_details.get(newpos).getDetail().get(i).getLogisticsname();
                            edialog.setId(""+i);
                            edialog.setName(logisticsname+"\t\t"+orderwuliu);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                }else if(strView.equals("物流信息")){
                    if(wuliudetailcount==1){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data", entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                    }else{
                        dialogtype3="2";
                        listSelect.clear();
                        for (int i = 0; i < wuliudetailcount; i++) {
                            edialog = new Edialog();
                            String orderwuliu=wuliu_details.get(newpos).getDetail().get(i).getExpressnum();
                            String logisticsname=wuliu_details.get(newpos).getDetail().get(i).getLogisticsname();
                            edialog.setId(""+i);
                            edialog.setName(logisticsname+"\t\t"+orderwuliu);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                }else if(strView.equals("网页追踪")){
                    // The row's carrier may be null; the URL is then empty, and the
                    // single-shipment path stops with a toast.
                    Db_WuLiu db_wuLiu=entity_xiaoShouOrder.getDb_wuLiu();
                    String wururl=db_wuLiu==null?"":db_wuLiu.getUrl();
                    String logisticsName=db_wuLiu==null?"":db_wuLiu.getLogisticsName();
                    if(wuliudetailcount==1){
                        if(TextUtil.isEmpty(wururl)){
                            DialogFactory.showToast(mContext,"该物流没有网址！");
                            return;
                        }
                        String orderwuliu=wuliu_details.get(newpos).getDetail().get(0).getExpressnum();
                        // The tracking number is copied to the clipboard before the carrier page
                        // opens in Activity_Web.
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        cmb.setText(orderwuliu);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("dataurl", wururl);
                        map.put("name",logisticsName);
                        map.put("data", entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
                    }else{
                        // With several shipments the URL check happens only after a shipment is
                        // chosen, against the carrier re-read for that shipment.
                        dialogtype3="3";
                        listSelect.clear();
                        for (int i = 0; i < wuliudetailcount; i++) {
                            edialog = new Edialog();
                            String orderwuliu=wuliu_details.get(newpos).getDetail().get(i).getExpressnum();
                            String logisticsname=wuliu_details.get(newpos).getDetail().get(i).getLogisticsname();
                            edialog.setId(""+i);
                            edialog.setName(logisticsname+"\t\t"+orderwuliu);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }

                }


                break;

        }
    }




    //有备货的数量
    private void checkOutBeiHuoByList(int type) {
        // Uses the same piece-count estimate as handler message 22, but over the row's
        // xiaoqiarray. Type 1 opens the count dialog for outbound (showopop 2), type 2 for self
        // pickup (showopop 3); other values show nothing.
        double cout=0.0;
        for(int i=0;i<list.get(currentPos).getXiaoqiarray().size();i++){
            Entity_Dao_Order_Product product=list.get(currentPos).getXiaoqiarray().get(i);
            String coutall=product.getProductcount();
            for(int j = 0; j<product.getDetail().size(); j++){
                float ji=Float.parseFloat(product.getDetail().get(j).getCount())/Float.parseFloat(coutall);
                cout=cout+ji;
            }

        }
        //判断数量是否为小数
        String cout2=Utils.getPoint2Num(""+Utils.downBigDecimal(cout,2));
        if(cout2.indexOf(".")>0){
            cout2=Utils.getPoint2Num(""+Utils.formatComma0BigDecimal(Math.floor(cout)+1));
        }else{
            cout2=Utils.getPoint2Num(""+Utils.formatComma0BigDecimal(cout));
        }
        if(type==1){
            showopop(2,cout2);
        }else if(type==2){
            showopop(3,cout2);
        }

    }

    /**
     * 缺货单的库存校验
     */
    private void checkOutAllQueHuoByList() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The scan runs on a worker thread, and the request is only made when at least one id was
        // found.
        AppThreadManager.get().start(() -> {
            String stridarray = "";
            //判断list大小
            if (list.size() > 500) {

                // With more than 500 rows only the current row's id is sent, whether or not it has
                // a shortage.
                Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                Db_XsOrder orderbase = entity_xiaoShouOrder.getGeenDao_order();
                stridarray = orderbase.getId() + ",";
            } else {
                for (int i = 0; i < list.size(); i++) {
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(i);
                    Db_XsOrder orderbase = entity_xiaoShouOrder.getGeenDao_order();
                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                    boolean flagQ = false;
                    for (int j = 0; j < xiaoqiarray.size(); j++) {
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> entity_productInfo = xiaoqiarray.get(j).getDetail();
                        for (int k = 0; k < entity_productInfo.size(); k++) {
                            // A row qualifies when any detail of any shortage product is marked
                            // out of stock; both loops stop at the first hit.
                            if (entity_productInfo.get(k).getStartdate().equals("缺货")) {
                                flagQ = true;
                                break;
                            }
                        }
                        if (flagQ) {
                            break;
                        }
                    }
                    if (flagQ) {
                        stridarray += orderbase.getId() + ",";
                    }
                }
            }


            // The id list is built with a trailing comma, e.g. "3,8,", which is cut before
            // sending.
            if (!TextUtil.isEmpty(stridarray) && stridarray.endsWith(",")) {
                checkKuCun(stridarray.substring(0, stridarray.length() - 1));
            }
        });
    }

    /**
     * Posts the order ids for a server stock check. The response is a JSON list of the re-checked
     * orders; each one updates the matching row's state, repair fields and shortage list, sets
     * isxianfa to 0 for state "0" and 1 otherwise, and is saved locally.
     */
    private void checkKuCun(String ids) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);

        requestParams.put("currentusername", username);
        requestParams.put("currentuserid", userid);
        requestParams.put("orderIds", ids);
        requestParams.put("mark", mark);


        RequestCenter.requestRecommand(HttpConstants.CHECK_KUCUNNEW02, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                String type = entity_response.getState();
                String str = (String) entity_response.getData();
                if (type.equals("true")) {
                    Type tt = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();

                    ArrayList<Db_XsOrder> listorder = (ArrayList<Db_XsOrder>) new Gson().fromJson(str, tt);
                    if (listorder.size() != 0) {
                        ArrayList<Db_XsOrder> listORderF = new ArrayList<>();
                        listORderF.clear();
                        // This local flag shadows the field of the same name and records whether
                        // the current row came back in the response.
                        boolean flag = false;
                        for (int i = 0; i < listorder.size(); i++) {
                            Db_XsOrder order = listorder.get(i);
                            if (order.getId().toString().equals(list.get(currentPos).getGeenDao_order().getId().toString())) {
                                flag = true;
                            }
                            for (int j = 0; j < list.size(); j++) {
                                Db_XsOrder scio = list.get(j).getGeenDao_order();
                                if (scio.getId().toString().equals(order.getId().toString())) {
                                    scio.setStateint(order.getStateint());
                                    scio.setRepairusername(order.getRepairusername());
                                    scio.setRepairdate(order.getRepairdate());
                                    scio.setXiaoqiarray(order.getXiaoqiarray());
                                    if(order.getStateint().equals("0")){
                                        list.get(j).setIsxianfa(0);
                                    }else{
                                        list.get(j).setIsxianfa(1);
                                    }

                                    list.get(j).setGeenDao_order(scio);
                                    // Only orders that matched a row are saved, through
                                    // insertXsOrder.
                                    listORderF.add(scio);
                                    break;
                                }
                            }
                        }
                        db_xsOrderDao.insertXsOrder(listORderF);
                        // The current row ends at isxianfa 4 when it was not returned or still has
                        // an out-of-stock detail, and at 0 when it was returned without one.
                        if (flag) {
                            ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
                            boolean flagQ = false;
                            kname:
                            for (int j = 0; j < xiaoqiarray.size(); j++) {
                                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> entity_productInfo = xiaoqiarray.get(j).getDetail();
                                for (int k = 0; k < entity_productInfo.size(); k++) {
                                    if (entity_productInfo.get(k).getStartdate().equals("缺货")) {
                                        flagQ = true;
                                        break kname;
                                    }
                                }
                            }

                            if (flagQ) {
                                list.get(currentPos).setIsxianfa(4);
                            } else {
                                list.get(currentPos).setIsxianfa(0);
                            }

                        } else {
                            list.get(currentPos).setIsxianfa(4);
                        }
                    } else {
                        // An empty response also leaves the current row at 4.
                        list.get(currentPos).setIsxianfa(4);
                    }

                    // The listener is not assumed to run on the main thread, so the dialog and
                    // adapter updates are posted to it.
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(getContext(), dialog);
                        adapter.setNewData(list);
                    });
                } else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * 根据已读用户id获取已读用户名称
     * @param entity_xiaoShouOrder
     * @param hasreadtemp
     */
    private void getOrderById(Entity_XiaoShouOrder entity_xiaoShouOrder,String hasreadtemp) {
        // Builds an IN filter from the normalized reader ids; an empty string gives an empty IN
        // list.
        String whereStr = "where companyid = '" + comid
                + "' and id in ("+hasreadtemp+") ";


        RequestParams requestParams = new RequestParams();
        requestParams.put("currentuserid", userid);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("currentusername", username);
        requestParams.put("tableid", "2");
        requestParams.put("whereStr", whereStr);
        requestParams.put("maxtc", maxtcyh);//用户最大更新时间戳
        requestParams.put("columnStr","GROUP_CONCAT(DISTINCT username) as str1 ");//查询字段
        // Requests one aggregated column from table 2: the distinct user names joined by
        // GROUP_CONCAT. When the helper reports no server result, the same aggregate runs on local
        // Db_User rows.
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams,2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list1) {
                if(b){
                    if(list1!=null){
                        ArrayList<E_Modle> arrayList= (ArrayList<E_Modle>) list1;
                        if(arrayList.size()!=0){
                            String readstr=arrayList.get(0).getStr1();
                            entity_xiaoShouOrder.setHasread(readstr);
                            entity_xiaoShouOrder.setVisibleInfo(true);
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            // Only the row at currentPos is redrawn, so currentPos must still
                            // point at the tapped row when this answer arrives.
                            adapter.setData(currentPos,entity_xiaoShouOrder);
                        });
                    }
                }else{
                    // Local fallback: the row changes only when the query returns a row; otherwise
                    // the loading dialog stays up.
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in ("+hasreadtemp+")";
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    E_Modle equipment1=db_xsOrderDao.getModleBySql1(query);
                    if(equipment1!=null){
                        String readstr=equipment1.getStr1();
                        entity_xiaoShouOrder.setHasread(readstr);
                        entity_xiaoShouOrder.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos,entity_xiaoShouOrder);
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String desStr) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            // An empty list has no cursor, so nothing loads.
            if (list.size() == 0) {
                return;
            }
            //加载数据
            String num = list.get(list.size() - 1).getGeenDao_order().getNum();
            if (loadType == 0) {
                getDataByBase(num);
            } else {
                getHttpBack(num);
            }
        });

    }


    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }
    @Override
    public void initClick() {
        //搜索按钮
        RxView.clicks(vb.searchview.search, this::onClick);
        //列表按钮
        RxView.clicks(vb.text5, this::onClick);
        //搜索框加监听
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));


        // Created once and reused by every row menu.
        dialog_list=new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((id, name) -> {
            if(src.equals("xsnq")||src.equals("xwqs")||src.equals("fenbutype")||src.equals("xyqs")||src.equals("xyth")){
                // Share and print both open ActivityShareByOrder with the row; ftype tells it
                // which of the two to do.
                if(name.equals("分享票据到微信好友")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "fenxiang";
                    map.put("src", src);
                    map.put("ftype", typeStr);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }else if(name.equals("超1日未发出")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "c1ri";
                    map.put("src", typeStr);
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                }else if(name.equals("超2日未发出")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "c2ri";
                    map.put("src", typeStr);
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                }else if(name.equals("超3日未发出")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "c3ri";
                    map.put("src", typeStr);
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                }else if(name.equals("只看未签收")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "xwqs";
                    map.put("src",typeStr);
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                }else if(name.equals("只看已签收")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "xyqs";
                    map.put("src",typeStr);
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                }else if(name.equals("只看已退货")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "xyth";
                    map.put("src",typeStr);
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
                }else if(name.equals("编辑单据")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "bianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                }else if(name.equals("一键加购")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "jiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                }else if(name.equals("打印票据")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "dayin";
                    map.put("src", src);
                    map.put("ftype", typeStr);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }else if(name.equals("隐藏水印")){
                    list.get(currentPos).setIsShowShuiYin(1);
                    adapter.setNewData(list);
                }else if(name.contains("编辑")&&name.contains("查询网址")){
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", entity_xiaoShouOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWangZhi.class, map);
                }
            }else if(src.equals("cg")){
                if(name.equals("分享票据到微信好友")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }
            }else if(src.equals("fhgl")){
                if(name.equals("分享票据到微信好友")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "fenxiang";
                    map.put("src", src);
                    map.put("ftype", typeStr);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }else if(name.equals("打印票据")){
                    HashMap<String, Object> map = new HashMap<>();
                    String typeStr = "dayin";
                    map.put("src", src);
                    map.put("ftype", typeStr);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }
            }else if(src.equals("my")){
                if(name.equals("分享票据到微信好友")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }
            }



        });



        // Its listener does nothing, so choosing an item has no effect.
        dialog_list2=new Dialog_List(mContext,"3");
        dialog_list2.setTitlename("请选择冲突产品");
        dialog_list2.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
            }
        });

        dialog_list3=new Dialog_List(mContext,"3");
        dialog_list3.setTitlename("请选择物流单号");

        // id is the shipment index stored as the Edialog id when the list was filled, parsed back
        // with Integer.parseInt.
        dialog_list3.setDialogSortListListener((id, name) -> {

            //物流追踪
            if(dialogtype3.equals("1")){
                Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);

                //根据保存的id查询数据库最新物流信息
                ArrayList<WuLiu_SendInfo> info = entity_xiaoShouOrder.getWuliu_details();
                WuLiu_SendInfo info1=info.get(dialogcurrentPos);
                String logisticsid=info1.getDetail().get(Integer.parseInt(id)).getLogisticsid();
                // The carrier is re-read from the local database by the chosen shipment's
                // logistics id. When none is found, the row keeps whichever carrier setDataToList
                // stored.
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(logisticsid);
                if(db_wuLiu!=null){
                    entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("dialogpos", dialogcurrentPos+"");
                map.put("pos",id);
                map.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
            }else if(dialogtype3.equals("2")){
                Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                //根据保存的id查询数据库最新物流信息
                ArrayList<WuLiu_SendInfo> info = entity_xiaoShouOrder.getWuliu_details();
                WuLiu_SendInfo info1=info.get(dialogcurrentPos);
                String logisticsid=info1.getDetail().get(Integer.parseInt(id)).getLogisticsid();
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(logisticsid);
                if(db_wuLiu!=null){
                    entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("dialogpos", dialogcurrentPos+"");
                map.put("pos", id);
                map.put("data", entity_xiaoShouOrder);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
            }else if(dialogtype3.equals("3")){
                Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                //根据保存的id查询数据库最新物流信息
                ArrayList<WuLiu_SendInfo> info = entity_xiaoShouOrder.getWuliu_details();
                WuLiu_SendInfo info1=info.get(dialogcurrentPos);
                String logisticsid=info1.getDetail().get(Integer.parseInt(id)).getLogisticsid();
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(logisticsid);
                if(db_wuLiu!=null){
                    entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                }


                String logisticsname=info1.getDetail().get(Integer.parseInt(id)).getLogisticsname();
                // The URL comes from the row's carrier after that refresh.
                String wururl = entity_xiaoShouOrder.getDb_wuLiu().getUrl();

                if (TextUtil.isEmpty(wururl)) {
                    DialogFactory.showToast(mContext, "该物流没有网址！");
                    return;
                }

                // The chosen shipment's number is copied to the clipboard before the web page
                // opens.
                String orderwuliu = info.get(dialogcurrentPos).getDetail().get(Integer.parseInt(id)).getExpressnum();
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                cmb.setText(orderwuliu);
                HashMap<String, Object> map = new HashMap<>();
                map.put("dataurl", wururl);
                map.put("name", logisticsname);
                map.put("data", entity_xiaoShouOrder);
                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
            }

        });
    }



    @Override
    public void initData() {
        kuaidi100_str =  SPUtils.getCompanyInFo(mContext).getKuaidi100_str();
        db_xsOrder=new Db_XsOrder();


        // Missing arguments become "", except state and deptid, which take getString's result as
        // it is.
        Bundle arguments=getArguments();
        if(arguments!=null){

            stateint=arguments.getString("state");
            deptid=arguments.getString("deptid");
            src=TextUtil.isEmpty(arguments.getString("src"))?"":arguments.getString("src");
            ftype=TextUtil.isEmpty(arguments.getString("ftype"))?"":arguments.getString("ftype");

            ywyid=TextUtil.isEmpty(arguments.getString("ywyid"))?"":arguments.getString("ywyid");
            shengids=TextUtil.isEmpty(arguments.getString("shengids"))?"":arguments.getString("shengids");
            startdate=TextUtil.isEmpty(arguments.getString("startdate"))?"":arguments.getString("startdate");
            enddate=TextUtil.isEmpty(arguments.getString("enddate"))?"":arguments.getString("enddate");

        }

        // The my source uses a separate adapter mode; every other source uses xsee.
        if(src.equals("my")){
            adapter.setSrc("my");
        }else{
            adapter.setSrc("xsee");
        }

        db_xsOrder.setDept_id(deptid);
        // For fenbutype the query object gets a fixed state list; the stateint field keeps the
        // argument value, which the filter menu still passes on.
        if(src.equals("fenbutype")){
            db_xsOrder.setStateint("5,9,26");
        }


        if(!TextUtil.isEmpty(ywyid)){
            db_xsOrder.setYwyid(ywyid);
        }

        if(!TextUtil.isEmpty(shengids)){
            db_xsOrder.setProvince(shengids);
        }

        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // On a worker thread, the stored sync record for table 7 is read, and Utils.checkBenDiBiao
        // decides whether the first page comes from local data (loadType 0) or from the server
        // (loadType 1).
        AppThreadManager.get().start(() -> {
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
            boolean bl = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }

            if (bl) {
                loadType = 0;
                //从本地加载数据
                getDataByBase("");

            } else {
                loadType=1;
                getHttpBack("");
            }

            // maxtcfb and maxtcyh are read after the first load has started, so lookups made
            // during that load see their values from before this read.
            Db_BenDi db_benDi2 = db_xsOrderDao.findMcTime(35);
            if (db_benDi2 != null) {
                if (!TextUtil.isEmpty(db_benDi2.getUptimetc())) {
                    maxtcfb = db_benDi2.getUptimetc();
                } else {
                    maxtcfb = "0";
                }
            }


            Db_BenDi db_benDi4 = db_xsOrderDao.findMcTime(2);
            if (db_benDi4 != null) {
                if (!TextUtil.isEmpty(db_benDi4.getUptimetc())) {
                    maxtcyh = db_benDi4.getUptimetc();
                } else {
                    maxtcyh = "0";
                }
            }
        });

    }
    /**把抽取的list存到历史列表里
     *
     * */
    private void setDataToList(ArrayList alists){
        // Converts one page of rows into list items; the caller passes a raw list, and each
        // element is cast to Db_XsOrder.
        listThem.clear();
        // Department ids with no local name go here so that one request can fetch them all; the
        // set drops duplicates.
        Set<String> set=new HashSet<>();
        // The item type selects the adapter layout for every row of the page.
        int type=1;//列表项类型：fhgl为3，cg为2，其余为1
        if(src.equals("fhgl")){
            type=3;
        }else if(src.equals("cg")){
            type=2;
        }
        ArrayList<Entity_XiaoShouOrder> listc=new ArrayList<>();
        String strids="";
        for(int i=0;i<alists.size();i++){
            Entity_XiaoShouOrder entity_xiaoShouOrder=new Entity_XiaoShouOrder();
            Db_XsOrder db_base= (Db_XsOrder) alists.get(i);
            entity_xiaoShouOrder.setGeenDao_order(db_base);
            entity_xiaoShouOrder.setItemType(type);
            entity_xiaoShouOrder.setSrc("");

            // An isywy of "1" is shown as salesperson, anything else as sales manager.
            String userytpe=db_base.getIsywy().equals("1")?"业务员":"销售经理";

            entity_xiaoShouOrder.setYwytype(userytpe);

            // A row counts as read only when the user id equals one of the comma-separated reader
            // ids exactly, e.g. "3,12" matches user 12 but "312" does not.
            String isread="0";
            if(!TextUtil.isEmpty(db_base.getHasread())){
                //判断是否已读的人中是否有当前的人
                String[] hasreads=TextUtil.strToArray(db_base.getHasread(),",");
                for(int k=0;k<hasreads.length;k++){
                    if(hasreads[k].equals(userid)){
                        isread="1";
                        break;
                    }
                }
            }

            if(isread.equals("1")){
                entity_xiaoShouOrder.setIfhasread(1);
            }else{
                entity_xiaoShouOrder.setIfhasread(0);
            }
            //分步状态处理
            if(TextUtil.isEmpty(db_base.getDept_id())||db_base.getDept_id().equals("0")){
                // Empty or "0" department ids are labeled as sales orders. Others are looked up
                // locally, and unknown ones keep that label until getHttpDeptid supplies a name.
                entity_xiaoShouOrder.setFtype("销售开单");
            }else{
                Db_FenBu db_f1=db_xsOrderDao.findFenBuById(Integer.parseInt(db_base.getDept_id()));
                if(db_f1!=null){
                    entity_xiaoShouOrder.setFtype(db_f1.getName());
                }else{
                    entity_xiaoShouOrder.setFtype("销售开单");
                    set.add(db_base.getDept_id());

                    strids+=db_base.getDept_id()+",";
                }
            }

            // Only the first shipment of the first logistics group decides the carrier stored on
            // the row.
            ArrayList<WuLiu_SendInfo> wuliu_sendInfos=entity_xiaoShouOrder.getWuliu_details();
            if(wuliu_sendInfos!=null){
                if(wuliu_sendInfos.size()!=0){
                    //物流那条数据
                    WuLiu_SendInfo wuLiu_sendInfo=wuliu_sendInfos.get(0);
                    if(wuLiu_sendInfo.getDetail().size()!=0){
                        String wuliuid=wuLiu_sendInfo.getDetail().get(0).getLogisticsid();
                        Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(wuliuid);
                        entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                    }

                }
            }
            if(TextUtil.isEmpty(kuaidi100_str)){
                entity_xiaoShouOrder.setKd100str("");
            }else {
                entity_xiaoShouOrder.setKd100str(kuaidi100_str);
            }
            // isxianfa starts at 0. For states "2" and "0" it becomes 1 when the shortage list is
            // absent or when any product detail is marked out of stock.
            entity_xiaoShouOrder.setIsxianfa(0);
            if (db_base.getStateint().equals("2") || db_base.getStateint().equals("0")) {
                if (db_base.getXiaoqiarray() != null) {
                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                    if (xiaoqiarray != null) {
                        // The text is only tested for a trailing comma: each out-of-stock detail
                        // adds an entry ending in one, while a list with no such detail keeps the
                        // opening label and no comma.
                        String strtemp = "缺货:[";
                        for (int p = 0; p < xiaoqiarray.size(); p++) {
                            for (int k = 0; k < xiaoqiarray.get(p).getDetail().size(); k++) {
                                if (xiaoqiarray.get(p).getDetail().get(k).getStartdate().equals("缺货")) {
                                    strtemp += xiaoqiarray.get(p).getProductname() + ":" + xiaoqiarray.get(p).getDetail().get(k).getCountstr() + ",";
                                }
                            }
                        }
                        if (strtemp.endsWith(",")) {
                            strtemp = strtemp.substring(0, strtemp.length() - 1);
                            entity_xiaoShouOrder.setIsxianfa(1);
                        }
                    } else {
                        entity_xiaoShouOrder.setIsxianfa(1);
                    }
                } else {
                    entity_xiaoShouOrder.setIsxianfa(1);
                }
            }
            // The same object goes into listThem and listc, so names set later through listc also
            // show in list once adapterInit has appended listThem.
            listThem.add(entity_xiaoShouOrder);
            listc.add(entity_xiaoShouOrder);
        }
        // strids only signals that some id is unknown. The request sends the set joined with
        // commas, e.g. ids 7, 7, 9 become "7,9" in the set's iteration order.
        if(!TextUtil.isEmpty(strids)&&strids.endsWith(",")){

            String temps = String.join(",",set);
            getHttpDeptid(temps,listc);
        }

    }
    /**
     * 分步状态ids字符串转换成名称字段
     * @param deptids 分步状态id拼接字符串
     * @param listc  订单的列表对象
     */
    private void getHttpDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> listc) {
        // IN filter on the unknown department ids for this company.
        String whereStr = "where comid = '" + comid
                + "' and id in ("+deptids+") ";
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "35");
        requestParams.put("whereStr", whereStr);
        requestParams.put("maxtc", maxtcfb);
        // Asks for table-35 rows with these ids. When the helper reports no server result, the
        // names are read from local Db_FenBu rows instead.
        GetWhereByData.getInstance().getWhereDataByMap(requestParams,35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                if (b) {
                    if (list != null) {
                        if (list != null) {
                            // Each row takes the name of the first department whose id matches its
                            // dept id.
                            for(int i=0;i<listc.size();i++){
                                Entity_XiaoShouOrder entity_xiaoShouOrder=listc.get(i);
                                for(int j=0;j<list.size();j++){
                                    Db_FenBu db_fenBu= (Db_FenBu) list.get(j);
                                    if((""+db_fenBu.getId()).equals(entity_xiaoShouOrder.getGeenDao_order().getDept_id())){
                                        entity_xiaoShouOrder.setFtype(db_fenBu.getName());
                                        break;
                                    }
                                }
                            }
                            // The callback's parameter named list shadows the field, hence the
                            // qualified PatchfbOrder.this.list.
                            mContext.runOnUiThread(() -> adapter.setNewData(PatchfbOrder.this.list));
                        }
                    }

                } else {
                    getDataByDeptid(deptids,listc);
                }
            }
            private void getDataByDeptid( String deptids, ArrayList<Entity_XiaoShouOrder> listc) {
                String sql = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + deptids + ") ";
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                List<Db_FenBu> list1 = db_xsOrderDao.getFenBuBySql(query);

                // An empty local result leaves the placeholder labels and skips the redraw.
                if(list1!=null){
                    if (list1.size() == 0) {
                        return;
                    }

                    for(int i=0;i<list1.size();i++){
                        Db_FenBu db_fenBu= list1.get(i);
                        for(int j=0;j<listc.size();j++){
                            Entity_XiaoShouOrder entity_xiaoShouOrder=listc.get(j);
                            if((""+db_fenBu.getId()).equals(entity_xiaoShouOrder.getGeenDao_order().getDept_id())){
                                entity_xiaoShouOrder.setFtype(db_fenBu.getName());
                            }
                        }
                    }
                    mContext.runOnUiThread(()->{
                        adapter.setNewData(PatchfbOrder.this.list);
                    });
                }
            }

            @Override
            public void ErroResult(String desStr) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    /**从本地拿数据*/
    private void getDataByBase(String num) {

        // Runs synchronously on the calling thread, a worker thread for every caller in this
        // class; only the final UI work is posted to the main thread. num is stored as the paging
        // cursor.
        db_xsOrder.setNum(num);
        String strsql = SqlUtils.GetDateOrderByType(src, comid, db_xsOrder,startdate,enddate,kwStr, 2);
        query = new SimpleSQLiteQuery(strsql);
        List<Db_XsOrder> listo = db_xsOrderDao.getXsOrderBySql(query);
        // Totals are recomputed only for an unfiltered first page; otherwise the previous values
        // remain.
        if (TextUtil.isEmpty(num)&&TextUtil.isEmpty(kwStr)) {
            String moneystr =SqlUtils.GetCountOrderByType(src, comid, db_xsOrder,startdate,enddate);
            SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(moneystr);
            List<E_Modle> list2 = db_xsOrderDao.getXsOrderModleBySql(query1);

            if(list2.size()!=0){
                count_jb=list2.get(0).getCount1();
                allmoney=""+list2.get(0).getAllmoney1();
                moneycj=""+list2.get(0).getAllmoney2();
            }
        }

        // The raw cast hands the Room result to setDataToList, which fills listThem before the UI
        // step below.
        setDataToList((ArrayList) listo);


        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The totals line is only rewritten for a first page.
            if (TextUtil.isEmpty(num)) {
                vb.text2.setText("共:"+count_jb+"张单据\t\t金额:"+Utils.getStringByFolat(allmoney)+"元\t\t厂价:"+Utils.getStringByFolat(moneycj)+"元");
            }

            vb.refrelayout.finishRefresh();//刷新完毕
            adapterInit(num);
        });

    }
    /**从后台获取数据*/
    private void getHttpBack(String num) {
        // The server page uses the same filter as getDataByBase, translated by SqlUtils into a
        // where clause for table 7; dcount is sent as 300.
        db_xsOrder.setNum(num);

        String strsql = SqlUtils.GetWhereOrderByType(src, comid, db_xsOrder,startdate, enddate,kwStr,2);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "7");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", strsql);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams,7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                if (b) {
                    if (list != null) {
                        ArrayList<Db_XsOrder> listo = (ArrayList<Db_XsOrder>) list;
                        setDataToList(listo);

                        // After a server page, later pages are also requested from the server.
                        loadType=1;
                        if (TextUtil.isEmpty(num)&&TextUtil.isEmpty(kwStr)) {
                            getCountBySql();//获取订单金额
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();//刷新完毕
                            adapterInit(num);
                        });

                    }
                } else {
                    //请求错误加载本地数据
                    loadType=0;
                    // The fallback reads the same page locally and switches paging to local data.
                    getDataByBase(num);
                }
            }
            @Override
            public void ErroResult(String desStr) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    /**
     * Asks the server for a count and two money sums in one row, with the same filter as the list.
     */
    private void getCountBySql() {
        String strsql = SqlUtils.GetWhereCountOrderByType(src, comid, db_xsOrder,startdate, enddate);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "7");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", strsql);
        requestParams.put("columnStr","count(*) as count1,sum(allmoney) as allmoney1,sum(money_cj) as allmoney2");//查询字段
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams,7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list1) {
                if(b){
                    if(list1!=null){
                        ArrayList<E_Modle> arrayList= (ArrayList<E_Modle>) list1;
                        if(arrayList!=null&&arrayList.size()>0){
                            count_jb=arrayList.get(0).getCount1();
                            allmoney=""+arrayList.get(0).getAllmoney1();
                            moneycj=""+arrayList.get(0).getAllmoney2();
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:"+count_jb+"张单据\t\t金额:"+Utils.getStringByFolat(allmoney)+"元\t\t厂价:"+Utils.getStringByFolat(moneycj)+"元");
                            });

                        }else{
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:0张单据");
                            });
                        }
                    }
                }else{
                    // Without a server result, the same totals come from local data. An empty
                    // local result still redraws the line with the previous values.
                    String moneystr =SqlUtils.GetCountOrderByType(src, comid, db_xsOrder,startdate,enddate);
                    SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(moneystr);
                    List<E_Modle> list2 = db_xsOrderDao.getXsOrderModleBySql(query1);

                    if(list2.size()!=0){
                        count_jb=list2.get(0).getCount1();
                        allmoney=""+list2.get(0).getAllmoney1();
                        moneycj=""+list2.get(0).getAllmoney2();
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:"+count_jb+"张单据\t\t金额:"+Utils.getStringByFolat(allmoney)+"元\t\t厂价:"+Utils.getStringByFolat(moneycj)+"元");
                        });

                    }else{
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:"+count_jb+"张单据\t\t金额:"+Utils.getStringByFolat(allmoney)+"元\t\t厂价:"+Utils.getStringByFolat(moneycj)+"元");
                        });
                    }
                }
            }
            @Override
            public void ErroResult(String desStr) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    private void adapterInit(String num) {
        // An empty cursor means a first page, which replaces list; later pages are appended.
        if (TextUtil.isEmpty(num)) {
            list.clear();
        }
        if(listThem.size()!=0){
            list.addAll(listThem);
        }

        adapter.setNewData(list);
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else{
            // A page under 15 rows ends load-more, e.g. 12 rows end it and 15 allow another
            // request.
            if(listThem.size()<15){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }

    }

    /**
     * 修改已读状态
     * @param id
     * @param position
     */
    private void checkYiDuOrder(String id,int position) {
        // Posts the read mark for the order. The row was already updated in onItems, so success
        // only saves the returned orders locally; a null or empty result changes nothing.
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("orderid", id);
        requestParams.put("userid", userid);
        RequestCenter.requestRecommand(HttpConstants.HASREAD, requestParams, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response entity_response, String type) {
                if (type.equals("true")) {
                    String str = (String) entity_response.getData();
                    final Type type1 = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> listorder = new Gson().fromJson(str, type1);

                    if (listorder == null) {
                        return;
                    }

                    if (listorder.size() == 0) {
                        return;
                    }

                    db_xsOrderDao.insertXsOrder(listorder);
                } else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }


        });

    }
    /**
     * 在底部弹出编辑框
     */
    private void showPop(View view, String hasstr) {

        // Shows the bottom editor with the given text and places the cursor after the last
        // character when there is any.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(hasstr);
        changeEditPop.requestFocus();

        if (hasstr.length() > 0) {
            changeEditPop.setSelection(hasstr.length());
        }

    }

    /**用户编辑输入框*/
    private void showDialogComment(String edittext,String hint,String toid,String name) {

        // edittext is the initial text and hint the placeholder; toid and name are captured for
        // replies.
        DialogCommentFragment commitmentdialog = new DialogCommentFragment(getContext(),edittext,hint);
        commitmentdialog.showLayoutFragActivity();
        commitmentdialog.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {

            @Override
            public void btnPress(String str) {

                // With comment_index 2 the text goes to the captured user; with 1 it is a
                // top-level comment.
                if(showtype==0){//评论
                    if (comment_index == 1) {
                        commentHttp(str, 1,"" , "");
                    } else if (comment_index == 2) {
                        commentHttp(str, 1, toid, name);
                    }
                }else if(showtype==1) {//作废单据
                    // An empty void reason is rejected and the dialog result ignored; a given
                    // reason gets a prefix before dropOrder.
                    if (TextUtil.isEmpty(str)) {
                        DialogFactory.showDialog(mContext, "请输入作废原因");
                        return;
                    }
                    str = "作废原因:" + str;
                    comment_index = 1;
                    dropOrder(str);
                }

            }

        });
    }

    /**添加评论、删除评论*/
    private void commentHttp(String comment, int flag, String toid, String name) {

        // flag 2 deletes a comment identified by its createdate and sends no content. Any other
        // flag adds one, with recipient fields chosen by comment_index and the text URL-encoded as
        // UTF-8.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_XiaoShouOrder order = list.get(currentPos);

        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("orderid", order.getGeenDao_order().getId().toString());
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        if (flag == 2) {
            requestParams.put("createdate", comment);
        } else {
            if (comment_index == 1) {
                requestParams.put("touserid", "");
                requestParams.put("tousername", "");
            } else if (comment_index == 2) {
                requestParams.put("touserid", toid);
                requestParams.put("tousername", name);
            }

            try {
                requestParams.put("content", URLEncoder.encode(comment, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, requestParams, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response entity_response, String type) {
                if (type.equals("true")) {
                    String str = (String) entity_response.getData();
                    final Type type1 = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> listorder = new Gson().fromJson(str, type1);

                    // The server returns the updated order; it is saved and its reply array
                    // replaces the row's replies.
                    if (listorder != null && listorder.size() != 0) {
                        db_xsOrderDao.insertXsOrder(listorder);
                        Db_XsOrder scorder = listorder.get(0);
                        list.get(currentPos).getGeenDao_order().setReply_array(scorder.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }


            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }

        });
    }

    //点击回复评论
    @Override
    public void setItemPostionClick(int p, int p2) {
        // Tapping one's own reply asks to delete it, identified by its createdate. Tapping anyone
        // else's reply opens a reply dialog addressed to that user. comment_index becomes 2 in
        // both cases.
        comment_index = 2;
        currentPos = p;
        //判断是否是自己的评论
        if (list.get(p).getReplyList().get(p2).getUserid().equals(userid)) {

            Dialog_Center dialogCenter = new Dialog_Center(getContext(), "确定删除吗？");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String strd = list.get(currentPos).getReplyList().get(p2).getCreatedate();
                    commentHttp(strd, 2, "", "");

                }

                @Override
                public void cancel() {

                }
            });
        } else {
            String strname = list.get(p).getReplyList().get(p2).getUsername();
            String strid = list.get(p).getReplyList().get(p2).getUserid();
            showDialogComment("", "回复 " + strname, strid, strname);
        }
    }

    @Override
    public void setOnLongChildClick(int p) {
        currentPos = p;
    }


    /**
     *
     * @param zfreason 作废原因
     */
    private void dropOrder(String zfreason) {
        // The void reason is first added to the row's reply list as a reply with the current time
        // and user, and the whole list is sent as JSON. That entry stays in memory even if the
        // server refuses.
        RequestParams requestParams = new RequestParams();
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isdroping));
        Entity_Public_Reply reply = new Entity_Public_Reply();
        reply.setUserid(userid);
        reply.setTouserid("");
        reply.setTousername("");
        if (!TextUtil.isEmpty(zfreason)) {
            try {
                reply.setContent(URLEncoder.encode(zfreason, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            reply.setContent("");
        }

        reply.setCreatedate(DateUtil.getCurrentTime());
        reply.setUsername(username);
        if (list.get(currentPos).getReplyList() != null) {
            ArrayList<Entity_Public_Reply> listReply = list.get(currentPos).getReplyList();
            listReply.add(reply);
            list.get(currentPos).setReplyList(listReply);

        } else {
            ArrayList<Entity_Public_Reply> listrely = new ArrayList<>();
            listrely.add(reply);
            list.get(currentPos).setReplyList(listrely);
        }

        requestParams.put("comid", comid);
        requestParams.put("userid", userid);
        requestParams.put("currentusername", username);
        // reason carries the plain text, while the reply entry holds it URL-encoded.
        requestParams.put("reason", zfreason);
        requestParams.put("id", list.get(currentPos).getGeenDao_order().getId() + "");
        requestParams.put("zuifeiname", username);

        String strlistRe = new Gson().toJson(list.get(currentPos).getReplyList());

        requestParams.put("replylist", strlistRe);

        requestParams.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response entity_response, String type) {
                if (type.equals("true")) {
                    // On success the local order is marked state "5" with the same reply JSON and
                    // the void user and time, saved on a worker thread, and its row is then
                    // removed on the main thread.
                    AppThreadManager.get().start(() -> {
                        Db_XsOrder order = list.get(currentPos).getGeenDao_order();


                        order.setStateint("5");
                        order.setReply_array(strlistRe);
                        order.setZuofeiname(username);
                        order.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(order);
                        mContext.runOnUiThread(() -> {
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });


                    });
                } else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * 点击搜索框时先弹出软键盘
     */
    public void getSearchHttp() {

        // Opening the search bar sets a hint by source and shows the keyboard. Closing it clears
        // the keyword and reloads the first page from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            if(src.equals("cg")){
                vb.searchview.searchEdit.setHint("请输入单号、产品名称、交库人");
            }else{
                vb.searchview.searchEdit.setHint("请输入单号、客户名称、电话、业务员名称等");
            }

            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack("");
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view) {

            // Dropping every pending message cancels a debounced local search and also any pending
            // message 22, before the server search with the typed keyword.
            handler.removeCallbacksAndMessages(null);
            kwStr=vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack("");
        }
    }

    @Override
    public void searchEditLinisting(String str) {

        // Debounce: each change cancels the pending search and schedules a new one 300 ms later,
        // so typing "a" then "ab" quickly runs one local query for "ab". Unchanged text schedules
        // nothing.
        if(!kwStr.equals(str)){
            kwStr=str;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        }else{
            kwStr=str;
        }

    }

    @Override
    public void lazyLoadData() {

    }



    /**
     * Validates the current row before pick-up. The order detail must be non-empty and agree with
     * the shortage list per checkorderByData; only then are the stock movements fetched.
     */
    private void checkLingHuoByType() {
        Db_XsOrder order = list.get(currentPos).getGeenDao_order();
        ArrayList<Entity_Dao_Order_Product> detailarrayf = list.get(currentPos).getDetailarray();
        ArrayList<Entity_Dao_Order_Product> detailarray1 = list.get(currentPos).getXiaoqiarray();

        if (detailarrayf == null || detailarrayf.size() == 0) {
            showErrorOrder("单号为" + order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            return;
        }
        int resultcheck = checkorderByData(detailarrayf, detailarray1);
        if (resultcheck == 0) {
            //进行网络数据请求
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getKuCunBianDongByOrderId(order, detailarray1);
        } else {
            showErrorOrder("单号为" + order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }


    /**
     * Returns 0 when, for every product present in both lists, the two order counts are equal and
     * each list's detail counts sum to that order count; the first mismatch returns 1. Products
     * found in only one list are not compared. E.g. order count 10 with details 4+6 and 4+5
     * returns 1.
     */
    private int checkorderByData(ArrayList<Entity_Dao_Order_Product> detailarrayf, ArrayList<Entity_Dao_Order_Product> detailarray1) {
        int resultreturn = 0;
        for (int i = 0; i < detailarrayf.size(); i++) {
            Entity_Dao_Order_Product pro11 = detailarrayf.get(i);
            for (int j = 0; j < detailarray1.size(); j++) {
                Entity_Dao_Order_Product pro22 = detailarray1.get(j);

                if (pro11.getProductid().equals(pro22.getProductid())) {
                    int countsum1 = Integer.parseInt(pro11.getOrdercount());
                    int countsum2 = Integer.parseInt(pro22.getOrdercount());
                    if (countsum1 == countsum2) {

                        //加上所有小计得数与ordercount 对比
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail1 = pro11.getDetail();
                        String count = "0";
                        for (int k = 0; k < detail1.size(); k++) {
                            String count1 = detail1.get(k).getCount();
                            count = Utils.add(count, count1);
                        }
                        LogUtil.e("allcount-------------" + count);
                        if (Integer.parseInt(pro11.getOrdercount()) == Integer.parseInt(count)) {

                            //加上所有小计得数与ordercount 对比2
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail2 = pro22.getDetail();
                            String count22 = "0";
                            for (int k = 0; k < detail2.size(); k++) {
                                String count1 = detail2.get(k).getCount();
                                count22 = Utils.add(count22, count1);
                            }
                            LogUtil.e("allcount2-------------" + count22);
                            if (Integer.parseInt(pro11.getOrdercount()) == Integer.parseInt(count22)) {

                            } else {
                                resultreturn = 1;
                                break;
                            }

                        } else {
                            resultreturn = 1;
                            break;
                        }


                    } else {
                        resultreturn = 1;
                        break;
                    }

                }

            }
            if (resultreturn == 1) {
                break;
            }

        }
        return resultreturn;
    }


    /**
     * Posts to the main thread, so worker threads and callbacks can call it; an empty message only
     * closes the loading dialog.
     */
    private void showErrorOrder(final String errormsg) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(errormsg)) {
                DialogFactory.showDialog(mContext, errormsg);
            }
        });


    }

    /**
     * 根据订单id进行库存校验
     */
    private void getKuCunBianDongByOrderId(Db_XsOrder order, ArrayList<Entity_Dao_Order_Product> list) {


        // Fetches table-13 stock-movement rows for this order with type_dj "0", or reads them
        // locally when the helper reports no server result. The parameter list shadows the field
        // and holds the row's shortage products.
        String whereStr = "where comid = '" + comid
                + "' and id_dj = '" + order.getId() + "' and type_dj = '0'";
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "13");
        requestParams.put("maxtc", maxtckcbd);
        requestParams.put("whereStr", whereStr);
        requestParams.put("mark", mark);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams,13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list1) {
                if (b) {
                    if (list1 != null) {
                        setDeTail_linghuo(list1, list, order.getNum());
                    } else {
                        showErrorOrder("单号为" + order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
                    }
                } else {
                    //从本地加载数据
                    String sql = "select * from Db_KcBianDong where comid = '" + comid + "' and id_dj = '" + order.getId() + "' and type_dj = '0'";
                    List<Db_KcBianDong> kclist = db_xsOrderDao.getKcBianDongBySql(new SimpleSQLiteQuery(sql));

                    setDeTail_linghuo(kclist, list, order.getNum());
                }
            }

            @Override
            public void ErroResult(String desStr) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    private void setDeTail_linghuo(List<Db_KcBianDong> kclist, ArrayList<Entity_Dao_Order_Product> list, String num) {
        // There must be exactly one movement row per shortage product; a count mismatch stops with
        // the error dialog.
        if (kclist.size() != list.size()) {
            showErrorOrder("单号为" + num + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            return;
        }


        detail_linghuo = "";
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            Entity_Dao_Order_Product pro11 = list.get(i);
            for (int j = 0; j < kclist.size(); j++) {
                Db_KcBianDong pro22 = kclist.get(j);
                if (pro11.getProductid().equals(pro22.getProductid())) {
                    // Each movement row is read as a map. Fields c1 through c8 must add up to the
                    // order count, and l1 through l72 must add up to minus that count. E.g. order
                    // count 5 passes with a c-sum of 5 and an l-sum of -5, and fails with an l-sum
                    // of -4.
                    Map<String, Object> temp = Utils.objToMap(pro22);
                    String allout = "0";
                    for (int k = 1; k < 9; k++) {
                        allout = Utils.add(allout, temp.get("c" + k).toString());
                    }
                    if (Integer.parseInt(Utils.nullToZero(pro11.getOrdercount())) == Integer.parseInt(allout)) {

                        String allin = "0";
                        for (int k = 1; k < 73; k++) {
                            allin = Utils.add(allin, temp.get("l" + k).toString());
                        }
                        if (Integer.parseInt(Utils.nullToZero(pro11.getOrdercount())) + Integer.parseInt(allin) == 0) {
                            //可领货
                            for (int k = 0; k < pro11.getDetail().size(); k++) {
                                Entity_Dao_Order_Product.Entity_ProductInfo pro = pro11.getDetail().get(k);
                                String clumnid = pro.getColumnid();
                                String detailcount = pro.getCount();
                                // Each detail adds an entry such as "88_2_3," for product 88,
                                // column 2, count 3.
                                detail_linghuo = detail_linghuo + pro11.getProductid() + "_" + clumnid + "_" + detailcount + ",";
                            }
                        } else {
                            flag = true;
                            break; //判断总数是否为零
                        }


                    } else {
                        flag = true;
                        break;
                    }
                }
            }
            if (flag) {
                break;
            }
        }

        if (flag) {
            showErrorOrder("单号为" + num + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            return;
        }


        // Only a non-empty result posts message 22; the trailing comma is cut first.
        if (!TextUtil.isEmpty(detail_linghuo) && detail_linghuo.endsWith(",")) {
            detail_linghuo = detail_linghuo.substring(0, detail_linghuo.length() - 1);
            Message message = new Message();
            message.what = 22;
            handler.sendMessage(message);
        }

    }


    /***
     *
     * @param showtype 显示类型为1领货2出库3自提
     */
    private void showopop(final int showtype,String count) {


        // Asks for the piece count, prefilled with the estimate. The parameter showtype shadows
        // the field of that name.
        DialogPop dialogPop = new DialogPop(mContext, count, "",1,"订单件数","件");
        dialogPop.showLayoutFragActivity();


        dialogPop.setOnDialogFragmentClick(jian -> {
            Utils.toggleInput(mContext);
            dialogPop.dismiss();
            // Empty or zero input is rejected; otherwise showtype picks the request: 1 pick-up, 2
            // outbound, 3 self pickup.
            if(TextUtil.isEmpty(jian)||Float.parseFloat(jian)==0){
                DialogFactory.showDialog(mContext,"件数不能为空且不等于0");
                return;
            }

            Long id = list.get(currentPos).getGeenDao_order().getId();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
            if(showtype==1){
                saveLingHuo(id+"",jian);
            }else if(showtype==2){
                saveChuKu(id+"",jian);
            }else if(showtype==3){
                saveZiTi(id+"",jian);
            }
        });

    }
    /**
     * 领货提交数据
     */
    private void saveLingHuo(String id,String jian) {

        // jian is sent only when given; the state "1" path passes an empty string.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("comid", comid);
        requestParams.put("userid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("detail_linghuo", detail_linghuo);

        //件数不为空时才提交
        if(!TextUtil.isEmpty(jian)){
            requestParams.put("jian", jian);
        }

        RequestCenter.requestRecommand(HttpConstants.BEIHUO, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response entity_response, String type) {
                if (type.equals("true")) {
                    String str = (String) entity_response.getData();
                    final Type type1 = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> listorder = new Gson().fromJson(str, type1);
                    // On success the first returned order is saved and printed with the row's
                    // department label. The row is removed even when nothing was returned, on the
                    // callback's thread, before the redraw.
                    if (listorder.size() != 0) {
                        db_xsOrderDao.insertXsOrder(listorder);
                        checkdayinByType(listorder.get(0),list.get(currentPos).getFtype());

                    }
                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });

                } else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }

        });

    }
    /**
     * 出库提交数据
     */
    private void saveChuKu(String id,String jian) {
        // Same flow as pick-up, but jian and mark are always sent, and nothing is printed.
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("comid", comid);
        requestParams.put("currentusername", username);
        requestParams.put("jian", jian);
        requestParams.put("currentuserid", userid);
        requestParams.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.OUTOFLIBRARY, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response entity_response, String type) {
                if (type.equals("true")) {
                    String str = (String) entity_response.getData();
                    final Type type1 = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> listorder = new Gson().fromJson(str, type1);
                    if (listorder.size() != 0) {
                        db_xsOrderDao.insertXsOrder(listorder);
                    }
                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
                } else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }


            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }

        });

    }


    private void saveZiTi(String id,String jian) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        requestParams.put("comid", comid);
        requestParams.put("currentusername", username);
        requestParams.put("jian", jian);
        requestParams.put("currentuserid", userid);
        requestParams.put("mark", mark);
    }

    private void checkTongGuo(Entity_XiaoShouOrder entity_xiaoShouOrderent) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // On a worker thread, products flagged ischongtu "1" are collected. Any such
                // product leads to the conflict warning, none leads straight to the debt check.
                listSelect.clear();
                for(int i=0;i<entity_xiaoShouOrderent.getDetailarray().size();i++){
                    Entity_Dao_Order_Product product=entity_xiaoShouOrderent.getDetailarray().get(i);
                    if(!TextUtil.isEmpty(product.getIschongtu())){
                        if(product.getIschongtu().equals("1")){
                            edialog=new Edialog();
                            edialog.setId(product.getProductid());
                            edialog.setName(product.getProductname());
                            listSelect.add(edialog);
                        }
                    }
                }
                if(listSelect.size()!=0){
                    showDialogShi(entity_xiaoShouOrderent);
                }else{
                    checkQiankuan(entity_xiaoShouOrderent);
                }
            }
        });

    }
    /**冲突产品提示弹框*/
    private void showDialogShi(Entity_XiaoShouOrder entity_xiaoShouOrderent) {
        // ok continues to the debt check, now from the main thread; cancel opens the order detail
        // screen instead.
        mContext.runOnUiThread(() -> {
            Dialog_TiaoCenter dialog1 = new Dialog_TiaoCenter(mContext, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            dialog1.setOkstr("仍然通过");
            dialog1.setCancelstr("查看详情");
            dialog1.dialog();
            dialog1.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    checkQiankuan(entity_xiaoShouOrderent);

                }
                @Override
                public void cancel() {
                    HashMap<String, Object> map = new HashMap<>();

                    map.put("src", "xcg");
                    map.put("data", entity_xiaoShouOrderent);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);

                }
            });
        });

    }


    /**检验差额*/
    final void checkQiankuan(Entity_XiaoShouOrder entity_xiaoShouOrder){
        // Adds the salesperson's balance and the customer debt, both looked up by the order's
        // ywyid, and compares them plus this order's unpaid amount with the limit from
        // checkQianKuan. edu is passed as "0".
        Db_XsOrder order = entity_xiaoShouOrder.getGeenDao_order();


        //取业务员欠款
        String sumBalance=db_xsOrderDao.getDbBanlceByNos(order.getYwyid());
        //取客户的欠款
        String sumKehu=db_xsOrderDao.queryQianKuanBykeHu(order.getYwyid());
        //取用户月均销售额
        Db_User user = db_xsOrderDao.findUserById(order.getYwyid());
        String saveStr="";
        if(user!=null){
            String monthSale=user.getMoney_yuejun_android();

            String strs=checkQianKuan(monthSale,user.getIsywy().equals("1"),order.getQianfei(), Utils.add(sumBalance,sumKehu), "0");

            saveStr=strs;
        }else{
            // Without a local user record the monthly sales are "0", and the order's own isywy
            // flag picks the rule set.
            String strs = checkQianKuan("0",order.getIsywy().equals("1"),order.getQianfei(), Utils.add(sumBalance,sumKehu),"0");
            saveStr=strs;
        }
        String finalSaveStr = saveStr;
        // The dialog needs the main thread, since this method also runs on a worker thread.
        mContext.runOnUiThread(() -> saveDialog(entity_xiaoShouOrder, finalSaveStr));
    }

    private void saveDialog(Entity_XiaoShouOrder entity_xiaoShouOrder, String saveStr) {
        // A non-empty text shows the over-limit warning; otherwise a plain confirmation. Either ok
        // submits the approval, and cancel does nothing.
        if(!TextUtil.isEmpty(saveStr)){
            Dialog_TiaoCenter tiaoCenter=new Dialog_TiaoCenter(mContext,saveStr);
            tiaoCenter.setCancelstr("返回调整");
            tiaoCenter.setOkstr("仍然通过");
            tiaoCenter.dialog();
            tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {

                }
            });
        }else{
            Dialog_Center dialogCenter = new Dialog_Center(mContext, "确定要通过吗？");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /***
     * 判断欠款
     *
     *
     * **/
    private String checkQianKuan(String monthsale, boolean isywy, String quanfei, String Qiankuanlist, String edu){
        // Company rule set 2 applies to salespeople, set 1 to everyone else.
        String stralert="";
        String qiankuan="0";//欠款金额
        String qiankuancheck="";//欠款上限
        String qiankuanbili="0";//欠款基数
        String  format="";//规则描述
        //取出公司欠款规则
        String str="";
        int rule=-1;
        Db_Com company=SPUtils.getCompanyInFo(mContext);
        if(isywy){
            str=company.getIsable2();
            qiankuanbili=company.getBeishu2();//倍数
            qiankuan=company.getJine2();//金额
        }else{
            str=company.getIsable1();
            qiankuanbili=company.getBeishu1();//倍数
            qiankuan=company.getJine1();//金额
        }
        // Rule code "1" adds the multiple of monthly sales and the fixed amount, "2" takes the
        // larger of the two, "3" the smaller. Any other code sets no limit, so an empty string is
        // returned.
        switch (str){
            case "1":
                rule=0;
                break;
            case "2":
                rule=1;
                break;
            case "3":
                rule=2;
                break;
        }

            // E.g. monthly sales 10000, multiple 2, amount 5000: rule 0 gives 25000, rule 1 gives
            // max(20000, 5000) = 20000, rule 2 gives 5000.
            if(rule==0){
                qiankuancheck=Utils.getStringByFolat(""+(Double.parseDouble(monthsale)*Double.parseDouble(qiankuanbili)+Double.parseDouble(qiankuan)));
                format="月均销售额的"+qiankuanbili+"倍与"+qiankuan+"元之和";

            }else if(rule==1) {
                double check1=Double.parseDouble(monthsale)*Double.parseDouble(qiankuanbili);
                double check2=Double.parseDouble(qiankuan);
                if(check1>check2){
                    qiankuancheck=Utils.getStringByFolat(""+check1);
                }else{
                    qiankuancheck=Utils.getStringByFolat(qiankuan);
                }
                format="月均销售额的"+qiankuanbili+"倍与"+qiankuan+"元中较高的一个";

            }else if(rule==2){
                double check1=Double.parseDouble(monthsale)*Double.parseDouble(qiankuanbili);
                double check2=Double.parseDouble(qiankuan);
                if(check1<check2){
                    qiankuancheck=Utils.getStringByFolat(""+check1);
                }else{
                    qiankuancheck=Utils.getStringByFolat(qiankuan);
                }
                format="月均销售额的"+qiankuanbili+"倍与"+qiankuan+"元中较低的一个";
            }

        //欠款判断
        double cj=Double.parseDouble(Qiankuanlist)-Double.parseDouble(edu)+Double.parseDouble(quanfei);

        //超过欠款上限时给出提示
        if(!TextUtil.isEmpty(qiankuancheck)){
            // cj is the existing debt minus edu plus this order's unpaid amount. E.g. 18000 + 3000
            // = 21000 against a 20000 limit gives a warning that it is 1000 over.
            if(cj>Double.parseDouble(qiankuancheck)){
                stralert="加上本单欠款后该业务员欠款"+Utils.getStringByFolat(""+cj)+"元将超过欠款上限"+Utils.getStringByFolat(""+qiankuancheck)+"元（"+format+"），超过了"+Utils.getStringByFolat(""+(cj-Double.parseDouble(qiankuancheck)))+"元，请注意欠款风险";
            }
        }

        return stralert;
    }
    /**
     * Submits the approval; on success the returned orders are saved and the row leaves the list.
     */
    private void saveTongGuoBtn(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", entity_xiaoShouOrder.getGeenDao_order().getId() + "");
        requestParams.put("comid", comid);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        RequestCenter.requestRecommand(HttpConstants.ADUITORDER, requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response entity_response, String type) {
                if (type.equals("true")) {
                    String str = (String) entity_response.getData();
                    final Type type1 = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> listorder = new Gson().fromJson(str, type1);
                    db_xsOrderDao.insertXsOrder(listorder);
                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
                } else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }

        });
    }


    /**
     * The printer setting is a list of entries split by one separator token. Each entry's fields,
     * split by a second token, are serial, key, name, mobile and a comma list of type_flag_count
     * codes. An entry qualifies through a code starting with 3_1, whose third part is the copy
     * count, e.g. "3_1_2" gives 2.
     */
    private void checkdayinByType(Db_XsOrder db_xsOrder,String ftypes) {
        Db_Com company = SPUtils.getCompanyInFo(mContext);

        String isshow= SPUtils.getParam(mContext,"hidecom","0");
        String printer_str = company.getPrinter_str();//打印机配置字符串

        List<E_DaYin> list1=new ArrayList<>();
        if (!TextUtil.isEmpty(printer_str)) {
            //按分隔符拆分打印机配置
            String[] strshengyuy = TextUtil.strToArray(printer_str,"\\{qiyebao\\:douhao\\/\\}");
            for (int k = 0; k < strshengyuy.length; k++) {
                String[] strshengy1 = TextUtil.strToArray(strshengyuy[k],"\\{qiyebao\\:xiahuaxian\\/\\}");
                String[] strshengtype=TextUtil.strToArray(strshengy1[4],",");
                for(int i=0;i<strshengtype.length;i++){
                    String[] strtype=TextUtil.strToArray(strshengtype[i], "_");
                    if(strtype[0].equals("3")&&strtype[1].equals("1")){
                        E_DaYin e_daYin=new E_DaYin();
                        e_daYin.setSn(strshengy1[0]);
                        e_daYin.setKey(strshengy1[1]);
                        e_daYin.setName(strshengy1[2]);
                        e_daYin.setMobile(strshengy1[3]);
                        e_daYin.setType("3");
                        e_daYin.setCount(strtype[2]);
                        list1.add(e_daYin);
                        break;
                    }
                }
            }

            // Only the first qualifying entry prints.
            if(list1.size()!=0){
                E_DaYin e_daYin=list1.get(0);
                String xsnqMsg="";
                String fhglMsg="";
                // hidecom "0", the default, puts the company name on the slips; any other value
                // prints them without it. Two slips go out, one per layout.
                if(isshow.equals("0")){
                    xsnqMsg= Utils.backMsgByOrder(mContext,db_xsOrder,"xsnq",company.getCompanyname(),ftypes,username);
                    fhglMsg=Utils.backMsgByOrder(mContext,db_xsOrder,"fhgl",company.getCompanyname(),ftypes,username);
                }else{
                    xsnqMsg= Utils.backMsgByOrder(mContext,db_xsOrder,"xsnq","",ftypes,username);
                    fhglMsg=Utils.backMsgByOrder(mContext,db_xsOrder,"fhgl","",ftypes,username);

                }
                setTodayin(e_daYin,xsnqMsg,db_xsOrder,1);
                setTodayin(e_daYin,fhglMsg,db_xsOrder,2);
            }
        }

    }

    /**
     * Signs the print call with an SHA digest of account, key and timestamp from
     * Utils.encryptToSHA, and sends the formatted content with the printer serial and copy count.
     */
    private void setTodayin(E_DaYin e_daYin, String content, Db_XsOrder db_xsOrder, int dialogtypenew)  {

        RequestParams requestParams = new RequestParams();
        String user="printer.account@example.com";
        requestParams.put("user", user);
        String stime= DateUtil.timeStamp();
        requestParams.put("stime", stime);
        String UKEY= "YOUR_PRINTER_UKEY";
        String pastr=user+UKEY+stime;
        String sigstr=Utils.encryptToSHA(pastr);
        requestParams.put("sig", sigstr);
        requestParams.put("apiname", "Open_printMsg");
        requestParams.put("sn",e_daYin.getSn());
        String times=e_daYin.getCount();
        requestParams.put("times", times);
        requestParams.put("content", content);
        LogUtil.e("content---"+content);
        RequestCenter.postRequest("http://api.feieyun.cn/Api/Open/", requestParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Only the second slip's answer is checked: ret "0" logs the print as an order
                // reply, anything else shows the service message.
                if(dialogtypenew==2){
                    E_DaYinBack e_daYinBack= (E_DaYinBack) responseObj;
                    if(e_daYinBack.getRet().equals("0")){
                        String finalStr2 = "打印票据:"+"本人已操作云打印";
                        setDaYinLog(finalStr2,db_xsOrder.getId()+"");
                    }else{
                        String finalStr2 = e_daYinBack.getMsg();
                        //打印失败
                        DialogFactory.dialogDismiss(mContext,dialog);
                        DialogFactory.showDialog(mContext,"打印失败,请截图联系管理员-"+finalStr2);
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }


        }, E_DaYinBack.class);

    }

    /**
     * Logs the print as a reply with no recipient, through the same endpoint as comments, then
     * saves the returned order.
     */
    private void setDaYinLog(String content, String orderid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("orderid", orderid);
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("touserid", "");
        requestParams.put("tousername", "");
        try {
            requestParams.put("content", URLEncoder.encode(content, "Utf-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, requestParams, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response entity_response, String type) {
                if (type.equals("true")) {
                    String str = (String) entity_response.getData();
                    final Type type1 = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> listorder = new Gson().fromJson(str, type1);

                    if (listorder != null && listorder.size() != 0) {
                        db_xsOrderDao.insertXsOrder(listorder);
                    }

                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(entity_response.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

                showErrorView(dialog);
            }

        });
    }


    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);

        // After an edit, the matching row is replaced when its state is unchanged, and removed
        // when the state differs.
        if(eventMsg.code== MsgCode.BIANJICHENGGONG){
            Entity_XiaoShouOrder entity_xiaoShouOrder1= (Entity_XiaoShouOrder) eventMsg.obj;


            for(int i=0;i<list.size();i++){

                String orderstr1=entity_xiaoShouOrder1.getGeenDao_order().getId()+"";
                String orderstr2=list.get(i).getGeenDao_order().getId()+"";
                if(orderstr1.equals(orderstr2)){
                    if(list.get(i).getGeenDao_order().getStateint().equals(entity_xiaoShouOrder1.getGeenDao_order().getStateint())){
                        list.set(i,entity_xiaoShouOrder1);
                    }else{
                        list.remove(i);
                    }
                    break;
                }

            }
            adapter.setNewData(list);
        }else if(eventMsg.code== MsgCode.LUDANCHENGGONG){


            List<Db_XsOrder> listover= (List<Db_XsOrder>) eventMsg.obj;
            for(int j=0;j<listover.size();j++){
                for(int k=0;k<list.size();k++){
                    String orderstr1=listover.get(j).getId()+"";
                    String orderstr2=list.get(k).getGeenDao_order().getId()+"";
                    if(orderstr1.equals(orderstr2)){
                        list.remove(list.get(k));
                    }
                }
            }
            adapter.setNewData(list);
        }



    }

    /*
     * 点击日期控件进行的操作
     * */

    public void setNewTimes(String st, String end) {
        // A new date range stores both bounds and reloads the first page from the server under a
        // loading dialog.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        startdate=st;
        enddate=end;

        getHttpBack("");

    }
}
