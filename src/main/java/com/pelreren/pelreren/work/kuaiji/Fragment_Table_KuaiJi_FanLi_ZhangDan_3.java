/*
 * Shows one user's audited account entries for a single month or a chosen month range as a paged,
 * pull-to-refresh list, under a header row that summarizes that user's monthly balances. The views
 * are built once, then rows come either from the server through getListHttp or from local database
 * helpers through findLiuShuiByYwyid, with the local store used when a stored sync time is recent
 * enough. Worker threads on executorService and the OkHttp callbacks only fill listThem or list15
 * and then send a what-code to handlerHolder: 20 when rows are ready, 200 when the header is
 * ready, 404 on failure. handlerMessage then performs most view updates. Paging state lives in
 * currentPage, nextPage and monIsload, which together decide whether the next page is read from
 * the server or from the local store.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Activity_SeeOrder_ByData;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HandlerUtils.OnReceiveMessageListener so that handlerHolder can pass every posted
 * message back to handlerMessage. It implements View.OnClickListener for the two month pickers
 * only.
 */
public class Fragment_Table_KuaiJi_FanLi_ZhangDan_3 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private String[] actypeString = new String[]{"", "调账", "发起支付", "发起冲抵"};
    private Adapter_Bank_Flowing adapter;
    /**
     * Backing list of the adapter. It holds every row shown so far across pages, and adapterInit
     * clears it only when currentPage is 1.
     */
    private ArrayList<GeenDao_ShenHe_Order> list = new ArrayList();
    /**
     * Monthly summary records parsed in getTitleChangeData. They are reduced to exactly one record
     * before the what-code 200 message is sent, and handlerMessage reads index 0.
     */
    private ArrayList<GeenDao_YongHu_YueBiao> list15 = null;
    /**
     * The most recent page only, from either the server or the local store. It is filled on worker
     * threads and then appended to list by adapterInit after a what-code 20 message.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList();
    private RecyclerView mRv;
    private XutilsHttpUtil xhu = null;

    private SwipeRefreshLayout mSwipeLayout;
    private ExecutorService executorService = null;
    private String moneyTypeString[] = {"采购应付款","自提应收款","代收应收款","小金库","客户欠款应收款","提成应付款","现付运费应付款","月结运费应付款","员工借款"};
    /**
     * Page number of the request or local query in progress. adapterInit uses a value of 1 to
     * replace the shown rows instead of appending to them.
     */
    private int currentPage = 1;
    /**
     * Page size sent to the server as fcount. adapterInit and the nextPage formula use the literal
     * 15, so changing this alone would put them out of step.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Page to request on the next load-more. adapterInit recomputes it from the number of rows
     * held in list.
     */
    private int nextPage = 1;
    private String moeny_huokuan = "";
    private String moeny_yingshou = "";
    private String month = "";
    private String smonth = "";
    private String emonth = "";
    /**
     * "1" after a server response whose count exceeds count_domino; load-more then goes back to
     * the server. "0" otherwise; load-more then reads the next page from the local store.
     */
    private String monIsload = "0";
    private TextView nodata;
    private String count_jb = "";
    private String comid = "";
    private Entity_User entity_user = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private Dialog dialog;
    private View view;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private LinearLayout layout1;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;
    /**
     * Sent as updatetime with each list request. It is "0" when no stored time record, or no
     * time_update value, exists.
     */
    private String shenheupdatetime = "0";
    private TextView text1time;
    private TextView text2time;
    private LinearLayout layoutTime;
    private TimeSelect timeSelect;
    /**
     * Records which picker is open ("1" for the start month, "2" for the end month) so
     * TimeOutListener knows which bound the picked value replaces.
     */
    private String timeType;
    private TextView titleName;
    private String src;
    private RequestParams params;
    /**
     * Adapter position of the last clicked or long-pressed row. The item click handler uses it to
     * pick the row passed to the detail screen.
     */
    private int currentPos;
    /**
     * Page used for the first local-store read in otherInit. It is reset to 1 together with
     * currentPage.
     */
    private int page = 1;
    private String parentid;
    private String parentname;
    /**
     * Created first in otherInit, because every worker task and HTTP callback posts through it.
     * onDestroy clears its pending messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Set to false in onDestroy. handlerMessage ignores any message that arrives after that point,
     * so late callbacks never touch views that have been torn down.
     */
    private boolean ispay = true;
    /**
     * Sync record keyed by the shenhedanju string resource. time_update feeds shenheupdatetime,
     * and time_out_duominuo decides between a cache read and a server read.
     */
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao = null;

    /**
     * Only records the position of a tapped child view. It does not open anything.
     */
    class ChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
        ChildClickListener() {
        }

        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPos = position;
        }
    }

    /**
     * Records the long-pressed position and returns true, which consumes the long press so no item
     * click follows it.
     */
    class LongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
        LongClickListener() {
        }

        public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPos = position;
            return true;
        }
    }

    /**
     * Keeps pull-to-refresh from firing while the list is scrolled partway down.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        ScrollListener() {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // pull-to-refresh only while the list is scrolled to the top
            int top = (recyclerView != null && recyclerView.getChildCount() != 0) ? recyclerView.getChildAt(0).getTop() : 0;
            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.mSwipeLayout.setEnabled(top >= 0);
        }
    }

    /**
     * Receives a month from the picker, checks it against the other bound, then stores both bounds
     * in smonth and emonth and reloads page 1 from the server.
     */
    class TimeOutListener implements TimeSelect.timeListener {
        TimeOutListener() {
        }

        public void timeOut(String time) {
            if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.timeType.equals("1")) {
                // When editing the start month, the current end text and the picked month are
                // passed to Utils.dateLongYM. An integer result above 0 rejects the pick with a
                // toast and leaves everything unchanged.
                if (Integer.parseInt(Utils.dateLongYM(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text2time.getText().toString(), time)) > 0) {
                    DialogFactory.showToast(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getActivity(), "开始时间小于结束时间");
                    return;
                }
                // The bounds are read back from both text views, not from the parameter, so smonth
                // and emonth always match what is displayed.
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text1time.setText(time);
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.smonth = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text1time.getText().toString();
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.emonth = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text2time.getText().toString();
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.dialog = DialogFactory.loadDialogBlack(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getActivity(), Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getResources().getString(R.string.isloading));
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getListHttp(1);
                return;
            }
            // When editing the end month, the start text and the picked month are compared the
            // same way. Here a negative result is the one that rejects the pick.
            if (Integer.parseInt(Utils.dateLongYM(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text1time.getText().toString(), time)) < 0) {
                DialogFactory.showToast(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getActivity(), "结束时间大于开始时间");
                return;
            }
            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text2time.setText(time);
            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.smonth = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text1time.getText().toString();
            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.emonth = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text2time.getText().toString();
            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.dialog = DialogFactory.loadDialogBlack(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getActivity(), Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getResources().getString(R.string.isloading));
            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getListHttp(1);
        }
    }

    /**
     * Renders each entry row using the same layout that addHeadView inflates for the header. It
     * therefore hides the header-only fields on every bind.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {
        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> list) {
            super(R.layout.adapter_bank_flowing, list);
        }

        protected void convert(BaseViewHolder baseViewHolder, GeenDao_ShenHe_Order geenDao_ShenHe_Order) {
            // setGone(id, false) hides text6 to text10, and setGone(img, true) shows the image.
            // text2 shows the label that getTextFromType derives from acttype and moneytype, in
            // the common blue colour.
            baseViewHolder.setGone(R.id.text10, false).setGone(R.id.text9, false).setGone(R.id.text7, false).setGone(R.id.text8, false).setGone(R.id.text6, false).setGone(R.id.img, true).setText(R.id.text1, geenDao_ShenHe_Order.getNum())
                    .setText(R.id.text2, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_shenHe_orderUtils.getTextFromType(this.mContext, geenDao_ShenHe_Order.getActtype(), geenDao_ShenHe_Order.getMoneytype()))
                    .setText(R.id.text3, geenDao_ShenHe_Order.getDate_multiple()).setText(R.id.text5, geenDao_ShenHe_Order.getBak()).setTextColor(R.id.text2, this.mContext.getResources().getColor(R.color.common_blue)).setText(R.id.text4, backmoney(geenDao_ShenHe_Order.getActtype(), geenDao_ShenHe_Order.getMoney()));
            // The remark line text5 is shown only when bak is non-empty, so rows without a remark
            // take no extra height.
            if (Utils.isEmpty(geenDao_ShenHe_Order.getBak())) {
                baseViewHolder.setGone(R.id.text5, false);
            } else {
                baseViewHolder.setGone(R.id.text5, true);
            }
        }

        /**
         * Builds the amount text. For acttype "1" the sign of money picks the prefix: "-12.50"
         * parses to the float -12.5, and Math.abs prints it as 12.5 after the prefix also used for
         * other act types. A value without a minus sign is printed unchanged after the other
         * prefix. For any other acttype the raw string is printed after the first prefix.
         */
        private String backmoney(String acttype, String money) {
            // A null acttype would throw here, so every row is expected to carry one.
            if (acttype.equals("1")) {
                if (money.contains("-")) {
                    return "减少金额:" + Math.abs(Float.parseFloat(money)) + "元";
                }
                return "增加金额:" + money + "元";
            }
            return "减少金额:" + money + "元";
        }
    }

    /**
     * The inflated view is kept in a field, so when the view is created again the same tree is
     * returned and setup runs only on the first call.
     */
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The order matters: click creates the adapter, and otherInit then calls addHeadView,
        // which adds a header to that adapter.
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.fragment_comm_recy, viewGroup, false);
            findById();
            click();
            otherInit();
        }
        return this.view;
    }

    /**
     * Every view looked up here lives in fragment_comm_recy. The header views come from a separate
     * inflate in addHeadView.
     */
    protected void findById() {
        this.mRv = (RecyclerView) this.view.findViewById(R.id.recyclerview);
        this.nodata = (TextView) this.view.findViewById(R.id.noData);
        this.titleName = (TextView) this.view.findViewById(R.id.titleName);
        this.layoutTime = (LinearLayout) this.view.findViewById(R.id.layoutTime);
        this.text1time = (TextView) this.view.findViewById(R.id.text1time);
        this.text2time = (TextView) this.view.findViewById(R.id.text2time);
    }

    /**
     * Wires the pickers, pull-to-refresh, the list layout, the adapter and the month picker. It
     * must run before otherInit, which uses the adapter, the swipe layout and the picker's text
     * views.
     */
    protected void click() {
        this.text1time.setOnClickListener(this);
        this.text2time.setOnClickListener(this);
        swipeRefreshInit();
        // Orientation 1 is vertical, and false keeps the normal item order.
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(getContext(), 1, false);
        this.mRv.setLayoutManager(scrollSpeedLinearLayoutManger);
        this.mRv.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        // Lets up to 22 views of item view type 0 wait for reuse, so quick scrolling of plain rows
        // inflates fewer views.
        this.mRv.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The adapter shares the list instance itself. adapterInit mutates that same list and
        // passes it back through setNewData.
        this.adapter = new Adapter_Bank_Flowing(this.list);
        setAdapterSetting();
        this.mRv.setAdapter(this.adapter);
        // The picker is created once and reused for both bounds. timeType tells the listener which
        // bound is being edited.
        this.timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        this.timeSelect.setTimeListener(new TimeOutListener());
    }

    /**
     * Sets up pull-to-refresh. The work runs on executorService because it reads the local store
     * and may start network requests.
     */
    private void swipeRefreshInit() {
        this.mSwipeLayout = (SwipeRefreshLayout) this.view.findViewById(R.id.swipeLayout);
        this.mSwipeLayout.setColorSchemeResources(new int[]{R.color.common_blue});
        // Size 1 is the default spinner size. The end target lets the spinner travel 100 pixels
        // below its start.
        this.mSwipeLayout.setSize(1);
        this.mSwipeLayout.setProgressViewEndTarget(true, 100);
        this.mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.executorService.execute(new Runnable() {
                    public void run() {
                        // For a single month the header summary is also reloaded through
                        // getTitleChangeData. A custom range has no single month to summarize.
                        if (!Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month.equals("zidingyi")) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getTitleChangeData();
                        }
                        // Re-reads the sync record on each refresh, so the updatetime sent with
                        // the request reflects any save made since the last load. The shenhedanju
                        // resource must parse as a long, or this throws.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_timeUtils.queryMeiziById(Long.parseLong(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getString(R.string.shenhedanju)));
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time == null || Utils.isEmpty(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.getTime_update())) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.shenheupdatetime = "0";
                        } else {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.shenheupdatetime = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.getTime_update();
                        }
                        // For a custom range the bounds are re-read from the picker texts before
                        // the page-1 reload, so a refresh keeps the range the user chose.
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month.equals("zidingyi")) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.smonth = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text1time.getText().toString();
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.emonth = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.text2time.getText().toString();
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getListHttp(1);
                            return;
                        }
                        // A single-month refresh also resets both page counters before asking the
                        // server for page 1.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.page = 1;
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getListHttp(1);
                    }
                });
            }
        });
        // Added here rather than in click, because the listener toggles mSwipeLayout, which this
        // method has just looked up.
        this.mRv.addOnScrollListener(new ScrollListener());
    }

    /**
     * Reads the fragment arguments, picks the first load path, and adds the header. The arguments
     * must supply "data" and "month": the header reads entity_user, and month.equals runs without
     * a null check.
     */
    protected void otherInit() {
        // Created before any worker task is started below, since each task posts its result
        // through it.
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        this.geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        this.geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(getContext());
        this.dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        // A cached pool runs the initial load, refreshes and local load-more reads off the calling
        // thread.
        this.executorService = Executors.newCachedThreadPool();
        // The loading dialog is created here and dismissed by handlerMessage on what-code 20 or
        // 404, or by the error branch in getListHttp.
        this.dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.entity_user = (Entity_User) arguments.getSerializable("data");
            this.geenDao_yongHu_yueBiao = (GeenDao_YongHu_YueBiao) arguments.getSerializable("data2");
            this.month = arguments.getString("month");
        }
        // parentid is the id used to filter the local queries and is sent as directionid. It stays
        // null if no user was passed.
        if (this.entity_user != null) {
            this.parentid = this.entity_user.getUserid();
            this.parentname = this.entity_user.getUsername();
        }
        // Company id for every request. It is also copied into the stored sync record.
        this.comid = UserData.CompanyId(getContext());
        // Runs after the arguments are read, because the header text comes from entity_user and
        // geenDao_yongHu_yueBiao.
        addHeadView();
        // The custom-range mode starts with both bounds set to the month before the current one.
        // It shows the picker row and fills the first page only from the local store, without
        // calling the server.
        if (this.month.equals("zidingyi")) {
            this.smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            this.emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            this.layoutTime.setVisibility(View.VISIBLE);
            this.text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            this.text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            this.executorService.execute(new Runnable() {
                public void run() {
                    // Arguments in order: a fixed type "1", the user id, the start and end months,
                    // and the page number.
                    ArrayList orders = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_shenHe_orderUtils.findLiuShuiByYwyid("1", Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.parentid, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.smonth, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.emonth, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.page);
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.clear();
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.addAll(orders);
                    Message obtainMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                    obtainMessage.what = 20;
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(obtainMessage);
                }
            });
        } else {
            // Single-month mode uses the passed month as both bounds. Whether the first page comes
            // from the server or the cache depends on the stored sync record.
            String str = this.month;
            this.smonth = str;
            this.emonth = str;
            this.currentPage = this.page = 1;
            this.executorService.execute(new Runnable() {
                public void run() {
                    // No sync record at all sends the load straight to the server, in the outer
                    // fallback at the end of this task.
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_timeUtils.queryMeiziById(Long.parseLong(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getString(R.string.shenhedanju)));
                    if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time != null) {
                        // Copies the record's last update stamp into shenheupdatetime, or uses "0"
                        // when the stamp is empty, before any request is built.
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time == null || Utils.isEmpty(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.getTime_update())) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.shenheupdatetime = "0";
                        } else {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.shenheupdatetime = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.getTime_update();
                        }
                        // recently synced: read from the local cache instead of the server
                        if (!Utils.isEmpty(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.getTime_out_duominuo())) {
                            // Utils.differ_time compares the stored time_out_duominuo with the
                            // current time. A result under 15 serves page `page` from the local
                            // store and returns early.
                            if (Utils.differ_time(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                                ArrayList orders = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_shenHe_orderUtils.findLiuShuiByYwyid("1", Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.parentid, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.smonth, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.emonth, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.page);
                                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.clear();
                                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.addAll(orders);
                                Message obtainMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                                obtainMessage.what = 20;
                                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(obtainMessage);
                                return;
                            }
                        }
                        // Reached when time_out_duominuo is empty or not recent enough. The list
                        // is then loaded from the server.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getListHttp(1);
                        return;
                    }
                    // Reached when no sync record exists.
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getListHttp(1);
                }
            });
        }
    }

    /**
     * Requests one page of entries for smonth..emonth and stores them locally. It then posts
     * what-code 20 with listThem filled, or 404 on any failure. The parameter overwrites
     * currentPage first, so later checks in the callback see the requested page.
     */
    private void getListHttp(final int currentPage) {
        this.currentPage = currentPage;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("comid", this.comid);
        arrayMap.put("state_shenhe", "100");
        arrayMap.put("startmonth", this.smonth);
        arrayMap.put("endmonth", this.emonth);
        // The page number is sent under the key maxid, and the page size under fcount.
        arrayMap.put("maxid", "" + this.currentPage);
        arrayMap.put("fcount", "" + this.MAX_LOAD_COUNT);
        arrayMap.put("directiontype", "1");
        arrayMap.put("acttype", "1,2,3");
        arrayMap.put("directionid", this.parentid);
        arrayMap.put("monthtype", "2");
        arrayMap.put("moneytype", "5");
        // Sends the last stored update stamp, which the success branch below refreshes after each
        // non-paged response.
        arrayMap.put("updatetime", this.shenheupdatetime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", arrayMap, new Callback() {
            // Transport failures become what-code 404. handlerMessage then stops the spinner,
            // dismisses the dialog, marks load-more failed and shows a toast.
            public void onFailure(Call call, IOException iOException) {
                Message obtainMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                obtainMessage.what = 404;
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(obtainMessage);
            }

            // OkHttp calls this on its own worker thread. Views are touched here only through
            // runOnUiThread, and the rest goes through handlerHolder.
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jSONObject = new JSONObject(body);
                    // A "false" state shows the server's msg and ends the spinner and dialog
                    // directly. No what-code is sent, so the list and the load-more state stay as
                    // they were.
                    if (jSONObject.getString("state").equals("false")) {
                        final String msg = jSONObject.getString("msg");
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                DialogFactory.showToast(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getActivity(), msg);
                                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.mSwipeLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getActivity(), Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.dialog);
                            }
                        });
                        return;
                    }
                    JSONObject data = jSONObject.getJSONObject("data");
                    // When count exceeds count_domino, the parsed page is shown as it arrived, and
                    // load-more keeps asking the server. Otherwise the stored rows are read back
                    // from the local store after saving.
                    if (data.getInt("count") > data.getInt("count_domino")) {
                        // Replaces listThem with a new list, rather than filling the old one,
                        // before the what-code 20 message is sent.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem = (ArrayList) new Gson().fromJson(data.getString("detail"), new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType());
                        // Later load-more requests go back to the server.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.monIsload = "1";
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.size() != 0) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_shenHe_orderUtils.insertMultMeizi(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem);
                        }
                        Message obtainMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                        obtainMessage.what = 20;
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(obtainMessage);
                        // Only a first-page response also triggers saveShenHeOrder.
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPage == 1) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.dataOrderAll_dataBase.saveShenHeOrder();
                        }
                    } else {
                        // This branch saves the rows and refreshes the sync record. It then reads
                        // back page currentPage from the local store, so the shown rows come from
                        // the store and not from the response.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem = (ArrayList) new Gson().fromJson(data.getString("detail"), new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType());
                        // Later load-more reads go to the local store.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.monIsload = "0";
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.size() != 0) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_shenHe_orderUtils.insertMultMeizi(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem);
                        }
                        // The first sync creates the record under the shenhedanju id, stamping
                        // now_time only at creation.
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time == null) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time = new GeenDao_Time();
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.setId(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getString(R.string.shenhedanju));
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.setNow_time(Utils.getCurrentTime());
                        }
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.setComid(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.comid);
                        // An empty response keeps the previous time_update. A non-empty one takes
                        // the updatetime of its last row, which later requests send as updatetime.
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.size() != 0) {
                            GeenDao_Time time = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time;
                            ArrayList orders = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem;
                            time.setTime_update(((GeenDao_ShenHe_Order) orders.get(orders.size() - 1)).getUpdatetime());
                        }
                        // Stamping time_out_duominuo with the current time is what lets the next
                        // otherInit take the local-store path in single-month mode.
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_timeUtils != null) {
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.dataOrderAll_dataBase.saveTime(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_time);
                        }
                        // Clears the parsed response before the read-back, so listThem ends up
                        // holding only the stored rows for this page.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.clear();
                        // Reads page currentPage for the same user and bounds, so the page number
                        // here matches the one sent to the server.
                        ArrayList cachedOrders = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_shenHe_orderUtils.findLiuShuiByYwyid("1", Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.parentid, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.smonth, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.emonth, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPage);
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.addAll(cachedOrders);
                        Message obtainMessage2 = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                        obtainMessage2.what = 20;
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(obtainMessage2);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, such as a missing state, data, count or detail key, is
                    // treated like a network failure and sends what-code 404.
                    System.out.println(e.toString());
                    Message errorMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                    errorMessage.what = 404;
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(errorMessage);
                } catch (Exception e) {
                    // Any other failure, for example a Gson parse error or a problem while saving,
                    // also ends in what-code 404.
                    System.out.println(e.toString());
                    Message errorMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                    errorMessage.what = 404;
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(errorMessage);
                }
            }
        });
    }

    /**
     * Fetches the user's monthly summaries around month and reduces them to exactly one record for
     * that month in list15. It then sends what-code 200 so handlerMessage can redraw the header.
     * entity_user must be set, since its user id is read without a check.
     */
    public void getTitleChangeData() {
        final ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("comid", UserData.CompanyId(getContext()));
        // The user id is taken from entity_user directly, not from parentid.
        arrayMap.put("userid", this.entity_user.getUserid());
        arrayMap.put("fmonth", this.month);
        // The arrayMap is final so the callback can read comid from it when it has to build an
        // all-zero record.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_User02&", arrayMap, new Callback() {
            public void onFailure(Call call, IOException iOException) {
                Message obtainMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                obtainMessage.what = 404;
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(obtainMessage);
            }

            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jSONObject = new JSONObject(body);
                    // A "false" state only shows the server message. No what-code follows, so the
                    // header keeps its previous values.
                    if (jSONObject.getString("state").equals("false")) {
                        final String msg = jSONObject.getString("msg");
                        // The toast goes through handlerHolder.post, because this callback does
                        // not run on the thread that owns the views.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.post(new Runnable() {
                            public void run() {
                                DialogFactory.showToast(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getActivity(), msg);
                            }
                        });
                        return;
                    }
                    // The rest of the parsing reads from the data object.
                    jSONObject = jSONObject.getJSONObject("data");
                    // The values of hasdzd and money_qichunext are discarded, but getString still
                    // throws a JSONException if either key is missing, which skips the header
                    // update.
                    jSONObject.getString("hasdzd");
                    jSONObject.getString("money_qichunext");
                    // The detail array may describe the requested month or neighbouring months.
                    // The branches below turn it into a single record whose fmonth equals month.
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15 = (ArrayList) new Gson().fromJson(jSONObject.getString("detail"), new TypeToken<List<GeenDao_YongHu_YueBiao>>() {
                    }.getType());
                    GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao;
                    // With one record whose month differs from month, a new record is built that
                    // carries the balance over and sets every activity amount to 0. A record for
                    // the same month, where Utils.getDifferMonth returns 0, is kept as it is.
                    if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.size() == 1) {
                        geenDao_yongHu_yueBiao = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.get(0);
                        GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao2;
                        // A negative difference copies the record's money_qichu into both the
                        // opening and the closing balance of the new record.
                        if (Utils.getDifferMonth(geenDao_yongHu_yueBiao.getFmonth(), Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month) < 0) {
                            geenDao_yongHu_yueBiao2 = new GeenDao_YongHu_YueBiao();
                            geenDao_yongHu_yueBiao2.setFmonth(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month);
                            geenDao_yongHu_yueBiao2.setMoney_qimo(geenDao_yongHu_yueBiao.getMoney_qichu());
                            geenDao_yongHu_yueBiao2.setMoney_qichu(geenDao_yongHu_yueBiao.getMoney_qichu());
                            geenDao_yongHu_yueBiao2.setComid(geenDao_yongHu_yueBiao.getComid());
                            geenDao_yongHu_yueBiao2.setMoney_huokuan(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_yingfu_flcj(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_fu(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_tiaozhang(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_chongdi(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_shou(0.0f);
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.clear();
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.add(geenDao_yongHu_yueBiao2);
                        } else if (Utils.getDifferMonth(geenDao_yongHu_yueBiao.getFmonth(), Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month) > 0) {
                            geenDao_yongHu_yueBiao2 = new GeenDao_YongHu_YueBiao();
                            geenDao_yongHu_yueBiao2.setFmonth(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month);
                            geenDao_yongHu_yueBiao2.setMoney_qichu(geenDao_yongHu_yueBiao.getMoney_qimo());
                            geenDao_yongHu_yueBiao2.setMoney_qimo(geenDao_yongHu_yueBiao.getMoney_qimo());
                            geenDao_yongHu_yueBiao2.setComid(geenDao_yongHu_yueBiao.getComid());
                            geenDao_yongHu_yueBiao2.setMoney_huokuan(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_yingfu_flcj(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_fu(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_tiaozhang(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_chongdi(0.0f);
                            geenDao_yongHu_yueBiao2.setMoney_shou(0.0f);
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.clear();
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.add(geenDao_yongHu_yueBiao2);
                        }
                    } else {
                        // With two records, the new record's money_qichu comes from the money_qimo
                        // of the record with a positive difference, and its money_qimo comes from
                        // the money_qichu of the record with a negative difference. Activity
                        // amounts are set to 0.
                        if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.size() == 2) {
                            geenDao_yongHu_yueBiao = new GeenDao_YongHu_YueBiao();
                            geenDao_yongHu_yueBiao.setFmonth(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month);
                            // A record whose difference is 0 sets neither balance, so a balance
                            // not set by the other record keeps its default.
                            for (int i = 0; i < Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.size(); i++) {
                                GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao3 = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.get(i);
                                if (Utils.getDifferMonth(geenDao_yongHu_yueBiao3.getFmonth(), Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month) > 0) {
                                    geenDao_yongHu_yueBiao.setMoney_qichu(geenDao_yongHu_yueBiao3.getMoney_qimo());
                                } else if (Utils.getDifferMonth(geenDao_yongHu_yueBiao3.getFmonth(), Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month) < 0) {
                                    geenDao_yongHu_yueBiao.setMoney_qimo(geenDao_yongHu_yueBiao3.getMoney_qichu());
                                }
                            }
                            geenDao_yongHu_yueBiao.setMoney_huokuan(0.0f);
                            geenDao_yongHu_yueBiao.setMoney_yingfu_flcj(0.0f);
                            geenDao_yongHu_yueBiao.setMoney_fu(0.0f);
                            geenDao_yongHu_yueBiao.setMoney_tiaozhang(0.0f);
                            geenDao_yongHu_yueBiao.setMoney_chongdi(0.0f);
                            geenDao_yongHu_yueBiao.setMoney_shou(0.0f);
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.clear();
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.add(geenDao_yongHu_yueBiao);
                        } else {
                            // With no records, or more than two, an all-zero record for month is
                            // built, using the comid that was sent in the request.
                            GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao4 = new GeenDao_YongHu_YueBiao();
                            geenDao_yongHu_yueBiao4.setFmonth(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.month);
                            geenDao_yongHu_yueBiao4.setMoney_qimo(0.0f);
                            geenDao_yongHu_yueBiao4.setMoney_qichu(0.0f);
                            geenDao_yongHu_yueBiao4.setComid((String) arrayMap.get("comid"));
                            geenDao_yongHu_yueBiao4.setMoney_huokuan(0.0f);
                            geenDao_yongHu_yueBiao4.setMoney_yingfu_flcj(0.0f);
                            geenDao_yongHu_yueBiao4.setMoney_fu(0.0f);
                            geenDao_yongHu_yueBiao4.setMoney_tiaozhang(0.0f);
                            geenDao_yongHu_yueBiao4.setMoney_chongdi(0.0f);
                            geenDao_yongHu_yueBiao4.setMoney_shou(0.0f);
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.clear();
                            Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.add(geenDao_yongHu_yueBiao4);
                        }
                    }
                    // list15 always holds one record at this point, so this check passes whenever
                    // parsing got this far.
                    if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15 != null && Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list15.size() != 0) {
                        Message obtainMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                        obtainMessage.what = 200;
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(obtainMessage);
                    }
                } catch (JSONException e) {
                    // JSON errors are only printed. Unlike getListHttp, no what-code 404 is sent,
                    // so the list state is unaffected.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Merges listThem into list and updates the empty view, load-more state and nextPage. It runs
     * from handlerMessage after what-code 20.
     */
    private void adapterInit() {
        // Page 1 replaces the shown rows, which covers refreshes, picker changes and the first
        // load. Later pages append.
        if (this.currentPage == 1) {
            this.list.clear();
        }
        this.list.addAll(this.listThem);
        // Passes the same list instance the adapter already holds, so the adapter redraws from the
        // merged rows.
        this.adapter.setNewData(this.list);
        if (this.list.size() == 0) {
            this.nodata.setVisibility(View.VISIBLE);
        } else {
            this.nodata.setVisibility(View.GONE);
            // A page shorter than 15 rows ends load-more. A full page lets the next scroll near
            // the end ask for another. For example, 7 rows call loadMoreEnd and 15 rows call
            // loadMoreComplete.
            if (this.listThem.size() < 15) {
                this.adapter.loadMoreEnd();
            } else {
                this.adapter.loadMoreComplete();
            }
        }
        // The next page is derived from the rows held, not from currentPage. 15 rows give
        // ceil(1.0) + 1 = 2, and 22 rows give ceil(1.47) + 1 = 3.
        this.nextPage = ((int) Math.ceil(((double) this.list.size()) / 15.0d)) + 1;
    }

    /**
     * Opens the shared month picker after noting which bound it will change.
     */
    public void onClick(View view) {
        if (view == this.text1time) {
            this.timeType = "1";
            this.timeSelect.getTime();
        } else if (view == this.text2time) {
            this.timeType = "2";
            this.timeSelect.getTime();
        }
    }

    /**
     * When a result comes back with data and resultCode 0, the spinner is shown and page 1 is
     * reloaded from the server.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null && resultCode == 0) {
            // setRefreshing is posted to the swipe layout's queue, so it runs after any pending
            // layout pass.
            this.mSwipeLayout.post(new Runnable() {
                public void run() {
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.mSwipeLayout.setRefreshing(true);
                }
            });
            // This reload uses the current smonth and emonth, and does not reset page or nextPage.
            getListHttp(1);
        }
    }

    /**
     * Cancels pending handler work, then blocks any message still in flight.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.handlerHolder != null) {
            // Removes every queued message and Runnable, whatever its what-code.
            this.handlerHolder.removeCallbacksAndMessages(null);
        }
        // Messages already being sent from worker threads are dropped in handlerMessage because of
        // this flag.
        this.ispay = false;
        if (this.xhu != null) {
            this.xhu.httpFinish();
        }
    }

    /**
     * Dispatches the what-codes sent by the worker tasks and callbacks: 20 shows rows, 200 redraws
     * the header from list15, and 404 reports a failure.
     */
    public void handlerMessage(Message message) {
        if (this.ispay) {
            int what = message.what;
            if (what != 20) {
                if (what != 200) {
                    if (what == 404) {
                        // On failure the empty view is shown only when nothing is on screen yet,
                        // so rows loaded earlier stay visible.
                        if (this.list.size() == 0) {
                            this.nodata.setVisibility(View.VISIBLE);
                        }
                        this.mSwipeLayout.setRefreshing(false);
                        DialogFactory.dialogDismiss(getActivity(), this.dialog);
                        // Marks the pending load-more as failed so the adapter can offer to retry.
                        this.adapter.loadMoreFail();
                        DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    }
                } else {
                    // Safe only because getTitleChangeData sends what-code 200 after list15 has
                    // been reduced to one record.
                    setHeadData(this.list15.get(0));
                }
            } else {
                // Rows are merged before the spinner and dialog are dismissed.
                adapterInit();
                this.mSwipeLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(), this.dialog);
            }
        }
    }

    /**
     * Configures load-more and row clicks on the adapter. It must run after the adapter is created
     * and before it is attached.
     */
    private void setAdapterSetting() {
        this.adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is requested when 5 rows remain below the last visible one.
        this.adapter.setPreLoadNumber(5);
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            public void onLoadMoreRequested() {
                // The source of the next page follows the last server response: with monIsload at
                // "1" the server is asked for nextPage. Otherwise nextPage is read from the local
                // store on executorService.
                if (Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.monIsload.equals("1")) {
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.nextPage;
                    Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getListHttp(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPage);
                    return;
                }
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.executorService.execute(new Runnable() {
                    public void run() {
                        // currentPage is set before the query, so adapterInit sees a page above 1
                        // and appends rather than replaces.
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.nextPage;
                        ArrayList orders = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.geenDao_shenHe_orderUtils.findLiuShuiByYwyid("1", Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.parentid, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.smonth, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.emonth, Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPage);
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.clear();
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.listThem.addAll(orders);
                        Message obtainMessage = Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.obtainMessage();
                        obtainMessage.what = 20;
                        Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.handlerHolder.sendMessage(obtainMessage);
                    }
                });
            }
        }, this.mRv);
        this.adapter.setOnItemLongClickListener(new LongClickListener());
        // Opens the detail screen with "shenheorder" as its source and the clicked entry as its
        // data.
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPos = position;
                Intent intent = new Intent();
                intent.setClass(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.getContext(), Activity_SeeOrder_ByData.class);
                intent.putExtra("src", "shenheorder");
                // The entry is taken from list at the adapter position. It is passed as a
                // Serializable extra, so the entry type must be serializable.
                intent.putExtra("data", (Serializable) Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.list.get(Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.currentPos));
                Fragment_Table_KuaiJi_FanLi_ZhangDan_3.this.startActivity(intent);
            }
        });
        // Attaches ChildClickListener, which only records the position of a tapped child view.
        this.adapter.setOnItemChildClickListener(new ChildClickListener());
    }

    /**
     * Inflates the row layout as a header, then fills the user line, the phone line and, when a
     * summary was passed in arguments, six money lines. setHeadData later rewrites those six lines
     * from list15. entity_user must be non-null, and the adapter must already exist.
     */
    private void addHeadView() {
        // The header view is kept only through the text fields below. Those fields are what
        // setHeadData writes to.
        View inflate = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        this.text10 = (TextView) inflate.findViewById(R.id.text10);
        this.text9 = (TextView) inflate.findViewById(R.id.text9);
        this.text7 = (TextView) inflate.findViewById(R.id.text7);
        this.text8 = (TextView) inflate.findViewById(R.id.text8);
        this.text5 = (TextView) inflate.findViewById(R.id.text5);
        this.text6 = (TextView) inflate.findViewById(R.id.text6);
        this.text4 = (TextView) inflate.findViewById(R.id.text4);
        this.text3 = (TextView) inflate.findViewById(R.id.text3);
        this.text2 = (TextView) inflate.findViewById(R.id.text2);
        this.text1 = (TextView) inflate.findViewById(R.id.text1);
        TextView textView = this.text1;
        StringBuilder stringBuilder = new StringBuilder();
        // getIsywy value "0" selects the first title prefix, and any other value selects the
        // second.
        stringBuilder.append(this.entity_user.getIsywy().equals("0") ? "销售经理: " : "全职业务员: ");
        stringBuilder.append(this.entity_user.getUsername());
        textView.setText(stringBuilder.toString());
        TextView textView2 = this.text2;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("电话:");
        stringBuilder2.append(this.entity_user.getMobile());
        textView2.setText(stringBuilder2.toString());
        // The summary passed as "data2" fills the six money lines. Without one they are hidden,
        // and a later setHeadData sets their text without making them visible again.
        if (this.geenDao_yongHu_yueBiao != null) {
            textView = this.text3;
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("货款:");
            stringBuilder3.append(this.geenDao_yongHu_yueBiao.getMoney_huokuan());
            String str = "元";
            stringBuilder3.append(str);
            textView.setText(stringBuilder3.toString());
            textView = this.text4;
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append("返利差价:");
            stringBuilder2.append(this.geenDao_yongHu_yueBiao.getMoney_yingfu_flcj());
            stringBuilder2.append(str);
            textView.setText(stringBuilder2.toString());
            textView = this.text5;
            stringBuilder3 = new StringBuilder();
            stringBuilder3.append("收款:");
            stringBuilder3.append(this.geenDao_yongHu_yueBiao.getMoney_shou());
            stringBuilder3.append(str);
            textView.setText(stringBuilder3.toString());
            textView = this.text6;
            stringBuilder = new StringBuilder();
            stringBuilder.append("付款调账:");
            // Utils.sub is chained over money_tiaozhang, money_fu and money_chongdi in that order,
            // with each float passed as a string.
            stringBuilder.append(Utils.sub(Utils.sub("" + this.geenDao_yongHu_yueBiao.getMoney_tiaozhang(), "" + this.geenDao_yongHu_yueBiao.getMoney_fu()), "" + this.geenDao_yongHu_yueBiao.getMoney_chongdi()));
            stringBuilder.append(str);
            textView.setText(stringBuilder.toString());
            textView = this.text7;
            stringBuilder = new StringBuilder();
            stringBuilder.append("期初:");
            stringBuilder.append(this.geenDao_yongHu_yueBiao.getMoney_qichu());
            stringBuilder.append(str);
            textView.setText(stringBuilder.toString());
            textView = this.text8;
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append("期末:");
            stringBuilder4.append(this.geenDao_yongHu_yueBiao.getMoney_qimo());
            stringBuilder4.append(str);
            textView.setText(stringBuilder4.toString());
        } else {
            // These lines stay hidden until something else changes their visibility.
            this.text3.setVisibility(View.GONE);
            this.text4.setVisibility(View.GONE);
            this.text5.setVisibility(View.GONE);
            this.text6.setVisibility(View.GONE);
            this.text7.setVisibility(View.GONE);
            this.text8.setVisibility(View.GONE);
        }
        // text9 and text10 are never used by the header, in either case.
        this.text9.setVisibility(View.GONE);
        this.text10.setVisibility(View.GONE);
        // Added after the adapter is attached, so the header appears above the rows.
        this.adapter.addHeaderView(inflate);
    }

    /**
     * Rewrites the six money lines from one summary record. It is called from handlerMessage with
     * list15's only record, and uses the same format as addHeadView.
     */
    public void setHeadData(GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao) {
        TextView textView = this.text3;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("货款:");
        stringBuilder.append(geenDao_yongHu_yueBiao.getMoney_huokuan());
        stringBuilder.append("元");
        textView.setText(stringBuilder.toString());
        textView = this.text4;
        stringBuilder = new StringBuilder();
        stringBuilder.append("返利差价:");
        stringBuilder.append(geenDao_yongHu_yueBiao.getMoney_yingfu_flcj());
        stringBuilder.append("元");
        textView.setText(stringBuilder.toString());
        textView = this.text5;
        stringBuilder = new StringBuilder();
        stringBuilder.append("收款:");
        stringBuilder.append(geenDao_yongHu_yueBiao.getMoney_shou());
        stringBuilder.append("元");
        textView.setText(stringBuilder.toString());
        textView = this.text6;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("付款调账:");
        // Uses the same chained Utils.sub over money_tiaozhang, money_fu and money_chongdi as the
        // initial header.
        stringBuilder2.append(Utils.sub(Utils.sub("" + geenDao_yongHu_yueBiao.getMoney_tiaozhang(), "" + geenDao_yongHu_yueBiao.getMoney_fu()), "" + geenDao_yongHu_yueBiao.getMoney_chongdi()));
        stringBuilder2.append("元");
        textView.setText(stringBuilder2.toString());
        textView = this.text7;
        stringBuilder2 = new StringBuilder();
        stringBuilder2.append("期初:");
        stringBuilder2.append(geenDao_yongHu_yueBiao.getMoney_qichu());
        stringBuilder2.append("元");
        textView.setText(stringBuilder2.toString());
        textView = this.text8;
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append("期末:");
        stringBuilder3.append(geenDao_yongHu_yueBiao.getMoney_qimo());
        stringBuilder3.append("元");
        textView.setText(stringBuilder3.toString());
    }
}
