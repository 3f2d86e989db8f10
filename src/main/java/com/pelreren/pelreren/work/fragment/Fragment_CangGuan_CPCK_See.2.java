package com.pelreren.pelreren.work.fragment;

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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：仓管成品出库界面
 */

public class Fragment_CangGuan_CPCK_See extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private String updatetime = "";//初始化

    private TextView text1;
    private String orderid;
    private String src = "";
    private Dialog dialog;
    private String kwStr = "";
    private RequestParams params;
    private Adapter_StoreKeeper_ChuKu adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noData;
    private PullRefreshAndLoadMoreListView listView;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();//弹出长按list
    private Entity_Sign entity_sign;
    private Dialog_List dialog_list;//长按弹出
    private int currentPos;
    private int nextPage = 1;
    private int currentPage = 1;
    private int timestate = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so lookups, listeners and setup run once per fragment
        // instance even if the view is requested again.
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
            public void itemClick(String aId, String aName) {
                if (aName.equals("修改备货")) {
                    Intent intent = new Intent(getContext(), Activity_CangGuan_BeiHuo.class);
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("pos", currentPos + "");
                    startActivity(intent);
                } else if (aName.equals("打印货品清单")) {
                    Intent mIntent = new Intent(getContext(), Activity_DaYin_Order.class);
                    mIntent.putExtra("src", "6");
                    mIntent.putExtra("data", list.get(currentPos));
                    startActivity(mIntent);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新
                if (listTemp2 != null) {
                    getListHttp(1);
                } else {
                    // Keyword modes re-query the server only while a keyword is set; otherwise the
                    // refresh falls through to the timed reload.
                    if (monIsload.equals("3") && !Utils.isEmpty(kwStr)) {//模糊化访问数据
                        getListHttp3(1);
                    } else if (monIsload.equals("4") && !Utils.isEmpty(kwStr)) {//模糊化访问数据
                        getListHttp3(1);
                    } else {
                        // Throttles refresh. The timer keeps timestate at 1 for about 3 seconds
                        // after a refresh starts.
                        if (timestate == 0) {
                            timer.start();
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs off the main thread. With no time record updatetime
                                    // becomes "0"; a record with an empty update keeps the
                                    // previous value. Message 34 hands control back to the
                                    // handler.
                                    geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                                    if (geenDao_timeOrder != null) {
                                        String update = geenDao_timeOrder.getTime_update();
                                        if (!Utils.isEmpty(update)) {
                                            updatetime = update;
                                        }
                                    } else {
                                        updatetime = "0";
                                    }
                                    Message message = handlerHolder.obtainMessage();
                                    message.what = 34;
                                    handlerHolder.sendMessage(message);
                                }
                            });
                        } else {
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    }
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Runs 3000 ms with 1000 ms ticks. The first tick sets timestate to 1 and onFinish resets it
     * to 0.
     */
    private CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long l) {
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };

    public void otherInit() {
        Bundle bundle = getArguments();//fragment传递的参数
        // The executor, helpers and handlerHolder must exist before task14 and XutilsHttpUtil use
        // them. jiazaiData runs only when arguments were passed, since it needs orderid and src.
        executorService = Executors.newCachedThreadPool();
        fragment_cangGuan = (Fragment_CangGuan) getParentFragment();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(getContext());
        geenDao_productUtils = new GeenDao_ProductUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        gson = new Gson();
        // The resource must hold a numeric string or Long.parseLong throws. This first read runs
        // on the main thread.
        geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        myid = UserData.UserId(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService.execute(task14);
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        if (bundle != null) {
            orderid = bundle.getString("orderid");
            src = bundle.getString("src");
            executorService.execute(jiazaiData);
        }
    }

    /**
     * The page number is only recorded in currentPage, which httpBackInfo and adapterInit read.
     * The request carries company, updatetime and orderids.
     */
    private void getListHttp(int p) {//网络访问
        currentPage = p;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("orderids", orderid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    private ArrayList<Entity_Work> listTemp = new ArrayList<>();//临时list
    private ArrayList<Entity_Work> listTemp2 = null;
    private String monIsload = "0";
    private ArrayList<Entity_Work> list = new ArrayList<>();

    /**
     * A state of "false" only shows the server message. Otherwise list3 is replaced with the
     * parsed detail. When count exceeds count_domino, mode "1" keeps paging from the server, and
     * page 1 also triggers xiaoshoudanSave. Otherwise mode "0" reads locally. Missing keys or
     * non-integer counts are only printed.
     */
    private void httpBackInfo(String json) {//http 返回数据
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                list3.clear();
                jsonObject = jsonObject.getJSONObject("data");
                String max = jsonObject.getString("count_domino");
                // Creates the time record on first sync, keyed by the xsnqdingdan resource id and
                // the company. now_time is stamped on every successful response.
                if (geenDao_timeOrder == null) {
                    geenDao_timeOrder = new GeenDao_Time();
                    geenDao_timeOrder.setId(getString(R.string.xsnqdingdan));
                    geenDao_timeOrder.setComid(UserData.CompanyId(getContext()));
                }
                geenDao_timeOrder.setNow_time(Utils.getCurrentTime());
                Type type = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                String data = jsonObject.getString("detail");
                list3 = (ArrayList<GeenDao_Order>) gson.fromJson(data, type);
                if (Integer.parseInt(jsonObject.getString("count")) > Integer.parseInt(max)) {
                    monIsload = "1";
                    executorService.execute(task8);
                    if (currentPage == 1) {
                        DataOrderAll_DataBase.getInstance(getContext()).xiaoshoudanSave();
                    }
                } else {
                    monIsload = "0";
                    executorService.execute(task1);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    private void getSqlFroData() {
        if (currentPage == 1) {
            list.clear();
        }
        // Posted to the layout so the spinner is stopped on its thread even when called from a
        // handler path.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        list.addAll(listTemp);
        adapterInit();
    }

    private void adapterInit() {//显示具体适配器
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A batch of fewer than 10 rows is taken as the last page.
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 builds a new adapter; later pages only notify the existing one, so adapter must
        // already exist when currentPage is above 1.
        if (currentPage == 1) {
            adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", "5001");
            adapter.setCangGuanHuoPinXiangQing(cangGuanHuoPinXiangQing);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Pages hold 10 rows. 20 loaded rows give ceil(2.0)+1 = 3, and 25 give ceil(2.5)+1 = 4.
        nextPage = (int) Math.ceil(list.size() / 10d) + 1;
        adapter.setCountRefreshLinister(new Adapter_StoreKeeper_ChuKu.ListCountRefreshLinister() {
            @Override
            public void refreshUi() {
                checkHeight();
            }
        });
    }

    /**
     * Measures every row with unspecified specs, so the cost grows with the row count. For
     * example, 5 rows of 200px with a 2px divider give 1000 + 4*2 = 1008. On a 1920px-tall screen
     * that removes the load-more footer.
     */
    private void checkHeight() {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        // Get total height of all item dividers.
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        if (totalHeight < outMetrics.heightPixels) {
            listView.removeFooter();
        }
    }

    @Override
    public void onLoadMore() {
        // monIsload selects the paging source. "1" pages from the server, "0" pages from local
        // data, "3" is a server keyword search and "4" a local keyword search. Any other value
        // makes load-more do nothing.
        if (monIsload.equals("1")) {
            getListHttp(nextPage);
        } else if (monIsload.equals("0")) {
            currentPage = nextPage;
            list3.clear();
            executorService.execute(task1);
        } else if (monIsload.equals("3")) {
            getListHttp3(nextPage);
        } else if (monIsload.equals("4")) {
            currentPage = nextPage;
            executorService.execute(task12);
        }
    }

    private void FromDataBasetoItem2() {
        if (geenDao_orderUtils != null) {
            // orderid must be numeric here; a null result leaves the list unchanged.
            List<GeenDao_Order> list = geenDao_orderUtils.queryMeiziByQueryBuilder(Long.parseLong(orderid));
            if (list != null) {
                setDataToList((ArrayList<GeenDao_Order>) list);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // List view positions are one ahead of indexes into list.
        currentPos = position - 1;
        // The read flag is changed in memory only.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // currentPos is stored here for the dialog callback, which reads list at this index.
        currentPos = position - 1;
        listselect.clear();
        if (!list.get(currentPos).getState().equals("缺货")
                && !list.get(currentPos).getState().equals("作废")) {
            listselect.clear();
        }
        // Every long press offers only the print entry, whatever the order state.
        entity_sign = new Entity_Sign();
        entity_sign.setName("打印货品清单");
        listselect.add(entity_sign);
        dialog_list.dialogInit(listselect);
        return true;
    }

    /**
     * An empty keyword reloads page 1 from the server, and the response then sets the mode. A
     * non-empty keyword switches to mode "3". Both show a loading dialog that is kept in dialog.
     */
    public void getSearchHttp(String kw) {//搜索订单
        kwStr = kw;
        if (Utils.isEmpty(kw)) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getListHttp(1);
        } else {
            monIsload = "3";
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getListHttp3(1);
        }
    }

    /**
     * Local keyword search. If the previous keyword was non-empty and the new one is not longer,
     * the new keyword is only recorded and no query runs. For example, "abc" to "ab" only records,
     * while "ab" to "abc" queries. A same-length edit such as "ab" to "ac" also only records.
     * Otherwise it switches to mode "4" and restarts at page 1.
     */
    public void getSearchmko(String kw) {//本地模糊搜索，关键字变短时只记录不查询
        if (!Utils.isEmpty(kwStr) && kwStr.length() >= kw.length()) {
            kwStr = kw;
        } else {
            kwStr = kw;
            monIsload = "4";
            nextPage = 1;
            currentPage = 1;
            setDataToList(geenDao_orderUtils.search_orderdata(kwStr, nextPage, ""));
            getSqlFroData2();
        }
    }

    private XutilsHttpUtil xhu = null;
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<>();
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String myid = "";
    private ExecutorService executorService = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private Gson gson = null;
    private GeenDao_Time geenDao_timeOrder = null;
    private GeenDao_Time geenDao_timekucunbiandong = null, geenDao_timekucunshuoming = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private Fragment_CangGuan fragment_cangGuan = null;

    /**
     * Reads the stock time records on the executor; the fields stay null until this finishes.
     */
    private Runnable task14 = new Runnable() {//读取库存相关的时间记录
        @Override
        public void run() {
            geenDao_timekucunbiandong = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucun)));
            geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucunshuoming)));
        }
    };

    /**
     * Saves pending stock changes, then rebuilds the pickup state of the order at currentPos. It
     * runs on the executor and reads currentPos when it runs, not when it was queued.
     */
    private Runnable saveKuCuntask = new Runnable() {
        @Override
        public void run() {
            if (list6.size() != 0) {
                geenDao_kuCunBianDongUtils.insertMultMeizi(list6);
            }
            List<GeenDao_KuCunBianDong> list = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(Fragment_CangGuan_CPCK_See.this.list.get(currentPos).getId());
            if (list != null && list.size() != 0) {
                ArrayList<Entity_Work.Entity_Product> product = Fragment_CangGuan_CPCK_See.this.list.get(currentPos).getDetail();
                ArrayList<Entity_Work.Entity_Info_QuHuo_Detail> list1 = new ArrayList<Entity_Work.Entity_Info_QuHuo_Detail>();
                Entity_Work.Entity_Info_QuHuo info_quHuo = new Entity_Work.Entity_Info_QuHuo();
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < product.size(); j++) {
                        // Product ids are compared as strings, so the stock-change id is converted
                        // with String.valueOf first.
                        if (String.valueOf(list.get(i).getProductid()).equals(product.get(j).getProductid())) {
                            Entity_Sign entity_sign = getAllCount(list.get(i));
                            String count = product.get(j).getOrdercount();
                            // Both values must parse as floats or the task throws. For example,
                            // ordercount "10" with context1 "-4" gives 6 and qhtype "2"; context1
                            // "0" gives 10 and qhtype "1". A total of exactly 0 adds no detail
                            // row.
                            float allCount = Float.parseFloat(count) + Float.parseFloat(entity_sign.getContext1());
                            if (allCount != 0) {
                                Entity_Work.Entity_Info_QuHuo_Detail info_quHuo_detail = new Entity_Work.Entity_Info_QuHuo_Detail();
                                info_quHuo_detail.setProductid(product.get(j).getProductid());
                                info_quHuo_detail.setQhcount(Utils.getPoint2Num(allCount + ""));
                                if (allCount == Float.parseFloat(count)) {
                                    info_quHuo_detail.setQhtype("1");
                                } else {
                                    info_quHuo_detail.setQhtype("2");
                                }
                                list1.add(info_quHuo_detail);
                            }
                        }
                    }
                }
                // Type is "1" when some products have rows and "2" when the row count equals the
                // product count. With no rows it is empty and nothing is saved. If several stock
                // changes match one product, list1 can outnumber product, which also leaves the
                // type empty.
                if (list1.size() != 0 && list1.size() < product.size()) {
                    info_quHuo.setType("1");//半完成
                } else if (list1.size() != 0 && list1.size() == product.size()) {
                    info_quHuo.setType("2");//完成
                } else {
                    info_quHuo.setType("");//未完成
                }
                if (!Utils.isEmpty(info_quHuo.getType())) {
                    info_quHuo.setDetail(list1);
                    String vc1 = gson.toJson(info_quHuo);
                    saveQueHuoChuFa(vc1);
                }
            }
        }
    };
}
