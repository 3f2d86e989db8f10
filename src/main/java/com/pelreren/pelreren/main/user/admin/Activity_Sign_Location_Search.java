/*
 * Lets the user type a keyword and pick a place from Baidu POI search results within one city,
 * returning the chosen place's name, latitude and longitude to the caller. Every text change fires
 * a city search. While the city is still unknown, the change starts Baidu location instead, and
 * MyLocationListener sets the city, runs the search with the box's current text and stops
 * location. Results that have coordinates are copied into list and shown through a new adapter,
 * and a tapped row is returned by its index in list. mPoiSearch is shared by the text watcher and
 * the location listener, is created in initDate and is destroyed in onDestroy.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_Select_Location;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 位置搜索
 */
public class Activity_Sign_Location_Search extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the entries of the latest POI result only. It is cleared on every result, and
     * onItemClick reads it by row position, so row order and list order must match.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
    private Entity_Sign entity;
    private ImageView back, textDelImg;
    private Dialog dialog;
    private EditText edit;
    private int currentPos;
    private Button btn_search;
    private ListView listView;
    private Adapter_Select_Location adapter;
    /**
     * city stays empty until the first location fix that has an address; after that, text changes
     * search directly without locating.
     */
    private String type, city;
    private TextView nodata;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_location_search, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        textDelImg = (ImageView) findViewById(R.id.textDelImg);
        edit = (EditText) findViewById(R.id.edit);
        edit.setHint("请输入关键字");
        btn_search = (Button) findViewById(R.id.btn_search);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        textDelImg.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is visible only while the box holds text.
                if (s.length() > 0) {
                    textDelImg.setVisibility(View.VISIBLE);
                } else {
                    textDelImg.setVisibility(View.GONE);
                }
                //根据地址检索
                if (Utils.isEmpty(city)) {
                    getLocation();
                } else {
                    poiCitySearchOption = new PoiCitySearchOption().city(city).keyword(edit.getText().toString());
                    mPoiSearch.searchInCity(poiCitySearchOption);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initDate() {
        // A single PoiSearch serves both search paths; its listener receives every result,
        // whichever path issued the search.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == textDelImg) {
            // setText triggers onTextChanged, so clearing hides the icon and also issues a search
            // with an empty keyword.
            edit.setText("");
            nodata.setVisibility(View.GONE);
        }
    }

    private PoiSearch mPoiSearch = null;
    private PoiCitySearchOption poiCitySearchOption;
    // POI检索结果回调
    OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // list is cleared before either branch. A null POI list therefore leaves list empty,
            // and the existing adapter, which was built over this same list, is notified so it
            // redraws.
            list.clear();
            if (result.getAllPoi() == null) {
                nodata.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    // POIs without a location are skipped, so every stored entry has both lat and
                    // lng.
                    if (result.getAllPoi().get(i).location == null || Utils.isEmpty(String.valueOf(result.getAllPoi().get(i).location.latitude))) {//1、lat、lng为空
                        continue;
                    } else {//2、lat、lng不为空
                        entity = new Entity_Sign();
                        entity.setName(result.getAllPoi().get(i).name);
                        entity.setAddress(result.getAllPoi().get(i).address);
                        // Coordinates are stored as strings of the doubles, for example a latitude
                        // of 39.915 becomes "39.915".
                        entity.setLat(String.valueOf(result.getAllPoi().get(i).location.latitude));
                        entity.setLng(String.valueOf(result.getAllPoi().get(i).location.longitude));
                        list.add(entity);
                    }
                }
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A fresh adapter is built for each non-null result and set on the list view.
                adapter = new Adapter_Select_Location(Activity_Sign_Location_Search.this, list);
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

    };




    //百度定位开始----------------------------------------------------------------------------------

	/*定位*/

    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;

    /**
     * If a client already exists, it is only restarted when stopped. Repeated keystrokes before a
     * fix therefore neither create clients nor register extra listeners. The first call creates
     * the client, registers the listener, applies the options and starts it.
     */
    public void getLocation() {
        if (mLocationClient != null) {
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
            return;
        }
        mLocationClient = new LocationClient(this);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Fixes without an address string are ignored, and the client keeps requesting every
            // 3000 ms per the scan span until a usable fix arrives.
            if (location != null && !Utils.isEmpty(location.getAddrStr())) {
                // Storing the city here sends later text changes straight to searchInCity.
                city = location.getCity();
                poiCitySearchOption = new PoiCitySearchOption().city(city).keyword(edit.getText().toString());
                mPoiSearch.searchInCity(poiCitySearchOption);
                // Location stops after the first usable fix, because the city is all this screen
                // needs.
                stop();
            }
        }
    }

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        // A non-zero scan span makes the client keep requesting fixes until stop is called.
        option.setScanSpan(3000); // 设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setIsNeedLocationDescribe(true); // 返回的定位结果包含地址描述
        option.setOpenGps(true); // 打开gps
        option.setNeedDeviceDirect(false); // 不需要返回手机机头的方向
        option.setLocationNotify(false);    //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(true);  //定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认杀死
        option.setIsNeedLocationDescribe(true); //是否需要位置描述信息，默认是不需要，即参数为false
        option.setIsNeedLocationPoiList(true); //是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.SetIgnoreCacheException(false); //设置是否收集CRASH信息，默认收集
        mLocationClient.setLocOption(option);
    }

    /**
     * 停止定位
     */
    public void stop() {
        // The guard makes stop harmless when location was never created or has already stopped, as
        // in onDestroy after a search that never needed location.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    //百度定位结束----------------------------------------------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is stopped and the POI search destroyed, so neither delivers callbacks to a
        // destroyed activity.
        stop();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        Intent intent = new Intent();
        // The "address" extra carries the POI name, not its address field. lat and lng are the
        // stored strings, returned with result code 0.
        intent.putExtra("address", list.get(position).getName());
        intent.putExtra("lat", list.get(position).getLat());
        intent.putExtra("lng", list.get(position).getLng());
        setResult(0, intent);
        finish();
    }


}
