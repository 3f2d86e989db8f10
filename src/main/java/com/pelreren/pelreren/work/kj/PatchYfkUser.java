/*
 * Shows a paged list of users with payable balances and lets the operator sort, search, open a
 * user's history, pay, or offset business arrears. Each row carries net ending, past and
 * business-arrears amounts. Rows come either from the local Room DAO (loadType 0) or from the
 * server through GetWhereByData (loadType 1); when the server path does not deliver, the same page
 * is read locally and loadType switches so later pages use the same source. Each page goes through
 * setDataToList, which wraps rows into Entity_User, stores them in listThem and fills business
 * arrears from customer data; adapterInit then merges listThem into list, the adapter's backing
 * list. Sort code, keyword and page are shared fields read by every load, and long-press actions
 * act on the row saved in currentPos.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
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
import com.pelreren.pelreren.work.ygwl.ActivityYgWlSee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 欠款用户列表
 */
public class PatchYfkUser extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Bound to list in initRecyclerView; every redraw calls setNewData with that same list
     * instance.
     */
    private Adapter adapter;

    /**
     * Loading dialog shared by all requests; each new request replaces it, and the matching result
     * or error handler dismisses whichever one is current.
     */
    private Dialog dialog;
    /**
     * Long-press action menu; its listener in initClick dispatches on the tapped entry's name.
     */
    private Dialog_List dialog_list;
    /**
     * Sort menu; its listener in initClick turns the tapped tag into a sort code.
     */
    private Dialog_List_Tag dialog_list_tag;
    private Edialog edialog;

    /**
     * Rows of the most recently fetched page only; adapterInit appends them to list. Because the
     * same Entity_User objects end up in list, arrears filled in later show up in the displayed
     * rows.
     */
    private List<Entity_User> listThem = new ArrayList<>();
    /**
     * Rows shown by the adapter, accumulated across pages and cleared only when page 0 is applied.
     */
    private List<Entity_User> list = new ArrayList<>();
    /**
     * currentPage is the page being loaded; nextPage becomes currentPage + 1 after each page is
     * applied and is what onLoads requests.
     */
    private int currentPage = 0, nextPage = 0;
    /**
     * Row index of the last long-press or child tap; every menu action and the offset dialog read
     * list at this index.
     */
    private int currentPos = 0;
    /**
     * Sort code 0 to 9 passed to SqlUtils. Each of the five sort entries owns a pair of codes,
     * even for descending (⬇) and odd for ascending (⬆): entry 1 owns 0/1, entry 0 owns 2/3, entry
     * 2 owns 4/5, entry 3 owns 6/7 and entry 4 owns 8/9. The default 0 is therefore entry 1,
     * descending.
     */
    private int sort = 0;//排序
    /**
     * 0 reads the local DAO and 1 the server. It is set in initData, updated by getHttpBack on
     * success or fallback, and read by paging and by the debounced search.
     */
    private int loadType = 0;//加载本地数据还是联网数据
    /**
     * Taken from the "src" argument and passed into every SqlUtils query builder.
     */
    private String src = "";
    /**
     * Totals shown in text2, filled by the local sum query or by getCountBySql.
     */
    private String allmoney1 = "", allmoney2 = "";
    /**
     * Current search keyword; totals are recomputed only while it is empty.
     */
    private String kwStr = "";
    /**
     * Read from the local record in initData and sent with server requests; stays "0" when no
     * value is stored.
     */
    private String maxtc = "0";
    /**
     * Passed unchanged to SqlUtils for the list and total queries.
     */
    private String ids = "";
    /**
     * Entries of whichever menu is open: onClick builds it for the sort menu and onLongItems for
     * the action menu. The sort listener indexes it by tag, so it relies on the sort entries still
     * being in it.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Sort menu labels; each index becomes the entry id that comes back as the tag in the sort
     * listener.
     */
    private String moreArray[] = {"按月均排序", "按期末应付排序", "按往期应付排序", "按预支排序", "按预收排序"};

    /**
     * When true, pull-to-refresh only stops the spinner instead of reloading.
     */
    private boolean flag = false;
    /**
     * True when the local customer table is available (set in initData); then business arrears are
     * summed locally instead of requested from the server.
     */
    private boolean kehuflag = false;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter shares this list instance, so adapterInit's changes to list are what the
        // adapter draws.
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    //下拉刷新
    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server first, whatever loadType is; a failed fetch still
        // falls back to the local query inside getHttpBack.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack(0);
        }
    }

    //条目回调
    @Override
    public void onItems(int pos) {
        // Opens the detail screen for the tapped user, passing the whole row as data and the user
        // id as a string.
        Entity_User item = list.get(pos);
        String title = item.getDb_user().getUsername();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("src", "ygwlinfo");
        stringObjectHashMap.put("title", title);
        stringObjectHashMap.put("ids", "" + item.getDb_user().getUserid());
        stringObjectHashMap.put("data", item);
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityYgWlSee.class, stringObjectHashMap);
    }

    //条目长按回调
    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        Entity_User item = list.get(pos);
        listSelect.clear();
        Db_User user = item.getDb_user();
        // Net ending payable = payable + other_yfk - other_ysk, each value first passed through
        // TextUtil.nullToFloat. For example 100 + 20 - 50 = 70 is above zero, so the payment entry
        // is offered; a result of zero or below hides it.
        double money_payable = Double.parseDouble(TextUtil.nullToFloat(user.getMoney_payable())) + Double.parseDouble(TextUtil.nullToFloat(user.getMoney_other_yfk())) - Double.parseDouble(TextUtil.nullToFloat(user.getMoney_other_ysk()));
        edialog = new Edialog();
        // Order is history first, payment only when something is owed, then salary and arrears
        // view. The action listener dispatches on these exact names, so a rename here needs the
        // same change there.
        edialog.setName("历史开单");
        listSelect.add(edialog);
        if (money_payable > 0) {
            edialog = new Edialog();
            edialog.setName("发起支付");
            listSelect.add(edialog);
        }
        edialog = new Edialog();
        edialog.setName("工资奖金");
        listSelect.add(edialog);

        edialog = new Edialog();
        edialog.setName("查看业务欠款");
        listSelect.add(edialog);

        // Shows the action menu; the chosen name comes back to the listener set in initClick.
        dialog_list.dialogInit(listSelect);
    }

    //条目内View回调
    @Override
    public void onItemChilds(int pos, View view) {
        // Child taps only record the position; no action is taken here.
        currentPos = pos;
    }

    //加载更多
    @Override
    public void onLoads() {
        // Paging runs on a worker thread because getDataByBase queries the DAO directly.
        AppThreadManager.get().start(() -> {
            // Nothing to page when the list is still empty; the load-more indicator is left as it
            // is.
            if (list.size() == 0) {
                return;
            }
            // Continues from the source the previous page came from, so a list started from the
            // server keeps paging from the server.
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    /******************************
     * 数据绑定
     ************************************/
    @Override
    public void initView() {
        // Reveals the header row and turns text5 into the sort menu button.
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setText("更多");
        vb.text5.setVisibility(View.VISIBLE);
    }

    /******************************
     * 事件监听
     ************************************/
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, t -> onClick(t));
        RxView.clicks(vb.text5, t -> onClick(t));

        // Each edit reaches searchEditLinisting, which debounces the reload.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener((tag, name) -> {
            // The tag is the entry's index in listSelect, set from the moreArray index in onClick.
            int select = Integer.parseInt(tag);
            Edialog edialog = listSelect.get(select);
            // Tapping the entry that is already checked flips direction within its pair. For
            // example, sort 2 with tag 0 becomes 3 and shows ⬆, and tapping again returns to 2
            // with ⬇.
            if (edialog.getCheck()) {
                if (sort == 0 && select == 1) {
                    sort = 1;
                    edialog.setQdflag("⬆");
                } else if (sort == 1 && select == 1) {
                    sort = 0;
                    edialog.setQdflag("⬇");
                } else if (sort == 2 && select == 0) {
                    sort = 3;
                    edialog.setQdflag("⬆");
                } else if (sort == 3 && select == 0) {
                    sort = 2;
                    edialog.setQdflag("⬇");
                } else if (sort == 4 && select == 2) {
                    sort = 5;
                    edialog.setQdflag("⬆");
                } else if (sort == 5 && select == 2) {
                    sort = 4;
                    edialog.setQdflag("⬇");
                } else if (sort == 6 && select == 3) {
                    sort = 7;
                    edialog.setQdflag("⬆");
                } else if (sort == 7 && select == 3) {
                    sort = 6;
                    edialog.setQdflag("⬇");
                } else if (sort == 8 && select == 4) {
                    sort = 9;
                    edialog.setQdflag("⬆");
                } else if (sort == 9 && select == 4) {
                    sort = 8;
                    edialog.setQdflag("⬇");
                }
            } else {
                // Tapping a different entry unchecks all entries, checks this one and starts it
                // descending at the even code of its pair; tag 2, for example, gives sort 4.
                for (int s = 0; s < listSelect.size(); s++) {
                    listSelect.get(s).setCheck(false);
                }
                if (select == 1) {
                    sort = 0;
                    edialog.setCheck(true);
                    edialog.setQdflag("⬇");
                } else if (select == 0) {
                    sort = 2;
                    edialog.setCheck(true);
                    edialog.setQdflag("⬇");
                } else if (select == 2) {
                    sort = 4;
                    edialog.setCheck(true);
                    edialog.setQdflag("⬇");
                } else if (select == 3) {
                    sort = 6;
                    edialog.setCheck(true);
                    edialog.setQdflag("⬇");
                } else if (select == 4) {
                    sort = 8;
                    edialog.setCheck(true);
                    edialog.setQdflag("⬇");
                }
            }
            // Any sort change reloads page 0, asking the server first.
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            getHttpBack(0);
        });

        //查看用户
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((tag, name) -> {
            // Acts on the row that onLongItems saved in currentPos.
            Db_User item = list.get(currentPos).getDb_user();
            if (name.equals("历史开单")) {
                HashMap<String, Object> mapBundle = new HashMap<>();
                mapBundle.put("src", "kjflcjlsxs");
                mapBundle.put("ids", "" + item.getUserid());
                mapBundle.put("title", item.getUsername());
                // Opens the history screen with the user id as a string and the user name as
                // title.
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, mapBundle);
            } else if (name.equals("发起支付")) {
                // Compares what is still owed after payments in progress with the user's business
                // arrears; the ⏳ placeholder means arrears are not loaded yet and counts as 0.
                double money_payable = Double.parseDouble(TextUtil.nullToFloat(item.getMoney_payable())) + Double.parseDouble(TextUtil.nullToFloat(item.getMoney_other_yfk())) - Double.parseDouble(TextUtil.nullToFloat(item.getMoney_other_ysk()));
                double money_paying= Double.parseDouble(TextUtil.nullToFloat(item.getMoney_paying()));
                double ywqk = "⏳".equals(list.get(currentPos).getYwqk()) ? 0 : Double.parseDouble(TextUtil.nullToFloat(list.get(currentPos).getYwqk()));
                // Offset is offered only when both values are positive. Net 300, paying 100 and
                // arrears 50 give 200 and 50, so the offset dialog appears; with arrears 0 the
                // payment screen opens directly with request code 101.
                if (money_payable-money_paying> 0 && ywqk > 0) {
                    showDialog("检测到" + item.getUsername() + "有业务欠款" + Utils.getStringByFolat("" + ywqk) + "元,是否进行冲抵?");
                } else {
                    Entity_User entity_user = list.get(currentPos);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityZhiFuType.class);
                    intent.putExtra("src", "zfuser");
                    intent.putExtra("data", entity_user);
                    startActivityForResult(intent, 101);
                }
            } else if (name.equals("工资奖金")) {
                Entity_User entity_user = list.get(currentPos);
                HashMap<String, Object> mapBundle = new HashMap<>();
                mapBundle.put("src", "kjflcjgzjjwjs");
                mapBundle.put("data", entity_user);
                // Passes the whole row to the salary screen rather than just the id.
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, mapBundle);
            } else if (name.equals("查看业务欠款")) {
                Entity_User entity_user = list.get(currentPos);
                // The arrears view needs the user's customer ids first; getKeHuidsHttpBack opens
                // the screen once they arrive.
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getKeHuidsHttpBack();
            }
        });
    }

    //数据初始化
    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments src stays "", and that value then goes into every query builder.
            src = args.getString("src");
        }
        LogUtil.e("src=====" + src);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        //读取本地存储的最大uptimetc
        AppThreadManager.get().start(() -> {
            // Runs on a worker thread because the DAO is queried directly. Record 2 decides
            // whether the user table is usable locally and supplies maxtc; record 3 decides
            // kehuflag.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(2);
            boolean bencibiao = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                    maxtc = db_benDi.getUptimetc();
                }
            }
            //判断本地是否有客户表
            Db_BenDi db_benDi2 = db_xsOrderDao.findMcTime(3);
            kehuflag = Utils.checkBenDiBiao(db_benDi2);
            // If the local table is usable, read from the DAO; otherwise fetch from the server,
            // which still falls back to local on failure.
            if (bencibiao) {
                //加载本地数据
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    private void getDataByBase(int page) {
        // Recorded so adapterInit knows whether to clear list (page 0) and which page follows.
        currentPage = page;
        //加载用户
        String sql = SqlUtils.GetUserBySrc(src, comid, "", kwStr, page, sort);
        // Query text comes from SqlUtils using src, comid, keyword, page and sort.
        SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql);
        List<Db_User> userList = db_xsOrderDao.getUserBySql(sqLiteQuery);
        //加载合计
        if (page == 0 && TextUtil.isEmpty(kwStr)) {
            // Totals are taken only for the first page without a keyword; a keyword search keeps
            // the totals from before it.
            String sql1 = SqlUtils.GetSumUserBySrc(src, ids);
            SimpleSQLiteQuery sqLiteQuery1 = new SimpleSQLiteQuery(sql1);
            E_Modle xsModle = db_xsOrderDao.getModleBySql1(sqLiteQuery1);
            allmoney1 = xsModle.getAllmoney1str();
            allmoney2 = xsModle.getAllmoney2str();
        }
        // Fills listThem and starts the arrears lookup before the posted UI step below appends
        // listThem to list.
        setDataToList((ArrayList) userList);
        // Posted to the main thread: dismiss the loader, refresh the totals header on page 0, stop
        // the refresh spinner and apply the page.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0) {
                vb.text2.setText("总应付款:" + allmoney1 + "元 总预支款:" + allmoney2 + "元");
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getHttpBack(int page) {
        // Same page bookkeeping as the local path. The server receives a where clause built from
        // the same inputs plus ids, with dcount 300 and tableid 2.
        currentPage = page;
        String whereStr = SqlUtils.GetWhereUserBySrc(src, comid, ids, kwStr, page, sort);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "" + 300);
        requestParams.put("tableid", "2");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean istrue, List list) {
                // A false result means the server path did not deliver; the same page is then read
                // from the DAO and loadType goes back to 0.
                if (istrue) {
                    if (list != null) {
                        ArrayList<Db_User> xsModles = (ArrayList<Db_User>) list;
                        setDataToList(xsModles);
                        // Marks the server as the source so later pages continue there.
                        loadType = 1;
                        //读取字段合计
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {
                            // Totals come from a separate column query, and only for the first
                            // page without a keyword.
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
            public void ErroResult(String erromsg) {
                // Network errors and replies with a false state hand the loader to the base
                // class's error views.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    //查询合计
    private void getCountBySql() {
        // Totals ignore page, keyword and sort; they depend only on src, comid and ids.
        String whereStr = SqlUtils.GetSumWhereUserBySrc(src, comid, ids);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "" + 300);
        requestParams.put("tableid", "2");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", whereStr);
        // allmoney1 sums payable - other_ysk + other_yfk, the same net ending used for each row;
        // allmoney2 sums prepay.
        requestParams.put("columnStr", "sum(ifnull(money_payable,0)-ifnull(money_other_ysk,0)+ifnull(money_other_yfk,0)) as allmoney1,sum(ifnull(money_prepay,0)) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean istrue, List list) {
                if (istrue) {
                    if (list != null) {
                        ArrayList<E_Modle> xsModles = (ArrayList<E_Modle>) list;
                        // An empty result shows zero totals instead of keeping the old ones.
                        if (xsModles.size() > 0) {
                            allmoney1 = xsModles.get(0).getAllmoney1str();
                            allmoney2 = xsModles.get(0).getAllmoney2str();
                            mContext.runOnUiThread(() -> vb.text2.setText("总应付款:" + allmoney1 + "元 总预支款:" + allmoney2 + "元"));
                        } else {
                            mContext.runOnUiThread(() -> vb.text2.setText("总应付款:0元 总预支款:0元"));
                        }
                    }
                } else {
                    //加载本地合计
                    String sql1 = SqlUtils.GetSumUserBySrc(src, ids);
                    // When the server path does not deliver, the same totals are read from the
                    // DAO.
                    SimpleSQLiteQuery sqLiteQuery1 = new SimpleSQLiteQuery(sql1);
                    List<E_Modle> xsModles = db_xsOrderDao.getXsOrderModleBySql(sqLiteQuery1);
                    if (xsModles.size() != 0) {
                        allmoney1 = xsModles.get(0).getAllmoney1str();
                        allmoney2 = xsModles.get(0).getAllmoney2str();
                        mContext.runOnUiThread(() -> vb.text2.setText("总应付款:" + allmoney1 + "元 总预支款:" + allmoney2 + "元"));
                    } else {
                        mContext.runOnUiThread(() -> vb.text2.setText("总应付款:0元 总预支款:0元"));
                    }
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    private void adapterInit() {
        // Page 0 replaces the list and later pages append. Example: page 0 returns 15 rows, so
        // load-more stays open and nextPage becomes 1; page 1 returns 7, fewer than 15, so
        // load-more ends.
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            // With no rows at all the empty view is shown and the load-more state is not touched.
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }


    public void getSearchHttp() {
        // Toggles the search bar. Opening shows it with the keyboard; closing hides it, clears the
        // keyword and reloads page 0 from the server.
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

    /**
     * Debounce target: message 21 reloads page 0 on a worker thread from the current source, using
     * kwStr as it was stored when the text changed.
     */
    private final Handler handler = new Handler() {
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
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            // Drops any pending debounced reload so the explicit search is not followed by a
            // second one.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            // An explicit search always asks the server first.
            getHttpBack(0);
        } else if (vb.text5 == view) {
            // Rebuilds the sort entries each time, checking the entry that owns the current sort
            // code and showing its direction; sort 5, for example, checks entry 2 with ⬆.
            listSelect.clear();
            for (int s = 0; s < moreArray.length; s++) {
                edialog = new Edialog();
                edialog.setId("" + s);
                edialog.setName(moreArray[s]);
                if (sort == 0 && s == 1) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 1 && s == 1) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 2 && s == 0) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 3 && s == 0) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 4 && s == 2) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 5 && s == 2) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 6 && s == 3) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 7 && s == 3) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if (sort == 8 && s == 4) {
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                } else if (sort == 9 && s == 4) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                }
                listSelect.add(edialog);
            }
            // The sort listener reads this same listSelect back, using the entry id as the index.
            dialog_list_tag.dialogInit(listSelect);
        }
    }

    /**
     * 搜索框改变回调
     */
    @Override
    public void searchEditLinisting(String content) {
        // Only a changed keyword schedules a reload. Any pending message 21 is replaced, so typing
        // several characters less than 300 ms apart triggers a single reload after the last one.
        if (!kwStr.equals(content)) {
            kwStr = content;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        } else {
            kwStr = content;
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        // Only delegates to the base class.
        super.handleEventMsg(msg);
    }

    private void setDataToList(ArrayList<Db_User> xsModles) {
        // The set collects user ids without duplicates for the arrears lookup.
        Set<String> set = new HashSet<>();
        ArrayList<Entity_User> usermList = new ArrayList<>();
        for (int s = 0; s < xsModles.size(); s++) {
            Entity_User user = new Entity_User();
            Db_User item = xsModles.get(s);
            set.add("" + item.getUserid());
            // Each row starts with the ⏳ placeholder for business arrears until a lookup replaces
            // it. Past and ending amounts apply the payable + other_yfk - other_ysk formula to the
            // past and current fields.
            user.setDb_user(item);
            //用户欠款
            user.setYwqk("⏳");
            //往期欠款
            user.setWqqm(Utils.getStringByFolat("" + (Double.parseDouble(TextUtil.nullToFloat(item.getMoney_past_payable())) + Double.parseDouble(TextUtil.nullToFloat(item.getMoney_past_other_yfk())) - Double.parseDouble(TextUtil.nullToFloat(item.getMoney_past_other_ysk())))));
            //期末
            user.setQm(Utils.getStringByFolat("" + (Double.parseDouble(TextUtil.nullToFloat(item.getMoney_payable())) + Double.parseDouble(TextUtil.nullToFloat(item.getMoney_other_yfk())) - Double.parseDouble(TextUtil.nullToFloat(item.getMoney_other_ysk())))));
            usermList.add(user);
        }
        // listThem is replaced, not appended; adapterInit merges it into list.
        listThem = usermList;
        // The arrears lookup runs only when there is at least one user id. It is computed locally
        // when the customer table exists and requested from the server otherwise.
        if (kehuflag) {
            String userids = String.join(",", set);
            if (!TextUtil.isEmpty(userids)) {
                setDataByList(userids, usermList);
            }
        } else {
            String userids = String.join(",", set);
            if (!TextUtil.isEmpty(userids)) {
                getKeHuYwqkByUserId(userids, usermList);
            }
        }
    }

    //联网获取用户业务欠款
    private void getKeHuYwqkByUserId(String userids, ArrayList<Entity_User> listu) {
        // Sums money_receivable of the customer table (tableid 3) per userid for this page's
        // users, leaving out rows with nostatistics set; str1 carries the userid.
        String whereStr = "where comid = " + comid + " and " + "userid in (" + userids + ")" + " and nostatistics =0 GROUP BY userid ";
        RequestParams requestParams = new RequestParams();
        requestParams.put("comid", comid);
        requestParams.put("currentuserid", userid);
        requestParams.put("currentusername", username);
        requestParams.put("tableid", "3");
        requestParams.put("dcount", "" + 300);
        requestParams.put("columnStr", "sum(money_receivable) as allmoney1,userid as str1");
        requestParams.put("whereStr", whereStr);
        requestParams.put("mark", mark);
        // maxtc is sent as "0" here, unlike the user-table requests, which send the stored value.
        requestParams.put("maxtc", "0");
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean istrue, List list) {
                if (istrue) {
                    if (list != null) {
                        ArrayList<E_Modle> eModles = (ArrayList<E_Modle>) list;
                        for (int s = 0; s < listu.size(); s++) {
                            Entity_User user = listu.get(s);
                            boolean flag = false;
                            for (int s2 = 0; s2 < eModles.size(); s2++) {
                                E_Modle item = eModles.get(s2);
                                // Matching compares str1 with the row's user id as text. For
                                // example, a result with str1 12 and allmoney1 80 gives user 12
                                // arrears 80, and any user without a result gets 0.
                                if (item.getStr1().equals("" + user.getDb_user().getUserid())) {
                                    flag = true;
                                    user.setYwqk(Utils.getStringByFolat("" + item.getAllmoney1()));
                                    break;
                                }
                            }
                            if (!flag) {
                                user.setYwqk("0");
                            }
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            // Redraws with the whole list so the updated Entity_User objects
                            // already on screen show their new arrears.
                            adapter.setNewData(PatchYfkUser.this.list);
                        });
                    }
                } else {
                    // When the server lookup does not deliver, the local customer table is used
                    // instead.
                    setDataByList(userids, listu);
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    //本地获取用户业务欠款
    private void setDataByList(String userids, ArrayList<Entity_User> listu) {
        // The local variant groups Db_Kehu by ywyid and matches that against the user id, with the
        // same 0 default for users who have no rows.
        String sql = "select sum(money_receivable) as allmoney1,ywyid as str1 from Db_Kehu where ywyid in (" + userids + ") and nostatistics =0 GROUP BY ywyid ";
        SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql);
        List<E_Modle> modles = db_xsOrderDao.getXsOrderModleBySql(sqLiteQuery);
        for (int s = 0; s < listu.size(); s++) {
            Entity_User user = listu.get(s);
            boolean flag = false;
            for (int s2 = 0; s2 < modles.size(); s2++) {
                E_Modle item = modles.get(s2);
                if (item.getStr1().equals("" + user.getDb_user().getUserid())) {
                    flag = true;
                    user.setYwqk(Utils.getStringByFolat("" + item.getAllmoney1()));
                    break;
                }
            }
            if (!flag) {
                user.setYwqk("0");
            }
        }
        // When reached directly from setDataToList, this runs synchronously and posts its redraw
        // before that page's adapterInit. Because the rows are shared objects, the arrears still
        // show once adapterInit applies the page.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            adapter.setNewData(PatchYfkUser.this.list);
        });
    }


    //是否冲抵欠款
    private void showDialog(String title) {
        // Ok opens the offset amount popup; cancel goes straight to the payment screen with
        // request code 101.
        Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(mContext, title);
        dialog_tiaoCenter.setOkstr("冲抵欠款");
        dialog_tiaoCenter.setCancelstr("发起支付");
        dialog_tiaoCenter.dialog();
        dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override
            public void ok() {
                Db_User user =list.get(currentPos).getDb_user();
                double money_payable = Double.parseDouble(TextUtil.nullToFloat(user.getMoney_payable())) + Double.parseDouble(TextUtil.nullToFloat(user.getMoney_other_yfk())) - Double.parseDouble(TextUtil.nullToFloat(user.getMoney_other_ysk()));
                double money_paying= Double.parseDouble(TextUtil.nullToFloat(user.getMoney_paying()));
                double ywqk = Double.parseDouble(TextUtil.nullToFloat(list.get(currentPos).getYwqk()));
                // The suggested offset is the smaller of what is still owed and the arrears. Owed
                // 200 with arrears 50 suggests 50; owed 200 with arrears 500 suggests 200.
                if(money_payable-money_paying>ywqk){
                    showopop(Utils.getStringByFolat("" + ywqk));
                }else{
                    showopop(Utils.getStringByFolat("" + (money_payable-money_paying)));
                }

            }

            @Override
            public void cancel() {
                Entity_User entity_user = list.get(currentPos);
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityZhiFuType.class);
                intent.putExtra("src", "zfuser");
                intent.putExtra("data", entity_user);
                startActivityForResult(intent, 101);
            }
        });
    }

    //冲抵欠款
    private void showopop(String title) {
        // title is the suggested amount from showDialog, shown as the popup's value.
        DialogPop bookDialog = new DialogPop(mContext,  title, "", 2, "冲抵业务欠款", "元");
        bookDialog.showLayoutFragActivity();
        bookDialog.setOnDialogFragmentClick(money -> {
            Utils.toggleInput(mContext);
            bookDialog.dismiss();
            // Empty or zero amounts are rejected with a message and nothing is sent.
            if (TextUtil.isEmpty(money) || Float.parseFloat(money) == 0) {
                DialogFactory.showDialog(mContext, "冲抵欠款不能为空且不等于0");
                return;
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
            saveCheckChongDi(money);
        });
    }

    //保存欠款冲抵
    private void saveCheckChongDi(String money) {
        // Posts the amount for the current row's user. The reply data is a JSON object mapping
        // user id strings to amounts.
        Db_User user = list.get(currentPos).getDb_user();
        RequestParams apiParams = new RequestParams();
        apiParams.put("comid", comid);
        apiParams.put("userid", "" + user.getUserid());
        apiParams.put("money", money);
        RequestCenter.requestRecommand(HttpConstants.USERQIMOOFFSETCUSTOMERQIMO, apiParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                String state = entity_response.getState();
                if (state.equals("true")) {
                    String jsondata = (String) entity_response.getData();
                    try {
                        Gson gson = new Gson();
                        HashMap map = gson.fromJson(jsondata, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                        List<Db_User> userList = new ArrayList<>();
                        userList.clear();
                        // Each mapped user found locally has money_payable passed through
                        // Utils.sub with its amount and is saved back through insertUser. The
                        // current row's displayed ending (qm) gets the same treatment when its id
                        // is a key.
                        for (Object key: map.keySet()) {
                            String fileKey = key.toString();
                            Db_User user = db_xsOrderDao.findUserById(fileKey);
                            if(user!=null){
                                user.setMoney_payable(Utils.sub(user.getMoney_payable(),(String)map.get(key)));
                                userList.add(user);
                            }
                            if (list.get(currentPos).getDb_user().getUserid().toString().equals(fileKey)) {
                                String qm = list.get(currentPos).getQm();
                                list.get(currentPos).setQm(Utils.sub(qm,(String)map.get(key)));
                            }
                        }
                        if (userList.size() != 0) {
                            db_xsOrderDao.insertUser(userList);
                        }
                        // The list is redrawn in place, without a reload.
                        adapter.setNewData(list);
                        DialogFactory.dialogDismiss(mContext,dialog);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    // A state other than "true" shows the server's message.
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    private void getKeHuidsHttpBack() {
        // Asks for the distinct customer ids linked to the current row's user, joined by
        // GROUP_CONCAT into str1, skipping rows with nostatistics or ishide set.
        Db_User user=list.get(currentPos).getDb_user();
        String whereStr = "where comid = " + comid + "  and userid in (" + user.getUserid()+ ") and nostatistics = 0 and ishide = 0";
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "" + 300);
        requestParams.put("tableid", "3");
        requestParams.put("maxtc", maxtc);
        requestParams.put("columnStr", "GROUP_CONCAT(DISTINCT id) as str1");
        requestParams.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean istrue, List list) {
                if (istrue) {
                    if (list != null) {
                        ArrayList<E_Modle> eModles = (ArrayList<E_Modle>) list;
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            // With no result row the loader closes and no screen opens.
                            if(eModles.size()!=0){
                                String ids = eModles.get(0).getStr1();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("src", "kjysbykehu");
                                map.put("title", user.getUsername());
                                // ids is the comma-joined id string from str1, passed unchanged to
                                // the target screen.
                                map.put("ids", ids);
                                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class,map);
                            }
                        });
                    }
                } else {
                    //加载本地数据库
                    String sql="select GROUP_CONCAT(DISTINCT customerid) as str1 from Db_Kehu where ywyid = "+user.getUserid()+" and nostatistics = 0 and ishide = 0";
                    // The local path concatenates customerid from Db_Kehu rows whose ywyid is this
                    // user and opens the screen with that string.
                    String id=db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql)).getStr1();
                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("src", "kjysbykehu");
                        map.put("title", user.getUsername());
                        map.put("ids", id);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class,map);
                    });
                }
            }

            @Override
            public void ErroResult(String erromsg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erromsg) {
                showFalseView(erromsg, dialog);
            }
        });
    }

    /**
     * Nothing happens here; loading starts in initData.
     */
    @Override
    public void lazyLoadData() {

    }

    /**
     * Static, so it sees only the Entity_User rows it is given, not the fragment's fields.
     */
    private static class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_yfkuser, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Entity_User entity_user) {
            Db_User user = entity_user.getDb_user();
            // The round avatar is always shown and the plain image always hidden.
            GlideUtil.loadRoundImage(mContext, user.getHeadimg(), baseViewHolder.getView(R.id.head));
            baseViewHolder.setGone(R.id.head, true);
            baseViewHolder.setGone(R.id.img, false);
            baseViewHolder.setText(R.id.text1, user.getUsername());
            baseViewHolder.setText(R.id.text2, user.getMobile());
            baseViewHolder.setText(R.id.text3, "");
            baseViewHolder.setText(R.id.text4, "期末:" + entity_user.getQm() + "元");
            baseViewHolder.setText(R.id.text5, "月均销售:" + Utils.getStringByFolat(user.getMoney_yuejun_android()) + "元");
            baseViewHolder.setText(R.id.text6, "往期:" + entity_user.getWqqm() + "元");
            // While arrears are pending, the placeholder is shown as is; once known, the value
            // shown is the arrears combined with money_other_ysk through Utils.add.
            if(entity_user.getYwqk().equals("⏳")){
                baseViewHolder.setText(R.id.text7, "业务欠款:" + entity_user.getYwqk() + "元");
            }else {
                baseViewHolder.setText(R.id.text7, "业务欠款:" + Utils.add(entity_user.getYwqk(), user.getMoney_other_ysk()) + "元");
            }
            baseViewHolder.setText(R.id.text8, "付款中:" + Utils.getStringByFolat(user.getMoney_paying_kj()) + "元");
        }
    }

    /**
     * 返回事件回调（跳转界面后回调）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Payment screens started with request code 101 report back here, but the result is only
        // passed to the base class and the rows are not reloaded.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
