/*
 * Shows a paged, searchable list of users with checkboxes and returns the chosen ones to the
 * caller. initData picks the source for the first page on a background thread: the local database
 * (loadType 0) or the server (loadType 1). Both paths fill listTemp through setDataToList, and
 * adapterInit then merges it into list on the UI thread. onLoads keeps using whichever source
 * loaded last, and a false server state falls back to the local query for the same page.
 * Confirming returns the selected ids and names, joined by commas, with result code 101, but only
 * when 1 to 9 users are ticked.
 */
package com.pelreren.pelreren.qunzu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityUserbytypeBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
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
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ActivityUserQunZu extends BaseRecyActivity<ActivityUserbytypeBinding> implements View.OnClickListener,
        SearchInfoLinisting {
    
    /**
     * Rows shown by the adapter, which is built on this same list; selection changes edit these
     * entries in place before setNewData redraws them.
     */
    private ArrayList<Entity_User> list = new ArrayList();
    /**
     * Holds only the rows of the latest page; setDataToList clears and refills it before
     * adapterInit appends it to list.
     */
    private ArrayList<Entity_User> listTemp = new ArrayList();
    private Adapter adapter;
    private Dialog dialog;
    /**
     * Sent as maxtc with every server request; it stays "0" unless the local record read in
     * initData has a non-empty uptimetc.
     */
    private String maxtc = "0";
    private String src;
    private String role;
    private String userids;
    /**
     * Extra filter values for SqlUtils.GetUserBySrcType, built once in initData from comid, role
     * and userid.
     */
    private String[] mores;
    /**
     * Search keyword fed into both the local and the server SQL.
     */
    private String kwStr = "";
    /**
     * currentPage is the page whose rows are in listTemp; adapterInit sets nextPage to currentPage
     * + 1, so after page 0 is shown, loading more asks for page 1.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private SimpleSQLiteQuery query;
    private int tag = 0;
    /**
     * Source used by onLoads: 0 queries the local database, any other value asks the server.
     */
    private int loadType;

    @Override
    public void initView() {
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 2, vb.recy);
        vb.recy.setAdapter(adapter);

        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.text7.setVisibility(View.VISIBLE);
        vb.text7.setText("群组成员需在1-9人");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.text4, this::onClick);
        RxView.clicks(vb.img1, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(
                vb.searchview.searchEdit, this::searchEditLinisting));
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // A missing role or userids becomes an empty string, so the later equals and split
            // calls get a value.
            role = TextUtil.isEmpty(bundle.getString("role")) ? "" : bundle.getString("role");
            userids = TextUtil.isEmpty(bundle.getString("userids")) ? "" : bundle.getString("userids");
        }
        mores = new String[]{comid, role, userid};
        // Role "1,2,3", which Activity_AddQunZu sends, retitles the screen, relabels text4 as the
        // confirm action and hides the other footer texts.
        if (role.equals("1,2,3")) {
            vb.title.titleName.setText("员工");
            vb.text2.setVisibility(View.INVISIBLE);
            vb.text3.setVisibility(View.INVISIBLE);
            vb.text4.setText("确认");
            vb.text5.setVisibility(View.INVISIBLE);
            vb.text6.setVisibility(View.INVISIBLE);
        }
        // The loading dialog created here is dismissed when a page is shown or an error view
        // replaces it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Database work runs off the UI thread; the chosen loader posts its own UI update back.
        AppThreadManager.get().start(() -> {
            Db_BenDi db = db_xsOrderDao.findMcTime(2);
            // Utils.checkBenDiBiao decides whether the local table serves the first page;
            // otherwise the server is asked.
            boolean flag = Utils.checkBenDiBiao(db);
            if (db != null && !TextUtil.isEmpty(db.getUptimetc())) {
                maxtc = db.getUptimetc();
            }
            if (flag) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });

    }

    /**
     * Runs a synchronous local query for one page (source flag 0 in GetUserBySrcType), so it must
     * be called off the UI thread. It converts the rows through setDataToList, then on the UI
     * thread closes the dialog, ends the refresh and merges the page.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        String sql = SqlUtils.GetUserBySrcType(src, 0, 0, "", kwStr, "", mores, page, 1);
        query = new SimpleSQLiteQuery(sql);
        List<Db_User> ss = db_xsOrderDao.getUserBySql(query);
        setDataToList((ArrayList) ss);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    /**
     * Builds the same SQL with source flag 1 and sends it to the server as whereStr, together with
     * comid, maxtc and the fixed dcount and tableid values.
     */
    private void getHttpBack(int page) {
        currentPage = page;
        String sql = SqlUtils.GetUserBySrcType(src, 1, 0, "", kwStr, "", mores, page, 1);
        RequestParams map = new RequestParams();
        map.put("comid", comid);
        map.put("dcount", "300");
        map.put("tableid", "2");
        map.put("whereStr", sql);
        map.put("maxtc", maxtc);
        GetWhereByData.getInstance().getWhereDataByMap(map, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List t) {
                // A successful reply with a list shows the rows and sets loadType to 1, so later
                // pages also come from the server.
                if (state) {
                    if (t != null) {
                        ArrayList<Db_User> arrayList = (ArrayList<Db_User>) t;
                        setDataToList(arrayList);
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
                    // A false state falls back to the local query for the same page and makes
                    // later paging local.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String mag) {
                showFalseView(mag, dialog);
            }
        });

    }

    //刷新，加载更多
    private void adapterInit() {
        // Page 0 replaces the list and any other page appends. For example, page 0 with 15 rows
        // followed by page 1 with 4 rows leaves 19 rows, and loading ends because 4 < 15.
        if (currentPage == 0) {
            list.clear();
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        checkOutLayout();
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // A page shorter than 15 rows counts as the last one; exactly 15 keeps load-more
            // enabled even if the next page comes back empty.
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    private void setDataToList(ArrayList<Db_User> ss) {
        listTemp.clear();
        //已传入的成员默认选中
        Set<String> set = Arrays.stream(userids.split(",")).collect(Collectors.toSet());
        for (int i = 0; i < ss.size(); i++) {
            Entity_User xk = new Entity_User();
            xk.setDb_user(ss.get(i));
            if (set.contains(ss.get(i).getUserid().toString())) {
                xk.setFlag(true);
            }
            listTemp.add(xk);
        }
    }


    @Override
    public void onLoads() {
        // Paging reuses whichever source produced the last page.
        AppThreadManager.get().start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void onItems(int pos) {
        // Toggles one row; checkOutLayout refreshes the counter and footer before the adapter
        // redraws.
        Entity_User entity = list.get(pos);
        if (entity.isFlag()) {
            entity.setFlag(false);
        } else {
            entity.setFlag(true);
        }
        checkOutLayout();
        adapter.setNewData(list);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext, v);
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            getSearchHttp();
        } else if (vb.searchview.search == v) {
            // Drops any pending debounced local search so it cannot overwrite the server result
            // that follows.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text1 == v) {
            // Ticks every loaded row; rows not yet paged in stay untouched.
            for (Entity_User k : list) {
                if (k.isFlag()) {
                } else {
                    k.setFlag(true);
                }
            }
            checkOutLayout();
            adapter.setNewData(list);
        } else if (vb.text4 == v) {
            String params = "";
            String res = "";
            // Ticked rows are collected into a set whose size must be 1 to 9. For example, 10
            // ticked rows show the limit dialog and nothing is returned.
            Set<Entity_User> set = list.stream().filter(Entity_User::isFlag).collect(Collectors.toSet());
            if (set.size() == 0) {
                DialogFactory.showDialog(mContext, "请至少选中一条");
                return;
            }
            if (set.size() > 9) {
                DialogFactory.showDialog(mContext, "选中数量不能大于9");
                return;
            }
            // ids and names are appended in the same loop so their positions match; the trailing
            // comma is then cut, so users 5 and 8 give "5,8".
            for (Entity_User entity_user : set) {
                params += entity_user.getDb_user().getUserid() + ",";
                res += entity_user.getDb_user().getUsername() + ",";
            }
            if (params.endsWith(",")) {
                params = params.substring(0, params.length() - 1);
                res = res.substring(0, res.length() - 1);
            }
            Intent intent = new Intent();
            intent.putExtra("ids", params);
            intent.putExtra("names", res);
            // The caller reads result code 101 with the ids and names extras.
            setResult(101, intent);
            finish();
        } else if (vb.img1 == v) {
            // Clears every tick, which also hides the footer through checkOutLayout.
            for (Entity_User k : list) {
                if (k.isFlag()) {
                    k.setFlag(false);
                }
            }
            checkOutLayout();
            adapter.setNewData(list);
        }

    }

    /**
     * The counter and footer are recomputed from list on every call, so they stay correct after a
     * toggle, select-all, clear-all or a new page.
     */
    private void checkOutLayout() {
        //选中数量
        boolean flag = list.stream().anyMatch(i -> i.isFlag());
        long count = list.stream().filter(i -> i.isFlag()).count();

        vb.text8.setText("已选:" + count + "人");
        if (flag) {
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text8.setVisibility(View.VISIBLE);
        } else {
            vb.layout1.setVisibility(View.GONE);
            vb.text8.setVisibility(View.GONE);
        }
    }

    /**
     * Works as a toggle. Opening shows the search bar and keyboard; closing hides them, clears the
     * keyword and reloads page 0 from the server.
     */
    public void getSearchHttp() {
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

    /**
     * Message 21 is the debounced search; it reloads page 0 from the local database and switches
     * paging to local.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    loadType = 0;
                    getDataByBase(0); //先往数据库查询
                });
            }
        }
    };

    @Override
    public void searchEditLinisting(String s) {
        // Each change of text restarts a 300 ms timer, so only the last change in that window runs
        // a query; text equal to the current keyword is ignored.
        if (!kwStr.equals(s)) {
            kwStr = s;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300L);
        } else {
            kwStr = s;
        }
    }

    @Override
    public void onItemChilds(int pos, View v) {

    }

    @Override
    public void onLongItems(int pos) {

    }

    /**
     * Rows use adapter_twoflag with img hidden and head shown. The checkbox background follows the
     * entity flag, so a redraw after setNewData shows every toggle.
     */
    private class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_twoflag, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Entity_User item) {
            Db_User k = item.getDb_user();
            holder.setGone(R.id.img, false).
                    setGone(R.id.head, true).
                    setText(R.id.text1, k.getUsername()).
                    setText(R.id.text3, k.getMobile());
            // The avatar is cropped to a circle, and img_head is shown when loading fails.
            Glide.with(mContext).load(k.getHeadimg()).error(R.mipmap.img_head)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) holder.getView(R.id.head));
            if (item.isFlag()) {
                holder.setBackgroundRes(R.id.img1, R.mipmap.img_checkbox_check);
            } else {
                holder.setBackgroundRes(R.id.img1, R.mipmap.img_checkbox_uncheck);
            }

        }
    }


}
