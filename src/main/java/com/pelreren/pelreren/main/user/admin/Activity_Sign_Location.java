/*
 * Lets the user pick a sign-in location and returns its address, latitude and longitude to the
 * caller with result code 1. The location comes from a device fix through LocationClient, from a
 * tap on a map POI, or from a tap elsewhere on the map that is reverse-geocoded. Each of these
 * writes the shared lat, lng, address and flag fields, calls map to draw a marker, then starts a
 * chain of two nearby searches. The office-building search callback rebuilds the list with the
 * current position first and then starts the residential-compound search. That second callback
 * appends its results and binds the list to the ListView.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_Select_Location;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 签到位置选择界面
 *
 */
public class Activity_Sign_Location extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 返回、搜索、重新定位
    private ImageView back, imgSearch;
    private Button refreshMap;
    // 获取定位
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    // 百度地图
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    // 地址、名称、城市
    private String address, name, city;
    /**
     * Filled by the location listener and both map-click handlers before map and the nearby
     * searches read it, so all three share one current point.
     */
    private double lng;//经度
    private double lat;//纬度 (百度地图纬度经度)

    // 从周边搜索的到的POI点的列表，和列表显示adapter
    private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
    /**
     * Scratch reference reused for every row built in the two search callbacks; each row gets a
     * fresh Entity_Sign before being added.
     */
    private Entity_Sign entity;
    private Adapter_Select_Location adapter;
    //列表显示内容
    private ListView listView;
    private TextView nodata;
    // POI信息查询、返回结果的接收
    private PoiSearch mPoiSearch = null;

    /**
     * True when the point came from a map tap, so map keeps the user's zoom; false after a device
     * fix, so map zooms to 18.
     */
    private Boolean flag = false;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Runs before the layout containing the MapView is inflated, since the map SDK must be
        // initialised before a MapView is created.
        SDKInitializer.initialize(getApplication());
        view = inflater.inflate(R.layout.activity_setting_location, null);
    }

    @Override
    protected void findViewById() {
        refreshMap = (Button) findViewById(R.id.refreshMap);
        nodata = (TextView) findViewById(R.id.noData);
        //列表显示内容
        listView = (ListView) findViewById(R.id.listView);
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 设置地图类型
        //隐藏放大缩小按钮
        int childCount = mMapView.getChildCount();
        View zoom = null;
        // Scans the MapView's direct children and keeps the first ZoomControls found, which is
        // then hidden so only gestures zoom the map.
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);

    }


    @Override
    protected void initDate() {
        // 初始化搜索实例
        mPoiSearch = PoiSearch.newInstance();

        receiveValue();
        // The loading dialog stays up until MyLocationListener receives a fix that carries a
        // non-empty address string.
        dialog = DialogFactory.loadDialogBlack(this, "正在定位...");
        getLocation();
        // 点击地图：重新标点并搜索周边
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // A tapped POI already has a name, so the name becomes the address and no
                // geocoding is needed; returning true marks the tap as handled.
                String name = mapPoi.getName();
                LatLng latLng = mapPoi.getPosition();
                lat = latLng.latitude;
                lng = latLng.longitude;
                address = name;
                flag = true;
                map(lat, lng, name);
                //周边写字楼搜索
                nearbySearchOfficeBuilding();
                return true;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Stored before the asynchronous reverse-geocode so that the callback's map call
                // and nearby search use the tapped point.
                lat = latLng.latitude;
                lng = latLng.longitude;
                //Geo搜索
                final GeoCoder mSearch = GeoCoder.newInstance();
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(latLng);
                mSearch.reverseGeoCode(reverseGeoCodeOption);
                // 反向地理编码结果
                mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {//创建监听对象
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        mSearch.destroy();
                        address = reverseGeoCodeResult.getAddress();
                        flag = true;
                        map(lat, lng, address);
                        //周边写字楼搜索
                        nearbySearchOfficeBuilding();
                    }
                });
            }
        });
    }

    /**
     * 获取定位
     */
    public void getLocation() {
        // Each call builds a new client and listener; the refresh button stops the previous client
        // first.
        mLocationClient = new LocationClient(this);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
        mLocationClient.start();
    }

    /**
     * Sets up a high-accuracy GPS fix in bd09ll coordinates, the system the map uses, with
     * address, description and POI data, re-reported every 3000 ms until stopLocation is called.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.
                LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        option.setNeedDeviceDirect(false);

        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);

        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);

        option.SetIgnoreCacheException(false);


        mLocationClient.setLocOption(option);
    }

    /**
     * Takes the first usable fix, shows it, searches around it and then stops the client, so later
     * periodic reports are not acted on.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes without an address are ignored, so the dialog stays open and the client keeps
            // reporting every 3 seconds until one arrives with an address.
            if (location != null && !Utils.isEmpty(location.getAddrStr())) {
                DialogFactory.dialogDismiss(Activity_Sign_Location.this, dialog);
                flag = false;
                // The bubble shows the address and description on two lines, while the stored
                // address joins them directly: "A Road" and "near B" give "A Road\nnear B" on the
                // map and "A Roadnear B" in the list.
                map(location.getLatitude(), location.getLongitude(), location.getAddrStr() + "\n" + location.getLocationDescribe());
                address = location.getAddrStr() + location.getLocationDescribe();
                lat = location.getLatitude();
                lng = location.getLongitude();
                //搜索周围写字楼
                nearbySearchOfficeBuilding();
                stopLocation();
            }
        }

    }

    /**
     * Clears every earlier marker and info window, recentres on the point, then adds one marker
     * and a text bubble above it.
     */
    public void map(double lat, double lng, String address) {
        mBaiduMap.clear();
        LatLng ll = new LatLng(lat, lng);
        //设置地图中心
        MapStatusUpdate u = null;
        if(flag) {
            u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build());
        }else{
            u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18.0f).build());
        }
        mBaiduMap.setMapStatus(u);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_sign01);
        MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
        mBaiduMap.addOverlay(option);
        Button button = new Button(this);
        button.setBackgroundResource(R.drawable.popup);
        button.setTextSize(15);
        button.setText(address);
        // The negative y offset of 40 dp, converted to pixels, lifts the bubble above the marker
        // icon.
        InfoWindow mInfoWindow = new InfoWindow(button, ll, -Utils.dip2Px(this, 40));
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Guarded by isStarted, so it can be called repeatedly, such as from both the listener and
        // onDestroy.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        refreshMap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Request code 0; the search screen's answer comes back through onActivityResult.
            startActivityForResult(new Intent(this, Activity_Sign_Location_Search.class), 0);
        } else if (v == refreshMap) {
            dialog = DialogFactory.loadDialogBlack(this, "正在定位...");
            stopLocation();
            getLocation();
        }
    }

    /**
     * 以当前选中坐标为中心，在附近1000米范围，搜索写字楼
     */
    private void nearbySearchOfficeBuilding() {
        // Searches 1000 m around the current lat and lng; the result goes to the office listener,
        // which then starts the compound search.
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        LatLng latLng = new LatLng(lat, lng);
        poiNearbySearchOption.location(latLng);
        poiNearbySearchOption.keyword("写字楼");
        poiNearbySearchOption.radius(1000);
        mPoiSearch.searchNearby(poiNearbySearchOption);
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListenerOffice);
    }

    /**
     * 以当前选中坐标为中心，在附近1000米范围，搜索小区
     */
    private void nearbySearchVillage() {
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        LatLng latLng = new LatLng(lat, lng);
        poiNearbySearchOption.location(latLng);
        poiNearbySearchOption.keyword("小区");
        poiNearbySearchOption.radius(1000);
        mPoiSearch.searchNearby(poiNearbySearchOption);
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListenerVillage);
    }

    // 搜索写字楼，结果
    OnGetPoiSearchResultListener onGetPoiSearchResultListenerOffice = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {

            //每次搜索都要清空列表，对poiResult放入列表进行判空
            list.clear();
            //每次集合里面都会显示当前位置，防止因为周围没有此类型建筑，导致当前位置也移除了
            entity = new Entity_Sign();
            entity.setName("当前位置");
            entity.setAddress(address);
            entity.setLat(String.valueOf(lat));
            entity.setLng(String.valueOf(lng));
            list.add(entity);
            // With no office results the loop is skipped, but the compound search still runs so
            // the list gets built.
            if (poiResult.getAllPoi() == null) {
                //搜索周围小区搜索
                nearbySearchVillage();
                return;
            } else {
                for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                    // POIs without a location are skipped, so every row has coordinates to return.
                    if (poiResult.getAllPoi().get(i).location == null || Utils.isEmpty(String.valueOf(poiResult.getAllPoi().get(i).location.latitude))) {

                    } else {
                        entity = new Entity_Sign();
                        entity.setName(poiResult.getAllPoi().get(i).name);
                        entity.setAddress(poiResult.getAllPoi().get(i).address);
                        entity.setLat(String.valueOf(poiResult.getAllPoi().get(i).location.latitude));
                        entity.setLng(String.valueOf(poiResult.getAllPoi().get(i).location.longitude));
                        list.add(entity);
                    }
                }
                //搜索周围小区搜索
                nearbySearchVillage();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
    };

    //搜索小区，结果
    OnGetPoiSearchResultListener onGetPoiSearchResultListenerVillage = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {

            // Appends to the list the office callback prepared, so the compound results follow the
            // office ones.
            if (poiResult.getAllPoi() != null) {
                for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                    if (poiResult.getAllPoi().get(i).location == null || Utils.isEmpty(String.valueOf(poiResult.getAllPoi().get(i).location.latitude))) {
                    } else {
                        entity = new Entity_Sign();
                        entity.setName(poiResult.getAllPoi().get(i).name);
                        entity.setAddress(poiResult.getAllPoi().get(i).address);
                        entity.setLat(String.valueOf(poiResult.getAllPoi().get(i).location.latitude));
                        entity.setLng(String.valueOf(poiResult.getAllPoi().get(i).location.longitude));
                        list.add(entity);
                    }
                }
            }

            // Toggles the empty-state text according to the list's size.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is built from the list on every completed search chain.
            adapter = new Adapter_Select_Location(Activity_Sign_Location.this, list);
            listView.setAdapter(adapter);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
    };

    /**
     * 回调搜索
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with data and result code 0 from the search screen is forwarded; its
        // address, lat and lng are copied into a new intent returned with result code 1, ending
        // this screen as well.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 0) {
                Intent intent = new Intent();
                intent.putExtra("address", data.getStringExtra("address"));
                intent.putExtra("lat", data.getStringExtra("lat"));
                intent.putExtra("lng", data.getStringExtra("lng"));
                setResult(1, intent);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Row 0 is the current-position entry, whose name is a fixed label, so its address is
        // returned; for POI rows the name is returned as the address. Lat and lng are returned as
        // the strings stored in the row.
        if (position == 0) {
            intent.putExtra("address", list.get(position).getAddress());
        } else {
            intent.putExtra("address", list.get(position).getName());
        }
        intent.putExtra("lat", list.get(position).getLat());
        intent.putExtra("lng", list.get(position).getLng());
        setResult(1, intent);
        finish();
    }


    /*******
     * 接收进来的数据
     **********/
    private void receiveValue() {

    }


    /**
     * Stops location updates and releases the POI search and the map view along with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

}
