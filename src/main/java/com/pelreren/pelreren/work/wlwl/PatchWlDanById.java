/*
 * Shows a paged, searchable list of logistics orders for the mode named by the "src" argument,
 * loading each page from the local database or from the server and showing a running total.
 * initData checks local table record 8 to choose the first source and stores it in loadType.
 * getDataByBase and getHttpBack build SQL through SqlUtils and wrap rows into listThem under a
 * lock. A copy of each page goes to the UI thread, where adapterInit merges it into the adapter's
 * list and sets nextPage for onLoads. Rows can take comments and replies, and their buttons open
 * tracking, web, image and payment screens.
 */
package com.pelreren.pelreren.work.wlwl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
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
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityImgToSee;
import com.pelreren.pelreren.work.Activity_Web;
import com.pelreren.pelreren.work.OnPostionItemClickListener;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.cn.ActivityWlSk;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;
import com.pelreren.pelreren.work.xszj.ActivityXszjSee;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base fragment bound to the shared recycler layout. It also serves as the search-text callback,
 * the click handler for the search button, and the reply-click listener that its own adapter calls
 * back into.
 */
public class PatchWlDanById extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener,OnPostionItemClickListener {

   private PopupWindow popupWindow;
   private EditText changeEditPop;
    private  Dialog_List dialog_list;
    private Adapter adapter;

    /**
     * Page most recently converted from database rows. Worker threads refill it, so every read and
     * write happens inside synchronized (listThem).
     */
    private List<Entity_WuLiuOrder> listThem=new ArrayList<>();
    /**
     * Copy of listThem handed to the UI thread. adapterInit reads it, so it must be set before
     * adapterInit runs.
     */
    private List<Entity_WuLiuOrder> pageThem=new ArrayList<>();
    /**
     * Backing list of the adapter. Pages are appended to it, and a load of page 0 clears it first.
     */
    private List<Entity_WuLiuOrder> list=new ArrayList<>();

    private String culous;
    /**
     * Page number of the last delivered load. A value of 0 tells adapterInit to replace the list
     * rather than append to it.
     */
    private int currentPage=0;
    /**
     * Page that onLoads requests next. adapterInit always sets it to currentPage + 1.
     */
    private int nextPage=0;
    /**
     * Row that comment, reply and delete requests act on. Child clicks and reply clicks set it
     * before a dialog opens.
     */
    private int currentPos=0;

    private Dialog dialog;
    /**
     * Source of the last load: 0 means the local database and 1 means the server. onLoads uses it
     * to pick the path for the next page.
     */
    private int loadType=0;

    private int dialogtype=0;
    /**
     * Ordering flag passed to the page query. Count queries always pass 0.
     */
    private int sort=0;
    private int showtype=0;
    /**
     * Selects the comment target: 1 comments on the order itself, and 2 replies to the user of a
     * reply row.
     */
    private int comment_index=0;
    private int dialogcurrentPos=0;

    private String src="";

    private SimpleSQLiteQuery query;


    /**
     * Total order count shown as text. A failed or filtered load leaves it at its previous value.
     */
    private String count_jb="";

    private String allmoney1="0";
    private String allmoney2 ="0";
    private String ywyid="";
    /**
     * Current search keyword. While it is empty, the first page also triggers a count query.
     */
    private String kwStr="";

    /**
     * Extra query arguments for SqlUtils. They are set only for the "wuLiudaishou" and "cnwlsk"
     * sources and stay null for every other source.
     */
    private String []mores;

    /**
     * Upload-time marker read from local table record 8 and sent with each server request. It
     * stays "0" when the record has no value.
     */
    private String maxtc="0";
    private String maxtckcbd="0";
    private String maxtcyh="0";



    private  String detail_linghuo="";


    /**
     * Company-level string copied into every row entity. Row binding checks it when it chooses how
     * the tracking button behaves.
     */
    private String kuaidi100_str="";
    private  String dialogtype3="";

    private  String ids="";
    private String noids="";
    private String type2="";
    private String churukustate="";
    private String isdsyd="";
    private String logisticsid="";
    private String takephone="";
    private String ftype="";
    private String takeuser="";
    private String address="";

    private String areadao="";



    private Edialog edialog;
    private ArrayList<Edialog> listSelect=new ArrayList<>();

    private String[] moreArray={"原单返货"};


    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2,vb.refrelayout,vb.recy);
        adapter=new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        // Routes reply-row clicks from the adapter back to setItemPostionClick in this fragment.
        adapter.setOnPostionItemClickListener(this);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onItems(int position) {

       Db_WuLiuOrder db_wuLiuOrder=list.get(position).getDb_wuLiuOrder();

       if(!TextUtil.isEmpty(db_wuLiuOrder.getOrderid())&&!db_wuLiuOrder.getOrderid().equals("0")){
           HashMap hashMap=new HashMap();
           hashMap.put("src","orderbyids");
           hashMap.put("ids",db_wuLiuOrder.getOrderid());
           ActivitySkipUtil.skipAnotherActivity(mContext,ActivityXszjSee.class,hashMap);
       }
    }

    @Override
    public void onLongItems(int position) {
        this.currentPos =position;
        onLongClickByType();
    }

    @Override
    public void onItemChilds(int position, View childview) {
        Entity_WuLiuOrder entity_wuLiuOrder=list.get(position);
        currentPos=position;
        HashMap hashMap=new HashMap();
        hashMap.clear();
        switch (childview.getId()){
            case R.id.infoBtn:
                // Flips the row's expanded flag and rebinds. convert reads the flag to show or
                // hide the image and the extra info layout.
                if(!entity_wuLiuOrder.getVisibleInfo()){
                    entity_wuLiuOrder.setVisibleInfo(true);
                    adapter.setNewData(list);
                }else {
                    entity_wuLiuOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            case R.id.commentImg:
                // showtype 0 is required for btnPress to act. comment_index 1 makes commentHttp
                // send empty target-user fields.
                showtype=0;
                comment_index=1;
                showDialogComment("","","","");
                break;
            case R.id.img1:
                hashMap.put("src","1");
                hashMap.put("data",entity_wuLiuOrder.getDb_wuLiuOrder());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class,hashMap);
                break;
            case R.id.sendBtn:
                // The payment screen receives the current src together with the row entity.
                hashMap.put("src",src);
                hashMap.put("data",entity_wuLiuOrder);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlSk.class,hashMap);

                break;
            case R.id.wuliuBtn:
                // The action depends on the label that convert set on this button. "物流追踪" and
                // "物流信息" both open the tracking screen, and only "网页追踪" opens the carrier's web
                // page.
                TextView textView=(TextView)childview;
                if(textView.getText().toString().equals("物流追踪")){
                    hashMap.put("src","wlorder");
                    hashMap.put("data",entity_wuLiuOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class,hashMap);

                }else if(textView.getText().toString().equals("物流信息")){
                    hashMap.put("src","wlorder");
                    hashMap.put("data",entity_wuLiuOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class,hashMap);

                }else if(textView.getText().toString().equals("网页追踪")){
                    String url=entity_wuLiuOrder.getDb_wuLiu().getUrl();
                    String name=entity_wuLiuOrder.getDb_wuLiu().getLogisticsName();
                    // The web path needs a URL on the logistics company record. Without one, it
                    // shows a toast and opens nothing.
                    if(TextUtil.isEmpty(url)){
                        DialogFactory.showToast(mContext, "该物流没有网址！");
                        return;
                    }
                    String str=entity_wuLiuOrder.getDb_wuLiuOrder().getExpressnum();
                    // Copies the express number to the clipboard through the text ClipboardManager
                    // API before the page opens, so it can be pasted on the carrier's site.
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(str);
                    hashMap.put("src","wlorder");
                    hashMap.put("dataurl",url);
                    hashMap.put("name",name);
                    hashMap.put("data",entity_wuLiuOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class,hashMap);
                }

                break;
        }
    }

    @Override
    public void onLoads() {
        // Runs off the UI thread because getDataByBase queries the local database on the thread
        // that calls it. Nothing loads while the list is empty, and the page number comes from
        // nextPage.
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
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // Both views go to onClick, which acts only when the view is the search button. The text
        // watcher passes this fragment as its SearchInfoLinisting callback.
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));

        dialog_list=new Dialog_List(mContext);

        dialog_list.setDialogSortListListener((i, ss) -> {
            if(ss.equals("原单返货")){
                return;
            }
        });


    }

    @Override
    public void initData() {
        kuaidi100_str= SPUtils.getCompanyInFo(mContext).getKuaidi100_str();
        // When arguments exist, ids and ftype fall back to "" if they are empty. Without
        // arguments, src keeps its initial "".
        Bundle bundle=getArguments();
        if(bundle!=null){
            src=bundle.getString("src");
            ids=TextUtil.isEmpty(bundle.getString("ids"))?"":bundle.getString("ids");
            ftype=TextUtil.isEmpty(bundle.getString("ftype"))?"":bundle.getString("ftype");
        }
        LogUtil.e("src====="+src);

        // The "cnwlsk" source sorts with flag 1. Every other source keeps flag 0.
        if(src.equals("cnwlsk")){
            sort=1;
        }
        // The loading dialog is created before the worker starts. Whichever load finishes first
        // dismisses it, or one of the error views handles it.
        dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        AppThreadManager.get().start(()-> {
            // Reads local table record 8. When checkBenDiBiao returns true, the first page comes
            // from the database and loadType becomes 0. Otherwise the server is asked and loadType
            // becomes 1.
            Db_BenDi dbBenDi=db_xsOrderDao.findMcTime(8);
            boolean isNull= Utils.checkBenDiBiao(dbBenDi);
            if(dbBenDi!=null&&!TextUtil.isEmpty(dbBenDi.getUptimetc())){
                maxtc=dbBenDi.getUptimetc();
            }
            // Column expression that getCountBySql sends as both the SQL column and the columnStr
            // parameter.
            culous="count(*) as count1";
            if(src.equals("wuLiudaishou")||src.equals("cnwlsk")){
                 // For these two sources, the query receives the company id and the ids argument
                 // as its extra parameters.
                 mores=new String []{ comid,ids};
            }
            if(isNull){
                loadType=0;
                getDataByBase(0);
            }else {
                loadType=1;
                getHttpBack(0);
            }
        });
    }

    private void getDataByBase(int p){
        // Builds the page query with mode argument 0, where the server path passes 1, and runs it
        // synchronously on the calling worker thread.
        String sql= SqlUtils.GetWlOrderBySrcType(src,0,0,ftype,kwStr,"",mores,p,sort);
        query=new SimpleSQLiteQuery(sql);
        List<Db_WuLiuOrder> listWl=db_xsOrderDao.getWuLiuOrderBySql(query);

        // The total is refreshed only for the first page of an unfiltered list. The count query
        // passes 1000 and the count column instead of "". With a keyword set, count_jb keeps its
        // earlier value, and the label shows that value again.
        if(p==0&& TextUtil.isEmpty(kwStr)){
            String countsql= SqlUtils.GetWlOrderBySrcType(src,0,1000,ftype,kwStr,"count(*) as count1",mores,p,0);
            SimpleSQLiteQuery query=new SimpleSQLiteQuery(countsql);
            List<E_Modle> listModels=db_xsOrderDao.getXsOrderModleBySql(query);
            if(listModels.size()!=0){
                count_jb=listModels.get(0).getCount1();
            }
        }
        final List<Entity_WuLiuOrder> page;
        // Both load paths share listThem, so conversion and copying happen under one lock. The UI
        // thread then receives a page that another load cannot clear while it is being used.
        synchronized (listThem){
            setDataToList((ArrayList<Db_WuLiuOrder>)listWl);
            page=new ArrayList<>(listThem);
        }
        // Dialog dismissal and view updates must run on the UI thread. currentPage and pageThem
        // are set just before adapterInit because adapterInit reads both.
        mContext.runOnUiThread(()-> {
            DialogFactory.dialogDismiss(mContext,dialog);
            if(p==0){
                vb.text2.setText("共:"+count_jb+"张单据");
            }
            vb.refrelayout.finishRefresh();
            currentPage=p;
            pageThem=page;
            adapterInit();
        });

    }

    private void getHttpBack(int p){
        // Sends the page query as whereStr together with the user, the company, a row limit of
        // 300, table id 8 and the maxtc marker.
        String sql= SqlUtils.GetWlOrderBySrcType(src,1,0,ftype,kwStr,"",mores,p,sort);
        RequestParams p1=new RequestParams();
        p1.put("userid",userid);
        p1.put("username",username);
        p1.put("comid",comid);
        p1.put("dcount","300");
        p1.put("tableid","8");
        p1.put("maxtc",maxtc);
        p1.put("whereStr",sql);

        GetWhereByData.getInstance().getWhereDataByMap(p1, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean booleans, List liststs) {
                // When the result succeeds with a list, the rows are converted and loadType
                // becomes 1, so the next scroll also goes to the server. When it fails, the same
                // page is loaded from the database and loadType becomes 0.
                if(booleans){
                    if(liststs!=null){
                        ArrayList<Db_WuLiuOrder> listWl=(ArrayList<Db_WuLiuOrder>)liststs;
                        final List<Entity_WuLiuOrder> page;
                        synchronized (listThem){
                            setDataToList(listWl);
                            page=new ArrayList<>(listThem);
                        }
                        loadType=1;
                        if(p==0&&TextUtil.isEmpty(kwStr)){
                            // The count request runs only for the first unfiltered page and
                            // proceeds alongside the list update.
                            getCountBySql();
                        }
                        mContext.runOnUiThread(()-> {
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            currentPage=p;
                            pageThem=page;
                            adapterInit();
                        });

                    }
                }else {

                    loadType=0;
                    getDataByBase(p);
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message,dialog);
            }
        });
    }



    private void getCountBySql(){
        // Same request shape as getHttpBack, with page 0, sort 0 and the count column added as
        // columnStr. The reply is read as E_Modle rows, whose first count1 holds the total.
        String sql= SqlUtils.GetWlOrderBySrcType(src,1,1000,ftype,kwStr,culous,mores,0,0);
        RequestParams p1=new RequestParams();
        p1.put("userid",userid);
        p1.put("username",username);
        p1.put("comid",comid);
        p1.put("dcount","300");
        p1.put("tableid","8");
        p1.put("maxtc",maxtc);
        p1.put("whereStr",sql);
        p1.put("columnStr",culous);

        GetWhereByData.getInstance().getWhereDataByColumn(p1, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean is, List liststs) {
                if(is){
                    if(liststs!=null){
                        ArrayList<E_Modle> listModles=(ArrayList<E_Modle>)liststs;
                        if(listModles!=null&&listModles.size()>0){
                            count_jb=listModles.get(0).getCount1();
                            mContext.runOnUiThread(()-> {
                                vb.text2.setText("共:"+count_jb+"张单据");
                            });

                        }else {
                            mContext.runOnUiThread(()-> {
                                vb.text2.setText("共:0张单据");
                            });
                        }
                    }
                }else {
                    // When the server reports failure, the total is counted locally instead, using
                    // the filter fields that this fragment holds.
                    String countsql= SqlUtils.GetCountWlOrderByType(src,ids,noids,type2,churukustate,isdsyd,logisticsid,areadao,"","","");
                    SimpleSQLiteQuery query=new SimpleSQLiteQuery(countsql);

                    List<E_Modle> listModels=db_xsOrderDao.getXsOrderModleBySql(query);

                    if(listModels.size()!=0){
                        count_jb=listModels.get(0).getCount1();
                        mContext.runOnUiThread(()-> {
                            vb.text2.setText("共:"+count_jb+"张单据");
                        });
                    }else {
                        mContext.runOnUiThread(()-> {
                            vb.text2.setText("共:0张单据");
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message,dialog);
            }
        });
    }

    private void adapterInit(){
        // Page 0 replaces the list and any later page is appended. For example, a page of 15 rows
        // calls loadMoreComplete so scrolling asks for the next page, while a page of 9 calls
        // loadMoreEnd and stops further loading.
        if(currentPage==0){
            list.clear();
        }
        if(pageThem.size()!=0){
            list.addAll(pageThem);
        }
        adapter.setNewData(list);
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else {
            if(pageThem.size()<15){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreComplete();
            }
        }
        nextPage=currentPage+1;
    }

    /**
     * Shows the popup at the bottom, fills its edit box, and moves the cursor to the end of the
     * text when there is any.
     */
    private void showPop(View view,String str){
        popupWindow.showAtLocation(view, Gravity.BOTTOM ,0,0);
        changeEditPop.setText(str);
        changeEditPop.requestFocus();
        if(str.length()>0){
            changeEditPop.setSelection(str.length());
        }
    }

    /**
     * hint and text prefill the input, as in "回复 name" for replies. touid and toname are captured
     * for the reply case. Both cases send with ffflag 1.
     */
    private void showDialogComment(String hint,String text,String touid,String toname){
        DialogCommentFragment dialogCommentFragment=new DialogCommentFragment(getContext(),hint,text);
        dialogCommentFragment.showLayoutFragActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String value) {
                if(showtype==0){
                   if(comment_index==1){
                       commentHttp(value,1,"","");
                   }else if(comment_index==2){
                       commentHttp(value,1,touid,toname);
                   }
                }
            }
        });
    }


    /**
     * ffflag 2 deletes the reply identified by its createdate. Any other value posts str as
     * content, with target-user fields chosen by comment_index. The target order is
     * list.get(currentPos) at the moment of sending.
     */
    private void commentHttp(String str, int ffflag,String toUserId,String toUserName){
        dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));

        Entity_WuLiuOrder entity_wuLiuOrder=list.get(currentPos);

        RequestParams p=new RequestParams();
        p.put("comid",comid);
        p.put("tableid","8");
        p.put("id",entity_wuLiuOrder.getDb_wuLiuOrder().getId().toString());
        p.put("userid",userid);
        p.put("username",username);
        if(ffflag==2){
            p.put("createdate",str);
        }else {
            if(comment_index==1){
                p.put("touserid","");
                p.put("tousername","");
            }else if(comment_index==2){
                p.put("touserid",toUserId);
                p.put("tousername",toUserName);
            }
            try {
                // Content is sent URL-encoded as UTF-8, and Adapter_Reply_List decodes it for
                // display. If encoding throws, the request goes out without a content parameter.
                p.put("content",URLEncoder.encode(str, "Utf-8"));
            }catch (Exception e){
                System.out.println(e.toString());
            }
        }

        RequestCenter.requestRecommand(HttpConstants.DEALREPLYWITHTABLEID, p, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response ss= (Entity_Response) responseObj;
                setResultByState(ss,ss.getState());
            }

            private void setResultByState(Entity_Response<String> response, String state) {
                // On state "true", the data is a JSON list of orders. It is saved to the local
                // database, and the first order's reply array replaces the reply array of the
                // current row, leaving its other fields as they were.
                if(state.equals("true")) {
                    String data = response.getData();
                    Type type = new TypeToken<List<Db_WuLiuOrder>>() {
                    }.getType();
                    List<Db_WuLiuOrder> list1 = new Gson().fromJson(response.getData(), type);
                    if (list1 != null && list1.size() != 0) {
                        db_xsOrderDao.insertWlOrder(list1);
                        Db_WuLiuOrder db_wuLiuOrder = list1.get(0);
                        list.get(currentPos).getDb_wuLiuOrder().setReply_array(db_wuLiuOrder.getReply_array());
                        adapter.setNewData(list);
                    }
                    // The dialog is dismissed even when the returned list is empty.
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


    @Override
    public void setItemPostionClick(int position, int childPosition) {
        comment_index=2;
        currentPos= position;
        Entity_Public_Reply entity_public_reply_recomand=list.get(position).getReplyList().get(childPosition);

        if(entity_public_reply_recomand.getUserid().equals(userid)){
            Dialog_Center dialog_center=new Dialog_Center(getContext(),"确定删除吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void cancel() {
                }
                @Override
                public void ok() {

                    // Reads the reply again through currentPos when the user confirms, then
                    // deletes it by its createdate through ffflag 2.
                    Entity_Public_Reply entity_public_reply_recomand=list.get(currentPos).getReplyList().get(childPosition);

                    String createdate=entity_public_reply_recomand.getCreatedate();
                    commentHttp(createdate,2,"","");
                }
            });
        }else {
            String tousername=list.get(position).getReplyList().get(childPosition).getUsername();
            String touserid=list.get(position).getReplyList().get(childPosition).getUserid();
            showDialogComment("","回复 "+tousername,touserid,tousername);
        }
    }

    @Override
    public void setOnLongChildClick(int position) {
        currentPos=position;
        LogUtil.e("currentPos-----"+currentPos);
    }

    public  void getSearchHttp(){
        // Toggles the search bar. Closing it clears the keyword and the text, then reloads page 0
        // from the server, which restores the full list.
        if(vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入单号");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View view) {
        if(vb.searchview.search==view){
            // Cancels any pending debounced search so that a typed search does not run a second
            // time after this server search.
            handler.removeCallbacksAndMessages(null);
            kwStr=vb.searchview.searchEdit.getText().toString();
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String currentStr) {
        // Debounces typing by 300 ms through message 21. For example, typing "a" and then "b"
        // within 300 ms removes the first message and schedules a single local search for "ab".
        // kwStr is updated at once, so the search button uses it.
        if(!kwStr.equals(currentStr)){
            kwStr=currentStr;
            if(handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message=handler.obtainMessage();
            message.what=21;
            handler.sendMessageDelayed(message,300);
        }else {
            kwStr=currentStr;
        }
    }



    // Delayed search: reloads from the local database once typing pauses
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message 21 is handled. The load runs on a worker thread and sets loadType to 0,
            // so further pages of the search come from the database.
            if(msg.what==21){
                AppThreadManager.get().start(()->{
                    loadType=0;
                    getDataByBase(0);
                });



            }
        }
    };

    private void showErrorOrder(String str){
        // Runs on the UI thread. It dismisses the loading dialog if one exists and shows str only
        // when it is non-empty.
        mContext.runOnUiThread(()-> {
            if(dialog!=null){
                DialogFactory.dialogDismiss(mContext,dialog);
            }
            if(!TextUtil.isEmpty(str)){
                DialogFactory.showDialog(mContext,str);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // After a successful edit, it removes the first row whose order id matches the edited one.
        // The ids are compared as strings, so boxed ids compare by value.
        if(msg.code== MsgCode.BIANJICHENGGONG){
            Entity_WuLiuOrder entity_wuLiuOrder=(Entity_WuLiuOrder) msg.obj;
            for(int i=0;i<list.size();i++){
                if((entity_wuLiuOrder.getDb_wuLiuOrder().getId()+"").equals(list.get(i).getDb_wuLiuOrder().getId()+"")){
                    list.remove(i);
                    break;
                }
            }
            adapter.setNewData(list);
        }
    }

    /**
     * Callers must hold the lock on listThem. Each row is wrapped with the current src, the
     * company string, and the logistics company looked up by logisticsid, which costs one local
     * query per row.
     */
    private void setDataToList(ArrayList<Db_WuLiuOrder> listWl){
        listThem.clear();
        Set<String> wlSet=new HashSet<>();
        ArrayList<Entity_WuLiuOrder> listdb=new ArrayList<>();
        for(int ii=0;ii< listWl.size();ii++){
            Entity_WuLiuOrder entity_xsOrder=new Entity_WuLiuOrder();
            Db_WuLiuOrder db_xsOrder=listWl.get(ii);
            entity_xsOrder.setDb_wuLiuOrder(db_xsOrder);
            entity_xsOrder.setSrc(src);
            entity_xsOrder.setDb_wuLiu(db_xsOrderDao.finWlById(db_xsOrder.getLogisticsid()));
            if(!TextUtil.isEmpty(kuaidi100_str)){
                entity_xsOrder.setKd100str(kuaidi100_str);
            }else {
                entity_xsOrder.setKd100str("");
            }
            listThem.add(entity_xsOrder);
            listdb.add(entity_xsOrder);
        }
    }

    private void onLongClickByType(){

    }

    /**
     * Binds each order to the adapter_wlorder layout. It keeps the fragment as a listener so that
     * clicks inside the nested reply lists can be forwarded.
     */
    private class Adapter extends BaseQuickAdapter<Entity_WuLiuOrder,BaseViewHolder> {

        private OnPostionItemClickListener onPostionItemClickListener;

        public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
            this.onPostionItemClickListener = onPostionItemClickListener;
        }

        public Adapter(List<Entity_WuLiuOrder> data) {
            super(R.layout.adapter_wlorder, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_WuLiuOrder item) {
            Db_WuLiuOrder db_wuLiuOrder=item.getDb_wuLiuOrder();
            Db_WuLiu db_wuLiu=item.getDb_wuLiu();
            // A row whose order is null is left unbound. When there is no company record, the name
            // and head image fall back to "".
            if (db_wuLiuOrder != null) {
                GlideUtil.loadRoundImage(mContext,db_wuLiu!=null?db_wuLiu.getHeadimg():"",(ImageView) helper.getView(R.id.head));
                String time=db_wuLiuOrder.getSenddate();
                // setGone(id, true) shows a view and false hides it. Every button listed below is
                // delivered to onItemChilds.
                helper.setGone(R.id.head,true)
                        .setGone(R.id.img,true)
                        .setGone(R.id.layout6,true)
                        .setGone(R.id.layout10,true)
                        .setText(R.id.name,db_wuLiu!=null?db_wuLiu.getLogisticsName():"")
                        .setText(R.id.state,item.getState())
                        .setText(R.id.text1,"发货日期:"+ DateUtil.dateFormat5(db_wuLiuOrder.getSenddate()))
                        .setText(R.id.text2,item.getDswd())
                        .setText(R.id.text3,"物流单号:"+ db_wuLiuOrder.getExpressnum())
                        .setText(R.id.text4,"订单号:"+ db_wuLiuOrder.getOrdernum())
                        .setText(R.id.text5,"发货录单人:"+ db_wuLiuOrder.getFahuouser())
                        .setText(R.id.text6,"时间:"+ db_wuLiuOrder.getCreatedate())
                        .setText(R.id.text7,"收货人:"+ db_wuLiuOrder.getTakeuser())
                        .setText(R.id.text8,"提货电话:"+ db_wuLiuOrder.getTakephone())
                        .setText(R.id.text9,"运费:"+ db_wuLiuOrder.getCarryfee()+"元")
                        .setText(R.id.text10,"支付方式:"+ db_wuLiuOrder.getPaytype())
                        .setText(R.id.text11,"件数:"+ db_wuLiuOrder.getCheckjian()+"件")
                        .setText(R.id.text12,"代收金额:"+ db_wuLiuOrder.getAgencyprice()+"元")
                        .setText(R.id.text13,"重量:"+ (TextUtil.isEmpty(db_wuLiuOrder.getWeight())?"0":db_wuLiuOrder.getWeight())+"kg")
                        .setText(R.id.text14,"体积:"+ (TextUtil.isEmpty(db_wuLiuOrder.getVolume())?"0":db_wuLiuOrder.getVolume())+"m³")
                        .setText(R.id.text15,"物流到站:"+ db_wuLiuOrder.getAddress())

                        .addOnClickListener(R.id.infoBtn)
                        .addOnClickListener(R.id.commentImg)
                        .addOnClickListener(R.id.img1)
                        .addOnClickListener(R.id.wuliuBtn)
                        .addOnClickListener(R.id.sendBtn);
                // When expanded, it shows the image and the second info layout and hides infotxt.
                // The image URL is a fixed server base followed by the order's stored image path.
                if(item.getVisibleInfo()){
                    helper.setGone(R.id.img1,true)
                            .setGone(R.id.infotxt,false)
                            .setGone(R.id.info2layout,true);

                    String ss="http://203.0.113.10:6013"+db_wuLiuOrder.getImgs();

                    GlideUtil.loadImage(mContext,ss,(ImageView) helper.getView(R.id.img1));

                }else {
                    helper.setGone(R.id.img1,false)
                            .setGone(R.id.info2layout,false);
                }
                // Chooses the tracking button's label, which onItemChilds later reads. Without the
                // company string or a logistics code, the label depends only on whether the
                // company has a URL.
                String rate_type=db_wuLiuOrder.getRate_type();
                if(db_wuLiu!=null){
                    if(TextUtil.isEmpty(item.getKd100str())||TextUtil.isEmpty(db_wuLiu.getLogistics_code())){
                        if(!TextUtil.isEmpty(db_wuLiu.getUrl())){
                            helper.setText(R.id.wuliuBtn,"网页追踪")
                                    .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_buletxt)
                                    .addOnLongClickListener(R.id.wuliuBtn);
                        }else {
                            helper.setText(R.id.wuliuBtn,"物流信息")
                                    .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_txt)
                                    .addOnLongClickListener(R.id.wuliuBtn);
                        }
                    }else {
                        String logistics_code=db_wuLiu.getLogistics_code();
                        String[] code=TextUtil.strToArray(logistics_code,",");
                        // With a single code, rate_type "0" or "1" gives direct tracking. Any
                        // other rate_type falls back to the web page or to plain info.
                        if(code.length==1){
                            if(rate_type.equals("0")||rate_type.equals("1")){
                                helper.setText(R.id.wuliuBtn,"物流追踪")
                                        .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            }else {
                                if(!TextUtil.isEmpty(db_wuLiu.getUrl())){
                                    helper.setText(R.id.wuliuBtn,"网页追踪")
                                            .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_buletxt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                }else {
                                    helper.setText(R.id.wuliuBtn,"物流信息")
                                            .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_txt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                }
                            }
                        }else  if(code.length==3){
                            // With three codes, rate_type is used as an index, so "2" checks the
                            // third code. An empty code at that index falls back to the web page
                            // or to plain info.
                            if(TextUtil.isEmpty(code[Integer.parseInt(rate_type)])){
                                if(!TextUtil.isEmpty(db_wuLiu.getUrl())){
                                    helper.setText(R.id.wuliuBtn,"网页追踪")
                                            .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_buletxt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                }else {
                                    helper.setText(R.id.wuliuBtn,"物流信息")
                                            .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_txt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                }
                            }else {
                                helper.setText(R.id.wuliuBtn,"物流追踪")
                                        .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            }
                        }
                        else {
                            if(!TextUtil.isEmpty(db_wuLiu.getUrl())){
                                helper.setText(R.id.wuliuBtn,"网页追踪")
                                        .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            }else {
                                helper.setText(R.id.wuliuBtn,"物流信息")
                                        .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_txt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            }
                        }
                    }
                }else {
                    // Without a company record, the button shows info with no long-click listener.
                    helper.setText(R.id.wuliuBtn,"物流信息")
                            .setBackgroundRes(R.id.wuliuBtn,R.drawable.btn_txt);
                }
                // "wlddswd" hides the send button. "cnwlsk" relabels it as 收款 and shows it. Other
                // sources keep the layout's own state.
                if(src.equals("wlddswd")){
                    helper.setGone(R.id.wuliuBtn,true)
                            .setGone(R.id.sendBtn,false);

                }else if(src.equals("cnwlsk")){
                    helper.setGone(R.id.wuliuBtn,true)
                            .setText(R.id.sendBtn,"收款")
                            .setGone(R.id.sendBtn,true);

                }
                // Each bind gives the nested reply list a new vertical layout manager.
                RecyclerView recy=helper.getView(R.id.recy);
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recy.setLayoutManager(linearLayoutManager);
                if(item.getReplyList()!=null){
                    Adapter_Reply_List adapter=new Adapter_Reply_List(item.getReplyList());
                    recy.setAdapter(adapter);
                    helper.setGone(R.id.recy,true);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Uses the holder's current adapter position at click time, not the
                            // position it had when bound, and passes it along with the reply
                            // index.
                            onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(),position);
                        }
                    });
                }else {
                    // Rows without replies get a reply adapter with no click listener.
                    recy.setAdapter(new Adapter_Reply_List(item.getReplyList()));
                    helper.setGone(R.id.recy,true);
                }
            }
        }
    }



    /**
     * Binds one reply. The user name goes on its own view, and the text and time are combined into
     * styled HTML.
     */
    public static class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {
        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply item) {
            String content="";
            // Decodes the URL-encoded text that commentHttp sent. If decoding throws, the raw text
            // is shown instead, and either way it is wrapped in a dark font tag.
            if(!TextUtil.isEmpty(item.getContent())){
                try {
                    content+="<font color=#3d3d3d>"+ URLDecoder.decode(item.getContent(),"UTF-8")+"</font>";

                }catch (Exception e){
                    e.printStackTrace();
                    content+="<font color=#3d3d3d>"+ item.getContent()+"</font>";
                }

            }else {
                content+="<font color=#3d3d3d>"+ ""+"</font>";
            }
            String ss="";

            // The time is added in gray only when the reply has a createdate. Two non-breaking
            // spaces separate it from the text.
            if(!TextUtil.isEmpty(item.getCreatedate())){
                ss+="<font color=#989898>"+ Utils.getTodayByTime(item.getCreatedate())+"</font>";
            }

            // Without a target user, the row reads "name: content". With one, it shows name, the
            // middle label and "toname: content".
            if(TextUtil.isEmpty(item.getTousername())){
                helper.setGone(R.id.midReply,false)
                        .setGone(R.id.toName,false)
                        .setText(R.id.name, item.getUsername() + ": ")
                        .setText(R.id.content,Html.fromHtml(content+"&nbsp;&nbsp;"+ss));
            }else {
                helper.setGone(R.id.midReply,true)
                        .setGone(R.id.toName,true)
                        .setText(R.id.name, item.getUsername())
                        .setText(R.id.toName, item.getTousername() + ": ")
                        .setText(R.id.content,Html.fromHtml(content+"&nbsp;&nbsp;"+ss));
            }
        }
    }
    
    

}
