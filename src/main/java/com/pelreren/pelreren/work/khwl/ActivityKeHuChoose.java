/*
 * Shows a pageable, searchable list of customers and returns the one the user confirms as "data"
 * under result code 102. At start a background thread reads a local sync record. Depending on that
 * record it queries either the local database with SQL built by SqlUtils (loadType 0) or the
 * server (loadType 1). A server reply with a false flag falls back to the local query for the same
 * page. Both paths post their rows to the UI thread. There setDataToList stores the latest page in
 * listTemp and adapterInit merges it into list. Typing in the search field starts a delayed local
 * query, while the search button, closing the search panel and pull-to-refresh go to the server.
 */
package com.pelreren.pelreren.work.khwl;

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
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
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

/**
 * 选择 客户
 */
public class ActivityKeHuChoose extends BaseRecyActivity<ActivityAllcomBinding> implements SearchInfoLinisting, View.OnClickListener {

    private ArrayList<Db_KeHu> list = new ArrayList<Db_KeHu>();
    /**
     * Holds only the most recently loaded page, replaced on each load.
     */
    private ArrayList<Db_KeHu> listTemp = new ArrayList<Db_KeHu>();
    private Dialog dialog;
    private Adapter adapter;
    /**
     * Extra SQL arguments, set only for the "khjzkh" source: company id, the "ids" extra and "0".
     */
    private String[] mores;
    private String src;
    /**
     * Sync marker sent to the server; it stays "0" when the local record has no value.
     */
    private String maxtc = "0";
    private String kwStr = "";
    /**
     * 0 means the last load came from the local database, 1 from the server; onLoads pages from
     * the same source.
     */
    private int loadType;
    private int currentPage = 0, nextPage = 0;
    private SimpleSQLiteQuery query;

    @Override
    public void initView() {
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 2, vb.recy);
        vb.recy.setAdapter(adapter);
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.searchview.search, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));
    }

    @Override
    public void initData() {
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.src = extras.getString("src");
        }
        // For any other source, mores stays null and the title is left unchanged.
        if (src.equals("khjzkh")) {
            String ids = extras.getString("ids");
            mores = new String[]{comid, ids, "0"};
            vb.title.titleName.setText("可选客户");
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Runs on a worker thread because the DAO is queried synchronously.
        AppThreadManager.get().start(() -> {
            Db_BenDi benDi = db_xsOrderDao.findMcTime(3);
            boolean isBenebiao = Utils.checkBenDiBiao(benDi);
            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) {
                maxtc = benDi.getUptimetc();
            }
            if (isBenebiao) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }

        });
    }

    /**
     * Runs the query on the calling thread, so callers start it on a worker thread; only the list
     * update is posted to the UI thread.
     */
    private void getDataByBase(int page) {
        String strsql = SqlUtils.GetKeHuBySrcType(src, 0, 0, "", kwStr, "", mores, page, 1);
        query = new SimpleSQLiteQuery(strsql);
        ArrayList<Db_KeHu> mlist = (ArrayList<Db_KeHu>) db_xsOrderDao.getKehuBySql(query);
        mContext.runOnUiThread(() -> {
            currentPage = page;
            setDataToList(mlist);
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads page 0 from the server, whatever loadType was.
        getHttpBack(0);
    }

    private void getHttpBack(int page) {
        String strsql = SqlUtils.GetKeHuBySrcType(src, 1, 0, "", kwStr, "", mores, page, 1);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("whereStr", strsql);
        params.put("maxtc", maxtc);
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean debug, List e) {
                // A true flag with a non-null list uses the server rows; a false flag retries the
                // same page from the local database and switches loadType to 0.
                if (debug) {
                    if (e != null) {
                        ArrayList<Db_KeHu> mlist = (ArrayList<Db_KeHu>) e;
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentPage = page;
                                setDataToList(mlist);
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String errorStr) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseStr) {
                showFalseView(falseStr, dialog);
            }
        });
    }

    /**
     * Page 0 replaces list, while later pages append to it. A page of fewer than 15 rows ends
     * paging. For example, 20 rows on page 0 leaves load-more open with nextPage 1, and 7 more on
     * page 1 gives 27 rows with paging ended.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else if (listTemp.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        nextPage = (currentPage + 1);
    }

    private void setDataToList(ArrayList<Db_KeHu> mlist) {
        // Copies the rows into listTemp, discarding the previous page.
        listTemp.clear();
        for (int i = 0; i < mlist.size(); i++) {
            listTemp.add(mlist.get(i));
        }
    }

    @Override
    public void onLoads() {
        // Paging runs on a worker thread, which the local query requires.
        AppThreadManager.get().start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void onItems(int position) {
        // The row is read before the dialog opens, so confirming returns that exact customer.
        Db_KeHu db_KeHu = list.get(position);
        Dialog_Center dialogCenter = new Dialog_Center(mContext, "确定要选择吗?");
        dialogCenter.dialog();
        dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                Intent intent = new Intent();
                intent.putExtra("data", db_KeHu);
                setResult(102, intent);
                mContext.finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext, v);
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            getSearchHttp();
        } else if (vb.searchview.search == v) {
            // Drops any pending delayed search so the local query cannot run after, and overwrite,
            // the server search started here.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    public void getSearchHttp() {
        // Toggles the search panel. Closing it clears the keyword and the field and reloads page 0
        // from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.searchEdit);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onItemChilds(int position, View vViewById) {

    }

    @Override
    public void onLongItems(int position) {

    }

    private int currentPos;

    @Override
    public void searchEditLinisting(String info) {
        // Only changed text schedules a search. Each change cancels the pending message 21 and
        // posts a new one 300 ms later. Typing "a" then "b" within 300 ms therefore runs one
        // query, for "ab".
        if (!kwStr.equals(info)) {
            kwStr = info;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = info;
        }
    }

    private class Adapter extends BaseQuickAdapter<Db_KeHu, BaseViewHolder> {

        public Adapter(List<Db_KeHu> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Db_KeHu item) {
            // Hides the image and nested list parts of the shared row layout and shows only name
            // and mobile.
            helper.setGone(R.id.imgLayout, false).setGone(R.id.recy, false)
                    .setText(R.id.text1, item.getCustomername())
                    .setText(R.id.text3, item.getMobile());
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity.
     * Message 21 runs a local page-0 query on a worker thread and sets loadType to 0, so later
     * paging also stays local.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };
}
