/*
 * Shows a paged, searchable list of sales staff, loading each page of 15 rows either from a server
 * endpoint or from a local database, then fetching a debt balance for every row on that page. On
 * creation a worker task compares stored refresh timestamps to choose the source. Server pages are
 * saved locally, and when the reply's count is not above count_domino the page is reread from the
 * database instead. Network callbacks and the worker fill listThem and post message codes to
 * handlerHolder, whose handlerMessage appends listThem to list and refreshes the adapter. Tapping
 * a row opens a screen chosen by the src argument, and a long press opens an action menu for that
 * person.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_SalesMan_All_List;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data_All;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data_SalesMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.feiyongguanli.Activity_FeiYong_User;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list click, long-click and load-more listeners itself, and receives every posted
 * result through handlerMessage.
 */
public class Fragment_XiaoShouKaiDan_SaleManALL extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private Adapter_SalesMan_All_List adapter;
    /**
     * Sent as the kw parameter and passed to each database search. getSearchHttpFromDb compares
     * its length with new input to decide whether to requery.
     */
    private String kwStr = "";//搜索词语
    /**
     * Taken from the arguments. It picks the screen a row tap opens and whether a long press shows
     * the action menu.
     */
    private String src = "";
    private String ywytype = "";//当前业务员类型 13 正常 14 隐藏
    /**
     * When it is "1", the action menu offers show and delete, and hideHttp sends ishide "0" to
     * reverse the hidden state. Otherwise the menu offers hide and hideHttp sends "1".
     */
    private String ishide = "0";
    private String orderid = "";

    /**
     * Index into list for the last tapped or long-pressed row. The menu actions, hideHttp,
     * deleteHttp and hideBackInfo all read this index later, so it must still point at the same
     * row when the reply arrives.
     */
    private int currentPos;
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;

    private RequestParams params;

    /**
     * Also sent as maxid. adapterInit uses it to choose between a new adapter (page 1) and a
     * refresh, and httpClientBackData uses it to choose message 30 or 31.
     */
    private int loadIndex = 1;//  客户端当前请求列表第几页
    /**
     * Recomputed by adapterInit from the size of list, then used by onLoadMore as the next page to
     * request.
     */
    private int nextPage = 1;//下一页
    private int timestate = 0;//下拉刷新计时状态
    /**
     * Sent as updatetime so the server can limit its reply by the last stored update. It is "0"
     * when no stored time exists.
     */
    private String usertimer = "";
    private String loadtype = "1";//1 接口，2数据库
    private String loadtype2 = "1";//1 接口，2数据库
    /**
     * Comma-joined user ids of the current page, built by setdataToList with a trailing comma that
     * each caller strips before calling getClientData.
     */
    private String ywyids = "";
    private String kehutimer = "";
    private GeenDao_UserUtils geenDao_userUtils = null;
    private ArrayList<GeenDao_User> listFromDb = new ArrayList<>();
    /**
     * Cleared in onDestroy so that handlerMessage ignores any message that arrives after the
     * fragment is gone.
     */
    private boolean ispay = true;
    private boolean isstop = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    private GeenDao_CityUtils geenDao_cityUtils = null;

    /**
     * Every row shown so far across pages, and the adapter's backing list. listThem holds only the
     * most recently loaded page.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<Entity_User> listThem = new ArrayList<>();
    /**
     * Last page parsed from the server. saveUserTimer reads its last element's update time.
     */
    private ArrayList<GeenDao_User> list2 = null;
    private ArrayList<GeenDao_User> list4 = null;
    private ArrayList<GeenDao_Client> list3 = null;
    private GeenDao_Time geenDao_usertime = null;//将业务员 获取时间 存入到数据库

    private GeenDao_Time geenDao_clienttime = null;//将客户 获取时间 存入到数据库
    private GeenDao_Time geenDao_ordertime = null;//将订单 获取时间 存入到数据库
    private GeenDao_TimeUtils geenDao_timeUtils = null;//数据库时间帮助类

    private ExecutorService executorService = null;//线程池用来做耗时操作
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;//时间保存时使用

    private int loadType=0;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    /**
     * Month count set once in otherInit and passed to every database search.
     */
    private long differMonth = 0;

    /**
     * 5秒内不允许刷新
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        // CountDownTimer calls onTick as soon as it starts and then each second, so timestate
        // becomes 1 at once. onFinish resets it to 0 after 5000 ms, which ends the refresh
        // cooldown.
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
     * Receives messages from the worker thread and the network callbacks. Results reach the views
     * only through handlerMessage, not in the callbacks themselves.
     */
    private HandlerUtils.HandlerHolder handlerHolder=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so views are found and listeners set only once. A later
        // onCreateView returns the same view without running otherInit again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off; pulling is handled by the surrounding
        // SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();
    }
    /**
     * 下拉刷新控件的初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(1);//修改样式
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner shows during the first load once layout is done. It is cleared by
        // message 29 or 404.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is honoured only outside the 5-second cooldown started below; during the
                // cooldown the spinner is simply hidden again.
                if (timestate == 0) {
                    // Rereads the stored user timestamp so the refresh sends the latest saved
                    // update time, or "0" when none is stored.
                    geenDao_usertime =
                            geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                    if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
                        usertimer = geenDao_usertime.getTime_update();
                    } else {
                        usertimer = "0";
                    }
                    timer.start();

                    //下拉刷新
                    getSortListHttp(1);
                } else {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
        // The scroll listener receives the swipe layout, so list scrolling and the pull gesture
        // are coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * * 搜索按钮的点击调用的接口
     */
    public void getSearchHttp(String content) {
        // The loading dialog stays up until handlerMessage dismisses it on the next message it
        // handles.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));

        kwStr = content;

        getSortListHttp(1);
    }

    /**
     * * 输入时调用的接口
     */
    public void getSearchHttpFromDb(String s2) {
        // Empty input is ignored entirely and kwStr keeps its previous value.
        if (!Utils.isEmpty(s2)) {
            // Requeries only when the input grew or kept its length. For example, "ab" to "abc"
            // reloads page 1 from the database, while "abc" to "ab" just stores the shorter
            // keyword.
            if (kwStr.length() <= s2.length()) {
                kwStr = s2;
                loadIndex = 1;
                // The database search runs on the calling thread. Its page then starts a
                // debt-balance request whose reply arrives later as message 30.
                setdataToList("", geenDao_userUtils.searchAllPersonByYuejun(kwStr,loadIndex,differMonth));
                if (!Utils.isEmpty(ywyids)) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    getClientData(ywyids, listThem);
                }
                // Replaces the shown rows with this first page instead of appending to them.
                list.clear();
                list.addAll(listThem);
                adapterInit();
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                kwStr = s2;
            }
        }
    }
    public void otherInit() {
        // Months from "2000-01" to the current month, as computed by Utils.getDifferMonth.
        differMonth=Utils.getDifferMonth("2000-01",Utils.getCurrentTime_YM());
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());

        // A cached pool that runs Task1 for the first load and for database-backed load-more,
        // keeping those reads off the main thread.
        executorService = Executors.newCachedThreadPool();//创建线程池,提供读数据库的工作线程

        geenDao_cityUtils = new GeenDao_CityUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());


        Bundle data = getArguments();
        // Without arguments no load starts, so the list stays empty and the spinner keeps showing.
        if (data != null) {
            src = data.getString("src");
            ywytype = data.getString("ywytype");
            orderid = data.getString("orderid");

            // The first load runs on the pool. Task1 decides between the database and the server.
            executorService.execute(new Task1("1"));
        }
    }

    /**
     * 获取列表的请求
     *
     * @param pageNum 请求的哪一页
     */
    private void getSortListHttp(int pageNum) {
        // Stored before the request because the reply handlers read loadIndex when they run, not
        // the pageNum passed here.
        loadIndex = pageNum;


        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(getContext()));
        params.put("kw", kwStr);
        params.put("type", ywytype);
        params.put("updatetime", usertimer);
        // The page number travels as maxid with a page size of 15. For example, page 3 asks for
        // rows 31 to 45.
        params.put("maxid", "" + loadIndex);
        params.put("fcount","15");

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_Yuejun_Ywy&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Message 404 makes handlerMessage stop the spinner and show the network-failure
                // toast.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the HTTP client's callback thread; httpBackInfo parses and queries the
                // database there.
                String string = response.body().string();

                httpBackInfo(string);
            }
        });
    }

    /**
     * 解析接口，保存到数据库，查询数据库,赋值到多业务员数据集合中，展示到界面
     *
     * @param string
     */
    private void httpBackInfo(String string) {
        try {
            JSONObject jo = new JSONObject(string);

            // On a "false" state only the server message is shown, and no display message is
            // posted.
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jo.getString("msg"));
                return;
            }

            JSONObject data = jo.getJSONObject("data");

            //定义一个type，然后实例化Gson，用gson调用fromJson，传递给它所需要的所有参数数据，返回就是要求的List集合
            Type type1 = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            Gson gson = new Gson();
            list2 = (ArrayList<GeenDao_User>) gson.fromJson(data.getString("detail"), type1);
            // Every parsed page is inserted into the local database before it is displayed.
            geenDao_userUtils.insertMultMeizi(list2);//保存到数据库
            int count = data.getInt("count");
            int count_domino = data.getInt("count_domino");
            // Chooses the data source for this page and for later load-more. With a search keyword
            // the server page is shown as returned.
            if (!Utils.isEmpty(kwStr)) {//搜索
                loadtype = "1";
                setdataToList("2", list2);
            } else if (count > count_domino) { //分页查询
                loadtype = "1";
                dataOrderAll_dataBase.userInfoSave();
                setdataToList("2", list2);
            } else {
                //不跳转接口情况下 保存重新查询
                loadtype = "2";
                saveUserTimer("1");
                setdataToList("2", geenDao_userUtils.searchAllPersonByYuejun(kwStr,loadIndex,differMonth));
            }
            // For example, "5,8," becomes "5,8" before the debt-balance request is sent for those
            // users.
            if (!Utils.isEmpty(ywyids)) {
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                getClientData(ywyids,listThem);//接口请求 欠款余额
            }
            // Message 29 shows listThem. The debt balances arrive separately as message 30 or 31.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 29;
            handlerHolder.sendMessage(msg);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * 适配器展示数据
     */
    private void adapterInit() {
        // The empty-state text depends on all rows shown so far. Load-more is enabled only when
        // the latest page was full, that is 15 rows.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listThem.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 binds a fresh adapter over list, and later pages only notify the existing one.
        if (loadIndex == 1) {
            adapter = new Adapter_SalesMan_All_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            listView.requestLayout();
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page number is the whole pages shown plus one. For example, 30 rows give 30 /
        // 15 + 1 = 3, and 20 rows give 20 / 15 + 1 = 2.
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List view positions are one ahead of indices in list, so position 1 maps to list.get(0).
        currentPos = position - 1;
        // Tapping a row ends the refresh cooldown, so a pull works at once after returning.
        timer.cancel();
        timestate = 0;
        // Rows whose ishide is "1" do nothing on tap.
        if (!Utils.isEmpty(list.get(currentPos).getIshide()) && list.get(currentPos).getIshide().equals("1")) {
            return;
        }
        // Each known src value opens its own screen, some for a result. Any other value opens a
        // user detail screen with a copy of the row as an Entity_User.
        if (!Utils.isEmpty(src) && src.equals("ruzhang")) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_Client_SalesMan.class);
            intent.putExtra("src", src);
            intent.putExtra("data", list.get(currentPos));
            intent.putExtra("orderid", orderid);
            startActivityForResult(intent, 1);
        } else if (!Utils.isEmpty(src) && src.equals("Activity_User_Work")) {
            Intent intent = new Intent(getActivity(), Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "1");
            intent.putExtra("data", list.get(currentPos));
            startActivityForResult(intent, 3);
        } else if (!Utils.isEmpty(src) && src.equals("kehuguanli")) {
            Intent intent = new Intent(getActivity(), Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "1");
            intent.putExtra("data", list.get(currentPos));
            startActivityForResult(intent, 3);
        } else if (!Utils.isEmpty(src) && src.equals("ygfp")) {
            Intent intent = new Intent(getActivity(), Activity_FeiYong_User.class);
            intent.putExtra("id", list.get(currentPos).getUserid());
            intent.putExtra("name", list.get(currentPos).getUsername());
            startActivityForResult(intent, 3);
        } else {
            Entity_User entity_user = new Entity_User();
            entity_user.setId(list.get(currentPos).getUserid());
            entity_user.setUsername(list.get(currentPos).getUsername());
            entity_user.setRole(list.get(currentPos).getRole());
            entity_user.setIsywy(list.get(currentPos).getIsywy());
            entity_user.setIshide(list.get(currentPos).getIshide());
            entity_user.setMobile(list.get(currentPos).getMobile());
            entity_user.setHeadimg(list.get(currentPos).getHeadimg());
            entity_user.setIshide(list.get(currentPos).getIshide());

            Intent intent = new Intent();
            // The "xiaoshoubujingli" source opens the salesman data screen by id and name. Every
            // other source opens the client list marked as coming from the salesman list.
            if (!Utils.isEmpty(src) && src.equals("xiaoshoubujingli")) {
                intent.setClass(getActivity(), Activity_User_Data_SalesMan.class);
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());

            } else {
                intent.setClass(getActivity(), Activity_Client_db_List.class);
                intent.putExtra("src", "Activity_Salesman_List");
            }
            intent.putExtra("data", entity_user);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the returned intent is non-null.
        if (data != null) {
            // Matching request and result codes close the host activity. The 9/9 pair also passes
            // result 9 up first.
            if (requestCode == 3 & resultCode == 3) {
                getActivity().finish();
            }
            if (requestCode == 9 && resultCode == 9) {
                Intent intent=new Intent();
                getActivity().setResult(9, intent);
                getActivity().finish();
            }
            if (requestCode == 1 && resultCode == 1) {
                getActivity().finish();
            }
        }
    }



    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same one-based offset as onItemClick. Returning true consumes the press, so no tap
        // follows it.
        currentPos = position - 1;


        // These sources consume the long press without showing the menu.
        if (!Utils.isEmpty(src) && src.equals("Activity_User_Work")) {
            return true;
        }
        if (!Utils.isEmpty(src) && src.equals("kehuguanli")) {
            return true;
        }
        if (!Utils.isEmpty(src) && src.equals("ygfp")) {
            return true;
        }
        dialog();
        return true;
    }

    public void dialog() {
        FindPassword finePassword = new FindPassword(getActivity());
        finePassword.getWindow().setGravity(Gravity.CENTER);//显示的位置
        finePassword.show();

        // Sizing runs after show() so the window attributes exist. For example, a 1080-pixel-wide
        // screen gives a dialog width of 810.
        WindowManager.LayoutParams params = finePassword.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        params.width = (int) (displayMetrics.widthPixels * 0.75);
        finePassword.getWindow().setAttributes(params);
    }


    @Override
    public void onLoadMore() {
        // Load-more follows the source last chosen by Task1 or httpBackInfo: "1" requests the next
        // page from the server, and "2" reads it from the database on the pool.
        if (loadtype.equals("1")) {
            getSortListHttp(nextPage);
        } else if (loadtype.equals("2")) {
            executorService.execute(new Task1("2"));
        }
    }

    /**
     * 处理多线程传递返回的数据
     *
     * @param msg
     */
    @Override
    public void handlerMessage(Message msg) {
        // Every accepted message first dismisses any loading dialog and ends the list's load-more
        // state.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            listView.onLoadMoreComplete();

            switch (msg.what) {
                // Both reply codes of hideHttp and deleteHttp are handled by hideBackInfo.
                case 202://隐藏或删除业务员返回
                    hideBackInfo(msg.obj.toString());
                    break;
                case 203://隐藏或删除业务员返回
                    hideBackInfo(msg.obj.toString());
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;
                // Page 1 replaces list, and later pages append the new page to it.
                case 29://业务员展示
                    swipeRefreshLayout.setRefreshing(false);
                    if (loadIndex == 1) {
                        list.clear();
                    }
                    list.addAll(listThem);
                    adapterInit();
                    break;
                // The balances were written into the Entity_User objects already in list, so only
                // a redraw is needed.
                case 30://第一页欠款余额返回
                    adapter.notifyDataSetChanged();
                    break;
                case 31://加载更多欠款余额返回
                    // Used for later pages. `listThem` is appended unless message 29 already added it.
                    if (!list.containsAll(listThem)) {
                        list.addAll(listThem);
                    }
                    adapterInit();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 隐藏业务员请求接口
     */
    private void hideHttp() {
        // hideHttp toggles the hidden flag of the row at currentPos. The reply is handled in
        // handlerMessage.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", list.get(currentPos).getUserid());
        if (ishide.equals("1")) {
            params.addQueryStringParameter("ishide", "0");
        } else {
            params.addQueryStringParameter("ishide", "1");
        }
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Hide_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * 删除业务员
     */
    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isdeleteing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);

        //xUtils方式，封装好请求地址和参数
        params = new RequestParams();
        // Only the row's user id is sent, so one user is deleted per request.
        params.addQueryStringParameter("userids", list.get(currentPos).getUserid());

        //xUtils方式，直接将地址和参数传入就可以使用了
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeleteUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * 解析业务员删除或隐藏接口
     *
     * @param string
     */
    private void hideBackInfo(String string) {
        try {
            JSONObject jo = new JSONObject(string);
            String state = jo.getString("state");
            // The server message is shown for both success and failure.
            DialogFactory.showToast(getActivity(), jo.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // On success the row at currentPos is removed from the screen. Index and row must
            // still match, so currentPos has to be unchanged since the request.
            list.remove(currentPos);

            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 界面停止
     */
    @Override
    public void onStop() {
        super.onStop();
        isstop = false;
    }

    @Override
    public void onDestroy() {
        if (handlerHolder!=null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        isstop = false;

        ispay = false;
        super.onDestroy();
        if (xhu != null) {

            xhu.httpFinish();
        }
    }

    /**
     * Long-press action menu for the row at currentPos. Each option opens a screen or sends a
     * request, and every click dismisses the dialog.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3, text4, text5, text6;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text4 = (TextView) findViewById(R.id.text4);
            text5 = (TextView) findViewById(R.id.text5);
            text6 = (TextView) findViewById(R.id.text6);
            // Sets up the six menu entries. text4 is shown only in the hidden-user case below.
            text3.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            text6.setVisibility(View.VISIBLE);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text5.setOnClickListener(this);
            text6.setOnClickListener(this);


            text1.setText("对账单");
            text2.setText("编辑资料");
            text5.setText("拨打业务员电话");
            if (ishide.equals("1")) {
                text3.setText("显示业务员");
                text4.setText("删除业务员");
                text4.setVisibility(View.VISIBLE);
            } else {
                text3.setText("隐藏业务员");

            }
            text6.setText("查看沟通频率");
        }

        @Override
        public void onClick(View view) {
            if (view == text1) {
                //对账单
                Intent intent = new Intent(getContext(), Activity_SalesMan_Bill_Private.class);
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());
                intent.putExtra("month", Utils.getCurrentTime_YM());
                intent.putExtra("type","duizhangdan");
                startActivity(intent);
            } else if (view == text2) {
                //编辑资料
                Intent intent = new Intent(getActivity(), Activity_User_Data_All.class);
                intent.putExtra("src", "guanli");
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());
                // The edit screen is told the user is a salesman when the role is "6" or isywy is
                // "1".
                if (list.get(currentPos).getRole().equals("6") || list.get(currentPos).getIsywy().equals("1")) {
                    intent.putExtra("isywy", "true");
                } else {
                    intent.putExtra("isywy", "false");
                }
                startActivityForResult(intent, 1);
            } else if (view == text3) {
                //隐藏或显示
                hideHttp();
            } else if (view == text4) {
                //删除
                deleteHttp();
            } else if (view == text5) {
                //拨打电话
                try {
                    // Calls the row's mobile number directly. If starting the call throws, the
                    // user is offered the system settings screen.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(currentPos).getMobile()));
                    startActivity(intent);
                } catch (Exception e) {
                    Dialog_Center dialog_center = new Dialog_Center(getActivity(), "是否设置拨打电话权限？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent i = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(i);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

            } else if (view == text6) {
                //查看沟通频率
                Intent intent = new Intent(getContext(), Activity_CallTell_Info.class);
                intent.putExtra("type","4");
                intent.putExtra("typename", list.get(currentPos).getUsername());
                intent.putExtra("id", list.get(currentPos).getUserid());
                startActivity(intent);
            }
            // Runs after every option, so the menu closes whichever entry was chosen.
            dismiss();
        }
    }

    /**
     * 业务员 获取时间 保存到 数据库
     *
     * @param type
     */
    private void saveUserTimer(String type) {
        // Creates the timestamp record, keyed by the userinfo resource id and the company id, if
        // none was loaded earlier.
        if (geenDao_usertime == null) {
            geenDao_usertime = new GeenDao_Time();
            geenDao_usertime.setId(getResources().getString(R.string.userinfo));
            geenDao_usertime.setComid(UserData.CompanyId(getContext()));
        }
        geenDao_usertime.setNow_time(Utils.getCurrentTime());
        if (type.equals("1")) {//查询接口 update时间
            // Type "1" stores the last row's updatetime as the next updatetime parameter. It
            // stamps time_out_duominuo with now, and Task1 compares that stamp to decide whether
            // to read only the database.
            if (list2.size() != 0) {
                geenDao_usertime.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
            }
            geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
        }

        // Saves through DataOrderAll_DataBase, which both the refresh path and Task1 read back via
        // GeenDao_TimeUtils.
        dataOrderAll_dataBase.saveTime(geenDao_usertime);//业务员保存时间
    }

    /**
     * 业务员 数据保存到 数据集合下面
     *
     * @param list
     */
    private void setdataToList(String type, ArrayList<GeenDao_User> list) {
        // Clears listThem and rebuilds it and ywyids from the given rows. A null or empty input
        // leaves both empty, so no debt request follows.
        listThem.clear();
        ywyids = "";
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                GeenDao_User dao_userTable = list.get(i);
                // For users 5 and 8 this builds "5,8,".
                ywyids = ywyids + dao_userTable.getUserid() + ",";
                Entity_User user = new Entity_User();
                user.setId(dao_userTable.getUserid());
                user.setUserid(dao_userTable.getUserid());
                user.setMobile(dao_userTable.getMobile());
                user.setUsername(dao_userTable.getUsername());
                user.setIsywy(dao_userTable.getIsywy());
                user.setRole(dao_userTable.getRole());
                user.setIshide("" + dao_userTable.getIshide());
                user.setHeadimg(dao_userTable.getHeadimg());
                user.setYuejunmoney(Utils.getPoint2Num(""+ Utils.formatComma2BigDecimal(dao_userTable.getMoney_yuejun(), 0)));
                // Placeholder debt value, replaced when getClientData's reply sets count2.
                user.setCount2("⌛️");
                String shengname=geenDao_cityUtils.getShengNameFromIDS(dao_userTable.getSaleprovince());
                if (!Utils.isEmpty(shengname)) {
                    // A non-empty province name loses its last character before display.
                    shengname=shengname.substring(0,shengname.length()-1);
                }
                user.setShengname(shengname);
                listThem.add(user);
            }
        }
    }

    /**
     * 从本地数据库查出业务员，并赋值到数据集合中
     */
    private void getDataFromDao() {
        // Type "13" reads state "2" and type "14" reads state "3", both as page 1 of 15. Type "14"
        // also sets ishide to "1" so the menu offers show and delete.
        if (ywytype.equals("13")) {//正常业务员

            loadIndex = 1;
            listFromDb = geenDao_userUtils.getUserInfoByState("2", loadIndex, 15);
        } else if (ywytype.equals("14")) {//隐藏业务员
            ishide = "1";
            loadIndex = 1;
            listFromDb = geenDao_userUtils.getUserInfoByState("3", loadIndex, 15);

        }
        listDbTolistThem();
    }

    /**
     * 数据库查出的业务员 转换到展示数据集合中
     *
     * @return
     */
    private ArrayList<Entity_User> listDbTolistThem() {
        // Unlike setdataToList, it builds no ywyids or money values and keeps the province name
        // whole.
        listThem.clear();
        if (listFromDb != null && listFromDb.size() != 0) {
            for (int i = 0; i < listFromDb.size(); i++) {
                GeenDao_User dao_userTable = listFromDb.get(i);
                Entity_User user = new Entity_User();
                user.setId(dao_userTable.getUserid());
                user.setUserid(dao_userTable.getUserid());
                user.setMobile(dao_userTable.getMobile());
                user.setUsername(dao_userTable.getUsername());
                user.setIsywy(dao_userTable.getIsywy());
                user.setRole(dao_userTable.getRole());
                user.setIshide(""+dao_userTable.getIshide());
                user.setHeadimg(dao_userTable.getHeadimg());
                String shengname=geenDao_cityUtils.getShengNameFromIDS(dao_userTable.getSaleprovince());
                if (!Utils.isEmpty(shengname)) {
                    user.setShengname(shengname);
                } else {
                    user.setShengname("");
                }
                listThem.add(user);
            }
        }
        return listThem;
    }

    /**
     * 自定义线程执行耗时操作
     */
    private class Task1 extends ThreadRun {
        private String type = "";

        public Task1(String type) {
            this.type = type;
        }

        /**
         * Runs on the executor thread. Type "1" is the first load and type "2" is load-more from
         * the database.
         */
        @Override
        public void doSomeThing() {
            if (type.equals("1")) {//自定义线程首次加载
                geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong
                        (getString(R.string.userinfo)));//查询业务员
                if (geenDao_usertime != null) {//业务员
                    usertimer = geenDao_usertime.getTime_update();
                    // Uses only the database when the last full sync stamp is recent, meaning
                    // Utils.differ_time from it to now is below 15; otherwise page 1 is fetched
                    // from the server.
                    if (!Utils.isEmpty(geenDao_usertime.getTime_out_duominuo())
                            && Utils.differ_time(geenDao_usertime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        loadtype = "2";//间隔小于15时不进行数据请求 只读数据库

                        ArrayList<GeenDao_User> list =geenDao_userUtils.searchAllPersonByYuejun(kwStr,loadIndex,differMonth);
                        setdataToList("2", list);
                        if (!Utils.isEmpty(ywyids)) {
                            ywyids = ywyids.substring(0, ywyids.length() - 1);
                            getClientData(ywyids,listThem);
                        }
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 29;
                        handlerHolder.sendMessage(msg);
                    } else {
                        loadtype = "1";//接口调取数据
                        getSortListHttp(1);
                    }

                } else {
                    // With no stored record the request sends updatetime "0".
                    loadtype = "1";//数据库没有存储 接口调取数据
                    usertimer = "0";
                    getSortListHttp(1);
                }
            } else if (type.equals("2")) {
                // The page reaches the screen only through message 31 from the debt reply, which
                // appends listThem when it is not already in list. An empty page posts no message.
                loadIndex=nextPage;
                //从数据库 赋值加载更多
                ArrayList<GeenDao_User> list2 = geenDao_userUtils.searchAllPersonByYuejun(kwStr,loadIndex,differMonth);
                setdataToList("2", list2);
                if (!Utils.isEmpty(ywyids)) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    getClientData(ywyids, listThem);//接口请求 欠款余额
                }
            }
        }
    }
    /**
     * Requests debt balances for the given ids. The reply fills count2 on the same Entity_User
     * objects that are in listThem.
     */
    private void getClientData(String ywyids, ArrayList<Entity_User> listThem) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(getContext()));
        params.put("ywyids", ywyids);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids03&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();

                httpClientBackData(string,listThem,ywyids);
            }
        });
    }

    /**
     * 欠款余额解析
     *
     * @param string
     */
    private void httpClientBackData(final String string, ArrayList<Entity_User> listThem, final String ywyids) {
        try {
            JSONObject jo = new JSONObject(string);
            if (jo.getString("state").equals("false")) {
                final String msg = jo.getString("msg");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(getContext(),msg);
                    }
                });
                return;
            }
            JSONObject data = jo.getJSONObject("data");
            JSONArray detail = data.getJSONArray("detail");
            // Each user is matched against the reply's detail array by ywyid. Users absent from
            // the reply get "0" instead of the placeholder.
            for (int i=0;i<listThem.size();i++){
                Entity_User user = listThem.get(i);
                boolean isExist=false;
                for (int j = 0; j <detail.length() ; j++) {
                    JSONObject detail_jo = detail.getJSONObject(j);
                    String ywy_id = detail_jo.getString("ywyid");
                    if (!Utils.isEmpty(ywy_id)) {
                        if (user.getUserid().equals(ywy_id)) {
                            user.setCount2(detail_jo.getString("debt_balance"));

                            isExist=true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    user.setCount2("0");
                }
            }

            Message msg = handlerHolder.obtainMessage();
            // Picks the message by loadIndex at reply time: 30 for the first page, 31 for later
            // pages.
            if (loadIndex == 1) {
                msg.what = 30;
            } else {
                msg.what = 31;
            }
            handlerHolder.sendMessage(msg);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

}
