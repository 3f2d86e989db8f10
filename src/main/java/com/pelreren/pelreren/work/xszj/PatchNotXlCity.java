/*
 * Lists child areas (Db_City rows of type 2) whose parentid0 equals the "ids" argument, leaving
 * out every area id named in the sales-order data. That data is a comma-joined "area" string from
 * a group_concat column, taken either from the local DAO or from the GetWhereByData request. Both
 * paths then run the same paged city query, the region count and adapterInit. loadType records
 * which path produced the last page, so load-more follows it, and a failed HTTP result falls back
 * to the local path. The keyword search is debounced through a Handler message; the search button
 * goes straight to the HTTP path.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Ecityxl;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

/*
* 列出上级区域下没有销售订单的区域
* */

public class PatchNotXlCity extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {

    /**
     * Binds to list, which accumulates every page shown, while listThem holds only the rows of the
     * most recent page until adapterInit appends them.
     */
    private Adapter adapter;
    private SimpleSQLiteQuery query;
    private List<Ecityxl> listThem = new ArrayList<>();
    private List<Ecityxl> list = new ArrayList<>();
    /**
     * currentPage is the page being fetched; nextPage is set to currentPage + 1 only after a page
     * reaches the adapter.
     */
    private int currentPage = 0;
    private int currentPos = 0;
    private int nextPage = 0;
    /**
     * 0 means load-more reads the local DAO, 1 means it goes through the HTTP request.
     */
    private int loadType = 0;
    private int dialogtype = 0;
    private int showtype = 0;

    private String stateint = "1001";
    private String src = "";

    private String count_jb = "";
    private Dialog dialog;
    private String ids = "";

    private String cityStr = "";
    private String startdate = "", enddate = "";  //录单时间段
    private String kwStr = "";
    private Dialog_List dialog_list;

    /**
     * Holds comid, ids, startdate and enddate in that order for SqlUtils. Because it stores the
     * values at creation time, it is rebuilt whenever those values change.
     */
    private String[] mores;

    /**
     * Sent as the maxtc request parameter; it stays "0" unless the local record for table 7 has a
     * non-empty uptimetc.
     */
    private String maxtc = "0";
    private String yfbili = "";
    private String detail_linghuo = "";
    private String allmoney = "";
    private String allmoney2 = "";
    private String dialogtype3 = "";
    private Edialog edialog;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private int comment_index = 0;

    private int dialogcurrentPos = 0;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1,vb.refrelayout,vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // When flag is false, pull-to-refresh reloads page 0 through the HTTP path, whatever
        // loadType holds.
        if(flag){
            vb.refrelayout.finishRefresh();
        }else {
            getHttpBack(0);
        }
    }

    @Override
    public void onItems(int position) {

    }

    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
    }

    @Override
    public void onItemChilds(int i, View view) {
    }

    @Override
    public void onLoads() {

        // Runs off the UI thread because both loaders may query the DAO synchronously.
        AppThreadManager.get().start(() -> {
            // With nothing shown yet there is no page to extend, so load-more is ignored.
            if(list.size()==0){
                return;
            }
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
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((s, s1) -> {
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The other three values fall back to "" when missing or empty, so later string
            // concatenation never sees null. src is taken as is.
            src = bundle.getString("src");
            ids = TextUtil.isEmpty(bundle.getString("ids"))?"":bundle.getString("ids");
            startdate = TextUtil.isEmpty(bundle.getString("startdate"))?"":bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate"))?"":bundle.getString("enddate");
        }
        mores = new String[]{comid, ids,startdate,enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        AppThreadManager.get().start(()->{
            // Table number 7 is the same tableid later sent with the HTTP request.
            Db_BenDi dbBenDi = db_xsOrderDao.findMcTime(7);
            final boolean isToHttp = Utils.checkBenDiBiao(dbBenDi);

            if(dbBenDi!=null){
                if(!TextUtil.isEmpty(dbBenDi.getUptimetc())){
                    maxtc = dbBenDi.getUptimetc();
                }else {
                    maxtc = "0";
                }
            }
            // A true result from Utils.checkBenDiBiao selects the local query; false selects the
            // HTTP request.
            if(isToHttp){
                loadType = 0;
                getDataByBase(0);
            }else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }

    private void getDataByBase(int pageIndex) {
        currentPage = pageIndex;
        // Fetches up to 1000 order rows collapsed into one str1 column of distinct area ids, e.g.
        // "12,15,20". These are the areas to exclude.
        String whereStr = SqlUtils.GetXsOrderBySrcType(src, 0, "1000", kwStr, "group_concat(distinct area) as str1",mores, pageIndex, 1000);
        query  = new SimpleSQLiteQuery(whereStr);
        // This local ids shadows the field; the field value reaches the SQL only as the first
        // bound argument.
        String ids2 = "";
        String ids = "";
        // Argument order must match placeholder order: parentid0 first, then one per excluded id,
        // then the three LIKE patterns. Appending in any other order would bind values to the
        // wrong columns.
        List<Object> args = new ArrayList<>();
        args.add(this.ids);
        List<E_Modle> list_E = db_xsOrderDao.getXsOrderModleBySql(query);
        if(list_E!=null&&list_E.size()!=0){
            ids2 = list_E.get(0).getStr1();
        }
        if(!TextUtil.isEmpty(ids2)){
            // Skipped when no order rows or an empty str1 came back, so no empty "not in ()" is
            // generated.
            ids += notInClause(ids2, args);
        }
        if (!TextUtil.isEmpty(kwStr)) {
            ids += " and (name like ? or parentname0 like ? or parentname1 like ? )";
            String like = "%" + kwStr + "%";
            args.add(like);
            args.add(like);
            args.add(like);
        }


        // The count uses only parent and exclusion filters, so the total ignores the keyword.
        getCountBySql(ids2);

        // Pages are 20 rows, newest id first: page 2 gives "limit 40,20".
        String sql = "select * from Db_City where type= 2 and parentid0 = ?"+ids+" order by id desc limit "
                + currentPage*20 + ",20";
        List<Db_City> db_cities = db_xsOrderDao.getCityBySql(new SimpleSQLiteQuery(sql, args.toArray()));
        setDataToList(db_cities);

        // UI work must go back to the main thread, because this method is reached from background
        // threads.
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });

    }

    private void getHttpBack(int pageIndex) {
        currentPage = pageIndex;
        // Same order query as the local path, but with mode 1, so SqlUtils builds the where clause
        // sent to the server.
        String whereStr = SqlUtils.GetXsOrderBySrcType(src, 1, "1000", kwStr, "group_concat(distinct area) as str1",mores, pageIndex, 1000);

        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid",comid);
        requestParams.put("dcount","300");
        requestParams.put("tableid", "7");
        requestParams.put("maxtc",maxtc);
        requestParams.put("whereStr", whereStr);
        requestParams.put("columnStr","group_concat(distinct area) as str1");
        GetWhereByData.getInstance().getWhereDataByColumn(requestParams, 7, db_xsOrderDao, new HttpBackLinisting() {

            @Override
            public void resultToList(boolean isdo, List olist) {
                //加载http数据
                if (isdo) {
                    if(olist == null){
                        return;
                    }
                    // The callback's olist is expected to hold E_Modle rows whose first str1
                    // carries the excluded area ids.
                    List<E_Modle> list  = olist;
                    String ids = "";
                    if(list.size()!=0){
                        ids = list.get(0).getStr1();
                    }
                    String selection = "";
                    List<Object> args = new ArrayList<>();
                    args.add(PatchNotXlCity.this.ids);

                    if(!TextUtil.isEmpty(ids)){
                        selection += notInClause(ids, args);
                    }
                    if (!TextUtil.isEmpty(kwStr)) {
                        selection += " and (name like ? or parentname0 like ? or parentname1 like ? )";
                        String like = "%" + kwStr + "%";
                        args.add(like);
                        args.add(like);
                        args.add(like);
                    }
                    getCountBySql(ids);

                    // Identical filtering and 20-row paging to getDataByBase, so both paths page
                    // the same way.
                    String sql = "select * from Db_City where type= 2 and parentid0 = ?"+selection+" order by id desc limit "
                            + currentPage*20 + ",20";
                    List<Db_City> db_cities = db_xsOrderDao.getCityBySql(new SimpleSQLiteQuery(sql, args.toArray()));
                    setDataToList(db_cities);

                    mContext.runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        vb.refrelayout.finishRefresh();
                        adapterInit();
                    });
                }else {
                    // A result without data switches to the local loader for the same page, and
                    // later load-more calls stay local.
                    loadType = 0;
                    getDataByBase(pageIndex);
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


    //最终设置数据

    private void setDataToList(List<Db_City> list1) {
        // Cleared first so listThem never mixes rows from two fetches.
        listThem.clear();
        for (Db_City db_city : list1) {
            Ecityxl ecityxl = new Ecityxl();
            ecityxl.setDb_city(db_city);
            listThem.add(ecityxl);
        }
    }

    /**
     * Builds a parameterised exclusion: "3, 8,9" yields " and id not in (?,?,?) " and adds "3",
     * "8", "9" (trimmed) to params. A duplicated id just adds another placeholder.
     */
    private static String notInClause(String csv, List<Object> params) {
        StringBuilder sb = new StringBuilder(" and id not in (");
        String[] parts = csv.split(",");
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
            params.add(parts[i].trim());
        }
        sb.append(") ");
        return sb.toString();
    }

    private void getCountBySql(String hx) {
        String hx4 = "";
        List<Object> params = new ArrayList<>();
        params.add(this.ids);
        if (!TextUtil.isEmpty(hx)) {
            hx4 += notInClause(hx, params);
        }
        // With no excluded ids this counts every type-2 child of the parent.
        String sql = "select count(*) as count1 from Db_City where type= 2 and parentid0 = ?"+ hx4;
        E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, params.toArray()));
        // If the DAO returns null, the previous count text stays on screen.
        if (e_modle != null) {
            String count = e_modle.getCount1();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vb.text2.setText("共:" + count + "个区域");
                }
            });

        }
    }

    //adapter初始化
    private void adapterInit() {
        // Page 0 replaces what is shown; later pages append to it.
        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else {
            // A short page marks the end: 20 rows on page 0 allow another load, then 7 rows on
            // page 1 call loadMoreEnd.
            if(listThem.size()<20){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    public void getSearchHttp() {
        // Toggles the search bar. Closing it clears the keyword and reloads page 0 from the
        // server, dropping the filter.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称等");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            //执行查询相关事件
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }


    @Override
    public void onClick(View view) {
        if (vb.searchview.search == view) {
            //搜索相关事件
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text5 == view) {
        }
    }
    public void setNewTime(String starttime, String endtime) {

        startdate = starttime;
        enddate = endtime;
        // Rebuilt because the old array still holds the previous dates.
        mores = new String[]{comid, ids,startdate,enddate};
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack(0);

    }
    @Override
    public void searchEditLinisting(String kw) {
        // A changed keyword restarts a 300 ms timer. Typing "abc" quickly leaves one pending
        // message, which fires 300 ms after the last change.
        if(!kwStr.equals(kw)){
            kwStr = kw;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message,300);
        }else {
            // An unchanged keyword schedules nothing.
            kwStr = kw;
        }
    }
    private boolean flag = false;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A debounced search always uses the local query from page 0 and sets loadType to 0
            // for later load-more calls.
            if(msg.what==21){
                AppThreadManager.get().start(()->{
                    loadType = 0;
                    getDataByBase(0);
                });
            }
        }
    };

    private void showErrorOrder(String order) {
        // Dismisses the loading dialog and shows the text only when it is non-empty; both happen
        // on the UI thread.
        mContext.runOnUiThread(() -> {
            if(dialog!=null){
                DialogFactory.dialogDismiss(mContext,dialog);
            }
            if(!TextUtil.isEmpty(order)){
                DialogFactory.showDialog(mContext,order);
            }
        });
    }

    private ArrayList<Edialog> listSelect = new ArrayList<>();



    /**
     * Renders each area in the shared adapter_one layout.
     */
    private class Adapter extends BaseQuickAdapter<Ecityxl, BaseViewHolder> {

        public Adapter(List<Ecityxl> investigates) {
            super(R.layout.adapter_one,investigates);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Ecityxl city) {
            Db_City city1 = city.getDb_city();
            // The label joins the two parent names and the area name with no separator, e.g. "AB"
            // + "C" + "D" shows "ABCD".
            baseViewHolder.setGone(R.id.img,false)
                    .setText(R.id.name,city1.getParentname0()+city1.getParentname1()+city1.getName());
        }
    }
}
