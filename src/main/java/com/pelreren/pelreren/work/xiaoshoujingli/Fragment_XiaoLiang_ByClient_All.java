/*
 * Shows sales totals per client for a month range, with a running grand total and paging 15 rows
 * at a time. The first page always comes from the server. The reply either holds per-client rows
 * that are shown directly, or raw orders that are saved to the local order table; in that case the
 * current page and every later page are read back from that table. Rows whose customer is missing
 * from the local client table trigger a second request for client details. That request fills in
 * each row's head image and mobile number. Background work runs on a single-thread executor, and
 * each path ends with handler message 20, which appends the batch and refreshes the adapter.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

//往期单据销量————客户汇总
public class Fragment_XiaoLiang_ByClient_All extends BaseFragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once in initView and reused, so every findViewById in this class searches this same
     * tree.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    /**
     * ordertime is the order-cache update time sent as updatetime; startdate and enddate are full
     * day values, cut to year-month by getDate before they are sent.
     */
    private String ordertime = "", startdate, enddate, myid = "";
    /**
     * currentPage is the page being loaded now and nextPage the one onLoadMore will ask for;
     * MAX_LOAD_COUNT is both the request size and the threshold for enabling load-more.
     */
    private int currentPage = 1, nextPage, MAX_LOAD_COUNT = 15;//默认第一页 默认每次加载15条
    private RequestParams params;//请求数据的参数
    private XutilsHttpUtil xhu = null;//网络请求工具
    /**
     * Filter values from the fragment arguments, forwarded unchanged to the server and, for the
     * local query, partly to the order table query.
     */
    private String areaid, city, provinceid, customerids, ywyids, returntype, src;
    private ArrayList<GeenDao_Order> listsave = new ArrayList<GeenDao_Order>();//网络数据保存数据库
    private ArrayList<Entity_Work> listModle = new ArrayList<Entity_Work>();//网络请求
    /**
     * Holds only the batch being prepared by the current background task; handler message 20
     * copies it into list.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();//本地读取
    /**
     * Everything shown so far; the adapter holds this same instance, so clearing or appending here
     * changes what the list displays.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();//合并集合
    private ArrayList<GeenDao_Product> listpModle = new ArrayList<GeenDao_Product>();//产品
    private ArrayList<GeenDao_Client> listpModle2 = new ArrayList<GeenDao_Client>();//用户
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages that arrive afterwards are ignored.
     */
    private boolean ispay = true;
    private String kwStr;
    //本地数据库适配器
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * geenDao_time is the cache record for orders and geenDao_time2 the one for client details,
     * each keyed by its own string resource id.
     */
    private GeenDao_Time geenDao_time = null, geenDao_time2 = null;//更新时间表
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;//更新时间等本地数据库
    //线程池
    private ExecutorService executorService = null;
    private Adapter_Product adapter = null;
    private Gson gson = null;
    private Dialog dialog;
    private TextView text1, text1time, text2time;
    /**
     * Decided by each first-page reply: "0" makes onLoadMore ask the server again, "1" makes it
     * page through the local order table instead.
     */
    private String loadtype = "0";//1本地加载更多 0网络请求
    private Fragment_Search_FileText fragSearch;
    /**
     * timetype says which end of the range the picker is editing ("1" start, "2" end); clientTime
     * is the client-cache update time sent with getUserListHttp.
     */
    private String timetype = "0", clientTime = "0";
    private LinearLayout layoutTime = null, searchLayout = null;
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    private EditText searchEdit = null;
    private TimeSelect timeSelect = null;
    private int currentPos;
    /**
     * Grand total shown in text1; it comes from the server reply or, on the local path, from a sum
     * over the order table.
     */
    private String allmoney = null, ywytype;

    @Override
    public View initView() {
        // Inflating only when view is null keeps the same tree if the fragment asks for its view
        // again.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_common_listview, null);
        }
        return view;
    }

    @Override
    public void initData() {

        // findById must run first, because click and otherInit both use the views it looks up.
        findById();
        click();
        otherInit();

    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
    }

    public void click() {
        // The list's own pull gesture is turned off; pull-to-refresh is handled by the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        fragSearch = new Fragment_Search_FileText(view, getContext());
        // Submitting a keyword restarts from page 1 with a loading dialog; a non-empty kwStr also
        // makes httpBackInfo keep every page on the server path.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });

        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // time arrives as "year-month"; the start picker stores the first day of that
                // month and the end picker the last day, and either change reloads page 1.
                if (timetype.equals("1")) {
                    startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]), Integer.parseInt(time.split("-")[1]), "start");
                    text1time.setText(time);
                } else if (timetype.equals("2")) {
                    enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]), Integer.parseInt(time.split("-")[1]), "end");
                    text2time.setText(time);
                }

                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });

    }

    /**
     * Joins the range as start_end; by Java string concatenation an unset end shows as the text
     * null.
     */
    public String getTimerData() {
        String temp = startdate + "_" + enddate;
        return temp;
    }

    public void getSearchLayout() {
        // Closing the search bar hides the keyboard and clears kwStr and the box without
        // reloading; opening it shows the keyboard and focuses the box.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getContext(), searchLayout);
            kwStr = "";
            searchEdit.setText("");
        } else {
            Utils.toggleInput(getContext());
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setHint("请输入名称");
            searchEdit.requestFocus();
        }
    }

    public void otherInit() {

        swipeRefreshInit();
        //缓存线程池
        executorService = Executors.newSingleThreadExecutor();

        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(Fragment_XiaoLiang_ByClient_All.this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();

        // Missing or empty arguments become "", so the query parameters below are never null.
        Bundle args = getArguments();
        myid = UserData.UserId(getContext());
        if (args != null) {
            src = Utils.isEmpty(args.getString("src")) ? "" : args.getString("src");
            returntype = Utils.isEmpty(args.getString("returntype")) ? "" : args.getString("returntype");
            areaid = Utils.isEmpty(args.getString("areaid")) ? "" : args.getString("areaid");
            city = Utils.isEmpty(args.getString("city")) ? "" : args.getString("city");
            provinceid = Utils.isEmpty(args.getString("provinceid")) ? "" : args.getString("provinceid");
            customerids = Utils.isEmpty(args.getString("customerids")) ? "" : args.getString("customerids");
            ywyids = Utils.isEmpty(args.getString("ywyids")) ? "" : args.getString("ywyids");
            ywytype = Utils.isEmpty(args.getString("ywytype")) ? "" : args.getString("ywytype");

            // For src "zidingyi" the range starts at the first day of the month given by an offset
            // of -5 from the current year-month, ends at the last day of the current month, and
            // both ends can be changed.
            if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
                String temp = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(temp.split("-")[0]), Integer.parseInt(temp.split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]), Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]), "end");

                text1time.setText(getDate(startdate));
                text2time.setText(getDate(enddate));
                layoutTime.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
            } else {
                // Any other src takes the range as passed, with no picker row; text1 is blanked
                // until the first total arrives.
                startdate = args.getString("startdate");
                enddate = args.getString("enddate");
                text1.setVisibility(View.VISIBLE);
                text1.setText("");
            }
        }

        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        // The stored order-cache time becomes ordertime, and "0" is sent when no record exists
        // yet.
        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));

        if (geenDao_time != null) {
            ordertime = geenDao_time.getTime_update();
        } else {
            ordertime = "0";
        }

        //初次加载从网络请求数据
        getListHttp(1);
    }

    //下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //第一步：设置下拉刷新的样式
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);        //该方法用于设置下拉刷新圆圈的大小
        //该方法用于设置下拉刷新内容的view离顶部的距离
        //该方法第一个参数设置为true,那么会添加一个放大的动画
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        //第二步：设置下拉监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-reading the cache time before reloading page 1 picks up any time SaveDataList
                // stored since the fragment opened.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                if (geenDao_time != null) {
                    ordertime = geenDao_time.getTime_update();
                } else {
                    ordertime = "0";
                }
                getListHttp(1);
            }
        });
        /**
         * 设置滑动监听器来处理列表为空或列表的第一项的情况
         */
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 获取列表
     */
    private void getListHttp(int i) {
        // Storing the page first matters, because httpBackInfo and message 20 both branch on
        // currentPage == 1.
        currentPage = i;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("startmonth", getDate(startdate));
        params.addQueryStringParameter("endmonth", getDate(enddate));
        // maxid carries the page number, not a row id, so page 2 asks for rows 16 to 30.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("areaids", areaid);
        params.addQueryStringParameter("cityids", city);
        params.addQueryStringParameter("provinceids", provinceid);
        params.addQueryStringParameter("customerids", customerids);
        params.addQueryStringParameter("ywyids", ywyids);
        params.addQueryStringParameter("returntype", returntype);
        params.addQueryStringParameter("updatetime", ordertime);
        // A new XutilsHttpUtil is made for each call; handlerMessage passes message 200 to
        // httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order001&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On "state" false it shows the server message and ends the loading state; a JSON error does
     * the same with a parse-failure toast.
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                loadFinish();
            } else {
                JSONObject data = object.getJSONObject("data");
                // When count exceeds count_domino the detail holds per-client rows to show
                // directly; otherwise it holds orders to merge into the local table.
                int count = data.getInt("count");
                int count_domino = data.getInt("count_domino");
                if (Utils.isEmpty(kwStr)) {

                    // Keyword searches never take the local path, because the local query used
                    // later takes no keyword.
                    if (count > count_domino) {
                        allmoney = data.getString("allmoney");
                        // On a first page the cached sales-order state is reset through
                        // xiaoshoudanSave before these server rows are used.
                        if (currentPage == 1 && Utils.isEmpty(kwStr)) {
                            dataOrderAll_dataBase.xiaoshoudanSave();
                        }
                        Type type = new TypeToken<List<Entity_Work>>() {
                        }.getType();
                        listModle = (ArrayList<Entity_Work>) gson.fromJson(data.getString("detail"), type);
                        executorService.execute(new SetDataList());
                        loadtype = "0";
                    } else {
                        Type type = new TypeToken<List<GeenDao_Order>>() {
                        }.getType();
                        loadtype = "1";
                        listsave = (ArrayList<GeenDao_Order>) gson.fromJson(data.getString("detail"), type);
                        executorService.execute(new SaveDataList());
                    }
                } else {
                    // With a keyword every reply is treated as ready per-client rows, whatever
                    // count and count_domino say.
                    allmoney = data.getString("allmoney");
                    Type type = new TypeToken<List<Entity_Work>>() {
                    }.getType();
                    listModle = (ArrayList<Entity_Work>) gson.fromJson(data.getString("detail"), type);
                    executorService.execute(new SetDataList());
                    loadtype = "0";
                }
            }
        } catch (JSONException e) {
            // Parsing failures end the loading state, so the dialog and footer do not stay up.
            System.out.println(e.toString());
            loadFinish();
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }
    }

    //结束加载状态
    private void loadFinish() {
        // Ends all three loading indicators, the dialog, the swipe spinner and the list footer,
        // whichever one is showing.
        DialogFactory.dialogDismiss(getContext(), dialog);
        swipeRefreshLayout.setRefreshing(false);
        listView.onLoadMoreComplete();// footView消失
    }


    /**
     * Keeps the first two dash-separated parts, so "12-34-56" becomes "12-34"; an empty value or
     * one with fewer than two parts returns "".
     */
    private String getDate(String date) {
        if (!Utils.isEmpty(date)) {
            String[] list = Utils.strToArray(date, "-");
            if (list.length >= 2) {
                String temp = list[0] + "-" + list[1];
                return temp;
            }
        }
        return "";
    }

    /*
       * 功能 数据列表应用适配器 注意 主要更新方法放在初始化方法中
       */
    private void adapterInit() {
        // The empty view depends on the whole list, but load-more depends on the last batch only;
        // a batch shorter than 15 means there is nothing more to fetch.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < MAX_LOAD_COUNT) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }

        }
        // Page 1 gets a new adapter over list; later pages only notify the existing one.
        if (currentPage == 1) {// 第一页
            adapter = new Adapter_Product(getActivity(), list);
            listView.setAdapter(adapter);
        } else {// 如果不是，刷新列表
            adapter.notifyDataSetChanged();// 刷新
        }

        listView.onLoadMoreComplete();

        // Next page is derived from rows shown: 30 rows gives ceil(2.0)+1 = 3, and 22 rows gives
        // ceil(1.47)+1 = 3.
        nextPage = (int) Math.ceil(list.size() / (double) MAX_LOAD_COUNT) + 1;//nextPage赋值
    }

    /**
     * 功能 自动加载回调方法
     */
    @Override
    public void onLoadMore() {
        // The mode stored by the first page picks the source: a server request, or LoadMoreData on
        // the worker thread.
        currentPage = nextPage;
        if (loadtype.equals("0")) {
            getListHttp(nextPage);
        } else if (loadtype.equals("1")) {
            executorService.execute(new LoadMoreData());
        }
    }


    /*
     * 数据点击事件处理
     */
    @Override
    public void onClick(View view) {

        // Only the two range labels open the picker; timetype tells the picker callback which end
        // to update.
        if (view == text1time) {
            timetype = "1";
        } else if (view == text2time) {
            timetype = "2";
        } else {
            return;
        }
        timeSelect.getTime();
    }

    /**
     * ids is the comma-joined list of customers not in the local client table; the reply reaches
     * httpProductBack through message 202.
     */
    private void getUserListHttp(String ids) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", clientTime);
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("ischeck", "2");
        params.addQueryStringParameter("islaokehu", "100");
        params.addQueryStringParameter("ishasaddress", "100");
        params.addQueryStringParameter("ishide", "100");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Every branch ends with message 20 (here directly, or from a task it starts), so the current
     * batch is still shown even when the client request fails.
     */
    private void httpProductBack(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                JSONObject data = object.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_Client>>() {
                }.getType();
                int count = data.getInt("count");
                int count_domino = data.getInt("count_domino");
                // Same count rule as for orders: above count_domino the reply is merged into the
                // batch by customer id; otherwise it goes into the local client table first.
                if (count > count_domino) {
                    listpModle2 = (ArrayList<GeenDao_Client>) gson.fromJson(data.getString("detail"), type);
                    executorService.execute(new UserTask1());
                    // Called on this thread right after UserTask1 is queued, so it can run before
                    // or while that task saves the clients.
                    dataOrderAll_dataBase.kehuInfoSave();
                } else {
                    listpModle2 = (ArrayList<GeenDao_Client>) gson.fromJson(data.getString("detail"), type);
                    executorService.execute(new ProductTask2());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    /*
     * 获取头像后保存信息
     * */
    private class ProductTask2 extends ThreadRun {
        /**
         * Refreshes the client-cache record, saving it with the last returned row's update time
         * when rows came back, then fills the batch from the local table.
         */
        @Override
        public void doSomeThing() {

            if (geenDao_time2 != null) {
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());//网络请求返回 并开始处理时间
                geenDao_time2.setNow_time(Utils.getCurrentTime());
            } else {
                geenDao_time2 = new GeenDao_Time();
                geenDao_time2.setId(getString(R.string.kehuinfo));
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());//网络请求返回 并开始处理时间
                geenDao_time2.setNow_time(Utils.getCurrentTime());
                geenDao_time2.setComid(UserData.CompanyId(getContext()));
            }
            // The last element's updatetime is taken as the newest, which relies on the server
            // returning rows in update order.
            if (listpModle2.size() != 0) {
                geenDao_time2.setTime_update(listpModle2.get(listpModle2.size() - 1).getUpdatetime());
                //保存客户信息
                geenDao_clientUtils.insertMultMeizi(listpModle2, gson);
                dataOrderAll_dataBase.saveTime(geenDao_time2);//保存更新时间
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time2);//保存更新时间
            }
            // Rows that already have a head image and mobile number keep them; a lookup that finds
            // no client leaves the row as it is.
            if (listTemp.size() != 0) {
                for (int i = 0; i < listTemp.size(); i++) {
                    // Only rows still lacking a head image or mobile are filled from the local client table.
                    if (Utils.isEmpty(listTemp.get(i).getHeadimg()) || Utils.isEmpty(listTemp.get(i).getMol())) {
                        GeenDao_Client geenDao_product = geenDao_clientUtils.queryMeiziById(Long.parseLong(listTemp.get(i).getCustomerid()));
                        if (geenDao_product != null) {
                            listTemp.get(i).setHeadimg(geenDao_product.getHeadimg());
                            listTemp.get(i).setMol(geenDao_product.getMobile());
                        }
                    }
                }
            }
            // Message 20 makes handlerMessage append listTemp to list on the main thread.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /*
   * 获取头像后保存信息
   * */
    private class UserTask1 extends ThreadRun {
        @Override
        public void doSomeThing() {
            // Nested match by customer id: every batch row with a matching id takes that client's
            // image and mobile, so a customer listed twice is filled in both rows.
            for (int i = 0; i < listpModle2.size(); i++) {
                for (int j = 0; j < listTemp.size(); j++) {
                    if (listpModle2.get(i).getCustomerid().equals(listTemp.get(j).getCustomerid())) {
                        listTemp.get(j).setHeadimg(listpModle2.get(i).getHeadimg());
                        listTemp.get(j).setMol(listpModle2.get(i).getMobile());
                    }
                }
            }
            // Fetched clients are also saved locally, so later pages can find them without another
            // request.
            if (listpModle2.size() != 0) {
                //保存头像信息
                geenDao_clientUtils.insertMultMeizi(listpModle2, gson);
            }

            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /*
     * 加载更多数据
     * */
    private class LoadMoreData extends ThreadRun {
        /**
         * Reads the next page of local order totals, using the currentPage value set by
         * onLoadMore.
         */
        @Override
        public void doSomeThing() {
            // The page comes from the local order table filtered by range, salesperson type and
            // ids, and area.
            ArrayList<Entity_Work> temp = geenDao_orderUtils.queryXiangLiangFromYwyID(startdate, enddate, currentPage, ywytype, ywyids, areaid);
            listTemp.clear();
            String ids = "";
            for (int i = 0; i < temp.size(); i++) {
                Entity_Work geenDao_order = temp.get(i);
                geenDao_order.setAllmoney(temp.get(i).getAllmoney());
                geenDao_order.setCustomername(temp.get(i).getCustomername());
                geenDao_order.setYwyid(temp.get(i).getCustomerid());
                GeenDao_Client geenDao_user = geenDao_clientUtils.queryMeiziById(Long.parseLong(geenDao_order.getCustomerid()));
                if (geenDao_user != null) {
                    geenDao_order.setHeadimg(geenDao_user.getHeadimg());
                    geenDao_order.setMol(geenDao_user.getMobile());
                } else {
                    // Customers not in the local client table are collected as id followed by a
                    // comma, to be fetched together.
                    ids = ids + geenDao_order.getCustomerid() + ",";
                }
                listTemp.add(geenDao_order);
            }

            // The trailing comma is dropped, so "5,9," becomes "5,9" before it is sent.
            if (!Utils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
                // The client-cache time is re-read here so the request asks only for changes after
                // the last saved client data.
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_time2 != null) {
                    clientTime = geenDao_time2.getTime_update();
                } else {
                    clientTime = "0";
                }
                //获取客户头像等信息
                getUserListHttp(ids);
            } else {
                // With every customer found locally there is nothing to fetch, so the batch is
                // shown at once.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        }
    }

    /*
   * 订单数据存入数据库并读取本地销量
   * */
    private class SaveDataList extends ThreadRun {
        /**
         * Records the time processing began in the order-cache record; if the insert succeeded it
         * also takes the last order's update time, then saves the record.
         */
        @Override
        public void doSomeThing() {
            if (geenDao_time != null) {
                geenDao_time.setNow_time(Utils.getCurrentTime());//网络请求返回 并开始处理时间
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            } else {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(getString(R.string.xsnqdingdan));
                geenDao_time.setNow_time(Utils.getCurrentTime());//网络请求返回 并开始处理时间
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setComid(UserData.CompanyId(getContext()));
            }
            //保存数据
            if (listsave.size() != 0) {
                // The update time moves forward only when the insert reports success, so a failed
                // write is requested again next time.
                if (geenDao_orderUtils.insertMultMeizi(listsave, gson)) {
                    geenDao_time.setTime_update(listsave.get(listsave.size() - 1).getUpdatetime());// 获取最后一条数据的更新时间 保存到数据库
                }
                dataOrderAll_dataBase.saveTime(geenDao_time);//保存更新时间
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time);//保存更新时间
            }
            // The page is read back from the local table after the save, so it includes the orders
            // just written.
            ArrayList<Entity_Work> temp = geenDao_orderUtils.queryXiangLiangFromYwyID(startdate, enddate, currentPage, ywytype, ywyids, areaid);
            listTemp.clear();
            // The grand total is recomputed locally over the same filters, replacing any server
            // total.
            allmoney = geenDao_orderUtils.queryAllMoneyFromClientID(startdate, enddate, ywytype, ywyids, areaid);
            String ids = "";
            for (int i = 0; i < temp.size(); i++) {
                Entity_Work geenDao_order = temp.get(i);
                geenDao_order.setAllmoney(temp.get(i).getAllmoney());
                geenDao_order.setCustomerid(temp.get(i).getCustomerid());
                geenDao_order.setCustomername(temp.get(i).getCustomername());
                // Long.parseLong throws NumberFormatException on this worker thread if a customer
                // id is not numeric.
                GeenDao_Client geenDao_user = geenDao_clientUtils.queryMeiziById(Long.parseLong(geenDao_order.getCustomerid()));
                if (geenDao_user != null) {
                    geenDao_order.setHeadimg(geenDao_user.getHeadimg());
                    geenDao_order.setMol(geenDao_user.getMobile());
                } else {
                    ids = ids + geenDao_order.getCustomerid() + ",";
                }
                listTemp.add(geenDao_order);
            }

            if (!Utils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_time2 != null) {
                    clientTime = geenDao_time2.getTime_update();
                } else {
                    clientTime = "0";
                }
                //获取客户头像等信息
                getUserListHttp(ids);
            } else {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        }
    }

    /*
     * 网络数据补全客户头像等信息
     * */
    private class SetDataList extends ThreadRun {
        @Override
        public void doSomeThing() {
            // Rows here come straight from the server reply in listModle; only the client details
            // are added.
            listTemp.clear();
            String ids = "";
            for (int i = 0; i < listModle.size(); i++) {
                Entity_Work geenDao_order = listModle.get(i);
                geenDao_order.setAllmoney(listModle.get(i).getAllmoney());
                geenDao_order.setCustomerid(listModle.get(i).getCustomerid());
                geenDao_order.setCustomername(listModle.get(i).getCustomername());
                GeenDao_Client geenDao_user = geenDao_clientUtils.queryMeiziById(Long.parseLong(geenDao_order.getCustomerid()));
                if (geenDao_user != null) {
                    geenDao_order.setHeadimg(geenDao_user.getHeadimg());
                    geenDao_order.setMol(geenDao_user.getMobile());
                } else {
                    ids = ids + geenDao_order.getCustomerid() + ",";
                }
                listTemp.add(geenDao_order);
            }

            if (!Utils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_time2 != null) {
                    clientTime = geenDao_time2.getTime_update();
                } else {
                    clientTime = "0";
                }
                //获取客户头像等信息
                getUserListHttp(ids);
            } else {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        }

    }

    /*
   * Activity窗口返回值处理
   * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only passes the result on; this fragment reacts to no activity result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {

        // Pending handler messages are dropped and open requests are stopped, so no reply touches
        // views after the fragment is destroyed.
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
        // Results that arrive after onDestroy are ignored.
        if (ispay) {
            switch (msg.what) {
                // 202 is the client-detail reply and 200 the sales reply; both are parsed on the
                // main thread, and any heavy work is handed to the executor.
                case 202:// 请求网页成功
                    httpProductBack(msg.obj.toString());
                    break;
                case 200:// 请求网页成功
                    httpBackInfo(msg.obj.toString());
                    break;
                // On a failed request load-more is turned back on, so scrolling to the end can try
                // the same page again.
                case 404:// 请求网页失败
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list != null && list.size() == 0 && nodata != null) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getContext().getResources().getString(R.string.internet_less));
                    break;
                // Final step of every load path: listTemp holds the finished batch and currentPage
                // tells whether it replaces or extends the list.
                case 20:// 数据处理完成

                    // allmoney is formatted by Utils.getStringByFolat; on a later server page it
                    // is the total from that page's reply.
                    text1.setText("总销量:" + Utils.getStringByFolat(allmoney) + "元");

                    DialogFactory.dialogDismiss(getContext(), dialog);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // 停止刷新
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    // Clearing only for page 1 lets a refresh or new search replace the list while
                    // load-more appends to it.
                    if (currentPage == 1) {// 如果加载的是第一页，将会清除适配器中的数据
                        list.clear();
                    }
                    list.addAll(listTemp);

                    // 调用onLoadMoreComplete方法通知加载完成
                    adapterInit();

                    break;
            }

        }
    }

    //数据适配器
    public class Adapter_Product extends BaseAdapter {
        /**
         * Binds each per-client row: head image, name, mobile and total; a tap opens that client's
         * order list for the same range and area.
         */
        private BitmapUtils bitmap;
        private Context context;
        private List<Entity_Work> list;

        /**
         * list is the fragment's shared list, not a copy, so notifyDataSetChanged sees appended
         * rows.
         */
        public Adapter_Product(Context context, List<Entity_Work> list) {
            this.context = context;
            this.list = list;
            this.bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position is used as id, since the rows have no stable id used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //声明组件
            ViewHolder holder;
            //判断是否存在可利用的view
            if (convertView == null) {
                //声明转化器  装载当前指定的布局文件
                LayoutInflater inflater = LayoutInflater.from(context);
                // One view is inflated per visible row; recycled rows reuse it through the
                // ViewHolder in the tag.
                convertView = inflater.inflate(R.layout.adapter_xiaoliang_product, null);
                //实例化容器对象
                holder = new ViewHolder();
                //初始化
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);


                //给view设置容器
                convertView.setTag(holder);

            } else {
                //从现有view对象中得到容器对象
                holder = (ViewHolder) convertView.getTag();
            }

            // This row shows a client head image, so the product image view is always hidden.
            holder.img.setVisibility(View.GONE);
            holder.head.setVisibility(View.VISIBLE);

            // An empty image value is skipped, and so is one equal to the fixed base string
            // compared here.
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !"http://203.0.113.10:6013".equals(list.get(position).getHeadimg())) {
                // The image view's tag holds the last image value shown, so a recycled row showing
                // the same image does not load it again.
                if (!list.get(position).getHeadimg().equals(holder.head.getTag())) {
                    bitmap.display(holder.head, list.get(position).getHeadimg());
                    holder.head.setTag(list.get(position).getHeadimg());
                }
            }

            // The mobile line is hidden when there is no number, so rows without one take less
            // space.
            if (Utils.isEmpty(list.get(position).getMol())) {
                holder.text2.setVisibility(View.GONE);
            } else {
                holder.text2.setVisibility(View.VISIBLE);
                holder.text2.setText(list.get(position).getMol());
            }
            holder.text1.setText(list.get(position).getCustomername());
            holder.text3.setText("销量:" + list.get(position).getAllmoney() + "元");

            // position is captured per bind, and currentPos picks the tapped row's customer id
            // when the click fires.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_XiaoLiang_ByOrder_All.class);
                    intent.putExtra("customerids", list.get(currentPos).getCustomerid());
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("areaid", areaid);
                    // The "zidingyi" flag is passed on only for that source, so the next screen
                    // can tell a custom range from a fixed one.
                    if (src.equals("zidingyi"))
                        intent.putExtra("src", "zidingyi");
                    startActivity(intent);
                }
            });

            //返回view对象
            return convertView;
        }

        //容器对象
        private class ViewHolder {
            /**
             * Views looked up once per inflated row; text4 is looked up but not set by getView.
             */
            private ImageView img, head;
            private TextView text1, text2, text3, text4;
            private LinearLayout layout;
        }
    }
}
