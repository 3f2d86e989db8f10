/*
 * Shows one user's rebate bill: a header row of balance figures and a paged list of orders for a
 * single month or, when month is "zidingyi", for a start-to-end month range picked by the user.
 * getListHttp fetches orders from the server and stores them in the local order database, which
 * usually supplies the page that is shown. Background threads fill listThem and post message 20,
 * and adapterInit then merges it into the shared adapter list on the main thread.
 * getTitleChangeData fetches the header figures and posts 200, and failures post 404. The fragment
 * arguments must be set before onCreateView, because otherInit and addHeadView read them at once.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_Show;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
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
 * 返利账单呈现
 */

public class Fragment_Table_KuaiJi_FanLi_ZhangDan_1 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated once and kept, so a later onCreateView returns the same view and skips all setup.
     */
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata, titleName;
    private TextView text1time;
    private TextView text2time;
    private LinearLayout layoutTime;
    private String httpType;
    private Dialog dialog;
    /**
     * page is the page the first local read asks for; currentPage is the page of the latest
     * request or read, and a value of 1 makes adapterInit replace the list instead of appending to
     * it.
     */
    private int page = 1, currentPage = 1;
    /**
     * Page size sent as fcount. A batch shorter than this ends load-more in adapterInit, and
     * nextPage is derived from it. The local reads pass 15 directly, so the two values have to
     * match.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Page the next load-more asks for; adapterInit recomputes it from the list size after every
     * batch.
     */
    private int nextPage = 1;
    private XutilsHttpUtil xhu = null;
    //页面头
    private String moeny_huokuan = "", moeny_yingshou = "";


    /**
     * month comes from the arguments and is either a month value or "zidingyi" for a user-chosen
     * range; it is also sent to the header request as fmonth.
     */
    private String month = "",
            ftype = "";
    private LinearLayout layout1;
    private String parentid, parentname;
    /**
     * Range sent as startmonth and endmonth and used for local reads; in single-month mode both
     * equal month.
     */
    private String smonth = "", emonth = "";
    private String monIsload = "0";//1 分页从网络加载，0 分页从本地库读取
    private String count_jb = "";
    private String comid = "";

    /**
     * Sync point sent as updatetime: the stored record's update time, or "0" when there is none.
     */
    private String order_updatetime;
    private RequestParams params;


    private Entity_User entity_user = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Latest batch from the server or the local database. Background threads fill or replace it,
     * and adapterInit appends it to list.
     */
    private ArrayList<GeenDao_Order> listThem = new ArrayList<GeenDao_Order>();
    //共享 adapter 列表
    private ArrayList<GeenDao_Order> list = new ArrayList<GeenDao_Order>();
    private Adapter_Bank_Flowing adapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;//页面销毁后不再处理消息
    private   TimeSelect timeSelect;

    /**
     * "1" when the start label was tapped, "2" for the end label; the picker callback uses it to
     * decide which label to change.
     */
    private  String timeType;
    /**
     * Time record stored under the id in R.string.xsnqdingdan, holding the last order update time
     * and the last sync time.
     */
    private GeenDao_Time geenDao_time=null ;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ExecutorService executorService = null;
private TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;
    /**
     * The order of setup matters: findById fills the views, click builds the adapter, and
     * otherInit then needs both for the header and the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime=(LinearLayout)view.findViewById(R.id.layoutTime);
        text1time=(TextView) view.findViewById(R.id.text1time);
        text2time=(TextView) view.findViewById(R.id.text2time);
    }

    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        swipeRefreshInit();

        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManger);
        DividerItemDecoration dd = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dd);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The adapter works on the same list object that adapterInit clears and refills.
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);

        timeSelect=new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // A pick replaces only the label that was tapped. A start pick is refused with a
                // toast when Utils.dateLongYM against the current end label gives a positive
                // number, and nothing is reloaded.
                if(timeType.equals("1")){
                    String jg=Utils.dateLongYM(text2time.getText().toString(),time);
                    if(Integer.parseInt(jg)>0){
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    text1time.setText(time);
                    // Both labels are copied so the request carries the whole range, then page 1
                    // is requested behind a loading dialog.
                    smonth = text1time.getText().toString();
                    emonth = text2time.getText().toString();
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);

                }else{

                    // An end pick is refused when Utils.dateLongYM against the current start label
                    // gives a negative number.
                    String jg=Utils.dateLongYM(text1time.getText().toString(),time);
                    if(Integer.parseInt(jg)<0){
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

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // The refresh work runs on the executor because it reads the local database before
                // it starts the request.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // In range mode the header keeps its figures; in single-month mode they
                        // are fetched again.
                        if(!month.equals("zidingyi")){
                            getTitleChangeData();
                        }
                        // Reloads order_updatetime from the stored record before each refresh and
                        // falls back to "0" when the record or its update time is missing.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            order_updatetime = geenDao_time.getTime_update();
                        } else {
                            order_updatetime = "0";
                        }

                        if(month.equals("zidingyi")){
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);
                        }else{
                            // page is reset here as well; getListHttp sets currentPage itself.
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
                // Pull-to-refresh is enabled only while the first visible row's top is at or below
                // the list's top edge. A scrolled list therefore scrolls back up instead of
                // starting a refresh.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    protected void otherInit() {
        // Messages from the background threads reach handlerMessage through this holder, and the
        // executor runs all database reads.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();

        // This dialog is dismissed when message 20 or 404 arrives, or after a server refusal.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));

        // "data" supplies the user, "data2" supplies an optional balance record for the header,
        // and "month" has to be present because it is compared with equals below.
        Bundle bd = getArguments();
        if (bd != null) {
            entity_user = (Entity_User) bd.getSerializable("data");
            geenDao_yongHu_yueBiao = (GeenDao_YongHu_YueBiao) bd.getSerializable("data2");
            month = bd.getString("month");
            ftype=bd.getString("ftype");//my 我的，kuaiji 会计
        }


        if (entity_user != null) {
            parentid = entity_user.getUserid();
            parentname = entity_user.getUsername();
        }


        comid = UserData.CompanyId(getContext());


        // Needs entity_user, so it has to run after the arguments are read.
        addHeadView();//添加头

        if(month.equals("zidingyi")){
            // Range mode starts with both ends set to the month before the current one.
            smonth=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));


            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Range mode first shows only what the local database already holds; the
                    // server is asked only after a refresh or a new pick.
                    ArrayList<GeenDao_Order> list_db = geenDao_orderUtils.find_orderBydateAndYwyid(parentid, smonth, emonth, page, 15);
                    listThem.clear();
                    listThem.addAll(list_db);
                    Message msg_hand = handlerHolder.obtainMessage();
                    msg_hand.what = 20;
                    handlerHolder.sendMessage(msg_hand);
                }
            });
        }else{
            emonth = smonth = month;
            page = 1;
            currentPage = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // In single-month mode the stored sync time decides between the local database
                    // and the server.
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                    if (geenDao_time != null) {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            order_updatetime = geenDao_time.getTime_update();
                        } else {
                            order_updatetime = "0";
                        }

                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                            // Only a sync time less than 15 apart from now, as measured by
                            // Utils.differ_time, is read locally. A missing record, a missing sync
                            // time or an older one goes to the server.
                            if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {//刚同步过则只读本地
                                ArrayList<GeenDao_Order> list_db = geenDao_orderUtils.find_orderBydateAndYwyid(parentid, smonth, emonth, page, 15);
                                listThem.clear();
                                listThem.addAll(list_db);
                                Message msg_hand = handlerHolder.obtainMessage();
                                msg_hand.what = 20;
                                handlerHolder.sendMessage(msg_hand);
                            } else {//http
                                getListHttp(1);
                            }
                        } else {//http
                            getListHttp(1);
                        }
                    } else {//http
                        getListHttp(1);
                    }
                }
            });
        }
    }

    /**
     * Requests one page of orders for the user and range. The response decides where the page
     * comes from: it is shown directly or read back from the database after storing. Every result,
     * failure or refusal ends in a message or a UI-thread task that stops the spinner.
     */
    private void getListHttp(int currentPage1) {
        currentPage = currentPage1;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("updatetime", order_updatetime);//缓存时间点
        map.put("ywyid", parentid);
        map.put("state", "4,7,21,23,24,28");//订单状态
        map.put("ordertype", "5");
        map.put("returntype", "");
        map.put("kw", "");//关键字
        map.put("startmonth", smonth);//开始月份
        map.put("endmonth", emonth);//结束月份
        // The page number goes in maxid.
        map.put("maxid", currentPage + "");//当前页数
        map.put("fcount", MAX_LOAD_COUNT + "");//每页条数
        String path="account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order_Multiple&";
        OKHttpUtils.doPostRequest(getContext(), path, map, new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Message msg_hand = handlerHolder.obtainMessage();
                msg_hand.what = 404;
                handlerHolder.sendMessage(msg_hand);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                    // An OkHttp response body can be read only once, so it is kept in a string.
                    String string = response.body().string();
                    try {
                        JSONObject json = new JSONObject(string);
                        // A refusal shows the server's msg on the UI thread and stops the spinner
                        // and the dialog; listThem and the list stay as they were.
                        if (json.getString("state").equals("false")) {
                            String msg = json.getString("msg");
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
                        JSONObject dataJson = json.getJSONObject("data");


                        String recorejson;
                        int count = dataJson.getInt("count");
                        // Above 200 rows the batch is shown as received and monIsload becomes "1",
                        // so load-more keeps paging from the server. Otherwise monIsload is "0",
                        // and after storing the shown page is read from the database.
                        if (count > 200) {
                            Type type = new TypeToken<List<GeenDao_Order>>() {
                            }.getType();
                            Gson gson = new Gson();
                            recorejson = dataJson.getString("detail");
                            listThem = (ArrayList<GeenDao_Order>) gson.fromJson(recorejson, type);

                            monIsload = "1";
                            if (listThem.size() != 0)
                                geenDao_orderUtils.insertMultMeizi(listThem, new Gson());

                            Message msg_hand = handlerHolder.obtainMessage();
                            msg_hand.what = 20;
                            handlerHolder.sendMessage(msg_hand);
                            // Only the first page of a large result calls xiaoshoudanSave on the
                            // database helper.
                            if (currentPage == 1)
                                dataOrderAll_dataBase.xiaoshoudanSave();
                        } else {
                            Type type = new TypeToken<List<GeenDao_Order>>() {
                            }.getType();
                            Gson gson = new Gson();
                            recorejson = dataJson.getString("detail");
                            listThem = (ArrayList<GeenDao_Order>) gson.fromJson(recorejson, type);

                            monIsload = "0";

                            // The time record is created when it is missing, with its id and
                            // now_time set, so saveTime below always has a record to write.
                            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.xsnqdingdan));
                                geenDao_time.setNow_time(Utils.getCurrentTime());

                            }
                            geenDao_time.setComid(comid);
                            boolean isinsert = false;

                            if (listThem.size() != 0)
                                isinsert = geenDao_orderUtils.insertMultMeizi(listThem, new Gson());
                            if (isinsert) {//（如果获取的数据为空不更新更新时间）
                                // The last item's updatetime becomes the next sync point, so the
                                // order of the server's detail array decides which value is
                                // stored.
                                geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                            }

                            if (geenDao_timeUtils != null) {
                                // The sync time is stamped even when nothing was inserted, so
                                // opening the same screen again within the window in otherInit
                                // reads locally.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // The shown page is read from the database, so it can also hold orders
                            // stored by earlier syncs for this user and range.
                            listThem.clear();
                            ArrayList<GeenDao_Order> list_db = geenDao_orderUtils.find_orderBydateAndYwyid(parentid, smonth, emonth, currentPage, 15);
                            listThem.addAll(list_db);
                            Message msg_hand = handlerHolder.obtainMessage();
                            msg_hand.what = 20;
                            handlerHolder.sendMessage(msg_hand);

                        }
                    } catch (JSONException e) {
                        // A parse error or any other exception, including one from the database
                        // calls, posts 404.
                        System.out.println(e.toString());
                        handlerHolder.sendEmptyMessage(404);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        handlerHolder.sendEmptyMessage(404);
                    }
            }
        });
    }


    @Override
    public void onClick(View view) {

        // Records which label was tapped before opening the picker; the callback in click reads
        // it.
        if(view==text1time){
            timeType="1";
            timeSelect.getTime();
        }else if(view==text2time){
            timeType="2";
            timeSelect.getTime();
        }
    }

    /**
     * Appends the latest batch and updates load-more state. nextPage is ceil(list size / 15) + 1:
     * after one full batch of 15 rows, 15 / 15 = 1.0 gives 1, so nextPage is 2; after 30 rows it
     * is 3.
     */
    private void adapterInit() {
        if (currentPage == 1)
            list.clear();
        list.addAll(listThem);
        adapter.setNewData(list);
        // An empty list shows the no-data label and leaves the load-more state unchanged.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch shorter than the page size tells the adapter that no more pages exist; a
            // full batch allows another load-more.
            if (listThem.size() < MAX_LOAD_COUNT)
                adapter.loadMoreEnd();
            else
                adapter.loadMoreComplete();
        }
        double count = list.size();
        double ss = count / (MAX_LOAD_COUNT * 1.0);
        int cc = (int) Math.ceil(ss);
        nextPage = cc + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads page 1 only when the returned intent is not null and the result code is 0.
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            if(resultCode==0)
            {
                // Posting sets the spinner after the current UI work, so it shows even when the
                // layout is not ready yet.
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

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending messages are dropped and ispay is cleared, so a request that finishes later
        // cannot touch the views.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Message 200 fills the header, 20 shows a new batch and 404 reports a failure.
        if (!ispay)
            return;
        switch (msg.what) {

            case 200:


                // getTitleChangeData leaves exactly one normalised record in list15 before posting
                // 200.
                setHeadData(list15.get(0));
                break;

            case 20:
                adapterInit();
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(), dialog);
                break;
            // A failure keeps whatever is shown; the no-data label appears only when nothing has
            // been loaded, and a pending load-more is marked failed so it can be retried.
            case 404:

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(), dialog);
                if (adapter.isLoading())
                    adapter.loadMoreFail();
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;

        }
    }


    private void setAdapterSetting() {
        // Load-more starts when the user is within 5 rows of the end of the list.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {

                // monIsload, set by the last server response, decides whether the next page comes
                // from the server or the local database.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);

                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // currentPage is set before the read so adapterInit appends instead of
                            // replacing, since nextPage is at least 2 once any rows are shown.
                            currentPage = nextPage;
                            ArrayList<GeenDao_Order> list_db = geenDao_orderUtils.find_orderBydateAndYwyid(parentid, smonth, emonth, currentPage, 15);
                            listThem.clear();
                            listThem.addAll(list_db);
                            Message msg_hand = handlerHolder.obtainMessage();
                            msg_hand.what = 20;
                            handlerHolder.sendMessage(msg_hand);
                        }
                    });


                }
            }
        }, recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press only records the position and consumes the event.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Order_Show.class);
                // The clicked order is passed whole as a Serializable extra under "data".
                intent.putExtra("data", (Serializable) list.get(currentPos));
                // src is "9" for ftype "my" and "10" for "kuaiji"; any other ftype sends no src
                // extra.
                if (!Utils.isEmpty(ftype) && ftype.equals("my")) {
                    intent.putExtra("src", "9");
                } else if (!Utils.isEmpty(ftype) && ftype.equals("kuaiji")) {
                    intent.putExtra("src", "10");
                }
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
     * Binds one order per row of the shared list, in the same row layout that addHeadView uses for
     * the header.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_Order, BaseViewHolder> {
        public Adapter_Bank_Flowing(@Nullable List<GeenDao_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }


        /**
         * Rows show only five text lines and the icon. text4 is the computed payable amount and
         * text5 the freight the order bears.
         */
        @Override
        protected void convert(BaseViewHolder helper, GeenDao_Order item) {
            //隐藏不用的文本，显示图标
            helper.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.img, true)
                    .setText(R.id.text1, item.getSenddate())
                    .setText(R.id.text2, item.getNum())
                    .setText(R.id.text3, "客户:" + item.getName())
                    .setText(R.id.text5, "承担运费:" + item.getMoney_chengdan2() + "元")
                    .setText(R.id.text4, "应付款:" + getYingShou(item) + "元");


        }

        /**
         * Payable = rebate + price difference − freight borne, for example "10" + "5" − "3" = 12,
         * rounded by Utils.formatComma2BigDecimal and formatted by getPoint2Num. The three fields
         * must hold numeric strings, because Float.parseFloat throws otherwise.
         */
        private String getYingShou(GeenDao_Order item) {
            String money = "0";
            if (item != null) {
                BigDecimal decimal = Utils.formatComma2BigDecimal(Float.parseFloat(item.getMoney_fanli()) + Float.parseFloat(item.getMoney_chajia()) - Float.parseFloat(item.getMoney_chengdan2()));
                money = Utils.getPoint2Num(decimal + "");
            }
            return money;
        }
    }

    /**
     * Builds the header from the order row layout and relabels its ten text views as the user's
     * name, phone and balance lines. Headers are kept apart from the data list, so setNewData in
     * adapterInit leaves the header in place.
     */
    private void addHeadView() {
        View head = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        text1 = (TextView) head.findViewById(R.id.text1);//销售经理，
        text2 = (TextView) head.findViewById(R.id.text2);//电话
        text3 = (TextView) head.findViewById(R.id.text3);//货款
        text4 = (TextView) head.findViewById(R.id.text4);//返利差价
        text5 = (TextView) head.findViewById(R.id.text5);//收款
        text6 = (TextView) head.findViewById(R.id.text6);//付款调账
        text7 = (TextView) head.findViewById(R.id.text7);//期初
        text8 = (TextView) head.findViewById(R.id.text8);//期末
        text9 = (TextView) head.findViewById(R.id.text9);
        text10 = (TextView) head.findViewById(R.id.text10);
        // Requires entity_user; isywy "0" selects the sales manager label and any other value the
        // full-time salesperson label.
        text1.setText((entity_user.getIsywy().equals("0") ? "销售经理: " : "全职业务员: ") + entity_user.getUsername());
        text2.setText("电话:" + entity_user.getMobile());

       // Without a balance record from the arguments the money lines stay hidden until setHeadData
       // shows them.
       if(geenDao_yongHu_yueBiao!=null) {

            text3.setText("货款:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_huokuan() + "") + "元");

            text4.setText("返利差价:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_yingfu_flcj() + "") + "元");

            text5.setText("收款:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_shou() + "") + "元");
            // Payment adjustment = adjustment − paid − offset, for example 100 − 30 − 20 = 50,
            // computed with Utils.sub on the string forms.
            text6.setText("付款调账:" + Utils.sub(Utils.sub(geenDao_yongHu_yueBiao.getMoney_tiaozhang() + "", geenDao_yongHu_yueBiao.getMoney_fu() + ""), geenDao_yongHu_yueBiao.getMoney_chongdi() + "") + "元");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qichu() + "") + "元");
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qimo() + "") + "元");
        }else{
           text3.setVisibility(View.GONE);
           text4.setVisibility(View.GONE);
           text5.setVisibility(View.GONE);
           text6.setVisibility(View.GONE);
           text7.setVisibility(View.GONE);
           text8.setVisibility(View.GONE);
       }
        // text9 and text10 are hidden in both cases; setHeadData never shows them.
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);

        adapter.addHeaderView(head);
    }

    /**
     * Balance record from the "data2" argument, used only for the first header fill.
     */
    private GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao=null ;
    /**
     * Records from the header request, cut down to one record for the month before message 200 is
     * posted.
     */
    private ArrayList<GeenDao_YongHu_YueBiao> list15=null;
    /**
     * Position of the last clicked, long-pressed or child-clicked row.
     */
    private int currentPos;
    /**
     * Fetches the user's monthly balance records for month and turns them into one record for that
     * month. The record goes to the header through message 200. It runs on the executor during a
     * refresh, only in single-month mode.
     */
    public void getTitleChangeData() {

        ArrayMap<String, String> postdata = new ArrayMap<String, String>();
        postdata.put("comid", UserData.CompanyId(getContext()));
        postdata.put("userid", entity_user.getUserid());
        postdata.put("fmonth", month);

       String path="account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_User02&";
        OKHttpUtils.doPostRequest(getContext(), path, postdata, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message msg_hand = handlerHolder.obtainMessage();
                msg_hand.what = 404;
                handlerHolder.sendMessage(msg_hand);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    try {
                        JSONObject json = new JSONObject(string);
                        // A refusal only shows the server's msg; the header keeps its current
                        // figures.
                        if (json.getString("state").equals("false")) {
                            final String msg = json.getString("msg");
                            handlerHolder.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.showToast(getActivity(), msg);
                                }
                            });
                            return;
                        }
                        JSONObject dataJson = json.getJSONObject("data");

                        // Both keys have to be present: getString throws JSONException when either
                        // is missing, and that ends the callback in the catch below.
                        dataJson.getString("hasdzd");
                        dataJson.getString("money_qichunext");

                        String recorejson;
                        Type type = new TypeToken<List<GeenDao_YongHu_YueBiao>>() {
                        }.getType();
                        Gson gson = new Gson();
                        recorejson = dataJson.getString("detail");
                        list15 = (ArrayList<GeenDao_YongHu_YueBiao>) gson.fromJson(recorejson, type);
                        if (list15.size() == 1) {
                            //只有一条记录：按其月份先后生成本月记录，发生额为0
                            GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao = list15.get(0);
                            // The sign from Utils.getDifferMonth between the record's month and
                            // month decides the carry-over. A negative value uses the record's
                            // opening balance for both ends of an empty month, and a positive
                            // value uses its closing balance. A value of 0 keeps the record
                            // unchanged.
                            if (Utils.getDifferMonth(geenDao_yongHu_yueBiao.getFmonth(),month) < 0) {
                                GeenDao_YongHu_YueBiao temp=new GeenDao_YongHu_YueBiao();
                                temp.setFmonth(month);
                                temp.setMoney_qimo(geenDao_yongHu_yueBiao.getMoney_qichu());
                                temp.setMoney_qichu(geenDao_yongHu_yueBiao.getMoney_qichu());
                                temp.setComid(geenDao_yongHu_yueBiao.getComid());
                                temp.setMoney_huokuan(0f);
                                temp.setMoney_yingfu_flcj(0f);
                                temp.setMoney_fu(0f);
                                temp.setMoney_tiaozhang(0f);
                                temp.setMoney_chongdi(0f);
                                temp.setMoney_shou(0f);
                                list15.clear();
                                list15.add(temp);
                            } else if (Utils.getDifferMonth(geenDao_yongHu_yueBiao.getFmonth(),month) > 0) {
                                GeenDao_YongHu_YueBiao temp=new GeenDao_YongHu_YueBiao();
                                temp.setFmonth(month);
                                temp.setMoney_qichu(geenDao_yongHu_yueBiao.getMoney_qimo());
                                temp.setMoney_qimo(geenDao_yongHu_yueBiao.getMoney_qimo());
                                temp.setComid(geenDao_yongHu_yueBiao.getComid());
                                temp.setMoney_huokuan(0f);
                                temp.setMoney_yingfu_flcj(0f);
                                temp.setMoney_fu(0f);
                                temp.setMoney_tiaozhang(0f);
                                temp.setMoney_chongdi(0f);
                                temp.setMoney_shou(0f);
                                list15.clear();
                                list15.add(temp);
                            }
                        } else if (list15.size() == 2) {
                            //两条记录：期初、期末分别取前后月份的记录，发生额为0
                            int i;
                            GeenDao_YongHu_YueBiao temp=new GeenDao_YongHu_YueBiao();
                            temp.setFmonth(month);


                            // For each record, a positive getDifferMonth gives its closing balance
                            // as this month's opening balance, and a negative one gives its
                            // opening balance as this month's closing balance.
                            for ( i = 0; i < list15.size(); i++) {
                                GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao = list15.get(i);
                                if (Utils.getDifferMonth(geenDao_yongHu_yueBiao.getFmonth(),month) > 0) {
                                    temp.setMoney_qichu(geenDao_yongHu_yueBiao.getMoney_qimo());
                                } else if (Utils.getDifferMonth(geenDao_yongHu_yueBiao.getFmonth(),month) < 0) {
                                    temp.setMoney_qimo(geenDao_yongHu_yueBiao.getMoney_qichu());
                                }
                            }
                            temp.setMoney_huokuan(0f);
                            temp.setMoney_yingfu_flcj(0f);
                            temp.setMoney_fu(0f);
                            temp.setMoney_tiaozhang(0f);
                            temp.setMoney_chongdi(0f);
                            temp.setMoney_shou(0f);
                            list15.clear();
                            list15.add(temp);
                        } else {
                            //其他情况：全部置0
                            GeenDao_YongHu_YueBiao temp=new GeenDao_YongHu_YueBiao();
                            temp.setFmonth(month);
                            temp.setMoney_qimo(0f);
                            temp.setMoney_qichu(0f);
                            // comid is taken from the request map here.
                            temp.setComid(postdata.get("comid"));
                            temp.setMoney_huokuan(0f);
                            temp.setMoney_yingfu_flcj(0f);
                            temp.setMoney_fu(0f);
                            temp.setMoney_tiaozhang(0f);
                            temp.setMoney_chongdi(0f);
                            temp.setMoney_shou(0f);
                            list15.clear();
                            list15.add(temp);
                        }

                        // This check always passes after the branches above, since each leaves one
                        // record.
                        if (list15 != null && list15.size() != 0) {
                            Message msg_hand = handlerHolder.obtainMessage();
                            msg_hand.what = 200;
                            handlerHolder.sendMessage(msg_hand);
                        }

                    } catch (JSONException e) {
                        // A JSON error is only printed and no message is posted, so the header
                        // keeps its previous figures.
                        e.printStackTrace();
                    }
            }
        });

    }

    /**
     * Shows the money lines again, because addHeadView may have hidden them, and fills them with
     * the same formulas addHeadView uses.
     */
    public void setHeadData(GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao) {
            text3.setVisibility(View.VISIBLE);
            text4.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            text6.setVisibility(View.VISIBLE);
            text7.setVisibility(View.VISIBLE);
            text8.setVisibility(View.VISIBLE);
            text3.setText("货款:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_huokuan()+ "") + "元");
            text4.setText("返利差价:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_yingfu_flcj()+ "") + "元");

            text5.setText("收款:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_shou()+ "") + "元");
            text6.setText("付款调账:" + Utils.sub(Utils.sub(geenDao_yongHu_yueBiao.getMoney_tiaozhang() + "", geenDao_yongHu_yueBiao.getMoney_fu() + ""), geenDao_yongHu_yueBiao.getMoney_chongdi() + "") + "元");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qichu()+ "") + "元");
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qimo()+ "") + "元");

    }

}
