/*
 * Shows, for one product and one sales user over a date range, a paged list of customers with
 * their summed sale and gift quantities and amounts, and each customer's gift rate and gift
 * discount. Rows come from the local database through SQL built by SqlUtils when local table 13 is
 * usable, and otherwise from the server through GetWhereByData, which falls back to the local
 * query when a request fails. Each page is wrapped into Eproductxl rows in setDataToList, and each
 * row then gets its customer record from the local customer table or from a server request on
 * table 3. Typing in the search box turns a customer name into a comma-joined list of customer ids
 * after a 300 ms debounce. The sort dialog, pull-to-refresh and date changes reload page 0 from
 * the server.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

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
import java.util.Set;

public class PatchKhByZs extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting,View.OnClickListener {
    /**
     * Rows of the most recent page only; setDataToList rebuilds it, and adapterInit appends it to
     * list.
     */
    private List<Eproductxl> listThem = new ArrayList<>();
    /**
     * Backing list shared with the adapter; it is cleared when a page-0 result arrives and grows
     * as later pages load.
     */
    private List<Eproductxl> list = new ArrayList<>();
    private Adapter adapter;
    /**
     * Set at the start of every fetch; after the result is shown, adapterInit sets nextPage to
     * currentPage + 1 for onLoads.
     */
    private int currentPage = 0;  //当前页码
    private int nextPage = 0;  //下一页
    private int currentPos = 0;
    private int sort = 0;
    /**
     * onLoads uses this to pick the source for the next page; a successful server result sets it
     * to 1, and a server fallback or a local search result sets it to 0.
     */
    private int loadType = 0;  //0请求本地，1请求服务端
    private SimpleSQLiteQuery query;
    private Db_User db_user;
    private Db_Product db_product;

    /**
     * kwStr2 holds the text as typed, while kwStr holds the matching customer ids that SqlUtils
     * receives as its keyword; maxtc and maxtc2 carry the local tables' update markers to the
     * server.
     */
    private String src = "",allmoney1="",allmoney2="";
    private String kwStr = "",kwStr2="", maxtc="0",maxtc2 ="0",startdate = "",enddate ="";
    private String ids = "";
    private String ftype="";
    private String mtype="";
    private String lids = "";
    private String ztype = "";
    /**
     * Query arguments in the order company id, start date, end date, product id, user id; they are
     * built in initData and rebuilt whenever the dates change.
     */
    private String[] mores;
    private String culous;
    private Dialog dialog;
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    private Edialog edialog;
    private Dialog_List_Tag dialog_list_tag;
    /**
     * Labels are paired by index with sortsArray codes; for example, picking the third label
     * returns id "2", so sort becomes 2.
     */
    private String[] moreArray = {"按赠货率排降序", "按赠货数量排降序", "按赠货金额排降序", "按销售数量排降序", "按销售金额排降序"};
    private int[] sortsArray = { 1, 0, 2, 3 ,4};
    /**
     * kehuflag is true when the local customer table is usable; setDataToList then looks up
     * customers locally before asking the server.
     */
    private boolean flag = false,xseflag = false,kehuflag = false;

    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        vb.text5.setText("排序");
        setingRecyclView(1, vb.refrelayout, vb.recy);   //设置样式
        // The adapter gets the same list instance, so clearing or appending to list and calling
        // setNewData refreshes the visible rows.
        adapter = new PatchKhByZs.Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0, whatever loadType is; getHttpBack
        // falls back to local data itself.
        getHttpBack(0);
    }

    @Override
    public void onItems(int position) {
        // The cast requires the host activity to be ActivityTimeByXszj.
        String pos = ((ActivityTimeByXszj) getActivity()).getPosFragment();
        Db_KeHu db_keHu = list.get(position).getDb_keHu();
                // Rows whose customer has not been resolved yet ignore taps; otherwise the same
                // screen opens again with src odcpzsbypid, this product, user and date range, and
                // the tapped customer.
                if(db_keHu!=null){
                    HashMap<String, Object> maps = new HashMap<>();
                    maps.put("src", "odcpzsbypid");
                    maps.put("data", db_product);
                    maps.put("data2", db_keHu);
                    maps.put("data3", db_user);
                    maps.put("pos", pos);
                    maps.put("startdate", startdate);  //开始时间
                    maps.put("enddate", enddate);  //结束时间

                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class,maps);
                }
    }

    @Override
    public void onLongItems(int position) {
        this.currentPos = position;

    }

    @Override
    public void onItemChilds(int position, View childView) {
        this.currentPos = position;
        switch (childView.getId()) {

        }
    }

    @Override
    public void onLoads() {
        // Runs off the main thread because getDataByBase queries the database synchronously;
        // nothing is loaded while the list is still empty.
        AppThreadManager.get().start(() -> {
                if (list.size() == 0) {
                    return;
                }
                if (loadType == 0) {
                    getDataByBase(nextPage);
                }else {
                    getHttpBack(nextPage);
                }
        });
    }
    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick); //点击搜索
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this)); //搜索框输入监听
        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String position, String txt) {

                // position is the id string that onClick built from sortsArray, so parsing it
                // gives the sort code.
                PatchKhByZs.this.sort = Integer.parseInt(position);
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getHttpBack(0);
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();   //接收传递过来的值
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype = bundle.getString("ftype");
            db_product= (Db_Product) bundle.getSerializable("data");
            db_user= (Db_User) bundle.getSerializable("data2");
            // mtype and both dates become "" when missing or empty, so later string building never
            // sees null for them.
            mtype = TextUtil.isEmpty(bundle.getString("mtype")) ? "" :  bundle.getString("mtype");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" :  bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" :  bundle.getString("enddate");
            }
        // The aggregate columns sum quantities and amounts per customer: count1 and allmoney1 use
        // columns 1, 3 and 4, and allmoney2 is count1 priced at price_changjia. allmoney3 uses
        // columns 6 and 8, while count2 and allmoney4 use columns 2, 5, 6, 7 and 8. The customer
        // id is returned as str1.
        if(src.equals("khcpzsbypid")){
            vb.layout1.setVisibility(View.VISIBLE);
            mores = new String[]{comid,startdate,enddate,db_product.getId().toString(),db_user.getUserid().toString()};
            culous = "sum(c1*p1+c3*p3+c4*p4) as allmoney1, sum(c1+c3+c4) as count1, sum((c1+c3+c4)*price_changjia) as allmoney2,"
                    + " sum(c6*p6+c8*p8) as allmoney3 ,sum((c2+c5+c6+c7+c8)*price_changjia) as allmoney4, sum(c2+c5+c6+c7+c8) as count2,customerid as str1";
        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        // The loading dialog is dismissed by getDataByBase, or by a successful server result.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // The status of table 13 decides between a local and a server first load; its update
            // marker becomes maxtc for server requests.
            Db_BenDi db_BenDi = db_xsOrderDao.findMcTime(13);
            boolean flag_t = Utils.checkBenDiBiao(db_BenDi); //本地表可用时读本地，否则请求服务端
            if ((db_BenDi != null) && !TextUtil.isEmpty(db_BenDi.getUptimetc())) {
                maxtc= db_BenDi.getUptimetc();
            }
            if (flag_t) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }

            // The status of table 3 decides kehuflag, and its update marker becomes maxtc2, which
            // getKehuByUids sends.
            Db_BenDi db_BenDi2 = db_xsOrderDao.findMcTime(3);   //客户表本地状态
            kehuflag = Utils.checkBenDiBiao(db_BenDi2);
            if ((db_BenDi2 != null) && !TextUtil.isEmpty(db_BenDi2.getUptimetc())) {
                maxtc2= db_BenDi2.getUptimetc();
            }
        });
    }


    /**
     * 从数据库获取数据
     */
    private void getDataByBase(int page){
        // Runs the database query on the calling thread, so callers must be off the main thread;
        // only the view updates are posted to the UI.
        currentPage = page;
        // Type 0 builds a full local SQL statement that includes the aggregate columns in culous.
        String sqlStrDb = SqlUtils.GetBdOrderBySrcType(src, 0,0,ftype,kwStr,culous,mores,currentPage,sort);
        query = new SimpleSQLiteQuery(sqlStrDb);
        ArrayList<E_Modle> lista = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        setDataToList(lista);
        mContext.runOnUiThread(()-> {
            DialogFactory.dialogDismiss(mContext, dialog);
            //首页且无搜索时显示产品及销售经理信息
            if ( page == 0 && TextUtil.isEmpty(kwStr)) {
                setSumTxt();
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }
    /**
     * 从服务器获取数据
     */
    private void getHttpBack(int page) {
        currentPage = page;
        // Type 1 builds only the where clause; the aggregate columns go separately as columnStr,
        // with up to 300 rows requested from table 13.
        String whereStr = SqlUtils.GetBdOrderBySrcType(src, 1,0, ftype,kwStr,"",mores,page,sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc",maxtc);
        params.put("columnStr",culous);   //查询使用
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isOK, List datelist) {
                // A result with isOK false is not an error: the same page is read from the local
                // database instead, and loadType is switched back to 0.
                if (isOK) {
                    if(list!=null) {
                        ArrayList<E_Modle> listd = (ArrayList<E_Modle>) datelist;
                        setDataToList(listd);
                        loadType = 1;
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                }else {
                    loadType = 0;
                    getDataByBase(page);
                }
            }
            /**
             * 返回错误代码
             */
            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }
            /**
             * 返回错误状态代码
             */
            @Override
            public void StateFalseResult(String state) {
                showFalseView(state, dialog);
            }
        });
    }
    /***
     * 列表适配器加载完毕
     */
    private void adapterInit() {
        // Page 0 replaces the list, and later pages append to it; for example, a 20-row page 0
        // followed by a 20-row page 1 gives 40 rows.
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview); //显示没有数据状态图
        } else {
            // A page with fewer than 15 rows is treated as the last one and stops load-more; 15 or
            // more rows keep load-more enabled.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    /**
     * Toggles the search bar; closing it also clears both keywords and reloads page 0 from the
     * server without a filter.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入客户名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            // 隐藏键盘
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = kwStr2 = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }
    @Override
    public void onClick(View v) {
        // Cancels any pending debounced search, so the current text is searched right away.
        if (vb.searchview.search == v) { //查询
            handler.removeCallbacksAndMessages(null);
            //客户名称转客户id
            String s = "select group_concat(DISTINCT customerid) as str1 from Db_Kehu where customername like ?";
            // Uses a parameterised LIKE on the local customer table to turn the typed name into a
            // comma-joined list of customer ids.
            E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(s, new Object[]{"%" + kwStr2 + "%"}));
            if (!TextUtil.isEmpty(e_modle.getStr1())) {
                kwStr = e_modle.getStr1();
            }else {
                kwStr = "";
                // Non-empty text with no matching customer shows an empty list without sending a
                // request; empty text clears the filter and reloads.
                if (!TextUtil.isEmpty(kwStr2)) {
                    list.clear();
                    adapter.setNewData(list);
                    adapter.setEmptyView(R.layout.emptyview);
                    return;
                }
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }else if (vb.text5 == v) { // 排序
            // The options are rebuilt on each tap so that only the current sort code is checked
            // and marked "√".
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId(sortsArray[i]+"");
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

    /**
     * 搜索实时监听
     * @param searchStr
     */
    @Override
    public void searchEditLinisting(String searchStr) {
        // Debounces typing: each changed text replaces any pending message 21 with a new one
        // delayed by 300 ms, and unchanged text schedules nothing.
        if(!kwStr2.equals(searchStr)){
            //新值与原值不同，延迟查询
            kwStr2 = searchStr;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        }else {
            kwStr2 = searchStr;
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * delayed searches are delivered there and then moved to a background thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                   AppThreadManager.get().start(() -> {
                    //客户名称转客户id
                    String s = "select group_concat(DISTINCT customerid) as str1 from Db_Kehu where customername like ?";
                    E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(s, new Object[]{"%" + kwStr2 + "%"}));
                    // Empty text reloads the unfiltered list from the server, matched ids load
                    // page 0 from the local database, and no match empties the list on the UI
                    // thread.
                    if (TextUtil.isEmpty(kwStr2)) {
                        kwStr = "";
                        getHttpBack(0);
                    } else if (!TextUtil.isEmpty(e_modle.getStr1())) {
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

    /*************************************************************************************************************/

    /***  从原始数据，加入到，客户列表中
     * @param listy
     */
    private void setDataToList(ArrayList<E_Modle> listy) {
        // Each E_Modle from the page becomes one row; str1 holds the customer id, which is parsed
        // as an int for the local lookup.
        listThem.clear();
        // A set collapses duplicate customer ids, so the remote lookup asks for each id once.
        Set<String> ids = new HashSet<>();
        ArrayList<Eproductxl> listc = new ArrayList<>();
        listc.clear();
        boolean needquanURL = false;
        for (int j = 0; j < listy.size(); j++) {
            Eproductxl eproductxl = new Eproductxl( );
            E_Modle e_modle = listy.get(j);
            eproductxl.setE_modle(e_modle);
            String id = e_modle.getStr1();  // 客户id
            if(kehuflag){
                Db_KeHu user = db_xsOrderDao.findKeHuById(Integer.parseInt(id));
                if (user != null) {
                    ids.add(id);
                    eproductxl.setDb_keHu(user);
                } else {
                    ids.add(id);
                    needquanURL = true;
                }
            }else {
                ids.add(id);
            }
            listThem.add(eproductxl);
            listc.add(eproductxl);
        }
        // Customers are fetched remotely when the local customer table is unusable or any id was
        // missing from it; for example, the ids 5 and 9 give "5,9".
        if(!kehuflag || needquanURL == true){
            //如果本地没有表/或自己封装对象时没找到，获取网络数据
            String pids= String.join(",", ids);
            if(!TextUtil.isEmpty(pids)){
                getKehuByUids(pids,listc);
            }
        }
    }
    /*
     *  用id获取用户信息
     */
    private void getKehuByUids(String ids,ArrayList<Eproductxl> listc) {  //获取客户资料
        String[] iss = TextUtil.strToArray(ids, ",");
        // The row limit equals the number of ids requested, and the request goes to table 3.
        String whereStr = "where comid = " + comid + " and id in (" + ids + ") limit " + iss.length;
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc2);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isOK, List datelist) {
                if (isOK) {
                    if(datelist!=null) {
                        List<Db_KeHu> listd = datelist;
                        seDataToListByIds(listd);
                    }
                }else {
                    // When the server returns isOK false, the same ids are read from the local
                    // customer table instead.
                    String sqlStr = "select * from Db_KeHu where id in (" + ids + ")";
                    List<Db_KeHu> list_kehu = db_xsOrderDao.getKehuBySql(new SimpleSQLiteQuery(sqlStr));
                    seDataToListByIds(list_kehu);

                }
            }
            // Attaches each returned customer to the first row with the same customer id string,
            // then resubmits list so those rows are drawn with customer data.
            private void seDataToListByIds(List<Db_KeHu> listd) {
                for (int i = 0; i < listd.size(); i++) {  //对原始数据数据，加入客户信息
                    Db_KeHu user = listd.get(i);
                    for (int j = 0; j < listc.size(); j++) {
                        Eproductxl eproductxl = listc.get(j);
                        if (eproductxl.getE_modle().getStr1().equals(user.getCustomerid().toString())) { //客户id一致
                            eproductxl.setDb_keHu(user);
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(() -> {
                    adapter.setNewData(list);
                });
            }
            /**
             * 返回错误代码
             */
            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }
            /**
             * 返回错误状态代码
             */
            @Override
            public void StateFalseResult(String state) {
                showFalseView(state, dialog);
            }
        });
    }
    private class Adapter extends BaseQuickAdapter<Eproductxl, BaseViewHolder> {
        private String src;
        public void setSrc(String src) {
            this.src = src;
        }
        public Adapter(List<Eproductxl> list) {
            super(R.layout.adapter_product_zengsong, list);
        }
        @Override
        protected void convert(BaseViewHolder helper, Eproductxl bean) {
            Db_KeHu db_keHu = bean.getDb_keHu();
            E_Modle e_modle = bean.getE_modle();

            // Rows without a customer record are not filled in.
            if(db_keHu != null){
                String headimg = db_keHu.getHeadimg();
                Glide.with(mContext)
                        .load(headimg).error( R.mipmap.img_head)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((ImageView) helper.getView(R.id.headimg));

                helper.setText(R.id.text1, db_keHu.getCustomername())
                        .setText(R.id.text2,db_keHu.getMobile())
                        .setText(R.id.text5, "厂价:" +e_modle.getAllmoney2str() + "元")
                        .setText(R.id.text6, "开单价:" + e_modle.getAllmoney1str() + "元")
                        .setText(R.id.text7, "数量:" + e_modle.getCount1()+ db_product.getUnit1())
                        .setText(R.id.text7, "数量:" + e_modle.getCount1()+ db_product.getUnit1())
                        .setText(R.id.text8,"赠货厂价:" + e_modle.getAllmoney4str() + "元")
                        .setText(R.id.text9, "赠货开单价:" + e_modle.getAllmoney3str() + "元")
                        .setText(R.id.text10, "数量:" + e_modle.getCount2()+ db_product.getUnit1())
                        .addOnClickListener(R.id.topLayout);

                // A zero factory-price sale total shows an infinite gift rate and a 100% discount
                // instead of dividing by zero.
                if(e_modle.getAllmoney2().doubleValue() == 0){
                    helper.setText(R.id.text3, "0赠1" + "(赠货率∞)")
                            .setText(R.id.text4, "赠货折扣:" + "100%");
                } else {
                    // zprice is the gift factory value as a percentage of the sold factory value,
                    // and zdk is the gift share of sold plus gift value. For example, allmoney4 =
                    // 20 and allmoney2 = 100 give zprice 20, which displays as "5赠1(赠货率20%)". zdk
                    // = 2000/120 ≈ 16.7, which displays as a discount of about 16.7%.
                    double zprice  = e_modle.getAllmoney4()*100 / e_modle.getAllmoney2(); //赠货厂价占比
                    double zdk = zprice*100 / (100 + zprice);  //赠货折扣
                    if(zprice == 0){
                        helper.setText(R.id.text3, "赠货率0%");
                    }else {
                        helper.setText(R.id.text3, Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(100  / zprice, 1) + "") + "赠1" + "(赠货率"
                                + Utils.getPoint2Num(Utils.formatComma0BigDecimal(zprice) + "") + "%)");
                    }
                    helper.setText(R.id.text4, "赠货折扣:" + Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(zdk, 1) + "") + "%");

                }
            }
        }
    }

    /**
     * Rebuilds the query arguments for the new date range and reloads page 0 from the server;
     * db_product and db_user must already be set from the arguments.
     */
    public void setNewTime(String st,String et) {
        startdate = st;
        enddate = et;
        mores = new String[]{comid,this.startdate,this.enddate,db_product.getId().toString(),db_user.getUserid().toString()};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }
    /**
     * Does the same as setNewTime: it rebuilds the query arguments for the new dates and reloads
     * page 0 from the server.
     */
    public void setNewTimes(String st,String et) {
        startdate = st;
        enddate = et;
        mores = new String[]{comid,this.startdate,this.enddate,db_product.getId().toString(),db_user.getUserid().toString()};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /***
     * 显示产品及销售经理信息
     */
    private void setSumTxt( ) {
        // Posted to the UI thread so it can be called from any thread; it also reveals the sort
        // button.
        mContext.runOnUiThread(() -> {
            vb.text2.setText("产品:"+db_product.getName()+"\n"+"销售经理:"+db_user.getUsername());
            vb.text3.setText("规格:"+db_product.getUnit3() +"x" +db_product.getCount() +db_product.getUnit1() + "/"+db_product.getUnit4()+"\n"+"电话:"+db_user.getMobile());
            vb.text3.setVisibility(View.VISIBLE);
            vb.text5.setVisibility(View.VISIBLE);
        });
    }

}
