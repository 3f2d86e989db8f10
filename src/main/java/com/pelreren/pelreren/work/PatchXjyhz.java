/*
 * Pages a recycler list of orders for the state code passed as the "state" argument, fetching each
 * batch of 15 from either the local order table or the server. onLoads runs on a background thread
 * and uses the last listed order's num as the cursor, and loadType picks the source. getHttpBack
 * falls back to getDataByBase when the server reports failure. Both paths turn rows into entities
 * in listThem, which holds only the latest batch. On the UI thread, adapterInit then appends that
 * batch to list, the adapter's backing data.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PatchXjyhz extends BaseRecyMent<BaserecymentBinding> {
    private Adapter_Order adapter;
    /**
     * Only the most recent batch: setDataToList clears and refills it on every load, and
     * adapterInit reads it afterwards on the UI thread.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    /**
     * Every row shown so far, and the adapter's data; it is cleared only when a load starts with
     * an empty cursor.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Dialog dialog;
    private SimpleSQLiteQuery query;
    private int currentPage = 0;
    /**
     * 0 loads from the local table and 1 from the server; getHttpBack sets it to 1 after a
     * successful reply and back to 0 on failure.
     */
    private int loadType = 0;
    /**
     * State code from the fragment arguments; getHttpBack maps it to a stateint filter, and "1001"
     * adds none.
     */
    private String stateint = "";
    private String kwStr = "";
    private String maxtc = "0";

    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();

        setingRecyclView(2, vb.refrelayout, vb.recy);

        adapter = new Adapter_Order(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onLoads() {
        // Database and network work stay off the UI thread; each path posts its view updates back
        // with runOnUiThread.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // The cursor is the num of the last listed order, so this needs at least one row
                // in list; the next batch continues from that order.
                String index = list.get(list.size() - 1).getGeenDao_order().getNum();
                if (loadType == 0) {
                    getDataByBase(index);
                } else {
                    getHttpBack(index);
                }
            }
        });
    }

    @Override
    public void onRefreshs() {

    }

    @Override
    public void initData() {
        Bundle bb = getArguments();
        if (bb != null) {
            stateint = bb.getString("state");
        }
        // Uses adapter, which initRecyclerView creates, so that method must have run first.
        adapter.setSrc("");
    }

    @Override
    public void initClick() {

    }

    @Override
    public void onItems(int pos) {

    }

    @Override
    public void onLongItems(int pos) {

    }

    @Override
    public void onItemChilds(int pos, View v) {

    }

    /**
     * Turns raw Db_XsOrder rows into display entities and replaces listThem with them; it runs on
     * the loading thread, not the UI thread.
     */
    private void setDataToList(ArrayList myList) {
        listThem.clear();
        ArrayList<Entity_XiaoShouOrder> list = new ArrayList<>();
        String ll = "";
        for (int i = 0; i < myList.size(); i++) {
            Entity_XiaoShouOrder it = new Entity_XiaoShouOrder();
            Db_XsOrder dd = (Db_XsOrder) myList.get(i);
            it.setGeenDao_order(dd);
            it.setItemType(3);
            it.setSrc("");
            // An isywy of "1" picks the first label; any other non-null value picks the second.
            it.setYwytype(dd.getIsywy().equals("1") ? "业务员" : "销售经理");
            String re = "0";
            // Hasread is a comma-separated id list: "5,12" with userid "12" marks the order read
            // (1), while with userid "7" it stays unread (0).
            if (!TextUtil.isEmpty(dd.getHasread())) {
                String[] yy = TextUtil.strToArray(dd.getHasread(), ",");
                for (int n = 0; n < yy.length; n++) {
                    if (yy[n].equals(userid)) {
                        re = "1";
                        break;
                    }
                }
            }
            if (re.equals("1")) {
                it.setIfhasread(1);
            } else {
                it.setIfhasread(0);
            }

            // A dept_id other than empty or "0" is parsed as an int, so a non-numeric value throws
            // NumberFormatException. Ids with no matching FenBu row fall back to the default label
            // and are gathered in ll.
            if (!TextUtil.isEmpty(dd.getDept_id()) && !dd.getDept_id().equals("0")) {
                Db_FenBu db = db_xsOrderDao.findFenBuById(Integer.parseInt(dd.getDept_id()));
                if (db != null) {
                    it.setFtype(db.getName());
                } else {
                    it.setFtype("销售开单");
                    ll = ll + dd.getDept_id() + ",";
                }
            } else {
                it.setFtype("销售开单");
            }
            it.setIsxianfa(2);
            // For states "2" and "0", isxianfa becomes 1 when the row has no xiaoqiarray or when
            // any product detail has startdate "缺货". For example, one product with one such detail
            // appends "name:count,", and that trailing comma sets the flag; otherwise it stays 2.
            if (dd.getStateint().equals("2") || dd.getStateint().equals("0")) {
                if (dd.getXiaoqiarray() != null) {
                    ArrayList<Entity_Dao_Order_Product> paa = it.getXiaoqiarray();
                    String ppb = "缺货:[";
                    for (int n = 0; n < paa.size(); n++) {
                        for (int m = 0; m < paa.get(n).getDetail().size(); m++) {
                            if (paa.get(n).getDetail().get(m).getStartdate().equals("缺货")) {
                                ppb = ppb + paa.get(n).getProductname() + ":" + paa.get(n).getDetail().get(m).getCountstr() + ",";
                            }
                        }
                    }
                    if (ppb.endsWith(",")) {
                        ppb = ppb.substring(0, ppb.length() - 1);
                        it.setIsxianfa(1);
                    }
                } else {
                    it.setIsxianfa(1);
                }
            }


            listThem.add(it);
            list.add(it);
        }

        if (TextUtil.isEmpty(ll)) {
            if (ll.endsWith(",")) {
                ll = ll.substring(0, ll.length() - 1);
            }
        }
    }

    /**
     * Runs the SQL that Utils.getStringByType builds from company, state, cursor and keyword
     * against the local order table, then finishes the view on the main thread. This is also the
     * fallback path for getHttpBack.
     */
    private void getDataByBase(String index) {
        String cc = Utils.getStringByType("", comid, "xsnq", stateint, index, kwStr, "", 0, "", "", "", "");
        query = new SimpleSQLiteQuery(cc);
        ArrayList mList = (ArrayList) db_xsOrderDao.getXsOrderBySql(query);
        setDataToList(mList);

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();

                adapterInit(index);
            }
        });
    }

    /**
     * Builds the where clause as text and sends it through GetWhereByData. The company id, state
     * code, cursor and keyword tokens are concatenated directly into that text.
     */
    private void getHttpBack(String index) {
        String whereStr = "where comid = '" + comid + "'";

        // Composite codes expand to state lists: "1002" gives 0,1,2,3,9,12,13 and "9" gives
        // 9,12,13. Any other code is inserted as the list itself, so "5" gives stateint in (5).
        if (!stateint.equals("1001")) {
            if (stateint.equals("1002")) {
                whereStr = whereStr + " and stateint in (0,1,2,3,9,12,13)";
            } else if (stateint.equals("913")) {
                // Adding 0 makes the ydk comparison numeric rather than textual.
                whereStr = whereStr + " and ((stateint = '9' and ydk+0 > 0) or stateint = '13')";
            } else if (stateint.equals("1120")) {
                whereStr = whereStr + " and stateint in (11,20)";
            } else if (stateint.equals("2124")) {
                whereStr = whereStr + " and stateint in (21,24)";
            } else if (stateint.equals("9")) {
                whereStr = whereStr + " and stateint in (9,12,13)";
            } else {
                whereStr = whereStr + " and stateint in (" + stateint + ")";
            }
        }
        if (TextUtil.isEmpty(kwStr)) {
            // Each space-separated token adds its own AND group, so every token must match at
            // least one of the listed columns.
            String[] kk = TextUtil.strToArray(kwStr, " ");
            for (int i = 0; i < kk.length; i++) {
                String temp = kk[i];
                whereStr = whereStr + " and (num like '%" + temp + "%' or takeuser like '%" + temp +
                        "%' or takephone like '%" + temp +
                        "%' or customername like '%" + temp +
                        "%' or ywyname like '%" + temp +
                        "%' or createname like '%" + temp +
                        "%' or address like '%" + temp +
                        "%' or product_detail LIKE '%" + temp +
                        "%' )";
            }
        }
        String s = "";
        // Codes "1002" and "4" page upward by num (num > cursor, ascending), and all other codes
        // page downward (num < cursor, descending). An empty cursor fetches the first 15 rows.
        if (stateint.equals("1002") || stateint.equals("4")) {
            if (!TextUtil.isEmpty(index)) {
                whereStr = whereStr + " and num > '" + index + "'";
            }
            // limit 0,15 sets the page size to 15, which adapterInit uses to decide whether more
            // pages exist.
            s = whereStr + " order by num asc  limit " + "0,15";
        } else {
            if (!TextUtil.isEmpty(index)) {
                whereStr = whereStr + " and num < '" + index + "'";
            }
            s = whereStr + " order by num desc limit " + "0,15";
        }

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", s);

        GetWhereByData.getInstance().getWhereDataByMap(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean ifsucuesss, List myList) {
                // Only a successful reply with a non-null list updates the view; a successful null
                // list leaves the dialog and refresh indicator as they are.
                if (ifsucuesss) {
                    if (myList != null) {
                        setDataToList((ArrayList) myList);
                        // Later onLoads calls keep using the server while it answers successfully.
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();

                                adapterInit(index);
                            }
                        });
                    }
                } else {
                    // On failure the same cursor is retried against the local table, and later
                    // pages come from there too.
                    loadType = 0;
                    getDataByBase(index);
                }
            }

            @Override
            public void ErroResult(String string) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String string) {
                showFalseView(string, dialog);
            }
        });

    }

    /**
     * Merges the latest batch into the shown list. An empty cursor means a fresh first page, so
     * old rows are dropped before appending.
     */
    private void adapterInit(String index) {
        if (TextUtil.isEmpty(index)) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if ((list.size() == 0)) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // A full batch of 15 allows another load, while fewer, for example 7, means the end
            // was reached and load-more stops.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }
}
