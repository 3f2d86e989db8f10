/*
 * Shows promotion order totals grouped per user in a paged, refreshable list, with a search box
 * and a date range. Data comes from the local order table through db_xsOrderDao when
 * Utils.checkBenDiBiao accepts its record, and otherwise from the server through GetWhereByData; a
 * failed server read falls back to the same query run locally. getDataByBase and getHttpBack both
 * turn rows into Eproductxl items with setDataToList, store them in listThem and let adapterInit
 * merge them into list for the adapter. setDataToList attaches each row's user afterwards, from
 * local storage or by a server lookup. Search text is debounced through the Handler, turned into
 * user ids with a local Db_User query and kept in kwStr for later page loads. Header totals are
 * computed only for the first page of an unfiltered load.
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
import com.pelreren.pelreren.utils.Dialog_List;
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
 * Fragment that holds all paging, filter and total state for the list; loads run on
 * AppThreadManager worker threads and post their view updates back through mContext.runOnUiThread.
 */
public class PatchCxByOrder extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Rows from the most recent page load only; adapterInit either appends them to list or
     * replaces list with them.
     */
    private List<Eproductxl> listThem = new ArrayList<>();
    /**
     * Backing list shared with the adapter; it is cleared on page 0 and grows with each later
     * page.
     */
    private List<Eproductxl> list = new ArrayList<>();
    private Adapter adapter;
    private Dialog_List dialog_list;
    private int currentPage = 0;//当前页
    private int nextPage = 0;//下一页，等待加载的页面
    private int currentPos = 0;
    private int sort = 0;
    private int loadType = 0;//加载类型，0：本地加载，1：网络加载
    private String src = "";//来源
    private String allmoney1 = "0";//订单金额之和(赠送)
    private String allmoney2 = "0";//订单金额之和(非赠送)
    /**
     * Extra query arguments passed to SqlUtils.GetBdOrderBySrcType: the company id followed by the
     * start and end of the date range.
     */
    private String[] mores;
    private String kwStr = "";//搜索条件
    private String kwStr2 = "";//搜索框中的关键字
    private String maxtc="0";//最大变化值
    private String startdate = "";//开始周期
    private String enddate = "";//结束周期
    private String ids = "";//用户ids
    private String ftype = "";//单据类型
    private String mtype = "";//往来类型
    private String lids = "";//往来id
    private String ztype = "";//交易状态类型
    /**
     * Last local query built by getDataByBase, kept as a field.
     */
    private SimpleSQLiteQuery query;
    private Dialog dialog;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private boolean flag = false;//为true时下拉刷新不请求数据
    private boolean xseflag = false;
    private boolean yhflag = false;//用户表是否存在本地
    /**
     * Column list for the grouped query: per-user id, the distinct order ids that have c7 or c8
     * quantities, and the three price sums the adapter reads as allmoney1 to allmoney3.
     */
    private String culous;
    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        // The base class setup has to run before the refresh layout and adapter below are
        // configured.
        super.initRecyclerView();//必要
        vb.layout1.setVisibility(View.VISIBLE);

        setingRecyclView(1,vb.refrelayout,vb.recy);
        // The adapter is created over list itself, so later changes to list reach it once
        // setNewData is called.
        setingAdapter(adapter = new Adapter(list),5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // A pull-to-refresh with flag set only ends the refresh animation; otherwise page 0 is
        // always read from the server, whatever loadType holds.
        if (flag){
            vb.refrelayout.finishRefresh();
        }else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int pos) {
        // The hosting activity is cast to ActivityTimeByXszj to read which tab is active, so the
        // drill-down screen can open on the same tab.
        String posFragment = ((ActivityTimeByXszj) getActivity()).getPosFragment();

        Eproductxl item = list.get(pos);
        E_Modle modle = item.getE_modle();
        String id = modle.getStr1();
        Db_User db_user = item.getDb_user();

        // Only the text before the first space of each date is passed on, which drops a time part
        // when one is present; a date with no space is passed unchanged.
        String[] startDateParts = startdate.split(" ");
        String[] endDateParts = enddate.split(" ");
        // Rows whose user has not been resolved yet cannot be opened.
        if (db_user!=null){
            HashMap<String,String>map = new HashMap<>();
            map.put("src","cxbykehu");
            map.put("title",db_user.getUsername());
            map.put("ids",id);
            map.put("pos",posFragment);
            map.put("startdate", startDateParts[0]);
            map.put("enddate", endDateParts[0]);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class,map);
        }
    }

    @Override
    public void onLongItems(int pos) {
        // Remembers the row so the dialog callback in initClick knows which row's order ids to
        // use.
        currentPos = pos;
        listSelect.clear();
        edialog = new Edialog();
        edialog.setName("促销赠送订单");
        listSelect.add(edialog);
        // The menu offers a single entry; choosing it is handled by the listener set on
        // dialog_list in initClick.
        dialog_list.dialogInit(listSelect);
    }
    @Override
    public void onItemChilds(int pos, View view) {
        currentPos = pos;
        switch (view.getId()){

        }
    }

    @Override
    public void onLoads() {
        // Runs on a worker thread because getDataByBase queries the database directly; nothing is
        // loaded while the list is empty, and loadType picks the same source that served the
        // previous page.
        AppThreadManager.get().start(()->{
            if (list.size()!=0){
                if (loadType == 0){
                    getDataByBase(nextPage);
                }else {
                    getHttpBack(nextPage);
                }
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        //搜索框
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));
        dialog_list = new Dialog_List(mContext);
        // Callback for the long-press menu: it reads str2 of the row saved in currentPos, which
        // holds the comma-joined order ids of that user's gift orders, and opens them in
        // ActivityXszjSee.
        dialog_list.setDialogSortListListener((id, name) -> {
            if (name.equals("促销赠送订单")){
                E_Modle e_modle = list.get(currentPos).getE_modle();
                String ids = e_modle.getStr2();
                // When the user has no matching orders the menu choice does nothing.
                if (!TextUtil.isEmpty(ids)){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "orderbyids");
                    map.put("ids", ids);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXszjSee.class, map);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle buddle = getArguments();
        if (buddle!=null){
            src = buddle.getString("src");
            ids = buddle.getString("ids");
            ftype = buddle.getString("ftype");
            // mtype, startdate and enddate are normalised to empty strings when missing, so later
            // string handling sees no null.
            mtype = TextUtil.isEmpty(buddle.getString("mtype"))?"":buddle.getString("mtype");
            startdate = TextUtil.isEmpty(buddle.getString("startdate"))?"":buddle.getString("startdate");;
            enddate = TextUtil.isEmpty(buddle.getString("enddate"))?"":buddle.getString("enddate");;
        }

        // Only this source sets mores and culous; other sources keep their defaults.
        if (src.equals("cxbyywy")){
            vb.layout1.setVisibility(View.VISIBLE);
            mores = new String[]{comid,startdate, enddate};
            // allmoney2 is the factory-price value of the c7 and c8 quantities and allmoney3 that
            // of c1, c3 and c4; the adapter divides the first by the second to get the gift rate.
            culous = "ywyid as str1, GROUP_CONCAT(DISTINCT case when c7>0 or c8 > 0 then id_dj else '0' end) as str2, sum(c1*p1+c2*p2+c3*p3+c4*p4+c5*p5+c6*p6+c7*p7+c8*p8) as allmoney1, sum((c7+c8)*price_changjia) as allmoney2, sum((c1+c3+c4)*price_changjia) as allmoney3";
        }

        LogUtil.e("src====="+src);
        LogUtil.e("ftype====="+ftype);
        // Loading dialog shown until the first page arrives; both load paths dismiss it on the UI
        // thread.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(()->{
            // Record 13 describes the local order table: whether it can be used decides the
            // source, and its uptimetc becomes maxtc for server requests.
            Db_BenDi di = db_xsOrderDao.findMcTime(13);
            boolean flag = Utils.checkBenDiBiao(di);
            if (di!=null&&!TextUtil.isEmpty(di.getUptimetc()))
                maxtc = di.getUptimetc();
            if (flag){
                loadType =0;
                getDataByBase(0);
            }else {
                loadType =1;
                getHttpBack(0);
            }
           // Record 2 tells whether the local user table can be used; setDataToList reads yhflag
           // to decide whether to look users up locally first.
           Db_BenDi mc = db_xsOrderDao.findMcTime(2);
            yhflag = Utils.checkBenDiBiao(mc);
        });
    }
    //加载本地数据
    private void getDataByBase(int page){
        currentPage = page;
        String gwstr = SqlUtils.GetBdOrderBySrcType(src,0,0,ftype,kwStr,culous, mores,page,2);
        query = new SimpleSQLiteQuery(gwstr);
        List<E_Modle> orderCountSelect = db_xsOrderDao.getXsOrderModleBySql(query);
        //获取本地金额之和
        if (page == 0&&TextUtil.isEmpty(kwStr)){
            // The sums query drops the keyword filter and uses different arguments from the page
            // query, so the totals cover the whole date range and not just one page.
            String moneystr = SqlUtils.GetBdOrderBySrcType(src,0,1000,ftype,"","sum((c7+c8)*price_changjia) as allmoney1,sum((c1+c3+c4)*price_changjia) as allmoney2 ", mores,page,0);
            SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(moneystr);
            E_Modle mo = db_xsOrderDao.getModleBySql1(query1);
            if (mo!=null){
                allmoney1 = mo.getAllmoney1str();
                allmoney2 = mo.getAllmoney2str();
            }
        }
        // setDataToList may start a server lookup for missing users; the rows are shown at once
        // and refreshed when that lookup returns.
        List<Eproductxl> them = setDataToList((ArrayList<E_Modle>) orderCountSelect);
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0){
                setSumTxt();//总价
            }
            vb.refrelayout.finishRefresh();
            currentPage = page;
            listThem = them;
            adapterInit();
        });
    }
    //加载网络数据
    private void getHttpBack(int page){
        currentPage = page;
        // The second argument is 1 here and 0 in the local call, so SqlUtils builds the where
        // clause for the server rather than for the local database.
        String gwstr = SqlUtils.GetBdOrderBySrcType(src, 1,0,ftype,kwStr,culous, mores,page,2);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", 13+"");
        params.put("maxtc", maxtc);
        params.put("columnStr", culous);
        params.put("whereStr", gwstr);

        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    // Here list is the callback's parameter, so PatchCxByOrder.this.list names the
                    // fragment's adapter list.
                    if (PatchCxByOrder.this.list!=null){
                        ArrayList<E_Modle> listc = (ArrayList<E_Modle>) list;
                        List<Eproductxl> them = setDataToList(listc);
                        // Later paging through onLoads keeps using the server after a successful
                        // read.
                        loadType=1;

                        if (page==0&&TextUtil.isEmpty(kwStr)){
                            // Asynchronous; the totals reach the header later through setSumTxt in
                            // getCountBySql.
                            getCountBySql();//总金额，每次最初重新加载
                        }
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            currentPage = page;
                            listThem = them;
                            adapterInit();
                        });
                    }
                } else {
                    // A false result switches paging to the local table and serves this same page
                    // from it.
                    loadType = 0;
                    getDataByBase(page);
                }
            }
            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String  msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    //获取金额之和(网络)
    private void getCountBySql(){
        String gwstr = SqlUtils.GetBdOrderBySrcType(src,1,1000,ftype,"","", mores,0,2);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", 13+"");
        params.put("maxtc", maxtc);
        params.put("whereStr", gwstr);
        params.put("columnStr", "sum((c7+c8)*price_changjia) as allmoney1,sum((c1+c3+c4)*price_changjia) as allmoney2 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    if (list!=null){
                        ArrayList<E_Modle> listc = (ArrayList<E_Modle>) list;
                        if (listc!=null&&listc.size()>0){
                            allmoney1 = listc.get(0).getAllmoney1str();
                            allmoney2 = listc.get(0).getAllmoney2str();
                            setSumTxt();
                        }else {
                            setSumTxt();
                        }
                    }
                } else {
                    // Unlike the server request, this fallback keeps kwStr as a filter.
                    String moneystr = SqlUtils.GetBdOrderBySrcType(src,0,1000,ftype,kwStr,"sum((c7+c8)*price_changjia) as allmoney1,sum((c1+c3+c4)*price_changjia) as allmoney2 ", mores,0,2);
                    SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(moneystr);
                    E_Modle mo = db_xsOrderDao.getModleBySql1(query1);
                    if (mo!=null){
                        allmoney1 = mo.getAllmoney1str();
                        allmoney2 = mo.getAllmoney2str();
                        setSumTxt();
                    }else {
                        setSumTxt();
                    }
                }
            }
            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String  msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    /**
     * Wraps each row in an Eproductxl and attaches its user from the local table when yhflag is
     * set and the id is found there; every other id goes into a set so each is requested only
     * once. Example: rows with str1 "5", "5" and "7" and no local users give the set {5, 7}, one
     * server lookup for both ids, and three items returned at once.
     */
    private List<Eproductxl> setDataToList(ArrayList<E_Modle> listc){
        Set<String>set = new HashSet<>();
        ArrayList<Eproductxl> listorder = new ArrayList<>();
        listorder.clear();
        for (int i=0;i<listc.size();i++){
            E_Modle modle = listc.get(i);
            Eproductxl xl = new Eproductxl();
            xl.setE_modle(modle);
            String id = modle.getStr1();
            if (yhflag){
                Db_User db_user = db_xsOrderDao.findUserById(id);
                if (db_user!=null){
                    xl.setDb_user(db_user);
                }else {
                    set.add(id);
                }
            }else {
                set.add(id);
            }
            listorder.add(xl);
        }
        // HashSet iteration order is not fixed, so the ids may be joined in any order.
        String whereId = String.join(",",set);
        if (set.size()!=0){
            getYhByids(whereId,listorder);
        }
        return listorder;
    }

    //根据用户id号查询用户
    private void getYhByids(String ids,ArrayList<Eproductxl> listc){
        String[] strs = TextUtil.strToArray(ids,",");
        // The limit equals the number of ids, so three ids give limit 3.
        String whereId = "where companyid = "+comid+" and id in ("+ids+") limit "+strs.length;
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","2");
        params.put("maxtc","0");
        params.put("whereStr",whereId);

        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List list) {
                if (flag) {
                    if (list!=null){
                        seDataToListByIds(list);
                    }
                }else {
                    List<Db_User> listc = db_xsOrderDao.findUserByIds(TextUtil.strToList(ids));
                    seDataToListByIds(listc);
                }
            }
            // Links each user to the first item whose str1 equals that user's id and stops
            // searching there, so a second item with the same id is left without a user.
            private void seDataToListByIds(List<Db_User> list){
                for (int i=0;i<list.size();i++){
                    Db_User db_user = list.get(i);
                    for (int j=0;j<listc.size();j++){
                        Eproductxl xl = listc.get(j);
                        E_Modle modle = xl.getE_modle();
                        String cid = modle.getStr1();
                        if (cid.equals(db_user.getUserid()+"")){
                            xl.setDb_user(db_user);
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(()->{
                    // Redraws the whole list because the items were changed in place, including
                    // items already shown.
                    adapter.setNewData(PatchCxByOrder.this.list);
                });
            }
            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String  msg) {
                showFalseView(msg,dialog);
            }
        });
    }
    /**
     * Merges the page in listThem into list and sets the load-more state. Example: page 0
     * returning 15 rows clears list, adds them and calls loadMoreComplete; page 1 returning 7 rows
     * appends them and calls loadMoreEnd, since fewer than 15 rows marks the last page.
     */
    private void adapterInit() {
        if (currentPage == 0){
            list.clear();
        }
        if (listThem.size()!=0){
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size()==0){//无数据时
            adapter.setEmptyView(R.layout.emptyview);
        }else if (listThem.size()<15){//加载至最新一页
            adapter.loadMoreEnd();
        }else {
            adapter.loadMoreComplete();
        }
        // nextPage always follows the page just shown, so onLoads asks for the next one.
        nextPage = currentPage + 1;
    }

    //搜索
    public void getSearchHttp(){
        // The search button toggles the search bar: opening it only shows the box and keyboard,
        // and closing it clears both keywords and reloads page 0 from the server.
        if (vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入用户名称或电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = kwStr2 = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v){//搜索
            // Drops any pending debounced search so the query runs only once for this click.
            handler.removeCallbacksAndMessages(null);
            String gwstr = "select GROUP_CONCAT(DISTINCT userid) as str1 from Db_User where username like ? or mobile like ?";
            // GROUP_CONCAT returns the ids of all users whose name or phone contains the keyword
            // as one comma-separated string in str1; that string becomes the filter kwStr.
            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(gwstr, new Object[]{"%" + kwStr2 + "%", "%" + kwStr2 + "%"}));
            kwStr = modle.getStr1();

            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }
    @Override
    public void searchEditLinisting(String kwStr) {
        // Each change reschedules message 21 for 300 ms later, so a burst of typing triggers one
        // search. Example: typing "a" and then "b" within 300 ms removes the first message, and
        // only the search for "ab" runs.
        if (!this.kwStr2.equals(kwStr)){//关键字变化时延迟搜索
            this.kwStr2 = kwStr;
            if (handler.hasMessages(21)){
                handler.removeMessages(21);//移除消息队列中what为21的消息
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message,300);
        }else {
            this.kwStr2 = kwStr;
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }
    //切换日期
    public void setNewTimes(String startdate,String enddate){
        this.startdate = startdate;
        this.enddate = enddate;
        mores = new String[]{comid,this.startdate, this.enddate};
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        getHttpBack(0);
    }
    //设置小计
    private void setSumTxt(){
        // Posted to the UI thread because it is called from network callbacks as well as from code
        // already on the UI thread.
        mContext.runOnUiThread(()->{
            vb.text2.setText("赠送厂价:"+allmoney1+"元");
            vb.text3.setText("非赠送厂价:"+allmoney2+"元");
            vb.text3.setVisibility(View.VISIBLE);
        });
    }
    /**
     * Handles the debounced search message: an empty keyword clears the filter and reloads from
     * the server; otherwise matching user ids are resolved locally and the filtered page is read
     * from the local table. Both run on a worker thread because they touch the database.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21){
                AppThreadManager.get().start(()->{
                    if (TextUtil.isEmpty(kwStr2)){
                        kwStr = "";
                        getHttpBack(0);
                        return;
                    }
                    String gwstr = "select GROUP_CONCAT(DISTINCT userid) as str1 from Db_User where username like ? or mobile like ?";
                    E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(gwstr, new Object[]{"%" + kwStr2 + "%", "%" + kwStr2 + "%"}));
                    kwStr = modle.getStr1();
                    // Keyword searches switch paging to the local table, so following pages come
                    // from there too.
                    loadType =0;
                    getDataByBase(0);
                });
            }
        }
    };
    private class Adapter extends BaseQuickAdapter<Eproductxl,BaseViewHolder>{
        private String src;
        public void setSrc(String src){
            this.src = src;
        }
        public Adapter(List<Eproductxl> data) {
            super(R.layout.adapter_twomore,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Eproductxl item) {
            E_Modle modle = item.getE_modle();
            Db_User db_user = item.getDb_user();
            // Rows whose user is not attached yet are left unfilled; they are filled when
            // getYhByids refreshes the adapter.
            if (db_user!=null){
                Glide.with(mContext).load(db_user.getHeadimg()).error(R.mipmap.img_head)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((ImageView) helper.getView(R.id.head));
                double zzl = 0;
                String zzlstr = "";
                // The gift rate is allmoney2 divided by allmoney3, times 100. Example: 30 over 200
                // gives 15, shown as a percentage through Utils.getStringByFolat.
                if (modle.getAllmoney3()!=0){
                    zzl = (modle.getAllmoney2()/modle.getAllmoney3())*100;
                }else {
                    // With no non-gift value, a positive gift value is labelled "未返单" and shown in
                    // red; when both values are zero the rate is shown as 0%.
                    if (modle.getAllmoney2()>0){
                        zzlstr = "未返单";
                    }
                }
                if (TextUtil.isEmpty(zzlstr))
                    zzlstr = "赠货率:"+Utils.getStringByFolat(zzl+"")+"%";
                if (zzlstr.equals("未返单")){
                    helper.setTextColor(R.id.text5,getResources().getColor(R.color.red));
                }else {
                    helper.setTextColor(R.id.text5,getResources().getColor(R.color.text_grey));
                }
                // The plain image is hidden and the round avatar and third layout are shown; the
                // name, phone and three sums fill the text views.
                helper.setGone(R.id.img,false)
                        .setGone(R.id.head,true)
                        .setGone(R.id.layout3,true)
                        .setText(R.id.text1,db_user.getUsername())
                        .setText(R.id.text2,db_user.getMobile())
                        .setText(R.id.text3,"开单销量:"+modle.getAllmoney1str()+"元")
                        .setText(R.id.text4,"非赠送厂价:"+modle.getAllmoney3str()+"元")
                        .setText(R.id.text5,zzlstr)
                        .setText(R.id.text6,"促销赠送:"+modle.getAllmoney2str()+"元");
            }
        }
    }
}
