/*
 * Lets the user pick a user from a paged, searchable list, where src decides the role filter, and
 * can send that choice to the server for the customer passed in. initData picks the first source:
 * the local Db_User table when Utils.checkBenDiBiao accepts the local record, otherwise
 * GetWhereByData. GetWhereByData falls back to the local table when it reports no update. Both
 * paths fill listThem on a worker thread, then run adapterInit on the UI thread, which merges the
 * batch into list. Pages hold 15 rows, and currentPage, nextPage and loadType are shared by every
 * loader.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

/**
 *业务员选择页面
 */
public class PatchYwyChange  extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {
    /**
     * Item supplied by the caller. Its customer is read and its user replaced when a change
     * succeeds, and it is returned in the result intent.
     */
    private Entity_User entity_user;
    private SimpleSQLiteQuery query;
    private Adapter adapter;
    /**
     * Latest loaded batch: setDataToList writes it on a worker thread and adapterInit reads it on
     * the UI thread. volatile makes the new reference visible across those threads.
     */
    private volatile List<Entity_User> listThem = new ArrayList<>();
    /**
     * Every row shown so far; the adapter is built on this same list, and adapterInit appends each
     * batch to it.
     */
    private List<Entity_User> list = new ArrayList<>();
    private Dialog dialog;
    /**
     * Set by onItems; changeYwyByKeHu uses it as the index into list.
     */
    private int currentPos = 0;//点击事件所在position
    private int currentPage = 0;//当前加载分页
    private int nextPage = 0;//当下一次加载分页
    private int loadType = 0;//数据加载类型 0为本地，1为http
    private String kwStr = "";
    /**
     * Returned unchanged as the pos extra of the result intent.
     */
    private String pos="";
    private String ywyid="";
    /**
     * "1" or "2" selects the role filter in both the local SQL and the server where clause; any
     * other value gives no local query.
     */
    private String src="";
    /**
     * Sent to the server as maxtc. It is taken from the local record's uptimetc and stays "0" when
     * that value is empty or no record is found.
     */
    private String maxtc="0";

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter wraps list itself, so changes adapterInit makes to list are what is
        // displayed.
        setingAdapter(adapter = new Adapter(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads page 0 from the server, whatever loadType is.
        getHttpBack(0);
    }

    @Override
    public void onLoads() {
        // Load-more runs off the UI thread and fetches nextPage from the source the last load
        // used: local when loadType is 0, the server otherwise.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                if (loadType == 0) {
                    getDataByBase(nextPage);
                } else {
                    getHttpBack(nextPage);
                }
            }
        });
    }

    @Override
    public void onItems(int pos) {
        currentPos = pos;
    }

    @Override
    public void onLongItems(int pos) {

    }

    @Override
    public void onItemChilds(int pos, View lay) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void initData() {

        // src chooses the filter, while pos and data are only used to build the result after a
        // successful change.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src=bundle.getString("src");
            pos = bundle.getString("pos");
            entity_user=(Entity_User)bundle.getSerializable("data");
        }
        // This dialog is dismissed by whichever loader completes, or handed to the error views.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            //首先判断本地业务员修改时间和服务器修改时间。
            Db_BenDi benDid = db_xsOrderDao.findMcTime(2);
            db_xsOrderDao.findMcTime(3);
            // The record read with findMcTime(2) decides whether the local user table may be used.
            boolean isRanges = Utils.checkBenDiBiao(benDid);

            if (benDid != null) {
                if (!TextUtil.isEmpty(benDid.getUptimetc())) {
                    maxtc = benDid.getUptimetc();
                } else {
                    maxtc = "0";
                }
            }
            // loadType is set here so that later onLoads pages come from the same source.
            if (isRanges) {//时间范围内在数据库获取
                loadType = 0;
                getDataByBase(0);
            } else {//否则网络请求
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    private void setDataToList(ArrayList dataToList) {

        // Every row is cast to Db_User and wrapped in a new Entity_User. The finished batch
        // replaces listThem in one assignment, so a reader sees either the old batch or the
        // complete new one.
        ArrayList<Entity_User> loaded = new ArrayList<>();
        ArrayList listuser=new ArrayList<>();
        for (int i = 0; i < dataToList.size(); i++) {
            Entity_User entity_user=new Entity_User();
            Db_User  db_user=(Db_User)dataToList.get(i);
            entity_user.setDb_user(db_user);
            loaded.add(entity_user);
            listuser.add(entity_user);
        }
        listThem = loaded;

    }

    /**
     * 本地数据库查询
     */
    private void getDataByBase(int currentPage) {

        // Records the page so adapterInit knows whether to clear list. The query runs on the
        // calling thread, and only the view updates are posted to the UI thread.
        this.currentPage = currentPage;
        String sqlStr = getYwysql(comid,src,kwStr,currentPage);
        query = new SimpleSQLiteQuery(sqlStr);
        ArrayList<Db_User> result = (ArrayList) db_xsOrderDao.getUserBySql(query);
        setDataToList(result);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
                adapterInit();
            }
        });
    }


    /**
     * 请求http
     */
    private void getHttpBack(int currentPage) {
        this.currentPage = currentPage;
        // The server filter always restricts to the company, adds the role filter for src "1" or
        // "2", and adds a keyword match on name or mobile only when kwStr is not empty.
        String whereStr = "where companyid = '"+comid+"'";
        if (src.equals("1")) {
            whereStr += " and ishide ='0' and role = 6 ";
        } else if (src.equals("2")) {
            whereStr += " and ishide ='0' and role > 0 and  isywy = '1'";
        }

        if (!TextUtil.isEmpty(kwStr)) {
            whereStr += " AND ( username like '%" + escapeSql(kwStr) + "%' or mobile like '%" + escapeSql(kwStr) + "%' )";
        }

        // The offset is currentPage * 15, so page 2 sends "limit 30,15".
        whereStr += "order by updatetime desc limit " + (currentPage * 15) + ",15";
        RequestParams httpparams=new RequestParams();
        httpparams.put("userid", userid);
        httpparams.put("username",username);
        httpparams.put("comid", comid);
        httpparams.put("dcount", "300");
        httpparams.put("tableid", "2");
        httpparams.put("maxtc", maxtc);
        httpparams.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(httpparams,2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean up, List listdata) {

                // up with a list means the server returned this page. up false retries the same
                // page from the local table, which also switches later pages to local.
                if (up) {
                    if (listdata != null) {
                        ArrayList<Db_User> result = (ArrayList)listdata ;
                        setDataToList(result);
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(PatchYwyChange.this.currentPage);
                }
            }

            @Override
            public void ErroResult(String content) {
                // Both failure callbacks pass the current dialog so the error views can close it.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String code) {
                showFalseView(code, dialog);
            }
        });
    }

    /**
     * Reads listThem once so the whole merge uses one batch. Example: page 0 with 15 rows clears
     * list, adds them, calls loadMoreComplete and sets nextPage to 1. A later page with 7 rows is
     * appended and loadMoreEnd stops further loading.
     */
    private void adapterInit() {
        List<Entity_User> them = listThem;
        if (currentPage == 0) {
            list.clear();
        }
        if (them.size() != 0) {
            list.addAll(them);
        }

        adapter.setNewData(list);
        // If list is still empty after merging, the empty view is shown instead of load-more
        // state.
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (them.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    /**
     * src "1" keeps visible users with role '6', and src "2" keeps visible users with role above 0
     * and isywy '1'. An empty kwStr becomes like '%%', which matches every row whose name or
     * mobile is not null. Paging uses the same 15-row window as the server request.
     */
    private String getYwysql(String comid,String src,String kwStr,int currentPage) {
        String sql = "";
        if (src.equals("1")) {
            sql = "select * from Db_User where ishide ='0' and role = '6' AND ( username like '%" + escapeSql(kwStr) + "%' or mobile like '%" + escapeSql(kwStr) + "%' ) order by updatetime desc limit " + (currentPage * 15) + ",15";
        } else if (src.equals("2")) {
            sql = "select * from Db_User where ishide ='0' and role > 0 and isywy = '1' AND ( username like '%" + escapeSql(kwStr) + "%' or mobile like '%" + escapeSql(kwStr) + "%' ) order by updatetime desc limit " + (currentPage * 15) + ",15";
        }
        return sql;
    }

    // 转义单引号，避免搜索内容破坏SQL语句
    private static String escapeSql(String value) {
        // Doubling quotes keeps the keyword inside the quoted literal: O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onClick(View view) {
        // The search button opens a new loading dialog, reads the keyword from the edit box and
        // reloads page 0 from the server.
        if (vb.searchview.search==view){
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            kwStr=vb.searchview.searchEdit.getText().toString();
            getHttpBack(0);
        }
    }

    /**
     * Toggles the search bar. Showing it sets the hint and opens the keyboard. Hiding it closes
     * the keyboard, clears the keyword and reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称、电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }


    @Override
    public void searchEditLinisting(String edit) {
        // Callback registered through SearchTextWacher in initClick. It filters only against the
        // local table, on a worker thread, and sets loadType to 0 so later pages stay local.
        this.kwStr = edit;
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                loadType = 0;
                getDataByBase(0);
            }
        });
    }

    private class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_changeywy, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            Db_User user = item.getDb_user();
            // Shows the avatar cropped to a circle, falling back to img_head when loading fails.
            Glide.with(mContext).load(user.getHeadimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.img_head).into(((ImageView) helper.getView(R.id.headimg)));
            helper.setText(R.id.text1, user.getUsername()).setText(R.id.text2, user.getMobile());
        }
    }


    /**
     * Sends the chosen user's id and the customer's id. When the state is "true", the user is
     * stored on entity_user and returned with pos under result code 101 before the activity
     * finishes. Any other state shows the server message, and a failed request shows the error
     * view.
     */
    private void changeYwyByKeHu() {
        // currentPos must already be a valid index into list, as set by onItems.
        Db_User ywy=list.get(currentPos).getDb_user();
        Db_KeHu db_keHu= entity_user.getDb_keHu();
        //请求服务器修改客户的业务员
        RequestParams params = new RequestParams();
        params.put("id", ""+ywy.getUserid());
        params.put("khid",""+db_keHu.getCustomerid());
        params.put("","");
        RequestCenter.requestRecommand(HttpConstants.GETGUIZE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response  er=(Entity_Response)responseObj;
                if (er.getState().equals("true")){
                    try {
                        entity_user.setDb_user(ywy);
                        Intent intent=new Intent();
                        intent.putExtra("pos",pos);
                        intent.putExtra("data",entity_user);
                        mContext.setResult(101,intent);
                        DialogFactory.dialogDismiss(mContext, dialog);
                        mContext.finish();
                    }catch (Exception e){
                        System.out.println(e.toString());
                    }
                }else {
                    showFalseView(er.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }
}
