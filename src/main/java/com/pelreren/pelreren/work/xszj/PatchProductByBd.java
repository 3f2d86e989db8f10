/*
 * Shows a paged list of per-product sales totals for a date range, with a grand total above it and
 * a product-name search. Rows are aggregated either by a local Room query (getDataByBase) or by
 * the server through GetWhereByData (getHttpBack). Which source is used is chosen once in
 * initData, and loadType keeps later pages on the same source, except that a failed server call
 * falls back to the local query. Each aggregated row carries a product id and a packed per-column
 * string. setDataToList turns that string into detail entries and attaches product records, taken
 * from the local table or fetched from the server and attached to the shared row objects
 * afterwards. Loading runs on worker threads or in network callbacks, and every view change is
 * posted back with runOnUiThread.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.entity.eadapter.Eproductxl;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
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
import java.util.Set;

/**
 * Acts as the list's search, item-click and button listener for the base recycler fragment, so all
 * callbacks below share the fields declared here.
 */
public class PatchProductByBd extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Holds only the rows from the most recent page load; adapterInit appends it to list, which is
     * the adapter's backing data.
     */
    private List<Eproductxl> listThem = new ArrayList<>();
    private List<Eproductxl> list = new ArrayList<>();
    private PatchProductByBd.Adapter adapter;
    /**
     * currentPage is the page being loaded and nextPage is the page onLoads will ask for. loadType
     * 0 means rows come from the local query and 1 means they come from the server.
     */
    private int currentPage = 0, nextPage = 0, currentPos = 0, sort = 0, loadType = 0;
    /**
     * kwStr holds a comma-separated list of matching product ids used as the filter, while kwStr2
     * holds the raw text typed in the search box. culous is the SELECT column list for the local
     * query.
     */
    private String src = "", count1 = "", allmoney1 = "", kwStr = "", kwStr2 = "", maxtc = "0", startdate = "", enddate = "", culous, ids = "", ftype = "", mtype = "", lids = "", ztype = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * chanpinflag records whether the local product table passed Utils.checkBenDiBiao; when false,
     * setDataToList always asks the server for product details.
     */
    private boolean flag = false, xseflag = false, chanpinflag = false;
    private SimpleSQLiteQuery query;
    private Dialog dialog;
    private Edialog edialog;
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    /**
     * Positional parameters handed to SqlUtils with the query; their length depends on src and is
     * rebuilt whenever the dates change.
     */
    private String[] mores;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        setingAdapter(adapter = new PatchProductByBd.Adapter(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onRefreshs() {
        // When flag is set, the pull-to-refresh is simply closed. Otherwise page 0 is reloaded
        // from the server, which may fall back to the local query.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int position) {
        // Rows whose product record is still unresolved do nothing on click; resolved rows open
        // the detail screen with the same date range as this list.
        Db_Product db_product = this.list.get(position).getDb_product();
        if (db_product != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("src", "ywycpxlbypid");
            map.put("data", db_product);
            map.put("startdate", this.startdate);
            map.put("enddate", this.enddate);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXszjSee.class, map);
        }
    }

    @Override
    public void onLongItems(int position) {
        currentPos = position;
    }

    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
        switch (view.getId()) {
            default:
                break;

        }
    }

    @Override
    public void onLoads() {
        // Paging runs on a worker thread and only after a first page exists. loadType decides
        // whether the next page is read locally or requested from the server.
        if (entity_wuLiuOrder1 == null) {
            AppThreadManager.get().start(() -> {
                if (list.size() != 0) {
                    if (loadType == 0) {
                        getDataByBase(nextPage);
                    } else {
                        getHttpBack(nextPage);
                    }
                }
            });
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {
        // getArguments is read once here. mtype and the two dates are normalised to "" so the SQL
        // parameters never hold null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            src = arguments.getString("src");
            ids = arguments.getString("ids");
            ftype = arguments.getString("ftype");
            mtype = TextUtil.isEmpty(arguments.getString("mtype")) ? "" : arguments.getString("mtype");
            startdate = TextUtil.isEmpty(arguments.getString("startdate")) ? "" : arguments.getString("startdate");
            enddate = TextUtil.isEmpty(arguments.getString("enddate")) ? "" : arguments.getString("enddate");
        }
        // src selects the parameter array and the column list. str2 packs eight "count_amount"
        // pairs separated by commas, for example "3_30,0_0,1_5,...", which setDataToList later
        // splits; count2 is the summed quantity over all eight columns.
        if (src.equals("pinfobybd")) {
            vb.layout1.setVisibility(View.VISIBLE);
            mores = new String[]{comid, startdate, enddate};
            culous = "count(*) as count1, productid as str1, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, (sum(c1)||'_'||sum(p1*c1)||','||sum(c2)||'_'||sum(p2*c2)||','||sum(c3)||'_'||sum(p3*c3)||','||sum(c4)||'_'||sum(p4*c4)||','||sum(c5)||'_'||sum(p5*c5)||','||sum(c6)||'_'||sum(p6*c6)||','||sum(c7)||'_'||sum(p7*c7)||','||sum(c8)||'_'||sum(p8*c8)) as str2, sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2";
        } else if (src.equals("bypids")) {
            vb.layout1.setVisibility(View.VISIBLE);
            mores = new String[]{comid, startdate, enddate, ids, mtype};
            culous = "count(*) as count1, productid as str1, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, (sum(c1)||'_'||sum(p1*c1)||','||sum(c2)||'_'||sum(p2*c2)||','||sum(c3)||'_'||sum(p3*c3)||','||sum(c4)||'_'||sum(p4*c4)||','||sum(c5)||'_'||sum(p5*c5)||','||sum(c6)||'_'||sum(p6*c6)||','||sum(c7)||'_'||sum(p7*c7)||','||sum(c8)||'_'||sum(p8*c8)) as str2, sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2";
        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // The record for table 13 decides the data source, and its uptimetc, when non-empty,
            // becomes maxtc for server requests. The local flag shadows the field of the same
            // name, which is left untouched.
            Db_BenDi benDi = db_xsOrderDao.findMcTime(13);
            boolean flag = Utils.checkBenDiBiao(benDi);
            if (benDi != null) {
                if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                    maxtc = benDi.getUptimetc();
                }
            }
            // loadType is set before the first load so that onLoads continues on the same source.
            if (flag) {//加载本地数据
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            // Read after the first load has been started, so chanpinflag is set by the time
            // setDataToList runs on that same thread.
            Db_BenDi benDi1 = db_xsOrderDao.findMcTime(4);
            chanpinflag = Utils.checkBenDiBiao(benDi1);
        });
    }

    /**
     * Runs on a worker thread: it builds the SQL through SqlUtils (mode argument 0) for the
     * requested page, runs it on the DAO, and converts the rows before posting the result to the
     * UI thread.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        String order = SqlUtils.GetBdOrderBySrcType(src, 0, 0, ftype, kwStr, culous, mores, page, 0);
        query = new SimpleSQLiteQuery(order);
        List<E_Modle> listbase = db_xsOrderDao.getXsOrderModleBySql(query);
        //总汇总
        if (page == 0 && TextUtil.isEmpty(kwStr)) {
            String sums = SqlUtils.GetBdOrderBySrcType(src, 0, 100, ftype, "", "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1 ", mores, page, 0);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(sums);
            E_Modle modle = db_xsOrderDao.getModleBySql1(query);
            if (modle != null) {
                this.count1 = modle.getCount1();
                this.allmoney1 = modle.getAllmoney1str();
            }
        }
        // May start an asynchronous product fetch that fills in the returned row objects after
        // they are displayed.
        List<Eproductxl> them = setDataToList((ArrayList<E_Modle>) listbase);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Only the first page refreshes the total text, so loading more pages does not
            // overwrite it.
            if (page == 0) {
                setSumTxt(count1, allmoney1);
            }
            vb.refrelayout.finishRefresh();
            listThem = them;
            currentPage = page;
            adapterInit();
        });
    }

    /**
     * Requests the same aggregation from the server for table 13, sending maxtc along with it. The
     * column list uses CONCAT instead of || but produces the same str2 layout that setDataToList
     * expects.
     */
    private void getHttpBack(int page) {
        currentPage = page;
        String order = SqlUtils.GetBdOrderBySrcType(src, 1, 0, ftype, kwStr, "", mores, page, 0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtc);
        params.put("columnStr", "count(*) as count1, productid as str1, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, CONCAT(sum(c1),'_',sum(p1*c1),',',sum(c2),'_',sum(p2*c2),',',sum(c3),'_',sum(p3*c3),',',sum(c4),'_',sum(p4*c4),',',sum(c5),'_',sum(p5*c5),',',sum(c6),'_',sum(p6*c6),',',sum(c7),'_',sum(p7*c7),',',sum(c8),'_',sum(p8*c8)) as str2, sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2");
        params.put("whereStr", order);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    if (PatchProductByBd.this.list != null) {
                        ArrayList<E_Modle> listc = (ArrayList<E_Modle>) list;
                        List<Eproductxl> them = setDataToList(listc);
                        // A successful server page switches paging to the server source, so
                        // onLoads asks the server for the following pages.
                        loadType = 1;
                        //总汇总
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            listThem = them;
                            currentPage = page;
                            adapterInit();
                        });
                    }
                } else {
                    // A failed server read (flag false) falls back to the local query for the same
                    // page and keeps paging local from then on.
                    loadType = 0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String errstr) {
                showFalseView(errstr, dialog);
            }
        });
    }

    /**
     * Fetches only the summed amount from the server for the unfiltered range. On success the
     * count is cleared and the amount is shown; an empty result shows 0.
     */
    private void getCountBySql() {
        String order = SqlUtils.GetBdOrderBySrcType(src, 1, 100, ftype, "", "", mores, 0, 0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtc);
        params.put("whereStr", order);
        params.put("columnStr", "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    if (list != null) {
                        ArrayList<E_Modle> modles = (ArrayList<E_Modle>) list;
                        if (modles != null && modles.size() > 0) {
                            E_Modle modle = modles.get(0);
                            allmoney1 = modle.getAllmoney1str();
                            count1 = "";
                            setSumTxt(count1, allmoney1);
                        } else {
                            setSumTxt("", "0");
                        }
                    }
                } else {
                    // Fallback that computes the same total from the local table with the same
                    // SqlUtils arguments as the local total query.
                    String sums = SqlUtils.GetBdOrderBySrcType(src, 0, 100, ftype, kwStr, "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1 ", mores, 0, 0);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sums);
                    E_Modle modle = db_xsOrderDao.getModleBySql1(query);
                    if (modle != null) {
                        allmoney1 = modle.getAllmoney1str();
                        count1 = modle.getCount1();
                        setSumTxt(count1, allmoney1);
                    } else {
                        setSumTxt("0", "0");
                    }
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String errstr) {
                showFalseView(errstr, dialog);
            }
        });
    }

    /**
     * Page 0 replaces the list and later pages append. A page shorter than 15 rows is treated as
     * the last one. For example, page 0 with 15 rows calls loadMoreComplete and sets nextPage to
     * 1, and page 1 with 7 rows gives 22 rows and calls loadMoreEnd.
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

    /**
     * Toggles the search bar. Closing it also clears both keyword fields and reloads page 0 from
     * the server without a filter.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入产品名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = kwStr2 = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancels any pending debounced search so it cannot run after this explicit one. It then
        // resolves the typed text to the ids of every product whose name contains it, for example
        // "3,7", and uses that list as the filter.
        if (vb.searchview.search == view) {
            mHandler.removeCallbacksAndMessages(null);
            String sums = "select group_concat(DISTINCT id) as str1 from Db_Product where name like ?";
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(sums, new Object[]{"%" + kwStr2 + "%"});
            E_Modle modle = db_xsOrderDao.getModleBySql1(query);
            if (!TextUtil.isEmpty(modle.getStr1())) {
                kwStr = modle.getStr1();
            } else {
                kwStr = "";
                // A non-empty text with no matching product shows an empty list without querying
                // sales. An empty text clears the filter and reloads everything.
                if (!TextUtil.isEmpty(kwStr2)) {
                    list.clear();
                    adapter.setNewData(list);
                    adapter.setEmptyView(R.layout.emptyview);
                    return;
                }
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == view) {

        }
    }

    @Override
    public void searchEditLinisting(String kw) {
        // Debounces typing: each changed text replaces any pending message 21, so the search runs
        // 300 ms after the last change. Repeated identical text schedules nothing.
        if (!kwStr2.equals(kw)) {
            kwStr2 = kw;
            if (mHandler.hasMessages(21)) {
                mHandler.removeMessages(21);
            }
            Message message = mHandler.obtainMessage();
            message.what = 21;
            mHandler.sendMessageDelayed(message, 300);
        } else {
            kwStr2 = kw;
        }
    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
    }

    /**
     * Message 21 runs the name-to-id lookup on a worker thread. Matches are always read from the
     * local query (loadType 0), an empty text reloads everything from the server, and no match
     * shows the empty view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:// 产品搜索
                    AppThreadManager.get().start(() -> {
                        String sums = "select group_concat(DISTINCT id) as str1 from Db_Product where name like ?";
                        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sums, new Object[]{"%" + kwStr2 + "%"});
                        E_Modle modle = db_xsOrderDao.getModleBySql1(query);
                        if (TextUtil.isEmpty(kwStr2)) {
                            kwStr = "";
                            getHttpBack(0);
                        } else if (!TextUtil.isEmpty(modle.getStr1())) {
                            kwStr = modle.getStr1();
                            loadType = 0;
                            getDataByBase(0);
                        } else {
                            mContext.runOnUiThread(() -> {
                                list.clear();
                                adapter.setNewData(list);
                                adapter.setEmptyView(R.layout.emptyview);
                            });
                        }
                    });
                    break;

            }
        }
    };

    /**
     * Builds one display row per aggregated record, attaching the local product when it exists and
     * collecting every product id into the set. The flag variable becomes 1 as soon as any id is
     * missing locally.
     */
    private List<Eproductxl> setDataToList(ArrayList<E_Modle> listc) {
        Set<String> set = new HashSet<>();
        ArrayList<Eproductxl> listcs = new ArrayList<>();
        listcs.clear();
        int flag = 0;
        for (int i = 0; i < listc.size(); i++) {
            Eproductxl eproductxl = new Eproductxl();
            E_Modle modle = listc.get(i);
            eproductxl.setE_modle(modle);
            String pid = modle.getStr1();
            Db_Product product = db_xsOrderDao.findProductById(pid);
            if (product != null) {
                set.add(pid);
                eproductxl.setDb_product(product);
            } else {
                set.add(pid);
                flag = 1;
            }
            String[] lastInfo = TextUtil.strToArray(modle.getStr2(), ",");
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> bylist = new ArrayList<>();
            // For example, str2 "2_20,0_0,1_0" gives an entry for column 0 with count 2 and amount
            // 20, skips column 1 because its count is 0, and gives an entry for column 2 with
            // count 1 and amount 0. The index j becomes the column id that AdapterIn labels.
            for (int j = 0; j < lastInfo.length; j++) {//每段为 数量_金额
                String[] lastInfoStr = TextUtil.strToArray(lastInfo[j], "_");
                // The empty check runs before parsing, so empty count segments are skipped instead
                // of reaching Float.parseFloat.
                if (TextUtil.isEmpty(lastInfoStr[0]) || Float.parseFloat(lastInfoStr[0]) == 0) {
                    continue;
                }
                Entity_Dao_Order_Product.Entity_ProductInfo info = new Entity_Dao_Order_Product.Entity_ProductInfo();
                info.setColumnid(j + "");
                info.setUnittype("1");
                info.setCount(Utils.getStringByFolat(lastInfoStr[0]));
                info.setAllmoney(Utils.getStringByFolat(lastInfoStr[1]));
                bylist.add(info);
            }
            eproductxl.setDetail(bylist);
            listcs.add(eproductxl);
        }
        // Requests all collected ids, not only the missing ones, whenever the local product table
        // failed its check or any product was not found locally.
        if (!chanpinflag || flag == 1) {
            String pids = String.join(",", set);
            if (!TextUtil.isEmpty(pids)) {
                getproductByPids(pids, listcs);
            }
        }
        return listcs;
    }

    /**
     * Fetches products for table 4 restricted to this company and the given ids, with the limit
     * set to the number of ids. For example, "3,7" yields "id in (3,7) limit 2".
     */
    private void getproductByPids(String pid, ArrayList<Eproductxl> listc) {
        String[] strings = TextUtil.strToArray(pid, ",");
        String order = "where comid = " + comid + " and id in (" + pid + ") limit " + strings.length;
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", "0");
        params.put("whereStr", order);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                // Server success attaches the returned products; failure reads the same ids from
                // the local table instead.
                if (flag) {
                    if (list != null) {
                        seDataToListByIds(list);
                    }
                } else {
                    List<Db_Product> byIds = db_xsOrderDao.findProductByIds(TextUtil.strToList(pid));
                    seDataToListByIds(byIds);
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String errstr) {
                showFalseView(errstr, dialog);
            }

            // Matches each product to the first row whose str1 equals its id as text. The rows are
            // the same objects already placed in the fragment's list, so refreshing the adapter
            // shows the attached products.
            private void seDataToListByIds(List<Db_Product> list) {
                for (int j = 0; j < list.size(); j++) {
                    Db_Product db_product = list.get(j);
                    for (int i = 0; i < listc.size(); i++) {
                        Eproductxl eproductxl = listc.get(i);
                        if (eproductxl.getE_modle().getStr1().equals(db_product.getId() + "")) {
                            eproductxl.setDb_product(db_product);
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(() -> {
                    adapter.setNewData(PatchProductByBd.this.list);
                });
            }
        });
    }

    /**
     * Changing the range rebuilds the parameter array for the current src and reloads page 0 from
     * the server with a new loading dialog.
     */
    public void setNewTime(String start, String end) {
        this.startdate = start;
        this.enddate = end;
        mores = src.equals("bypids") ? new String[]{comid, startdate, enddate, ids, mtype} : new String[]{comid, startdate, enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Performs the same steps as setNewTime.
     */
    public void setNewTimes(String start, String end) {
        startdate = start;
        enddate = end;
        mores = src.equals("bypids") ? new String[]{comid, startdate, enddate, ids, mtype} : new String[]{comid, startdate, enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Posts to the UI thread because it is called from worker threads and network callbacks.
     */
    private void setSumTxt(String counts, String allmoney) {
        mContext.runOnUiThread(() -> {
            vb.text2.setText("总销量:" + allmoney + "元");
        });
    }

    private class Adapter extends BaseQuickAdapter<Eproductxl, BaseViewHolder> {
        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Eproductxl> listtype) {
            // Each row binds to adapter_product_xiaoliang and shows a nested list of the row's
            // detail entries.
            super(R.layout.adapter_product_xiaoliang, listtype);
        }

        @Override
        protected void convert(BaseViewHolder helper, Eproductxl banbenList) {
            Db_Product product = banbenList.getDb_product();
            E_Modle e_modle = banbenList.getE_modle();
            // Only the first image of the comma-separated list is loaded. The quantity text is
            // derived from count2 together with the product's count and its two units.
            if (product != null) {
                String[] strings = product.getImgs().split(",");
                Glide.with(mContext).load(strings[0]).error(R.mipmap.img_default_load).into((ImageView) helper.getView(R.id.headimg));
                String xiaoliang = Utils.daxiaodanwei2(e_modle.getCount2(), product.getCount(), product.getUnit1(), product.getUnit4(), 1);
                helper.setText(R.id.text1, product.getName())
                        .setText(R.id.text2, banbenList.getGuige())
                        .setText(R.id.text3, xiaoliang)
                        .setText(R.id.text4, e_modle.getAllmoney1str() + "元")
                        .addOnClickListener(R.id.topLayout);
            } else {
                // Clearing the image and texts stops a recycled view from still showing the
                // previous row's product while this row waits for its product record.
                Glide.with(mContext).clear((ImageView) helper.getView(R.id.headimg));
                helper.setText(R.id.text1, "")
                        .setText(R.id.text2, "")
                        .setText(R.id.text3, "")
                        .setText(R.id.text4, e_modle.getAllmoney1str() + "元");
            }
            RecyclerView recyclerView = helper.getView(R.id.recy);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            // Each bind gives the nested list a fresh layout manager and its own adapter built
            // from this row's detail entries.
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> details = banbenList.getDetail();
            if (details != null) {
                // The adapter position lets AdapterIn read this row's product from the fragment's
                // list each time it binds.
                AdapterIn adapterIn = new AdapterIn(details, helper.getAdapterPosition());
                recyclerView.setAdapter(adapterIn);
                recyclerView.setOnTouchListener((v1, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //点击子列表时转为整项点击
                        helper.itemView.performClick();
                    }
                    // Returning false lets the nested list still handle the touch itself, in
                    // addition to the row click fired on ACTION_UP.
                    return false;
                });
            } else {
                // Removing the adapter keeps a recycled nested list from showing another row's
                // entries.
                recyclerView.setAdapter(null);
            }
        }
    }

    /**
     * 信息中列表
     */
    private class AdapterIn extends BaseQuickAdapter<Entity_Dao_Order_Product.Entity_ProductInfo, BaseViewHolder> {
        /**
         * Index into the fragment's list for the row that owns these entries.
         */
        private int pos;

        public AdapterIn(ArrayList<Entity_Dao_Order_Product.Entity_ProductInfo> listType, int pos) {
            super(R.layout.adapter_productbybd_info, listType);
            this.pos = pos;
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product.Entity_ProductInfo product_shopInfo) {
            // Entries whose row still has no product record are left as laid out by the template,
            // without label, quantity or amount.
            Db_Product product = list.get(pos).getDb_product();
            if (product != null) {
                // The unit price is the amount divided by the count, for example 30 over 3 giving
                // "10元/" followed by unit1.
                String pricestr = Utils.getStringByFolat(Utils.div(product_shopInfo.getAllmoney(), product_shopInfo.getCount())) + "元/" + product.getUnit1();
                // Column ids 0 to 7, taken from the index in setDataToList, each map to a fixed
                // label; any other id leaves text1 unset.
                if (product_shopInfo.getColumnid().equals("0")) {
                    helper.setText(R.id.text1, "普通(" + pricestr + ")");
                } else if (product_shopInfo.getColumnid().equals("1")) {
                    helper.setText(R.id.text1, "破损补发(" + pricestr + ")");
                } else if (product_shopInfo.getColumnid().equals("2")) {
                    helper.setText(R.id.text1, "折扣(" + pricestr + ")");
                } else if (product_shopInfo.getColumnid().equals("3")) {
                    helper.setText(R.id.text1, "业务员赠送客户(" + pricestr + ")");
                } else if (product_shopInfo.getColumnid().equals("4")) {
                    helper.setText(R.id.text1, "公司赠送客户(" + pricestr + ")");
                } else if (product_shopInfo.getColumnid().equals("5")) {
                    helper.setText(R.id.text1, "公司赠送业务员(" + pricestr + ")");
                } else if (product_shopInfo.getColumnid().equals("6")) {
                    helper.setText(R.id.text1, "推(" + pricestr + ")");
                } else if (product_shopInfo.getColumnid().equals("7")) {
                    helper.setText(R.id.text1, "促推(" + pricestr + ")");
                }

                // The quantity is formatted with the same unit conversion as the row total, using
                // this entry's count.
                String numberstr = Utils.daxiaodanwei2(product_shopInfo.getCount(), product.getCount(), product.getUnit1(), product.getUnit4(), 1);
                helper.setText(R.id.text2, numberstr)
                        .setText(R.id.text3, Utils.getStringByFolat(product_shopInfo.getAllmoney()) + "元");
            }
        }
    }
}
