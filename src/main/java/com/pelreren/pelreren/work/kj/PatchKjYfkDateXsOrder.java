/*
 * Lists sales orders for an accounting payables view as a paged, pull-to-refresh list, reading
 * either from the local Room database or from a server query. initData reads the src and ids
 * arguments and builds the mores filter values. On a worker thread it then uses a local sync
 * record to choose the source, kept in loadType. Both loaders turn rows into list entries through
 * setDataToList, which fills listThem, and adapterInit then merges that page into the shown list
 * on the UI thread. If the server query fails, the same page is loaded from the local database.
 * Keyword typing is debounced through a Handler message, and for src "kjflcjlsxs" a footer shows
 * the date range and the total order count.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 功能：会计之 应付账款相关的销售单据列表
 **/

public class PatchKjYfkDateXsOrder extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {
    /**
     * listThem holds only the most recently loaded page; list holds every row shown so far, and
     * adapterInit appends the first to the second.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();

    /**
     * Binds one order row: amounts are formatted by Utils.getStringByFolat, and text4 shows the
     * branch name set by setDataToList.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {
        public Adapter(List<Entity_XiaoShouOrder> list) {
            super(R.layout.adapter_yfkuserflcjbyorder, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_XiaoShouOrder item) {
            //封装子控件的信息
            Db_XsOrder db_xsOrder = item.getGeenDao_order();

            GlideUtil.loadRoundImage(mContext, db_xsOrder.getHeadimg(), helper.getView(R.id.head));

            helper.setGone(R.id.head, true)
                    .setGone(R.id.img, false)

                    .setText(R.id.text1, db_xsOrder.getNum())
                    .setText(R.id.text2, item.getState())
                    .setText(R.id.text3, "客户:" + db_xsOrder.getName())
                    .setText(R.id.text4, item.getFtype())
                    .setText(R.id.text5, "货款金额:" + Utils.getStringByFolat(db_xsOrder.getAllmoney()) + "元")
                    .setText(R.id.text6, "厂价金额:" + Utils.getStringByFolat(db_xsOrder.getMoney_cj()) + "元")
                    .setText(R.id.text7, "代收金额:" + Utils.getStringByFolat(db_xsOrder.getAgencyprice()) + "元")
                    .setText(R.id.text8, "欠款金额:" + Utils.getStringByFolat(db_xsOrder.getQianfei()) + "元")
                    .setText(R.id.text9, "承担运费:" + Utils.getStringByFolat(db_xsOrder.getMoney_chengdan2()) + "元")
                    .setText(R.id.text10, "返利金额:" + Utils.getStringByFolat(db_xsOrder.getMoney_fanli()) + "元")
                    .setText(R.id.text11, "差价金额:" + Utils.getStringByFolat(db_xsOrder.getMoney_chajia()) + "元")
                    .setText(R.id.text12, "应付金额:" + Utils.getStringByFolat(db_xsOrder.getYdk()) + "元")
            ;
            // Taps on text21 reach onItemChilds, which opens the order detail.
            helper.addOnClickListener(R.id.text21);
        }
    }

    private Adapter adapter;

    /**
     * currentPage is the page being loaded; nextPage is set to currentPage + 1 after each
     * adapterInit and used by onLoads.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int sort = 0;
    private int currentPos = 0;

    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        /**
         * 初始化
         **/
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0; if the server reports failure,
        // getHttpBack falls back to the local query.
        getHttpBack(0);
    }

    @Override
    public void onItems(int pos) {

    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
    }

    @Override
    public void onItemChilds(int pos, View views) {
        currentPos = pos;
        switch (views.getId()) {
            case R.id.text21:
                //查看单据明细
                HashMap map = new HashMap<>();
                map.put("src", "xsee");
                // The order id of the tapped row is passed as a string, with src "xsee" and state
                // "1001" as given here.
                map.put("ids", list.get(currentPos).getGeenDao_order().getId() + "");
                map.put("state", "1001");

                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                break;
        }
    }

    @Override
    public void onLoads() {
        // Runs off the UI thread and is skipped while the list is empty, so load-more never starts
        // before a first page exists; it reuses the source of the last load.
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


    private String stateint = "";// 状态
    private String src = "";
    private String kwStr = "";// 搜索的条件
    /**
     * Taken from the local sync record in initData and sent with each server query; it stays "0"
     * when the record is missing or its value is empty.
     */
    private String maxtc = "0";
    private String count1 = "0"; //尾部的统计数据
    private String ids = "";
    private String startdate = "";
    private String enddate = "";

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this);//搜索
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
    }

    private SimpleSQLiteQuery query;

    /**
     * 0 means local database, 1 means server. getHttpBack resets it according to the outcome, so
     * paging and debounced searches keep using the source that last worked.
     */
    private int loadType = 0;//控制查询的方式
    private Dialog dialog;

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
        }
        LogUtil.e("src=====" + src);

        // The range comes from the current date shifted by -1 through DateUtil, taking the first
        // and last date of the result; the appended 00:00:00 and 23:59:59 make both end days count
        // in full.
        if (src.equals("kjflcjlsxs")) {
            String monthDate = DateUtil.getCurrentDate();
            String updateDate = DateUtil.getUpOrNextMonth(monthDate, -1);
            String fistTime = DateUtil.getFistDateByTime(updateDate);
            String lastTime = DateUtil.getLastDateByTime(updateDate);

            startdate = fistTime + " 00:00:00";
            enddate = lastTime + " 23:59:59";
            // The position of each value (comid, the "5,19,26" list, start, end, ids) is what
            // SqlUtils.GetXsOrderBySrcType receives; the other src value has no dates. Any other
            // src leaves mores null.
            mores = new String[]{comid, "5,19,26", startdate, enddate, ids};
        } else if (src.equals("kjyhflcjbyorder")) {
            mores = new String[]{comid, "5,19,26", ids};
        }
        if (src.equals("kjflcjlsxs")) {
            vb.layout1.setVisibility(View.VISIBLE);
        }

        // The dialog is dismissed by whichever loader finishes, on the UI thread.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));//显示进度
        AppThreadManager.get().start(() -> {
            // Utils.checkBenDiBiao on record 3 decides the source: true loads from the local
            // database, otherwise from the server.
            Db_BenDi benDi = db_xsOrderDao.findMcTime(3);
            boolean isGoDb = Utils.checkBenDiBiao(benDi);

            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) {
                maxtc = benDi.getUptimetc();
            }
            if (isGoDb) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            // Computed only after the first load has already run on this same thread.
            Db_BenDi benDis = db_xsOrderDao.findMcTime(35);
            fbflag = Utils.checkBenDiBiao(benDis);//控制分部数据的下载
        });
    }

    /**
     * Handles the debounced search message 21 by reloading page 0 on a worker thread from the
     * current source.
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

    private Boolean fbflag = false;

    /**
     * Column expression for the count queries; its result is read back through E_Modle.getCount1.
     */
    private String culous = "count(*) as count1";
    private String[] mores = null;

    /**
     * 功能：从本地数据中读取数据
     **/
    private void getDataByBase(int page) {
        currentPage = page;
        // The second argument is 0 for the local SQL form, while getHttpBack and getCountBySql
        // pass 1 for the server form, always with the same filters.
        String whereStr = SqlUtils.GetXsOrderBySrcType(src, 0, stateint, kwStr, "", mores, page, 0);
        query = new SimpleSQLiteQuery(whereStr);
        ArrayList<Db_XsOrder> listBase = (ArrayList<Db_XsOrder>) db_xsOrderDao.getXsOrderBySql(query);
        setDataToList(listBase);

        // The local count runs only for the first page, with no keyword, and only when src is
        // "kjflcjlsxs".
        if (page == 0) {
            if (TextUtil.isEmpty(kwStr)) {
                if (src.equals("kjflcjlsxs")) {
                    //数据库查询汇总
                    String wherestr = SqlUtils.GetXsOrderBySrcType(src, 0, stateint, kwStr, culous, mores, page, 0);
                    SimpleSQLiteQuery Squery = new SimpleSQLiteQuery(wherestr);
                    E_Modle e_modle = db_xsOrderDao.getModleBySql1(Squery);
                    if (e_modle != null) {
                        count1 = e_modle.getCount1();
                    }
                }
            }
        }
        /**
         * 这里刷新数据
         */
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0) {
                setCountTxt();//给尾部的 单据数量赋值
            }
            vb.refrelayout.finishRefresh();// 取消刷新
            adapterInit();
        });
    }

    private void getHttpBack(int page) {
        currentPage = page;
        // Same filters as the local query in server form; the request asks for table 7 with a
        // dcount of 300.
        String whereStr = SqlUtils.GetXsOrderBySrcType(src, 1, stateint, kwStr, "", mores, page, 0);
        RequestParams paramsMap = new RequestParams();
        paramsMap.put("userid", userid);
        paramsMap.put("username", username);
        paramsMap.put("comid", comid);
        paramsMap.put("dcount", 300 + "");
        paramsMap.put("tableid", "7");
        paramsMap.put("maxtc", maxtc);
        paramsMap.put("whereStr", whereStr);//订单搜索字段

        GetWhereByData.getInstance().getWhereDataByMap(paramsMap, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean resultFlag, List listHttpDb) {
                // A false resultFlag switches to the local database for the same page and sets
                // loadType to 0 so that later loads stay local.
                if (resultFlag) {
                    if (list != null) {
                        setDataToList((ArrayList<Db_XsOrder>) listHttpDb);
                        // The total count is refreshed only when the first page loads.
                        if (page == 0) {
                            getCountBySql();
                        }
                        loadType = 1;
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();// 取消刷新
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String message) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message, dialog);
            }
        });
    }


    /**
     * 功能：适配器 刷新数据
     **/
    private void adapterInit() {
        // Page 0 replaces the shown rows and later pages append. A page of 12 new rows ends
        // load-more, while 15 or more leaves it open. An empty list shows the empty view and calls
        // neither loadMoreEnd nor loadMoreComplete.
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);//新加载的数据
        }
        adapter.setNewData(list);

        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listThem.size() < 15) {
                // 完成
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    /**
     * 功能：刷新尾部的统计数据 联网方式
     **/
    private void getCountBySql() {
        // Runs the count query on the server first; if the server reports failure, the same count
        // runs on the local database.
        String whereStr = SqlUtils.GetXsOrderBySrcType(src, 1, stateint, kwStr, culous, mores, 0, 0);

        RequestParams paramsMap = new RequestParams();
        paramsMap.put("userid", userid);
        paramsMap.put("username", username);
        paramsMap.put("comid", comid);
        paramsMap.put("dcount", 300 + "");
        paramsMap.put("tableid", "7");
        paramsMap.put("maxtc", maxtc);
        paramsMap.put("whereStr", whereStr);//订单搜索字段
        paramsMap.put("columnStr", "count(*) as count1");

        GetWhereByData.getInstance().getWhereDataByColumn(paramsMap, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean resultFlag, List listHttpDb) {
                if (resultFlag) {
                    if (listHttpDb != null) {
                        ArrayList<E_Modle> listModle = (ArrayList<E_Modle>) listHttpDb;
                        // Takes count1 from the first returned row.
                        count1 = listModle.get(0).getCount1();
                        setCountTxt();
                    }
                } else {
                    // 数据库查询汇总
                    String wherestr = SqlUtils.GetXsOrderBySrcType(src, 0, stateint, kwStr, culous, mores, 0, 0);
                    SimpleSQLiteQuery Squery = new SimpleSQLiteQuery(wherestr);
                    E_Modle e_modle = db_xsOrderDao.getModleBySql1(Squery);
                    if (e_modle != null) count1 = e_modle.getCount1();
                    setCountTxt();
                }
            }

            @Override
            public void ErroResult(String message) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message, dialog);
            }
        });
    }

    /**
     * 开启 搜索条 或者搜索
     */
    public void getSearchHttp() {
        // Works as a toggle: if the bar is hidden it is opened for typing; if it is open it is
        // closed, the keyword is cleared and page 0 is reloaded from the server with no filter.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入单号");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            //获取全部的数据
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));//显示进度
            getHttpBack(0);
        }
    }

    /**
     * view的单击事件
     */
    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {//点击键盘的搜索
            // A search started from the button uses the typed text at once, without the debounce
            // delay.
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));//显示进度
            getHttpBack(0);
        }
    }


    //给尾部的 单据数量赋值
    private void setCountTxt() {
        mContext.runOnUiThread(() -> {
            if (src.equals("kjflcjlsxs")) {
                // Only the part of each bound before the space is shown, so the footer reads the
                // two dates without their times, followed by the count.
                String[] wstartTimes = startdate.split(" ");
                String[] wendTimes = enddate.split(" ");
                vb.text2.setText(
                        wstartTimes[0] + "~" + wendTimes[0] + "销售单据"
                                + "\n" + "共:" + count1 + "张单据");
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }


    /**
     * 功能：设置数据
     **/
    private void setDataToList(ArrayList<Db_XsOrder> listBase) {
        HashSet<String> listSet = new HashSet<>();
        List<Entity_XiaoShouOrder> listXs1 = new ArrayList<>();
        for (int i = 0; i < listBase.size(); i++) {
            Entity_XiaoShouOrder xiaoShouOrder = new Entity_XiaoShouOrder();
            Db_XsOrder order = listBase.get(i);
            xiaoShouOrder.setGeenDao_order(order);
            // An order with an empty dept_id is labelled "销售分部". Otherwise dept_id goes through
            // Integer.parseInt, which throws on non-numeric text, and the branch name is looked
            // up; if no branch matches, ftype stays unset.
            if (TextUtil.isEmpty(order.getDept_id())) {
                xiaoShouOrder.setFtype("销售分部");
            } else {
                Db_FenBu db_fenBu = db_xsOrderDao.findFenBuById(Integer.parseInt(order.getDept_id()));
                if (db_fenBu != null) {
                    xiaoShouOrder.setFtype(db_fenBu.getName());
                }
            }
            listXs1.add(xiaoShouOrder);
        }
        // Replaces listThem as a whole rather than adding to it.
        listThem = listXs1;
    }

    @Override
    public void searchEditLinisting(String s) {
        // When the keyword changes, any pending message 21 is removed and a new one is posted 300
        // ms later, so quickly typing two characters gives a single reload after the last one. An
        // unchanged keyword posts nothing.
        if (!kwStr.equals(s)) {
            //关键字有变化时搜索 采用防抖的方式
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


}
