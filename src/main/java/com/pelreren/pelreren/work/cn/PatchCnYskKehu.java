/*
 * Shows a paged, searchable list of customers with outstanding receivables plus an overall
 * receivable total, read from the local database tables when they are usable and from the server
 * otherwise. initData picks the source on a worker thread. getDataByBase or getHttpBack produce
 * grouped rows, setDataToList turns them into Entity_User items in listThem, and adapterInit
 * merges that page into list on the UI thread. When local user records are missing, getYhByUserId
 * (server) or setDataByList (local) fill in names and avatars afterwards on the same shared items.
 * Typing in the search box is debounced through the handler, and page state lives in currentPage,
 * nextPage and loadType.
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
import com.pelreren.pelreren.utils.Dialog_List_Tag;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应收款 --- 客户
 */
public class PatchCnYskKehu extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Binds one customer row: avatar, name, mobile, monthly average sales and receivable amount. A
     * row is bound only once its Db_User is attached, so items still waiting for user data are
     * skipped here.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            Db_User db_user = item.getDb_user();
            if (db_user != null) {
                ImageView imageView = helper.getView(R.id.head);
                GlideUtil.loadRoundImage(mContext, db_user.getHeadimg(), imageView);
                // The avatar view is shown and the img view hidden. Only the monthly average is
                // formatted with Utils.getStringByFolat; the receivable text uses ywqk as stored.
                helper.setGone(R.id.head, true).setGone(R.id.img, false).setText(R.id.text1, db_user.getUsername())
                        .setText(R.id.text2, db_user.getMobile()).setText(R.id.text3, "月均销售:" + Utils.getStringByFolat(db_user.getMoney_yuejun_android()) + "元")
                        .setText(R.id.text4, "应收款:" + item.getYwqk() + "元");
            }
        }
    }

    /**
     * Options for the 更多 dialog, rebuilt from moreArray on each click.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    //更多点击的数组
    private String[] moreArray = {"全部客户"};

    private Adapter adapter;

    /**
     * Latest page built by setDataToList on a worker thread and read by adapterInit on the UI
     * thread. volatile makes each new reference visible across those threads; the list is replaced
     * each time rather than changed in place.
     */
    private volatile List<Entity_User> listThem = new ArrayList<>();
    /**
     * Backing list shared with the adapter. It accumulates pages and is cleared only when page 0
     * loads.
     */
    private List<Entity_User> list = new ArrayList<>();
    /**
     * currentPage is the page being loaded; adapterInit sets nextPage to currentPage + 1 once that
     * page arrives, and onLoads requests it.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int currentPos = 0;
    private int sort = 0;
    private int loadType = 0;//加载方式  （0 本地  ， 1 接口）
    private int dialogtype = 0;
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private String stateint = "";
    private String dialogtype3 = "";
    private String noids = "";
    private String type2 = "";
    private String churukustate = "";
    private String logisticsid = "";
    private String isdsyd = "";
    private String takephone = "";
    private String takeuser = "";
    private String address = "";
    private String areadao = "";
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    private Dialog_List_Tag dialog_list_tag;
    private Edialog edialog;
    private String src = "";
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String allmoney1 = "";
    private String allmoney2 = "";
    private String detail_linghuo = "";

    private String ywyid = "";
    private String kwStr = "";//模糊搜索
    private Dialog dialog;

    private boolean xseflag = false;
    private boolean yonghuflag = false;// 用户表标志

    /**
     * Holds the last local page query built by getDataByBase.
     */
    private SimpleSQLiteQuery query;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter is given list itself, so later changes to list followed by setNewData update
        // the rows.
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always restarts at page 0 from the server. getHttpBack falls back to the
        // local tables when its callback reports classify false.
        getHttpBack(0);
    }

    @Override
    public void onItems(int currentPos) {
        // Opens the detail screen for the tapped customer and passes its user id. Nothing happens
        // for rows whose Db_User has not been filled in yet.
        Db_User db_user = list.get(currentPos).getDb_user();
        if (db_user != null) {
            HashMap<String, String> catorymap = new HashMap<>();
            catorymap.put("src", "cnkhbyid");
            catorymap.put("title", db_user.getUsername());
            catorymap.put("ids", "" + db_user.getUserid());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCnSee.class, catorymap);

        }
    }

    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
    }

    @Override
    public void onItemChilds(int currentPos, View view) {
        this.currentPos = currentPos;
    }

    @Override
    public void onLoads() {
        // Runs on a worker thread because both loaders query the database synchronously. The
        // non-empty check stops load-more before a first page exists. Example: after page 0 with
        // 20 rows, nextPage is 1, and this call fetches page 1 from whichever source loaded page
        // 0.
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

    //根据关键词获取用户ids
    private String ids = "";

    /**
     * Resolves the keyword to user ids with a LIKE on Db_User; for example, kwStr ab matches %ab%.
     * It queries the DAO directly, so it must run off the UI thread.
     */
    private void getYongHuByKwStr() {
        String strsql = "select GROUP_CONCAT(DISTINCT userid) as str1 from Db_User where username like ?";
        E_Modle db_user = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(strsql, new Object[]{"%" + kwStr + "%"}));
        if (db_user != null) {
            // An empty keyword resets ids to empty instead of keeping the GROUP_CONCAT of all
            // users. If the query returns null, ids keeps its previous value.
            ids = TextUtil.isEmpty(kwStr) ? "" : db_user.getStr1();//用户ids
        }
    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setText("更多");
        vb.text5.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // The search button and the 更多 text both route to onClick.
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);

        // Text changes reach searchEditLinisting, which debounces reloads.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        // Choosing an entry in the 更多 dialog opens the detail screen for all customers. It uses
        // the same src as a single customer, but with no ids.
        dialog_list_tag.setDialogSortListListener((sortName, sortState) -> {
            HashMap<String, String> catorymap = new HashMap<>();
            catorymap.put("src", "cnkhbyid");
            catorymap.put("title", "全部客户");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCnSee.class, catorymap);

        });
    }

    @Override
    public void initData() {
        Bundle extras = getArguments();
        if (extras != null) {
            // src selects which SqlUtils variant builds the queries; it stays empty when no
            // arguments are given.
            src = extras.getString("src");

        }
        LogUtil.e("src=====" + src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Loading runs on a worker thread. The dialog created above is dismissed by whichever
        // loader finishes or by the error callbacks.
        AppThreadManager.get().start(() -> {
            // Local record 3 decides whether the local table is usable and supplies maxtc, the
            // time value sent with server requests. maxtc stays 0 when the record or its time is
            // missing.
            Db_BenDi db_mc = db_xsOrderDao.findMcTime(3);

            boolean showBenDi = Utils.checkBenDiBiao(db_mc);
            if (db_mc != null) {
                if (!TextUtil.isEmpty(db_mc.getUptimetc())) {
                    maxtc = db_mc.getUptimetc();
                }
            }
            // loadType remembers the chosen source so that onLoads and debounced searches keep
            // using it.
            if (showBenDi) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            // Local record 2 sets yonghuflag, which makes setDataToList fetch user details even
            // when local users exist.
            Db_BenDi db_mcyh = db_xsOrderDao.findMcTime(2);
            yonghuflag = Utils.checkBenDiBiao(db_mcyh);

        });
    }


    /**
     * Loads one page from the local tables on the calling thread, then posts the UI update; it
     * must not be called on the UI thread.
     */
    private void getDataByBase(int nextPage) {
        this.currentPage = nextPage;
        String strsql = SqlUtils.GetKehuBySrc(src, comid, ids, kwStr, currentPage, sort);

        query = new SimpleSQLiteQuery(strsql);
        List<E_Modle> list0 = db_xsOrderDao.getXsOrderModleBySql(query);

        // Totals are recomputed only for an unfiltered first page, so later pages and keyword
        // searches keep the previous total.
        if (nextPage == 0 && TextUtil.isEmpty(kwStr)) {
            String strsql1 = SqlUtils.GetSumUserBySrc(src, ids);
            SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(strsql1);
            E_Modle e_yskCount = db_xsOrderDao.getModleBySql1(query1);
            if (e_yskCount != null) {
                allmoney1 = e_yskCount.getAllmoney1str();
                allmoney2 = e_yskCount.getAllmoney2str();
            }
        }
        // listThem is built before posting to the UI thread, so adapterInit sees this page.
        setDataToList((ArrayList) list0);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The header total is rewritten only on page 0.
            if (nextPage == 0) {
                vb.text2.setText("应收款:" + Utils.getStringByFolat(allmoney1) + "元");
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });

    }

    /**
     * Requests one page of grouped receivables from the server. The callback either fills the list
     * or, when classify is false, falls back to getDataByBase for the same page.
     */
    private void getHttpBack(int nextPage) {
        currentPage = nextPage;
        // The where clause is built locally and sent as text. The column list groups rows per
        // user, returning the user id as str1, that user's record ids as str2 and the two
        // receivable sums.
        String strsql = SqlUtils.GetWhereKehuBySrc(src, comid, ids, kwStr, nextPage, sort);


        RequestParams maps = new RequestParams();
        maps.put("userid", userid);
        maps.put("username", username);
        maps.put("comid", comid);
        maps.put("dcount", "300");
        maps.put("tableid", "3");
        maps.put("maxtc", maxtc);
        maps.put("columnStr", "userid as str1, " +
                "GROUP_CONCAT(DISTINCT id) as str2, sum(money_receivable) as allmoney1, sum(money_past_receivable) as allmoney2");
        maps.put("whereStr", strsql);

        GetWhereByData.getInstance().getWhereDataByColumn(maps, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean classify, List list) {
                if (classify) {
                    // Checks the fragment's own list, not the callback parameter.
                    if (PatchCnYskKehu.this.list != null) {
                        ArrayList tmplist = (ArrayList) list;
                        setDataToList(tmplist);
                        // A successful server page switches later paging to the server.
                        loadType = 1;
                        // Server totals come from a separate request, and only for the unfiltered
                        // first page.
                        if (nextPage == 0 && TextUtil.isEmpty(kwStr)) {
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
                    getDataByBase(nextPage);
                }
            }

            @Override
            public void ErroResult(String message) {
                // Both failure paths pass the loading dialog to the base class helpers.
                showErrorView(dialog);

            }

            @Override
            public void StateFalseResult(String message) {
                showFalseView(message, dialog);
            }
        });
    }

    /**
     * Fetches the overall receivable total from the server; when classify is false it sums locally
     * with GetSumUserBySrc instead.
     */
    private void getCountBySql() {
        String strsql1 = SqlUtils.GetSumWhereKeHuBySrc(src, comid, ids);
        RequestParams maps = new RequestParams();
        maps.put("userid", userid);
        maps.put("username", username);
        maps.put("comid", comid);
        maps.put("dcount", "300");
        maps.put("tableid", "3");
        maps.put("maxtc", maxtc);

        maps.put("whereStr", strsql1);
        // Adding +0 makes SQL treat the amounts as numbers, so text-stored values add numerically.
        maps.put("columnStr", "sum(money_receivable+0) as allmoney1," +
                "sum(money_deposit+0) as allmoney2");

        GetWhereByData.getInstance().getWhereDataByColumn(maps, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean classify, List list) {
                if (classify) {
                    if (list != null) {
                        ArrayList tmplist = (ArrayList) list;
                        if (tmplist != null && tmplist.size() > 0) {
                            allmoney1 = ((E_Modle) tmplist.get(0)).getAllmoney1str();
                            allmoney2 = ((E_Modle) tmplist.get(0)).getAllmoney2str() + "";
                            mContext.runOnUiThread(() -> {
                                // The server total is shown as returned, while the local fallback
                                // below formats it with getStringByFolat.
                                vb.text2.setText("应收款:" + allmoney1 + "元");
                            });

                        } else {
                            // An empty result means no receivables, shown as 0.
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("应收款:" + "0元 ");
                            });

                        }
                    }

                } else {
                    String strsql2 = SqlUtils.GetSumUserBySrc(src, ids);
                    SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(strsql2);
                    List<E_Modle> listxsYongHu = db_xsOrderDao.getXsOrderModleBySql(query2);
                    if (listxsYongHu.size() != 0) {
                        allmoney1 = listxsYongHu.get(0).getAllmoney1str();
                        allmoney2 = listxsYongHu.get(0).getAllmoney2str();
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("应收款:" + Utils.getStringByFolat(allmoney1) + "元");
                        });
                    } else {
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("应收款:" + "0元");
                        });
                    }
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
     * Must run on the UI thread after a loader has set currentPage and listThem. Page 0 replaces
     * the list and later pages append. A page with fewer than 15 rows ends load-more. Example:
     * page 0 with 20 rows calls loadMoreComplete and sets nextPage to 1; page 1 with 7 rows then
     * calls loadMoreEnd.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        List<Entity_User> them = listThem;
        if (them.size() != 0) {
            list.addAll(them);
        }
        adapter.setNewData(list);
        // The empty view appears only when the whole list is empty, not when a later page returns
        // nothing.
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (them.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    private void showPop(View v, String text) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        changeEditPop.setText(text);
        changeEditPop.requestFocus();
        if (text.length() > 0) {
            changeEditPop.setSelection(text.length());
        }

    }

    /**
     * 显示或取消搜索
     */

    public void getSearchHttp() {
        // Toggles the search bar. Opening only shows the field and keyboard. Closing clears the
        // keyword and the user filter, then reloads page 0 from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入用户名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            // The new dialog replaces the shared reference, so the loader dismisses this one.
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            ids = "";
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.searchview.search == v) {// 搜索
            // Cancels any pending debounced search so the explicit search is not followed by a
            // duplicate reload.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            // Always asks the server for page 0, whatever loadType is; getHttpBack falls back to
            // local data when classify is false.
            AppThreadManager.get().start(() -> {
                getYongHuByKwStr();
                getHttpBack(0);
            });

        } else if (vb.text5 == v) {
            // Clearing first keeps repeated clicks from duplicating options.
            listSelect.clear();
            int length = moreArray.length;
            for (int i = 0; i < length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list_tag.dialogInit(listSelect);
        }
    }

    @Override
    public void searchEditLinisting(String text) {
        // Debounce: each changed keyword cancels the pending message 21 and schedules a new one
        // 300 ms later. Example: typing a and then b 100 ms apart fires a single reload 300 ms
        // after b.
        if (!kwStr.equals(text)) {//如果关键字有变化
            kwStr = text;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        } else {//如果关键字没有变化
            kwStr = text;
        }
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Handles the debounced message 21 on the main thread and moves the work to a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    AppThreadManager.get().start(() -> {
                        // ids must be resolved before reloading, because every SqlUtils query
                        // filters by it. The reload restarts at page 0 from the current source.
                        getYongHuByKwStr();
                        if (loadType == 0) {
                            getDataByBase(0);
                        } else {
                            getHttpBack(0);
                        }
                    });

                    break;
            }
        }
    };

    private void showErrorOrder(String msg) {
        mContext.runOnUiThread(() -> {
            if (dialog != null) {
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(msg)) {
                DialogFactory.showDialog(mContext, msg);
            }
        });

    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
    }

    /**
     * @param tmplist
     */
    private void setDataToList(ArrayList tmplist) {
        // Converts grouped rows into Entity_User items: str1 is the user id, str2 the joined
        // record ids, allmoney1 the receivable and allmoney2 the past receivable. Each row looks
        // up its Db_User locally; any miss, or yonghuflag, triggers one batch user fetch for all
        // ids on the page. The same item objects go into listThem and userList, so details filled
        // in later reach the adapter list.
        ArrayList<Entity_User> them = new ArrayList<>();

        // The set keeps each user id once for the IN clause.
        Set<String> usersid = new HashSet();//用户id
        usersid.clear();
        ArrayList<Entity_User> userList = new ArrayList<>();
        boolean ishttpUser = false;
        for (int i = 0; i < tmplist.size(); i++) {
            Entity_User entity_user = new Entity_User();
            E_Modle e_modle = (E_Modle) tmplist.get(i);
            usersid.add(e_modle.getStr1() + "");//用户表id
            entity_user.setId(e_modle.getStr1());
            Db_User dbUser = db_xsOrderDao.findUserById(e_modle.getStr1());//查询用户表
            entity_user.setStr1(e_modle.getStr2());//应收款订单id
            if (dbUser != null) {//用户表存在
                usersid.add(e_modle.getStr1());//用户表id
                entity_user.setDb_user(dbUser);
            } else {
                usersid.add(e_modle.getStr1());//用户表id
                ishttpUser = true;
            }
            entity_user.setWqqm(e_modle.getAllmoney2str());
            entity_user.setYwqk(e_modle.getAllmoney1str());
            entity_user.setShangci(e_modle.getAllmoney1str());
            them.add(entity_user);
            userList.add(entity_user);
        }
        // Published before the user fetch, so adapterInit can show the page without waiting for
        // it.
        listThem = them;

        // 用户表标志为真或本地缺少用户时，补取用户信息
        if (yonghuflag || ishttpUser == true) {
            if (usersid.size() != 0) {
                // Example: ids 12, 15 and 12 become 12,15, in HashSet order rather than row order.
                String ids = String.join(",", usersid);
                getYhByUserId(ids, userList);
            }
        }
    }

    /**
     * 获取用户表
     *
     * @param ids
     * @param listu
     */
    private void getYhByUserId(String ids, ArrayList<Entity_User> listu) {
        // The ids string is placed into the IN list as is.
        String strsql = "where companyid = " + comid + " and id in " + "(" + ids + ")";

        RequestParams maps = new RequestParams();
        maps.put("comid", comid);
        maps.put("currentuserid", userid);
        maps.put("currentusername", username);
        maps.put("tableid", "2");
        maps.put("dcount", "300");

        maps.put("whereStr", strsql);
        maps.put("mark", mark);
        maps.put("maxtc", "0");

        // When classify is false, the same ids are looked up locally in setDataByList.
        GetWhereByData.getInstance().getWhereDataByMap(maps, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean aBoolean, List list) {
                if (aBoolean) {
                    if (PatchCnYskKehu.this.list != null) {
                        ArrayList<Db_User> httplist = (ArrayList<Db_User>) list;
                        if (httplist.size() != 0) {
                            // A nested scan matches each item to a user by comparing the userid as
                            // text with the item id. Items with no match keep their current
                            // Db_User.
                            for (int i = 0; i < listu.size(); i++) {
                                Entity_User entityUser = listu.get(i);
                                for (int j = 0; j < httplist.size(); j++) {
                                    Db_User db_user = httplist.get(j);
                                    if (db_user.getUserid().toString().equals(entityUser.getId())) {
                                        entityUser.setDb_user(db_user);
                                        break;
                                    }
                                }
                            }
                        }

                        // Redraws the whole list so rows that convert skipped for lack of a
                        // Db_User now bind.
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(PatchCnYskKehu.this.list);
                        });

                    }
                } else {
                    setDataByList(ids, listu);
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
     * 本地查询
     *
     * @param ids
     * @param listu
     */
    private void setDataByList(String ids, ArrayList<Entity_User> listu) {
        // Local counterpart of getYhByUserId, matched on Db_User.userid. It runs its query on the
        // calling thread and refreshes the adapter only when the DAO returns a list.
        String strsql = "select * from Db_User where userid in (" + ids + ")";
        SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(strsql);
        List<Db_User> listuser = db_xsOrderDao.getUserBySql(query2);
        if (listuser != null) {
            for (int i = 0; i < listu.size(); i++) {
                Entity_User entityUser = listu.get(i);
                for (int j = 0; j < listuser.size(); j++) {
                    Db_User db_user = listuser.get(j);
                    if (db_user.getUserid().toString().equals(entityUser.getId())) {
                        entityUser.setDb_user(db_user);
                        break;
                    }
                }
            }
            mContext.runOnUiThread(() -> {
                DialogFactory.dialogDismiss(mContext, dialog);
                adapter.setNewData(PatchCnYskKehu.this.list);
            });

        }

    }
}
