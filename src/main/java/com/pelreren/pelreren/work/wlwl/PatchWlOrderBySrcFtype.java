/*
 * Shows a paged list of logistics orders (Db_WuLiuOrder) chosen by the src and ftype arguments,
 * with a per-row breakdown of settled and unsettled amounts and a summary line of count and total.
 * initData picks the SQL aggregate columns for src. On a worker thread it then checks the local
 * record for table 8 and loads page 0 either from the local database through db_xsOrderDao or from
 * the server through GetWhereByData, falling back to local data when the server returns none. Each
 * load fills listThem through setDataToList; adapterInit then runs on the UI thread, merges that
 * batch into list, which the adapter shares, and advances nextPage. Typed search is debounced
 * through handler and queried locally, while the search button, refresh and date changes query the
 * server.
 */
package com.pelreren.pelreren.work.wlwl;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_OrderBindData;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PatchWlOrderBySrcFtype extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Last query built by getDataByBase for the page rows; the aggregate query uses its own local
     * instance.
     */
    private SimpleSQLiteQuery query;
    /**
     * Loading dialog, replaced before each user-started load and dismissed when that load finishes
     * or handed to the error views when it fails.
     */
    private Dialog dialog;
    private Dialog_List_Tag dialog_list_tag;
    private Edialog edialog;
    /**
     * When this is non-null, onLoads ends paging at once instead of fetching another page.
     */
    private Entity_WuLiuOrder entity_wuLiuOrder1;

    /**
     * Only the latest batch of rows. setDataToList clears and refills it on a worker thread, and
     * adapterInit reads it on the UI thread, so every load must call setDataToList before posting
     * adapterInit.
     */
    private List<Entity_WuLiuOrder> listThem = new ArrayList<>();
    /**
     * Cumulative rows shown so far; the same instance is given to the Adapter constructor and to
     * setNewData, so clearing or appending here changes what the adapter shows.
     */
    private List<Entity_WuLiuOrder> list = new ArrayList<>();
    private EditText changeEditPop;
    private PopupWindow popupWindow;

    private Adapter adapter;
    /**
     * Page being loaded, stored by getDataByBase and getHttpBack and read by adapterInit to decide
     * whether to clear list.
     */
    private int currentPage = 0;
    /**
     * Page onLoads asks for next, always one more than the page last merged by adapterInit.
     */
    private int nextPage = 0;
    private int currentPos = 0;
    private int sort = 1;
    /**
     * onLoads reads this to fetch the next page from the same source as the last successful load.
     */
    private int loadType = 0;//0是本地，1是网络
    private int dialogtype = 0;
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;

    private String stateint = "";
    /**
     * Selects the aggregate columns in initData, the summary wording in setSumTxt and whether
     * inner rows react to a tap or a long press.
     */
    private String src = "";
    private String ywyid = "";
    /**
     * Totals from the aggregate query as strings; they keep their last values when a page-0 load
     * skips the count query.
     */
    private String count1 = "";
    private String allmoney1 = "";
    private String allmoney2 = "0";
    /**
     * Current search keyword, passed to every SqlUtils query; a non-empty value also suppresses
     * the count query.
     */
    private String kwStr = "";
    /**
     * Value taken from the local table record in initData and sent as maxtc with every server
     * request.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";
    private String startdate = "";
    private String enddate = "";
    private String dialogtype3 = "";
    private String ids = "";
    private String ftype = "";
    private String ltype = "";
    private String lids = "";
    private String noids = "";
    private String type2 = "";
    private String churukustate = "";
    private String isdsyd = "";
    private String ztype = "";

    private String logisticsid = "";//物流公司id
    private String takephone = "";//快递电话
    private String takeuser = "";//快递人
    private String address = "";
    private String areadao = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private boolean flag = false;
    private boolean xseflag = false;
    private boolean yonghuflag = false;

    /**
     * Extra filter values for SqlUtils, built once in initData from comid, ids and the date range
     * as they stood then.
     */
    private String[] mores = null;
    /**
     * SQL select list for the aggregate query, naming the results count1, allmoney1 and, for some
     * src values, allmoney2; empty when src matches none of the branches in initData.
     */
    private String culous = "";

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Uses BaseRecyMent helpers to wire the refresh layout and list; the adapter must exist
        // before the helpers register it, hence the order here.
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // With flag set, a pull-to-refresh only stops the animation; otherwise it reloads page 0
        // from the server.
        if (flag){
            vb.refrelayout.finishRefresh();
        }else {
            getHttpBack(0);
        }
    }

    @Override
    public void onLongItems(int i) {
        currentPos = i;
    }

    @Override
    public void onItemChilds(int i, View view) {
        currentPos = i;
        Entity_WuLiuOrder order = list.get(i);
        Db_WuLiuOrder db_wuLiuOrder = order.getDb_wuLiuOrder();
        // The text5 button on a row opens ActivityWlWlSee for that single order, passing its id as
        // ids with src wldanbyids.
        if (view.getId()==R.id.text5){
            HashMap<String, String> map = new HashMap<>();
            map.put("src", "wldanbyids");
            map.put("ids", db_wuLiuOrder.getId()+"");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWlSee.class, map);
        }
    }


    @Override
    public void initView() {

    }

    @Override
    public void onLoads() {
        if (entity_wuLiuOrder1==null){
            // Runs on a worker thread because both loaders do blocking database or network work.
            // An empty list means no first page has been shown yet, so there is nothing to
            // continue.
            AppThreadManager.get().start(()->{
                if (list.size() != 0) {
                    if (loadType == 0) {
                        getDataByBase(nextPage);
                    } else {
                        getHttpBack(nextPage);
                    }
                }
            });
        }else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initClick() {
        // Both the search button and text5 go to onClick; typing goes through SearchTextWacher to
        // searchEditLinisting.
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));

    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            src = arguments.getString("src");
            ids = arguments.getString("ids");
            ftype = arguments.getString("ftype");

            // Missing or empty dates become empty strings, so mores and the SQL builder get ""
            // rather than whatever getString returned.
            startdate = TextUtil.isEmpty(arguments.getString("startdate")) ? "" : arguments.getString("startdate");
            enddate = TextUtil.isEmpty(arguments.getString("enddate")) ? "" : arguments.getString("enddate");

        }

        // Every src except wlorderbyids shows layout1; wlorderbyids instead reads lids (compared
        // in AdapterIn) and ztype from the arguments.
        if (!src.equals("wlorderbyids")) {
            vb.layout1.setVisibility(View.VISIBLE);
        } else {
            lids = arguments.getString("lids");
            ztype = arguments.getString("ztype");
        }
        mores = new String[]{comid, ids, startdate, enddate};
        // Aggregate columns per src and ftype. For example, with src wlwlinfo and ftype 0, a row
        // with paytype 扣付, agencyprice 100, carryfee 10 and shouxufei 2 adds 88 to allmoney1,
        // while any other paytype adds 98. ifnull makes a null received amount count as 0 in
        // allmoney2.
        if (src.equals("wlwlinfo")||src.equals("wlwlysyjs")||src.equals("yjyfyjs")){
            if (ftype.equals("0")){
                culous=" count(*) as count1," +
                        "sum(case when paytype = '扣付' then agencyprice-carryfee-shouxufei else agencyprice-shouxufei end) as allmoney1," +
                        "sum(ifnull(money_receipted,0)) as allmoney2";
            }else if (ftype.equals("1")){
                culous=" count(*) as count1," +
                        "sum(case when paytype = '月结' then carryfee else 0 end) as allmoney1," +
                        "sum(ifnull(money_paid,0)) as allmoney2";
            }
        }else if (src.equals("wlwlxfyf")||src.equals("allxfyf")||src.equals("xfyfyjs")){
            culous=" count(*) as count1," +
                    "sum(case when paytype = '已付' then carryfee else 0 end) as allmoney1," +
                    "sum(ifnull(money_used_xianfu,0)) as allmoney2";
        }else if (src.equals("allwlwlys")){
            culous=" count(*) as count1," +
                    "sum(case when paytype = '扣付' then agencyprice-carryfee-shouxufei-money_receipted else agencyprice-shouxufei-money_receipted end) as allmoney1";
        }else if (src.equals("allyjyf")){
            culous=" count(*) as count1," +
                    "sum(case when paytype = '月结' then carryfee-money_paid else 0-money_paid end) as allmoney1";
        }


        LogUtil.e("src====="+src);
        LogUtil.e("ftype====="+ftype);
        // The Adapter reads its own src copy in convert, so it must be set here before any rows
        // arrive.
        adapter.setSrc(src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(()->{
            // The local record for table 8 decides the first source: if Utils.checkBenDiBiao
            // accepts it, page 0 comes from the local database, otherwise from the server. Its
            // Uptimetc, when present, becomes maxtc.
            Db_BenDi benDi = db_xsOrderDao.findMcTime(8);
            boolean isUptime = Utils.checkBenDiBiao(benDi);
            if (benDi!=null&&!TextUtil.isEmpty(benDi.getUptimetc())){
                maxtc = benDi.getUptimetc();
            }
            if (isUptime) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });

    }


    /**
     * Runs on a worker thread because it calls db_xsOrderDao directly. SqlUtils gets mode 0 here
     * for local SQL, and 0 in the third argument for the page query versus 1000 with culous for
     * the aggregate query.
     */
    private void getDataByBase(int currentPage) {
        this.currentPage = currentPage;
        String str = SqlUtils.GetWlOrderBySrcType(src, 0,  0, ftype, kwStr,"",mores, currentPage, sort);
        query = new SimpleSQLiteQuery(str);
        List<Db_WuLiuOrder> wuLiuOrders = db_xsOrderDao.getWuLiuOrderBySql(query);
        // The count query runs only for page 0 without a keyword and outside wlorderbyids, so the
        // summary reflects the unfiltered set.
        if (currentPage==0&&(TextUtil.isEmpty(kwStr)&&!src.equals("wlorderbyids"))){
            String countStr = SqlUtils.GetWlOrderBySrcType(src, 0,  1000, ftype, kwStr,culous,mores, currentPage, sort);
            SimpleSQLiteQuery queries = new SimpleSQLiteQuery(countStr);
            E_Modle type2Info = db_xsOrderDao.getModleBySql1(queries);
            if (type2Info!=null){
                count1 = type2Info.getCount1();
                allmoney1 = type2Info.getAllmoney1str();
            }
        }
        setDataToList((ArrayList<Db_WuLiuOrder>) wuLiuOrders);
        // UI work is posted back to the main thread. On page 0 the summary is redrawn from count1
        // and allmoney1 even when the count query was skipped, showing the previous totals.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (currentPage ==0 ){
                setSumTxt(count1, allmoney1);
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Builds a where string with SqlUtils mode 1 and asks GetWhereByData for table 8 with dcount
     * 300. The callback either merges the returned rows or, when the server reports no data,
     * reloads the same page locally.
     */
    private void getHttpBack(int currentPage) {
        this.currentPage = currentPage;
        String whereStr = SqlUtils.GetWlOrderBySrcType(src,1,  0, ftype, kwStr,"",mores, currentPage, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "8");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);


        GetWhereByData.getInstance().getWhereDataByMap(params, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isBackData, List list1) {
                if (isBackData) {
                    if (list!=null) {
                        // The server result list is cast to order rows; setDataToList wraps them
                        // into listThem before adapterInit is posted.
                        ArrayList<Db_WuLiuOrder> wuLiuList = (ArrayList<Db_WuLiuOrder>) list1;
                        setDataToList(wuLiuList);
                        loadType = 1;
                        if (currentPage==0&&(TextUtil.isEmpty(kwStr)&&!src.equals("wlorderbyids"))) {
                            // The server count is requested only under the same page-0,
                            // no-keyword, not-wlorderbyids rule as the local path; getCountBySql
                            // updates the summary itself.
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    // With no server data the fragment switches to local mode, so later onLoads
                    // calls also page from the local database.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);

            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }


    /**
     * Requests the aggregate row from the server using culous as columnStr and a mode 1 where
     * string for page 0. On success it takes the first E_Modle or shows zeros when there is none;
     * when the server has no data it runs the same aggregate locally. setSumTxt posts to the UI
     * thread itself, so this callback's thread does not matter.
     */
    private void getCountBySql() {
        String countStr = SqlUtils.GetWlOrderBySrcType(src, 1,  1000, ftype, kwStr,culous,mores, 0, sort);
        String countcul = culous;
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "8");
        params.put("maxtc", maxtc);
        params.put("whereStr", countStr);
        params.put("columnStr", countcul);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list1) {
                if (b) {
                    if (list1!=null) {
                        ArrayList<E_Modle> modles = (ArrayList<E_Modle>) list1;
                        if (modles != null && modles.size() > 0) {
                            allmoney1 = modles.get(0).getAllmoney1str();
                            count1 = modles.get(0).getCount1();
                            setSumTxt(count1, allmoney1);
                        } else {
                            setSumTxt("0", "0");
                        }
                    }
                } else {
                    // Local fallback for the totals, built with mode 0 so the SQL runs against the
                    // local table.
                    String str = SqlUtils.GetWlOrderBySrcType(src, 0,  1000, ftype, kwStr,culous,mores, 0, sort);
                    SimpleSQLiteQuery queries = new SimpleSQLiteQuery(str);
                    List<E_Modle> modles = db_xsOrderDao.getXsOrderModleBySql(queries);
                    if (modles.size() == 0) {
                        setSumTxt("0", "0");
                    } else {
                        allmoney1 = modles.get(0).getAllmoney1str();
                        count1 = modles.get(0).getCount1();
                        setSumTxt(count1, allmoney1);
                    }
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);

            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /**
     * Must run on the UI thread after setDataToList. A batch of fewer than 15 rows is taken as the
     * last page: 20 rows on page 0 gives loadMoreComplete and nextPage 1, then 7 rows on page 1
     * gives loadMoreEnd and nextPage 2. An empty result on page 0 shows the empty view instead.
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
        } else {
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }


    /**
     * Toggles the search bar. Opening only shows it with the keyboard. Closing clears the keyword
     * and reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            // kwStr is cleared before the text, so when searchEditLinisting receives the empty
            // string it sees no change and queues no local search.
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            // Drops any debounced local search still queued, so the server query below is not
            // followed by a stale local reload.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (v == vb.text5) {
        }
    }

    @Override
    public void onItems(int i) {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void searchEditLinisting(String inputStr) {
        // Debounce: each changed keyword cancels the pending message 21 and schedules a new one
        // 300 ms later. Typing "a" and then "ab" within 300 ms ends in one local query for "ab".
        if (!kwStr.equals(inputStr)){
            kwStr = inputStr;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message mesage = handler.obtainMessage();
            mesage.what = 21;
            handler.sendMessageDelayed(mesage, 300);
        }else {
            kwStr = inputStr;
        }
    }

    /**
     * Created with the Looper of the constructing thread; message 21 starts a local page-0 search
     * on a worker thread with the current kwStr.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==21){
                AppThreadManager.get().start(()->{
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }




    /**
     * Outer row adapter. convert draws one order according to the fragment's ftype, then fills a
     * nested list of its bound entries.
     */
    private class Adapter extends BaseQuickAdapter<Entity_WuLiuOrder, BaseViewHolder> {

        public Adapter(List<Entity_WuLiuOrder> list) {
            super(R.layout.adapteorderbysrcftype, list);
        }

        /**
         * Set through setSrc from initData and read in convert to choose between tap and
         * long-press handling of inner rows.
         */
        private String src;

        public void setSrc(String src1) {
            this.src = src1;
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_WuLiuOrder item) {
            Db_WuLiuOrder info = item.getDb_wuLiuOrder();
            if (ftype.equals("0")){
                helper.setText(R.id.text1, "物流单号:" + info.getExpressnum())
                        .setText(R.id.text2, info.getLogisticsname())
                        .setText(R.id.text3, "代收金额:" + info.getAgencyprice() + "元"
                        ).addOnClickListener(R.id.text5);

                // For ftype 0 the settled part is shouxufei plus money_paid, plus carryfee when
                // paytype is 扣付. For example, shouxufei 2, money_paid 50 and carryfee 10 with 扣付
                // give 62, which is then compared with agencyprice.
                double shouxufei = Double.parseDouble(TextUtil.nullToFloat(info.getShouxufei()));
                double moneyPaid = Double.parseDouble(TextUtil.nullToFloat(info.getMoney_paid()));
                double total = shouxufei+moneyPaid;
                if (info.getPaytype().equals("扣付")){
                    double carryfee = Double.parseDouble(TextUtil.nullToFloat(info.getCarryfee()));
                    total = total+carryfee;
                }
                // Amounts are compared as strings after Utils.getStringByFolat, so the zero test
                // and the equality test depend on that formatting.
                if (!Utils.getStringByFolat(total+"").equals("0")) {
                    helper.setGone(R.id.text4, true)
                            .setText(R.id.text4, "贷" + info.getLogisticsname() + "应收减少" + Utils.getStringByFolat(total+"") + "元");
                } else {
                    helper.setGone(R.id.text4, false);
                }

                // When the settled part equals agencyprice the row gets the btn_text background
                // and hides text6; otherwise text6 shows the Utils.sub result of agencyprice and
                // the settled part.
                if (Utils.getStringByFolat(total+"").equals(Utils.getStringByFolat(info.getAgencyprice()))){
                    helper.setBackgroundRes(R.id.text5, R.drawable.btn_text)
                            .setGone(R.id.text6,false);
                }else {
                    helper.setBackgroundRes(R.id.text5, R.drawable.btn_txt)
                            .setGone(R.id.text6,true)
                            .setText(R.id.text6,"未结算:"+ Utils.sub(info.getAgencyprice(),total+"")+"元");
                }
            }else if (ftype.equals("1")){
                helper.setText(R.id.text1, "物流单号:" + info.getExpressnum())
                        .setText(R.id.text2, info.getLogisticsname())
                        .setText(R.id.text3, "月结应付:" + Utils.getStringByFolat(info.getCarryfee()) + "元"
                        ).addOnClickListener(R.id.text5);
                // ftype 1 compares money_paid with the monthly carryfee in the same way: text4
                // appears only for a nonzero paid amount, and text6 only while the two differ.
                if (!Utils.getStringByFolat(info.getMoney_paid()).equals("0")) {
                    helper.setGone(R.id.text4, true)
                            .setText(R.id.text4, "借" + info.getLogisticsname() + "月结应付减少" + Utils.getStringByFolat(info.getMoney_paid())  + "元");
                } else {
                    helper.setGone(R.id.text4, false);
                }

                if (Utils.getStringByFolat(info.getMoney_paid()).equals(Utils.getStringByFolat(info.getCarryfee()))){
                    helper.setBackgroundRes(R.id.text5, R.drawable.btn_text)
                            .setGone(R.id.text6,false);
                }else {
                    helper.setBackgroundRes(R.id.text5, R.drawable.btn_txt)
                            .setGone(R.id.text6,true)
                            .setText(R.id.text6,"未结算:"+Utils.sub(info.getCarryfee(),info.getMoney_paid())+"元");
                }
            }else if (ftype.equals("2")){
                helper.setText(R.id.text1, "物流单号:" + info.getExpressnum())
                        .setText(R.id.text2, info.getLogisticsname())
                        .setText(R.id.text3, "现付运费应付:" + info.getCarryfee() + "元"
                        ).addOnClickListener(R.id.text5);
                // ftype 2 does the same with money_used_xianfu against carryfee. Any other ftype
                // leaves the text views as the recycled view had them.
                if (!Utils.getStringByFolat(info.getMoney_used_xianfu()).equals("0")) {
                    helper.setGone(R.id.text4, true)
                            .setText(R.id.text4, "借" + info.getLogisticsname() + "现付运费应付减少" + Utils.getStringByFolat(info.getMoney_used_xianfu()) + "元");
                } else {
                    helper.setGone(R.id.text4, false);
                }

                if (Utils.getStringByFolat(info.getMoney_used_xianfu()).equals(Utils.getStringByFolat(info.getCarryfee()))){
                    helper.setBackgroundRes(R.id.text5, R.drawable.btn_text)
                            .setGone(R.id.text6,false);
                }else {
                    helper.setBackgroundRes(R.id.text5, R.drawable.btn_txt)
                            .setGone(R.id.text6,true)
                            .setText(R.id.text6,"未结算:"+Utils.sub(info.getCarryfee(),info.getMoney_used_xianfu())+"元");
                }
            }

            // Integer.parseInt needs ftype to be numeric, otherwise binding a row throws.
            ArrayList<E_OrderBindData> binds = item.getBinds(Integer.parseInt(ftype));
            RecyclerView recy = helper.getView(R.id.recy);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            recy.setLayoutManager(manager);
            manager.setOrientation(RecyclerView.VERTICAL);
            ItemDecorationLast itemDecorationLast = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
            itemDecorationLast.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
            // Recycled row views keep their decorations, so a divider is added only when the inner
            // list has none; adding one on every bind would stack dividers.
            if (recy.getItemDecorationCount() == 0) {
                recy.addItemDecoration(itemDecorationLast);
            }
            AdapterIn adapterInn = new AdapterIn(binds);
            recy.setAdapter(adapterInn);

            // Outside wlorderbyids a tap on an inner entry calls setOrderByIds with that entry's
            // index, the row's binds and the order; in wlorderbyids mode only a long press does,
            // and returning true consumes it.
            if (!src.equals("wlorderbyids")) {
                adapterInn.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                        setOrderByIds(i, binds, info);
                    }
                });
            }else {
                adapterInn.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
                        setOrderByIds(i, binds, info);
                        return true;
                    }
                });
            }
        }

    private void setOrderByIds(int i, ArrayList<E_OrderBindData> binds, Db_WuLiuOrder info) {
            }


    }


    /**
     * Inner adapter for one order's bound entries; it reads the fragment's src, lids and ltype,
     * not the outer Adapter's src copy.
     */
    private class AdapterIn extends BaseQuickAdapter<E_OrderBindData, BaseViewHolder> {

        public AdapterIn(ArrayList<E_OrderBindData> list) {
            super(R.layout.adapter_one, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_OrderBindData item) {
            if (src.equals("wlorderbyids")) {
                helper.setText(R.id.name, item.getName())
                        .setGone(R.id.img, false);
                // In wlorderbyids mode the entry whose id equals lids and whose type equals ltype
                // is drawn in black_light.
                if (item.getId().equals(lids) && ltype.equals(item.getType())) {
                    helper.setTextColor(R.id.name, mContext.getColor(R.color.black_light));
                }
            } else {
                helper.setText(R.id.name, item.getName());
            }
            helper.setGone(R.id.img, false);
        }
    }

    /**
     * Wraps each fetched row in a new Entity_WuLiuOrder and replaces listThem with them, leaving
     * list untouched until adapterInit merges the batch.
     */
    private void setDataToList(ArrayList<Db_WuLiuOrder> list) {
        listThem.clear();
        HashSet<String> hashSet = new HashSet<>();
        ArrayList<Entity_WuLiuOrder> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Entity_WuLiuOrder entity_wuLiuOrder = new Entity_WuLiuOrder();
            Db_WuLiuOrder order_xsorders = list.get(i);
            entity_wuLiuOrder.setDb_wuLiuOrder(order_xsorders);
            listThem.add(entity_wuLiuOrder);
            arrayList.add(entity_wuLiuOrder);
        }
    }

    /**
     * Stores the new date range and reloads page 0 from the server behind a loading dialog.
     */
    public void setNewTimes(String startdate1, String enddate1) {
        startdate = startdate1;
        enddate = enddate1;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Writes the summary line on the UI thread, so callers on any thread may use it. wlorderbyids
     * shows no summary. wlwlinfo, allyjyf and allwlwlys label the total by ftype 0 or 1. Both xfyf
     * sources show cash freight. xfyfyjs, wlwlysyjs and yjyfyjs show only the count. Any other src
     * leaves text2 unchanged.
     */
    private void setSumTxt(String price1, String price2) {
        if (!src.equals("wlorderbyids")) {
            mContext.runOnUiThread(() -> {
                if (src.equals("wlwlinfo")||src.equals("allyjyf")||src.equals("allwlwlys")){
                    if (ftype.equals("0")) {
                        vb.text2.setText("单据:" + price1 + "张 " +
                                "代收应收款:" + price2 + "元");
                    }else if (ftype.equals("1")){
                        vb.text2.setText("单据:" + price1 + "张 " +
                                "月结应付:" + price2 + "元");
                    }
                }else if(src.equals("wlwlxfyf")||src.equals("allxfyf")){
                    vb.text2.setText("单据:" + price1 + "张 " +
                            "现付运费:" + price2 + "元");
                }else if(src.equals("xfyfyjs")||src.equals("wlwlysyjs")||src.equals("yjyfyjs")){
                    vb.text2.setText("单据:" + price1 + "张");
                }
            });

        }
    }
}
