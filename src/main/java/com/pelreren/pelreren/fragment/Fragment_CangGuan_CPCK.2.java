package com.pelreren.pelreren.fragment;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_BeiHuo;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CangGuan_CPCK extends Fragment implements
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String kwStr = "";
    private String stateid;
    // 查询单据数
    private String MAX_LOAD_COUNT = "10";
    // 更新时间
    private String updatetime = "";
    // 加载方式,0为本地，1为服务器
    private String monIsload = "0";
    // 我的id
    private String myid = "";
    // 当前页
    private int currentPage = 1;
    // 下一页
    private int nextPage = 1;
    // 防重复
    private int timestate = 0;
    private TextView text1;

    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> listTemp2 = null;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_StoreKeeper_ChuKu adapter;
    private int currentPos;
    private TextView noData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private View view;
    private String count_jb;
    private Dialog_List dialog_list;
    // 防重复
    private CountDownTimer timer = new CountDownTimer(3 * 1000, 1 * 1000) {
        @Override
        public void onTick(long l) {
            timestate = 1;

        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };
    private Dialog dialog;
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<>();
    private GeenDao_Time geenDao_timeOrder = null;
    private GeenDao_Time geenDao_timekucunbiandong = null;
    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private Fragment_CangGuan fragment_cangGuan = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    private Gson gson = null;
    private Runnable saveKuCuntask = new Runnable() {
        @Override
        public void run() {
            // 保存数据
            if (list6.size() != 0)
                geenDao_kuCunBianDongUtils.insertMultMeizi(list6);
            // 查询订单的库存数据
            List<GeenDao_KuCunBianDong> list5 = null;
            // Runs on an executor thread and reads the order at currentPos, so it must not run
            // before a row click has set currentPos.
            list5 = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
            if (list5 == null || list5.size() == 0)
                return;
            ArrayList<Entity_Work.Entity_Product> dataTemp = list.get(currentPos).getDetail();


            ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> info = new ArrayList<>();
            Entity_Work.Entity_Info_QuHuo info_quHuo = new Entity_Work.Entity_Info_QuHuo();
            for (int i = 0; i < list5.size(); i++) {
                for (int j = 0; j < dataTemp.size(); j++) {
                    // The stored product id is turned into a String before it is compared with the
                    // detail line's id.
                    if (String.valueOf(list5.get(i).getProductid()).equals(dataTemp.get(j).getProductid())) {
                        Entity_Sign entity_sign = getAllCount(list5.get(i));
                        String type = dataTemp.get(j).getOrdercount();
                        // Example: ordercount "5" and context1 "-2" give 3.0. The detail is saved
                        // with qhtype "2" because it differs from 5. If context1 is "0", count
                        // equals the ordered 5 and qhtype is "1". A sum of exactly 0 adds no
                        // detail. Text that is not a number throws NumberFormatException, which
                        // nothing here catches.
                        float count = Float.parseFloat(type) + Float.parseFloat(entity_sign.getContext1());
                        if (count != 0f) {
                            Entity_Work.Entity_Info_QuHuo_Detail info_quHuo_detail = new Entity_Work.Entity_Info_QuHuo_Detail();
                            info_quHuo_detail.setProductid(dataTemp.get(j).getProductid());
                            info_quHuo_detail.setQhcount(Utils.getPoint2Num("" + count));
                            if (count == Float.parseFloat(type)) {
                                info_quHuo_detail.setQhtype("1");
                            } else {
                                info_quHuo_detail.setQhtype("2");
                            }
                            info.add(info_quHuo_detail);
                        }
                    }
                }

            }

            // Type "1" means fewer details than order lines, and "2" means one detail per line. If
            // a repeated product id pushes info past dataTemp.size(), the type stays empty and
            // nothing is saved.
            if (info.size() != 0 && info.size() < dataTemp.size()) {
                info_quHuo.setType("1");
            } else if (info.size() != 0 && info.size() == dataTemp.size()) {
                info_quHuo.setType("2");
            } else {
                info_quHuo.setType("");
            }
            if (!Utils.isEmpty(info_quHuo.getType())) {
                info_quHuo.setDetail(info);
                String order_qq = gson.toJson(info_quHuo);
                saveQueHuoChuFa(order_qq);
            }

        }
    };
    private Runnable task14 = new Runnable() {
        @Override
        public void run() {
            // 查询库存变动数据
            geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucun)));
            // 查询库存取货缺货数据
            geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().
                    getString(R.string.kucunshuoming)));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so returning to this fragment does not re-run findById, click
        // or otherInit, and does not create a second executor or handler.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
    }

    public void click() {
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String s1) {
                if (s1.equals("\u4fee\u6539\u5907\u8d27")) {
                    // 修改备货
                    Intent intent = new Intent(getContext(), Activity_CangGuan_BeiHuo.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("pos", "" + currentPos);
                    startActivity(intent);
                } else if (s1.equals("\u6253\u5370\u8d27\u54c1\u6e05\u5355")) {
                    // 打印货品清单
                    Intent intent = new Intent(getContext(), Activity_DaYin_Order.class);
                    intent.putExtra("src", "6");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    startActivity(intent);
                }
            }
        });
    }

    public void getSearchHttp(String kwStr) {
        this.kwStr = kwStr;
        if (Utils.isEmpty(kwStr)) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getListHttp(1);
        } else {
            monIsload = "3";
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getListHttp3(1);
        }
    }

    public void getSearchmko(String kwStr) {
        // 关键字变短时只记录，不重新查询
        if (!Utils.isEmpty(this.kwStr) && this.kwStr.length() >= kwStr.length()) {
            this.kwStr = kwStr;
        } else {
            this.kwStr = kwStr;
            monIsload = "4";
            nextPage = 1;
            currentPage = 1;
            setDataToList(geenDao_orderUtils.search_orderdata(this.kwStr, nextPage, stateid));
            getSqlFroData2();
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The order decides the source. A bundle search list reloads from the server
                // first, then a keyword search in mode 3 or 4, then the throttled incremental
                // refresh.
                if (listTemp2 != null) {
                    getListHttp(1);
                } else if (monIsload.equals("3") && !Utils.isEmpty(kwStr)) {
                    getListHttp3(1);
                } else if (monIsload.equals("4") && !Utils.isEmpty(kwStr)) {
                    getListHttp3(1);
                } else if (timestate == 0) {
                    timer.start();
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 读取订单的更新时间
                            geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                            if (geenDao_timeOrder != null) {
                                String time_update = geenDao_timeOrder.getTime_update();
                                if (!Utils.isEmpty(time_update)) {
                                    updatetime = time_update;
                                }
                            } else {
                                // With no time record, updatetime becomes "0". A record with an
                                // empty time_update leaves the previous updatetime unchanged.
                                updatetime = "0";
                            }
                            Message message = handlerHolder.obtainMessage();
                            // The result is posted back to the main thread as message 34.
                            message.what = 34;
                            handlerHolder.sendMessage(message);
                        }
                    });
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        Bundle bundle = getArguments();
        // A cached pool runs tasks at the same time, so task14 may still be filling the kucun time
        // records while later tasks start.
        executorService = Executors.newCachedThreadPool();
        fragment_cangGuan = (Fragment_CangGuan) getParentFragment();
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(getContext());
        geenDao_productUtils = new GeenDao_ProductUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();
        // This is read on the main thread because it decides below which initial load path is
        // taken.
        geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        myid = UserData.UserId(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService.execute(task14);
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        if (bundle != null) {
            stateid = bundle.getString("stateid");
            // A non-null "search" list makes every later pull-to-refresh go through
            // getListHttp(1).
            listTemp2 = (ArrayList<Entity_Work>) bundle.getSerializable("search");
            if (listTemp2 != null) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                executorService.execute(task10);
            } else if (geenDao_timeOrder == null) {
                // 没有缓存记录，从服务器全量加载
                updatetime = "0";
                nextPage = 1;
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            } else {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                if (!Utils.isEmpty(geenDao_timeOrder.getTime_update())) {
                    updatetime = geenDao_timeOrder.getTime_update();
                }
                if (!Utils.isEmpty(geenDao_timeOrder.getTime_out_duominuo())) {
                    // 距上次同步不足15时直接读取本地数据
                    if (Utils.differ_time(geenDao_timeOrder.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        currentPage = 1;
                        nextPage = 1;
                        executorService.execute(jiazaiData);
                    } else {
                        nextPage = 1;
                        getListHttp(1);
                    }
                } else {
                    nextPage = 1;
                    getListHttp(1);
                }
            }
        }
    }

    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("state", stateid);
        // maxid carries the page number, not an id. Each page holds MAX_LOAD_COUNT orders.
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("ischeck", "1");
        // stateid must be non-null here, and it is set only from the arguments bundle. States 0, 1
        // and 2 send ordertype=1, 1120 sends usertype=3, and any other state sends neither.
        if (!stateid.equals("0") && !stateid.equals("1") && !stateid.equals("2")) {
            if (stateid.equals("1120")) {
                params.addQueryStringParameter("usertype", "3");
            }
        } else {
            params.addQueryStringParameter("ordertype", "1");
        }
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=FindOrderNeAll_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                return;
            }
            list3.clear();
            JSONObject data = object.getJSONObject("data");
            String count_domino = data.getString("count_domino");
            // The total count is taken only from the first page's reply.
            if (currentPage == 1) {
                count_jb = data.getString("count_jb");
                text1.setVisibility(View.VISIBLE);
                text1.setText("\u5171" + count_jb + "\u5f20\u5355\u636e");
            }
            // The time record is created lazily with the order time id, so the first successful
            // reply still gets a now_time.
            if (geenDao_timeOrder == null) {
                geenDao_timeOrder = new GeenDao_Time();
                geenDao_timeOrder.setId(getString(R.string.xsnqdingdan));
                geenDao_timeOrder.setComid(UserData.CompanyId(getContext()));
            }
            geenDao_timeOrder.setNow_time(Utils.getCurrentTime());
            Type type = new TypeToken<List<GeenDao_Order>>() {}.getType();
            String detail = data.getString("detail");
            list3 = (ArrayList<GeenDao_Order>) gson.fromJson(detail, type);
            // 服务器数据多于本地时从服务器加载，否则读取本地数据
            if (Integer.parseInt(data.getString("count")) > Integer.parseInt(count_domino)) {
                monIsload = "1";
                executorService.execute(task8);
                if (currentPage == 1) {
                    // The order database save runs only for the first server page.
                    dataOrderAll_dataBase.xiaoshoudanSave();
                }
            } else {
                monIsload = "0";
                executorService.execute(task1);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A last batch under 10 rows means no more pages, which matches the page size of 10.
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if (currentPage == 1) {
            // The adapter is rebuilt only for page 1. Later pages reuse it, so adapter must
            // already exist when currentPage > 1.
            adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", stateid);
            adapter.setCangGuanHuoPinXiangQing(cangGuanHuoPinXiangQing);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Example: 23 loaded rows give ceil(2.3) + 1 = 4, and 20 rows give 3.
        nextPage = (int) Math.ceil(list.size() / 10.0) + 1;
        adapter.setCountRefreshLinister(new Adapter_StoreKeeper_ChuKu.ListCountRefreshLinister() {
            @Override
            public void refreshUi() {
                checkHeight();
            }
        });
    }

    // 列表内容不满一屏时移除底部加载栏
    private void checkHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Every row is inflated and measured unconstrained, so this costs time in proportion
            // to the list size on each refresh.
            View itemView = listAdapter.getView(i, null, listView);
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += itemView.getMeasuredHeight();
        }
        // With n rows there are n - 1 dividers. An empty adapter gives a negative height, which
        // also removes the footer.
        int listHeight = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        if (listHeight < metrics.heightPixels) {
            listView.removeFooter();
        }
    }

    private void getSqlFroData() {
        // Page 1 replaces the list. Later pages append listTemp to it.
        if (currentPage == 1) {
            list.clear();
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        list.addAll(listTemp);
        adapterInit();
    }

    private void FromDataBasetoItem2() {
        if (geenDao_orderUtils != null) {
            // 查询缓存数据
            List<GeenDao_Order> geenDao_orders = geenDao_orderUtils.queryCangGuanOrderByStatePage(stateid, nextPage);
            // A null query result leaves the current list as it is.
            if (geenDao_orders != null) {
                setDataToList((ArrayList<GeenDao_Order>) geenDao_orders);
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // Adapter positions are one ahead of list indexes. currentPos is also what the action
        // dialog and saveKuCuntask read.
        currentPos = position - 1;
        // The read flag is changed only in the in-memory item.
        if (list.get(currentPos).getIfhasread().equals("0"))
            list.get(currentPos).setIfhasread("1");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // monIsload selects how load-more pages: "0" local, "1" server, "3" server keyword search,
        // "4" local keyword search. Any other value does nothing.
        if (monIsload.equals("1")) {
            // 服务器加载时的加载更多
            getListHttp(nextPage);
        } else if (monIsload.equals("0")) {
            // 本地加载时的加载更多
            currentPage = nextPage;
            list3.clear();
            executorService.execute(task1);
        } else if (monIsload.equals("3")) {
            // 从页面进来搜索多米诺的加载更多
            getListHttp3(nextPage);
        } else if (monIsload.equals("4")) {
            // 从过去数据库的多米诺搜索的加载更多
            currentPage = nextPage;
            executorService.execute(task12);
        }
    }
}
