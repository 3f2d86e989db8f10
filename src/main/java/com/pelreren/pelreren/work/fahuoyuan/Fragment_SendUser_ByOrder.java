/*
 * Shows a paged, pull-to-refresh list of logistics send-orders and lets the user print them, skip
 * printing, edit them, return them, track them and comment on them. Pages come either from the
 * server action GetCacheInfo_Wuliu or from the local GreenDao cache through
 * GeenDao_LogisticsOrderUtils, and the monIsload flag picks the source for each load-more request.
 * Network and database work runs off the main thread. It fills the shared listTemp and then sends
 * message 20 to handlerHolder, whose handlerMessage calls adapterInit to merge listTemp into list
 * on the handler's thread. currentPage, nextPage, kwStr, ftype and updatetime are shared by all of
 * these paths. onCreateView must run findById, click and otherInit in that order, because each
 * step uses views or listeners built by the one before.
 */
package com.pelreren.pelreren.work.fahuoyuan;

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
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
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

/**
 * Receives handler messages through HandlerUtils.OnReceiveMessageListener: 20 shows loaded rows,
 * 404 reports a network failure, 200 carries a list response and 300 carries a reply-list save
 * response.
 */
public class Fragment_SendUser_ByOrder extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private RequestParams params;
    private TextView nodata;
    private View view = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private RecyclerView recyclerview = null;
    /**
     * Order state filter read from the fragment arguments and passed to every find_orderByState
     * call; it stays "" when there are no arguments.
     */
    private String stateid = "";
    /**
     * Set from the string resource R.string.wuliudingdan in otherInit and parsed with
     * Long.parseLong as the id of the GeenDao_Time row for this list, so the resource must hold a
     * number.
     */
    private String jiekouid = "";
    /**
     * "1" after a server keyword search and "2" after a local database keyword search;
     * pull-to-refresh uses it to pick how to reload when kwStr is not empty.
     */
    private String ftype = "0";
    /**
     * Print-state filter read from the arguments and sent both to the server and to the local
     * queries.
     */
    private String isprinted = "";
    private String wuliuinfoupdatetime = "";

    private TextView text1;

    private String detail_carryfee = "";
    private String addmoney_logistics_detail = "";
    private String addmoney_logistics = "";
    private String addmoney_ywy_flcj = "";
    private String addmoney_kehu = "";

    private String orderids = "";
    private String detail_wldz = "";
    private String detail_wldz_zdlogistics = "";

    private String src;

    /**
     * 1 means a new comment on the order itself and 2 means a reply to the reply at replyPos;
     * commentHttp reads it to fill or blank the target user.
     */
    private int comment_index;
    private int replyPos;
    /**
     * Row that the latest click, long-press or dialog acted on; later callbacks such as
     * yihouDaYin, commentHttp and the menu read it instead of taking a position.
     */
    private int currentPos;

    /**
     * Empty means normal listing; any text puts refresh and result handling into search mode.
     */
    private String kwStr = "";
    /**
     * Page being loaded; when it is 1, adapterInit clears list before appending, so it must be set
     * before results arrive.
     */
    private int currentPage = 1;
    /**
     * Next page to request, recomputed by adapterInit from the number of rows already shown.
     */
    private int nextPage;
    private XutilsHttpUtil xhu = null;
    /**
     * Most recently loaded batch, already converted to Entity_Cashier; adapterInit appends it to
     * list, the object the adapter displays.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    private Adapter_SendUser_WuLiuOrder adapter;
    /**
     * Sent to the server as updatetime; taken from the saved row's time_update, or "0" when
     * nothing is saved.
     */
    private String updatetime = "";

    private String ywyid = "";
    private String detail_ywy = "";
    private String detail_customer = "";
    private String customerid = "";

    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    /**
     * Set to false in onDestroy so that handlerMessage and stopLoading ignore answers that arrive
     * after the fragment is destroyed.
     */
    private boolean ispay = true;
    /**
     * Blocking loading dialog opened by search, save, skip-print and delete actions and dismissed
     * by the handler messages or stopLoading.
     */
    private Dialog dialog;
    /**
     * Set to "1" in httpBackInfo when the server's count exceeds its count_domino, so that
     * load-more asks the server; "0" makes load-more read the local cache.
     */
    private String monIsload = "0";   //判断是否能继续获取网络数据
    /**
     * Paired with timer so that a non-search pull-to-refresh reaches the server at most once per
     * five-second window.
     */
    private int timestate = 0;   // 0 可刷新, 1 计时中

    private Fragment_SendPerson fragment_sendPerson = null;
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private ArrayList<GeenDao_Order> list3 = null;
    private ExecutorService executorService = null;
    /**
     * Saved time row for jiekouid; read by the first background load, then updated in httpBackInfo
     * and stored through dataOrderAll_dataBase.saveTime.
     */
    private GeenDao_Time geenDao_time = null;
    private Gson gson = null;
    private Entity_Cashier entity_cashierorder = null;
    private ArrayList<GeenDao_Order> orderByIds = null;
    private GeenDao_Client geenDao_client = null;

    /**
     * Long-press menu entries; the menu listener in click matches these exact strings, so any
     * change here must be made there too.
     */
    private String[] moreArray = {"修改物流", "原单返货", "物流追踪"};
    private Dialog_List dialog_list = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign = null;
    /**
     * Reply added or removed locally and still waiting for the server; httpBack_Reply undoes it on
     * failure and then clears both.
     */
    private Entity_Cashier.Entity_Reply entityReply = null, deletedReply = null;
    /**
     * Original index of deletedReply, so that a failed delete puts the reply back where it was.
     */
    private int deletedReplyPos;
    private DialogCommentFragment bottomEdit;

    private Adapter_SendUser_WuLiuOrder.OnPostionItemClickListener onPostionItemClickListener = null;

    /**
     * Counts down 5000 ms in 1000 ms ticks; each tick marks the refresh as blocked and onFinish
     * frees it again.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {
            timestate = 1;

        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };

    /**
     * Created in otherInit with this fragment as listener; background code sends or posts to it so
     * that UI work reaches handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void onClick(View v) {

    }

    /**
     * The inflated view is cached in the field, so when the view is requested again the same view
     * is returned and setup is not repeated. findById must come first because click uses view, and
     * click must come before otherInit because the adapter there takes onPostionItemClickListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Sets up a vertical list whose rows are separated by the divide_gray_ten drawable.
     */
    public void findById() {
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);// 设置为垂直布局
        recyclerview.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divide_gray_ten));
        recyclerview.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Builds the long-press menu and the reply-tap listener. Both read list at currentPos, so the
     * listeners that set currentPos must fire before they do.
     */
    public void click() {
        swipeRefreshInit();

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // "物流追踪" opens the tracking screen with the fields of the selected row, using "不详"
                // when the row has no salesperson name.
                if (name.equals("物流追踪")) {
                    Intent intentEdit = new Intent(getContext(), Activity_ChaKanWuLiu.class);
                    intentEdit.putExtra("expressnum", list.get(currentPos).getExpressnum());
                    intentEdit.putExtra("pos", "" + currentPos);
                    intentEdit.putExtra("orderid", list.get(currentPos).getOrderid());
                    intentEdit.putExtra("src", "yitihuo");
                    intentEdit.putExtra("state", "1");
                    intentEdit.putExtra("state1", list.get(currentPos).getState());    // wuliu 状态
                    intentEdit.putExtra("yewuyuan", Utils.isEmpty(list.get(currentPos).getYwyname())
                            ? "不详" : list.get(currentPos).getYwyname());    //业务员
                    intentEdit.putExtra("dingdannum", list.get(currentPos).getOrdernum());    //订单编号
                    getActivity().startActivity(intentEdit);
                } else if (name.equals("修改物流")) {
                    // Request codes 2 here and 1 below are started through the host Activity, so
                    // the result goes to that Activity's onActivityResult; the matching branches
                    // in this fragment run only if the Activity passes the result on.
                    Intent intentEdit = new Intent(getContext(), Activity_Send_UpdateLogIstionOrder.class);
                    intentEdit.putExtra("pos", "" + currentPos);
                    intentEdit.putExtra("data", list.get(currentPos));
                    ((Activity) getContext()).startActivityForResult(intentEdit, 2);
                } else if (name.equals("原单返货")) {
                    Intent intentEdit = new Intent(getContext(), Activity_YuanDanTuiHuo.class);
                    intentEdit.putExtra("pos", "" + currentPos);
                    intentEdit.putExtra("data", list.get(currentPos));
                    ((Activity) getContext()).startActivityForResult(intentEdit, 1);
                }
            }
        });

        // Runs when a reply inside a row is tapped. Content is URL-decoded because commentHttp
        // URL-encodes it, and the raw text is used if decoding fails. Empty replies and those
        // containing "已被本人修改" are ignored. The user's own reply leads to a delete confirmation;
        // anyone else's opens a reply box with comment_index 2 and the hint "回复" plus their name.
        onPostionItemClickListener = new Adapter_SendUser_WuLiuOrder.OnPostionItemClickListener() {
            @Override
            public void setItemPostionClick(int position, int replyPosition) {
                currentPos = position;    //  确定 currentPos 的值
                replyPos = replyPosition;
                String content = "";
                try {
                    content = URLDecoder.decode(list.get(currentPos).getReplylist().get(replyPos).getContent(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    content = list.get(currentPos).getReplylist().get(replyPos).getContent();
                }

                if (Utils.isEmpty(content) || content.contains("已被本人修改")) {
                    return;
                }
                if (list.get(currentPos).getReplylist().get(replyPosition).getUserid()
                        .equals(UserData.UserId(getContext()))) {

                    //  询问删除
                    Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定删除吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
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
                    showDialogComment("",
                            "回复" + list.get(currentPos).getReplylist().get(replyPos).getUsername());
                }
            }
        };
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        // Setup needs view, so it runs only after onCreateView has inflated it.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//设置进度条的颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置默认下拉刷新样式的大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置刷新图标的最上位置
        // Posted so that the spinner starts after layout and shows while the first load from
        // otherInit is running.
        swipeRefreshLayout.post(new Runnable() {//刷新进入页面自动加载动画
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Three modes. With no keyword, page 1 is reloaded from the server unless the five-second
        // timer blocks it. With a server search (ftype "1"), page 1 is requested again with no
        // throttle. With a local search (ftype "2"), page 1 is read from the database.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                if (Utils.isEmpty(kwStr)) {

                    if (timestate == 0) {
                        timer.start();
                        nextPage = 1;
                        // Rereads the saved time_update on every refresh so the request carries
                        // the newest stored value, or "0" when there is none.
                        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));

                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            updatetime = geenDao_time.getTime_update();
                        } else {
                            updatetime = "0";
                        }
                        getListHttp(1);
                    } else {
                        // A refresh inside the throttle window only stops the spinner and loads
                        // nothing.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } else if (ftype.equals("1")) {
                    getListHttp(1);
                } else if (ftype.equals("2")) {
                    // nextPage is set to 1 first because updataFromDatabase2 queries by nextPage;
                    // currentPage then becomes 1 so that adapterInit replaces the list instead of
                    // appending to it.
                    nextPage = 1;
                    updataFromDatabase2();
                    currentPage = nextPage;
                    getSqlFroData();
                }
            }
        });
    }

    /**
     * Creates the helpers, handler and cached thread pool, reads the arguments, wires the adapter
     * listeners, and then starts the first load on a background thread.
     */
    public void otherInit() {
        geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        executorService = Executors.newCachedThreadPool();
        gson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            stateid = bundle.getString("stateid");
            isprinted = bundle.getString("isprinted");
        }

        // The adapter gets the same list object this fragment edits, and the changes are pushed to
        // it through setNewData.
        adapter = new Adapter_SendUser_WuLiuOrder(1, list);
        recyclerview.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(onPostionItemClickListener);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when the user scrolls within three rows of the end.
        adapter.setPreLoadNumber(3);//预加载的位置
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // In server mode the next page comes from getListHttp. Otherwise the next page of
                // cached orders is read on a pool thread and message 20 hands it to the main
                // thread.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            ArrayList<GeenDao_LogisticsOrder> list =
                                    geenDao_logisticsOrderUtils.find_orderByState(stateid, currentPage, 10, isprinted);
                            geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });

                }
            }
        }, recyclerview);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });

        // Rebuilds the three-entry menu on every long-press and records which row it applies to.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
                return true;
            }
        });

        // Child buttons act on their row. shouKuanLayout asks to confirm "不打印" only when isprinted
        // is "0". dayinLayout opens printing only when isprinted is "0". details toggles the
        // expanded state. commentImg opens a new comment with comment_index 1.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String isprint = list.get(position).getIsprinted();
                if (view.getId() == R.id.shouKuanLayout) {   // 不打印

                    currentPos = position;
                    if (isprint.equals("0")) {
                        Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定不打印吗？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                yihouDaYin(list.get(currentPos).getId());
                            }

                            @Override
                            public void cancel() {

                            }
                        });

                    } else if (isprint.equals("1")) {
                    } else if (isprint.equals("2")) {
                        return;
                    }
                } else if (view.getId() == R.id.dayinLayout) {     // 打印单据
                    if (isprint.equals("0")) {
                        Intent intent = new Intent();
                        // Started from the fragment itself with request code 4, so
                        // onActivityResult here receives it and removes the printed row at the
                        // returned pos.
                        intent.setClass(getContext(), Activity_FaHuo_DaYin_WuLiuOrder.class);
                        intent.putExtra("src", "11");
                        intent.putExtra("pos", "" + position);
                        intent.putExtra("wldata", list.get(position));
                        startActivityForResult(intent, 4);
                    }
                } else if (view.getId() == R.id.details) {            //详情
                    currentPos = position;
                    if (list.get(position).isCheck() == false) {
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    adapter.setNewData(list);
                } else if (view.getId() == R.id.commentImg) {     // 评论
                    currentPos = position;
                    comment_index = 1;
                    showDialogComment("", "");
                }
            }
        });

        // The parent fragment must be a Fragment_SendPerson because the cast throws otherwise;
        // httpBackInfo calls its setDataHttp after a server page 1.
        jiekouid = getString(R.string.wuliudingdan);
        fragment_sendPerson = (Fragment_SendPerson) getParentFragment();
        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(getContext());
        // With a saved row whose time_out_duominuo is less than 15 from now by Utils.differ_time,
        // page 1 is served from the cache. For example a difference of 10 reads locally and 20
        // goes to the server. If there is no row, or the stamp is empty, the server is asked.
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
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())
                            && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        currentPage = 1;
                        nextPage = 1;
                        ArrayList<GeenDao_LogisticsOrder> list =
                                geenDao_logisticsOrderUtils.find_orderByState(stateid, currentPage, 10, isprinted);
                        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
                        handSendMessage();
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
     * Server keyword search: shows the loading dialog, switches to ftype "1" and requests page 1;
     * httpBackInfo caches and shows the results.
     */
    public void getSearchLayout(String kw) {
        this.kwStr = kw;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        ftype = "1";
        getListHttp(1);
    }

    /**
     * Local keyword search. kwStr is set to kw first, so getdataFromDB sees equal lengths and runs
     * the query.
     */
    public void getSearchLayout2(String kw) {
        this.kwStr = kw;
        getdataFromDB(this.kwStr);
    }

    /**
     * Hands a filled listTemp to the handler thread; message 20 makes handlerMessage call
     * adapterInit.
     */
    private void handSendMessage() {
        Message message = handlerHolder.obtainMessage();
        message.what = 20;
        handlerHolder.sendMessage(message);
    }

    /**
     * Can be called from the OkHttp callback thread because its UI work is posted to
     * handlerHolder. It dismisses the dialog, stops the spinner and shows msg only when msg is not
     * null.
     */
    private void stopLoading(final String msg) {
        handlerHolder.post(new Runnable() {
            @Override
            public void run() {
                if (!ispay) {
                    return;
                }
                DialogFactory.dialogDismiss(getActivity(), dialog);
                swipeRefreshLayout.setRefreshing(false);
                if (msg != null) {
                    DialogFactory.showToast(getContext(), msg);
                }
            }
        });
    }

    /**
     * Queries only when the new keyword is at least as long as the stored one: with stored "ab",
     * "abc" runs a search but "a" is only stored. The query and the adapter update run on the
     * calling thread, and adapterInit touches views, so the caller must be on the main thread.
     */
    public void getdataFromDB(String kw) {
        if (kwStr.length() <= kw.length()) {
            kwStr = kw;
            ftype = "2";    //数据库查询
            currentPage = 1;
            ArrayList<GeenDao_LogisticsOrder> list =
                    geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, currentPage, isprinted);
            // Cleared before refilling so that the previous search's rows are not carried into the
            // new page 1.
            listTemp.clear();
            listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
            getSqlFroData();
        } else {
            kwStr = kw;
        }
    }

    // 网络请求
    private void getListHttp(int page) {
        // Sends the page number as maxid with a page size of 10, together with the filters,
        // updatetime and keyword. A failure posts message 404. The response body is read once and
        // parsed on OkHttp's callback thread.
        currentPage = page;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getActivity()));
        map.put("userid", UserData.UserId(getContext()));
        map.put("maxid", currentPage + "");
        map.put("fcount", "10");
        map.put("ischeck", "1");
        map.put("isprinted", isprinted);
        map.put("updatetime", updatetime);
        map.put("kw", kwStr);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Wuliu&", map,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        httpBackInfo(result);
                    }
                });
    }

    // 网络返回
    private void httpBackInfo(String result) {
        // A "false" state ends loading with the server's msg. On page 1, count_jb is shown as the
        // total number of documents. The detail array is parsed with Gson into
        // GeenDao_LogisticsOrder items.
        try {
            JSONObject js = new JSONObject(result);
            if (js.getString("state").equals("false")) {
                stopLoading(js.getString("msg"));
            } else {

                JSONObject jsonObject = js.getJSONObject("data");
                if (currentPage == 1) {
                    String count_jb = jsonObject.getString("count_jb");
                    handlerHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            text1.setVisibility(View.VISIBLE);
                            text1.setBackgroundResource(R.color.white);
                            text1.setText("共" + count_jb + "张单据");
                        }
                    });
                }
                Type mtype = new TypeToken<List<GeenDao_LogisticsOrder>>() {
                }.getType();
                ArrayList<GeenDao_LogisticsOrder> orderArrayList =
                        (ArrayList<GeenDao_LogisticsOrder>) new Gson().fromJson(jsonObject.getString("detail"), mtype);
                // Search results are cached and shown as they are, without touching the time row.
                if (!Utils.isEmpty(kwStr)) {        //有关键字
                    geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), orderArrayList);
                    listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), orderArrayList, listTemp);
                    handSendMessage();
                } else {
                    // Makes sure a time row exists for jiekouid, tagged with the action name, the
                    // current time and the company.
                    if (geenDao_time != null) {
                        geenDao_time.setNow_time(Utils.getCurrentTime());
                    } else {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(jiekouid);
                        geenDao_time.setNow_time(Utils.getCurrentTime());
                        geenDao_time.setJiekou("GetCacheInfo_Wuliu");
                    }
                    geenDao_time.setComid(UserData.CompanyId(getContext()));
                    // Example: count 30 and count_domino 20 selects server paging and shows the
                    // server page directly; 20 and 20 selects local paging.
                    if (jsonObject.getInt("count") > jsonObject.getInt("count_domino")) {
                        monIsload = "1";
                        geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), orderArrayList);
                        if (currentPage == 1) {
                            // Only the first server page notifies the parent, so that scrolling
                            // further does not repeat that call.
                            fragment_sendPerson.setDataHttp();
                        }
                        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), orderArrayList, listTemp);

                        handSendMessage();
                    } else {
                        // Local mode: the stamp written here is the one otherInit compares with 15
                        // on the next start, and the page that is shown is read back from the
                        // cache using stateid and isprinted.
                        monIsload = "0";
                        geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        if (orderArrayList.size() != 0) {
                            geenDao_logisticsOrderUtils.insertMultMeizi(new Gson(), orderArrayList);
                            if (orderArrayList.size() != 0) {
                                // The last item's updatetime becomes the stored time_update, which
                                // the next refresh sends as updatetime.
                                geenDao_time.setTime_update(orderArrayList.get(orderArrayList.size() - 1).getUpdatetime());
                            }
                        }
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                        ArrayList<GeenDao_LogisticsOrder> list =
                                geenDao_logisticsOrderUtils.find_orderByState(stateid, currentPage, 10, isprinted);
                        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
                        handSendMessage();
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            stopLoading(null);
        }
    }

    /**
     * Page 1 replaces the list and other pages append to it. A batch of fewer than 10 rows ends
     * load-more, and a full batch re-enables it. nextPage is derived from the row count: 25 rows
     * gives ceil(2.5) + 1 = 4, and 20 rows gives 3.
     */
    private void adapterInit() {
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
            if (listTemp.size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = (int) Math.ceil(list.size() / 10.0) + 1;
    }

    /**
     * Reads page nextPage of the local keyword search into listTemp.
     */
    private void updataFromDatabase2() {
        ArrayList<GeenDao_LogisticsOrder> list =
                geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, nextPage, isprinted);
        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
    }

    /**
     * Removes duplicates and keeps the first occurrence in order, using contains, so the cost
     * grows with the square of the size; an empty input gives an empty list.
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList newlist = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            if (!newlist.contains(obj))
                newlist.add(obj);
        }
        return newlist;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos = i - 1;

    }

    /**
     * Each branch needs non-null data and a result code equal to the request code. Codes 4 and 1
     * remove the row at the returned pos when it is in range: pos "3" removes row 3 of 5 rows, but
     * with only 3 rows nothing is removed and the list is just redrawn. Code 2 replaces that row
     * with the returned order.
     */
    @Override
    public void onActivityResult(int requestCodes, int resultcode, Intent data) {
        super.onActivityResult(requestCodes, resultcode, data);
        if (data != null) {
            if (requestCodes == 4 && resultcode == 4) {
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    }
                    adapter.setNewData(list);
                }
            } else if (requestCodes == 1 && resultcode == 1) {
                if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                    if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    }
                    adapter.setNewData(list);
                }
            } else if (requestCodes == 2 && resultcode == 2) {
                Entity_Cashier entity_cashierorder = (Entity_Cashier) data.getSerializableExtra("data");
                String pos = data.getStringExtra("pos");
                if (list.size() > Integer.parseInt(pos)) {
                    list.set(Integer.parseInt(pos), entity_cashierorder);
                }
                adapter.setNewData(list);
            }
        }
    }

    /**
     * Pending messages and posted runnables are dropped first, and ispay=false then blocks
     * anything that later OkHttp callbacks post.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Called synchronously after a local query: hides the spinner by posting and rebuilds the list
     * from listTemp.
     */
    private void getSqlFroData() {
        swipeRefreshLayout.post(new Runnable() {// 设置进度条为隐藏状态
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        adapterInit();
    }

    private void updataFromDatabase() {
        ArrayList<GeenDao_LogisticsOrder> list =
                geenDao_logisticsOrderUtils.find_orderByState(stateid, nextPage, 10, isprinted);
        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
    }

    /**
     * Returns at once after onDestroy. Every branch dismisses the loading dialog before it handles
     * its message. 404 shows the empty label only when nothing is shown yet.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay == false) {
            return;
        }
        switch (msg.what) {
            case 20:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                swipeRefreshLayout.post(new Runnable() {      // 设置进度条为隐藏状态
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
                adapterInit();
                break;
            case 404:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                swipeRefreshLayout.setRefreshing(false);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
            case 200:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 300:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                httpBack_Reply(msg.obj.toString());
                break;
        }
    }

    /**
     * Tells the server the order will not be printed, using state "1". On success the cached order
     * is marked isprinted "2" and the row at currentPos is removed, so currentPos must still point
     * at the confirmed row when the answer arrives.
     */
    private void yihouDaYin(String sendid) {
        dialog = DialogFactory.loadDialogBlack(getContext(), getResources().getString(R.string.isSaveing));
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("sendinfoid", sendid);
        map.put("state", "1");

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Noprint&", map,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONObject js = new JSONObject(result);
                            if (js.getString("state").equals("false")) {
                                stopLoading(js.getString("msg"));
                            } else {
                                GeenDao_LogisticsOrder orders = geenDao_logisticsOrderUtils.queryMeiziById(Long.parseLong(sendid));
                                if (orders != null) {
                                    orders.setIsprinted("2");
                                    geenDao_logisticsOrderUtils.insentData(orders);
                                }
                                handlerHolder.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.dialogDismiss(getContext(), dialog);
                                        list.remove(currentPos);
                                        adapter.setNewData(list);
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            System.out.println(e.toString());
                            stopLoading(null);
                        }
                    }
                });
    }


    /**
     * Opens the bottom comment box; pressing its button sends the typed text to commentHttp.
     */
    private void showDialogComment(String s, String s1) {
        bottomEdit = new DialogCommentFragment(getContext(), s, s1);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                commentHttp(content);
            }
        });
    }

    /**
     * Optimistic add: the new reply is appended to the row's replylist before the server answers,
     * and the whole list is sent as JSON. The answer comes back as message 300 to httpBack_Reply,
     * which removes entityReply again if the save failed.
     */
    private void commentHttp(String content) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getResources().getString(R.string.isSaveing));
        entityReply = new Entity_Cashier.Entity_Reply();
        entityReply.setOrderid(list.get(currentPos).getId());
        entityReply.setUserid(UserData.UserId(getContext()));
        if (comment_index == 1) {
            entityReply.setTouserid("");
            entityReply.setTousername("");
        } else if (comment_index == 2) {
            entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if (!Utils.isEmpty(content)) {
            try {
                // Content is URL-encoded so that the reply tap listener's URLDecoder.decode gets
                // the text back.
                entityReply.setContent(URLEncoder.encode(content, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entityReply.setContent("");
        }
        entityReply.setCreatedate(Utils.getCurrentTime());
        entityReply.setUsername(UserData.UserName(getContext()));
        // Appended before serializing, so the list sent to the server already holds the new reply.
        list.get(currentPos).getReplylist().add(entityReply);
        String replyJson = new Gson().toJson(list.get(currentPos).getReplylist());
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("order_sendinfoid", list.get(currentPos).getId());
        map.put("replylist", replyJson);

        geenDao_logisticsOrderUtils.SaveReplyList(map, handlerHolder, getContext());

    }


    private void httpBack_Reply(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(getContext(), jsonObject.getString("msg"));
                // On failure, the reply added or removed locally is taken back.
                if (entityReply != null) {
                    list.get(currentPos).getReplylist().remove(entityReply);
                }
                if (deletedReply != null) {
                    list.get(currentPos).getReplylist().add(deletedReplyPos, deletedReply);
                }
            } else {
                // On success, the list is only redrawn, because the reply was already added or
                // removed locally.
                adapter.setNewData(list);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
        // Both are cleared so that a later answer cannot undo a change that has already been
        // settled.
        entityReply = null;
        deletedReply = null;
    }

    /**
     * Optimistic delete: with replies [a, b, c] and replyPos 1, b is removed and [a, c] is sent.
     * If the save fails, httpBack_Reply reinserts b at index 1.
     */
    private void deleteReply() {

        deletedReplyPos = replyPos;
        deletedReply = list.get(currentPos).getReplylist().remove(replyPos);
        dialog = DialogFactory.loadDialogBlack(getActivity(), getContext().getString(R.string.isdeleteing));
        String replylist = new Gson().toJson(list.get(currentPos).getReplylist());
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("order_sendinfoid", list.get(currentPos).getId());
        map.put("replylist", replylist);

        geenDao_logisticsOrderUtils.SaveReplyList(map, handlerHolder, getContext());
    }
}
