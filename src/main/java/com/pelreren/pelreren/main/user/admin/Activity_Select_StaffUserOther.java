/*
 * Shows the company's staff as a selectable list and returns the chosen users' ids and names to
 * the caller as comma-joined strings. Rows come either from a local greenDAO cache or from a paged
 * POST request, chosen by a stored cache timestamp and by counts the server returns. Worker
 * threads and OkHttp callbacks convert rows into listTemp through setDataToList and then post
 * message 20. handlerMessage runs adapterInit, which merges listTemp into the adapter's list and
 * recomputes pagenext. pagenext, kwStr, loadtype and updatetime are shared by all loads, so every
 * reset or search must set them before starting a request.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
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
 * The RecyclerView adapter's own click and load-more events are wired in adapterSetting. The
 * listener methods declared here are reached only through whatever registers them.
 */
public class Activity_Select_StaffUserOther extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;

    private RecyclerView recyclerview;
    private TextView ok, nodata, titleName,isSelectAll;
    private LinearLayout bottomLayout;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * Backing list of the adapter and the only place the check flags live. adapterInit appends to
     * it and clears it on page 1.
     */
    private ArrayList<Entity_User> list = new ArrayList<>(); // 该列表用于获取和存储集合数据
    /**
     * Written from pool and OkHttp threads, read by adapterInit on the handler. setDataToList
     * always assigns a new list rather than filling this one, so the volatile reference hands over
     * a fully built list.
     */
    private volatile ArrayList<Entity_User> listTemp = new ArrayList<>(); // 该列表用于获取集合数据

    private HandlerUtils.HandlerHolder handlerHolder = null;

    private Adapter_User adapter;

    /**
     * Cleared in onDestroy so that messages posted by loads still running are ignored.
     */
    private boolean ispay = true;

    private ArrayList<String> checklist = new ArrayList<String>(); // 存放选中的员工集合
    /**
     * checkCount is kept in step with the flags by the click handlers. Select-all sets it to
     * list.size() or 0.
     */
    private int checkCount, currentPos, oldPos; //选中总数/当前用户选中位置/初次用户选中位置
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private TextView search;
    private ImageView imgSearch,editDel;

    private String departId = ""; // 集合所属部门id
    private String postid = ""; // 部门id
    /**
     * "1" makes the next load-more page come from the server; any other value reads the next page
     * from the local database.
     */
    private String loadtype = ""; // 加载类型
    private String kwStr = ""; // 关键词
    /**
     * Sent as the updatetime parameter. It is "0" when no stored update time exists.
     */
    private String updatetime = ""; // 信息更新时间

    private String levelId = "", comid = "", selectid = "";
    private String typeSelect, src; // 返回类型、来源

    /**
     * One-based page number, sent as maxid. Resets and searches set it to 1, and adapterInit
     * recomputes it after each merge.
     */
    private int pagenext = 1;

    //---------------geendao数据库保存数据---------------
    private ExecutorService executorService = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    private GeenDao_Time geenDao_time = null;
    /**
     * Holds the last page parsed from the server; each response reassigns it.
     */
    private ArrayList<GeenDao_User> list_User = new ArrayList<>();


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Later lookups go through this inflated view, so it must exist before findViewById runs.
        view = inflater.inflate(R.layout.activity_com_recyclerview_header, null);

    }

    @Override
    protected void findViewById() {

        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch = view.findViewById(R.id.imgSearch);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = view.findViewById(R.id.noData);
        ok = view.findViewById(R.id.delete);
        isSelectAll = view.findViewById(R.id.isSelectAll);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        titleName = view.findViewById(R.id.titleName);
        search = view.findViewById(R.id.search);
        searchLayout = view.findViewById(R.id.searchLayout);
        editDel = view.findViewById(R.id.searchDel);
        searchEdit = view.findViewById(R.id.searchEdit);

        // The button with id delete is reused as the confirm button, and onClick compares against
        // it as ok.
        ok.setText("确定");
        imgSearch.setVisibility(View.VISIBLE);
        isSelectAll.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void setListener() {

        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        ok.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);

        // receiveValue fills postid from the extras, and every later request and database query
        // filters by it.
        receiveValue();
        swipeRefreshInit();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    editDel.setVisibility(View.VISIBLE);
                } else {
                    editDel.setVisibility(View.GONE);
                }
                if (searchLayout.getVisibility() == View.GONE) {

                } else {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入停顿400毫秒后再执行搜索
                if (handlerHolder.hasMessages(21)) {
                    handlerHolder.removeMessages(21);
                }
                // Any pending 21 was removed just above, so each edit restarts the delay. For
                // example, three keystrokes 100 ms apart produce a single message 400 ms after the
                // third.
                Message mes = handlerHolder.obtainMessage();
                mes.what = 21;
                handlerHolder.sendMessageDelayed(mes, 400);
            }
        });


    }

    private void swipeRefreshInit() {

        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always asks the server, whatever loadtype is. Setting page 1
                // makes adapterInit replace the list instead of appending to it.
                pagenext = 1;
                getPeopleListHttp();
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first child's top goes negative once the list has scrolled, and it is 0 when
                // nothing is laid out.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                //和顶部的距离小于0时，禁用swiperefresh  
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    // 接收所需参数值
    private void receiveValue() {
        // Without extras, typeSelect, src and postid keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            typeSelect = bundle.getString("type");
            src = bundle.getString("src");
            postid = bundle.getString("postid");

            if (!Utils.isEmpty(selectid)) {
                if (typeSelect.equals("multi")) {
                    isSelectAll.setVisibility(View.VISIBLE);
                }
                bottomLayout.setVisibility(View.VISIBLE);
            }
            titleName.setText("在职员工");
        }
    }

    @Override
    protected void initDate() {

        //---------------geendao数据库保存数据---------------
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(Activity_Select_StaffUserOther.this);
        geenDao_userUtils = new GeenDao_UserUtils(Activity_Select_StaffUserOther.this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_Select_StaffUserOther.this);

        // Every load result reaches the UI as a message on this holder: 20 for data ready, 21 for
        // the debounced search, 404 for failure.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        comid = UserData.CompanyId(this);
        // The base class's dialog field; handlerMessage dismisses it on every message.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));

        xhu = new XutilsHttpUtil(this, handlerHolder);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                // There are three outcomes. A stored timeout stamp whose difference from now is
                // under 15 reads page pagenext from the database and sets loadtype to "2". A stale
                // stamp, or no stamp at all, goes to the server with updatetime taken from
                // time_update, or "0" when that is empty.
                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                    // 缓存未过期时直接读取本地数据库
                    if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        loadtype = "2";
                        ArrayList<GeenDao_User> userList = geenDao_userUtils.getUserInFoByNoPostId(kwStr, postid, pagenext, 2);
                        setDataToList(userList);
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);
                    } else {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            updatetime = geenDao_time.getTime_update();
                        } else {
                            updatetime = "0";
                        }
                        getPeopleListHttp();
                    }
                } else {
                    if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    } else {
                        updatetime = "0";
                    }

                    getPeopleListHttp();
                }
            }
        });

        // The adapter starts on the still-empty list; rows appear only once message 20 runs
        // adapterInit.
        adapter = new Adapter_User(list);
        recyclerview.setAdapter(adapter);
        adapterSetting();
    }

    // 获取员工用户列表
    private void getPeopleListHttp() {

        // fcount asks for 15 rows per page, the same size adapterInit uses to detect the last page
        // and to recompute pagenext.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("kw", kwStr);
        map.put("postid", postid);
        map.put("type", "2");
        map.put("ishide", "0"); // 不显示离职人员
        map.put("ischeck", "1"); // 只显示审核通过的
        map.put("updatetime", updatetime);
        map.put("filtertype", "2");
        map.put("maxid",  pagenext + "");
        map.put("fcount","15");

        // Both callbacks run on an OkHttp thread, so they report only through handler messages and
        // never update views directly.
        OKHttpUtils.doPostRequest(Activity_Select_StaffUserOther.this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try {
                    JSONObject jo = new JSONObject(body);
                    String state = jo.getString("state");
                    String msg = jo.getString("msg");

                    // A false state posts 404 and leaves the shown list unchanged.
                    if (state.equals("false")) {
                        handlerHolder.sendEmptyMessage(404);
                        return;
                    }
                    JSONObject jb = jo.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // detail is parsed into greenDAO user entities so that the same objects can be
                    // inserted into the cache.
                    list_User = gson.fromJson(jb.getString("detail"), listType);
                    int countAll = jb.getInt("count");
                    int countDomino = jb.getInt("count_domino");
                    
                    // With an empty search field, count greater than count_domino caches this page
                    // but displays the server page itself and keeps paging from the server.
                    // Otherwise the page is cached, the time record is updated, and the page is
                    // re-read from the database, so later pages load locally. For example, count
                    // 120 with count_domino 100 takes the first path. A non-empty field always
                    // displays the server page.
                    if (Utils.isEmpty(searchEdit.getText().toString())) {
                        if (countAll > countDomino) {
                            if (list_User.size() != 0) {
                                geenDao_userUtils.insertMultMeizi(list_User);
                            }
                            loadtype = "1";
                            dataOrderAll_dataBase.userInfoSave();
                            setDataToList(list_User);
                        } else {
                            loadtype = "2";
                            // Creates the time record when initDate found none, keyed by the same
                            // string resource it used for the lookup.
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.userinfo));
                                geenDao_time.setJiekou("GetCacheInfo_User");
                                geenDao_time.setComid(comid);
                            }

                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            if (list_User.size() != 0) {
                                geenDao_userUtils.insertMultMeizi(list_User);
                                // The next updatetime is taken from the last row of this page.
                                geenDao_time.setTime_update(list_User.get(list_User.size() - 1).getUpdatetime() + "");
                            }
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null) {
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }

                            // Reads the current page from the database after the insert, using
                            // kwStr, postid and pagenext.
                            ArrayList<GeenDao_User> userList = geenDao_userUtils.getUserInFoByNoPostId(kwStr, postid, pagenext, 2);
                            setDataToList(userList);
                        }
                    } else {
                        if (list_User.size() != 0) {
                            geenDao_userUtils.insertMultMeizi(list_User);
                        }
                        loadtype = "1";
                        DataOrderAll_DataBase.getInstance(Activity_Select_StaffUserOther.this).userInfoSave();
                        setDataToList(list_User);
                    }

                    // Each success branch ends here, so message 20 is posted exactly once per
                    // parsed response.
                    Message msg_nofile = handlerHolder.obtainMessage();
                    msg_nofile.what = 20;
                    handlerHolder.sendMessage(msg_nofile);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                }
            }
        });

    }

    /**
     * Maps each cached user to a list row, using userid for both id and userid and converting
     * ishide to a string. A null or empty input gives an empty list, which adapterInit treats as
     * the end of the data.
     */
    private void setDataToList(ArrayList<GeenDao_User> list_data) {
        ArrayList<Entity_User> rows = new ArrayList<>();
        if (list_data != null && list_data.size() != 0) {
            for (int i = 0; i < list_data.size(); i++) {
                GeenDao_User item_data = list_data.get(i);
                Entity_User entity_file = new Entity_User();
                entity_file.setId(item_data.getUserid());
                entity_file.setUserid(item_data.getUserid());
                entity_file.setMobile(item_data.getMobile());
                entity_file.setUsername(item_data.getUsername());
                entity_file.setIsywy((item_data.getIsywy()));
                entity_file.setRole(item_data.getRole());
                entity_file.setIshide(item_data.getIshide() + "");
                entity_file.setHeadimg(item_data.getHeadimg());
                rows.add(entity_file);
            }
        }
        listTemp = rows;
    }

    @Override
    public void onLoadMore() {
        // Always fetches from the server, whatever loadtype is.
        pagenext++;
        getPeopleListHttp();
    }

    @Override
    public void onRefresh() {
        // Reloads with the current pagenext without resetting it.
        getPeopleListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        } else if (v == imgSearch) {

            // Closing the search bar clears the field and the keyword, then reloads page 1 from
            // the server. Opening it only shows the keyboard and focuses the field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this, v);
                searchEdit.setText("");
                kwStr = "";
                // A fresh loading dialog replaces the field; the next message dismisses it.
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                pagenext = 1;
                getPeopleListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            // The request sends kwStr, which is updated only by the debounced message 21. Pressing
            // search within 400 ms of typing therefore still uses the previous keyword.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            pagenext = 1;
            getPeopleListHttp();
        } else if (v == isSelectAll) { // 全选
            // The label text itself is the toggle state. Only rows already loaded into list are
            // checked or unchecked.
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(true);
                }
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();

            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == ok) { // 确定

            // Collects checked rows in list order. For example, checked rows A and C out of A, B,
            // C give "A,C," before trimming.
            String Msg = "", Id = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCheck()) {
                    Msg = Msg + list.get(i).getUsername() + ",";
                    Id = Id + list.get(i).getId() + ",";
                }
            }
            // The trailing comma is dropped: "A,B," becomes "A,B". This needs at least one checked
            // row; with no checked row the strings stay empty.
            if (Msg.length() > 0) {
                Msg = Msg.substring(0, Msg.length() - 1);
                Id = Id.substring(0, Id.length() - 1);
            }

            Intent it = new Intent();
            it.putExtra("id", Id);
            it.putExtra("name", Msg);

            // The result is delivered with RESULT_CANCELED, so the caller gets the id and name
            // extras under that code.
            setResult(RESULT_CANCELED, it);
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one, so position 1 maps to index 0.
        currentPos = position - 1;
        if (typeSelect.equals("single")) {
            if (list.get(currentPos).getCheck()) {
                checkCount--;
                list.get(currentPos).setCheck(false);
            } else {
                checkCount++;
                list.get(currentPos).setCheck(true);
            }
            // oldPos starts at 0. Clicking a different row unchecks the row clicked before, so
            // single mode keeps only the latest click checked.
            if (oldPos != currentPos) {
                list.get(oldPos).setCheck(false);
            }
            oldPos = currentPos;
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (typeSelect.equals("multi")) {
            if (list.get(currentPos).getCheck()) {
                checkCount--;
                list.get(currentPos).setCheck(false);
            } else {
                checkCount++;
                list.get(currentPos).setCheck(true);
            }
            // The label switches to unselect-all once the counter reaches the number of loaded
            // rows.
            if (checkCount < list.size()) {
                isSelectAll.setText("全选");
            } else {
                isSelectAll.setText("全不选");
            }

            if (checkCount == 0) {
                isSelectAll.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                isSelectAll.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }

        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending debounced search along with any other queued messages.
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (null != xhu)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message, including a failure, stops the refresh spinner and dismisses the loading
        // dialog.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_Select_StaffUserOther.this, dialog);
            switch (msg.what) {
                case 20:
                    adapterInit();
                    break;
                case 21:
                    // Only text that is longer than the last keyword triggers a local search. For
                    // example, going from "ab" to "abc" queries the database for "abc", while
                    // deleting back to "a" records "a" and leaves the list as it is.
                    if (searchEdit.getText().toString().length() > kwStr.length()) {
                        kwStr = searchEdit.getText().toString();
                        getdataFromDB(searchEdit.getText().toString());
                    } else {
                        kwStr = searchEdit.getText().toString();
                    }
                    break;
                case 404:
                    // The empty view is shown only when nothing is loaded yet; a failed later page
                    // keeps the rows already shown.
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(Activity_Select_StaffUserOther.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void adapterInit() {
        // The volatile field is read once here, so a result assigned later cannot change these
        // rows partway through the merge.
        ArrayList<Entity_User> rows = listTemp;
        if (pagenext == 1) {
            list.clear();
        }
        list.addAll(rows);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page of fewer than 15 rows ends load-more. A full page lets the adapter request
            // the next one.
            if (rows.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // The next page follows from the row count. For example, 30 rows give ceil(2.0) + 1 = 3,
        // 31 rows give ceil(2.07) + 1 = 4, and 0 rows give 1.
        pagenext =(int)Math.ceil(list.size()/15.0)+1;
    }

    private void adapterSetting() {
        //自定义加载提示的布局
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter asks for more when two rows remain below the visible end.
        adapter.setPreLoadNumber(2);
        //监听滑动到尾部时加载事件回调
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // On the local path the database query runs directly in this callback, not on
                // executorService.
                if (loadtype.equals("1")) {
                    getPeopleListHttp();
                } else {
                    ArrayList<GeenDao_User> userList = geenDao_userUtils.getUserInFoByNoPostId(kwStr, postid, pagenext, 2);
                    setDataToList(userList);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessage(msg);
                }
            }
        }, recyclerview);

        //单击切换选中状态
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Uses the adapter position as the list index with no offset, unlike the
                // AdapterView handler.
                currentPos = position;
                if (list.get(currentPos).getCheck()) {
                    checkCount--;
                    list.get(currentPos).setCheck(false);
                } else {
                    checkCount++;
                    list.get(currentPos).setCheck(true);
                }

                // Passing the same list back refreshes every row so the checkbox states are
                // redrawn.
                Activity_Select_StaffUserOther.this.adapter.setNewData(list);
                if (checkCount < list.size()) {
                    isSelectAll.setText("全选");
                } else {
                    isSelectAll.setText("全不选");
                }

                if (checkCount == 0) {
                    bottomLayout.setVisibility(View.GONE);
                } else if (checkCount > 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Records the position and consumes the long press so no click follows it.
                currentPos = position;
                return true;
            }
        });

    }

    /**
     * Binds one user per row. The checkbox is driven purely by the entity's check flag, so
     * changing a flag and refreshing the adapter is enough to redraw it.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter_User(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_user, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User list) {

            ImageView imgHead = (ImageView) helper.getView(R.id.head);
            // img_head is used both as the placeholder and as the fallback image.
            GlideImageLoader.getInstance().loadImage(mContext, list.getHeadimg(), R.drawable.img_head, R.drawable.img_head,
                    imgHead);

            helper.setText(R.id.title, list.getUsername()).setText(R.id.attach, list.getMobile())
                    .setVisible((R.id.moreImg), false).setGone((R.id.checkBox), true);

            if (list.getCheck()) {
                helper.setChecked(R.id.checkBox, true);
            } else {
                helper.setChecked(R.id.checkBox, false);
            }
        }
    }

    /**
     * Resets to page 1 so adapterInit replaces the list with the search result.
     */
    private void getdataFromDB(final String kw) {
        pagenext = 1;
        kwStr = kw;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the kwStr field rather than kw, so a newer keyword set before this
                // runnable starts is the one queried.
                ArrayList<GeenDao_User> userList = geenDao_userUtils.getUserInFoByNoPostId(kwStr, postid, pagenext, 2);
                setDataToList(userList);
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        });
    }

}
