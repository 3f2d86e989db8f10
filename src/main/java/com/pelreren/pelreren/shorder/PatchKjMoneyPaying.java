/*
 * Shows a paged, pull-to-refresh list of Db_ShenHeOrder records, each wrapped in an
 * Entity_XiaoShouOrder row, plus a header with the document count and unpaid total. initData reads
 * the arguments and, on a worker thread, checks the local sync records for tables 2, 25 and 21.
 * The record for 21 decides whether the first page comes from the local database (getDataByBase)
 * or from a server query (getHttpBack). Both paths build rows through setDataToList, which fills
 * creator and subject names from the DAO and then refreshes them with asynchronous server lookups.
 * adapterInit then merges the page into the adapter on the UI thread. The shared field loadType
 * records which source served the last page, so onLoads keeps paging from it; a failed server
 * query falls back to the local one.
 */
package com.pelreren.pelreren.shorder;

import android.app.Dialog;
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
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.kj.ActivityKjSee;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SearchInfoLinisting so the search box reports typed text through searchEditLinisting;
 * everything else is driven by the BaseRecyMent callbacks.
 */
public class PatchKjMoneyPaying extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting {
    /**
     * Query source key from the arguments; it is passed to every SqlUtils.GetShOrderBySrcType call
     * and to the adapter, and may stay null when no arguments are given.
     */
    private String src;
    private Adapter adapter;
    private Dialog dialog;
    /**
     * Extra query arguments {comid, userid, ids}, built in initData once the inherited comid and
     * userid are available.
     */
    private String[] mores;
    private String ids;
    private String ftype;
    /**
     * Rows bound to the adapter across all loaded pages; adapterInit appends each page to it.
     */
    private ArrayList<Entity_XiaoShouOrder> list = new ArrayList<>();
    /**
     * Rows of the most recent page only; setDataToList rebuilds it and adapterInit copies it into
     * list.
     */
    private ArrayList<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    /**
     * Current search keyword; when it is null or empty, a page-0 load also refreshes the header
     * totals.
     */
    private String kwStr;
    /**
     * Sync timestamps sent as "maxtc" for tables 21, 2 and 25 respectively; each stays "0" when
     * its local record has no timestamp.
     */
    private String maxtc = "0";
    private String maxtc2 = "0";
    private String maxtc3 = "0";
    private String baobeiids = "";
    /**
     * 0 means the last page came from the local database and 1 means it came from the server;
     * onLoads uses it to pick the source for the next page.
     */
    private int loadType = 0;
    private int sort = 0;
    private int comment_index = 0;
    /**
     * currentPage is the page being loaded, which the callbacks read back; nextPage is set to
     * currentPage + 1 by adapterInit for the next onLoads.
     */
    private int currentPage;
    private int nextPage;
    private int currentPos;
    /**
     * Results of Utils.checkBenDiBiao for the user and subject sync records; when true,
     * setDataToList re-requests even ids already found locally.
     */
    private boolean userTableLocal;
    private boolean keMuTableLocal;
    private int showtype;
    private CheckUserShenHe checkUserShenHe = new CheckUserShenHe();
    /**
     * Aggregate column list; its aliases count1 and allmoney1 are the values E_Modle exposes
     * through getCount1 and getAllmoney1str.
     */
    private String culous = "count(*) as count1,sum(money) as allmoney1";

    @Override
    public void initClick() {

    }

    @Override
    public void initView() {
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // Arguments are optional; ids and ftype are normalised to "" when empty, but src keeps
        // whatever getString returned.
        Bundle b = getArguments();
        if (b != null) {
            src = b.getString("src");
            ids = TextUtil.isEmpty(b.getString("ids")) ? "" : b.getString("ids");
            ftype = TextUtil.isEmpty(b.getString("ftype")) ? "" : b.getString("ftype");
        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        mores = new String[]{comid, userid, ids};
        sort = 0;
        // The loading dialog created here is dismissed when the first page is shown, or passed to
        // showErrorView/showFalseView on failure.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        adapter.setSrc(src);
        // The sync-record lookups and the first load run off the UI thread; every view update
        // further down is posted back with runOnUiThread.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Record 2 supplies maxtc2, which the user requests send as their sync timestamp.
                Db_BenDi benDi = db_xsOrderDao.findMcTime(2);
                userTableLocal = Utils.checkBenDiBiao(benDi);
                if (benDi != null) {
                    if (!TextUtil.isEmpty(benDi.getUptimetc())) maxtc2 = benDi.getUptimetc();
                    else maxtc2 = "0";
                }

                // Record 25 supplies maxtc3 for the subject (Db_KeMu) requests.
                Db_BenDi benDi2 = db_xsOrderDao.findMcTime(25);
                keMuTableLocal = Utils.checkBenDiBiao(benDi2);
                if (benDi2 != null) {
                    if (!TextUtil.isEmpty(benDi2.getUptimetc())) maxtc3 = benDi2.getUptimetc();
                    else maxtc3 = "0";
                }

                // Record 21 decides the first data source; unlike the two above, maxtc is not
                // reset when the timestamp is empty, so it keeps its initial "0".
                Db_BenDi benDi3 = db_xsOrderDao.findMcTime(21);
                boolean checkOrderTableLoalca = Utils.checkBenDiBiao(benDi3);
                if (benDi3 != null) {
                    if (!TextUtil.isEmpty(benDi3.getUptimetc())) maxtc = benDi3.getUptimetc();
                }
                // When record 21 passes the check, page 0 is read locally with loadType 0;
                // otherwise it is requested from the server with loadType 1.
                if (checkOrderTableLoalca) {
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }


    /**
     * Binds one row per order; the subject lookup in convert runs a DAO query during binding.
     */
    private class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {

        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Entity_XiaoShouOrder> data) {
            super(R.layout.adapteorderbysrcftype, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_XiaoShouOrder item) {
            Db_ShenHeOrder db_order = item.getDb_shenHeOrder();

            boolean typeDai = false;
            // moneytype and acttype must be numeric strings, because Integer.parseInt throws on
            // anything else while the row is being bound.
            int moneytype = Integer.parseInt(db_order.getMoneytype());
            int acttype = Integer.parseInt(db_order.getActtype());

            // These pairs select the "贷" prefix and every other pair gets "借". For example,
            // moneytype 3 with acttype 6 gives "贷", while moneytype 3 with acttype 1 gives "借".
            if ((moneytype == 3 && (acttype == 6 || acttype == 12))
                    || (moneytype == 50 && (acttype == 1))
                    || (moneytype == 8 && (acttype == 12))
                    || (moneytype == 16 && (acttype == 12))) {
                typeDai = true;
            }

            String text4_name;
            // For moneytype "9" or "3", the name is the subject looked up by the order's ftype id,
            // or "" when the subject is not stored locally.
            if (db_order.getMoneytype().equals("9") || db_order.getMoneytype().equals("3")) {
                Db_KeMu kemu = db_xsOrderDao.findKeMuById(db_order.getFtype());
                text4_name = kemu != null ? kemu.getFtype() : "";
            } else if (db_order.getMoneytype().equals("50")) {
                try {
                    JSONObject jsonObject = new JSONObject(db_order.getOtherjson());
                    if (jsonObject.has("jz_directionname"))
                        text4_name = jsonObject.getString("jz_directionname");
                    else text4_name = db_order.getDirectionname();
                } catch (JSONException e) {
                    e.printStackTrace();
                    text4_name = "";
                }
            } else {
                text4_name = db_order.getDirectionname();
            }


            String text4;
            if (!typeDai) {
                // With directionname "X" and money_used "10" on a non-typeDai row, the text reads
                // "借X 10元".
                text4 = "借" + text4_name + " " + db_order.getMoney_used() + "元";
            } else {
                text4 = "贷" + text4_name + " " + db_order.getMoney_used() + "元";
            }


            // text3 formats the order money through Utils.getStringByFolat. The topLayout click is
            // delivered to onItemChilds.
            helper.setText(R.id.text1, db_order.getCreatedate())
                    .setText(R.id.text2, item.getTextFromState_SheHe(db_order.getState_shenhe()))
                    .setText(R.id.text3, "发起支付:" + Utils.getStringByFolat(db_order.getMoney()) + "元")
                    .setText(R.id.text4, text4)
                    .addOnClickListener(R.id.topLayout);
        }
    }

    /**
     * 获取前部刷新数据
     */
    @Override
    public void onRefreshs() {
        // A pull-to-refresh always queries the server for page 0, whatever loadType is;
        // getHttpBack falls back to local data itself on failure.
        getHttpBack(0);
    }


    /**
     * 详情
     *
     * @param position
     */
    @Override
    public void onItems(int position) {
        // Opens ActivityKjSee in "shdbyids" mode for the tapped order's id; onItemChilds does the
        // same for the topLayout child.
        Entity_XiaoShouOrder item = list.get(position);
        HashMap<String, String> m = new HashMap<>();
        m.put("src", "shdbyids");
        m.put("ids", "" + item.getDb_shenHeOrder().getId());
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, m);
    }


    @Override
    public void onItemChilds(int position, View v) {
        Entity_XiaoShouOrder item = list.get(position);
        // Remembers the tapped row index in currentPos.
        currentPos = position;

        if (v.getId() == R.id.topLayout) {
            HashMap<String, String> m = new HashMap<>();
            m.put("src", "shdbyids");
            m.put("ids", "" + item.getDb_shenHeOrder().getId());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, m);
        }
    }

    @Override
    public void onLongItems(int position) {


    }

    @Override
    public void onLoads() {
        // Paging runs off the UI thread and does nothing while list is empty; nextPage comes from
        // the last adapterInit.
        AppThreadManager.get().start(() -> {
            if (list.size() != 0) {
                if (loadType == 0) getDataByBase(nextPage);
                else getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }


    /**
     * 网络数据操作
     */
    private void getHttpBack(int page) {
        // Stored before the request because the asynchronous callback reads currentPage to decide
        // on the totals and to merge the page.
        currentPage = page;
        // Built with flags (1, 0) here for server row queries; getDataByBase uses (0, 0) to get a
        // local SQL statement, and the count paths use 1 as the third flag.
        String whereStr = SqlUtils.GetShOrderBySrcType(src, 1, 0, ftype, kwStr, culous, mores, currentPage, sort);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "21");
        params.put("whereStr", whereStr);
        params.put("maxtc", maxtc);

        // A success with a list builds rows and marks the source as network. A reported failure
        // switches loadType to 0 and reads the same page locally.
        GetWhereByData.getInstance().getWhereDataByMap(params, 21, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean success, List dbList) {
                if (success) {
                    if (dbList != null) {
                        setDataToList((ArrayList<Db_ShenHeOrder>) dbList);
                        loadType = 1;
                        // Totals are reloaded only for the first page of an unfiltered listing, so
                        // paging or searching keeps the header unchanged.
                        if (currentPage == 0 && TextUtil.isEmpty(kwStr)) getallCount();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                // Merging happens on the UI thread after setDataToList has already
                                // filled listThem on the callback thread.
                                adapterInit(currentPage);
                            }
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(currentPage);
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


    /**
     * 获取金额和总单据
     */
    private void getallCount() {
        // Passes an empty keyword so the totals always cover the unfiltered set for the current
        // src and ftype.
        String whereStr = SqlUtils.GetShOrderBySrcType(src, 1, 1, ftype, "", "", mores, currentPage, sort);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "21");
        params.put("whereStr", whereStr);
        params.put("maxtc", maxtc);
        // columnStr asks the server for the count1/allmoney1 aggregates instead of rows.
        params.put("columnStr", culous);

        GetWhereByData.getInstance().getWhereDataByColumn(params, 21, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean success, List dbList) {
                if (success) {
                    if (dbList != null) {
                        // A reported failure recomputes the same totals from the local table.
                        setCountJb((ArrayList<E_Modle>) dbList);
                    }
                } else {
                    getCounJbByData();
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


    /**
     * 从本地数据库中操作
     *
     * @param page
     */
    private void getDataByBase(int page) {
        currentPage = page;
        String sql = SqlUtils.GetShOrderBySrcType(src, 0, 0, ftype, kwStr, "", mores, currentPage, sort);
        SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql);
        // Runs the DAO query synchronously on the calling thread; it is called from the worker
        // threads started in initData and onLoads and from the network fallback.
        setDataToList((ArrayList<Db_ShenHeOrder>) db_xsOrderDao.getShenHeOrderBySql(sqLiteQuery));
        if (currentPage == 0 && TextUtil.isEmpty(kwStr)) getCounJbByData();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
                adapterInit(currentPage);
            }
        });
    }


    private void getCounJbByData() {
        // Local counterpart of getallCount: the same aggregate columns, read through
        // getXsOrderModleBySql into E_Modle rows.
        String sql = SqlUtils.GetShOrderBySrcType(src, 0, 1, ftype, "", culous, mores, currentPage, sort);
        SimpleSQLiteQuery queryStr = new SimpleSQLiteQuery(sql);
        setCountJb((ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(queryStr));
    }

    private void setCountJb(ArrayList<E_Modle> dbList) {
        // Only the first aggregate row is used; a null or empty result shows "单据:0张".
        if (dbList != null && dbList.size() != 0) {
            setTextToData(dbList.get(0));
        } else {
            setTextToData(null);
        }
    }


    /**
     * 数据转化成list
     *
     * @param dbList
     */
    private void setDataToList(ArrayList<Db_ShenHeOrder> dbList) {
        // listThem is cleared first, so a null or empty dbList leaves an empty page; on page 0
        // adapterInit then shows the empty view.
        listThem.clear();
        // Creator ids to fetch from the server: ids missing locally, plus ids found locally when
        // userTableLocal is true. A HashSet removes duplicates across rows.
        Set<String> keuserids = new HashSet<>();
        Set<String> kemuids = new HashSet<>();

        kemuids.clear();

        ArrayList<Entity_XiaoShouOrder> tempList = new ArrayList<>();
        if (dbList != null) {
            if (dbList.size() != 0) {
                for (int i = 0; i < dbList.size(); i++) {
                    Db_ShenHeOrder dbBean = dbList.get(i);
                    Entity_XiaoShouOrder item = new Entity_XiaoShouOrder();
                    item.setDb_shenHeOrder(dbBean);
                    Db_User db_user = db_xsOrderDao.findUserById(dbBean.getCreateid());
                    if (db_user != null) {
                        item.setShname(db_user.getUsername());
                        item.setShheadimg(db_user.getHeadimg());
                        if (userTableLocal) keuserids.add(dbBean.getCreateid());
                    } else {
                        keuserids.add(dbBean.getCreateid());
                    }

                    boolean hidean = false;
                    // hasread is a comma list of user ids. For example, hasread "5,12" with
                    // current userid "12" gives ifhasread 1.
                    if (!TextUtil.isEmpty(dbBean.getHasread())) {
                        String[] temphad = TextUtil.strToArray(dbBean.getHasread(), ",");
                        for (int j = 0; j < temphad.length; j++) {
                            if (temphad[j].equals(userid)) {
                                hidean = true;
                                break;
                            }
                        }
                    }


                    if (hidean) item.setIfhasread(1);
                    else item.setIfhasread(0);


                    // Only numeric ftype values above zero are looked up, since Double.parseDouble
                    // throws on other text. For example, ftype "0" leaves shkemu empty.
                    if (!TextUtil.isEmpty(dbBean.getFtype()) && Double.parseDouble(dbBean.getFtype()) > 0.0d) {
                        Db_KeMu kemuBean = db_xsOrderDao.findKeMuById(dbBean.getFtype());
                        if (kemuBean != null) {
                            item.setShkemu(kemuBean.getFtype());
                            if (keMuTableLocal) kemuids.add(dbBean.getFtype());
                        } else {
                            kemuids.add(dbBean.getFtype());
                        }
                    } else {
                        item.setShkemu("");
                    }
                    tempList.add(item);
                    // tempList and listThem hold the same item objects, so names filled in later
                    // by the asynchronous lookups appear in list once adapterInit has appended
                    // them.
                    listThem.add(item);
                }
                if (keuserids.size() != 0) {
                    // The joined id strings are inserted directly into the lookup queries; HashSet
                    // iteration order decides their order.
                    getUserByYwyids(String.join(",", keuserids), tempList);
                }
                if (kemuids.size() != 0) {
                    getHttpKeMu(String.join(",", kemuids), tempList);
                }
            }
        }
    }


    /**
     * 从网络中获取
     *
     * @param value
     * @param tempList
     */
    private void getUserByYwyids(String value, ArrayList<Entity_XiaoShouOrder> tempList) {
        // Ids are placed unquoted inside "in (...)", so they must be plain numeric ids.
        String whereStr = "where companyid = '" + comid + "' and id in (" + value + ")";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("maxtc", maxtc2);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance()
                .getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean success, List dbList) {
                        if (success) {
                            //有数据
                            if (dbList != null) {
                                setDbUserToData(dbList, tempList);
                            }
                        } else {
                            // A reported failure resolves the same ids from the local user table.
                            setDbUserToData(db_xsOrderDao.findUserByIds(TextUtil.strToList(value)), tempList);
                        }
                    }

                    // Matches each row's createid against every returned user's userid; if several
                    // users match, the last one wins.
                    private void setDbUserToData(List<Db_User> dbList, ArrayList<Entity_XiaoShouOrder> tempList) {
                        for (int i = 0; i < tempList.size(); i++) {
                            Entity_XiaoShouOrder item = tempList.get(i);
                            String createid = item.getDb_shenHeOrder().getCreateid();
                            for (int j = 0; j < dbList.size(); j++) {
                                Db_User u = dbList.get(j);
                                if (u.getUserid().toString().equals(createid)) {
                                    item.setShname(u.getUsername());
                                    item.setShheadimg(u.getHeadimg());
                                }
                            }
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rebinding the whole list makes the updated names visible.
                                adapter.setNewData(list);
                            }
                        });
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


    private void getHttpKeMu(String value, ArrayList<Entity_XiaoShouOrder> tempList) {
        // Shadows the field mores with {comid, joined subject ids}; getKeMuDataByDb in the
        // callback below uses this local array.
        String[] mores = new String[]{comid, value};
        // "byids" query with flag 1 for the server where clause; the local fallback builds the
        // same query with flag 0.
        String whereStr = SqlUtils.GetKeMuBySrcType("byids", 1, 1, "", "", "", mores, 0, 1);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("mark", mark);
        params.put("dcount", "300");
        params.put("tableid", "25");
        params.put("whereStr", whereStr);
        params.put("maxtc", maxtc3);
        GetWhereByData.getInstance()
                .getWhereDataByMap(params, 25, db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean success, List dbList) {
                        if (success) {
                            if (dbList != null) {
                                setKeMuToList(dbList);
                            }
                        } else {
                            getKeMuDataByDb();
                        }
                    }

                    // Each fetched subject is compared with the rows by id, and the break ends the
                    // inner scan at the first row whose ftype matches.
                    private void setKeMuToList(List<Db_KeMu> dbList) {
                        if (dbList.size() != 0) {
                            for (int i = 0; i < dbList.size(); i++) {
                                Db_KeMu k = dbList.get(i);
                                for (int j = 0; j < tempList.size(); j++) {
                                    Db_ShenHeOrder db2 = tempList.get(j).getDb_shenHeOrder();
                                    if (k.getId().toString().equals(db2.getFtype())) {
                                        tempList.get(j).setShkemu(k.getFtype());
                                        break;
                                    }
                                }
                            }
                            // The adapter is refreshed only when at least one subject came back.
                            mContext.runOnUiThread(() -> adapter.setNewData(list));
                        }
                    }

                    private void getKeMuDataByDb() {
                        String sql = SqlUtils.GetKeMuBySrcType("byids", 0, 1, "", "", "", mores, 0, 1);
                        setKeMuToList(db_xsOrderDao.getKeMuBySql(new SimpleSQLiteQuery(sql)));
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


    /**
     * 设置笔数和金额
     *
     * @param bean
     */
    private void setTextToData(E_Modle bean) {
        // Posted to the UI thread because callers reach it from worker and callback threads.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    vb.text2.setText("单据:" + bean.getCount1() + "张  未支付:" + bean.getAllmoney1str() + "元");
                } else {
                    vb.text2.setText("单据:0张");
                }
            }
        });
    }


    /**
     * Page 0 replaces the list and later pages append. For example, a page of 10 rows ends
     * load-more, while a page of 15 or more keeps it open.
     */
    private void adapterInit(int page) {
        if (page == 0) list.clear();
        if (listThem.size() != 0) list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) adapter.setEmptyView(R.layout.emptyview);
        else {
            if (listThem.size() < 15) adapter.loadMoreEnd();
            else adapter.loadMoreComplete();
        }
        nextPage = currentPage + 1;
    }


    /**
     * Toggles the search bar. Closing it clears the keyword, shows a new loading dialog and
     * reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称等");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }

    }


    @Override
    public void searchEditLinisting(String value) {
        // Only a growing keyword schedules message 21, 300 ms later, after removing any pending
        // one. Typing "a" then "ab" within 300 ms leaves a single message; a shorter value is only
        // stored.
        if (kwStr == null || kwStr.length() < value.length()) {
            kwStr = value;
            if (handler.hasMessages(21)) handler.removeMessages(21);
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = value;
        }
    }

    /**
     * Receives the debounced message 21 posted by searchEditLinisting and starts a task on
     * AppThreadManager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                });
            }
        }
    };


    //已读单据
    private void checkYiDuOrder(String ids, int index) {
        // Posts the order id and current user to CURRENTHASREAD.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("id", ids);
        params.put("tableid", "21");
        params.put("currentuserid", userid);
        RequestCenter.requestRecommand(HttpConstants.CURRENTHASREAD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is cast to Entity_Response; its state string decides between
                // storing the data and showing the failure message.
                Entity_Response<String> bean = (Entity_Response) responseObj;
                String state = bean.getState();
                setResultByState(bean, state);
            }

            private void setResultByState(Entity_Response<String> bean, String state) {
                if (state.equals("true")) {
                    String data = bean.getData();
                    // A TypeToken carries the generic List<Db_ShenHeOrder> type that Gson needs to
                    // build typed elements. A non-empty result is written to the local order
                    // table.
                    Type listType = new TypeToken<List<Db_ShenHeOrder>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_ShenHeOrder> dataList = gson.fromJson(bean.getData(), listType);

                    if (dataList != null && dataList.size() != 0) {
                        db_xsOrderDao.insertShenHeOrder(dataList);
                    }
                } else {
                    showFalseView(bean.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    private void getUserByidsShState(String userids, String state, Entity_XiaoShouOrder item) {
        // For state "102", users whose postid_ty contains the whole element 2 and whose role is 1
        // to 3 are also included. Wrapping with commas makes "1,2" match as ",1,2," while "12"
        // becomes ",12," and does not.
        String whereStr = "where companyid = '" + comid + "' and ishide ='0' and id <> 7605 ";
        if (!TextUtil.isEmpty(state) && state.equals("102")) {
            whereStr += " and ( id in (" + userids + ") or (CONCAT(',',postid_ty,',') like '%,2,%' and role in (1,2,3)) )";
        } else {
            whereStr += "and id in (" + userids + ")";
        }


        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("maxtc", maxtc2);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance()
                .getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
                    @Override
                    public void resultToList(boolean success, List dbList) {
                        if (success) {
                            //有数据
                            if (dbList != null) {
                                setDbUserToData(dbList, item);
                            }
                        } else {
                            // Local fallback with the same filters, written with SQLite "||"
                            // concatenation and the local userid column.
                            String sql = "";
                            if (!TextUtil.isEmpty(state) && state.equals("102")) {
                                sql = "select * from Db_User where ishide ='0' and userid <> 7605 ";
                                sql += " and (userid in (" + userids + ") or (','||postid_ty||',' like '%,2,%' and role in (1,2,3)) ) ";
                            } else {
                                sql = "select * from Db_User where ishide ='0' and userid <> 7605 and userid in (" + userids + ")";
                            }

                            setDbUserToData(db_xsOrderDao.getUserBySql(new SimpleSQLiteQuery(sql)), item);
                        }
                    }

                    // tempName collects the users shown as handlers: for state "102" those whose
                    // postid_ty has 2, for states other than 100 to 103 the user equal to
                    // userids_shenhe. tempName2 collects users listed in hasread.
                    private void setDbUserToData(List<Db_User> dbList, Entity_XiaoShouOrder item) {
                        List<String> tempName = new ArrayList<>();
                        List<String> tempName2 = new ArrayList<>();
                        String hasRead = item.getDb_shenHeOrder().getHasread();
                        String userids_shenhe = item.getDb_shenHeOrder().getUserids_shenhe();
                        String state_shenhe = item.getDb_shenHeOrder().getState_shenhe();
                        for (int i = 0; i < dbList.size(); i++) {
                            Db_User u = dbList.get(i);
                            if (state_shenhe.equals("102")) {
                                String postid_ty = u.getPostid_ty();
                                if (!TextUtil.isEmpty(postid_ty)) {
                                    String[] tempStr = TextUtil.strToArray(postid_ty, ",");
                                    for (int j = 0; j < tempStr.length; j++) {
                                        if (tempStr[j].equals("2")) {
                                            tempName.add(u.getUsername());
                                            break;
                                        }
                                    }
                                }
                            }

                            if (!TextUtil.isEmpty(hasRead)) {
                                String[] hasViews = TextUtil.strToArray(hasRead, ",");
                                for (int j = 0; j < hasViews.length; j++) {
                                    if (hasViews[j].equals(u.getUserid().toString())) {
                                        tempName2.add(u.getUsername());
                                        break;
                                    }
                                }
                            }
                            switch (state_shenhe) {
                                case "102":
                                    break;
                                case "100":
                                case "101":
                                case "103":
                                    break;
                                default:
                                    if (!TextUtil.isEmpty(userids_shenhe) && userids_shenhe.equals(u.getUserid().toString())) {
                                        tempName.add(u.getUsername());
                                    }
                                    break;
                            }

                        }
                        // Stores the joined names on the row item, then marks its info as visible,
                        // rebinds and dismisses the dialog on the UI thread.
                        item.setHasread(String.join(",", tempName2));
                        item.setDdshname(String.join(",", tempName));
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                item.setVisibleInfo(true);
                                adapter.setNewData(list);
                                DialogFactory.dialogDismiss(mContext, dialog);
                            }
                        });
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

}
