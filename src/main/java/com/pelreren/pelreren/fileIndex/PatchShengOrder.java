/*
 * Shows a paged list of sales-order rows with totals for count, amount and factory price in a
 * header, and lets the user tick rows. The remote request groups rows by province. initData picks
 * the source: local Room queries built by SqlUtils, or a remote query sent through GetWhereByData
 * with a hand-built where string. Each load fills listThem with one page of 15 rows, tagged with
 * city names, a random colour and an unselected flag. adapterInit then merges that page into list
 * on the UI thread and advances nextPage. Callers use setNewTimes to reload for a new date range
 * and saveIds to collect the ticked ids.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PatchShengOrder extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener {


    private Adapter adapter;
    /**
     * Staging buffer for the most recent page only; setDataToList clears it before filling, and
     * adapterInit copies it into list.
     */
    private List<E_Modle> listThem = new ArrayList<>();
    /**
     * Backs the adapter; it is cleared only when a page-0 load finishes, so later pages append.
     */
    private List<E_Modle> list = new ArrayList<>();
    /**
     * currentPage is set at the start of every load, and nextPage becomes currentPage + 1 after
     * adapterInit; currentPos is only recorded on long press.
     */
    private int currentPage = 0, nextPage = 0, currentPos = 0;
    /**
     * Set again by a network failure fallback, so later pages keep reading from the same source as
     * the first page.
     */
    private int loadType = 0;//0读本地数据库，1读网络
    private int dialogtype = 0;
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    /**
     * count_jb, allmoney and moneycj hold the header totals; allmoney and moneycj start null until
     * a count query fills them.
     */
    private String stateint = "", deptid = "", startdate = "", enddate = "",src="",ftype="",count_jb="",allmoney,moneycj;
    private String ywyid="";
    private String kwStr="";
    /**
     * maxtc is sent with every remote request and comes from local record 7's uptimetc; maxtcyh
     * comes from record 2.
     */
    private String maxtc = "0", maxtckcbd = "0", maxtcfb = "0",maxtcyh="0";
    /**
     * Carries the state and department filters into the SqlUtils count builders.
     */
    private Db_XsOrder db_xsOrder;
    private SimpleSQLiteQuery query;

    private Dialog dialog;


    @Override
    public void lazyLoadData() {


    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always goes to the network from page 0, whatever loadType is.
        getHttpBack(0);
    }

    @Override
    public void onItems(int position) {
        // str6 is the selection flag, "1" or "0"; setDataToList always sets it, so equals is not
        // called on null here.
        if(list.get(position).getStr6().equals("1")){
            list.get(position).setStr6("0");
        }else{
            list.get(position).setStr6("1");
        }
        // The same list is passed back so the adapter redraws the toggled checkbox.
        adapter.setNewData(list);

    }

    @Override
    public void onLongItems(int currentPos) {
        this.currentPos = currentPos;
    }

    @Override
    public void onItemChilds(int childpos, View view) {

    }

    @Override
    public void onLoads() {
        // DAO and network loads run off the UI thread; with an empty list there is nothing to page
        // after, so no load starts.
        AppThreadManager.get().start(() -> {
            if (list.size() != 0) {
                if(loadType==0){
                    getDataByBase(nextPage);
                }else{
                    getHttpBack(nextPage);
                }
            }
        });
    }

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
    }

    @Override
    public void initData() {
        // Created before the bundle is read so the filters below can be set on it.
        db_xsOrder=new Db_XsOrder();
        Bundle bundle = getArguments();
        if (bundle != null) {
            stateint = bundle.getString("state");
            // Not normalised like the fields below, so it may be null; later code checks it with
            // TextUtil.isEmpty before use.
            deptid = bundle.getString("deptid");//-1或者正常的ID
            // Missing or empty extras become "" so the later equals calls on src never hit null.
            src = TextUtil.isEmpty(bundle.getString("src"))?"":bundle.getString("src");//处理来源
            ftype = TextUtil.isEmpty(bundle.getString("ftype"))?"":bundle.getString("ftype");
            ywyid = TextUtil.isEmpty(bundle.getString("ywyid"))?"":bundle.getString("ywyid");
            startdate = TextUtil.isEmpty(bundle.getString("startdate"))?"":bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate"))?"":bundle.getString("enddate");
        }
        if(src.equals("fenbutype")){
            // The "fenbutype" source narrows the count query to states 5, 9 and 26.
            db_xsOrder.setStateint("5,9,26");
        }
        if(!TextUtil.isEmpty(deptid)){
            db_xsOrder.setDept_id(deptid);
        }
        // The loading dialog is created here and dismissed later on the UI thread by whichever
        // loader finishes.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(7);
            // checkBenDiBiao on local record 7 decides between reading the local table and going
            // to the server.
            boolean checkResult = Utils.checkBenDiBiao(db_benDi);
            if (db_benDi != null) {
                if (!TextUtil.isEmpty(db_benDi.getUptimetc()))
                    maxtc = db_benDi.getUptimetc();
                else maxtc = "0";
            }
            if (checkResult) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }
            Db_BenDi db_benDi_yh = db_xsOrderDao.findMcTime(2);
            if (db_benDi_yh != null) {
                if (!TextUtil.isEmpty(db_benDi_yh.getUptimetc()))
                    maxtcyh = db_benDi_yh.getUptimetc();
                else maxtcyh = "0";
            }


        });


    }



    /**
     * Mutates each passed model in place: str1 is looked up as a city id to fill str3 (name) and
     * str4 (short name), and str5 gets a random colour.
     */
    private void setDataToList(ArrayList mList) {
        listThem.clear();
        for (int i = 0; i < mList.size(); i++) {
            E_Modle emodle = (E_Modle) mList.get(i);
            Db_City db_city = db_xsOrderDao.findCityById(emodle.getStr1());
            if (db_city != null) {
                emodle.setStr3(db_city.getName());//名称
                emodle.setStr4(db_city.getShortname_p());//缩写
            }
            emodle.setStr5(getColorBySuiJi()+"");
            emodle.setStr6("0");//选中
            listThem.add(emodle);
        }
    }
    /**
     * Runs on a worker thread because it calls the DAO directly; UI work is posted through
     * runOnUiThread.
     */
    private void getDataByBase(int page) {
        currentPage = page;
        String mStr = SqlUtils.GetCulueByXsOrder( src,currentPage, startdate, enddate, deptid);
        query = new SimpleSQLiteQuery(mStr);
        List<E_Modle> sLlist = db_xsOrderDao.getXsOrderModleBySql(query);
        // Header totals are recomputed only for the first page with no keyword, so paging keeps
        // the totals already shown.
        if(currentPage==0&& TextUtil.isEmpty(kwStr)){
            String countStr1 = SqlUtils.GetCountOrderByType( src, comid,db_xsOrder, startdate,enddate);
            SimpleSQLiteQuery countquery = new SimpleSQLiteQuery(countStr1);
            List<E_Modle> smodel = db_xsOrderDao.getXsOrderModleBySql(countquery);
            if (smodel.size() != 0) {
                count_jb = smodel.get(0).getCount1();
                allmoney=smodel.get(0).getAllmoney1str();
                moneycj=smodel.get(0).getAllmoney2str();

            }
        }
        setDataToList((ArrayList) sLlist);
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);
            // The header is rewritten only for page 0; later pages leave it as it is.
            if(currentPage==0 ){
                vb.text2.setText("共:" + count_jb + "张单据\t\t金额:"+Utils.getStringByFolat(allmoney)+"元\t\t厂价:"+Utils.getStringByFolat(moneycj)+"元" );
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }


    /**
     * Builds a grouped remote query for one page of 15 rows and hands the result to setDataToList
     * and adapterInit.
     */
    private void getHttpBack(int page) {
        currentPage = page;
        String wherestr = "where comid = " + comid;
        // A deptid of "-1" means no department filter, so the clause is skipped.
        if (!TextUtil.isEmpty(deptid) && !deptid.equals("-1")) {
            wherestr = wherestr + " and dept_id in (" + deptid+") ";
        }
        if (!TextUtil.isEmpty(ywyid)) {
            wherestr = wherestr + " and ywyid in (" + ywyid+") ";
        }
        // States 5, 19 and 26 are excluded, and the time suffixes make both end days count in
        // full. The offset is page*15, so page 2 sends "limit 30,15".
        wherestr = wherestr  + " and (state not in (5,19,26)) "+ " and createdate between '" + startdate + " 00:00:00' and '" + enddate + " 23:59:59' GROUP BY province ORDER BY sum(allmoney) DESC limit "+currentPage*15+",15";


        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", wherestr);
        // These aliases map onto the E_Modle fields the list uses: str1 is the province key looked
        // up as a city, and allmoney1/allmoney2 feed the amount and factory-price text.
        params.put("columnStr", "count(DISTINCT userid) as count1, count(*) as count2, province as str1, GROUP_CONCAT(DISTINCT ywyname) as str2, sum(allmoney) as allmoney1, sum(money_cj) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                if (result) {
                    if (list != null) {
                        ArrayList mList = (ArrayList) list;
                        setDataToList(mList);
                        // Totals come from a separate request, and only for the first page.
                        if(currentPage == 0){
                            getCountBySql();
                        }
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();

                        });
                    }
                } else {
                    // When the server reports failure, loading switches to the local table from
                    // page 0, and loadType makes later pages stay local.
                    loadType = 0;
                    getDataByBase(0);
                }
            }

            @Override
            public void ErroResult(String errorStr) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseStr) {
                showFalseView(falseStr, dialog);
            }
        });
    }

    /**
     * Fetches the header totals from the server with a where string from SqlUtils; if the result
     * is false it runs the matching local count query instead.
     */
    private void getCountBySql() {
        String mStr = SqlUtils.GetWhereCountOrderByType( src, comid, db_xsOrder, startdate, enddate);
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "7");
        params.put("maxtc", maxtc);
        params.put("whereStr", mStr);
        params.put("columnStr", "count(*) as count1,sum(allmoney) as allmoney1,sum(money_cj) as allmoney2");
        GetWhereByData.getInstance().getWhereDataByColumn(params, 7, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean result, List list) {
                if (result) {
                    if (list != null) {
                        ArrayList mList = (ArrayList) list;
                        if (mList != null && mList.size() > 0) {
                            count_jb = ((E_Modle) mList.get(0)).getCount1();
                            allmoney=((E_Modle) mList.get(0)).getAllmoney1str();
                            moneycj=((E_Modle) mList.get(0)).getAllmoney2str();
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:" + count_jb + "张单据\t\t金额:"+Utils.getStringByFolat(allmoney)+"元\t\t厂价:"+Utils.getStringByFolat(moneycj)+"元");
                            });
                        } else {
                            mContext.runOnUiThread(() -> {
                                vb.text2.setText("共:" + "0" + "张单据");
                            });
                        }
                    }
                } else {
                    String countStr1 = SqlUtils.GetCountOrderByType( src, comid,db_xsOrder, startdate,enddate);
                    SimpleSQLiteQuery countquery = new SimpleSQLiteQuery(countStr1);
                    List<E_Modle> smodel = db_xsOrderDao.getXsOrderModleBySql(countquery);
                    if (smodel.size() != 0) {
                        count_jb = smodel.get(0).getCount1();
                        allmoney=smodel.get(0).getAllmoney1str();
                        moneycj=smodel.get(0).getAllmoney2str();
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:" + count_jb + "张单据\t\t金额:"+Utils.getStringByFolat(allmoney)+"元\t\t厂价:"+Utils.getStringByFolat(moneycj)+"元");
                        });

                    } else {
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText("共:" + count_jb + "张单据\t\t金额:"+Utils.getStringByFolat(allmoney)+"元\t\t厂价:"+Utils.getStringByFolat(moneycj)+"元");
                        });
                    }
                }

            }

            @Override
            public void ErroResult(String errorStr) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String falseStr) {
                showFalseView(falseStr, dialog);
            }
        });
    }

    /**
     * Must run on the UI thread. A page-0 result replaces the list, while later pages append.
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

        }else{

            // A short page marks the end. For example, page 0 with 15 rows allows more loading and
            // page 1 with 4 rows calls loadMoreEnd.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }

        // nextPage advances even when the page came back empty.
        nextPage = currentPage + 1;
    }

    /**
     * Toggles the search bar. The hint depends on whether src is "cg", and hiding the bar clears
     * the keyword and reloads page 0 from the network.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            if (src.equals("cg")) {
                vb.searchview.searchEdit.setHint("请输入单号、产品名称、交库人");
            } else {
                vb.searchview.searchEdit.setHint("请输入单号、客户名称、电话、业务员名称等");
            }
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);

        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.layoutSearch);
            vb.searchview.searchEdit.setText("");
            kwStr="";

            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);

        }

    }

    @Override
    public void onClick(View view) {

        TextView tv1= vb.text5;



    }


    /**
     * Dismisses the loading dialog if there is one, then shows the message only when it is not
     * empty.
     */
    private void showErrorOrder(String whbData) {
        mContext.runOnUiThread(() -> {
            if (dialog != null){
                DialogFactory.dialogDismiss(mContext, dialog);
            }
            if (!TextUtil.isEmpty(whbData)) {
                DialogFactory.showDialog(mContext, whbData);
            }
        });
    }

    /**
     * Replaces the date range and reloads from page 0 over the network behind a new loading
     * dialog.
     */
    public void setNewTimes(String sdate, String edate) {
        dialog =  DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        startdate = sdate;
        enddate = edate;
        getHttpBack(0);

    }

    /**
     * Joins str1 of every ticked row with commas; for example, ticked rows "11" and "32" give
     * "11,32". With nothing ticked it shows a prompt and returns "".
     */
    public String saveIds() {

        String idstr="";
        boolean checkbox=false;
        for(int i=0;i<list.size();i++){
            E_Modle modle=list.get(i);
            if(modle.getStr6().equals("1")){
                checkbox=true;
                idstr +=modle.getStr1()+",";
            }
        }
        if(checkbox){
            // Strips the trailing comma that the loop always leaves after the last id.
            if (!TextUtil.isEmpty(idstr) && idstr.endsWith(",")) {
                idstr = idstr.substring(0, idstr.length() - 1);
            }
        }else{
            DialogFactory.showDialog(mContext,"请选择区域");
            return "";

        }

        return idstr;
    }
    /**
     * Returns one of seven fixed colour ints at random; setDataToList stores it in str5 as a
     * decimal string.
     */
    public int getColorBySuiJi(){
        Random random=new Random();
        int i=random.nextInt(7);
        int[] colors=new int[]{-15220075, -5011079, -888226, -543394, -11687445, -10522457, -11105619};
        return colors[i];

    }



    /**
     * Binds one row per E_Modle into the adapter_shengorder layout.
     */
    public class Adapter extends BaseQuickAdapter<E_Modle, BaseViewHolder> {


        public Adapter(List<E_Modle> list) {
            super(R.layout.adapter_shengorder, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_Modle item) {
            // Integer.parseInt on str5 depends on setDataToList having stored a colour there for
            // every row.
            helper.setText(R.id.text2, "金额:"+item.getAllmoney1()+"元")
                    .setText(R.id.text3, "厂价:"+item.getAllmoney2()+"元")
                    .setText(R.id.text1,item.getStr3() )
                    .setText(R.id.text4, item.getStr4())
                    .setBackgroundColor(R.id.text4, Integer.parseInt(item.getStr5()));
            // The checkbox image follows the str6 flag toggled in onItems.
            if(item.getStr6().equals("1")){
                helper.setBackgroundRes(R.id.img1, R.mipmap.img_checkbox_check);
            }else{
                helper.setBackgroundRes(R.id.img1, R.mipmap.img_checkbox_uncheck);
            }



        }
    }


}
