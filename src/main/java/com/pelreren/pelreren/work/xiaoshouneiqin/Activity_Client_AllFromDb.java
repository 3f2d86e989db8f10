/*
 * Lists a company's clients page by page and lets the user search, filter, open, call, hide,
 * reassign or visit them. getSortListHttp posts the query; its callback writes the reply rows into
 * the local greenDAO client table, builds the page from either those rows or a local query through
 * setDataToList, and posts message 24. On that message handlerMessage appends listTemp to list,
 * and adapterInit refreshes the view and nextPage. The src extra read by receiveValue picks the
 * buttons, menus and click targets. currentPos, set by each click or long press, is the index into
 * list that the menus, the visit check and the hide and reassign requests read.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Client_List;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.entity_dao.Entity_Dao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.main.sign.Activity_SaleMan_Client_Visit;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.kehu.Activity_Select_Client;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有客户
 */
public class Activity_Client_AllFromDb extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Earth radius in metres. DistanceOfTwoPoints multiplies the central angle by it, so its
     * result starts in metres before it is turned into kilometres.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    private PullRefreshAndLoadMoreListView listView; // 客户列表
    private Adapter_Client_List adapter; // 客户适配器
    private ImageView back, imgAdd, imgSearch, editDel;// 添加
    /**
     * Labels for the long-press menu used when src is "wodekehu". The Dialog_List listener matches
     * each label by exact text, so a label changed here must be changed in that listener too.
     */
    private String[] longclick2Array = {"拜访记录", "对账单", "编辑客户", "给客户打电话", "查看优惠赠送数量", "拜访该客户"}; // 长按菜单
    private TextView titleName, text3, search; // 标题
    /**
     * Rows bound to the adapter. Page 1 replaces its contents and later pages append to it, so its
     * index is the list view position minus one, which is what currentPos holds.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();//查询得到的列表
    /**
     * Holds only the latest batch, rebuilt by setDataToList or httpBackInfo. adapterInit reads its
     * size to decide whether another page may exist.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();//查询得到的列表
    /**
     * Shared buffer handed to dialog_List for both the imgAdd menu and the long-press menu; each
     * menu clears it before refilling it.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();//选择列表

    /**
     * Launch source read from the intent extras. Most branches in this class compare it against
     * fixed strings to choose their behaviour.
     */
    private String src; // 由哪里跳转过来的
    private Dialog dialog;
    private RequestParams params; // 网络请求参数
    private XutilsHttpUtil xhu = null;
    private TextView nodata;
    /**
     * These three fields hold comma-joined id lists built from the filter screen's result
     * (resultCode 5) and are sent as ywyids, provinceids and attrid. Refresh and the search button
     * empty quyu and shuxing, and they empty yewuyuan too unless the caller supplied it.
     */
    private String yewuyuan = ""; // 业务员拼接
    private String quyu = ""; // 区域拼接
    private String shuxing = ""; // 属性拼接
    /**
     * Set to "1" when the shown page comes straight from the reply and to "2" when it comes from
     * the local query.
     */
    private String loadtype = ""; // 加载数据类型,1为在线加载，2为缓存加载
    private String orderid = "";
    /**
     * Page number that onLoadMore asks for next. It is recomputed from list.size() each time the
     * view is refreshed.
     */
    private int nextPage;
    /**
     * Index into list of the row last clicked or long-pressed. Every menu action and the location
     * check read this row.
     */
    private int currentPos;// 当前位置
    private EditText searchEdit;
    private LinearLayout searchLayout, layout1;
    private String address = "";
    /**
     * Page of the request in flight. getSortListHttp sets it before the reply arrives, so
     * setDataToList, handlerMessage and adapterInit can tell a fresh page 1 from an appended page.
     */
    private int currentPage = 1;
    private String newid, newname, pos;//返回上一级

    /**
     * Base entries of the menu opened by imgAdd; onClick appends "添加客户" for two src values.
     */
    private String[] kehuArray = {"条件筛选", "查看已隐藏客户", "查看客户沟通频率"};
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog_List dialog_List; // 长按列表
    private Entity_Sign entity_Sign;

    // 定位
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Device position from the last usable fix. checkLatLng uses it, and it is also passed to the
     * visit screen.
     */
    private double lat, lng;
    private  String city, district;

    private Entity_User entity;

    /**
     * Receives the messages posted by the HTTP callbacks; handlerMessage dispatches on their what
     * codes.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy, so messages that still arrive afterwards change no views.
     */
    private boolean ispay = true;
    private  GeenDao_ClientUtils geenDao_clientUtils=null;
    private GeenDao_UserUtils geenDao_userUtils=null;
    private GeenDao_CityUtils geenDao_cityUtils=null;
    /**
     * Latest batch of client rows: first the parsed reply and then, on the local path, the local
     * query result. saveClientTimer reads its last element.
     */
    private ArrayList<GeenDao_Client> list2=null;

    /**
     * Cache-time row that is reloaded at the start of each request. Its update time is sent as
     * updatetime, and saveClientTimer writes it back.
     */
    private GeenDao_Time geenDao_clienttime=null;
    private GeenDao_TimeUtils geenDao_timeUtils=null;
    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    /**
     * GeenDao_Client rows kept in the same order as list, so onItemClick can pass the raw row for
     * currentPos to the order screen.
     */
    private ArrayList<GeenDao_Client> listFromDb2=new ArrayList<>();
    /**
     * Month span from "2000-01" to the current month. It is computed once in receiveValue and
     * passed to every local query.
     */
    private long differMonth=0;

    /**
     * Inflates the screen layout into the inherited view. findViewById looks up several widgets
     * through that view, so this has to run first.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    /**
     * setListener and receiveValue use the fields found here, so these lookups must happen before
     * those methods run.
     */
    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName); // 标题
        text3 = (TextView) findViewById(R.id.text3);//客户个数
        search = (TextView) findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
    }

    /**
     * Wires clicks and paging, reads the intent through receiveValue and builds the shared menu
     * dialog. initDate reads src to choose its branch, so receiveValue must have run before it.
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list view's own pull-down is turned off because swipeRefreshLayout handles pull to
        // refresh; only its load-more footer stays active.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        receiveValue();

        // 加载点击事件列表
        dialog_List = new Dialog_List(this);
        // 设置事件处理反馈
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            // One Dialog_List serves both the imgAdd menu and the long-press menu, and this
            // callback tells their entries apart only by label text. Each label matches at most
            // one of the checks below. Entries that act on a client read list at currentPos, which
            // was set by the long press that opened the menu.
            @Override
            public void itemClick(String className, final String sort) {
                // 条件筛选
                if (sort.equals("条件筛选")) {
                    // 跳入条件筛选列表
                    Intent intent = new Intent(Activity_Client_AllFromDb.this, Activity_Select_Client.class);
                    // The filter screen's answer is handled in onActivityResult by resultCode 5,
                    // not by this request code.
                    startActivityForResult(intent, 4);
                }
                // 查看已隐藏客户
                if (sort.equals("查看已隐藏客户")) {
                    Intent intent = new Intent(Activity_Client_AllFromDb.this, Activity_Client_Hide.class);
                    intent.putExtra("src", "Activity_User_Work");
                    intent.putExtra("data", entity);
                    startActivity(intent);
                }
                if(sort.equals("查看客户沟通频率")){
                    Intent intent = new Intent(Activity_Client_AllFromDb.this, Activity_CallTell_Info.class);
                    intent.putExtra("type", "3"); // 客户
                    intent.putExtra("typename", "客户"); // 客户
                    startActivity(intent);
                }
                if (sort.equals("添加客户")) {
                    // The result comes back to onActivityResult with request code 3; a resultCode
                    // of 3 reloads page 1.
                    Intent intent = new Intent(Activity_Client_AllFromDb.this, Activity_Salesman_List.class);
                    intent.putExtra("src", src);
                    startActivityForResult(intent, 3);
                }
                if (sort.equals("对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Client_AllFromDb.this, Activity_Table_KuaiJi_ShouKuan.class);
                    intent.putExtra("src", "kuaiji_yingshou");
                    // Hands the whole Entity_Client of the long-pressed row to the statement
                    // screen, with an empty month.
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("month", "");
                    intent.putExtra("ftype", "my");
                    startActivity(intent);
                }
                if (sort.equals("拜访记录")) {
                    Intent intent = new Intent(Activity_Client_AllFromDb.this, Actvity_Saleman_sign_List.class);
                    intent.putExtra("customid", list.get(currentPos).getId());
                    startActivity(intent);
                }
                // 编辑客户
                if (sort.equals("编辑客户")) {
                    Intent intent = new Intent(Activity_Client_AllFromDb.this, Activity_Client_BianJi.class);
                    intent.putExtra("bianjistate", "2");
                    intent.putExtra("clientid", list.get(currentPos).getId());
                    // Sends a new Entity_User that carries only the id and name of the row's
                    // salesperson, not the stored userinfo object.
                    Entity_User entity = new Entity_User();
                    entity.setId(list.get(currentPos).getUserinfo().getId());
                    entity.setUsername(list.get(currentPos).getUserinfo().getUsername());
                    intent.putExtra("data", entity);
                    // src "Fragment_Main_User" is passed on unchanged, "Activity_Salesman_List"
                    // and "Activity_User_InJob_SalesManQZ" both become "3", and any other value
                    // sends no src extra.
                    if (!Utils.isEmpty(src) && src.equals("Fragment_Main_User")) {
                        intent.putExtra("src", "Fragment_Main_User");
                    } else if (!Utils.isEmpty(src) && src.equals("Activity_Salesman_List")) {
                        intent.putExtra("src", "3");
                    } else if (!Utils.isEmpty(src) && src.equals("Activity_User_InJob_SalesManQZ")) {
                        intent.putExtra("src", "3");
                    }
                    // If the editor returns resultCode 3, onActivityResult reloads page 1 so the
                    // edited row is refreshed.
                    startActivityForResult(intent, 3);
                }
                // 查看优惠
                if (sort.equals("查看优惠赠送数量")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Client_AllFromDb.this, Activity_Product_ZengSong.class);
                    intent.putExtra("src", src);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                    startActivity(intent);
                }
                // 拜访该客户
                if (sort.equals("拜访该客户")) {
                    // Starts the GPS and location path, which ends in checkLatLng once a fix with
                    // an address arrives.
                    initGPS();
                }
                // 给客户打电话
                if (sort.equals("给客户打电话")) {
                    // An empty number only shows a dialog; no call intent is built.
                    if (Utils.isEmpty(list.get(currentPos).getMobile())) {
                        DialogFactory.showDialog(Activity_Client_AllFromDb.this, "电话号码为空,请设置");
                        return;
                    }
                    // Only the first of several comma-separated numbers is dialled. For example,
                    // "111,222" splits into two parts and dials "111".
                    if (list.get(currentPos).getMobile().contains(",")) {
                        String[] arr = list.get(currentPos).getMobile().split(",");
                        // ACTION_CALL needs the call permission, and startActivity throws when it
                        // is missing; the catch then offers to open the system settings screen.
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + arr[0]));
                            startActivity(intent);
                        } catch (Exception e) {
                            final Dialog_Center center = new Dialog_Center(Activity_Client_AllFromDb.this, "是否设置拨打电话权限？");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent(
                                            Settings.ACTION_SETTINGS);
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }

                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                    + list.get(currentPos).getMobile()));
                            startActivity(intent);
                        } catch (Exception e) {
                            final Dialog_Center center = new Dialog_Center(Activity_Client_AllFromDb.this, "是否设置拨打电话权限？");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent(
                                            Settings.ACTION_SETTINGS);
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
    }

    /**
     * Checks that the GPS provider is on, then decides whether a fix is worth taking. A client
     * with no usable coordinates and no logistics stations has nothing to compare against, so the
     * user is offered the client editor instead. In every other case the loading dialog is shown
     * and mLocationClient is started. The only place mLocationClient is created is getLocation,
     * which initDate calls for src "wodekehu"; that is also the only mode whose long-press menu
     * offers this action.
     */
    private void initGPS() {
        /**
         * 判断GPS是否开启
         */
        LocationManager alm = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        if (!alm
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            final Dialog_Center center = new Dialog_Center(this, "为了更好的为您服务，请您打开您的GPS!");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Nothing is started here, and onActivityResult has no branch that resumes the
                    // visit after the settings screen closes.
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }

                @Override
                public void cancel() {

                }
            });

        } else {// GPS已经开启
            // 判断客户经纬度是否缺失
            if (Utils.isEmpty(list.get(currentPos).getLat())
                    || Utils.isEmpty(list.get(currentPos).getLng())
                    || Double.parseDouble(list.get(currentPos).getLng()) == 0
                    || Double.parseDouble(list.get(currentPos).getLat()) == 0) {
                // Without client coordinates, the only fallback is the station list that
                // checkLatLngByWlDz searches, so an empty list ends the action here.
                if (list.get(currentPos)
                        .getDetail_wldz() == null
                        || list.get(currentPos).getDetail_wldz()
                        .size() == 0) {
                    final Dialog_Center center = new Dialog_Center(this, "当前客户物流到站信息缺失,是否完善该信息?");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Client_AllFromDb.this,
                                    Activity_Client_BianJi.class);
                            intent.putExtra("bianjistate", "2");
                            intent.putExtra("clientid",
                                    list.get(currentPos).getId());
                            // Here the row's stored userinfo is passed, whereas the edit menu
                            // entry builds a trimmed Entity_User.
                            intent.putExtra("data",
                                    list.get(currentPos).getUserinfo());
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    // The dialog is kept in the field so the location listener can dismiss it once
                    // an address arrives.
                    dialog = DialogFactory
                            .loadDialogBlack(Activity_Client_AllFromDb.this,
                                    "正在定位……");
                    mLocationClient.start();
                }

            } else {
                dialog = DialogFactory.loadDialogBlack(Activity_Client_AllFromDb.this,
                        "正在定位……");
                mLocationClient.start();
            }
        }
    }

    // 接收列表标记数据
    private void receiveValue() {
        // Sets the default title and differMonth, then applies the extras. "dakakehu" and
        // "wodekehu" take a fixed yewuyuan from the caller, hide the add and search icons and open
        // the search bar. "kehuguanli" only opens the search bar. "addresskehu" stores the region
        // id from "data" in address and changes the title.
        Bundle bundle = getIntent().getExtras();
        titleName.setText("全部客户"); // 标题
        differMonth= Utils.getDifferMonth("2000-01",Utils.getCurrentTime_YM());//获取查询时间的月份差
        if (bundle != null) {
            src = bundle.getString("src");
            orderid = bundle.getString("orderid");
            pos = bundle.getString("pos");
            // A bundle that is present is expected to carry src, because src is compared here
            // without an empty check.
            if (src.equals("kehuguanli")) {
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            } else if (src.equals("dakakehu")) {
                yewuyuan = bundle.getString("yewuyuan");
                imgAdd.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            } else if (src.equals("wodekehu")) {
                yewuyuan = bundle.getString("yewuyuan");
                imgAdd.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            } else if (src.equals("addresskehu")) {
                // On this path address holds a region id, which getSortListHttp sends as regionid.
                // The location listener later reuses the same field for the street address.
                address = bundle.getString("data");
                imgAdd.setVisibility(View.GONE);
                imgSearch.setVisibility(View.GONE);
                titleName.setText("按区域查看客户"); // 标题
            }
        }
    }

    /**
     * Sets up pull to refresh. A pull reloads page 1 after clearing quyu and shuxing; it also
     * clears yewuyuan, except for the three src values where the caller supplied it.
     */
    private void swipeRefreshInit() {
        // 获取组件对象
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // 设置下拉刷新的样式
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 设置下拉刷新的按钮的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and stops 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 刷新监听。
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        if (Utils.isEmpty(src) || (!src.equals("dakakehu") && !src.equals("wodekehu") && !src.equals("addresskehu"))) {
                            yewuyuan = "";
                        }
                        quyu = "";
                        shuxing = "";
                        getSortListHttp(1);
                    }
                });

        // Scroll events go to a Utils listener that is bound to the refresh layout.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    // 初始化
    @Override
    protected void initDate() {
        // Creates the handler, the DAO helpers and the HTTP helper before any request, because the
        // callbacks post to handlerHolder and the reply path writes through the DAO helpers. Each
        // branch below binds an adapter over list. Only "addresskehu" and the fallback branch load
        // page 1 at once; "kehuguanli" and "dakakehu" wait for a search or a pull, and "wodekehu"
        // also prepares the location client.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_clientUtils=new GeenDao_ClientUtils(this);
        geenDao_userUtils=new GeenDao_UserUtils(this);
        geenDao_timeUtils=new GeenDao_TimeUtils(this);
        geenDao_cityUtils=new GeenDao_CityUtils(this);
        dataOrderAll_dataBase= DataOrderAll_DataBase.getInstance(this);
        // 初始化网络请求
         xhu = new XutilsHttpUtil(this,handlerHolder);

        if (!Utils.isEmpty(src) && src.equals("kehuguanli")) {
            // 初始化adapter
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
        } else if (!Utils.isEmpty(src) && src.equals("dakakehu")) {
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
        } else if (!Utils.isEmpty(src) && src.equals("wodekehu")) {
            // 初始化adapter
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
            getLocation();
        } else if (!Utils.isEmpty(src) && src.equals("addresskehu")) {
            // 初始化adapter
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isloading)); // 加载对话框
            getSortListHttp(1);
        } else {
            // Without a stored user id the screen closes before any request is sent.
            if (UserData.UserId(Activity_Client_AllFromDb.this) == null) {
                finish();
                return;
            }
            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isloading)); // 加载对话框
            // adapterInit binds a fresh adapter for page 1, which replaces the one bound just
            // below.
            getSortListHttp(1);
            // 初始化adapter
            adapter = new Adapter_Client_List(this, list);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 获取最新的客户列表
     *
     **/
    private void getSortListHttp(int currentPage) {
        // Builds the query for one page of 15 and posts it. The cache-time row is looked up by the
        // id in R.string.kehuinfo, and maxid carries the page number. A transport failure posts
        // 404. A reply with state "false" ends loading with a toast. Any other reply is stored,
        // converted and announced with message 24.
        geenDao_clienttime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kehuinfo)));

        // Stored before the request so the callback and handlerMessage know whether this batch
        // replaces list or is appended to it.
        this.currentPage = currentPage;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("ywyids", yewuyuan);
        params.put("provinceids", quyu);
        params.put("attrid", shuxing);
        params.put("keyword", searchEdit.getText().toString());
        params.put("maxid", this.currentPage + "");
        // Sends the row's update time, or "0" when there is no row or its time is empty. For
        // example, no cache row sends "0", and a row whose time is "" also sends "0".
        params.put("updatetime", geenDao_clienttime!=null?!Utils.isEmpty(geenDao_clienttime.getTime_update())? geenDao_clienttime.getTime_update():"0":"0");
        // Page size. adapterInit's test against 15 and the nextPage formula assume this same
        // value.
        params.put("fcount", "15");
        if(src.equals("addresskehu")){
            params.put("regiontype", "3");
            params.put("regionid", address);
        }
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Multiple&",params,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full once, and the callback uses only this string
                // afterwards.
                String data = response.body().string();
                try {
                    JSONObject json= new JSONObject(data);

                    // The loading dialog and the load-more footer are reset here because no
                    // message 24 will follow.
                    if (json.getString("state").equals("false")) {
                        DialogFactory.dialogDismiss(Activity_Client_AllFromDb.this, dialog);
                        listView.onLoadMoreComplete();
                        DialogFactory.showToast(Activity_Client_AllFromDb.this, json.getString("msg"));
                        return;
                    }
                    JSONObject json2= json.getJSONObject("data");
                    Type type = new TypeToken<List<GeenDao_Client>>() {
                    }.getType();
                    list2 = new Gson().fromJson(json2.getString("detail"),type);
                    // The reply rows are written to the local table first, so the local query on
                    // the cache path can include them.
                    geenDao_clientUtils.insertMultMeizi(list2,new Gson());
                    int fcount=json2.getInt("count");
                    int fcount2=json2.getInt("count_domino");
                    String keyworld= searchEdit.getText().toString();
                    // With a keyword the reply rows are shown as they are; without one, the two
                    // counts in the reply choose the source.
                    if(Utils.isEmpty(searchEdit.getText().toString())){
                        // 两个数量比较决定使用接口返回的数据还是本地库查询的数据
                        if(fcount>fcount2){
                            // For example, count 120 and count_domino 100 show the reply page and
                            // call kehuInfoSave, while equal counts such as 100 and 100 fall
                            // through to the local query.
                            loadtype="1";
                            dataOrderAll_dataBase.kehuInfoSave();
                            setDataToList(list2);

                            Message message1 = handlerHolder.obtainMessage();
                            message1.what = 24;
                            handlerHolder.sendMessage(message1);
                        }else {
                            loadtype="2";
                            // Runs while list2 still holds the reply rows, so the saved update
                            // time is the last reply row's, taken before the local query replaces
                            // list2.
                            saveClientTimer("1");//保存客户资料缓存表信息
                            if(src.equals("addresskehu")){
                                // The local query receives the page number and differMonth
                                // together with yewuyuan, shuxing, address and the keyword.
                                list2 = geenDao_clientUtils.searchAllKehuByAddress("3",yewuyuan, "3", shuxing, address, keyworld, Activity_Client_AllFromDb.this.currentPage,differMonth);
                            }else {
                                list2 = geenDao_clientUtils.searchAllKehuByAddress("3",yewuyuan, "3", shuxing, address, keyworld, Activity_Client_AllFromDb.this.currentPage,differMonth);
                            }

                            setDataToList(list2);

                            Message message1 = handlerHolder.obtainMessage();
                            message1.what = 24;
                            handlerHolder.sendMessage(message1);
                        }
                    }else {
                        loadtype="1";
                        setDataToList(list2);
                        Message message1 = handlerHolder.obtainMessage();
                        message1.what = 24;
                        handlerHolder.sendMessage(message1);
                    }

                } catch (JSONException e) {
                    // A JSONException is only printed and no message is posted, so the view is not
                    // refreshed for this reply.
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Turns one batch of GeenDao_Client rows into Entity_Client items in listTemp, which message
     * 24 then appends to list. Each item gets the row's fields, formatted amounts, a salesperson
     * userinfo, and its logistics stations with a joined label and coordinates from the local city
     * table. An empty batch leaves listTemp empty.
     */
    private void setDataToList(ArrayList<GeenDao_Client> list2) {

        // Appended before conversion so listFromDb2 grows in the same order as listTemp, and
        // therefore as list. Page 1 replaces it only once its reply has arrived, as list does.
        if (currentPage == 1) {
            listFromDb2.clear();
        }
        listFromDb2.addAll(list2);

        // listTemp is reset for each batch, while list keeps the earlier pages.
        listTemp.clear();
        String countClients="";
        if(list2!=null&&list2.size()!=0){
            for(int i=0;i<list2.size();i++){
                GeenDao_Client geenDao_client= list2.get(i);

                Entity_Client entity_client=new Entity_Client();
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
                // Amounts pass through the Utils formatters; TotalMoney falls back to "0" when
                // yuejunmoney is empty.
                entity_client.setYuejunmoney(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(geenDao_client.getMoney_yuejun(),0)));
                entity_client.setTotalMoney(Utils.isEmpty(geenDao_client.getYuejunmoney())?"0":geenDao_client.getYuejunmoney());
                entity_client.setCount_sell(geenDao_client.getCount_sell());
                entity_client.setSenddate_first(geenDao_client.getSenddate_first());
                entity_client.setCustomerimgs(geenDao_client.getImgs());
                entity_client.setCarryfeetypedetail4(geenDao_client.getCarryfeetypedetail4());
                entity_client.setPrice1(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(geenDao_client.getDebt_balance())));
                // Price2 comes from a per-client query on the local order table. The result goes
                // through Utils.nullToFloat and Float.parseFloat before formatting, and a new
                // GeenDao_OrderUtils is created for each row.
                entity_client.setPrice2(Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.parseFloat(Utils.nullToFloat(new GeenDao_OrderUtils(this).queryZaiTuQianKuan(geenDao_client.getCustomerid()))))));
                // Rows owned by the signed-in user take id and name from UserData. Role "6" sets
                // isywy to "0", and any other role sets it to "1".
                if(geenDao_client.getYwyid().equals(UserData.UserId(this))){
                    Entity_User entity_user=new Entity_User();
                    entity_user.setId(UserData.UserId(this));
                    entity_user.setUsername(UserData.UserName(this));
                    if(!Utils.isEmpty(UserData.UserRole(this))&&UserData.UserRole(this).equals("6")) {
                        entity_user.setIsywy("0");
                    }else {
                        entity_user.setIsywy("1");
                    }
                    entity_client.setUserinfo(entity_user);
                }else {
                    // Other salespeople are looked up in the local user table and the first match
                    // is used, with isywy "0" when its stored value is empty.
                    List<GeenDao_User> list=geenDao_userUtils.queryUserByUserIds(geenDao_client.getYwyid());
                    if(list!=null&&list.size()!=0){
                        Entity_User entity_user=new Entity_User();
                        entity_user.setId(list.get(0).getUserid());
                        entity_user.setUsername(list.get(0).getUsername());
                        entity_user.setIsywy(Utils.isEmpty(list.get(0).getIsywy())?"0":list.get(0).getIsywy());
                        entity_client.setUserinfo(entity_user);
                    }else {
                        countClients=countClients+geenDao_client.getYwyid()+",";
                        // An id missing from the user table still yields a userinfo with that id,
                        // an empty name and isywy "0", so later getUserinfo() calls find an
                        // object.
                        Entity_User entity_user=new Entity_User();
                        entity_user.setId(geenDao_client.getYwyid());
                        entity_user.setUsername("");
                        entity_user.setIsywy("0");
                        entity_client.setUserinfo(entity_user);
                    }
                }

                List<Entity_Dao_Client.Entity_Dao_wldz> listwldz;
                String add="";
                String detail_wldz=  geenDao_client.getDetail_wldz3();
                // The JSON string in detail_wldz3 takes precedence; the row's own station list is
                // used only when that string is empty.
                if(!Utils.isEmpty(detail_wldz)){
                    Type type = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>(){}.getType();
                    listwldz = new Gson().fromJson(detail_wldz, type);
                    if(listwldz==null||listwldz.size()==0){
                        add="";
                    }else {
                        add="";

                        for (int j = 0; j <listwldz.size(); j++) {
                            // Each station adds its county names and postsite followed by a comma.
                            // Two stations give "X1,Y2," before trimming and "X1,Y2" after.
                            add +=geenDao_cityUtils.getDataFromxianids(listwldz.get(j).getArea())+listwldz.get(j).getPostsite()+",";
                            // 获取到站信息，最近的到站经纬度
                            GeenDao_CityInfo geenDao_cityInfo2=geenDao_cityUtils.getDataFromId(listwldz.get(j).getArea());
                            // Stations without a city row get empty coordinates, and
                            // checkLatLngByWlDz skips those.
                            if(geenDao_cityInfo2!=null){
                                listwldz.get(j).setLat(geenDao_cityInfo2.getLat());
                                listwldz.get(j).setLng(geenDao_cityInfo2.getLng());
                            }else {
                                listwldz.get(j).setLat("");
                                listwldz.get(j).setLng("");
                            }

                        }

                    }
                    if(!Utils.isEmpty(add)) { // 判断不为空
                        add = add.substring(0, add.length() - 1);// 字符串去处最后的逗号
                    }
                    entity_client.setCustomer_wldz(add);
                    // Gson builds an ArrayList for a List type, and this cast relies on that.
                    entity_client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) listwldz);
                }else {
                    // On this path the row's existing station objects are updated in place with
                    // the looked-up coordinates.
                    listwldz=geenDao_client.getDetail_wldz();
                    if(listwldz==null||listwldz.size()==0){
                        add="";
                    }else {
                        add="";

                        for (int j = 0; j <listwldz.size(); j++) {
                            add +=geenDao_cityUtils.getDataFromxianids(listwldz.get(j).getArea())+listwldz.get(j).getPostsite()+",";
                            // 获取到站信息，最近的到站经纬度
                            GeenDao_CityInfo geenDao_cityInfo2=geenDao_cityUtils.getDataFromId(listwldz.get(j).getArea());
                            if(geenDao_cityInfo2!=null){
                                listwldz.get(j).setLat(geenDao_cityInfo2.getLat());
                                listwldz.get(j).setLng(geenDao_cityInfo2.getLng());
                            }else {
                                listwldz.get(j).setLat("");
                                listwldz.get(j).setLng("");
                            }

                        }
                    }
                    if(!Utils.isEmpty(add)) { // 判断不为空
                        add = add.substring(0, add.length() - 1);// 字符串去处最后的逗号
                    }
                    entity_client.setCustomer_wldz(add);
                    entity_client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) listwldz);

                }
                listTemp.add(entity_client);
            }
        }

    }

    //缓存时间创建或更新

    private void saveClientTimer(String timetype){

        // Creates the cache-time row if the request found none and stamps it with the company id,
        // then records the current time. For timetype "1", the only value passed in this class, it
        // also stores the last row's update time from list2 and sets time_out_duominuo to the
        // current time. The row is saved through dataOrderAll_dataBase, and the next
        // getSortListHttp reads it back.
        if(geenDao_clienttime==null){
            geenDao_clienttime=new GeenDao_Time();
            geenDao_clienttime.setId(getResources().getString(R.string.kehuinfo));
            geenDao_clienttime.setComid(UserData.CompanyId(Activity_Client_AllFromDb.this));
        }

        geenDao_clienttime.setNow_time(Utils.getCurrentTime());
        if(timetype.equals("1")){//保存更新时间
            // An empty batch keeps the previous update time, so the next request sends the same
            // updatetime.
            if(list2.size()!=0){
                geenDao_clienttime.setTime_update(list2.get(list2.size()-1).getUpdatetime());
            }
            geenDao_clienttime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_clienttime);

    }


    /**
     * 处理获取最新的列表信息
     *
     **/
    private void httpBackInfo(String str) {
        // Handles message 200 by parsing "data" straight into Entity_Client items, then replacing
        // list on page 1 or appending otherwise, and refreshing the view. On this path no greenDAO
        // conversion and no local cache write take place.
        try {
            JSONObject json = new JSONObject(str);

            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            // 解析json中的数组
            Type type = new TypeToken<List<Entity_Client>>() {
            }.getType();
            if (currentPage == 1) {
                list.clear();
            }
            listTemp=new Gson().fromJson(json.getString("data"), type);
            list.addAll(listTemp);
            adapterInit();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 刷新列表数据
     *
     **/
    private void adapterInit() {
        // Refreshes the view after list has changed. An empty list shows the no-data text and
        // leaves the load-more state as it was; otherwise load-more stays on only when the last
        // batch was a full page. Page 1 binds a new adapter and sets its src to "1" for the five
        // known sources, while later pages only notify the adapter.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // For example, a batch of 15 allows another load, while a batch of 9 means the last
            // page was reached.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        DialogFactory.dialogDismiss(Activity_Client_AllFromDb.this, dialog);
        if (currentPage == 1) {
            // 初始化adapter
            adapter = new Adapter_Client_List(Activity_Client_AllFromDb.this, list);
            listView.setAdapter(adapter);
            if (src.equals("Activity_User_Work")) {
                adapter.setSrc("1");
            } else if (src.equals("kehuguanli")) {
                adapter.setSrc("1");
            } else if (src.equals("dakakehu")) {
                adapter.setSrc("1");
            } else if (src.equals("wodekehu")) {
                adapter.setSrc("1");
            } else if (src.equals("addresskehu")) {
                adapter.setSrc("1");
            }

        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // For example, 15 rows give ceil(1.0) + 1 = 2, and 23 rows give ceil(1.53) + 1 = 3.
        nextPage =
                (int)Math.ceil(list.size() / 15.0) + 1;
    }

    /**
     * Asks for nextPage. getSortListHttp stores it in currentPage, so the result is appended
     * instead of replacing list.
     */
    @Override
    public void onLoadMore() {
        // 客户
        getSortListHttp(nextPage);
    }

    /**
     * The back icon closes the screen. Closing the search bar clears the keyword and reloads page
     * 1, while opening it shows the keyboard. The search button reloads page 1 after clearing the
     * filters. The clear icon only empties the text, without reloading. imgAdd opens the menu
     * built from kehuArray.
     */
    @Override
    public void onClick(View v) {

        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this,
                        getString(R.string.isloading)); // 加载对话框
                getSortListHttp(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if(v==search){
            dialog = DialogFactory.loadDialogBlack(Activity_Client_AllFromDb.this,
                    getString(R.string.isloading));
            // 条件搜索请求
            if(Utils.isEmpty(src)||(!src.equals("dakakehu")&&!src.equals("wodekehu"))){
                // Unlike pull to refresh, this check leaves out "addresskehu", so a search there
                // clears yewuyuan too.
                yewuyuan = "";
            }
            quyu = "";
            shuxing = "";
            getSortListHttp(1);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            listSelect.clear();
            // The base entries come first, followed by "添加客户" for "Activity_User_Work" or
            // "kehuguanli".
            for (int i = 0; i <  kehuArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(kehuArray[i]);
                listSelect.add(entity_Sign);
            }
            if(src.equals("Activity_User_Work")){
                Entity_Sign sign = new Entity_Sign();
                sign.setName("添加客户");
                listSelect.add(sign);
            }else if(src.equals("kehuguanli")){
                Entity_Sign sign = new Entity_Sign();
                sign.setName("添加客户");
                listSelect.add(sign);
            }

            dialog_List.dialogInit(listSelect);
        }
    }

    /**
     * List view positions are one ahead of list, so position 1 maps to list[0]. Rows in state "0"
     * stop with a notice. The rest depends on src: most sources open the client editor, "dakakehu"
     * with bianjistate "2" and the others with "4". "wodekehu" opens order entry with the matching
     * listFromDb2 row, "Activity_Salesman_List" requires a bound salesperson, and "ruzhang" opens
     * the entry screen with request code 7.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        currentPos=position-1;
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(Activity_Client_AllFromDb.this,
                    "该客户正在审核，请稍后重试");
            return;
        }
        if (src.equals("Activity_User_Work")) {
            Intent intent = new Intent(Activity_Client_AllFromDb.this,
                    Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "4");
            intent.putExtra("clientid", list.get(currentPos).getId());
            Entity_User entity = new Entity_User();
            entity.setId(list.get(currentPos).getUserinfo().getId());
            entity.setUsername(list.get(currentPos)
                    .getUserinfo().getUsername());
            intent.putExtra("data", entity);
            startActivity(intent);
        } else if (src.equals("addresskehu")) {
            Intent intent = new Intent(Activity_Client_AllFromDb.this,
                    Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "4");
            intent.putExtra("clientid", list.get(currentPos).getId());
            Entity_User entity = new Entity_User();
            entity.setId(list.get(currentPos).getUserinfo().getId());
            entity.setUsername(list.get(currentPos)
                    .getUserinfo().getUsername());
            intent.putExtra("data", entity);
            startActivity(intent);
        } else if (src.equals("kehuguanli")) {
            Intent intent = new Intent(Activity_Client_AllFromDb.this,
                    Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "4");
            intent.putExtra("clientid", list.get(currentPos).getId());
            Entity_User entity = new Entity_User();
            entity.setId(list.get(currentPos).getUserinfo().getId());
            entity.setUsername(list.get(currentPos)
                    .getUserinfo().getUsername());
            intent.putExtra("data", entity);
            startActivity(intent);
        } else if (src.equals("dakakehu")) {
            Intent intent = new Intent(Activity_Client_AllFromDb.this,
                    Activity_Client_BianJi.class);
            intent.putExtra("bianjistate", "2");
            intent.putExtra("clientid", list.get(currentPos).getId());
            Entity_User entity = new Entity_User();
            entity.setId(list.get(currentPos).getUserinfo().getId());
            entity.setUsername(list.get(currentPos)
                    .getUserinfo().getUsername());
            intent.putExtra("data", entity);
            startActivity(intent);
        }  else if (src.equals("wodekehu")) {
            if (list.get(currentPos).getState().equals("0")) {
                DialogFactory.showDialog(Activity_Client_AllFromDb.this,
                        list.get(position).getName() + "正在审核，请联系相关人员");
                return;
            }
            Entity_User entity_user = new Entity_User();
            entity_user.setId(list.get(currentPos).getUserinfo().getId());
            entity_user.setUsername(list.get(currentPos).getUserinfo().getUsername());
            entity_user.setIsywy(list.get(currentPos).getUserinfo().getIsywy());
            Intent intent = new Intent(Activity_Client_AllFromDb.this, Activity_XiaoShouKaiDan_ByDataBase.class);
            intent.putExtra("src", "myclient");
            // Reads listFromDb2 at the same index as list, so both lists must be kept in the same
            // order.
            intent.putExtra("data", listFromDb2.get(currentPos));
            intent.putExtra("salesid", UserData.UserId(this));
            intent.putExtra("ywyname",UserData.UserName(this));
            intent.putExtra("clientid",list.get(currentPos).getId());
            intent.putExtra("name",list.get(currentPos).getName());
            intent.putExtra("clientlat",list.get(currentPos).getLat());
            intent.putExtra("LogisticsName",list.get(currentPos).getLogisticsname());
            intent.putExtra("isywy",list.get(currentPos).getUserinfo().getIsywy());
            startActivity(intent);
        } else if (src.equals("Activity_Salesman_List")) {
            // 判断该客户是否有绑定业务员
            if (Utils.isEmpty(list.get(currentPos).getUserinfo()
                    .getId())
                    || list.get(currentPos).getUserinfo().getId()
                    .equals("0")) {
                // A missing id or "0" counts as no salesperson. Choosing one returns resultCode 1,
                // which onActivityResult passes to updateSalemanHttp.
                final Dialog_Center center = new Dialog_Center(this, "此客户没有绑定业务员, 暂无法开单, 是否立即绑定业务员？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Client_AllFromDb.this,
                                Activity_Salesman_Select.class);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                Intent intent = new Intent(
                        Activity_Client_AllFromDb.this,
                        Activity_Order_XiaoShouKaiDan.class);
                intent.putExtra("src", "Activity_Salesman_List");
                intent.putExtra("data", list.get(currentPos).getUserinfo());
                intent.putExtra("salesid", list.get(currentPos).getUserinfo().getId());
                intent.putExtra("ywyname",list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("clientlat",list.get(currentPos).getLat());
                intent.putExtra("clientid",list.get(currentPos).getId());
                intent.putExtra("name",list.get(currentPos).getName());
                intent.putExtra("LogisticsName",list.get(currentPos).getLogisticsName());
                startActivity(intent);

            }
        } else if (src.equals("ruzhang")) {
            Intent intent = new Intent(Activity_Client_AllFromDb.this,
                    Activity_ClientRuZhang.class);
            intent.putExtra("orderid", orderid);
            intent.putExtra("clientid", list.get(currentPos).getId());
            intent.putExtra("clientname", list.get(currentPos).getName());
            intent.putExtra("name", list.get(currentPos)
                    .getUserinfo().getUsername());
            // A result of 1 from this screen makes onActivityResult return pos to the caller and
            // close this screen.
            startActivityForResult(intent, 7);
        }
    }

    /**
     * Applies the same position offset and state "0" check as onItemClick. Returning true consumes
     * the event, so no item click fires along with it. Outside "wodekehu" the FindPassword dialog
     * opens; in "wodekehu" the longclick2Array menu opens.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        currentPos=position-1;
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(Activity_Client_AllFromDb.this,
                    "该客户正在审核，请稍后重试");
            return true;
        }
        if (Utils.isEmpty(src) || !src.equals("wodekehu")) {
            dialog();
        } else {
            // 加载长按选择列表
            listSelect.clear();
            for (int i = 0; i < longclick2Array.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(longclick2Array[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        }
        return true;
    }

    /**
     * Shows FindPassword centred at three quarters of the screen width, applied through the window
     * attributes after show(). For a screen 1080 pixels wide that is 810 pixels.
     */
    public void dialog() {
        FindPassword dialog = new FindPassword(this);
        dialog.getWindow().setGravity(Gravity.CENTER);// 设置dialog的显示位置
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕分辨率
        double d = dm.widthPixels * 0.75;
        p.width = (int) d;// 调整dialog的大小
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Every message first stops the refresh spinner and is then dispatched on its what code. After
     * onDestroy, ispay is false and messages are ignored.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 24:
                    // Message 24 carries no payload; the batch is read from listTemp, which
                    // setDataToList filled just before the message was posted.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;

                // Message 20 reads a cached JSON file named by the user id plus
                // "Activity_Client_All" and shows it in place of list. Any failure there falls
                // back to a page 1 request.
                case 20:// 从本地缓存文件加载列表
                    DialogFactory.dialogDismiss(Activity_Client_AllFromDb.this, dialog);
                    list.clear();
                    try {
                        // 解析json中的数组
                        Type type = new TypeToken<List<Entity_Client>>() {
                        }.getType();
                        listTemp= new Gson().fromJson(Utils.jsonFromTxt(this,
                                UserData.UserId(Activity_Client_AllFromDb.this)
                                        + "Activity_Client_All"), type);
                        list.addAll(listTemp);

                        if (adapter == null) {
                            // 初始化adapter
                            adapter = new Adapter_Client_List(this, list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Uses the same page formula as adapterInit, so a later load-more
                        // continues after the cached rows.
                        nextPage =
                                (int)Math.ceil(list.size() / 15.0) + 1;

                    } catch (Exception e) {
                        // 获取最新列表
                        getSortListHttp(1);
                    }

                    break;

                // Messages 202, 203, 204 and 200 carry the reply text in msg.obj and hand it to
                // their parsers.
                case 202: // 修改业务员
                    DialogFactory.dialogDismiss(Activity_Client_AllFromDb.this, dialog);
                    updateBackInfo(msg.obj.toString());
                    break;

                case 203: // 隐藏成功
                    DialogFactory.dialogDismiss(Activity_Client_AllFromDb.this, dialog);
                    deleteBackInfo(msg.obj.toString());

                    break;
                case 204: // 获取数量
                    httpBackCount(msg.obj.toString());
                    break;

                case 200:// 获取最新的列表成功
                    // 列表数据
                    httpBackInfo(msg.obj.toString());
                    break;

                case 404: // 网络断开连接
                    // 提示加载数据缺失
                    DialogFactory.dialogDismiss(Activity_Client_AllFromDb.this, dialog);
                    // After a failure an existing list stays on screen; the no-data text appears
                    // only when nothing is listed.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Client_AllFromDb.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }

    /**
     * Ignores results that carry no data. Request 7 with result 1 returns pos to the caller and
     * closes; request 9 with result 9 passes 9 on and closes. Otherwise the result code alone
     * decides: 1 reassigns the salesperson of the currentPos row, 3 reloads page 1, and 5 applies
     * the filter lists and reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 不为空
        if (data != null) {
            if (requestCode == 7 && resultCode == 1) {
                Intent entity = new Intent();
                entity.putExtra("pos", pos);
                setResult(1, entity);
                finish();
            } else if (requestCode == 9 && resultCode == 9) {
                setResult(9, new Intent());
                finish();
            }
            // 业务员返回
            else if (resultCode == 1) {
                // This branch comes after the request-7 case, so the entry screen's result 1 never
                // reaches the reassignment.
                newid = data.getStringExtra("id");
                newname = data.getStringExtra("name");
                updateSalemanHttp();
            } else if (resultCode == 3) {
                getSortListHttp(1);
            } else if (resultCode == 5) {
                yewuyuan = "";
                quyu = "";
                shuxing = "";
                // All three extras must be present. Each holds Entity_Sign items whose ids are
                // joined below.
                ArrayList<Entity_Sign> listBack = (ArrayList<Entity_Sign>) data.getSerializableExtra("data");
                ArrayList<Entity_Sign> listBack1 = (ArrayList<Entity_Sign>) data.getSerializableExtra("data1");
                ArrayList<Entity_Sign> listBack2 = (ArrayList<Entity_Sign>) data.getSerializableExtra("data2");
                for (int i = 0; i < listBack.size(); i++) {
                    LogUtils.e(listBack.get(i).getId() + "----->" + listBack.get(i).getName());
                    yewuyuan = yewuyuan + listBack.get(i).getId() + ",";
                }
                for (int i = 0; i < listBack1.size(); i++) {
                    LogUtils.e(listBack1.get(i).getId() + "----->" + listBack1.get(i).getName());
                    quyu = quyu + listBack1.get(i).getId() + ",";
                }
                for (int i = 0; i < listBack2.size(); i++) {
                    LogUtils.e(listBack2.get(i).getId() + "----->" + listBack2.get(i).getName());
                    shuxing = shuxing + listBack2.get(i).getId() + ",";
                }
                if (!Utils.isEmpty(yewuyuan)) {
                    // The trailing comma is removed, so ids 12 and 34 become "12,34", and an empty
                    // selection leaves "".
                    yewuyuan = yewuyuan.substring(0, yewuyuan.length() - 1);
                }
                if (!Utils.isEmpty(quyu)) {
                    quyu = quyu.substring(0, quyu.length() - 1);
                }
                if (!Utils.isEmpty(shuxing)) {
                    shuxing = shuxing.substring(0, shuxing.length() - 1);
                }
                dialog = DialogFactory.loadDialogBlack(this,
                        getString(R.string.isloading)); // 加载对话框
                getSortListHttp(1);
            }
        }
    }

    /**
     * Sends the row's id, the chosen user id, the company id and the row's current userid as
     * olduserid. handlerMessage passes message 202 to updateBackInfo.
     */
    private void updateSalemanHttp() {
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("customid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", newid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("olduserid", list.get(currentPos).getUserid());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理客户保存返回信息
     *
     **/
    private void updateBackInfo(String str) {
        // On success this removes the currentPos row from list and notifies the adapter; state
        // "false" shows the message in a dialog instead.
        try {
            JSONObject json = new JSONObject(str);

            if (json.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_Client_AllFromDb.this,
                        json.getString("msg"));
                return;
            }
            // 解析json中的数组
            Type type = new TypeToken<Entity_User>() {
            }.getType();
            Entity_User entity = new Gson().fromJson(
                    json.getString("data"), type);
            list.remove(currentPos);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Long-press dialog used outside "wodekehu". Every click runs its action on the currentPos row
     * and then dismisses the dialog.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {

        private TextView text7;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView text5;
        private TextView text6;
        private TextView text1;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);

        }

        /**
         * Makes text2 to text5 visible, and text6 and text7 only for sources outside the five
         * listed, then sets the fixed labels.
         */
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
            text7 = (TextView) findViewById(R.id.text7);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text5.setOnClickListener(this);
            text6.setOnClickListener(this);
            text7.setOnClickListener(this);
            text2.setVisibility(View.VISIBLE);
            text3.setVisibility(View.VISIBLE);
            text4.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            // For example, src "Activity_Salesman_List" or "addresskehu" also shows text6 and
            // text7.
            if (!src.equals("kehuguanli")&&!src.equals("dakakehu")&&!src.equals("wodekehu")&&!src.equals("Activity_User_Work")&&!src.equals("ruzhang")) {
                text6.setVisibility(View.VISIBLE);
                text7.setVisibility(View.VISIBLE);
            }
            text1.setText("拜访记录");
            text2.setText("编辑客户");
            text3.setText("隐藏客户");
            text4.setText("修改业务员");
            text5.setText("对账单");
            text6.setText("查看优惠赠送数量");
            text7.setText("设置回款催收");
        }

        @Override
        public void onClick(View v) {

            // Hiding asks for confirmation first and runs hideHttp only when the user confirms.
            if (v == text3) {
                final Dialog_Center center = new Dialog_Center(Activity_Client_AllFromDb.this, "确定要隐藏该客户吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        // 点击确定执行
                        hideHttp();

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            if (v == text5) {
                Intent intent = new Intent(Activity_Client_AllFromDb.this,
                        Activity_User_Payment.class);
                intent.putExtra("customid", list.get(currentPos).getId());
                intent.putExtra("customname", list.get(currentPos).getName());
                startActivity(intent);
            }

            if (v == text4) {
                Intent intent = new Intent();
                intent.setClass(Activity_Client_AllFromDb.this,
                        Activity_Salesman_Select.class);
                // Picking a salesperson returns resultCode 1, which onActivityResult turns into
                // updateSalemanHttp.
                startActivityForResult(intent, 1);
            }

            if (v == text6) {
                Intent intent = new Intent();
                intent.setClass(Activity_Client_AllFromDb.this,
                        Activity_Product_ZengSong.class);


                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                startActivity(intent);
            }
            if (v == text7) {
                Intent intent = new Intent(Activity_Client_AllFromDb.this,
                        Activity_HuiKuanCuiShou_Add.class);
                intent.putExtra("customerid",list.get(currentPos).getId());
                startActivity(intent);
            }
            if (v == text2) {
                Intent intent = new Intent(Activity_Client_AllFromDb.this,
                        Activity_Client_BianJi.class);
                intent.putExtra("src", src);
                intent.putExtra("bianjistate", "4");
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("data", list.get(currentPos).getUserinfo());
                // Uses request code 3; an editor result of 3 reloads page 1.
                startActivityForResult(intent, 3);
            }
            if (v == text1) {
                Intent intent = new Intent(Activity_Client_AllFromDb.this,
                        Actvity_Saleman_sign_List.class);
                intent.putExtra("customid", list.get(currentPos).getId());
                startActivity(intent);
            }
            // Runs after every click, so this dialog closes while the hide confirmation is still
            // showing.
            dismiss();
        }

    }

    /**
     * Drops queued messages and clears ispay so late replies change no views. It also stops the
     * HTTP helper and, if the location client was created, unregisters the listener and stops the
     * client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu != null) {
            xhu.httpFinish();
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            stopLocation();
        }
    }

    /**
     * 隐藏网络请求
     *
     **/
    private void hideHttp() {
        // Builds a new XutilsHttpUtil and stores it in xhu, so onDestroy stops this latest
        // instance. sh is "1" only for "Activity_User_Work" and "kehuguanli". handlerMessage
        // passes message 203 to deleteBackInfo.
        dialog = DialogFactory.loadDialogBlack(this,
                "正在隐藏 ...");
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", list.get(currentPos).getId());
        params.addQueryStringParameter("ishide", "1");
        if (src.equals("Activity_User_Work")) {
            params.addQueryStringParameter("sh", "1");
        } else if (src.equals("kehuguanli")) {
            params.addQueryStringParameter("sh", "1");
        }
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Hide_Customer&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理隐藏客户返回信息
     *
     **/
    private void deleteBackInfo(String str) {
        // A refusal whose message contains "无法隐藏" is shown as a dialog, and any other refusal as a
        // toast. Success removes the currentPos row and shows the no-data text once the list is
        // empty.
        try {
            JSONObject json = new JSONObject(str);

            if (json.getString("state").equals("false")) {
                if (json.getString("msg").contains("无法隐藏")) {
                    DialogFactory.showDialog(Activity_Client_AllFromDb.this,
                            json.getString("msg"));
                } else {
                    DialogFactory.showToast(Activity_Client_AllFromDb.this,
                            json.getString("msg"));
                }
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

    /**
     * 获取客户数量请求
     *
     **/
    private void getCountClient() {
        // Requests the client count for the company and the signed-in user; handlerMessage passes
        // message 204 to httpBackCount.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Client_AllFromDb.this));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_OrderCustomcount&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理获取获取客户数量信息
     *
     **/
    private void httpBackCount(String str) {
        // The "data" field is itself JSON text and is parsed a second time. A non-empty
        // customcount shows layout1 with the total.
        try {
            JSONObject json = new JSONObject(str);

            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Client_AllFromDb.this,
                        json.getString("msg"));
                return;
            }
            json = new JSONObject(json.getString("data"));
            if (!Utils.isEmpty(json.getString("customcount"))) {
                layout1.setVisibility(View.VISIBLE);
                text3.setText("共：" + json.getString("customcount") + "个客户");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Creates the location client, registers MyLocationListener and applies the options. The
     * client is not started here; initGPS starts it.
     */
    public void getLocation() {
        mLocationClient = new LocationClient(this);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
    }

    /**
     * Requests high accuracy, bd09ll coordinates, an address with a description, and GPS use.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
        // A 3000 ms span makes the client report every 3 seconds until stopLocation runs, which
        // the listener does after the first usable fix.
        int span = 3000;
        option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setNeedDeviceDirect(false);// 可选，设置是否需要设备方向结果
        option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList()中获得
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        mLocationClient.setLocOption(option);
    }

    /**
     * 定位SDK监听函数
     * */
    private class MyLocationListener implements BDLocationListener {
        /**
         * Handles each fix. By the test below, codes 62, 63, 67 and 162 to 167 take the failure
         * branch while 161 and 168 pass; for example, 165 fails both range tests. On the first
         * passing fix that has an address, the dialog is dismissed, the position is stored and
         * checkLatLng runs.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 62、63、67及161到168之间的返回码视为定位失败
            if (location.getLocType() != 62
                    && location.getLocType() != 63
                    && location.getLocType() != 67
                    && (location.getLocType() >= 168 || location
                    .getLocType() <= 161)) {

                // 定位成功
                if (location != null) {
                    // A fix without an address string is ignored, and the client keeps reporting.
                    if (!Utils.isEmpty(location.getAddrStr())) {
                        Utils.suplie = 1;
                        DialogFactory.dialogDismiss(
                                Activity_Client_AllFromDb.this, dialog);
                        // Overwrites address, which the visit screen receives as addr.
                        address = location.getAddrStr()
                                + location.getLocationDescribe();
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        city = location.getCity();
                        district = location.getDistrict();
                        // Stopping before the check keeps later fixes from running it a second
                        // time.
                        stopLocation();// 获取到百度经纬度后停止定位
                        checkLatLng();
                    }
                }
            } else {
                // On a failure code the client stops and the user is offered this app's details
                // settings screen.
                stopLocation();
                final Dialog_Center center = new Dialog_Center(Activity_Client_AllFromDb.this,
                        "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        getAppDetailSettingIntent(Activity_Client_AllFromDb.this);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }

        /**
         * 检查当前位置与客户经纬度是否匹配
         */
        private void checkLatLng() {
            // Client coordinates are compared as numbers against 0, as in initGPS. When they are
            // empty or 0, the check falls back to the logistics stations.
            if (!Utils.isEmpty(list.get(currentPos).getLat())
                    && !Utils.isEmpty(list.get(currentPos).getLng())
                    && Double.parseDouble(list.get(currentPos).getLng()) != 0
                    && Double.parseDouble(list.get(currentPos).getLat()) != 0) {
                // For example, a client 0.005 degrees of latitude away gives about 0.5566 km,
                // which is within the limit.
                double juli = DistanceOfTwoPoints(
                        Double.parseDouble(list.get(currentPos).getLat()),
                        Double.parseDouble(list.get(currentPos).getLng()),
                        lat, lng);
                // The distance is in kilometres, so the visit is refused when it is over 1 km.
                if (juli > 1) {
                    DialogFactory.showDialog(Activity_Client_AllFromDb.this,
                            "请进入该客户1km范围之内再选择拜访");
                } else {
                    Intent intent = new Intent(Activity_Client_AllFromDb.this,
                            Activity_SaleMan_Client_Visit.class);
                    intent.putExtra("isimg", "false");
                    intent.putExtra("lat", lat + "");
                    intent.putExtra("lng", lng + "");
                    intent.putExtra("addr", address);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos)
                            .getName());
                    intent.putExtra("imgs", list.get(currentPos)
                            .getImgs());
                    // The visit screen receives the device position, the address text and the
                    // client id, name and images, with request code 2.
                    startActivityForResult(intent, 2);
                }
            } else {
                checkLatLngByWlDz();
            }
        }
        /**
         * 检查当前位置与到站的经纬度信息是否匹配
         */

        private void checkLatLngByWlDz() {
            // Becomes true at the first usable station that is under 50 km away.
            boolean diwei = false;
            ArrayList<Entity_Dao_Client.Entity_Dao_wldz> detail_wldz = list.get(currentPos).getDetail_wldz();
            for (int i = 0; i < detail_wldz.size(); i++) {
                Entity_Dao_Client.Entity_Dao_wldz wldz = detail_wldz.get(i);
                // Skips stations whose coordinates are empty or the literal "0", such as those
                // setDataToList left blank.
                if (!Utils.isEmpty(wldz.getLat()) && !Utils.isEmpty(wldz.getLng()) && !wldz.getLng().equals("0") && !wldz.getLat().equals("0")) {
                    double distance = DistanceOfTwoPoints(Double.parseDouble(wldz.getLat()),
                            Double.parseDouble(wldz.getLng()),
                            lat, lng);
                    // A station counts as near under 50 km. The first station that qualifies ends
                    // the search.
                    if (distance < 50) {
                        diwei = true;
                        break;
                    }
                }
            }
            // The visit is refused when no usable station lies within 50 km, which includes an
            // empty station list.
            if (!diwei) {
                DialogFactory.showDialog(Activity_Client_AllFromDb.this,
                        "您当前所在位置离客户物流到站距离超过50km,请检查物流到站是否正确");
            } else {
                Intent intent = new Intent(Activity_Client_AllFromDb.this,
                        Activity_SaleMan_Client_Visit.class);
                intent.putExtra("isimg", "false");
                intent.putExtra("lat", lat + "");
                intent.putExtra("lng", lng + "");
                intent.putExtra("addr", address);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("imgs", list.get(currentPos).getImgs());
                startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Stops only a client that is running, so a second call from the listener or onDestroy does
     * nothing.
     */
    public void stopLocation() {
        if (mLocationClient.isStarted())
            mLocationClient.stop();
    }

    /**
     * 调用系统设置界面
     *
     * @param context
     */
    private void getAppDetailSettingIntent(Context context) {
        // From API 9 on, opens this app's details screen through a package URI. On API 8 and below
        // it targets the older settings component and passes the package name as an extra.
        // FLAG_ACTIVITY_NEW_TASK is added in both cases.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(),
                    null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        startActivity(localIntent);
    }

    // 计算两个经纬度之间的距离，结果为公里数
    public static double DistanceOfTwoPoints(double lat1, double lng1,
                                             double lat2, double lng2) {
        // Haversine distance between two points given in degrees. a and b are the latitude and
        // longitude differences in radians, and s is the central angle. For example, two points
        // 0.01 degrees of latitude apart give about 1113.19 m, returned as about 1.1132 km.
        double radLat1 = radians(lat1);
        double radLat2 = radians(lat2);
        double radLng1 = radians(lng1);
        double radLng2 = radians(lng2);
        double a = radLat1 - radLat2;
        double b = radLng1 - radLng2;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;// 取WGS84标准参考椭球中的地球长半径(单位:m)
        // Math.round gives a long, so the division by 10000.0 keeps the fraction and the result is
        // in kilometres. For example, s = 1999.6 m returns 1.9996.
        return Math.round(s * 10000) / 10000.0 / 1000;
    }

    /**
     * Converts degrees to radians; for example, 180 gives π.
     */
    private static double radians(double d) {
        return d * Math.PI / 180.0;
    }
}
