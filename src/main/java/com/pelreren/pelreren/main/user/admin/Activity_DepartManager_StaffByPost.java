/*
 * Shows a company's staff one job function (post) at a time, with one tab per function in a
 * horizontally scrolling strip and a list that pages 15 rows at a time. initDate builds the tabs
 * from two resource arrays, then on a pool thread reads the stored user-sync record to choose
 * where the first page comes from: the local user table if the last stamp is recent, otherwise
 * getPeopleListHttp. Results are staged in listThem by setDataToList and announced to
 * handlerMessage with message code 20; adapterInit then merges them into list, which the adapter
 * shows. Codes 21 (debounced search), 404 and 405 (failures), 202 and 203 (responses) go through
 * the same handler. A long press starts a multi-select mode where the checked staff can be moved
 * to another function or removed from the current one, and staff picked in a selector screen can
 * be added to it.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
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
 * 类描述：按岗位划分的员工列表
 */
public class Activity_DepartManager_StaffByPost extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView                      back;
    private ImageView                      imgAdd;
    private ImageView                      imgSearch;
    private RecyclerView                   recyclerview;
    private TextView                       nodata;
    private Adapter_User                   adapter;
    private String                         haveid     = "";
    //更新时间
    private String                         updatetime = "";
    //加载方式：1 网络，2 本地数据库
    private String                         loadtype   = "";
    //公司id
    private String                         comid      = "";
    //搜索关键字
    private String                         kwStr      = "";
    //工具类
    private XutilsHttpUtil                 xhu        = null;
    //员工列表
    private ArrayList<Entity_User>         list       = new ArrayList<>();
    /**
     * Staging buffer for one freshly loaded page. It is filled by setDataToList on whatever thread
     * produced the data and is read by adapterInit when message 20 arrives; both methods are
     * synchronized on the activity.
     */
    private ArrayList<Entity_User>         listThem   = new ArrayList<>();
    /**
     * Last page parsed from the server response, held as database user records.
     */
    private ArrayList<GeenDao_User>        list_User  = new ArrayList<>();
    /**
     * Reused as the item source for dialog_List, both for the "more" menu and for the list of
     * functions to move staff to.
     */
    private ArrayList<Entity_Sign>         listSelect = new ArrayList<>();
    //标题
    private ArrayList<Entity_User>         listTitle  = new ArrayList<>();
    private Entity_Sign                    entity_Sign;
    /**
     * Menu labels for the add button; itemClick in initDate dispatches on these exact strings, so
     * renaming one means changing that comparison too.
     */
    private String[]                       moreArray  = {"添加员工", "自动出库设置"};
    /**
     * One dialog serves both menus; its itemClick tells them apart only by the chosen name.
     */
    private Dialog_List                    dialog_List;
    private SwipeRefreshLayout             swipeRefreshLayout;
    private LinearLayout                   header_ll;
    private ImageView                      editDel;
    private EditText                       searchEdit;
    private HorizontalScrollView           horizontalScrollView;
    /**
     * Text of the currently highlighted tab, recolored grey when another tab is clicked.
     */
    private TextView                       textTitleOld;
    //搜索用的异步请求handler
    private HandlerUtils.HandlerHolder     handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean                        ispay         = true;//线程是否继续执行
    private ExecutorService                executorService;      //线程池
    //操作用户信息的工具类
    private GeenDao_UserUtils              geenDao_userUtils;
    private GeenDao_TimeUtils              geenDao_timeUtils;
    /**
     * Sync record for user info; stays null until one is read from or saved to the database.
     */
    private GeenDao_Time                   geenDao_time;
    private DataOrderAll_DataBase          dataOrderAll_dataBase;
    private RequestParams                  params;
    /**
     * Comma-joined usernames of the checked rows, with a trailing comma, built before a change or
     * cancel request; changeBackInfo uses it to drop those rows from the list.
     */
    private String                         deleteName;
    //查询下一页
    private int                            pagenext      = 1;
    /**
     * Id of the function whose staff are shown; set by getPeopleListHttp, by the local-load path
     * in initDate and by tab clicks.
     */
    private String                         postid;
    private LinearLayout                   bottomLayout;
    private TextView                       isSelectAll, cancelSelect, delete, search;
    /**
     * checkCount is kept equal to the number of checked rows in list by the click, long-click,
     * select-all and reset paths; it drives the select-all label and whether the bottom bar shows.
     */
    private int currentPos, checkCount;
    private LinearLayout searchLayout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflated into the shared view field; every findViewById call below looks inside it.
        view = inflater.inflate(R.layout.activity_com_recyclerview_header, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        titleName = (TextView) view.findViewById(R.id.titleName);
        delete = (TextView) view.findViewById(R.id.delete);
        // The layout's second bottom button is used here as the "cancel function" action; the
        // field is declared further down with titleName.
        cancelPost = (TextView) view.findViewById(R.id.bottomBtn2);
        search = (TextView) view.findViewById(R.id.search);
        header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        horizontalScrollView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The shared list layout is relabelled for this screen: the delete button becomes "change
        // function" and the second bottom button becomes "cancel function".
        titleName.setText("职能");
        delete.setText("修改\n职能");
        cancelPost.setVisibility(View.VISIBLE);
        cancelPost.setText("撤销\n职能");
        //判断权限
        if (UserData.UserRole(this).equals("2") || UserData.UserRole(this).equals("3")) {
            imgAdd.setVisibility(View.VISIBLE);
            imgSearch.setVisibility(View.VISIBLE);
        } else {
            imgAdd.setVisibility(View.GONE);
            imgSearch.setVisibility(View.GONE);
        }
    }

    private TextView titleName, cancelPost;

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        //多选
        cancelSelect.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        delete.setOnClickListener(this);
        cancelPost.setOnClickListener(this);
        swipeRefreshInit();
        //搜索框监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the search box has text.
                if (s.length() > 0) {
                    editDel.setVisibility(View.VISIBLE);
                } else {
                    editDel.setVisibility(View.GONE);
                }
                searchLayout.getVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit removes any pending message 21 and posts a new one 400 ms
                // later, so quick typing of "abc" reaches handlerMessage once, with the whole
                // text.
                if (handlerHolder.hasMessages(21)) {
                    handlerHolder.removeMessages(21);
                }
                Message message = handlerHolder.obtainMessage();
                message.what = 21;
                handlerHolder.sendMessageDelayed(message, 400);
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Pull-to-refresh always restarts at page 1 and refetches the current function from the
        // server.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pagenext = 1;
                getPeopleListHttp(postid);
            }
        });
        //列表滚动到顶部时才允许下拉刷新
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Pull-to-refresh is enabled only while the first visible child's top edge is at or
            // below the list's top. With no children the value stays 0, so an empty list can still
            // be refreshed.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //取出最顶部
                View topView = null;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    topView = recyclerView.getChildAt(0);
                }
                int topRowVerticalPosition = 0;
                if (topView != null && recyclerView.getChildCount() == 0) {
                    topRowVerticalPosition = 0;
                } else {
                    topRowVerticalPosition = (topView == null ? 0 : topView.getTop());
                }
                //判断下拉刷新是否可用
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    protected void initDate() {
        //线程池
        executorService = Executors.newCachedThreadPool();
        //查询时间日志
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        //获取职能标题信息
        getTitleList();
        //异步请求handler
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        //获取单例
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        //获取公司id
        comid = UserData.CompanyId(this);
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.loading));
        //获取网络请求工具类对象
        xhu = new XutilsHttpUtil(this, handlerHolder);
        //执行数据查找，根据查询回来的数据判断是否需要网络请求
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //从数据库查询同步时间
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                // A stored time_out_duominuo stamp less than 15 by Utils.differ_time before now
                // means the local table is used; a missing record, a missing stamp or an older
                // stamp leads to a server fetch.
                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                    long diff = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                    if (diff < 15) {
                        //更新时间
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            updatetime = geenDao_time.getTime_update();
                        } else {
                            // Sent as the "updatetime" request parameter; "0" is used whenever no
                            // update time is stored.
                            updatetime = "0";
                        }
                        // Loadtype "2" makes later load-more requests read from the local table
                        // instead of the server.
                        loadtype = "2";
                        // The first tab's function is shown first; listTitle must therefore hold
                        // at least one entry or get(0) throws.
                        postid = listTitle.get(0).getUserid();
                        ArrayList<GeenDao_User> list_byPost = geenDao_userUtils.getUserInFoByPostId(kwStr, postid, pagenext, 2);
                        //将数据转存一份
                        setDataToList(list_byPost);
                        //通知展示数据
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                            updatetime = geenDao_time.getTime_update();
                        } else {
                            updatetime = "0";
                        }
                        // getPeopleListHttp also records this id as the current postid.
                        getPeopleListHttp(listTitle.get(0).getUserid());
                    }
                } else {
                    if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    } else {
                        updatetime = "0";
                    }
                    getPeopleListHttp(listTitle.get(0).getUserid());
                }
            }
        });
        // The adapter is given list itself, so later changes to list are shown by calling
        // setNewData with it again.
        adapter = new Adapter_User(list);
        recyclerview.setAdapter(adapter);
        adapterSetting();
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(final String id, String name) {
                if (name.equals("添加员工")) {
                    Intent intent = new Intent(Activity_DepartManager_StaffByPost.this, Activity_Select_StaffUserOther.class);
                    intent.putExtra("src", "injob");
                    intent.putExtra("type", "multi");
                    intent.putExtra("postid", postid);
                    // Request code 0; onActivityResult reacts only to the result code and the
                    // returned data, not to this request code.
                    startActivityForResult(intent, 0);
                } else if (name.equals("自动出库设置")) {
                    Intent intent = new Intent(Activity_DepartManager_StaffByPost.this, Activity_OutStore_Setting.class);
                    startActivity(intent);
                } else {
                    //弹出确认对话框
                    final Dialog_Center dialog_Center = new Dialog_Center(Activity_DepartManager_StaffByPost.this, "确定修改为[ " + name + " ]吗");
                    dialog_Center.dialog();
                    dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Moves every checked row from the current function to the chosen one.
                            changePostHttp(id);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        });
    }

    /**
     * adapter监听
     */
    private void adapterSetting() {
        //设置上加载形式
        adapter.setLoadMoreView(new CustomLoadMoreView());
        //减少多少位时开始请求
        adapter.setPreLoadNumber(2);
        //加载监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Loadtype "1" fetches the next page from the server; otherwise the next page is
                // read directly from the local table and shown through message 20.
                if (loadtype.equals("1")) {
                    getPeopleListHttp(postid);
                } else {
                    //从数据库更新，加载
                    ArrayList<GeenDao_User> list_byPost = geenDao_userUtils.getUserInFoByPostId(kwStr, postid, pagenext, 2);
                    //将数据转存一份
                    setDataToList(list_byPost);
                    //通知展示数据
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            }
        }, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps only matter in multi-select mode and for roles "2" and "3"; each tap flips
                // one row's check and moves checkCount by one. With 3 rows and 2 checked, checking
                // the third makes checkCount 3, equal to the size, so the label turns to "全不选".
                currentPos = position;
                if (Activity_DepartManager_StaffByPost.this.adapter.isLongState && (UserData.UserRole(Activity_DepartManager_StaffByPost.this).equals("2") || UserData.UserRole(Activity_DepartManager_StaffByPost.this).equals("3"))) {
                    if (list.get(currentPos).getCheck()) {
                        checkCount--;
                        list.get(currentPos).setCheck(false);
                    } else {
                        checkCount++;
                        list.get(currentPos).setCheck(true);
                    }
                    Activity_DepartManager_StaffByPost.this.adapter.setNewData(list);
                    //是否全选
                    if (checkCount < list.size()) {
                        isSelectAll.setText("全选");
                    } else {
                        isSelectAll.setText("全不选");
                    }
                    //是否显示删除一栏
                    if (checkCount == 0) {
                        bottomLayout.setVisibility(View.GONE);
                    } else if (checkCount > 0) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The first long press by role "2" or "3" enters multi-select, checks the pressed
                // row and swaps the back and add buttons for cancel and select-all; later long
                // presses change nothing. Returning true consumes the press so the tap handler
                // does not also toggle the row.
                currentPos = position;
                if (UserData.UserRole(Activity_DepartManager_StaffByPost.this).equals("2") || UserData.UserRole(Activity_DepartManager_StaffByPost.this).equals("3")) {
                    //如果之前没有长按过，那么设置显示长按的时候才执行
                    if (!Activity_DepartManager_StaffByPost.this.adapter.isLongState) {
                        Activity_DepartManager_StaffByPost.this.adapter.setLongState();
                        back.setVisibility(View.GONE);
                        cancelSelect.setVisibility(View.VISIBLE);
                        checkCount++;
                        list.get(currentPos).setCheck(true);
                        //是否全选
                        if (checkCount < list.size()) {
                            isSelectAll.setText("全选");
                        } else {
                            isSelectAll.setText("全不选");
                        }
                        imgAdd.setVisibility(View.GONE);
                        isSelectAll.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        Activity_DepartManager_StaffByPost.this.adapter.setNewData(list);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 改变职能
     */
    private void changePostHttp(String newPostId) {
        // The ids and names of checked rows are joined with commas: ids 5 and 9 give "5,9,",
        // trimmed to "5,9", while deleteName keeps its trailing comma. With nothing checked the
        // loading dialog is closed and no request is sent. The request carries the old and new
        // post ids; the response text reaches changeBackInfo through the handler's 202 case.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        String id = "";
        deleteName = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck()) {
                id += list.get(i).getId() + ",";
                deleteName += list.get(i).getUsername() + ",";
            }
        }
        if (id.isEmpty()) {
            DialogFactory.dialogDismiss(this, dialog);
            return;
        }
        id = id.substring(0, id.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("comid", comid);
        params.addQueryStringParameter("userids", id);
        params.addQueryStringParameter("postid_old", postid);
        params.addQueryStringParameter("postid_new", newPostId);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Edit_Post_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same selection rules as changePostHttp, but asks the server to remove the checked staff from
     * postId; its response is also handled by changeBackInfo.
     */
    private void cancelPostHttp(String postId) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        String id = "";
        deleteName = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck()) {
                id += list.get(i).getId() + ",";
                deleteName += list.get(i).getUsername() + ",";
            }
        }
        if (id.isEmpty()) {
            DialogFactory.dialogDismiss(this, dialog);
            return;
        }
        id = id.substring(0, id.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("comid", comid);
        params.addQueryStringParameter("userids", id);
        params.addQueryStringParameter("postid", postId);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Post_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理修改或撤销职能的响应
     *
     * @param obj
     */
    private void changeBackInfo(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            DialogFactory.showToast(this, msg);
            if (state.equals("false")) {
                return;
            }
            for (int j = 0; j < list.size(); j++) {
                // Usernames are matched with comma fences: deleteName "Li,Wang," becomes
                // ",Li,Wang,", which contains ",Li," but not ",Lin,". Any row whose username
                // equals one of the checked names is removed, even if it was not itself checked.
                if (("," + deleteName).contains("," + list.get(j).getUsername() + ",")) {
                    list.remove(j);
                    // Steps back after a removal so the row that shifted into slot j is checked
                    // too.
                    j--;
                }
            }
            back.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.VISIBLE);
            adapter.isLongState = false;
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setCheck(false);
            }
            adapter.setNewData(list);
            bottomLayout.setVisibility(View.GONE);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 初始化顶部标题
     */
    private void getTitleList() {
        // listTitle must be filled before titleInit creates one tab per entry.
        getPostBackInfo();
        //处理标题的分类
        titleInit();
    }

    /**
     * 获取岗位信息
     */
    private void getPostBackInfo() {
        // The id and name arrays are read in parallel by index, so the id array must be at least
        // as long as the name array.
        String[] zhineng_id = getResources().getStringArray(R.array.zhinengid);
        String[] nameList = getResources().getStringArray(R.array.zhinengname);
        for (int i = 0; i < nameList.length; i++) {
            String name = nameList[i];
            // The "全部" (all) entry gets no tab, and two functions get different display names
            // while their ids stay the same.
            if (!name.equals("全部")) {
                Entity_User entity_user = new Entity_User();
                entity_user.setUserid(zhineng_id[i]);
                if (name.equals("销售部经理")) {
                    entity_user.setUsername("销售总监");
                } else if (name.equals("发货员")) {
                    entity_user.setUsername("发货管理");
                } else {
                    entity_user.setUsername(name);
                }
                listTitle.add(entity_user);
            }
        }
    }

    /**
     * 初始化动态title
     */
    private void titleInit() {
        // Each tab stores its index under the R.id.text tag so its click handler can find its
        // listTitle entry and its child view in header_ll; the first tab starts highlighted.
        for (int j = 0; j < listTitle.size(); j++) {
            final View coupon_home_ad_item = LayoutInflater.from(this).inflate(R.layout.layout_work_title, null);
            final TextView text = (TextView) coupon_home_ad_item.findViewById(R.id.titleText);
            text.setText(listTitle.get(j).getUsername());
            //暂时缓存当前position
            coupon_home_ad_item.setTag(R.id.text, j);
            header_ll.addView(coupon_home_ad_item);
            if (j == 0) {
                text.setTextColor(getResources().getColor(R.color.common_blue));
                textTitleOld = text;
            } else {
                text.setTextColor(getResources().getColor(R.color.grey_text));
            }
            //点击标题时居中显示并切换职能
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = (int) coupon_home_ad_item.getTag(R.id.text);
                    View v = header_ll.getChildAt(i);
                    int posX = text.getWidth();
                    int screenMidW = getResources().getDisplayMetrics().widthPixels;
                    // Scrolls so the tab's left edge sits half a screen minus half the tab's width
                    // from the left: with a 1080 px screen, a 200 px tab and left 900, the strip
                    // scrolls to 900 - (540 - 100) = 460.
                    horizontalScrollView.smoothScrollTo(v.getLeft() - (screenMidW / 2 - posX / 2), 0);
                    textTitleOld.setTextColor(getResources().getColor(R.color.grey_text));
                    text.setTextColor(getResources().getColor(R.color.common_blue));
                    textTitleOld = text;
                    // A click on the tab that is already shown only recolors it; a different tab
                    // resets to page 1 and loads that function from the server.
                    if (!postid.equals(listTitle.get(i).getUserid())) {
                        dialog = DialogFactory.loadDialogBlack(Activity_DepartManager_StaffByPost.this, getResources().getString(R.string.loading));
                        pagenext = 1;
                        postid = listTitle.get(i).getUserid();
                        getPeopleListHttp(listTitle.get(i).getUserid());
                    }
                }
            });
        }
    }

    /**
     * 执行网络请求
     *
     * @param postid
     */
    private void getPeopleListHttp(final String postid) {
        // Stores the function as current, then asks for one page of up to 15 users ("fcount"),
        // starting at page pagenext ("maxid"), filtered by the keyword kwStr; the 15 matches the
        // page size that adapterInit uses.
        this.postid = postid;
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", comid);
        arrayMap.put("kw", kwStr);
        arrayMap.put("postid", postid);
        arrayMap.put("type", "2");
        arrayMap.put("ishide", "0");
        arrayMap.put("ischeck", "1");
        arrayMap.put("updatetime", updatetime);
        arrayMap.put("filtertype", "1");
        arrayMap.put("maxid", pagenext + "");
        arrayMap.put("fcount", "15");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回退网络请求失败
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so its text is kept for parsing.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    String msg = jsonObject.getString("msg");
                    // A "false" state becomes message 405 carrying the server's message, which
                    // handlerMessage shows as a toast.
                    if (state.equals("false")) {
                        Message failMessage = handlerHolder.obtainMessage();
                        failMessage.what = 405;
                        failMessage.obj = msg;
                        handlerHolder.sendMessage(failMessage);
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    Type type = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    list_User = new Gson().fromJson(data.getString("detail"), type);
                    int count = data.getInt("count");
                    int count_domino = data.getInt("count_domino");
                    //判断是否搜索
                    if (Utils.isEmpty(searchEdit.getText().toString())) {
                        //判断是否比客户端数据多(处理)
                        if (count > count_domino) {
                            if (list_User.size() != 0) {
                                geenDao_userUtils.insertMultMeizi(list_User);
                            }
                            loadtype = "1";
                            //改变保存标记
                            dataOrderAll_dataBase.userInfoSave();
                            setDataToList(list_User);
                        } else {
                            //保存
                            loadtype = "2";
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.userinfo));
                                geenDao_time.setJiekou("GetCacheInfo_User");
                                geenDao_time.setComid(comid);
                            }
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            if (list_User.size() != 0) {
                                geenDao_userUtils.insertMultMeizi(list_User);
                                //存的是最大的
                                geenDao_time.setTime_update("" + list_User.get(list_User.size() - 1).getUpdatetime());
                            }
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null) {
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            //发起查询
                            ArrayList<GeenDao_User> list_byPost = geenDao_userUtils.getUserInFoByPostId(kwStr, postid, pagenext, 2);
                            //将数据转存一份
                            setDataToList(list_byPost);
                        }
                    } else {
                        //保存
                        if (list_User.size() != 0) {
                            geenDao_userUtils.insertMultMeizi(list_User);
                        }
                        loadtype = "1";
                        //将数据转存一份
                        setDataToList(list_User);
                    }
                    //通知展示数据
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    // A parse failure sends 405 with no message, so handlerMessage closes the
                    // dialogs without a toast.
                    Message failMessage = handlerHolder.obtainMessage();
                    failMessage.what = 405;
                    handlerHolder.sendMessage(failMessage);
                }
            }
        });
    }

    /**
     * 将查询的数据转存一份
     *
     * @param list_user
     */
    private synchronized void setDataToList(ArrayList<GeenDao_User> list_user) {
        // listThem is replaced, never appended to; a null or empty page leaves it empty, which on
        // page 1 ends up as the no-data view. Both id and userid are filled from the record's
        // userid.
        listThem.clear();
        if (list_user != null && list_user.size() != 0) {
            for (int i = 0; i < list_user.size(); i++) {
                GeenDao_User geenDao_user = list_user.get(i);
                Entity_User entity_user = new Entity_User();
                entity_user.setId(geenDao_user.getUserid());
                entity_user.setUserid(geenDao_user.getUserid());
                entity_user.setMobile(geenDao_user.getMobile());
                entity_user.setUsername(geenDao_user.getUsername());
                entity_user.setIsywy(geenDao_user.getIsywy());
                entity_user.setRole(geenDao_user.getRole());
                entity_user.setIshide(geenDao_user.getIshide() + "");
                entity_user.setHeadimg(geenDao_user.getHeadimg());
                listThem.add(entity_user);
            }
        }
    }

    /**
     * 进入列表的正常处理和显示
     */
    private synchronized void adapterInit() {
        //如果是第一页则ADAPTER清空
        if (pagenext == 1) {
            // Page 1 replaces the list; any later page is appended to it.
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            //分页表单的处理，如果没有数据了则关闭footer
            if (!(listThem.size() < 15)) {
                adapter.loadMoreComplete();
            } else {
                //如果没数据了隐藏footer
                adapter.loadMoreEnd();
            }
        }
        //处理pageNext
        pagenext = (int) Math.ceil((double) list.size() / 15) + 1;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
            // The more menu is rebuilt from moreArray each time, with names only and no ids.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(moreArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == imgSearch) {
            // Closing the search box clears the keyword and reloads the current function from the
            // server; opening it shows the keyboard and focuses the box.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                //隐藏状态
                Utils.hideInput(this, v);
                searchEdit.setText("");
                kwStr = "";
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                //做一次清空动作
                getPeopleListHttp(postid);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            // Clearing the box fires the text watcher; the shorter text only updates kwStr in case
            // 21 and does not reload the list.
            searchEdit.setText("");
        } else if (v == search) {
            // Uses kwStr as last set by case 21, not the box's text directly, and does not reset
            // pagenext.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getPeopleListHttp(postid);
        } else if (v == cancelSelect) {
            //取消多选
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            bottomLayout.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
            adapter.isLongState = false;
            for (int j = 0; j < list.size(); j++) {
                list.get(j).setCheck(false);
            }
            adapter.setNewData(list);
        } else if (v == isSelectAll) {
            // The label decides the direction: "全选" checks every row and sets checkCount to the
            // list size, and any other label unchecks all rows and sets it to 0.
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setCheck(true);
                }
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.setNewData(list);
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == delete) {
            listSelect.clear();
            // Offers every function except the current one; picking one reaches the else branch of
            // dialog_List's itemClick with that function's id.
            for (int i = 0; i < listTitle.size(); i++) {
                if (!postid.equals(listTitle.get(i).getUserid())) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(listTitle.get(i).getUserid());
                    entity_Sign.setName(listTitle.get(i).getUsername());
                    listSelect.add(entity_Sign);
                }
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == cancelPost) {
            final Dialog_Center dialog_Center = new Dialog_Center(this, "确定撤销当前职能吗");
            dialog_Center.dialog();
            dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    cancelPostHttp(postid);
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with resultCode 0 and non-null data is acted on; the "id" extra is added
        // to the current function after confirmation.
        if (data != null && resultCode == 0) {
            final Dialog_Center dialog_Center = new Dialog_Center(this, "确定员工添加当前职能吗");
            dialog_Center.dialog();
            dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    addPostHttp(data.getStringExtra("id"), postid);
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * 处理添加岗位
     *
     * @param userids
     * @param postid
     */
    private void addPostHttp(String userids, String postid) {
        // Sent with OkHttp; the callback passes the response text straight to addBackInfo, and a
        // network failure becomes message 404.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", comid);
        arrayMap.put("userids", userids);
        arrayMap.put("postid", postid);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Add_Post_New&", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //回退网络请求失败
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                addBackInfo(result);
            }
        });
    }

    /**
     * 添加岗位的响应
     *
     * @param obj
     */
    private void addBackInfo(String obj) {
        // Can run on the OkHttp callback thread, so the failure toast and dialog dismissal are
        // posted with runOnUiThread.
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                final String msg = jsonObject.getString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(Activity_DepartManager_StaffByPost.this, dialog);
                        DialogFactory.showToast(Activity_DepartManager_StaffByPost.this, msg);
                    }
                });
                return;
            }
            // On success the list restarts at page 1 with no keyword while the refresh spinner
            // shows; handlerMessage hides it when the reload answers. The search box text is left
            // as it is.
            pagenext = 1;
            kwStr = "";
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getPeopleListHttp(postid);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 毁掉网络请求
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog field must already be set, which initDate does.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        //释放掉所有的Handler对象
        if (handlerHolder != null) {
            // Drops every pending message, including a queued search or data-ready message.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Any message that still arrives is ignored by handlerMessage once this is false.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every message first stops the refresh spinner and closes the loading dialog,
            // whatever its code.
            swipeRefreshLayout.setRefreshing(false);
            //去掉对话框
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    // A network failure keeps rows already shown; the no-data view appears only
                    // when nothing is listed.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 405:
                    // Resets the footer so the user can trigger load-more again.
                    adapter.loadMoreComplete();
                    if (msg.obj != null) {
                        DialogFactory.showToast(this, msg.obj.toString());
                    }
                    break;
                case 202:
                    changeBackInfo(msg.obj.toString());
                    break;
                case 203:
                    addBackInfo(msg.obj.toString());
                    break;
                case 20:
                    //数据请求回来。展示内容
                    adapterInit();
                    break;
                case 21:
                    //关键字变长时从本地数据库搜索
                    if (searchEdit.getText().toString().length() > kwStr.length()) {
                        kwStr = searchEdit.getText().toString();
                        getdataFromDB(searchEdit.getText().toString());
                    } else {
                        kwStr = searchEdit.getText().toString();
                    }
                    break;
            }
        }
    }

    /**
     * 从DB中获取数据
     *
     * @param s
     */
    private void getdataFromDB(final String s) {
        // A search always restarts at page 1, so adapterInit replaces the list rather than
        // appending to it. The query for the current function runs on the pool, and its result
        // arrives as message 20.
        pagenext = 1;
        kwStr = s;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<GeenDao_User> list_byPost = geenDao_userUtils.getUserInFoByPostId(kwStr, postid, pagenext, 2);
                //将数据转存一份
                setDataToList(list_byPost);
                //通知展示数据
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            //多选状态下返回键退出多选
            if (adapter.isLongState) {
                back.setVisibility(View.VISIBLE);
                imgAdd.setVisibility(View.VISIBLE);
                cancelSelect.setVisibility(View.GONE);
                isSelectAll.setText("全选");
                isSelectAll.setVisibility(View.GONE);
                checkCount = 0;
                bottomLayout.setVisibility(View.GONE);
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setCheck(false);
                }
                adapter.setLongState();
                adapter.setNewData(list);
            } else {
                finish();
            }
            return true;//不会继续传递事件
        }
        //继续传递事件
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds each user row with an avatar (a default head image while loading or on error), the
     * name and the mobile number. In multi-select mode the more icon becomes invisible and the
     * checkbox is shown; otherwise the checkbox is gone.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        /**
         * Read and written directly by the activity as well as toggled by setLongState; convert
         * reads it on every bind, so a setNewData call is needed after a change.
         */
        public Boolean isLongState = false;

        public Adapter_User(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_user, data);
        }

        /**
         * Flips the mode each call, so calling it twice restores the previous state.
         */
        public void setLongState() {
            if (isLongState) {
                isLongState = false;
            } else {
                isLongState = true;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head, R.drawable.img_head, (ImageView) helper.getView(R.id.head));
            helper.setText(R.id.title, item.getUsername())
                    .setText(R.id.attach, item.getMobile());
            if (isLongState) {
                helper.setVisible(R.id.moreImg, false)
                        .setGone(R.id.checkBox, true);
                // The checkbox is set from the item on every bind because recycled rows keep the
                // state of the row they last showed.
                if (item.getCheck()) {
                    helper.setChecked(R.id.checkBox, true);
                } else {
                    helper.setChecked(R.id.checkBox, false);
                }
            } else {
                helper.setVisible(R.id.moreImg, true)
                        .setGone(R.id.checkBox, false);
            }
        }
    }
}
