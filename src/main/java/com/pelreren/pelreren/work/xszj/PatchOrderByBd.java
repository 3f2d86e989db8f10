/*
 * Lists orders, one row per order number, from the sales-order table for one product and one
 * customer over a date range, with the order total and quantity summed in SQL. initData reads the
 * arguments and builds the shared query parts (src, ftype, mores, culous). It then checks the
 * local copy of table 13 on a background thread to pick loadType. Loading goes through
 * getDataByBase (local Room query) or getHttpBack (remote query, which falls back to the local one
 * when it reports no success). Both finish in adapterInit, which merges the page into list and
 * sets the paging state. Typed keywords are debounced for 300 ms before querying.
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
 * Paged list screen; the base class supplies the refresh, load-more and item callbacks overridden
 * below.
 */
public class PatchOrderByBd extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    private Dialog dialog;
    private Adapter adapter;
    /**
     * Holds only the most recently fetched page; adapterInit appends it to list.
     */
    private List<E_Modle> listThem = new ArrayList<>();
    /**
     * Backing list shared with the adapter; it accumulates all pages loaded since the last page-0
     * load.
     */
    private List<E_Modle> list = new ArrayList<E_Modle>();
    private int currentPage = 0;
    private int nextPage = 0;
    /**
     * Set by long-press and child clicks but not read elsewhere in this class.
     */
    private int currentPos = 0;
    private int sort = 0;
    /**
     * 0 means pages are read from the local database, 1 means from the server; onLoads uses it to
     * fetch the next page from the same source as the first.
     */
    private int loadType = 0;
    private String src = "";
    private String ftype = "";
    private String mtype = "";
    /**
     * kwStr is the keyword applied to queries; kwStr2 is the latest typed text, copied into kwStr
     * when the debounce fires.
     */
    private String kwStr = "";
    private String kwStr2 = "";
    /**
     * Passed as the maxtc request parameter; it stays "0" unless the local table-13 record has a
     * non-empty uptimetc.
     */
    private String maxtc="0";
    private String  count1 = "", allmoney1 = "", startdate = "",enddate ="", ids = "",lids="",ztype="";
    /**
     * Positional query arguments for SqlUtils, in the order comid, customer part, own-id part,
     * start date, end date; setNewTime relies on indexes 3 and 4.
     */
    private String[] mores;
    /**
     * Column list for the local query; it is null unless src is "odcpxlbypid".
     */
    private String culous;
    private SimpleSQLiteQuery query;
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    private Db_KeHu db_keHu;
    private   Edialog edialog;
    private boolean flag = false, xseflag = false,chanpinflag = false;
    /**
     * The adapter's sales cell uses this product's unit data, so rows can only be bound after it
     * is set in initData.
     */
    private Db_Product db_product;//从单品跳转过来产品
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The base class binds the refresh layout and RecyclerView before the adapter is created
        // and attached.
        setingRecyclView(1, vb.refrelayout, vb.recy);//设置布局管理器和刷新控件
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
        //没有添加header
    }
    @Override
    public void onRefreshs() {
        // While flag is set, a pull-to-refresh only stops the spinner and loads nothing.
        if (flag) {
            vb.refrelayout.finishRefresh();
            return;
        }
        getHttpBack(0);
    }
    @Override//item的点击事件
    public void onItems(int position) {
        // str1 holds id_dj from the query's column list; it is passed to the detail screen as the
        // order ids.
        String id = list.get(position).getStr1();
        if (TextUtil.isEmpty(id)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "orderbyids");
        map.put("ids", id);
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXszjSee.class, map);
    }
    @Override//item的长按事件
    public void onLongItems(int position) {
        currentPos = position;
    }
    @Override//item里的子控件点击事件
    public void onItemChilds(int position, View view) {
        currentPos = position;
        switch (view.getId()) {
        }
    }
    @Override
    public void onLoads() {
        // Runs off the UI thread because getDataByBase queries Room synchronously.
        AppThreadManager.get().start(() -> {
            // Nothing is paged while the list is empty, because there is no first page to
            // continue.
            if (list.size() == 0) return;
           if(loadType==0){
               getDataByBase(nextPage);
           }else {
               getHttpBack(nextPage);
           }
        });
    }
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));
    }
    @Override
    public void initView() {

    }
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype = bundle.getString("ftype");
            mtype = TextUtil.isEmpty(bundle.getString("mtype")) ? "" : bundle.getString("mtype");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }

            // Example: ids "A_B" splits into strs {"A","B"}, giving mores {comid, "B", "A",
            // startdate, enddate}. This needs bundle and both serializable extras present.
            if(src.equals("odcpxlbypid")){
                db_product = (Db_Product) bundle.getSerializable("data");
                db_keHu = (Db_KeHu) bundle.getSerializable("data2");
                vb.layout1.setVisibility(View.VISIBLE);
                // Builds the pack text as unit3, "x", count, unit1, "/", unit4.
                String caitxt = db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4();
                vb.text1.setText(caitxt);
                vb.text1.setVisibility(View.VISIBLE);
                String[] strs = TextUtil.strToArray(ids, "_");//id_自己表的id   id_sz 是上帐表的id
                mores = new String[]{comid, strs[1], strs[0],startdate,enddate};//strs[1]是客户
                // Groups by order: allmoney1 sums quantity times price over the eight c/p pairs,
                // and count2 sums the eight quantities.
                culous="id_dj as str1, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2, num_dj as str2";
            }

        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
           // Both table checks read the database, so they run on a worker thread; the results are
           // posted back to the UI by the load methods.
           AppThreadManager.get().start(() -> {
            Db_BenDi db_benDi13 = db_xsOrderDao.findMcTime(13);
            // A passing check on the local table-13 record selects the local source (loadType 0)
            // for the first page; otherwise the server is queried.
            boolean of = Utils.checkBenDiBiao(db_benDi13);
            if (db_benDi13 != null&&!TextUtil.isEmpty(db_benDi13.getUptimetc())) {
                maxtc = db_benDi13.getUptimetc();
            }
            if (of) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            Db_BenDi db_benDi4 = db_xsOrderDao.findMcTime(4);
            // Records whether the local product table (4) passes the same check; nothing else in
            // this class reads chanpinflag.
            chanpinflag = Utils.checkBenDiBiao(db_benDi4);
        });
    }
    private void getDataByBase(int page) {
        currentPage = page;
        // The second argument is 0 here and 1 in getHttpBack; the local query gets culous as its
        // column list, while the remote one sends the columns separately.
        String sql = SqlUtils.GetBdOrderBySrcType(src, 0,0, ftype, kwStr, culous, mores, page,0);
        query = new SimpleSQLiteQuery(sql);
        ArrayList<E_Modle> arrayList = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        List<E_Modle> them = setDataToList(arrayList);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Only the first page refreshes the title text; later pages leave it unchanged.
            if(page==0){
                setSumTxt();
            }
            vb.refrelayout.finishRefresh();
            // currentPage is set again on the UI thread, right before adapterInit reads it.
            currentPage = page;
            listThem = them;
            adapterInit();
        });
    }
    private void getHttpBack(int page) {
        currentPage = page;
        String sql = SqlUtils.GetBdOrderBySrcType(src, 1,0, ftype, kwStr, "", mores, page,0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        // Asks the server for up to 300 rows; the table-13 id also tells GetWhereByData which
        // table and DAO to use.
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtc);
        params.put("columnStr", "id_dj as str1, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2, num_dj as str2");
        params.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List listc) {
                if (flag) {
                    if (list != null) {
                        ArrayList<E_Modle> arrayList = (ArrayList<E_Modle>) listc;
                        List<E_Modle> them = setDataToList(arrayList);
                        loadType = 1;
                        // The title is set only for an unfiltered first page, whereas
                        // getDataByBase sets it for any first page.
                        if(page==0&& TextUtil.isEmpty(kwStr)){
                            setSumTxt();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            currentPage = page;
                            listThem = them;
                            adapterInit();
                        });
                    }
                } else {
                    // With no server success, the same page is loaded from the local database, and
                    // later pages then stay local.
                    loadType = 0;
                    getDataByBase(page);
                }
            }
            @Override
            public void ErroResult(String erroInfo) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String stateFalseInfo) {
                showFalseView(stateFalseInfo, dialog);
            }
        });
    }

    private void adapterInit() {
        // Page 0 replaces the list and later pages append. Example: page 0 with 15 rows gives 15
        // rows and loadMoreComplete; page 1 with 7 rows gives 22 rows and loadMoreEnd.
        if (currentPage == 0) {
            list.clear();
        }
     if(listThem.size()!=0){
        list.addAll(listThem);
     }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // A page shorter than 15 rows is treated as the last one, so load-more is switched
            // off.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();//把状态改成全部加载完毕
            } else {
                adapter.loadMoreComplete();
            }
        }
        // nextPage is always one past the page just shown; onLoads requests it.
        nextPage = currentPage + 1;
    }

    /**
     * 点击搜索按钮后
     */
    public void getSearchHttp() {
        // Toggles the search bar; closing it clears both keywords and reloads page 0 from the
        // server with no filter.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号");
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
        if (vb.searchview.search == view) {
            // Drops any pending debounced search so it cannot overwrite this explicit server
            // search afterwards.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }else if (vb.text5==view){

        }
    }
    /**
     *--------------------输入关键字一0.3秒搜索--------
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x15) {
                AppThreadManager.get().start(() -> {
                    kwStr = kwStr2;
                    loadType=0;
                    getDataByBase(0);
                });
            }
        }
    };

    @Override
    public void searchEditLinisting(String kwStrc) {
        // Each new text restarts the 300 ms timer, so only a pause in typing fires a search;
        // unchanged text schedules nothing.
        if (!kwStr2.equals(kwStrc)) {
            kwStr2 = kwStrc;
            if (handler.hasMessages(0x15)) {
                handler.removeMessages(0x15);
            }
            Message message = handler.obtainMessage();
            message.what = 0x15;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr2 = kwStrc;
        }
    }
    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
    }
    @Override
    public void lazyLoadData() {

    }
    private class Adapter extends BaseQuickAdapter<E_Modle, BaseViewHolder> {
        private String src;
        public void setSrc(String src) {
            this.src = src;
        }
        public Adapter(List<E_Modle> data) {
            super(R.layout.adapter_twomore, data);
        }
        @Override//填充item内控件
        protected void convert(BaseViewHolder viewHolder, E_Modle item) {
            // setGone with false hides the image area; the sales text converts count2 through the
            // product's count and units.
            viewHolder.setGone(R.id.imgLayout,false)
            .setText(R.id.text1, "单号:" +item.getStr2())
                    .setText(R.id.text2, "销量:" + Utils.daxiaodanwei3(item.getCount2(), db_product.getCount(), db_product.getUnit1(), db_product.getUnit4(), 1))
                    .setText(R.id.text4, "金额:" + item.getAllmoney1str() + "元");
        }
    }

    /**
     * oncalls is a comma-separated id list; the limit equals the number of ids, so at most one row
     * per id is requested.
     */
    private void getproductByPids(String oncalls,ArrayList<Eproductxl> listc){
        String[] arrs = TextUtil.strToArray(oncalls,",");
        String sql = "where comid = "+comid+" and id in ("+oncalls+") limit "+arrs.length;
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", "0");
        params.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List listc) {
                if (flag) {
                    if (listc != null) {
                        seDataToListByIds(listc);
                    }
                } else {
                    // When the server gives no success, the same products are read from the local
                    // table by id.
                    List<Db_Product> list = db_xsOrderDao.findProductByIds(TextUtil.strToList(oncalls));
                    seDataToListByIds(list);
                }
            }
            // Inside this helper, list is the product list parameter, while listc is the enclosing
            // method's Eproductxl list. Each product is attached to the first entry whose str1
            // equals its id.
            private void seDataToListByIds(List<Db_Product> list) {
                for (int i = 0; i < list.size(); i++) {
                    Db_Product db_product = list.get(i);
                    for (int j = 0; j < listc.size(); j++) {
                        Eproductxl eproductxl = listc.get(j);
                        if (eproductxl.getE_modle().getStr1().equals(""+db_product.getId())) {
                            eproductxl.setDb_product(db_product);
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(() -> {
                    // Rebinds the fragment's list, which the product-list parameter shadows here,
                    // on the UI thread.
                    adapter.setNewData(PatchOrderByBd.this.list);
                });
            }
            @Override
            public void ErroResult(String erroInfo) {
               showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String stateFalseInfo) {
                showFalseView(stateFalseInfo, dialog);
            }
        });
    }
//时间搜索
    public  void setNewTime(String startD,String endD){
        startdate = startD;
        enddate = endD;
        // Only the five-element mores built in initData has date slots at indexes 3 and 4; any
        // other layout keeps its values and is still reloaded.
        if (mores != null && mores.length > 4) {
            mores[3] = startdate;
            mores[4] = enddate;
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }
    public  void setNewTimes(String startD,String endD){
        startdate = startD;
        enddate = endD;
        // Replaces the arguments with a three-element layout of comid, start and end, with no
        // customer or id parts.
        mores = new String[]{comid, startdate, enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }
//添加数据到临时列表
    private List<E_Modle> setDataToList(ArrayList<E_Modle> arrayList) {
        // Returns a new list holding the same elements in the same order, so the fetched list and
        // listThem are separate objects.
        Set<String> stringSet = new HashSet<>();
            ArrayList<E_Modle> list1 = new ArrayList<>();
            list1.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                E_Modle newmodle = arrayList.get(i);
                list1.add(newmodle);
            }
        return list1;
    }
    /**
     *标题文字：客户“所在月”或“时间段”产品品名规格的销售订单表
     */
    private void setSumTxt(){
        // Assumes both dates have at least two dash-separated parts; the first two form the
        // year-month key that is compared.
        String[] starts = startdate.split("-");
        String[] endts = enddate.split("-");
        String txt = starts[0] + "-" + starts[1];
        String ymstr = txt;
        // A matching start and end prefix gives a single-month title; otherwise the title shows
        // the range in the form 自 start prefix 到 end prefix.
        if (txt.equals(endts[0] + "-" + endts[1])) {
            txt = db_keHu.getCustomername() + txt + "销售" + db_product.getName() + "的订单";
        } else {
            ymstr = "自" + starts[0] + "-" + starts[1] + "到" + endts[0] + "-" + endts[1];
            txt = db_keHu.getCustomername() + ymstr + "销售" + db_product.getName() + "的订单";
        }
        final String txtc = txt;
        // Posted to the UI thread because getHttpBack calls this method from its network callback.
        mContext.runOnUiThread(() -> {
            vb.text2.setText(txtc);
        });
    }
}
