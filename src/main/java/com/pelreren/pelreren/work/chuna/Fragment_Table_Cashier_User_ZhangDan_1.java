/*
 * Shows one user's review orders for a single month or a chosen range of months, as a paged,
 * pull-to-refresh list with a header of the user's payment totals. otherInit reads the fragment
 * arguments, builds the header and picks the data source. If the stored timestamp record was
 * stamped less than 15 minutes ago, rows come from the local database; otherwise getListHttp asks
 * the server for changes since the last update time and writes them to the database. Each finished
 * page is staged in listThem and sent to handlerHolder as message 20, and adapterInit merges it
 * into list, the adapter's backing list. currentPage, nextPage and monIsload are shared by
 * refresh, load-more and the request callbacks, and they decide which page is fetched next and
 * whether it comes from the server or the database.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User_DaiFu;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserDaiFuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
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

//代付款账单明细
public class Fragment_Table_Cashier_User_ZhangDan_1 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private RecyclerView recyclerView;
    private TextView nodata;
    /**
     * Inflated once in onCreateView and kept, so a recreated fragment view reuses the same tree
     * and does not run setup again.
     */
    private View view;

    private int page = 1;//页码
    /**
     * Page most recently requested; adapterInit clears list only when this is 1, so any other
     * value appends.
     */
    private int currentPage = 1;
    /**
     * Page size, sent as fcount; a page with fewer rows than this tells adapterInit that the last
     * page has been reached.
     */
    private int MAX_LOAD_COUNT = 15;

    /**
     * Recomputed by adapterInit from the row count; load-more copies it into currentPage.
     */
    private int nextPage = 1;


    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    private String moeny_huokuan = "";
    private String moeny_yingshou = "";


    /**
     * Either a month value, sent as fmonth and used as both range bounds, or the literal
     * "zidingyi", which switches to the two pickers.
     */
    private String month = "";
    private String moneytype = "";
    /**
     * Range bounds sent as startmonth/endmonth and passed to the local query; every fetch reads
     * them, so they must be set before it starts.
     */
    private String smonth ="";
    private String emonth ="";

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * "1" sends the next load-more to the server, "0" reads it from the local database; set by
     * each successful response.
     */
    private String monIsload = "0";
    private String count_jb = "";
    private String comid ="";

    private Entity_User entity_user= null;
    private String parentid;//要查询的客户
    private String parentname;//要查询的客户名字

    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils =null;
    private GeenDao_TimeUtils geenDao_timeUtils =null;//冷数据存储
    /**
     * Staging page filled by the worker or callback threads before message 20; adapterInit appends
     * it to list.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<>();
    /**
     * Same list object the adapter was built with, so changes made by adapterInit are what the
     * RecyclerView shows.
     */
    private ArrayList<GeenDao_ShenHe_Order> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter =null;
    private HandlerUtils.HandlerHolder handlerHolder =null;
    /**
     * Cleared in onDestroy so that handlerMessage drops messages that arrive after teardown.
     */
    private boolean ispay = true;
    /**
     * Timestamp record whose id comes from the shenhedanju string resource; it holds the
     * incremental update marker and the time of the last full sync.
     */
    private GeenDao_Time geenDao_time =null;
    /**
     * Set to "0" whenever no record or no stored value exists.
     */
    private String shenheupdatetime;//审核单据的上次更新时间


    private DataOrderAll_DataBase dataOrderAll_dataBase =null;

    private Dialog dialog;

    private String httpType ;

    private ExecutorService executorService  = null;
    private GeenDao_User_DaiFu geenDao_user_daiFu = null;//传过来的代付款聚合数据
    /**
     * Set by onClick before the picker opens; the picker listener reads it to know which bound
     * changed.
     */
    private String timeType ;//选择时间  1 2


    private TextView text10,text9,text7,text8,text6,text5,text4,text3,text2,text1;


    private TimeSelect timeSelect;
    private LinearLayout layoutTime;
    private TextView text1time,text2time;
    private TextView titleName;
    /**
     * Adapter position of the last row clicked, long-pressed or child-clicked.
     */
    private int currentPos;

    private String src;

    /**
     * Summary rows from getTitleChangeData, reduced to one row for the shown month; message 200
     * displays element 0.
     */
    private ArrayList<GeenDao_User_DaiFu> list15 = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on first inflation, so listeners and the adapter are not attached twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
      return view;
    }
    // 代替findViewById方法
    protected void findById() {

        // These lookups must run before click and otherInit, which use every one of these views.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata =(TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

    }


    // 代替setOnclickListener方法
    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger manager  = new ScrollSpeedLinearLayoutManger(getContext(),
                LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(manager);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);


        recyclerView.addItemDecoration(decoration);
        // Lets the pool keep up to 22 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The adapter wraps the list field itself instead of a copy.
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();

        recyclerView.setAdapter(adapter);
        timeSelect = new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // For the start bound, a positive Utils.dateLongYM result for the current end and
                // the chosen month rejects the choice; otherwise the start text is set, both
                // bounds are copied from the pickers, and page 1 is fetched behind a loading
                // dialog.
                if(timeType.equals("1")){
                    if(Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(),time))>0){
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    }else{
                        text1time.setText(time);
                        smonth = text1time.getText().toString();
                        emonth =text2time.getText().toString();
                        // The new dialog replaces the field; the state-false path and handler
                        // messages 20 and 404 dismiss whichever one the field holds.
                        dialog = DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }
                }else{
                    // For the end bound the check is against the current start, and a negative
                    // result rejects the choice.
                    if(Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(),time))<0){
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    }else{
                        text2time.setText(time);
                        smonth = text1time.getText().toString();
                        emonth =text2time.getText().toString();
                        dialog = DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        // The refresh listener and the scroll gate below both depend on this layout existing in
        // fragment_comm_recy.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The indicator scales in and stops 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Runs on the shared pool because the timestamp lookup reads the local
                        // database.
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The header summary is fetched per month, so it is refreshed only
                                // when a fixed month is shown.
                                if(!month.equals("zidingyi")){
                                    getTitleChangeData();
                                }

                                // The string resource must parse as a long; otherwise
                                // NumberFormatException is thrown on the worker thread and the
                                // refresh never finishes.
                                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                                if (geenDao_time != null &&
                                        !Utils.isEmpty(geenDao_time.getTime_update())) {
                                    shenheupdatetime = geenDao_time.getTime_update();
                                } else {
                                    shenheupdatetime = "0";
                                }
                                // A custom range re-reads both bounds from the pickers; a fixed
                                // month only resets the page counters. Both then fetch page 1.
                                if(month.equals("zidingyi")){
                                    smonth = text1time.getText().toString();
                                    emonth = text2time.getText().toString();
                                    getListHttp(1);
                                }else{
                                    currentPage=page=1;
                                    getListHttp(1);
                                }
                            }
                        });
                    }
                });

        // Pull-to-refresh is allowed only while the first visible row's top is at or below the
        // list top; after scrolling so the first row's top is -30, the gesture is off until the
        // list returns to the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    // 代替initView方法
    protected void otherInit() {
        // Created before any worker or callback can post to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        geenDao_timeUtils =new GeenDao_TimeUtils(getContext());

        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        // One cached pool shared by the initial load, refresh and database load-more.
        executorService  = Executors.newCachedThreadPool();

        // Created before the first load so that the first message 20 or 404 has a dialog to
        // dismiss.
        dialog = DialogFactory.loadDialogBlack(getContext(),getString(R.string.isloading));

        // Expected keys: "data" (the user), "data2" (an optional summary), "month" and
        // "moneytype". month must not be null, because month.equals runs below, and addHeadView
        // reads the user without a null check.
        Bundle bundle =getArguments();
        if(bundle!=null){
            entity_user = (Entity_User) bundle.getSerializable("data");
            geenDao_user_daiFu = (GeenDao_User_DaiFu) bundle.getSerializable("data2");
            month = bundle.getString("month");
            moneytype = bundle.getString("moneytype");
        }

        if(entity_user!=null){
            parentid = entity_user.getId();
            parentname = entity_user.getUsername();
        }
        comid = UserData.CompanyId(getContext());

        //这里做一个表头
        addHeadView();


        // Custom range: both bounds start at the month before the current one, the pickers are
        // shown, and only the local database is read; the return skips the network path below.
        if(month.equals("zidingyi")){
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1));

             executorService.execute(new Runnable() {
                 @Override
                 public void run() {
                     ArrayList<GeenDao_ShenHe_Order> list =geenDao_shenHe_orderUtils.findLiuShuiByClientID("2",
                             parentid, smonth,emonth,page);
                     listThem.clear();
                     listThem.addAll(list);
                     Message msg = handlerHolder.obtainMessage();
                     msg.what = 20;
                     handlerHolder.sendMessage(msg);
                 }
             });



            return;
        }else{
            // A fixed month becomes a one-month range starting at page 1.
            smonth = emonth = month;
            page =1;
            currentPage = 1;
        }



        //一进来需要查询数据
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Same lookup as in refresh; its record decides whether the first page comes from
                // the database or the server.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                if(geenDao_time!=null){
                    //全部展示
                    if (geenDao_time != null &&
                            !Utils.isEmpty(geenDao_time.getTime_update())) {
                        shenheupdatetime = geenDao_time.getTime_update();
                    } else {
                        shenheupdatetime = "0";
                    }
                    // time_out_duominuo is stamped only when a sync reaches the up-to-date branch
                    // of getListHttp, so it measures time since the last full sync. With no stamp
                    // the server is always asked.
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) &&
                            Utils.differ_time(geenDao_time.getTime_out_duominuo(),Utils.getCurrentTime())<15) {
                        //在15分钟内，只在本地的数据库执行
                        ArrayList<GeenDao_ShenHe_Order> list =geenDao_shenHe_orderUtils.findLiuShuiByClientID("2",
                                parentid, smonth,emonth,page);
                        listThem.clear();
                        listThem.addAll(list);
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);
                    } else {
                        //超过15分钟，更新数据库
                        getListHttp(1);
                    }
                }else{
                    // No record at all means a full download from marker "0".
                    shenheupdatetime = "0";
                    getListHttp(1);
                }

            }
        });

    }

    //增量更新
    private void getListHttp(int pageNum) {
        // Recorded before the request so that the callback and adapterInit know whether this is a
        // first page.
        currentPage = pageNum;
        ArrayMap<String,String> map =new ArrayMap<>();
        map.put("comid",comid);
        map.put("state_shenhe","100");
        map.put("startmonth", smonth);
        map.put("endmonth", emonth);
        // The page number travels as maxid, and the page size as fcount.
        map.put("maxid", currentPage+"");//页码
        map.put("fcount", MAX_LOAD_COUNT+"");
        map.put("directiontype","1");

        map.put("acttype","2");
        map.put("directionid", parentid);
        map.put("monthtype","2");
        map.put("moneytype", moneytype);
        // Only changes since this marker are returned, which keeps each sync incremental.
        map.put("updatetime",shenheupdatetime);//上次更新到了这个时候，审核单据的更新时间要

        // Action string that OKHttpUtils.doPostRequest sends together with the map.
        String types = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&";
        OKHttpUtils.doPostRequest(getContext(), types, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reach the UI only as message 404.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully once, here, before any parsing.
                final String resStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resStr);
                    String state = jsonObject.getString("state");
                    if(state.equals("false")){
                        final String msg = jsonObject.getString("msg");
                        // Toast, spinner and dialog updates go through runOnUiThread because this
                        // callback does not run on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(getActivity(),dialog);
                            }
                        });
                    }else{
                        JSONObject data = jsonObject.getJSONObject("data");
                        int noLoadStartIndex = data.getInt("count");
                        int newMaxId = data.getInt("count_domino");
                        // Compares count with count_domino; with count 40 and count_domino 15 the
                        // rows returned are shown as they are and later pages keep going to the
                        // server.
                        if(noLoadStartIndex>newMaxId){//还有数据需要从网络加载
                            Type ListType2 = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                            }.getType();
                            listThem = new Gson().fromJson(data.getString("detail"), ListType2);
                            monIsload = "1";//后续分页继续从网络加载
                            if(listThem.size()!=0){
                                // Rows are stored locally even while paging from the server, so
                                // later reads from the database see them.
                                geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                            }
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);

                            //完成请求 ，存到内存
                            if(currentPage==1) {
                                dataOrderAll_dataBase.saveShenHeOrder();
                            }

                        }else {//之前加载的数据少，现在从需要加载到全部加载完毕

                            // This branch means the sync has caught up: store the delta, move the
                            // timestamps forward, and then show the page read back from the
                            // database, not just the delta.
                            Type ListType = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                            }.getType();
                            listThem = new Gson().fromJson(data.getString("detail"), ListType);
                            monIsload = "0";
                            if(listThem.size()!=0){
                                geenDao_shenHe_orderUtils.insertMultMeizi(listThem);//先插入数据库
                            }
                            //更新时间戳，如果没有时间戳，就创建一个

                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.shenhedanju));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }
                            geenDao_time.setComid(comid);
                            if(listThem.size()!=0) {
                                //更新时间是最后一条单据的更新时间
                                geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                            }
                            if (geenDao_timeUtils != null) {//不为空才更新
                                // Stamped now, which starts the 15-minute window that lets the
                                // next initial load skip the network.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // The delta has been stored, so the staging list is reused for the
                            // merged page read from the database.
                            listThem.clear();
                            ArrayList<GeenDao_ShenHe_Order> list =geenDao_shenHe_orderUtils.findLiuShuiByClientID("2",
                                    parentid, smonth,emonth,currentPage);

                            listThem.addAll(list);

                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                            //更新完毕
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is printed and reported to the handler as message 404.
                    System.out.println(e.toString());
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // timeType must be set before the picker opens, because the picker listener branches on
        // it.
        if(v==text1time) {
            timeType = "1";
            timeSelect.getTime();
        }else if(v==text2time){
            timeType = "2";
            timeSelect.getTime();
        }

    }

    /**
     * 从内存读取数据
     */
    private void adapterInit() {
        // Page 1 replaces the rows and later pages append; so a refresh never duplicates rows,
        // while a load-more keeps the earlier ones.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // With 15 per page, a page of 14 ends load-more; a page of exactly 15 leaves it open,
            // and the next request may come back empty.
            if (listThem.size() < MAX_LOAD_COUNT) {//全部加载完了
                adapter.loadMoreEnd();
            } else {//还在加载中
                adapter.loadMoreComplete();
            }
        }
        // Next page is the number of full-or-partial pages held plus one; 15 rows give ceil(1.0)+1
        // = 2, and 16 rows give ceil(1.07)+1 = 3.
        nextPage = (int) Math.ceil((list.size())
                / (double) MAX_LOAD_COUNT)+ 1;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 0) {
            swipeRefreshLayout.post(new Runnable() {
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
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if(!ispay){
            return;
        }
        switch (msg.what){
            case 20:
                //每一页已经加载完毕
                adapterInit();
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(),dialog);
                break;

            case 404:
                // Rows already shown stay after a failure; the empty view appears only if nothing
                // has loaded.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(),dialog);
                DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                break;
            case 200 :
                // getTitleChangeData sends 200 only after making sure list15 has at least one row.
                setHeadData(list15.get(0));
                break;

        }
    }

    private void setAdapterSetting(){
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when five rows remain below the visible ones.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The source follows the last response: server pages while it reported more data
                // pending, and database pages otherwise.
                if(monIsload.equals("1")){
                    currentPage = nextPage;
                    getListHttp(currentPage);
                }else{
                    //执行数据库的加载
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Set on the worker before the query, so message 20 sees the new page
                            // number in adapterInit.
                            currentPage = nextPage;
                            ArrayList<GeenDao_ShenHe_Order> list =  geenDao_shenHe_orderUtils.findLiuShuiByClientID("2",
                                    parentid, smonth,emonth,currentPage);
                            listThem.clear();
                            listThem.addAll(list);
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                        }
                    });

                }
            }
        }, recyclerView);

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(
                    BaseQuickAdapter adapter,
                    View view,
                    int position) {
                currentPos = position;
                // Returning true consumes the long press, so the normal click does not follow it.
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_SeeOrder_ByData.class);
                intent.putExtra("src","shenheorder");
                // The row is passed as a Serializable extra, so GeenDao_ShenHe_Order must
                // implement Serializable or this cast throws.
                intent.putExtra("data",(Serializable) list.get(currentPos));
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });

    }

    //增加表头
    private void addHeadView(){
        // The header reuses the row layout; text7 to text10 are hidden and the rest hold the user
        // and the totals.
        View headView = getLayoutInflater().inflate(R.layout.adapter_bank_flowing,null);
        text10 = (TextView) headView.findViewById(R.id.text10);
        text9 = (TextView) headView.findViewById(R.id.text9);
        text7 = (TextView) headView.findViewById(R.id.text7);
        text8 = (TextView) headView.findViewById(R.id.text8);
        text5 = (TextView) headView.findViewById(R.id.text5);
        text6 = (TextView) headView.findViewById(R.id.text6);
        text4 = (TextView) headView.findViewById(R.id.text4);
        text3 = (TextView) headView.findViewById(R.id.text3);
        text2 = (TextView) headView.findViewById(R.id.text2);
        text1 = (TextView) headView.findViewById(R.id.text1);
        // isywy "1" picks the first label; any other value, including null from a non-null user
        // field mismatch, would use the second only if getIsywy is non-null, since equals is
        // called on it.
        if(entity_user.getIsywy().equals("1")){
            text1.setText("全职业务员:"+entity_user.getUsername());
        }else{
            text1.setText("销售经理:"+entity_user.getUsername());
        }

        text2.setText("电话:"+entity_user.getMobile());
        // Totals from the "data2" argument fill the header; without them the four amount fields
        // are hidden.
        if(geenDao_user_daiFu!=null){
            text3.setText("新增待付:"+ Utils.getStringByFolat(geenDao_user_daiFu.getMoney_fk_check()+"")+"元");
            text4.setText("已付款:"+Utils.getStringByFolat(geenDao_user_daiFu.getMoney_fk_bank()+"")+"元");
            text5.setText("期初:"+Utils.getStringByFolat(geenDao_user_daiFu.getMoney_qichu()+"")+"元");
            text6.setText("期末:"+Utils.getStringByFolat(geenDao_user_daiFu.getMoney_qimo()+"")+"元");
        }else{
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
        }

        text7.setVisibility(View.GONE);
        text8.setVisibility(View.GONE);
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        adapter.addHeaderView(headView);
    }

    /**
     * Fetches the user's monthly payment summary, stores any rows locally, reduces them to one row
     * for month, and sends message 200. Refresh calls it from a pool thread, and the reply arrives
     * in the OkHttp callback.
     */
    public void getTitleChangeData(){
        ArrayMap<String,String> map =new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("userid",entity_user.getId());
        map.put("fmonth",month);
        String types = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Userdfk02&";
        OKHttpUtils.doPostRequest(getContext(), types, map, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String resStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resStr);
                    String state = jsonObject.getString("state");
                    if (state.equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        // The activity is read once and checked, because the fragment may be
                        // detached when the reply arrives.
                        final android.app.Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.showToast(activity, msg);
                                }
                            });
                        }
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");

                        int hasdzd = data.getInt("hasdzd");
                        String money_qichunext = data.getString("money_qichunext");

                        Type ListType = new TypeToken<List<GeenDao_User_DaiFu>>() {
                        }.getType();
                        list15 = new Gson().fromJson(data.getString("detail"), ListType);

                        // An empty detail is replaced by one all-zero row for month; it then falls
                        // into the one-row case with a zero month difference and is shown as
                        // zeros.
                        if (list15.size() != 0) {
                            new GeenDao_UserDaiFuUtils(getActivity()).insertMultMeizi(list15);
                        } else {
                            GeenDao_User_DaiFu item = new GeenDao_User_DaiFu();
                            item.setFmonth(month);

                            item.setMoney_qimo(0f);
                            item.setMoney_qichu(0f);
                            item.setComid(map.get("comid"));
                            item.setMoney_fk_bank(0f);
                            item.setMoney_fk_check(0f);
                            item.setMoney_qichu_bak(0f);
                            list15.clear();
                            list15.add(item);
                        }
                        //这时需要判断期初，期末和这个 差距大几个月，把差距月份的期初改变期末就可以了
                        if (list15.size() == 1) {
                            GeenDao_User_DaiFu item = list15.get(0);
                            LogUtils.e(""+Utils.getDifferMonth2(item.getFmonth(),month)+"---"+item.getFmonth());
                            if (Utils.getDifferMonth2(item.getFmonth(),month)>0) {
                                //这时当前的月数大于后台存的最大月份，那就把最大月份的期初改为期初就可以了
                                GeenDao_User_DaiFu item3 = new GeenDao_User_DaiFu();

                                item3.setFmonth(month);
                                item3.setMoney_qichu(item.getMoney_qichu());
                                item3.setMoney_qimo(item.getMoney_qichu());
                                item3.setComid(item.getComid());
                                item3.setMoney_fk_bank(0f);
                                item3.setMoney_fk_check(0f);
                                item3.setMoney_qichu_bak(0f);
                                list15.clear();
                                list15.add(item3);
                            } else  if (Utils.getDifferMonth2(item.getFmonth(),month)<0) {
                                GeenDao_User_DaiFu item2 = new GeenDao_User_DaiFu();

                                item2.setFmonth(month);

                                item2.setMoney_qimo(item.getMoney_qimo());
                                item2.setMoney_qichu(item.getMoney_qimo());
                                item2.setComid(item.getComid());
                                item2.setMoney_fk_bank(0f);
                                item2.setMoney_fk_check(0f);
                                item2.setMoney_qichu_bak(0f);
                                list15.clear();
                                list15.add(item2);
                            }
                        } else if (list15.size() == 2) {
                            //由前后两个月份推算本月的期初和期末
                            GeenDao_User_DaiFu item4 = new GeenDao_User_DaiFu();
                            item4.setFmonth(month);
                            for (int i=0;i<list15.size();i++) {
                                GeenDao_User_DaiFu item = list15.get(i);
                                if (Utils.getDifferMonth2(item.getFmonth(),month)<0) {
                                    item4.setMoney_qichu(item.getMoney_qimo());
                                } else if (Utils.getDifferMonth2(item.getFmonth(),month)>0) {
                                    item4.setMoney_qimo(item.getMoney_qichu());
                                }
                            }

                            item4.setMoney_fk_bank(0f);
                            item4.setMoney_fk_check(0f);
                            item4.setMoney_qichu_bak(0f);
                            list15.clear();
                            list15.add(item4);
                        }

                        // Three or more rows skip both reductions, and element 0 is shown as it
                        // came.
                        if (list15 == null || list15.size() == 0) {
                            return;
                        }


                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 200;
                        handlerHolder.sendMessage(msg);

                    }

                } catch (JSONException e) {
                    // Parse errors are only printed; no handler message follows, so the header
                    // keeps its old values.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Callers must pass a non-null row; it overwrites the four amounts but does not change the
     * fields' visibility.
     */
    public void setHeadData(GeenDao_User_DaiFu item){
         text3.setText("新增待付:"+ Utils.getStringByFolat(item.getMoney_fk_check()+"")+"元");
         text4.setText("已付款:"+Utils.getStringByFolat(item.getMoney_fk_bank()+"")+"元");
         text5.setText("期初:"+Utils.getStringByFolat(item.getMoney_qichu()+"")+"元");
         text6.setText("期末:"+Utils.getStringByFolat(item.getMoney_qimo()+"")+"元");
    }
    /********************************************适配器******************************************/
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_ShenHe_Order item) {
            // Each row hides text6 to text10, shows the image, and fills the number, type label,
            // date, amount and note.
            helper.setGone(R.id.text10,false)
                    .setGone(R.id.text9,false)
                    .setGone(R.id.text7,false)
                    .setGone(R.id.text8,false)
                    .setGone(R.id.text6,false)
                    .setGone(R.id.img,true)

                    .setText(R.id.text1, item.getNum())
                    .setText(R.id.text2,
                            geenDao_shenHe_orderUtils.getTextFromType(mContext,item.getActtype(),item.getMoneytype()))
                    .setTextColor(R.id.text2,mContext.getResources().getColor(R.color.common_blue))
                    .setText(R.id.text3,item.getDate_multiple())
                    .setText(R.id.text5,"摘要:"+item.getBak())
                    .setText(R.id.text4,backmoney(item.getActtype(),item.getMoney()))
             ;
            // The note line is shown only when the row has a note.
            if (!Utils.isEmpty(item.getBak())) {
                helper.setGone(R.id.text5,true);
            } else {
                helper.setGone(R.id.text5,false);
            }

        }


        /**
         * The action type is not used. The amount is shown without its sign, so "-12.5" and "12.5"
         * both read "待付款增加:12.5元"; a null or non-numeric amount makes Float.parseFloat throw while
         * the row is bound.
         */
        private String backmoney(String acttype,String money) {
            //代付款不分欠款
            return "待付款增加:"+Math.abs(Float.parseFloat(money))+"元";
        }
    }
}
