/*
 * Shows a paged list of finished products that are short or near their warning level, for
 * purchasing, purchase receiving or production, as chosen by the "src" and "type" arguments.
 * onCreateView inflates once and runs findById, click and otherInit in that order. otherInit
 * either reads the first page from the local product table, when the last full sync is recent, or
 * posts GetCacheInfo_Product and lets httpBackInfo choose between the server page and a re-read of
 * the local table. Each successful load fills listTemp through setDataToList on a worker, OkHttp
 * or main thread, then sends message 20, whose handler appends listTemp to the adapter's list in
 * adapterInit. Row buttons open order screens, or post Save_ProductIssc to move a product between
 * purchasing and production.
 */
package com.pelreren.pelreren.work.caigou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//采购入库 成品列表/缺货列表/成品列表+缺货列表

public class Fragment_CaiGou_YjOrQh extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once and kept, so a recreated view hierarchy reuses the same widgets and adapter
     * instead of inflating again.
     */
    private View view;
    private RecyclerView recyclerView;

    private TextView noData, text1, text5;
    private LinearLayout titleLayout;
    private Adapter_User adapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;


    /**
     * Search keyword, sent as kw and passed to local queries; a non-empty value makes httpBackInfo
     * skip the sync bookkeeping and keep paging on the server.
     */
    private String kwStr = "";

    private String src;
    private String sorttype;
    private String ptype;//2缺货3预警
    private String ftype;//1缺货2预警
    private String chengpintype;
    private String queoryj; // 1缺货  2预警
    private String issc; // 0采购   1生产
    /**
     * Sent as updatetime; taken from the stored time record's update time, or "0" when there is no
     * record or its value is empty.
     */
    private String updateProducttime; // 更新日期


    /**
     * Staging page built by setDataToList off the main thread; each call replaces it rather than
     * adding to it, and adapterInit merges it into list when message 20 arrives.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList();

    /**
     * The adapter's backing list; adapterInit clears it only for page 1, row clicks index into it,
     * and onActivityResult and saveChangeIssc remove rows from it.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList();//请求数据
    /**
     * Last page parsed from the server in httpBackInfo.
     */
    private ArrayList<GeenDao_Product> list_Product = new ArrayList<>();

    /**
     * Page being loaded; getListHttp sets it before posting, and adapterInit clears list only when
     * it is 1, so load-more must set it to nextPage first.
     */
    private int currentPage = 1;
    /**
     * 1 means load-more fetches pages from the server, 2 means it reads them from the local
     * product table; set by whichever path loaded data last.
     */
    private int loadtype;
    /**
     * Single loading dialog shared by all requests; handlerMessage dismisses it on every message,
     * success or failure.
     */
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages and posted runnables arriving after the fragment is
     * gone skip all UI work.
     */
    private boolean ispay = true;
    private ExecutorService executorService = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Stored sync record for the product interface, keyed by the productinfo string resource; read
     * in otherInit and onRefresh, created or updated and saved in httpBackInfo.
     */
    private GeenDao_Time geenDao_time = null;

    private Context mActivity = null;


    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Row index of the last click or long press, used by saveChangeIssc to pick the product.
     */
    private int currentPos;

    private Dialog_List dialog_list = null;

    private String[] moreArray = {"应收款对账单"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three init calls must keep this order: click needs the RecyclerView and adapter
        // created in findById, and otherInit starts the load whose result the adapter shows.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter keeps the same list instance that adapterInit, onActivityResult and
        // saveChangeIssc later change.
        adapter = new Adapter_User(list);
        recyclerView.setAdapter(adapter);
    }

    public void click() {
        text5.setOnClickListener(this);
        swipeRefreshInit();

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String pos, String select) {

            }
        });

        // Needs the adapter from findById to attach the load-more and click listeners.
        adapterSetting();
    }

    //recyclerview 下拉刷新设置
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); //设置下拉圈的颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // A pull-to-refresh reloads page 1 from the server, sending the stored update time as
        // updatetime, or "0" when none is stored.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //获取时间
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                    updateProducttime = geenDao_time.getTime_update();
                } else {
                    updateProducttime = "0";
                }
                getListHttp(1);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top edge of the first visible child, 0 when the list is empty. Pull-to-refresh
                // stays enabled only while that edge is at or below the list's top; for example, a
                // top of -40 after scrolling disables it until the list is back at the start.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void getSearchKW(String productkw) {
        // Casts mActivity to Activity for the translucent dialog, so this must run after otherInit
        // has set mActivity; the search then restarts from page 1 on the server.
        dialog = DialogFactory.loadDialogTran((Activity) mActivity, getResources().getString(R.string.isloading));
        kwStr = productkw;
        getListHttp(1);
    }


    public void otherInit() {

        // mActivity, handlerHolder, the thread pool and the DB helpers are created here, and the
        // whole load path depends on them.
        mActivity = getActivity();
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(mActivity);
        geenDao_productUtils = new GeenDao_ProductUtils(mActivity);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());


        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");

            ftype = bundle.getString("type");
            sorttype = "1";
            // src and type select the query fields. Type "1" gives ptype "2" and queoryj "1", and
            // type "2" gives ptype "3" and queoryj "2". issc is "1" only for shengchan and "0" for
            // the other two sources, and chengpintype is "0" in every branch. Any other type
            // leaves these fields null.
            if (src.equals("caigouruku")) { // 采购入库
                if (ftype.equals("1")) { // 成品缺货
                    chengpintype = "0";
                    issc = "0";
                    ptype = "2";
                    queoryj = "1";
                } else if (ftype.equals("2")) { // 成品预警
                    chengpintype = "0";
                    issc = "0";
                    ptype = "3";
                    queoryj = "2";
                }
            } else if (src.equals("caigou")) { // 采购
                if (ftype.equals("1")) { // 成品缺货
                    chengpintype = "0";
                    issc = "0";
                    ptype = "2";
                    queoryj = "1";
                } else if (ftype.equals("2")) { // 成品预警
                    chengpintype = "0";
                    issc = "0";
                    ptype = "3";
                    queoryj = "2";
                }

            } else if (src.equals("shengchan")) { // 生产
                if (ftype.equals("1")) { // 成品缺货
                    chengpintype = "0";
                    issc = "1";
                    ptype = "2";
                    queoryj = "1";
                } else if (ftype.equals("2")) { // 成品预警
                    chengpintype = "0";
                    issc = "1";
                    ptype = "3";
                    queoryj = "2";
                }

            }

        }

        // Shown before the background load; handlerMessage dismisses it when message 20 or 404
        // arrives.
        dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
                if (geenDao_time != null) {
                    // If the last full sync (time_out_duominuo) is under 15 by Utils.differ_time
                    // from now, the first page comes straight from the local table with loadtype 2
                    // and no request. Otherwise page 1 is requested from the server with the
                    // stored update time, or with "0" when there is no time record at all.
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        loadtype = 2;
                        ArrayList<GeenDao_Product> list_Product = geenDao_productUtils.getProductByQhOrYj(queoryj, chengpintype, "", 1, sorttype, issc);
                        setDataToList(list_Product);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            updateProducttime = geenDao_time.getTime_update();
                        } else {
                            updateProducttime = "0";
                        }
                        getListHttp(1);
                    }
                } else {
                    updateProducttime = "0";
                    getListHttp(1);
                }
            }
        });
    }

    private void getListHttp(int page) {
        // Recorded before the request so that httpBackInfo and adapterInit know which page the
        // answer belongs to.
        currentPage = page;

        ArrayMap<String, String> map_add = new ArrayMap<>();
        map_add.put("comid", UserData.CompanyId(mActivity));
        map_add.put("updatetime", updateProducttime);
        map_add.put("ftype", chengpintype);
        map_add.put("kw", kwStr);
        map_add.put("type", ptype); //2缺货3预警
        map_add.put("issc", issc); //0采购1生产
        map_add.put("sort", "2");
        map_add.put("ischeck", "1");
        // maxid carries the page number and fcount the page size of 15, the same size adapterInit
        // uses to detect the last page.
        map_add.put("maxid", currentPage + "");
        map_add.put("fcount", "15");

        // OkHttp callbacks run off the main thread, so UI work is handed to the handler (message
        // 20 or 404) or posted to it as a Runnable.
        OKHttpUtils.doPostRequest(mActivity, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", map_add, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonarray = response.body().string();
                httpBackInfo(jsonarray);
            }
        });
    }

    /**
     * Parses the GetCacheInfo_Product answer on the callback thread. A "false" state only posts a
     * toast. Otherwise the page is written to the local table and one of three sources is chosen
     * for listTemp before message 20 is sent. Malformed JSON is reported as message 404.
     */
    private void httpBackInfo(String jsonarray) {
        try {
            JSONObject jsonObject = new JSONObject(jsonarray);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                final String msg = jsonObject.getString("msg");
                handlerHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ispay) {
                            DialogFactory.dialogDismiss(mActivity, dialog);
                            swipeRefreshLayout.setRefreshing(false);
                            DialogFactory.showToast(mActivity, msg);
                        }
                    }
                });
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                Type listType = new TypeToken<List<GeenDao_Product>>() {
                }.getType();
                // Kept in the field so that the local insert and the following branches use the
                // same page.
                list_Product = new Gson().fromJson(data.getString("detail"), listType);
                int count = data.getInt("count"); // 数据总数
                int count_domino = data.getInt("count_domino");

                // Every non-empty server page is inserted locally before the source is chosen, so
                // a later local read already includes it.
                if (list_Product.size() != 0) {
                    geenDao_productUtils.insertMultMeizi(list_Product);
                }
                if (!Utils.isEmpty(kwStr)) { // 存在关键字 不予保存时间
                    loadtype = 1;
                    setDataToList(list_Product);
                } else {
                    // When the server reports more than count_domino products, the server page is
                    // shown and later pages are fetched from the server (loadtype 1). For example,
                    // count 40 with count_domino 30 takes this branch, while 30 with 30 falls
                    // through to the local read.
                    if (count > count_domino) {
                        loadtype = 1;
                        dataOrderAll_dataBase.userInfoSave();
                        setDataToList(list_Product);

                    } else { // 从本地数据库读取列表
                        // Otherwise the sync bookkeeping is stored and the page is read back from
                        // the local table, so later pages also come from it.
                        loadtype = 2;
                        if (geenDao_time == null) {
                            geenDao_time = new GeenDao_Time();
                            geenDao_time.setId(getString(R.string.productinfo));
                            geenDao_time.setJiekou("GETCACHEINFO_PRODUCT");
                            geenDao_time.setComid(UserData.CompanyId(mActivity));
                        }
                        geenDao_time.setNow_time(Utils.getCurrentTime());
                        if (list_Product.size() != 0) {
                            geenDao_time.setTime_update(list_Product.get(list_Product.size() - 1).getUpdatetime() + ""); //取本页最后一个实体类的更新时间
                        }
                        // Marks the time of this full sync; otherInit skips the network while the
                        // gap from this time is under 15 by Utils.differ_time.
                        geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        if (geenDao_timeUtils != null) {
                            dataOrderAll_dataBase.saveTime(geenDao_time);
                        }
                        // Reads the same page number that was requested; kwStr is empty in this
                        // branch.
                        setDataToList(geenDao_productUtils.getProductByQhOrYj(queoryj, chengpintype, kwStr, currentPage, sorttype, issc));

                    }
                }
                // Sent for both the server and the local source; handlerMessage then calls
                // adapterInit.
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that no adapterInit or toast runs after destroy.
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
        // A false ispay means the fragment has been destroyed, so every branch is skipped.
        if (ispay) {
            // The dialog and the refresh spinner are stopped for each message type before the
            // switch.
            DialogFactory.dialogDismiss(mActivity, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    // The empty view appears only if nothing has been shown yet; rows already on
                    // screen stay.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(mActivity, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 20:
                    //将数据添加到数组中
                    adapterInit();
                    break;
            }
        }
    }

    private void adapterInit() {
        if (currentPage == 1) { //第一页刷新的时候清空数据
            list.clear();
        }
        // listTemp holds only the newest page, so appending it extends list by exactly one page.
        list.addAll(listTemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            if (listTemp.size() < 15) { // 数据已经不足一页【一页显示数据为15】
                adapter.loadMoreEnd();//关闭上拉加载
            } else {
                adapter.loadMoreComplete();//显示上拉加载
            }
        }
        // With 15 rows per page, 30 shown rows give ceil(2.0) + 1 = 3 and 45 give 4; a short last
        // page such as 37 rows gives ceil(2.47) + 1 = 4, but load-more has already ended by then.
        nextPage = (int) (Math.ceil((list.size()) / 15.0)) + 1;//计算下一页页码
    }

    /**
     * 上啦 下拉加载等设置
     */
    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when the user scrolls within 2 rows of the end.
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // loadtype picks the source: 1 requests nextPage from the server, and any other
                // value reads it from the local table synchronously inside this callback.
                if (loadtype == 1) {
                    getListHttp(nextPage);
                } else {
                    // currentPage must be set before message 20 so that adapterInit appends the
                    // page instead of clearing the list.
                    currentPage = nextPage;
                    ArrayList<GeenDao_Product> list_Product = geenDao_productUtils.getProductByQhOrYj(queoryj, chengpintype, kwStr, currentPage, sorttype, issc);
                    setDataToList(list_Product);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                currentPos = position;
                // ruKuBtn opens the order screen for the row; the row index travels as pos so that
                // the returned result can remove the row again.
                if (view.getId() == R.id.ruKuBtn) {
                    if (src.equals("caigouruku")) { // 采购入库
                        Intent intent = new Intent(getContext(), Activity_Purchase_GongYingShang.class);
                        intent.putExtra("src", "Activity_Store_RuKu");
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", "");
                        intent.putExtra("alertid", list.get(position).getId());
                        intent.putExtra("id", "0");
                        intent.putExtra("name", "成品");

                        String purchaseType = "";
                        // Receiving uses purchaseType 3 with cgrkType chengpinquehuo for shortage,
                        // and 5 with chengpinyujing for any other type.
                        if (ftype.equals("1")) { // 1缺货预警 入库
                            purchaseType = "3";
                            intent.putExtra("cgrkType", "chengpinquehuo");
                        } else {// 2为预警
                            purchaseType = "5";
                            intent.putExtra("cgrkType", "chengpinyujing");
                        }
                        intent.putExtra("purchaseType", purchaseType);
                        // Started through the activity, so the result reaches the host activity
                        // first; this fragment's onActivityResult sees it only if the host passes
                        // it on.
                        getActivity().startActivityForResult(intent, 1);

                    } else if (src.equals("caigou")) { // 采购
                        if (ftype.equals("1")) { // 缺货
                            Intent intent = new Intent(getContext(), Activity_Purchase_GongYingShang.class);
                            intent.putExtra("src", "Adapter_QueHuo");
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", "");
                            intent.putExtra("alertid", list.get(position).getId());
                            intent.putExtra("id", "0");
                            intent.putExtra("name", "成品");
                            getActivity().startActivityForResult(intent, 1);

                        } else if (ftype.equals("2")) { // 预警
                            Intent intent = new Intent(getContext(), Activity_Purchase_GongYingShang.class);
                            intent.putExtra("src", "Adapter_Purchase_Alert");
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", "");
                            intent.putExtra("alertid", list.get(position).getId());
                            intent.putExtra("id", "0");
                            intent.putExtra("name", "成品");
                            getActivity().startActivityForResult(intent, 1);

                        }
                    } else if (src.equals("shengchan")) { // 生产

                        if (ftype.equals("1")) { // 缺货
                            // The production shortage case passes the row's orderid, while the
                            // warning case below passes an empty one.
                            Intent intent = new Intent(getContext(), Activity_KaiDan_QueOrAlert.class);
                            intent.putExtra("src", "Adapter_QueHuo");
                            intent.putExtra("pos", position + "");
                            intent.putExtra("id", "");
                            intent.putExtra("title", "生产计划");
                            intent.putExtra("alertid", list.get(position).getId());
                            intent.putExtra("orderid", list.get(position).getOrderid());
                            getActivity().startActivityForResult(intent, 1);

                        } else if (ftype.equals("2")) { // 预警
                            Intent intent = new Intent(getContext(), Activity_KaiDan_QueOrAlert.class);
                            intent.putExtra("src", "Adapter_Purchase_Alert");
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("id", "");
                            intent.putExtra("title", "生产计划");
                            intent.putExtra("alertid", list.get(position).getId());
                            intent.putExtra("orderid", "");
                            getActivity().startActivityForResult(intent, 1);

                        }
                    }

                } else if (view.getId() == R.id.ruKuBtn2) { // 转交按钮
                    currentPos = position;

                    // The button label decides the direction: Adapter_User sets it to 转交采购 for
                    // shengchan and to 转交生产 otherwise.
                    final TextView textView = (TextView) view;

                    if (textView.getText().equals("转交生产")) {// 转变为生产单。不需要选择供应商
                        // 设置issc 为1
                        Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定要转交生产吗？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // issc "1" moves the product to production once the dialog is
                                // confirmed.
                                saveChangeIssc("1");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    // 转变为采购单。不需要选择供应商
                    }else if (textView.getText().equals("转交采购")){
                        // 设置issc 为0
                        Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定要转交采购吗？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // issc "0" moves the product back to purchasing once the dialog is
                                // confirmed.
                                saveChangeIssc("0");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }

                }

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() { // 条目单击
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;

                if (!src.equals("shengchan")) { // 非生产时打开该商品的采购预警记录
                    Intent intent = new Intent(getActivity(), Activity_jilu_caigou_yujing.class);
                    intent.putExtra("Productid", list.get(currentPos).getId());
                    startActivity(intent);
                }
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // Returning true consumes the long press so that no item click follows; only the
                // position is recorded.
                return true;
            }
        });

    }

    /**
     * Converts local product beans into display rows and replaces listTemp with them. Null or
     * empty input leaves listTemp empty, which adapterInit treats as the last page.
     */
    private void setDataToList(ArrayList<GeenDao_Product> list_Product) {
        ArrayList<Entity_Work.Entity_Product> page = new ArrayList<>();

        if (list_Product == null || list_Product.size() == 0) {

        } else {
            for (int x = 0; x < list_Product.size(); x++) {
                GeenDao_Product data = list_Product.get(x);
                Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();

                entity_product.setId(data.getId());
                entity_product.setName(data.getName());
                // Spec text; for example, unit3 "A", count 12, unit1 "B" and unit4 "C" give
                // "Ax12B/C".
                entity_product.setGuige(data.getUnit3() + "x" + data.getCount() + data.getUnit1() + "/" + data.getUnit4());

                entity_product.setProductcount(data.getCount()); // 用于计算库存等
                entity_product.setUnit1(data.getUnit1());
                entity_product.setUnit4(data.getUnit4());
                entity_product.setUnit3(data.getUnit3());
                entity_product.setBomstate(data.getBomstate()); // 配方

                entity_product.setCgcount(data.getCount_djrk()); // 待交入库的总数

                Entity_Sign entity_sign = getAllCount(data); // 总数

                entity_product.setCount(entity_sign.getContext());
                // Usable stock is the first total from getAllCount minus the second, for example
                // 150 - 20 = 130.
                entity_product.setRealcount(Utils.sub(entity_sign.getContext(), entity_sign.getContext1()));

                // Shortage left to cover is count_qh minus usable stock minus count_djrk, for
                // example 100 - 30 - 20 = 50; a negative result means the need is already covered.
                String quehuocount = Utils.sub(data.getCount_qh(), entity_product.getRealcount());//缺货量 - 库存量
                quehuocount = Utils.sub(quehuocount, data.getCount_djrk());//缺货量 - 库存量 - 待交入库量

                entity_product.setQuehuocountstr(Utils.countToString2(quehuocount, data.getCount(), data.getUnit1(), data.getUnit4(), "1"));

                //上限 * 日均出货 + 缺货量

                String shangxian = Utils.add(Utils.mul(data.getMaxdays(), data.getRijun_chuku()), quehuocount);

                // Upper limit is maxdays × rijun_chuku + shortage, formatted with the same units
                // as the shortage; for example, 7 × 10 + 50 = 120 before formatting.
                entity_product.setShangxianstr(Utils.countToString2(shangxian, data.getCount(), data.getUnit1(), data.getUnit4(), "1"));
                // Days left are filled only for type "2": (count_djrk + usable − count_qh) ÷
                // rijun_chuku, for example (20 + 130 − 50) ÷ 10 = 10.
                if (ftype.equals("2")) {
                    entity_product.setKeyongday(Utils.getStringByFolat(Utils.div(Utils.sub(Utils.add(data.getCount_djrk(), entity_product.getRealcount()), data.getCount_qh()), data.getRijun_chuku()) + ""));
                }

                page.add(entity_product);

            }
        }
        // The field now points to this new page; adapterInit reads it when message 20 is handled.
        listTemp = page;
    }

    /**
     * Reads the product's fields by name through Utils.objToMap and sums l1…l72 into context and
     * l1_zy…l72_zy into context1, skipping zero values. With null data both stay unset.
     */
    private Entity_Sign getAllCount(GeenDao_Product data) {
        Entity_Sign entity_sign = new Entity_Sign();
        if (data != null) {
            Map map = Utils.objToMap(data);
            float count = 0f;
            float count1 = 0f;
            // x runs from 1 through 72.
            for (int x = 1; x < 73; x++) {
                String count_time = map.get("l" + x).toString();
                String count1_time = map.get("l" + x + "_zy").toString();
                if (Float.parseFloat(count_time) != 0) {
                    count += Float.parseFloat(count_time);
                }
                if (Float.parseFloat(count1_time) != 0) {
                    count1 += Float.parseFloat(count1_time);
                }
            }
            // Totals are formatted by Utils.getStringByFolat; setDataToList shows context as
            // current stock and subtracts context1 from it.
            entity_sign.setContext(Utils.getStringByFolat(count + ""));
            entity_sign.setContext1(Utils.getStringByFolat(count1 + ""));
        }

        return entity_sign;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text5:
                break;
        }
    }

    /**
     * Keyword search against the local table only: it uses page 1 and loadtype 2, shows no dialog,
     * sends no request, and delivers the result to the list through message 20.
     */
    public void getSearchFromDb(String kw) {
        kwStr = kw;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                loadtype = 2;
                currentPage = 1;

                ArrayList<GeenDao_Product> list_Product = geenDao_productUtils.getProductByQhOrYj(queoryj, chengpintype, kwStr, currentPage, sorttype, issc);
                setDataToList(list_Product);
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        });

    }

    /**
     * Server keyword search from page 1 with the black loading dialog; when kw is non-empty,
     * httpBackInfo keeps later pages on the server.
     */
    public void getSearchHttp(String kw) {
        kwStr = kw;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.loading));
        getListHttp(1);
    }

    /**
     * Computed by adapterInit after every page and read by the load-more listener.
     */
    private int nextPage;

    /**
     * Binds each product row; the texts and button labels depend on the fragment's ftype and src.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_Work.Entity_Product, BaseViewHolder> {

        public Adapter_User(@Nullable List<Entity_Work.Entity_Product> data) {
            super(R.layout.adapter_caigou_sc_cg, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Work.Entity_Product item) {

            // text5 shows the shortage for type "1" and the days left for any other type, which
            // matches setDataToList filling keyongday only for type "2".
            helper.setText(R.id.text1, item.getName())
                    .setText(R.id.text2, item.getGuige())
                    .setText(R.id.text3, "待交入库:" + Utils.nullToZero(item.getCgcount()) + item.getUnit1())
                    .setText(R.id.text11, "当前库存:" + Utils.nullToZero(item.getCount()) + item.getUnit1())

                    .setText(R.id.text4, "可用库存:" + Utils.nullToZero(item.getRealcount()) + item.getUnit1())
                    .setText(R.id.text5, ftype.equals("1") ? "缺货:" + item.getQuehuocountstr() : "可用天数:" + item.getKeyongday() + "天")

                    .setGone(R.id.text11, true)
                    .setGone(R.id.ruKuBtn2, true)
                    .addOnClickListener(R.id.ruKuBtn)
                    .addOnClickListener(R.id.ruKuBtn2);

            // These button labels are read back by the child click listener, so changing them
            // changes which issc gets saved.
            if (src.equals("shengchan")) { // 生产
                helper.setText(R.id.ruKuBtn, "开单生产").setText(R.id.ruKuBtn2, "转交采购")
                        .setText(R.id.text6, "生产上限:" + item.getShangxianstr());

            } else { // 采购
                helper.setText(R.id.ruKuBtn, "开单采购").setText(R.id.ruKuBtn2, "转交生产")
                        .setText(R.id.text6, "采购上限:" + item.getShangxianstr());

            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 3 both remove the row whose index was sent as pos; the index refers
        // to list as it was when the screen opened.
        if (data != null) {
            if (resultCode == 1) { // 采购界面
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.setNewData(list);
            } else if (resultCode == 3) {
                LogUtils.e(data.getStringExtra("pos") + "------");
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.setNewData(list);
            }
        }
    }


    //修改是否为生产
    private void saveChangeIssc(final String type) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        // The item and its id are captured before the request, so the answer acts on the clicked
        // row even if currentPos changes in the meantime.
        final Entity_Work.Entity_Product changedItem = list.get(currentPos);
        final String productid = changedItem.getId();

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("productid", productid);
        map.put("issc", type);

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_ProductIssc&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure goes through message 404, which dismisses the dialog and shows the
                // network toast.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonarray = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonarray);
                    final String state = jsonObject.getString("state");
                    if (state.equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        handlerHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                            }
                        });
                    } else {
                        // 执行修改代码
                        geenDao_productUtils.updataToissc(productid, type);
                        // The local table gets the new issc first; the row is then removed by
                        // reference on the handler, so index shifts from other removals do not
                        // matter.
                        handlerHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                list.remove(changedItem);
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                                adapter.setNewData(list);
                            }
                        });
                    }

                } catch (JSONException e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });

    }

}
