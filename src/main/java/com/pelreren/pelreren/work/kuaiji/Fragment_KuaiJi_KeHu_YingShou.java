/*
 * Shows one month's receivable balances for a set of customers as a paged list under a summary
 * header, reading rows either from the local month-table cache or from the server. At start a
 * background Task compares the figure given through setChangeMoney with the cached closing total.
 * When they match it serves the cached first page; otherwise it asks the server, whose count
 * versus count_domino decides whether later pages come from the network (monIsload "1") or from
 * the cache ("0"). Each load fills listTemp through listDbTolistThem, customers missing locally
 * are fetched in a second request, and handler message 20 then merges listTemp into list and
 * refreshes the header, while 404 reports failure. Typing in the search box is debounced through
 * RC_SEARCH and filtered locally, the search button asks the server, and the sort dialog reloads
 * page one in whichever mode is active.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_FuKuan_ByMoney;

import java.io.IOException;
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
 * 应收余额
 */

public class Fragment_KuaiJi_KeHu_YingShou extends BaseFragment implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {

    private View view;
    private RecyclerView recyclerview;
    private Adapter_Client_List adapter;
    private TextView nodata;
    private TextView search;
    /**
     * Current search keyword; empty means no search. It is sent as kw, decides in httpBackInfo
     * whether the reply may use the cache, and its previous length gates local filtering in
     * getSearchHttpFromDb.
     */
    private String kwStr = "";
    private String src = "";
    private String ywyid = "";
    private String orderUpdatetime = "";
    private String ywyname = "";
    private String clientids = "";
    private String mobile = "";
    private String checkmoney = "";
    private String ftype = "";
    private String month = "";
    /**
     * Sort code sent to the server and passed to the cache queries; it starts at "0" and is
     * replaced by the idArray entry chosen in the sort dialog.
     */
    private String sort = "0";
    /**
     * Customer ids found by the local name search. When non-empty, cache-mode load-more pages stay
     * restricted to these ids, and setSearchingType clears it when the search bar closes.
     */
    private String cids = "";
    private String ishide = "0";
    private RequestParams params;
    private String orderid = "";
    private XutilsHttpUtil xhu = null;
    /**
     * Page being loaded, starting at 1; page 1 tells handlerMessage to clear the list and rebuild
     * the header before appending rows.
     */
    private int currentPage = 1;
    /**
     * Page to request on the next load-more, recomputed by adapterInit from the number of rows
     * shown.
     */
    private int nextPage = 1;
    /**
     * Set to 1 while the refresh throttle timer runs and back to 0 when it finishes;
     * pull-to-refresh only reloads when it is 0.
     */
    private int timestate = 0;

    /**
     * 0 when month is the current year-month, 1 otherwise; it switches the header and the rows
     * between a previous-balance view and an opening-balance view.
     */
    private int dmonth = 0;
    private String userinfo_updatetime = "";//每个客户信息更新最后时间
    private String yuebao_updatetime = "";//每个客户的月表更新最后时间
    private GeenDao_ClientUtils geenDao_clientUtils =null;
    private GeenDao_UserUtils geenDao_userUtils =null;
    private GeenDao_KeHu_YueBiaoUtils geenDao_keHu_yueBiaoUtils =null;
    /**
     * Cleared in onDestroy so messages still arriving afterwards are ignored by handlerMessage
     * instead of touching views.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int currentPos;
    private Dialog dialog;
    /**
     * list backs the adapter; listTemp holds only the rows built by the latest load and is
     * appended to list when message 20 is handled.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * list10 holds customer details from the follow-up request; list9 holds the month-table rows
     * of the latest page, from the server or the cache.
     */
    private ArrayList<GeenDao_Client> list10 = new ArrayList<>();
    private ArrayList<GeenDao_KeHu_YueBiao> list9 = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private GeenDao_OrderUtils geenDao_orderUtils=null;
    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    private GeenDao_Time geenDao_kehuyuebiaotime=null;
    private GeenDao_Time geenDao_clienttime=null;
    private GeenDao_TimeUtils geenDao_timeUtils=null;
    /**
     * Chooses where later pages and sort reloads come from: "1" when the server reported newer
     * data or a keyword search is active, "0" when the cache is current.
     */
    private String monIsload = "0";//0不请求网络 1请求网络
    private ExecutorService executorService=null;
    /**
     * Summary record for the header. Its customerid field carries a money figure (previous balance
     * or opening amount) and money_qichu_bak carries the customer count, both set in httpBackInfo.
     */
    private GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao=null;
    /**
     * Sort labels shown in the dialog; each label pairs by index with the code in idArray, so the
     * two arrays must keep the same length and order.
     */
    private String[] moreArray = {//排序
            "按本期新增排降序",
            "按本期期末排降序",
            "按本期货款排降序",
            "按本期收款排降序",
            "按本期冲抵调账排降序",
            "按本期冲抵调账排升序"
    };
    /**
     * Sort codes matching moreArray by index; choosing the first label sends sort "1", the second
     * sends "0".
     */
    private String[] idArray={
            "1","0","2","3","4","5"
    };
    private Dialog_List dialog_list=null;
    private Entity_Sign entity_sign=null;
    private LinearLayout searchLayout;
    private EditText searchEdit=null;
    private TextView text2,text1,text7,text8,text5,text6,text4,text3,btn;

    /**
     * Message code for the delayed search; it must differ from the codes 20 and 404 also handled
     * in handlerMessage.
     */
    private final int RC_SEARCH = 0x50;
    /**
     * Debounce delay in milliseconds between the last keystroke and the local search.
     */
    private final int INTERVAL = 300;

    @Override
    public View initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_comm_recy, null);
        return view;
    }

    @Override
    public void initData() {
        // Order matters: views must be found before click() wires listeners and the adapter.
        // otherInit then creates the handler and cache helpers that those listeners use when they
        // later fire.
        findById();
        click();
        otherInit();
    }

    public void findById() {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchEdit= (EditText) view.findViewById(R.id.searchEdit);
        search = (TextView) view.findViewById(R.id.search);
    }

    @Override
    public void onClick(View v) {
        // Searches the server only when the box has text and the search bar is showing; a blank
        // box does nothing.
        if (v == search) {
            if (!Utils.isEmpty(searchEdit.getText().toString())) {
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    getSearchHttp(searchEdit.getText().toString());
                }
            }
        }
    }


    public void click() {
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerview.setLayoutManager(scrollSpeedLinearLayoutManger);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerview.addItemDecoration(dividerItemDecoration);
        // Lets the pool keep up to 22 recycled rows of view type 0, so fast scrolling reuses rows
        // instead of inflating new ones.
        recyclerview.getRecycledViewPool().setMaxRecycledViews(0, 22);
        search.setOnClickListener(this);
        swipeRefreshInit();
        adapter = new Adapter_Client_List(list);
        setAdapterSetting();//设置监听事件
        recyclerview.setAdapter(adapter);
        //自定义监听对话框
        dialog_list=new Dialog_List(getContext());
        // Applies a chosen sort by reloading page 1 from the same source the last load used.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sort, String name) {
                Fragment_KuaiJi_KeHu_YingShou.this.sort=sort;
                // Network mode: show the loading dialog and fetch page 1 with the new sort.
                if(monIsload.equals("1")){
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                    currentPage = 1;
                    getClientZdInfo(currentPage);
                }else{
                    // Cache mode: read page 1 and the summary on the executor, then let message 20
                    // redraw the list and header.
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            monIsload="0";
                            currentPage=1;
                            getDataFromDao();
                            if(currentPage==1){
                                geenDao_keHu_yueBiao=geenDao_keHu_yueBiaoUtils.getKeHuYueTitleBiaoByClientids("1",clientids,month);
                            }
                            Message message=new Message();
                            message.what=20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }

            }
        });
        //监听输入事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //延迟发送信息，动态查询客户名称
                if (handlerHolder.hasMessages(RC_SEARCH)) {
                    handlerHolder.removeMessages(RC_SEARCH);//去除之前的信息
                }
                handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });
    }

    /**
     * Five-second throttle for pull-to-refresh, reported through timestate.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        public void onTick(long millisUntilFinished) {
            timestate = 1;
        }

        public void onFinish() {
            timestate = 0;
        }
    };

    /**
     * 自定义swipeRefreshInit进行刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置指示器下拉结束位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull within the throttle window only stops the spinner; otherwise the timer
                // restarts and page 1 is reloaded.
                if (timestate == 0) {
                    timer.start();
                    // The saved month-table update time is sent as updatetime so the server can
                    // compare against it; with no saved record "0" is sent.
                    geenDao_kehuyuebiaotime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuyuebao)));
                    if(geenDao_kehuyuebiaotime!=null){
                        yuebao_updatetime=geenDao_kehuyuebiaotime.getTime_update();
                    }else{
                        yuebao_updatetime="0";
                    }
                    getClientZdInfo(1);
                } else {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
        //下拉时触发SwipeRefreshWidget，而不是recyclerview
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The refresh gesture is enabled only when the first visible row's top is at or
                // below the list top, so pulling down mid-list scrolls the list instead; an empty
                // list counts as being at the top.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * 搜索状态下的查询客户
     */
    public void getSearchHttp(String kw) {
        // Shows the loading dialog and asks the server for page 1 filtered by the keyword;
        // httpBackInfo then uses the reply directly without the cache.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        kwStr = kw;
        getClientZdInfo(1);
    }

    /**
     * 设置搜索框
     */
    public void setSearchingType(View view) {
        // Toggles the search bar. Closing it clears the text, keyword and matched ids, hides the
        // keyboard and reloads page 1 from the server; opening it shows the bar, focuses it and
        // toggles the keyboard.
        searchEdit.setHint("请输入名称");
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            searchEdit.setText("");
            cids="";
            kwStr="";
            Utils.hideInput(getContext(), view);//隐藏键盘
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            currentPage=1;
            getClientZdInfo(currentPage);

        } else {
            Utils.toggleInput(getContext());
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
        }
    }

    /**
     * 从数据库按名称查找kw
     */
    public void getSearchHttpFromDb(String kw) {
        if(!Utils.isEmpty(kw)){
            // Only a keyword at least as long as the last one is searched locally. Going from "ab"
            // to "abc" searches, while going from "abc" to "ab" just records the shorter keyword
            // and leaves the list as it is.
            if (kwStr.length() <= kw.length()) {//当前输入的大于之前的
                list.clear();
                adapter.notifyDataSetChanged();
                kwStr = kw;
                monIsload="0";
                currentPage=1;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Matches customer names within clientids; the resulting ids then restrict
                        // the month-table page.
                        cids=geenDao_clientUtils.queryKeHuBuName(kwStr,clientids);
                        // No name match means an empty page, so list9 is cleared rather than
                        // queried.
                        if(!Utils.isEmpty(cids)){
                            list9=geenDao_keHu_yueBiaoUtils.getKeHuYueBiaoByClientids("1",clientids,cids,currentPage,month,sort);
                        }else{
                            list9.clear();
                        }
                        listDbTolistThem(list9);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                });
            } else {
                //不请求网络
                kwStr = kw;
            }
        }
    }

    /**
     * 初始化其他相关
     */
    public void otherInit() {
        // Created first because every later load reports back through this handler.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments nothing else is set up here: no cache helpers, no executor and no
        // first load.
        if (bundle != null) {
            src = bundle.getString("src");
            ywyid = bundle.getString("ywyid");
            ywyname = bundle.getString("ywyname");
            clientids = bundle.getString("clientids");
            month = bundle.getString("month");
            mobile = bundle.getString("mobile");
            ftype = bundle.getString("ftype");
            geenDao_clientUtils=new GeenDao_ClientUtils(getContext());
            geenDao_userUtils=new GeenDao_UserUtils(getContext());
            geenDao_keHu_yueBiaoUtils=new GeenDao_KeHu_YueBiaoUtils(getContext());
            geenDao_orderUtils=new GeenDao_OrderUtils(getContext());
            geenDao_timeUtils=new GeenDao_TimeUtils(getContext());

            dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(getContext());
            executorService= Executors.newCachedThreadPool();
            // If month equals the current year-month as formatted by Utils.getCurrentTime_YM,
            // dmonth is 0; any other month gives 1.
            if(Utils.getCurrentTime_YM().equals(month)){
                dmonth=0;
            }else{
                dmonth=1;
            }
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            // First load runs on the executor while the loading dialog shows.
            executorService.execute(new Task("1"));
        }
    }

    /**
     * Passes the summary's opening amount to the host screen; the host must be
     * Activity_KuaiJi_Client_YingShou or the cast fails.
     */
    private void changeMoneyLinist() {
        if(geenDao_keHu_yueBiao!=null){
            ((Activity_KuaiJi_Client_YingShou)getActivity()).setChangeMoney(geenDao_keHu_yueBiao.getMoney_qichu()+"");
        }
    }

    /**
     * Value that Task compares with the cached closing total at startup; it has to be set before
     * Task runs to take effect there.
     */
    public void setChangeMoney(String checkmoney) {
        this.checkmoney=checkmoney;
    }

    /**
     * 获取信息
     */
    private void getClientZdInfo(int newPage) {

        // maxid carries the page number and fcount the page size of 15, matching the 15-row check
        // in adapterInit.
        currentPage = newPage;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("comid", UserData.CompanyId(getContext()));
        arrayMap.put("kw", kwStr);
        arrayMap.put("customerids", clientids);
        arrayMap.put("fmonth", month);//查询月份
        arrayMap.put("sort", sort);//排序
        arrayMap.put("maxid", currentPage + "");
        arrayMap.put("fcount", "15");
        // Last saved month-table update time, or "0" when none was saved.
        arrayMap.put("updatetime", yuebao_updatetime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_MonthdzdByCustomerids", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body goes straight to httpBackInfo, which reports back only through handler
                // messages.
                String body = response.body().string();
                httpBackInfo(body);
            }
        });
    }

    /**
     * 网络请求的结果返回
     */
    private void httpBackInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A "false" state is passed to message 404 with the server's msg, which handlerMessage
            // shows as a toast.
            if (jsonObject.getString("state").equals("false")) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                message.obj = jsonObject.getString("msg");
                handlerHolder.sendMessage(message);
            } else {
                jsonObject = jsonObject.getJSONObject("data");
                Type excelEntityType = new TypeToken<List<GeenDao_KeHu_YueBiao>>() {
                }.getType();
                Gson gson = new Gson();
                list9 = (ArrayList<GeenDao_KeHu_YueBiao>) gson.fromJson(jsonObject.getString("detail"), excelEntityType);
                // The detail rows are stored before any cache read below, so a cache query on this
                // reply already includes them.
                geenDao_keHu_yueBiaoUtils.insertMultMeizi(list9);//存入数据库更新

                int count = jsonObject.getInt("count");//返回数据条数
                int count_domino = jsonObject.getInt("count_domino");
                // Without a keyword the reply's counts decide between server data and the cache;
                // with a keyword the server rows are used as they are.
                if (Utils.isEmpty(kwStr)) {
                    // count above count_domino means the server holds newer data, so this page and
                    // later pages use server rows.
                    if(count>count_domino){//客户有新资料更新，不使用缓存
                        monIsload = "1";
                        // Only the first page triggers the saveKeHuBaoBiao call on the shared
                        // database helper.
                        if(currentPage==1){
                            dataOrderAll_dataBase.saveKeHuBaoBiao();
                        }
                        // The header summary is rebuilt from the reply's all* totals, which cover
                        // every customer, not just this page.
                        geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiao();
                        geenDao_keHu_yueBiao.setMoney_qimo(Float.parseFloat(jsonObject.getString("allmoney_qimo")));//期末
                        Float allmoney_qichu = Float.parseFloat(jsonObject.getString("allmoney_qichu"));//期初
                        Float allmoney_huikuan = Float.parseFloat(jsonObject.getString("allmoney_huikuan"));//回款
                        Float allmoney_chongdi = Float.parseFloat(jsonObject.getString("allmoney_chongdi"));//冲抵
                        geenDao_keHu_yueBiao.setMoney_qichu(allmoney_qichu);
                        // For a past month the figure is the opening amount. For the current month
                        // it is the previous balance: opening 1000, collected 300 and offset 50
                        // give 650.
                        if(dmonth!=0){
                            geenDao_keHu_yueBiao.setCustomerid(allmoney_qichu+"");//借用客户id字段存期初金额
                        }else{
                            Float wang = allmoney_qichu- allmoney_huikuan - allmoney_chongdi;
                            geenDao_keHu_yueBiao.setCustomerid(wang+"");//借用客户id字段存往期金额
                        }
                        geenDao_keHu_yueBiao.setMoney_chongdi(allmoney_chongdi);
                        geenDao_keHu_yueBiao.setMoney_huikuan(allmoney_huikuan);
                        geenDao_keHu_yueBiao.setMoney_yingshou(Float.parseFloat(jsonObject.getString("allmoney_yingshou")));
                        geenDao_keHu_yueBiao.setMoney_tiaozhang(Float.parseFloat(jsonObject.getString("allmoney_tiaozhang")));
                        geenDao_keHu_yueBiao.setMoney_huokuan(Float.parseFloat(jsonObject.getString("allmoney_huokuan")));
                        geenDao_keHu_yueBiao.setMoney_qichu_bak(jsonObject.getString("allcount_kehu")+"");//客户个数
                        listDbTolistThem(list9);
                    }else{
                        // Cache is current: record the new update time, then read this page (and
                        // on page 1 the summary) from the cache. kwStr, empty on this branch, is
                        // passed where the cache query takes matched ids.
                        monIsload = "0";
                        saveClientTimer("1");
                        list9=geenDao_keHu_yueBiaoUtils.getKeHuYueBiaoByClientids("1",clientids,kwStr,currentPage,month,sort);
                        if(currentPage==1){
                            geenDao_keHu_yueBiao=geenDao_keHu_yueBiaoUtils.getKeHuYueTitleBiaoByClientids("1",clientids,month);
                        }
                        listDbTolistThem(list9);
                    }

                } else {
                    // Keyword results skip the cache, so load-more and sort also stay on the
                    // server, and the summary is not rebuilt.
                    monIsload = "1";//有搜索状态下不缓存
                    listDbTolistThem(list9);
                }
                // Reached on every branch once listTemp is filled; message 20 merges it into the
                // list.
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        } catch (JSONException e) {
            // A malformed reply is reported as 404 without a server message, so the generic
            // network toast shows.
            System.out.println(e.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Saves the month-table time record, creating it with the kehuyuebao resource id and the
     * company id when none was loaded.
     */
    private void saveClientTimer(String type) {
        if (geenDao_kehuyuebiaotime == null) {
            geenDao_kehuyuebiaotime = new GeenDao_Time();
            geenDao_kehuyuebiaotime.setId(getResources().getString(R.string.kehuyuebao));
            geenDao_kehuyuebiaotime.setComid(UserData.CompanyId(getContext()));
        }
        geenDao_kehuyuebiaotime.setNow_time(Utils.getCurrentTime());
        // Type "1" also advances the update time and the count_domino stamp.
        if (type.equals("1")) {
            if (list9.size() != 0) {
                // The last row's updatetime becomes the value sent as updatetime next time; an
                // empty page keeps the old value.
                geenDao_kehuyuebiaotime.setTime_update(list9.get(list9.size()-1).getUpdatetime());//月表上次更新最后时间
            }
            geenDao_kehuyuebiaotime.setTime_out_duominuo(Utils.getCurrentTime());//数据库多米诺时间
        }
        dataOrderAll_dataBase.saveTime(geenDao_kehuyuebiaotime);
    }

    /**
     * Same as saveClientTimer, for the customer-detail time record keyed by the kehuinfo resource
     * and fed by list10.
     */
    private void saveClientTimer2(String type) {
        if (geenDao_clienttime == null) {
            geenDao_clienttime = new GeenDao_Time();
            geenDao_clienttime.setId(getResources().getString(R.string.kehuinfo));
            geenDao_clienttime.setComid(UserData.CompanyId(getContext()));
        }
        geenDao_clienttime.setNow_time(Utils.getCurrentTime());

        if (type.equals("1")) {//客户信息
            if (list10.size() != 0) {
                geenDao_clienttime.setTime_update(list10.get(list10.size()-1).getUpdatetime());//客户信息更新最后时间
            }
            geenDao_clienttime.setTime_out_duominuo(Utils.getCurrentTime());//客户信息多米诺时间
        }
        dataOrderAll_dataBase.saveTime(geenDao_clienttime);
    }

    /**
     * adapter初始化设置
     */
    private void adapterInit() {
        // Rebinds the adapter to list and sets the load-more state: an empty list shows the
        // no-data text, and a last load under 15 rows ends paging.
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A short page is taken as the last one; a full page of 15 lets the adapter ask for
            // more.
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();//没有更多数据
            } else {
                adapter.loadMoreComplete();
            }

        }
        // Next page follows from the rows shown at 15 per page: 30 rows give 30/15+1 = 3, and 20
        // rows give 20/15+1 = 2 because the integer division truncates.
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    /**
     * Turns month-table rows into list entries in listTemp. Customer details come from the local
     * customer table; ids not found there are gathered and fetched by getClientInfoByIds, which
     * fills the same entries later.
     */
    private void listDbTolistThem(ArrayList<GeenDao_KeHu_YueBiao> list9) {
        listTemp.clear();
        if(list9!=null&&list9.size()!=0){
            String newCids="";
            for (int i = 0; i < list9.size(); i++) {
                GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao=list9.get(i);
                Entity_Client entity_client=new Entity_Client();
                // The month row's customerid must parse as a long; it is the key into the local
                // customer table.
                GeenDao_Client geenDao_client=geenDao_clientUtils.queryMeiziById(Long.parseLong(geenDao_keHu_yueBiao.getCustomerid()));
                if(geenDao_client!=null){
                    entity_client.setHeadimg(geenDao_client.getHeadimg());
                    entity_client.setName(geenDao_client.getCustomername());
                    entity_client.setMobile(geenDao_client.getMobile());
                    entity_client.setYuejunmoney(geenDao_client.getMoney_yuejun());
                    Entity_User entity_user=new Entity_User();
                    entity_user.setUserid(ywyid);
                    entity_user.setUsername(ywyname);
                    entity_client.setUserinfo(entity_user);
                }else{
                    // Missing ids build a comma-separated string such as "12,34,", whose trailing
                    // comma is cut before the request.
                    newCids+=geenDao_keHu_yueBiao.getCustomerid()+",";
                }
                entity_client.setId(geenDao_keHu_yueBiao.getCustomerid());
                // A row for the shown month carries that month's activity; a row from another
                // month carries only its closing balance.
                if(month.equals(geenDao_keHu_yueBiao.getFmonth())){
                    entity_client.setTotalMoney(Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huokuan()+""));//货款
                    entity_client.setCjprice1(Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_yingshou()+""));//新增欠款
                    entity_client.setShouxufeipercent(Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huikuan()+""));//回款金额
                    // The offset-and-adjustment column is tiaozhang minus chongdi, e.g. 80 - 30 =
                    // 50.
                    entity_client.setChcost(Utils.getStringByFolat(Utils.sub(geenDao_keHu_yueBiao.getMoney_tiaozhang()+"",geenDao_keHu_yueBiao.getMoney_chongdi()+"")));//冲抵调账
                    entity_client.setQuehuocount(Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qichu()+""));//期初
                    entity_client.setQuehuo(Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo()+""));//期末
                }else{
                    entity_client.setQuehuocount(Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo()+""));//往期
                    entity_client.setQuehuo(Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo()+""));//期末
                    entity_client.setTotalMoney(Utils.getStringByFolat("0"));//货款
                    entity_client.setCjprice1(Utils.getStringByFolat("0"));//新增欠款
                    entity_client.setShouxufeipercent(Utils.getStringByFolat("0"));//回款金额
                    entity_client.setChcost(Utils.getStringByFolat("0"));//冲抵调账
                }
                listTemp.add(entity_client);
            }
            // The request runs only when at least one id was missing locally.
            if(!Utils.isEmpty(newCids)&&newCids.contains(",")){
                getClientInfoByIds(newCids.substring(0,newCids.length()-1),listTemp);
            }
        }
    }

    /**
     * Fetches details for the given ids, up to 1000 in one request. It then copies name, mobile,
     * image and monthly average onto the matching entries and redraws the list.
     */
    private void getClientInfoByIds(String newCids, ArrayList<Entity_Client> listTemp) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", UserData.CompanyId(getContext()));
        arrayMap.put("ishasaddress", "100");
        arrayMap.put("maxid", "1");
        arrayMap.put("fcount", "1000");
        arrayMap.put("ishide", "100");
        arrayMap.put("islaokehu", "100");
        arrayMap.put("tyids",newCids);
        // Last saved customer-detail time read by Task, or "0" when none was saved.
        arrayMap.put("updatetime", userinfo_updatetime);
        arrayMap.put("ischeck", "2");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Failure here only shows the toast; rows keep whatever details they had.
                    if (jsonObject.getString("state").equals("false")) {
                        DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                    } else {
                        jsonObject = jsonObject.getJSONObject("data");
                        Type excelEntityType = new TypeToken<List<GeenDao_Client>>() {
                        }.getType();
                        Gson gson = new Gson();
                        list10 = (ArrayList<GeenDao_Client>) gson.fromJson(jsonObject.getString("detail"), excelEntityType);
                        int count = jsonObject.getInt("count");//返回数据条数
                        int count_domino = jsonObject.getInt("count_domino");
                        // Details are stored before the branch below, so the cache read on the
                        // else branch sees them.
                        geenDao_clientUtils.insertMultMeizi(list10,gson);//存入数据库更新
                        // Newer server data is used directly, and on page 1 kehuInfoSave is called
                        // on the shared database helper. Otherwise the time record is updated and
                        // the ids are read back from the cache.
                        if(count>count_domino){//客户信息有变动,更新界面保存数据库
                            if(currentPage==1){
                                dataOrderAll_dataBase.kehuInfoSave();
                            }
                            setClientData(listTemp,list10);
                        }else{
                            saveClientTimer2("1");
                            list10=geenDao_clientUtils.queryMeiziByIds(newCids);
                            setClientData(listTemp,list10);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }

            // Matches each entry to a customer by id, so an entry with no match keeps its old
            // details. The entries are the same objects message 20 puts into list, so redrawing
            // list shows the update.
            private void setClientData(ArrayList<Entity_Client> listTemp, ArrayList<GeenDao_Client> list10) {
                for (int i = 0; i <listTemp.size() ; i++) {
                    for (int j = 0; j <list10.size() ; j++) {
                        Entity_Client entity_client=listTemp.get(i);
                        if(entity_client.getId().equals(list10.get(j).getCustomerid())){
                            entity_client.setName(list10.get(j).getCustomername());
                            entity_client.setMobile(list10.get(j).getMobile());
                            entity_client.setHeadimg(list10.get(j).getHeadimg());
                            entity_client.setYuejunmoney(Utils.getStringByFolat(list10.get(j).getMoney_yuejun()));
                            Entity_User entity_user=new Entity_User();
                            entity_user.setUserid(ywyid);
                            entity_user.setUsername(ywyname);
                            entity_client.setUserinfo(entity_user);
                        }
                    }
                }
                // Posts the redraw to the UI thread because this runs inside the request callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(list);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 从数据库读取第一页月表数据
     */
    private void getDataFromDao() {
        // Reads page 1 of the cached month table with the current keyword, client ids, month and
        // sort, and turns it into listTemp; callers post message 20 themselves.
        list9=geenDao_keHu_yueBiaoUtils.getKeHuYueBiaoByClientids("1",clientids,kwStr,1,month,sort);
        listDbTolistThem(list9);
    }
    @Override
    public void onDestroy() {
        // Pending messages, including a delayed search, are dropped before the fragment goes away.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages arriving after onDestroy are ignored.
        if (ispay) {
            switch (msg.what){
                case 20:
                    // Page 1 adds the header the first time and refreshes it afterwards, then
                    // clears the list so the new page replaces the old rows.
                    if (currentPage == 1) {
                        if (adapter.getHeaderLayoutCount() == 0) {
                            addHeadView();
                        }else{
                            setheaderView();
                        }
                        list.clear();
                    }
                    // Later pages append to the rows already shown.
                    list.addAll(listTemp);
                    adapterInit();
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 404:
                    // On failure the rows already shown stay; the no-data text appears only when
                    // nothing is shown.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                    // Uses the server message when one was attached, otherwise the generic
                    // network-failure text.
                    DialogFactory.showToast(getActivity(), msg.obj != null ? msg.obj.toString() : getResources().getString(R.string.internet_less));
                    break;
                case RC_SEARCH:// 延迟发送的信息，动态查询客户名称
                    // Debounced search from the text watcher, with surrounding spaces trimmed.
                    getSearchHttpFromDb(searchEdit.getText().toString().trim());
                    break;

            }
        }
    }

    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when 5 rows remain below the visible ones.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Follows the mode of the last load: server pages in mode "1", cache pages in mode
                // "0".
                if(monIsload.equals("1")){//1有新的资料
                    currentPage = nextPage;
                    getClientZdInfo(currentPage);
                }else{
                    //不请求网络
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage=nextPage;
                            // With no matched ids the cache page is unfiltered; after a local name
                            // search it stays limited to those ids.
                            if(Utils.isEmpty(cids)){
                                list9=geenDao_keHu_yueBiaoUtils.getKeHuYueBiaoByClientids("1",clientids,"",currentPage,month,sort);
                            }else{
                                list9=geenDao_keHu_yueBiaoUtils.getKeHuYueBiaoByClientids("1",clientids,cids,currentPage,month,sort);
                            }
                            listDbTolistThem(list9);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerview);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long press only records the position and returns true, marking the press as
                // handled.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // In cashier mode a row opens the collection screen with the customer's id, name
                // and new-debt figure, and waits for a result with request code 0.
                if(!Utils.isEmpty(src)&&src.equals("cashier")){//出纳收款时的跳转
                    Intent intent=new Intent();
                    intent.setClass(getContext(), Activity_Cashier_FuKuan_ByMoney.class);
                    intent.putExtra("name","收款");
                    intent.putExtra("from","in");
                    intent.putExtra("type","2");
                    intent.putExtra("pos",position+"");
                    intent.putExtra("userid",list.get(position).getId());
                    intent.putExtra("shouhuoren",list.get(position).getName());
                    intent.putExtra("money",list.get(position).getCjprice1());
                    startActivityForResult(intent,0);
                }else{//正常使用的状态
                    // Otherwise the whole row entry opens the receipt table for the same month and
                    // ftype.
                    Intent intent=new Intent();
                    intent.setClass(getContext(), Activity_Table_KuaiJi_ShouKuan.class);
                    intent.putExtra("src","kuaiji_yingshou");
                    intent.putExtra("data",list.get(currentPos));
                    intent.putExtra("month",month);
                    intent.putExtra("ftype",ftype);
                    startActivity(intent);
                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * 添加Adapter的头
     */
    private void addHeadView() {
        // Called only while the adapter has no header; the header views are kept in fields so
        // setheaderView can refresh them later.
        changeMoneyLinist();
        View view = getLayoutInflater().inflate(R.layout.heade_ywqk, null);
        text7= (TextView) view.findViewById(R.id.text7);//期初
        text8= (TextView) view.findViewById(R.id.text8);//期末
        text5= (TextView) view.findViewById(R.id.text5);//收款
        text6= (TextView) view.findViewById(R.id.text6);//冲抵调账
        text4= (TextView) view.findViewById(R.id.text4);//新增欠款
        text3= (TextView) view.findViewById(R.id.text3);//货款
        text2= (TextView) view.findViewById(R.id.text2);//联系电话
        text1= (TextView)view.findViewById(R.id.text1);//业务员
        btn= (TextView)view.findViewById(R.id.btn);//排序按钮

        text1.setText("销售经理:"+ywyname);
        text2.setText(mobile);//联系电话
        //排序
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listSelect.clear();
                for (int i = 0; i <moreArray.length ; i++) {
                    entity_sign=new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    entity_sign.setId(idArray[i]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
            }
        });

        // Without a summary record the money lines are hidden.
        if(geenDao_keHu_yueBiao!=null){
            text3.setText("货款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huokuan()+"")+"元");//货款
            text4.setText("新增欠款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_yingshou()+"")+"元");//欠款
            text5.setText("收款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huikuan()+"")+"元");//回款
            text6.setText("冲抵调账:"+Utils.getStringByFolat(Utils.sub(geenDao_keHu_yueBiao.getMoney_tiaozhang()+"",geenDao_keHu_yueBiao.getMoney_chongdi()+""))+"元");//冲抵调账
            // The current month shows the previous balance, with zero or a negative value shown as
            // 0; past months show the opening amount.
            if(dmonth==0){
                if(Float.parseFloat(geenDao_keHu_yueBiao.getCustomerid())<=0){
                    text7.setText("往期:0元");
                }else{
                    text7.setText("往期:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getCustomerid())+"元");//往期
                }
            }else{
                text7.setText("期初:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getCustomerid())+"元");//期初
            }
            // The customer count comes from money_qichu_bak, set from allcount_kehu in
            // httpBackInfo.
            text8.setText("期末:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo()+"")+"元"+"(共:"+geenDao_keHu_yueBiao.getMoney_qichu_bak()+"个客户)");//期末
        }else{
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }

        adapter.addHeaderView(view);
    }
    /**
     * 添加headview的值
     */
    private void setheaderView() {
        // Refreshes the header views created in addHeadView; it relies on addHeadView having run
        // first, which handlerMessage ensures by checking the header count.
        changeMoneyLinist();
        if(geenDao_keHu_yueBiao!=null){
            text3.setText("货款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huokuan()+"")+"元");//货款
            text4.setText("新增欠款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_yingshou()+"")+"元");//欠款
            text5.setText("收款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huikuan()+"")+"元");//回款
            text6.setText("冲抵调账:"+Utils.getStringByFolat(Utils.sub(geenDao_keHu_yueBiao.getMoney_tiaozhang()+"",geenDao_keHu_yueBiao.getMoney_chongdi()+""))+"元");//冲抵调账
            if(dmonth==0){
                if(Float.parseFloat(geenDao_keHu_yueBiao.getCustomerid())<=0){
                    text7.setText("往期:0元");
                }else{
                    text7.setText("往期:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getCustomerid())+"元");//往期
                }
            }else{
                text7.setText("期初:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getCustomerid())+"元");//期初
            }
            text8.setText("期末:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo()+"")+"元"+"(共:"+geenDao_keHu_yueBiao.getMoney_qichu_bak()+"个客户)");//期末
        }else{
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }
    }

    /**
     * Row adapter. Past months show period amounts with opening and closing figures; the current
     * month adds the monthly average and a computed previous balance.
     */
    private class Adapter_Client_List extends BaseQuickAdapter<Entity_Client,BaseViewHolder> {

        public Adapter_Client_List(@Nullable List<Entity_Client> list) {
            super(R.layout.adapter_client_qk_list,list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Client item) {
            GlideImageLoader.loadRoundImage(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.head));
            if(dmonth!=0){
                helper.setText(R.id.name, item.getName())
                        .setText(R.id.text1, item.getMobile())//电话号码
                        .setText(R.id.text2, "货款:"+item.getTotalMoney()+"元")//货款
                        .setText(R.id.text3, "新增欠款:" +item.getCjprice1()+"元")//欠款
                        .setText(R.id.text4, "收款:"+item.getShouxufeipercent()+"元")//回款
                        .setText(R.id.text5, "冲抵调账:"+item.getChcost()+"元")//冲抵调账
                        .setText(R.id.text6, "期初:"+item.getQuehuocount()+"元")//期初
                        .setText(R.id.text7, "期末:" + item.getQuehuo()+"元");//期末
            }else{
                // Previous balance = opening - collected - offset, e.g. 500 - 200 - 50 = 250. A
                // result such as "-100" contains a minus sign and is shown as 0.
                String wang = Utils.sub(Utils.sub(item.getQuehuocount(),item.getShouxufeipercent()),item.getChcost());
                if(wang.contains("-")){
                    wang="0";
                }
                helper.setText(R.id.name, item.getName())
                        .setText(R.id.text1, item.getMobile())//电话号码
                        .setText(R.id.text2, "月均销售"+":"+item.getYuejunmoney()+"元")
                        .setText(R.id.text3, "货款:"+item.getTotalMoney()+"元")//货款
                        .setText(R.id.text4, "新增欠款:" +item.getCjprice1()+"元")//欠款
                        .setText(R.id.text5, "冲抵调账:"+item.getChcost()+"元")//冲抵调账
                        .setText(R.id.text6, "往期:"+wang+"元")//往期
                        .setText(R.id.text7, "期末:" + item.getQuehuo()+"元");//期末
            }
        }
    }

    /**
     * 初始加载线程
     */
    private class Task extends ThreadRun {
        private String type;
        public Task(String type){
            this.type=type;
        }
        @Override
        public void doSomeThing() {
            // Type "1" is the startup load: read both saved update times, default the client ids,
            // then choose between cache and server.
            if(type.equals("1")){
                geenDao_kehuyuebiaotime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuyuebao)));
                geenDao_clienttime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if(geenDao_clienttime!=null){
                    userinfo_updatetime=geenDao_clienttime.getTime_update();
                }else{
                    userinfo_updatetime="0";
                }
                if(geenDao_kehuyuebiaotime!=null){
                    yuebao_updatetime=geenDao_kehuyuebiaotime.getTime_update();
                }else{
                    yuebao_updatetime="0";
                }
                // An empty customer set becomes "-1" for the queries below.
                if(Utils.isEmpty(clientids)){
                    clientids="-1";
                }
                // Cached closing total for these customers and month, compared with the figure
                // passed in through setChangeMoney.
                float moneyQiMoByYwyId = geenDao_keHu_yueBiaoUtils.getMoneyQiMoByYwyId(clientids, month);
                //判断金额是否相同，相同取数据库数据
                if (!Utils.isEmpty(checkmoney)&&!"⌛️".equals(checkmoney)&&Float.parseFloat(checkmoney)==moneyQiMoByYwyId) {
                    // Equal totals: serve page 1 and the summary from the cache. An empty
                    // checkmoney or the hourglass marker skips this branch.
                    monIsload = "0";
                    getDataFromDao();//从数据库返回数据
                    if(currentPage==1){
                        geenDao_keHu_yueBiao=geenDao_keHu_yueBiaoUtils.getKeHuYueTitleBiaoByClientids("1",clientids,month);
                    }
                    Message message=new Message();
                    message.what=20;
                    handlerHolder.sendMessage(message);
                }else{
                    // Different or missing totals: fetch page 1 from the server.
                    getClientZdInfo(1);
                }
            }
        }
    }
}
