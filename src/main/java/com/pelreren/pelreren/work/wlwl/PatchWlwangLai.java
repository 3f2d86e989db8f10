/*
 * Shows a paged list of logistics carriers with their balance figures, where each row pairs a
 * balance record with its carrier record. initData uses a local sync record to decide whether rows
 * come from the Room database (getDataByBase) or from the server (getHttpBack), and a server call
 * that reports no success falls back to the local query. Both loaders build one page into listTemp
 * through setDataToList on a background thread, then hand a copy to the UI thread, where
 * adapterInit appends it to list, which backs the adapter. Carriers not held locally are fetched
 * afterwards by getWlNameById and written into the same row objects. Typed search text is
 * debounced through handler, which turns a carrier name into a list of carrier ids that becomes
 * the query filter.
 */
package com.pelreren.pelreren.work.wlwl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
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
import java.util.List;

/**
 * Search text arrives through SearchInfoLinisting and button taps through onClick. listTemp is
 * also the monitor: every write to it, and every adapterInit call that reads it, happens inside
 * synchronized (listTemp).
 */
public class PatchWlwangLai extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {

    /**
     * Holds the page currently being built or applied; adapterInit copies it into list.
     */
    private List<E_WuLiu> listTemp = new ArrayList<>();
    /**
     * Passed to Adapter by reference, so clearing or appending here changes the adapter's data
     * directly. It grows page by page until a page-0 load clears it.
     */
    private List<E_WuLiu> list = new ArrayList<>();
    private  Dialog dialog;
    private Adapter adapter;
    /**
     * currentPage is the page being loaded and nextPage is the one onLoads requests. loadType 0
     * makes paging read the local database and 1 makes it read the server. dialogtype tells the
     * shared menu listener whether the menu came from the text5 button (1) or from a long press
     * (2). currentPos is the row of the last long press or child click.
     */
    private int currentPage = 0, nextPage = 0, currentPos = 0, sort = 0, loadType = 0, dialogtype = 0;
    private String src = "", allmoney1 = "", allmoney2 = "";
    /**
     * kwStr is the filter given to SqlUtils: empty for none, otherwise the comma-joined carrier
     * ids found by handler. kwStr2 is the raw text last typed. maxtc1 and maxtc2 are sent as maxtc
     * for tables 19 and 9, and they stay "0" when the local record has no value.
     */
    private String kwStr = "", kwStr2 = "", maxtc1 = "0", maxtc2 = "0", ids = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private String[] moreArray = {"按月均排序", "按期末应付排序", "按往期应付排序", "按预支排序", "按预收排序"};
    /**
     * Holds only the company id once initData has run, and is passed to every SqlUtils query
     * builder call.
     */
    private String[] mores;
    private Edialog edialog;
    private Dialog_List dialog_list;

    /**
     * While flag is true, pull-to-refresh only stops the spinner.
     */
    private boolean flag = false, kehuflag = false;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter is given list itself, so adapterInit's edits to list are what it renders.
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // A refresh reloads page 0 from the server, not from the local table, whatever loadType
        // currently is.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int position) {
        // Opens the carrier detail screen for the tapped row. It passes the id of the joined
        // carrier record and uses the carrier name as the title.
        Db_WuLiu wuLiu = list.get(position).getDb_wuLiu();
        HashMap hashMap = new HashMap();
        hashMap.put("src", "wlwlinfo");
        hashMap.put("ids", "" + wuLiu.getId());
        hashMap.put("title", list.get(position).getWlname());
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWlSee.class, hashMap);
    }

    @Override
    public void onLongItems(int position) {
        // Remembers the row so the menu listener's dialogtype 2 branch knows which carrier the
        // chosen entry is for. listSelect is rebuilt on each open because the text5 menu reuses
        // it.
        currentPos = position;
        dialogtype = 2;
        listSelect.clear();
        edialog = new Edialog();
        edialog.setName("代收未到");
        listSelect.add(edialog);

        edialog = new Edialog();
        edialog.setName("其他应付");
        listSelect.add(edialog);


        dialog_list.dialogInit(listSelect);
    }


    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
    }

    @Override
    public void onLoads() {
        // Both loaders query the database, so paging runs off the UI thread. Nothing is requested
        // while list is empty. loadType makes the next page come from the same source as the last
        // load.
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
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setText("更多");
        vb.text5.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // Both the search button and text5 go to onClick. Typed text reaches searchEditLinisting
        // through SearchTextWacher.
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        // One listener serves both menus, so dialogtype must be set before dialogInit is called.
        // The long-press branch reads the row at currentPos from list and passes the whole row as
        // "data" together with the carrier id.
        dialog_list.setDialogSortListListener((type, temp) -> {

            if (dialogtype == 1) {
                if (temp.equals("代收未到")) {
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityWlOrderByDswd.class);
                }
            } else if (dialogtype == 2) {
                E_WuLiu wuLiu = list.get(currentPos);
                if (temp.equals("代收未到")) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("src", "wuLiudaishou");
                    hashMap.put("ids", "" + wuLiu.getDb_wuLiu().getId());
                    hashMap.put("data", wuLiu);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWlSee.class, hashMap);
                } else if (temp.equals("其他应付")) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("src", "wlwjsqt");
                    hashMap.put("ids", "" + wuLiu.getDb_wuLiu().getId());
                    hashMap.put("data", wuLiu);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlQt.class, hashMap);
                }
            }
        });

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // src chooses which query SqlUtils builds, for both the list and the sums.
            src = bundle.getString("src");
        }
        LogUtil.e("src=====" + src);
        mores = new String[]{comid};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        AppThreadManager.get().start(() -> {
            // The sync records are read on a background thread because the DAO is queried
            // directly. Only the check on record 19 chooses the data source; record 9 supplies
            // maxtc2. A null record leaves its maxtc at the previous value, "0" on first use.
            Db_BenDi benDi = db_xsOrderDao.findMcTime(19);
            Db_BenDi benDi2 = db_xsOrderDao.findMcTime(9);

            boolean isBiao1 = Utils.checkBenDiBiao(benDi);

            if (benDi != null) {
                if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                    maxtc1 = benDi.getUptimetc();
                } else {
                    maxtc1 = "0";
                }
            }
            Utils.checkBenDiBiao(benDi2);

            if (benDi2 != null) {
                if (!TextUtil.isEmpty(benDi2.getUptimetc())) {
                    maxtc2 = benDi2.getUptimetc();
                } else {
                    maxtc2 = "0";
                }

            }
            if (isBiao1) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    private void getDataByBase(int page) {
        currentPage = page;

        String sqlData = SqlUtils.GetWlBdBySrcType(src, 0, 0, "", kwStr, "", mores, page, sort);
        SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sqlData);
        List<Db_WuLiuBianDong> sqlList = db_xsOrderDao.getWuLiuBianDongBySql(sqLiteQuery);

        // The header total is computed only for page 0 of an unfiltered load, by a second query
        // from the same builder that sums agencyprice minus yuejie plus money_other. On later
        // pages or filtered loads, allmoney1 keeps its last value and the header is not rewritten.
        if (page == 0 && TextUtil.isEmpty(kwStr)) {
            String sqlData1 = SqlUtils.GetWlBdBySrcType(src, 0, 0, "", "", "" +
                    "sum(ifnull(money_balance_agencyprice,0)-ifnull(money_balance_yuejie,0)+ifnull(money_other,0)) as allmoney1", mores, page, sort);
            SimpleSQLiteQuery sqLiteQuery1 = new SimpleSQLiteQuery(sqlData1);
            E_Modle modle = db_xsOrderDao.getModleBySql1(sqLiteQuery1);
            allmoney1 = modle.getAllmoney1str();
        }

        final List<E_WuLiu> rows;
        // setDataToList writes listTemp, so it runs under the lock. The copy in rows lets the UI
        // step apply exactly this call's page, even if another load rebuilds listTemp before the
        // runnable runs.
        synchronized (listTemp) {
            setDataToList((ArrayList<Db_WuLiuBianDong>) sqlList);
            rows = new ArrayList<>(listTemp);
        }

        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0) {
                vb.text2.setText("期末应收:" + allmoney1 + "元");
            }
            vb.refrelayout.finishRefresh();
            synchronized (listTemp) {
                // currentPage is set again here because another load may have changed it since the
                // query. adapterInit decides between clearing and appending from this value.
                currentPage = page;
                listTemp.clear();
                listTemp.addAll(rows);
                adapterInit();
            }
        });
    }

    private void getHttpBack(int page) {
        currentPage = page;
        // The same builder as the local query, with second argument 1, produces the where clause
        // that is sent to the server for table 19 together with maxtc1.
        String whereStr = SqlUtils.GetWlBdBySrcType(src, 1, 0, "", kwStr, "", mores, page, sort);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "19");
        requestParams.put("maxtc", maxtc1);
        requestParams.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 19, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List list) {
                // On success, rows are built exactly as in getDataByBase, and loadType becomes 1
                // so that later pages also come from the server.
                if (isSuccess) {
                    if (list != null) {
                        ArrayList<Db_WuLiuBianDong> sqllist = (ArrayList<Db_WuLiuBianDong>) list;
                        final List<E_WuLiu> rows;
                        synchronized (listTemp) {
                            setDataToList(sqllist);
                            rows = new ArrayList<>(listTemp);
                        }
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                synchronized (listTemp) {
                                    currentPage = page;
                                    listTemp.clear();
                                    listTemp.addAll(rows);
                                    adapterInit();
                                }
                            }
                        });
                    }
                } else {
                    // When the server reports no success, the same page is read from the local
                    // database, and paging switches to local.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String error) {
                // Both failure callbacks pass the loading dialog to the base-class helpers.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });


    }

    /**
     * Fetches header sums from the server, filtered by src, comid and ids. An empty result shows a
     * total of 0.
     */
    private void getCountBySql() {
        String whereStr = SqlUtils.GetSumWhereUserBySrc(src, comid, ids);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "19");
        requestParams.put("maxtc", maxtc1);
        requestParams.put("whereStr", whereStr);
        // allmoney1 is money_payable minus money_other_ysk plus money_other_yfk, and allmoney2 is
        // money_prepay, each null counted as 0.
        requestParams.put("columnStr", "sum(ifnull(money_payable,0)-ifnull(money_other_ysk,0)+ifnull(money_other_yfk,0)) as allmoney1,sum(ifnull(money_prepay,0)) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 19, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List list) {
                if (isSuccess) {
                    if (list != null) {
                        ArrayList<E_Modle> sqllist = (ArrayList<E_Modle>) list;
                        if (sqllist.size() > 0) {
                            allmoney1 = sqllist.get(0).getAllmoney1str();
                            mContext.runOnUiThread(() -> vb.text2.setText("期末应收:" + allmoney1 + "元"));
                        } else {
                            mContext.runOnUiThread(() -> vb.text2.setText("期末应收:0元"));
                        }
                    }
                } else {
                    // Without server success, the sums come from a local query, which also fills
                    // allmoney2.
                    String sqlSum = SqlUtils.GetSumUserBySrc(src, ids);
                    SimpleSQLiteQuery sqlPatch = new SimpleSQLiteQuery(sqlSum);
                    List<E_Modle> list1 = db_xsOrderDao.getXsOrderModleBySql(sqlPatch);
                    if (list1.size() != 0) {
                        allmoney1 = list1.get(0).getAllmoney1str();
                        allmoney2 = list1.get(0).getAllmoney2str();
                        mContext.runOnUiThread(() -> vb.text2.setText("期末应收:" + allmoney1 + "元"));

                    } else {
                        mContext.runOnUiThread(() -> vb.text2.setText("期末应收:0元"));

                    }
                }

            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });


    }


    private class Adapter extends BaseQuickAdapter<E_WuLiu, BaseViewHolder> {
        public Adapter(List<E_WuLiu> data) {
            super(R.layout.adapter_yfkuser, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_WuLiu item) {
            Db_WuLiu db_wuLiu = item.getDb_wuLiu();
            Db_WuLiuBianDong db_wuLiuBianDong = item.getDb_wuLiuBianDong();
            // Example: agencyprice "100", yuejie "30" and money_other 5.5 give 75.5, which is
            // formatted by Utils.getStringByFolat for text3.
            double money1 = Double.parseDouble(TextUtil.nullToFloat(db_wuLiuBianDong.getMoney_balance_agencyprice()))
                    - Double.parseDouble(TextUtil.nullToFloat(db_wuLiuBianDong.getMoney_balance_yuejie())) +
                    db_wuLiuBianDong.getMoney_other();

            // a carrier not yet held locally is shown once getWlNameById has fetched it
            if (db_wuLiu != null) GlideUtil.loadRoundImage(mContext, db_wuLiu.getHeadimg(), (ImageView) helper.getView(R.id.head));
            // The head image view is shown and img is hidden. text2, text4 and text6 are cleared
            // on every bind because row views are recycled.
            helper.setGone(R.id.head, true)
                    .setGone(R.id.img, false)
                    .setText(R.id.text1, item.getWlname())
                    .setText(R.id.text2, "")
                    .setText(R.id.text3, "期末应收:" + Utils.getStringByFolat("" + money1) + "元")
                    .setText(R.id.text4, "")
                    .setText(R.id.text5, "件均运费:" + Utils.getStringByFolat(db_wuLiuBianDong.getCarryfee_jianjun()) + "元")
                    .setText(R.id.text6, "")
                    .setText(R.id.text7, "代收手续费比例:" + Utils.getStringByFolat(db_wuLiuBianDong.getSxfPercent()) + "%");


        }
    }


    public void getSearchHttp() {
        // Works as a toggle. The first press shows the search bar and keyboard. The second press
        // hides them, clears both keyword fields and the box, and reloads page 0 from the server
        // without a filter.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入物流公司名称");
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
        if (vb.searchview.search == v) {//搜索框的搜索
            // Drops any pending debounced search so it cannot replace this reload. The reload
            // filters by kwStr as handler last set it.
            handler.removeCallbacksAndMessages(null);
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {
            listSelect.clear();
            dialogtype = 1;

            edialog = new Edialog();
            edialog.setName("代收未到");
            listSelect.add(edialog);

            dialog_list.dialogInit(listSelect);
        }
    }


    @Override
    public void searchEditLinisting(String info) {

        // Each changed text cancels the pending message 21 and schedules a new one 300 ms later.
        // Example: typing "a" then "b" 100 ms apart produces a single search at 400 ms, for "ab".
        // Text that equals kwStr2 schedules nothing.
        if (!kwStr2.equals(info)) {
            kwStr2 = info;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300L);
        } else {
            kwStr2 = info;
        }

    }


    /**
     * A Handler built without a looper argument runs on the looper of the thread that constructs
     * the fragment. The message work is moved to a background thread because it queries the
     * database.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    //按物流公司名称查出匹配的物流id串，再从本地重新加载
                    String select = "select GROUP_CONCAT(DISTINCT id) as str1 from Db_WuLiu where logisticsName like ?";
                    // The typed text is bound through ?, not spliced into the SQL. GROUP_CONCAT
                    // returns every matching id as one string, for example "3,8" for carriers 3
                    // and 8.
                    SimpleSQLiteQuery queryData = new SimpleSQLiteQuery(select, new Object[]{"%" + kwStr2 + "%"});
                    E_Modle idsstr = db_xsOrderDao.getModleBySql1(queryData);
                    // Empty text clears the filter and reloads from the server. Matching ids
                    // become kwStr and page 0 is reloaded locally. No match empties the list on
                    // the UI thread without querying balances.
                    if (TextUtil.isEmpty(kwStr2)) {
                        kwStr = "";
                        getHttpBack(0);
                    } else if (idsstr != null && !TextUtil.isEmpty(idsstr.getStr1())) {
                        kwStr = idsstr.getStr1();
                        loadType = 0;
                        getDataByBase(0);
                    } else {
                        mContext.runOnUiThread(() -> {
                            synchronized (listTemp) {
                                currentPage = 0;
                                listTemp.clear();
                                adapterInit();
                            }
                        });
                    }

                });

            }


        }
    };

    @Override
    public void handleEventMsg(EventMsg events) {
        super.handleEventMsg(events);


    }

    /**
     * Callers hold the listTemp lock. Example: balance rows for carriers 4 (local, disable "0"), 5
     * (local, disable "1"), 9 and 11 (not local) give three rows, because 5 is dropped, and wlids
     * "9,11," is trimmed to "9,11". One getWlNameById call then names 9 and 11.
     */
    private void setDataToList(ArrayList<Db_WuLiuBianDong> datalist) {
        listTemp.clear();
        ArrayList<E_WuLiu> listNoWl = new ArrayList<>();
        listNoWl.clear();
        String wlids = "";
        for (int i = 0; i < datalist.size(); i++) {
            E_WuLiu e_wuLiu = new E_WuLiu();
            e_wuLiu.setDb_wuLiuBianDong(datalist.get(i));
            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(datalist.get(i).getLogisticsid());
            if (db_wuLiu != null) {
                if (!db_wuLiu.getDisable().equals("0")) {
                    continue;
                } else {
                    e_wuLiu.setDb_wuLiu(db_wuLiu);
                    e_wuLiu.setWlname(db_wuLiu.getLogisticsName());

                    e_wuLiu.setRatetype(db_wuLiu.getRate_type());
                }

            } else {
                wlids = wlids + datalist.get(i).getLogisticsid() + ",";
                listNoWl.add(e_wuLiu);
            }
            listTemp.add(e_wuLiu);
        }
        // When every carrier is found locally, no request is made.
        if (!TextUtil.isEmpty(wlids)) {
            if (wlids.endsWith(",")) {
                wlids = wlids.substring(0, wlids.length() - 1);
            }
            getWlNameById(wlids, listNoWl);
        }
    }

    private void getWlNameById(String wlids, ArrayList<E_WuLiu> listNoWl) {
        // Ids are placed inline in the where clause, for example "where logisticsid in (9,11)".
        String whereStr = "where logisticsid in (" + wlids + ")";
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "9");
        requestParams.put("maxtc", maxtc2);
        requestParams.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 9, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List list) {
                if (isSuccess) {
                    if (list != null) {
                        ArrayList<Db_WuLiu> sqllist = (ArrayList<Db_WuLiu>) list;

                        // Matching compares logisticsid with the carrier id as strings. The filled
                        // E_WuLiu objects are the same ones referenced by the rows copy and then
                        // by list, so setNewData(list) redraws them with names and images.
                        for (int i = 0; i < listNoWl.size(); i++) {
                            E_WuLiu e_wuLiu = listNoWl.get(i);
                            Db_WuLiuBianDong wuLiuBianDong = e_wuLiu.getDb_wuLiuBianDong();
                            for (int j = 0; j < sqllist.size(); j++) {
                                if (wuLiuBianDong.getLogisticsid().equals("" + sqllist.get(j).getId())) {
                                    e_wuLiu.setDb_wuLiu(sqllist.get(j));
                                    e_wuLiu.setWlname(sqllist.get(j).getLogisticsName());
                                    e_wuLiu.setRatetype(sqllist.get(j).getRate_type());
                                }
                            }

                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setNewData(PatchWlwangLai.this.list);
                            }
                        });
                    }
                } else {
                    // Without server success, the same matching runs against carriers read locally
                    // by that id list.
                    List<Db_WuLiu> listWl = db_xsOrderDao.finWlByIds(TextUtil.strToList(wlids));
                    for (int i = 0; i < listNoWl.size(); i++) {
                        E_WuLiu e_wuLiu = listNoWl.get(i);
                        Db_WuLiuBianDong wuLiuBianDong = e_wuLiu.getDb_wuLiuBianDong();
                        for (int j = 0; j < listWl.size(); j++) {
                            if (wuLiuBianDong.getLogisticsid().equals("" + listWl.get(j).getId())) {
                                e_wuLiu.setDb_wuLiu(listWl.get(j));
                                e_wuLiu.setWlname(listWl.get(j).getLogisticsName());
                                e_wuLiu.setRatetype(listWl.get(j).getRate_type());
                            }
                        }

                    }

                    mContext.runOnUiThread(() -> adapter.setNewData(PatchWlwangLai.this.list));
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Page 0 replaces list and other pages append to it. A page of fewer than 15 rows ends
     * load-more. Example: page 0 with 15 rows calls loadMoreComplete and sets nextPage to 1; page
     * 1 with 6 rows gives 21 rows in total and calls loadMoreEnd.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // nextPage is set even after an empty page, so the next onLoads asks for the page after
        // this one.
        nextPage = currentPage + 1;
    }
}
