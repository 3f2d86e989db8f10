/*
 * Loads and lists sign-in records for one client or one "outside" entry and, for "outside" with a
 * latitude, also shows a map with a marker at that spot. initDate reads the intent extras, may set
 * up the map, and sends the first request. Swipe-to-refresh and a request-code-0 activity result
 * send the same request again. XutilsHttpUtil reports back through handlerHolder to
 * handlerMessage, which routes code 200 to httpBackInfo. httpBackInfo parses the JSON with Gson
 * and binds a fresh Adapter_People. onDestroy drops pending messages and clears ispay so that
 * replies arriving later no longer touch the views.
 */
package com.pelreren.pelreren.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Review_SignPeople extends BaseActivity implements
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back, editDel, imgAdd, imgSearch;
	private EditText searchEdit;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata, titleName;
	private LinearLayout searchLayout;
	private SwipeRefreshLayout swipeRefreshLayout;

	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	private BaiduMap mBaiduMap;
	private MapView mMapView = null;
	private Adapter_People adapter;
	/**
	 * id is sent as customid when src is "client" and as outsideid when src is "outside"; src also
	 * decides whether the map is shown.
	 */
	private String id, src;
	/**
	 * Holds the last loaded records; the no-data checks in the error paths read its size to decide
	 * whether the empty notice should appear.
	 */
	private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * Cleared in onDestroy; handlerMessage ignores every message once it is false.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_map_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);

		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);

		imgAdd.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
		titleName.setText("签到记录");
	}

	@Override
	protected void setListener() {
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);
		back.setOnClickListener(this);

		// The list's own pull and load-more are turned off here, because refreshing is driven by
		// the SwipeRefreshLayout set up in swipeRefreshInit.
		listView.setOnCanLoadMore(false);
		listView.setIsCanRefresh(false);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted rather than called directly, so the spinner is switched on after the layout has
		// been measured; on Android a call made before layout often shows no spinner.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		// A user swipe sends the full request again, and handlerMessage switches the spinner off
		// when any reply arrives.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getPeopleListHttp();
					}
				});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// Created before the first request, because getPeopleListHttp passes this holder to
		// XutilsHttpUtil as the target for its reply.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		swipeRefreshInit();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			titleName.setText(bundle.getString("name"));
			src = bundle.getString("src");
			id = bundle.getString("id");
			if (src.equals("outside")) {
				// The map is only shown when src is "outside" and a "lat" extra exists; in that
				// case "lng" and "address" are read too.
				if (bundle.getString("lat") != null) {
					mMapView = (MapView) this.view.findViewById(R.id.bmapView);
					mMapView.setVisibility(View.VISIBLE);
					// 获取地图控件引用
					mBaiduMap = mMapView.getMap();
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
					// 隐藏缩放控件
					View child = null;
					// Finds the first ZoomControls child of the MapView so the built-in zoom
					// buttons can be hidden.
					int childCount = mMapView.getChildCount();
					for (int i = 0; i < childCount; i++) {
						View childAt = mMapView.getChildAt(i);
						if (childAt instanceof ZoomControls) {
							child = childAt;
							break;
						}
					}
					child.setVisibility(View.GONE);
					// Each "在" in the address gets a line break in front of it, so "A在B" shows as
					// "A" on one line and "在B" on the next inside the info window.
					mapViewDisplay(
							Double.parseDouble(bundle.getString("lat")),
							Double.parseDouble(bundle.getString("lng")),
							bundle.getString("address").replace("在", "\n在"));

				}
			}
		}
		// Runs whether or not the map was set up; when src is neither "client" nor "outside", no
		// request goes out.
		getPeopleListHttp();
	}

	/**
	 * Clears earlier overlays, centres the map on the point at zoom 18, adds a marker there, and
	 * shows a Button carrying the given text as an InfoWindow. The InfoWindow's y offset is minus
	 * 40 dp converted to pixels.
	 */
	public void mapViewDisplay(double dox, double doy, String name) {
		mBaiduMap.clear();
		// 定义Maker坐标点
		LatLng point = new LatLng(dox, doy);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(18)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_loc_mark);
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		Button btn = new Button(this);
		btn.setBackgroundResource(R.drawable.popup);
		btn.setTextSize(15.0f);
		btn.setText(name);
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量

		InfoWindow mInfoWindow = new InfoWindow(btn, point, -Utils.dip2Px(this,
				40.0f));
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	// 获取签到记录
	private void getPeopleListHttp() {
		// Each call builds new params and a new XutilsHttpUtil. The xhu field keeps only the
		// latest one, and onDestroy calls httpFinish on that one.
		params = new RequestParams();
		xhu = new XutilsHttpUtil(this, handlerHolder);
		if (src.equals("client")) {
			params.addQueryStringParameter("customid", id);
			// The act value in the query prefix picks the lookup: FindRecordByCustomid for
			// clients, FindRecordByOutSide for outside entries.
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindRecordByCustomid&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		} else if (src.equals("outside")) {
			params.addQueryStringParameter("outsideid", id);
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindRecordByOutSide&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

	}

	private void httpBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only the exact string "false" counts as failure; any other state is parsed as data.
			// Missing keys end in the catch, which shows a toast and the no-data notice when
			// nothing was loaded before, so an earlier list stays on screen.
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Sign>>() {
			}.getType();
			// Replaces the list field with the parsed records and builds a new adapter, rather
			// than changing the old list in place.
			list = new Gson()
					.fromJson(jsonObject.getString("data"), type);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			adapter = new Adapter_People(this, list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			System.out.println(e.toString());
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
			DialogFactory.showToast(this, getResources().getString(
					R.string.internet_less));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == imgAdd) {

		} else if (v == imgSearch) {
			// Toggles the search bar. Hiding it also clears the text and closes the keyboard;
			// showing it opens the keyboard and focuses the field.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		} else if (v == editDel) {
			searchEdit.setText("");
		}
	}

	/**
	 * Binds each Entity_Sign to four text views: user name, optional content, address and creation
	 * date. Rows are recycled through a ViewHolder stored in the view tag.
	 */
	public class Adapter_People extends BaseAdapter {
		private List<Entity_Sign> list;
		private Context context;

		public Adapter_People(Context context, List<Entity_Sign> list) {

			this.context = context;
			this.list = list;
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
			// The item id is just the position, so it changes whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_review_sign_people, null);
				holder = new ViewHolder();

				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text1.setText(list.get(position).getUsername());
			// The content line is collapsed when empty, so rows without content have no blank gap;
			// the text is set in both cases.
			if (!Utils.isEmpty(list.get(position).getContext())) {
				holder.text2.setVisibility(View.VISIBLE);
			} else {
				holder.text2.setVisibility(View.GONE);
			}
			holder.text2.setText(list.get(position).getContext());
			holder.text3.setText(list.get(position).getAddress());
			holder.text4.setText(list.get(position).getCreatedate());

			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3, text4;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent returns before the request-code check, so it never triggers a
		// reload.
		if (data == null) {
			return;
		}
		if (requestCode == 0) {
			getPeopleListHttp();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The loading dialog and the spinner are stopped for every reply code, including codes
			// the switch does not handle.
			DialogFactory.dialogDismiss(this, dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				// On a network failure the no-data notice only appears when nothing was loaded
				// before, so earlier records stay visible.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}

				DialogFactory.showToast(this, getResources().getString(
						R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			// Passing null removes every pending callback and message; ispay is then cleared to
			// ignore any reply posted after this point.
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
		// mMapView is only non-null when the map was set up in initDate, so the map is released
		// only in that case.
		if (mMapView != null) {
			mMapView.onDestroy();
		}
	}
}
