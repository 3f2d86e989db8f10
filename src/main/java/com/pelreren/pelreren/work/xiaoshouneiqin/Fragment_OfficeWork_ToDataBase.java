/*
 * Shows one order state's sales orders in a pull-to-refresh, load-more list, filled either from
 * the server or from the local greenDAO order table, and lets the user search rows, refresh them,
 * edit them in other activities or print them to a Wi-Fi receipt printer. Server pages and local
 * query results are both GeenDao_Order lists that setDataToList turns into Entity_Work rows in
 * listTemp; getSqlFroData, handler message 22 or userInfo then append listTemp to list, the
 * adapter's data, and adapterInit works out nextPage. Work done off the main thread fills listTemp
 * and then hands over through numbered handlerHolder messages or runOnUiThread before list
 * changes, and handlerMessage acts on messages only while ispay is true. ftype picks how load-more
 * continues (plain list, server keyword search or local search), and monIsload picks server or
 * database paging for the plain list. Printing runs on its own thread and reports back through
 * messages 3 and 1.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Bak_Flcj;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.main.wenhua.Fragment_Notice_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Cashier;
import com.pelreren.pelreren.work.Fragment_OfficeWork;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import static com.pelreren.pelreren.utils.Utils.isEmpty;
import static com.pelreren.pelreren.utils.Utils.strToArray;

/**
 * 所有订单列表
 */
public class Fragment_OfficeWork_ToDataBase extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated once and kept: onCreateView hands back this same view on later calls, so setup and
     * loaded rows survive a rebuild of the fragment's view.
     */
    private View view;
    private TextView nodata, text1;
    private PullRefreshAndLoadMoreListView listView;// 所有订单列表
    private Adapter_OfficeWork_Item adapter;
    private EditText searchEdit;
    private LinearLayout layout1;
    private LinearLayout searchLayout;
    private Fragment_Search_FileText fragSearch;
    /**
     * stateid is the order-state filter sent to the server and used in local queries; ywyid is
     * filled only for src "weifahuoorder"; myid is the current user's id, matched against each
     * order's comma-separated hasread list; dyr is the printer's signature line, built in dayin.
     */
    private String stateid = "", ywyid = "", myid = "", dyr = "";
    /**
     * userInfo acts only on the values "0" and "2"; infoBackInfo sets "2" just before asking the
     * server for reader ids that the local user table could not name.
     */
    private String ywytype = "0";// 请求业务员信息的参数，0，填出货单，2表示出货单回显业务员
    private String reqCount = "0";
    private String count_jb = "";
    /**
     * currentPos is the list index that the latest row action refers to; infoBackInfo, userInfo,
     * getRepairProductByOrderId and some onActivityResult cases all read it, so each row action
     * sets it before it starts its request. timestate is 1 while timer runs and gates
     * pull-to-refresh; timestate2 does the same for timer2.
     */
    private int currentPos = 0, timestate = 0, timestate2 = 0;
    /**
     * currentPage is the page that the pending load is for, and page 1 means list is replaced
     * rather than extended; nextPage is the next page to ask for, worked out again from
     * list.size() in adapterInit; dayincoutn and dayincoutn2 number the copies of the sales slip
     * and the warehouse slip within one print job.
     */
    private int currentPage = 1, dayincoutn = 1, dayincoutn2 = 1, nextPage = 1;
    /**
     * Printer line width in GB2312 bytes, set in pos() from the separator string before any
     * printTwoData call, which uses it to pad lines.
     */
    private int LINE_BYTE_SIZE;
    /**
     * dayinftype lets only the first print result of a job show a toast; lianshu is the copy count
     * read from the "prointCount" preference and starts at 1; MAX_LOAD_COUNT is the page size sent
     * as fcount and the threshold for deciding whether another page exists.
     */
    private int dayinftype = 0, lianshu = 1, MAX_LOAD_COUNT = 10;
    /**
     * isable and isable2 hold the "wifi" preferences that choose whether the sales slip and the
     * warehouse slip are printed, with "1" meaning yes; updatetime is sent with every plain list
     * request and is taken from the stored GeenDao_Time row.
     */
    private String isable, isable2, updatetime = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * entity_work is the order being printed, handed in by dayin; entity_work2 is the warehouse
     * copy of that order that orderChuKu takes from the FindOrderKu reply.
     */
    private Entity_Work entity_work, entity_work2;
    private Dialog dialog;
    private Bitmap bitmap;
    private RequestParams params;
    private XutilsHttpUtil xhu = null; // 网络请求
    /**
     * Page buffer: setDataToList clears and refills it from each batch of orders, and only after
     * that is it appended to list.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listTemp2 = null;
    private ArrayList<Entity_Work> list2 = new ArrayList();
    /**
     * Every change to list is followed by notifyDataSetChanged or adapterInit so the adapter sees
     * it; list indices are the row indices used in all row callbacks.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();// 内勤Adapter数据
    /**
     * Last order batch parsed from a server reply, kept so the reply's first order can be read
     * again after conversion.
     */
    private ArrayList<GeenDao_Order> listd = null;
    /**
     * httpBackInfo sets "1" when the reply's count exceeds its count_domino and "0" otherwise;
     * onLoadMore then pages from the server or from the database to match.
     */
    private String monIsload = "0";// 加载更多时是否从网络请求
    private ExecutorService executorService = null;
    private Gson gson = null;
    /**
     * ftype "0" is the plain list, "1" a server keyword search and "2" a local database search;
     * kwStr is the last keyword, also compared with the edit text to tell typing from deleting.
     */
    private String ftype = "0", kwStr = "";// 搜索关键字类型
    /**
     * Cleared in onDestroy; from then on handlerMessage drops every message, including replies
     * that arrive late.
     */
    private Boolean ispay = true;
    private Fragment_Notice_List fragment_notice_list = null;
    private Fragment_OfficeWork fragment_officeWork = null;
    /**
     * Argument that picks the parent fragment and request shape: "notice" and "weifahuoorder" are
     * the two values the code tests for.
     */
    private String src = "";

    private String comid = "";
    /**
     * Id of this list's GeenDao_Time sync row, read from a string resource and passed to
     * Long.parseLong, so the resource must hold digits.
     */
    private String jiekouid = "";
    private Fragment_OfficeWork_TuiHuo fragment_officeWork_tuiHuo = null;
    private Fragment_Cashier fragment_cashier = null;
    /**
     * Handler that all background work and xutils requests report to; it calls back handlerMessage
     * on this fragment.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only when no view exists yet; findById must come first because click and
        // otherInit use the views it looks up.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Looks up the list, the empty-state text, the count label and the search views from the
     * inflated layout.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        text1 = (TextView) view.findViewById(R.id.text1);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        // Hint that adapterInit shows whenever list is empty and that case 404 shows when a failed
        // request leaves list empty.
        nodata.setText("下拉可刷新/加载新数据");

    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list's own pull refresh is turned off because swipeRefreshLayout handles refreshing;
        // the list keeps only its load-more footer.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        // Search panel wrapping the inflated view; a keyword submitted there goes to the server,
        // unlike typed text, which searches the database.
        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.searchEditSettextHint("请输入订单号、产品名称、业务员或客户姓名");
        // Submitting a keyword starts server page 1 of a keyword search; ftype "1" makes later
        // load-more pages use getListHttp3 too, and the loading dialog is closed by getSqlFroData
        // once the reply is shown.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String k) {
                kwStr = k;
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                ftype = "1";
                getListHttp3(1);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing that makes the text longer than kwStr is debounced: a pending message 20
                // is dropped and a new one is posted 500 ms later, so only a pause of half a
                // second triggers getdataFromDB. Deleting characters only records the shorter text
                // and leaves the rows as they are.
                if (searchEdit.getText().toString().length() > kwStr.length()) {
                    if (handlerHolder.hasMessages(20)) {
                        handlerHolder.removeMessages(20);
                    }
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessageDelayed(msg, 500);
                } else {
                    kwStr = searchEdit.getText().toString();
                }

            }
        });
    }

    /**
     * Public entry that only asks fragSearch to show its search layout.
     */
    public void getSearchHttp() {
        fragSearch.getSearchLayout();
    }

    /**
     * Creates the thread pool, Gson, database helpers and handlerHolder, reads the current user id
     * and arguments, and starts the first load; the first load only starts when arguments were
     * supplied.
     */
    public void otherInit() {
        executorService = Executors.newCachedThreadPool();
        gson = new Gson();
        geenDao_orderUtils = new GeenDao_OrderUtils(getActivity());
        geenDao_timeUtils = new GeenDao_TimeUtils(getActivity());
        // The handler is created here, so messages posted by executor tasks, OkHttp callbacks and
        // the print thread are handled where this method ran, from onCreateView.
        handlerHolder = new HandlerUtils.HandlerHolder(Fragment_OfficeWork_ToDataBase.this);
        geenDao_userUtils = new GeenDao_UserUtils(getActivity());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());

        myid = UserData.UserId(getContext());

        Bundle arguments = getArguments();
        // jiekouid must be set before Task3 runs because Task3 looks up the sync row by it.
        jiekouid = getString(R.string.xsnqdingdan);
        if (arguments != null) {
            stateid = arguments.getString("state");
            src = arguments.getString("src");
            // src "notice" takes a Fragment_Notice_List parent; "weifahuoorder" keeps no parent
            // and adds the ywyid filter to requests; any other case takes a
            // Fragment_OfficeWork_TuiHuo parent for states "1120" and "2124" and a
            // Fragment_OfficeWork parent otherwise.
            if (!isEmpty(src) && src.equals("notice")) {
                fragment_notice_list = (Fragment_Notice_List) getParentFragment();
            } else {
                if (!isEmpty(src) && src.equals("weifahuoorder")) {
                    ywyid = arguments.getString("ywyid");
                } else {
                    // The "state" argument must be present here; a null stateid would throw on
                    // equals.
                    if (stateid.equals("1120") || stateid.equals("2124")) {
                        fragment_officeWork_tuiHuo = (Fragment_OfficeWork_TuiHuo) getParentFragment();
                    } else {
                        fragment_officeWork = (Fragment_OfficeWork) getParentFragment();
                    }
                }
            }

            // The first load runs on the executor because Task3 reads the database; without
            // arguments nothing is loaded and the spinner started in swipeRefreshInit keeps
            // turning.
            executorService.execute(new Task3());


        }
    }

    /**
     * Chooses on a worker thread whether page 1 comes from the server or from the local table,
     * using this list's stored GeenDao_Time row; every branch resets nextPage to 1.
     */
    private class Task3 extends ThreadRun {

        @Override
        public void doSomeThing() {
            Message msg2 = handlerHolder.obtainMessage();
            // Database read of the sync row for this list; null means the list has never been
            // saved and the server is asked.
            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
            if (geenDao_time != null) {
                if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                    // When Utils.differ_time reports more than 15 between the stored
                    // time_out_duominuo and the current time, page 1 is fetched from the server;
                    // otherwise page 1 is read from the database and shown through message 21
                    // without a request.
                    if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) > 15) {
                        nextPage = 1;
                        // updatetime is loaded before getListHttp so the request carries the
                        // stored marker and the server can answer relative to it.
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            updatetime = geenDao_time.getTime_update();
                        }
                        getListHttp(1);
                    } else {
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            updatetime = geenDao_time.getTime_update();
                        }
                        nextPage = 1;
                        // FromDataBasetoItem3 fills listTemp right here on the worker thread;
                        // message 21 then moves it into list through getSqlFroData.
                        FromDataBasetoItem3();
                        msg2.what = 21;
                        handlerHolder.sendMessage(msg2);
                    }
                } else {
                    // A row without time_out_duominuo is treated like an old one: marker loaded,
                    // then page 1 from the server.
                    nextPage = 1;
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    }
                    getListHttp(1);
                }

            } else {
                // No sync row at all: page 1 is requested with updatetime left as first
                // initialized.
                nextPage = 1;
                getListHttp(1);
            }
        }
    }

    /**
     * Local search triggered by message 20: it acts only when the new text is at least as long as
     * kwStr, sets ftype "2" so load-more continues from the database, and posts page 1 of the
     * matches as message 23.
     */
    public void getdataFromDB(String str) {
        // The footer is removed because local search results replace whatever paging state the
        // list had.
        listView.removeFooter();
        if (kwStr.length() <= str.length()) {
            kwStr = str;
            ftype = "2";
            // An empty keyword clears the rows instead of querying, so an empty search shows
            // nothing until the next refresh.
            if (Utils.isEmpty(kwStr)) {
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                //在数据库中查找
                currentPage = 1;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // search_orderdata gets the keyword, page 1 and the state filter on the
                        // executor; the result travels to the handler as a Serializable in the
                        // message Bundle.
                        ArrayList<GeenDao_Order> search_orderdata = geenDao_orderUtils.search_orderdata(kwStr, 1, stateid);
                        Message msgd = handlerHolder.obtainMessage();
                        Bundle b = new Bundle();
                        b.putSerializable("data", search_orderdata);
                        msgd.what = 23;
                        msgd.setData(b);
                        handlerHolder.sendMessage(msgd);
                    }
                });
            }
        } else {
            // Shorter text only updates kwStr, which keeps the debounce comparison in step with
            // the edit box.
            kwStr = str;
        }

    }


    /**
     * Sets up the swipe layout: looks, the first spinner, the pull-to-refresh rules and the scroll
     * listener that works with the list.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // listTemp2 is still null at first setup, so the spinner is started at once; posting
        // defers setRefreshing until the layout's message queue runs it.
        if (listTemp2 == null) {
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {

                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {//搜索状态下重新联网搜索，否则刷新列表
                // A pull is accepted at most once per 5-second countdown of timer; a pull while
                // timestate is 1 only hides the spinner.
                if (timestate == 0) {
                    timer.start();
                    // A running xutils request is stopped before the new load begins, so its late
                    // reply cannot overwrite the refreshed rows.
                    if (xhu != null) {
                        xhu.httpFinish();
                    }
                    // After a local search, refreshing turns it into a server keyword search with
                    // the current edit text, page 1.
                    if (ftype.equals("2")) {
                        ftype = "1";
                        kwStr = searchEdit.getText().toString();
                        getListHttp3(1);
                    } else {
                        // For stateid "913" the stored updatetime is reloaded only when a
                        // cashier parent is set and its state info is "0"; otherwise the previous
                        // value is kept. Both paths then reload page 1 from the server.
                        if (stateid.equals("913")) {
                            if (fragment_cashier != null && fragment_cashier.getStateinfo().equals("0")) {
                                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                                    updatetime = geenDao_time.getTime_update();
                                }
                            }

                        } else {
                            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                            if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                                updatetime = geenDao_time.getTime_update();
                            }
                        }
                        // nextPage is reset because the database path in httpBackInfo reads page
                        // nextPage after saving the reply.
                        nextPage = 1;
                        getListHttp(1);

                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 5-second countdown with 1-second ticks: every tick keeps timestate at 1 and onFinish puts it
     * back to 0, which lets the next pull through.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };
    /**
     * Same 5-second countdown for timestate2; it is cancelled with timer in onDestroy.
     */
    private CountDownTimer timer2 = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timestate2 = 1;
        }

        @Override
        public void onFinish() {
            timestate2 = 0;
        }
    };

    /**
     * These helpers stay null until otherInit runs, so nothing that touches the database may run
     * before onCreateView.
     */
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Sync row shared by Task3, onRefresh and httpBackInfo; httpBackInfo creates one when none was
     * found and saves it after each database-path reply.
     */
    private GeenDao_Time geenDao_time = null;
    private GeenDao_UserUtils geenDao_userUtils = null;

    /**
     * Posts the plain order-list request for page p; the OkHttp callback runs off the main thread,
     * where httpBackInfo parses and stores the reply, and a failure posts message 404.
     */
    private void getListHttp(int p) {
        // currentPage is set before sending so httpBackInfo, getSqlFroData and adapterInit know
        // whether the reply replaces list or extends it.
        currentPage = p;
        //网络数据
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getActivity()));
        map.put("updatetime", updatetime);
        map.put("state", stateid);
        // maxid is sent the page number and fcount the page size; page 3 sends maxid "3" and
        // fcount "10".
        map.put("maxid", "" + currentPage);
        map.put("fcount", "" + MAX_LOAD_COUNT);
        map.put("ischeck", "1");
        // The salesman filter is only added for the "weifahuoorder" source, matching the ywyid
        // read in otherInit.
        if (!isEmpty(src) && src.equals("weifahuoorder")) {
            map.put("ywyid", ywyid);
        }
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread and parsed there too; httpBackInfo
                // reaches the views only through runOnUiThread or handler messages.
                String resp = response.body().string();
                httpBackInfo(resp);
            }
        });

    }

    /**
     * Parses a plain list reply, shows the total, and then either shows the reply as it is (server
     * paging) or saves it and rereads the page from the database (database paging). It runs on the
     * OkHttp thread or from handler message 200.
     */
    private void httpBackInfo(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // A "false" state only shows the server's msg; no message 21 follows, so the spinner
            // keeps turning until the next action.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                JSONObject object = jsonObject.getJSONObject("data");
                // count_jb is the total shown as the order count and, for state "9", the value
                // copied into the shared red-point counter.
                count_jb = object.getString("count_jb");
                // The text1 update goes through runOnUiThread because this method can run on the
                // network thread.
                if (!isEmpty(src) && src.equals("notice")) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            text1.setVisibility(View.VISIBLE);
                            text1.setText("共" + count_jb + "张单据");
                        }
                    });
                } else {
                    if (!isEmpty(src) && src.equals("weifahuoorder")) {} else {
                        // For state "9" the count updates Entity_RedPoint.xsnq_dsh and tells the
                        // Fragment_OfficeWork parent instead of showing text1, so that parent must
                        // be set for this state; count_jb must parse as an int.
                        if (stateid.equals("9")) {
                            Entity_RedPoint.xsnq_dsh = Integer.parseInt(count_jb);
                            fragment_officeWork.redPointBackInfo();
                        } else {

                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    text1.setVisibility(View.VISIBLE);
                                    text1.setText("共" + count_jb + "张单据");
                                }
                            });
                        }
                    }

                }
                // If count exceeds count_domino, the orders are saved, shown as received and
                // load-more keeps asking the server (monIsload "1"); otherwise the sync row moves
                // forward and the page is reread from the database (monIsload "0"). For example
                // count 25 with count_domino 10 takes the first path.
                if (object.getInt("count") > object.getInt("count_domino")) {
                    //网络数据
                    Type listType3 = new TypeToken<List<GeenDao_Order>>() {
                    }.getType();
                    listd = gson.fromJson(object.getString("detail"), listType3);
                    monIsload = "1";
                    // Only a page-1 reply of a list embedded in Fragment_OfficeWork or
                    // Fragment_OfficeWork_TuiHuo calls the parent's setDataHttp; notice and
                    // unshipped-order lists skip it.
                    if ((currentPage == 1) && (isEmpty(src) || !src.equals("notice")) && (isEmpty(src) || !src.equals("weifahuoorder"))) {
                        if (stateid.equals("1120") || stateid.equals("2124")) {
                            fragment_officeWork_tuiHuo.setDataHttp();
                        } else {
                            fragment_officeWork.setDataHttp();
                        }
                    }
                    // Empty replies skip the insert but still pass through setDataToList, which
                    // empties listTemp.
                    if (listd.size() != 0) {
                        geenDao_orderUtils.insertMultMeizi(listd, gson);
                    }
                    // The reply itself, not a database read, feeds listTemp on this path.
                    setDataToList(listd);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 21;
                    handlerHolder.sendMessage(msg);
                } else {
                    //网络数据

                    Type listType3 = new TypeToken<List<GeenDao_Order>>() {
                    }.getType();
                    listd = gson.fromJson(object.getString("detail"), listType3);
                    monIsload = "0";
                    // A missing sync row is created with id jiekouid so it can be saved below.
                    if (geenDao_time == null) {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(jiekouid);
                        geenDao_time.setComid(comid);
                    }
                    // now_time is stamped on every database-path reply, even an empty one.
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                    if (listd.size() != 0) {
                        // The marker only moves when insertMultMeizi reports success: it takes the
                        // updatetime of the reply's last order, which the next request sends back
                        // as updatetime. An empty reply still saves the row with its new now_time.
                        if (geenDao_orderUtils.insertMultMeizi(listd, gson)) {
                            if (geenDao_time != null) {
                                geenDao_time.setTime_update("" + listd.get(listd.size() - 1).getUpdatetime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                        }
                    } else {
                        if (geenDao_time != null) {
                            dataOrderAll_dataBase.saveTime(geenDao_time);
                        }
                    }
                    // Rows come from page nextPage of the database, not from the reply, so the
                    // list shows the merged local table.
                    FromDataBasetoItem3();
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 21;
                    handlerHolder.sendMessage(msg);

                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Reads page nextPage of orders for stateid, narrowed by ywyid, from the database into
     * listTemp; Task3 and httpBackInfo use it for first loads.
     */
    private void FromDataBasetoItem3() {
        setDataToList((ArrayList) geenDao_orderUtils.queryOrderByStatePage(stateid, nextPage, ywyid));
    }

    /**
     * Same database page read, used by onLoadMore for the plain list when monIsload is "0".
     */
    private void FromDataBase() {
        setDataToList((ArrayList) geenDao_orderUtils.queryOrderByStatePage(stateid, nextPage, ywyid));
    }


    /**
     * Turns GeenDao_Order rows into Entity_Work rows in listTemp, one per order and in the same
     * order, so listTemp.get(0) belongs to list2.get(0). A null list leaves listTemp as it was; an
     * empty one empties it. Besides copying fields it works out the read flag, the JSON-backed
     * lists, both freight texts, the out-of-stock stamp fields and the money summary.
     */
    private void setDataToList(ArrayList<GeenDao_Order> list2) {
        if (list2 != null) {
            // This local variable hides the field of the same name, so converting rows never
            // changes the order chosen for printing.
            Entity_Work entity_work;
            listTemp.clear();
            for (int i = 0; i < list2.size(); i++) {
                entity_work = new Entity_Work();
                GeenDao_Order order = list2.get(i);
                // Ids are stored as Strings in Entity_Work and are later sent back to the server
                // as orderid.
                entity_work.setId(order.getId() + "");
                entity_work.setYname(order.getYname());
                entity_work.setYwyid(order.getYwyid());
                entity_work.setPayprice(order.getPayprice());
                entity_work.setCustomerid(order.getCustomerid());
                // The row's realcount comes from the order's replycount.
                entity_work.setRealcount(order.getReplycount());
                entity_work.setUpdatetime(order.getUpdatetime());
                entity_work.setAgencyprice(order.getAgencyprice());
                entity_work.setState(order.getState());
                entity_work.setStateint(order.getStateint());
                entity_work.setName(order.getName());
                entity_work.setFtype(order.getFtype());
                entity_work.setQianfei(order.getQianfei());
                entity_work.setEditversion_customer(order.getEditversion_customer());
                entity_work.setCreatename(order.getCreatename());//创单员
                entity_work.setYdk(order.getYdk());
                entity_work.setAllmoney(order.getAllmoney());
                entity_work.setSendtype(order.getSendtype());
                entity_work.setSendtype1(order.getSendtype1());
                entity_work.setSendtype2(order.getSendtype2());
                entity_work.setCreatedate(order.getCreatedate());
                entity_work.setHeadimg(order.getHeadimg());
                entity_work.setMol(order.getMol());
                entity_work.setMol_money(order.getMol_money());
                entity_work.setHasread(order.getHasread());
                entity_work.setNum(order.getNum());
                entity_work.setIsywy(order.getIsywy());
                entity_work.setZdata(order.getZdata());
                entity_work.setBak(order.getBak());
                entity_work.setDetail_order(order.getDetail_order());
                entity_work.setFahuouname(order.getFahuousername());
                entity_work.setSenddate(order.getSenddate());
                entity_work.setSenddate_real(order.getSenddate_real());
                entity_work.setMoney_tifu(order.getMoney_tifu());
                entity_work.setCarryfee(order.getCarryfee());
                // money, money1 and money2 take the three money_chengdan amounts, which
                // getYunFeiChengDan reads from the order as customer, company and salesman shares.
                entity_work.setMoney(order.getMoney_chengdan0());
                entity_work.setMoney1(order.getMoney_chengdan1());
                entity_work.setMoney2(order.getMoney_chengdan2());
                entity_work.setArea(order.getArea());
                entity_work.setProvince(order.getProvince());
                entity_work.setCity(order.getCity());
                entity_work.setCjpercent(order.getCjpercent());
                //原单id
                entity_work.setOrderid_yuan(order.getOrderid_ydth());
                //运费承担方字段
                entity_work.setFixedcarryfee(order.getFixedcarryfee());
                entity_work.setFixedcarryfee2(order.getFixedcarryfee2());
                entity_work.setCarryfeepercent0(order.getCarryfeepercent0());
                entity_work.setCarryfeepercent1(order.getCarryfeepercent1());
                entity_work.setCarryfeepercent2(order.getCarryfeepercent2());
                entity_work.setFixedcarryfeecdtype(order.getFixedcarryfeecdtype());
                entity_work.setFixedcarryfeecdtype2(order.getFixedcarryfeecdtype2());
                entity_work.setFixedcarryfeepercent(order.getFixedcarryfeepercent());
                //超出金额
                entity_work.setFixedcarryfeecdtype3(order.getFixedcarryfeecdtype3());
                entity_work.setFixedcarryfeecdtype4(order.getFixedcarryfeecdtype4());
                entity_work.setFixedcarryfeepercent4(order.getFixedcarryfeepercent4());
                //补货用字段
                entity_work.setMoney_chajia(order.getMoney_chajia());
                entity_work.setMoney_cj(order.getMoney_cj());
                entity_work.setMoney_fanli(order.getMoney_fanli());
                entity_work.setRepairusername(order.getRepairusername());
                entity_work.setRepairdate(order.getRepairdate());

                //数据是否已读
                String hasread = "0";
                // The row counts as read when myid appears among the comma-separated ids: hasread
                // "12,34,56" with myid "34" gives "1", and an empty hasread gives "0".
                if (!isEmpty(order.getHasread())) {
                    String[] split = strToArray(order.getHasread(), ",");
                    for (int j = 0; j < split.length; j++) {
                        if (split[j].equals(myid)) {
                            hasread = "1";
                            break;
                        }
                    }
                }

                if (hasread.equals("1")) {
                    entity_work.setIfhasread("1");
                } else {
                    entity_work.setIfhasread("0");
                }


                //设置明细数据
                if (isEmpty(order.getDetail_array())) {
                    // Without detail_array JSON text the already-parsed detail list is kept;
                    // otherwise the JSON text is parsed into products.
                    entity_work.setDetail(order.getDetail());
                } else {
                    Type listType3 = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    entity_work.setDetail((ArrayList<Entity_Work.Entity_Product>) gson.fromJson(order.getDetail_array(), listType3));
                }
                //设置回复数据
                if (isEmpty(order.getReply_array())) {
                    // Replies follow the same rule: reply_array JSON text wins over the
                    // already-parsed replylist.
                    entity_work.setReplylist(order.getReplylist());
                } else {
                    Type listType3 = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    entity_work.setReplylist((ArrayList<Entity_Work.Entity_Reply>) gson.fromJson(order.getReply_array(), listType3));
                }
                //返利差价改单变更
                if (!isEmpty(order.getBak_flcj_string())) {
                    // bak_flcj always ends up as JSON text, either the stored string or the parsed
                    // object serialized again, because dataToString parses it back into a list.
                    entity_work.setBak_flcj(order.getBak_flcj_string());
                } else {
                    entity_work.setBak_flcj(gson.toJson(order.getBak_flcj()));
                }
                //发货单物流信息
                if (!isEmpty(order.getWuliu_detail())) {
                    // Non-empty wuliu_detail JSON text wins over the parsed detail_wuliudan list,
                    // which dataToString walks.
                    Type listType3 = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    entity_work.setDetail_wuliudan((ArrayList<WuLiu_SendInfo>) gson.fromJson(order.getWuliu_detail(), listType3));
                } else {
                    entity_work.setDetail_wuliudan(order.getDetail_wuliudan());
                }

                //运费承担方字段
                entity_work.setMoney_yunfei(getYunFeiChengDan(entity_work, order));
                entity_work.setMoney4(getYunFeiChengDan2(entity_work, order));
                //运费承担方字段类型
                entity_work.setCarryfeecdtype(order.getCarryfeecdtype());


                //物流定制ID
                entity_work.setWldzid(order.getWldzid());
                entity_work.setProductids(order.getProductids());
                //是否显示现发印章
                entity_work.setIsxianfa("2");//默认不显示
                // Only stateint "2" or "0" can get the stamp; every other state gets "2" and an
                // empty quehuocount.
                if (order.getStateint().equals("2") || order.getStateint().equals("0")) {

                    ArrayList<Entity_Work.Entity_Product> product_detail_ku = order.getProduct_detail_ku();
                    // With no inventory detail, a missing or "[]" xiaoqiarray means there is
                    // nothing to list and the stamp is shown; otherwise that JSON array is parsed
                    // and scanned the same way as product_detail_ku.
                    if (product_detail_ku == null || order.getProduct_detail_ku().size() == 0) {
                        // Here quehuocount is set to empty and product_detail_ku to null alongside
                        // the stamp.
                        if (isEmpty(order.getXiaoqiarray()) || order.getXiaoqiarray().equals("[]")) {
                            entity_work.setProduct_detail_ku(null);
                            entity_work.setIsxianfa("1");
                            entity_work.setQuehuocount("");
                        } else {
                            //子表数据为空时从小旗子数组中取
                            Type listType3 = new TypeToken<List<Entity_Product>>() {
                            }.getType();
                            ArrayList<Entity_Product> list1 = gson.fromJson(order.getXiaoqiarray(), listType3);
                            entity_work.setProduct_detail_ku(list1);
                            // The shortage text gathers every batch whose startdate is "缺货":
                            // product A with countstr "3" and product B with countstr "1" give
                            // "缺货:[A:3,B:1]". If no batch matches, the text has no comma, so
                            // quehuocount is not set and isxianfa stays "2".
                            String string = "缺货:[";
                            for (int j = 0; j < list1.size(); j++) {
                                for (int k = 0; k < list1.get(j).getDetail().size(); k++) {
                                    if (list1.get(j).getDetail().get(k).getStartdate().equals("缺货")) {
                                        string += list1.get(j).getProductname() + ":" + list1.get(j).getDetail().get(k).getCountstr() + ",";
                                    }
                                }
                            }

                            // endsWith(",") is how the loop tells whether anything was appended;
                            // the last comma is swapped for the closing bracket.
                            if (string.endsWith(",")) {
                                entity_work.setQuehuocount(string.substring(0, string.length() - 1) + "]");
                                entity_work.setIsxianfa("1");//1表示显示现发印章
                            }
                        }
                    } else {
                        // Inventory detail is present, so it is used as it is and scanned with the
                        // same shortage rule.
                        ArrayList<Entity_Work.Entity_Product> list1 = order.getProduct_detail_ku();
                        entity_work.setProduct_detail_ku(list1);
                        String string = "缺货:[";
                        for (int j = 0; j < list1.size(); j++) {
                            for (int k = 0; k < list1.get(j).getDetail().size(); k++) {
                                if (list1.get(j).getDetail().get(k).getStartdate().equals("缺货")) {
                                    string += list1.get(j).getProductname() + ":" + list1.get(j).getDetail().get(k).getCountstr() + ",";
                                }
                            }
                        }
                        if (string.endsWith(",")) {
                            entity_work.setQuehuocount(string.substring(0, string.length() - 1) + "]");
                            entity_work.setIsxianfa("1");//1表示显示现发印章
                        }
                    }
                } else {
                    // Other states set both fields again so the row carries no shortage text.
                    entity_work.setIsxianfa("2");
                    entity_work.setQuehuocount("");
                }


                //金额信息
                String isable2 = "";
                // Each part of the money summary ends with the full-width comma, and the state
                // "原单销售退货已入账" switches every label to its "原" form.
                if (!Utils.isEmpty(order.getAllmoney())) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        isable2 += "原货款: " + order.getAllmoney() + "元，";
                    } else {
                        isable2 += "货款: " + order.getAllmoney() + "元，";
                    }
                }
                // The amount due only appears when it is positive and the state is one of the
                // three listed; ydk must then parse as a number.
                if (!Utils.isEmpty(order.getYdk()) && Double.parseDouble(order.getYdk()) > 0) {
                    if (order.getState().equals("待审核") || order.getState().equals("已通过未收到款") || order.getState().equals("已收到款")) {
                        if (order.getState().equals("原单销售退货已入账")) {
                            isable2 += "原应打款: " + order.getYdk() + "元，";
                        } else {
                            isable2 += "应打款: " + order.getYdk() + "元，";
                        }
                    }
                }
                if (!Utils.isEmpty(order.getAgencyprice())) {
                    if (Double.parseDouble(order.getAgencyprice()) != 0) {
                        if (order.getState().equals("原单销售退货已入账")) {
                            isable2 += "原代收货款: " + order.getAgencyprice() + "元，";
                        } else {
                            isable2 += "代收货款: " + order.getAgencyprice() + "元，";
                        }
                    }
                }
                // A negative qianfei is shown as excess payment with its absolute value, so "-20"
                // becomes "超额收款: " plus Utils.getPoint2Num("20.0") plus "元"; a positive value is
                // shown as debt; zero adds nothing.
                if (!Utils.isEmpty(order.getQianfei())) {
                    if (Double.parseDouble(order.getQianfei()) != 0) {
                        if (Double.parseDouble(order.getQianfei().replace("元", "")) < 0) {
                            if (order.getState().equals("原单销售退货已入账")) {
                                isable2 += "原超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(order.getQianfei().replace("元", "")))) + "元，";
                            } else {
                                isable2 += "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(order.getQianfei().replace("元", "")))) + "元，";
                            }
                        } else {
                            if (order.getState().equals("原单销售退货已入账")) {
                                isable2 += "原欠款: " + order.getQianfei() + "元，";
                            } else {
                                isable2 += "欠款: " + order.getQianfei() + "元，";
                            }
                        }
                    }
                }
                // Amounts already paid and self-pickup cash are only shown when they parse to
                // something other than zero.
                if (!Utils.isEmpty(order.getYidakuan()) && Double.parseDouble(order.getYidakuan()) != 0) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        isable2 += "原已打款: " + order.getYidakuan() + "元，";
                    } else {
                        isable2 += "已打款: " + order.getYidakuan() + "元，";
                    }
                }
                if (!Utils.isEmpty(order.getPayprice())) {
                    if (Double.parseDouble(order.getPayprice()) != 0) {
                        if (order.getState().equals("原单销售退货已入账")) {
                            isable2 += "原自提付现金: " + order.getPayprice() + "元，";
                        } else {
                            isable2 += "自提付现金: " + order.getPayprice() + "元，";
                        }
                    }
                }
                // Every part ends with the full-width comma, so dropping the last character
                // removes the trailing one: "货款: 100元，欠款: 30元，" becomes "货款: 100元，欠款: 30元".
                if (isable2.contains("，")) {
                    isable2 = isable2.substring(0, isable2.length() - 1);
                }
                entity_work.setFdate(isable2);
                // The row is added only after every derived field is set.
                listTemp.add(entity_work);
            }
        }
    }

    /**
     * Refreshes the list after list changed: empty-state text, whether load-more is offered, a new
     * adapter for page 1 or a notify for later pages, nextPage, and the adapter's row callbacks.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch shorter than MAX_LOAD_COUNT is taken as the last page, so 7 rows with a page
            // size of 10 turn load-more off.
            if (listTemp.size() < MAX_LOAD_COUNT) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 builds a new adapter over list, the "913" state using the "chunashoukuan" mode
        // with stateid; later pages only notify the existing adapter, so page 1 has to be shown
        // first.
        if (currentPage == 1) {
            if (stateid.equals("913")) {
                adapter = new Adapter_OfficeWork_Item(this.getContext(), list, "chunashoukuan", this);
                adapter.setStateid(stateid);
            } else {
                adapter = new Adapter_OfficeWork_Item(this.getContext(), list, "", this);
            }

            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.onLoadMoreComplete();
        // nextPage comes from list.size(), not from the page just loaded: 23 rows give ceil(2.3) +
        // 1 = 4 and 20 rows give ceil(2.0) + 1 = 3.
        nextPage = (int) Math.ceil(list.size() / (double) MAX_LOAD_COUNT) + 1;
        // The row callbacks are set again on every call, which also covers the adapter just built
        // for page 1.
        adapter.setOnRefrashListener(new Adapter_OfficeWork_Item.RefrashListener() {
            @Override
            public void refrash() {
                swipeRefreshLayout.post(new Runnable() {

                    @Override
                    public void run() {

                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                // A refresh asked for by a row reloads server page 1 with the spinner shown.
                getListHttp(1);
            }
        });
        adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {
            @Override
            public void droprefrash(int pos) {
                // Removing a row from list only shows after the notify; the footer is dropped with
                // it.
                list.remove(pos);
                adapter.notifyDataSetChanged();
                listView.removeFooter();
            }
        });
        adapter.setCheckOrderListener(new Adapter_OfficeWork_Item.CheckOrderListener() {
            @Override
            public void orderrefrash(int pos) {
                // The index is stored first because getRepairProductByOrderId reads
                // list.get(currentPos) and later replaces that row.
                currentPos = pos;
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getRepairProductByOrderId();
            }

            @Override
            public void updateorder(int pos) {
                // The edit screen gets request code 12 and the row index as a String, which
                // onActivityResult parses back from "pos".
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_ChuKuOrderById.class);
                intent.putExtra("orderid", list.get(pos).getId());
                intent.putExtra("pos", pos + "");
                startActivityForResult(intent, 12);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Continues the current kind of listing: a server keyword search asks getListHttp3 for
     * nextPage; a local search reads page nextPage on the main thread and shows it at once; the
     * plain list asks the server when monIsload is "1" and otherwise reads the database and shows
     * it after a 100 ms delay through message 22.
     */
    @Override
    public void onLoadMore() {// 往内勤数据集合中添加新数据
        if (ftype.equals("1")) {
            kwStr = searchEdit.getText().toString();
            getListHttp3(nextPage);
        } else {
            if (ftype.equals("2")) {
                updataFromDatabase2();
                quFenNoread();
                // currentPage takes nextPage before showing so getSqlFroData appends instead of
                // replacing.
                currentPage = nextPage;
                getSqlFroData();
            } else {
                if (monIsload.equals("1")) {
                    getListHttp(nextPage);
                } else {
                    FromDataBase();
                    quFenNoread();
                    currentPage = nextPage;
                    getSqlFroData2();
                }
            }
        }

    }

    /**
     * Fetches one order again by id, saves it locally, converts it, works out a finer stamp code
     * from its inventory batches and swaps it into list at currentPos on the main thread. Failures
     * post 404 and a "false" state shows the server's msg.
     */
    private void getRepairProductByOrderId() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getActivity()));
        map.put("currentusername", UserData.UserName(getActivity()));
        map.put("orderid", list.get(currentPos).getId());
        OKHttpUtils.doPostRequest(getActivity(), "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByOrderid&", map, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                final String resp = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    // The reply is parsed on the OkHttp thread; dialogs and list changes go
                    // through runOnUiThread on the Activity behind getContext().
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                DialogFactory.showToast(getContext(), msg);
                            }
                        });
                    } else {
                        // The orders are saved before conversion, so the local table holds the
                        // fresh copy as well.
                        Type listType3 = new TypeToken<List<GeenDao_Order>>() {
                        }.getType();
                        listd = new Gson().fromJson(jsonObject.getString("data"), listType3);
                        geenDao_orderUtils.insertMultMeizi(listd, new Gson());
                        setDataToList(listd);
                        // The converted first row is the one that replaces the clicked row; with
                        // no orders nothing is replaced but the dialog is still closed.
                        final Entity_Work row = listTemp.size() != 0 ? listTemp.get(0) : null;
                        if (row != null) {
                            // listd.get(0) exists whenever row is non-null, because setDataToList
                            // made one row per order.
                            ArrayList<Entity_Product> list1 = listd.get(0).getProduct_detail_ku();
                            if (list1 != null && list1.size() != 0) {
                                // One code per product: "1" is a single batch that is out of
                                // stock, "2" is several batches of which at least one is out of
                                // stock, and "0" is no batch out of stock.
                                ArrayList<String> strings = new ArrayList<>();
                                for (int j = 0; j < list1.size(); j++) {
                                    if (list1.get(j).getDetail().size() == 1) {
                                        if (list1.get(j).getDetail().get(0).getStartdate().equals("缺货")) {
                                            strings.add("1");
                                        } else {
                                            strings.add("0");
                                        }
                                    } else {
                                        boolean b = false;
                                        for (int k = 0; k < list1.get(j).getDetail().size(); k++) {
                                            if (list1.get(j).getDetail().get(k).getStartdate().equals("缺货")) {
                                                b = true;
                                                break;
                                            }
                                        }
                                        if (b == true) {
                                            strings.add("2");
                                        } else {
                                            strings.add("0");
                                        }
                                    }
                                }
                                //strings里面的“1”表示小旗子只有一个，并且是红色的，strings里面的“2”表示小旗子是某个数组的一个，并且这个数组由红和绿的元素构成
                                boolean b = false;
                                // The codes list holds at least one entry here, because it is
                                // built only from a non-empty inventory list.
                                for (int i = 0; i < strings.size(); i++) {
                                    if (strings.get(i).equals("2")) {
                                        b = true;
                                        break;
                                    }
                                }
                                // Any "2" means stock is mixed inside one product, which gives
                                // "3".
                                if (b == true) {
                                    row.setIsxianfa("3");
                                } else {
                                    // A single product gives "4" only when its code is "1"; a
                                    // single "0" keeps the code setDataToList chose.
                                    if (strings.size() == 1) {
                                        if (strings.get(0).equals("1")) {
                                            row.setIsxianfa("4");
                                        }
                                    } else {
                                        // With several products, "3" needs both a "1" and a code
                                        // other than "1", otherwise "4": ["1","0"] gives "3",
                                        // while ["1","1"] and ["0","0"] both give "4".
                                        b = false;
                                        boolean b2 = false;
                                        for (int j = 0; j < strings.size(); j++) {
                                            if (strings.get(j).equals("1")) {
                                                b2 = true;
                                                continue;
                                            }
                                            b = true;
                                        }
                                        if (b == true && b2 == true) {
                                            row.setIsxianfa("3");
                                        } else {
                                            row.setIsxianfa("4");
                                        }
                                    }
                                }
                            }
                        }
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The row is replaced on the main thread, where the adapter reads
                                // list.
                                if (row != null) {
                                    list.set(currentPos, row);
                                }
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Local search page nextPage for the current keyword and state, converted into listTemp.
     */
    private void updataFromDatabase2() {
        setDataToList(geenDao_orderUtils.search_orderdata(kwStr, nextPage, stateid));
    }

    /**
     * Sets the read flag of every row in listTemp from its hasread ids and myid, by the same rule
     * setDataToList uses.
     */
    public void quFenNoread() {
        for (int i = 0; i < listTemp.size(); i++) {
            //数据是否已读
            String hasread = "0";
            String tempts = listTemp.get(i).getHasread();
            if (!Utils.isEmpty(tempts)) {
                String[] split = strToArray(tempts, ",");
                for (int j = 0; j < split.length; j++) {
                    if (split[j].equals(myid)) {
                        hasread = "1";
                        break;
                    }
                }
            }
            if (hasread.equals("1")) {
                listTemp.get(i).setIfhasread("1");
            } else {
                listTemp.get(i).setIfhasread("0");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are taken to be one ahead of list indices, so position 1 maps to
        // list.get(0).
        currentPos = position - 1;
    }

    /**
     * Applies a child activity's result to one row, chosen by resultCode. Most cases read the row
     * index from the "pos" extra as a String, which must be a valid index into list. A null intent
     * is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            switch (resultCode) {
                case 1://新修改
                    int i = Integer.parseInt(intent.getStringExtra("pos"));
                    // Request code 9 removes the row; any other request replaces it with the first
                    // Entity_Work in the "data" JSON.
                    if (requestCode == 9) {
                        list.remove(i);
                        adapter.notifyDataSetChanged();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(intent.getStringExtra("data"));
                            Type listType3 = new TypeToken<List<Entity_Work>>() {
                            }.getType();
                            ArrayList<Entity_Work> list3 = gson.fromJson(jsonObject.getString("data"), listType3);

                            if (list3.size() > 0) {
                                Entity_Work work = list3.get(0);
                                list.set(i, work);
                                // For stateid "2" a replaced row whose state is no longer "缺货"
                                // leaves the list.
                                if (stateid.equals("2") && !list.get(i).getState().equals("缺货")) {
                                    list.remove(i);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    // Removing a row whose state is "缺货" lowers the shared Entity_RedPoint.xsnq_qh
                    // counter; the check comes before removal because it reads the row being
                    // removed.
                    if (requestCode == 1) {
                        if (!Utils.isEmpty(list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState())) {
                            if (list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState().equals("缺货")) {
                                Entity_RedPoint.xsnq_qh--;
                            }
                        }
                        list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                        adapter.notifyDataSetChanged();
                    } else {
                        list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Same counter step and removal, whatever the request code.
                case 3:

                    if (!Utils.isEmpty(list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState())) {
                        if (list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState().equals("缺货")) {
                            Entity_RedPoint.xsnq_qh--;
                        }
                    }

                    list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    break;
                // As case 3, but the load-more footer is removed as well.
                case 5:
                    if (!Utils.isEmpty(list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState())) {
                        if (list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState().equals("缺货")) {
                            Entity_RedPoint.xsnq_qh--;
                        }
                    }
                    listView.removeFooter();
                    list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    break;
                // Uses currentPos, not "pos": sets the returned wldzid on that row and collapses
                // its info.
                case 6:
                    listView.removeFooter();
                    list.get(currentPos).setWldzid(intent.getStringExtra("wldzid"));//物流定制的回显
                    list.get(currentPos).setIsVisibleInfo(false);
                    adapter.notifyDataSetChanged();
                    break;
                // The row is replaced by the returned Entity_Work, removed and inserted again at
                // the same index.
                case 7:
                    Entity_Work entity_work = (Entity_Work) intent.getSerializableExtra("data");


                    list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                    list.add(Integer.parseInt(intent.getStringExtra("pos")), entity_work);
                    adapter.notifyDataSetChanged();
                    break;
                // Amounts come back without a unit and get "元" added, so yuanmoney "50" is stored
                // as "50元". A row in state "已发货" only gets the change log; otherwise qianfei is
                // updated too, and gaimoney goes to payprice for "客户自提" orders and to agencyprice
                // for others.
                case 8:
                    currentPos = Integer.parseInt(intent.getStringExtra("pos"));
                    list.get(currentPos).setAgencyprice(intent.getStringExtra("yuanmoney") + "元");
                    list.get(currentPos).setAgencyprice_yds(intent.getStringExtra("gaimoney") + "元");
                    if (list.get(currentPos).getState().equals("已发货")) {
                        list.get(currentPos).setAgencypricelog(intent.getStringExtra("log"));
                    } else {
                        list.get(currentPos).setQianfei(intent.getStringExtra("qianfei") + "元");
                        if (list.get(currentPos).getSendtype().equals("客户自提")) {
                            list.get(currentPos).setPayprice(intent.getStringExtra("gaimoney") + "元");
                        } else {
                            list.get(currentPos).setAgencyprice(intent.getStringExtra("gaimoney") + "元");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Reloads server page 1 behind a loading dialog, which getSqlFroData closes once
                // rows are shown.
                case 9:
                    DialogFactory dialogFactory = new DialogFactory();
                    dialog = dialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                    break;
                case 11:
                    Entity_Work work1 = (Entity_Work) intent.getSerializableExtra("data");
                    list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                    list.add(Integer.parseInt(intent.getStringExtra("pos")), work1);
                    adapter.notifyDataSetChanged();
                    break;
                // The returned orders go through setDataToList and the first converted row
                // replaces the row at "pos", so the list must not be empty.
                case 12:
                    ArrayList<GeenDao_Order> list_12 = (ArrayList<GeenDao_Order>) intent.getSerializableExtra("data");
                    setDataToList(list_12);

                    list.set(Integer.parseInt(intent.getStringExtra("pos")), listTemp.get(0));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        // Queued messages are removed and ispay is cleared before the fragment goes away, so
        // neither queued work nor late replies touch its views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
        timer.cancel();
        timer2.cancel();
    }


    @Override
    public void updata(int p) {
        // State "9" drops the row without a notify; other states reload server page 1.
        if (stateid.equals("9")) {
            list.remove(p);
        } else {
            getListHttp(1);
        }
    }

    /**
     * Starts a print job for one order: sets the signature line, resets the counters and reads the
     * print preferences, then prints the sales slip at once or fetches the warehouse copy first.
     */
    @Override
    public void dayin(Entity_Work en, String printType) {
        // The signature line holds the printer user's name and the current time, separated by two
        // tabs.
        dyr = "打印人:" + UserData.UserName(getContext()) + "\t\t" + Utils.getCurrentTime();
        // Resetting these makes the first result of this job show a toast and starts copy
        // numbering at 1 for both slips.
        dayinftype = 0;
        dayincoutn = 1;
        dayincoutn2 = 1;
        // 判断是否打印销售凭证
        isable = Utils.Get_Data_From(getContext(), "wifi", "isable");
        // 判断是否打印内部凭证
        isable2 = Utils.Get_Data_From(getContext(), "wifi", "isable2");
        // lianshu only changes when the preference is set, so otherwise the last job's value
        // stays, first of all 1.
        if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "prointCount"))) {
            lianshu = Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "prointCount"));
        }
        entity_work = en;
        // When the warehouse slip is on, printing waits for getChuKuQingDanSlip's reply, and pos()
        // then prints both slips if the sales slip is on as well; with only the sales slip on it
        // prints at once; with neither nothing happens.
        if (isEmpty(isable2) || !isable2.equals("1")) {
            if (isEmpty(isable) || !isable.equals("1")) {
            } else {
                printOrder();// 打印销售凭证
            }
        } else {
            getChuKuQingDanSlip(en.getId());//打印内部凭证
        }
    }

    /**
     * Called by the adapter to take the load-more footer away.
     */
    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }

    /**
     * The row index comes as a String and is stored for infoBackInfo, which fills that row.
     */
    @Override
    public void infobtn(String id, String pos) {
        currentPos = Integer.parseInt(pos);
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        getInfoHttp(id);
    }

    /**
     * Asks for one order's details; xhu is given handlerHolder, so the reply comes back as a
     * handler message and not as a callback.
     */
    private void getInfoHttp(String orderid) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Fills the row at currentPos with reader names and the detail fields, then builds its flag
     * text. Reader ids unknown to the local user table are looked up on the server; otherwise the
     * dialog closes and the adapter is notified here.
     */
    private void infoBackInfo(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(getContext(), jsonObject.getString("msg"));
            } else {
                // The data field holds a JSON object as text, parsed again here.
                JSONObject object = new JSONObject(jsonObject.getString("data"));
                String strread = object.getString("hasread");
                list.get(currentPos).setHasread(object.getString("hasread"));
                ArrayList<String> list2 = new ArrayList<>();
                // Several readers: names come from the local user table, users without a name have
                // their ids kept in list2 for a server lookup, and names containing "开发者" are left
                // out. Users named A and B give hasreadstr "A,B".
                if (strread.contains(",")) {
                    List<GeenDao_User> list1 = geenDao_userUtils.queryUserByUserIds(strread);
                    String string = "";
                    for (int i = 0; i < list1.size(); i++) {
                        if (isEmpty(list1.get(i).getUsername())) {
                            list2.add(list1.get(i).getUserid());
                        } else {
                            // The trailing comma is removed below only when at least one name was
                            // appended.
                            if (!list1.get(i).getUsername().contains("开发者")) {
                                string += list1.get(i).getUsername() + ",";
                            }
                        }
                    }
                    if (string.contains(",")) {
                        string = string.substring(0, string.length() - 1);
                    }
                    list.get(currentPos).setHasreadstr(string);
                } else {
                    // A single reader id is shown only when the local table knows it and the name
                    // lacks "开发者"; an unknown single id is not looked up.
                    List<GeenDao_User> list1 = geenDao_userUtils.queryUserByUserIds(strread);
                    if (list1.size() != 0) {
                        String username = list1.get(0).getUsername();
                        if (username != null && !username.contains("开发者")) {
                            list.get(currentPos).setHasreadstr(username);
                        }
                    }
                }
                Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                // detail_order is JSON text of Entity_Info_Detail; only its non-empty fields
                // overwrite row fields, so values from earlier fetches stay otherwise.
                Entity_Work.Entity_Info_Detail detail = gson.fromJson(list.get(currentPos).getDetail_order(), type);
                if (detail != null) {

                    // Self-pickup orders (sendtype1 "3") have their designated logistics and
                    // destination cleared, since dataToString would print them.
                    if (!list.get(currentPos).getSendtype1().equals("3")) {
                        if (!Utils.isEmpty(detail.getZdlogisticsname())) {
                            list.get(currentPos).setZdwuliu(detail.getZdlogisticsname());
                        }
                    } else {
                        list.get(currentPos).setZdwuliu("");
                    }

                    if (!Utils.isEmpty(detail.getXianfausername())) {
                        list.get(currentPos).setXianfaname(detail.getXianfausername() + "\t\t" + detail.getXianfadate());
                    }

                    if (!Utils.isEmpty(detail.getZuofeiname())) {
                        list.get(currentPos).setUserid_zfr(detail.getZuofeiname() + "\t\t" + detail.getZuofeidate());
                    }

                    if (!Utils.isEmpty(detail.getUserid_skrname())) {
                        list.get(currentPos).setSkr(detail.getUserid_skrname() + "\t\t" + detail.getCreatedate_shoukuan());
                    }

                    if (!Utils.isEmpty(detail.getShenheusername())) {
                        list.get(currentPos).setShenheusername(detail.getShenheusername() + "\t\t" + detail.getShenhedate());
                    }

                    if (!Utils.isEmpty(detail.getStorecheckusername())) {
                        list.get(currentPos).setTakecheckusername(detail.getStorecheckusername() + "\t\t" + detail.getStorecheckdate());
                    }

                    if (!Utils.isEmpty(detail.getCtakecheckusername())) {
                        list.get(currentPos).setCtakecheckusername(detail.getCtakecheckusername() + "\t\t" + detail.getCtakecheckdate());
                    }

                    if (!Utils.isEmpty(detail.getUserid_tkrname())) {
                        list.get(currentPos).setTh_fahuouser(detail.getUserid_tkrname() + "\t\t" + detail.getCreatedate_tuiku());
                    }

                    if (!Utils.isEmpty(detail.getUserid_jkrname())) {
                        list.get(currentPos).setJkr(detail.getUserid_jkrname() + "\t\t" + detail.getCreatedate_jiaoku());
                    }
                    if (!Utils.isEmpty(detail.getUserid_jkrname())) {
                        list.get(currentPos).setRkr(detail.getUserid_jkrname() + "\t\t" + detail.getCreatedate_ruku());
                    }
                    if (!Utils.isEmpty(detail.getTakecheckusername())) {
                        list.get(currentPos).setTakecheckuserid(detail.getTakecheckusername() + "\t\t" + detail.getTakecheckdate());
                    }
                    if (!Utils.isEmpty(detail.getUserid_rzrname())) {
                        list.get(currentPos).setRzr(detail.getUserid_rzrname() + "\t\t" + detail.getCreatedate_thrz());
                    }

                    if (!Utils.isEmpty(detail.getTakephone())) {
                        list.get(currentPos).setTakephone(detail.getTakephone());
                    }

                    if (!Utils.isEmpty(detail.getTakeuser())) {
                        list.get(currentPos).setTakeuser(detail.getTakeuser());
                    }

                    if (!Utils.isEmpty(detail.getCj())) {
                        list.get(currentPos).setCj(detail.getCj());
                    }

                    if (!list.get(currentPos).getSendtype1().equals("3")) {
                        if (!Utils.isEmpty(detail.getAddress())) {
                            list.get(currentPos).setWuliu(detail.getAddress());
                        }
                    } else {
                        list.get(currentPos).setWuliu("");
                    }

                    if (!Utils.isEmpty(detail.getSenddate_real())) {
                        list.get(currentPos).setSenddate_real(detail.getSenddate_real());
                    }

                    if (!Utils.isEmpty(detail.getPaytype())) {
                        // A paytype of "0元" is stored as empty so it is not shown.
                        if (detail.getPaytype().equals("0元")) {
                            list.get(currentPos).setPaytype("");
                        } else {
                            list.get(currentPos).setPaytype(detail.getPaytype());
                        }
                    }
                }
                // The flag text is built after every field above is set, because dataToString
                // reads those fields from the row.
                list.get(currentPos).setFlag(dataToString(currentPos));
                // Unknown reader ids are made unique, joined by commas and sent to getYwyUser_new;
                // the dialog then stays until message 211 closes it.
                if (list2.size() != 0) {
                    ArrayList list3 = getSingle(list2);
                    String sstr = "";
                    for (int i = 0; i < list3.size(); i++) {
                        if (!Utils.isEmpty((String) list3.get(i))) {
                            sstr += (String) list3.get(i) + ",";
                        }
                    }
                    if (!Utils.isEmpty(sstr)) {
                        // The trailing comma is dropped: ids 7 and 9 are sent as "7,9".
                        String ids = sstr.substring(0, sstr.length() - 1);
                        ywytype = "2";
                        getYwyUser_new(ids);
                    }
                } else {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds the multi-line info text for one row: delivery mode, amounts, logistics, the staff
     * who handled each step with their times, return details, each change to rebate prices, and
     * every shipment. Each part ends with a newline and the last one is removed, so sendtype1 "3"
     * with money_tifu "5" alone gives "客户自提\n提付:5元".
     */
    private String dataToString(int currentPos) {

        String str = "";
        // sendtype1 must be tested for emptiness first; getSendtype1().equals is only called on a
        // non-empty value.
        if (!isEmpty(list.get(currentPos).getSendtype1())) {
            if (list.get(currentPos).getSendtype1().equals("3")) {
                str += "客户自提\n";
            }
        }
        if (!Utils.isEmpty(list.get(currentPos).getMoney_tifu())) {
            if (!list.get(currentPos).getMoney_tifu().equals("0")) {
                str += "提付:" + list.get(currentPos).getMoney_tifu() + "元\n";
            }
        }
        if (!Utils.isEmpty(list.get(currentPos).getQuehuocount())) {
            str += list.get(currentPos).getQuehuocount() + "\n";
        }
        // sendtype2 "1" and "2" name who the whole order was given to, and "3" that rebate prices
        // are not counted.
        if (!Utils.isEmpty(list.get(currentPos).getSendtype2())) {
            if (list.get(currentPos).getSendtype2().equals("1")) {
                str += "整单赠送给客户\n";
            } else if (list.get(currentPos).getSendtype2().equals("2")) {
                str += "整单赠送给业务员\n";
            }
            if (list.get(currentPos).getSendtype2().equals("3")) {
                str += "整单不计算返利差价\n";
            }
        }

        //运费承担方
        if (!Utils.isEmpty(list.get(currentPos).getMoney_yunfei())) {
            str += "运费承担:" + list.get(currentPos).getMoney_yunfei() + "\n";
        }
        // Commas in cj are shown as two spaces.
        if (!Utils.isEmpty(list.get(currentPos).getCj())) {
            str += list.get(currentPos).getCj().replace(",", "  ") + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getZdwuliu())) {
            str += "指定物流:" + list.get(currentPos).getZdwuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getLogistics())) {
            str += "物流信息:" + list.get(currentPos).getLogistics() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getWuliu())) {
            str += "物流到站:" + list.get(currentPos).getWuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getExpressnum())) {
            str += "物流单号:" + list.get(currentPos).getExpressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getTakeuser())) {
            str += "提货人:" + list.get(currentPos).getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getTakephone())) {
            str += "提货电话:" + list.get(currentPos).getTakephone() + "\n";
        }

        if (!Utils.isEmpty(list.get(currentPos).getXianfaname())) {
            str += "有货先发操作人:" + list.get(currentPos).getXianfaname() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getShenheusername())) {
            str += "审核人:" + list.get(currentPos).getShenheusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getSkr())) {
            str += "收款人:" + list.get(currentPos).getSkr() + "\n";
        }

        if (!Utils.isEmpty(list.get(currentPos).getRepairusername())) {
            str += "缺货补货操作人:" + list.get(currentPos).getRepairusername() + "\t\t" + list.get(currentPos).getRepairdate() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getTakecheckusername())) {
            str += "出库操作人:" + list.get(currentPos).getTakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getTakecheckuserid())) {
            str += "领货操作人:" + list.get(currentPos).getTakecheckuserid() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getCtakecheckusername())) {
            str += "提货操作人:" + list.get(currentPos).getCtakecheckusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(currentPos).getTh_logisticsname())) {
            str += "退货物流公司:" + list.get(currentPos).getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(list.get(currentPos).getTh_expressnum())) {
            str += "退货物流单号:" + list.get(currentPos).getTh_expressnum() + "\n";
        }

        if (!isEmpty(list.get(currentPos).getTh_fahuouser())) {
            str += "退货发货人:" + list.get(currentPos).getTh_fahuouser() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getJkr())) {
            str += "交库人:" + list.get(currentPos).getJkr() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getRkr())) {
            str += "入库人:" + list.get(currentPos).getRkr() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getRzr())) {
            str += "入账人:" + list.get(currentPos).getRzr() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_fahuorenphone())) {
            str += "退货发货人电话:" + list.get(currentPos).getTh_fahuorenphone() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_fahuoaddress())) {
            str += "退货发货地址:" + list.get(currentPos).getTh_fahuoaddress() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_checkjian())) {
            str += "退货件数:" + list.get(currentPos).getTh_checkjian() + "件\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_agencyprice())) {
            str += "退货代收金额:" + list.get(currentPos).getTh_agencyprice() + "元\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_carryfee_tifu())) {
            str += "退货提付运费:" + list.get(currentPos).getTh_carryfee_tifu() + "元\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_createdate_jiaoku())) {
            str += "退货交库时间:" + list.get(currentPos).getTh_createdate_jiaoku() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_bak_jiaoku())) {
            str += "退货交库摘要:" + list.get(currentPos).getTh_bak_jiaoku() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_huishoudetail())) {
            str += "包材更换:" + list.get(currentPos).getTh_huishoudetail() + "\n";
        }
        if (!isEmpty(list.get(currentPos).getTh_yunfeichengdan())) {
            str += "退货运费承担方:" + list.get(currentPos).getTh_yunfeichengdan() + "\n";
        }
        // bak_flcj holds a JSON list of edits; each entry becomes one line. Changed products read
        // name-原厂价:price元/unit-原返利比例:rate%, joined by commas, with the changed percentage parts
        // placed before them.
        if (!Utils.isEmpty(list.get(currentPos).getBak_flcj())) {
            Type type = new TypeToken<List<Bak_Flcj>>() {
            }.getType();
            ArrayList<Bak_Flcj> bak_flcj = new Gson().fromJson(list.get(currentPos).getBak_flcj(), type);
            if (bak_flcj != null && bak_flcj.size() != 0) {
                for (int j = 0; j < bak_flcj.size(); j++) {
                    String productqingkuang = "";
                    String percentqingkuang = "";
                    Bak_Flcj bak_flcj1 = bak_flcj.get(j);
                    List<Bak_Flcj.ChangeProductArrBean> changeProductArr = bak_flcj1.getChangeProductArr();
                    if (changeProductArr != null && changeProductArr.size() != 0) {
                        for (int k = 0; k < changeProductArr.size(); k++) {
                            Bak_Flcj.ChangeProductArrBean changeProductArrBean = changeProductArr.get(k);
                            productqingkuang += changeProductArrBean.getProductname();
                            // An empty old price or old rate adds nothing, so a product without
                            // either shows only its name.
                            if (isEmpty(changeProductArrBean.getOldcjprice())) {

                            } else {
                                productqingkuang += "-原厂价:" + changeProductArrBean.getOldcjprice() + "元/" + changeProductArrBean.getUnit1();
                            }
                            if (isEmpty(changeProductArrBean.getOldflbl())) {

                            } else {
                                productqingkuang += "-原返利比例:" + changeProductArrBean.getOldflbl() + "%";
                            }
                            productqingkuang += ",";
                        }
                    }
                    List<Bak_Flcj.ChangePercentArrBean> changePercentArr = bak_flcj1.getChangePercentArr();
                    if (changePercentArr != null && changePercentArr.size() != 0) {
                        // Each changed percentage adds "原差价发放比例:x%," to that entry's percentage
                        // text.
                        for (int k = 0; k < changePercentArr.size(); k++) {
                            Bak_Flcj.ChangePercentArrBean changePercentArrBean = changePercentArr.get(k);
                            percentqingkuang += "原差价发放比例:" + changePercentArrBean.getOldpercent() + "%,";
                        }
                    }
                    if (productqingkuang.endsWith(",")) {
                        productqingkuang = productqingkuang.substring(0, productqingkuang.length() - 1);
                    }
                    // An entry with no product part is shown as recalculated by its editor at its
                    // date, and any percentage parts it had are not printed.
                    if (isEmpty(productqingkuang)) {
                        str += "返利差价已被" + bak_flcj1.getEditname() + "在" + bak_flcj1.getEditdate() + "重新计算" + "\n";
                    } else {
                        str += "返利差价(" + percentqingkuang + productqingkuang + ")已被" + bak_flcj1.getEditname() + "在" + bak_flcj1.getEditdate() + "修改,摘要:" + bak_flcj1.getBak() + "\n";
                    }
                }
            }
        }


        if (!isEmpty(list.get(currentPos).getUserid_zfr())) {
            str += "作废操作人:" + list.get(currentPos).getUserid_zfr() + "\n";
        }

        if (!isEmpty(list.get(currentPos).getFahuouname())) {
            str += "发货录单人:" + list.get(currentPos).getFahuouname() + "\t\t" + list.get(currentPos).getSenddate() + "\n";
        }
        // Shipments with type "0" are outgoing, with headers for plain ("" or "0"), merged ("1")
        // and split ("2") sendtype; type "1" lists return shipments; each batch detail adds
        // company, number, piece count and fee.
        if (list.get(currentPos).getDetail_wuliudan() != null && list.get(currentPos).getDetail_wuliudan().size() != 0) {
            for (int j = 0; j < list.get(currentPos).getDetail_wuliudan().size(); j++) {
                str += "发货日期:" + list.get(currentPos).getDetail_wuliudan().get(j).getSenddate_real() + "\n";
                // Each shipment's type must be non-null, since it is compared with equals.
                if (list.get(currentPos).getDetail_wuliudan().get(j).getType().equals("0")) {
                    for (int k = 0; k < list.get(currentPos).getDetail_wuliudan().get(j).getDetail().size(); k++) {
                        WuLiu_SendInfo.DetailBean detailBean = list.get(currentPos).getDetail_wuliudan().get(j).getDetail().get(k);
                        if (isEmpty(list.get(currentPos).getDetail_wuliudan().get(j).getSendtype()) || list.get(currentPos).getDetail_wuliudan().get(j).getSendtype().equals("0")) {
                            str +=
                                    "----发货物流详情----\n" +
                                            "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                            "物流单号:" + detailBean.getExpressnum() + "\n" +
                                            "件数:" + detailBean.getCheckjian() + "件\n" +
                                            "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n";
                        } else if (list.get(currentPos).getDetail_wuliudan().get(j).getSendtype().equals("1")) {
                            str +=
                                    "---合并发货物流详情---\n" +
                                            "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                            "物流单号:" + detailBean.getExpressnum() + "\n" +
                                            "件数:" + detailBean.getCheckjian() + "件\n" +
                                            "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n";
                        } else if (list.get(currentPos).getDetail_wuliudan().get(j).getSendtype().equals("2")) {
                            str +=
                                    "---拆分发货物流详情---\n" +
                                            "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                            "物流单号:" + detailBean.getExpressnum() + "\n" +
                                            "件数:" + detailBean.getCheckjian() + "件\n" +
                                            "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n";
                        }
                    }
                } else if (list.get(currentPos).getDetail_wuliudan().get(j).getType().equals("1")) {
                    for (int k = 0; k < list.get(currentPos).getDetail_wuliudan().get(j).getDetail().size(); k++) {
                        WuLiu_SendInfo.DetailBean detailBean = list.get(currentPos).getDetail_wuliudan().get(j).getDetail().get(k);
                        str +=
                                "----退货物流详情----\n" +
                                        "物流公司:" + detailBean.getLogisticsname() + "\n" +
                                        "物流单号:" + detailBean.getExpressnum() + "\n" +
                                        "件数:" + detailBean.getCheckjian() + "件\n" +
                                        "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")\n";
                    }
                }
            }
        }

        // Drops the newline after the last part; an empty text stays empty.
        if (!Utils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Asks for the order's warehouse record in state "1000", one record on page 1; the reply comes
     * back through handlerHolder and handlerMessage passes message 205 to orderChuKu.
     */
    private void getChuKuQingDanSlip(String orderid) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "1");
        params.addQueryStringParameter("state", "1000");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Takes the first order of the warehouse reply as entity_work2 and starts printing; an empty
     * reply prints nothing and a "false" state shows the server's msg.
     */
    private void orderChuKu(String resq) {
        try {
            JSONObject jsonObject = new JSONObject(resq);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                list2 = gson.fromJson(jsonObject.getString("data"), type);
                if (list2.size() != 0) {
                    entity_work2 = list2.get(0);
                    printOrder();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Checks the printer setup before printing: Wi-Fi connected, then the stored ip, then the
     * port; the first check that fails shows a dialog and stops.
     */
    private void printOrder() {
        if (!Utils.isWifi(getContext())) {
            DialogFactory.showDialog(getContext(), "请连接与打印机相同的Wifi，以保证票据正常打印");
            return;
        }

        if (isEmpty(Utils.Get_Data_From(getContext(), "wifi", "ip"))) {
            DialogFactory.showDialog(getContext(), "请设置Wifi打印机的ip地址");
            return;
        }

        if (isEmpty(Utils.Get_Data_From(getContext(), "wifi", "port"))) {
            DialogFactory.showDialog(getContext(), "请设置Wifi打印机的端口");
            return;
        }


        pos();
    }

    /**
     * Counts GB2312 bytes, which is how the printer measures line width: ASCII characters take 1
     * byte and Chinese characters 2, so "生产日期:" counts 9.
     */
    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    private void pos() {
        // The width is measured from the same separator string the slips print, so padded lines
        // end where the separator does.
        LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
        // Socket printing runs on its own thread; it reports to the handler with message 3 after
        // success and 1 after a failure.
        new Thread() {
            public void run() {
                PrintUtils printer = null;
                try {
                    printer = new PrintUtils(Utils.Get_Data_From(getContext(), "wifi", "ip"), Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "port")), "gbk");
                    // The QR code encodes the order number at 250 by 250 and is printed on every
                    // slip when it could be made.
                    bitmap = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);
                    printer.initPos();
                    // With both slips on, each copy prints a sales slip and then a warehouse slip,
                    // each cut; with one on, only that slip is printed lianshu times.
                    if (!isEmpty(isable) && isable.equals("1") && !isEmpty(isable2) && isable2.equals("1")) {
                        for (int i = 0; i < lianshu; i++) {
                            piaoToString(printer);
                            printer.feedAndCut();
                            piaoToString2(printer);
                            printer.feedAndCut();
                        }
                    } else {
                        if (!isEmpty(isable) && isable.equals("1")) {
                            for (int i = 0; i < lianshu; i++) {
                                piaoToString(printer);
                                printer.feedAndCut();
                            }
                        } else if (!isEmpty(isable2) && isable2.equals("1")) {
                            for (int i = 0; i < lianshu; i++) {
                                piaoToString2(printer);
                                printer.feedAndCut();
                            }
                        }
                    }
                    // The socket is closed after the last cut and before success is reported.
                    printer.closeIOAndSocket();
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 3;
                    handlerHolder.sendMessage(msg);
                } catch (UnknownHostException e) {
                    // Every failure closes the printer if it was opened and then reports message
                    // 1.
                    e.printStackTrace();
                    LogUtils.e("错误信息1：" + e.toString());
                    closePrinter(printer);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息2：" + e.toString());
                    closePrinter(printer);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息3：" + e.toString());
                    closePrinter(printer);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Closes the printer socket and only logs a failure, so the error path always goes on to post
     * its message.
     */
    private void closePrinter(PrintUtils printer) {
        if (printer != null) {
            try {
                printer.closeIOAndSocket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prints the warehouse slip from entity_work2: the order number in large type, a title with
     * the copy number when lianshu is more than 1, each product with its production dates and
     * quantities, the remark of entity_work, the signature, the QR code and the company name.
     */
    private void piaoToString2(PrintUtils printer) {
        try {
            printer.bold(false);
            printer.fontSize(6);
            // The number is printed at size 6 and the font goes back to 0 before the body.
            printer.printText("  " + entity_work2.getNum());
            printer.printLocation(0);
            printer.fontSize(0);
            // With more than one copy the header shows "第n联/共m联". dayin() starts dayincoutn2
            // at 1 for each print job.
            if (lianshu == 1) {
                printer.printTextNewLine("仓管配货清单");
            } else {
                printer.printTextNewLine(printTwoData("仓管配货清单", "第" + dayincoutn2 + "联/共" + lianshu + "联"));
                dayincoutn2++;
            }
            printer.printTextNewLine("----------------------------------------------");
            // Each product line pads name and spec to the full width; a blank line separates
            // products but not after the last one.
            for (int i = 0; i < entity_work2.getDetail().size(); i++) {
                Entity_Work.Entity_Product product = entity_work2.getDetail().get(i);
                printer.printTextNewLine(printTwoData(product.getName(), product.getGuige()));
                for (int j = 0; j < product.getDetail().size(); j++) {
                    Entity_Work.Entity_ProductInfo info = product.getDetail().get(j);
                    printer.printTextNewLine(printTwoData("生产日期:" + info.getStartdate(), info.getXcount()));
                }
                printer.printLocation(20, 1);
                if (i != entity_work2.getDetail().size() - 1) {
                    printer.printTextNewLine("");
                }
            }
            printer.printTextNewLine("----------------------------------------------");
            // The remark comes from entity_work, the order handed to dayin, and is only printed
            // when non-empty.
            if (!Utils.isEmpty(entity_work.getBak())) {
                printer.printLocation(0);
                printer.printTextNewLine("备注:" + entity_work.getBak());
                printer.printTextNewLine("----------------------------------------------");
            }
            printer.printTextNewLine(dyr);
            if (bitmap != null) {
                printer.printQRCode(bitmap);
            }
            printer.printTextNewLine("----------------------------------------------");
            printer.printLocation(1);
            printer.printTextNewLine(UserData.CompanyName(getContext()));
            printer.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
            handlerHolder.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
            handlerHolder.sendEmptyMessage(1);
        }
    }

    /**
     * Pads a line so leftText starts at the left edge and rightText ends at LINE_BYTE_SIZE: a
     * 4-character Chinese left text (8 bytes) with right text "12" (2 bytes) gets LINE_BYTE_SIZE
     * minus 10 spaces.
     */
    @SuppressLint("NewApi")
    public String printTwoData(String leftText, String rightText) {
        StringBuilder sb = new StringBuilder();// 每行小票
        // 计算两侧文字的长度
        int leftTextLength = getBytesLength(leftText);
        int rightTextLength = getBytesLength(rightText);
        sb.append(leftText);
        // 计算两侧文字中间的空格
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength - rightTextLength;
        // When the two texts together exceed the width the count is negative, the loop does not
        // run, and the texts are printed joined with no space.
        for (int j = 0; j < marginBetweenMiddleAndRight; j++) {
            sb.append(" ");
        }
        sb.append(rightText);
        return sb.toString();
    }

    /**
     * Prints the sales slip from entity_work: the number in large type, a title with the copy
     * number, customer and salesman, each product with price on the left and count and line total
     * on the right, the remark, the money summary, the signature, the QR code and the company
     * name.
     */
    private void piaoToString(PrintUtils Printer) {
        try {
            Printer.bold(false);
            Printer.fontSize(6);
            Printer.printText("  " + entity_work.getNum());
            Printer.fontSize(0);
            Printer.printLocation(0);
            if (lianshu == 1) {
                Printer.printTextNewLine("销售清单");
            } else {
                Printer.printTextNewLine(printTwoData("销售清单", "第" + dayincoutn + "联/共" + lianshu + "联"));
                dayincoutn++;
            }
            Printer.printTextNewLine("----------------------------------------------");
            Printer.printTextNewLine("客户名称：" + entity_work.getName());
            Printer.printTextNewLine("业务经理：" + entity_work.getYname());
            Printer.printLocation(20, 1);
            Printer.printTextNewLine("----------------------------------------------");
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                Entity_Work.Entity_Product product = entity_work.getDetail().get(i);
                Printer.printTextNewLine(printTwoData(product.getName(), product.getGuige()));
                for (int j = 0; j < product.getDetail().size(); j++) {
                    Entity_Work.Entity_ProductInfo info = product.getDetail().get(j);
                    // Each batch line puts the price on the left and count plus line total on the
                    // right.
                    Printer.printTextNewLine(printTwoData(info.getPrice(), info.getCount() + "  " + info.getAllmoney()));
                }
                Printer.printLocation(20, 1);
                if (i != entity_work.getDetail().size() - 1) {
                    Printer.printTextNewLine("");
                }
            }
            Printer.printTextNewLine("----------------------------------------------");
            if (!Utils.isEmpty(entity_work.getBak())) {
                Printer.printTextNewLine("备注:" + entity_work.getBak());
            }
            // The money summary is rebuilt from entity_work fields at print time, not taken from
            // the row's fdate.
            Printer.printTextNewLine(getStringforEntityWork());
            Printer.printTextNewLine("----------------------------------------------");
            Printer.printTextNewLine(dyr);
            if (bitmap != null) {
                Printer.printQRCode(bitmap);
            }
            Printer.printTextNewLine("----------------------------------------------");
            Printer.printLocation(1);
            Printer.printTextNewLine(UserData.CompanyName(getContext()));
            Printer.printLine(2);
        } catch (UnknownHostException e) {
            // Errors post message 1 and return, the same as the warehouse slip.
            Message msg = new Message();
            msg.what = 1;
            handlerHolder.sendMessage(msg);
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
        } catch (IOException e) {
            Message msg = new Message();
            msg.what = 1;
            handlerHolder.sendMessage(msg);
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
        }
    }

    /**
     * Money summary for the sales slip from entity_work, whose amounts may already end with "元":
     * the unit is removed before parsing but kept in the text, so ydk "30元" adds "应打款: 30元，". The
     * trailing full-width comma is removed at the end.
     */
    private String getStringforEntityWork() {
        String isable2 = "";
        if (null != entity_work.getAllmoney()) {
            {
                isable2 += "货款: " + entity_work.getAllmoney() + "，";
            }
        }
        if (null != entity_work.getYdk()) {
            // A null amount is skipped, but a non-null one has to parse as a number once "元" is
            // removed.
            if (Double.parseDouble(entity_work.getYdk().replace("元", "")) > 0) {
                isable2 += "应打款: " + entity_work.getYdk() + "，";
            }
        }

        if (null != entity_work.getAgencyprice()) {
            if (Double.parseDouble(entity_work.getAgencyprice().replace("元", "")) != 0) {
                isable2 += "代收货款: " + entity_work.getAgencyprice() + "，";
            }
        }
        if (null != entity_work.getQianfei()) {
            if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) != 0) {
                // A negative qianfei is printed as excess payment with its absolute value,
                // formatted by Utils.getPoint2Num.
                if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) < 0) {
                    isable2 += "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(entity_work.getQianfei().replace("元", ""))))  + "元，";
                } else {
                    isable2 += "欠款: " + entity_work.getQianfei() + "，";
                }
            }
        }
        if (null != entity_work.getYidakuan()) {
            if (Double.parseDouble(entity_work.getYidakuan().replace("元", "")) != 0) {
                isable2 += "已打款: " + entity_work.getYidakuan() + "，";
            }
        }
        if (null != entity_work.getPayprice()) {
            if (Double.parseDouble(entity_work.getPayprice().replace("元", "")) != 0) {
                isable2 += "自提付现金: " + entity_work.getPayprice() + "，";
            }
        }
        // Same trailing-comma trim as in setDataToList.
        if (isable2.contains("，")) {
            isable2 = isable2.substring(0, isable2.length() - 1);
        }
        return isable2;

    }

    /**
     * Runs every message posted to handlerHolder: network replies, search and load results, print
     * results. Nothing runs once ispay is false.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay == true) {
            switch (msg.what) {
                // Plain list replies delivered by xutils as 200 are parsed here after the dialog
                // closes.
                case 200:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                // Any failed request: paging is opened again, the empty text shows if nothing is
                // loaded, the spinner stops and a network toast appears.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    DialogFactory.showToast(getActivity(),
                            getContext().getResources().getString(R.string.internet_less));
                    break;
                case 3:        //  打印回调
                    // dayin() sets dayinftype back to 0, so the first result of each print job
                    // shows a toast.
                    if (dayinftype == 0) {
                        dayinftype = 1;
                        DialogFactory.showToast(getContext(), "票据自动打印成功");
                    }
                    break;
                case 1:
                    if (dayinftype == 0) {
                        dayinftype = 1;
                        DialogFactory.showToast(getContext(), "打印失败，未发现WIFI打印机");
                    }
                    break;
                // Fires after the 500 ms typing pause set up in click and searches the database
                // with the current text.
                case 20:
                    getdataFromDB(searchEdit.getText().toString());
                    break;
                // listTemp is ready on a worker thread and is shown here.
                case 21:
                    getSqlFroData();
                    break;
                // The delayed show used for database load-more; it does what getSqlFroData does,
                // but closes the dialog first.
                case 22:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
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
                // 202 carries the order detail reply, 205 the warehouse slip reply, 206 the
                // keyword search reply and 211 the reader names reply.
                case 202:
                    infoBackInfo(msg.obj.toString());
                    break;
                case 205:
                    String resqu = msg.obj.toString();
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    orderChuKu(resqu);
                    break;
                case 206:
                    httpBackInfo3(msg.obj.toString());
                    break;
                case 211:
                    String resdddd = msg.obj.toString();
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    userInfo(resdddd);
                    break;
                // Local search result: no matches clears the rows and shows the empty text;
                // otherwise the matches replace list as page 1.
                case 23:
                    ArrayList<GeenDao_Order> list1 = (ArrayList<GeenDao_Order>) msg.getData().getSerializable("data");
                    if (list1 == null || list1.size() == 0) {
                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        // listTemp is emptied first because setDataToList leaves it unchanged for
                        // a null list.
                        listTemp.clear();
                        setDataToList(list1);
                        getSqlFroData();
                    }
                    break;
            }
        }
    }

    /**
     * Shows listTemp: stops the spinner, replaces list on page 1 or appends to it, refreshes
     * through adapterInit and closes any dialog.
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
        DialogFactory.dialogDismiss(getActivity(), dialog);
    }

    /**
     * Shows listTemp after a 100 ms delay by posting message 22, so onLoadMore returns before the
     * list changes.
     */
    private void getSqlFroData2() {

        handlerHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 22;
                handlerHolder.sendMessage(msg);
            }
        }, 100);
    }


    /**
     * Looks up users by a comma-separated id list with type "0"; the reply arrives as message 211
     * and goes to userInfo.
     */
    private void getYwyUser_new(String ids) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the user lookup: ywytype "0" appends listTemp as a page, and "2" adds the names of
     * the returned users to the reader names of the row at currentPos.
     */
    private void userInfo(String resq) {
        try {
            JSONObject jsonObject = new JSONObject(resq);
            // A "false" state is ignored here; the dialog was already closed in case 211.
            if (jsonObject.getString("state").equals("false")) {

            } else {
                Type type = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                ArrayList<GeenDao_User> list3 = new Gson().fromJson(jsonObject.getString("data"), type);
                // Here the returned users are not used; the call only stops the spinner and shows
                // listTemp.
                if (ywytype.equals("0")) {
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
                } else {
                    if (ywytype.equals("2")) {
                        if (list3.size() != 0) {
                            // A returned user whose id is among the row's hasread ids adds its
                            // name once: hasreadstr "A" with a returned user named B gives "A,B",
                            // and a name already in the text is skipped.
                            String[] split = list.get(currentPos).getHasread().split(",");
                            for (int i = 0; i < list3.size(); i++) {
                                for (int j = 0; j < split.length; j++) {
                                    if (list3.get(i).getUserid().equals(split[j])) {
                                        if (!list.get(currentPos).getHasreadstr().contains(list3.get(i).getUsername())) {
                                            if (Utils.isEmpty(list.get(currentPos).getHasreadstr())) {
                                                list.get(currentPos).setHasreadstr(list3.get(i).getUsername());
                                            } else {
                                                list.get(currentPos).setHasreadstr(list.get(currentPos).getHasreadstr() + "," + list3.get(i).getUsername());
                                            }
                                        }
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Removes duplicates and keeps first-seen order: ["7","3","7"] gives ["7","3"].
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList result = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Object temp = it.next();
            if (!result.contains(temp)) {
                result.add(temp);
            }
        }
        return result;
    }


    /**
     * Posts the server keyword search for page p; the reply comes back as message 206 and is shown
     * by httpBackInfo3.
     */
    private void getListHttp3(int p) {
        currentPage = p;
        //网络数据
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        // kwStr must hold the keyword when this runs; onLoadMore and onRefresh copy the edit text
        // into it first.
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Runs on the handler: the reply's orders become listTemp and getSqlFroData shows them,
     * replacing list on page 1.
     */
    private void httpBackInfo3(String resq) {
        try {
            JSONObject jsonObject = new JSONObject(resq);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {

                //网络数据
                Type listType3 = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                listd = gson.fromJson(jsonObject.getString("data"), listType3);

                // Results are stored in the database on executorService but shown right away. The
                // runnable stores the list taken from this response.
                if (listd.size() != 0) {
                    final ArrayList<GeenDao_Order> orders = listd;
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            geenDao_orderUtils.insertMultMeizi(orders, gson);
                        }
                    });
                }
                // Conversion reads listd while the executor saves the same list object.
                setDataToList(listd);
                getSqlFroData();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Freight text for a row: first the amounts each party has borne so far, then the sharing rule
     * in brackets. Self-pickup orders (sendtype1 "3") get empty text. In the text built here,
     * money_chengdan0/1/2, carryfeepercent0/1/2 and the fixed-type codes 0, 1 and 2 stand for
     * customer, company and salesman. Every field compared with equals must be non-null.
     */
    private String getYunFeiChengDan(Entity_Work entity_work, GeenDao_Order order) {
        // Self-pickup orders have no freight, so both freight texts are empty.
        if (order.getSendtype1().equals("3")) {
            return "";
        }
        String yunfeiview = "";
        //1.整体的运费产生情况
        if (order.getMoney_chengdan0().equals("0") && order.getMoney_chengdan1().equals("0") && order.getMoney_chengdan2().equals("0")) {
            // All three shares "0" show that no freight has arisen yet; otherwise the three
            // amounts are listed.
            yunfeiview = "尚未产生运费";
        } else {
            yunfeiview = "客户" + order.getMoney_chengdan0() + "元,公司" + order.getMoney_chengdan1() + "元,业务员" + order.getMoney_chengdan2() + "元";
        }
        //2.运费分摊规则
        if (order.getCarryfeecdtype().equals("0")) {
            // Customer-led rule: a fixed code "1" fills the company slot and "2" the salesman
            // slot, and fixedcarryfee2 overwrites a slot that fixedcarryfee filled. Codes "1"/"10"
            // and "2"/"5" give "(运费分摊规则:本单运费由客户主承担,公司分摊10元,业务员分摊5元)".
            String cdgzliang = "";
            String cdgzliang2 = "";
            if (order.getFixedcarryfeecdtype().equals("1")) {
                cdgzliang = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("2")) {
                cdgzliang2 = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                cdgzliang = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("2")) {
                cdgzliang2 = order.getFixedcarryfee2();
            }
            yunfeiview += "(运费分摊规则:本单运费由客户主承担";
            if (!isEmpty(cdgzliang)) {
                yunfeiview += ",公司分摊" + cdgzliang + "元";
            }
            if (!isEmpty(cdgzliang2)) {
                yunfeiview += ",业务员分摊" + cdgzliang2 + "元";
            }
            yunfeiview += ")";
        } else if (order.getCarryfeecdtype().equals("2")) {
            // Salesman-led rule: code "1" fills the company slot and "0" the customer slot.
            String cdgzliang = "";
            String cdgzliang2 = "";
            if (order.getFixedcarryfeecdtype().equals("1")) {
                cdgzliang = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("0")) {
                cdgzliang2 = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                cdgzliang = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                cdgzliang2 = order.getFixedcarryfee2();
            }
            yunfeiview += "(运费分摊规则:本单运费由业务员主承担";
            if (!isEmpty(cdgzliang)) {
                yunfeiview += ",公司分摊" + cdgzliang + "元";
            }
            if (!isEmpty(cdgzliang2)) {
                yunfeiview += ",客户分摊" + cdgzliang2 + "元";
            }
            yunfeiview += ")";
        } else if (order.getCarryfeecdtype().equals("3")) {
            // Rule "3" splits by percentage: percents 50, 50 and 0 read "客户承担50%,公司承担50%,业务员承担0%".
            yunfeiview += "(运费分摊规则:";
            yunfeiview += "客户承担" + order.getCarryfeepercent0() + "%,公司承担" + order.getCarryfeepercent1() + "%,业务员承担" + order.getCarryfeepercent2() + "%" + ")";
        } else {
            // Any other carryfeecdtype is the company-led rule, with several forms depending on
            // the excess codes fixedcarryfeecdtype3 and fixedcarryfeecdtype4.
            String cdgzliang = "";
            String cdgzliang2 = "";
            // Both excess codes "-1": plain company rule, where code "2" fills the salesman slot
            // and "0" the customer slot.
            if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1")) {
                if (order.getFixedcarryfeecdtype().equals("2")) {
                    cdgzliang = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0")) {
                    cdgzliang2 = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("2")) {
                    cdgzliang = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                    cdgzliang2 = order.getFixedcarryfee2();
                }
                yunfeiview += "(运费分摊规则:本单运费由公司承担";
                if (!isEmpty(cdgzliang)) {
                    yunfeiview += ",业务员分摊" + cdgzliang + "元";
                }
                if (!isEmpty(cdgzliang2)) {
                    yunfeiview += ",客户分摊" + cdgzliang2 + "元";
                }
                yunfeiview += ")";
            } else {
                if (!order.getFixedcarryfeecdtype3().equals("-1")) {
                    //运费超出厂价时
                    String yunfeixishu = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100)));
                    // The excess share is abs(money_cj) times fixedcarryfeepercent over 100:
                    // money_cj "-200" at 5 gives 10, formatted by Utils.formatComma2BigDecimal and
                    // Utils.getPoint2Num; code "0" goes to the customer and "2" to the salesman.
                    // Both values must parse as floats.
                    if (order.getFixedcarryfeecdtype3().equals("0")) {
                        cdgzliang2 = yunfeixishu;
                    } else if (order.getFixedcarryfeecdtype3().equals("2")) {
                        cdgzliang = yunfeixishu;
                    }
                    yunfeiview += "(运费分摊规则:本单运费由公司主承担";
                    if (!isEmpty(cdgzliang)) {
                        yunfeiview += ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + cdgzliang + "元)之外的部分";
                    }
                    if (!isEmpty(cdgzliang2)) {
                        yunfeiview += ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + cdgzliang2 + "元)之外的部分";
                    }
                    yunfeiview += ")";
                } else {
                    if (!order.getFixedcarryfeecdtype4().equals("-1")) {
                        //运费超出货款时
                        String yunfeixishu = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100)));
                        // Same excess form against the order amount: allmoney "300" with
                        // fixedcarryfeepercent4 "10" gives 30.
                        if (order.getFixedcarryfeecdtype4().equals("0")) {
                            cdgzliang2 = yunfeixishu;
                        } else if (order.getFixedcarryfeecdtype4().equals("2")) {
                            cdgzliang = yunfeixishu;
                        }
                        yunfeiview += "(运费分摊规则:本单运费由公司主承担";
                        if (!isEmpty(cdgzliang)) {
                            yunfeiview += ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + cdgzliang + "元)之外的部分";
                        }
                        if (!isEmpty(cdgzliang2)) {
                            yunfeiview += ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + cdgzliang2 + "元)之外的部分";
                        }
                        yunfeiview += ")";
                    }
                }
            }
        }
        // Empty only for self-pickup; every other order ends with a bracketed rule text, or with
        // just the amounts when no rule branch adds text.
        return yunfeiview;
    }

    /**
     * Builds the same sharing rule text as getYunFeiChengDan, but without the amounts already
     * borne and without brackets, and every form begins with "原". Rule "3" with percents 50, 50
     * and 0 gives "原运费分摊规则:客户承担50%,公司承担50%,业务员承担0%". The same fields must be non-null.
     */
    private String getYunFeiChengDan2(Entity_Work entity_work, GeenDao_Order order) {
        if (order.getSendtype1().equals("3")) {
            return "";
        }
        String yunfeiview = "";
        //运费分摊规则
        if (order.getCarryfeecdtype().equals("0")) {
            String cdgzliang = "";
            String cdgzliang2 = "";
            if (order.getFixedcarryfeecdtype().equals("1")) {
                cdgzliang = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("2")) {
                cdgzliang2 = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                cdgzliang = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("2")) {
                cdgzliang2 = order.getFixedcarryfee2();
            }
            // Customer-led form, filled by the same code-to-slot rule as getYunFeiChengDan.
            yunfeiview += "原运费分摊规则:本单运费由客户主承担";
            if (!isEmpty(cdgzliang)) {
                yunfeiview += ",公司分摊" + cdgzliang + "元";
            }
            if (!isEmpty(cdgzliang2)) {
                yunfeiview += ",业务员分摊" + cdgzliang2 + "元";
            }
        } else if (order.getCarryfeecdtype().equals("2")) {
            String cdgzliang = "";
            String cdgzliang2 = "";
            if (order.getFixedcarryfeecdtype().equals("1")) {
                cdgzliang = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("0")) {
                cdgzliang2 = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                cdgzliang = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                cdgzliang2 = order.getFixedcarryfee2();
            }
            yunfeiview += "原运费分摊规则:本单运费由业务员主承担";
            if (!isEmpty(cdgzliang)) {
                yunfeiview += ",公司分摊" + cdgzliang + "元";
            }
            if (!isEmpty(cdgzliang2)) {
                yunfeiview += ",客户分摊" + cdgzliang2 + "元";
            }
        } else if (order.getCarryfeecdtype().equals("3")) {
            // Percentage form with no closing bracket.
            yunfeiview += "原运费分摊规则:";
            yunfeiview += "客户承担" + order.getCarryfeepercent0() + "%,公司承担" + order.getCarryfeepercent1() + "%,业务员承担" + order.getCarryfeepercent2() + "%";
        } else {
            String cdgzliang = "";
            String cdgzliang2 = "";
            if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1")) {
                if (order.getFixedcarryfeecdtype().equals("2")) {
                    cdgzliang = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0")) {
                    cdgzliang2 = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("2")) {
                    cdgzliang = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                    cdgzliang2 = order.getFixedcarryfee2();
                }
                yunfeiview += "原运费分摊规则:本单运费由公司承担";
                if (!isEmpty(cdgzliang)) {
                    yunfeiview += ",业务员分摊" + cdgzliang + "元";
                }
                if (!isEmpty(cdgzliang2)) {
                    yunfeiview += ",客户分摊" + cdgzliang2 + "元";
                }
            } else {
                if (!order.getFixedcarryfeecdtype3().equals("-1")) {
                    //运费超出厂价时
                    String yunfeixishu = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100)));
                    if (order.getFixedcarryfeecdtype3().equals("0")) {
                        cdgzliang2 = yunfeixishu;
                    } else if (order.getFixedcarryfeecdtype3().equals("2")) {
                        cdgzliang = yunfeixishu;
                    }
                    yunfeiview += "原运费分摊规则:本单运费由公司主承担";
                    if (!isEmpty(cdgzliang)) {
                        yunfeiview += ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + cdgzliang + "元)之外的部分";
                    }
                    if (!isEmpty(cdgzliang2)) {
                        yunfeiview += ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + cdgzliang2 + "元)之外的部分";
                    }
                } else {
                    if (!order.getFixedcarryfeecdtype4().equals("-1")) {
                        //运费超出货款时
                        String yunfeixishu = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100)));
                        if (order.getFixedcarryfeecdtype4().equals("0")) {
                            cdgzliang2 = yunfeixishu;
                        } else if (order.getFixedcarryfeecdtype4().equals("2")) {
                            cdgzliang = yunfeixishu;
                        }
                        yunfeiview += "原运费分摊规则:本单运费由公司主承担";
                        if (!isEmpty(cdgzliang)) {
                            yunfeiview += ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + cdgzliang + "元)之外的部分";
                        }
                        if (!isEmpty(cdgzliang2)) {
                            yunfeiview += ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + cdgzliang2 + "元)之外的部分";
                        }
                    }
                }
            }
        }
        // Self-pickup orders get an empty text; the result is stored as the row's money4.
        return yunfeiview;
    }


    //负数返回0
    private String backTomoney(String money) {
        // Any minus sign anywhere in the text gives "0": "-3.5" returns "0" and "12" returns "12".
        if (money.contains("-")) {
            return "0";
        } else {
            return money;
        }
    }
}
