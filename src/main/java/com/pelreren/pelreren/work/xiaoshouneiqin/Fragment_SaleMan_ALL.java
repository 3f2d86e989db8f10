/*
 * Shows a paged list of sales staff, either ranked by customer debt or filtered by a search
 * keyword, mixing local database tables with HTTP calls whose replies come back as Message codes
 * to handlerMessage. On start otherInit either reads the first debt page locally (task3) or asks
 * the server (getClientInfo). Replies reporting more than 200 rows are paged from the server,
 * while smaller ones are stored locally and read back 15 at a time by worker Runnables. Staff
 * missing from the local user table are fetched by id through getUserInfoByIds and merged in by
 * task4 or task5. Most paths end in handler code 20, which appends listThem, the page just built,
 * to list and rebinds the adapter; loadIndex 1 means the list is replaced rather than extended.
 * Long-pressing a row opens a menu for statements, editing, hiding, deleting, calling and contact
 * history.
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
import android.support.v4.app.Fragment;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data_SalesMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.feiyongguanli.Activity_FeiYong_User;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item, long-press, load-more and message listener; HTTP replies and worker
 * results all reach handlerMessage as codes, and nothing there runs once ispay is false.
 */
public class Fragment_SaleMan_ALL extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata;
    /**
     * Index into list of the row last tapped or long-pressed; the menu actions, hideHttp,
     * deleteHttp and hideBackInfo all act on this row.
     */
    private int currentPos;
    /**
     * An empty kwStr means the debt-ranked view, a non-empty one switches refresh and load-more to
     * keyword search; ishide becomes "1" when getDataFromDao runs for ywytype "14", which flips
     * the long-press menu to show and delete.
     */
    private String kwStr = "", src = "", ywytype = "", ywyids = "", ishide = "0", orderid="";
    private Adapter_SalesMan_All_List adapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * loadIndex is the page being loaded, where 1 means replace the list instead of appending;
     * nextPage is recomputed by adapterInit from the list size; timestate is 1 while the refresh
     * throttle timer is running.
     */
    private int loadIndex = 1, nextPage = 1, timestate = 0;
    private Dialog dialog;
    private String userinfo_updatetime = "", orderUpdatetime = "", clientUpdatetime = "";
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * Source rows for listDbTolistThem; replaced by database queries or refilled from a server
     * reply.
     */
    private ArrayList<GeenDao_User> listFromDb = new ArrayList<>();

    /**
     * ispay gates handlerMessage and is cleared in onDestroy so replies that arrive late are
     * dropped.
     */
    private boolean ispay = true, isstop = true;

    private GeenDao_CityUtils geenDao_cityUtils = null;

    /**
     * list is everything bound to the adapter; listThem holds only the page just built, and
     * handler code 20 appends it to list.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<Entity_User> listThem = new ArrayList<>();

    /**
     * list2 holds the last keyword or user page from getUserInfo, list4 the users returned by the
     * id lookup.
     */
    private ArrayList<GeenDao_User> list2 = null;
    private ArrayList<GeenDao_User> list4 = null;
    /**
     * Debt-by-staff rows from a reply of 200 rows or fewer, written to the client table by task6.
     */
    private ArrayList<GeenDao_Client> list3 = null;
    private ArrayList<GeenDao_Order> list5 = null;

    /**
     * Update-time records for the user and client caches; their time_update values become the
     * updatetime request parameters, and task5 and task6 write them back after saving new rows.
     */
    private GeenDao_Time geenDao_usertime = null, geenDao_clienttime = null, geenDao_ordertime = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * loadType is 0 when the debt list is cached locally and paged by task10, and 1 when the
     * server reported more than 200 rows so later pages come from getClientInfo.
     */
    private int yuejunloadType = 0, yuejuncount = 0, loadType = 0, yuejuncount2 = 0;

    private GeenDao_ClientUtils geenDao_clientUtils = null;

    /**
     * Receives messages from the HTTP helpers and the worker Runnables; its pending messages are
     * removed in onDestroy.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so lookups, listeners and the first load only happen on the
        // first call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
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

    /**
     * Must run after findById because it configures listView, and it finishes by setting up the
     * pull-down layout.
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);//不自带下拉刷新
        listView.setOnLoadMoreListener(this);//加载更多
        swipeRefreshInit();
    }

    /*初始化下拉刷新*/
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//该方法为SwipeRefreshLayout设置大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置进度条离开屏幕时的位置
        // Posted so the spinner starts once the layout is attached; it stays on until a handler
        // result such as code 20, 21 or 404 turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is only honoured while the 5-second timer is idle; a pull during the
                // window just hides the spinner. Example: a refresh at 0 s starts the timer, a
                // pull at 3 s is dropped, a pull at 6 s reloads.
                if (timestate == 0) {
                    // With no keyword the debt list reloads from page 1 on the server; with a
                    // keyword the stored user update time is reread first so getUserInfo sends the
                    // current value.
                    if (Utils.isEmpty(kwStr)) {
                        yuejunloadType = 0;
                        yuejuncount = 0;
                        timer.start();
                        getClientInfo(1);
                    } else {
                        // Long.parseLong requires the userinfo resource string to hold digits; a
                        // missing record or empty time falls back to "0".
                        geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                        if (geenDao_usertime != null) {
                            if (!Utils.isEmpty(geenDao_usertime.getTime_update())) {
                                userinfo_updatetime = geenDao_usertime.getTime_update();
                            } else {
                                userinfo_updatetime = "0";
                            }
                        } else {
                            userinfo_updatetime = "0";
                        }
                        yuejunloadType = 0;
                        yuejuncount = 0;
                        timer.start();
                        getUserInfo(1);
                    }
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
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //view加载好  网络回传获取数据
    public void getSearchHttp(String kwStr) {
        // Server search: the loading dialog is closed by handlerMessage on any reply, and page 1
        // filtered by kwStr is requested, coming back as code 200.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        this.kwStr = kwStr;
        getUserInfo(1);
    }

    /**
     * Local search over the user table, without a server call; an empty kw does nothing.
     */
    public void getSearchHttpFromDb(String kw) {
        if (!Utils.isEmpty(kw)) {
            // Only a keyword at least as long as the current one reloads: current "ab" and typed
            // "abc" runs the query, typed "a" just sets kwStr to "a".
            if (kwStr.length() <= kw.length()) {
                list.clear();
                kwStr = kw;
                if (ywytype.equals("13")) {
                    loadIndex = 1;
                    // Reads the first 15 matching users in state "2" for ywytype "13" ("3" for
                    // "14"); loadIndex 1 makes adapterInit bind a fresh adapter.
                    listFromDb = geenDao_userUtils.getUserInfoByStateKw("2", loadIndex, 15,kwStr);
                    listDbTolistThem();
                    list.addAll(listThem);
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                } else if (ywytype.equals("14")) {
                    loadIndex = 1;
                    listFromDb = geenDao_userUtils.getUserInfoByStateKw("3", loadIndex, 15,kwStr);
                    listDbTolistThem();
                    list.addAll(listThem);
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            } else {
                kwStr = kw;
            }
        }
    }

    /**
     * Reads the fragment arguments and opens the database helpers; without arguments only the
     * handler and client helper exist and no load starts.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);//静态内部类
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        Bundle bl = getArguments();
        if (bl != null) {
            src = bl.getString("src");
            ywytype = bl.getString("ywytype");
            orderid = bl.getString("orderid");
            geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
            geenDao_userUtils = new GeenDao_UserUtils(getContext());
            geenDao_cityUtils = new GeenDao_CityUtils(getContext());
            geenDao_userUtils = new GeenDao_UserUtils(getContext());
            geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());

            // Both time records are looked up by numeric ids kept as string resources.
            geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
            geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));

            // A missing record or empty time becomes "0" as the updatetime sent to the server.
            if (geenDao_usertime != null) {
                if (!Utils.isEmpty(geenDao_usertime.getTime_update())) {
                    userinfo_updatetime = geenDao_usertime.getTime_update();
                } else {
                    userinfo_updatetime = "0";
                }
            } else {
                userinfo_updatetime = "0";
            }

            if (geenDao_clienttime != null) {
                if (!Utils.isEmpty(geenDao_clienttime.getTime_update())) {
                    clientUpdatetime = geenDao_clienttime.getTime_update();
                } else {
                    clientUpdatetime = "0";
                }
            } else {
                clientUpdatetime = "0";
            }

            if (geenDao_clienttime != null) {
                // If the client record holds a time_out_duominuo value and Utils.differ_time
                // against now is under 15, the first page is read locally by task3; otherwise, or
                // with no record at all, getClientInfo(1) asks the server.
                if (!Utils.isEmpty(geenDao_clienttime.getTime_out_duominuo()) && Utils.differ_time(geenDao_clienttime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                    new Thread(task3).start();
                } else {
                    getClientInfo(1);
                }
            } else {
                getClientInfo(1);
            }
        }
    }

    /**
     * 获取业务员信息
     *
     * @param loadIndex 如果为上拉加载更多传入具体的Index，其他情况不管传
     */
    private void getUserInfo(int loadIndex) {
        // Each call replaces xhu with a new helper bound to handlerHolder; maxid carries the page
        // index and fcount the page size of 15.
        this.loadIndex = loadIndex;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", userinfo_updatetime);
        params.addQueryStringParameter("type", ywytype);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("maxid", this.loadIndex + "");
        params.addQueryStringParameter("fcount", 15 + "");
        // handlerMessage passes code 200 to userBackInfo.
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=GetCacheInfo_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state shows the server message and stops. Without a keyword, a count over 200
     * calls userInfoSave and shows this page as it is via task2, while a smaller count stores
     * list2 via task1 and then shows the first local page. With a keyword the page is shown
     * directly. A non-numeric count or any other failure is printed and the list stays as it was.
     */
    private void userBackInfo(String jsontemp) {
        try {
            JSONObject jsonObject = new JSONObject(jsontemp);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }
            JSONObject jsObj = jsonObject.getJSONObject("data");
            Type type2 = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            list2 = new Gson().fromJson(jsObj.getString("detail"), type2);
            String count = jsObj.getString("count");
            // Example: count "250" with no keyword takes the task2 path, count "120" takes task1.
            if (Utils.isEmpty(kwStr)) {
                if (Integer.parseInt(count) > 200) {
                    dataOrderAll_dataBase.userInfoSave();
                    listFromDb.clear();
                    listFromDb.addAll(list2);
                    new Thread(task2).start();
                } else {
                    new Thread(task1).start();
                }
            } else {
                listFromDb.clear();
                listFromDb.addAll(list2);
                listDbTolistThem();
                // Page 1 replaces the search results, later pages append.
                if (loadIndex == 1) {
                    list.clear();
                }
                list.addAll(listThem);
                adapterInit();
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Five-second throttle for pull-to-refresh: ticks keep timestate at 1 and onFinish sets it
     * back to 0, so onRefresh ignores pulls in between.
     */
    private CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {

        @Override public void onTick(long millisUntilFinished) {
            timestate = 1;
        }

        @Override public void onFinish() {
            timestate = 0;
        }

    };


    /**
     * Shows the empty view when list is empty; otherwise load-more stays enabled only if the
     * latest page was full, that is 15 rows in listThem. Page 1 binds a new adapter over list,
     * later pages only notify it.
     */
    private void adapterInit() {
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
        if (loadIndex == 1) {
            adapter = new Adapter_SalesMan_All_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            listView.requestLayout();
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The cast applies to Math.ceil of an int, so this is plain integer division: 30 rows give
        // 30/15 + 1 = 3, 31 rows also 3, 14 rows give 1.
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    /**
     * Positions are shifted down by one, so position 1 maps to list index 0. The refresh throttle
     * is cleared, rows with ishide "1" ignore taps, and src picks the next screen; request code 3
     * ties into onActivityResult.
     */
    @Override//Item点击方法
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        timer.cancel();
        timestate = 0;
        if (!Utils.isEmpty(list.get(currentPos).getIshide())) {
            if (list.get(currentPos).getIshide().equals("1")) {
                return;
            }
        }
        if (!Utils.isEmpty(src) && src.equals("ruzhang")) {
            Intent it = new Intent();
            it.setClass(getActivity(), Activity_Client_SalesMan.class);
            it.putExtra("src", src);
            it.putExtra("data", list.get(currentPos));
            it.putExtra("orderid",orderid);
            startActivityForResult(it, 1);
        }else if(!Utils.isEmpty(src) && src.equals("Activity_User_Work")){
            Intent intent = new Intent(getActivity(), Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "1");
            intent.putExtra("data", list.get(currentPos));
            startActivityForResult(intent, 3);
        }else if (!Utils.isEmpty(src) && src.equals("kehuguanli")) {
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
            // The default route passes a new Entity_User with only id, name, flags, mobile and
            // avatar copied from the row.
            Entity_User userInfo=new Entity_User();
            userInfo.setId(list.get(currentPos).getUserid());
            userInfo.setUsername(list.get(currentPos).getUsername());
            userInfo.setIsywy(list.get(currentPos).getIsywy());
            userInfo.setIshide(list.get(currentPos).getIshide());
            userInfo.setMobile(list.get(currentPos).getMobile());
            userInfo.setHeadimg(list.get(currentPos).getHeadimg());
            userInfo.setIshide(list.get(currentPos).getIshide());
            Intent it = new Intent();
            // Sales managers open the staff data screen; every other src opens the client list for
            // this staff member.
            if (!Utils.isEmpty(src) && src.equals("xiaoshoubujingli")) {
                it.setClass(getActivity(), Activity_User_Data_SalesMan.class);
                it.putExtra("id", list.get(currentPos).getUserid());
                it.putExtra("name", list.get(currentPos).getUsername());
            }else {
                it.setClass(getActivity(), Activity_Client_db_List.class);
                it.putExtra("src","Activity_Salesman_List");
            }
            it.putExtra("data",userInfo);
            startActivity(it);
        }
    }

    /**
     * Only results carrying data are handled: request and result both 3 close the host activity,
     * and 9 with 9 passes result 9 to the host's caller before closing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // On these 0 or 1 values i & j is 1 only when both codes are 3.
            int i = requestCode == 3 ? 1 : 0;
            int j = resultCode == 3 ? 1 : 0;
            int result = i & j;
            if (result != 0) {
                getActivity().finish();
            }
            if (requestCode == 9 && resultCode == 9) {
                Intent intent = new Intent();
                getActivity().setResult(9,intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Same one-row offset as onItemClick; the three listed src values consume the long press
     * without a menu, all others open the action dialog.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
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

    /**
     * Window attributes are changed after show(); the width is 75% of the screen, so a 1080 px
     * wide display gives 810 px.
     */
    public void dialog() {
        FindPassword dialog = new FindPassword(getActivity());
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d); // 获取尺寸
        layoutParams.width = (int) (d.widthPixels * 0.75);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Action menu for the row at currentPos, built on the dialog_photo layout; any click acts and
     * then dismisses the dialog.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3, text4, text5, text6;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_photo);
            text1 = (TextView) this.findViewById(R.id.text1);
            text2 = (TextView) this.findViewById(R.id.text2);
            text3 = (TextView) this.findViewById(R.id.text3);
            text4 = (TextView) this.findViewById(R.id.text4);
            text5 = (TextView) this.findViewById(R.id.text5);
            text6 = (TextView) this.findViewById(R.id.text6);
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
            // Follows the fragment's ishide: in the hidden-staff view ("1") option three unhides
            // and the delete option text4 is shown, otherwise option three hides and text4 keeps
            // the layout's visibility.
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
        public void onClick(View v) {
            if (v == text1) {//对账单
                // Opens this staff member's statement for the current year and month.
                Intent intent = new Intent(getContext(), Activity_SalesMan_Bill_Private.class);
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());
                intent.putExtra("month", Utils.getCurrentTime_YM());
                intent.putExtra("type", "duizhangdan");
                startActivity(intent);
            } else if (v == text2) {
                Intent intent = new Intent(getActivity(), Activity_User_Data_SalesMan.class);
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());
                startActivityForResult(intent, 1);
            } else if (v == text3) {
                hideHttp();
            } else if (v == text4) {
                deleteHttp();
            } else if (v == text5) {//拨打电话
                // ACTION_CALL needs the call permission; if starting it throws, the user is
                // offered the system settings screen instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(currentPos).getMobile()));
                    startActivity(intent);
                } catch (Exception e) {
                    Dialog_Center dialog = new Dialog_Center(getActivity(), "是否设置拨打电话权限？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override public void ok() {
                            Intent intent = new Intent("android.settings.SETTINGS");
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                        }

                    });
                }
            } else if (v == text6) {
                Intent intent = new Intent(getContext(), Activity_CallTell_Info.class);
                intent.putExtra("type", "4");//业务员-4
                intent.putExtra("typename", list.get(currentPos).getUsername());
                intent.putExtra("id", list.get(currentPos).getUserid());
                startActivity(intent);
            }
            dismiss();
        }
    }

    /**
     * Loads page nextPage: from the local debt cache via task10 when loadType is 0, from the
     * server debt endpoint when it is 1, and from the keyword search whenever kwStr is set.
     */
    @Override
    public void onLoadMore() {//加载更多的回调方法
        if (Utils.isEmpty(kwStr)) {
            if (loadType == 0) {
                loadIndex = nextPage;
                new Thread(task10).start();
            } else {
                loadIndex = nextPage;
                getClientInfo(loadIndex);
            }
        } else {
            loadIndex = nextPage;
            getUserInfo(loadIndex);
        }
    }

    /**
     * Each message first closes the loading dialog and ends any load-more spinner, then its code
     * picks the step: 20 appends listThem to list (clearing on page 1), 21 only rebinds, 22
     * fetches missing staff, 202 and 203 share hideBackInfo, 204 and 205 drive the debt and
     * user-by-id chains.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            listView.onLoadMoreComplete();
            switch (msg.what) {
                // Network failure: stop the refresh spinner and show the no-internet message.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 200://获取业务员
                    userBackInfo(msg.obj.toString());
                    break;
                case 20://刷新列表
                    if (loadIndex == 1) {
                        list.clear();
                    }
                    list.addAll(listThem);
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 21:
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 22:
                    // Duplicates are removed through a HashSet, which does not keep order, and
                    // ywyids is rebuilt with a comma after every id, the last one included.
                    List<String> listywytemp = Arrays.asList(Utils.strToArray(ywyids, ","));
                    HashSet<String> hs = new HashSet<>(listywytemp);
                    String[] arr = hs.toArray(new String[0]);
                    ywyids = "";
                    for (int a = 0; a < arr.length; a++) {
                        ywyids = ywyids + arr[a] + ",";
                    }
                    getUserInfoByIds(ywyids);
                    break;
                case 202://隐藏显示
                    hideBackInfo(msg.obj.toString());
                    break;
                case 203://删除业务员
                    hideBackInfo(msg.obj.toString());
                    break;
                case 204://业务员欠款接口回调
                    httpBackClient(msg.obj.toString());
                    break;
                case 205:
                    backHttpUserInfoByIds(msg.obj.toString());
                    break;
                case 28:
                    break;
                default:
                    break;
            }
        }
    }

    // 隐藏显示 业务员
    private void hideHttp() {
        // Toggles the row's hidden flag on the server: in the hidden view (ishide "1") it sends 0
        // to show, otherwise 1 to hide. It reuses the existing xhu instead of creating a new
        // helper.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", list.get(currentPos).getUserid());
        if (ishide.equals("1")) {//调出方法隐藏，需要显示
            params.addQueryStringParameter("ishide", 0 + "");
        } else {
            params.addQueryStringParameter("ishide", 1 + "");
        }
        xhu.xutilsHttp_3("account=APP_ACCOUNT_PLACEHOLDER&act=Hide_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 删除业务员
    private void deleteHttp() {
        // Deletes the row's user by id with a fresh helper; handlerMessage treats code 203 like a
        // hide, removing the row on success.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isdeleteing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userids", list.get(currentPos).getUserid());// 业务员id
        xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=DeleteUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shared by hide and delete: the server message is always shown, and only on success is the
     * row at currentPos removed, with the empty view shown if nothing remains. currentPos must
     * still point at the row the menu was opened for.
     */
    private void hideBackInfo(String jsontemp) {
        try {
            JSONObject jsonObject = new JSONObject(jsontemp);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void onStop() {
        super.onStop();
        isstop = false;
    }

    /**
     * Pending messages are removed and ispay cleared before the superclass call, so results still
     * in flight are ignored; the current HTTP helper is then finished.
     */
    public void onDestroy() {
        if (handlerHolder != null) {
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
     * 从本地库读取欠款业务员第一页
     */
    private Runnable task3 = new Runnable() {
        // Worker for the first local debt page: reads 15 staff ids with debt from the client table
        // and fills each from the local user table. Unknown staff get an hourglass placeholder and
        // their ids are collected. With none missing it posts code 20, otherwise the deduped ids
        // go to getUserInfoByIds from this thread.
        public void run() {
            ywyids = "";
            listThem.clear();
            ArrayList<GeenDao_Client> listTemp = geenDao_clientUtils.getYwyIdQianKuan(1, 15);
            for (int i = 0; i < listTemp.size(); i++) {
                Entity_User userInfo = new Entity_User();
                String ywyid = listTemp.get(i).getYwyid();
                // The debt balance is kept as text in count2.
                String dephtBalance = listTemp.get(i).getDebt_balance() + "";
                List<GeenDao_User> listUserById = geenDao_userUtils.queryUserByUserIds(ywyid);
                if (listUserById != null && listUserById.size() != 0) {
                    GeenDao_User user = listUserById.get(0);
                    userInfo.setId(ywyid);
                    userInfo.setUserid(ywyid);
                    userInfo.setMobile(user.getMobile());
                    userInfo.setUsername(user.getUsername());
                    userInfo.setIsywy(user.getIsywy());
                    userInfo.setRole(user.getRole());
                    userInfo.setIshide(user.getIshide() + "");
                    userInfo.setHeadimg(user.getHeadimg());
                    userInfo.setYuejunmoney(user.getMoney_yuejun());
                    userInfo.setCount2(dephtBalance);
                    // Province name from the city helper, or an empty string when there is none.
                    String sheng = geenDao_cityUtils.getDataFromxianName(user.getSaleprovince());
                    if (!Utils.isEmpty(sheng)) {
                        userInfo.setShengname(sheng);
                    } else {
                        userInfo.setShengname("");
                    }
                } else {
                    ywyids = ywyids + ywyid + ",";
                    userInfo.setId(ywyid);
                    userInfo.setUserid(ywyid);
                    userInfo.setYuejunmoney("⌛️");
                    userInfo.setCount2(dephtBalance);
                    userInfo.setYuemoney("");
                }
                listThem.add(userInfo);
            }
            if (Utils.isEmpty(ywyids)) {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                List<String> listywytemp = Arrays.asList(Utils.strToArray(ywyids, ","));
                HashSet<String> hs = new HashSet<>(listywytemp);
                String[] arr = hs.toArray(new String[0]);
                ywyids = "";
                for (int a = 0; a < arr.length; a++) {
                    ywyids = ywyids + arr[a] + ",";
                }
                // Drops the trailing comma, so ids "5,7," become "5,7".
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                getUserInfoByIds(ywyids);
            }
        }
    };

    /**
     * Small user reply (count 200 or less): store list2 in the user table, reload the first page
     * for the current ywytype from the database and post code 20.
     */
    private Runnable task1 = new Runnable() {
        public void run() {
                if (list2.size() != 0) {
                    geenDao_userUtils.insertMultMeizi(list2);
                }
            getDataFromDao();
            Message message = new Message();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    };

    /**
     * Runs for a debt reply of 200 rows or fewer: saves list3 to the client table, moves the
     * client update time to the last row's updatetime, then builds the first page the way task3
     * does. Unlike task3 it also fills yuemoney and drops the last character of the province name,
     * and for missing staff it posts code 22 so the lookup starts from handlerMessage.
     */
    private Runnable task6 = new Runnable() {

        public void run() {
            if (list3.size() != 0) {
                geenDao_clientUtils.insertMultMeizi(list3, new Gson());
                // httpBackClient creates geenDao_clienttime if it was missing before starting this
                // task.
                geenDao_clienttime.setTime_update(list3.get(list3.size() - 1).getUpdatetime());
            }
            if (geenDao_clienttime != null) {
                dataOrderAll_dataBase.saveTime(geenDao_clienttime);
            }
            ywyids = "";
            listThem.clear();
            ArrayList<GeenDao_Client> listTemp = geenDao_clientUtils.getYwyIdQianKuan(1, 15);
            for (int i = 0; i < listTemp.size(); i++) {
                Entity_User userInfo = new Entity_User();
                String ywyid = listTemp.get(i).getYwyid();
                String dephtBalance = listTemp.get(i).getDebt_balance() + "";
                List<GeenDao_User> listUserById = geenDao_userUtils.queryUserByUserIds(ywyid);
                if (listUserById != null && listUserById.size() != 0) {
                    GeenDao_User user = listUserById.get(0);
                    userInfo.setId(ywyid);
                    userInfo.setUserid(ywyid);
                    userInfo.setMobile(user.getMobile());
                    userInfo.setUsername(user.getUsername());
                    userInfo.setIsywy(user.getIsywy());
                    userInfo.setRole(user.getRole());
                    userInfo.setIshide(user.getIshide() + "");
                    userInfo.setHeadimg(user.getHeadimg());
                    userInfo.setYuejunmoney(user.getMoney_yuejun());
                    userInfo.setCount2(dephtBalance);
                    userInfo.setYuemoney(user.getMoney_yuejun());
                    String sheng = geenDao_cityUtils.getDataFromxianName(user.getSaleprovince());
                    if (!Utils.isEmpty(sheng)) {
                        sheng = sheng.substring(0, sheng.length() - 1);
                    }
                    userInfo.setShengname(sheng);
                } else {
                    ywyids = ywyids + ywyid + ",";
                    userInfo.setId(ywyid);
                    userInfo.setUserid(ywyid);
                    userInfo.setYuejunmoney("⌛️");
                    userInfo.setCount2(dephtBalance);
                    userInfo.setYuemoney("");
                }
                listThem.add(userInfo);
            }
            if (Utils.isEmpty(ywyids)) {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                // The trailing comma is cut here, but case 22 rebuilds the string with a comma
                // after every id.
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                Message message = handlerHolder.obtainMessage();
                message.what = 22;
                handlerHolder.sendMessage(message);
            }
        }
    };

    /**
     * 合并数据
     */
    private Runnable task2 = new Runnable() {
        // Large user reply: listFromDb already holds list2, so this only converts it into listThem
        // and posts code 20; nothing is written to the user table.
        public void run() {
            listDbTolistThem();
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    };
    /**
     * 用接口返回的业务员资料补全列表，并保存
     */
    private Runnable task4 = new Runnable() {
        // Lookup reply over 200 rows: copies each returned user onto every listThem row with the
        // same id using a nested scan (rows times replies), then stores list4 and posts code 20.
        public void run() {
            for (int i = 0; i < list4.size(); i++) {
                for (int j = 0; j < listThem.size(); j++) {
                    if (listThem.get(j).getId().equals(list4.get(i).getUserid())) {
                        Entity_User userInfo = listThem.get(j);
                        GeenDao_User user = list4.get(i);
                        userInfo.setMobile(user.getMobile());
                        userInfo.setUsername(user.getUsername());
                        userInfo.setIsywy(user.getIsywy());
                        userInfo.setRole(user.getRole());
                        userInfo.setIshide(user.getIshide() + "");
                        userInfo.setHeadimg(user.getHeadimg());
                        String sheng = geenDao_cityUtils.getDataFromxianName(user.getSaleprovince());
                        if (!Utils.isEmpty(sheng)) {
                            sheng = sheng.substring(0, sheng.length() - 1);
                        }
                        userInfo.setShengname(sheng);
                    }
                }
            }
            if (list4.size() != 0) {
                geenDao_userUtils.insertMultMeizi(list4);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    };

    /**
     * 保存业务员资料后从本地库补全列表
     */
    private Runnable task5 = new Runnable() {
        // Lookup reply of 200 rows or fewer: stores list4, moves the user update time to the last
        // row's updatetime and saves it, then refills each listThem row from the user table,
        // skipping ids still absent, and posts code 20.
        public void run() {
                if (list4.size() != 0) {
                    geenDao_userUtils.insertMultMeizi(list4);
                    // backHttpUserInfoByIds creates geenDao_usertime if it was missing before this
                    // task starts.
                    geenDao_usertime.setTime_update(list4.get(list4.size()-1).getUpdatetime());
                }
            if (geenDao_timeUtils != null && geenDao_usertime != null) {
                dataOrderAll_dataBase.saveTime(geenDao_usertime);
            }
            for (int i = 0; i < listThem.size(); i++) {
                Entity_User userInfo = listThem.get(i);
                GeenDao_User user = geenDao_userUtils.queryUserByUserId(listThem.get(i).getId());
                if (user == null) {
                    continue;
                }
                userInfo.setMobile(user.getMobile());
                userInfo.setUsername(user.getUsername());
                userInfo.setIsywy(user.getIsywy());
                userInfo.setRole(user.getRole());
                userInfo.setIshide(user.getIshide() + "");
                userInfo.setHeadimg(user.getHeadimg());
                userInfo.setYuemoney(user.getMoney_yuejun());
                String sheng = geenDao_cityUtils.getDataFromxianName(user.getSaleprovince());
                if (!Utils.isEmpty(sheng)) {
                    sheng = sheng.substring(0, sheng.length() - 1);
                }
                userInfo.setShengname(sheng);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    };

    /**
     * Resets to page 1 and loads 15 users by state: ywytype "13" reads state "2", "14" reads state
     * "3" and marks the view as hidden staff; other types keep the previous listFromDb.
     */
    private void getDataFromDao() {
        if (ywytype.equals("13")) {
            loadIndex = 1;
            listFromDb = geenDao_userUtils.getUserInfoByState("2", loadIndex, 15);
        } else if (ywytype.equals("14")) {
            ishide = "1";
            loadIndex = 1;
            listFromDb = geenDao_userUtils.getUserInfoByState("3", loadIndex, 15);
        }
        listDbTolistThem();
    }

    /**
     * Rebuilds listThem from listFromDb, discarding the page it held; null or empty input leaves
     * listThem empty. Debt and money fields stay unset on this path.
     */
    private ArrayList<Entity_User> listDbTolistThem() {
        listThem.clear();
        if (listFromDb != null && listFromDb.size() != 0) {
            for (int i = 0; i < listFromDb.size(); i++) {
                GeenDao_User user = listFromDb.get(i);
                Entity_User data = new Entity_User();
                data.setId(user.getUserid());
                data.setUserid(user.getUserid());
                data.setMobile(user.getMobile());
                data.setUsername(user.getUsername());
                data.setIsywy(user.getIsywy());
                data.setRole(user.getRole());
                data.setIshide(user.getIshide() + "");
                data.setHeadimg(user.getHeadimg());
                String sheng = geenDao_cityUtils.getDataFromxianName(user.getSaleprovince());
                if (!Utils.isEmpty(sheng)) {
                    data.setShengname(sheng);
                } else {
                    data.setShengname("");
                }
                listThem.add(data);
            }
        }
        return listThem;
    }

    /**
     * Load-more over the locally cached debt list: the same steps as task3 but for page nextPage,
     * and it also fills yuemoney.
     */
    private Runnable task10 = new Runnable() {

        public void run() {
            ywyids = "";
            listThem.clear();
            ArrayList<GeenDao_Client> listTemp = geenDao_clientUtils.getYwyIdQianKuan(nextPage, 15);
            for (int i = 0; i < listTemp.size(); i++) {
                Entity_User userInfo = new Entity_User();
                String ywyid = listTemp.get(i).getYwyid();
                String dephtBalance = listTemp.get(i).getDebt_balance() + "";
                List<GeenDao_User> listUserById = geenDao_userUtils.queryUserByUserIds(ywyid);
                if (listUserById != null && listUserById.size() != 0) {
                    GeenDao_User user = listUserById.get(0);
                    userInfo.setId(ywyid);
                    userInfo.setUserid(ywyid);
                    userInfo.setMobile(user.getMobile());
                    userInfo.setUsername(user.getUsername());
                    userInfo.setIsywy(user.getIsywy());
                    userInfo.setRole(user.getRole());
                    userInfo.setIshide(user.getIshide() + "");
                    userInfo.setHeadimg(user.getHeadimg());
                    userInfo.setYuejunmoney(user.getMoney_yuejun());
                    userInfo.setCount2(dephtBalance);
                    userInfo.setYuemoney(user.getMoney_yuejun());
                    String sheng = geenDao_cityUtils.getDataFromxianName(user.getSaleprovince());
                    if (!Utils.isEmpty(sheng)) {
                        userInfo.setShengname(sheng);
                    } else {
                        userInfo.setShengname("");
                    }
                } else {
                    ywyids = ywyids + ywyid + ",";
                    userInfo.setId(ywyid);
                    userInfo.setUserid(ywyid);
                    userInfo.setYuejunmoney("⌛️");
                    userInfo.setCount2(dephtBalance);
                    userInfo.setYuemoney("");
                }
                listThem.add(userInfo);
            }
            if (Utils.isEmpty(ywyids)) {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                List<String> listywytemp = Arrays.asList(Utils.strToArray(ywyids, ","));
                HashSet<String> hs = new HashSet<>(listywytemp);
                String[] arr = hs.toArray(new String[0]);
                ywyids = "";
                for (int a = 0; a < arr.length; a++) {
                    ywyids = ywyids + arr[a] + ",";
                }
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                getUserInfoByIds(ywyids);
            }
        }
    };

    /**
     * Requests one page of staff debt totals with the stored client update time; handlerMessage
     * passes code 204 to httpBackClient.
     */
    private void getClientInfo(int loadIndex) {
        this.loadIndex = loadIndex;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", clientUpdatetime);
        params.addQueryStringParameter("maxid", this.loadIndex + "");
        params.addQueryStringParameter("fcount", 15 + "");
        xhu.xutilsHttp_4("account=APP_ACCOUNT_PLACEHOLDER&act=GetDebt_balanceOfYwy&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server message is shown on every reply. A count over 200 sets loadType to 1 and builds
     * the page straight from the JSON, using local user rows where present and the reply's
     * money_yuejun otherwise, then looks up missing ids. A smaller count parses the rows into
     * list3 and lets task6 save and page them locally; JSON errors are printed and nothing
     * changes.
     */
    private void httpBackClient(String jsontemp) {
        try {
            JSONObject jsonObject = new JSONObject(jsontemp);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            JSONObject jsObj = jsonObject.getJSONObject("data");
            String count = jsObj.getString("count");
            if (Integer.parseInt(count) > 200) {
                loadType = 1;
                JSONArray jsArr = jsObj.getJSONArray("detail");
                listThem.clear();
                ywyids = "";
                for (int i = 0; i < jsArr.length(); i++) {
                    JSONObject jsTemp = jsArr.getJSONObject(i);
                    String ywyid = jsTemp.getString("ywyid");
                    Entity_User userInfo = new Entity_User();
                    List<GeenDao_User> listUserById = geenDao_userUtils.queryUserByUserIds(ywyid);
                    if (listUserById != null && listUserById.size() != 0) {
                        GeenDao_User user = listUserById.get(0);
                        userInfo.setId(jsTemp.getString("ywyid"));
                        userInfo.setUserid(jsTemp.getString("ywyid"));
                        userInfo.setMobile(user.getMobile());
                        userInfo.setUsername(user.getUsername());
                        userInfo.setIsywy(user.getIsywy());
                        userInfo.setRole(user.getRole());
                        userInfo.setIshide(user.getIshide() + "");
                        userInfo.setHeadimg(user.getHeadimg());
                        userInfo.setCount2(jsTemp.getString("debt_balance"));
                        userInfo.setYuejunmoney(user.getMoney_yuejun());
                        userInfo.setIstouserid(jsTemp.getString("customerids"));
                        String sheng = geenDao_cityUtils.getDataFromxianName(user.getSaleprovince());
                        if (!Utils.isEmpty(sheng)) {
                            userInfo.setShengname(sheng);
                        } else {
                            userInfo.setShengname("");
                        }
                    } else {
                        ywyids = ywyids + ywyid + ",";
                        userInfo.setId(jsTemp.getString("ywyid"));
                        userInfo.setUserid(jsTemp.getString("ywyid"));
                        userInfo.setYuejunmoney(jsTemp.getString("money_yuejun"));
                        userInfo.setCount2(jsTemp.getString("debt_balance"));
                        userInfo.setIstouserid(jsTemp.getString("customerids"));
                    }
                    listThem.add(userInfo);
                }
                if (!Utils.isEmpty(ywyids)) {
                    List<String> listywytemp = Arrays.asList(Utils.strToArray(ywyids, ","));
                    HashSet<String> hs = new HashSet<>(listywytemp);
                    String[] arr = hs.toArray(new String[0]);
                    ywyids = "";
                    for (int a = 0; a < arr.length; a++) {
                        ywyids = ywyids + arr[a] + ",";
                    }
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    getUserInfoByIds(ywyids);
                } else {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            } else {
                // Creates the client time record keyed by the kehuinfo resource and endpoint name,
                // so task6 can store the new update time.
                if (geenDao_clienttime == null) {
                    geenDao_clienttime = new GeenDao_Time();
                    geenDao_clienttime.setId(getContext().getString(R.string.kehuinfo));
                    geenDao_clienttime.setJiekou("GetDebt_balanceOfYwy");
                    geenDao_clienttime.setComid(UserData.CompanyId(getContext()));
                }
                loadType = 0;
                Type type2 = new TypeToken<List<GeenDao_Client>>() {
                }.getType();
                list3 = new Gson().fromJson(jsObj.getString("detail"), type2);
                new Thread(task6).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取业务员信息
     */
    private void getUserInfoByIds(String ids) {
        // Fetches details for the comma-separated staff ids in tyids, with the current type and
        // keyword; handlerMessage passes code 205 to backHttpUserInfoByIds.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", userinfo_updatetime);
        params.addQueryStringParameter("type", ywytype);
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_5("account=APP_ACCOUNT_PLACEHOLDER&act=GetCacheInfo_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the users into list4 and stamps the user time record with the current time, creating
     * it if absent. Over 200 rows calls setuser_db_ywy and merges in memory via task4; otherwise
     * task5 stores the rows and fills the page from the database.
     */
    private void backHttpUserInfoByIds(String jsontemp) {
        try {
            JSONObject jsonObject = new JSONObject(jsontemp);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            JSONObject jsObj = jsonObject.getJSONObject("data");
            String count = jsObj.getString("count");
            Type type2 = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            list4 = new Gson().fromJson(jsObj.getString("detail"), type2);
            if (geenDao_usertime == null) {
                geenDao_usertime = new GeenDao_Time();
                geenDao_usertime.setId(getContext().getString(R.string.userinfo));
                geenDao_usertime.setJiekou("GetCacheInfo_User");
                geenDao_usertime.setComid(UserData.CompanyId(getContext()));
            }
            geenDao_usertime.setNow_time(Utils.getCurrentTime());
            if (Integer.parseInt(count) > 200) {
                dataOrderAll_dataBase.setuser_db_ywy();
                new Thread(task4).start();
            } else {
                new Thread(task5).start();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

}
