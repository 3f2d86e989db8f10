/*
 * Shows a paged list of the customers who bought the given products in a month range, with each
 * customer's sales count and amount, and opens the order screen for a tapped customer. otherInit
 * reads the bundle and the stored sync time, then getListHttp requests page 1; httpBackInfo either
 * takes the rows straight from the server (SetDataList) or stores the returned change records and
 * pages them from the local database (SaveDataList, then LoadMoreData). These tasks run one at a
 * time on a single-thread executor and build listTemp. Customers missing from the local client
 * table are fetched through getUserListHttp, and httpProductBack hands them to UserTask1 or
 * ProductTask2. Every path ends with message 20, whose handler appends listTemp to list and
 * refreshes the adapter. loadtype records which source was used, so onLoadMore keeps paging from
 * the same place.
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
import android.widget.AdapterView;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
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

/**
 * 客户列表
 */
public class Fragment_XiaoLiang_ByPidToKehu extends BaseFragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view = null;
    private TextView text1,text2,text1time,text2time,nodata;
    private Fragment_Search_FileText fragSearch;// 搜索
    /**
     * Search keyword. While it is empty, httpBackInfo may switch to the local-database path; while
     * it is set, rows always come from the server.
     */
    private String kwStr;
    private PullRefreshAndLoadMoreListView listView;
    private RequestParams params;
    /**
     * startdate and enddate hold full date strings, and getDate trims them to year-month before
     * they are sent. pids and yid come from the bundle, with "" when absent.
     */
    private String startdate, enddate, pids;
    /**
     * Update times sent as "updatetime": kucuntime for the sales request and clientTime for the
     * customer request. Each is "0" when its time row does not exist locally.
     */
    private String clientTime = "", kucuntime = "";
    /**
     * currentPage is sent as "maxid" and also picks the local page; nextPage is recomputed in
     * adapterInit; MAX_LOAD_COUNT is the page size, sent as "fcount" and used to decide whether
     * more can load.
     */
    private int nextPage = 1, currentPage = 1, MAX_LOAD_COUNT = 10, currentPos;
    private XutilsHttpUtil xhu = null;
    private ArrayList<GeenDao_KuCunBianDong> listsave = new ArrayList<>();
    /**
     * listModle holds server rows decoded in httpBackInfo, listTemp holds the page a background
     * task just built, and list holds every row shown so far, which the adapter reads directly.
     */
    private ArrayList<Entity_Work.Entity_Product> listModle = new ArrayList<>(),
            listTemp = new ArrayList<>(), list = new ArrayList<>();
    /**
     * Client records returned by the customer request, read by UserTask1 or ProductTask2.
     */
    private ArrayList<GeenDao_Client> listpModle = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    /**
     * Cleared in onDestroy so handlerMessage ignores any message that arrives after the fragment
     * is gone.
     */
    private boolean ispay = true;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * geenDao_time is the time row keyed by R.string.kucun, for sales changes; geenDao_time2 is
     * the row keyed by R.string.kehuinfo, for client info.
     */
    private GeenDao_Time geenDao_time = null, geenDao_time2 = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String yid, pname, yname, unit1, unit4, pcount, src;
    private ExecutorService executorService = null;
    private Adapter_Product adapter = null;
    private Gson gson;
    /**
     * loadtype "0" means pages come from the server and "1" means from the local table. timetype
     * "1" or "2" tells the time picker callback which bound to set.
     */
    private String loadtype = "0", timetype = "0";
    private LinearLayout layoutTime, layout1, searchLayout;
    private EditText searchEdit;
    private TimeSelect timeSelect;
    /**
     * Total count. It is read from the server or summed locally in SaveDataList.
     */
    private String allcount;
    /**
     * Product passed in the bundle; it stays null when no product ids were given, and then message
     * 20 leaves the header texts alone.
     */
    private Entity_Work.Entity_Product entity_product;// 商品传过来的

    /**
     * Inflates the layout only once, so repeated calls return the same view and keep its state.
     */
    @Override
    public View initView() {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(
                    R.layout.fragment_common_listview, null);
        }
        return view;
    }

    @Override
    public void initData() {
        findById();
        click();
        otherInit();
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // List-view pull refresh is turned off; refreshing is done by the SwipeRefreshLayout set
        // up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        // 搜索框初始化
        fragSearch = new Fragment_Search_FileText(view, getContext());
        // 搜索监听
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(final String kw) {
                kwStr = kw;
                dialog = DialogFactory.loadDialogBlack(getActivity(),
                        getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                if (timetype.equals("1")) {
                    startdate = time;
                    text1time.setText(time);
                } else if (timetype.equals("2")) {
                    enddate = time;
                    text2time.setText(time);
                }
                dialog = DialogFactory.loadDialogBlack(getActivity(),
                        getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
    }


    /**
     * Hiding the search bar also clears kwStr and the text box, so the next request takes the
     * non-keyword path. Hiding it does not reload the list.
     */
    public void getSearchLayout() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getContext(), searchLayout);
            kwStr = "";
            searchEdit.setText("");
        } else {
            Utils.toggleInput(getContext());
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setHint("请输入客户名称");
            searchEdit.requestFocus();
        }
    }

    public void otherInit() {
        swipeRefreshInit();
        executorService = Executors.newSingleThreadExecutor();
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();

        // Missing string arguments become "" through Utils.isEmpty. In the non-"zidingyi" branch
        // startdate and enddate are taken as given and may stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            pids = Utils.isEmpty(bundle.getString("pids")) ? "" : bundle.getString("pids");
            yid = Utils.isEmpty(bundle.getString("yid")) ? "" : bundle.getString("yid");
            yname = Utils.isEmpty(bundle.getString("yname")) ? "" : bundle.getString("yname");
            pname = Utils.isEmpty(bundle.getString("pname")) ? "" : bundle.getString("pname");

            if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
                // For "zidingyi" the range defaults to the first and last day of the current
                // month, found by splitting the year-month string at "-" into year and month
                // numbers.
                startdate = Utils.getMonthStartOrEndDay(
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]), "end");
                text1time.setText(getDate(startdate));
                text2time.setText(getDate(enddate));
                layoutTime.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
                text1.setText("");
                text2.setText("");
            } else {
                startdate = bundle.getString("startdate");
                enddate = bundle.getString("enddate");
                text1.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                text1.setText("");
                text2.setText("");
            }
            // When product ids are given, the bundle must also carry the product as "data"; its
            // unit1, unit4 and product count are later used by the adapter to format counts.
            if (!Utils.isEmpty(pids)) {
                entity_product = (Entity_Work.Entity_Product) bundle.getSerializable("data");
                unit1 = entity_product.getUnit1();
                unit4 = entity_product.getUnit4();
                pcount = entity_product.getProductcount();
                text1.setText(entity_product.getGuige());
                text1.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                text1.setText("");
                text2.setText("");
            }
        }
        // The dialog is created before the first request and closed on the first message handled.
        dialog = DialogFactory.loadDialogBlack(getActivity(),
                getResources().getString(R.string.isloading));
        // R.string.kucun must hold a numeric id, because it is parsed as the key of the stored
        // time row.
        String ids = getString(R.string.kucun);
        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(ids));
        if (geenDao_time != null) {
            kucuntime = geenDao_time.getTime_update();
        } else {
            kucuntime = "0";
        }
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String ids = getString(R.string.kucun);
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(ids));
                if (geenDao_time != null) {
                    kucuntime = geenDao_time.getTime_update();
                } else {
                    kucuntime = "0";
                }
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 客户列表请求网络
     */
    private void getListHttp(int tag) {
        currentPage = tag;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // Only year-month is sent. For example, "a-b-c" becomes "a-b", as getDate shows.
        params.addQueryStringParameter("startmonth", getDate(startdate));
        params.addQueryStringParameter("endmonth", getDate(enddate));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
        params.addQueryStringParameter("productids", pids);
        params.addQueryStringParameter("ywyids", yid);//业务员
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("returntype", "2");
        params.addQueryStringParameter("updatetime", kucuntime);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailByIds&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理网络请求后的数据
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                JSONObject object = jsonObject.getJSONObject("data");
                int count = object.getInt("count");
                int count_domino = object.getInt("count_domino");
                // Without a keyword, count greater than count_domino means the server rows are
                // shown as they are; otherwise the detail rows are change records to store and
                // query locally. With a keyword the server rows are always used.
                if (Utils.isEmpty(kwStr)) {
                    if (count > count_domino) {
                        allcount = object.getString("allcount");
                        if (currentPage == 1 && Utils.isEmpty(kwStr)) {
                            // The local save is triggered only on page 1 of a non-keyword load.
                            dataOrderAll_dataBase.kucunInfoSave();
                        }
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        listModle = (ArrayList<Entity_Work.Entity_Product>) gson.fromJson(
                                object.getString("detail"), type);
                        executorService.execute(new SetDataList());
                        // loadtype is set here, so the next onLoadMore requests server pages.
                        loadtype = "0";
                    } else {
                        Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                        }.getType();
                        // From now on onLoadMore pages through the local table with LoadMoreData
                        // instead of calling the server.
                        loadtype = "1";
                        listsave = (ArrayList<GeenDao_KuCunBianDong>) gson.fromJson(
                                object.getString("detail"), type);
                        executorService.execute(new SaveDataList());

                    }
                } else {
                    allcount = object.getString("allcount");
                    Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    listModle = (ArrayList<Entity_Work.Entity_Product>) gson
                            .fromJson(object.getString("detail"), type);
                    executorService.execute(new SetDataList());
                    loadtype = "0";
                }
            }
        } catch (JSONException e) {
            // A malformed reply ends the load-more spinner and shows a toast; the swipe spinner
            // was already stopped in handlerMessage.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }

    }

    /**
     * Keeps the first two "-"-separated parts. An empty or null input, or one with fewer than two
     * parts, gives "".
     */
    private String getDate(String date) {
        String ma = "";
        if (!Utils.isEmpty(date)) {
            String[] m = Utils.strToArray(date, "-");
            if(m.length >= 2){
                ma = m[0] + "-" + m[1];
            }
        }
        return ma;
    }

    /**
     * 客户信息
     */
    private void getUserListHttp(String ids) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", clientTime);
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("ischeck", "2");
        params.addQueryStringParameter("islaokehu", "100");
        params.addQueryStringParameter("ishasaddress", "100");
        params.addQueryStringParameter("ishide", "100");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 客户信息返回
     */
    private void httpProductBack(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                JSONObject object = jsonObject.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_Client>>() {
                }.getType();
                int count = object.getInt("count");
                int count_domino = object.getInt("count_domino");
                // count greater than count_domino uses UserTask1, which fills names straight from
                // the reply; otherwise ProductTask2 stores the reply, updates the client time row
                // and fills names from the local table.
                if (count > count_domino) {
                    listpModle = (ArrayList<GeenDao_Client>) gson.fromJson(
                            object.getString("detail"), type);
                    executorService.execute(new UserTask1());
                    dataOrderAll_dataBase.productInfoSave();
                } else {
                    listpModle = (ArrayList<GeenDao_Client>) gson.fromJson(
                            object.getString("detail"), type);
                    executorService.execute(new ProductTask2());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


    /**
     * Copies name and head image from each fetched client onto every listTemp row with the same
     * customer id, stores the clients locally, then signals message 20.
     */
    private class UserTask1 extends ThreadRun{
        @Override
        public void doSomeThing() {
            for (int i = 0; i < listpModle.size(); i++) {
                for (int j = 0; j < listTemp.size(); j++) {
                    if (listpModle.get(i).getCustomerid().equals(listTemp.get(j).getCustomerid())) {
                        listTemp.get(j).setName(listpModle.get(i).getCustomername());
                        listTemp.get(j).setHeadimg(listpModle.get(i).getHeadimg());
                    }
                }
            }
            if (listpModle.size() != 0) {
                geenDao_clientUtils.insertMultMeizi(listpModle, gson);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Refreshes or creates the client time row, keyed by R.string.kehuinfo, with the current time.
     * It must run before the local lookups below, which rely on the clients just inserted.
     */
    private class ProductTask2 extends ThreadRun{
        @Override
        public void doSomeThing() {
            if (geenDao_time2 != null) {
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
            } else {
                geenDao_time2 = new GeenDao_Time();
                geenDao_time2.setId(getString(R.string.kehuinfo));
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
                geenDao_time2.setComid(UserData.CompanyId(getContext()));
            }
            if (listpModle.size() != 0) {
                // The last returned client's updatetime becomes time_update, which later becomes
                // clientTime for the next customer request.
                geenDao_time2.setTime_update(listpModle.get(listpModle.size() - 1).getUpdatetime());
                geenDao_clientUtils.insertMultMeizi(listpModle, gson);
                dataOrderAll_dataBase.saveTime(geenDao_time2);
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time2);
            }

            // Only rows still without a name are looked up again; the customer id must be numeric
            // to be used as the key.
            if (listTemp.size() != 0) {
                for (int i = 0; i < listTemp.size(); i++) {
                    if (Utils.isEmpty(listTemp.get(i).getName())) {
                        GeenDao_Client geenDao_client = geenDao_clientUtils
                                .queryMeiziById(Long.parseLong(listTemp.get(i)
                                        .getCustomerid()));
                        if (geenDao_client != null) {
                            listTemp.get(i).setName(geenDao_client.getCustomername());
                            listTemp.get(i).setHeadimg(geenDao_client.getHeadimg());
                        }
                    }
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Stores the change records, updates the stock time row, then builds page currentPage from the
     * local table for the current range, products and salesperson.
     */
    private class SaveDataList extends ThreadRun{
        @Override
        public void doSomeThing() {
            if (geenDao_time != null) {
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            } else {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(getString(R.string.kucun));
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setComid(UserData.CompanyId(getContext()));
            }
            if (listsave.size() != 0) {
                geenDao_kuCunBianDongUtils.insertMultMeizi(listsave);
                // The last record's updatetime becomes time_update, which is read back as
                // kucuntime on the next refresh.
                geenDao_time.setTime_update(listsave.get(listsave.size() - 1).getUpdatetime());
                dataOrderAll_dataBase.saveTime(geenDao_time);
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time);
            }

            // This local list shadows the field list, so the rows shown on screen are not touched
            // here; they change only when message 20 arrives.
            ArrayList<Entity_Work.Entity_Product> list = geenDao_kuCunBianDongUtils.queryBianDongByPidYidAndZongJian(startdate, enddate, currentPage, pids, yid);
            listTemp.clear();
            // allcount is rebuilt as a running sum with Utils.add, starting from "0" for each
            // local page.
            allcount = "0";
            String ids = "";
            for (int k = 0; k < list.size(); k++) {
                Entity_Work.Entity_Product entity_product = list.get(k);
                entity_product.setCustomerid(entity_product.getCustomerid());
                // count is filled from allcount because the adapter formats and shows count.
                entity_product.setCount(entity_product.getAllcount());
                entity_product.setAllmoney(entity_product.getAllmoney());
                allcount = Utils.add(allcount, entity_product.getAllcount());
                GeenDao_Client client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entity_product.getCustomerid()));
                if (client != null) {
                    entity_product.setName(client.getCustomername());
                    entity_product.setHeadimg(client.getHeadimg());
                } else {
                    // Unknown customers are collected with a trailing comma, e.g. "12,34,", and
                    // the substring below drops it to give "12,34".
                    ids = ids + entity_product.getCustomerid() + ",";
                }
                listTemp.add(entity_product);
            }
            // If any customer is unknown, message 20 is left to the customer request's handler;
            // otherwise it is sent here right away.
            if (!Utils.isEmpty(ids)) {
                String ids1 = ids.substring(0, ids.length() - 1);
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_time2 != null) {
                    clientTime = geenDao_time2.getTime_update();
                } else {
                    clientTime = "0";
                }
                getUserListHttp(ids1);
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    /**
     * Same local page build as SaveDataList, without storing records or touching the time row or
     * allcount. It reads the currentPage that onLoadMore set.
     */
    private class LoadMoreData extends ThreadRun{
        @Override
        public void doSomeThing() {
            ArrayList<Entity_Work.Entity_Product> list = geenDao_kuCunBianDongUtils.queryBianDongByPidYidAndZongJian(startdate, enddate, currentPage, pids, yid);
            listTemp.clear();
            String ids = "";
            for (int k = 0; k < list.size(); k++) {
                Entity_Work.Entity_Product entity_product = list.get(k);
                entity_product.setCustomerid(entity_product.getCustomerid());
                entity_product.setCount(entity_product.getAllcount());
                entity_product.setAllmoney(entity_product.getAllmoney());
                GeenDao_Client client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entity_product.getCustomerid()));
                if (client != null) {
                    entity_product.setName(client.getCustomername());
                    entity_product.setHeadimg(client.getHeadimg());
                } else {
                    ids = ids + entity_product.getCustomerid() + ",";
                }
                listTemp.add(entity_product);
            }
            if (!Utils.isEmpty(ids)) {
                String ids1 = ids.substring(0, ids.length() - 1);
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_time2 != null) {
                    clientTime = geenDao_time2.getTime_update();
                } else {
                    clientTime = "0";
                }
                getUserListHttp(ids1);
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    /**
     * Builds the page from the server rows in listModle, looking up names locally and fetching
     * unknown customers, the same way as the local tasks.
     */
    private class SetDataList extends ThreadRun{
        @Override
        public void doSomeThing() {
            listTemp.clear();
            String ids = "";
            for (int k = 0; k < listModle.size(); k++) {
                Entity_Work.Entity_Product entity_product = listModle.get(k);
                entity_product.setCount(entity_product.getAllcount());
                entity_product.setAllmoney(entity_product.getAllmoney());
                GeenDao_Client client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entity_product.getCustomerid()));
                if (client != null) {
                    entity_product.setName(client.getCustomername());
                    entity_product.setHeadimg(client.getHeadimg());
                } else {
                    ids = ids + entity_product.getCustomerid() + ",";
                }
                listTemp.add(entity_product);
            }
            if (!Utils.isEmpty(ids)) {
                String ids1 = ids.substring(0, ids.length() - 1);
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_time2 != null) {
                    clientTime = geenDao_time2.getTime_update();
                } else {
                    clientTime = "0";
                }
                getUserListHttp(ids1);
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    /*适配器*/
    private void adapterInit() {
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
        // Page 1 binds a new adapter to list. Later pages only notify, since the adapter holds
        // this same list object.
        if (currentPage == 1) {
            adapter = new Adapter_Product(getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Example: 20 rows give ceil(2.0) + 1 = 3, so the next load asks for page 3.
        nextPage = (int) Math.ceil(list.size() / (double) MAX_LOAD_COUNT) + 1;
    }

    @Override
    public void onLoadMore() {
        currentPage = nextPage;
        if (loadtype.equals("0")) {
            getListHttp(nextPage);
        } else if (loadtype.equals("1")) {
            executorService.execute(new LoadMoreData());
        }
    }

    @Override
    public void onClick(View v) {
        // Records which bound the picker is for before opening it; the timeOut callback set up in
        // click reads timetype.
        if (v == text1time) {
            timetype = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timetype = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(getContext(), Activity_XiaoLiang_ByPidToOrder.class);
        intent.putExtra("pid", pids);
        intent.putExtra("pname", pname);
        intent.putExtra("yname", yname);
        intent.putExtra("yid", yid);
        intent.putExtra("cid", list.get(currentPos).getCustomerid());
        intent.putExtra("cname", list.get(currentPos).getName());
        intent.putExtra("startdate", startdate);
        intent.putExtra("enddate", enddate);
        intent.putExtra("data", entity_product);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops queued messages and clears ispay, so a message posted later by a background task is
     * ignored. Then it stops the HTTP helper.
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
     * Every handled message first dismisses the loading dialog. Replies 200 and 202 are parsed
     * here on the handler's thread, and their work goes on in the background tasks.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    httpProductBack(msg.obj.toString());
                    break;
                case 20://完成返回的任务
                    // Header texts are filled only when a product was passed in the bundle.
                    if(entity_product != null){
                        text1.setText("规格:" + entity_product.getGuige());
                        text2.setText(yname + "自" + startdate + "到" + enddate + "销售" + pname + "的客户");
                    }

                    DialogFactory.dialogDismiss(getContext(), dialog);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    // Page 1 replaces the shown rows, and any later page is appended to them.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                case 204:

                    break;
                // On 404, spinners stop and load-more is turned back on so the user can retry. The
                // empty view shows only if nothing was loaded before, and a network toast follows.
                case 404:
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list != null) {
                        if (list.size() == 0) {
                            if (nodata != null) {
                                nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    DialogFactory.showToast(getActivity(),
                            getContext().getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    // 适配器
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> list;
        private BitmapUtils bitmap;

        public Adapter_Product(Context context, List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.list = list;
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_product, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.headimg = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the round head image is used in these rows. The other image view is always
            // hidden.
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.headimg.setVisibility(View.VISIBLE);
            // Rows with no avatar URL, or one equal to the bare server address, show the default
            // head image.
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !"http://203.0.113.10:6013".equals(list.get(position).getHeadimg())) {
                // The view's tag holds the URL already loaded, so a recycled row showing the same
                // customer does not reload the image. The else branch clears the tag so a later
                // real URL is loaded.
                if (!list.get(position).getHeadimg().equals(viewHolder.headimg.getTag())) {
                    bitmap.display(viewHolder.headimg, list.get(position).getHeadimg());
                    viewHolder.headimg.setTag(list.get(position).getHeadimg());
                }
            } else {
                viewHolder.headimg.setImageResource(R.drawable.img_head);
                viewHolder.headimg.setTag(null);
            }
            // Formats count in the product's units, using the product count and units read in
            // otherInit.
            String counts = Utils.countToString2(list.get(position).getCount(), pcount, unit1, unit4, "1");
            viewHolder.text1.setText(list.get(position).getName());
            viewHolder.text2.setText("销量:" + counts);
            // Cleared on every bind so a recycled row does not keep old text.
            viewHolder.text3.setText("");
            viewHolder.text4.setText("金额:" + list.get(position).getAllmoney() + "元");
            return convertView;
        }

        private class ViewHolder {
            private ImageView img,headimg;
            private TextView text1, text2, text3, text4;
        }
    }
}
