/*
 * Shows a paged list of suppliers in one of three modes chosen by the "src" argument: "cngysfk"
 * lists amounts awaiting payment (money_paying), while "cpwl" and "wuliaowl" list payable plus
 * other amounts and add a long-press action menu. initData sets the mode's query values, then
 * reads local record 32 to decide whether pages come from Room (loadType 0) or from the server
 * through GetWhereByData (loadType 1). A failed server fetch falls back to Room for the same page.
 * Each fetch fills listThem with one page, and adapterInit merges it into list, which backs the
 * adapter. The first unsearched page also refreshes the total in text2, and search or filter
 * changes restart from page 0.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.cg.ActivityGysAdd;
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.kj.ActivityZhiFuType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements SearchInfoLinisting so SearchTextWacher can pass typed text to searchEditLinisting,
 * and View.OnClickListener for the search button and the header "more" text wired in initClick.
 */
public class PatchGysFk extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {

    private Entity_User entity_user;
    private Adapter adapter;
    private Dialog dialog;
    /**
     * Holds only the page fetched most recently; setDataToList replaces it and adapterInit appends
     * it to list.
     */
    private List<Db_Gys>listThem=new ArrayList<>();
    /**
     * Backing list of the adapter with every page loaded so far; click handlers and
     * onActivityResult index into it by adapter position.
     */
    private List<Db_Gys>list=new ArrayList<>();
    private SimpleSQLiteQuery query;
    /**
     * Mode key read in initData; every mode-dependent branch compares it with "cngysfk", "cpwl" or
     * "wuliaowl".
     */
    private String  src="";
    private String  allmoney1="";
    private String  allmoney2="";
    private boolean flag=false;
    private boolean xseflag=false,kehuflag=false;
    /**
     * Column list for the local total query; initData switches it to sum payable plus other for
     * the cpwl and wuliaowl modes, so this default fits cngysfk.
     */
    private String culous = "count(*) as count1, ifnull(sum(money_paying),0) as allmoney1";

    //输入搜索后延迟刷新（本地或网络，同列表的加载方式）
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 21 is posted by searchEditLinisting 300 ms after the last keyword change.
            // The load runs on a worker thread because getDataByBase queries Room directly, and
            // unlike the search button it follows loadType.
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    if (loadType == 0) {
                        getDataByBase(0);
                    } else {
                        getHttpBack(0);
                    }
                });
            }
        }
    };

    @Override
    public void lazyLoadData() {

    }
    //打开展示更多
    private Dialog_List dialog_list;
    /**
     * Options handed to dialog_list; it is cleared and rebuilt before each dialogInit, so it holds
     * either the filter choice or the long-press actions.
     */
    private ArrayList<Edialog>listSelect=new ArrayList<>();
    private PopupWindow popupWindow;
    private EditText changeEditPop;




    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1,vb.refrelayout,vb.recy);
        // The adapter wraps list itself, so adapterInit can change list in place and pass the same
        // instance to setNewData.
        adapter=new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh reloads page 0 from the server unless flag is set, in which case it only
        // ends the refresh animation.
        if (flag){
            vb.refrelayout.finishRefresh();
        }else{
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int position) {
        currentPos=position;
        // A tap opens the supplier detail screen: the cpwl and wuliaowl modes also pass the whole
        // Db_Gys as "data", while cngysfk passes only the name and id.
        if (src.equals("cpwl")||src.equals("wuliaowl")){
            Db_Gys gys=list.get(position);
            HashMap<String,Object> maps=new HashMap<>();
            maps.put("src","kjgyscgd");
            maps.put("title",gys.getName());
            maps.put("data",gys);
            maps.put("ids",gys.getId()+"");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class,maps);
        }else if (src.equals("cngysfk")){
            Db_Gys gys=list.get(position);
            HashMap<String,Object> maps=new HashMap<>();
            maps.put("src","cngyscgd");
            maps.put("title",gys.getName());
            maps.put("ids",gys.getId()+"");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCnSee.class,maps);
        }
    }

    @Override
    public void onLongItems(int position) {
        // Stored because the dialog_list callback receives only the chosen text and reads the
        // supplier from list at currentPos.
        currentPos=position;
        if (src.equals("cpwl")||src.equals("wuliaowl")){
            // The three entries are matched by their exact text in the dialog_list listener in
            // initClick, so the wording must stay identical in both places.
            moreArray=new String[]{"发起支付","其他应付款","编辑供应商资料"};
            listSelect.clear();
            for (int i=0;i< moreArray.length;i++){
                edialog =new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void onItemChilds(int position,  View view) {
        currentPos=position;
        // R.id.text5 inside a row is the pay button, shown by the adapter only in cngysfk mode
        // when money_paying is above zero; its result returns to onActivityResult under request
        // 101.
        if (view.getId()==R.id.text5){
            Db_Gys gys=list.get(position);
            Intent intent=new Intent();
            intent.setClass(mContext, ActivityCnZhiFuByType.class);
            intent.putExtra("src","cngys");
            intent.putExtra("data",gys);
            startActivityForResult(intent,101);
        }
    }

    @Override
    public void onLoads() {
        // Load-more fetches nextPage, which adapterInit sets to currentPage + 1, from the source
        // in loadType. An empty list means no page has been shown, so it returns without fetching.
        AppThreadManager.get().start(()->{
            if (list.size()==0) return;
            if (loadType==0){
                getDataByBase(nextPage);
            }else{
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void initView() {
        // vb.text5 here is the header's filter trigger, separate from the R.id.text5 pay button
        // inside adapter rows.
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setText("更多");
        vb.text5.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        // SearchTextWacher forwards each edit to searchEditLinisting, which debounces it.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this));
        dialog_list=new Dialog_List(mContext);
        // Branches match the option strings built in onClick and onLongItems; the filter options
        // reload page 0 from the server whatever loadType is, and the row actions use the supplier
        // at currentPos.
        dialog_list.setDialogSortListListener((position, str) -> {
            if (src.equals("cngysfk")){
                if (str.equals("显示全部")){
                    // dialogtype 1 stands for the show-all option and 0 for the non-zero filter;
                    // it reaches SqlUtils as a string in every query builder call.
                    dialogtype=1;
                }else if (str.equals("待付>0")){
                    dialogtype=0;
                }
                dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
                getHttpBack(0);
            }else if (src.equals("cpwl")||src.equals("wuliaowl")){
                if (str.equals("显示全部")){
                    dialogtype=1;
                    dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
                    getHttpBack(0);
                }else if (str.equals("应付<>0")){
                    dialogtype=0;
                    dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
                    getHttpBack(0);
                }else if (str.equals("发起支付")){
                    // All three row actions use request code 102, and onActivityResult reloads
                    // page 0 from the server when they come back with result 101 or 102.
                    Db_Gys gys=list.get(currentPos);
                    Intent intent=new Intent();
                    intent.setClass(mContext, ActivityZhiFuType.class);
                    intent.putExtra("src","zfgys");
                    intent.putExtra("data",gys);
                    startActivityForResult(intent,102);
                }else if (str.equals("其他应付款")){
                    Db_Gys gys=list.get(currentPos);
                    Intent intent=new Intent();
                    intent.setClass(mContext, ActivityGysQt.class);
                    intent.putExtra("src","gysqtyf");
                    intent.putExtra("ids",gys.getId().toString());
                    startActivityForResult(intent,102);
                }else if (str.equals("编辑供应商资料")){
                    Db_Gys gys=list.get(currentPos);
                    Intent intent=new Intent();
                    intent.setClass(mContext, ActivityGysAdd.class);
                    intent.putExtra("src","bianji");
                    intent.putExtra("pos",currentPos+"");
                    intent.putExtra("data",gys);
                    startActivityForResult(intent,102);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Arguments are optional; without them src stays "" and none of the mode branches below
        // match.
        Bundle bundle=getArguments();
        if (bundle!=null){
            src=bundle.getString("src");
        }
        LogUtil.e("src====="+src);
        if (src.equals("cngysfk")){
            // mores carries the extra values for SqlUtils: only comid for cngysfk, comid plus the
            // "ftype" argument for the other two modes; sort also differs per mode.
            mores = new String[]{comid};
            sort=1;
            culous = "count(*) as count1, ifnull(sum(money_paying),0) as allmoney1";
        }else if (src.equals("cpwl")||src.equals("wuliaowl")){
            String ftype=bundle.getString("ftype");
            mores = new String[]{comid,ftype};
            sort=2;
            culous = "count(*) as count1, ifnull(sum(money_payable+money_other),0) as allmoney1";
        }
        // The loading dialog is dismissed by whichever loader finishes or by the error views.
        dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        AppThreadManager.get().start(()->{
            // Local sync record 32 decides through Utils.checkBenDiBiao whether local rows are
            // usable. Its uptimetc, when present, replaces the default maxtc of "0" sent with
            // every server request.
            Db_BenDi db_benDi=db_xsOrderDao.findMcTime(32);
            boolean flag1=Utils.checkBenDiBiao(db_benDi);
            if (db_benDi!=null){
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())){
                    maxtc=db_benDi.getUptimetc();
                }
            }
            if (flag1){
                loadType=0;
                getDataByBase(0);
            }else{
                loadType=1;
                getHttpBack(0);
            }
        });
    }

    private String []mores;
    /**
     * currentPage is the page of the latest fetch and nextPage the one load-more asks for next;
     * loadType 0 means Room and 1 the server.
     */
    private int currentPos=0,nextPage=0,currentPage=0,dialogtype=0,showtype=0,loadType=0;
    private int comment_index=0,dialogcurrentPos=0;
    private String stateint="",kwStr="";
    private int sort=0;
    /**
     * Runs on a worker thread: SqlUtils builds local SQL (second argument 0) for the page, and for
     * an unsearched page 0 a second query with culous computes the total. A searched page 0 shows
     * the total kept from the last unsearched load, because allmoney1 is recomputed only when
     * kwStr is empty.
     */
    private void getDataByBase(int cupage){
        currentPage=cupage;
        String sumSql="";
        String sql = SqlUtils.GetGysBySrcType(src, 0, 0, "" + dialogtype,kwStr,"", mores, cupage,sort);
        query=new SimpleSQLiteQuery(sql);
        List<Db_Gys> listSelectMc= db_xsOrderDao.getGysBySql(query);
        if (cupage==0&& TextUtil.isEmpty(kwStr)){
            // Same filter with culous as the column list, giving the count and summed amount read
            // into allmoney1.
            sumSql= SqlUtils.GetGysBySrcType(src, 0, 100, "" + dialogtype,kwStr,culous, mores, cupage,sort);
            SimpleSQLiteQuery query=new SimpleSQLiteQuery(sumSql);
            E_Modle xsOrderModle= db_xsOrderDao.getModleBySql1(query);
            allmoney1=xsOrderModle.getAllmoney1str();
        }
        setDataToList((ArrayList<Db_Gys>)  listSelectMc);
        // UI work is posted back to the main thread; adapterInit must run after setDataToList so
        // listThem already holds this page.
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext,dialog);
            if (cupage==0){
                if (src.equals("cngysfk")){
                    vb.text2.setText("总待付金额:"+allmoney1+"元");
                }else if (src.equals("cpwl")||src.equals("wuliaowl")){
                    vb.text2.setText("应付款:"+allmoney1+"元");
                }
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Sends the same filter as a where string (second argument 1) with user, company, dcount
     * "300", table 32 and maxtc; GetWhereByData reports the parsed page through resultToList.
     */
    private void getHttpBack(int cupage){
        currentPage=cupage;
        String whereStr = SqlUtils.GetGysBySrcType(src, 1, 0, "" + dialogtype,kwStr,"", mores, cupage,sort);
        RequestParams params=new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","32");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 32, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List listinfo) {
                if (flag){
                    if (listinfo==null) return;
                    ArrayList<Db_Gys> listMc= (ArrayList<Db_Gys>) listinfo;
                    setDataToList(listMc);
                    // A successful response sets loadType to 1, so later load-more pages also come
                    // from the server.
                    loadType=1;
                    // The total is fetched by a separate request, and only for the unsearched
                    // first page, so paging or searching leaves text2 unchanged.
                    if (cupage==0&&TextUtil.isEmpty(kwStr)){
                        getCountBySql();
                    }
                    mContext.runOnUiThread(()->{
                        DialogFactory.dialogDismiss(mContext,dialog);
                        vb.refrelayout.finishRefresh();
                        adapterInit();
                    });
                }else{
                    // On a failed fetch the same page is read from Room instead, and loadType 0
                    // keeps load-more local too.
                    loadType=0;
                    getDataByBase(cupage);
                }
            }

            @Override
            public void ErroResult(String meg) {
                // Network errors and false states are passed with the loading dialog to the base
                // class views.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String meg) {
                showFalseView(meg,dialog);
            }
        });
    }

    /**
     * Asks the server for the total of the current filter through columnStr instead of loading
     * rows. An empty result shows 0 in the mode's label, and a failed call recomputes the total
     * from Room through SqlUtils.GetSumUserBySrc.
     */
    private void getCountBySql(){
        String whereStr=SqlUtils.GetGysBySrcType(src,1,100,dialogtype+"",kwStr,"",mores,0,sort);
        RequestParams params=new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","32");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        // ifnull on each column keeps a row's value when one side is null: money_payable 120 with
        // money_other null adds 120 to the sum.
        params.put("columnStr",src.equals("cngysfk")?"sum(ifnull(money_paying,0)) as allmoney1":"sum(ifnull(money_payable,0)+ifnull(money_other,0)) as allmoney1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 32, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List listInfo) {
                if (flag){
                    if (listInfo==null) return;
                    // Local name that shadows the field list; only the first aggregate row is
                    // read.
                    ArrayList<E_Modle> list= (ArrayList<E_Modle>) listInfo;
                    if (list!=null&&list.size()>0){
                        allmoney1=list.get(0).getAllmoney1str();
                        allmoney2=list.get(0).getAllmoney2str();
                        mContext.runOnUiThread(()->{
                            if (src.equals("cngysfk")){
                                vb.text2.setText("总待付金额:"+allmoney1+"元");
                            }else if (src.equals("cpwl")||src.equals("wuliaowl")){
                                vb.text2.setText("应付款:"+allmoney1+"元");
                            }
                        });
                    }else{
                        mContext.runOnUiThread(()->{
                            if (src.equals("cngysfk")){
                                vb.text2.setText("总待付金额:0元");
                            }else if (src.equals("cpwl")||src.equals("wuliaowl")){
                                vb.text2.setText("应付款:0元");
                            }
                        });
                    }
                }else{
                    // Fallback for a failed server total: the same label is filled from a local
                    // aggregate query, or 0 when it returns no rows.
                    String sumSql=SqlUtils.GetSumUserBySrc(src,ids);
                    SimpleSQLiteQuery query=new SimpleSQLiteQuery(sumSql);
                    List<E_Modle> listModle= db_xsOrderDao.getXsOrderModleBySql(query);
                    if (listModle.size()!=0){
                        allmoney1=listModle.get(0).getAllmoney1str();
                        allmoney2=listModle.get(0).getAllmoney2str();
                        mContext.runOnUiThread(()->{
                            if (src.equals("cngysfk")){
                                vb.text2.setText("总待付金额:"+allmoney1+"元");
                            }else if (src.equals("cpwl")||src.equals("wuliaowl")){
                                vb.text2.setText("应付款:"+allmoney1+"元");
                            }
                        });
                    }else{
                        mContext.runOnUiThread(()->{
                            if (src.equals("cngysfk")){
                                vb.text2.setText("总待付金额:0元");
                            }else if (src.equals("cpwl")||src.equals("wuliaowl")){
                                vb.text2.setText("应付款:0元");
                            }
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String meg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String meg) {
                showFalseView(meg,dialog);
            }
        });
    }

    /**
     * Page 0 replaces list, later pages append listThem. A page with fewer than 15 rows ends
     * load-more, so a page of 15 followed by one of 4 stops after the second. nextPage then
     * becomes currentPage + 1, so a reload of page 0 sets it back to 1.
     */
    private void adapterInit(){
        if (currentPage==0)  list.clear();
        if (listThem.size()!=0) list.addAll(listThem);
        adapter.setNewData(list);
        // An empty list shows the empty layout instead of a load-more state; this happens only
        // when page 0 came back empty.
        if (list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else{
            if (listThem.size()<15){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
        nextPage=currentPage+1;
    }

    /**
     * Shows the bottom popup with str in its edit field and the cursor after the last character;
     * popupWindow and changeEditPop must exist before this is called.
     */
    private void showPop(View view,String str){
        popupWindow.showAtLocation(view,Gravity.BOTTOM,0,0);
        changeEditPop.setText(str);
        changeEditPop.requestFocus();
        if (str.length()>0){
            changeEditPop.setSelection(str.length());
        }
    }

    /**
     * Binds each supplier row from adapter_cnuserfk: avatar through GlideUtil, name, mobile and a
     * mode-specific amount; text5 is registered as a child click so onItemChilds receives it.
     */
    private class Adapter extends BaseQuickAdapter<Db_Gys, BaseViewHolder> {

        public Adapter(List<Db_Gys> listData) {
            super(R.layout.adapter_cnuserfk,listData);
        }

        @Override
        protected void convert(BaseViewHolder helper,  Db_Gys item) {
            ImageView imageView=helper.getView(R.id.head);
            GlideUtil.loadRoundImage(mContext,item.getHeadimg(),imageView);
            // text4 is blanked here for every row, so a reused view never keeps a previous row's
            // in-payment text.
            helper.setGone(R.id.head,true).setGone(R.id.img,false).setText(R.id.text1,item.getName()).setText(R.id.text2,item.getMobile())
                    .setText(R.id.text4,"").addOnClickListener(R.id.text5);
            // In cngysfk the pay button shows only when money_paying parses above zero: "0" hides
            // it and "12.5" shows it. The value must be a numeric string for Double.parseDouble.
            if (src.equals("cngysfk")){
                helper.setText(R.id.text3,"待付金额:"+ Utils.getStringByFolat(item.getMoney_paying())+"元");
                if (Double.parseDouble(item.getMoney_paying())>0){
                    helper.setGone(R.id.text5,true);
                }else {
                    helper.setGone(R.id.text5,false);
                }
            }else if (src.equals("cpwl")||src.equals("wuliaowl")){
                // These modes never show the pay button; text4 is filled only when money_paying_kj
                // is non-zero.
                helper.setGone(R.id.text5,false);
                helper.setText(R.id.text3,"应付款:"+ Utils.getStringByFolat((item.getMoney_payable()+item.getMoney_other())+"")+"元");
                if (item.getMoney_paying_kj()!=0){
                    helper.setText(R.id.text4,"付款中:"+Utils.getStringByFolat(item.getMoney_paying_kj()+"")+"元");
                }
            }
        }
    }

    /**
     * Toggles the search bar: opening shows it with the keyboard, closing hides it, clears kwStr
     * and the field, and reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入用户名称、电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        }else{
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    private Edialog edialog;
    @Override
    public void onClick(View v) {
        if (vb.searchview.search==v){
            // Pending debounced messages are dropped so the same keyword is not queried a second
            // time after the button press.
            handler.removeCallbacksAndMessages(null);
            kwStr=vb.searchview.searchEdit.getText().toString();
            dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }else if (vb.text5==v){
            // The filter dialog offers only the option that leaves the current state: show-all
            // while dialogtype is 0, the mode's non-zero filter while it is 1.
            listSelect.clear();
            if (src.equals("cngysfk")){
                if (dialogtype==0){
                    edialog =new Edialog();
                    edialog.setName("显示全部");
                    listSelect.add(edialog);
                }else{
                    edialog =new Edialog();
                    edialog.setName("待付>0");
                    listSelect.add(edialog);
                }
            }else{
                if (dialogtype==0){
                    edialog =new Edialog();
                    edialog.setName("显示全部");
                    listSelect.add(edialog);
                }else{
                    edialog =new Edialog();
                    edialog.setName("应付<>0");
                    listSelect.add(edialog);
                }
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void searchEditLinisting(String str) {
        // Only a changed keyword restarts the 300 ms timer; the same text again leaves any pending
        // message in place. kwStr is updated at once, and the delayed load reads it when it runs.
        if (!kwStr.equals(str)){
            kwStr=str;
            if (handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message=handler.obtainMessage();
            message.what=21;
            handler.sendMessageDelayed(message,300);
        }else{
            kwStr=str;
        }
    }

    private String maxtc="0",ywyid="",areadao="", maxtckcbd="0",logisticsid="",maxtcyh="0",takephone="",takeuser="",churukustate="",type2="";
    private String ids="",noids="";
    private String isdsyd="",address="";
    /**
     * Runs on the UI thread, so worker threads can call it; an empty message only dismisses the
     * loading dialog.
     */
    private void showErrorOrder(String meg){
        mContext.runOnUiThread(()->{
            if (dialog!=null){
                DialogFactory.dialogDismiss(mContext,dialog);
            }
            if (!TextUtil.isEmpty(meg)){
                DialogFactory.showDialog(mContext,meg);
            }
        });
    }


    private String detail_linghuo="";
    private String []moreArray={"",""};

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
    }


    /**
     * Copies the fetched rows into listThem in order, replacing the previous page; adapterInit
     * must run afterwards to show them.
     */
    private void setDataToList(ArrayList<Db_Gys>listMc){
        listThem.clear();
        for (int i=0;i<listMc.size();i++){
            Db_Gys db_gys=listMc.get(i);
            listThem.add(db_gys);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the row pay screen. Only the first row with the returned id changes: it
        // is removed when money_paying is now 0, so paying off a balance of 50 drops the row, and
        // otherwise it is replaced. No reload happens.
        if (requestCode==101&&resultCode==101){
            Db_Gys upgys= (Db_Gys) data.getSerializableExtra("data");
            for (int i=0;i<list.size();i++){
                if (list.get(i).getId().toString().equals(upgys.getId().toString())){
                    if (Double.parseDouble(upgys.getMoney_paying())==0){
                        list.remove(i);
                    }else{
                        list.set(i,upgys);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        }else if (requestCode==102&&resultCode==102){
            // Row actions from the long-press menu return under 102, and a result of 101 or 102
            // reloads page 0 from the server.
            getHttpBack(0);
        }else if (requestCode==102&&resultCode==101){
            getHttpBack(0);
        }
    }
}
