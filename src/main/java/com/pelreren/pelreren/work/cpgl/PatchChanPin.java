/*
 * Shows a paged product list for one product type, passed in as the "src" argument, and filters it
 * by name keywords typed into a search bar. initData looks up the local record for table 4 and
 * uses it to decide the data source. loadType 0 pages through the local Db_Product table with raw
 * SQL, and loadType 1 asks the server through GetWhereByData. The server path switches to the
 * local one when its callback reports isLis false. Both paths turn Db_Product rows into display
 * entities, which adapterInit merges into the adapter on the UI thread. Background threads and the
 * UI share currentPage, nextPage, loadType and the keyword.
 */
package com.pelreren.pelreren.work.cpgl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

public class PatchChanPin extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting {
    /**
     * listThem holds only the page that was converted last; list is the adapter's backing list and
     * accumulates pages until a page-0 load clears it.
     */
    private List<Entity_KaiDanChanPin> listThem = new ArrayList<>();
    private List<Entity_KaiDanChanPin> list = new ArrayList<>();
    private Adapter adapter;
    private Dialog dialog;
    /**
     * currentPage is the page being loaded, and every load entry point sets it; adapterInit sets
     * nextPage to currentPage + 1 once a page is shown.
     */
    private int currentPage = 0;
    private int nextPage = 0;

    /**
     * 0 means read from the local database and 1 means ask the server; onLoads and the debounced
     * search read it, and the server callback can rewrite it.
     */
    private int loadType = 0;

    /**
     * Used as the ftype filter in both the local SQL and the server whereStr; an empty value adds
     * no type filter.
     */
    private String src = "";
    private String kwStr = "";

    //最后更新时间
    private String maxtc = "0";

    /**
     * Holds the last local query that was built; getDataByBase replaces it on every call.
     */
    private SimpleSQLiteQuery query;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        setingAdapter(adapter = new Adapter(list), 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always goes to the server for page 0, whatever loadType currently is.
        getHttpBack(0);
    }

    @Override
    public void onLongItems(int position) {

    }

    @Override
    public void onItems(int position) {
        Intent intent = new Intent();
        intent.setClass(mContext,ActivityChanPinInfo.class);
        intent.putExtra("src","bianji");
        intent.putExtra("pos",""+position);
        // The row index travels as a string under "pos" with request code 101, so onActivityResult
        // can put the edited entity back at the same index.
        intent.putExtra("data",list.get(position));
        startActivityForResult(intent,101);
    }

    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void onLoads() {
       // currentPage is set here before the load even starts, so any reads of it in between
       // already see the requested page.
       currentPage = nextPage;
        AppThreadManager.get().start(() -> {
            if (loadType == 0){
                getDataByBase(nextPage);
            }else {
                getHttpBack(nextPage);
            }
        });

    }

    @Override
    public void initClick() {
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            src = args.getString("src");
        }
        // The loading dialog is created before the background check, and whichever load finishes
        // first dismisses it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            //检验本地表
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Table 4 here matches the tableid sent to the server; the record's uptimetc
                // becomes maxtc for the request, and maxtc stays "0" when the record or its time
                // is missing.
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                boolean check =  Utils.checkBenDiBiao(db_benDi);
                if(db_benDi != null){
                    if(!TextUtil.isEmpty(db_benDi.getUptimetc())){
                        maxtc = db_benDi.getUptimetc();
                    }else {
                        maxtc = "0";
                    }
                }
                // When Utils.checkBenDiBiao accepts the local record, paging stays local;
                // otherwise the first page comes from the server.
                if (check){
                    loadType = 0;
                    getDataByBase(0);
                }else {
                    loadType =1;
                    getHttpBack(0);
                }
            }
        });

    }

    /**
     * Each product gets a spec text built as unit3 + "x" + count + unit1 + "/" + unit4, so unit3
     * "A", count 12, unit1 "B" and unit4 "C" give "Ax12B/C". It also gets attribute, category and
     * series names from three DAO lookups per row. A lookup that finds nothing leaves fixed
     * fallback text.
     */
    private void setDataToList(ArrayList<Db_Product> data){
        List<Entity_KaiDanChanPin> temp = new ArrayList<>();
        String attrIds ="";
        String categoryIds ="";
        String seriesIds ="";
        for (int i = 0; i < data.size(); i++) {
            Db_Product db_product = data.get(i);
            Entity_KaiDanChanPin entity_kaiDanChanPin = new Entity_KaiDanChanPin();
            entity_kaiDanChanPin.setDb_product(db_product);
            String guige = "";
            guige = db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4();
            entity_kaiDanChanPin.setGuige(guige);
            entity_kaiDanChanPin.setUnit(db_product.getUnit1());
            final Db_ShuXing db_shuXing = db_xsOrderDao.finShuXingById(db_product.getAttrid());
            if(db_shuXing != null){
                entity_kaiDanChanPin.setAttrname(db_shuXing.getName());
            }else {
                if (!db_product.getAttrid().equals("0")){
                    attrIds += db_product.getAttrid()+",";
                }
                entity_kaiDanChanPin.setAttrname("暂无");
            }

            final Db_LeiBie db_leiBie = db_xsOrderDao.finLeiBieById(db_product.getCategoryid());
            if(db_leiBie != null){
                entity_kaiDanChanPin.setCategoryname(db_leiBie.getName());
            }else {
                if (!db_product.getCategoryid().equals("0")){
                    categoryIds += db_product.getCategoryid()+",";
                }
                entity_kaiDanChanPin.setCategoryname("暂无");
            }
            final Db_XiLie db_xiLie = db_xsOrderDao.finXilieById(db_product.getSeriesid());
            if(db_xiLie != null){
                entity_kaiDanChanPin.setSeriesname(db_xiLie.getName());
            }else {
                if (!db_product.getSeriesid().equals("0")){
                    seriesIds += db_product.getSeriesid()+",";
                }
                entity_kaiDanChanPin.setSeriesname("暂无");
            }
            temp.add(entity_kaiDanChanPin);
        }
        // The converted page replaces listThem as a whole; adapterInit reads it next.
        listThem = temp;
    }

    /**
     * Runs the DAO query on the calling thread and posts only the UI update, so callers start it
     * from AppThreadManager or the handler.
     */
    private void getDataByBase(int current){
        currentPage = current;
        String sql = getSqlByData(current);
        LogUtil.e(sql);
        query = new SimpleSQLiteQuery(sql);
        ArrayList<Db_Product> products =(ArrayList<Db_Product>) db_xsOrderDao.getProductsBySql(query);
        setDataToList(products);
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Builds the same filter as getSqlByData, but as a where string for the server, and sends it
     * with maxtc, a dcount of 300 and tableid 4.
     */
    private void getHttpBack(int current){
        currentPage = current;
        String whereStr ="where comid = '"+comid+"'";
        if (!TextUtil.isEmpty(src)){
            whereStr +=" and ftype = '"+src+"'";
        }
        if (!TextUtil.isEmpty(kwStr)){
            // Each space-separated token adds its own LIKE clause, so every token must appear:
            // "red box" becomes name like '%red%' and name like '%box%'.
            String[] strings = TextUtil.strToArray(kwStr," ");
            for (int i = 0; i < strings.length; i++) {
                // quotes in the keyword are doubled so they stay inside the literal
                whereStr += " and name like '%"+strings[i].replace("'", "''")+"%' ";
            }
        }
        // Pages hold 15 rows, so page 2 gives "limit 30,15".
        whereStr += " order by updatetime desc limit "+currentPage*15+",15";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","4");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params,4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isLis, List vt) {

                // A true isLis with a list shows the server page; a false isLis reloads the same
                // page locally and sets loadType to 0, so later pages also come from the database.
                if (isLis){
                    if (vt != null){
                        ArrayList<Db_Product> db_products = (ArrayList<Db_Product>) vt;
                       setDataToList(db_products);
                       loadType = 1;
                       mContext.runOnUiThread(()->{
                           DialogFactory.dialogDismiss(mContext, dialog);
                           vb.refrelayout.finishRefresh();
                           adapterInit();
                       });
                    }

                }else {
                    loadType = 0;
                    getDataByBase(currentPage);
                }

            }

            @Override
            public void ErroResult(String erro) {
                // Both failure callbacks pass the dialog to base-class views, and no list is
                // updated.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erro) {
                showFalseView(erro,dialog);
            }
        });
    }


    /**
     * A page-0 load clears the list first, so refresh and a new search start over. A page of fewer
     * than 15 rows calls loadMoreEnd, which stops further onLoads. Exactly 15 rows calls
     * loadMoreComplete, which keeps paging open. For example, 15 rows allow more, while 7 rows end
     * paging.
     */
    private void adapterInit(){
        if (currentPage == 0){
            list.clear();
        }
        if (listThem.size() != 0){
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if(list.size() == 0){
            adapter.setEmptyView(R.layout.emptyview);
        }else{
            if (listThem.size() < 15){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage+1;
    }

    /**
     * Binds one product row; the size and weight row is hidden only when volume and weight are
     * both empty.
     */
    private class Adapter extends BaseQuickAdapter<Entity_KaiDanChanPin, BaseViewHolder>{

        public Adapter(@Nullable List<Entity_KaiDanChanPin> data) {
            super(R.layout.adapter_chanpingl, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Entity_KaiDanChanPin item) {
            Db_Product db_product = item.getDb_product();
            String weight ="";
            String size ="";
            if (TextUtil.isEmpty(db_product.getVolume()) && TextUtil.isEmpty(db_product.getWeight())){
                helper.setGone(R.id.layout1, false);
            }else {
                helper.setGone(R.id.layout1, true);
                // Volume is stored as three parts joined by "_": "100_50_20" shows
                // "100mmx50mmx20mm", and any other part count leaves size empty.
                String [] strings = TextUtil.strToArray(db_product.getVolume(),"_");
                if (strings.length == 3){
                    size = strings[0]+"mm"+"x"+strings[1]+"mm"+"x"+strings[2]+"mm";
                }
                weight = db_product.getWeight()+"kg/件";
            }
            // Each price is shown per unit1 and, through Utils.mul with count, per unit4 for the
            // sale price, the cost price and the chcost value.
            helper.setText(R.id.text1,db_product.getName())
                    .setText(R.id.text2,item.getGuige())
                    .setText(R.id.text3,item.getCategoryname())
                    .setText(R.id.text4,item.getSeriesname())
                    .setText(R.id.text5,item.getAttrname())
                    .setText(R.id.text6,db_product.getPrice1()+"元/"+db_product.getUnit1())
                    .setText(R.id.text61,Utils.mul(db_product.getPrice1(),db_product.getCount())+"元/"+db_product.getUnit4())
                    .setText(R.id.text7,db_product.getCgprice1()+"元/"+db_product.getUnit1())
                    .setText(R.id.text71,Utils.mul(db_product.getCgprice1(),db_product.getCount())+"元/"+db_product.getUnit4())
                    .setText(R.id.text8,Utils.getStringByFolat(db_product.getChcost())+"元/"+db_product.getUnit1())
                    .setText(R.id.text81,Utils.mul(db_product.getChcost(),db_product.getCount())+"元/"+db_product.getUnit4())
                    .setText(R.id.text9,weight)
                    .setText(R.id.text91,size);
        }
    }

    /**
     * Mirrors the where clause of getHttpBack against the local Db_Product table, newest
     * updatetime first, with 15 rows per page starting at cur * 15.
     */
    private String getSqlByData(int cur){
        String sql ="select * from Db_Product where comid = '"+comid+"'";
        if (!TextUtil.isEmpty(src)){
            sql +=" and ftype = '"+src+"'";
        }
        if (!TextUtil.isEmpty(kwStr)){
            String[] strings = TextUtil.strToArray(kwStr," ");
            for (int i = 0; i < strings.length; i++) {
                // quotes in the keyword are doubled so they stay inside the literal
                sql += " and name like '%"+strings[i].replace("'", "''")+"%' ";
            }
        }
        if (!TextUtil.isEmpty(kwStr)){
            sql += " order by updatetime desc limit "+cur*15+",15";
        }else {
            sql += " order by updatetime desc limit "+cur*15+",15";
        }
        return sql;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 101 for request 101 replaces the row; it writes into list, not
        // listThem, and then redraws the adapter.
        if (requestCode == 101 && resultCode == 101){
            Entity_KaiDanChanPin entity_kaiDanChanPin =(Entity_KaiDanChanPin) data.getSerializableExtra("data");
            String pos = data.getStringExtra("pos");
            list.set(Integer.parseInt(pos),entity_kaiDanChanPin);
            adapter.setNewData(list);
        }
    }

    /**
     * Toggles the search bar. Opening it shows the keyboard. Closing it clears the keyword, shows
     * a new loading dialog and reloads server page 0. PatchCpgl calls it for the visible tab.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入产品名称");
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
    public void searchEditLinisting(String kw) {
        // Only a changed keyword schedules a reload, and a pending message 21 is removed first, so
        // typing "abc" quickly runs one query 300 ms after the last letter.
        if(!kwStr.equals(kw)){
            kwStr = kw;
            if (handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message,300);
        }else {
            kwStr = kw;
        }
    }
    /**
     * Message 21 reloads page 0 on a worker thread from whichever source loadType names at that
     * moment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == 21){
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        if (loadType==0){
                            getDataByBase(0);
                        }else {
                            getHttpBack(0);
                        }
                    }
                });

            }
        }
    };
}
