/*
 * Loads one user's sign-in records for a given day over HTTP, then shows them in a list and plots
 * them on a map. Setup runs in a fixed order: initView, then initData, which calls findById, click
 * and otherInit. otherInit starts the request, and the reply comes back through handlerMessage to
 * signInfoBackInfo. A single record is centred with a popup by map(). Several records become
 * indexed markers joined by a polyline, with the map fitted to them. The fields list, pois and
 * markerboolean are shared by the parsing code, the delayed drawing and the map listeners.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Sign;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Sign_ListFromMap extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private ImageView back;
    private TextView titleName;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private RelativeLayout topRelat;
    private TextView text1, text2;
    private ScrollView scrollView;
    private ListViewForScrollView listView;
    /**
     * Marker positions in the same order as list, so index i here and in list refer to the same
     * record.
     */
    private List<LatLng> pois = new ArrayList<LatLng>();
    /**
     * True while a popup opened by a marker click is showing; a map click or any map movement
     * hides it and resets this flag.
     */
    private Boolean markerboolean = false;
    private ArrayList<Marker> markerList = new ArrayList<Marker>();
    /**
     * Read from the fragment arguments: id is sent as userid, day as date and in the title, and
     * name is stored but not read here.
     */
    private String id, day, name;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_Sign> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    /**
     * Cleared in onDestroy so that replies arriving after teardown are ignored by handlerMessage.
     */
    private boolean ispay = true;
    @Override
    public View initView() {

        // The map SDK must be initialised before the layout holding the MapView is inflated.
        SDKInitializer.initialize(getContext());

        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_baidu_display, null);
        return view;
    }

    @Override
    public void initData() {
        // findById must run first, because click and otherInit use the views it assigns.
        findById();// 获取相关
        click();
        otherInit();
    }

    private void findById() {
        topRelat = (RelativeLayout) view.findViewById(R.id.top_relat);
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);

        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);



        // text1 is never shown; text2 is made visible only once a successful reply is parsed.
        text1.setVisibility(View.GONE);

        // 获取地图控件引用
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 普通地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 隐藏左下角缩放控件
        int childCount = mMapView.getChildCount();
        View zoom = null;
        // Scans the MapView's direct children for the built-in ZoomControls and stops at the first
        // match, so that it can be hidden.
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


    private void click() {
        back.setOnClickListener(this);


        // Looks up the record through the index stored in the marker's extra info, and shows a
        // Button rendered as a bitmap in a popup at the matching pois entry.
        BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                // 获得marker中的数据
                // The single marker drawn by map() carries no extra info; its popup is already shown.
                if (marker.getExtraInfo() == null) {
                    return false;
                }
                // Set before the popup is shown, so the map click and status-change listeners know
                // there is a window to hide.
                markerboolean = true;
                final int i = marker.getExtraInfo().getInt("id");
                Button button = new Button(getActivity());
                button.setBackgroundResource(R.drawable.popup);
                button.setTextSize(15);

                // With an empty qdflag, the middle line falls back to typetext; for example, type
                // "A", qdflag "" and typetext "B" give "A\nB\n<createtime>".
                if (Utils.isEmpty(list.get(i).getQdflag())) {


                    button.setText(list.get(i).getType() + "\n" + list.get(i).getTypetext() + "\n" + list.get(i).getCreatetime());

                } else {
                    button.setText(list.get(i).getType() + "\n" + list.get(i).getQdflag() + "\n" + list.get(i).getCreatetime());
                }

                // The negative y offset of 40dp, converted to pixels, lifts the popup above the
                // marker icon; tapping the popup hides it and clears markerboolean.
                InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), pois.get(i), -Utils.dip2Px(getActivity(), 40),
                        new InfoWindow.OnInfoWindowClickListener() {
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
            public void onMapClick(LatLng latLng) {
                //判断信息窗是否显示，如果显示则隐藏起来
                if (markerboolean) {
                    markerboolean = false;
                    mBaiduMap.hideInfoWindow();
                }

            }


            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {

                return false;
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }

            // Fires repeatedly while the map is panned or zoomed, so any open marker popup closes
            // as soon as the map moves.
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                //判断信息窗是否显示，如果显示则隐藏起来
                if (markerboolean) {
                    markerboolean = false;
                    mBaiduMap.hideInfoWindow();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back closes the whole hosting activity, not just this fragment.
        if (view == back) {
            getActivity().finish();

        }
    }

    private void otherInit() {
        // The holder must exist before the request, because XutilsHttpUtil posts its reply to it
        // and the reply is delivered to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("username");
            day = bundle.getString("day");
        }
        titleName.setText(day + "打卡轨迹");

        getTodaySignInfoHttp();
    }

    private void getTodaySignInfoHttp() {
        // Sends company id, date and user id as query parameters; a reply arrives as message 200
        // with the body or 404 on failure.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("date", day);
        params.addQueryStringParameter("userid", id);

        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=Find_StepcountInfo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void signInfoBackInfo(String result) {


        try {

            // Expects an object with "state" and "data"; a state of "false" returns early and
            // leaves the screen unchanged.
            JSONObject object = new JSONObject(result);
            String ss = object.getString("state");
            if (ss.equals("false")) {
                return;
            }
            Type type = new TypeToken<List<Entity_Sign>>() {
            }.getType();

            JSONObject jsonObject = object.getJSONObject("data");

            text2.setVisibility(View.VISIBLE);

            // Emptied before refilling, so a repeated reply does not append duplicate records.
            list.clear();

            // For role "6", the records are mapped field by field: "flag" goes into type, and
            // statetext and typetext are set to empty strings.
            if (UserData.UserRole(getContext()).equals("6")) {
                JSONArray jsonArray = jsonObject.getJSONArray("signlist");

                int k = jsonArray.length();
                for (int i = 0; i < k; i++) {
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    Entity_Sign sign = new Entity_Sign();
                    sign.setId(object1.getString("id"));
                    sign.setLat(object1.getString("lat"));
                    sign.setLng(object1.getString("lng"));
                    sign.setAddress(object1.getString("address"));
                    sign.setCreatetime(object1.getString("createtime"));
                    sign.setType(object1.getString("flag"));
                    sign.setCustomid(object1.getString("customid"));
                    sign.setQdflag(object1.getString("qdflag"));
                    sign.setCreatedate(object1.getString("createdate"));
                    sign.setCreatedate(object1.getString("createdate"));
                    sign.setLixianlv(object1.getString("lixianlv"));
                    sign.setLixiantime(object1.getString("lixiantime"));

                    sign.setStatetext("");
                    sign.setTypetext("");
                    list.add(sign);
                }
            } else {
                // For other roles, Gson maps signlist straight into Entity_Sign objects using the
                // type token, and list is replaced by the new ArrayList.
                ArrayList<Entity_Sign> list1 = new Gson().fromJson(jsonObject.getString("signlist"), type);
                list = list1;
            }
            // The online figures in text2 come from the first record only, while stepcount comes
            // from the data object.
            if (list.size() != 0) {
                scrollView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                text2.setText("步数:" + jsonObject.getString("stepcount") + "\n离线时间:" + list.get(0).getLixiantime() + "小时\t在线率:" + list.get(0).getLixianlv());
                Adapter_Sign adapterSign = new Adapter_Sign(getContext(), list);
                listView.setAdapter(adapterSign);
                // One record takes the map() path with index 0. Two or more are drawn after 500
                // ms, because the runnable reads the MapView's width and height to fit the bounds.
                if (list.size() == 1) {
                    map(Double.parseDouble(list.get(0).getLat()), Double.parseDouble(list.get(0).getLng()), 0);
                } else {
                    // 延迟执行的代码
                    handlerHolder.postDelayed(new Runnable() {
                        public void run() {

                            // Parses each record's string lat/lng, stores the point in pois and
                            // adds a marker whose extra info holds the list index i.
                            for (int i = 0; i < list.size(); i++) {
                                LatLng latLng = new LatLng(Double.parseDouble(list.get(i).getLat()), Double.parseDouble(list.get(i).getLng()));
                                pois.add(latLng);
                                BitmapDescriptor bitmap = BitmapDescriptorFactory
                                        .fromResource(R.drawable.icon_loc_mark);
                                MarkerOptions option = new MarkerOptions()
                                        .position(latLng)
                                        .icon(bitmap);

                                // 将marker和数据关联起来
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", i);

                                Marker marker = (Marker) (mBaiduMap.addOverlay(option));
                                marker.setExtraInfo(bundle);
                                markerList.add(marker);
                            }

                            // 添加路线(轨迹)
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(10).color(0xAAFF0000).points(pois);
                            mBaiduMap.addOverlay(polylineOptions);

                            // 缩放适配
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            for (LatLng latlng : pois) {
                                builder = builder.include(latlng);
                            }
                            MapStatusUpdate mapstate = MapStatusUpdateFactory
                                    .newLatLngBounds(builder.build(), mMapView.getWidth(), mMapView.getHeight());
                            mBaiduMap.animateMapStatus(mapstate);

                        }
                    }, 500);
                }
            } else {
                // With no records, only the step count is shown and the map is hidden entirely.
                text2.setText("步数:" + jsonObject.getString("stepcount"));
                mMapView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, so views already changed above, such as text2,
            // stay as they are.
            System.out.println(e.toString());
        }
    }


    /**
     * Clears every overlay and centres on the point at zoom 18. It adds a marker with no extra
     * info, which the marker listener ignores. It shows a popup for list.get(id) built like the
     * one in click(). markerboolean is not set here, so map clicks leave this popup open.
     */
    public void map(double lat, double lng, int id) {
        mBaiduMap.clear();
        // 定义经纬度
        LatLng latLng = new LatLng(lat, lng);// 设置经纬度
        // 定义地图
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng).zoom(18).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        // 定义地图状态
        mBaiduMap.setMapStatus(mapStatusUpdate);
        // 设置marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_loc_mark);
        // 设置marker覆盖物
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);

        mBaiduMap.addOverlay(option);
        Button button = new Button(getContext());
        button.setBackgroundResource(R.drawable.popup);
        button.setTextSize(15);

        if (Utils.isEmpty(list.get(id).getQdflag())) {
            button.setText(list.get(id).getType() + "\n" + list.get(id).getTypetext() + "\n" + list.get(id).getCreatetime());
        } else {
            button.setText(list.get(id).getType() + "\n" + list.get(id).getQdflag() + "\n" + list.get(id).getCreatetime());
        }
        InfoWindow infoWindow = new InfoWindow(button, latLng, -Utils.dip2Px(getContext(), 40));

        mBaiduMap.showInfoWindow(infoWindow);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending message and runnable, including the 500 ms
            // drawing task, so nothing touches the map after it is destroyed.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Set after the handler is emptied, so a reply still being delivered is dropped by
        // handlerMessage.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
        // mMapView.onDestroy() is called only when the view was created, which releases the map's
        // resources.
        if (mMapView != null) {
            // 在onDestroy时执行mMapView.onDestroy()，销毁地图
            mMapView.onDestroy();
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Skips all handling once onDestroy has run.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);


            switch (msg.what) {
                // Code 200 carries the response body in msg.obj and goes to parsing; 404 shows a
                // network-error toast, and any other code is ignored.
                case 200:
                    String result = msg.obj.toString();
                    signInfoBackInfo(result);
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(
                            R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
