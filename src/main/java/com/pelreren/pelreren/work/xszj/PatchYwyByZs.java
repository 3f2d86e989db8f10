/*
 * Shows, for one product over a date range, how much each salesperson sold and gave away as free
 * goods, with one row per salesperson. initData reads the product, dates and filters from the
 * arguments. On a worker thread it then checks whether local tables 13 (orders) and 2 (users) are
 * usable and picks a source: the local Room database through getDataByBase, or the server through
 * getHttpBack, with loadType remembering the choice for paging. Both paths turn aggregated rows
 * into Eproductxl items in setDataToList, which attaches user records locally or through
 * getUserByUids, and adapterInit merges each batch into the adapter list. Search, sort and date
 * changes go back to page 0 and reload.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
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

public class PatchYwyByZs extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {


    /**
     * Holds only the most recent batch built by setDataToList. It is replaced, not appended to,
     * and adapterInit reads it on the UI thread while worker threads write it, so the field is
     * volatile.
     */
    private volatile List<Eproductxl> listThem=new ArrayList<>();
    /**
     * Backing list of the adapter. Page 0 clears it and later pages append listThem, and its items
     * are the same objects that getUserByUids later fills with users.
     */
    private List<Eproductxl> list=new ArrayList<>();
    private Adapter adapter;
    /**
     * Aggregate column expression set in initData. It is passed as the local select list and as
     * columnStr to the server, and stays null unless src is "ywycpzsbypid".
     */
    private String culous;
    private int currentPage=0;
    private int nextPage=0;
    private int currentPos=0;
    /**
     * Sort id sent to SqlUtils. Values come from sortsArray; the default 0 pairs with the second
     * label in moreArray.
     */
    private int sort=0;
    private Dialog dialog;
    /**
     * 0 means the last page came from the local database and 1 means it came from the server;
     * onLoads fetches the next page from the same source.
     */
    private int  loadType=0;
    private String src="";
    private SimpleSQLiteQuery query;
    private String allmoney1="";
    private String allmoney2="";
    /**
     * Query arguments in the order company id, start date, end date, product id; rebuilt whenever
     * the dates change.
     */
    private String[] mores;
    private Db_Product db_product;
    /**
     * Comma-joined user ids whose names matched the search text, used as the filter; an empty
     * value means no filter.
     */
    private String kwStr="";
    /**
     * Raw search text as typed, compared against new input so the debounce restarts only on a real
     * change.
     */
    private String kwStr2="";
    /**
     * Largest update timestamps of local tables 13 and 2, sent as maxtc with the matching request.
     * Each stays "0" when no local record or timestamp exists.
     */
    private String maxtc="0";
    private String maxtc2="0";
    private String startdate="";
    private String enddate="";
    private String ids="";
    private String ftype="";
    private String mtype="";
    private String lids="";
    private String ztype="";
    private Dialog_List_Tag dialog_list_tag;
    private ArrayList<Edialog> listSelect=new ArrayList<>();

    private Edialog edialog;
    /**
     * Labels and sort ids are paired by index, so label i sends sortsArray[i]; for example, the
     * first label (gift rate) sends 1. Both arrays must keep the same length and order.
     */
    private String[] moreArray = {"按赠货率排降序","按赠货数量排降序","按赠货金额排降序", "按销售数量排降序", "按销售金额排降序"};
    private int[] sortsArray = {1, 0, 2, 3, 4};
    private boolean flag=false;
    private boolean xseflag=false;
    private boolean userflag=false;

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always reloads page 0 from the server, whatever loadType holds.
        getHttpBack(0);
    }

    @Override
    public void onItems(int position) {
        // This cast requires the fragment to sit inside ActivityTimeByXszj, whose current position
        // string is passed on to the next screen.
        String posFragment = ((ActivityTimeByXszj)getActivity()).getPosFragment();
        Db_User db_user=list.get(position).getDb_user();
        // A row whose user record has not arrived yet does nothing on click, matching convert,
        // which leaves such rows unfilled.
        if(db_user!=null){
            HashMap<String, Object> map=new HashMap<>();
            map.put("src","khcpzsbypid");
            map.put("data",db_product);
            map.put("data2",db_user);
            map.put("pos",posFragment);
            map.put("startdate",startdate);
            map.put("enddate",enddate);
            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityTimeByXszj.class,map);
        }
    }

    @Override
    public void onLongItems(int position) {
        currentPos = position;
    }

    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
        switch (view.getId()){

        }
    }

    @Override
    public void onLoads() {

        AppThreadManager.get().start(()->{
            // Runs off the UI thread. An empty list means nothing has loaded yet, so there is no
            // next page to request.
            if (list.size()==0){
                return;
            }
            if (loadType==0){
                getDataByBase(nextPage);
            }else {
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        vb.text5.setText("排序");
        setingRecyclView(1,vb.refrelayout,vb.recy);
        adapter=new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);

    }
    /**
     * Row binding for one salesperson; BaseQuickAdapter calls convert for each visible item. The
     * src set through setSrc is not read by convert.
     */
    private class Adapter extends BaseQuickAdapter<Eproductxl,BaseViewHolder> {
        private String src;

        public void setSrc(String src) {
            this.src = src;
        }

        public Adapter(List<Eproductxl> data) {
            super(R.layout.adapter_product_zengsong, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Eproductxl item) {
            Db_User db_user=item.getDb_user();
            E_Modle e_modle=item.getE_modle();
            // Views are filled only once a user has been attached, either locally in setDataToList
            // or later by getUserByUids.
            if (db_user!=null){
                String headimg = db_user.getHeadimg();
                ((RequestBuilder) Glide.with(mContext).load(headimg).error(R.mipmap.img_head))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into((ImageView) helper.getView(R.id.headimg));

                // allmoney2 and allmoney4 are counts times factory price, while allmoney1 and
                // allmoney3 are billed amounts, as built by the culous expression in initData.
                helper.setText(R.id.text1,db_user.getUsername())
                        .setText(R.id.text2,db_user.getMobile())
                        .setText(R.id.text5,"厂价:"+e_modle.getAllmoney2str()+"元")
                        .setText(R.id.text6,"开单价:"+e_modle.getAllmoney1str()+"元")
                        .setText(R.id.text7,"数量:"+e_modle.getCount1()+db_product.getUnit1())
                        .setText(R.id.text7,"数量:"+e_modle.getCount1()+db_product.getUnit1())
                        .setText(R.id.text8,"赠货厂价:"+e_modle.getAllmoney4str()+"元")
                        .setText(R.id.text9,"赠货开单价:"+e_modle.getAllmoney3str()+"元")
                        .setText(R.id.text10,"数量:"+e_modle.getCount2()+db_product.getUnit1())
                        .addOnClickListener(R.id.topLayout)
                ;
                // A zero sales factory value would make the division below divide by zero, so this
                // case is shown as an infinite rate and a full discount.
                if(e_modle.getAllmoney2()==0){
                    helper.setText(R.id.text3,"0赠1(赠货率∞)")
                            .setText(R.id.text4,"赠货折扣:100%");
                }else {
                    // 赠货率：赠货厂价占销售厂价的百分比
                    double zkl = e_modle.getAllmoney4()*100 / e_modle.getAllmoney2();
                    // The discount is gift value over sales plus gift value, as a percent.
                    // Example: allmoney2 = 1000 and allmoney4 = 50 give zkl = 5 and zkz = 500 /
                    // 105, about 4.76, and text3 puts 100 / 5 = 20 before the "赠1".
                    double zkz = zkl*100 / (zkl + 100);
                    if(zkl==0){
                        helper.setText(R.id.text3,"赠货率0%");
                    }else {
                        // Reached only when zkl is non-zero, so 100/zkl cannot divide by zero
                        // here.
                        helper.setText(R.id.text3,Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(100/zkl,1)+"")
                                +"赠1(赠货率"+Utils.getPoint2Num(Utils.formatComma0BigDecimal(zkl)+"")+"%)");
                    }
                    helper.setText(R.id.text4,"赠货折扣:"+Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(zkz,1)+"")+"%");
                }
            }
        }
    }

    @Override
    public void initClick() {
        // Both the search icon and the sort label route to onClick, while text changes go through
        // SearchTextWacher2 to searchEditLinisting.
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit,this));
        dialog_list_tag = new Dialog_List_Tag(mContext);
        // A pick from the sort dialog stores its id, which is a sortsArray value carried as a
        // string, and reloads page 0 from the server.
        dialog_list_tag.setDialogSortListListener(new Dialog_List_Tag.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                sort = Integer.parseInt(id);
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getHttpBack(0);
            }
        });
    }

    @Override
    public void initData() {


        // Missing arguments leave src as "", so the branch below is skipped and culous and mores
        // stay unset.
        Bundle arguments = getArguments();
        if(arguments!=null){
            src=arguments.getString("src");
            ids=arguments.getString("ids");
            ftype=arguments.getString("ftype");
            db_product= (Db_Product) arguments.getSerializable("data");
            // Null or empty values become "", so later string building never sees a null mtype or
            // null dates.
            mtype= TextUtil.isEmpty(arguments.getString("mtype"))?"":arguments.getString("mtype");
            startdate= TextUtil.isEmpty(arguments.getString("startdate"))?"":arguments.getString("startdate");
            enddate= TextUtil.isEmpty(arguments.getString("enddate"))?"":arguments.getString("enddate");
        }
        // Only this src sets up the per-salesperson aggregates. Here str1 carries the salesperson
        // id that setDataToList uses to find the user, and db_product must be present because its
        // id is read.
        if(src.equals("ywycpzsbypid")){
            vb.layout1.setVisibility(View.VISIBLE);
            mores=new String[]{comid, startdate, enddate,db_product.getId().toString()};
            // Sales use categories c1, c3 and c4, and gifts use c2, c5, c6, c7 and c8. allmoney1
            // and allmoney3 are count-times-price totals, while allmoney2 and allmoney4 are counts
            // times price_changjia.
            culous="sum(c1*p1+c3*p3+c4*p4) as allmoney1, " +
                    "sum(c1+c3+c4) as count1, " +
                    "sum((c1+c3+c4)*price_changjia) as allmoney2, " +
                    "sum(c6*p6+c8*p8) as allmoney3 ," +
                    "sum((c2+c5+c6+c7+c8)*price_changjia) as allmoney4, " +
                    "sum(c2+c5+c6+c7+c8) as count2," +
                    "ywyid as str1";
        }
        LogUtil.e("src====="+src);

        LogUtil.e("ftype====="+ftype);
        dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        AppThreadManager.get().start(()->{
            // Table 13 decides where the list comes from. Table 2 (users) decides, through
            // userflag, only whether setDataToList may look users up locally first.
            Db_BenDi bdt = db_xsOrderDao.findMcTime(13);
            boolean bendibiao = Utils.checkBenDiBiao(bdt);
            if(bdt!=null){
                if(!TextUtil.isEmpty(bdt.getUptimetc())){
                    maxtc=bdt.getUptimetc();
                }
            }
            Db_BenDi bdt2= db_xsOrderDao.findMcTime(2);
            userflag = Utils.checkBenDiBiao(bdt2);
            if(bdt2!=null){
                if(!TextUtil.isEmpty(bdt2.getUptimetc())){
                    maxtc2=bdt2.getUptimetc();
                }
            }
            // maxtc is set above before this branch, because getHttpBack sends it with the
            // request.
            if(bendibiao){
                loadType=0;
                getDataByBase(0);
            }else {
                loadType=1;
                getHttpBack(0);
            }
        });
    }

    /**
     * Runs on a worker thread because it queries Room directly, and posts UI work with
     * runOnUiThread. Mode 0 asks SqlUtils for a full local statement that uses culous as the
     * select list.
     */
    private void getDataByBase(int page) {
        currentPage=page;

        String sqlStr = SqlUtils.GetBdOrderBySrcType(src, 0, 0,ftype , kwStr,culous,mores, page,sort);
        query = new SimpleSQLiteQuery(sqlStr);
        ArrayList<E_Modle> xsOrderModleBySql = (ArrayList<E_Modle>) db_xsOrderDao.getXsOrderModleBySql(query);
        setDataToList(xsOrderModleBySql);
        mContext.runOnUiThread(()->{
            DialogFactory.dialogDismiss(mContext,dialog);
            // The header is filled only on the first unfiltered local load; the server path never
            // calls setSumTxt.
            if(page==0&& TextUtil.isEmpty(kwStr)){
                setSumTxt();
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });


    }
    /**
     * Mode 1 asks SqlUtils for a where string only, and culous goes separately as columnStr.
     * tableid 13 and dcount 300 tell the server which table to read and how many rows to return.
     */
    private void getHttpBack(int page) {
        currentPage=page;
        String sqlStr = SqlUtils.GetBdOrderBySrcType(src, 1, 0,ftype, kwStr,"",mores, page,sort);
        RequestParams params = new RequestParams();
        params.put("userid",userid);        //string 当前登录人员id
        params.put("username",username);        //string 当前登录人员名称
        params.put("comid",comid);          //int    当前登陆人员公司id
        params.put("dcount","300");           //int    获取数据条数
        params.put("tableid","13");           //int    表id,处理后台返回的数据类型
        params.put("maxtc",maxtc);            //string 本地该表内容的最大时间戳
        params.put("columnStr",culous);            //string 查询字段
        params.put("whereStr",sqlStr);            //string 查询条件
        GetWhereByData.getInstance().getWhereDataByColumn(params, 13, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List xlist) {
                // A flag of false is treated as "use local data": the same page is served from the
                // database and loadType switches to 0. Errors only show an error view.
                if(flag){
                    if(list!=null){
                        ArrayList<E_Modle> se= (ArrayList<E_Modle>) xlist;
                        setDataToList(se);
                        loadType=1;
                        mContext.runOnUiThread(()->{
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                }else {
                    loadType=0;
                    getDataByBase(page);
                }
            }
            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String erro) {
                showFalseView(erro,dialog);
            }
        });
    }

    /**
     * Must run on the UI thread after setDataToList has replaced listThem. Page 0 replaces the
     * list and later pages append to it.
     */
    private void adapterInit() {
        if(currentPage==0){
            list.clear();
        }
        if(listThem.size()!=0){
            list.addAll(listThem);
        }

        adapter.setNewData(list);

        if (list.size()==0){
            adapter.setEmptyView(R.layout.emptyview);
        }else {
            // A batch under 15 rows is taken as the last page, so loading more stops; for example,
            // 15 rows keeps paging and 14 ends it.
            if(listThem.size()<15){
                adapter.loadMoreEnd();
            }else {
                adapter.loadMoreComplete();
            }
        }
        // Advanced only here, so a failed or pending load leaves nextPage pointing at the same
        // page.
        nextPage=currentPage+1;
    }

    @Override
    public void initView() {

    }

    @Override
    public void lazyLoadData() {


    }



    /**
     * Toggles the search bar. Opening it shows the bar and keyboard; closing it clears both
     * keyword fields and reloads the unfiltered list from the server.
     */
    public void getSearchHttp() {
        if (vb.searchview.layoutSearch.getVisibility()==View.GONE) {
            vb.searchview.searchEdit.setHint("请输入销售经理名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr=kwStr2="";
            vb.searchview.searchEdit.setText("");
            dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }
    }
    @Override
    public void onClick(View v) {
        if(vb.searchview.search==v){

            // Cancels any pending debounced search, so the button press is not followed by a
            // second run of the same lookup.
            handler.removeCallbacksAndMessages(null);
            // Resolves the typed name to matching user ids; group_concat returns them as one comma
            // list, which becomes the filter.
            String sql="select group_concat(DISTINCT userid) as str1 from Db_User where username like ?";
            E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, new Object[]{"%"+kwStr2+"%"}));
            if(!TextUtil.isEmpty(modle.getStr1())){
                kwStr=modle.getStr1();
            }else {
                kwStr="";
                // A non-empty name with no match shows an empty list without loading anything,
                // while an empty name falls through and loads everything.
                if(!TextUtil.isEmpty(kwStr2)){
                    list.clear();
                    adapter.setNewData(list);
                    adapter.setEmptyView(R.layout.emptyview);
                    return;
                }
            }
            dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.isloading));
            getHttpBack(0);
        }else if(vb.text5==v){
            // Rebuilds the sort choices each time so the check mark follows the current sort.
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

    @Override
    public void searchEditLinisting(String kw) {
        // 输入变化时延迟300ms再按名称查询，期间的新输入会取消上一次
        if (!kwStr2.equals(kw)) {
            kwStr2 = kw;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        }else {
            kwStr2=kw;
        }
    }
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment. It only
     * waits out the debounce and hands the lookup to a worker.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==21){
                AppThreadManager.get().start(()->{
                    String sql="select group_concat(DISTINCT userid) as str1 from Db_User where username like ?";
                    E_Modle modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql, new Object[]{"%"+kwStr2+"%"}));
                    // Empty text drops the filter and reloads from the server. A match filters the
                    // local data directly and sets loadType so paging stays local, and no match
                    // empties the list on the UI thread.
                    if(TextUtil.isEmpty(kwStr2)){
                        kwStr="";
                        getHttpBack(0);
                    }else if(!TextUtil.isEmpty(modle.getStr1())){
                        kwStr=modle.getStr1();
                        loadType=0;
                        getDataByBase(0);
                    }else {
                        mContext.runOnUiThread(()->{
                            list.clear();
                            adapter.setNewData(list);
                            adapter.setEmptyView(R.layout.emptyview);
                        });
                    }
                });
            }
        }
    };

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);

    }
    /**
     * Wraps each aggregated row in an Eproductxl and publishes the batch in listThem before any
     * user lookup returns. The set gathers salesperson ids from str1, so a repeated id is
     * requested once.
     */
    private void setDataToList(ArrayList<E_Modle> dlist) {
        Set<String> userNames =new HashSet<>();
        ArrayList<Eproductxl> tempLits=new ArrayList<>();
        tempLits.clear();
        boolean isNoUserdata=false;
        for (int i = 0; i < dlist.size(); i++) {
            Eproductxl eproductxl = new Eproductxl();
            E_Modle modle = dlist.get(i);
            eproductxl.setE_modle(modle);
            String userid = modle.getStr1();
            // With a usable local user table, each id is looked up locally first, and a server
            // lookup runs only when at least one is missing; that lookup then covers all ids in
            // the batch.
            if(userflag){
                Db_User user = db_xsOrderDao.findUserById(userid);
                if(user!=null){
                    userNames.add(userid);
                    eproductxl.setDb_user(user);
                }else {
                    userNames.add(userid);
                    isNoUserdata=true;
                }
            }else {
                userNames.add(userid);
            }
            tempLits.add(eproductxl);
        }
        // Published before getUserByUids finishes; that call later fills the same objects and
        // triggers a redraw.
        listThem=tempLits;
        if(userflag){
            if(isNoUserdata){
                String ulids = String.join(",", userNames);
                if(!TextUtil.isEmpty(ulids)){
                    getUserByUids(ulids,tempLits);
                }
            }
        }else {
            // Without a usable local user table, every batch asks the server for its users.
            String ulids = String.join(",", userNames);
            if(!TextUtil.isEmpty(ulids)){
                getUserByUids(ulids,tempLits);
            }
        }

    }
    /**
     * Asynchronous: users are attached to tempLits items after adapterInit may already have shown
     * them, and the adapter is then refreshed.
     */
    private void getUserByUids(String ids,ArrayList<Eproductxl> tempLits) {
        String[] strlist = TextUtil.strToArray(ids, ",");

        // The limit equals the number of ids, so the server returns at most one user per requested
        // id.
        String where="where companyid = " + comid +" and id in ("+ids+") limit "+strlist.length;
        RequestParams params = new RequestParams();
        params.put("userid",userid);        //string 当前登录人员id
        params.put("username",username);        //string 当前登录人员名称
        params.put("comid",comid);          //int    当前登陆人员公司id
        params.put("dcount","300");           //int    获取数据条数
        params.put("tableid","2");           //int    表id,处理后台返回的数据类型
        params.put("maxtc",maxtc2);            //string 本地该表内容的最大时间戳
        params.put("whereStr",where);            //string 查询条件
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List xlist) {
                if(flag){
                    if(xlist!=null){
                        List<Db_User> list = xlist;
                        seDataToListByIds(list);
                    }
                }else {
                    // A flag of false falls back to the local user table for the same ids.
                    List<Db_User> list = db_xsOrderDao.findUserByIds(TextUtil.strToList(ids));
                    seDataToListByIds(list);
                }
            }

            // Matches each user to the first row whose str1 equals the user id as a string, then
            // stops; rows with no matching user stay unfilled.
            private void seDataToListByIds(List<Db_User> list) {
                for (int i = 0; i < list.size(); i++) {
                    Db_User db_user = list.get(i);
                    for (int j = 0; j < tempLits.size(); j++) {
                        Eproductxl eproductxl = tempLits.get(j);
                        if(eproductxl.getE_modle().getStr1().equals(db_user.getUserid().toString())){
                            eproductxl.setDb_user(db_user);
                            break;
                        }
                    }
                }
                // Redraws the outer list rather than tempLits, because the tempLits items are the
                // ones adapterInit appended to it.
                mContext.runOnUiThread(()->{
                    adapter.setNewData(PatchYwyByZs.this.list);
                });
            }

            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String erro) {
                showFalseView(erro,dialog);
            }
        });
    }

    /**
     * Called with new dates. It rebuilds mores even when src did not set it up, so db_product must
     * be non-null, and it always reloads page 0 from the server.
     */
    public void setNewTime(String starte, String ende) {
        this.startdate=starte;
        this.enddate=ende;
        mores=new String[]{comid, startdate,enddate,db_product.getId().toString()};
        dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        getHttpBack(0);
    }
    /**
     * Same steps as setNewTime.
     */
    public void setNewTimes(String starte, String ende) {
        this.startdate=starte;
        this.enddate=ende;
        mores=new String[]{comid, startdate,enddate,db_product.getId().toString()};
        dialog= DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        getHttpBack(0);
    }

    /**
     * Fills the header with the product name and a spec line built as unit3 x count unit1 / unit4,
     * and shows the sort label.
     */
    private void setSumTxt() {
        mContext.runOnUiThread(()->{
            vb.text2.setText("产品:"+db_product.getName());
            vb.text3.setText("规格:"+db_product.getUnit3()+"x"+db_product.getCount()+db_product.getUnit1()+"/"+db_product.getUnit4());
            vb.text3.setVisibility(View.VISIBLE);
            vb.text5.setVisibility(View.VISIBLE);
        });

    }
}
