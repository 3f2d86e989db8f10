/*
 * Shows a paged list of purchase orders (Db_Cgd rows, each wrapped in Entity_Cgd) for stock-in,
 * read either from the local Room database or from the server. initData picks the local or server
 * path. getDataByBase and getHttpBack both feed setDataToList, which fills listThem, and then
 * adapterInit, which merges listThem into list and sets paging; loadType records which source the
 * next page comes from. Rows also handle read marks, a reader-name panel, comments and replies,
 * and a stock-in screen whose result removes the row. currentPos is shared state that tells the
 * async callbacks which row they act on.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Cgd;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.OnPostionItemClickListener;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The base class supplies vb, mContext, db_xsOrderDao and the user fields (userid, username,
 * comid) used throughout, and calls the on* hooks from the list.
 */
public class PatchCgCprkByCgd extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    private Adapter adapter;
    /**
     * Holds only the most recent page of converted rows; setDataToList clears it on each load
     * before adapterInit appends it to list.
     */
    private List<Entity_Cgd> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter; page 0 replaces it and later pages append to it.
     */
    private List<Entity_Cgd> list = new ArrayList<>();
    private Dialog dialog;
    /**
     * Page being loaded now; nextPage is always set to currentPage + 1 once a page has been shown.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int currentPos = 0;
    private int sort = 0;
    /**
     * 0 means pages come from the local database and 1 means from the server; onLoads reads it to
     * pick the source for the next page.
     */
    private int loadType = 0;
    private int dialogtype = 0;
    private int hcount = 0;
    private int showtype=0;
    private int comment_index=0;//1是评论 2回复
    private int dialogcurrentPos=0;
    private SimpleSQLiteQuery query;
    private String stateint = "";
    private String src = "";
    private String ywyid = "";
    private String count1="",allmoney1="";
    private String kwStr ="";
    /**
     * maxtc is read from the local Db_BenDi record for table 31 and sent with server list
     * requests; maxtcyh is sent by getOrderById.
     */
    private String maxtc="0",maxtckcbd="0",maxtcyh="0";
    private String detail_linghuo="",lids="";
    private String ltype="";
    private String dialogtype3="";
    private String ids="";
    private String ftype="";
    private String enddate="",startdate="";
    private String noids="",type2="",churukustate="";
    private String titlename="",isdsyd="",logisticsid="";
    private String takephone = "", takeuser = "", address = "", areadao = "";
    private Edialog edialog;
    private ArrayList<Edialog> listSelect=new ArrayList<>();
    private boolean xseflag = false;
    private boolean yonghuflag = false;
    /**
     * Extra SQL arguments passed to SqlUtils; initData sets them from src, and for any other src
     * value the array stays empty.
     */
    private String []dataArray=new String[]{};
    /**
     * Column expression that turns the list query into a row-count query whose result lands in
     * E_Modle.count1.
     */
    private String culous="count(*) as count1";
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    /**
     * Handles the debounced search: message 21 is posted 300 ms after the keyword changes and
     * reloads page 0 from the local database.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==21){
                // The database query in getDataByBase must not run on the main thread, so it is
                // started on a worker thread.
                AppThreadManager.get().start(()->{
                    loadType=0;
                    getDataByBase(0);
                });
            }
        }
    };

    /**
     * Receives clicks on a reply inside a row: position is the row index and childPos is the reply
     * index within that row.
     */
    private OnPostionItemClickListener onPostionItemClickListener=new OnPostionItemClickListener() {
        @Override
        public void setItemPostionClick(int postion,int childPos) {
            // Setting comment_index to 2 makes both showDialogComment and commentHttp treat the
            // submission as a reply.
            comment_index=2;
            currentPos=postion;
            // A reply written by the current user can only be deleted; a reply by anyone else
            // opens the reply dialog aimed at that user.
            if(list.get(currentPos).getReplyList().get(childPos).getUserid().equals(userid)){
                Dialog_Center center=new Dialog_Center(getContext(),"确定删除吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        String createdate=list.get(currentPos).getReplyList().get(childPos).getCreatedate();
                        // Deletion sends type 2, and the reply's createdate goes in the content
                        // slot; commentHttp posts it as the createdate parameter to identify the
                        // reply.
                        commentHttp(createdate,2,"","");
                    }
                    @Override
                    public void cancel() { }
                });
            }else {
                String toName=list.get(currentPos).getReplyList().get(childPos).getUsername();//要回复的人的名字
                String touserid=list.get(currentPos).getReplyList().get(childPos).getUserid();//要回复的人id
                showDialogComment("","回复 "+toName,touserid,toName);//回复
            }
        }
        @Override
        public void setOnLongChildClick(int postion) { }
    };

    @Override
    public void initView() {}
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // Configures refresh and load-more on the refresh layout and RecyclerView before the
        // adapter is attached.
        setingRecyclView(2,vb.refrelayout,vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }
    @Override
    public void onRefreshs() {
        // Pull-to-refresh always goes to the server for page 0, whichever source loaded the list
        // before.
        getHttpBack(0);
    }
    /**
     * A tap on an unread row marks it read locally at once and then tells the server.
     */
    @Override
    public void onItems(int position) {
        Entity_Cgd db_cgd=list.get(position);
        if(!db_cgd.isHasread()){
            String hasread=db_cgd.getDb_cgd().getHasread();
            // hasread is a comma-separated id list; for example an empty value becomes "u1", and
            // "u2" becomes "u2,u1" for current user u1.
            if(TextUtil.isEmpty(hasread)){
                hasread=userid;
            }else {
                hasread=hasread+","+userid;
            }
            db_cgd.getDb_cgd().setHasread(hasread);
            db_cgd.setHasreadname(db_cgd.getHasreadname()+","+username);
            db_cgd.setHasread(true);
            // Redraws the row right away so the unread marker goes before the server call in
            // checkYiDuOrder completes.
            adapter.setNewData(list);
            //修改了当前的状态
            checkYiDuOrder(db_cgd.getDb_cgd().getId().toString(),position);
        }
    }
    /**
     * Posts the read mark for this order (table 31) to the server; on success the returned rows
     * are written back into the local order table.
     */
    private void checkYiDuOrder(String id, int position) {
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("id",id);
        params.put("tableid","31");
        params.put("currentuserid",userid);
        RequestCenter.requestRecommand(HttpConstants.CURRENTHASREAD, params,new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                Entity_Response<String> response=(Entity_Response<String>)result;
                String state=response.getState();
                setResultByState(response,state);
            }
            private void setResultByState(Entity_Response<String> response, String state) {
                if(state.equals("true")){
                    String data=response.getData();
                    Type type=new TypeToken<List<Db_Cgd>>(){}.getType();
                    List<Db_Cgd> m_list=new Gson().fromJson(response.getData(),type);
                    // A null or empty result list skips the local insert, leaving the local rows
                    // as they were.
                    if(m_list==null){
                        return;
                    }
                    if(m_list.size()==0){
                        return;
                    }
                    db_xsOrderDao.insertCgd(m_list);
                }else {
                    showFalseView(response.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }
    @Override
    public void onLongItems(int position) {
        currentPos=position;
    }
    /**
     * Handles the three buttons inside a row; currentPos is stored first so later async callbacks
     * and the activity result refer to this row.
     */
    @Override
    public void onItemChilds(int position, View view) {
        currentPos=position;
        Entity_Cgd db_cgd=list.get(position);
        int tmpid = view.getId();
        if (tmpid == R.id.rukuBtn) {
            Intent intent=new Intent();
            intent.putExtra("src","scruku");
            // The position is passed as a string and comes back in onActivityResult, where the row
            // at that index is removed.
            intent.putExtra("pos",""+currentPos);
            intent.putExtra("data",db_cgd.getDb_cgd());
            intent.setClass(mContext,ActivityRuKuList.class);
            startActivityForResult(intent,101);
        } else if (tmpid == R.id.commentImg) {
            // comment_index 1 marks a top-level comment, so commentHttp sends an empty touserid
            // and tousername.
            showtype=0;
            comment_index=1;
            showDialogComment("","","","");
        }else if(tmpid == R.id.infoBtn){
            // The info button toggles the reader-name panel: opening it fetches the names, and
            // closing it only hides the panel.
            if(!db_cgd.getVisibleInfo()){
                dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
                String userIds=db_cgd.getDb_cgd().getHasread();
                // Trims one leading and one trailing comma so the ids fit into an SQL "in (...)"
                // list; for example ",3,5," becomes "3,5".
                if(userIds.startsWith(",")){
                    userIds=userIds.substring(1,userIds.length());
                }
                if(userIds.endsWith(",")){
                    userIds=userIds.substring(0,userIds.length()-1);
                }
                getOrderById(db_cgd,userIds);
            }else{
                db_cgd.setVisibleInfo(false);
                adapter.setNewData(list);
            }
        }
    }
    /**
     * Load-more runs on a worker thread and asks for nextPage from the same source as the last
     * load; with an empty list it does nothing.
     */
    @Override
    public void onLoads() {
        // When entity_wuLiuOrder1 is set, paging is closed at once without any query.
        if(entity_wuLiuOrder1==null){
            AppThreadManager.get().start(()->{
                if(list.size()!=0){
                    if(loadType==0){
                        getDataByBase(nextPage);
                    }else{
                        getHttpBack(nextPage);
                    }
                }
            });
        }else {
            adapter.loadMoreEnd();
        }
    }
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(
                new SearchTextWacher(vb.searchview.searchEdit,this));
    }
    @Override
    public void initData() {
        Bundle bundle=getArguments();
        // Without arguments, src keeps its empty default and no dataArray is chosen.
        if(bundle!=null){
            src=bundle.getString("src");
            ftype=bundle.getString("ftype");
            // A missing or empty ids argument is stored as an empty string rather than null.
            ids=TextUtil.isEmpty(bundle.getString("ids"))?"":bundle.getString("ids");
        }
        vb.layout1.setVisibility(View.VISIBLE);
        LogUtil.e("src====="+src);
        // Only these two src values set dataArray; they differ only in the second value, "0" for
        // cgcprkdrk and "1" for cgcprkyrk.
        if(src.equals("cgcprkdrk")){
            String[] arr={comid,"0","0"};
            dataArray=arr;
        }else if(src.equals("cgcprkyrk")){
            String[] arr={comid,"1","0"};
            dataArray=arr;
        }
        LogUtil.e("ftype====="+ftype);
        adapter.setOnPostionItemClickListener(onPostionItemClickListener);
        dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        AppThreadManager.get().start(()->{
            // The Db_BenDi record for table 31 decides the first load: if Utils.checkBenDiBiao
            // accepts it, the local database is used, otherwise the server.
            Db_BenDi db_benDi=db_xsOrderDao.findMcTime(31);
            boolean exsitTable= Utils.checkBenDiBiao(db_benDi);
            if(db_benDi!=null){
                // maxtc keeps its default "0" when there is no record or its uptimetc is empty.
                if(!TextUtil.isEmpty(db_benDi.getUptimetc())){
                    maxtc=db_benDi.getUptimetc();
                }
            }
            if(exsitTable){
                loadType=0;
                getDataByBase(0);
            }else{
                loadType=1;
                getHttpBack(0);
            }
        });
    }
    /**
     * Runs the local query on the calling thread, so callers start it on a worker thread; the
     * views are updated through runOnUiThread.
     */
    private void getDataByBase(int page){
        currentPage=page;
        // The second argument 0 selects the local form of the query; the server paths pass 1 for
        // the same filters.
        String wheresql= SqlUtils.GetCgOrderBySrcType(src,0,ftype,kwStr,"",dataArray,page,sort);
        query=new SimpleSQLiteQuery(wheresql);
        List<Db_Cgd> m_list=db_xsOrderDao.getCgdBySql(query);
        // The total count is fetched only on the first page and only when there is no keyword, so
        // during a search the count label keeps its old value.
        if(page==0){
            if(TextUtil.isEmpty(kwStr)){
                String wheresql2=SqlUtils.GetCgOrderBySrcType(src,0,ftype,kwStr,culous,dataArray,page,sort);
                SimpleSQLiteQuery query1=new SimpleSQLiteQuery(wheresql2);
                E_Modle e_modle=db_xsOrderDao.getModleBySql1(query1);
                if(e_modle!=null){
                    count1=e_modle.getCount1();
                    allmoney1="0";
                }
            }
        }
        // The order matters here: setDataToList must fill listThem before adapterInit merges it
        // into list.
        mContext.runOnUiThread(() -> {
            setDataToList((ArrayList) m_list);
            DialogFactory.dialogDismiss(mContext,dialog);
            if(page==0){
                setCountTxt();
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Builds the "read by" names for a row: the server is asked to join the distinct user names of
     * the ids in userIds, and if that fails the local Db_User table is queried.
     */
    private void getOrderById(Entity_Cgd entity_cgd, String userIds) {
        // userIds is placed straight into the "in (...)" clause, so it must already be a bare
        // comma-separated id list, as prepared in onItemChilds.
        String whereStr="where companyid = '"+comid+"' and id in ("+userIds+") ";
        RequestParams params=new RequestParams();
        params.put("currentuserid",userid);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("currentusername",username);
        params.put("tableid","2");
        params.put("whereStr",whereStr);
        params.put("maxtc",maxtcyh);
        params.put("columnStr","GROUP_CONCAT(DISTINCT username) as str1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params,2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean res, List list) {
                if(res){
                    if(list!=null){
                        ArrayList<E_Modle> m_list=(ArrayList<E_Modle>) list;
                        // An empty result leaves the row's names and visibility unchanged, but the
                        // dialog is still dismissed and the row redrawn.
                        if(m_list.size()!=0){
                            String nameStr=m_list.get(0).getStr1();
                            entity_cgd.setHasreadname(nameStr);
                            entity_cgd.setVisibleInfo(true);
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext,dialog);
                            adapter.setData(currentPos,entity_cgd);
                        });
                    }
                }else {
                    // Local fallback with the same GROUP_CONCAT query against Db_User; if it
                    // returns no row, the loading dialog is not dismissed on this path.
                    String wheresql= "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in ("+userIds+")";
                    SimpleSQLiteQuery query1=new SimpleSQLiteQuery(wheresql);
                    E_Modle e_modle=db_xsOrderDao.getModleBySql1(query1);
                    if(e_modle!=null){
                        String nameStr=e_modle.getStr1();
                        entity_cgd.setHasreadname(nameStr);
                        entity_cgd.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext,dialog);
                            adapter.setData(currentPos,entity_cgd);
                        });
                    }
                }
            }
            @Override
            public void ErroResult(String errorInfo) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String flagstr) {
                showFalseView(flagstr,dialog);
            }
        });
    }

    /**
     * Loads a page from the server; if the server result is not usable (res false), the same page
     * is read from the local database instead.
     */
    private void getHttpBack(int index){
        currentPage=index;
        String wheresql= SqlUtils.GetCgOrderBySrcType(src,1,ftype,kwStr,"",dataArray,index,sort);
        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","31");
        // maxtc comes from the local Db_BenDi record in initData, or stays "0".
        params.put("maxtc",maxtc);
        params.put("whereStr",wheresql);
        GetWhereByData.getInstance().getWhereDataByMap(params,31, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean res, List list) {
                if(res){
                    if(PatchCgCprkByCgd.this.list!=null){
                        ArrayList<Db_Cgd> m_list=(ArrayList<Db_Cgd>) list;
                        // A successful server load switches paging to the server, so onLoads asks
                        // getHttpBack for the following pages.
                        loadType=1;
                        if(index==0){
                            // As in the local path, the count is refreshed only for page 0 with no
                            // keyword, here through a separate server request.
                            if(TextUtil.isEmpty(kwStr)){
                                getCountBySql();
                            }
                        }
                        mContext.runOnUiThread(() -> {
                            setDataToList(m_list);
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                }else {
                    // Fallback: switches paging to local and reads the same page from the
                    // database.
                    loadType=0;
                    getDataByBase(index);
                }
            }
            @Override
            public void ErroResult(String errorInfo) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String flagstr) {
                showFalseView(flagstr,dialog);
            }
        });
    }

    /**
     * Fetches the total order count from the server using the culous column, and falls back to the
     * same count query on the local database.
     */
    private void getCountBySql(){
        String wheresql= SqlUtils.GetCgOrderBySrcType(src,1,ftype,kwStr,culous,dataArray,currentPage,sort);
        RequestParams params=new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","31");
        params.put("maxtc",maxtc);
        params.put("whereStr",wheresql);
        params.put("columnStr",culous);
        GetWhereByData.getInstance().getWhereDataByColumn(params,31, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean res, List list) {
                if(res){
                    if(list!=null){
                        ArrayList<E_Modle> m_list=(ArrayList<E_Modle>) list;
                        allmoney1="0";
                        count1="0";
                        // Utils.add starts from "0", so the label shows the server's count of the
                        // first result row; for example a count1 of "12" shows as 12.
                        count1= Utils.add(count1,m_list.get(0).getCount1());
                        setCountTxt();
                    }
                }else {
                    // Same filters with the local flag 0 and the count column; count1 keeps its
                    // old value when no row comes back.
                    String wheresql=SqlUtils.GetCgOrderBySrcType(src,0,ftype,kwStr,culous,dataArray,currentPage,sort);
                    SimpleSQLiteQuery query1=new SimpleSQLiteQuery(wheresql);
                    E_Modle e_modle=db_xsOrderDao.getModleBySql1(query1);
                    if(e_modle!=null){
                        count1= e_modle.getCount1();
                        allmoney1="0";
                    }
                    setCountTxt();
                }
            }
            @Override
            public void ErroResult(String errorInfo) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String flagstr) {
                showFalseView(flagstr,dialog);
            }
        });
    }

    /**
     * Posts to the UI thread because it is also called from network callbacks.
     */
    private void setCountTxt(){
        mContext.runOnUiThread(() -> vb.text2.setText("单据:"+count1+"张"));
    }

    /**
     * Merges listThem into list, sets the empty view, and decides whether more pages may exist.
     */
    private void adapterInit() {
        if(currentPage==0){
            list.clear();
        }
        if(listThem.size()!=0){
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else {
            // A page of fewer than 15 rows is treated as the last one; for example page 0 with 15
            // rows allows loading page 1, and if that returns 7 rows, loading stops.
            if(listThem.size()<15){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreComplete();
            }
        }
        nextPage=currentPage+1;
    }

    /**
     * Binds one order row: supplier header, read state, reader panel, stock-in button, nested
     * product list and reply list.
     */
    private class Adapter extends BaseQuickAdapter<Entity_Cgd, BaseViewHolder> {
        private OnPostionItemClickListener onPostionItemClickListener;
        public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
            this.onPostionItemClickListener = onPostionItemClickListener;
        }
        public Adapter(List<Entity_Cgd> data) {
            super(R.layout.adapter_order_cgd, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_Cgd item) {
            String name="",image="";
            Db_Cgd db_cgd=item.getDb_cgd();
            ImageView imageView=helper.getView(R.id.head);
            if(!TextUtil.isEmpty(db_cgd.getGysheadimg())){
                image=db_cgd.getGysheadimg();
            }
            name=db_cgd.getGysname();
            helper.setText(R.id.name,name)
                    .setText(R.id.phone,db_cgd.getNum())
                    .setGone(R.id.phone,true)
                    .setText(R.id.type,item.getFtype())
                    .setText(R.id.code,""+db_cgd.getCreatename())
                    .setText(R.id.state,item.getState())
                    .setText(R.id.text1,item.getInfoTxt())
                    .addOnClickListener(R.id.commentImg)
                    .addOnClickListener(R.id.infoBtn)
                    .addOnClickListener(R.id.rukuBtn)
                    .setGone(R.id.text1,true);

            // The stock-in button shows only for orders whose ftype is "5" and whose state is "0".
            if(db_cgd.getFtype().equals("5") && db_cgd.getState().equals("0")){
                helper.setGone(R.id.rukuBtn,true);
            }else{
                helper.setGone(R.id.rukuBtn,false);
            }
            // Read rows show visibleLayout and hide the unread stateImg; unread rows do the
            // opposite.
            if(item.isHasread()){
                helper.setGone(R.id.visibleLayout,true)
                        .setGone(R.id.stateImg,false);
            }else{
                helper.setGone(R.id.visibleLayout,false)
                        .setGone(R.id.stateImg,true);
            }
            if(!item.getVisibleInfo()){
                helper.setGone(R.id.infoLayout,false)
                        .setText(R.id.infoBtn,"详情");
            }else{
                helper.setGone(R.id.infoLayout,true)
                        .setText(R.id.infoBtn,"隐藏");
            }
            RecyclerView recyclerView = helper.getView(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            ArrayList<Entity_Dao_Order_Product> productArrayList;
           // The "cgcprkdrk" list shows detailarray2 and every other src shows detailarray.
           if(src.equals("cgcprkdrk")){
               productArrayList= item.getDetailarray2();
           }else{
               productArrayList= item.getDetailarray();
           }
            Adapter_Product_Out product_out = new Adapter_Product_Out(productArrayList);
            recyclerView.setAdapter(product_out);
            // Records the outer row position on the product adapter when the row is bound.
            product_out.setPos(helper.getAdapterPosition());
            // Returning true consumes long presses on product rows so they go no further.
            product_out.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    return true;
                }
            });
            //回复列表
            RecyclerView recyclerView1 = helper.getView(R.id.recy);
            LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
            manager1.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView1.setLayoutManager(manager1);
            // A new reply adapter is set in both branches so a reused view never shows the
            // previous row's replies; only non-empty lists are shown and clickable.
            if (item.getReplyList() != null && !item.getReplyList().isEmpty()) {
                Adapter_Reply_List adapter_reply_list = new Adapter_Reply_List(item.getReplyList());
                recyclerView1.setAdapter(adapter_reply_list);
                helper.setGone(R.id.recy, true);
                adapter_reply_list.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Passes the outer row position and the tapped reply index to
                        // onPostionItemClickListener in the fragment.
                        onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(),position);
                    }
                });
            } else {
                Adapter_Reply_List adapter_reply_list = new Adapter_Reply_List(item.getReplyList());
                recyclerView1.setAdapter(adapter_reply_list);
                helper.setGone(R.id.recy, false);
            }
        }
    }
    /**
     * Renders one reply as HTML text: the decoded content in dark grey, then the time in light
     * grey.
     */
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {
        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply item) {
            String createdate = "";
            String content = "";
            if (!TextUtil.isEmpty(item.getContent())) {
                try {
                    // Content is URL-encoded before sending in commentHttp, so it is decoded here;
                    // if decoding throws, the raw text is shown.
                    String enStr = URLDecoder.decode(item.getContent(), "UTF-8");
                    content = "<font color=" + "#3d3d3d" + ">" + enStr + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    content = "<font color=" + "#3d3d3d" + ">" + item.getContent() + "</font>";
                }
            } else {
                content = "<font color=" + "#3d3d3d" + ">" + "" + "</font>";
            }
            String isTime = "";
            if (!TextUtil.isEmpty(item.getCreatedate())) {
                String time = Utils.getTodayByTime(item.getCreatedate());
                isTime = "<font color=" + "#989898" + ">" + time + "</font>";
            }
            // A reply with no target user is shown as "name: content"; a reply to someone shows
            // midReply and "toName: " between the names.
            if (TextUtil.isEmpty(item.getTousername())) {
                helper.setGone(R.id.midReply, false)
                        .setGone(R.id.toName, false)
                        .setText(R.id.name, item.getUsername() + ": ")
                        .setText(R.id.content, Html.fromHtml(content + "&nbsp;&nbsp;" + isTime));
            } else {
                helper.setGone(R.id.midReply, true)
                        .setGone(R.id.toName, true)
                        .setText(R.id.name, item.getUsername())
                        .setText(R.id.toName, item.getTousername() + ": ")
                        .setText(R.id.content, Html.fromHtml(content + "&nbsp;&nbsp;" + isTime));
            }
        }
    }
    /**
     * Lists the products of one order, each with its own nested list of stock-in records.
     */
    public class Adapter_Product_Out extends BaseQuickAdapter<Entity_Dao_Order_Product, BaseViewHolder> {
        private String stateint;
        private int pos;
        public void setPos(int pos) {
            this.pos = pos;
        }
        public void setStateint(String stateint) {
            this.stateint = stateint;
        }
        public Adapter_Product_Out(List<Entity_Dao_Order_Product> data) {
            super(R.layout.adapter_senduser_product, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product item) {
            helper.setGone(R.id.text1, false)
                    .setGone(R.id.text2, false)
                    .setGone(R.id.text3, false)
                    .setGone(R.id.text7, true)
                    .setText(R.id.name, item.getName())
                    .setText(R.id.text7, item.getUnit3() + "x" + item.getCount() + item.getUnit1() + "/" + item.getUnit4());
            RecyclerView recyclerView = helper.getView(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // With no detail records the nested adapter is cleared, so a reused view does not keep
            // old entries.
            if (item.getDetail() != null && !item.getDetail().isEmpty()) {
                Adapter_Product_In product_in = new Adapter_Product_In(item.getDetail());
                recyclerView.setAdapter(product_in);
                product_in.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        return true;
                    }
                });
            } else {
                recyclerView.setAdapter(null);
            }
        }
    }
    /**
     * One stock-in record of a product: date, warehouse name and the stocked-in count.
     */
    public class Adapter_Product_In extends BaseQuickAdapter<Entity_Dao_Order_Product.Entity_ProductInfo, BaseViewHolder> {
        public Adapter_Product_In(List<Entity_Dao_Order_Product.Entity_ProductInfo> data) {
            super(R.layout.adapter_storekeeper_list_in, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product.Entity_ProductInfo item) {
            helper.setText(R.id.text1, item.getStartdate())
                    .setText(R.id.text2, item.getLibraryname())
                    .setText(R.id.text3, "入库:" + item.getCountstr());
        }
    }


    /**
     * Toggles the search bar; closing it also clears the keyword and reloads page 0 from the
     * server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入订单号、交库人或产品名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            // Drops any pending debounced local search so it cannot overwrite the server results.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {
        }
    }
    @Override
    public void searchEditLinisting(String searchText) {
        if(!kwStr.equals(searchText)){
            kwStr=searchText;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message=handler.obtainMessage();
            message.what=21;
            handler.sendMessageDelayed(message,300);
        }else{
            kwStr=searchText;
        }
    }
    @Override
    public void lazyLoadData() { }
    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);

    }
    /**
     * Converts raw rows into Entity_Cgd wrappers in listThem and marks each one read when userid
     * is among its comma-separated hasread ids.
     */
    private void setDataToList(ArrayList<Db_Cgd> m_list) {
        listThem.clear();
        Set<String>setStr=new HashSet<String>();
        List<Entity_Cgd>listTmmp=new ArrayList<>();
        for (int i=0;i<m_list.size();i++){
            Entity_Cgd entity_cgd=new Entity_Cgd();
            Db_Cgd db_cgd=m_list.get(i);
            String hasRead=db_cgd.getHasread();
            if(!TextUtil.isEmpty(hasRead)){
                String []array=TextUtil.strToArray(hasRead,",");
                // Matches whole ids only: hasread "3,5,7" with userid "5" is read, while "35" with
                // userid "5" is not.
                boolean hasData= Arrays.asList(array).contains(userid);
                if(hasData){
                   entity_cgd.setHasread(true);
                }else{
                    entity_cgd.setHasread(false);
                }
            }
            entity_cgd.setDb_cgd(db_cgd);
            listThem.add(entity_cgd);
            listTmmp.add(entity_cgd);
        }
    }

    /**
     * Opens the comment input dialog; submitting is routed by comment_index to either a top-level
     * comment or a reply to touserid.
     */
    private void showDialogComment(String hint, String title, String touserid, String toName) {
        DialogCommentFragment center=new DialogCommentFragment(getContext(),hint,title);
        center.showLayoutFragActivity();
        center.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                // Only showtype 0 sends anything; the comment button sets it to 0 before opening
                // the dialog.
                if(showtype==0){
                    if(comment_index==1){
                        commentHttp(content,1,"","");
                    }else if(comment_index==2){
                        commentHttp(content,1,touserid,toName);
                    }
                }
            }
        });
    }

    /**
     * Sends a comment, reply or deletion for the order at currentPos; type 2 means delete and
     * treats content as the reply's createdate.
     */
    private void commentHttp(String content,int type,String touserid,String tousername) {
        dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
        Entity_Cgd entity_wuLiuOrder=list.get(currentPos);
        RequestParams params=new RequestParams();
        params.put("comid",comid);
        params.put("tableid","31");
        params.put("id",entity_wuLiuOrder.getDb_cgd().getId().toString());
        params.put("userid",userid);
        params.put("username",username);
        if(type==2){
            params.put("createdate",content);
        }else{
            // For a new comment, comment_index decides whether the reply target fields are blank
            // or filled with the user being answered.
            if(comment_index==1){
                params.put("touserid","");
                params.put("tousername","");
            }else if(comment_index==2){
                params.put("touserid",touserid);
                params.put("tousername",tousername);
            }
            try{
                // Content is URL-encoded with UTF-8, which Adapter_Reply_List decodes when showing
                // it.
                String deStr= URLEncoder.encode(content, "Utf-8");
                params.put("content",deStr);
            }catch (Exception e){
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLYWITHTABLEID, params,new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                Entity_Response<String> response=(Entity_Response<String>)result;
                String state=response.getState();
                setResultByState(response,state);
            }
            private void setResultByState(Entity_Response<String> response, String state) {
                if(state.equals("true")){
                    String data=response.getData();
                    Type type=new TypeToken<List<Db_Cgd>>(){}.getType();
                    List<Db_Cgd> m_list=new Gson().fromJson(response.getData(),type);
                    // The server returns the updated order; it is saved locally and its
                    // reply_array is copied to the row at currentPos, so currentPos must not
                    // change while the request is running.
                    if(m_list!=null&&m_list.size()!=0){
                        db_xsOrderDao.insertCgd(m_list);
                        Db_Cgd db_xsOrder=m_list.get(0);
                        list.get(currentPos).getDb_cgd().setReply_array(db_xsOrder.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext,dialog);
                }else {
                    showFalseView(response.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }
    /**
     * Removes the row whose stock-in screen reports result code 101, using the position it was
     * started with.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==101&&resultCode==101){
            // pos is the string put into the intent in onItemChilds, so parseInt gets a list
            // index; the row is removed by that stored index.
            String pos=data.getStringExtra("pos");
            int intPos=Integer.parseInt(pos);
            list.remove(intPos);
            adapter.setNewData(list);
        }
    }
}
