/*
 * Shows a logistics company's bank statement rows (银行流水) for one month, or for a month range the
 * user picks, under a header row of that month's reconciliation totals. On setup, otherInit either
 * reads a page from the local greenDAO cache or calls getListHttp, depending on a stored sync
 * timestamp. Most paths pass rows through setDataToList, which labels each row with its account
 * and stages it in listThem. Worker threads and OkHttp callbacks hand their results to the main
 * thread by posting codes 20, 404, 500 or 200 to handlerHolder, and handlerMessage then merges
 * listThem into list through adapterInit or refreshes the header. When a row's card is not cached
 * locally, getBankCardInFoByIds fetches it, patches the labels in place and resets the adapter.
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
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_Logisitics_DzdUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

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
 * 物流公司出纳账单详情
 * 银行流水
 */
public class Fragment_Cashier_WuLiu_ZhangDan_2 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Root layout. It is inflated once in onCreateView and the same instance is returned on every
     * later call.
     */
    private View view;

    private RecyclerView recyclerView;
    /**
     * page is the page used by the first cache query in otherInit. currentPage is the page last
     * requested: getListHttp sets it from its argument, and adapterInit clears the list when it is
     * 1. MAX_LOAD_COUNT is the page size, sent as fcount and used to detect the last page.
     * nextPage is the page the next load-more asks for, and adapterInit recomputes it.
     */
    private int page = 1, currentPage = 1, MAX_LOAD_COUNT = 15, nextPage = 1;

    private XutilsHttpUtil xhu = null;
    //总的应收款和货款
    private String moeny_huokuan = "", moeny_yingshou = "";
    //month表示月份，smonth表示开始月份，emonth表示结束月份
    private String month = "", smonth = "", emonth = "";
    //月份数据是否加载完成 monIsload 为 1表示全部加载  0表示本地缓存
    private String monIsload = "0";
    private String count_jb = "";
    /**
     * Company id from UserData, sent as comid by the statement and card requests.
     */
    private String comid = "";
    /**
     * Client from the "data" argument. Its logistics id and name feed parentid and the header, so
     * it must be present or addHeadView throws NullPointerException.
     */
    private Entity_Client entity_client = null;

    private GeenDao_BankLiuShuiUtils geenDao_bankLiuShuiUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Staging list for the rows of one page. Workers and callbacks refill it while holding its
     * monitor, and adapterInit appends it to list on the main thread. Its size after a load
     * decides whether load-more continues.
     */
    private ArrayList<GeenDao_BankLiuShui> listThem = new ArrayList<>();
    /**
     * Rows parsed from the most recent server response of getListHttp.
     */
    private ArrayList<GeenDao_BankLiuShui> listData = new ArrayList<>();
    /**
     * Backing list of the adapter, holding every page loaded so far. Only adapterInit changes its
     * contents, and it clears them when currentPage is 1.
     */
    private ArrayList<GeenDao_BankLiuShui> list = new ArrayList<>();
    /**
     * Card records returned by the most recent getBankCardInFoByIds response.
     */
    private ArrayList<GeenDao_CardInfo> list20 = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;
    /**
     * Main-thread handler that delivers the result codes to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any message posted after the fragment is
     * destroyed.
     */
    private boolean ispay = true;
    /**
     * Last update timestamps for statement rows and bank cards, sent as updatetime. Each is "0"
     * when no stored timestamp exists.
     */
    private String liushuiupdatetime, cardtime;
    /**
     * Stored time records under the ids R.string.liushui and R.string.yhkcard. The
     * time_out_duominuo of the statement record decides between cache and network in otherInit.
     */
    private GeenDao_Time geenDao_time = null, geenDao_Cardtime = null;
    /**
     * Loading dialog, dismissed by handler codes 20, 404 and 500.
     */
    private Dialog dialog;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Cached thread pool that runs database reads and refresh work off the main thread.
     */
    private ExecutorService executorService = null;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Start and end month pickers, shown only when month is "zidingyi".
     */
    private LinearLayout layoutTime;
    //选择时间
    private TimeSelect timeSelect;
    /**
     * parentid is the logistics id from entity_client. It is sent as customerid and directionid
     * and keys the local statement queries.
     */
    private String src, parentid, parentname;
    /**
     * Records which picker opened the time dialog: "1" for the start month, "2" for the end month.
     */
    private String httpType, timeType;

    /**
     * Month summary from the "data2" argument, shown in the header at setup. When it is null, the
     * amount lines are hidden.
     */
    private GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = null;
    /**
     * Month summaries from getTitleChangeData, reduced to one record for month before code 200
     * shows element 0 in the header.
     */
    private ArrayList<GeenDao_Logistics_Monthdzd> list15 = null;
    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;
    /**
     * Header views, found in the header inflated by addHeadView rather than in the fragment
     * layout.
     */
    private TextView text1time, text2time, text1, text10, text9, text8, text7, text6, text5, text4, text3, text2;
    private TextView titleName, nodata;
    private LinearLayout layout1;
    /**
     * Position of the last clicked, long-clicked or child-clicked row.
     */
    private int currentPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while view is null, so the listeners, adapter and first load are created
        // once even if onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            // click must run before otherInit, because it creates adapter and addHeadView in
            // otherInit adds the header to that adapter.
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

    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger lm = new ScrollSpeedLinearLayoutManger(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        DividerItemDecoration did = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(did);
        // Lets the pool keep up to 22 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // A start month is rejected with a toast when Utils.dateLongYM of the current end
                // month and the pick is positive. Otherwise both range fields are refreshed and
                // page 1 is requested, which makes adapterInit clear the list.
                if (timeType.equals("1")) {
                    if (Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    } else {
                        text1time.setText(time);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        // A new loading dialog replaces the field, so the code posted for this
                        // request dismisses this dialog.
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }
                } else {
                    // An end month is rejected with a toast when Utils.dateLongYM of the current
                    // start month and the pick is negative.
                    if (Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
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

    private void swipeRefreshInit() {
        //下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs on the pool because it reads the database before making the
                // request.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Header totals are reloaded only for a single month, since the range mode
                        // has no one month to summarise.
                        if (!month.equals("zidingyi"))
                        {
                            getTitleChangeData();
                        }
                        // The statement timestamp is reread from the database, so the request
                        // carries the latest stored updatetime.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            liushuiupdatetime = geenDao_time.getTime_update();
                        } else {
                            liushuiupdatetime = "0";
                        }
                        // Range mode takes the range from the picker texts. Single-month mode
                        // resets paging to 1. Both then request page 1.
                        if (month.equals("zidingyi")) {
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);
                        } else {
                            Fragment_Cashier_WuLiu_ZhangDan_2.this.currentPage = 1;
                            page = 1;
                            getListHttp(1);
                        }
                    }
                });

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only when the first visible child's top is at or
                // below the list top, so a downward drag mid-list scrolls instead of refreshing.
                // An empty list counts as being at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Reads the arguments, builds the header and starts the first load. The "month" argument must
     * be non-null, because month.equals runs without a guard, and entity_client must be set before
     * addHeadView runs.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_bankLiuShuiUtils = new GeenDao_BankLiuShuiUtils(getContext());
        geenDao_cardInfoUtils = new GeenDao_CardInfoUtils(getContext());
        geenDao_bankInfoUtils = new GeenDao_BankInfoUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        // Creates the loading dialog that the first load's handler code dismisses.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        Bundle b = getArguments();

        if (b != null) {
            entity_client = (Entity_Client) b.getSerializable("data");
            geenDao_logistics_monthdzd = (GeenDao_Logistics_Monthdzd) b.getSerializable("data2");
            month = b.getString("month");
        }

        if (entity_client != null) {
            parentid = entity_client.getLogisticsid();
            parentname = entity_client.getLogisticsName();
        }
        comid = UserData.CompanyId(getContext());
        addHeadView();
        // Range mode starts with both ends at the previous month (getUpOrNextMonth with -1) and
        // shows page 1 from the local cache only, with no request. These rows skip setDataToList,
        // so no account label is computed for them here.
        if (month.equals("zidingyi")) {
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_Cardtime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.yhkcard)));
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                    if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                        liushuiupdatetime = geenDao_time.getTime_update();
                    } else {
                        liushuiupdatetime = "0";
                    }
                    if (geenDao_Cardtime != null && !Utils.isEmpty(geenDao_Cardtime.getTime_update())) {
                        cardtime = geenDao_Cardtime.getTime_update();
                    } else {
                        cardtime = "0";
                    }
                    ArrayList<GeenDao_BankLiuShui> list=geenDao_bankLiuShuiUtils.findLiuShuiByWuLiuId(parentid, smonth, emonth, page);
                    // listThem is replaced under its own lock because adapterInit reads it on the
                    // main thread.
                    synchronized (listThem) {
                        listThem.clear();
                        listThem.addAll(list);
                    }
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);

                }
            });
        } else {
            // For a single month, both range ends equal that month and paging starts at 1.
            page = 1;
            currentPage = 1;
            smonth = month;
            emonth = month;

            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                    geenDao_Cardtime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.yhkcard)));
                    if (geenDao_Cardtime != null && !Utils.isEmpty(geenDao_Cardtime.getTime_update())) {
                        cardtime = geenDao_Cardtime.getTime_update();
                    } else {
                        cardtime = "0";
                    }
                    // Without a stored time record there has been no sync, so the network is used
                    // with updatetime "0".
                    if (geenDao_time != null) {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            liushuiupdatetime = geenDao_time.getTime_update();
                        } else {
                            liushuiupdatetime = "0";
                        }
                        // The cache is used only when a last-sync time exists and
                        // Utils.differ_time from it to now is below 15. Otherwise page 1 is
                        // fetched from the server.
                        if (Utils.isEmpty(geenDao_time.getTime_out_duominuo()) || Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) >= 15) {
                            getListHttp(1);
                        } else {
                            ArrayList<GeenDao_BankLiuShui> list = geenDao_bankLiuShuiUtils.findLiuShuiByWuLiuId(parentid, smonth, emonth, page);
                            setDataToList(list);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);

                        }
                    } else {
                        liushuiupdatetime = "0";
                        getListHttp(1);
                    }
                }
            });
        }

    }


    //根据月份获取应收款
    private void getListHttp(int id) {
        // Requests page id of the statement for parentid between smonth and emonth, MAX_LOAD_COUNT
        // rows at a time, sending the stored updatetime. The callback runs on an OkHttp thread and
        // reports through handler codes: 404 on transport failure, 500 on a false state or a
        // processing error, 20 when a page is ready in listThem.
        currentPage = id;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("customerid", parentid);
        map.put("kw", "");
        map.put("startmonth", smonth);
        map.put("endmonth", emonth);
        // The page number is sent as maxid.
        map.put("maxid", currentPage + "");
        map.put("fcount", MAX_LOAD_COUNT + "");
        map.put("directiontype", "5");
        map.put("directionid", parentid);
        map.put("updatetime", liushuiupdatetime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement_Multiple&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    // A false state shows the server message on the UI thread. Code 500 then only
                    // stops the spinner and dismisses the dialog.
                    if (jsonObject1.getString("state").equals("false")) {
                        final String msg = jsonObject1.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                        Message message = handlerHolder.obtainMessage();
                        message.what = 500;
                        handlerHolder.sendMessage(message);
                    } else {
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        // When the server reports more than 200 records, its page is shown
                        // directly and monIsload "1" sends later load-more calls to the network.
                        // Rows are still written to the local database, the stored sync time is
                        // left unchanged, and saveBankLiuShuiBiao runs only for page 1.
                        if (jsonObject.getInt("count") > 200) {
                            Type type = new TypeToken<List<GeenDao_BankLiuShui>>() {
                            }.getType();
                            listData = (ArrayList) new Gson().fromJson(jsonObject.getString("detail"), type);
                            setDataToList(listData);
                            monIsload = "1";
                            if (listData.size() != 0) {
                                geenDao_bankLiuShuiUtils.insertMultMeizi(listData);
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);

                            if (currentPage == 1) {
                                dataOrderAll_dataBase.saveBankLiuShuiBiao();
                            }
                        } else {
                            // Otherwise monIsload "0" makes load-more page through the local
                            // database. The rows are written locally, the sync record is advanced,
                            // and the page shown is read back from the database rather than taken
                            // from the response.
                            Type type = new TypeToken<List<GeenDao_BankLiuShui>>() {
                            }.getType();
                            listData = (ArrayList) new Gson().fromJson(jsonObject.getString("detail"), type);
                            monIsload = "0";
                            if (listData.size() != 0) {
                                geenDao_bankLiuShuiUtils.insertMultMeizi(listData);
                            }
                            // The first sync creates the time record under the liushui id.
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.liushui));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }
                            geenDao_time.setComid(comid);
                            // The stored update time comes from the last row of the response. An
                            // empty response keeps the previous value.
                            if (listData.size() != 0) {
                                geenDao_time.setTime_update(listData.get(listData.size() - 1).getUpdatetime());
                            }
                            if (geenDao_timeUtils != null) {
                                // Stamping time_out_duominuo with the current time is what lets
                                // otherInit use the cache on the next visit.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            //从本地数据库读取当前页的数据
                            ArrayList<GeenDao_BankLiuShui> list=geenDao_bankLiuShuiUtils.findLiuShuiByWuLiuId(parentid, smonth, emonth, currentPage);

                            setDataToList(list);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    }

                } catch (JSONException jsone) {
                    System.out.println(jsone.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 500;
                    handlerHolder.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 500;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // The picker that was tapped sets timeType, which the time listener reads to decide which
        // end of the range to change.
        if (view == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }

    }

    /**
     * Runs on the main thread for code 20. Page 1 replaces the list and later pages append to it.
     * Then the empty view, the load-more state and nextPage are updated.
     */
    private void adapterInit()
    {

        if (currentPage == 1)
            list.clear();
        synchronized (listThem) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0)
            nodata.setVisibility(View.VISIBLE);
        else
        {
            nodata.setVisibility(View.GONE);
            // A page shorter than MAX_LOAD_COUNT is taken as the last page: 15 rows keeps
            // load-more on, while 9 ends it.
            if (listThem.size() < MAX_LOAD_COUNT)
                adapter.loadMoreEnd();
            else
                adapter.loadMoreComplete();

        }

        // nextPage is ceil(list size / 15) + 1. With 30 rows that is 2 + 1 = 3. With 31 rows it is
        // ceil(2.07) + 1 = 4, so the partial page is requested again. With an empty list it is 1,
        // which clears the list on the next load.
        nextPage = (int) Math.ceil((list.size()) / (MAX_LOAD_COUNT * 1.0)) + 1;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED. A result carrying data with that code shows
        // the spinner and reloads page 1.
        if (data != null && resultCode == 0) {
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
        // Removing queued messages drops results that are already posted. ispay drops any that
        // callbacks still running post later.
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
        // 20 shows the staged page, 404 reports no network and shows the empty view only if
        // nothing is loaded, 500 only stops the loading indicators, and 200 fills the header from
        // list15.
        if (ispay) {
            switch (msg.what) {
                case 20://刷新
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 404://无网络
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;

                case 500:
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;

                case 200:
                    setHeadData(list15.get(0));
                    break;
            }
        }

    }

    private void setAdapterSetting() {

        adapter.setLoadMoreView(new CustomLoadMoreView());

        // Load-more fires when 5 rows remain below the end of the visible list.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // monIsload was set by the last getListHttp response. "1" means the server had
                // more than 200 records, so the next page is requested from it. Otherwise the next
                // page is read from the local database.
                if (monIsload.equals("1"))// 从服务器上获取
                {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // currentPage is set before the read so that adapterInit appends the
                            // page instead of clearing the list.
                            currentPage = nextPage;
                            // Rows read here skip setDataToList, so no account label is computed
                            // for them by this path.
                            ArrayList<GeenDao_BankLiuShui> list=geenDao_bankLiuShuiUtils.findLiuShuiByWuLiuId(parentid, smonth, emonth, currentPage);
                            synchronized (listThem) {
                                listThem.clear();
                                listThem.addAll(list);
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The click listeners only record the position. No action is taken on a row.
                currentPos = position;
                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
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
     * Builds the header from the row layout adapter_bank_flowing, so the header uses the same view
     * ids as a row. text1 names the company, text3 to text8 show the "data2" summary, and text2,
     * text9 and text10 are blanked or hidden.
     */
    private void addHeadView() {
        // This local view shadows the root view field, so each findViewById below searches only
        // the header.
        View view = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);

        text10 = (TextView) view.findViewById(R.id.text10);
        text9 = (TextView) view.findViewById(R.id.text9);
        text7 = (TextView) view.findViewById(R.id.text7);
        text8 = (TextView) view.findViewById(R.id.text8);
        text5 = (TextView) view.findViewById(R.id.text5);
        text6 = (TextView) view.findViewById(R.id.text6);
        text4 = (TextView) view.findViewById(R.id.text4);
        text3 = (TextView) view.findViewById(R.id.text3);
        text2 = (TextView) view.findViewById(R.id.text2);
        text1 = (TextView) view.findViewById(R.id.text1);
        text1.setText("物流公司:" + entity_client.getLogisticsName());
        text2.setText("");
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
        adapter.addHeaderView(view);

    }

    /**
     * Fetches the month summaries for month and reduces them to one record for that month, then
     * posts code 200 so that setHeadData fills the header. It is called from the refresh worker,
     * and a transport failure posts 404.
     */
    public void getTitleChangeData() {

        ArrayMap<String, String> par = new ArrayMap<>();
        par.put("comid", UserData.CompanyId(getContext()));
        par.put("logisticsid", entity_client.getLogisticsid());
        par.put("fmonth", month);

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Logistics02&", par, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    final JSONObject jsonObject1 = new JSONObject(json);
                    if (jsonObject1.getString("state").equals("false")) {
                        final String msg = jsonObject1.getString("msg");
                        final FragmentActivity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(activity, msg);
                            }
                        });
                    } else {

                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        String hasdzd = jsonObject.getString("hasdzd");
                        String money_qichunext = jsonObject.getString("money_qichunext");

                        Type type = new TypeToken<List<GeenDao_Logistics_Monthdzd>>() {
                        }.getType();
                        list15 = (ArrayList) new Gson().fromJson(jsonObject.getString("detail"), type);
                        // Returned summaries are stored locally. An empty result is replaced by a
                        // single all-zero record for month, using the company id sent in the
                        // request.
                        if (list15.size() != 0) {
                            GeenDao_Logisitics_DzdUtils geenDao_logisitics_dzdUtils = new GeenDao_Logisitics_DzdUtils(getActivity());
                            geenDao_logisitics_dzdUtils.insertMultMeizi(list15);
                        }
                        else
                        {

                            GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd=new GeenDao_Logistics_Monthdzd();
                            geenDao_logistics_monthdzd.setFmonth(month);
                            geenDao_logistics_monthdzd.setMoney_qimo(0);
                            geenDao_logistics_monthdzd.setMoney_qichu(0);
                            geenDao_logistics_monthdzd.setComid(par.get("comid"));
                            geenDao_logistics_monthdzd.setMoney_shou(0);
                            geenDao_logistics_monthdzd.setMoney_agencyprice(0);
                            geenDao_logistics_monthdzd.setMoney_tiaozhang(0);
                            geenDao_logistics_monthdzd.setMoney_shouxufei(0);

                            list15.clear();
                            list15.add(geenDao_logistics_monthdzd);
                        }
                        // When the single record's month differs from month, a zero-activity
                        // record for month replaces it. If getDifferMonth(record month, month) is
                        // negative, both opening and closing take the record's opening balance. If
                        // it is positive, both take the record's closing balance. A difference of
                        // 0 keeps the record as it is.
                        if (list15.size() == 1) {
                            GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = list15.get(0);
                            if (Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month) < 0) {
                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd_1 = new GeenDao_Logistics_Monthdzd();
                                geenDao_logistics_monthdzd_1.setFmonth(month);
                                geenDao_logistics_monthdzd_1.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qichu());
                                geenDao_logistics_monthdzd_1.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qichu());
                                geenDao_logistics_monthdzd_1.setComid(geenDao_logistics_monthdzd.getComid());
                                geenDao_logistics_monthdzd_1.setMoney_tiaozhang(0);
                                geenDao_logistics_monthdzd_1.setMoney_shou(0);
                                geenDao_logistics_monthdzd_1.setMoney_agencyprice(0);
                                geenDao_logistics_monthdzd_1.setMoney_shouxufei(0);
                                list15.clear();
                                list15.add(geenDao_logistics_monthdzd_1);
                            } else if (Utils.getDifferMonth(geenDao_logistics_monthdzd.getFmonth(), month) > 0) {
                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd_1 = new GeenDao_Logistics_Monthdzd();
                                geenDao_logistics_monthdzd_1.setFmonth(month);
                                geenDao_logistics_monthdzd_1.setMoney_qichu(geenDao_logistics_monthdzd.getMoney_qimo());
                                geenDao_logistics_monthdzd_1.setMoney_qimo(geenDao_logistics_monthdzd.getMoney_qimo());
                                geenDao_logistics_monthdzd_1.setComid(geenDao_logistics_monthdzd.getComid());
                                geenDao_logistics_monthdzd_1.setMoney_tiaozhang(0);
                                geenDao_logistics_monthdzd_1.setMoney_shou(0);
                                geenDao_logistics_monthdzd_1.setMoney_agencyprice(0);
                                geenDao_logistics_monthdzd_1.setMoney_shouxufei(0);
                                list15.clear();
                                list15.add(geenDao_logistics_monthdzd_1);
                            }

                        } else if (list15.size() == 2) {
                            GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd = new GeenDao_Logistics_Monthdzd();
                            geenDao_logistics_monthdzd.setFmonth(month);

                            for (int i = 0; i < list15.size(); i++) {
                                GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd_1 = list15.get(i);
                                if (Utils.getDifferMonth(geenDao_logistics_monthdzd_1.getFmonth(), month) > 0) {
                                    geenDao_logistics_monthdzd.setMoney_qichu(geenDao_logistics_monthdzd_1.getMoney_qimo());
                                } else if (Utils.getDifferMonth(geenDao_logistics_monthdzd_1.getFmonth(), month) < 0) {
                                    geenDao_logistics_monthdzd.setMoney_qimo(geenDao_logistics_monthdzd_1.getMoney_qichu());
                                }
                            }
                            geenDao_logistics_monthdzd.setMoney_tiaozhang(0);
                            geenDao_logistics_monthdzd.setMoney_shou(0);
                            geenDao_logistics_monthdzd.setMoney_agencyprice(0);
                            geenDao_logistics_monthdzd.setMoney_shouxufei(0);
                            list15.clear();
                            list15.add(geenDao_logistics_monthdzd);
                        }
                        // With three or more records nothing is merged, and code 200 shows the
                        // first one.
                        if (list15 != null && list15.size() != 0) {
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 200;
                            handlerHolder.sendMessage(msg);
                        }


                    }

                } catch (JSONException e) {
                    // JSON errors are only printed. No code is posted, so the header keeps its
                    // previous values.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Runs on the main thread for code 200. It rewrites the header amounts but does not change
     * their visibility, so lines hidden by addHeadView for a null "data2" stay hidden.
     */
    public void setHeadData(GeenDao_Logistics_Monthdzd geenDao_logistics_monthdzd) {
        text3.setText("新增代收:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_agencyprice() + "") + "元");
        text4.setText("收款:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_shou() + "") + "元");
        text5.setText("代收手续费:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_shouxufei() + "") + "元");
        text6.setText("调账:" + geenDao_logistics_monthdzd.getMoney_tiaozhang() + "元");
        text7.setText("期初:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qichu() + "") + "元");
        text8.setText("期末:" + Utils.getStringByFolat(geenDao_logistics_monthdzd.getMoney_qimo() + "") + "元");
    }


    /**
     * Row adapter over list. Each row reuses the header's layout and hides the lines a statement
     * row does not use.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_BankLiuShui, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_BankLiuShui> data) {
            super(R.layout.adapter_bank_flowing, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_BankLiuShui item) {

            // setGone(id, false) hides a view and true shows it. text1 shows the creation date,
            // text3 the fee, text4 the amount, and text5 the account label that setDataToList or
            // setCardInFoToBankLiushui sets.
            helper.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text2, false)
                    .setGone(R.id.img, true)
                    .setText(R.id.text1, item.getCreatedate())
                    .setText(R.id.text3, "手续费:" + item.getShouxufei() + "元")
                    .setText(R.id.text4, "收款金额:" + item.getMoney() + "元")
                    .setText(R.id.text5, item.getNumflag());

        }

    }

    /**
     * Labels each row with its account and republishes the batch in listThem. It queries the
     * database once per row, so it runs off the main thread. A non-numeric bankcardid makes
     * Long.parseLong throw NumberFormatException. Rows whose card is not cached are collected and
     * labelled later by getBankCardInFoByIds.
     */
    private void setDataToList(ArrayList<GeenDao_BankLiuShui> list) {
        synchronized (listThem) {
            listThem.clear();
        }
        GeenDao_CardInfo geenDao_cardInfo;
        String cardids = "";
        for (int i = 0; i < list.size(); i++) {
            GeenDao_BankLiuShui geenDao_bankLiuShui=list.get(i);
            geenDao_cardInfo = geenDao_cardInfoUtils.queryMeiziById(Long.parseLong(geenDao_bankLiuShui.getBankcardid()));

            if (geenDao_cardInfo != null) {
                if (geenDao_cardInfo.getType().equals("1")) {
                    String bankname = "";
                    GeenDao_BankInfo geenDao_bankInfo = geenDao_bankInfoUtils.queryMeiziById(Long.parseLong(geenDao_cardInfo.getBankid()));
                    if (geenDao_bankInfo != null) {
                        bankname = geenDao_bankInfo.getName();
                    }
                    // Card type "1" is labelled 银联账户:name(bank name + last four digits 卡). For
                    // example, card number 12345678 contributes 5678, and a number of four or
                    // fewer characters is used whole. Any other card type is labelled 现金账户.
                    if (geenDao_cardInfo.getCardnum().length() > 4) {
                        geenDao_bankLiuShui.setNumflag("银联账户:" + geenDao_cardInfo.getAccountname() + "(" + bankname + geenDao_cardInfo.getCardnum().substring(geenDao_cardInfo.getCardnum().length() - 4, geenDao_cardInfo.getCardnum().length()) + "卡)");
                    } else
                        geenDao_bankLiuShui.setNumflag("银联账户:" + geenDao_cardInfo.getAccountname() + "(" + bankname + geenDao_cardInfo.getCardnum() + "卡)");
                } else {
                    geenDao_bankLiuShui.setNumflag("现金账户");
                }
            } else {
                // Uncached ids are joined with a trailing comma. For example, ids 12 and 34 give
                // "12,34,", which is trimmed to "12,34" before the request.
                cardids = cardids + geenDao_bankLiuShui.getBankcardid() + ",";
            }
        }
        if (!Utils.isEmpty(cardids)) {
            if (cardids.endsWith(",")) {
                getBankCardInFoByIds(cardids.substring(0, cardids.length() - 1), list);
            }
        }

        // listThem holds the same row objects, so labels filled in later by
        // setCardInFoToBankLiushui also appear in list once adapterInit has appended them.
        synchronized (listThem) {
            listThem.addAll(list);
        }
    }


    /**
     * Requests card records for the comma-separated ids, sending the stored card timestamp. It
     * stores the returned cards, labels the given rows and resets the adapter. A transport failure
     * posts 404.
     */
    private void getBankCardInFoByIds(String ids, final ArrayList<GeenDao_BankLiuShui> bankLiuShuis) {
        ArrayMap<String, String> par = new ArrayMap<>();
        par.put("comid", comid);
        par.put("tyids", ids);
        par.put("updatetime", cardtime);
        par.put("ishide", "100");
        par.put("ischeck", "1");
        par.put("maxid", "1");
        par.put("fcount", "15");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankcard&", par, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);


            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(json);
                    if (jsonObject1.getString("state").equals("false")) {
                        final String msg = jsonObject1.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                    } else {

                        JSONObject jsonObject = jsonObject1.getJSONObject("data");

                        Type type = new TypeToken<List<GeenDao_CardInfo>>() {
                        }.getType();
                        list20 = (ArrayList) new Gson().fromJson(jsonObject.getString("detail"), type);
                        {
                            if (list20.size() != 0) {
                                geenDao_cardInfoUtils.insertMultMeizi(list20);
                            }
                            // When count exceeds count_domino, the returned cards label the rows
                            // directly and saveYinHangKa runs. Otherwise the cards are read back
                            // from the local database by ids, and the card time record is advanced
                            // to the last returned card's updatetime and to the current time.
                            if (jsonObject.getInt("count") > jsonObject.getInt("count_domino")) {
                                setCardInFoToBankLiushui(list20, bankLiuShuis);
                                dataOrderAll_dataBase.saveYinHangKa();
                            } else {
                                ArrayList<GeenDao_CardInfo> listBank = geenDao_cardInfoUtils.getDataFromBackIds(ids);
                                setCardInFoToBankLiushui(listBank, bankLiuShuis);
                                if (geenDao_Cardtime == null) {
                                    geenDao_Cardtime = new GeenDao_Time();
                                }
                                geenDao_Cardtime.setId(getResources().getString(R.string.yhkcard));
                                geenDao_Cardtime.setComid(UserData.CompanyId(getContext()));
                                if (list20.size() != 0) {
                                    geenDao_Cardtime.setTime_update(list20.get(list20.size() - 1).getUpdatetime());
                                }
                                geenDao_Cardtime.setTime_out_duominuo(Utils.getCurrentTime());
                                geenDao_Cardtime.setNow_time(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_Cardtime);
                            }
                        }

                    }

                } catch (JSONException jsone) {
                    // Errors here are only printed. No handler code is posted, so the affected
                    // rows stay unlabelled.
                    System.out.println(jsone.toString());
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Matches each card to the rows whose bankcardid equals the card id, and picks the label
     * wording by the row's own type field. It runs on the OkHttp thread, so the adapter reset is
     * posted to the UI thread.
     */
    private void setCardInFoToBankLiushui(ArrayList<GeenDao_CardInfo> listBank, ArrayList<GeenDao_BankLiuShui> bankLiuShuis) {
        for (int i = 0; i < listBank.size(); i++) {
            for (int j = 0; j < bankLiuShuis.size(); j++) {
                if (bankLiuShuis.get(j).getBankcardid().equals(listBank.get(i).getId())) {
                    if (bankLiuShuis.get(j).getType().equals("1")) {
                        String bankname = "";
                        GeenDao_BankInfo geenDao_bankInfo = geenDao_bankInfoUtils.queryMeiziById(Long.parseLong(listBank.get(i).getBankid()));
                        if (geenDao_bankInfo != null) {
                            bankname = geenDao_bankInfo.getName();
                        }
                        if (listBank.get(i).getCardnum().length() > 4) {
                            bankLiuShuis.get(j).setNumflag("银联账户:" + listBank.get(i).getAccountname() + "(" + bankname + listBank.get(i).getCardnum().substring(listBank.get(i).getCardnum().length() - 4, listBank.get(i).getCardnum().length()) + "卡)");
                        } else
                            bankLiuShuis.get(j).setNumflag("银联账户:" + listBank.get(i).getAccountname() + "(" + bankname + listBank.get(i).getCardnum() + "卡)");
                    } else {
                        bankLiuShuis.get(j).setNumflag("现金账户");
                    }

                }
            }
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is reset with the fragment's list field, not the parameter, so rows
                // that were already appended redraw with their new labels.
                adapter.setNewData(list);
            }
        });
    }


}
