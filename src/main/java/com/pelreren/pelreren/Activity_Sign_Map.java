/*
 * Gets one location fix, centres a locked map on it and then chooses and sends an attendance
 * sign-in request. Setup runs in order: inflate the layout, find the views, read the intent
 * extras, ask for the location permission, then start the location client. The first fix with an
 * address fills lat, lng and address and calls map(). That method either matches the fix against
 * saved attendance places and posts a SignIn request, or offers outside and business-trip
 * sign-ins, or posts a SignIn2 request. Server replies come back through handlerHolder into
 * handlerMessage, which hands them to the two parsing methods, and those open the follow-up
 * dialogs or screens.
 */
package com.pelreren.pelreren;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.sign.Activity_SaleMan_Client_Possible;
import com.pelreren.pelreren.main.sign.Activity_Sign_Outside_List;
import com.pelreren.pelreren.main.user.Activity_User_OverTime;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Alert;
import com.pelreren.pelreren.utils.Dialog_Ask_Overtime;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度地图显示
 */
public class Activity_Sign_Map extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private Dialog_List dialog_list;

    /**
     * Taken from the MapView in findViewById and drawn on by map(); it is null until the views
     * have been found.
     */
    private BaiduMap mBaiduMap;
    private MapView mMapView = null;
    private String address;
    private String city;
    private String district;
    /**
     * HTTP helper for the latest request; each commit method makes a new one, and onDestroy
     * finishes only the last one made.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Created in receiveValue and given to every XutilsHttpUtil, so server replies reach
     * handlerMessage on this activity.
     */
    private HandlerUtils.HandlerHolder handlerHolder;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Filled by the location listener in bd09ll coordinates and sent as strings (lat + "") in
     * every request and intent.
     */
    private double lat;
    private double lng;
    private RequestParams params;
    /**
     * Last distance in meters worked out by DistanceUtil in the place-matching loop of map().
     */
    private Double distance;
    /**
     * Attendance places parsed from the saved "signLocation" JSON; commitSignHttp reads the entry
     * at signLocationListPos.
     */
    private ArrayList<Entity_Sign> listLocation;
    /**
     * Index of the first place within range. It is only read after a match, because the "!flag ||"
     * test short-circuits before any get().
     */
    private int signLocationListPos;
    /**
     * Set true only when a saved place is within range; commitSignBackInfo offers the overtime
     * prompt only when it is true.
     */
    private Boolean inOfWork = false;
    /**
     * Current time stamp taken when a sign request is built; its part after the first space is
     * compared with the stored downdatetime.
     */
    private String signTime;
    /**
     * Written as "1" by commitSignHttp and "2" by outsideSign.
     */
    private String signPos;

    /**
     * Reused list for the salesman choice dialog; map() clears it before adding one entry per
     * signString item, so entries never pile up.
     */
    private ArrayList<Entity_Sign> dialoglist = new ArrayList<>();
    private Entity_Sign entity_sign;

    /**
     * Read from the intent extra "type". "1" selects the saved-place flow in map(), and any other
     * value sends SignIn2 with ftype "1".
     */
    private String type;
    /**
     * The itemClick handler in setListener matches these exact texts, so renaming one here breaks
     * that branch.
     */
    private String[] signString = {"外勤签到", "出差签到"};
    /**
     * Optional list from the caller, passed on unchanged to Activity_SaleMan_Client_Possible; it
     * stays null when the extra is absent.
     */
    private ArrayList<Entity_Sign> list1;
    /**
     * ftype of the latest SignIn2 request, kept so commitSignBackInfo2 can pick the follow-up for
     * that request.
     */
    private String signType;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplication());
        // Inflates into the inherited view field; findViewById looks the MapView up inside this
        // view, so this must run first.
        view = inflater.inflate(R.layout.activity_baidu_display, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        //不显示缩放控件
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Walks the MapView's direct children and keeps the first ZoomControls it finds, so the
        // built-in zoom buttons can be hidden.
        int childCount = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);

        // With every gesture off the map cannot be panned or zoomed by hand; only map() moves the
        // camera, to the fix at zoom 18.
        mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
    }

    @Override
    protected void initDate() {

        // Runs before the permission request so handlerHolder, type and list1 are set before any
        // location callback or request can use them.
        receiveValue();

        //允许定位权限(动态权限)
        requestRunPermisssion(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted(List<String> grantedPermission) {
                // This loading dialog stays up until handlerMessage, a branch of map() or
                // itemClick dismisses it.
                dialog = DialogFactory.loadDialogBlack(Activity_Sign_Map.this, "正在定位...");
                getLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // Denying the permission closes the screen without any location attempt.
                finish();
            }
        });
    }

    private void receiveValue() {
        // The holder wraps this activity as its listener; no reply can be delivered before it
        // exists.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, type and list1 both stay null.
        if (bundle != null) {
            type = bundle.getString("type");
            if (bundle.getSerializable("list1") != null) {
                list1 = (ArrayList<Entity_Sign>) bundle.getSerializable("list1");
            }
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);

        // Built here, before any location result, so map() can fill and show it for salesmen.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String type) {
                DialogFactory.dialogDismiss(Activity_Sign_Map.this, dialog);
                if (type.equals("出差签到")) {
                    dialog = DialogFactory.loadDialogBlack(Activity_Sign_Map.this, getResources().getString(R.string.isloading));
                    commitSignHttp2("6");
                } else if (type.equals("外勤签到")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Sign_Map.this, Activity_Sign_Outside_List.class);
                    intent.putExtra("lat", lat + "");
                    intent.putExtra("lng", lng + "");
                    intent.putExtra("addr", address);
                    // Request code 1; the outside list's answer comes back in onActivityResult,
                    // where resultCode 1 leads to outsideSign.
                    startActivityForResult(intent, 1);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    //获取当前经纬度
    public void getLocation() {
        //初始化定位参数
        mLocationClient = new LocationClient(this);
        //声明定位回调监听器
        mMyLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(mMyLocationListener);
        //配置定位参数
        InitLocation();
        //开始定位
        mLocationClient.start();
    }

    /**
     * 初始化定位参数
     */
    private void InitLocation() {
        //构造LocationClientOption类的对象，配置定位SDK的参数
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回定位结果为百度经纬度，默认gcj02
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间为3s
        option.setScanSpan(3000);
        //设置定位结果包含地址信息
        option.setIsNeedAddress(true);
        //设置定位结果包含位置描述
        option.setIsNeedLocationDescribe(true);
        //设置是否打开gps进行定位
        option.setOpenGps(true);
        //设置是否需要返回手机方向
        option.setNeedDeviceDirect(false);
        //设置是否当gps有效时按照1S1次频率输出位置结果
        option.setLocationNotify(false);
        //设置stop时是否不杀死定位服务进程
        option.setIgnoreKillProcess(true);
        //设置是否需要POI结果
        option.setIsNeedLocationPoiList(true);
        //设置是否忽略缓存异常
        option.SetIgnoreCacheException(false);

        //定位参数设置
        mLocationClient.setLocOption(option);
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListener implements BDLocationListener {
        /**
         * Called every 3 seconds under the scan span in InitLocation until stopLocation; usable
         * results stop the client at once.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Location types 62, 63 and 67, and 162 through 167, stop the client and show the
            // permission hint instead of a map.
            if (location.getLocType() == 62 || location.getLocType() == 63 || location.getLocType() == 67
                    || (location.getLocType() < 168 && location.getLocType() > 161)) {
                stopLocation();
                Dialog_Center dialog = new Dialog_Center(Activity_Sign_Map.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Opens this app's system details page so the user can grant permissions;
                        // cancel leaves the screen as it is.
                        getAppDetailSettingIntent(Activity_Sign_Map.this);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (location != null && !Utils.isEmpty(location.getAddrStr())) {
                // Utils.suplie is a shared static flag; this class sets it to 1 here and after
                // results, and to 2 while an outside sign is sent.
                Utils.suplie = 1;
                // Address text plus location description. This combined string is shown above the
                // marker and sent as "address" in every request.
                address = location.getAddrStr() + location.getLocationDescribe();
                lat = location.getLatitude();
                lng = location.getLongitude();
                city = location.getCity();
                district = location.getDistrict();
                // Stops repeated fixes before drawing, so a successful fix normally drives map()
                // and the sign flow only once.
                stopLocation();
                if (mBaiduMap != null) {
                    Intent intent = new Intent();
                    intent.putExtra("lat", lat + "");
                    intent.putExtra("lng", lng + "");
                    intent.putExtra("addre", location.getCity() + location.getDistrict());
                    // Result code 5 carries lat, lng and "addre" (city plus district) back to the
                    // caller, set before the sign flow finishes.
                    setResult(5, intent);
                    map(lat, lng, address);
                }
            }
        }

    }

    @Override
    public void handlerMessage(Message message) {
        // ispay turns false in onDestroy, so replies that arrive after the screen is gone change
        // no UI.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Sign_Map.this, dialog);
            // Every message first dismisses the loading dialog. 202 is parsed by
            // commitSignBackInfo, 203 by commitSignBackInfo2, 404 shows a network toast, and 200
            // does nothing.
            switch (message.what) {
                case 200:
                    break;
                case 202:
                    // The sign time is saved before the reply is parsed, so it is stored whether
                    // the server reports success or failure.
                    Utils.Set_Data_To_Save(Activity_Sign_Map.this, "sign_time", "signTime",
                            Utils.getCurrentTime());
                    commitSignBackInfo(message.obj.toString());
                    break;
                case 203:
                    commitSignBackInfo2(message.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Sign_Map.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Cleared in onDestroy; handlerMessage acts only while it is true.
     */
    private boolean ispay = true;

    /**
     * 获取应用详情
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // Needed because the start may come from a listener context outside the normal task flow.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 the standard application-details action with a package URI is used.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    public void map(double lat, double lng, String address) {
        // Clears earlier markers and info windows, so each call shows only the current fix.
        mBaiduMap.clear();
        //定义地图状态
        LatLng point = new LatLng(lat, lng);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        //创建InfoWindow展示的view
        Button button = new Button(this);
        // The button is the info window's content, with the popup drawable as its background and
        // the address as its text.
        button.setBackgroundResource(R.drawable.popup);

        button.setTextSize(15);
        button.setText(address);
        //定义用于显示该InfoWindow的坐标点
        LatLng mLatLng = point;
        //定义InfoWindow的偏移量
        int offset = -Utils.dip2Px(this, 40);
        //创建InfoWindow，传入view, 地理坐标, y轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(button, mLatLng, offset);
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);

        // Only type "1" checks saved attendance places; every other value goes straight to
        // SignIn2.
        if (type.equals("1")) {
            // When no "signLocation" text is saved, the method ends here with no request sent and
            // the loading dialog left open.
            if (!Utils.isEmpty(Utils.jsonFromTxt(this, "signLocation"))) {
                LogUtils.e(Utils.jsonFromTxt(this, "signLocation"));
                try {
                    JSONObject json = new JSONObject(Utils.jsonFromTxt(this, "signLocation"));
                    Type listType = new TypeToken<List<Entity_Sign>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The place list sits under the "data" key of the saved JSON; a missing key
                    // throws JSONException, which the catch below reports.
                    listLocation = gson.fromJson(json.getString("data"), listType);
                    boolean flag = false;
                    // The first place closer than the user's range wins. With range "200" and
                    // places 350 m and 120 m away, index 1 is chosen and the loop stops.
                    for (int i = 0; i < listLocation.size(); i++) {
                        distance = DistanceUtil.getDistance(
                                new LatLng(Double.parseDouble(listLocation.get(i).getLat()),
                                        Double.parseDouble(listLocation.get(i).getLng())),
                                new LatLng(lat, lng));
                        // The range is read from user_info "range" and parsed on every pass; a
                        // place exactly at the range distance does not match.
                        if (Double.parseDouble(Utils.Get_Data_From(Activity_Sign_Map.this, "user_info", "range")) > distance) {
                            flag = true;
                            signLocationListPos = i;
                            inOfWork = true;
                            break;
                        }
                    }
                    // Alternatives are offered when no place matched, or when the matched place
                    // has ftype "2".
                    if (!flag || listLocation.get(signLocationListPos).getFtype().equals("2")) {
                        // Salesmen get the two-item choice list. Other users get a confirm dialog
                        // that leads to the outside list.
                        if (UserData.UserIsSaleMan(Activity_Sign_Map.this)) {
                            //业务员签到
                            dialoglist.clear();
                            for (int i = 0; i < signString.length; i++) {
                                entity_sign = new Entity_Sign();
                                entity_sign.setName(signString[i]);
                                dialoglist.add(entity_sign);
                            }
                            // The list's loading dialog is dismissed only when an item is picked,
                            // in itemClick.
                            dialog_list.dialogInit(dialoglist);
                        } else {
                            // Dismissed first so the confirm dialog is not covered by the loading
                            // dialog.
                            DialogFactory.dialogDismiss(Activity_Sign_Map.this, dialog);
                            Dialog_Center center = new Dialog_Center(Activity_Sign_Map.this, "当前不在工作区域，是否选择外勤签到");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent();
                                    intent.setClass(Activity_Sign_Map.this, Activity_Sign_Outside_List.class);
                                    intent.putExtra("lat", lat + "");
                                    intent.putExtra("lng", lng + "");
                                    intent.putExtra("addr", Activity_Sign_Map.this.address);
                                    // Same request code 1 as the salesman outside item, so
                                    // onActivityResult treats both the same way.
                                    startActivityForResult(intent, 1);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }
                    } else {
                        // iswifi "1" means the place accepts sign-ins only over Wi-Fi whose MAC
                        // appears in the place's mac text.
                        if (listLocation.get(signLocationListPos).getIswifi().equals("1")) {
                            if (Utils.isWifi(Activity_Sign_Map.this)) {
                                // Substring test: the place's mac field may hold several
                                // addresses, and any one containing the current MAC passes.
                                if (listLocation.get(signLocationListPos).getMac().contains(Utils.getWIFIMac(Activity_Sign_Map.this))) {
                                    commitSignHttp("1");
                                } else {
                                    DialogFactory.dialogDismiss(Activity_Sign_Map.this, dialog);
                                    Dialog_Alert alert = new Dialog_Alert(Activity_Sign_Map.this, "当前考勤地点已指定WIFI:" + listLocation.get(signLocationListPos).getMacname() + "打卡, 请切换后重试");
                                    alert.dialog();
                                    alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {
                                        @Override
                                        public void ok() {
                                            // Confirming the alert closes the screen, so the user
                                            // must reopen it after switching networks.
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                DialogFactory.dialogDismiss(Activity_Sign_Map.this, dialog);
                                Dialog_Alert alert = new Dialog_Alert(Activity_Sign_Map.this, "当前考勤地点必须连接指定wifi才可打卡");
                                alert.dialog();
                                alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {
                                    @Override
                                    public void ok() {
                                        finish();
                                    }
                                });
                            }
                        } else {
                            commitSignHttp("1");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogFactory.dialogDismiss(Activity_Sign_Map.this, dialog);
                    DialogFactory.showToast(Activity_Sign_Map.this, "获取考勤地点失败，请重试");
                }
            }
        } else {
            // ftype "1". A successful reply leads to the confirm dialog in commitSignBackInfo2.
            commitSignHttp2("1");
        }

    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        //关闭定位
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client exists only after permission was granted, hence the null check.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Cleared before pending messages are dropped, so no queued reply is handled during
        // teardown.
        ispay = false;
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        if (mMapView != null) {
            // The MapView must be destroyed with the activity to release its map resources.
            mMapView.onDestroy();
        }
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * Reached only from map() after a place matched, so listLocation and signLocationListPos hold
     * the matched place.
     */
    private void commitSignHttp(String signType) {
        signTime = Utils.getCurrentTime();
        signPos = "1";
        xhu = new XutilsHttpUtil(Activity_Sign_Map.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Sign_Map.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Sign_Map.this));
        params.addQueryStringParameter("lat", lat + "");
        params.addQueryStringParameter("lng", lng + "");
        params.addQueryStringParameter("address", address);
        params.addQueryStringParameter("autotype", "0");
        // Over Wi-Fi the current MAC is sent, otherwise the literal 123456.
        if (Utils.isWifi(Activity_Sign_Map.this)) {
            params.addQueryStringParameter("mac", Utils.getWIFIMac(Activity_Sign_Map.this));
        } else {
            params.addQueryStringParameter("mac", "123456");
        }
        // signaddress is "下班" when Utils.differ_time of the stored downdatetime and the current
        // time is positive, else the place's short name; Wi-Fi-only places get "-wifi" appended.
        if (listLocation.get(signLocationListPos).getIswifi().equals("1")) {
            // split(" ")[1] takes the time after the first space, so signTime must hold a date and
            // a time separated by a space.
            if (Utils.differ_time(Utils.Get_Data_From(Activity_Sign_Map.this, "user_info", "downdatetime"), signTime.split(" ")[1]) > 0) {
                params.addBodyParameter("signaddress", "下班-wifi");
            } else {
                params.addBodyParameter("signaddress", listLocation.get(signLocationListPos).getShortname() + "-wifi");
            }
        } else {
            if (Utils.differ_time(Utils.Get_Data_From(Activity_Sign_Map.this, "user_info", "downdatetime"), signTime.split(" ")[1]) > 0) {
                params.addBodyParameter("signaddress", "下班");
            } else {
                params.addBodyParameter("signaddress", listLocation.get(signLocationListPos).getShortname());
            }
        }
        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(Activity_Sign_Map.this, "user_info", "signdian"));
        // SignIn action; its reply is parsed by commitSignBackInfo through handlerMessage.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=SignIn&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * sonid is the "outsidesignid" returned by the outside list. Unlike commitSignHttp, no
     * signaddress is sent, and position and time are added.
     */
    private void outsideSign(String sonid) {
        Utils.suplie = 2;
        // Shows its own loading dialog because the earlier one was closed before the outside list
        // opened.
        dialog = DialogFactory.loadDialogBlack(Activity_Sign_Map.this, "正在打卡...");
        signTime = Utils.getCurrentTime();
        signPos = "2";
        xhu = new XutilsHttpUtil(Activity_Sign_Map.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Sign_Map.this));
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Sign_Map.this));
        params.addQueryStringParameter("lat", lat + "");
        params.addQueryStringParameter("lng", lng + "");
        params.addQueryStringParameter("address", address);
        params.addQueryStringParameter("autotype", "0");
        // Position is fixed at "0" and time is the moment the request is built.
        params.addQueryStringParameter("position", "0");
        params.addQueryStringParameter("time", Utils.getCurrentTime());
        params.addQueryStringParameter("outsideid", sonid);
        if (Utils.isWifi(Activity_Sign_Map.this)) {
            params.addQueryStringParameter("mac", Utils.getWIFIMac(Activity_Sign_Map.this));
        } else {
            params.addQueryStringParameter("mac", "123456");
        }
        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(Activity_Sign_Map.this, "user_info", "signdian"));
        // Same SignIn action as commitSignHttp, so its reply also goes through commitSignBackInfo,
        // where inOfWork is false for a fix outside every place.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=SignIn&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 对后台返回的信息进行解析
     */
    private void commitSignBackInfo(String str) {
        // Parses the SignIn reply; a malformed reply only gives a retry toast.
        try {
            JSONObject json = new JSONObject(str);
            // When state is "false", messages with these two phrases show a modal dialog and any
            // other message shows a long toast.
            if (json.getString("state").equals("false")) {
                if (json.getString("msg").contains("您在休假中")) {
                    DialogFactory.showDialog(Activity_Sign_Map.this,
                            json.getString("msg"));
                } else if (json.getString("msg").contains("您申请的")) {
                    DialogFactory.showDialog(Activity_Sign_Map.this,
                            json.getString("msg"));
                } else {
                    DialogFactory.showToastLong(Activity_Sign_Map.this,
                            json.getString("msg"));
                }
            } else {
                // With no stored downdatetime the success reply ends here, with no confirmation
                // dialog.
                if (Utils.isEmpty(Utils.Get_Data_From(Activity_Sign_Map.this, "user_info", "downdatetime"))) {
                    return;
                }
                //打卡成功 判断是否加班
                int longTime = Integer.parseInt(Utils.dateLongHM(Utils.Get_Data_From(Activity_Sign_Map.this, "user_info", "downdatetime"), Utils.strToArray(signTime, " ")[1]));
                // Reset after success, undoing the 2 set by outsideSign.
                Utils.suplie = 1;
                // longTime comes from Utils.dateLongHM of downdatetime and the sign time; 1 or
                // more leads to the overtime branch.
                if (longTime >= 1) {
                    //加班
                    if (!inOfWork) {
                        // A sign-in outside every attendance place never offers overtime and shows
                        // nothing more.
                        return;
                    } else {
                        // The prompt's ok passes the chosen length and today's date to the
                        // overtime screen, and both buttons close this screen.
                        Dialog_Ask_Overtime dialog = new Dialog_Ask_Overtime(Activity_Sign_Map.this, longTime + "");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Ask_Overtime.AskListener() {

                            @Override
                            public void ok(String str) {
                                Intent intent = new Intent(Activity_Sign_Map.this, Activity_User_OverTime.class);
                                intent.putExtra("day", Utils.getCurrentTime_YMD());
                                intent.putExtra("longTime", str);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void cancel() {
                                finish();
                            }
                        });
                    }
                } else {
                    //不加班
                    Dialog_CenterQueLinisin dialog = new Dialog_CenterQueLinisin(Activity_Sign_Map.this, "打卡成功");
                    // A short sign-in shows the success dialog, and its ok closes the screen.
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {

                        @Override
                        public void ok() {
                            finish();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Sign_Map.this, "打卡结果获取失败，请重试");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen resets the shared flag to 1.
        Utils.suplie = 1;
        // A result without data closes the screen.
        if (data == null) {
            finish();
        }
        // Result code 1 carries the chosen outside place id, which is sent with outsideSign.
        if (resultCode == 1) {
            outsideSign(data.getStringExtra("outsidesignid"));
        }
    }

    /**
     * 调取打卡
     */
    private void commitSignHttp2(String type) {
        // Saved so commitSignBackInfo2 can tell the ftype "1" sign from the ftype "6" sign when
        // the reply arrives.
        signType = type;
        params = new RequestParams();
        xhu = new XutilsHttpUtil(Activity_Sign_Map.this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Sign_Map.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Sign_Map.this));
        params.addQueryStringParameter("lat", lat + "");
        params.addQueryStringParameter("lng", lng + "");
        params.addQueryStringParameter("address", address);
        params.addQueryStringParameter("ftype", type);
        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(Activity_Sign_Map.this, "user_info", "signdian"));
        // SignIn2 action through xutilsHttp_3; its reply is parsed by commitSignBackInfo2.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=SignIn2&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 对后台返回的信息进行解析
     */
    private void commitSignBackInfo2(String str) {
        // The loading dialog is already closed by handlerMessage, so a parse error here is only
        // printed.
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                // Outside the sales area the user can go back, or open
                // Activity_SaleMan_Client_Possible with type "2" to visit an existing client.
                if (json.getString("msg").contains("不在销售区域")) {
                    Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(Activity_Sign_Map.this, json.getString("msg"));
                    dialog_tiaoCenter.setOkstr("返回");
                    dialog_tiaoCenter.setCancelstr("拜访老客户");
                    dialog_tiaoCenter.dialog();
                    dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            finish();
                        }

                        @Override
                        public void cancel() {
                            Intent intent = new Intent(Activity_Sign_Map.this, Activity_SaleMan_Client_Possible.class);
                            intent.putExtra("lat", lat + "");
                            intent.putExtra("lng", lng + "");
                            intent.putExtra("addr", address);
                            intent.putExtra("list1", list1);
                            intent.putExtra("type", "2");
                            startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    // Any other failure shows the server message in a dialog.
                    DialogFactory.showDialog(Activity_Sign_Map.this, json.getString("msg"));
                }
            } else {
                // On success, ftype "1" asks for confirmation before opening the client screen
                // with type "1".
                if (signType.equals("1")) {
                    Dialog_Center dialog = new Dialog_Center(Activity_Sign_Map.this, "确定要在此位置签到吗？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(Activity_Sign_Map.this, Activity_SaleMan_Client_Possible.class);
                            intent.putExtra("lat", lat + "");
                            intent.putExtra("lng", lng + "");
                            intent.putExtra("addr", address);
                            intent.putExtra("list1", list1);
                            intent.putExtra("type", "1");
                            startActivityForResult(intent, 0);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (signType.equals("6")) {
                    // Business-trip sign-in (ftype "6") opens the same client screen with type "1"
                    // and no confirmation.
                    Intent intent = new Intent(Activity_Sign_Map.this, Activity_SaleMan_Client_Possible.class);
                    intent.putExtra("lat", lat + "");
                    intent.putExtra("lng", lng + "");
                    intent.putExtra("addr", address);
                    intent.putExtra("list1", list1);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 0);
                } else {
                    // A success reply for any other signType just shows the server message.
                    DialogFactory.showDialog(Activity_Sign_Map.this, json.getString("msg"));
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
