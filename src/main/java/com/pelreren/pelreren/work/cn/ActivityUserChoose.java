/*
 * Lets the user pick one employee record from a paged, searchable list and hands it back to the
 * calling screen. initData sets a three-part filter and a title from the "src" extra, then on a
 * worker thread chooses whether rows come from the local database or from the server. Both sources
 * build their query through SqlUtils.GetUserBySrcType. Each fetched page is copied into listTemp,
 * and adapterInit then merges it into list on the UI thread. loadType records which source served
 * the last page, so load-more and debounced searches keep using it. When the server replies with a
 * false flag, the same page is read locally instead.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserChoose extends BaseRecyActivity<ActivityAllcomBinding>
        implements SearchInfoLinisting, View.OnClickListener {
    private String src;
    private String kwStr = "";
    private Dialog dialog;
    /**
     * Last-update marker read from the local record for table 2 and sent to the server as "maxtc";
     * it stays "0" when nothing is stored.
     */
    private String maxtc = "0";
    /**
     * Three-value filter passed to the query builder: company id, a comma-separated list, and
     * either "0" or the "ids" extra.
     */
    private String[] mores;
    /**
     * currentPage is the page being fetched; nextPage is set to currentPage+1 only after a page is
     * shown, and onLoads requests it.
     */
    private int currentPage = 0, nextPage = 0;
    private int loadType;//加载方式  0 本地  1 网络
    private ArrayList<Db_User> list = new ArrayList<>();
    /**
     * Holds just the most recent page; list accumulates every page shown so far.
     */
    private ArrayList<Db_User> listTemp = new ArrayList<>();
    private Adapter adapter;
    private SimpleSQLiteQuery query;
    /**
     * Receives the debounced search message 21 and reloads page 0 from the current source on a
     * worker thread, because the local query blocks.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==21){
                AppThreadManager.get().start(()->{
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
    public void initView() {
        setingRecyclView(1,vb.refrelayout,vb.recy);
        setingAdapter(adapter = new Adapter(list),2,vb.recy);
        vb.recy.setAdapter(adapter);
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.imgSearch,this::onClick);
        RxView.clicks(vb.searchview.search,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit,this::searchEditLinisting));
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            src = bundle.getString("src");
        }

        // Each known source picks its filter and title; "znadduser" passes the caller's "ids" as
        // the third filter value and drops the 6 from the list.
        if(src.equals("cnuserjksk")){
            mores = new String[]{comid,"1,2,3,6","0"};
            vb.title.titleName.setText("员工");
        }else if(src.equals("fljzuser")||src.equals("xfjzuser")||src.equals("ztjzuser")){
            mores = new String[]{comid,"1,2,3,6","0"};
            vb.title.titleName.setText("转入员工");
        }else if(src.equals("znadduser")){
            String ids = bundle.getString("ids");
            mores = new String[]{comid,"1,2,3",ids};
            vb.title.titleName.setText("可选员工");
        }
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        AppThreadManager.get().start(()->{
            // Table 2 here matches the "tableid" sent on network requests, so the stored marker
            // and the local check refer to the same user table.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(2);
            boolean is = Utils.checkBenDiBiao(db_benDi);
            if(db_benDi!=null && !TextUtil.isEmpty(db_benDi.getUptimetc())){
                maxtc = db_benDi.getUptimetc();
            }
            if(is){
                loadType = 0;
                getDataByBase(0);
            }else{
                loadType = 1;
                getHttpBack(0);
            }
        });
    }


    /**
     * Runs the DAO query on the calling thread; every caller here reaches it from a worker task or
     * the network callback, and UI work is posted back with runOnUiThread.
     */
    private void getDataByBase(int page){
        currentPage = page;
        // The second argument 0 asks for a local SQL statement, while getHttpBack passes 1 to get
        // a where-string for the server.
        String sql = SqlUtils.GetUserBySrcType(src,0,0,"",kwStr,"",mores,currentPage,1);
        query = new SimpleSQLiteQuery(sql);
        setDataToList((ArrayList<Db_User>) db_xsOrderDao.getUserBySql(query));
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext,dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Pull-to-refresh always goes to the server for page 0, whatever loadType says.
     */
    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    private void getHttpBack(int page){
        currentPage = page;
        String whereStr = SqlUtils.GetUserBySrcType(src,1,0,"",kwStr,"",mores,currentPage,1);
        RequestParams params  = new RequestParams();
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","2");
        params.put("whereStr",whereStr);
        params.put("maxtc",maxtc);
        // The server is asked for up to 300 rows of table 2 that match whereStr and are newer than
        // maxtc.
        GetWhereByData.getInstance().getWhereDataByMap(params,2,db_xsOrderDao,new HttpBackLinisting(){
            @Override
            public void resultToList(boolean is, List list2) {
                if(is){
                    if(list2!=null){
                        ArrayList<Db_User> arrayList = (ArrayList<Db_User>) list2;
                        setDataToList(arrayList);
                        // Marking the network as the source makes later load-more calls page
                        // through the server too.
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext,dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                }else{
                    // A false result flag falls back to the local table for the same page, and
                    // later pages stay local.
                    loadType = 0;
                    getDataByBase(currentPage);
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
     * Merges the newest page into the shown list. Example: page 0 returns 15 rows, so list is
     * cleared and holds 15, loadMoreComplete is called and nextPage becomes 1. Page 1 then returns
     * 7 rows, so list holds 22 and loadMoreEnd stops further paging. An empty page 0 shows the
     * empty view.
     */
    private void adapterInit(){
        if(currentPage==0){
            list.clear();
        }
        if(listTemp.size()!=0){
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else{
            // A page shorter than 15 rows is treated as the last one.
            if(listTemp.size()<15){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage+1;
    }

    /**
     * Replaces the previous page's rows; it runs on the fetching thread before adapterInit reads
     * listTemp on the UI thread.
     */
    private void setDataToList(ArrayList<Db_User> list2){
        listTemp.clear();
        for(int i=0;i<list2.size();i++){
            this.listTemp.add(list2.get(i));
        }
    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(()->{
            if(loadType==0){
                getDataByBase(nextPage);
            }else{
                getHttpBack(nextPage);
            }
        });
    }

    /**
     * Asks for confirmation, then finishes with result code 102 and the chosen record under
     * "data"; cancelling leaves the list open.
     */
    @Override
    public void onItems(int i) {
        Db_User db_user = list.get(i);
        Dialog_Center dialog_center = new Dialog_Center(mContext,"确定要选择吗?");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                Intent intent = new Intent();
                intent.putExtra("data",db_user);
                setResult(102,intent);
                mContext.finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onItemChilds(int i, View view) {

    }

    @Override
    public void onLongItems(int i) {

    }

    @Override
    public void onClick(View v) {
        if(vb.title.back == v){
            Utils.hideInput(mContext,v);
            mContext.finish();
        }else if(vb.title.imgSearch == v){
            getSearchHttp();
        }
        // The search button cancels any pending debounced query before querying the server at once
        // with the typed text.
        if(vb.searchview.search == v){
            handler.removeCallbacksAndMessages(null);
            String s = vb.searchview.searchEdit.getText().toString();
            kwStr = s;
            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * Toggles the search bar. Hiding it also clears the keyword and reloads page 0 from the
     * server, so the unfiltered list comes back.
     */
    public void getSearchHttp() {
        if(vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else{
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.searchEdit);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * Restarts a 300 ms timer only when the keyword really changed. Typing "a" then "ab" quickly
     * removes the first message, so a single query for "ab" runs 300 ms after the last keystroke.
     */
    @Override
    public void searchEditLinisting(String kw) {
        if(!kwStr.equals(kw)){
            kwStr = kw;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg,300);
        }else{
            kwStr = kw;
        }
    }

    /**
     * Each row shows the user's name and mobile; the image area and nested list of the shared row
     * layout are hidden.
     */
    private class Adapter extends BaseQuickAdapter<Db_User, BaseViewHolder>{

        public Adapter(List<Db_User> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Db_User item) {
            helper.setGone(R.id.imgLayout, false)
                    .setGone(R.id.recy, false)
                    .setText(R.id.text1, item.getUsername())
                    .setText(R.id.text3, item.getMobile());
        }
    }
}
