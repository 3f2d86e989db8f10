/*
 * Shows a paged, pull-to-refresh list of shipping orders for one order state, and lets the user
 * mark orders read, comment on them, open follow-up screens and print a shipping slip on a Wi-Fi
 * receipt printer. The orders come either from a local order table or from the server. Network
 * replies and background work come back as Message codes to handlerMessage, which hands each one
 * to its parser. Code 26 means listTemp has just been filled by setDataToList and should be
 * appended to list and shown. The monIsload flag set in httpBackInfo decides whether load-more
 * pages come from the server ("1") or from the database ("0"), and adapterInit recomputes nextPage
 * after every render. Printing runs on its own thread and copies the order into printWork under
 * printLock before each run of copies.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_SendPerson;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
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
 * Implements HandlerUtils.OnReceiveMessageListener because otherInit builds handlerHolder with
 * this fragment as its listener, so every posted Message reaches handlerMessage on the main
 * thread; onClick from View.OnClickListener has an empty body.
 */
public class Fragment_SendUser_MainOrder extends Fragment implements
        View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated root, kept across view recreation so that onCreateView runs findById, click and
     * otherInit only once per fragment instance.
     */
    private View view;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_SendUser_Item adapter;
    /**
     * Order state filter read from the arguments; it is sent as "state" by both list requests and
     * used for local page and search queries, and the values "0" to "3" also add ordertype=1 to
     * the request.
     */
    private String stateid = "";
    /**
     * Line printed under the slip body, holding the printing user's name and the time;
     * lingHuoLinister rebuilds it before each print.
     */
    private String dyr = "";
    private TextView nodata, text1;
    /**
     * Update time of the last sync, taken from the GeenDao_Time record and sent as "updatetime" by
     * getListHttp; it stays empty until a sync has stored one.
     */
    private String updatetime = "";
    /**
     * Search mode: "0" at start, "1" after an online search, "2" after a local keyword search;
     * while it is "2", the next pull-to-refresh runs the online search instead of the normal sync.
     */
    private String ftype = "0";
    private String myid = "";
    private Entity_Work entity_work;
    private DialogCommentFragment bottomEdit;
    /**
     * Current search keyword; when it is non-empty, FromDataBasetoItem pages through search
     * results instead of state pages.
     */
    private String kwStr = "";
    /**
     * Page size sent as "fcount"; adapterInit hard-codes 10 both in its last-page test and in its
     * nextPage division, so changing this value alone breaks paging.
     */
    private String MAX_LOAD_COUNT = "10";
    /**
     * currentPage is the page being requested, and page 1 means getSqlFroData replaces list
     * instead of appending; nextPage is the page a load-more will ask for.
     */
    private int currentPage = 1, nextPage = 1;
    private XutilsHttpUtil xhu = null;
    /**
     * Hold the reply just added or removed so that httpBack_Reply can undo the local change when
     * the server rejects it.
     */
    private Entity_Work.Entity_Reply entityReply, deletedReply;
    /**
     * currentPos is the row of the latest tap, and the async handlers (httpBack_Read,
     * httpBack_Info, httpBack_Reply, onActivityResult case 2) read it when their result arrives;
     * comment_index is 1 for a new comment and 2 for an answer to the reply at replyPos.
     */
    private int currentPos, replyPos, comment_index, deletedReplyPos;
    private Dialog dialog;
    private RequestParams params;

    /**
     * Rows converted by setDataToList; getSqlFroData moves them into list when message 26 arrives,
     * so it must be filled before that message is sent.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Orders passed in the "search" argument, later replaced by the result of an online search in
     * httpBackInfo3.
     */
    private ArrayList<GeenDao_Order> list2 = null;
    /**
     * Orders of the server page currently being handled; httpBackInfo clears it for every
     * response.
     */
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    /**
     * Backing list of the adapter; every screen change edits it and then calls setNewData.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private String src;
    /**
     * Set to false in onDestroy so that handlerMessage ignores messages that arrive after the
     * fragment is gone.
     */
    private boolean ispay = true;
    /**
     * "1" while the server reports more orders (count > count_domino), so load-more calls the
     * server; "0" once the local table holds them, so load-more reads pages from the database.
     */
    private String monIsload = "0";
    /**
     * Resource string parsed with Long.parseLong as the key of the GeenDao_Time sync record, and
     * stored as its id when a new record is created.
     */
    private String jiekouid = "";
    private Dialog_Center delItemDialog;

    private String count_jb = "0";
    private Dialog_List dialog_List;
    /**
     * 1 while the five-second timer is running; pull-to-refresh is ignored in that window.
     */
    private int timestate = 0;
    /**
     * Printable line width in GB2312 bytes; it stays 0 until pos() measures the dashed rule, so
     * printTwoData pads nothing before then.
     */
    private int LINE_BYTE_SIZE = 0;
    /**
     * Number of the copy being printed, reset to 1 by pos() and advanced by piaoToString2 when
     * more than one copy is printed.
     */
    private int dayincoutn2 = 1;
    /**
     * Copies per print, read in task3 from the "prointCount" preference of the "wifi" store; it
     * stays 1 when that value is empty.
     */
    private int lianshu = 1;
    private Fragment_SendPerson fragment_sendPerson = null;
    private String ywytype = "";
    private ExecutorService executorService = null;
    private Gson gson = null;
    private GeenDao_Order geenDao_order = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_Time geenDao_time = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * Long-press menus for stateint "1" and "3"; the listener in click() matches these exact
     * labels, so any rename must be made in both places.
     */
    private String[] more4Array = new String[]{"提取收货信息", "分享给微信好友"};
    private String[] more2Array = new String[]{"提取收货信息", "打印票据", "分享给微信好友"};
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private String companyName;
    /**
     * Guards printWork, printDyr, printCompany and dayincoutn2, so two overlapping print threads
     * cannot mix their orders while writing copies.
     */
    private final Object printLock = new Object();
    private Entity_Work printWork;
    private String printDyr, printCompany;

    /**
     * Print entry point: it stores the order and builds the company and printer lines from
     * UserData, then printOrder checks the printer settings before any thread starts.
     */
    private LingHuoLinister lingHuoLinister = new LingHuoLinister() {
        @Override
        public void dayinlinghuo(Entity_Work work) {
            entity_work = work;
            companyName = UserData.CompanyName(getContext());
            dyr = "打印人:" + UserData.UserName(getContext()) + "\t\t" + Utils.getCurrentTime();
            printOrder();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned as-is on later calls, so listeners and the adapter are set
        // up once and keep their state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            // click must run before otherInit, because setAdapterSetting (called from otherInit)
            // hands the adapter onPostionItemClickListener, which click creates; with the order
            // swapped the adapter would get null.
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        text1 = (TextView) view.findViewById(R.id.text1);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divide_gray_ten));
        recyclerview.addItemDecoration(itemDecoration);
    }

    /**
     * Wires pull-to-refresh, the handler for taps on a single reply under an order, and the action
     * menu shown by long press.
     */
    public void click() {
        swipeRefreshInit();
        onPostionItemClickListener = new Adapter_SendUser_Item.OnPostionItemClickListener() {
            @Override
            public void setItemPostionClick(int position, int jposition) {
                // The reply tap stores both indexes, because deleteReply and commentHttp read them
                // later from fields rather than from parameters.
                currentPos = position;
                replyPos = jposition;
                //如果是自己的留言，可删除
                if (list.get(currentPos).getReplylist().get(jposition).getUserid().equals(UserData.UserId(getContext()))) {
                    // Only the user's own reply (matching UserData.UserId) can be deleted, after
                    // confirmation; tapping anyone else's reply opens an answer box addressed to
                    // that reply's author.
                    delItemDialog = new Dialog_Center(getContext(), "确定删除吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            deleteReply();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    // Index 2 makes commentHttp set touserid and tousername from the reply at
                    // replyPos.
                    comment_index = 2;
                    showDialogComment("", "回复" + list.get(currentPos).getReplylist().get(replyPos).getUsername());
                }
            }
        };
        dialog_List = new Dialog_List(getContext());
        // Actions are chosen by the label text of the tapped entry, and they act on currentPos,
        // which the long press set just before.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String index, String name) {
                if (name.equals("本单物流丢单")) {
                    Intent intent = new Intent(getContext(), Activity_Order_Diushi.class);
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("entity_Work", list.get(currentPos));
                    // Request code 2: when this screen returns a result Intent, onActivityResult
                    // removes the row at currentPos.
                    startActivityForResult(intent, 2);
                } else if (name.equals("修改物流")) {
                    Intent intent = new Intent(getContext(), Activity_Product_SendforUpdata.class);
                    intent.putExtra("src", "Adapter_SendProduct_List");
                    intent.putExtra("ordernum", list.get(currentPos).getExpressnum());
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("logistics", list.get(currentPos).getLogisticsname());
                    // Request code 0: onActivityResult removes the row whose index comes back in
                    // the "pos" extra, if that extra is present.
                    startActivityForResult(intent, 0);
                } else if (name.equals("退回仓库")) {
                    Intent intent = new Intent(getContext(), Activity_Product_JiaoKu_YuanDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("pos", "" + currentPos);
                    // Request code 1 leaves the list unchanged in onActivityResult.
                    startActivityForResult(intent, 1);
                } else if (name.equals("提取收货信息")) {
                    Intent intent = new Intent(getContext(), Activity_GetData_FromFaHuo.class);
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("pos", "" + currentPos);
                    startActivity(intent);
                } else if (name.equals("分享给微信好友")) {
                    Intent intent = new Intent(getContext(), Activity_DaYin_Order.class);
                    intent.putExtra("src", "4");
                    intent.putExtra("data", list.get(currentPos));
                    startActivity(intent);
                } else if (name.equals("打印票据")) {
                    Intent intent = new Intent(getContext(), Activity_DaYin_Order.class);
                    intent.putExtra("src", "5");
                    intent.putExtra("data", list.get(currentPos));
                    startActivity(intent);
                } else if (name.contains("单号")) {
                    Dialog_Center dialog_center = new Dialog_Center(getContext(), "是否打印票据?");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(getContext(), Activity_DaYin_Order.class);
                            intent.putExtra("src", "5");
                            intent.putExtra("data", list.get(currentPos));
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }
        });
    }


    /**
     * Online keyword search: the loading dialog stays up until handlerMessage dismisses it on the
     * next message, and ftype "1" makes later refreshes behave normally again.
     */
    public void getSearchLayout(String kwStr) {
        this.kwStr = kwStr;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        ftype = "1";
        getListHttp3(1);
    }

    /**
     * Local keyword search, run synchronously on the calling thread through getdataFromDB.
     */
    public void getSearchLayout2(String kwStr) {
        this.kwStr = kwStr;
        getdataFromDB(this.kwStr);
    }

    private Adapter_SendUser_Item.OnPostionItemClickListener onPostionItemClickListener = null;

    /**
     * The comment box sends its text to commentHttp, which reads comment_index and replyPos, so
     * callers set those before opening the box.
     */
    private void showDialogComment(String hint1, String hint2) {
        bottomEdit = new DialogCommentFragment(getContext(), hint1, hint2);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                commentHttp(content);
            }
        });
    }

    /**
     * Sets up the refresh spinner and refresh throttling, and stops the spinner from taking the
     * gesture while the list is scrolled.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The spinner is switched on at start-up; getSqlFroData, the 404 branch and a "false"
        // server state switch it off again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新请求网络
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // timer.start makes timestate 1 for five seconds; a pull during that
                        // window only hides the spinner after 350 ms and sends no request.
                        if (timestate == 0) {
                            timer.start();
                            // After a local search ("2") the refresh runs the online search for
                            // the same kwStr and moves to mode "1".
                            if (ftype.equals("2")) {
                                ftype = "1";
                                getListHttp3(1);
                            } else {
                                // Reloads the stored sync point so that getListHttp asks only for
                                // changes since then; if the record is missing, the current
                                // updatetime is kept.
                                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                                if (geenDao_time != null) {
                                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                                        updatetime = geenDao_time.getTime_update();
                                    }
                                }
                                getListHttp(1);
                            }
                        } else {
                            handlerHolder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }, 350);
                        }
                    }
                });
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top of the first visible child; a negative value means the list is scrolled
                // down, so the swipe gesture is disabled and a pull scrolls the list instead of
                // refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Creates the handler, helpers and adapter, reads the arguments, then either shows the orders
     * passed in or starts task3 to sync or load from the database.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        executorService = Executors.newCachedThreadPool();
        // getInstance is called through a field that is still null; this works because the method
        // is static, the same call made on the class in httpBackInfo.
        dataOrderAll_dataBase = dataOrderAll_dataBase.getInstance(getContext());
        gson = new Gson();
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            stateid = bundle.getString("stateid");
            src = bundle.getString("src");
            // A non-empty "search" list bypasses syncing entirely and is shown as page 1.
            list2 = (ArrayList<GeenDao_Order>) bundle.getSerializable("search");
        }
        jiekouid = getString(R.string.xsnqdingdan);
        adapter = new Adapter_SendUser_Item(list);
        recyclerview.setAdapter(adapter);
        setAdapterSetting();
        myid = UserData.UserId(getContext());
        if (list2 != null && list2.size() != 0) {
            currentPage = 1;
            // Conversion runs on the pool, and only message 26 touches list and the adapter on the
            // main thread.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    setDataToList(list2);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 26;
                    // sendMessageAtTime takes an absolute SystemClock.uptimeMillis time, and 1000
                    // has already passed on a running device, so the message is queued for
                    // immediate delivery.
                    handlerHolder.sendMessageAtTime(msg, 1000);
                }
            });
        } else {
            // The parent fragment receives setDataHttp2 after a first server page; it is taken for
            // every src except "zuofeidairuku", which instead saves through DataOrderAll_DataBase.
            if (Utils.isEmpty(src)) {
                fragment_sendPerson = (Fragment_SendPerson) getParentFragment();
            } else {
                if (!src.equals("zuofeidairuku")) {
                    fragment_sendPerson = (Fragment_SendPerson) getParentFragment();
                }
            }
            // Shown in place of the list while it is empty.
            nodata.setText("下拉可刷新/加载新数据");
            executorService.execute(task3);
        }

    }

    //自动刷新
    private Runnable task3 = new Runnable() {
        // Runs on the executor: it reads the copy count, then uses the local table when the last
        // full sync is recent and the server otherwise.
        @Override
        public void run() {
            // Integer.parseInt throws on a non-numeric preference, and that exception is not
            // caught here.
            if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "prointCount"))) {
                lianshu = Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "prointCount"));
            }
            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
            if (geenDao_time != null) {
                // The table counts as fresh when time_out_duominuo is set and Utils.differ_time
                // from it to now is below 15; in that case page 1 is read locally and no request
                // is made.
                if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())
                        && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    }
                    nextPage = 1;
                    FromDataBasetoItem();
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 26;
                    handlerHolder.sendMessage(msg);
                } else {//如果上次更新时间大于15分钟
                    // No record, or a stale one: page 1 is requested from the server, and
                    // httpBackInfo then decides between server and database paging.
                    nextPage = 1;
                    getListHttp(nextPage);
                }
            } else {
                nextPage = 1;
                getListHttp(nextPage);
            }
        }
    };

    /**
     * 线上获取订单
     */
    private void getListHttp(int maxId) {
        // Posts the paged sync request; both callbacks run on an OkHttp thread, so they only post
        // code 404 or code 200 with the body text, and httpBackInfo parses that text on the main
        // thread.
        currentPage = maxId;
        final ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getActivity()));
        map.put("updatetime", updatetime);
        map.put("state", stateid);
        map.put("maxid", "" + currentPage);
        map.put("fcount", "" + MAX_LOAD_COUNT);
        map.put("ischeck", "1");
        map.put("usertype", "2");
        // States "0" to "3" restrict the query with ordertype=1; other states send no ordertype.
        if (stateid.equals("0") || stateid.equals("1") || stateid.equals("3") || stateid.equals("2")) {
            map.put("ordertype", "1");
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
                // The body is read as a string on the network thread, because it can be read only
                // once and must not be read on the main thread.
                String result = response.body().string();
                Message msg = handlerHolder.obtainMessage();
                msg.what = 200;
                msg.obj = result;
                handlerHolder.sendMessage(msg);
            }
        });
    }

    /**
     * Parses a sync page: it updates the total, caches the orders, and picks server or database
     * paging from the counts in "data".
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A "false" state shows the server's msg and stops the spinner; list and paging stay
            // untouched.
            if (jsonObject.getString("state").equals("false")) {
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                list3.clear();
                JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                // The total in count_jb is read only for page 1, because later pages do not
                // replace the header.
                if (currentPage == 1) {
                    count_jb = jsonObject2.getString("count_jb");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            text1.setVisibility(View.VISIBLE);
                            text1.setText("共" + count_jb + "张单据");
                        }
                    });
                }
                // The sync record is created on first use, keyed by jiekouid, so the save calls
                // below always have an object.
                if (geenDao_time == null) {
                    geenDao_time = new GeenDao_Time();
                    geenDao_time.setId(jiekouid);
                    geenDao_time.setJiekou("FindOrderNeAll_New");
                }
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setComid(UserData.CompanyId(getContext()));
                Type type = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                ArrayList<GeenDao_Order> tempList = gson.fromJson(jsonObject2.getString("detail"), type);
                list3.addAll(tempList);
                // Example: count 25 and count_domino 20 means the server still has orders the
                // table lacks, so monIsload becomes "1" and this page is shown as received; count
                // 20 and count_domino 20 switches to database paging.
                if (jsonObject2.getInt("count") > jsonObject2.getInt("count_domino")) {
                    monIsload = "1";

                    if (list3.size() != 0) {
                        // Server-mode pages are still written to the local table so that later
                        // offline paging can find them.
                        geenDao_orderUtils.insertMultMeizi(list3, gson);
                    }
                    setDataToList(list3);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 26;
                    handlerHolder.sendMessage(msg);
                    // Only the first page tells the parent (or saves, for "zuofeidairuku"), so the
                    // notification is not repeated on load-more.
                    if (currentPage == 1) {
                        if (Utils.isEmpty(src)) {
                            if (fragment_sendPerson != null)
                                fragment_sendPerson.setDataHttp2();
                        } else {
                            if (src.equals("zuofeidairuku")) {
                                DataOrderAll_DataBase dataOrderAll_dataBase2 = DataOrderAll_DataBase.getInstance(getContext());
                                dataOrderAll_dataBase2.xiaoshoudanSave();
                            } else if (fragment_sendPerson != null) {
                                fragment_sendPerson.setDataHttp2();
                            }
                        }

                    }
                } else {
                    monIsload = "0";
                    if (list3.size() != 0) {
                        // The sync point moves only after a successful insert, to the updatetime
                        // of the last order in the batch, and time_out_duominuo is stamped so
                        // task3 treats the table as fresh.
                        if (geenDao_orderUtils.insertMultMeizi(list3, gson)) {
                            if (geenDao_time != null) {
                                geenDao_time.setTime_update("" + list3.get(list3.size() - 1).getUpdatetime());
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                        }
                    } else {
                        // An empty batch means nothing changed, so only the freshness stamp is
                        // renewed and updatetime stays the same.
                        geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                    }
                    // The requested page is then read from the table by state, so the screen shows
                    // the merged local data rather than only the changes.
                    nextPage = currentPage;
                    FromDataBasetoItem2();//加载数据库单据
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 26;
                    handlerHolder.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            // Any parse or cache failure is reported as code 404, which stops the spinner and
            // shows the network-error toast.
            System.out.println(e.toString());
            Message msg = handlerHolder.obtainMessage();
            msg.what = 404;
            handlerHolder.sendMessage(msg);
        } catch (Exception e) {
            System.out.println(e.toString());
            Message msg = handlerHolder.obtainMessage();
            msg.what = 404;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Converts stored orders into Entity_Work rows for the adapter and printer; listTemp is
     * cleared first, so each call holds exactly one batch, and null or empty input leaves it
     * empty.
     */
    private void setDataToList(ArrayList<GeenDao_Order> orderloadList) {
        listTemp.clear();
        if (orderloadList != null) {
            if (orderloadList.size() != 0) {
                for (int j = 0; j < orderloadList.size(); j++) {
                    GeenDao_Order order = orderloadList.get(j);
                    Entity_Work work = new Entity_Work();
                    work.setState(order.getState());
                    work.setStateint(order.getStateint());
                    work.setName(order.getName());
                    boolean hasread = false;
                    // hasread is a comma-separated list of user ids; for example "12,35,7" with
                    // myid "35" marks the row read ("1").
                    if (!Utils.isEmpty(order.getHasread())) {
                        String[] strs = Utils.strToArray(order.getHasread(), ",");
                        for (int m = 0; m < strs.length; m++) {
                            if (strs[m].equals(myid)) {
                                hasread = true;
                            }
                        }
                    }
                    if (hasread) {
                        work.setIfhasread("1");
                    } else {
                        work.setIfhasread("0");
                    }
                    work.setId(order.getId() + "");
                    work.setYname(order.getYname());
                    work.setYwyid(order.getYwyid());
                    work.setRealcount(order.getReplycount());
                    work.setUpdatetime(order.getUpdatetime());
                    work.setAgencyprice(order.getAgencyprice());
                    work.setFtype("发货单");
                    work.setPayprice(order.getPayprice());
                    work.setQianfei(order.getQianfei());
                    work.setEditversion_customer(order.getEditversion_customer());
                    work.setCreatename(order.getCreatename());
                    work.setYdk(order.getYdk());
                    work.setYfzhifutype(order.getPaytype());
                    work.setAllmoney(order.getAllmoney());
                    work.setSendtype(order.getSendtype());
                    work.setSendtype1(order.getSendtype1());
                    work.setSendtype2(order.getSendtype2());
                    work.setCreatedate(order.getCreatedate());
                    work.setHeadimg(order.getHeadimg());
                    work.setHasread(order.getHasread());
                    work.setNum(order.getNum());
                    work.setZdata(order.getZdata());
                    work.setTakeuser(order.getTakeuser());
                    work.setTakephone(order.getTakephone());
                    work.setMol_money(order.getMol_money());
                    work.setBak(order.getBak());
                    work.setCustomerid(order.getCustomerid());
                    work.setDetail_order(order.getDetail_order());
                    work.setCheckjian(order.getCheckjian());
                    work.setMoney_fanli(order.getMoney_fanli());
                    work.setMoney_chajia(order.getMoney_chajia());
                    work.setTakeuser(order.getTakeuser());
                    work.setRepairusername(order.getRepairusername());
                    work.setRepairdate(order.getRepairdate());

                    // baocaimoney encodes the carry-fee rule as prefix plus underscore-joined
                    // parts; for example type "0", fixed type "1" with fee "5" and fixed type 2
                    // "-1" gives "0_1_5_-1_0_", stored as "guding_0_1_5_-1_0".
                    if (order.getCarryfeecdtype().equals("0") || order.getCarryfeecdtype().equals("2")) {
                        String bcjestr = order.getCarryfeecdtype() + "_";
                        if (!order.getFixedcarryfeecdtype().equals("-1")) {
                            bcjestr += order.getFixedcarryfeecdtype() + "_" + order.getFixedcarryfee() + "_";
                        } else {
                            bcjestr += "-1_0_";
                        }
                        if (!order.getFixedcarryfeecdtype2().equals("-1")) {
                            bcjestr += order.getFixedcarryfeecdtype2() + "_" + order.getFixedcarryfee2() + "_";
                        } else {
                            bcjestr += "-1_0_";
                        }
                        // substring drops the trailing underscore that every appended part leaves
                        // behind.
                        work.setBaocaimoney("guding_" + bcjestr.substring(0, bcjestr.length() - 1));
                    } else if (order.getCarryfeecdtype().equals("3")) {
                        // Type "3" is percentage based; for example percents "2", "3" and "5" give
                        // "bili_2_3_5".
                        String bcjestr = order.getCarryfeepercent0() + "_" + order.getCarryfeepercent1() + "_" + order.getCarryfeepercent2() + "_";
                        work.setBaocaimoney("bili_" + bcjestr.substring(0, bcjestr.length() - 1));
                    } else {
                        String bcjestr = order.getCarryfeecdtype() + "_";
                        // For other types a company percentage wins when one is set with a
                        // non-zero percent; the traded-amount rule (type 3) is checked before the
                        // total-amount rule (type 4).
                        if ((!order.getFixedcarryfeecdtype3().equals("-1") && !order.getFixedcarryfeepercent().equals("0"))
                                || ((!order.getFixedcarryfeecdtype4().equals("-1") && !order.getFixedcarryfeepercent4().equals("0")))) {
                            if (!order.getFixedcarryfeecdtype3().equals("-1") && !order.getFixedcarryfeepercent().equals("0")) {//成交额发货比例
                                // Amount = money_cj × percent / 100, formatted by Utils helpers;
                                // for example money_cj "200" at percent "5" gives 10 before
                                // formatting.
                                String a = Utils.formatComma2BigDecimal((Float.parseFloat(order.getMoney_cj()) * Float.parseFloat(order.getFixedcarryfeepercent())) / 100) + "";
                                a = Utils.getPoint2Num(a);
                                bcjestr += order.getFixedcarryfeecdtype3() + "_" + a + "_";
                            } else {
                                if (!order.getFixedcarryfeecdtype4().equals("-1") && !order.getFixedcarryfeepercent4().equals("0")) {
                                    String a = Utils.formatComma2BigDecimal((Float.parseFloat(order.getAllmoney()) * Float.parseFloat(order.getFixedcarryfeepercent4())) / 100) + "";
                                    a = Utils.getPoint2Num(a);
                                    bcjestr += order.getFixedcarryfeecdtype4() + "_" + a + "_";
                                }
                            }
                            work.setBaocaimoney("gongsibili_" + bcjestr.substring(0, bcjestr.length() - 1));
                        } else {
                            // Without a usable percentage the same fixed-fee encoding as types "0"
                            // and "2" is used.
                            if (!order.getFixedcarryfeecdtype().equals("-1")) {
                                bcjestr += order.getFixedcarryfeecdtype() + "_" + order.getFixedcarryfee() + "_";
                            } else {
                                bcjestr += "-1_0_";
                            }
                            if (!order.getFixedcarryfeecdtype2().equals("-1")) {
                                bcjestr += order.getFixedcarryfeecdtype2() + "_" + order.getFixedcarryfee2() + "_";
                            } else {
                                bcjestr += "-1_0_";
                            }
                            work.setBaocaimoney("guding_" + bcjestr.substring(0, bcjestr.length() - 1));
                        }

                    }
                    // detail_order is JSON whose logistics name, address and fee-split text
                    // override the row's fields only when non-empty.
                    if (!Utils.isEmpty(order.getDetail_order())) {
                        Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                        }.getType();
                        Entity_Work.Entity_Info_Detail entity_info_detail = new Gson().fromJson(order.getDetail_order(), type);
                        if (!Utils.isEmpty(entity_info_detail.getZdlogisticsname()))
                            work.setZdwuliu(entity_info_detail.getZdlogisticsname());
                        if (!Utils.isEmpty(entity_info_detail.getAddress()))
                            work.setWuliu(entity_info_detail.getAddress());
                        if (!Utils.isEmpty(entity_info_detail.getCarryfee_fentanstr()))
                            work.setPaytype(entity_info_detail.getCarryfee_fentanstr());
                    }
                    // Products come from the xiaoqiarray JSON when present, else from
                    // product_detail_ku; the copies below fill name, dcount, xcount and the unit
                    // fields that the adapter and piaoToString2 read.
                    if (!Utils.isEmpty(order.getXiaoqiarray())) {
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Product> list2 = new Gson().fromJson(order.getXiaoqiarray(), type);
                        if (list2 != null && list2.size() != 0) {
                            for (int m = 0; m < list2.size(); m++) {
                                list2.get(m).setName(list2.get(m).getProductname());
                                list2.get(m).setOrdercount(list2.get(m).getOrdercount());
                                for (int k = 0; k < list2.get(m).getDetail().size(); k++) {
                                    list2.get(m).getDetail().get(k).setDcount(list2.get(m).getDetail().get(k).getCount());
                                    list2.get(m).getDetail().get(k).setXcount(list2.get(m).getDetail().get(k).getCountstr());
                                    list2.get(m).getDetail().get(k).setProductcount(list2.get(m).getProductcount());
                                    list2.get(m).getDetail().get(k).setLibrary(list2.get(m).getDetail().get(k).getColumnid());
                                    list2.get(m).getDetail().get(k).setUnit1(list2.get(m).getUnit1());
                                    list2.get(m).getDetail().get(k).setUnit4(list2.get(m).getUnit4());
                                }
                            }
                        }
                        work.setDetail(list2);
                    } else {
                        ArrayList<Entity_Work.Entity_Product> list2 = order.getProduct_detail_ku();
                        if (list2 != null) {
                            if (list2.size() != 0) {
                                for (int m = 0; m < list2.size(); m++) {
                                    list2.get(m).setName(list2.get(m).getProductname());
                                    list2.get(m).setOrdercount(list2.get(m).getOrdercount());
                                    for (int k = 0; k < list2.get(m).getDetail().size(); k++) {
                                        list2.get(m).getDetail().get(k).setDcount(list2.get(m).getDetail().get(k).getCount());
                                        list2.get(m).getDetail().get(k).setXcount(list2.get(m).getDetail().get(k).getCountstr());
                                        list2.get(m).getDetail().get(k).setProductcount(list2.get(m).getProductcount());
                                        list2.get(m).getDetail().get(k).setLibrary(list2.get(m).getDetail().get(k).getColumnid());
                                        list2.get(m).getDetail().get(k).setUnit1(list2.get(m).getUnit1());
                                        list2.get(m).getDetail().get(k).setUnit4(list2.get(m).getUnit4());
                                    }
                                }
                            }
                        }

                        work.setDetail(list2);
                    }
                    // jinrifine holds the raw detail_array text, or the order's detail list
                    // serialized with gson when that text is empty.
                    if (!Utils.isEmpty(order.getDetail_array())) {
                        work.setJinrifine(order.getDetail_array());
                    } else {
                        work.setJinrifine(gson.toJson(order.getDetail()));
                    }
                    // Replies come from reply_array JSON when present, else from the order's own
                    // reply list; commentHttp and deleteReply later edit this list in place.
                    if (!Utils.isEmpty(order.getReply_array())) {
                        Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                        }.getType();
                        ArrayList<Entity_Work.Entity_Reply> list2 = new Gson().fromJson(order.getReply_array(), type);
                        work.setReplylist(list2);
                    } else {
                        work.setReplylist(order.getReplylist());
                    }
                    listTemp.add(work);
                }
            }
        }
    }

    /**
     * Reads the state page at nextPage, ignoring kwStr, and skips conversion when the helper or
     * the result is null.
     */
    private void FromDataBasetoItem2() {//加载下一页
        if (geenDao_orderUtils != null) {
            List<GeenDao_Order> orderList = geenDao_orderUtils.queryFaHuoOrderByStatePage(stateid, nextPage, myid);
            if (orderList != null) {
                setDataToList((ArrayList<GeenDao_Order>) orderList);
            }
        }
    }

    /**
     * Stops the spinner and drops queued messages, so results that arrive while stopped are never
     * rendered.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        handlerHolder.removeCallbacksAndMessages(null);
    }

    /**
     * Fills listTemp with page nextPage, from the keyword search when kwStr is set and from the
     * state query otherwise.
     */
    private void FromDataBasetoItem() {//加载下一页
        if (Utils.isEmpty(kwStr)) {
            List<GeenDao_Order> orderList = geenDao_orderUtils.queryFaHuoOrderByStatePage(stateid, nextPage, myid);
            setDataToList((ArrayList<GeenDao_Order>) orderList);
        } else {
            List<GeenDao_Order> orderList = geenDao_orderUtils.search_orderdata(kwStr, nextPage, stateid);
            setDataToList((ArrayList<GeenDao_Order>) orderList);
        }
    }

    /**
     * Main-thread consumer of listTemp: page 1 replaces the list, and any other page appends to
     * it.
     */
    private void getSqlFroData() {
        swipeRefreshLayout.setRefreshing(false);
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listTemp);
        adapterInit();
    }

    /**
     * After each render nextPage = ceil(list size / 10) + 1; for example 23 rows gives ceil(2.3) +
     * 1 = 4, and 20 rows gives 3.
     */
    private void adapterInit() {
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch shorter than 10 is taken as the last page and disables load-more; a full
            // batch allows another request.
            if (listTemp.size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        double totalCount = list.size();
        nextPage = (int) (Math.ceil(totalCount / 10) + 1);
    }

    /**
     * Sets up load-more, row taps, long-press menus and the row buttons on the adapter.
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more starts when 4 rows remain below the visible area.
        adapter.setPreLoadNumber(4);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // In server mode the next page goes to getListHttp; otherwise the database page is
                // read on the pool and shown through message 26.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            FromDataBasetoItem();
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 26;
                            handlerHolder.sendMessage(msg);
                        }
                    });
                }
            }
        }, recyclerview);
        adapter.setOnPostionItemClickListener(onPostionItemClickListener);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter1, View view, int position) {
                currentPos = position;
                // Menus exist only for read orders; stateint "1" gets more4Array, "3" gets
                // more2Array, and any other state opens nothing.
                if (list.get(position).getIfhasread().equals("1")) {//仅限已读订单
                    if (list.get(position).getStateint().equals("1")) {
                        listSelect.clear();
                        for (int i = 0; i < more4Array.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(more4Array[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    } else if (list.get(position).getStateint().equals("3")) {
                        listSelect.clear();
                        for (int i = 0; i < more2Array.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(more2Array[i]);
                            listSelect.add(entity_Sign);
                        }
                        dialog_List.dialogInit(listSelect);
                    }
                }
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // An unread order is marked read locally first, then the read request is sent;
                // handlerMessage hands code 302 to httpBack_Read.
                if (list.get(currentPos).getIfhasread().equals("0")) {
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                    list.get(currentPos).setIfhasread("1");
                    ArrayMap<String, String> postMap = new ArrayMap<>();
                    postMap.put("comid", UserData.CompanyId(getContext()));
                    postMap.put("orderid", list.get(currentPos).getId());
                    postMap.put("userid", myid);
                    geenDao_orderUtils.changeHasReadHttp(getContext(), postMap, handlerHolder);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                switch (view.getId()) {
                    // Started through the host Activity, so the result is delivered to that
                    // Activity's onActivityResult and not straight to this fragment.
                    case R.id.sendBtn:
                        Intent intent = new Intent(getContext(), Activity_Product_SendProduct.class);
                        intent.putExtra("data", list.get(position));
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) getContext()).startActivityForResult(intent, 0);
                        break;
                    case R.id.infoBtn:
                        // The details button toggles: hiding only redraws, while showing fetches
                        // the order details first.
                        if (list.get(position).getIsVisibleInfo()) {
                            list.get(position).setIsVisibleInfo(false);
                            adapter.setNewData(list);
                        } else {
                            list.get(position).setIsVisibleInfo(true);
                            getInfoHttp(list.get(position).getId());
                        }
                        break;
                    case R.id.commentImg:
                        // Index 1 makes commentHttp send a top-level comment with empty touserid
                        // and tousername.
                        comment_index = 1;
                        showDialogComment("", "");
                        break;

                }
            }
        });
    }

    /**
     * Gives the helper the row object and the handler; handlerMessage hands code 301 to
     * httpBack_Info.
     */
    private void getInfoHttp(String orderid) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getResources().getString(R.string.isloading));
        ArrayMap<String, String> postMap = new ArrayMap<>();
        postMap.put("comid", UserData.CompanyId(getContext()));
        postMap.put("userid", myid);
        postMap.put("orderid", orderid);
        geenDao_orderUtils.Get_InFoData(list.get(currentPos), postMap, handlerHolder, getContext());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Callback through which a caller passes an order to print; lingHuoLinister is the
     * implementation.
     */
    public interface LingHuoLinister {
        void dayinlinghuo(Entity_Work entity_work);
    }

    /**
     * Only calls that return a result Intent change the list; a null Intent leaves every row in
     * place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
                case 0:
                    if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                        // The index comes back as text and is range-checked; for example "3" with
                        // 3 rows removes nothing, but the list is still redrawn.
                        if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {//判断下标越界
                            list.remove(Integer.parseInt(data.getStringExtra("pos")));
                        }
                        adapter.setNewData(list);
                    }
                    break;
                case 1:
                    break;
                case 2:
                    if (list.size() > currentPos) {//判断下标越界
                        list.remove(currentPos);
                    }
                    adapter.setNewData(list);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns off message handling and ends the xUtils helper, so late replies cannot touch
     * destroyed views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 打印订单数据
     */
    private void printOrder() {
        // Printing needs Wi-Fi and a stored printer ip and port in the "wifi" preferences; each
        // missing item shows its own dialog and nothing is printed.
        if (!Utils.isWifi(getContext())) {
            DialogFactory.showDialog(getContext(), "请连接与打印机相同的Wifi，以保证票据正常打印");
            return;
        }
        if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "ip"))) {
            DialogFactory.showDialog(getContext(), "请设置Wifi打印机的ip地址");
            return;
        }
        if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "port"))) {
            DialogFactory.showDialog(getContext(), "请设置Wifi打印机的端口");
            return;
        }
        pos();
    }

    /**
     * Counts bytes in GB2312, where a Chinese character takes 2 bytes and ASCII takes 1, matching
     * the width the printer uses; for example "发货" gives 4.
     */
    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * Pos连接打印
     */
    private void pos() {
        // The dashed rule is 46 ASCII characters, so a line is 46 bytes wide.
        LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
        // The fields are copied before the thread starts, so a later print request cannot change
        // what this thread prints.
        final Entity_Work work = entity_work;
        final String dyrText = dyr;
        final String company = companyName;
        new Thread() {
            @Override
            public void run() {
                PrintUtils printUtils = null;
                try {
                    // The socket opens inside try, so a bad port number or unreachable host ends
                    // in message 1.
                    printUtils = new PrintUtils(
                            Utils.Get_Data_From(getContext(), "wifi", "ip"),
                            Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "port")), "gbk");
                    printUtils.initPos();
                    synchronized (printLock) {
                        printWork = work;
                        printDyr = dyrText;
                        printCompany = company;
                        dayincoutn2 = 1;
                        // Prints lianshu copies, each followed by feed and cut, all under one lock
                        // so the shared print fields stay consistent.
                        for (int i = 0; i < lianshu; i++) {
                            piaoToString2(printUtils);
                            printUtils.feedAndCut();
                        }
                    }
                    // Closed and nulled on success, so the finally block does not close it a
                    // second time.
                    printUtils.closeIOAndSocket();
                    printUtils = null;
                    Message msg = new Message();
                    msg.what = 3;
                    handlerHolder.sendMessage(msg);

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息1：" + e.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息2：" + e.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息3：" + e.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } finally {
                    // Closes the socket on failure paths as well; errors while closing are only
                    // logged.
                    if (printUtils != null) {
                        try {
                            printUtils.closeIOAndSocket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    //发货信息清单
    private void piaoToString2(PrintUtils printUtils) {
        // Writes one copy of the slip for printWork, using the copy number in dayincoutn2 when
        // more than one copy is printed.
        Entity_Work entity_work = printWork;
        String dyr = printDyr;
        String companyName = printCompany;
        // QR code of the order number at 250×250, printed near the end when generation succeeds.
        Bitmap b = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);

        try {
            printUtils.bold(false);
            printUtils.fontSize(6);
            printUtils.printText("  " + entity_work.getNum());
            printUtils.printLocation(0);
            printUtils.fontSize(0);
            // With several copies the title line also shows "copy n of lianshu", right-aligned by
            // printTwoData.
            if (lianshu == 1) {
                printUtils.printTextNewLine("发货信息清单");
            } else {
                printUtils.printTextNewLine(Fragment_SendUser_MainOrder.this.printTwoData("发货信息清单", "第" + dayincoutn2 + "联/共" + lianshu + "联"));
                dayincoutn2++;
            }
            printUtils.printTextNewLine("----------------------------------------------");
            printUtils.printTextNewLine("收 货 人：" + entity_work.getTakeuser());
            if (!Utils.isEmpty(entity_work.getTakephone())) {
                printUtils.printTextNewLine("提货电话：" + entity_work.getTakephone());
            }
            if (!Utils.isEmpty(entity_work.getLogisticsname())) {
                printUtils.printTextNewLine("指定物流：" + entity_work.getLogisticsname());
            }
            if (!Utils.isEmpty(entity_work.getWuliu())) {
                printUtils.printTextNewLine("物流到站：" + entity_work.getWuliu());
            }
            printUtils.printLocation(20, 1);
            printUtils.printTextNewLine("----------------------------------------------");
            // One line per product with name and spec, then one line per batch with production
            // date and xcount, with a blank line between products but not after the last.
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                Entity_Work.Entity_Product entity_product = entity_work.getDetail().get(i);
                printUtils.printTextNewLine(Fragment_SendUser_MainOrder.this.printTwoData(entity_product.getName(), entity_product.getGuige()));
                for (int j = 0; j < entity_product.getDetail().size(); j++) {
                    Entity_Work.Entity_ProductInfo entity_product_detail = entity_product.getDetail().get(j);
                    printUtils.printTextNewLine(Fragment_SendUser_MainOrder.this.printTwoData("生产日期:" + entity_product_detail.getStartdate(), entity_product_detail.getXcount()));
                }
                printUtils.printLocation(20, 1);
                if (i != (entity_work.getDetail().size() - 1)) {
                    printUtils.printTextNewLine("");
                }
            }

            printUtils.printTextNewLine("----------------------------------------------");
            printUtils.printLocation(0);
            // Piece count and collect-on-delivery amount share one line, separated by a tab.
            printUtils.printTextNewLine("件数:" + entity_work.getCheckjian() + "件" + "\t代收金额: " + entity_work.getAgencyprice());
            if (!Utils.isEmpty(entity_work.getBak())) {
                printUtils.printTextNewLine("备注:" + entity_work.getBak());
            }
            printUtils.printTextNewLine("----------------------------------------------");
            printUtils.printTextNewLine(dyr);
            if (b != null) {
                printUtils.printQRCode(b);
            }
            printUtils.printTextNewLine("----------------------------------------------");
            printUtils.printLocation(1);
            printUtils.printTextNewLine(companyName);
            printUtils.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * Right-aligns msg2 by padding with spaces to LINE_BYTE_SIZE bytes; for example "发货信息清单" (12
     * bytes) and "第1联/共2联" (11 bytes) get 46 − 12 − 11 = 23 spaces.
     */
    @SuppressLint("NewApi")
    public String printTwoData(String msg1, String msg2) {
        StringBuilder sb = new StringBuilder();
        int length1 = getBytesLength(msg1);
        int length2 = getBytesLength(msg2);
        sb.append(msg1);
        int SPLIT_LENGTH = LINE_BYTE_SIZE - length1 - length2;
        // A negative width (texts longer than the line) adds no spaces, so the two texts are
        // joined directly.
        for (int i = 0; i < SPLIT_LENGTH; i++) {
            sb.append(" ");
        }
        sb.append(msg2);
        return sb.toString();
    }

    /**
     * Created in otherInit; it must exist before any request or task runs, because every callback
     * posts to it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void handlerMessage(Message msg) {

        // Every handled message first dismisses the shared loading dialog, whichever request
        // opened it.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);

            switch (msg.what) {
                case 1:
                    DialogFactory.showToast(getActivity(), "打印失败，未发现WIFI打印机");
                    break;
                case 3:
                    DialogFactory.showToast(getActivity(), "票据自动打印成功");
                    break;
                case 200://获取订单
                    httpBackInfo(msg.obj.toString());
                    break;
                // Code 26 is the only path that moves listTemp into the visible list.
                case 26:
                    getSqlFroData();
                    break;
                case 404:
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 206:
                    httpBackInfo3(msg.obj.toString());
                    break;
                case 300://评论
                    httpBack_Reply(msg.obj.toString());
                    break;
                case 301://订单信息
                    httpBack_Info(msg.obj.toString());
                    break;
                case 302://订单状态改变
                    httpBack_Read(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * On success the order's hasread list is replaced with the server's "data" value and the list
     * is redrawn.
     */
    private void httpBack_Read(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                list.get(currentPos).setHasread(jsonObject.getString("data"));
                adapter.setNewData(list);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Parses the row's stored detail_order and not the json argument, then copies each non-empty
     * name and date into the row at currentPos before redrawing.
     */
    private void httpBack_Info(String json) {
        Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
        }.getType();
        Entity_Work.Entity_Info_Detail entity_info_detail = new Gson().fromJson(list.get(currentPos).getDetail_order(), type);
        if (entity_info_detail != null) {

            if (!Utils.isEmpty(entity_info_detail.getZdlogisticsname()))
                list.get(currentPos).setZdwuliu(entity_info_detail.getZdlogisticsname());
            if (!Utils.isEmpty(entity_info_detail.getXianfausername()))
                list.get(currentPos).setXianfaname(entity_info_detail.getXianfausername() + "\t\t" + entity_info_detail.getXianfadate());
            if (!Utils.isEmpty(entity_info_detail.getZuofeiname()))
                list.get(currentPos).setUserid_zfr(entity_info_detail.getZuofeiname() + "\t\t" + entity_info_detail.getZuofeidate());
            if (!Utils.isEmpty(entity_info_detail.getShenheusername()))
                list.get(currentPos).setShenheusername(entity_info_detail.getShenheusername() + "\t\t" + entity_info_detail.getShenhedate());
            if (!Utils.isEmpty(entity_info_detail.getUserid_skrname()))
                list.get(currentPos).setSkr(entity_info_detail.getUserid_skrname() + "\t\t" + entity_info_detail.getCreatedate_shoukuan());
            if (!Utils.isEmpty(entity_info_detail.getStorecheckusername()))
                list.get(currentPos).setTakecheckusername(entity_info_detail.getStorecheckusername() + "\t\t" + entity_info_detail.getStorecheckdate());
            if (!Utils.isEmpty(entity_info_detail.getCtakecheckusername()))
                list.get(currentPos).setCtakecheckusername(entity_info_detail.getCtakecheckusername() + "\t\t" + entity_info_detail.getCtakecheckdate());
            if (!Utils.isEmpty(entity_info_detail.getUserid_tkrname()))
                list.get(currentPos).setTh_fahuouser(entity_info_detail.getUserid_tkrname() + "\t\t" + entity_info_detail.getCreatedate_tuiku());
            if (!Utils.isEmpty(entity_info_detail.getUserid_jkrname()))
                list.get(currentPos).setJkr(entity_info_detail.getUserid_jkrname() + "\t\t" + entity_info_detail.getCreatedate_jiaoku());
            if (!Utils.isEmpty(entity_info_detail.getUserid_jkrname()))
                list.get(currentPos).setRkr(entity_info_detail.getUserid_jkrname() + "\t\t" + entity_info_detail.getCreatedate_ruku());
            if (!Utils.isEmpty(entity_info_detail.getTakecheckusername()))
                list.get(currentPos).setTakecheckuserid(entity_info_detail.getTakecheckusername() + "\t\t" + entity_info_detail.getTakecheckdate());
            if (!Utils.isEmpty(entity_info_detail.getUserid_rzrname()))
                list.get(currentPos).setRzr(entity_info_detail.getUserid_rzrname() + "\t\t" + entity_info_detail.getCreatedate_thrz());

            if (!Utils.isEmpty(entity_info_detail.getTakephone()))
                list.get(currentPos).setTakephone(entity_info_detail.getTakephone());
            if (!Utils.isEmpty(entity_info_detail.getTakeuser()))
                list.get(currentPos).setTakeuser(entity_info_detail.getTakeuser());
            if (!Utils.isEmpty(entity_info_detail.getCj()))
                list.get(currentPos).setCj(entity_info_detail.getCj());
            if (!Utils.isEmpty(entity_info_detail.getAddress()))
                list.get(currentPos).setWuliu(entity_info_detail.getAddress());
            if (!Utils.isEmpty(entity_info_detail.getSenddate_real()))
                list.get(currentPos).setSenddate_real(entity_info_detail.getSenddate_real());
            if (!Utils.isEmpty(entity_info_detail.getPaytype())) {
                // A pay type of "0元" is stored as empty.
                if (entity_info_detail.getPaytype().equals("0元")) {
                    list.get(currentPos).setPaytype("");
                } else {
                    list.get(currentPos).setPaytype(entity_info_detail.getPaytype());
                }
            }
        }
        adapter.setNewData(list);
    }

    /**
     * Searches only when the keyword is at least as long as the previous one; for example "ab"
     * then "abc" searches, but "abc" then "ab" only stores the shorter keyword.
     */
    public void getdataFromDB(String kw) {
        if (kwStr.length() <= kw.length()) {
            kwStr = kw;
            ftype = "2";
            nextPage = 1;
            currentPage = 1;
            // The search always starts at page 1 and renders on the calling thread, without
            // message 26.
            List<GeenDao_Order> orderList = geenDao_orderUtils.search_orderdata(kw, nextPage, stateid);
            setDataToList((ArrayList<GeenDao_Order>) orderList);
            getSqlFroData();
        } else {
            this.kwStr = kw;
        }
    }

    /**
     * 搜索 线上获取订单
     */
    private void getListHttp3(int maxId) {
        //如果是查询
        currentPage = maxId;
        // A new helper per search, so each search uses its own instance with the current handler.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("usertype", "2");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        // The same state rule as getListHttp: states "0" to "3" add ordertype=1.
        if (stateid.equals("0") || stateid.equals("1") || stateid.equals("3") || stateid.equals("2")) {
            params.addQueryStringParameter("ordertype", "1");
        }
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses an online search whose "data" is a bare order array; the orders are cached, then
     * shown as page 1 because getListHttp3 set currentPage to 1.
     */
    private void httpBackInfo3(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<GeenDao_Order>>() {
            }.getType();
            // The result replaces list2, so a later use of list2 sees this search rather than the
            // argument list.
            list2 = gson.fromJson(jsonObject.getString("data"), type);
            geenDao_orderUtils.insertMultMeizi(list2, gson);
            setDataToList(list2);
            getSqlFroData();

        } catch (JSONException e) {
            System.out.println(e.toString());
            // A malformed reply is turned into code 404, which stops the spinner and shows the
            // network-error toast.
            handlerHolder.sendEmptyMessage(404);
        }
    }

    /**
     * Adds the comment to the row's reply list first, then saves the whole list; httpBack_Reply
     * removes it again if the save fails.
     */
    private void commentHttp(String commcontent) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getResources().getString(R.string.isloading));
        entityReply = new Entity_Work.Entity_Reply();
        entityReply.setOrderid(list.get(currentPos).getId());
        entityReply.setUserid(myid);
        //如果是回复某人
        if (comment_index == 1) {
            entityReply.setTouserid("");
            entityReply.setTousername("");
        } else if (comment_index == 2) {
            entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if (!Utils.isEmpty(commcontent)) {
            try {
                // Non-empty content is URL-encoded as UTF-8 before it is stored in the reply.
                entityReply.setContent(URLEncoder.encode(commcontent, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entityReply.setContent("");
        }
        entityReply.setCreatedate(Utils.getCurrentTime());
        entityReply.setUsername(UserData.UserName(getContext()));
        list.get(currentPos).getReplylist().add(entityReply);
        // The server receives the full reply list, not a single reply, so it replaces whatever it
        // had stored.
        String orderStr = new Gson().toJson(list.get(currentPos).getReplylist());
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("orderid", list.get(currentPos).getId());
        map.put("replylist", orderStr);
        geenDao_orderUtils.SaveReplyList(map, handlerHolder, getContext());
    }

    /**
     * Handles code 300 for both adding and deleting: on failure it undoes whichever local change
     * is pending; on success it clears both and redraws.
     */
    private void httpBack_Reply(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(getContext(), jsonObject.getString("msg"));
                if (entityReply != null) {
                    list.get(currentPos).getReplylist().remove(entityReply);
                    entityReply = null;
                }
                if (deletedReply != null) {
                    // The deleted reply goes back at its old index, which deleteReply saved in
                    // deletedReplyPos.
                    list.get(currentPos).getReplylist().add(deletedReplyPos, deletedReply);
                    deletedReply = null;
                }
            } else {
                entityReply = null;
                deletedReply = null;
                adapter.setNewData(list);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Removes the reply locally and saves the shortened list; the removed entry is kept until
     * httpBack_Reply confirms the deletion or puts it back.
     */
    private void deleteReply() {
        deletedReplyPos = replyPos;
        deletedReply = list.get(currentPos).getReplylist().remove(replyPos);
        dialog = DialogFactory.loadDialogBlack(getActivity(), getContext().getString(R.string.isdeleteing));
        String orderStr = new Gson().toJson(list.get(currentPos).getReplylist());
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("orderid", list.get(currentPos).getId());
        map.put("replylist", orderStr);
        geenDao_orderUtils.SaveReplyList(map, handlerHolder, getContext());
    }

    /**
     * Five-second window started by each accepted refresh: ticks begin right after start and set
     * timestate to 1, and onFinish sets it back to 0 to allow the next refresh.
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
}
