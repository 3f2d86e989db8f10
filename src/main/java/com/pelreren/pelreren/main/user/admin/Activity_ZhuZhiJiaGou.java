/*
 * Shows users from the local database as a tree grouped by leader id. A worker task on service
 * reads the users and posts them to handlerHolder with what = 20. handlerMessage passes them to
 * setDataToList, which sorts them into map, map3 and map2, then rebuilds dataList four levels
 * deep. The rank-99 top users go to recy through ListViewAdapter, and dataList goes to
 * recyclerview. Pull-to-refresh repeats the same read and rebuild, and the maps and dataList are
 * cleared and refilled on every load.
 */
package com.pelreren.pelreren.main.user.admin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_ZhuZhi_ByUser;
import com.pelreren.pelreren.entity.Entity_ZhuZhi_Leavel01;
import com.pelreren.pelreren.entity.Entity_ZhuZhi_Leavel02;
import com.pelreren.pelreren.entity.Entity_ZhuZhi_Leavel03;
import com.pelreren.pelreren.entity.Leavel0Item;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能   组织架构
 */

public class Activity_ZhuZhiJiaGou extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, img_add, imgSearch;
    /**
     * recyclerview shows the tree held in dataList; recy shows only the users collected under key
     * "-2" in map.
     */
    private RecyclerView recyclerview, recy;
    private TextView nodata;
    private TextView rightText, rightUrl, titleName;
    //数据请求
    private RequestParams params;
    //工具类
    private XutilsHttpUtil xhu = null;
    private String src;
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in receiveValue; the worker tasks post their results here for handlerMessage, so the
     * refresh task also relies on receiveValue having run first.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy; handlerMessage checks it first, so a message still delivered
     * after the activity is gone neither touches the views nor dismisses the dialog.
     */
    private boolean ispay = true;
    private Dialog_List dialog_List;
    private ListViewAdapter mAdapter;
    /**
     * These three helpers are created in receiveValue. The user reader and the save calls run in
     * worker tasks, while geenDao_zhiWuUtils is called from the tree builders to turn a rankid
     * into a title.
     */
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;
    /**
     * Labels offered by the options dialog that onClick opens from img_add; the listener in
     * setListener compares against these exact strings.
     */
    private String[] moreArray = {"全部展开", "全部收起"};
    private Entity_ZhuZhi_ByUser entity_zhuZhi_byUser = null;
    /**
     * Rows for recyclerview, cleared and rebuilt by setDataToList on each load: one Leavel0Item
     * per user under leader "0", then one final "其他" group.
     */
    private ArrayList<MultiItemEntity> dataList = new ArrayList<>();
    /**
     * Cached pool created in receiveValue; each first load or refresh is one task, so two quick
     * refreshes can run at once and each posts its own message and rebuild.
     */
    private ExecutorService service = null;

    /**
     * Only key "-2" is used: users with rank level "99" whose leader id is "-1" or "0". They are
     * listed in recy, not in the tree.
     */
    Map<String, ArrayList<GeenDao_User>> map = new HashMap<>();
    /**
     * Every user not placed in map or map3, grouped by leader id, so map2.get(x) lists the users
     * whose leader id is x. The tree builders walk it by user id.
     */
    Map<String, ArrayList<GeenDao_User>> map2 = new HashMap<>();
    /**
     * Only key "-1" is used: users whose leader id is "-1" and whose rank level parses to an int
     * below 99. They become the rows of the "其他" group.
     */
    Map<String, ArrayList<GeenDao_User>> map3 = new HashMap<>();

    //加载布局
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflated without a parent into the view field, which findViewById and swipeRefreshInit
        // then search.
        view = inflater.inflate(R.layout.activity_zhuzhijiagou, null);
    }

    //初始化控件
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recy = (RecyclerView) view.findViewById(R.id.recy);
        nodata = (TextView) view.findViewById(R.id.noData);
        rightText = (TextView) view.findViewById(R.id.rightText);
        rightUrl = (TextView) view.findViewById(R.id.rightTextUrl);
        titleName = (TextView) view.findViewById(R.id.titleName);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // The four header actions are hidden, leaving back and the title set in receiveValue.
        rightText.setVisibility(View.GONE);
        rightUrl.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        img_add.setVisibility(View.GONE);
        // Both lists need a layout manager before handlerMessage sets their adapters, or they lay
        // out no rows.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recy.setLayoutManager(new LinearLayoutManager(this));
    }

    //下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //统一设置颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //缩放
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner in as it appears and stops it 100 px below its start.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //下拉刷新具体执行的任务
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The worker thread reads the users and sends them with what = 20; the handler
                // builds dataList and the maps from them on the main thread, which the adapters read.
                service.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the first load, a refresh calls these two save methods on the
                        // worker thread before the query, so the tree is built from whatever they
                        // leave in the database.
                        dataOrderAll_dataBase.userInfoSave();
                        dataOrderAll_dataBase.zhiwuSave();
                        List<GeenDao_User> list = geenDao_userUtils.getUserByZuZhiRoleAndIsHide();
                        // This uses the same message code as the first load, so a refresh reruns
                        // the full tree and adapter rebuild in handlerMessage.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        message.obj = list;
                        handlerHolder.sendMessage(message);
                    }
                });
                // Runs right after the task is queued, so the spinner goes away before the new
                // data arrives; the new rows appear when handlerMessage runs.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void setListener() {
        img_add.setOnClickListener(this);
        back.setOnClickListener(this);
        // Created here and reused on every img_add click in onClick, so setListener has to run
        // before that click.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("全部展开")) {
                } else if (name.equals("全部收起")) {
                }
            }
        });
        // Hooks up pull-to-refresh; its task uses service, handlerHolder and the database helpers,
        // which receiveValue creates.
        swipeRefreshInit();
    }

    /**
     * Creates the worker pool, the handler and the database helpers, builds the loading dialog and
     * queues the first read. Everything later, including refresh, uses what is created here.
     */
    private void receiveValue() {
        service = Executors.newCachedThreadPool();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        geenDao_zhiWuUtils = new GeenDao_ZhiWuUtils(this);
        // The title is set only when the intent carries extras; src is stored, but nothing in the
        // tree building reads it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            titleName.setText("组织架构");
        }
        // Stored in the inherited dialog field; handlerMessage dismisses it when the first message
        // arrives while ispay is true.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        service.execute(new Runnable() {
            @Override
            public void run() {
                // The first load only reads; it does not make the two save calls that a refresh
                // makes first.
                List<GeenDao_User> list = geenDao_userUtils.getUserByZuZhiRoleAndIsHide();
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                message.obj = list;
                handlerHolder.sendMessage(message);
            }
        });
    }

    /**
     * Splits the flat user list into map, map3 and map2, then rebuilds dataList from them. It
     * removes the map and map3 users from the list it is given, so the caller's list is changed.
     * Every user needs a non-null rank level and leader id, because both are read with equals.
     */
    private void setDataToList(List<GeenDao_User> list) {
        dataList.clear();
        map.clear();
        map2.clear();
        map3.clear();
        for (int j = 0; j < list.size(); j++) {
            GeenDao_User user = list.get(j);
            // For example, rank "99" with leader "0" goes to map, and rank "5" with leader "-1"
            // goes to map3. Rank "5" with leader "0" or "42" is left for map2 under "0" or "42". A
            // rank "99" user with leader "-1" passes this first test, so it never reaches map3.
            if (user.getRanklevel().equals("99") && (user.getLeaderuserid().equals("-1") || user.getLeaderuserid().equals("0"))) {//第一步  先set集团
                if (map.get("-2") != null && !map.get("-2").equals("")) {
                    ArrayList<GeenDao_User> list1 = map.get("-2");
                    list1.add(user);
                    map.put("-2", list1);
                } else {
                    ArrayList<GeenDao_User> arrayList = new ArrayList<>();
                    arrayList.add(user);
                    map.put("-2", arrayList);
                }
            } else if (user.getLeaderuserid().equals("-1") && Integer.parseInt(user.getRanklevel()) < 99) {//第二步  set 一级目录    除了99本身之外  与99同级
                if (map3.get("-1") != null && !map3.get("-1").equals("")) {
                    ArrayList<GeenDao_User> list1 = map3.get("-1");
                    list1.add(user);
                    map3.put("-1", list1);
                } else {
                    ArrayList<GeenDao_User> arrayList = new ArrayList<>();
                    arrayList.add(user);
                    map3.put("-1", arrayList);
                }
            }
        }
        // Taking these users out of the list keeps them out of map2, so a top user is not drawn a
        // second time inside the tree.
        if (map.get("-2") != null && !map.get("-2").equals("")) {
            list.removeAll(map.get("-2"));
        }
        if (map3.get("-1") != null && !map3.get("-1").equals("")) {
            list.removeAll(map3.get("-1"));
        }
        // Each remaining user is appended to the list for its leader id, in list order; the tree
        // builders later sort some of these lists in place.
        for (int i = 0; i < list.size(); i++) {
            GeenDao_User user = list.get(i);
            if (map2.get(user.getLeaderuserid()) != null && !map2.get(user.getLeaderuserid()).equals("")) {
                ArrayList<GeenDao_User> list1 = map2.get(user.getLeaderuserid());
                list1.add(user);
                map2.put(user.getLeaderuserid(), list1);
            } else {
                ArrayList<GeenDao_User> arrayList = new ArrayList<>();
                arrayList.add(user);
                map2.put(user.getLeaderuserid(), arrayList);
            }
        }

        // The roots of the main tree are the users under leader "0". The comparator puts t1 before
        // user, so the highest rank comes first, compared as numbers: "3", "10", "7" become 10, 7,
        // 3, where string order would give 7, 3, 10.
        ArrayList<GeenDao_User> userArrayList1 = map2.get("0");
        if (userArrayList1 != null) {
            Collections.sort(userArrayList1, new Comparator<GeenDao_User>() {
                @SuppressLint("UseValueOf")
                @Override
                public int compare(GeenDao_User user, GeenDao_User t1) {
                    return new Double(t1.getRanklevel()).compareTo(new Double(user.getRanklevel()));
                }
            });
            setMap2ToListByID0(userArrayList1);
        }
        if (map2.get("0") != null && map2.get("0").size() != 0) {
            map2.get("0").remove(userArrayList1);
        }
        // The "其他" rows are sorted lowest rank first here, and setdataToList2 then inserts each
        // one at index 0, which reverses them to highest first.
        ArrayList<GeenDao_User> userArrayList2 = map3.get("-1");
        if (userArrayList2 != null) {
            Collections.sort(userArrayList2, new Comparator<GeenDao_User>() {
                @SuppressLint("UseValueOf")
                @Override
                public int compare(GeenDao_User user, GeenDao_User t1) {
                    return new Double(user.getRanklevel()).compareTo(new Double(t1.getRanklevel()));
                }
            });
        }
        // Called even when map3 has no "-1" list, so dataList always ends with the "其他" group,
        // which may be empty.
        setdataToList2(userArrayList2);
    }

    /**
     * Adds one Leavel0Item per root, in the given order. Through map2 by user id it fills three
     * levels below each root, as Leavel01, Leavel02 and Leavel03 rows. Users deeper than that are
     * not added. Only the root row gets a rank title here.
     */
    private void setMap2ToListByID0(ArrayList<GeenDao_User> list) {
        for (int ii = 0; ii < list.size(); ii++) {
            GeenDao_User user = list.get(ii);
            Leavel0Item item = new Leavel0Item();
            item.setRankleavel(user.getRanklevel());
            // A non-empty rankid must parse as a long. An empty rankid, or one with no ZhiWu row,
            // gives an empty title.
            if (!Utils.isEmpty(user.getRankid())) {
                GeenDao_ZhiWu geenDao_zhiWu = geenDao_zhiWuUtils.queryMeiziById(Long.parseLong(user.getRankid()));
                if (geenDao_zhiWu != null) {
                    item.setRankname(geenDao_zhiWu.getTitle());
                } else {
                    item.setRankname("");
                }
            } else {
                item.setRankname("");
            }
            item.setGeenDao_user(user);
            // The Leavel01 rows keep the order they had in the user list; only the two deeper
            // levels are sorted, highest rank first.
            ArrayList<GeenDao_User> arrayList = map2.get(user.getUserid());
            if (arrayList != null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    GeenDao_User user1 = arrayList.get(i);
                    Entity_ZhuZhi_Leavel01 entity_zhuZhi_leavel01 = new Entity_ZhuZhi_Leavel01();
                    entity_zhuZhi_leavel01.setRankleavel(user1.getRanklevel());
                    entity_zhuZhi_leavel01.setGeenDao_user(user1);
                    ArrayList<GeenDao_User> arrayList1 = map2.get(user1.getUserid());
                    if (arrayList1 != null) {

                        // Sorting in place reorders the list stored in map2 itself, so any later
                        // lookup under this user id sees the sorted order.
                        Collections.sort(arrayList1, new Comparator<GeenDao_User>() {
                            @SuppressLint("UseValueOf")
                            @Override
                            public int compare(GeenDao_User user, GeenDao_User t1) {
                                return new Double(t1.getRanklevel()).compareTo(new Double(user.getRanklevel()));
                            }
                        });
                        for (int k = 0; k < arrayList1.size(); k++) {
                            GeenDao_User user2 = arrayList1.get(k);
                            Entity_ZhuZhi_Leavel02 entity_zhuZhi_leavel02 = new Entity_ZhuZhi_Leavel02();
                            entity_zhuZhi_leavel02.setRankleavel(user2.getRanklevel());
                            entity_zhuZhi_leavel02.setGeenDao_user(user2);
                            ArrayList<GeenDao_User> arrayList2 = map2.get(user2.getUserid());
                            if (arrayList2 != null) {

                                Collections.sort(arrayList2, new Comparator<GeenDao_User>() {
                                    @SuppressLint("UseValueOf")
                                    @Override
                                    public int compare(GeenDao_User user, GeenDao_User t1) {
                                        return new Double(t1.getRanklevel()).compareTo(new Double(user.getRanklevel()));
                                    }
                                });
                                for (int h = 0; h < arrayList2.size(); h++) {
                                    GeenDao_User user3 = arrayList2.get(h);
                                    Entity_ZhuZhi_Leavel03 entity_zhuZhi_leavel03 = new Entity_ZhuZhi_Leavel03();
                                    entity_zhuZhi_leavel03.setRankleavel(user3.getRanklevel());
                                    entity_zhuZhi_leavel03.setGeenDao_user(user3);
                                    entity_zhuZhi_leavel02.addSubItem(entity_zhuZhi_leavel03);
                                }
                            }
                            entity_zhuZhi_leavel01.addSubItem(entity_zhuZhi_leavel02);
                        }
                    }
                    item.addSubItem(entity_zhuZhi_leavel01);
                }
            }
            // The root is added even when nothing is listed under its id, so every user under
            // leader "0" gets a row.
            dataList.add(item);
        }
    }

    private void setMapToList2(ArrayList<GeenDao_User> list) {
        for (int ii = 0; ii < list.size(); ii++) {
            GeenDao_User user = list.get(ii);
            ArrayList<GeenDao_User> arrayList = map2.get(user.getUserid());
            if (arrayList != null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    GeenDao_User user1 = arrayList.get(ii);
                    Leavel0Item item = new Leavel0Item();
                    item.setRankleavel(user1.getRanklevel());
                    item.setGeenDao_user(user1);
                    ArrayList<GeenDao_User> arrayList1 = map2.get(user1.getUserid());
                    if (arrayList1 != null) {
                        for (int k = 0; k < arrayList1.size(); k++) {
                            GeenDao_User user2 = arrayList1.get(i);
                            Entity_ZhuZhi_Leavel01 entity_zhuZhi_leavel01 = new Entity_ZhuZhi_Leavel01();
                            entity_zhuZhi_leavel01.setRankleavel(user2.getRanklevel());
                            entity_zhuZhi_leavel01.setGeenDao_user(user2);
                            ArrayList<GeenDao_User> arrayList2 = map2.get(user2.getUserid());
                            if (arrayList2 != null) {

                                Collections.sort(arrayList2, new Comparator<GeenDao_User>() {
                                    @SuppressLint("UseValueOf")
                                    @Override
                                    public int compare(GeenDao_User user, GeenDao_User t1) {
                                        return new Double(t1.getRanklevel()).compareTo(new Double(user.getRanklevel()));
                                    }
                                });
                                for (int h = 0; h < arrayList2.size(); h++) {
                                    GeenDao_User user3 = arrayList2.get(h);
                                    Entity_ZhuZhi_Leavel02 entity_zhuZhi_leavel02 = new Entity_ZhuZhi_Leavel02();
                                    entity_zhuZhi_leavel02.setRankleavel(user3.getRanklevel());
                                    entity_zhuZhi_leavel02.setGeenDao_user(user3);
                                    ArrayList<GeenDao_User> arrayList3 = map2.get(user3.getUserid());
                                    if (arrayList3 != null) {

                                        Collections.sort(arrayList3, new Comparator<GeenDao_User>() {
                                            @SuppressLint("UseValueOf")
                                            @Override
                                            public int compare(GeenDao_User user, GeenDao_User t1) {
                                                return new Double(t1.getRanklevel()).compareTo(new Double(user.getRanklevel()));
                                            }
                                        });
                                        for (int j = 0; j < arrayList3.size(); j++) {
                                            GeenDao_User user4 = arrayList3.get(j);
                                            Entity_ZhuZhi_Leavel03 entity_zhuZhi_leavel03 = new Entity_ZhuZhi_Leavel03();
                                            entity_zhuZhi_leavel03.setRankleavel(user4.getRanklevel());
                                            entity_zhuZhi_leavel03.setGeenDao_user(user4);
                                            entity_zhuZhi_leavel02.addSubItem(k, entity_zhuZhi_leavel03);
                                        }
                                    }
                                    entity_zhuZhi_leavel01.addSubItem(i, entity_zhuZhi_leavel02);
                                }
                            }
                            item.addSubItem(ii, entity_zhuZhi_leavel01);
                        }
                    }
                    dataList.add(item);
                }
            }
        }
    }

    private ArrayList<Entity_ZhuZhi_ByUser> setMapToList2(String leavelID) {
        ArrayList<Entity_ZhuZhi_ByUser> entity_zhuZhi_byUsers = new ArrayList<>();
        ArrayList<GeenDao_User> arrayList = map2.get(leavelID);
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                GeenDao_User user = arrayList.get(i);
                entity_zhuZhi_byUser = new Entity_ZhuZhi_ByUser();
                entity_zhuZhi_byUser.setRankleavel(user.getRanklevel());
                entity_zhuZhi_byUser.setGeenDao_user(user);
                ArrayList<GeenDao_User> arrayList1 = map2.get(user.getUserid());
                ArrayList<Entity_ZhuZhi_ByUser> entity_zhuZhi_byUsers1 = new ArrayList<>();
                if (arrayList1 != null) {
                    for (int j = 0; j < arrayList1.size(); j++) {
                        Entity_ZhuZhi_ByUser entity_zhuZhi_byUser2 = new Entity_ZhuZhi_ByUser();
                        entity_zhuZhi_byUser2.setRankleavel(arrayList1.get(j).getRanklevel());
                        entity_zhuZhi_byUser2.setGeenDao_user(arrayList1.get(j));
                        entity_zhuZhi_byUser2.setDetail(setMapToList2(arrayList1.get(j).getUserid()));
                        entity_zhuZhi_byUsers1.add(entity_zhuZhi_byUser2);
                    }
                }
                entity_zhuZhi_byUser.setDetail(entity_zhuZhi_byUsers1);
                entity_zhuZhi_byUsers.add(entity_zhuZhi_byUser);
            }
        }
        return entity_zhuZhi_byUsers;
    }


    /**
     * Builds the final "其他" group: a placeholder header holding the map3 users as Leavel01 rows.
     * Under each row come the users listed under its id as Leavel02, then the users under theirs
     * as Leavel03, all with rank titles. Deeper users are not added.
     */
    private void setdataToList2(ArrayList<GeenDao_User> list) {
        Leavel0Item item = new Leavel0Item();
        item.setRankleavel("3");
        // The header is a new GeenDao_User on which only the name and rank level are set; it is
        // not written to the database here.
        GeenDao_User user3 = new GeenDao_User();
        user3.setUsername("其他");
        user3.setRanklevel("3");
        item.setGeenDao_user(user3);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                GeenDao_User user = list.get(i);
                Entity_ZhuZhi_Leavel01 entity_zhuZhi_leavel01 = new Entity_ZhuZhi_Leavel01();
                entity_zhuZhi_leavel01.setRankleavel(user.getRanklevel());
                // Same title rule as for the roots: an empty rankid or a missing ZhiWu row gives
                // an empty name, and a non-empty rankid must parse as a long.
                if (!Utils.isEmpty(user.getRankid())) {
                    GeenDao_ZhiWu geenDao_zhiWu = geenDao_zhiWuUtils.queryMeiziById(Long.parseLong(user.getRankid()));
                    if (geenDao_zhiWu != null) {
                        entity_zhuZhi_leavel01.setRankname(geenDao_zhiWu.getTitle());
                    } else {
                        entity_zhuZhi_leavel01.setRankname("");
                    }
                } else {
                    entity_zhuZhi_leavel01.setRankname("");
                }
                entity_zhuZhi_leavel01.setGeenDao_user(user);
                ArrayList<GeenDao_User> arrayList1 = map2.get(user.getUserid());
                if (arrayList1 != null) {
                    // Sorts the users under each row highest rank first, in place, which also
                    // reorders that list inside map2.
                    Collections.sort(arrayList1, new Comparator<GeenDao_User>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(GeenDao_User user, GeenDao_User t1) {
                            return new Double(t1.getRanklevel()).compareTo(new Double(user.getRanklevel()));
                        }
                    });
                    for (int j = 0; j < arrayList1.size(); j++) {
                        GeenDao_User user1 = arrayList1.get(j);
                        Entity_ZhuZhi_Leavel02 entity_zhuZhi_leavel02 = new Entity_ZhuZhi_Leavel02();
                        entity_zhuZhi_leavel02.setRankleavel(user1.getRanklevel());
                        entity_zhuZhi_leavel02.setGeenDao_user(user1);
                        if (!Utils.isEmpty(user1.getRankid())) {
                            GeenDao_ZhiWu geenDao_zhiWu = geenDao_zhiWuUtils.queryMeiziById(Long.parseLong(user1.getRankid()));
                            if (geenDao_zhiWu != null) {
                                entity_zhuZhi_leavel02.setRankname(geenDao_zhiWu.getTitle());
                            } else {
                                entity_zhuZhi_leavel02.setRankname("");
                            }
                        } else {
                            entity_zhuZhi_leavel02.setRankname("");
                        }
                        ArrayList<GeenDao_User> arrayList2 = map2.get(user1.getUserid());
                        if (arrayList2 != null) {
                            Collections.sort(arrayList2, new Comparator<GeenDao_User>() {
                                @SuppressLint("UseValueOf")
                                @Override
                                public int compare(GeenDao_User user, GeenDao_User t1) {
                                    return new Double(t1.getRanklevel()).compareTo(new Double(user.getRanklevel()));
                                }
                            });
                            for (int h = 0; h < arrayList2.size(); h++) {
                                GeenDao_User user2 = arrayList2.get(h);
                                Entity_ZhuZhi_Leavel03 entity_zhuZhi_leavel03 = new Entity_ZhuZhi_Leavel03();
                                entity_zhuZhi_leavel03.setRankleavel(user2.getRanklevel());
                                if (!Utils.isEmpty(user2.getRankid())) {
                                    GeenDao_ZhiWu geenDao_zhiWu = geenDao_zhiWuUtils.queryMeiziById(Long.parseLong(user2.getRankid()));
                                    if (geenDao_zhiWu != null) {
                                        entity_zhuZhi_leavel03.setRankname(geenDao_zhiWu.getTitle());
                                    } else {
                                        entity_zhuZhi_leavel03.setRankname("");
                                    }
                                } else {
                                    entity_zhuZhi_leavel03.setRankname("");
                                }
                                entity_zhuZhi_leavel03.setGeenDao_user(user2);
                                entity_zhuZhi_leavel02.addSubItem(entity_zhuZhi_leavel03);
                            }
                        }
                        entity_zhuZhi_leavel01.addSubItem(entity_zhuZhi_leavel02);
                    }
                }
                // Inserting at the front reverses the ascending sort from setDataToList: ranks 1,
                // 2, 5 are inserted in that order and end up as 5, 2, 1.
                item.addSubItem(0, entity_zhuZhi_leavel01);

            }
        }
        // Added after the rows from setMap2ToListByID0, so this group is always the last row of
        // dataList.
        dataList.add(item);
    }

    /**
     * All loading starts here; receiveValue also schedules the first background read of the users.
     */
    @Override
    protected void initDate() {
        receiveValue();
    }

    @Override
    public void onClick(View view) {
        // back closes the screen; img_add opens the options dialog built in setListener.
        if (view == back) {
            finish();
        } else if (view == img_add) {
            // The list is cleared first so that repeated clicks do not add the two options again.
            listSelect.clear();
            for (int j = 0; j < moreArray.length; j++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(moreArray[j]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handlerHolder is still null if receiveValue never ran. Dropping queued messages and
        // clearing ispay together keep a late worker result away from the views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Any message closes the loading dialog, even one whose what is not 20.
            DialogFactory.dialogDismiss(this, dialog);
            if (msg.what == 20) {
                // msg.obj is the List<GeenDao_User> from the worker; setDataToList changes it and
                // refills the maps and dataList before the adapters below read them.
                setDataToList((List<GeenDao_User>) msg.obj);
                ArrayList<GeenDao_User> list = map.get("-2");
                // New adapters are built on every load, so a refresh replaces both lists instead
                // of updating them. list is null when no user has rank "99" with leader "-1" or
                // "0".
                ListViewAdapter listViewAdapter = new ListViewAdapter(list);
                recy.setAdapter(listViewAdapter);
                FenZuAdapter fenZuAdapter = new FenZuAdapter(dataList);
                recyclerview.setAdapter(fenZuAdapter);
            }
        }
    }

    private int getWidth2(int size) {
        return Utils.dip2Px(this, 26f) * size;
    }

    private int getPadingShu(int shu) {
        if (shu == 0) {
            return Utils.dip2Px(this, 27f);
        } else {
            return Utils.dip2Px(this, 27f) * shu;
        }
    }

    /**
     * Changes the margins only when the view's layout params support them, and otherwise does
     * nothing; requestLayout makes new margins take effect.
     */
    public static void setMargins(View view, int leftFrame, int topFrame, int rightFrame, int bottomFrame) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(leftFrame, topFrame, rightFrame, bottomFrame);
            view.requestLayout();
        }
    }

    class ListViewAdapter2 extends BaseAdapter {
        private Context context;
        private String type;
        private List<Entity_ZhuZhi_ByUser> list;
        private BitmapUtils bitmapUtils = null;

        public ListViewAdapter2(Context context, List<Entity_ZhuZhi_ByUser> list, String type) {
            this.context = context;
            this.list = list;
            this.type = type;
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_zuzhijiagou, null);
                holder = new ViewHolder();
                holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GeenDao_User user = list.get(position).getGeenDao_user();
            holder.text1.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);
            holder.name.setText(user.getUsername());
            return convertView;
        }

        private class ViewHolder {
            private ImageView headImg, img;
            private LinearLayout layout;
            private TextView name, text1, text2;
        }
    }

    /**
     * Rows for recy: the top users from map "-2", each with head image and name, the same "企业负责人"
     * label and the same gray rank icon whatever the user.
     */
    class ListViewAdapter extends BaseQuickAdapter<GeenDao_User, BaseViewHolder> {
        private BitmapUtils bitmapUtils = null;

        public ListViewAdapter(@Nullable List<GeenDao_User> data) {
            super(R.layout.adapter_zuzhijiagou, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, GeenDao_User item) {
            // A new BitmapUtils is made on every bind, with img_head as both the loading and the
            // failure image, so a head image that fails to load still shows that default.
            bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
            holder.setVisible(R.id.text1, false);
            holder.setGone(R.id.text2, false);
            bitmapUtils.display(holder.getView(R.id.head), item.getHeadimg());
            holder.setText(R.id.name, item.getUsername());
            holder.setText(R.id.text8, "企业负责人");
            holder.setImageResource(R.id.img, R.drawable.rank_gray0);
        }
    }
}
