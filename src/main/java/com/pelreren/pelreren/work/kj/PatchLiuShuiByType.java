/*
 * Shows a paged, searchable list of bank flow records (Db_BankLiuShui), read either from the local
 * database or from a server query, with a summary line of record count and total amount. initData
 * reads the fragment arguments and checks a local record on a worker thread to choose loadType: 0
 * runs getDataByBase against the local DAO, and 1 runs getHttpBack, which falls back to the local
 * path when the server reports failure. Both paths turn raw rows into wrappers in setDataToList,
 * which stages them in listThem. adapterInit then merges listThem into the displayed list on the
 * UI thread and sets nextPage for onLoads. Typing in the search box is debounced through handler
 * message 21, while the search button, closing the search bar and setNewTimes each restart from
 * page 0.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_OrderBindData;
import com.pelreren.pelreren.entity.eadapter.Entity_WuLiuOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List_Tag;
import com.pelreren.pelreren.utils.ItemDecorationLast;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//按类型分类的进出账流水列表
public class PatchLiuShuiByType extends BaseRecyMent<BaserecymentBinding> implements SearchInfoLinisting, View.OnClickListener {
    /**
     * Staging buffer holding only the latest fetched batch. It is guarded by its own monitor
     * because setDataToList fills it on background threads while adapterInit reads it on the UI
     * thread.
     */
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    /**
     * Backing list given to the adapter. Pages accumulate here and are cleared only when a page-0
     * result arrives.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter adapter;
    /**
     * Page of the request in flight. It is set before each query so that adapterInit knows whether
     * to replace or append.
     */
    private int currentPage = 0;
    /**
     * Set by adapterInit to currentPage + 1 and used by onLoads to request the following page.
     */
    private int nextPage = 0;
    /**
     * Position of the last long-pressed or child-clicked row.
     */
    private int currentPos = 0;
    private int sort = 0;
    //0：查询本地数据  1：从网络获取数据
    private int loadType = 0;
    private int dialogtype = 0;
    /**
     * Last local SQL query built by getDataByBase.
     */
    private SimpleSQLiteQuery query;
    private int hcount = 0;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private int showtype = 0;
    private int comment_index = 0;
    private int dialogcurrentPos = 0;
    private Dialog_List_Tag dialog_list_tag;
    private Dialog dialog;
    private Edialog edialog;
    private String stateint = "";
    private String src = "";
    private String ywyid = "";
    /**
     * Record count shown in the summary line. It is filled either from the local sum query or from
     * the server column query.
     */
    private String count1 = "";
    /**
     * Total amount shown in the summary line, filled the same way as count1.
     */
    private String allmoney1 = "";
    /**
     * Current search keyword. An empty value also allows the summary totals to be reloaded on page
     * 0.
     */
    private String kwStr = "";
    /**
     * Defaults to "0" and is replaced in initData by the uptimetc of the local record when
     * present. It is sent as the maxtc parameter of every server request.
     */
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";
    /**
     * Together with ltype, identifies the nested entry that AdapterIn highlights when src is
     * "lsorderbyids".
     */
    private String lids = "";
    private String ltype = "";
    private String dialogtype3 = "";
    private String ids = "";//用于区别是数据有哪些id
    private String ftype = "";
    /**
     * Date range bounds passed to every SQL builder. initData normalizes absent values to an empty
     * string.
     */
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
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private boolean xseflag = false;
    private boolean yonghuflag = false;
    /**
     * While this is null, onLoads fetches further pages. Once it is set, paging simply ends.
     */
    private Entity_WuLiuOrder entity_wuLiuOrder1;
    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2,vb.refrelayout,vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter,5,vb.recy);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void onRefreshs() {
            getHttpBack(0);
    }

    @Override
    public void onItems(int position) {
        Entity_XiaoShouOrder not = list.get(position);
        Db_BankLiuShui db_bankLiuShui = not.getDb_bankLiuShui();
        if("1".equals(db_bankLiuShui.getIscheck()) && !TextUtil.isEmpty(db_bankLiuShui.getSkipids())){
            HashMap<String,String> map = new HashMap<>();
            map.put("src","wlbyids");
            map.put("ids",db_bankLiuShui.getSkipids());
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class,map);
        }
    }

    @Override
    public void onLongItems(int position) {
        currentPos = position;
        Entity_XiaoShouOrder order = list.get(position);
        if(order.getDb_bankLiuShui() != null){
            Db_BankLiuShui db_bankLiuShui = order.getDb_bankLiuShui();
            if(!TextUtil.isEmpty(db_bankLiuShui.getIscheck())){
                db_bankLiuShui.getIscheck().equals("0");
            }
        }
    }

    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
        switch (view.getId()){
            case R.id.caozuo:
                break;
        }
    }

    @Override
    public void onLoads() {
        if(entity_wuLiuOrder1 == null){
            AppThreadManager.get().start(() ->{
                if(list.size()!=0) {
                    if(loadType == 0) {
                        getDataByBase(nextPage);
                    }else {
                        getHttpBack(nextPage);
                    }
                }
            });
        }else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this));

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            ftype =  bundle.getString("ftype");
            startdate  = TextUtil.isEmpty(bundle.getString("startdate"))?"":bundle.getString("startdate");
            enddate  = !TextUtil.isEmpty(bundle.getString("enddate"))?bundle.getString("enddate"):"";
        }
        if(!src.equals("lsorderbyids")) {
            vb.layout1.setVisibility(View.VISIBLE);
        }else {
            ltype = bundle.getString("ltype");
            lids = bundle.getString("lids");
        }
        LogUtil.e("src====="+src);
        LogUtil.e("ftype====="+ftype);
        // The DAO lookups run off the main thread. Utils.checkBenDiBiao decides from the local
        // record whether the first page comes from the database (loadType 0) or from the server
        // (loadType 1).
        AppThreadManager.get().start(() ->{
            Db_BenDi mcTime = db_xsOrderDao.findMcTime(7);
            boolean idsflag = Utils.checkBenDiBiao(mcTime);
            if(mcTime!=null && !TextUtil.isEmpty(mcTime.getUptimetc()))
                maxtc = mcTime.getUptimetc();
            if(idsflag) {
                loadType = 0;
                getDataByBase(0);
            }else {
                loadType = 1;
                getHttpBack(0);
            }
        });
    }
    /**
     * Runs on the calling worker thread. currentPage is set before anything else so that
     * adapterInit, posted at the end, sees the page that was actually loaded.
     */
    private void getDataByBase(int page){
        currentPage = page;
        String s = SqlUtils.GetLsOrderBySrc(src, ftype, ids, kwStr, currentPage, startdate, enddate);
        query = new SimpleSQLiteQuery(s);
        List<Db_BankLiuShui> orderBySql = db_xsOrderDao.getBankLiuShuiBySql(query);
        //仅在加载第一页数据且没有关键字查询时才去获取合计数据
        if(page == 0 && TextUtil.isEmpty(kwStr) && !src.equals("lsorderbyids")) {
            String sumSql = SqlUtils.GetSumLiuShuiOrder(src, ftype, ids, startdate, enddate);
            SimpleSQLiteQuery q1 = new SimpleSQLiteQuery(sumSql);
            E_Modle modle = db_xsOrderDao.getModleBySql1(q1);
            if (modle != null) {
                count1 = modle.getCount1();
                allmoney1 = modle.getAllmoney1str();
            }
        }
        // The staging buffer is filled before the UI runnable is posted, so adapterInit always
        // finds this batch in listThem.
        setDataToList((ArrayList) orderBySql);
        mContext.runOnUiThread(() ->{
            DialogFactory.dialogDismiss(mContext,dialog);
            if(page == 0){
                setCountTxt();
            }
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    /**
     * Sends the where string built for this page and keyword to the server, together with the
     * user, company, maxtc and a dcount of 300. The callback handles the result.
     */
    private void getHttpBack(int page) {
        currentPage = page;
        String s = SqlUtils.GetLsOrderWhereBySrc(src, ftype,comid, ids, kwStr, currentPage, startdate, enddate);
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","12");
        params.put("maxtc",maxtc);
        params.put("whereStr",s);
        GetWhereByData.getInstance().getWhereDataByMap(params,12,db_xsOrderDao,new HttpBackLinisting() {
            @Override
            public void resultToList(boolean is, List list) {
                // A failed result (is false) switches to local mode and reloads the same page from
                // the database. A successful result with a null list does nothing further.
                if (is) {
                    if (list != null) {
                        setDataToList((ArrayList) list);
                        // Staying in server mode makes later onLoads and debounced searches keep
                        // using the server.
                        loadType = 1;
                        if(page == 0 && TextUtil.isEmpty(kwStr) && !src.equals("lsorderbyids")){
                            // Requested asynchronously. The summary text is updated later by
                            // setCountTxt, which posts to the UI thread itself.
                            getCountBySql();
                        }//仅在加载第一页数据的和没有关键字查询时才去获取合计数据
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext,dialog);
                            vb.refrelayout.finishRefresh();
                            adapterInit();
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(page);
                }
            }
            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    /**
     * Asks the server for aggregate columns only: the row count and the sum of money plus
     * money_adjust, with a null adjustment counted as 0. The keyword argument is passed as empty,
     * so the totals cover the whole filtered range.
     */
    private void getCountBySql(){
        String s = SqlUtils.GetWhereSumLiuShuiOrder(src,comid, ftype, ids, "", startdate, enddate);
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","12");
        params.put("maxtc",maxtc);
        params.put("whereStr",s);
        params.put("columnStr","count(*) as count1,sum(money+ifnull(money_adjust,0)) as allmoney1");
        GetWhereByData.getInstance().getWhereDataByColumn(params,12,db_xsOrderDao,new HttpBackLinisting() {
            @Override
            public void resultToList(boolean is, List list) {
                if (is) {
                    if(list != null) {
                        // The aggregate comes back as a single E_Modle in the first list slot.
                        allmoney1 = ((E_Modle) list.get(0)).getAllmoney1str();
                        count1 = ((E_Modle) list.get(0)).getCount1();
                        setCountTxt();
                    }
                } else {
                    // When the server reports failure, the same totals are computed from the local
                    // database instead, and the summary is refreshed either way.
                    String sumSql = SqlUtils.GetSumLiuShuiOrder(src, ftype, ids, startdate, enddate);
                    SimpleSQLiteQuery q1 = new SimpleSQLiteQuery(sumSql);
                    E_Modle modle = db_xsOrderDao.getModleBySql1(q1);
                    if (modle != null) {
                        count1 = modle.getCount1();
                        allmoney1 = modle.getAllmoney1str();
                    }
                    setCountTxt();
                }
            }
            @Override
            public void ErroResult(String erro) {
                showErrorView(dialog);
            }
            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg,dialog);
            }
        });
    }

    private void setCountTxt(){
        // Posts to the UI thread itself, so callers on any thread can use it. For example, count1
        // "3" and allmoney1 "150.00" give "单据:3张 收付款:150.00元".
        mContext.runOnUiThread(()-> vb.text2.setText("单据:"+count1+"张 收付款:"+allmoney1+"元"));
    }

    /**
     * Must run on the UI thread. It locks listThem so that a concurrent setDataToList cannot swap
     * the batch midway. Page 0 replaces the list, while later pages are appended.
     */
    private void adapterInit() {
        synchronized (listThem) {
            if(currentPage == 0)
                list.clear();
            if(listThem.size()!=0)
                list.addAll(listThem);
            adapter.setNewData(list);
            if(list.size() == 0){
                adapter.setEmptyView(R.layout.emptyview);
            }else {
                // A batch of fewer than 15 rows is taken as the last page. For example, 15 rows
                // calls loadMoreComplete and allows another onLoads, while 7 rows calls
                // loadMoreEnd.
                if(listThem.size()<15) {
                    adapter.loadMoreEnd();
                }else {
                    adapter.loadMoreComplete();
                }
            }
            nextPage = currentPage + 1;
        }
    }

    /**
     * Toggles the search bar. Opening it shows the keyboard. Closing it hides the keyboard, clears
     * the keyword and reloads page 0 from the server behind a loading dialog.
     */
    public void getSearchHttp(){
        if(vb.searchview.layoutSearch.getVisibility()==View.GONE){
            vb.searchview.searchEdit.setHint("请输入关键字");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext,vb.searchview.searchEdit);
        }else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext,vb.searchview.layoutSearch);
            kwStr = "";
            vb.searchview.searchEdit.setText("");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }
    @Override
    public void onClick(View view) {
        if(vb.searchview.search==view){
            handler.removeCallbacksAndMessages(null);
            kwStr  = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }else if(vb.text5==view){
        }
    }

    @Override
    public void searchEditLinisting(String s) {
        if(!kwStr.equals(s)){
            kwStr = s;
            if(handler.hasMessages(21)){
                handler.removeMessages(21);
            }
            Message msg = handler.obtainMessage();
            msg.what = 21;
            handler.sendMessageDelayed(msg,300);
        }else {
            kwStr = s;
        }
    }

    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * the fragment. Message 21 reloads page 0 on a worker thread from the current source.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == 21){
                AppThreadManager.get().start(()->{
                    if(loadType == 0) {
                        getDataByBase(0);
                    }else {
                        getHttpBack(0);
                    }
                });
            }
        }
    };

    /**
     * Applies a new date range and reloads page 0 from the server behind a loading dialog. The
     * summary is refreshed there when no keyword is set.
     */
    public void setNewTimes(String stss,String ens){
        startdate = stss;
        enddate = ens;
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        getHttpBack(0);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void handleEventMsg(@NonNull EventMsg event) {
        super.handleEventMsg(event);
    }

    /**
     * Runs on a background thread because it queries the DAO once for each row. It wraps each raw
     * record and resolves its card name from Db_Card using the record's bankcardid inside an SQL
     * IN clause.
     */
    private void setDataToList(ArrayList list) {
        Set<String> set = new HashSet<>();
        ArrayList<Entity_XiaoShouOrder> listtwo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Entity_XiaoShouOrder dxs = new Entity_XiaoShouOrder();
            Db_BankLiuShui orders = (Db_BankLiuShui) list.get(i);
            if(!TextUtil.isEmpty(orders.getBankcardid())) {
                String s = "select * FROM Db_Card where id in ("+orders.getBankcardid()+")";
                List<Db_Card> cardBySql = db_xsOrderDao.getCardBySql(new SimpleSQLiteQuery(s));
                // Only the first matching card's account name is used. An empty bankcardid or no
                // matching card leaves the name empty.
                if(cardBySql != null && cardBySql.size() != 0) {
                    dxs.setCardname(cardBySql.get(0).getAccountname());
                }else {
                    dxs.setCardname("");
                }
            }else {
                dxs.setCardname("");
            }
            dxs.setDb_bankLiuShui(orders);
            // Fills the nested entries that AdapterIn shows under each row.
            dxs.setListbind(dxs.showByBindDataType(4));
            listtwo.add(dxs);
        }
        // Swaps the whole batch under the lock, so adapterInit sees either the old batch or the
        // new one, never a partial one.
        synchronized (listThem) {
            listThem.clear();
            listThem.addAll(listtwo);
        }
    }

    /**
     * Adapter for the nested entry list inside each row. In "lsorderbyids" mode it hides the image
     * and colors the entry whose id equals lids and whose type equals ltype.
     */
    private class AdapterIn extends BaseQuickAdapter<E_OrderBindData, BaseViewHolder>{
        public AdapterIn(ArrayList<E_OrderBindData> list) {
            super(R.layout.adapter_one,list);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder vb, E_OrderBindData post) {
            vb.setText(R.id.name,post.getName());
            if(src.equals("lsorderbyids")){
                vb.setText(R.id.name,post.getName()).setGone(R.id.img,false);
                if(post.getId().equals(lids) && ltype.equals(post.getType())){
                    vb.setTextColor(R.id.name, mContext.getColor(R.color.black_light));
                }
            }else{
                vb.setText(R.id.name,post.getName());
            }
        }
    }

    /**
     * Binds one flow record per row. The layout varies with the check state: empty or "0" means
     * unchecked, "1" means checked, and "2" means ignored.
     */
    private class Adapter extends BaseQuickAdapter<Entity_XiaoShouOrder, BaseViewHolder> {
        private ColorStateList text2Colors;
        public Adapter(List<Entity_XiaoShouOrder> list) {
            super(R.layout.adapter_bankcardflowing, list);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder vb, Entity_XiaoShouOrder post) {
            Db_BankLiuShui liushui = post.getDb_bankLiuShui();
            TextView text2 = vb.getView(R.id.text2);
            // Caches the text2 colors from the first bound view and restores them on every bind.
            // Without this, a recycled row would keep the black_light color set by the checked
            // branch.
            if(text2Colors == null) text2Colors = text2.getTextColors();
            text2.setTextColor(text2Colors);
            // The balance block starts hidden and is shown again only when the check string parses
            // into 4 or 5 parts.
            vb.setGone(R.id.layout6,false);
            // Unchecked rows hide the detail views and show the date, the signed amount (money
            // plus money_adjust) and the counterpart label followed by its direction.
            if(TextUtil.isEmpty(liushui.getIscheck()) || liushui.getIscheck().equals("0")){
                //未对账
                vb.setGone(R.id.text10,false).setGone(R.id.text9,false).setGone(R.id.text7,false).setGone(R.id.text8,false).setGone(R.id.text6,false)
                        .setGone(R.id.layout10,false);
                vb.setText(R.id.text1,liushui.getCreatedate()).setText(R.id.text2,"未对账").setText(R.id.text3,"").setText(R.id.text4,getmoneyStr(Utils.add(liushui.getMoney(), liushui.getMoney_adjust()))).
                        setText(R.id.text5,getDis(liushui.getDirectiontype(), liushui.getMoney())+liushui.getDirection());
            }else if(liushui.getIscheck().equals("1")){
                //已对账
                vb.setGone(R.id.text10,true).setGone(R.id.text8,false).setGone(R.id.text9,true).setGone(R.id.text6,false).setGone(R.id.text7,true).
                        setGone(R.id.layout10,true).setGone(R.id.layout6,false);
                // Checked rows move the counterpart label to text25 and use text5 for the
                // counterparty's account name and number. They also show the flow date, the
                // purpose, and who checked the record and when.
                vb.setText(R.id.text1,liushui.getCreatedate()).setText(R.id.text2,"已对账").setTextColor(R.id.text2,mContext.getColor(R.color.black_light)).setText(R.id.text3,"").setText(R.id.text4,getmoneyStr(Utils.add(liushui.getMoney(), liushui.getMoney_adjust()))).
                        setText(R.id.text25,getDis(liushui.getDirectiontype(), liushui.getMoney())+liushui.getDirection()).
                        setText(R.id.text26, "流水日期:"+liushui.getLiushui()).setText(R.id.text5,"对方户名:"+liushui.getToaccountname()+"\n对方账号:"+liushui.getToaccountbankcardnum()).
                        setText(R.id.text7,"交易用途:"+liushui.getYongtu()).setText(R.id.text9,"对账人:"+liushui.getCheckname()).
                        setText(R.id.text10,"对账时间:"+liushui.getCheckdate());
                if(TextUtil.isEmpty(liushui.getYongtu())){
                    vb.setGone(R.id.text7,false);
                }
                if(!TextUtil.isEmpty(liushui.getCheckstr())){
                    // The check string is split on a literal delimiter. With 5 parts it shows the
                    // balance [0], checker [2], check time [3] and flow time [4]. With 4 parts it
                    // shows the balance [0], book balance [1], checker [2] and check time [3].
                    String[] split = liushui.getCheckstr().split("\\{qiyebao:xiahuaxian/\\}");
                    if(!TextUtil.isEmpty(split[0]) && split.length == 5){
                        vb.setGone(R.id.layout6,true).setText(R.id.text15,"余额:"+split[0]+"元\n核对人:"+split[2]).
                                setText(R.id.text16,"流水时间:"+split[4]+"\n核对时间:"+split[3]).
                                setTextColor(R.id.text15,mContext.getResources().getColor(R.color.red)).
                                setTextColor(R.id.text16,mContext.getResources().getColor(R.color.red));
                    }else if(!TextUtil.isEmpty(split[0]) && split.length == 4){
                        vb.setGone(R.id.layout6,true).setText(R.id.text15,"余额:"+split[0]+"元\n账面余额:"+split[1]).
                                setText(R.id.text16,"核对人:"+split[2]+"\n核对时间:"+split[3]).
                                setTextColor(R.id.text15,mContext.getResources().getColor(R.color.red)).
                                setTextColor(R.id.text16,mContext.getResources().getColor(R.color.red));
                    }
                }
            }else if(liushui.getIscheck().equals("2")){
                //忽略对账
                vb.setGone(R.id.text10,false).setGone(R.id.text9,false).setGone(R.id.text7,false).setGone(R.id.text8,false).setGone(R.id.text6,false)
                        .setGone(R.id.layout10,false);
                vb.setText(R.id.text1,liushui.getCreatedate()).setText(R.id.text2,"忽略对账").setText(R.id.text3,"").setText(R.id.text4,getmoneyStr(Utils.add(liushui.getMoney(), liushui.getMoney_adjust()))).
                        setText(R.id.text5,getDis(liushui.getDirectiontype(), liushui.getMoney())+liushui.getDirection());
            }
            // The net amount is money plus money_adjust, with null values passed through
            // nullToFloat. A negative net selects the credit and expense wording, where money_used
            // is passed with -1 to Utils.mul. Otherwise the debit and income wording is used.
            double monyAll = Double.parseDouble(TextUtil.nullToFloat(liushui.getMoney())) + Double.parseDouble(TextUtil.nullToFloat(liushui.getMoney_adjust()));
            if(monyAll<0)
                vb.setText(R.id.text17,"贷"+post.getCardname()+"支出"+Utils.mul(liushui.getMoney_used(),"-1")+"元");
            else
                vb.setText(R.id.text17,"借"+post.getCardname()+"收入"+Utils.getStringByFolat(liushui.getMoney_used())+"元");
            // A money_used of zero hides the posting block entirely.
            if(Double.parseDouble(TextUtil.nullToFloat(liushui.getMoney_used())) == 0.0){
                vb.setText(R.id.text17,"").setGone(R.id.layout7,false);//入账金额为0
            }else{
                vb.setGone(R.id.layout7,true);
                // Compares with BigDecimal so that values written with different scales, such as
                // "90.0" and "90.00", count as equal. For example, money 100, adjust -10 and used
                // 60 shows 90 - 60 = 30 not yet posted. Money -100 and used -40 shows -40 - (-100)
                // = 60.
                if(new BigDecimal(TextUtil.nullToFloat(liushui.getMoney())).add(new BigDecimal(TextUtil.nullToFloat(liushui.getMoney_adjust()))).compareTo(new BigDecimal(TextUtil.nullToFloat(liushui.getMoney_used())))==0){
                    vb.setText(R.id.text18,"已入账").setTextColor(R.id.text18,getResources().getColor(R.color.text_blue));
                }else{
                    vb.setText(R.id.text18,"未入账:"+(monyAll<0?Utils.sub(liushui.getMoney_used(),""+monyAll) : Utils.sub(""+monyAll,liushui.getMoney_used()))+"元").setTextColor(R.id.text18,getResources().getColor(R.color.text_grey));
                }
            }
            // The nested list is rebuilt on every bind. The divider is added only when none
            // exists, because the recycled view keeps its decorations and would stack dividers.
            RecyclerView recy = vb.getView(R.id.recy);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            recy.setLayoutManager(manager);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            ItemDecorationLast decoration = new ItemDecorationLast(mContext,LinearLayoutManager.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(mContext,R.drawable.table_v_divider));
            if(recy.getItemDecorationCount() == 0)
                recy.addItemDecoration(decoration);
            AdapterIn adapterIn = new AdapterIn(post.getListbind());
            recy.setAdapter(adapterIn);
            // Nested entry clicks are wired only outside "lsorderbyids" mode.
            if(!src.equals("lsorderbyids")){
                adapterIn.setOnItemClickListener((baseAdapter,itemView,position)->{
                    setOrderByIds(position,post.getListbind(),liushui.getDirectiontype(),liushui.getId()+"");
                });
            }
        }

        /**
         * Decides the sign by whether the string contains "-". For example, "-25.5" gives the
         * expense prefix with the absolute value 25.5, and "40" gives the income prefix.
         */
        private String getmoneyStr(String s) {
            if(s.contains("-"))
                return "支出:"+Utils.getStringByFolat(""+Math.abs(Double.parseDouble(s)))+"元";
            else
                return "收入:"+Utils.getStringByFolat(s)+"元";
        }

        /**
         * Maps directiontype codes "0" to "7" to a counterpart prefix: other, employee, customer,
         * logistics order, supplier, logistics company, petty cash and card transfer. Any other
         * code gives an empty prefix.
         */
        private String getDis(String type,String moneys) {
            if(type.equals("0"))
                return "其他:";
            else if(type.equals("1"))
                return "员工:" ;
            else if(type.equals("2"))
                return "客户:";
            else if(type.equals("3"))
                return "物流单:";
            else if(type.equals("4"))
                return "供应商:";
            else if(type.equals("5"))
                return "物流公司:";
            else if(type.equals("6"))
                return "小金库:";
            else if(type.equals("7"))
                return TextUtil.nullToFloat(moneys).contains("-")?"转入卡:":"转出卡:";
            return "";
        }

        private void setOrderByIds(int post,ArrayList<E_OrderBindData> list,String dirType,String isids){
        }
    }
}
