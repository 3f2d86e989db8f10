/*
 * Shows a paged list of logistics orders for one in/out-warehouse state, with ten rows to a page,
 * and keeps a local copy of those orders in sync with a server endpoint. At start, otherInit reads
 * the cached first page if the last sync is recent enough. Otherwise getListHttp sends a request,
 * and its reply comes back through handlerHolder to httpBackInfo, which stores the orders locally.
 * Rows then pass from setDataToList into listTemp, from getSqlFroData into list, and through
 * adapterInit, which draws them and works out nextPage. The ftype field picks the mode: "0" is the
 * plain list, "1" is a keyword search on the server and "2" is a keyword search on the local data.
 * Pull-to-refresh and onLoadMore both branch on ftype, and they share currentPage, nextPage,
 * listTemp and list.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Wuliu_Order;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets load-more calls from the list, item clicks, and handler messages that carry HTTP replies
 * and worker-thread results back to the UI thread.
 */
public class Fragment_SendProduct_thd02 extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;

    private String stateid = "";
    private String jiekouid = "";
    /**
     * "0" until a search starts: getSearchLayout sets "1" and getdataFromDB sets "2" once its
     * keyword check passes.
     */
    private String ftype = "0";
    /**
     * Empty unless the "src" argument is "3", which sets "100". The value is sent as a query
     * parameter and also filters the local keyword search.
     */
    private String isprinted = "";
    private String wuliuinfoupdatetime = "";
    private String userinfoupdatetime = "";

    /**
     * Page being shown. When it is 1, the next render replaces list and builds a new adapter; any
     * other value appends and only notifies.
     */
    private int currentPage = 1;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private TextView text1;
    /**
     * Holds the latest batch of rows before they are added to list. Its size also decides whether
     * load-more stays enabled.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList();
    /**
     * Backing list of the adapter. It grows page by page and is cleared when page 1 is rendered.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList();
    private Adapter_Wuliu_Order adapter;

    private String updatetime = "";
    private String ischeck = "";
    private String churuku_state = "";
    private String expressnum = "";
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private Dialog dialog;
    /**
     * Set to false in onDestroy, after which handlerMessage ignores every message.
     */
    private boolean ispay = true;
    private int currentPos;
    /**
     * "1" after a reply whose count was larger than count_domino. In that case load-more in plain
     * mode asks the server; otherwise it reads the local data.
     */
    private String monIsload = "0";
    /**
     * 1 while the five-second timer runs and 0 once it finishes. A pull-to-refresh with no keyword
     * during that window only stops the spinner.
     */
    private int timestate = 0;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private String kwStr;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String src;
    private GeenDao_TimeUtils geenDao_timeUtils = null;


    /**
     * Counts down five seconds with one-second ticks, so refreshes with no keyword are limited to
     * about one per five seconds.
     */
    private CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {

            timestate = 1;
        }

        public void onFinish() {
            timestate = 0;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so when the fragment's view is created again the same list, adapter
        // and state are returned instead of being inflated and loaded again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendproduct_dlh, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Next page to request, set by adapterInit as ceil(list.size() / 10) + 1. For example, 25 rows
     * gives ceil(2.5) + 1 = 4.
     */
    private int nextPage;

    public void findById() {
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);
        text1 = view.findViewById(R.id.text1);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off; refreshing goes through the
        // SwipeRefreshLayout set up below.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        // SwipeRefreshLayout是包裹ListView的父容器
        // 改变下拉动画颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

        // 改变显示的大小，有两个值：DEFAULT和LARGE
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        // 设置下拉圆圈的终点位置并启用缩放
        swipeRefreshLayout.setProgressViewEndTarget(true, /*swipe_distance =*/
                100);

        // 第一次进入页面的时候显示加载进度条
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });


        //下拉监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 顶部刷新
                listView.removeFooter();
                currentPage = 1;
                nextPage = 1;
                // With no keyword, refresh asks the server for changes since the stored update
                // time, but only when the timer is idle.
                if (Utils.isEmpty(kwStr)) {
                    if (timestate == 0) {
                        timer.start();
                        nextPage = 1;
                        // Reads the update marker saved by the last sync, or "0" when there is
                        // none, so the server is asked only for newer orders.
                        GeenDao_Time geenDao_time1 = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                        if (geenDao_time1 != null && !Utils.isEmpty(geenDao_time1.getTime_update())) {
                            updatetime = geenDao_time1.getTime_update();
                        } else {
                            updatetime = "0";
                        }
                        getListHttp(currentPage);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    if (ftype.equals("1")) {
                        getListHttp(currentPage);
                    } else if (ftype.equals("2")) {
                        nextPage = 1;
                        updataFromDatabase2();
                        // currentPage becomes nextPage, which is 1, so getSqlFroData replaces the
                        // list instead of appending to it.
                        currentPage = nextPage;
                        getSqlFroData();

                    }
                }
            }
        });

        //滚动监听
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));


    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Creates the local data helpers and the handler; the handler must exist before xhu, which is
     * given it. The "src" argument sets the filters: "1" gives state 101, "2" gives 102, and "3"
     * gives 101 with isprinted "100".
     */
    public void otherInit() {
        geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(getContext());
        geenDao_cityUtils = new GeenDao_CityUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);

        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            if (src.equals("1")) {
                churuku_state = "101";
            } else if (src.equals("2")) {
                churuku_state = "102";
            } else if (src.equals("3")) {
                churuku_state = "101";
                isprinted = "100";
            }
        }

        // The interface id comes from a string resource and is parsed as a long to look up this
        // list's sync-time record.
        jiekouid = getString(R.string.wuliudingdan);
        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(getContext());
        //向接口发送请求并更新本地数据同时加载下方listview
        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
        if (geenDao_time != null) {

            if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                updatetime = geenDao_time.getTime_update();
            } else {
                updatetime = "0";
            }

            // If the stored time and the current time are less than 15 apart, as measured by
            // Utils.differ_time, the first cached page is shown and no request is sent.
            if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                String time1 = geenDao_time.getTime_out_duominuo();
                String time2 = Utils.getCurrentTime();
                int differTime = Utils.differ_time(time1, time2);
                if (differTime < 15) {
                    nextPage = 1;
                    ArrayList<GeenDao_LogisticsOrder> data = geenDao_logisticsOrderUtils.find_orderByChurukuState(churuku_state, nextPage, 10);
                    setDataToList(data);
                    getSqlFroData();
                    return;
                }
            }
        }
        // Reached when there is no time record, no stored time, or the gap is 15 or more; the
        // first page is then fetched from the server.
        getListHttp(currentPage);
    }

    //按下键盘搜索的搜索栏
    public void getSearchLayout(String KwStr) {
        kwStr = KwStr;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        ftype = "1";
        getListHttp(1);
    }

    //直接搜索栏
    public void getSearchLayout2(String KwStr) {
        kwStr = KwStr;
        getdataFromDB(kwStr);
    }

    /**
     * Runs a local search only when the new keyword is at least as long as the stored one; a
     * shorter keyword is only stored. An empty keyword clears the list, and a search with no
     * results clears it and shows the empty view.
     */
    public void getdataFromDB(String KwStr) {

        listView.removeFooter();
        if (kwStr.length() <= KwStr.length()) {
            kwStr = KwStr;
            ftype = "2";
            if (Utils.isEmpty(kwStr)) {
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            list.clear();
            currentPage = 1;
            // Page 1 of local orders that match the keyword, filtered by isprinted.
            ArrayList<GeenDao_LogisticsOrder> data = geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, currentPage, isprinted);
            if (data == null || data.size() == 0) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                nodata.setVisibility(View.VISIBLE);
                return;
            }
            listTemp.clear();

            UserData.UserId(getContext());
            setDataToList(data);

            getSqlFroData();
        } else {
            kwStr = KwStr;
        }
    }

    /**
     * The page number also goes into the currentPage field, which later decides between replace
     * and append. maxid carries the page number, fcount is the page size of 10 and updatetime asks
     * for changes after that marker. handlerMessage passes what 200 to httpBackInfo.
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "10");
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("isprinted", isprinted);
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("type2", "1");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("churuku_state", churuku_state);
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=GetCacheInfo_Order_SendinfoMultiple&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of "false" stops both spinners and shows the server's message. On success the detail
     * array is parsed twice: once into row objects and once into order entities for storage. The
     * sync-time record is then updated, or created if missing.
     */
    private void httpBackInfo(String Obj) {
        try {
            JSONObject object = new JSONObject(Obj);
            String state = object.getString("state");
            if (state.equals("false")) {
                swipeRefreshLayout.setRefreshing(false);
                listView.onLoadMoreComplete();
                DialogFactory.showToast(getContext(), object.getString("msg"));
                return;
            }
            // A reply for page 1 makes the later local reads start again from the first page.
            if (currentPage == 1) nextPage = 1;
            Type typeUserDetail = new TypeToken<List<Entity_Cashier>>() {
            }.getType();
            JSONObject data= object.getJSONObject("data");
            listTemp = new Gson().fromJson(data.getString("detail"), typeUserDetail);

            Type type2 = new TypeToken<List<GeenDao_LogisticsOrder>>() {
            }.getType();
            ArrayList<GeenDao_LogisticsOrder> geenDao_logisticsOrders = new Gson().fromJson(data.getString("detail"), type2);

            GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
            if (geenDao_time != null) {
                geenDao_time.setNow_time(Utils.getCurrentTime());
            } else {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(jiekouid);
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setJiekou("GetCacheInfo_Wuliu");
            }
            geenDao_time.setComid(UserData.CompanyId(getContext()));
            // When count is larger than count_domino (for example 50 against 20), the batch is
            // stored, a full order save is started and the batch is shown directly. Otherwise the
            // batch is stored on a worker thread and the page is then read back from local data.
            if (data.getInt("count") > data.getInt("count_domino")) {
                monIsload = "1";
                geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), geenDao_logisticsOrders);
                DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase.wuliudanSave();
                setDataToList(geenDao_logisticsOrders);
                getSqlFroData();
            } else {
                monIsload = "0";
                if (geenDao_logisticsOrders.size() != 0) {
                    GeenDao_Time finalEntity_dao_jiKouTime = geenDao_time;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), geenDao_logisticsOrders);
                            if (geenDao_logisticsOrders.size() != 0) {
                                // The last order's updatetime becomes the marker sent as
                                // updatetime on the next incremental request.
                                finalEntity_dao_jiKouTime.setTime_update(geenDao_logisticsOrders.get(geenDao_logisticsOrders.size() - 1).getUpdatetime());
                            }
                            // Message 19 goes back to the UI thread, where handlerMessage reads
                            // page nextPage from local data after the insert has finished.
                            DataOrderAll_DataBase.getInstance(getActivity()).saveTime(finalEntity_dao_jiKouTime);
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 19;
                            handlerHolder.sendMessage(msg);
                        }
                    }).start();
                } else {
                    // An empty reply means nothing changed, so the page is served from the local
                    // data as it stands.
                    ArrayList<GeenDao_LogisticsOrder> data2 = geenDao_logisticsOrderUtils.find_orderByChurukuState(churuku_state, nextPage, 10);
                    setDataToList(data2);
                    getSqlFroData();
                }
            }
        } catch (final JSONException e) {
            System.out.println(e.toString());
            swipeRefreshLayout.setRefreshing(false);
            listView.onLoadMoreComplete();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Load-more stays on only if the last batch was a full page: a batch of 7 turns it off and a
     * batch of 10 keeps it on. Page 1 builds a new adapter, in mode "cg_thd" when src is "3" and
     * "fhgl_thd" otherwise. Later pages only refresh the adapter that is already set.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if (currentPage == 1) {
            if (!Utils.isEmpty(src) && src.equals("3")) {
                adapter = new Adapter_Wuliu_Order(getContext(), list, "cg_thd");
            } else {
                adapter = new Adapter_Wuliu_Order(getContext(), list, "fhgl_thd");
            }
            listView.setAdapter(adapter);
        } else {
            listView.requestLayout();
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        nextPage = (int) Math.ceil(list.size() * 1.0 / 10) + 1;
    }

    /**
     * Copies each stored order into a row object in listTemp and looks up the logistics record to
     * fill in the head image, which stays empty if there is no record. Null or empty input leaves
     * listTemp empty. Each logisticsid must parse as a long, or Long.parseLong throws
     * NumberFormatException.
     */
    private void setDataToList(ArrayList<GeenDao_LogisticsOrder> data) {
        listTemp.clear();
        if (data == null || data.size() == 0) {
            return;
        }
        UserData.UserId(getContext());
        Entity_Cashier entity_cashier;
        for (int i = 0; i < data.size(); i++) {
            entity_cashier = new Entity_Cashier();
            GeenDao_LogisticsOrder geenDao_logisticsOrder = data.get(i);
            entity_cashier.setId(geenDao_logisticsOrder.getId());//订单id

            entity_cashier.setCustomerid(geenDao_logisticsOrder.getCustomerid());//用户id

            entity_cashier.setTakephone(geenDao_logisticsOrder.getTakephone());//电话

            entity_cashier.setCreatedate(geenDao_logisticsOrder.getCreatedate());//年月日

            entity_cashier.setOrdernum(geenDao_logisticsOrder.getOrdernum());//订单编号

            entity_cashier.setExpressnum(geenDao_logisticsOrder.getExpressnum());//快递单编号

            entity_cashier.setLogistics_wd(geenDao_logisticsOrder.getLogistics_wd());//物流点id



            entity_cashier.setCarryfee(geenDao_logisticsOrder.getCarryfee());

            entity_cashier.setTakeuser(geenDao_logisticsOrder.getTakeuser());//用户名

            entity_cashier.setSenddate_real(geenDao_logisticsOrder.getSenddate_real());


            entity_cashier.setAgencyprice(geenDao_logisticsOrder.getAgencyprice());

            entity_cashier.setLogisticsid(geenDao_logisticsOrder.getLogisticsid());//物流公司id

            entity_cashier.setIsprinted(geenDao_logisticsOrder.getIsprinted());//是否打印

            entity_cashier.setUpdatetime(geenDao_logisticsOrder.getUpdatetime());//更新时间

            entity_cashier.setCount_print(geenDao_logisticsOrder.getCount_print());//打印次数

            entity_cashier.setPaytype(geenDao_logisticsOrder.getPaytype());//付款方式

            entity_cashier.setCheckjian(geenDao_logisticsOrder.getCheckjian());
            entity_cashier.setCreateid(geenDao_logisticsOrder.getCreateid());//添加员
            entity_cashier.setOrderid(geenDao_logisticsOrder.getOrderid());
            entity_cashier.setArea(geenDao_logisticsOrder.getArea());
            entity_cashier.setLogisticsname(geenDao_logisticsOrder.getLogisticsname());
            entity_cashier.setFahuousername(geenDao_logisticsOrder.getFahuouser());
            entity_cashier.setAddress(geenDao_logisticsOrder.getAddress());
            entity_cashier.setState_wlsk(geenDao_logisticsOrder.getChuruku_state());
            entity_cashier.setFtype2(geenDao_logisticsOrder.getType2());
            entity_cashier.setOrdernum_old(geenDao_logisticsOrder.getOrdernum_old());//原订单号

            entity_cashier.setArea(geenDao_logisticsOrder.getArea());
            entity_cashier.setCity(geenDao_logisticsOrder.getCity());
            entity_cashier.setPostsite(geenDao_logisticsOrder.getPostsite());
            entity_cashier.setProvince(geenDao_logisticsOrder.getProvince());
            GeenDao_LogisticsInfo geenDao_logisticsInfo = geenDao_logisticsInfoUtils.queryMeiziById(Long.parseLong(geenDao_logisticsOrder.getLogisticsid()));
            if (geenDao_logisticsInfo != null) {
                entity_cashier.setHeadimg(geenDao_logisticsInfo.getHeadimg());
            } else {
                entity_cashier.setHeadimg("");
            }
            listTemp.add(entity_cashier);
        }
    }


    /**
     * Reads page nextPage of the local keyword search, using the same filters as getdataFromDB.
     */
    private void updataFromDatabase2() {
        ArrayList<GeenDao_LogisticsOrder> data = geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, nextPage, isprinted);
        setDataToList(data);
    }

    /**
     * Picks the source that filled the list: the server for ftype "1", the local keyword search
     * for "2", and for "0" either the server or the local state query, depending on monIsload.
     */
    @Override
    public void onLoadMore() {
        if (ftype.equals("1")) {
            getListHttp(nextPage);
        }
        else if (ftype.equals("2")) {
            updataFromDatabase2();
            currentPage = nextPage;
            getSqlFroData();
        } else {
            if (monIsload.equals("1")) {
                getListHttp(nextPage);
            } else {
                updataFromDatabase();
                currentPage = nextPage;
                getSqlFroData2();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
    }

    /**
     * Both branches do the same thing: after 100 ms on the handler they stop the spinner, replace
     * or append the rows, and render them.
     */
    private void getSqlFroData2() {
        if (listTemp == null || listTemp.size() == 0) {
            handlerHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                }
            }, 100);
        } else {
            handlerHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 更改显示状态
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                }
            }, 100);
        }
    }


    /**
     * The request and result codes must match as 4/4 or 3/3. The "pos" extra must be an integer
     * string; that row is removed only if the index lies inside the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 4 && resultCode == 4) {
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    listView.removeFooter();
                    if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    }
                    adapter.notifyDataSetChanged();
                }

            } else if (requestCode == 3 && resultCode == 3) {
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    listView.removeFooter();
                    if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Stops the timer, drops every pending handler callback and message, and blocks late messages
     * through ispay before the HTTP helper is finished.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Posting setRefreshing(false) lets the spinner stop after any pending layout. Page 1 replaces
     * the list and later pages append to it.
     */
    private void getSqlFroData() {

        // 更改显示状态
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listTemp);
        adapterInit();


    }

    /**
     * Removes duplicate strings and keeps the first copy of each in its original order, so ["a",
     * "b", "a"] becomes ["a", "b"]. Each contains call scans the result, so the cost grows with
     * the square of the size.
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList<String> result = new ArrayList<String>();
        for (String str : list) {
            if (!result.contains(str)) {
                result.add(str);
            }
        }
        return result;
    }

    /**
     * Reads ten orders with the current warehouse state, at page nextPage, from local data into
     * listTemp.
     */
    private void updataFromDatabase() {
        ArrayList<GeenDao_LogisticsOrder> geenDao_logisticsOrders = geenDao_logisticsOrderUtils.find_orderByChurukuState(churuku_state, nextPage, 10);
        setDataToList(geenDao_logisticsOrders);
    }



    /**
     * Uses its own sync-time record, keyed by the wuliuinfo resource id, to send only changes for
     * the given comma-joined logistics ids. handlerMessage passes what 206 to wuliuInfoBackInfo.
     */
    private void getWuLiuInfoHttp(final String LogisticsIds) {
        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliuinfo)));
        if (geenDao_time != null) {
            wuliuinfoupdatetime = geenDao_time.getTime_update();
        } else {
            wuliuinfoupdatetime = "0";
        }
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("logisticsids", LogisticsIds);
        params.addQueryStringParameter("updatetime", wuliuinfoupdatetime);
        xhu.xutilsHttp_6("account=YOUR_ACCOUNT&act=Get_LogisticsdetailByLogisticsid&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * A state of "false" ends processing. A count above 200 starts a full save of logistics info
     * instead. Otherwise a worker thread stores the parsed records, moves the time marker forward
     * to the last record's updatetime, saves the record and posts message 20.
     */
    private void wuliuInfoBackInfo(String Obj) {
        try {
            final JSONObject object = new JSONObject(Obj);
            final String state = object.getString("state");
            object.getString("msg");
            if (state.equals("false")) {
                return;
            }
            JSONObject data= object.getJSONObject("data");
            Type type2 = new TypeToken<List<GeenDao_LogisticsInfo>>() {
            }.getType();
            ArrayList<GeenDao_LogisticsInfo> parsedList;
            try {
                parsedList = new Gson().fromJson(data.getString("detail"), type2);
            } catch (JSONException e) {
                e.printStackTrace();
                parsedList = null;
            }
            final ArrayList<GeenDao_LogisticsInfo> geenDao_logisticsInfoList = parsedList;

            int countAll = Integer.parseInt(data.getString("count"));

            if (countAll > 200) {
                setDataHttp3();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliuinfo)));
                        if (geenDao_time != null) {
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                        } else {
                            geenDao_time = new GeenDao_Time();
                            geenDao_time.setId(getResources().getString(R.string.wuliuinfo));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            geenDao_time.setJiekou("GetCacheInfo_Wuliu");
                        }
                        geenDao_time.setComid(UserData.CompanyId(getContext()));
                        geenDao_logisticsInfoUtils.insertMultMeizi(geenDao_logisticsInfoList);
                        if (geenDao_logisticsInfoList.size() != 0) {
                            geenDao_time.setTime_update(geenDao_logisticsInfoList.get(geenDao_logisticsInfoList.size() - 1).getUpdatetime());
                        }
                        DataOrderAll_DataBase.getInstance(getActivity()).saveTime(geenDao_time);

                        String logisticsids = "";
                        for (int i = 0; i < listTemp.size(); i++) {
                            if (Utils.isEmpty(listTemp.get(i).getLogisticsname())) {
                                logisticsids = logisticsids + listTemp.get(i).getLogisticsid() + ",";
                            }
                        }
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);
                    }
                }).start();
            }
        } catch (final JSONException e) {
            System.out.println(e.toString());
        }
    }




    /**
     * Gets the shared database instance the first time it is needed and then starts a full save of
     * logistics info.
     */
    public void setDataHttp3() {
        if (dataOrderAll_dataBase == null) {
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
            dataOrderAll_dataBase.wuliuInfoSave();
        } else {
            dataOrderAll_dataBase.wuliuInfoSave();
        }
    }

    /**
     * Gets the same shared instance the first time it is needed and then starts a full save of
     * user info.
     */
    public void setDataHttp4() {
        if (dataOrderAll_dataBase == null) {
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
            dataOrderAll_dataBase.userInfoSave();
        } else {
            dataOrderAll_dataBase.userInfoSave();
        }
    }




    /**
     * Created in otherInit. It carries HTTP replies and worker-thread results back to
     * handlerMessage on the UI thread.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Works only while ispay is true, and dismisses the search dialog whenever any message
     * arrives. Code 19 reloads the local page after a background insert. Codes 200 and 206 pass
     * raw replies to their parsers. Code 404 is a network failure: it stops the spinners, turns
     * load-more back on and shows a toast.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 22:
                    // 更改显示状态
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                case 19:
                    setDataToList(geenDao_logisticsOrderUtils.find_orderByChurukuState(churuku_state, nextPage, 10));
                    getSqlFroData();
                    break;
                case 206:
                    wuliuInfoBackInfo(msg.obj.toString());
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 205:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;

            }
        }
    }

}
