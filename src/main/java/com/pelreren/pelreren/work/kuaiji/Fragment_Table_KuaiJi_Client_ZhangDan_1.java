/*
 * Shows one customer's orders for a single month or a chosen month range as a paged list, under a
 * header row that sums up the customer's balances for the period. Setup in onCreateView runs only
 * while no view is cached: it wires the list, the date pickers and pull-to-refresh, reads the
 * fragment arguments and loads the first page from the local order table or from the server.
 * Network callbacks and executor tasks fill the shared listThem page and post a code through
 * handlerHolder (20 rows ready, 200 header ready, 404 failure). handlerMessage then appends that
 * page to list, which backs the adapter. Paging sends a page number as maxid with a page size of
 * 15, and monIsload decides whether later pages come from the server or the local table.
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_Show;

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
 * 财务主界面中的客户详情中的客户账单
 */

public class Fragment_Table_KuaiJi_Client_ZhangDan_1 extends Fragment implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{

    /**
     * Inflated root, kept across onCreateView calls so the setup steps run only the first time.
     */
    private View view;
    private RecyclerView recyclerView;
    private TextView nodata;
    /**
     * Page used only for the first local query in otherInit.
     */
    private int page = 1;
    /**
     * Page of the request or query in flight; getListHttp sets it, and adapterInit clears the
     * shown list only when it is 1.
     */
    private int currentPage = 1;
    /**
     * Page size, sent as fcount and passed to every local page query; a page shorter than this
     * ends load-more.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Page the next load-more asks for, recomputed by adapterInit from the number of rows already
     * shown.
     */
    private int nextPage = 1;
    private XutilsHttpUtil xhu=null;
    private String moeny_huokuan ="",moeny_yingshou="";
    /**
     * The value "zidingyi" switches to custom range mode with the two date fields; any other value
     * is used as both start and end month.
     */
    private String month = "";      //当前应该显示几月份的订单
    private TextView titleName;
    /**
     * Start and end month shared by server requests and local queries.
     */
    private String smonth ="",emonth="";
    /**
     * "1" after a server reply with more than 200 rows, so load-more keeps asking the server; "0"
     * means later pages are read from the local order table.
     */
    private String monIsload = "0";
    private String count_jb="",comid="",parentid,parentname;

    private SwipeRefreshLayout swipeRefreshLayout;//刷新控件
    private Entity_Client entity_client=null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Rows of the latest page only; filled by worker threads or network callbacks before message
     * 20, then appended to list by adapterInit.
     */
    private ArrayList<GeenDao_Order> listThem = new ArrayList<>();
    /**
     * Every row shown; the adapter was built on this same list, so editing it changes the rows.
     */
    private ArrayList<GeenDao_Order> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;//adapter
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so messages that arrive afterwards no longer touch the views.
     */
    private boolean ispay = true;
    /**
     * Order sync record looked up by the id in R.string.xsnqdingdan; it holds the last update
     * marker and the time of the last sync.
     */
    private GeenDao_Time geenDao_time = null;
    /**
     * Marker sent as updatetime; "0" when there is no sync record or it has no marker.
     */
    private String order_updatetime = "0";
    private int currentPos;
    private LinearLayout layout1,layoutTime;
    private TimeSelect timeSelect;
    private TextView text1time,text2time;
    /**
     * "1" when the start field opened the picker, "2" for the end field; the picker callback reads
     * it.
     */
    private String timeType;
    private Dialog dialog;
    /**
     * Monthly summary passed in as "data2"; when null the amount lines of the header are hidden.
     */
    private GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao;
    /**
     * Summary records parsed by getTitleChangeData and reduced to the record that message 200
     * shows.
     */
    private ArrayList<GeenDao_KeHu_YueBiao> list15;
    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    private ExecutorService executorService=null;
    private RequestParams params;
    /**
     * ftype chooses the src extra passed to Activity_Order_Show.
     */
    private String ftype,src;
    private String httpType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup calls run in this order because click needs the views found by findById, and
        // otherInit adds the header to the adapter that click creates.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById(){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
    }
    protected void click(){
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        // Looks up the swipe layout and adds the scroll listener that switches refresh on and off.
        swipeRefreshInit();
        //RecyclerView设置管理器
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(scrollSpeedLinearLayoutManger);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        // Keeps up to 22 recycled views of view type 0, so scrolling has to inflate fewer rows.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The adapter wraps list itself, so adapterInit changes rows by editing list and calling
        // setNewData.
        adapter = new Fragment_Table_KuaiJi_Client_ZhangDan_1.Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);

        timeSelect = new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // For the start field, Utils.dateLongYM compares the current end month with the
                // choice. A positive result rejects the choice with a toast and leaves the fields
                // and the loaded rows unchanged.
                if (timeType.equals("1")){

                    String cocompareTime = Utils.dateLongYM(text2time.getText().toString(),time);
                    if (Integer.parseInt(cocompareTime+"")>0){
                        DialogFactory.showToast(getActivity(),"开始时间小于结束时间");
                        return;
                    }
                    // Once accepted, both fields are copied into smonth and emonth and page 1 is
                    // requested with a loading dialog, so the list is replaced rather than
                    // appended.
                    text1time.setText(time);
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                }else {
                    // For the end field the current start month is compared with the choice, and a
                    // negative result rejects it.
                    String cocompareTime = Utils.dateLongYM(text1time.getText().toString(),time);
                    if (Integer.parseInt(cocompareTime+"")<0){
                        DialogFactory.showToast(getActivity(),"结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        //下滑刷新控件设置
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner and stops its pull 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh work runs on the executor; the requests it starts post their results
                // back through handlerHolder.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // In single-month mode the header summary is requested again; a custom
                        // range keeps the header as it is.
                        if (!month.equals("zidingyi")){
                            getTitleChangeData();
                        }
                        //重新在请求最新的数据
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            order_updatetime = geenDao_time.getTime_update();
                        } else {
                            order_updatetime = "0";
                        }
                        // Custom mode takes the range from the two date fields. In either mode
                        // page 1 makes adapterInit clear the list before adding the new rows.
                        if (month.equals("zidingyi")){
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);
                        }else {
                            currentPage = page = 1;
                            getListHttp(1);
                        }
                    }
                });

            }
        });
        //刷新控件的滑事件判断
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Top of the first visible child, or 0 when the list has no children. Refresh is
                // enabled only at 0 or above, so a pull while the list is scrolled down scrolls it
                // instead. For example, a header scrolled 40 px up gives -40 and turns refresh
                // off.
                int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled((topRowVerticalPosition >= 0));
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }
        });
    }

    protected void otherInit(){
        // Messages sent through this holder are routed to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(getContext());
        // Runs local database reads and the refresh work off the calling thread.
        executorService= Executors.newCachedThreadPool();
        // This loading dialog is dismissed by the first message 20 or 404.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));

        //接收传递过来的参数
        Bundle bundle = getArguments();
        if (bundle != null){
            entity_client = (Entity_Client) bundle.getSerializable("data");
            geenDao_keHu_yueBiao = (GeenDao_KeHu_YueBiao) bundle.getSerializable("data2");
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
        }
        if (entity_client != null){
            parentid = entity_client.getId();
            parentname = entity_client.getName();
        }
        comid = UserData.CompanyId(getContext());
        // Added only after the arguments are read, because the header needs the customer and the
        // summary.
        addHeadView();
        if (month.equals("zidingyi")){//自定义月份
            // Custom mode starts with the previous month as both start and end, shows the date
            // fields and fills the first page from the local order table without asking the
            // server.
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<GeenDao_Order> list = geenDao_orderUtils.find_orderBydateAndCUSTOMERID(parentid,smonth,
                            emonth,page,MAX_LOAD_COUNT);
                    listThem.clear();
                    listThem.addAll(list);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });

        }else {
            // Single-month mode uses the same month for both ends of the range.
            smonth = month;
            emonth = month;
            page = currentPage = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    moeny_huokuan = geenDao_orderUtils.find_huokuanBydateAndCUSTOMERID(parentid,smonth,emonth);
                    moeny_yingshou = geenDao_orderUtils.find_yingshouBydateAndCUSTOMERID(parentid,smonth,emonth);
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                    //本地有同步时间记录
                    if (geenDao_time != null) {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            order_updatetime = geenDao_time.getTime_update();
                        } else {
                            order_updatetime="0";
                        }
                        //距上次同步时间较短时读取本地数据库
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            ArrayList<GeenDao_Order> list = geenDao_orderUtils.find_orderBydateAndCUSTOMERID(parentid,smonth,emonth,page,MAX_LOAD_COUNT);
                            listThem.clear();
                            listThem.addAll(list);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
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
     * 按月份获取客户订单
     */
    private void getListHttp(int page){
        // Stored first because both the reply handler and adapterInit read currentPage to decide
        // between replacing and appending.
        currentPage = page;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("updatetime", order_updatetime);
        map.put("customerid", parentid);
        map.put("kw", "");
        map.put("startmonth", smonth);
        map.put("endmonth", emonth);
        // maxid carries the page number, not a row id; with fcount it picks the slice, for example
        // page 3 of 15 rows.
        map.put("maxid",currentPage + "");
        map.put("fcount",MAX_LOAD_COUNT + "");
        String url = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByCustomeridFmonth&";

        OKHttpUtils.doPostRequest(getContext(),url,map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(string);
                    // When state is "false" the server message is shown on the UI thread and the
                    // spinner and dialog stop. No message is posted, so the list stays as it was.
                    if (jsonObject1.getString("state").equals("false")){
                        final String msg = jsonObject1.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(),msg);
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(getActivity(),dialog);
                            }
                        });
                    }else {
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        // Over 200 matching rows: the reply page is stored locally and shown as it
                        // is, and monIsload becomes "1" so load-more keeps asking the server. For
                        // example, count 350 takes this branch and count 120 takes the other one.
                        if (jsonObject.getInt("count") > 200) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<GeenDao_Order>>() {
                            }.getType();
                            listThem = gson.fromJson(jsonObject.getString("detail"), type);
                            monIsload = "1";
                            if (listThem.size() != 0) {
                                geenDao_orderUtils.insertMultMeizi(listThem, gson);
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);

                            // Only the first page of a large reply calls xiaoshoudanSave on the
                            // shared database helper.
                            if (currentPage == 1) {
                                dataOrderAll_dataBase.xiaoshoudanSave();
                            }
                        } else {
                            // Up to 200 rows: the rows are stored, the sync record is created if
                            // absent and then updated, and the page shown is read back from the
                            // local table.
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<GeenDao_Order>>() {
                            }.getType();
                            listThem = gson.fromJson(jsonObject.getString("detail"), type);
                            monIsload = "0";
                            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.xsnqdingdan));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }
                            geenDao_time.setComid(comid);

                            if (listThem.size() != 0) {
                                if (geenDao_orderUtils.insertMultMeizi(listThem, gson)) {
                                    // If the insert succeeds, the updatetime of the last row in
                                    // the reply becomes the next marker; an empty reply or a
                                    // failed insert keeps the old marker.
                                    geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                                }
                            }
                            if (geenDao_timeUtils != null) {
                                // Stamps the sync time that otherInit checks against 15 when it
                                // decides whether to skip the server.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }

                            // The shown page comes from the local table for this customer and
                            // range, so it also holds rows stored by earlier syncs, not only the
                            // rows in this reply.
                            listThem.clear();
                            ArrayList<GeenDao_Order> list1 = geenDao_orderUtils.find_orderBydateAndCUSTOMERID(parentid,smonth,
                                    emonth,currentPage,MAX_LOAD_COUNT);
                            listThem.addAll(list1);

                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    }
                }catch (JSONException e) {
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Records which field opened the picker before showing it, since the callback has no other
        // way to tell.
        if (view == text1time){
            timeType = "1";
            timeSelect.getTime();
        }else if (view == text2time){
            timeType = "2";
            timeSelect.getTime();
        }
    }

    private void adapterInit() {
        // Page 1 replaces the list; later pages are appended.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than 15 rows ends load-more; a full page keeps it on for another
            // request.
            if (listThem.size() < MAX_LOAD_COUNT) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // The next page comes from the total rows shown: 30 rows give ceil(30/15)+1 = 3, and 31
        // rows give ceil(2.07)+1 = 4.
        nextPage = ((int) Math.ceil(list.size() / (MAX_LOAD_COUNT *1.0))) + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data and resultCode 0 reloads page 1; the spinner is switched on
        // through a post to the layout rather than set directly.
        if (data != null) {
            if (resultCode == 0) {
                //下拉刷新
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no pending update reaches the fragment after it is destroyed.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu!=null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy has run, any message is ignored.
        if (ispay) {
            switch (msg.what){
                // Code 20: the page in listThem is merged into the list, then the spinner and the
                // dialog stop.
                case 20:
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(),dialog);
                    break;
                // Code 200: list15 holds the summary, and its first record fills the header.
                case 200://设置头部
                    setHeadData(list15.get(0));
                    break;
                // Code 404: a network or parsing failure. The no-data view appears only when
                // nothing is shown yet.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(),dialog);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when 5 rows are left below the visible ones.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a large server reply the next page is requested from the server; otherwise
                // it is read from the local table on the executor, with the same range and page
                // size.
                if (monIsload.equals("1")) {//在线加载不用另外开启线程
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            ArrayList<GeenDao_Order> list = geenDao_orderUtils.find_orderBydateAndCUSTOMERID(parentid,smonth,
                                    emonth,currentPage,MAX_LOAD_COUNT);
                            listThem.clear();
                            listThem.addAll(list);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        //设置item长按监听
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press only records the position and consumes the event.
                currentPos = position;
                return true;
            }
        });

        //设置item的点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent i = new Intent();
                i.setClass(getContext(), Activity_Order_Show.class);
                // Opens the order details with the tapped order as "data". An ftype of "my" sends
                // src "9", "kuaiji" sends "10", and any other value sends no src.
                i.putExtra("data", (Serializable) list.get(currentPos));
                if (!Utils.isEmpty(ftype)&&ftype.equals("my")){
                    i.putExtra("src", "9");
                }else if (!Utils.isEmpty(ftype)&&ftype.equals("kuaiji")){
                    i.putExtra("src", "10");
                }
                startActivity(i);
            }
        });

        //设置子view点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * Binds one order per row, using the same layout as the header view.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_Order,BaseViewHolder>{
        public Adapter_Bank_Flowing(@Nullable List<GeenDao_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, GeenDao_Order item) {
            // Rows show only date, number, freight and receivable: setGone with false hides the
            // other text fields, and the image is shown.
            helper.setGone(R.id.text10, false);
            helper.setGone(R.id.text9, false);
            helper.setGone(R.id.text7, false);
            helper.setGone(R.id.text8, false);
            helper.setGone(R.id.text6, false);
            helper.setGone(R.id.text5, false);
            helper.setGone(R.id.img, true);
            helper.setText(R.id.text1, item.getSenddate());
            helper.setText(R.id.text2, item.getNum());
            helper.setText(R.id.text3,"承担运费:"+item.getMoney_chengdan0()+"元");
            helper.setText(R.id.text4,"应收款:"+getYingShou(item)+"元");

        }
        /**
         * Receivable = allmoney − agencyprice − payprice − money_tifu + money_chengdan0, computed
         * as floats and formatted by the Utils helpers; for example 100 − 10 − 20 − 5 + 3 = 68.
         * Each field must parse as a float, or Float.parseFloat throws. A null order gives "0".
         */
        private String getYingShou(GeenDao_Order bean){
            if (bean != null){
                return Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.parseFloat(bean.getAllmoney())
                        -Float.parseFloat(bean.getAgencyprice())
                        -Float.parseFloat(bean.getPayprice())
                        -Float.parseFloat(bean.getMoney_tifu())
                        +Float.parseFloat(bean.getMoney_chengdan0())));
            }else {
                return "0";
            }
        }
    }

    /**
     * Header text views, kept in fields so setHeadData can rewrite them after getTitleChangeData
     * returns.
     */
    private TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;

    private void addHeadView() {
        // The header reuses the order row layout: text1 and text2 hold customer and salesman, and
        // text3 to text8 hold the summary amounts.
        View headView = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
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
        text1.setText("客户:"+entity_client.getName());
        text2.setText("业务员:"+entity_client.getUserinfo().getUsername());
        if (geenDao_keHu_yueBiao!= null){
            text3.setText("货款:"+Utils.getStringByFolat(""+geenDao_keHu_yueBiao.getMoney_huokuan())+"元");
            text4.setText("新增欠款:"+Utils.getStringByFolat(""+geenDao_keHu_yueBiao.getMoney_yingshou())+"元");
            text5.setText("收款:"+Utils.getStringByFolat(""+geenDao_keHu_yueBiao.getMoney_huikuan())+"元");
            // The adjustment line is money_tiaozhang minus money_chongdi, worked out by Utils.sub.
            text6.setText("冲抵调账:"+Utils.sub(""+geenDao_keHu_yueBiao.getMoney_tiaozhang(),""+geenDao_keHu_yueBiao.getMoney_chongdi())+"元");
            text7.setText("期初:"+Utils.getStringByFolat(""+geenDao_keHu_yueBiao.getMoney_qichu())+"元");
            text8.setText("期末:"+Utils.getStringByFolat(""+geenDao_keHu_yueBiao.getMoney_qimo())+"元");
        }else {
            // Without a summary only the customer and salesman lines remain visible.
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        // Added as an adapter header, so it scrolls with the rows and is not part of list.
        adapter.addHeaderView(headView);
    }

    //请求客户当月对账汇总
    public void getTitleChangeData(){
        // Fetches the customer's summary for month, stores it locally, reduces it to one record
        // for that month and posts message 200 so setHeadData can show it.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("customerid", entity_client.getId());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd02&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(string);
                    if (jsonObject1.getString("state").equals("false")){
                        final String msg = jsonObject1.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(),msg);
                            }
                        });
                    }else {
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        // The values read here are discarded, but org.json getString still throws
                        // JSONException when a key is missing, which skips the header update.
                        jsonObject.getString("hasdzd");
                        jsonObject.getString("money_qichunext");

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<GeenDao_KeHu_YueBiao>>() {
                        }.getType();

                        list15 = gson.fromJson(jsonObject.getString("detail"), type);
                        // A non-empty detail list is saved through GeenDao_KeHu_YueBiaoUtils; an
                        // empty one is replaced by a record for month with every amount at zero.
                        if (list15.size() != 0) {
                            new GeenDao_KeHu_YueBiaoUtils(getActivity()).insertMultMeizi(list15);
                        } else {
                            GeenDao_KeHu_YueBiao geenDao_keHu = new GeenDao_KeHu_YueBiao();
                            geenDao_keHu.setFmonth(month);
                            geenDao_keHu.setMoney_qimo(0);
                            geenDao_keHu.setMoney_qichu(0);
                            geenDao_keHu.setComid(map.get("comid"));
                            geenDao_keHu.setMoney_huokuan(0);
                            geenDao_keHu.setMoney_yingshou(0);
                            geenDao_keHu.setMoney_huikuan(0);
                            geenDao_keHu.setMoney_tiaozhang(0);
                            geenDao_keHu.setMoney_chongdi(0);
                            list15.clear();
                            list15.add(geenDao_keHu);
                        }

                        // A single record for another month becomes a record for month with zero
                        // movement. A negative Utils.getDifferMonth copies its opening balance
                        // into both opening and closing, and a positive one copies its closing
                        // balance into both. For example, opening 500 and closing 800 give 500/500
                        // or 800/800. A difference of 0 keeps the record as it is.
                        if (list15.size() == 1){
                            GeenDao_KeHu_YueBiao geenDao_keHu = list15.get(0);
                            if (Utils.getDifferMonth( geenDao_keHu.getFmonth(),month) < 0){//历史数据 期初=期末
                                GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiao();
                                geenDao_keHu_yueBiao.setFmonth(month);
                                geenDao_keHu_yueBiao.setMoney_qimo(geenDao_keHu.getMoney_qichu());
                                geenDao_keHu_yueBiao.setMoney_qichu(geenDao_keHu.getMoney_qichu());
                                geenDao_keHu_yueBiao.setComid(geenDao_keHu.getComid());
                                geenDao_keHu_yueBiao.setMoney_huokuan(0);
                                geenDao_keHu_yueBiao.setMoney_yingshou(0);
                                geenDao_keHu_yueBiao.setMoney_huikuan(0);
                                geenDao_keHu_yueBiao.setMoney_tiaozhang(0);
                                geenDao_keHu_yueBiao.setMoney_chongdi(0);
                                list15.clear();
                                list15.add(geenDao_keHu_yueBiao);
                            } else  if (Utils.getDifferMonth( geenDao_keHu.getFmonth(),month) > 0){//最新数据 期末=期初
                                GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiao();
                                geenDao_keHu_yueBiao.setFmonth(month);
                                geenDao_keHu_yueBiao.setMoney_qichu(geenDao_keHu.getMoney_qimo());
                                geenDao_keHu_yueBiao.setMoney_qimo(geenDao_keHu.getMoney_qimo());
                                geenDao_keHu_yueBiao.setComid(geenDao_keHu.getComid());
                                geenDao_keHu_yueBiao.setMoney_huokuan(0);
                                geenDao_keHu_yueBiao.setMoney_yingshou(0);
                                geenDao_keHu_yueBiao.setMoney_huikuan(0);
                                geenDao_keHu_yueBiao.setMoney_tiaozhang(0);
                                geenDao_keHu_yueBiao.setMoney_chongdi(0);
                                list15.clear();
                                list15.add(geenDao_keHu_yueBiao);
                            }
                        }else if (list15.size() == 2){//增量更新期初期末
                            GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = new GeenDao_KeHu_YueBiao();
                            geenDao_keHu_yueBiao.setFmonth(month);
                            for (int i = 0; i < list15.size(); i++) {
                                GeenDao_KeHu_YueBiao geenDao_keHu = list15.get(i);
                                if (Utils.getDifferMonth( geenDao_keHu.getFmonth(),month) > 0){//最新数据 期末=期初
                                    geenDao_keHu_yueBiao.setMoney_qichu(geenDao_keHu.getMoney_qimo());
                                }else if (Utils.getDifferMonth( geenDao_keHu.getFmonth(),month) < 0){//历史数据 期初=期末
                                    geenDao_keHu_yueBiao.setMoney_qimo(geenDao_keHu.getMoney_qichu());
                                }
                            }
                            geenDao_keHu_yueBiao.setMoney_huokuan(0);
                            geenDao_keHu_yueBiao.setMoney_yingshou(0);
                            geenDao_keHu_yueBiao.setMoney_huikuan(0);
                            geenDao_keHu_yueBiao.setMoney_tiaozhang(0);
                            geenDao_keHu_yueBiao.setMoney_chongdi(0);
                            list15.clear();
                            list15.add(geenDao_keHu_yueBiao);
                        }
                        // Message 200 makes handlerMessage pass the first record to setHeadData.
                        if (list15 != null && list15.size() != 0){
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        }
                    }
                }catch (JSONException e) {
                    // Only JSONException is caught here, and no 404 is posted for it, so the
                    // header keeps its previous values.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置头
     */
    public void setHeadData(GeenDao_KeHu_YueBiao data) {
        // Rewrites the header amounts with the same formatting as addHeadView; it runs from
        // message 200 and leaves the customer and salesman lines unchanged.
        text3.setText("货款:" + Utils.getStringByFolat("" + data.getMoney_huokuan()) + "元");
        text4.setText("新增欠款:" + Utils.getStringByFolat("" + data.getMoney_yingshou()) + "元");
        text5.setText("收款:" + Utils.getStringByFolat("" + data.getMoney_huikuan()) + "元");
        text6.setText("冲抵调账:" + Utils.sub("" + data.getMoney_tiaozhang(), "" + data.getMoney_chongdi()) + "元");
        text7.setText("期初:" + Utils.getStringByFolat("" + data.getMoney_qichu()) + "元");
        text8.setText("期末:" + Utils.getStringByFolat("" + data.getMoney_qimo()) + "元");

    }
}
