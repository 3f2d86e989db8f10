/*
 * Shows one user's bank statement records for a single month or for a chosen month range, with a
 * header summarising that user's month figures. otherInit reads the arguments, builds the header,
 * then either reads rows from the local greenDAO tables or calls getListHttp. getListHttp posts to
 * the server and stores the returned rows locally. For large results it shows the server list
 * directly; otherwise it re-reads the page from the local store. Background work only sends
 * handler messages (20 for data, 404 for failure, 200 for header). handlerMessage then updates the
 * views on the main thread through adapterInit, using the shared fields listThem, list,
 * currentPage, nextPage and monIsload.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.io.IOException;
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

public class Fragment_Table_KuaiJi_FanLi_ZhangDan_2 extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private RecyclerView recyclerView;
    private Dialog dialog;
    private LinearLayout layoutTime,layout1;
    private TextView noData,text1time,text2time,titleName,text2,text3,text4,text5,text6,text7,text8,text9,text10,text1;
    /**
     * timeType is "1" while the start picker is open and "2" for the end picker; month is either a
     * single month or the literal "zidingyi" for a custom range; monIsload "1" sends load-more to
     * the server and "0" reads it from the local store.
     */
    private String timeType,src,liushuiupdatetime,month = "",
            smonth = "", emonth = "",monIsload = "0",count_jb = "",comid = "";
    /**
     * currentPage is the page the latest batch belongs to and decides whether adapterInit replaces
     * or appends; nextPage is derived from the displayed row count; MAX_LOAD_COUNT is sent as the
     * page size.
     */
    private int currentPos, currentPage = 1, nextPage = 1,MAX_LOAD_COUNT = 15, page = 1;//每页条数
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * listThem holds only the latest batch, while list accumulates every displayed row and is the
     * list the adapter is built on.
     */
    private ArrayList<GeenDao_BankLiuShui> listThem = new ArrayList<>();
    private ArrayList<GeenDao_BankLiuShui> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter = null;
    private TimeSelect timeSelect;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after the fragment is gone are
     * ignored.
     */
    private boolean ispay = true;//是否安全关闭界面
    /**
     * Timestamp record keyed by the R.string.liushui id; its update time is sent with each request
     * and its fetch time decides whether the local copy is recent enough to use.
     */
    private GeenDao_Time geenDao_time;
    private DataOrderAll_DataBase dataOrderAll_dataBase;
    private ExecutorService executorService;
    private Entity_User entity_user;
    private GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao;//用户月表
    /**
     * Month summary from getTitleChangeData, reduced to exactly one entry before message 200 reads
     * its first element.
     */
    private ArrayList<GeenDao_YongHu_YueBiao> list15;
    private String parentid;
    private String parentname;
    private String moeny_huokuan ="",moeny_yingshou="";
    private GeenDao_BankLiuShuiUtils geenDao_bankLiuShuiUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a fragment whose view is recreated reuses it and the three
        // init steps run only once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            // Order matters: click creates the adapter, and otherInit adds the header view to that
            // adapter.
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Looks up the list, the empty-state label, the title and the two month labels used for the
     * custom range.
     */
    protected void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
    }

    protected void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();
        // Vertical list with a divider between rows, using the app's own scroll-speed layout
        // manager.
        ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Lets the pool keep up to 22 recycled holders of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);

        // The adapter is built on the same list object that adapterInit fills.
        adapter = new Adapter_Bank_Flowing(list);

        setAdapterSetting();

        recyclerView.setAdapter(adapter);
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        // Runs when a month is picked; timeType, set in onClick, tells which end of the range is
        // being changed.
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String str) {
                if (timeType.equals("1")) {
                    // For the start picker, the comparison of the current end label with the
                    // picked month must not be positive; otherwise the choice is rejected with a
                    // toast and nothing is reloaded.
                    int isok = Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), str));
                    if (isok > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        // On an accepted start month, both labels are copied into smonth and
                        // emonth before page 1 is requested, so the query uses the new range.
                        text1time.setText(str);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }
                } else {
                    // For the end picker, the comparison of the start label with the picked month
                    // must not be negative, or the choice is rejected.
                    int isok = Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(), str));
                    if (isok < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        text2time.setText(str);
                        smonth = text1time.getText().toString();
                        emonth = text2time.getText().toString();
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                        getListHttp(1);
                    }
                }
            }
        });
    }

    /**
     * Sets up pull-to-refresh and keeps it from firing while the list is scrolled down.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh runs on the executor because it queries the local store before
                // calling the server.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // In single-month mode the header summary is fetched again as well; in
                        // custom mode the header is not refreshed.
                        if (!month.equals("zidingyi")) {
                            getTitleChangeData();
                        }
                        // Reloads the stored update time for the request; "0" is used when there
                        // is no record or its time is empty.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            liushuiupdatetime = geenDao_time.getTime_update();
                        } else {
                            liushuiupdatetime = "0";
                        }
                        // Custom mode takes the range from the two labels; single-month mode keeps
                        // smonth and emonth as set in otherInit and only resets the page counters.
                        if (month.equals("zidingyi")) {
                            smonth = text1time.getText().toString();
                            emonth = text2time.getText().toString();
                            getListHttp(1);
                        } else {
                            currentPage = 1;
                            page = 1;
                            getListHttp(1);
                        }
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top of the first child is 0 or more only when the list is at its very top,
                // and an empty list counts as 0, so refresh is allowed then and blocked while
                // scrolled.
                int topRowVerticalPosition = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * Creates the helpers, reads the arguments and starts the first load, choosing between local
     * data and a server request.
     */
    protected void otherInit() {
        // Messages sent through this holder are delivered to handlerMessage, which this fragment
        // implements.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_bankLiuShuiUtils = new GeenDao_BankLiuShuiUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        // The loading dialog created here is dismissed by handlerMessage on message 20 or 404.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        // "data" carries the user, "data2" an optional month-table row for the header, and "month"
        // the month or "zidingyi".
        Bundle bundle = getArguments();
        if (bundle != null) {
            entity_user = (Entity_User) bundle.getSerializable("data");
            geenDao_yongHu_yueBiao = (GeenDao_YongHu_YueBiao) bundle.getSerializable("data2");
            month = bundle.getString("month");
        }
        if (entity_user != null) {
            parentid = entity_user.getUserid();
            parentname = entity_user.getUsername();
        }
        comid = UserData.CompanyId(getContext());
        // addHeadView reads entity_user for the role, name and phone, so it runs after the
        // arguments are read.
        addHeadView();//添加头部
        // Custom mode starts with both ends set to the previous month and reads page 1 from the
        // local store only, without a server request.
        if (month.equals("zidingyi")) {
            smonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            emonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<GeenDao_BankLiuShui> listThem1 = geenDao_bankLiuShuiUtils.findLiuShuiByYwyId(parentid,smonth,emonth,page);
                    listThem.clear();
                    listThem.addAll(listThem1);
                    // Message 20 without obj makes handlerMessage display listThem as the current
                    // page.
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });
        } else {
            // Single-month mode uses the same month for both ends of the range and starts at page
            // 1.
            emonth = smonth = month;
            currentPage = page = 1;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Reads the timestamp record first; when there is none, the update time
                    // becomes "0" and the server is asked for everything.
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                    if (geenDao_time != null) {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            liushuiupdatetime = geenDao_time.getTime_update();
                        } else {
                            liushuiupdatetime = "0";
                        }
                        // If the last fetch time is set and Utils.differ_time reports less than 15
                        // since then, the local copy is shown; otherwise the server is asked
                        // again.
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())
                                && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            ArrayList<GeenDao_BankLiuShui> listThem1 = geenDao_bankLiuShuiUtils.findLiuShuiByYwyId(parentid,smonth,emonth,page);
                            listThem.clear();
                            listThem.addAll(listThem1);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            getListHttp(1);
                        }
                    } else {
                        liushuiupdatetime = "0";
                        getListHttp(1);
                    }
                }
            });
        }
    }

    /**
     * Requests one page of records for the user and month range, stores them locally and sends
     * message 20 or 404. The argument becomes currentPage and is sent as maxid, with
     * MAX_LOAD_COUNT as fcount.
     */
    private void getListHttp(int page) {
        currentPage = page;
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", comid);
        arrayMap.put("customerid", parentid);
        arrayMap.put("kw", "");
        arrayMap.put("moneytype", "1");
        arrayMap.put("startmonth", smonth);
        arrayMap.put("endmonth", emonth);
        arrayMap.put("maxid", currentPage + "");
        arrayMap.put("fcount", MAX_LOAD_COUNT + "");
        arrayMap.put("directiontype", "1");
        arrayMap.put("directionid", parentid);
        // The stored update time goes with the request, "0" when no earlier fetch is recorded.
        arrayMap.put("updatetime", liushuiupdatetime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement_Multiple&", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes message 404, which stops the spinner and the dialog
                // and reports the failure.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    String state = jsonObject.getString("state");
                    // A "false" state shows the server message and stops the spinner, dialog and
                    // load-more on the UI thread, without sending a handler message.
                    if (state.equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(getActivity(), dialog);//取消进度条
                                adapter.loadMoreFail();
                            }
                        });

                    } else {
                        JSONObject datajson = jsonObject.getJSONObject("data");
                        int count = datajson.getInt("count");
                        // When the reported count exceeds 200, the server's detail list is
                        // displayed directly and monIsload becomes "1", so later pages are
                        // requested from the server; the rows are still inserted locally.
                        if (count > 200) {
                            Type type = new TypeToken<List<GeenDao_BankLiuShui>>() {
                            }.getType();
                            listThem = new Gson().fromJson(datajson.getString("detail"), type);
                            monIsload = "1";
                            if (listThem.size() != 0) {
                                geenDao_bankLiuShuiUtils.insertMultMeizi(listThem);
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                            // Only the first page triggers saving the statement table.
                            if (currentPage == 1) {
                                dataOrderAll_dataBase.saveBankLiuShuiBiao();//保存流水表
                            }
                        } else {
                            Type type = new TypeToken<List<GeenDao_BankLiuShui>>() {
                            }.getType();
                            listThem = new Gson().fromJson(datajson.getString("detail"), type);
                            monIsload = "0";
                            if (listThem.size() != 0) {
                                geenDao_bankLiuShuiUtils.insertMultMeizi(listThem);
                            }
                            // The first successful fetch creates the timestamp record under the
                            // R.string.liushui id.
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.liushui));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }
                            geenDao_time.setComid(comid);
                            if (listThem.size() != 0) {
                                // The last returned row's updatetime is kept; with three rows, the
                                // third row's value is sent as updatetime on the next fetch.
                                geenDao_time.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                            }
                            if (geenDao_timeUtils != null) {
                                // The fetch time is stamped now, which the 15 check in otherInit
                                // reads on the next open.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // The list Gson created is emptied and refilled with the locally
                            // stored page for currentPage.
                            listThem.clear();

                            ArrayList<GeenDao_BankLiuShui> listThem1 = geenDao_bankLiuShuiUtils.findLiuShuiByYwyId(parentid,smonth,emonth,currentPage);

                            listThem.addAll(listThem1);

                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error or any other exception in handling the response becomes
                    // message 404.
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

    /**
     * Records which label was tapped before opening the picker, because timeOut reads timeType to
     * decide which end to change.
     */
    @Override
    public void onClick(View view) {
        if (view == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    /**
     * 刷新加载完成的数据显示
     **/
    private void adapterInit() {
        // Page 1 replaces the displayed rows and any later page is appended.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        // The empty label appears only when nothing at all is displayed, and load-more state is
        // left unchanged then.
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A batch under 15 rows means the end was reached and load-more stops; a full batch
            // lets the adapter ask for the next page.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // The next page follows from the row count: 15 rows gives ceil(15/15)+1 = 2 and 30 rows
        // gives 3, so nextPage points past the pages already shown.
        double num = list.size();
        //计算下一页页码
        nextPage = (int) Math.ceil(num / MAX_LOAD_COUNT) + 1;
    }

    /**
     * A returned result with code 0 and data reloads page 1 with the refresh spinner shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == 0) {
            // Posting to the layout delays showing the spinner until the view can draw it.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp(1);
        }
    }


    /**
     * Drops queued messages and clears ispay so that late callbacks change no views; the xutils
     * request is finished only if one was set.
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
     * Every view update from background work arrives here on the main thread, and all messages are
     * ignored once ispay is false.
     */
    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            switch (message.what) {
                // Failure: keeps the empty label if nothing is shown, stops the spinner and
                // dialog, marks load-more failed and shows a network toast.
                case 404: //数据返回失败
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);//取消进度条
                    adapter.loadMoreFail();
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // Load-more from the local store sends its rows in obj and its page in arg1; other
                // senders leave obj null and rely on listThem and currentPage already set.
                case 20: // 加载数据完毕
                    if (message.obj != null) {
                        currentPage = message.arg1;
                        listThem = (ArrayList<GeenDao_BankLiuShui>) message.obj;
                    }
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);//取消进度条
                    break;
                case 200:
                    // Fills the header from the single summary that getTitleChangeData prepared.
                    setHeadData(list15.get(0));
                    break;
            }
        }
    }

    /**
     * Wires load-more paging and the item click handlers; load-more starts five rows before the
     * end of the list.
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a large server result, paging keeps going to the server; otherwise the
                // next page is read from the local store.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    // The page number is captured now so that the background query and message use
                    // the value seen at request time.
                    final int loadPage = nextPage;
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<GeenDao_BankLiuShui> listThem1 = geenDao_bankLiuShuiUtils.findLiuShuiByYwyId(parentid,smonth,emonth,loadPage);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            message.arg1 = loadPage;
                            message.obj = listThem1;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        // Long-press only records the position and returns true, so the event is consumed.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                return true;

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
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
     * Builds the list header from the row layout, showing the user's role, name and phone and,
     * when a month-table row was passed, its money figures.
     */
    private void addHeadView() {
        View headView = getLayoutInflater().inflate(R.layout.adapter_bank_flowing, null);
        text10 = (TextView)headView.findViewById(R.id.text10);
        text9 = (TextView)headView.findViewById(R.id.text9);
        text7 = (TextView)headView.findViewById(R.id.text7);
        text8 = (TextView)headView.findViewById(R.id.text8);
        text5 = (TextView)headView.findViewById(R.id.text5);
        text6 = (TextView)headView.findViewById(R.id.text6);
        text4 = (TextView)headView.findViewById(R.id.text4);
        text3 = (TextView)headView.findViewById(R.id.text3);
        text2 = (TextView)headView.findViewById(R.id.text2);
        text1 = (TextView)headView.findViewById(R.id.text1);
        //业务员信息
        text1.setText(((entity_user.getIsywy().equals("0")) ? ("销售经理: ") : ("全职业务员: ")) + (entity_user.getUsername()));
        text2.setText("电话:" + entity_user.getMobile());
        //业务员月表
        if (geenDao_yongHu_yueBiao != null) {
            text3.setText("货款:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_huokuan() + "") + "元");
            text4.setText("返利差价:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_yingfu_flcj() + "") + "元");
            text5.setText("收款:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_shou() + "") + "元");
            // Adjustment shown is tiaozhang minus fu minus chongdi through two Utils.sub calls:
            // 100, 30 and 20 give 50.
            text6.setText("付款调账:" + Utils.sub(Utils.sub(geenDao_yongHu_yueBiao.getMoney_tiaozhang() + "", geenDao_yongHu_yueBiao.getMoney_fu() + ""), geenDao_yongHu_yueBiao.getMoney_chongdi() + "") + "元");
            text7.setText("期初:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qichu() + "") + "元");
            text8.setText("期末:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qimo() + "") + "元");
        } else {
            // Without a month-table row the money lines are hidden; setHeadData sets their text
            // but not their visibility.
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        adapter.addHeaderView(headView);
    }

    /**
     * Fetches the user's month statement for month and reduces it to one summary row, then sends
     * message 200 to show it in the header.
     */
    public void getTitleChangeData() {
        ArrayMap<String, String> arrayMaps = new ArrayMap<>();
        arrayMaps.put("comid",UserData.CompanyId(getContext()));
        arrayMaps.put("userid", entity_user.getUserid());
        arrayMaps.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(),"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_User02&",arrayMaps,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Bodies with state "false" only show the message toast when the activity is still
                // attached; no handler message is sent.
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    String state = object.getString("state");
                    if (state.equals("false")) {//接口报错
                        final String msg = object.getString("msg");
                        final FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.showToast(activity, msg);
                                }
                            });
                        }

                    } else {
                        JSONObject data = object.getJSONObject("data");
                        // Both values are read and discarded; if either key is missing, the
                        // JSONException ends processing in the catch without updating the header.
                        data.getString("hasdzd");
                        data.getString("money_qichunext");
                        Type type = new TypeToken<List<GeenDao_YongHu_YueBiao>>() {
                        }.getType();
                        list15 = new Gson().fromJson(data.getString("detail"), type);
                        GeenDao_YongHu_YueBiao geen = null;
                        // One row for the same month, where getDifferMonth gives 0, is used
                        // unchanged.
                        if (list15.size() == 1) {
                            geen = list15.get(0);
                            // One row with a negative difference gives a zero-activity summary
                            // whose opening and closing balances both take that row's opening
                            // balance.
                            if (Utils.getDifferMonth(geen.getFmonth(), month) < 0) {
                                GeenDao_YongHu_YueBiao meizi = new GeenDao_YongHu_YueBiao();
                                meizi.setFmonth(month);
                                meizi.setMoney_qimo(geen.getMoney_qichu());
                                meizi.setMoney_qichu(geen.getMoney_qichu());
                                meizi.setComid(geen.getComid());
                                meizi.setMoney_huokuan(0f);
                                meizi.setMoney_yingfu_flcj(0f);
                                meizi.setMoney_fu(0f);
                                meizi.setMoney_tiaozhang(0f);
                                meizi.setMoney_chongdi(0f);
                                meizi.setMoney_shou(0f);
                                list15.clear();
                                list15.add(meizi);
                            } else if (Utils.getDifferMonth(geen.getFmonth(), month) > 0) {
                                GeenDao_YongHu_YueBiao meizi = new GeenDao_YongHu_YueBiao();
                                meizi.setFmonth(month);
                                meizi.setMoney_qichu(geen.getMoney_qimo());
                                meizi.setMoney_qimo(geen.getMoney_qimo());
                                meizi.setComid(geen.getComid());
                                meizi.setMoney_huokuan(0f);
                                meizi.setMoney_yingfu_flcj(0f);
                                meizi.setMoney_fu(0f);
                                meizi.setMoney_tiaozhang(0f);
                                meizi.setMoney_chongdi(0f);
                                meizi.setMoney_shou(0f);
                                list15.clear();
                                list15.add(meizi);
                            }
                        } else if (list15.size() == 2) {
                            GeenDao_YongHu_YueBiao meizi = new GeenDao_YongHu_YueBiao();
                            meizi.setFmonth(month);
                            for (int j = 0; j < list15.size(); j++) {
                                geen = list15.get(j);
                                if (Utils.getDifferMonth(geen.getFmonth(), month) > 0) {
                                    meizi.setMoney_qichu(geen.getMoney_qimo());
                                } else if (Utils.getDifferMonth(geen.getFmonth(), month) < 0) {
                                    meizi.setMoney_qimo(geen.getMoney_qichu());
                                }
                            }
                            meizi.setMoney_huokuan(0f);
                            meizi.setMoney_yingfu_flcj(0f);
                            meizi.setMoney_fu(0f);
                            meizi.setMoney_tiaozhang(0f);
                            meizi.setMoney_chongdi(0f);
                            meizi.setMoney_shou(0f);
                            list15.clear();
                            list15.add(meizi);
                        } else {
                            GeenDao_YongHu_YueBiao meizi = new GeenDao_YongHu_YueBiao();
                            meizi.setFmonth(month);
                            meizi.setMoney_qimo(0f);
                            meizi.setMoney_qichu(0f);
                            meizi.setComid(arrayMaps.get("comid"));
                            meizi.setMoney_huokuan(0f);
                            meizi.setMoney_yingfu_flcj(0f);
                            meizi.setMoney_fu(0f);
                            meizi.setMoney_tiaozhang(0f);
                            meizi.setMoney_chongdi(0f);
                            meizi.setMoney_shou(0f);
                            list15.clear();
                            list15.add(meizi);
                        }

                        // After the reduction the list holds one row, so the header update is
                        // sent.
                        if (list15 != null && list15.size() != 0) {
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Writes the same six money lines as addHeadView, with the adjustment again computed as
     * tiaozhang minus fu minus chongdi.
     */
    public void setHeadData(GeenDao_YongHu_YueBiao geenDao_yongHu_yueBiao) {
        text3.setText("货款:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_huokuan() + "") + "元");
        text4.setText("返利差价:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_yingfu_flcj() + "") + "元");
        text5.setText("收款:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_shou() + "") + "元");
        text6.setText("付款调账:" + Utils.sub(Utils.sub(geenDao_yongHu_yueBiao.getMoney_tiaozhang() + "", geenDao_yongHu_yueBiao.getMoney_fu() + ""), geenDao_yongHu_yueBiao.getMoney_chongdi() + "") + "元");
        text7.setText("期初:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qichu() + "") + "元");
        text8.setText("期末:" + Utils.getStringByFolat(geenDao_yongHu_yueBiao.getMoney_qimo() + "") + "元");
    }


    /**
     * Row adapter reusing the header's layout; each row keeps the image and shows only the date,
     * fee and amount.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_BankLiuShui, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_BankLiuShui> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, GeenDao_BankLiuShui item) {
            // setGone with false hides a view and with true shows it, so text2 and text5 to text10
            // are hidden while img stays visible.
            helper.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text5, false)
                    .setGone(R.id.text2, false)
                    .setGone(R.id.img, true)
                    .setText(R.id.text1, item.getCreatedate())
                    .setText(R.id.text3, "手续费:" + item.getShouxufei() + "元")
                    .setText(R.id.text4, "金额:" + item.getMoney() + "元");
        }
    }



}
