/*
 * Lists product groups, grouped by category, series or attribute id as the "ftype" argument
 * selects, each with a name and a sales total for a date range. On a worker thread, initData
 * checks the local sync record for table 4 and loads groups either from the local database or from
 * the server, whose failure path falls back to the local query. setDataToList turns the rows into
 * listThem and starts the total lookups, which are local when bdflag is set and go through the
 * server otherwise. adapterInit then copies listThem into the adapter's list on the UI thread, and
 * totals that arrive later show after setNewData.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Eleibiexl;
import com.pelreren.pelreren.fileIndex.ActivityOrderByFb;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PatchLeiBieOrder extends BaseRecyMent<BaserecymentBinding> implements
        SearchInfoLinisting, View.OnClickListener{
    /**
     * Created in initRecyclerView over list, so each setNewData(list) shows whatever rows list
     * holds at that moment.
     */
    private Adapter adapter;
    /**
     * Staging rows built by setDataToList on each load, cleared at its start and appended to list
     * by adapterInit. Total lookups search here by pids, and because list then holds the same
     * objects, their updates reach the screen.
     */
    private List<Eleibiexl> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter; adapterInit clears it and refills it from listThem.
     */
    private List<Eleibiexl> list = new ArrayList<>();
    private int currentPage = 0;
    private int currentPos = 0;
    private int nextPage = 0;
    /**
     * Set to 0 before a local load and 1 before a server load; the server fallback resets it to 0.
     */
    private int loadType = 0;
    private int dialogtype = 0;
    private int showtype = 0;
    private int comment_index=0;
    private int dialogcurrentPos=0;
    private Dialog_List dialog_list;
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    /**
     * Loading dialog, replaced by each new load and dismissed by the result handlers or passed to
     * showErrorView or showFalseView on failure.
     */
    private Dialog dialog;
    private String stateint="1001";
    private String src="";
    private String count_jb="";
    private String cityStr="";
    private String ftype="";
    private String startdate="";
    private String enddate="";
    private String kwStr="";
    /**
     * Extra parameters for SqlUtils.GetCpBySrcType: initData sets {comid, "0", grouping column}
     * and setNewTime replaces it with {comid, ids, start, end}.
     */
    private String[] mores;
    private Edialog edialog;
    /**
     * uptimetc of the table-4 sync record, sent as maxtc with the group query; "0" when the record
     * has none.
     */
    private String maxtc="0";
    /**
     * uptimetc of the table-13 sync record, sent as maxtc with each total request; "0" when the
     * record has none.
     */
    private String maxtc2="0";
    private String yfbili="";
    private SimpleSQLiteQuery query;
    /**
     * Select list for the group query: the grouping column as str1 and a comma-joined list of
     * distinct product ids as str2. It is also sent to the server as columnStr, and it stays empty
     * when ftype matches none of the three values.
     */
    private String culous="";
    private String detail_linghuo="";
    private String ids="";
    private String allmoney="";
    private String allmoney2="";
    private String dialogtype3="";
    private ArrayList<Edialog> listSelect=new ArrayList<>();

    /**
     * Result of Utils.checkBenDiBiao for the table-13 record. When true, setDataToList sums totals
     * in the local Db_KcBianDong table first; otherwise every group's total is requested from the
     * server.
     */
    private boolean bdflag = false;

    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1,vb.refrelayout,vb.recy);
        adapter=new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads from the server, not from the local table.
        getProductBack();
    }

    @Override
    public void onLoads() {

    }

    @Override
    public void onItems(int position) {
        currentPos=position;
        Eleibiexl data = list.get(position);
        // Only groups that have product ids open the order list. The host must be
        // ActivityTimeByXszj or the cast fails, and its current tab position is passed as
        // titletime.
        if (!TextUtil.isEmpty(data.getPids())){
            String posFragment = ((ActivityTimeByXszj)getActivity()).getPosFragment();
            HashMap<String,String> maps=new HashMap<>();
            // Passes this group's comma-joined product ids with src "bypids" and the current date
            // range to ActivityOrderByFb.
            maps.put("src","bypids");
            maps.put("ids",data.getPids());
            maps.put("titletime",""+posFragment);
            maps.put("startdate",startdate);
            maps.put("enddate",enddate);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByFb.class,maps);
        }
    }

    @Override
    public void onLongItems(int position) {
        currentPos=position;
    }

    @Override
    public void onItemChilds(int id, View v) {
    }

    @Override
    public void initClick() {
        // The button reloads from the server at once, while typing goes through
        // searchEditLinisting's delayed local reload.
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((id,name)->{

        });
    }

    @Override
    public void initData() {
        Bundle extras = getArguments();
        // Values that TextUtil.isEmpty reports as empty become "", except src, which is stored as
        // returned.
        if (null!=extras){
            src=extras.getString("src");
            ids=TextUtil.isEmpty(extras.getString("ids"))?"":extras.getString("ids");
            ftype=TextUtil.isEmpty(extras.getString("ftype"))?"":extras.getString("ftype");
            startdate=TextUtil.isEmpty(extras.getString("startdate"))?"":extras.getString("startdate");
            enddate=TextUtil.isEmpty(extras.getString("enddate"))?"":extras.getString("enddate");
        }

        // For example, "xilie" gives culous "seriesid as str1, GROUP_CONCAT(DISTINCT id) as str2",
        // so each result row holds one series id and ids such as "101,105". Any other ftype leaves
        // culous empty and mores null.
        if (ftype.equals("leibie")){
            culous="categoryid as str1, GROUP_CONCAT(DISTINCT id) as str2";
            mores =new String[]{comid,"0","categoryid"};
        }else if (ftype.equals("xilie")){
            culous="seriesid as str1, GROUP_CONCAT(DISTINCT id) as str2";
            mores =new String[]{comid,"0","seriesid"};
        }else if (ftype.equals("shuxing")){
            culous="attrid as str1, GROUP_CONCAT(DISTINCT id) as str2";
            mores =new String[]{comid,"0","attrid"};
        }

        // The dialog is created on the calling thread; the load below runs on a worker thread and
        // dismisses it through runOnUiThread.
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));

        // The group load is triggered between the two sync-record reads. A local load here
        // therefore runs before bdflag is set from the table-13 record, while a server load reads
        // bdflag whenever its callback arrives.
        AppThreadManager.get().start(()-> {
            Db_BenDi mctime = db_xsOrderDao.findMcTime(4);
            // checkBenDiBiao decides whether local table-4 data is used, but maxtc is taken from
            // the same record either way.
            boolean flag = Utils.checkBenDiBiao(mctime);
            if (mctime!=null){
                if (!TextUtil.isEmpty(mctime.getUptimetc())){
                    maxtc=mctime.getUptimetc();
                }else {
                    maxtc="0";
                }
            }

            if (flag){
                loadType=0;
                getProductByBase();
            }else {
                loadType=1;
                getProductBack();
            }
            Db_BenDi mctime2 = db_xsOrderDao.findMcTime(13);
            bdflag = Utils.checkBenDiBiao(mctime2);
            if (mctime2!=null){
                if (!TextUtil.isEmpty(mctime2.getUptimetc())){
                    maxtc2=mctime2.getUptimetc();
                }else {
                    maxtc2="0";
                }
            }
        });
    }

    /**
     * Runs the group query against the local database on the calling thread: a worker thread from
     * initData or the search handler, or the thread of the server callback. The flag 0 here (1 in
     * getProductBack) and the 0/1000 pairs go to SqlUtils unchanged.
     */
    private void getProductByBase(){
        String whereData = SqlUtils.GetCpBySrcType(src,0,1000,ftype,
                kwStr, culous,mores,0,1000);
        query=new SimpleSQLiteQuery(whereData);
        List<E_Modle> newDingday = db_xsOrderDao.getXsOrderModleBySql(query);
        setDataToList(newDingday);
        // UI work is posted back: dismiss the loading dialog, stop the refresh spinner, then show
        // listThem through adapterInit.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext,dialog);
                vb.refrelayout.finishRefresh();
                adapterInit();
            }
        });
    }

    /**
     * Sends the group query to the server as whereStr with table 4, maxtc and culous, and passes
     * the DAO to GetWhereByData. A successful non-null list goes through setDataToList as on the
     * local path, while a success with a null list changes nothing.
     */
    private void getProductBack(){
        String whereData = SqlUtils.GetCpBySrcType(src,1,1000,ftype,
                kwStr, culous,mores,0,1000);
        RequestParams requestParams=new RequestParams();
        requestParams.put("userid",userid);
        requestParams.put("username",username);
        requestParams.put("comid",comid);
        requestParams.put("dcount","300");
        requestParams.put("tableid","4");
        requestParams.put("maxtc",maxtc);
        requestParams.put("whereStr",whereData);
        requestParams.put("columnStr",culous);
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 4,
                db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean flag, List list) {
                        if (flag){
                            if (null!=list){
                                setDataToList(list);
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.dialogDismiss(mContext,dialog);
                                        vb.refrelayout.finishRefresh();
                                        adapterInit();
                                    }
                                });
                            }
                        }else {
                            // Server declined: load from the local table instead, on whatever
                            // thread delivers this callback.
                            loadType=0;
                            getProductByBase();
                        }
                    }

                    @Override
                    public void ErroResult(String error) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String state) {
                        showFalseView(state,dialog);
                    }
                });
    }

    /**
     * Each (str1, str2) row becomes an Eleibiexl with id, comma-joined product ids and a name.
     * Other ids take the first name found in the table that matches ftype, and stay nameless if
     * none matches. Groups whose totals are not resolved locally are gathered in hashMap by id; a
     * repeated id keeps its last pids at its first position. Each gathered group is fetched with
     * getAllMoneyByPids after the loop.
     */
    private void setDataToList(List<E_Modle> listLink){
        listThem.clear();
        LinkedHashMap<String,String> hashMap=new LinkedHashMap<>();
        hashMap.clear();
        for (E_Modle map: listLink) {
            Eleibiexl ep=new Eleibiexl();
            String id = map.getStr1();
            String pids = map.getStr2();
            ep.setId(id);
            ep.setPids(pids);
            if (id.equals("0")){
                ep.setName("未设置");
            }else {
                if (ftype.equals("leibie")){
                    // The id is inlined into IN (...), so id "12" gives: select * FROM Db_LeiBie
                    // where id in (12).
                    String where="select * FROM Db_LeiBie where id in ("+id+")";
                    List<Db_LeiBie> leinames = db_xsOrderDao.getLeiBieBySql(new SimpleSQLiteQuery(where));
                    if (leinames!=null&&leinames.size()!=0){
                        ep.setName(leinames.get(0).getName());
                    }
                }else if (ftype.equals("xilie")){
                    String where="select * FROM Db_XiLie where id in ("+id+")";
                    List<Db_XiLie> leinames = db_xsOrderDao.getXiLieBySql(new SimpleSQLiteQuery(where));
                    if (leinames!=null&&leinames.size()!=0){
                        ep.setName(leinames.get(0).getName());
                    }
                }else if (ftype.equals("shuxing")){
                    String where="select * FROM Db_ShuXing where id in ("+id+")";
                    List<Db_ShuXing> leinames = db_xsOrderDao.getShuXingBySql(new SimpleSQLiteQuery(where));
                    if (leinames!=null&&leinames.size()!=0){
                        ep.setName(leinames.get(0).getName());
                    }
                }
            }
            // Local total: the sum of p1*c1 through p8*c8 over Db_KcBianDong rows with type_dj=0
            // for this group's products, with senddate between startdate and enddate. For example,
            // pids "101,105" with one row where p1=2, c1=3 and the rest 0 gives 6.
            if (bdflag){
                /*按商品id计算总金额*/
                String allsumcols="select sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8) as allmoney1 " +
                        "from Db_KcBianDong where (senddate >= '0000-00-00 00:00:00') and type_dj=0 " +
                        "and productid in ("+pids+") and senddate between '"+startdate+"' and '"+enddate+"'";
                E_Modle sumMoneyModle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(allsumcols));
                if (sumMoneyModle!=null){
                    ep.setAllmoney(sumMoneyModle.getAllmoney1str());
                }else {
                    /*本地没有数据的先保存,再从服务器获取*/
                    hashMap.put(id,pids);
                }
            }else {
                hashMap.put(id,pids);
            }
            listThem.add(ep);
        }
        // One server call per gathered group. Each call fills its row when its callback arrives,
        // which may be after adapterInit has shown the row without a total.
        if (hashMap.size()!=0)
        for (Map.Entry<String, String> orderModle : hashMap.entrySet()) {
            getAllMoneyByPids(orderModle.getValue());
        }
    }

    /**
     * Requests the table-13 total for one comma-joined pids list with maxtc2 and mark; the server
     * filter matches abs(productid), the local fallback plain productid. A successful non-empty
     * result uses its first row, and a false flag reruns the sum locally. Either way the first
     * listThem row whose pids equals ids gets the value, and the adapter is re-bound on the UI
     * thread.
     */
    private void getAllMoneyByPids(String ids){
        String whereLinsitng="where (senddate >= '0000-00-00 00:00:00') and type_dj=0 " +
                "and abs(productid) in ("+ids+") and senddate between '"+startdate+"' and '"+enddate+"'";
        RequestParams requestParams=new RequestParams();
        requestParams.put("userid",userid);
        requestParams.put("username",username);
        requestParams.put("comid",comid);
        requestParams.put("dcount","300");
        requestParams.put("tableid","13");
        requestParams.put("maxtc",maxtc2);
        requestParams.put("whereStr",whereLinsitng);
        requestParams.put("columnStr"," sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8) as allmoney1 ");
        requestParams.put("mark",mark);

        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 13,
                db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean flag, List list) {
                        if (flag){
                            if (list!=null&&list.size()!=0){
                                E_Modle bendiModle = (E_Modle) list.get(0);
                                // The match uses the same pids string that was sent, so the first
                                // row carrying it takes the total and the loop stops.
                                for (Eleibiexl ep:listThem) {
                                    if (ep.getPids().equals(ids)){
                                        ep.setAllmoney(bendiModle.getAllmoney1str());
                                        break;
                                    }
                                }
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rebinds list, which holds the same Eleibiexl objects as
                                        // listThem once adapterInit has run, so the new total
                                        // becomes visible.
                                        adapter.setNewData(PatchLeiBieOrder.this.list);
                                    }
                                });
                            }
                        }else {
                            /*本地查询*/
                            String allsumcols="select sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8) as allmoney1 " +
                                    "from Db_KcBianDong where (senddate >= '0000-00-00 00:00:00') and type_dj=0 " +
                                    "and productid in ("+ids+") and senddate between '"+startdate+"' and '"+enddate+"'";
                            E_Modle sumMoneyModle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(allsumcols));
                            if (sumMoneyModle!=null){
                                for (Eleibiexl ep:listThem) {
                                    if (ep.getPids().equals(ids)){
                                        ep.setAllmoney(sumMoneyModle.getAllmoney1str());
                                        break;
                                    }
                                }
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.setNewData(PatchLeiBieOrder.this.list);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void ErroResult(String error) {
                        showErrorView(dialog);
                    }

                    @Override
                    public void StateFalseResult(String state) {
                        showFalseView(state,dialog);
                    }
                });
    }

    /**
     * currentPage stays 0 in this class, so list is cleared each time and every load replaces the
     * rows rather than appending. An empty result shows the empty layout; otherwise loadMoreEnd
     * marks that no further pages follow.
     */
    private void adapterInit(){
        if (currentPage==0) list.clear();
        if (listThem.size()!=0){
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Opening shows the search bar with a hint and the keyboard. Closing hides it, clears kwStr
     * and the text, and reloads from the server with no keyword.
     */
    public  void getSearchHttp(){
        if (vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入名称等");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getProductBack();
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search==v){
            // Pending delayed local searches are dropped first, so none of them runs after this
            // server reload.
            handler.removeCallbacksAndMessages(null);
            kwStr=vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getProductBack();
        }else if (vb.text5==v){
        }
    }

    /**
     * Stores the new range for the total queries and item taps, then replaces mores with the
     * four-element {comid, ids, start, end} and reloads from the server.
     */
    public void setNewTime(String start,String end) {
        startdate=start;
        enddate=end;
        mores =new String[]{comid,ids,start,end};
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        getProductBack();
    }

    /**
     * Delayed search target: message 21 reloads from the local database on a worker thread,
     * keeping the SQL work off the Handler's thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what== 21){
                AppThreadManager.get().start(()->{
                    loadType=0;
                    getProductByBase();
                });
            }
        }
    };

    @Override
    public void searchEditLinisting(String kw) {
        // Only a changed keyword schedules a reload. A pending message 21 is replaced, so typing
        // "ab" quickly runs one local query 300 ms after the last change.
        if (!kwStr.equals(kw)){
            kwStr=kw;
            if (handler.hasMessages(21)) handler.removeMessages(21);
            Message msg=handler.obtainMessage();
            msg.what= 21;
            handler.sendMessageDelayed(msg,300);
        }else {
            kwStr=kw;
        }
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Row binding for adapter_twomore: hides the image area, shows the name in text1 and the total
     * in text3 as 销量:…元, formatted by Utils.getStringByFolat with "0" when the total is empty.
     */
    private class Adapter extends BaseQuickAdapter<Eleibiexl, BaseViewHolder> {
        public Adapter(List<Eleibiexl> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Eleibiexl item) {
            helper.setGone(R.id.imgLayout,false)
                    .setText(R.id.text1,item.getName())
                    .setText(R.id.text3,"销量:"+Utils.getStringByFolat(TextUtil.isEmpty(item.getAllmoney())?"0":item.getAllmoney())+"元");
        }
    }

    /**
     * Dismisses the loading dialog and shows the message, if any, on the UI thread, so it can be
     * called from network or worker callbacks.
     */
    private void showErrorOrder(String string){
        mContext.runOnUiThread(()->{
            if (null!=dialog) DialogFactory.dialogDismiss(mContext,dialog);
            if (!TextUtil.isEmpty(string)) DialogFactory.showDialog(mContext,string);
        });
    }
}
