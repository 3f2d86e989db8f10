/*
 * Shows a paged list of merged shipment records and lets the user pick one to hand back to the
 * calling activity. onCreateView runs findById, click and otherInit once; otherInit either reads
 * page 1 from the local database, when the stored sync record is recent, or calls getListHttp.
 * Replies and worker-thread results all come back through handlerHolder into handlerMessage. That
 * method dispatches to httpBackInfo, backOrderData or a page reload, and each reload fills
 * listTemp through setDataToList before getSqlFroData or adapterInit merges it into list. Picking
 * a row goes through checkOrderByLogistics, which may first fetch missing orders (getOrderData,
 * backOrderData, Task1, message 25) before finishing the activity with result code 4.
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
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SendProduct_yfhByid extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    //列表
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String stateid = "";
    /**
     * Key of the sync-time record for this list: set from a string resource in otherInit and
     * parsed with Long.parseLong wherever the record is read, so the resource text must be
     * numeric.
     */
    private String jiekouid = "";
    private String isprinted = "100";
    /**
     * Filled from the "ishave" argument; when non-empty, picking a row asks for confirmation
     * first. It is also sent to the server, passed to the local page query and given to the
     * adapter through setHavid.
     */
    private String filterorderids = "";
    /**
     * takeuser, takephone and wuliu come from the fragment arguments and are sent as server
     * filters; the local page query receives only takeuser and wuliu.
     */
    private String takeuser = "";
    private String takephone = "";
    private String wuliu = "";
    /**
     * Page size sent as fcount. Local page queries, the load-more check and the nextPage
     * arithmetic in adapterInit all use a literal 10, so these only agree while this value is
     * "10".
     */
    private String MAX_LOAD_COUNT = "10";
    /**
     * 当前页
     */
    private int currentPage = 1;
    /**
     * 下一页
     */
    private int nextPage;
    /**
     * 列表适配器
     */
    private Adapter_Cashier adapter;
    /**
     * Replaced by every getListHttp call; onDestroy only calls httpFinish on whichever instance is
     * current at that point.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Staging list for the newest page: setDataToList clears and refills it, then getSqlFroData,
     * getSqlFroData2, case 22 or adapterInit read it.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
    /**
     * Backing list of the adapter: cleared whenever currentPage is 1 and appended to on later
     * pages, so row positions from the adapter index into it.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();

    /**
     * Raw records parsed from the last server page; JiaZai2 reads it on its own thread to store
     * them and to take the newest sync time.
     */
    private ArrayList<GeenDao_LogisticsOrder> listTemp2 = new ArrayList<>();

    /*
    接口参数
     */
    private String updatetime = "";
    private String ischeck = "";
    private String expressnum = "";
    /**
     * 没数据提醒
     */
    private TextView nodata;
    private int currentPos;
    /**
     * 表头上的单据数量
     */
    private TextView text1;
    /**
     * 弹出化
     */
    private Dialog dialog;
    /**
     * Search keyword sent as "kw"; when it is empty, httpBackInfo chooses between network and
     * database paging by record count.
     */
    private String kwStr;
    private RequestParams params;
    private String src;

    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    //标记程序退出
    private boolean ispay = true;
    //加载更多的来源 1-网络 0-本地数据库
    private String monIsload = "0";

    /**
     * Comma-separated order ids of the last getOrderData call, read by Task1 type "2" to re-query
     * the stored orders.
     */
    private String orderids = "";
    //刷新计时器状态 0-静止  1-执行中
    private int timestate = 0;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private ExecutorService executorService = null;
    /**
     * Orders parsed by backOrderData and consumed by Task1 on an executor thread.
     */
    private ArrayList<GeenDao_Order> list3 = null;
    /**
     * Orders of the picked record: written by Task1 on a worker thread just before it posts
     * message 25, and read by case 25 to build the result list.
     */
    private ArrayList<GeenDao_Order> orderByIds = null;
    /**
     * 单据同步时间
     */
    private GeenDao_Time geenDao_timeorder = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private Gson gson = null;
    /**
     * Row picked through checkOrderByLogistics; kept in a field because case 25 builds the result
     * from it after the asynchronous order fetch.
     */
    private Entity_Cashier entity_cashier = null;

    /**
     * 下拉刷新定时器，防误操作
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Runs about once a second for five seconds after each accepted pull, so onRefresh
            // drops pulls made inside that window.
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Handed to Adapter_Cashier in adapterInit so that a row can report its list position when the
     * user picks it.
     */
    public interface CheckOrderByLogistics {
        void checkOrderByLogistics(int position);
    }

    /**
     * Position indexes list directly. The record's orderid holds comma-separated ids; if the local
     * database holds fewer matching orders than ids, the orders are fetched first, otherwise the
     * result is built at once.
     */
    private CheckOrderByLogistics checkOrderByLogistics = new CheckOrderByLogistics() {
        @Override
        public void checkOrderByLogistics(int position) {
            entity_cashier = list.get(position);
            final ArrayList<GeenDao_Order> orderByIds = geenDao_orderUtils.findOrderByIds(entity_cashier.getOrderid());
            // Example: orderid "12,15,20" splits into 3 ids; if findOrderByIds returns 2 orders,
            // the counts differ and getOrderData runs, ending in case 25 of handlerMessage.
            if (orderByIds.size() != entity_cashier.getOrderid().split(",").length) {
                // Loaded before getOrderData so that the request can carry this record's last sync
                // time.
                geenDao_timeorder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                // handlerMessage dismisses this dialog on the first message that arrives, whether
                // it is success or failure.
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
                getOrderData(entity_cashier.getOrderid());
            } else {
                if(!Utils.isEmpty(filterorderids)){   //带有已选单据时需先确认替换
                    Dialog_Center dialog_center = new Dialog_Center(getContext(),"确定要替换已发货单据吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Copies the picked record into an Entity_Work extra "data" and closes
                            // the activity with result code 4. Here the local variable orderByIds,
                            // not the field, supplies the order list.
                            Intent intent = new Intent();
                            Entity_Work entity_work = new Entity_Work();
                            entity_work.setId(entity_cashier.getId());
                            entity_work.setCheckjian(entity_cashier.getCheckjian());
                            entity_work.setNum(entity_cashier.getOrdernum());
                            entity_work.setAgencyprice(entity_cashier.getAgencyprice()); //代收货款
                            entity_work.setTakeuser(entity_cashier.getTakeuser());
                            entity_work.setTakephone(entity_cashier.getTakephone());
                            entity_work.setWuliu(entity_cashier.getAddress());
                            entity_work.setSenddate_real(entity_cashier.getSenddate_real());
                            entity_work.setExpressnum(entity_cashier.getExpressnum());  //运单号
                            entity_work.setCarryfee(entity_cashier.getCarryfee());  //运费
                            entity_work.setPaytype(entity_cashier.getPaytype());
                            entity_work.setLogisticsName(entity_cashier.getLogisticsname());
                            entity_work.setLogisticsid(entity_cashier.getLogisticsid());
                            entity_work.setOrderid(entity_cashier.getOrderid());
                            entity_work.setStateint("4");
                            entity_work.setList_order(getDataFromDbData(orderByIds));
                            intent.putExtra("data",entity_work);
                            getActivity().setResult(4,intent);
                            getActivity().finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }else {
                    Intent intent = new Intent();
                    Entity_Work entity_work = new Entity_Work();
                    entity_work.setId(entity_cashier.getId());
                    entity_work.setCheckjian(entity_cashier.getCheckjian());
                    entity_work.setNum(entity_cashier.getOrdernum());
                    entity_work.setAgencyprice(entity_cashier.getAgencyprice()); //代收货款
                    entity_work.setTakeuser(entity_cashier.getTakeuser());
                    entity_work.setTakephone(entity_cashier.getTakephone());
                    entity_work.setWuliu(entity_cashier.getAddress());
                    entity_work.setSenddate_real(entity_cashier.getSenddate_real());
                    entity_work.setExpressnum(entity_cashier.getExpressnum());  //运单号
                    entity_work.setCarryfee(entity_cashier.getCarryfee());  //运费
                    entity_work.setPaytype(entity_cashier.getPaytype());
                    entity_work.setLogisticsName(entity_cashier.getLogisticsname());
                    entity_work.setLogisticsid(entity_cashier.getLogisticsid());
                    entity_work.setStateint("4");

                    entity_work.setList_order(getDataFromDbData(orderByIds));

                    intent.putExtra("data",entity_work);
                    getActivity().setResult(4,intent);
                    getActivity().finish();
                }

            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView for the same fragment returns it
        // without running setup again. findById must come before click, which needs listView, and
        // click before otherInit, whose local path refreshes swipeRefreshLayout.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendproduct_dlh, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // Pull-to-refresh on the list itself is turned off; the surrounding SwipeRefreshLayout
        // handles it, and the list only provides load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.common_blue
        );
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posted so the spinner starts once the layout is attached; getSqlFroData, getSqlFroData2,
        // case 205 and case 22 turn it off again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only accepted when the five-second timer is idle; a pull within that window just
                // hides the spinner.
                if (timestate == 0) {
                    timer.start();
                    nextPage = 1;
                    // Resends the stored sync time, or "0" when there is no record or its
                    // time_update is empty, and always restarts at page 1.
                    GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                    if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    } else {
                        updatetime = "0";
                    }
                    getListHttp(1);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    /**
     * Creates every database and HTTP helper before the branches below use them, then reads the
     * arguments.
     */
    public void otherInit() {
        geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(getContext());
        geenDao_cityUtils = new GeenDao_CityUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        executorService = Executors.newCachedThreadPool();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        gson = new Gson();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterorderids = bundle.getString("ishave");
            takeuser = bundle.getString("takeuser");
            takephone = bundle.getString("takephone");
            wuliu = bundle.getString("wuliu");
        }
        jiekouid = getString(R.string.wuliudingdan);
        // Decision tree: with a stored record whose time_out_duominuo is set and Utils.differ_time
        // to now under 15, page 1 comes from the database; a missing record, an empty time or a
        // difference of 15 or more calls getListHttp(1). An empty time_update becomes "0".
        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
        if (geenDao_time != null) {
            if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                updatetime = geenDao_time.getTime_update();
            } else {
                updatetime = "0";
            }
            if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                long d = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                if (d < 15) {//近期同步过，直接从数据库读取
                    nextPage = 1;
                    setDataToList(geenDao_logisticsOrderUtils.find_orderByStateOutId(nextPage, 10, filterorderids, takeuser, wuliu));
                    getSqlFroData();
                } else {
                    getListHttp(1);
                }
            } else {
                getListHttp(1);
            }
        } else {
            getListHttp(1);
        }
    }


    /**
     * Starts a fresh server search at page 1 under a loading dialog, which handlerMessage closes
     * when a reply arrives.
     */
    public void getSearchLayout(String str) {
        kwStr = str;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    public void getSearchLayout2(String str) {
        kwStr = str;
        getdataFromDB(kwStr);
    }

    /**
     * Called from getSearchLayout2 with kwStr already equal to str, so the first branch always
     * applies there: an empty keyword clears the list and refreshes the adapter, while a non-empty
     * one clears the list and resets currentPage to 1 without reloading or notifying.
     */
    public void getdataFromDB(String str) {
        listView.removeFooter();
        if (kwStr.length() <= str.length()) {
            kwStr = str;
            if (Utils.isEmpty(kwStr)) {
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                list.clear();
                currentPage = 1;
            }
        } else {
            kwStr = str;
        }
    }

    /**
     * 從服務器找數據
     */
    private void getListHttp(int i) {
        currentPage = i;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT);
        params.addQueryStringParameter("state", "4");
        params.addQueryStringParameter("takeuser",takeuser);
        params.addQueryStringParameter("takephone",takephone);
        params.addQueryStringParameter("wuliu",wuliu);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("filterorderids", filterorderids);
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_FahuoMergeList_New&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state shows the server message and changes nothing. Otherwise "detail" becomes
     * listTemp2, and page 1 also puts count_jb in the header. How the page reaches the list
     * depends on the keyword and the total count.
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
            } else {
                if (currentPage == 1) {
                    nextPage = 1;
                }
                JSONObject object2 = object.getJSONObject("data");
                if (currentPage == 1) {
                    //第一页才显示数量
                    text1.setVisibility(View.VISIBLE);
                    text1.setBackgroundResource(R.color.white);
                    text1.setText("共" + object2.getString("count_jb") + "张单据");
                }
                Type listType = new TypeToken<List<GeenDao_LogisticsOrder>>() {
                }.getType();
                listTemp2 = new Gson().fromJson(object2.getString("detail"), listType);
                if (Utils.isEmpty(kwStr)) {
                    // Example: count "350" is over 200, so the page is shown at once and load-more
                    // goes to the server; count "150" with no keyword hands everything to JiaZai2,
                    // which stores it and posts message 19 to reload from the database.
                    if (Integer.parseInt(object2.getString("count")) > 200) {
                        monIsload = "1";
                        new Thread(new JiaZai1()).start();
                        setDataToList(listTemp2);
                        getSqlFroData();
                    } else {
                        monIsload = "0";
                        new Thread(new JiaZai2()).start();
                    }
                } else {
                    monIsload = "1";
                    new Thread(new JiaZai1()).start();
                    setDataToList(listTemp2);
                    getSqlFroData();
                }

            }

        } catch (JSONException e) {
            // JSON errors are only printed; the list and spinner are left as they were.
            System.out.println(e.toString());
        }
    }

    /**
     * An empty list shows the no-data text and leaves the load-more flag alone. Otherwise
     * load-more is on only when the newest page was full, e.g. 7 staged rows turn it off. Page 1
     * gets a new adapter; later pages only notify the existing one.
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
            adapter = new Adapter_Cashier(getContext(), list, "fhgl_hebing_yfh");
            adapter.setHavid(filterorderids);
            adapter.setCheckOrderByLogistics(checkOrderByLogistics);
            listView.setAdapter(adapter);
        } else {
            listView.requestLayout();
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Next page from rows shown, in pages of 10: 23 rows gives ceil(2.3) + 1 = 4, and 20 rows
        // gives 2 + 1 = 3.
        nextPage = (int) Math.ceil((double) list.size() / 10.0) + 1;
    }

    /**
     * Always clears listTemp first, so null or empty input leaves nothing to append. Each record
     * becomes an Entity_Cashier, and the logistics picture is looked up by logisticsid, which must
     * be numeric text because it goes through Long.parseLong.
     */
    private void setDataToList(ArrayList<GeenDao_LogisticsOrder> geenDao_logisticsOrders) {
        listTemp.clear();
        if (geenDao_logisticsOrders == null || geenDao_logisticsOrders.size() == 0) {
            return;
        }
        String userid = UserData.UserId(getContext());
        GeenDao_LogisticsOrder geenDao_data;
        for (int i = 0; i < geenDao_logisticsOrders.size(); i++) {
            Entity_Cashier cashier = new Entity_Cashier();
            geenDao_data = geenDao_logisticsOrders.get(i);
            cashier.setId(geenDao_data.getId());
            cashier.setTakephone(geenDao_data.getTakephone());
            cashier.setCreatedate(geenDao_data.getCreatedate());
            cashier.setOrdernum(geenDao_data.getOrdernum());
            cashier.setExpressnum(geenDao_data.getExpressnum());
            cashier.setLogistics_wd(geenDao_data.getLogistics_wd());
            cashier.setCarryfee(geenDao_data.getCarryfee());
            cashier.setTakeuser(geenDao_data.getTakeuser());
            cashier.setSenddate_real(geenDao_data.getSenddate_real());
            cashier.setAgencyprice(geenDao_data.getAgencyprice());
            cashier.setLogisticsid(geenDao_data.getLogisticsid());
            cashier.setIsprinted(geenDao_data.getIsprinted());
            cashier.setUpdatetime(geenDao_data.getUpdatetime());
            cashier.setCount_print(geenDao_data.getCount_print());
            cashier.setPaytype(geenDao_data.getPaytype());
            cashier.setCheckjian(geenDao_data.getCheckjian());
            cashier.setCreateid(geenDao_data.getCreateid());
            cashier.setOrderid(geenDao_data.getOrderid());
            cashier.setArea(geenDao_data.getArea());
            cashier.setLogisticsname(geenDao_data.getLogisticsname());
            cashier.setFahuousername(geenDao_data.getFahuouser());
            cashier.setAddress(geenDao_data.getAddress());
            GeenDao_LogisticsInfo geenDao_logistics = geenDao_logisticsInfoUtils.queryMeiziById(Long.parseLong(geenDao_data.getLogisticsid()));
            if (geenDao_logistics != null) {
                cashier.setHeadimg(geenDao_logistics.getHeadimg());
            }
            listTemp.add(cashier);
        }
    }

    /**
     * Started on a new Thread by httpBackInfo for network paging; loads or creates the sync-time
     * record keyed by jiekouid and stamps it with the current time and company id.
     */
    private class JiaZai1 extends ThreadRun {

        @Override
        public void doSomeThing() {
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
        }
    }

    /**
     * Started on a new Thread by httpBackInfo when the whole result is to be paged locally. It
     * stores every record of listTemp2, takes the last record's updatetime as the record's
     * time_update, saves the record and then posts message 19.
     */
    private class JiaZai2 extends ThreadRun {

        @Override
        public void doSomeThing() {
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
            if (listTemp2.size() != 0) {
                geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(),listTemp2);
                // This saved time_update is what onRefresh and otherInit later send as updatetime.
                geenDao_time.setTime_update(listTemp2.get(listTemp2.size() - 1).getUpdatetime());
            }
            dataOrderAll_dataBase.saveTime(geenDao_time);
            // The list itself is not touched here; message 19 lets handlerMessage reload page
            // nextPage from the database.
            Message message = handlerHolder.obtainMessage();
            message.what = 19;
            handlerHolder.sendMessage(message);
        }
    }

    @Override
    public void onLoadMore() {
        if (monIsload.equals("1")) {
            getListHttp(nextPage);
        } else {
            updataFromDatabase();
            currentPage = nextPage;
            getSqlFroData2();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the tapped adapter position minus one.
        currentPos = position - 1;
    }


    /**
     * Same merge as getSqlFroData but run 100 ms later through handlerHolder; onDestroy's
     * removeCallbacksAndMessages drops it if the fragment goes away first.
     */
    private void getSqlFroData2() {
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            //点击确定后对数据更新
            if (requestCode == 4 && resultCode == 4) {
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
     * Hides the spinner, then merges listTemp into list: page 1 replaces the contents and later
     * pages append.
     */
    private void getSqlFroData() {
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
     * Removes repeated strings while keeping first-seen order, e.g. ["a","b","a"] gives ["a","b"];
     * each contains check scans the new list, so cost grows with the square of the size.
     */
    public static ArrayList getSingle(ArrayList<String> lists) {
        ArrayList<String> list = new ArrayList<String>(); // 创建一个新的存放字符串的集合。
        Iterator<String> iterator = lists.iterator(); // 获取指定集合的迭代器，用来取出集合中的元素。
        while (iterator.hasNext()) { // 通过循环，判断集合中是否有元素。
            String element = iterator.next(); // 获取集合中的元素。
            if (!list.contains(element)) { // 判断指定的新集合中是否包含该元素，如果不包含。
                list.add(element); // 将该元素对象添加到新集合中。
            }
        }
        return list; // 返回新集合。
    }

    /**
     * Reads the page numbered nextPage, 10 rows at most, with the same filters as otherInit.
     */
    private void updataFromDatabase() {
        setDataToList(geenDao_logisticsOrderUtils.find_orderByStateOutId(nextPage, 10, filterorderids, takeuser, wuliu));
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // Posted by Task1 once the orders for entity_cashier are in the orderByIds field;
                // builds the same result as checkOrderByLogistics, with confirmation when
                // filterorderids is non-empty.
                case 25:
                    if(!Utils.isEmpty(filterorderids)){   //带有已选单据时需先确认替换
                        Dialog_Center dialog_center = new Dialog_Center(getContext(),"确定要替换已发货单据吗？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                Entity_Work entity_work = new Entity_Work();
                                entity_work.setId(entity_cashier.getId());
                                entity_work.setCheckjian(entity_cashier.getCheckjian());
                                entity_work.setNum(entity_cashier.getOrdernum());
                                entity_work.setAgencyprice(entity_cashier.getAgencyprice()); //代收货款
                                entity_work.setTakeuser(entity_cashier.getTakeuser());
                                entity_work.setTakephone(entity_cashier.getTakephone());
                                entity_work.setWuliu(entity_cashier.getAddress());
                                entity_work.setSenddate_real(entity_cashier.getSenddate_real());
                                entity_work.setExpressnum(entity_cashier.getExpressnum());  //运单号
                                entity_work.setCarryfee(entity_cashier.getCarryfee());  //运费
                                entity_work.setPaytype(entity_cashier.getPaytype());
                                entity_work.setLogisticsName(entity_cashier.getLogisticsname());
                                entity_work.setLogisticsid(entity_cashier.getLogisticsid());
                                entity_work.setOrderid(entity_cashier.getOrderid());
                                entity_work.setStateint("4");
                                entity_work.setList_order(getDataFromDbData(orderByIds));
                                intent.putExtra("data",entity_work);
                                getActivity().setResult(4,intent);
                                getActivity().finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }else {
                        Intent intent = new Intent();
                        Entity_Work entity_work = new Entity_Work();
                        entity_work.setId(entity_cashier.getId());
                        entity_work.setCheckjian(entity_cashier.getCheckjian());
                        entity_work.setNum(entity_cashier.getOrdernum());
                        entity_work.setAgencyprice(entity_cashier.getAgencyprice()); //代收货款
                        entity_work.setTakeuser(entity_cashier.getTakeuser());
                        entity_work.setTakephone(entity_cashier.getTakephone());
                        entity_work.setWuliu(entity_cashier.getAddress());
                        entity_work.setSenddate_real(entity_cashier.getSenddate_real());
                        entity_work.setExpressnum(entity_cashier.getExpressnum());  //运单号
                        entity_work.setCarryfee(entity_cashier.getCarryfee());  //运费
                        entity_work.setPaytype(entity_cashier.getPaytype());
                        entity_work.setLogisticsName(entity_cashier.getLogisticsname());
                        entity_work.setLogisticsid(entity_cashier.getLogisticsid());
                        entity_work.setStateint("4");
                        entity_work.setList_order(getDataFromDbData(orderByIds));
                        intent.putExtra("data",entity_work);
                        getActivity().setResult(4,intent);
                        getActivity().finish();
                    }
                    break;
              // Reply to getOrderData: stops the spinner and passes the text to backOrderData.
              case 205:
                  swipeRefreshLayout.setRefreshing(false);
                  backOrderData(msg.obj.toString());
                  break;
              case 200:
                  httpBackInfo(msg.obj.toString());
                  break;
              // Ends the load-more state and turns load-more back on so the user can retry,
              // showing no-data only when nothing is listed.
              case 404:
                  listView.onLoadMoreComplete();
                  listView.setOnCanLoadMore(true);
                  if (list.size() == 0) {
                      nodata.setVisibility(View.VISIBLE);
                  }
                  DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                  break;
              // Merges listTemp into list exactly as getSqlFroData does.
              case 22:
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
              // Posted by JiaZai2 after storing the server result; reloads the page numbered
              // nextPage from the database, which is 1 after a first-page reply.
              case 19:
                  setDataToList(geenDao_logisticsOrderUtils.find_orderByStateOutId(nextPage, 10, filterorderids, takeuser, wuliu));
                  getSqlFroData();
                  break;
              default:
                  break;
            }

        }

    }

    private void updataFromDatabase2() {
    }

    /**
     * Maps each stored order to an Entity_Work with id, number, collected amount and check fields,
     * a blank freight amount and state "4"; an empty list gives an empty result.
     */
    private ArrayList<Entity_Work> getDataFromDbData(ArrayList<GeenDao_Order> oList) {
        ArrayList<Entity_Work> list_data = new ArrayList<>();
        GeenDao_Order order = null;
        for (int i = 0; i < oList.size(); i++) {
            order = oList.get(i);
            Entity_Work entity_work = new Entity_Work();
            entity_work.setId(order.getId() + "");
            entity_work.setNum(order.getNum());
            entity_work.setAgencyprice(order.getAgencyprice()); //代收货款
            entity_work.setMoney_yunfei("");
            entity_work.setCheckjian(order.getCheckjian());
            entity_work.setStateint("4");

            list_data.add(entity_work);
        }
        return list_data;
    }

    /**
     * Keeps orderids for Task1 and sends the stored order sync time, or "0" when no record is
     * loaded; the reply comes back through handlerMessage's 205 case.
     */
    private void getOrderData(String orderids) {
        this.orderids = orderids;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        if (geenDao_timeorder != null) {
            params.addQueryStringParameter("updatetime", geenDao_timeorder.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("orderids", orderids);
        xhu.xutilsHttp_5("account=YOUR_ACCOUNT&act=Get_OrderByOrderids&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses "detail" into list3 and compares count with count_domino: 5 against 3 runs
     * Task1("1"), while 3 against 3 runs Task1("2"). A "false" state shows the message and starts
     * no task.
     */
    private void backOrderData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
            } else {

                Type listType = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                JSONObject object2 = object.getJSONObject("data");
                list3 = new Gson().fromJson(object2.getString("detail"), listType);
                if(object2.getInt("count") > object2.getInt("count_domino")) {//有更新
                    executorService.execute(new Task1("1"));
                }else {//没有更新数据
                    executorService.execute(new Task1("2"));
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Runs on executorService. Type "1" stores list3 and uses it directly as the picked orders;
     * type "2" stamps and saves the order sync record and then re-reads the orders from the
     * database. Both post message 25.
     */
    private class Task1 extends ThreadRun{
        private String type = "";

        public Task1(String type) {
            this.type = type;
        }

        @Override
        public void doSomeThing() {
            if (type.equals("1")) {//有更新数据
                if (list3.size() != 0) {
                    geenDao_orderUtils.insertMultMeizi(list3,gson);
                }
                orderByIds = list3;  //网络更新
                Message message = handlerHolder.obtainMessage();
                message.what = 25;
                handlerHolder.sendMessage(message);
            } else if (type.equals("2")) {
                if (geenDao_timeorder != null) {
                    geenDao_timeorder.setNow_time(Utils.getCurrentTime());
                    geenDao_timeorder.setTime_out_duominuo(Utils.getCurrentTime());
                }else {
                    geenDao_timeorder = new GeenDao_Time();
                    geenDao_timeorder.setComid(UserData.CompanyId(getContext()));
                    geenDao_timeorder.setId(getResources().getString(R.string.xsnqdingdan));
                    geenDao_timeorder.setNow_time(Utils.getCurrentTime());
                    geenDao_timeorder.setTime_out_duominuo(Utils.getCurrentTime());
                }
                if (list3.size() != 0) {
                    // time_update moves forward only when the insert reports success, so a failed
                    // store leaves the older sync time to be sent again.
                    if(geenDao_orderUtils.insertMultMeizi(list3,gson)){  //相应的更新同步时间
                        geenDao_timeorder.setTime_update(list3.get(list3.size() - 1).getUpdatetime());
                    }
                }
                if(geenDao_timeUtils != null){
                    dataOrderAll_dataBase.saveTime(geenDao_timeorder);
                }
                // Re-queried from the database, so orders stored earlier count as well as those
                // just received in list3.
                orderByIds = geenDao_orderUtils.findOrderByIds(orderids);
                Message message = handlerHolder.obtainMessage();
                message.what = 25;
                handlerHolder.sendMessage(message);
            }
        }
    }

}
