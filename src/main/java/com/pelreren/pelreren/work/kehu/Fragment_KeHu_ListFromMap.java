/*
 * Shows the client records passed in the fragment arguments under "data" as markers on a Baidu
 * map, each with a popup giving name, creator and level. One record is centred at zoom 18 with its
 * popup open. Several records are drawn 500 ms after setup, with the first popup open, and the
 * camera is then fitted to every point. Each marker's "id" extra indexes list, which the
 * marker-click listener uses to build its popup. Map taps and camera moves close only popups that
 * a marker tap opened. onDestroy cancels the pending draw and destroys the MapView.
 */
package com.pelreren.pelreren.work.kehu;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client_SheHe;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class Fragment_KeHu_ListFromMap extends BaseFragment implements View.OnClickListener{
	private Dialog dialog = null;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private TextView titleName, text1,text2;
	private RelativeLayout topRelat;
	/**
	 * Positions collected by the delayed multi-marker draw, used only to build the bounds that the
	 * camera is fitted to.
	 */
	private List<LatLng> pois = new ArrayList<LatLng>();
	private View view;
	/**
	 * True only while a popup opened by a marker tap is showing. Popups opened by map() or the
	 * delayed draw leave it false, so map taps and moves do not close those.
	 */
	private Boolean markerboolean = false;
	private ImageView back;// 返回
	private ArrayList<Marker> markerList = new ArrayList<Marker>();
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_Client_SheHe> list = new ArrayList<Entity_Client_SheHe>();
	private Handler handler = new Handler();

	@Override
	public View initView() {
		// Runs before inflation because the inflated layout contains the MapView, which needs the
		// SDK set up first.
		SDKInitializer.initialize(getContext());
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_baidu_display, null);
		return view;
	}

	@Override
	public void initData() {
		findById();
		click();
		otherInit();
	}

	private void findById() {
		topRelat = (RelativeLayout) view.findViewById(R.id.top_relat);
		back = (ImageView) view.findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text2.setVisibility(View.GONE);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 隐藏缩放按钮
		int count = mMapView.getChildCount();
		View zoom = null;
		// Searches the MapView's children for its built-in zoom buttons so they can be hidden.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		mBaiduMap.getUiSettings();
		// 显示地址文本
		text1.setVisibility(View.VISIBLE);
	}

	private void click() {
		back.setOnClickListener(this);
		BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				markerboolean = true;
				// "id" is the record's position in list. Every marker added by this fragment
				// carries this extra.
				final int id = marker.getExtraInfo().getInt("id");
				// The popup is a Button rendered to a bitmap. Its negative y offset of 40 dp
				// places it above the marker, and tapping it closes it.
				Button btn = new Button(getActivity());
				btn.setBackgroundResource(R.drawable.popup);
				btn.setTextSize(15);
				// Throws IndexOutOfBoundsException if the id is not a valid index into the current
				// list.
				btn.setText(list.get(id).getName()+"\n创建人"+list.get(id).getCreatename()+"\n"+list.get(id).getLevelname());
				InfoWindow infoWindow = new InfoWindow(
						BitmapDescriptorFactory
								.fromView(btn),
						marker.getPosition(),
						-Utils.dip2Px(getActivity(), 40),
						new InfoWindow.OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								markerboolean = false;
								mBaiduMap.hideInfoWindow();
							}
						});
				mBaiduMap.showInfoWindow(infoWindow);
				return false;
			}
		};
		mBaiduMap.setOnMarkerClickListener(listener);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				if (markerboolean) {
					markerboolean = false;
					mBaiduMap.hideInfoWindow();
				}
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
			}
			
			@Override
			public void onMapStatusChange(MapStatus status) {
				// Any camera change, including a pan or zoom by the user, closes a popup opened by
				// a marker tap.
				if (markerboolean) {
					markerboolean = false;
					mBaiduMap.hideInfoWindow();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			getActivity().finish();
		}
	}

	private void otherInit() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Replaces the empty default list with the records passed in. text1 shows the first
			// record's address.
			list = (ArrayList<Entity_Client_SheHe>) bundle.getSerializable("data");
			if (!list.isEmpty()) {
				text1.setText(list.get(0).getAddress());
			}
		}
		titleName.setText("客户比对");
		if (list.size() != 0) {
			if (list.size() == 1) {
				// Coordinates are stored as strings, and a value that is not numeric makes
				// parseDouble throw NumberFormatException.
				map(Double.parseDouble(list.get(0).getLat()), Double
						.parseDouble(list.get(0).getLng()), 0);
			} else {
				// The bounds update below uses the MapView's current width and height in pixels.
				// The loop index becomes each marker's "id", so marker i refers to list.get(i).
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < list.size(); i++) {
							LatLng point = new LatLng(Double.parseDouble(list.get(i).getLat()),
									Double.parseDouble(list.get(i).getLng()));
							pois.add(point);
							BitmapDescriptor custom = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_mark);
							MarkerOptions options = new MarkerOptions().position(point).icon(custom);
							if (i == 0) {
								Button btn = new Button(getContext());
								btn.setBackgroundResource(R.drawable.popup);
								btn.setTextSize(15);
								btn.setText(list.get(0).getName()+"\n创建人"+list.get(0).getCreatename()+"\n"+list.get(0).getLevelname());
								InfoWindow infoWindow = new InfoWindow(btn,
										point, -Utils.dip2Px(getContext(), 40));
								mBaiduMap.showInfoWindow(infoWindow);
							}
							Bundle bundle = new Bundle();
							bundle.putInt("id", i);
							Marker marker = (Marker) (mBaiduMap.addOverlay(options));
							marker.setExtraInfo(bundle);
							markerList.add(marker);
						}
						// 放大合适的尺寸，以看到所有的点
						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						for (LatLng latLng : pois) {
							builder = builder.include(latLng);
						}
						MapStatusUpdate msu = MapStatusUpdateFactory
								.newLatLngBounds(builder.build(),
										mMapView.getWidth(),
										mMapView.getHeight());
						mBaiduMap.animateMapStatus(msu);
					}
				}, 500);
			}
		} else {
			mMapView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears every overlay, centres on the point at zoom 18, then adds one marker tagged with
	 * index and opens its popup. index must be a valid position in list.
	 */
	public void map(double lat, double lng, int index) {
		mBaiduMap.clear();
		// 定义地图状态
		LatLng point = new LatLng(lat, lng);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(point).zoom(18)
						.build());
		mBaiduMap.setMapStatus(mapStatusUpdate);
		// 添加一个图标
		BitmapDescriptor custom = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_mark);
		MarkerOptions options = new MarkerOptions().position(point).icon(
				custom);
		Marker marker = (Marker) (mBaiduMap.addOverlay(options));
		Bundle extra = new Bundle();
		extra.putInt("id", index);
		marker.setExtraInfo(extra);
		// 弹窗
		Button btn = new Button(getContext());
		btn.setBackgroundResource(R.drawable.popup);
		btn.setTextSize(15);
		btn.setText(list.get(index).getName()+"\n创建人"+list.get(index).getCreatename()+"\n"+list.get(index).getLevelname());
		InfoWindow infoWindow = new InfoWindow(btn, point, -Utils.dip2Px(getContext(), 40));
		mBaiduMap.showInfoWindow(infoWindow);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the delayed marker draw if it has not run yet, so it cannot touch the map after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		if (xhu != null) {
			xhu.httpFinish();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}
}
