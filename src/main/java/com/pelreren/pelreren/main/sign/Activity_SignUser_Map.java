/*
 * Shows sign-in records, passed as a serializable list in the launching intent, as markers on a
 * Baidu map. A single record is centred at zoom 18 with its info window already open. Several
 * records become markers joined by a red polyline, and after a short delay the camera is fitted to
 * their bounds. Tapping a marker opens an info window for the record whose index is stored in that
 * marker's extra bundle. Tapping that window, tapping the map or moving the map closes it again,
 * with markerboolean tracking whether a tapped window is open.
 */
package com.pelreren.pelreren.main.sign;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_SignUser_Map extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private MapView mMapView = null;
	private ImageView back;
	private double lat, lng;
	private Boolean mNeedGeo;
	private BaiduMap mBaiduMap;
	private XutilsHttpUtil xhu = null;
	private String district, city, address, signType, signPos, type, signTime;
	private Boolean inOfWork = false;
	private Entity_Sign entity_sign;
	private RequestParams params;
	private Dialog_List dialog_list;
	private ArrayList<Entity_Sign> dialoglist = new ArrayList<>();
	private String[] signString = {"外勤签到", "出差签到",};
	/**
	 * Points of the multi-record path in list order. They are used both for the polyline and for
	 * the camera bounds.
	 */
	private List<LatLng> pois = new ArrayList<>();
	/**
	 * Markers added in the same order as list, so a marker's index matches its record.
	 */
	private ArrayList<Marker> markerList = new ArrayList<>();
	/**
	 * Starts equal to inOfWork, which is false. It is set when a marker tap opens a window and
	 * cleared when that window is hidden.
	 */
	private Boolean markerboolean = inOfWork;
	private int signLocationListPos;
	private Double distance;
	/**
	 * Records read from the "data" extra. The marker extras and the info window text index into
	 * this list.
	 */
	private ArrayList<Entity_Sign> list;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The SDK is initialised before the layout containing the MapView is inflated on the next
		// line.
		SDKInitializer.initialize(getApplication());
		view = inflater.inflate(R.layout.activity_baidu_display, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// hide the map's built-in zoom buttons
		int childCount = mMapView.getChildCount();
		View zoom = null;
		// Walks the MapView's direct children and stops at the first ZoomControls found.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		mBaiduMap.getUiSettings();
	}

	@Override
	protected void initDate() {
		receiveValue();
	}

	private void receiveValue() {
		// Created here because the delayed runnable below is posted on this holder.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Each lat and lng string is parsed with Double.parseDouble, so a non-numeric value
			// throws NumberFormatException. Any size other than one, including zero, takes the
			// delayed multi-marker branch.
			if (bundle.getSerializable("data") != null) {
				list = (ArrayList<Entity_Sign>) bundle.getSerializable("data");
				if (list.size() == 1) {
					map(Double.parseDouble(list.get(0).getLat()), Double.parseDouble(list.get(0).getLng()), 0);
				} else {
					// wait for the map view to be laid out so its size is known
					handlerHolder.postDelayed(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < list.size(); i++) {
								LatLng point = new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLng()));
								pois.add(point);
								BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_mark);
								MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);

								// Each marker stores its list index under "id" in its extra
								// bundle, and onMarkerClick reads it back to pick the record. For
								// example, the third record's marker stores id 2.
								Bundle bundle = new Bundle();
								bundle.putInt("id", i);
								Marker marker = (Marker) mBaiduMap.addOverlay(option);
								marker.setExtraInfo(bundle);
								markerList.add(marker);
							}
							// The line is 10 wide in ARGB colour 0xAAFF0000 and joins the points
							// in list order.
							PolylineOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(pois);
							mBaiduMap.addOverlay(ooPolyline);
							// The bounds include every point. newLatLngBounds then fits them into
							// the view's pixel width and height, which is why the view must
							// already be measured.
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							for (LatLng latLng : pois) {
								builder = builder.include(latLng);
							}
							mNeedGeo = false;
							MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
									mMapView.getWidth(), mMapView.getHeight());
							mBaiduMap.animateMapStatus(mapStatusUpdate);
						}
					}, 500);
				}
			}
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String name, String type) {
			}
		});

		// Builds a three-line window from the record's type, qdflag and createtime at its
		// coordinates, with a y offset of minus dip2Px(40). A marker without a bundle falls back
		// to index 0. Returning false leaves the tap open to the map's own handling.
		BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				markerboolean = true;
				Bundle extraInfo = marker.getExtraInfo();
				int id = extraInfo != null ? extraInfo.getInt("id") : 0;
				Button button = new Button(Activity_SignUser_Map.this);
				button.setBackgroundResource(R.drawable.popup);
				button.setTextSize(15);
				button.setText(list.get(id).getType() + "\n" + list.get(id).getQdflag() + "\n" + list.get(id).getCreatetime());
				InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory
						.fromView(button), new LatLng(Double.parseDouble(list.get(id).getLat()),
						Double.parseDouble(list.get(id).getLng())), -Utils.dip2Px(
						Activity_SignUser_Map.this, 40), new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						markerboolean = false;
						mBaiduMap.hideInfoWindow();
					}
				});
				mBaiduMap.showInfoWindow(mInfoWindow);
				return false;
			}
		};
		mBaiduMap.setOnMarkerClickListener(listener);
		BaiduMap.OnMapClickListener listener1 = new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 *
			 * @param point 点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				// Closes the window only while markerboolean says a tapped marker's window is
				// open.
				if (markerboolean) {
					markerboolean = false;
					mBaiduMap.hideInfoWindow();
				}
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 *
			 * @param poi 点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled here.
				return false;
			}
		};
		mBaiduMap.setOnMapClickListener(listener1);
		BaiduMap.OnMapStatusChangeListener listener2 = new BaiduMap.OnMapStatusChangeListener() {
			/**
			 * 地图状态改变开始时的回调函数
			 *
			 * @param mapStatus 地图状态数据
			 */
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}

			/**
			 * 地图状态变化中的回调函数
			 *
			 * @param mapStatus 地图状态数据
			 */
			public void onMapStatusChange(MapStatus mapStatus) {
				// Any pan or zoom in progress closes an open tapped-marker window.
				if (markerboolean) {
					markerboolean = false;
					mBaiduMap.hideInfoWindow();
				}
			}

			/**
			 * 地图状态改变结束后的回调函数
			 *
			 * @param mapStatus 地图状态数据
			 */
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
			}
		};
		mBaiduMap.setOnMapStatusChangeListener(listener2);
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			this.finish();
		}
	}

	/**
	 * Removes all overlays, jumps to the point at zoom 18 without animation, adds one marker and
	 * opens the window for list entry position. Unlike the marker-tap path it does not set
	 * markerboolean. position must be a valid index into list.
	 */
	public void map(double lat, double lng, int position) {
		mBaiduMap.clear();
		LatLng point = new LatLng(lat, lng);
		MapStatus mapStatus = new MapStatus.Builder().target(point).zoom(18).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_mark);
		MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
		mBaiduMap.addOverlay(option);
		Button button = new Button(this);
		button.setBackgroundResource(R.drawable.popup);
		button.setTextSize(15);
		button.setText(list.get(position).getType() + "\n" + list.get(position).getQdflag() + "\n" + list.get(position).getCreatetime());
		InfoWindow mInfoWindow = new InfoWindow(button, point, -Utils.dip2Px(this, 40));
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending delayed runnable so it cannot add overlays after teardown, clears
		// ispay, then destroys the MapView.
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (mMapView != null)
			mMapView.onDestroy();
	}

	@Override
	public void handlerMessage(Message msg) {
		// While ispay holds, every message dismisses the shared dialog. Codes 200 and 204 need
		// nothing more, and 404 shows the network toast.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
				case 200:
				case 204:
					break;
				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
			}
		}
	}
}
