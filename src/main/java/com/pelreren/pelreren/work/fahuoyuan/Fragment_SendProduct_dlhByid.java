/*
 * Shows orders in state "3" that match the fragment's filter arguments, combining server pages
 * with a GreenDao-backed local store. On creation a pool thread checks the saved time record. A
 * missing or stale record posts message 29, which fetches page 1 from the server; otherwise a
 * local page is read and message 28 displays it. httpBackInfo either converts a server reply
 * directly (task6) or stores it and reads it back (task2), and both paths post message 26, which
 * appends the page through adapterInit. The inner adapter draws each order and sends comment,
 * read-mark and detail requests, reverting reply edits that fail.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_SendPerson;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SendProduct_dlhByid extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private String companyName;
    private String dyr = "";
    /**
     * Sent as the updatetime query parameter. It is copied from the saved time record before a
     * server fetch, and task2 writes the updatetime of a reply's last order back into that record,
     * so later requests carry the most recently stored value.
     */
    private String updatetime = "";
    /**
     * Made visible when the displayed list is empty, by adapterInit, endLoading and the
     * network-failure branch of handlerMessage.
     */
    private TextView nodata;
    /**
     * filterorderids, takeuser, takephone and wuliu come from the fragment arguments and filter
     * both the server request and the local query. kwStr is the search keyword; a non-empty
     * keyword makes httpBackInfo take the server paging path whatever the reply's count is.
     */
    private String src, filterorderids = "", takeuser = "", takephone = "", wuliu = "", myid = "", kwStr = "";
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_SendProduct_List adapter;
    private TextView text1;
    /**
     * Page size sent as fcount. adapterInit compares the last page with a literal 10 and derives
     * nextPage by dividing by 10, so those literals have to change together with this value.
     */
    private String MAX_LOAD_COUNT = "10";
    /**
     * currentPage is the page last requested, and a value of 1 makes getSqlFroData and
     * getSqlFroData2 clear the list before appending. adapterInit recomputes nextPage from the
     * list size after every displayed page.
     */
    private int currentPage = 1, nextPage = 1;
    /**
     * Loading dialog opened by getSearchLayout; handlerMessage passes it to
     * DialogFactory.dialogDismiss on every message it handles.
     */
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    /**
     * Rows of the most recent page only. setDataToList clears and refills it, usually on a pool
     * thread, and the display methods reached through the handler append it to list.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Raw orders of the last server reply. httpBackInfo points this field at a new list instead of
     * clearing the old one, and the pool tasks read the field when they run.
     */
    private volatile ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    /**
     * Backing list of the adapter, which holds this same object, so removals made in the adapter
     * and in onActivityResult act on one list.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Cleared in onDestroy so that handlerMessage ignores any message delivered afterwards.
     */
    private boolean ispay = true;//是否执行handler消息
    /**
     * Decides where onLoadMore gets the next page: "1" asks the server and "0" reads the local
     * store. httpBackInfo sets it from the reply count and the keyword.
     */
    private String monIsload = "0"; //是否从服务器加载更多
    /**
     * Read from a string resource and parsed with Long.parseLong as the key of the time record, so
     * the resource must hold a number; a non-numeric value throws NumberFormatException.
     */
    private String jiekouid = "";
    /**
     * Set by onItemClick to the clicked position minus one and used as the index to remove when a
     * result with request code 2 arrives.
     */
    private int currentPos;
    private String count_jb = "0";
    /**
     * 1 while the refresh lock timer runs and 0 otherwise; onRefresh only starts a request while
     * it is 0.
     */
    private int timestate = 0;
    private Fragment_SendPerson fragment_sendPerson = null;
    private Entity_Work entity_work;
    private RequestParams params;
    /**
     * setDataToList sets this to "0" while it converts and back to "1" at the end. httpBackInfo
     * schedules task6 or task2 only while it is "1", so a second reply that arrives mid-conversion
     * does not start another conversion, though task1 still stores that reply.
     */
    private String ywytype = "", setstateint = "1";
    /**
     * A cached pool runs each task on its own thread with no ordering between tasks, so task6 and
     * task1 scheduled by one reply can run at the same time on the same list.
     */
    private ExecutorService executorService = null;
    private Gson gson = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    //刷新锁，防止重复刷新
    private CountDownTimer timer = new CountDownTimer(5*1000,1*1000){
        // start() delivers the first tick almost at once, so the lock is set right after a pull;
        // ticks repeat each second until onFinish releases it after 5 s. A second pull within
        // those 5 s only hides the spinner 350 ms later.
        @Override
        public void onTick(long millisUntilFinished) {
            timestate = 1; //已锁
        }
        @Override
        public void onFinish() {
            timestate = 0; //未锁
        }
    };
    /**
     * Receives the messages sent by the HTTP helper and by the pool tasks and hands them to
     * handlerMessage; onStop and onDestroy clear its queue.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * The inflated view is kept in a field, so the lookups, listeners and first load run only on
     * the first call; later calls return the same view with its existing list, adapter and
     * handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendproduct_dlh, container,
                    false);
            // findById has to run first because click and otherInit use the views it looks up.
            // otherInit creates the handler and storage helpers that the refresh listener
            // registered in click needs, and that listener only runs on a later user pull.
            findById();
            click();
            otherInit();
        }

        return view;
    }

    public void findById() {
        text1 = view.findViewById(R.id.text1);
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off so that only the SwipeRefreshLayout starts
        // refreshes, while the list's load-more footer still calls onLoadMore.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    /**
     * 通过关键字搜索
     *
     */
    public void getSearchLayout(String kw) {
        // Server search: the keyword is stored and page 1 is requested with it. Because kwStr is
        // then non-empty, httpBackInfo takes the server paging path whatever the count, and the
        // next handled message closes the loading dialog.
        kwStr = kw;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    /**
     * 通过关键字搜索
     *
     */
    public void getSearchLayout2(String kw) {
        // Local search: stores the keyword and passes it to getdataFromDB, which sends no request.
        kwStr = kw;
        getdataFromDB(kwStr);
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //进入页面后的主动下拉刷新
        swipeRefreshLayout.post(new Runnable() {
            // Calling setRefreshing(true) from code shows the spinner without invoking the
            // OnRefreshListener, so the first load on entry is started by otherInit and not by
            // this post.
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);//开始刷新
            }
        });
        // A user pull first drops the load-more footer. While the lock is free it starts the
        // timer, re-reads the time record so the request carries the newest saved updatetime, and
        // fetches page 1. A pull during the lock only hides the spinner after 350 ms.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.removeFooter();
                        if (timestate == 0) {
                            timer.start();
                            // Read again on each pull because task2 may have saved a newer
                            // time_update since the previous request; a missing record or an empty
                            // value leaves updatetime unchanged.
                            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                            if (geenDao_time != null) {
                                if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                                    updatetime = geenDao_time.getTime_update();
                                }
                            }
                            getListHttp(1);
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
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // The handler must exist before the HTTP helper that reports through it and before the
        // pool task below posts its message.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        executorService = Executors.newCachedThreadPool(); //创建一个线程池
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        // Bundle.getString returns null for an absent key, so a missing argument replaces the
        // empty-string default with null in both the request parameters and the local query.
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterorderids = bundle.getString("ishave");
            takeuser = bundle.getString("takeuser");
            takephone = bundle.getString("takephone");
            wuliu = bundle.getString("wuliu");
        }
        jiekouid = getString(R.string.xsnqdingdan);
        myid = UserData.UserId(getContext());
        // The cast requires this fragment to be a child of Fragment_SendPerson; any other parent
        // makes it throw ClassCastException here. httpBackInfo later calls setDataHttp2 on it for
        // first pages.
        fragment_sendPerson = (Fragment_SendPerson) getParentFragment();
        nodata.setText("下拉可刷新/加载新数据");
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // 本地记录超过15天或无记录时从服务器请求，否则读取本地库
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                // The local path needs a record with a non-empty time_out_duominuo. When
                // Utils.differ_time between it and now exceeds 15, the server path is taken.
                // Otherwise page 1 is read from the local store on this pool thread, and only the
                // display step runs through message 28.
                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                    if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) > 15) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 29;
                        handlerHolder.sendMessage(message);
                    } else {
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            updatetime = geenDao_time.getTime_update();
                        }
                        // FromDataBasetoItem reads page nextPage, so it is reset to 1 to start the
                        // local read at the first page.
                        nextPage = 1;
                        FromDataBasetoItem();
                        Message message = handlerHolder.obtainMessage();
                        message.what = 28;
                        handlerHolder.sendMessage(message);
                    }
                } else {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 29;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    /**
     * Requests one page from the server with the current filters and keyword; maxid carries the
     * page number and fcount the page size. handlerMessage takes the reply as message 200, or 404
     * when the network fails. currentPage is set first so the reply handlers know whether this was
     * page 1.
     */
    private void getListHttp(int pageNo) {
        currentPage = pageNo;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
        params.addQueryStringParameter("state", "3");
        params.addQueryStringParameter("takeuser", takeuser);
        params.addQueryStringParameter("takephone", takephone);
        params.addQueryStringParameter("wuliu", wuliu);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("filterorderids", filterorderids);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_FahuoMergeList_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析订单信息
     *
     * @param str
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jb = new JSONObject(str);
            // A reply whose state is "false" ends the spinner and shows the server's msg. Any
            // other reply must carry data.detail as a JSON array of orders plus data.count, or the
            // catch blocks end loading without showing it.
            if (jb.getString("state").equals("false")) {
                endLoading();
                DialogFactory.showToast(getActivity(), jb.getString("msg"));
            } else {
                ArrayList<GeenDao_Order> latest = new ArrayList<>();
                JSONObject jb2 = jb.getJSONObject("data");
                Type collectionType = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                String orderlist = jb2.getString("detail");
                ArrayList<GeenDao_Order> list2 = gson.fromJson(orderlist, collectionType);
                latest.addAll(list2);
                // The field is pointed at a new list rather than cleared and refilled, so a task
                // that has already copied the previous reference keeps working on a complete list.
                list3 = latest;
                // count arrives as a string. If Integer.parseInt fails, control falls into the
                // generic catch, which prints and ends loading, and nothing from that response is displayed.
                String count = jb2.getString("count");
                // Path choice, traced. With no keyword and count "350", monIsload becomes "1":
                // task6 converts this reply for display, task1 stores it, and page 1 also notifies
                // the parent. With no keyword and count "120", monIsload becomes "0": task2 stores
                // the reply, saves the time record and reads the page back from the local store. A
                // keyword always takes the first path.
                if (Utils.isEmpty(kwStr)) {
                    if (Integer.parseInt(count) > 200) {
                        monIsload = "1";
                        // Conversion is scheduled only while setstateint is "1", that is, while no
                        // setDataToList call is in progress.
                        if (setstateint.equals("1")) {
                            executorService.execute(task6);
                        }
                        executorService.execute(task1);
                        // The parent's setDataHttp2 is called only for the first page of a reply
                        // handled this way.
                        if (currentPage == 1) {
                            fragment_sendPerson.setDataHttp2();
                        }
                    } else {
                        monIsload = "0";
                        if (setstateint.equals("1")) {
                            executorService.execute(task2);
                        }
                    }
                } else {
                    monIsload = "1";
                    if (setstateint.equals("1")) {
                        executorService.execute(task6);
                    }
                    executorService.execute(task1);
                    if (currentPage == 1) {
                        fragment_sendPerson.setDataHttp2();
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            endLoading();
        } catch (Exception e) {
            System.out.println(e.toString());
            endLoading();
        }
    }

    /**
     * Shared end of a failed load: stops the spinner and the load-more footer and, when nothing is
     * listed yet, shows the empty-state text.
     */
    private void endLoading() {
        swipeRefreshLayout.setRefreshing(false);
        listView.onLoadMoreComplete();
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据数据更新listview
     *
     * @param orderlist
     */
    private void setDataToList(ArrayList<GeenDao_Order> orderlist) {
        // Turns each GeenDao_Order into an Entity_Work row and collects the rows in listTemp,
        // which is cleared first; a null or empty input leaves listTemp empty and setstateint
        // unchanged. Callers run it on pool threads and then post message 26 or 28 so the rows are
        // appended on the handler side.
        listTemp.clear();
        if (orderlist == null || orderlist.size() == 0) {
        } else {
            setstateint = "0";
            if (orderlist.size() != 0) { //有数据则
                String myId = UserData.UserId(getContext());
                for (int i = 0; i < orderlist.size(); i++) {
                    GeenDao_Order order = orderlist.get(i);
                    Entity_Work entity_work = new Entity_Work();
                    entity_work.setState(order.getState());
                    entity_work.setStateint(order.getStateint());
                    entity_work.setName(order.getName());
                    // The row counts as read when the current user id is one of the
                    // comma-separated ids in hasread. For example, hasread "12,34,56" with user id
                    // "34" gives ifhasread "1", and an empty hasread gives "0".
                    String isread = "0";
                    if (!Utils.isEmpty(order.getHasread())) {
                        String[] hasReadId = Utils.strToArray(order.getHasread(), ",");
                        for (int j = 0; j < hasReadId.length; j++) {
                            if (hasReadId[j].equals(myId)) { //判断当前id是否存在于这个HasRead
                                isread = "1";
                                break;
                            }
                        }
                    }
                    if (isread.equals("1")) {
                        entity_work.setIfhasread("1");
                    } else {
                        entity_work.setIfhasread("0");
                    }
                    entity_work.setId(order.getId() + "");
                    entity_work.setYname(order.getYname());
                    entity_work.setYwyid(order.getYwyid());
                    entity_work.setRealcount(order.getReplycount());
                    entity_work.setUpdatetime(order.getUpdatetime());
                    entity_work.setAgencyprice(order.getAgencyprice());
                    entity_work.setFtype("发货单");
                    entity_work.setPayprice(order.getPayprice());
                    entity_work.setQianfei(order.getQianfei());
                    entity_work.setEditversion_customer(order.getEditversion_customer());
                    entity_work.setCreatename(order.getCreatename());
                    entity_work.setYdk(order.getYdk());
                    entity_work.setYfzhifutype(order.getPaytype());
                    entity_work.setAllmoney(order.getAllmoney());
                    entity_work.setSendtype(order.getSendtype());
                    entity_work.setSendtype1(order.getSendtype1());
                    entity_work.setSendtype2(order.getSendtype2());
                    entity_work.setCreatedate(order.getCreatedate());
                    entity_work.setHeadimg(order.getHeadimg());
                    entity_work.setHasread(order.getHasread());
                    entity_work.setNum(order.getNum());
                    entity_work.setZdata(order.getZdata());
                    entity_work.setTakeuser(order.getTakeuser());
                    entity_work.setTakephone(order.getTakephone());
                    entity_work.setMol_money(order.getMol_money());
                    entity_work.setBak(order.getBak());
                    entity_work.setCustomerid(order.getCustomerid());
                    entity_work.setDetail_order(order.getDetail_order());
                    entity_work.setCheckjian(order.getCheckjian());
                    entity_work.setMoney_fanli(order.getMoney_fanli());
                    entity_work.setMoney_chajia(order.getMoney_chajia());
                    entity_work.setRepairusername(order.getRepairusername());
                    entity_work.setRepairdate(order.getRepairdate());
                    //保材属性
                    if (order.getCarryfeecdtype().equals("0") || order.getCarryfeecdtype().equals("2")) { //固定
                        String rangeStr = order.getCarryfeecdtype() + "_";
                        if (!order.getFixedcarryfeecdtype().equals("-1")) {
                            rangeStr += (order.getFixedcarryfeecdtype() + "_" + order.getFixedcarryfee() + "_");
                        } else {
                            //防止自定义费用没有填写的结构不一致
                            rangeStr += "-1_0_";
                        }
                        if (!order.getFixedcarryfeecdtype2().equals("-1")) {
                            rangeStr += (order.getFixedcarryfeecdtype2() + "_" + order.getFixedcarryfee2() + "_");
                        } else {
                            rangeStr += "-1_0_";
                        }
                        entity_work.setBaocaimoney("guding_" + rangeStr.substring(0, rangeStr.length() - 1));
                    } else if (order.getCarryfeecdtype().equals("3")) {  //客户比例
                        // Type "3" stores the three customer percentages instead, so "10", "20"
                        // and "30" become "bili_10_20_30".
                        String rangeStr = order.getCarryfeepercent0() + "_" + order.getCarryfeepercent1() + "_" + order.getCarryfeepercent2() + "_";
                        entity_work.setBaocaimoney("bili_" + rangeStr.substring(0, rangeStr.length() - 1));
                    } else {
                        String rangeStr = order.getCarryfeecdtype() + "_";
                        // Any other type first tries a percentage. The first entry (type3, based
                        // on money_cj) wins when it is set with a non-zero percent; otherwise the
                        // second entry (type4, based on allmoney) is used. The amount is the base
                        // times the percent over 100, formatted through Utils, so money_cj "200"
                        // at "5" gives 10, stored after "gongsibili_", the type and the entry
                        // type. Float.parseFloat throws on a non-numeric base. With neither
                        // percentage set, the fixed-fee format is used.
                        if ((!order.getFixedcarryfeecdtype3().equals("-1") && !order.getFixedcarryfeepercent().equals("0"))
                                || (!order.getFixedcarryfeecdtype4().equals("-1") && !order.getFixedcarryfeepercent4().equals("0"))) {
                            if (!order.getFixedcarryfeecdtype3().equals("-1") && !order.getFixedcarryfeepercent().equals("0")) {
                                //以成交金额的百分比
                                String money = Utils.getPoint2Num(Utils.formatComma2BigDecimal((Float.parseFloat(order.getMoney_cj()) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100))+"");
                                rangeStr += (order.getFixedcarryfeecdtype3() + "_" + money + "_");
                            } else if (!order.getFixedcarryfeecdtype4().equals("-1") && !order.getFixedcarryfeepercent4().equals("0")) {
                                //以发货金额的百分比
                                String money = Utils.getPoint2Num(Utils.formatComma2BigDecimal((Float.parseFloat(order.getAllmoney()) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100))+"");
                                rangeStr += (order.getFixedcarryfeecdtype4() + "_" + money + "_");
                            }
                            entity_work.setBaocaimoney("gongsibili_" + rangeStr.substring(0, rangeStr.length() - 1));
                        } else {
                            if (!order.getFixedcarryfeecdtype().equals("-1")) {
                                rangeStr += (order.getFixedcarryfeecdtype() + "_" + order.getFixedcarryfee() + "_");
                            } else {
                                rangeStr += "-1_0_";
                            }
                            if (!order.getFixedcarryfeecdtype2().equals("-1")) {
                                rangeStr += (order.getFixedcarryfeecdtype2() + "_" + order.getFixedcarryfee2() + "_");
                            } else {
                                rangeStr += "-1_0_";
                            }
                            entity_work.setBaocaimoney("guding_" + rangeStr.substring(0, rangeStr.length() - 1));
                        }
                    }
                    // detail_order is a JSON object; its named logistics, address and fee-sharing
                    // text overwrite zdwuliu, wuliu and paytype only when they are non-empty.
                    if (!Utils.isEmpty(order.getDetail_order())) {
                        Type collectionType = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                        }.getType();
                        Gson gson = new Gson();
                        Entity_Work.Entity_Info_Detail info_detail = gson.fromJson(order.getDetail_order(), collectionType);
                        if (!Utils.isEmpty(info_detail.getZdlogisticsname())) {
                            entity_work.setZdwuliu(info_detail.getZdlogisticsname());
                        }
                        if (!Utils.isEmpty(info_detail.getAddress())) {
                            entity_work.setWuliu(info_detail.getAddress());
                        }
                        if (!Utils.isEmpty(info_detail.getCarryfee_fentanstr())) {
                            entity_work.setPaytype(info_detail.getCarryfee_fentanstr());
                        }
                    }
                    // 将原商品数据解析为新的Entity_Product
                    if (!Utils.isEmpty(order.getXiaoqiarray())) {
                        // Products come from the xiaoqiarray JSON when present, otherwise from
                        // product_detail_ku. Both branches copy productname into name and, on each
                        // detail row, count into dcount, countstr into xcount and columnid into
                        // library. They also push the product's productcount, unit1 and unit4 down
                        // to every row, so Adapter_Product_In can show a row without its product.
                        Type collectionType = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        Gson ngson = new Gson();
                        ArrayList<Entity_Work.Entity_Product> prolist = ngson.fromJson(order.getXiaoqiarray(), collectionType);
                        if (prolist != null && prolist.size() != 0) {
                            for (int m = 0; m < prolist.size(); m++) {
                                prolist.get(m).setName(prolist.get(m).getProductname());
                                prolist.get(m).setOrdercount(prolist.get(m).getOrdercount());
                                for (int n = 0; n < prolist.get(m).getDetail().size(); n++) {
                                    prolist.get(m).getDetail().get(n).setDcount(prolist.get(m).getDetail().get(n).getCount());
                                    prolist.get(m).getDetail().get(n).setXcount(prolist.get(m).getDetail().get(n).getCountstr());
                                    prolist.get(m).getDetail().get(n).setProductcount(prolist.get(m).getProductcount());
                                    prolist.get(m).getDetail().get(n).setLibrary(prolist.get(m).getDetail().get(n).getColumnid());
                                    prolist.get(m).getDetail().get(n).setUnit1(prolist.get(m).getUnit1());
                                    prolist.get(m).getDetail().get(n).setUnit4(prolist.get(m).getUnit4());
                                }
                            }
                        }
                        entity_work.setDetail(prolist);
                    } else { //结构和上面一样的，直接套用
                        ArrayList<Entity_Work.Entity_Product> prolist = order.getProduct_detail_ku();
                        if (prolist != null && prolist.size() != 0) {
                            for (int m = 0; m < prolist.size(); m++) {
                                prolist.get(m).setName(prolist.get(m).getProductname());
                                prolist.get(m).setOrdercount(prolist.get(m).getOrdercount());
                                for (int n = 0; n < prolist.get(m).getDetail().size(); n++) {
                                    prolist.get(m).getDetail().get(n).setDcount(prolist.get(m).getDetail().get(n).getCount());
                                    prolist.get(m).getDetail().get(n).setXcount(prolist.get(m).getDetail().get(n).getCountstr());
                                    prolist.get(m).getDetail().get(n).setProductcount(prolist.get(m).getProductcount());
                                    prolist.get(m).getDetail().get(n).setLibrary(prolist.get(m).getDetail().get(n).getColumnid());
                                    prolist.get(m).getDetail().get(n).setUnit1(prolist.get(m).getUnit1());
                                    prolist.get(m).getDetail().get(n).setUnit4(prolist.get(m).getUnit4());
                                }
                            }
                        }
                        entity_work.setDetail(prolist);
                    }

                    //兼容原来没有detail的情况
                    if (!Utils.isEmpty(order.getDetail_array())) {
                        // jinrifine gets the detail_array string when present; otherwise the
                        // order's detail object is serialised with the fragment's Gson.
                        entity_work.setJinrifine(order.getDetail_array());
                    } else {
                        entity_work.setJinrifine(gson.toJson(order.getDetail()));
                    }
                    /**
                     * 先判断JSon字符串是否有数据，若有则解析字符串
                     * 若无则从GreenDao数据查找
                     */
                    if (!Utils.isEmpty(order.getReply_array())) {
                        Type collectionType = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                        }.getType();
                        Gson gson = new Gson();
                        ArrayList<Entity_Work.Entity_Reply> replylist = gson.fromJson(order.getReply_array(), collectionType);
                        entity_work.setReplylist(replylist);
                    } else {
                        entity_work.setReplylist(order.getReplylist());
                    }
                    listTemp.add(entity_work);
                }
            }
            // Reset once the page is built, so httpBackInfo may schedule the next conversion.
            setstateint = "1";
        }
    }

    /**
     * Reads page nextPage of locally stored orders with the fragment's filters and converts it; a
     * missing helper or a null result leaves listTemp as it was.
     */
    private void FromDataBasetoItem2() {
        if (geenDao_orderUtils != null) {
            ArrayList<GeenDao_Order> orderlist = geenDao_orderUtils.findOrderByTakerAndwuliu(nextPage, takeuser, wuliu, filterorderids);
            if (orderlist != null) {
                setDataToList(orderlist);
            }
        }
    }

    /**
     * Stops a running spinner and drops every queued message and posted runnable on the fragment's
     * handler, so a page that finished loading just before the stop is not displayed and a pending
     * delayed spinner hide does not run.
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
     * Same local read as FromDataBasetoItem2 without the null checks; otherInit calls it on its
     * pool thread before posting message 28.
     */
    private void FromDataBasetoItem() {
        ArrayList<GeenDao_Order> orderlist = geenDao_orderUtils.findOrderByTakerAndwuliu(nextPage, takeuser, wuliu, filterorderids);
        //orderlist整合成Entity_Work实体
        setDataToList(orderlist);
    }

    /**
     * 停止刷新并显示所有数据
     */
    private void getSqlFroData2() {
        // Display step for message 26: a first page replaces the list and a later page is
        // appended. adapterInit then updates the adapter, the empty text, the load-more state and
        // nextPage, and the spinner is stopped through a post.
        if (currentPage == 1) {
            list.clear();
        }
        if (listTemp != null && listTemp.size() != 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);//停止刷新
                }
            });
            list.addAll(listTemp);
            adapterInit();
        } else {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);//停止刷新
                }
            });
            list.addAll(listTemp);
            adapterInit();
        }
    }

    /**
     * 停止刷新并显示本地库读取的数据
     */
    private void getSqlFroData() {
        // Display step for message 28, the local read at startup; like getSqlFroData2 it clears
        // the list for page 1 before appending listTemp.
        if (currentPage == 1) {
            list.clear();  //清除重新赋值
        }
        if (listTemp != null && listTemp.size() != 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!swipeRefreshLayout.isRefreshing()) {
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    swipeRefreshLayout.setRefreshing(false);//停止刷新
                }
            });
            list.addAll(listTemp);  //add不是set,所以只更新当前页的数据，其余数据不变
            adapterInit();
        } else {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);//停止刷新
                }
            });
            list.addAll(listTemp);  //add不是set,所以只更新当前页的数据，其余数据不变
            adapterInit();
        }
    }

    /**
     * Load-more stays on only when the last page was full: 10 new rows enable it and 7 disable it.
     * nextPage follows from the total count, so 20 rows give ceil(2.0) + 1 = 3 and 23 rows give
     * ceil(2.3) + 1 = 4.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < 10) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // The adapter is created once around the list object; later calls only notify it, because
        // it reads the same list.
        if (adapter == null) {
            adapter = new Adapter_SendProduct_List(getContext(), list);
            adapter.setStateid("3");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        nextPage = (int) Math.ceil(Double.valueOf(list.size()) / 10) + 1;
    }

    /**
     * Next page for the footer: from the server while monIsload is "1", otherwise from the local
     * store on a pool thread. currentPage is set to nextPage so that getSqlFroData2 appends
     * instead of clearing.
     */
    @Override
    public void onLoadMore() {
        if (monIsload.equals("1")) {
            getListHttp(nextPage);
        } else {
            currentPage = nextPage;
            executorService.execute(task5);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the clicked position minus one; that index is what a result with request code 2
        // removes.
        currentPos = position - 1;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying an Intent are handled. Request code 0 removes the row whose index
        // arrives as the "pos" extra, if that index is in range, and requests page 1 again with
        // the spinner shown when no rows remain. Request code 2 removes the row at currentPos. A
        // non-numeric "pos" throws NumberFormatException.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    if (!Utils.isEmpty(data.getStringExtra("pos"))) {
                        listView.removeFooter();
                        if (list.size() > Integer.parseInt(data.getStringExtra("pos"))) {
                            list.remove(Integer.parseInt(data.getStringExtra("pos")));
                        }
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(true);
                                    getListHttp(1);
                                }
                            });
                        }
                    }

                    break;
                case 2:
                    listView.removeFooter();
                    if (list.size() > currentPos) {
                        list.remove(currentPos);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Clears the handler queue and ispay so that nothing arriving later reaches the views, then
     * calls httpFinish on the HTTP helper.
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

    @Override
    public void handlerMessage(Message msg) {
        // Each message first passes the loading dialog to DialogFactory.dialogDismiss. Codes: 1
        // shows a print failure notice, 29 requests page 1 from the server, 28 shows the local
        // startup page, 404 ends loading after a network failure, 200 parses a server page, and 26
        // shows a page built by a pool task; other codes are ignored.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 1: //打印信息
                    DialogFactory.showToast(getActivity(), "打印失败，未发现WIFI打印机");
                    break;
                case 29: //从服务器请求列表
                    nextPage = 1;
                    getListHttp(1);
                    break;
                case 28: //从数据库获取列表
                    getSqlFroData();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);//停止刷新
                        }
                    });
                    break;
                case 404: //网络异常
                    listView.onLoadMoreComplete();
                    // Load-more is turned back on so the user can retry the failed page from the
                    // footer.
                    listView.setOnCanLoadMore(true);
                    if (swipeRefreshLayout != null) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 200: // 解析服务器返回的列表
                    httpBackInfo(msg.obj.toString());
                    break;
                case 26: // 解析服务器数据，存入数据库之后的刷新
                    getSqlFroData2();
                    break;
            }
        }
    }

    /**
     * Stores the last server reply in the local store with the fragment's Gson; an empty reply
     * writes nothing. It can run alongside task6, which reads the same list.
     */
    private Runnable task1 = new Runnable() { //将http请求获取到的数据存入本地
        @Override
        public void run() {
            ArrayList<GeenDao_Order> orders = list3;
            if (orders.size() != 0) {
                geenDao_orderUtils.insertMultMeizi(orders,gson);
            }
        }
    };

    /**
     * Builds the display rows straight from the server reply, without a round trip through the
     * local store, then posts message 26.
     */
    private Runnable task6 = new Runnable() {
        @Override
        public void run() {
            setDataToList(list3);
            Message message = handlerHolder.obtainMessage();
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            // A missing time record is created with jiekouid as its key, and the record always
            // gets the current time and company id. After a non-empty reply is stored
            // successfully, time_update becomes the updatetime of the reply's last order, so the
            // next refresh asks from there. An empty reply saves the record with only those two
            // fields changed, and a failed insert saves nothing.
            if (geenDao_time == null) {
                // 需要新建表列
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(jiekouid);
                geenDao_time.setJiekou("FindOrderNeAll_New");
            }
            geenDao_time.setNow_time(Utils.getCurrentTime());
            geenDao_time.setComid(UserData.CompanyId(getContext()));
            ArrayList<GeenDao_Order> orders = list3;
            if (orders.size() != 0) {
                if (geenDao_orderUtils.insertMultMeizi(orders,gson)) {
                    if (geenDao_time != null) {
                        geenDao_time.setTime_update(orders.get(orders.size() - 1).getUpdatetime() + "");
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                    }
                }
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time);
            }
            // nextPage is set to the requested page so the rows shown are read back from the local
            // store for that same page; message 26 then displays them.
            nextPage = currentPage;
            FromDataBasetoItem2();
            Message message = handlerHolder.obtainMessage();
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };

    /**
     * Local load-more: reads the page that onLoadMore chose and posts message 26.
     */
    private Runnable task5 = new Runnable() {
        @Override
        public void run() {
            FromDataBasetoItem2();
            Message message = handlerHolder.obtainMessage();
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };

    private void updataFromDatabase2() {

    }

    /**
     * Sends no request; it only updates kwStr and may clear the list. When called from
     * getSearchLayout2, kwStr already equals kw, so the first branch runs every time and the list
     * and adapter are cleared exactly when kw is empty.
     */
    public void getdataFromDB(String kw) {
        listView.removeFooter();
        if (kwStr.length() <= kw.length()) {
            kwStr = kw;
            if (Utils.isEmpty(kwStr)) { //搜索关键字为空
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else { //删除关键字查找
            kwStr = kw;
        }


    }

    /**
     * Adapter for the order rows. It holds the fragment's own list object, so rows it removes
     * disappear from the fragment's list too. It has its own handler and HTTP helper: the replies
     * to its comment (202), read-mark (208), delete (203) and detail (206) requests come back to
     * its handlerMessage, and currentPos records which row the pending request belongs to.
     */
    class Adapter_SendProduct_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private List<Entity_Work> list;
        private Context context;
        private String stateid = "";
        private BitmapUtils bitmapUtils;
        private Dialog dialog;
        private Adapter_Product_Out adapterProduct;
        private Adapter_Reply_List adapterReply;
        private RequestParams params;
        /**
         * Reply added to the row before the save request; it is cleared on success and removed
         * again by undoPendingReply on failure.
         */
        private Entity_Work.Entity_Reply entityReply;
        /**
         * Reply removed by deleteReply and the index it had, kept until the server confirms so
         * that restoreDeletedReply can put it back in place.
         */
        private Entity_Work.Entity_Reply deletedReply;
        private int deletedReplyPos;
        private Dialog_Center delItemDialog;
        /**
         * currentPos is the row of the last action and replyPos the reply tapped in it.
         * comment_index is 1 for a new comment or 2 for a reply to replyPos, and commentHttp uses
         * it to fill in the target user.
         */
        private int currentPos, replyPos, comment_index;
        private XutilsHttpUtil xhu = null;
        private Fragment_SendProduct_dlh.LingHuoLinister lingHuoLinister;
        private DialogCommentFragment bottomEdit;
        private GeenDao_UserUtils geenDao_userUtils = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        //将当前item的评论列表存入本地库
        private Runnable task1 = new Runnable() {
            @Override
            public void run() {
                // Runs on a new Thread and reads list.get(currentPos) when it runs, writing that
                // row's whole reply list as JSON to the local store under the row id.
                new GeenDao_OrderUtils(context).updateReplyList(list.get(currentPos).getId(),
                        new Gson().toJson(list.get(currentPos).getReplylist()));
            }
        };

        /**
         * The loading and failed images are both the default head image. The handler uses this
         * adapter as its listener, so its messages go to the handlerMessage below.
         */
        public Adapter_SendProduct_List(Context context, List<Entity_Work> list) {
            this.list = list;
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
            this.context = context;
            geenDao_userUtils = new GeenDao_UserUtils(context);
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            xhu = new XutilsHttpUtil(context, handlerHolder);
        }

        /**
         * The fragment passes "3". Any value other than "1" makes the head image offer printing,
         * "11" also shows the salesperson line, and Adapter_Product_In picks its columns from the
         * same value.
         */
        public void setStateid(String stateid) {
            this.stateid = stateid;
        }

        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so the optional views are first hidden and then shown again only when
         * this row has the data for them.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sendproduct_list, null);
                viewHolder = new ViewHolder();
                viewHolder.headImg = convertView.findViewById(R.id.head);
                viewHolder.commentImg = convertView.findViewById(R.id.commentImg);
                viewHolder.stateImg = convertView.findViewById(R.id.stateImg);
                viewHolder.orderNum = convertView.findViewById(R.id.orderNum);
                viewHolder.text1 = convertView.findViewById(R.id.text1);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.code = convertView.findViewById(R.id.code);
                viewHolder.state = convertView.findViewById(R.id.state);
                viewHolder.replyCount = convertView.findViewById(R.id.replyCount);
                viewHolder.type = convertView.findViewById(R.id.type);
                viewHolder.sendBtn = convertView.findViewById(R.id.sendBtn);
                viewHolder.wuliuBtn = convertView.findViewById(R.id.wuliuBtn);
                viewHolder.xinBtn = convertView.findViewById(R.id.xinBtn);
                viewHolder.txtLog = convertView.findViewById(R.id.txtLog);
                viewHolder.infoText6 = convertView.findViewById(R.id.peopleDetail6);
                viewHolder.infoBtn = convertView.findViewById(R.id.infoBtn);
                viewHolder.wuliuHaveSend = convertView.findViewById(R.id.wuliuHaveSend);
                viewHolder.tihuoperson = convertView.findViewById(R.id.tihuoperson);
                viewHolder.wuliugongsi = convertView.findViewById(R.id.wuliugongsi);
                viewHolder.beizhu = convertView.findViewById(R.id.beizhu);
                viewHolder.jiaokubak = convertView.findViewById(R.id.jiaokubak);
                viewHolder.daishouMoney = convertView.findViewById(R.id.daishouMoney);
                viewHolder.productCount = convertView.findViewById(R.id.productCount);
                viewHolder.tihuophone = convertView.findViewById(R.id.tihuophone);
                viewHolder.listViewProduct = convertView.findViewById(R.id.listViewProduct);
                viewHolder.listViewReply = convertView.findViewById(R.id.listViewReply);
                viewHolder.visibleLayout = convertView.findViewById(R.id.visibleLayout);
                viewHolder.infoLayout = convertView.findViewById(R.id.infoLayout);
                viewHolder.infoLayout15 = convertView.findViewById(R.id.infoLayout15);
                viewHolder.infoLayout13 = convertView.findViewById(R.id.infoLayout13);
                viewHolder.infoLayout16 = convertView.findViewById(R.id.infoLayout16);
                viewHolder.infoLayout7 = convertView.findViewById(R.id.infoLayout7);
                viewHolder.infoLayout8 = convertView.findViewById(R.id.infoLayout8);
                viewHolder.infoLayout9 = convertView.findViewById(R.id.infoLayout9);
                viewHolder.beizhuLayout = convertView.findViewById(R.id.beizhuLayout);
                viewHolder.infoLayout12 = convertView.findViewById(R.id.infoLayout12);
                viewHolder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                viewHolder.layout5 = convertView.findViewById(R.id.layout5);
                viewHolder.layout6 = convertView.findViewById(R.id.layout6);
                viewHolder.layout7 = convertView.findViewById(R.id.layout7);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The URL is kept as the image's tag, so a recycled view that already shows this head
            // image is not loaded again.
            if (!list.get(position).getHeadimg().equals(viewHolder.headImg.getTag())) {
                bitmapUtils.display(viewHolder.headImg, list.get(position).getHeadimg());
                viewHolder.headImg.setTag(list.get(position).getHeadimg());
            }
            if (!list.isEmpty() && list.get(position) != null) {
                viewHolder.code.setVisibility(View.GONE);
                viewHolder.sendBtn.setVisibility(View.GONE);
                viewHolder.wuliuHaveSend.setVisibility(View.GONE);
                viewHolder.tihuoperson.setVisibility(View.GONE);
                viewHolder.layout6.setVisibility(View.GONE);
                viewHolder.layout5.setVisibility(View.GONE);
                viewHolder.layout7.setVisibility(View.GONE);
                viewHolder.productCount.setVisibility(View.GONE);
                viewHolder.listViewReply.setVisibility(View.GONE);
                viewHolder.infoLayout7.setVisibility(View.GONE);
                viewHolder.infoLayout8.setVisibility(View.GONE);
                viewHolder.infoLayout9.setVisibility(View.GONE);
                viewHolder.infoLayout12.setVisibility(View.GONE);
                viewHolder.infoLayout15.setVisibility(View.GONE);
                viewHolder.infoLayout13.setVisibility(View.GONE);
                viewHolder.infoLayout16.setVisibility(View.GONE);
                viewHolder.xinBtn.setVisibility(View.GONE);
                viewHolder.name.setText("单号: " + list.get(position).getNum());
                viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // For stateint "18" the head shows the logistics name and image and has no click.
                // Other states show the receiver and, unless stateid is "1", offer printing when
                // the head is tapped.
                if (list.get(position).getStateint().equals("18")) {
                    viewHolder.headImg.setOnClickListener(null);
                    viewHolder.orderNum.setText(list.get(position).getLogisticsname());
                    bitmapUtils.display(viewHolder.headImg, list.get(position).getLogisticsheadimg());
                } else {
                    viewHolder.orderNum.setText("收货人: " + list.get(position).getTakeuser());
                    if (Utils.isEmpty(stateid) || !stateid.equals("1")) {
                        viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentPos = position;
                                Dialog_Center center = new Dialog_Center(context, "是否打印票据?");
                                center.dialog();
                                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent(context, Activity_DaYin_Order.class);
                                        intent.putExtra("src", "5");
                                        // The row is passed as Serializable, so Entity_Work has to
                                        // implement Serializable or this cast throws.
                                        intent.putExtra("data", (Serializable) list.get(currentPos));
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        });
                    }
                }
                if (!Utils.isEmpty(stateid) && stateid.equals("11")) {
                    viewHolder.code.setText("业务员:" + list.get(position).getYname());
                    viewHolder.code.setVisibility(View.VISIBLE);
                }
                // Tapping an unread row marks it read at once, sends the read request, and on a
                // new thread appends the user's id to the stored hasread through the fragment's
                // geenDao_orderUtils. For example, "12" becomes "12,34" for user "34", and an
                // empty value becomes "34".
                viewHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(currentPos).getIfhasread().equals("0")) {
                            list.get(currentPos).setIfhasread("1");
                            changeHasReadHttp(list.get(currentPos).getId());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String oldHasRead = list.get(currentPos).getHasread();
                                    if (Utils.isEmpty(oldHasRead)) { //newHasRead加一个用户本人id
                                        oldHasRead += UserData.UserId(context);
                                    } else {
                                        oldHasRead += ("," + UserData.UserId(context));
                                    }
                                    geenDao_orderUtils.updateHasread(list.get(currentPos).getId(), oldHasRead);
                                }
                            }).start();
                        }
                        notifyDataSetChanged();
                    }
                });
                viewHolder.type.setText(list.get(position).getFtype());
                viewHolder.state.setText(list.get(position).getState());
                viewHolder.infoText6.setText(list.get(position).getHasreadstr());

                String remerkStr = dataToString(position);
                viewHolder.text1.setVisibility(View.VISIBLE);
                viewHolder.text1.setText(remerkStr);
                // The packed count is shown only when checkjian is non-empty and not "0".
                if (!Utils.isEmpty(list.get(position).getCheckjian()) && !list.get(position).getCheckjian().equals("0")) {
                    viewHolder.productCount.setVisibility(View.VISIBLE);
                    viewHolder.productCount.setText("打包后共" + list.get(position).getCheckjian() + "件");
                }
                // The collected amount is shown in both branches; only the log line depends on
                // agencypricelog.
                if (!Utils.isEmpty(list.get(position).getAgencypricelog())) {
                    viewHolder.daishouMoney.setVisibility(View.VISIBLE);
                    viewHolder.daishouMoney.setText("代收金额: " + list.get(position).getAgencyprice() + "元");
                    viewHolder.txtLog.setVisibility(View.VISIBLE);
                    viewHolder.txtLog.setText(list.get(position).getAgencypricelog());
                } else {
                    viewHolder.daishouMoney.setVisibility(View.VISIBLE);
                    viewHolder.daishouMoney.setText("代收金额: " + list.get(position).getAgencyprice() + "元");
                    viewHolder.txtLog.setVisibility(View.GONE);
                }
                if (Utils.isEmpty(list.get(position).getBak())) {
                    viewHolder.beizhuLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.beizhuLayout.setVisibility(View.VISIBLE);
                    viewHolder.beizhu.setText("订单备注: " + list.get(position).getBak());
                }
                if (Utils.isEmpty(list.get(position).getBak_jiaoku())) {
                    viewHolder.jiaokubak.setVisibility(View.GONE);
                } else {
                    viewHolder.jiaokubak.setVisibility(View.VISIBLE);
                    viewHolder.jiaokubak.setText("交库摘要: " + list.get(position).getBak_jiaoku());
                }
                if (Utils.isEmpty(list.get(position).getTakephone())) {
                    viewHolder.tihuophone.setVisibility(View.GONE);
                    viewHolder.layout7.setVisibility(View.GONE);
                } else {
                    viewHolder.layout7.setVisibility(View.VISIBLE);
                    viewHolder.tihuophone.setVisibility(View.VISIBLE);
                    if (list.get(position).getStateint().equals("18")) {
                        viewHolder.tihuophone.setText("电话:" + list.get(position).getTakephone());
                    } else {
                        viewHolder.tihuophone.setText("提货电话:" + list.get(position).getTakephone());
                    }
                }
                // Rows with stateint "3" get whichever logistics lines have values, plus the send
                // button, whose label is what the click handler below checks before returning the
                // row.
                if (list.get(position).getStateint().equals("3")) {
                    if (!Utils.isEmpty(list.get(position).getWuliu())) {
                        viewHolder.layout5.setVisibility(View.VISIBLE);
                        viewHolder.wuliuHaveSend.setVisibility(View.VISIBLE);
                        viewHolder.wuliuHaveSend.setText("物流到站: " + list.get(position).getWuliu());
                    }
                    if (!Utils.isEmpty(list.get(position).getZdwuliu())) {
                        viewHolder.wuliugongsi.setVisibility(View.VISIBLE);
                        viewHolder.layout6.setVisibility(View.VISIBLE);
                        viewHolder.wuliugongsi.setText("指定物流:" + list.get(position).getZdwuliu());
                    }
                    viewHolder.sendBtn.setVisibility(View.VISIBLE);
                    viewHolder.sendBtn.setText("确定");
                }
                // A new product adapter is made on every bind of a row with products; rows without
                // products get no adapter.
                if (list.get(position).getDetail() == null || list.get(position).getDetail().isEmpty() || list.get(position) == null) {
                    viewHolder.listViewProduct.setAdapter(null);
                } else {
                    adapterProduct = new Adapter_Product_Out(context, list.get(position).getDetail());
                    viewHolder.listViewProduct.setAdapter(adapterProduct);
                }
                // Replies are shown only when present. listViewReply was hidden above, so a row
                // without replies keeps it hidden.
                if (list.get(position).getReplylist() != null && list.get(position).getReplylist().size() > 0) {
                    viewHolder.listViewReply.setVisibility(View.VISIBLE);
                    adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
                    viewHolder.listViewReply.setAdapter(adapterReply);
                }
                // Tapping your own reply asks whether to delete it; tapping someone else's opens
                // the comment dialog in reply mode (comment_index 2) with that user's name in the
                // hint.
                viewHolder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        currentPos = position;
                        replyPos = pos;
                        if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
                            delItemDialog = new Dialog_Center(context, "确定删除吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    deleteReply(list.get(position).getReplylist().get(replyPos));
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            comment_index = 2;
                            String sname = "回复" + list.get(position).getReplylist().get(replyPos).getUsername();
                            showDialogComment("", sname);
                        }
                    }
                });
                // Unread rows show the marker image and hide visibleLayout; read rows do the
                // opposite.
                if (list.get(position).getIfhasread().equals("0")) {
                    viewHolder.stateImg.setVisibility(View.VISIBLE);
                    viewHolder.visibleLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.visibleLayout.setVisibility(View.VISIBLE);
                    viewHolder.stateImg.setVisibility(View.GONE);
                }
                if (list.get(position).getIsVisibleInfo() == false) {
                    viewHolder.infoBtn.setText("详情");
                    viewHolder.infoLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.infoBtn.setText("隐藏");
                    viewHolder.infoLayout.setVisibility(View.VISIBLE);
                }
                // The details toggle flips isVisibleInfo. Opening it also requests the order
                // details, and infoBackInfo writes the reply into the row at currentPos.
                viewHolder.infoBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getIsVisibleInfo() == true) { //隐藏详情
                            list.get(position).setIsVisibleInfo(false);
                        } else {
                            list.get(position).setIsVisibleInfo(true);
                            getInfoHttp(list.get(position).getId()); //获取详情
                        }
                        notifyDataSetChanged();
                    }
                });
                viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        comment_index = 1;
                        currentPos = position;
                        showDialogComment("", "");
                    }
                });
                viewHolder.xinBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        Intent intent = new Intent(context, Activity_Product_SendProduct.class);
                        intent.putExtra("data", (Serializable) list.get(currentPos));
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("src", "tuihuo"); // 退货
                        ((Activity) context).startActivityForResult(intent, 5);
                    }
                });
                // The button returns this row to the hosting activity as result code 3, with the
                // row in the "data" extra, and finishes that activity; context has to be an
                // Activity for these casts.
                viewHolder.sendBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (viewHolder.sendBtn.getText().toString().equals("确定")) {
                            Intent intent = new Intent();
                            intent.putExtra("data", (Serializable) list.get(position));
                            ((Activity) context).setResult(3, intent);
                            ((Activity) context).finish();
                        }
                    }
                });
            }
            return convertView;
        }


        /**
         * Each message first passes the loading dialog to DialogFactory.dialogDismiss. On 404 both
         * undo methods run, but each does nothing while its field is null, so only a pending add
         * or a pending delete is reverted.
         */
        @Override
        public void handlerMessage(Message msg) {
            DialogFactory.dialogDismiss(context, dialog);
            switch (msg.what) {
                case 202: //评论内容请求成功
                    commentBackInfo(msg.obj.toString());
                    break;
                case 200:
                    commentBackInfo2(msg.obj.toString());
                    break;
                case 208: //标记已读成功
                    readBackHttp(msg.obj.toString());
                    break;
                case 203: //删除回复的的内容
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 206: //显示详情请求成功
                    infoBackInfo(msg.obj.toString());
                    break;
                case 404: //网络异常
                    undoPendingReply();
                    restoreDeletedReply();
                    DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                    break;
            }
        }

        /**
         * Opens the comment input with the given text and hint; pressing its button sends the
         * entered text through commentHttp.
         */
        private void showDialogComment(String tetx, String hint) {
            bottomEdit = new DialogCommentFragment(context, tetx, hint);
            bottomEdit.showLayoutFragActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
                @Override
                public void btnPress(String strs) {
                    commentHttp(strs);
                }
            });
        }

        /**
         * 评论或回复信息
         */
        private void commentHttp(String str) {
            // The new reply is added to the row's list before the request, and the whole list, new
            // entry included, is sent as the replylist body. Non-empty text is URL-encoded as
            // UTF-8, so "a b" becomes "a+b", and Adapter_Reply_List decodes it for display. For
            // comment_index 2 the target is the reply at replyPos; for 1 the target fields are
            // empty.
            dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));
            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setOrderid(list.get(currentPos).getId());
            entityReply.setUserid(UserData.UserId(context));
            if (comment_index == 1) { //评论
                entityReply.setTouserid("");
                entityReply.setTousername("");
            } else if (comment_index == 2) { //回复
                entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
                entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
            }
            if (!Utils.isEmpty(str)) {
                try {
                    entityReply.setContent(URLEncoder.encode(str, "Utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                entityReply.setContent("");
            }
            entityReply.setCreatedate(Utils.getCurrentTime());
            entityReply.setUsername(UserData.UserName(context));
            list.get(currentPos).getReplylist().add(entityReply);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            Gson gson = new Gson();
            String json = gson.toJson(list.get(currentPos).getReplylist());
            params.addBodyParameter("replylist", json);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * A "false" state or an unparsable reply removes the reply that was added early. Success
         * keeps it, clears entityReply and saves the row's reply list locally through task1.
         */
        private void commentBackInfo(String str) {
            try {
                JSONObject jb = new JSONObject(str);
                String state = jb.getString("state");
                if (state.equals("false")) {
                    undoPendingReply();
                    return;
                }
                entityReply = null;
                new Thread(task1).start();
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
                undoPendingReply();
            }
        }

        /**
         * Read-mark request. Its reply comes back as message 208, and readBackHttp acts on neither
         * outcome, so the local read flag set by the click stays set.
         */
        private void changeHasReadHttp(String id) {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", id);
            params.addQueryStringParameter("userid", UserData.UserId(context));
            xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * On success this removes the row at currentPos from the shared list; on a "false" state
         * it shows the server message.
         */
        private void commentBackInfo2(String str) {
            try {
                JSONObject jb = new JSONObject(str);
                String state = jb.getString("state");
                if (state.equals("false")) {
                    DialogFactory.showToast(context, jb.getString("msg"));
                } else {
                    list.remove(currentPos);
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * 删除回复的内容
         */
        private void deleteReply(Entity_Work.Entity_Reply entity) {
            // Removes the reply at replyPos before the request and keeps it together with its
            // index. For example, with replies A, B, C and replyPos 1, B is held at index 1 and
            // [A, C] is sent; a failure puts B back at index 1.
            deletedReplyPos = replyPos;
            deletedReply = list.get(currentPos).getReplylist().remove(replyPos);
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            Gson gson = new Gson();
            String json = gson.toJson(list.get(currentPos).getReplylist());
            params.addBodyParameter("replylist", json);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Success clears the held reply and saves the shortened list locally through task1; a
         * "false" state or an unparsable reply puts the held reply back.
         */
        private void deleteBackInfo(String str) {
            try {
                JSONObject jb = new JSONObject(str);
                String state = jb.getString("state");
                if (state.equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                    restoreDeletedReply();
                } else {
                    deletedReply = null;
                    new Thread(task1).start();
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
                restoreDeletedReply();
            }
        }

        /**
         * List.remove(Object) drops the pending reply by equality, and the null check makes a
         * second call do nothing.
         */
        private void undoPendingReply() {
            if (entityReply != null) {
                list.get(currentPos).getReplylist().remove(entityReply);
                entityReply = null;
                notifyDataSetChanged();
            }
        }

        /**
         * Reinserts the held reply at its old index in the row at currentPos, so currentPos must
         * still point at that row when the failure arrives.
         */
        private void restoreDeletedReply() {
            if (deletedReply != null) {
                list.get(currentPos).getReplylist().add(deletedReplyPos, deletedReply);
                deletedReply = null;
                notifyDataSetChanged();
            }
        }

        /**
         * 获取订单详情信息
         */
        private void getInfoHttp(String orderid) {
            // Detail request for one order; the reply comes back as message 206 and is applied to
            // the row at currentPos.
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", orderid);
            xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * Applies an order's detail reply to the row at currentPos. The reply's hasread is stored
         * and turned into reader names; the operator, logistics, pickup and pay fields are then
         * filled from the row's own detail_order JSON.
         */
        private void infoBackInfo(String str) {
            try {
                JSONObject jb = new JSONObject(str);
                String state = jb.getString("state");
                if (state.equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                } else {
                    JSONObject jx = new JSONObject(jb.getString("data"));
                    list.get(currentPos).setHasread(jx.getString("hasread"));
                    String userIds = jx.getString("hasread");
                    ArrayList<String> userEices = new ArrayList<>();
                    String userNames = "";
                    // With several ids, names come from the local user table. Users without a
                    // name, and names containing the fixed text in the check, are left out, and
                    // the trailing comma is cut, so ids "12,34" for users named "a" and "b" give
                    // "a,b". A single id is looked up on its own, and its name is stored unless it
                    // contains that text.
                    if (userIds.contains(",")) {
                        List<GeenDao_User> UserLists = geenDao_userUtils.queryUserByUserIds(userIds);
                        for (int i = 0; i < UserLists.size(); i++) {
                            if (Utils.isEmpty(UserLists.get(i).getUsername())) {
                                userEices.add(UserLists.get(i).getUserid());
                            } else if (!UserLists.get(i).getUsername().contains("开发者")) {
                                userNames += (UserLists.get(i).getUsername() + ",");
                            }
                        }
                        if (userNames.contains(",")) { //去掉末尾的逗号
                            userNames = userNames.substring(0, userNames.length() - 1);
                        }
                        list.get(currentPos).setHasreadstr(userNames);
                    } else {
                        GeenDao_User geenDao_user = geenDao_userUtils.queryUserByUserId(userIds);
                        userNames = geenDao_user.getUsername();
                        if (!userNames.contains("开发者")) {
                            list.get(currentPos).setHasreadstr(userNames);
                        }
                    }
                    Type collectionType = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                    }.getType();
                    Gson gson = new Gson();
                    // detail_order is parsed again here, and a null result skips the updates. Each
                    // operator field is set to name, two tabs and date, and only when the name is
                    // non-empty.
                    Entity_Work.Entity_Info_Detail info_detail = gson.fromJson(list.get(currentPos).getDetail_order(), collectionType);
                    if (info_detail != null) {
                        if (!Utils.isEmpty(info_detail.getZdlogisticsname())) {
                            list.get(currentPos).setZdwuliu(info_detail.getZdlogisticsname());
                        }
                        if (!Utils.isEmpty(info_detail.getXianfausername())) {
                            list.get(currentPos).setXianfaname(info_detail.getXianfausername() + "\t\t" + info_detail.getXianfadate());
                        }
                        if (!Utils.isEmpty(info_detail.getZuofeiname())) //作废
                            list.get(currentPos).setUserid_zfr(info_detail.getZuofeiname() + "\t\t" + info_detail.getZuofeidate());
                        if (!Utils.isEmpty(info_detail.getShenheusername()))
                            list.get(currentPos).setShenheusername(info_detail.getShenheusername() + "\t\t" + info_detail.getShenhedate());
                        if (!Utils.isEmpty(info_detail.getStorecheckusername()))
                            list.get(currentPos).setTakecheckusername(info_detail.getStorecheckusername()
                                    + "\t\t" + info_detail.getStorecheckdate());
                        if (!Utils.isEmpty(info_detail.getCtakecheckusername()))
                            list.get(currentPos).setCtakecheckusername(info_detail.getCtakecheckusername() + "\t\t" + info_detail.getCtakecheckdate());
                        if (!Utils.isEmpty(info_detail.getUserid_tkrname())) //退库人
                            list.get(currentPos).setTh_fahuouser(info_detail.getUserid_tkrname() + "\t\t" + info_detail.getCreatedate_tuiku());
                        if (!Utils.isEmpty(info_detail.getUserid_jkrname())) //交库人
                            list.get(currentPos).setJkr(info_detail.getUserid_jkrname() + "\t\t" + info_detail.getCreatedate_jiaoku());
                        if (!Utils.isEmpty(info_detail.getUserid_jkrname())) //入库人
                            list.get(currentPos).setRkr(info_detail.getUserid_jkrname() + "\t\t" + info_detail.getCreatedate_ruku());
                        if (!Utils.isEmpty(info_detail.getUserid_skrname())) //收款人
                            list.get(currentPos).setSkr(info_detail.getUserid_skrname() + "\t\t" + info_detail.getCreatedate_shoukuan());
                        if (!Utils.isEmpty(info_detail.getTakecheckusername()))
                            list.get(currentPos).setTakecheckuserid(info_detail.getTakecheckusername() + "\t\t" + info_detail.getTakecheckdate());
                        if (!Utils.isEmpty(info_detail.getUserid_rzrname())) //入账人
                            list.get(currentPos).setRzr(info_detail.getUserid_rzrname() + "\t\t" + info_detail.getCreatedate_thrz());
                        if (!Utils.isEmpty(info_detail.getTakephone())) //提货电话
                            list.get(currentPos).setTakephone(info_detail.getTakephone());
                        if (!Utils.isEmpty(info_detail.getTakeuser())) //提货人
                            list.get(currentPos).setTakeuser(info_detail.getTakeuser());
                        if (!Utils.isEmpty(info_detail.getCj()))
                            list.get(currentPos).setCj(info_detail.getCj());
                        if (!Utils.isEmpty(info_detail.getAddress())) {
                            list.get(currentPos).setWuliu(info_detail.getAddress());
                        }
                        if (!Utils.isEmpty(info_detail.getSenddate_real())) { //发货日期
                            list.get(currentPos).setSenddate_real(info_detail.getSenddate_real());
                        }
                        // A pay type equal to the fixed zero-amount text is stored as empty; other
                        // non-empty values are copied.
                        if (!Utils.isEmpty(info_detail.getPaytype())) {
                            if (info_detail.getPaytype().equals("0元")) {
                                list.get(currentPos).setPaytype("");
                            } else {
                                list.get(currentPos).setPaytype(info_detail.getPaytype());
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }


        /**
         * 返回字符串
         *
         * @param pos
         * @return
         */
        private String dataToString(int pos) {
            // Builds the summary under the row: one labelled line for each non-empty field in a
            // fixed order, then a block for each shipment record in cxfhlist, and finally the last
            // newline is cut. For example, a row whose only value is a pickup person "X" yields
            // that label and "X" with no trailing newline, and a row with no values yields an
            // empty string.
            String str = "";
            if (!Utils.isEmpty(list.get(pos).getSendtype1())) {
                if (list.get(pos).getSendtype1().equals("3")) {
                    str += "客户自提" + "\n";
                }
            }
            if (!Utils.isEmpty(list.get(pos).getFahuouname())) {
                str += "发货人:" + list.get(pos).getFahuouname() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getZdwuliu())) {
                str += "指定物流:" + list.get(pos).getZdwuliu() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getLogistics())) {
                str += "物流信息:" + list.get(pos).getLogistics() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getExpressnum())) {
                str += "物流单号:" + list.get(pos).getExpressnum() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTakeuser())) {
                str += "提货人:" + list.get(pos).getTakeuser() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getXianfaname())) {
                str += "有货先发操作人:" + list.get(pos).getXianfaname() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getShenheusername())) {
                str += "审核人:" + list.get(pos).getShenheusername() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getSkr())) {
                str += "收款人:" + list.get(pos).getSkr() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getRepairusername())) {
                str += "缺货补货操作人:" + list.get(pos).getRepairusername() + "\t\t" + list.get(pos).getRepairdate() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTakecheckusername())) {
                str += "出库操作人:" + list.get(pos).getTakecheckusername() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTakecheckuserid())) {
                str += "领货操作人:" + list.get(pos).getTakecheckuserid() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getCtakecheckusername())) {
                str += "提货操作人:" + list.get(pos).getCtakecheckusername() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getTh_logisticsname())) {
                str += "退货物流公司:" + list.get(pos).getTh_logisticsname() + "\n";
            }


            if (!Utils.isEmpty(list.get(pos).getTh_expressnum())) {
                str += "退货物流单号:" + list.get(pos).getTh_expressnum() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getTh_fahuouser())) {
                str += "退货发货人:" + list.get(pos).getTh_fahuouser() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getJkr())) {
                str += "交库人:" + list.get(pos).getJkr() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getRkr())) {
                str += "入库人:" + list.get(pos).getRkr() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getRzr())) {
                str += "入账人:" + list.get(pos).getRzr() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getTh_fahuorenphone())) {
                str += "退货发货人电话:" + list.get(pos).getTh_fahuorenphone() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTh_fahuoaddress())) {
                str += "退货发货地址:" + list.get(pos).getTh_fahuoaddress() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTh_checkjian())) {
                str += "退货件数:" + list.get(pos).getTh_checkjian() + "件\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTh_agencyprice())) {
                str += "退货代收金额:" + list.get(pos).getTh_agencyprice() + "元\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTh_carryfee_tifu())) {
                str += "退货提付运费:" + list.get(pos).getTh_carryfee_tifu() + "元\n";
            }

            if (!Utils.isEmpty(list.get(pos).getTh_createdate_jiaoku())) {
                str += "退货交库时间:" + list.get(pos).getTh_createdate_jiaoku() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTh_bak_jiaoku())) {
                str += "退货交库摘要:" + list.get(pos).getTh_bak_jiaoku() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTh_huishoudetail())) {
                str += "包材更换:" + list.get(pos).getTh_huishoudetail() + "\n";
            }
            if (!Utils.isEmpty(list.get(pos).getTh_yunfeichengdan())) {
                str += "退货运费承担方:" + list.get(pos).getTh_yunfeichengdan() + "\n";
            }

            if (!Utils.isEmpty(list.get(pos).getUserid_zfr())) {
                str += "作废操作人:" + list.get(pos).getUserid_zfr() + "\n";
            }

            // 每次发货的记录
            if (list.get(pos).getCxfhlist() != null && list.get(pos).getCxfhlist().size() != 0) {
                for (int j = 0; j < list.get(pos).getCxfhlist().size(); j++) {
                    str += ("第" + list.get(pos).getCxfhlist().get(j).getCount() + "次发货\n"
                            + "物流公司:" + list.get(pos).getCxfhlist().get(j).getLogisticsname()
                            + "(" + list.get(pos).getCxfhlist().get(j).getPaytype() + list.get(pos).getCxfhlist().get(j).getAgencyprice() + "元)" + "\n"
                            + "物流单号:" + list.get(pos).getCxfhlist().get(j).getExpressnum() + "\n"
                            + "发货人:" + list.get(pos).getCxfhlist().get(j).getUsernamedate_fahuo() + "\n"
                            + "提货人:" + list.get(pos).getCxfhlist().get(j).getTakeuser() + "\n"
                            + "提货电话:" + list.get(pos).getCxfhlist().get(j).getTakephone() + "\n");
                }
            }

            if (!Utils.isEmpty(str)) {
                str = str.substring(0, str.length() - 1);
            }
            return str;
        }

        /**
         * Parses the read-mark reply but takes no action on either result.
         */
        private void readBackHttp(String str) {
            try {
                JSONObject jb = new JSONObject(str);
                if (jb.getString("state").equals("false")) {
                    return;
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Holds the views of one order row, so recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            private TextView text1, replyCount, orderNum, state, name, code,
                    sendBtn, wuliuBtn, infoBtn,xinBtn, wuliuHaveSend, type, tihuoperson, wuliugongsi, infoText6, beizhu, jiaokubak, daishouMoney, productCount,txtLog;
            private LinearLayout visibleLayout, linearLayout1, infoLayout,infoLayout15,infoLayout13,infoLayout16;
            private ImageView commentImg, headImg, stateImg;
            private ListView listViewProduct, listViewReply;
            private LinearLayout infoLayout7, infoLayout8, infoLayout9, beizhuLayout, infoLayout12, layout4,layout5, layout6, layout7;
            private TextView tihuophone;
        }

        /**
         * Draws the replies of one order. A reply with a target user shows the author, the reply
         * marker and the target; a reply without one shows the author followed by a colon.
         */
        public class Adapter_Reply_List extends BaseAdapter { //评论
            private Context context;
            private List<Entity_Work.Entity_Reply> listReply;
            private Boolean isVisibleTime;

            public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> list,
                                      Boolean isVisibleTime) {
                this.context = context;
                this.listReply = list;
                this.isVisibleTime = isVisibleTime;
            }

            @Override
            public int getCount() {
                return listReply.size();
            }

            @Override
            public Object getItem(int position) {
                return listReply.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;

                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.adapter_reply_list, null);
                    viewHolder = new ViewHolder();
                    viewHolder.name = convertView.findViewById(R.id.name);
                    viewHolder.midReply = convertView.findViewById(R.id.midReply);
                    viewHolder.content = convertView.findViewById(R.id.content);
                    viewHolder.toName = convertView.findViewById(R.id.toName);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                if (!listReply.isEmpty()) {
                    if (Utils.isEmpty(listReply.get(position).getTousername())) {
                        viewHolder.midReply.setVisibility(View.GONE);
                        viewHolder.toName.setVisibility(View.GONE);
                        viewHolder.name.setText(listReply.get(position).getUsername() + ": ");
                    } else {
                        viewHolder.midReply.setVisibility(View.VISIBLE);
                        viewHolder.toName.setVisibility(View.VISIBLE);
                        viewHolder.name.setText(listReply.get(position).getUsername());
                        viewHolder.toName.setText(listReply.get(position).getTousername() + ": ");
                    }
                    String content = "";
                    // Stored content is URL-decoded and then HTML-escaped before it is wrapped in
                    // the font tag, so characters such as < in a reply appear as text under
                    // Html.fromHtml. If decoding throws, the raw stored text is escaped instead.
                    if (!Utils.isEmpty(listReply.get(position).getContent())) {
                        try {
                            content = URLDecoder.decode(
                                    listReply.get(position).getContent(), "UTF-8");
                            content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(content) + "</font>";
                        } catch (Exception e) {
                            e.printStackTrace();
                            content = "<font color=#3d3d3d>"
                                    + TextUtils.htmlEncode(listReply.get(position).getContent()) + "</font>";
                        }
                    } else {
                        content = "<font color=#3d3d3d>" + content + "</font>";
                    }
                    String createdate = "";
                    if (!Utils.isEmpty(listReply.get(position).getCreatedate())) {

                        // The date is split on a space; when the date part equals today's date
                        // from Utils, only the time part is shown after the today label.
                        String[] temp = Utils.strToArray(listReply.get(position).getCreatedate(), " ");
                        if (temp[0].equals(Utils.getCurrentTime_YMD())) { //当天只显示时间
                            createdate = "<font color=#989898>今天 " + temp[1] + "</font>";
                        } else {
                            createdate = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
                        }
                    }
                    if (isVisibleTime) {
                        viewHolder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + createdate));
                    } else {
                        viewHolder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + createdate));
                    }
                }
                return convertView;
            }

            private class ViewHolder {
                private TextView name, midReply, toName, content;
            }
        }

        /**
         * Draws the detail rows of one product and chooses columns by the outer adapter's stateid.
         * "11" shows unit price, amount, and damaged or returned quantity; "1" shows quantity,
         * library name and start date; any other value shows quantity, damaged or returned
         * quantity, and start date.
         */
        public class Adapter_Product_In extends BaseAdapter {
            private Context context;
            private List<Entity_Work.Entity_ProductInfo> listProIn;

            public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> list) {
                this.context = context;
                this.listProIn = list;
            }

            @Override
            public int getCount() {
                return listProIn.size();
            }

            @Override
            public Object getItem(int position) {
                return listProIn.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                    viewHolder = new ViewHolder();
                    viewHolder.text1 = convertView.findViewById(R.id.text1);
                    viewHolder.text2 = convertView.findViewById(R.id.text2);
                    viewHolder.text3 = convertView.findViewById(R.id.text3);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                if (!listProIn.isEmpty()) {
                    if (!Utils.isEmpty(stateid) && stateid.equals("11")) {
                        viewHolder.text3.setText("金额:" + listProIn.get(position).getAllmoney() + "元");
                        // A non-empty posuncount takes precedence. Otherwise a returned quantity
                        // of "0" blanks the column, and other values are formatted by
                        // Utils.countToString with the product count and both units.
                        if (listProIn.get(position).getPosuncount() != null && !Utils.isEmpty(listProIn.get(position).getPosuncount())) {
                            viewHolder.text2.setText("破损:" + listProIn.get(position).getPosuncount());
                        } else {
                            if (listProIn.get(position).getYituicount() != null) {
                                if (listProIn.get(position).getYituicount().equals("0")) {
                                    viewHolder.text2.setText("");
                                } else {
                                    viewHolder.text2.setText("已退库:" + Utils.countToString(listProIn.get(position).getYituicount(), listProIn.get(position).getProductcount(),
                                            listProIn.get(position).getUnit1(), listProIn.get(position).getUnit4(), "1"));
                                }
                            }
                        }
                        viewHolder.text1.setText("单价:" + listProIn.get(position).getPrice() + "元/" + listProIn.get(position).getUnit1());
                    } else if (!Utils.isEmpty(stateid) && stateid.equals("1")) {
                        viewHolder.text3.setText("数量:" + listProIn.get(position).getXcount());
                        viewHolder.text2.setText(listProIn.get(position).getLibraryname());
                        viewHolder.text1.setText("生产日期:" + listProIn.get(position).getStartdate());

                    } else {
                        //其他流程都是显示数量
                        viewHolder.text3.setText("数量:" + listProIn.get(position).getXcount());
                        if (listProIn.get(position).getPosuncount() != null && !Utils.isEmpty(listProIn.get(position).getPosuncount())) {
                            viewHolder.text2.setText("破损:" + listProIn.get(position).getPosuncount());
                        } else {
                            if (listProIn.get(position).getYituicount() != null) {
                                if (listProIn.get(position).getYituicount().equals("0")) {
                                    viewHolder.text2.setText("");
                                } else {
                                    viewHolder.text2.setText("已退库:" + Utils.countToString(listProIn.get(position).getYituicount(), listProIn.get(position).getProductcount(),
                                            listProIn.get(position).getUnit1(), listProIn.get(position).getUnit4(), "1"));
                                }
                            }
                        }
                        viewHolder.text1.setText("生产日期:" + listProIn.get(position).getStartdate());
                    }
                }
                return convertView;
            }

            private class ViewHolder {
                private TextView text1, text2, text3;
            }
        }

        /**
         * Draws the products of one order by name and spec, hiding the three text columns, and
         * nests an Adapter_Product_In for each product's detail rows.
         */
        public class Adapter_Product_Out extends BaseAdapter {
            private Context context;
            private List<Entity_Work.Entity_Product> listProduct;

            public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> list) {
                this.context = context;
                this.listProduct = list;
            }

            @Override
            public int getCount() {
                return listProduct.size();
            }

            @Override
            public Object getItem(int position) {
                return listProduct.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
                    viewHolder = new ViewHolder();
                    viewHolder.name = convertView.findViewById(R.id.name);
                    viewHolder.text1 = convertView.findViewById(R.id.text1);
                    viewHolder.text2 = convertView.findViewById(R.id.text2);
                    viewHolder.text3 = convertView.findViewById(R.id.text3);
                    viewHolder.text7 = convertView.findViewById(R.id.text7);
                    viewHolder.listView = convertView.findViewById(R.id.listView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                if (!listProduct.isEmpty() && listProduct.size() >= 1) {
                    if (position <= listProduct.size() - 1) {
                        viewHolder.name.setText(listProduct.get(position).getName());
                        viewHolder.text7.setText(listProduct.get(position).getGuige());
                        viewHolder.text1.setVisibility(View.GONE);
                        viewHolder.text2.setVisibility(View.GONE);
                        viewHolder.text3.setVisibility(View.GONE);
                        viewHolder.text7.setVisibility(View.VISIBLE);
                        // The inner list adapter is set when the product has detail rows and cleared otherwise.
                        if (!listProduct.get(position).getDetail().isEmpty()) {
                            Adapter_Product_In adapter = new Adapter_Product_In(context, listProduct.get(position).getDetail());
                            viewHolder.listView.setAdapter(adapter);
                        } else {
                            viewHolder.listView.setAdapter(null);
                        }
                    }
                }
                return convertView;
            }

            private class ViewHolder {
                private TextView name, text1, text2, text3, text7;
                private ListView listView;
            }
        }
    }
}
