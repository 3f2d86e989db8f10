/*
 * Lists the customers found in order data for one product and one user within a date range, with
 * each customer's total quantity and money. initData reads the arguments and builds the aggregate
 * columns and the `mores` filter values. A worker thread then checks local table 13 and loads from
 * the local database (getDataByBase) or from the server (getHttpBack). Both paths pass rows to
 * setDataToList, which pairs each row with a customer record; adapterInit then merges the page
 * into `list` on the UI thread. Product-name search turns typed text into a product-id list held
 * in `kwStr`, and tapping a row opens ActivityTimeByXszj.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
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
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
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
import com.pelreren.pelreren.utils.DateUtil;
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

//某员工销售某产品的客户列表
public class PatchKhXlByYidAndPid extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {

    /**
     * Holds only the latest page built by setDataToList; adapterInit appends it to `list`.
     */
    private List<Eproductxl> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter; it is cleared when page 0 loads and grows by one page per
     * load-more.
     */
    private List<Eproductxl> list = new ArrayList<>();
    private Adapter adapter;
    private Dialog dialog;
    private int currentPage = 0;//点的哪一页
    /**
     * Set to currentPage + 1 at the end of adapterInit and read by onLoads.
     */
    private int nextPage = 0;//下一页
    private int currentPos = 0;
    private int sort = 0;
    /**
     * Set to 1 after a successful server page and back to 0 when the server fails or a keyword
     * search finds products; onLoads uses it to choose the source of the next page.
     */
    private int loadType = 0;//0是查本地数据库
    private String src = "";
    /**
     * Only set when src is "khcpxlbypid"; otherwise null is passed to the SQL builder.
     */
    private String culous;
    private SimpleSQLiteQuery query;
    private String count1 = "";
    private String allmoney1 = "";
    /**
     * Holds the comma-joined product ids that match the typed text, not the text itself; the typed
     * text lives in kwStr2.
     */
    private String kwStr = "";
    private String kwStr2 = "";
    /**
     * Filter values in this order: company id, start date, end date, product id, user id;
     * setNewTime overwrites indexes 1 and 2.
     */
    private String[] mores;
    /**
     * Upload time of local table 13, or "0" if none is recorded; it is sent with every server
     * request for orders.
     */
    private String maxtc = "0";
    private String startdate = "";
    private String enddate = "";
    private String ids = "";
    private String ftype = "";
    private String mtype = "";
    private String lids = "";
    private String ztype = "";
    private Edialog edialog;
    private Entity_WuLiuOrder entity_wuLiuOrder1;

    private Db_Product db_product;
    private Db_User db_user;
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    /**
     * When true, pull-to-refresh only stops the refresh animation and loads nothing.
     */
    private boolean flag = false;
    private boolean xseflag = false;
    /**
     * Result of the freshness check on local table 4; while false, setDataToList asks the server
     * for the customers of every page.
     */
    private boolean chanpinflag = false;
    @Override
    public void initView() {

    }

    @Override
    public void lazyLoadData() {

    }
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads page 0 from the server, whatever loadType is.
        if(flag){
            vb.refrelayout.finishRefresh();
        }else{
            getHttpBack(0);
        }
    }
    @Override
    public void onItems(int pos) {
        // Only rows whose customer is already resolved respond to a tap; rows still waiting for
        // getKehuByUids do nothing.
        Db_KeHu db_keHu = list.get(pos).getDb_keHu();
        if(db_keHu!=null){
            String edTime = enddate;
            String[] edsz = edTime.split("-");
            String[] edsz2 = startdate.split("-");
            String pos1 = "";
            // For a single-month range, pos1 is the index i (0 to 13) whose
            // DateUtil.getMonthTimeByCount(i - 12) has the same first two fields as the end date,
            // e.g. i = 11 when the call for offset -1 matches; with no match pos1 stays "". A
            // multi-month range uses "13".
            if(edsz[0].equals(edsz2[0]) && edsz[1].equals(edsz2[1])){
                for(int i=0;i<14;i++){
                    Bundle bundle = new Bundle();
                    String monthTimeByCount = DateUtil.getMonthTimeByCount(i-12);
                    String[] sz = monthTimeByCount.split("-");
                    if(edsz[0].equals(sz[0]) && edsz[1].equals(sz[1])){
                        pos1 = i+"";
                        break;
                    }
                }
            }else{
                pos1 = "13";
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("src", "odcpxlbypid");
            map.put("ids", db_product.getId() + "");
            map.put("pos", pos1 + "");
            map.put("data", db_product);
            map.put("data2", db_keHu);
            // Both dates are cut to their first two dash-separated fields before they are passed
            // on.
            String[] sts = startdate.split("-");
            String[] eds = enddate.split("-");
            String st = sts[0] + "-"+sts[1];
            String ed = eds[0] + "-"+eds[1];
            map.put("startdate", st);
            map.put("enddate", ed);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, map);


        }
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
    }

    @Override
    public void onItemChilds(int pos, View view) {
        currentPos = pos;
    }

    @Override
    public void onLoads() {
        // While entity_wuLiuOrder1 is set, load-more ends at once; otherwise the next page is
        // fetched on a worker thread.
        if(entity_wuLiuOrder1==null){
            AppThreadManager.get().start(() -> {
                int size = list.size();
                // An empty list means no first page has loaded, so no next page is requested.
                if (size == 0) {
                } else {
                    if(loadType == 0){
                        getDataByBase(nextPage);
                    }else{
                        getHttpBack(nextPage);
                    }

                }
            });
        }else{

            adapter.loadMoreEnd();
        }

    }


    @Override
    public void initClick() {
        // Both views route to onClick, which acts only on the search button; text changes reach
        // searchEditLinisting through SearchTextWacher.
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb. searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));
    }

    @Override
    public void initData() {
        Bundle bundle =getArguments();
        if(bundle!=null){
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype = bundle.getString("ftype");
            // Empty optional values become "" so later split and equals calls on the dates work on
            // strings.
            mtype = TextUtil.isEmpty(bundle.getString("mtype"))?"":bundle.getString("mtype");
            startdate = TextUtil.isEmpty(bundle.getString("startdate"))?"":bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate"))?"":bundle.getString("enddate");
        }

        // Only this source sets the columns, product, user and mores; any other source leaves them
        // null.
        if(src.equals("khcpxlbypid")) {
            vb.layout1.setVisibility(View.VISIBLE);
            // Groups rows per customer: money is the sum of c1*p1 through c8*p8 and quantity the
            // sum of c1 through c8.
            culous = "customerid as str1, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2";
            db_product = (Db_Product) bundle.getSerializable("data");
            db_user = (Db_User) bundle.getSerializable("data2");
            mores = new String[]{comid,  startdate,enddate,db_product.getId()+"",db_user.getUserid()+""};

            // Builds the unit label, e.g. unit3 "A", count 12, unit1 "B" and unit4 "C" give
            // "Ax12B/C".
            String unit = db_product.getUnit3()+"x"+ db_product.getCount()+db_product.getUnit1() +"/"+  db_product.getUnit4();
            vb.text1.setText(unit);
            vb.text1.setVisibility(View.VISIBLE);
        }

        LogUtil.e("src====="+src);
        LogUtil.e("ftype====="+ftype);
        // Whichever loader finishes the page dismisses this dialog.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // When the record for table 13 passes Utils.checkBenDiBiao, the first page comes from
            // the local database; otherwise it comes from the server.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(13);
            boolean b = Utils.checkBenDiBiao(db_benDi);
            if(db_benDi!=null &&!TextUtil.isEmpty(db_benDi.getUptimetc())){
                maxtc = db_benDi.getUptimetc();
            }
            if (b) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            //检查产品是否更新
            chanpinflag = Utils.checkBenDiBiao(db_xsOrderDao.findMcTime(4));

        });
    }

    /**
     * Runs the query on the calling thread; it is called from worker threads in initData, onLoads
     * and the search handler, and from getHttpBack's failure path.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        // Mode 0 makes SqlUtils build the full local query from src, ftype, the product-id filter,
        // the aggregate columns, mores and the page.
        String sql = SqlUtils.GetBdOrderBySrcType(src, 0, 0, ftype, kwStr, culous, mores,page, 0);
        query = new SimpleSQLiteQuery(sql);
        ArrayList<E_Modle> modles = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        setDataToList(modles);

        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Only page 0 refreshes the summary line; later pages keep it.
            if(page==0){
                //设置显示销量和人数
                setSumTxt();
            }
            vb.refrelayout.finishRefresh();
            // adapterInit reads listThem, which setDataToList filled just before.
            adapterInit();
        });
    }

    private void getHttpBack(int page) {
        currentPage = page;
        // Mode 1 with no columns produces the filter text, which is sent as whereStr; the
        // aggregate columns go separately in columnStr.
        String sql = SqlUtils.GetBdOrderBySrcType(src, 1, 0, ftype, kwStr, "", mores, page, 0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        // Table 13 is the same id used for the local freshness check in initData, and maxtc is
        // that table's upload time.
        params.put("tableid", "13");
        params.put("maxtc", maxtc);
        params.put("columnStr", " customerid as str1, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, sum(c1+c2+c3+c4+c5+c6+c7+c8) as count2");
        params.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTrue, List list1) {
                // On failure the same page is read from the local database, so paging continues in
                // local mode.
                if (isTrue) {
                    //请求成功，用返回的数据刷新
                    if (list != null) {
                        ArrayList<E_Modle> modles = (ArrayList<E_Modle>) list1;
                        setDataToList(modles);
                        loadType = 1;
                        //第一页且没有搜索条件时才更新汇总
                        if(page==0 && TextUtil.isEmpty(kwStr)){
                            //设置显示销量和人数
                            setSumTxt();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    //更新失败，直接获取本地数据
                    loadType = 0;
                    getDataByBase(page);
                }
            }
            @Override
            public void ErroResult(String erro) {
                // Errors only show the error view; currentPage has already changed, but list is
                // left as it was.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String warn) {
                showFalseView(warn, dialog);
            }
        });
    }

    private void adapterInit() {
        // Page 0 replaces the list; later pages append to it.
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else{
            // A page of fewer than 15 rows is taken as the last, e.g. 14 rows end load-more and 15
            // allow another request.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }

        nextPage = currentPage + 1;
    }

    private class Adapter extends BaseQuickAdapter<Eproductxl, BaseViewHolder> {
        private String src;
        public void setSrc(String src) {
            this.src = src;
        }
        public Adapter(List<Eproductxl> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Eproductxl eproduct) {
            // Only rows with a resolved customer are filled in; quantity and money come from the
            // aggregate row.
            Db_KeHu db_keHu = eproduct.getDb_keHu();
            E_Modle e_modle = eproduct.getE_modle();
            if(db_keHu!=null){
                // Formats count2 with the product's pack count and units 1 and 4 through
                // Utils.daxiaodanwei2.
                String count = Utils.daxiaodanwei2(e_modle.getCount2(),db_product.getCount(),db_product.getUnit1(),db_product.getUnit4(),1);
                GlideUtil.loadRoundImage(mContext, db_keHu.getHeadimg(), (ImageView) helper.getView(R.id.img));
                helper.setText(R.id.text1, db_keHu.getCustomername())
                        .setText(R.id.text2, "销量:" + count)
                        .setText(R.id.text3, "")
                        .setText(R.id.text4, "金额:" + e_modle.getAllmoney1str() + "元");
            }
        }
    }
/*
显示或隐藏产品搜索框
 */
    public void getSearchHttp() {
        // The first tap opens the search box; the second closes it, clears both keywords and
        // reloads page 0 from the server.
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
        if (vb.searchview.search == v) {
            // Drops any pending debounced search so it cannot run after this one.
            handler.removeCallbacksAndMessages(null);
            //这里直接检索产品名称,在Db_product中取id,再在这里根据产品id进行检索
            String sql = "select group_concat(DISTINCT id) as str1 from Db_Product where name like ?";
            // Substring match on product name; group_concat gives the distinct matching ids as one
            // comma-joined string, e.g. "3,7", which becomes the filter in kwStr.
            E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, new Object[]{"%" + kwStr2 + "%"}));
            // With no product matching a typed keyword, the list shows none.
            if(!TextUtil.isEmpty(e_modle.getStr1())){
                kwStr = e_modle.getStr1();
            }else{
                kwStr = "";
                if (!TextUtil.isEmpty(kwStr2)) {
                    list.clear();
                    adapter.setNewData(list);
                    adapter.setEmptyView(R.layout.emptyview);
                    return;
                }
            }
            // A search from the button always reloads page 0 from the server.
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String kw) {
        // Any change of the keyword starts a search, debounced by 300 ms.
        if (!kwStr2.equals(kw)) {
            kwStr2 = kw;
            // Removing the pending message means only the last change within 300 ms starts a
            // search.
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr2 = kw;
        }
    }
    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                // The product lookup runs on a worker thread.
                AppThreadManager.get().start(() -> {
                    String sql = "select group_concat(DISTINCT id) as str1 from Db_Product where name like ?";
                    E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, new Object[]{"%" + kwStr2 + "%"}));
                    // Empty text clears the filter and reloads from the server; matching products
                    // switch to local mode from page 0; no match shows the empty view.
                    if (TextUtil.isEmpty(kwStr2)) {
                        kwStr = "";
                        getHttpBack(0);
                    } else if(!TextUtil.isEmpty(e_modle.getStr1())){
                        kwStr = e_modle.getStr1();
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
            }
        }
    };
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }

    private void setDataToList(ArrayList<E_Modle> modles1) {
        //这里先装载数据
        listThem.clear();
        // A set so that each customer id is requested only once; ids are added whether or not the
        // customer is found locally.
        Set<String> ids = new HashSet<>();
        ArrayList<Eproductxl> eproductxls  = new ArrayList<>();
        eproductxls.clear();
        boolean isContainBendi = false;//本地是否缺少客户
        for(int i=0;i<modles1.size();i++){
            Eproductxl eproductxl = new Eproductxl();
            E_Modle e_modle = modles1.get(i);
            eproductxl.setE_modle(e_modle);
            String customerid = e_modle.getStr1();
            // str1 is the grouped customer id and must parse as an integer.
            Db_KeHu db_keHu = db_xsOrderDao.findKeHuById(Integer.parseInt(customerid));
            if(db_keHu!=null){
               ids.add(customerid);
                eproductxl.setDb_keHu(db_keHu);
            }else{
                ids.add(customerid);
                isContainBendi = true;
            }
            listThem.add(eproductxl);
            eproductxls.add(eproductxl);
        }

        //如果产品表没有更新，或本地缺少这些客户，请求网络获取客户
        if(!chanpinflag || isContainBendi == true){
            String str = String.join(",",ids);
            if(!TextUtil.isEmpty(str)) {
                // eproductxls holds the same objects as listThem, so customers filled in later
                // show up in the rows of list.
                getKehuByUids(str,eproductxls);
            }
        }
    }
    //根据多个ids 获取多个客户
    private void getKehuByUids(String uidStr,ArrayList<Eproductxl> listc) {
        String[] uids = TextUtil.strToArray(uidStr, ",");
        // The limit equals the id count, e.g. "5,9" gives "limit 2".
        String whereStr = "where comid = " + comid + " and id in ("+uidStr+") limit "+uids.length;
        RequestParams pas = new RequestParams();
        pas.put("userid", userid);
        pas.put("username", username);
        pas.put("comid", comid);
        pas.put("dcount", "300");
        pas.put("tableid", "3");
        pas.put("maxtc", "0");
        pas.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(pas,3,db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTure, List list) {
                // If the server request fails, the same ids are read from the local Db_KeHu table.
                if(isTure){
                    //网络请求
                    if (list != null) {
                        seDataToListByIds(list);
                    }
                }else{
                    //获取本地
                    String sql = "select * from Db_KeHu where id in ("+uidStr+")";
                    List<Db_KeHu> kehus = db_xsOrderDao.getKehuBySql(new SimpleSQLiteQuery(sql));
                    seDataToListByIds(kehus);
                }

            }

            // Gives each customer to the first row whose str1 equals its customerid, then redraws
            // the whole list on the UI thread.
            private void seDataToListByIds(List<Db_KeHu> list) {
                for(int i=0;i<list.size();i++){
                    Db_KeHu kehu = list.get(i);
                    for(int j=0;j<listc.size();j++){
                        Eproductxl eproductxl = listc.get(j);
                        if(eproductxl.getE_modle().getStr1().equals(kehu.getCustomerid().toString())){
                            eproductxl.setDb_keHu(kehu);
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(() -> {
                    adapter.setNewData(PatchKhXlByYidAndPid.this.list);
                });
            }

            @Override
            public void ErroResult(String erro) {
                // Errors only show the error view; rows without a customer stay blank.
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String warn) {
                showFalseView(warn, dialog);
            }
        });
    }

    /**
     * The dates in mores are updated here so the query uses the new range.
     */
    public void setNewTime(String startdate,String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        // mores is null when src is not "khcpxlbypid"; then only the date fields change before the
        // reload.
        if (mores != null) {
            mores[1] = startdate;
            mores[2] = enddate;
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Reloads page 0 from the server with the new range.
        getHttpBack(0);
    }
    public void setNewTimes(String startdate,String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        // Replaces mores with only the company id and the two dates.
        mores = new String[]{comid,  this.startdate, this.enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    private void setSumTxt() {
        String edTime = enddate;
        String[] edsz = edTime.split("-");
        String[] edsz2 = startdate.split("-");

        //判断如果只有一个月，那么只显示这个月
        String sumTxt = "";
        // When the start and end dates share their first two fields, the text shows that single
        // month; otherwise it shows the range from start to end.
        if(edsz[0].equals(edsz2[0]) && edsz[1].equals(edsz2[1])){
            sumTxt = edsz2[0]+"-"+edsz2[1];
            if(edsz[0].equals(edsz2[0]) && edsz[1].equals(edsz2[1])){
                sumTxt = db_user.getUsername()+sumTxt+"销售"+db_product.getName()+"的客户";
            }
        }else{
            //处理选择的时间
            sumTxt = db_user.getUsername()+"自"+edsz2[0]+"-"+edsz2[1]+"到"+edsz[0]+"-"+edsz[1]+"销售"+db_product.getName()+"的客户";
        }
        String sumTxt2 = sumTxt;
        // The text is set on the UI thread because callers run on worker threads or in server
        // callbacks.
        mContext.runOnUiThread(() -> {
            vb.text2.setText(sumTxt2);
        });
    }

}
