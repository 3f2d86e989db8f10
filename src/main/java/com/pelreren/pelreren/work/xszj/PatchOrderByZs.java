/*
 * Shows, for one product and one customer, each sales order's sold and gifted quantities and
 * values, with a gift rate and gift discount per order. initData reads the arguments, then checks
 * the local table 13 record to choose between a local Room query (getDataByBase) and a server
 * query (getHttpBack); a failed server query falls back to the local one. Both paths wrap the
 * E_Modle rows with setDataToList and hand them to adapterInit on the UI thread, which replaces or
 * appends pages. Typed search text is debounced to a local query, while the search button, sort
 * dialog, refresh and date changes go to the server. The fields currentPage, nextPage, loadType,
 * kwStr and sort are shared by all these paths, so each request sets currentPage before its result
 * is applied.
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
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Eproductxl;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * List fragment that implements the search-text callback and routes the search button and sort
 * label clicks through a single onClick.
 */
public class PatchOrderByZs extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    private Adapter adapter;
    /**
     * listThem holds only the most recently fetched page, while list is the adapter's backing list
     * that collects every page loaded so far.
     */
    private List<Eproductxl> listThem = new ArrayList<>();
    private List<Eproductxl> list = new ArrayList<>();

    private SimpleSQLiteQuery query;
    /**
     * nextPage is set to currentPage + 1 by adapterInit, sort is the code passed to the SQL
     * builder, and loadType tells onLoads which source to page from: 0 for local, 1 for server.
     */
    private int currentPage = 0, nextPage = 0, currentPos = 0, sort = 0;
    private int loadType = 0;
    private Dialog dialog;
    /**
     * maxtc starts as "0" and is replaced in initData by the local table's stored uptimetc. It is
     * sent to the server as maxtc.
     */
    private String src = "", allmoney1 = "", allmoney2 = "", kwStr = "", culous, maxtc = "0", maxtc2 = "0", startdate = "", enddate = "";

    private String[] mores;
    private String ids = "", ftype = "", mtype = "", lids = "", ztype = "";

    private Db_Product db_product;
    private Db_KeHu db_keHu;
    private Db_User db_user;


    @Override
    public void initView() {
    }

    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    /**
     * Labels are paired by index with sortsArray codes. The label at index 1 maps to code 0, the
     * initial sort value, so that entry is the one checked the first time the dialog opens.
     */
    private String[] moreArray = {"按赠货率排降序", "按赠货数量排降序", "按赠货金额排降序", "按销售数量排降序", "按销售金额排降序"};
    private int[] sortsArray = {1, 0, 2, 3, 4};

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        vb.text5.setText("排序");
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads page 0 from the server, whatever loadType is.
        getHttpBack(0);
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void onLoads() {
        // Load-more runs off the UI thread and does nothing while list is empty. Each later page
        // comes from the same source (local or server) that produced the current rows.
        AppThreadManager.get().start(()->{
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
    public void onItemChilds(int position, View view) {
        currentPos = position;
        switch (view.getId()) {

        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype = bundle.getString("ftype");
            db_product = (Db_Product) bundle.getSerializable("data");
            db_keHu = (Db_KeHu) bundle.getSerializable("data2");
            db_user = (Db_User) bundle.getSerializable("data3");
            mtype = TextUtil.isEmpty(bundle.getString("mtype")) ? "" : bundle.getString("mtype");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }
        // Only this src value sets mores and culous. mores is ordered company, customer id,
        // product id, start date, end date, so db_keHu and db_product must be present in the
        // arguments.
        if (src.equals("odcpzsbypid")) {
            vb.layout1.setVisibility(View.VISIBLE);
            mores = new String[]{comid, db_keHu.getCustomerid().toString(), db_product.getId().toString(), startdate, enddate};
            // The column list aliases id_dj as str1 and num_dj as str2, which the adapter and
            // onItems read. allmoney2 and allmoney4 value sold and gifted quantities at
            // price_changjia.
            culous = "sum(c1*p1+c3*p3+c4*p4) as allmoney1, sum(c1+c3+c4) as count1, sum((c1+c3+c4)*price_changjia) as allmoney2, sum(c6*p6+c8*p8) as allmoney3 ,sum((c2+c5+c6+c7+c8)*price_changjia) as allmoney4, sum(c2+c5+c6+c7+c8) as count2,id_dj as str1,num_dj as str2";

        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(()->{
            // The metadata of local table 13 decides whether the local copy is used. Its upload
            // time also becomes maxtc for server requests.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(13);
            boolean flag = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
            if (flag) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });

    }

    private void getDataByBase(int pages) {
        currentPage = pages;
        // The same builder is used by getHttpBack. Here it gets 0 as its second argument and
        // culous as its column list; the server call passes 1 and "".
        String whereStr = SqlUtils.GetBdOrderBySrcType(src, 0, 0, ftype, kwStr, culous, mores, currentPage, sort);
        query = new SimpleSQLiteQuery(whereStr);
        ArrayList<E_Modle> es = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        List<Eproductxl> them = setDataToList(es);
        // The Room query runs on the worker thread, and only the dialog, refresh and adapter
        // updates are posted to the UI thread.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The header text is filled only by the first unfiltered local page. The server path
            // never calls setSumTxt.
            if (pages == 0 && TextUtil.isEmpty(kwStr)) {
                setSumTxt();
            }
            vb.refrelayout.finishRefresh();
            // adapterInit reads currentPage to choose between clearing and appending, so it is set
            // to this request's page right before the rows are applied.
            currentPage = pages;
            listThem = them;
            adapterInit();
        });

    }

    private class Adapter extends BaseQuickAdapter<Eproductxl, BaseViewHolder> {
        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Eproductxl> data) {
            super(R.layout.adapter_product_zengsong, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Eproductxl item) {
            E_Modle modle = item.getE_modle();
            // text1 shows str2, the num_dj alias from the column list. Quantities use the
            // product's unit1 for both sold and gifted goods.
            helper.setGone(R.id.imgLayout, false)
                    .setText(R.id.text1, modle.getStr2())
                    .setText(R.id.text2, "" )
                    .setText(R.id.text5, "厂价:" + modle.getAllmoney2str() + "元")
                    .setText(R.id.text6, "开单价:" + modle.getAllmoney1str() + "元")
                    .setText(R.id.text7, "数量:" + modle.getCount1() + db_product.getUnit1())
                    .setText(R.id.text7, "数量:" + modle.getCount1() + db_product.getUnit1())
                    .setText(R.id.text8, "赠货厂价:" + modle.getAllmoney4str() + "元")
                    .setText(R.id.text9, "赠货开单价:" + modle.getAllmoney3str() + "元")
                    .setText(R.id.text10, "数量:" + modle.getCount2() + db_product.getUnit1())
                    .addOnClickListener(R.id.topLayout);
            // When the sold goods have zero factory-price value, the ratio cannot be computed, so
            // a fixed infinite rate and a 100% discount are shown.
            if (modle.getAllmoney2() == 0) {
                helper.setText(R.id.text3, "0赠1(赠货率∞)")
                        .setText(R.id.text4, "赠货折扣:100%");
            } else {
                // x is gifted value as a percentage of sold value, and w is gifted value as a
                // share of sold plus gifted value. For example, allmoney4 = 50 and allmoney2 = 200
                // give x = 25 and w = 25*100/125 = 20, and text3 reads "4赠1" because 100/25 = 4.
                double x = modle.getAllmoney4() * 100.00 / modle.getAllmoney2();
                double w = x * 100.00 / (x + 100);
                // With no gifted goods x is 0, and this branch keeps 100 / x from being evaluated.
                if(x==0) {
                    helper.setText(R.id.text3, "赠货率0%");
                }else{
                    helper.setText(R.id.text3, Utils.getPoint2Num("" + Utils.formatCommaxiaoshuBigDecimal(100.00 / x, 1)) +
                            "赠1(赠货率" + Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(x)) + "%)");
                }
                helper.setText(R.id.text4, "赠货折扣:" + Utils.getPoint2Num("" + Utils.formatCommaxiaoshuBigDecimal(w, 1)) + "%");
            }

        }
    }

    /**
     * Page 0 replaces the list and later pages append to it. A page of fewer than 15 rows ends
     * load-more: for example, 15 rows allow another page, while 7 rows stop paging.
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

    @Override
    public void onItems(int position) {
        // str1 holds the id_dj value of the row. A row whose str1 is empty does not open the
        // detail screen.
        String orderIds = list.get(position).getE_modle().getStr1();
        if (!TextUtil.isEmpty(orderIds)) {
            HashMap<String, String> getdata = new HashMap<>();
            getdata.put("src", "orderbyids");
            getdata.put("ids", orderIds);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXszjSee.class, getdata);
        }
    }


    @Override
    public void onLongItems(int position) {
        currentPos = position;
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // The id is the sortsArray code stored as a string in onClick, so parsing it back
                // gives the sort value for the builder. The list then restarts at server page 0.
                sort = Integer.parseInt(id);
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getHttpBack(0);
            }
        });

    }

    private void getHttpBack(int pages) {
        currentPage = pages;
        // Here the column list goes in the separate columnStr parameter, and the builder gets an
        // empty string in its place.
        String whereStr = SqlUtils.GetBdOrderBySrcType(src, 1, 0, ftype, kwStr, "", mores, currentPage, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        // The table id matches the 13 passed to findMcTime and to getWhereDataByColumn.
        params.put("tableid", "13");
        params.put("maxtc", maxtc);
        params.put("columnStr", culous);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSuccess, List list) {
                if (isSuccess) {
                    if (list != null) {
                        // Rows are converted on the calling thread, and only the list update is
                        // posted to the UI thread.
                        ArrayList<E_Modle> es = (ArrayList<E_Modle>) list;
                        List<Eproductxl> them = setDataToList(es);
                        // Setting loadType to 1 makes later load-more pages come from the server
                        // as well.
                        loadType = 1;
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            currentPage = pages;
                            listThem = them;
                            adapterInit();
                        });


                    }
                } else {
                    // An unsuccessful result falls back to the local table for the same page and
                    // switches later paging to local.
                    loadType = 0;
                    getDataByBase(pages);
                }
            }

            @Override
            public void ErroResult(String err) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String statecode) {
                showFalseView(statecode, dialog);
            }
        });

    }

    private Dialog_List_Tag dialog_list_tag;

    public void getSearchHttp() {
        // This toggles the search bar. Opening it shows the keyboard; closing it clears the
        // keyword and reloads page 0 from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }


    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            // Cancelling the pending debounce message stops a delayed local search from replacing
            // the results of this server search.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == view) {
            // The options are rebuilt on every open so that the check mark follows the current
            // sort.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId("" + sortsArray[i]);
                edialog.setName(moreArray[i]);
                if (sort == sortsArray[i]) {
                    edialog.setCheck(true);
                    edialog.setQdflag("√");
                } else {
                    edialog.setCheck(false);
                }
                listSelect.add(edialog);
            }
            dialog_list_tag.dialogInit(listSelect);
        }
    }

    @Override
    public void searchEditLinisting(String txts) {
        // Only changed text schedules a search, so repeated callbacks with the same text leave the
        // timer alone.
        if (!kwStr.equals(txts)) {
            kwStr = txts;
            // Removing the queued message restarts the delay, so only the last keystroke within
            // the window triggers a query.
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            // debounce: search from the local table 300 ms after the last keystroke
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = txts;
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment. Message
     * 21 is the debounced search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(()->{
                    // The keyword is read again when the message fires, so the query uses the
                    // field's text at that moment.
                    kwStr = vb.searchview.searchEdit.getText().toString();
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };

    /**
     * Each row gets one wrapper, in input order, and no rows are dropped or merged.
     */
    private List<Eproductxl> setDataToList(ArrayList<E_Modle> es) {
        HashSet<Eproductxl> set = new HashSet<>();
        ArrayList<Eproductxl> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < es.size(); i++) {
            Eproductxl eproductxl = new Eproductxl();
            eproductxl.setE_modle(es.get(i));
            list.add(eproductxl);
        }
        return list;
    }

    public void setNewTime(String start, String end) {
        startdate = start;
        enddate = end;

        // mores is rebuilt in the same order as in initData with the new dates. The list then
        // restarts at server page 0.
        mores = new String[]{comid, db_keHu.getCustomerid().toString(), db_product.getId().toString(), startdate, enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    public void setNewTimes(String start, String end) {
        startdate = start;
        enddate = end;
        // Same steps as setNewTime: it stores the dates, rebuilds the filter array and reloads
        // page 0 from the server.
        mores = new String[]{comid, db_keHu.getCustomerid().toString(), db_product.getId().toString(), startdate, enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    private void setSumTxt() {
        mContext.runOnUiThread(() -> {
            vb.text2.setText("产品:" + db_product.getName() + "\n" +
                    "销售经理:" + db_user.getUsername() + "\n" +
                    "客户:" + db_keHu.getCustomername());
            // The spec line is built as unit3 x count unit1 / unit4, followed by the manager's and
            // then the customer's phone number.
            vb.text3.setText("规格:" + db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4() + "\n" +
                    "电话:" + db_user.getMobile() + "\n电话:" + db_keHu.getMobile());
            vb.text3.setVisibility(View.VISIBLE);
            vb.text5.setVisibility(View.VISIBLE);
        });
    }
}
