/*
 * Lists logistics shipping documents filtered by the "src" argument and lets the user confirm one,
 * which is handed back to the calling activity through setResult with code 101. initData reads the
 * arguments and maps src to status filters (type2, churukustate, isdsyd). On a worker thread it
 * then checks the cached table record to choose between the local Room cache (getDataByBase) and
 * the server (getHttpBack). Both loaders turn rows into listThem through setDataToList, and
 * adapterInit on the UI thread merges listThem into list, which the adapter displays, and advances
 * nextPage. Typed search text is debounced through a Handler message before the cache is queried
 * again.
 */
package com.pelreren.pelreren.work.fhgl;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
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
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 物流单据列表，选中的单据通过setResult返回发货开单
 *
 */
public class PatchFhOrder extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {


    //======================================变量================================================
    private List<Entity_WuLiuOrder> listThem = new ArrayList<>();
    /**
     * Backing list given to the adapter in initRecyclerView; adapterInit clears it for page 0 and
     * appends each later page from listThem, so the positions in item callbacks index into this
     * list.
     */
    private List<Entity_WuLiuOrder> list = new ArrayList<>();
    /**
     * Page most recently requested by either loader; adapterInit reads it to decide between
     * replacing and appending, then sets nextPage to currentPage + 1 for onLoads.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int currentPos = 0;
    /**
     * Also decides which loader onLoads pages with; getHttpBack sets it to 1 on success and back
     * to 0 when it falls back to the cache.
     */
    private int loadType = 0;           //0从本地获取，1从网络获取
    private int dialogtype = 0;
    private int showtype = 0;           //1新增-编辑-订单信息，2编辑-评论信息
    private int comment_index = 0;      //1新增评论，2新增回复
    private int dialogcurrentPos = 0;
    private String stateint = "";       //从哪个widget过来的
    private String src = "";            //传递过来的值
    private String count_jb = "";       //记录物流单据数量
    private String ywyid = "";          //记录业务员id
    private String kwStr = "";          //查询物流单据的关键字
    /**
     * Update time of the cached table 8, read from its Db_BenDi record in initData and sent to the
     * server as "maxtc"; stays "0" when there is no record or its time is empty.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";             //拼接过来的所有详细灵活查询语句
    private String kuaidi100_str = "";
    private String dialogtype3 = "";
    private String ids = "";            //直接跟的where值(用户条件)
    private String noids = "";              //不满足的转静态表ids
    private String type2 = "";          //订单要求的状态
    private String churukustate = "";   //订单需要的出入库状态
    private String isdsyd = "";             //是否手机单
    private String logisticsid = "";        //物流的id
    private String takephone = "";          //提货电话
    private String takeuser = "";               //提货人
    private String address = "";                //提货地址
    private String areadao = "";                //到那边的区域

    private SimpleSQLiteQuery query;

    private Adapter adapter;
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private Dialog_List dialog_list;
    /**
     * Reusable entries for dialog_list; cleared before each dialogInit so menus don't accumulate
     * old items.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private String[] moreArray = new String[]{"分享票据到微信好友"};
    /**
     * When true, pull-to-refresh only stops the refresh animation instead of reloading page 0.
     */
    private boolean flag = false;
    private boolean xseflag = false;
    /**
     * When non-null, onLoads ends load-more at once instead of fetching nextPage.
     */
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    private Edialog edialog;
    private Dialog dialog;


    // ======================================重写BaseFragment的方法=======================================
    @Override
    public void initView() {

        // Shown by default; initData hides it again on the UI thread for src "orderbywlnum".
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {


        // Both the search button and text5 are routed to onClick, which tells them apart by view
        // identity.
        RxView.clicks(vb.searchview.search, v -> {
            onClick(v);

        });
        RxView.clicks(vb.text5, v -> {
            onClick(v);
        });

        // Registers this fragment as the SearchInfoLinisting of the search box, so typed text
        // reaches searchEditLinisting for debouncing.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((positom, isPressOk) -> {
        });
    }

    @Override
    public void initData() {

        // Read once here so setDataToList can attach the same value to every row it builds.
        kuaidi100_str = SPUtils.getCompanyInFo(mContext).getKuaidi100_str();
        Bundle bundle = getArguments();
        // Optional arguments are normalised to "" so the SqlUtils builders and later comparisons
        // get empty strings rather than null; "state" and "src" are stored as given.
        if (bundle != null) {//其他界面过来的值
            stateint = bundle.getString("state");
            src = bundle.getString("src");
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            noids = TextUtil.isEmpty(bundle.getString("noids")) ? "" : bundle.getString("noids");
            takephone = TextUtil.isEmpty(bundle.getString("takephone")) ? "" : bundle.getString("takephone");
            takeuser = TextUtil.isEmpty(bundle.getString("takeuser")) ? "" : bundle.getString("takeuser");
            address = TextUtil.isEmpty(bundle.getString("address")) ? "" : bundle.getString("address");
        }
        LogUtil.e("src=====" + src);
        // Loading dialog shared by the loaders; whichever path finishes dismisses it through
        // DialogFactory.dialogDismiss or the error views.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Runs off the UI thread because the DAO calls below are synchronous Room queries; UI
        // changes inside go through runOnUiThread.
        AppThreadManager.get().start(() -> {

            //查询本地主表的更新时间
            Db_BenDi benDi = db_xsOrderDao.findMcTime(8);
            // The result decides whether the local cache is used for the first page or the server
            // is queried.
            boolean isgx = Utils.checkBenDiBiao(benDi);
            if (benDi != null)
                if (!TextUtil.isEmpty(benDi.getUptimetc()))
                    maxtc = benDi.getUptimetc();
            // Maps src to the status filters passed unchanged to SqlUtils: for example "drk" gives
            // type2 "1" with churukustate "1,3", and "yrk" gives type2 "1" with "2,4".
            // "wlbyorderids" and "wlbyids" set no filters and leave the selection to ids and
            // noids.
            if (src.equals("dsh")) {            //待审核
                type2 = "4";
            } else if (src.equals("drk")) {       //待入库
                type2 = "1";
                churukustate = "1,3";
            } else if (src.equals("yrk")) {
                type2 = "1";
                churukustate = "2,4";
            } else if (src.equals("ordertype")) {
                type2 = "0";
                isdsyd = "0";
            } else if (src.equals("wlbyorderids")) {
                //通过外来的订单id查询物流单据
            } else if (src.equals("wlbyids")) {

            } else if (src.equals("orderbywlnum")) {
                // For "orderbywlnum" the passed ids become the search keyword and ids is cleared,
                // so the value is applied once as kwStr rather than also as a where clause; the
                // count header is skipped for this src.
                kwStr = ids;
                ids = "";
                mContext.runOnUiThread(() -> vb.layout1.setVisibility(View.GONE));

            }
            // Even on the server path, getHttpBack falls back to the cache when the request
            // reports a false state.
            if (isgx) {
                loadType = 0;
                getDataByBase(0);

            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });


    }

    //======================================刷新，加载，查找====================================================
    @Override
    public void onRefreshs() {

        // Reloading always restarts at page 0 from the server, which resets list in adapterInit.
        if (flag){
            vb.refrelayout.finishRefresh();
        }else {
            getHttpBack(0);
        }
    }

    @Override
    public void onLoads() {
        // Paging runs on a worker thread and only when list already has rows, so an empty first
        // page never triggers a request for page 1; nextPage comes from the last adapterInit.
        if (entity_wuLiuOrder1 == null) {
            AppThreadManager.get().start(() -> {
                if (list.size() != 0){
                    if (loadType == 0)
                        getDataByBase(nextPage);
                    else
                        getHttpBack(nextPage);
                }
            });
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onItems(int currentPos) {

    }

    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
        onLongClickByType();
    }

    @Override
    public void onItemChilds(int currentPos, View view) {
        // currentPos is stored so commentHttp later reads the same row that was tapped.
        Entity_WuLiuOrder wlOrder = list.get(currentPos);
        //此列表的当前位置
        this.currentPos = currentPos;
        switch (view.getId()) {
            // showtype 0 and comment_index 1 make the dialog's btnPress call commentHttp as a new
            // top-level comment with no target user.
            case R.id.commentImg:
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "", "");
                break;
            case R.id.infoBtn:
                // Toggles the row's expanded details; setNewData with the same list makes the
                // adapter rebind it.
                if (!wlOrder.getVisibleInfo()){
                    wlOrder.setVisibleInfo(true);
                    adapter.setNewData(list);
                }else {
                    wlOrder.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            // Only a button labelled "确定" returns a result, and the Adapter sets that label only
            // on rows whose src is "ordertype". The chosen row goes back under "data" with "ptype"
            // "2" and result code 101, then the activity finishes.
            case R.id.sendBtn:
                TextView textView = (TextView) view;
                if (textView.getText().toString().equals("确定")) {
                    Intent intent = new Intent();
                    //是指选择新的物流单据
                    intent.putExtra("ptype", "2");
                    intent.putExtra("data", wlOrder);
                    mContext.setResult(101, intent);
                    mContext.finish();
                }
                break;
        }
    }

    /**
     * Passes an emptied listSelect to dialog_list, so the long-press menu is built with no
     * entries.
     */
    private void onLongClickByType() {
        listSelect.clear();
        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void lazyLoadData() {

    }

    //=======================================获取数据============================================================
    private void getDataByBase(int page) {
        //改变查询页数
        currentPage = page;
        //去缓存数据库里获取的数据
        String sim = SqlUtils.GetWlOrderByType(src, currentPage, kwStr, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address);
        // The SQL text comes entirely from SqlUtils using the current page, keyword and every
        // filter field; this runs on whatever worker thread called it.
        query = new SimpleSQLiteQuery(sim);
        List<Db_WuLiuOrder> wlorderList = db_xsOrderDao.getWuLiuOrderBySql(query);
        // The total is only recounted for page 0 without a keyword and outside "orderbywlnum"; in
        // other cases count_jb keeps its previous value, which the page-0 header still shows.
        if (page == 0 && TextUtil.isEmpty(kwStr) && !src.equals("orderbywlnum")) {//第一页不是关键字
            String sim1 = SqlUtils.GetCountWlOrderByType(src, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address);
            SimpleSQLiteQuery simCount = new SimpleSQLiteQuery(sim1);
            List<E_Modle> modList = db_xsOrderDao.getXsOrderModleBySql(simCount);
            if (modList.size() != 0) {
                E_Modle modle = modList.get(0);
                count_jb = modle.getCount1();
            }
        }

        // Rows are wrapped into listThem before the UI step below merges them into list.
        setDataToList((ArrayList<Db_WuLiuOrder>) wlorderList);
        //停止加载，
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0) {
                vb.text2.setText("共:" + count_jb + "张单据");
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    //从网络获取单据
    private void getHttpBack(int page) {
        currentPage = page;
        // Builds the server-side where clause from the same filters as the local query; the server
        // returns at most 300 rows ("dcount") newer than maxtc for table 8.
        String sim = SqlUtils.GetWhereWlOrderByType(src, comid, page, kwStr, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "8");                 //物流单据id=8
        params.put("maxtc", maxtc);
        params.put("whereStr", sim);
        GetWhereByData.getInstance().getWhereDataByMap(params, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List addressMore) {
                // A false state falls back to the local cache for the same page and switches
                // loadType to 0, so later pages also come from the cache.
                if (state) {
                    if (addressMore != null) {
                        ArrayList<Db_WuLiuOrder> wlorderList = (ArrayList<Db_WuLiuOrder>) addressMore;
                        //将实体类的单据list数据刷新进去
                        setDataToList(wlorderList);
                        // Marks the server as the source for later onLoads pages.
                        loadType = 1;
                        // The total comes from a separate server count request rather than from
                        // this page's size.
                        if (page == 0 && TextUtil.isEmpty(kwStr) && !src.equals("orderbywlnum")) {//第一页不是关键字
                            getCountBySql();
                        }

                        //停止加载，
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
            public void ErroResult(String errorStr) {
                // Both failure callbacks hand the loading dialog to the base class error views.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String stateStr) {
                showFalseView(stateStr, dialog);
            }
        });
    }

    private void getCountBySql() {
        // Counts with the same filters as the list query but without page or keyword, asking the
        // server only for "count(*) as count1" and reading count1 from the first returned row.
        String sim1 = SqlUtils.GetWhereCountWlOrderByType(src, comid, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "8");                 //物流单据id=8
        params.put("maxtc", maxtc);
        LogUtil.e("smsql=====" + sim1);
        params.put("whereStr", sim1);
        params.put("columnStr", "count(*) as count1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 8, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List addressMore) {
                if (state) {
                    if (addressMore != null) {
                        ArrayList<E_Modle> modList = (ArrayList<E_Modle>) addressMore;
                        if (modList != null && modList.size() > 0) {
                            count_jb = modList.get(0).getCount1();
                            mContext.runOnUiThread(() -> {
                                //停止加载，
                                vb.text2.setText("共:" + count_jb + "张单据");
                            });
                        } else {//这里就是已经查完了 所有数量变成0了
                            // An empty count result shows zero documents.
                            mContext.runOnUiThread(() -> {
                                //停止加载，
                                vb.text2.setText("共:0张单据");
                            });
                        }
                    }
                } else {
                    // Fallback to the local count query, the same one getDataByBase uses.
                    String sim1 = SqlUtils.GetCountWlOrderByType(src, ids, noids, type2, churukustate, isdsyd, logisticsid, areadao, takeuser, takephone, address);
                    SimpleSQLiteQuery simCount = new SimpleSQLiteQuery(sim1);
                    List<E_Modle> modList = db_xsOrderDao.getXsOrderModleBySql(simCount);
                    if (modList.size() != 0) {
                        E_Modle modle = modList.get(0);
                        count_jb = modle.getCount1();
                        mContext.runOnUiThread(() -> {
                            //停止加载，
                            vb.text2.setText("共:" + count_jb + "张单据");
                        });
                    } else {//这里就是已经查完了 所有数量变成0了
                        mContext.runOnUiThread(() -> {
                            //停止加载，
                            vb.text2.setText("共:0张单据");
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String errorStr) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String stateStr) {
                showFalseView(stateStr, dialog);
            }
        });
    }

    //停止加载，初始化适配器
    @SuppressLint("NotifyDataSetChanged")
    private synchronized void adapterInit() {
        // Both this and setDataToList are synchronized on the fragment, so listThem is not merged
        // while another loader is refilling it. Page 0 replaces list; later pages append.
        if (currentPage == 0)
            list.clear();
        if (listThem.size() != 0)
            list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            // Pages hold 15 rows, so fewer than 15 marks the last page: a page of 9 rows ends
            // load-more. A full page of 15 keeps it open, and if the next request returns 0 rows,
            // 0 < 15 ends it then.
            if (listThem.size() < 15) {
                //因为分页查询是15的倍数
                adapter.loadMoreEnd();
            } else {                                        //从网络上面获取的，如果获取底下没有了就将adapter停止加载更多
                adapter.loadMoreComplete();
            }
        }
        // onLoads requests this page next.
        nextPage = currentPage + 1;
    }

    //去弹出弹窗
    private void showPop(View view, String remakes) {
        //发表的 评论，然后去清空输入框，输入法显示出来
        // 当根视图 为LinearLayout 时，显示在顶层 ，虚拟按键的下方。
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Expects popupWindow and changeEditPop to be created already; the remark is prefilled and
        // the cursor placed after it.
        changeEditPop.setText(remakes);
        changeEditPop.requestFocus();
        if (remakes.length()>0)
            changeEditPop.setSelection(remakes.length());
    }

    //弹出评论输入框
    private void showDialogComment(String content, String hint, String toUserId, String toUserName) {
        // The callback reads showtype and comment_index when the button is pressed, not when the
        // dialog opens, so they must still hold the values set by the caller.
        DialogCommentFragment dialogCommentFragment = new DialogCommentFragment(getContext(), content, hint);
        dialogCommentFragment.showLayoutFragActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String value) {
                if (showtype == 0) {
                    if (comment_index == 1) {
                        //去添加评论
                        commentHttp(value, 1, "", "");
                    } else if (comment_index == 2) {
                        commentHttp(value, 1, toUserId, toUserName);
                    }
                }
            }
        });
    }

    //组装添加评论-回复的请求参数
    private void commentHttp(String content, int stateInt, String toUserId, String toUserName) {
        // Builds the request for the row at currentPos. stateInt 2 puts content under
        // "createdate"; otherwise comment_index picks an empty or given reply target, and content
        // is URL-encoded as UTF-8.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_WuLiuOrder wlorder = list.get(currentPos);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("orderid", wlorder.getDb_wuLiuOrder().getId().toString());
        params.put("userid", userid);
        params.put("username", username);
        //添加评论-回复
        if (stateInt == 2) {
            //修改评论
            params.put("createdate", content);
        } else {
            if (comment_index == 1) {
                //添加评论
                params.put("touserid", "");
                params.put("tousername", "");
            } else if (comment_index == 2) {
                //添加回复
                params.put("touserid", toUserId);
                params.put("tousername", toUserName);

            }
            try {
                // If encoding throws, the exception is printed and "content" is not added.
                params.put("content", URLEncoder.encode(content, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }

    }

    /**
     * 根据手机号，地址查询物流单据，或者根据物流单据编号来查询物流单据
     */
    public void getSearchHttp() {
        //弹出搜索框
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            // The first tap opens the search bar with the keyboard; the second closes it, clears
            // the keyword and reloads page 0 from the server.
            vb.searchview.searchEdit.setHint("请输入提货电话");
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

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            // Drops any pending debounced cache search so it cannot overwrite the server result
            // for the typed keyword.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);

        } else if (vb.text5 == view) {
        }
    }

    /**
     * Message 21 is the debounced search: it reloads page 0 from the local cache with the current
     * kwStr on a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    //去查询数据库
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };

    @Override
    public void searchEditLinisting(String editString) {

        // Each change cancels the pending message 21 and posts a new one 300 ms later. Typing
        // "abc" quickly therefore runs one cache query for "abc" 300 ms after the last key;
        // unchanged text starts no query.
        if (!kwStr.equals(editString)) {
            kwStr = editString;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = editString;
        }

    }

    /**
     * Dismisses the loader and shows a non-empty message on the UI thread, so it can be called
     * from worker threads.
     */
    private void showErrorOrder(String msg) {
        mContext.runOnUiThread(() -> {
            if (dialog != null)
                DialogFactory.dialogDismiss(mContext, dialog);
            if (!TextUtil.isEmpty(msg)){
                DialogFactory.showDialog(mContext, msg);
            }
        });
    }

    //================================接收EventBus的通知更新界面================================================
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // After a successful edit elsewhere, the first row whose id matches the edited document is
        // removed from list and the adapter rebinds; ids are compared as strings.
        if (msg.code == MsgCode.BIANJICHENGGONG) {
            Entity_WuLiuOrder wlorder = (Entity_WuLiuOrder) msg.obj;
            for (int i = 0; i < list.size(); i++) {
                if ((wlorder.getDb_wuLiuOrder().getId() + "").equals(list.get(i).getDb_wuLiuOrder().getId() + "")) {
                    list.remove(i);
                    break;
                }
            }
            adapter.setNewData(list);
        }
    }

    //数组转换为实体类
    private synchronized void setDataToList(ArrayList<Db_WuLiuOrder> wlorderList) {
        // Rebuilds listThem from scratch for each page. Each row gets its Db_WuLiu through one DAO
        // lookup by logisticsid, so it must run off the UI thread. The row is tagged with src so
        // the Adapter can decide whether to show the confirm button.
        listThem.clear();
        HashSet<String> hashSet = new HashSet<>();
        ArrayList<Entity_WuLiuOrder> list1s = new ArrayList<>();
        for (int i = 0; i < wlorderList.size(); i++) {
            final Entity_WuLiuOrder entity_wuLiu = new Entity_WuLiuOrder();
            final Db_WuLiuOrder db_wuLiuOrder = wlorderList.get(i);
            entity_wuLiu.setDb_wuLiuOrder(db_wuLiuOrder);//设置物流单据
            entity_wuLiu.setSrc(src);
            Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(db_wuLiuOrder.getLogisticsid());
            entity_wuLiu.setDb_wuLiu(db_wuLiu);
            // An empty config value is stored as "" on every row.
            if (!TextUtil.isEmpty(kuaidi100_str)) {
                entity_wuLiu.setKd100str(kuaidi100_str);
            } else {
                entity_wuLiu.setKd100str("");
            }
            listThem.add(entity_wuLiu);
            list1s.add(entity_wuLiu);
        }

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        // The adapter keeps a reference to list itself, so the changes adapterInit makes to list
        // are what it displays.
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
        //长按网页追踪按钮，编辑物流查询网址
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.wuliuBtn) {
                TextView text = (TextView) view;
                if (text.getText().toString().equals("网页追踪")) {
                    currentPos = position;
                    Entity_WuLiuOrder order = list.get(currentPos);
                    listSelect.clear();
                    edialog = new Edialog();
                    edialog.setName("编辑" + order.getWlname() + "查询网址");
                    listSelect.add(edialog);
                    dialog_list.dialogInit(listSelect);
                }
            }
            return true;
        });
    }


    /**
     * Renders one comment line. The content is URL-decoded to match the encoding in commentHttp,
     * then HTML-escaped before being wrapped in font tags, so its text is not parsed as markup; if
     * decoding fails, the raw text is escaped instead.
     */
    public static class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {//评论

        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply item) {
            String infoString = "";
            if (!TextUtil.isEmpty(item.getContent())) {

                try {
                    String ss = URLDecoder.decode(item.getContent(), "UTF-8");
                    infoString = "<font color=#3d3d3d>" + TextUtils.htmlEncode(ss) + "</font>";
                } catch (Exception d) {
                    d.printStackTrace();
                    infoString = "<font color=#3d3d3d>" + TextUtils.htmlEncode(item.getContent()) + "</font>";
                }
            } else {
                infoString = "<font color=#3d3d3d></font>";
            }
            String time = "";
            if (!TextUtil.isEmpty(item.getCreatedate())) {
                time = "<font color=#989898>" + Utils.getTodayByTime(item.getCreatedate()) + "</font>";
            }
            // With no reply target, the reply marker and target name are hidden and the name ends
            // in ": "; replies show both, and the colon moves after the target name.
            if (TextUtil.isEmpty(item.getTousername())) {
                helper.setGone(R.id.midReply, false)
                        .setGone(R.id.toName, false)
                        .setText(R.id.name, item.getUsername() + ": ")
                        .setText(R.id.content, Html.fromHtml(infoString + "&nbsp;&nbsp;" + time));
            } else {
                helper.setGone(R.id.midReply, true)
                        .setGone(R.id.toName, true)
                        .setText(R.id.name, item.getUsername())
                        .setText(R.id.toName, item.getTousername() + ": ")
                        .setText(R.id.content, Html.fromHtml(infoString + "&nbsp;&nbsp;" + time));
            }
        }

        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }


    }

    /**
     * Binds one logistics document row from its Db_WuLiuOrder and the Db_WuLiu attached in
     * setDataToList.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_WuLiuOrder, BaseViewHolder> {
        private OnPostionItemClickListener onPostionItemClickListener;

        public interface OnPostionItemClickListener {
            void setOnLongChildClick(int pos);

            void setItemPostionClick(int pos, int postion);
        }

        public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
            this.onPostionItemClickListener = onPostionItemClickListener;
        }

        public Adapter(List<Entity_WuLiuOrder> data) {
            super(R.layout.adapter_wlorder, data);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, Entity_WuLiuOrder item) {
            Db_WuLiuOrder order = item.getDb_wuLiuOrder();
            Db_WuLiu db_wuLiu = item.getDb_wuLiu();
            GlideUtil.loadRoundImage(mContext, db_wuLiu.getHeadimg(), (ImageView) helper.getView(R.id.head));
            String senddate = order.getSenddate();
            // Missing weight or volume is shown as "0" rather than an empty value.
            helper.setGone(R.id.head, true)
                    .setGone(R.id.img, true)
                    .setGone(R.id.layout6, true)
                    .setGone(R.id.layout10, true)
                    .setText(R.id.name, db_wuLiu.getLogisticsName())
                    .setText(R.id.state, item.getState())
                    .setText(R.id.text1, "发货日期:" + DateUtil.dateFormat5(order.getSenddate()))
                    .setText(R.id.text2, item.getDswd())
                    .setText(R.id.text3, "物流单号:" + order.getExpressnum())
                    .setText(R.id.text4, "订单号:" + order.getOrdernum())
                    .setText(R.id.text5, "发货录单人:" + order.getFahuouser())
                    .setText(R.id.text6, "时间:" + order.getCreatedate())
                    .setText(R.id.text7, "收货人:" + order.getTakeuser())
                    .setText(R.id.text8, "提货电话:" + order.getTakephone())
                    .setText(R.id.text9, "运费:" + order.getCarryfee() + "元")
                    .setText(R.id.text10, "支付方式:" + order.getPaytype())
                    .setText(R.id.text11, "件数:" + order.getCheckjian() + "件")
                    .setText(R.id.text12, "代收金额:" + order.getAgencyprice() + "元")
                    .setText(R.id.text13, "重量:" + (TextUtil.isEmpty(order.getWeight()) ? "0" : order.getWeight()) + "kg")
                    .setText(R.id.text14, "体积:" + (TextUtil.isEmpty(order.getVolume()) ? "0" : order.getVolume()) + "m³")
                    .setText(R.id.text15, "物流到站:" + order.getAddress());
            // Only "ordertype" rows get the confirm label and a registered click, which is the
            // only case onItemChilds acts on for sendBtn.
            if (item.getSrc().equals("ordertype"))
                helper.setText(R.id.sendBtn, "确定")
                        .setGone(R.id.sendBtn, true)
                        .addOnClickListener(R.id.sendBtn);
            //设置评论
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recy);
            // A new vertical layout manager and reply adapter are set up on every bind, because
            // recycled row views may still hold another row's replies.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            if (item.getReplyList() != null) {     //设置回复
                Adapter_Reply_List adapter = new Adapter_Reply_List(item.getReplyList());
                recyclerView.setAdapter(adapter);
                helper.setGone(R.id.recy, true);
                // A tap on a reply forwards both the document row's position and the reply's
                // position to onPostionItemClickListener.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(), position);
                    }
                });
            } else {
                recyclerView.setAdapter(new Adapter_Reply_List(item.getReplyList()));
                helper.setGone(R.id.recy, true);
            }

        }
    }
}
