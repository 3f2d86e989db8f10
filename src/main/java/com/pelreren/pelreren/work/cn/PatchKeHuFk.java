/*
 * Shows a paged list of customers with the amount each still has to pay, plus a total owed, and
 * opens a payment screen for a chosen customer. initData checks a local cache marker on a worker
 * thread and picks the data source: a SQL query on the local DAO, or a remote where-query.
 * loadType records that choice, and later paging and debounced searches follow it. Both sources
 * turn their rows into listThem through setDataToList, then adapterInit on the UI thread merges
 * listThem into list, which the adapter shows. A failed remote query falls back to the local query
 * for the same page.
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that serves as the search-text listener and the click handler for the search button and
 * the header filter button.
 */
public class PatchKeHuFk extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {

    private Adapter adapter;
    /**
     * listThem holds only the most recently loaded page; list accumulates pages and is the
     * adapter's backing list.
     */
    private List<Entity_User> listThem = new ArrayList<>();
    private List<Entity_User> list = new ArrayList<>();
    private Dialog dialog;

    /**
     * currentPage is the page being loaded, so adapterInit can tell a first page from an appended
     * one; nextPage is what onLoads requests next.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int currentPos = 0;
    private int sort = 1;

    /**
     * A failed remote query resets this to 0, and onLoads and the debounced search both read it to
     * pick their source.
     */
    private int loadType = 0;//0本地 1网络
    /**
     * 0 pairs with the "待付>0" filter and 1 with "显示全部"; it is passed as text to every SqlUtils
     * query.
     */
    private int dialogtype = 0;
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private String stateint = "";
    private String src = "";
    private String allmoney1 = "";
    private String allmoney2 = "";
    private String ywyid = "";
    /**
     * Current search keyword; the total is only recomputed while it is empty.
     */
    private String kwStr = "";

    private String maxtc = "0";//网络时间戳
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";

    private String[] mores;
    private String ids = "";
    private String noids = "";
    private String type2 = "";
    private String churukustate = "";

    private String isdsyd = "";
    private String logisticsid = "";
    private String takephone = "";
    private String takeuser = "";
    private String address = "";
    private String areadao = "";

    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private Dialog_List dialog_list;
    private Edialog edialog;
    private SimpleSQLiteQuery query;
    private String[] moreArray = {"", ""};
    /**
     * When true, pull-to-refresh only stops the spinner instead of reloading.
     */
    private boolean flag = false;
    private boolean xseflag = false;
    private boolean kehuflag = false;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // A refresh reloads page 0 from the network whatever loadType is; a failure there falls
        // back to local data.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int position) {

    }

    @Override
    public void onLongItems(int position) {
        currentPos = position;
    }

    @Override
    public void onItemChilds(int position, View view) {
        // Tapping text5 in a row opens the payment screen for that row's customer; the launcher
        // below handles what comes back.
        currentPos = position;
        if (view.getId() == R.id.text5) {
            Db_KeHu db_keHu = list.get(position).getDb_keHu();
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCnZhiFuByType.class);
            intent.putExtra("src", "cnkehu");
            intent.putExtra("data", db_keHu);
            launcher.launch(intent);
        }
    }

    @Override
    public void onLoads() {
        // Runs off the UI thread; an empty list means no first page is loaded yet, so there is
        // nothing to page from.
        AppThreadManager.get().start(() -> {
            if (list.size() == 0) {
                return;
            }
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setText("更多");
        vb.text5.setVisibility(View.VISIBLE);

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);

        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));

        dialog_list = new Dialog_List(mContext);
        // Maps the chosen label to dialogtype and reloads page 0 from the network behind a loading
        // dialog.
        dialog_list.setDialogSortListListener((key, value) -> {
            if (value.equals("显示全部")) {
                dialogtype = 1;
            } else if (value.equals("待付>0")) {
                dialogtype = 0;
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getHttpBack(0);
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // src selects the query SqlUtils builds; for "cnkehufk" the extra SQL arguments are
            // limited to the company id.
            src = bundle.getString("src");
        }
        LogUtil.e("src=====" + src);
        if (src.equals("cnkehufk")) {
            mores = new String[]{comid};
        }

        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // The timestamp in marker record 2 is kept even when the cache check fails, so remote
            // queries can send it as maxtc; marker record 3 only sets kehuflag.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(2);
            boolean resurlt = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null && !TextUtil.isEmpty(db_benDi.getUptimetc())) {
                maxtc = db_benDi.getUptimetc();
            }
            Db_BenDi bendi = db_xsOrderDao.findMcTime(3);
            kehuflag = Utils.checkBenDiBiao(bendi);
            if (resurlt) {//本地有缓存
                loadType = 0;
                getDataByBase(0);
            } else {//本地无缓存
                loadType = 1;
                getHttpBack(0);
            }
        });
    }


    private void getDataByBase(int page) {
        // Set before querying so adapterInit clears list only for page 0.
        currentPage = page;
        String strSql = SqlUtils.GetKeHuBySrcType(src, 0, 0, dialogtype + "", kwStr, "", mores, page, sort);

        query = new SimpleSQLiteQuery(strSql);
        List<Db_KeHu> listsNew = db_xsOrderDao.getKehuBySql(query);
        if (page == 0 && TextUtil.isEmpty(kwStr)) {//仅仅搜索第一页开始统计 不许输入时统计
            // This count query uses culous, so allmoney1 is the sum of money_paying over all
            // matching rows, not just this page.
            String strSqlcount = SqlUtils.GetKeHuBySrcType(src, 0, 1, dialogtype + "", kwStr, culous, mores, page, sort);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(strSqlcount);
            E_Modle e_modle = db_xsOrderDao.getModleBySql1(query);
            allmoney1 = e_modle.getAllmoney1str();
        }

        // Runs on the calling worker thread; only the view updates below are posted to the UI
        // thread.
        setDataToList((ArrayList<Db_KeHu>) listsNew);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Later pages leave the total label as set by page 0.
            if (page == 0)
                vb.text2.setText("待付款:" + allmoney1 + "元");

            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getHttpBack(int page) {
        currentPage = page;
        // The same builder in remote mode yields a where clause the server applies; page and sort
        // are passed in it, and the other parameters are sent as given.
        String strWhere = SqlUtils.GetKeHuBySrcType(src, 1, 0, dialogtype + "", kwStr, "", mores, page, sort);

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc);
        params.put("whereStr", strWhere);

        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean resurlt, List list) {
                // On success the rows replace listThem and loadType becomes 1; on failure loadType
                // becomes 0 and the same page is read locally instead.
                if (resurlt) {
                    if (list != null) {
                        ArrayList<Db_KeHu> listNew = (ArrayList<Db_KeHu>) list;
                        setDataToList(listNew);
                        loadType = 1;
                        // The remote total comes from a separate column query rather than from the
                        // rows of this page.
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {//仅仅搜索第一页开始统计 不许输入时统计
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String method) {
                showFalseView(method, dialog);
            }
        });
    }

    /**
     * Column list for the local count: row count plus the money_paying sum, with ifnull giving 0
     * when no rows match.
     */
    private String culous = "count(*) as count1, ifnull(sum(money_paying),0) as allmoney1";

    private void getCountBySql() {
        String strSql = SqlUtils.GetKeHuBySrcType(src, 1, 1000, dialogtype + "", kwStr, "", mores, 0, sort);

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc);
        params.put("whereStr", strSql);
        // Asks the server only for the summed money_paying of the filtered customers; the first
        // returned row carries it.
        params.put("columnStr", "sum(ifnull(money_paying,0)) as allmoney1");

        GetWhereByData.getInstance().getWhereDataByColumn(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean resurlt, List list) {
                if (resurlt) {
                    if (list != null) {
                        ArrayList<E_Modle> listNew = (ArrayList<E_Modle>) list;
                        if (listNew != null && listNew.size() > 0) {
                            allmoney1 = listNew.get(0).getAllmoney1str();
                            allmoney2 = listNew.get(0).getAllmoney2str();
                            mContext.runOnUiThread(() -> vb.text2.setText("待付款:" + allmoney1 + "元"));
                        } else {
                            mContext.runOnUiThread(() -> vb.text2.setText("待付款:" + "0" + "元"));
                        }
                    }
                } else {//本地查询
                    // If the remote sum fails, the total is computed from local data with
                    // GetSumUserBySrc instead.
                    String strSqlcount = SqlUtils.GetSumUserBySrc(src, ids);
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(strSqlcount);
                    List<E_Modle> listNew = db_xsOrderDao.getXsOrderModleBySql(query);
                    if (listNew.size() != 0) {
                        allmoney1 = listNew.get(0).getAllmoney1str();
                        allmoney2 = listNew.get(0).getAllmoney2str();
                        mContext.runOnUiThread(() -> vb.text2.setText("待付款:" + allmoney1 + "元"));
                    } else {
                        mContext.runOnUiThread(() -> vb.text2.setText("待付款:" + "0" + "元"));
                    }

                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String method) {
                showFalseView(method, dialog);
            }
        });
    }

    /**
     * Must run on the UI thread, since it changes adapter data; both loaders call it from
     * runOnUiThread.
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
        } else if (listThem.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }

        nextPage = currentPage + 1;
    }


    /**
     * Needs popupWindow and changeEditPop to be set first; it puts the cursor at the end of the
     * prefilled text.
     */
    private void showPop(View view, String content) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(content);
        changeEditPop.requestFocus();
        if (content.length() > 0) {
            changeEditPop.setSelection(content.length());
        }
    }

    public void getSearchHttp() {
        // Toggles the search bar; hiding it also clears the keyword and reloads page 0 from the
        // network.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入用户名称、电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }

    }

    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            // Drops any pending debounced search so the explicit search is not followed by a
            // duplicate load.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == view) {
            listSelect.clear();
            // The filter dialog offers only the option opposite to the current dialogtype, so each
            // pick toggles the filter.
            if (dialogtype == 0) {
                edialog = new Edialog();
                edialog.setName("显示全部");
                listSelect.add(edialog);
            } else {
                edialog = new Edialog();
                edialog.setName("待付>0");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }


    @Override
    public void searchEditLinisting(String str) {
        // Debounce: each changed keyword restarts a 300 ms timer, so typing "a" then "ab" quickly
        // gives one load, for "ab"; unchanged text triggers nothing.
        if (!kwStr.equals(str)) {
            kwStr = str;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = str;
        }
    }

    /**
     * Created while the fragment is constructed, so it uses that thread's looper; the load itself
     * is moved to a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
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

    /**
     * Dismisses any loading dialog and shows the message only when it is non-empty.
     */
    private void showErrorOrder(String mess) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }

            if (!TextUtil.isEmpty(mess))
                DialogFactory.showDialog(mContext, mess);
        });
    }

    @Override
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);

    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ResultContract(), result -> {
        if (result.getData() != null) {
            // Result code 101 carries the updated customer; only the first row whose customerid
            // text matches is changed.
            if (result.getResultCode() == 101) {

                Db_KeHu bean = (Db_KeHu) result.getData().getSerializableExtra("data");
                for (int i = 0; i < list.size(); i++) {
                    String upid = list.get(i).getDb_keHu().getCustomerid().toString();
                    String backid = bean.getCustomerid().toString();
                    if (upid.equals(backid)) {
                        // A customer who has paid in full, so money_paying is now 0, leaves the
                        // list; otherwise the row takes the new data.
                        if (bean.getMoney_paying() == 0) {
                            list.remove(i);
                        } else {
                            list.get(i).setDb_keHu(bean);
                        }
                        break;
                    }
                }
                adapter.setNewData(list);


            }
        }
    });

    /**
     * Wraps each customer row in an Entity_User so listThem holds a fresh copy of the latest page
     * only.
     */
    private void setDataToList(ArrayList<Db_KeHu> listNew) {
        listThem.clear();
        for (int i = 0; i < listNew.size(); i++) {
            Entity_User entity_user = new Entity_User();
            entity_user.setDb_keHu(listNew.get(i));
            listThem.add(entity_user);
        }
    }


    /**
     * Binds one customer row: avatar, name, phone and amount due, with text5 as the clickable
     * child that reaches onItemChilds.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_cnuserfk, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Entity_User item) {
            Db_KeHu db_keHu = item.getDb_keHu();
            ImageView imageView = helper.getView(R.id.head);
            GlideUtil.loadRoundImage(mContext, db_keHu.getHeadimg(), imageView);


            // setGone(id, true) shows the avatar and setGone(id, false) hides img; text4 is
            // cleared because recycled views may still hold old text.
            helper.setGone(R.id.head, true).setGone(R.id.img, false)
                    .setText(R.id.text1, db_keHu.getCustomername())
                    .setText(R.id.text2, db_keHu.getMobile())
                    .setText(R.id.text3, "待付金额:" + Utils.getStringByFolat(db_keHu.getMoney_paying() + "") + "元")
                    .setText(R.id.text4, "")
                    .addOnClickListener(R.id.text5);

        }
    }
}
