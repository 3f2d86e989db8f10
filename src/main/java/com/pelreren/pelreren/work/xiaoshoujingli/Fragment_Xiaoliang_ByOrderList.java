/*
 * Shows a pageable list of sales orders loaded from the local order store through
 * GeenDao_OrderUtils, and lets the user act on each order through the nested row adapter. Task1
 * runs on a worker thread, turns GeenDao_Order records into Entity_Work rows in listTemp, and
 * posts message 20. handlerMessage then merges listTemp into list, and adapterInit creates or
 * refreshes the adapter. The fragment and Adapter_OfficeWork_Item share one list object, but each
 * keeps its own currentPos, and the row-level reply handlers and dialog callbacks read that
 * currentPos again to find their row. HTTP replies come back as Messages on each class's
 * HandlerHolder, and onActivityResult applies results from child screens using resultCode and a
 * "pos" extra.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_OfficeWork;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import android.widget.BaseAdapter;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import java.util.Iterator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendforUpdata;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_GongTongChengDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_HuiKuanCuiShou_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_Yunfei_ChengDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_SendType;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_WuLiu;
import android.widget.ImageView;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_SK_Client;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info_Detil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_OfficeWork_JieSuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_XiaoShouJiLu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_UpdateOrder_Money_Shiji;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_YanDan_TuiHuo;
import com.pelreren.pelreren.work.xiaoshouneiqin.LinierLayout_OfficeWork;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;
import com.pelreren.pelreren.entity.Entity_Select_Product_ById;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_OrderByProduct_List;
import android.text.Html;
import android.text.TextUtils;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_Xianchu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_HaveKucun;
import java.net.URLDecoder;

/****
 * 订单列表
 */
/**
 * Order list screen. Rows live in list and are rebuilt from listTemp, and network and query
 * results come back through handlerMessage keyed on msg.what.
 */
/**
 * The OnUpdateData interface comes from the xiaoshouneiqin Adapter_OfficeWork_Item and is fully
 * qualified because the inner class below has the same simple name.
 */
/**
 * 订单
 */
/**
 * Fragment listing orders for this screen. It keeps its own currentPos, dialog, params, list and
 * xhu, which the nested adapter does not use because the adapter declares fields with the same
 * names.
 */
public class Fragment_Xiaoliang_ByOrderList extends Fragment implements View.OnClickListener, 
    PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item.OnUpdateData,HandlerUtils.OnReceiveMessageListener {

    /**
     * kwtype is the filter code passed to find_AllMoney_ByOrder and to the HTTP requests.
     * otherInit sets it to "0" for the default load or maps it from the type argument. kwStr is
     * the search keyword set by getSearchHttp. myid is the current user id, which setDataToList
     * matches against each order's hasread list to decide whether the row counts as read.
     */
    private String startdate, enddate, kwtype, type, myid = "", src, kwStr;
    /**
     * currentPage is the page Task1 and getListHttp ask for, starting at 1. nextPage is recomputed
     * after every load from list.size() and becomes currentPage on the next load-more. currentPos
     * is the fragment's own row index: onItemClick and getInfoHttp set it, and infoBackInfo and
     * result case 6 read it.
     */
    private int currentPos, currentPage = 1, nextPage;
    private RequestParams params;
    /**
     * Page size. A page shorter than this turns load-more off, and nextPage is computed by
     * dividing list.size() by it.
     */
    private int MAX_LOAD_COUNT = 10;
    /**
     * Each request method replaces this with a new XutilsHttpUtil, so onDestroy calls httpFinish
     * only on the instance held last.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recent page: rows converted by setDataToList or parsed by httpBackInfo,
     * before they are merged into list.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Every row on screen. It is handed by reference to the adapter on page 1, so edits made here
     * and in the adapter affect the same Entity_Work objects.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Scratch copy of the latest server page. Rows whose ids are already in list are removed from
     * it before it is appended.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<>();
    private Adapter_OfficeWork_Item adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gate for handlerMessage. onDestroy sets it to false, so messages that still arrive after
     * destruction are ignored.
     */
    private boolean ispay = true;
    private TextView nodata, text1;

    private GeenDao_OrderUtils  geenDao_orderUtils = null;
    /**
     * One Runnable shared by otherInit, refreshDate and onLoadMore. Each start runs it on a new
     * thread and reads the fields as they stand at that moment.
     */
    private Task1 task1 = null;
    private GeenDao_UserUtils geenDao_userUtils = null;

    /**
     * Loading dialog opened by getSearchHttp and allHasReadHttp. handlerMessage dismisses it on
     * every message, whatever the code.
     */
    private Dialog dialog;

    /**
     * Background load: queries the orders for the current filter, keyword, date range and page,
     * converts them into listTemp, and posts message 20 so that the merge and all view work happen
     * on the handler's thread. Every input is read when run() starts, so a change to currentPage
     * or kwStr made before that point is picked up.
     */
    private class Task1 implements Runnable{
        @Override
        public void run() {
            // This local list shadows the field of the same name and holds the raw GeenDao_Order
            // records, not display rows.
            ArrayList<GeenDao_Order> list =
                    geenDao_orderUtils.find_AllMoney_ByOrder(kwtype,kwStr,startdate,enddate,currentPage);
            // listTemp is refilled here on the worker thread. handlerMessage reads it only after
            // message 20 arrives.
            setDataToList(list);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Starts a fresh keyword search from page 1. It runs Task1 against the local store rather than
     * a network call. The loading dialog it opens is closed by handlerMessage when message 20
     * arrives.
     */
    public void getSearchHttp(String kw){
        kwStr = kw;
        currentPage = 1;
        dialog = DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
        // A new Task1 instance is started here rather than task1. Both read the same fragment
        // fields, so the result is the same.
        new Thread(new Task1()).start();
    }

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView textTitleOld;
    private SwipeRefreshLayout swipeRefreshLayout;

    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    private LinearLayout waiting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field. When the fragment's view is requested again, the
        // same hierarchy is returned and findById, click and otherInit are not repeated, so the
        // arguments are read only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Looks up the list, empty-state text, totals line, waiting panel and swipe layout.
     * Fragment_Waiting_Listen is built over the same root view and drives the confirmation panel
     * shown before a slow load.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off. The swipeRefreshLayout indicator is used
        // for loading feedback instead, and load-more stays on.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
    }

    /**
     * Creates the helpers, then reads the arguments that decide what loads. Without arguments
     * nothing loads. With no type, any src other than "zidingyi" loads page 1 at once, while
     * "zidingyi" shows the waiting panel and loads only after the user confirms. With a type, only
     * kwtype is set and no load starts here.
     */
    public void otherInit() {
        task1 = new Task1();
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        // Routes messages to this fragment's handlerMessage. Task1 and every request in the
        // fragment post to it, so it must exist before any load starts, which is why it is created
        // before the arguments are read.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(getContext());


        Bundle bundle = getArguments();
        // Read before the bundle check, so myid is set even without arguments. setDataToList
        // compares it with each order's hasread ids.
        myid = UserData.UserId(getContext());
        if (bundle != null) {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            type = bundle.getString("type");
            // A missing or empty src becomes "", so src is never null for the equals checks that
            // follow.
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");

            if (Utils.isEmpty(type)) {
                if (Utils.isEmpty(src) || !src.equals("zidingyi")) {
                    swipeRefreshInit();
                    // Posted so that the indicator is switched on from the view's message queue,
                    // after the current setup pass.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    // The default load uses filter "0" and starts Task1 at once on a worker
                    // thread.
                    kwtype = "0";
                    new Thread(task1).start();
                } else {
                    // Swiping is disabled while the waiting panel asks for confirmation.
                    // refreshDate enables it again before loading.
                    swipeRefreshLayout.setEnabled(false);
                    waiting.setVisibility(View.VISIBLE);
                    fragment_Waiting_Listen.setString("查找销量可能花费3-5分钟，您确定需要加载吗？");
                    // refreshDate runs when the user confirms on the waiting panel. It hides the
                    // panel, shows the list, and then repeats the same default load that the other
                    // src values start immediately.
                    fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                        @Override
                        public void refreshDate() {
                            waiting.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setEnabled(true);
                            swipeRefreshInit();
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(true);
                                }
                            });
                            kwtype = "0";
                            new Thread(task1).start();
                        }
                    });
                }
            } else {
                swipeRefreshInit();
                // Maps the type argument to a kwtype filter. For example, type "3" becomes kwtype
                // "2" and type "5" becomes "3". Any other value leaves kwtype null. Unlike the
                // branches above, no load is started.
                if (type.equals("2")) {
                    kwtype = "4";
                } else if (type.equals("3")) {
                    kwtype = "2";
                } else if (type.equals("4")) {
                    kwtype = "1";
                } else if (type.equals("5")) {
                    kwtype = "3";
                }
            }

        }
    }


    /**
     * Styles the refresh indicator and gives the list a Utils.SwpipeListViewOnScrollListener built
     * around swipeRefreshLayout. It runs on every path that loads data, and again inside
     * refreshDate.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // true lets the indicator scale while it moves. The second argument is the end offset in
        // pixels, here 100.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Requests one page of orders by date from the server with the current filter and keyword.
     * maxid carries the page number, not a row id, and fcount carries the page size of 10.
     */
    private void getListHttp(int currentPage) {
        // The page is stored first, because the reply parser uses currentPage to decide whether to
        // replace or append rows.
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
        params.addQueryStringParameter("customerid", "");
        params.addQueryStringParameter("kw",kwStr);
        params.addQueryStringParameter("kwtype",kwtype);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderByDate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }


    /**
     * Requests the order count and total amount for the same dates, filter and keyword.
     * httpAllmoneyBack writes both into text1.
     */
    private void getAllByMoneyHttp(){
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("kw",kwStr);
        params.addQueryStringParameter("kwtype",kwtype);
        params.addQueryStringParameter("customerid", "");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderAllmoneyByDate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Merges one server page into list. A false state shows the server message and returns without
     * touching list. Page 1 replaces all rows, and later pages are appended. Up to page 10, ids
     * already present are skipped. For example, if list holds ids 1 to 10 and page 2 returns ids
     * 10 to 19, id 10 is dropped and nine rows are added.
     */
    private void httpBackInfo(String msg) {
        try {
            JSONObject dataObject = new JSONObject(msg);
            if (dataObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), dataObject.getString("msg"));
                return;
            }

            // The anonymous TypeToken subclass keeps the generic List<Entity_Work> type so Gson
            // can build Entity_Work elements instead of maps.
            Type type2 = new TypeToken<List<Entity_Work>>() {}.getType();
            if (currentPage == 1) {
                list.clear();
            }
            // Gson builds an ArrayList for a List target, so the cast holds.
            listTemp = (ArrayList<Entity_Work>) new Gson().fromJson(dataObject.getString("data"), type2);
            listchange.clear();
            listchange.addAll(listTemp);
            // With nothing to compare against, the page is appended as it is. listchange is empty
            // exactly when listTemp is, since it was just copied from it.
            if (list.isEmpty() || listTemp.isEmpty() || listchange.isEmpty()) {
                list.addAll(listTemp);
            } else {
                // The scan compares every new row with every existing row. From page 11 on, rows
                // are appended without this check.
                if (currentPage <= 10) {
                    for (int i = 0; i < listTemp.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (listTemp.get(i).getId().equals(list.get(j).getId())) {
                                // remove(Object) drops the matching entry in listchange, which
                                // holds the same objects as listTemp. If list holds the id twice,
                                // the second remove finds nothing and does nothing.
                                listchange.remove(listTemp.get(i));
                            }
                        }
                    }
                    list.addAll(listchange);
                } else {
                    list.addAll(listTemp);
                }
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page marks the end. For example, 7 rows against a page size of 10 turn
                // load-more off, while exactly 10 rows leave it on.
                if (listTemp.size() < MAX_LOAD_COUNT) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 builds a new adapter over list. Later pages only notify the existing one, so
            // a page above 1 needs an adapter from an earlier page-1 load.
            if (currentPage == 1) {
                adapter = new Adapter_OfficeWork_Item(getActivity(), list, "order");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Next page to request, counted from the rows held. For example, 23 rows give
            // ceil(2.3) + 1 = 4, and 20 rows give 2 + 1 = 3. An empty list gives 1.
            nextPage = (int) (Math.ceil(list.size() / (double) MAX_LOAD_COUNT)) + 1;

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Same bookkeeping as the end of httpBackInfo, used after the local load in case 20:
     * empty-state view, load-more flag from the size of the last page, a new adapter on page 1 or
     * a refresh otherwise, and nextPage.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < MAX_LOAD_COUNT) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if (currentPage == 1) {
            adapter = new Adapter_OfficeWork_Item(getActivity(), list, "order");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        nextPage = (int) (Math.ceil(list.size() / (double) MAX_LOAD_COUNT)) + 1;
    }

    /**
     * data is itself a JSON string holding count and allmoney. For example, count "12" and
     * allmoney "3400" show "共12张单据,总销售额3400元". text1 becomes visible only after a successful
     * reply.
     */
    private void httpAllmoneyBack(String msg){
        try{
            JSONObject dataObject = new JSONObject(msg);
            if (dataObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), dataObject.getString("msg"));
                return;
            }

            text1.setVisibility(View.VISIBLE);
            JSONObject money = new JSONObject(dataObject.getString("data"));

            text1.setText("共"+money.getString("count")+"张单据,总销售额"+money.getString("allmoney")+"元");

        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }
    /**
     * Jumps to the page computed by the last load and reruns task1. Once any row is loaded,
     * nextPage is at least 2, so case 20 appends instead of clearing.
     */
    @Override
    public void onLoadMore() {
        currentPage = nextPage;
        new Thread(task1).start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is shifted down by one, so tap position 1 maps to list index 0. The result
        // is stored for later handlers that read currentPos.
        currentPos = i - 1;
        // Only unread rows react. The row is marked read locally and redrawn before the server is
        // told, so the screen does not wait for the reply.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            adapter.notifyDataSetChanged();
            changeHasReadHttp(list.get(currentPos).getId());
        }
    }

    /**
     * Tells the server that the current user has read one order. The adapter has its own method
     * with this name, which sends through xutilsHttp_8 and reports to the adapter's handler
     * instead.
     */
    public void changeHasReadHttp(String orderid) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A failed reply only shows the server's message. Nothing is undone, because the row was
     * marked read before the request went out.
     */
    private void readBackInfo(String msg) {
        try {
            JSONObject dataObject = new JSONObject(msg);
            if (dataObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), dataObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Marks every loaded row read locally, redraws, then sends All_Yidu with ftype "5". Without an
     * adapter or rows it returns before the loading dialog is created, so nothing is left open.
     */
    public void allHasReadHttp() {
        if (adapter == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        // handlerMessage closes this dialog when the reply, or any other message, arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIfhasread().equals("0")) {
                list.get(i).setIfhasread("1");
            }
        }
        adapter.notifyDataSetChanged();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "5");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The rows were already marked read before sending, so this only reports failure. The local
     * flags stay set either way.
     */
    private void allHasReadBackInfo(String msg) {
        try {
            JSONObject dataObject = new JSONObject(msg);
            if (dataObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), dataObject.getString("msg"));
                return;
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    /**
     * Applies a child screen's outcome to list, chosen by resultCode. Only case 2 also looks at
     * requestCode. Every case reads "pos" as a String and parses it, so a missing or non-numeric
     * extra throws NumberFormatException. A null Intent is ignored entirely.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                // Replaces the row at pos with the first order in the returned JSON's data array.
                // An empty array leaves the row unchanged.
                case 1:
                    int pos = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        JSONObject dataObject = new JSONObject(data.getStringExtra("data"));
                        java.lang.reflect.Type type2 = new TypeToken<List<Entity_Work>>() {}.getType();
                        // This local list shadows the field, which is why the field is written
                        // through this.list below.
                        ArrayList<Entity_Work> list = (ArrayList<Entity_Work>) new Gson().fromJson(dataObject.getString("data"), type2);
                        if (list.size() > 0) {
                            Entity_Work entity_work = list.get(0);
                            this.list.set(pos, entity_work);
                            adapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // From request code 1 the row is removed. From any other request code it stays in
                // place and its state becomes 作废.
                case 2:
                    if (requestCode == 1) {
                        int pos2 = Integer.parseInt(data.getStringExtra("pos"));
                        this.list.remove(pos2);
                        adapter.notifyDataSetChanged();

                    } else {
                        int pos2 = Integer.parseInt(data.getStringExtra("pos"));
                        Entity_Work entity_work = this.list.get(pos2);
                        entity_work.setState("作废");
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Removes the row, then asks the parent fragment to refresh its badge counts. The
                // cast requires the parent fragment to be a Fragment_OfficeWork.
                case 3:
                    int pos3 = Integer.parseInt(data.getStringExtra("pos"));
                    this.list.remove(pos3);
                    adapter.notifyDataSetChanged();
                    ((Fragment_OfficeWork)getParentFragment()).redPointBackInfo();
                    break;
                // Removes the list footer before dropping the row at pos.
                case 5:
                    listView.removeFooter();
                    int pos5 = Integer.parseInt(data.getStringExtra("pos"));
                    this.list.remove(pos5);
                    adapter.notifyDataSetChanged();
                    break;
                // This case uses the fragment's currentPos, not a pos extra. It stores the
                // returned logistics station id on that row and collapses its detail area.
                case 6:
                    listView.removeFooter();
                    String wldzid6 = data.getStringExtra("wldzid");
                    this.list.get(currentPos).setWldzid(wldzid6);
                    this.list.get(currentPos).setIsVisibleInfo(false);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    /**
     * Clears queued messages, closes the ispay gate so late messages are dropped, and finishes the
     * last request held in xhu.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    /**
     * OnUpdateData callback that removes the list footer.
     */
    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }


    /**
     * Requests one order's detail and stores pos in the fragment's currentPos for infoBackInfo.
     * The adapter's detail button calls this enclosing method, so the reply goes to this
     * fragment's handlerHolder, not to the adapter's.
     */
    private void getInfoHttp(String orderid, int pos) {
        currentPos = pos;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Applies a detail response to the row at currentPos, so currentPos must still index that row
     * in list when the reply arrives.
     */
    private void infoBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            // A false state shows the server message as a long toast. The row keeps its earlier
            // values, and its flag text is not rebuilt.
            if (state.equals("false")) {
            DialogFactory.showToastLong(getContext(),  jsonObject.getString("msg") );
            } else {
                //成功的情况
                JSONObject data = new JSONObject(jsonObject.getString("data"));
                // hasread is a comma-separated list of user ids. It is stored on the row as-is
                // before any names are looked up.
                String hasdread = data.getString("hasread");
                list.get(currentPos).setHasread(data.getString("hasread"));
                String hasReadStr = "";
                ArrayList<String> ids = new ArrayList<String>();
                // A value with no comma is treated as one id and takes the single-user branch
                // below.
                if (hasdread.contains(",")) {
                    //多个user
                    List<GeenDao_User> wareHouseList = geenDao_userUtils.queryUserByUserIds(hasdread);
                    // queryUserByUserIds receives the whole comma-separated string. Each user
                    // returned adds either a name to hasReadStr or an id to ids.
                    for (int i = 0; i < wareHouseList.size(); i++) {
                        // Users without a username are collected in ids and add nothing to the
                        // displayed reader names.
                        if (Utils.isEmpty(wareHouseList.get(i).getUsername())) {
                            ids.add(wareHouseList.get(i).getUserid()); //将没有用户名的user放到id集合内
                        } else {
                            // Names containing "开发者" are left out of the reader string in both
                            // branches.
                            if (!wareHouseList.get(i).getUsername().contains("开发者"))
                                hasReadStr = hasReadStr + wareHouseList.get(i).getUsername() + ",";
                        }
                    }
                    if (hasReadStr.contains(",")) {
                        // Drops the trailing separator, for example "A,B," becomes "A,B". The
                        // check fails only when no name was appended.
                        hasReadStr = hasReadStr.substring(0, hasReadStr.length() - 1);
                    }
                    // In this branch hasreadstr is always overwritten, with an empty string when
                    // no name was kept.
                    list.get(currentPos).setHasreadstr(hasReadStr);
                } else {
                    //单个user
                    List<GeenDao_User> wareHouseList = geenDao_userUtils.queryUserByUserIds(hasdread);
                    // If the single id matches no user, hasreadstr keeps its previous value
                    // instead of being cleared.
                    if (wareHouseList.size() != 0) {
                        // Only the first user returned is read. A null username also leaves
                        // hasreadstr as it was.
                        String username = wareHouseList.get(0).getUsername();
                        if (username != null && !username.contains("开发者"))
                            list.get(currentPos).setHasreadstr(username);
                    }
                }

                // TypeToken for the single detail object stored in the row's detail_order text.
                Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                // Extra display fields come from the row's stored detail_order JSON, not from this
                // response. A null parse result skips all of them.
                Entity_Work.Entity_Info_Detail entityWorks = new Gson().fromJson(list.get(currentPos).getDetail_order(), type);
                if (entityWorks != null) {
                    // Each setter below runs only when its source field is non-empty, so an empty
                    // detail value never blanks a value already on the row.
                    if (!Utils.isEmpty(entityWorks.getZdlogisticsname())) {
                        list.get(currentPos).setZdwuliu(entityWorks.getZdlogisticsname());
                    }
                    if (!Utils.isEmpty(entityWorks.getXianfausername())) {
                        // These fields are shown as name, two tabs, then date, for example
                        // "Li\t\t2020-01-01".
                        list.get(currentPos).setXianfaname(entityWorks.getXianfausername() + "\t\t" + entityWorks.getXianfadate());
                    }
                    if (!Utils.isEmpty(entityWorks.getZuofeiname())) {
                        list.get(currentPos).setUserid_zfr(entityWorks.getZuofeiname() + "\t\t" + entityWorks.getZuofeidate());
                    }
                    if (!Utils.isEmpty(entityWorks.getShenheusername())) {
                        list.get(currentPos).setShenheusername(entityWorks.getShenheusername() + "\t\t" + entityWorks.getShenhedate());
                    }
                    if (!Utils.isEmpty(entityWorks.getUserid_skrname())) {
                        list.get(currentPos).setSkr(entityWorks.getUserid_skrname() + "\t\t" + entityWorks.getCreatedate_shoukuan());
                    }
                    // storecheckusername is stored in takecheckusername, which dataToString shows
                    // as 出库操作人.
                    if (!Utils.isEmpty(entityWorks.getStorecheckusername())) {
                        list.get(currentPos).setTakecheckusername(entityWorks.getStorecheckusername() + "\t\t" + entityWorks.getStorecheckdate());
                    }
                    // ctakecheckusername and its date are shown by dataToString as 提货操作人.
                    if (!Utils.isEmpty(entityWorks.getCtakecheckusername())) {
                        list.get(currentPos).setCtakecheckusername(entityWorks.getCtakecheckusername() + "\t\t" + entityWorks.getCtakecheckdate());
                    }
                    // The returns operator name and date go into th_fahuouser, shown as 退货发货人.
                    if (!Utils.isEmpty(entityWorks.getUserid_tkrname())) {
                        list.get(currentPos).setTh_fahuouser(entityWorks.getUserid_tkrname() + "\t\t" + entityWorks.getCreatedate_tuiku());
                    }
                    // The name with the jiaoku date goes into jkr, shown as 交库人.
                    if (!Utils.isEmpty(entityWorks.getUserid_jkrname())) {
                        list.get(currentPos).setJkr(entityWorks.getUserid_jkrname() + "\t\t" + entityWorks.getCreatedate_jiaoku());
                    }
                    if (!Utils.isEmpty(entityWorks.getUserid_jkrname())) {
                        list.get(currentPos).setRkr(entityWorks.getUserid_jkrname() + "\t\t" + entityWorks.getCreatedate_ruku());
                    }

                    // takecheckusername is stored in takecheckuserid, which dataToString shows as
                    // 领货操作人.
                    if (!Utils.isEmpty(entityWorks.getTakecheckusername())) {
                        list.get(currentPos).setTakecheckuserid(entityWorks.getTakecheckusername() + "\t\t" + entityWorks.getTakecheckdate());
                    }
                    // rzrname with the thrz date goes into rzr, shown as 入账人.
                    if (!Utils.isEmpty(entityWorks.getUserid_rzrname())) {
                        list.get(currentPos).setRzr(entityWorks.getUserid_rzrname() + "\t\t" + entityWorks.getCreatedate_thrz());
                    }
                    if (!Utils.isEmpty(entityWorks.getTakephone())) {
                        list.get(currentPos).setTakephone(entityWorks.getTakephone());
                    }
                    if (!Utils.isEmpty(entityWorks.getTakeuser())) {
                        list.get(currentPos).setTakeuser(entityWorks.getTakeuser());
                    }
                    if (!Utils.isEmpty(entityWorks.getCj())) {
                        list.get(currentPos).setCj(entityWorks.getCj());
                    }
                    // The detail address is stored in wuliu, which dataToString shows as 物流到站.
                    if (!Utils.isEmpty(entityWorks.getAddress())) {
                        list.get(currentPos).setWuliu(entityWorks.getAddress());
                    }
                    // Overwrites the shipping date set by setDataToList whenever the detail has
                    // one.
                    if (!Utils.isEmpty(entityWorks.getSenddate_real())) {
                        list.get(currentPos).setSenddate_real(entityWorks.getSenddate_real());
                    }
                    if (!Utils.isEmpty(entityWorks.getPaytype())) {
                        // A payment type of "0元" is shown as blank.
                        if (entityWorks.getPaytype().equals("0元")) {
                            list.get(currentPos).setPaytype("");
                        } else {
                            list.get(currentPos).setPaytype(entityWorks.getPaytype());
                        }
                    }

                }
                // Must run after every setter above, so the flag reflects the updated fields
                // before the adapter redraws.
                list.get(currentPos).setFlag(dataToString(currentPos));
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so any fields already set on the row before the
            // failure stay set.
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // While ispay is false, every message is dropped, including dismissing the dialog.
        if (ispay) {
            // Any message closes the loading dialog first, including codes that have no case
            // below.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // Stops the refresh indicator before a page from the server is parsed.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
//                    一键设置为已读

                    break;
                // Reply carrying the count and total amount that are written into text1.
                case 205:
                    httpAllmoneyBack(msg.obj.toString());
                    break;
                case 20:
                    // Posted to the view so that stopping the refresh indicator runs on its
                    // message queue.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    // Page 1 replaces the rows, and any later page is appended after the existing
                    // ones.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                // Reply to getInfoHttp, applied to the row at the fragment's currentPos.
                case 206:
                    infoBackInfo(msg.obj.toString());
                    break;
                case 202:
//                    设置为已读
                    readBackInfo(msg.obj.toString());
                    break;
                // Ends the load-more state and turns load-more back on so the list can ask again,
                // then shows the R.string.internet_less toast.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    // The empty-state view is shown only when no rows have been loaded at all.
                    if (list != null && list.size() == 0 && nodata != null)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getContext().getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * 将订单数据转换为Entity_Work并填充到listTemp
     *
     * @param data 待处理的数据
     */
    private void setDataToList(ArrayList<GeenDao_Order> data) {
        // Null input leaves listTemp as it was. Otherwise listTemp is cleared and refilled with
        // one row per order, in order.
        if (data != null) {
            // listTemp is cleared only after the null check, so a null result keeps the previous
            // page for case 20 to merge.
            listTemp.clear();
            // Reset to "0" at the start of each order's read check below, so one order's result
            // never carries into the next.
            String ifhasRead = "";
            for (int i = 0; i < data.size(); i++) {
                Entity_Work ft = new Entity_Work();
                GeenDao_Order orderItem = data.get(i);
                // The numeric id is turned into a String by concatenation, because rows are
                // compared by String id elsewhere.
                ft.setId(data.get(i).getId() + "");
                ft.setYname(orderItem.getYname());
                ft.setYwyid(orderItem.getYwyid());
                ft.setPayprice(orderItem.getPayprice());
                ft.setCustomerid(orderItem.getCustomerid());
                ft.setRealcount(orderItem.getReplycount());
                ft.setUpdatetime(orderItem.getUpdatetime());
                ft.setAgencyprice(orderItem.getAgencyprice());
                ft.setState(orderItem.getState());
                ft.setMol(orderItem.getMol());
                ft.setMol_money(orderItem.getMol_money());
                ft.setStateint(orderItem.getStateint());
                ft.setName(orderItem.getName());
                ft.setFtype(orderItem.getFtype());
                ft.setQianfei(orderItem.getQianfei());
                ft.setEditversion_customer(orderItem.getEditversion_customer());
                ft.setCreatename(orderItem.getCreatename());
                ft.setYdk(orderItem.getYdk());
                ft.setAllmoney(orderItem.getAllmoney());
                ft.setSendtype(orderItem.getSendtype());
                ft.setSendtype1(orderItem.getSendtype1());
                ft.setSendtype2(orderItem.getSendtype2());
                ft.setCreatedate(orderItem.getCreatedate());
                ft.setHeadimg(orderItem.getHeadimg());
                ft.setHasread(orderItem.getHasread());
                ft.setNum(orderItem.getNum());
                ft.setIsywy(orderItem.getIsywy());
                ft.setZdata(orderItem.getZdata());
                ft.setMol_money(orderItem.getMol_money());
                ft.setBak(orderItem.getBak());
                // detail_order is kept as raw JSON. infoBackInfo parses it when the row is
                // expanded and copies the operator names from it.
                ft.setDetail_order(orderItem.getDetail_order());
                // The shipper name is shown by dataToString as 发货录单人, followed by senddate.
                ft.setFahuouname(data.get(i).getFahuousername());
                ft.setYname(data.get(i).getYname());
                ft.setSenddate(data.get(i).getSenddate());
                ft.setSenddate_real(data.get(i).getSenddate_real());
                // money_tifu is shown by dataToString as 提付 unless it is exactly "0".
                ft.setMoney_tifu(data.get(i).getMoney_tifu());

                // ifhasRead is "1" only when myid exactly equals one of the comma-separated ids in
                // hasread. For example, hasread "3,7,12" with myid "7" gives "1", but with myid
                // "1" it gives "0".
                if (Utils.isEmpty(orderItem.getHasread())) {
                    ifhasRead = "0";
                } else {
                    String hasReadstr = orderItem.getHasread();
                    ifhasRead = "0";
                    // Utils.strToArray splits hasread on commas, and each piece is compared with
                    // myid exactly, with no trimming.
                    String strArraystr[] = Utils.strToArray(hasReadstr, ",");
                    for (int j = 0; j < strArraystr.length; j++) {
                        if (strArraystr[j].equals(myid)) {
                            ifhasRead = "1";
                            break;
                        }
                    }
                }
                if (ifhasRead.equals("1")) {
                    ft.setIfhasread("1");
                } else {
                    ft.setIfhasread("0");
                }

                // Product, reply and logistics arrays are stored as JSON strings. Gson returns
                // null for a null string, so a missing array leaves that field null.
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                ft.setDetail((ArrayList<Entity_Work.Entity_Product>) new Gson().fromJson(orderItem.getDetail_array(), type));
                Type type_reply = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                }.getType();
                ft.setReplylist((ArrayList<Entity_Work.Entity_Reply>) new Gson().fromJson(orderItem.getReply_array(), type_reply));
                if (!Utils.isEmpty(orderItem.getWuliu_detail())) {
                    Type wuliuType = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    // Logistics entries are parsed only when the order has logistics detail text.
                    ft.setDetail_wuliudan((ArrayList<WuLiu_SendInfo>) new Gson().fromJson(orderItem.getWuliu_detail(), wuliuType));
                }
                // Freight is computed only for rows whose logistics list parsed to a non-null
                // value.
                if (ft.getDetail_wuliudan() != null)
                    ft.setMoney_yunfei(getYunFeiChengDan(ft, orderItem));

                // Builds the amount summary. Each part ends with a full-width "，", for example
                // "货款: 100元，欠款: 20元，".
                String str = "";
                if (!Utils.isEmpty(orderItem.getAllmoney())) {
                    // getState() is called whenever allmoney is non-empty, so state must be
                    // non-null here. For orders in state "原单销售退货已入账", each label gets the "原"
                    // prefix.
                    if (orderItem.getState().equals("原单销售退货已入账")) {
                        str = str + "原货款: " + orderItem.getAllmoney() + "元，";
                    } else {
                        str = str + "货款: " + orderItem.getAllmoney() + "元，";
                    }
                }
                // ydk, agencyprice, qianfei, yidakuan and payprice are parsed with
                // Double.parseDouble when non-empty. A non-numeric value throws
                // NumberFormatException out of this method.
                if (!Utils.isEmpty(orderItem.getYdk()) && Double.parseDouble(orderItem.getYdk()) > 0) {
                    // The amount due is listed only in the three states named here, and only when
                    // it is greater than zero.
                    if (orderItem.getState().equals("待审核") || orderItem.getState().equals("已通过未收到款") || orderItem.getState().equals("已收到款")) {
                        if (orderItem.getState().equals("原单销售退货已入账")){
                            str = str + "原应打款: " + orderItem.getYdk() + "元，";
                        }else{
                            str = str + "应打款: " + orderItem.getYdk() + "元，";
                        }
                    }
                }
                // Zero amounts are omitted here and in the checks below, so a field holding "0"
                // adds nothing to the summary.
                if (!Utils.isEmpty(orderItem.getAgencyprice()) && Double.parseDouble(orderItem.getAgencyprice()) != 0) {
                    if (orderItem.getState().equals("原单销售退货已入账")){
                        str = str + "原代收货款: " + orderItem.getAgencyprice() + "元，";
                    }else{
                        str = str + "代收货款: " + orderItem.getAgencyprice() + "元，";
                    }
                }
                if (!Utils.isEmpty(orderItem.getQianfei()) && Double.parseDouble(orderItem.getQianfei()) != 0d) {
                    // A negative balance means the customer overpaid. It is shown as its absolute
                    // value under the overpayment label. For example, "-15" is shown as the
                    // overpayment of 15 after rounding by getPoint2Num.
                    if (Double.parseDouble(orderItem.getQianfei().replace("元","")) < 0){
//                        为超额收款
                        if (orderItem.getState().equals("原单销售退货已入账")) {
                            str = str + "原超额收款: " + Utils.getPoint2Num(""+Math.abs(Double.parseDouble(orderItem.getQianfei().replace("元",""))))+ "元，";
                        }else{
                            str = str + "超额收款: " + Utils.getPoint2Num(""+Math.abs(Double.parseDouble(orderItem.getQianfei().replace("元",""))))  + "元，";
                        }
                    }else{
                        if (orderItem.getState().equals("原单销售退货已入账")){
                            str = str + "原欠款: " + orderItem.getQianfei() + "元，";
                        }else{
                            str = str + "欠款: " + orderItem.getQianfei() + "元，";
                        }

                    }

                }
                if (!Utils.isEmpty(orderItem.getYidakuan()) && Double.parseDouble(orderItem.getYidakuan()) != 0) {
                    if (orderItem.getState().equals("原单销售退货已入账")) {
                        str = str + "原已打款: " + orderItem.getYidakuan() + "元，";
                    } else {
                        str = str + "已打款: " + orderItem.getYidakuan() + "元，";
                    }
                }
                if (!Utils.isEmpty(orderItem.getPayprice()) && Double.parseDouble(orderItem.getPayprice()) != 0) {
                    if (orderItem.getState().equals("原单销售退货已入账")) {
                        str = str + "原自提付现金: " + orderItem.getPayprice() + "元，";
                    } else {
                        str = str + "自提付现金: " + orderItem.getPayprice() + "元，";
                    }
                }
                // Removes the final "，". The check fails only when no amount was appended, which
                // leaves an empty fdate.
                if (str.contains("，")) {
                    str = str.substring(0, str.length() - 1);
                }

                // fdate holds the amount summary shown in productMoney, not a date.
                ft.setFdate(str);
                // Rows are added in the same order as the query returned them.
                listTemp.add(ft);
            }
        }
    }

    /**
     * Builds the freight cost-sharing text for one order. The first parameter is never read;
     * everything comes from the order. Every field compared here must be non-null, since equals is
     * called on the getter's result.
     */
    private String getYunFeiChengDan(Entity_Work list, GeenDao_Order order) {
        // yunfeichengdan starts with the amounts line. all holds the rule text. Each branch below
        // opens the rule with this prefix, closes it with ")" and appends it.
        String yunfeichengdan = "";
        String all = "(运费分摊规则:本单运费由";
        String kehu = "";
        String gongsi = "";
        String yewuyuan = "";
        // Code "3" is the value dataToString shows as customer pickup. It returns an empty string
        // before any amounts are read.
        if (order.getSendtype1().equals("3")) {
            return "";
        }
        // The check is an exact string match on "0". A value such as "0.00" does not count as zero
        // and is shown as an amount.
        if (order.getMoney_chengdan0().equals("0") && order.getMoney_chengdan1().equals("0") && order.getMoney_chengdan2().equals("0")) {
            yunfeichengdan = "尚未产生运费";
        } else {
            // For example, chengdan amounts "50", "30" and "20" give "客户50元,公司30元,业务员20元".
            yunfeichengdan = "客户" + order.getMoney_chengdan0() + "元,公司" + order.getMoney_chengdan1() + "元,业务员" + order.getMoney_chengdan2() + "元";
        }
        // For example, type "0" with fixed type "1" and fee "30" appends
        // "(运费分摊规则:本单运费由客户主承担,公司分摊30元)". With no fixed share, only "(运费分摊规则:本单运费由客户主承担)" is
        // appended.
        if (order.getCarryfeecdtype().equals("0")) {
            // 客户主承担: 固定分摊类型 1 为公司, 2 为业务员
            if (order.getFixedcarryfeecdtype().equals("1")) {
                gongsi = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("2")) {
                yewuyuan = order.getFixedcarryfee();
            }
            // When both fixed-share slots name the same party, this second slot's amount replaces
            // the first one's.
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                gongsi = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("2")) {
                yewuyuan = order.getFixedcarryfee2();
            }
            // The main bearer is written before the optional shares, and each share is added only
            // when its amount is non-empty.
            all += "客户主承担";
            if (!Utils.isEmpty(gongsi)) {
                all += ",公司分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(yewuyuan)) {
                all += ",业务员分摊" + yewuyuan + "元";
            }
            all += ")";
            yunfeichengdan += all;
        } else if (order.getCarryfeecdtype().equals("2")) {
            // 业务员主承担: 固定分摊类型 1 为公司, 0 为客户
            if (order.getFixedcarryfeecdtype().equals("1")) {
                gongsi = order.getFixedcarryfee();
            } else if (order.getFixedcarryfeecdtype().equals("0")) {
                kehu = order.getFixedcarryfee();
            }
            if (order.getFixedcarryfeecdtype2().equals("1")) {
                gongsi = order.getFixedcarryfee2();
            } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                kehu = order.getFixedcarryfee2();
            }
            all += "业务员主承担";
            if (!Utils.isEmpty(gongsi)) {
                all += ",公司分摊" + gongsi + "元";
            }
            if (!Utils.isEmpty(kehu)) {
                all += ",客户分摊" + kehu + "元";
            }
            all += ")";
            yunfeichengdan += all;
        } else if (order.getCarryfeecdtype().equals("3")) {
            yunfeichengdan += "(运费分摊规则:";
            all = yunfeichengdan + "客户承担" + order.getCarryfeepercent0() + "%,公司承担" + order.getCarryfeepercent1() + "%,业务员承担" + order.getCarryfeepercent2() + "%)";
            yunfeichengdan = all;
        } else {
            // Every carryfeecdtype other than "0", "2" and "3" is treated as company-borne. If
            // both cdtype3 and cdtype4 are set, the cdtype3 branch wins and cdtype4 is ignored.
            if (order.getFixedcarryfeecdtype3().equals("-1") && order.getFixedcarryfeecdtype4().equals("-1")) {
                // 公司承担: 固定分摊类型 2 为业务员, 0 为客户
                if (order.getFixedcarryfeecdtype().equals("2")) {
                    yewuyuan = order.getFixedcarryfee();
                } else if (order.getFixedcarryfeecdtype().equals("0")) {
                    kehu = order.getFixedcarryfee();
                }
                if (order.getFixedcarryfeecdtype2().equals("2")) {
                    yewuyuan = order.getFixedcarryfee2();
                } else if (order.getFixedcarryfeecdtype2().equals("0")) {
                    kehu = order.getFixedcarryfee2();
                }
                // The company is the main bearer, and any salesperson or customer shares follow
                // it.
                all += "公司承担";
                if (!Utils.isEmpty(yewuyuan)) {
                    all += ",业务员分摊" + yewuyuan + "元";
                }
                if (!Utils.isEmpty(kehu)) {
                    all += ",客户分摊" + kehu + "元";
                }
                all += ")";
                yunfeichengdan += all;
            } else if (!order.getFixedcarryfeecdtype3().equals("-1")) {
                // The share is a percentage of the absolute money_cj, so a negative amount still
                // gives a positive share. For example, money_cj "-200" with percent "5" gives 200
                // * 5 / 100 = 10. A non-numeric field throws NumberFormatException.
                String a = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(order.getMoney_cj())) * Float.parseFloat(order.getFixedcarryfeepercent()) / 100f));
                // "0" assigns the share to the customer and "2" to the salesperson. Any other
                // value assigns nobody, so only the company-borne label is printed.
                if (!order.getFixedcarryfeecdtype3().equals("0")) {
                    if (order.getFixedcarryfeecdtype3().equals("2")) {
                        yewuyuan = a;
                    }
                } else {
                    kehu = a;
                }

                // "公司主承担" is printed even when neither share was set, followed only by ")".
                all += "公司主承担";
                if (!Utils.isEmpty(yewuyuan)) {
                    all += ",业务员承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + yewuyuan + "元)之外的部分";
                }
                if (!Utils.isEmpty(kehu)) {
                    all += ",客户承担运费超出厂价" + order.getFixedcarryfeepercent() + "%(" + kehu + "元)之外的部分";
                }
                all += ")";
                yunfeichengdan += all;
            } else if (!order.getFixedcarryfeecdtype4().equals("-1")) {
                // This uses the same rule as the cdtype3 branch, but based on allmoney and
                // fixedcarryfeepercent4. For example, allmoney "1000" with percent "3" gives 30.
                String a = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Math.abs(Float.parseFloat(order.getAllmoney())) * Float.parseFloat(order.getFixedcarryfeepercent4()) / 100f));
                if (!order.getFixedcarryfeecdtype4().equals("0")) {
                    if (order.getFixedcarryfeecdtype4().equals("2")) {
                        yewuyuan = a;
                    }
                } else {
                    kehu = a;
                }

                all += "公司主承担";
                if (!Utils.isEmpty(yewuyuan)) {
                    all += ",业务员承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + yewuyuan + "元)之外的部分";
                }
                if (!Utils.isEmpty(kehu)) {
                    all += ",客户承担运费超出货款" + order.getFixedcarryfeepercent4() + "%(" + kehu + "元)之外的部分";
                }
                all += ")";
                yunfeichengdan += all;
            }

        }
        // Either the pickup case's empty string, or the amounts line followed by the rule text. An
        // unmatched company branch leaves only the amounts line.
        return yunfeichengdan;
    }

    /**
     * Builds the multi-line detail text for the entry at position. Only non-empty fields get a
     * line. Position must be a valid index into list, or get throws IndexOutOfBoundsException.
     */
    private String dataToString(int position) {
        // Each non-empty field adds one line ending in "\n", in a fixed order. The last newline is
        // trimmed at the end.
        String data = "";

        if (!Utils.isEmpty(list.get(position).getSendtype1()))
            if (list.get(position).getSendtype1().equals("3"))
                data += "客户自提" + "\n";

        // A pay-on-delivery freight of exactly "0" is left out, while a value such as "0.00" is
        // still shown.
        if (!Utils.isEmpty(list.get(position).getMoney_tifu()) && !list.get(position).getMoney_tifu().equals("0"))
            data += "提付:" + list.get(position).getMoney_tifu() + "元" + "\n";

        if (!Utils.isEmpty(list.get(position).getSendtype2())) {
            if (list.get(position).getSendtype2().equals("1"))
                data += "整单赠送给客户" + "\n";
            else if (list.get(position).getSendtype2().equals("2"))
                data += "整单赠送给业务员" + "\n";
            // This is a separate if rather than else-if. Since "3" cannot also equal "1" or "2",
            // at most one gift line is added.
            if (list.get(position).getSendtype2().equals("3"))
                data += "整单不计算返利差价" + "\n";
        }


        // The freight rule text from getYunFeiChengDan, stored in money_yunfei by setDataToList.
        if (!Utils.isEmpty(list.get(position).getMoney_yunfei()))
            data += "运费分摊规则:" + list.get(position).getMoney_yunfei() + "\n";

        // Commas in cj become two spaces, so "A,B" prints as "A  B".
        if (!Utils.isEmpty(list.get(position).getCj()))
            data += list.get(position).getCj().replace(",", "  ") + "\n";

        if (!Utils.isEmpty(list.get(position).getZdwuliu()))
            data += "指定物流:" + list.get(position).getZdwuliu() + "\n";

        if (!Utils.isEmpty(list.get(position).getLogistics()))
            data += "物流信息:" + list.get(position).getLogistics() + "\n";

        if (!Utils.isEmpty(list.get(position).getWuliu()))
            data += "物流到站:" + list.get(position).getWuliu() + "\n";

        if (!Utils.isEmpty(list.get(position).getExpressnum()))
            data += "物流单号:" + list.get(position).getExpressnum() + "\n";

        if (!Utils.isEmpty(list.get(position).getTakeuser()))
            data += "提货人:" + list.get(position).getTakeuser() + "\n";

        if (!Utils.isEmpty(list.get(position).getTakephone()))
            data += "提货电话:" + list.get(position).getTakephone() + "\n";

        if (!Utils.isEmpty(list.get(position).getXianfaname()))
            data += "有货先发操作人:" + list.get(position).getXianfaname() + "\n";

        if (!Utils.isEmpty(list.get(position).getShenheusername()))
            data += "审核人:" + list.get(position).getShenheusername() + "\n";

        if (!Utils.isEmpty(list.get(position).getSkr()))
            data += "收款人:" + list.get(position).getSkr() + "\n";

        // The repair name and date are joined here with two tabs. The operator fields below
        // already had their dates joined in infoBackInfo.
        if (!Utils.isEmpty(list.get(position).getRepairusername()))
            data += "缺货补货操作人:" + list.get(position).getRepairusername() + "\t\t" + list.get(position).getRepairdate() + "\n";

        if (!Utils.isEmpty(list.get(position).getTakecheckusername()))
            data += "出库操作人:" + list.get(position).getTakecheckusername() + "\n";

        if (!Utils.isEmpty(list.get(position).getTakecheckuserid()))
            data += "领货操作人:" + list.get(position).getTakecheckuserid() + "\n";

        if (!Utils.isEmpty(list.get(position).getCtakecheckusername()))
            data += "提货操作人:" + list.get(position).getCtakecheckusername() + "\n";


        // Return fields follow. Each one needs only a non-empty value to print.
        if (!Utils.isEmpty(list.get(position).getTh_logisticsname()))
            data += "退货物流公司:" + list.get(position).getTh_logisticsname() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_expressnum()))
            data += "退货物流单号:" + list.get(position).getTh_expressnum() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_fahuouser()))
            data += "退货发货人:" + list.get(position).getTh_fahuouser() + "\n";

        if (!Utils.isEmpty(list.get(position).getJkr()))
            data += "交库人:" + list.get(position).getJkr() + "\n";
        if (!Utils.isEmpty(list.get(position).getRkr()))
            data += "入库人:" + list.get(position).getRkr() + "\n";
        if (!Utils.isEmpty(list.get(position).getRzr()))
            data += "入账人:" + list.get(position).getRzr() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_fahuorenphone()))
            data += "退货发货人电话:" + list.get(position).getTh_fahuorenphone() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_fahuoaddress()))
            data += "退货发货地址:" + list.get(position).getTh_fahuoaddress() + "\n";


        if (!Utils.isEmpty(list.get(position).getTh_checkjian()))
            data += "退货件数:" + list.get(position).getTh_checkjian() + "件" + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_agencyprice()))
            data += "退货代收金额:" + list.get(position).getTh_agencyprice() + "元" + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_carryfee_tifu()))
            data += "退货提付运费:" + list.get(position).getTh_carryfee_tifu() + "元" + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_createdate_jiaoku()))
            data += "退货交库时间:" + list.get(position).getTh_createdate_jiaoku() + "\n";

        if (!Utils.isEmpty(list.get(position).getTh_bak_jiaoku()))
            data += "退货交库摘要:" + list.get(position).getTh_bak_jiaoku() + "\n";
        if (!Utils.isEmpty(list.get(position).getTh_huishoudetail()))
            data += "包材更换:" + list.get(position).getTh_huishoudetail() + "\n";
        if (!Utils.isEmpty(list.get(position).getTh_yunfeichengdan()))
            data += "退货运费承担方:" + list.get(position).getTh_yunfeichengdan() + "\n";

        if (!Utils.isEmpty(list.get(position).getUserid_zfr()))
            data += "作废操作人:" + list.get(position).getUserid_zfr() + "\n";

        // The shipper name and senddate are joined with two tabs.
        if (!Utils.isEmpty(list.get(position).getFahuouname()))
            data += "发货录单人:" + list.get(position).getFahuouname() + "\t\t" + list.get(position).getSenddate() + "\n";

        // Each shipment adds one date line followed by a block for each of its logistics details.
        // A shipment with no details still adds its date line.
        if (list.get(position).getDetail_wuliudan() != null) {
            // Each entry of detail_wuliudan is one shipment. Its getDetail() list holds the
            // waybills that are printed as blocks.
            if (list.get(position).getDetail_wuliudan().size() != 0) {
                for (int j = 0; j < list.get(position).getDetail_wuliudan().size(); j++) {
                    data += "发货日期:" + list.get(position).getDetail_wuliudan().get(j).getSenddate_real() + "\n";
                    for (int x = 0; x < list.get(position).getDetail_wuliudan().get(j).getDetail().size(); x++) {
                        WuLiu_SendInfo.DetailBean detailBean = list.get(position).getDetail_wuliudan().get(j).getDetail().get(x);
                        data += "----发货物流详情----" + "\n";
                        data += "物流公司:" + detailBean.getLogisticsname() + "\n";
                        data += "物流单号:" + detailBean.getExpressnum() + "\n";
                        data += "件数:" + detailBean.getCheckjian() + "件" + "\n";
                        data += "运费:" + detailBean.getCarryfee() + "元" + "(" + detailBean.getPaytype() + ")" + "\n";
                    }
                }
            }
        }
        // The empty check is needed because substring(0, -1) would throw when nothing was
        // appended.
        if (!Utils.isEmpty(data)) {
            // 去掉末尾的换行
            data = data.substring(0, data.length() - 1);
        }

        return data;
    }

    @Override
    public void infobtn(String type, String id) {

    }

    /**
     * Returns a new list with duplicates removed, keeping the order of first occurrence. The input
     * list is not modified. A null element is kept once, because ArrayList.contains matches null.
     * The contains check scans linearly, so large lists cost quadratic time.
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList<String> tempList = new ArrayList();   //用来存储每个元素
        ArrayList<String> returnList = new ArrayList();  //存储返回的集合
        // A null list throws NullPointerException when the iterator is requested.
        Iterator<String> it = list.iterator();

        while (it.hasNext()) {
            String obj = it.next();
            // tempList always holds exactly the same elements as returnList. It serves only as the
            // lookup for what has already been kept.
            if (!tempList.contains(obj)) {
                tempList.add(obj);
                returnList.add(obj);
            }
        }
        return returnList;
    }

    @Override
    public void dayin(Entity_Work entity_work, String s) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void updata(int position) {

    }

    /**
     * List adapter for order rows. listSelect, entity_Sign, currentPos, replyPos and the dialogs
     * are shared by all rows, so each handler sets currentPos before touching list. Later
     * callbacks see the row touched last.
     */
    /**
     * Row adapter that edits amounts and approves orders. Every request and callback reads
     * list.get(currentPos) when it runs, so currentPos must point at the same row from send until
     * the response arrives.
     */
    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Adapter_Reply_List adapterReply;         //评论的回复列表
        private DialogCommentFragment bottomEdit;
        private List<Entity_Work> list;
        private Context context;
        /**
         * Index of the reply tapped in the reply list. deleteReply and the comment_index 2 path of
         * commentHttp read it after their dialogs close.
         */
        private int replyPos;
        /**
         * Set by each row handler before it reads list, and read again from confirm callbacks that
         * run later.
         */
        private int currentPos;
        /**
         * Read by commentHttp to decide whether the new reply targets another user. Every path
         * sets it before the comment is sent.
         */
        private int comment_index;
        private int cupositon;
        private TextView productname;
        /**
         * Loading dialog shared by the adapter's requests. handlerMessage dismisses it on any
         * message.
         */
        private Dialog dialog;
        private String ysy;
        private String src;
        /**
         * The reply built most recently by commentHttp or dropOrder, already appended to the row's
         * reply list.
         */
        private Entity_Work.Entity_Reply entityReply;
        private PopupWindow popupWindow;
        private EditText changeEditPop;
        private TextView savePop;
        private String type = "";
        /**
         * Void reason sent by dropOrder. It comes from the comment dialog, or is set to 欠款超额 when
         * an approval is rejected after a debt warning.
         */
        private String reason = "";
        /**
         * Empty for ordinary comments, or "zuofei" while the comment dialog collects a void
         * reason. btnPress reads it when the user submits.
         */
        private String showtype = "";
        private String dialogType = "";
        private Dialog_Center delItemDialog;
        private Entity_Work entity_work;
        private RequestParams params;
        /**
         * Scratch entry reused while each menu list is built, replaced by a new object for every
         * item.
         */
        private Entity_Sign entity_Sign;
        private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
        private BitmapUtils bitmap;
        /**
         * The button disabled while getXianFaType is pending. xianfaeBackInfo enables it again on
         * a successful reply.
         */
        private TextView youhuoxianfa;
        private String stateid;
        /**
         * These labels are matched word for word in the dialog_list listener. Renaming one here
         * without changing its branch sends it to the phone-dial fallback.
         */
        /**
         * Receipt actions, always added in this order: the short menu uses all three by index 0, 1
         * and 2.
         */
        private String[] xgddArray = new String[]{
                "发送票据到邮箱",
                "打印票据",
                "分享票据到微信好友"
        };
        /**
         * Freight-bearing choices, offered by both 运费分摊 and updatachengdan.
         */
        private String[] yunfeiArray = new String[]{
                "公司",
                "客户",
                "业务员",
                "按比例共同承担"
        };
        /**
         * One XutilsHttpUtil shared by all adapter requests and bound to the adapter's own
         * handlerHolder. The fragment instead creates a new one for each request.
         */
        private XutilsHttpUtil xhu = null;
        /**
         * Menu dialog reused for phone numbers, long-press actions and freight choices. Its
         * listener in the constructor dispatches on the label text.
         */
        private Dialog_List dialog_list;
        /**
         * Chooser over one order's waybills. The id of each entry locates the waybill inside
         * detail_wuliudan.
         */
        private Dialog_ShowWuLiu dialog_Listwul;
        /**
         * The row view that was long-pressed. It anchors the amount popup opened from the
         * long-press menu.
         */
        private View view;
        /**
         * Last amount entered in the popup. Leaving the field blank on a later save resends this
         * value.
         */
        private String yuancount = "";
        /**
         * Set to "1" before checkChongtu and to "2" before saveZiti, so case 209 of handlerMessage
         * knows which reply parser to use.
         */
        private String zitiType = "";
        /**
         * Conflicting products copied into Entity_Client entries for the conflict list screen.
         */
        private ArrayList<Entity_Client> listthrem = new ArrayList<Entity_Client>();
        private String tongguotype = "";
        /**
         * True while a pending approval should lower the xsnq_dsh badge once it succeeds.
         * tongGuoBackInfo does the decrement and clears it.
         */
        private boolean dshPending = false;
        private int LINE_BYTE_SIZE = 0;
        /**
         * The adapter's own HandlerHolder, separate from the fragment's. Replies to adapter
         * requests reach the adapter's handlerMessage.
         */
        private HandlerUtils.HandlerHolder handlerHolder = null;

        /**
         * The list is kept by reference, not copied, so getCount and every position lookup see the
         * caller's later changes.
         */
        public Adapter_OfficeWork_Item(Context context, List<Entity_Work> list, String src) {
            this.list = list;
            this.context = context;
            this.src = src;
            // popupInit only builds the popup views and its save listener. It sends nothing until
            // save is tapped, so it can run before handlerHolder exists.
            popupInit();
            handlerHolder = new HandlerUtils.HandlerHolder(this);

            // Must follow the handlerHolder creation, since the HTTP helper is handed that holder.
            xhu = new XutilsHttpUtil(context, handlerHolder);

            bitmap = new BitmapUtils(context);
            // Loading and failed loads both show the same head drawable.
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);

            dialog_Listwul = new Dialog_ShowWuLiu(context);
            //点击物流单弹出框
            dialog_Listwul.setDialogSortListListener(new Dialog_ShowWuLiu.DialogSortListListener() {
                @Override
                public void itemClick(String id, String otherid) {
                    // The id is expected as two integers joined by "_". The first indexes the
                    // order's getDetail_wuliudan() groups and the second indexes the entry inside
                    // that group's getDetail(). Any other form throws NumberFormatException here.
                    String[] idArray = id.split("_");
                    int pos1 = Integer.parseInt(idArray[0]);
                    int NewPos = Integer.parseInt(idArray[1]);
                    //查看物流详情
                    Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                    // Reads the adapter's own currentPos, which shadows the fragment field of the
                    // same name. It must already point at the row whose dialog was opened, or the
                    // lookup targets a different order.
                    intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getExpressnum());//快递单号
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getExpressStr());//快递公司
                    intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getLogisticsname());//快递公司
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getLogisticsid());
                    intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getCheckjian());
                    intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getCarryfee());
                    intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(NewPos).getPaytype());

                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("state1", list.get(currentPos).getState());
                    intent.putExtra("yewuyuan", list.get(currentPos).getYname());
                    intent.putExtra("dingdannum", list.get(currentPos).getNum());

                    ((Activity) context).startActivityForResult(intent, 3);
                }
            });

            //更多操作弹出框
            dialog_list = new Dialog_List(context);
            // Dispatches on the label text, not the id. Every label offered in this dialog,
            // including those in xgddArray and yunfeiArray, must match one of these strings
            // exactly. A label that matches none falls through to the last branch and is dialled
            // as a phone number.
            dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                @Override
                public void itemClick(String id, String name) {
                    if (name.equals("修改代收")) {
                        Intent intent = new Intent(context, Activity_Product_SendforUpdata.class);
                        // getState() must be non-null here. Only an order in state 已发货 gets the
                        // yfh src; every other state gets the plain one.
                        if(list.get(currentPos).getState().equals("已发货")){
                            intent.putExtra("src", "Adapter_neiqinyfhupdata_daishou");
                        }else {
                            intent.putExtra("src", "Adapter_neiqinupdata_daishou");
                        }

                        // "pos" goes as a string, and the result for request code 8 is delivered
                        // to the hosting Activity, not to this adapter.
                        intent.putExtra("pos", "" + currentPos);
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 8);
                    } else if (name.equals("修改提付现金")) {
                        // The amount may carry a trailing "元", which is stripped before parsing.
                        // For example, "12.5元" parses to 12.5 and opens the popup prefilled with
                        // the original "12.5元". Null, empty or zero opens it with "0". Text that
                        // is still not numeric after stripping throws NumberFormatException.
                        if (list.get(currentPos).getPayprice() != null && !Utils.isEmpty(list.get(currentPos).getPayprice()) && Double.parseDouble(list.get(currentPos).getPayprice().replace("元", "")) != 0) {
                            Utils.toggleInput(context);
                            showPop(view, list.get(currentPos).getPayprice());
                        } else {
                            Utils.toggleInput(context);
                            showPop(view, "0");
                        }
                    } else if (name.equals("发送票据到邮箱")) {
                        Intent intent = new Intent(context, Activity_Email_Select.class);
                        intent.putExtra("src", "11");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        context.startActivity(intent);
                    } else if (name.equals("打印票据")) {
                        Intent intent = new Intent(context, Activity_DaYin_Order.class);
                        intent.putExtra("src", "1");
                        intent.putExtra("data", list.get(currentPos));
                        context.startActivity(intent);
                    } else if (name.equals("发货类型改为客户自提")) {
                        Intent intent = new Intent(context, Activity_Update_SendType.class);
                        intent.putExtra("data", list.get(currentPos));
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 5);
                    } else if (name.equals("分享票据到微信好友")) {
                        Intent intent = new Intent(context, Activity_DaYin_Order.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("data", list.get(currentPos));
                        context.startActivity(intent);
                    } else if (name.equals("修改物流到站信息")) {
                        Intent intent = new Intent(context, Activity_Update_WuLiu.class);
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("clientid", list.get(currentPos).getCustomerid());
                        intent.putExtra("ywyid", list.get(currentPos).getYwyid());
                        intent.putExtra("wldzid", list.get(currentPos).getWldzid());
                        intent.putExtra("clientname", list.get(currentPos).getName());
                        intent.putExtra("yname", list.get(currentPos).getYname());

                        ((Activity) context).startActivityForResult(intent, 6);
                    } else if (name.equals("设置回款催收")) {
                        //设置客户催收
                        Intent intent = new Intent(context, Activity_HuiKuanCuiShou_Add.class);
                        intent.putExtra("customerid", list.get(currentPos).getCustomerid());
                        ((Activity) context).startActivity(intent);
                    } else if (name.equals("公司")) {
                        //公司运费承担
                        Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("fchengdan", name);
                        // The three single-party choices send the same data string except for its
                        // first field (1, 0, 2), along with the chosen label as fchengdan.
                        intent.putExtra("data", "1_0_-1_0_-1");
                        intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 7);
                    } else if (name.equals("客户")) {
                        //客户运费承担
                        Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("fchengdan", name);
                        intent.putExtra("data", "0_0_-1_0_-1");
                        intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 7);
                    } else if (name.equals("业务员")) {
                        //业务员运费承担
                        Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("fchengdan", name);
                        intent.putExtra("data", "2_0_-1_0_-1");
                        intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 7);
                    } else if (name.equals("按比例共同承担")) {
                        //按比例共同承担运费
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_GongTongChengDan.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 7);
                    } else {
                        //拨打所选电话
                        try {
                            // ACTION_CALL needs the call-phone permission. Without it,
                            // startActivity throws SecurityException, which lands in the catch and
                            // offers to open settings. Any other failure from the call lands there
                            // too.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + name));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            final Dialog_Center center = new Dialog_Center(context, "是否设置拨打电话权限？");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    // Opens the general system settings screen, not this app's own
                                    // permission page.
                                    Intent settingIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                    context.startActivity(settingIntent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    }

                }
            });
        }

        public void setStateid(String stateid) {
            this.stateid = stateid;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            return list.get(pos);
        }

        //将回复列表保存到本地数据库
        private Runnable task1 = new Runnable() {
            // Reads currentPos when the task runs, not when it was created. If currentPos changes
            // in between, another order's reply list is saved. The list is stored as Gson JSON.
            public void run() {
                GeenDao_OrderUtils geenDao_orderUtils = new GeenDao_OrderUtils(context);
                geenDao_orderUtils.updateReplyList(list.get(currentPos).getId(), new Gson().toJson(list.get(currentPos).getReplylist()));
            }
        };
        //将当前用户追加到已读列表并保存到本地数据库
        private Runnable task2 = new Runnable() {
            public void run() {
                // Uses currentPos as it stands when the task runs, like task1.
                String hasreads = list.get(currentPos).getHasread();
                String hasreaduserid = "";
                // hasread holds comma-separated user ids. The click handler has already appended
                // the current user, so a non-empty value is stored as it is, and an empty one
                // gets the current user id.
                if (Utils.isEmpty(hasreads)) {
                    hasreaduserid = hasreads +UserData.UserId(context);
                } else {
                    hasreaduserid = hasreads;
                }

                GeenDao_OrderUtils geenDao_orderUtils = new GeenDao_OrderUtils(context);
                geenDao_orderUtils.updateHasread(list.get(currentPos).getId(), hasreaduserid);

            }
        };

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            if(convertView == null){
                // The row is inflated without a parent, then kept as the recycled convertView
                // together with its ViewHolder tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_myandxiaoshouneiqin_item,null);
                viewHolder = new ViewHolder();
                viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
                viewHolder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
                viewHolder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.salesName = (TextView) convertView.findViewById(R.id.salesName);
                viewHolder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.state = (TextView) convertView.findViewById(R.id.state);
                viewHolder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
                viewHolder.code = (TextView) convertView.findViewById(R.id.code);
                viewHolder.type = (TextView) convertView.findViewById(R.id.type);
                viewHolder.youHui = (TextView) convertView.findViewById(R.id.youHui);
                viewHolder.lsxsBtn = (TextView) convertView.findViewById(R.id.lsxsBtn);
                viewHolder.gtplBtn = (TextView) convertView.findViewById(R.id.gtplBtn);
                viewHolder.dzdBtn = (TextView) convertView.findViewById(R.id.dzdBtn);
                viewHolder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                viewHolder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
                viewHolder.infoText10 = (TextView) convertView.findViewById(R.id.peopleDetail10);
                viewHolder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
                viewHolder.outputBtn = (TextView) convertView.findViewById(R.id.sendBtn);
                viewHolder.buhuoBtn = (TextView) convertView.findViewById(R.id.buhuoBtn);
                viewHolder.dropBtn = (TextView) convertView.findViewById(R.id.dropBtn);
                viewHolder.ruzhangBtn = (TextView) convertView.findViewById(R.id.ruzhangBtn);
                viewHolder.jieSuanBtn = (TextView) convertView.findViewById(R.id.jieSuanBtn);
                viewHolder.yishoudao = (TextView) convertView.findViewById(R.id.yishoudao);
                viewHolder.updatachengdan = (TextView) convertView.findViewById(R.id.updatachengdan);
                viewHolder.youHuoBtn = (TextView) convertView.findViewById(R.id.youHuoBtn);
                viewHolder.shoukuanbtn = (TextView) convertView.findViewById(R.id.shoukuanbtn);
                viewHolder.qiankuanbtn = (TextView) convertView.findViewById(R.id.qiankuanbtn);
                viewHolder.wuLinBtn = (TextView) convertView.findViewById(R.id.wuLinBtn);
                viewHolder.productMoney = (TextView) convertView.findViewById(R.id.productMoney);
                viewHolder.txtLog = (TextView) convertView.findViewById(R.id.txtLog);
                viewHolder.listlinierlayout = (LinierLayout_OfficeWork) convertView.findViewById(R.id.listlinierlayout);
                viewHolder.listViewReply = (ListViewForScrollView) convertView.findViewById(R.id.listViewReply);
                viewHolder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
                viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                viewHolder.infoLayout5 = (LinearLayout) convertView.findViewById(R.id.infoLayout5);
                viewHolder.infoLayout10 = (LinearLayout) convertView.findViewById(R.id.infoLayout10);
                viewHolder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // Reset every conditionally shown control to hidden. Without this, a recycled row
            // would keep the buttons or void stamp of the order it showed before.
            viewHolder.outputBtn.setVisibility(View.GONE);
            viewHolder.buhuoBtn.setVisibility(View.GONE);
            viewHolder.dropBtn.setVisibility(View.GONE);
            viewHolder.zuoFei.setVisibility(View.GONE);
            viewHolder.listViewReply.setVisibility(View.GONE);
            viewHolder.infoLayout10.setVisibility(View.GONE);
            viewHolder.jieSuanBtn.setVisibility(View.GONE);
            viewHolder.youHuoBtn.setVisibility(View.GONE);
            viewHolder.yishoudao.setVisibility(View.GONE);
            viewHolder.updatachengdan.setVisibility(View.GONE);
            viewHolder.qiankuanbtn.setVisibility(View.GONE);
            viewHolder.shoukuanbtn.setVisibility(View.GONE);

            // Re-shown on each bind because states "4", "5" and "7" hide it further down.
            viewHolder.commentImg.setVisibility(View.VISIBLE);
            // Any exception thrown while binding is caught and ignored. The row is then returned
            // holding whatever was set before the failure, including values left from the order it
            // showed last.
            try {
                // The head image's tag holds the URL already displayed, so the image is reloaded
                // only when the URL differs from the one this recycled view last showed.
                if (!list.get(position).getHeadimg().equals(viewHolder.headImg.getTag())) {
                    bitmap.display(viewHolder.headImg,
                            list.get(position).getHeadimg());
                    viewHolder.headImg.setTag(list.get(position).getHeadimg());
                }
                // The head image opens the phone chooser only when the customer has a mobile
                // number. Otherwise the listener is removed, so a recycled row does not dial the
                // previous order's numbers.
                if (!Utils.isEmpty(list.get(position).getCustomermobile()))  {
                    viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Customer mobile may hold several numbers separated by commas. Each
                            // becomes one entry in the selection dialog, so two numbers give two
                            // entries.
                            String[] phone = list.get(position).getCustomermobile().split(",");
                            // listSelect is shared by every menu in this adapter, so it is cleared
                            // before each refill.
                            listSelect.clear();
                            for (int i = 0; i < phone.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(phone[i]);
                                listSelect.add(entity_Sign);
                            }

                            dialog_list.dialogInit(listSelect);
                        }
                    });
                } else {
                    viewHolder.headImg.setOnClickListener(null);
                    viewHolder.headImg.setClickable(false);
                }
                // Grey is restored on every bind because only stateint "2" turns the text red.
                // Without this, a recycled row would keep the red.
                viewHolder.state.setTextColor(
                        context.getResources().getColor(R.color.grey_text));
                // The view named name shows the order number from getNum.
                viewHolder.name.setText(list.get(position).getNum());
                // isywy "0" labels the person 销售经理; any other value labels them 业务员. The name
                // falls back to ywyid when yname is empty.
                ysy = list.get(position).getIsywy().equals("0") ? "销售经理: " : "业务员: ";
                viewHolder.code.setText(ysy +
                        (Utils.isEmpty(list.get(position).getYname()) ? list.get(position).getYwyid():
                                list.get(position).getYname()));
                if (list.get(position).getCreatedate() != null){
                    // For 原单销售退货已入账 the time moves onto the person line and the creator line shows
                    // only the creator. Other states put the time before the creator, separated by
                    // two tabs.
                    if (list.get(position).getState().equals("原单销售退货已入账")){
                        viewHolder.salesName.setText(list.get(position).getName());
                        viewHolder.code.setText(ysy +  list.get(position).getYname() + " "+
                                getTime_HM(list.get(position).getCreatedate()));
                        viewHolder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
                    }
                    else{
                        viewHolder.salesName.setText(list.get(position).getName());
                        viewHolder.kaidanName.setText(getTime_HM(list.get(position).getCreatedate()) + "\t\t开单人: " + list.get(position).getCreatename());
                    }

                }
                else{
                    viewHolder.salesName.setText(list.get(position).getName());
                    viewHolder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
                }

                // The type view shows ftype, and the state view shows the state text as it was
                // stored.
                viewHolder.type.setText(list.get(position).getFtype());
                viewHolder.state.setText(list.get(position).getState());
                // An empty reply count is shown as 0.
                viewHolder.replyCount.setText(" | 回复" + (Utils.isEmpty(list.get(position).getReplycount()) ? "0" : (list.get(position).getReplycount())));

                // Cleared first, so a recycled row does not keep the previous order's detail text.
                // flag is the text dataToString built in infoBackInfo.
                viewHolder.text1.setText("");
                if (!Utils.isEmpty(list.get(position).getFlag())){
                    viewHolder.text1.setText(list.get(position).getFlag());
                }
                if (Utils.isEmpty(list.get(position).getBak())){
                    viewHolder.infoLayout5.setVisibility(View.GONE);
                }
                else{
                    viewHolder.infoLayout5.setVisibility(View.VISIBLE);
                    viewHolder.infoText5.setText("备注:" + list.get(position).getBak());
                }
                // hasreadstr holds the reader names. In this file only infoBackInfo fills it, when
                // the row's detail is loaded.
                viewHolder.infoText10.setText(list.get(position).getHasreadstr());
                // zdata is a whole-order discount shown as "整单…折". For example, "8.5" shows
                // 整单8.5折. "10" means no discount, so it hides the line just like an empty value.
                if (!Utils.isEmpty(list.get(position).getZdata()) && !list.get(position).getZdata().equals("10")){
                    viewHolder.youHui.setText("整单" + list.get(position).getZdata() + "折");
                    viewHolder.infoLayout10.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.infoLayout10.setVisibility(View.GONE);
                }

                // Holds the position bound most recently. During scrolling this is not the row a
                // user taps, so the handlers set and read currentPos instead.
                cupositon = position;

                // LinierLayout_OfficeWork draws the product lines from the row's detail list and
                // state.
                viewHolder.listlinierlayout.setListProduct(list.get(position).getDetail());
                viewHolder.listlinierlayout.setState(list.get(position).getState());
                viewHolder.listlinierlayout.setContext(context);

                // With src "my", stateint 9, 0, 1 or 2 shows the reminder button labelled 催单. Any
                // other src shows the receipt and arrears buttons only for "chunashoukuan" with
                // stateint 9 or 13.
                if (src.equals("my")){
                    if (list.get(position).getStateint().equals("9") || list.get(position).getStateint().equals("0") ||
                            list.get(position).getStateint().equals("1") || list.get(position).getStateint().equals("2")){
                        viewHolder.youHuoBtn.setText("催单");
                        viewHolder.youHuoBtn.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    if (list.get(position).getStateint().equals("9")){
                        if (!Utils.isEmpty(src) && src.equals("chunashoukuan")){
                            viewHolder.shoukuanbtn.setVisibility(View.VISIBLE);
                            viewHolder.qiankuanbtn.setVisibility(View.VISIBLE);
                        }
                    }
                    else if (list.get(position).getStateint().equals("13")){
                        if (!Utils.isEmpty(src) && src.equals("chunashoukuan")){
                            viewHolder.shoukuanbtn.setVisibility(View.VISIBLE);
                            viewHolder.qiankuanbtn.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.jieSuanBtn.setVisibility(View.GONE);
                        }
                    }
                    else if (list.get(position).getStateint().equals("12")){
                    }
                    else if (list.get(position).getStateint().equals("7")){
                    }
                    else if (list.get(position).getStateint().equals("0")){
                    }
                }

                // fdate is the amount summary built by setDataToList. When it is empty,
                // productMoney's text is left untouched.
                if (!Utils.isEmpty(list.get(position).getFdate())){
                    viewHolder.productMoney.setText(list.get(position).getFdate());
                }
                // agencypricelog is the change text that updateBackInfo sets after a shipped
                // order's collected amount is edited.
                if (Utils.isEmpty(list.get(position).getAgencypricelog())){
                    viewHolder.txtLog.setVisibility(View.GONE);
                }
                else{
                    viewHolder.txtLog.setVisibility(View.VISIBLE);
                    viewHolder.txtLog.setText(list.get(position).getAgencypricelog());
                }
                // stateint "2" paints the state red. "4" and "7" hide the comment icon. "5" also
                // hides it and shows the void stamp.
                if (list.get(position).getStateint().equals("2")){
                    viewHolder.state.setTextColor(context.getResources().getColor(R.color.red));
                } else if (list.get(position).getStateint().equals("4")){
                    viewHolder.commentImg.setVisibility(View.GONE);
                } else if (list.get(position).getStateint().equals("7")){

                    viewHolder.commentImg.setVisibility(View.GONE);

                } else if (list.get(position).getStateint().equals("5")){
                    viewHolder.commentImg.setVisibility(View.GONE);
                    viewHolder.zuoFei.setBackgroundResource(R.drawable.img_zuofei);
                    viewHolder.zuoFei.setVisibility(View.VISIBLE);
                }
                // The first tap on an unread row marks it read locally before any request is made.
                // The current user id is appended to the comma-separated hasread list: "12" plus
                // user "34" gives "12,34". ifhasread becomes "1" and the row is redrawn in its
                // read layout.
                viewHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // Only unread rows react to a plain tap. Once ifhasread is "1", this
                        // listener does nothing.
                        if (list.get(currentPos).getIfhasread().equals("0")) {
                            if (Utils.isEmpty(list.get(currentPos).getHasread())){
                                list.get(currentPos).setHasread(UserData.UserId(context));
                            }
                            else{
                                list.get(currentPos).setHasread(list.get(currentPos).getHasread() + "," + UserData.UserId(context));
                            }
                            list.get(currentPos).setIfhasread("1");
                            notifyDataSetChanged();
                            // task2 writes hasread to the local store on a worker thread.
                            // changeHasReadHttp then tells the server through the adapter's
                            // handler.
                            new Thread(task2).start();
                            changeHasReadHttp(list.get(currentPos).getId());
                        }
                    }
                });
                // The long-press menu is attached only to rows already read.
                if (list.get(position).getIfhasread().equals("1")){
                    viewHolder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            currentPos = position;
                            // The long-pressed view is kept so that showPop can anchor the amount
                            // popup to it after a menu choice.
                            view = v;
                            // States 0 to 4 get the editable menu. Every other state gets only the
                            // three receipt actions, or only sharing when src is "my".
                            if (list.get(position).getStateint().equals("2") ||
                                    list.get(position).getStateint().equals("0") ||
                                    list.get(position).getStateint().equals("1") ||
                                    list.get(position).getStateint().equals("3") ||
                                    list.get(position).getStateint().equals("4")){
                                listSelect.clear();
                                if (src.equals("my")){
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("分享票据到微信好友");
                                    listSelect.add(entity_Sign);
                                }
                                else {
                                    // sendtype1 "3" offers editing the pay-on-pickup cash.
                                    // Otherwise editing the collected amount is offered, unless
                                    // the state is already 代收已到.
                                    if (list.get(position).getSendtype1().equals("3")){
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName("修改提付现金");
                                        listSelect.add(entity_Sign);
                                    }
                                    else{
                                        if (!list.get(position).getState().equals("代收已到")){
                                            entity_Sign = new Entity_Sign();
                                            entity_Sign.setName("修改代收");
                                            listSelect.add(entity_Sign);
                                        }
                                    }
                                    for (int i = 0; i < xgddArray.length; i++) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName(xgddArray[i]);
                                        listSelect.add(entity_Sign);
                                    }

                                    // && binds tighter than ||, so each state is paired with its
                                    // own sendtype1 check. 发货类型改为客户自提 is offered only for 已完成备货,
                                    // 缺货 or 备货中, and only while sendtype1 is not already "3".
                                    if (list.get(position).getState().equals("已完成备货") && !list.get(position).getSendtype1().equals("3") ||
                                            list.get(position).getState().equals("缺货") && !list.get(position).getSendtype1().equals("3")
                                            ||  list.get(position).getState().equals("备货中") && !list.get(position).getSendtype1().equals("3")
                                            ){
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName("发货类型改为客户自提");
                                        listSelect.add(entity_Sign);
                                    }

                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("修改物流到站信息");
                                    listSelect.add(entity_Sign);

                                    // Payment-collection reminders are offered only once the goods
                                    // are 已发货 or 已提货.
                                    if (list.get(position).getState().equals("已发货") ||
                                            list.get(position).getState().equals("已提货")) {
                                        Entity_Sign sign = new Entity_Sign();
                                        sign.setName("设置回款催收");
                                        listSelect.add(sign);
                                    }
                                }

                                // Shows the menu that was built. The selected label is then
                                // handled by the itemClick listener set up in the constructor.
                                dialog_list.dialogInit(listSelect);
                            }
                            else{
                                // currentPos is set again to the same position before this shorter
                                // menu is built.
                                currentPos = position;
                                listSelect.clear();
                                if (src.equals("my")){
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("分享票据到微信好友");
                                    listSelect.add(entity_Sign);
                                }
                                else{
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(xgddArray[0]);
                                    listSelect.add(entity_Sign);
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(xgddArray[1]);
                                    listSelect.add(entity_Sign);
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName(xgddArray[2]);
                                    listSelect.add(entity_Sign);
                                }

                                dialog_list.dialogInit(listSelect);
                            }


                            // Returning true consumes the long press, so the row's click listener
                            // does not also fire.
                            return true;
                        }
                    });

                } else {
                    viewHolder.linearLayout1.setOnLongClickListener(null);
                }
                // A new reply adapter is built only when replies exist. Otherwise the list stays
                // hidden from the reset above.
                if (list.get(position).getReplylist() != null && list.get(position).getReplylist().size() > 0) {
                    viewHolder.listViewReply.setVisibility(View.VISIBLE);
                    // A new reply adapter is built on each bind. The row's isVisibleInfo flag is
                    // passed in as its time flag.
                    adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
                    viewHolder.listViewReply.setAdapter(adapterReply);
                }
                // Tapping your own reply asks to delete it. Tapping someone else's reply opens a
                // reply dialog addressed to that user. replyPos is kept in a field so the confirm
                // callback deletes the reply that was tapped.
                viewHolder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                        currentPos = position;
                        replyPos = position2;
                        if (list.get(position).getReplylist().get(position2).getUserid().equals(UserData.UserId(context))){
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
                        }
                        else{
                            // comment_index 2 marks a reply to a reply; 1 marks a comment on the
                            // order itself.
                            comment_index = 2;
                            showtype = "";
                            showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                        }

                    }
                });

                // Unread rows show the unread marker and hide the action area until they are
                // opened.
                if(list.get(position).getIfhasread().equals("0")){
                    viewHolder.stateImg.setVisibility(View.VISIBLE);
                    viewHolder.visibleLayout.setVisibility(View.GONE);
                }
                else{
                    viewHolder.visibleLayout.setVisibility(View.VISIBLE);
                    viewHolder.stateImg.setVisibility(View.GONE);
                }
                // The button label names the action it will perform, not the current state.
                if (!list.get(position).getIsVisibleInfo())
                {
                    viewHolder.infoBtn.setText("详情");
                    viewHolder.infoLayout.setVisibility(View.GONE);
                    viewHolder.layout5.setVisibility(View.GONE);
                }
                else{
                    viewHolder.infoBtn.setText("隐藏");
                    viewHolder.infoLayout.setVisibility(View.VISIBLE);
                    viewHolder.layout5.setVisibility(View.VISIBLE);
                }
                // Opens this customer's sales record with src "1". It uses position directly and
                // leaves currentPos unchanged.
                viewHolder.lsxsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_Order_XiaoShouJiLu.class);
                        intent.putExtra("src", "1");
                        intent.putExtra("customerid", list.get(position).getCustomerid());
                        intent.putExtra("name", list.get(position).getName());
                        context.startActivity(intent);
                    }
                });
                // Opens the customer's call and info detail with type "1" and ftype "4".
                viewHolder.gtplBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_CallTell_Info_Detil.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("ftype", "4");
                        intent.putExtra("fromid", list.get(position).getCustomerid());
                        intent.putExtra("fromname", list.get(position).getName());
                        context.startActivity(intent);
                    }
                });
                // Always shown. Opens the customer's payment statement with src "3".
                viewHolder.dzdBtn.setVisibility(View.VISIBLE);
                viewHolder.dzdBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_User_Payment.class);
                        intent.putExtra("customid", list.get(position).getCustomerid());
                        intent.putExtra("customname", list.get(position).getName());
                        intent.putExtra("src", "3");
                        context.startActivity(intent);
                    }
                });
                // Expanding always calls getInfoHttp for this order. Collapsing only flips the
                // local flag.
                viewHolder.infoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getIsVisibleInfo())
                        {
                            list.get(currentPos).setIsVisibleInfo(false);
                        }
                        else{
                            list.get(position).setIsVisibleInfo(true);

                            // getInfoHttp belongs to the enclosing fragment. The reply updates the
                            // row through the fragment's currentPos and the same list object.
                            getInfoHttp(list.get(currentPos).getId(), currentPos);
                        }
                        notifyDataSetChanged();
                    }
                });
                viewHolder.outputBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // Disabled at once so a second tap cannot start another getXianFaType. The
                        // same button is kept in youhuoxianfa.
                        viewHolder.outputBtn.setEnabled(false);
                        // The reply is handled later on the main thread, after this click returns,
                        // so youhuoxianfa is set before xianfaeBackInfo reads it.
                        getXianFaType();
                        youhuoxianfa = viewHolder.outputBtn;
                    }
                });
                viewHolder.buhuoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // context must be an Activity for the cast below. Request code 1 is the
                        // product screen; this file also uses 0 for returns, 3 for amount and
                        // logistics screens, and 10 for the cashier. Position is passed as a
                        // string.
                        Intent intent = new Intent(context, Activity_Product_Have.class);
                        intent.putExtra("src", "officework");
                        intent.putExtra("pos", "" + currentPos);
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                });
                viewHolder.dropBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;

                        // The action is chosen by the button's label text, so labels must match
                        // these strings exactly.
                        if (viewHolder.dropBtn.getText().toString().equals("作废")){
                            // showtype "zuofei" marks the following comment dialog as asking for a
                            // void reason.
                            showtype = "zuofei";
                            comment_index = 1;
                            showDialogComment( "", "请输入作废原因");

                        }
                        else if (viewHolder.dropBtn.getText().toString().equals("客户已提货")){
                            delItemDialog = new Dialog_Center(context, "确定已提货吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    dropOrder(list.get(position).getId());
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    }
                });
                // Opens the return screen with the whole order and request code 0.
                viewHolder.ruzhangBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;

                        Intent intent = new Intent(context, Activity_YanDan_TuiHuo.class);
                        intent.putExtra("data", list.get(position));
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 0);
                    }
                });
                viewHolder.yishoudao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // For an order in 备货中, the amount is edited in a popup over this row,
                        // starting from payprice. In other states the amount screen opens instead.
                        if (list.get(position).getState().equals("备货中")){
                            Utils.toggleInput(context);
                            showPop(v, list.get(currentPos).getPayprice());
                        }
                        else{
                            // The pending badge count Entity_RedPoint.xsnq_dsh drops on tap,
                            // before the next screen returns anything, and only while jieSuanBtn
                            // is hidden. The 已收到款 and 通过 paths make the mirror check on yishoudao.
                            if (viewHolder.jieSuanBtn.getVisibility() != View.VISIBLE){
                                Entity_RedPoint.xsnq_dsh--;
                            }
                            Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
                            intent.putExtra("entity", list.get(currentPos));
                            intent.putExtra("pos", "" + currentPos);
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    }
                });
                viewHolder.jieSuanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // One button serves four actions, chosen by its current label: 结算单, 运费分摊,
                        // 已收到款 and 通过.
                        if (viewHolder.jieSuanBtn.getText().toString().equals("结算单")){
                            Intent intent = new Intent(context, Activity_OfficeWork_JieSuan.class);
                            intent.putExtra("id", list.get(currentPos).getId());
                            intent.putExtra("num", list.get(currentPos).getNum());
                            intent.putExtra("name", list.get(currentPos).getName());
                            intent.putExtra("yname", list.get(currentPos).getYname());
                            intent.putExtra("createname", list.get(currentPos).getCreatename());
                            context.startActivity(intent);
                        }
                        else if (viewHolder.jieSuanBtn.getText().toString().equals("运费分摊")) {
                            listSelect.clear();
                            for (int i = 0; i < yunfeiArray.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(yunfeiArray[i]);
                                listSelect.add(entity_Sign);
                            }

                            dialog_list.dialogInit(listSelect);
                        }
                        else if (viewHolder.jieSuanBtn.getText().toString().equals("已收到款")){
                            delItemDialog = new Dialog_Center(context, "确定已收到款吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    if (viewHolder.yishoudao.getVisibility() != View.VISIBLE){
                                        Entity_RedPoint.xsnq_dsh--;
                                    }
                                    dshPending = false;
                                    tongGuoHttp(viewHolder.jieSuanBtn.getText().toString());
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                        else if (viewHolder.jieSuanBtn.getText().toString().equals("通过")){
                            currentPos = position;
                            dshPending = viewHolder.yishoudao.getVisibility() != View.VISIBLE;
                            // zitiType is set before checkChongtu is called.
                            zitiType = "1";
                            checkChongtu();
                        }
                    }
                });

                // Offers the four freight choices without setting currentPos, so the choice
                // applies to the row currentPos already holds.
                viewHolder.updatachengdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listSelect.clear();
                        for (int i = 0; i < yunfeiArray.length; i++) {
                            entity_Sign = new Entity_Sign();
                            entity_Sign.setName(yunfeiArray[i]);
                            listSelect.add(entity_Sign);
                        }

                        dialog_list.dialogInit(listSelect);
                    }
                });
                // Opens the amount screen with src "9" unless the order is in 备货中, where the
                // amount popup is used instead.
                viewHolder.qiankuanbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getState().equals("备货中")){
                            Utils.toggleInput(context);
                            showPop(v, list.get(currentPos).getPayprice());
                        }
                        else{
                            Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
                            intent.putExtra("entity", list.get(currentPos));
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("src", "9");
                            ((Activity) context).startActivityForResult(intent, 3);
                        }

                    }
                });
                // Opens the cashier collection screen with type "8" and request code 10. It uses
                // position and leaves currentPos unchanged.
                viewHolder.shoukuanbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_Cashier_SK_Client.class);
                        intent.putExtra("name", "收款");
                        intent.putExtra("from", "in");
                        intent.putExtra("type", "8");
                        intent.putExtra("userid", list.get(position).getCustomerid());
                        intent.putExtra("username", list.get(position).getName());
                        // A trailing 元 is cut off the amount, so "120元" is sent as "120". When 元
                        // appears anywhere in the text, the last character is removed.
                        intent.putExtra("money", list.get(position).getYdk().contains("元") ? list.get(position).getYdk().substring(0, list.get(position).getYdk().length() - 1) : list.get(position).getYdk());
                        intent.putExtra("pos", "" + position);

                        intent.putExtra("data", list.get(position));

                        ((Activity) context).startActivityForResult(intent, 10);
                    }
                });

                viewHolder.youHuoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (src.equals("my")){
                            if (viewHolder.youHuoBtn.getText().equals("催单")){
                                // The button turns grey on every tap, even when the reminder is
                                // then skipped.
                                viewHolder.youHuoBtn.setBackgroundResource(R.color.text_grey);
                                // With no replies yet, there is nothing to compare against, so the
                                // reminder is posted straight away.
                                if (list.get(position).getReplylist().isEmpty()){
                                    comment_index = 1;
                                    // comment_index 1 sends the reminder as a comment on the order
                                    // with no target user. It uses the row at currentPos.
                                    commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
                                }
                                else{
                                    // skip if the same reminder was already sent within the last hour
                                    boolean ifExict = false;
                                    for (int m = 0; m < list.get(position).getReplylist().size();m++){
                                        if (list.get(position).getReplylist().get(m).getContent().equals("🕐🕑🕒🕓🕕🕗🕘🕙🕛") && !Utils.isEmpty(list.get(position).getReplylist().get(m).getCreatedate2())){
                                            // Replies without createdate2 are skipped. differ_time
                                            // is compared against 60 as minutes. A reminder sent
                                            // 30 minutes ago gives 30, which is below 60, so
                                            // nothing is posted.
                                            int minute = Utils.differ_time(list.get(position).getReplylist().get(m).getCreatedate2(), Utils.getCurrentTime());
                                            if (minute < 60){
                                                ifExict = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!ifExict){
                                        commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
                                    }
                                }
                            }
                            else if (viewHolder.youHuoBtn.getText().equals("客户已提货")){
                                delItemDialog = new Dialog_Center(context, "确定已提货吗？");
                                delItemDialog.dialog();
                                delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        dropOrder(list.get(position).getId());
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        }
                        else{
                            // Outside src "my", this button opens the product screen with request
                            // code 1, as buhuoBtn does.
                            currentPos = position;
                            Intent intent = new Intent(context, Activity_Product_Have.class);
                            intent.putExtra("src", "officework");
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    }
                });
                // Logistics tracking is offered only for stateint "4". Every other state hides the
                // button.
                if (list.get(position).getStateint().equals("4")){
                    viewHolder.wuLinBtn.setVisibility(View.VISIBLE);
                    viewHolder.wuLinBtn.setText("物流追踪");
                    viewHolder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPos = position;
                            // Collects every tracking entry of every waybill. Each id is "i_j"
                            // (waybill index, entry index), so the second entry of the first
                            // waybill gets id "0_1". On the first waybill with no entries,
                            // collection stops and 暂无物流信息 is shown. Entries gathered from earlier
                            // waybills stay in listSelect.
                            listSelect.clear();
                            if (list.get(position).getDetail_wuliudan() != null && list.get(position).getDetail_wuliudan().size() != 0){
                                boolean showExcept = false;
                                for (int i = 0; i < list.get(position).getDetail_wuliudan().size(); i++) {
                                    if (list.get(position).getDetail_wuliudan().get(i).getDetail().size() != 0){
                                        for (int j = 0; j < list.get(position).getDetail_wuliudan().get(i).getDetail().size(); j++) {
                                            WuLiu_SendInfo.DetailBean detailBean = list.get(position).getDetail_wuliudan().get(i).getDetail().get(j);
                                            entity_Sign = new Entity_Sign();
                                            entity_Sign.setId(i + "_" + j);
                                            entity_Sign.setName(detailBean.getLogisticsname() + " " + detailBean.getExpressnum());
                                            listSelect.add(entity_Sign);
                                        }
                                    }
                                    else{
                                        showExcept = true;
                                        break;
                                    }
                                }
                                if (showExcept){
                                    DialogFactory.showDialog(context, "暂无物流信息");
                                }
                            }
                            else {
                                DialogFactory.showDialog(context, "暂无物流信息");
                            }
                            // Exactly one collected entry means the first waybill had exactly one
                            // tracking entry. That entry is opened directly, reading indices 0/0.
                            // Any other count goes to the chooser dialog.
                            if (listSelect.size() != 1){
                                dialog_Listwul.dialogInit(listSelect);
                            }
                            else{
                                //查看物流
                                Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                                intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressnum());
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressStr());
                                intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsname());
                                intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsid());
                                intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCheckjian());
                                intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCarryfee());
                                intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getPaytype());
                                intent.putExtra("data", list.get(currentPos));
                                intent.putExtra("orderid", list.get(currentPos).getId());

                                intent.putExtra("state1",  list.get(currentPos).getState());
                                intent.putExtra("yewuyuan", list.get(currentPos).getYname());
                                intent.putExtra("dingdannum", list.get(currentPos).getNum());
                                ((Activity) context).startActivityForResult(intent, 3);
                            }
                        }
                    });
                }
                else{
                    viewHolder.wuLinBtn.setVisibility(View.GONE);
                }

                viewHolder.commentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows opened with src "see" cannot be commented on.
                        if (src.equals("see")){
                            DialogFactory.showDialog(context, "完成开单后方可使用该功能");
                        }
                        else{
                            // showtype is reset so that a "zuofei" left by the void button does
                            // not carry into an ordinary comment.
                            showtype = "";
                            comment_index = 1;
                            currentPos = position;
                            showDialogComment("", "");
                        }
                    }
                });
            }
            catch (Exception e){

            }

            return convertView;
        }

		/**
		 * Dismisses the shared loading dialog on every message, then passes the reply text to the
		 * parser for msg.what. Unknown codes are ignored.
		 */
		@Override
		public void handlerMessage(Message msg) {
			DialogFactory.dialogDismiss(context, dialog);
			switch (msg.what) {
				case 1:
					// Code 1 reports that no WIFI printer was found. Nothing is logged.
					DialogFactory.showToast(context, "打印失败，未发现WIFI打印机");
					break;
				case 3:
					// After an automatic print succeeds, a print log with printtype "0" is saved
					// for entity_work's order.
					DialogFactory.showToast(context, "票据自动打印成功");
					saveHttp("0");
					break;
				case 200:
					tongGuoBackInfo(msg.obj.toString());
					break;
				case 202:
					commentBackInfo(msg.obj.toString());
					break;
				case 203:
					deleteBackInfo(msg.obj.toString());
					break;
				case 204:
					dropBackInfo(msg.obj.toString());
					break;
				case 205:
					xianfaeBackInfo(msg.obj.toString());
					break;
				case 207:
					updateBackInfo(msg.obj.toString());
					break;
				case 208:
					readBackHttp(msg.obj.toString());
					break;
				case 209:
					// An empty zitiType and any value other than "2" both go to chongTuBackInfo.
					if (Utils.isEmpty(zitiType)){
						chongTuBackInfo(msg.obj.toString());
					}else if (zitiType.equals("2")){
						zitiBackInfo(msg.obj.toString());
					}else{
						chongTuBackInfo(msg.obj.toString());
					}
					break;
			}
		}

		/**
		 * hintString and refString are passed to DialogCommentFragment. btnPress reads showtype
		 * when the user submits, so showtype must be set before the dialog is opened.
		 */
		private void showDialogComment(String hintString, String refString) {
			bottomEdit = new DialogCommentFragment(context, hintString, refString);
            bottomEdit.showLayoutActivity();
            bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
				@Override
                public void btnPress(String content) {
					if (Utils.isEmpty(showtype)){
                        commentHttp(content);
					}else{
						if(showtype.equals("zuofei")){
							// An empty void reason keeps the dialog's flow from sending anything
							// and shows a prompt instead.
							if (Utils.isEmpty(content)){
								DialogFactory.showDialog(context, "请输入作废原因");
								return;
							}
							reason = content;
                            dropOrder(list.get(currentPos).getId());
						}
					}
				}
			});
		}

		/**
		 * Approval requests for the row at currentPos. 已收到款 saves payment received. 通过 saves
		 * approval with shenheqk "1". 仍然通过 saves approval without shenheqk and follows the
		 * server's 加上本单欠款后 warning. Any other label sends nothing.
		 */
		private void tongGuoHttp(String typeStr) {
			params = new RequestParams();
			params.addQueryStringParameter("id", list.get(currentPos).getId());
			params.addQueryStringParameter("userid", UserData.UserId(context));
			if (typeStr.equals("已收到款")){
				params.addQueryStringParameter("state", list.get(currentPos).getState());
				params.addQueryStringParameter("currentusername", UserData.UserName(context));
				xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_YiShouDaoKuan&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}else if (typeStr.equals("通过")){
				params.addQueryStringParameter("state", list.get(currentPos).getState());
				params.addQueryStringParameter("shenheqk", "1");
				params.addQueryStringParameter("currentusername", UserData.UserName(context));
				xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}else if (typeStr.equals("仍然通过")){
				params.addQueryStringParameter("state", list.get(currentPos).getState());
				params.addQueryStringParameter("currentusername", UserData.UserName(context));
				xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

			}
		}

		/**
		 * A false state whose message contains 加上本单欠款后 offers a choice. 仍然通过 sends the approval
		 * again without shenheqk, and 驳回订单 voids the order with reason 欠款超额. Other failures only
		 * show the message.
		 */
		private void tongGuoBackInfo(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");
				if (state.equals("false")){
					String msg = jsonObj.getString("msg");
					if (msg.contains("加上本单欠款后")){
						Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(context,jsonObj.getString("msg"));
						dialog_tiaoCenter.setCancelstr("驳回订单");
						dialog_tiaoCenter.setOkstr("仍然通过");
						dialog_tiaoCenter.dialog();
						dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
							@Override
							public void ok() {
								tongguotype= "1";
								tongGuoHttp("仍然通过");
							}

							@Override
							public void cancel() {
								reason = "欠款超额";
								dropOrder(list.get(currentPos).getId());
							}
						});
					}else{
						DialogFactory.showToast(context, jsonObj.getString("msg"));
					}
				}else{
					// The badge is lowered at most once per approval, because dshPending is
					// cleared right after the decrement.
					if (dshPending){
						Entity_RedPoint.xsnq_dsh--;
						dshPending = false;
					}
					notifyDataSetChanged();
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * Logs a print for entity_work's order with the given printtype. The request goes through
		 * xutilsHttp_11.
		 */
		private void saveHttp(String printtype) {
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("orderid", entity_work.getId());
			params.addQueryStringParameter("printtype", printtype);
			xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 修改未读为已读
		 */
		private void changeHasReadHttp(String id) {
			// Uses the adapter's shared params and xhu, so the reply reaches the adapter's
			// handlerMessage.
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", id);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * Both outcomes only parse the reply, because the row was already marked read locally
		 * before sending.
		 */
		private void readBackHttp(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");
				if (state.equals("false")){
					return;
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * 评论
		 */
		private void commentHttp(String comment) {
			// The loading dialog opens before the reply is built and is dismissed by
			// handlerMessage when any reply arrives.
			dialog = DialogFactory.loadDialogBlack(context,
					context.getResources().getString(
							R.string.isloading));

			entityReply = new Entity_Work.Entity_Reply();
			entityReply.setOrderid(list.get(currentPos).getId());
			entityReply.setUserid(UserData.UserId(context));
			// comment_index 1 clears the target user. comment_index 2 addresses the author of the
			// reply at replyPos. Any other value leaves the target fields unset.
			if (comment_index == 1){
				entityReply.setTouserid("");
				entityReply.setTousername("");
			}else if(comment_index == 2){
				entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
				entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
			}
			if (!Utils.isEmpty(comment)){
				try {
					// Content is URL-encoded as UTF-8 before it is stored. Adapter_Reply_List
					// decodes it again for display.
					entityReply.setContent(URLEncoder.encode(comment, "Utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				entityReply.setContent("");
			}
			entityReply.setCreatedate(Utils.getCurrentTime());
			entityReply.setUsername(UserData.UserName(context));
			// The reply is added to the row before sending, then the whole list is sent as JSON in
			// the request body, so the server receives the full list rather than one reply.
			list.get(currentPos).getReplylist().add(entityReply);

			params = new RequestParams();
			params.addQueryStringParameter("comid",
					UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());

			String encodeView = new Gson().toJson(list.get(currentPos).getReplylist());
			params.addBodyParameter("replylist", encodeView);
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * On success, redraws and saves the row's reply list to the local store through task1. A
		 * false state returns without either step.
		 */
		private void commentBackInfo(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");

				if (state.equals("false")){
					return;
				}
				notifyDataSetChanged();
				new Thread(task1).start();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * Removes the reply at replyPos from the row first, then sends the remaining list through
		 * the same save action used for adding. The server therefore receives the list in its new
		 * form.
		 */
		private void deleteReply(Entity_Work.Entity_Reply entity_Reply) {
			list.get(currentPos).getReplylist().remove(replyPos);
			dialog = DialogFactory.loadDialogBlack(context,
					context.getString(R.string.isdeleteing));
			params = new RequestParams();
			params.addQueryStringParameter("comid",
					UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());

			String encodeView = new Gson().toJson(list.get(currentPos).getReplylist());
			params.addBodyParameter("replylist", encodeView);
			xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		private void deleteBackInfo(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");
				if (state.equals("false")){
					String msg = jsonObj.getString("msg");
					DialogFactory.showToastLong(context, msg);
					return;
				}
				notifyDataSetChanged();
				new Thread(task1).start();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * 作废
		 */
		private void dropOrder(String id) {
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			// For 已发货 orders this confirms customer pickup through CTake_Check2, sending only id
			// and userid. Every other state voids the order: the reason is added as a reply, and
			// the updated reply list is sent along with it.
			if (list.get(currentPos).getState().equals("已发货")){
				dialog = DialogFactory.loadDialogBlack(context,
						context.getString(R.string.isSaveing));
				xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}else{
				dialog = DialogFactory.loadDialogBlack(context,
						context.getString(R.string.isdroping));
				entityReply = new Entity_Work.Entity_Reply();
				entityReply.setOrderid(list.get(currentPos).getId());
				entityReply.setUserid(UserData.UserId(context));

				entityReply.setTouserid("");
				entityReply.setTousername("");
				// The reason is URL-encoded in the reply, but sent unencoded as the reason query
				// parameter.
				if (!Utils.isEmpty(reason)){
					try {
						entityReply.setContent(URLEncoder.encode(reason, "Utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else{
					entityReply.setContent("");
				}
				entityReply.setCreatedate(Utils.getCurrentTime());
				entityReply.setUsername(UserData.UserName(context));
				list.get(currentPos).getReplylist().add(entityReply);
				params.addQueryStringParameter("comid", UserData.CompanyId(context));
				params.addQueryStringParameter("userid",UserData.UserId(context));
				params.addQueryStringParameter("reason", reason);
				params.addQueryStringParameter("zuofeiname", UserData.UserName(context));

				String encodeView = new Gson().toJson(list.get(currentPos).getReplylist());
				params.addBodyParameter("replylist", encodeView);
				xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}

		}

		/**
		 * 改欠款金额
         */
		private void gaiQaiankuanOrder(String id) {
			dialog = DialogFactory.loadDialogBlack(context,
					context.getString(R.string.isSaveing));
			// Saves the amount due as yingdakuan, with yidakuan "0", yuetype "0" and istongguo
			// "1", for the row at currentPos.
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("state", list.get(currentPos).getState());
			params.addQueryStringParameter("yingdakuan", list.get(currentPos).getYdk());
			params.addQueryStringParameter("yidakuan", "0");
			params.addQueryStringParameter("yuetype", "0");
			params.addQueryStringParameter("istongguo", "1");
			params.addQueryStringParameter("currentusername", UserData.UserName(context));
			xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_YiDaKuan&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * After a successful void, lowers the matching badge by state. 待审核 and 已通过未收到款 lower
		 * xsnq_dsh, 缺货 lowers xsnq_qh, and 已发货 changes no badge.
		 */
		private void dropBackInfo(String json) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				String state = jsonObj.getString("state");
				if (state.equals("false")){
					String msg = jsonObj.getString("msg");
					DialogFactory.showToastLong(context, msg);
					return;
				}
				if (!list.get(currentPos).getState().equals("已发货")){
					if (list.get(currentPos).getState().equals("待审核") ||
							list.get(currentPos).getState().equals("已通过未收到款")){
						Entity_RedPoint.xsnq_dsh--;
					}else if (list.get(currentPos).getState().equals("缺货")){
						Entity_RedPoint.xsnq_qh--;
					}
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * Clears yuancount, then opens the popup for the row at currentPos. An amount of "0"
		 * starts with an empty field. Any other amount has 元 removed and is used both as the hint
		 * and as the fallback yuancount.
		 */
		private void showPop(View view, String yuancount) {
			this.yuancount = "";
			if (list.get(currentPos).getState().equals("备货中")){
				// In 备货中 the title is hidden and the field accepts only digits and a dot.
				productname.setVisibility(View.GONE);
				changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
				changeEditPop.setKeyListener(DigitsKeyListener
						.getInstance("0123456789."));
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				changeEditPop.requestFocus();
				if (!Utils.isEmpty(yuancount) && yuancount.equals("0")) {
					changeEditPop.setText("");
				} else {
					if(yuancount.contains("元")){
						yuancount = yuancount.replace("元", "");
					}
					this.yuancount = yuancount;
					changeEditPop.setHint(yuancount);
				}
			}else {
                // sendtype1 "3" titles the popup as editing self-pickup cash. Every other type
                // titles it as editing the collected amount.
                if (list.get(currentPos).getSendtype1().equals("3")) {
                    productname.setText("修改自提付现金");
                } else {
                    productname.setText("修改代收");
                }
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				changeEditPop.requestFocus();
                if (!Utils.isEmpty(yuancount) && yuancount.equals("0")) {
                	changeEditPop.setText("");
                } else {
                	if(yuancount.contains("元")){
                		yuancount = yuancount.replace("元", "");
                	}
                	this.yuancount = yuancount;
                	changeEditPop.setHint(yuancount);
                }
			}
		}

        /**
         * Builds the amount popup. The save action depends on the row state: "备货中" saves a
         * self-pickup payment, "已发货" saves a shipped collection amount, and any other state saves
         * a normal collection amount.
         */
        private void popupInit() {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            savePop = (TextView) layout.findViewById(R.id.save);
            productname = (TextView) layout.findViewById(R.id.productname);
            TextView unitname = (TextView) layout.findViewById(R.id.minUnit);

            LinearLayout nameLayout = (LinearLayout) layout.findViewById(R.id.nameLayout);
            changeEditPop = (EditText) layout.findViewById(R.id.minPrice);

            nameLayout.setVisibility(View.VISIBLE);
            unitname.setText("元");

            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The transparent background lets outside touches close the popup, which older
            // platform versions do not do when no background is set.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The popup asks for the keyboard and resizes so the amount field stays visible.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();

            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(list.get(currentPos).getState().equals("备货中")) {

                        // Saving is blocked only when both the field and yuancount are empty. The
                        // early return skips the dismiss below, so the popup stays open.
                        if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                            DialogFactory.showToast(context, "请填写自提付现金");
                            return;
                        }

                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                        String price = "";
                        // Stored prices carry a "元" suffix for display and are sent without it,
                        // for example "120元" becomes "120". An empty or suffix-free value is sent
                        // unchanged.
                        if ((!Utils.isEmpty(list.get(currentPos).getPayprice()) &&
                                list.get(currentPos).getPayprice().contains("元"))) {
                            price = list.get(currentPos).getPayprice().replace("元", "");
                        } else {
                            price = list.get(currentPos).getPayprice();
                        }

                        zitiType = "2";
                        saveZiti(price, yuancount);

                    }else {

                            if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                                DialogFactory.showToast(context, "请填写代收金额");
                                return;
                            }

                            yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                            String agencyprice = "";
                            if ((!Utils.isEmpty(list.get(currentPos).getAgencyprice()) &&
                                    list.get(currentPos).getAgencyprice().contains("元"))) {
                                agencyprice = list.get(currentPos).getAgencyprice().replace("元", "");
                            } else {
                                agencyprice = list.get(currentPos).getAgencyprice();
                            }

                        if(list.get(currentPos).getState().equals("已发货")) {
                                // Set before the request so updateBackInfo can build its log from
                                // the new value. This runs even when the server later rejects the
                                // change.
                                list.get(currentPos).setAgencyprice_yds(yuancount+"元");
                                saveyidaoDaiShou(agencyprice, yuancount);

                        }else {
                                saveDaiShou(agencyprice, yuancount);
                        }


                    }

                    // Runs only after a request has been sent.
                    Utils.hideInput(context, v);
                    popupWindow.dismiss();
                }
            });

        }

        // 保存代收付款金额
        private void saveDaiShou(String agencyprice, String agencyprice2) {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("agencyprice", agencyprice);
            params.addQueryStringParameter("agencyprice2", agencyprice2);
            xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        // 保存已发货代收付款金额
        private void saveyidaoDaiShou(String agencyprice, String agencyprice2) {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("agencyprice", agencyprice);
            params.addQueryStringParameter("agencyprice2", agencyprice2);
            xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        // 代收付款金额回调
        private void updateBackInfo(String str) {
            // A missing "state" or "data" key throws JSONException. The error is only printed and
            // the row is left unchanged.
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, obj.getString("msg"));
                    return;
                }
                // For a shipped order only the log text changes, and agencyprice keeps its old
                // value. For example, changing 100 to 80 logs "由[100元]修改为[80元]".
                if(list.get(currentPos).getState().equals("已发货")) {
                    list.get(currentPos).setAgencypricelog("代收货款被[" + UserData.UserName(context) + "]由[" + list.get(currentPos).getAgencyprice() + "]修改为[" + list.get(currentPos).getAgencyprice_yds()+ "]");
                    notifyDataSetChanged();

                }else {
                    // data holds the new arrears, stored with 元 appended. For example, "35"
                    // becomes "35元".
                    list.get(currentPos).setQianfei(obj.getString("data") + "元");

                    // Send type "3" stores the amount as payprice. Every other type stores it as
                    // agencyprice.
                    if (list.get(currentPos).getSendtype1().equals("3")) {
                        list.get(currentPos).setPayprice(yuancount+"元");
                    }else {
                        list.get(currentPos).setAgencyprice(yuancount + "元");
                    }

                    notifyDataSetChanged();

                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Asks the server for products that conflict with other customers' protected markets.
         * chongTuBackInfo then chooses which dialog to show.
         */
        private void checkChongtu() {
            dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Get_Chongtuproductlist&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * A false state shows the server message. Otherwise the row's conflict list is replaced by
         * the parsed products, and a dialog is shown. Both confirmations approve through
         * tongGuoHttp("通过").
         */
        private void chongTuBackInfo(String str) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, obj.getString("msg"));
                    return;
                }

                Type type = new TypeToken<List<Entity_Select_Product_ById>>(){}.getType();
                // Cleared before the parsed results are added, so repeated checks do not pile up
                // entries.
                list.get(currentPos).getChongtuproductlist().clear();
                ArrayList<Entity_Select_Product_ById> list1 = new Gson().fromJson(obj.getString("data"), type);
                list.get(currentPos).getChongtuproductlist().addAll(list1);

                // Any conflict shows a dialog with two choices: approve anyway, or open the
                // conflict list. With no conflict, a plain confirm is shown instead.
                if(list.get(currentPos).getChongtuproductlist() != null && !list.get(currentPos).getChongtuproductlist().isEmpty()) {

                    Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(context, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
                    dialog_tiaoCenter.setOkstr("仍然通过");
                    dialog_tiaoCenter.setCancelstr("查看详情");
                    dialog_tiaoCenter.dialog();


                    dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("通过");
                        }

                        @Override
                        public void cancel() {
                            // Cleared so that tapping for details more than once does not repeat
                            // products in the list.
                            listthrem.clear();
                            Intent intent = new Intent(context, Activity_OrderByProduct_List.class);
                            for (int i = 0; i < list.get(currentPos).getChongtuproductlist().size(); i++) {
                                Entity_Client entity_client = new Entity_Client();
                                entity_client.setOrderids(list.get(currentPos).getChongtuproductlist().get(i).getProductid());
                                entity_client.setOrderids(list.get(currentPos).getChongtuproductlist().get(i).getOrderids());
                                entity_client.setName(list.get(currentPos).getChongtuproductlist().get(i).getProductname());
                                entity_client.setGuige(list.get(currentPos).getChongtuproductlist().get(i).getGuige());
                                entity_client.setProductid(list.get(currentPos).getChongtuproductlist().get(i).getProductid());
                                // Category, series and attr are joined with commas, for example
                                // "A,B,C".
                                entity_client.setBak(list.get(currentPos).getChongtuproductlist().get(i).getCategory() + ","+
                                        list.get(currentPos).getChongtuproductlist().get(i).getSeries() + ","+
                                        list.get(currentPos).getChongtuproductlist().get(i).getAttr() );

                                listthrem.add(entity_client);
                            }

                            intent.putExtra("data", listthrem);
                            intent.putExtra("type", "1");
                            intent.putExtra("customerid", list.get(currentPos).getCustomerid());
                            intent.putExtra("wldzid", list.get(currentPos).getWldzid());
                            context.startActivity(intent);
                        }
                    });

                }else {
                    delItemDialog = new Dialog_Center(context, "确定通过吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("通过");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        // 自提付款金额, 保存
        private void saveZiti(String orgprice, String payprice) {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("payprice", orgprice);
            params.addQueryStringParameter("yidakuan", payprice);
            xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        // 自提付款金额回调
        private void zitiBackInfo(String str) {
            try {
                JSONObject obj = new JSONObject(str);
                if (obj.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, obj.getString("msg"));
                    return;
                }
                // The stored price has "元" removed before Utils.sub is called with yuancount, and
                // "元" is added back to the result.
                String orgprice = (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元")) ? list.get(currentPos).getPayprice().replace("元", "") : list.get(currentPos).getPayprice();
                list.get(currentPos).setPayprice(Utils.sub(orgprice, yuancount)+"元");
                notifyDataSetChanged();

            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Returns the text after the first space, for example "D 08:15:00" gives "08:15:00". Input
         * without a space throws ArrayIndexOutOfBoundsException.
         */
        private String getTime_HM(String time) {
            String tiem = "";
            String[] t = time.split(" ");
            tiem = t[1];
            return tiem;
        }

        /**
         * Sends comid, userid and the current row's order id. The request goes through
         * xutilsHttp_5, while the save and check requests use _7 and _9.
         */
        private void getXianFaType() {
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_XianFaType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        /**
         * 解析先发类型的回调
         * @param response
         */
        private void xianfaeBackInfo(String response) {
            try {
                JSONObject jb = new JSONObject(response);
                if (jb.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                } else {
                    // Dispatch codes: "1" and "4" ask first, "2" opens
                    // Activity_Product_Have_Xianchu, and "3" opens Activity_Product_HaveKucun. Any
                    // other code opens nothing but still re-enables the button.
                    String orderType = jb.getString("data");
                    if(orderType.equals("1")){
                        Dialog_TiaoCenter dlg = new Dialog_TiaoCenter(context,"请选择是否缺货补货？");
                        dlg.setCancelstr("有货先发");
                        dlg.setOkstr("缺货补货");
                        dlg.dialog();
                        dlg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                // Choosing "缺货补货" for code "1" or "4" opens Activity_Product_Have
                                // with src "officework" and request code 1. The position is passed
                                // as a String, not an int.
                                Intent intent = new Intent(context, Activity_Product_Have.class);
                                intent.putExtra("src", "officework");
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 1);
                            }

                            @Override
                            public void cancel() {
                                // For code "1" the other choice opens
                                // Activity_Product_Have_Xianchu with request code 5. For code "4"
                                // the same choice opens Activity_Product_HaveKucun with request
                                // code 2. Because of this, codes "1" and "4" cannot be merged.
                                Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 5);
                            }
                        });

                    }else if (orderType.equals("2")){
                        Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 2);
                    }else if(orderType.equals("3")){
                        Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 2);
                    }else if (orderType.equals("4")) {
                        Dialog_TiaoCenter dlg = new Dialog_TiaoCenter(context,"请选择是否缺货补货？");
                        dlg.setCancelstr("有货先发");
                        dlg.setOkstr("缺货补货");
                        dlg.dialog();

                        dlg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(context, Activity_Product_Have.class);
                                intent.putExtra("src", "officework");
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 1);
                            }

                            @Override
                            public void cancel() {
                                Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 2);
                            }
                        });
                    }
                    // Runs only when state is not "false". A failure reply or a JSON error leaves
                    // youhuoxianfa in whatever enabled state it had.
                    youhuoxianfa.setEnabled(true);
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Child views of one order row, looked up once when the row is inflated and reused on
         * every bind.
         */
        private class ViewHolder {

            //订单列表信息
            private ImageView stateImg;
            private TextView state;        //状态
            private TextView type;          //类型
            private TextView name;         //客户名称
            private TextView code;         //单号
            private TextView productMoney;         //金额
            private LinearLayout linearLayout1;
            private TextView salesName;    //业务员
            private TextView kaidanName;   //开单
            private ImageView headImg;      //头像
            private ListViewForScrollView listViewReply;//评论列表
            private TextView replyCount;    //评论数
            private TextView txtLog;
            private LinierLayout_OfficeWork listlinierlayout;

            private LinearLayout infoLayout;
            private TextView infoBtn;
            private LinearLayout visibleLayout;
            private LinearLayout layout5;
            private TextView infoText5;
            private LinearLayout infoLayout5;
            private TextView ruzhangBtn;//财务入账
            private TextView dropBtn;//系统丢单
            private TextView yishoudao;//已收到拒单

            private TextView youHui;//优惠幅度
            private TextView infoText10;
            private LinearLayout infoLayout10;
            private ImageView zuoFei;//作废


            private TextView shoukuanbtn;//收款修改
            private TextView dzdBtn; //打赠单
            private TextView jieSuanBtn;//结算
            private TextView outputBtn;
            private TextView youHuoBtn;//有货先发
            private TextView wuLinBtn;//物流挂起
            private TextView qiankuanbtn;//欠款挂起
            private TextView text1;
            private TextView buhuoBtn;
            private TextView updatachengdan;
            private TextView lsxsBtn;//零售
            private ImageView commentImg;//评论
            private TextView gtplBtn;

        }

        /**
         * Rows have no stable id, so the position itself is returned.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Draws the replies under one order. The list is held by reference, so replies added or
         * removed on the order appear when getView builds this adapter again.
         */
        public class Adapter_Reply_List extends BaseAdapter {
            private List<Entity_Work.Entity_Reply> listReply;
            private Context context;
            ViewHolder h = null;
            private Boolean isVisibleTime;

            public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
                this.context = context;
                this.listReply = listReply;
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
            public View getView(int position, View convertView, ViewGroup parent) {
                // This local h shadows the field of the same name and is the holder used for this
                // row.
                ViewHolder h;
                if (convertView == null) {
                    // Inflated without a parent, so the root layout parameters from the XML are
                    // not applied.
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    h = new ViewHolder();
                    h.name = (TextView) convertView.findViewById(R.id.name);
                    h.midReply = (TextView) convertView.findViewById(R.id.midReply);//@
                    h.content = (TextView) convertView.findViewById(R.id.content);
                    h.toName = (TextView) convertView.findViewById(R.id.toName);
                    convertView.setTag(h);
                } else {
                    h = (ViewHolder) convertView.getTag();
                }

                // With no target user the colon follows the sender's name and the "@" and target
                // views are hidden. Otherwise the colon moves after the target name. Views are
                // recycled, so both branches must set visibility.
                if (Utils.isEmpty(listReply.get(position).getTousername())) {
                    h.midReply.setVisibility(View.GONE);
                    h.toName.setVisibility(View.GONE);
                    h.name.setText(listReply.get(position).getUsername() + ": ");
                } else {
                    h.midReply.setVisibility(View.VISIBLE);
                    h.toName.setVisibility(View.VISIBLE);
                    h.name.setText(listReply.get(position).getUsername());
                    h.toName.setText(listReply.get(position).getTousername() + ": ");

                }

                String readconetn = "";
                if (!Utils.isEmpty(listReply.get(position).getContent())) {
                    // Content is stored URL-encoded and decoded as UTF-8, which also turns "+"
                    // into a space. If decoding throws, the raw text is shown instead of dropping
                    // the reply.
                    try {
                        readconetn = "<font color=#3d3d3d>" + TextUtils.htmlEncode(URLDecoder.decode(listReply.get(position).getContent(), "UTF-8")) + "</font>";
                    } catch (Exception e) {
                        e.printStackTrace();
                        readconetn = "<font color=#3d3d3d>" + TextUtils.htmlEncode(listReply.get(position).getContent()) + "</font>";

                    }
                } else {
                    readconetn = "<font color=#3d3d3d></font>";
                }
                String readertime = "";
                if (!Utils.isEmpty(listReply.get(position).getCreatedate())) {
                    // Splits createdate on a space. When the date part equals today's date, it
                    // shows "今天" plus the second part. A createdate without a space that matches
                    // today would fail at timeStrs[1].
                    String[] timeStrs = Utils.strToArray(listReply.get(position).getCreatedate(), " ");
                    if (timeStrs[0].equals(Utils.getCurrentTime_YMD())) {
                        readertime = "<font color=#989898>今天 " + timeStrs[1] + "</font>";
                    } else {
                        readertime = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
                    }
                }


                if (isVisibleTime) {
                    // Content and time are joined with two non-breaking spaces and rendered as
                    // HTML, so the two font colours apply separately.
                    h.content.setText(Html.fromHtml(readconetn + "&nbsp;&nbsp;" + readertime));
                }else {
                    h.content.setText(Html.fromHtml(readconetn + "&nbsp;&nbsp;" + readertime));
                }

                return convertView;
            }

            /**
             * Cached views of one reply row: sender name, the @ marker, the target name and the
             * content with its time.
             */
            private class ViewHolder {
                private TextView name;
                private TextView midReply;//@
                private TextView content;
                private TextView toName;

            }
        }
    }
}
