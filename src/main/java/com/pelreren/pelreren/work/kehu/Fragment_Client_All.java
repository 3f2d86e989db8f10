/*
 * Shows a paged list of customer rows, filled either from a server endpoint or from local database
 * helpers, and lets the user act on a row through pop-up menus. On first creation, Task1 runs on
 * the executor and reads two stored sync-time records. If the customer record was refreshed
 * recently, pages are read locally (loadtype "2"); otherwise they are posted for (loadtype "1"),
 * written to the local store, and sometimes re-read from it. Each raw page goes through
 * listDbTolistThem into listTemp. User ids with no local match are collected in ywyids and fetched
 * separately. Every result comes back as a numbered message to handlerMessage, which changes list,
 * the adapter and the dialogs. The list fields, paging counters and load types are shared by the
 * executor, the HTTP callback threads and the handler, with no locking.
 */
package com.pelreren.pelreren.work.kehu;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ClientRuZhang;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_ZengSong;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_List;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_Select;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_XiaoShouKaiDan_ByDataBase;
import com.pelreren.pelreren.work.xiaoshouneiqin.Actvity_Saleman_sign_List;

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

public class Fragment_Client_All extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once in onCreateView and kept, so when the fragment's view is recreated the same
     * hierarchy, adapter and listeners are returned instead of being built again.
     */
    private View view;
    private RecyclerView recyclerView;
    //搜索
    private String kwStr = "";
    /**
     * Taken from the "src" argument; onItemClick uses it to pick the screen to open, and it is
     * forwarded in several intents.
     */
    private String src = "";
    private String orderUpdatetime = "";
    private TextView nodata;
    private String ywytype = "";
    /**
     * Comma-separated ids of users not found locally, built by listDbTolistThem with a trailing
     * comma. Callers cut that comma before sending, e.g. "12,37," becomes "12,37".
     */
    private String ywyids = "";
    private String ishide = "0";
    /**
     * Chooses how load-more fetches the next page: "1" calls getClientInfo, anything else queries
     * the local store on the executor. Set by Task1, refresh, search and httpBackInfo.
     */
    private String loadtype = "1";//1.网络加载 2.数据库加载
    private String orderid = "";
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Dialog dialog = null;
    /**
     * Page number sent as "maxid" and passed to searchAllKehuByYuejun. A value of 1 means a fresh
     * first page, so adapterInit clears list before appending.
     */
    private int loadIndex = 1;//第几次加载
    /**
     * Recomputed by adapterInit from the number of rows shown. It is the page that load-more asks
     * for next.
     */
    private int nextPage = 1;//下一次加载
    private SwipeRefreshLayout swipeRefreshLayout;
    private Fragment_Search_FileText fragSearch;//搜索模块
    /**
     * Refresh is accepted only while this is 0. The countdown timer sets it to 1 on each tick and
     * back to 0 when it finishes.
     */
    private int timestate = 0;//0可刷新1不可刷新
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    /**
     * Cleared in onDestroy; handlerMessage and the server-failure runnable check it so late
     * replies do not touch views of a destroyed fragment.
     */
    private boolean ispay = true;
    private boolean isstop = true;
    /**
     * Rows shown by the adapter; the same instance is given to the adapter's constructor and to
     * every setNewData call.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Rows converted from the latest page only. It is cleared on each listDbTolistThem call, and
     * user details are filled into its entries later by setdataToList.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    private ArrayList<Entity_Client> listTempByYwy = new ArrayList<>();
    /**
     * Raw records of the latest page, taken either from the server's "detail" array or from a
     * local query.
     */
    private ArrayList<GeenDao_Client> listFromDb = new ArrayList<>();
    /**
     * Collects every raw page since the last reset, in the same order as list. onItemClick reads
     * it by list position, so it must be cleared whenever list restarts from page 1.
     */
    private ArrayList<GeenDao_Client> listFromDb2 = new ArrayList();
    private ArrayList<GeenDao_Client> list2 = null;
    private ArrayList<GeenDao_User> list4 = null;
    /**
     * Menu for the AdapterView long-press; "1km范围内其他客户" is appended when the row has non-zero
     * coordinates.
     */
    private String[] morearray_all = new String[]{"拜访记录", "编辑客户", "修改业务员", "对账单", "查看优惠赠送数量", "设置回款催收"};
    /**
     * Menu for the adapter's long-press. The Dialog_List listener matches the picked entry by
     * exact text, so renaming an entry here needs the same change in that listener's branches.
     */
    private String[] morearray_client = new String[]{"对账单", "拜访记录", "编辑客户", "给客户打电话", "隐藏客户", "修改业务员", "查看优惠赠送数量", "设置回款催收"};
    private Dialog_List dialog_list = null;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Index into list of the row an action applies to. It is set by the click handlers and
     * restored from the "pos" extra in onActivityResult.
     */
    private int currentPos;//当前位置
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Stored sync records for users and customers. getTime_update supplies the "updatetime" sent
     * to the server, and getTime_out_duominuo is compared with now to decide whether local data is
     * used.
     */
    private GeenDao_Time geenDao_usertime = null;
    private GeenDao_Time geenDao_clienttime = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private Gson gson = null;
    /**
     * Sent as "updatetime" when fetching users; "0" when no stored record or no stored time
     * exists.
     */
    private String userinfo_updatetime = "";
    private String clienttime = "";
    /**
     * How user details for missing ids are fetched on later pages: "1" by server request, "2" from
     * the local user store.
     */
    private String loadtype2 = "";
    /**
     * Cached pool that runs Task1 and local load-more queries off the main thread; onDestroy shuts
     * it down with shutdownNow.
     */
    private ExecutorService executorService = null;
    /**
     * Computed once in otherInit and passed as the third argument of searchAllKehuByYuejun on
     * local reads; Task1's first local read passes 0 instead.
     */
    private long differMonth = 0;//与2000-01相差的月份
    //搜索框
    private EditText searchEdit = null;

    /**
     * Message code for the debounced local search. It shares handlerMessage's switch with codes
     * 20, 21, 23, 26, 27, 31, 200, 202 and 404, so it must stay distinct from them.
     */
    private final int RC_SEARCH = 0x50;
    /**
     * Delay in milliseconds before the local search runs. Each keystroke reschedules it, so the
     * search fires 300 ms after the last change.
     */
    private final int INTERVAL = 300;//输入间隔

    /**
     * Builds the view only on the first call. findById must run before click, which uses
     * recyclerView and searchEdit. otherInit creates handlerHolder and starts the first load.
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
     * 初始化控件注册点击事件
     */
    public void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
    }

    /**
     * Wires the list, its adapter and load-more, pull-to-refresh, the row action menu and both
     * search inputs.
     */
    public void click() {
        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManger);
        //给RecyclerView添Item的间隔
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // Keeps up to 22 spare holders for view type 0, more than a 15-row page, so fast scrolling
        // reuses rows instead of inflating new ones.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);

        // The adapter is built on list itself, so later changes to list followed by
        // setNewData(list) redraw the rows.
        adapter = new Adapter_Client_List(list);
        // Needs adapter to exist already; it binds load-more to recyclerView and registers the
        // adapter's click and long-press handlers.
        setAdapterSetting();
        recyclerView.setAdapter(adapter);

        //下拉刷新
        swipeRefreshInit();

        dialog_list = new Dialog_List(getContext());
        // Dispatches on the menu entry's text. Every branch reads list at currentPos, so a
        // long-press must have set currentPos before the menu opens.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("拜访记录")) {
                    Intent intent = new Intent(getContext(), Actvity_Saleman_sign_List.class);
                    intent.putExtra("customid", list.get(currentPos).getId());
                    startActivity(intent);
                } else if (name.equals("查看客户沟通频率")) {
                    Intent intent = new Intent(getContext(), Activity_CallTell_Info.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("typename", "客户");
                    startActivity(intent);
                } else if (name.equals("修改业务员")) {
                    Intent intent_Update = new Intent();
                    intent_Update.setClass(getContext(), Activity_Salesman_Select.class);
                    intent_Update.putExtra("pos", currentPos + "");
                    // Request code 1 pairs with onActivityResult, which needs result code 1 and
                    // reads this "pos" back, as a string, to find the row again.
                    startActivityForResult(intent_Update, 1);
                } else if (name.equals("隐藏客户")) {
                    Dialog_Center dialog_center = new Dialog_Center(getActivity(), "确定要隐藏该客户吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // hideHttp hands handlerHolder to the request helper; handlerMessage's
                            // case 202 is the branch that parses a hide reply and removes the row.
                            hideHttp();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (name.equals("添加客户")) {
                    Intent intent = new Intent(getContext(), Activity_Salesman_List.class);
                    intent.putExtra("src", src);
                    // Request code 3 makes onActivityResult reload page 1 from the server,
                    // provided the result carries data.
                    startActivityForResult(intent, 3);
                } else if (name.equals("对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Table_KuaiJi_ShouKuan.class);
                    intent.putExtra("src", "kuaiji_yingshou");
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("month", "");
                    intent.putExtra("ftype", "my");
                    startActivity(intent);
                } else if (name.equals("1km范围内其他客户")) {
                    Intent intent = new Intent(getActivity(), Activity_Client_BiDui.class);
                    intent.putExtra("customerid", list.get(currentPos).getId());
                    intent.putExtra("lat", list.get(currentPos).getLat());
                    intent.putExtra("lng", list.get(currentPos).getLng());
                    intent.putExtra("src", "9");
                    // Started on the host activity rather than the fragment, so the result is
                    // delivered to the activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 3);
                } else if (name.equals("编辑客户")) {
                    Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(list.get(currentPos).getUserinfo().getId());
                    entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                    intent.putExtra("data", entity_user);
                    intent.setClass(getActivity(), Activity_Client_BianJi.class);
                    intent.putExtra("bianjistate", "2");
                    intent.putExtra("clientid", list.get(currentPos).getId());
                    startActivity(intent);
                } else if (name.equals("查看优惠赠送数量")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Product_ZengSong.class);
                    intent.putExtra("src", src);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                    startActivity(intent);
                } else if (name.equals("给客户打电话")) {
                    // An empty number shows a dialog and returns before any call intent is built.
                    if (Utils.isEmpty(list.get(currentPos).getMobile())) {
                        DialogFactory.showDialog(getContext(), "电话号码为空,请设置");
                        return;
                    }
                    // When several numbers are stored comma-separated, only the first is dialed,
                    // e.g. "A,B" dials A.
                    if (list.get(currentPos).getMobile().contains(",")) {
                        String mobiles[] = list.get(currentPos).getMobile().split(",");
                        try {
                            // ACTION_CALL needs the call-phone permission; if starting it throws,
                            // the user is offered the system settings screen instead.
                            Intent intent = new Intent("android.intent.action.CALL");
                            intent.setData(Uri.parse("tel:" + mobiles[0]));
                            startActivity(intent);
                        } catch (Exception e) {
                            Dialog_Center dialog_center = new Dialog_Center(getActivity(), "是否设置拨打电话权限？");
                            dialog_center.dialog();
                            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent("android.settings.SETTINGS");
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    } else {
                        try {
                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + list.get(currentPos).getMobile()));
                            startActivity(intent);
                        } catch (Exception e) {
                            Dialog_Center dialog_center = new Dialog_Center(getContext(), "是否设置拨打电话权限？");
                            dialog_center.dialog();
                            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent("android.settings.SETTINGS");
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    }

                }
            }
        });

        //搜索
        fragSearch = new Fragment_Search_FileText(view, getContext());
        // Submitting the search field runs a server search, while typing runs the debounced local
        // search below.
        fragSearch.searchEditSettextHint("请输入名称、电话");
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                getSearchHttp(kwStr);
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
                // Debounce: typing "a" then "b" within 300 ms removes the pending message for "a",
                // so a single local search runs, for "ab".
                if (handlerHolder.hasMessages(RC_SEARCH)) {
                    handlerHolder.removeMessages(RC_SEARCH);
                }
                handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });
    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        // Pull-to-refresh reloads page 1 from the server, but only while timestate is 0.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //设置刷新进度的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置progress的显示效果，有两个值，分别是LARGE,DEFAULT
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //true 就是新版的progress显示方式，第二个参数表示progress要显示的具体位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (timestate == 0) {
                    listFromDb2.clear();
                    // The record id comes from a string resource, which must hold a numeric string
                    // or parseLong throws NumberFormatException. Without a stored record,
                    // clienttime becomes "0".
                    geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                    if (geenDao_clienttime != null) {
                        clienttime = geenDao_clienttime.getTime_update();
                    } else {
                        clienttime = "0";
                    }
                    loadtype = "1";
                    getClientInfo(1);
                } else {
                    // Posted so the spinner is stopped after the current refresh callback returns;
                    // when refresh is refused no request is made.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
        //判断禁用swipelayout
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Offset of the first visible child. Refresh stays enabled only when it is at or
                // below the top edge (or the list is empty, giving 0), so pulling down mid-list
                // scrolls instead of refreshing.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    //搜索网络请求
    public void getSearchHttp(String kw) {
        // The loading dialog shown here is dismissed by handler message 20 or 404, or by the
        // server-failure runnable.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        kwStr = kw;
        loadtype = "1";
        // Page 1 restarts list, so the raw-record mirror is reset as well to keep positions
        // aligned.
        listFromDb2.clear();
        getClientInfo(1);
    }

    //搜索本地请求
    public void getSearchHttpFromDb(String kw) {
        // Empty text does nothing. A search runs only when the new text is at least as long as the
        // previous keyword. Example: kwStr "abc" then "ab" only stores "ab"; "abd" next is length
        // 3 ≥ 2 and searches.
        if (!Utils.isEmpty(kw)) {
            if (kwStr.length() <= kw.length()) {
                listFromDb2.clear();
                list.clear();
                kwStr = kw;
                loadtype = "2";
                loadIndex = 1;
                // Local search always starts from page 1 with the current differMonth.
                listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, differMonth);
                listDbTolistThem();
                // Cuts the trailing comma. If the user record was refreshed fewer than 15 units
                // ago (by Utils.differ_time), names come from the local store; otherwise they are
                // requested with the stored update time.
                if (!Utils.isEmpty(ywyids)) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_out_duominuo()) && Utils.differ_time(geenDao_usertime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        loadtype2 = "2";
                        geenDao_userUtils.queryUserToListByUserIds(ywyids, listTemp);
                    } else {
                        if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
                            userinfo_updatetime = geenDao_usertime.getTime_update();
                        } else {
                            userinfo_updatetime = "0";
                        }
                        loadtype2 = "1";
                        getUserData(ywyids, listTemp);
                    }
                }
                // loadIndex is 1 here, so adapterInit clears list again before adding listTemp,
                // and the rows end up listed once.
                if (loadIndex == 1) {
                    list.clear();
                }
                list.addAll(listTemp);
                adapterInit();
            } else {
                kwStr = kw;
            }
        }
    }

    /**
     * 初始化其他
     */
    public void otherInit() {
        // handlerHolder is created first because the text watcher, HTTP callbacks and Task1 all
        // post through it; differMonth counts the months from "2000-01" to the current year-month.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        differMonth = Utils.getDifferMonth("2000-01", Utils.getCurrentTime_YM());

        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        executorService = Executors.newCachedThreadPool();
        geenDao_cityUtils = new GeenDao_CityUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();
        // With no arguments, src stays "" and no initial load runs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            // Task1("1") reads both sync records on the executor and picks a local or a server
            // first page; the dialog above is closed by message 20 or 404.
            executorService.execute(new Task1("1"));
        }
    }

    /**
     * 网络请求客户信息
     */
    private void getClientInfo(int pageIndex) {
        // Sends page loadIndex as "maxid" with page size "fcount" 15, which is the size
        // adapterInit's "< 15" test and nextPage's 15.0 divisor assume. A failed request sends
        // 404; a reply is parsed on the OkHttp callback thread.
        loadIndex = pageIndex;
        ArrayMap<String, String> pairs = new ArrayMap<>();
        pairs.put("comid", UserData.CompanyId(getContext()));
        pairs.put("kw", kwStr);
        pairs.put("ywyid", "");
        pairs.put("ishide", "0");
        pairs.put("ishasaddress", "100");
        pairs.put("islaokehu", "100");
        pairs.put("maxid", loadIndex + "");
        pairs.put("fcount", "15");
        pairs.put("updatetime", clienttime);
        OKHttpUtils.doPostRequest(getContext(), "account=" + "PINDAN_MOBILE_CLIENT" + "&act=Get_Yuejun_Kehu&", pairs, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once and parsed off the main thread, so the database writes in
                // httpBackInfo do not block the UI.
                String backString = response.body().string();
                httpBackInfo(backString);
            }
        });
    }

    /**
     * On state "false" it shows the server's msg. Otherwise it parses data.detail into records,
     * stores them locally and converts them. Without a keyword it compares count with
     * count_domino: greater keeps server paging and saves; otherwise it records the sync time and
     * re-reads the page locally. A keyword keeps server paging. Finally it starts the user fetch
     * and sends 20.
     */
    private void httpBackInfo(String backString) {
        try {
            JSONObject jsonObject = new JSONObject(backString);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                final String failMsg = jsonObject.getString("msg");
                // UI work is posted to handlerHolder; the ispay check skips it after onDestroy.
                handlerHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ispay) {
                            return;
                        }
                        DialogFactory.showToast(getContext(), failMsg);
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                jsonObject = jsonObject.getJSONObject("data");

                Type type = new TypeToken<List<GeenDao_Client>>() {
                }.getType();
                listFromDb = (ArrayList<GeenDao_Client>) new Gson().fromJson(jsonObject.getString("detail"), type);
                // The page is stored before any local re-read, so the query at the local branch
                // already sees these records.
                geenDao_clientUtils.insertMultMeizi(listFromDb, new Gson());
                int count = jsonObject.getInt("count");
                int count_domino = jsonObject.getInt("count_domino");
                if (Utils.isEmpty(kwStr)) {
                    if (count > count_domino) {//数据库保存
                        loadtype = "1";
                        dataOrderAll_dataBase.kehuInfoSave();
                        listDbTolistThem();
                    } else {
                        loadtype = "2";
                        // Records the last record's updatetime and the current time, which lets
                        // Task1 use the local store on the next start.
                        saveClientTimer("1");
                        listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, differMonth);
                        listDbTolistThem();
                    }
                } else {
                    loadtype = "1";
                    listDbTolistThem();
                }

                // The user request is only started here, and message 20 is sent without waiting.
                // Names arrive later through setdataToList and message 26, which redraws the same
                // row objects.
                if (!Utils.isEmpty(ywyids)) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
                        userinfo_updatetime = geenDao_usertime.getTime_update();
                    } else {
                        userinfo_updatetime = "0";
                    }
                    loadtype2 = "1";
                    getUserData(ywyids, listTemp);
                }
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Creates the customer time record on first use, keyed by the kehuinfo resource id and company
     * id. It always stamps now_time. For type "1" it also stores the last record's updatetime
     * (kept unchanged when listFromDb is empty) and the time that Task1 compares against 15.
     */
    private void saveClientTimer(String type) {
        if (geenDao_clienttime == null) {
            geenDao_clienttime = new GeenDao_Time();
            geenDao_clienttime.setId(getResources().getString(R.string.kehuinfo));
            geenDao_clienttime.setComid(UserData.CompanyId(getContext()));
        }
        geenDao_clienttime.setNow_time(Utils.getCurrentTime());
        if (type.equals("1")) {
            if (listFromDb.size() != 0) {
                geenDao_clienttime.setTime_update(listFromDb.get(listFromDb.size() - 1).getUpdatetime());
            }
            geenDao_clienttime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_clienttime);
    }

    /**
     * 请求客户对应的业务员信息
     */
    private void getUserData(String ywyids, ArrayList<Entity_Client> listTemp) {
        ArrayMap<String, String> pairs = new ArrayMap<>();
        pairs.put("comid", UserData.CompanyId(getContext()));
        pairs.put("userids", ywyids);
        pairs.put("updatetime", userinfo_updatetime);
        OKHttpUtils.doPostRequest(getContext(), "account=" + "PINDAN_MOBILE_CLIENT" + "&act=Get_UserByUserids&", pairs, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String backString = response.body().string();
                httpUserBackInfo(backString, listTemp);
            }
        });
    }

    /**
     * A "false" state is ignored. On success the users are stored locally. When count >
     * count_domino the returned users are used directly; otherwise the user sync time is saved and
     * the users are re-read locally by ywyids.
     */
    private void httpUserBackInfo(String backString, ArrayList<Entity_Client> listTemp) {
        try {
            JSONObject jsonObject = new JSONObject(backString);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            if (state.equals("false")) {
            } else {
                jsonObject = jsonObject.getJSONObject("data");

                Type type = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                list4 = (ArrayList<GeenDao_User>) new Gson().fromJson(jsonObject.getString("detail"), type);
                geenDao_userUtils.insertMultMeizi(list4);
                int count = jsonObject.getInt("count");
                int count_domino = jsonObject.getInt("count_domino");
                if (count > count_domino) {//数据库保存
                    loadtype2 = "1";
                    dataOrderAll_dataBase.userInfoSave();
                    setdataToList(listTemp, list4);
                } else {
                    loadtype2 = "2";
                    saveUserTimer("1");
                    setdataToList(listTemp, (ArrayList<GeenDao_User>) geenDao_userUtils.queryUserByUserIds(ywyids));
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * For each row it scans every user and copies the matching user's id, isywy, name and mobile
     * into the row. If several users match, the last one wins; rows without a match keep the
     * placeholder from listDbTolistThem. Example: a row with ywyid "7" and a user with userid "7"
     * gets that user's name.
     */
    private void setdataToList(ArrayList<Entity_Client> listTemp, ArrayList<GeenDao_User> listFromDb) {
        for (int i = 0; i < listTemp.size(); i++) {
            for (int j = 0; j < listFromDb.size(); j++) {
                if (listTemp.get(i).getYwyid().equals(listFromDb.get(j).getUserid())) {
                    Entity_User entity_User = new Entity_User();
                    entity_User.setId(listFromDb.get(j).getUserid());
                    entity_User.setIsywy(listFromDb.get(j).getIsywy());
                    entity_User.setUsername(listFromDb.get(j).getUsername());
                    entity_User.setMobile(listFromDb.get(j).getMobile());
                    listTemp.get(i).setUserinfo(entity_User);
                }
            }
        }
        // Message 26 calls setNewData(list). list holds the same Entity_Client objects that were
        // added from listTemp, so the new user details show without copying.
        Message msg = handlerHolder.obtainMessage();
        msg.what = 26;
        handlerHolder.sendMessage(msg);

    }

    /**
     * Same scheme as saveClientTimer for users. It reads list4, so it is only called after
     * httpUserBackInfo has assigned it.
     */
    private void saveUserTimer(String type) {
        if (geenDao_usertime == null) {
            geenDao_usertime = new GeenDao_Time();
            geenDao_usertime.setId(getResources().getString(R.string.userinfo));
            geenDao_usertime.setComid(UserData.CompanyId(getContext()));
        }
        geenDao_usertime.setNow_time(Utils.getCurrentTime());
        if (type.equals("1")) {
            if (list4.size() != 0) {
                geenDao_usertime.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
            }
            geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_usertime);
    }

    /**
     * 适配器数据
     */
    private void adapterInit() {
        if (loadIndex == 1) {
            list.clear();
        }
        list.addAll(listTemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Example: 30 rows gives ceil(2.0)+1 = 3, and 31 rows gives ceil(2.07)+1 = 4, so a short
        // last page still moves past the page it came from.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    /**
     * 数据库数据转换为要用的数据
     */
    private ArrayList<Entity_Client> listDbTolistThem() {
        listFromDb2.addAll(listFromDb);
        listTemp.clear();
        ywyids = "";
        if (listFromDb != null && listFromDb.size() != 0) {
            for (int i = 0; i < listFromDb.size(); i++) {
                String str = "";
                Entity_Client entity_client = new Entity_Client();
                GeenDao_Client geenDao_client = listFromDb.get(i);
                entity_client.setId(geenDao_client.getCustomerid());
                entity_client.setName(geenDao_client.getCustomername());
                entity_client.setMobile(geenDao_client.getMobile());
                entity_client.setHeadimg(geenDao_client.getHeadimg());
                entity_client.setState(geenDao_client.getState());
                entity_client.setIshide(geenDao_client.getIshide());
                entity_client.setYwyid(geenDao_client.getYwyid());
                entity_client.setLat(geenDao_client.getLat());
                entity_client.setLng(geenDao_client.getLng());
                entity_client.setAddress(geenDao_client.getAddress());
                entity_client.setSendtype(geenDao_client.getSendtype());
                entity_client.setSendtype1(geenDao_client.getSendtype1());
                entity_client.setSendtype2(geenDao_client.getSendtype2());
                entity_client.setCarryfeecdtype(geenDao_client.getCarryfeecdtype());
                entity_client.setCarryfeepercent(geenDao_client.getCarryfeepercent());
                entity_client.setCarryfeetypedetail3(geenDao_client.getCarryfeetypedetail3());
                entity_client.setMol_last(geenDao_client.getMol_last());
                entity_client.setZdata_last(geenDao_client.getZdata_last());
                entity_client.setSelledProductids(geenDao_client.getSelledProductids());
                entity_client.setLogisticsid(geenDao_client.getLogisticsid());
                String money_yuejun = String.valueOf(Utils.formatComma2BigDecimal(geenDao_client.getMoney_yuejun(), 0));
                entity_client.setYuejunmoney(Utils.getPoint2Num("" + money_yuejun));
                // An empty total is shown as "0" rather than blank.
                entity_client.setTotalMoney(Utils.isEmpty(geenDao_client.getYuejunmoney()) ? "0" : geenDao_client.getYuejunmoney());
                entity_client.setCount_sell(geenDao_client.getCount_sell());
                entity_client.setSenddate_first(geenDao_client.getSenddate_first());
                entity_client.setCustomerimgs(geenDao_client.getImgs());
                entity_client.setCarryfeetypedetail4(geenDao_client.getCarryfeetypedetail4());
                entity_client.setPrice1(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(geenDao_client.getDebt_balance())));
                // The second amount comes from a per-customer query of the local order store; a
                // null result becomes a float via Utils.nullToFloat before formatting.
                entity_client.setPrice2(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(new Float(Utils.nullToFloat(geenDao_orderUtils.queryZaiTuQianKuan(geenDao_client.getCustomerid()))))));

                // One local user lookup per row, taking the first match. Without a match, the id
                // is queued in ywyids and a placeholder user with an empty name and isywy "0" is
                // attached.
                List<GeenDao_User> list4 = geenDao_userUtils.queryUserByUserIds(geenDao_client.getYwyid());
                if (list4 != null && list4.size() != 0) {
                    Entity_User entity_User = new Entity_User();
                    entity_User.setId(list4.get(0).getUserid());
                    entity_User.setUsername(list4.get(0).getUsername());
                    // An empty isywy is stored as "0", which the adapter shows with the first role
                    // label.
                    entity_User.setIsywy(Utils.isEmpty(list4.get(0).getIsywy()) ? "0" : list4.get(0).getIsywy());
                    entity_client.setUserinfo(entity_User);
                } else {
                    ywyids += geenDao_client.getYwyid() + ",";
                    Entity_User entity_User = new Entity_User();
                    entity_User.setId(geenDao_client.getYwyid());
                    entity_User.setUsername("");
                    entity_User.setIsywy("0");
                    entity_client.setUserinfo(entity_User);
                }
                // The address text comes from the JSON string wldz3 when present, otherwise from
                // the detail_wldz list. Each entry gives its area text plus postsite, joined by
                // commas with the last comma cut, e.g. two entries give "A1P1,A2P2".
                String wldz3 = geenDao_client.getDetail_wldz3();
                if (Utils.isEmpty(wldz3)) {
                    // This local list shadows the field list inside this block only.
                    List<Entity_Dao_Client.Entity_Dao_wldz> list = geenDao_client.getDetail_wldz();
                    if (list != null && list.size() != 0) {
                        for (int n = 0; n < list.size(); n++) {
                            str = str + geenDao_cityUtils.getDataFromxianids(list.get(n).getArea()) + list.get(n).getPostsite() + ",";
                        }
                    }
                    if (! Utils.isEmpty(str)) {
                        str = str.substring(0, str.length() - 1);
                    }
                    entity_client.setCustomer_wldz(str);
                    entity_client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) list);
                } else {
                    Type type = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>() {
                    }.getType();
                    List<Entity_Dao_Client.Entity_Dao_wldz> wldz = (List<Entity_Dao_Client.Entity_Dao_wldz>) gson.fromJson(wldz3, type);
                    if (wldz != null && wldz.size() != 0) {
                        for (int n = 0; n < wldz.size(); n++) {
                            str = str + geenDao_cityUtils.getDataFromxianids(wldz.get(n).getArea()) + wldz.get(n).getPostsite() + ",";
                        }
                    }
                    if (! Utils.isEmpty(str)) {
                        str = str.substring(0, str.length() - 1);
                    }
                    entity_client.setCustomer_wldz(str);
                    entity_client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) wldz);

                }

                listTemp.add(entity_client);
            }
        }
        return listTemp;
    }

    /**
     * Treats position 0 as a non-data row, so position 1 maps to list index 0. Pending handler
     * messages, including a debounced search, are dropped. A row with state "0" is blocked with a
     * dialog; otherwise src picks the screen and its extras.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        isstop = false;
        handlerHolder.removeCallbacksAndMessages(null);
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(getContext(), "该客户正在审核，请稍后重试");
        } else {
            if (src.equals("Activity_User_Work")) {
                Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "4");
                intent.putExtra("clientid", list.get(currentPos).getId());
                Entity_User entity_user = new Entity_User();
                entity_user.setId(list.get(currentPos).getUserinfo().getId());
                entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("data", entity_user);
                startActivity(intent);
            } else if (src.equals("addresskehu")) {
                Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "4");
                intent.putExtra("clientid", list.get(currentPos).getId());
                Entity_User entity_user = new Entity_User();
                entity_user.setId(list.get(currentPos).getUserinfo().getId());
                entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("data", entity_user);
                startActivity(intent);
            } else if (src.equals("kehuguanli")) {
                Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "4");
                intent.putExtra("clientid", list.get(currentPos).getId());
                Entity_User entity_user = new Entity_User();
                entity_user.setId(list.get(currentPos).getUserinfo().getId());
                entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("data", entity_user);
                startActivity(intent);
            } else if (src.equals("dakakehu")) {
                Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "2");
                intent.putExtra("clientid", list.get(currentPos).getId());
                Entity_User entity_user = new Entity_User();
                entity_user.setId(list.get(currentPos).getUserinfo().getId());
                entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("data", entity_user);
                startActivity(intent);
            } else if (src.equals("Activity_Salesman_List")) {//销售开单
                Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                intent.putExtra("src", "Activity_Salesman_List");
                // Uses the raw record at the same index, which relies on listFromDb2 and list
                // being reset and appended together.
                intent.putExtra("data", listFromDb2.get(currentPos));
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("salesid", list.get(currentPos).getUserinfo().getId());
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("isywy", list.get(currentPos).getUserinfo().getIsywy());
                startActivity(intent);
            } else if (src.equals("ruzhang")) {
                Intent intent = new Intent(getContext(), Activity_ClientRuZhang.class);
                intent.putExtra("orderid", orderid);
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("clientname", list.get(currentPos).getName());
                intent.putExtra("name", list.get(currentPos).getUserinfo().getUsername());
                startActivityForResult(intent, 7);
            }
        }
    }

    /**
     * A result without data is ignored. Request 1 with result 1 carries the chosen user "id" and
     * the row "pos" and starts the reassignment; request 3 reloads page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            if (requestCode == 1 && resultCode == 1) {
                String id = data.getStringExtra("id");
                // Parses the "pos" string that was sent as currentPos + "" when the selection
                // screen was opened.
                currentPos = Integer.parseInt(data.getStringExtra("pos"));
                updateSalemanHttp(id);
            } else if (requestCode == 3) {
                getClientInfo(1);
            }
        }
    }

    /**
     * Sends the customer, the new user and the row's current userid. Any reply body is discarded
     * and message 27 removes the row at currentPos, so currentPos must still point at that row
     * when the reply arrives.
     */
    private void updateSalemanHttp(String id) {
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isSaveing));
        ArrayMap<String, String> pairs = new ArrayMap();
        pairs.put("customid", list.get(currentPos).getId());
        pairs.put("userid", id);
        pairs.put("comid", UserData.CompanyId(getContext()));
        pairs.put("olduserid", list.get(currentPos).getUserid());
        OKHttpUtils.doPostRequest(getContext(), "account=" + "PINDAN_MOBILE_CLIENT" + "&act=Update_CustomerUser&", pairs, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
                Message message = handlerHolder.obtainMessage();
                message.what = 27;
                handlerHolder.sendMessage(message);
            }
        });
    }

    /**
     * Builds the menu from morearray_all and adds the nearby-customers entry only when both
     * coordinates are non-empty and neither is "0", e.g. lat "0" leaves it out.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        listSelect.clear();
        for (int i = 0; i < morearray_all.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(morearray_all[i]);
            listSelect.add(entity_sign);
        }
        if (!Utils.isEmpty(list.get(currentPos).getLat()) && !Utils.isEmpty(list.get(currentPos).getLng()) && !list.get(currentPos).getLat().equals("0") && !list.get(currentPos).getLng().equals("0")) {
            entity_sign = new Entity_Sign();
            entity_sign.setName("1km范围内其他客户");
            listSelect.add(entity_sign);
        }
        dialog_list.dialogInit(listSelect);
        return true;
    }

    @Override
    public void onLoadMore() {//加载更多

    }

    @Override
    public void onStop() {
        super.onStop();
        isstop = false;
    }

    /**
     * Pending messages are removed and ispay is cleared before the base call, so messages sent
     * afterwards by running callbacks are ignored. The xUtils request and the executor's tasks are
     * then stopped.
     */
    @Override
    public void onDestroy() {
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        isstop = false;
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * 5-second countdown ticking every second; timestate is 1 while it runs and 0 once it
     * finishes.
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
     * Handles every result code on handlerHolder's thread, and nothing once ispay is false. 20 and
     * 21 show page 1 and close the dialog and spinner; 23 and 31 append a page; 26 redraws; 27 and
     * 202 remove a row; 404 reports a network error.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                case 20:
                    if (loadIndex == 1) {
                        list.clear();
                    }
                    adapterInit();
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 21:
                    if (loadIndex == 1) {
                        list.clear();
                    }
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 23:
                    // Moves loadIndex past 1 before adapterInit so the new page is appended
                    // instead of replacing the list.
                    loadIndex = nextPage;
                    adapterInit();
                    break;
                case 31://执行列表加载更多
                    adapterInit();
                    break;
                case RC_SEARCH://输入停止后本地搜索
                    getSearchHttpFromDb(searchEdit.getText().toString().trim());
                    break;
                // Parses a customer reply delivered as msg.obj, the same way as the OkHttp path.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 26:
                    adapter.setNewData(list);
                    break;
                case 27://从列表中删除
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    // The reassigned row leaves this list, using the currentPos restored in
                    // onActivityResult.
                    list.remove(currentPos);
                    adapter.setNewData(list);
                    break;
                case 404:
                    // On failure the no-data text appears only when nothing is loaded, so rows
                    // already shown stay visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Binds each Entity_Client to adapter_client_list: name, phone, amounts, address, route text
     * and the assigned user with a role label.
     */
    class Adapter_Client_List extends BaseQuickAdapter<Entity_Client, BaseViewHolder> {

        public Adapter_Client_List(@Nullable List<Entity_Client> data) {
            super(R.layout.adapter_client_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Client item) {
            // The image is requested only when headimg is non-empty, with img_head passed as both
            // fallback resources.
            if (!Utils.isEmpty(item.getHeadimg())) {
                GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head, R.drawable.img_head, (ImageView) helper.getView(R.id.photo));//正常显示
            }
            helper.setText(R.id.name, item.getName())
                    .setText(R.id.text1, item.getMobile())
                    .setText(R.id.text4, item.getYuemoney())
                    .setText(R.id.text5, Utils.isEmpty(item.getAddress()) ? "暂无" : item.getAddress())
                    .setGone(R.id.layout5, true)
                    .setGone(R.id.layout6, true);
            // The route text from listDbTolistThem takes priority. Otherwise the province, city,
            // area and postsite are joined, or "暂无" is shown when there is no province.
            if (!Utils.isEmpty(item.getCustomer_wldz()) && item.getCustomer_wldz() != null) {
                helper.setText(R.id.text6, item.getCustomer_wldz());
            } else {
                if (Utils.isEmpty(item.getProvincename())) {
                    helper.setText(R.id.text6, "暂无");
                } else {
                    helper.setText(R.id.text6, item.getProvincename() + item.getCityname() + item.getAreaname() + item.getPostsite());
                }

            }
            // isywy "0" shows the first role label, and any other value or an empty one shows the
            // second. With no user attached, both texts are blanked.
            if (item.getUserinfo() != null) {
                if (!Utils.isEmpty(item.getUserinfo().getIsywy())) {
                    if (item.getUserinfo().getIsywy().equals("0")) {
                        helper.setText(R.id.title2, "销售经理: ");
                    } else {
                        helper.setText(R.id.title2, "业务员: ");
                    }
                } else {
                    helper.setText(R.id.title2, "业务员: ");
                }
                if (Utils.isEmpty(item.getUserinfo().getUsername())) {
                    helper.setText(R.id.text2, "暂无: ");
                } else {
                    helper.setText(R.id.text2, item.getUserinfo().getUsername());
                }
            } else {
                helper.setText(R.id.text2, "")
                        .setText(R.id.title2, "");
            }
            // ftype "1" shows price1 as the debt amount. Otherwise the monthly amount is shown,
            // and the price1 and price2 rows are toggled by whether those values are present.
            if (!Utils.isEmpty(item.getFtype()) && item.getFtype().equals("1")) {
                helper.setText(R.id.text10, "欠款 :")
                        .setText(R.id.text3, item.getPrice1() + "元")
                        .setGone(R.id.layout9, false);
            } else {
                helper.setText(R.id.text3, item.getYuejunmoney() + "元")
                        .setGone(R.id.layout9, false);
                if (item.getPrice1() != null && !Utils.isEmpty(item.getPrice1())) {
                    helper.setText(R.id.text9, item.getPrice1() + "元")
                            .setGone(R.id.layout9, true);
                    if (item.getPrice2() != null && !Utils.isEmpty(item.getPrice2())) {
                        helper.setText(R.id.text11, item.getPrice2() + "元")
                                .setGone(R.id.layout10, true);
                    } else {
                        helper.setGone(R.id.layout10, false);
                    }
                } else {
                    helper.setText(R.id.text9, "");
                }
            }
        }
    }

    //绑定适配器
    private Adapter_Client_List adapter;

    /**
     * 适配器
     */
    private void setAdapterSetting() {
        // Load-more starts when the user is within 5 items of the end of the list.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Server mode asks getClientInfo for nextPage. Local mode queries that page on the
                // executor, trims ywyids' trailing comma, fills user details from the server or
                // the local store according to loadtype2, then sends 31 so adapterInit appends the
                // page.
                if (loadtype.equals("1")) {
                    loadIndex = nextPage;
                    getClientInfo(nextPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Set before the query so adapterInit sees a page number above 1 and
                            // appends instead of clearing.
                            loadIndex = nextPage;
                            listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, differMonth); //查询客户数据
                            listDbTolistThem();
                            if (ywyids.endsWith(",")) {
                                ywyids = ywyids.substring(0, ywyids.length() - 1);
                            }
                            if (loadtype2.equals("1")) {
                                getUserData(ywyids, listTemp);
                            } else {
                                geenDao_userUtils.queryUserToListByUserIds(ywyids, listTemp);
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 31;//执行列表加载更多
                            handlerHolder.sendMessageAtTime(message, 150);
                        }
                    });
                }
            }
        }, recyclerView);
        // Uses the adapter position directly, with no offset. A row with state "0" shows a review
        // notice instead of the menu.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                if (list.get(currentPos).getState().equals("0")) {
                    DialogFactory.showDialog(getContext(), list.get(currentPos).getName() + "正在审核，请联系相关人员");
                } else {
                    listSelect.clear();
                    for (int i = 0; i < morearray_client.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(morearray_client[i]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                }
                return true;
            }
        });
        // A plain tap only records the position; no screen is opened from this adapter.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * 隐藏客户
     */
    private void hideHttp() {
        // Sends the company, current user and customer ids with ishide "1". The loading dialog is
        // closed in handlerMessage case 202.
        dialog = DialogFactory.loadDialogBlack(getActivity(), "正在隐藏 ...");
        params = new RequestParams();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("customerid", list.get(currentPos).getId());
        params.addQueryStringParameter("ishide", "1");
        xhu.xutilsHttp_2("account=" + "PINDAN_MOBILE_CLIENT" + "&act=Hide_Customer&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On state "false", a message containing "无法隐藏" is shown in a dialog and any other message as
     * a toast. On success the row at currentPos is removed, and the no-data text appears if the
     * list is now empty.
     */
    private void deleteBackInfo(String backString) {
        try {
            JSONObject jsonObject = new JSONObject(backString);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                String msg = jsonObject.getString("msg");
                if (msg.contains("无法隐藏")) {
                    DialogFactory.showDialog(getActivity(), jsonObject.getString("msg"));
                } else {
                    DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                }
            } else {
                list.remove(currentPos);
                adapter.setNewData(list);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Work unit run on the executor: type "1" performs the first load, type "2" reads the next
     * local page.
     */
    private class Task1 extends ThreadRun {
        private String type = "";

        public Task1(String type) {
            super();
            this.type = type;
        }

        @Override
        public void doSomeThing() {
            if (type.equals("1")) {
                // Both sync records are looked up by numeric ids kept as string resources; a
                // missing customer record forces a full server load with clienttime "0".
                geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_clienttime != null) {
                    clienttime = geenDao_clienttime.getTime_update();
                    // The local store is used when the customer record holds a timestamp fewer
                    // than 15 units old by Utils.differ_time; otherwise page 1 is requested from
                    // the server with the stored update time.
                    if (!Utils.isEmpty(geenDao_clienttime.getTime_out_duominuo()) && Utils.differ_time(geenDao_clienttime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        loadtype = "2";
                        listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, 0); //查询客户数据
                        listDbTolistThem();
                        if (!Utils.isEmpty(ywyids)) {
                            ywyids = ywyids.substring(0, ywyids.length() - 1);
                            // User names follow the same rule: fresh local user data is read from
                            // the store, otherwise they are requested with the stored user update
                            // time or "0".
                            if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_out_duominuo()) && Utils.differ_time(geenDao_usertime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                                loadtype2 = "2";
                                geenDao_userUtils.queryUserToListByUserIds(ywyids, listTemp);
                            } else {
                                if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
                                    userinfo_updatetime = geenDao_usertime.getTime_update();
                                } else {
                                    userinfo_updatetime = "0";
                                }
                                loadtype2 = "1";
                                getUserData(ywyids, listTemp);
                            }
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        loadtype = "1";
                        listFromDb2.clear();
                        getClientInfo(1);
                    }
                } else {
                    // No stored customer record, so the server is asked from update time "0".
                    loadtype = "1";
                    clienttime = "0";
                    listFromDb2.clear();
                    getClientInfo(1);
                }
            } else if (type.equals("2")) {
                loadIndex = nextPage;
                listFromDb = geenDao_clientUtils.searchAllKehuByYuejun(kwStr, loadIndex, differMonth); //查询客户数据
                listDbTolistThem();
                // listDbTolistThem ends a non-empty ywyids with a comma, so cutting the last
                // character when any comma is present removes exactly that comma.
                if (ywyids.contains(",")) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                }
                if (loadtype2.equals("1")) {
                    getUserData(ywyids, listTemp);
                } else {
                    geenDao_userUtils.queryUserToListByUserIds(ywyids, listTemp);
                }
                Message message = handlerHolder.obtainMessage();
                message.what = 31;//执行列表加载更多
                // Message 31 lets adapterInit append the page on the handler's thread.
                handlerHolder.sendMessageAtTime(message, 150);
            }
        }
    }


}
