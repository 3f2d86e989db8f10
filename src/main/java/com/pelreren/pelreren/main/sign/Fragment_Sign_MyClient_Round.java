/*
 * Lists the customers near the device's position for order entry, and lets a long press open
 * related screens, place a phone call or start a location-checked visit. A Baidu LocationClient
 * fix feeds a paged request for nearby customers. When that stage runs dry, the fragment switches
 * to a paged request by area, keyed by the located city's id, which excludes the ids already shown
 * and pages from the server or from the local tables depending on the reply. OkHttp callbacks and
 * executor tasks build each page into listTemp on background threads and post a handler message,
 * and handlerMessage merges the page into the adapter on the main thread. Tapping a row first
 * checks the cached sales settings for the user id passed in as ysyid, refreshing them from the
 * server when they are missing, and then opens the order screen.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.kehu.Activity_Client_BiDui;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_ZengSong;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_XiaoShouKaiDan_ByDataBase;
import com.pelreren.pelreren.work.xiaoshouneiqin.Actvity_Saleman_sign_List;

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

/**
 * 描述:销售开单附近客户fragment
 */
public class Fragment_Sign_MyClient_Round extends Fragment implements View
        .OnClickListener, PullRefreshAndLoadMoreListView
        .OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView
        .OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private View view;
    private LinearLayout typeLayout;
    private String type;

    private TextView nodata;
    private String kwStr;

    //当前选中位置
    private int currentPos;

    private String stateid = "0";
    /**
     * Comma-separated customer ids collected from the nearby stage, each followed by a comma. It
     * is sent as notin in the area request so those customers are not listed twice, and is reset
     * when nearby page 1 is built.
     */
    private String notinid = "";
    /**
     * City id found for the located city and district names, sent as areaid and passed to the
     * local area query. It keeps its old value when no city matches.
     */
    private String areaids = "";
    /**
     * Update marker sent as updatetime so the server can return only customers changed since the
     * last sync. It holds "0" when no sync record exists.
     */
    private String userinfo_updatetime = "";//客户信息
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String src;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page number of the nearby request, sent as maxid. While it is 1, adapterInit rebuilds the
     * list from scratch instead of appending.
     */
    private int currentPage = 1;
    /**
     * Page number of the area request or the local area query. A value of 1 also makes adapterInit
     * reset the list, unless currentPage has moved past 1.
     */
    private int currentPage2 = 1;
    /**
     * Next nearby page, derived in adapterInit from the row count in listfist. nextPage2 is
     * derived the same way from listsencond.
     */
    private int nextPage;
    private int nextPage2;

    /**
     * Loading stage: 1 while pages come from the nearby request, 2 once the fragment has switched
     * to the area request. It also selects which list, listfist or listsencond, receives a page.
     */
    private int fistload = 1;
    /**
     * After the area reply is parsed, 1 means further area pages are fetched from the server and 2
     * means they are read from the local customer table.
     */
    private int loadType = 0;//默认服务器下拉


    /**
     * Rows of the page just built by setDataToList on a background thread. adapterInit reads them
     * on the main thread.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    /**
     * Rows backing the adapter. currentPos indexes into this list for every click and menu action.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Rows that came from the nearby stage. Its size gives nextPage.
     */
    private ArrayList<Entity_Client> listfist = new ArrayList<Entity_Client>();
    /**
     * Rows that came from the area stage. Its size gives nextPage2.
     */
    private ArrayList<Entity_Client> listsencond = new ArrayList<Entity_Client>();
    /**
     * Items shown by dialog_list: either the long-press menu or the split phone numbers of one
     * customer.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();


    private Adapter_Client_List adapter;

    private String leaveid;
    //对话框
    private Dialog dialog;
    private Dialog_List dialog_list;
    /**
     * Set to "3" while dialog_list is showing phone numbers. The item listener then treats the
     * picked name as a number to dial.
     */
    private String dialogtype;
    /**
     * Long-press menu labels. The dialog listener in click matches them by exact text, so a label
     * changed here must also be changed there.
     */
    private String[] longclick2Array = {"拜访记录", "对账单", "编辑客户", "给客户打电话", "查看优惠赠送数量","拜访该客户"};
    private Entity_Sign entity_sign;

    private Fragment_Search_FileText fragSearch;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    private String signTime;
    private String signType;
    private String signPos;
    private String ysyid;
    private String newid;
    private String newname;


    // 保存核查信息
    private ArrayList<GeenDao_Client> list2 = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    /**
     * Sync-time record for the user data, keyed by R.string.userinfo. userBackInfo fills it and
     * task10 saves it.
     */
    private GeenDao_Time geenDao_usertime = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Sync-time record for the customer data, keyed by R.string.kehuinfo. Executor tasks and
     * OkHttp callbacks both write it.
     */
    private GeenDao_Time geenDao_time = null;
    /**
     * Cleared in onDestroy so handler messages that arrive after the fragment is gone touch no
     * views.
     */
    private boolean ispay = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Users parsed from the last user-sync reply. task9 and task10 read it on their own threads.
     */
    private ArrayList<GeenDao_User> list4 = null;
    // 当前定位信息
    private double lat, lng;
    private String city, district;
    private String address;


    // 定位用途 1为查询附近客户 2为拜访客户
    private int Gpstype = 0;


    /**
     * The view is inflated and wired only once, on the first call. Later calls return the cached
     * view without running the setup again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_reviewclient, container,
                    false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    public void getSearchLayout() {
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
    }

    /**
     * getLocation must run here, before otherInit, because otherInit ends with initGPS, which
     * calls start on mLocationClient.
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();//初始化刷新
        getLocation();
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String position1, String name) {
                // A dialogtype of "3" means the dialog is listing the numbers of one customer, so
                // name holds a number rather than a menu label.
                if (!Utils.isEmpty(dialogtype) && dialogtype.equals("3")) {
                    // 打电话
                    try {
                        // ACTION_CALL dials without showing the dialer. Without the CALL_PHONE
                        // permission, startActivity throws a SecurityException, which the catch
                        // turns into an offer to open the system settings.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + name));
                        startActivity(intent);
                    } catch (Exception e) {
                        final Dialog_Center center = new Dialog_Center(getActivity(), "是否设置拨打电话权限？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                }
                // 长按弹出框
                else {
                    // Menu entries are told apart by their label text. Each branch acts on the row
                    // at currentPos, which onItemLongClick set just before showing the menu.
                    if (name.equals("拜访记录")) {
                        // 拜访记录
                        Intent intent = new Intent(getContext(), Actvity_Saleman_sign_List.class);
                        intent.putExtra("customid", list.get(currentPos).getId());
                        startActivity(intent);

                    } else if (name.equals("编辑客户")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Activity_Client_BianJi.class);
                        intent.putExtra("bianjistate", "2");
                        intent.putExtra("clientid", list.get(currentPos).getId());
                        intent.putExtra("data", list.get(currentPos).getUserinfo());
                        startActivity(intent);
                    } else if (name.equals("对账单")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Activity_Table_KuaiJi_ShouKuan.class);
                        intent.putExtra("src", "kuaiji_yingshou");
                        // The whole row object is passed as a Serializable extra.
                        intent.putExtra("data", (Serializable) list.get(currentPos));
                        intent.putExtra("month", "");
                        intent.putExtra("ftype", "my");
                        startActivity(intent);
                    } else if (name.equals("查看优惠赠送数量")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Activity_Product_ZengSong.class);
                        intent.putExtra("src", src);
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                        startActivity(intent);
                    } else if (name.equals("拜访该客户")) {
                        // 定位后拜访该客户
                        Gpstype = 2;
                        // Visit mode: initGPS checks the customer's coordinates, and the fix then
                        // goes to checkLatLng instead of starting a nearby search.
                        initGPS();
                    } else if (name.equals("1km范围内其他客户")) {
                        Intent intent = new Intent(getActivity(), Activity_Client_BiDui.class);
                        intent.putExtra("customerid", list.get(currentPos).getId());
                        intent.putExtra("lat", list.get(currentPos).getLat());
                        intent.putExtra("lng", list.get(currentPos).getLng());
                        intent.putExtra("src", "9");
                        // The host activity starts this screen, so its result, with request code
                        // 3, goes to the activity and not to this fragment's onActivityResult.
                        getActivity().startActivityForResult(intent, 3);
                    } else if (name.equals("给客户打电话")) {
                        // No number is stored, so a message is shown and no dialog opens.
                        if (Utils.isEmpty(list.get(currentPos).getMobile())) {
                            DialogFactory.showDialog(getActivity(), "电话号码为空,请设置");
                            return;
                        }
                        // Several numbers are stored as one comma-separated string. Each becomes a
                        // dialog item, and dialogtype "3" routes the picked number to the dial
                        // branch above.
                        if (list.get(currentPos).getMobile().contains(",")) {
                            dialogtype = "3";
                            String[] mobileArray = Utils.strToArray(list.get(currentPos).getMobile(), ",");
                            listSelect.clear();
                            for (int i = 0; i < mobileArray.length; i++) {
                                entity_sign = new Entity_Sign();
                                entity_sign.setName(mobileArray[i]);
                                listSelect.add(entity_sign);
                            }
                            dialog_list.dialogInit(listSelect);
                        } else {
                            // 打电话
                            try {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(currentPos).getMobile()));
                                startActivity(intent);
                            } catch (Exception e) {
                                final Dialog_Center center = new Dialog_Center(getActivity(), "是否设置拨打电话权限？");
                                center.dialog();
                                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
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

    /**
     * Starts a location fix for the current Gpstype when the GPS provider is on. Otherwise it
     * offers the location settings. For a visit, it first requires the customer to have
     * coordinates or at least one logistics entry in detail_wldz, because checkLatLng and
     * checkLatLngByWlDz need one of them to compare against the fix.
     */
    private void initGPS() {
        LocationManager alm = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE);
        // isProviderEnabled reports whether the user has GPS switched on. When it is off, no fix
        // is requested at all.
        if (!alm
                .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final Dialog_Center dialog_center = new Dialog_Center(
                    getActivity(),
                    "为了更好的为您服务，请您打开您的GPS!"
            );
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Locating does not restart on return, and onActivityResult acts only on
                    // request 2, so the user has to refresh or pick the menu entry again.
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            // 1为gps定位  2为使用客户信息
            if (Gpstype == 1) {
                //开始定位
                mLocationClient.start();
            } else {
                //使用客户的经纬度
                if (Utils.isEmpty(list.get(currentPos).getLat()) || Utils.isEmpty(list.get(currentPos).getLng())) {
                    // 当前客户没有经纬度，则判断客户网点地址经纬度
                    if (list.get(currentPos).getDetail_wldz() == null || list.get(currentPos).getDetail_wldz().size() == 0) {
                        // The customer has no usable coordinates and no detail_wldz entries, so
                        // nothing could be compared with the fix. The user is offered the edit
                        // screen instead.
                        final Dialog_Center center = new Dialog_Center(getContext(), "当前客户物流到站信息缺失,是否完善该信息?");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), Activity_Client_BianJi.class);
                                intent.putExtra("bianjistate", "2");
                                intent.putExtra("clientid", list.get(currentPos).getId());
                                intent.putExtra("data", list.get(currentPos).getUserinfo());
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        //开始定位
                        dialog = DialogFactory.loadDialogBlack(getContext(), "正在定位……");
                        // Coordinates are missing but logistics entries exist, so the fix proceeds
                        // and checkLatLngByWlDz will measure against those entries.
                        mLocationClient.start();
                    }
                } else {
                    // 判断经纬度准确不
                    if (Double.parseDouble(list.get(currentPos).getLng())
                            == 0
                            || Double.parseDouble(list.get(currentPos).getLat()) == 0) {
                        // 判断客户网点地址经纬度
                        if (list.get(currentPos).getDetail_wldz() == null || list.get(currentPos).getDetail_wldz().size() == 0) {
                            // The coordinates parse to zero in latitude or longitude, which are
                            // treated as absent. The same check on detail_wldz applies as for
                            // empty coordinates.
                            final Dialog_Center center = new Dialog_Center(getContext(), "当前客户物流到站信息缺失,是否完善该信息?");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), Activity_Client_BianJi.class);
                                    intent.putExtra("bianjistate", "2");
                                    intent.putExtra("clientid", list.get(currentPos).getId());
                                    intent.putExtra("data", list.get(currentPos).getUserinfo());
                                    startActivity(intent);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            //开始定位
                            dialog = DialogFactory.loadDialogBlack(getContext(), "正在定位……");
                            // The zero coordinates fall back to the logistics entries once the fix
                            // arrives.
                            mLocationClient.start();
                        }
                    } else {
                        //开始定位
                        dialog = DialogFactory.loadDialogBlack(getContext(), "正在定位……");
                        // The customer has non-zero coordinates, so the fix is compared directly
                        // with them in checkLatLng.
                        mLocationClient.start();
                    }
                }
            }
        }
    }

    /**
     * Creates the location client and registers the single listener that handles both nearby
     * searches and visits. It must run before any initGPS call.
     */
    public void getLocation() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(getContext());
        // 注册监听函数
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
    }

    /*
     * 定位参数设置
     */
    private void InitLocation() {
        // Requests one high-accuracy fix in bd09ll coordinates with an address and a location
        // description. A scan span of 0 means a single fix per start, and the listener also calls
        // stopLocation after each result.
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption
                .LocationMode.Hight_Accuracy);
        //返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        //只定位一次
        option.setScanSpan(0);
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        //返回的定位结果包含地址描述
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);

        option.setIsNeedLocationPoiList(true);
        //禁用启用缓存定位数据
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
    }

    /**
     * 描述：下拉刷新
     */
    private void swipeRefreshInit() {
        // Pull-to-refresh redoes the whole flow: it rereads the sync marker, goes back to the
        // nearby stage and requests a new fix, which restarts paging at nearby page 1.
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The marker is read on the main thread here, while otherInit reads it on
                        // the executor.
                        GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                        if (time == null || Utils.isEmpty(time.getTime_update()))
                            userinfo_updatetime = "0";
                        else
                            userinfo_updatetime = time.getTime_update();
                        // Gpstype 1 makes the coming fix start a nearby search, and fistload 1
                        // makes setDataToList and adapterInit treat the pages as nearby rows.
                        Gpstype = 1;
                        fistload = 1;
                        initGPS();
                    }
                });
        // The scroll listener from Utils receives the SwipeRefreshLayout.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Builds the handler, database helpers, executor and the xUtils client, reads the src and
     * ysyid arguments, shows the loading dialog and starts the first nearby search. ysyid is later
     * sent as ywyid and used to look up the user's sales settings.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        geenDao_cityUtils = new GeenDao_CityUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        // Background work such as database reads and local page queries runs on this cached pool.
        // The handler carries results back to the main thread.
        executorService = Executors.newCachedThreadPool();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        /**
         * 保存城市信息
         */
        dataOrderAll_dataBase.cityAllInfoSave();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.src = bundle.getString("src");
            this.ysyid = bundle.getString("ysyid");
        }
        typeLayout.setVisibility(View.GONE);
        // This dialog stays up until a handler message or an error path dismisses it.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getContext().getResources().getString(R.string.isloading));
        Gpstype = 1;

        // 读取客户信息更新时间
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs in parallel with initGPS, so the marker may not be set yet when the first
                // area request is built. Both readers fall back to "0" when no record exists.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_time == null || Utils.isEmpty(geenDao_time.getTime_out_duominuo()))
                    userinfo_updatetime = "0";
                else
                    userinfo_updatetime = geenDao_time.getTime_update();
            }
        });
        // Gpstype is 1 here, so the first fix triggers getPersonByLatLng(1).
        initGPS();
    }

    /**
     * Reloads customers. When the last sync was under 15 time units ago (as measured by
     * Utils.differ_time), it posts message 22 to use what is already loaded. Otherwise it asks the
     * server for area page 1.
     */
    private void getData() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (geenDao_time == null || Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                    userinfo_updatetime = "0";
                    getClientInfo(1);
                } else {
                    userinfo_updatetime = geenDao_time.getTime_update();
                    // 距上次更新时间较近则直接查询本地数据
                    if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        currentPage2 = 1;
                        // Message 22 only merges listTemp. No new query runs on this path.
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 22;
                        handlerHolder.sendMessage(msg);
                    } else {
                        getClientInfo(1);
                    }
                }
            }
        });
    }

    /**
     * 获取当前开单所需客户
     */
    private void getClientInfo(int cpage) {
        // Requests one area page of 15 customers for the current company and user. The reply goes
        // to httpBackInfo on the OkHttp thread, and a network failure posts 404.
        this.currentPage2 = cpage;
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("ywyid", UserData.UserId(getContext()));
        // notinid holds the ids shown by the nearby stage, so the server leaves those customers
        // out of the area results.
        map.put("notin", notinid);//需要用notin参数来过滤了,第一次传空
        map.put("areaid", areaids);//省份市中县乡
        map.put("updatetime", userinfo_updatetime);
        // The page number goes in maxid, so page n asks for the nth block of 15.
        map.put("maxid", currentPage2 + "");
        map.put("fcount", "15");
        String urffr = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_CustomerByAreaid&";
        OKHttpUtils.doPostRequest(getContext(), urffr, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread. httpBackInfo and setDataToList therefore work
                // off the main thread and report back only through the handler.
                String result = response.body().string();
                httpBackInfo(result);
            }
        });
    }

    /**
     * 解析客户返回
     */
    private void httpBackInfo(String back) {
        // Parses an area reply. When count is greater than count_domino, the page is shown
        // straight from the reply and later pages come from the server. Otherwise the rows are
        // stored locally, the sync time is advanced and the page is read back from the local
        // table. Both paths post message 30 so adapterInit runs on the main thread.
        try {
            JSONObject object = new JSONObject(back);
            // A false state carries a msg that is toasted on the UI thread, because this method
            // runs on a background thread.
            if (object.getString("state").equals("false")) {
                final String msgerr = object.getString("msg");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(getContext(), dialog);
                        DialogFactory.showToast(getActivity(), msgerr);
                    }
                });
                return;
            }
            JSONObject object2 = object.getJSONObject("data");
            Type type9 = new TypeToken<List<GeenDao_Client>>() {
            }.getType();
            // The first sync creates the record keyed by R.string.kehuinfo, so saveTime always has
            // a record with an id.
            if (geenDao_time == null) {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(getContext().getString(R.string.kehuinfo));
            }
            geenDao_time.setJiekou("GETCACHEINFO_CUSTOMERBYAERAID");
            geenDao_time.setComid(UserData.CompanyId(getContext()));
            geenDao_time.setNow_time(Utils.getCurrentTime());
            // detail holds the customer rows as JSON and is turned into GeenDao_Client objects
            // with a Gson TypeToken.
            list2 = new Gson().fromJson(object2.getString("detail"), type9);
            if (object2.getInt("count") > object2.getInt("count_domino")) {
                // Runs before the page is built. loadType 1 then makes onLoadMore call
                // getClientInfo(nextPage2) for later pages.
                dataOrderAll_dataBase.kehuInfoSave();
                loadType = 1;
                setDataToList(list2);
                Message msg = handlerHolder.obtainMessage();
                msg.what = 30;
                handlerHolder.sendMessage(msg);
            } else {
                // 保存
                loadType = 2;
                // An empty reply adds no rows and leaves time_update unchanged, but the sync
                // record is still saved with the new now_time.
                if (list2.size() != 0) {
                    geenDao_clientUtils.insertMultMeizi(list2, new Gson());
                    // The last row's updatetime becomes the next updatetime marker, so the next
                    // request asks only for rows changed after it.
                    geenDao_time.setTime_update(list2.get(list2.size() - 1).getUpdatetime() + "");
                }
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
                // The page shown comes from the local table filtered by area, excluded ids, ysyid
                // and page, not from the reply itself.
                list2 = geenDao_clientUtils.getListByFuJin(areaids, notinid, ysyid, currentPage2);
                setDataToList(list2);
                Message msg = new Message();
                msg.what = 30;
                handlerHolder.sendMessage(msg);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * adapter初始化
     */
    private void adapterInit() {
        // A reset happens on the first nearby page, or on area page 1 while currentPage is still
        // 1. Because onLoadMore moves currentPage to 2 before switching stages, area rows are then
        // appended below the nearby rows and do not replace them.
        if (currentPage == 1 && (fistload == 1 || currentPage2 == 1)) {
            list.clear();
            listsencond.clear();
            listfist.clear();
        }
        // The page is counted in the list of its stage so nextPage and nextPage2 track each stage
        // separately.
        if (fistload == 1) {
            listfist.addAll(listTemp);
        } else {
            listsencond.addAll(listTemp);
        }
        list.addAll(listTemp);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // In the area stage, a page shorter than 15 rows is the last one and stops load-more.
            // In the nearby stage, load-more stays on so the next scroll can switch to the area
            // stage.
            if (fistload == 2) {
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // On a reset a new adapter is created over list. Otherwise the existing one is notified of
        // the appended rows.
        if (currentPage == 1 && (fistload == 1 || currentPage2 == 1)) {
            adapter = new Adapter_Client_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Closes the footer state of the load-more request that triggered this page.
        listView.onLoadMoreComplete();
        if (fistload == 1) {
            // The next page is one past the number of full blocks of 15. For example, 30 nearby
            // rows give 30 / 15 + 1 = 3, and 31 rows also give 3.
            nextPage = (int) Math.ceil(listfist.size()) / 15 + 1;
        } else if (fistload == 2) {
            nextPage2 = (int) Math.ceil(listsencond.size()) / 15 + 1;
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Called when the user scrolls to the end. In the nearby stage, a short last page switches
        // to area page 1. In the area stage, the next page is read from the local table or from
        // the server, depending on loadType.
        if (fistload == 1) {
            // Fewer than 15 rows in the last nearby page means the nearby results are used up.
            if (listTemp.size() < 15) {
                // Moving currentPage past 1 keeps adapterInit from clearing the nearby rows when
                // area page 1 arrives.
                if (currentPage == 1) {
                    currentPage += 1;
                }
                // Strips the trailing comma so notin is sent as "a,b,c". For example, "12,34,"
                // becomes "12,34".
                if (notinid.contains(",") && notinid.endsWith(",")) {
                    notinid = notinid.substring(0, notinid.length() - 1);
                }
                fistload = 2;
                //按区域获取客户
                getClientInfo(1);
            } else {
                // More nearby rows may exist, so the next nearby page is requested.
                getPersonByLatLng(nextPage);
            }
        } else if (fistload == 2) {
            if (loadType == 2) {
                // 从数据库中获取
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the executor because it queries the database. The page is built
                        // into listTemp there, and message 30 shows it.
                        currentPage2 = nextPage2;
                        // 根据区域获取当前周围客户
                        list2 = geenDao_clientUtils.getListByFuJin(areaids, notinid, ysyid, currentPage2);
                        setDataToList(list2);
                        Message msg2 = new Message();
                        msg2.what = 30;
                        handlerHolder.sendMessage(msg2);
                    }
                });
            } else {
                // loadType 1 means the server reply was shown directly, so further pages also come
                // from the server.
                getClientInfo(nextPage2);
            }
        }
    }

    /**
     * 获取当前附近客户
     */
    private void getPersonByLatLng(int cpage2) {
        // Requests one nearby page of 15 customers around lat and lng for ysyid. The parsed rows
        // go through setDataToList and message 30, and a network failure posts 404.
        this.currentPage = cpage2;
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("comid", UserData.CompanyId(getContext()));
        // Unlike getClientInfo, which sends the logged-in user's id, this request sends the ysyid
        // argument as ywyid.
        map.put("ywyid", ysyid);
        map.put("lat", "" + lat);
        map.put("lng", "" + lng);
        map.put("maxid", currentPage + "");
        map.put("fcount", "15");
        String urffr = "account=PINDAN_MOBILE_CLIENT&act=Get_CustomerByLatlng&";
        OKHttpUtils.doPostRequest(getContext(), urffr, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("state").equals("false")) {
                        final String msgerr = object.getString("msg");
                        // The error toast and dialog dismissal are posted to the UI thread from
                        // the OkHttp thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getContext(), dialog);
                                DialogFactory.showToast(getActivity(), msgerr);
                            }
                        });
                        return;
                    }
                    Type type9 = new TypeToken<List<GeenDao_Client>>() {
                    }.getType();
                    // Here data is a JSON array of customers, whereas the area reply nests them
                    // under data.detail.
                    list2 = new Gson().fromJson(object.getString("data"), type9);
                    setDataToList(list2);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 30;
                    handlerHolder.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * 组装当前开单需要的数据
     */
    private void setDataToList(ArrayList<GeenDao_Client> list2) {
        // Turns one page of GeenDao_Client rows into Entity_Client rows in listTemp, resolving
        // each customer's logistics entries into a display string and coordinates. It runs on
        // background threads and touches no views. In the nearby stage it also records the shown
        // ids in notinid.
        if (fistload == 1) {
            // 附近客户
            if (currentPage == 1) {
                // A new nearby search starts with an empty exclusion list.
                notinid = "";
            }
            // An empty nearby page switches to the area lookup. The trailing comma is stripped so
            // notin is sent as "a,b,c". listTemp is cleared before the method returns, and the
            // area reply fills it.
            if (list2.size() == 0) {
                // 附近客户为空时改为按区域获取
                if (notinid.contains(",") && notinid.endsWith(",")) {
                    notinid = notinid.substring(0, notinid.length() - 1);
                }
                listTemp.clear();
                fistload = 2;
                getClientInfo(1);
                return;
            }
            // From here listTemp is rebuilt from scratch, so it always holds only the current
            // page.
            listTemp.clear();
            if (list2 == null || list2.size() == 0) {
                return;
            }
            for (int i = 0; i < list2.size(); i++) {
                // 解析客户信息
                GeenDao_Client local = list2.get(i);
                Entity_Client bean = new Entity_Client();
                bean.setId(local.getCustomerid());
                // Each nearby customer id is added with a trailing comma, for example "12,34,"
                // after two rows.
                notinid += (local.getCustomerid() + ",");
                bean.setName(local.getCustomername());
                bean.setMobile(local.getMobile());
                bean.setHeadimg(local.getHeadimg());
                bean.setState(local.getState());
                bean.setIshide(local.getIshide());
                bean.setYwyid(local.getYwyid());
                bean.setLat(local.getLat());
                bean.setLng(local.getLng());
                bean.setAddress(local.getAddress());
                bean.setSendtype(local.getSendtype());
                bean.setSendtype1(local.getSendtype1());
                bean.setSendtype2(local.getSendtype2());
                bean.setCarryfeecdtype(local.getCarryfeecdtype());
                bean.setCarryfeepercent(local.getCarryfeepercent());
                bean.setCarryfeetypedetail3(local.getCarryfeetypedetail3());
                bean.setMol_last(local.getMol_last());
                bean.setZdata_last(local.getZdata_last());
                bean.setSelledProductids(local.getSelledProductids());
                bean.setLogisticsid(local.getLogisticsid());
                bean.setCount_sell(local.getCount_sell());
                bean.setSenddate_first(local.getSenddate_first());
                // 附加新数据
                bean.setCustomerimgs(local.getImgs());
                bean.setYuejunmoney(local.getMoney_yuejun());
                bean.setPrice1(local.getDebt_balance() + "");
                bean.setImgs(local.getImgs());
                // 附加数据
                bean.setGeenDao_client(local);
                // 设置当前客户的业务员为当前用户
                if (geenDao_userUtils.queryUserByUserIds(local.getYwyid()).size() == 0) {
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(UserData.UserId(getContext()));
                    entity_user.setUserid(UserData.UserId(getContext()));
                    entity_user.setUsername(UserData.UserName(getContext()));
                    if (UserData.UserIsSaleMan(getContext())) {
                        entity_user.setIsywy("1");
                    } else {
                        entity_user.setIsywy("0");
                    }
                    bean.setUserinfo(entity_user);
                } else {
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(UserData.UserId(getContext()));
                    entity_user.setUserid(UserData.UserId(getContext()));
                    entity_user.setUsername(UserData.UserName(getContext()));
                    if (UserData.UserIsSaleMan(getContext())) {
                        entity_user.setIsywy("1");
                    } else {
                        entity_user.setIsywy("0");
                    }
                    bean.setUserinfo(entity_user);
                }
                // 取物流到站信息
                String wldz3 = local.getDetail_wldz3();
                // An empty detail_wldz3 string means the entries are read from the detail_wldz
                // list. Otherwise the string is parsed as JSON into the same entry type.
                if (Utils.isEmpty(wldz3)) {
                    List<Entity_Dao_Client.Entity_Dao_wldz> listwldz = local.getDetail_wldz();
                    String wldz = "";
                    if (listwldz == null || listwldz.size() == 0) {
                        wldz = "";
                    } else {
                        // 解析物流到站信息
                        for (int k = 0; k < listwldz.size(); k++) {
                            // Each entry adds its area text from getDataFromxianids, then its
                            // postsite and a comma. For example, entries A/X and B/Y produce
                            // "AX,BY," before the last comma is cut.
                            wldz += (geenDao_cityUtils.getDataFromxianids(listwldz.get(k).getArea())
                                    + listwldz.get(k).getPostsite() + ",");
                            // 解析经纬度
                            GeenDao_CityInfo cityInfo = geenDao_cityUtils.getDataFromId(listwldz.get(k).getArea());
                            // An area with no city record gets empty coordinates instead of a
                            // stale value.
                            if (cityInfo != null) {
                                listwldz.get(k).setLat(cityInfo.getLat());
                                listwldz.get(k).setLng(cityInfo.getLng());
                            } else {
                                listwldz.get(k).setLat("");
                                listwldz.get(k).setLng("");
                            }
                        }
                    }
                    // Removes the single trailing comma. An empty result stays empty.
                    if (!Utils.isEmpty(wldz))
                        wldz = wldz.substring(0, wldz.length() - 1);
                    bean.setCustomer_wldz(wldz);
                    bean.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) listwldz);
                } else {
                    Type type9 = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>() {
                    }.getType();
                    // Gson creates new entry objects here, and the lookups below fill in their
                    // coordinates.
                    List<Entity_Dao_Client.Entity_Dao_wldz> listwldz3 = new Gson().fromJson(wldz3, type9);
                    String wldz = "";
                    if (listwldz3 == null || listwldz3.size() == 0) {
                        wldz = "";
                    } else {
                        // 解析物流到站信息
                        for (int k = 0; k < listwldz3.size(); k++) {
                            wldz += (geenDao_cityUtils.getDataFromxianids(listwldz3.get(k).getArea())
                                    + listwldz3.get(k).getPostsite() + ",");
                            // 解析经纬度
                            GeenDao_CityInfo cityInfo = geenDao_cityUtils.getDataFromId(listwldz3.get(k).getArea());
                            if (cityInfo != null) {
                                listwldz3.get(k).setLat(cityInfo.getLat());
                                listwldz3.get(k).setLng(cityInfo.getLng());
                            } else {
                                listwldz3.get(k).setLat("");
                                listwldz3.get(k).setLng("");
                            }
                        }
                    }
                    if (!Utils.isEmpty(wldz))
                        wldz = wldz.substring(0, wldz.length() - 1);
                    bean.setCustomer_wldz(wldz);
                    bean.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) listwldz3);
                }
                listTemp.add(bean);
            }
        } else {
            // 本地多少需移除，然后再重新设置
            listTemp.clear();
            // The area stage builds rows the same way but leaves notinid unchanged, so the
            // exclusion list stays the set of ids shown by the nearby stage.
            if (list2.size() == 0) {
                return;
            }
            if (list2 == null || list2.size() == 0) {
                return;
            }
            // Same mapping as in the nearby branch, including the user info and the resolution of
            // logistics entries.
            for (int i = 0; i < list2.size(); i++) {
                // 解析客户信息
                GeenDao_Client local = list2.get(i);
                Entity_Client bean = new Entity_Client();
                bean.setId(local.getCustomerid());
                bean.setName(local.getCustomername());
                bean.setMobile(local.getMobile());
                bean.setHeadimg(local.getHeadimg());
                bean.setState(local.getState());
                bean.setIshide(local.getIshide());
                bean.setYwyid(local.getYwyid());
                bean.setLat(local.getLat());
                bean.setLng(local.getLng());
                bean.setAddress(local.getAddress());
                bean.setSendtype(local.getSendtype());
                bean.setSendtype1(local.getSendtype1());
                bean.setSendtype2(local.getSendtype2());
                bean.setCarryfeecdtype(local.getCarryfeecdtype());
                bean.setCarryfeepercent(local.getCarryfeepercent());
                bean.setCarryfeetypedetail3(local.getCarryfeetypedetail3());
                bean.setMol_last(local.getMol_last());
                bean.setZdata_last(local.getZdata_last());
                bean.setSelledProductids(local.getSelledProductids());
                bean.setLogisticsid(local.getLogisticsid());
                bean.setCount_sell(local.getCount_sell());
                bean.setSenddate_first(local.getSenddate_first());
                // 附加新数据
                bean.setCustomerimgs(local.getImgs());
                bean.setYuejunmoney(local.getMoney_yuejun());
                bean.setPrice1(local.getDebt_balance() + "");
                bean.setImgs(local.getImgs());
                // 附加数据
                bean.setGeenDao_client(local);
                // 设置当前客户的业务员为当前用户
                if (geenDao_userUtils.queryUserByUserIds(local.getYwyid()).size() == 0) {
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(UserData.UserId(getContext()));
                    entity_user.setUserid(UserData.UserId(getContext()));
                    entity_user.setUsername(UserData.UserName(getContext()));
                    if (UserData.UserIsSaleMan(getContext())) {
                        entity_user.setIsywy("1");
                    } else {
                        entity_user.setIsywy("0");
                    }
                    bean.setUserinfo(entity_user);
                } else {
                    Entity_User entity_user = new Entity_User();
                    entity_user.setId(UserData.UserId(getContext()));
                    entity_user.setUserid(UserData.UserId(getContext()));
                    entity_user.setUsername(UserData.UserName(getContext()));
                    if (UserData.UserIsSaleMan(getContext())) {
                        entity_user.setIsywy("1");
                    } else {
                        entity_user.setIsywy("0");
                    }
                    bean.setUserinfo(entity_user);
                }
                // 取物流到站信息
                String wldz3 = local.getDetail_wldz3();
                if (Utils.isEmpty(wldz3)) {
                    List<Entity_Dao_Client.Entity_Dao_wldz> listwldz = local.getDetail_wldz();
                    String wldz = "";
                    if (listwldz == null || listwldz.size() == 0) {
                        wldz = "";
                    } else {
                        // 解析物流到站信息
                        for (int k = 0; k < listwldz.size(); k++) {
                            wldz += (geenDao_cityUtils.getDataFromxianids(listwldz.get(k).getArea())
                                    + listwldz.get(k).getPostsite() + ",");
                            // 解析经纬度
                            GeenDao_CityInfo cityInfo = geenDao_cityUtils.getDataFromId(listwldz.get(k).getArea());
                            if (cityInfo != null) {
                                listwldz.get(k).setLat(cityInfo.getLat());
                                listwldz.get(k).setLng(cityInfo.getLng());
                            } else {
                                listwldz.get(k).setLat("");
                                listwldz.get(k).setLng("");
                            }
                        }
                    }
                    if (!Utils.isEmpty(wldz))
                        wldz = wldz.substring(0, wldz.length() - 1);
                    bean.setCustomer_wldz(wldz);
                    bean.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) listwldz);
                } else {
                    Type type9 = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>() {
                    }.getType();
                    List<Entity_Dao_Client.Entity_Dao_wldz> listwldz3 = new Gson().fromJson(wldz3, type9);
                    String wldz = "";
                    if (listwldz3 == null || listwldz3.size() == 0) {
                        wldz = "";
                    } else {
                        // 解析物流到站信息
                        for (int k = 0; k < listwldz3.size(); k++) {
                            wldz += (geenDao_cityUtils.getDataFromxianids(listwldz3.get(k).getArea())
                                    + listwldz3.get(k).getPostsite() + ",");
                            // 解析经纬度
                            GeenDao_CityInfo cityInfo = geenDao_cityUtils.getDataFromId(listwldz3.get(k).getArea());
                            if (cityInfo != null) {
                                listwldz3.get(k).setLat(cityInfo.getLat());
                                listwldz3.get(k).setLng(cityInfo.getLng());
                            } else {
                                listwldz3.get(k).setLat("");
                                listwldz3.get(k).setLng("");
                            }
                        }
                    }
                    if (!Utils.isEmpty(wldz))
                        wldz = wldz.substring(0, wldz.length() - 1);
                    bean.setCustomer_wldz(wldz);
                    bean.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) listwldz3);
                }
                listTemp.add(bean);
            }
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Stops the client only while it is running, after each fix and on a location error.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * 描述：点击条目
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // List positions are offset by one from list indexes, so position 1 maps to list index 0.
        currentPos = position - 1;
        // 条目点击判断当前客户是否在审核,在审核则不允许点击条目
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(getContext(), list.get(currentPos).getName() + "正在审核，请联系相关人员");
            return;
        }
        // 判断当前业务员是否具备销售区域
        List<GeenDao_User> list2 = geenDao_userUtils.queryUserByUserIds(ysyid);
        // The cached settings for ysyid decide the path. If none of categoryids, seriesids and
        // attrids is set, or no local record exists, getUserInfo syncs users from the server and
        // handlerMessage continues with message 25 or 26.
        if (list2.size() != 0) {
            if (Utils.isEmpty(list2.get(0).getCategoryids()) && Utils.isEmpty(list2.get(0).getSeriesids()) && Utils.isEmpty(list2.get(0).getAttrids())) {
                getUserInfo();
            } else {
                // The extras carry the cached client record, ysyid as salesid and the row's user
                // name and isywy to the order screen.
                Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                intent.putExtra("src", src);
                intent.putExtra("data", list.get(currentPos).getGeenDao_client());
                intent.putExtra("salesid", ysyid);
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("clientlat", list.get(currentPos).getLat());
                intent.putExtra("LogisticsName", list.get(currentPos).getLogisticsname());
                intent.putExtra("isywy", list.get(currentPos).getUserinfo().getIsywy());
                startActivity(intent);
            }
        } else {
            getUserInfo();
        }

    }

    /**
     * Pending messages are removed and ispay is cleared so late callbacks do nothing. Location is
     * stopped, and the xUtils request is finished after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Both result paths below need a returned intent, so a result without one is ignored.
        if (returnedIntent == null) {
            return;
        }
        // Request 2 is the visit screen when src is not "myclient". Result code 0, the value of
        // Activity.RESULT_CANCELED, is passed on to the host activity, which is then finished.
        if (requestCode == 2 && resultCode == 0) {
            Intent updateIntent = new Intent();
            getActivity().setResult(0, updateIntent);
            getActivity().finish();
        }

    }

    /**
     * 描述：长按
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same position offset as onItemClick, and rows whose state is "0" are refused in the same
        // way.
        currentPos = position - 1;
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(getContext(), list.get(currentPos).getName() + "正在审核，请联系相关人员");
            return true;
        }
        listSelect.clear();
        for (int i = 0; i < longclick2Array.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(longclick2Array[i]);
            listSelect.add(entity_sign);
        }
        // The "1km" entry is added only when the stored lat and lng are not the exact string "0".
        if (!list.get(currentPos).getLat().equals("0") && !list.get(currentPos).getLng().equals("0")) {
            entity_sign = new Entity_Sign();
            entity_sign.setName("1km范围内其他客户");
            listSelect.add(entity_sign);
        }
        //显示
        dialog_list.dialogInit(listSelect);
        return true;
    }

    /**
     * Starts an incremental user sync for the logged-in user with the xUtils client, sending the
     * stored time_update or "0". The reply is delivered to handlerMessage, whose case 204 passes
     * it to userBackInfo.
     */
    private void getUserInfo() {// 添加用户到本地
        dialog = DialogFactory.loadDialogBlack(getContext(), "正在检查……");
        String time = "0";
        // Reads the user sync record keyed by R.string.userinfo. It is separate from the customer
        // record.
        GeenDao_Time time1 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
        if (time1 == null || Utils.isEmpty(time1.getTime_update()))
            time = "0";
        else
            time = time1.getTime_update();
        // The field is replaced with a new client, so onDestroy finishes only the most recent one.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", time);
        params.addQueryStringParameter("tyids", UserData.UserId(getContext()));
        params.addQueryStringParameter("type", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * Parses the user sync reply. When count is over 200, it saves in the background and decides
     * at once from the first returned user. Otherwise task10 saves, rereads the local record for
     * ysyid and posts 25 or 26.
     */
    private void userBackInfo(String back) {
        try {
            JSONObject object = new JSONObject(back);
            String state = object.getString("state");
            String msg = object.getString("msg");
            // On a false state only the dialog is closed, and no message or screen follows.
            if (state.equals("false")) {
                DialogFactory.dialogDismiss(getContext(), dialog);
                return;
            }
            JSONObject object2 = object.getJSONObject("data");
            geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
            if (geenDao_usertime == null) {
                geenDao_usertime = new GeenDao_Time();
                geenDao_usertime.setId(getString(R.string.userinfo));
                geenDao_usertime.setJiekou("GetCacheInfo_User");
                geenDao_usertime.setComid(UserData.CompanyId(getContext()));
            }
            geenDao_usertime.setNow_time(Utils.getCurrentTime());
            Type type9 = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            // detail holds the user rows, which task9 or task10 store.
            list4 = new Gson().fromJson(object2.getString("detail"), type9);
            // count arrives as a string and is parsed. Above 200 users, the decision uses
            // list4.get(0) instead of the locally stored record for ysyid.
            if (Integer.parseInt(object2.getString("count")) > 200) {
                DialogFactory.dialogDismiss(getContext(), dialog);
                // The insert runs on its own thread while the order screen may already be opening.
                new Thread(task9).start();
                if (list4 != null && list4.size() != 0) {
                    // With no categoryids, seriesids or attrids, the user is told there is no
                    // sales area and no screen opens.
                    if (Utils.isEmpty(list4.get(0).getCategoryids()) && Utils.isEmpty(list4.get(0).getSeriesids()) && Utils.isEmpty(list4.get(0).getAttrids())) {
                        DialogFactory.showDialog(getContext(), "暂无销售区域,请联系管理员设置");
                    } else {
                        Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                        intent.putExtra("src", src);
                        intent.putExtra("data", list.get(currentPos).getGeenDao_client());
                        intent.putExtra("salesid", ysyid);
                        intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                        intent.putExtra("clientid", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        intent.putExtra("clientlat", list.get(currentPos).getLat());
                        intent.putExtra("LogisticsName", list.get(currentPos).getLogisticsname());
                        intent.putExtra("isywy", list4.get(0).getIsywy());
                        startActivity(intent);
                    }
                }
                // 保存基础信息
                DataOrderAll_DataBase.getInstance(getContext()).userInfoSave();
            } else {
                new Thread(task10).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Stores the synced users off the main thread. Unlike task10, it does not advance the user
     * sync time.
     */
    private Runnable task9 = new Runnable() {
        @Override
        public void run() {
            if (list4.size() == 0) {
            } else {
                geenDao_userUtils.insertMultMeizi(list4);
            }
        }
    };
    /**
     * Stores the synced users, advances and saves the user sync time, then checks the stored
     * record for ysyid and reports the outcome through the handler.
     */
    private Runnable task10 = new Runnable() {
        @Override
        public void run() {
            if (list4.size() == 0) {
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_usertime);
                }
            } else {
                geenDao_userUtils.insertMultMeizi(list4);
                // The last user's updatetime becomes the next updatetime marker. An empty reply
                // saves the record without changing it.
                geenDao_usertime.setTime_update(list4.get(list4.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_usertime);
                }
            }
            // The check uses the freshly stored table, so it sees rows that were just inserted.
            List<GeenDao_User> list5 = geenDao_userUtils.queryUserByUserIds(ysyid);
            if (list5 == null || list5.size() == 0) {
                Message msg2 = handlerHolder.obtainMessage();
                msg2.what = 26;
                handlerHolder.sendMessage(msg2);
            } else {
                if (Utils.isEmpty(list5.get(0).getCategoryids()) && Utils.isEmpty(list5.get(0).getSeriesids()) && Utils.isEmpty(list5.get(0).getAttrids())) {
                    Message msg2 = handlerHolder.obtainMessage();
                    msg2.what = 26;
                    handlerHolder.sendMessage(msg2);
                } else {
                    // The row's isywy is set from the stored user before message 25 opens the
                    // order screen with it.
                    list.get(currentPos).getUserinfo().setIsywy(list5.get(0).getIsywy());
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 25;
                    handlerHolder.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Runs on the main thread for the HandlerHolder and applies every result that background code
     * posts. Each case dismisses the shared dialog where it opened one.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every message ends the pull-to-refresh spinner, whichever request it belongs to.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // Cases 20 to 22 mark where customers came from through loadType and then show
                // listTemp through adapterInit.
                case 20:
                    // 服务器获取客户
                    loadType = 0;
                    list.addAll(listTemp);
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
                    // 本地获取客户
                    loadType = 1;
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                // Posted by getData when the local customer data is recent enough.
                case 22:
                    // 本地数据库中直接加载
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    loadType = 0;
                    list.addAll(listTemp);
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                // Starts getData from the handler, which runs its queries on the executor.
                case 23:
                    // 获取客户数据
                    getData();
                    break;
                // The xUtils client is expected to post the reply text in msg.obj.
                case 200:
                    // 客户信息返回
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 204:
                    userBackInfo(msg.obj.toString());
                    break;
                // Posted by either OkHttp request on failure. Load-more is re-enabled so the user
                // can retry by scrolling again.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // The usual result of any page load: listTemp holds the new page, and adapterInit
                // merges it.
                case 30:
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    adapterInit();
                    break;
                // Posted by task10 when the stored settings for ysyid include a sales area.
                case 25:
                    // 当前业务员下的销售品类
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    // 进入开单
                    Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                    intent.putExtra("src", src);
                    intent.putExtra("data", list.get(currentPos).getGeenDao_client());
                    intent.putExtra("salesid", ysyid);
                    intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                    intent.putExtra("clientid", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("clientlat", list.get(currentPos).getLat());
                    intent.putExtra("LogisticsName", list.get(currentPos).getLogisticsname());
                    intent.putExtra("isywy", list.get(currentPos).getUserinfo().getIsywy());
                    startActivity(intent);
                    break;
                // Posted by task10 when no stored record for ysyid exists or it has no sales area.
                case 26:
                    // 当前业务员没有设置销售区域
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    DialogFactory.showDialog(getContext(), "暂无销售区域,请联系管理员设置");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Receives every fix from mLocationClient. Gpstype decides whether a fix starts a nearby
     * search or checks a visit against the customer at currentPos.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 定位失败
            if (location.getLocType() == BDLocation.TypeCriteriaException || location.getLocType() == BDLocation
                    .TypeNetWorkException || location.getLocType() == BDLocation.TypeOffLineLocationFail || (location
                    .getLocType() > 161 && location.getLocType() < 168)) {
                // This path covers the three named BDLocation error types and any type from 162 to
                // 167. The user is sent to the app's settings page to grant permissions.
                stopLocation();
                DialogFactory.dialogDismiss(getContext(), dialog);
                final Dialog_Center center = new Dialog_Center(getContext(), "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        getAppDetailSettingIntent(getActivity());
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                // 根据GPS 当前定位 开始操作
                if (Gpstype == 1) {
                    // The fix becomes the centre of the nearby search, and its city and district
                    // names select the area id used later by the area stage.
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    city = location.getCity();
                    district = location.getDistrict();
                    stopLocation();
                    // areaids keeps its previous value when no city record matches both names.
                    GeenDao_CityInfo city_info = geenDao_cityUtils.getCityByShiNameQuName(city, district);
                    if (city_info != null)
                        areaids = city_info.getId();
                    // 开启查询
                    fistload = 1;
                    // A new nearby search always starts at page 1, which resets notinid and, in
                    // adapterInit, the shown list.
                    getPersonByLatLng(1);
                } else {
                    // In visit mode the locating dialog closes, and the visit goes on only when the
                    // fix has an address string, because that address is sent to the visit screen.
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    if (null != location && !Utils.isEmpty(location.getAddrStr())) {
                        Utils.suplie = 1;
                        String locationDescribe = location.getLocationDescribe();    //获取位置描述信息
                        address = location.getAddrStr() + locationDescribe;
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        city = location.getCity();
                        district = location.getDistrict();
                        stopLocation();
                        // 1.判断当前客户是否具备经纬度
                        checkLatLng();
                    }
                }

            }
        }

        /**
         * 判断当前客户是否具备经纬度
         */
        private void checkLatLng() {
            // 1km 判断，判断客户经纬度和现有经纬度
            if (Utils.isEmpty(list.get(currentPos).getLat()) || Utils.isEmpty(list.get(currentPos).getLng())
                    || list.get(currentPos).getLat().equals("0") || list.get(currentPos).getLng().equals("0")) {
                // 当前客户没有经纬度，则判断客户网点地址经纬度
                checkLatLngByWlDz();
            } else {
                // Compared in kilometres, so the visit is refused when the distance is over 1 km.
                double object = DistanceOfTwoPoints(
                        Double.parseDouble(list.get(currentPos).getLat()),
                        Double.parseDouble(list.get(currentPos).getLng()),
                        lat,
                        lng);
                // Logs the stored latitude, the fix latitude and the distance in kilometres.
                LogUtils.e(list.get(currentPos).getLat() + "----" + lat + "-----" + object);
                if (object > 1) {
                    DialogFactory.showDialog(getContext(), "请进入该客户1km范围之内再选择拜访");
                } else {
                    Intent intent = new Intent(getActivity(), Activity_SaleMan_Client_Visit.class);
                    intent.putExtra("isimg", "false");
                    intent.putExtra("lat", lat + "");
                    intent.putExtra("lng", lng + "");
                    intent.putExtra("addr", address);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("imgs", list.get(currentPos).getImgs());
                    // With src "myclient" the visit is started without a result. Otherwise it uses
                    // request 2, so onActivityResult can close the host activity.
                    if (!Utils.isEmpty(src) && src.equals("myclient")) {
                        startActivity(intent);
                    } else {
                        startActivityForResult(intent, 2);
                    }
                }
            }
        }

        /**
         * 判断当前客户物流到站是否具备经纬度
         */
        private void checkLatLngByWlDz() {
            // Used when the customer has no usable coordinates. The visit is allowed when the fix
            // is within 50 km of any logistics entry that has coordinates.
            boolean isWangdian = false;
            ArrayList<Entity_Dao_Client.Entity_Dao_wldz> detail = list.get(currentPos).getDetail_wldz();
            for (int i = 0; i < detail.size(); i++) {
                Entity_Dao_Client.Entity_Dao_wldz dao_wldz = detail.get(i);
                // Entries with a null or "0" coordinate are skipped and cannot satisfy the 50 km
                // check.
                if (dao_wldz.getLat() == null || dao_wldz.getLng() == null || dao_wldz.getLng().equals("0") || dao_wldz.getLat().equals("0"))
                    continue;
                double objects = DistanceOfTwoPoints(
                        Double.parseDouble(dao_wldz.getLat()),
                        Double.parseDouble(dao_wldz.getLng()),
                        lat,
                        lng);
                // The first entry closer than 50 km ends the search.
                if (objects < 50) {
                    isWangdian = true;
                    break;
                }
            }
            if (!isWangdian) {
                // 距所有物流到站均超过50km
                DialogFactory.showDialog(getContext(), "您当前所在位置离客户物流到站距离超过50km,请检查物流到站是否正确");
            } else {
                // 进入拜访
                Intent intent = new Intent(getActivity(), Activity_SaleMan_Client_Visit.class);
                intent.putExtra("isimg", "false");
                intent.putExtra("lat", lat + "");
                intent.putExtra("lng", lng + "");
                intent.putExtra("addr", address);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("imgs", list.get(currentPos).getImgs());
                if (!Utils.isEmpty(src) && src.equals("myclient")) {
                    startActivity(intent);
                } else {
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    /**
     * 根据两点间的经纬度坐标（double值），计算两点间的距离（km）
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Haversine distance between two points given in degrees, returned in kilometres. It uses
     * 6378137 m, the equatorial Earth radius, as the sphere radius.
     */
    public static double DistanceOfTwoPoints(double lat1, double lng1,
                                             double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // a and b are the latitude and longitude differences in radians, and s is the central
        // angle. For example, points 0.01 degrees of latitude apart give about 1.745e-4 rad, which
        // is about 1113.2 m, or 1.1132 km, so checkLatLng would refuse the visit.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long, so the division by 10000.0 keeps the fraction and the result
        // is in kilometres. For example, 1999.6 m becomes 19996000, then 1999.6, then 1.9996.
        // Callers compare this against 1 or 50 km.
        s = Math.round(s * 10000) / 10000.0 / 1000;
        return s;
    }

    /**
     * Converts degrees to radians. For example, 180 becomes pi.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 启动手机 系统的 设置->应用开启应用详情页面
     */
    private void getAppDetailSettingIntent(Context context) {
        // Opens the system detail page for this app so the user can grant permissions.
        // FLAG_ACTIVITY_NEW_TASK is set on the intent.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the public APPLICATION_DETAILS_SETTINGS action takes a package: URI.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        startActivity(intent);
    }

}
