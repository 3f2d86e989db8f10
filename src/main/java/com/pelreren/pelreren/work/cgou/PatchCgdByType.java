/*
 * Shows a paged, searchable list of Db_Cgd order records in a fragment, where the "src" argument
 * picks which query set is used. initData reads the arguments and builds dataArray. On a worker
 * thread it then decides whether the first page comes from the local table (getDataByBase) or from
 * the server (getHttpBack). Both paths fill listThem through setDataToList, and adapterInit then
 * merges that page into the shared list on the UI thread and advances nextPage. A server answer
 * with b false falls back to the same local query. Row actions mark orders read, load reader
 * names, add or delete replies, and open the edit or ruzhang screens, which report back through
 * request code 101.
 */
package com.pelreren.pelreren.work.cgou;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Cgd;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogCommentFragment;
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
import com.pelreren.pelreren.work.OnPostionItemClickListener;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.cg.ActivityCgouSelectProduct;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchCgdByType extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Holds only the page fetched most recently; setDataToList clears and refills it, and
     * adapterInit appends it to list.
     */
    private List<Entity_Cgd> listThem = new ArrayList<>();
    /**
     * Backing list shared with the adapter by reference; adapterInit clears it for page 0, and
     * each later page is appended, so positions in it are the row positions used as currentPos.
     */
    private List<Entity_Cgd> list=new ArrayList<>();
    /**
     * currentPage is the page the last load asked for; adapterInit sets nextPage to currentPage +
     * 1, and onLoads requests nextPage.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    /**
     * Row index last touched by the user, shared by click handlers, dialog callbacks and network
     * callbacks; each path sets it before it is read, and a later tap changes what a pending
     * callback will update.
     */
    private int currentPos = 0;
    private int sort = 0;
    /**
     * Also records which source served the last page, so onLoads continues paging from the same
     * place; server fallbacks and the search debounce set it back to 0.
     */
    private int loadType = 0;//0 本地表 1 服务器表
    private int dialogtype = 0;
    private int hcount = 0;
    /**
     * showtype and comment_index select the reply mode that showDialogComment reads on submit:
     * comment_index 1 is a top-level reply, 2 is a reply to another user's reply.
     */
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private String stateint = "";
    private String src = "";
    private String ywyid = "";
    private String count1 = "";
    private String allmoney1 = "";
    /**
     * Current search keyword; empty means no filter, and only an unfiltered page 0 refreshes the
     * total count.
     */
    private String kwStr = "";
    /**
     * Sync timestamp for table 31, loaded in initData from findMcTime(31) and sent with every
     * server request for that table; "0" when nothing is stored.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";
    private String lids = "";
    private String ltype = "";
    private String dialogtype3 = "";
    private String ids = "";
    private String ftype = "";
    private String enddate = "";
    private String startdate = "";
    private String noids = "";
    private String type2 = "";
    private String churukustate = "";
    private String titlename = "";
    private String isdsyd = "";
    private String logisticsid = "";
    private String takephone = "";
    private String takeuser = "";
    private String address = "";
    private String areadao = "";
    /**
     * Options shown by dialog_list on long press; rebuilt from scratch each time so only the
     * current choice is offered.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private boolean xseflag = false;
    private boolean yonghuflag = false;
    /**
     * Query parameters whose layout depends on src; it stays empty when src matches no branch in
     * initData, and it is passed unchanged to every SqlUtils call.
     */
    private String[] dataArray = new String[]{};
    private Adapter adapter;
    private SimpleSQLiteQuery query;
    /**
     * Column expression that turns the list query into a count query, read back as count1 from
     * E_Modle.
     */
    private String culous = "count(*) as count1";
    /**
     * Loading dialog shared by all loaders; each request replaces it, and callbacks dismiss or
     * report on whichever dialog is current at that moment.
     */
    private Dialog dialog;
    private Edialog edialog;
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    /**
     * Debounces search typing: message 21 arrives 300 ms after the last change and reloads page 0
     * on a worker thread from the local table only, while the search button goes to the server.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };
    /**
     * Created in initClick; onLongItems calls dialogInit on it, so initClick has to run before any
     * long press.
     */
    private Dialog_List dialog_list;


    @Override
    public void initView() {

    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        // The adapter wraps the same list object, so later in-place changes to list only show
        // after setNewData or setData.
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    @Override
    public void onItems(int currentPos) {
        // Marks the row read locally first so the UI updates at once, then reports the read to the
        // server. Example: hasread "5,7" with userid "9" becomes "5,7,9"; an empty hasread becomes
        // just "9".
        Entity_Cgd entity = list.get(currentPos);
        // Rows already read send nothing, so repeated taps do not append the same userid twice.
        if (entity.isHasread() != true) {
            String hasreadstr = entity.getDb_cgd().getHasread();
            if (TextUtil.isEmpty(hasreadstr)) {
                hasreadstr = userid;
            } else {
                hasreadstr = hasreadstr + "," + userid;
            }
            entity.getDb_cgd().setHasread(hasreadstr);
            entity.setHasreadname(entity.getHasreadname() + "," + username);
            entity.setHasread(true);
            adapter.setNewData(list);
            String order_id = entity.getDb_cgd().getId().toString();
            checkYiDuOrder(order_id, currentPos);
        }
    }

    /**
     * Reports that the current user has read the order, then stores the records the server returns
     * as a JSON list of Db_Cgd in the local table so local queries see the new hasread value; the
     * visible row was already updated in onItems.
     */
    private void checkYiDuOrder(String order_id, int currentPos) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("id", order_id);
        params.put("tableid", "31");
        params.put("currentuserid", userid);
        RequestCenter.requestRecommand(HttpConstants.CURRENTHASREAD, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                Entity_Response entity_tijiao = (Entity_Response) obj;
                {
                    String state = entity_tijiao.getState();
                    setResultByState(entity_tijiao, state);
                }
            }

            private void setResultByState(Entity_Response<String> entity_response, String state) {
                if (state.equals("true")) {
                    String data = entity_response.getData();
                    Type type3 = new TypeToken<List<Db_Cgd>>() {
                    }.getType();
                    List<Db_Cgd> db_xsOrders = new Gson().fromJson(entity_response.getData(), type3);
                    // A null or empty data list leaves the local table as it is.
                    if (db_xsOrders == null || db_xsOrders.size() == 0) {
                        return;
                    }
                    db_xsOrderDao.insertCgd(db_xsOrders);
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object obj) {
                showErrorView(dialog);
            }
        });
    }


    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
        Entity_Cgd entity = list.get(currentPos);
        //未读的状态不能 编辑
        if (src.equals("cgcgourk")) {
            if (entity.isHasread()) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("编辑单据");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            }
        } else if (src.equals("cgouyrz") || src.equals("cgouqb")) {
            String state = entity.getDb_cgd().getState();
            if (state.equals("4")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("编辑单据");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            }
        }
    }

    @Override
    public void onItemChilds(int currentPos, View viewchild) {
        this.currentPos = currentPos;
        Entity_Cgd entity = list.get(currentPos);

        switch (viewchild.getId()) {
            case R.id.infoBtn:
                // Opening the panel needs a lookup of the reader names; closing it only flips the
                // flag and re-binds.
                if (entity.getVisibleInfo() == false) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    Db_Cgd db_order = entity.getDb_cgd();
                    String hasreadstr = db_order.getHasread();
                    //去掉首尾的逗号
                    if (hasreadstr.startsWith(",")) {
                        CharSequence ss = hasreadstr.subSequence(1, hasreadstr.length());
                        hasreadstr = ss.toString();
                    }
                    if (hasreadstr.endsWith(",")) {
                        CharSequence ss;
                        ss = hasreadstr.subSequence(0, hasreadstr.length() - 1);
                        hasreadstr = ss.toString();
                    }
                    getOrderById(entity, hasreadstr);

                } else {
                    entity.setVisibleInfo(false);
                    adapter.setNewData(list);
                }
                break;
            case R.id.commentImg:
                // Mode 1 means a top-level reply with no target user, read again when the user
                // presses send.
                showtype = 0;
                comment_index = 1;
                showDialogComment("", "", "", "");
                break;
            case R.id.ruzhangBtn:
                Intent intent = new Intent(mContext, ActivityCgdRuZhang.class);
                intent.putExtra("src", "cgdrz");
                // The position travels as a string and is parsed back in onActivityResult to
                // remove or replace this row.
                intent.putExtra("pos", "" + currentPos);
                intent.putExtra("data", entity);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void onLoads() {
        if (entity_wuLiuOrder1 == null) {
            AppThreadManager.get().start(() -> {
                if (list.size() != 0) {
                    if (loadType == 0) {
                        getDataByBase(nextPage);
                    } else {
                        getHttpBack(nextPage);
                    }
                }
            });
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String code, String name) {
                // The edit option opens different screens per source: for cgcgourk it first
                // fetches the gys record and then opens ActivityCgouSelectProduct; for cgouyrz and
                // cgouqb in state "4" it opens ActivityCgdRuZhang in "bianji" mode with request
                // code 101.
                if (name.equals("编辑单据")) {
                    // The order is taken from the row at click time, but the callbacks in
                    // getGysById read list.get(currentPos) again when they run.
                    Db_Cgd order = list.get(currentPos).getDb_cgd();
                    if (src.equals("cgcgourk")) {
                        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                        AppThreadManager.get().start(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the stored sync time for table 32 as maxtc, or "0" when
                                // none is stored; this local maxtc hides the field of the same
                                // name.
                                Db_BenDi dbBenDi = db_xsOrderDao.findMcTime(32);
                                String maxtc = "0";
                                if (dbBenDi == null || TextUtil.isEmpty(dbBenDi.getUptimetc())) {
                                    maxtc = "0";
                                } else {
                                    maxtc = dbBenDi.getUptimetc();
                                }
                                getGysById(maxtc, order.getGysid(), order.getFtype());
                            }
                        });

                    } else if (src.equals("cgouyrz") || src.equals("cgouqb")) {
                        String state = order.getState();
                        if (state.equals("4")) {
                            Intent intent = new Intent(mContext, ActivityCgdRuZhang.class);
                            intent.putExtra("src", "bianji");
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("data", (Serializable) list.get(currentPos));
                            startActivityForResult(intent, 101);
                        }
                    }
                }
            }
        });

    }

    /**
     * Fetches the gys record whose id is gysid through the server for table 32; when the callback
     * reports b false, it reads Db_Gys locally instead. Either way the first row found is passed
     * with the current order to ActivityCgouSelectProduct, and an empty result only dismisses the
     * loading dialog.
     */
    private void getGysById(String maxtc, String gysid, String ftype2) {
        String whereStr = "where companyid =" + comid + " and id =" + gysid ;
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "32");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 32, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list1) {
                if (b) {
                    if (list1 != null) {
                        ArrayList list11 = (ArrayList) list1;
                         mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                if (list11.isEmpty()) {
                                    return;
                                }
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("src", "bianji");
                                Entity_Cgd entity_cgd = list.get(currentPos);
                                // The "ftype" entry is filled from the order's ptype, not from the
                                // ftype2 argument.
                                map.put("ftype",entity_cgd.getDb_cgd().getPtype());
                                map.put("data",list11.get(0));
                                map.put("data2",list.get(currentPos));
                                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCgouSelectProduct.class, map);
                            }
                        });
                    } else {
                        DialogFactory.dialogDismiss(mContext, dialog);
                    }
                } else {
                    // Local fallback when the server answer has b false: the same record is read
                    // from the Db_Gys table by id.
                    String sql2 = "select * from Db_Gys where id =" + gysid;
                    List list11 = db_xsOrderDao.getGysBySql(new SimpleSQLiteQuery(sql2));

                     mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            if (list11 == null || list11.isEmpty()) {
                                return;
                            }
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("src", "bianji");
                            Entity_Cgd entity_cgd = list.get(currentPos);
                            map.put("ftype",entity_cgd.getDb_cgd().getPtype());
                            map.put("data",list11.get(0));
                            map.put("data2",list.get(currentPos));
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCgouSelectProduct.class, map);
                        }
                    });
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

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            src = arguments.getString("src");
            ftype = TextUtil.isEmpty(arguments.getString("ftype"))?"":arguments.getString("ftype");
            ids = !TextUtil.isEmpty(arguments.getString("ids")) ? arguments.getString("ids") : "";
        }
        vb.layout1.setVisibility(View.VISIBLE);
        LogUtil.e("src=====" + src);
        // Each source gets its own dataArray layout. Example: cgoudrz gives {comid, "1",
        // "0,1,2,6", ftype}, four entries, while cgcgourk and byids give {comid, ids, ftype},
        // three entries.
        if (src.equals("cgoudrz")) {//公司--入帐采购单
            dataArray = new String[]{comid, "1", "0,1,2,6", ftype};
        } else if (src.equals("cgouyrz")) {  //公司--已入账采购单
            dataArray = new String[]{comid, "4", "0,1,2,6", ftype};
        } else if (src.equals("cgouqb")) {  ///公司--全部采购单
            dataArray = new String[]{comid, "0,1,2,6", ftype};
        } else if (src.equals("cgcgourk")) {  ////采购人--入库采购单
            dataArray = new String[]{comid, ids, ftype};
        }else if(src.equals("byids")){
            dataArray = new String[]{comid, ids, ftype};
        }
        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);
        // The adapter's src must be set before rows bind, because convert calls src.equals for
        // every row.
        adapter.setSrc(src);
        adapter.setOnPostionItemClickListener(onPostionItemClickListener);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The local table check and the first load run off the UI thread; checkBenDiBiao on the
        // stored sync record decides whether the first page is read locally or fetched from the
        // server.
        AppThreadManager.get().start(() -> {
            Db_BenDi dbBenDi = db_xsOrderDao.findMcTime(31);
            boolean useLocal = Utils.checkBenDiBiao(dbBenDi);
            if (dbBenDi == null || TextUtil.isEmpty(dbBenDi.getUptimetc())) {
                maxtc = "0";
            } else {
                maxtc = dbBenDi.getUptimetc();
            }
            //查找本地表
            if (useLocal) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Runs the local list query on the calling thread for page currenpage, then updates the UI
     * through runOnUiThread. Callers reach it from worker threads or from a server callback's
     * fallback branch.
     */
    private void getDataByBase(int currenpage) {
        this.currentPage = currenpage;
        String sql = SqlUtils.GetCgOrderBySrcType(src, 0, ftype, kwStr, "", dataArray, currenpage, sort);
        query = new SimpleSQLiteQuery(sql);
        List<Db_Cgd> cgdBySql = db_xsOrderDao.getCgdBySql(query);
        // The total is recounted only for an unfiltered first page, so while searching the count
        // line keeps the earlier total.
        if (currenpage == 0 && TextUtil.isEmpty(kwStr)) {
            String sql3 = SqlUtils.GetCgOrderBySrcType(src, 0, ftype, kwStr, culous, dataArray, currenpage, sort);
            SimpleSQLiteQuery query3 = new SimpleSQLiteQuery(sql3);
            E_Modle model1 = db_xsOrderDao.getModleBySql1(query3);
            if (model1 != null) {
                count1 = model1.getCount1();
                allmoney1 = "0";
            }
        }
        // The DAO result is cast to ArrayList before it is wrapped into listThem.
        setDataToList((ArrayList<Db_Cgd>) cgdBySql);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (currenpage == 0) {
                //汇总
                setCountTxt();
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    private void getOrderById(Entity_Cgd dbXsorder, String where) {
        // where is the comma list of reader ids, e.g. "5,7", giving "id in (5,7)";
        // GROUP_CONCAT(DISTINCT username) turns the matching rows of table 2 into one string of
        // names.
        String sqltable = "where companyid = '" + comid + "' and id in"  + " (" + where + ") ";
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("currentusername", username);
        params.put("tableid", "2");
        params.put("whereStr", sqltable);
        params.put("maxtc", maxtcyh);
        params.put("columnStr", "GROUP_CONCAT(DISTINCT username) as str1 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list2) {
                if (b) {
                    if (list2 != null) {
                        ArrayList<E_Modle> list = (ArrayList<E_Modle>) list2;
                        if (list.size() != 0) {
                            // An empty server result leaves the panel closed, but the row is still
                            // re-bound and the dialog dismissed.
                            dbXsorder.setHasreadname(list.get(0).getStr1());
                            dbXsorder.setVisibleInfo(true);
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, dbXsorder);
                        });
                    }
                } else {
                    //显示本地的数据
                    String sql = "select GROUP_CONCAT(DISTINCT username) as str1 from Db_User where userid in (" + where + ")";
                    SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
                    E_Modle modleBySql1 = db_xsOrderDao.getModleBySql1(query);
                    if (modleBySql1 != null) {
                        dbXsorder.setHasreadname(modleBySql1.getStr1());
                        dbXsorder.setVisibleInfo(true);
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setData(currentPos, dbXsorder);
                        });

                    }
                }

            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    private void getHttpBack(int currenpage) {
        // Requests page currenpage of table 31 from the server using the same SqlUtils query built
        // in mode 1. On success it replaces listThem, marks loadType as server, and refreshes the
        // count for an unfiltered page 0; when b is false it switches loadType back to 0 and loads
        // the same page locally.
        this.currentPage = currenpage;
        String sql = SqlUtils.GetCgOrderBySrcType(src, 1, ftype, kwStr, "", dataArray, currenpage, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "31");
        params.put("maxtc", maxtc);
        params.put("whereStr", sql);
        GetWhereByData.getInstance().getWhereDataByMap(params, 31, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                if (b) {
                    if (list != null) {
                        ArrayList<Db_Cgd> list1 = (ArrayList<Db_Cgd>) list;
                        setDataToList(list1);
                        loadType = 1;
                        if (currenpage == 0 && TextUtil.isEmpty(kwStr)) {
                            // The count request runs only after setDataToList, so the list and its
                            // total are updated independently and can arrive in either order.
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
                    getDataByBase(currenpage);
                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    private void getCountBySql() {
        // Counts the rows matching the current filter using culous as the column string. A server
        // result is added onto "0" with Utils.add; when b is false the count is taken from the
        // local table with the same SqlUtils arguments in mode 0.
        String sql = SqlUtils.GetCgOrderBySrcType(src, 1, ftype, kwStr, culous, dataArray, currentPage, sort);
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
            public void resultToList(boolean b, List list) {
                if (b) {
                    if (list != null) {
                        ArrayList<E_Modle> list1 = (ArrayList<E_Modle>) list;
                        allmoney1 = "0";
                        count1 = "0";
                        // Only the first returned row is read, so the count query is expected to
                        // give a single row.
                        count1 = Utils.add(count1, list1.get(0).getCount1());
                        setCountTxt();

                    }
                } else {
                    //取本地数据
                    String sql = SqlUtils.GetCgOrderBySrcType(src, 0, ftype, kwStr, culous, dataArray, currentPage, sort);
                    SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(sql);
                    E_Modle modleBySql1 = db_xsOrderDao.getModleBySql1(query2);
                    if (modleBySql1 != null) {
                        count1 = modleBySql1.getCount1();
                        allmoney1 = "0";
                    }
                    setCountTxt();


                }
            }

            @Override
            public void ErroResult(String error) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });


    }

    private void setCountTxt() {
        //汇总
        mContext.runOnUiThread(() -> {
            vb.text2.setText("单据:" + count1 + "张");
        });
    }

    /**
     * Must run on the UI thread. Page 0 replaces the list, later pages append to it. A page of
     * fewer than 15 rows ends paging: for example 9 new rows call loadMoreEnd, while 15 keep
     * load-more active. An empty list shows the empty view instead.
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
        } else if (listThem.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // The next onLoads call asks for this page number.
        nextPage = currentPage + 1;
    }

    /**
     * Toggles the search bar: showing it focuses the field and opens the keyboard; hiding it
     * clears the keyword and reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入关键字");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            //点击隐藏搜索框，清空搜索框内容并重新请求数据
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
            // Drops any pending debounce message so a delayed local reload cannot overwrite the
            // server search result that follows.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == view) {

        }

    }


    /**
     * @param str
     * @desc 搜索接口实现
     */
    @Override
    public void searchEditLinisting(String str) {
        if (!kwStr.equals(str)) {
            kwStr = str;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = str;
        }
    }

    /**
     * Handles a tap on a reply inside a row: the user's own reply can be deleted after
     * confirmation, while anyone else's reply opens an answer box addressed to that reply's
     * author.
     */
    private OnPostionItemClickListener onPostionItemClickListener = new OnPostionItemClickListener() {
        @Override
        public void setItemPostionClick(int currenpos, int parentPos) {
            comment_index = 2;
            currentPos = currenpos;
            if (list.get(currentPos).getReplyList().get(parentPos).getUserid().equals(userid)) {
                Dialog_Center center = new Dialog_Center(getContext(), "确定删除吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        String createDate = list.get(currentPos).getReplyList().get(parentPos).getCreatedate();
                        // Deletion uses mode 2 and identifies the reply by its createdate, passed
                        // in the content argument.
                        commentHttp(createDate, 2, "", "");
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                String name = list.get(currentPos).getReplyList().get(parentPos).getUsername();
                String touserid = list.get(currentPos).getReplyList().get(parentPos).getUserid();
                // The target's username is passed as the tousername argument of showDialogComment.
                String touserid2 = list.get(currentPos).getReplyList().get(parentPos).getUsername();
                showDialogComment("", "回复 " + name, touserid, touserid2);
            }

        }

        @Override
        public void setOnLongChildClick(int currenpos) {
        }
    };

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // Both ADDCGD and CHANGECGD events reload the first page from the server, dropping any
        // pages already loaded.
        if (msg.code == MsgCode.ADDCGD) {
            getHttpBack(0);
        } else if(msg.code == MsgCode.CHANGECGD){
            getHttpBack(0);
        }
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Wraps each Db_Cgd in an Entity_Cgd and replaces listThem, keeping the DAO order. A row
     * counts as read when the user's id is one of its comma-separated hasread entries; for example
     * "5,7,9" with userid "7" is read. An empty hasread leaves the entity's default flag.
     */
    private void setDataToList(ArrayList<Db_Cgd> list) {
        listThem.clear();
        Set<String> idsSet = new HashSet<>();
        List<Entity_Cgd> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Entity_Cgd entity_cgd = new Entity_Cgd();
            Db_Cgd dbCgd = list.get(i);
            String hasread = dbCgd.getHasread();
            if (!TextUtil.isEmpty(hasread)) {
                List<String> strings = Arrays.asList(TextUtil.strToArray(hasread, ","));
                if (strings.contains(userid)) {
                    entity_cgd.setHasread(true);
                } else {
                    entity_cgd.setHasread(false);
                }
            }
            entity_cgd.setDb_cgd(dbCgd);
            listThem.add(entity_cgd);
            list2.add(entity_cgd);
        }
    }


    private void showDialogComment(String hintText, String titleStr, String touserid, String tousername) {
        // Opens the comment input box. On send it posts a new reply, top-level or addressed to
        // touserid and tousername, depending on showtype and comment_index as they stand when the
        // button is pressed, not when the box opened.
        DialogCommentFragment dialogCommentFragment = new DialogCommentFragment(getContext(), hintText, titleStr);
        dialogCommentFragment.showLayoutFragActivity();
        dialogCommentFragment.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String str) {
                //第一层
                if (showtype == 0) {
                    if (comment_index == 1) {
                        commentHttp(str, 1, "", "");
                    } else if (comment_index == 2) {
                        commentHttp(str, 1, touserid, tousername);
                    }
                }
            }
        });
    }

    /**
     * Sends a reply change for the order at currentPos. Mode 2 deletes by createdate; any other
     * mode adds a reply whose content is URL-encoded as UTF-8, which Adapter_Reply_List decodes
     * with URLDecoder. If encoding fails the content parameter is left out.
     */
    private void commentHttp(String contentarr, int index, String touserid, String toname) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        Entity_Cgd entityWuliuOrder = list.get(currentPos);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("tableid", "31");
        params.put("id", entityWuliuOrder.getDb_cgd().getId().toString());
        params.put("userid", userid);
        params.put("username", username);
        if (index == 2) {
            params.put("createdate", contentarr);
        } else {
            if (comment_index == 1) {
                params.put("touserid", "");
                params.put("tousername", "");
            } else if (comment_index == 2) {
                params.put("touserid", touserid);
                params.put("tousername", toname);
            }

            try {
                String strUTF8 = URLEncoder.encode(contentarr, "Utf-8");
                params.put("content", strUTF8);
            } catch (Exception e) {
                System.out.println(e.toString());
            }

        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLYWITHTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object obj) {
                Entity_Response entity_tijiao = (Entity_Response) obj;
                {
                    String state = entity_tijiao.getState();
                    setResultByState(entity_tijiao, state);
                }
            }

            private void setResultByState(Entity_Response<String> entity_response, String state) {
                if (state.equals("true")) {

                    String data = entity_response.getData();
                    Type type3 = new TypeToken<List<Db_Cgd>>() {
                    }.getType();
                    List<Db_Cgd> db_xsOrders = new Gson().fromJson(entity_response.getData(), type3);
                    // The first returned record's reply_array replaces the row's replies, and all
                    // returned records are stored locally. The row is looked up by currentPos when
                    // the response arrives, not when it was sent.
                    if (db_xsOrders != null && db_xsOrders.size() != 0) {
                        db_xsOrderDao.insertCgd(db_xsOrders);
                        Db_Cgd dbXsOrder = db_xsOrders.get(0);
                        list.get(currentPos).getDb_cgd().setReply_array(dbXsOrder.getReply_array());
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object obj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 101) {
            String src = data.getStringExtra("src");
            String pos2 = data.getStringExtra("pos");

            Entity_Cgd entity = (Entity_Cgd) data.getSerializableExtra("data");
            if(src .equals("cgdrz")){
                list.remove(Integer.parseInt(pos2));
            }else{
                list.set(Integer.parseInt(pos2), entity);
            }
            adapter.setNewData(list);
        }

    }

    /**
     * Binds one order row: header image, names and state, the ruzhang button, read markers, the
     * detail panel with product lines, and the reply list. setSrc must be called before binding.
     */
    private class Adapter extends BaseQuickAdapter<Entity_Cgd, BaseViewHolder> {
        private OnPostionItemClickListener onPostionItemClickListener;
        private String src;

        public void setOnPostionItemClickListener(OnPostionItemClickListener onPostionItemClickListener) {
            this.onPostionItemClickListener = onPostionItemClickListener;
        }


        public void setSrc(String src) {
            this.src = src;
        }


        public Adapter(List<Entity_Cgd> data) {
            super(R.layout.adapter_order_cgd, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, Entity_Cgd item) {
            Db_Cgd dbCgd = item.getDb_cgd();
            ImageView view = helper.getView(R.id.head);
            String headimgurl = dbCgd.getGysheadimg();
            String imgurl = "";
            // An empty image path stays empty and a path already holding the server prefix is used
            // as is; any other path gets the prefix added in front.
            if (TextUtil.isEmpty(headimgurl) || headimgurl.contains("http://203.0.113.10:6013")) {
                imgurl = TextUtil.isEmpty(headimgurl) ? "" : headimgurl;
            } else {
                imgurl = "http://203.0.113.10:6013" + headimgurl;
            }
            GlideUtil.loadRoundImage(mContext, imgurl, view);

            // With BaseViewHolder, setGone(id, true) shows a view and false hides it, so
            // ruzhangBtn starts hidden on every bind and recycled rows do not keep an old button.
            helper.setText(R.id.name, dbCgd.getGysname())
                    .setText(R.id.phone, dbCgd.getNum()).setGone(R.id.phone, true)
                    .setText(R.id.type, item.getFtype()) //分类
                    .setText(R.id.code, "采购人:" + dbCgd.getCreatename())
                    .setText(R.id.state, item.getState())//状态
                    .setText(R.id.text1, item.getInfoTxt())//信息
                    .addOnClickListener(R.id.commentImg)
                    .addOnClickListener(R.id.infoBtn)
                    .setGone(R.id.text1, true)
                    .setGone(R.id.ruzhangBtn, false);

            //入账按钮
            if (src.equals("cgoudrz") || src.equals("cgouqb")) {
                String state = dbCgd.getState();
                if (state.equals("1")) {
                    helper.setGone(R.id.ruzhangBtn, true).addOnClickListener(R.id.ruzhangBtn);
                }
            }

            //显示或者隐藏
            if (item.isHasread()) {
                helper.setGone(R.id.visibleLayout, true)
                        .setGone(R.id.stateImg, false);
            } else {
                helper.setGone(R.id.visibleLayout, false)
                        .setGone(R.id.stateImg, true);
            }
            // The detail panel and the button label follow the item's visibility flag, which
            // onItemChilds and getOrderById set.
            if (item.getVisibleInfo() == false) {
                helper.setGone(R.id.infoLayout, false)
                        .setText(R.id.infoBtn, "详情");
            } else {
                helper.setGone(R.id.infoLayout, true)
                        .setText(R.id.infoBtn, "隐藏");
            }
            //订单详情
            RecyclerView recy_detail = helper.getView(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            //设置status布局方向
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recy_detail.setLayoutManager(manager);
            // Orders in state "4" under cgouqb or cgouyrz use Adapter_Product_Out2, with price and
            // amount lines; every other case uses Adapter_Product_Out. The long-click listeners
            // return true, which consumes the long press.
            if (src.equals("cgouqb") || src.equals("cgouyrz")) {
                String state = dbCgd.getState();
                if (state.equals("4")) {
                    Adapter_Product_Out2 adapter_product_out2 = new Adapter_Product_Out2(item.getDetailarray());
                    recy_detail.setAdapter(adapter_product_out2);
                    adapter_product_out2.setPos(helper.getAdapterPosition());
                    adapter_product_out2.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                            return true;
                        }
                    });
                } else {
                    Adapter_Product_Out adapter_product_out = new Adapter_Product_Out(item.getDetailarray());
                    recy_detail.setAdapter(adapter_product_out);
                    adapter_product_out.setPos(helper.getAdapterPosition());
                    adapter_product_out.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                            return true;
                        }
                    });
                }
            } else {
                Adapter_Product_Out adapter_product_out = new Adapter_Product_Out(item.getDetailarray());
                recy_detail.setAdapter(adapter_product_out);
                adapter_product_out.setPos(helper.getAdapterPosition());
                adapter_product_out.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        return true;
                    }
                });
            }

            //回复列表
            RecyclerView recy = helper.getView(R.id.recy);
            LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
            //设置status布局方向
            manager2.setOrientation(LinearLayoutManager.VERTICAL);
            recy.setLayoutManager(manager2);
            // The reply click forwards both the row position and the reply position, so the
            // listener can find the reply in list. Rows without replies still get an adapter, and
            // the reply list is hidden.
            if (item.getReplyList() != null && !item.getReplyList().isEmpty()) {
                Adapter_Reply_List adapter_reply_list = new Adapter_Reply_List(item.getReplyList());
                recy.setAdapter(adapter_reply_list);
                helper.setGone(R.id.recy, true);
                adapter_reply_list.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        onPostionItemClickListener.setItemPostionClick(helper.getAdapterPosition(), position);
                    }
                });
            } else {
                recy.setAdapter(new Adapter_Reply_List(item.getReplyList()));
                helper.setGone(R.id.recy, false);
            }
        }
    }

    /**
     * Shows one reply as name, optional target name and content followed by a grey time. The
     * content is URL-decoded as UTF-8, falling back to the raw text if decoding fails, and is
     * HTML-escaped before going into the font tags so its characters show as text.
     */
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {

        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply item) {
            String content = "<font color=#3d3d3d>" + "</font>";
            String time = "";
            if (!TextUtil.isEmpty(item.getContent())) {
                try {
                    String strGBK = URLDecoder.decode(item.getContent(), "UTF-8");
                    content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(strGBK) + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(item.getContent()) + "</font>";

                }
            }
            if (!TextUtil.isEmpty(item.getCreatedate())) {
                time = "<font color=#989898>" + Utils.getTodayByTime(item.getCreatedate()) + "</font>";
            }

            // Without a target user the row reads "name: content"; with one, midReply and toName
            // are shown and the colon moves after the target name.
            if (TextUtil.isEmpty(item.getTousername())) {
                helper.setGone(R.id.midReply, false)
                        .setGone(R.id.toName, false)
                        .setText(R.id.name, item.getUsername() + ": ")
                        .setText(R.id.content, Html.fromHtml(content+"&nbsp;&nbsp;"+time));
            } else {
                helper.setGone(R.id.midReply, true)
                        .setGone(R.id.toName, true)
                        .setText(R.id.name, item.getUsername())
                        .setText(R.id.toName, item.getTousername() + ": ")
                        .setText(R.id.content, Html.fromHtml(content+"&nbsp;&nbsp;"+time));

            }
        }
    }

    /**
     * Shows a product line as its name plus unit3, count, unit1 and unit4 in text7. Example: unit3
     * "2", count "6", unit1 "kg" and unit4 "box" show "2x6kg/box". The text1, text2 and text3
     * views are hidden.
     */
    public class Adapter_Product_Out extends BaseQuickAdapter<Entity_Dao_Order_Product, BaseViewHolder> {

        private int pos = 0;
        private String stateint;

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setStateint(String stateint) {
            this.stateint = stateint;
        }

        public Adapter_Product_Out(List<Entity_Dao_Order_Product> data) {
            super(R.layout.adapter_senduser_product, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product item) {

            helper.setGone(R.id.text1, false)
                    .setGone(R.id.text2, false)
                    .setGone(R.id.text3,false)
                    .setGone(R.id.text7, true)
                    .setText(R.id.name, item.getName())
                    .setText(R.id.text7, item.getUnit3() + "x" + item.getCount() + item.getUnit1() + "/" + item.getUnit4());
            RecyclerView recy = helper.getView(R.id.recyclerview);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recy.setLayoutManager(manager);
            // A product without detail entries has its nested adapter cleared, so a recycled row
            // does not keep another product's entries.
            if (item.getDetail() != null && !item.getDetail().isEmpty()) {
                Adapter_Product_In adapter_product_in = new Adapter_Product_In(item.getDetail());
                recy.setAdapter(adapter_product_in);
                adapter_product_in.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        return true;
                    }
                });
            } else {
                recy.setAdapter(null);
            }
        }
    }

    /**
     * Shows a product line with its name, unit pattern, unit price and a quantity plus total
     * amount line.
     */
    public class Adapter_Product_Out2 extends BaseQuickAdapter<Entity_Dao_Order_Product, BaseViewHolder> {

        private int pos = 0;
        private String stateint;

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setStateint(String stateint) {
            this.stateint = stateint;
        }

        public Adapter_Product_Out2(List<Entity_Dao_Order_Product> data) {
            super(R.layout.adapter_cgdbytype, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product item) {
            String daxiaoStr;
            // For unittype "2" the quantity passed to daxiaodanwei3 is Utils.mul of count and
            // productcount; for any other unittype count is used directly.
            if (item.getUnittype().equals("2")) {
                daxiaoStr = Utils.mul(item.getCount(), item.getProductcount());//大小单位时
            } else {
                daxiaoStr = item.getCount();//个数
            }
            String countstr = Utils.daxiaodanwei3(daxiaoStr, item.getProductcount(), item.getUnit1(), item.getUnit4(), 1);
            helper.setText(R.id.text1, item.getName())
                    .setText(R.id.text2, item.getUnit3() + "x" + item.getCount() + item.getUnit1() + "/" + item.getUnit4())
                    .setText(R.id.text3, Utils.getStringByFolat(item.getPrice()) + "元/" + item.getUnit1())
                    .setText(R.id.text4, countstr + "\t\t\t\t" + Utils.getStringByFolat(item.getAllmoney()) + "元");

        }
    }

    /**
     * Lists the detail entries of a product line, each with its start date, library name and "入库:"
     * followed by its count string.
     */
    public class Adapter_Product_In extends BaseQuickAdapter<Entity_Dao_Order_Product.Entity_ProductInfo, BaseViewHolder> {

        public Adapter_Product_In(List<Entity_Dao_Order_Product.Entity_ProductInfo> data) {
            super(R.layout.adapter_storekeeper_list_in, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Dao_Order_Product.Entity_ProductInfo item) {
            helper.setText(R.id.text1, item.getStartdate())
                    .setText(R.id.text2, item.getLibraryname())
                    .setText(R.id.text3, "入库:" + item.getCountstr());

        }
    }


}
