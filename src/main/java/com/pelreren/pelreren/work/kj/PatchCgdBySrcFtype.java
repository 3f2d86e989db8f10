/*
 * Lists Db_Cgd rows chosen by the `src` argument, loading them page by page from a local DAO or
 * from the server, with a footer showing their count and total. `initData` reads the arguments and
 * builds `mores` and the `culous` totals column for each `src`. On a background thread it then
 * sets `loadType` from the local record that `findMcTime(7)` returns. `getDataByBase` and
 * `getHttpBack` both put their rows in `listThem` through `setDataToList`, and `adapterInit`
 * merges them into `list` on the UI thread. `loadType` then decides where later pages, debounced
 * searches and refreshes come from, and an unfiltered page 0 also reloads `count1`/`allmoney1` for
 * `setSumTxt`.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_OrderBindData;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchCgdBySrcFtype extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Holds the last query built by `getDataByBase`; each call replaces it.
     */
    private SimpleSQLiteQuery query;
    private PopupWindow popupWindow;
    private Dialog dialog;
    private Dialog_List_Tag dialog_list_tag;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    /**
     * `currentPage` is the page being loaded and `nextPage` is set by `adapterInit` for `onLoads`.
     * `loadType` 0 means the local DAO and 1 means the server.
     */
    private int currentPage = 0, nextPage = 0, currentPos = 0, sort = 0, loadType = 0, dialogtype = 0, showtype = 0, comment_index = 0;
    private int dialogcurrentPos = 0;
    /**
     * `count1`/`allmoney1` keep the last totals, so a keyword search leaves the footer as it was.
     * `maxtc` stays "0" unless the local record gives a non-blank `getUptimetc`. `culous` is the
     * column list used only by the totals queries.
     */
    private String stateint = "", src = "", ywyid = "", count1 = "", allmoney1 = "", kwStr = "", culous = "", maxtc = "0", maxtckcbd = "0", maxtcyh = "0",
            detail_linghuo = "", startdate = "", enddate = "", dialogtype3 = "";
    private String ids = "", ftype = "", ltype = "", lids = "", noids = "", type2 = "";
    private String churukustate = "", isdsyd = "", ztype = "";
    private String logisticsid = "", takephone = "", takeuser = "", address = "", areadao = "";

    private boolean flag = false, xseflag = false, yonghuflag = false;
    /**
     * Argument array for the `SqlUtils` builders. It stays null when `src` matches none of the
     * branches in `initData`.
     */
    private String[] mores = null;
    /**
     * Debounce target for typed keywords: message 21 comes from `searchEditLinisting` after 300
     * ms, and the handler reloads page 0 off the UI thread from whichever source `loadType` names.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        // The `adapter` field is assigned inside this expression. `initData` calls
        // `adapter.setSrc`, so this must have run first.
        setingAdapter(adapter = new Adapter(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // While `flag` is set, the refresh spinner is stopped and nothing is reloaded.
        if (flag) {
            vb.refrelayout.finishRefresh();
            return;
        }
        // A pull-to-refresh always asks the server for page 0, whatever `loadType` is.
        // `getHttpBack` drops back to the local DAO itself if the answer is not closed.
        getHttpBack(0);
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
    }

    @Override
    public void onItemChilds(int pos, View view) {
        currentPos = pos;
        view.getId();
    }

    @Override
    public void onItems(int i) {

    }

    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            // No paging before a first page has arrived; otherwise `nextPage` would be requested
            // against an empty list.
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
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {
        Bundle b = getArguments();
        if (b != null) {
            src = b.getString("src");
            ids = b.getString("ids");
            ftype = b.getString("ftype");
            // Missing dates become "" rather than null, because they end up in `mores` and in the
            // local sums query.
            startdate = TextUtil.isEmpty(b.getString("startdate")) ? "" : b.getString("startdate");
            enddate = TextUtil.isEmpty(b.getString("enddate")) ? "" : b.getString("enddate");
        }
        if (!src.equals("cgdbyids")) {
            vb.layout1.setVisibility(View.VISIBLE);
        } else {
            // `src` can only be "cgdbyids" if it came from `b`, so `b` is non-null here.
            ltype = b.getString("ltype");
            lids = b.getString("lids");
            ztype = b.getString("ztype");
        }

        // For example, "allcgdbygysid" gets `{comid, ids, startdate, enddate}` and a `culous` of
        // count plus unsettled sum. "cgdbyids" leaves `culous` empty, but totals are never queried
        // for it.
        if (src.equals("kjgyscgd")) {
            mores = new String[]{comid, ids};
            culous = "count(*) as count1,sum(allmoney-ifnull(money_used,0)+0) as allmoney1";
        } else if (src.equals("cgdbyids")) {
            mores = new String[]{comid, ids};
        } else if (src.equals("allcgdbygysid") || src.equals("allcgdbygysidyjs")) {
            mores = new String[]{comid, ids, startdate, enddate};
            culous = "count(*) as count1,sum(allmoney-ifnull(money_used,0)+0) as allmoney1";
        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        // Copies `src` into the adapter's own field, which the outer row's `convert` reads.
        adapter.setSrc(src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi models = db_xsOrderDao.findMcTime(7);
            // `Utils.checkBenDiBiao` decides whether the first page, and the paging after it,
            // comes from the local table (`loadType` 0) or from the server (`loadType` 1).
            boolean b1 = Utils.checkBenDiBiao(models);
            if (models != null) {
                if (!TextUtil.isEmpty(models.getUptimetc())) {
                    maxtc = models.getUptimetc();
                }
            }
            if (b1) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Runs off the UI thread: it is called from `AppThreadManager` tasks and from the HTTP
     * fallback. It queries in mode 0 with the current `sort` and then hands the list update to the
     * UI thread.
     */
    private void getDataByBase(int currentPages) {
        currentPage = currentPages;
        String sql = SqlUtils.GetCgOrderBySrcType(src, 0, ftype, kwStr, "", mores, currentPage, sort);
        query = new SimpleSQLiteQuery(sql);
        List<Db_Cgd> listSql = db_xsOrderDao.getCgdBySql(query);
        // 首页且无搜索时统计合计
        if (currentPages == 0 && TextUtil.isEmpty(kwStr) && !src.equals("cgdbyids")) {
            String counstSql = SqlUtils.GetCgOrderBySrcType(src, 0, ftype, kwStr, culous, mores, currentPage, 1000);
            SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(counstSql);
            E_Modle xssModle = db_xsOrderDao.getModleBySql1(query1);
            if (xssModle != null) {
                count1 = xssModle.getCount1();
                allmoney1 = xssModle.getAllmoney1str();
            }
        }
        // Only stages the rows in `listThem`. The list the adapter shows is changed only in
        // `adapterInit` on the UI thread.
        setDataToList((ArrayList<Db_Cgd>) listSql);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The footer is refreshed only on page 0, so loading more pages leaves the totals as
            // they are.
            if (currentPages == 0) {
                setSumTxt(count1, allmoney1);
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Mode 1 of the builder produces a where-string. The server request sends it with `tableid`
     * 31, `dcount` 300 and `maxtc`. The callback either uses the returned rows or reloads the same
     * page locally.
     */
    private void getHttpBack(int currentPage) {
        this.currentPage = currentPage;
        String whereStr = SqlUtils.GetCgOrderBySrcType(src, 1, ftype, kwStr, "", mores, currentPage, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "31");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 31, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean close, List list1) {
                if (close) {
                    if (list != null) {
                        ArrayList<Db_Cgd> listSql = (ArrayList<Db_Cgd>) list1;
                        setDataToList(listSql);
                        //设置加载方式为网络加载
                        loadType = 1;
                        // The totals request follows the same rule as the local path: first page,
                        // no keyword, `src` not "cgdbyids".
                        if (currentPage == 0 && TextUtil.isEmpty(kwStr) && !src.equals("cgdbyids")) {
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    // Fallback when the response is not closed: the same page is read from the
                    // local DAO, and later paging stays local.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String erroString) {
                // Both failure callbacks hand the loading dialog to the base-class error views, so
                // the list and footer keep their previous contents.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseString) {
                showFalseView(falseString, dialog);
            }
        });
    }

    /**
     * Fetches totals from the server with `culous` as `columnStr` and reads `count1`/`allmoney1`
     * from the first E_Modle. An empty result shows "0" for both. If the response is not closed,
     * the sums come locally from `GetSumByXsOrderBySrcFtypeIds` over `src`, `ftype`, `ids` and the
     * date range.
     */
    private void getCountBySql() {
        String sql = SqlUtils.GetCgOrderBySrcType(src, 1, ftype, kwStr, culous, mores, currentPage, 1000);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "31");
        params.put("maxtc", maxtc);
        params.put("whereStr", sql);
        params.put("columnStr", culous);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 31, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean close, List list) {
                if (close) {
                    if (list != null) {
                        ArrayList<E_Modle> listModle = (ArrayList<E_Modle>) list;
                        if (listModle != null && listModle.size() > 0) {
                            allmoney1 = listModle.get(0).getAllmoney1str();
                            count1 = listModle.get(0).getCount1();
                            setSumTxt(count1, allmoney1);
                        } else {
                            setSumTxt("0", "0");
                        }
                    }
                } else {
                    // This local sums query uses the dates directly rather than `mores`, so it
                    // follows `setNewTimes` too.
                    String str = SqlUtils.GetSumByXsOrderBySrcFtypeIds(src, ftype, ids, startdate, enddate);
                    SimpleSQLiteQuery sql = new SimpleSQLiteQuery(str);
                    List<E_Modle> modlesSql = db_xsOrderDao.getXsOrderModleBySql(sql);
                    if (modlesSql.size() != 0) {
                        allmoney1 = modlesSql.get(0).getAllmoney1str();
                        count1 = modlesSql.get(0).getCount1();
                        setSumTxt(count1, allmoney1);
                    } else {
                        setSumTxt("0", "0");
                    }
                }
            }

            @Override
            public void ErroResult(String erroString) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseString) {
                showFalseView(falseString, dialog);
            }
        });
    }

    /**
     * Must run on the UI thread after `setDataToList`. Page 0 replaces the list and later pages
     * append to it. A page with fewer than 15 rows ends loading: 15 rows call `loadMoreComplete`
     * and 14 call `loadMoreEnd`.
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
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // For example, after page 2 loads, `nextPage` becomes 3 for the next `onLoads`.
        nextPage = currentPage + 1;
    }

    /**
     * Toggles the search bar. Opening it only shows the field and keyboard. Closing it clears
     * `kwStr` and the text, then reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号");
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
    public void onClick(View v) {
        if (vb.searchview.search == v) {//搜索
            // Drops any pending debounce message, so an explicit search does not trigger a second
            // reload 300 ms later.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {

        }
    }

    /**
     * Wraps each Db_Cgd in its own Entity_XiaoShouOrder and replaces `listThem` rather than adding
     * to it, so `adapterInit` appends only the latest page.
     */
    private void setDataToList(ArrayList<Db_Cgd> db_cgdsSql) {
        Set<String> ids = new HashSet<>();
        ArrayList<Entity_XiaoShouOrder> lists = new ArrayList<>();
        for (int i = 0; i < db_cgdsSql.size(); i++) {
            Entity_XiaoShouOrder entity_xiaoShouOrder = new Entity_XiaoShouOrder();
            entity_xiaoShouOrder.setDb_cgd(db_cgdsSql.get(i));
            lists.add(entity_xiaoShouOrder);
        }
        listThem = lists;
    }


    private EditText changeEditPop;

    @Override
    public void searchEditLinisting(String et) {
        // Each change removes the pending message 21 and posts a new one, so only a pause of 300
        // ms starts a load. Typing "A12" quickly results in one reload using "A12". Text that has
        // not changed schedules nothing.
        if (!kwStr.equals(et)) {
            kwStr = et;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = et;
        }
    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
    }

    /**
     * Takes a new date range, rebuilds `mores` only for the two date-based `src` values, and
     * reloads page 0 from the server behind a loading dialog.
     */
    public void setNewTimes(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        if (src.equals("allcgdbygysid") || src.equals("allcgdbygysidyjs")) {
            mores = new String[]{comid, ids, startdate, enddate};
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    //合计总金额
    private void setSumTxt(String count, String money) {
        // The footer label is chosen by `src`. For example, "allcgdbygysidyjs" shows the count
        // with a settled amount, "allcgdbygysid" shows the count only, and "kjgyscgd" falls
        // through to the unsettled amount.
        if (src.equals("xsorderbyids")) return;
        mContext.runOnUiThread(() -> {
            if (src.equals("allkjyhflcj")) {
                vb.text2.setText("单据:" + count + "张 返利差价:" + money + "元");
            } else if (src.equals("allkjysbykehu")) {
                vb.text2.setText("单据:" + count + "张 应收款:" + money + "元");
            } else if (src.equals("kjyhflcjyjs") || src.equals("kjysbykehuyjs") || src.equals("allcgdbygysid")) {
                vb.text2.setText("单据:" + count + "张");
            } else if (src.equals("allcgdbygysidyjs")) {
                vb.text2.setText("单据:" + count + "张 已结算:" + money + "元");
            } else {
                vb.text2.setText("单据:" + count + "张 未结算:" + money + "元");
            }
        });
    }

    /**
     * Nested list of the E_OrderBindData entries for one outer row. In "cgdbyids" mode it hides
     * the icon and recolours the entry whose id equals `lids` and whose type equals `ltype`.
     */
    private class AdapterIn extends BaseQuickAdapter<E_OrderBindData, BaseViewHolder> {
        public AdapterIn(ArrayList<E_OrderBindData> list) {
            super(R.layout.adapter_one, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_OrderBindData item) {
            if (src.equals("cgdbyids")) {
                helper.setText(R.id.name, item.getName())
                        .setGone(R.id.img, false);
                if (item.getId().equals(lids) && ltype.equals(item.getType())) {
                    helper.setTextColor(R.id.name, mContext.getColor(R.color.black_light));
                }
            } else {
                helper.setText(R.id.name, item.getName());
            }
        }
    }

    private Adapter adapter;

    /**
     * Its own `src` field is separate from the fragment's and is filled by `setSrc` in `initData`.
     * The inner AdapterIn reads the fragment's `src` instead.
     */
    private class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {
        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Entity_XiaoShouOrder> list) {
            super(R.layout.adapteorderbysrcftype, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_XiaoShouOrder item) {
            Db_Cgd money = item.getDb_cgd();
            // The unsettled text is `allmoney` minus `money_used`, done through `Utils.sub` on
            // strings. For example, "100" and 30.0 become `Utils.sub("100", "30.0")`.
            String money_kc = money.getAllmoney();
            double money_hw = money.getMoney_used();
            String str = Utils.sub(money_kc, money_hw + "");

            helper.setText(R.id.text1, "单号:" + money.getNum())
                    .setText(R.id.text2, "")
                    .setText(R.id.text3, "供应商应付:" + Utils.getStringByFolat(money.getAllmoney() + "") + "元")
                    .setText(R.id.text7, "未结算:" + str + "元")
                    .setText(R.id.text4, "借:" + money.getGysname() + "应付减少:" + Utils.getStringByFolat(money.getMoney_used() + "") + "元")
                    .addOnClickListener(R.id.text5);
            // The same difference as a double, with `nullToFloat` guarding a null amount. When it
            // formats to "0", the row gets the `btn_text` background and hides `text7`.
            double gap = Double.parseDouble(TextUtil.nullToFloat(money.getAllmoney())) - money.getMoney_used();
            // The reduction line is shown only when some amount has been used.
            if (money.getMoney_used() == 0) {
                helper.setGone(R.id.text4, false);
            } else {
                helper.setGone(R.id.text4, true);
            }
            if (Utils.getStringByFolat(gap + "").equals("0")) {
                helper.setBackgroundRes(R.id.text5, R.drawable.btn_text)
                        .setGone(R.id.text7, false);
            } else {
                helper.setBackgroundRes(R.id.text5, R.drawable.btn_txt)
                        .setGone(R.id.text7, true);
            }
            // Views are recycled, so the nested recycler is set up again on every bind. The
            // decoration is added only when none is present, so dividers do not stack up.
            RecyclerView recy = helper.getView(R.id.recy);
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            recy.setLayoutManager(llm);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            ItemDecorationLast itemDecoration = new ItemDecorationLast(mContext, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_v_divider));
            if (recy.getItemDecorationCount() == 0) {
                recy.addItemDecoration(itemDecoration);
            }
            // A new inner adapter is built on each bind from `showByBindDataType(5)`. Its click
            // handlers capture this row's `loopDatas` and `money`.
            ArrayList<E_OrderBindData> loopDatas = item.showByBindDataType(5);
            AdapterIn adapterIn = new AdapterIn(loopDatas);
            recy.setAdapter(adapterIn);
            // "cgdbyids" opens the detail on a long press and every other `src` opens it on a tap,
            // so both paths end in `setOrderByIds`.
            if (!src.equals("cgdbyids")) {
                adapterIn.setOnItemClickListener((adapter1, view, i) -> {
                    setOrderByIds(i, loopDatas, money);
                });
            } else {
                adapterIn.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        setOrderByIds(position, loopDatas, money);
                        return true;
                    }
                });
            }

        }

        /**
         * Opens ActivityKjSee with `src` "byids", the tapped nested entry's id and type, the
         * parent Db_Cgd id as "lids", "11" as "ltype", and the name from `getGysname` as the
         * title.
         */
        private void setOrderByIds(int i, ArrayList<E_OrderBindData> loopDatas, Db_Cgd money) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("src", "byids");
            maps.put("title", money.getGysname());
            maps.put("ids", loopDatas.get(i).getId());
            maps.put("lids", money.getId() + "");
            maps.put("ltype", "11");
            maps.put("mtype", loopDatas.get(i).getType());
            ActivitySkipUtil.skipAnotherActivity((Activity) mContext, ActivityKjSee.class, maps);
        }
    }
}
