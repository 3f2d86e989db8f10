/*
 * Shows sales-order totals grouped by province, city or area, with the level picked by the src
 * argument, and lets the user drill down one level or open related breakdowns. initData runs on a
 * worker thread. It reads stored timestamps and chooses between a local SQLite query
 * (getDataByBase) and a server query (getHttpBack), and records the choice in loadType so later
 * pages come from the same source. Both paths turn rows into Ecityxl items through setDataToList.
 * adapterInit then merges each page into the shared list on the UI thread. Typed search is
 * debounced through a Handler, while refresh, the search button and new dates reload page 0 from
 * the server.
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
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Ecityxl;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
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

public class PatchXldzOrder  extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting,View.OnClickListener {

    /**
     * Rows of the page loaded most recently; adapterInit appends them to list and compares their
     * count with 15 to decide whether more pages may follow.
     */
    private List<Ecityxl> listThem = new ArrayList<>();
    /**
     * Backing list handed to the adapter; it is cleared when page 0 is loaded and indexed by
     * position in onItems and the long-press dialog listener.
     */
    private List<Ecityxl> list = new ArrayList<>();
    private Adapter adapter;
    /**
     * Loading dialog; each reload replaces it, and whichever loader posts results dismisses it.
     */
    private Dialog dialog = null;
    /**
     * Page currently shown; 0 means the next adapterInit replaces the list instead of appending to
     * it.
     */
    private int currentPage = 0;
    /**
     * Position of the last long-pressed row, kept because the option-dialog listener only receives
     * the chosen text, not the row.
     */
    private int currentPos=0;
    /**
     * Always currentPage + 1 after adapterInit; onLoads requests this page.
     */
    private int nextPage = 0;
    /**
     * 0 means pages come from the local database, 1 means from the server; onLoads reads it so
     * paging stays on the same source.
     */
    private int loadType = 0;

    /**
     * Only passed to Utils.getCountByType when the server count request fails.
     */
    private String stateint = "1001";
    /**
     * Selects the grouping column in the SQL, the label format in the adapter and the target src
     * when drilling down.
     */
    private String src = "";
    /**
     * Header totals; they are refreshed only for page 0 with an empty keyword and otherwise keep
     * their earlier values ("" at start).
     */
    private String count_jb = "";
    private String ids = "";
    private String cityStr = "";
    private String startdate = "";
    private String enddate = "";
    private String kwStr = "";
    /**
     * Timestamps read from findMcTime in initData, defaulting to "0"; maxtc is sent as the maxtc
     * request parameter.
     */
    private String maxtc = "0",maxtcfb = "0",maxtcyh = "0";
    private SimpleSQLiteQuery query;
    /**
     * Filter values {comid, ids, startdate, enddate} passed to every SqlUtils query.
     */
    private String[] mores;
    private String allmoney="",allmoney2="";
    private String kuaidi100_str = "";
    /**
     * Option dialog for long presses; it is created in initClick, so initClick must run before any
     * long press.
     */
    private Dialog_List dialog_list;
    /**
     * Options shown in the long-press dialog, cleared and refilled on each long press.
     */
    private ArrayList<Edialog> listSelect=new ArrayList<>();
    private Edialog edialog;

    @Override
    public void initView(){
        // The layout1 container starts hidden in the shared layout and is shown for this screen.
        vb.layout1.setVisibility(View.VISIBLE);
        } /* 加载您的界面，或者事件*/

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1,vb.refrelayout,vb.recy);
        // The adapter wraps the same list object that adapterInit mutates, so later changes to
        // list reach it.
        adapter = new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    /**
     * Row text depends on src. City level shows parentname0 + name, area level shows parentname0 +
     * parentname1 + name, and other levels show the name alone. The three parts are joined with no
     * separator.
     */
    private class Adapter extends BaseQuickAdapter<Ecityxl,BaseViewHolder>{
        public Adapter(List<Ecityxl> list) {
            super(R.layout.adapter_twomore,list);
        }
        @Override
        protected void convert(BaseViewHolder helper, Ecityxl item) {
            E_Modle e_modle=item.getE_modle();
            Db_City db_city=item.getDb_city();
            if(src.equals("qycitybyorder")){
                helper.setText(R.id.text1,db_city.getParentname0()+db_city.getName());
            }else if(src.equals("qyqubyorder")||src.equals("qybyshengorder")){
                helper.setText(R.id.text1,db_city.getParentname0()+db_city.getParentname1()+db_city.getName());
            }else{
                helper.setText(R.id.text1,db_city.getName());
            }
            // BaseViewHolder.setGone with false sets the image layout to GONE. text2 shows the
            // summed allmoney1 and text3 shows count1 with the grouped salesperson names in str2.
            helper.setGone(R.id.imgLayout,false).setText(R.id.text2, Utils.getStringByFolat(""+e_modle.getAllmoney1())+"元")
                    .setText(R.id.text3,"业务员"+e_modle.getCount1()+"人:"+e_modle.getStr2());
        }
    }

    @Override
    public void initData() {
        // Read before the worker starts; it is not used again in the code shown.
        kuaidi100_str = SPUtils.getCompanyInFo(mContext).getKuaidi100_str();
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            // Null or empty arguments become "" so mores and the SQL builders never receive null.
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }
        // comid comes from the base class; mores must be built before any loader runs because
        // every query reads it.
        mores = new String[]{comid, ids, startdate, enddate};
        // Shown before the worker starts; getDataByBase or the getHttpBack callback dismisses it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The DAO calls run on this worker thread, and the loaders post their results back with
        // runOnUiThread.
        AppThreadManager.get().start(()->{
            Db_BenDi dbBenDi = db_xsOrderDao.findMcTime(7);
            // Utils.checkBenDiBiao decides between the local and server paths; dbBenDi is passed
            // even when it is null.
            boolean isTable = Utils.checkBenDiBiao(dbBenDi);
            if (dbBenDi != null) {
                if (!TextUtil.isEmpty(dbBenDi.getUptimetc())) {
                    maxtc = dbBenDi.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
            // loadType is set before the first load so onLoads pages from the same source;
            // getHttpBack sets it back to 0 if the server call fails.
            if (isTable) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);//从网络获取数据
            }
            //其他表的最大时间戳
            Db_BenDi dbBenDi2 = db_xsOrderDao.findMcTime(35);
            if (dbBenDi2 != null) {
                if (!TextUtil.isEmpty(dbBenDi2.getUptimetc())) {
                    maxtcfb = dbBenDi2.getUptimetc();
                } else {
                    maxtcfb = "0";
                }
            }
            Db_BenDi dbBenDi3 = db_xsOrderDao.findMcTime(2);
            if (dbBenDi3 != null) {
                if (!TextUtil.isEmpty(dbBenDi3.getUptimetc())) {
                    maxtcyh = dbBenDi3.getUptimetc();
                } else {
                    maxtcyh = "0";
                }
            }
        });
    }



    /**
     * Pairs each row with the Db_City whose id is in str1. Rows with an empty str1 or an unknown
     * id are dropped, so 3 input rows with one empty id and one unknown id give a single row. Each
     * row costs one DAO lookup, so callers run it before posting to the UI thread.
     */
    private ArrayList<Ecityxl> setDataToList(ArrayList<E_Modle> beenList){
        ArrayList<Ecityxl> rows=new ArrayList<>();
        Set<String> sIdSet=new HashSet<>();
        ArrayList<Ecityxl> idList=new ArrayList<>();
        ArrayList<E_Modle> e_modleList=new ArrayList<>();
        for (int i = 0; i < beenList.size(); i++) {
            Ecityxl ecityxl = new Ecityxl();
            E_Modle e_modle = beenList.get(i);
            ecityxl.setE_modle(e_modle);
            if(!TextUtil.isEmpty(e_modle.getStr1())){//ids
                Db_City db_city=db_xsOrderDao.findCityById(e_modle.getStr1());
                if(db_city!=null){
                    ecityxl.setDb_city(db_city);
                    rows.add(ecityxl);
                    idList.add(ecityxl);
                }
            }
        }
        String items="";
        if(!TextUtil.isEmpty(items)){
            items=items.substring(0,items.length()-1);
        }
        return rows;
    }

    /**
     * Loads one page from the local database on the calling thread. str1 is aliased to the
     * grouping column, count1 counts distinct salespeople, count2 counts orders, str2 joins names,
     * and allmoney1 and allmoney2 sum amounts.
     */
    private void getDataByBase(int pageno){//追加。刷新。
        currentPage=pageno;
        // qycitybyorder groups by city, qyqubyorder and qybyshengorder group by area, and any
        // other src (such as qybyorder) groups by province; the adapter labels follow the same
        // split.
        if (src.equals("qycitybyorder")) {//按城市
            cityStr = "city as str1,";
        } else if (src.equals("qyqubyorder") || src.equals("qybyshengorder")) {//按城区
            cityStr = "area as str1,";
        } else {//按省
            cityStr = "province as str1,";
        }
        // Local column names (ywyid, yname) differ from the server query's names (userid,
        // ywyname).
        String columnStr = "count(distinct ywyid) as count1,count(*) as count2," + cityStr + "group_concat(distinct yname) as str2,"
                + "ifnull(sum(allmoney),0) as allmoney1,ifnull(sum(money_cj),0) as allmoney2";
        // Source flag 0 and query kind "4" are used here; the header totals below use kind "3".
        String sql = SqlUtils.GetXsOrderBySrcType(src, 0, "4",  kwStr, columnStr, mores, currentPage, 2);
        query = new SimpleSQLiteQuery(sql);
        List<E_Modle> list = db_xsOrderDao.getXsOrderModleBySql(query);
        // Header totals are recomputed only for page 0 with no keyword. Paging or searching keeps
        // the earlier count and amount, yet the header text is still rewritten below.
        if (currentPage == 0 && TextUtil.isEmpty(kwStr)) {
            String sql2 = SqlUtils.GetXsOrderBySrcType(src, 0, "3", kwStr, "count(distinct ywyid) as count1,ifnull(sum(allmoney),0) as allmoney1", mores, currentPage, 2);
            SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(sql2);
            List<E_Modle> list2 = db_xsOrderDao.getXsOrderModleBySql(query2);
            // With no result rows, count_jb and allmoney keep their previous values.
            if (list2.size() != 0) {
                count_jb = list2.get(0).getCount1();
                allmoney =list2.get(0).getAllmoney1str();
            }
        }
        // The cast assumes the DAO returns an ArrayList.
        ArrayList<Ecityxl> rows = setDataToList((ArrayList<E_Modle>) list);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.text2.setText("共:" + count_jb + "个业务员\t\t总销量:" + Utils.getStringByFolat(allmoney) + "元");
            vb.refrelayout.finishRefresh();
            // listThem and currentPage must be set before adapterInit, which reads both to merge
            // the page and compute nextPage.
            listThem = rows;
            currentPage = pageno;
            adapterInit();
        });

    }


    /**
     * Sends the grouping query to the server as whereStr plus columnStr, along with maxtc, tableid
     * "7" and dcount "300". The callback decides where the page comes from. If the call fails, the
     * same page is loaded from the local database and loadType becomes 0, so later pages are local
     * too.
     */
    private void getHttpBack(int pageno){
        currentPage=pageno;
        if (src.equals("qycitybyorder")) {//按城市
            cityStr = "city as str1,";
        } else if (src.equals("qyqubyorder") || src.equals("qybyshengorder")) {//按城区
            cityStr = "area as str1,";
        } else {//按省
            cityStr = "province as str1,";
        }
        String columnStr = "count(distinct userid) as count1,count(*) as count2," + cityStr + "group_concat(distinct ywyname) as str2,"
                + "ifnull(sum(allmoney),0) as allmoney1,ifnull(sum(money_cj),0) as allmoney2";
        String sql = SqlUtils.GetXsOrderBySrcType(src, 1, "4",  kwStr, columnStr, mores, pageno, 2);
        RequestParams params=new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", sql);
        params.put("columnStr", columnStr);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean successState, List result) {
                // getDataByBase runs on the callback's thread and does its own posting to the UI
                // thread.
                if(!successState){
                    loadType=0;
                    getDataByBase(pageno);//从数据库获取数据
                }else{//数据已从服务器获取
                    // A null result posts nothing, so the dialog and the refresh indicator stay as
                    // they are.
                    if (result != null) {
                        ArrayList<E_Modle> list = (ArrayList<E_Modle>) result;
                        ArrayList<Ecityxl> rows = setDataToList(list);
                        loadType=1;
                        // Header totals come from a separate request, made only for page 0 with an
                        // empty keyword.
                        if(currentPage==0&&TextUtil.isEmpty(kwStr)){
                            getCountBySql();
                        }
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            listThem = rows;
                            currentPage = pageno;
                            adapterInit(); //刷新adaper
                        });
                    }
                }
            }

            // Both error paths hand the dialog to base-class helpers instead of falling back to
            // the database.
            @Override
            public void ErroResult(String resultErro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String resultStr) {
                showFalseView(resultStr,dialog);
            }
        });
    }




    /**
     * Fetches the header totals (distinct userid count and summed allmoney, kind "3", page 0) from
     * the server. If the request fails, it counts locally with Utils.getCountByType using comid,
     * src and stateint. An empty result from either source shows the zero-orders text.
     */
    private void getCountBySql() {
        String sql = SqlUtils.GetXsOrderBySrcType(src, 1, "3", kwStr, "count(distinct userid) as count1,ifnull(sum(allmoney),0) as allmoney1", mores, 0, 2);
        RequestParams params=new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", sql);
        params.put("columnStr", "count(distinct userid) as count1,ifnull(sum(allmoney),0) as allmoney1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean successState, List result) {
                if(!successState){//改为从数据库统计
                    // This local count takes comid, src and stateint, with every other argument
                    // passed as "".
                    String sql = Utils.getCountByType("", comid, src, stateint, "", "", "", "", "", "", "");
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    List<E_Modle> list = db_xsOrderDao.getXsOrderModleBySql(query);
                    if(list.size()!=0){
                        count_jb=list.get(0).getCount1();
                        allmoney=list.get(0).getAllmoney1str();
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:" +count_jb+"个业务员\t\t总销量:"+Utils.getStringByFolat(allmoney)+"元");
                        });
                    }else{
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:0张单据");
                        });
                    }
                }else{//数据已从服务器获取
                    if (result != null) {
                        ArrayList<E_Modle> list = (ArrayList<E_Modle>) result;
                        // On success the first row carries both totals, and the header is written
                        // on the UI thread.
                        if(list!=null&&list.size()>0){
                            count_jb=list.get(0).getCount1();
                            allmoney=list.get(0).getAllmoney1str();
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:" +count_jb+"个业务员\t\t总销量:"+Utils.getStringByFolat(allmoney)+"元");
                            });
                        }else{
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:0张单据");
                            });
                        }
                    }
                }
            }

            @Override
            public void ErroResult(String resultErro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String resultStr) {
                showFalseView(resultStr,dialog);
            }
        });
    }


    /**
     * Merges the latest page into list. If page 0 returns 15 rows, the list holds 15,
     * loadMoreComplete runs and nextPage becomes 1. If page 1 then returns 7 rows, the list holds
     * 22 and loadMoreEnd stops further loads. A full page is assumed to have at least 15 rows.
     */
    private void adapterInit(){
        if(currentPage==0)list.clear();
        if(listThem.size()!=0){
            list.addAll(listThem);
        }
        // The adapter receives the same list instance each time.
        adapter.setNewData(list);
        if(list.size()==0){
            // The empty view appears only when the merged list is empty, not merely when the page
            // is empty.
            adapter.setEmptyView(R.layout.emptyview);
        }else if(listThem.size()<15){
            adapter.loadMoreEnd();
        }else{
            adapter.loadMoreComplete();
        }
        nextPage = currentPage + 1;
    }

    @Override
    public void onItemChilds(int pos, View v) {

    }

    /**
     * Pull-to-refresh always reloads page 0 from the server, whatever loadType is; on failure
     * getHttpBack falls back to the database.
     */
    @Override
    public void onRefreshs() {
        getHttpBack(0);

    }

    @Override
    public void onLoads() {
        // Runs on a worker thread because getDataByBase queries the database synchronously.
        // Nothing loads while the list is empty.
        AppThreadManager.get().start(()->{
            if(list.size()!=0){
                if(loadType==0){
                    getDataByBase(nextPage);//从数据库获取数据
                }else{
                    getHttpBack(nextPage);//从网络获取数据
                }
            }
        });

    }

    /**
     * Drills one level down by opening ActivityTimeByXszj with the next src: qybyorder goes to
     * qycitybyorder, qycitybyorder to qyqubyorder, and area levels to kehubyareaorder. The tapped
     * region's Db_City id and the dates converted by DateUtil.getYmByDateTime are passed along.
     * Other src values do nothing.
     */
    @Override
    public void onItems(int pos) {
        // The cast requires the host activity to be ActivityTimeByXszj.
        String activity_time=((ActivityTimeByXszj)getActivity()).getPosFragment();
        String start=DateUtil.getYmByDateTime(startdate);
        String en=DateUtil.getYmByDateTime(enddate);
        if (src.equals("qybyorder")){//按省
            HashMap<String,String> map=new HashMap<>();
            map.put("src","qycitybyorder");
            map.put("pos",activity_time);
            map.put("startdate",start);
            map.put("enddate",en);
            map.put("ids",""+list.get(pos).getDb_city().getId());
            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityTimeByXszj.class,map);
        }else if(src.equals("qycitybyorder")){//按城市
            HashMap<String,String> map=new HashMap<>();
            map.put("src","qyqubyorder");
            map.put("pos",activity_time);
            map.put("startdate",start);
            map.put("enddate",en);
            map.put("ids",""+list.get(pos).getDb_city().getId());
            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityTimeByXszj.class,map);
        }else if (src.equals("qyqubyorder")||src.equals("qybyshengorder")){//按城区
            HashMap<String,String> map=new HashMap<>();
            map.put("src","kehubyareaorder");
            map.put("pos",activity_time);
            map.put("startdate",start);
            map.put("enddate",en);
            map.put("ids",""+list.get(pos).getDb_city().getId());
            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityTimeByXszj.class,map);
        }
    }

    /**
     * Only the province level (qybyorder) offers the option dialog; other levels ignore long
     * presses.
     */
    @Override
    public void onLongItems(int pos) {
        currentPos=pos;
        if (src.equals("qybyorder")){//按省
            listSelect.clear();
            edialog = new Edialog();edialog.setName("查看该区域客户销量");listSelect.add(edialog);
            edialog = new Edialog();edialog.setName("查看区域销量");listSelect.add(edialog);
            edialog = new Edialog();edialog.setName("查看无销售区域");listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        }
    }



    @Override
    public void initClick() {
        // Both the search button and text5 route to onClick, and typing routes to
        // searchEditLinisting through SearchTextWacher.
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));
        dialog_list=new Dialog_List(mContext);

        // Options are matched by their display text, so the strings must equal those added in
        // onLongItems. The row comes from currentPos, not from the callback.
        dialog_list.setDialogSortListListener((tag,item)->{
             if(item.equals("查看该区域客户销量")){
                String activitytime=((ActivityTimeByXszj)getActivity()).getPosFragment();
                String start=DateUtil.getYmByDateTime(startdate);
                String en=DateUtil.getYmByDateTime(enddate);
                HashMap<String,String> map=new HashMap<>();
                map.put("src","kehubyshengorder");
                map.put("pos",activitytime);
                map.put("startdate",start);
                map.put("enddate",en);
                map.put("ids",""+list.get(currentPos).getDb_city().getId());
                ActivitySkipUtil.skipAnotherActivity(mContext,ActivityTimeByXszj.class,map);
            }else if(item.equals("查看区域销量")){
                String activitytime=((ActivityTimeByXszj)getActivity()).getPosFragment();
                String start=DateUtil.getYmByDateTime(startdate);
                String en=DateUtil.getYmByDateTime(enddate);
                HashMap<String,String> map=new HashMap<>();
                map.put("src","qybyshengorder");
                map.put("pos",activitytime);
                map.put("startdate",start);
                map.put("enddate",en);
                map.put("ids",""+list.get(currentPos).getDb_city().getId());
                ActivitySkipUtil.skipAnotherActivity(mContext,ActivityTimeByXszj.class,map);
            }else if(item.equals("查看无销售区域")){
                String activitytime=((ActivityTimeByXszj)getActivity()).getPosFragment();
                String start=DateUtil.getYmByDateTime(startdate);
                String en=DateUtil.getYmByDateTime(enddate);
                HashMap<String,String> map=new HashMap<>();
                map.put("src","qybyshengnot");
                map.put("pos",activitytime);
                map.put("startdate",start);
                map.put("enddate",en);
                map.put("ids",""+list.get(currentPos).getDb_city().getId());
                ActivitySkipUtil.skipAnotherActivity(mContext,ActivityTimeByXszj.class,map);
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }


    /**
     * Toggles the search bar: opening it shows the keyboard, and closing it clears the keyword and
     * reloads page 0 from the server.
     */
    public void getSearchHttp(){
        if(vb.searchview.layoutSearch.getVisibility()==View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称等");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }


    @Override
    public void onClick(View view) {
        if (vb.searchview.search==view){
            // Drops any pending debounced search so it cannot overwrite the server result
            // requested here.
            handler.removeCallbacksAndMessages(null);
            // The typed keyword replaces kwStr before page 0 is reloaded from the server.
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }else if (vb.text5==view){

        }
    }

    /**
     * 重新设置开始时间和结束时间
     * @param start
     * @param end
     */
    public void setNewTime(String start,String end){
        startdate = start;
        enddate = end;
        // mores holds references to the old date strings, so it is rebuilt; reassigning startdate
        // and enddate alone would not change the queries.
        mores = new String[]{comid, ids, startdate, enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    @Override
    public void searchEditLinisting(String str) {
        // Debounce: each change replaces the pending message 21, so only the last edit within 300
        // ms searches. For example, typing "a" then "b" quickly runs one local query for "ab" 300
        // ms after the "b".
        if(!kwStr.equals(str)){//输入变了，延迟搜索
            kwStr=str;
            if(handler.hasMessages(21))handler.removeMessages(21);
            Message message=handler.obtainMessage();
            message.what=21;
            handler.sendMessageDelayed(message,300);
        }
    }

    /**
     * The Handler binds to the Looper of the thread that constructs the fragment. Message 21 runs
     * a local page-0 search on a worker and sets loadType to 0.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==21){
                AppThreadManager.get().start(()->{
                    loadType=0;
                    getDataByBase(0);
                });
            }
        }
    };

    /**
     * Dismisses the dialog if there is one and shows msg only when it is non-empty, both on the UI
     * thread.
     */
    private void showErrorOrder(String msg) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) DialogFactory.dialogDismiss(mContext, dialog);
            if (!TextUtil.isEmpty(msg)) DialogFactory.showDialog(mContext, msg);
        });
    }
}
