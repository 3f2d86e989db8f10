/*
 * Shows a customer location on a map and, when a usable image URL is passed, the customer's photo
 * in a row above it. receiveValue reads lat, lng, address and customerimgs from the intent extras.
 * mapViewDisplay then centres the map at zoom 18 with a marker and a popup holding the address.
 * The photo is loaded through the shared ImageLoader and its URL is kept in imgList, so tapping
 * the photo opens Activity_Skim_Image1 with that list.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 显示url客户图片
 */
public class Activity_Baidu_Image extends BaseActivity implements View.OnClickListener {

	private ImageView back,img_kehu;
	private MapView mMapView = null;
	private LinearLayout topLayout;
	private BaiduMap mBaiduMap;
	private ArrayList<String> imgList = new ArrayList<>();

	@Override
	protected void setConvertView(Bundle savedInstanceState) {

		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplication());
		// The inflated layout is kept in the inherited view field, where the map view is looked up
		// later.
		view = inflater.inflate(R.layout.activity_baidu_image, null);
	}

	@Override
	protected void findViewById() {

		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		back = (ImageView) findViewById(R.id.img_back);
		img_kehu = (ImageView) findViewById(R.id.img_kehu);
		mMapView = (MapView) view.findViewById(R.id.bmapView);

		// The photo's click listener is set here, while back gets its listener in setListener;
		// both go to onClick.
		img_kehu.setOnClickListener(this);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 去掉地图上放大缩小的图标
		int childCount = mMapView.getChildCount();
		View zoom = null;
		// Stops at the first ZoomControls child of the map view and hides only that one.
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

		receiveValue();
	}

	private void receiveValue() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// An address containing 在 gets a line break before each 在 in the popup, so the text
			// wraps at that character. lat and lng must parse as doubles in both branches.
			if(bundle.getString("address").contains("在")) {
				mapViewDisplay(Double.parseDouble(bundle.getString("lat")),
						Double.parseDouble(bundle.getString("lng")), bundle.getString("address").replace("在", "\n在"));
			}else {
				mapViewDisplay(Double.parseDouble(bundle.getString("lat")),
						Double.parseDouble(bundle.getString("lng")), bundle.getString("address"));
			}
			// The photo row is shown only when customerimgs is non-empty and differs from one
			// fixed string. Otherwise topLayout is hidden and imgList is left as it was.
			if(!Utils.isEmpty(bundle.getString("customerimgs")) && !bundle.getString("customerimgs").equals("http://203.0.113.10:6013")) {
				topLayout.setVisibility(View.VISIBLE);
				//客户照片
				ImageLoader.getInstance().displayImage(bundle.getString("customerimgs"),
						img_kehu, new SimpleImageLoadingListener() {
						});
				// imgList receives the same URL that is displayed, so the viewer opened from
				// onClick gets it.
				imgList.add(bundle.getString("customerimgs"));
			}else {
				topLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 地图上显示当前位置
	 */
	public void mapViewDisplay(double latitude, double longitude, String addr) {

		// Clearing first removes any earlier marker and info window, so each call leaves a single
		// point shown.
		mBaiduMap.clear();

		// 定义Maker坐标点
		LatLng point = new LatLng(latitude, longitude);

		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18).build());
		mBaiduMap.setMapStatus(msu);

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		// 定义点击时弹出的窗体
		Button button = new Button(this);
		button.setBackgroundResource(R.drawable.popup);
		button.setTextSize(15);
		button.setText(addr);
		// 创建InfoWindow，传入 view， 地理坐标， y 轴偏移量
		InfoWindow mInfoWindow = new InfoWindow(button, point, -Utils.dip2Px(this, 40));
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}else if (v == img_kehu) {
			// Sends imgList, which receiveValue fills with at most one URL per call, together with
			// image_index 1 to the image viewer.
			Intent intent = new Intent(this,Activity_Skim_Image1.class);
			intent.putExtra("image_index",1);
			intent.putExtra("image_urls",imgList);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the MapView with the activity; the null check covers a destroy before the view
		// was bound.
		if (mMapView != null) mMapView.onDestroy();
	}
}
