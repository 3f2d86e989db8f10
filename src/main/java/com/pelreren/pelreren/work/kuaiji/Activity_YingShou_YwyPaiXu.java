/*
 * Shows a paged list of salesperson rows, mostly each with the receivable balance reported for
 * that salesperson id, and opens Activity_YingShou_AllKeHu for a tapped row. initDate reads stored
 * sync timestamps on a worker thread, then either rebuilds a page from the local client table or
 * asks the server through GetDebt_balanceOfYwy. httpBackInfo turns the reply into Entity_User rows
 * in listThem, fills names from the local user table, and sends unknown ids to Get_UserByUserids,
 * whose reply is merged back into the same row objects. List updates reach the views by posting
 * what codes 20, 26, 404 or RC_SEARCH to handlerHolder, where handlerMessage appends listThem to
 * list, rebinds the adapter or starts a local keyword search. loadtype records whether later pages
 * come from the server ("1") or the local table ("2"), and a non-empty kwStr turns paging off.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the header icons and HandlerUtils.OnReceiveMessageListener
 * so that every message posted to handlerHolder is handled in handlerMessage.
 */
public class Activity_YingShou_YwyPaiXu extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private LinearLayout searchLayout, layout1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RecyclerView recyclerview;

    private TextView nodata;
    private ImageView img_add, imgSearch, back;
    private EditText searchEdit;

    private TextView search, text1;
    /**
     * Wraps the list field for its whole lifetime; each change to list is followed by
     * setNewData(list) with that same instance.
     */
    private Adapter_kuaiji_YingShou_Client adapter = null;

    private TextView titleName;

    private ExecutorService executorService = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;

    /**
     * Client rows decoded from a server reply before they are written to the local client table;
     * the updatetime of the last element becomes the next sync point.
     */
    private ArrayList<GeenDao_Client> listFromDb = new ArrayList<>();

    /**
     * Current search keyword; while it is non-empty the load-more listener does nothing, and it is
     * sent to the user endpoints as "kw" or "kwStr".
     */
    private String kwStr = "";

    /**
     * Filled from the "ywyid" intent extra by receiveValue; the loops further down declare locals
     * with the same name, which hide this field.
     */
    private String ywyid = "";
    /**
     * Sent as "updatetime" to GetDebt_balanceOfYwy; set to "0" whenever no stored client time
     * record exists or its time is empty.
     */
    private String clienttime = "";
    /**
     * Sent as "updatetime" to the user endpoints, with the same "0" fallback as clienttime.
     */
    private String userinfo_updatetime = "";
    private String ywytype = "";
    /**
     * Comma-joined ids of rows whose user is not in the local user table; it is built with a
     * trailing comma and trimmed before getUserData is called.
     */
    private String ywyids = "";

    private String src;

    private String ishide = "0";

    /**
     * Total receivable shown in the header; handlerMessage writes it only when page 1 is shown.
     */
    private String debt_balanceall = "";

    /**
     * "1" means the next page is fetched from the server by getClientInfo; "2" means it is read
     * from the local client table by setDataToFrom.
     */
    private String loadtype = "1";

    /**
     * currentPage is the page being loaded, sent as "maxid" or passed to local paging; nextPage is
     * computed by adapterInit for the next load-more.
     */
    private int currentPage = 1;
    private int nextPage = 1;
    private int timestate = 0;

    /**
     * Time records loaded by ids parsed from the userinfo and kehuinfo string resources; they hold
     * the last update time and the cache time for each kind of data.
     */
    private GeenDao_Time geenDao_usertime = null;
    private GeenDao_Time geenDao_clienttime = null;

    /**
     * list backs the adapter and grows page by page; listThem holds only the page just built and
     * is appended to list in adapterInit.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<Entity_User> listThem = new ArrayList<>();

    /**
     * Last user batch returned by Get_UserByUserids; saveUserTimer reads its last element.
     */
    private ArrayList<GeenDao_User> list4 = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Serves both as a Handler message code and as the search trigger; INTERVAL is its delay in
     * milliseconds.
     */
    private final int RC_SEARCH = 1;
    private final int INTERVAL = 300;

    private int currentPos;

    private Entity_User entity_user = null;

    private Dialog_List dialog_list = null;

    private Entity_Sign entity_sign = null;

    /**
     * Each entry becomes an option of dialog_list; the dialog listener matches "全部客户" by its text,
     * so renaming an entry means changing that comparison as well.
     */
    private String[] moreArray = new String[]{"全部客户"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the inherited view field, which findViewById and swipeRefreshInit then
        // search for child views.
        view = inflater.inflate(R.layout.activity_com_recyclerview_header, null);
    }

    @Override
    protected void findViewById() {

        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);

        search = (TextView) view.findViewById(R.id.search);
        text1 = (TextView) view.findViewById(R.id.text1);
        back = (ImageView) view.findViewById(R.id.img_back);

        img_add = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        nodata = (TextView) view.findViewById(R.id.noData);

        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        titleName = (TextView) view.findViewById(R.id.titleName);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        imgSearch.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);

        img_add.setVisibility(View.VISIBLE);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    protected void setListener() {

        imgSearch.setOnClickListener(this);
        img_add.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);

        // Sets up pull-to-refresh and the scroll listener that limits refresh to the top of the
        // list.
        swipeRefreshInit();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending search and schedules a new one 300 ms
                // later, so typing three characters within that time starts only one local search.
                if (handlerHolder.hasMessages(RC_SEARCH)) {
                    handlerHolder.removeMessages(RC_SEARCH);

                }
                handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });

        dialog_list = new Dialog_List(this);

        // Only the "全部客户" entry acts; it opens Activity_YingShou_AllKeHu without any extras.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String ivname, String itemTitle) {
                if (itemTitle.equals("全部客户")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_YingShou_YwyPaiXu.this, Activity_YingShou_AllKeHu.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Unlike initDate, a pull always goes to the server from page 1, sending the stored client
     * update time, and does not check the cache age.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Runs on the executor because the time records are read from the local database.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                        geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                        currentPage = 1;
                        if (geenDao_clienttime != null) {
                            if (!Utils.isEmpty(geenDao_clienttime.getTime_update())) {
                                clienttime = geenDao_clienttime.getTime_update();

                            } else {
                                // An empty stored time is sent as "0", the same value used when no
                                // record exists.
                                clienttime = "0";
                            }
                            getClientInfo(1);
                        } else {
                            clienttime = "0";
                            getClientInfo(1);
                        }
                    }
                });
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // An empty list yields 0, which keeps refresh enabled; once the first attached
                // child is scrolled above the top edge, its negative top disables refresh.
                int topRowVerticalPositon = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPositon >= 0);//已经滑动到最顶部则启动刷新动作
            }
        });
    }

    /**
     * 接收传递的值
     */
    private void receiveValue() {
        // Without extras the field keeps its initial empty string.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            ywyid = bundle.getString("ywyid");
        }
    }

    @Override
    protected void initDate() {
        // handlerHolder is created before any worker starts, because every loading path ends by
        // posting a message to it.
        receiveValue();
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);

        geenDao_clientUtils = new GeenDao_ClientUtils(this);

        // Cached thread pool: each submitted Runnable runs on a reused or new worker thread.
        executorService = Executors.newCachedThreadPool();

        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        // Listeners are attached by setAdapterSetting before the adapter is set on the
        // RecyclerView.
        adapter = new Adapter_kuaiji_YingShou_Client(list);

        setAdapterSetting();
        recyclerview.setAdapter(adapter);

        titleName.setText("业务员");

        // Dismissed by the first message that reaches handlerMessage, whatever its code.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.loading));

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                currentPage = 1;

                // Resolves the user update time first, so later getUserData calls send it as
                // "updatetime".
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
                        clienttime = geenDao_clienttime.getTime_update();
                    } else {
                        clienttime = "0";
                    }
                } else {
                    clienttime = "0";
                }


                // Cache check: when the client time record has a time_out_duominuo and
                // Utils.differ_time between it and now is under 15, page 1 is built from the local
                // table; in every other case the server is asked.
                if (geenDao_clienttime != null) {
                    if (!Utils.isEmpty(geenDao_clienttime.getTime_out_duominuo())) {
                        int res = Utils.differ_time(geenDao_clienttime.getTime_out_duominuo(), Utils.getCurrentTime());
                        if (res < 15) {
                            setData2Table();
                        } else {
                            getClientInfo(1);
                        }
                    } else {
                        getClientInfo(1);
                    }

                } else {
                    getClientInfo(1);
                }
            }
        });

    }

    /**
     * Builds page currentPage from the local client table and switches paging to local mode; it
     * runs on a worker thread and hands the view update to handlerMessage.
     */
    private void setData2Table() {
        loadtype = "2";
        ywyids = "";
        listThem.clear();
        // Asks the local table for page currentPage with a page size of 15, grouped by salesperson
        // id.
        ArrayList<GeenDao_Client> list = geenDao_clientUtils.getYwyIdQianKuan(currentPage, 15);
        // The empty argument asks for the total balance across the table, which feeds the header.
        debt_balanceall = geenDao_clientUtils.getDbBanlce("");
        for (int i = 0; i < list.size(); i++) {
            Entity_User entity_user = new Entity_User();
            String ywyid = list.get(i).getYwyid();
            String debt_balance = list.get(i).getDebt_balance() + "";
            // Rows with an empty salesperson id are skipped, so a page can hold fewer than 15
            // rows, and adapterInit then treats it as the last page.
            if (!Utils.isEmpty(ywyid)) {
                List<GeenDao_User> uselist = geenDao_userUtils.queryUserByUserIds(ywyid);
                // Unknown user: the row gets the "⌛️" placeholder and its id is queued in ywyids
                // for a server lookup; a known user fills the row from the local record.
                if (uselist == null || uselist.size() == 0) {
                    ywyids += ywyid + ",";
                    entity_user.setId(ywyid);
                    entity_user.setUserid(ywyid);
                    entity_user.setYuejunmoney("⌛️");
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney("");
                } else {
                    GeenDao_User geenDao_user = uselist.get(0);
                    entity_user.setId(ywyid);
                    entity_user.setUserid(ywyid);
                    entity_user.setMobile(geenDao_user.getMobile());
                    entity_user.setUsername(geenDao_user.getUsername());
                    entity_user.setIsywy(geenDao_user.getIsywy());
                    entity_user.setRole(geenDao_user.getRole());
                    entity_user.setIshide(geenDao_user.getIshide() + "");
                    entity_user.setHeadimg(geenDao_user.getHeadimg());
                    entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney(geenDao_user.getMoney_yuejun());
                }
                listThem.add(entity_user);
            }
        }


        // Drops repeated ids through a HashSet before the lookup, e.g. "a,b,a," becomes a set of a
        // and b and is rejoined as "a,b" or "b,a", since HashSet keeps no order.
        if (!Utils.isEmpty(ywyids)) {
            List<String> plist = Arrays.asList(Utils.strToArray(ywyids, ","));
            Set<String> set = new HashSet<>(plist);
            String[] userids = set.toArray(new String[0]);
            ywyids = "";
            for (int i = 0; i < userids.length; i++) {
                ywyids += userids[i] + ",";
            }
            ywyids = ywyids.substring(0, ywyids.length() - 1);
            getUserData(ywyids, listThem);
        }

        // Code 20 makes handlerMessage append listThem to list and refresh the header and empty
        // view.
        Message msg = handlerHolder.obtainMessage();
        msg.what = 20;
        handlerHolder.sendMessage(msg);
    }

    @Override
    public void onClick(View view) {
        // Closing the search bar clears the keyword and reloads page 1 from the server; opening it
        // shows the keyboard and focuses the field.
        if (view == imgSearch) {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                // Clearing the text fires the TextWatcher, but the scheduled local search does
                // nothing for empty content.
                searchEdit.setText("");
                kwStr = "";
                Utils.hideInput(this, view);

                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.loading));

                currentPage = 1;
                getClientInfo(1);

            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.setHint("请输入名称、手机号码");
                searchEdit.requestFocus();
            }
        } else if (view == search) {
            // The search button runs a server search, unlike the debounced local search that
            // typing triggers.
            getSearchHttp(searchEdit.getText().toString());
        } else if (view == img_add) {
            // listSelect is cleared first, so repeated taps do not duplicate the dialog entries.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        } else if (view == back) {
            finish();
        }
    }

    /**
     * 获取客户信息
     *
     * @param currentpage
     */
    private void getClientInfo(int currentpage) {
        // currentPage is set before the request because reply handling reads it to choose the
        // local page and whether to update the header.
        currentPage = currentpage;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("maxid", currentPage + "");
        map.put("fcount", "15");
        // Sends the stored client update time so that the server can decide how much to return.
        map.put("updatetime", clienttime);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetDebt_balanceOfYwy&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Code 404 has no case in handlerMessage; it only dismisses the dialog and stops
                // the refresh spinner there.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp callback thread, so httpBackInfo, including its local
                // database writes, runs there too.
                String resultString = response.body().string();
                httpBackInfo(resultString);
            }
        });
    }

    /**
     * 获取客户Http返回信息
     *
     * @param resultString
     */
    private void httpBackInfo(String resultString) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            String state = jsonObject.getString("state");
            // A "false" state shows the server message and posts only 404, so handlerMessage
            // just closes the dialog and spinner for this response.
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                handlerHolder.sendEmptyMessage(404);
                return;
            }
            // The TypeToken keeps the generic element type so Gson can decode the detail array
            // into GeenDao_Client objects in the local-table branch.
            JSONObject object = jsonObject.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_Client>>() {
            }.getType();

            int count = object.getInt("count");
            int count_domino = object.getInt("count_domino");

            // When count exceeds count_domino, the rows in detail are shown directly and later
            // pages come from the server; otherwise detail is written to the local table and the
            // page is read back from it.
            if (count > count_domino) {
                debt_balanceall = object.getString("debt_balanceall");
                loadtype = "1";
                JSONArray array = object.getJSONArray("detail");
                listThem.clear();
                ywyids = "";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    String ywyid = object1.getString("ywyid");
                    if (!Utils.isEmpty(ywyid)) {
                        entity_user = new Entity_User();
                        List<GeenDao_User> uselist = geenDao_userUtils.queryUserByUserIds(ywyid);
                        if (uselist == null || uselist.size() == 0) {
                            // Same row building as setData2Table, except that money_yuejun and the
                            // customerids list come from the reply instead of the local record.
                            ywyids += ywyid + ",";
                            entity_user.setId(object1.getString("ywyid"));
                            entity_user.setUserid(object1.getString("ywyid"));
                            entity_user.setYuejunmoney(object1.getString("money_yuejun"));
                            entity_user.setCount2(object1.getString("debt_balance"));
                            entity_user.setIstouserid(object1.getString("customerids"));
                        } else {
                            GeenDao_User geenDao_user = uselist.get(0);
                            entity_user.setId(object1.getString("ywyid"));
                            entity_user.setUserid(object1.getString("ywyid"));
                            entity_user.setMobile(geenDao_user.getMobile());
                            entity_user.setUsername(geenDao_user.getUsername());
                            entity_user.setIsywy(geenDao_user.getIsywy());
                            entity_user.setRole(geenDao_user.getRole());
                            entity_user.setIshide(geenDao_user.getIshide() + "");
                            entity_user.setHeadimg(geenDao_user.getHeadimg());
                            entity_user.setCount2(object1.getString("debt_balance"));
                            entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
                            entity_user.setIstouserid(object1.getString("customerids"));
                        }
                        listThem.add(entity_user);
                    }
                }

                if (!Utils.isEmpty(ywyids)) {
                    List<String> plist = Arrays.asList(Utils.strToArray(ywyids, ","));
                    Set<String> set = new HashSet<>(plist);
                    String[] userids = set.toArray(new String[0]);
                    ywyids = "";
                    for (int i = 0; i < userids.length; i++) {
                        ywyids += userids[i] + ",";
                    }
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    getUserData(ywyids, listThem);
                }
            } else {
                // First sync: creates the client time record with the kehuinfo id, the endpoint
                // name and the company id.
                if (geenDao_clienttime == null) {
                    geenDao_clienttime = new GeenDao_Time();
                    geenDao_clienttime.setId(getString(R.string.kehuinfo));
                    geenDao_clienttime.setJiekou("GetDebt_balanceOfYwy");
                    geenDao_clienttime.setComid(UserData.CompanyId(this));
                }

                loadtype = "2";
                // Stores the returned rows and moves time_update to the last row's updatetime; an
                // empty detail keeps the previous time.
                listFromDb = new Gson().fromJson(object.getString("detail"), type);
                if (listFromDb.size() != 0) {
                    geenDao_clientUtils.insertMultMeizi(listFromDb, new Gson());
                    geenDao_clienttime.setTime_update(listFromDb.get(listFromDb.size() - 1).getUpdatetime());
                }
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_clienttime);
                }

                ywyids = "";
                listThem.clear();
                // After the write, the page is rebuilt from the local table exactly as in
                // setData2Table.
                ArrayList<GeenDao_Client> list = geenDao_clientUtils.getYwyIdQianKuan(currentPage, 15);
                for (int i = 0; i < list.size(); i++) {
                    Entity_User entity_user = new Entity_User();
                    String ywyid = list.get(i).getYwyid();
                    String debt_balance = list.get(i).getDebt_balance() + "";
                    if (!Utils.isEmpty(ywyid)) {
                        List<GeenDao_User> uselist = geenDao_userUtils.queryUserByUserIds(ywyid);
                        if (uselist == null || uselist.size() == 0) {
                            ywyids += ywyid + ",";
                            entity_user.setId(ywyid);
                            entity_user.setUserid(ywyid);
                            entity_user.setYuejunmoney("⌛️");
                            entity_user.setCount2(debt_balance);
                            entity_user.setYuemoney("");
                        } else {
                            GeenDao_User geenDao_user = uselist.get(0);
                            entity_user.setId(ywyid);
                            entity_user.setUserid(ywyid);
                            entity_user.setMobile(geenDao_user.getMobile());
                            entity_user.setUsername(geenDao_user.getUsername());
                            entity_user.setIsywy(geenDao_user.getIsywy());
                            entity_user.setRole(geenDao_user.getRole());
                            entity_user.setIshide(geenDao_user.getIshide() + "");
                            entity_user.setHeadimg(geenDao_user.getHeadimg());
                            entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
                            entity_user.setCount2(debt_balance);
                            entity_user.setYuemoney(geenDao_user.getMoney_yuejun());
                        }
                        listThem.add(entity_user);
                    }
                }

                // Here the ids are not deduplicated; only the trailing comma is removed, e.g.
                // "a,b," becomes "a,b".
                if (!Utils.isEmpty(ywyids)) {
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    getUserData(ywyids, listThem);
                }
            }

            // Both branches end by posting code 20; a JSONException is only printed, and no
            // message is posted.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * 获取用户数据
     *
     * @param userids
     * @param listTemp
     */
    private void getUserData(String userids, final ArrayList<Entity_User> listTemp) {
        // Looks up user records for the comma-joined ids, which are sent both as "userids" and as
        // "tyids", together with the current keyword and user update time.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("userids", userids);
        map.put("type", "13");
        map.put("tyids", userids);
        map.put("kw", kwStr);
        map.put("ischeck", "1");
        map.put("updatetime", userinfo_updatetime);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultString = response.body().string();

                // listTemp is the listThem instance passed by the caller, so the merge mutates the
                // row objects of the page being shown.
                httpUserBackInfo(resultString, listTemp);
            }
        });
    }

    /**
     * Decodes the user lookup reply, stores the users locally and merges them into the page rows;
     * a false state returns without posting any message.
     */
    private void httpUserBackInfo(String resultString, ArrayList<Entity_User> listTemp) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            if (state.equals("false")) {
                return;
            }
            JSONObject object = jsonObject.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_User>>() {
            }.getType();

            list4 = new Gson().fromJson(object.getString("detail"), type);
            geenDao_userUtils.insertMultMeizi(list4);

            // When count exceeds count_domino, the returned users are merged directly; otherwise
            // the user time record is saved and the users are read back from the local table by
            // the ids in the ywyids field.
            if (object.getInt("count") > object.getInt("count_domino")) {
                dataOrderAll_dataBase.userInfoSave();
                setdataToList(listTemp, list4);
            } else {
                saveUserTimer("1");
                setdataToList(listTemp, (ArrayList<GeenDao_User>) geenDao_userUtils.queryUserByUserIds(ywyids));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Always stamps now_time and saves the record; state "1" also advances time_update and resets
     * the cache time to now.
     */
    private void saveUserTimer(String state) {
        if (geenDao_usertime == null) {
            geenDao_usertime = new GeenDao_Time();
            geenDao_usertime.setId(getResources().getString(R.string.userinfo));
            geenDao_usertime.setComid(UserData.CompanyId(this));
        }
        geenDao_usertime.setNow_time(Utils.getCurrentTime());
        if (state.equals("1")) {
            // An empty batch keeps the previous time_update, so the next request repeats the same
            // update point.
            if (list4.size() != 0) {
                geenDao_usertime.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
            }
            geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_usertime);
    }

    /**
     * Copies user details onto every row whose userid matches, with a nested loop over rows and
     * users; the objects in listTemp are the ones adapterInit copies into list, so code 26 only
     * needs to rebind list.
     */
    private void setdataToList(ArrayList<Entity_User> listTemp, ArrayList<GeenDao_User> list3) {
        Entity_User  entity_user;
        for (int i = 0; i < listTemp.size(); i++) {
            for (int j = 0; j < list3.size(); j++) {
                if (listTemp.get(i).getUserid().equals(list3.get(j).getUserid())) {
                    entity_user = listTemp.get(i);
                    entity_user.setMobile(list3.get(j).getMobile());
                    entity_user.setUsername(list3.get(j).getUsername());
                    entity_user.setIsywy(list3.get(j).getIsywy());
                    entity_user.setRole(list3.get(j).getRole());
                    entity_user.setIshide(list3.get(j).getIshide() + "");
                    entity_user.setHeadimg(list3.get(j).getHeadimg());
                    entity_user.setYuemoney(list3.get(j).getMoney_yuejun());
                }
            }
        }

        Message msg = handlerHolder.obtainMessage();
        msg.what = 26;
        handlerHolder.sendMessage(msg);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message, including RC_SEARCH and 404, first dismisses the loading dialog and stops
        // the refresh spinner.
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case RC_SEARCH:
                // The local keyword search queries the database, so it is moved off the handler
                // onto the executor.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        getSearchHttpFromDb(searchEdit.getText().toString());
                    }
                });
                break;
            case 20:
                // The total is written only for page 1, so loading further pages keeps the header
                // as it is.
                if (currentPage == 1) {
                    text1.setText("应收款:" + debt_balanceall + "元");
                }
                adapterInit();
                break;
            case 26:
                // Rebinds the same list after setdataToList has changed its row objects in place.
                adapter.setNewData(list);
                break;
        }
    }

    /**
     * 适配器初始化
     */
    private void adapterInit() {

        // Page 1 replaces the list; later pages append, e.g. a second page of 15 rows grows list
        // from 15 to 30.
        if (currentPage == 1) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than 15 rows ends paging; a full page lets the adapter ask for more.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Integer division of the list size: 30 rows give 30 / 15 + 1 = 3, and 31 rows give 2 + 1
        // = 3.
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    /**
     * 设置适配器属性
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is requested when 3 items remain below the visible area.
        adapter.setPreLoadNumber(3);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging is off while a keyword is set, since search results are built only for
                // page 1.
                if (Utils.isEmpty(kwStr)) {
                    if (loadtype.equals("1")) {
                        currentPage = nextPage;
                        getClientInfo(currentPage);
                    } else {
                        // Local paging queries the database, so it runs on the executor and posts
                        // code 20 itself, because setDataToFrom does not.
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                currentPage = nextPage;
                                setDataToFrom();

                                Message msg = handlerHolder.obtainMessage();
                                msg.what = 20;
                                handlerHolder.sendMessage(msg);
                            }
                        });
                    }
                }
            }
        }, recyclerview);

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only records the position; returning true consumes the long press, so no click
                // follows.
                currentPos = position;
                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the salesperson id, name and money_yuejun of the tapped row to the
                // per-salesperson client screen.
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(Activity_YingShou_YwyPaiXu.this, Activity_YingShou_AllKeHu.class);
                intent.putExtra("ywyid", list.get(currentPos).getUserid());
                intent.putExtra("ywyname", list.get(currentPos).getUsername());
                intent.putExtra("yuejunmoney", list.get(currentPos).getYuejunmoney());
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * Same local row building as setData2Table, but loadtype and the header total are left as they
     * are, and the caller posts code 20.
     */
    private void setDataToFrom() {
        ywyids = "";
        listThem.clear();
        ArrayList<GeenDao_Client> tempList = geenDao_clientUtils.getYwyIdQianKuan(currentPage, 15);
        for (int i = 0; i < tempList.size(); i++) {
            Entity_User entity_user = new Entity_User();
            String ywyid = tempList.get(i).getYwyid();
            String debt_balance = tempList.get(i).getDebt_balance() + "";
            if (!Utils.isEmpty(ywyid)) {
                List<GeenDao_User> uselist = geenDao_userUtils.queryUserByUserIds(ywyid);
                if (uselist == null || uselist.size() == 0) {
                    ywyids += ywyid + ",";
                    entity_user.setId(ywyid);
                    entity_user.setUserid(ywyid);
                    entity_user.setYuejunmoney("⌛️");
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney("");
                } else {
                    GeenDao_User geenDao_user = uselist.get(0);
                    entity_user.setId(ywyid);
                    entity_user.setUserid(ywyid);
                    entity_user.setMobile(geenDao_user.getMobile());
                    entity_user.setUsername(geenDao_user.getUsername());
                    entity_user.setIsywy(geenDao_user.getIsywy());
                    entity_user.setRole(geenDao_user.getRole());
                    entity_user.setIshide(geenDao_user.getIshide() + "");
                    entity_user.setHeadimg(geenDao_user.getHeadimg());
                    entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney(geenDao_user.getMoney_yuejun());
                }
                listThem.add(entity_user);
            }
        }

        if (!Utils.isEmpty(ywyids)) {
            List<String> plist = Arrays.asList(Utils.strToArray(ywyids, ","));
            Set<String> set = new HashSet<>(plist);
            String[] userids = set.toArray(new String[0]);
            ywyids = "";
            for (int i = 0; i < userids.length; i++) {
                ywyids += userids[i] + ",";
            }
            ywyids = ywyids.substring(0, ywyids.length() - 1);
            getUserData(ywyids, listThem);
        }
    }


    /**
     * Binds one row per Entity_User to adapter_salesman_list, reading what the loading paths
     * stored in the row.
     */
    public class Adapter_kuaiji_YingShou_Client extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter_kuaiji_YingShou_Client(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_salesman_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            // Money fields get a "元" suffix, so a row still waiting for the server shows "⌛️元".
            helper.setVisible(R.id.head, true)
                    .setText(R.id.text1, item.getUsername())
                    .setText(R.id.text2, item.getMobile())
                    .setText(R.id.text3, item.getYuejunmoney() + "元")
                    .setText(R.id.text7, "应收款: ")
                    .setText(R.id.text5, item.getCount2() + "元");
            GlideImageLoader.loadRoundImage(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.head));
        }
    }

    /**
     * Server search: stores the keyword, shows a loading dialog and requests page 1 of matching
     * users.
     */
    public void getSearchHttp(String content) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        kwStr = content;
        getUserInfo(1);
    }

    /**
     * Debounced local search: empty input does nothing; with kwStr "abc", typing "ab" only records
     * "ab" without reloading, while "abcd" or another equal-length keyword reloads page 1 from the
     * local user table.
     */
    public void getSearchHttpFromDb(String content) {
        if (!Utils.isEmpty(content)) {
            if (kwStr.length() > content.length()) {
                kwStr = content;
            } else {
                list.clear();
                kwStr = content;
                loadtype = "2";
                currentPage = 1;

                setDataToList(geenDao_userUtils.getUserInFoBykw(currentPage, kwStr));
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        }
    }

    /**
     * Turns user records into rows; they carry no receivable figure, so count2 gets the "⌛️"
     * placeholder.
     */
    private void setDataToList(ArrayList<GeenDao_User> tempList) {
        listThem.clear();
        for (int i = 0; i < tempList.size(); i++) {
            Entity_User entity_user = new Entity_User();
            GeenDao_User geenDao_user = tempList.get(i);
            entity_user.setMobile(geenDao_user.getMobile());
            entity_user.setId(geenDao_user.getUserid());
            entity_user.setUserid(geenDao_user.getUserid());
            entity_user.setUsername(geenDao_user.getUsername());
            entity_user.setIsywy(geenDao_user.getIsywy());
            entity_user.setRole(geenDao_user.getRole());
            entity_user.setIshide(geenDao_user.getIshide() + "");
            entity_user.setHeadimg(geenDao_user.getHeadimg());

            entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
            entity_user.setCount2("⌛️");

            listThem.add(entity_user);
        }
    }


    /**
     * Requests one page of 15 users from GetCacheInfo_User, sending the keyword under the name
     * "kwStr".
     */
    private void getUserInfo(int currentpage) {
        currentPage = currentpage;

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("updatetime", userinfo_updatetime);
        map.put("type", "13");
        map.put("kwStr", kwStr);
        map.put("ischeck", "1");
        map.put("maxid", currentPage + "");
        map.put("fcount", "15");

        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultString = response.body().string();

                userBackInfo(resultString);
            }
        });
    }

    /**
     * Stores returned users locally, then fills listThem from the reply or from a keyword query on
     * the local table, and posts code 20.
     */
    private void userBackInfo(String resultString) {
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                handlerHolder.sendEmptyMessage(404);
                return;
            }
            JSONObject object = jsonObject.getJSONObject("data");
            int count = object.getInt("count");
            int count_domino = object.getInt("count_domino");
            Type type = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            ArrayList<GeenDao_User> list = new Gson().fromJson(object.getString("detail"), type);

            // Re-reads the user time record, creates it with the userinfo id and endpoint name
            // when missing, and sets the company id either way.
            geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
            if (geenDao_usertime == null) {
                geenDao_usertime = new GeenDao_Time();
                geenDao_usertime.setId(getString(R.string.userinfo));
                geenDao_usertime.setJiekou("GetCacheInfo_User");
            }
            geenDao_usertime.setComid(UserData.CompanyId(this));

            // An empty batch is not inserted.
            if (list.size() != 0) {
                geenDao_userUtils.insertMultMeizi(list);
            }

            // When count exceeds count_domino, the reply rows are shown directly; otherwise page
            // currentPage of local users matching kwStr is read with state "2".
            if (count > count_domino) {
                dataOrderAll_dataBase.userInfoSave();
                setDataToList(list);
            } else {
                setDataToList(geenDao_userUtils.getUserInfoByStateKw("2", currentPage, 15, kwStr));
            }

            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        } catch (JSONException e) {
            // A JSONException or any other exception is only printed, and no message is posted.
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
}
