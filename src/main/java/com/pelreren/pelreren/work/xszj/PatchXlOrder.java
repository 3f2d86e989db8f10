/*
 * Shows a pageable, pull-to-refresh list of sales orders and runs the follow-up actions on them:
 * marking as read, commenting, voiding, logistics tracking, stock picking, outbound and approval.
 * initData picks the starting source from the local sync record for table 7: getDataByBase queries
 * the local Room tables, and getHttpBack queries the server through GetWhereByData, falling back
 * to the local query when the server path reports failure. Both paths feed setDataToList, which
 * fills listThem with one page, and then adapterInit, which merges that page into list, the
 * adapter's backing list. Taps, long presses and menu choices first store the row index in
 * currentPos; the network callbacks that follow read currentPos and list when they return. The
 * handler debounces keyword searches (message 21) and, once the stock-change records pass
 * validation, confirms picking (message 22).
 */
package com.pelreren.pelreren.work.xszj;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.xsnq.ActivityBianJiOrder;
import com.pelreren.pelreren.work.xsnq.ActivityOrderByXsnq;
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
 * Fragment bound to BaserecymentBinding. It acts as the adapter's position and long-child
 * listener, the search text listener and the click listener for the search views.
 */
public class PatchXlOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {
    /**
     * Screen source key taken from the fragment arguments. It chooses the long-press menu set, the
     * row item type and the SQL that SqlUtils builds; values compared in this class include xsnq,
     * xwqs, xyqs, xyth, cg, fhgl, my and the three xlby* keys.
     */
    private String src = "";
    private String ids = "";
    private String deptid = "";
    private String startdate = "";
    private String enddate = "";
    private String ywyid = "";
    /**
     * Current search keyword. An empty value also turns on the summary totals query for page 0 in
     * both load paths.
     */
    private String kwStr="";
    /**
     * Server sync marker for table 7 (orders), read from the local Db_BenDi row with findMcTime(7)
     * and sent as "maxtc" with every order and count request.
     */
    private String maxtc = "0";
    /**
     * Sync marker sent with the table 13 stock-change query; no code in this class assigns it
     * after this initializer.
     */
    private String maxtckcbd = "0";
    /**
     * Sync marker for table 35 (departments), loaded from findMcTime(35) in initData and sent by
     * getHttpDeptid.
     */
    private String maxtcfb = "0";
    /**
     * Freight share of the total amount as a percentage string, computed as allmoney2 / allmoney1
     * * 100, e.g. freight 50 over total 2000 gives 2.5; it is "0" when the total is zero, so the
     * division is skipped.
     */
    private String yfbili = "";
    /**
     * Sync marker for table 2, loaded from findMcTime(2) and sent with the reader-name lookup in
     * getOrderById.
     */
    private String maxtcyh = "0";

    private Adapter_Order adapter;
    /**
     * Filter values handed to SqlUtils.GetXsOrderBySrcType: comid, ids, startdate, enddate and
     * deptid, plus a sixth sales-volume flag after a DINGDANXIAOLIANGCHANGE event. It stays null
     * for sources other than the three xlby* keys.
     */
    private String[] mores;
    /**
     * Picking detail that setDeTail_linghuo builds as comma-joined "productid_columnid_count"
     * items and that saveLingHuo sends to the server.
     */
    private String detail_linghuo = "";
    /**
     * Total amount and freight sum from the last summary query, shown in the text2 header after
     * formatting.
     */
    private String allmoney = "";
    private String allmoney2 = "";

    private PopupWindow popupWindow;
    private EditText changeEditPop;

    /**
     * listThem holds only the page just loaded and is cleared by each setDataToList call; list is
     * everything currently shown and is the same instance the adapter was built with.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    /**
     * currentPage is the page being loaded. adapterInit sets nextPage to currentPage + 1, and
     * onLoads requests nextPage.
     */
    private int currentPage = 0;
    /**
     * Index in list of the row last tapped or long-pressed. Dialogs and network callbacks read it
     * when they finish, not when they were started.
     */
    private int currentPos = 0;
    private int nextPage = 0;
    private int loadType = 0;//0本地加载，1网络加载
    private int dialogtype = 0;
    /**
     * Mode of the shared comment dialog: 0 posts a reply, 1 asks for a void reason and calls
     * dropOrder.
     */
    private int showtype=0;
    /**
     * Reply target: 1 replies to the order itself, 2 replies to a specific commenter whose id and
     * name are passed along.
     */
    private int comment_index=0;
    /**
     * Index in the row's wuliu_details of the shipment group used by the tracking-number chooser;
     * it is set before dialog_list3 opens.
     */
    private int dialogcurrentPos = 0;
    private Dialog dialog;
    /**
     * State code "1001", forwarded to the order screens opened from the menu and to the local
     * count query.
     */
    private String stateint = "1001";
    /**
     * Document count from the last summary query, as text.
     */
    private String count_jb="";
    /**
     * When true, pull-to-refresh only stops the animation and does not reload.
     */
    private boolean flag = false;


    private SimpleSQLiteQuery query;
    private int statistical_type;
    /**
     * Company courier-query string copied into each row by setDataToList; an empty string is
     * stored when it is absent.
     */
    private String kuaidi100_str = "";

    /**
     * Voids the order at currentPos. The reason is appended to the row's reply list first,
     * creating the list when it is null. The whole list is then sent as JSON with the ZUOFEIORDER
     * request. Only a "true" state marks the order voided locally.
     */
    private void dropOrder(String reason){
        final RequestParams params = new RequestParams();
        dialog=DialogFactory.loadDialogBlack(mContext,mContext.getString(R.string.isdroping));
        Entity_Public_Reply entity_public_reply = new Entity_Public_Reply();
        entity_public_reply.setUserid(userid);
        entity_public_reply.setTouserid("");
        entity_public_reply.setTousername("");
        // A non-empty reason is stored URL-encoded as UTF-8 in the reply entry, while the "reason"
        // parameter carries it as plain text; if encoding throws, the entry's content is left
        // unset.
        if(!TextUtil.isEmpty(reason)){
            try {
                entity_public_reply.setContent(URLEncoder.encode(reason, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            entity_public_reply.setContent("");
        }
        entity_public_reply.setCreatedate(DateUtil.getCurrentTime());
        entity_public_reply.setUsername(username);
        if (list.get(currentPos).getReplyList() != null) {
            ArrayList<Entity_Public_Reply> entity_public_replies = list.get(currentPos).getReplyList();
            entity_public_replies.add(entity_public_reply);
            list.get(currentPos).setReplyList(entity_public_replies);
        } else {
            ArrayList<Entity_Public_Reply> entity_public_replies = new ArrayList<>();
            entity_public_replies.add(entity_public_reply);
            list.get(currentPos).setReplyList(entity_public_replies);
        }

        params.put("comid", comid);
        params.put("userid", userid);
        params.put("currentusername", username);
        params.put("reason", reason);
        params.put("id", "" + list.get(currentPos).getGeenDao_order().getId());
        params.put("zuifeiname", username);
        Gson gson=new Gson();
        // The serialized replies are captured once, so the same JSON is sent to the server and
        // saved as reply_array in the local order after success.
        String str = gson.toJson(list.get(currentPos).getReplyList());
        params.put("replylist", str);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                setResultByState(entity_response, state);
            }
            private void setResultByState(Entity_Response<String> response, String state) {

                if (state.equals("true")) {
                    // The Room update runs on a worker thread. The voided order gets state "5",
                    // the reply JSON, the voider's name and the time. The row is then removed and
                    // the dialog closed back on the UI thread.
                    AppThreadManager.get().start(() -> {
                        Db_XsOrder geenDao_order = list.get(currentPos).getGeenDao_order();
                        geenDao_order.setStateint("5");
                        geenDao_order.setReply_array(str);
                        geenDao_order.setZuofeiname(username);
                        geenDao_order.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(geenDao_order);

                        mContext.runOnUiThread(() -> {
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });
                    });

                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    private Dialog_List dialog_list, dialog_list2,dialog_list3;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Registers the refresh layout and RecyclerView with the base class, then builds
        // Adapter_Order over list so that adapter and fragment share one list instance.
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter_Order(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
        // A long press on the logistics button, when its label is one of the three tracking
        // captions, offers a single option to edit that carrier's query URL. The option name is
        // built as "编辑" + carrier + "查询网址". The dialog_list listener recognises it by checking
        // that the name contains both fixed parts. Returning true consumes the long press.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int pos) {
                if (view.getId() == R.id.wuliuBtn) {
                    String textStr = ((TextView) view).getText().toString().trim();
                    if (textStr.equals("网页追踪") || textStr.equals("物流信息") || textStr.equals("物流追踪")) {
                        currentPos = pos;
                        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(pos);
                        listSelect.clear();
                        edialog = new Edialog();
                        edialog.setName("编辑" + entity_xiaoShouOrder.getDb_wuLiu().getLogisticsName() + "查询网址");
                        listSelect.add(edialog);
                        dialog_list.dialogInit(listSelect);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh reloads page 0 from the server unless flag is set.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int pos) {
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(pos);
        if (entity_xiaoShouOrder.getIfhasread() == 0) {
            entity_xiaoShouOrder.setIfhasread(1);
            String hasread_id = entity_xiaoShouOrder.getGeenDao_order().getHasread();
            String hasread = "";
            // Appends the current user id to the comma-separated reader ids, e.g. "" becomes "u1"
            // and "u7" becomes "u7,u1". The display reader names get ",username" appended, and
            // checkYiDuOrder reports the read.
            if (TextUtil.isEmpty(hasread_id)) {
                hasread = userid;
            } else {
                hasread = hasread_id + "," + userid;
            }
            entity_xiaoShouOrder.getGeenDao_order().setHasread(hasread);
            entity_xiaoShouOrder.setHasread(entity_xiaoShouOrder.getHasread() + "," + username);
            adapter.setNewData(list);
            checkYiDuOrder(entity_xiaoShouOrder.getGeenDao_order().getId().toString(), pos);
        } else if (entity_xiaoShouOrder.getIfhasread() == 1) {
            if (src.equals("xsnq")) {
                currentPos = pos;
                Entity_XiaoShouOrder entity_xiaoShouOrder1 = list.get(pos);
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "xcg");
                map.put("data", entity_xiaoShouOrder1);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
            }
        }
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        onLongClickByType();
    }

    private String[] moreArray = {"分享票据到微信好友"};
    private String[] more3Array = {"分享票据到微信好友", "打印票据"};

    /**
     * Builds the long-press menu in listSelect according to src. The xsnq, xwqs, xyqs and xyth
     * sources get share, edit, one-click add purchase and print. fhgl gets share and print. cg and
     * my get share only. Other sources show no menu.
     */
    private void onLongClickByType() {
        if (src.equals("xsnq") || src.equals("xwqs")||src.equals("xyqs")||src.equals("xyth")) {
            String receipt_type = list.get(currentPos).getGeenDao_order().getReceipt_type();
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            edialog = new Edialog();
            edialog.setName("编辑单据");
            listSelect.add(edialog);
            edialog = new Edialog();
            edialog.setName("一键加购");
            listSelect.add(edialog);
            edialog = new Edialog();
            edialog.setName("打印票据");
            listSelect.add(edialog);
            // "Hide watermark" is offered only while the watermark is shown (flag 0) and the
            // receipt type is "1" or "3".
            if (list.get(currentPos).getIsShowShuiYin() == 0&&!TextUtil.isEmpty(receipt_type)&&(receipt_type.equals("1")||receipt_type.equals("3"))) {
                edialog = new Edialog();
                edialog.setName("隐藏水印");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("cg")) {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("fhgl")) {
            listSelect.clear();
            for (int i = 0; i < more3Array.length; i++) {
                edialog = new Edialog();
                edialog.setName(more3Array[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("my")) {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void onItemChilds(int pos, View view) {
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(pos);
        currentPos = pos;
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        switch (view.getId()) {
            // Opens the comment dialog as a plain reply to the order (showtype 0, comment_index
            // 1).
            case R.id.commentImg:
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "", "");
                break;
            case R.id.dzdBtn:
                map.put("src", "kjyskbyywqk");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);
                break;
            // The info button toggles the reader panel. Opening it loads the readers' names first
            // through getOrderById; closing it only hides the panel.
            case R.id.infoBtn:
                if (!entity_xiaoShouOrder.getVisibleInfo()) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String hasread = entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    if (hasread == null) {
                        hasread = "";
                    }
                    // Removes one leading and one trailing comma so the ids form a valid SQL "in
                    // (...)" list, e.g. ",12,15," becomes "12,15".
                    if (hasread.startsWith(",")) {
                        hasread = hasread.substring(1, hasread.length());
                    }
                    if (hasread.endsWith(",")) {
                        hasread = hasread.substring(0, hasread.length() - 1);
                    }
                    getOrderById(entity_xiaoShouOrder, hasread);
                } else {
                    entity_xiaoShouOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            case R.id.lsxsBtn:
                map.put("src", "lsxs");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.wldBtn:
                map.put("src", "wlbyorderids");
                map.put("ids", "" + entity_xiaoShouOrder.getGeenDao_order().getId());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.wuliuBtn:
                // Uses the first shipment group whose type is "0", or index 0 when none is. It
                // needs at least one group with at least one detail. With exactly one tracking
                // number it goes straight to the target screen. Otherwise it lists every number in
                // dialog_list3, with the list index as id, and sets dialogtype3 to tell that
                // dialog's listener what to open.
                ArrayList<WuLiu_SendInfo> ardetail = entity_xiaoShouOrder.getWuliu_details();
                int uppos = 0;//指第一个发货序列号的位置
                for (int i = 0; i < ardetail.size(); i++) {
                    if (ardetail.get(i).getType().equals("0")) {
                        uppos = i;
                        break;
                    }
                }
                dialogcurrentPos = uppos;
                int detailsize = ardetail.get(uppos).getDetail().size();
                // When the order has receipt text, tracking opens whatever the button says;
                // otherwise the button caption decides between tracking ("1"), logistics info
                // ("2") and the carrier web page ("3").
                if (!TextUtil.isEmpty(entity_xiaoShouOrder.getReceiptstr())) {
                    if (detailsize == 1) {
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data", entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                    } else {
                        dialogtype3 = "1";
                        listSelect.clear();
                        for (int i = 0; i < detailsize; i++) {
                            edialog = new Edialog();
                            String expressnum = ardetail.get(uppos).getDetail().get(i).getExpressnum();
                            String logisticsname = ardetail.get(uppos).getDetail().get(i).getLogisticsname();
                            edialog.setId("" + i);
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                } else {
                    TextView tv = (TextView) view;
                    String txt = tv.getText().toString();
                    if (txt.equals("物流追踪")) {
                        if (detailsize == 1) {
                            map.put("dialogpos", "0");
                            map.put("pos", "0");
                            map.put("data", entity_xiaoShouOrder);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                        } else {
                            dialogtype3 = "1";
                            listSelect.clear();
                            for (int i = 0; i < detailsize; i++) {
                                edialog = new Edialog();
                                String expressnum = ardetail.get(uppos).getDetail().get(i).getExpressnum();
                                String logisticsname = ardetail.get(uppos).getDetail().get(i).getLogisticsname();
                                edialog.setId("" + i);
                                edialog.setName(logisticsname + "\t\t" + expressnum);
                                listSelect.add(edialog);
                            }
                            dialog_list3.dialogInit(listSelect);
                        }
                    } else if (txt.equals("物流信息")) {
                        if (detailsize == 1) {
                            map.put("dialogpos", "0");
                            map.put("pos", "0");
                            map.put("data", entity_xiaoShouOrder);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                        } else {
                            dialogtype3 = "2";
                            listSelect.clear();
                            for (int i = 0; i < detailsize; i++) {
                                edialog = new Edialog();
                                String expressnum = ardetail.get(uppos).getDetail().get(i).getExpressnum();
                                String logisticsname = ardetail.get(uppos).getDetail().get(i).getLogisticsname();
                                edialog.setId("" + i);
                                edialog.setName(logisticsname + "\t\t" + expressnum);
                                listSelect.add(edialog);
                            }
                            dialog_list3.dialogInit(listSelect);
                        }
                    } else if (txt.equals("网页追踪")) {
                        String url = entity_xiaoShouOrder.getDb_wuLiu().getUrl();
                        String logisticsName = entity_xiaoShouOrder.getDb_wuLiu().getLogisticsName();
                        if (detailsize == 1) {
                            // The web page path first copies the tracking number to the clipboard,
                            // so it can be pasted into the carrier's site. When the carrier has no
                            // URL it shows a toast instead.
                            if (TextUtil.isEmpty(url)) {
                                DialogFactory.showToast(mContext, "该物流没有网址！");
                            } else {
                                String expressnum = ardetail.get(uppos).getDetail().get(0).getExpressnum();
                                ((ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE)).setText(expressnum);
                                map.put("dataurl", url);
                                map.put("name", logisticsName);
                                map.put("data", entity_xiaoShouOrder);
                                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
                            }
                        } else {
                            dialogtype3 = "3";
                            listSelect.clear();
                            for (int i = 0; i < detailsize; i++) {
                                edialog = new Edialog();
                                String expressnum = ardetail.get(uppos).getDetail().get(i).getExpressnum();
                                String logisticsname = ardetail.get(uppos).getDetail().get(i).getLogisticsname();
                                edialog.setId("" + i);
                                edialog.setName(logisticsname + "\t\t" + expressnum);
                                listSelect.add(edialog);
                            }
                            dialog_list3.dialogInit(listSelect);
                        }
                    }
                }
                break;
            case R.id.xsjlBtn:
                map.put("src", "xsjl");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getYname());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getYwyid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            case R.id.yddBtn:
                map.put("src", "xsee");
                // For orders in state "28" the linked order is found through the copied-order id;
                // otherwise through orderid_ydth.
                if (entity_xiaoShouOrder.getGeenDao_order().getStateint().equals("28")) {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCopyedorderid_ydth());
                } else {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getOrderid_ydth());
                }
                map.put("state", "1001");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
            default:
                break;
        }
    }

    /**
     * Estimates the piece count for the current row from its fulfilled items and opens the count
     * prompt: kind 1 is for outbound (showopop 2) and kind 2 for self-pickup (showopop 3). Each
     * detail contributes count / productcount. A result with a fractional part is rounded up to
     * the next whole number. For example, counts 3 and 2 with productcount 4 give 0.75 + 0.5 =
     * 1.25, which becomes 2.
     */
    private void checkOutBeiHuoByList(int kind) {
        double allcount = 0.0;
        for (int i = 0; i < list.get(currentPos).getXiaoqiarray().size(); i++) {
            Entity_Dao_Order_Product entity_dao_order_product = list.get(currentPos).getXiaoqiarray().get(i);
            String order0 = entity_dao_order_product.getProductcount();
            for (int j = 0; j < entity_dao_order_product.getDetail().size(); j++) {
                double ds = Float.parseFloat(entity_dao_order_product.getDetail().get(j).getCount()) / Float.parseFloat(order0);
                allcount += ds;
            }
        }
        String truemoney = "" + Utils.downBigDecimal(allcount, 2);
        if (Utils.getPoint2Num(truemoney).indexOf(".") > 0) {
            truemoney = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Math.floor(allcount) + 1));
        }else{
            truemoney = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(allcount));
        }
        if(kind==1){
            showopop(2,truemoney);
        }else if(kind==2){
            showopop(3,truemoney);
        }
    }

    /**
     * On a worker thread, collects the ids of orders to recheck against stock and passes them to
     * checkKuCun. With more than 500 rows it sends only the current row's id. Otherwise it sends
     * every row that has at least one detail marked "缺货" (out of stock), e.g. "12,15". If no row
     * qualifies, no request is made.
     */
    private void checkOutAllQueHuoByList() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            String ids = "";
            if (list.size() > 500) {
                Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();
                ids = ids + geenDao_order.getId() + ",";
            } else {
                for (int i = 0; i < list.size(); i++) {
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(i);
                    Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();
                    int isxianfa = 0;
                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                    for (int j = 0; j < xiaoqiarray.size(); j++) {
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = xiaoqiarray.get(j).getDetail();
                        for (int k = 0; k < detail.size(); k++) {
                            if (detail.get(k).getStartdate().equals("缺货")) {
                                isxianfa = 1;
                                break;
                            }
                        }
                        if (isxianfa == 1) {
                            break;
                        }
                    }
                    if (isxianfa == 1) {
                        ids = ids + geenDao_order.getId() + ",";
                    }
                }
            }
            if (!TextUtil.isEmpty(ids)) {
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                checkKuCun(ids);
            }
        });
    }

    /**
     * Sends the order ids to CHECK_KUCUNNEW02. Each order the server returns has its state, repair
     * user and date and fulfilled items copied into the matching row. The row's isxianfa flag
     * becomes 0 when the returned state is "0" and 1 otherwise. The changed orders are then
     * written to the local table in one insert.
     */
    private void checkKuCun(String ids) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);
        params.put("orderIds", ids);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.CHECK_KUCUNNEW02, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;
                String state = response.getState();
                String data = (String) response.getData();
                if (state.equals("true")) {
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<Db_XsOrder> dataList = gson.fromJson(data, listType);
                    if (dataList.size() != 0) {
                        ArrayList<Db_XsOrder> ardata = new ArrayList<>();
                        boolean currentcheck = false;
                        ardata.clear();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getId().toString().equals(list.get(currentPos).getGeenDao_order().getId().toString())) {
                                currentcheck = true;
                            }
                            for (int j = 0; j < list.size(); j++) {
                                Db_XsOrder geenDao_order = list.get(j).getGeenDao_order();
                                if (geenDao_order.getId().toString().equals(dataList.get(i).getId().toString())) {
                                    geenDao_order.setStateint(dataList.get(i).getStateint());
                                    geenDao_order.setRepairusername(dataList.get(i).getRepairusername());
                                    geenDao_order.setRepairdate(dataList.get(i).getRepairdate());
                                    geenDao_order.setXiaoqiarray(dataList.get(i).getXiaoqiarray());
                                    if (dataList.get(i).getStateint().equals("0")) {
                                        list.get(j).setIsxianfa(0);
                                    } else {
                                        list.get(j).setIsxianfa(1);
                                    }
                                    list.get(j).setGeenDao_order(geenDao_order);
                                    ardata.add(geenDao_order);
                                    break;
                                }
                            }
                        }

                        db_xsOrderDao.insertXsOrder(ardata);

                        // The current row gets isxianfa 4 when it is still short of stock or when
                        // the server did not return it; it gets 0 when it came back with no
                        // out-of-stock detail.
                        if (currentcheck) {//说明有点击详情的单号
                            ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
                            boolean isxianfa = false;
                            for (int j = 0; j < xiaoqiarray.size(); j++) {
                                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = xiaoqiarray.get(j).getDetail();
                                for (int k = 0; k < detail.size(); k++) {
                                    if (detail.get(k).getStartdate().equals("缺货")) {
                                        isxianfa = true;
                                        break;
                                    }
                                }
                                if (isxianfa) {
                                    break;
                                }
                            }
                            if (isxianfa) {
                                list.get(currentPos).setIsxianfa(4);
                            } else {
                                list.get(currentPos).setIsxianfa(0);
                            }
                        } else {
                            list.get(currentPos).setIsxianfa(4);
                        }
                    } else {
                        list.get(currentPos).setIsxianfa(4);
                    }

                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(getContext(), dialog);
                        adapter.setNewData(list);
                    });

                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Turns the order's reader ids into display names with GROUP_CONCAT(DISTINCT username). It
     * asks the server first (table 2, limited by comid and the ids). When that path reports
     * failure, it runs the same aggregate on the local Db_User table. A successful server reply
     * with an empty list refreshes the row but leaves the panel hidden.
     */
    private void getOrderById(Entity_XiaoShouOrder entity_xiaoShouOrder, String hasread) {
        String whereStr = "where companyid = '" + comid + "' and id in (" + hasread + ") ";
        final RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("currentusername", username);
        params.put("tableid", "2");
        params.put("whereStr", whereStr);
        params.put("maxtc", maxtcyh);
        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List backlist) {
                if (isSuccess) {
                    if (backlist != null) {
                        ArrayList<E_Modle> aruser = (ArrayList<E_Modle>) backlist;
                        if (backlist.size() != 0) {
                            String hasread_name = aruser.get(0).getStr1();
                            entity_xiaoShouOrder.setHasread(hasread_name);
                            entity_xiaoShouOrder.setVisibleInfo(true);
                        }

                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity_xiaoShouOrder);
                        });

                    }
                } else {
                    // Local fallback; the query runs on the callback's thread, and the dialog is
                    // closed only when a result row comes back.
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in (" + hasread + ")";
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    E_Modle e_modle = db_xsOrderDao.getModleBySql1(query);
                    if (e_modle != null) {
                        String hasread_name = e_modle.getStr1();
                        entity_xiaoShouOrder.setHasread(hasread_name);
                        entity_xiaoShouOrder.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity_xiaoShouOrder);
                        });

                    }
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error, dialog);
            }
        });
    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            if (list.size() != 0) {
                String id = "" + list.get(list.size() - 1).getGeenDao_order().getNum();
                if (loadType == 0) {
                    getDataByBase(nextPage);
                } else {
                    getHttpBack(nextPage);
                }
            }
        });
    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,(unit)->{
            onClick(vb.searchview.search);
        });
        RxView.clicks(vb.text5,(unit)->{
            onClick(vb.text5);
        });
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));

        dialog_list = new Dialog_List(mContext);
        // Menu results are matched by the option's display text, within the same source groups
        // that onLongClickByType uses. Each action acts on list.get(currentPos), so currentPos
        // must still point at the long-pressed row.
        dialog_list.setDialogSortListListener((pos, name) -> {
            if (src.equals("xsnq") || src.equals("xwqs")||src.equals("xyqs")||src.equals("xyth")) {

                if (name.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype","fenxiang");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (name.equals("超1日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c1ri");
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (name.equals("超2日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c2ri");
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (name.equals("超3日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c3ri");
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (name.equals("只看未签收")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xwqs");
                    map.put("state", stateint);
                    map.put("titletime", "全部 "+"未签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                } else if (name.equals("只看已签收")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xyqs");
                    map.put("state", stateint);
                    map.put("titletime", "全部 "+"已签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                }else if(name.equals("只看已退货")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xyth");
                    map.put("state", stateint);
                    map.put("titletime", "全部 "+"已退货");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                } else if (name.equals("编辑单据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "bianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                } else if(name.equals("一键加购")){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "jiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                }else if (name.equals("打印票据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "dayin");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }else if(name.equals("隐藏水印")){
                    // Hides the watermark only in memory for this row; nothing is saved.
                    list.get(currentPos).setIsShowShuiYin(1);
                    adapter.setNewData(list);
                } else if (name.contains("编辑") && name.contains("查询网址")) {
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", entity_xiaoShouOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWangZhi.class, map);
                }
            } else if (src.equals("cg")) {
                if (name.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }
            } else if (src.equals("fhgl")) {
                if (name.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype","fenxiang");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (name.equals("打印票据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype","dayin");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }
            } else if (src.equals("my")) {
                if (name.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                }
            }
        });

        dialog_list2 = new Dialog_List(mContext, "3");
        dialog_list2.setTitlename("请选择冲突产品");
        dialog_list2.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String pos, String name) {
            }
        });

        dialog_list3 = new Dialog_List(mContext, "3");
        dialog_list3.setTitlename("请选择物流单号");
        // pos is the Edialog id, i.e. the tracking-number index within
        // wuliu_details[dialogcurrentPos]. The carrier of the chosen number is loaded from the
        // local table and replaces the row's db_wuLiu when found. Then dialogtype3 decides the
        // screen.
        dialog_list3.setDialogSortListListener((pos, name) -> {
            if (dialogtype3.equals("1")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                ArrayList<WuLiu_SendInfo> ardetail = entity_xiaoShouOrder.getWuliu_details();
                String logisticsid = ardetail.get(dialogcurrentPos).getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("dialogpos", "" + dialogcurrentPos);
                map.put("pos", pos);
                map.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
            } else if (dialogtype3.equals("2")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                ArrayList<WuLiu_SendInfo> ardetail = entity_xiaoShouOrder.getWuliu_details();
                String logisticsid = ardetail.get(dialogcurrentPos).getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("dialogpos", "" + dialogcurrentPos);
                map.put("pos", pos);
                map.put("data", entity_xiaoShouOrder);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
            } else if (dialogtype3.equals("3")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                ArrayList<WuLiu_SendInfo> ardetail = entity_xiaoShouOrder.getWuliu_details();
                WuLiu_SendInfo wuLiu_sendInfo = ardetail.get(dialogcurrentPos);
                String logisticsid = wuLiu_sendInfo.getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                }
                // The URL comes from the row's carrier after the possible replacement above, so
                // picking a number from another carrier checks that carrier's URL.
                String logisticsname = wuLiu_sendInfo.getDetail().get(Integer.parseInt(pos)).getLogisticsname();
                String url = entity_xiaoShouOrder.getDb_wuLiu().getUrl();
                if (TextUtil.isEmpty(url)) {
                    DialogFactory.showToast(mContext, "该物流没有网址！");
                    return;
                }
                String expressnum = ardetail.get(dialogcurrentPos).getDetail().get(Integer.parseInt(pos)).getExpressnum();
                ((ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE)).setText(expressnum);
                HashMap<String, Object> map = new HashMap<>();
                map.put("dataurl", url);
                map.put("name", logisticsname);
                map.put("data", entity_xiaoShouOrder);
                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
            }
        });
    }

    @Override
    public void initData() {
        Db_Com company = SPUtils.getCompanyInFo(mContext);
        kuaidi100_str = company.getKuaidi100_str();
        statistical_type = company.getStatistical_type();
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            deptid = TextUtil.isEmpty(bundle.getString("deptid")) ? "" : bundle.getString("deptid");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }
        adapter.setSrc("xsee");
        if (src.equals("xlbyorder")) {
            mores = new String[]{comid, ids, startdate, enddate, deptid};
        } else if (src.equals("xlbydayorder")) {
            mores = new String[]{comid, ids, startdate, enddate, deptid};
        } else if (src.equals("xlbykhidorder")) {
            mores = new String[]{comid, ids, startdate, enddate, deptid};
        }
        // Utils.checkBenDiBiao decides from the local sync record for table 7 whether to start
        // with local data (loadType 0) or server data (loadType 1). maxtcfb and maxtcyh are read
        // only after that first load call, so a synchronous local load still sees their earlier
        // values.
        AppThreadManager.get().start(() -> {
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
            boolean isgo = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
            if (isgo) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            Db_BenDi db_benDi2 = db_xsOrderDao.findMcTime(35);
            if (db_benDi2 != null) {
                if (!TextUtil.isEmpty(db_benDi2.getUptimetc())) {
                    maxtcfb = db_benDi2.getUptimetc();
                } else {
                    maxtcfb = "0";
                }
            }
            Db_BenDi db_benDi3 = db_xsOrderDao.findMcTime(2);
            if (db_benDi3 != null) {
                if (!TextUtil.isEmpty(db_benDi3.getUptimetc())) {
                    maxtcyh = db_benDi3.getUptimetc();
                } else {
                    maxtcyh = "0";
                }
            }
        });
    }

    /**
     * Selects what dialog_list3 opens for the chosen tracking number: "1" tracking, "2" logistics
     * info, "3" carrier web page.
     */
    private String dialogtype3 = "";

    /**
     * Wraps each Db_XsOrder in an adapter row. It sets item type (3 for fhgl, 2 for cg, 1
     * otherwise), role label, read flag, department name, carrier, courier string and stock flag.
     * The rows go into listThem and into listc. Department ids not found locally are then resolved
     * through getHttpDeptid.
     */
    private void setDataToList(ArrayList<Db_XsOrder> data) {
        listThem.clear();
        Set<String> set = new HashSet<>();
        int itemtype = 1;
        String deptids = "";
        if (src.equals("fhgl")) {
            itemtype = 3;
        } else if (src.equals("cg")) {
            itemtype = 2;
        }
        ArrayList<Entity_XiaoShouOrder> listc = new ArrayList<>();
        listc.clear();
        for (int i = 0; i < data.size(); i++) {
            Entity_XiaoShouOrder entity_xiaoShouOrder = new Entity_XiaoShouOrder();
            Db_XsOrder db_xsOrder = data.get(i);
            entity_xiaoShouOrder.setGeenDao_order(db_xsOrder);
            entity_xiaoShouOrder.setItemType(itemtype);
            entity_xiaoShouOrder.setSrc("");
            entity_xiaoShouOrder.setYwytype(db_xsOrder.getIsywy().equals("1") ? "业务员" : "销售经理");
            String hasread = "0";
            //判断是否已读
            if (!TextUtil.isEmpty(db_xsOrder.getHasread())) {
                String[] arhasread = TextUtil.strToArray(db_xsOrder.getHasread(), ",");
                for (int j = 0; j < arhasread.length; j++) {
                    if (arhasread[j].equals(userid)) {
                        hasread = "1";
                        break;
                    }
                }
            }

            if (hasread.equals("1")) {
                entity_xiaoShouOrder.setIfhasread(1);
            } else {
                entity_xiaoShouOrder.setIfhasread(0);
            }

            // An empty or "0" department means the default label "销售开单". Ids missing from the
            // local Db_FenBu table also get that label for now and are queued in the set, which
            // removes duplicates.
            if (TextUtil.isEmpty(db_xsOrder.getDept_id()) || db_xsOrder.getDept_id().equals("0")) {
                entity_xiaoShouOrder.setFtype("销售开单");
            } else {
                Db_FenBu db_fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(db_xsOrder.getDept_id()));
                if (db_fenBu != null) {
                    entity_xiaoShouOrder.setFtype(db_fenBu.getName());
                } else {
                    entity_xiaoShouOrder.setFtype("销售开单");
                    set.add(db_xsOrder.getDept_id());
                    deptids = deptids + db_xsOrder.getDept_id() + ",";
                }
            }
            // The carrier comes from the first tracking entry of the first shipment group, looked
            // up in the local table.
            ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder.getWuliu_details();
            if (wuliu_details != null && wuliu_details.size() != 0) {
                WuLiu_SendInfo wuLiu_sendInfo = wuliu_details.get(0);
                if (wuLiu_sendInfo.getDetail().size() != 0) {
                    String logisticsid = wuLiu_sendInfo.getDetail().get(0).getLogisticsid();
                    Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                    entity_xiaoShouOrder.setDb_wuLiu(db_wuLiu);
                }
            }
            if (!TextUtil.isEmpty(kuaidi100_str)) {
                entity_xiaoShouOrder.setKd100str(kuaidi100_str);
            } else {
                entity_xiaoShouOrder.setKd100str("");
            }

            // Only orders in state "2" or "0" can be flagged. isxianfa becomes 1 when any
            // fulfilled detail is marked "缺货", or when either fulfilled-item array is null.
            entity_xiaoShouOrder.setIsxianfa(0);
            if (db_xsOrder.getStateint().equals("2") || db_xsOrder.getStateint().equals("0")) {
                if (db_xsOrder.getXiaoqiarray() != null) {
                    ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                    if (xiaoqiarray != null) {
                        String log1 = "缺货:" + "[";
                        for (int j = 0; j < xiaoqiarray.size(); j++) {
                            for (int k = 0; k < xiaoqiarray.get(j).getDetail().size(); k++) {
                                if (xiaoqiarray.get(j).getDetail().get(k).getStartdate().equals("缺货")) {
                                    log1 = log1 + xiaoqiarray.get(j).getProductname() + ":" + xiaoqiarray.get(j).getDetail().get(k).getCountstr() + ",";
                                }
                            }
                        }
                        // log1 ends with a comma only if at least one out-of-stock item was
                        // appended, so the check doubles as the "any shortage" test.
                        if (log1.endsWith(",")) {
                            log1 = log1.substring(0, log1.length() - 1);
                            entity_xiaoShouOrder.setIsxianfa(1);
                        }
                    } else {
                        entity_xiaoShouOrder.setIsxianfa(1);
                    }
                } else {
                    entity_xiaoShouOrder.setIsxianfa(1);
                }
            }
            listThem.add(entity_xiaoShouOrder);
            listc.add(entity_xiaoShouOrder);
        }
        if (!TextUtil.isEmpty(deptids)) {
            if (deptids.endsWith(",")) {
                deptids = deptids.substring(0, deptids.length() - 1);
                String strs = "";
                // The deduplicated set is sent rather than deptids. For example, missing ids 5, 5,
                // 9 give "5,9", in HashSet order.
                strs = String.join(",", set);
                getHttpDeptid(strs, listc);
            }
        }
    }

    /**
     * Resolves department names for rows whose dept_id was not found locally. It queries table 35
     * on the server, or the local Db_FenBu table when the server path fails. The rows in listc are
     * the same objects that adapterInit puts into list, so renaming them and calling setNewData
     * updates the visible rows.
     */
    private void getHttpDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> listc) {
        String whereStr = "where comid = '" + comid + "' and id in (" + deptids + ") ";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "35");
        params.put("whereStr", whereStr);
        params.put("maxtc", maxtcfb);
        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List backlist) {
                if (isSuccess) {
                    if (backlist != null) {
                        ArrayList<Db_FenBu> aftgype = (ArrayList<Db_FenBu>) backlist;
                        if (backlist != null) {
                            for (int i = 0; i < listc.size(); i++) {
                                Entity_XiaoShouOrder entity_xiaoShouOrder = listc.get(i);
                                Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();
                                for (int j = 0; j < aftgype.size(); j++) {
                                    Db_FenBu db_fenBu = aftgype.get(j);
                                    if ((db_fenBu.getId() + "").equals(db_xsOrder.getDept_id())) {
                                        entity_xiaoShouOrder.setFtype(db_fenBu.getName());
                                        break;
                                    }
                                }
                            }
                            adapter.setNewData(list);
                        }
                    }
                } else {
                    getDataByDeptid(deptids, listc);
                }
            }

            // Local fallback with the same id list; the adapter is refreshed on the UI thread only
            // when at least one department is found.
            private void getDataByDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> listc) {
                String sql = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + deptids + ") ";
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                List<Db_FenBu> aftgype = db_xsOrderDao.getFenBuBySql(query);
                if (aftgype != null && aftgype.size() != 0) {
                    for (int i = 0; i < aftgype.size(); i++) {
                        Db_FenBu db_fenBu = aftgype.get(i);
                        for (int j = 0; j < listc.size(); j++) {
                            Entity_XiaoShouOrder entity_xiaoShouOrder = listc.get(j);
                            if ((db_fenBu.getId() + "").equals(entity_xiaoShouOrder.getGeenDao_order().getDept_id())) {
                                entity_xiaoShouOrder.setFtype(db_fenBu.getName());
                            }
                        }
                    }

                    mContext.runOnUiThread(() -> {
                        adapter.setNewData(list);
                    });
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error, dialog);
            }
        });
    }

    /**
     * Loads one page from the local database on the calling thread, which callers keep off the UI
     * thread. Page 0 without a keyword also runs the summary aggregate for the header. After
     * setDataToList, the UI thread closes the dialog, updates the header, stops refresh and merges
     * the page.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        String sql = SqlUtils.GetXsOrderBySrcType(src, 0, "", kwStr, "", mores, page, 0);
        query = new SimpleSQLiteQuery(sql);
        List<Db_XsOrder> data = db_xsOrderDao.getXsOrderBySql(query);
        if (currentPage == 0 && TextUtil.isEmpty(kwStr)) {
            // The summary counts the orders, sums allmoney as the total and sums the three
            // money_chengdan columns as freight; ifnull keeps the sums at 0 when no rows match.
            String sql1 = SqlUtils.GetXsOrderBySrcType(src, 0, "", kwStr, "count(*) as count1," +
                    "ifnull(sum(allmoney),0) as allmoney1,ifnull(sum(money_chengdan0+money_chengdan1+money_chengdan2),0) as allmoney2", mores, page, 0);
            SimpleSQLiteQuery squery1 = new SimpleSQLiteQuery(sql1);
            List<E_Modle> aremodle1 = db_xsOrderDao.getXsOrderModleBySql(squery1);
            if (aremodle1.size() != 0) {
                count_jb = aremodle1.get(0).getCount1() + "";
                allmoney = aremodle1.get(0).getAllmoney1str();
                allmoney2 = aremodle1.get(0).getAllmoney2str();
                if(aremodle1.get(0).getAllmoney1()==0){
                    yfbili="0";
                }else{
                    yfbili=Utils.getStringByFolat(""+aremodle1.get(0).getAllmoney2()/aremodle1.get(0).getAllmoney1()*100);
                }
            }
        }
        setDataToList((ArrayList<Db_XsOrder>) data);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Header format: count, total and freight, then the freight share to one decimal. For
            // example, 12 orders, 2000 total and 50 freight show a share of 2.5%.
            vb.text2.setText("共:" + count_jb + "张单据\t\t金额:" + Utils.getStringByFolat(allmoney) + "元\t\t运费:" + Utils.getStringByFolat(allmoney2)+"元("+Utils.formatCommaxiaoshuBigDecimal(yfbili,1)+"%)");
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }


    //访问网络，并添加数据到list
    private void getHttpBack(int page) {
        currentPage = page;
        String whereStr = SqlUtils.GetXsOrderBySrcType(src, 1, "", kwStr, "", mores, page, 0);
        final RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List backlist) {
                if (isSuccess) {
                    if (backlist != null) {
                        ArrayList<Db_XsOrder> orders = (ArrayList<Db_XsOrder>) backlist;
                        setDataToList(orders);
                        loadType = 1;

                        if (currentPage == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }

                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });

                    }
                } else {
                    loadType = 0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error, dialog);
            }
        });
    }

    /**
     * Fetches the header totals for the current filter from the server as one aggregate row. When
     * the server path reports failure, it runs a local count built by Utils.getCountByType from
     * src and stateint. An empty result shows a count of 0 with no amounts.
     */
    private void getCountBySql(){
        String sql = SqlUtils.GetXsOrderBySrcType(src, 1, "", kwStr, "count(*) as count1," +
                "ifnull(sum(allmoney),0) as allmoney1,ifnull(sum(money_chengdan0+money_chengdan1+money_chengdan2),0) as allmoney2", mores, 0, 0);
        final RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", sql);
        params.put("columnStr", "count(*) as count1,ifnull(sum(allmoney),0) as allmoney1,ifnull(sum(money_chengdan0+money_chengdan1+money_chengdan2),0) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List backlist) {
                if (isSuccess) {
                    if (backlist != null) {
                        ArrayList<E_Modle> aremodle = (ArrayList<E_Modle>) backlist;
                        if (aremodle != null&&aremodle.size()>0) {
                            count_jb = aremodle.get(0).getCount1() + "";
                            allmoney = aremodle.get(0).getAllmoney1str();
                            allmoney2 = aremodle.get(0).getAllmoney2str();
                            if(aremodle.get(0).getAllmoney1()==0){
                                yfbili="0";
                            }else{
                                yfbili=Utils.getStringByFolat(""+aremodle.get(0).getAllmoney2()/aremodle.get(0).getAllmoney1()*100);
                            }
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:" + count_jb + "张单据\t\t金额:" + Utils.getStringByFolat(allmoney) + "元\t\t运费:" + Utils.getStringByFolat(allmoney2)+"元("+Utils.formatCommaxiaoshuBigDecimal(yfbili,1)+"%)");
                            });
                        }else{
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:" + 0 + "张单据");
                            });
                        }
                    }
                } else {
                    String sql = Utils.getCountByType("", comid, src, stateint, "", "", "", "", "", "","");
                    SimpleSQLiteQuery squery = new SimpleSQLiteQuery(sql);
                    List<E_Modle> aremodle = db_xsOrderDao.getXsOrderModleBySql(squery);
                    if (aremodle.size() != 0) {
                        count_jb = aremodle.get(0).getCount1() + "";
                        allmoney = aremodle.get(0).getAllmoney1str();
                        allmoney2 = aremodle.get(0).getAllmoney2str();
                        if(aremodle.get(0).getAllmoney1()==0){
                            yfbili="0";
                        }else{
                            yfbili=Utils.getStringByFolat(""+aremodle.get(0).getAllmoney2()/aremodle.get(0).getAllmoney1()*100);
                        }
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:" + count_jb + "张单据\t\t金额:" + Utils.getStringByFolat(allmoney) + "元\t\t运费:" + Utils.getStringByFolat(allmoney2)+"元("+Utils.formatCommaxiaoshuBigDecimal(yfbili,1)+"%)");
                        });
                    }else{
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:" + 0 + "张单据");
                        });
                    }

                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error, dialog);
            }
        });
    }

    /**
     * Merges listThem into list: page 0 replaces the contents, later pages append. Fewer than 15
     * rows on this page ends load-more; for example, a page of 12 rows stops paging. An empty list
     * shows the empty view.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else if (listThem.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        nextPage = currentPage + 1;
    }

    //标记订单已读
    private void checkYiDuOrder(String id, int pos) {
        final RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", id);
        params.put("userid", userid);
        RequestCenter.requestRecommand(HttpConstants.HASREAD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                setResultByState(entity_response, state);
            }

            private void setResultByState(Entity_Response<String> response, String state) {

                if (state.equals("true")) {
                    String data = response.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_XsOrder> orderdata = gson.fromJson(response.getData(), listType);
                    if (orderdata != null) {
                        if (orderdata.size() != 0) {
                            db_xsOrderDao.insertXsOrder(orderdata);
                        }
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    @SuppressLint({"WrongViewCast", "SetTextI18n"})
    private void showPop(View parent, String pinglun) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(pinglun);
        changeEditPop.requestFocus();
        if (pinglun.length() > 0) {
            changeEditPop.setSelection(pinglun.length());
        }
    }

    /**
     * Opens the comment input. On submit, showtype chooses the action: a reply to the order or to
     * a commenter (via comment_index), or a void, which needs a non-empty reason. The void reason
     * is sent to dropOrder prefixed with "作废原因:".
     */
    private void showDialogComment(String hintStr, String hintThem, String touserid, String tousername) {
        DialogCommentFragment dialog = new DialogCommentFragment(getContext(), hintStr, hintThem);
        dialog.showLayoutFragActivity();
        dialog.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String mark) {
                if(showtype==0){//回复
                    if(comment_index==1){
                        commentHttp(mark, 1, "", "");
                    }else if(comment_index==2){
                        commentHttp(mark, 1, touserid, tousername);
                    }
                }else if(showtype==1){//作废
                    if(TextUtil.isEmpty(mark)){
                        DialogFactory.showDialog(mContext,"请输入作废原因");
                        return;
                    }
                    String mark2="作废原因:"+mark;
                    comment_index=1;
                    dropOrder(mark2);
                }
            }
        });
    }

    /**
     * Adds or deletes a comment on the order at currentPos through DEALREPLY. Type 2 deletes the
     * comment whose createdate is passed as mark; other types post URL-encoded content with
     * reply-target fields chosen by comment_index. On success, the first returned order is saved
     * locally and its reply_array is copied into the row.
     */
    private void commentHttp(String mark, int type, String touserid, String tousername) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
        final RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", entity_xiaoShouOrder.getGeenDao_order().getId().toString());
        params.put("userid", userid);
        params.put("username", username);
        if (type == 2) {
            params.put("createdate", mark);
        } else {
            if(comment_index==1){
                params.put("touserid", "");
                params.put("tousername", "");
            }else if(comment_index==2){
                params.put("touserid", touserid);
                params.put("tousername", tousername);
            }

            try {
                params.put("content", URLEncoder.encode(mark,"Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                setResultByState(entity_response, state);
            }

            private void setResultByState(Entity_Response<String> response, String state) {

                if (state.equals("true")) {
                    String data = response.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_XsOrder> orderdata = gson.fromJson(response.getData(), listType);
                    if (orderdata != null) {
                        if (orderdata.size() != 0) {
                            db_xsOrderDao.insertXsOrder(orderdata);
                            Db_XsOrder xsOrder = orderdata.get(0);
                            list.get(currentPos).getGeenDao_order().setReply_array(xsOrder.getReply_array());
                            adapter.setNewData(list);
                        }
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });

    }

    @Override
    public void setItemPostionClick(int pos, int index) {
        comment_index=2;
        currentPos = pos;
        String userid_them = list.get(pos).getReplyList().get(index).getUserid();
        if (userid_them.equals(userid)) {
            Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定删除吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String createdate = list.get(currentPos).getReplyList().get(index).getCreatedate();
                    commentHttp(createdate, 2, "", "");
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            String name = list.get(pos).getReplyList().get(index).getUsername();
            String userid = list.get(pos).getReplyList().get(index).getUserid();
            showDialogComment("", "回复 " + name, userid, name);
        }
    }

    @Override
    public void setOnLongChildClick(int pos) {
        currentPos = pos;
        LogUtil.e("currentPos-----"+currentPos);
        onLongClickByType();
    }

    /**
     * Toggles the search bar. Opening it shows the keyboard. Closing it clears the keyword and
     * reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if(vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入单号、客户名称、电话、业务员名称等");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else{
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }else if(vb.text5==v){
        }
    }

    /**
     * Handles message 21, a debounced keyword reload from local data on a worker thread, and
     * message 22, the picking confirmation sent by setDeTail_linghuo.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 21:
                    AppThreadManager.get().start(() -> {
                        loadType = 0;
                        getDataByBase(0);
                    });
                    break;
                case 22://领货确认
                    DialogFactory.dialogDismiss(mContext, dialog);
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                    Db_XsOrder data = entity_xiaoShouOrder.getGeenDao_order();
                    // Orders in state "1" are picked after a plain confirmation with no piece
                    // count. Other orders get a piece estimate from their sales items, rounded up
                    // in the same way as checkOutBeiHuoByList, and go through the count prompt.
                    if (data.getStateint().equals("1")) {
                        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要领货吗?");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                saveLingHuo("" + data.getId(), "");
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    } else {
                        double allcount = 0.0;
                        for (int i = 0; i < entity_xiaoShouOrder.getDetailarray().size(); i++) {
                            Entity_Dao_Order_Product entity_dao_order_product = entity_xiaoShouOrder.getDetailarray().get(i);
                            String order0 = entity_dao_order_product.getProductcount();
                            for (int j = 0; j < entity_dao_order_product.getDetail().size(); j++) {
                                double ds = Float.parseFloat(entity_dao_order_product.getDetail().get(j).getCount()) / Float.parseFloat(order0);
                                allcount += ds;
                            }
                        }
                        String truemoney = "" + Utils.downBigDecimal(allcount, 2);
                        if (Utils.getPoint2Num(truemoney).indexOf(".") > 0) {
                            truemoney = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Math.floor(allcount) + 1));
                        }else{
                            truemoney = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(allcount));
                        }

                        showopop(1,truemoney);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void searchEditLinisting(String s) {
        if (!this.kwStr.equals(s)) {//加字或减字
            this.kwStr = s;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            this.kwStr = s;
        }
    }

    /**
     * Entry to picking for the current row. The sales items must be non-empty and consistent with
     * the fulfilled items. Then the order's stock-change records are fetched and checked; any
     * failure shows the data-error message with the order number.
     */
    private void checkLingHuoByType() {
        Db_XsOrder order = list.get(currentPos).getGeenDao_order();
        ArrayList<Entity_Dao_Order_Product> detailarray1 = list.get(currentPos).getDetailarray();
        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
        if (detailarray1 != null && detailarray1.size() != 0) {
            int isload = checkorderByData(detailarray1, xiaoqiarray);
            if (isload == 1) {
                showErrorOrder("单号为" + order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getKuCunBianDongByOrderId(order, xiaoqiarray);
            }
        } else {
            showErrorOrder("单号为" + order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }

    /**
     * 校验销售订单与销齐订单
     */
    private int checkorderByData(ArrayList<Entity_Dao_Order_Product> detailarray, ArrayList<Entity_Dao_Order_Product> xiaoqiarray) {
        int result = 0;
        for (int i = 0; i < detailarray.size(); i++) {
            Entity_Dao_Order_Product entity_dao_order_product = detailarray.get(i);
            for (int j = 0; j < xiaoqiarray.size(); j++) {
                Entity_Dao_Order_Product entity_dao_order_product2 = xiaoqiarray.get(j);
                if (entity_dao_order_product.getProductid().equals(entity_dao_order_product2.getProductid())) {
                    if (Integer.parseInt(entity_dao_order_product.getOrdercount()) == Integer.parseInt(entity_dao_order_product2.getOrdercount())) {
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = entity_dao_order_product.getDetail();
                        String allcount = "0";
                        for (int k = 0; k < detail.size(); k++) {
                            allcount = Utils.add(allcount, detail.get(k).getCount());
                        }
                        LogUtil.e("allcount-------------" + allcount);
                        if (Integer.parseInt(entity_dao_order_product.getOrdercount()) == Integer.parseInt(allcount)) {
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail2 = entity_dao_order_product2.getDetail();
                            String allcount2 = "0";
                            for (int k = 0; k < detail2.size(); k++) {
                                allcount2 = Utils.add(allcount2, detail2.get(k).getCount());
                            }
                            LogUtil.e("allcount2-------------" + allcount2);
                            if (Integer.parseInt(entity_dao_order_product.getOrdercount()) == Integer.parseInt(allcount2)) {
                                continue;
                            } else {
                                result = 1;
                                break;
                            }
                        } else {
                            result = 1;
                            break;
                        }
                    } else {
                        result = 1;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Closes the loading dialog, if any, and shows the message, both on the UI thread, so it can
     * be called from any thread.
     */
    private void showErrorOrder(String msg) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(msg)) {
                DialogFactory.showDialog(mContext, msg);
            }
        });
    }

    /**
     * Loads the stock-change records of type_dj 0 for this order (table 13) from the server, or
     * from the local Db_KcBianDong table when the server path fails. The records are then
     * validated by setDeTail_linghuo. A successful reply with no list counts as bad data.
     */
    private void getKuCunBianDongByOrderId(Db_XsOrder geenDao_order, ArrayList<Entity_Dao_Order_Product> xiaoqiarray) {
        String whereStr = "where comid = '" + comid + "' and id_dj = '" + geenDao_order.getId() + "' and type_dj = '0'";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtckcbd);
        params.put("whereStr", whereStr);
        params.put("mark", mark);
        GetWhereByData.getInstance().getWhereDataByMap(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List backlist) {
                if (isSuccess) {
                    if (backlist != null) {
                        List<Db_KcBianDong> xiaoqiorderpros = backlist;
                        setDeTail_linghuo(xiaoqiorderpros, xiaoqiarray, geenDao_order.getNum());
                    } else {
                        showErrorOrder("单号为" + geenDao_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
                    }
                } else {
                    String sql = "select * from Db_KcBianDong where comid = '" + comid + "' " +
                            "and id_dj = '" + geenDao_order.getId() + "' and type_dj = '0'";
                    SimpleSQLiteQuery squery = new SimpleSQLiteQuery(sql);
                    List<Db_KcBianDong> xiaoqiorderpros = db_xsOrderDao.getKcBianDongBySql(squery);
                    setDeTail_linghuo(xiaoqiorderpros, xiaoqiarray, geenDao_order.getNum());
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {
                showFalseView(error, dialog);
            }
        });
    }

    /**
     * Needs exactly one stock-change record per fulfilled product. Each product's record must pass
     * both sum checks. For example, ordercount 10 needs c1..c8 to add to 10 and l1..l72 to add to
     * -10. Passing products contribute "productid_columnid_count" items. If every product passes,
     * the trailing comma is stripped and message 22 starts the confirmation.
     */
    private void setDeTail_linghuo(List<Db_KcBianDong> xiaoqiorderpros, ArrayList<Entity_Dao_Order_Product> xiaoqiarray, String odernum) {
        if (xiaoqiorderpros.size() == xiaoqiarray.size()) {
            detail_linghuo = "";
            boolean isload = false;
            for (int i = 0; i < xiaoqiarray.size(); i++) {
                Entity_Dao_Order_Product entity_dao_order_product2 = xiaoqiarray.get(i);
                for (int j = 0; j < xiaoqiorderpros.size(); j++) {
                    Db_KcBianDong xiaoqiorderpro = xiaoqiorderpros.get(j);
                    if (entity_dao_order_product2.getProductid().equals(xiaoqiorderpro.getProductid())) {
                        //c1~c8 合计需等于订单数量
                        Map<String, Object> objectMap = Utils.objToMap(xiaoqiorderpro);
                        String allc = "0";
                        for (int k = 1; k < 9; k++) {
                            allc = Utils.add(allc, objectMap.get("c" + k).toString());
                        }
                        if (Integer.parseInt(Utils.nullToZero(entity_dao_order_product2.getOrdercount())) == Integer.parseInt(allc)) {
                            //订单数量与 l1~l72 合计之和需为0
                            String allc2 = "0";
                            for (int k = 1; k < 73; k++) {
                                allc2 = Utils.add(allc2, objectMap.get("l" + k).toString());
                            }
                            if (Integer.parseInt(Utils.nullToZero(entity_dao_order_product2.getOrdercount())) + Integer.parseInt(allc2) == 0) {

                            } else {
                                isload = true;
                                break;
                            }
                        } else {
                            isload = true;
                            break;
                        }
                        for (int k = 0; k < entity_dao_order_product2.getDetail().size(); k++) {
                            Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = entity_dao_order_product2.getDetail().get(k);
                            detail_linghuo = detail_linghuo + entity_dao_order_product2.getProductid() + "_" + entity_productInfo.getColumnid() + "_" + entity_productInfo.getCount() + ",";
                        }
                    }
                }
                if (isload) {
                    break;
                }
            }

            if (isload) {
                showErrorOrder("单号为" + odernum + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                if (!TextUtil.isEmpty(detail_linghuo)) {
                    if (detail_linghuo.endsWith(",")) {
                        detail_linghuo = detail_linghuo.substring(0, detail_linghuo.length() - 1);
                        Message message = new Message();
                        message.what = 22;
                        handler.sendMessage(message);
                    }
                }
            }
        } else {
            showErrorOrder("单号为" + odernum + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }

    /**
     * Asks for the piece count, prefilled with the estimate. The value must be present and
     * non-zero. pos then picks the action for the current row: 1 picking, 2 outbound, 3
     * self-pickup.
     */
    private void showopop(int pos, String allcount){

        DialogPop pop = new DialogPop(mContext, allcount, "", 1, "订单件数", "件");
        pop.showLayoutFragActivity();
        pop.setOnDialogFragmentClick(mark -> {
            Utils.toggleInput(mContext);
            pop.dismiss();
            if (TextUtil.isEmpty(mark) || Float.parseFloat(mark)==0) {
                DialogFactory.showDialog(mContext, "件数不能为空且不等于0");
                return;
            }

            Long id=list.get(currentPos).getGeenDao_order().getId();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
            if (pos==1) {
                saveLingHuo(""+id, mark);
            }else if(pos==2){
                saveChuKu(""+id, mark);
            }else if(pos==3){
                saveZiTi(""+id, mark);
            }

        });
    }

    /**
     * Sends the picking request (BEIHUO) with detail_linghuo and, when given, the piece count. On
     * success it saves the returned orders and prints the first one in the row's department
     * layout. The row is removed from the list even when no order comes back.
     */
    private void saveLingHuo(String id, String mark) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("currentusername", username);
        params.put("detail_linghuo", detail_linghuo);
        if (!TextUtil.isEmpty(mark)) {
            params.put("jian", mark);
        }
        RequestCenter.requestRecommand(HttpConstants.BEIHUO, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                if (state.equals("true")) {
                    String data = (String) entity_response.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_XsOrder> orderdata = gson.fromJson(data, listType);
                    if (orderdata.size() != 0) {
                        db_xsOrderDao.insertXsOrder(orderdata);
                        checkdayinByType(orderdata.get(0), list.get(currentPos).getFtype());
                    }

                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Sends the outbound request with the piece count. On success it saves the returned orders and
     * removes the row at currentPos.
     */
    private void saveChuKu(String id, String jian) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", jian);
        params.put("currentuserid", userid);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.OUTOFLIBRARY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                if (state.equals("true")) {
                    String data = (String) entity_response.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_XsOrder> orderdata = gson.fromJson(data, listType);
                    if (orderdata.size() != 0) {
                        db_xsOrderDao.insertXsOrder(orderdata);
                    }

                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Assembles the self-pickup parameters from the order id, piece count and current user.
     */
    private void saveZiTi(String id, String jian) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", jian);
        params.put("currentuserid", userid);
        params.put("mark", mark);
    }

    //审核通过前检查冲突产品
    private void checkTongGuo(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                listSelect.clear();
                for (int i = 0; i < entity_xiaoShouOrder.getDetailarray().size(); i++) {
                    Entity_Dao_Order_Product entity_dao_order_product = entity_xiaoShouOrder.getDetailarray().get(i);
                    if (!TextUtil.isEmpty(entity_dao_order_product.getIschongtu())) {
                        if (entity_dao_order_product.getIschongtu().equals("1")) {
                            edialog = new Edialog();
                            edialog.setId(entity_dao_order_product.getProductid());
                            edialog.setName(entity_dao_order_product.getProductname());
                            listSelect.add(edialog);
                        }
                    }
                }
                if (listSelect.size() != 0) {
                    showDialogShi(entity_xiaoShouOrder);
                } else {
                    checkQiankuan(entity_xiaoShouOrder);
                }
            }
        });
    }

    /**
     * "Approve anyway" continues to the credit check. "View details" lists the conflicting
     * products collected in listSelect.
     */
    private void showDialogShi(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        mContext.runOnUiThread(() -> {
            Dialog_TiaoCenter dialog_center = new Dialog_TiaoCenter(mContext, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            dialog_center.setOkstr("仍然通过");
            dialog_center.setCancelstr("查看详情");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    checkQiankuan(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {
                    dialog_list2.dialogInit(listSelect);
                }
            });
        });
    }

    /**
     * Works out the salesperson's debt for the credit check. This order's qianfei is the new debt;
     * the local account balance plus the arrears queried by ywyid is the existing debt. Monthly
     * average sales come from Db_User, or "0" with the order's own isywy when the user is not
     * stored. The result is shown by saveDialog on the UI thread.
     */
    final void checkQiankuan(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        Db_XsOrder order = entity_xiaoShouOrder.getGeenDao_order();
        String newbalance = order.getQianfei();
        String accountbanlance = db_xsOrderDao.getDbBanlceByNos(order.getYwyid());
        String salearrears = db_xsOrderDao.queryQianKuanBykeHu(order.getYwyid());
        String customerarrears = salearrears;

        String errorstr = "";

        Db_User db_user = db_xsOrderDao.findUserById(order.getYwyid());
        if (db_user != null) {
            String isywy = db_user.getIsywy();//1是业务员
            String money_yuejun = db_user.getMoney_yuejun_android();
            errorstr = checkQianKuan(money_yuejun, isywy.equals("1"), newbalance, Utils.add(accountbanlance, customerarrears), "0");
        } else {
            String isywy = order.getIsywy();//1是业务员
            errorstr = checkQianKuan("0", isywy.equals("1"), newbalance, Utils.add(accountbanlance, customerarrears), "0");
        }
        String finalErrorstr = errorstr;
        mContext.runOnUiThread(() -> {
            saveDialog(entity_xiaoShouOrder, finalErrorstr);
        });
    }

    /**
     * @param money       业务员月均销售额
     * @param iswhichUser 是否为业务员
     * @param shishou     本单欠款
     * @param yiqiankuan  已欠款
     * @param bili        从欠款中扣减的金额
     */
    private String checkQianKuan(String money, boolean iswhichUser, String shishou, String yiqiankuan, String bili) {
        Db_Com company = SPUtils.getCompanyInFo(mContext);
        String beishu = "", rmb = "", isable = "", title = "", rstring = "";
        if (iswhichUser) {
            isable = company.getIsable2();
            beishu = company.getBeishu2();
            rmb = company.getJine2();
        } else {
            isable = company.getIsable1();
            beishu = company.getBeishu1();
            rmb = company.getJine1();
        }
        int controlIndex = -1;
        switch (isable) {
            case "1"://按比例和人民币之和
                controlIndex = 0;
                break;
            case "2"://按比例和人民币 选其大
                controlIndex = 1;
                break;
            case "3"://按比例和人民币 选其小
                controlIndex = 2;
                break;
            default:
                break;
        }

        double allmoney = 0.0;
        if (controlIndex == 0) {
            rstring = Utils.getStringByFolat((Double.parseDouble(money) * Double.parseDouble(beishu) + Double.parseDouble(rmb)) + "");
            title = "月均销售额的" + beishu + "倍与" + rmb + "元之和";
        } else if (controlIndex == 1) {
            allmoney = Double.parseDouble(money) * Double.parseDouble(beishu);
            if (allmoney > Double.parseDouble(rmb)) {
                rstring = Utils.getStringByFolat(allmoney + "");
            } else {
                rstring = Utils.getStringByFolat(rmb);
            }
            title = "月均销售额的" + beishu + "倍与" + rmb + "元中较高的一个";
        } else if (controlIndex == 2) {
            allmoney = Double.parseDouble(money) * Double.parseDouble(beishu);
            if (allmoney < Double.parseDouble(rmb)) {
                rstring = Utils.getStringByFolat(allmoney + "");
            } else {
                rstring = Utils.getStringByFolat(rmb);
            }
            title = "月均销售额的" + beishu + "倍与" + rmb + "元中较低的一个";
        }

        String errorstr = "";

        double newmoney = Double.parseDouble(shishou) - Double.parseDouble(bili) + Double.parseDouble(yiqiankuan);

        if (!TextUtil.isEmpty(rstring)) {
            if (newmoney > Double.parseDouble(rstring)) {
                errorstr = "加上本单欠款后该业务员欠款" + Utils.getStringByFolat(newmoney + "") + "元将超过欠款上限" + Utils.getStringByFolat(rstring + "") + "元（" + title + "），超过了" +
                        Utils.getStringByFolat((newmoney - Double.parseDouble(rstring)) + "") + "元，请注意欠款风险";
            }
        }
        return errorstr;
    }

    /**
     * A non-empty warning lets the user return and adjust or approve anyway; with no warning, a
     * plain confirmation is shown before approving.
     */
    private void saveDialog(Entity_XiaoShouOrder entity_xiaoShouOrder, String errorstr) {
        if (!TextUtil.isEmpty(errorstr)) {
            Dialog_TiaoCenter dialog_center = new Dialog_TiaoCenter(mContext, errorstr);
            dialog_center.setCancelstr("返回调整");
            dialog_center.setOkstr("仍然通过");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要通过吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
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

    /**
     * Sends the approval request (ADUITORDER) for the order. On success it saves the returned
     * orders locally and removes the row at currentPos.
     */
    private void saveTongGuoBtn(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        final RequestParams params = new RequestParams();
        params.put("id", "" + entity_xiaoShouOrder.getGeenDao_order().getId());
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);

        RequestCenter.requestRecommand(HttpConstants.ADUITORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                if (state.equals("true")) {
                    String data = (String) entity_response.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_XsOrder> orderdata = gson.fromJson(data, listType);
                    db_xsOrderDao.insertXsOrder(orderdata);

                    list.remove(currentPos);
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        adapter.setNewData(list);
                    });

                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Finds the printers enabled for print type "3" in the company's printer_str. Entries and
     * fields are split on the separator tokens. Fields 0 to 3 hold sn, key, name and mobile. Field
     * 4 is a comma list of "type_enabled_copies" triples, and the first matching triple per
     * printer is used. The first such printer prints the order twice: an xsnq ticket and an fhgl
     * ticket. The company name is left out unless hidecom is "0".
     */
    private void checkdayinByType(Db_XsOrder orderdata, String ftype) {
        Db_Com company = SPUtils.getCompanyInFo(mContext);
        String hidecom = SPUtils.getParam(mContext,"hidecom","0");
        String printer_str = company.getPrinter_str();
        List<E_DaYin> ardayin = new ArrayList<>();
        String n="";
        if (!TextUtil.isEmpty(printer_str)) {
            String[] printer_arry = TextUtil.strToArray(printer_str, "\\{qiyebao\\:douhao\\/\\}");
            for (int i = 0; i < printer_arry.length; i++) {
                String[] dayince = TextUtil.strToArray(printer_arry[i], "\\{qiyebao\\:xiahuaxian\\/\\}");
                String[] dayinceDetail = TextUtil.strToArray(dayince[4], ",");
                for (int j = 0; j < dayinceDetail.length; j++) {
                    String[] dayinceDetail1 = TextUtil.strToArray(dayinceDetail[j], "_");
                    if (dayinceDetail1[0].equals("3")) {
                        if (dayinceDetail1[1].equals("1")) {
                            E_DaYin order = new E_DaYin();
                            order.setSn(dayince[0]);
                            order.setKey(dayince[1]);
                            order.setName(dayince[2]);
                            order.setMobile(dayince[3]);
                            order.setType("3");
                            order.setCount(dayinceDetail1[2]);
                            ardayin.add(order);
                            break;
                        }
                    }
                }
            }
            if (ardayin.size() != 0) {
                E_DaYin todayin = ardayin.get(0);
                if (hidecom.equals("0")) {
                    n = Utils.backMsgByOrder(mContext, orderdata, "xsnq", company.getCompanyname(), ftype, username);
                    setTodayin(todayin, n, orderdata,1);

                    n = Utils.backMsgByOrder(mContext, orderdata, "fhgl", company.getCompanyname(), ftype, username);
                    setTodayin(todayin, n, orderdata,2);
                }else{
                    n = Utils.backMsgByOrder(mContext, orderdata, "xsnq", "", ftype, username);
                    setTodayin(todayin, n, orderdata,1);

                    n = Utils.backMsgByOrder(mContext, orderdata, "fhgl", "", ftype, username);
                    setTodayin(todayin, n, orderdata,2);
                }
            }
        }
    }

    /**
     * Posts the ticket text to the cloud printer's HTTP API. The request carries the printer sn,
     * the copy count and a SHA signature from Utils.encryptToSHA over the account, key and
     * timestamp. Only the fhgl ticket (dialogtype 2) checks the reply: ret "0" logs the print as
     * an order comment, and anything else shows the returned message.
     */
    private void setTodayin(E_DaYin todayin, String n, Db_XsOrder orderdata, int dialogtype) {
        final RequestParams params = new RequestParams();
        params.put("user", "printer-user@example.com");
        String stime = DateUtil.timeStamp();
        params.put("stime", stime);
        params.put("sig", Utils.encryptToSHA("printer-user@example.com" + "FEIEYUN_UKEY_PLACEHOLDER" + stime));
        params.put("apiname", "Open_printMsg");
        params.put("sn", todayin.getSn());
        params.put("times", todayin.getCount());
        params.put("content", n);
        LogUtil.e("content---" + n);

        RequestCenter.postRequest("http://api.feieyun.cn/Api/Open/", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                if (dialogtype == 2) {
                    E_DaYinBack daYinBack = (E_DaYinBack) o;
                    if (daYinBack.getRet().equals("0")) {
                        setDaYinLog("打印票据:本人已操作云打印", "" + orderdata.getId());
                    } else {
                        String msg = daYinBack.getMsg();
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "打印失败,请截图联系管理员-" + msg);
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        }, E_DaYinBack.class);
    }

    /**
     * Saves a print note as a comment on the order through DEALREPLY. On success it writes the
     * returned orders locally and closes the loading dialog.
     */
    private void setDaYinLog(String mark, String orderid) {
        final RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", orderid);
        params.put("userid", userid);
        params.put("username", username);
        params.put("touserid", "");
        params.put("tousername", "");
        try {
            params.put("content", URLEncoder.encode(mark,"Utf-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response entity_response = (Entity_Response) o;
                String state = entity_response.getState();
                setResultByState(entity_response, state);
            }

            private void setResultByState(Entity_Response<String> response, String state) {

                if (state.equals("true")) {
                    String data = response.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_XsOrder> dayindata = gson.fromJson(response.getData(), listType);
                    if (dayindata != null) {
                        if (dayindata.size() != 0) {
                            db_xsOrderDao.insertXsOrder(dayindata);
                        }
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.BIANJICHENGGONG) {
            Entity_XiaoShouOrder order = (Entity_XiaoShouOrder) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                if (("" + order.getGeenDao_order().getId()).equals("" + list.get(i).getGeenDao_order().getId())) {
                    if (list.get(i).getGeenDao_order().getStateint().equals(order.getGeenDao_order().getStateint())) {
                        list.set(i, order);
                    } else {
                        list.remove(i);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        } else if (msg.code == MsgCode.LUDANCHENGGONG) {
            List<Db_XsOrder> db_xsOrders = (List<Db_XsOrder>) msg.obj;
            for (int i = 0; i < db_xsOrders.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (("" + db_xsOrders.get(i).getId()).equals("" + list.get(j).getGeenDao_order().getId())) {
                        list.remove(list.get(j));
                    }
                }
            }
            adapter.setNewData(list);
        }else if(msg.code == MsgCode.DINGDANXIAOLIANGCHANGE){//订单销量筛选
            int flag=(Integer)msg.obj;
            mores = new String[]{comid, ids, startdate, enddate, deptid,""+flag};
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Applies a new date range to mores for the three xlby* sources and reloads page 0 from the
     * server.
     */
    public void setNewTime(String startdate,String enddate){
        this.startdate=startdate;
        this.enddate=enddate;
        if (src.equals("xlbyorder")) {
            mores = new String[]{comid, ids, startdate, enddate, deptid};
        } else if (src.equals("xlbydayorder")) {
            mores = new String[]{comid, ids, startdate, enddate, deptid};
        } else if (src.equals("xlbykhidorder")) {
            mores = new String[]{comid, ids, startdate, enddate, deptid};
        }
        dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        getHttpBack(0);
    }
}
