/*
 * Lists the logistics collection balances, one row per logistics change record, with a header
 * total of the closing receivable. initData reads the local bookkeeping record for table 19 and
 * picks the source: getDataByBase queries Room directly, and getHttpBack asks the server and falls
 * back to the local query when the request reports failure. Both paths pass Db_WuLiuBianDong rows
 * through setDataToList into the shared listThem. adapterInit then merges listThem into the
 * adapter's list on the UI thread. Keyword typing is debounced through handler message 21, and
 * paging continues from nextPage with whichever source loaded last.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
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
import com.pelreren.pelreren.work.wlwl.ActivityWlWlSee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物流收款
 */
public class PatchWlSk extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting,View.OnClickListener {


    /**
     * Staging list that setDataToList fills on worker threads and adapterInit reads on the UI
     * thread; both sides synchronize on this object.
     */
    private List<E_WuLiu> listThem = new ArrayList<E_WuLiu>();
    /**
     * Backing list handed to the adapter; page 0 clears it and later pages append to it.
     */
    private List<E_WuLiu> list = new ArrayList<E_WuLiu>();
    private Adapter adapter;

    /**
     * Set at the start of each load so adapterInit knows whether to clear or append.
     */
    private int currentPage = 0;
    /**
     * Computed as currentPage + 1 after each merge and used by onLoads for the next page.
     */
    private int nextPage = 0;
    private int currentPos = 0;
    private int sort = 0;
    /**
     * Switched to 1 after a successful network load and back to 0 when the network reports
     * failure, so paging and debounced search follow the last working source.
     */
    private int loadType = 0; // 0代表 从本地加载数据 ，1代表从网络加载数据
    /**
     * Only the totals queries receive this value, as a string; the row queries always pass "0".
     */
    private int dialogtype = 0; // 弹窗的选择 0是 只看待付>0的 ，1是显示全部
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private String stateint = "";
    private String src = "";
    private String allmoney1 = "";
    private String allmoney2 = "";
    private String ywyid = "";
    private String kwStr = "";
    /**
     * Sent with every network request; replaced by the local record's uptimetc when that is
     * non-empty, otherwise it stays "0".
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";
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
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Edialog edialog;
    private PopupWindow popupWindow; //布局化弹窗
    private EditText changeEditPop;
    private SimpleSQLiteQuery query;
    private String mores[];
    private Entity_User entity_user;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private String moreArray[] = new String[]{"",""};

    private boolean flag = false, xseflag = false, kehuflag = false;

    /**
     * Column list for the local totals query: row count plus the balance sum, with ifnull turning
     * an empty sum into 0.
     */
    private String culous = "count(*) as count1, ifnull(sum(money_balance_agencyprice),0) as allmoney1";


    @Override
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter wraps list itself, so later edits to list are what it displays.
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // While flag is set, pull-to-refresh only ends the animation; otherwise it reloads page 0
        // from the network.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    private class Adapter extends BaseQuickAdapter<E_WuLiu, BaseViewHolder> {

        public Adapter(List<E_WuLiu> list) {
            super(R.layout.adapter_wlsk, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_WuLiu item) {
            // Passes a null image when setDataToList found no matching Db_WuLiu for the row.
            GlideUtil.loadRoundImage(mContext, item.getDb_wuLiu() == null ? null : item.getDb_wuLiu().getHeadimg(), (ImageView) helper.getView(R.id.head));
            // Shows the round head view and hides img, and routes text5 taps to onItemChilds;
            // text1 is null when the logistics lookup came back empty.
            helper.setGone(R.id.head, true)
                    .setGone(R.id.img, false)
                    .setText(R.id.text1, item.getWlname())
                    .setText(R.id.text2, "期末应收:" + item.getDb_wuLiuBianDong().getMoney_balance_agencyprice() + "元")
                    .setText(R.id.text3, "件均运费:" + item.getDb_wuLiuBianDong().getCarryfee_jianjun() + "元")
                    .setText(R.id.text4, "代收手续费比例:" + Utils.getPoint2Num(item.getDb_wuLiuBianDong().getShouxufeipercent()) + "%")
                    .addOnClickListener(R.id.text5);

        }
    }

    @Override
    public void onItems(int posi) {
        this.currentPos = posi;
        // Opens the detail screen with source tag "cnwlsk", the row's logistics id as text, and
        // the whole item.
        E_WuLiu cnDbCk = list.get(posi);
        HashMap<String, Object> map = new HashMap<>();
        map.put("src", "cnwlsk");
        map.put("ids", "" + cnDbCk.getDb_wuLiuBianDong().getLogisticsid());
        map.put("data", cnDbCk);

        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWlSee.class, map);
    }

    @Override
    public void onLongItems(int posi) {
        this.currentPos = posi;
    }

    @Override
    public void onItemChilds(int posi, View childView) {
        this.currentPos = posi;
        switch (childView.getId()) {
            // A text5 tap only records the position; no further action follows.
            case R.id.text5:

                break;
        }
    }

    @Override
    public void onLoads() {
        // Runs on a worker thread and does nothing while the list is empty; otherwise it fetches
        // nextPage from the source that served the last load.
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
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        // Shows the header layout and the "更多" button; onClick takes no action for that button.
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
        // Picking "显示全部" or "待付>0" sets dialogtype, shows a loading dialog and reloads page 0 from
        // the network; any other text leaves dialogtype unchanged but still reloads.
        dialog_list.setDialogSortListListener((posi, cont) -> {

            if (cont.equals("显示全部")) {
                dialogtype = 1;
            } else if (cont.equals("待付>0")) {
                dialogtype = 0;
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

            getHttpBack(0);
        });

    }

    @Override
    public void initData() {

        // src stays "" without arguments, and becomes null if the bundle lacks the "src" key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        LogUtil.e("src=====" + src);

        // The company id is the only extra value handed to every SqlUtils query.
        mores = new String[]{comid};
        culous = "count(*) as count1, ifnull(sum(money_balance_agencyprice),0) as allmoney1";

        dialog = DialogFactory.loadDialogBlack(mContext, this.getString(R.string.loading));

        // The local record lookup and the first load both run off the UI thread.
        AppThreadManager.get().start(() -> {
            // 根据本地表记录决定从本地还是网络加载
            Db_BenDi modle = db_xsOrderDao.findMcTime(19);

                // This local flag shadows the field of the same name; Utils.checkBenDiBiao decides
                // whether the local cache is usable.
                boolean flag = Utils.checkBenDiBiao(modle);
                if (modle != null) {
                    if (!TextUtil.isEmpty(modle.getUptimetc())) {
                        maxtc = modle.getUptimetc();
                    }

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


    //本地数据
    private void getDataByBase(int page) {
        // Runs on the caller's thread and queries Room synchronously, so it must not be called
        // from the UI thread.
        currentPage = page;
        String wherestr = SqlUtils.GetWlBdBySrcType(src, 0, 0, "0", kwStr, "", mores, page, sort);

        query = new SimpleSQLiteQuery(wherestr);

        List<Db_WuLiuBianDong> benDis = db_xsOrderDao.getWuLiuBianDongBySql(query);

        // Totals are recomputed only for page 0 without a keyword; on later pages or during a
        // search, allmoney1 keeps its last value.
        if (page == 0 && TextUtil.isEmpty(kwStr)) {
            wherestr = SqlUtils.GetWlBdBySrcType(src, 0, 100, "" + dialogtype, kwStr, culous, mores, page, sort);
            SimpleSQLiteQuery sumQuery = new SimpleSQLiteQuery(wherestr);
            E_Modle modle = db_xsOrderDao.getModleBySql1(sumQuery);
            allmoney1 = modle.getAllmoney1str();
        }

        // The cast relies on the DAO returning an ArrayList.
        setDataToList((ArrayList<Db_WuLiuBianDong>) benDis);
        // The dialog, header total, refresh animation and list merge must be handled on the UI
        // thread because the query ran on a worker.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0) {
                vb.text2.setText("期末应收:" + allmoney1 + "元");
            }
            vb.refrelayout.finishRefresh();

            adapterInit();
        });
    }


    /*
     * 读取网络数据
     * */
    private void getHttpBack(final int page) {
        // Recorded before the request so the asynchronous callback merges with the right page.
        currentPage = page;

        String wherestr = SqlUtils.GetWlBdBySrcType(src, 1, 0, "0", kwStr, "", mores, page, sort);

        // The request carries the user, company, table id 19, a dcount of 300, the maxtc watermark
        // and the built where-string.
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "19");
        params.put("maxtc", maxtc);
        params.put("whereStr", wherestr);// 检索表名，检索列名，排序

        // On success with a list, rows are converted and the source becomes network; when success
        // is false, the same page is loaded from the local database instead.
        GetWhereByData.getInstance().getWhereDataByMap(params, 19, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean success, List list) {
                if (success) {
                    if (list != null) {
                        ArrayList<Db_WuLiuBianDong> modles = (ArrayList<Db_WuLiuBianDong>) list;
                        setDataToList(modles);
                        loadType = 1;
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {
                            // The total comes from a second network request, made only for page 0
                            // without a keyword.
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
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /*
     * 连接网络获得总金额
     * */
    private void getCountBySql() {

        // Totals use mode 100 with dialogtype and always page 0, while columnStr asks the server
        // for the balance sum alone.
        String wherestr = SqlUtils.GetWlBdBySrcType(src, 1, 100, "" + dialogtype, kwStr, "", mores, 0, sort);

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "19");
        params.put("maxtc", maxtc);
        params.put("whereStr", wherestr);// 检索表名，检索列id
        params.put("columnStr", "sum(ifnull(money_balance_agencyprice,0)) as allmoney1");

        GetWhereByData.getInstance().getWhereDataByColumn(params, 19, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean success, List list) {
                if (success) {
                    if (list != null) {
                        ArrayList<E_Modle> models = (ArrayList<E_Modle>) list;
                        // An empty result leaves allmoney1 at its previous value, but the header
                        // is still rewritten.
                        if (models != null && models.size() > 0) {
                            allmoney1 = models.get(0).getAllmoney1str();
                            mContext.runOnUiThread(() -> vb.text2.setText("期末应收:" + allmoney1 + "元"));
                        } else {
                            mContext.runOnUiThread(() -> vb.text2.setText("期末应收:" + allmoney1 + "元"));
                        }
                    }
                } else {
                    // When the server reports failure, the same sum is computed from the local
                    // database with the sum column passed into the builder.
                    String localWhere = SqlUtils.GetWlBdBySrcType(src, 1, 100, "" + dialogtype, kwStr, "sum(ifnull(money_balance_agencyprice,0)) as allmoney1", mores, 0, sort);

                    SimpleSQLiteQuery sumQuery = new SimpleSQLiteQuery(localWhere);
                    List<E_Modle> modles = db_xsOrderDao.getXsOrderModleBySql(sumQuery);
                    if (modles.size() != 0) {
                        allmoney1 = modles.get(0).getAllmoney1str();
                        mContext.runOnUiThread(() -> vb.text2.setText("期末应收:" + allmoney1 + "元"));
                    } else {
                        mContext.runOnUiThread(() -> vb.text2.setText("期末应收:" + allmoney1 + "元"));
                    }
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    /*
     * Adapter 初始化
     * */
    private void adapterInit() {
        // Locking listThem stops a concurrent setDataToList from replacing it halfway through the
        // merge.
        synchronized (listThem) {

        // Page 0 replaces the shown rows; any later page appends to them.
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
            // A batch shorter than 15 rows ends paging: 12 rows call loadMoreEnd, while 15 call
            // loadMoreComplete so the next scroll triggers onLoads.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        }
        // For example, after merging page 2 the next scroll requests page 3.
        nextPage = currentPage + 1;
    }

    private void showPop(View v, String hintstr) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        changeEditPop.setText(hintstr);
        changeEditPop.requestFocus();
        // Places the caret after the preset text; empty text needs no selection.
        if (hintstr.length() > 0) {
            changeEditPop.setSelection(hintstr.length());
        }
    }

    /*
     * 显示或隐藏搜索框
     * */
    public void getSearchHttp() {

        // Opening the search box only shows the keyboard; closing it clears the keyword and
        // reloads page 0 from the network.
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


    //检索框跟排序
    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {
            // Dropping pending debounce messages stops a delayed keyword reload from running after
            // this explicit search.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == v) {

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 21 is the debounced keyword search; it reloads page 0 on a worker thread
            // from the last working source.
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
    public void searchEditLinisting(String msg) {

        // Each new keyword cancels any pending message 21 and posts a fresh one 300 ms later, so
        // typing "a", "ab", "abc" quickly produces a single reload for "abc".
        if (!kwStr.equals(msg)) {
            kwStr = msg;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }

            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = msg;
        }
    }

    private void showErrorOrder(final String str) {

        // The dialog is dismissed whenever it exists, and the message dialog appears only when str
        // is non-empty.
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(str)) {
                DialogFactory.showDialog(mContext, str);
            }

        });
    }

    /*
     * 把数据添加到自定义类
     * */
    private void setDataToList(ArrayList<Db_WuLiuBianDong> schedules) {

        // Rows are built into a temporary list first, with one Db_WuLiu lookup per row by
        // logisticsid; a row with no match keeps a null logistics entity and name.
        List<E_WuLiu> temp = new ArrayList<>();
            for (int i = 0; i < schedules.size(); i++) {

                E_WuLiu wlzhz = new E_WuLiu();

                Db_WuLiuBianDong bd = schedules.get(i);
                String sql = "select * from Db_Wuliu where id = " + bd.getLogisticsid();
                List<Db_WuLiu> wuLius = db_xsOrderDao.getWuLiuBySql(new SimpleSQLiteQuery(sql));
                if (wuLius.size() != 0) {
                    wlzhz.setDb_wuLiu(wuLius.get(0));
                    wlzhz.setWlname(wuLius.get(0).getLogisticsName());
                }
                wlzhz.setDb_wuLiuBianDong(bd);
                temp.add(wlzhz);
            }
        // Swapping the contents under the lock means adapterInit sees either the old batch or the
        // new one, never a partly built list.
        synchronized (listThem) {
            listThem.clear();
            listThem.addAll(temp);
        }
    }
}
