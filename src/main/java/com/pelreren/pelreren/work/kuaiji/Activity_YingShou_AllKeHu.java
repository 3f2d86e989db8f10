/*
 * Shows a paged list of clients with each one's monthly average sales and outstanding debt, either
 * for every client or, when a salesperson id arrives in the intent extras, only that salesperson's
 * clients. Each page of 15 is requested from the server with the last stored client update time;
 * the returned rows are written into the local client table. Then, by comparing the server's count
 * with count_domino, either the server rows are shown or the same page is re-read from the local
 * table. Clients whose salesperson is not stored locally trigger a second request that fills in
 * the salesperson details afterwards. Executor tasks and HTTP callbacks share the list fields and
 * page counters and report back through message codes posted to handlerHolder, whose
 * handlerMessage callback updates the views.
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
import com.pelreren.pelreren.entity.Entity_Client;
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
import java.io.Serializable;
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

public class Activity_YingShou_AllKeHu extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Receives message codes 1 (debounced search), 20 (page converted), 26 (salesperson details
     * filled in) and 404 (request failed); handlerMessage dismisses the loading dialog and refresh
     * spinner for every one of them.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cached thread pool that runs the initial load, pull-to-refresh and local-database paging off
     * the calling thread.
     */
    private ExecutorService executorService = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    /**
     * Reassigned either with the rows parsed from the server reply or with a page read from the
     * local table; listDbTolistThem converts whichever is current.
     */
    private ArrayList<GeenDao_Client> listFromDb = new ArrayList<GeenDao_Client>();//数据库客户数据
    /**
     * An empty value means no search is active; it is sent as kw and also compared by length in
     * getSearchHttpFromDb.
     */
    private String kwStr = "";//查询的关键字
    /**
     * An empty value after receiveValue means all-clients mode; otherwise it filters both the
     * server request and the local query.
     */
    private String ywyid = "";
    private String ywyname = "";
    private String yuejunmoney = "";
    /**
     * Sent as updatetime; it falls back to "0" when no client time record or no stored update time
     * exists.
     */
    private String clienttime = "";//客户更新时间
    /**
     * Sent to the server and to the local query; it is set only by the sort dialog.
     */
    private String sort = "0";//排序：0销售额、1欠款
    private String userinfo_updatetime = "";//业务员更新时间
    /**
     * Read from the local table during refresh and shown only when the page came from the database
     * (loadtype "2").
     */
    private String allqiankuan = "";//期末应收
    private String ywytype = "";
    /**
     * Rebuilt on every conversion; for example, two unknown salesperson ids 7 and 9 become "7,9,"
     * and are trimmed to "7,9" before the lookup request.
     */
    private String ywyids = "";//本地缺少信息的业务员id
    private String ishide = "0";
    /**
     * Decides where load-more fetches the next page: "1" asks the server, any other value reads
     * the local table.
     */
    private String loadtype = "1";//加载状态,1加载后台数据,2加载数据库数据
    /**
     * Page number sent as maxid; a value of 1 makes adapterInit clear the shown list before
     * appending.
     */
    private int loadIndex = 1;//当前加载页码
    /**
     * Computed in adapterInit from the number of rows shown; load-more copies it into loadIndex.
     */
    private int nextPage = 1;
    private int timestate = 0;
    /**
     * Time records for salesperson and client data, keyed by the userinfo and kehuinfo string
     * resources; they stay null until one is read or created.
     */
    private GeenDao_Time geenDao_usertime = null;
    private GeenDao_Time geenDao_clienttime = null;
    /**
     * This same instance is handed to the adapter, so rows appended here appear after setNewData.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();//最终显示的list
    /**
     * Holds only the page just converted; adapterInit appends it to list, so both lists share the
     * same client objects.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();//中间临时存储数据list,加载用
    /**
     * Holds the salesperson rows from the last lookup reply; saveUserTimer reads its last element.
     */
    private ArrayList<GeenDao_User> list4 = null;//中间临时存储更新数据中获取的业务员list。
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private Adapter_kuaiji_YingShou_Client adapter = null;
    /**
     * Position of the last clicked, long-clicked or child-clicked row.
     */
    private int currentPos;
    //初始化View
    private LinearLayout searchLayout;//搜索布局
    private TextView search;//搜索按钮
    private EditText searchEdit;//搜索输入框
    private ImageView back;//返回
    private ImageView imgSearch;//搜索按钮
    private ImageView img_add;//添加客户按钮
    private TextView titleName;//标题
    private RecyclerView recyclerview;//列表控件
    private TextView nodata;//没有数据时显示的字样
    private LinearLayout layout1;
    private TextView text1, text2, text5;

    /**
     * Same value as the literal 1 that the text watcher removes, so each keystroke replaces the
     * pending search message.
     */
    private final int RC_SEARCH = 1;//延迟搜索消息
    private final int INTERVAL = 300;//延迟加载时间
    /**
     * The entries must match the literals compared in the sort dialog's itemClick, or a choice
     * does nothing.
     */
    private String[] moreArray = {"按月均销售排降序", "按欠款排降序"};
    private Dialog_List dialog_list = null;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList();
    private String src;
    @Override
    protected void setConvertView(Bundle bundle) {
        // Inflates the layout into view, the root that findViewById searches.
        view = inflater.inflate(R.layout.activity_com_recyclerview_header, null);
    }

    @Override
    protected void findViewById() {
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        search = (TextView) view.findViewById(R.id.search);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        back = (ImageView) view.findViewById(R.id.img_back);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        titleName = (TextView) view.findViewById(R.id.titleName);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        // Search icon shown and add button hidden, because this screen only lists and searches.
        imgSearch.setVisibility(View.VISIBLE);
        img_add.setVisibility(View.GONE);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        text5.setOnClickListener(this);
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
                // Debounce: each change cancels the pending search and re-posts it 300 ms later,
                // so typing "abc" quickly produces a single local search for "abc".
                if (handlerHolder.hasMessages(1)) {
                    handlerHolder.removeMessages(1);
                }
                handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });
        dialog_list = new Dialog_List(Activity_YingShou_AllKeHu.this);
        // A choice sets the sort code and reloads page 1 from the server, which also resets
        // loadIndex through getClientInfo.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sortId, String sortName) {
                if (sortName.equals("按月均销售排降序")) {
                    sort = "0";
                    dialog = DialogFactory.loadDialogBlack(Activity_YingShou_AllKeHu.this, getResources().getString(R.string.loading));
                    getClientInfo(1);
                } else if (sortName.equals("按欠款排降序")) {
                    sort = "1";
                    dialog = DialogFactory.loadDialogBlack(Activity_YingShou_AllKeHu.this, getResources().getString(R.string.loading));
                    getClientInfo(1);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        // Looks up the same view already assigned in findViewById.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs on the executor because it reads both time records from the local database
                // before requesting page 1 again.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                        geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                        loadIndex = 1;
                        // The debt total is recomputed from the local table only when the list
                        // currently comes from the database.
                        if (loadtype.equals("2")) {
                            allqiankuan = geenDao_clientUtils.getQianKuanLast(ywyid);
                        }
                        // With no record or no stored update time, clienttime becomes "0", so the
                        // server is not given a previous update time.
                        if (geenDao_clienttime != null) {
                            if (!Utils.isEmpty(geenDao_clienttime.getTime_update())) {
                                clienttime = geenDao_clienttime.getTime_update();
                            } else {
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
        // Pull-to-refresh is enabled only while the first visible child's top is at or below the
        // list top; with no children the top counts as 0, so an empty list can still be refreshed.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() { //解决RecyclerView和SwipeRefreshLayout的滑动事件冲突
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Reads the salesperson id, name and monthly average; without extras the fields stay empty and
     * the all-clients title is used.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ywyid = bundle.getString("ywyid");
            ywyname = bundle.getString("ywyname");
            yuejunmoney = bundle.getString("yuejunmoney");
        }
        if (!Utils.isEmpty(ywyid)) {
            titleName.setText(ywyname + " 客户应收款");
            // The header and the sort button appear only in single-salesperson mode, so sorting is
            // offered only there.
            layout1.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            text1.setText("业务员:" + ywyname);
            text2.setText("月均销售:" + yuejunmoney + "元");
            text5.setText("排序");
        } else {
            titleName.setText("全部客户应收款");
        }
    }

    @Override
    protected void initDate() {
        // Runs first so ywyid is set before any request includes it.
        receiveValue();
        // Created before any request starts, because every callback and executor task posts to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        geenDao_clientUtils = new GeenDao_ClientUtils(this);
        executorService = Executors.newCachedThreadPool();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        // The adapter wraps list itself, and its load-more and click listeners are attached before
        // it is set on the RecyclerView.
        adapter = new Activity_YingShou_AllKeHu.Adapter_kuaiji_YingShou_Client(list);
        setAdapterSetting();
        recyclerview.setAdapter(adapter);
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.loading));
        // First load: reads the time records off the calling thread, then requests page 1 with the
        // stored client update time or "0".
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_clienttime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                loadIndex = 1;
                geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                if (geenDao_clienttime != null) {
                    if (!Utils.isEmpty(geenDao_clienttime.getTime_update())) {
                        clienttime = geenDao_clienttime.getTime_update();
                    } else {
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

    @Override
    public void onClick(View v) {
        if (v == imgSearch) {//展开收起搜索
            // Collapsing clears the keyword and reloads page 1 from the server; the text watcher
            // also fires on setText(""), but that debounced search does nothing because
            // getSearchHttpFromDb ignores an empty keyword.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                kwStr = "";
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.loading));
                loadIndex = 1;
                getClientInfo(loadIndex);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.setHint("请输入名称、手机号码");
                searchEdit.requestFocus();
            }
        } else if (v == search) {//根据关键字btn搜索
            // The search button queries the server, while typing only searches the local table.
            getSearchHttp(searchEdit.getText().toString());
        } else if (v == text5) {//排序
            // The choice list is rebuilt from moreArray on every tap, so the dialog always holds
            // both entries once.
            listSelect.clear();
            for (int x = 0; x < moreArray.length; x++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[x]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        } else if (v == back) {//返回
            finish();
        }
    }

    //获取接口方式
    private void getClientInfo(int loadIndex) {
        this.loadIndex = loadIndex;
        String url = "account=PINDAN_MOBILE_CLIENT&act=Get_Yuejun_Kehu&";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("kw", kwStr);
        map.put("ywyid", ywyid);
        map.put("ishide", "0");
        map.put("ishasaddress","100");
        map.put("islaokehu", "100");
        map.put("maxid", loadIndex + "");
        map.put("fcount", "15");
        map.put("updatetime", clienttime);
        map.put("sort", sort);
        OKHttpUtils.doPostRequest(this, url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply body is parsed inside the callback, and the result reaches the views
                // only through posted messages.
                String result = response.body().string();
                httpBackInfo(result);
            }
        });
    }

    /**
     * Parses a client page reply, stores the rows locally, picks the server or local source,
     * converts the rows into listTemp and posts 20; a malformed body is only printed and nothing
     * is posted.
     */
    private void httpBackInfo(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String state = jsonObject.getString("state");
            // On state "false" only 404 is posted, which closes the dialog and spinner, so the
            // list is left unchanged.
            if (state.equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                handlerHolder.sendEmptyMessage(404);
                return;
            }
            JSONObject dataJSONObject = jsonObject.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_Client>>() {
            }.getType();
            Gson gson = new Gson();
            // Every returned row is written into the local table before deciding which source to
            // show, so later local reads include them.
            listFromDb = gson.fromJson(dataJSONObject.getString("detail"), type);
            geenDao_clientUtils.insertMultMeizi(listFromDb, gson);//这个listFromDb是新更新过的
            int count = dataJSONObject.getInt("count");
            int count_domino = dataJSONObject.getInt("count_domino");
            if (Utils.isEmpty(kwStr)) {
                // Without a keyword, a server count above count_domino shows the server rows
                // directly; otherwise the same page is re-read from the local table using ywyid,
                // loadIndex and sort.
                if (count > count_domino) {//如果远程>本地，读取远程
                    loadtype = "1";
                    dataOrderAll_dataBase.kehuInfoSave();
                    listDbTolistThem();
                } else {
                    //如果远程=本地 则读取数据库
                    loadtype = "2";
                    // Runs before listFromDb is replaced by the local page, so the stored update
                    // time comes from the last row the server just sent.
                    saveClientTimer("1");
                    listFromDb = geenDao_clientUtils.getKuaijiAllKehu(ywyid, kwStr, loadIndex, sort);
                    listDbTolistThem();
                }
            } else {//如果是搜索状态
                // A keyword search always shows the server rows and keeps load-more on the server.
                loadtype = "1";
                listDbTolistThem();
            }
            Message message2 = handlerHolder.obtainMessage();
            message2.what = 20;
            handlerHolder.sendMessage(message2);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Creates the client time record on first use, stamps the current time and, for type "1",
     * stores the last row's update time and the count_domino time before persisting it.
     */
    private void saveClientTimer(String type) {
        if (geenDao_clienttime == null) {
            geenDao_clienttime = new GeenDao_Time();
            geenDao_clienttime.setId(getResources().getString(R.string.kehuinfo));
            geenDao_clienttime.setComid(UserData.CompanyId(this));
        }
        geenDao_clienttime.setNow_time(Utils.getCurrentTime());//客户当前时间
        if (type.equals("1")) {//远程
            // An empty reply leaves the previous update time in place, so the next request still
            // sends the older value.
            if (listFromDb.size() != 0) {
                geenDao_clienttime.setTime_update(listFromDb.get(listFromDb.size() - 1).getUpdatetime());//存为数据库最后一条
            }
            geenDao_clienttime.setTime_out_duominuo(Utils.getCurrentTime());//多米诺存储时间
        }
        dataOrderAll_dataBase.saveTime(geenDao_clienttime);
    }

    /**
     * Converts each row in listFromDb into an Entity_Client in listTemp and attaches salesperson
     * details from the local user table; ids not found there are collected and requested from the
     * server.
     */
    private ArrayList<Entity_Client> listDbTolistThem() {
        listTemp.clear();
        ywyids = "";
        // A null or empty listFromDb leaves listTemp empty, which adapterInit shows as no data on
        // page 1.
        if (listFromDb != null && listFromDb.size() != 0) {
            for (int m = 0; m < listFromDb.size(); m++) {
                GeenDao_Client geenDao_client = listFromDb.get(m);
                Entity_Client entity_client = new Entity_Client();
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
                // The monthly average is shown in the list, while the raw yuejunmoney value
                // becomes the total, falling back to "0" when empty.
                entity_client.setYuejunmoney(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(geenDao_client.getMoney_yuejun(), 0)));
                entity_client.setTotalMoney(Utils.isEmpty(geenDao_client.getYuejunmoney()) ? "0" : geenDao_client.getYuejunmoney());
                entity_client.setCount_sell(geenDao_client.getCount_sell());
                entity_client.setSenddate_first(geenDao_client.getSenddate_first());
                entity_client.setCustomerimgs(geenDao_client.getImgs());
                entity_client.setCarryfeetypedetail4(geenDao_client.getCarryfeetypedetail4());
                // The debt balance is stored in price1, which the adapter shows after the debt
                // label.
                entity_client.setPrice1(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(geenDao_client.getDebt_balance())));
                List<GeenDao_User> list1 = geenDao_userUtils.queryUserByUserIds(geenDao_client.getYwyid());
                // Three cases: a locally stored salesperson supplies id, name and type; an empty
                // ywyid gets the fixed unassigned placeholder name; any other id gets a blank name
                // and is queued for lookup.
                if (list1 != null && list1.size() != 0) {
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(list1.get(0).getUserid());
                    entity_user.setUsername(list1.get(0).getUsername());
                    entity_user.setIsywy(Utils.isEmpty(list1.get(0).getIsywy()) ? "0" : list1.get(0).getIsywy());
                    entity_client.setUserinfo(entity_user);
                } else if (Utils.isEmpty(geenDao_client.getYwyid())) {
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(geenDao_client.getYwyid());
                    entity_user.setUsername("暂未分配");
                    entity_user.setIsywy("0");
                    entity_client.setUserinfo(entity_user);
                } else {
                    ywyids = ywyids + geenDao_client.getYwyid() + ",";
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(geenDao_client.getYwyid());
                    entity_user.setUsername("");
                    entity_user.setIsywy("0");
                    entity_client.setUserinfo(entity_user);
                }
                listTemp.add(entity_client);
            }
        }
//            判断userinfo_updatetime
        if (!Utils.isEmpty(ywyids)) {
            ywyids = ywyids.substring(0, ywyids.length() - 1);
            if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
                userinfo_updatetime = geenDao_usertime.getTime_update();
            } else {
                userinfo_updatetime = "0";
            }
            getUserData(ywyids, listTemp);
        }
        return listTemp;
    }

    /**
     * Requests salesperson records for the comma-separated ids; the list passed in is the page
     * being shown, which the reply later fills in.
     */
    private void getUserData(String ywyid, final ArrayList<Entity_Client> list) {
        String url = "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&";
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("userids", ywyid);
        map.put("updatetime", userinfo_updatetime);
        OKHttpUtils.doPostRequest(this, url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                httpUserBackInfo(result, list);
            }
        });
    }

    /**
     * Parses the salesperson reply, stores the records locally and fills in the page's names,
     * choosing the server list or a local re-query by the same count comparison as clients.
     */
    private void httpUserBackInfo(String message, ArrayList<Entity_Client> list) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            // A "false" state returns without posting anything, so the page keeps the blank names
            // it was converted with.
            if (state.equals("false")) {
                return;
            }
            JSONObject dataJSONObject = jsonObject.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            Gson gson = new Gson();
            list4 = gson.fromJson(dataJSONObject.getString("detail"), type);
            geenDao_userUtils.insertMultMeizi(list4);
            int count = dataJSONObject.getInt("count");
            int count_domino = dataJSONObject.getInt("count_domino");
            if (count > count_domino) {//如果远程>本地
                dataOrderAll_dataBase.userInfoSave();
                setdataToList(list, list4);
            } else {
                saveUserTimer("1");
                // The local re-query uses the ywyids field, which still holds the ids trimmed in
                // listDbTolistThem.
                setdataToList(list, (ArrayList<GeenDao_User>) geenDao_userUtils.queryUserByUserIds(ywyids));
            }
        } catch (
                JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Same steps as saveClientTimer for the salesperson time record, taking the update time from
     * the last element of list4.
     */
    private void saveUserTimer(String type) {
        if (geenDao_usertime == null) {
            geenDao_usertime = new GeenDao_Time();
            geenDao_usertime.setId(getResources().getString(R.string.userinfo));
            geenDao_usertime.setComid(UserData.CompanyId(this));
        }
        geenDao_usertime.setNow_time(Utils.getCurrentTime());//业务员当前时间
        if (type.equals("1")) {//远程
            if (list4.size() != 0) {
                geenDao_usertime.setTime_update(list4.get(list4.size() - 1).getUpdatetime());//存为数据库最后一条
            }
            geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());//多米诺存储时间
        }
        dataOrderAll_dataBase.saveTime(geenDao_usertime);
    }

    /**
     * Compares every client with every salesperson row; each match gets a new Entity_User with
     * mobile added, and clients without a match keep their placeholder.
     */
    private void setdataToList(ArrayList<Entity_Client> list, ArrayList<GeenDao_User> list4) {//补全客户的业务员信息
        for (int c1 = 0; c1 < list.size(); c1++) {
            for (int m = 0; m < list4.size(); m++) {
                if (list.get(c1).getYwyid().equals(list4.get(m).getUserid())) {
                    Entity_User aUserInfo = new Entity_User();
                    aUserInfo.setId(list4.get(m).getUserid());
                    aUserInfo.setIsywy(list4.get(m).getIsywy());
                    aUserInfo.setUsername(list4.get(m).getUsername());
                    aUserInfo.setMobile(list4.get(m).getMobile());
                    list.get(c1).setUserinfo(aUserInfo);
                }
            }
        }
        // Because these client objects are also in list, posting 26 is enough to redraw them with
        // the filled-in names.
        Message message = handlerHolder.obtainMessage();
        message.what = 26;
        handlerHolder.sendMessage(message);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Runs for every code, including the debounced search and 404, so any outcome stops the
        // loading indicators.
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case RC_SEARCH://延迟搜索
                getSearchHttpFromDb(searchEdit.getText().toString());
                break;
            case 20://获取到列表之后（包括更新信息）
                // The period-end receivable line is added only for database-sourced pages with a
                // non-empty total.
                if (loadtype.equals("2")) {
                    if (!Utils.isEmpty(allqiankuan)) {
                        text2.setText("月均销售:" + yuejunmoney + "元" + " \n期末应收:" + allqiankuan + "元");
                    }
                }
                adapterInit();
                break;
            case 26://业务员信息补全之后
                adapter.setNewData(list);
                break;
        }
    }

    /**
     * Appends the converted page to the shown list, toggles the no-data text and tells the adapter
     * whether more pages exist.
     */
    private void adapterInit() {
        // Page 1 replaces the list, and any later page is appended.
        if (loadIndex == 1) {
            list.clear();
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than 15 rows ends load-more; a full page allows the next request.
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        double listSize = list.size();
        int pageSize = 15;//每页15条
        // The ceil has no effect on a whole count, so this is integer division: 15 rows give page
        // 2, and 30 rows give page 3.
        nextPage = ((int) Math.ceil(listSize) / pageSize) + 1;//下一页为当前页+1
    }

    //获取联网关键字客户名称+手机号
    public void getSearchHttp(String kwStr) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        this.kwStr = kwStr;
        loadIndex = 1;
        loadtype = "1";//是否在数据库中查询
        getClientInfo(1);
    }

    //从数据库按关键字查询客户名称+手机号
    public void getSearchHttpFromDb(String kw) {
        // An empty keyword does nothing, so kwStr keeps its previous value until a non-empty one
        // arrives.
        if (!Utils.isEmpty(kw)) {
            // Only a keyword at least as long as the previous one re-queries, for example "ab"
            // after "a"; a shorter one, such as after deleting a character, only updates kwStr and
            // leaves the list unchanged.
            if (kwStr.length() <= kw.length()) {
                list.clear();
                kwStr = kw;
                loadtype = "2";//是否在数据库中查询
                loadIndex = 1;
                listFromDb = geenDao_clientUtils.getKuaijiAllKehu(ywyid, kwStr, loadIndex, sort);
                // Any salesperson lookup started here still reports through message 26, while
                // adapterInit shows the page right away.
                listDbTolistThem();
                adapterInit();
            } else {
                kwStr = kw;
            }
        }
    }

    //客户应收列表
    public class Adapter_kuaiji_YingShou_Client extends BaseQuickAdapter<Entity_Client,
            BaseViewHolder> {

        public Adapter_kuaiji_YingShou_Client(@Nullable List<Entity_Client> data) {
            super(R.layout.adapter_salesman_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Client item) {
            helper.setVisible(R.id.head, true);
            helper.setText(R.id.text1, item.getName());
            helper.setText(R.id.text2, item.getMobile());
            helper.setText(R.id.text3, item.getYuejunmoney() + "元");
            helper.setText(R.id.text7, "欠款: ");
            helper.setText(R.id.text5, item.getPrice1() + "元");
            GlideImageLoader.loadRoundImage(mContext, item.getHeadimg(), (ImageView) helper.getView(R.id.head));
        }
    }

    //加载更多控件初始化
    private void setAdapterSetting() {
        // Load-more starts when 5 rows remain before the end.
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Server-sourced lists request nextPage over HTTP; database-sourced lists read
                // nextPage from the local table on the executor and post 20, which appends it
                // through adapterInit.
                if (loadtype.equals("1")) {
                    loadIndex = nextPage;
                    getClientInfo(loadIndex);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadIndex = nextPage;
                            listFromDb = geenDao_clientUtils.getKuaijiAllKehu(ywyid, kwStr, loadIndex, sort);
                            listDbTolistThem();
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerview);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning true consumes the long click, so it only records the position and does
                // not also trigger the normal click.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(Activity_YingShou_AllKeHu.this, Activity_Table_KuaiJi_ShouKuan.class);
                intent.putExtra("src", "kuaiji_yingshou");
                // Opens the collection screen for the tapped client, passing the client entity as
                // a Serializable extra along with fixed src and ftype values and an empty month.
                intent.putExtra("data", (Serializable) list.get(currentPos));
                intent.putExtra("month", "");
                intent.putExtra("ftype", "kuaiji");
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
}
