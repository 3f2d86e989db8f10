/*
 * A paged pick-list of warehouses, ELib. For the four accepted src values, initData sets the title
 * from ftype and loads page 0 from GETLIBRARY, 30 per page. Each response is parsed into listThem,
 * and adapterInit then merges it into list, which backs the adapter. Pull-to-refresh reloads page
 * 0 and load-more asks for nextPage. Tapping a row returns that ELib and pos to the caller under
 * result code 101.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eone.ELib;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivitySelectLib extends BaseRecyActivity<ActivityAllcomBinding> implements
        View.OnClickListener {

    private String src;
    private String pid;
    private Dialog dialog;
    private boolean flag;
    /**
     * listThem holds only the most recently fetched page, while list collects every page shown so
     * far.
     */
    private ArrayList<ELib> listThem = new ArrayList<>();
    private ArrayList<ELib> list = new ArrayList<>();
    private Adapter adapter;
    private String pos;
    private String maxtc = "0";
    private int currentPos = 0;
    /**
     * currentPage is the page just requested. nextPage is set to currentPage plus 1 after each
     * merge and is used by load-more.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private String ftype;
    private int loadType = 0;

    @Override
    public void initView() {
        adapter = new Adapter(list);
        setingRecyclView(1, vb.refrelayout, vb.recy);
        setingAdapter(adapter, 10, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            pos = bundle.getString("pos");
            pid = bundle.getString("pid");
            ftype = bundle.getString("ftype");
        }
        // 采购入库, 成品入库 and 作废待入库 load the company's places; any other src leaves the list empty.
        if (src.equals("cgcgourk") || src.equals("bianji") || src.equals("scruku") || src.equals("zfdruku")) {//采购入库
            String cptypestr = Utils.getCpTypeStr(ftype);
            vb.title.titleName.setText("选择"+cptypestr+"仓库");
            ArrayList<ELib> list = (ArrayList<ELib>) bundle.getSerializable("data");
            getHttpBack(0);
        }
    }

    private void getDataByBase(final int page) {
        this.currentPage = page;
        String sql = "select * from Db_KcShuoMing where productid in (" + pid + ") " +
                "and ishide =0 group by libraryid limit " + page * 30 + ",30";
        db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(sql));
        this.listThem.clear();
    }

    /**
     * Page 0 replaces the shown rows and later pages are appended. With an empty combined list the
     * empty view is shown. Otherwise a page shorter than 30 ends paging: a page of 12 rows calls
     * loadMoreEnd, while a full 30 calls loadMoreComplete and allows another load.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // 30 matches the count sent in getHttpBack, so only a full page suggests more rows
            // exist.
            if (listThem.size() < 30) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    private void getHttpBack(final int page) {
        this.currentPage = page;
        // Stored token read under key "mark", defaulting to "" when none is saved.
        String token = SPUtils.getParam(this, "mark", "");
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("mark", token);
        // Pages are zero-based and sent as strings, with count fixed at 30.
        params.put("page", currentPage + "");
        params.put("count", "30");
        // The product type is sent under the key "flag".
        params.put("flag",ftype);
        RequestCenter.requestRecommand(HttpConstants.GETLIBRARY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object respone) {
                Entity_Response entity_response = (Entity_Response) respone;
                if (entity_response.getState().equals("true")) {
                    String data = (String) entity_response.getData();
                    Type type = new TypeToken<List<ELib>>() {
                    }.getType();
                    // Gson returns a new list each time, replacing the previous page rather than
                    // adding to it.
                    listThem = new Gson().fromJson(data, type);
                    adapterInit();
                    DialogFactory.dialogDismiss(mContext, dialog);//关闭对话框
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object respone) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onItems(int position) {
        currentPos = position;
        // position indexes list, the same list the adapter was given, so it matches the tapped
        // row.
        ELib eLib = list.get(currentPos);
        Intent intent = new Intent();
        // The ELib travels as an intent extra; pos is echoed so the caller knows which entry to
        // update.
        intent.putExtra("data", eLib);
        intent.putExtra("pos", pos);
        setResult(101, intent);
        mContext.finish();
    }

    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void onLoads() {
        // Uses the page number prepared by the last adapterInit call.
        getHttpBack(nextPage);
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else {
            TextView save = vb.title.save;
        }
    }

    private class Adapter extends BaseQuickAdapter<ELib, BaseViewHolder> {

        public Adapter(List<ELib> data) {
            super(R.layout.adapter_selectcom, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ELib item) {
            // Each row shows only the warehouse name, with its checkbox hidden.
            helper.setText(R.id.name, item.getName())
                    .setGone(R.id.checkBox, false);
        }
    }
}
