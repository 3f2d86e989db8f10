/*
 * Shows a paged list of users with their amount to pay (money_paying), lets the user search them,
 * switch between showing all of them and only those still owing, and open a pay screen for one
 * row. Rows come either from the local database through SQL built by SqlUtils or from the server
 * through GetWhereByData. Which source is used is held in loadType: initData chooses it from the
 * local sync record, and a failed server call switches it to local. Each fetch method records
 * currentPage, fills listThem through setDataToList, then runs adapterInit on the UI thread, which
 * merges listThem into list and sets nextPage for load-more. The total to pay is written to text2,
 * and a result from the pay screen updates or removes the paid row.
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

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * list is the accumulated set of rows the adapter shows, while listThem only ever holds the page
 * fetched last; both are changed from background and UI threads through the synchronized
 * setDataToList and adapterInit.
 */
public class PatchUserFk extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Rebuilt by every call to setDataToList and copied into list by adapterInit.
     */
    private List<Entity_User> listThem = new ArrayList<>();
    /**
     * The adapter is built over this same object, so adapter.setNewData(list) always passes the
     * list it already holds.
     */
    private List<Entity_User> list = new ArrayList<>();
    /**
     * Set by getDataByBase and getHttpBack before the fetch; adapterInit clears list only when it
     * is 0.
     */
    private int currentPage = 0;
    /**
     * Always currentPage + 1 after adapterInit, and used by onLoads as the page to fetch next.
     */
    private int nextPage = 0;
    private int currentPos = 0;
    /*** 排序类型*/
    private int sort = 0;
    /*** 加载方式 0 本地 1 网络*/
    private int loadType = 0;
    /**
     * Passed to SqlUtils as the filter: 0 is the default and is set again by choosing "待付>0",
     * while 1 is set by choosing "显示全部".
     */
    private int dialogtype = 0;
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private Dialog dialog;
    private Adapter adapter;
    private String stateint = "";
    /*** 来源*/
    private String src = "";
    private String allmoney1 = "";
    private String allmoney2 = "";
    private String ywyid = "";
    private String kwStr = "";
    /**
     * Stays "0" unless the local sync record has an Uptimetc, and is sent to the server as maxtc.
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
    private Edialog edialog;
    private Entity_User entity_user;

    private Dialog_List dialog_list;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private SimpleSQLiteQuery query;
    private String[] mores;
    private String takephone = "";
    private String takeuser = "";
    private String address = "";
    private String areadao = "";
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private String[] moreArray = {"", ""};
    private boolean flag = false;
    private boolean xseflag = false;
    private boolean kehuflag = false;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        setingAdapter(adapter = new Adapter(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // When flag is true, pull-to-refresh only stops the spinner and loads nothing; otherwise
        // it always reloads page 0 from the server.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int position) {
        // A row tap opens ActivityCnSee with the user id as "ids" and the user name as the title.
        Db_User db_user = list.get(position).getDb_user();
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "cnfkuser");
        map.put("ids", "" + db_user.getUserid());
        map.put("title", db_user.getUsername());
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCnSee.class, map);
    }

    @Override
    public void onLongItems(int longposition) {
        currentPos = longposition;
    }

    @Override
    public void onItemChilds(int position, View childViwe) {
        currentPos = position;
        switch (childViwe.getId()) {
            case R.id.text5:
                //支付
                Db_User db_user = list.get(position).getDb_user();
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityCnZhiFuByType.class);
                intent.putExtra("src", "cnuser");
                intent.putExtra("data", db_user);
                startActivityForResult(intent, 101);
                break;
        }
    }


    @Override
    public void onLoads() {
        AppThreadManager.get().start(() -> {
            // Runs off the UI thread, does nothing while list is empty so no load-more happens
            // before a first page, and fetches nextPage from the source recorded in loadType.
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
        vb.text5.setText("更多");
        vb.text5.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        // Picking a menu entry sets the filter and always reloads page 0 from the server whatever
        // loadType is; getHttpBack falls back to the local database itself when the call is not
        // successful.
        dialog_list.setDialogSortListListener((simplename, name) -> {
            if (name.equals("显示全部")) {
                dialogtype = 1;
            } else if (name.equals("待付>0")) {
                dialogtype = 0;
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getHttpBack(0);
        });
    }

    @Override
    public void initData() {
        //获取传入的参数
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        LogUtil.e("src=====" + src);
        // mores carries the company id into the SQL only for this source; for any other src it
        // stays null.
        if (src.equals("cnuserfk")) {
            mores = new String[]{comid};
        }
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            //获取最大同步时间（本地)
            Db_BenDi ben_di = db_xsOrderDao.findMcTime(2);
            boolean xseflag = Utils.checkBenDiBiao(ben_di);
            if (ben_di != null && !TextUtil.isEmpty(ben_di.getUptimetc())) {
                maxtc = ben_di.getUptimetc();
            }
            kehuflag = Utils.checkBenDiBiao(db_xsOrderDao.findMcTime(3));
            if (xseflag) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    /*** 本地查找*/
    private void getDataByBase(int pager) {
        // Recorded first so that adapterInit, run later on the UI thread, knows whether to replace
        // or append.
        currentPage = pager;
        String sql = SqlUtils.GetUserBySrcType(src, 0, 0, "" + dialogtype, kwStr, "", mores, pager, sort);
        query = new SimpleSQLiteQuery(sql);
        List<Db_User> listss = db_xsOrderDao.getUserBySql(query);
        // The total is recomputed only for page 0 with an empty keyword, using the culous columns;
        // loading page 2 or searching leaves the last total in allmoney1 and text2.
        if ((pager == 0) && TextUtil.isEmpty(kwStr)) {
            //金额
            sql = SqlUtils.GetUserBySrcType(src, 0, 1, "" + dialogtype, kwStr, culous, mores, pager, sort);
            SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
            allmoney1 = db_xsOrderDao.getModleBySql1(query).getAllmoney1str();
        }
        // listThem is filled here on the background thread and read by adapterInit on the UI
        // thread; both methods are synchronized on this fragment.
        setDataToList((ArrayList<Db_User>) listss);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (pager == 0) {
                vb.text2.setText("总待付金额:" + allmoney1 + "元");
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /*** 同步之后调取数据*/
    private void getHttpBack(int pager) {
        currentPage = pager;
        // The second argument 1 builds the server variant of the where clause, sent with a fixed
        // dcount of 300, tableid "2" and the maxtc sync mark.
        String sql = SqlUtils.GetUserBySrcType(src, 1, 0, "" + dialogtype, kwStr, "", mores, pager, sort);
        RequestParams map = new RequestParams();
        map.put("userid", userid);
        map.put("username", username);
        map.put("comid", comid);
        map.put("dcount", "" + 300);
        map.put("tableid", "2");
        map.put("maxtc", maxtc);
        map.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByMap(map, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSucessful, List listother) {
                // A successful answer makes later loads use the server; a failed one sets loadType
                // to 0 and reads the same page locally, so later load-more and searches also stay
                // local.
                if (isSucessful) {
                    if (listother != null) {
                        ArrayList<Db_User> lists = (ArrayList<Db_User>) listother;
                        setDataToList(lists);
                        loadType = 1;
                        // The total is requested only for page 0 without a keyword, and
                        // getCountBySql writes text2 when its own answer arrives, which can be
                        // after the rows are shown.
                        if (pager == 0 && TextUtil.isEmpty(kwStr)) {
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
                    getDataByBase(pager);
                }
            }

            @Override
            public void ErroResult(String erromessage) {
                // Server errors and false states go to the base class helpers, which are given the
                // loading dialog.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String state) {
                showFalseView(state, dialog);
            }
        });
    }


    /*** 根据查询条件后台获取总金额*/
    private void getCountBySql() {
        //获取总金额
        String sqlthem = SqlUtils.GetSumWhereUserBySrc(src, comid, ids);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "" + 300);
        params.put("tableid", "2");
        params.put("maxtc", maxtc);
        params.put("whereStr", sqlthem);
        params.put("columnStr", "sum(ifnull(money_paying,0)) as allmoney1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isSucessful, List listother) {
                if (isSucessful) {
                    if (listother != null) {
                        ArrayList<E_Modle> listmodle = (ArrayList<E_Modle>) listother;
                        if (listmodle != null && listmodle.size() > 0) {
                            allmoney1 = listmodle.get(0).getAllmoney1str();
                            allmoney2 = listmodle.get(0).getAllmoney2str();
                            mContext.runOnUiThread(() -> vb.text2.setText("总待付金额:" + allmoney1 + "元"));
                        } else {
                            mContext.runOnUiThread(() -> vb.text2.setText("总待付金额:" + "0元"));
                        }
                    }
                } else {
                    // When the server call is not successful the same total is computed from the
                    // local database with GetSumUserBySrc, again showing 0 when no row comes back.
                    String sqllocal = SqlUtils.GetSumUserBySrc(src, ids);
                    SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(sqllocal);
                    List<E_Modle> listpage = db_xsOrderDao.getXsOrderModleBySql(query1);
                    if (listpage.size() != 0) {
                        allmoney1 = listpage.get(0).getAllmoney1str();
                        allmoney2 = listpage.get(0).getAllmoney2str();
                        mContext.runOnUiThread(() -> vb.text2.setText("总待付金额:" + allmoney1 + "元"));
                    } else {
                        mContext.runOnUiThread(() -> vb.text2.setText("总待付金额:" + "0元"));
                    }
                }
            }

            @Override
            public void ErroResult(String erromessage) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String state) {
                showFalseView(state, dialog);
            }
        });
    }

    private synchronized void adapterInit() {
        // Page 0 replaces the list and later pages append to it. Example: page 0 brings 15 rows,
        // so list has 15, loadMoreComplete is called and nextPage becomes 1; page 1 brings 7, so
        // list has 22 and loadMoreEnd is called because 7 is below 15.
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
     * Shows the popup at the bottom with editStr in its field and, when the text is not empty,
     * puts the cursor after its last character.
     */
    private void showPop(View view, String editStr) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(editStr);
        changeEditPop.requestFocus();
        if (editStr.length() > 0) {
            changeEditPop.setSelection(editStr.length());
        }
    }

    public void getSearchHttp() {
        // Toggles the search bar: showing it only sets the hint and opens the keyboard, while
        // hiding it clears the keyword and reloads page 0 from the server.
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
            //搜索
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == view) {
            //更多按钮
            listSelect.clear();
            // The menu offers only the filter that is not active, so choosing it toggles
            // dialogtype.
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
    public void lazyLoadData() {

    }

    @Override
    public void searchEditLinisting(String s) {
        // Debounces typing: each change replaces any pending message 21 and posts a new one 300 ms
        // later, so typing "a" then "ab" within 300 ms runs a single search for "ab"; text equal
        // to the current keyword posts nothing.
        if (!kwStr.equals(s)) {
            kwStr = s;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = s;
        }
    }


    /**
     * Message 21 runs the keyword search for page 0 on a worker thread, from the source recorded
     * in loadType.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 21) {
                //搜索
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
     * Columns for the local total query: the row count and the sum of money_paying, with 0 when
     * there are no rows.
     */
    private String culous = "count(*) as count1, ifnull(sum(money_paying),0) as allmoney1";

    /*** 显示错误*/
    private void showErrorOrder(String message) {
        // Runs on the UI thread; the dialog is dismissed when present and the message is shown
        // only when it is not empty.
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(message)) {
                DialogFactory.showDialog(mContext, message);
            }
        });
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }


    /**
     * Binds each row's avatar, name, mobile and formatted amount to pay, clears text4 and
     * registers text5 so its click reaches onItemChilds.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter(List<Entity_User> list) {
            super(R.layout.adapter_cnuserfk, list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Entity_User item) {
            Db_User db_user = item.getDb_user();
            GlideUtil.loadRoundImage(mContext, db_user.getHeadimg(), (ImageView) helper.getView(R.id.head));
            helper.setGone(R.id.head, true).setGone(R.id.img, false)
                    .setText(R.id.text1, db_user.getUsername())
                    .setText(R.id.text2, db_user.getMobile())
                    .setText(R.id.text3, "待付金额:" + Utils.getStringByFolat(db_user.getMoney_paying()) + "元")
                    .setText(R.id.text4, "")
                    .addOnClickListener(R.id.text5);
        }
    }

    /*** 将搜索的结果集放到数据中*/
    private synchronized void setDataToList(ArrayList<Db_User> data) {
        // Wraps each Db_User in a new Entity_User; an empty input leaves listThem empty, so
        // adapterInit then adds nothing.
        listThem.clear();
        for (int i = 0; i < data.size(); i++) {
            Entity_User feed = new Entity_User();
            feed.setDb_user(data.get(i));
            listThem.add(feed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request and the result code must be 101. The returned user is matched to a row
        // by its user id as a string, and only the first match is changed: if its remaining
        // money_paying parses to 0 (for example "0.00") the row is removed, otherwise its user is
        // replaced. The total in text2 is not recomputed here.
        if (requestCode == 101 && resultCode == 101) {
            Db_User userpay= (Db_User) data.getSerializableExtra("data");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDb_user().getUserid().toString().equals(userpay.getUserid().toString())) {
                    double moenypay = Double.parseDouble(userpay.getMoney_paying());
                    if (moenypay == 0) {
                        list.remove(i);
                    } else {
                        list.get(i).setDb_user(userpay);
                    }
                    break;
                }
            }
            adapter.setNewData(list);
        }
    }
}
