/*
 * Shows a paged list of order records from the order table with table id 7. The list is filtered
 * by the arguments `src`, `ftype`, `ids` and a date range, and can be narrowed by a search
 * keyword. `initData` picks the source: local SQL through `db_xsOrderDao` when the local table
 * record is current, otherwise the server, and a failed server call falls back to local. Each
 * fetched page is wrapped by `setDataToList` into `listThem`, then merged into `list` by
 * `adapterInit` on the UI thread. On a fresh unfiltered first page, totals are computed and drawn
 * in the header by `setSumTxt`. Each row shows amounts derived from its own fields and a nested
 * list of linked orders that open `ActivityKjSee`.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_OrderBindData;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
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
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The fragment is both the click listener for the search button and the search-text callback
 * target, so typing and tapping share `kwStr` and the same reload path.
 */
public class PatchOrderBySrcFtype extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {

    /**
     * Holds only the most recently fetched page; `setDataToList` replaces it and `adapterInit`
     * appends it to `list`.
     */
    private List<Entity_XiaoShouOrder> listThem =new ArrayList<>();
    /**
     * The same list instance is handed to the adapter in `initRecyclerView`, so it is cleared and
     * appended in place rather than reassigned.
     */
    private List<Entity_XiaoShouOrder> list=new ArrayList<>();
    /**
     * Page index of the request in flight; `adapterInit` clears `list` when it is 0 and derives
     * `nextPage` from it.
     */
    private int currentPage=0;
    private int nextPage=0;
    private int currentPos=0;
    private int sort=0;
    /**
     * Data source for paging and debounced search: 0 reads local SQL, 1 calls the server. A
     * successful server page sets 1 and a failed one resets it to 0.
     */
    private int loadType=0;
    private int dialogtype=0;
    private int showtype=0;
    private int comment_index=0;
    private int dialogcurrentPos=0;
    private Adapter adapter;
    private SimpleSQLiteQuery query;
    private EditText changeEditPop;
    private Dialog_List_Tag dialog_list_tag;
    private PopupWindow popupWindow;
    private String stateint="";
    /**
     * Selects the query, the total columns, the row layout branch and the header text; it is
     * compared by string equality throughout.
     */
    private String src ="";
    private String ywyid ="";
    /**
     * The totals `count1`, `allmoney1` and `allmoney2` are kept as strings as returned by the sum
     * queries. `allmoney2` is filled only for the settled/all variants and otherwise stays at "0".
     */
    private String count1 ="";
    private String allmoney1 ="";
    private String allmoney2 ="0";
    /**
     * Search keyword passed to every query; a non-empty value also stops totals from being
     * recomputed.
     */
    private String kwStr ="";
    /**
     * Upload-time marker taken from the local table record in `initData` and sent with every
     * server request; it stays "0" when the record has none.
     */
    private String maxtc ="0";
    private String maxtckcbd ="0";
    private String maxtcyh ="0";
    private String detail_linghuo ="";
    private String startdate = "";
    private String enddate = "";
    private String dialogtype3 = "";
    private String ids = "";
    private String ftype = "";
    private String ltype = "";//需要从哪个类型表查询
    private String lids = "";//需要查询的订单id
    private String noids = "";
    private String type2="";
    private String churukustate = "";
    private String isdsyd = "";
    /**
     * Order group: "0" sales, "1" purchase/logistics, "12" pickup. It comes from the `src` mapping
     * in `initData`, or straight from the arguments when `src` is "xsorderbyids", and it drives
     * both row binding and `setOrderByIds`.
     */
    private String ztype = "";
    private String logisticsid = "";
    private String takephone = "";
    private String takeuser = "";
    private String address ="";
    private String areadao = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * When non-null, `onLoads` ends load-more immediately instead of fetching another page.
     */
    private Entity_WuLiuOrder entity_wuLiuOrder1;//关联物流单
    private Dialog dialog;
    private Edialog edialog;
    /**
     * When true, pull-to-refresh only stops the refresh animation and reloads nothing.
     */
    private boolean flag=false;
    private boolean xseflag=false;
    private boolean yonghuflag=false;


    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2,vb.refrelayout,vb.recy);
        // The adapter is built over `list` before `initData` runs, so `initData` can call
        // `adapter.setSrc` on it.
        setingAdapter(adapter=new Adapter(list),5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh always asks the server for page 0, whatever `loadType` is; local data is
     * used only if that request reports failure.
     */
    @Override
    public void onRefreshs() {
        if(flag){
            vb.refrelayout.finishRefresh();
        }else{
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int currentPos) {

    }

    @Override
    public void onLongItems(int currentPos) {
        // Only records the position; a long press on a top-level row triggers no action here.
        this.currentPos=currentPos;
    }

    @Override
    public void onItemChilds(int currentPos, View view) {
        this.currentPos=currentPos;
        // Only the `text5` button of a row reacts. `convert` registers it as a child click, and
        // the branch below opens a detail screen for that row's order id.
        if(view.getId()==R.id.text5){
        // Sales-group sources, including "xsorderbyids" whatever its `ztype`, open the sales
        // detail screen with src "xsee" and state "1001".
        if(src.equals("xsorderbyids")||src.equals("kjysbykehu")||src.equals("allkjysbykehu")||src.equals("kjysbykehuyjs")){//销售
            HashMap<String,String> map =new HashMap<>();
            map.put("src","xsee");
            map.put("ids",list.get(currentPos).getGeenDao_order()
            .getId()+"");
            map.put("state","1001");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
        }else if(src.equals("ygwlinfo")||src.equals("kjyhflcj")||src.equals("yhwlziti")||src.equals("allzthk")||src.equals("zthkyjs")||src.equals("allkjyhflcj")||src.equals("kjyhflcjyjs")){//返利采购
            HashMap<String,String> map =new HashMap<>();
            map.put("src","kjyhflcjbyorder");
            map.put("ids",list.get(currentPos).getGeenDao_order()
                    .getId()+"");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);
        }
        }
    }


    /**
     * Runs the next-page fetch on a worker thread and from the same source that served the
     * previous page. The `list.size()!=0` check keeps load-more from firing before a first page
     * exists, and `nextPage` comes from the last `adapterInit`.
     */
    @Override
    public void onLoads() {
        if(entity_wuLiuOrder1==null){
        AppThreadManager.get().start(() -> {
            if(list.size()!=0){
                if(loadType==0){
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
        // Both the search button and the header `text5` go to `onClick`, which only acts on the
        // search button. The text watcher forwards edits to `searchEditLinisting` for debounced
        // searching.
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        (vb.searchview.searchEdit).addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
        src = bundle.getString("src");
        ids = bundle.getString("ids");
        ftype = bundle.getString("ftype");
        // Missing or empty dates become "" so the SQL helpers always receive non-null strings.
        startdate = TextUtil.isEmpty(bundle.getString("startdate"))?"":bundle.getString("startdate");
        enddate = TextUtil.isEmpty(bundle.getString("enddate"))?"":bundle.getString("enddate");
        }
        // Sources other than "xsorderbyids" show the totals header and map `src` to a group, e.g.
        // "allzthk" gives `ztype` "12". A `src` outside the listed names leaves `ztype` as "".
        if(!src.equals("xsorderbyids")){
            vb.layout1.setVisibility(View.VISIBLE);
            if(src.equals("kjysbykehu")||src.equals("allkjysbykehu")||src.equals("kjysbykehuyjs")){//材料订单
                ztype ="0";
            }else if(src.equals("ygwlinfo")||src.equals("kjyhflcj")||src.equals("allkjyhflcj")||src.equals("kjyhflcjyjs")){//材料物流信息
                ztype ="1";
            }else if(src.equals("yhwlziti")||src.equals("allzthk")||src.equals("zthkyjs")){//自提
                ztype ="12";
            }
        }else{
            // For linked-order mode the group and the originating order come from the arguments.
            // `ltype` and `lids` are later used by `AdapterIn` to highlight the entry this screen
            // was opened from.
            ltype = bundle.getString("ltype");//需要从哪个类型表查询
            lids = bundle.getString("lids");//需要查询的订单id
            ztype = bundle.getString("ztype");
        }
        LogUtil.e("src====="+src);
        LogUtil.e("ftype====="+ftype);
        // Must run before any row binds, because the adapter's own `src` starts null and `convert`
        // calls `equals` on it.
        adapter.setSrc(src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // The local table record for table 7 decides freshness. When `Utils.checkBenDiBiao`
            // says it is current, the first page comes from local SQL; otherwise it comes from the
            // server.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
            boolean isReGet = Utils.checkBenDiBiao(db_benDi);
            if(db_benDi!=null){
                if(!TextUtil.isEmpty(db_benDi.getUptimetc())){
                    maxtc=db_benDi.getUptimetc();
                }
            }
            if(isReGet){//最新
                loadType=0;
                getDataByBase(0);
            }else{
                loadType=1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Runs on a worker thread (from `AppThreadManager`, `onLoads`, the debounce handler, or the
     * server-failure fallback), so it queries the DAO directly and posts UI work with
     * `runOnUiThread`.
     */
    private void getDataByBase(int i) {//通过本地数据库查
        currentPage=i;
        String sql= SqlUtils.GetXsOrderBySrcTypeIds(src,ftype,ids,kwStr,i,startdate,enddate);
        query = new SimpleSQLiteQuery(sql);
        List<Db_XsOrder> db_xsOrderList = db_xsOrderDao.getXsOrderBySql(query);//查询本地数据库
        // Totals are recomputed only for an unfiltered first page. Later pages and keyword
        // searches keep the previous `count1`/`allmoney1`, and linked-order mode has no header.
        if(i==0&&TextUtil.isEmpty(kwStr)&&!src.equals("xsorderbyids")){//表示重新刷新,没有搜索值,
            String sql1=SqlUtils.GetSumByXsOrderBySrcFtypeIds(src,ftype,ids,startdate,enddate);
            SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(sql1);
            E_Modle e_modle = db_xsOrderDao.getModleBySql1(query1);
            if(e_modle!=null){
                count1 =e_modle.getCount1();
                allmoney1 =e_modle.getAllmoney1str();
                // Only the "all" and settled variants have a separate settled sum; the others
                // leave `allmoney2` unchanged.
                if(src.equals("allkjysbykehu")||src.equals("kjysbykehuyjs")||src.equals("kjyhflcjyjs")||src.equals("allkjyhflcj")){
                    allmoney2 =e_modle.getAllmoney2str();
                }
            }
        }
        // `listThem` must be filled before the UI runnable runs `adapterInit`, which reads it.
        setDataToList((ArrayList<Db_XsOrder>) db_xsOrderList);//适配数据
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext,dialog);
            // On page 0 the header is redrawn from the stored totals, even when a keyword search
            // skipped recomputing them.
            if(i==0){
                setSumTxt(count1,allmoney1);
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Builds a server-side where-clause from the same filters as the local query and requests
     * table 7 with `dcount` 300, passing `maxtc`. The callback either shows the page or falls back
     * to the local query for the same page index.
     */
    private void getHttpBack(int i) {//通过服务器获取
        currentPage=i;
        String whereStr =SqlUtils.GetXsOrderWhereBySrcTypeIds(src,ftype,comid,ids,kwStr,i,startdate,enddate);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid",userid);
        requestParams.put("username",username);
        requestParams.put("comid",comid);
        requestParams.put("dcount","300");
        requestParams.put("tableid","7");
        requestParams.put("maxtc",maxtc);
        requestParams.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 7, db_xsOrderDao,new HttpBackLinisting() {
            @Override
            public void ErroResult(String msg) {
                // Transport errors and server-reported failures are both handed to base-class
                // views with the loading dialog; no local fallback happens on these paths.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }

            @Override
            public void resultToList(boolean success, List resultList) {
                if(success){//访问成功
                    if(list!=null){
                        ArrayList<Db_XsOrder> db_xsOrderList = (ArrayList<Db_XsOrder>) resultList;
                        setDataToList(db_xsOrderList);//适配数据
                        // Once a server page succeeds, later `onLoads` calls and debounced
                        // searches also use the server.
                        loadType=1;
                        // Same condition as in `getDataByBase`: only an unfiltered first page asks
                        // the server for new totals.
                        if(i==0&&TextUtil.isEmpty(kwStr)&&!src.equals("xsorderbyids")){//表示重新刷新,没有搜索值,
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                }else{//访问失败,改查本地数据库
                    // A failed response switches the fragment to local mode and serves the same
                    // page index from local SQL.
                    loadType = 0;
                    getDataByBase(i);
                }
            }
        });
    }

    /**
     * Asks the server for aggregate columns over the same filters without paging, and falls back
     * to a local sum query on failure. The chosen columns depend on `src`; five groups are listed,
     * and any other `src` sends an empty column string.
     */
    private void getCountBySql() {
        String whereStr = SqlUtils.GetSumByXsOrderWhereByFtypeIds(src,ftype,comid,ids, startdate, enddate);
        String columnStr ="";
        // The sales formula sums per-row unsettled amounts. For allmoney 100, agencyprice 10,
        // money_tifu 5, money_chengdan0 2 and money_receipted 20, the row adds 100-10-5+2-20 = 67
        // to `allmoney1`.
        if(src.equals("kjysbykehu")){
             columnStr = "count(*) as count1,sum(allmoney-agencyprice-money_tifu+money_chengdan0-money_receipted) as allmoney1";
        }else if(src.equals("allkjysbykehu")||src.equals("kjysbykehuyjs")){
             columnStr = "count(*) as count1,sum(allmoney-agencyprice-payprice-money_tifu+money_chengdan0) as allmoney1,sum(money_receipted) as allmoney2";
        }else if(src.equals("yhwlziti")||src.equals("allzthk")||src.equals("zthkyjs")){
             columnStr = "count(*) as count1,sum(money_fanli+money_chajia-money_chengdan2-money_paid) as allmoney1";
        }else if(src.equals("ygwlinfo")||src.equals("kjyhflcj")){
             columnStr = "count(*) as count1,sum(money_fanli+money_chajia-money_chengdan2-money_paid) as allmoney1";
        }else if(src.equals("allkjyhflcj")||src.equals("kjyhflcjyjs")){
             columnStr = "count(*) as count1,sum(money_fanli+money_chajia-money_chengdan2) as allmoney1,sum(money_paid) as allmoney2";
        }
        RequestParams requestParams =new RequestParams();
        requestParams.put("userid",userid);
        requestParams.put("username",username);
        requestParams.put("comid",comid);
        requestParams.put("dcount","300");
        requestParams.put("tableid","7");
        requestParams.put("maxtc",maxtc);
        requestParams.put("whereStr",whereStr);
        requestParams.put("columnStr",columnStr);
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                // Inside this callback `flag` and `list` are the callback parameters and shadow
                // the fields of the same names; the fields are not touched here.
                if(flag){
                    if (list!=null) {
                        ArrayList<E_Modle> e_modleArrayList = (ArrayList<E_Modle>) list;
                        // Only the first aggregate row is used; an empty result shows zero
                        // documents and zero amount.
                        if(e_modleArrayList!=null&&e_modleArrayList.size()>0){
                            allmoney1 =e_modleArrayList.get(0).getAllmoney1str();
                            if(src.equals("allkjysbykehu")||src.equals("kjyhflcjyjs")||src.equals("kjysbykehuyjs")||src.equals("allkjyhflcj")){
                                allmoney2 =e_modleArrayList.get(0).getAllmoney2str();
                            }
                            count1 =e_modleArrayList.get(0).getCount1();
                            setSumTxt(count1,allmoney1);
                        }else{
                            setSumTxt("0","0");
                        }
                    }
                }else{
                    // On server failure the totals are recomputed from the local table with the
                    // same filters that `getDataByBase` uses.
                    String sql1=SqlUtils.GetSumByXsOrderBySrcFtypeIds(src,ftype,ids,startdate,enddate);
                    SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(sql1);
                    List<E_Modle> e_modleList =db_xsOrderDao.getXsOrderModleBySql(query1);
                    if (e_modleList.size()!=0) {
                        allmoney1 =e_modleList.get(0).getAllmoney1str();
                        if(src.equals("allkjysbykehu")||src.equals("kjysbykehuyjs")||src.equals("allkjyhflcj")||src.equals("kjyhflcjyjs")){
                            allmoney2 =e_modleList.get(0).getAllmoney2str();
                        }
                        count1 =e_modleList.get(0).getCount1();
                        setSumTxt(count1,allmoney1);
                    }else{
                        setSumTxt("0","0");
                    }
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    /**
     * Must run on the UI thread. A page-0 result replaces the list and later pages append to it. A
     * page with fewer than 15 items marks the end of loading: 14 items calls `loadMoreEnd`, while
     * 15 calls `loadMoreComplete` and allows another `onLoads`.
     */
    private void adapterInit(){
        if(currentPage==0){
            list.clear();
        }
        if(listThem.size()!=0){
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        // An empty list shows the empty layout, and load-more is not finished in that case.
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else if(listThem.size()<15){
            adapter.loadMoreEnd();
        }else{
            adapter.loadMoreComplete();
        }
        // Set after every page, so the next `onLoads` requests the following page from whichever
        // source served this one.
        nextPage =currentPage+1;
    }

    public void getSearchHttp(){
        // The first call opens the search bar and keyboard. The next call closes it, clears the
        // keyword, and reloads page 0 from the server so the unfiltered list and totals return.
        if(vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入单号");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else{
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog =DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }


    @Override
    public void onClick(View view) {
        if(vb.searchview.search==(view)){//搜索
            // Cancels any pending debounced search so an explicit search does not trigger a second
            // reload 300 ms later.
            handler.removeCallbacksAndMessages(null);
            kwStr =vb.searchview.searchEdit.getText().toString();
            dialog =DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            // The explicit search always queries the server; local data is used only if the server
            // reports failure.
            getHttpBack(0);
        }
    }

    @Override
    public void lazyLoadData() {

    }


    /**
     * Created on the UI thread at field initialisation, so its messages are handled on the main
     * looper. Message 21 is the debounced search, which reloads page 0 on a worker thread from the
     * current source.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==21){
                AppThreadManager.get().start(() -> {
                    if(loadType==0){
                        getDataByBase(0);
                    }else{
                        getHttpBack(0);
                    }
                });
            }
        }
    };

    @Override
    public void searchEditLinisting(String s) {
        // A reload is scheduled only when the text actually differs from the current keyword. For
        // example, after `onClick` has stored the same text, a repeated watcher callback schedules
        // nothing.
        if(!kwStr.equals(s)){
            kwStr=s;
            // Debounces typing: typing "A" and then "AB" within 300 ms removes the first message,
            // so only one reload runs, with "AB".
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what=21;
            handler.sendMessageDelayed(message,300);
        }else{
            kwStr=s;
        }
    }


    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }

    /**
     * Wraps each database row in a display entity. An empty input leaves `listThem` empty, which
     * `adapterInit` treats as the end of the data.
     */
    private void setDataToList(ArrayList<Db_XsOrder> orderList) {//适配数据
        new HashSet<>();
        ArrayList<Entity_XiaoShouOrder> entityList = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            Entity_XiaoShouOrder order = new Entity_XiaoShouOrder();
            order.setGeenDao_order(orderList.get(i));
            entityList.add(order);
        }
        listThem = entityList;
    }

    /**
     * Binds one order row. It keeps its own copy of `src`, set once from `initData`, and uses the
     * fragment's `ztype` for linked-order mode.
     */
    private class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {
        private String src;
        public void setSrc(String src){
            this.src=src;
        }

        public Adapter(List<Entity_XiaoShouOrder> orderList) {
            super(R.layout.adapteorderbysrcftype, orderList);

        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_XiaoShouOrder item) {
            Db_XsOrder db_xsOrder =item.getGeenDao_order();
            // The send date is split but the result is not used; only the fields below drive the
            // row.
            db_xsOrder.getSenddate().split(" ");
            // `text5` is registered as a child-click view so taps reach the fragment's
            // `onItemChilds`.
            helper.setText(R.id.text1,"单号:"+db_xsOrder.getNum()).addOnClickListener(R.id.text5);
            // A receipt status is shown only for orders with a collect-on-delivery amount above 0.
            // Because rows are recycled, every branch sets `text2` explicitly, to a status or to
            // "".
            if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getAgencyprice()))>0){//代收货款
                // Receipt type "0" or "2" shows the red not-yet-signed text, except that state "8"
                // shows nothing; type "3" shows the returned text.
                if(!TextUtil.isEmpty(db_xsOrder.getReceipt_type())&&(db_xsOrder.getReceipt_type().equals("0")||db_xsOrder.getReceipt_type().equals("2"))){//未签收
                    ((TextView)helper.getView(R.id.text2)).setGravity(Gravity.LEFT);
                    if(db_xsOrder.getStateint().equals("8")){
                        helper.setText(R.id.text2,"");
                    }else{
                     helper.setText(R.id.text2,"尚未签收").setTextColor(R.id.text2,mContext.getColor(R.color.red));
                    }
                }else if(!TextUtil.isEmpty(db_xsOrder.getReceipt_type())&&db_xsOrder.getReceipt_type().equals("3")){//已退回
                    ((TextView)helper.getView(R.id.text2)).setGravity(Gravity.LEFT);
                    helper.setText(R.id.text2,"已退货").setTextColor(R.id.text2,mContext.getColor(R.color.red));
                }else {
                    helper.setText(R.id.text2, "");
                }
            }else{
                helper.setText(R.id.text2,"");
            }
            // Each row holds a nested list of linked orders. A new layout manager is set on every
            // bind, and the divider is added only when none exists, so recycled rows do not stack
            // dividers.
            RecyclerView child_recy =helper.getView(R.id.recy);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            child_recy.setLayoutManager(manager);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            ItemDecorationLast decorationLast = new ItemDecorationLast(mContext,LinearLayoutManager.VERTICAL);
            decorationLast.setDrawable(ContextCompat.getDrawable(mContext,R.drawable.table_v_divider));
            if(child_recy.getItemDecorationCount()==0){
                child_recy.addItemDecoration(decorationLast);
            }
            // Sales receivable is allmoney - agencyprice - money_tifu + money_chengdan0, and the
            // unsettled part subtracts money_receipted. For 100, 10, 5, 2 and 20 this shows 87
            // receivable and 67 unsettled.
            if(src.equals("kjysbykehu")||src.equals("allkjysbykehu")||src.equals("kjysbykehuyjs")){//材料订单
              double money =Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getAllmoney()))-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getAgencyprice()))-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_tifu()))+Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_chengdan0()));
              double nojs_money =money-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_receipted()));
            helper.setText(R.id.text3,"应收:"+ Utils.getStringByFolat(money+"")+"元").setText(R.id.text4,"");
            // Settlement is judged on the formatted text equal to "0". A settled row gets the
            // `btn_text` background and hides `text6`; otherwise `text6` shows the unsettled
            // amount.
            if((Utils.getStringByFolat(nojs_money+"")).equals("0")){
                helper.setBackgroundRes(R.id.text5,R.drawable.btn_text).setGone(R.id.text6,false);
            }else{
                helper.setBackgroundRes(R.id.text5,R.drawable.btn_txt).setGone(R.id.text6,true).setText(R.id.text6,"未结算:"+Utils.getStringByFolat(nojs_money+"")+"元");
            }
            // A positive receipted amount shows a credit note. A negative one shows a debit note
            // with the amount multiplied by -1, so -30 is printed as 30.
            if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_receipted()))>0){//结算后贷款
                helper.setGone(R.id.text4,true).setText(R.id.text4,"贷"+db_xsOrder.getName()+"应收减少"+Utils.getStringByFolat(db_xsOrder.getMoney_receipted())+"元");
            }else if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_receipted()))<0){//结算后贷款
                helper.setGone(R.id.text4,true).setText(R.id.text4,"借"+db_xsOrder.getName()+"应付减少"+"" + Utils.mul(db_xsOrder.getMoney_receipted(),"-1")+"元");
            } else{
                helper.setGone(R.id.text4,false);
            }
            // Sales rows list linked orders of bind-data type 1; a tap opens the linked order
            // through `setOrderByIds`.
            ArrayList<E_OrderBindData> data =item.showByBindDataType(1);
            AdapterIn adapterIn = new AdapterIn(data);
            child_recy.setAdapter(adapterIn);
            adapterIn.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    setOrderByIds(position,data,db_xsOrder);
                }
            });
            }else if(src.equals("ygwlinfo")||src.equals("kjyhflcj")||src.equals("allkjyhflcj")||src.equals("kjyhflcjyjs")){//材料物流信息(采购)
                // Purchase rebate difference is money_fanli + money_chajia - money_chengdan2, and
                // unsettled subtracts money_paid. For 50, 10 and 5 with 20 paid, this shows 55 and
                // 35.
                double money =Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_fanli()))+Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_chajia()))-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_chengdan2()));
                double nojs_money =money-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_paid()));
                helper.setText(R.id.text3,"返利差价:"+ Utils.getStringByFolat(money+"")+"元");
                if((Utils.getStringByFolat(nojs_money+"")).equals("0")){
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_text).setGone(R.id.text6,false);
                }else{
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_txt).setGone(R.id.text6,true).setText(R.id.text6,"未结算:"+Utils.getStringByFolat(nojs_money+"")+"元");
                }
                // A positive paid amount shows a debit note against the supplier name; a negative
                // one shows a credit note.
                if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_paid()))>0){//结算后
                    helper.setGone(R.id.text4,true).setText(R.id.text4,"借"+db_xsOrder.getYname()+"应付减少"+Utils.getStringByFolat(db_xsOrder.getMoney_paid())+"元");
                }else if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_paid()))<0){//结算后
                    helper.setGone(R.id.text4,true).setText(R.id.text4,"贷"+db_xsOrder.getYname()+"应收减少"+Utils.getStringByFolat(db_xsOrder.getMoney_paid())+"元");
                } else{
                    helper.setGone(R.id.text4,false);
                }
                // Purchase rows list linked orders of bind-data type 2.
                ArrayList<E_OrderBindData> data =item.showByBindDataType(2);
                AdapterIn adapterIn = new AdapterIn(data);
                child_recy.setAdapter(adapterIn);
                adapterIn.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        setOrderByIds(position,data,db_xsOrder);
                    }
                });
            }else if(src.equals("yhwlziti")||src.equals("allzthk")||src.equals("zthkyjs")){//自提订单
                helper.setText(R.id.text3,"自提货款应收:"+ Utils.getStringByFolat(db_xsOrder.getPayprice())+"元");
                // The pickup receivable is `payprice` itself; the unsettled part is payprice -
                // money_used_zitifu, e.g. 40 - 15 = 25.
                double nojs_money = Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getPayprice()))-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_used_zitifu()));
                if((Utils.getStringByFolat(nojs_money+"")).equals("0")){
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_text).setGone(R.id.text6,false);
                }else{
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_txt).setGone(R.id.text6,true).setText(R.id.text6,"未结算:"+Utils.getStringByFolat(nojs_money+"")+"元");
                }
                // The settled note appears whenever the formatted used amount is not "0", whether
                // it is positive or negative.
                if(!(Utils.getStringByFolat(TextUtil.nullToFloat(db_xsOrder.getMoney_used_zitifu()))).equals("0")){//结算后
                    helper.setGone(R.id.text4,true).setText(R.id.text4,"贷"+db_xsOrder.getYname()+"自提应收减少"+Utils.getStringByFolat(TextUtil.nullToFloat(db_xsOrder.getMoney_used_zitifu()))+"元");
                }else{
                    helper.setGone(R.id.text4,false);
                }
                // Pickup rows list linked orders of bind-data type 6.
                ArrayList<E_OrderBindData> data =item.showByBindDataType(6);
                AdapterIn adapterIn = new AdapterIn(data);
                child_recy.setAdapter(adapterIn);
                adapterIn.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        setOrderByIds(position,data,db_xsOrder);
                    }
                });
            }else if(src.equals("xsorderbyids")){//订单关联了
                if(ztype.equals("0")){//销售(货)
                  double money =Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getAllmoney()))-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getAgencyprice()))-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_tifu()))+Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_chengdan0()));
                  double nojs_money =money-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_receipted()));
                helper.setText(R.id.text3,"应收:"+ Utils.getStringByFolat(money+"")+"元").setText(R.id.text4,"");
                if((Utils.getStringByFolat(nojs_money+"")).equals("0")){
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_text).setGone(R.id.text6,false);
                }else{
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_txt).setGone(R.id.text6,true).setText(R.id.text6,"未结算:"+Utils.getStringByFolat(nojs_money+"")+"元");
                }
                if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_receipted()))>0){//结算后贷款
                    helper.setGone(R.id.text4,true).setText(R.id.text4,"贷"+db_xsOrder.getName()+"应收减少"+Utils.getStringByFolat(db_xsOrder.getMoney_receipted())+"元");
            }else if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_receipted()))<0){//结算后贷款
                    helper.setGone(R.id.text4,true).setText(R.id.text4,"借"+db_xsOrder.getName()+"应付减少"+"" + Utils.mul(db_xsOrder.getMoney_receipted(),"-1")+"元");
                } else{
                    helper.setGone(R.id.text4,false);
                }
                ArrayList<E_OrderBindData> data =item.showByBindDataType(1);
                AdapterIn adapterIn = new AdapterIn(data);
                child_recy.setAdapter(adapterIn);
                // In linked-order mode the nested entries react to a long press instead of a tap.
                // Returning true consumes the press.
                adapterIn.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        setOrderByIds(position,data,db_xsOrder);
                        return true;
                    }
                });
                }else if(ztype.equals("1")){//采购(货)
                double money =Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_fanli()))+Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_chajia()))-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_chengdan2()));
                double nojs_money =money-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_paid()));
                helper.setText(R.id.text3,"返利差价:"+ Utils.getStringByFolat(money+"")+"元");
                if((Utils.getStringByFolat(nojs_money+"")).equals("0")){
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_text).setGone(R.id.text6,false);
                }else{
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_txt).setGone(R.id.text6,true).setText(R.id.text6,"未结算:"+Utils.getStringByFolat(nojs_money+"")+"元");
                }
                if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_paid()))>0){//结算后
                    helper.setGone(R.id.text4,true).setText(R.id.text4,"借"+db_xsOrder.getYname()+"应付减少"+Utils.getStringByFolat(db_xsOrder.getMoney_paid())+"元");
                }else if(Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_paid()))<0){//结算后
                    helper.setGone(R.id.text4,true).setText(R.id.text4,"贷"+db_xsOrder.getYname()+"应收减少"+Utils.getStringByFolat(db_xsOrder.getMoney_paid())+"元");
                } else{
                    helper.setGone(R.id.text4,false);
                }
                ArrayList<E_OrderBindData> data =item.showByBindDataType(2);
                AdapterIn adapterIn = new AdapterIn(data);
                child_recy.setAdapter(adapterIn);
                adapterIn.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        setOrderByIds(position,data,db_xsOrder);
                        return true;
                    }
                });
               }else if(ztype.equals("12")){//自提(货)
                helper.setText(R.id.text3,"自提货款应收:"+ Utils.getStringByFolat(db_xsOrder.getPayprice())+"元");
                double nojs_money =Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getPayprice()))-Double.parseDouble(TextUtil.nullToFloat(db_xsOrder.getMoney_used_zitifu()));
                if((Utils.getStringByFolat(nojs_money+"")).equals("0")){
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_text).setGone(R.id.text6,false);
                }else{
                    helper.setBackgroundRes(R.id.text5,R.drawable.btn_txt).setGone(R.id.text6,true).setText(R.id.text6,"未结算:"+Utils.getStringByFolat(nojs_money+"")+"元");
                }
                if(!(Utils.getStringByFolat(TextUtil.nullToFloat(db_xsOrder.getMoney_used_zitifu()))).equals("0")){//结算后
                    helper.setGone(R.id.text4,true).setText(R.id.text4,"贷"+db_xsOrder.getYname()+"自提应收减少"+Utils.getStringByFolat(TextUtil.nullToFloat(db_xsOrder.getMoney_used_zitifu()))+"元");
                }else{
                    helper.setGone(R.id.text4,false);
                }
                ArrayList<E_OrderBindData> data =item.showByBindDataType(6);
                AdapterIn adapterIn = new AdapterIn(data);
                child_recy.setAdapter(adapterIn);
                adapterIn.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        setOrderByIds(position,data,db_xsOrder);
                        return true;
                    }
                });
               }
            }
        }

        /**
         * Builds extras for `ActivityKjSee`: `ids` is the linked entry's id and `lids` is this
         * row's order id, with `mtype`, `ltype` and `title` chosen from the linked type and the
         * fragment's `ztype`.
         */
        private void setOrderByIds(int position,ArrayList<E_OrderBindData> data, Db_XsOrder db_xsOrder) {
            HashMap<String,String> map = new HashMap<>();
            map.put("src","byids");
            map.put("ids",data.get(position).getId());
            map.put("lids",db_xsOrder.getId()+"");
            String dtype = data.get(position).getType();
            // Types "0", "1" and "12" pass their own type as `ltype`. For example, a type "1" link
            // from a purchase group (`ztype` "1") gets `mtype` "0" and the customer name as its
            // title.
            if(dtype.equals("0")||dtype.equals("1")||dtype.equals("12")){
                if(dtype.equals("0")){//销售
                     map.put("mtype",ztype);
                }else if(dtype.equals("1")){//采购
                    if(ztype.equals("0")){//销售详情
                        map.put("mtype","1");
                        map.put("title",db_xsOrder.getYname());
                    }else if(ztype.equals("1")){
                        map.put("mtype","0");
                        map.put("title",db_xsOrder.getName());
                    }else{
                        map.put("mtype","1");
                        map.put("title",db_xsOrder.getYname());
                    }
                }else if(dtype.equals("12")){//自提
                    map.put("mtype","12");
                    map.put("title",db_xsOrder.getYname());
                }
                map.put("ltype",dtype);
            }else if(dtype.equals("2")){//采购详情-返利逻辑
                map.put("mtype",dtype);
                if(ztype.equals("12")){
                    map.put("ltype",ztype);
                }else{
                    map.put("ltype","1");
                }
                map.put("title",db_xsOrder.getYname());
            }else if(dtype.equals("16")||dtype.equals("18")||(Integer.parseInt(dtype)>=4&&Integer.parseInt(dtype)<=10)){//采购详情-扣款逻辑
                map.put("ltype","1");
                map.put("title",db_xsOrder.getYname());
                map.put("mtype",dtype);
            }
            // Types matching no branch still open the screen, with only `src`, `ids` and `lids`
            // set.
            ActivitySkipUtil.skipAnotherActivity((Activity) mContext, ActivityKjSee.class,map);
        }
    }

    /**
     * Binds one linked-order entry inside a row; it reads the fragment's `src`, `lids` and `ltype`
     * directly.
     */
    private class AdapterIn extends BaseQuickAdapter<E_OrderBindData,BaseViewHolder> {
        public AdapterIn(ArrayList<E_OrderBindData> childList) {
            super(R.layout.adapter_one,childList);
        }
        @Override
        protected void convert(BaseViewHolder helper, E_OrderBindData item) {
            if(src.equals("xsorderbyids")){//订单关联
                helper.setText(R.id.name,item.getName()).setGone(R.id.img,false);
                // Highlights the entry that matches both the order id and the table type this
                // screen was opened from.
                if(item.getId().equals(lids)&&ltype.equals(item.getType())){
                    helper.setTextColor(R.id.name,mContext.getColor(R.color.black_light));
                }
            }else{
                helper.setText(R.id.name,item.getName());
            }
        }
    }

    /**
     * Called from outside with a new date range. It stores both bounds and reloads page 0 from the
     * server, so totals are recomputed when no keyword is set.
     */
    public void setNewTimes(String startTimes, String endTimes) {
        startdate =startTimes;
        enddate = endTimes;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Posts to the UI thread itself, so worker-thread callers such as `getCountBySql` can call it
     * directly. Linked-order mode has no header and is skipped.
     */
    private void setSumTxt(String count, String allmoneystr){
        if(!src.equals("xsorderbyids")){
            mContext.runOnUiThread(() -> {
                // The "all" views show the settled sum in `text2`, and in `text3` show the total
                // together with the unsettled amount derived by `Utils.sub` from `allmoney1` and
                // `allmoney2`.
                if(src.equals("allkjyhflcj")){//材料返利采购
                    vb.text3.setVisibility(View.VISIBLE);
                    String rate =Utils.sub(allmoneystr,allmoney2);
                    vb.text2.setText("单据:"+count+"张\n已结算:"+allmoney2+"元");
                    vb.text3.setText("返利差价:"+allmoneystr+"元\n未结算:"+rate+"元");
                }else if(src.equals("allkjysbykehu")){//全部销售
                    vb.text3.setVisibility(View.VISIBLE);
                    String rate =Utils.sub(allmoneystr,allmoney2);
                    vb.text2.setText("单据:"+count+"张\n已结算:"+allmoney2+"元");
                    vb.text3.setText("应收款:"+allmoneystr+"元\n未结算:"+rate+"元");
                }else if(src.equals("kjysbykehuyjs")||src.equals("kjyhflcjyjs")){//材料与返利采购结算
                    vb.text2.setText("单据:"+count+"张  已结算:"+allmoney2+"元");
                }else if(src.equals("allxfyf")){//费用与运费财务
                    vb.text2.setText("单据:"+count+"张  现付运费:"+allmoneystr+"元");
                }else{//订单
                    vb.text2.setText("单据:"+count+"张 未结算:"+allmoneystr+"元");
                }
            });
        }
    }
}
