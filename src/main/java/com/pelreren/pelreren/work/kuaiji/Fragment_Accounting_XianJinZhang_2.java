/*
 * Shows the transactions of one bank card for a single month, or for a custom month range, under a
 * header row holding that card's balances for the period. Rows come either from the local GreenDao
 * store or from a paged server request. getListHttp writes server rows into the store and saves a
 * sync stamp, and a recent stamp lets a later open read the store without any network call.
 * Background work mostly hands results to the UI by posting message codes to handlerMessage: 20
 * shows rows, 200 fills the header and 404 reports a failure. onCreateView runs findById, click
 * and otherInit in that order, so views and the adapter exist before data loading and addHeadView
 * use them.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LiuShui_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Activity_SeeOrder_ByData;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行流水
 */
public class Fragment_Accounting_XianJinZhang_2 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata;
    private RecyclerView recyclerView;
    private View view;
    /**
     * Page number for the first read from the store in single-month mode; a refresh resets it to 1
     * together with currentPage.
     */
    private int page = 1;
    /**
     * Page of the load in progress. getListHttp and the load-more listener set it, and adapterInit
     * replaces the shown rows only when it is 1.
     */
    private int currentPage = 1;
    /**
     * Rows per page, sent as fcount. A page that returns fewer rows than this tells the adapter
     * there is nothing more to load.
     */
    private int MAX_LOAD_COUNT = 15 ;
    /**
     * Page that the next load-more asks for, recomputed by adapterInit from the number of rows
     * already shown.
     */
    private int nextPage = 1;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String moeny_huokuan = "";
    private String moeny_yingshou = "";
    /**
     * Either a month passed in the arguments or the marker "zidingyi", which selects the custom
     * range mode with two month pickers.
     */
    private String month = "";
    /**
     * Start month of the query, sent as startmonth and used for store lookups; in single-month
     * mode it equals emonth and month.
     */
    private String smonth = "";
    private String emonth = "";
    /**
     * "1" when the last server reply was shown straight from the server, so load-more keeps asking
     * the server; "0" means later pages are read from the store.
     */
    private String monIsload = "0";
    private int currentPos ;
    private String count_jb = "" ;
    private String comid = "" ;
    private Dialog dialog;
    private Entity_BankCard entity_bankCard = null ;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null ;
    private GeenDao_TimeUtils geenDao_timeUtils = null ;
    /**
     * Rows handed from worker threads to the UI. Message 20 without an obj shows this list, so it
     * is filled just before that message is sent.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<>() ;
    /**
     * Backing list of the adapter; adapterInit clears or extends it in place.
     */
    private ArrayList<GeenDao_ShenHe_Order> list = new ArrayList<>() ;
    private Adapter_Bank_Flowing adapter = null ;
    private HandlerUtils.HandlerHolder handlerHolder = null ;
    /**
     * Set to false in onDestroy so that messages arriving late are ignored by handlerMessage.
     */
    private boolean ispay = true ;
    private GeenDao_Time geenDao_time = null ;
    /**
     * Value sent as updatetime, taken from the stored sync record, or "0" when there is no record
     * or its time is empty.
     */
    private String shenheupdatetime ;
    private LinearLayout layout1 ;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null ;
    private String parentname , parentid;
    private ExecutorService executorService = null ;
    private GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = null ;
    /**
     * Monthly balance records from getTitleChangeData, reduced to a single record before message
     * 200 shows its first entry.
     */
    private ArrayList<GeenDao_BankLiuShui_YueBiao> list15 = null ;

    //头部数据都是明细所有余额汇总后在一起的
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;  //text1单位名称
    private String src;
    private LinearLayout layoutTime ;
    private TextView text1time, text2time ;
    private TimeSelect timeSelect ;
    private String timeType ; //1： 选择开始时间 2：选择结束时间
    private TextView titleName ;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a repeated onCreateView returns the same tree and does
        // not run the setup again.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_comm_recy,container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById(){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName) ;
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = view.findViewById(R.id.text1time) ;
        text2time = view.findViewById(R.id.text2time) ;
    }

    protected void click(){
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit() ;
        ScrollSpeedLinearLayoutManger linearLayoutManger = new ScrollSpeedLinearLayoutManger(getContext(), RecyclerView.VERTICAL,false) ;
        recyclerView.setLayoutManager(linearLayoutManger);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),RecyclerView.VERTICAL) ;
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Keeps up to 22 recycled holders of view type 0 so that fast scrolling through long lists
        // rebinds instead of inflating.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0,22);
        // The adapter wraps the list field itself, which is why adapterInit edits that list and
        // then passes it back with setNewData.
        adapter = new Adapter_Bank_Flowing(list) ;
        setAdapterSetting() ;
        recyclerView.setAdapter(adapter);
        timeSelect = new TimeSelect(getActivity() , "3" , "选择时间") ;
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // timeType was set by onClick, so it tells whether the picked month replaces the
                // start or the end of the range.
                if (timeType.equals("1")){ //选择的开始时间
                    // The picked start is compared with the current end text through
                    // Utils.dateLongYM; a positive result rejects it with a toast and leaves both
                    // fields and the data unchanged.
                    int differTime = Integer.parseInt(Utils.dateLongYM(text2time.getText().toString() , time));
                    if (differTime > 0){
                        DialogFactory.showToast(getActivity() , "开始时间小于结束时间");
                        return ;
                    }
                    text1time.setText(time);
                    smonth = text1time.getText().toString() ;
                    emonth = text2time.getText().toString() ;
                    dialog = DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                    // The range always reloads from page 1, so adapterInit drops the rows shown
                    // for the old range.
                    getListHttp(1);
                }else{
                    // The picked end is checked against the current start; a negative result
                    // rejects it and nothing is reloaded.
                    int differTime = Integer.parseInt(Utils.dateLongYM(text1time.getText().toString() , time));
                    if (differTime < 0){
                        DialogFactory.showToast(getActivity() , "结束时间大于开始时间");
                        return ;
                    }
                    text2time.setText(time);
                    smonth = text1time.getText().toString() ;
                    emonth = text2time.getText().toString() ;
                    dialog = DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                    getListHttp(1);
                }
            }
        });
    }

    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs on the executor because it reads the sync record from the local
                // store before calling getListHttp.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Header balances are fetched again only in single-month mode, because
                        // getTitleChangeData sends month as fmonth.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData();
                        }
                        // The sync record is looked up by the id in R.string.shenhedanju, parsed
                        // as a long; its update time bounds what the server sends back.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                        if (geenDao_time != null) {
                            if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                                shenheupdatetime = geenDao_time.getTime_update() ;
                            } else {
                                shenheupdatetime = "0";
                            }
                            if (month.equals("zidingyi")){
                                // In custom mode the range is read again from the two picker
                                // fields, so a refresh keeps the months the user chose.
                                smonth = text1time.getText().toString() ;
                                emonth = text2time.getText().toString() ;
                                getListHttp(1);
                            }else {
                                // Resets both page counters so that the reply replaces the list
                                // instead of appending to it.
                                currentPage = page = 1;
                                getListHttp(1);
                            }
                        } else {
                            shenheupdatetime = "0";
                            if (month.equals("zidingyi")){
                                smonth = text1time.getText().toString() ;
                                emonth = text2time.getText().toString() ;
                                getListHttp(1);
                            }else {
                                currentPage = page = 1;
                                getListHttp(1);
                            }
                        }
                    }
                });
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top edge of the first visible child, or 0 when the list is empty; a negative
                // value means the list is scrolled away from its first row.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only at the top of the list, so swiping down in the
                // middle scrolls the list instead of refreshing.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    //其他页面的数据初始化
    protected void otherInit(){
        // The holder delivers messages to handlerMessage on this fragment; it must exist before
        // any worker or network callback posts to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext()) ;
        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(getContext()) ;
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext()) ;
        // One cached pool serves the store reads, the refresh work and load-more reads.
        executorService = Executors.newCachedThreadPool() ;
        // This loading dialog stays up until the first message 20 or 404, or a failed server
        // state, dismisses it.
        dialog = DialogFactory.loadDialogBlack(getContext(),getString(R.string.isloading));
        Bundle bundle = getArguments() ;
        if (bundle!= null){
            // "data" carries the card, "data2" carries optional balances for the header and
            // "month" selects the mode; without arguments month stays empty.
            entity_bankCard = (Entity_BankCard) bundle.getSerializable("data");
            geenDao_bankLiuShui_yueBiao = (GeenDao_BankLiuShui_YueBiao) bundle.getSerializable("data2") ;
            month = bundle.getString("month") ;
        }
        if (entity_bankCard!= null){
            parentid = entity_bankCard.getCardid() ;
            String cardid = "" ;
            // Only the last four digits of the card number go into the title; for example
            // "6222001234" gives "1234", and numbers shorter than four characters are used whole.
            if(entity_bankCard.getCardnum().length()>= 4)
                cardid = entity_bankCard.getCardnum().substring(entity_bankCard.getCardnum().length()-4,entity_bankCard.getCardnum().length());
            else cardid = entity_bankCard.getCardnum() ;
            parentname = entity_bankCard.getAccountname()+"("+entity_bankCard.getBankname() + cardid +"卡)";
        }
        comid = UserData.CompanyId(getContext());
        // addHeadView reads parentname and the data2 balances, so it runs after both are set, and
        // after click() has created the adapter.
        addHeadView();
        if (month.equals("zidingyi")){
            //自定义多选择时间的处理
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM() , -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM() , -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM() , -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM() , -1));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The first load in custom mode reads page 1 from the store only and makes no
                    // server request.
                    ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findLiuShuiByClientID("5",parentid, smonth , emonth , page) ;
                    listThem.clear();
                    listThem.addAll(list) ;
                    Message message = handlerHolder.obtainMessage() ;
                    message.what = 20 ;
                    handlerHolder.sendMessage(message);
                }
            });
        }else {
            // Single-month mode uses month as both ends of the range.
            emonth = smonth = month ;
            currentPage = page = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                    if (geenDao_time != null) {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            shenheupdatetime = geenDao_time.getTime_update() ;
                        } else {
                            shenheupdatetime = "0";
                        }
                        // A sync stamp newer than 15 (in the units Utils.differ_time returns)
                        // means the store is fresh enough to show without a request; an older
                        // stamp, an empty stamp or no record at all goes to the server.
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findLiuShuiByClientID("5",parentid, smonth , emonth , page) ;
                            listThem.clear();
                            listThem.addAll(list) ;
                            Message message = handlerHolder.obtainMessage() ;
                            message.what = 20 ;
                            handlerHolder.sendMessage(message);
                        } else {
                            getListHttp(1);
                        }
                    } else {
                        getListHttp(1);
                    }
                }
            });
        }
    }

    /**
     * Requests one page of transactions for this card and range, merges them into the local store
     * and shows either the server rows or the stored page, depending on the counts in the reply.
     */
    private void getListHttp(final int currentPage) {
        // The page is kept in the field so that the response callback and adapterInit know whether
        // the list should be replaced or extended.
        this.currentPage = currentPage;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("comid", comid) ;
        arrayMap.put("state_shenhe", "100");
        arrayMap.put("startmonth", smonth) ;
        arrayMap.put("endmonth", emonth) ;
        // The page number is sent in maxid, so page 2 with fcount 15 asks for the second block of
        // 15 rows.
        arrayMap.put("maxid", currentPage + "");
        arrayMap.put("fcount", MAX_LOAD_COUNT + "");
        arrayMap.put("directiontype", "7");
        arrayMap.put("acttype", "1") ;
        arrayMap.put("directionid", parentid);
        arrayMap.put("state_shenhe", "100") ;
        arrayMap.put("monthtype", "2") ;
        arrayMap.put("moneytype", "11") ;
        // Sends the last stored update time, or "0" for a full fetch.
        arrayMap.put("updatetime", shenheupdatetime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure becomes message 404, which stops the spinner and the dialog
                // and marks load-more as failed.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseText) ;
                    if (jsonObject.getString("state").equals("false")) {
                        final String s = jsonObject.getString("msg");
                        // A failed state shows the server message and clears the dialog, the
                        // refresh spinner and load-more. The list is left as it was.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), s);
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                                adapter.loadMoreFail();
                            }
                        });
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data") ;
                    // When count exceeds count_domino, the server rows are shown as they came and
                    // paging stays on the server; otherwise the store is brought up to date and
                    // the page is read back from it.
                    if (data.getInt("count")  > data.getInt("count_domino")) {
                        Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {}.getType();
                        // Gson builds a new list, so listThem now refers to the parsed rows rather
                        // than to the earlier list object.
                        listThem = (ArrayList<GeenDao_ShenHe_Order>) new Gson().fromJson(data.getString("detail"), type);
                        monIsload = "1" ;
                        if (listThem.size()!= 0)
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem) ;
                        Message message = handlerHolder.obtainMessage() ;
                        message.what = 20 ;
                        handlerHolder.sendMessage(message);
                        // Only a first-page reply triggers saveShenHeOrder on the shared database
                        // helper.
                        if (Fragment_Accounting_XianJinZhang_2.this.currentPage == 1){
                            dataOrderAll_dataBase.saveShenHeOrder();
                        }
                    } else {
                        Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {}.getType();
                        listThem = (ArrayList<GeenDao_ShenHe_Order>) new Gson().fromJson(data.getString("detail"), type);
                        monIsload = "0" ;
                        if (listThem.size()!= 0)
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem) ;
                        // The first successful sync creates the record under the shenhedanju id
                        // and stamps its creation time.
                        if (geenDao_time == null){
                            geenDao_time = new GeenDao_Time() ;
                            geenDao_time.setId(getString(R.string.shenhedanju));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                        }
                        geenDao_time.setComid(comid);
                        if (listThem.size() != 0) {
                            // The update time of the last returned row becomes the next updatetime
                            // parameter, so later requests can be limited to newer changes.
                            geenDao_time.setTime_update(listThem.get(listThem.size()-1).getUpdatetime());
                        }
                        if (geenDao_timeUtils != null){
                            // The sync stamp that otherInit compares against its threshold is set
                            // to now here.
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_time);
                        }
                        //初始化额时候如果有数据在该界面直接出现默认显示15条数据
                        listThem.clear();
                        // After the merge, the current page is read back from the store, so the
                        // rows shown are the stored ones filtered by card and range.
                        ArrayList<GeenDao_ShenHe_Order> list1 = geenDao_shenHe_orderUtils.findLiuShuiByClientID("5",parentid, smonth , emonth , Fragment_Accounting_XianJinZhang_2.this.currentPage) ;
                        listThem.addAll(list1) ;
                        Message message = handlerHolder.obtainMessage() ;
                        message.what = 20 ;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // Parse errors and any other exception in the callback are reported like a
                    // network failure, with message 404.
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    //监听点击事件
    @Override
    public void onClick(View v) {
        // The same picker serves both fields; timeType records which one opened it for the timeOut
        // callback.
        if (v == text1time){
            timeType = "1" ;
            timeSelect.getTime();
        }else if (v == text2time){
            timeType = "2" ;
            timeSelect.getTime();
        }
    }

    /**
     *   对服务器数据或数据库数据进行加载
     */
    private void adapterInit(ArrayList<GeenDao_ShenHe_Order> rows) {
        // Page 1 replaces what is shown and any later page appends to it.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(rows);
        adapter.setNewData(list);
        // The empty-data label depends on the whole list, so an empty later page does not hide
        // rows that are already shown.
        if (list.size() == 0){
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A short page ends load-more; a full page of 15 leaves it open for the next request.
            if (rows.size() < MAX_LOAD_COUNT)
                adapter.loadMoreEnd() ;
            else adapter.loadMoreComplete();
        }
        // Next page after the rows shown so far: with 15 rows it is ceil(15/15)+1 = 2, and with 22
        // rows it is ceil(1.47)+1 = 3.
        nextPage = (int) (Math.ceil((double) (list.size()) / MAX_LOAD_COUNT) + 1) ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data and resultCode 0 triggers a reload.
        if (null != data && resultCode == 0) {//返回值
            // setRefreshing runs in a posted runnable so the spinner shows after the layout has
            // been measured.
            swipeRefreshLayout.post(new Runnable() {//显示刷新状态
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that no queued load touches views after destruction.
        if (handlerHolder!= null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false ;
        if (xhu != null)
            xhu.httpFinish();
    }

    // HandeMessage在该方法中处理
    @Override
    public void handlerMessage(Message msg) {
        // Every message is ignored once onDestroy has cleared ispay.
        if (ispay){
            switch (msg.what) {
                case 20: //更新UI界面
                    // Load-more reads from the store put their rows in obj; all other senders
                    // leave obj empty and the shared listThem is shown.
                    adapterInit(msg.obj != null ? (ArrayList<GeenDao_ShenHe_Order>) msg.obj : listThem);//数据加载
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 200: //更新UI界面
                    // Shows the single balance record that getTitleChangeData produced.
                    setHeadData(list15.get(0));
                    break;
                case 404: //网络连接失败
                    // On failure the empty label appears only if nothing is shown yet, so rows
                    // that are already loaded stay visible.
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    adapter.loadMoreFail();
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void setAdapterSetting(){
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Asks for the next page when five items remain before the end of the list.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (monIsload.equals("1")){  //是否从服务器获取的数据，如果是继续从服务器获取数据
                    // Server mode requests nextPage from the server, which also updates the
                    // currentPage field again.
                    currentPage = nextPage ;
                    getListHttp(currentPage);
                }else {
                    currentPage = nextPage ;
                    // The page is copied into a final local so that the worker reads the page
                    // number requested now, even if currentPage changes before it runs.
                    final int loadPage = currentPage ;
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findLiuShuiByClientID("5",parentid, smonth , emonth , loadPage) ;
                            Message message = handlerHolder.obtainMessage() ;
                            message.what = 20 ;
                            // Passing the rows in obj keeps this read from overwriting listThem,
                            // which a server reply may be filling at the same time.
                            message.obj = list ;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position ;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position ;
                Intent intent = new Intent() ;
                intent.setClass(getContext() , Activity_SeeOrder_ByData.class) ;
                intent.putExtra("src","shenheorder") ;
                // The tapped row is opened in Activity_SeeOrder_ByData with src "shenheorder" and
                // the row itself as data.
                intent.putExtra("data" , (Serializable) list.get(currentPos)) ;
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position ;
            }
        });
    }

    //adapter
    class  Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, GeenDao_ShenHe_Order item) {
            // The item layout is shared with the header, so the balance fields text6 to text10 are
            // hidden for every row and the image is shown.
            helper.setGone(R.id.text10 , false).setGone(R.id.text9 , false).setGone(R.id.text7 , false)
                    .setGone(R.id.text8, false).setGone(R.id.text6, false).setGone(R.id.img, true)
                    .setText(R.id.text1, item.getNum())
                    .setText(R.id.text2, geenDao_shenHe_orderUtils.getTextFromType(mContext,item.getActtype(),item.getMoneytype())).setTextColor(R.id.text2, mContext.getResources().getColor(R.color.common_blue))
                    .setText(R.id.text3, item.getDate_multiple())
                    .setText(R.id.text5 , item.getBak())
                    .setText(R.id.text4,backmoney(item.getActtype(), item.getMoney()));
            // The note line is shown only when the row has a note, so rows without one stay
            // compact.
            if (!Utils.isEmpty(item.getBak())){
                helper.setGone(R.id.text5 , true);
            }else helper.setGone(R.id.text5 , false);
        }

        /**
         * Builds the money label from the action type: only act "1" can be an increase, and any
         * other act is always labelled as a decrease with the amount unchanged.
         */
        private String backmoney(String act, String money) {
            if (act.equals("1")){  //金额增加
                // A negative amount under act "1" is shown as a decrease of its absolute value;
                // for example "-12.5" gives "减少金额:12.5元".
                if (money.contains("-")){ //判断是否为负
                    float backmoney = Math.abs(Float.parseFloat(money)) ;
                    return "减少金额:"+backmoney+"元" ;
                }else {
                    return "增加金额:"+money+"元";
                }

            }else{
                return "减少金额:"+money+"元";
            }
        }

    }

    //添加头部View
    private void addHeadView() {
        // The header reuses the row layout, so the same text ids hold the title and the balances.
        View topView = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        text10 = topView.findViewById(R.id.text10);
        text9 = topView.findViewById(R.id.text9);
        text7 = topView.findViewById(R.id.text7);
        text8 = topView.findViewById(R.id.text8);
        text5 = topView.findViewById(R.id.text5);
        text6 = topView.findViewById(R.id.text6);
        text4 = topView.findViewById(R.id.text4);
        text3 = topView.findViewById(R.id.text3);
        text2 = topView.findViewById(R.id.text2);
        text1 = topView.findViewById(R.id.text1);
        // Shows the card title built in otherInit; it is null when no card was passed.
        text1.setText(parentname);
        text2.setText("");
        // With data2 the header shows opening, closing, income, expense and adjustment balances;
        // without it only the title line is visible until message 200 calls setHeadData.
        if(geenDao_bankLiuShui_yueBiao!= null){
            text6.setText("");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_qichu() + "") + "元");  //期初
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_qimo() + "") + "元");  //期末

            text3.setText("收入:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_shou() + "") + "元");  //收入
            text4.setText("支出:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_fu() + "") + "元"); //支付
            text5.setText("调账:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_tiaozhang() + "") + "元"); //调账
        }else {
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }
        // text9 and text10 are never used in the header.
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        // The header is added to the adapter, so list positions that item clicks pass in are the
        // ones used to index the list field.
        adapter.addHeaderView(topView);
    }

    //获取标题数据
    public void getTitleChangeData(){
        // Fetches the card's balance record for month, stores what came back, and turns the reply
        // into one record for that month before posting message 200.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("comid", UserData.CompanyId(getContext()));
        arrayMap.put("bankcardid", entity_bankCard.getCardid());
        arrayMap.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Bankcard02&", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    // A failed state only shows the server message; the header keeps its old
                    // values and no message 200 is sent.
                    if (jsonObject.getString("state").equals("false")) {
                        final String s = jsonObject.getString("msg");
                        handlerHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), s);
                            }
                        });
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    Type type = new TypeToken<List<GeenDao_BankLiuShui_YueBiao>>() {}.getType();
                    list15 = (ArrayList<GeenDao_BankLiuShui_YueBiao>) new Gson().fromJson(data.getString("detail"), type);
                    // Returned records are saved to the local balance store before any record for
                    // the asked month is built from them.
                    if (list15.size() != 0) {
                        new GeenDao_LiuShui_YueBiaoUtils(view.getContext()).insertMultMeizi(list15) ;
                    } else {
                        // An empty reply becomes one record for month with every amount at zero,
                        // so the header still shows figures.
                        GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = new GeenDao_BankLiuShui_YueBiao() ;
                        geenDao_bankLiuShui_yueBiao.setFmonth(month);
                        geenDao_bankLiuShui_yueBiao.setMoney_qimo(0);
                        geenDao_bankLiuShui_yueBiao.setMoney_qichu(0);
                        geenDao_bankLiuShui_yueBiao.setComid((String) arrayMap.get("comid"));
                        geenDao_bankLiuShui_yueBiao.setMoney_fu(0);
                        geenDao_bankLiuShui_yueBiao.setMoney_shou(0);
                        geenDao_bankLiuShui_yueBiao.setMoney_tiaozhang(0);
                        list15.clear();
                        list15.add(geenDao_bankLiuShui_yueBiao) ;
                    }
                    // A single record for another month is turned into a record for month whose
                    // opening and closing both carry one balance over, with the three flows set to
                    // zero.
                    if (list15.size() == 1) {
                        GeenDao_BankLiuShui_YueBiao bankLiuShui_yueBiao = list15.get(0) ;
                        // When getDifferMonth is negative, the record's opening balance becomes
                        // both the opening and the closing of the new record.
                        if (Utils.getDifferMonth(bankLiuShui_yueBiao.getFmonth(), month) < 0) {
                            GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = new GeenDao_BankLiuShui_YueBiao() ;
                            geenDao_bankLiuShui_yueBiao.setFmonth(month);
                            geenDao_bankLiuShui_yueBiao.setMoney_qimo(bankLiuShui_yueBiao.getMoney_qichu());
                            geenDao_bankLiuShui_yueBiao.setMoney_qichu(bankLiuShui_yueBiao.getMoney_qichu());
                            geenDao_bankLiuShui_yueBiao.setComid(bankLiuShui_yueBiao.getComid());
                            geenDao_bankLiuShui_yueBiao.setMoney_fu(0);
                            geenDao_bankLiuShui_yueBiao.setMoney_shou(0);
                            geenDao_bankLiuShui_yueBiao.setMoney_tiaozhang(0);
                            list15.clear();
                            list15.add(geenDao_bankLiuShui_yueBiao) ;
                        }else if (Utils.getDifferMonth(bankLiuShui_yueBiao.getFmonth(), month) > 0) {
                            GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = new GeenDao_BankLiuShui_YueBiao() ;
                            geenDao_bankLiuShui_yueBiao.setFmonth(month);
                            geenDao_bankLiuShui_yueBiao.setMoney_qichu(bankLiuShui_yueBiao.getMoney_qimo());
                            geenDao_bankLiuShui_yueBiao.setMoney_qimo(bankLiuShui_yueBiao.getMoney_qimo());
                            geenDao_bankLiuShui_yueBiao.setComid(bankLiuShui_yueBiao.getComid());
                            geenDao_bankLiuShui_yueBiao.setMoney_fu(0);
                            geenDao_bankLiuShui_yueBiao.setMoney_shou(0);
                            geenDao_bankLiuShui_yueBiao.setMoney_tiaozhang(0);
                            list15.clear();
                            list15.add(geenDao_bankLiuShui_yueBiao) ;
                        }
                    }else if (list15.size() == 2){
                        GeenDao_BankLiuShui_YueBiao bankLiuShui_yueBiao = new GeenDao_BankLiuShui_YueBiao() ;
                        bankLiuShui_yueBiao.setFmonth(month);
                        for (int i = 0 ; i < list15.size() ; i ++){
                            GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = list15.get(i);
                            if (Utils.getDifferMonth(geenDao_bankLiuShui_yueBiao.getFmonth(), month) > 0)
                                bankLiuShui_yueBiao.setMoney_qichu(geenDao_bankLiuShui_yueBiao.getMoney_qimo());
                            else if (Utils.getDifferMonth(geenDao_bankLiuShui_yueBiao.getFmonth(), month) < 0)
                                bankLiuShui_yueBiao.setMoney_qimo(geenDao_bankLiuShui_yueBiao.getMoney_qichu());
                        }
                        bankLiuShui_yueBiao.setMoney_fu(0);
                        bankLiuShui_yueBiao.setMoney_shou(0);
                        bankLiuShui_yueBiao.setMoney_tiaozhang(0);
                        list15.clear();
                        list15.add(bankLiuShui_yueBiao) ;
                    }
                    // Only a non-empty result posts message 200; a reply of three or more records
                    // is posted unchanged and its first entry is shown.
                    if (list15!= null && list15.size() != 0) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 200;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //对头部数据进行赋值
    public void setHeadData(GeenDao_BankLiuShui_YueBiao yueBiao){
        // Fills the header fields with the same labels and formatting that addHeadView uses for
        // the data2 balances.
        text6.setText("");
        text7.setText("期初:" + Utils.getStringByFolat(yueBiao.getMoney_qichu() + "") + "元");  //期初
        text8.setText("期末:" + Utils.getStringByFolat(yueBiao.getMoney_qimo() + "") + "元");  //期末
        text3.setText("收入:" + Utils.getStringByFolat(yueBiao.getMoney_shou() + "") + "元");  //收入
        text4.setText("支出:" + Utils.getStringByFolat(yueBiao.getMoney_fu() + "") + "元"); //支付
        text5.setText("调账:" + Utils.getStringByFolat(yueBiao.getMoney_tiaozhang() + "") + "元"); //调账
    }

}
