/*
 * Shows a paged list of sales staff (Db_User rows) with each person's market regions and
 * outstanding balance, and lets the user sort, search and edit them. initData picks the source: a
 * local DAO query when the local table check passes, otherwise a remote where-query that falls
 * back to the local query when it reports no network. Every page goes through setDataToList, which
 * wraps users as Entity_User, builds region text from Db_City and fills arrears locally or through
 * one batched remote query. After that, adapterInit merges the page into the adapter list. The
 * fields currentPage, nextPage, loadType, kwStr and sort are shared by all these paths, and every
 * reload resets to page 0.
 */
package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.fileIndex.ActivityUserAdd;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment on the shared recycler base with a view binding. It handles its own button clicks and
 * receives search-text callbacks from SearchTextWacher.
 */
public class PatchXsjlInfo extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {

    /**
     * Holds only the most recently loaded page. setDataToList clears it and refills it on every
     * load.
     */
    private List<Entity_User> listThem = new ArrayList<>();
    /**
     * Backing list handed to the adapter constructor, so it is the same instance the adapter
     * shows. adapterInit clears it on page 0 and appends each later page to it.
     */
    private List<Entity_User> list = new ArrayList<>();
    private Adapter adapter;

    /**
     * Page currently being loaded. adapterInit reads it to decide whether to clear the list, and
     * sets nextPage to currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Row index of the last long-press, used when the edit action is chosen in the dialog.
     */
    private int currentPos = 0;
    private int nextPage = 0;
    /**
     * Tells the shared dialog listener which menu is open: 0 is the sort options, 1 is the
     * long-press action list.
     */
    private int dialogtype = 0;

    private Dialog dialog;
    private Edialog edialog;

    //加载类型0本地 1网络
    private int loadType = 0;
    /**
     * Last local user query built by getDataByBase.
     */
    private SimpleSQLiteQuery query;

    /**
     * Sent as a parameter with every remote request. initData copies it from the local Db_BenDi
     * record of type 2, falling back to "0" when that record's value is empty.
     */
    private String maxtc = "0";

    /**
     * Sort option labels. The index of each label is the base sort code used in checkOutDate:
     * index 0–4 sorts one way, and index + 10 sorts the opposite way.
     */
    private String[] moreArray = {"按月均销售排序", "按业务欠款排序", "按开新客户排序", "按推新产品排序", "按上次销售排序"};

    private Dialog_List_Tag dialog_list_tag = null;
    /**
     * Sort options shown by the 排序 button. Each entry's context is "1" for ↓ and "2" for ↑.
     */
    private ArrayList<Edialog> listSelect2 = new ArrayList<>();
    /**
     * Action list shown on long-press. It is rebuilt on each press with the single 编辑资料 entry.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();


    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        // The adapter is the one bound to list, so any change to list followed by setNewData
        // re-renders the rows.
        setingAdapter(adapter, 5, vb.recy);

        vb.recy.setAdapter(adapter);

        vb.layout1.setVisibility(View.VISIBLE);
        // Placeholder total. adapterInit or getCount_Jb replaces it with the real count once a
        // first unfiltered page has loaded.
        vb.text2.setText("共:⏳个销售经理");
        vb.text5.setText("排序");
        vb.text5.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRefreshs() {
        // Pull-to-refresh always starts at page 0 on the remote path, whatever loadType is. A
        // no-network result then falls back to the local query inside getHttpBack.
        getHttpBack(0);

    }

    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void onItems(int position) {
        // position indexes list directly because list is the adapter's data.
        Entity_User entity = list.get(position);

        HashMap<String, Object> map = new HashMap<>();
        map.put("data", entity);
        // The whole Entity_User is passed to the next screen under the key "data".
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuByType.class, map);
    }

    @Override
    public void onLongItems(int pos) {
        // Remembers the row and switches the shared dialog into action mode, so its itemClick
        // takes the edit branch.
        currentPos = pos;
        dialogtype = 1;
        listSelect.clear();
        edialog = new Edialog();
        edialog.setName("编辑资料");

        listSelect.add(edialog);

        dialog_list_tag.dialogInit(listSelect);
    }

    @Override
    public void onLoads() {
        // Runs on a worker thread because the local path runs DAO queries synchronously. nextPage
        // was set by adapterInit when the previous page finished.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                if (loadType == 0) {
                    getDataByBase(nextPage);

                } else {
                    getHttpBack(nextPage);

                }
            }
        });
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text5, this);

        RxView.clicks(vb.searchview.search, this);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));

        // The dialog is created here, so initClick must run before onClick or onLongItems call
        // dialogInit on it.
        dialog_list_tag = new Dialog_List_Tag(getContext());
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String pos, String s) {
                // Sort mode. Tapping the option that is already checked flips its direction ("1"/↓
                // ↔ "2"/↑). Tapping a different option unchecks every entry and checks the tapped
                // one as "1"/↓. Example: option 1 checked with "1" is tapped again, becomes "2",
                // and checkOutDate then sets sort "11".
                if (dialogtype == 0) {
                    // pos arrives as a string and is parsed as an index into listSelect2, whose
                    // entries follow moreArray order.
                    int current = Integer.parseInt(pos);
                    if (listSelect2.get(current).getCheck()) {
                        if (listSelect2.get(current).getContext().equals("1")) {
                            listSelect2.get(current).setQdflag("↑");
                            listSelect2.get(current).setContext("2");
                        } else {
                            listSelect2.get(current).setQdflag("↓");
                            listSelect2.get(current).setContext("1");
                        }
                    } else {
                        for (int i = 0; i < listSelect2.size(); i++) {
                            listSelect2.get(i).setCheck(false);
                        }
                        listSelect2.get(current).setCheck(true);
                        listSelect2.get(current).setQdflag("↓");
                        listSelect2.get(current).setContext("1");
                    }
                    checkOutDate(current);
                } else {
                    // Opens the edit screen with request code 101. The row position travels as a
                    // string so onActivityResult can find the row to update.
                    if (s.equals("编辑资料")) {
                        Entity_User entity = list.get(currentPos);
                        Db_User user = entity.getDb_user();
                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivityUserAdd.class);
                        intent.putExtra("src", "bianji");
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("userid", user.getUserid() + "");
                        startActivityForResult(intent, 101);
                    }
                }
            }

            // Maps the option index and direction to a sort code: direction "1" gives the index
            // (0–4), any other direction gives index + 10. For example, 按开新客户排序 with "2" gives
            // "12". It then shows a loading dialog and reloads page 0 through the remote path.
            private void checkOutDate(int position) {
                String s = moreArray[position];
                if (s.equals("按月均销售排序")) {
                    if (listSelect2.get(position).getContext().equals("1")) {
                        sort = "0";
                    } else {
                        sort = "10";
                    }
                } else if (s.equals("按业务欠款排序")) {
                    if (listSelect2.get(position).getContext().equals("1")) {
                        sort = "1";
                    } else {
                        sort = "11";
                    }
                } else if (s.equals("按开新客户排序")) {
                    if (listSelect2.get(position).getContext().equals("1")) {
                        sort = "2";
                    } else {
                        sort = "12";
                    }
                } else if (s.equals("按推新产品排序")) {
                    if (listSelect2.get(position).getContext().equals("1")) {
                        sort = "3";
                    } else {
                        sort = "13";
                    }
                } else if (s.equals("按上次销售排序")) {
                    if (listSelect2.get(position).getContext().equals("1")) {
                        sort = "4";
                    } else {
                        sort = "14";
                    }
                }
                // Replaces the shared dialog field. The callbacks of getHttpBack dismiss whichever
                // dialog it currently holds.
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                getHttpBack(0);
            }
        });
    }


    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // src selects the staff filter. Only "1" and "2" produce a local query in getYwysql
            // and the count queries.
            src = bundle.getString("src");
        }
        // Resets the sort options to the first option, descending, matching the default sort "0".
        setPaiXuDialog();
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {

                Db_BenDi benDi = db_xsOrderDao.findMcTime(2);//2销售业务员列表
                Db_BenDi benDi2 = db_xsOrderDao.findMcTime(3);//3销售客户列表
                // tag decides whether users load locally. tagkehu decides whether setDataToList
                // computes arrears locally or leaves them for getDeptBalance.
                boolean tag = Utils.checkBenDiBiao(benDi);
                tagkehu = Utils.checkBenDiBiao(benDi2);

                // When no Db_BenDi record exists, maxtc keeps its current value ("0" at start).
                if (benDi != null) {
                    String ncounttime = benDi.getUptimetc();
                    if (!TextUtil.isEmpty(ncounttime)) {
                        maxtc = ncounttime;
                    } else {
                        maxtc = "0";
                    }
                }
                if (tag) {
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }

    private String src = "";

    /**
     * Builds one entry per moreArray label, all with ↓ and context "1", and checks only index 0.
     * Rebuilding it with sort "0" keeps the dialog consistent with the query order.
     */
    private void setPaiXuDialog() {
        listSelect2.clear();
        for (int i = 0; i < moreArray.length; i++) {
            edialog = new Edialog();
            edialog.setId("" + i);
            edialog.setName(moreArray[i]);
            if (i == 0) {
                edialog.setCheck(true);
                edialog.setQdflag("↓");
                edialog.setContext("1");
            } else {
                edialog.setCheck(false);
                edialog.setQdflag("↓");
                edialog.setContext("1");
            }

            listSelect2.add(edialog);
        }
    }

    private boolean tagkehu = false;

    /**
     * listThem赋值
     */
    private void setDataToList(ArrayList listThem1) {
        // Runs DAO queries for each user, so callers run it off the UI thread or inside a data
        // callback. The Entity_User objects it creates end up in both listThem and userLists.
        listThem.clear();
        ArrayList<Entity_User> userLists = new ArrayList<>();
        String userIds = "";
        for (int i = 0; i < listThem1.size(); i++) {
            Entity_User entity_user = new Entity_User();
            Db_User user = (Db_User) listThem1.get(i);
            entity_user.setDb_user(user);

            String saleprovince = user.getSaleprovince();
            String saletype = user.getSaletype();
            String salecity = user.getSalecity();
            String salearea = user.getSalearea();

            // saletype "4" means all regions. For "1", the saleprovince ids are looked up by name
            // directly. For "2" and "3", the city or area ids are first mapped to their distinct
            // parentid0 values, and those are then looked up by name. Any other saletype leaves
            // the region text unset.
            if (saletype.equals("4")) {
                entity_user.setAllwldz("市场区域: 全部区域");
            } else if (saletype.equals("1")) {//省
                // GROUP_CONCAT returns one comma-joined string. The region count is the number of
                // comma-separated parts, so "A,B" becomes "市场区域:2个销售区域 A,B".
                String sql = "select GROUP_CONCAT(DISTINCT name) as str1 from Db_City where id in ("+saleprovince+")" ;
                SimpleSQLiteQuery sql1 = new SimpleSQLiteQuery(sql);
                E_Modle modle = db_xsOrderDao.getModleBySql1(sql1);
                String ishide = user.getIshide();//0显示  1隐藏

                if (modle != null && !TextUtil.isEmpty(modle.getStr1())) {
                    // An ishide of "1" shows the names with the 已隐藏 prefix and no count.
                    if (!TextUtil.isEmpty(ishide) && ishide.equals("1")){
                        entity_user.setAllwldz("已隐藏: " + modle.getStr1());
                    }else{
                        entity_user.setAllwldz("市场区域:" + TextUtil.strToArray(modle.getStr1() , ",").length + "个销售区域 " + modle.getStr1());
                    }
                } else {
                    entity_user.setAllwldz("市场区域: 暂无");
                }
            } else if (saletype.equals("2") || saletype.equals("3")) {
                String sql = "";
                if (saletype.equals("2")) {
                    sql = "select GROUP_CONCAT(DISTINCT parentid0) as str1 from Db_City where id in ("+salecity+")" ;
                } else {
                    sql = "select GROUP_CONCAT(DISTINCT parentid0) as str1 from Db_City where id in ("+salearea+")" ;
                }
                SimpleSQLiteQuery sql1 = new SimpleSQLiteQuery(sql);
                E_Modle modle = db_xsOrderDao.getModleBySql1(sql1);

                // Feeds the parent id list from the first query into the name lookup, so the
                // region text shows the parent names.
                String sql22 = "select GROUP_CONCAT(DISTINCT name) as str1 from Db_City where id in ("+modle.getStr1()+")" ;
                SimpleSQLiteQuery sql2 = new SimpleSQLiteQuery(sql22);
                E_Modle modle2 = db_xsOrderDao.getModleBySql1(sql2);
                String ishide = user.getIshide();//0显示  1隐藏

                if (modle2 != null && !TextUtil.isEmpty(modle2.getStr1())) {
                    if (!TextUtil.isEmpty(ishide) && ishide.equals("1")){
                        entity_user.setAllwldz("已隐藏: " + modle2.getStr1());
                    }else{
                        entity_user.setAllwldz("市场区域:" + TextUtil.strToArray(modle2.getStr1() , ",").length + "个销售区域 " + modle2.getStr1());
                    }
                } else {
                    entity_user.setAllwldz("市场区域: 暂无");
                }
            }

            // With local customer data, arrears are summed right away from Db_KeHu receivables for
            // this salesperson and then from their orders in setQianKuanByOrder. Otherwise the row
            // shows ⌛️ and the user id is queued for one batched remote query.
            if (tagkehu) {
                String sql = "select sum(money_receivable) as str1," +
                        "GROUP_CONCAT(DISTINCT customerid) as str2 from Db_KeHu " +
                        "where comid = '" + comid + "' " +
                        "and ywyid = '" + user.getUserid() + "' " +
                        "and nostatistics= '0' ";
                SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                E_Modle modle = db_xsOrderDao.getModleBySql1(query);
                if (modle != null) {
                    setQianKuanByOrder(entity_user, modle);
                } else {
                    entity_user.setQiankuan("0");
                }
            } else {
                entity_user.setQiankuan("⌛️");
                // Builds "id1,id2," style text. The trailing comma is removed before the ids go
                // into the remote "in (...)" clause.
                userIds = userIds + user.getUserid() + ",";
            }

            listThem.add(entity_user);
            // userLists keeps references to this page's objects, so the asynchronous
            // getDeptBalance callback can still update them after listThem is cleared by a later
            // page.
            userLists.add(entity_user);
        }
        // No collected ids means every user on this page already has local arrears, so no remote
        // balance query is sent.
        if (TextUtil.isEmpty(userIds) || !userIds.endsWith(",")) {

        } else {
            getDeptBalance(userIds.substring(0, userIds.length() - 1), userLists);
        }
    }

    /**
     * 加载本地数据库数据
     */
    private void getDataByBase(int page) {
        // The total is recounted only for the first page with no keyword, so search results keep
        // the previous total label.
        if (page == 0) {
            if (TextUtil.isEmpty(kwStr)) {
                String sql = "";
                if (src.equals("1") || src.equals("2")) {
                    sql = "select count(*) as count1 from Db_User where ishide = '0' and role > 0 and ( role = '6' or isywy = '1' ) ";
                }
                SimpleSQLiteQuery sql1 = new SimpleSQLiteQuery(sql);
                List<E_Modle> modle1 = db_xsOrderDao.getXsOrderModleBySql(sql1);
                if (modle1 != null) {
                    // The count query returns one row, and its count1 becomes the total shown in
                    // text2.
                    count_jb = modle1.get(0).getCount1();
                } else {
                    count_jb = "0";
                }
            }
        }
        // Set before the UI post so adapterInit sees which page just loaded.
        currentPage = page;
        // Page size is 15 here, in getHttpBack and in adapterInit's load-more check. All three
        // must change together.
        String sql = getYwysql(comid, src, sort, kwStr, page);
        query = new SimpleSQLiteQuery(sql);
        ArrayList listThem1 = (ArrayList) db_xsOrderDao.getUserBySql(query);
        setDataToList(listThem1);

        // The view and adapter updates are posted to the main thread because this method runs on a
        // worker thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
                adapterInit();
            }
        });
    }


    /**
     * Pages are 15 rows long. pager 2 gives start 30, so the clause ends "limit 30,15".
     */
    private void getHttpBack(int pager) {
        currentPage = pager;
        int start = pager * 15;
        int limit = 15;

        String sql = getPaiXuBySort(sort);
        String whereStr = "where companyid = '" + comid + "'";
        if (src.equals("1")) {
            whereStr = whereStr + " and ishide ='0' and role > 0 and ( role = '6' or isywy = '1' )";
        } else if (src.equals("2")) {
            whereStr = whereStr + " and ishide ='0' and role > 0 and ( role = '6' or isywy = '1' )";
        }

        if (!TextUtil.isEmpty(kwStr)) {
            // escape quotes so the keyword stays inside the string literal
            String keyword = kwStr.replace("'", "''");
            whereStr = whereStr + " AND ( username like '%" + keyword + "%' or mobile like '%" + keyword + "%' )";
        }
        // The chosen sort order comes first and updatetime desc breaks ties, which keeps page
        // boundaries stable between requests.
        whereStr = whereStr + sql + ", updatetime desc limit " + start + "," + limit;

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }

            @Override
            public void resultToList(boolean net, List list) {
                // A network result with data renders the page, fetches the remote total for an
                // unfiltered first page and keeps load-more on the remote path. A no-network
                // result switches to the local query for the same page.
                if (net) {
                    if (list != null) {
                        ArrayList listThem1 = (ArrayList) list;
                        setDataToList(listThem1);


                        if (pager == 0) {
                            if (TextUtil.isEmpty(kwStr)) {
                                getCount_Jb();
                            }
                        }
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    } else {
                        // A null list only dismisses the loading dialog and ends the refresh. The
                        // existing rows stay.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                            }
                        });
                    }
                } else {

                    loadType = 0;
                    getDataByBase(currentPage);
                }
            }

        });
    }

    /**
     * Page 0 clears the list and, when there is no keyword, refreshes the total. Each page is then
     * appended. A page of fewer than 15 rows ends load-more. Example: page 0 returns 15 rows, so
     * nextPage becomes 1; page 1 returns 7 rows, so loadMoreEnd is called.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            if (TextUtil.isEmpty(kwStr)) {
                vb.text2.setText("共:" + count_jb + "个客户");
            }
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            // An empty view is set only when the combined list is empty, so a short later page
            // never shows it.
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

    /**
     * Builds the local page query. An empty keyword yields like '%%', which matches every row, so
     * one query serves both plain listing and search. page 1 gives "limit 15,15". Any src other
     * than "1" or "2" returns an empty string.
     */
    private String getYwysql(String comid, String src, String sort, String keyword, int page) {
        String sql = getPaiXuBySort(sort);
        if (keyword != null) {
            // escape quotes so the keyword stays inside the string literal
            keyword = keyword.replace("'", "''");
        }
        if (src.equals("1")) {
            sql = "select * from Db_User where ishide ='0' and role > 0 and ( role = '6' or isywy = '1' ) AND ( username like '%" + keyword + "%' or mobile like '%" + keyword + "%' ) " + sql + ", updatetime desc limit " + page * 15 + ",15";
        } else if (src.equals("2")) {

            sql = "select * from Db_User where ishide ='0' and role > 0 and ( role = '6' or isywy = '1' ) AND ( username like '%" + keyword + "%' or mobile like '%" + keyword + "%' ) " + sql + ", updatetime desc limit " + page * 15 + ",15";
        } else {
            sql = "";
        }
        return sql;
    }

    /**
     * 根据pxtype调整排序
     */
    private String getPaiXuBySort(String pxtype) {
        String sql = "";
        if (pxtype.equals("0")) {//按月均销售
            sql = "order by money_yuejun_android+0 desc";
        } else if (pxtype.equals("1")) {//按业务欠款
            sql = "order by money_balance_ywqk+0 desc";
        } else if (pxtype.equals("2")) {//按开新客户
            sql = "order by date_sell_customer asc";
        } else if (pxtype.equals("3")) {//按推新产品
            sql = "order by date_sell_product asc";
        } else if (pxtype.equals("4")) {//按上次销售
            sql = "order by date_sell_last asc";
        } else if (pxtype.equals("10")) {//按月均销售
            sql = "order by money_yuejun_android+0 asc";
        } else if (pxtype.equals("11")) {//按业务欠款
            sql = "order by money_balance_ywqk+0 asc";
        } else if (pxtype.equals("12")) {//按开新客户
            sql = "order by date_sell_customer desc";
        } else if (pxtype.equals("13")) {//按推新产品
            sql = "order by date_sell_product desc";
        } else if (pxtype.equals("14")) {//按上次销售
            sql = "order by date_sell_last desc";
        }
        return sql;
    }

    /**
     * Total shown in text2. It is written by the local count, getCount_Jb and its fallback.
     */
    private String count_jb = "0";

    /**
     * Asks the server for count(*) with the same company and role filters getHttpBack uses, but
     * without the keyword. When there is no network and the view is still on page 0, it counts
     * local Db_User rows instead. Either result is written to text2 on the main thread.
     */
    private void getCount_Jb() {
        String whereStr = "where companyid = '" + comid + "'";
        if (src.equals("1")) {
            whereStr = whereStr + " and ishide ='0' and role > 0 and ( role = '6' or isywy = '1' )";
        } else if (src.equals("2")) {
            whereStr = whereStr + " and ishide ='0' and role > 0 and ( role = '6' or isywy = '1' )";
        }

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("maxtc", maxtc);
        params.put("columnStr", "count(*) as count1 ");
        params.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByColumn(params , 2 , db_xsOrderDao , new HttpBackLinisting() {

            @Override
            public void resultToList(boolean net, List list) {
                if (net) {
                    if (list != null) {
                        ArrayList listThem1 = (ArrayList) list;
                        if (listThem1 != null) {
                            // The count comes from the first row's count1 field.
                            count_jb = ((E_Modle) listThem1.get(0)).getCount1();
                        }else{
                            count_jb = "0";
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vb.text2.setText("共:" + count_jb + "个客户");
                            }
                        });
                    }
                } else {
                    if (currentPage == 0) {
                        String sql = "";
                        if (src.equals("1") || src.equals("2")) {
                            // This local fallback filters on ishide and role/isywy only.
                            sql = "select count(*) as count1 from Db_User where ishide = '0'  and ( role = '6' or isywy = '1' ) ";
                        }
                        SimpleSQLiteQuery sql1 = new SimpleSQLiteQuery(sql);
                        List<E_Modle> modle1 = db_xsOrderDao.getXsOrderModleBySql(sql1);
                        if (modle1 != null) {
                            count_jb = modle1.get(0).getCount1();
                        } else {
                            count_jb = "0";
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                vb.text2.setText("共:" + count_jb + "个客户");
                            }
                        });
                    }
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);

            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    /**
     * 业务员部门，人员欠款同步查询
     */
    private void getDeptBalance(String userIds, ArrayList<Entity_User> userLists) {
        // Asks for one row per salesperson from table 3: str1 is the receivable sum, str2 the
        // customer ids and str3 the user id. That row then gets order balances added. With no
        // network, each user is computed from local tables instead. Both paths finish by
        // re-rendering the adapter on the main thread.
        String whereStr = "where comid = '" + comid + "' and nostatistics = '0' and userid in (" + userIds + ") group by userid ";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc);
        params.put("columnStr", "sum(money_receivable) as str1,GROUP_CONCAT(DISTINCT id) as str2,userid as str3 ");
        params.put("whereStr", whereStr);


        GetWhereByData.getInstance().getWhereDataByColumn(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }

            @Override
            public void resultToList(boolean net, List list) {
                if (net) {
                    if (list != null) {
                        ArrayList listThem1 = (ArrayList) list;
                        for (int i = 0; i < listThem1.size(); i++) {
                            E_Modle modle = (E_Modle) listThem1.get(i);
                            for (int j = 0; j < userLists.size(); j++) {
                                Entity_User user = userLists.get(j);
                                // Rows are matched to users by comparing the user id as a string
                                // with str3. A user with no matching row keeps the ⌛️ placeholder.
                                if (user.getDb_user().getUserid().toString().equals(modle.getStr3())) {
                                    setDataToQianKuan(modle, user);
                                }
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < userLists.size(); i++) {
                        Entity_User user = userLists.get(i);

                        String sql = "select sum(money_receivable) as str1,GROUP_CONCAT(DISTINCT customerid) as str2 from Db_KeHu " +
                                "where comid = '" + comid + "' " +
                                "and ywyid = '" + user.getDb_user().getUserid() + "' " +
                                "and nostatistics= '0' ";
                        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                        E_Modle modle = db_xsOrderDao.getModleBySql1(query);
                        if (modle != null) {
                            setQianKuanByOrder(user, modle);
                        } else {
                            user.setQiankuan("0");
                        }
                    }

                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-setting the same list instance redraws the rows, so the updated
                        // arrears appear on the rows already shown.
                        adapter.setNewData(PatchXsjlInfo.this.list);
                    }
                });
            }
        });
    }

    /**
     * Sums ALLMONEY − AGENCYPRICE − YIDAKUAN over orders in the listed states for the customer ids
     * in str2. It then combines that sum with the receivable in str1 through Utils.add. A null
     * order result sets the balance to "0".
     */
    private void setDataToQianKuan(E_Modle modle, Entity_User user) {
        String sql = "select sum(ALLMONEY-AGENCYPRICE-YIDAKUAN) as allmoney1 from Db_XsOrder where comid = '" + comid + "' " +
                "AND STATEINT IN (0,1,2,9,12,13) and customerid in (" + modle.getStr2() + ")";
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        E_Modle modle2 = db_xsOrderDao.getModleBySql1(query);

        if (modle2 != null) {
            String str1 = modle.getStr1();

            String str2 = modle2.getAllmoney1str();
            String total = Utils.add(str1, str2);

            user.setQiankuan(total );//业务员欠款+客户欠款
        } else {
            user.setQiankuan("0");
        }
    }

    /**
     * Same calculation as setDataToQianKuan with the arguments swapped. The local arrears paths
     * use this one.
     */
    private void setQianKuanByOrder(Entity_User user, E_Modle modle) {
        String sql = "select sum(ALLMONEY-AGENCYPRICE-YIDAKUAN) as allmoney1 from Db_XsOrder where comid = '" + comid + "' " +
                "AND STATEINT IN (0,1,2,9,12,13) and customerid in (" + modle.getStr2() + ")";
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        E_Modle modle2 = db_xsOrderDao.getModleBySql1(query);

        if (modle2 != null) {
            String str1 = modle.getStr1();
            String str2 = modle2.getAllmoney1str();
            String total = Utils.add(str1, str2);
            user.setQiankuan(total);//业务员欠款+客户欠款
        } else {
            user.setQiankuan("0");
        }
    }

    /**
     * button 点击回调
     */
    @Override
    public void onClick(View v) {
        // The sort button opens the sort options in mode 0. The search button takes the typed
        // keyword and reloads page 0 through the remote path.
        if (vb.text5 == v) {
            dialogtype = 0;
            dialog_list_tag.dialogInit(listSelect2);
        } else if (vb.searchview.search == v) {
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }


    /**
     * Toggles the search bar. Opening it sets the hint, shows the keyboard and resets sorting to
     * the default without reloading. Closing it clears the keyword, resets sorting and reloads
     * page 0 from the remote path.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称、电话");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
            //点击重置排序
            sort = "0";
            setPaiXuDialog();
        } else {
            sort = "0";
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    private String kwStr = "";

    private String ywyid = "";
    /**
     * Current sort code for getPaiXuBySort. The default "0" matches the first option checked by
     * setPaiXuDialog.
     */
    private String sort = "0";

    @Override
    public void searchEditLinisting(String keyword) {
        kwStr = keyword;
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                loadType = 0;
                getDataByBase(0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 101. The edited Db_User replaces the
        // one in the row at pos, while that row's region and arrears text keep their earlier
        // values.
        if (requestCode == 101 && resultCode == 101) {
            Db_User user = (Db_User) data.getSerializableExtra("data");
            String pos = data.getStringExtra("pos");
            Entity_User user1 = list.get(Integer.parseInt(pos));
            user1.setDb_user(user);

            adapter.setNewData(list);
        }
    }

    /**
     * Row adapter for Entity_User using the adapter_kaidan_ywy layout. Text fields come both from
     * the wrapped Db_User and from the values computed on Entity_User.
     */
    private class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter(List<Entity_User> list) {
            super(R.layout.adapter_kaidan_ywy, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {

            Db_User user = item.getDb_user();
            ImageView headimg = helper.getView(R.id.headimg);
            // Loads the head image cropped to a circle. The default head image is used when
            // loading fails.
            Glide.with(mContext)
                    .load(user.getHeadimg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.img_head)
                    .into(headimg);


            // Monthly sales are formatted through Utils.getStringByFolat. Arrears and region text
            // come from the values setDataToList and the balance methods put on the Entity_User.
            helper.setText(R.id.text1, user.getUsername())//姓名
                    .setText(R.id.text2, user.getMobile())//电话
                    .setText(R.id.text3, Utils.getStringByFolat(user.getMoney_yuejun_android()) + "元")//月均销售
                    .setText(R.id.text5, item.getQiankuan() + "元")//业务欠款
                    .setText(R.id.text8, item.getKaidankehu())//开单客户
                    .setText(R.id.text9, item.getPtuijian())//推新产品
                    .setText(R.id.text10, item.getXiaoshou())//销售产品
                    .setText(R.id.text6, item.getAllwldz())//市场区域


                    .setGone(R.id.layout2, true)
                    .setGone(R.id.layout3, true);
        }
    }


}
