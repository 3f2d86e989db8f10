/*
 * Shows per-product gift statistics for a date range in a paged, pull-to-refresh list, with header
 * totals for gifted factory price and gifted billing price. initData checks the local tables and
 * then loads either from the local database, through SQL built by SqlUtils (getDataByBase), or
 * from the server, through GetWhereByData (getHttpBack). A failed server answer falls back to the
 * local path, and loadType records which source later pages come from. Each load builds listThem
 * in setDataToList under the fragment's lock, then posts to the UI thread, where adapterInit
 * merges that batch into list, the adapter's backing list. Rows lacking a product record are
 * completed afterwards by getproductByPids, and a debounced name search turns into a product-id
 * string, kwStr, that filters the queries.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Eproductxl;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher2;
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
 * Receives search-box text through searchEditLinisting (SearchInfoLinisting) and clicks on the
 * search button and the sort label through onClick.
 */
public class PatchProductByZs extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    private Adapter adapter;
    /**
     * Holds only the batch from the most recent load; setDataToList replaces it with a new list on
     * every call, and adapterInit appends it to list.
     */
    private List<Eproductxl> listThem = new ArrayList<>();
    /**
     * Backing list handed to the adapter; adapterInit clears it for page 0 and appends each later
     * batch, so it accumulates all loaded pages.
     */
    private List<Eproductxl> list = new ArrayList<>();
    /**
     * Page the last load asked for; adapterInit reads it to decide whether to clear list and to
     * compute nextPage.
     */
    private int currentPage = 0;
    private int nextPage = 0;
    private int currentPos = 0;
    /**
     * Sort code passed to SqlUtils; it takes values from sortsArray, and 0 is the starting choice.
     */
    private int sort = 0;
    private int loadType = 0;//0是本地获取数据;1是服务器获取数据
    /**
     * Loading dialog shown before a load and dismissed by whichever path finishes it; each new
     * load overwrites the reference.
     */
    private Dialog dialog;
    private String src = "";
    private String allmoney1 = "";//总的赠送开单价
    private String allmoney2 = "";//总的赠送厂价
    private String kwStr = "";//提交到数据库使用的产品id串
    private String kwStr2 = "";//输入框中的搜索关键字
    private String maxtc = "0";//最大更新时间戳
    private String startdate = "";
    private String enddate = "";
    private String ids = "";
    /**
     * Argument array for the SQL builder (company id, start date, end date); set in initData only
     * for src "bypidszs", and rebuilt by setNewTime and setNewTimes.
     */
    private String[] mores;
    private SimpleSQLiteQuery query;
    /**
     * Column expression for the list queries; its productid aliased as str1 is what setDataToList
     * uses to find each row's product.
     */
    private String culous;
    private String ftype = "";
    private String mtype = "";
    private String lids = "";
    private String ztype = "";
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List_Tag dialog_list_tag;
    /**
     * Labels of the sort dialog; sortsArray at the same index gives the sort code, so the first
     * label sends code 1 and the second sends code 0.
     */
    private String[] moreArray = {"按赠货率排降序", "按赠货数量排降序", "按赠货金额排降序", "按销售数量排降序", "按销售金额排降序"};
    private int[] sortsArray = {1, 0, 2, 3, 4};
    private boolean flag = false;
    private boolean xseflag = false;
    private boolean chanpinflag = false;//本地是否获取到了取产品数据

    @Override
    public void initView() {

    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Creates the adapter on list itself, so later changes to list through adapterInit are what
     * the adapter shows.
     */
    public void initRecyclerView() {
        super.initRecyclerView();
        vb.text5.setText("排序");
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads page 0 from the server, whatever loadType currently is; a
        // failed answer still ends up on the local path.
        getHttpBack(0);
    }


    @Override
    public void onItems(int position) {
        // Casts the host activity, so this fragment must sit in an ActivityTimeByXszj.
        String posFragment = ((ActivityTimeByXszj) getActivity()).getPosFragment();
        Db_Product product = list.get(position).getDb_product();
        // Rows whose product has not been filled in yet do nothing when tapped.
        if (product != null) {
            HashMap<String, Object> mapPtsj = new HashMap<>();
            mapPtsj.put("src", "ywycpzsbypid");//从哪个fragment过来
            mapPtsj.put("data", product);
            mapPtsj.put("titletime", "赠货");
            mapPtsj.put("pos", posFragment);
            mapPtsj.put("startdate", startdate);
            mapPtsj.put("enddate", enddate);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, mapPtsj);
        }
    }

    @Override
    public void onLongItems(int pos) {
        // Only records the position; nothing else is done with it here.
        currentPos = pos;
    }

    @Override
    public void onItemChilds(int pos, View cView) {
        currentPos = pos;
        cView.getId();
    }

    @Override
    public void onLoads() {

        // Paging runs on a worker thread and continues from the same source as the previous load,
        // using nextPage from adapterInit.
        AppThreadManager.get().start(() -> {
            // With an empty list there is no first page to continue from, so the request is
            // ignored.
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
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        // SearchTextWacher2 reports text changes back to searchEditLinisting, which debounces
        // them.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));

        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // The id is the sortsArray value built in onClick, so parsing it recovers the sort
                // code; the list then reloads from page 0 on the server.
                sort = Integer.parseInt(id);
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getHttpBack(0);
            }
        });
    }

    @Override
    public void initData() {
        // A missing mtype, startdate or enddate becomes an empty string; src, ids and ftype are
        // taken as stored.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype = bundle.getString("ftype");
            mtype = TextUtil.isEmpty(bundle.getString("mtype")) ? "" : bundle.getString("mtype");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }

        // Only this source sets mores and culous; for any other src both stay null and are passed
        // that way to the query builders.
        if (src.equals("bypidszs")) {
            vb.layout1.setVisibility(View.VISIBLE);
            mores = new String[]{comid, startdate, enddate};
            // The first group of columns sums c1, c3 and c4 (allmoney1, count1, allmoney2); the
            // second sums c2 and c5 to c8 (allmoney3, allmoney4, count2), which the adapter shows
            // as the gift figures.
            culous = "sum(c1*p1+c3*p3+c4*p4) as allmoney1, sum(c1+c3+c4) as count1, sum((c1+c3+c4)*price_changjia) as allmoney2, sum(c6*p6+c8*p8) as allmoney3 ," +
                    "sum((c2+c5+c6+c7+c8)*price_changjia) as allmoney4, sum(c2+c5+c6+c7+c8) as count2,productid as str1";
        }

        LogUtil.e("src=====" + src);
        LogUtil.e("ftype=====" + ftype);

        // Shown before the background work starts; the chosen load path dismisses it on the UI
        // thread.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // Record for table 13; its update timestamp becomes maxtc, which the server requests
            // send.
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(13);
            boolean falg = Utils.checkBenDiBiao(db_benDi);
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        maxtc = db_benDi.getUptimetc();
                    }
                }

            // When Utils.checkBenDiBiao accepts the local table, the list is read locally;
            // otherwise it is fetched from the server with loadType 1.
            if (falg) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }

            // The product-table check runs after the first load on this same thread, so
            // setDataToList in that first local load still sees chanpinflag false and asks the
            // server for product rows.
            Db_BenDi db_benDi1 = db_xsOrderDao.findMcTime(4);
            chanpinflag = Utils.checkBenDiBiao(db_benDi1);

        });
    }


    /**
     * Runs its database queries on the calling thread; the callers here reach it from
     * AppThreadManager threads or from server callbacks.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        String whStr = SqlUtils.GetBdOrderBySrcType(src, 0, 0, ftype, kwStr, culous, mores, page, sort);
        query = new SimpleSQLiteQuery(whStr);
        List<E_Modle> xsOrderList = db_xsOrderDao.getXsOrderModleBySql(query);//数据库返回的数据集合
        // Header totals are recomputed only for an unfiltered first page; paging and keyword
        // searches keep the previous totals.
        if (page == 0 && TextUtil.isEmpty(kwStr)) {
            String where = SqlUtils.GetBdOrderBySrcType(src, 0, 1000, ftype, "",
                    "sum(c6*p6+c8*p8) as allmoney1,sum((c2+c5+c6+c7+c8)*price_changjia) as allmoney2 ", mores, page, 0);
            SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(where);
            E_Modle e_modle = db_xsOrderDao.getModleBySql1(query1);
            if (e_modle != null) {
                allmoney1 = e_modle.getAllmoney1str();
                allmoney2 = e_modle.getAllmoney2str();
            }
        }
        List<Eproductxl> them;
        // setDataToList replaces listThem, so the new batch is captured under the lock before
        // another load can replace it again.
        synchronized (this) {
            setDataToList((ArrayList) xsOrderList);
            them = listThem;
        }
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            if (page == 0 && TextUtil.isEmpty(kwStr)) {
                setSumTxt(allmoney1, allmoney2);
            }
            vb.refrelayout.finishRefresh();
            // Restores this call's batch and page before adapterInit, because another load may
            // have changed listThem or currentPage while this runnable waited.
            synchronized (this) {
                listThem = them;
                currentPage = page;
                adapterInit();
            }
        });

    }

    /**
     * Builds the same filter as the local path, but for the server, and sends culous as the
     * columns so the rows have the shape setDataToList expects.
     */
    private void getHttpBack(int page) {
        currentPage = page;
        String whStr = SqlUtils.GetBdOrderBySrcType(src, 1, 0, ftype, kwStr, "", mores, page, sort);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        // Sends the local table's update timestamp from initData, or "0" when none was stored.
        params.put("maxtc", maxtc);
        params.put("columnStr", culous);
        params.put("whereStr", whStr);
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTrue, List listA) {
                // A successful answer sets loadType to 1, so later pages also come from the
                // server.
                if (isTrue) {
                    if (list != null) {
                        ArrayList<E_Modle> e_modles = (ArrayList<E_Modle>) listA;
                        List<Eproductxl> them;
                        synchronized (PatchProductByZs.this) {
                            setDataToList(e_modles);
                            them = listThem;
                        }
                        loadType = 1;
                        // Totals come from a separate server request, only for an unfiltered first
                        // page.
                        if (page == 0 && TextUtil.isEmpty(kwStr)) {
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            synchronized (PatchProductByZs.this) {
                                listThem = them;
                                currentPage = page;
                                adapterInit();
                            }
                        });
                    }
                } else {
                    // An unsuccessful answer switches to the local database for the same page, so
                    // paging continues locally afterwards.
                    loadType = 0;
                    getDataByBase(page);
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String statecontent) {
                showFalseView(statecontent, dialog);
            }
        });
    }

    /**
     * Asks the server for the two gift totals shown in the header; it is called only when an
     * unfiltered first page has just been loaded from the server.
     */
    private void getCountBySql() {
        String whStr = SqlUtils.GetBdOrderBySrcType(src, 1, 1000, ftype, "", "", mores, 0, 0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "13");
        params.put("maxtc", maxtc);
        params.put("whereStr", whStr);
        params.put("columnStr", "sum(c6*p6+c8*p8) as allmoney1,sum((c2+c5+c6+c7+c8)*price_changjia) as allmoney2 ");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTrue, List listA) {
                if (isTrue) {
                    if (listA != null) {
                        ArrayList<E_Modle> xsOrderModles = (ArrayList) listA;
                        // Only the first returned row is read; an empty result shows zeros.
                        if (xsOrderModles != null && xsOrderModles.size() > 0) {
                            allmoney1 = xsOrderModles.get(0).getAllmoney1str();
                            allmoney2 = xsOrderModles.get(0).getAllmoney2str();
                            setSumTxt(allmoney1, allmoney2);
                        } else {
                            setSumTxt("0", "0");
                        }
                    }
                } else {
                    // On an unsuccessful answer the same totals are summed from the local table,
                    // with the current kwStr as filter.
                    String whStr = SqlUtils.GetBdOrderBySrcType(src, 0, 100, ftype, kwStr, "sum(c6*p6+c8*p8) as allmoney1," +
                            "sum((c2+c5+c6+c7+c8)*price_changjia) as allmoney2 ", mores, 0, 0);
                    SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(whStr);
                    E_Modle xsOrderModles = db_xsOrderDao.getModleBySql1(query1);
                    if (xsOrderModles != null) {
                        allmoney1 = xsOrderModles.getAllmoney1str();
                        allmoney2 = xsOrderModles.getAllmoney2str();
                        setSumTxt(allmoney1, allmoney2);
                    } else {
                        setSumTxt("0", "0");
                    }
                }
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String statecontent) {
                showFalseView(statecontent, dialog);
            }
        });
    }

    /**
     * 给adapter设置数据
     */
    private void adapterInit() {
        // Must run on the UI thread; callers hold the lock so listThem and currentPage belong to
        // the same load.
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
            // Fewer than 15 new rows is taken as the last page: a page of 15 keeps load-more
            // enabled, and a following page of 7 ends it.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // For example, after page 0 loads, the next onLoads asks for page 1.
        nextPage = currentPage + 1;
    }

    /**
     * Created with the Handler constructor that takes no arguments, so it is bound to the Looper
     * of the thread that builds the fragment; message 21 is the debounced name search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    // group_concat returns every matching product id as one comma-separated string
                    // in str1, which becomes kwStr for the SQL builders.
                    String where2 = "select group_concat(DISTINCT id) as str1 from Db_Product where name like ?";
                    E_Modle modelList2 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(where2, new Object[]{"%" + kwStr2 + "%"}));
                    // A cleared keyword drops the filter and reloads the full list from the
                    // server.
                    if (TextUtil.isEmpty(kwStr2)) {
                        kwStr = "";
                        getHttpBack(0);
                    } else if (!TextUtil.isEmpty(modelList2.getStr1())) {
                        kwStr = modelList2.getStr1();
                        loadType = 0;
                        getDataByBase(0);
                    } else {
                        mContext.runOnUiThread(() -> {
                            list.clear();
                            adapter.setNewData(list);
                            adapter.setEmptyView(R.layout.emptyview);
                        });
                    }
                });
            }
        }
    };

    /**
     * Toggles the search bar; hiding it clears both keywords and reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入产品名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = kwStr2 = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            // Cancels any pending debounced search so it cannot overwrite the result of this
            // immediate one.
            handler.removeCallbacksAndMessages(null);
            String where2 = "select group_concat(DISTINCT id) as str1 from Db_Product where name like ?";
            // Runs the id lookup on the current thread, unlike the debounced path.
            E_Modle modelList2 = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(where2, new Object[]{"%" + kwStr2 + "%"}));
            if (!TextUtil.isEmpty(modelList2.getStr1())) {
                kwStr = modelList2.getStr1();
            } else {
                kwStr = "";
                // No matching ids with a non-empty keyword means no results, so the list is
                // cleared and no request is sent.
                if (!TextUtil.isEmpty(kwStr2)) {
                    list.clear();
                    adapter.setNewData(list);
                    adapter.setEmptyView(R.layout.emptyview);
                    return;
                }
            }
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            // The button search always queries the server with kwStr, whereas the debounced search
            // reads locally.
            getHttpBack(0);
        } else if (vb.text5 == view) {
            // Rebuilds the dialog entries each time and marks the one whose code equals sort; with
            // sort 0 the second label is checked.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId(sortsArray[i] + "");
                edialog.setName(moreArray[i]);
                if (sort == sortsArray[i]) {
                    edialog.setCheck(true);
                    edialog.setQdflag("√");
                } else {
                    edialog.setCheck(false);
                }
                listSelect.add(edialog);
            }
            dialog_list_tag.dialogInit(listSelect);
        }
    }

    /**
     * 输入内容变化时延迟300毫秒在本地按产品名称搜索
     */
    @Override
    public void searchEditLinisting(String seaWord) {
        // Each change cancels the pending message and schedules a new one, so typing "a" then "ab"
        // within 300 ms runs a single lookup for "ab".
        if (!kwStr2.equals(seaWord)) {
            kwStr2 = seaWord;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr2 = seaWord;
        }
    }

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
    }

    /**
     * 把查询结果转换成列表数据,本地缺少的产品信息从服务器补取
     */
    private void setDataToList(ArrayList listA) {
        // Replaces listThem with a new list, so callers hold the fragment lock around this call
        // and read the result before releasing it.
        listThem = new ArrayList<>();
        Set<String> pids = new HashSet<>();
        ArrayList<Eproductxl> listNew = new ArrayList<>();
        listNew.clear();
        boolean lackProduct = false;
        for (int i = 0; i < listA.size(); i++) {
            Eproductxl eproductxl = new Eproductxl();
            E_Modle e_modle = (E_Modle) listA.get(i);
            eproductxl.setE_modle(e_modle);
            // str1 carries the product id from the productid column of the query.
            String pid = e_modle.getStr1();
            Db_Product product = db_xsOrderDao.findProductById(pid);
            if (product != null) {
                pids.add(pid);
                eproductxl.setDb_product(product);
            } else {
                // Every id is collected, not only the missing ones, so a server request fetches
                // products for the whole batch; the set removes repeats.
                pids.add(pid);
                lackProduct = true;
            }
            // listThem and listNew hold the same row objects, so products filled in later by
            // getproductByPids show up in the rows already handed to the adapter.
            listThem.add(eproductxl);
            listNew.add(eproductxl);
        }
        // Fetches products when the local product table was not accepted or when any row lacks its
        // product.
        if (!chanpinflag || lackProduct) {
            String pidStr = String.join(",", pids);
            if (!TextUtil.isEmpty(pidStr)) {
                getproductByPids(pidStr, listNew);
            }
        }
    }

    private void getproductByPids(String pids, ArrayList<Eproductxl> listc) {
        String[] pidArray = TextUtil.strToArray(pids, ",");
        // The limit equals the number of ids, for example "12,45" gives "id in (12,45) limit 2".
        String whStr = "where comid = " + comid + " and id in (" + pids + ") limit " + pidArray.length;
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", "0");
        params.put("whereStr", whStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTrue, List listA) {
                if (isTrue) {
                    if (listA != null) {
                        seDataToListByIds(listA);
                    }
                } else {
                    // On an unsuccessful answer the products are read from the local database
                    // instead.
                    seDataToListByIds(db_xsOrderDao.findProductByIds(TextUtil.strToList(pids)));
                }
            }

            // Matches each product to the first row whose str1 equals the product id as text and
            // attaches it; rows with no returned product stay without one.
            private void seDataToListByIds(List<Db_Product> productList) {
                for (int i = 0; i < productList.size(); i++) {
                    Db_Product product = productList.get(i);
                    for (int j = 0; j < listc.size(); j++) {
                        Eproductxl eproductxl = listc.get(j);
                        if (eproductxl.getE_modle().getStr1().equals("" + product.getId())) {
                            eproductxl.setDb_product(product);
                            break;
                        }
                    }
                }
                // Redraws from list, which already contains the rows changed above.
                mContext.runOnUiThread(() -> adapter.setNewData(list));
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String statecontent) {
                showFalseView(statecontent, dialog);
            }
        });
    }

    /**
     * Applies a new date range, rebuilds mores with it and reloads page 0 from the server.
     */
    public void setNewTime(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        mores = new String[]{comid, startdate, enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Same effect as setNewTime, reading the dates back from the fields.
     */
    public void setNewTimes(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        mores = new String[]{comid, this.startdate, this.enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Callers pass the billing-price total first and the factory-price total second; this also
     * reveals text3 and the sort label text5.
     */
    private void setSumTxt(String kdMoney, String cjMoney) {
        mContext.runOnUiThread(() -> {
            vb.text2.setText("赠送厂价:" + cjMoney + "元");
            vb.text3.setText("赠送开单价:" + kdMoney + "元");
            vb.text3.setVisibility(View.VISIBLE);
            vb.text5.setVisibility(View.VISIBLE);
        });
    }

    private class Adapter extends BaseQuickAdapter<Eproductxl, BaseViewHolder> {
        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Eproductxl> listHandle) {
            super(R.layout.adapter_product_zengsong, listHandle);
        }

        /**
         * A row is filled only once its product is attached; until then its views are left
         * untouched.
         */
        @Override
        protected void convert(BaseViewHolder helper, Eproductxl item) {

            Db_Product product = item.getDb_product();
            E_Modle e_modle = item.getE_modle();
            if (product != null) {
                // Only the first of the comma-separated image addresses is loaded, with a default
                // image on error.
                String[] imgs = product.getImgs().split(",");
                Glide.with(mContext).load(imgs[0]).error(R.mipmap.img_default_load).into((ImageView) (helper.getView(R.id.headimg)));
                helper.setText(R.id.text1, product.getName())
                        .setText(R.id.text2, item.getGuige())
                        .setText(R.id.text5, "厂价:" + e_modle.getAllmoney2str() + "元")
                        .setText(R.id.text6, "开单价:" + e_modle.getAllmoney1str() + "元")
                        .setText(R.id.text7, "数量:" + e_modle.getCount1() + product.getUnit1())
                        .setText(R.id.text7, "数量:" + e_modle.getCount1() + product.getUnit1())
                        .setText(R.id.text8, "赠货厂价:" + e_modle.getAllmoney4str() + "元")
                        .setText(R.id.text9, "赠货开单价:" + e_modle.getAllmoney3str() + "元")
                        .setText(R.id.text10, "数量:" + e_modle.getCount2() + product.getUnit1())
                        .addOnClickListener(R.id.topLayout);
                // With no factory value of sold goods the ratio is undefined, so a fixed "0赠1"
                // text and 100% are shown.
                if (e_modle.getAllmoney2() == 0) {
                    helper.setText(R.id.text3, "0赠1(赠货率∞)")
                            .setText(R.id.text4, "赠货折扣:100%");
                } else {
                    // Gift factory value as a percentage of sold factory value: allmoney2 200 and
                    // allmoney4 50 give 25.
                    double radiozhekou = e_modle.getAllmoney4() * 100 / e_modle.getAllmoney2();
                    // Share of gifts in the total value: with 25, this gives 25 * 100 / 125 = 20,
                    // shown as 赠货折扣 20%.
                    double xszk = radiozhekou * 100 / (radiozhekou + 100);
                    if (radiozhekou == 0) {
                        helper.setText(R.id.text3, "赠货率0%");
                    } else {
                        // 100 / radiozhekou is the amount sold per gifted unit, so a ratio of 25
                        // displays as roughly "4赠1(赠货率25%)".
                        helper.setText(R.id.text3, Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(100 / radiozhekou, 1) + "") + "赠1(赠货率" +
                                Utils.getPoint2Num(Utils.formatComma0BigDecimal(radiozhekou) + "") + "%)");
                    }
                    helper.setText(R.id.text4, "赠货折扣:" + Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(xszk, 1) + "") + "%");
                }
            }
        }
    }
}
