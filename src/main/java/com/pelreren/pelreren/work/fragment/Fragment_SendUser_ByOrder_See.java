/*
 * Shows a paged, refreshable list of logistics order rows for a delivery user, built from a local
 * greenDAO-backed store and a server endpoint. After reading its arguments, the fragment uses a
 * worker thread either to load the requested order from the local store or to call getListHttp,
 * whose response httpBackInfo stores locally and turns into listTemp. Every success path ends by
 * posting message 20, and handlerMessage answers it with adapterInit, which merges listTemp into
 * list and refreshes the adapter. Row taps open detail, print, tracking, edit and return screens,
 * whose results come back through onActivityResult keyed by request code and a "pos" string.
 * Comments and replies are changed in the row's reply list before being sent, and httpBack_Reply
 * undoes the change when the server reports failure; currentPos, replyPos, comment_index,
 * entityReply and replyDelete carry state from a tap to that later reply.
 */
package com.pelreren.pelreren.work.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_SendPerson;
import com.pelreren.pelreren.work.fahuoyuan.Activity_FaHuo_DaYin_WuLiuOrder;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Send_UpdateLogIstionOrder;
import com.pelreren.pelreren.work.fahuoyuan.Activity_YuanDanTuiHuo;
import com.pelreren.pelreren.work.fahuoyuan.Adapter_SendUser_WuLiuOrder;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
 * 配送员（订单打印列表）页面
 */
public class Fragment_SendUser_ByOrder_See extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once and kept, so a second onCreateView returns the same hierarchy and skips all
     * setup.
     */
    private View view;


    /**
     * Taken from the "stateid" argument and used as the state filter in updataFromDatabase.
     */
    private String stateid = "";  //初始状态

    /**
     * Comes from the "orderid" argument, or from the "search" order's id when empty; it is sent as
     * tyids and parsed with Long.parseLong for local lookups, so it must be numeric by then.
     */
    private String orderid = "";  //根据物流id查询订单

    /**
     * Set from the wuliudingdan string resource in otherInit and parsed as a Long to key the
     * stored GeenDao_Time record.
     */
    private String jiekouid = "";   //接口id

    private String ftype = "0"; //请求方式


    /**
     * Print-state filter taken from the arguments and passed to both the server request and the
     * local keyword search.
     */
    private String isprinted = "";  //打印状态


    private String wuliuinfoupdatetime = "";


    private Adapter_SendUser_WuLiuOrder adapter;


    //网络详细数据
    private String detail_carryfee = "";   //运费
    private String addmoney_logistics_detail = "";  //物流加价-明细加价
    private String addmoney_logistics = "";   //物流加价
    private String addmoney_ywy_flcj = "";
    private String addmoney_kehu = "";  //客户加价
    private String detail_wldz = "";
    private String detail_wldz_zdlogistics = "";
    /**
     * Current search keyword; empty means the normal cached listing, non-empty switches onRefresh
     * and httpBackInfo to the search behaviour.
     */
    private String kwStr = "";


    /**
     * Page sent as maxid; when it is 1, adapterInit clears list before adding the new batch.
     */
    private int currentPage = 1;  //当前请求的页数

    /**
     * Built around handlerHolder and finished in onDestroy.
     */
    private XutilsHttpUtil xhu = null;

    private RequestParams params;

    /**
     * Shown whenever the displayed list is empty after a load or a failed request.
     */
    private TextView nodata;

    /**
     * Latest batch produced by setDataToList; adapterInit copies it into list, which is the
     * adapter's backing data.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
    private ArrayList<Entity_Cashier> list = new ArrayList<>();

    /**
     * Stored update time from the GeenDao_Time record, or "0" when the record has none; sent as
     * the updatetime parameter.
     */
    private String updatetime = "";

    private String ywyid = "";
    private String detail_ywy = "";

    private String detail_customer = "";
    private String customerid = "";

    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;

    /**
     * Cleared in onDestroy so handlerMessage ignores messages that arrive after the fragment is
     * gone.
     */
    private boolean ispay = true;

    /**
     * One shared loading dialog; each request replaces it and the result handlers dismiss
     * whichever is current.
     */
    private Dialog dialog;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set to "1" when the server reports more pages and "0" on the last page.
     */
    private String monIsload = "0";
    /**
     * 1 while the five-second refresh timer is running, which makes a pull-to-refresh only stop
     * the spinner.
     */
    private int timestate = 0;

    /**
     * Cast of the parent fragment; a parent of any other type makes this cast throw
     * ClassCastException.
     */
    private Fragment_SendPerson fragment_sendPerson = null;

    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;

    /**
     * Singleton used to persist the time record and to run wuliudanSave on a first non-final page.
     */
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    private GeenDao_TimeUtils geenDao_timeUtils = null;

    /**
     * Page index for the next local read, recomputed by adapterInit from the number of rows shown.
     */
    private int nextPage; //可能需要加载的下一页


    private ArrayList<GeenDao_Order> list3 = null;


    /**
     * Cached thread pool used for the initial local-store read so it does not run on the calling
     * thread.
     */
    private ExecutorService executorService = null;


    /**
     * Time record for jiekouid, loaded by the startup worker; httpBackInfo updates it or creates a
     * new one.
     */
    private GeenDao_Time geenDao_time = null;
    private Gson gson = null;
    private Entity_Cashier entity_cashierorder = null;


    private ArrayList<GeenDao_Order> orderByIds = null;


    private GeenDao_Client geenDao_client = null;


    private RecyclerView recyclerview = null;


    /**
     * Labels the dialog_list callback compares against by exact text.
     */
    private String[] moreArray = {"修改物流", "原单返货", "物流追踪"};

    private Dialog_List dialog_list = null;

    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    private Entity_Sign entity_sign = null;

    private DialogCommentFragment bottomEdit;


    /**
     * 1 means a new comment on the row, 2 means a reply to an existing reply; commentHttp uses it
     * to decide the reply target.
     */
    private int comment_index;
    /**
     * Reply most recently added or removed, kept so httpBack_Reply can undo that change if the
     * server rejects it.
     */
    private Entity_Cashier.Entity_Reply entityReply = null;
    /**
     * True when the pending change is a delete, which tells httpBack_Reply to reinsert instead of
     * remove.
     */
    private boolean replyDelete = false;

    /**
     * Row index last touched; dialogs and server callbacks read list.get(currentPos) later, so it
     * must still point at the same row when they run.
     */
    private int currentPos;  //当前位置  有时候会用到

    /**
     * Index into the current row's reply list, set by the reply-tap listener.
     */
    private int replyPos;  //回复方式用到的回复位置


    /**
     * Order passed as the "search" argument; when present it is shown directly from memory instead
     * of a local lookup.
     */
    private GeenDao_LogisticsOrder geenDao_logisticsOrder = null;

    private TextView text1;


    private String src;


    /**
     * Created in click() and attached to the adapter in otherInit, which is why click() must run
     * before otherInit.
     */
    private Adapter_SendUser_WuLiuOrder.OnPostionItemClickListener onPostionItemClickListener = null;


    /**
     * 控制刷新间隔
     **/
    private CountDownTimer timer = new CountDownTimer(1000 * 5, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Fires every second during the 5000 ms countdown, keeping refresh throttled.
            timestate = 1;
        }

        @Override
        public void onFinish() {
            // Reopens full refreshes once five seconds have passed since the last one.
            timestate = 0;
        }
    };


    /**
     * Receives this fragment as its listener, so results posted to it from background work are
     * handled in handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and initialises; later calls reuse the existing view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container,
                    false);
            // Order matters: findById needs the inflated view, click() builds the swipe layout and
            // the reply listener, and otherInit then attaches that listener and starts loading.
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
        // Sets up a vertical list with a gray divider drawable between rows.
        recyclerview = view.findViewById(R.id.recyclerview);
        nodata = view.findViewById(R.id.noData);
        text1 = view.findViewById(R.id.text1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.divide_gray_ten));
        recyclerview.addItemDecoration(divider);
    }

    public void click() {
        // The swipe layout is configured before any load starts, because every load path stops its
        // spinner.
        swipeRefreshInit();

        // The callback dispatches on the selected label, and each branch reads
        // list.get(currentPos), so currentPos must be set before this dialog is shown.
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String dialog, String gsValue) {
                // Tracking screen is started without a result; a missing salesperson name is
                // replaced by placeholder text.
                if (gsValue.equals("物流追踪")) {
                    Intent intent = new Intent(getContext(), Activity_ChaKanWuLiu.class);
                    intent.putExtra("expressnum", list.get(currentPos).getExpressnum());
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("orderid", list.get(currentPos).getOrderid());
                    intent.putExtra("src", "yitihuo");
                    intent.putExtra("state", "1");
                    intent.putExtra("state1", list.get(currentPos).getState());
                    intent.putExtra("yewuyuan", Utils.isEmpty(list.get(currentPos).getYwyname()) ? "不详" : list.get(currentPos).getYwyname());
                    intent.putExtra("dingdannum", list.get(currentPos).getOrdernum());
                    getActivity().startActivity(intent);
                } else if (gsValue.equals("修改物流")) {
                    // Requests 2 here and 1 below are started from the host activity, so their
                    // results reach the activity's onActivityResult first, unlike request 4, which
                    // the fragment starts itself.
                    Intent intent = new Intent(getContext(), Activity_Send_UpdateLogIstionOrder.class);
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("data", list.get(currentPos));
                    ((Activity) getContext()).startActivityForResult(intent, 2);
                } else if (gsValue.equals("原单返货")) {
                    // Return screen gets the row and its position as a string so a successful
                    // result can remove that row.
                    Intent intent = new Intent(getContext(), Activity_YuanDanTuiHuo.class);
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("data", list.get(currentPos));
                    ((Activity) getContext()).startActivityForResult(intent, 1);
                }
            }
        });


        // Handles a tap on reply replypos inside row pos: recorded tap positions feed the later
        // delete or reply.
        onPostionItemClickListener = new Adapter_SendUser_WuLiuOrder.OnPostionItemClickListener() {
            @Override
            public void setItemPostionClick(int pos, int replypos) {
                currentPos = pos;
                replyPos = replypos;
                String content = "";
                try {
                    // Reply text is stored URL-encoded by commentHttp, so it is decoded here; a
                    // decoding failure falls back to the raw text.
                    content = URLDecoder.decode(list.get(currentPos).getReplylist().get(replyPos).getContent(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    content = list.get(currentPos).getReplylist().get(replyPos).getContent();
                }
                // Empty replies and replies whose text contains the edited marker are ignored.
                if (Utils.isEmpty(content) || content.contains("已被本人修改")) {
                    return;
                }
                // Tapping one's own reply offers deletion; tapping someone else's opens the
                // comment box as a reply to that author.
                if (list.get(currentPos).getReplylist().get(replypos).getUserid().equals(UserData.UserId(getContext()))) {
                    Dialog_Center dialog = new Dialog_Center(getContext(), "确定删除吗？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            deleteReply();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    comment_index = 2;
                    showDialogComment("", "回复" + list.get(currentPos).getReplylist().get(replyPos).getUsername());
                }


            }
        };


    }


    /**
     * Large blue spinner that stops 100 px from the top.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is turned on after the layout is attached, showing it during the
        // first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a keyword, a pull starts the five-second timer, reloads updatetime from
                // the time store and fetches page 1; pulls inside those five seconds only stop the
                // spinner. With a keyword, every pull fetches page 1.
                if (Utils.isEmpty(kwStr)) {
                    if (timestate == 0) {
                        timer.start();
                        nextPage = 1;
                        // Long.parseLong throws NumberFormatException if the resource string is
                        // not numeric.
                        GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                        if (time != null && !Utils.isEmpty(time.getTime_update())) {
                            updatetime = time.getTime_update();
                        } else {
                            updatetime = "0";
                        }
                        getListHttp(1);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } else {
                    getListHttp(1);
                }

            }
        });
    }

    public void otherInit() {
        // Helpers are created here, before the worker thread below uses them.
        geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        gson = new Gson();
        Bundle bundle = getArguments();
        // Without arguments, orderid, stateid and isprinted keep their empty defaults.
        if (bundle != null) {
            geenDao_logisticsOrder = (GeenDao_LogisticsOrder) bundle.getSerializable("search");
            orderid = bundle.getString("orderid");
            stateid = bundle.getString("stateid");
            isprinted = bundle.getString("isprinted");

            // When no order id was passed, the id of the "search" order is used instead.
            if (Utils.isEmpty(orderid)) {
                orderid = geenDao_logisticsOrder.getId();
            }
        }
        // Adapter works over list itself, so edits to list followed by setNewData are what the
        // user sees.
        adapter = new Adapter_SendUser_WuLiuOrder(2, list);


        recyclerview.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(onPostionItemClickListener);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Asks the adapter to start loading more when three items remain below the visible end.
        adapter.setPreLoadNumber(3);


        // Row tap opens the record screen for the row's order id with ftype "forder".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_OrderJiLuByDataBase.class);
                intent.putExtra("ftype", "forder");
                intent.putExtra("orderid", list.get(currentPos).getOrderid());
                getContext().startActivity(intent);
            }
        });

        // Long press only records the position and consumes the event.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                return true;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row print state decides which child actions are allowed; "0" is the only state
                // with actions here.
                String isPrinted = list.get(position).getIsprinted();
                if (view.getId() == R.id.shouKuanLayout) {
                    currentPos = position;
                    // For an unprinted row, confirming calls yihouDaYin with the row id; states
                    // "1" and "2" do nothing.
                    if (isPrinted.equals("0")) {
                        Dialog_Center dialog = new Dialog_Center(getContext(), "确定不打印吗？");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                yihouDaYin(list.get(currentPos).getId());
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else if (isPrinted.equals("1")) {


                    } else if (isPrinted.equals("2")) {

                    }


                } else if (view.getId() == R.id.dayinLayout) {

                    // Print screen opens only for unprinted rows, under request 4, with the
                    // position as a string so onActivityResult can remove the row.
                    if (isPrinted.equals("0")) {

                        Intent intent = new Intent();
                        intent.setClass(getContext(), Activity_FaHuo_DaYin_WuLiuOrder.class);
                        intent.putExtra("src", "11");
                        intent.putExtra("pos", "" + position);
                        intent.putExtra("wldata", list.get(position));
                        startActivityForResult(intent, 4);
                    }

                } else if (view.getId() == R.id.details) {
                    // Toggles the row's check flag and redraws the list.
                    currentPos = position;
                    if (!list.get(position).isCheck()) {
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    adapter.setNewData(list);
                } else if (view.getId() == R.id.commentImg) {
                    // Comment icon starts a new top-level comment with an empty hint.
                    currentPos = position;
                    comment_index = 1;
                    showDialogComment("", "");
                }
            }
        });

        // Set before the worker starts, since the worker parses it to find the time record.
        jiekouid = getString(R.string.wuliudingdan);


        fragment_sendPerson = (Fragment_SendPerson) getParentFragment();

        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(getContext());


        // With a stored time record, the worker reads updatetime and shows local data when it can;
        // without one it fetches from the server with updatetime still empty. Example: record
        // present, no "search" order, orderid "123" found locally gives a one-row listTemp and
        // message 20.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    } else {
                        updatetime = "0";
                    }
                    if (geenDao_logisticsOrder != null) {
                        ArrayList<GeenDao_LogisticsOrder> tid = new ArrayList<GeenDao_LogisticsOrder>();
                        // listTemp is cleared first because setDataToList receives it and its
                        // return value replaces it.
                        listTemp.clear();
                        tid.add(geenDao_logisticsOrder);
                        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), tid, listTemp);
                        handSendMessage();
                    } else if (orderid != null && !Utils.isEmpty(orderid)) {
                        GeenDao_LogisticsOrder mm = geenDao_logisticsOrderUtils.queryMeiziById(Long.parseLong(orderid));
                        if (mm != null) {
                            ArrayList<GeenDao_LogisticsOrder> tid = new ArrayList<GeenDao_LogisticsOrder>();
                            listTemp.clear();
                            tid.add(mm);
                            listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), tid, listTemp);
                            handSendMessage();
                        } else {
                            // Requested order is not in the local store, so it is fetched from the
                            // server.
                            getListHttp(1);
                        }
                    } else {
                        getListHttp(1);
                    }

                } else {
                    //请求网络
                    getListHttp(1);
                }
            }
        });

    }


    /**
     * 查询筛选
     */


    public void getSearchLayout(String kwStr) {  //发送网络
        // Server search: stores the keyword, shows a loading dialog and asks for page 1;
        // httpBackInfo then stores and shows the matches.
        this.kwStr = kwStr;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        ftype = "1";
        getListHttp(1);
    }

    public void getSearchLayout2(String kwStr) {  //查询本地库
        this.kwStr = kwStr;
        // Because kwStr is assigned first, getdataFromDB sees equal lengths and always runs the
        // local search.
        getdataFromDB(this.kwStr);
    }


    /**
     * Message 20 is the single "listTemp is ready" signal; handlerMessage answers it with
     * adapterInit.
     */
    private void handSendMessage(){
        Message message = handlerHolder.obtainMessage();
        message.what = 20;
        handlerHolder.sendMessage(message);
    }

    public void getdataFromDB(String kw){  //边删边搜
        // Re-queries only when the keyword grew or stayed the same length; a shorter keyword is
        // just recorded. Example: "ab" to "abc" searches page 1, "abc" to "ab" only stores "ab".
        if (this.kwStr.length() <= kw.length()) {
            this.kwStr = kw;
            ftype = "2";
            currentPage = 1;
            ArrayList<GeenDao_LogisticsOrder> list = geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, currentPage, isprinted);
            listTemp.clear();
            listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(),list,listTemp);
            // Local results are shown directly on the calling thread instead of through the
            // handler.
            getSqlFroData();
        }else {
            this.kwStr = kw;
        }
    }


    /**************网络请求获取数据*************/
    private void getListHttp(final int at) {   //获取订单打印列表
        // Page goes out as maxid with a page size of 10, matching the size check in adapterInit.
        currentPage = at;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getActivity()));
        map.put("userid", UserData.UserId(getContext()));
        map.put("maxid", "" + currentPage);
        map.put("fcount", "10");
        map.put("ischeck", "1");
        map.put("isprinted", isprinted);
        map.put("updatetime", updatetime);
        map.put("kw", kwStr);
        // Same fallback as in otherInit, repeated in case orderid is still empty when a request is
        // made.
        if (Utils.isEmpty(orderid)) {
            orderid = geenDao_logisticsOrder.getId();
        }
        map.put("tyids", orderid);


        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Wuliu&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure becomes message 404, which stops the dialog and spinner
                // and shows the no-network toast.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // The body string is parsed straight from the response callback.
                httpBackInfo(result);
            }
        });
    }


    /**
     * Server state "false" stops the dialog and spinner and shows the server's msg; otherwise
     * data.detail is parsed by Gson into order records.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(getActivity(), dialog);
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                Type type1 = new TypeToken<List<GeenDao_LogisticsOrder>>() {
                }.getType();
                ArrayList<GeenDao_LogisticsOrder> watcherList1 = new Gson().fromJson(jsonObject1.getString("detail"), type1);

                // In search mode, rows are stored and appended to listTemp without touching the
                // time record.
                if (!Utils.isEmpty(kwStr)) {
                    geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), watcherList1);
                    listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), watcherList1, listTemp);
                    handSendMessage();
                } else {
                    // Outside search mode, the time record is updated, or created for jiekouid,
                    // with the current time and company id.
                    if (geenDao_time != null) {
                        geenDao_time.setNow_time(Utils.getCurrentTime());
                    } else {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(jiekouid);
                        geenDao_time.setNow_time(Utils.getCurrentTime());
                        geenDao_time.setJiekou("GetCacheInfo_Wuliu");
                    }
                    geenDao_time.setComid(UserData.CompanyId(getContext()));
                    // Last page when count is not above count_domino, for example count 8 and
                    // count_domino 10.
                    if (jsonObject1.getInt("count") <= jsonObject1.getInt("count_domino")) { //最后一页
                        monIsload = "0";
                        geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        if (watcherList1.size() != 0) {
                            geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), watcherList1);
                            if (watcherList1.size() != 0) {
                                // The next request's updatetime is taken from the last row of this
                                // batch.
                                geenDao_time.setTime_update(watcherList1.get(watcherList1.size() - 1).getUpdatetime());
                            }
                        }
                        // The time record is saved only on this last-page branch.
                        dataOrderAll_dataBase.saveTime(geenDao_time);

                        // After a full sync, only the row for orderid is read back from the local
                        // store and shown.
                        GeenDao_LogisticsOrder mm = geenDao_logisticsOrderUtils.queryMeiziById(Long.parseLong(orderid));
                        ArrayList<GeenDao_LogisticsOrder> tid = new ArrayList<GeenDao_LogisticsOrder>();
                        tid.add(mm);
                        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), tid, listTemp);
                        handSendMessage();

                    } else {  //不是最后一页
                        // Not the last page: rows are stored and shown, and page 1 also triggers
                        // wuliudanSave.
                        monIsload = "1";
                        geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), watcherList1);
                        if (currentPage == 1) {  //第一页
                            DataOrderAll_DataBase.getInstance(getContext()).wuliudanSave();
                        }
                        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), watcherList1, listTemp);
                        handSendMessage();
                    }

                }


            }
        } catch (JSONException e) {
            // JSON errors are only printed; no message is posted.
            System.out.println(e.toString());
        }

    }



    /****************刷新数据*****************/
    private void adapterInit(){
        // Page 1 replaces the list; other pages append to it.
        if (currentPage == 1) {
            list.clear();
        }
        if (listTemp != null) {
            list.addAll(listTemp);
        }
        adapter.setNewData(list);

        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch shorter than the page size of 10 ends load-more; a full batch leaves it
            // open.
            if (listTemp.size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Example: 23 rows gives ceil(2.3) + 1 = 4 as the next page.
        nextPage = (int) Math.ceil(list.size() / 10.0) + 1;
    }







    /**
     * Reads the next keyword page from the local store into listTemp; the caller must still
     * refresh the adapter.
     */
    private void updataFromDatabase2() {
        ArrayList<GeenDao_LogisticsOrder> list = geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, nextPage, isprinted);
        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
    }

    /**
     * Results count only with data present and matching request and result codes; "pos" must be
     * numeric or Integer.parseInt throws.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Printed (4) and returned (1) rows are removed by position; a position past the end,
            // such as "3" with three rows, removes nothing but still refreshes.
            if (requestCode == 4 && resultCode == 4) {
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    }
                    adapter.setNewData(list);
                }
            } else if (requestCode == 1 && resultCode == 1) {
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    }
                    adapter.setNewData(list);
                }
            } else if (requestCode == 2 && resultCode == 2) {
                // Edit result (2) replaces the row at pos with the returned entity.
                Entity_Cashier mm = (Entity_Cashier) data.getSerializableExtra("data");
                String pos = data.getStringExtra("pos");
                if (list.size() > Integer.parseInt(pos)) {
                    list.set(Integer.parseInt(pos), mm);
                }
                adapter.setNewData(list);
            }


        }

    }

    @Override
    public void onDestroy() {
        // Stops the timer, drops queued handler messages and clears ispay so anything still
        // arriving is ignored.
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
     * Stops the spinner and refreshes; used by the local search path.
     */
    private void getSqlFroData() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        adapterInit();
    }

    /**
     * Returns the strings without duplicates, keeping first-seen order, using contains for each
     * item; for example ["a","b","a"] gives ["a","b"].
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList newList = new ArrayList();
        for (String obj : list) {
            if (!newList.contains(obj)) {
                newList.add(obj);
            }
        }
        return newList;

    }

    /**
     * Reads page nextPage of 10 rows filtered by stateid and isprinted into listTemp.
     */
    private void updataFromDatabase() {
        ArrayList<GeenDao_LogisticsOrder> list = geenDao_logisticsOrderUtils.find_orderByState(stateid, nextPage, 10, isprinted);
        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
    }


    @Override
    public void handlerMessage(Message msg) {  //公共数据回传
        if (!ispay) {
            return;
        }
        switch (msg.what) {
            case 20:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                adapterInit();
                break;
            case 200:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 300: //发布评论或回复
                DialogFactory.dialogDismiss(getActivity(), dialog);
                httpBack_Reply(msg.obj.toString());
                break;
            case 404:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                swipeRefreshLayout.setRefreshing(false);
                // After a failure, the empty-list view appears only if nothing was shown before.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }


    /**
     * 网络请求后的处理
     **/


    private void yihouDaYin(final String sendinfoid) {    // 先请求服务器，成功后存储到本地数据库并刷新界面
        // The row is captured before the request so the later removal targets that object even if
        // currentPos has moved.
        dialog = DialogFactory.loadDialogBlack(getContext(), getResources().getString(R.string.isSaveing));
        final Entity_Cashier row = list.get(currentPos);
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("sendinfoid", sendinfoid);
        map.put("state", "1");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Noprint&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getString("state").equals("false")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                            }
                        });
                        DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                    } else {
                        // On success, the local copy is marked "2" and saved before the row leaves
                        // the visible list.
                        GeenDao_LogisticsOrder mm = geenDao_logisticsOrderUtils.queryMeiziById(Long.parseLong(sendinfoid));
                        if (mm != null) {
                            mm.setIsprinted("2");
                            geenDao_logisticsOrderUtils.insentData(mm);
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                // Removes the row that was saved, wherever it stands when the
                                // reply arrives on the UI thread.
                                list.remove(row);
                                adapter.setNewData(list);
                            }
                        });
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }


    private void showDialogComment(String s, String hint) {
        // s is the initial text and hint the placeholder; pressing the button sends the text
        // through commentHttp.
        bottomEdit = new DialogCommentFragment(getContext(), s, hint);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String text) {
                commentHttp(text);
            }
        });
    }

    private void commentHttp(String val) {   //发布评论或回复
        // Builds a comment or reply, adds it to the row's reply list before sending, and sends the
        // whole list as JSON.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getResources().getString(R.string.isSaveing));
        entityReply = new Entity_Cashier.Entity_Reply();
        replyDelete = false;
        entityReply.setOrderid(list.get(currentPos).getId());
        entityReply.setUserid(UserData.UserId(getContext()));
        // A top-level comment has a blank target; a reply targets the author of reply replyPos.
        if (comment_index == 1) {
            entityReply.setTouserid("");
            entityReply.setTousername("");
        } else if (comment_index == 2) {
            entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if (!Utils.isEmpty(val)) {
            try {
                // Content is URL-encoded, which is why the reply listener decodes it when reading
                // it back.
                entityReply.setContent(URLEncoder.encode(val, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entityReply.setContent("");
        }
        entityReply.setCreatedate(Utils.getCurrentTime());
        entityReply.setUsername(UserData.UserName(getContext()));
        // Added before the request, so a failed save must remove it again in httpBack_Reply.
        list.get(currentPos).getReplylist().add(entityReply);
        String replys = new Gson().toJson(list.get(currentPos).getReplylist());
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("order_sendinfoid", list.get(currentPos).getId());
        map.put("replylist", replys);
        geenDao_logisticsOrderUtils.SaveReplyList(map, handlerHolder, getContext());
    }

    private void httpBack_Reply(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // On failure, the change is undone: a deleted reply is put back at replyPos, and an
            // added reply is removed. Either way the list is redrawn.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(getContext(), jsonObject.getString("msg"));
                if (replyDelete) {
                    list.get(currentPos).getReplylist().add(replyPos, entityReply);
                } else {
                    list.get(currentPos).getReplylist().remove(entityReply);
                }
                adapter.setNewData(list);
            } else {
                adapter.setNewData(list);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    private void deleteReply() {
        // Reply is removed first and kept in entityReply, then the remaining list is sent; a
        // failure reinserts it at replyPos.
        replyDelete = true;
        entityReply = list.get(currentPos).getReplylist().remove(replyPos);
        dialog = DialogFactory.loadDialogBlack(getActivity(), getContext().getString(R.string.isdeleteing));

        String replys = new Gson().toJson(list.get(currentPos).getReplylist());
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("order_sendinfoid", list.get(currentPos).getId());
        map.put("replylist", replys);
        geenDao_logisticsOrderUtils.SaveReplyList(map, handlerHolder, getContext());
    }

}
