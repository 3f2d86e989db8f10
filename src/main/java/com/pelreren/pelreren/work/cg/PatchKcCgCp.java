/*
 * Shows a paged list of products with their summed stock, available quantity and days of cover,
 * and marks products that have a pending review order. Each page comes either from the local
 * database through db_xsOrderDao or from GetWhereByData for table 4, which may itself answer with
 * a local fallback. The page goes through setDataToList into listThem, and adapterInit appends it
 * to list, the adapter's backing list. Review flags are looked up afterwards for the same rows,
 * locally or through table 21, and set on the shared E_KaiDanKuCun objects. loadType records which
 * source served the last page, so that onLoads keeps paging from it; nextPage and currentPage
 * carry the paging position between calls.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_KaiDanKuCun;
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
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Acts as its own click listener and as the SearchInfoLinisting target that SearchTextWacher
 * reports typed text to.
 */
public class PatchKcCgCp extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {

    /**
     * Rows built from the most recently fetched page only; setDataToList clears it each time and
     * adapterInit appends it to list.
     */
    private List<E_KaiDanKuCun> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter; it is cleared only when a page-0 result arrives, so later pages
     * accumulate.
     */
    private List<E_KaiDanKuCun> list = new ArrayList<>();
    private Adapter adapter;
    private String[] mores;
    private SimpleSQLiteQuery query;
    /**
     * Set by adapterInit to currentPage + 1 and read by onLoads, so it only advances after a page
     * has been shown.
     */
    private int nextPage = 0;
    private int currentPos = 0;
    /**
     * Page being fetched; async callbacks read it later to decide whether to clear the list and
     * refresh the total count.
     */
    private int currentPage = 0;
    /**
     * 0 means the last page came from the local query and 1 means it came from the remote path;
     * onLoads picks the source from this.
     */
    private int loadType = 0;
    /**
     * Values 0 and 1 are toggled by the last-pandian menu item and 2 and 3 by the last-ruku item;
     * it is passed to SqlUtils and also decides which date line the adapter shows.
     */
    private int sort = 0;
    private Dialog_List_Tag dialog_list_tag;
    /**
     * Result of checking the table-21 local record; when true, review orders are read only from
     * the local table instead of over the network.
     */
    private boolean benDiReady;
    private String stateint = "";
    private String src = "";
    private String ids = "";
    private String kwStr = "";
    /**
     * Both start at "0" and are replaced by the uptimetc of the table-4 record (maxtc) and the
     * table-21 record (maxtc3) when those records carry one; each is sent as the "maxtc" parameter
     * of its request.
     */
    private String maxtc = "0";
    private String maxtc3 = "0";
    private String count1 = "0";
    private String typeStr = "";
    /**
     * Either "0" or "1", flipped by the first "more" menu entry and passed into every SqlUtils
     * query.
     */
    private String ftype = "0";
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Menu shown by the "more" button; at display time onClick swaps the first label for the
     * opposite choice when ftype is not "0".
     */
    private String[] moreArray = {"显示全部", "按上次入库时间排序", "按上次盘点时间排序", "按生产批号排序"};
    /**
     * Menu shown on long press; its entries act on the product at currentPos.
     */
    private String[] more2Array = {"存货盘点", "盘点审核单"};
    private Dialog dialog;

    /**
     * Receives the delayed message 21 posted by searchEditLinisting and reruns page 0 from the
     * local database on a worker thread, switching loadType back to 0 so that later pages also
     * come from the local database.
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

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter wraps list itself, so every later setNewData(list) call just republishes the
        // same list object after it has been changed.
        setingAdapter(adapter = new Adapter(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always goes through the remote path at page 0, whatever loadType
        // currently is.
        getHttpBack(0);
    }

    @Override
    public void onItems(int pos) {
        // Remembered so that the long-press menu handler can find the product later; here it is
        // only recorded.
        currentPos = pos;
        // The tapped product is captured before duplicates are removed, because the removal below
        // can shift indexes.
        Db_Product data = list.get(pos).getDb_product();
        List<E_KaiDanKuCun> listr = new ArrayList<>();
        // Collects every row whose product id also appears at an earlier index, keeping the first
        // occurrence. For example, ids [5, 7, 5] add only the third row, and the list shrinks to
        // [5, 7].
        for (int i = 0; i < list.size(); i++) {
            E_KaiDanKuCun cun = list.get(i);
            for (int j = 0; j < list.size(); j++) {
                if (j < i) {
                    E_KaiDanKuCun cun2 = list.get(j);
                    if (Objects.equals(cun.getDb_product().getId(), cun2.getDb_product().getId())) {
                        listr.add(cun);
                    }
                }
            }
        }
        if (listr.size() != 0) {
            list.removeAll(listr);
            adapter.setNewData(list);
        }
        // Opens ActivityTimeByCg with src "cgcrk", the product id as a string and the product
        // object itself.
        HashMap<String, Object> objMap = new HashMap<>();
        objMap.put("src", "cgcrk");
        objMap.put("ids", data.getId() + "");
        objMap.put("data", data);
        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByCg.class, objMap);
    }

    @Override
    public void onLongItems(int pos) {
        currentPos = pos;
        // Rebuilds the two-entry menu from scratch each time so that no earlier entries stay
        // behind.
        listSelect.clear();
        for (int i = 0; i < more2Array.length; i++) {
            edialog = new Edialog();
            edialog.setName(more2Array[i]);
            listSelect.add(edialog);
        }
        dialog_list_tag.dialogInit(listSelect);
    }

    @Override
    public void onItemChilds(int i, View view) {

    }

    @Override
    public void onLoads() {
        // Paging runs off the main thread because the local path queries the database
        // synchronously; nextPage was set by the previous adapterInit.
        AppThreadManager.get().start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }


    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text5.setVisibility(View.VISIBLE);
        vb.text5.setText("更多");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text5, this::onClick);
        RxView.clicks(vb.searchview.search, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        // Every menu entry, from both the "more" menu and the long-press menu, is dispatched here
        // by its displayed text. The filter and sort entries reload page 0 remotely under a
        // loading dialog, while the item entries open another screen.
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String type, String content) {
                // The first entry shows one of two labels depending on ftype, so clicking it
                // always switches to the other filter value.
                if (content.equals("显示全部")) {
                    ftype = "1";
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getHttpBack(0);
                } else if (content.equals("库存大于0")) {
                    ftype = "0";
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getHttpBack(0);
                } else if (content.equals("按上次入库时间排序")) {
                    // Alternates between 2 and 3; coming from a last-pandian order (0 or 1), the
                    // first click gives 2.
                    if (sort == 2) {
                        sort = 3;
                    } else {
                        sort = 2;
                    }
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getHttpBack(0);
                } else if (content.equals("按上次盘点时间排序")) {
                    // Alternates between 0 and 1; any other value, such as 2 after a last-ruku
                    // sort, resets to 0.
                    if (sort == 0) {
                        sort = 1;
                    } else {
                        sort = 0;
                    }
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    getHttpBack(0);
                } else if (content.equals("存货盘点")) {
                    // Uses currentPos from the last long press, so it acts on the row that opened
                    // the menu.
                    Db_Product data = list.get(currentPos).getDb_product();
                    HashMap<String, Object> objMap = new HashMap<>();
                    objMap.put("ids", data.getId() + "");
                    objMap.put("data", data);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCgChpd.class, objMap);
                } else if (content.equals("按生产批号排序")) {
                    // Opens ActivityCgSee for the whole category passed in ids, not for a single
                    // product.
                    HashMap<String, Object> objMap = new HashMap<>();
                    objMap.put("src", "scphpx");
                    objMap.put("ids", ids);
                    objMap.put("title", typeStr);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCgSee.class, objMap);
                } else if (content.equals("盘点审核单")) {
                    Db_Product cp = list.get(currentPos).getDb_product();
                    HashMap<String, Object> objMap = new HashMap<>();
                    objMap.put("src", "cppandian");
                    objMap.put("ids", cp.getId() + "");
                    objMap.put("title", cp.getName());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCgSee.class, objMap);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (vb.text5 == v) {
            listSelect.clear();
            // Builds the menu so that it reflects the current state: the first label depends on
            // ftype, and the two sort entries get a check and an arrow when the sort field matches
            // them. For example, sort 3 marks the ruku entry with ⬆, and sort 0 marks the pandian
            // entry with ⬆.
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                if (i == 0) {
                    if (ftype.equals("0")) {
                        edialog.setName(moreArray[i]);
                    } else {
                        edialog.setName("库存大于0");
                    }
                } else if (i == 1) {
                    edialog.setName(moreArray[i]);
                    if (sort == 2) {
                        edialog.setQdflag("⬇");
                        edialog.setCheck(true);
                    } else if (sort == 3) {
                        edialog.setQdflag("⬆");
                        edialog.setCheck(true);
                    }
                } else if (i == 2) {
                    edialog.setName(moreArray[i]);
                    if (sort == 0) {
                        edialog.setQdflag("⬆");
                        edialog.setCheck(true);
                    } else if (sort == 1) {
                        edialog.setQdflag("⬇");
                        edialog.setCheck(true);
                    }
                } else {
                    edialog.setName(moreArray[i]);
                }
                listSelect.add(edialog);
            }
            dialog_list_tag.dialogInit(listSelect);
        } else {
            if (vb.searchview.search == v) {
                // The search button takes the current text as the keyword and reloads remotely,
                // unlike typing, which reloads locally after a delay.
                kwStr = vb.searchview.searchEdit.getText().toString();
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack(0);
            }
        }
    }


    @Override
    public void initData() {
        Bundle b = getArguments();
        if (b != null) {
            src = b.getString("src");
            // ids falls back to "" when the argument is missing or empty.
            ids = TextUtils.isEmpty(b.getString("ids")) ? "" : b.getString("ids");
        }
        // mores stays null for every src other than "cgckkc" and is passed on to SqlUtils as it
        // is.
        if (src.equals("cgckkc")) {
            mores = new String[]{comid, ids};
        }
        typeStr = Utils.getCpTypeStr(ids);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Record 21 decides how review orders are read (benDiReady) and supplies maxtc3;
                // record 4 supplies maxtc and picks the first data source.
                Db_BenDi benDi = db_xsOrderDao.findMcTime(21);
                benDiReady = Utils.checkBenDiBiao(benDi);
                if (benDi != null) {
                    if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                        maxtc3 = benDi.getUptimetc();
                    } else {
                        maxtc3 = "0";
                    }
                }
                Db_BenDi benDi2 = db_xsOrderDao.findMcTime(4);
                boolean benDiReady2 = Utils.checkBenDiBiao(benDi2);
                if (benDi2 != null) {
                    if (!TextUtil.isEmpty(benDi2.getUptimetc())) {
                        maxtc = benDi2.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                // When the table-4 record passes the check, the first page is read locally;
                // otherwise it is fetched remotely with loadType 1.
                if (benDiReady2) {
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }


    private void setDataToList(ArrayList<Db_Product> mapList) {
        // Each call replaces listThem with the new page; list still holds earlier pages until
        // adapterInit merges the new rows in.
        listThem.clear();
        Set<String> set = new HashSet<>();
        ArrayList<E_KaiDanKuCun> listgrup = new ArrayList<>();
        listgrup.clear();
        for (int i = 0; i < mapList.size(); i++) {
            Db_Product productf = mapList.get(i);
            // This local ftype holds the product id and shadows the field; the product's own
            // filter flag is read through productf.getFtype().
            String ftype = String.valueOf(productf.getId());
            set.add(ftype + "");
            E_KaiDanKuCun cuncunC = new E_KaiDanKuCun();
            String kucunStr = "";
            String kucunKjStr = "";
            // The product is turned into a map so that the 72 numbered fields can be read by key:
            // the loop runs j from 1 to 72, reading l1 through l72.
            Map<String, Object> map = Utils.objToMap(productf);
            // Products whose ftype is "0" accumulate all 72 l<j>_zy values; the others take only
            // l1_zy.
            if (productf.getFtype().equals("0")) {
                for (int j = 1; j < 73; j++) {
                    String lj = map.get("l" + j).toString();
                    String lj_zy = map.get("l" + j + "_zy").toString();
                    kucunStr = Utils.add(kucunStr, lj);
                    kucunKjStr = Utils.add(kucunKjStr, lj_zy);
                }
            } else {
                for (int j = 1; j < 73; j++) {
                    String lj = map.get("l" + j).toString();
                    kucunStr = Utils.add(kucunStr, lj);
                }
                kucunKjStr = Utils.add(kucunKjStr, map.get("l" + 1 + "_zy").toString());
            }
            // The available quantity is the stock total minus the reserved total, and the days
            // value divides the stock by rijun_chuku, formatted to one decimal.
            String keyong = Utils.sub(kucunStr, kucunKjStr);
            cuncunC.setKeyong(keyong);
            cuncunC.setKucun(kucunStr);
            cuncunC.setGuige(productf.getUnit3() + "x" + productf.getCount() + productf.getUnit1() + "/" + productf.getUnit4());
            cuncunC.setKeyongday(Utils.getStringByFolat(Utils.formatCommaxiaoshuBigDecimal(Utils.div(kucunStr, productf.getRijun_chuku()), 1).toString()));
            cuncunC.setDb_product(productf);
            listThem.add(cuncunC);
            listgrup.add(cuncunC);
        }
        // The ids are joined for an SQL "in" list. For example, ids 5, 7 and 5 collapse to two
        // entries, giving "5,7" or "7,5", because HashSet order is not fixed.
        if (set.size() != 0) {
            String typeproduct = String.join(",", set);
            // The local lookup runs synchronously on this thread, so its flags are set before
            // adapterInit runs; the remote lookup may finish later and refresh the list itself.
            if (benDiReady) {
                getDbShenHeByData(typeproduct, listgrup);
            } else {
                getShenHeHttp(typeproduct, listgrup);
            }
        }
    }

    private void getShenHeHttp(String directionid, ArrayList<E_KaiDanKuCun> listc) {
        // Selects review orders for these products with moneytype 12, acttype 1 and state_shenhe
        // from 1 to 99.
        String whereStr = "where directionid in (" + directionid + ") and moneytype=" + 12 + " and acttype=" + 1 +
                " and state_shenhe>=" + 1 + " and state_shenhe<=" + 99;
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "21");
        params.put("maxtc", maxtc3);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 21, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isLocalbase, List list) {
                // When isLocalbase is true, the callback list holds the orders; otherwise the same
                // filter is run against the local table. Both error callbacks are empty, so a
                // failure simply leaves every shstate unchanged.
                if (isLocalbase) {
                    if (list != null) {
                        ArrayList<Db_ShenHeOrder> listk = (ArrayList<Db_ShenHeOrder>) list;
                        if (listk.size() != 0) {
                            setShToData(listk, listc);
                        }
                    }
                } else {
                    getDbShenHeByData(directionid, listc);
                }
            }

            @Override
            public void ErroResult(String tip) {

            }

            @Override
            public void StateFalseResult(String tip) {

            }
        });
    }

    private void getDbShenHeByData(String directionid, ArrayList<E_KaiDanKuCun> listc) {
        // Adding 0 makes SQLite compare these columns as numbers even if they are stored as text.
        String whereStr = "where directionid in (" + directionid + ") and moneytype+0=" + 12 + " and acttype+0=" + 1 +
                " and state_shenhe+0>=" + 1 + " and state_shenhe+0<=" + 99;
        String sql = "select * from Db_ShenHeOrder " + whereStr;
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        List<Db_ShenHeOrder> listp = db_xsOrderDao.getShenHeOrderBySql(query);
        if (listp.size() != 0) {
            setShToData((ArrayList<Db_ShenHeOrder>) listp, listc);
        }
    }

    private void setShToData(ArrayList<Db_ShenHeOrder> listp, ArrayList<E_KaiDanKuCun> listc) {
        // A row is flagged once the first order whose directionid equals its product id as a
        // string is found. Rows without a match are left as they were.
        for (E_KaiDanKuCun dz : listc) {
            Db_Product cp = dz.getDb_product();
            for (Db_ShenHeOrder co : listp) {
                if (cp.getId().toString().equals(co.getDirectionid())) {
                    dz.setShstate(1);
                    break;
                }
            }
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Republishes list rather than listc, because the flagged objects are the same
                // ones that adapterInit places in list.
                adapter.setNewData(list);
            }
        });
    }


    private void getDataByBase(int page) {
        currentPage = page;
        // Runs synchronously against the local database, so callers invoke it from worker threads
        // such as the handler, onLoads and initData.
        String sql = SqlUtils.GetCpBySrcType(src, 0, 1, ftype, kwStr, "", mores, page, sort);
        query = new SimpleSQLiteQuery(sql);
        List<Db_Product> listp = db_xsOrderDao.getProductsBySql(query);
        // The total count is only queried for page 0 and is shown in the header on the UI thread.
        if (currentPage == 0) {
            String countStr = SqlUtils.GetCpBySrcType(src, 0, 100, ftype, "", "count(*) as count1", mores, currentPage, 0);
            SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(countStr);
            E_Modle modle = db_xsOrderDao.getModleBySql1(query2);
            count1 = modle.getCount1();
        }
        setDataToList((ArrayList<Db_Product>) listp);
        // Dismissing the dialog and finishing the refresh here is what ends the loading state for
        // the local path.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            if (currentPage == 0) {
                vb.text2.setText("共:" + count1 + "个" + typeStr);
            }
            adapterInit();
        });

    }

    private void getHttpBack(int page) {
        currentPage = page;
        // Builds the where clause with the same SqlUtils call as the local path, but with 1 as the
        // second argument.
        String whereStr = SqlUtils.GetCpBySrcType(src, 1, 1, ftype, kwStr, "", mores, page, sort);
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isLocalbase, List list) {
                // When isLocalbase is true, the rows are used and loadType becomes 1; otherwise
                // the request falls back to local page 0, which sets loadType to 0.
                if (isLocalbase) {
                    if (list != null) {
                        ArrayList<Db_Product> listc = (ArrayList<Db_Product>) list;
                        setDataToList(listc);
                        // For page 0, getCountBySql refreshes the header total in a separate
                        // request after the rows are handed over.
                        if (currentPage == 0) {
                            getCountBySql();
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

                    }
                } else {
                    loadType = 0;
                    getDataByBase(0);
                }
            }

            @Override
            public void ErroResult(String tip) {
                // Failures hand the loading dialog to the base class's error views.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String tip) {
                showFalseView(tip, dialog);
            }
        });
    }


    private void adapterInit() {
        // A page-0 result replaces the list, and any other page is appended to it.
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
            // A batch of fewer than 15 rows is taken as the last page. For example, a page with 15
            // rows still allows another load, and with 14 rows loading stops.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Advances even when the batch is empty, so the next onLoads asks for the following page.
        nextPage = currentPage + 1;
    }

    private void getCountBySql() {
        // Counts remotely with the same filter as the list but with no keyword, so the total
        // ignores the search text.
        String whereStr = SqlUtils.GetCpBySrcType(src, 1, 100, ftype, "", "", mores, currentPage, 0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);
        params.put("columnStr", "count(*) as count1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isLocalbase, List list) {
                // The remote answer gives the count in its first E_Modle; the fallback runs a
                // local count(*) and keeps the previous count1 if no row comes back.
                if (isLocalbase) {
                    if (list != null) {
                        ArrayList<E_Modle> listc = (ArrayList<E_Modle>) list;
                        E_Modle modle = listc.get(0);
                        count1 = modle.getCount1();
                        setCountTxt();
                    }
                } else {
                    String sql = SqlUtils.GetCpBySrcType(src, 0, 100, ftype, "", "count(*) as count1", mores, 0, 0);
                    SimpleSQLiteQuery query2 = new SimpleSQLiteQuery(sql);
                    E_Modle modle = db_xsOrderDao.getModleBySql1(query2);
                    if (modle != null) {
                        count1 = modle.getCount1();
                    }
                    setCountTxt();
                }
            }

            @Override
            public void ErroResult(String tip) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String tip) {
                showFalseView(tip, dialog);
            }
        });
    }

    /**
     * Posts the header update to the UI thread, because the count callbacks may arrive on another
     * thread.
     */
    private void setCountTxt() {
        mContext.runOnUiThread(() ->
                vb.text2.setText("共:" + count1 + "个" + typeStr));
    }


    private class Adapter extends BaseQuickAdapter<E_KaiDanKuCun, BaseViewHolder> {
        public Adapter(List<E_KaiDanKuCun> list) {
            super(R.layout.adapter_kcproduct, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_KaiDanKuCun item) {
            Db_Product bean = item.getDb_product();
            // Only the first image of the comma-separated imgs value is loaded, with a default
            // image on error.
            String[] images = TextUtil.strToArray(bean.getImgs(), ",");
            Glide.with(mContext).load(images[0]).error(R.mipmap.img_default_load).into((ImageView) helper.getView(R.id.headimg));
            String newkuncun = Utils.daxiaodanwei3(item.getKucun(), bean.getCount(), bean.getUnit1(), bean.getUnit4(), 1);
            String keyong = Utils.daxiaodanwei3(item.getKeyong(), bean.getCount(), bean.getUnit1(), bean.getUnit4(), 1);
            String dateStrPandian = Utils.getDaysByTime(bean.getDate_lastpandian());
            String dateStrRuku = Utils.getDaysByTime(bean.getDate_lastruku());
            helper.setText(R.id.text1, bean.getName()).setText(R.id.text2, item.getGuige())
                    .setText(R.id.text3, "库存:" + newkuncun)
                    .setText(R.id.text4, "日均出库" + Utils.formatUpBigDecimal(bean.getRijun_chuku()).toString() + bean.getUnit1()).
                            setText(R.id.text5, "可用:" + keyong).setText(R.id.text6, "可用天数:" + item.getKeyongday() + "天");

            helper.setTextColor(R.id.text1, getResources().getColor(R.color.black_light));
            // The days-of-cover line is hidden when the value parses to 0; setGone with false
            // hides the view in this adapter library.
            if (Double.parseDouble(item.getKeyongday()) == 0) {
                helper.setGone(R.id.text6, false);
            } else {
                helper.setGone(R.id.text6, true);
            }
            // Under the pandian sorts (0 and 1), a flagged row shows the review notice in red and
            // any other row shows the last pandian date; under the ruku sorts (2 and 3), the last
            // ruku date is always shown.
            if (sort == 0 || sort == 1) {
                if (item.getShstate() == 1) {
                    helper.setText(R.id.text7, "盘亏审核中").setTextColor(R.id.text7, getResources().getColor(R.color.red));
                } else {
                    helper.setText(R.id.text7, "上次盘点时间:" + dateStrPandian).setTextColor(R.id.text7, getResources().getColor(R.color.text_grey));
                }
            } else {
                helper.setText(R.id.text7, "上次入库时间:" + dateStrRuku).setTextColor(R.id.text7, getResources().getColor(R.color.text_grey));
            }
        }
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void searchEditLinisting(String content) {
        // Debounces typing: each change cancels the pending message 21 and posts a new one 300 ms
        // later. For example, two quick keystrokes give a single local query, 300 ms after the
        // second one.
        if (!kwStr.equals(content)) {
            kwStr = content;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = content;
        }
    }

    public void getSearchHttp() {
        // The search bar is toggled: opening it shows the keyboard; closing it clears the keyword
        // and reloads remotely at page 0.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入产品名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            // kwStr is cleared before the edit text, so if the watcher forwards the empty text, it
            // already matches kwStr and no delayed local query is queued.
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }


}
