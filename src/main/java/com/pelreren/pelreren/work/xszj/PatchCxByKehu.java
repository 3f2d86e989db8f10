/*
 * Shows, for one salesperson and date range, one row per customer with sales and gift totals, plus
 * overall totals above the list. initData picks the source: rows come from the local Room table
 * when its sync record passes Utils.checkBenDiBiao, and from the server otherwise. The server path
 * falls back to the local query whenever the server call reports no data. Each page of rows goes
 * through setDataToList, which wraps rows as Eproductxl and attaches customer records from the
 * local table or from a later server fetch. adapterInit then merges the page into the shared list,
 * using currentPage and nextPage for paging. Typed search text is debounced and turned into
 * customer ids (kwStr) that filter later queries.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Eproductxl;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchCxByKehu extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {


    private Adapter adapter;
    /**
     * Holds the most recently fetched page until adapterInit merges it into list.
     */
    private List<Eproductxl> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter; adapterInit clears it on page 0 and appends later pages.
     */
    private List<Eproductxl> list = new ArrayList<>();
    /**
     * Page index of the load in progress; adapterInit sets nextPage to this plus one after each
     * merge.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    /**
     * Index of the row last tapped or long-pressed, read by the edit dialog and by the KEHUCHANGE
     * event.
     */
    private int currentPos = 0;
    private int sort = 0;
    /**
     * 0 means local database and 1 means server; onLoads uses it to choose where the next page
     * comes from.
     */
    private int loadType = 0;
    private String src = "";
    /**
     * Overall totals shown by setSumTxt, refreshed only by first-page loads with no keyword
     * filter.
     */
    private String allmoney1 = "0";
    private String allmoney2 = "0";
    /**
     * kwStr2 is the raw search text; kwStr is the comma-joined customer ids it resolved to, passed
     * to SqlUtils as the filter.
     */
    private String kwStr = "";
    private String kwStr2 = "";
    /**
     * Sent to the server as maxtc, taken from the local sync record's Uptimetc when one exists.
     */
    private String maxtc = "0";
    private String startdate = "";
    private String enddate = "";
    private String ids = "";
    private String ftype = "";
    private String mtype = "";
    /**
     * Positional query arguments for SqlUtils, filled in initData, setNewTime and setNewTimes.
     */
    private String[] mores;
    /**
     * Column list used by both local and server row queries; it is only assigned in the cxbykehu
     * branch of initData.
     */
    private String culous;
    private SimpleSQLiteQuery query;
    private Edialog edialog;
    private String lids = "";
    private String ztype = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog dialog;
    /**
     * When true, pull-to-refresh just stops the spinner instead of reloading.
     */
    private boolean flag = false;
    private boolean xseflag = false;
    /**
     * Whether the local customer table passes checkBenDiBiao; decides if setDataToList looks
     * customers up locally before asking the server.
     */
    private boolean khflag = false;
    private Dialog_List dialog_list;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        vb.layout1.setVisibility(View.VISIBLE);
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int postion) {
        currentPos = postion;
        // str2 is the grouped order-id list from culous; the detail screen only opens when it is
        // non-empty.
        E_Modle e_modle = list.get(postion).getE_modle();
        if (!TextUtil.isEmpty(e_modle.getStr2())) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("src", "orderbyids");
            map.put("ids", e_modle.getStr2());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXszjSee.class, map);
        }
    }

    @Override
    public void onLongItems(int px) {
        currentPos = px;
        listSelect.clear();
        edialog = new Edialog();
        edialog.setName("编辑客户");
        listSelect.add(edialog);
        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void onItemChilds(int postion, View view) {
        currentPos = postion;
        switch (view.getId()) {

        }
    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            if (list.size() != 0) {
                if (loadType == 0) {
                    getDataByBase(nextPage);
                } else {
                    getHttpBack(nextPage);
                }
            }
        });
    }

    @Override
    public void initClick() {
        // The search button and text5 go to onClick, and edit-text changes go through
        // SearchTextWacher to searchEditLinisting.
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String name) {
                // Opens the customer edit screen for the row at currentPos, passing the
                // salesperson id and the host activity's title. The cast requires the host
                // activity to be ActivityTimeByXszj.
                if (name.equals("编辑客户")) {
                    ActivityTimeByXszj activityTimeByXszj = (ActivityTimeByXszj) getActivity();
                    Db_KeHu db_keHu = list.get(currentPos).getDb_keHu();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", db_keHu);
                    map.put("userid", ids);
                    map.put("username", activityTimeByXszj.getTitlename());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, map);
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Bundle arg = getArguments();
        if (arg != null) {
            src = arg.getString("src");
            ids = arg.getString("ids");
            ftype = arg.getString("ftype");
            mtype = TextUtil.isEmpty(arg.getString("mtype")) ? "" : arg.getString("mtype");
            startdate = TextUtil.isEmpty(arg.getString("startdate")) ? "" : arg.getString("startdate");
            enddate = TextUtil.isEmpty(arg.getString("enddate")) ? "" : arg.getString("enddate");
        }
        if (src.equals("cxbykehu")) {
            vb.layout1.setVisibility(View.VISIBLE);
            // Order is comid, salesperson id, start date, end date, as handed to
            // SqlUtils.GetBdOrderBySrcType.
            mores = new String[]{comid, ids, startdate, enddate};
            // Per grouped result: str1 is the customer id. str2 joins the distinct order ids of
            // rows with c7 or c8 above zero, and '0' for the rest. allmoney1 sums the eight
            // quantity-times-price slots. allmoney2 is the factory-price value of c7+c8, and
            // allmoney3 that of c1, c3 and c4. For example, a row with c7=2, c8=0 and
            // price_changjia=5 adds 10 to allmoney2.
            culous = "customerid as str1, GROUP_CONCAT(DISTINCT case when c7>0 or c8 > 0 then id_dj else '0' end) as str2, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, sum((c7+c8)*price_changjia) as allmoney2, sum((c1+c3+c4)*price_changjia) as allmoney3";
        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        // Each load path dismisses this dialog when its results reach the UI thread.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // Sync record 13 belongs to the same table the server requests address as tableid 13.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(13);
            boolean checkBenDiBiao = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
            // A usable local table is read directly; otherwise the server is asked, and it may
            // still fall back to local data.
            if (checkBenDiBiao) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            // Set only after the first load has started; for the local path, that first page
            // therefore takes the server customer lookup.
            khflag = Utils.checkBenDiBiao(db_xsOrderDao.findMcTime(3));
        });
    }

    /**
     * Message 21 is the debounced search sent by searchEditLinisting 300 ms after the last text
     * change.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    AppThreadManager.get().start(() -> {
                        // Cleared text removes the id filter and reloads page 0 through the server
                        // path.
                        if (TextUtil.isEmpty(kwStr2)) {
                            kwStr = "";
                            getHttpBack(0);
                            return;
                        }
                        // Turns the typed text into this salesperson's matching customer ids by
                        // name or mobile. The text is bound as LIKE parameters, while ids is
                        // concatenated into the SQL.
                        String sql = "select GROUP_CONCAT(DISTINCT customerid) as str1 from Db_Kehu where ywyid =" + ids + " and (customername like ? or mobile like ?)";
                        E_Modle gmodle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, new Object[]{"%" + kwStr2 + "%", "%" + kwStr2 + "%"}));
                        kwStr = gmodle.getStr1();
                        // Keyword searches are answered from the local table regardless of the
                        // earlier source.
                        loadType = 0;
                        getDataByBase(0);
                    });
                    break;
            }
        }
    };

    /**
     * The parameter is a page index and shadows the field of the same name. The method queries on
     * the calling thread, so callers run it off the main thread, and it posts only the UI work.
     */
    private void getDataByBase(int currentPos) {
        currentPage = currentPos;
        String nSql = SqlUtils.GetBdOrderBySrcType(src, 0, 0, ftype, kwStr, culous, mores, currentPos, 2);
        query = new SimpleSQLiteQuery(nSql);
        ArrayList<E_Modle> listc = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        // Totals are recalculated only for an unfiltered first page; a filtered search keeps the
        // previous totals.
        if (currentPos == 0 && TextUtil.isEmpty(kwStr)) {
            String sqls1 = SqlUtils.GetBdOrderBySrcType(src, 0, 1000, ftype, "", "sum((c7+c8)*price_changjia) as allmoney1,sum((c1+c3+c4)*price_changjia) as allmoney2 ", mores, currentPos, 0);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(sqls1);
            E_Modle gmodle = db_xsOrderDao.getModleBySql1(query);
            if (gmodle != null) {
                allmoney1 = gmodle.getAllmoney1str();
                allmoney2 = gmodle.getAllmoney2str();
            }
        }
        List<Eproductxl> them = setDataToList(listc);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The summary line changes only when page 0 is loaded.
            if (currentPos == 0) {
                setSumTxt();
            }
            vb.refrelayout.finishRefresh();
            currentPage = currentPos;
            listThem = them;
            adapterInit();
        });
    }

    /**
     * Sends the same where-clause that SqlUtils builds for local use (second argument 1 instead of
     * 0) together with culous, for table 13. If the callback reports solo false, the same page is
     * loaded from the local table instead.
     */
    private void getHttpBack(int currentPos) {
        currentPage = currentPos;
        String nSql = SqlUtils.GetBdOrderBySrcType(src, 1, 0, ftype, kwStr, culous, mores, currentPos, 2);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtc);
        params.put("columnStr", culous);
        params.put("whereStr", nSql);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean solo, List data) {
                if (solo) {
                    if (list != null) {
                        ArrayList<E_Modle> listc = (ArrayList<E_Modle>) data;
                        List<Eproductxl> them = setDataToList(listc);
                        loadType = 1;
                        // Like the local path, totals are fetched only for an unfiltered first
                        // page, here by a separate server request.
                        if (currentPos == 0 && TextUtil.isEmpty(kwStr)) {
                            //查询合计金额并在UI上显示
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            currentPage = currentPos;
                            listThem = them;
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(currentPos);
                }
            }

            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });
    }


    /**
     * Asks the server for the two overall totals with no keyword filter. If the server reports no
     * data, the same sums are computed from the local table; setSumTxt runs in every branch that
     * reaches a result.
     */
    private void getCountBySql() {
        String nSql = SqlUtils.GetBdOrderBySrcType(src, 1, 1000, ftype, "", "", mores, 0, 2);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtc);
        params.put("whereStr", nSql);
        params.put("columnStr", "sum((c7+c8)*price_changjia) as allmoney1,sum((c1+c3+c4)*price_changjia) as allmoney2 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean solo, List data) {
                if (solo) {
                    if (data != null) {
                        ArrayList<E_Modle> listc = (ArrayList<E_Modle>) data;
                        if (listc != null && listc.size() > 0) {
                            allmoney1 = listc.get(0).getAllmoney1str();
                            allmoney2 = listc.get(0).getAllmoney2str();
                            setSumTxt();
                        } else {
                            setSumTxt();
                        }
                    }
                } else {
                    String sqls1 = SqlUtils.GetBdOrderBySrcType(src, 0, 1000, ftype, kwStr, "sum((c7+c8)*price_changjia) as allmoney1,sum((c1+c3+c4)*price_changjia) as allmoney2 ", mores, 0, 2);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sqls1);
                    E_Modle gmodle = db_xsOrderDao.getModleBySql1(query);
                    if (gmodle != null) {
                        allmoney1 = gmodle.getAllmoney1str();
                        allmoney2 = gmodle.getAllmoney2str();
                        setSumTxt();
                    } else {
                        setSumTxt();
                    }
                }
            }

            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });
    }


    private void adapterInit() {
        // Page 0 replaces the list and later pages append. A page under 15 rows ends load-more.
        // For example, 15 rows keeps loading enabled, while 9 rows marks the end; nextPage becomes
        // currentPage+1 either way. It must run on the UI thread, as both callers ensure.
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


    public void getSearchHttp() {
        // Toggles the search bar. Closing it clears both keyword fields and reloads the unfiltered
        // page 0 from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入用户名称或电话");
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
        if (vb.searchview.search == v) {
            // Drops any pending debounced search so it cannot overwrite the result of this
            // immediate one.
            handler.removeCallbacksAndMessages(null);
            String sql = "select GROUP_CONCAT(DISTINCT customerid) as str1 from Db_Kehu where ywyid =" + ids + " and (customername like ? or mobile like ?)";
            // Runs the customer lookup on the click thread, then reloads page 0 through the server
            // path with the resolved ids.
            E_Modle gmodle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, new Object[]{"%" + kwStr2 + "%", "%" + kwStr2 + "%"}));
            kwStr = gmodle.getStr1();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {

        }
    }


    @Override
    public void lazyLoadData() {

    }

    @Override
    public void searchEditLinisting(String s) {
        // Each new text restarts a 300 ms timer, so typing "ab" quickly sends one message 300 ms
        // after "b". Text identical to the previous one schedules nothing.
        if (!kwStr2.equals(s)) {
            kwStr2 = s;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300L);
        } else {
            kwStr2 = s;
        }
    }


    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // Replaces the customer on the row at currentPos, on the assumption that the edit came
        // from the long-pressed row.
        if (msg.code == MsgCode.KEHUCHANGE) {
            Db_KeHu db_keHu = (Db_KeHu) msg.obj;
            list.get(currentPos).setDb_keHu(db_keHu);
            adapter.setNewData(list);
        }
    }

    /**
     * Binds one customer row. Rows whose Db_KeHu is still null are left unbound until getKhByids
     * attaches a record and refreshes the adapter.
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
            E_Modle e_modle = item.getE_modle();
            Db_KeHu db_keHu = item.getDb_keHu();
            if (db_keHu != null) {
                Glide.with(mContext).load(db_keHu.getHeadimg()).error(R.mipmap.img_head).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((ImageView) helper.getView(R.id.head));
                String xsl = "0.0";
                String zsl = "";
                // Gift rate is allmoney2 / allmoney3 × 100; for example, 20 and 200 give 10. With
                // allmoney3 zero and allmoney2 positive, a marker text is shown in red, and with
                // both zero the rate shows "0.0".
                if (e_modle.getAllmoney3() != 0) {
                    zsl = Utils.getStringByFolat("" + (e_modle.getAllmoney2() / e_modle.getAllmoney3()) * 100);
                    zsl = "赠货率:" + zsl + "%";
                } else {
                    if (e_modle.getAllmoney2() > 0) {
                        zsl = "未返单";
                    }
                }
                helper.setGone(R.id.img, false).setGone(R.id.head, true).setGone(R.id.layout3, true)
                        .setText(R.id.text1, db_keHu.getCustomername())
                        .setText(R.id.text2, db_keHu.getMobile())
                        .setText(R.id.text3, "开单销量:" + e_modle.getAllmoney1str() + "元")
                        .setText(R.id.text4, "非赠送厂价:" + e_modle.getAllmoney3str() + "元")
                        .setText(R.id.text5, TextUtil.isEmpty(zsl) ? "赠货率:" + Utils.getStringByFolat(xsl) + "%" : zsl)
                        .setText(R.id.text6, "促销赠送:" + e_modle.getAllmoney2str() + "元");
                if (zsl.equals("未返单")) {
                    ((TextView) helper.getView(R.id.text5)).setTextColor(getResources().getColor(R.color.red));
                } else {
                    ((TextView) helper.getView(R.id.text5)).setTextColor(getResources().getColor(R.color.text_grey));
                }
            }
        }

    }

    private List<Eproductxl> setDataToList(ArrayList<E_Modle> listin) {
        // The set removes duplicate ids before the server lookup.
        Set<String> kehuids = new HashSet<>();
        ArrayList<Eproductxl> listChildren = new ArrayList<>();
        listChildren.clear();
        // The returned list is complete at once, while customer records found through getKhByids
        // are attached to these same objects later.
        for (int i = 0; i < listin.size(); i++) {
            E_Modle e_modle = listin.get(i);
            Eproductxl eproductxl = new Eproductxl();
            eproductxl.setE_modle(e_modle);
            String ids = e_modle.getStr1();
            if (khflag) {
                // str1 must be a numeric customer id here; Integer.parseInt throws otherwise.
                Db_KeHu db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(ids));
                if (db_keHu != null) {
                    eproductxl.setDb_keHu(db_keHu);
                } else {
                    kehuids.add(ids);
                }
            } else {
                kehuids.add(ids);
            }
            listChildren.add(eproductxl);
        }
        // HashSet gives no fixed id order in the joined string.
        String lids = String.join(",", kehuids);
        if (kehuids.size() != 0) {
            getKhByids(lids, listChildren);
        }
        return listChildren;
    }

    private void getKhByids(String kids, ArrayList<Eproductxl> listc) {
        String[] idss1 = TextUtil.strToArray(kids, ",");
        // The limit equals the number of requested ids, so at most one record per id is expected.
        String whereStr = "where comid= " + comid + " and id in (" + kids + ") limit " + idss1.length;
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        // Customer records come from table 3 on the server. When the server reports no data, they
        // are read from the local table by the same ids.
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean solo, List data) {
                if (solo) {
                    if (data != null) {
                        List<Db_KeHu> list1 = (List<Db_KeHu>) data;
                        seDataToListByIds(list1);
                    }
                } else {
                    seDataToListByIds(db_xsOrderDao.findKeHuByIds(TextUtil.strToList(kids)));
                }
            }

            private void seDataToListByIds(List<Db_KeHu> list) {
                for (int i = 0; i < list.size(); i++) {
                    Db_KeHu db_keHu = list.get(i);
                    // Matches by customer id against str1 and stops at the first row matched for
                    // each customer.
                    for (int i1 = 0; i1 < listc.size(); i1++) {
                        Eproductxl productxl = listc.get(i1);
                        if (productxl.getE_modle().getStr1().equals(db_keHu.getCustomerid() + "")) {
                            productxl.setDb_keHu(db_keHu);
                            break;
                        }
                    }
                }
                // Refreshes the whole displayed list, because the objects in listc are the same
                // ones adapterInit put there.
                mContext.runOnUiThread(() -> {
                    adapter.setNewData(PatchCxByKehu.this.list);
                });
            }

            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });
    }


    /**
     * New date range: mores is rebuilt only for cxbykehu, then page 0 reloads through the server
     * path.
     */
    public void setNewTime(String start, String end) {
        startdate = start;
        enddate = end;
        if (src.equals("cxbykehu")) {
            mores = new String[]{comid, ids, startdate, enddate};
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    public void setNewTimes(String start, String end) {
        startdate = start;
        enddate = end;
        // Builds a three-element mores without the salesperson id, whatever src is.
        mores = new String[]{comid, startdate, enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }


    private void setSumTxt() {
        // Posts to the UI thread, so it can be called from worker threads and network callbacks.
        mContext.runOnUiThread(() -> {
            vb.text2.setText("赠送厂价:" + allmoney1 + "元");
            vb.text3.setText("非赠送厂价:" + allmoney2 + "元");
            vb.text3.setVisibility(View.VISIBLE);
        });
    }
}
