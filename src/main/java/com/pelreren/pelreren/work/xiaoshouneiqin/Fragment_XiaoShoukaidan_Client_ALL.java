/*
 * Shows a paged list of a company's customers, optionally limited to one salesman, backed by a
 * local database cache that is refreshed from a remote API. getClientInfo requests customer
 * records together with a stored update time. httpBackInfo either converts the reply straight into
 * the list (when a search keyword is set) or hands it to a worker Runnable. That Runnable writes
 * it to the database, converts it and posts a message code through handlerHolder, so
 * handlerMessage can update list, the adapter and the spinners. After a load, getYwyInfoById
 * collects rows whose salesman name is blank and fetches those users through getUserInfo and
 * userBackInfo; message 26 then merges the names back into list.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Client_List;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item click, long-click, load-more and handler listener, so every asynchronous
 * result, whether from XutilsHttpUtil or from the worker Runnables, comes back through
 * handlerMessage. The list fields below are read and written both by those worker threads and by
 * the handler, with no locking.
 */
public class Fragment_XiaoShoukaidan_Client_ALL extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private Adapter_Client_List adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Loading dialog shown before the first load or a server search and dismissed by the result
     * handlers.
     */
    private Dialog dialog;
    /**
     * Values read from the arguments in otherInit. src picks the screen opened on tap and is
     * forwarded to child screens. ftype picks the long-press menu, ywyid narrows the server query
     * to one salesman, and orderid is forwarded to the ruzhang screen. ywyids holds the
     * comma-joined salesman ids of the current user lookup.
     */
    private String src = "", ftype = "", ywyid = "", orderUpdatetime = "", ywyids = "", ishide = "0", orderid = "";
    /**
     * Index into list of the row last tapped or long-pressed. The menu callbacks set up in click
     * read it later, so it must be set before dialog_list is shown.
     */
    private int currentPos;
    private String ywytype = "";
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Page of the load in progress. 1 means a fresh load that replaces list and recreates the
     * adapter; higher values append.
     */
    private int loadIndex = 1;
    /**
     * Next page to request, recomputed by adapterInit from list.size().
     */
    private int nextPage = 1;
    /**
     * 1 while timer is ticking and 0 otherwise; the refresh listener reloads only when it is 0.
     */
    private int timestate = 0;
    /**
     * Update time sent with the customer request. It is taken from the cached time record, or set
     * to "0" when no record exists.
     */
    private String userinfo_updatetime = "";
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private boolean ispay = true, isstop = true;
    /**
     * Rows shown by the adapter. listTemp holds only the most recently converted batch, which the
     * handlers append to list. listTempByYwy holds the rows of one 15-row page whose salesman name
     * is still blank.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> listTempByYwy = new ArrayList<Entity_Client>();
    /**
     * listFromDb is the raw batch fed to listDbTolistThem. listFromDb2 accumulates every converted
     * raw record so its indexes line up with list, which onItemClick relies on when it passes the
     * raw record on.
     */
    private ArrayList<GeenDao_Client> listFromDb = new ArrayList<GeenDao_Client>();
    private ArrayList<GeenDao_Client> listFromDb2 = new ArrayList<GeenDao_Client>();
    /**
     * Raw customers parsed from the latest server reply; list4 holds the raw users parsed in
     * userBackInfo.
     */
    private ArrayList<GeenDao_Client> list2 = null;
    private ArrayList<GeenDao_User> list4 = null;
    private ArrayList<GeenDao_Order> list5 = null;
    /**
     * Current search keyword. When it is non-empty, replies are shown directly instead of going
     * through the database, and load-more always goes to the server.
     */
    private String kwStr = "";
    /**
     * Long-press menu labels. ftype "1" uses the first array; "2" and "3" use the second. The
     * listener in click matches these exact strings, so a label changed here must also be changed
     * there.
     */
    private String[] morearray_all = new String[]{"拜访记录", "编辑客户", "修改业务员", "对账单", "查看优惠赠送数量", "设置回款催收"};
    private String[] morearray_client = new String[]{"对账单", "编辑客户", "给客户打电话", "隐藏客户", "删除客户", "修改销售经理/业务员", "查看优惠赠送数量", "设置回款催收"};
    /**
     * Created once in click and reused for every long press.
     */
    private Dialog_List dialog_list = null;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * 0 after a small-batch load (message 20), so load-more rereads local data through task3. 1
     * after a large-batch load (message 21), so load-more asks the server for nextPage.
     */
    private int loadType = 0;
    /**
     * ywypage is the 15-row page that getYwyInfoById is currently checking for missing salesman
     * names.
     */
    private int yuejuncount = 0, ywypage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is recreated the same
        // tree is returned, and setup plus the first load run only once.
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

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-to-refresh is handled by swipeRefreshLayout; the list view itself only provides
        // load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        dialog_list = new Dialog_List(getContext());
        // Each branch compares the tapped label text and acts on list.get(currentPos), the row
        // saved by onItemLongClick.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String content) {
                if (content.equals("拜访记录")) {
                    Intent intent = new Intent(getContext(), Actvity_Saleman_sign_List.class);
                    intent.putExtra("customid", list.get(currentPos).getId());
                    startActivity(intent);
                } else if (content.equals("查看客户沟通频率")) {
                    Intent intent = new Intent(getContext(), Activity_CallTell_Info.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("typename", "客户");
                    startActivity(intent);
                } else if (content.equals("修改业务员")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Salesman_Select.class);
                    startActivityForResult(intent, 1);
                } else if (content.equals("添加客户")) {
                    Intent intent = new Intent(getContext(), Activity_Salesman_List.class);
                    intent.putExtra("src", src);
                    startActivityForResult(intent, 3);
                } else if (content.equals("对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_User_Payment.class);
                    intent.putExtra("customid", list.get(currentPos).getId());
                    intent.putExtra("customname", list.get(currentPos).getName());
                    intent.putExtra("src", "7");
                    startActivity(intent);
                } else if (content.equals("编辑客户")) {
                    Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                    intent.putExtra("bianjistate", "2");
                    intent.putExtra("clientid", list.get(currentPos).getId());
                    // The editor receives the row's salesman id and name as an Entity_User. The
                    // name may still be blank if getYwyInfoById has not filled it in yet.
                    Entity_User user = new Entity_User();
                    user.setId(list.get(currentPos).getUserinfo().getId());
                    user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                    intent.putExtra("data", user);
                    // Each known caller src maps to the src value passed to the editor; any other
                    // src passes none.
                    if (!Utils.isEmpty(src) && src.equals("Fragment_Main_User")) {
                        intent.putExtra("src", "Fragment_Main_User");
                    } else if (!Utils.isEmpty(src) && src.equals("Activity_Salesman_List")) {
                        intent.putExtra("src", "3");
                    } else if (!Utils.isEmpty(src) && src.equals("Activity_User_InJob_SalesManQZ")) {
                        intent.putExtra("src", "3");
                    }
                    startActivityForResult(intent, 3);
                } else if (content.equals("查看优惠赠送数量")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Product_ZengSong.class);
                    intent.putExtra("src", src);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                    startActivity(intent);
                } else if (content.equals("给客户打电话")) {
                    // An empty number shows a prompt instead of dialing. When the stored field
                    // holds several numbers separated by commas, only the first is dialed; for
                    // example "111,222" dials 111.
                    if (Utils.isEmpty(list.get(currentPos).getMobile())) {
                        DialogFactory.showDialog(getContext(), "电话号码为空,请设置");
                    } else {
                        if (list.get(currentPos).getMobile().contains(",")) {
                            String[] phone = list.get(currentPos).getMobile().split(",");
                            // ACTION_CALL dials directly and throws when the call permission is
                            // missing. The catch offers to open the system settings instead of
                            // letting the exception escape.
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone[0]));
                                startActivity(intent);
                            } catch (Exception e) {
                                final Dialog_Center dialog_center = new Dialog_Center(getActivity(), "是否设置拨打电话权限？");
                                dialog_center.dialog();
                                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(currentPos).getMobile()));
                                startActivity(intent);
                            } catch (Exception e) {
                                final Dialog_Center dialog_center = new Dialog_Center(getContext(), "是否设置拨打电话权限？");
                                dialog_center.dialog();
                                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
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
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from page 1 with the stored customer update time. It also resets the
                // salesman lookup counters, so names are looked up again for the reloaded rows.
                if (timestate == 0) {
                    geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                    if (geenDao_clienttime != null) {
                        userinfo_updatetime = geenDao_clienttime.getTime_update();
                    } else {
                        userinfo_updatetime = "0";
                    }
                    yuejuncount = 0;
                    yuejunloadType = 0;
                    ywyloadType = 0;
                    ywypage = 0;
                    getClientInfo(1);
                } else {
                    // The refresh is refused here. Posting setRefreshing(false) hides the spinner
                    // that the gesture has just started.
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

    public void getSearchHttp(String keyStr) {
        // Server search: shows the loading dialog, stores the keyword, restarts salesman paging
        // and requests page 1. httpBackInfo then takes its keyword branch and fills the list
        // without touching the database.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        this.kwStr = keyStr;
        ywypage = 0;
        getClientInfo(1);
    }

    public void getSearchHttpFromDb(String keyStr){
        // Empty keywords are ignored. A keyword at least as long as the previous one rebuilds list
        // from the last raw batch in listFromDb, starting at page 1; a shorter one only stores the
        // keyword. Example: after "ab", typing "abc" rebuilds, while "a" only updates kwStr.
        if(!Utils.isEmpty(keyStr)){
            if(kwStr.length()<=keyStr.length()){
                listFromDb2.clear();
                list.clear();
                kwStr = keyStr;
                loadIndex = 1;
                // listDbTolistThem refills listTemp and appends to listFromDb2, which was cleared
                // just above, so both stay aligned with list.
                listDbTolistThem();
                if(loadIndex==1){
                    list.clear();
                }
                list.addAll(listTemp);
                adapterInit();
            }else{
                kwStr = keyStr;
            }
        }
    }

    private void getYwyInfoById() {
        // Walks list in pages of 15, up to the loaded page count, and collects rows whose salesman
        // name is blank. Only a full page is scanned: if endIndex passes list.size(), nothing is
        // collected and the page is skipped. Example: with 12 rows and loadIndex 2, page 0 ends at
        // 15 > 12 and page 1 at 30 > 12, so ywypage reaches 2 and the walk ends without a request.
        if (ywypage < loadIndex) {
            int startIndex = ywypage * 15;
            int endIndex = startIndex + 15;
            ywyids = "";
            listTempByYwy.clear();
            if (endIndex <= list.size()) {
                for (int i = startIndex; i < endIndex; i++) {
                    if (list.get(i).getUserinfo().getUsername() == null || Utils.isEmpty(list.get(i).getUserinfo().getUsername())) {
                        ywyids += list.get(i).getYwyid() + ",";
                        listTempByYwy.add(list.get(i));
                    }
                }
            }
            // Ids repeat when several customers share a salesman. The HashSet drops duplicates
            // (its order is unspecified), then the ids are rejoined with commas and the trailing
            // comma is cut, so one request covers the whole page.
            if (!Utils.isEmpty(ywyids)) {
                List<String> list = Arrays.asList(Utils.strToArray(ywyids, ","));
                HashSet h = new HashSet(list);
                String[] ss = (String[]) h.toArray(new String[0]);
                ywyids = "";
                for (int i = 0; i < ss.length; i++) {
                    ywyids += ss[i] + ",";
                }
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                getUserInfo(ywyids);
            } else {
                // Nothing is missing on this page, so the next page is tried by recursion. The
                // recursion ends once ywypage reaches loadIndex.
                ywypage++;
                getYwyInfoById();
            }
        } else {
            yuejunloadType = 0;
        }
    }

    /**
     * Carries messages to handlerMessage; the worker Runnables and XutilsHttpUtil both post to it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Cached time records: geenDao_clienttime for customers and geenDao_usertime for users. Each
     * holds the update time sent with the next request of its kind.
     */
    private GeenDao_Time geenDao_usertime = null, geenDao_clienttime = null, geenDao_ordertime = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * ywyloadType becomes 1 once a salesman lookup has started and is reset only by
     * pull-to-refresh, so the load handlers start getYwyInfoById at most once until then.
     */
    private int yuejunloadType = 0, ywyloadType = 0, loadywytype = 0;

    /**
     * The helpers are created before the arguments are read, because every load path below uses
     * them. Without arguments nothing is loaded, and the city, order and database helpers stay
     * null.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        gson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
            ywyid = bundle.getString("ywyid");
            orderid = bundle.getString("orderid");
            geenDao_cityUtils = new GeenDao_CityUtils(getContext());
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
            geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
            // The customer time record decides where the first load comes from. When
            // Utils.differ_time gives under 15 between its stored timestamp and now, task10 reads
            // the list from the local database on a worker thread. Otherwise page 1 is requested
            // from the server.
            geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
            if (geenDao_clienttime != null) {
                userinfo_updatetime = geenDao_clienttime.getTime_update();
                if (!Utils.isEmpty(geenDao_clienttime.getTime_out_duominuo())) {
                    int mins = Utils.differ_time(geenDao_clienttime.getTime_out_duominuo(), Utils.getCurrentTime());
                    if (mins < 15) {
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                        new Thread(task10).start();
                    } else {
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                        getClientInfo(1);
                    }
                } else {
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                    getClientInfo(1);
                }
            } else {
                userinfo_updatetime = "0";
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                getClientInfo(1);
            }
        }
    }

    private void getClientInfo(int loadIndex2) {
        // Stores the requested page, so later handlers know whether to replace or append.
        loadIndex = loadIndex2;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ywyid", ywyid);
        params.addQueryStringParameter("ishide", "0");
        params.addQueryStringParameter("ishasaddress", "100");
        params.addQueryStringParameter("islaokehu", "100");
        // ischeck depends on whether a salesman filter was passed: 3 with one, 1 without.
        if (!Utils.isEmpty(ywyid)) {
            params.addQueryStringParameter("ischeck", "3");
        } else {
            params.addQueryStringParameter("ischeck", "1");
        }
        params.addQueryStringParameter("updatetime", userinfo_updatetime);
        // maxid carries the page number and fcount the page size of 15, matching the 15-row paging
        // in adapterInit and getYwyInfoById.
        params.addQueryStringParameter("maxid", "" + this.loadIndex);
        params.addQueryStringParameter("fcount", "" + 15);
        // The reply comes back through handlerHolder: handlerMessage sends code 200 to
        // httpBackInfo and handles 404 as a network failure.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private Gson gson = null;

    // While running, pull-to-refresh is ignored
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        // Runs on each second of the five-second countdown and keeps timestate at 1.
        @Override
        public void onTick(long millisUntilFinished) {
            timestate = 1;
        }

        // Sets timestate back to 0, so the refresh listener reloads again.
        @Override
        public void onFinish() {
            timestate = 0;
        }
    };

    /**
     * A reply with state "false" shows the server message and stops both the dialog and the
     * spinner. Otherwise the detail array is parsed into list2, and the customer time record is
     * created if missing and stamped with the current time.
     */
    private void httpBackInfo(String datam) {
        try {
            JSONObject jsonObject = new JSONObject(datam);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                DialogFactory.dialogDismiss(getActivity(), dialog);
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_Client>>() {
            }.getType();
            if (geenDao_clienttime == null) {
                geenDao_clienttime = new GeenDao_Time();
                geenDao_clienttime.setId(getContext().getString(R.string.kehuinfo));
                geenDao_clienttime.setJiekou("GetCacheInfo_Kehu");
                geenDao_clienttime.setComid(UserData.CompanyId(getContext()));
            }
            geenDao_clienttime.setNow_time(Utils.getCurrentTime());
            list2 = (ArrayList<GeenDao_Client>) gson.fromJson(jsonObject1.getString("detail"), type);
            // Without a keyword, the data goes through the database, and page 1 clears listFromDb2
            // so indexes restart with the fresh list. Over 200 records, kehuInfoSave runs first
            // and task2 stores and converts the batch (message 21). Otherwise task1 stores it and
            // advances the update time (message 20).
            if (Utils.isEmpty(kwStr)) {
                if (loadIndex == 1) {
                    listFromDb2.clear();
                }
                if (Integer.parseInt(jsonObject1.getString("count")) > 200) {
                    dataOrderAll_dataBase.kehuInfoSave();
                    listFromDb.clear();
                    listFromDb.addAll(list2);
                    new Thread(task2).start();
                } else {
                    new Thread(task1).start();
                }
            } else {
                // With a keyword, the batch is converted here and shown at once, bypassing the
                // database. Page 1 replaces list and later pages append.
                listFromDb.clear();
                listFromDb.addAll(list2);
                if (loadIndex == 1) {
                    listFromDb2.clear();
                }
                listDbTolistThem();
                if (loadIndex == 1) {
                    list.clear();
                }
                list.addAll(listTemp);
                adapterInit();
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(), dialog);
                // Starts the salesman name lookup only once per refresh cycle.
                if (ywyloadType == 0) {
                    ywyloadType = 1;
                    getYwyInfoById();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Shows the empty view when list has no rows. Load-more stays enabled only while the last
     * converted batch filled a whole page, so a batch under 15 marks the end. Page 1 builds a new
     * adapter over list; later pages only notify it, so list must already hold the appended rows.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if (loadIndex == 1) {
            adapter = new Adapter_Client_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Math.ceil of an int leaves it unchanged and the division is integer division, so 30 rows
        // give page 3 and 20 rows give page 2.
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    /**
     * Converts every raw record in listFromDb into a display Entity_Client in listTemp, replacing
     * the previous batch. It also appends the raw records to listFromDb2 so the two lists grow in
     * step. It runs on worker threads (task2, task3, getDataFromDao) as well as on the main
     * thread, and queries the user and city tables for each record.
     */
    private ArrayList<Entity_Client> listDbTolistThem() {
        listFromDb2.addAll(listFromDb);
        listTemp.clear();
        if (listFromDb != null && listFromDb.size() != 0) {
            for (int i = 0; i < listFromDb.size(); i++) {
                GeenDao_Client info = listFromDb.get(i);
                Entity_Client entity_client = new Entity_Client();
                entity_client.setId(info.getCustomerid());
                entity_client.setName(info.getCustomername());
                entity_client.setMobile(info.getMobile());
                entity_client.setHeadimg(info.getHeadimg());
                entity_client.setState(info.getState());
                entity_client.setIshide(info.getIshide());
                entity_client.setYwyid(info.getYwyid());
                entity_client.setLat(info.getLat());
                entity_client.setLng(info.getLng());
                entity_client.setAddress(info.getAddress());
                entity_client.setSendtype(info.getSendtype());
                entity_client.setSendtype1(info.getSendtype1());
                entity_client.setSendtype2(info.getSendtype2());
                entity_client.setCarryfeecdtype(info.getCarryfeecdtype());
                entity_client.setCarryfeepercent(info.getCarryfeepercent());
                entity_client.setCarryfeetypedetail3(info.getCarryfeetypedetail3());
                entity_client.setMol_last(info.getMol_last());
                entity_client.setZdata_last(info.getZdata_last());
                entity_client.setSelledProductids(info.getSelledProductids());
                entity_client.setLogisticsid(info.getLogisticsid());
                entity_client.setYuejunmoney(info.getMoney_yuejun());
                // A blank total is shown as "0".
                entity_client.setTotalMoney(Utils.isEmpty(info.getYuejunmoney()) ? "0" : info.getYuejunmoney());
                entity_client.setCount_sell(info.getCount_sell());
                entity_client.setSenddate_first(info.getSenddate_first());
                entity_client.setCustomerimgs(info.getImgs());
                entity_client.setCarryfeetypedetail4(info.getCarryfeetypedetail4());
                // The debt balance is turned into text and formatted by Utils.getStringByFolat
                // into price1.
                String price2 = String.valueOf(info.getDebt_balance());
                entity_client.setPrice1(Utils.getStringByFolat(price2 + ""));
                // The salesman name comes from the local user table. If the user is not cached,
                // the name is left blank and isywy is "0"; a blank name is what getYwyInfoById
                // later looks for.
                List<GeenDao_User> queryList = geenDao_userUtils.queryUserByUserIds(info.getYwyid());
                if (queryList.size() != 0) {
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(info.getYwyid());
                    entity_user.setUserid(queryList.get(0).getUserid());
                    entity_user.setUsername(queryList.get(0).getUsername());
                    entity_user.setIsywy(Utils.isEmpty(queryList.get(0).getIsywy()) ? "0" : queryList.get(0).getIsywy());
                    entity_client.setUserinfo(entity_user);
                } else {
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(info.getYwyid());
                    entity_user.setUsername("");
                    entity_user.setIsywy("0");
                    entity_client.setUserinfo(entity_user);
                }
                // The logistics address list comes from the JSON in detail_wldz3 when that is
                // present, otherwise from the detail_wldz list. Each entry becomes its resolved
                // area text followed by its post site; entries are joined with commas and the
                // trailing comma is cut. Two entries give "area1site1,area2site2".
                String wldzstrFromDb3 = info.getDetail_wldz3();
                String wldzstr = "";
                if (Utils.isEmpty(wldzstrFromDb3)) {
                    List<Entity_Dao_Client.Entity_Dao_wldz> detail_wldz = info.getDetail_wldz();
                    if (detail_wldz != null && detail_wldz.size() != 0) {
                        for (int m = 0; m < detail_wldz.size(); m++) {
                            String address = geenDao_cityUtils.getDataFromxianids(detail_wldz.get(m).getArea());
                            wldzstr += address + detail_wldz.get(m).getPostsite() + ",";
                        }
                    }
                    if (!Utils.isEmpty(wldzstr)) {
                        wldzstr = wldzstr.substring(0, wldzstr.length() - 1);
                    }
                    entity_client.setCustomer_wldz(wldzstr);
                    entity_client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) detail_wldz);

                } else {
                    Type type = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>() {
                    }.getType();
                    List<Entity_Dao_Client.Entity_Dao_wldz> detail_wldz = gson.fromJson(wldzstrFromDb3, type);
                    if (detail_wldz != null && detail_wldz.size() != 0) {
                        for (int m = 0; m < detail_wldz.size(); m++) {
                            String address = geenDao_cityUtils.getDataFromxianids(detail_wldz.get(m).getArea());
                            wldzstr += address + detail_wldz.get(m).getPostsite() + ",";
                        }
                    }
                    if (!Utils.isEmpty(wldzstr)) {
                        wldzstr = wldzstr.substring(0, wldzstr.length() - 1);
                    }
                    entity_client.setCustomer_wldz(wldzstr);
                    entity_client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) detail_wldz);
                }
                listTemp.add(entity_client);
            }
        }
        return listTemp;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions are offset by one: tapped position i maps to list index i - 1.
        currentPos = i - 1;
        // Clearing isstop and the messages already queued keeps pending refreshes from touching
        // the adapter while another screen opens.
        isstop = false;
        handlerHolder.removeCallbacksAndMessages(null);
        // Rows whose state is "0" cannot be opened; a dialog says so instead.
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(getContext(), "该客户正在审核，请稍后重试");
        } else {
            // The src argument decides the target. Activity_Salesman_List opens
            // Activity_XiaoShouKaiDan_ByDataBase and passes the raw record from listFromDb2 at the
            // same index. The other list sources open the client editor in state "4" or "2", and
            // ruzhang opens its screen with request code 7. Any other src does nothing.
            if (src.equals("Activity_Salesman_List")) {
                Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                intent.putExtra("src", "Activity_Salesman_List");
                intent.putExtra("data", listFromDb2.get(currentPos));
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("salesid", list.get(currentPos).getUserinfo().getId());
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("isywy", list.get(currentPos).getUserinfo().getIsywy());
                startActivity(intent);
            } else if (src.equals("Activity_User_Work")) {
                Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "4");
                intent.putExtra("clientid", list.get(currentPos).getId());
                Entity_User user = new Entity_User();
                user.setId(list.get(currentPos).getUserinfo().getId());
                user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("data", user);
                startActivity(intent);
            } else if (src.equals("addresskehu")) {
                Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "4");
                intent.putExtra("clientid", list.get(currentPos).getId());
                Entity_User user = new Entity_User();
                user.setId(list.get(currentPos).getUserinfo().getId());
                user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("data", user);
                startActivity(intent);
            } else if (src.equals("kehuguanli")) {
                Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "4");
                intent.putExtra("clientid", list.get(currentPos).getId());
                Entity_User user = new Entity_User();
                user.setId(list.get(currentPos).getUserinfo().getId());
                user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("data", user);
                startActivity(intent);
            } else if (src.equals("dakakehu")) {
                Intent intent = new Intent(getContext(), Activity_Client_BianJi.class);
                intent.putExtra("bianjistate", "2");
                intent.putExtra("clientid", list.get(currentPos).getId());
                Entity_User user = new Entity_User();
                user.setId(list.get(currentPos).getUserinfo().getId());
                user.setUsername(list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("data", user);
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
     * Only forwards to the superclass, so results from the request codes 1, 3 and 7 started in
     * this fragment trigger no reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos = i - 1;
        // ftype picks the menu: "1" shows morearray_all, "2" and "3" show morearray_client, and
        // any other value shows nothing. Returning true consumes the long press, so onItemClick
        // does not also fire.
        if (ftype.equals("1")) {
            listSelect.clear();
            for (int j = 0; j < morearray_all.length; j++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(morearray_all[j]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        } else if (ftype.equals("2")) {
            listSelect.clear();
            for (int j = 0; j < morearray_client.length; j++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(morearray_client[j]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        } else if (ftype.equals("3")) {
            listSelect.clear();
            for (int j = 0; j < morearray_client.length; j++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(morearray_client[j]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        }
        return true;
    }

    @Override
    public void onLoadMore() {
        // Without a keyword, loadType decides the source: 0 reruns the local conversion in task3,
        // and 1 asks the server for nextPage. With a keyword, the next page always comes from the
        // server.
        if (Utils.isEmpty(kwStr)) {
            if (loadType == 0) {
                new Thread(task3).start();
            } else {
                getClientInfo(nextPage);
            }
        } else {
            getClientInfo(nextPage);
        }
    }

    /**
     * Small-batch path from httpBackInfo. A non-empty batch is written to the database, and the
     * update time advances to the last record's updatetime so the next request continues from
     * there. The time record is saved either way. The task then rebuilds listTemp and posts
     * message 20.
     */
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            if (list2.size() != 0) {
                geenDao_clientUtils.insertMultMeizi(list2, gson);
                geenDao_clienttime.setTime_update("" + list2.get(list2.size() - 1).getUpdatetime());
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_clienttime);
                }
            } else {
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_clienttime);
                }
            }
            getDataFromDao();
            Message msg = new Message();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    };
    /**
     * Large-batch path: writes listFromDb to the database, converts it and posts message 21. It
     * does not change the stored update time.
     */
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            geenDao_clientUtils.insertMultMeizi(listFromDb, gson);
            listDbTolistThem();
            Message message = handlerHolder.obtainMessage();
            message.what = 21;
            handlerHolder.sendMessage(message);
        }
    };
    /**
     * Load-more from local data: reconverts listFromDb into listTemp and posts message 23 after 50
     * ms.
     */
    private Runnable task3 = new Runnable() {
        @Override
        public void run() {
            listDbTolistThem();
            Message message = handlerHolder.obtainMessage();
            message.what = 23;
            handlerHolder.sendMessageDelayed(message, 50);
        }
    };
    /**
     * First load from the cache when the stored time was recent: converts without a network call
     * and posts message 20.
     */
    private Runnable task10 = new Runnable() {
        @Override
        public void run() {
            getDataFromDao();
            Message msg = new Message();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    };

    /**
     * Handles a user reply of at most 200 entries. It stores the users, advances the user update
     * time to the last entry, then rereads the requested ids from the local table. Name, id and
     * isywy are copied into each pending row whose ywyid matches a userid. Message 26 is posted
     * even when the reply is empty.
     */
    private Runnable task4 = new Runnable() {
        @Override
        public void run() {
            if (list4.size() != 0) {
                geenDao_userUtils.insertMultMeizi(list4);
                // Cuts a trailing comma if one remains, since queryUserByUserIds receives this
                // same string.
                if (!Utils.isEmpty(ywyids) && ywyids.endsWith(",")) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                }
                if (geenDao_timeUtils != null) {
                    if (geenDao_usertime != null) {
                        geenDao_usertime.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
                        dataOrderAll_dataBase.saveTime(geenDao_usertime);
                    }
                }
                List<GeenDao_User> queryList = geenDao_userUtils.queryUserByUserIds(ywyids);
                if (queryList != null && queryList.size() != 0) {
                    for (int k = 0; k < queryList.size(); k++) {
                        GeenDao_User data = queryList.get(k);
                        for (int i = 0; i < listTempByYwy.size(); i++) {
                            Entity_Client client = listTempByYwy.get(i);
                            if (data.getUserid().equals(client.getYwyid())) {
                                listTempByYwy.get(i).getUserinfo().setIsywy(data.getIsywy());
                                listTempByYwy.get(i).getUserinfo().setId(data.getUserid());
                                listTempByYwy.get(i).getUserinfo().setUsername(data.getUsername());
                            }
                        }
                    }
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };
    /**
     * Handles a user reply of more than 200 entries, after userInfoSave in userBackInfo. It stores
     * the users and matches pending rows directly against list4, without rereading the table or
     * saving the user update time.
     */
    private Runnable task5 = new Runnable() {
        @Override
        public void run() {
            geenDao_userUtils.insertMultMeizi(list4);
            for (int k = 0; k < list4.size(); k++) {
                GeenDao_User data = list4.get(k);
                for (int i = 0; i < listTempByYwy.size(); i++) {
                    Entity_Client client = listTempByYwy.get(i);
                    if (data.getUserid().equals(client.getYwyid())) {
                        listTempByYwy.get(i).getUserinfo().setIsywy(data.getIsywy());
                        listTempByYwy.get(i).getUserinfo().setId(data.getUserid());
                        listTempByYwy.get(i).getUserinfo().setUsername(data.getUsername());
                    }
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 26;
            handlerHolder.sendMessage(message);
        }
    };


    /**
     * Rebuilds listTemp from listFromDb; task1 and task10 call it from worker threads.
     */
    private void getDataFromDao() {
        listDbTolistThem();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing isstop makes message 28 skip adapter refreshes while the fragment is stopped.
        isstop = false;
    }

    @Override
    public void onDestroy() {
        // Queued messages are removed and ispay is cleared before the superclass runs, so
        // handlerMessage ignores anything that arrives later. The HTTP helper is then told to
        // finish.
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
     * Requests user records for the comma-separated ids, sending the stored user update time, or
     * "0" when there is none. handlerMessage routes the reply, code 208, to userBackInfo.
     */
    private void getUserInfo(String userids) {
        geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_usertime.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("type", "100");
        params.addQueryStringParameter("tyids", userids);
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void userBackInfo(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // A "false" state only shows the server message, and pending rows keep their blank
            // names.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            // The user time record is filled with its id, interface name, company and current time
            // before parsing, whether it was just created or already cached.
            if (geenDao_usertime == null) {
                geenDao_usertime = new GeenDao_Time();
            }
            geenDao_usertime.setId(getContext().getString(R.string.userinfo));
            geenDao_usertime.setJiekou("GetCacheInfo_User");
            geenDao_usertime.setComid(UserData.CompanyId(getContext()));
            geenDao_usertime.setNow_time(Utils.getCurrentTime());
            Type type = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            list4 = new Gson().fromJson(jsonObject1.getString("detail"), type);
            // More than 200 users calls userInfoSave first and then task5; otherwise task4 runs.
            // Both post message 26.
            if (Integer.parseInt(jsonObject1.getString("count")) > 200) {
                dataOrderAll_dataBase.userInfoSave();
                new Thread(task5).start();
            } else {
                new Thread(task4).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message is ignored once onDestroy has cleared ispay. Each handled message also
        // ends any load-more in progress.
        if (ispay) {
            listView.onLoadMoreComplete();
            switch (msg.what) {
                // Network failure: shows the empty view if nothing is listed, dismisses the
                // dialog, stops the refresh spinner and shows a toast.
                case 404:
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
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                // Small-batch result from task1 or task10. Page 1 replaces list and later pages
                // append listTemp; loadType 0 sends the next load-more to task3.
                case 20:
                    loadywytype = 1;
                    loadType = 0;
                    if (loadIndex == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    if (ywyloadType == 0) {
                        ywyloadType = 1;
                        getYwyInfoById();
                    }
                    break;
                case 28:
                    // Refreshes only while isstop is true; onStop and onItemClick clear it.
                    if (isstop) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Large-batch result from task2; loadType 1 sends the next load-more to the
                // server.
                case 21:
                    if (loadIndex == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    loadType = 1;
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    if (ywyloadType == 0) {
                        ywyloadType = 1;
                        getYwyInfoById();
                    }
                    break;
                case 23:
                    // Local load-more from task3 always appends. loadIndex then becomes nextPage,
                    // which is above 1 once rows are shown, so adapterInit notifies instead of
                    // rebuilding.
                    list.addAll(listTemp);
                    loadIndex = nextPage;
                    adapterInit();
                    if (ywyloadType == 0) {
                        ywyloadType = 1;
                        getYwyInfoById();
                    }
                    break;
                case 27:
                    adapter.notifyDataSetChanged();
                    break;
                case 26:
                    // Merges the looked-up salesman fields into list by customer id, stopping at
                    // the first match for each pending row, then redraws.
                    for (int k = 0; k < listTempByYwy.size(); k++) {
                        for (int p = 0; p < list.size(); p++) {
                            if (list.get(p).getId().equals(listTempByYwy.get(k).getId())) {
                                list.get(p).getUserinfo().setUsername(listTempByYwy.get(k).getUserinfo().getUsername());
                                list.get(p).getUserinfo().setId(listTempByYwy.get(k).getUserinfo().getId());
                                list.get(p).getUserinfo().setIsywy(listTempByYwy.get(k).getUserinfo().getIsywy());
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 208:
                    // User reply from getUserInfo.
                    userBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
