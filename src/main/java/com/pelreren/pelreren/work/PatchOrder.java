/*
 * Lists sales, purchase and shipping orders in a paged RecyclerView and runs the per-row
 * workflows: marking read, comments, voiding, stock checks, pick-up, stock-out, credit approval,
 * freight rules, logistics tracking and cloud printing. Pages come either from the local database,
 * through SQL built by getStringByType, or from the server through GetWhereByData with a where
 * clause built by getHttpBack, which falls back to the local query when the server result is not
 * used. setDataToList turns each page into listThem rows, and adapterInit moves them into list,
 * the adapter's data. The tap handlers set currentPos before opening menus, because menus, dialogs
 * and network callbacks later act on list.get(currentPos) and share the single dialog field for
 * their loading spinner.
 */
package com.pelreren.pelreren.work;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.eone.E_DaYin;
import com.pelreren.pelreren.entity.eone.E_DaYinBack;
import com.pelreren.pelreren.entity.eone.EwlzzModle;
import com.pelreren.pelreren.entity.eone.Ewlzzjson;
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
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cg.ActivityRuKuList;
import com.pelreren.pelreren.work.fhgl.ActivityFhglSee;
import com.pelreren.pelreren.work.fhgl.ActivityLuDan;
import com.pelreren.pelreren.work.fhgl.ActivityShareShInfo;
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.xsnq.ActivityBianJiOrder;
import com.pelreren.pelreren.work.xsnq.ActivityOrderByDswd;
import com.pelreren.pelreren.work.xsnq.ActivityOrderByXsnq;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import com.pelreren.pelreren.work.xsnq.ActivityWlWangZhi;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;
import com.pelreren.pelreren.work.xsnq.ActivityYunFei;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * 销售列表订单页面
 *
 * Order list screen. The long-press menu depends on src, and the handler reacts to message 21
 * (reload) and message 22 (pick-up action on the row at currentPos).
 *
 * This screen lists Entity_XiaoShouOrder rows and handles taps on their child views. It dispatches
 * first by view id, then by the button's label, with src choosing the workflow ("fhgl", "cg",
 * "xsnq").
 *
 * Order list screen whose menus, actions and data source depend on the "src" and "state"
 * arguments. Most actions work on list.get(currentPos), so currentPos must point at the tapped row
 * before any menu opens.
 */
public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {
    /**
     * Rows built from the most recent page. setDataToList clears and refills it on every call,
     * adapterInit appends it to list, and saveYunFei reads its first element after rebuilding a
     * single order.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    /**
     * Backing data of the adapter, passed to Adapter_Order at construction and pushed again with
     * setNewData after each change. currentPos and every menu action index into it, so removing a
     * row shifts the positions of the rows after it.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter;
    /**
     * Order passed in the "data" argument. When set, the screen shows only that order,
     * pull-to-refresh just stops the spinner, and onLoads ends paging at once.
     */
    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private PopupWindow popupWindow;
    //0,本地切换数据 1,网络切换数据
    private int currentPage = 0, currentPos = 0, loadType = 0, dialogtype = 0;
    //0,评论对话框  1,作废对话框
    //评论类型   1,回复   2,回复别人评论
    //评论索引
    //当dialog_list3是物流单号时，这个相当于物流明细里的哪一个
    private int showtype = 0, comment_index = 0, dialogcurrentPos = 0;
    /**
     * searchType picks the columns getKwStrByDate matches: 1 customer, 2 salesman, 3 address, 4
     * product, 5 all, 6 order number, 7 phone; 8 opens a separate screen instead. bendisearchtype
     * becomes 1 only when getHttpBack builds an xsnq keyword filter, and getStringByType uses
     * getKwStrByDate only while it is non-zero.
     */
    private int searchType = 0, bendisearchtype = 0;
    /**
     * Filled from the fragment arguments in initData. src selects the workflow and the menus,
     * stateint the state filter, and kwStr holds the current search text used by both query
     * builders.
     */
    private String stateint = "", src = "", ftype = "", kwStr = "";//kwStr关键词
    /**
     * count_jb holds the order count shown in the header. ywyid and cids narrow queries to one
     * salesman and to a comma-separated list of customer ids.
     */
    private String count_jb = "", ywyid = "", cids = "";
    /**
     * Set to "1", "2" or "3" before dialog_list3 opens, so its listener knows whether a chosen
     * tracking number opens the tracking screen (1 and 2) or the carrier web page (3).
     */
    private String dialogtype3 = "";
    private SimpleSQLiteQuery query;
    /**
     * One shared item list reused by every Dialog_List menu. Each menu clears and refills it just
     * before dialogInit, so a menu must be filled immediately before it is shown.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    /**
     * Company setting read in initData. When it equals 4, a signed or returned tracking result
     * copies createdate into senddate, and a failed lookup clears senddate.
     */
    private int statistical_type;

    /**
     * Label arrays for the long-press and "更多" menus. The dialog_list listener compares the chosen
     * text with these same strings, so a label edited here must be edited there too.
     */
    private String[] moreArray = new String[]{"分享票据到微信好友"};
    private String[] more2Array = new String[]{"超1日未发出", "超2日未发出", "超3日未发出"};
    private String[] more4Array = new String[]{"只看未签收", "只看已签收", "只看已退货", "本月代收未到"};
    private String[] more3Array = new String[]{"分享票据到微信好友", "打印票据"};
    /**
     * True when a single order was passed in; onRefreshs then only ends the refresh instead of
     * reloading.
     */
    private boolean flag = false;

    /**
     * Builds the adapter over list and registers this fragment for taps. The extra long-press
     * listener lets the logistics button offer a menu entry for editing the carrier's query URL.
     */
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter_Order(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a logistics button labelled with one of the three tracking captions reacts.
                // currentPos is set so the dialog_list listener edits the right row, and that
                // entry is matched by its "编辑…查询网址" text only in the xsnq, xwqs, xyqs and xyth
                // branches.
                if (view.getId() == R.id.wuliuBtn) {
                    String btnstr = ((TextView) (view)).getText().toString().trim();
                    if (btnstr.equals("网页追踪") || btnstr.equals("物流信息") || btnstr.equals("物流追踪")) {
                        currentPos = position;
                        Entity_XiaoShouOrder mentity_xiaoShouOrder = list.get(position);
                        listSelect.clear();
                        edialog = new Edialog();
                        edialog.setName("编辑" + mentity_xiaoShouOrder.getDb_wuLiu().getLogisticsName() + "查询网址");
                        listSelect.add(edialog);
                        dialog_list.dialogInit(listSelect);
                    }
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * With a single passed-in order there is nothing to reload, so only the refresh spinner is
     * stopped; otherwise the first page is fetched from the server.
     */
    @Override
    public void onRefreshs() {
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack("");
        }
    }

    /**
     * The first tap on an unread row marks it read, first locally and then on the server. A tap on
     * an already read row opens its detail view, and only when src is "xsnq".
     */
    @Override
    public void onItems(int position) {
        Entity_XiaoShouOrder mentity_xiaoShouOrder = list.get(position);
        if (mentity_xiaoShouOrder.getIfhasread() == 0) {
            mentity_xiaoShouOrder.setIfhasread(1);
            // hasread is a comma-separated list of user ids. For example, an empty value becomes
            // "12", and "12" becomes "12,34" when the current userid is "34".
            String oldhasread = mentity_xiaoShouOrder.getGeenDao_order().getHasread();
            String hasread;
            if (TextUtil.isEmpty(oldhasread)) {
                hasread = userid;
            } else {
                hasread = oldhasread + "," + userid;
            }
            mentity_xiaoShouOrder.getGeenDao_order().setHasread(hasread);
            // The row's display string of readers gets ",username" appended so the change shows at
            // once, before checkYiDuOrder sends it.
            mentity_xiaoShouOrder.setHasread(mentity_xiaoShouOrder.getHasread() + "," + username);
            adapter.setNewData(list);
            checkYiDuOrder(mentity_xiaoShouOrder.getGeenDao_order().getId().toString(), position);//将该单据改为已读单据
        } else if (mentity_xiaoShouOrder.getIfhasread() == 1) {
            // Opens ActivityOrderSeeByType with src "xcg" and the row itself as data.
            if (src.equals("xsnq")) {
                currentPos = position;
                Entity_XiaoShouOrder entityda = list.get(currentPos);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("src", "xcg");
                map.put("data", entityda);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
            }
        }
    }

    /**
     * Both long-press entry points set currentPos before building the menu, because the menu
     * listener reads list.get(currentPos).
     */
    @Override
    public void onLongItems(int position) {
        currentPos = position;
        onLongClickByType();
    }

    /**
     * Builds the long-press menu for list.get(currentPos) according to src and shows it in
     * dialog_list. The entries are handled by the dialog_list listener in initClick, which matches
     * them by exact label. For any other src no menu is shown.
     */
    private void onLongClickByType() {
        String customer_id = "";
        String linghuofahuo_detail = "";
        if (src.equals("xsnq") || src.equals("xwqs") || src.equals("xyqs")|| src.equals("xyth")) {
            // customer_id is filled from the receipt type and linghuofahuo_detail from the order
            // state. Both only decide which extra entries appear.
            customer_id = list.get(currentPos).getGeenDao_order().getReceipt_type();
            linghuofahuo_detail = list.get(currentPos).getGeenDao_order().getStateint();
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
            // The freight-sharing entry appears only for the listed state codes; any other state
            // leaves it out.
            if (linghuofahuo_detail.equals("0") || linghuofahuo_detail.equals("1") || linghuofahuo_detail.equals("2") || linghuofahuo_detail.equals("3") || linghuofahuo_detail.equals("4") || linghuofahuo_detail.equals("9")
                    || linghuofahuo_detail.equals("12") || linghuofahuo_detail.equals("13") || linghuofahuo_detail.equals("7") || linghuofahuo_detail.equals("8") || linghuofahuo_detail.equals("14")
                    || linghuofahuo_detail.equals("20") || linghuofahuo_detail.equals("21") || linghuofahuo_detail.equals("24")) {
                edialog = new Edialog();
                edialog.setName("修改运费分摊规则");
                listSelect.add(edialog);
            }
            // "隐藏水印" is offered only while the watermark is still shown (flag 0) and the receipt
            // type is "1" or "3". Choosing it sets the flag to 1 locally.
            if (list.get(currentPos).getIsShowShuiYin() == 0 && !TextUtil.isEmpty(customer_id) && (customer_id.equals("1") || customer_id.equals("3"))) {
                edialog = new Edialog();
                edialog.setName("隐藏水印");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("cg")) {//采购
            linghuofahuo_detail = list.get(currentPos).getGeenDao_order().getStateint();
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            // Purchase orders in state "1" get an entry that sets the state back to "0" through
            // UpOrderDateByid.
            if (linghuofahuo_detail.equals("1")) {
                edialog = new Edialog();
                edialog.setName("修改为备货中");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("fhgl")) {
            //发货管理数据用 分享,打印小票
            linghuofahuo_detail = list.get(currentPos).getGeenDao_order().getStateint();
            listSelect.clear();
            for (int i = 0; i < more3Array.length; i++) {
                edialog = new Edialog();
                edialog.setName(more3Array[i]);
                listSelect.add(edialog);
            }
            // Shipping rows in state "3" can hand their delivery details to ActivityShareShInfo.
            if (linghuofahuo_detail.equals("3")) {
                edialog = new Edialog();
                edialog.setName("提取收货信息");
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
            // In the "my" list only state "9" orders can be edited.
            if (list.get(currentPos).getGeenDao_order().getStateint().equals("9")) {
                edialog = new Edialog();
                edialog.setName("编辑单据");
                listSelect.add(edialog);
            }
            // One-click reorder needs a positive customer id. A non-empty customerid must be
            // numeric here, or Integer.parseInt throws.
            if (!TextUtil.isEmpty(list.get(currentPos).getGeenDao_order().getCustomerid()) && Integer.parseInt(list.get(currentPos).getGeenDao_order().getCustomerid()) > 0) {
                edialog = new Edialog();
                edialog.setName("一键加购");
                listSelect.add(edialog);
            }

            dialog_list.dialogInit(listSelect);
        }
    }

    /**
     * When true, the header shows the sales total for state 1002, or the collected amount for
     * state 14, next to the order count.
     */
    private boolean xseflag = false;
    private Dialog_List dialog_list, dialog_list4;
    private EditText changeEditPop;
    /**
     * Single loading dialog reference shared by every request. Each new load replaces it, and
     * callbacks dismiss whichever dialog is current.
     */
    private Dialog dialog;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Message 21 is sent by searchEditLinisting and message 22 by setDeTail_linghuo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Debounced search: reloads the first page from the local database on an
                // AppThreadManager thread. bendisearchtype is reset so the plain keyword match is
                // used.
                case 21:
                    if (src.equals("xsnq")) {
                        // The search button stays hidden while typing in xsnq; getDataByBase shows
                        // it again once kwStr is not empty.
                        vb.searchview.search.setVisibility(View.GONE);
                    }
                    bendisearchtype = 0;
                    AppThreadManager.get().start(() -> {
                        loadType = 0;
                        getDataByBase("");
                    });
                    break;
                // Arrives after the stock-change check has built detail_linghuo. It dismisses the
                // check's loading dialog before asking for confirmation or a piece count.
                case 22:
                    DialogFactory.dialogDismiss(mContext, dialog);
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                    Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();

                    // Orders in state "1" are picked up after a yes/no question and without a
                    // piece count. Any other state first asks for the number of pieces.
                    if (geenDao_order.getStateint().equals("1")) {
                        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要领货吗?");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                saveLingHuo("" + geenDao_order.getId(), "");
                            }
                        });
                    } else {
                        // Pieces are summed as each detail count divided by the product's
                        // per-piece count. For example, a per-piece count of 10 with details of 15
                        // and 6 gives 1.5 + 0.6 = 2.1.
                        double detailnum = 0;
                        for (int j = 0; j < entity_xiaoShouOrder.getDetailarray().size(); j++) {
                            Entity_Dao_Order_Product entity_dao_order_product = entity_xiaoShouOrder.getDetailarray().get(j);
                            String productnum = entity_dao_order_product.getProductcount();
                            for (int i = 0; i < entity_dao_order_product.getDetail().size(); i++) {
                                detailnum += Float.parseFloat(entity_dao_order_product.getDetail().get(i).getCount()) / Float.parseFloat(productnum);
                            }
                        }
                        // any fractional part rounds the count up to the next whole number
                        String linghuonum;
                        // With 2.1 the two-decimal text still shows a fraction, so the count
                        // becomes floor(2.1) + 1 = 3; a whole 2.0 stays 2.
                        if (Utils.getPoint2Num("" + Utils.downBigDecimal(detailnum, 2)).indexOf(".") > 0) {
                            linghuonum = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Math.floor(detailnum) + 1));
                        } else {
                            linghuonum = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(detailnum));
                        }
                        // Type 1 routes the confirmed count to saveLingHuo.
                        showopop(1, linghuonum);
                    }

                    break;
            }
        }
    };

    /**
     * Date range from the arguments or from setNewTimes. "bydswd" filters senddate with it; every
     * other src filters the order number num.
     */
    private String startdate = "", enddate = "";
    /**
     * Sync markers from the local Db_BenDi records, sent as maxtc with server queries: maxtc for
     * table 7 (orders), maxtcfb for table 35 and maxtcyh for table 2. maxtckcbd is sent for table
     * 13.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcfb = "0";
    private String maxtcyh = "0";
    /**
     * productid_columnid_count entries joined by commas. setDeTail_linghuo builds it and
     * saveLingHuo sends it unchanged.
     */
    private String detail_linghuo = "";
    /**
     * dialog_list2 offers conflicting products, dialog_list3 tracking numbers and dialog_list5 the
     * freight payer. All of them are created in initClick.
     */
    private Dialog_List dialog_list2 = null, dialog_list3 = null, dialog_list5 = null;
    /**
     * Sum of allmoney from the count query, shown in the header for states 1002 and 14.
     */
    private String allmoney = "";
    //快递查询接口
    private String kuaidi100_str = "";

    /**
     * Receives ActivityYunFei's result. With a result intent, its five freight extras are passed
     * to saveYunFei, which updates the row at currentPos.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ResultContract(),
            result -> {
                if (result.getData() != null) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    saveYunFei(result.getData().getStringExtra("carryfeecdtype"),
                            result.getData().getStringExtra("carryfeepercent"),
                            result.getData().getStringExtra("carryfeetypedetail2"),
                            result.getData().getStringExtra("carryfeetypedetail3"),
                            result.getData().getStringExtra("carryfeetypedetail4"));
                }
            });
    /**
     * Handles taps on a row's child views. currentPos is set first, because later dialogs and
     * callbacks act on that row.
     */
    @Override
    public void onItemChilds(int pos, View view) {

        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(pos);
        currentPos = pos;
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        switch (view.getId()) {
            // Tracking works on the first logistics entry whose type is "0". wuliu_details must
            // not be empty, since the entry is read with get(positem).
            case R.id.wuliuBtn:

                ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder.getWuliu_details();
                int positem = 0;

                // This picks the first logistics entry whose type is "0" and falls back to index 0
                // if none matches.
                for (int i = 0; i < wuliu_details.size(); i++) {

                    if (wuliu_details.get(i).getType().equals("0")) {
                        positem = i;
                        break;
                    }
                }
                // Remembered so the dialog_list3 listener can find the same entry when a tracking
                // number is chosen.
                dialogcurrentPos = positem;
                int size = wuliu_details.get(positem).getDetail().size();
                String receiptstr = entity_xiaoShouOrder.getReceiptstr();
                // When the row already has a receipt text, the tap opens tracking (chooser type
                // "1") whatever the button says, and the break skips the label checks.
                if (!TextUtil.isEmpty(receiptstr)) {
                    if (size == 1) {
                        // With one tracking number, ActivityWuLiuZhuiZong opens directly for
                        // detail 0 of entry 0.
                        map.put("src", "xsorder");
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);


                    } else {
                        // With several numbers, each list item gets its index as id and the text
                        // "name\t\tnumber". The dialog_list3 listener parses the id back into a
                        // detail index.
                        dialogtype3 = "1";
                        listSelect.clear();
                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(positem).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(positem).getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);

                        }
                        dialog_list3.dialogInit(listSelect);
                    }
                    break;

                }
                TextView status = (TextView) view;
                if (status.getText().toString().equals("物流追踪")) {
                    if (size == 1) {
                        map.put("src", "xsorder");
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);


                    } else {
                        dialogtype3 = "1";
                        listSelect.clear();

                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(positem).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(positem).getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);
                        }
                        dialog_list3.dialogInit(listSelect);

                    }


                }else if (status.getText().toString().equals("物流信息")) {

                    if (size == 1) {
                        map.put("src", "xsorder");
                        map.put("dialogpos", "0");
                        map.put("pos", "0");
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);


                    } else {
                        dialogtype3 = "2";
                        listSelect.clear();
                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(positem).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(positem).getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);

                        }
                        dialog_list3.dialogInit(listSelect);

                    }


                } else if (status.getText().toString().equals("网页追踪")) {

                    String logisticsName = entity_xiaoShouOrder.getDb_wuLiu().getLogisticsName();
                    String url = entity_xiaoShouOrder.getDb_wuLiu().getUrl();
                    if (size == 1) {
                        if (TextUtil.isEmpty(url)) {
                            DialogFactory.showToast(mContext, "该物流没有网址！");
                            return;
                        }
                        // The tracking number is copied to the platform clipboard so it can be
                        // pasted into the carrier page opened in Activity_Web.
                        String expressnum = wuliu_details.get(positem).getDetail().get(0).getExpressnum();
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(expressnum);

                        map.put("src", "xsorder");
                        map.put("dataurl", url);
                        map.put("name", logisticsName);
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);


                    } else {

                        dialogtype3 = "3";
                        listSelect.clear();
                        for (int i = 0; i < size; i++) {
                            edialog = new Edialog();
                            String expressnum = wuliu_details.get(positem).getDetail().get(i).getExpressnum();
                            String logisticsname = wuliu_details.get(positem).getDetail().get(i).getLogisticsname();
                            edialog.setId(i+"");
                            edialog.setName(logisticsname + "\t\t" + expressnum);
                            listSelect.add(edialog);

                        }
                        dialog_list3.dialogInit(listSelect);

                    }


                }


                break;
            // The send button's meaning depends on both src and its current label.
            case R.id.sendBtn:
                if (src.equals("fhgl")) {
                    TextView txt = (TextView) view;
                    // Pick-up runs the validation chain checkLingHuoByType,
                    // getKuCunBianDongByOrderId and setDeTail_linghuo, which ends in message 22.
                    if (txt.getText().toString().equals("领货")) {
                        checkLingHuoByType();
                    } else if (txt.getText().toString().equals("录单")) {
                        map.put("data",entity_xiaoShouOrder);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityLuDan.class, map);
                    }
                }else if (src.equals("cg")) {
                    TextView btn = (TextView) view;
                    // "完成备货" asks for a piece count that saveChuKu saves. "客户已提" asks for one that
                    // is handled as type 3.
                    if (btn.getText().toString().equals("完成备货")) {


                        checkOutBeiHuoByList(1);

                    }else if (btn.getText().toString().equals("客户已提")) {


                        checkOutBeiHuoByList(2);

                    }else if (btn.getText().toString().equals("入库")) {
                        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

                      checkOutAllProductByList();

                    }


                }else if (src.equals("xsnq")) {
                    TextView ssBtn = (TextView) view;
                    if (ssBtn.getText().toString().equals("检查库存")){

                        // Stock is checked only for rows flagged isxianfa 1; rows flagged 0 do
                        // nothing.
                        if (list.get(currentPos).getIsxianfa() == 1){
                            checkOutAllQueHuoByList();
                        }else if (list.get(currentPos).getIsxianfa() == 0){

                        }

                    }


                }
                break;
            // "通过" starts approval in three steps: the conflict check, then the credit check, then
            // ADUITORDER.
            case R.id.qiankuanbtn:
                if (((TextView) view).getText().toString().equals("通过")) {

                    checkTongGuo(entity_xiaoShouOrder);
                }
                break;
            // Toggles the readers panel. Hiding only flips the flag; showing first resolves the
            // reader ids into names.
            case R.id.infoBtn:
                if (entity_xiaoShouOrder.getVisibleInfo()) {
                    entity_xiaoShouOrder.setVisibleInfo(false);
                    adapter.setNewData(list);

                } else {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    String hasread = entity_xiaoShouOrder.getGeenDao_order().getHasread();
                    if (hasread == null) {
                        hasread = "";
                    }
                    // Leading and trailing commas are trimmed so the ids can go into an SQL
                    // in-list. For example, ",12,34," becomes "12,34", and an empty result shows
                    // the panel without a lookup.
                    if (hasread.startsWith(",")) {
                        hasread = hasread.substring(1, hasread.length());
                    }
                    if (hasread.endsWith(",")) {
                        hasread = hasread.substring(0, hasread.length() - 1);
                    }
                    if (TextUtil.isEmpty(hasread)) {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        entity_xiaoShouOrder.setVisibleInfo(true);
                        adapter.setNewData(list);
                    } else {
                        getOrderById(entity_xiaoShouOrder, hasread);
                    }
                }
                break;
            // showtype 0 and comment_index 1 make the comment dialog post a plain comment with no
            // addressee.
            case R.id.commentImg:
                showtype = 0;
                comment_index = 1;

                showDialogComment("", "", "", "");

                break;
            // showtype 1 turns the same dialog into the void-reason prompt handled by dropOrder.
            case R.id.dropBtn:

                showtype = 1;

                showDialogComment("", "请输入作废原因", "", "");
                break;
            case R.id.dzdBtn:
                map.put("src", "kjyskbyywqk");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);

                break;
            case R.id.wldBtn:
                map.put("src", "wlbyorderids");
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getId() + "");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);


                break;
            case R.id.xsjlBtn:
                map.put("src", "xsjl");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getYname());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getYwyid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);


                break;
            case R.id.lsxsBtn:
                map.put("src", "lsxs");
                map.put("title", entity_xiaoShouOrder.getGeenDao_order().getName());
                map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCustomerid());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);

                break;
            // For state "28" the linked order comes from copyedorderid_ydth, otherwise from
            // orderid_ydth. State "1001" is passed along with it.
            case R.id.yddBtn:
                map.put("src", "xsee");

                if (entity_xiaoShouOrder.getGeenDao_order().getStateint().equals("28")) {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getCopyedorderid_ydth());
                } else {
                    map.put("ids", entity_xiaoShouOrder.getGeenDao_order().getOrderid_ydth());
                }
                map.put("state", "1001");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);


                break;
            // The reminder greys the button and posts a fixed text as a comment on the row through
            // commentHttp. comment_index at that moment decides whether an addressee is sent.
            case R.id.youHuoBtn:
                TextView txt = (TextView) view;
                if (txt.getText().toString().equals("催单")) {

                    txt.setBackgroundResource(R.color.text_grey);
                    commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛",1,"","");

                }

                break;

        }

    }

    /**
     *
     * @param type 1 备货 2 发货
     */
    private void checkOutBeiHuoByList(int type) {
        // Sums pieces over xiaoqiarray the same way message 22 does: each detail count divided by
        // the product's per-piece count. For example, counts 5 and 3 with a per-piece count of 2
        // give 2.5 + 1.5 = 4.0.
        double sum = 0;

        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
        for (int i = 0; i < xiaoqiarray.size(); i++) {
            Entity_Dao_Order_Product entity_dao_order_product = xiaoqiarray.get(i);
            String productcount = entity_dao_order_product.getProductcount();
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = entity_dao_order_product.getDetail();
            for (int j = 0; j < detail.size(); j++) {

                Entity_Dao_Order_Product.Entity_ProductInfo entity_productInfo = entity_dao_order_product.getDetail().get(j);
                String count = entity_productInfo.getCount();
                float f= Float.parseFloat(count)/Float.parseFloat(productcount);
                sum = sum+f;
            }
        }


        String beihuonum = "";
        String sumString = "" + Utils.downBigDecimal(sum, 2);
        String point2Num = Utils.getPoint2Num(sumString);

        // A fractional sum rounds up, so 2.5 becomes 3 while 4.0 stays 4. Type 1 then saves
        // through saveChuKu (showopop type 2) and type 2 through showopop type 3.
        if (point2Num.indexOf(".") > 0) {
            beihuonum = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Math.floor(sum) + 1));
        } else {
            beihuonum = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(sum));
        }

        if (type == 1) {
            showopop(2, beihuonum);
        } else if (type == 2) {
            showopop(3, beihuonum);
        }
    }


    /**
     * Collects, on an AppThreadManager thread, the ids of orders with at least one detail marked
     * "缺货" and sends them to checkKuCun.
     */
    private void checkOutAllQueHuoByList() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
                String listids = "";
                // Shipping and purchase screens scan every loaded row. A row counts once, because
                // the flag stops both loops at its first shortage.
                if (src.equals("fhgl") || src.equals("cg")) {
                    for (int i = 0; i < list.size(); i++) {
                        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(i);
                        Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();
                        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                        int isorderqh = 0;
                        for (int j = 0; j < xiaoqiarray.size(); j++) {
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = xiaoqiarray.get(j).getDetail();
                            for (int k = 0; k < detail.size(); k++) {

                                // The shortage marker is stored in the detail's startdate field,
                                // and the text must equal "缺货" exactly.
                                if (detail.get(k).getStartdate().equals("缺货")) {
                                    isorderqh = 1;
                                    break;
                                }
                            }
                            if (isorderqh == 1) {
                                break;
                            }
                        }

                        if (isorderqh == 1) {
                            listids = listids + geenDao_order.getId() + ",";
                        }
                    }

                }else {
                    // For other sources, a list above 500 rows sends only the current row's id
                    // instead of scanning all rows.
                    if (list.size() > 500) {

                        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                        Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();
                        listids = listids + geenDao_order.getId() + ",";


                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(i);
                            Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();
                            ArrayList<Entity_Dao_Order_Product> xiaoqiarray = entity_xiaoShouOrder.getXiaoqiarray();
                            int isorderqh = 0;
                            for (int j = 0; j < xiaoqiarray.size(); j++) {
                                ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> detail = xiaoqiarray.get(j).getDetail();
                                for (int k = 0; k < detail.size(); k++) {

                                    if (detail.get(k).getStartdate().equals("缺货")) {
                                        isorderqh = 1;
                                        break;
                                    }
                                }
                                if (isorderqh == 1) {
                                    break;
                                }
                            }

                            if (isorderqh == 1) {
                                listids = listids + geenDao_order.getId() + ",";
                            }
                        }

                    }
                }
                // Drops the trailing comma, so "5,9," becomes "5,9". An empty string is passed on
                // unchanged when nothing is short.
                if (!TextUtil.isEmpty(listids)&&listids.endsWith(",")){
                    listids = listids.substring(0,listids.length()-1);
                }

                checkKuCun(listids);

        });

    }

    /**
     * Shows layout1; initData hides it again when a single order is passed in.
     */
    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);

    }


    /**
     * Infinite scroll: the num of the last loaded row is the cursor, and loadType decides whether
     * the next page comes from the local database (0) or the server (1). With a passed-in order
     * paging ends at once; an empty list loads nothing.
     */
    @Override
    public void onLoads() {
        if (mentity_xiaoShouOrder == null) {
            AppThreadManager.get().start(() -> {

                if (list.size() != 0) {
                    String num = list.get(list.size() - 1).getGeenDao_order().getNum();
                    if (loadType == 0) {
                        getDataByBase(num);
                    } else {
                        getHttpBack(num);
                    }
                }


            });
        } else {
            adapter.loadMoreEnd();
        }
    }


    /**
     * Posts the order ids to CHECK_KUCUNNEW02 and merges the returned orders back into the loaded
     * rows. Shipping screens just reload the first page. With no returned orders, the current row
     * of non-purchase screens gets isxianfa 4. Otherwise the returned state, repair fields and
     * item array replace those of the matching rows, which are saved locally before the adapter
     * refresh is posted to the UI thread.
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
                String code = response.getState();
                String data = (String) response.getData();


                if (code.equals("true")) {

                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    ArrayList<Db_XsOrder> list1 = (ArrayList) new Gson().fromJson(data, listType);
                    if (src.equals("fhgl")) {
                        getHttpBack("");
                    } else {
                        if (list1.size() == 0) {
                            if (src.equals("cg")) {
                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(getContext(), dialog);

                                });
                            } else {
                                // isxianfa 4 marks the current row after a stock check that
                                // returned nothing for it.
                                list.get(currentPos).setIsxianfa(4);
                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                    adapter.setNewData(list);
                                });
                            }
                        } else {
                            if (src.equals("cg")) {
                                Db_XsOrder order_temp1 = null;
                                ArrayList<Db_XsOrder> list_goods = new ArrayList<>();
                                list_goods.clear();
                                for (int i = 0; i < list1.size(); i++) {
                                    order_temp1 = list1.get(i);
                                    for (int j = 0; j < list.size(); j++) {
                                        Db_XsOrder order_temp = list.get(j).getGeenDao_order();
                                        if (order_temp.getId().toString().equals(order_temp1.getId().toString())) {
                                            order_temp.setStateint(order_temp1.getStateint());
                                            order_temp.setRepairusername(order_temp1.getRepairusername());
                                            order_temp.setRepairdate(order_temp1.getRepairdate());
                                            order_temp.setXiaoqiarray(order_temp1.getXiaoqiarray());
                                            // A returned state "0" sets isxianfa 0 and any other
                                            // state sets 1. The merged Db_XsOrder is collected for
                                            // one local insert.
                                            if (order_temp1.getStateint().equals("0")) {
                                                //已采购处理
                                                list.get(j).setIsxianfa(0);
                                            } else {
                                                //未采购处理
                                                list.get(j).setIsxianfa(1);
                                            }
                                            list.get(j).setGeenDao_order(order_temp);
                                            list_goods.add(order_temp);
                                            break;
                                        }
                                    }

                                }
                                db_xsOrderDao.insertXsOrder(list_goods);
                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                    adapter.setNewData(list);
                                });
                            } else {

                                Db_XsOrder order_temp1 = null;
                                boolean isExit = false;
                                ArrayList<Db_XsOrder> list_goods = new ArrayList<>();
                                list_goods.clear();
                                for (int i = 0; i < list1.size(); i++) {
                                    order_temp1 = list1.get(i);
                                    // the order at the current position is among the returned orders
                                    if (order_temp1.getId().toString().equals(list.get(currentPos).getGeenDao_order().getId().toString())) {
                                        isExit = true;
                                    }

                                    for (int j = 0; j < list.size(); j++) {
                                        Db_XsOrder order_temp = list.get(j).getGeenDao_order();
                                        if (order_temp.getId().toString().equals(order_temp1.getId().toString())) {
                                            order_temp.setStateint(order_temp1.getStateint());
                                            order_temp.setRepairusername(order_temp1.getRepairusername());
                                            order_temp.setRepairdate(order_temp1.getRepairdate());
                                            order_temp.setXiaoqiarray(order_temp1.getXiaoqiarray());
                                            if (order_temp1.getStateint().equals("0")) {
                                                //已采购处理
                                                list.get(j).setIsxianfa(0);
                                            } else {
                                                //未采购处理
                                                list.get(j).setIsxianfa(1);
                                            }
                                            list.get(j).setGeenDao_order(order_temp);
                                            list_goods.add(order_temp);
                                            break;
                                        }

                                    }
                                }
                                db_xsOrderDao.insertXsOrder(list_goods);
                                // When the current row came back, it gets 4 if any detail is still
                                // "缺货" and 0 otherwise. When it did not come back, it gets 4.
                                if (isExit) {
                                    boolean hasQue = false;
                                    ArrayList<Entity_Dao_Order_Product> items = list.get(currentPos).getXiaoqiarray();
                                    for (int a = 0; a < items.size(); a++) {
                                        for (int b = 0; b < items.get(a).getDetail().size(); b++) {
                                            String start = items.get(a).getDetail().get(b).getStartdate();
                                            if (start.equals("缺货")) {
                                                hasQue = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (hasQue) {
                                        list.get(currentPos).setIsxianfa(4);
                                    } else {
                                        list.get(currentPos).setIsxianfa(0);
                                    }
                                } else {
                                    list.get(currentPos).setIsxianfa(4);
                                }

                                mContext.runOnUiThread(() -> {
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                    adapter.setNewData(list);
                                });

                            }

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


    /**
     * Resolves a comma list of reader ids into names with GROUP_CONCAT(DISTINCT username). It
     * first tries a server query on table 2 and, when that result is not used, queries Db_User
     * locally. The names replace the row's hasread display text, and the row at currentPos is
     * refreshed.
     */
    private void getOrderById(Entity_XiaoShouOrder entity, String hasread) {
        String whereBase;
        RequestParams params = new RequestParams();
        whereBase = "where companyid = '" + comid + "' and id in (" + hasread + ") ";


        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("currentusername", username);
        params.put("tableid", "2");//销售订单
        params.put("whereStr", whereBase);
        params.put("maxtc", maxtcyh);
        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean HasDb, List list) {
                if (HasDb) {
                    if (list != null) {
                        ArrayList<E_Modle> list1 = (ArrayList<E_Modle>) list;
                        if (list1.size() != 0) {
                            // Only the first model row is read. An empty result still refreshes
                            // the row but leaves the panel hidden.
                            entity.setHasread(list1.get(0).getStr1());
                            entity.setVisibleInfo(true);
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity);
                        });
                    }
                } else {
                    //查询含有人员姓名
                    String[] ids = hasread.split(",");
                    Object[] args = new Object[ids.length];
                    StringBuilder placeholders = new StringBuilder();
                    for (int i = 0; i < ids.length; i++) {
                        if (i > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        args[i] = ids[i].trim();
                    }
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in (" + placeholders + ")";
                    SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(sql, args);
                    E_Modle model_temp = db_xsOrderDao.getModleBySql1(query1);
                    if (model_temp != null) {
                        entity.setHasread(model_temp.getStr1());
                        entity.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, entity);

                        });
                    }

                }
            }

            @Override
            public void ErroResult(String err) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }


    /**
     * Wires the search button, the "更多" button and the debounced text watcher, then creates the
     * four menus and their listeners. These must exist before any tap opens them.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));
        dialog_list = new com.pelreren.pelreren.utils.Dialog_List(mContext);

        // The chosen label is dispatched first by src and then by exact text. Most branches act on
        // list.get(currentPos), which the tap that opened the menu has set.
        dialog_list.setDialogSortListListener((pos, msg) -> {
            if (src.equals("xsnq") || src.equals("xwqs") || src.equals("xyqs") || src.equals("xyth")) {
                if (msg.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "fenxiang");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("超1日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c1ri");
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (msg.equals("超2日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c2ri");
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (msg.equals("超3日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c3ri");
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (msg.equals("只看未签收")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xwqs");
                    map.put("state", stateint);
                    map.put("titletime", "全部 未签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                } else if (msg.equals("只看已签收")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xyqs");
                    map.put("state", stateint);
                    map.put("titletime", "全部 已签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                } else if (msg.equals("只看已退货")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xyth");
                    map.put("state", stateint);
                    map.put("titletime", "全部 已退货");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                } else if (msg.equals("本月代收未到")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "bydswd");
                    map.put("state", stateint);
                    map.put("titletime", "本月代收未到");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByDswd.class, map);//本月代收未到
                } else if (msg.equals("编辑单据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "bianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                } else if (msg.equals("一键加购")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "jiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                } else if (msg.equals("打印票据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "dayin");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("隐藏水印")) {
                    // Hides the watermark only in the loaded row; nothing is sent to the server.
                    list.get(currentPos).setIsShowShuiYin(1);
                    adapter.setNewData(list);
                } else if (msg.contains("编辑") && msg.contains("查询网址")) {
                    //编辑 XXX查询网址
                    Entity_XiaoShouOrder data = list.get(currentPos);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", data);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWangZhi.class, map);
                } else if (msg.equals("修改运费分摊规则")) {//修改运费分摊规则
                    // Opens dialog_list5. Its four labels are mapped to payer codes in
                    // checkOutDialog5.
                    listSelect.clear();
                    String[] names = new String[]{"公司", "客户", "业务员", "按比例共同承担"};
                    for (int i = 0; i < names.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(names[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list5.dialogInit(listSelect);
                }
            } else if (src.equals("cg")) {
                if (msg.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("修改为备货中")) {
                    // Sends state "0" for the order. On success UpOrderDateByid removes the row
                    // from this list.
                    Db_XsOrder db_xsOrder = list.get(currentPos).getGeenDao_order();
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    UpOrderDateByid(db_xsOrder.getId() + "", "0");
                } else if (msg.equals("检查库存")) {
                    checkOutAllQueHuoByList();
                }
            } else if (src.equals("fhgl")) {
                //发货管理
                if (msg.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "fenxiang");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("打印票据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "dayin");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("提取收货信息")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareShInfo.class, map);
                } else if (msg.equals("检查库存")) {
                    checkOutAllQueHuoByList();
                }
            } else if (src.equals("my")) {
                //点击跳过去
                if (msg.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("编辑单据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "mybianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                } else if (msg.equals("一键加购")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "myjiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                }
            }
        });

        // Created with a title only; its selection listener does nothing.
        dialog_list2 = new com.pelreren.pelreren.utils.Dialog_List(mContext,"3");
        dialog_list2.setTitlename("请选择冲突产品");

       dialog_list2.setDialogSortListListener(new com.pelreren.pelreren.utils.Dialog_List.DialogSortListListener() {
           @Override
           public void itemClick(String pos, String msg) {

           }
       });

        //修改运费分摊规则
        dialog_list5 = new com.pelreren.pelreren.utils.Dialog_List(mContext,"7");
        dialog_list5.setTitlename("请选择运费主承担方");
        // The payer label chosen here goes to checkOutDialog5, which opens ActivityYunFei for the
        // row at currentPos.
        dialog_list5.setDialogSortListListener((pos, msg) -> checkOutDialog5(msg));
        dialog_list3 = new com.pelreren.pelreren.utils.Dialog_List(mContext,"3");
        dialog_list3.setTitlename("请选择物流单号");
        // pos is the Edialog id set when the chooser was filled, that is, the index of the
        // tracking number inside entry dialogcurrentPos.
        dialog_list3.setDialogSortListListener((pos, msg) -> {
            if (dialogtype3.equals("1")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder1 = list.get(currentPos);
                String logisticsid = entity_xiaoShouOrder1.getWuliu_details().get(dialogcurrentPos).getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                // The carrier record is looked up locally by logistics id and replaces the row's
                // db_wuLiu only when found; otherwise the previous record stays.
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    entity_xiaoShouOrder1.setDb_wuLiu(db_wuLiu);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "xsorder");
                map.put("dialogpos", dialogcurrentPos + "");
                map.put("pos", pos);
                map.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
            } else if (dialogtype3.equals("2")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder1 = list.get(currentPos);
                String logisticsid = entity_xiaoShouOrder1.getWuliu_details().get(dialogcurrentPos).getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    entity_xiaoShouOrder1.setDb_wuLiu(db_wuLiu);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "xsorder");
                map.put("dialogpos", dialogcurrentPos + "");
                map.put("pos", pos);
                map.put("data", entity_xiaoShouOrder1);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
            } else if (dialogtype3.equals("3")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder1 = list.get(currentPos);
                ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder1.getWuliu_details();
                WuLiu_SendInfo wuLiu_sendInfo = wuliu_details.get(dialogcurrentPos);
                String logisticsid = wuLiu_sendInfo.getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    entity_xiaoShouOrder1.setDb_wuLiu(db_wuLiu);
                }
                String name = wuLiu_sendInfo.getDetail().get(Integer.parseInt(pos)).getLogisticsname();
                String url = entity_xiaoShouOrder1.getDb_wuLiu().getUrl();
                if (TextUtil.isEmpty(url)) {
                    DialogFactory.showToast(mContext, "该物流没有网址！");
                    return;
                }
                //选中的快递单号先复制到剪贴板，再打开物流网址
                String expressnum = wuliu_details.get(dialogcurrentPos).getDetail().get(Integer.parseInt(pos)).getExpressnum();
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                cm.setText(expressnum);
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "xsorder");
                map.put("dataurl", url);
                map.put("name", name);
                map.put("data", entity_xiaoShouOrder1);
                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
            }
        });
        //搜索类型选择
        dialog_list4 = new com.pelreren.pelreren.utils.Dialog_List(mContext);
        // Maps the chosen label to searchType. Every choice except "搜物流单号" reloads from the
        // server, which passes the keyword through getKwStrByDate. "搜物流单号" instead opens
        // ActivityFhglSee with the raw search text.
        dialog_list4.setDialogSortListListener((pos, msg) -> {
            if (msg.equals("搜客户")) {
                searchType = 1;
            } else if (msg.equals("搜业务经理")) {
                searchType = 2;
            } else if (msg.equals("搜物流到站")) {
                searchType = 3;
            } else if (msg.equals("搜产品")) {
                searchType = 4;
            } else if (msg.equals("搜订单号")) {
                searchType = 6;
            } else if (msg.equals("搜电话")) {
                searchType = 7;
            } else if (msg.equals("搜全部")) {
                searchType = 5;
            } else if (msg.equals("搜物流单号")) {
                searchType = 8;
            }
            if (searchType != 8) {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack("");
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "orderbywlnum");
                map.put("ids", vb.searchview.searchEdit.getText().toString());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityFhglSee.class, map);
            }
        });
    }

    /**
     * Reads company settings and arguments and sets up the header button. It then either shows the
     * passed-in order or decides on a worker thread whether to load from the local database or the
     * server.
     */
    @Override
    public void initData() {
        Db_Com company = SPUtils.getCompanyInFo(mContext);
        kuaidi100_str = company.getKuaidi100_str();
        statistical_type = company.getStatistical_type();
        Bundle arguments = getArguments();
        if (arguments != null) {
            stateint = TextUtil.isEmpty(arguments.getString("state")) ? "" : arguments.getString("state");
            // "src" has no default, so when arguments exist it must be present; the later
            // src.equals calls need a non-null value.
            src = arguments.getString("src");
            ywyid = TextUtil.isEmpty(arguments.getString("ywyid")) ? "" : arguments.getString("ywyid");
            ftype = TextUtil.isEmpty(arguments.getString("ftype")) ? "" : arguments.getString("ftype");
            cids = TextUtil.isEmpty(arguments.getString("cids")) ? "" : arguments.getString("cids");
            startdate = TextUtil.isEmpty(arguments.getString("startdate")) ? "" : arguments.getString("startdate");
            enddate = TextUtil.isEmpty(arguments.getString("enddate")) ? "" : arguments.getString("enddate");
            mentity_xiaoShouOrder = (Entity_XiaoShouOrder) arguments.getSerializable("data");
        }
        if (src.equals("my")) {
            adapter.setSrc("my");
        } else {
            adapter.setSrc("");
        }

        // The "更多" button is shown only for the three combinations that onClick handles.
        if (src.equals("xsnq") && (stateint.equals("1002") || stateint.equals("14"))) {
            xseflag = true;
            vb.text5.setText("更多");
            vb.text5.setVisibility(View.VISIBLE);
        } else if (src.equals("cg") && stateint.equals("3002")) {
            vb.text5.setText("更多");
            vb.text5.setVisibility(View.VISIBLE);
        } else if (src.equals("fhgl") && stateint.equals("1003")) {
            vb.text5.setText("更多");
            vb.text5.setVisibility(View.VISIBLE);
        }

        // Sub-lists opened from the menus also set xseflag, though the amount text is built only
        // for states 1002 and 14.
        if (src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri") || src.equals("xwqs") || src.equals("xyqs") || src.equals("xyth") || src.equals("bydswd")) {
            xseflag = true;
        }
        //传了单据过来，就只显示这一个就好了
        if (mentity_xiaoShouOrder != null) {
            vb.layout1.setVisibility(View.GONE);
            flag = true;
            // Only src "xcg" fills the list with the passed-in order as item type 2 and turns off
            // refresh and paging. For other src values the list stays empty and no load starts.
            if (src.equals("xcg")) {
                vb.refrelayout.setEnableRefresh(false);
                mentity_xiaoShouOrder.setItemType(2);
                list.add(mentity_xiaoShouOrder);
                adapter.setSrc("5000");
                adapter.setNewData(list);
                adapter.setEnableLoadMore(false);
            }
        } else {
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            AppThreadManager.get().start(() -> {
                // Record 7 holds the orders table's last sync. Utils.checkBenDiBiao decides from
                // it whether the local copy is read, and loadType records the choice for onLoads.
                Db_BenDi mcTime = db_xsOrderDao.findMcTime(7);
                //判断是否从本地读取
                boolean boolean1 = Utils.checkBenDiBiao(mcTime);
                //本地数据库中这个表的最后一次插入数据的时间
                if (mcTime != null) {
                    if (!TextUtil.isEmpty(mcTime.getUptimetc())) {
                        maxtc = mcTime.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                if (boolean1) {//读取本地
                    loadType = 0;
                    getDataByBase("");
                } else {//发起网络同步
                    loadType = 1;
                    getHttpBack("");
                }
                // Sync markers for tables 35 and 2, used by getHttpDeptid and getOrderById.
                Db_BenDi mcTime1 = db_xsOrderDao.findMcTime(35);
                if (mcTime1 != null) {
                    if (!TextUtil.isEmpty(mcTime1.getUptimetc())) {
                        maxtcfb = mcTime1.getUptimetc();
                    } else {
                        maxtcfb = "0";
                    }
                }
                Db_BenDi mcTime11 = db_xsOrderDao.findMcTime(2);
                if (mcTime11 != null) {
                    if (!TextUtil.isEmpty(mcTime11.getUptimetc())) {
                        maxtcyh = mcTime11.getUptimetc();
                    } else {
                        maxtcyh = "0";
                    }
                }
            });
        }
    }

    /**
     * 将查询到的单据转换为列表项数据，填充到 listThem 中
     */

    private void setDataToList(ArrayList list) {

        // Clearing first means listThem only ever holds the latest page.
        listThem.clear();

        //根据来源确定列表项类型
        int type = 1;
        // Item type 3 for fhgl, 2 for cg and 1 for all other sources; the adapter lays out rows by
        // it.
        if (src.equals("fhgl")) {
            type = 3;
        } else if (src.equals("cg")) {
            type = 2;
        }
        //本地找不到的分部id
        Set<String> deptids = new HashSet<>();
        ArrayList<Entity_XiaoShouOrder> totaldata = new ArrayList<>();


        //需要查询物流的单据
        ArrayList<Entity_XiaoShouOrder> wlzzlist = new ArrayList<>();

        String deptidlist = "";




        for (int i = 0; i < list.size(); i++) {
            Entity_XiaoShouOrder xiaoShouOrder = new Entity_XiaoShouOrder();
            Db_XsOrder dao_xsorder = (Db_XsOrder) list.get(i);
            xiaoShouOrder.setGeenDao_order(dao_xsorder);
            xiaoShouOrder.setItemType(type);
            xiaoShouOrder.setSrc("");
            // isywy "1" labels the creator as a salesman; anything else labels them as a sales
            // manager.
            xiaoShouOrder.setYwytype(dao_xsorder.getIsywy().equals("1") ? "业务员" : "销售经理");
            //判定集合中的dao_xsorder的单据是不是已读状态；
            String result ="0";
            // The row is read when the current userid appears as a whole entry in the comma list.
            // For example, "12,34" marks user "34" as read but not user "3".
            if (!TextUtil.isEmpty(dao_xsorder.getHasread())) {
                String haread[] = TextUtil.strToArray(dao_xsorder.getHasread(), ",");
                for (int j = 0; j < haread.length; j++) {
                    if (haread[j].equals(userid)) {
                        result = "1";// 代表本单据为已读取状态；
                        break;
                    }
                }
            }
            if (result.equals("1")) { //根据result值的不同；设置显示样式；
                xiaoShouOrder.setIfhasread(1);//  代表已读状态；
            } else {
                xiaoShouOrder.setIfhasread(0);
            }

            // A dept_id other than empty or "0" must be numeric. Its branch name becomes the row's
            // ftype; an unknown id gets the default label and is queued for getHttpDeptid.
            if (!TextUtil.isEmpty(dao_xsorder.getDept_id()) && !dao_xsorder.getDept_id().equals("0")) {

                Db_FenBu dept= db_xsOrderDao.findFenBuById(Integer.parseInt(dao_xsorder.getDept_id()));
                if (dept != null) {
                    xiaoShouOrder.setFtype(dept.getName());
                } else {
                    xiaoShouOrder.setFtype("销售开单");
                    // The set removes duplicate ids; deptidlist only signals that at least one id
                    // is missing.
                    deptids.add(dao_xsorder.getDept_id());
                    deptidlist += dao_xsorder.getDept_id() + ",";
                }
            } else {
                xiaoShouOrder.setFtype("销售开单");
            }

            // The carrier record comes from the first logistics entry's first detail, read after
            // setGeenDao_order has been called.
            ArrayList<WuLiu_SendInfo> wuliu_details = xiaoShouOrder.getWuliu_details();//获取物流显示详情
            if (wuliu_details != null && wuliu_details.size() != 0) {//当物流信息有数据的话，查找对应物流
                WuLiu_SendInfo wuLiu_sendInfo = wuliu_details.get(0);
                if (wuLiu_sendInfo.getDetail().size() != 0) {
                    xiaoShouOrder.setDb_wuLiu(db_xsOrderDao.finWlById(wuLiu_sendInfo.getDetail().get(0).getLogisticsid()));
                }
            }

            if (!TextUtil.isEmpty(kuaidi100_str)) {
                xiaoShouOrder.setKd100str(kuaidi100_str);
            } else {
                xiaoShouOrder.setKd100str("");
            }
            //是否需要显示现法标签的数据的变量
            xiaoShouOrder.setIsxianfa(0);
            // Orders in state "2" or "0" get isxianfa 1 when a detail is marked "缺货" or when the
            // item array is missing; all other orders keep 0.
            if (dao_xsorder.getStateint().equals("2") || dao_xsorder.getStateint().equals("0")) {
                if (dao_xsorder.getXiaoqiarray() != null) {
                    ArrayList<Entity_Dao_Order_Product> xqs = xiaoShouOrder.getXiaoqiarray();
                    if (xqs != null) {
                        String xq = "缺货:[";
                        for (int a = 0; a < xqs.size(); a++) {
                            for (int b = 0; b < xqs.get(a).getDetail().size(); b++) {
                                if (xqs.get(a).getDetail().get(b).getStartdate().equals("缺货")) {
                                    xq += xqs.get(a).getProductname() + ":" + xqs.get(a).getDetail().get(b).getCountstr() + ",";
                                }
                            }
                        }
                        if (xq.endsWith(",")) {
                            xq.substring(0, xq.length() - 1);
                            //当有缺货需要显示现发标签的话，数值设置为1；
                            xiaoShouOrder.setIsxianfa(1);
                        }

                    } else {
                        xiaoShouOrder.setIsxianfa(1);
                    }
                } else {
                    xiaoShouOrder.setIsxianfa(1);
                }
            }

//            状态=14的单据需要查询快递跟踪
            if (stateint.equals("14")) {
                // Only rows with receipt type "0" are queried, and only when the company has a
                // tracking key string.
                if (xiaoShouOrder.getGeenDao_order().getReceipt_type().equals("0")) {
                    if (!TextUtil.isEmpty(kuaidi100_str)) {
                        wlzzlist.add(xiaoShouOrder);
                    }
                }

            }
            listThem.add(xiaoShouOrder);
            totaldata.add(xiaoShouOrder);
        }

//      本地找不到的分部，从服务器获取名称；
        if (!TextUtil.isEmpty(deptidlist)) {
            // Missing branch names are requested once per page. The request later renames the rows
            // and refreshes the adapter.
            if (deptidlist.endsWith(",")) {
                getHttpDeptid(String.join(",", deptids), totaldata);
            }
        }


//      存在需要查询物流状态的单据时，开始查询物流数值
        if (wlzzlist.size() != 0) {
            checkWlzzList(wlzzlist);
        }
    }

    /**
     * 本地找不到的分部信息，通过网络请求获取；请求失败时再查本地
     */

    private void getHttpDeptid(String deptids, ArrayList<Entity_XiaoShouOrder> totaldata) {

        // Queries table 35 for the missing branch ids. When the server result is not used,
        // getDataByDeptid reads the same ids from the local Db_FenBu table. Both paths set ftype
        // on the matching rows and refresh list on the UI thread.
        String where = "where comid = '" + comid + "' and id in (" + deptids + ") ";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "35");
        params.put("whereStr", where);
        params.put("maxtc", maxtcfb);

        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List mlist) {
                if (isSuccess) {
                    //                遍历集合对比fb.id；，如果匹配上，单据类型就是部门名称
                    if (mlist != null && mlist != null) {
                        for (int i = 0; i < totaldata.size(); i++) {
                            Entity_XiaoShouOrder totaldatum = totaldata.get(i);
                            for (int j = 0; j < mlist.size(); j++) {
                                Db_FenBu fb = (Db_FenBu) mlist.get(j);
                                // Dept ids are compared as text, so "7" matches id 7, and the
                                // first match wins.
                                if (totaldatum.getGeenDao_order().getDept_id().equals(fb.getId() + "")) {
                                    totaldatum.setFtype(fb.getName());
                                    break;
                                }
                            }
                        }

                        mContext.runOnUiThread(() -> adapter.setNewData(list));
                    }

                } else {
                    getDataByDeptid(deptids, totaldata);
                }
            }

            private void getDataByDeptid(String deptidstr, ArrayList<Entity_XiaoShouOrder> totaldata) {
                String sql = "select * from Db_FenBu where comid = '" + comid + "' and id in (" + deptidstr + ") ";
                List<Db_FenBu> mlist = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
                if (mlist == null || mlist.size() == 0) return;
//                遍历集合对比fb.id；，如果匹配上，单据类型就是部门名称
                for (int i = 0; i < mlist.size(); i++) {
                    Db_FenBu fb = mlist.get(i);
                    for (int j = 0; j < totaldata.size(); j++) {
                        Entity_XiaoShouOrder totaldatum = totaldata.get(j);
                        if (totaldatum.getGeenDao_order().getDept_id().equals(fb.getId() + "")) {
                            totaldatum.setFtype(fb.getName());
                        }
                    }
                }
                mContext.runOnUiThread(()->{
                    adapter.setNewData(list);
                });

            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String errors) {
                showFalseView(errors, dialog);

            }
        });
    }


    /**
     * Builds the local SELECT on Db_XsOrder from the screen filters in this order: company,
     * salesman, customers, id in and not in, state group, date range, source-specific clauses,
     * keyword words, then paging. Quotes in the keyword, dates and last num are doubled. ywyIds,
     * cids, idIn and idNotIn are inserted as they are, so they must already be comma-separated
     * numbers.
     */
    public String getStringByType(String ywyIds, String comId, String type, String stateType, String lastNum, String Context,
                                  String idIn, int searchCoun, String idNotIn, String dateStart, String dateEnd, String cids) {

        // 关键字中的单引号转义，避免破坏SQL语句
        if (!TextUtil.isEmpty(Context)) {
            Context = Context.replace("'", "''");
        }
        // 日期与单据编号同样按字符串常量转义
        if (!TextUtil.isEmpty(dateStart)) {
            dateStart = dateStart.replace("'", "''");
        }
        if (!TextUtil.isEmpty(dateEnd)) {
            dateEnd = dateEnd.replace("'", "''");
        }
        if (!TextUtil.isEmpty(lastNum)) {
            lastNum = lastNum.replace("'", "''");
        }

        String sqlTest = "";
        // comId is appended without quotes, so it must be numeric text.
        sqlTest = "select * from Db_XsOrder where comid =" + comId;

        if (!TextUtil.isEmpty(ywyIds)) {
            sqlTest += " and ywyid in (" + ywyIds + ")";
        }

        if (!TextUtil.isEmpty(cids)) {
            sqlTest += " and customerid in (" + cids + ")";
        }

        if (!TextUtil.isEmpty(idIn)) {
            sqlTest += " and id in (" + idIn + ")";
        }

        if (!TextUtil.isEmpty(idNotIn)) {
            sqlTest += " and id not in (" + idNotIn + ")";
        }

        // "1001" applies no state filter. Other codes stand for groups: "1002" is states
        // 0,1,2,3,9,12,13, and "913" is state 9 with a positive ydk (ydk+0 forces a numeric
        // comparison) or state 13.
        if (!stateType.equals("1001")) {
            if (stateType.equals("1002")) {
                sqlTest += " and stateint in (0,1,2,3,9,12,13)";
            } else if (stateType.equals("913")) {
                sqlTest += " and ((stateint = '9' and ydk+0 > 0) or stateint = '13')";
            } else if (stateType.equals("1120")) {
                sqlTest += " and stateint in (11,20)";
            } else if (stateType.equals("2124")) {
                sqlTest += " and stateint in (21,24)";
            } else if (stateType.equals("9")) {
                sqlTest += " and stateint in (9,12,13)";
            } else if (stateType.equals("1003")) {
                sqlTest += " and stateint in (0,1) and sendtype1 in (1,2) ";
            } else if (stateType.equals("3002")) {
                sqlTest += " and stateint in (2,0)";
            } else {
                // Any other code is used as the list itself, so "14" yields "stateint in (14)" and
                // "0,1" yields "stateint in (0,1)".
                sqlTest += " and stateint in (" + stateType + ")";
            }
        }

        // "bydswd" filters the send date; every other source compares the order number num against
        // the dates as text.
        if (type.equals("bydswd")) {
            if (!TextUtil.isEmpty(dateStart) && !TextUtil.isEmpty(dateEnd)) {
                sqlTest += " and senddate between '" + dateStart + "' and '" + dateEnd + "' ";
            }
        } else {
            if (!TextUtil.isEmpty(dateStart) && !TextUtil.isEmpty(dateEnd)) {
                sqlTest += " and num between '" + dateStart + "' and '" + dateEnd + "' ";
            }
        }

        // Purchase search: each space-separated word adds its own AND clause over num, takeuser
        // and DETAIL_ARRAY, so "a b" must match both words. A double space gives an empty word
        // whose LIKE '%%' matches any non-null value.
        if (type.equals("cg")) {
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  " + "and ( num LIKE " + "'%" + strarray[i] + "%' " + "OR takeuser LIKE " + "'%" + strarray[i] + "%' " + "OR DETAIL_ARRAY LIKE " + "'%" + strarray[i] + "%' )";
                }
            }
        } else if (type.equals("c1ri")) {
            // c1ri, c2ri and c3ri keep orders created up to 23:59:59 of one, two or three days
            // before the current date.
            sqlTest += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -1) + " 23:59:59' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("c2ri")) {
            sqlTest += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -2) + " 23:59:59' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("c3ri")) {
            sqlTest += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -3) + " 23:59:59' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("xwqs")) {
            // Receipt type filters: xwqs keeps 0 and 2, xyqs keeps 1 and xyth keeps 3.
            sqlTest += " and receipt_type in (0,2) ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("xyqs")) {
            sqlTest += " and receipt_type ='1' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        }

        else if (type.equals("xyth")) {
            sqlTest += " and receipt_type ='3' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        } else if (type.equals("lsxs") || type.equals("xsjl")) {
            // lsxs and xsjl require a non-null send date not earlier than the zero date.
            sqlTest = sqlTest + " and senddate >= '0000-00-00 00:00:00' ";
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                for (int i = 0; i < strarray.length; i++) {
                    sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                }
            }
        } else {
            if (!TextUtil.isEmpty(Context)) {
                String strarray[] = Context.split(" ");
                // For xsnq, a non-zero bendisearchtype means the search went through the type
                // chooser and the server query. The same typed columns are then used locally
                // through getKwStrByDate(2, …).
                if (type.equals("xsnq")) {
//                    检索类型不为0时，由 getKwStrByDate 拼接检索条件；
                    if (bendisearchtype != 0) {
                        sqlTest += getKwStrByDate(2, strarray);
                    }
//                    否则按关键字模糊查询；
                    else {
                        for (int i = 0; i < strarray.length; i++) {
                            sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                        }
                    }
                } else {
                    for (int i = 0; i < strarray.length; i++) {
                        sqlTest += "  and ( num LIKE '%" + strarray[i] + "%' OR NAME LIKE '%" + strarray[i] + "%' OR YNAME LIKE '%" + strarray[i] + "%' OR DETAIL_ARRAY LIKE '%" + strarray[i] + "%' OR ADDRESS LIKE '%" + strarray[i] + "%' OR CREATENAME LIKE '%" + strarray[i] + "%' OR WULIU_DETAIL LIKE '%" + strarray[i] + "%' )";
                    }
                }
            }
        }

        // searchCoun 0 chooses the order from source and state: "my" and the overdue lists page
        // downwards by num, the listed states page upwards, and the rest page downwards. Every
        // page holds at most 15 rows, which adapterInit relies on.
        if (searchCoun == 0) {
            if (type.equals("my") || type.equals("c1ri") || type.equals("c2ri") || type.equals("c3ri")) {
                if (!TextUtil.isEmpty(lastNum)) {
                    sqlTest += " and num < '" + lastNum + "'";
                }
                sqlTest += " order by num desc limit 0,15";
            }
//            这些状态按编号从小到大分页
            else if (stateType.equals("1003") || stateType.equals("1002") || stateType.equals("14") || stateType.equals("0") || stateType.equals("3002") || stateType.equals("1")) {
                if (!TextUtil.isEmpty(lastNum)) {
                    // The cursor excludes the last loaded num, so after "B0015" the next ascending
                    // page starts above it.
                    sqlTest += " and num > '" + lastNum + "'";
                }
                sqlTest += " order by num asc  limit 0,15";
            } else {
                if (!TextUtil.isEmpty(lastNum)) {
                    sqlTest += " and num < '" + lastNum + "'";
                }
                sqlTest += " order by num desc limit 0,15";
            }
        } else if (searchCoun == 1) {
            if (!TextUtil.isEmpty(lastNum)) {
                sqlTest = sqlTest + " and num > '" + lastNum + "'";
            }
            sqlTest += " order by num asc  limit 0,15";
        } else if (searchCoun == 2) {
            if (!TextUtil.isEmpty(lastNum)) {
                sqlTest = sqlTest + " and num < '" + lastNum + "'";
            }
            sqlTest += " order by num desc limit 0,15";
        } else if (searchCoun == 8) {
            sqlTest = sqlTest + " order by num desc ";
        }

        return sqlTest;

    }

    //    从本地数据库查询单据；num 为已加载的最后一张单据编号，为空时加载第一页并统计总数
    private void getDataByBase(String num) {

        // Runs on a worker thread, because callers use AppThreadManager or a request callback; UI
        // changes are posted with runOnUiThread.
        String sql = getStringByType(ywyid, comid, src, stateint, num, kwStr, "", 0, "", startdate, enddate, cids);
        query = new SimpleSQLiteQuery(sql);
        List<Db_XsOrder> list = db_xsOrderDao.getXsOrderBySql(query);

        // Totals are counted only for the unfiltered first page, so paging and keyword searches
        // keep the previous header values.
        if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
            String counts = Utils.getCountByType(ywyid, comid, src, stateint, num, "", "", startdate, enddate, cids, "");
            SimpleSQLiteQuery queryModl = new SimpleSQLiteQuery(counts);
            List<E_Modle> CountCus = db_xsOrderDao.getXsOrderModleBySql(queryModl);
            if (CountCus.size() != 0) {
                count_jb = CountCus.get(0).getCount1();
                allmoney = CountCus.get(0).getAllmoney1str();
            }
        }

        setDataToList((ArrayList) list);


        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Only a first page rewrites the header.
            if (TextUtil.isEmpty(num)) {
//              显示单据数与销售额；
                if (xseflag && stateint.equals("1002")) {
                    vb.text2.setText("共:" + count_jb + "张单据" + "\t\t" + "销售额:" + Utils.getStringByFolat(allmoney) + "元");
                }
//                 显示代收金额
                else if (xseflag && stateint.equals("14")) {
                    vb.text2.setText("共:" + count_jb + "张单据" + "\t\t" + "代收金额:" + Utils.getStringByFolat(allmoney) + "元");
                } else {
                    vb.text2.setText("共:" + count_jb + "张单据");
                }

            }
            vb.refrelayout.finishRefresh();
            adapterInit(num);

            if (src.equals("xsnq")){
                if(!TextUtil.isEmpty(kwStr)){
                    vb.searchview.search.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Doubles single quotes for SQL string literals and turns null into "". For example, O'Neil
     * becomes O''Neil.
     */
    private static String escapeQuotes(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Builds AND clauses for the keyword words according to searchType. showtype 1 uses the server
     * column names (customername, ywyname, product_detail) and escapes each word. showtype 2 uses
     * the local names (name, yname, detail_array) and leaves the words as given, since
     * getStringByType has already escaped the keyword.
     */
    private String getKwStrByDate(int showtype, String[] strings) {
        String poststr = " and (";
        String kehustr = "";
        String str = "";
        String kehuids = "";
        // Phone and "all" searches also match customers whose mobile contains a word. Each word
        // adds at most the single id returned, so ids 5 and 8 give " or customerid in (5,8)".
        if (searchType == 7 || searchType == 5) {
            for (int j = 0; j < strings.length; j++) {
                String mstr = strings[j];
                String sql = "select customerid as str1 from Db_Kehu where mobile like ?";
                E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, new Object[]{"%" + mstr + "%"}));
                if (e_modle != null && !TextUtil.isEmpty(e_modle.getStr1())) {
                    kehuids += (TextUtil.isEmpty(kehuids) ? "" : ",") + e_modle.getStr1();
                }
            }
            if (!TextUtil.isEmpty(kehuids)) {
                kehustr = " or customerid in (" + kehuids + ")";
            }
        }
        for (int j = 0; j < strings.length; j++) {
            String mstr = showtype == 1 ? escapeQuotes(strings[j]) : strings[j];
            // searchType 8 or 0 adds nothing, so the query is then not filtered by the keyword.
            switch (searchType) {
                case 1:// 客户
                    if (showtype == 1) {
                        str += " and customername like '%" + mstr + "%' ";
                    } else {
                        str += " and name like '%" + mstr + "%' ";
                    }
                    break;
                case 2:// 业务员
                    if (showtype == 1) {
                        str += " and ywyname like '%" + mstr + "%' ";
                    } else {
                        str += " and yname like '%" + mstr + "%' ";
                    }
                    break;
                case 3:
                    str += " and address like '%" + mstr + "%' ";
                    break;
                case 4:
                    if (showtype == 1) {
                        str += " and product_detail LIKE '%" + mstr + "%' ";
                    } else {
                        str += " and detail_array LIKE '%" + mstr + "%' ";
                    }
                    break;
                case 5:
                    if (showtype == 1) {
                        // "all" wraps the alternatives in " and ( … )" for each word, so every
                        // word must match one of the columns.
                        str += poststr + " product_detail LIKE '%" + mstr + "%' or address like '%" + mstr + "%' or ywyname like '%" + mstr + "%' or customername like '%" + mstr + "%' or takephone like '%" + mstr + "%' or num like '%" + mstr + "%'" + kehustr + ")";
                    } else {
                        str += poststr + " detail_array LIKE '%" + mstr + "%' or address like '%" + mstr + "%' or yname like '%" + mstr + "%' or name like '%" + mstr + "%' or takephone like '%" + mstr + "%' or num like '%" + mstr + "%'" + kehustr + ")";
                    }
                    break;
                case 6:
                    str += " and num like '%" + mstr + "%' ";
                    break;
                case 7:
                    str += poststr + "takephone like '%" + mstr + "%'" + kehustr + ")";
                    break;
            }
        }
        return str;
    }

    /**
     * Builds the server where clause with the same filters as getStringByType but with the
     * server's column names (state, userid, customername and so on). It requests table 7 through
     * GetWhereByData and shows the page. When the server result is not used, it falls back to
     * getDataByBase with the same cursor.
     */
    private void getHttpBack(String num) {
        bendisearchtype = 0;
        String conditions = "where comid = '" + comid + "'";
        if (!TextUtil.isEmpty(ywyid)) {
            // The salesman filter uses the server column userid, while the local query uses ywyid.
            conditions += " and userid = '" + ywyid + "'";
        }
        if (!TextUtil.isEmpty(cids)) {
            conditions += " and customerid in (" + cids + ")";
        }
        if (!stateint.equals("1001")) {
            if (stateint.equals("1002")) {
                conditions += " and state in (0,1,2,3,9,12,13)";
            } else if (stateint.equals("913")) {
                conditions += " and ((state = '9' and ydk+0 > 0) or state = '13')";
            } else if (stateint.equals("1120")) {
                conditions += " and state in (" + 11 + "," + 20 + ")";
            } else if (stateint.equals("2124")) {
                conditions += " and state in (" + 21 + "," + 24 + ")";
            } else if (stateint.equals("9")) {
                conditions += " and state in (9,12,13)";
            } else if (stateint.equals("1003")) {
                conditions += " and state in (1,0) and sendtype1 in (1,2) ";
            } else if (stateint.equals("3002")) {
                conditions += " and state in (2,0)";
            } else {
                conditions += " and state in (" + stateint + ")";
            }
        }
        if (src.equals("c1ri")) {
            conditions += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -1) + " 23:59:59' ";
        } else if (src.equals("c2ri")) {
            conditions += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -2) + " 23:59:59' ";
        } else if (src.equals("c3ri")) {
            conditions += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -3) + " 23:59:59' ";
        } else if (src.equals("xwqs")) {
            conditions += " and receipt_type in (0,2)";
        } else if (src.equals("xyqs")) {
            conditions += " and receipt_type ='1'";
        } else if (src.equals("xyth")) {
            conditions += " and receipt_type ='3'";
        } else if (src.equals("lsxs") || src.equals("xsjl")) {
            conditions += " and senddate >='0000-00-00 00:00:00'";
        }
        if (src.equals("bydswd")) {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                conditions += " and senddate between '" + startdate + "' and '" + enddate + "' ";
            }
        } else {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                conditions += " and num between '" + startdate + "' and '" + enddate + "' ";
            }
        }
        if (!TextUtil.isEmpty(kwStr)) {
            String[] strings = TextUtil.strToArray(kwStr, " ");

            if (src.equals("xsnq")) {
                // Marks the search as typed, so a local fallback or a later local reload builds
                // the same kind of keyword filter.
                bendisearchtype = 1;
                conditions += getKwStrByDate(1, strings);
            } else {
                // Other sources match each escaped word against a fixed set of server columns.
                for (int j = 0; j < strings.length; j++) {
                    String mstr = escapeQuotes(strings[j]);
                    conditions += " and (num like '%" + mstr + "%' or takeuser like '%" + mstr + "%' or " +
                            "takephone like '%" + mstr + "%' or customername like '%" + mstr + "%' or ywyname like '%" + mstr + "%' " +
                            "or createname like '%" + mstr + "%' or address like '%" + mstr + "%' or product_detail LIKE '%" + mstr + "%' )";
                }
            }
        }
        String whereStr;
        // Paging mirrors getStringByType with searchCoun 0, so local and server pages follow the
        // same order.
        if (src.equals("my") || src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri")) {
            if (!TextUtil.isEmpty(num)) {
                conditions += " and num < '" + num + "'";
            }
            whereStr = conditions + " order by num desc limit 0,15";
        } else if (stateint.equals("1003") || stateint.equals("1002") || stateint.equals("3002") || stateint.equals("14") || stateint.equals("0") || stateint.equals("1")) {
            if (!TextUtil.isEmpty(num)) {
                conditions += " and num > '" + num + "'";
            }
            whereStr = conditions + " order by num asc  limit 0,15";
        } else {
            if (!TextUtil.isEmpty(num)) {
                conditions += " and num < '" + num + "'";
            }
            whereStr = conditions + " order by num desc limit 0,15";
        }
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttpBack, List dataList) {
                // true means the rows came from the server; loadType 1 keeps later pages on the
                // server.
                if (isHttpBack) {
                    if (dataList != null) {
                        ArrayList dataArrayList = (ArrayList) dataList;
                        setDataToList(dataArrayList);
                        loadType = 1;

                        // As in the local path, totals are fetched only for the unfiltered first
                        // page.
                        if (TextUtil.isEmpty(num) && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit(num);
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(num);
                }
            }

            @Override
            public void ErroResult(String json) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String json) {
                showFalseView(json, dialog);
            }
        });
    }

    /**
     * Fetches count(*) and sum(allmoney) for the current filters, without keyword or paging,
     * through the server column query on table 7, and writes the header. When the server result is
     * not used, Utils.getCountByType builds the count for the local database instead.
     */
    private void getCountBySql() {
        String columnStr = "count(*) as count1,sum(allmoney) as allmoney1";
        String conditions = "where comid = '" + comid + "'";
        if (!TextUtil.isEmpty(ywyid)) {
            conditions += " and userid = '" + ywyid + "'";
        }
        if (!TextUtil.isEmpty(cids)) {
            conditions += " and customerid in (" + cids + ")";
        }
        if (src.equals("c1ri")) {
            conditions += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -1) + " 23:59:59' ";
        } else if (src.equals("c2ri")) {
            conditions += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -2) + " 23:59:59' ";
        } else if (src.equals("c3ri")) {
            conditions += " and createdate between '0000-00-00 00:00:00' and '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -3) + " 23:59:59' ";
        } else if (src.equals("xwqs")) {
            conditions += " and receipt_type in (0,2)";
        } else if (src.equals("xyqs")) {
            conditions += " and receipt_type ='1'";
        } else if (src.equals("xyth")) {
            conditions += " and receipt_type ='3'";
        } else if (src.equals("lsxs") || src.equals("xsjl")) {
            conditions += " and senddate >='0000-00-00 00:00:00'";
        }
        if (!stateint.equals("1001")) {
            if (stateint.equals("1002")) {
                conditions += " and state in (0,1,2,3,9,12,13)";
            } else if (stateint.equals("913")) {
                conditions += " and ((state = '9' and ydk+0 > 0) or state = '13')";
            } else if (stateint.equals("1120")) {
                conditions += " and state in (" + 11 + "," + 20 + ")";
            } else if (stateint.equals("2124")) {
                conditions += " and state in (" + 21 + "," + 24 + ")";
            } else if (stateint.equals("9")) {
                conditions += " and state in (9,12,13)";
            } else if (stateint.equals("1003")) {
                conditions += " and state in (1,0) and sendtype1 in (1,2) ";
            } else if (stateint.equals("3002")) {
                conditions += " and state in (2,0)";
            } else {
                conditions += " and state in (" + stateint + ")";
            }
        }

        if (src.equals("bydswd")) {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                conditions += " and senddate between '" + startdate + "' and '" + enddate + "' ";
            }
        } else {
            if (!TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                conditions += " and num between '" + startdate + "' and '" + enddate + "' ";
            }
        }
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", conditions);
        params.put("columnStr", columnStr);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttpBack, List dataList) {
                if (isHttpBack) {
                    if (dataList != null) {
                        ArrayList<E_Modle> e_modleArrayList = (ArrayList<E_Modle>) dataList;
                        // An empty result shows a count of 0.
                        if (e_modleArrayList != null && e_modleArrayList.size() > 0) {
                            count_jb = e_modleArrayList.get(0).getCount1();
                            allmoney = e_modleArrayList.get(0).getAllmoney1str();
                            mContext.runOnUiThread(() -> {
                                if (xseflag && stateint.equals("1002")) {
                                    vb.text2.setText("共:" + count_jb + "张单据\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
                                } else if (xseflag && stateint.equals("14")) {
                                    vb.text2.setText("共:" + count_jb + "张单据\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
                                } else {
                                    vb.text2.setText("共:" + count_jb + "张单据");
                                }
                            });
                        } else {
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:0张单据");
                            });
                        }
                    }
                } else {
                    //获取数据失败进行本地查询
                    String countByType = Utils.getCountByType(ywyid, comid, src, stateint, "",
                            "", "", startdate, enddate, cids, "");
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(countByType);
                    List<E_Modle> xsOrderModleBySql = db_xsOrderDao.getXsOrderModleBySql(query);
                    if (xsOrderModleBySql.size() != 0) {
                        count_jb = xsOrderModleBySql.get(0).getCount1();
                        allmoney = xsOrderModleBySql.get(0).getAllmoney1str();
                        mContext.runOnUiThread(() -> {
                            if (xseflag && stateint.equals("1002")) {
                                vb.text2.setText("共:" + count_jb + "张单据\t\t销售额:" + Utils.getStringByFolat(allmoney) + "元");
                            } else if (xseflag && stateint.equals("14")) {
                                vb.text2.setText("共:" + count_jb + "张单据\t\t代收金额:" + Utils.getStringByFolat(allmoney) + "元");
                            } else {
                                vb.text2.setText("共:" + count_jb + "张单据");
                            }
                        });
                    } else {
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:0张单据");
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String json) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String json) {
                showFalseView(json, dialog);
            }
        });
    }


    /**
     * An empty cursor means a first page, so the list is replaced; otherwise the page is appended.
     * A page under 15 rows ends paging: 12 rows stop it, while 15 leave it open for one more load.
     */
    private void adapterInit(String num) {
        if (TextUtil.isEmpty(num)) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            // The empty view appears only when no rows are loaded at all.
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {//显示加载更多
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * Sends the order id, passed in as num, to HASREAD. The returned orders are saved locally; the
     * row itself was already updated by onItems.
     */
    private void checkYiDuOrder(String num, int position) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", num);
        params.put("userid", userid);
        RequestCenter.requestRecommand(HttpConstants.HASREAD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> entity_response = (Entity_Response) responseObj;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response<String> entity_response, String state) {
                if (state.equals("true")) {
                    String orderstr = entity_response.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> list = new Gson().fromJson(entity_response.getData(), type);
                    if (list != null && list.size() != 0) {
                        db_xsOrderDao.insertXsOrder(list);
                    }
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object error) {
                showErrorView(dialog);
            }

        });
    }

    /**
     * Shows popupWindow at the bottom of view with string as the initial text.
     */
    private void showPop(View view, String string) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //设置初始编辑框内容
        changeEditPop.setText(string);
        changeEditPop.requestFocus();
        // The cursor moves after the last character only when the text is not empty.
        if (string.length() > 0)
            changeEditPop.setSelection(string.length());
    }

    /**
     * Opens the comment dialog. touid and touname are captured here and sent only when
     * comment_index is 2, that is, when replying to another user's comment.
     */
    private void showDialogComment(String hint, String huihua, String touid, String touname) {
        DialogCommentFragment fragment = new DialogCommentFragment(getContext(), hint, huihua);
        fragment.showLayoutFragActivity();
        fragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String extra) {
                if (showtype == 0) {//评论对话框
                    if (comment_index == 1) {//回复
                        commentHttp(extra, 1, "", "");
                    } else if (comment_index == 2) {//回复别人的
                        commentHttp(extra, 1, touid, touname);
                    }
                } else if (showtype == 1) {//作废对话框
                    // A void needs a reason; empty text only shows a prompt and nothing is sent.
                    if (TextUtil.isEmpty(extra)) {
                        DialogFactory.showDialog(mContext, "请输入作废原因");
                    } else {
                        extra = "作废原因:" + extra;
                        comment_index = 1;
                        dropOrder(extra);
                    }
                }
            }
        });
    }

    /**
     * Posts to DEALREPLY for the row at currentPos. inty 2 deletes the comment whose createdate is
     * str; otherwise str is sent URL-encoded as new content. The server returns the updated order,
     * which is saved locally and whose reply array replaces the row's.
     */
    private void commentHttp(final String str, final int inty, String sourceid, String sourcename) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_XiaoShouOrder entity = list.get(currentPos);
        RequestParams myParams = new RequestParams();
        myParams.put("comid", comid);
        myParams.put("orderid", entity.getGeenDao_order().getId().toString());
        myParams.put("userid", userid);
        myParams.put("username", username);
        // A delete sends neither content nor an addressee.
        if (inty == 2) {
            myParams.put("createdate", str);
        } else {
            //comment_index为2时回复指定用户
            if (comment_index == 1) {
                myParams.put("touserid", "");
                myParams.put("tousername", "");
            } else if (comment_index == 2) {
                myParams.put("touserid", sourceid);
                myParams.put("tousername", sourcename);
            }
            try {
                // Charset names are case-insensitive, so "Utf-8" selects UTF-8.
                myParams.put("content", URLEncoder.encode(str, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, myParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> object = (Entity_Response<String>) responseObj;
                setResultByState(object, object.getState());
            }

            private void setResultByState(Entity_Response<String> object, String state) {
                if (state.equals("true")) {
                    String goodstr = object.getData();
                    Type listType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> listinfo = (List<Db_XsOrder>) new Gson().fromJson(object.getData(), listType);
                    if (listinfo != null && listinfo.size() != 0) {
                        db_xsOrderDao.insertXsOrder(listinfo);
                        Db_XsOrder geenDao_order = listinfo.get(0);
                        list.get(currentPos).getGeenDao_order().setReply_array(geenDao_order.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    //请求错误
                    showFalseView(object.getMsg(), dialog);
                }

            }


            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * Tapping a reply: the user's own reply asks whether to delete it, and anyone else's opens a
     * reply addressed to its author. comment_index 2 tells commentHttp to send that addressee.
     */
    @Override
    public void setItemPostionClick(int postion, int replyPostion) {
        comment_index = 2;
        currentPos = postion;
        if (list.get(postion).getReplyList().get(replyPostion).getUserid().equals(userid)) {
            Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定删除吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String str = list.get(currentPos).getReplyList().get(replyPostion).getCreatedate();
                    commentHttp(str, 2, "", "");
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            String sourcename = list.get(currentPos).getReplyList().get(replyPostion).getUsername();
            String sourceid = list.get(currentPos).getReplyList().get(replyPostion).getUserid();
            showDialogComment("", "回复 " + sourcename, sourceid, sourcename);
        }
    }

    @Override
    public void setOnLongChildClick(int postion) {
        currentPos = postion;
        LogUtil.e("currentPos-----" + currentPos);
        onLongClickByType();
    }

    /**
     * 作废单据
     *
     * @param str 作废理由
     */
    private void dropOrder(final String str) {
        RequestParams myParams = new RequestParams();
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.isdroping));
        Entity_Public_Reply entity_reply_public = new Entity_Public_Reply();
        entity_reply_public.setUserid(userid); //sourceID
        entity_reply_public.setTouserid("");
        entity_reply_public.setTousername("");
        if (!TextUtil.isEmpty(str)) {
            try {
                entity_reply_public.setContent(URLEncoder.encode(str, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entity_reply_public.setContent("");
        }
        entity_reply_public.setCreatedate(DateUtil.getCurrentTime());
        entity_reply_public.setUsername(username);
        ArrayList<Entity_Public_Reply> list_reply;
        if (list.get(currentPos).getReplyList() != null) {
            list_reply = list.get(currentPos).getReplyList();
            list_reply.add(entity_reply_public);
            list.get(currentPos).setReplyList(list_reply);
        } else {
            list_reply = new ArrayList<>();
            list_reply.add(entity_reply_public);
            list.get(currentPos).setReplyList(list_reply);
        }
        myParams.put("comid", comid);
        myParams.put("userid", userid);
        myParams.put("currentusername", username);
        myParams.put("reason", str);
        myParams.put("id", "" + list.get(currentPos).getGeenDao_order().getId());
        myParams.put("zuifeiname", username);
        // Serialised once, so the server and the local record store the same reply list.
        final String replyJson = new Gson().toJson(list.get(currentPos).getReplyList());
        myParams.put("replylist", replyJson);
        myParams.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.ZUOFEIORDER, myParams, new DisposeDataListener() {

            @Override
            public void onSuccess(Object object) {
                Entity_Response<String> entity_response = (Entity_Response<String>) object;
                setResultByState(entity_response, entity_response.getState());
            }

            private void setResultByState(Entity_Response<String> object, String state) {
                if (state.equals("true")) {
                    // The local update runs on a worker thread; removing the row and dismissing
                    // the dialog are posted to the UI thread.
                    AppThreadManager.get().start(() -> {
                        Db_XsOrder entity_order = list.get(currentPos).getGeenDao_order();
                        entity_order.setStateint("5");
                        entity_order.setReply_array(replyJson);
                        entity_order.setZuofeiname(username);
                        entity_order.setZuofeidate(DateUtil.getCurrentTime());
                        db_xsOrderDao.updateDb_XsOrder(entity_order);
                        mContext.runOnUiThread(() -> {
                            list.remove(currentPos);
                            adapter.setNewData(list);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });
                    });
                } else {
                    showFalseView(object.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * 显示或收起搜索栏，收起时重新加载数据
     */
    public void getSearchHttp() {
        // Opens the search bar with a hint that fits src, or closes it. Closing also clears the
        // keyword and reloads the first page from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            if (src.equals("cg")) {
                vb.searchview.searchEdit.setHint("请输入单号、产品名称、交库人");
            } else {
                vb.searchview.searchEdit.setHint("请输入单号、客户名称、电话、业务员名称等");
                if (src.equals("xsnq")) {
                    vb.searchview.search.setVisibility(View.GONE);
                }
            }
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack("");
        }
    }

    /**
     * Matches digits only, and the pattern also accepts an empty string: "123" and "" are numeric,
     * while "12a" is not.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onClick(View v) {
        // Pending handler messages are cleared first, so a debounced reload cannot run after this
        // explicit search.
        if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            // Outside xsnq, or with empty text, the search goes straight to the server. In xsnq
            // the user first picks which field the keyword targets.
            if (!src.equals("xsnq") || TextUtil.isEmpty(kwStr)) {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack("");
            } else {
                listSelect.clear();
                // All-digit input offers number-like fields (order number, tracking number, phone,
                // all); other text offers name-like fields.
                if (isNumeric(kwStr)) {
                    //纯数字时可搜订单号、物流单号、电话
                    edialog = new Edialog();
                    edialog.setName("搜订单号");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜物流单号");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜电话");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜全部");
                    edialog.setId("2");
                    listSelect.add(edialog);
                } else {
                    edialog = new Edialog();
                    edialog.setName("搜客户");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜业务经理");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜物流到站");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setName("搜产品");
                    listSelect.add(edialog);
                    edialog = new Edialog();
                    edialog.setId("1");
                    edialog.setName("搜全部");
                    listSelect.add(edialog);
                }
                dialog_list4.dialogInit(listSelect);
            }
        } else if (vb.text5 == v) {
            if (src.equals("cg") && stateint.equals("3002")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            } else if (src.equals("fhgl") && stateint.equals("1003")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("检查库存");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            } else if (src.equals("xsnq")) {
                if (stateint.equals("1002")) {
                    listSelect.clear();
                    for (int i = 0; i < more2Array.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(more2Array[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                } else if (stateint.equals("14")) {
                    listSelect.clear();
                    for (int i = 0; i < more4Array.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(more4Array[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }
        }
    }

    /**
     * 在输入中获取数据
     **/
    @Override
    public void searchEditLinisting(String str) {
        // Debounces typing: each change cancels a pending message 21 and schedules a new one 300
        // ms later, so typing "a" and then "ab" quickly reloads once with "ab". Unchanged text
        // schedules nothing.
        if (!kwStr.equals(str)) {
            kwStr = str;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);// 延迟300毫秒再发送
        } else {
            kwStr = str;
        }
    }

    /**
     * First check of a pick-up for the row at currentPos. The order must have items, and its
     * detail and item-array quantities must agree, before the stock-change records are fetched.
     * Any mismatch shows the data-error dialog with the order number.
     */
    private void checkLingHuoByType() {
        Db_XsOrder entity_order = list.get(currentPos).getGeenDao_order();
        ArrayList<Entity_Dao_Order_Product> listProduct = list.get(currentPos).getDetailarray();
        ArrayList<Entity_Dao_Order_Product> xiaoqiarray = list.get(currentPos).getXiaoqiarray();
        if (listProduct == null || listProduct.size() == 0) {
            showErrorOrder("单号为" + entity_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        } else {
            int type = checkorderByData(listProduct, xiaoqiarray);
            if (type == 1) {
                showErrorOrder("单号为" + entity_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getKuCunBianDongByOrderId(entity_order, xiaoqiarray);
            }
        }
    }

    /**
     * 核对订单明细与小仟明细的数量是否一致，不一致返回1
     */
    private int checkorderByData(ArrayList<Entity_Dao_Order_Product> listProduct, ArrayList<Entity_Dao_Order_Product> xiaoqiarray) {
        // Returns 1 at the first product present in both lists whose order counts differ, or whose
        // detail counts do not add up to the order count in either list. Products missing from
        // xiaoqiarray are not compared. For example, ordercount 10 with details 6 + 4 passes, but
        // item-array details 5 + 4 = 9 give 1.
        int type = 0;
        for (int i = 0; i < listProduct.size(); i++) {
            Entity_Dao_Order_Product orderProduct = listProduct.get(i);
            for (int j = 0; j < xiaoqiarray.size(); j++) {
                Entity_Dao_Order_Product xiaoQiProduct = xiaoqiarray.get(j);
                if (orderProduct.getProductid().equals(xiaoQiProduct.getProductid())) {
                    boolean isContent = false;
                    // Counts and their sums go through Integer.parseInt, so they must be whole
                    // numbers.
                    if (Integer.parseInt(orderProduct.getOrdercount()) == Integer.parseInt(xiaoQiProduct.getOrdercount())) {
                        ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listFour = orderProduct.getDetail();
                        String allcount = "0";
                        for (int k = 0; k < listFour.size(); k++) {
                            allcount = Utils.add(allcount, (listFour.get(k)).getCount());
                        }
                        LogUtil.e("allcount-------------" + allcount);
                        if (Integer.parseInt(orderProduct.getOrdercount()) == Integer.parseInt(allcount)) {
                            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listInto = xiaoQiProduct.getDetail();
                            allcount = "0";
                            for (int k = 0; k < listInto.size(); k++) {
                                allcount = Utils.add(allcount, (listInto.get(k)).getCount());
                            }
                            LogUtil.e("allcount2-------------" + allcount);
                            if (Integer.parseInt(orderProduct.getOrdercount()) != Integer.parseInt(allcount)) {
                                isContent = true;
                            }
                        } else {
                            isContent = true;
                        }
                    } else {
                        isContent = true;
                    }
                    if (isContent) {
                        return 1;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Posts to the UI thread, so it can be called from worker or request threads.
     */
    private void showErrorOrder(final String str) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(str)) {
                DialogFactory.showDialog(mContext, str);
            }
        });
    }

    /**
     * 需要大小仟做对比  所以传参
     */
    private void getKuCunBianDongByOrderId(final Db_XsOrder entity_order, final ArrayList<Entity_Dao_Order_Product> listp) {
        // Fetches the order's stock-change rows (table 13, id_dj equal to the order id, type_dj
        // '0') from the server or, when that result is not used, from Db_KcBianDong locally. It
        // passes them, together with the item array, to setDeTail_linghuo.
        String sql = "where comid = '" + comid + "' and id_dj = '" + entity_order.getId() + "' and type_dj = '0'";
        RequestParams myParams = new RequestParams();
        myParams.put("userid", userid);
        myParams.put("username", username);
        myParams.put("comid", comid);
        myParams.put("dcount", "300");
        myParams.put("tableid", "13");
        myParams.put("maxtc", maxtckcbd);
        myParams.put("whereStr", sql);
        myParams.put("mark", mark);
        GetWhereByData.getInstance().getWhereDataByMap(myParams, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isNet, List list) {
                if (isNet) {
                    if (list != null) {
                        setDeTail_linghuo(list, listp, entity_order.getNum());
                    } else {
                        showErrorOrder("单号为" + entity_order.getNum() + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
                    }
                } else {
                    String sql = "select * from Db_KcBianDong where comid = '" + comid + "' and id_dj = '" + entity_order.getId() + "' and type_dj = '0'";
                    List<Db_KcBianDong> listcbd = db_xsOrderDao.getKcBianDongBySql(new SimpleSQLiteQuery(sql));
                    setDeTail_linghuo(listcbd, listp, entity_order.getNum());
                }

            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falsestr) {
                showFalseView(falsestr, dialog);
            }
        });
    }


    /**
     * Checks that there are as many stock-change rows as products and that each matching row is
     * consistent, then builds detail_linghuo. For a matching row the c1..c8 sum must equal
     * ordercount, and ordercount plus the l1..l72 sum must be 0; ordercount 10 therefore needs a
     * c-sum of 10 and an l-sum of -10. Any failure stops both loops and shows the data-error
     * dialog.
     */
    private void setDeTail_linghuo(List<Db_KcBianDong> list, ArrayList<Entity_Dao_Order_Product> detailarray, String orderno) {
        if (list.size() == detailarray.size()) {


            detail_linghuo = "";
            boolean isShow = false;
            outer:
            for (int i = 0; i < detailarray.size(); i++) {
                Entity_Dao_Order_Product product = detailarray.get(i);
                for (int j = 0; j < list.size(); j++) {
                    Db_KcBianDong bianDong = list.get(j);
                    String baseproductid = product.getProductid();
                    if (baseproductid.equals(bianDong.getProductid())) {

                        // Columns are read by name from the entity map. Every c and l key must be
                        // present, since toString is called on each value.
                        Map<String, Object> map = Utils.objToMap(bianDong);

                        // sums of the c1..c8 and l1..l72 stock columns
                        String cSun = "0", lSun = "0";
                        for (int s = 1; s < 9; s++) {
                            cSun = Utils.add(cSun, map.get("c" + s).toString());
                        }


                        if ((Integer.parseInt(Utils.nullToZero(product.getOrdercount())) == Integer.parseInt(cSun))) {


                            for (int s = 1; s < 73; s++) {
                                lSun = Utils.add(lSun, map.get("l" + s).toString());
                            }


                            if (Integer.parseInt(Utils.nullToZero(product.getOrdercount())) + Integer.parseInt(lSun) == 0) {

                                for (int k = 0; k < product.getDetail().size(); k++) {
                                    Entity_Dao_Order_Product.Entity_ProductInfo productInfo = product.getDetail().get(k);
                                    // Each detail adds "productid_columnid_count,", for example
                                    // "7_3_5,".
                                    detail_linghuo = detail_linghuo + product.getProductid() + "_" + productInfo.getColumnid() + "_" + productInfo.getCount() + ",";
                                }

                            } else {
                                isShow = true;
                                break outer;
                            }
                        } else {
                            isShow = true;
                            break outer;
                        }
                    }

                }
            }
            if (isShow == true) {
                showErrorOrder("单号为" + orderno + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
            } else {
                // Only a non-empty list, with its trailing comma removed, sends message 22. If no
                // product matched, nothing further happens.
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
            showErrorOrder("单号为" + orderno + "的订单数据可能存在不正确的内容，请截图联系开发者排查数据");
        }
    }


    /**
     * Asks for the piece count, prefilled with t; an empty or zero value is refused. Type 1 saves
     * the pick-up, type 2 the stock-out and type 3 the customer pick-up, each for the row at
     * currentPos.
     */
    private void showopop(int Type, String t) {
        DialogPop dialogPop = new DialogPop(mContext, t, "", 1, "订单件数", "件");
        dialogPop.showLayoutFragActivity();
        dialogPop.setOnDialogFragmentClick(content -> {
            Utils.toggleInput(mContext);
            dialogPop.dismiss();

            if (TextUtil.isEmpty(content) || Float.parseFloat(content) == 0f) {
                DialogFactory.showDialog(mContext, "件数不能为空且不等于0");
            } else {

                Long patchOrderId = list.get(currentPos).getGeenDao_order().getId();
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                if (Type == 1) {
                    saveLingHuo(patchOrderId + "", content);
                } else if (Type == 2) {
                    saveChuKu(patchOrderId + "", content);
                } else if (Type == 3) {
                    saveZiTi(patchOrderId + "", content);
                }

            }
        });
    }

    /**
     * Sends the pick-up with detail_linghuo and the optional piece count; an empty jian, as on the
     * state "1" path, is left out. On success the returned orders are saved, the first one is
     * printed and the row is removed.
     */
    private void saveLingHuo(String xsOrderId, String jian) {
        RequestParams params = new RequestParams();
        params.put("id", xsOrderId);
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("currentusername", username);
        params.put("detail_linghuo", detail_linghuo);
        if (!TextUtil.isEmpty(jian)) {
            params.put("jian", jian);
        }
        RequestCenter.requestRecommand(HttpConstants.BEIHUO, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response entity_response = (Entity_Response) reasonObj;
                if (entity_response.getState().equals("true")) {

                    String result = (String) entity_response.getData();
                    Gson gson = new Gson();
                    Type dbType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> orderItems = gson.fromJson(result, dbType);

                    if (orderItems.size() != 0) {
                        db_xsOrderDao.insertXsOrder(orderItems);
                        // The print call reads list.get(currentPos) for ftype, so it must run
                        // before the row is removed.
                        checkdayinByType(orderItems.get(0), list.get(currentPos).getFtype());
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
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }




    /**
     * Sends the stock-out with the piece count. On success it saves the returned orders and
     * removes the row at currentPos.
     */
    private void saveChuKu(String xsOrderId, String jian) {
        RequestParams params = new RequestParams();
        params.put("id", xsOrderId);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", jian);
        params.put("currentuserid", userid);
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.OUTOFLIBRARY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response entity_response = (Entity_Response) reasonObj;
                if (entity_response.getState().equals("true")) {

                    String result = (String) entity_response.getData();
                    Gson gson = new Gson();
                    Type dbType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> orderItems = gson.fromJson(result, dbType);
                    if (orderItems.size() != 0) {
                        db_xsOrderDao.insertXsOrder(orderItems);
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
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    private void saveZiTi(String xsOrderId, String jian) {
        RequestParams params = new RequestParams();
        params.put("id", xsOrderId);
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("jian", jian);
        params.put("currentuserid", userid);
        params.put("mark", mark);
    }


    /**
     * Collects products flagged ischongtu "1" on a worker thread. Any conflict shows the
     * market-protection warning first; otherwise the credit check runs directly.
     */
    private void checkTongGuo(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {

                listSelect.clear();
                for (int i = 0; i < entity_xiaoShouOrder.getDetailarray().size(); i++) {
                    Entity_Dao_Order_Product detailBean = entity_xiaoShouOrder.getDetailarray().get(i);
                    String ischongtu = detailBean.getIschongtu();
                    if (!TextUtil.isEmpty(ischongtu) && ischongtu.equals("1")) {
                        edialog = new Edialog();
                        edialog.setId(detailBean.getProductid());
                        edialog.setName(detailBean.getProductname());

                        listSelect.add(edialog);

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
     * "仍然通过" continues with the credit check; "查看详情" only closes the dialog.
     */
    private void showDialogShi(Entity_XiaoShouOrder entity_xiaoShouOrder) {
        mContext.runOnUiThread(() -> {

            Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(mContext, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            dialog.setOkstr("仍然通过");
            dialog.setCancelstr("查看详情");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    checkQiankuan(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {
                }
            });



        });
    }

    /**
     * Adds the salesman's balances from getDbBanlceByNos and queryQianKuanBykeHu, then checks the
     * total against the credit limit. The limit uses the user's monthly average, or "0" when the
     * user is not stored locally. The resulting message goes to saveDialog on the UI thread.
     */
    final void checkQiankuan(Entity_XiaoShouOrder entity_xiaoShouOrder) {

        Db_XsOrder db_xsOrder = entity_xiaoShouOrder.getGeenDao_order();

        String yeWuCheMing = db_xsOrder.getYwyid();
        String balcne = db_xsOrderDao.getDbBanlceByNos(yeWuCheMing);

        String qianbalance = db_xsOrderDao.queryQianKuanBykeHu(yeWuCheMing);


        String errorMsg = "";
        Db_User currentdb = db_xsOrderDao.findUserById(db_xsOrder.getYwyid());
        if (currentdb != null) {
            errorMsg = checkQianKuan(currentdb.getMoney_yuejun_android(), currentdb.getIsywy().equals("1"), db_xsOrder.getQianfei(), Utils.add(balcne, qianbalance), "0");
        } else {
            errorMsg = checkQianKuan("0", db_xsOrder.getIsywy().equals("1"), db_xsOrder.getQianfei(), Utils.add(balcne, qianbalance), "0");
        }

        // Copied into an effectively final variable so the lambda can use it.
        String errorMsg_ = errorMsg;
        mContext.runOnUiThread(() -> {
            saveDialog(entity_xiaoShouOrder, errorMsg_);

        });
    }

    /**
     * A credit warning asks whether to continue or go back; without one, a plain confirmation is
     * shown. Both confirmations call saveTongGuoBtn.
     */
    private void saveDialog(Entity_XiaoShouOrder entity_xiaoShouOrder, String errorMsg) {
        if (!TextUtil.isEmpty(errorMsg)) {
            Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(mContext, errorMsg);
            dialog.setCancelstr("返回调整");
            dialog.setOkstr("仍然通过");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    saveTongGuoBtn(entity_xiaoShouOrder);
                }

                @Override
                public void cancel() {


                }
            });
        } else {
            Dialog_Center dialog = new Dialog_Center(mContext, "确定要通过吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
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
     * Computes the credit limit from company settings, using set 2 for salesmen and set 1
     * otherwise. isable "1" gives average × beishu + jine, "2" the larger of average × beishu and
     * jine, and "3" the smaller. With average 1000, beishu 2 and jine 500 these are 2500, 2000 and
     * 500. Any other isable means no limit and an empty result.
     */
    private String checkQianKuan(String avgMoney, boolean isywy, String notealance, String balcne, String qianbalance) {

        Db_Com comcode = SPUtils.getCompanyInFo(mContext);


        String isable, beishu, jine;
        int type = -1;

        String moenyCanBe = "";
        String typemsg = "";
        if (isywy) {
            isable = comcode.getIsable2();
            beishu = comcode.getBeishu2();
            jine = comcode.getJine2();
            switch (isable) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
            }

            if (type == 0) {
                moenyCanBe = Utils.getStringByFolat(Double.parseDouble(avgMoney) * Double.parseDouble(beishu) + Double.parseDouble(jine) + "");
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元之和";
            } else if (type == 1) {
                double dou = Double.parseDouble(avgMoney) * Double.parseDouble(beishu);
                if (dou > Double.parseDouble(jine)) {
                    moenyCanBe = Utils.getStringByFolat(dou + "");
                } else {
                    moenyCanBe = Utils.getStringByFolat(jine);
                }
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元中较高的一个";

            } else if (type == 2) {

                double dou = Double.parseDouble(avgMoney) * Double.parseDouble(beishu);
                if (dou < Double.parseDouble(jine)) {
                    moenyCanBe = Utils.getStringByFolat(dou + "");
                } else {
                    moenyCanBe = Utils.getStringByFolat(jine);
                }
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元中较低的一个";

            }
        } else {
            isable = comcode.getIsable1();
            beishu = comcode.getBeishu1();
            jine = comcode.getJine1();

            switch (isable) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
            }

            if (type == 0) {
                moenyCanBe = Utils.getStringByFolat(Double.parseDouble(avgMoney) * Double.parseDouble(beishu) + Double.parseDouble(jine) + "");
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元之和";
            } else if (type == 1) {
                double dou = Double.parseDouble(avgMoney) * Double.parseDouble(beishu);
                if (dou > Double.parseDouble(jine)) {
                    moenyCanBe = Utils.getStringByFolat(dou + "");
                } else {
                    moenyCanBe = Utils.getStringByFolat(jine);
                }
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元中较高的一个";

            } else if (type == 2) {

                double dou = Double.parseDouble(avgMoney) * Double.parseDouble(beishu);
                if (dou < Double.parseDouble(jine)) {
                    moenyCanBe = Utils.getStringByFolat(dou + "");
                } else {
                    moenyCanBe = Utils.getStringByFolat(jine);
                }
                typemsg = "月均销售额的" + beishu + "倍与" + jine + "元中较低的一个";

            }
        }


        // Debt = balance − qianbalance + this order's debt. For example, a balance of 2000 plus an
        // order debt of 1000 against a limit of 2500 exceeds it by 500, which the message reports.
        double currentMoney = Double.parseDouble(balcne) - Double.parseDouble(qianbalance) + Double.parseDouble(notealance);



        if (!TextUtil.isEmpty(moenyCanBe) && currentMoney > Double.parseDouble(moenyCanBe)) {
            return "加上本单欠款后该业务员欠款" + Utils.getStringByFolat(currentMoney + "") + "元将超过欠款上限" + Utils.getStringByFolat(moenyCanBe + "") + "元（"
                    + typemsg + "），超过了" + Utils.getStringByFolat(currentMoney - Double.parseDouble(moenyCanBe) + "") + "元，请注意欠款风险";

        } else {
            return "";
        }

    }


    /**
     * Sends the approval to ADUITORDER for the order. On success it saves the returned orders and
     * removes the row at currentPos.
     */
    private void saveTongGuoBtn(Entity_XiaoShouOrder entity_xiaoShouOrder) {

        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        RequestParams params = new RequestParams();
        params.put("id", entity_xiaoShouOrder.getGeenDao_order().getId() + "");
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        RequestCenter.requestRecommand(HttpConstants.ADUITORDER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response entity_response = (Entity_Response) reasonObj;
                if (entity_response.getState().equals("true")) {

                    String result = (String) entity_response.getData();
                    Gson gson = new Gson();
                    Type dbType = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> orderItems = gson.fromJson(result, dbType);

                    db_xsOrderDao.insertXsOrder(orderItems);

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
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }






    /**
     * Finds the first configured printer whose fifth field contains an entry "3_1_n" and sends the
     * order to it twice through setTodayin, once with the xsnq layout and once with the fhgl
     * layout. Each printer record is split into fields by the two delimiter patterns: serial, key,
     * name, mobile, then a comma list of a_b_count entries, where n becomes the copy count. When
     * "hidecom" is anything other than "0", the company name is left out.
     */
    private void checkdayinByType(Db_XsOrder db_xsOrder, String type) {


        Db_Com com = SPUtils.getCompanyInFo(mContext);
        String ishdie = SPUtils.getParam(mContext, "hidecom", "0");
        String str = com.getPrinter_str();




        List<E_DaYin> list_yin = new ArrayList<>();
        if (!TextUtil.isEmpty(str)) {
            String[] powerStrs = TextUtil.strToArray(str, "\\{qiyebao\\:douhao\\/\\}");
            for (int s = 0; s < powerStrs.length; s++) {
                String[] info = TextUtil.strToArray(powerStrs[s], "\\{qiyebao\\:xiahuaxian\\/\\}");
                String[] keyValues = TextUtil.strToArray(info[4], ",");
                for (int i = 0; i < keyValues.length; i++) {
                    String[] values = TextUtil.strToArray(keyValues[i], "_");
                    if (values[0].equals("3") && values[1].equals("1")) {
                        E_DaYin e_daYin = new E_DaYin();
                        e_daYin.setSn(info[0]);
                        e_daYin.setKey(info[1]);
                        e_daYin.setName(info[2]);
                        e_daYin.setMobile(info[3]);
                        e_daYin.setType("3");
                        e_daYin.setCount(values[2]);
                        list_yin.add(e_daYin);
                        break;
                    }
                }
            }


            // Nothing is printed when no printer qualifies or the printer string is empty.
            if (list_yin.size() != 0) {
                E_DaYin e_daYin = list_yin.get(0);

                if (ishdie.equals("0")) {
                    String xsnqMsg = Utils.backMsgByOrder(mContext, db_xsOrder, "xsnq", com.getCompanyname(), type, username);
                    setTodayin(e_daYin, xsnqMsg, db_xsOrder, 1);
                    String fhglMsg = Utils.backMsgByOrder(mContext, db_xsOrder, "fhgl", com.getCompanyname(), type, username);
                    setTodayin(e_daYin, fhglMsg, db_xsOrder, 2);
                } else {
                    String xsnqMsg = Utils.backMsgByOrder(mContext, db_xsOrder, "xsnq", "", type, username);
                    setTodayin(e_daYin, xsnqMsg, db_xsOrder, 1);
                    String fhglMsg = Utils.backMsgByOrder(mContext, db_xsOrder, "fhgl", "", type, username);
                    setTodayin(e_daYin, fhglMsg, db_xsOrder, 2);
                }

            }
        }
    }

    /**
     * Posts one print job to the cloud print API, signed with Utils.encryptToSHA over user, key
     * and timestamp. Only the second job (dialogtype 2) handles the result: ret "0" logs the print
     * as a comment on the order, and anything else shows the error message.
     */
    private void setTodayin(E_DaYin yin, String content, Db_XsOrder db_xsOrder, int dialogtype) {
        RequestParams params = new RequestParams();
        params.put("user", "printer-user@mail.example");
        String stime = DateUtil.timeStamp();
        params.put("stime", stime);
        params.put("sig", Utils.encryptToSHA("printer-user@mail.example" + "YOUR_FEIEYUN_UKEY" + stime));
        params.put("apiname", "Open_printMsg");
        params.put("sn", yin.getSn());
        params.put("times", yin.getCount());
        params.put("content", content);
        LogUtil.e("content---" + content);
        RequestCenter.postRequest("http://api.feieyun.cn/Api/Open/", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (dialogtype == 2) {
                    E_DaYinBack res = (E_DaYinBack) responseObj;
                    String wherestr = "";
                    if (res.getRet().equals("0")) {
                        wherestr = "打印票据:本人已操作云打印";
                        setDaYinLog(wherestr, "" + db_xsOrder.getId());
                    } else {
                        String msf = res.getMsg();
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "打印失败,请截图联系管理员-" + msf);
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
     * Posts the print note as a comment through DEALREPLY and saves the returned order locally.
     */
    private void setDaYinLog(String content, String oderid) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", oderid);
        params.put("userid", userid);
        params.put("username", username);
        params.put("touserid", "");
        params.put("tousername", "");
        try {
            params.put("content", URLEncoder.encode(content, "Utf-8"));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                String state = res.getState();
                setResultByState(res, state);
            }

            private void setResultByState(Entity_Response res, String state) {
                if (state.equals("true")) {
                    String str = (String) res.getData();
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    List<Db_XsOrder> dataList = new Gson().fromJson((String) res.getData(), type);
                    if (dataList != null && dataList.size() != 0) {
                        db_xsOrderDao.insertXsOrder(dataList);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(res.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Applies results from other screens. After an edit, the matching row is replaced if its state
     * is unchanged and removed otherwise. After record entry, rows whose id was saved are removed.
     */
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.BIANJICHENGGONG) {
            Entity_XiaoShouOrder entity = (Entity_XiaoShouOrder) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                String id = entity.getGeenDao_order().getId() + "";
                String xsid = list.get(i).getGeenDao_order().getId() + "";
                if (id.equals(xsid)) {
                    if (list.get(i).getGeenDao_order().getStateint().equals(entity.getGeenDao_order().getStateint())) {
                        list.set(i, entity);
                    } else {
                        list.remove(i);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        } else if (msg.code == MsgCode.LUDANCHENGGONG) {
            List<Db_XsOrder> xsOrders = (List<Db_XsOrder>) msg.obj;
            for (int i = 0; i < xsOrders.size(); i++) {
                String saveid = xsOrders.get(i).getId() + "";
                for (int j = 0; j < list.size(); j++) {
                    String id = list.get(j).getGeenDao_order().getId() + "";
                    if (saveid.equals(id)) {
                        list.remove(list.get(j));
                    }
                }
            }
            adapter.setNewData(list);
        }
    }

    /**
     * For each row with a carrier code, queries tracking with the first logistics entry's phone
     * and first tracking number. The carrier code is taken from the comma list using rate_type as
     * an index, except that "3" or an empty rate_type uses the first; "a,b,c" with rate_type "1"
     * gives "b".
     */
    private void checkWlzzList(ArrayList<Entity_XiaoShouOrder> list) {
        for (int i = 0; i < list.size(); i++) {
            Entity_XiaoShouOrder order = list.get(i);
            Db_WuLiu db_wuLiu = order.getDb_wuLiu();
            if (db_wuLiu != null && !TextUtil.isEmpty(db_wuLiu.getLogistics_code())) {
                WuLiu_SendInfo yunfeiInfo = order.getWuliu_details().get(0);
                String Takephone = yunfeiInfo.getTakephone();
                WuLiu_SendInfo.DetailBean bean = yunfeiInfo.getDetail().get(0);
                String Expressnum = bean.getExpressnum();
                String logistics_code = db_wuLiu.getLogistics_code();//快递公司编号
                String rate_type = db_wuLiu.getRate_type();
                String com = logistics_code.split(",")[0];
                if (!TextUtil.isEmpty(rate_type)) {
                    if (!rate_type.equals("3")) {
                        int index = Integer.parseInt(rate_type);
                        com = logistics_code.split(",")[index];
                    }
                }
                getKd100ByDate(order, com, Expressnum, Takephone);
            }
        }
    }

    /**
     * kuaidi100_str holds two values joined by "_". The first goes only into the signature, the
     * MD5 of json plus both values; the second is also sent as customer.
     */
    private void getKd100ByDate(Entity_XiaoShouOrder order, String com, String num, String phone) {
        Ewlzzjson e3json = new Ewlzzjson();
        String[] keystrs = kuaidi100_str.split("_");
        RequestParams params = new RequestParams();
        e3json.setCom(com);
        e3json.setNum(num);
        e3json.setPhone(phone);

        Gson gson = new Gson();
        String json = gson.toJson(e3json);
        String preparestr = json + keystrs[0] + keystrs[1];
        String md5str = Utils.MD5(preparestr);
        params.put("customer", keystrs[1]);
        params.put("sign", md5str);
        params.put("param", json);//参数
        RequestCenter.postRequest("https://poll.kuaidi100.com/poll/query.do", params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                EwlzzModle kudi100bean = (EwlzzModle) responseObj;
                String[] ArrayKdState = TongYong.ArrayKdState;
                // returnCode "500" leaves the row unchanged. Status "200" with state "3" sets
                // receipt type "1", state "4" or "6" sets "3", and other states only change the
                // label, taken from TongYong.ArrayKdState by index. A non-200 status sets "2".
                // Each receipt change is saved through checkQianShou.
                if (kudi100bean.getReturnCode() != null && kudi100bean.getReturnCode().equals("500")) {
                } else {
                    if (kudi100bean.getStatus() != null && kudi100bean.getStatus().equals("200")) {
                        if (kudi100bean.getState() != null && kudi100bean.getState().equals("3")) {
                            //签收
                            order.getGeenDao_order().setReceipt_type("1");
                            order.setReceiptstr(ArrayKdState[3]);
                            if (statistical_type == 4) {
                                order.getGeenDao_order().setSenddate(order.getGeenDao_order().getCreatedate());
                            }
                            adapter.setNewData(list);
                            checkQianShou("1", order);
                        } else if (kudi100bean.getState() != null && (kudi100bean.getState().equals("4") || kudi100bean.getState().equals("6"))) {
                            //退签
                            order.getGeenDao_order().setReceipt_type("3");
                            if (statistical_type == 4) {
                                order.getGeenDao_order().setSenddate(order.getGeenDao_order().getCreatedate());
                            }
                            order.setReceiptstr(ArrayKdState[4]);
                            adapter.setNewData(list);
                            checkQianShou("3", order);
                        } else if (kudi100bean.getState() != null) {
                            int index = Integer.parseInt(kudi100bean.getState());
                            order.setReceiptstr(ArrayKdState[index]);
                            adapter.setNewData(list);
                        }
                    } else {
                        if (statistical_type == 4) {
                            order.getGeenDao_order().setSenddate(null);
                        }
                        order.getGeenDao_order().setReceipt_type("2");
                        adapter.setNewData(list);
                        checkQianShou("2", order);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        }, EwlzzModle.class);
    }

    /**
     * Sends the receipt type, and with statistical_type 4 also the send date, as id/field/value
     * triples joined by the xiahua and douhao resources to UPDATETABLEDATABYTABLEID for table 7.
     * On success the local record is updated; failures are ignored.
     */
    private void checkQianShou(String receipttype, Entity_XiaoShouOrder order) {
        String xiahua = getString(R.string.xiahua);
        String douhao = getString(R.string.douhao);
        Db_XsOrder db_xsOrder = order.getGeenDao_order();
        String query = db_xsOrder.getId() + xiahua + "receipt_type" + xiahua + receipttype;
        if (statistical_type == 4) {
            query += douhao + db_xsOrder.getId() + xiahua + "senddate" + xiahua + db_xsOrder.getSenddate();
        }
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("detail", query);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("tableid", "7");
        params.put("flag", "1");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                if (res.getState().equals("true")) {
                    db_xsOrder.setReceipt_type(receipttype);
                    db_xsOrderDao.updateDb_XsOrder(db_xsOrder);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * Sets an order's state through the same update endpoint. On success it updates the local copy
     * of the row at currentPos and removes that row.
     */
    public void UpOrderDateByid(String id, String statetype) {
        String xiahua = getString(R.string.xiahua);
        getString(R.string.douhao);
        String query = id + xiahua + "state" + xiahua + statetype;
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("currentuserid", userid);
        params.put("currentusername", "");
        params.put("detail", query);
        params.put("tableid", "7");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                if (res.getState().equals("true")) {
                    Db_XsOrder insertOrder = list.get(currentPos).getGeenDao_order();
                    insertOrder.setStateint(statetype);
                    db_xsOrderDao.updateDb_XsOrder(insertOrder);
                    list.remove(currentPos);
                    adapter.setNewData(list);
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(res.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Lets the host change the date range, then reloads the first page from the server.
     */
    public void setNewTimes(String start, String end) {
        this.startdate = start;
        this.enddate = end;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack("");
    }

    /**
     * Joins the order's distinct product ids, so items 3, 5, 3 give "3,5". On a worker thread it
     * reads the product table's sync marker (record 4) and loads those products.
     */
    private void checkOutAllProductByList() {
        Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                String productids = entity_xiaoShouOrder.getDetailarray().stream()
                        .map(Entity_Dao_Order_Product::getProductid)
                        .distinct()
                        .collect(Collectors.joining(","));
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                String s = "0";
                if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    s = db_benDi.getUptimetc();
                }
                getProductByData(s, productids);
            }
        });
    }

    /**
     * Loads the products from the server or, when that result is not used, from Db_Product with
     * bound arguments: comid first, then one argument per id. It then opens ActivityRuKuList with
     * request code 101.
     */
    private void getProductByData(String maxtc, String productArray) {
        RequestParams params = new RequestParams();
        String wherestr = "where comid = " + comid + " and id in (" + productArray + ") ";
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr", wherestr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean suretobackk, List list) {
                if (suretobackk) {
                    if (list != null) {
                        ArrayList<Db_Product> productlist = (ArrayList<Db_Product>) list;
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            startZfruku(productlist);
                        });
                    }
                } else {
                    String[] ids = productArray.split(",");
                    Object[] bindArgs = new Object[ids.length + 1];
                    bindArgs[0] = comid;
                    StringBuilder placeholders = new StringBuilder();
                    for (int i = 0; i < ids.length; i++) {
                        if (i > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        bindArgs[i + 1] = ids[i];
                    }
                    String s = "select * from Db_Product where comid = ? and id in (" + placeholders + ") ";
                    List<Db_Product> products = db_xsOrderDao.getProductsBySql(new SimpleSQLiteQuery(s, bindArgs));
                    ArrayList<Db_Product> productlist = (ArrayList<Db_Product>) products;
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        startZfruku(productlist);
                    });
                }
            }

            // The row index is passed as "pos" so onActivityResult can remove that row when the
            // stock-in screen returns.
            private void startZfruku(ArrayList<Db_Product> arrayList) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityRuKuList.class);
                intent.putExtra("src", "zfdruku");
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("data", (Serializable) arrayList);
                intent.putExtra("data2", (Serializable) list.get(currentPos));
                PatchOrder.this.startActivityForResult(intent, 101);
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String backstr) {
                showFalseView(backstr, dialog);
            }
        });
    }

    /**
     * Maps the payer label to carryfeecdtype (公司 1, 客户 0, 业务员 2, 按比例共同承担 3) and opens
     * ActivityYunFei with empty detail values; its result arrives in launcher.
     */
    private void checkOutDialog5(String type) {
        Entity_XiaoShouOrder order = list.get(currentPos);
        String carryfeecdtype = "";
        if (type.equals("公司")) {
            carryfeecdtype = "1";
        } else if (type.equals("客户")) {
            carryfeecdtype = "0";
        } else if (type.equals("业务员")) {
            carryfeecdtype = "2";
        } else if (type.equals("按比例共同承担")) {
            carryfeecdtype = "3";
        }

        Intent intent = new Intent();
        intent.setClass(mContext, ActivityYunFei.class);
        intent.putExtra("carryfeecdtype", carryfeecdtype + "");
        intent.putExtra("carryfeepercent", "");
        intent.putExtra("carryfeetypedetail2", "");
        intent.putExtra("carryfeetypedetail3", "");
        intent.putExtra("carryfeetypedetail4", "");
        launcher.launch(intent);
    }

    /**
     * Request 101 with a result removes the row at the returned "pos", which must be a valid index
     * string.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 101:
                    String pos = data.getStringExtra("pos");
                    int intpos = Integer.parseInt(pos);
                    list.remove(intpos);
                    adapter.setNewData(list);
                    break;
            }
        }
    }

    /**
     * Splits the freight settings returned by ActivityYunFei: carryfeepercent must have three "_"
     * parts (for example "40_30_30"), detail2 four parts, and detail3 and detail4 two parts each.
     * Together with the URL-encoded original freight text they go to REPAIRCARRYFEERULE. The
     * returned order is rebuilt through setDataToList and replaces the row at currentPos.
     */
    private void saveYunFei(String carryfeecdtype_main, String carryfeepercent,
                            String carryfeetypedetail2, String carryfeetypedetail3,
                            String carryfeetypedetail4) {
        String carryfeepercent0 = "", carryfeepercent1 = "", carryfeepercent2 = "";
        String fixedcarryfeepercent = "", fixedcarryfeecdtype = "";
        String fixedcarryfeepercent2 = "", fixedcarryfeecdtype2 = "";
        String fixedcarryfeepercent3 = "", fixedcarryfeecdtype3 = "";
        String fixedcarryfeepercent4 = "", fixedcarryfeecdtype4 = "";
        if (!TextUtil.isEmpty(carryfeepercent)) {
            String[] carryfeepercents = TextUtil.strToArray(carryfeepercent, "_");
            carryfeepercent0 = carryfeepercents[0];
            carryfeepercent1 = carryfeepercents[1];
            carryfeepercent2 = carryfeepercents[2];
        }
        if (!TextUtil.isEmpty(carryfeetypedetail2)) {
            String[] fixedcarryfees = TextUtil.strToArray(carryfeetypedetail2, "_");
            fixedcarryfeecdtype = fixedcarryfees[0];
            fixedcarryfeepercent = fixedcarryfees[1];
            fixedcarryfeecdtype2 = fixedcarryfees[2];
            fixedcarryfeepercent2 = fixedcarryfees[3];
        }
        if (!TextUtil.isEmpty(carryfeetypedetail3)) {
            String[] fixedcarryfees = TextUtil.strToArray(carryfeetypedetail3, "_");
            fixedcarryfeecdtype3 = fixedcarryfees[0];
            fixedcarryfeepercent3 = fixedcarryfees[1];
        }
        if (!TextUtil.isEmpty(carryfeetypedetail4)) {
            String[] fixedcarryfees = TextUtil.strToArray(carryfeetypedetail4, "_");
            fixedcarryfeecdtype4 = fixedcarryfees[0];
            fixedcarryfeepercent4 = fixedcarryfees[1];
        }
        Entity_XiaoShouOrder order = list.get(currentPos);
        String replyjson = "";
        String yuanYunFei = order.getYuanYunFei(order.getGeenDao_order());
        if (!TextUtil.isEmpty(yuanYunFei)) {
            try {
                replyjson = URLEncoder.encode(yuanYunFei, "Utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("orderid", order.getGeenDao_order().getId().toString());
        params.put("replyjson", replyjson);
        params.put("carryfeecdtype", carryfeecdtype_main);//运费方案:0客户承担、1公司承担、2业务员承担、3按比例共同承担
        params.put("carryfeepercent0", carryfeepercent0);
        params.put("carryfeepercent1", carryfeepercent1);
        params.put("carryfeepercent2", carryfeepercent2);
        params.put("fixedcarryfee", fixedcarryfeepercent);
        params.put("fixedcarryfeecdtype", fixedcarryfeecdtype);
        params.put("fixedcarryfee2", fixedcarryfeepercent2);
        params.put("fixedcarryfeecdtype2", fixedcarryfeecdtype2);
        // The third and fourth fixed shares are sent only when they are set.
        if (!TextUtil.isEmpty(fixedcarryfeecdtype3)) {
            params.put("fixedcarryfeepercent", fixedcarryfeepercent3);
            params.put("fixedcarryfeecdtype3", fixedcarryfeecdtype3);
        }
        if (!TextUtil.isEmpty(fixedcarryfeecdtype4)) {
            params.put("fixedcarryfeepercent4", fixedcarryfeepercent4);
            params.put("fixedcarryfeecdtype4", fixedcarryfeecdtype4);
        }
        RequestCenter.requestRecommand(HttpConstants.REPAIRCARRYFEERULE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response res = (Entity_Response) responseObj;
                if (res.getState().equals("true")) {
                    Type type = new TypeToken<List<Db_XsOrder>>() {
                    }.getType();
                    String data1 = (String) res.getData();
                    List<Db_XsOrder> dataList = new Gson().fromJson(data1, type);
                    db_xsOrderDao.insertXsOrder(dataList);
                    if (dataList.size() != 0) {
                        setDataToList((ArrayList<Db_XsOrder>) dataList);
                        // setDataToList has just refilled listThem with the returned order, so its
                        // first element is the rebuilt row.
                        list.set(currentPos, listThem.get(0));
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(list);
                        });
                    }
                } else {
                    showFalseView(res.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }
}
