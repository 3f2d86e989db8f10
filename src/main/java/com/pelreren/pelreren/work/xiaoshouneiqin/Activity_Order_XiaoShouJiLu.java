/*
 * Shows one customer's sales order history as a paged list, fed either from the server or from a
 * local order cache reached through GeenDao_OrderUtils. On start, initDate reads a stored time
 * record on a worker thread and, based on its age, either requests page 1 from the server or reads
 * page 1 from the cache. Server replies are parsed in httpBackInfo, written to the cache and
 * staged in listTemp. The worker thread and the network callbacks hand results to the UI by
 * posting message codes to handlerHolder, and handlerMessage then appends the staged rows to list
 * and rebuilds or refreshes the adapter. Tapping a row's info button fetches that order's detail,
 * fills the row's fields, builds its summary text in dataToString and resolves the names of users
 * who have read it.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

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

/**
 * 销售记录
 */

public class Activity_Order_XiaoShouJiLu extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener, Adapter_OfficeWork_Item.OnUpdateData {
    /**
     * save is hidden in findViewById, so its branch in onClick only runs if something else makes
     * it visible.
     */
    private TextView nodata, save, titleName;
    private ImageView back, imgadd;
    /**
     * Reused by getInfoHttp and getYwyUser_new; each call replaces it with a fresh RequestParams
     * before adding its query parameters.
     */
    private RequestParams params;
    private RelativeLayout top_relat;
    private SwipeRefreshLayout swipeRefreshLayout;// 下拉刷新
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_OfficeWork_Item adapter;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    /**
     * Holds the helper from the latest detail or user lookup. Each new lookup replaces it, so
     * onLoadMore and onDestroy can cancel only the most recent one.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * Passed as the first argument to every queryOrderByCustomerid call; nothing in this class
     * assigns it.
     */
    private String kwStr = "";
    private String name = "";
    /**
     * Sent as the updatetime parameter of every list request. initDate sets it from the stored
     * time record, and uses "0" when the record has no update time.
     */
    private String orderupdatetime = "";
    /**
     * Read from the launching intent. The value "2" makes adapterInit build the adapter with the
     * "my" mode, and it is forwarded to the by-product screen.
     */
    private String src = "";
    /**
     * Rows of the most recently loaded page. They are staged here off the main thread, and
     * handlerMessage later appends them to list on message 20.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Rows currently shown by the adapter. Page 1 clears and refills it, and later pages append to
     * it.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Raw order rows from the latest server reply or cache query. setTimerByOrder reads its last
     * element.
     */
    private ArrayList<GeenDao_Order> listGeen = new ArrayList<>();
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Entries of the menu opened by imgadd. itemClick compares the chosen name against this same
     * literal.
     */
    private String[] moreArray = {"按产品查看历史销售"};

    /**
     * Page most recently requested or read. Page 1 makes handlerMessage clear list and makes
     * adapterInit create a new adapter instead of only notifying it.
     */
    private int currentPage = 1;
    /**
     * 0 before any load, 1 when later pages come from the server, 2 when they are read from the
     * local cache. onLoadMore branches on it.
     */
    private int loadtype = 0;// 下拉加载类型
    /**
     * Page size. It is sent as fcount, and adapterInit compares the size of the last page against
     * it to decide whether more can be loaded.
     */
    private int MAX_LOAD_COUNT = 10;// 每页加载个数
    /**
     * Recomputed by adapterInit from the number of rows shown; onLoadMore requests this page.
     */
    private int nextPage;// 下一页加载页数
    private String customerid;// 客户id
    /**
     * Index in list of the row whose detail request is in flight. It is set by infobtn and used by
     * infoBackInfo and userInfo.
     */
    private int currentPos;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private ExecutorService executorService = null;
    /**
     * Stored time record for this order list. initDate loads it, and setTimerByOrder updates it
     * and saves it back.
     */
    private GeenDao_Time geenDao_ordertime = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the base class's view field. The list, empty-state text and title are then
        // found through view, while the top bar and its icons are found through the activity.
        view = inflater.inflate(R.layout.fragment_common_listview, null);
    }

    @Override
    protected void findViewById() {
        top_relat = (RelativeLayout) findViewById(R.id.top_relat);
        back = (ImageView) findViewById(R.id.img_back);
        imgadd = (ImageView) findViewById(R.id.img_add);

        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);

        // The top bar and the add icon are shown, and save is hidden, so that icon's menu is the
        // screen's only action besides back.
        top_relat.setVisibility(View.VISIBLE);
        imgadd.setVisibility(View.VISIBLE);
        save.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgadd.setOnClickListener(this);
        // The list's own pull-to-refresh is turned off because refreshing is handled by the
        // SwipeRefreshLayout set up in swipeRefreshInit; the list keeps only load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);


        // The dialog is created once here. onClick fills it with the moreArray entries each time
        // the add icon is tapped.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("按产品查看历史销售")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Order_XiaoShouJiLu.this, Activity_Order_XiaoShouJiLuByProduct.class);
                    intent.putExtra("src", src);
                    intent.putExtra("customerid", customerid);
                    // Recovers the customer name by removing the suffix that getIntentData
                    // appended to the title; for example, title "X销售记录" gives "X".
                    intent.putExtra("clientname", titleName.getText().toString().replace("销售记录", ""));
                    // The salesman name is taken from the first row shown and is sent only when at
                    // least one row is loaded.
                    if (list.size() != 0) {
                        intent.putExtra("ywyname", Utils.isEmpty(list.get(0).getYname()) ? "" : list.get(0).getYname());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    // 初始化SwipeRefreshLayout
    private void swipeRefreshInit() {
        // Pull-down refresh always reloads page 1 from the server, whatever loadtype was before.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Moves the refresh spinner's resting position, with scaling enabled, so it is drawn lower
        // than the default.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 发起下拉刷新请求
                getListHttp(1);

            }
        });
        // 与listview滑动冲突解决
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }

    /**
     * The title and customerid both come only from these extras; with no extras, customerid stays
     * null and is sent as the tyid of every request.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customerid = bundle.getString("customerid");
            name = bundle.getString("name");
            src = bundle.getString("src");
            titleName.setText(name + "销售记录");
        }

    }

    @Override
    protected void initDate() {
        // Every worker thread and callback in this class posts to this holder, so it must exist
        // before any load starts.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        executorService = Executors.newCachedThreadPool();
        geenDao_orderUtils = new GeenDao_OrderUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);

        // Must run before any load, because the handlers and httpBackInfo call setRefreshing on
        // swipeRefreshLayout.
        swipeRefreshInit();//刷新工具初始化
        // The loading dialog is created but not shown here. handlerMessage dismisses it on the
        // first message that arrives.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));

        // Runs before the worker is started because the cache query and the server request both
        // use customerid.
        getIntentData();//获取传递参数

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The resource string is parsed as the numeric id of the time record;
                // setTimerByOrder saves the record under the same key.
                geenDao_ordertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.xsnqdingdan)));
                // With no stored record, or no stored refresh time, the cache is not trusted and
                // page 1 is requested from the server.
                if (geenDao_ordertime != null && !Utils.isEmpty(geenDao_ordertime.getTime_out_duominuo())) {
                    if (Utils.isEmpty(geenDao_ordertime.getTime_update())) {
                        orderupdatetime = "0";
                    } else {
                        orderupdatetime = geenDao_ordertime.getTime_update();
                    }
                    // Utils.differ_time compares the stored refresh time with now. A result above
                    // 15 triggers a server reload, while anything else reads page 1 straight from
                    // the cache.
                    if (Utils.differ_time(geenDao_ordertime.getTime_out_duominuo(), Utils.getCurrentTime()) > 15) {
                        //获取服务器列表
                        getListHttp(1);
                    } else {
                        // Setting loadtype to 2 makes later load-more calls page through the
                        // cache. currentPage is still 1 here, so message 20 clears list before
                        // adding the rows.
                        loadtype = 2;//数据库
                        ArrayList<GeenDao_Order> listTemp1 = geenDao_orderUtils.queryOrderByCustomerid(kwStr, customerid, 1);
                        listTemp = geenDao_orderUtils.setDataToList(listTemp1, listTemp);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                } else {
                    //获取服务器列表
                    getListHttp(1);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so each branch belongs to exactly one of the listened
        // views.
        if (v == back) {
            finish();
        } else if (v == imgadd) {
            // listSelect is rebuilt on every tap so the menu never repeats entries from an earlier
            // tap.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        } else if (v == save) {
            Intent intent = new Intent(this, Activity_OfficeWork_JieSuan.class);
            intent.putExtra("id", list.get(0).getId());
            intent.putExtra("num", list.get(0).getNum());
            intent.putExtra("name", list.get(0).getName());
            intent.putExtra("yname", list.get(0).getYname());
            intent.putExtra("createname", list.get(0).getCreatename());
            startActivity(intent);
        }
    }


    // 获取列表
    private void getListHttp(int currentPage) {
        // The page is stored before the request goes out so that httpBackInfo, handlerMessage and
        // adapterInit all see the page this reply belongs to.
        this.currentPage = currentPage;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("tyid_type", "1");
        params.put("tyid", customerid);
        // maxid carries the page number, counted from 1, not a row id.
        params.put("maxid", currentPage + "");
        params.put("fcount", MAX_LOAD_COUNT + "");
        params.put("updatetime", orderupdatetime);

        // Failures are turned into message 404. Successful replies are parsed directly in
        // httpBackInfo, which does its UI work through handlerHolder.
        OKHttpUtils.doPostRequest(Activity_Order_XiaoShouJiLu.this, "account=PINDAN_MOBILE_CLIENT&act=GetOrderHistory&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read here as text and passed on.
                String result = response.body().string();
                httpBackInfo(result);
            }
        });
    }

    /**
     * Parses a list reply. When the server's count exceeds count_domino, rows are cached and shown
     * as received, and later pages keep coming from the server. Otherwise the rows are cached, the
     * refresh time is stamped, and the page shown is re-read from the cache.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            // When state is "false", the server msg is shown as a toast on the UI thread and no
            // rows are posted, so the list keeps its current rows.
            if (jb.getString("state").equals("false")) {
                final String msg = jb.getString("msg");
                handlerHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_Order_XiaoShouJiLu.this, dialog);
                        swipeRefreshLayout.setRefreshing(false);
                        DialogFactory.showToast(Activity_Order_XiaoShouJiLu.this, msg);
                    }
                });
                return;
            } else {
                Gson gson = new Gson();
                Type typeOrderGeenDao = new TypeToken<List<GeenDao_Order>>() {
                }.getType();

                JSONObject data = jb.getJSONObject("data");
                int count = data.getInt("count");
                int count_domino = data.getInt("count_domino");
                String detail = data.getString("detail");
                // Gson builds an ArrayList for a List target type, which is why the cast to
                // ArrayList holds.
                listGeen = (ArrayList<GeenDao_Order>) gson.fromJson(detail, typeOrderGeenDao);

                if (count > count_domino) {
                    if (listGeen.size() != 0) {
                        // Rows are written to the cache even in server-paging mode, so a later
                        // cache read can include them.
                        geenDao_orderUtils.insertMultMeizi(listGeen, gson);
                    }
                    loadtype = 1;

                    if (currentPage == 1) {
                        // Called only for the first page of a server-paged load, not for each
                        // later page.
                        dataOrderAll_dataBase.xiaoshoudanSave();
                    }
                } else {
                    loadtype = 2;// 下拉加载执行手机端分页
                    if (listGeen.size() != 0) {
                        // The refresh time is stamped only when the insert reports success, or
                        // when there was nothing to insert, so a failed insert leaves the old time
                        // in place and keeps the next start on the server path.
                        if (geenDao_orderUtils.insertMultMeizi(listGeen, gson)) {
                            setTimerByOrder();
                        }
                    } else {
                        setTimerByOrder();
                    }
                    // The rows displayed in this branch are the cached page for currentPage, not
                    // the reply itself, so the cache's ordering and merging decide what appears.
                    listGeen = geenDao_orderUtils.queryOrderByCustomerid(kwStr, customerid, currentPage);
                }

                // Both branches stage rows in listTemp and signal message 20; handlerMessage then
                // appends them on the UI thread.
                listTemp = geenDao_orderUtils.setDataToList(listGeen, listTemp);
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        } catch (JSONException e) {
            // On malformed JSON message 404 is posted, so the list is left as it was.
            System.out.println(e.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Records the current time as the last cache refresh, which initDate compares against on the
     * next start.
     */
    private void setTimerByOrder() {
        // Reuses the record loaded in initDate when there is one, so its other fields are kept.
        if (geenDao_ordertime == null) {
            geenDao_ordertime = new GeenDao_Time();
        }
        geenDao_ordertime.setComid(UserData.CompanyId(this));
        geenDao_ordertime.setTime_out_duominuo(Utils.getCurrentTime());
        geenDao_ordertime.setId(getResources().getString(R.string.xsnqdingdan));

        if (listGeen.size() != 0) {
            // The last row's updatetime becomes the stored time_update. initDate later copies it
            // into orderupdatetime, which is sent as updatetime on the next request. With an empty
            // list, the previous value is kept.
            geenDao_ordertime.setTime_update(listGeen.get(listGeen.size() - 1).getUpdatetime());
        }

        geenDao_ordertime.setNow_time(Utils.getCurrentTime());
        dataOrderAll_dataBase.saveTime(geenDao_ordertime);
    }


    @Override
    public void onLoadMore() {
        // In cache mode, the next page is read on the executor and shown through message 20, just
        // like the first page.
        if (loadtype == 2) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // currentPage is set before the rows are staged so that handlerMessage appends
                    // them rather than replacing list.
                    currentPage = nextPage;
                    listGeen = geenDao_orderUtils.queryOrderByCustomerid(kwStr, customerid, nextPage);
                    listTemp = geenDao_orderUtils.setDataToList(listGeen, listTemp);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });
        } else {
            // Any in-flight detail or user lookup is cancelled before the next server page is
            // requested.
            if (xhu != null) {
                xhu.httpFinish();
            }
            getListHttp(nextPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages and runnables are removed so nothing touches views after destroy. ispay
        // also blocks any message posted later.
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
        // Every message first dismisses the loading dialog and stops the refresh spinner, and only
        // then is routed by its code.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            // Codes 200, 203 and 202 carry reply text in obj. Code 203 goes to userInfo and code
            // 202 to infoBackInfo, which are replies to the lookups started through xhu with this
            // holder.
            if (msg.what == 200) {
                //获取服务器数据
                httpBackInfo(msg.obj.toString());
            } else if (msg.what == 203) {
                //用户列表
                userInfo(msg.obj.toString());
            } else if (msg.what == 404) {
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
            } else if (msg.what == 20) {
                //刷新数据库方法记载数据
                if (currentPage == 1) {
                    list.clear();
                }
                list.addAll(listTemp);
                adapterInit();
            } else if (msg.what == 202) {
                //详情页
                infoBackInfo(msg.obj.toString());
            }
        }
    }

    /**
     * Updates the empty-state view and the load-more switch, attaches or refreshes the adapter,
     * and recomputes nextPage.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than MAX_LOAD_COUNT is taken as the last one; for example, a page of
            // 7 rows turns load-more off.
            if (listTemp.size() < MAX_LOAD_COUNT) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // A new adapter is built only for page 1. Later pages reuse it and only notify, so list
        // must be the same object the adapter was built with.
        if (currentPage == 1) {
            if (src.equals("2")) {
                adapter = new Adapter_OfficeWork_Item(this, list, "my", this);
            } else {
                adapter = new Adapter_OfficeWork_Item(this, list, "", this);
            }
            adapter.setMsrc("jilu");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page is the number of full or partial pages shown, plus one. For example, 23
        // rows gives ceil(2.3) + 1 = 4, and 20 rows gives 2 + 1 = 3.
        nextPage = (int) (Math.ceil((list.size()) / (MAX_LOAD_COUNT * 1.0)) + 1);


        // Both listeners are set again on each call, which keeps them attached to a newly built
        // adapter.
        adapter.setOnRefrashListener(new Adapter_OfficeWork_Item.RefrashListener() {
            @Override
            public void refrash() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner is started in a post so that it runs after any pending
                        // layout of the refresh view.
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            }
        });

        adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {
            @Override
            public void droprefrash(int position) {
                // Removes the row locally with no server reload and hides the load-more footer.
                list.remove(position);
                adapter.notifyDataSetChanged();
                listView.removeFooter();
            }


        });

    }


    @Override
    public void updata(int dex) {
        // 刷新列表
        getListHttp(1);

    }

    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }

    /**
     * The position arrives as text and is parsed into currentPos, which both reply handlers later
     * use to find the row.
     */
    @Override
    public void infobtn(String id, String position) {
        currentPos = Integer.parseInt(position);
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        getInfoHttp(id);
    }

    @Override
    public void dayin(Entity_Work work, String memo) {

    }

    // 获取详情信息
    private void getInfoHttp(String id) {
        // A new helper is created for each request and replaces xhu, so onLoadMore and onDestroy
        // cancel only this latest one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", id);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Applies a detail reply to the row at currentPos. It resolves the reader ids in hasread to
     * names from the local user cache and fills display fields from the row's own detail_order
     * JSON. It then rebuilds the row's flag text and looks up any readers without a cached name on
     * the server.
     */
    private void infoBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToastLong(this, json.getString("msg"));
            } else {
                //数据
                JSONObject object = new JSONObject(json.getString("data"));
                String hasread = object.getString("hasread");
                // The raw id list is saved on the row before names are resolved, because userInfo
                // later splits it to match server users.
                list.get(currentPos).setHasread(object.getString("hasread"));
                // This local list shadows the field. It collects the ids of cached users that have
                // no username, and these ids are looked up on the server.
                ArrayList<String> list = new ArrayList<>();
                String hasreadStr = "";
                // A comma means several reader ids. Cached users with a name are joined with
                // commas, those without one are queued for lookup, and names containing 开发者 are
                // skipped.
                if (hasread.contains(",")) {// 已读用户是多个
                    List<GeenDao_User> listUser = geenDao_userUtils.queryUserByUserIds(hasread);
                    for (int i = 0; i < listUser.size(); i++) {
                        if (Utils.isEmpty(listUser.get(i).getUsername())) {
                            list.add(listUser.get(i).getUserid());
                        } else {
                            if (listUser.get(i).getUsername().contains("开发者")) {
                                continue;
                            }
                            hasreadStr += listUser.get(i).getUsername() + ",";
                        }

                    }
                    // Drops the trailing comma; for example, "A,B," becomes "A,B".
                    if (hasreadStr.contains(",")) {
                        hasreadStr = hasreadStr.substring(0, hasreadStr.length() - 1);
                    }
                    this.list.get(currentPos).setHasreadstr(hasreadStr);
                } else {// 已读用户是一个
                    // With a single id, only a cached name is used; an id without a name is not
                    // queued, so no server lookup follows.
                    List<GeenDao_User> listUser = geenDao_userUtils.queryUserByUserIds(hasread);
                    if (listUser.size() != 0) {
                        String username = listUser.get(0).getUsername();
                        if (!Utils.isEmpty(username) && !username.contains("开发者")) {
                            this.list.get(currentPos).setHasreadstr(username);
                        }
                    }

                }
                Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                Gson gson = new Gson();
                // The detail is parsed from the row's stored detail_order string, not from this
                // reply. When parsing yields null, every field below is left as it was.
                Entity_Work.Entity_Info_Detail info_detail = gson.fromJson(this.list.get(currentPos).getDetail_order(), type);
                if (info_detail != null) {
                    if (!this.list.get(currentPos).getSendtype1().equals("3")) {// 3是没有指定物流
                        if (!Utils.isEmpty(info_detail.getZdlogisticsname())) {
                            this.list.get(currentPos).setZdwuliu(info_detail.getZdlogisticsname());
                        }
                    } else {
                        this.list.get(currentPos).setZdwuliu("");
                    }
                    if (!Utils.isEmpty(info_detail.getXianfausername())) {
                        // Name and time fields are stored as name, two tabs, then date, which is
                        // how dataToString prints them.
                        this.list.get(currentPos).setXianfaname(info_detail.getXianfausername() + "\t\t" + info_detail.getXianfadate());
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_skrname())) {
                        this.list.get(currentPos).setSkr(info_detail.getUserid_skrname() + "\t\t" + info_detail.getCreatedate_shoukuan());
                    }
                    if (!Utils.isEmpty(info_detail.getZuofeiname())) {
                        this.list.get(currentPos).setUserid_zfr(info_detail.getZuofeiname() + "\t\t" + info_detail.getZuofeidate());
                    }
                    if (!Utils.isEmpty(info_detail.getShenheusername())) {
                        this.list.get(currentPos).setShenheusername(info_detail.getShenheusername() + "\t\t" + info_detail.getShenhedate());
                    }

                    if (!Utils.isEmpty(info_detail.getStorecheckusername())) {
                        this.list.get(currentPos).setTakecheckusername(info_detail.getStorecheckusername() + "\t\t" + info_detail.getStorecheckdate());
                    }
                    if (!Utils.isEmpty(info_detail.getCtakecheckusername())) {
                        this.list.get(currentPos).setCtakecheckusername(info_detail.getCtakecheckusername() + "\t\t" + info_detail.getCtakecheckdate());
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_tkrname())) {
                        this.list.get(currentPos).setTh_fahuouser(info_detail.getUserid_tkrname() + "\t\t" + info_detail.getCreatedate_tuiku());
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_jkrname())) {
                        this.list.get(currentPos).setJkr(info_detail.getUserid_jkrname() + "\t\t" + info_detail.getCreatedate_jiaoku());
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_jkrname())) {
                        this.list.get(currentPos).setRkr(info_detail.getUserid_jkrname() + "\t\t" + info_detail.getCreatedate_ruku());
                    }
                    if (!Utils.isEmpty(info_detail.getTakecheckusername())) {
                        this.list.get(currentPos).setTakecheckuserid(info_detail.getTakecheckusername() + "\t\t" + info_detail.getTakecheckdate());
                    }
                    if (!Utils.isEmpty(info_detail.getUserid_rzrname())) {
                        this.list.get(currentPos).setRzr(info_detail.getUserid_rzrname() + "\t\t" + info_detail.getCreatedate_thrz());
                    }

                    if (!Utils.isEmpty(info_detail.getTakephone())) {
                        this.list.get(currentPos).setTakephone(info_detail.getTakephone());
                    }
                    if (!Utils.isEmpty(info_detail.getTakeuser())) {
                        this.list.get(currentPos).setTakeuser(info_detail.getTakeuser());// 提货人
                    }
                    if (!Utils.isEmpty(info_detail.getCj())) {
                        this.list.get(currentPos).setCj(info_detail.getCj());
                    }

                    // 物流地址
                    if (!this.list.get(currentPos).getSendtype1().equals("3")) {// 3是没有指定物流
                        if (!Utils.isEmpty(info_detail.getAddress())) {
                            this.list.get(currentPos).setWuliu(info_detail.getAddress());
                        }
                    } else {
                        this.list.get(currentPos).setWuliu("");
                    }
                    // 发货日期
                    if (!Utils.isEmpty(info_detail.getSenddate_real())) {
                        this.list.get(currentPos).setSenddate_real(info_detail.getSenddate_real());
                    }

                    // 运费承担方
                    if (!Utils.isEmpty(info_detail.getPaytype())) {
                        // A freight payer of "0元" is cleared to an empty string so that nothing is
                        // shown for it.
                        if (info_detail.getPaytype().equals("0元")) {
                            this.list.get(currentPos).setPaytype("");
                        } else {
                            this.list.get(currentPos).setPaytype(info_detail.getPaytype());
                        }
                    }

                }
                // Must run after all the fields above are set, because dataToString reads them
                // from the row to build its text.
                this.list.get(currentPos).setFlag(dataToString(currentPos));

                // Here list is the local id list, not the rows. A non-empty list triggers a server
                // lookup, whose reply reaches userInfo.
                if (list.size() != 0) {
                    // Duplicate ids are removed and empty ones are skipped before joining; for
                    // example, [a, b, a, ""] becomes "a,b".
                    ArrayList<String> listname = getSingle(list);
                    String ids = "";
                    for (int i = 0; i < listname.size(); i++) {
                        if (!Utils.isEmpty(listname.get(i))) {
                            ids += listname.get(i) + ",";
                        }
                    }
                    if (!Utils.isEmpty(ids)) {
                        ids = ids.substring(0, ids.length() - 1);
                        getYwyUser_new(ids);
                    }
                } else {
                    //已读用户设置完毕
                    DialogFactory.dialogDismiss(this, dialog);
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds the multi-line summary for row i. Each present field adds one line ending in a
     * newline, and the final newline is trimmed. For example, sendtype1 "3" with money_tifu "5"
     * gives "客户自提\n提付:5元". The order of the checks sets the order of the lines.
     */
    private String dataToString(int i) {
        String temp = "";


        if (!Utils.isEmpty(list.get(i).getSendtype1()) && list.get(i).getSendtype1().equals("3")) {
            temp += "客户自提" + "\n";
        }

        // 提付
        if (!Utils.isEmpty(list.get(i).getMoney_tifu()) && !list.get(i).getMoney_tifu().equals("0")) {
            temp += "提付:" + list.get(i).getMoney_tifu() + "元\n";
        }

        if (!Utils.isEmpty(list.get(i).getQuehuocount())) {
            temp += list.get(i).getQuehuocount() + "\n";
        }

        // sendtype2 "1" and "2" select one gift line and "3" adds a rebate line; any other value
        // adds nothing.
        if (!Utils.isEmpty(list.get(i).getSendtype2())) {
            if (list.get(i).getSendtype2().equals("1")) {
                temp += "整单赠送给客户" + "\n";
            } else if (list.get(i).getSendtype2().equals("2")) {
                temp += "整单赠送给业务员" + "\n";
            }

            if (list.get(i).getSendtype2().equals("3")) {
                temp += "整单不计算返利差价" + "\n";
            }

        }

        if (!Utils.isEmpty(list.get(i).getMoney_yunfei())) {
            temp += "运费承担:" + list.get(i).getMoney_yunfei() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getCj())) {
            // Commas in cj are replaced by two spaces so its parts sit on one line.
            temp += list.get(i).getCj().replace(",", "  ") + "\n";
        }


        if (!Utils.isEmpty(list.get(i).getZdwuliu())) {
            temp += "指定物流:" + list.get(i).getZdwuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getLogistics())) {
            temp += "物流信息:" + list.get(i).getLogistics() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getWuliu())) {
            temp += "物流到站:" + list.get(i).getWuliu() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getExpressnum())) {
            temp += "物流单号:" + list.get(i).getExpressnum() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTakeuser())) {
            temp += "提货人:" + list.get(i).getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTakephone())) {
            temp += "提货电话:" + list.get(i).getTakephone() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getXianfaname())) {
            temp += "有货先发操作人:" + list.get(i).getXianfaname() + "\n";
        }


        if (!Utils.isEmpty(list.get(i).getShenheusername())) {
            temp += "审核人:" + list.get(i).getShenheusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getSkr())) {
            temp += "收款人:" + list.get(i).getSkr() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getRepairusername())) {
            temp += "缺货补货操作人:" + list.get(i).getRepairusername() + "\t\t" + list.get(i).getRepairdate() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTakecheckusername())) {
            temp += "出库操作人:" + list.get(i).getTakecheckusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTakecheckuserid())) {
            temp += "领货操作人:" + list.get(i).getTakecheckuserid() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getCtakecheckusername())) {
            temp += "提货操作人:" + list.get(i).getCtakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_logisticsname())) {
            temp += "退货物流公司:" + list.get(i).getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_expressnum())) {
            temp += "退货物流单号:" + list.get(i).getTh_expressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_fahuouser())) {
            temp += "退货发货人:" + list.get(i).getTh_fahuouser() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getJkr())) {
            temp += "交库人:" + list.get(i).getJkr() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getRkr())) {
            temp += "入库人:" + list.get(i).getRkr() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getRzr())) {
            temp += "入账人:" + list.get(i).getRzr() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_fahuorenphone())) {
            temp += "退货发货人电话:" + list.get(i).getTh_fahuorenphone() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_fahuoaddress())) {
            temp += "退货发货地址:" + list.get(i).getTh_fahuoaddress() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getTh_checkjian())) {
            temp += "退货件数:" + list.get(i).getTh_checkjian() + "件" + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_agencyprice())) {
            temp += "退货代收金额:" + list.get(i).getTh_agencyprice() + "元" + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_carryfee_tifu())) {
            temp += "退货提付运费:" + list.get(i).getTh_carryfee_tifu() + "元" + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_createdate_jiaoku())) {
            temp += "退货交库时间:" + list.get(i).getTh_createdate_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_bak_jiaoku())) {
            temp += "退货交库摘要:" + list.get(i).getTh_bak_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_huishoudetail())) {
            temp += "包材更换:" + list.get(i).getTh_huishoudetail() + "\n";
        }
        if (!Utils.isEmpty(list.get(i).getTh_yunfeichengdan())) {
            temp += "退货运费承担方:" + list.get(i).getTh_yunfeichengdan() + "\n";
        }
        // bak_flcj holds a JSON list of edit records. Each record becomes one line: the old
        // percent parts first, then the product parts, then the editor, date and note.
        if (!Utils.isEmpty(list.get(i).getBak_flcj())) {
            Gson gson_qj = new Gson();
            Type type_qj = new TypeToken<List<Entity_Work.Bak_Flcj>>() {
            }.getType();
            ArrayList<Entity_Work.Bak_Flcj> list_qj = gson_qj.fromJson(list.get(i).getBak_flcj(), type_qj);
            if (list_qj != null && list_qj.size() != 0) {
                for (int j = 0; j < list_qj.size(); j++) {

                    Entity_Work.Bak_Flcj bak_flcj = list_qj.get(j);
                    String cjStr = "";
                    List<Entity_Work.Bak_Flcj.ChangeProductArrBean> listProduct = bak_flcj.getChangeProductArr();
                    if (listProduct != null && listProduct.size() != 0) {
                        for (int k = 0; k < listProduct.size(); k++) {
                            Entity_Work.Bak_Flcj.ChangeProductArrBean changeProductArrBean = listProduct.get(k);
                            String name = changeProductArrBean.getProductname();
                            String oldPrice = changeProductArrBean.getOldcjprice();
                            String oldBL = changeProductArrBean.getOldflbl();
                            String unit = changeProductArrBean.getUnit1();
                            // Each product part is its name with optional old price and rate. For
                            // example, name P, price 2, unit 箱 and rate 5 gives
                            // "P-原厂价:2元/箱-原返利比例:5%".
                            String str = name;
                            if (!Utils.isEmpty(oldPrice)) {
                                str += "-原厂价:" + oldPrice + "元/" + unit;
                            }
                            if (!Utils.isEmpty(oldBL)) {
                                str += "-原返利比例:" + oldBL + "%";
                            }
                            cjStr += str + ",";
                        }

                    }
                    String fhStr = "";
                    List<Entity_Work.Bak_Flcj.ChangePercentArrBean> listfh = bak_flcj.getChangePercentArr();
                    if (listfh != null && listfh.size() != 0) {
                        for (int m = 0; m < listfh.size(); m++) {
                            // Each percent part keeps its trailing comma, which separates it from
                            // the product parts that follow.
                            fhStr += "原差价发放比例:" + listfh.get(m).getOldpercent() + "%,";
                        }
                    }
                    if (cjStr.endsWith(",")) {
                        cjStr = cjStr.substring(0, cjStr.length() - 1);
                    }

                    temp += "返利差价(" + fhStr + cjStr + ")已被" + bak_flcj.getEditname() + "在" + bak_flcj.getEditdate() + "修改,摘要:" + bak_flcj.getBak() + "\n";
                }
            }
        }

        if (!Utils.isEmpty(list.get(i).getUserid_zfr())) {
            temp += "作废操作人:" + list.get(i).getUserid_zfr() + "\n";
        }

        if (!Utils.isEmpty(list.get(i).getFahuouname())) {
            temp += "发货录单人:" + list.get(i).getFahuouname() + "\t\t" + list.get(i).getSenddate() + "\n";
        }
        // Each waybill entry adds its send date. Type "0" entries list shipping details, with a
        // header chosen by sendtype: empty or "0", "1", or "2". Type "1" entries list return
        // details.
        if (list.get(i).getDetail_wuliudan() != null && list.get(i).getDetail_wuliudan().size() != 0) {
            for (int k = 0; k < list.get(i).getDetail_wuliudan().size(); k++) {
                temp += "发货日期:" + list.get(i).getDetail_wuliudan().get(k).getSenddate_real() + "\n";
                if (list.get(i).getDetail_wuliudan().get(k).getType().equals("0")) {
                    for (int j = 0; j < list.get(i).getDetail_wuliudan().get(k).getDetail().size(); j++) {
                        WuLiu_SendInfo.DetailBean detailBean = list.get(i).getDetail_wuliudan().get(k).getDetail().get(j);
                        // An empty sendtype is treated like "0", and a sendtype outside 0 to 2
                        // adds no detail lines for that entry.
                        if (Utils.isEmpty(list.get(i).getDetail_wuliudan().get(k).getSendtype()) || list.get(i).getDetail_wuliudan().get(k).getSendtype().equals("0")) {
                            temp += "----发货物流详情----" + "\n物流公司:" + detailBean.getLogisticsname() + "\n物流单号:" + detailBean.getExpressnum() + "\n件数:" + detailBean.getCheckjian() + "件\n" + "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")" + "\n";
                        } else if (list.get(i).getDetail_wuliudan().get(k).getSendtype().equals("1")) {
                            temp += "---合并发货物流详情---" + "\n物流公司:" + detailBean.getLogisticsname() + "\n物流单号:" + detailBean.getExpressnum() + "\n件数:" + detailBean.getCheckjian() + "件\n" + "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")" + "\n";
                        } else if (list.get(i).getDetail_wuliudan().get(k).getSendtype().equals("2")) {
                            temp += "---拆分发货物流详情---" + "\n物流公司:" + detailBean.getLogisticsname() + "\n物流单号:" + detailBean.getExpressnum() + "\n件数:" + detailBean.getCheckjian() + "件\n" + "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")" + "\n";

                        }

                    }
                } else if (list.get(i).getDetail_wuliudan().get(k).getType().equals("1")) {
                    for (int j = 0; j < list.get(i).getDetail_wuliudan().get(k).getDetail().size(); j++) {
                        WuLiu_SendInfo.DetailBean detailBean = list.get(i).getDetail_wuliudan().get(k).getDetail().get(j);
                        temp += "----退货物流详情----" + "\n物流公司:" + detailBean.getLogisticsname() + "\n物流单号:" + detailBean.getExpressnum() + "\n件数:" + detailBean.getCheckjian() + "件\n" + "运费:" + detailBean.getCarryfee() + "元(" + detailBean.getPaytype() + ")" + "\n";


                    }
                }


            }
        }

        // Removes the trailing newline. An empty result stays empty.
        if (!Utils.isEmpty(temp)) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }

    /**
     * Returns the distinct elements in first-seen order, compared with equals, so [b, a, b] gives
     * [b, a]. The cost grows with the square of the size because each element is checked with
     * contains.
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList<String> result = new ArrayList<String>();
        for (String temp : list) {
            if (!result.contains(temp)) {
                result.add(temp);
            }
        }

        return result;
    }

    /**
     * Looks up cached user info for the comma-joined ids; the reply is handled by userInfo under
     * message 203.
     */
    private void getYwyUser_new(String ids) {

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Adds server-supplied names to the reader text of the row at currentPos. A name is appended
     * only if its userid appears in the row's hasread ids and the name is not already in the text;
     * for example, hasread "a,b" with text "甲" and user b named 乙 gives "甲,乙". The adapter is
     * refreshed in both outcomes.
     */
    private void userInfo(String result) {

        try {
            JSONObject jb = new JSONObject(result);
            if (jb.getString("state").equals("false")) {
                adapter.notifyDataSetChanged();
                return;
            } else {
                Gson gson = new Gson();
                Type typeOrderGeenDao = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                ArrayList<GeenDao_User> list_user = (ArrayList<GeenDao_User>) gson.fromJson(jb.getString("data"), typeOrderGeenDao);

                // An empty user list leaves hasreadstr as it is.
                if (list_user.size() != 0) {


                    String[] uids = list.get(currentPos).getHasread().split(",");
                    for (int i = 0; i < list_user.size(); i++) {
                        for (int j = 0; j < uids.length; j++) {
                            if (list_user.get(i).getUserid().equals(uids[j])) {
                                // This is a substring check, so a name contained inside a name
                                // already listed is not appended again.
                                if (!list.get(currentPos).getHasreadstr().contains(list_user.get(i).getUsername())) {
                                    if (Utils.isEmpty(list.get(currentPos).getHasreadstr())) {
                                        list.get(currentPos).setHasreadstr(list_user.get(i).getUsername());
                                    } else {
                                        list.get(currentPos).setHasreadstr(list.get(currentPos).getHasreadstr() + "," + list_user.get(i).getUsername());
                                    }
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }


    }

}
