/*
 * Displays a paged list of order records tied to one product, each showing its signed quantity as
 * a stock gain or loss, under a header card with that product's period totals. otherInit reads the
 * fragment arguments and picks one of two modes: a single month taken from the "month" argument,
 * or, when that argument is "zidingyi", a start and end month the user edits through a time
 * picker. Rows come either from the local database helpers, when the stored time record is recent,
 * or from getListHttp. That method posts to the server and then either shows the server's page
 * directly (monIsload "1") or stores every row and reads the page back locally (monIsload "0").
 * Executor threads and network callbacks report through handlerHolder with codes 20 (page ready),
 * 404 (failure) and 200 (header totals), and handlerMessage applies them to views only while ispay
 * is true. listThem carries each new page and list accumulates the rows the adapter shows; list is
 * reset whenever currentPage is 1.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ProductLibary;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductLibary_Utils;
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
 * 进销存库存查单-盘点单
 */

public class Fragment_Product_Store_ZhangDan_3 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private String src;

    /**
     * Page index used by the first local query in otherInit; it is reset to 1 together with
     * currentPage when a single-month refresh runs.
     */
    private int page = 1;
    /**
     * Page being loaded. getListHttp sets it from its argument and sends it as maxid, and
     * adapterInit clears list only when it is 1, so any higher value appends rows.
     */
    private int currentPage = 1;

    /**
     * Page size, sent as fcount; a page shorter than this tells adapterInit that no further pages
     * exist.
     */
    private int MAX_LOAD_COUNT = 15;

    /**
     * Page to request on the next load-more, recomputed by adapterInit from the number of rows
     * shown.
     */
    private int nextPage = 1;
    private XutilsHttpUtil xhu = null;
    private String moeny_huokuan = "";
    private String moeny_yingshou = "";

    /**
     * The "month" argument: either a single month used as both ends of the range, or "zidingyi",
     * which switches to the user-picked range. It must be non-null, because several branches call
     * equals on it.
     */
    private String month = "";
    /**
     * Start and end months, sent as startmonth and endmonth and passed to every local query; in
     * single-month mode both equal month.
     */
    private String smonth = "";
    private String emonth = "";
    /**
     * Chooses where load-more reads from: "1" after the server reported more rows than
     * count_domino, so later pages also come from the server; "0" when all rows were stored
     * locally, so later pages come from the local query.
     */
    private String monIsload = "0";

    private String count_jb = "";

    /**
     * Company id, sent with the list request and written onto the time record.
     */
    private String comid = "";

    /**
     * Local database helpers created in otherInit; every method that touches them runs after that
     * setup.
     */
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    /**
     * Rows of the most recent page only. Executor threads or network callbacks fill it before
     * sending message 20, and adapterInit then appends it to list. getListHttp may replace the
     * whole object with a freshly parsed list.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<>();
    /**
     * Every row shown by the adapter, which was built on this same list; item clicks index into
     * it.
     */
    private ArrayList<GeenDao_ShenHe_Order> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;

    /**
     * Carries the codes 20, 404 and 200 from background work to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so that messages arriving late no longer touch views.
     */
    private boolean ispay = true;
    /**
     * Local time record looked up by the id in R.string.shenhedanju. Its time_update feeds
     * shenheupdatetime, and its time_out_duominuo decides whether the local rows are fresh enough
     * to reuse.
     */
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    /**
     * Cached thread pool that runs the database reads and the refresh work off the main thread.
     */
    private ExecutorService executorService = null;

    /**
     * Sent as updatetime. It is "0" when there is no time record or the record has no time_update;
     * otherwise it is the updatetime of the last row stored by an earlier full load.
     */
    private String shenheupdatetime;

    //头部控件
    private TextView text10;
    /**
     * Header card views, inflated in addHeadView from the same layout that the list rows use.
     */
    private TextView text9;
    private TextView text7;
    private TextView text8;
    private TextView text5;
    private TextView text6;
    private TextView text4;
    private TextView text3;
    private TextView text2;
    private TextView text1;

    /**
     * Product passed as the "data" argument. Its product supplies parentid, the header name and
     * the unit appended to every quantity, and it is read without a null check, so the argument
     * must be present.
     */
    private Entity_Product_ExtendsGeen entity_product_extendsGeen = null;
    /**
     * Stock totals passed as "data2"; when they are absent, the header hides its totals views for
     * good.
     */
    private GeenDao_ProductLibary geenDao_productLibary = null;
    /**
     * Product stock rows from getTitleChangeData, reduced to one row for the current month before
     * message 200 shows the first element.
     */
    private ArrayList<GeenDao_ProductLibary> list15 = null;

    private LinearLayout layout1;
    private TextView text1time;
    private TextView text2time;
    private LinearLayout layoutTime;
    private TextView titleName;

    private RequestParams params = null;
    private TimeSelect timeSelect = null;
    /**
     * Which picker field is being edited: "1" for the start month, "2" for the end month. onClick
     * sets it before the picker opens.
     */
    private String timeType;

    /**
     * Product id, sent as directionid and used as the client id filter in every local query.
     */
    private String parentid;
    private String parentname;

    /**
     * Current loading dialog. It is replaced before each picker-triggered load and dismissed on
     * message 20, on message 404 or on a reply whose state is "false".
     */
    private Dialog dialog = null;

    /**
     * Inflates and wires the layout only on the first call. Later calls return the cached view, so
     * findById, click and otherInit run once per fragment instance.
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

    // 只加载视图
    private View view = null;

    // 下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private RecyclerView recyclerView;
    private TextView nodata;
    private int currentPos;

    /**
     * Looks up views in the inflated layout; it must run before click, which attaches listeners to
     * these fields.
     */
    protected void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
    }

    /**
     * Sets up pull-to-refresh, the list with its adapter and load-more, and the month picker. The
     * adapter is built on list itself, so later changes to list are what the adapter shows.
     */
    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger mgr = new ScrollSpeedLinearLayoutManger(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mgr);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Allows up to 22 recycled views of view type 0 in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);

        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // Start month picked: Utils.dateLongYM compares the current end month with the
                // pick, and a positive result rejects the pick with a toast and keeps the old
                // start month.
                if (timeType.equals("1")) {
                    String currentTime = Utils.dateLongYM(text2time.getText().toString(), time);
                    if (Integer.parseInt(currentTime) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    // Both range ends are re-read from the fields, then page 1 is requested from
                    // the server behind a new loading dialog.
                    text1time.setText(time);
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                } else {
                    // End month picked: Utils.dateLongYM compares the start month with the pick,
                    // and a negative result rejects it.
                    String currentTime = Utils.dateLongYM(text1time.getText().toString(), time);
                    if (Integer.parseInt(currentTime) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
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
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //下拉刷新时按本地记录的更新时间重新请求后台
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh work runs on the executor, so getListHttp and the header request
                // both start off the main thread.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only in single-month mode are the header totals fetched again; the
                        // custom range never refreshes them.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData();
                        }
                        // shenheupdatetime is re-derived from the stored time record before the
                        // request, so the server receives the updatetime of the last full load, or
                        // "0".
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                        if (geenDao_time != null) {
                            if (geenDao_time == null || Utils.isEmpty(geenDao_time.getTime_update())) {
                                shenheupdatetime = "0";
                            } else {
                                shenheupdatetime = geenDao_time.getTime_update();
                            }
                        } else {
                            shenheupdatetime = "0";
                        }
                        // Custom range: both ends come from the two fields. Otherwise both page
                        // counters reset to 1 first. Either way, page 1 is requested.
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
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top edge of the first attached child; 0 when the list is empty.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh stays enabled only while that top edge is at or below 0, so a
                // downward swipe with rows scrolled off the top scrolls the list instead of
                // refreshing.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Builds the helpers and the executor, reads the arguments, adds the header and starts the
     * first load. addHeadView needs entity_product_extendsGeen, so the arguments are read before
     * it runs.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());

        executorService = Executors.newCachedThreadPool();
        // This loading dialog stays open until a reply or a failure dismisses it.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        //获取数据
        Bundle bundle = getArguments();
        // Arguments: "data" holds the product wrapper, "data2" the stock totals and "month" a
        // month or "zidingyi".
        if (bundle != null) {
            entity_product_extendsGeen = (Entity_Product_ExtendsGeen) bundle.getSerializable("data");
            geenDao_productLibary = (GeenDao_ProductLibary) bundle.getSerializable("data2");
            month = bundle.getString("month");
        }
        // parentid stays null if no product was passed, and the header would then fail on the
        // product anyway.
        if (entity_product_extendsGeen != null) {
            parentid = entity_product_extendsGeen.getGeenDao_product().getId();
            parentname = entity_product_extendsGeen.getGeenDao_product().getName();
        }

        comid = UserData.CompanyId(getContext());
        //添加头部视图
        addHeadView();
        // Custom range mode: both ends start at Utils.getUpOrNextMonth of the current month with
        // -1, the range bar is shown, and the first page is read only from the local store, with
        // no server request.
        if (month.equals("zidingyi")) {
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<GeenDao_ShenHe_Order> listData01 = geenDao_shenHe_orderUtils.findLiuShuiByClientID("3", parentid, smonth, emonth, page);
                    listThem.clear();
                    listThem.addAll(listData01);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });
        } else {
            // Single-month mode: the range is that one month and paging restarts at 1.
            smonth = emonth = month;
            page = currentPage = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The time record is looked up on the executor thread because the lookup is a
                    // database read.
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                    if (geenDao_time != null) {
                        if (geenDao_time == null || Utils.isEmpty(geenDao_time.getTime_update())) {
                            shenheupdatetime = "0";
                        } else {
                            shenheupdatetime = geenDao_time.getTime_update();
                        }
                        // Local rows are reused only when the record has a time_out_duominuo stamp
                        // and Utils.differ_time from that stamp to now is under 15. Otherwise, or
                        // when no record exists, page 1 is requested from the server.
                        if (Utils.isEmpty(geenDao_time.getTime_out_duominuo()) || Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) >= 15) {
                            //本地缓存过期，重新请求
                            getListHttp(1);
                        } else {
                            // Fresh cache: page 1 is read locally and handed to the UI by message
                            // 20.
                            ArrayList<GeenDao_ShenHe_Order> listData01 = geenDao_shenHe_orderUtils.findLiuShuiByClientID("3", parentid, smonth, emonth, page);
                            listThem.clear();
                            listThem.addAll(listData01);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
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
     * Posts a request for one page of rows within smonth to emonth for this product. It is called
     * from the main thread and from executor threads, and its results reach views only through
     * handlerHolder or runOnUiThread.
     */
    private void getListHttp(final int pagenum) {
        // currentPage is set before the request because the reply handling reads it to choose the
        // local page and to decide the first-page save.
        currentPage = pagenum;
        ArrayMap<String, String> params2 = new ArrayMap<>();
        params2.put("comid", comid);
        params2.put("state_shenhe", 100 + "");
        params2.put("startmonth", smonth);
        params2.put("endmonth", emonth);
        // The page number travels as maxid; for example, getListHttp(3) sends maxid "3" with
        // fcount "15".
        params2.put("maxid", currentPage + "");
        params2.put("fcount", MAX_LOAD_COUNT + "");
        params2.put("directiontype", "8");
        params2.put("acttype", "1");
        params2.put("directionid", parentid);
        params2.put("monthtype", "2");
        params2.put("moneytype", "12");
        // updatetime is whatever shenheupdatetime holds when the call is made.
        params2.put("updatetime", shenheupdatetime);

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", params2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A "false" state shows the server's msg and ends the spinner and the dialog
                    // on the UI thread, leaving the list untouched.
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
                        return;
                    }
                    final JSONObject data = jsonObject.getJSONObject("data");
                    // When count exceeds count_domino, for example 40 against 30, the parsed
                    // detail is shown as this page, and monIsload "1" makes later pages come from
                    // the server as well.
                    if (data.getInt("count") > data.getInt("count_domino")) {
                        //后台数据多于count_domino，按页从后台加载
                        Type listType = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType();
                        Gson gson = new Gson();
                        listThem = gson.fromJson(data.getString("detail"), listType);
                        monIsload = "1";
                        if (listThem.size() != 0) {
                            // The page is also stored locally; the insert is skipped when the page
                            // is empty.
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                        // saveShenHeOrder runs only for the first page of such a load.
                        if (currentPage == 1) {
                            dataOrderAll_dataBase.saveShenHeOrder();
                        }
                    } else {
                        //数据已全部返回，之后从本地分页
                        Type listType = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // Here the detail is stored in full, and monIsload "0" makes load-more
                        // page through the local query instead.
                        listThem = gson.fromJson(data.getString("detail"), listType);
                        monIsload = "0";
                        //存储到数据库
                        if (listThem.size() != 0) {
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                        }
                        // A missing time record is created with the id from R.string.shenhedanju
                        // and the current time as now_time.
                        if (geenDao_time == null) {
                            geenDao_time = new GeenDao_Time();
                            //设置表的ID
                            geenDao_time.setId(getString(R.string.shenhedanju));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                        }
                        geenDao_time.setComid(comid);
                        // time_update becomes the updatetime of the last parsed row, which the
                        // next refresh sends as updatetime; an empty reply leaves it unchanged.
                        if (listThem.size() != 0) {
                            geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                        }
                        if (geenDao_timeUtils != null) {
                            // Stamping time_out_duominuo with the current time is what lets
                            // otherInit reuse the local rows the next time the fragment opens.
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_time);
                        }
                        // The server rows are dropped and the requested page is re-read from the
                        // local store, so the list shows the local query's filter and order: type
                        // "3", this product and the month range.
                        listThem.clear();

                        //这时候获取本地的数据
                        ArrayList<GeenDao_ShenHe_Order> listData = geenDao_shenHe_orderUtils.findLiuShuiByClientID("3", parentid, smonth, emonth, currentPage);
                        listThem.addAll(listData);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // Any parse or processing failure is reported as message 404, the same as a
                    // network failure.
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
     * Records which end of the range is being edited, then opens the picker; the chosen value is
     * handled by the listener set in click.
     */
    @Override
    public void onClick(View view) {
        if (view == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    /**
     * Runs on message 20 and merges the latest page into list. Page 1 replaces the shown rows and
     * any other page appends.
     */
    private void adapterInit() {
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        // An empty list shows the no-data text and leaves the load-more state untouched.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than MAX_LOAD_COUNT ends load-more; for example, 9 rows after a full
            // page of 15 marks the end.
            if (listThem.size() < MAX_LOAD_COUNT) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // nextPage is the page after the rows shown: 30 rows gives ceil(2.0)+1 = 3, and 31 rows
        // gives ceil(2.07)+1 = 4.
        nextPage = (int) Math.ceil(list.size() / (double) MAX_LOAD_COUNT) + 1;
    }

    /**
     * Reloads page 1 from the server with the spinner showing, but only when a result Intent came
     * back with resultCode 0; a null Intent leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //没有回调数据的
        if (data != null) {
            if (resultCode == 0) {
                // The spinner is switched on through post, so the change runs on the view's
                // message queue.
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
     * Drops queued handler messages and clears ispay, so any callback that still arrives sends
     * messages that handlerMessage ignores.
     */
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

    /**
     * Applies the codes sent by executor threads and network callbacks; nothing happens once ispay
     * is false.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                // 200 shows the single stock row prepared by getTitleChangeData in the header.
                case 200:
                    setHeadData(list15.get(0));
                    break;
                // 404 keeps the existing rows, shows no-data only when nothing is listed, toasts a
                // network error and ends both the spinner and the dialog.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                // Message 20 is the single point where a loaded page reaches the adapter.
                case 20:
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
            }
        }
    }

    /**
     * Configures load-more and item clicks. Load-more fires when 5 items are left and takes its
     * page number from nextPage.
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // monIsload picks the source: "1" requests nextPage from the server; otherwise the
                // local query for nextPage runs on the executor.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            ArrayList<GeenDao_ShenHe_Order> listData = geenDao_shenHe_orderUtils.findLiuShuiByClientID("3", parentid, smonth, emonth, currentPage);
                            listThem.clear();

                            listThem.addAll(listData);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        // Long clicks and child clicks only record the position; the long click also consumes the
        // event.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the order detail screen with src "shenheorder" and the clicked row from
                // list, cast to Serializable, as "data".
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_SeeOrder_ByData.class);
                intent.putExtra("src", "shenheorder");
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
     * Builds the header card from the row layout. It always shows the name and the pack line, and
     * shows the period totals only when "data2" was given. It needs entity_product_extendsGeen and
     * adapter, so it runs after click and after the arguments are read.
     */
    private void addHeadView() {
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

        text1.setText(entity_product_extendsGeen.getGeenDao_product().getName());
        // Pack line in the form unit3×count unit1/unit4; for example, values A, 12, B and C render
        // as "A×12B/C".
        text2.setText(entity_product_extendsGeen.getGeenDao_product().getUnit3() + "×" + entity_product_extendsGeen.getGeenDao_product().getCount() + entity_product_extendsGeen.getGeenDao_product().getUnit1() + "/" + entity_product_extendsGeen.getGeenDao_product().getUnit4());
        if (geenDao_productLibary != null) {
            // Each total passes through Utils.getStringByFolat and is followed by unit1; text6 is
            // left blank.
            text3.setText("本期入库:" + Utils.getStringByFolat(geenDao_productLibary.getCount_ru() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
            text4.setText("本期出库:" + Utils.getStringByFolat(geenDao_productLibary.getCount_chu() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
            text5.setText("本期盘点:" + Utils.getStringByFolat(geenDao_productLibary.getCount_pandian() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
            text6.setText("");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_productLibary.getCount_qichu() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_productLibary.getCount_qimo() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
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
        adapter.addHeaderView(headView);
    }


    //请求本月产品库存汇总，用于刷新头部
    public void getTitleChangeData() {
        // comid 公司id, productid 产品id, fmonth 月份
        ArrayMap<String, String> param = new ArrayMap<>();
        // Fetches the product's stock rows for month from the server and stores any non-empty
        // result locally. It then reduces the rows to a single row for month and sends message
        // 200.
        param.put("comid", UserData.CompanyId(getContext()));
        param.put("productid", entity_product_extendsGeen.getGeenDao_product().getId());
        param.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Productlibrary02&", param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A "false" state only toasts msg; it sends no message, so the header is left
                    // as it was.
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                        return;
                    }
                    final JSONObject data = jsonObject.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_ProductLibary>>() {
                    }.getType();
                    Gson gson = new Gson();
                    list15 = gson.fromJson(data.getString("detail"), listType);
                    // An empty result is replaced by a row for month with zero qichu, qimo,
                    // pandian and chu, and that row is not saved locally.
                    if (list15.size() != 0) {
                        //更新这几个数据
                        GeenDao_ProductLibary_Utils geenDao_productLibary_utils = new GeenDao_ProductLibary_Utils(getActivity());
                        geenDao_productLibary_utils.insertMultMeizi(list15);
                    } else {
                        GeenDao_ProductLibary geenDao_productLibary = new GeenDao_ProductLibary();
                        geenDao_productLibary.setFmonth(month);
                        geenDao_productLibary.setCount_qimo(0);
                        geenDao_productLibary.setCount_qichu(0);
                        geenDao_productLibary.setComid(param.get("comid"));
                        geenDao_productLibary.setCount_pandian(0);
                        geenDao_productLibary.setCount_chu(0);
                        geenDao_productLibary.setProductid(param.get("productid"));
                        list15.clear();
                        list15.add(geenDao_productLibary);
                    }
                    // One row: when its fmonth differs from month (Utils.getDifferMonth is
                    // non-zero), a row for month is derived with zero pandian and chu. A negative
                    // difference copies the row's qichu into both qichu and qimo, a positive one
                    // copies its qimo into both, and zero keeps the row unchanged.
                    if (list15.size() == 1) {
                        //判断是否需要添加多一个期初
                        GeenDao_ProductLibary geenDao_productLibary = list15.get(0);
                        if (Utils.getDifferMonth(geenDao_productLibary.getFmonth(), month) < 0) {
                            GeenDao_ProductLibary geenDao_productLibary2 = new GeenDao_ProductLibary();
                            geenDao_productLibary2.setFmonth(month);
                            geenDao_productLibary2.setCount_qimo(geenDao_productLibary.getCount_qichu());
                            geenDao_productLibary2.setCount_qichu(geenDao_productLibary.getCount_qichu());
                            //其余应该为0
                            geenDao_productLibary2.setComid(geenDao_productLibary.getComid());
                            geenDao_productLibary2.setCount_pandian(0);
                            geenDao_productLibary2.setCount_chu(0);
                            geenDao_productLibary2.setProductid(param.get("productid"));
                            list15.clear();
                            list15.add(geenDao_productLibary2);
                        } else if (Utils.getDifferMonth(geenDao_productLibary.getFmonth(), month) > 0) {
                            GeenDao_ProductLibary geenDao_productLibary2 = new GeenDao_ProductLibary();
                            geenDao_productLibary2.setFmonth(month);
                            geenDao_productLibary2.setCount_qimo(geenDao_productLibary.getCount_qimo());
                            geenDao_productLibary2.setCount_qichu(geenDao_productLibary.getCount_qimo());
                            //其余应该为0
                            geenDao_productLibary2.setComid(geenDao_productLibary.getComid());
                            geenDao_productLibary2.setCount_pandian(0);
                            geenDao_productLibary2.setCount_chu(0);
                            geenDao_productLibary2.setProductid(param.get("productid"));
                            list15.clear();
                            list15.add(geenDao_productLibary2);
                        }
                    } else if (list15.size() == 2) {
                        // Two rows: the row with a positive difference supplies qichu from its
                        // qimo, and the one with a negative difference supplies qimo from its
                        // qichu. For example, qimo 50 and qichu 80 give qichu 50 and qimo 80 for
                        // month.
                        GeenDao_ProductLibary geenDao_productLibary = new GeenDao_ProductLibary();
                        geenDao_productLibary.setFmonth(month);
                        for (int i = 0; i < list15.size(); i++) {
                            GeenDao_ProductLibary geenDao_productLibary2 = list15.get(i);
                            if (Utils.getDifferMonth(geenDao_productLibary2.getFmonth(), month) > 0) {
                                geenDao_productLibary.setCount_qichu(geenDao_productLibary2.getCount_qimo());
                            } else if (Utils.getDifferMonth(geenDao_productLibary2.getFmonth(), month) < 0) {
                                geenDao_productLibary.setCount_qimo(geenDao_productLibary2.getCount_qichu());
                            }
                        }
                        geenDao_productLibary.setComid(param.get("comid"));
                        geenDao_productLibary.setCount_pandian(0);
                        geenDao_productLibary.setCount_chu(0);
                        geenDao_productLibary.setProductid(param.get("productid"));
                        list15.clear();
                        list15.add(geenDao_productLibary);
                    }
                    // Message 200 is sent only when a row remains; a result of more than two rows
                    // goes out unchanged, and the header shows the first of them.
                    if (list15 != null) {
                        if (list15.size() != 0) {
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed and no message is sent, so the header keeps
                    // its previous values.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rewrites the header totals from one stock row. If "data2" was missing, these views stay
     * hidden from addHeadView, so the new text is not seen.
     */
    public void setHeadData(GeenDao_ProductLibary geenDao_productLibary) {
        text3.setText("本期入库:" + Utils.getStringByFolat(geenDao_productLibary.getCount_ru() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        text4.setText("本期出库:" + Utils.getStringByFolat(geenDao_productLibary.getCount_chu() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        text5.setText("本期盘点:" + Utils.getStringByFolat(geenDao_productLibary.getCount_pandian() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        text6.setText("");
        text7.setText("期初:" + Utils.getStringByFolat(geenDao_productLibary.getCount_qichu() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
        text8.setText("期末:" + Utils.getStringByFolat(geenDao_productLibary.getCount_qimo() + "") + entity_product_extendsGeen.getGeenDao_product().getUnit1());
    }

    /**
     * Row adapter over list, using the same layout as the header card.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_ShenHe_Order item) {
            // Each row shows the order number, date_multiple and the formatted quantity; it hides
            // the other text fields and shows img.
            helper.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text4, false).setGone(R.id.img, true)
                    .setText(R.id.text1, "单号:" + item.getNum())
                    .setText(R.id.text2, item.getDate_multiple()).setText(R.id.text3, backmoney(item.getMoney()))
            ;
            // The note line is visible only when bak is non-empty.
            if (!Utils.isEmpty(item.getBak())) {
                helper.setGone(R.id.text5, true);
            } else {
                helper.setGone(R.id.text5, false);
            }
            // A minus sign in the quantity marks a loss: the quantity turns red and the note is
            // labelled 摘要. Otherwise the quantity is grey and the note is labelled 备注.
            if (item.getMoney().contains("-")) {
                helper.setTextColor(R.id.text3, getResources().getColor(R.color.red))
                        .setText(R.id.text5, "摘要:" + item.getBak());
            } else {
                helper.setTextColor(R.id.text3, getResources().getColor(R.color.grey_text))
                        .setText(R.id.text5, "备注:" + item.getBak());
            }

        }

        /**
         * Formats a signed quantity with unit1: "-3.5" gives "盘亏:3.5" and "2" gives "盘盈:2". A
         * negative value goes through Float.parseFloat, so it must parse as a number, and it
         * prints in float form; for example, "-2" gives "盘亏:2.0".
         */
        private String backmoney(String money) {
            if (money.contains("-")) {
                return "盘亏:" + Math.abs(Float.parseFloat(money)) + entity_product_extendsGeen.getGeenDao_product().getUnit1();
            } else {
                return "盘盈:" + money + entity_product_extendsGeen.getGeenDao_product().getUnit1();
            }
        }
    }

}
