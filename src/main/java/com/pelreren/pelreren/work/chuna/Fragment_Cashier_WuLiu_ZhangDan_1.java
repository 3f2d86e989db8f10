/*
 * Shows one logistics company's orders for a single month or a custom month range, with a header
 * row of monthly amounts above a paged, pull-to-refresh list. onCreateView runs findById, click
 * and otherInit once; otherInit then loads the first page, either from the local database or
 * through getListHttp. getListHttp posts to the server, writes returned orders into the local
 * database and sends a page as message 20; handlerMessage hands that page to adapterInit, which
 * replaces or extends the shown list. monIsload, currentPage and nextPage decide where later pages
 * come from. getTitleChangeData reduces the month statements to one record and sends message 200,
 * which fills the header through setHeadData.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_Logisitics_DzdUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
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

/*
*   作用: 收银台物流对账
* */
public class Fragment_Cashier_WuLiu_ZhangDan_1 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private String src;//来源界面
    private View view;
    private RecyclerView recyclerView;
    private TextView nodata;
    /**
     * Page used by the first local query in otherInit; it is reset to 1 together with currentPage
     * on a single-month refresh.
     */
    private int page = 1;//默认页数
    /**
     * Page number of the latest request or local read. adapterInit clears the list only when it is
     * 1, and getListHttp's success path reads it back to pick the local page to show.
     */
    private int currentPage = 1;
    private int currentPos;//当前选中的位置
    /**
     * Page size: sent as fcount, passed to every local query, and compared with each page's length
     * to decide whether load-more has ended.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Next page to ask for, recomputed by adapterInit from the number of rows already shown.
     */
    private int nextPage = 1;

    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private String moeny_huokuan = "";
    private String moeny_yingshou = "";
    /**
     * Taken from the "month" argument; either "zidingyi" for a custom range chosen with the two
     * pickers, or a month value used as both range bounds and as fmonth for the statement request.
     */
    private String month = "";
    /**
     * Range bounds sent as startmonth and used by every local query; in custom mode they are
     * copied from the two picker labels.
     */
    private String smonth = "";
    private String emonth = "";
    /**
     * "1" when the last server reply had count greater than count_domino, so load-more keeps
     * asking the server; "0" makes load-more read the following pages from the local database.
     */
    private String monIsload = "0";
    private String ftype;
    private String count_jb = "";
    private TextView titleName;


    private RequestParams params;
    private String comid = "";//获取companyid
    private Entity_Client entity_client = null;//当前的对象
    private String parentid;//物流公司id
    private String parentname;//物流公司名称

    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;//物流订单数据库工具
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    private ArrayList<GeenDao_LogisticsOrder> listThem = new ArrayList<>();//本次获取到的list数据
    private ArrayList<GeenDao_LogisticsOrder> list = new ArrayList<>();//列表显示的list数据
    private Adapter_Bank_Flowing adapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;


    /**
     * Cleared in onDestroy; while false, handlerMessage ignores every message, including replies
     * that arrive after the fragment is gone.
     */
    private boolean ispay = true;
    /**
     * Sent as the updatetime parameter; taken from the stored GeenDao_Time record, or "0" when
     * there is no record or its time_update is empty.
     */
    private String order_updatetime;
    private LinearLayout layoutTime;
    private TextView text1time;
    private TextView text2time;
    private TimeSelect timeSelect;
    /**
     * "1" when the start picker is open and "2" for the end picker, so the single TimeSelect
     * callback knows which bound changed.
     */
    private String timeType;


    private SwipeRefreshLayout swipeRefreshLayout;
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Cached thread pool; local database reads, the refresh work and some getListHttp calls run on
     * it instead of on the caller's thread.
     */
    private ExecutorService executorService = null;

    private LinearLayout layout1;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;
    private GeenDao_Logistics_Monthdzd  geenDao_logistics_monthdzd=null;//传递过来的月订单
    private String httpType;
    /**
     * Month statements from getTitleChangeData. For zero, one or two results it is cut down to one
     * record for the chosen month before message 200 is sent, and setHeadData reads only its first
     * entry.
     */
    private ArrayList<GeenDao_Logistics_Monthdzd> list15=null;

    /**
     * The inflated view is kept in a field, so setup runs only the first time; later calls return
     * the same view with the listeners and adapter already attached.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);

            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        recyclerView = view.findViewById(R.id.recyclerview);

        nodata = view.findViewById(R.id.noData);
        titleName = view.findViewById(R.id.titleName);
        layoutTime=view.findViewById(R.id.layoutTime);
        text1time=view.findViewById(R.id.text1time);
        text2time=view.findViewById(R.id.text2time);

    }

    /**
     * Must run before otherInit: it creates the adapter, and addHeadView in otherInit adds its
     * header to that adapter. setAdapterSetting also needs recyclerView to be found first, because
     * load-more is tied to it.
     */
    protected void click() {

        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);//防止item错乱

        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
        // Both pickers share this one callback. It compares the picked month with the other label
        // through Utils.dateLongYM parsed as an int, and rejects the pick based on the sign of the
        // result.
        timeSelect=new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // Start picker: a positive count is rejected with a toast and the label is left
                // unchanged. Otherwise the label is updated, both bounds are read back from the
                // labels, a loading dialog is shown and page 1 is requested from the server.
                if (timeType.equals("1")){

                    int count = Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), time));

                    if (count > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");


                    } else {
                        text1time.setText(time);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        getListHttp(1);

                    }



                }else {

                    // End picker: the same flow as for the start label, except the comparison is
                    // made against the start label and a negative count is the one rejected.
                    int count = Integer.parseInt(Utils.dateLongYM(text1time.getText().
                            toString(), time));

                    if (count < 0) {
                    DialogFactory.showToast(getActivity(), "结束时间大于开始时间");


                    } else {
                    text2time.setText(time);
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);

                }


                }

            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void swipeRefreshInit() {
        // Sets up pull-to-refresh. The refresh work runs on executorService because it reads the
        // stored time record from the local database before building the request.
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);

        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {

                        // The header statement is fetched again only in single-month mode; a
                        // custom range keeps whatever header it already shows.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData(); //获取指定月的月订单
                        }
                        // The stored update time is read again on every refresh, so the request
                        // sends whatever value the previous successful reply saved, or "0" when
                        // there is none.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.wuliudingdan)));
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update()))
                            order_updatetime = geenDao_time.getTime_update();
                        else
                            order_updatetime = "0";

                        // In custom mode the bounds are copied from the labels again. The page
                        // counters are not reset here, but getListHttp(1) sets currentPage to 1
                        // itself.
                        if (month.equals("zidingyi")) {
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);

                        } else {

                            currentPage = page = 1;
                            getListHttp(1);
                        }

                    }
                });
            }
        });
        // Pull-to-refresh is enabled only when the first attached child's top is at or below the
        // list's top edge, that is, when the list is scrolled fully up. An empty RecyclerView
        // leaves currentPosition at 0, so it stays enabled.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int currentPosition = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0)
                    currentPosition = recyclerView.getChildAt(0).getTop();
                //滚到顶部
                boolean enable = currentPosition >= 0;
                swipeRefreshLayout.setEnabled(enable);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Reads "data" (Entity_Client), "data2" (month statement), "month" and "ftype" from the
     * arguments. "month" must be present, because it is compared with equals below. The loading
     * dialog created here is dismissed later by message 20, message 404 or a server error reply.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(getContext());
        dataOrderAll_dataBase =DataOrderAll_DataBase.getInstance(getContext());
        executorService=Executors.newCachedThreadPool();

        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));


        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_client = (Entity_Client) bundle.getSerializable("data");
            geenDao_logistics_monthdzd = (GeenDao_Logistics_Monthdzd) bundle.getSerializable("data2");
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
        }
        if (entity_client != null) {
            parentid = entity_client.getLogisticsid();
            parentname = entity_client.getLogisticsName();
        }

        comid = UserData.CompanyId(getContext());
        // addHeadView reads entity_client's name without a null check, so the "data" argument has
        // to be supplied.
        addHeadView();
        if (month.equals("zidingyi")) {
            // Custom mode starts with both bounds set to the month before the current year-month,
            // shown in both labels. Page 1 is read only from the local database; the server is
            // asked only after a picker change or a refresh.
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<GeenDao_LogisticsOrder> listorder = geenDao_logisticsOrderUtils.find_orderBydateAndCUSTOMERID(
                            parentid, //物流id
                            smonth, //开始月份
                            emonth,  //结束月份
                            page,
                            MAX_LOAD_COUNT);
                    Message mess2 = handlerHolder.obtainMessage();
                    mess2.what = 20;
                    mess2.obj = listorder;
                    handlerHolder.sendMessage(mess2);
                }
            });

        }else {

            // Single-month mode: both bounds become the given month, and the page counters start
            // at 1.
            emonth = smonth = month;
            currentPage = page = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {

                    // Chooses between cache and network. If the stored record exists, has a
                    // non-empty time_out_duominuo, and Utils.differ_time from it to now is below
                    // 15, page 1 comes from the local database. A result of 10 reads locally; 20,
                    // an empty stamp or no record calls getListHttp(1).
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.wuliudingdan)));
                    if (geenDao_time != null) { //如果之前有获取过
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update()))
                            order_updatetime = geenDao_time.getTime_update();
                        else
                            order_updatetime = "0";

                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) &&  //上次更新时间不为空
                                Utils.differ_time(geenDao_time.getTime_out_duominuo(), //上次更新时间
                                        Utils.getCurrentTime()) < 15) {//距上次更新不久
                            //这时直接从本地数据库里面获取

                            ArrayList<GeenDao_LogisticsOrder> listorder = geenDao_logisticsOrderUtils.find_orderBydateAndCUSTOMERID(
                                    parentid, //物流id
                                    smonth, //开始月份
                                    emonth,  //结束月份
                                    page,
                                    MAX_LOAD_COUNT);

                            Message mess2 = handlerHolder.obtainMessage();
                            mess2.what = 20;
                            mess2.obj = listorder;
                            handlerHolder.sendMessage(mess2);

                        } else { //上次更新已过期，那就网络上获取数据
                            getListHttp(1);//网络获取数据
                        }
                    } else { //如果是第一次获取 那就网络上获取
                        getListHttp(1);
                    }
                }
            });
        }

    }



    /**
     * 获取订单集合
     */
    private void getListHttp(int currentPage) {
        // The parameter hides the field of the same name, so it is copied into the field here. The
        // success path of the callback and adapterInit both read the field.
        this.currentPage = currentPage;
        // maxid carries the page number and fcount the page size, so the server is asked for pages
        // rather than for an id. updatetime carries the last stored update time.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("tyids", parentid);
        map.put("id_type", "1");
        map.put("isprinted", "100");
        map.put("ischeck", "1");
        map.put("startmonth", smonth);
        map.put("endmonth", emonth);
        map.put("churuku_state", "100");
        map.put("maxid", currentPage + "");
        map.put("fcount", MAX_LOAD_COUNT + "");
        map.put("updatetime", order_updatetime);

        // A transport failure becomes message 404. Otherwise the reply's "state" decides: the
        // string "false" shows the server's msg; any other value reads data.count and
        // data.count_domino.
        OKHttpUtils.doPostRequest(getContext(),
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order_SendinfoMultiple&",
                map, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        Message mess = handlerHolder.obtainMessage();
                        mess.what = 404;

                        handlerHolder.sendMessage(mess);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        {
                            // The body is read once into a string; every branch below parses from
                            // this copy.
                            final String obj = response.body().string();
                            try {
                                JSONObject json = new JSONObject(obj);
                                String state = json.getString("state");


                                if (state.equals("false")) {

                                    final String msg = json.getString("msg");
                                    // The server's message has to be shown on the UI thread. The
                                    // spinner and dialog are stopped here because this path sends
                                    // no handler message.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //提示服务端返回的信息
                                            DialogFactory.showToast(getActivity(), msg);
                                            swipeRefreshLayout.setRefreshing(false);
                                            DialogFactory.dialogDismiss(getActivity(), dialog);
                                        }
                                    });

                                } else {
                                    JSONObject json_page = json.getJSONObject("data");
                                    int count = json_page.getInt("count");
                                    int count_domino = json_page.getInt("count_domino");
                                    // When count exceeds count_domino, the returned page is shown
                                    // as it is, after being stored locally. monIsload becomes "1"
                                    // so that load-more keeps going to the server. On page 1
                                    // dataOrderAll_dataBase.wuliudanSave() is also called.
                                    if (count > count_domino) {
                                        Type type = new TypeToken<List<GeenDao_LogisticsOrder>>() {
                                        }.getType();
                                        // The page travels in message 20, and listThem is set from
                                        // it on the main thread before adapterInit reads it.
                                        ArrayList<GeenDao_LogisticsOrder> detail = new Gson().fromJson(json_page.getString("detail"), type);
                                        monIsload = "1";
                                        if (detail.size() != 0) {
                                            geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), detail);
                                        }
                                        Message mess2 = handlerHolder.obtainMessage();
                                        mess2.what = 20;
                                        mess2.obj = detail;
                                        handlerHolder.sendMessage(mess2);

                                        // Reads the field set at the start of this request, not
                                        // the parameter, to decide whether this was page 1.
                                        if(Fragment_Cashier_WuLiu_ZhangDan_1.this.currentPage  ==1){
                                            //网络物流单存表
                                            dataOrderAll_dataBase.wuliudanSave();
                                        }


                                    } else {
                                        // Otherwise the returned rows are stored and monIsload
                                        // becomes "0". The time record is updated, and the page
                                        // actually shown is read back from the local database,
                                        // filtered by company and month range, not taken from the
                                        // reply itself.
                                        Type type = new TypeToken<List<GeenDao_LogisticsOrder>>() {
                                        }.getType();
                                        ArrayList<GeenDao_LogisticsOrder> detail = new Gson().fromJson(json_page.getString("detail"), type);

                                        monIsload = "0";
                                        if (detail.size() != 0) {
                                            geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), detail);

                                        }


                                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.wuliudingdan)));// 每次上来更新数据都设置一下
                                        // With no stored record yet, a new one is created under
                                        // the same id and given its first now_time; an existing
                                        // record keeps its old now_time.
                                        if (geenDao_time == null) {
                                            geenDao_time = new GeenDao_Time();
                                            geenDao_time.setId(getString(R.string.wuliudingdan));
                                            geenDao_time.setNow_time(Utils.getCurrentTime());
                                        }
                                        geenDao_time.setComid(comid);
                                        if (detail.size() != 0) {
                                            // The last row's updatetime becomes the next request's
                                            // updatetime parameter. An empty detail leaves the
                                            // stored value unchanged.
                                            geenDao_time.setTime_update(detail.get(detail.size() - 1).getUpdatetime());
                                        }

                                        if (geenDao_timeUtils != null) {
                                            // This time_out_duominuo stamp is what otherInit
                                            // compares against 15 to skip the network on the next
                                            // open.
                                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                            dataOrderAll_dataBase.saveTime(geenDao_time);
                                        }

                                        ArrayList<GeenDao_LogisticsOrder> listorder = geenDao_logisticsOrderUtils.find_orderBydateAndCUSTOMERID(
                                                parentid, //物流id
                                                smonth, //开始月份
                                                emonth,  //结束月份
                                                Fragment_Cashier_WuLiu_ZhangDan_1.this.currentPage,
                                                MAX_LOAD_COUNT);

                                        Message mess2 = handlerHolder.obtainMessage();
                                        mess2.what = 20;
                                        mess2.obj = listorder;
                                        handlerHolder.sendMessage(mess2);
                                    }
                                }
                            } catch (JSONException e) {
                                System.out.println(e.toString());
                                Message mess = handlerHolder.obtainMessage();
                                mess.what = 404;
                                handlerHolder.sendMessage(mess);
                            } catch (Exception e) {
                                System.out.println(e.toString());
                                Message mess = handlerHolder.obtainMessage();
                                mess.what = 404;
                                handlerHolder.sendMessage(mess);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // timeType is set before the picker opens, because the picker's callback reads it to know
        // which label to update.
        if (v == text1time){

            timeType = "1";
            timeSelect.getTime();



        }else if (v == text2time){

            timeType = "2";
            timeSelect.getTime();
        }

    }


    /**
     * 刷新列表数据
     */
    private void adapterInit() {
        if (currentPage == 1)
            list.clear();

        list.addAll(listThem);
        // The adapter is given the same list instance it already holds, so list is the adapter's
        // data from here on.
        adapter.setNewData(list);
        // When nothing is shown, only the empty view changes and the load-more state is left as it
        // was.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listThem.size() < MAX_LOAD_COUNT) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = (int) Math.ceil((double) list.size() / MAX_LOAD_COUNT) + 1;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A reply with data and resultCode 0 triggers a fresh page-1 request with the refresh
        // spinner showing.
        if (data != null) {

            if (resultCode == 0) {
                // The spinner is switched on through post, so it runs on a later pass of the
                // view's message queue rather than at once.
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
        // Only messages still queued are removed; replies that arrive later are ignored because
        // ispay is cleared next.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {

        if (ispay) {

            switch (msg.what) {
                // A failure keeps any rows already shown; the empty view appears only when there
                // are none. The toast, spinner and dialog are handled the same way in every case.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 20:
                    // Unchecked cast: every sender of message 20 in this class puts an ArrayList
                    // of GeenDao_LogisticsOrder into obj.
                    listThem = (ArrayList<GeenDao_LogisticsOrder>) msg.obj;
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                // Shows list15's first entry in the header; getTitleChangeData sends this message
                // only after list15 has been filled.
                case 200:
                    setHeadData(list15.get(0));
            }
        }
    }


    /**
     * adapter的设置
     */
    private void setAdapterSetting() {
        // CustomLoadMoreView draws the footer; the preload number of 5 makes load-more fire while
        // 5 items are still ahead of the end.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // monIsload, set by the last server reply, chooses the source. "1" requests
                // nextPage from the server; otherwise nextPage is read from the local database on
                // the executor and sent as message 20.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);

                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            ArrayList<GeenDao_LogisticsOrder> listorder = geenDao_logisticsOrderUtils.find_orderBydateAndCUSTOMERID(
                                    parentid, //物流id
                                    smonth, //开始月份
                                    emonth,  //结束月份
                                    nextPage,
                                    MAX_LOAD_COUNT);
                            Message mess2 = handlerHolder.obtainMessage();
                            mess2.what = 20;
                            mess2.obj = listorder;
                            handlerHolder.sendMessage(mess2);
                        }
                    });

                }
            }
        }, recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long click only records the position and consumes the event.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;


                // Opens the order detail with src "fahuowuliudan". The row is passed through a
                // cast to Serializable, so GeenDao_LogisticsOrder must implement it or this line
                // throws.
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_SeeOrder_ByData.class);
                intent.putExtra("src", "fahuowuliudan");
                intent.putExtra("data", (Serializable) list.get(currentPos));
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

    /**
     * 添加头view
     */
    private void addHeadView() {
        // The header reuses the row layout, so its ten text fields line up with the rows. text1
        // shows the company name and text2 is blank. text3 to text8 show the "data2" statement's
        // amounts, or are hidden when there is none. text9 and text10 are always hidden.
        View headview = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        text10 = (TextView) headview.findViewById(R.id.text10);
        text9 = (TextView) headview.findViewById(R.id.text9);
        text7 = (TextView) headview.findViewById(R.id.text7);
        text8 = (TextView) headview.findViewById(R.id.text8);
        text5 = (TextView) headview.findViewById(R.id.text5);
        text6 = (TextView) headview.findViewById(R.id.text6);
        text4 = (TextView) headview.findViewById(R.id.text4);
        text3 = (TextView) headview.findViewById(R.id.text3);
        text2 = (TextView) headview.findViewById(R.id.text2);
        text1 = (TextView) headview.findViewById(R.id.text1);

        text1.setText("物流公司:" + entity_client.getLogisticsName());//哪个物流公司
        text2.setText("");


        if (geenDao_logistics_monthdzd != null) {

            text3.setText("新增代收:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_agencyprice() + "") + "元");
            text4.setText("收款:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_shou() + "") + "元");
            text5.setText("代收手续费:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_shouxufei() + "") + "元");
            text6.setText("调账:" + geenDao_logistics_monthdzd.getMoney_tiaozhang() + "元");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qichu() + "") + "元");
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qimo() + "") + "元");

        } else {//没有月账单时隐藏金额
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);

        }
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);


        adapter.addHeaderView(headview);

    }


    /**
     * Row adapter. In BaseViewHolder, setGone's boolean means visible, so text5 to text10 are
     * removed and img is shown. text3 uses setVisible, which keeps its space while hidden.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_LogisticsOrder, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_LogisticsOrder> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_LogisticsOrder item) {

            helper.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text5, false)
                    .setGone(R.id.img, true)
                    .setText(R.id.text1, item.getSenddate())
                    .setText(R.id.text2, "单号:" + item.getExpressnum())
                    .setText(R.id.text3, "扣付运费:" + item.getCarryfee() + "元")
                    .setText(R.id.text4, "应收款:" + getYingShou(item) + "元");


            // The carryfee line is shown only for paytype "扣付"; paytype must not be null, since
            // equals is called on it.
            if (item.getPaytype().equals("扣付")) {
                helper.setVisible(R.id.text3, true);
            } else {
                helper.setVisible(R.id.text3, false);
            }
        }

        /**
         * For "扣付" rows, carryfee is subtracted from agencyprice as floats: agencyprice "100" and
         * carryfee "12.5" give 87.5. Other rows use agencyprice alone. Either value then goes
         * through Utils.formatComma2BigDecimal and Utils.getPoint2Num. A non-numeric price makes
         * parseFloat throw.
         */
        private String getYingShou(GeenDao_LogisticsOrder item) {
            if (item != null) {
                if (item.getPaytype().equals("扣付")) {
                    return Utils.getPoint2Num(Utils.formatComma2BigDecimal(Float.parseFloat(item.getAgencyprice()) - Float.parseFloat(item.getCarryfee())) + "");
                } else {
                    return Utils.getPoint2Num(Utils.formatComma2BigDecimal(item.getAgencyprice()) + "");
                }
            }
            // A null item shows "0".
            return "0";
        }
    }



    /**
     * Requests the month statements for this company and month, stores any returned ones locally,
     * and derives one record for the month into list15 before sending message 200. A transport
     * failure sends 404, but a JSON error is only printed, so the header is left unchanged.
     */
    public void  getTitleChangeData(){

        ArrayMap map = new ArrayMap();
        map.put("comid",UserData.CompanyId(getContext()));

        map.put("logisticsid", entity_client.getLogisticsid());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(),
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Logistics02&",
                map, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        Message mess = handlerHolder.obtainMessage();
                        mess.what = 404;

                        handlerHolder.sendMessage(mess);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        {
                            final String obj = response.body().string();
                            try {
                                JSONObject json = new JSONObject(obj);
                                String state = json.getString("state");
                                if (state.equals("false")) {

                                    final String msg = json.getString("msg");
                                    final FragmentActivity activity = getActivity();
                                    if (activity != null) activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //提示服务端返回的信息
                                            DialogFactory.showToast(activity, msg);
                                        }
                                    });

                                } else {
                                    JSONObject json_page = json.getJSONObject("data");
                                    json_page.getString("hasdzd"); // 0无月账单  1有月账单
                                    json_page.getString("money_qichunext");
                                    Type type = new TypeToken<List<GeenDao_Logistics_Monthdzd>>() {}.getType();
                                    list15 = new Gson().fromJson(json_page.getString("detail"), type);
                                    // An empty result is replaced by a single record for the month
                                    // with every amount set to 0, so the header still shows zeros.
                                    if (list15.size() != 0) {

                                        GeenDao_Logisitics_DzdUtils geenDao_logistics_monthdzdUtils = new GeenDao_Logisitics_DzdUtils(getActivity());
                                        geenDao_logistics_monthdzdUtils.insertMultMeizi(list15);
                                    }else {//没有月账单
                                        GeenDao_Logistics_Monthdzd  geenDao_logistics_monthdzd = new GeenDao_Logistics_Monthdzd();

                                            geenDao_logistics_monthdzd.setFmonth(month);
                                            geenDao_logistics_monthdzd.setMoney_qimo(0);
                                            geenDao_logistics_monthdzd.setMoney_qichu(0);
                                            geenDao_logistics_monthdzd.setComid((String) map.get("comid"));
                                            geenDao_logistics_monthdzd.setMoney_shou(0);
                                            geenDao_logistics_monthdzd.setMoney_agencyprice(0);
                                            geenDao_logistics_monthdzd.setMoney_tiaozhang(0);
                                            geenDao_logistics_monthdzd.setMoney_shouxufei(0);
                                             list15.clear();
                                            list15.add(geenDao_logistics_monthdzd);
                                    }

                                    // One result: the sign of Utils.getDifferMonth between its
                                    // fmonth and month picks which balance carries over, and the
                                    // other amounts are zeroed. Example: a previous-month record
                                    // with money_qimo 500 gives money_qichu = money_qimo = 500. A
                                    // zero difference keeps the fetched record as it is.
                                    if (list15.size() == 1) {//只查到一个月的账单

                                        GeenDao_Logistics_Monthdzd  geenDao_logistics_monthdzd = list15.get(0);
                                        long differMonth = Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month);
                                        if (differMonth < 0) {//下个月的账单，取其期初
                                            GeenDao_Logistics_Monthdzd  geenDao_logistics_monthdzd2 = new GeenDao_Logistics_Monthdzd();
                                            geenDao_logistics_monthdzd2.setFmonth(month);
                                            geenDao_logistics_monthdzd2.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qichu());
                                            geenDao_logistics_monthdzd2.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qichu());
                                            geenDao_logistics_monthdzd2.setComid(geenDao_logistics_monthdzd.getComid());
                                            geenDao_logistics_monthdzd2.setMoney_tiaozhang(0);
                                            geenDao_logistics_monthdzd2.setMoney_shou(0);
                                            geenDao_logistics_monthdzd2.setMoney_agencyprice(0);
                                            geenDao_logistics_monthdzd2.setMoney_shouxufei(0);
                                            list15.clear();
                                            list15.add(geenDao_logistics_monthdzd2);

                                        } else if (differMonth > 0) {//上个月的账单，取其期末
                                            GeenDao_Logistics_Monthdzd  geenDao_logistics_monthdzd2 = new GeenDao_Logistics_Monthdzd();
                                            geenDao_logistics_monthdzd2.setFmonth(month);
                                            geenDao_logistics_monthdzd2.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qimo());
                                            geenDao_logistics_monthdzd2.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qimo());
                                            geenDao_logistics_monthdzd2.setComid(geenDao_logistics_monthdzd.getComid());
                                            geenDao_logistics_monthdzd2.setMoney_tiaozhang(0);
                                            geenDao_logistics_monthdzd2.setMoney_shou(0);
                                            geenDao_logistics_monthdzd2.setMoney_agencyprice(0);
                                            geenDao_logistics_monthdzd2.setMoney_shouxufei(0);
                                            list15.clear();
                                            list15.add(geenDao_logistics_monthdzd2);
                                        }
                                    } else if (list15.size() == 2) {//查到上下两个月的账单

                                        GeenDao_Logistics_Monthdzd  geenDao_logistics_monthdzd = new GeenDao_Logistics_Monthdzd();
                                        geenDao_logistics_monthdzd.setFmonth(month);
                                        for (int i = 0; i < list15.size(); i++) {

                                            GeenDao_Logistics_Monthdzd  geenDao_logistics_monthdzd2 = list15.get(i);
                                            long differMonth2 = Utils.getDifferMonth(geenDao_logistics_monthdzd2.getFmonth(), month);
                                            if (differMonth2 > 0) { //取上个月的期末作为期初

                                                geenDao_logistics_monthdzd.setMoney_qichu(geenDao_logistics_monthdzd2.getMoney_qimo());
                                            } else if (differMonth2 < 0) {
                                                geenDao_logistics_monthdzd.setMoney_qimo(geenDao_logistics_monthdzd2.getMoney_qichu());
                                            }
                                        }
                                        geenDao_logistics_monthdzd.setMoney_tiaozhang(0);
                                        geenDao_logistics_monthdzd.setMoney_shou(0);
                                        geenDao_logistics_monthdzd.setMoney_agencyprice(0);
                                        geenDao_logistics_monthdzd.setMoney_shouxufei(0);
                                        list15.clear();
                                        list15.add(geenDao_logistics_monthdzd);
                                    }
                                    // With three or more results, list15 is sent unchanged, and
                                    // only its first entry reaches the header.
                                    if (list15 != null && list15.size() != 0) {
                                        Message mess2 = handlerHolder.obtainMessage();
                                        mess2.what = 200;
                                        handlerHolder.sendMessage(mess2);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }

                    }

                });

    }

    /**
     * Fills the header's amount fields with the same formatting addHeadView uses; visibility is
     * left as addHeadView set it.
     */
    public void setHeadData( GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd){

        text3.setText("新增代收:" +Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_agencyprice()+"") + "元");
        text4.setText("收款:" +Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_shou()+"") + "元");
        text5.setText("代收手续费:" +Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_shouxufei()+"") + "元");
        text6.setText("调账:" + geenDao_logistics_monthdzd.getMoney_tiaozhang()+"元");
        text7.setText("期初:" +Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qichu()+"") + "元");
        text8.setText("期末:" +Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qimo()+"") + "元");

    }



}
