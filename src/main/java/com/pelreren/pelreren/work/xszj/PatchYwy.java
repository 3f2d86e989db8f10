/*
 * Lists salespeople ranked by their summed order amount (allmoney) between startdate and enddate,
 * fifteen rows per page, with a total-sales line above the list. Rows come either from the local
 * Db_XsOrder table through db_xsOrderDao or from server table 7 through GetWhereByData. loadType
 * records which source fed the last page so that load-more keeps using it, and a remote answer
 * with a false state falls back to the local query. Each page goes through setDataToList, which
 * builds fresh rows in listThem and fills name, avatar, mobile and an estimated monthly online-day
 * count from Db_User records, locally first and then from server table 2 when needed. adapterInit
 * then appends listThem to list, which backs the adapter. Searching is debounced and queries local
 * data only; tapping a row or choosing the long-press "销售同比" option opens another screen for that
 * salesperson's id.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.fileIndex.ActivityOrderByFb;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchYwy extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting {

    private String enddate;
    private String src, ids;
    private String startdate;
    /**
     * xstypeStr is appended to local SQL and xstypeStr2 to the server whereStr; getBundleData sets
     * both from mtype or src.
     */
    private String xstypeStr = "";
    private String xstypeStr2 = "";
    private Dialog dialog;
    private String currentMonth;
    private String areaid, customerids, kwStr = "", mtype, ftype;//mtype是否业务员
    /**
     * Both are sent as "maxtc" with server requests, maxtc2 for the user table (2) and maxtc for
     * the order table (7); getBundleData fills them from the local update-time records.
     */
    private String maxtc2 = "0", maxtc = "";
    /**
     * currentPage is the page being loaded, currentPos the row last long-pressed, and nextPage the
     * page that onLoads requests next.
     */
    private int currentPage, currentPos, nextPage;

    private Adapter adapter;
    private Edialog edialog;
    private Dialog_List dialog_list;
    /**
     * Holds only the rows of the page just fetched; setDataToList refills it and adapterInit
     * copies it into list.
     */
    private ArrayList<E_Modle> listThem = new ArrayList<>();
    /**
     * Backs the adapter and accumulates every loaded page; it is cleared only when page 0 is
     * shown.
     */
    private ArrayList<E_Modle> list = new ArrayList<>();

    private int loadType = 0;//0查本地，1查远程
    private boolean yhflag = false;//true读本地，false 读取远程
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    @Override
    public void initView() {
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        vb.recy.setAdapter(adapter);
        // The adapter must exist before setingAdapter receives it, so it is created first.
        setingAdapter(adapter, 3, vb.recy);
    }

    @Override
    public void initClick() {
        //监听edit的变化
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        // Runs after onLongItems has stored currentPos, so the row opened in ActivityYwyXlTb is
        // the one that was long-pressed; str1 (the salesperson id) goes out as "ysyid" and str2 as
        // "title".
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String title, String id) {
                if (id.equals("销售同比")) {
                    E_Modle modle = list.get(currentPos);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityYwyXlTb.class);
                    intent.putExtra("ysyid", modle.getStr1());
                    intent.putExtra("title", modle.getStr2());
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void initData() {
        getBundleData();
    }


    /**
     * Reads the arguments, with any missing or empty value turned into "". It then derives the SQL
     * filters, shows the loading dialog and starts the first load on a background thread.
     */
    private void getBundleData() {
        Bundle bl = getArguments();
        if (bl != null) {
            ids = bl.getString("ids");
            src = checkTxt(bl.getString("src")) ? "" : bl.getString("src");//来源
            mtype = checkTxt(bl.getString("mtype")) ? "" : bl.getString("mtype");//是业务员则为qzywy,不是业务员则为xsjl
            ftype = checkTxt(bl.getString("ftype")) ? "" : bl.getString("ftype");
            startdate = checkTxt(bl.getString("startdate")) ? "" : bl.getString("startdate");
            enddate = checkTxt(bl.getString("enddate")) ? "" : bl.getString("enddate");
            currentMonth = checkTxt(bl.getString("currentMonth")) ? "" : bl.getString("currentMonth");
        }
        // The two filters are opposite flags on different columns: "xsjl" asks for isywy = '0'
        // locally but ywytype = '1' on the server, and "qzywy" asks for the reverse.
        if (mtype.equals("xsjl")) {
            xstypeStr = " and isywy = '0' ";//销售记录报表限制
            xstypeStr2 = " and ywytype = '1' ";//服务器限制
        } else if (mtype.equals("qzywy")) {
            xstypeStr = " and isywy = '1' ";
            xstypeStr2 = " and ywytype = '0' ";
        }
        // Applied after the mtype branch, so the department filter replaces any mtype filter, for
        // both the local and the server query.
        if (src.equals("bmckyxl")) {//部门从业销量
            xstypeStr = " and dept_id = " + ids;//部门中的业务员入口
            xstypeStr2 = " and dept_id = " + ids;
        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi benDi = db_xsOrderDao.findMcTime(7);
            // A passing check on the table-7 record means the local order table is used (loadType
            // 0); otherwise the first page is requested from the server.
            boolean flag = Utils.checkBenDiBiao(benDi);
            if (benDi != null) {
                if (!TextUtil.isEmpty(benDi.getUptimetc())) maxtc = benDi.getUptimetc();
            }
            if (flag) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }

            //-------------查询是否更新过-----------begin-
            Db_BenDi benDi2 = db_xsOrderDao.findMcTime(2);
            yhflag = Utils.checkBenDiBiao(benDi2);
            if (benDi2 != null) {
                if (!TextUtil.isEmpty(benDi2.getUptimetc())) maxtc2 = benDi2.getUptimetc();
            }
            //-------------查询是否更新过-----------end-
        });
    }

    /**
     * Builds a grouped server query on table 7 and hands the parsed rows to setDataToList. A
     * state-false reply falls back to getDataByBase for the same page.
     */
    private void getHttpBack(int loadpage) {
        currentPage = loadpage;
        String whereStr = "where comid = " + comid + " and senddate > '0000-00-00 00:00:00'";
        if (!checkTxt(areaid)) whereStr += (" and area = " + areaid);
        // Single quotes in the keyword are doubled so the LIKE literal stays closed; for example,
        // O'Neil becomes O''Neil.
        String whereAppendStr = TextUtil.isEmpty(kwStr) ? "" : " and ywyname like '%" + kwStr.replace("'", "''") + "%'";//搜索
        String whereStr2 = " and senddate between '" + startdate + "' and '" + enddate + "' " + whereAppendStr + xstypeStr2;
        // The page turns into an offset of 15 rows: page 2 gives "limit 30,15", that is rows 31 to
        // 45 of the ranking.
        whereStr += (whereStr2 + " Group By userid order by allmoney1 desc limit " + (currentPage * 15) + ",15");
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("whereStr", whereStr);
        params.put("columnStr", "sum(allmoney) as allmoney1,userid as str1,ywyname as str2");
        params.put("maxtc", maxtc);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                if (state) {
                    if (list != null) {
                        ArrayList<E_Modle> list1 = (ArrayList<E_Modle>) list;
                        setDataToList(list1);
                        loadType = 1;
                        //加载总销售额
                        if (currentPage == 0) {
                            if (checkTxt(kwStr)) {
                                getallCountMoney();
                            }
                        }
                        // setDataToList has already filled listThem, so adapterInit on the UI
                        // thread can append it.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit(currentPage);
                            }
                        });
                    }
                } else {
                    // Switching loadType to 0 also makes later load-more pages read the local
                    // table.
                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String content) {
                showFalseView(content, dialog);
            }
        });
    }

    /**
     * Runs the local version of the ranking synchronously on the calling thread; every call site
     * shown here reaches it from a background thread or a server callback.
     */
    private void getDataByBase(int loadpage) {
        currentPage = loadpage;
        String keyword = kwStr;
        String sqlStr = "select sum(allmoney) as allmoney1,ywyid as str1, yname as str2 from Db_XsOrder where comid = \'" + comid + "\' " + xstypeStr;
        if (!checkTxt(areaid)) sqlStr += (" and area = " + areaid);
        // The keyword is bound as the only "?" argument with % on both sides, so "li" matches any
        // yname containing li.
        sqlStr = TextUtil.isEmpty(keyword) ? sqlStr : (sqlStr + " and yname like ?");//搜索
        // Group By ywyid gives one row per salesperson, ordered by summed amount, with the same
        // 15-row paging as the server query.
        String sqlStr2 = sqlStr + " and senddate >= '0000-00-00 00:00:00' and senddate between '" + startdate + "' and '" + enddate + "' Group By ywyid order by allmoney1 desc limit " + (currentPage * 15) + ",15";
        SimpleSQLiteQuery query = TextUtil.isEmpty(keyword) ? new SimpleSQLiteQuery(sqlStr2)
                : new SimpleSQLiteQuery(sqlStr2, new Object[]{"%" + keyword + "%"});
        ArrayList<E_Modle> list1 = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        setDataToList(list1);
        // The total is recounted locally only for page 0, and in this path the keyword does not
        // prevent it.
        if (currentPage == 0) getCounJbByData();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
                adapterInit(currentPage);
            }
        });
    }

    /**
     * Each row keeps only str1 (id) and allmoney1 from the query; the name in str2 is always taken
     * from Db_User, so a user without a record shows no name until getUserById fills it.
     */
    private void setDataToList(ArrayList<E_Modle> list1) {
        listThem.clear();
        Set<String> set = new HashSet<>();
        ArrayList<E_Modle> lists = new ArrayList<>();//备份
        lists.clear();
        // On an empty result listThem stays cleared, and adapterInit then shows the empty view or
        // ends load-more.
        if (list1 == null || list1.size() == 0) return;
        String userids = "";//远程id
        boolean flag = false;
        for (int i = 0; i < list1.size(); i++) {
            E_Modle modle = list1.get(i);
            E_Modle modleByString = new E_Modle();
            //设置name值和pic
            modleByString.setStr1(modle.getStr1());
            modleByString.setAllmoney1(modle.getAllmoney1());
            Db_User db_user = db_xsOrderDao.findUserById(modle.getStr1());
            if (db_user != null) {
                set.add(modle.getStr1());
                modleByString.setStr2(db_user.getUsername());
                modleByString.setStr3(db_user.getHeadimg());
                modleByString.setStr4(db_user.getMobile());
                modleByString.setStr5("未登录");
                //-------------------计算月在线天数-------------begin-
                if (db_user.getActive_date() != null && db_user.getActive_date().length() > 0) {
                    // active_date is split at the first space to keep its date part before the day
                    // count is taken up to today.
                    String currentdate = db_user.getActive_date().split(" ")[0];
                    long days = DateUtil.getIntervalDays(currentdate, DateUtil.getCurrentDate());
                    // The month's active_days are scaled by how much of a 30-day window remains
                    // since last activity: 20 active days with last activity 6 days ago gives (24
                    // / 30.0) * 20 = 16, while anything older than 30 days goes negative and is
                    // clamped to 0.
                    double days1 = db_user.getActive_days().equals("0") ? 0 : (((30 - days) / 30.0) * Integer.parseInt(db_user.getActive_days()));
                    if (days1 < 0) days1 = 0;
                    String contentInfo = "月在线:";
                    modleByString.setStr5(contentInfo + Utils.getPoint2Num("" + Utils.downBigDecimal(days1, 0)) + "天");
                }
                //-------------------计算月在线天数-------------end-
            } else {
                // Every id, found or not, goes into set, so a later remote lookup covers the whole
                // page and not only the missing users.
                set.add(modle.getStr1());
                userids += modle.getStr1() + ",";
                modleByString.setStr5("未登录");
                flag = true;
            }
            lists.add(modleByString);
            listThem.add(modleByString);
        }
        //远程查更新的用户信息
        if (flag || !yhflag) {
            // The comma list built in the loop is replaced by the joined set, which also drops
            // duplicate ids.
            userids = String.join(",", set);
            if (!TextUtil.isEmpty(userids)) getUserById(userids, lists);
        }

    }

    /**
     * listModle holds the same E_Modle objects as listThem, and adapterInit puts them into list,
     * so editing them here changes the rows on screen once the adapter is refreshed.
     */
    private void getUserById(String userids, ArrayList<E_Modle> listModle) {
        String whereStr = "where companyid = '" + comid + "' and id in (" + userids + ") limit 15";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("maxtc", maxtc2);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                if (state) {
                    if (list == null) return;
                    List<Db_User> list1 = list;
                    if (list1 == null) return;
                    setUserToData(list1, listModle);
                } else {
                    // On a false state the same ids are looked up in the local user table instead.
                    String[] strs = TextUtil.strToArray(userids, ",");
                    List<String> list2 = Arrays.asList(strs);
                    List<Db_User> list1 = db_xsOrderDao.findUserByIds(list2);
                    setUserToData(list1, listModle);
                }
            }

            // Matches users to rows by comparing str1 with the user id as a string; each user is
            // checked against every row, so duplicates would all be updated.
            private void setUserToData(List<Db_User> list1, ArrayList<E_Modle> listModles) {
                for (int i = 0; i < list1.size(); i++) {
                    Db_User db_user = list1.get(i);
                    for (int j = 0; j < listModles.size(); j++) {
                        E_Modle modle = listModles.get(j);
                        if (modle.getStr1().equals(db_user.getUserid().toString())) {
                            modle.setStr2(db_user.getUsername());
                            modle.setStr3(db_user.getHeadimg());
                            modle.setStr4(db_user.getMobile());
                            modle.setStr5("未登录");
                            //-------------------计算月在线天数-------------begin-
                            if (db_user.getActive_date() != null && db_user.getActive_date().length() > 0) {
                                String currentdate = db_user.getActive_date().split(" ")[0];
                                long days = DateUtil.getIntervalDays(currentdate, DateUtil.getCurrentDate());
                                double days1 = db_user.getActive_days().equals("0") ? 0 : (((30 - days) / 30.0) * Integer.parseInt(db_user.getActive_days()));
                                if (days1 < 0) days1 = 0;
                                String contentInfo = "月在线:";
                                modle.setStr5(contentInfo + Utils.getPoint2Num("" + Utils.downBigDecimal(days1, 0)) + "天");
                            }
                            //-------------------计算月在线天数-------------end-
                        }
                    }
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-submitting list redraws the rows whose shared objects were just
                        // edited.
                        adapter.setNewData(list);
                    }
                });
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String content) {
                showFalseView(content, dialog);
            }
        });
    }

    /**
     * Page 0 replaces the shown rows and later pages append. A page with fewer than 15 rows ends
     * load-more: for example, 15 rows then 7 gives loadMoreComplete and then loadMoreEnd.
     */
    private void adapterInit(int currentPage) {
        if (currentPage == 0) list.clear();
        if (listThem.size() != 0) list.addAll(listThem);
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
        // nextPage is read by onLoads; after page 0 it is 1.
        nextPage = currentPage + 1;
    }


    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0, whatever source loaded the last page.
        getHttpBack(0);
    }


    //---------------------------------------------------搜索---------------------

    public void getSearchHttp() {
        // Toggles the search bar. Closing it clears the keyword and the text field and reloads
        // page 0 from the server with a new loading dialog.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称等");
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
    public void searchEditLinisting(String text) {
        // Only a changed text schedules a search, and any pending one is cancelled first. Typing
        // "abc" within 300 ms per key therefore runs one search, for "abc".
        if (!kwStr.equals(text)) {
            kwStr = text;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        } else {
            kwStr = text;
        }
    }

    /**
     * Message 21 runs the keyword search on a background thread against the local table and sets
     * loadType to 0, so load-more after a search also stays local.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 21://搜索
                    AppThreadManager.get().start(() -> {
                        loadType = 0;
                        getDataByBase(0);
                    });
                    break;
            }
        }
    };

    //-----------------------------------加载数据-------------------------

    @Override
    public void lazyLoadData() {
        // initData's getBundleData has already shown the loading dialog and started the load.
        if (dialog == null) getBundleData();
    }

    @Override
    public void onItems(int currentPos) {
        HashMap<String, String> mapBundles = new HashMap<>();
        // Both branches send the same bundle and differ only in the host activity cast used to
        // read posFragment; the dates are reduced by DateUtil.getYmByDateTime and the row's id is
        // passed as "ids".
        if (!TextUtil.isEmpty(src) && src.equals("bmckyxl")) {
            ActivityOrderByFb activity = (ActivityOrderByFb) getActivity();
            String posFragment = activity.getPosFragment();
            String startTime = DateUtil.getYmByDateTime(startdate);
            String endtime = DateUtil.getYmByDateTime(enddate);
            mapBundles.put("src", "kehubyywyorder");
            mapBundles.put("pos", posFragment);
            mapBundles.put("startdate", startTime);
            mapBundles.put("enddate", endtime);
            mapBundles.put("ids", list.get(currentPos).getStr1());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, mapBundles);
        } else {
            ActivityTimeByXszj activity = (ActivityTimeByXszj) getActivity();
            String posFragment = activity.getPosFragment();
            String startTime = DateUtil.getYmByDateTime(startdate);
            String endtime = DateUtil.getYmByDateTime(enddate);
            mapBundles.put("src", "kehubyywyorder");
            mapBundles.put("pos", posFragment);
            mapBundles.put("startdate", startTime);
            mapBundles.put("enddate", endtime);
            mapBundles.put("ids", list.get(currentPos).getStr1());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, mapBundles);
        }
    }

    @Override
    public void onItemChilds(int currentPos, View view) {

    }

    /**
     * Saves the position for the Dialog_List callback and offers a single "销售同比" entry.
     */
    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
        listSelect.clear();
        edialog = new Edialog();
        edialog.setName("销售同比");
        listSelect.add(edialog);
        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void onLoads() {
        // Loads off the UI thread, continuing with whichever source produced the previous page.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                if (loadType == 0) getDataByBase(nextPage);
                else getHttpBack(nextPage);
            }
        });
    }

    //--------------------------------------外部操作---------------

    public void setNewTime(String startdate, String enddate) {
        // Replaces the date range and reloads from page 0 on the server; any keyword in kwStr is
        // kept in that request.
        this.startdate = startdate;
        this.enddate = enddate;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Asks server table 7 for the distinct salesperson count and summed amount under the same
     * filters, without keyword or paging. A false state recomputes the total locally.
     */
    public void getallCountMoney() {
        String whereStr = "where comid = " + comid + " and senddate >= '000-00-00 00:00:00' " + xstypeStr2;
        if (!checkTxt(areaid)) whereStr += (" and area = " + areaid);
        whereStr += (" and senddate between '" + startdate + "' and '" + enddate + "' ");
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("whereStr", whereStr);
        params.put("columnStr", "count(DISTINCT userid) as count1,sum(allmoney) as allmoney1");
        params.put("maxtc", maxtc);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List list) {
                if (state) {
                    if (list != null) {
                        ArrayList<E_Modle> list1 = (ArrayList<E_Modle>) list;
                        setCountJb(list1);
                    }
                } else {
                    getCounJbByData();
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String content) {
                showFalseView(content, dialog);
            }
        });
    }

    private void getCounJbByData() {
        String condition = " and senddate != '' and senddate between '" + startdate + "' and '" + enddate + "' " + xstypeStr;
        if (!checkTxt(areaid)) condition += (" and area = " + areaid);
        // The +0 makes SQLite treat allmoney as a number before summing; the query uses the local
        // filter xstypeStr.
        String sql = "select  count(DISTINCT ywyid ) as count1,sum(allmoney+0) as allmoney1 " + " from Db_XsOrder where comid = \'" + comid + "\'" + condition;
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        ArrayList<E_Modle> list1 = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        setCountJb(list1);
    }

    /**
     * Only the first result row is used; an empty or null result hides the total line.
     */
    private void setCountJb(ArrayList<E_Modle> list1) {
        if (list1 != null && list1.size() != 0) {
            setTextToData(list1.get(0));
        } else {
            setTextToData(null);
        }
    }

    /**
     * Returns true when the text is empty, so callers use "checkTxt(x) ? "" : x" to turn a missing
     * value into "".
     */
    private boolean checkTxt(String areaid) {
        return TextUtil.isEmpty(areaid);
    }

    private void setTextToData(E_Modle modle) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only allmoney1 is shown; count1 from the total queries is not displayed here.
                if (modle != null) {
                    vb.text1.setText("总销量:" + Utils.getStringByFolat("" + modle.getAllmoney1()) + "元");
                    vb.text1.setVisibility(View.VISIBLE);
                } else {
                    vb.text1.setVisibility(View.GONE);
                }
            }
        });
    }

    //------------------------------------------adapter--------------------
    private class Adapter extends BaseQuickAdapter<E_Modle, BaseViewHolder> {

        public Adapter(@Nullable List<E_Modle> data) {
            super(R.layout.adapter_twomore, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, E_Modle item) {
            // Name, mobile and the online-day text fill the three text views, with "未登陆" as the
            // fallback text when str5 is empty.
            helper.setText(R.id.text1, item.getStr2())
                    .setGone(R.id.head, false)
                    .setText(R.id.text2, item.getStr4())
                    .setText(R.id.text4, TextUtil.isEmpty(item.getStr5()) ? "未登陆" : item.getStr5())
                    .setText(R.id.text3, "销量:" + Utils.getStringByFolat("" + item.getAllmoney1()) + "元");
            // Loads the avatar URL from str3 as a circle, using img_head when loading fails.
            Glide.with(mContext).load(item.getStr3()).error(R.mipmap.img_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.img));
        }
    }
}
