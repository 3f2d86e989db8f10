/*
 * Shows a paged list of logistics shipment orders and lets the user track, edit and comment on
 * them. initData picks the query arguments from the "src" argument and decides, from a local
 * metadata check, whether rows come from the local DAO (getDataByBase) or from the server
 * (getHttpBack); the server path falls back to the local one when it reports failure. Both paths
 * wrap raw rows in setDataToList, which fills the staging list listThem, and then call adapterInit
 * on the UI thread, which moves listThem into list, the adapter's data. Paging, typed search
 * (debounced through the handler) and pull-to-refresh all re-enter these two loaders with a page
 * number. Comment posting, replying and deleting go through commentHttp and update the row at
 * currentPos.
 */
package com.pelreren.pelreren.work.fhgl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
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
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Fragment that implements the search callback, click handling and reply-click callback itself, so
 * the adapter, the search watcher and the reply lists all report back to this one object.
 */
public class PatchWlOrderByType extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener, OnPostionItemClickListener {
    /**
     * Staging list holding only the most recently loaded batch of wrapped rows. It is written by
     * setDataToList on worker threads and read by adapterInit and handleEventMsg, and the first
     * two lock on this object.
     */
    private List<Entity_WuLiuOrder> listThem = new ArrayList<>();
    /**
     * Data backing the adapter: it accumulates batches across pages and is cleared only when a
     * page-0 load lands in adapterInit.
     */
    private List<Entity_WuLiuOrder> list = new ArrayList<>();
    private Dialog_List dialog_list;
    private Edialog edialog;
    private Adapter adapter;
    /**
     * currentPage is set at the start of every load and nextPage becomes currentPage + 1 in
     * adapterInit. currentPos is the list row last clicked or long-pressed, and the dialog and
     * comment callbacks read it later. loadType records which source served the last load so
     * onLoads pages from the same one.
     */
    private int currentPage = 0, nextPage = 0, currentPos = 0,
            loadType = 0,//0本地 1网络
            dialogtype = 0,
            showtype = 0,
            comment_index = 0,
            dialogcurrentPos = 0;
    /**
     * src selects the query variant and must be set by the fragment arguments. kwStr is the
     * current search keyword, maxtc is sent to the server with every request, and count_jb is the
     * total shown in the header. type2 and churukustate are filled only for the "fhdrk" and
     * "fhyrk" sources and feed the local count fallback.
     */
    private String stateint = "", src = "",
            count_jb = "", ywyid = "",
            kwStr = "",
            maxtc = "0", maxtckcbd = "0", maxtcyh = "0",
            detail_linghuo = "",
            kuaidi100_str = "",
            dialogtype3 = "", ids = "", noids = "",
            type2 = "",
            churukustate = "",
            isdsyd = "",
            logisticsid = "",
            takephone = "", takeuser = "",
            address = "",
            areadao = "";
    /**
     * Column expression passed to the SQL builder and the server when only a row count is wanted.
     */
    private String culous;
    /**
     * Query arguments chosen per src in initData. Any other src value leaves this null.
     */
    private String[] mores;
    private Dialog dialog;
    private SimpleSQLiteQuery query;
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    /**
     * Options handed to the long-press dialog. The list is rebuilt on every long press.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * The one long-press option. initClick's dialog listener matches this exact text.
     */
    private String[] moreArray = new String[]{"修改物流"};
    private boolean flag = false;
    private boolean xseflag = false;


    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        // The adapter is built over the field list itself, so every later setNewData(list) keeps
        // working on that same list object.
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        adapter.setOnPostionItemClickListener(this);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onItems(int currentPos) {
        // Opens the order detail only when the shipment is linked to an order, meaning orderid is
        // neither empty nor "0". Otherwise the tap does nothing.
        Db_WuLiuOrder wuLiuOrder = list.get(currentPos).getDb_wuLiuOrder();
        if (!TextUtil.isEmpty(wuLiuOrder.getOrderid()) && !wuLiuOrder.getOrderid().equals("0")) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("src", "orderbyids");
            map.put("ids", wuLiuOrder.getOrderid());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityFhglSee.class, map);
        }
    }

    @Override
    public void onLongItems(int currentPos) {
        // The position is stored before the check so the dialog listener in initClick can find the
        // row later. The menu is offered only for rows whose isdsyd is "0".
        this.currentPos = currentPos;
        if (list.get(currentPos).getDb_wuLiuOrder().getIsdsyd().equals("0")) {
            onLongClickByType();
        }
    }

    private void onLongClickByType() {
        // Clearing first keeps the dialog from showing duplicates after repeated long presses.
        // Each press yields exactly one entry per moreArray item.
        listSelect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            edialog = new Edialog();
            edialog.setName(moreArray[i]);
            listSelect.add(edialog);
        }
        dialog_list.dialogInit(listSelect);
    }


    @Override
    public void onItemChilds(int currentPos, View view) {
        Entity_WuLiuOrder wuLiuOrder = list.get(currentPos);
        // Stored so that a comment posted from the comment dialog is attached to this row when
        // commentHttp runs.
        this.currentPos = currentPos;
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        switch (view.getId()) {
            case R.id.infoBtn:
                // Only the flag on the wrapped item flips. Redrawing lets convert show or hide the
                // image and info panel from that flag.
                if (!wuLiuOrder.getVisibleInfo()) {
                    wuLiuOrder.setVisibleInfo(true);
                    adapter.setNewData(list);
                } else {
                    wuLiuOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            case R.id.wuliuBtn:
                TextView wuliuBtn = (TextView) view;
                // The label here was chosen in convert. "物流追踪" and "物流信息" both open the tracking
                // screen with the whole wrapped order, while "网页追踪" opens the company's web page
                // instead.
                if (wuliuBtn.getText().toString().equals("物流追踪")) {
                    map.put("src", "wlorder");
                    map.put("data", wuLiuOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                } else if (wuliuBtn.getText().toString().equals("物流信息")) {
                    map.put("src", "wlorder");
                    map.put("data", wuLiuOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
                } else if (wuliuBtn.getText().toString().equals("网页追踪")) {
                    String url = wuLiuOrder.getDb_wuLiu().getUrl();
                    String logisticName = wuLiuOrder.getDb_wuLiu().getLogisticsName();
                    // The web branch needs the company URL, so it stops with a toast when the URL
                    // is empty and nothing is copied or opened.
                    if (TextUtil.isEmpty(url)) {
                        DialogFactory.showToast(mContext, "该物流没有网址！");
                        return;
                    }
                    String orderNum = wuLiuOrder.getDb_wuLiuOrder().getExpressnum();
                    // The express number is put on the clipboard before the web page opens, so the
                    // user can paste it into the site's own search.
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                    clipboard.setText(orderNum);
                    map.put("src", "wlorder");
                    map.put("dataurl", url);
                    map.put("name", logisticName);
                    map.put("data", wuLiuOrder);
                    ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
                }
                break;
            case R.id.sendBtn:
                String sendText = ((TextView) view).getText().toString();
                // The "确定" label hands the wrapped order back to the host activity with result
                // code 101 and ptype "2", then closes that activity.
                if (sendText.equals("确定")) {
                    Intent intent = new Intent();
                    intent.putExtra("ptype", "2");
                    intent.putExtra("data", wuLiuOrder);
                    mContext.setResult(101, intent);
                    mContext.finish();
                } else if (sendText.equals("修改")) {

                }
                break;
            case R.id.commentImg:
                // showtype 0 with comment_index 1 makes btnPress send a top-level comment with
                // empty target user fields.
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "", "");
                break;
            case R.id.img1:
                map.put("src", "1");
                map.put("data", wuLiuOrder.getDb_wuLiuOrder());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class, map);
                break;
        }
    }

    @Override
    public void onLoads() {
        // Runs on a worker thread and does nothing while the list is empty. It continues from
        // nextPage with the same source that served the last load.
        AppThreadManager.get().start(() -> {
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
        // The search button and text5 both go to onClick. The text watcher reports every edit to
        // searchEditLinisting.
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        // The listener reads list.get(currentPos), so it relies on onLongItems having set
        // currentPos for the row that opened the dialog. The edit screen is started with request
        // code 101.
        dialog_list.setDialogSortListListener((posiiton, content) -> {
            Entity_WuLiuOrder orderModle = list.get(currentPos);
            if (content.equals("修改物流")) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityXiuGaiWlDan.class);
                intent.putExtra("data", orderModle);
                mContext.startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    public void initData() {
        // Read once per fragment. setDataToList copies it into every wrapped row, and convert uses
        // it to decide the tracking button.
        kuaidi100_str = SPUtils.getCompanyInFo(mContext).getKuaidi100_str();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // ids, noids, takephone, takeuser and address default to "" when absent, but state and
            // src are taken as given. src must therefore be present before the worker below
            // compares it.
            stateint = bundle.getString("state");
            src = bundle.getString("src");
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            noids = TextUtil.isEmpty(bundle.getString("noids")) ? "" : bundle.getString("noids");
            takephone = TextUtil.isEmpty(bundle.getString("takephone")) ? "" : bundle.getString("takephone");
            takeuser = TextUtil.isEmpty(bundle.getString("takeuser")) ? "" : bundle.getString("takeuser");
            address = TextUtil.isEmpty(bundle.getString("address")) ? "" : bundle.getString("address");
        }
        LogUtil.e("src=====" + src);
        // The loading dialog opened here is dismissed by whichever load path finishes first.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // Local metadata for table 8 decides the source. Its uptimetc, when present, replaces
            // the default maxtc of "0" sent to the server.
            Db_BenDi benDi = db_xsOrderDao.findMcTime(8);
            boolean bentype = Utils.checkBenDiBiao(benDi);
            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) {
                maxtc = benDi.getUptimetc();
            }
            culous = "count(*) as count1";
            if (src.equals("fhdrk")) {
                // For example, src "fhdrk" sends comid, "1" and "1,3" to the SQL builder and also
                // sets type2 = "1" and churukustate = "1,3" for the count fallback. "fhyrk"
                // differs only in using "2,4".
                mores = new String[]{comid, "1", "1,3"};
                type2 = "1";
                churukustate = "1,3";
            } else if (src.equals("fhyrk")) {
                mores = new String[]{comid, "1", "2,4"};
                type2 = "1";
                churukustate = "2,4";
            } else if (src.equals("fhall")) {
                mores = new String[]{comid};
            } else if (src.equals("byids")) {
                mores = new String[]{comid, ids};
            }
            // The local table check alone picks the first source. A server failure later can still
            // switch loadType back to 0.
            if (bentype) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Runs synchronously on the calling worker thread. It queries rows, refreshes the total when
     * needed, wraps the rows, and only then moves to the UI thread to update views.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        // The same builder is called with source flag 0 here and 1 in getHttpBack. Passing 100 and
        // culous instead of 0 and "" yields the count query below.
        String whereStr = SqlUtils.GetWlOrderBySrcType(src, 0, 0, "", kwStr, "", mores, page, 0);
        query = new SimpleSQLiteQuery(whereStr);
        List<Db_WuLiuOrder> tempList = db_xsOrderDao.getWuLiuOrderBySql(query);
        // The total is recounted only for an unfiltered first page. A keyword search therefore
        // leaves count_jb unchanged, and the header keeps showing the last unfiltered total.
        if (page == 0 && TextUtil.isEmpty(kwStr)) {
            String sql = SqlUtils.GetWlOrderBySrcType(src, 0, 100, "", kwStr, culous, mores, page, 0);
            SimpleSQLiteQuery countQuery = new SimpleSQLiteQuery(sql);
            List<E_Modle> countList = db_xsOrderDao.getXsOrderModleBySql(countQuery);
            // An empty count result leaves the previous count_jb in place.
            if (countList.size() != 0) {
                count_jb = countList.get(0).getCount1();
            }
        }
        setDataToList((ArrayList<Db_WuLiuOrder>) tempList);
        // View work must happen on the UI thread, and adapterInit must run after setDataToList has
        // filled listThem.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // Only a first-page load rewrites the header. Later pages leave it alone.
            if (page == 0) {
                vb.text2.setText("共:" + count_jb + "张单据");
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getHttpBack(int page) {
        currentPage = page;
        // Same builder as the local path, but with the network source flag. The server receives
        // the finished where-clause as text.
        String whereStr = SqlUtils.GetWlOrderBySrcType(src, 1, 0, "", kwStr, "", mores, page, 0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        // Fixed request settings: at most 300 rows per call ("dcount") from table 8, along with
        // the sync marker maxtc.
        params.put("dcount", "300");
        params.put("tableid", "8");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean type, List tempList) {
                // A false result retries the same page from the local DAO and switches loadType to
                // 0, so later paging stays local.
                if (!type) {
                    loadType = 0;
                    getDataByBase(page);
                } else {
                    // A true result with a null list leaves the screen and loading dialog as they
                    // are.
                    if (tempList != null) {
                        ArrayList<Db_WuLiuOrder> countList = (ArrayList<Db_WuLiuOrder>) tempList;
                        setDataToList(countList);
                        loadType = 1;
                        // As in the local path, the server total is fetched only for an unfiltered
                        // first page. It is requested after the rows are staged.
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                // Transport errors and server-side false states go to base-class helpers together
                // with the loading dialog.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falsemsg) {
                showFalseView(falsemsg, dialog);
            }
        });
    }

    private void getCountBySql() {
        // Builds the count variant of the network query, starting from page 0. The columnStr
        // parameter tells the server to return the culous column.
        String whereStr = SqlUtils.GetWlOrderBySrcType(src, 1, 100, "", kwStr, culous, mores, 0, 0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "8");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        params.put("columnStr", culous);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean type, List tempList) {
                // On success the first row's count1 becomes the header total, and an empty result
                // shows 0. A null list skips the header update.
                if (type) {
                    if (tempList != null) {
                        ArrayList<E_Modle> countList = (ArrayList<E_Modle>) tempList;
                        if (countList != null && countList.size() > 0) {
                            count_jb = countList.get(0).getCount1();
                            mContext.runOnUiThread(() -> vb.text2.setText("共:" + count_jb + "张单据"));
                        } else {
                            mContext.runOnUiThread(() -> vb.text2.setText("共:" + 0 + "张单据"));
                        }
                    }
                } else {
                    // If the server count fails, a separate local count query is built from the
                    // filter fields. type2 and churukustate are non-empty only for the "fhdrk" and
                    // "fhyrk" sources.
                    String sql = SqlUtils.GetCountWlOrderByType(src, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, "", "", "");
                    SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(sql);
                    List<E_Modle> countList = db_xsOrderDao.getXsOrderModleBySql(simpleSQLiteQuery);
                    if (countList.size() != 0) {
                        count_jb = countList.get(0).getCount1();
                        mContext.runOnUiThread(() -> vb.text2.setText("共:" + count_jb + "张单据"));
                    } else {
                        mContext.runOnUiThread(() -> vb.text2.setText("共:" + 0 + "张单据"));
                    }
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falsemsg) {
                showFalseView(falsemsg, dialog);
            }
        });
    }

    private void adapterInit() {
        // The lock pairs with setDataToList so a batch is not swapped out while being copied. A
        // page-0 result replaces list, and any later page is appended.
        synchronized (listThem) {
            if (currentPage == 0) {
                list.clear();
            }
            if (listThem.size() != 0) {
                list.addAll(listThem);
            }
            adapter.setNewData(list);
            // An empty list shows the empty view. Otherwise, a batch under 15 rows ends load-more,
            // and a full batch lets onLoads fire again. For example, a page returning 9 rows calls
            // loadMoreEnd, while 15 or more calls loadMoreComplete.
            if (list.size() == 0) {
                adapter.setEmptyView(R.layout.emptyview);
            } else {
                if (listThem.size() < 15) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
            // Updated after every load, so onLoads always asks for the page after the one just
            // shown.
            nextPage = currentPage + 1;
        }
    }

    private void showPop(View view, String content) {
        // Shows the popup at the bottom, fills it with the given text and focuses it. The cursor
        // moves to the end only when there is text, because setSelection(0) is not needed.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(content);
        changeEditPop.requestFocus();
        if (content.length() > 0) {
            changeEditPop.setSelection(content.length());
        }
    }

    private void showDialogComment(String ctype, String hintcontent, String uid, String uname) {
        // ctype and the hint text configure the dialog. uid and uname are captured by the callback
        // for replies.
        DialogCommentFragment dialogNewIn = new DialogCommentFragment(getContext(), ctype, hintcontent);
        dialogNewIn.showLayoutFragActivity();
        dialogNewIn.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String cts) {
                // Posts only when showtype is 0. comment_index chooses between a top-level comment
                // (1, empty target) and a reply to uid/uname (2).
                if (showtype == 0) {
                    if (comment_index == 1) {
                        commentHttp(cts, 1, "", "");
                    } else if (comment_index == 2) {
                        commentHttp(cts, 1, uid, uname);
                    }
                }
            }
        });
    }

    private void commentHttp(String cts, int types, String uid, String uname) {
        // Replaces the shared dialog field, so later dismiss calls act on this saving dialog.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        // The target row is taken from currentPos at send time. The response handler reads it
        // again, so the list must not shift while the request is pending.
        Entity_WuLiuOrder wuLiuOrder = list.get(currentPos);
        RequestParams params1 = new RequestParams();
        params1.put("comid", comid);
        params1.put("tableid", "8");
        // The order id is converted with toString, so the row's id must be non-null here.
        params1.put("id", wuLiuOrder.getDb_wuLiuOrder().getId().toString());
        params1.put("userid", userid);
        params1.put("username", username);
        // types 2 comes from the delete confirmation and sends the reply's createdate instead of
        // any content. Otherwise the target user fields follow comment_index.
        if (types == 2) {
            params1.put("createdate", cts);
        } else {
            if (comment_index == 1) {
                params1.put("touserid", "");
                params1.put("tousername", "");
            } else if (comment_index == 2) {
                params1.put("touserid", uid);
                params1.put("tousername", uname);
            }
            String data = "";
            try {
                // Content is URL-encoded as UTF-8, which matches the URLDecoder call in
                // Adapter_Reply_List. If encoding throws, the request is sent without a content
                // field.
                data = URLEncoder.encode(cts, "Utf-8");
                params1.put("content", data);
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLYWITHTABLEID, params1, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> responses = (Entity_Response<String>) responseObj;
                setResultByState(responses, responses.getState());
            }

            private void setResultByState(Entity_Response<String> responses, String state) {
                // On state "true" the data field is parsed as a list of Db_WuLiuOrder. It is then
                // stored locally, and the first row's reply array replaces that of the row at
                // currentPos.
                if (state.equals("true")) {
                    String json = responses.getData();
                    Type type = new TypeToken<List<Db_WuLiuOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_WuLiuOrder> objLists = gson.fromJson(responses.getData(), type);
                    // An empty or null parsed list changes no row, but the saving dialog is still
                    // dismissed.
                    if (objLists != null && objLists.size() != 0) {
                        db_xsOrderDao.insertWlOrder(objLists);
                        Db_WuLiuOrder tempDb = objLists.get(0);
                        Entity_WuLiuOrder wuLiuOrder = list.get(currentPos);
                        wuLiuOrder.getDb_wuLiuOrder().setReply_array(tempDb.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(responses.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                showErrorView(dialog);
            }
        });
    }


    @Override
    public void setItemPostionClick(int Friendposition, int currentPostion) {
        comment_index = 2;
        currentPos = Friendposition;
        // Tapping your own reply asks to delete it and sends its createdate with types 2. Tapping
        // anyone else's opens a reply dialog aimed at that user.
        if (list.get(Friendposition).getReplyList().get(currentPostion).getUserid().equals(userid)) {
            Dialog_Center centerdialog = new Dialog_Center(getContext(), "确定删除吗？");
            centerdialog.dialog();
            centerdialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    String times = list.get(currentPos).getReplyList().get(currentPostion).getCreatedate();
                    commentHttp(times, 2, "", "");
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            String toname = list.get(currentPos).getReplyList().get(currentPostion).getUsername();
            String uid = list.get(currentPos).getReplyList().get(currentPostion).getUserid();
            showDialogComment("", "回复 " + toname, uid, toname);
        }
    }

    @Override
    public void setOnLongChildClick(int currentPos) {
        // Records the row only. No dialog opens from here.
        this.currentPos = currentPos;
        LogUtil.e("currentPos-----" + this.currentPos);
    }

    public void getSearchHttp() {
        // Toggles the search bar. Opening sets a hint that depends on src and shows the keyboard.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            if (src.equals("fhall")) {
                vb.searchview.searchEdit.setHint("单号、到站、收货人、录单人、提货电话");
            } else {
                vb.searchview.searchEdit.setHint("请输入提货电话");
            }
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            // Closing clears the keyword and the edit text, then reloads page 0 from the network
            // with a loading dialog.
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View v) {
        // An explicit search cancels any pending debounced query, so only this network load runs
        // for the current text.
        if (vb.searchview.search == v) {
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {

        }
    }

    @Override
    public void searchEditLinisting(String content) {
        // Debounce: each changed text replaces the pending message 21 and reschedules it 300 ms
        // later. For example, three keystrokes 100 ms apart trigger one query, 300 ms after the
        // last. Unchanged text schedules nothing.
        if (!kwStr.equals(content)) {
            kwStr = content;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = content;
        }
    }

    private void showErrorOrder(String message) {
        // Dismissal and the message dialog both need the UI thread. An empty message only
        // dismisses.
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(message)) {
                DialogFactory.showDialog(mContext, message);
            }
        });
    }

    /**
     * Message 21 comes only from searchEditLinisting. It runs a local page-0 query on a worker
     * thread and sets loadType to 0, so paging after a typed search stays local.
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

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        // The event carries changed Db_WuLiuOrder rows. They are wrapped into listThem, and each
        // list row whose id matches is replaced.
        if (eventMsg.code == MsgCode.CHANGEWLORDER) {
            setDataToList((ArrayList<Db_WuLiuOrder>) eventMsg.obj);
            for (int i = 0; i < list.size(); i++) {
                // Only ids already in list are updated. Event rows not on screen are ignored, and
                // the first match wins for each list row.
                for (Entity_WuLiuOrder wuLiuOrder : listThem) {
                    Db_WuLiuOrder temp = list.get(i).getDb_wuLiuOrder();
                    if (wuLiuOrder.getDb_wuLiuOrder().getId().equals(temp.getId())) {
                        list.set(i, wuLiuOrder);
                        break;
                    }
                }
            }
            // Only the adapter refresh needs the UI thread. The list replacement above runs on
            // whatever thread delivered the event.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setNewData(list);
                }
            });
        }
    }

    private void setDataToList(ArrayList<Db_WuLiuOrder> tempList) {
        // Wrapping happens outside the lock, with one DAO lookup per row for the logistics
        // company. Only the final swap into listThem is locked, so readers see either the old
        // batch or the new one.
        HashSet<String> templogid = new HashSet<>();
        ArrayList<Entity_WuLiuOrder> dataArray = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            Entity_WuLiuOrder wuLiuOrder = new Entity_WuLiuOrder();
            Db_WuLiuOrder db_wuLiuOrder = tempList.get(i);
            wuLiuOrder.setDb_wuLiuOrder(db_wuLiuOrder);
            wuLiuOrder.setSrc(src);
            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(db_wuLiuOrder.getLogisticsid());
            wuLiuOrder.setDb_wuLiu(db_wuLiu);
            // An unset kuaidi100 string is stored as "", which makes convert skip the
            // tracking-code checks.
            if (!TextUtil.isEmpty(kuaidi100_str)) {
                wuLiuOrder.setKd100str(kuaidi100_str);
            } else {
                wuLiuOrder.setKd100str("");
            }
            dataArray.add(wuLiuOrder);
        }
        synchronized (listThem) {
            listThem.clear();
            listThem.addAll(dataArray);
        }
    }

    private class Adapter extends BaseQuickAdapter<Entity_WuLiuOrder, BaseViewHolder> {
        /**
         * Set to the fragment in initRecyclerView, so clicks in the nested reply lists reach
         * setItemPostionClick.
         */
        private OnPostionItemClickListener onPostionItemClickListener;

        public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
            this.onPostionItemClickListener = onPostionItemClickListener;
        }

        public Adapter(List<Entity_WuLiuOrder> data) {
            super(R.layout.adapter_wlorder, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_WuLiuOrder item) {
            Db_WuLiuOrder wuLiuOrder = item.getDb_wuLiuOrder();
            Db_WuLiu wuLiu = item.getDb_wuLiu();
            // A row with no order or no matched logistics company binds nothing, so the recycled
            // view keeps whatever it showed before.
            if (wuLiuOrder != null && wuLiu != null) {
                GlideUtil.loadRoundImage(mContext, wuLiu.getHeadimg(), (ImageView) helper.getView(R.id.head));
                String sendtime = wuLiuOrder.getSenddate();
                helper.setGone(R.id.head, true)
                        .setGone(R.id.img, true)
                        .setGone(R.id.layout6, true)
                        .setGone(R.id.layout10, true)
                        .setGone(R.id.layout5, true)
                        .setText(R.id.name, wuLiu.getLogisticsName())
                        .setText(R.id.state, item.getState())
                        .setText(R.id.text1, "发货日期:" + DateUtil.dateFormat5(sendtime))
                        .setText(R.id.text2, item.getDswd())
                        .setText(R.id.text3, "物流单号:" + wuLiuOrder.getExpressnum())
                        .setText(R.id.text4, "订单号:" + wuLiuOrder.getOrdernum())
                        .setText(R.id.text5, "发货录单人:" + wuLiuOrder.getFahuouser())
                        .setText(R.id.text6, "时间:" + wuLiuOrder.getCreatedate())
                        .setText(R.id.text7, "收货人:" + wuLiuOrder.getTakeuser())
                        .setText(R.id.text8, "提货电话:" + wuLiuOrder.getTakephone())
                        .setText(R.id.text9, "运费:" + wuLiuOrder.getCarryfee() + "元")
                        .setText(R.id.text10, "支付方式:" + wuLiuOrder.getPaytype())
                        .setText(R.id.text11, "件数:" + wuLiuOrder.getCheckjian() + "件")
                        .setText(R.id.text12, "代收金额:" + wuLiuOrder.getAgencyprice() + "元")
                        .setText(R.id.text13, "重量:" + (TextUtil.isEmpty(wuLiuOrder.getWeight()) ? "0" : wuLiuOrder.getWeight()) + "kg")
                        .setText(R.id.text14, "体积:" + (TextUtil.isEmpty(wuLiuOrder.getVolume()) ? "0" : wuLiuOrder.getVolume()) + "m³")
                        .setText(R.id.text15, "物流到站:" + wuLiuOrder.getAddress())
                        .addOnClickListener(R.id.infoBtn)
                        .addOnClickListener(R.id.commentImg)
                        .addOnClickListener(R.id.img1)
                        .addOnClickListener(R.id.wuliuBtn)
                        .addOnClickListener(R.id.sendBtn);
                // Expanded rows show the image and second info layout and hide infotxt. The image
                // URL is a fixed server base followed by the order's imgs path.
                if (item.getVisibleInfo()) {
                    helper.setGone(R.id.img1, true)
                            .setGone(R.id.infotxt, false)
                            .setGone(R.id.info2layout, true);
                    String imgurl = "http://203.0.113.10:6013" + wuLiuOrder.getImgs();
                    GlideUtil.loadImage(mContext, imgurl, (ImageView) helper.getView(R.id.img1));
                } else {
                    helper.setGone(R.id.img1, false)
                            .setGone(R.id.info2layout, false);
                }
                // Chooses the tracking button. With a kuaidi100 string and a logistics code, the
                // comma-split code count decides. One code gives "物流追踪" when rate_type is "0" or
                // "1". Three codes give "物流追踪" when the code at index rate_type is non-empty; for
                // example, rate_type "2" checks the third code. Every other case gives "网页追踪" if
                // the company has a URL, or otherwise "物流信息".
                String otherkd = wuLiuOrder.getRate_type();
                if (wuLiu != null) {
                    if (!TextUtil.isEmpty(item.getKd100str()) && !TextUtil.isEmpty(wuLiu.getLogistics_code())) {
                        String[] cnt = TextUtil.strToArray(wuLiu.getLogistics_code(), ",");
                        if (cnt.length == 1) {
                            if (otherkd.equals("0") || otherkd.equals("1")) {
                                helper.setText(R.id.wuliuBtn, "物流追踪")
                                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            } else {
                                if (!TextUtil.isEmpty(wuLiu.getUrl())) {
                                    helper.setText(R.id.wuliuBtn, "网页追踪")
                                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                } else {
                                    helper.setText(R.id.wuliuBtn, "物流信息")
                                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                }
                            }
                        } else if (cnt.length == 3) {
                            if (!TextUtil.isEmpty(cnt[Integer.parseInt(otherkd)])) {
                                helper.setText(R.id.wuliuBtn, "物流追踪")
                                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            } else {
                                if (!TextUtil.isEmpty(wuLiu.getUrl())) {
                                    helper.setText(R.id.wuliuBtn, "网页追踪")
                                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                } else {
                                    helper.setText(R.id.wuliuBtn, "物流信息")
                                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                            .addOnLongClickListener(R.id.wuliuBtn);
                                }
                            }
                        } else {
                            if (!TextUtil.isEmpty(wuLiu.getUrl())) {
                                helper.setText(R.id.wuliuBtn, "网页追踪")
                                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            } else {
                                helper.setText(R.id.wuliuBtn, "物流信息")
                                        .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                        .addOnLongClickListener(R.id.wuliuBtn);
                            }
                        }
                    } else {
                        if (!TextUtil.isEmpty(wuLiu.getUrl())) {
                            helper.setText(R.id.wuliuBtn, "网页追踪")
                                    .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_buletxt)
                                    .addOnLongClickListener(R.id.wuliuBtn);
                        } else {
                            helper.setText(R.id.wuliuBtn, "物流信息")
                                    .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt)
                                    .addOnLongClickListener(R.id.wuliuBtn);
                        }
                    }
                } else {
                    helper.setText(R.id.wuliuBtn, "物流信息")
                            .setBackgroundRes(R.id.wuliuBtn, R.drawable.btn_txt);
                }
                // For these four sources the tracking button stays visible whichever label was
                // chosen.
                if (src.equals("fhdsh") || src.equals("fhdrk") || src.equals("fhyrk") || src.equals("fhall")) {
                    helper.setGone(R.id.wuliuBtn, true);
                }
                // The send button appears, labelled "修改", only for rows with isdsyd "0" and type2
                // "4". All other rows hide it.
                if (wuLiuOrder.getIsdsyd().equals("0") && wuLiuOrder.getType2().equals("4")) {
                    helper.setGone(R.id.sendBtn, true)
                            .setText(R.id.sendBtn, "修改");
                } else {
                    helper.setGone(R.id.sendBtn, false);
                }
                // The nested list gets a fresh layout manager on every bind, because the view
                // holder is recycled across rows.
                RecyclerView recy = (RecyclerView) helper.getView(R.id.recy);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recy.setLayoutManager(layoutManager);
                if (item.getReplyList() != null) {
                    Adapter_Reply_List adapter_reply_list = new Adapter_Reply_List(item.getReplyList());
                    recy.setAdapter(adapter_reply_list);
                    helper.setGone(R.id.recy, true);
                    // A reply tap reports the outer row's adapter position and the reply's index,
                    // which setItemPostionClick uses to find the reply.
                    adapter_reply_list.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                            onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(), position1);
                        }
                    });
                } else {
                    // A row without replies still gets an adapter, so a recycled view does not
                    // keep the previous row's replies.
                    recy.setAdapter(new Adapter_Reply_List(item.getReplyList()));
                    helper.setGone(R.id.recy, true);
                }
            }
        }
    }

    /**
     * Renders one comment line: author, optional target user, and content followed by a relative
     * date.
     */
    public static class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {
        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply item) {
            String about = "";
            if (!TextUtil.isEmpty(item.getContent())) {
                try {
                    // Content is stored URL-encoded. It is decoded, then HTML-escaped so user text
                    // cannot inject markup, then wrapped in a colour tag. If decoding fails, the
                    // raw text is escaped instead.
                    about = "<font color=#3d3d3d>" + TextUtils.htmlEncode(URLDecoder.decode(item.getContent(), "UTF-8")) + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    about = "<font color=#3d3d3d>" + TextUtils.htmlEncode(item.getContent()) + "</font>";
                }
            } else {
                about = "<font color=#3d3d3d>" + "" + "</font>";
            }
            String date = "";
            if (!TextUtil.isEmpty(item.getCreatedate())) {
                date = "<font color=#989898>" + Utils.getTodayByTime(item.getCreatedate()) + "</font>";
            }
            // With no target user, the reply marker and target name are hidden and the colon
            // follows the author. A reply shows both markers and puts the colon after the target
            // name.
            if (TextUtil.isEmpty(item.getTousername())) {
                helper.setGone(R.id.midReply, false)
                        .setGone(R.id.toName, false)
                        .setText(R.id.name, item.getUsername() + ": ")
                        .setText(R.id.content, Html.fromHtml(about + "&nbsp;&nbsp;" + date));
            } else {
                helper.setGone(R.id.midReply, true)
                        .setGone(R.id.toName, true)
                        .setText(R.id.name, item.getUsername())
                        .setText(R.id.toName, item.getTousername() + ": ")
                        .setText(R.id.content, Html.fromHtml(about + "&nbsp;&nbsp;" + date));
            }
        }
    }

    /**
     * Left empty because loading starts in initData.
     */
    @Override
    public void lazyLoadData() {

    }
}
