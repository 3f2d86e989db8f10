/*
 * Lists one client's entries (GeenDao_ShenHe_Order rows filtered by parentid) for one month or,
 * when the "month" argument is "zidingyi", for a start–end month range picked on screen, under a
 * header row showing that client's monthly money totals. Entries are fetched page by page from the
 * server and cached in a local greenDAO table, and the server's count versus count_domino decides
 * whether later pages come from the network or from that cache, which monIsload records. Work runs
 * on executorService or inside OkHttp callbacks and reaches the views through handlerHolder
 * messages (20 list page, 200 header totals, 404 failure) that handlerMessage acts on.
 * onCreateView runs findById, click and otherInit in that order because each uses views or objects
 * the step before it creates.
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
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
 * The click interface serves the two month fields, and the message-listener interface is how
 * handlerHolder hands background results back through handlerMessage.
 */
public class Fragment_Table_KuaiJi_Client_ZhangDan_3 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Reset to 1 together with currentPage for each new month load, and read by the first local
     * query in otherInit.
     */
    private int page = 1;
    /**
     * 1-based page last requested or shown; adapterInit clears the list only when this is 1, so it
     * must be set before each call to adapterInit.
     */
    private int currentPage = 1;
    private int MAX_LOAD_COUNT = 15; // 一页显示十五个
    private int nextPage = 1;//加载跟多时本地需要请求的“下一页”页数
    private XutilsHttpUtil xhu = null;

    private String moeny_huokuan = "";
    private String moeny_yingshou = "";

    private View view;
    private Dialog dialog;
    private String comid = "";
    private String parentid;
    private String parentname;
    private String src;
    private String month = "";
    private String smonth = "";
    private String emonth = "";
    private RequestParams params;
    private String httpType;
    private String timeType;//时间类型1起始时间2结束时间

    /**
     * "1" makes later pages go to the server and "0" makes them come from the local table;
     * getListHttp sets it from count versus count_domino.
     */
    private String monIsload = "0";
    private String count_jb = "";
    /**
     * Sent as "updatetime" so the server can return only entries changed since then; "0" asks for
     * everything.
     */
    private String shenheupdatetime = "0";

    private TextView titleName;
    private LinearLayout layoutTime;//时间布局
    private TextView text1time, text2time;//时间数据
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
    private LinearLayout layout1;
    private RecyclerView recyclerView;
    private TextView nodata;
    /**
     * Adapter position of the last item clicked, long-clicked or child-clicked.
     */
    private int currentPos;

    private Entity_Client entity_client = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * listThem holds only the page just received, while list is the adapter's backing list into
     * which adapterInit merges each page.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<>();
    private ArrayList<GeenDao_ShenHe_Order> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any message that arrives after the
     * fragment is destroyed.
     */
    private boolean ispay = true;
    /**
     * Local time record keyed by the shenhedanju string resource; it holds the incremental update
     * marker and the moment of the last full sync.
     */
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    /**
     * The inflated view is kept in a field, so when the fragment's view is created again the same
     * view is returned and none of the setup runs a second time.
     */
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
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private ExecutorService executorService = null;

    /**
     * Must run after findById (it uses text1time, text2time and recyclerView) and before
     * otherInit, whose addHeadView adds a header to the adapter created here.
     */
    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(scrollSpeedLinearLayoutManger);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Keeps up to 22 spare views of view type 0 in the pool for reuse during scrolling.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The adapter is given the field list itself, so adapterInit's changes to list are what it
        // displays.
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
        // One picker serves both month fields; onClick sets timeType before opening it, and the
        // listener reads timeType to know which field was picked.
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            // Checks the picked month against the other field with Utils.dateLongYM; if the check
            // fails a toast is shown and the field keeps its old value, otherwise the range is
            // copied to smonth and emonth and page 1 is reloaded.
            @Override
            public void timeOut(String time) {
                //选择的是起始时间
                if (timeType.equals("1")) {
                    // A positive result when comparing the end field with the picked start month
                    // is treated as an invalid range.
                    if (Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    text1time.setText(time);
                    //设置时间数据
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    // The loading dialog is shown here and dismissed by handlerMessage when the 20
                    // or 404 message arrives.
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                } else {
                    // For the end month a negative result when compared with the start field is
                    // treated as an invalid range.
                    if (Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    //设置时间数据
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1; the scroll listener added here keeps the gesture from firing
     * while the list is scrolled away from its top.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs on executorService because it reads the local database before
                // starting the request.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // For a single month the header totals are fetched again; a custom range
                        // has no month header request.
                        if (!month.equals("zidingyi"))
                            getTitleChangeData();
                        // The update marker is read again so that the refresh asks only for
                        // entries changed since the last sync; with no record it falls back to
                        // "0".
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            shenheupdatetime = geenDao_time.getTime_update();
                        } else {//初次使用将更新日期置为0
                            shenheupdatetime = "0";
                        }
                        // A custom range takes its bounds from the two fields, while a single
                        // month keeps smonth and emonth as set in otherInit and resets the page
                        // counters.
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
        // Pull-to-refresh is enabled only while the first visible row's top is at or below the
        // list's top edge; for example a top of -40 after scrolling down disables it, and 0
        // enables it again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 :
                        recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Creates the handler, the database helpers and the thread pool, reads the fragment arguments,
     * builds the header and starts the first load; it expects a "month" argument and an
     * entity_client in "data", since both are used without a null check below.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "data" is the client and "data2" the optional month-table row used for the header;
            // without "data2" the header's money rows are hidden.
            entity_client = (Entity_Client) bundle.getSerializable("data");
            geenDao_keHu_yueBiao = (GeenDao_KeHu_YueBiao) bundle.getSerializable("data2");
            month = bundle.getString("month");
        }
        if (entity_client != null) {
            parentid = entity_client.getId();
            parentname = entity_client.getName();
        }
        // The company id comes from the stored user data and is sent with each request.
        comid = UserData.CompanyId(getContext());
        // Needs the adapter from click and entity_client from the arguments above.
        addHeadView();
        // A custom range starts as the single month one step back from the current year-month,
        // shown in both fields.
        if (month.equals("zidingyi")) {
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The first custom-range page is read only from the local table; the server is
                    // contacted only after a month is picked or the list is refreshed.
                    ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findLiuShuiByClientID("1", parentid, smonth, emonth, page);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    message.obj = list;
                    message.arg1 = page;
                    handlerHolder.sendMessage(message);
                }
            });
        } else {
            // A single month is sent as both start and end month.
            smonth = emonth = month;
            currentPage = page = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The stored time record decides whether the local table is fresh enough to
                    // use without a request.
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                    if (geenDao_time != null) {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            shenheupdatetime = geenDao_time.getTime_update();
                        } else {//初次使用将更新日期置为0
                            shenheupdatetime = "0";
                        }
                        // When the last full sync recorded in time_out_duominuo is less than 15
                        // apart from now by Utils.differ_time, page 1 is read from the local
                        // table.
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {//距上次更新不足15，直接取本地数据
                            ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findLiuShuiByClientID("1", parentid, smonth, emonth, page);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.obj = list;
                            message.arg1 = page;
                            handlerHolder.sendMessage(message);
                        } else {//需要请求
                            // Stale or never-synced data triggers the request, which also
                            // refreshes the local table.
                            getListHttp(1);
                        }
                    } else {
                        //初次进action需要运行此方法
                        getListHttp(1);
                    }
                }
            });
        }
    }

    //分页请求审核流水，根据count与count_domino决定后续分页走网络还是本地
    private void getListHttp(int currentPage2) {
        // Stored first so that the callbacks and adapterInit work with the page this call asked
        // for.
        currentPage = currentPage2;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("state_shenhe", "100");
        map.put("startmonth", smonth);
        map.put("endmonth", emonth);
        // The page number is sent as "maxid" and the page size of 15 as "fcount"; for example page
        // 3 asks for the entries after the first 30.
        map.put("maxid", currentPage + "");
        map.put("fcount", MAX_LOAD_COUNT + "");
        map.put("directiontype", "2");
        map.put("acttype", "1,3");
        map.put("directionid", parentid);
        map.put("monthtype", "2");
        map.put("moneytype", "4");
        map.put("updatetime", shenheupdatetime);
        // The callbacks run off the main thread, so results go back through handlerHolder messages
        // and the error toast through runOnUiThread.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string, and any failure to parse it ends in the
                // catch blocks below, which send a 404 message.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A "false" state shows the server message and stops both the refresh spinner
                    // and the loading dialog; the list is left as it was.
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                            }
                        });
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // When count is larger than count_domino the page returned is shown
                        // directly and later pages keep going to the server; otherwise the
                        // returned entries only update the local table and the page is read back
                        // from it.
                        if (data.getInt("count") > data.getInt("count_domino")) {
                            Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                            }.getType();
                            ArrayList<GeenDao_ShenHe_Order> detail = new Gson().fromJson(data.getString("detail"), type);
                            // From here on onLoadMoreRequested requests each further page from the
                            // server.
                            monIsload = "1";
                            if (detail.size() != 0) {
                                geenDao_shenHe_orderUtils.insertMultMeizi(detail);
                            }
                            //设置列表数据
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.obj = detail;
                            message.arg1 = currentPage2;
                            handlerHolder.sendMessage(message);
                            // Only the first page triggers saveShenHeOrder on the shared database
                            // object.
                            if (currentPage2 == 1) {
                                dataOrderAll_dataBase.saveShenHeOrder();
                            }
                        } else {
                            Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                            }.getType();
                            ArrayList<GeenDao_ShenHe_Order> detail = new Gson().fromJson(data.getString("detail"), type);
                            monIsload = "0";
                            if (detail.size() != 0) {
                                geenDao_shenHe_orderUtils.insertMultMeizi(detail);
                            }
                            // On first use the time record is created with the shenhedanju id and
                            // the current time before it is filled in.
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.shenhedanju));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }
                            geenDao_time.setComid(comid);
                            if (detail.size() != 0) {
                                // The update marker becomes the updatetime of the last entry
                                // returned, so the next request asks only for entries after it; an
                                // empty response leaves the old marker.
                                geenDao_time.setTime_update(detail.get(detail.size() - 1).getUpdatetime());
                            }
                            if (geenDao_timeUtils != null) {
                                // The sync moment is stamped now; otherInit compares against it to
                                // decide whether the next start can use the local table.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // The requested page is read back from the local table, which now
                            // holds both older cached entries and the ones just inserted.
                            ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findLiuShuiByClientID("1", parentid, smonth, emonth, currentPage2);
                            //设置列表数据
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.obj = list;
                            message.arg1 = currentPage2;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    // Any error while parsing or saving is reported as a 404, which stops the
                    // spinner and marks load-more as failed.
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                }
            }
        });
    }

    /**
     * timeType is set before the picker opens because the picker's listener reads it to decide
     * which field the picked month belongs to.
     */
    @Override
    public void onClick(View v) {
        if (v == text1time) {//起始时间
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {//结束时间
            timeType = "2";
            timeSelect.getTime();
        }
    }

    private void adapterInit() {
        // Page 1 replaces the list; any later page appends to it. currentPage must therefore be
        // set before adapterInit runs.
        if (currentPage == 1) {
            list.clear();
        }
        // Page 1 replaces list and later pages append; for example page 2 with 15 rows after page
        // 1 with 15 gives 30 rows.
        list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than 15 rows ends load-more, and a full page leaves it ready for the
            // next page; with an empty list neither call is made.
            if (listThem.size() < MAX_LOAD_COUNT) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // The next page to ask for is derived from the row count: 30 rows give ceil(30/15)+1 = 3,
        // and 31 rows give ceil(2.07)+1 = 4.
        nextPage = Integer.valueOf((int) Math.ceil(list.size() / Double.valueOf(MAX_LOAD_COUNT))) + 1;
    }

    /**
     * When another screen returns data with result code 0, the spinner is shown and page 1 is
     * reloaded from the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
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
    }

    /**
     * Pending messages are removed and ispay is cleared, so that no view is touched after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);//此举防止退出界面时发生界面操作，导致程序崩溃
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Runs each result on the handler; nothing is done once ispay has been cleared in onDestroy.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay)
            switch (msg.what) {
                // Sent by getTitleChangeData only after list15 has been filled with at least one
                // row, so get(0) has a row to read.
                case 200://月表数据加载完成
                    //设置头部数据
                    setHeadData(list15.get(0));
                    break;
                case 20://列表数据加载完成
                    // currentPage is taken from the message's arg1 before adapterInit, so the page
                    // that was loaded, not the one most recently requested, decides whether the
                    // list is replaced or appended.
                    listThem = (ArrayList<GeenDao_ShenHe_Order>) msg.obj;
                    currentPage = msg.arg1;
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                // On failure the empty-data label is shown only when nothing is listed yet, so
                // rows already on screen stay visible.
                case 404://网络请求失败
                    //这里的作用是当没数据的时候要显示数据字样
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    // Marks the pending load-more as failed so the footer can offer a retry.
                    adapter.loadMoreFail();
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
    }

    /**
     * Sets the load-more footer and item click handling for the list; load-more follows monIsload,
     * asking the server or reading the local table for nextPage.
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is triggered when the list scrolls within 5 items of its end.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                          @Override
                                          public void onLoadMoreRequested() {
                                              //数据尽可能从本地取
                                              if (monIsload.equals("1")) {
                                                  // The page counter advances to nextPage before the
                                                  // server request for it.
                                                  currentPage = nextPage;
                                                  getListHttp(currentPage);
                                              } else {
                                                  final int loadPage = nextPage;
                                                  executorService.execute(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          // The page is fixed to nextPage before the query and sent with
                                                          // the message so that adapterInit appends instead of replacing.
                                                          ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findLiuShuiByClientID("1", parentid, smonth, emonth, loadPage);
                                                          Message message = handlerHolder.obtainMessage();
                                                          message.what = 20;
                                                          message.obj = list;
                                                          message.arg1 = loadPage;
                                                          handlerHolder.sendMessage(message);
                                                      }
                                                  });
                                              }
                                          }
                                      }
                , recyclerView);
        // A long click only records the position and returns true, which consumes the event so no
        // ordinary click follows.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                return true;
            }
        });
        // Opens the detail screen with src "shenheorder" and the clicked entry, which is passed as
        // a Serializable.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                               currentPos = position;
                                               Intent intent = new Intent();
                                               intent.setClass(getContext(), Activity_SeeOrder_ByData.class);
                                               intent.putExtra("src", "shenheorder");
                                               intent.putExtra("data", (Serializable) list.get(currentPos));
                                               startActivity(intent);
                                           }
                                       }
        );
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    // 添加头部
    private void addHeadView() {
        // The header reuses the row layout: text1 and text2 show the client's name and
        // salesperson, text3–text8 the month totals, and text9 and text10 are always hidden.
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
        text1.setText("客户" + ":" + entity_client.getName());
        text2.setText("业务员" + ":" +  entity_client.getUserinfo().getUsername());
        // The header starts from the month-table row passed in "data2"; getTitleChangeData can
        // later overwrite these texts through setHeadData.
        if (geenDao_keHu_yueBiao != null) {
            text3.setText("货款" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huokuan() + "") + "元");
            text4.setText("新增欠款" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_yingshou() + "") + "元");
            text5.setText("收款" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huikuan() + "") + "元");
            text6.setText("冲抵调账" + ":" + Utils.sub(geenDao_keHu_yueBiao.getMoney_tiaozhang() + "", geenDao_keHu_yueBiao.getMoney_chongdi() + "") + "元");
            text7.setText("期初" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qichu() + "") + "元");
            text8.setText("期末" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo() + "") + "元");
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
        adapter.addHeaderView(headview);
    }

    // 月表
    private ArrayList<GeenDao_KeHu_YueBiao> list15 = null;
    /**
     * list15 holds the month-table rows from the last header request and geenDao_keHu_yueBiao the
     * row passed in the arguments; the header shows list15's first row once the 200 message
     * arrives.
     */
    private GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = null;

    /**
     * Requests the client's month-table rows for month, stores them locally and reduces them to a
     * single row for month that message 200 puts into the header.
     */
    public void getTitleChangeData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("customerid", entity_client.getId());// 客户ID
        // Only the month argument is sent, so in custom-range mode this request still uses
        // "zidingyi" as given.
        map.put("fmonth", month);

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd02&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                android.os.Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                    } else {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        String hasdzd = jsonObject2.getString("hasdzd");
                        String qchu = jsonObject2.getString("money_qichunext");
                        Type type = new TypeToken<List<GeenDao_KeHu_YueBiao>>() {
                        }.getType();
                        // The returned rows are saved to the local table before being reduced, so
                        // the stored rows are the server's and not the rebuilt one.
                        list15 = new Gson().fromJson(jsonObject2.getString("detail"), type);
                        if (list15.size() != 0) {
                            GeenDao_KeHu_YueBiaoUtils keHu_yueBiaoUtils = new GeenDao_KeHu_YueBiaoUtils(getActivity());
                            keHu_yueBiaoUtils.insertMultMeizi(list15);
                        } else {
                            // With no rows at all, a row for month with every amount at 0 is used.
                            GeenDao_KeHu_YueBiao biaohu = new GeenDao_KeHu_YueBiao();
                            biaohu.setFmonth(month);
                            biaohu.setMoney_qimo(0);
                            biaohu.setMoney_qichu(0);
                            biaohu.setComid(map.get("comid"));
                            biaohu.setMoney_huokuan(0);
                            biaohu.setMoney_yingshou(0);
                            biaohu.setMoney_huikuan(0);
                            biaohu.setMoney_tiaozhang(0);
                            biaohu.setMoney_chongdi(0);
                            list15.clear();
                            list15.add(biaohu);
                        }
                        // 如果没有合适当条件数据则重构
                        if (list15.size() == 1) {
                            // A single row for another month is replaced by a row for month with
                            // no activity; which carried balance it uses depends on the sign of
                            // Utils.getDifferMonth, and a difference of 0 keeps the row as is.
                            GeenDao_KeHu_YueBiao biaohu2 = list15.get(0);
                            // For a negative difference both balances are the row's opening
                            // balance (qichu).
                            if (Utils.getDifferMonth(biaohu2.getFmonth(), month) < 0L) {
                                GeenDao_KeHu_YueBiao biaohu = new GeenDao_KeHu_YueBiao();
                                biaohu.setFmonth(month);
                                biaohu.setMoney_qimo(biaohu2.getMoney_qichu());
                                biaohu.setMoney_qichu(biaohu2.getMoney_qichu());
                                biaohu.setComid(biaohu2.getComid());
                                biaohu.setMoney_huokuan(0);
                                biaohu.setMoney_yingshou(0);
                                biaohu.setMoney_huikuan(0);
                                biaohu.setMoney_tiaozhang(0);
                                biaohu.setMoney_chongdi(0);
                                list15.clear();
                                list15.add(biaohu);
                            } else if (Utils.getDifferMonth(biaohu2.getFmonth(), month) > 0L) {
                                GeenDao_KeHu_YueBiao biaohu = new GeenDao_KeHu_YueBiao();
                                biaohu.setFmonth(month);
                                biaohu.setMoney_qichu(biaohu2.getMoney_qimo());
                                biaohu.setMoney_qimo(biaohu2.getMoney_qimo());
                                biaohu.setComid(biaohu2.getComid());
                                biaohu.setMoney_huokuan(0);
                                biaohu.setMoney_yingshou(0);
                                biaohu.setMoney_huikuan(0);
                                biaohu.setMoney_tiaozhang(0);
                                biaohu.setMoney_chongdi(0);
                                list15.clear();
                                list15.add(biaohu);
                            }
                        } else if (list15.size() == 2) {
                            // With two rows the rebuilt row's opening balance comes from the row
                            // with a positive difference (its qimo) and its closing balance from
                            // the row with a negative difference (its qichu); all movement amounts
                            // are 0. With more than two rows the list is left unchanged.
                            GeenDao_KeHu_YueBiao biaohu = new GeenDao_KeHu_YueBiao();
                            biaohu.setFmonth(month);
                            for (int y = 0; y < list15.size(); y++) {
                                GeenDao_KeHu_YueBiao biaohu2 = list15.get(y);
                                if (Utils.getDifferMonth(biaohu2.getFmonth(), month) > 0L) {
                                    biaohu.setMoney_qichu(biaohu2.getMoney_qimo());
                                } else if (Utils.getDifferMonth(biaohu2.getFmonth(), month) < 0L) {
                                    biaohu.setMoney_qimo(biaohu2.getMoney_qichu());
                                }
                            }
                            biaohu.setMoney_huokuan(0);
                            biaohu.setMoney_yingshou(0);
                            biaohu.setMoney_huikuan(0);
                            biaohu.setMoney_tiaozhang(0);
                            biaohu.setMoney_chongdi(0);
                            list15.clear();
                            list15.add(biaohu);
                        }
                        // The header message is sent only when a row exists, which handlerMessage
                        // relies on when it reads list15.get(0).
                        if (list15 != null && list15.size() != 0) {
                            //设置头部数据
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
     * Writes a month-table row into the header; text6 shows tiaozhang minus chongdi, computed by
     * Utils.sub.
     */
    public void setHeadData(GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao) {
        text3.setText("货款" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huokuan() + "") + "元");
        text4.setText("新增欠款" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_yingshou() + "") + "元");
        text5.setText("收款" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huikuan() + "") + "元");
        text6.setText("冲抵调账" + ":" + Utils.sub(geenDao_keHu_yueBiao.getMoney_tiaozhang() + "", geenDao_keHu_yueBiao.getMoney_chongdi() + "") + "元");
        text7.setText("期初" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qichu() + "") + "元");
        text8.setText("期末" + ":" + Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo() + "") + "元");
    }

    // 时间选择
    private TimeSelect timeSelect;

    /**
     * Row adapter for the entries; it reads the fragment's geenDao_shenHe_orderUtils to turn act
     * and money types into a label.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {
        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        /**
         * Hides text6 to text10 and shows img; text1 is the entry number, text2 the blue type
         * label, text3 the date, text4 the signed amount and text5 the remark.
         */
        @Override
        protected void convert(BaseViewHolder holder, GeenDao_ShenHe_Order geenDao_shenHe_order) {
            holder.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.img, true)
                    .setText(R.id.text1, geenDao_shenHe_order.getNum())
                    .setText(R.id.text2, geenDao_shenHe_orderUtils.getTextFromType(mContext, geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoneytype()))
                    .setTextColor(R.id.text2, mContext.getResources().getColor(R.color.common_blue))
                    .setText(R.id.text3, geenDao_shenHe_order.getDate_multiple())
                    .setText(R.id.text5, geenDao_shenHe_order.getBak())
                    .setText(R.id.text4, backmoney(geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoney() + ""));
            // The remark line appears only when the entry has a remark, so rows without one stay
            // compact.
            if (!Utils.isEmpty(geenDao_shenHe_order.getBak())) {
                holder.setGone(R.id.text5, true);
            } else {
                holder.setGone(R.id.text5, false);
            }
        }

        /**
         * For act type "1" the sign decides the label: "-12.5" shows the decrease label with 12.5
         * and "30" the increase label with 30; any other act type shows the decrease label with
         * the amount as given.
         */
        private String backmoney(String actyp, String money) {
            if (actyp.equals("1")) {
                if (money.contains("-")) {
                    return "减少金额:" + (Math.abs(Float.parseFloat(money))) + "元";
                } else {
                    return "增加金额:" + money + "元";
                }
            } else {
                return "减少金额:" + money + "元";
            }
        }
    }
}
