/*
 * Shows the reviewed orders of one bank card over a month range as a paged list, under a header
 * row with that card's monthly opening, closing, income, expense and adjustment amounts.
 * getListHttp posts a page request with the stored sync time and writes the returned rows into the
 * local greenDAO store. It then hands either those rows or a local-database query for the same
 * page to handlerMessage as message 20, and adapterInit merges them into the list. Load-more
 * fetches later pages from the server while monIsload is "1", and reads them from the local
 * database otherwise. getTitleChangeData reduces the monthly summary rows to one record for
 * `month` and sends message 200 so setHeadData fills the header. The fields currentPage, nextPage,
 * listThem and list15 are written on background threads and read when handler messages arrive, so
 * the order of those messages decides what is shown.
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
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LiuShui_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its arguments once in otherInit: "data" is the bank card, "data2" an optional monthly
 * summary, and "month" either one month or "zidingyi" for a custom range. Handler message codes
 * are 20 for rows ready, 404 for a failed request and 200 for a header summary ready.
 */
public class Fragment_Accounting_XianJinZhang_3 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private RecyclerView recyclerView;
    private int page = 1;
    /**
     * Page number of the latest request. getListHttp writes it, adapterInit reads it to decide
     * between replacing and appending rows, and the response callback reads it for the page-1 save
     * and the local query.
     */
    private int currentPage = 1;
    /**
     * Sent as fcount, but adapterInit uses the literal 15 for the same page size, so both must
     * change together.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Next page to request, derived in adapterInit from how many rows are shown. Load-more copies
     * it into currentPage.
     */
    private int nextPage = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String src;
    private String parentid;
    private String parentname;
    private XutilsHttpUtil xhu = null;
    private String moeny_huokuan = "";
    private String moeny_yingshou = "";
    /**
     * "zidingyi" selects the custom range picked in the two time fields. Any other value is used
     * as both range bounds and as fmonth for the summary request.
     */
    private String month = "";
    /**
     * smonth and emonth are sent as startmonth/endmonth and also bound the local query.
     */
    private String smonth = "";
    private String emonth = "";
    /**
     * Set to "1" when the last server response had count greater than count_domino, so the next
     * load-more asks the server. It is "0" after the final response, so load-more then reads the
     * local database.
     */
    private String monIsload = "0";
    private String count_jb = "";
    private String comid = "";
    private RequestParams params;
    private Entity_BankCard entity_bankCard = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * It is also replaced by local query results after the final server response. Message 20
     * without an obj displays this list.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<>();//网上获取到的

    /**
     * The adapter's own data list (the same instance is passed to Adapter_Bank_Flowing). Item
     * clicks index into it.
     */
    private ArrayList<GeenDao_ShenHe_Order> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;
    private Dialog dialog;
    private int currentPos;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private TimeSelect timeSelect;
    private TextView text1time, text2time;
    private LinearLayout layoutTime;
    /**
     * "1" while the start field is being picked and "2" for the end field. onClick sets it before
     * opening the picker, and timeOut reads it.
     */
    private String timeType;
    /**
     * Cleared in onDestroy so handlerMessage ignores messages still arriving from running
     * callbacks.
     */
    private boolean ispay = true;
    /**
     * Sync-time record whose id is the R.string.shenhedanju string. It is loaded on refresh, and
     * created if missing when the final server response arrives.
     */
    private GeenDao_Time geenDao_time = null;
    private TextView nodata, titleName;
    /**
     * Sent as updatetime. It is "0" when no sync time is stored.
     */
    private String shenheupdatetime = "0";
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ExecutorService executorService = null;
    private GeenDao_BankLiuShui_YueBiao geenDao_bankLiuShui_yueBiao = null;
    private View view;
    private String httpType;
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
    /**
     * Summary rows from getTitleChangeData, reduced to a single record before message 200 reads
     * element 0.
     */
    private ArrayList<GeenDao_BankLiuShui_YueBiao> list15 = null;
    private LinearLayout layout1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment's view is created again the same view
        // is returned and setup runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            // Order matters: click builds the adapter that otherInit's addHeadView adds a header
            // to, and findById's views are used by both.
            findById();
            click();
            otherInit();
        }
        return view;
    }

    //通过ID找到控件
    protected void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
    }


    //控件的点击事件
    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();
        // Vertical list with a divider between rows.
        final ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        // Keeps up to 22 recycled views of view type 0 in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
        // The picked value arrives in timeOut, and timeType tells which field it is for.
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String s) {
                if (timeType.equals("1")) {//开始时间
                    // Utils.dateLongYM compares the end field with the picked start, and a
                    // positive result rejects the pick. An accepted pick copies both fields into
                    // smonth/emonth, shows a loading dialog and reloads page 1. Message 20,
                    // message 404 or a server "false" state dismisses that dialog.
                    int compareS1T2 = Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), s));
                    if (compareS1T2 > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        text1time.setText(s);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }
                } else {//结束时间
                    // Mirror of the start branch: a negative comparison between the start field
                    // and the picked end rejects the pick.
                    int compareS1T2 = Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(), s));
                    if (compareS1T2 < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        text2time.setText(s);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner is scaled and stops 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh work runs on the executor because it reads the local database.
                // getListHttp is then called from that thread, and its results come back through
                // handlerHolder.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The header summary is keyed by a single month, so it is only refreshed
                        // outside custom-range mode.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData();//标题数据更新
                        }
                        // The string resource is parsed as the numeric id of the sync-time record,
                        // so it must hold digits.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                        if (geenDao_time == null || Utils.isEmpty(geenDao_time.getTime_update())) {//数据为空 获取数据为0
                            shenheupdatetime = "0";
                        } else {
                            shenheupdatetime = geenDao_time.getTime_update();
                        }
                        // Custom mode takes the range from the two fields. Single-month mode
                        // resets the page counters, and both modes reload page 1.
                        if (month.equals("zidingyi")) {//自定义时间
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);
                        } else {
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
                // Offset of the first visible row, or 0 when the list is empty. Pull-to-refresh is
                // enabled only when that offset is not negative, so a pull in the middle of the
                // list scrolls instead of refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    //其它信息初始化
    protected void otherInit() {
        // Messages sent through handlerHolder are delivered to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        // Shared by the refresh work and local-database load-more queries.
        executorService = Executors.newCachedThreadPool();
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_bankCard = (Entity_BankCard) bundle.getSerializable("data");
            geenDao_bankLiuShui_yueBiao = (GeenDao_BankLiuShui_YueBiao) bundle.getSerializable("data2");
            month = bundle.getString("month");
        }

        //初始化设置数据源 用entity
        if (entity_bankCard != null) {
            parentid = entity_bankCard.getCardid();
            String banknum;
            // Keeps only the last four digits. For example "6222021234" becomes "1234", and a
            // shorter number is used whole.
            if (entity_bankCard.getCardnum().length() >= 4) {
                banknum = entity_bankCard.getCardnum().substring(entity_bankCard.getCardnum().length() - 4, entity_bankCard.getCardnum().length());
            } else {
                banknum = entity_bankCard.getCardnum();
            }
            // For example, account "A", bank "B" and a card ending in 1234 give "A(B1234卡)".
            parentname = entity_bankCard.getAccountname() + "(" + entity_bankCard.getBankname() + banknum + "卡)";
        }
        // Company id sent with every request.
        comid = UserData.CompanyId(getContext());
        // Must run after parentname and the summary argument are set, because the header reads
        // them once here.
        addHeadView();

        // Custom mode starts with both bounds set to getUpOrNextMonth(current month, -1) and shows
        // the time row. No request is started here.
        if (month.equals("zidingyi")) {
            emonth = smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
        } else {
            emonth = smonth = month;
            currentPage = page = 1;
        }
    }

    /**
     * The parameter shadows the field, so it is copied into the field first for adapterInit and
     * the callback to read.
     */
    private void getListHttp(final int currentPage) {
        this.currentPage = currentPage;
        Map<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("state_shenhe", "100");
        map.put("startmonth", smonth);
        map.put("endmonth", emonth);
        // maxid carries the page number.
        map.put("maxid", currentPage + "");
        map.put("fcount", MAX_LOAD_COUNT + "");//15代表15条数据
        map.put("directiontype", "7");
        map.put("acttype", "1");
        map.put("directionid", parentid);
        map.put("state_shenhe", "100");//根据审核的状态进行获取列表信息
        map.put("monthtype", "2");
        map.put("moneytype", "11");
        // Stored sync time, or "0" when none is stored.
        map.put("updatetime", shenheupdatetime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure only raises message 404, whose handler clears the refresh spinner and
                // the loading dialog.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's thread, so UI work goes through runOnUiThread or handlerHolder.
                final String responseDate = response.body().string();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseDate);
                    // A "false" state shows the server message and stops the spinners, leaving the
                    // list unchanged.
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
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

                    JSONObject data = jsonObject.getJSONObject("data");
                    // While count exceeds count_domino, the server rows are stored locally and
                    // shown directly, and monIsload makes the next load-more ask the server again.
                    if (data.getInt("count") > data.getInt("count_domino")) {//执行多诺

                        Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType();
                        listThem = new Gson().fromJson(data.getString("detail"), type);
                        monIsload = "1";
//                        数据存入数据
                        if (listThem.size() != 0) {
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
//                        存入数据库中
                        if (Fragment_Accounting_XianJinZhang_3.this.currentPage == 1) {
                            dataOrderAll_dataBase.saveShenHeOrder();
                        }
                    } else {//执行多诺完成 需要更新本地数据的时间
                        Type type = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType();
                        listThem = new Gson().fromJson(data.getString("detail"), type);
                        monIsload = "0";
//                        数据存入数据
                        if (listThem.size() != 0) {
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                        }
                        // A new record gets its id from the resource string and its creation time
                        // set to now.
                        if (geenDao_time == null) {
                            geenDao_time = new GeenDao_Time();
                            geenDao_time.setId(getString(R.string.shenhedanju));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                        }
                        geenDao_time.setComid(comid);
                        // The sync time advances to the updatetime of the last returned row. An
                        // empty response keeps the previous value.
                        if (listThem.size() != 0) {
                            geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                        }
                        if (geenDao_timeUtils != null) {
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_time);
                        }
                        // listThem is cleared and refilled with local rows of the current page.
                        // The "5" argument is passed to the query as is.
                        listThem.clear();
                        ArrayList<GeenDao_ShenHe_Order> list1 = geenDao_shenHe_orderUtils.findLiuShuiByClientID("5", parentid, smonth, emonth, Fragment_Accounting_XianJinZhang_3.this.currentPage);
                        listThem.addAll(list1);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    //控件的监听事件
    @Override
    public void onClick(View view) {
        // Records which bound is being edited before opening the shared picker.
        if (view == text1time) {//开始
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {//结束
            timeType = "2";
            timeSelect.getTime();
        }
    }

    private void adapterInit(ArrayList<GeenDao_ShenHe_Order> rows) {
        // Page 1 replaces the rows, and any later page appends.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(rows);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch shorter than 15 rows ends load-more, while a full batch lets the adapter
            // request another page. An empty list calls neither.
            if (rows.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // For example, 30 rows give ceil(2.0)+1 = 3, and 22 rows give ceil(1.47)+1 = 3.
        nextPage = (int) (Math.ceil(list.size() / 15.0) + 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent with result code 0 triggers a reload.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 0:
                swipeRefreshLayout.post(new Runnable() {//swipe.setRefreshing(true),是不会回调onRefresh的
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                // Page 1 is requested right away, while the spinner appears once the posted
                // Runnable runs.
                getListHttp(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages. ispay also blocks those that callbacks send later.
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
        if (ispay) {
            switch (msg.what) {
                case 20:
                    // Local load-more passes its rows in obj. Other paths leave obj null and show
                    // listThem.
                    adapterInit(msg.obj != null ? (ArrayList<GeenDao_ShenHe_Order>) msg.obj : listThem);
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                case 404:
                    // A failure keeps any rows already shown and shows the empty view only when
                    // there are none.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    // Sent only after list15 has been reduced to at least one record.
                    setHeadData(list15.get(0));
                    break;
            }
        }
    }

    /*********************************************************Adapter*****************************************************************************/
    private void setAdapterSetting() {

        //设置Adapter的加载效果
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when the user scrolls within 5 items of the end.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The server path fetches nextPage. The local path captures the page in loadPage
                // so later changes to currentPage do not affect the query, and passes its rows in
                // msg.obj.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    currentPage = nextPage;
                    final int loadPage = currentPage;
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<GeenDao_ShenHe_Order> list1 = geenDao_shenHe_orderUtils.findLiuShuiByClientID("5", parentid, smonth, emonth, loadPage);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.obj = list1;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long click only records the position, and returning true consumes the event.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens Activity_SeeOrder_ByData with src "shenheorder" and the clicked order as
                // the "data" extra.
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_SeeOrder_ByData.class);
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

    private void addHeadView() {
        // The header reuses the item layout. text1 shows the card name, and text9/text10 stay
        // hidden.
        View headerView = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        text10 = (TextView) headerView.findViewById(R.id.text10);
        text9 = (TextView) headerView.findViewById(R.id.text9);
        text7 = (TextView) headerView.findViewById(R.id.text7);
        text8 = (TextView) headerView.findViewById(R.id.text8);
        text5 = (TextView) headerView.findViewById(R.id.text5);
        text6 = (TextView) headerView.findViewById(R.id.text6);
        text4 = (TextView) headerView.findViewById(R.id.text4);
        text3 = (TextView) headerView.findViewById(R.id.text3);
        text2 = (TextView) headerView.findViewById(R.id.text2);
        text1 = (TextView) headerView.findViewById(R.id.text1);
        text1.setText(parentname);
        text2.setText("");
        // The amount fields are filled only when a monthly summary was passed in. Otherwise they
        // are hidden until setHeadData fills and shows them.
        if (geenDao_bankLiuShui_yueBiao != null) {
            text6.setText("");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_qichu() + "") + "元");
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_qimo() + "") + "元");
            text3.setText("收入:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_shou() + "") + "元");
            text4.setText("支出:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_fu() + "") + "元");
            text5.setText("调账:" + Utils.getStringByFolat(geenDao_bankLiuShui_yueBiao.getMoney_tiaozhang() + "") + "元");
        } else {
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        adapter.addHeaderView(headerView);
    }


    /**********************************获取标题栏的数据**********************************/
    public void getTitleChangeData() {
        // Requires entity_bankCard. Refresh only calls this outside custom mode, and sends `month`
        // as fmonth.
        Map<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("bankcardid", entity_bankCard.getCardid());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Bankcard02&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseDate = response.body().string();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseDate);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        // A "false" state only shows a toast, and the header keeps its values.
                        handlerHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                            }
                        });
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    Type type = new TypeToken<List<GeenDao_BankLiuShui_YueBiao>>() {
                    }.getType();
                    list15 = new Gson().fromJson(data.getString("detail"), type);
                    // Non-empty rows are stored locally. An empty result becomes one all-zero
                    // record for `month`.
                    if (list15.size() != 0) {
                        new GeenDao_LiuShui_YueBiaoUtils(view.getContext()).insertMultMeizi(list15);
                    } else {
                        GeenDao_BankLiuShui_YueBiao yueBiao = new GeenDao_BankLiuShui_YueBiao();
                        yueBiao.setFmonth(month);
                        yueBiao.setMoney_qimo(0);
                        yueBiao.setMoney_qichu(0);
                        yueBiao.setComid(map.get("comid"));
                        yueBiao.setMoney_fu(0);
                        yueBiao.setMoney_shou(0);
                        yueBiao.setMoney_tiaozhang(0);
                        list15.clear();
                        list15.add(yueBiao);
                    }
                    // A single record for another month is carried into `month` with no flows. For
                    // example, qichu 500 and qimo 800 with a negative month difference give
                    // 500/500, while a positive difference gives 800/800. A record whose
                    // difference is neither positive nor negative is used unchanged.
                    if (list15.size() == 1) {
                        GeenDao_BankLiuShui_YueBiao yueBiao2 = list15.get(0);
                        if (Utils.getDifferMonth(yueBiao2.getFmonth(), month) < 0) {//小于 给期末赋值
                            GeenDao_BankLiuShui_YueBiao yueBiao = new GeenDao_BankLiuShui_YueBiao();
                            yueBiao.setFmonth(month);
                            yueBiao.setMoney_qimo(yueBiao2.getMoney_qichu());
                            yueBiao.setMoney_qichu(yueBiao2.getMoney_qichu());
                            yueBiao.setComid(yueBiao2.getComid());
                            yueBiao.setMoney_fu(0);
                            yueBiao.setMoney_shou(0);
                            yueBiao.setMoney_tiaozhang(0);
                            list15.clear();
                            list15.add(yueBiao);
                        } else if (Utils.getDifferMonth(yueBiao2.getFmonth(), month) > 0) {//给期初赋值
                            GeenDao_BankLiuShui_YueBiao yueBiao = new GeenDao_BankLiuShui_YueBiao();
                            yueBiao.setFmonth(month);
                            yueBiao.setMoney_qichu(yueBiao2.getMoney_qimo());
                            yueBiao.setMoney_qimo(yueBiao2.getMoney_qimo());
                            yueBiao.setComid(yueBiao2.getComid());
                            yueBiao.setMoney_fu(0);
                            yueBiao.setMoney_shou(0);
                            yueBiao.setMoney_tiaozhang(0);
                            list15.clear();
                            list15.add(yueBiao);
                        }
                    } else if (list15.size() == 2) {
                        GeenDao_BankLiuShui_YueBiao yueBiao = new GeenDao_BankLiuShui_YueBiao();
                        yueBiao.setFmonth(month);
                        for (int i = 0; i < list15.size(); i++) {
                            GeenDao_BankLiuShui_YueBiao yueBiao2 = list15.get(i);
                            if (Utils.getDifferMonth(yueBiao2.getFmonth(), month) > 0) {//给期初赋值
                                yueBiao.setMoney_qichu(yueBiao2.getMoney_qimo());
                            } else if (Utils.getDifferMonth(yueBiao2.getFmonth(), month) < 0) {
                                yueBiao.setMoney_qimo(yueBiao2.getMoney_qichu());
                            }
                        }
                        yueBiao.setMoney_fu(0);
                        yueBiao.setMoney_shou(0);
                        yueBiao.setMoney_tiaozhang(0);
                        list15.clear();
                        list15.add(yueBiao);
                    }

                    if (list15 == null || list15.size() == 0) {
                        return;
                    }
                    Message message = handlerHolder.obtainMessage();
                    message.what = 200;
                    handlerHolder.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setHeadData(GeenDao_BankLiuShui_YueBiao yueBiao) {
        // Reveals the six amount fields that addHeadView hid when no summary argument was given,
        // then fills them. text6 stays blank.
        text3.setVisibility(View.VISIBLE);
        text4.setVisibility(View.VISIBLE);
        text5.setVisibility(View.VISIBLE);
        text6.setVisibility(View.VISIBLE);
        text7.setVisibility(View.VISIBLE);
        text8.setVisibility(View.VISIBLE);
        text6.setText("");
        text7.setText("期初:" + Utils.getStringByFolat(yueBiao.getMoney_qichu() + "") + "元");
        text8.setText("期末:" + Utils.getStringByFolat(yueBiao.getMoney_qimo() + "") + "元");
        text3.setText("收入:" + Utils.getStringByFolat(yueBiao.getMoney_shou() + "") + "元");
        text4.setText("支出:" + Utils.getStringByFolat(yueBiao.getMoney_fu() + "") + "元");
        text5.setText("调账:" + Utils.getStringByFolat(yueBiao.getMoney_tiaozhang() + "") + "元");
    }

    /**
     * Binds each order into the same layout as the header, using geenDao_shenHe_orderUtils for the
     * type label.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {
        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_ShenHe_Order item) {
            // Shows text1 number, text2 type label in blue, text3 date and text4 amount, with the
            // icon visible and the other amount fields hidden.
            helper.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.img, true)
                    .setText(R.id.text1, item.getNum())
                    .setText(R.id.text2, geenDao_shenHe_orderUtils.getTextFromType(mContext, item.getActtype(), item.getMoneytype()))
                    .setTextColor(R.id.text2, mContext.getResources().getColor(R.color.common_blue))
                    .setText(R.id.text3, item.getDate_multiple())
                    .setText(R.id.text5, item.getBak()).setText(R.id.text4, backmoney(item.getActtype(), item.getMoney()));
            // The note row appears only when the note is non-empty.
            if (!Utils.isEmpty(item.getBak())) {
                helper.setGone(R.id.text5, true);
            } else {
                helper.setGone(R.id.text5, false);
            }
        }

        /**
         * For acttype "1", a negative amount is printed as a decrease of its absolute value, so
         * "-12.50" gives "减少金额:12.5元", and any other amount as an increase. Every other acttype
         * prints the amount as a decrease unchanged.
         */
        private String backmoney(String actType, String money) {
            if (actType.equals("1")) {
                if (money.contains("-")) {
                    float i = Float.parseFloat(money);
                    return "减少金额:" + Math.abs(i) + "元";
                }
                return "增加金额:" + money + "元";
            }
            return "减少金额:" + money + "元";
        }
    }
}
