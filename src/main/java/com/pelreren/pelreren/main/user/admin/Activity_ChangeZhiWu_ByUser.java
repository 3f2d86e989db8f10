/*
 * Shows a pageable, searchable list of ZhiWu entries for the user to pick one, and returns the
 * chosen id, title and level to the calling screen with result code 5. On start a worker thread
 * finds the leader user's ranklevel, from the local user table or, if that row is missing, by
 * fetching the user over HTTP. It then builds a comma-separated list of allowed levels and either
 * pages through the local ZhiWu table or calls the GetCacheInfo_Rank endpoint, depending on a
 * stored cache timestamp. Successful loads put their page in the shared listTemp field and post a
 * message with what 20 to handlerMessage, which appends it to list and sets the adapter's
 * load-more state; failures post 404. Long press and the add button open a Dialog_List whose
 * choices start Activity_ZhiWu_Add, and onActivityResult writes the edited or added entries back
 * into list.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//职务列表选择界面
public class Activity_ChangeZhiWu_ByUser extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgAdd, imgSearch;
    private TextView titleName, nodata, text3, search;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows on screen; the adapter is built on this same instance, so code mutates it and then
     * calls setNewData or setData to refresh.
     */
    private ArrayList<GeenDao_ZhiWu> list = new ArrayList<>();
    /**
     * Hand-off buffer for one page: worker threads and HTTP callbacks fill it, then handlerMessage
     * case 20 appends it to list on the handler side.
     */
    private ArrayList<GeenDao_ZhiWu> listTemp = new ArrayList<>();
    /**
     * Users parsed from the Get_UserByUserids response in getUserData; only the first element's
     * ranklevel is read, and only when count exceeds count_domino.
     */
    private ArrayList<GeenDao_User> listTemp3 = new ArrayList<>();
    private RequestParams params;
    private Adapter_Client_List adapter;
    private XutilsHttpUtil xhu = null;
    /**
     * Lookup from a ganbuid entry to the ganbuname entry at the same index, used by the adapter to
     * show a row's level as text.
     */
    private HashMap<String, String> map = new HashMap<>();
    private Dialog dialog;
    private LinearLayout layout1, searchLayout;
    private EditText searchEdit;
    private ImageView editDel;
    private Dialog_List dialog_List;
    private Entity_Sign entity_Sign;
    private Entity_User entity;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * leaderuserid comes from the launching intent; empty, "-1" or "0" means no leader, so no
     * level cap is applied.
     */
    private String companyname, comid, leaderuserid;
    /**
     * loadtype picks where load-more pages come from: "1" means the network, and any other value,
     * including the initial "", means the local ZhiWu table. ranklevel is the exclusive upper
     * bound for listed levels, and zhiwuupdatetime is sent as updatetime so the server can return
     * changes only.
     */
    private String kw = "",// 关键字
            zhiwuupdatetime = "",
            shuxing = "",
            loadtype = "",
            ranklevel = "",
            orderid = "",
            address = "",
            src,
            pos,
            newid, newname;

    /**
     * currentPage is the page being loaded; page 1 clears list before appending. nextPage is
     * derived from list.size() after each load. zhiwucount is the lowest level included in the
     * level filter.
     */
    private int currentPage = 1, currentPos, nextPage, zhiwucount = 0;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving after the screen is gone are ignored.
     */
    private boolean ispay = true; // 判断是否该返回请求了
    private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private ExecutorService executorService = null;
    private GeenDao_Time geenDao_time = null;
    /**
     * Comma-separated level values such as "1,2,3"; it is empty when no level passes the filter.
     */
    private String msg = "";//本地查询用的职务级别列表
    private GeenDao_UserUtils geenDao_userUtils = null;

    /**
     * The labels in both arrays must stay equal to the strings compared in the Dialog_List
     * callback, because the choice is matched by its name text.
     */
    private String[] moreArray = new String[]{"编辑职务"};
    private String[] more2Array = new String[]{"添加职务"};
    private String[] ganbuname = null, ganbuid = null; //干部名称、ID
    private String userinfoupdatetime = "";
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_changeleader_byuser, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);  //返回
        imgAdd = (ImageView) findViewById(R.id.img_add); //  添加
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);  //列表
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        text3 = (TextView) findViewById(R.id.text3);  //标题
        search = (TextView) findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        swipeRefreshInit();
        receiveValue();

        //设置长按弹框
        dialog_List = new Dialog_List(this);
        // carid is unused; the branch is chosen by the clicked label. The edit branch reads the
        // row saved in currentPos by the long-click listener.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String carid, String name) {
                if (name.equals("编辑职务")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_ChangeZhiWu_ByUser.this, Activity_ZhiWu_Add.class);
                    intent.putExtra("title", list.get(currentPos).getTitle());
                    intent.putExtra("level", list.get(currentPos).getLevel());
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("src", "2");
                    // The row index goes out as a string and comes back in the result's "pos"
                    // extra, so onActivityResult can update that row without searching.
                    intent.putExtra("pos", "" + currentPos);
                    // Request code 1 pairs with result code 1 in onActivityResult; the add flow
                    // uses 2 and 2.
                    startActivityForResult(intent, 1);
                } else if (name.equals("添加职务")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_ChangeZhiWu_ByUser.this, Activity_ZhiWu_Add.class);
                    intent.putExtra("src", "1");
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Reads the launch extras and resources that the later load steps need: the level-name map,
     * the lowest level and the leader id.
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();

        ganbuname = getResources().getStringArray(R.array.ganbuname);
        ganbuid = getResources().getStringArray(R.array.ganbuid);
        // Pairs entries by index, so ganbuid needs at least as many entries as ganbuname, or the
        // loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ganbuname.length; i++) {
            map.put(ganbuid[i], ganbuname[i]);
        }
        // The resource must hold a plain integer; it is the starting value of every level-filter
        // loop in this class.
        zhiwucount = Integer.parseInt(this.getResources().getString(R.string.zhiwucount));
        titleName.setText("职务列表");
        if (bundle != null) {
            companyname = bundle.getString("companyname");
            comid = bundle.getString("comid");
            leaderuserid = bundle.getString("leaderuserid");
            // The search button is shown only when the screen was started with extras.
            imgSearch.setVisibility(View.VISIBLE);
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // A pull to refresh always goes to the network for page 1, whatever the cache timestamp
        // says.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getSortListHttp(1);

            }
        });
    }

    @Override
    protected void initDate() {
        // Created first because xhu, the worker thread and every HTTP callback post to this
        // handler.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_zhiWuUtils = new GeenDao_ZhiWuUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);//单例模式
        xhu = new XutilsHttpUtil(this, handlerHolder);
        executorService = Executors.newCachedThreadPool();

        // The adapter holds the same list object that handlerMessage and onActivityResult modify.
        adapter = new Adapter_Client_List(list);
        recyclerview.setAdapter(adapter);
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));

        //分页
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when the user scrolls within 3 items of the end.
        adapter.setPreLoadNumber(3);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // nextPage was computed by the last case-20 message. With loadtype "1" the next
                // page is requested from the server; otherwise it is read from the local table
                // with the current keyword and level filter.
                if (loadtype.equals("1")) {
                    currentPage = nextPage;
                    getSortListHttp(currentPage);
                } else {
                    currentPage = nextPage;
                    // A local read runs on the calling thread and then goes through the same
                    // case-20 message as network pages.
                    listTemp = (ArrayList<GeenDao_ZhiWu>) geenDao_zhiWuUtils.queryDataByYeShu(currentPage, kw, msg);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessage(msg);
                }
            }
        }, recyclerview);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap picks the row and ends the screen; the caller receives rankid, ranktitle
                // and ranklevel under result code 5.
                currentPos = position;
                Intent intent = new Intent();
                intent.putExtra("rankid", list.get(currentPos).getId());
                intent.putExtra("ranktitle", list.get(currentPos).getTitle());
                intent.putExtra("ranklevel", list.get(currentPos).getLevel());
                setResult(5, intent);
                finish();

            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Rebuilds listSelect from moreArray each time, so the dialog shows only the edit
                // choice for the pressed row.
                currentPos = position;
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(moreArray[i]);
                    listSelect.add(entity_Sign);
                }

                dialog_List.dialogInit(listSelect);
                return true;
            }
        });
        // Off the main thread because it runs database lookups and may start network calls; its
        // results reach the UI only through handlerHolder.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // A usable leader id must parse as a long, because it is used as the key into the
                // local user table.
                if (!Utils.isEmpty(leaderuserid) && !leaderuserid.equals("-1") && !leaderuserid.equals("0")) {
                    GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(leaderuserid));
                    GeenDao_Time geenDao_userinfo_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(Activity_ChangeZhiWu_ByUser.this.getResources().getString(R.string.userinfo)));
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(Activity_ChangeZhiWu_ByUser.this.getResources().getString(R.string.zhiwu)));
                    if (geenDao_user != null) {
                        ranklevel = geenDao_user.getRanklevel();
                        msg = "";
                        //有等级时只取小于自身等级的职务级别，否则取全部
                        if (Utils.isEmpty(ranklevel)) {
                            for (int index = zhiwucount; index < 100; index++) {
                                msg += index + ",";
                            }
                        } else {
                            // Keeps only levels below the leader's own level. For example, if
                            // zhiwucount were 1 and ranklevel "4", msg becomes "1,2,3,"; a
                            // non-numeric ranklevel makes parseInt throw here.
                            for (int index = zhiwucount; index < 100; index++) {
                                if (index < Integer.parseInt(ranklevel)) {
                                    msg += index + ",";
                                }
                            }
                        }

                        // Removes the trailing comma. If no level passed the filter, msg stays
                        // empty and is left as it is.
                        if (!Utils.isEmpty(msg)) {
                            msg = msg.substring(0, msg.length() - 1);
                        }

                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                            // The cached ZhiWu rows are used while Utils.differ_time between the
                            // stored timeout stamp and now is under 15; otherwise the server is
                            // asked for changes since time_update.
                            if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                                if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                                    zhiwuupdatetime = geenDao_time.getTime_update();
                                }
                                //读取本地职务信息
                                listTemp = (ArrayList<GeenDao_ZhiWu>) geenDao_zhiWuUtils.queryDataByYeShu(1, kw, msg);
                                // This local Message named msg hides the String field msg for the
                                // rest of the block, so the field must be set before this point.
                                Message msg = handlerHolder.obtainMessage();
                                msg.what = 20;
                                handlerHolder.sendMessage(msg);
                            } else {// 超过时限则请求网络
                                // An expired cache still sends the last update time, so the server
                                // call can be incremental instead of a full reload.
                                zhiwuupdatetime = geenDao_time.getTime_update();
                                getSortListHttp(1);
                            }
                        } else {// 第一次请求网络
                            // With no timeout stamp, updatetime is sent empty, which asks for the
                            // data without an incremental marker.
                            zhiwuupdatetime = "";
                            getSortListHttp(1);
                        }
                    } else {
                        //获取用户信息
                        userinfoupdatetime = geenDao_userinfo_time != null ? geenDao_userinfo_time.getTime_update() : "";
                        // With no local row for the leader, the user is fetched first; getUserData
                        // then makes the same cache decision once ranklevel is known.
                        getUserData();
                    }
                } else {
                    if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                        if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            //查询本地数据
                            msg = "";
                            // No leader cap here: every level from zhiwucount up to 99 is allowed.
                            for (int index = zhiwucount; index < 100; index++) {
                                msg += index + ",";
                            }
                            if (msg.endsWith(",")) {
                                msg = msg.substring(0, msg.length() - 1);
                            }
                            listTemp = (ArrayList<GeenDao_ZhiWu>) geenDao_zhiWuUtils.queryDataByYeShu(1, kw, msg);
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);

                        } else {
                            // 超过时限则请求网络
                            zhiwuupdatetime = geenDao_time.getTime_update();
                            getSortListHttp(1);
                        }
                    } else {// 第一次请求网络
                        zhiwuupdatetime = "";
                        getSortListHttp(1);
                    }
                }

            }
        });

    }

    /**
     * Fetches the leader user by id, stores it locally, sets ranklevel, then chooses between a
     * local page and a network page just as the worker thread does. The response handler runs on
     * the OkHttp callback thread.
     */
    private void getUserData() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("userids", leaderuserid);
        map.put("updatetime", userinfoupdatetime);
        OKHttpUtils.doPostRequest(
                this, "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 404;
                        handlerHolder.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body string is read once here and then parsed as JSON.
                        String resultData = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            // A "false" state shows the server's msg text and is then handled like
                            // a network failure (404).
                            if (jsonObject.getString("state").equals("false")) {
                                DialogFactory.showToast(Activity_ChangeZhiWu_ByUser.this, jsonObject.getString("msg"));
                                Message failMsg = handlerHolder.obtainMessage();
                                failMsg.what = 404;
                                handlerHolder.sendMessage(failMsg);
                            } else {
                                Type type = new TypeToken<List<GeenDao_User>>() {
                                }.getType();
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                // The detail field is itself a JSON string holding the user array,
                                // so it is parsed a second time with Gson.
                                listTemp3 = (ArrayList<GeenDao_User>) new Gson().fromJson(jsonObject1.getString("detail"), type);
                                int userCount = jsonObject1.getInt("count");
                                int userDuominuo = jsonObject1.getInt("count_domino");

                                if (listTemp3.size() != 0) {
                                    geenDao_userUtils.insertMultMeizi(listTemp3);
                                }
                                // When count exceeds count_domino, the returned record is taken as
                                // the current one; otherwise the row just merged into the local
                                // table is read back. An empty detail or a missing local row
                                // throws here, and the catch below turns that into 404.
                                if (userCount > userDuominuo) {
                                    ranklevel = listTemp3.get(0).getRanklevel();
                                } else {
                                    GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(leaderuserid));
                                    ranklevel = geenDao_user.getRanklevel();
                                }

                                // Same freshness test as in initDate, now using the ranklevel just
                                // obtained.
                                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                                    if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                                        String levelMsg = "";
                                        if (Utils.isEmpty(ranklevel)) {
                                            for (int i = zhiwucount; i < 100; i++) {
                                                levelMsg += i + ",";
                                            }
                                        } else {
                                            for (int i = zhiwucount; i < 100; i++) {
                                                if (i < Integer.parseInt(ranklevel)) {
                                                    levelMsg += i + ",";
                                                }
                                            }
                                        }
                                        if (!Utils.isEmpty(levelMsg)) {
                                            levelMsg = levelMsg.substring(0, levelMsg.length() - 1);
                                        }
                                        // The qualified name is needed because a local Message msg
                                        // is declared below. The field must be set so later
                                        // load-more queries use the same level filter.
                                        Activity_ChangeZhiWu_ByUser.this.msg = levelMsg;
                                        listTemp = (ArrayList<GeenDao_ZhiWu>) geenDao_zhiWuUtils.queryDataByYeShu(1, kw, levelMsg);
                                        Message msg = handlerHolder.obtainMessage();
                                        msg.what = 20;
                                        handlerHolder.sendMessage(msg);

                                    } else {
                                        // 超过时限则请求网络
                                        zhiwuupdatetime = geenDao_time.getTime_update();
                                        getSortListHttp(1);
                                    }
                                } else {// 第一次请求网络
                                    zhiwuupdatetime = "";
                                    getSortListHttp(1);
                                }
                            }
                        } catch (Exception e) {

                            // Any parse or lookup error, including a bad ranklevel number, ends as
                            // a 404 message so the loading dialog is dismissed.
                            System.out.println(e.toString());
                            Message failMsg = handlerHolder.obtainMessage();
                            failMsg.what = 404;
                            handlerHolder.sendMessage(failMsg);
                        }
                    }
                }
        );
    }

    /**
     * Asks the server for one page of ZhiWu rows. The response is handled on the OkHttp callback
     * thread by httpBackInfo, which posts its result to the handler.
     */
    private void getSortListHttp(int currentPage) {
        // Stored before the request so that handlerMessage knows whether to clear list when the
        // page arrives.
        this.currentPage = currentPage;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(Activity_ChangeZhiWu_ByUser.this));
        map.put("ishide", "100");
        map.put("level", ranklevel);
        map.put("ischeck", "2");
        // The page number goes in the maxid parameter, and fcount gives the page size.
        map.put("maxid", "" + this.currentPage);
        // The page size 15 is also assumed in handlerMessage, both for the end-of-list test and
        // for computing nextPage, so all three places must change together.
        map.put("fcount", "15");
        map.put("kw", kw);
        map.put("updatetime", zhiwuupdatetime);
        OKHttpUtils.doPostRequest(
                Activity_ChangeZhiWu_ByUser.this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Rank&", map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 404;
                        handlerHolder.sendMessage(msg);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        httpBackInfo(result);

                    }
                }
        );
    }

    /**
     * Parses a GetCacheInfo_Rank response and merges the detail rows into the local table. It then
     * sets loadtype and posts message 20 with the page held in listTemp.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_ChangeZhiWu_ByUser.this, jsonObject.getString("msg"));
                Message failMsg = handlerHolder.obtainMessage();
                failMsg.what = 404;
                handlerHolder.sendMessage(failMsg);
            } else {
                Type type = new TypeToken<List<GeenDao_ZhiWu>>() {
                }.getType();
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                listTemp = (ArrayList<GeenDao_ZhiWu>) new Gson().fromJson(jsonObject1.getString("detail"), type);
                int zhiwuCount = jsonObject1.getInt("count");
                int zhiwuDuominuo = jsonObject1.getInt("count_domino");
                // The raw rows are stored before anything else, so the local table is up to date
                // even if the list is later read back from it.
                geenDao_zhiWuUtils.insertMultMeizi(listTemp);//先存网络请求的
                // The first sync has no stored timestamp row, so one is created with the zhiwu
                // resource string as its id.
                if (geenDao_time == null) {
                    geenDao_time = new GeenDao_Time();
                    geenDao_time.setId(getString(R.string.zhiwu));
                }
                geenDao_time.setNow_time(Utils.getCurrentTime());

                // When count exceeds count_domino, the response page is shown as it is and later
                // pages also come from the server.
                if (zhiwuCount > zhiwuDuominuo) {
                    loadtype = "1";
                    dataOrderAll_dataBase.zhiwuSave();
                } else {
                    loadtype = "2";
                    if (listTemp.size() != 0) {
                        // The last row's updatetime becomes the marker for the next incremental
                        // request; with an empty page the previous marker is kept.
                        geenDao_time.setTime_update(listTemp.get(listTemp.size() - 1).getUpdatetime());
                    }
                    // The timeout stamp is set to now, which restarts the window the freshness
                    // tests measure.
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                    msg = "";
                    if (Utils.isEmpty(ranklevel)) {
                        for (int index = zhiwucount; index < 100; index++) {
                            msg += index + ",";
                        }
                    } else {
                        for (int index = zhiwucount; index < 100; index++) {
                            if (index < Integer.parseInt(ranklevel)) {
                                msg += index + ",";
                            }
                        }
                    }
                    if (!Utils.isEmpty(msg)) {
                        msg = msg.substring(0, msg.length() - 1);
                    }
                    // The page shown is read back from the local table with the keyword and level
                    // filter, so it holds only levels below ranklevel.
                    listTemp = (ArrayList<GeenDao_ZhiWu>) geenDao_zhiWuUtils.queryDataByYeShu(1, kw, msg);
                }
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and no message is posted in that case, so the loading
            // dialog stays open.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
            listSelect.clear();
            for (int i = 0; i < more2Array.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(more2Array[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == imgSearch) {
            // When the search bar is closed, the text is cleared before being read, so kw becomes
            // "" and page 1 reloads without a keyword.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                kw = searchEdit.getText().toString();
                getSortListHttp(1);
            } else {
                // Opening the bar only shows the input; no request is made until the search button
                // is pressed.
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // A new search always starts again at page 1 from the server, with the typed text as
            // kw.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            kw = searchEdit.getText().toString();
            getSortListHttp(1);
        } else if (v == editDel) {
            searchEdit.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.putExtra("rankid", list.get(currentPos).getId());
        intent.putExtra("ranktitle", list.get(currentPos).getTitle());
        intent.putExtra("ranklevel", list.get(currentPos).getLevel());
        setResult(5, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        listSelect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_Sign = new Entity_Sign();
            entity_Sign.setName(moreArray[i]);
            listSelect.add(entity_Sign);
        }

        dialog_List.dialogInit(listSelect);
        return true;
    }

    /**
     * Binds ZhiWu rows into a shared item layout, hides the views it does not use and shows the
     * title and the level name.
     */
    class Adapter_Client_List extends BaseQuickAdapter<GeenDao_ZhiWu, BaseViewHolder> {
        public Adapter_Client_List(@Nullable List<GeenDao_ZhiWu> data) {
            super(R.layout.adapter_fukuan_caigou, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_ZhiWu entity) {
            helper.setGone(R.id.text1, false);
            helper.setGone(R.id.head, false);
            helper.setGone(R.id.phone, false);
            helper.getView(R.id.img).setVisibility(View.VISIBLE);
            helper.setText(R.id.name, entity.getTitle());
            // A level with no key in map gives a null text value.
            helper.setText(R.id.money, map.get(entity.getLevel()));
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // When ispay is false, because the screen was destroyed, the message is dropped without
        // touching any view.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 20: {
                    DialogFactory.dialogDismiss(Activity_ChangeZhiWu_ByUser.this, dialog);
                    // Page 1 replaces the list and later pages append, which keeps refresh and
                    // load-more on one path.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    if (listTemp != null) {
                        list.addAll(listTemp);
                    }
                    //分页
                    adapter.setNewData(list);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        // A page shorter than 15 means the data has run out, so load-more is
                        // turned off; a full page leaves it on.
                        if (listTemp.size() < 15) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                    // Gives the page after the rows held so far. For example, 15 rows give
                    // ceil(1.0)+1 = 2, and 20 rows give ceil(1.33)+1 = 3.
                    nextPage = (int) (Math.ceil(list.size() / 15.0) + 1);

                    break;
                }
                // Parses msg.obj as text through the same httpBackInfo path that the OkHttp
                // callback uses.
                case 200: {
                    httpBackInfo(msg.obj.toString());
                    break;
                }
                // Keeps the rows already shown; the empty view appears only if nothing was loaded
                // before.
                case 404: {//网络请求回来数据失败
                    DialogFactory.dialogDismiss(Activity_ChangeZhiWu_ByUser.this, dialog);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_ChangeZhiWu_ByUser.this,
                            getResources().getString(R.string.internet_less));
                    break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1 && resultCode == 1) {
                // The edit screen returns the row index that was sent to it, so the matching row
                // can be changed where it is.
                currentPos = Integer.parseInt(data.getStringExtra("pos"));
                String datas = data.getStringExtra("data");
                // The returned data is "id_level_title". For example, "12_3_Head" sets id 12,
                // level 3 and title Head on that row.
                String tempData[] = datas.split("_");
                list.get(currentPos).setId(tempData[0]);
                list.get(currentPos).setLevel(tempData[1]);
                list.get(currentPos).setTitle(tempData[2]);
                adapter.setData(currentPos, list.get(currentPos));
            } else if (requestCode == 2 && resultCode == 2) {
                // Entries returned by the add screen are appended to the end of the shown list,
                // without going through the level filter.
                ArrayList<GeenDao_ZhiWu> listTemp = (ArrayList<GeenDao_ZhiWu>) data
                        .getSerializableExtra("data");

                list.addAll(listTemp);
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued messages so that callbacks still running cannot update views after the
        // screen is destroyed.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        // Messages that are already being handled see this flag in handlerMessage and do nothing.
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
}
