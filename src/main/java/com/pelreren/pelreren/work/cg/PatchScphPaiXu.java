/*
 * Shows a paged list of stock-description rows (Db_KcShuoMing), each paired with its Db_Product,
 * read either from the local Room store through db_xsOrderDao or from the server through
 * GetWhereByData. initData picks the first source from the local table-14 record and sets
 * loadType, which later page loads in onLoads follow; an offline server result falls back to the
 * local query. Each page goes through setDataToList, which wraps the rows and fetches missing
 * products asynchronously, and then adapterInit merges listThem into the adapter-backed list.
 * Typed search text is debounced through the handler, while the sort toggle, the search button and
 * closing the search bar reload page 0 from the server.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Eproductxl;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PatchScphPaiXu extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, SearchInfoLinisting {
    public PatchScphPaiXu() {
    }
    /**
     * Rows of the page just loaded; setDataToList refills it and adapterInit appends it to list.
     */
    private List<Eproductxl> listThem = new ArrayList<>();
    /**
     * Backing list of the adapter, accumulating pages; it is cleared only when page 0 is shown.
     */
    private List<Eproductxl> list = new ArrayList<>();
    private Dialog dialog;
    private Adapter adapter;
    private Edialog edialog;
    private Dialog_List_Tag dialog_list_tag;
    /**
     * Page index that onLoads requests next, set by adapterInit to currentPage + 1.
     */
    private int nextPage = 0;
    /**
     * Set first by getDataByBase and getHttpBack; their callbacks read it to decide whether to
     * clear the list and fetch the total.
     */
    private int currentPage = 0;
    /**
     * Set by initData, by getHttpBack on online or offline results and by the debounced search.
     */
    private int loadType = 0;  //0本地  1服务器
    private String stateint = "";
    private String src = "";
    private String typeStr = "";
    /**
     * Comma-joined ids from the arguments, fed to Utils.getCpTypeStr and, for src "scphpx", into
     * mores.
     */
    private String ids ="";
    /**
     * Keyword for the row queries; the count queries pass an empty keyword instead.
     */
    private String kwStr = "";
    /**
     * Upload-time value from the local table-14 record, sent with server requests; "0" when the
     * record has none.
     */
    private String maxtc = "0";
    /**
     * Total shown in text2; it is only recomputed for page 0.
     */
    private String count1 = "0";
    private String ftype = "0";
    private SimpleSQLiteQuery query;
    /**
     * When false, setDataToList re-fetches every product even if a local copy exists.
     */
    private boolean productCacheValid = false;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout,vb.recy);
        // The adapter wraps list itself, so adapterInit can mutate list and pass it back to
        // setNewData.
        setingAdapter(adapter = new Adapter(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads page 0 from the server, whatever loadType is; an offline
        // result falls back to local inside getHttpBack.
        getHttpBack(0);
    }

    /**
     * 加载
     */
    @Override
    public void onLoads() {


        // Runs on a worker thread because getDataByBase queries the DAO synchronously; loadType
        // keeps paging on the same source that served page 0.
        AppThreadManager.get().start(()->{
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
        // text5 acts as the 更多 button that opens the sort menu in onClick.
        vb.text5.setText("更多");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text5, (View view) -> this.onClick(view));
        RxView.clicks(vb.searchview.search, (View view) -> this.onClick(view));
        // SearchTextWacher forwards edits to searchEditLinisting, which debounces them.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        dialog_list_tag.setDialogSortListListener((key,name) -> {
            // Only the production-date entry acts: each pick flips sort between 0 and 1 and
            // reloads page 0 from the server, e.g. sort 0 becomes 1 and the list is fetched again
            // with sort 1.
            if (name.equals("按生产日期排序")) {
                if (sort == 0) {
                    sort = 1;
                } else {
                    sort = 0;
                }
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getHttpBack(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (vb.text5 == v) {
            // listSelect is rebuilt on every open so the arrow follows the current sort: one
            // Edialog per moreArray entry, ⬆ for sort 0 and ⬇ for sort 1, always checked.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                if (sort == 0) {
                    edialog.setQdflag("⬆");
                    edialog.setCheck(true);
                } else if(sort == 1){
                    edialog.setQdflag("⬇");
                    edialog.setCheck(true);
                }
                listSelect.add(edialog);
            }
            dialog_list_tag.dialogInit(listSelect);
        } else if(vb.searchview.search == v){
            // The search button reads the box text directly and goes to the server, unlike typing,
            // which is debounced and reads locally.
            kwStr =vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * 监听数据
     */
    private   Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(()->{
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };
    @Override
    public void onItems(int position) {
    }
    @Override
    public void onItemChilds(int childNum, View view) {
    }
    @Override
    public void onLongItems(int position) {
    }
    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            // A missing or empty id string becomes "", so Utils.getCpTypeStr and mores never
            // receive null.
            ids =  TextUtils.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }
        // With src "scphpx" the row queries also receive comid and ids through mores; otherwise
        // mores stays null.
        if (src.equals("scphpx")) {
            mores = new String[]{comid,ids};
        }
        typeStr = Utils.getCpTypeStr(ids);
       dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));

        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // If Utils.checkBenDiBiao accepts record 14, the first page comes from local
                // storage, otherwise from the server.
                Db_BenDi db_benDi4 =   db_xsOrderDao.findMcTime(14);
                boolean isCount = Utils.checkBenDiBiao(db_benDi4);
                if (null != db_benDi4 ) {
                    if (!TextUtil.isEmpty(db_benDi4.getUptimetc())) {
                        maxtc = db_benDi4.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                if (isCount) {
                    loadType = 0;
                    getDataByBase(0);
                } else {
                    loadType = 1;
                    getHttpBack(0);
                }
                // Set only after the first load has started; a local first page runs synchronously
                // above, so its setDataToList still sees false and re-fetches every product.
                Db_BenDi db_benDi =   db_xsOrderDao.findMcTime(4);
                productCacheValid =  Utils.checkBenDiBiao(db_benDi);
            }
        });
    }
    /**
     * Wraps each row in an Eproductxl, attaching the local Db_Product when found, and collects the
     * ids to fetch: every missing product, plus every found one when productCacheValid is false.
     * The HashSet drops duplicates, e.g. rows for products 7, 7 and 9 with nothing cached give
     * pids {7, 9}. list1 holds the same objects as listThem, so products filled in later change
     * the displayed entries.
     */
    private void setDataToList(ArrayList cataileList) {
        listThem.clear();

        Set<String> pids = new HashSet<>();
        pids.clear();
        ArrayList<Eproductxl> list1 = new ArrayList<>();
        list1.clear();
        for (int i = 0; i < cataileList.size(); i++) {
            Db_KcShuoMing  db_kcShuoMing = (Db_KcShuoMing) cataileList.get(i);
            Eproductxl eproductxl = new Eproductxl();
            String pid = db_kcShuoMing.getProductid();
            Db_Product db_product = db_xsOrderDao.findProductById(pid);
            if (db_product != null) {
                eproductxl.setDb_product(db_product);
                if (!productCacheValid) {
                    pids.add(pid);
                }
            } else {
                pids.add(pid);
            }
            eproductxl.setDb_kcShuoMing(db_kcShuoMing);
            listThem.add(eproductxl);
            list1.add(eproductxl);

        }
        // The fetch is asynchronous, so adapterInit can show rows before their products arrive.
        if (pids.size() != 0) {
            String pStr=  String.join(",",pids);
            getproductByPids(pStr,list1);
        }
    }
    private void getproductByPids(String ids,ArrayList<Eproductxl> listc) {
        String[] pIdArr = TextUtil.strToArray(ids,",");
        // The limit equals the number of ids, e.g. "7,9" gives in (7,9) limit 2.
        String whereStr ="where comid = "+comid+" and id in ("+ids+") limit "+pIdArr.length;
        RequestParams map = new RequestParams();
        map.put("userid", userid);
        map.put("username", username);
        map.put("comid" , comid);
        map.put("dcount" , "300");
        map.put("tableid", "4");
        map.put("maxtc" , "0");
        map.put("whereStr" , whereStr);
        // Table 4 holds products; an online result is used as returned, while offline the same ids
        // are read from the DAO.
        GetWhereByData.getInstance().getWhereDataByMap(map, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean  isOnline, List t) {
                if (isOnline) {
                    if(t != null){
                        seDataToListByIds(t);
                    }
                } else {
                    List<Db_Product> listp = db_xsOrderDao.findProductByIds(TextUtil.strToList(ids)) ;
                    seDataToListByIds(listp);
                }
            }
            // For each product, the inner loop attaches it to the first entry whose productid
            // string equals the product id. It then re-sets the adapter data on the UI thread so
            // the names and quantities render.
            private void seDataToListByIds(List<Db_Product> listp){
                for (int i = 0; i < listp.size(); i++) {
                    Db_Product db_product = listp.get(i);
                    for (int j = 0; j < listc.size(); j++) {
                        Eproductxl eproductxl = listc.get(j);
                        if (eproductxl.getDb_kcShuoMing().getProductid().equals("" + db_product.getId())) {
                            eproductxl.setDb_product(db_product);
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(()->{
                    adapter.setNewData(list);
                });

            }

            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }

        });
    }
    /**
     * Runs on the caller's thread: it queries the page with the current keyword and sort, counts
     * on page 0, wraps the rows and posts only the view updates to the UI thread.
     */
    private void getDataByBase(int next) {
        currentPage = next;
        String sqlStr = SqlUtils.GetKcShuoMingBySrcType(src, 0, 0, ftype, kwStr, "",mores,currentPage,sort);
        query = new SimpleSQLiteQuery(sqlStr);
        List<Db_KcShuoMing> tList = db_xsOrderDao.getKcShuoMingBySql(query);
        if (currentPage == 0) {
            // The total uses the count(*) column, with an empty keyword and sort 0.
            String sqlStr1 = SqlUtils.GetKcShuoMingBySrcType(src, 0, 100, ftype, "", "count(*) as count1",mores,currentPage,0);
            SimpleSQLiteQuery count1Query = new SimpleSQLiteQuery(sqlStr1);
            E_Modle seriesCount = db_xsOrderDao.getModleBySql1(count1Query);
            count1 = seriesCount.getCount1();
        }
        setDataToList((ArrayList<Db_KcShuoMing> )tList);
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext,dialog);
            vb.refrelayout.finishRefresh();
            if (currentPage == 0) {
                vb.text2.setText("共:" + count1 + "个结果");
            }
            // adapterInit must run after setDataToList so that listThem holds this page.
            adapterInit();
        });
    }
    /**
     * Requests page next of table 14 from the server with the current keyword, sort and maxtc.
     * Online rows become the page and keep paging on the server; an offline result switches to the
     * local query at page 0.
     */
    private void getHttpBack(int next) {
        currentPage = next;
        String whereStr = SqlUtils.GetKcShuoMingBySrcType(src, 1, 0, ftype, kwStr, "",mores,currentPage,sort);
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid" , comid);
        params.put("dcount" , "300");
        params.put("tableid", "14");
        params.put("maxtc" , maxtc);
        params.put("mark", mark);
        params.put("whereStr" , whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 14, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean  isOnline, List t) {
                if (isOnline) {
                    if(t != null){
                        ArrayList tList = (ArrayList) t;
                        setDataToList(tList);
                        if (currentPage == 0) {
                            // The total is a separate request, so text2 updates when that request
                            // returns.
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
            public void ErroResult(String result) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });
    }
    /**
     * Renders one entry; rows without an attached product leave their text views unset until
     * getproductByPids fills the product and re-sets the data.
     */
    private  class Adapter extends BaseQuickAdapter<Eproductxl, BaseViewHolder> {
        public Adapter(List<Eproductxl> data) {
            super(R.layout.adapter_scphpaixu, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Eproductxl item) {
            Db_Product db_product  = item.getDb_product();
            Db_KcShuoMing db_kcShuoMing = item.getDb_kcShuoMing();
            // setGone with false hides text4 and img on every row.
            helper.setGone(R.id.text4, false).setGone(R.id.img, false);
            if(db_product != null){
                // The quantity is picked from the product by the row's column-name id.
                String shuliang =    Utils.getShuLiangByCid(db_product,db_kcShuoMing.getColumnnameid());
                helper.setText(R.id.text1, db_product.getName())
                        .setText(R.id.text2, item.getGuige())
                        .setText(R.id.text3, "生产批号:"+db_kcShuoMing.getN2())
                        .setTextColor(R.id.text3, R.color.black_light)
                        .setText(R.id.text5, "库位:"+db_kcShuoMing.getN1())
                        .setText(R.id.text6, "数量:"+shuliang+db_product.getUnit1());
            }
        }
    }
    /**
     * Menu items rebuilt by onClick on each open.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Menu labels; the sort listener matches this exact string.
     */
    private String[] moreArray = new String[]{"按生产日期排序"};
    /**
     * Extra filter values for SqlUtils; null unless src is "scphpx".
     */
    private String[] mores;
    /**
     * 0 or 1, toggled by the sort menu and passed to the row queries; shown as ⬆ or ⬇.
     */
    private int sort = 0;
    /**
     * Merges the latest page into list: page 0 replaces it and later pages append. A page with
     * fewer than 15 rows ends load-more, e.g. 15 rows keeps paging open and 8 ends it. An empty
     * list shows emptyview instead. nextPage then becomes currentPage + 1.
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
        nextPage = currentPage + 1;
    }
    /**
     * Asks the server for count(*) over the same filters with an empty keyword. Offline it runs
     * the matching local count and keeps the old count1 if the DAO returns null.
     */
    private void getCountBySql() {
        String whereStr = SqlUtils.GetKcShuoMingBySrcType(src, 1, 100, ftype, "", "",mores,currentPage,0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid" , comid);
        params.put("dcount" , "300");
        params.put("tableid", "14");
        params.put("maxtc" , maxtc);
        params.put("whereStr", whereStr);
        params.put("columnStr", "count(*) as count1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 14, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean  isOnline, List t) {
                if (isOnline) {
                    if(t != null){
                        ArrayList<E_Modle>  tList = (ArrayList<E_Modle>) t;
                        count1 = tList.get(0).getCount1();
                        setCountTxt();
                    }
                } else {
                    String sqlStr = SqlUtils.GetKcShuoMingBySrcType(src, 0, 100, ftype, "", "count(*) as count1",mores,0,0);
                    SimpleSQLiteQuery   query = new SimpleSQLiteQuery(sqlStr);
                    E_Modle  eModle =  db_xsOrderDao.getModleBySql1(query);
                    if (eModle != null) {
                        count1 = eModle.getCount1();
                    }
                    setCountTxt();
                }
            }
            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String result) {
                showFalseView(result, dialog);
            }
        });
    }
    /**
     * Goes through runOnUiThread so it can be called from request callbacks and worker threads.
     */
    private void setCountTxt(){
        mContext.runOnUiThread(()->{
            vb.text2.setText("共:" + count1 + "个结果");
        });
    }

    /**
     * Only a changed keyword schedules a reload: any pending message 21 is removed and a new one
     * is sent 300 ms later, so typing "A1" quickly runs one search, for "A1". An unchanged keyword
     * schedules nothing.
     */
    @Override
    public void searchEditLinisting(String keyword) {
        if (!kwStr.equals(keyword)) {
            kwStr = keyword;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        } else {
            kwStr = keyword;
        }
    }

    /**
     * Toggles the search bar: opening it shows the keyboard, and closing it hides the keyboard,
     * clears the keyword and the box, and reloads page 0 from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入库位、生产批号");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            // kwStr is cleared before the box, so the empty keyword the watcher then reports
            // matches it and schedules no extra local reload.
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }
}
