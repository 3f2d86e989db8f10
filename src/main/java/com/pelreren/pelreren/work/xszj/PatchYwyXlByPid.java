/*
 * Shows, for one product passed in the arguments, a paged list of salespeople grouped by ywyid,
 * each with their distinct-customer count, quantity and money total, plus a summary line of totals
 * over a date range. initData picks the source: when the local table check passes it pages through
 * the local database with getDataByBase, otherwise it asks the server with getHttpBack, which
 * reads the same page locally when the request reports failure. Both paths feed rows into
 * setDataToList, which pairs each row with a local user and may fetch users through getUserByUids.
 * adapterInit then merges the page into the shown list. Search text is debounced through the
 * handler, turned into a comma list of matching product ids in kwStr, and reloads from page 0.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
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
import com.pelreren.pelreren.utils.GlideUtil;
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

public class PatchYwyXlByPid extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting,View.OnClickListener {

    /**
     * setDataToList clears listThem on every call, so it holds only the page just loaded.
     * adapterInit appends it to list, and list is the object the adapter is bound to.
     */
    private List<Eproductxl> listThem = new ArrayList<>();    //从服务器或读取到的集合
    private List<Eproductxl> list = new ArrayList<>();    //界面显示的集合

    private Edialog edialog;
    private Adapter adapter;
    private Dialog dialog;
    /**
     * Page index of the last request. adapterInit sets nextPage to currentPage + 1, so onLoads
     * asks for the following page from the same source.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int currentPos = 0;
    private int sort = 0;
    /**
     * Set by whichever path last produced data. onLoads reads it to keep paging from that source.
     */
    private int loadType = 0;   //0数据库，1网络
    private String src = "";
    private String count1 = "";
    private String count2 = "";
    private String allmoney1 = "";
    /**
     * kwStr2 is the raw text typed in the search box. kwStr is what goes into the SQL where
     * clause: a comma-joined list of ids of products whose names contain kwStr2, or empty for no
     * filter.
     */
    private String kwStr = "";
    private String kwStr2 = "";
    /**
     * Starts at "0". initData replaces it with the local record's uptimetc when that is present,
     * and it is sent with the requests built in getHttpBack and getCountBySql.
     */
    private String maxtc = "0";
    /**
     * Holds company id, start date, end date and ids, in that order, and is passed to SqlUtils to
     * build the where clause. Only initData (for src "ywycpxlbypid") and setNewTime/setNewTimes
     * assign it.
     */
    private String[] mores;
    /**
     * Column list for the local page query. It matches the columnStr sent by getHttpBack, so local
     * and server rows fill the same E_Modle fields: count1 distinct customers, str1 salesperson
     * id, allmoney1 money, count2 quantity.
     */
    private String culous;
    private String startdate = "";
    private String enddate = "";
    private String ids = "";
    private String ftype = "";
    private String mtype = "";
    private String lids = "";
    private String ztype = "";
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    private SimpleSQLiteQuery query;
    private boolean flag = false;
    private boolean xseflag = false;
    private Db_Product db_product;
    /**
     * Result of the local table check for findMcTime(4), set at the end of initData's background
     * task. When it is true and every row's user was found locally, setDataToList skips the remote
     * user lookup.
     */
    private boolean chanpinflag=false;

    /**
     * Debounces search. searchEditLinisting posts what 21 with a 300 ms delay and drops any
     * pending one, so only the last keystroke in a burst reaches the product-name lookup here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                // The Room query runs off the main thread. An empty keyword clears the filter and
                // reloads page 0 from the server. A keyword that matches product names switches to
                // local paging filtered by those ids. A keyword matching nothing leaves kwStr and
                // the list unchanged.
                AppThreadManager.get().start(() -> {
                    //只能获取名字匹配的产品id来
                    String wherestr = "select group_concat(DISTINCT id) as str1 from " + "Db_Product where name like ?";
                    E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(wherestr, new Object[]{"%" + kwStr2 + "%"}));
                    if (TextUtil.isEmpty(kwStr2)) {
                        kwStr = "";
                        getHttpBack(0);
                    } else if (!TextUtil.isEmpty(modle.getStr1())) {
                        kwStr = modle.getStr1();
                        loadType = 0;
                        getDataByBase(0);
                    }
                });

            }
        }
    };

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter is bound to the list field itself, so changing list and then calling
        // setNewData(list) redraws the rows.
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype = bundle.getString("ftype");
            // mtype, startdate and enddate fall back to "" when the extra is missing.
            mtype = TextUtil.isEmpty(bundle.getString("mtype")) ? "" : bundle.getString("mtype");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }
        // Only this src value builds mores, culous and the product header. The product arrives as
        // the serializable "data" extra and is later used by setSumTxt and the adapter for unit
        // conversion.
        if (src.equals("ywycpxlbypid")) {
            vb.layout1.setVisibility(View.VISIBLE);
            mores = new String[]{comid, startdate, enddate, ids};
            culous = "count(DISTINCT customerid) as count1, "
                    + "ywyid as str1, "
                    + "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, " +
                    "sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2 ";
            db_product = (Db_Product) bundle.getSerializable("data");
            // The header text has the form unit3 + "x" + count + unit1 + "/" + unit4; for example
            // "A", 12, "B", "C" gives "Ax12B/C".
            String txt = db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4();
            vb.text1.setText(txt);
            vb.text1.setVisibility(View.VISIBLE);
        }

        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        // The loading dialog is dismissed when the first page reaches the UI post in getDataByBase
        // or getHttpBack.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The database reads run on a background thread. If Utils.checkBenDiBiao accepts the local
        // record, the first page is read locally; otherwise it comes from the server. uptimetc,
        // when present, becomes maxtc before either request is made.
        AppThreadManager.get().start(() -> {
            Db_BenDi benDi = db_xsOrderDao.findMcTime(13);
            boolean b = Utils.checkBenDiBiao(benDi);
            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) {
                maxtc = benDi.getUptimetc();
            }
            if (b) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            chanpinflag=Utils.checkBenDiBiao(db_xsOrderDao.findMcTime(4));
        });
    }

    /**
     * Reads the local database directly on the calling thread and posts only the view updates
     * through runOnUiThread. Local calls to SqlUtils pass 0 as the second argument and server
     * calls pass 1. The totals queries pass 100 as the third argument.
     */
    private void getDataByBase(int currentPage) {
        this.currentPage = currentPage;
        String wherestr = SqlUtils.GetBdOrderBySrcType(src, 0, 0, ftype, kwStr, culous, mores, currentPage, 0);
        query = new SimpleSQLiteQuery(wherestr);
        ArrayList<E_Modle> listss = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        // Totals are recomputed only for an unfiltered first page; with a keyword, or on later
        // pages, count1, count2 and allmoney1 keep their earlier values. The totals query counts
        // distinct ywyid across the range, while the page query counts distinct customers per
        // salesperson.
        if (currentPage == 0 && TextUtil.isEmpty(kwStr)) {
            String wherestr2 = SqlUtils.GetBdOrderBySrcType(src, 0, 100, ftype, "", "count(DISTINCT ywyid) as count1," +
                    "sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2," +
                    "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1 ", mores, currentPage, 0);
            SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(wherestr2);
            E_Modle modle2 = db_xsOrderDao.getModleBySql1(query2);
            if (modle2 != null) {
                count1 = modle2.getCount1();
                count2 = modle2.getCount2();
                allmoney1 = modle2.getAllmoney1str();
            }
        }
        // setDataToList runs before the UI post, so listThem is complete when adapterInit appends
        // it.
        setDataToList(listss);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The summary line is refreshed only for page 0, which is also when totals are
            // recomputed.
            if (currentPage == 0) {
                setSumTxt(count1, allmoney1);
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * 获取服务器数据
     */
    private void getHttpBack(int index) {
        // Requests one page from the server with the same columns as culous; dcount and tableid
        // are fixed request values. On success the rows replace listThem and loadType becomes 1.
        // When the callback reports flag false, the same page is read locally and loadType becomes
        // 0, so paging continues locally. ErroResult and StateFalseResult hand the loading dialog
        // to the base class views.
        this.currentPage = index;
        String wherestr = SqlUtils.GetBdOrderBySrcType(src, 1, 0, ftype, kwStr, "", mores, index, 0);
        RequestParams mparams = new RequestParams();
        mparams.put("userid", userid);
        mparams.put("username", username);
        mparams.put("comid", comid);
        mparams.put("dcount", "300");
        mparams.put("tableid", "13");
        mparams.put("maxtc", maxtc);
        mparams.put("columnStr", " count(DISTINCT customerid) as count1, "
                + "ywyid as str1, "
                + "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, " +
                "sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2");
        mparams.put("whereStr", wherestr);
        GetWhereByData.getInstance().getWhereDataByColumn(mparams, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    // This checks the fragment's list field, because the callback's list parameter
                    // shadows it here.
                    if (null != PatchYwyXlByPid.this.list) {
                        ArrayList<E_Modle> listss = (ArrayList<E_Modle>) list;
                        setDataToList(listss);
                        loadType = 1;
                        // As in getDataByBase, totals are fetched only for an unfiltered first
                        // page, here through a second server request.
                        if (index == 0 && TextUtil.isEmpty(kwStr)) {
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
                    getDataByBase(index);
                }

            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    /**
     * Fetches totals for the whole unfiltered range. On success the first row supplies count1,
     * count2 and allmoney1, and an empty result shows "" as the salesperson count. When flag is
     * false the totals are computed locally, and this fallback query passes kwStr. A missing local
     * row shows "0".
     */
    private void getCountBySql() {
        String wherestr2 = SqlUtils.GetBdOrderBySrcType(src, 1, 100, ftype, "", "", mores, 0, 0);
        RequestParams mparams2 = new RequestParams();
        mparams2.put("userid", userid);
        mparams2.put("username", username);
        mparams2.put("comid", comid);
        mparams2.put("dcount", "300");
        mparams2.put("tableid", "13");
        mparams2.put("maxtc", maxtc);
        mparams2.put("whereStr", wherestr2);
        mparams2.put("columnStr", "count(DISTINCT ywyid) as count1," +
                "sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2," +
                "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(mparams2, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list2) {
                if (flag) {
                    if (null != list2) {
                        ArrayList<E_Modle> modle2 = (ArrayList<E_Modle>) list2;
                        if (modle2 != null && modle2.size() > 0) {
                            allmoney1 = modle2.get(0).getAllmoney1str();
                            count1 = modle2.get(0).getCount1();
                            count2 = modle2.get(0).getCount2();
                            setSumTxt(count1, allmoney1);
                        } else {
                            setSumTxt("", "0");
                        }
                    }
                } else {//网络失败从本地查询
                    String wherestr2 = SqlUtils.GetBdOrderBySrcType(src, 0, 100, ftype, kwStr, "count(DISTINCT ywyid) as count1," +
                            "sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2," +
                            "sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1 ", mores, 0, 0);
                    SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(wherestr2);
                    E_Modle modle2 = db_xsOrderDao.getModleBySql1(query2);
                    if (modle2 != null) {
                        allmoney1 = modle2.getAllmoney1str();
                        count1 = modle2.getCount1();
                        count2 = modle2.getCount2();
                        setSumTxt(count1, allmoney1);
                    } else {
                        setSumTxt("0", "0");
                    }
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    /**
     * Page 0 replaces the shown rows and later pages append to them. A page shorter than 15 rows
     * ends load-more: for example, 15 rows leaves loading enabled, while 9 rows stops it. An empty
     * list shows the empty view.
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
     * Binds a row only when its Db_User is known. Rows still waiting on getUserByUids keep the
     * layout's unfilled views until that lookup calls setNewData.
     */
    private class Adapter extends BaseQuickAdapter<Eproductxl, BaseViewHolder> {
        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Eproductxl> list) {
            super(R.layout.adapter_twomore, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Eproductxl item) {
            Db_User db_user = item.getDb_user();
            E_Modle modle=item.getE_modle();
            if(db_user != null) {
                // The row quantity count2 goes through Utils.daxiaodanwei2 with the product's
                // count and units, the same conversion setSumTxt uses for the total.
                String daxiaodanwei = Utils.daxiaodanwei2(modle.getCount2(), db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1);
                GlideUtil.loadRoundImage(mContext, db_user.getHeadimg(), helper.getView(R.id.img));
                helper.setText(R.id.text1, db_user.getUsername())
                        .setText(R.id.text2, "销量:" + daxiaodanwei)
                        .setText(R.id.text3, "")
                        .setText(R.id.text4, "金额:" + modle.getAllmoney1str() + "元");
            }
        }

    }

    @Override
    public void onRefreshs() {
        // When flag is false, pull to refresh reloads page 0 from the server, which itself falls
        // back to local data if the request reports failure.
        if (flag) {
            vb.refrelayout.finishRefresh();
            return;
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int position) {
        // Opens ActivityXszjSee for the tapped salesperson with src "khcpxlbypid", the same
        // product and the current date range. data2 is null when no user was attached to the row.
        Db_User db_user=list.get(position).getDb_user();
        HashMap<String, Object> mapAll = new HashMap<String, Object>();
        mapAll.put("src", "khcpxlbypid");
        mapAll.put("data", db_product);
        mapAll.put("data2", db_user);
        mapAll.put("startdate", startdate);
        mapAll.put("enddate", enddate);
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXszjSee.class, mapAll);
    }

    @Override
    public void onLongItems(int position) {
        currentPos = position;
    }

    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
        int id = view.getId();
    }

    @Override
    public void onLoads() {
        // While entity_wuLiuOrder1 is null, loads nextPage on a background thread from the source
        // recorded in loadType, and does nothing if the list is empty. Otherwise load-more is
        // ended.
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

    /**
     * Toggles the search bar. Opening shows the field and keyboard. Closing hides them, clears
     * both keyword fields and the text, and reloads page 0 from the server.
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
    public void onClick(View v) {
        // Pending debounced searches are dropped, so the button runs the name lookup at once.
        // Unlike the debounced path, a lookup with no match clears kwStr, and the reload goes to
        // the server rather than to local paging.
        if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            //只能获取名字匹配的产品id来
            String wherestr = "select group_concat(DISTINCT id) as str1 from " + "Db_Product where name like ?";
            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(wherestr, new Object[]{"%" + kwStr2 + "%"}));
            if (!TextUtil.isEmpty(modle.getStr1())) {
                kwStr = modle.getStr1();
            } else {
                kwStr = "";
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);

        } else if (vb.text5 == v) {

        }
    }

    @Override
    public void searchEditLinisting(String keyword) {
        // Only a changed keyword schedules a search; repeating the same text just reassigns it.
        if (!kwStr2.equals(keyword)) {
            kwStr2 = keyword;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr2 = keyword;
        }
    }


    @Override
    public void lazyLoadData() {

    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
    }

    /**
     * Rebuilds listThem from the query rows, attaching the local Db_User found by str1, the
     * salesperson id. Ids are collected in a set, so a duplicate is sent once. When chanpinflag is
     * true and every user was found locally, it returns here. Otherwise all collected ids go to
     * getUserByUids, which fills in users on the same Eproductxl objects through lisdb.
     */
    private void setDataToList(ArrayList<E_Modle> listss) {
        listThem.clear();

        boolean xflag=false;
        Set<String> userids=new HashSet<>();
        ArrayList<Eproductxl> lisdb=new ArrayList<>();
        lisdb.clear();
        for (int i = 0; i < listss.size(); i++) {
            Eproductxl eproductxl = new Eproductxl();
            E_Modle emodle = listss.get(i);
            eproductxl.setE_modle(emodle);
            String userid =emodle.getStr1();
            Db_User db_user = db_xsOrderDao.findUserById(userid);
            if (db_user != null) {
                userids.add(userid);
                eproductxl.setDb_user(db_user);
            } else {//本地不存在用户信息
                userids.add(userid);
                xflag=true;
            }
            listThem.add(eproductxl);
            lisdb.add(eproductxl);
        }
        if(chanpinflag&&!xflag)return;
        String useridstr = String.join(",", userids);
        if(!TextUtil.isEmpty(useridstr)){
            getUserByUids(useridstr,lisdb);
        }
    }

    /**
     * Builds a where clause from the company id and the comma list, limited to the number of ids;
     * for example, "7,9,12" gives limit 3. On success the returned users are matched to rows. When
     * flag is false, the same ids are looked up in the local database instead.
     */
    private void getUserByUids(String uids, ArrayList<Eproductxl> listc) {
        String[] uid = TextUtil.strToArray(uids, ",");
        String wherestr = "where companyid = " + comid + " and id in (" + uids + ") limit " + uid.length;
        RequestParams mparams2 = new RequestParams();
        mparams2.put("userid", userid);
        mparams2.put("username", username);
        mparams2.put("comid", comid);
        mparams2.put("dcount", "300");
        mparams2.put("tableid", "2");
        mparams2.put("maxtc", "0");
        mparams2.put("whereStr", wherestr);
        GetWhereByData.getInstance().getWhereDataByMap(mparams2, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    if (null != list) {
                        seDataToListByIds(list);
                    }
                } else {//网络失败从本地查询
                    seDataToListByIds(db_xsOrderDao.findUserByIds(TextUtil.strToList(uids)));
                }
            }
            // Each user is attached to the first row whose str1 equals its userid. Those row
            // objects are shared with listThem and therefore with the shown list, so redrawing the
            // fragment's list field shows the new names and images.
            private void seDataToListByIds(List<Db_User> lis) {
                for (int i = 0; i < lis.size(); i++) {
                    Db_User db_user = lis.get(i);
                    for (int j = 0; j < listc.size(); j++) {
                        Eproductxl modleshop2 = listc.get(j);
                        String userid = modleshop2.getE_modle().getStr1();
                        if (userid.equals(db_user.getUserid().toString())) {
                            modleshop2.setDb_user(db_user);
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(() -> adapter.setNewData(list));
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    /**
     * 设置新时间并获取数据
     *
     * @param startdate
     * @param enddate
     */
    public void setNewTime(String startdate, String enddate) {
        // Rebuilds mores with the new dates in the same order as initData, then reloads page 0
        // from the server behind a fresh loading dialog. setNewTimes below does the same.
        this.startdate = startdate;
        this.enddate = enddate;
        mores = new String[]{comid, this.startdate, this.enddate, ids};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    public void setNewTimes(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        mores = new String[]{comid, this.startdate, this.enddate, ids};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Splits both dates on "-" and compares their first two parts. If those match, only that pair
     * is shown; otherwise the text shows a from-to range. The salesperson count comes from
     * shuliang, while the quantity is converted from the count2 field.
     */
    private void setSumTxt(String shuliang, String jine) {
        String[] startstrs = startdate.split("-");
        String[] endstrs = enddate.split("-");
        String daxiaodanwei = Utils.daxiaodanwei2(count2, db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1);
        String datestr = "自" + startstrs[0] + "-" + startstrs[1] + "到" + endstrs[0] + "-" + endstrs[1];
        String showtxt = "";
        if ((startstrs[0] + "-" + startstrs[1]).equals(endstrs[0] + "-" + endstrs[1])) {
            showtxt = (startstrs[0] + "-" + startstrs[1]) + "有" + shuliang + "个业务员销售" + db_product.getName()
                    + "共" + daxiaodanwei;
        } else {
            showtxt = datestr + "有" + shuliang + "个业务员销售" + db_product.getName()
                    + "共" + daxiaodanwei;
        }
        String finalShowtxt = showtxt;
        // Only the text view update is posted to the UI thread, because callers include background
        // tasks and network callbacks.
        mContext.runOnUiThread(() -> vb.text2.setText(finalShowtxt));
    }
}
