/*
 * Shows a paged list of one logistics company's orders, with their collection and print state,
 * loaded either from the server or from a local GreenDao-backed order store. On the first view,
 * otherInit checks the stored sync time on a background thread and then reads local page 1 or
 * calls getListHttp. Server replies go through httpBackInfo, which saves the rows locally, turns
 * them into Entity_Cashier rows in listTemp and posts message 20. On message 20, handlerMessage
 * calls adapterInit, which merges listTemp into list and works out nextPage. Row taps open
 * payment, printing, "print later" and comment actions, which change list through currentPos.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_SendPerson;
import com.pelreren.pelreren.work.fahuoyuan.Activity_FaHuo_DaYin_WuLiuOrder;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;
import com.pelreren.pelreren.work.fahuoyuan.Adapter_SendUser_WuLiuOrder;

import java.io.IOException;
import java.io.Serializable;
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
 * 物流应收款 Fragment
 */
public class Fragment_Cashier_YingShouByLogistics extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;

    private String stateid = "";

    /**
     * Key of this list's sync-time record in the local store, set from a string resource at the
     * end of otherInit and parsed with Long.parseLong wherever the record is read.
     */
    private String jiekouid = "";
    private String logid = "";//物流id
    private String logname = "";//物流名称
    /**
     * Set to "1" by getSearchLayout (server search) and "2" by getdataFromDB (local search); a
     * pull-to-refresh while kwStr is non-empty branches on it.
     */
    private String ftype = "0";//搜索方式，1网络搜索，2本地搜索

    /**
     * Read from the fragment arguments; "100" picks adapter mode 4 and makes getListHttp also send
     * type2 and isdsyd, any other value picks mode 3.
     */
    private String isprinted = "";//已打印和未打印
    private String isdsyd = "";

    /**
     * Search keyword; empty means plain listing, in which case refresh goes through the timer gate
     * and server replies update the sync-time record.
     */
    private String kwStr = "";

    /**
     * Page being loaded; when it is 1, adapterInit clears list before appending and httpBackInfo
     * rewrites the header totals in text1.
     */
    private int currentPage = 1;

    private String customerid = "";

    private SwipeRefreshLayout swipeRefreshLayout = null;


    private XutilsHttpUtil xhu = null;

    /**
     * Rows from the most recent load only; adapterInit appends them to list, and their count
     * decides whether load-more ends.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
    /**
     * Rows shown by the adapter; currentPos, replyPos and the "pos" extras from started activities
     * all index into it.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    private TextView text1, nodata;

    /**
     * Sent to the server as "updatetime"; taken from the stored record's time_update, or "0" when
     * there is no record or it is empty.
     */
    private String updatetime = "";
    private String ywyid = "";
    private String detail_ywy = "";
    private String detail_customer = "";
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private Dialog dialog;
    /**
     * handlerMessage handles messages only while this is true; onDestroy sets it false so late
     * replies do not touch views.
     */
    private boolean ispay = true;
    /**
     * "1" after the server reports count greater than count_domino, so load-more asks the server;
     * otherwise load-more reads the next page from the local store.
     */
    private String monIsload = "0";
    /**
     * 1 while the refresh timer is running, 0 after it finishes; onRefresh without a keyword only
     * makes a request when it is 0.
     */
    private int timestate = 0;
    private Fragment_SendPerson fragment_sendPerson = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ArrayList<GeenDao_Order> list3 = null;
    private ExecutorService executorService = null;
    /**
     * Sync-time record for jiekouid, loaded on the startup background thread and updated by
     * httpBackInfo on non-search replies.
     */
    private GeenDao_Time geenDao_time = null;
    private Gson gson = null;
    private GeenDao_Client geenDao_client = null;
    private RecyclerView recyclerview = null;
    //定义一个Adapter
    private Adapter_SendUser_WuLiuOrder adapter;
    private String[] moreArray = {"修改物流", "原单返货", "物流追踪"};
    //当前item位置
    private int currentPos;

    private Dialog_List dialog_list = null;
    private String src;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Page that the next load-more or local refresh will read, recomputed by adapterInit from the
     * size of list.
     */
    private int nextPage;
    private Entity_Sign entity_sign = null;
    /**
     * Index in the current row's reply list of the reply last tapped; deleteReply and reply mode
     * of commentHttp use it.
     */
    private int replyPos;
    private Entity_Cashier.Entity_Reply entityReply = null;
    /**
     * 1 posts a new comment with no target user, 2 posts a reply addressed to the author of the
     * reply at replyPos.
     */
    private int comment_index;
    private DialogCommentFragment bottomEdit;
    private RequestParams params;
    private Adapter_SendUser_WuLiuOrder.OnPostionItemClickListener onPostionItemClickListener = null;

    // 刷新后5秒内不再重复请求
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
     * The inflated view is kept in a field, so a recreated view hierarchy reuses it and findById,
     * click and otherInit run once per fragment instance, in that order: click builds the reply
     * listener that otherInit hands to the adapter.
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
     * Sets a vertical layout manager and a divider drawable on the list before any adapter is
     * attached.
     */
    public void findById() {
        recyclerview = view.findViewById(R.id.recyclerview);
        nodata = view.findViewById(R.id.noData);
        text1 = view.findViewById(R.id.text1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divide_gray_ten));
        recyclerview.addItemDecoration(mDividerItemDecoration);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Must run before otherInit, because otherInit passes onPostionItemClickListener to the
     * adapter and a null listener would then be installed.
     */
    public void click() {
        swipeRefreshInit();

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String str) {

            }
        });

        // Reply taps: content is stored URL-encoded (commentHttp encodes it), so it is decoded
        // first and the raw text is used if decoding throws. Text containing "已被本人修改" does
        // nothing; the user's own reply asks to confirm a delete; anyone else's opens the input in
        // reply mode.
        onPostionItemClickListener = new Adapter_SendUser_WuLiuOrder.OnPostionItemClickListener() {
            @Override
            public void setItemPostionClick(int pos, int replyPosition) {

                currentPos = pos;
                replyPos = replyPosition;

                String str;

                try {
                    str = URLDecoder.decode(list.get(currentPos).getReplylist().get(replyPos).getContent(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    str = list.get(currentPos).getReplylist().get(replyPos).getContent();
                }

                if (!Utils.isEmpty(str)) {

                    if (str.contains("已被本人修改")) {

                    } else {

                        if (list.get(currentPos).getReplylist().get(replyPosition).getUserid().equals(UserData.UserId(getContext()))) {
                            //删除评论
                            Dialog_Center dialogCenter = new Dialog_Center(getContext(), "确定删除吗？");
                            dialogCenter.dialog();
                            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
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
                }

            }
        };
    }

    /**
     * The first setRefreshing(true) is posted so it runs after layout, and the spinner shows
     * during the first load started by otherInit.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置mSwipeRefreshLayout样式,SwipeRefreshLayout.LARGE为大圆圈
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a keyword the refresh resets nextPage to 1, reloads updatetime from the
                // stored record so only changes since the last full sync are asked for, and
                // requests page 1.
                if (Utils.isEmpty(kwStr)) {

                    if (timestate == 0) {
                        timer.start();

                        int firstPage = 1;
                        nextPage = firstPage;

                        GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                        if (time != null && !Utils.isEmpty(time.getTime_update())) {
                            updatetime = time.getTime_update();
                        } else {
                            updatetime = "0";
                        }
                        getListHttp(firstPage);

                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {

                    // With a keyword, server search re-requests page 1; local search reads page 1
                    // into listTemp and sets currentPage to 1 so adapterInit replaces list rather
                    // than appending.
                    if (ftype.equals("1")) {
                        getListHttp(1);
                    } else if (ftype.equals("2")) {
                        int firstPage = 1;
                        nextPage = firstPage;
                        updataFromDatabase2();
                        currentPage = nextPage;
                        getSqlFroData();
                    }
                }
            }
        });

        // Pull-to-refresh is enabled only while the first attached child's top is at or below the
        // list's top edge, e.g. a top of -40 after scrolling disables it, so swiping down scrolls
        // the list back first.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int top = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                } else {
                    top = 0;
                }
                swipeRefreshLayout.setEnabled(top >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    public void otherInit() {
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        // handlerHolder is created before XutilsHttpUtil, which receives it, and before any
        // background task posts to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);

        executorService = Executors.newCachedThreadPool();
        gson = new Gson();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            isprinted = bundle.getString("isprinted");
            isdsyd = bundle.getString("isdsyd");
            logname = bundle.getString("logname");
            logid = bundle.getString("logid");
        }

        // The mode number passed to the adapter depends only on isprinted; list is shared with the
        // adapter, so later changes to it show after setNewData.
        if (isprinted.equals("100")) {
            adapter = new Adapter_SendUser_WuLiuOrder(4, list);
        } else {
            adapter = new Adapter_SendUser_WuLiuOrder(3, list);
        }
        recyclerview.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(onPostionItemClickListener);  //设置接口回调

        adapter.setLoadMoreView(new CustomLoadMoreView());//自定义底部加载更多视图
        adapter.setPreLoadNumber(3);//当列表滑动到倒数第三个item时就加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When the server holds more rows than the local store, load-more calls
                // getListHttp with nextPage; otherwise a background task reads page nextPage
                // locally and posts message 20 so adapterInit runs on the main thread.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);

                } else {

                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            ArrayList<GeenDao_LogisticsOrder> list = geenDao_logisticsOrderUtils.findOrderBylogidisPrint(kwStr, isprinted, logid, currentPage);
                            geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                        }
                    });
                }
            }
        }, recyclerview);//开启加载更多

        //adapter的item监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Opens the order record screen for the tapped row's orderid, with "forder" as its
                // ftype.
                currentPos = i;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_OrderJiLuByDataBase.class);
                intent.putExtra("ftype", "forder");
                intent.putExtra("orderid", list.get(currentPos).getOrderid());
                getContext().startActivity(intent);
            }
        });
        //长按只记录位置
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                currentPos = i;
                return true;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // isprinted on the row: "0" not printed, "1" printed, and "2" is what yihouDaYin
                // stores locally for "print later".
                String isprint = list.get(i).getIsprinted();//0表示未打印，1表示已打印
                if (view.getId() == R.id.shouKuanLayout) {
                    currentPos = i;
                    TextView textView = (TextView) view;
                    // The payment layout's label decides the action: "收款" opens the payment
                    // screen; any other label, on an unprinted row, offers to mark the order as
                    // print later.
                    if (textView.getText().toString().equals("收款")) {

                        Entity_Cashier entity_cashier = gson.fromJson(gson.toJson(list.get(i)), Entity_Cashier.class);
                        // For "扣付", the amount to pay is the collected amount and the freight is
                        // taken off agencyprice. For example, agencyprice 500 and carryfee 20 give
                        // allmoney 500 and agencyprice 480. A copy of the row is changed, so the
                        // row in the list keeps its amounts.
                        if(entity_cashier.getPaytype().equals("扣付")){
                            entity_cashier.setAllmoney(entity_cashier.getAgencyprice());//付款金额就是代收货款
                            entity_cashier.setAgencyprice(Utils.sub(entity_cashier.getAgencyprice(),entity_cashier.getCarryfee()));//减去运费
                        }else{
                            entity_cashier.setAllmoney(entity_cashier.getAgencyprice());//付款金额就是代收货款
                        }
                        //进入收款页面
                        Intent intent = new Intent();
                        // Started through the host activity with request code 10, so the result
                        // goes to the activity; this fragment's onActivityResult has branches only
                        // for 4, 1 and 2.
                        intent.setClass(getActivity(), Activity_Cashier_SK_Act.class);
                        intent.putExtra("data", entity_cashier);
                        intent.putExtra("pos",""+i);
                        intent.putExtra("wuliuname",logname);
                        getActivity().startActivityForResult(intent,10);

                        //跳转并带回键值
                    } else {
                        // After the user confirms, yihouDaYin sends the row id and, on success,
                        // drops the row at currentPos.
                        if (isprint.equals("0")) {
                            Dialog_Center dialogCenter = new Dialog_Center(getContext(), "确定不打印吗？");
                            dialogCenter.dialog();
                            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    yihouDaYin(list.get(currentPos).getId());
                                }

                                @Override
                                public void cancel() {

                                }
                            });

                        } else if (isprint.equals("1")) {
                            //已打印


                        } else if (isprint.equals("2")) {

                        }

                    }

                } else if (view.getId() == R.id.dayinLayout) {
                    //打印
                    if (isprint.equals("0")) {
                        // Printing is offered only for unprinted rows; the print screen gets the
                        // row and its position, and a result code 4 with that "pos" makes
                        // onActivityResult remove the row.
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Activity_FaHuo_DaYin_WuLiuOrder.class);
                        intent.putExtra("src", "11");
                        intent.putExtra("pos", "" + i);
                        intent.putExtra("wldata", (Serializable) list.get(i));
                        startActivityForResult(intent, 4);
                    }

                } else if (view.getId() == R.id.details) {
                    //详情
                    currentPos = i;
                    boolean isChick = list.get(i).isCheck();
                    // Flips the row's check flag, which the adapter uses for the expanded details,
                    // then resets the data so the row is redrawn.
                    if (!isChick) {//判断状态
                        //更改展开状态，改成checked状态
                        list.get(i).setCheck(true);
                    } else {
                        list.get(i).setCheck(false);
                    }
                    adapter.setNewData(list);

                } else if (view.getId() == R.id.commentImg) {//评论
                    // comment_index 1 makes commentHttp post a new comment with empty target user
                    // fields.
                    currentPos = i;
                    comment_index = 1;
                    showDialogComment("", "");

                }

            }
        });
        // jiekouid is set only here, after the listeners that parse it are created; those
        // listeners fire only after this method returns.
        jiekouid = getString(R.string.wuliudingdan);
        // The parent is cast to Fragment_SendPerson; httpBackInfo calls its setDataHttp when page
        // 1 comes from a server that has more rows than the local store.
        fragment_sendPerson = (Fragment_SendPerson) getParentFragment();
        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(getContext());


        // Startup on a background thread: with a stored record whose time_out_duominuo is set, a
        // difference from now below 15 by Utils.differ_time reads local page 1 (e.g. 10 reads
        // locally, 15 or more fetches); otherwise page 1 comes from the server.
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

                    //比较两个时间
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                        int minute = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                        if (minute < 15) {
                            int firstPage = 1;
                            currentPage = firstPage;
                            nextPage = firstPage;
                            ArrayList<GeenDao_LogisticsOrder> list = geenDao_logisticsOrderUtils.findOrderBylogidisPrint(kwStr, isprinted, logid, currentPage);
                            listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list, listTemp);
                            handSendMessage();
                        } else {
                            getListHttp(1);
                        }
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
     * Server search: sets ftype to "1", stores the keyword and shows a loading dialog that message
     * 20 or 404, or a failed reply, dismisses.
     */
    public void getSearchLayout(String kw) {
        ftype = "1";
        kwStr = kw;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    //搜索在数据库查找
    public void getSearchLayout2(String kw) {
        // kwStr is set to kw before getdataFromDB, so its length check passes and the local search
        // always runs from here.
        kwStr = kw;
        getdataFromDB(kwStr);
    }

    /**
     * Posts message 20 so adapterInit runs on the main thread even when the caller is a background
     * or network thread.
     */
    private void handSendMessage() {
        Message msg = handlerHolder.obtainMessage();
        msg.what = 20;
        handlerHolder.sendMessage(msg);
    }

    /**
     * Searches only when the new keyword is at least as long as the stored one: with kwStr "abc",
     * kw "ab" just stores "ab" and returns; a following "abd" (3 ≥ 2) searches page 1 and
     * refreshes the list on the caller's thread.
     */
    public void getdataFromDB(String kw) {
        if (kwStr.length() <= kw.length()) {
            kwStr = kw;
        } else {
            kwStr = kw;
            return;
        }

        ftype = "2";
        int firstPage = 1;
        currentPage = firstPage;
        ArrayList<GeenDao_LogisticsOrder> listTemp2 = geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, currentPage, isprinted);
        if (listTemp.size() != 0) {
            listTemp.clear();
        }
        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), listTemp2, listTemp);
        getSqlFroData();
    }

    //get数据
    private void getListHttp(int page) {
        // maxid carries the page number and fcount asks for 15 rows per page; kw is empty when not
        // searching. Both callbacks run on an OkHttp thread: a failure posts 404, and a reply is
        // parsed there by httpBackInfo.
        currentPage = page;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getActivity()));
        map.put("maxid", "" + currentPage);
        map.put("fcount", "15");
        map.put("ischeck", "1");
        // Only the "100" listing sends type2 "0" and the isdsyd value from the arguments.
        if (isprinted.equals("100")) {
            map.put("type2", "0");
            map.put("isdsyd", isdsyd);
        }
        map.put("id_type", "1");
        map.put("isprinted", isprinted);
        map.put("updatetime", updatetime);
        map.put("churuku_state", "0");
        map.put("kw", kwStr);
        map.put("tyids", logid);//物流id
        String url = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order_SendinfoMultiple&";
        OKHttpUtils.doPostRequest(getContext(), url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                httpBackInfo(body);
            }
        });

    }

    //解析数据
    private void httpBackInfo(String json) {
        // Returns without doing anything if the fragment is detached, because every UI step below
        // goes through the activity.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            // A state of "false" dismisses the dialog, stops the spinner and shows the server's
            // msg; the list stays as it was.
            if (state.equals("false")) {
                final String msg = jsonObject.getString("msg");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(activity, dialog);
                        swipeRefreshLayout.setRefreshing(false);
                        DialogFactory.showToast(activity, msg);
                    }
                });
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                // Only page 1 carries the totals: count_jb is the document count, and when
                // agencyprice is present the header also shows the collected sum and the remaining
                // receivable, e.g. count_jb 12 and agencyprice 300 show "共12张单据  代收合计:300元"
                // followed by the remaining amount.
                if (currentPage == 1) {
                    final String count_jb = jsonObject1.getString("count_jb");

                    if (jsonObject1.has("agencyprice")) {
                        final String allmoney = jsonObject1.getString("allmoney");//应收剩余
                        final String agencyprice = jsonObject1.getString("agencyprice");//代收货款
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                text1.setVisibility(View.VISIBLE);
                                text1.setBackgroundResource(R.color.white);
                                text1.setText("共" + count_jb + "张单据  " + "代收合计:" + agencyprice + "元" + "  应收剩余: " + Utils.get2PointNum(allmoney) + "元");
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                text1.setVisibility(View.VISIBLE);
                                text1.setBackgroundResource(R.color.white);
                                text1.setText("共" + count_jb + "张单据");
                            }
                        });
                    }
                }
                // The "detail" array is parsed into local-store entities so the rows can be
                // inserted and converted by GeenDao_LogisticsOrderUtils.
                final Type type = new TypeToken<List<GeenDao_LogisticsOrder>>() {
                }.getType();
                Gson gson = new Gson();
                ArrayList<GeenDao_LogisticsOrder> listTemp2 = gson.fromJson(jsonObject1.getString("detail"), type);
                // Search replies are saved locally and shown as received, without touching the
                // sync-time record or monIsload.
                if (!Utils.isEmpty(kwStr)) {
                    if (listTemp2.size() != 0) {
                        geenDao_logisticsOrderUtils.insertMultMeizi(gson, listTemp2);
                    }
                    listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), listTemp2, listTemp);
                    handSendMessage();

                } else {
                    //不是搜索的情况下
                    if (geenDao_time != null) {
                        geenDao_time.setNow_time(Utils.getCurrentTime());
                    } else {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(jiekouid);
                        geenDao_time.setNow_time(Utils.getCurrentTime());
                        geenDao_time.setJiekou("GetCacheInfo_Wuliu");
                    }
                    // The record is created with jiekouid as id when none was loaded, and the
                    // company id is set each time before any save.
                    geenDao_time.setComid(UserData.CompanyId(getContext()));//很重要

                    int count = jsonObject1.getInt("count");
                    int count_domino = jsonObject1.getInt("count_domino");

                    // When count exceeds count_domino, the server still has rows the local store
                    // lacks, so the returned rows are saved and shown as they are, and later
                    // load-more goes to the server.
                    if (count > count_domino) {
                        monIsload = "1";
                        if (listTemp2.size() != 0) {
                            geenDao_logisticsOrderUtils.insertMultMeizi(gson, listTemp2);
                        }
                        if (currentPage == 1) {
                            fragment_sendPerson.setDataHttp();
                        }
                        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), listTemp2, listTemp);
                        handSendMessage();

                    } else {
                        // Otherwise the sync counts as complete: time_out_duominuo is set to now,
                        // which the 15 check at startup reads, and the saved record is what the
                        // next startup and refresh read.
                        monIsload = "0";
                        geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());


                        if (listTemp2.size() != 0) {
                            geenDao_logisticsOrderUtils.insertMultMeizi(gson, listTemp2);
                            // The last returned row's updatetime becomes time_update, so the next
                            // refresh asks for changes after it; with an empty page the old value
                            // is kept.
                            geenDao_time.setTime_update(listTemp2.get(listTemp2.size() - 1).getUpdatetime());
                        }
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                        // The shown page is read back from the local store for currentPage, not
                        // taken from the reply.
                        ArrayList<GeenDao_LogisticsOrder> list1 = geenDao_logisticsOrderUtils.findOrderBylogidisPrint(kwStr, isprinted, logid, currentPage);
                        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), list1, listTemp);
                        handSendMessage();

                    }
                }

            }
        } catch (JSONException jsonException) {
            // A malformed reply only stops the loading indicators and shows the empty view when
            // list has no rows.
            System.out.println(jsonException.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.dialogDismiss(activity, dialog);
                    swipeRefreshLayout.setRefreshing(false);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    //刷新列表
    private void adapterInit() {
        // currentPage 1 means a fresh load, so old rows are cleared before the batch is appended.
        if (currentPage == 1) {//清空集合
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
            // A batch of fewer than 10 rows ends load-more; 10 or more keeps it active.
            if (listTemp.size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }

        }
        double count = list.size();
        // nextPage follows the page size of 15: 15 rows give 1 + 1 = 2, 16 rows give 1 + 2 = 3,
        // and an empty list gives 1. count is a double so the division is not truncated before
        // Math.ceil.
        nextPage = 1 + ((int) Math.ceil(count / 15));


    }


    /**
     * Reads local search results for kwStr at page nextPage into listTemp; the refresh listener
     * sets nextPage to 1 first.
     */
    private void updataFromDatabase2() {
        ArrayList<GeenDao_LogisticsOrder> temp = geenDao_logisticsOrderUtils.search_isprintorderdataByKW(kwStr, nextPage, isprinted);
        listTemp = geenDao_logisticsOrderUtils.setDataToList(getContext(), temp, listTemp);
    }


    /**
     * Stores i - 1 as currentPos; the RecyclerView listeners set currentPos from their own
     * positions instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos = i - 1;
    }

    /**
     * Results are handled only when an Intent comes back; a "pos" that is not smaller than the
     * list size leaves list unchanged, e.g. pos "5" on 5 rows removes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data!=null){

            // Request/result 4 (from the print screen) and 1/1 remove the row at the returned
            // position.
            if (requestCode == 4) {
                if (resultCode == 4) {
                    String tempStr = data.getStringExtra("pos");
                    if (!Utils.isEmpty(tempStr)) {
                        if (list.size() > Integer.parseInt(data.getStringExtra("pos")))
                            list.remove(Integer.parseInt(data.getStringExtra("pos")));

                        adapter.setNewData(list);
                    }
                }
            } else if (requestCode == 1) {
                if (resultCode == 1) {
                    String tempStr = data.getStringExtra("pos");
                    if (!Utils.isEmpty(tempStr)) {
                        if (list.size() > Integer.parseInt(data.getStringExtra("pos")))
                            list.remove(Integer.parseInt(data.getStringExtra("pos")));
                        adapter.setNewData(list);
                    }
                }
            } else if(requestCode==2){
                // Result 2 replaces the row at "pos" with the returned Entity_Cashier.
                if(resultCode==2){
                    Entity_Cashier entity = (Entity_Cashier) data.getSerializableExtra("data");
                    String position = data.getStringExtra("pos");
                    if (list.size() > Integer.parseInt(position))
                        list.set(Integer.parseInt(position),entity);
                    adapter.setNewData(list);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        timer.cancel();
        // Pending list, reply and failure messages are dropped so none run after the fragment is
        // gone.
        if (handlerHolder != null) {
            // 清除所有消息和回调
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Set before super.onDestroy so that any message still delivered is ignored by
        // handlerMessage.
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    /**
     * Stops the spinner and rebuilds the list from listTemp; adapterInit touches views, so this
     * must be called on the main thread.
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
     * Created in otherInit; network callbacks and background tasks send their messages through it
     * to the main thread.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;


    /**
     * Keeps the first occurrence of each string in input order, e.g. ["a","b","a"] gives
     * ["a","b"]; an empty list gives an empty list, and a null list throws in the for-each loop.
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList tempList = new ArrayList();
        for (String obj : list) {
            if (!tempList.contains(obj)) {
                tempList.add(obj);
            }
        }
        return tempList;
    }


    @Override
    public void handlerMessage(Message msg) {
        // 20 refreshes the list from listTemp, 200 parses a list reply from msg.obj, 300 passes
        // msg.obj to httpBack_Reply, and 404 reports a network failure and shows the empty view if
        // there are no rows.
        if (ispay) {
            switch (msg.what) {
                case 20: {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    adapterInit();
                    break;
                }
                case 200: {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    String str = msg.obj.toString();
                    httpBackInfo(str);
                    break;
                }
                case 300: {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    String str = msg.obj.toString();
                    httpBack_Reply(str);
                    break;
                }
                case 404: {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    swipeRefreshLayout.setRefreshing(false);

                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));

                    break;
                }
            }


        }

    }

    //以后打印
    private void yihouDaYin(final String sendid) {
        // Sends state "1" (print later) for the order; on success, the local record is set to
        // isprinted "2" and the row at currentPos is removed.
        dialog = DialogFactory.loadDialogBlack(getContext(), getResources().getString(R.string.isSaveing));
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("sendinfoid", sendid);

        map.put("state", "1");//1 以后打印
        String url = "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Noprint&";
        OKHttpUtils.doPostRequest(getContext(), url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String state = jsonObject.getString("state");
                    // A "false" state shows the server message; the loading dialog stays open on
                    // that path.
                    if (state.equals("false")) {
                        String msg = jsonObject.getString("msg");
                        DialogFactory.showToast(getContext(), msg);
                    } else {
                        //对数据库进行操作
                        GeenDao_LogisticsOrder geenDao_logisticsOrder=geenDao_logisticsOrderUtils.queryMeiziById(Long.parseLong(sendid));
                        // A missing local record is skipped, so only the on-screen removal
                        // happens.
                        if(geenDao_logisticsOrder!=null){
                            geenDao_logisticsOrder.setIsprinted("2");
                            geenDao_logisticsOrderUtils.insentData(geenDao_logisticsOrder);
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                // currentPos still holds the row that opened the confirm dialog,
                                // since no other action has changed it between confirm and reply.
                                list.remove(currentPos);
                                adapter.setNewData(list);

                            }
                        });

                    }

                } catch (JSONException jsonException) {
                    System.out.println(jsonException.toString());
                }
            }
        });
    }

    /**
     * text prefills the input and hit is its hint; pressing the button sends the typed content to
     * commentHttp.
     */
    private void showDialogComment(String text, String hit) {
        bottomEdit = new DialogCommentFragment(getContext(), text, hit);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                commentHttp(content);
            }
        });
    }

    //评论和回复
    private void commentHttp(String content) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getActivity().getResources().getString(R.string.isSaveing));

        // Builds the new entry on the row at currentPos; in reply mode the target user comes from
        // the reply at replyPos.
        entityReply = new Entity_Cashier.Entity_Reply();
        entityReply.setOrderid(list.get(currentPos).getId());
        entityReply.setUserid(UserData.UserId(getContext()));

        if (comment_index == 1) {//评论
            entityReply.setTouserid("");
            entityReply.setTousername("");
        } else if (comment_index == 2) {//回复
            entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if (!Utils.isEmpty(content)) {
            try {
                // Content is URL-encoded as UTF-8 and decoded again by the reply-tap listener; an
                // empty input is stored as "".
                entityReply.setContent(URLEncoder.encode(content, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entityReply.setContent("");
        }
        entityReply.setCreatedate(Utils.getCurrentTime());
        entityReply.setUsername(UserData.UserName(getContext()));

        // The entry is added to the row's reply list first, and the whole list is serialized and
        // sent, so the server receives every reply of the order, not just the new one.
        list.get(currentPos).getReplylist().add(entityReply);
        String replyStr = new Gson().toJson(list.get(currentPos).getReplylist());

        ArrayMap map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("order_sendinfoid", list.get(currentPos).getId());
        map.put("replylist", replyStr);

        geenDao_logisticsOrderUtils.SaveReplyList(map, handlerHolder, getContext());

    }

    /**
     * On a "false" state the server msg is shown as a long toast; otherwise the adapter is reset
     * to show the reply list already changed in memory.
     */
    private void httpBack_Reply(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                String msg = jsonObject.getString("msg");
                DialogFactory.showToastLong(getContext(), msg);
            } else {
                adapter.setNewData(list);
            }
        } catch (JSONException jsonException) {
            System.out.println(jsonException.toString());
        }
    }

    //删除评论
    private void deleteReply() {
        // Removes the reply locally first, then sends the remaining list through the same
        // SaveReplyList call that commentHttp uses, so the server stores the list as it now is.
        list.get(currentPos).getReplylist().remove(replyPos);
        dialog = DialogFactory.loadDialogBlack(getActivity(), getContext().getString(R.string.isdeleteing));
        String replyStr = new Gson().toJson(list.get(currentPos).getReplylist());
        ArrayMap map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("order_sendinfoid", list.get(currentPos).getId());
        map.put("replylist", replyStr);
        geenDao_logisticsOrderUtils.SaveReplyList(map, handlerHolder, getContext());
    }

}
