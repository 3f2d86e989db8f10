/*
 * Shows the audited order records of one logistics company for a month or a chosen month range, as
 * a paged list under a header of month summary amounts. onCreateView runs findById, click and
 * otherInit once; otherInit reads the fragment arguments and, on a worker thread, either reads a
 * page from the local store or calls getListHttp. getListHttp posts the query with OkHttp, stores
 * the returned rows locally and sends message 20 with the page rows, or 404 on failure, through
 * handlerHolder to handlerMessage, which hands them to adapterInit. getTitleChangeData fetches the
 * month summary, reduces it to one record for the month and sends message 200, which fills the
 * header through setHeadData. Worker threads and the handler share currentPage, nextPage,
 * monIsload, smonth, emonth, shenheupdatetime and list15.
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_Logisitics_DzdUtils;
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

//出纳  物流 物流公司 流水
public class Fragment_Cashier_WuLiu_ZhangDan_3 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated only on the first onCreateView; later calls return this same view, so the setup in
     * findById, click and otherInit runs once per fragment instance.
     */
    private View view;
    /**
     * Page number used for the first local-store read in otherInit; refresh resets it to 1
     * together with currentPage.
     */
    private int page = 1;

    /**
     * Page most recently requested or delivered; adapterInit clears the list only when this is 1,
     * so it must be set before each page reaches adapterInit.
     */
    private int currentPage = 1;
    /**
     * Page size sent as fcount; a delivered page with fewer rows than this ends load-more in
     * adapterInit.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Next page to load, recomputed by adapterInit from the number of rows shown, e.g. 30 rows
     * give ceil(30 / 15) + 1 = 3.
     */
    private int nextPage = 1;

    private RecyclerView recyclerView;
    private String httpType;
    private RequestParams params;
    private String src;
    private XutilsHttpUtil xhu = null;
    /**
     * Month picker whose result arrives in timeOut; timeType, set by onClick to "1" for the start
     * field or "2" for the end field, tells timeOut which field to fill.
     */
    private TimeSelect timeSelect;
    private String timeType;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String moeny_huokuan = "";
    private String moeny_yingshou = "";

    /**
     * Taken from the "month" argument; the value "zidingyi" selects the range mode with two time
     * fields, and any other value is used as both the start and end month.
     */
    private String month = "";
    /**
     * Start and end months sent as startmonth and endmonth and passed to findLiuShuiByClientID for
     * local reads.
     */
    private String smonth = "";
    private String emonth = "";
    /**
     * Written by getListHttp from each response: "1" when count exceeds count_domino, so
     * onLoadMoreRequested asks the server for the next page, and "0" otherwise, so the next page
     * is read from the local store.
     */
    private String monIsload = "0";  //1：有多米诺   0没有

    private String parentname;
    /**
     * Copied from entity_client; sent as directionid and passed to every local
     * findLiuShuiByClientID query.
     */
    private String parentid;//物流id

    private String count_jb = "";
    /**
     * Company id from UserData, sent as comid with each list request.
     */
    private String comid = "";

    /**
     * Read from the "data" argument; addHeadView and getTitleChangeData dereference it, so the
     * fragment expects it to be supplied.
     */
    private Entity_Client entity_client = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    private TextView nodata, titleName;

    /**
     * listThem holds the page most recently delivered by message 20, and list is the adapter's
     * backing list that collects all pages shown so far.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<>();
    private ArrayList<GeenDao_ShenHe_Order> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Sent as updatetime; set to "0" whenever no stored update time is found.
     */
    private String shenheupdatetime;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any message that still arrives
     * afterwards.
     */
    private boolean ispay = true;
    /**
     * Stored record looked up with the id parsed from the shenhedanju string; holds the update
     * time sent to the server and the stamp otherInit compares to decide between a server fetch
     * and a local read. getListHttp creates it when absent.
     */
    private GeenDao_Time geenDao_time = null;

    private Dialog dialog;

    /**
     * Position of the most recently clicked, long-clicked or child-clicked row.
     */
    private int currentPos;

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ExecutorService executorService = null;
    /**
     * Month summary passed as the "data2" argument; addHeadView shows its amounts before any
     * refresh.
     */
    private GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = null;

    /**
     * Month summary records from getTitleChangeData, reduced to a single entry for message 200 in
     * most cases; handlerMessage shows only index 0.
     */
    private ArrayList<GeenDao_Logistics_Monthdzd> list15 = null;


    private TextView text1time, text2time;
    //头部
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;

    private LinearLayout layout1, layoutTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check keeps one view; findById must run before click because click wires the
        // found views, and click must run before otherInit because addHeadView adds its header to
        // the adapter that click creates.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();

        }
        return view;
    }


    /**
     * Looks up the list, empty-state text, title and the two month fields of the range mode.
     */
    protected void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = view.findViewById(R.id.noData);
        titleName = view.findViewById(R.id.titleName);

        layoutTime = view.findViewById(R.id.layoutTime);
        text1time = view.findViewById(R.id.text1time);
        text2time = view.findViewById(R.id.text2time);

    }

    /**
     * Wires the month fields, pull-to-refresh, layout manager, dividers, adapter and month picker;
     * needs the views found by findById.
     */
    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(scrollSpeedLinearLayoutManger);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // Keeps up to 22 recycled row views of view type 0 instead of the pool default.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);

        // The adapter is built on the same list instance that adapterInit clears and fills.
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);

        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String timeOut) {
                // The sign of Utils.dateLongYM compares the current end text with the newly picked
                // start: a positive result rejects it with a toast, and anything else accepts it.
                if (timeType.equals("1")) {//开始时间
                    int judge_time = Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), timeOut));
                    if (judge_time > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        // Both range ends are reread from the text fields, so the request always
                        // uses what the two fields show.
                        text1time.setText(timeOut);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        // A new loading dialog replaces the field; message 20 or 404 dismisses it.
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        // A changed range restarts at page 1, which makes adapterInit replace the
                        // list instead of appending.
                        getListHttp(1);
                    }
                } else {//其他为结束时间
                    // For the end field a negative comparison against the start text rejects the
                    // pick; zero or positive accepts it.
                    int judge_time = Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(), timeOut));
                    if (judge_time < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        text2time.setText(timeOut);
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
     * Sets up pull-to-refresh and the scroll listener that lets a pull start only at the top of
     * the list.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh work runs on the executor because it reads the local store before any
                // request is sent.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Outside the range mode a refresh also reloads the header summary for the
                        // month.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData();
                        }
                        // Long.parseLong throws if the shenhedanju string is not a number; the
                        // lookup result decides the updatetime sent with the request.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                        if (geenDao_time != null) {
                            if (geenDao_time != null) {
                                // An empty stored update time is sent as "0", the same as when no
                                // record exists.
                                if (Utils.isEmpty(geenDao_time.getTime_update())) {
                                    shenheupdatetime = "0";
                                } else {
                                    shenheupdatetime = geenDao_time.getTime_update();
                                }
                            } else {
                                shenheupdatetime = "0";
                            }
                            // Range mode reloads page 1 of the range shown in the two fields;
                            // single-month mode resets page and currentPage to 1 before reloading
                            // page 1.
                            if (month.equals("zidingyi")) {
                                smonth = text1time.getText().toString();
                                emonth = text2time.getText().toString();
                                getListHttp(1);
                            } else {
                                currentPage = page = 1;
                                getListHttp(1);
                            }
                        } else {
                            shenheupdatetime = "0";
                            if (month.equals("zidingyi")) {
                                smonth = text1time.getText().toString();
                                emonth = text2time.getText().toString();
                                getListHttp(1);
                            } else {
                                currentPage = page = 1;
                                getListHttp(1);
                            }
                        }
                    }
                });
            }
        });
        // Refresh is enabled only while the first visible child's top is at or below the list top;
        // for example a top of -40 while scrolled down disables it, so a pull inside the list
        // scrolls instead of refreshing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topViewPosition = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    topViewPosition = recyclerView.getChildAt(0).getTop();
                }
                swipeRefreshLayout.setEnabled(topViewPosition >= 0 ? true : false);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Reads the fragment arguments, creates helpers and the executor, adds the header and starts
     * the first load.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        // Cached pool: each execute may run on a new or reused thread, so background tasks can
        // overlap.
        executorService = Executors.newCachedThreadPool();
        // Dialog dismissed by message 20 or 404 when the first page arrives or fails.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_client = (Entity_Client) bundle.getSerializable("data");
            geenDao_logistics_monthdzd = (GeenDao_Logistics_Monthdzd) bundle.getSerializable("data2");
            month = bundle.getString("month");
        }

        if (entity_client != null) {
            parentid = entity_client.getLogisticsid();//物流id
            parentname = entity_client.getLogisticsName();
        }
        // addHeadView runs here because it needs entity_client and geenDao_logistics_monthdzd from
        // the arguments, and the adapter created in click.
        comid = UserData.CompanyId(getContext());
        addHeadView();
        if (month.equals("zidingyi")) {//自定义
            // Range mode starts with both ends at the month offset -1 from the current year-month
            // and shows the two fields.
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            // The first range load reads only the local store; the server is asked only after a
            // new month is picked or on refresh. The message has arg1 0, so currentPage keeps its
            // value.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<GeenDao_ShenHe_Order> listft = geenDao_shenHe_orderUtils.findLiuShuiByClientID("4", parentid, smonth, emonth, page);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    message.obj = listft;
                    handlerHolder.sendMessage(message);
                }
            });


        } else {//正常下来的
            // Single-month mode: the argument month is both range ends and paging restarts at 1.
            emonth = smonth = month;
            currentPage = page = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                    if (geenDao_time != null) {
                        if (geenDao_time != null) {
                            if (Utils.isEmpty(geenDao_time.getTime_update())) {
                                shenheupdatetime = "0";
                            } else {
                                shenheupdatetime = geenDao_time.getTime_update();
                            }
                        } else {
                            shenheupdatetime = "0";
                        }
                        // Fetches page 1 from the server when the stored stamp is empty or
                        // Utils.differ_time puts it 15 or more from now; otherwise the first page
                        // comes from the local store.
                        if (Utils.isEmpty(geenDao_time.getTime_out_duominuo()) || Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) >= 15) {
                            getListHttp(1);
                        } else {
                            ArrayList<GeenDao_ShenHe_Order> listft = geenDao_shenHe_orderUtils.findLiuShuiByClientID("4", parentid, smonth, emonth, page);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.obj = listft;
                            handlerHolder.sendMessage(message);
                        }
                    } else {
                        getListHttp(1);
                    }
                }
            });
        }
    }


    /**
     * Requests one page of records for the current range; callbacks run off the main thread and
     * report back only through handlerHolder messages 20 and 404.
     */
    private void getListHttp(final int page) {
        // currentPage is set before the request is sent. The response handler uses the requested
        // page to decide whether to save the first page to cache and passes it with message 20,
        // and adapterInit reads currentPage to decide whether to clear the list.
        this.currentPage = page;
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", comid);
        params.put("state_shenhe", "100");  //订单状态
        params.put("startmonth", smonth);     //开始的月份
        params.put("endmonth", emonth); //结束的月份
        // maxid carries the page number, e.g. the third page sends "3".
        params.put("maxid", this.currentPage + "");
        params.put("fcount", this.MAX_LOAD_COUNT + "");
        params.put("directiontype", "5");  //5：物流
        params.put("acttype", "");  //活动类型    空：全部
        params.put("directionid", parentid);  //物流id
        params.put("monthtype", "2");
        params.put("moneytype", "2");
        params.put("updatetime", shenheupdatetime);
        // OKHttpUtils posts the map to this query string; onFailure maps any I/O error to message
        // 404.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                try {
                    JSONObject respObj = new JSONObject(responseBody);
                    // A "false" state shows the server's msg as a toast; runOnUiThread is used
                    // because this callback is not on the main thread.
                    if (respObj.getString("state").equals("false")) {
                        final String msg = respObj.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                    } else {
                        JSONObject data = respObj.getJSONObject("data");
                        int count = data.getInt("count");
                        int count_domino = data.getInt("count_domino");
                        // For example count 20 and count_domino 5 take this branch: the server
                        // rows themselves are the page shown, and monIsload "1" sends the next
                        // load-more to the server.
                        if (count > count_domino) {    //有多米诺
                            Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                            }.getType();
                            // The page travels in message 20 with its page number, and listThem
                            // is set from it on the main thread before adapterInit reads it.
                            ArrayList<GeenDao_ShenHe_Order> detail = new Gson().fromJson(data.getString("detail"), type);
                            monIsload = "1";

                            if (detail.size() != 0) {
                                // Rows are also stored locally, so later local reads of the range
                                // include them.
                                geenDao_shenHe_orderUtils.insertMultMeizi(detail);
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.arg1 = page;
                            message.obj = detail;
                            handlerHolder.sendMessage(message);
                            // saveShenHeOrder runs only for page 1, after the message has been
                            // sent.
                            if (page == 1) {//存缓存
                                dataOrderAll_dataBase.saveShenHeOrder();//只存储第一页
                            }

                        } else { //没有多米诺
                            Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                            }.getType();
                            ArrayList<GeenDao_ShenHe_Order> detail = new Gson().fromJson(data.getString("detail"), type);
                            monIsload = "0";
                            if (detail.size() != 0)
                                geenDao_shenHe_orderUtils.insertMultMeizi(detail);
                            // A missing sync record is created with the shenhedanju id and the
                            // current time.
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.shenhedanju));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }
                            geenDao_time.setComid(comid);
                            if (detail.size() != 0) {
                                // The updatetime of the last returned row becomes the next
                                // request's updatetime; an empty page leaves the stored value
                                // unchanged.
                                geenDao_time.setTime_update(detail.get(detail.size() - 1).getUpdatetime());
                            }
                            if (geenDao_timeUtils != null) {
                                // Stamping time_out_duominuo with now makes the next otherInit
                                // within the 15 window read locally instead of fetching.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // page here is the method parameter, not the field, so the local read
                            // matches the requested page.
                            ArrayList<GeenDao_ShenHe_Order> listft = geenDao_shenHe_orderUtils.findLiuShuiByClientID("4", parentid, smonth, emonth, page);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.arg1 = page;
                            message.obj = listft;
                            handlerHolder.sendMessage(message);

                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are printed and reported with message 404, which clears the
                    // dialog and the refresh indicator.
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


    /**
     * Records which field was tapped before opening the picker, so timeOut knows whether a start
     * or end month came back.
     */
    @Override
    public void onClick(View v) {
        if (v == text1time) {//开始时间
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {//结束时间
            timeType = "2";
            timeSelect.getTime();
        }
    }


    /**
     * Merges the delivered page into the list and updates the empty view and load-more state.
     */
    private void adapterInit() {
        // Page 1 replaces the list and later pages append, so currentPage must already be set
        // before adapterInit runs.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);

        // An empty list shows the no-data text; otherwise a page shorter than 15 rows, e.g. 9,
        // calls loadMoreEnd, and a full page allows another load.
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
        // Header rows are not in list, so only records count: 15 rows give ceil(1.0) + 1 = 2, and
        // 22 rows give ceil(1.47) + 1 = 3.
        nextPage = (int) Math.ceil(list.size() / (double) MAX_LOAD_COUNT) + 1;
    }

    /**
     * A returned result with data and resultCode 0 shows the refresh indicator and reloads page 1,
     * replacing the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == 0) {
            // Posted to the view so the indicator is set through the view's message queue rather
            // than directly in this callback.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp(1);
        }
    }

    /**
     * Pending handler messages are dropped and ispay is cleared, so a request still in flight
     * cannot update the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    /**
     * Handles page delivery (20), request failure (404) and header summary (200), in each case
     * only while ispay is true.
     */
    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            switch (message.what) {
                case 20:
                    // Messages from server fetches and load-more carry the page in arg1; those
                    // from otherInit carry 0 and keep currentPage unchanged.
                    if (message.arg1 != 0) {
                        currentPage = message.arg1;
                    }
                    listThem = (ArrayList<GeenDao_ShenHe_Order>) message.obj;
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 404:
                    // On failure the no-data text appears only if nothing is shown yet; rows
                    // already shown stay.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 200:
                    // Shows the first summary record; getTitleChangeData sends this message only
                    // when list15 is not empty.
                    setHeadData(list15.get(0));
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Sets the load-more view and listener, and row click handling.
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is asked for when the list is within 5 rows of its end.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // monIsload from the last response chooses the source: "1" fetches nextPage from
                // the server, and anything else reads nextPage from the local store on a worker
                // thread.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The page counter advances on the worker thread, and message 20
                            // carries the same page back for adapterInit.
                            int loadPage = nextPage;
                            currentPage = loadPage;
                            ArrayList<GeenDao_ShenHe_Order> listft = geenDao_shenHe_orderUtils.findLiuShuiByClientID("4", parentid, smonth, emonth, loadPage);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.arg1 = loadPage;
                            message.obj = listft;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);

        // Returning true consumes the long press, so it only records the position.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {   //item的长按响应事件
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                return true;
            }
        });

        // Opens Activity_SeeOrder_ByData with src "shenheorder" and the tapped record as "data".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_SeeOrder_ByData.class);
                intent.putExtra("src", "shenheorder");
                // The cast to Serializable needs GeenDao_ShenHe_Order to implement it, or a
                // ClassCastException is thrown here.
                intent.putExtra("data", (Serializable) list.get(currentPos));
                startActivity(intent);

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {  //item中控件的单击点击响应事件
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * The header uses the same layout as a row; text1 names the logistics company, text3 to text8
     * show the summary amounts, and text9 and text10 stay hidden.
     */
    private void addHeadView() {
        View header = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        text10 = header.findViewById(R.id.text10);
        text9 = header.findViewById(R.id.text9);
        text7 = header.findViewById(R.id.text7);
        text8 = header.findViewById(R.id.text8);
        text5 = header.findViewById(R.id.text5);
        text6 = header.findViewById(R.id.text6);
        text4 = header.findViewById(R.id.text4);
        text3 = header.findViewById(R.id.text3);
        text2 = header.findViewById(R.id.text2);
        text1 = header.findViewById(R.id.text1);

        // entity_client must be set here, or this line throws a NullPointerException.
        text1.setText("物流公司:" + entity_client.getLogisticsName());
        text2.setText("");
        // Without month summary data the amount lines are hidden. A later message 200 fills them
        // and makes them visible again.
        if (geenDao_logistics_monthdzd != null) {
            text3.setText("新增代收:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_agencyprice() + "") + "元");
            text4.setText("收款:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_shou() + "") + "元");
            text5.setText("代收手续费:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_shouxufei() + "") + "元");
            text6.setText("调账:" + geenDao_logistics_monthdzd.getMoney_tiaozhang() + "元");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qichu() + "") + "元");
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qimo() + "") + "元");
        } else {
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        adapter.addHeaderView(header);
    }


    //获取当月头标改变的数据
    public void getTitleChangeData() {
        // Fetches the summary records for month and reduces them to one record for that month
        // before sending message 200.
        final ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("logisticsid", entity_client.getLogisticsid());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Logistics02&", map, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response res) throws IOException {
                String result = res.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        final FragmentActivity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                DialogFactory.showToast(activity, msg);
                            }
                        });
                    } else {
                        //创建gson对象，解析json数据
                        JSONObject data = jsonObject.getJSONObject("data");
                        String hasdzd = data.getString("hasdzd");
                        String money_qichunext = data.getString("money_qichunext");
                        Type type = new TypeToken<List<GeenDao_Logistics_Monthdzd>>() {
                        }.getType();
                        list15 = (ArrayList<GeenDao_Logistics_Monthdzd>) new Gson().fromJson(data.getString("detail"), type);
                        // Returned records are stored locally; an empty result is replaced by one
                        // all-zero record for the month.
                        if (list15.size() != 0) {
                            GeenDao_Logisitics_DzdUtils geenDao_yunfeidzdUtils = new GeenDao_Logisitics_DzdUtils(getActivity());
                            geenDao_yunfeidzdUtils.insertMultMeizi(list15);
                        } else {
                            GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = new GeenDao_Logistics_Monthdzd();
                            geenDao_logistics_monthdzd.setFmonth(month);
                            geenDao_logistics_monthdzd.setMoney_qimo(0.0f);
                            geenDao_logistics_monthdzd.setMoney_qichu(0.0f);
                            geenDao_logistics_monthdzd.setComid(map.get("comid"));
                            geenDao_logistics_monthdzd.setMoney_shou(0.0f);
                            geenDao_logistics_monthdzd.setMoney_agencyprice(0.0f);
                            geenDao_logistics_monthdzd.setMoney_tiaozhang(0.0f);
                            geenDao_logistics_monthdzd.setMoney_shouxufei(0.0f);
                            list15.clear();
                            list15.add(geenDao_logistics_monthdzd);
                        }

                        //如果只有一个数据  判断月份
                        if (list15.size() == 1) {
                            GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = list15.get(0);
                            if (Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month) < 0) {//用数据的期初作为期初和期末
                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd1 = new GeenDao_Logistics_Monthdzd();
                                geenDao_logistics_monthdzd1.setFmonth(month);
                                geenDao_logistics_monthdzd1.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qichu());
                                geenDao_logistics_monthdzd1.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qichu());
                                geenDao_logistics_monthdzd1.setComid(geenDao_logistics_monthdzd.getComid());
                                geenDao_logistics_monthdzd1.setMoney_tiaozhang(0.0f);
                                geenDao_logistics_monthdzd1.setMoney_shou(0.0f);
                                geenDao_logistics_monthdzd1.setMoney_agencyprice(0.0f);
                                geenDao_logistics_monthdzd1.setMoney_shouxufei(0.0f);
                                list15.clear();
                                list15.add(geenDao_logistics_monthdzd1);
                            } else if (Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month) > 0) {//用数据的期末作为期初和期末
                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd1 = new GeenDao_Logistics_Monthdzd();
                                geenDao_logistics_monthdzd1.setFmonth(month);
                                geenDao_logistics_monthdzd1.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qimo());
                                geenDao_logistics_monthdzd1.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qimo());
                                geenDao_logistics_monthdzd1.setComid(geenDao_logistics_monthdzd.getComid());
                                geenDao_logistics_monthdzd1.setMoney_tiaozhang(0.0f);
                                geenDao_logistics_monthdzd1.setMoney_shou(0.0f);
                                geenDao_logistics_monthdzd1.setMoney_agencyprice(0.0f);
                                geenDao_logistics_monthdzd1.setMoney_shouxufei(0.0f);
                                list15.clear();
                                list15.add(geenDao_logistics_monthdzd1);
                            }
                        } //两个数据

                        else if (list15.size() == 2) {
                            GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = new GeenDao_Logistics_Monthdzd();
                            geenDao_logistics_monthdzd.setFmonth(month);
                            for (int i = 0; i < list15.size(); i++) {
                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd1 = list15.get(i);
                                if (Utils.getDifferMonth(geenDao_logistics_monthdzd1.getFmonth(), month) > 0) {
                                    geenDao_logistics_monthdzd.setMoney_qichu(geenDao_logistics_monthdzd1.getMoney_qimo());
                                } else if (Utils.getDifferMonth(geenDao_logistics_monthdzd1.getFmonth(), month) < 0) {
                                    geenDao_logistics_monthdzd.setMoney_qimo(geenDao_logistics_monthdzd1.getMoney_qichu());
                                }
                            }
                            geenDao_logistics_monthdzd.setMoney_tiaozhang(0.0f);
                            geenDao_logistics_monthdzd.setMoney_shou(0.0f);
                            geenDao_logistics_monthdzd.setMoney_agencyprice(0.0f);
                            geenDao_logistics_monthdzd.setMoney_shouxufei(0.0f);
                            list15.clear();
                            list15.add(geenDao_logistics_monthdzd);
                        }
                        // Three or more records are left unchanged, and message 200 then shows the
                        // first one.
                        if (list15 != null && list15.size() != 0) {
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Writes the six summary amounts and makes their lines visible again, undoing the hiding done
     * in addHeadView when no summary argument was given.
     */
    public void setHeadData(GeenDao_Logistics_Monthdzd geenDao_logistics_yunfeidzd) {
        text3.setText("新增代收:" + Utils.getStringByFolat(geenDao_logistics_yunfeidzd.getMoney_agencyprice() + "") + "元");
        text4.setText("收款:" + Utils.getStringByFolat(geenDao_logistics_yunfeidzd.getMoney_shou() + "") + "元");
        text5.setText("代收手续费:" + Utils.getStringByFolat(geenDao_logistics_yunfeidzd.getMoney_shouxufei() + "") + "元");
        text6.setText("调账:" + geenDao_logistics_yunfeidzd.getMoney_tiaozhang() + "元");
        text7.setText("期初:" + Utils.getStringByFolat(geenDao_logistics_yunfeidzd.getMoney_qichu() + "") + "元");
        text8.setText("期末:" + Utils.getStringByFolat(geenDao_logistics_yunfeidzd.getMoney_qimo() + "") + "元");
        text3.setVisibility(View.VISIBLE);
        text4.setVisibility(View.VISIBLE);
        text5.setVisibility(View.VISIBLE);
        text6.setVisibility(View.VISIBLE);
        text7.setVisibility(View.VISIBLE);
        text8.setVisibility(View.VISIBLE);
    }

    /**
     * Binds each record into the row layout also used for the header.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GeenDao_ShenHe_Order item) {
            // setGone with false hides and with true shows a view: text6 to text10 are hidden and
            // img is shown in every row.
            helper.setGone(R.id.text10, false);
            helper.setGone(R.id.text9, false);
            helper.setGone(R.id.text7, false);
            helper.setGone(R.id.text8, false);
            helper.setGone(R.id.text6, false);
            helper.setGone(R.id.img, true);
            helper.setText(R.id.text1, item.getNum());
            // The type label comes from getTextFromType using the record's acttype and moneytype.
            String texttype = geenDao_shenHe_orderUtils.getTextFromType(mContext, item.getActtype(), item.getMoneytype());
            helper.setText(R.id.text2, texttype);
            helper.setTextColor(R.id.text2, mContext.getResources().getColor(R.color.common_blue));
            helper.setText(R.id.text3, item.getDate_multiple());
            helper.setText(R.id.text5, "摘要:" + item.getBak());
            helper.setText(R.id.text4, backmoney(item.getActtype(), item.getMoney()));
            // The summary line appears only when bak is not empty.
            if (!Utils.isEmpty(item.getBak())) {
                helper.setGone(R.id.text5, true);
            } else {
                helper.setGone(R.id.text5, false);
            }
        }

        /**
         * For acttype "1" the sign of money decides the label: "-12.5" gives "减少金额:12.5元" and "30"
         * gives "增加金额:30元". Any other acttype always uses "减少金额" with money as given.
         */
        private String backmoney(String acttype, String money) {
            if (acttype.equals("1")) {//按金额正负区分增加或减少
                if (money.contains("-")) {
                    return "减少金额:" + Math.abs(Float.parseFloat(money)) + "元";
                } else {
                    return "增加金额:" + money + "元";
                }
            } else {
                return "减少金额:" + money + "元";
            }
        }
    }


}
