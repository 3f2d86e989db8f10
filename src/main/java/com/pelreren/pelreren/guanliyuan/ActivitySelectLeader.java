/*
 * Shows a paged, searchable list of users and, on a tap, saves the chosen user's id into the
 * leaderuserid field of the user passed in the intent. Rows come either from the local database
 * (loadType 0) or from the server (loadType 1). initData makes that choice from the local record
 * returned by findMcTime(2). Both paths fill listTemp through setDataToList, then adapterInit
 * merges it into list on the UI thread and advances nextPage. Search text is debounced through
 * Handler message 21 and reloads page 0. loadType, currentPage, nextPage, kwStr and listTemp are
 * shared between worker threads and the UI thread.
 */
package com.pelreren.pelreren.guanliyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

public class ActivitySelectLeader extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener, SearchInfoLinisting {
    private Adapter adapter;
    /**
     * maxtc starts as "0" and is sent with every server query; kwStr is the search keyword fed
     * into every SQL build and starts empty.
     */
    private String title,src,maxtc = "0",kwStr = "";
    private Db_User db_user;
    private ArrayList<Entity_User> list = new ArrayList<>();
    /**
     * Holds only the most recent page; adapterInit copies it into list.
     */
    private ArrayList<Entity_User> listTemp = new ArrayList<>();
    private Dialog dialog;
    private String[] mores;
    /**
     * The source can change at runtime: a server reply with isdbSave false switches it to 0, so
     * later pages also come from the database.
     */
    private int loadType = 0; //0:数据库，1:网络
    /**
     * currentPage is set when each load starts; nextPage becomes currentPage + 1 once that page
     * has been shown.
     */
    private int nextPage = 0,currentPage = 0;
    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapterNoLoad(adapter, vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.imgSearch,this::onClick);
        TextWatcher textWatcher = new SearchTextWacher2(vb.searchview.searchEdit,this);
        vb.searchview.searchEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            title = bundle.getString("title");
            db_user = (Db_User)bundle.getSerializable("data");
        }
        vb.title.titleName.setText(title);
        src = "leader";
        // The fallback "95" is used when ranklevel is empty, "0" or "-1"; e.g. ranklevel "3" gives
        // mores {comid, "3"} and "-1" gives {comid, "95"}.
        String level = "95";
        if(!TextUtil.isEmpty(db_user.getRanklevel()) && !db_user.getRanklevel().equals("0") && !db_user.getRanklevel().equals("-1")){
            level = db_user.getRanklevel();
        }
        mores = new String[]{comid,level};
        // The dialog is created before the worker starts because both load paths dismiss it when
        // the first page arrives.
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because the DAO calls here and in getDataByBase are
                // synchronous.
                Db_BenDi db_benDi =  db_xsOrderDao.findMcTime(2);
                boolean benditableisNull = Utils.checkBenDiBiao(db_benDi);
                // maxtc is only updated when a local record exists; with none it keeps its initial
                // "0".
                if(db_benDi != null){
                    if(!TextUtil.isEmpty(db_benDi.getUptimetc())){
                        maxtc = db_benDi.getUptimetc();
                    }else{
                        maxtc = "0";
                    }
                }
                // A true result from checkBenDiBiao selects the database path, and false selects
                // the server path.
                if(benditableisNull){
                    loadType = 0;
                    getDataByBase(0);
                }else{
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });

    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0, whatever loadType currently is.
        getHttpBack(0);
    }

    @Override
    public void onLoads() {
        // The next page is loaded from the same source that served the current one.
        AppThreadManager.get().start(() -> {
            if(loadType == 0){
                getDataByBase(nextPage);
            }else{
                getHttpBack(nextPage);
            }
        });
    }

    private void getDataByBase(int pageNum){
        currentPage = pageNum;
        // The same SQL builder is used here with 0 as its second argument and in getHttpBack with
        // 1; pageNum selects the page.
        String whereStr = SqlUtils.GetUserBySrcType(src,0,0,"",kwStr,"",mores,pageNum,1);
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(whereStr);
        // Every caller reaches this synchronous query from a worker thread: the initData runnable,
        // onLoads, the search handler or the server fallback.
        ArrayList<Db_User> userList = (ArrayList<Db_User>)db_xsOrderDao.getUserBySql(query);
        setDataToList(userList);
        // Dialog and list updates are posted to the UI thread because this method runs on a
        // worker.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext,dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getHttpBack(int pagenum){
        currentPage = pagenum;
        String whereStr = SqlUtils.GetUserBySrcType(src,1,0,"",kwStr,"",mores,pagenum,1);
        RequestParams params = new RequestParams();
        params.put("comid",comid);
        // The request asks for up to 300 records of table 2, the same table id the save request
        // updates.
        params.put("dcount","300");
        params.put("tableid","2");
        params.put("whereStr",whereStr);
        params.put("maxtc",maxtc);
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isdbSave, List listData) {
                // isdbSave true with data shows the server page; false reloads the same page from
                // the local database instead.
                if(isdbSave){
                    if(listData != null){
                        ArrayList<Db_User> list = (ArrayList<Db_User>)listData;
                        setDataToList(list);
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
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String strError) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    private void adapterInit(){
        // Page 0 replaces the shown rows, and any later page is appended.
        if(currentPage == 0){
            list.clear();
        }
        if(listTemp.size() != 0){
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        // An empty list shows the empty view; a page of fewer than 15 rows ends load-more,
        // otherwise more can load. E.g. 15 rows then 4 rows shows 19 rows and stops paging.
        if(list.size() == 0){
            adapter.setEmptyView(R.layout.emptyview);
        }else if(listTemp.size() < 15){
            adapter.loadMoreEnd();
        }else{
            adapter.loadMoreComplete();
        }
        // nextPage advances even when the page was empty.
        nextPage = currentPage + 1;
    }

    private void setDataToList(ArrayList<Db_User> dbUserlist){
        // Cleared first so listTemp holds just this page; each Db_User is wrapped in an
        // Entity_User for the adapter.
        listTemp.clear();
        for(int i = 0;i<dbUserlist.size();i++) {
            Entity_User entity_user = new Entity_User();
            entity_user.setDb_user(dbUserlist.get(i));
            listTemp.add(entity_user);
        }
    }

    @Override
    public void onItems(int position) {
        // This local db_user is the tapped row and shadows the field; this.db_user is the user
        // being edited. E.g. editing user 7 and tapping user 12 gives "7", the separator,
        // "leaderuserid", the separator, "12".
        Db_User db_user = list.get(position).getDb_user();
        String xiahua = getString(R.string.xiahua);
        String detail = this.db_user.getUserid() + xiahua + "leaderuserid" + xiahua + db_user.getUserid();
        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定保存吗?");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
                saveUserByType(detail);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void onClick(View v) {
        if(v == vb.title.back){
            this.mContext.finish();
        }
        else if(v == vb.title.imgSearch){
            getSearchHttp();
        }
    }
    
    /**
     *  显示或隐藏搜索框
     */
    public void getSearchHttp() {
        // Toggles the search bar. Closing it clears the text and keyword, then reloads page 0 from
        // the server behind a loading dialog.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);

        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.searchEdit);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String msg) {
        // Both branches do the same thing: store the latest text, drop any pending message 21 and
        // post a new one for 300 ms later. Quick typing of "ab" therefore triggers a single load
        // with "ab".
        if(kwStr.length() < msg.length()){
            kwStr = msg;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message,300);
        }else{
            kwStr = msg;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message,300);
        }

    }

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 21){
                // The reload goes to a worker because getDataByBase queries the database
                // synchronously; it always restarts at page 0 with the current kwStr.
                AppThreadManager.get().start(() -> {
                    if(loadType == 0){
                        getDataByBase(0);
                    }else{
                        getHttpBack(0);
                    }
                });
            }
        }
    };

    private void saveUserByType(String detail){
        RequestParams params = new RequestParams();
        params.put("comid",comid);
        // Besides the fields the job screen sends, this request also carries the current user's id
        // and name, both inherited fields.
        params.put("currentuserid",userid);
        params.put("currentusername",username);
        params.put("detail",detail);
        params.put("tableid","2");
        params.put("flag","1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response_comm = (Entity_Response)responseObj;
                // Success returns result code 101 with an empty Intent and closes the screen; any
                // other state shows the server message.
                if(response_comm.getState().equals("true")){ //返回success
                    Intent intent = new Intent();
                    setResult(101,intent);
                    mContext.finish();
                }
                else{
                    showFalseView(response_comm.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Hides imgLayout and shows each user's username in text1 and mobile number in text3.
     */
    private class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder>{

        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            Db_User db_user = item.getDb_user();
            helper.setGone(R.id.imgLayout,false)
                    .setText(R.id.text1,db_user.getUsername())
                    .setText(R.id.text3,db_user.getMobile());
        }
    }
}
