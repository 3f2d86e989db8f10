/*
 * Shows the outbound orders for the order id passed in the fragment arguments, first from the
 * local greenDAO database and then, on pull-to-refresh, from the server. Background work (the
 * local query in jiazaiData, the HTTP callback) fills listTemp through setDataToList and then
 * sends message 23; handlerMessage copies listTemp into list and builds or refreshes the adapter,
 * while message 404 reports a failed request. setDataToList turns each stored GeenDao_Order into
 * an Entity_Work row, filling product detail fields and flagging out-of-stock lines. Results from
 * detail screens arrive in onActivityResult, which patches list in place, and backActivity returns
 * the reloaded orders to the calling activity with result code 12.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the handler listener, so messages sent from background threads through
 * handlerHolder come back in handlerMessage, which ispay switches off after onDestroy.
 */
public class Fragment_CangGuan_CPCkOrder extends Fragment implements HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView noData,text1;
    private Entity_Sign entity_sign;
    /**
     * currentPage 1 means a fresh load: getSqlFroData clears list and adapterInit builds a new
     * adapter. nextPage is derived from the size of list in adapterInit.
     */
    private int   currentPage = 1, nextPage = 1;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * ordertime is the last order update stamp from the local time table, or "0" when there is
     * none, and is sent as updatetime by getListHttp. orderid comes from the arguments and is
     * parsed as one long in jiazaiData, so it must be numeric for the local query.
     */
    private String kwStr = "",MAX_LOAD_COUNT="10", ordertime, updatetime = "",monIsload = "0",jiazai = "" , errorType = "",product_updatetime = "",orderid ;
    private Entity_Work entity_work;
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Adapter_StoreKeeper_ChuKu adapter;
    /**
     * posm is the caller's row position from the arguments and is handed back unchanged in
     * backActivity.
     */
    private String myid ="",posm;
    private int timestate = 0 ,task13type = 0 , shoumingtype=0 ,currentPos  ;
    /**
     * listTemp holds the rows made by the latest setDataToList call. list is the adapter's backing
     * list and is filled from listTemp in getSqlFroData and getSqlFroData2.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>(),listTemp2 = null,list = new ArrayList<>();
    private ArrayList<GeenDao_Order> listOrder = new ArrayList<>(),list3 = new ArrayList<>();
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();//选择标记
    /**
     * Sets timestate to 1 on each tick while its 3 s window, ticking every 1 s, is running, and
     * back to 0 when the window ends.
     */
    private CountDownTimer timer = new CountDownTimer(3000,1000) {
        @Override
        public void onTick(long l) {
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };
    private ArrayList<GeenDao_KuCunBianDong>  list4 = new ArrayList<>(),list6 = new ArrayList<>();
    private ArrayList<GeenDao_KuCunShuoMing>  list5 = new ArrayList<>();
    private ArrayList<GeenDao_Product>  listp = new ArrayList<>();
    /**
     * orderByIds is written by the executor task kept in orderByIdsTask (result code 5) and read
     * by backActivity only after that task is waited on.
     */
    private ArrayList<GeenDao_Order> orderByIds = null;
    private Future<?> orderByIdsTask = null;
    private GeenDao_Time geenDao_timeOrder = null,geenDao_timekucunbiandong = null ,geenDao_timekucunshuoming = null,geenDao_timeProduct = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    private Fragment_CangGuan fragment_cangGuan = null;
    /**
     * ispay turns false in onDestroy, after which handlerMessage drops every message. isStop turns
     * false in onStop.
     */
    private boolean ispay = true , isStop = true ,isflag = true ;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    private Gson gson = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so view lookup, listener setup and
        // the first load run only the first time.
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
        // Both pull modes of the list view start off: refresh comes from the surrounding
        // SwipeRefreshLayout, and adapterInit turns load-more on when a batch of at least 10 rows
        // arrives.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        swipeRefreshInit();
    }


    //返回时把更新后的订单带回上一页
    public void backActivity() {
        // Blocks until the background reload started by result code 5 finishes, so orderByIds is
        // complete before it is read. A failed or interrupted task is only logged, and the code
        // goes on with whatever orderByIds holds.
        if (orderByIdsTask != null) {
            try {
                orderByIdsTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Result code 12 with the orders and pos is set only when the reload found at least one
        // order; otherwise the activity finishes without a result being set here.
        if (orderByIds != null && orderByIds.size() != 0) {
            Intent intent = new Intent();
            intent.putExtra("data", orderByIds);
            intent.putExtra("pos", posm);
            getActivity().setResult(12, intent);
        }
        getActivity().finish();
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
         /*设置刷新圈颜色，最多四种颜色循环*/
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        /*刷新圈大小，只有大和默认两种*/
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
         /*刷新圈比较特殊，如果是自定义一个远点，可以使用以下方法*/
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        /*设置刷新圈的监听回调*/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
        /*监听ListView*/
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        Bundle bundle = getArguments();

        // A cached pool gives each submitted task a free or new thread, so jiazaiData and the
        // result-code-5 reload can run side by side.
        executorService = Executors.newCachedThreadPool();
        // The parent fragment must be a Fragment_CangGuan, or this cast throws ClassCastException
        // during setup.
        fragment_cangGuan = (Fragment_CangGuan) getParentFragment();

        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(getContext());
        geenDao_productUtils = new GeenDao_ProductUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        gson = new Gson();
        // The time-table row id is stored as text in a string resource and parsed to a long. The
        // same row is read again in jiazaiData to get the update stamp.
        geenDao_timeOrder = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        myid = UserData.UserId(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);

        // Without arguments no local load starts, and the list stays empty until the user
        // refreshes.
        if (bundle != null) {
            orderid = bundle.getString("orderid");
            posm = bundle.getString("pos");
            executorService.execute(jiazaiData);
        }

    }



    /**
     * Runs on the executor. It picks the update stamp for the next server request, loads and
     * converts the stored orders for orderid, then sends message 23 so the handler side can show
     * them.
     */
    private Runnable jiazaiData = new Runnable() {
        @Override
        public void run() {
            GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
            // A missing row or an empty stamp becomes "0", which getListHttp then sends as
            // updatetime.
            if (time != null && !Utils.isEmpty(time.getTime_update())) {
                ordertime = time.getTime_update();
            } else {
                ordertime = "0";
            }
            List<GeenDao_Order> list = geenDao_orderUtils.queryMeiziByQueryBuilder(Long.parseLong(orderid));//通过出库单id查找订单
            setDataToList((ArrayList<GeenDao_Order>) list);
            Message message = handlerHolder.obtainMessage();
            message.what = 23;
            handlerHolder.sendMessage(message);
        }
    };

    /**
     * Asks the server for the orders in orderid changed since ordertime. A failed call becomes
     * message 404, and a received body goes to httpBackData on the callback's thread.
     */
    private void getListHttp() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("updatetime", ordertime);
        map.put("orderids", orderid);
        // The account and action go in the query string, while comid, updatetime and orderids go
        // in the posted map.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the whole text is taken here and passed on as
                // a string.
                String jsonData = response.body().string();
                httpBackData(jsonData);
            }
        });
    }

    private void httpBackData(String jsonObject) {
        try {
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            String state = jsonObject1.getString("state");
            String msg = jsonObject1.getString("msg");
            // A state of "false" shows msg, but the data object is still read below. If it is
            // absent, getJSONObject throws and the catch only stops the spinner.
            if (state.equals("false")) {
                DialogFactory.showDialog(getContext(), msg);
            }


            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
            int count = jsonObject2.getInt("count");
            int count2 = jsonObject2.getInt("count_domino");
            // A TypeToken is needed because Gson cannot recover the generic element type of a List
            // from a plain class.
            Type type = new TypeToken<List<GeenDao_Order>>() {}.getType();
            listOrder = new Gson().fromJson(jsonObject2.getString("detail"), type);
            // The server rows are saved to the database before either branch, so the local copy is
            // updated even when the list is then read back from it.
            geenDao_orderUtils.insertMultMeizi(listOrder, gson);
            // When count exceeds count_domino, the domino save runs and the server rows are shown
            // directly. Otherwise the orders are read back from the database by orderid, which
            // includes the rows just inserted. For example, count 5 and count_domino 3 take the
            // first path, while 3 and 3 take the second.
            if (count > count2) {
                //执行多米诺骨牌数据库处理
                DataOrderAll_DataBase.getInstance(getContext()).xiaoshoudanSave();
                setDataToList(listOrder);
            } else {
                setDataToList(geenDao_orderUtils.findOrderByIds(orderid));
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 23;
            handlerHolder.sendMessage(message);
        } catch (JSONException e) {
            System.out.println(e.toString());
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }


    /**
     * 列表适配器初始化
     */
    private void adapterInit() {
        //判断当前界面是否有数据
        if (list.size() == 0) {
            // noData shows only when list is empty. Load-more is allowed only when the last batch
            // in listTemp had at least 10 rows.
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }


        // Page 1 builds a new adapter over list itself. Later pages only notify, because the
        // adapter already holds the same list object.
        if (currentPage == 1) {
            adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", "5000");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.onLoadMoreComplete();
        // The next page number follows from the rows shown, at 10 per page. For example, 23 rows
        // give ceil(2.3) = 3, so nextPage is 4.
        nextPage = ((int) Math.ceil((double) list.size() / 10)) + 1;
    }

    //获取列表数据
    private void getSqlFroData() {
        // On page 1 the old rows are dropped, so the fresh batch replaces them instead of being
        // appended.
        if (currentPage == 1) {
            list.clear();
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Locks on the fragment, the same monitor setDataToList holds, so a background conversion
        // cannot clear or refill listTemp while it is copied into list.
        synchronized (this) {
            list.addAll(listTemp);
            adapterInit();
        }
    }


    /**
     * Handles result codes from the detail screen. 1 replaces the row at pos from a JSON payload,
     * 2 removes it, 3 reloads from the server, and 5 replaces it with a serialized Entity_Work and
     * reloads orderByIds for backActivity. Calls without data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 1:
                    // pos arrives as a string and must parse to an index inside list, or parseInt
                    // or set throws.
                    int pos1 = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        // The extra is JSON whose "data" field holds a list of Entity_Work. Only
                        // the first entry is used, and an empty list leaves the row unchanged.
                        JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                        Type type = new TypeToken<List<Entity_Work>>() {}.getType();
                        ArrayList<Entity_Work> tempList = (ArrayList<Entity_Work>) gson.fromJson(jsonObject.getString("data"), type);
                        if (tempList.size() > 0) {
                            Entity_Work entity_work = tempList.get(0);
                            list.set(pos1, entity_work);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    int pos = Integer.parseInt(data.getStringExtra("pos"));
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                    // When the last row is removed, the spinner is shown and the server is asked
                    // again, which refills the list through message 23.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        getListHttp();
                    }
                    break;
                case 3://当要进行添加或者刷新出库单的时候
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp();

                    break;
                case 5:
                    final Entity_Work entity_work = (Entity_Work) data.getSerializableExtra("data");
                    int pos22 = Integer.parseInt(data.getStringExtra("pos"));
                    list.set(pos22, entity_work);
                    adapter.notifyDataSetChanged();
                    // orderByIds is set on the executor thread. backActivity waits for this task
                    // before reading it on the main thread.
                    orderByIdsTask = executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            orderByIds = geenDao_orderUtils.findOrderByIds(orderid);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed and ispay is cleared, so a callback that still sends 23 or
        // 404 after this does nothing.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog field is dismissed when the fragment stops, and isStop records that the stop
        // happened.
        DialogFactory.dialogDismiss(getContext(), dialog);
        isStop = false;
    }

    /**
     * 对数据库内的数据进行筛选
     *
     * @param list3
     */
    private synchronized void setDataToList(ArrayList<GeenDao_Order> list3) {
        // Synchronized on the fragment, so the executor task and the HTTP callback cannot
        // interleave their conversions into the shared listTemp. The result is left in listTemp
        // rather than returned.
        ArrayList<Entity_Work.Entity_Product> temp;
        // listTemp is cleared first, so a null or empty input leaves it empty and the caller shows
        // no rows.
        listTemp.clear();
        if (currentPage == 1) {
            temp = new ArrayList<>();
            temp.clear();
        }

        if(list3 == null || list3.size() == 0 || list3.size() == 0){
            return;
        }


            jiazai = "";
            for (int i = 0; i < list3.size(); i++) {
                GeenDao_Order geenDao_order = list3.get(i);
                Entity_Work entity_work = new Entity_Work();

                entity_work.setState(geenDao_order.getState());
                entity_work.setName(geenDao_order.getName());

                // jinrifine holds the detail as JSON: the stored detail_array text when present,
                // or else the detail object serialized with Gson.
                if (Utils.isEmpty(geenDao_order.getDetail_array())) {
                    entity_work.setJinrifine(gson.toJson(geenDao_order.getDetail()));
                } else {
                    entity_work.setJinrifine(geenDao_order.getDetail_array());
                }
                // The order counts as read when myid is one of the comma-separated ids in hasread.
                // For example, hasread "7,12" with myid "12" gives ifhasread "1".
                String ifhasread2 = "0";
                if (!Utils.isEmpty(geenDao_order.getHasread())) {
                    String[] hasreadArr = Utils.strToArray(geenDao_order.getHasread(), ",");
                    for (int j = 0; j < hasreadArr.length; j++) {
                        if (hasreadArr[j].equals(myid)) {
                            ifhasread2 = "1";
                            break;
                        }
                    }
                }
                if (ifhasread2.equals("1")) {
                    entity_work.setIfhasread("1");
                } else {
                    entity_work.setIfhasread("0");
                }

                entity_work.setId(geenDao_order.getId() + "");
                entity_work.setYname(geenDao_order.getYname());
                entity_work.setYwyid(geenDao_order.getYwyid());
                entity_work.setRealcount(geenDao_order.getReplycount());
                entity_work.setUpdatetime(geenDao_order.getUpdatetime());
                entity_work.setAgencyprice(geenDao_order.getAgencyprice());
                entity_work.setPayprice(geenDao_order.getPayprice());
                entity_work.setFtype("出库单");
                entity_work.setQianfei(geenDao_order.getQianfei());
                entity_work.setEditversion_customer(geenDao_order.getEditversion_customer());
                entity_work.setCreateusername(geenDao_order.getCreatename());
                entity_work.setYdk(geenDao_order.getYdk());
                entity_work.setYfzhifutype(geenDao_order.getPaytype());
                entity_work.setAllmoney(geenDao_order.getAllmoney());
                entity_work.setSendtype1(geenDao_order.getSendtype1());
                entity_work.setSendtype2(geenDao_order.getSendtype2());
                entity_work.setCreatedate(geenDao_order.getCreatedate());
                entity_work.setHeadimg(geenDao_order.getHeadimg());
                entity_work.setHasread(geenDao_order.getHasread());
                entity_work.setStateint(geenDao_order.getStateint());
                entity_work.setHasreadstr("");
                entity_work.setNum(geenDao_order.getNum());
                entity_work.setZdata(geenDao_order.getZdata());
                entity_work.setMol_money(geenDao_order.getMol_money());
                entity_work.setBak(geenDao_order.getBak());
                entity_work.setCustomerid(geenDao_order.getCustomerid());
                entity_work.setDetail_order(geenDao_order.getDetail_order());
                entity_work.setCheckjian(geenDao_order.getCheckjian());
                entity_work.setMoney_chajia(geenDao_order.getMoney_chajia());
                entity_work.setMoney_fanli(geenDao_order.getMoney_fanli());
                entity_work.setPayprice(geenDao_order.getPayprice());
                entity_work.setMoney_tifu(geenDao_order.getMoney_tifu());
                entity_work.setRepairusername(geenDao_order.getRepairusername());
                entity_work.setRepairdate(geenDao_order.getRepairdate());
                entity_work.setSenddate(geenDao_order.getSenddate());//送货时间
                entity_work.setFahuouname(geenDao_order.getFahuousername());//发货人

                // States "0" and "2" build the stock detail with a shortage flag. Any other state
                // only copies the detail rows and sets qingdan to "0".
                if (geenDao_order.getStateint().equals("0") || geenDao_order.getStateint().equals("2")) {
                    // A missing or "[]" xiaoqiarray sends products through product_detail_ku. If
                    // that list is also empty, qingdan becomes "1" and no product list is
                    // attached.
                    if (Utils.isEmpty(geenDao_order.getXiaoqiarray()) || geenDao_order.getXiaoqiarray().equals("[]")) {
                        if (geenDao_order.getProduct_detail_ku() != null && geenDao_order.getProduct_detail_ku().size() != 0) {
                            //其他规格的商品
                            ArrayList<Entity_Work.Entity_Product> product_detail_ku = geenDao_order.getProduct_detail_ku();
                            entity_work.setProduct_detail_ku(product_detail_ku);
                            entity_work.setProductids(geenDao_order.getProductids());
                            int duanque2 = 0;
                            if (product_detail_ku != null && product_detail_ku.size() != 0) {

                                // For each product, name is filled from productname. Each detail
                                // row copies count to dcount, countstr to xcount, columnid to
                                // library, and takes the product's productcount and unit1/unit4;
                                // the small-item branch below fills the same row fields.
                                for (int j = 0; j < product_detail_ku.size(); j++) {
                                    product_detail_ku.get(j).setName(product_detail_ku.get(j).getProductname());
                                    product_detail_ku.get(j).setOrdercount(product_detail_ku.get(j).getOrdercount());

                                    for (int k = 0; k < product_detail_ku.get(j).getDetail().size(); k++) {
                                        // Any detail row whose startdate is the text 缺货 (out of
                                        // stock) marks the whole order as short.
                                        if (product_detail_ku.get(j).getDetail().get(k).getStartdate().equals("缺货")) {
                                            duanque2 = 1;
                                        }
                                        product_detail_ku.get(j).getDetail().get(k).setDcount(product_detail_ku.get(j).getDetail().get(k).getCount());
                                        product_detail_ku.get(j).getDetail().get(k).setXcount(product_detail_ku.get(j).getDetail().get(k).getCountstr());
                                        product_detail_ku.get(j).getDetail().get(k).setProductcount(product_detail_ku.get(j).getProductcount());
                                        product_detail_ku.get(j).getDetail().get(k).setLibrary(product_detail_ku.get(j).getDetail().get(k).getColumnid());

                                        product_detail_ku.get(j).getDetail().get(k).setUnit1(product_detail_ku.get(j).getUnit1());
                                        product_detail_ku.get(j).getDetail().get(k).setUnit4(product_detail_ku.get(j).getUnit4());
                                    }
                                }
                            }
                            entity_work.setDetail(product_detail_ku);
                            entity_work.setPickupuserid("");
                            entity_work.setQingdan("0");
                            // duanque is "2" when any row was out of stock, and "1" otherwise.
                            if (duanque2 == 1) {//缺货为2
                                entity_work.setDuanque("2");
                            } else {
                                entity_work.setDuanque("1");
                            }
                        } else {
                            entity_work.setProduct_detail_ku(null);
                            entity_work.setQingdan("1");
                        }
                    } else {
                        //小器具的
                        entity_work.setProductids(geenDao_order.getProductids());
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
                        // xiaoqiarray is parsed as a JSON list of products, and its rows get the
                        // same field copies as the product_detail_ku rows above.
                        ArrayList<Entity_Work.Entity_Product> tempList = (ArrayList<Entity_Work.Entity_Product>) gson.fromJson(geenDao_order.getXiaoqiarray(), type);
                        entity_work.setProduct_detail_ku(tempList);
                        //遍历小器具商品
                        int duanque2 = 0;

                        for (int j = 0; j < tempList.size(); j++) {
                            for (int k = 0; k < tempList.get(j).getDetail().size(); k++) {
                                tempList.get(j).getDetail().get(k).setXcount(tempList.get(j).getDetail().get(k).getCountstr());
                                tempList.get(j).getDetail().get(k).setLibrary(tempList.get(j).getDetail().get(k).getColumnid());
                                tempList.get(j).getDetail().get(k).setDcount(tempList.get(j).getDetail().get(k).getCount());
                                tempList.get(j).getDetail().get(k).setProductcount(tempList.get(j).getProductcount());
                                tempList.get(j).getDetail().get(k).setUnit1(tempList.get(j).getUnit1());
                                tempList.get(j).getDetail().get(k).setUnit4(tempList.get(j).getUnit4());
                                if (tempList.get(j).getDetail().get(k).getStartdate().equals("缺货")) {
                                    duanque2 = 1;
                                }
                            }
                        }
                        entity_work.setDetail(tempList);
                        entity_work.setPickupuserid("");
                        entity_work.setQingdan("0");
                        if (duanque2 == 1) {//缺货为2
                            entity_work.setDuanque("2");
                        } else {
                            entity_work.setDuanque("1");
                        }

                    }
                } else {
                    entity_work.setProductids(geenDao_order.getProductids());
                    // In these states any non-empty xiaoqiarray, including "[]", is parsed, and
                    // only xcount is filled from countstr. The full set of copies is made only for
                    // product_detail_ku rows.
                    if (!Utils.isEmpty(geenDao_order.getXiaoqiarray())) {
                        //小器具的
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
                        ArrayList<Entity_Work.Entity_Product> tempList = (ArrayList<Entity_Work.Entity_Product>) gson.fromJson(geenDao_order.getXiaoqiarray(), type);
                        for (int j = 0; j < tempList.size(); j++) {
                            for (int k = 0; k < tempList.get(j).getDetail().size(); k++) {
                                tempList.get(j).getDetail().get(k).setXcount(tempList.get(j).getDetail().get(k).getCountstr());
                            }
                        }
                        entity_work.setDetail(tempList);
                    } else {
                        //其他规格的商品
                        ArrayList<Entity_Work.Entity_Product> product_detail_ku = geenDao_order.getProduct_detail_ku();
                        if (product_detail_ku != null && product_detail_ku.size() != 0) {

                            for (int j = 0; j < product_detail_ku.size(); j++) {
                                product_detail_ku.get(j).setName(product_detail_ku.get(j).getProductname());
                                product_detail_ku.get(j).setOrdercount(product_detail_ku.get(j).getOrdercount());

                                for (int k = 0; k < product_detail_ku.get(j).getDetail().size(); k++) {
                                    product_detail_ku.get(j).getDetail().get(k).setDcount(product_detail_ku.get(j).getDetail().get(k).getCount());
                                    product_detail_ku.get(j).getDetail().get(k).setXcount(product_detail_ku.get(j).getDetail().get(k).getCountstr());
                                    product_detail_ku.get(j).getDetail().get(k).setProductcount(product_detail_ku.get(j).getProductcount());
                                    product_detail_ku.get(j).getDetail().get(k).setLibrary(product_detail_ku.get(j).getDetail().get(k).getColumnid());
                                    product_detail_ku.get(j).getDetail().get(k).setUnit1(product_detail_ku.get(j).getUnit1());
                                    product_detail_ku.get(j).getDetail().get(k).setUnit4(product_detail_ku.get(j).getUnit4());
                                }
                            }
                        }
                        entity_work.setDetail(product_detail_ku);
                    }
                    entity_work.setQingdan("0");
                }

                // reply_array text, when present, takes priority over the stored replylist.
                if (!Utils.isEmpty(geenDao_order.getReply_array())) {
                    //保存回复信息
                    Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {}.getType();
                    ArrayList<Entity_Work.Entity_Reply> replylist = (ArrayList<Entity_Work.Entity_Reply>) gson.fromJson(geenDao_order.getReply_array(), type);
                    entity_work.setReplylist(replylist);
                } else {
                    entity_work.setReplylist(geenDao_order.getReplylist());
                }


                // For sendtype1 "3", the pickup phone and pickup person are read from the
                // detail_order JSON. Empty values leave those fields unset on the new entity.
                if (geenDao_order.getSendtype1().equals("3")) {//如果是自提则获取详情信息
                    Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {}.getType();
                    Entity_Work.Entity_Info_Detail entity_info_detail = new Gson().fromJson(geenDao_order.getDetail_order(), type);
                    if (entity_info_detail != null) {
                        if (!Utils.isEmpty(entity_info_detail.getTakephone())) {
                            entity_work.setTakephone(entity_info_detail.getTakephone());
                        }

                        if (!Utils.isEmpty(entity_info_detail.getTakeuser())) {
                            entity_work.setTakeuser(entity_info_detail.getTakeuser());
                        }
                    }
                }

                listTemp.add(entity_work);
            }
        }


    //对象的字段转换为map
    private static Map<String, Object> objToMap(Object obj) {
        // Builds a map from each field's lower-cased name to its toString text, skipping null
        // values. It walks the fields from getAllFields with access forced on for each read.
        Map<String, Object> kuCunMap = new HashMap<>();
        // Subclass fields come before superclass ones, so when two share a lower-cased name the
        // superclass value is put last and wins.
        Field[] index = getAllFields(obj);
        for (int i = 0, len = index.length; i < len; i++) {
            String varName = index[i].getName() + "";
            varName = varName.toLowerCase();
            boolean accessFlag = index[i].isAccessible();
            try {
                index[i].setAccessible(true);
                Object o = index[i].get(obj);
                if (o != null) {
                    kuCunMap.put(varName, o.toString());
                }
                // Each field's accessible flag is put back to what it was before the read.
                index[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return kuCunMap;
    }

    /**
     * Collects the declared fields of the object's class and of every superclass up to Object,
     * including private and static ones, ordered from the concrete class upward.
     */
    public static Field[] getAllFields(Object object) {
        Class<?> clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    /**
     * Summarizes a stock-change row. context1 is the total of its nonzero l1 to l72 values,
     * context2 lists them as index_value pairs, and ftype is the row id. Each of l1 to l72 must be
     * present and numeric, since a missing key or non-numeric text throws.
     */
    private Entity_Sign getAllCount(GeenDao_KuCunBianDong geenDao_kuCunBianDong) {
        Entity_Sign entity_sign = new Entity_Sign();
        if (geenDao_kuCunBianDong != null) {
            Map<String, Object> map = objToMap(geenDao_kuCunBianDong);
            float allcount = 0;
            String product = "";
            // For example, texts "2" in l3 and "1.5" in l7, with all other slots zero, give
            // allcount 3.5 and product "3_2,7_1.5," before the trailing comma is cut.
            for (int i = 1; i < 73; i++) {
                String key = "l" + i;
                String s = map.get(key).toString();
                if (Float.parseFloat(s) != 0) {
                    allcount = allcount + Float.parseFloat(s);
                    product = product + i + "_" + s + ",";
                }
            }
            entity_sign.setContext1(allcount + "");
            // The trailing comma is cut only when some value was nonzero; otherwise context2 is
            // empty.
            if (!Utils.isEmpty(product)) {
                product = product.substring(0, product.length() - 1);
            }
            entity_sign.setContext2(product);
            entity_sign.setFtype(map.get("id").toString());
        }
        return entity_sign;
    }


    /**
     * Follows the same steps as getSqlFroData but without the lock. Page 1 clears list, the
     * spinner is stopped, and listTemp is appended and shown. Both branches below do the same
     * work, and an empty listTemp leaves noData visible.
     */
    private void getSqlFroData2() {
        if (currentPage == 1) {
            list.clear();
        }

        if (listTemp == null || listTemp.size() == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            list.addAll(listTemp);
            adapterInit();
        } else {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            list.addAll(listTemp);
            adapterInit();
        }
    }

    /**
     * Does the UI side of background work. Message 23 shows the converted rows. Message 404 ends
     * both loading states, turns load-more back on, shows noData if list is empty, and shows the
     * network toast.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                case 23:
                    getSqlFroData();
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    swipeRefreshLayout.setRefreshing(false);
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
