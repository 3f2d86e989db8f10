/*
 * Shows a paged list of products with their stock-warning figures, loaded either from the local
 * Room database or from the server. initData checks the local table record 4 to pick the source
 * and stores the choice in loadType, which later page loads follow. Each loaded page of Db_Product
 * goes through setDataToList, which converts it into listThem. adapterInit then merges listThem
 * into list, the adapter's backing list, and advances nextPage. On page 0 a count query fills the
 * total shown in text2. Tapping a row opens the warning settings screen, and long-pressing a row
 * offers a product edit whose result replaces that row in place.
 */
package com.pelreren.pelreren.work.kcyj;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_KaiDanKuCun;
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
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.cgou.ActivitySettingYuJing;
import com.pelreren.pelreren.work.cpgl.ActivityChanPinBianJi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 产品库存预警-首页
 */
public class PatchKcyjByType extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {

    /**
     * Holds only the most recently converted batch; every setDataToList call clears it first, so
     * its contents belong to whichever load or edit ran last.
     */
    private List<E_KaiDanKuCun> listThem=new ArrayList<>();
    /**
     * Backing list handed to the adapter; it accumulates pages and is cleared only when page 0 is
     * shown.
     */
    private List<E_KaiDanKuCun> list=new ArrayList<>();
    private Adapter adapter;
    private Dialog dialog;
    /**
     * Page to request on the next load-more; adapterInit sets it to currentPage + 1.
     */
    private int nextPage =0;
    private int currentPage =0;
    /**
     * Row index of the last tap or long press; both the settings result and the edit launcher
     * write back into this row.
     */
    private int currentPos=0;
    /**
     * 0 reads pages from the local database, 1 fetches them from the server; onLoads uses it so
     * later pages come from the same source as the first.
     */
    private int loadType = 0;
    private int sort= 0;
    private int sctype = 0;
    private String src="";
    private String kwStr="";
    /**
     * Value of uptimetc from local record 4, or "0" when that value is empty; it is sent as maxtc
     * with both network requests.
     */
    private String maxtc = "0";
    private SimpleSQLiteQuery query;
    private String count1="0";
    private String typeStr="";
    private String ftype="0";//产品分类
    /**
     * Extra query arguments for SqlUtils, fixed in initData as company id and product type.
     */
    private String[] mores;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    private Dialog_List dialog_list;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1,vb.refrelayout, vb.recy);//设置refreshlayout 和  recyclerview 的样式
        adapter=new Adapter(list);
        setingAdapter(adapter,5,vb.recy);//设置各种监听
        vb.recy.setAdapter(adapter);
    }

    /**
     * Receives the result of the product edit screen started from the long-press menu. The "pos"
     * extra is the row index sent as a string. The single returned product is converted through
     * setDataToList, which replaces listThem with that one entry, and the converted entry
     * overwrites that row. Stock and available figures are therefore recomputed for the edited
     * product.
     */
    private ActivityResultLauncher launcher= registerForActivityResult(new ResultContract(), result -> {
        if(result.getData() != null){
            String pos=result.getData().getStringExtra("pos");
            Db_Product db_product=(Db_Product)result.getData().getSerializableExtra("data");
            ArrayList<Db_Product> cps=new ArrayList<>();
            cps.clear();
            cps.add(db_product);
            setDataToList(cps);
            list.set(Integer.parseInt(pos), listThem.get(0));
            adapter.setNewData(list);
        }
    });

    @Override
    public void onRefreshs() {
        getHttpBack(0);
    }

    /**
     * Unlike the edit launcher, the settings result in onActivityResult only swaps the row's
     * product and keeps its previously computed stock values.
     */
    @Override
    public void onItems(int position) {
        currentPos=position;
        E_KaiDanKuCun e_cpTree=list.get(position);
        Intent intent=new Intent();
        intent.setClass(mContext, ActivitySettingYuJing.class);
        intent.putExtra("data",e_cpTree);
        startActivityForResult(intent,101);
    }

    /**
     * Builds a one-entry menu whose label must match the string compared in the dialog listener
     * set in initClick, or the edit screen never opens.
     */
    @Override
    public void onLongItems(int position) {
        currentPos=position;
        Db_Product cpTree= list.get(position).getDb_product();
        listSelect.clear();
        edialog = new Edialog();
        edialog.setName("编辑"+ Utils.getCpTypeStr(ftype));
        listSelect.add(edialog);
        dialog_list.dialogInit(listSelect);
    }

    @Override
    public void onLoads() {
        // Both loaders are started on a worker thread; getDataByBase runs its database queries on
        // the thread that calls it and posts only the UI updates.
        AppThreadManager.get().start(()->{
            if(loadType==0){
                getDataByBase(nextPage);
            }else{
                getHttpBack(nextPage);
            }
        });
    }
    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new
                SearchTextWacher(vb.searchview.searchEdit,PatchKcyjByType.this::searchEditLinisting));

        dialog_list = new Dialog_List(mContext);
        // The selection listener reads currentPos, which onLongItems set before opening the
        // dialog.
        dialog_list.setDialogSortListListener((pos, name) -> {
            E_KaiDanKuCun erpUkuKechun=list.get(currentPos);
            if(name.equals("编辑"+ Utils.getCpTypeStr(ftype))) {
                    Db_Product cpTree=erpUkuKechun.getDb_product();
                    Intent intent =new Intent();
                    intent.setClass(mContext, ActivityChanPinBianJi.class);
                    intent.putExtra("data",cpTree);
                    intent.putExtra("pos",currentPos+"");
                    launcher.launch(intent);
                }
        });
    }

    @Override
    public void onClick(View view) {
        // The search button sends the keyword to the server, while typing in the box triggers a
        // debounced local query through searchEditLinisting.
        if(vb.searchview.search == view) {
            kwStr= vb.searchview.searchEdit.getText().toString();
            dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
            getHttpBack(0);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src=bundle.getString("src");
            // An empty or missing ftype becomes "", so the field default of "0" applies only when
            // no arguments bundle is present.
            ftype= (TextUtils.isEmpty(bundle.getString("ftype"))) ? "":
                    bundle.getString("ftype");
        }
        // mores is fixed here, so a later change to ftype would not reach the extra query
        // arguments.
        mores=new String[]{comid,ftype};
        typeStr="产品";
        LogUtil.e("src====="+src);
        LogUtil.e("ftype====="+ Utils.getCpTypeStr(ftype));
        dialog=DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                Db_BenDi db_benDi=db_xsOrderDao.findMcTime(4);
                boolean bool= Utils.checkBenDiBiao(db_benDi);
                // If no record 4 exists, maxtc keeps its current value, which starts as "0".
                if(db_benDi!=null){
                    if(!TextUtil.isEmpty(db_benDi.getUptimetc())){
                        maxtc=db_benDi.getUptimetc();
                    }else{
                        maxtc="0";
                    }
                }
                // Utils.checkBenDiBiao decides whether the local table is usable; if it is not,
                // the list is fetched from the server, and getHttpBack can still fall back to
                // local data on failure.
                if(bool) {
                    loadType=0;
                    getDataByBase(0);
                }else {
                    loadType=1;
                    getHttpBack(0);
                }
            }
        });
    }




    /**
     * Converts products into list rows. For type "0" products, l1..l72 and l1_zy..l72_zy are each
     * accumulated with Utils.add. For any other type, only l1 and l1_zy are used, and the loop
     * stops at j = 1. Available stock is l1 minus l1_zy parsed as doubles, e.g. l1 "10" and l1_zy
     * "3" give 7.0 before formatting. Every l and l_zy key up to 72 must be present in the map
     * with a non-null value, or toString throws.
     */
    private void setDataToList(ArrayList<Db_Product> dbCpTrees) {
        listThem.clear();
        for (int i = 0; i < dbCpTrees.size(); i++) {
            Db_Product cpTree = dbCpTrees.get(i);
            String l1 = "";
            String l1_zy = "";
            E_KaiDanKuCun erpUkuKechun = new E_KaiDanKuCun();
            Map<String, Object> objectMap = Utils.objToMap(cpTree);
            for (int j = 1; j < 73; j++) {
                String l1_zy_value = objectMap.get("l" + j + "_zy").toString();
                if(!cpTree.getFtype().equals("0")){
                    l1=objectMap.get("l1").toString();
                    l1_zy=objectMap.get("l1_zy").toString();
                    break;
                }else{
                    l1 = Utils.add(l1, objectMap.get("l" + j).toString());
                    l1_zy = Utils.add(l1_zy, l1_zy_value);
                }
            }
            erpUkuKechun.setKeyong(Utils.getStringByFolat("" + (Double.parseDouble(l1) - Double.parseDouble(l1_zy))));
            erpUkuKechun.setKucun(l1);
            // Spec text is built as unit3, "x", count, unit1, "/" and unit4 concatenated in that
            // order.
            erpUkuKechun.setGuige(cpTree.getUnit3()+"x"+cpTree.getCount()+cpTree.getUnit1()+"/"+cpTree.getUnit4());
            erpUkuKechun.setDb_product(cpTree);
            listThem.add(erpUkuKechun);
        }
    }

    private void getDataByBase(int currentpage) {
        currentPage =currentpage;
        String str= SqlUtils.GetCpBySrcType(src,0,2,ftype,
                kwStr,"",mores,currentPage,sort);
        query= new SimpleSQLiteQuery(str);//拼接搜索的字段和排序的字段
        ArrayList<Db_Product> dbCpTrees = (ArrayList<Db_Product>) db_xsOrderDao.getProductsBySql(query);
        // Only page 0 refreshes the total. The count query passes an empty keyword, so the total
        // covers all matching products of this src and type rather than just the search hits.
        if(currentPage ==0){
            String sql=SqlUtils.GetCpBySrcType(src,0,1000,ftype,
                    "","count(*) as count1",mores,currentPage,0);
            SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(sql);
            E_Modle e_modle=db_xsOrderDao.getModleBySql1(query1);
            count1=e_modle.getCount1();
        }
        if(currentPage ==0){
            setCountTxt();
        }
        mContext.runOnUiThread(() ->{
            // currentPage is set again on the UI thread so adapterInit sees the page this call
            // asked for, even if another load changed the shared field in between.
            currentPage =currentpage;
            setDataToList(dbCpTrees);
            DialogFactory.dialogDismiss(mContext,dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        } );
    }

    /**
     * Builds the same list query as getDataByBase but sends it to the server as whereStr, together
     * with user, company and sync parameters.
     */
    private void getHttpBack(int currentpage) {
        currentPage =currentpage;
        String whereStr=SqlUtils.GetCpBySrcType(src,1,2,ftype,
                kwStr,"",mores,currentPage,sort);
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("mark",mark);
        params.put("whereStr",whereStr);//拼接搜索的字段和排序的字段
        GetWhereByData.getInstance().getWhereDataByMap(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List items) {
                if(state){
                    if(items!=null){
                        ArrayList<Db_Product> dbCpTrees = (ArrayList<Db_Product>) items;
                        // The server total is requested only on the first page, matching the local
                        // path.
                        if(currentPage ==0){
                            getCountBySql();
                        }
                        // After a successful fetch, load-more keeps using the network.
                        loadType=1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentPage =currentpage;
                                setDataToList(dbCpTrees);
                                DialogFactory.dialogDismiss(mContext,dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                }else{
                    loadType=0;
                    getDataByBase(0);
                }
            }

            @Override
            public void ErroResult(String mess) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String mess) {
                showFalseView(mess,dialog);
            }
        });
    }

    /**
     * Must run on the UI thread after setDataToList. Page 0 replaces the list; other pages append.
     * A batch under 15 rows ends load-more, e.g. a full page 0 of 15 gives loadMoreComplete and
     * nextPage 1, then 4 rows on page 1 give loadMoreEnd.
     */
    private void adapterInit() {

        if (currentPage == 0) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        // An empty list shows the empty view and leaves the load-more state unchanged.
        if(list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else if(listThem.size()<15){
            adapter.loadMoreEnd();
        }else{
            adapter.loadMoreComplete();
        }
        nextPage =currentPage +1;
    }

    /**
     * Asks the server for count(*) with the unfiltered condition. If the request returns a false
     * state, the same count is read from the local database, and a null result keeps the previous
     * count1.
     */
    private void getCountBySql() {
        String whereStr=SqlUtils.GetCpBySrcType(src,1,1000,ftype,
                "","",mores,currentPage,0);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "4");
        params.put("maxtc", maxtc);
        params.put("whereStr",whereStr);//拼接搜索的字段和排序的字段
        params.put("columnStr","count(*) as count1");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 4, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List items) {
                if(state){
                    if(items!=null) {
                        ArrayList<E_Modle> dbCpTrees = (ArrayList<E_Modle>) items;
                        // Assumes a non-empty list; the count is read from its first element.
                        E_Modle e_modle=dbCpTrees.get(0);
                        count1=e_modle.getCount1();
                        setCountTxt();
                    }
                }else{
                    String sql=SqlUtils.GetCpBySrcType(src,0,1000,ftype,
                            "","count(*) as count1",mores,0,0);
                    SimpleSQLiteQuery query1 = new SimpleSQLiteQuery(sql);
                    E_Modle e_modle=db_xsOrderDao.getModleBySql1(query1);
                    if(e_modle!=null){
                        count1=e_modle.getCount1();
                    }
                    setCountTxt();
                }
            }
            @Override
            public void ErroResult(String mess) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String mess) {
                showFalseView(mess,dialog);
            }
        });
    }


    /**
     * Posted to the UI thread because it is called from worker threads and network callbacks.
     */
    private void setCountTxt() {
        mContext.runOnUiThread(() -> vb.text2.setText("共:"+ count1 +"个"+typeStr));
    }

    /**
     * Debounces typing: each changed text cancels any pending message 21 and schedules a new one
     * 300 ms later, so only the last keystroke in a burst triggers a query. Unchanged text
     * schedules nothing.
     */
    @Override
    public void searchEditLinisting(String str) {
        if (!kwStr.equals(str)) {
            kwStr = str;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg, 300);
        }else {
            kwStr = str;
        }
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread creating the fragment.
     * Message 21 runs a page-0 local search on a worker thread and switches loadType to local.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(()->{
                    loadType=0;
                    getDataByBase(0);
                });
            }
        }
    };

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // An ADDCGD event reloads the first page from the server.
        if (msg.code == MsgCode.ADDCGD) {
            getHttpBack(0);
        }
    }

    /**
     * Toggles the search bar. Opening it shows the keyboard. Closing it clears the keyword and the
     * input, then reloads page 0 from the server with a loading dialog.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入产品名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            kwStr="";
            vb.searchview.searchEdit.setText("");
            dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen is expected to reply with result code 101 and the updated product
        // under "data"; other codes are ignored.
        if (requestCode == 101&&resultCode==101) {
            Db_Product cpTree=(Db_Product)data.getSerializableExtra("data");
            // Only the product object is swapped, so the row's kucun and keyong stay as previously
            // computed, while the warning figures below are recomputed from the new product on
            // rebind.
            list.get(currentPos).setDb_product(cpTree);
            adapter.setNewData(list);
        }
    }

    /**
     * Renders one product row using the unit conversion helpers in Utils.
     */
    private class Adapter extends BaseQuickAdapter<E_KaiDanKuCun, BaseViewHolder> {
        public Adapter(List<E_KaiDanKuCun> data) {
            super(R.layout.adapter_kvyjbytype, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_KaiDanKuCun item) {
            Db_Product cpTree=item.getDb_product();
            String kucun=Utils.daxiaodanwei3(item.getKucun(),cpTree.getCount(),cpTree.getUnit1(),cpTree.getUnit4(),1);//大单位
            // Available stock shown is the row's keyong minus the product's count_qh before unit
            // conversion.
            String keyong=Utils.sub(item.getKeyong(),cpTree.getCount_qh());
            String kong=Utils.daxiaodanwei3(keyong,cpTree.getCount(),cpTree.getUnit1(),cpTree.getUnit4(),1);
            String rijun_chuku=Utils.daxiaodanwei3(Utils.getStringByFolat(""+Utils.formatComma0BigDecimal(cpTree.getRijun_chuku())),cpTree.getCount(),cpTree.getUnit1(),cpTree.getUnit4(),1);
            // Stock levels are derived from average daily outflow times a day count: with 2 per
            // day, mindays 7 and maxdays 30, the warning trigger is 14 and the overstock trigger
            // is 60 before unit formatting.
            String maxkuc=Utils.daxiaodanwei3(Utils.getStringByFolat(""+ Utils.formatComma0BigDecimal(Utils.mul(cpTree.getRijun_chuku(),cpTree.getMaxdays()))),cpTree.getCount(),cpTree.getUnit1(),cpTree.getUnit4(),1);
            String minkuc=Utils.daxiaodanwei3(Utils.getStringByFolat(""+Utils.formatComma0BigDecimal(Utils.mul(cpTree.getRijun_chuku(),cpTree.getMindays()))),cpTree.getCount(),cpTree.getUnit1(),cpTree.getUnit4(),1);
            // text9 and text10 are always hidden in this list; text6 and text8 show the raw day
            // counts in a darker font through Html.fromHtml.
            helper.setText(R.id.text1, cpTree.getName())
                    .setText(R.id.text2,item.getGuige())
                    .setText(R.id.text3,"当前库存:"+kucun)
                    .setText(R.id.text4,"日均出库:"+rijun_chuku)
                    .setText(R.id.text5,"预警触发:"+minkuc)
                    .setText(R.id.text6, Html.fromHtml("安全库存:<font color= '#3d3d3d'>"+Utils.getStringByFolat(""+Utils.formatComma0BigDecimal(cpTree.getMindays()))+"天</font>"))
                    .setText(R.id.text7,"积压触发:"+maxkuc)
                    .setText(R.id.text8, Html.fromHtml("最高备货:<font color= '#3d3d3d'>"+Utils.getStringByFolat(""+Utils.formatComma0BigDecimal(cpTree.getMaxdays()))+"天</font>"))
                    .setGone(R.id.text9,false)
                    .setGone(R.id.text10,false);
        }

    }

}
