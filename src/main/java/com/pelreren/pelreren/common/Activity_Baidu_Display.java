/*
 * Shows one reported location on a map. receiveValue reads lat, lng, address, type and a
 * serialized Entity_Sign from the intent extras, and mapViewDisplay centres the map there with a
 * marker and a popup. A non-empty type builds the popup text from the entity and puts the address
 * in text1. An empty type puts the address in the popup and, when a stored flag allows, fills a
 * detail panel from the entity. receiveValue uses mBaiduMap and the text views, so findViewById
 * must have run before initDate.
 */
package com.pelreren.pelreren.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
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
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Utils;

/**
 * 汇报、签到、特殊说明等页面查看
 */
public class Activity_Baidu_Display extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private TextView text1,text2;
	private String type;
	private ScrollView scrollView;
	private Entity_Sign entity_sign;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplication());
		// The inflated layout is kept in the inherited view field, and findViewById below looks up
		// the map view inside it.
		view = inflater.inflate(R.layout.activity_baidu_display, null);
	}

	@Override
	protected void findViewById() {

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);

		back = (ImageView) findViewById(R.id.img_back);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// The map view is looked up in the inflated view rather than through the activity lookup
		// used for the other widgets.
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 去掉地图上放大缩小的图标
		int childCount = mMapView.getChildCount();
		View zoom = null;
		// Scans the map view's direct children and keeps the first ZoomControls found, so only
		// that one control is hidden.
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
		// With no extras nothing is read, and the map keeps its default state with no marker.
		if (bundle != null) {

			type = bundle.getString("type");
			entity_sign = (Entity_Sign) bundle.getSerializable("data");

			// This test only changes the popup text in the empty-type branch, where each 在 gets a
			// line break before it, so A在B becomes A, a new line, then 在B. With a type set, both
			// branches do the same thing.
			if(bundle.getString("address").contains("在")) {

				if (!Utils.isEmpty(type)) {

					// entity_sign is read here without a null check, so a caller that passes type
					// must also pass data. The popup shows the entity type, creation time and
					// getQdflag value on three lines, and lat and lng must parse as doubles.
					String addr = entity_sign.getType() + "\n" + entity_sign.getCreatetime() + "\n" + entity_sign.getQdflag();
					mapViewDisplay(Double.parseDouble(bundle.getString("lat")),
							Double.parseDouble(bundle.getString("lng")), addr);
					text1.setVisibility(View.VISIBLE);
					text1.setText(bundle.getString("address"));

				} else {

					mapViewDisplay(Double.parseDouble(bundle.getString("lat")),
							Double.parseDouble(bundle.getString("lng")), bundle.getString("address").replace("在", "\n在"));

					// The detail panel appears only when an entity was passed and the user_info
					// value dianliang read through Utils.Get_Data_From equals 1. Otherwise the
					// scroll view keeps the visibility set in the layout.
					if (entity_sign != null&&Utils.Get_Data_From(Activity_Baidu_Display.this, "user_info","dianliang").equals("1")) {

						scrollView.setVisibility(View.VISIBLE);
						// The panel text has six parts: creation time, type text, type, battery
						// level, device name and context.
						text2.setText(entity_sign.getCreatetime() + "\n" + entity_sign.getTypetext() + "\n" + entity_sign.getType()
								+ "\n手机电量:" + entity_sign.getDianliang()+ "\n手机型号:" + entity_sign.getDevicename()+ "\n" +entity_sign.getContext());
					}
				}
			}else {

				if (!Utils.isEmpty(type)) {

					String addr = entity_sign.getType() + "\n" + entity_sign.getCreatetime() + "\n" + entity_sign.getQdflag();
					mapViewDisplay(Double.parseDouble(bundle.getString("lat")),
							Double.parseDouble(bundle.getString("lng")), addr);
					text1.setVisibility(View.VISIBLE);
					text1.setText(bundle.getString("address"));

				} else {

					mapViewDisplay(Double.parseDouble(bundle.getString("lat")),
							Double.parseDouble(bundle.getString("lng")), bundle.getString("address"));

					if (entity_sign != null&&Utils.Get_Data_From(Activity_Baidu_Display.this, "user_info","dianliang").equals("1")) {

						scrollView.setVisibility(View.VISIBLE);
						text2.setText(entity_sign.getCreatetime() + "\n" + entity_sign.getTypetext() + "\n" + entity_sign.getType()
								+ "\n手机电量:" + entity_sign.getDianliang()+ "\n手机型号:" + entity_sign.getDevicename()+ "\n" +entity_sign.getContext());
					}
				}
			}
		}
	}

	/**
	 * 地图上显示当前位置
	 */
	public void mapViewDisplay(double latitude, double longitude, String addr) {

		// Clearing first removes any earlier marker and info window, so each call leaves just one
		// point on the map.
		mBaiduMap.clear();

		// 定义Maker坐标点
		LatLng point = new LatLng(latitude, longitude);

		// Centres the map on the point at zoom level 18 before the marker is added.
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18).build());
		mBaiduMap.setMapStatus(msu);

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_loc_mark);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		// 定义点击时弹出的窗体
		Button button = new Button(this);
		// A plain Button serves as the info window content, styled by the popup drawable and sized
		// to 15.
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
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the MapView together with the activity. The null check covers a destroy that
		// happens before findViewById assigned it.
		if (mMapView != null) mMapView.onDestroy();
	}
}
