/*
 * Shows the stock-count history of one product, passed in the fragment arguments, as a paged list
 * under a header row that describes the product. On first display a worker thread reads a stored
 * time record: if its last-fetch stamp differs from now by less than 15, page 1 comes from the
 * local database, otherwise from an HTTP POST. Both the worker threads and the OkHttp callback
 * fill listThem, then post message 20 to handlerHolder. handlerMessage then runs adapterInit,
 * which merges listThem into list, the adapter's backing list; message 404 reports a failure.
 * monIsload, set by each network response, decides whether load-more pages come from the network
 * ("1") or the local database ("0"). currentPage 1 means replace the list, any other page appends,
 * and nextPage is derived from how many rows are shown.
 */
package com.pelreren.pelreren.work.kucunpandian;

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
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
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
 * 商品审核日志
 */
public class Fragment_Product_Store_SheHeLog extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Root view kept across onCreateView calls, so inflation and all setup run only the first time
     * it is null.
     */
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;    //刷新控件

    private TextView nodata, titleName;


    /**
     * currentPage is the page the latest request asked for: 1 makes adapterInit clear the list
     * before adding, and only other pages report load-more failures. MAX_LOAD_COUNT is sent as
     * fcount and is the page size used for the end-of-data test.
     */
    private int page = 1,      //是否=已结束-1 =默认1 1表示第一页  ，2表示第二页..
            currentPage = 1, //当前请求到第几页   默认1
            MAX_LOAD_COUNT = 15;   //每一次请求拿到的最大条数
    /**
     * Page the next load-more asks for, recomputed in adapterInit from the number of rows shown.
     */
    private int nextPage = 1;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * monIsload is "1" after a response that was shown straight from the server, and "0" after one
     * that was stored and read back from the local database.
     */
    private String moeny_huokuan = "",
            moeny_yingshou = "",
            monIsload = "0";   //  1，继续从网络加载  0，从本地加载


    private LinearLayout layout1;
    private String count_jb = "";

    private String comid = "";

    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    /**
     * listThem is filled on worker or network threads and read by adapterInit on the handler's
     * thread; list holds every row shown and is the list object the adapter was built with.
     */
    private ArrayList<GeenDao_ShenHe_Order>
            listThem = new ArrayList<>(),          //本次拿到的数据
            list = new ArrayList<>();              //经过处理的整理后的数据

    private Adapter_Bank_Flowing adapter = null;

    /**
     * 消息句柄
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores any message that arrives after the fragment
     * is gone.
     */
    private boolean ispay = true;
    private Dialog dialog = null;

    /**
     * Stored time record whose id is the shenhedanju string resource parsed as a long; it holds
     * the update time sent to the server and the stamp of the last network fetch.
     */
    private GeenDao_Time geenDao_time = null;
    /**
     * Sent as the updatetime parameter; "0" when the record is missing or has no update time.
     */
    private String shenheupdatetime;


    /**
     * Adapter position of the last row that was clicked, long-clicked or had a child view clicked.
     */
    private int currentPos;

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Cached thread pool that runs the database reads off the main thread.
     */
    private ExecutorService executorService = null;

    //传入的数据 数据源
    private Entity_Product_ExtendsGeen entity_product_extendsGeen = null;

    /**
     * parentid is the product id; it is sent as directionid and used to filter the local query.
     */
    private String parentid, parentname;

    private String httpType;
    private String timeType;

    //来源
    private String src;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findById must come first because click and otherInit use the views it finds, and click
        // must run before otherInit because addHeadView adds its header to the adapter that click
        // creates.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);

            findById();

            click();

            otherInit();
        }

        return view;
    }

    protected void findById() {

        // The layout inflated in onCreateView must contain recyclerview, noData, titleName and
        // swipeLayout.
        recyclerView = view.findViewById(R.id.recyclerview);  //必须写
        nodata = view.findViewById(R.id.noData);
        titleName = view.findViewById(R.id.titleName);
    }

    protected void click() {
        // Called before the adapter exists; it only needs swipeLayout and recyclerView, which
        // findById has already set.
        swipeRefreshInit();   //初始化刷新组件

        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(getContext(), 1, false);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);  //必须写
        recyclerView.addItemDecoration(itemDecoration);

        //设置适配器
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 20 + 2);

        // The adapter is built on the same list object that adapterInit clears and refills.
        adapter = new Fragment_Product_Store_SheHeLog.Adapter_Bank_Flowing(list);

        setAdapterSetting();    //adapter的点击事件   设置等等

        recyclerView.setAdapter(adapter);             //一定要写
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {     //组件开始
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {  //下拉刷新事件
            @Override
            public void onRefresh() {   //下拉刷新
                // Pull-to-refresh always goes to the network: it reloads the update time from the
                // stored record on a worker thread, because that is a database read, then resets
                // the pages and fetches page 1.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            shenheupdatetime = geenDao_time.getTime_update();
                        } else {
                            shenheupdatetime = "0";
                        }

                        currentPage = page = 1;
                        getListHttp(1);

                    }
                });
            }
        });


        // Pull-to-refresh is enabled only while the first visible child's top is at or below the
        // list top. That way a downward drag in the middle of the list scrolls the list instead of
        // starting a refresh.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVertical = recyclerView == null || recyclerView.getChildCount() == 0 ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVertical >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    protected void otherInit() {
        // The handler must exist before the worker below or any network callback posts messages to
        // it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(getContext());

        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();

        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The caller passes the product under the key "data"; its id and name drive both the
            // queries and the header.
            entity_product_extendsGeen = (Entity_Product_ExtendsGeen) bundle.getSerializable("data");
        }
        if (entity_product_extendsGeen != null) {
            parentid = entity_product_extendsGeen.getGeenDao_product().getId();
            parentname = entity_product_extendsGeen.getGeenDao_product().getName();
        }

        comid = UserData.CompanyId(getContext());

        // Adds the header before any data arrives, so it sits above the first page.
        addHeadView();

        page = 1;
        currentPage = 1;

        // Chooses between cache and network for page 1 on a worker thread. The local path is taken
        // only when the record exists, has a last-fetch stamp, and that stamp differs from
        // Utils.getCurrentTime() by less than 15. Any other case fetches page 1 over the network.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                if (geenDao_time != null) {
                    if (geenDao_time != null) {
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            shenheupdatetime = geenDao_time.getTime_update();
                        } else {
                            shenheupdatetime = "0";
                        }
                    }
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) &&
                            Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {  //间隔小于15时读取本地缓存

                        // Reads page currentPage (here 1) of this product's stored rows, with "1"
                        // and "" as the first and third arguments.
                        ArrayList<GeenDao_ShenHe_Order> temp = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByType("1", parentid, "", currentPage);

                        //根据用户id 拿到用户名
                        for (int i = 0; i < temp.size(); i++) {
                            GeenDao_ShenHe_Order order = temp.get(i);
                            if (order.getCreateid().equals(UserData.UserId(getContext()))) {
                                order.setCreatename(UserData.UserName(getContext()));
                            } else {
                                GeenDao_User caoZUser = geenDao_userUtils.queryUserByUserId(order.getCreateid());
                                if (caoZUser != null) {
                                    order.setCreatename(caoZUser.getUsername());
                                }
                            }
                        }

                        // The field's list is cleared and refilled, not replaced, and the handler
                        // is told to show it.
                        listThem.clear();
                        listThem.addAll(temp);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        getListHttp(1);
                    }
                } else {
                    getListHttp(1);
                }
            }
        });
    }


    /**
     * maxid is really the page number: it becomes currentPage and is sent as maxid, so adapterInit
     * later knows whether to replace or append.
     */
    private void getListHttp(int maxid) {
        currentPage = maxid;
        ArrayMap<String, String> materialtype = new ArrayMap<>();
        materialtype.put("comid", comid);
        materialtype.put("state_shenhe", "100");
        materialtype.put("maxid", "" + currentPage);
        materialtype.put("fcount", "" + MAX_LOAD_COUNT);
        materialtype.put("directiontype", "8");
        materialtype.put("acttype", "1");
        materialtype.put("directionid", parentid);
        materialtype.put("monthtype", "0");
        materialtype.put("moneytype", "12");
        materialtype.put("updatetime", shenheupdatetime);

        // The callback runs on an OkHttp thread, so every view change below either goes through
        // runOnUiThread or is posted to the handler as message 20 or 404.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", materialtype, new Callback() {    //请求网络
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String html = response.body().string();
                try {
                    JSONObject jsonselect = new JSONObject(html);
                    // A state of "false" shows the server's msg as a toast, stops the refresh
                    // spinner and, when loading a later page, marks the load-more as failed.
                    if (jsonselect.getString("state").equals("false")) {
                        final String string = jsonselect.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), string);
                                swipeRefreshLayout.setRefreshing(false);
                                if (currentPage != 1)
                                    adapter.loadMoreFail();
                            }
                        });
                    } else {
                        JSONObject object = jsonselect.getJSONObject("data");
                        // When count is greater than count_domino, for example 40 against 10, the
                        // rows in detail are shown as received and also stored, and later pages
                        // come from the network. Otherwise the rows are stored, the time record is
                        // updated, and the page is read back from the local database.
                        if (object.getInt("count") > object.getInt("count_domino")) {
                            //显示实际数据
                            Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                            }.getType();
                            listThem = (ArrayList<GeenDao_ShenHe_Order>) new Gson().fromJson(object.getString("detail"), type);

                            monIsload = "1";
                            if (listThem.size() != 0) {
                                geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                            }

                            for (int i = 0; i < listThem.size(); i++) {
                                GeenDao_ShenHe_Order order = listThem.get(i);
                                // When the creator is neither the logged-in user nor a local user
                                // with a name, the name falls back to the first entry of the row's
                                // detail_shenhelog JSON. This covers a fresh install where the
                                // user table is still empty.
                                if (order.getCreateid().equals(UserData.UserId(getContext()))) {
                                    order.setCreatename(UserData.UserName(getContext()));
                                } else {
                                    GeenDao_User caoZUser = geenDao_userUtils.queryUserByUserId(order.getCreateid());
                                    if (caoZUser != null && !Utils.isEmpty(caoZUser.getUsername())) {
                                        order.setCreatename(caoZUser.getUsername());
                                    } else {
                                        Type types = new TypeToken<List<Entity_Notice.Entity_ShenHeLog>>() {
                                        }.getType(); //第一次安装运行的时候还没请求过数据，所以拿不到name
                                        ArrayList<Entity_Notice.Entity_ShenHeLog> logs = (ArrayList<Entity_Notice.Entity_ShenHeLog>) new Gson().fromJson(order.getDetail_shenhelog(), types);
                                        if (logs != null && logs.size() != 0) {
                                            order.setCreatename(logs.get(0).getName());
                                        }
                                    }
                                }
                            }

                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);

                            // After a first page, the database helper's saveShenHeOrder runs as
                            // well.
                            if (currentPage == 1) {
                                dataOrderAll_dataBase.saveShenHeOrder();
                            }

                        } else {
                            Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                            }.getType();
                            listThem = (ArrayList<GeenDao_ShenHe_Order>) new Gson().fromJson(object.getString("detail"), type);
                            monIsload = "0";

                            if (listThem.size() != 0) {
                                geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                            }
                            // Creates the time record on first use, with its id taken from the
                            // same string resource that otherInit queries and its creation time
                            // set to now.
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.shenhedanju));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }

                            geenDao_time.setComid(comid);
                            if (listThem.size() != 0) {
                                // The updatetime of the batch's last row becomes the value sent as
                                // updatetime on the next refresh; an empty batch leaves the old
                                // value in place.
                                geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                            }

                            if (geenDao_timeUtils != null) {
                                // This is the last-fetch stamp that otherInit compares against 15
                                // to decide whether the local cache is still fresh.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());

                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }

                            // The downloaded batch is dropped; what is shown is page currentPage
                            // read back from the local database, so it also includes rows stored
                            // earlier.
                            listThem.clear();

                            ArrayList<GeenDao_ShenHe_Order> temp = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByType("1", parentid, "", currentPage);
                            //根据用户id 拿到用户名
                            for (int i = 0; i < temp.size(); i++) {
                                GeenDao_ShenHe_Order order = temp.get(i);
                                if (order.getCreateid().equals(UserData.UserId(getContext()))) {
                                    order.setCreatename(UserData.UserName(getContext()));
                                } else {
                                    GeenDao_User caoZUser = geenDao_userUtils.queryUserByUserId(order.getCreateid());
                                    if (caoZUser != null && !Utils.isEmpty(caoZUser.getUsername())) {
                                        order.setCreatename(caoZUser.getUsername());
                                    } else {
                                        Type types = new TypeToken<List<Entity_Notice.Entity_ShenHeLog>>() {
                                        }.getType(); //第一次安装运行的时候还没请求过数据，所以拿不到name
                                        ArrayList<Entity_Notice.Entity_ShenHeLog> logs = (ArrayList<Entity_Notice.Entity_ShenHeLog>) new Gson().fromJson(order.getDetail_shenhelog(), types);
                                        if (logs != null && logs.size() != 0) {
                                            order.setCreatename(logs.get(0).getName());
                                        }
                                    }
                                }
                            }


                            listThem.addAll(temp);

                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {

                    System.out.println((e).toString());
                    handlerHolder.sendEmptyMessage(404);
                } catch (Exception e) {
                    System.out.println((e).toString());
                    handlerHolder.sendEmptyMessage(404);
                }

            }
        });
    }

    /**
     * Runs on the handler's thread after message 20: page 1 replaces the list, and any other page
     * is appended to it.
     */
    private void adapterInit() {
        if (currentPage == 1)
            list.clear();

        list.addAll(listThem);  //连接之前的数据

        adapter.setNewData(list);  //刷新数据

        // An empty result shows the noData text; otherwise the batch size decides whether paging
        // continues.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);

            // A batch of 15 rows keeps load-more active, so the next request may return 0 rows.
            // With rows already shown, that empty batch then ends paging through loadMoreEnd.
            if (listThem.size() < MAX_LOAD_COUNT) {
                adapter.loadMoreEnd();    //假如请求下来的数据少于规定的条数，则不加载更多
            } else {
                adapter.loadMoreComplete();
            }

        }

        // Next page from the rows shown: 30 rows gives ceil(30/15)+1 = 3, and 31 rows gives
        // ceil(31/15)+1 = 4.
        nextPage = (int) Math.ceil((list.size()) / (MAX_LOAD_COUNT * 1.0)) + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {   //页面间的数据传递
        super.onActivityResult(requestCode, resultCode, data);

        // On a result with data and result code 0, the spinner is started through a posted call
        // and page 1 is fetched again. The request itself runs asynchronously through OkHttp.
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

        // Drops queued messages so no list update runs after destruction.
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
        // Every update is skipped once onDestroy has cleared the flag.
        if (ispay) {
            switch (msg.what) {
                // 20 means listThem holds a new batch: it is merged into the list, and the refresh
                // spinner and loading dialog are closed.
                case 20:
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);

                    DialogFactory.dialogDismiss(getActivity(),dialog);
                    break;


                // 404 means the request or the parsing failed: paging is marked failed only past
                // page 1, and an empty list shows noData.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    if (currentPage != 1)
                        adapter.loadMoreFail();
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;

            }
        }
    }

    /**
     * Row adapter that uses the same row layout as the header, but shows date, quantity change and
     * counter name instead of the product details.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {


        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, GeenDao_ShenHe_Order item) {

            // Each row hides text4 and text6 to text10, shows the image, and fills text1 with the
            // creation date, text2 with the signed quantity and text3 with the creator name.
            holder.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text4, false)
                    .setGone(R.id.img, true)
                    .setText(R.id.text1, item.getCreatedate())
                    .setText(R.id.text2, backmoney(item.getMoney()))
                    .setText(R.id.text3, "盘点人:" + item.getCreatename());


            // The note line is visible only when bak is non-empty. Its prefix depends on whether
            // the money string contains a minus sign.
            if (!Utils.isEmpty(item.getBak())) {
                holder.setGone(R.id.text5, true);
            } else {
                holder.setGone(R.id.text5, false);
            }

            if (item.getMoney().contains("-")) {
                holder.setText(R.id.text5, "摘要:" + item.getBak());
            } else {
                holder.setText(R.id.text5, "备注:" + item.getBak());
            }
        }

        /**
         * A value containing "-" is shown as a loss with its absolute value parsed as a float, so
         * "-3" gives "本次盘亏:3.0" followed by unit1. Any other value is shown unchanged as a gain,
         * so "2" gives "本次盘盈:2" followed by unit1.
         */
        private String backmoney(String money) {
            if (money.contains("-")) {
                return "本次盘亏:" + Math.abs(Float.parseFloat(money)) + entity_product_extendsGeen.getGeenDao_product().getUnit1();
            } else {
                return "本次盘盈:" + money + entity_product_extendsGeen.getGeenDao_product().getUnit1();
            }
        }
    }

    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires once the list is within five items of its end.
        adapter.setPreLoadNumber(5);//预加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The source for the next page follows the last network response: "1" asks the
                // server for page nextPage, and "0" reads that page from the local database on a
                // worker thread.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;

                            ArrayList<GeenDao_ShenHe_Order> temp = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByType("1", parentid, "", currentPage);
                            //根据用户id 拿到用户名
                            for (int i = 0; i < temp.size(); i++) {
                                GeenDao_ShenHe_Order order = temp.get(i);
                                // On this local path the creator name comes only from the
                                // logged-in user or the user table; there is no fallback to
                                // detail_shenhelog here.
                                if (order.getCreateid().equals(UserData.UserId(getContext()))) {
                                    order.setCreatename(UserData.UserName(getContext()));
                                } else {
                                    GeenDao_User caoZUser = geenDao_userUtils.queryUserByUserId(order.getCreateid());
                                    if (caoZUser != null) {
                                        order.setCreatename(caoZUser.getUsername());
                                    }
                                }
                            }

                            listThem.clear();
                            listThem.addAll(temp);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);

        // A long click only records the position and returns true, so the event is consumed.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;

                return true;
            }
        });

        // Opens the detail screen with source "shenheorder" and the clicked row. The library gives
        // a position counted within the data, so it indexes list directly despite the header.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;

                Intent intent = new Intent();

                intent.setClass(getContext(),
                        Activity_SeeOrder_ByData.class);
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
     * Views of the header row, kept as fields once addHeadView has found them.
     */
    private TextView text10, text9, text7, text8, text6, text4, text5, text3, text2, text1;

    /**
     * Builds the product header from the row layout. text1 holds the product name and text2 the
     * unit conversion, so unit3 "A", count 12, unit1 "B" and unit4 "C" give "A×12B/C". Every other
     * text view is hidden.
     */
    private void addHeadView() {

        View view_head;
        view_head = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);

        text10 = view_head.findViewById(R.id.text10);
        text9 = view_head.findViewById(R.id.text9);
        text7 = view_head.findViewById(R.id.text7);
        text8 = view_head.findViewById(R.id.text8);
        text6 = view_head.findViewById(R.id.text6);
        text4 = view_head.findViewById(R.id.text4);
        text5 = view_head.findViewById(R.id.text5);
        text3 = view_head.findViewById(R.id.text3);
        text2 = view_head.findViewById(R.id.text2);
        text1 = view_head.findViewById(R.id.text1);

        text1.setText(entity_product_extendsGeen.getGeenDao_product().getName());
        text2.setText(entity_product_extendsGeen.getGeenDao_product().getUnit3() + "×" + entity_product_extendsGeen.getGeenDao_product().getCount() + entity_product_extendsGeen.getGeenDao_product().getUnit1() + "/" + entity_product_extendsGeen.getGeenDao_product().getUnit4());   //换算关系
        text3.setVisibility(View.GONE);
        text4.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
        text6.setVisibility(View.GONE);
        text7.setVisibility(View.GONE);
        text8.setVisibility(View.GONE);
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);

        // The header is added to the adapter, not to list, so clearing or refilling list never
        // removes it.
        adapter.addHeaderView(view_head);
    }

    @Override
    public void onClick(View v) {

    }
}
