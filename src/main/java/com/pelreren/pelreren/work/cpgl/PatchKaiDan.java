/*
 * Shows a paged, searchable list of Db_Product rows wrapped as Entity_KaiDanChanPin, with the
 * "src" argument choosing the filters and what a tap does. Pages of 15 come from either a server
 * query (getHttpBack) or the local DAO (getDataByBase). Both feed setDataToList, which builds
 * listTemp, and then adapterInit, which merges it into list. Missing attrid, categoryid and
 * seriesid names are fetched afterwards and written into the entries already shown. loadType,
 * currentPage and nextPage are shared between these paths so that onLoads continues from whichever
 * source served the last page.
 */
package com.pelreren.pelreren.work.cpgl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;

public class PatchKaiDan extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting,View.OnClickListener {
    /**
     * Built in initView over the same list instance, so the adapter shows whatever adapterInit and
     * onActivityResult put into list.
     */
    private Adapter adapter;
    /**
     * Holds only the most recently converted page; adapterInit appends it to list and uses its
     * size to decide whether more pages exist.
     */
    private List<Entity_KaiDanChanPin> listTemp = new ArrayList<>();
    /**
     * Accumulated rows shown by the adapter; cleared only when page 0 is loaded, and indexed by
     * currentPos for taps, edits and activity results.
     */
    private List<Entity_KaiDanChanPin> list = new ArrayList<>();
    /**
     * noids is the comma-separated id list excluded in "xskdadd" mode; maxtc is the Uptimetc value
     * of the findMcTime(4) record, or "0" when that value is empty, and is sent with each product
     * request.
     */
    private String src,kwStr = "",noids,bendinotsql,notinsql,maxtc;
    private Dialog dialog;
    /**
     * The three filter strings are comma-separated id lists used inside SQL "in (...)"; the
     * m-prefixed copies keep the user's stored lists for "cpzx" so onRefreshs can restore them,
     * and checksql is the clause built from them.
     */
    private String checksql = "",shuxings = "",leibies = "",xilies = "",mshuxings = "",mleibies = "",mxilies = "";
    /**
     * loadType 0 means the last page came from the local DAO and 1 from the server, and onLoads
     * uses it to pick the source; nextPage is always currentPage + 1 after a page is shown.
     */
    private int loadType = 0,currentPos=0,currentPage=0,nextPage=0;
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Entries offered in the long-press dialog; the listener in initClick compares the chosen item
     * against this same literal.
     */
    private String[] more2Array = {"编辑产品"};
    private Edialog edialog;
    private Entity_User entity_user;
    private Db_User db_user;
    /**
     * Sets up the refresh layout and RecyclerView through the base class and attaches the adapter
     * over the shared list.
     */
    @Override
    public void initView() {
        setingRecyclView(1,vb.refrelayout,vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    /**
     * Wires the text watcher (which calls searchEditLinisting), the search button (onClick) and
     * the long-press option dialog; choosing the edit entry opens ActivityChanPinInfo for
     * list.get(currentPos) with request code 101, handled in onActivityResult.
     */
    @Override
    public void initClick() {
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));
        RxView.clicks(vb.searchview.search, this);
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((sort, item) -> {
            if(item.equals("编辑产品")){
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityChanPinInfo.class);
                intent.putExtra("src","bianji");
                intent.putExtra("data",list.get(currentPos));
                intent.putExtra("pos",""+currentPos);
                startActivityForResult(intent,101);
            }
        });
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Reads the mode from the arguments before checkUserSql runs, because the filter clause
     * depends on src and on the values set here.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            src = bundle.getString("src");
            if(src.equals("xskdadd")){
                noids = bundle.getString("noids");
                entity_user = (Entity_User) bundle.getSerializable("data");
            }else if(src.equals("cpzx")){
                Db_User db_user = SPUtils.getUserInFo(mContext);
                mshuxings = db_user.getAttrids();
                mleibies = db_user.getCategoryids();
                mxilies = db_user.getSeriesids();
                shuxings = mshuxings;
                leibies = mleibies;
                xilies = mxilies;
            }else if(src.equals("cpzxbj")){

            }else if(src.equals("caigou")){

            }
        }
        // Computed once here; the filter setters and onRefreshs recompute it whenever the filter
        // strings change.
        checksql = checkUserSql();
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        // The first page is loaded inside a runnable given to AppThreadManager; the page loaders
        // switch to the UI thread themselves before touching views.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                // Record 4 supplies maxtc for the product request; when findMcTime returns null,
                // maxtc keeps its previous value.
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(4);
                boolean isNull = Utils.checkBenDiBiao(db_benDi);
                if(db_benDi!=null){
                    if(!TextUtil.isEmpty(db_benDi.getUptimetc())){
                        maxtc = db_benDi.getUptimetc();
                    }else{
                        maxtc = "0";
                    }
                }
                // When Utils.checkBenDiBiao returns true, the first page is read from the local
                // DAO with loadType 0; otherwise it is requested from the server with loadType 1.
                if(isNull){
                    loadType = 0;
                    getDataByBase(0);
                }else{
                    loadType = 1;
                    getHttpBack(0);
                }
            }
        });
    }

    /**
     * Search button: takes the trimmed text as the keyword and reloads page 0 from the server,
     * discarding earlier pages.
     */
    @Override
    public void onClick(View v) {
        if(vb.searchview.search==v){
            dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
            kwStr = vb.searchview.searchEdit.getText().toString().trim();
            getHttpBack(0);
        }
    }

    /**
     * Text-change path: unlike the button, this queries only the local DAO in a runnable and sets
     * loadType 0, so paging continues locally.
     */
    @Override
    public void searchEditLinisting(String sStr) {
        this.kwStr = sStr;
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                loadType = 0;
                getDataByBase(0);
            }
        });
    }

    /**
     * Public entry that reloads page 0 from the server with the current keyword and filters,
     * showing a loading dialog.
     */
    public void refulstHttp() {
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Builds a where clause matching getDataByBase and asks GetWhereByData for table 4. On success
     * it shows the returned rows and sets loadType 1. On a false state it falls back to the local
     * query for the same page, so the list still fills offline.
     */
    private void getHttpBack(int currentPage){
        this.currentPage = currentPage;
        String skwStr = "";
        if(!TextUtil.isEmpty(kwStr)){
            // Single quotes are doubled for the SQL literal, so a keyword O'K becomes name like
            // '%O''K%'.
            skwStr = " and name like '%"+kwStr.replace("'","''")+"%' ";
        }
        String whereStr = "";
        // Page offsets are currentPage * 15, e.g. page 2 gives "limit 30,15"; for a src value
        // other than the three handled here, whereStr stays empty.
        if(src.equals("xskdadd")){
            whereStr = " where disable = '0' and ftype != '5' and ftype = 0 "+checksql+skwStr+" order by updatetime desc limit "+(this.currentPage * 15)+",15";
        }else if(src.equals("cpzx")){
            whereStr = " where disable = '0' and ftype != '5' "+checksql+skwStr+" order by updatetime desc limit "+(this.currentPage * 15)+",15";
        }else if(src.equals("cpzxbj")){
            whereStr = " where disable = '0' and ftype != '5' "+checksql+skwStr+" order by updatetime desc limit "+(this.currentPage * 15)+",15";
        }
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","4");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state,List list) {
                if(state){
                    if(list!=null){
                        // setDataToList runs before the UI runnable, so listTemp already holds
                        // this page when adapterInit reads it.
                        setDataToList((ArrayList<Db_Product>)list);
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext,dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                }else{
                    // The fallback sets loadType 0, so later onLoads calls also read from the
                    // local DAO.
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
                showFalseView(msg,dialog);
            }
       });
    }

    /**
     * Local equivalent of getHttpBack: runs the same filters through getProductsBySql, then
     * updates views on the UI thread. It is only called from runnables or callbacks, never
     * directly from a click.
     */
    private void getDataByBase(int currentPage){
        String skwStr = "";
        if(!TextUtil.isEmpty(kwStr)){
            skwStr = " and name like '%"+kwStr.replace("'","''")+"%' ";
        }
        this.currentPage = currentPage;
        String sql = "";
        if(src.equals("xskdadd")){
            sql = "select * from Db_Product where disable = '0' and ftype != '5' and ftype = 0 "+checksql+skwStr+" order by updatetime desc limit "+(this.currentPage * 15)+",15";
        }else if(src.equals("cpzx")){
            sql = "select * from Db_Product where disable = '0' and ftype != '5' "+checksql+skwStr+" order by updatetime desc limit "+(this.currentPage * 15)+",15";
        }else if(src.equals("cpzxbj")){
            sql = "select * from Db_Product where disable = '0' and ftype != '5' "+checksql+skwStr+" order by updatetime desc limit "+(this.currentPage * 15)+",15";
        }
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        setDataToList(db_xsOrderDao.getProductsBySql(query));
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext,dialog);
                vb.refrelayout.finishRefresh();
                adapterInit();
            }
        });
    }

    /**
     * Page 0 replaces the list and later pages append. A page with fewer than 15 rows (e.g. 7)
     * calls loadMoreEnd to stop paging, while a full page of 15 calls loadMoreComplete to allow
     * another load.
     */
    private void adapterInit(){
        if(currentPage==0){
            list.clear();
        }
        if(listTemp.size()!=0){
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        // An empty accumulated list shows the empty layout and skips the load-more state.
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else{
            if(listTemp.size()<15){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
        nextPage = currentPage + 1;
    }

    /**
     * Converts each product into an Entity_KaiDanChanPin with prices, spec text and names resolved
     * from local tables. Ids whose name row is missing and are not "0" are collected for a remote
     * lookup; those entries get a placeholder name until it finishes.
     */
    private void setDataToList(List<Db_Product> data){
        ArrayList<Entity_KaiDanChanPin> temp = new ArrayList<>();
        // Holds the same entity objects as temp, so names filled in later by the lookups also
        // appear in listTemp and list.
        ArrayList<Entity_KaiDanChanPin> shuxinglist = new ArrayList<>();
        shuxinglist.clear();
        String shuxingids = "";
        String leibieids = "";
        String xilieids = "";
        for(int i=0;i<data.size();i++){
            Db_Product product = data.get(i);
            Entity_KaiDanChanPin entity_kaiDanChanPin = new Entity_KaiDanChanPin();
            entity_kaiDanChanPin.setDb_product(product);
            entity_kaiDanChanPin.setProductid(""+product.getId());
            entity_kaiDanChanPin.setXsprice1(Utils.getStringByFolat(product.getPrice1()));
            // Utils.mul of price1 and count gives the per-package price; the same pair is used for
            // the cj prices and in the adapter's price line.
            entity_kaiDanChanPin.setXsprice2(Utils.mul(product.getPrice1(),product.getCount()));
            entity_kaiDanChanPin.setUnitype("1");
            entity_kaiDanChanPin.setZdata("");
            entity_kaiDanChanPin.setYouhuiStr("");
            entity_kaiDanChanPin.setYouhuitxt("");
            entity_kaiDanChanPin.setProductname(product.getName());
            // Spec text is unit3 "x" count unit1 "/" unit4, e.g. unit3 "1", count 12, unit1 "瓶",
            // unit4 "箱" gives "1x12瓶/箱".
            entity_kaiDanChanPin.setGuige((product.getUnit3()+"x"+product.getCount()+product.getUnit1()+"/"+product.getUnit4()));
            entity_kaiDanChanPin.setCjprice1(Utils.getStringByFolat(product.getPrice1()));
            entity_kaiDanChanPin.setCjprice2(Utils.mul(product.getPrice1(),product.getCount()));
            Db_ShuXing db_shuXing = db_xsOrderDao.finShuXingById(product.getAttrid());
            if(db_shuXing!=null){
                entity_kaiDanChanPin.setAttrname(db_shuXing.getName());
            }else{
                // Id "0" is never queued for lookup; such products keep the placeholder name.
                if(!product.getAttrid().equals("0")){
                    shuxingids = shuxingids+product.getAttrid()+",";
                }
                entity_kaiDanChanPin.setAttrname("暂无");
            }
            Db_LeiBie db_leiBie = db_xsOrderDao.finLeiBieById(product.getCategoryid());
            if(db_leiBie!=null){
                entity_kaiDanChanPin.setCategoryname(db_leiBie.getName());
            }else{
                if(!product.getCategoryid().equals("0")){
                    leibieids = leibieids+product.getCategoryid()+",";
                }
                entity_kaiDanChanPin.setCategoryname("暂无");
            }
            Db_XiLie db_xiLie = db_xsOrderDao.finXilieById(product.getSeriesid());
            if(db_xiLie!=null){
                entity_kaiDanChanPin.setSeriesname(db_xiLie.getName());
            }else{
                if(!product.getSeriesid().equals("0")){
                    xilieids = xilieids+product.getSeriesid()+",";
                }
                entity_kaiDanChanPin.setSeriesname("暂无");
            }
            temp.add(entity_kaiDanChanPin);
            shuxinglist.add(entity_kaiDanChanPin);
        }
        // listTemp is replaced, not appended, so it always reflects only the page just converted.
        listTemp = temp;
        // The trailing comma is dropped before the list goes into an SQL "in (...)", e.g. "12,34,"
        // becomes "12,34"; each lookup runs only if at least one id was queued.
        if(!TextUtil.isEmpty(shuxingids)&&shuxingids.endsWith(",")){
            shuxingids = shuxingids.substring(0,shuxingids.length()-1);
            getShuXing(shuxingids,shuxinglist);
        }
        if(!TextUtil.isEmpty(leibieids)&&leibieids.endsWith(",")){
            leibieids = leibieids.substring(0,leibieids.length()-1);
            getLeiBie(leibieids,shuxinglist);
        }
        if(!TextUtil.isEmpty(xilieids)&&xilieids.endsWith(",")){
            xilieids = xilieids.substring(0,xilieids.length()-1);
            getXiLie(xilieids,shuxinglist);
        }
    }

    /**
     * Requests the Db_ShuXing rows for the given ids from table 18, using record 18's Uptimetc as
     * maxtc ("0" if absent). On a false state it reads them from the local DAO instead. Either way
     * the names are copied into the entries.
     */
    private void getShuXing(String shuxings,ArrayList<Entity_KaiDanChanPin> listf){
        Db_BenDi db_benDi4 = db_xsOrderDao.findMcTime(Integer.parseInt("18"));
        String maxid = "0";
        if(db_benDi4!=null){
            if(!TextUtil.isEmpty(db_benDi4.getUptimetc())){
                maxid = db_benDi4.getUptimetc();
            }
        }
        String whereStr = "where comid = '"+comid+"' and id in ("+shuxings+")";
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","18");
        params.put("maxtc",maxid);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 18, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state,List list) {
                if(state){
                    if(list!=null){
                        setShuXingToData(list,listf);
                    }
                }else{
                    List<Db_ShuXing> list_db = db_xsOrderDao.findShuXingByIds(TextUtil.strToList(shuxings));
                    setShuXingToData(list_db,listf);
                }
            }

            // For each entry, the first row whose id equals the product's attrid supplies the
            // name; entries with no match keep their current name, then the adapter is refreshed
            // with the whole list on the UI thread.
            private void setShuXingToData(List<Db_ShuXing> list_db,ArrayList<Entity_KaiDanChanPin> list){
                for(int i=0;i<list.size();i++){
                    Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(i);
                    for(int j=0;j<list_db.size();j++){
                        Db_ShuXing db_shuXing = list_db.get(j);
                        if(entity_kaiDanChanPin.getDb_product().getAttrid().equals(db_shuXing.getId()+"")){
                            entity_kaiDanChanPin.setAttrname(db_shuXing.getName());
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(PatchKaiDan.this.list);
                    }
                });
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    /**
     * Same flow as getShuXing for Db_LeiBie, using table and record 16 and matching on categoryid.
     */
    private void getLeiBie(String leibies,ArrayList<Entity_KaiDanChanPin> listf){
        Db_BenDi db_benDi4 = db_xsOrderDao.findMcTime(Integer.parseInt("16"));
        String maxid = "0";
        if(db_benDi4!=null){
            if(!TextUtil.isEmpty(db_benDi4.getUptimetc())){
                maxid = db_benDi4.getUptimetc();
            }
        }
        String whereStr = "where comid = '"+comid+"' and id in ("+leibies+")";
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","16");
        params.put("maxtc",maxid);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 16, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state,List list) {
                if(state){
                    if(list!=null){
                        setLeiBieToData(list,listf);
                    }
                }else{
                    List<Db_LeiBie> list_db = db_xsOrderDao.findLeiBieByIds(TextUtil.strToList(leibies));
                    setLeiBieToData(list_db,listf);
                }
            }

            // Matches each entry's categoryid against the returned ids, stopping at the first hit,
            // then refreshes the adapter with the full list on the UI thread.
            private void setLeiBieToData(List<Db_LeiBie> list_db,ArrayList<Entity_KaiDanChanPin> list){
                for(int i=0;i<list.size();i++){
                    Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(i);
                    for(int j=0;j<list_db.size();j++){
                        Db_LeiBie db_leiBie = list_db.get(j);
                        if(entity_kaiDanChanPin.getDb_product().getCategoryid().equals(db_leiBie.getId()+"")){
                            entity_kaiDanChanPin.setCategoryname(db_leiBie.getName());
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(PatchKaiDan.this.list);
                    }
                });
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    /**
     * Same flow as getShuXing for Db_XiLie, using table and record 17; its helper, though named
     * setShuXingToData, writes seriesname.
     */
    private void getXiLie(String xilies,ArrayList<Entity_KaiDanChanPin> listf){
        Db_BenDi db_benDi4 = db_xsOrderDao.findMcTime(Integer.parseInt("17"));
        String maxid = "0";
        if(db_benDi4!=null){
            if(!TextUtil.isEmpty(db_benDi4.getUptimetc())){
                maxid = db_benDi4.getUptimetc();
            }
        }
        String whereStr = "where comid = '"+comid+"' and id in ("+xilies+")";
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","17");
        params.put("maxtc",maxid);
        params.put("whereStr",whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 17, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state,List list) {
                if(state){
                    if(list!=null){
                        setShuXingToData(list,listf);
                    }
                }else{
                    List<Db_XiLie> list_db = db_xsOrderDao.findXiLieByIds(TextUtil.strToList(xilies));
                    setShuXingToData(list_db,listf);
                }
            }

            // Matches each entry's seriesid against the returned ids and sets seriesname, then
            // refreshes the adapter on the UI thread.
            private void setShuXingToData(List<Db_XiLie> list_db,ArrayList<Entity_KaiDanChanPin> list){
                for(int i=0;i<list.size();i++){
                    Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(i);
                    for(int j=0;j<list_db.size();j++){
                        Db_XiLie db_xiLie = list_db.get(j);
                        if(entity_kaiDanChanPin.getDb_product().getSeriesid().equals(db_xiLie.getId()+"")){
                            entity_kaiDanChanPin.setSeriesname(db_xiLie.getName());
                            break;
                        }
                    }
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(PatchKaiDan.this.list);
                    }
                });
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    /**
     * Pull-to-refresh: "cpzx" restores the user's stored filters, "cpzxbj" clears all filters, and
     * other modes keep theirs. checksql is rebuilt where filters changed, then page 0 is requested
     * from the server.
     */
    @Override
    public void onRefreshs() {
        if(src.equals("cpzx")){
            xilies = mxilies;
            shuxings = mshuxings;
            leibies = mleibies;
            checksql = checkUserSql();
        }else if(src.equals("cpzxbj")){
            xilies = "";
            shuxings = "";
            leibies = "";
            checksql = checkUserSql();
        }
        loadType = 1;
        getHttpBack(0);
    }

    /**
     * "xskdadd" posts the tapped entry as a KAIDANADD_PRODUCT event and finishes the activity. The
     * other two modes open ActivityChanPinYuLan with request code 101 and the position as a
     * string, which onActivityResult parses back.
     */
    @Override
    public void onItems(int currentPos) {
        this.currentPos = currentPos;
        if(src.equals("xskdadd")){
            Entity_KaiDanChanPin entity_kaiDanChanPin = list.get(currentPos);
            App.post(new EventMsg(MsgCode.KAIDANADD_PRODUCT,entity_kaiDanChanPin));
            mContext.finish();
        }else if(src.equals("cpzx")){
            Intent intent = new Intent();
            intent.setClass(mContext,ActivityChanPinYuLan.class);
            intent.putExtra("data",list.get(currentPos));
            intent.putExtra("pos",""+currentPos);
            startActivityForResult(intent,101);
        }else if(src.equals("cpzxbj")){
            Intent intent = new Intent();
            intent.setClass(mContext,ActivityChanPinYuLan.class);
            intent.putExtra("data",list.get(currentPos));
            intent.putExtra("pos",""+currentPos);
            startActivityForResult(intent,101);
        }

    }

    @Override
    public void onItemChilds(int currentPos, View view) {

    }

    /**
     * currentPos is stored for the dialog listener; the option list is rebuilt on each press and
     * shown only in "cpzxbj" mode.
     */
    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
        listSelect.clear();
        if(src.equals("cpzxbj")){
            for(int i=0;i<more2Array.length;i++){
                edialog = new Edialog();
                edialog.setName(more2Array[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    /**
     * Loads nextPage from the source recorded in loadType, inside a runnable; the loaders set
     * currentPage and adapterInit advances nextPage.
     */
    @Override
    public void onLoads() {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                if(loadType==0){
                    getDataByBase(nextPage);
                }else{
                    getHttpBack(nextPage);
                }
            }
        });
    }

    /**
     * Builds the "and ..." suffix placed after the fixed conditions. In "xskdadd", when a user was
     * passed, the noids exclusion is added if present, and the user's three id lists are always
     * added. The other modes add only non-empty filters, e.g. shuxings "3,5" alone gives " and
     * attrid in (3,5)".
     */
    private String checkUserSql(){
        String sql = "";
        if(src.equals("xskdadd")){
            if(entity_user!=null){
                db_user = entity_user.getDb_user();
                String attrid = db_user.getAttrids();
                String seriesids = db_user.getSeriesids();
                String categoryids = db_user.getCategoryids();
                if(!TextUtil.isEmpty(noids)){
                    sql = sql+" and id not in ("+noids+")";
                }
                sql = sql+" and attrid in ("+attrid+") and categoryid in ("+categoryids+") and seriesid in ("+seriesids+")";
            }
        }else if(src.equals("cpzx")){
            if(!TextUtil.isEmpty(shuxings)){
                sql = sql+" and attrid in ("+shuxings+")";
            }
            if(!TextUtil.isEmpty(leibies)){
                sql = sql+" and categoryid in ("+leibies+")";
            }
            if(!TextUtil.isEmpty(xilies)){
                sql = sql+" and seriesid in ("+xilies+")";
            }
        }else if(src.equals("cpzxbj")){
            if(!TextUtil.isEmpty(shuxings)){
                sql = sql+" and attrid in ("+shuxings+")";
            }
            if(!TextUtil.isEmpty(leibies)){
                sql = sql+" and categoryid in ("+leibies+")";
            }
            if(!TextUtil.isEmpty(xilies)){
                sql = sql+" and seriesid in ("+xilies+")";
            }
        }
        return sql;
    }

    /**
     * Toggles the search bar: showing it sets the hint and opens the keyboard; hiding it closes
     * the keyboard, clears the keyword and reloads page 0 from the server.
     */
    public void getSearchHttp(){
        if(vb.searchview.layoutSearch.getVisibility() == View.GONE){
            vb.searchview.searchEdit.setHint("请输入名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        }else{
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    /**
     * Replaces all three filters with the given id lists, rebuilds checksql and reloads page 0
     * from the server; the getters below expose the active values.
     */
    public void searchByHttp(String shuxings,String leibies,String xilies){
        this.xilies = xilies;
        this.shuxings = shuxings;
        this.leibies = leibies;
        checksql = checkUserSql();
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
        getHttpBack(0);
    }

    /**
     * Only request and result code 101 with non-null data are handled. The returned entity
     * replaces the entry at the returned position, which must still be a valid index into list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            if(requestCode==101){
                if(resultCode==101){
                    Entity_KaiDanChanPin db_product = (Entity_KaiDanChanPin) data.getSerializableExtra("data");
                    String posStr = data.getStringExtra("pos");
                    list.set(Integer.parseInt(posStr),db_product);
                    adapter.setNewData(list);
                }
            }
        }
    }

    /**
     * Binds each entry to adapter_chanpin_kaidan, with price fields recomputed from the product
     * rather than taken from the entity's stored prices.
     */
    private class Adapter extends BaseQuickAdapter<Entity_KaiDanChanPin, BaseViewHolder> {
        public Adapter(List<Entity_KaiDanChanPin> data){
            super(R.layout.adapter_chanpin_kaidan, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_KaiDanChanPin item) {
            Db_Product db_product = item.getDb_product();
            // Only the first comma-separated image is loaded, and Glide shows the default image if
            // loading fails.
            String[] imgstemp = TextUtil.strToArray(db_product.getImgs(),",");
            Glide.with(mContext).load(imgstemp[0]).
                    error(R.mipmap.img_default_load).
                    into((ImageView) helper.getView(R.id.head));
            helper.setText(R.id.name,db_product.getName())
                    .setText(R.id.title_minPrice,"销售单价:")
                    .setText(R.id.title_Price,"销售件价:")
                    .setText(R.id.unit,item.getGuige())
                    .setText(R.id.minPrice,Utils.getStringByFolat(db_product.getPrice1())+"元/"+db_product.getUnit1())
                    .setText(R.id.price,Utils.mul(db_product.getPrice1(),db_product.getCount())+"元/"+db_product.getUnit4())
                    .setText(R.id.category,item.getCategoryname())
                    .setText(R.id.attr,item.getAttrname())
                    .setText(R.id.series,item.getSeriesname())
                    .setGone(R.id.imgEdit,false)
                    .setGone(R.id.imgMore,true);
        }
    }

    /**
     * Returns the active attribute filter, which may differ from the user's stored list after
     * searchByHttp or onRefreshs.
     */
    public String getShuxings() {
        return shuxings;
    }

    public String getLeibies() {
        return leibies;
    }

    public String getXilies() {
        return xilies;
    }
}
