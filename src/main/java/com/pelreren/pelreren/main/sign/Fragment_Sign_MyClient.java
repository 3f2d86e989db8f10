/*
 * Shows a salesperson's customers in a paged list and opens the order, visit, statement, edit and
 * call screens for the chosen customer. On creation it loads city data from a bundled asset if
 * needed. It then reads 15-row pages of customers from the local database while the cache
 * timestamp is recent, or asks the server for changes since the stored update time. Server replies
 * and worker results come back through handlerHolder as message codes and are applied in
 * handlerMessage, which fills `list` and rebuilds or refreshes the adapter. The visit action takes
 * a one-shot Baidu location fix and checks its distance to the customer or to the customer's
 * logistics stations first. currentPos indexes both `list` and listFromDb2, so rows must be
 * appended to both in the same order.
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
import android.provider.Settings;
import android.support.v4.app.Fragment;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的客户页面
 */
public class Fragment_Sign_MyClient extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated once and kept, so a re-created view hierarchy reuses it and the setup in
     * onCreateView does not run twice.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    // 搜索
    private Fragment_Search_FileText fragSearch;

    // 提示文字
    private TextView nodata;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by every request method before it sends; onDestroy calls httpFinish on whichever
     * instance was created last.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * One-based page number, sent to the server as maxid and used as the page for database
     * queries; the value 1 makes the result handlers clear `list` and makes adapterInit build a
     * new adapter.
     */
    private int loadIndex = 1;
    /**
     * Search keyword from the search box; while it is empty, replies go through the database
     * paths, and while it is set, replies are converted and shown directly.
     */
    private String kwStr;
    /**
     * Taken from the fragment arguments and forwarded to the order and giveaway screens; the value
     * "myclient" makes the visit screen open without waiting for a result.
     */
    private String src;
    /**
     * From the arguments: "2" selects getlistFromKeHuId1 and islaokehu=1, "1" selects
     * getlistFromKeHuId2; with any other value the database readers leave listFromDb as it was. It
     * is compared with equals, so the arguments must supply it.
     */
    private String leaveid;
    /**
     * Passed to the database queries and mapped to the ishasaddress query value: "101" sends 1,
     * "100" sends 100, anything else sends 0. The arguments replace the default when a bundle is
     * present.
     */
    private String stateid = "0";




    /**
     * Index into `list` (and listFromDb2) of the row last tapped or long-pressed; the list view's
     * positions run one ahead of the data, so position 1 becomes index 0.
     */
    private int currentPos;
    private Adapter_Client_List adapter;
    /**
     * Rows produced by the latest listDbTolistThem call; it is cleared at the start of each
     * conversion and appended to `list` by the handler or load-more code.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<>();
    /**
     * The rows the adapter shows; the adapter is built on this same list, so changes need
     * notifyDataSetChanged or adapterInit.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private ArrayList<Entity_Client> dellist = new ArrayList<>();
    private LinearLayout typeLayout;
    // 拨打电话回调
    private Dialog_List dialog_list;
    /**
     * Items for dialog_list, rebuilt each time the dialog opens: either the long-press menu labels
     * or the numbers split from a customer's mobile field.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign;
    /**
     * When "3", the list dialog's itemClick treats the picked name as a phone number and dials it;
     * otherwise the name is matched against the menu labels.
     */
    private String dialogtype;
    private String type;
    /**
     * Page to request on the next load-more, computed in adapterInit from the number of rows
     * shown.
     */
    private int nextPage;
    /**
     * Created by getLocation during click(); started by initGPS, stopped after a usable or failed
     * fix, in stopLocation and in onDestroy.
     */
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * lat, lng, address, city and district hold the latest fix from MyLocationListener and are
     * sent to the visit screen.
     */
    private double lat;
    private double lng;
    private String address;
    private String city;
    private String district;
    private String signPos;
    private String signTime;
    private String signType;
    /**
     * Sent as the server's updatetime so only changed rows come back; "0" is used when no stored
     * time exists.
     */
    private String userinfo_updatetime = "";
    /**
     * Salesperson id from the arguments, used for the local customer queries, the user-area lookup
     * and as salesid for the order screen.
     */
    private String ysyid;

    //业务员拜访
    private String[] longclick2Array = new String[]{"拜访记录", "对账单", "编辑客户", "给客户打电话", "查看优惠赠送数量", "拜访该客户"};

    // 距离
    private static final double EARTH_RADIUS = 6378137.0; // 赤道半径地球半径


    /**
     * newid is sent as the new userid by updateSalemanHttp.
     */
    private String newid;
    private String newname;

    /**
     * Progress dialog shared by all loaders; each new load replaces it, and the handler cases,
     * userBackInfo and the location listener dismiss it.
     */
    private Dialog dialog;


    /**
     * Client rows from the latest server reply, read by task1 on its own thread.
     */
    private ArrayList<GeenDao_Client> list2 = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    /**
     * Cache-time record for the user table, filled by userBackInfo and saved by task10;
     * geenDao_time is the matching record for the client table.
     */
    private GeenDao_Time geenDao_usertime = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    /**
     * Raw rows of the page being shown, from the database or from the server; listFromDb2
     * accumulates every converted raw row so listFromDb2.get(currentPos) matches
     * list.get(currentPos).
     */
    private ArrayList<GeenDao_Client> listFromDb = new ArrayList<>();
    private ArrayList<GeenDao_Client> listFromDb2 = new ArrayList<>();

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * User rows from the latest user reply, read by task9 or task10.
     */
    private ArrayList<GeenDao_User> list4 = null;

    /**
     * Cleared in onDestroy so that messages posted afterwards by still-running threads are ignored
     * by handlerMessage.
     */
    private boolean ispay = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cached thread pool used for city loading and getData; task1, task2, task9 and task10 run on
     * their own new threads instead.
     */
    private ExecutorService executorService = null;
    /**
     * Set to 0 by messages 20 and 22 and to 1 by message 21; onLoadMore reads the next page from
     * the database only while it is 0.
     */
    private int loadType = 0;// 0 数据库 1 手刷、搜索

    /**
     * Path for small replies (count of 200 or less): stores the rows, records the last row's
     * updatetime as the new time_update, saves the time record, re-reads page loadIndex from the
     * database into listTemp and posts 20. An empty reply still saves the record, so now_time is
     * refreshed.
     */
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            if (list2.size() != 0) {
                geenDao_clientUtils.insertMultMeizi(list2, new Gson());
                geenDao_time.setTime_update(list2.get(list2.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            } else {
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            }

            getDataFromDao();


            Message msg = new Message();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    };

    /**
     * Path for large replies: converts the server rows already copied into listFromDb without
     * writing them to the client table, then posts 21.
     */
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            listDbTolistThem();

            Message msg = handlerHolder.obtainMessage();
            msg.what = 21;
            handlerHolder.sendMessage(msg);
        }
    };

    /**
     * Stores users from a large reply in the background; the area check itself runs in
     * userBackInfo on the returned rows.
     */
    private Runnable task9 = new Runnable() {
        @Override
        public void run() {
            if (list4.size() != 0) {
                geenDao_userUtils.insertMultMeizi(list4);
            }
        }
    };

    /**
     * Stores users from a small reply, moves the user time record to the last row's updatetime,
     * then looks up ysyid in the local table. If that user has any of categoryids, seriesids or
     * attrids set it posts 25; if all three are empty or the user is missing it posts 26.
     */
    private Runnable task10 = new Runnable() {
        @Override
        public void run() {
            if (list4.size() != 0) {
                geenDao_userUtils.insertMultMeizi(list4);
                geenDao_usertime.setTime_update(list4.get(list4.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_usertime);
                }
            } else {
                if (geenDao_timeUtils != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_usertime);
                }
            }
            List<GeenDao_User> list = geenDao_userUtils.queryUserByUserIds(ysyid);

            if (list != null && list.size() != 0) {
                if (Utils.isEmpty(list.get(0).getCategoryids()) &&
                        Utils.isEmpty(list.get(0).getSeriesids()) &&
                        Utils.isEmpty(list.get(0).getAttrids())) {

                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 26;
                    handlerHolder.sendMessage(msg);

                } else {
                    // Copies the salesperson flag into the current row so case 25 can forward it
                    // as isywy.
                    Fragment_Sign_MyClient.this.list.get(currentPos).getUserinfo().setIsywy(list.get(0).getIsywy());
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 25;
                    handlerHolder.sendMessage(msg);
                }
            } else {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 26;
                handlerHolder.sendMessage(msg);
            }
        }
    };


    /**
     * Setup runs only on the first call; later calls return the stored view as is.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_reviewclient, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }


    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
    }


    /**
     * Pull-to-refresh inside the list view is turned off because the SwipeRefreshLayout handles
     * refresh. The location client is built here so it exists before any visit is requested. The
     * search listener stores the keyword for the next request and shows the spinner.
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();
        getLocation();

        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        });

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Phone-picker mode: the name is a number, and any exception from starting the
                // call (for example a missing call permission) offers to open system settings
                // instead.
                if (!Utils.isEmpty(dialogtype) && dialogtype.equals("3")) {
                    // 业务详情电话回调
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:" + name));
                        startActivity(intent);
                    } catch (Exception e) {
                        final Dialog_Center center = new Dialog_Center(getActivity(), "是否设置拨打电话权限？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                } else {
                    // Menu mode: labels are matched by exact text, so they must stay identical to
                    // longclick2Array and to the "1km" entry added in onItemLongClick.
                    if (name.equals("拜访记录")) {//拜访记录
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
                        intent.putExtra("data", list.get(currentPos));
                        intent.putExtra("month", "");
                        intent.putExtra("ftype", "my");
                        startActivity(intent);

                    }else if(name.equals("查看优惠赠送数量")){
                        Intent intent=new Intent();
                        intent.setClass(getActivity(),Activity_Product_ZengSong.class);
                        intent.putExtra("src", src);
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        intent.putExtra("ywyname",list.get(currentPos).getUserinfo().getUsername() );
                        startActivity(intent);

                    } else if (name.equals("拜访该客户")) {
                        // Visiting first checks GPS and the customer's location data; the fix
                        // itself is handled in MyLocationListener.
                        initGPS();

                    } else if (name.equals("1km范围内其他客户")) {
                        // Sends the customer's id and coordinates with src "9"; started on the
                        // hosting activity with request 3, so the result goes to the activity and
                        // not to this fragment's onActivityResult.
                        Intent intent = new Intent(getActivity(), Activity_Client_BiDui.class);
                        intent.putExtra("customerid", list.get(currentPos).getId());
                        intent.putExtra("lat", list.get(currentPos).getLat());
                        intent.putExtra("lng", list.get(currentPos).getLng());
                        intent.putExtra("src", "9");
                        getActivity().startActivityForResult(intent, 3);

                    } else if (name.equals("给客户打电话")) {
                        // 电话回调
                        if (Utils.isEmpty(list.get(currentPos).getMobile())) {
                            DialogFactory.showDialog(getActivity(), "电话号码为空,请设置");
                        } else {
                            if (list.get(currentPos).getMobile().contains(",")) {
                                dialogtype = "3";
                                String[] phoneStr = Utils.strToArray(list.get(currentPos).getMobile(), ",");
                                listSelect.clear();
                                for (int i = 0; i < phoneStr.length; i++) {
                                    entity_sign = new Entity_Sign();
                                    entity_sign.setName(phoneStr[i]);
                                    listSelect.add(entity_sign);
                                }
                                dialog_list.dialogInit(listSelect);
                            } else {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                            .parse("tel:" + list.get(currentPos).getMobile()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    final Dialog_Center center = new Dialog_Center(getActivity(), "是否设置拨打电话权限？");
                                    center.dialog();
                                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                        @Override
                                        public void ok() {
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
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
            }
        });
    }

    /**
     * Has three outcomes: GPS off offers location settings (request 0); a customer without usable
     * coordinates and without logistics stations offers the edit screen; otherwise a fix starts.
     * Lat "0" parses to 0, so it counts as missing, but a non-empty detail_wldz still lets the
     * visit proceed through the station check.
     */
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Dialog_Center center=new Dialog_Center(getActivity(),"为了更好的为您服务，请您打开您的GPS!");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            // The isEmpty checks come before parseDouble, so an empty coordinate short-circuits
            // instead of being parsed.
            if ((Utils.isEmpty(list.get(currentPos).getLat())||Utils.isEmpty(list.get(currentPos).getLng())||Double.parseDouble(list.get(currentPos).getLng()) == 0
                    ||Double.parseDouble(list.get(currentPos).getLat()) == 0)&&(list.get(currentPos).getDetail_wldz()==null||list.get(currentPos).getDetail_wldz().size()==0)) {
                Dialog_Center center=new Dialog_Center(getContext(),"当前客户物流到站信息缺失,是否完善该信息?");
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
                // Dismissed at the start of onReceiveLocation.
                dialog = DialogFactory.loadDialogBlack(getContext(), "正在定位……");
                mLocationClient.start();
            }

        }
    }

    //获取经纬度和地址
    public void getLocation() {
        // Registers the listener and applies the options; nothing is located until initGPS calls
        // start.
        mLocationClient = new LocationClient(getContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
    }

    /**
     * Requests a single fix (scan span 0) in bd09ll coordinates with address, location description
     * and POI data, which the listener reads through getAddrStr and getLocationDescribe.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(0);// 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setNeedDeviceDirect(false);// 可选，默认false，设置是否需要设备方向结果
        option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(true);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList()中得到
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        mLocationClient.setLocOption(option);
    }

    /**
     * A swipe reloads page 1 from the server starting at the stored client update time, or at "0"
     * when none is stored; the scroll listener gets the layout so the two gestures can be
     * coordinated.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The string resource kehuinfo holds the numeric id of the client cache-time
                // record.
                GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                if (time != null && !Utils.isEmpty(time.getTime_update())) {
                    userinfo_updatetime = time.getTime_update();
                } else {
                    userinfo_updatetime = "0";
                }
                getClientInfo(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * handlerHolder is created first because XutilsHttpUtil and every worker posts to it. When
     * panDuan() reports true, the city table is filled from the city.txt asset on a worker and
     * message 23 then calls getData; otherwise getData runs at once. Client loading therefore
     * waits for city data, which listDbTolistThem needs to resolve station areas.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        geenDao_cityUtils = new GeenDao_CityUtils(getContext());

        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        executorService = Executors.newCachedThreadPool();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);

        dataOrderAll_dataBase.cityAllInfoSave();

        // Without arguments src, ysyid and leaveid stay null and stateid keeps "0".
        Bundle args = getArguments();
        if (args != null) {
            src = args.getString("src");
            ysyid = args.getString("ysyid");
            leaveid = args.getString("leaveid");
            stateid = args.getString("stateid");
        }
        typeLayout.setVisibility(View.GONE);
        // Stays up until a handler case or an error path dismisses it.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getContext().getResources().getString(R.string.isloading));
        if (geenDao_cityUtils.panDuan()) {

            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ArrayList<GeenDao_CityInfo> list = new ArrayList<GeenDao_CityInfo>();
                        InputStream open = getActivity().getApplicationContext().getResources().getAssets().open("city.txt");
                        String getimString = getimString(open);
                        open.close();
                        Type type = new TypeToken<List<GeenDao_CityInfo>>() {
                        }.getType();
                        list = new Gson().fromJson(getimString, type);
                        geenDao_cityUtils.insertMultMeizi(list);

                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 23;
                        handlerHolder.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            getData();
        }
    }

    /**
     * Runs on the executor. With a stored time_out_duominuo and a differ_time result below 15 it
     * reads page 1 from the database and posts 22; for example 10 uses the cache and 20 goes to
     * the server. With no record or an empty field it asks the server with updatetime "0".
     */
    private void getData() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));

                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                    userinfo_updatetime = geenDao_time.getTime_update();

                    int differ_time = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                    if (differ_time < 15) {
                        loadIndex = 1;
                        // Any other leaveid leaves listFromDb as it was, which is still empty on
                        // the first load.
                        if (leaveid.equals("2")) {
                            listFromDb = geenDao_clientUtils.getlistFromKeHuId1(stateid, ysyid, loadIndex, 15);
                        } else if (leaveid.equals("1")) {
                            listFromDb = geenDao_clientUtils.getlistFromKeHuId2(stateid, ysyid, loadIndex, 15);
                        }
                        listDbTolistThem();
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 22;
                        handlerHolder.sendMessage(msg);
                    } else {
                        getClientInfo(1);
                    }
                } else {
                    userinfo_updatetime = "0";
                    getClientInfo(1);
                }
            }
        });
    }

    /**
     * Appends listFromDb to listFromDb2 before converting, keeping the two lists aligned as long
     * as callers append listTemp to `list` in the same order. Each database row becomes an
     * Entity_Client in a fresh listTemp; the return value is the same listTemp.
     */
    private ArrayList<Entity_Client> listDbTolistThem() {
        listFromDb2.addAll(listFromDb);
        listTemp.clear();
        if (listFromDb != null && listFromDb.size() != 0) {
            for (int i = 0; i < listFromDb.size(); i++) {
                GeenDao_Client bean = listFromDb.get(i);

                Entity_Client client = new Entity_Client();
                client.setId(bean.getCustomerid());
                client.setName(bean.getCustomername());
                client.setMobile(bean.getMobile());
                client.setHeadimg(bean.getHeadimg());
                client.setState(bean.getState());
                client.setIshide(bean.getIshide());
                client.setYwyid(bean.getYwyid());
                client.setLat(bean.getLat());
                client.setLng(bean.getLng());
                client.setAddress(bean.getAddress());
                client.setSendtype(bean.getSendtype());
                client.setSendtype1(bean.getSendtype1());
                client.setSendtype2(bean.getSendtype2());
                client.setCarryfeecdtype(bean.getCarryfeecdtype());
                client.setCarryfeepercent(bean.getCarryfeepercent());
                client.setCarryfeetypedetail3(bean.getCarryfeetypedetail3());
                client.setMol_last(bean.getMol_last());
                client.setZdata_last(bean.getZdata_last());
                client.setSelledProductids(bean.getSelledProductids());
                client.setLogisticsid(bean.getLogisticsid());
                client.setCount_sell(bean.getCount_sell());
                client.setSenddate_first(bean.getSenddate_first());
                client.setCustomerimgs(bean.getImgs());

                client.setYuejunmoney( bean.getMoney_yuejun());
                // A null last-closing balance becomes "0".
                client.setYuemoney(bean.getMoney_qimo_last() == null ? "0" : String.valueOf(bean.getMoney_qimo_last())); // 月余额: the balance the month closed on

                Object obj = bean.getDebt_balance();
                // String.valueOf turns a null balance into the text "null", which is what price1
                // then holds.
                String balance = String.valueOf(obj);
                client.setPrice1("" + balance);
                client.setImgs(bean.getImgs());


                // Both branches give the row the signed-in user's id and name, with isywy "1" when
                // UserIsSaleMan is true and "0" otherwise.
                if (geenDao_userUtils.queryUserByUserIds(bean.getYwyid()).size() != 0) {
                    Entity_User user = new Entity_User();
                    user.setId(UserData.UserId(getContext()));
                    user.setUserid(UserData.UserId(getContext()));
                    user.setUsername(UserData.UserName(getContext()));
                    if (UserData.UserIsSaleMan(getContext())) {
                        user.setIsywy("1");
                    } else {
                        user.setIsywy("0");
                    }
                    client.setUserinfo(user);

                } else {
                    Entity_User user = new Entity_User();
                    user.setId(UserData.UserId(getContext()));
                    user.setUserid(UserData.UserId(getContext()));
                    user.setUsername(UserData.UserName(getContext()));
                    if (UserData.UserIsSaleMan(getContext())) {
                        user.setIsywy("1");
                    } else {
                        user.setIsywy("0");
                    }
                    client.setUserinfo(user);
                }


                // detail_wldz3 JSON takes precedence over the stored station list. Each station
                // adds its area name from the city table plus its postsite and a comma; the
                // trailing comma is cut, so stations "A"+"X" and "B"+"Y" give "AX,BY". Each
                // station also gets its area's coordinates, or "" when the area is not in the city
                // table.
                String customer_wldz = "";
                String detail_wldz3 = bean.getDetail_wldz3();
                if (Utils.isEmpty(detail_wldz3)) {

                    List<Entity_Dao_Client.Entity_Dao_wldz> list = bean.getDetail_wldz();
                    if (list != null && list.size() != 0) {
                        for (int j = 0; j < list.size(); j++) {
                            customer_wldz += geenDao_cityUtils.getDataFromxianids(list.get(j).getArea()) + list.get(j).getPostsite() + ",";
                            GeenDao_CityInfo geenDao_cityInfo = geenDao_cityUtils.getDataFromId(list.get(j).getArea());
                            if (geenDao_cityInfo != null) {
                                list.get(j).setLat(geenDao_cityInfo.getLat());
                                list.get(j).setLng(geenDao_cityInfo.getLng());
                            } else {
                                list.get(j).setLat("");
                                list.get(j).setLng("");
                            }
                        }
                    }

                    if (!Utils.isEmpty(customer_wldz)) {
                        customer_wldz = customer_wldz.substring(0, customer_wldz.length() - 1);
                    }
                    client.setCustomer_wldz(customer_wldz);
                    client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) list);
                } else {
                    // Gson builds an ArrayList for a List type, so the cast further down holds for
                    // parsed input.
                    Type type = new TypeToken<List<Entity_Dao_Client.Entity_Dao_wldz>>() {
                    }.getType();
                    List<Entity_Dao_Client.Entity_Dao_wldz> list = new Gson().fromJson(detail_wldz3, type);
                    if (list != null && list.size() != 0) {
                        for (int j = 0; j < list.size(); j++) {
                            customer_wldz += geenDao_cityUtils.getDataFromxianids(list.get(j).getArea()) + list.get(j).getPostsite() + ",";
                            GeenDao_CityInfo geenDao_cityInfo = geenDao_cityUtils.getDataFromId(list.get(j).getArea());
                            if (geenDao_cityInfo != null) {
                                list.get(j).setLat(geenDao_cityInfo.getLat());
                                list.get(j).setLng(geenDao_cityInfo.getLng());
                            } else {
                                list.get(j).setLat("");
                                list.get(j).setLng("");
                            }
                        }
                    }

                    if (!Utils.isEmpty(customer_wldz)) {
                        customer_wldz = customer_wldz.substring(0, customer_wldz.length() - 1);
                    }
                    client.setCustomer_wldz(customer_wldz);
                    client.setDetail_wldz((ArrayList<Entity_Dao_Client.Entity_Dao_wldz>) list);
                }
                listTemp.add(client);
            }
        }
        return listTemp;
    }


    /**
     * Sends kw, the signed-in user as ywyid, ishide 0, ishasaddress derived from stateid,
     * islaokehu derived from leaveid, the stored updatetime, the page as maxid and a page size of
     * 15. handlerMessage passes reply code 200 to httpBackInfo.
     */
    private void getClientInfo(int loadIndex1) {
        loadIndex = loadIndex1;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ywyid", UserData.UserId(getContext()));

        params.addQueryStringParameter("ishide", "0");
        if (stateid.equals("101")) {
            params.addQueryStringParameter("ishasaddress", "1");
        } else if (stateid.equals("100")) {
            params.addQueryStringParameter("ishasaddress", "100");
        } else {
            params.addQueryStringParameter("ishasaddress", "0");
        }

        if (leaveid.equals("2")) {
            params.addQueryStringParameter("islaokehu", "1");
        } else {
            params.addQueryStringParameter("islaokehu", "0");
        }
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("updatetime", userinfo_updatetime);
        params.addQueryStringParameter("maxid", loadIndex + "");
        params.addQueryStringParameter("fcount", "15");

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 网络解析
    private void httpBackInfo(String msg) {
        // A "false" state shows the server message and stops. The client time record is created if
        // absent and stamped with now_time. With no keyword, a count above 200 (e.g. "350") shows
        // the reply through task2 and later pages come from the server, while a count such as
        // "120" goes through task1, which stores the rows and re-reads the page from the database.
        // With a keyword the rows are converted and shown directly on this thread.
        try {
            JSONObject json = new JSONObject(msg);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), json.getString("msg"));
                return;
            }
            JSONObject jo = json.getJSONObject("data");
            Type type = new TypeToken<List<GeenDao_Client>>() {
            }.getType();

            if (geenDao_time == null) {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(getContext().getString(R.string.kehuinfo));
            }
            geenDao_time.setJiekou("GetCacheInfo_Kehu");
            geenDao_time.setComid(UserData.CompanyId(getContext()));
            geenDao_time.setNow_time(Utils.getCurrentTime());

            list2 = new Gson().fromJson(jo.getString("detail"), type);

            if (Utils.isEmpty(kwStr)) {
                if (loadIndex == 1) {
                    // Page 1 restarts listFromDb2 so its indices begin again together with `list`,
                    // which the 20 and 21 handlers clear for page 1.
                    listFromDb2.clear();
                }
                String count = jo.getString("count");
                if (Utils.isEmpty(kwStr)) {

                    if (Integer.parseInt(count) > 200) {
                        // Runs before the rows are shown; its effect is not visible here.
                        dataOrderAll_dataBase.kehuInfoSave();

                        listFromDb.clear();
                        listFromDb.addAll(list2);
                        new Thread(task2).start();
                    } else {
                        new Thread(task1).start();
                    }
                } else {

                    if (Integer.parseInt(count) > 200) {
                        dataOrderAll_dataBase.kehuInfoSave();
                    }

                    listFromDb.clear();
                    listFromDb.addAll(list2);
                    listDbTolistThem();
                    if (loadIndex == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);

                }
            } else {
                // Search results skip the database: the reply is converted and appended on this
                // thread, replacing the list on page 1.
                if (loadIndex == 1) {
                    listFromDb2.clear();
                }
                listFromDb.clear();
                listFromDb.addAll(list2);
                listDbTolistThem();

                if (loadIndex == 1) {
                    list.clear();
                }
                list.addAll(listTemp);

                adapterInit();
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(), dialog);

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * An empty list shows the no-data text. Otherwise load-more is allowed unless the last page
     * had fewer than 15 rows, so 15 rows keep it on and 7 turn it off. Page 1 gets a new adapter
     * and later pages only notify. nextPage is the size divided by 15 plus one, truncated: 30 rows
     * give 3, and 37 give 37.0/15+1 ≈ 3.47, truncated to 3.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp != null && listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if (loadIndex == 1) {
            adapter = new Adapter_Client_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            listView.requestLayout();
            adapter.notifyDataSetChanged();
        }
        // Ends the footer's loading state in every case, including an empty list.
        listView.onLoadMoreComplete();

        nextPage = (int) (Math.ceil(list.size()) / 15 + 1);
    }


    /**
     * Runs on task1's thread and reads 15 rows of page loadIndex into listFromDb before converting
     * them.
     */
    private void getDataFromDao() {
        if (leaveid.equals("2")) {
            listFromDb = geenDao_clientUtils.getlistFromKeHuId1(stateid, ysyid, loadIndex, 15);
        } else if (leaveid.equals("1")) {
            listFromDb = geenDao_clientUtils.getlistFromKeHuId2(stateid, ysyid, loadIndex, 15);
        }

        listDbTolistThem();
    }

    @Override
    public void onLoadMore() {
        if (Utils.isEmpty(kwStr)) {
            if (loadType == 0) {
                loadIndex = nextPage;
                if (leaveid.equals("2")) {
                    listFromDb = geenDao_clientUtils.getlistFromKeHuId1(stateid, ysyid, loadIndex, 15);
                } else if (leaveid.equals("1")) {
                    listFromDb = geenDao_clientUtils.getlistFromKeHuId2(stateid, ysyid, loadIndex, 15);
                }

                listDbTolistThem();

                handlerHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        list.addAll(listTemp);
                        // loadIndex is reset to nextPage just before adapterInit, so it is not 1
                        // and the existing adapter is notified instead of being replaced.
                        loadIndex = nextPage;
                        adapterInit();
                    }
                }, 50L);
            } else {
                getClientInfo(nextPage);
            }
        } else {
            getClientInfo(nextPage);
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Stops only a running client; mLocationClient is created in click(), so this needs the
        // view to have been set up.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Opens this app's details page in system settings: API 9 and above uses
     * APPLICATION_DETAILS_SETTINGS with a package URI, and API 8 and below uses the
     * InstalledAppDetails component. NEW_TASK is added to the intent.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        startActivity(localIntent);
    }


    /**
     * Rows with state "0" are under review and only show a dialog. Otherwise ysyid is looked up in
     * the local user table: a user with any of the three area lists set opens the order screen
     * directly, while a user with none set, or a missing user, triggers getUserInfo, whose reply
     * decides the same question from fresh data.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(getContext(), list.get(currentPos).getName() + "正在审核，请联系相关人员");
            return;
        }

        List<GeenDao_User> salesList = geenDao_userUtils.queryUserByUserIds(ysyid);
        if (salesList.size() != 0) {
            if (Utils.isEmpty(salesList.get(0).getCategoryids()) &&
                    Utils.isEmpty(salesList.get(0).getSeriesids()) &&
                    Utils.isEmpty(salesList.get(0).getAttrids())) {

                getUserInfo();
            } else {
                Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                intent.putExtra("src", src);
                // Sends the raw database row, relying on listFromDb2 being index-aligned with
                // `list`.
                intent.putExtra("data", listFromDb2.get(currentPos));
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

    @Override
    public void onDestroy() {
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // 有返回更新下拉刷新
        if (requestCode == 0 && resultCode == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getClientInfo(1);
        }
        if (requestCode == 2 && resultCode == 0) {
            Intent intent = new Intent();
            getActivity().setResult(0, intent);
            getActivity().finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        if (list.get(currentPos).getState().equals("0")) {
            DialogFactory.showDialog(getContext(), list.get(currentPos).getName() + "正在审核，请联系相关人员");
            return true;
        }
        listSelect.clear();
        for (int k = 0; k < longclick2Array.length; k++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(longclick2Array[k]);
            listSelect.add(entity_sign);
        }
        if (!list.get(currentPos).getLat().equals("0") && !list.get(currentPos).getLng().equals("0")) {
            //1km范围内其他客户
            entity_sign = new Entity_Sign();
            entity_sign.setName("1km范围内其他客户");
            listSelect.add(entity_sign);
        }
        dialog_list.dialogInit(listSelect);
        return true;
    }

    /**
     * Empty body; row taps arrive through onItemClick instead.
     */
    @Override
    public void onClick(View v) {

    }

    // 定位回调
    private class MyLocationListener implements BDLocationListener {

        /**
         * Handles the single fix requested in InitLocation. A location whose type is the criteria
         * exception, the network exception, 67 or anything strictly between 161 and 168 stops
         * locating and offers the app's settings page. Otherwise only a location with a non-empty
         * address is used; a null location or a blank address leaves the spinner dismissed and
         * does nothing further.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            DialogFactory.dialogDismiss(getContext(), dialog);
            if(location != null && (location.getLocType() == BDLocation.TypeCriteriaException
                    ||location.getLocType() == BDLocation.TypeNetWorkException
                    ||location.getLocType() == 67
                    ||location.getLocType()>161 && location.getLocType()<168)){
                stopLocation();
                Dialog_Center center=new Dialog_Center(getContext(),"请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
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
                return;
            } else{
                if (location != null && !Utils.isEmpty(location.getAddrStr())) {
                    Utils.suplie = 1;
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    // The location description is appended directly to the address text and sent
                    // to the visit screen as addr.
                    address = location.getAddrStr() + location.getLocationDescribe();
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    city = location.getCity();
                    district = location.getDistrict();
                    stopLocation();
                    // 判断周围客户
                    checkLatLng();
                }
            }
        }

        /**
         * A customer with non-empty, non-"0" coordinates must be within 1 km: a distance of 0.8
         * opens the visit screen and 1.2 only shows a dialog. Customers without coordinates fall
         * through to the logistics-station check.
         */
        private void checkLatLng() {
            if (!Utils.isEmpty(list.get(currentPos).getLat()) && !Utils.isEmpty(list.get(currentPos).getLng())
                    && !list.get(currentPos).getLat().equals("0") && !list.get(currentPos).getLng().equals("0")) {
                double distance = DistanceOfTwoPoints(Double
                                .parseDouble(list.get(currentPos).getLat()),
                        Double.parseDouble(list.get(currentPos).getLng()), lat,
                        lng);
                LogUtils.e(list.get(currentPos).getLat() + "----" + lat + "-----" + distance);
                if (distance > 1) {
                    // 1km范围内才可拜访
                    DialogFactory.showDialog(getContext(),
                            "请进入该客户1km范围之内再选择拜访");
                } else {
                    Intent intent = new Intent(getActivity(), Activity_SaleMan_Client_Visit.class);
                    intent.putExtra("isimg", "false");
                    intent.putExtra("lat", lat + "");
                    intent.putExtra("lng", lng + "");
                    intent.putExtra("addr", address);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("imgs", list.get(currentPos).getImgs());
                    // For "myclient" the visit screen opens without a result; otherwise request 2
                    // lets onActivityResult close the hosting activity once the visit returns.
                    if (!Utils.isEmpty(src) && src.equals("myclient")) {
                        startActivity(intent);
                    } else {
                        startActivityForResult(intent, 2);
                    }
                }
            } else {//物流到站
                checkLatLngByWlDz();
            }
        }

        /**
         * The visit is allowed as soon as any station with non-null, non-"0" coordinates lies
         * within 50 km of the fix; stations at 30 km and 80 km allow it at the first. initGPS
         * reaches locating without customer coordinates only when the station list is non-empty.
         */
        private void checkLatLngByWlDz() {
            boolean iswithindistance = false;
            ArrayList<Entity_Dao_Client.Entity_Dao_wldz> detail_wldz = list.get(currentPos).getDetail_wldz();
            for (int i = 0; i < detail_wldz.size(); i++) {
                Entity_Dao_Client.Entity_Dao_wldz bean = detail_wldz.get(i);
                if (bean.getLat() != null && bean.getLng() != null && !bean.getLng().equals("0") && !bean.getLat().equals("0")) {
                    double distance = DistanceOfTwoPoints(Double.parseDouble(bean.getLat()),
                            Double.parseDouble(bean.getLng()), lat, lng);
                    if (distance < 50) {
                        iswithindistance = true;
                        break;
                    }
                }
            }

            if (!iswithindistance) {
                DialogFactory.showDialog(getContext(), "您当前所在位置离客户物流到站距离超过50km,请检查物流到站是否正确");
            } else {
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

    public void getSearchLayout() {

    }

    /**
     * 通过经纬度获取距离(单位：千米)
     */
    public static double DistanceOfTwoPoints(double lat1, double lng1,
                                             double lat2, double lng2) {
        // Great-circle (haversine) distance: the angular distance between the points is multiplied
        // by EARTH_RADIUS in metres, rounded to four decimals and divided by 1000, so the result
        // is in kilometres. Two points 0.01° of latitude apart on one meridian give
        // 0.01·π/180·6378137 ≈ 1113.2 m, returned as about 1.1132, which fails the 1 km visit
        // rule.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0 / 1000;
        return s;
    }

    /**
     * Reads the stream as UTF-8 and concatenates lines without separators, which keeps JSON valid
     * because line breaks between tokens carry no meaning; the caller closes the stream.
     */
    public static String getimString(InputStream is) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        StringBuilder sb = new StringBuilder("");
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Degrees to radians, so 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Requests user rows for the signed-in user (tyids, type 100) changed since the stored user
     * update time, or since "0" when none is stored; handlerMessage passes reply code 204 to
     * userBackInfo, which decides whether to dismiss the dialog.
     */
    private void getUserInfo() {
        dialog = DialogFactory.loadDialogBlack(getContext(), "正在检查……");

        GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
        String time_update = "";
        if (time != null && !Utils.isEmpty(time.getTime_update())) {
            time_update = time.getTime_update();
        } else {
            time_update = "0";
        }


        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", time_update);
        params.addQueryStringParameter("tyids", UserData.UserId(getContext()));
        params.addQueryStringParameter("type", "100");
        params.addQueryStringParameter("ischeck", "1");

        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state dismisses the dialog and shows the message. The user time record is loaded
     * or created and stamped with now_time. Above 200 rows, storing happens in the background
     * while the area check uses the first returned row right away and then userInfoSave runs. At
     * 200 rows or fewer, task10 stores the rows and reports 25 or 26 from the locally stored ysyid
     * user.
     */
    private void userBackInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String state = json.getString("state");
            String msg1 = json.getString("msg");
            if (state.equals("false")) {
                DialogFactory.dialogDismiss(getContext(), dialog);
                DialogFactory.showToast(getContext(), msg1);
                return;
            }
            JSONObject data = json.getJSONObject("data");

            geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
            if (geenDao_usertime == null) {
                geenDao_usertime = new GeenDao_Time();
                geenDao_usertime.setId(getString(R.string.userinfo));
                // Jiekou and comid are set only for a new record; an existing one keeps its
                // values.
                geenDao_usertime.setJiekou("GetCacheInfo_User");
                geenDao_usertime.setComid(UserData.CompanyId(getContext()));
            }

            geenDao_usertime.setNow_time(Utils.getCurrentTime());

            Type type = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            list4 = new Gson().fromJson(data.getString("detail"), type);
            String count_1 = data.getString("count");
            if (Integer.parseInt(count_1) > 200) {
                new Thread(task9).start();
                DialogFactory.dialogDismiss(getContext(), dialog);

                if (list4 != null && list4.size() != 0) {
                    if (Utils.isEmpty(list4.get(0).getCategoryids()) &&
                            Utils.isEmpty(list4.get(0).getSeriesids()) &&
                            Utils.isEmpty(list4.get(0).getAttrids())) {

                        // All three area lists empty means no sales area is assigned, so the order
                        // screen is not opened.
                        DialogFactory.showDialog(getContext(), "暂无销售区域,请联系管理员设置");
                    } else {
                        Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                        intent.putExtra("src", src);
                        intent.putExtra("data", listFromDb2.get(currentPos));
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

                DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase.userInfoSave();
            } else {
                new Thread(task10).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Asks the server whether sales roles are set for ysyid; backisxsqx opens the order screen
     * unless the reply state is "false".
     */
    private void chakisxsqx() {
        dialog = DialogFactory.loadDialogBlack(getContext(), "正在检查……");
        params = new RequestParams();

        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("ywyid", ysyid);


        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_IsSetSalesrole&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Opens the same order screen as a tap but without the isywy extra.
     */
    private void backisxsqx(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showDialog(getContext(), json.getString("msg"));
                return;
            } else {
                Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                intent.putExtra("src", src);
                intent.putExtra("data", listFromDb2.get(currentPos));
                intent.putExtra("salesid", ysyid);
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("clientlat", list.get(currentPos).getLat());
                intent.putExtra("LogisticsName", list.get(currentPos).getLogisticsname());
                startActivity(intent);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Asks the server to hide the current customer (ishide 1) through xutilsHttp_2, the same call
     * deleteHttp uses.
     */
    private void hideHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), "正在隐藏 ...");
        params = new RequestParams();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("customerid", list.get(currentPos).getId());
        params.addQueryStringParameter("ishide", "1");
        params.addQueryStringParameter("sh", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Hide_Customer&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isdeleteing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Failure messages containing 无法隐藏 get a dialog and others a toast. On success the current row
     * leaves `list`, the adapter is refreshed, and an emptied list shows the no-data text.
     */
    private void deleteBackInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String state = json.getString("state");
            String msg1 = json.getString("msg");
            if (state.equals("false")) {
                if (msg1.contains("无法隐藏")) {
                    DialogFactory.showDialog(getActivity(), msg1);
                } else {
                    DialogFactory.showToast(getActivity(), json.getString("msg"));
                }
                return;
            }
            list.remove(currentPos);
            adapter.notifyDataSetChanged();

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Asks the server to move the current customer from its old userid to newid; on success
     * deleteBackInfo3 removes the row from this list.
     */
    private void updateSalemanHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params.addQueryStringParameter("customid", list.get(currentPos).getId());
        params.addQueryStringParameter("userid", newid);
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("olduserid", list.get(currentPos).getUserid());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo3(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showDialog(getActivity(), json.getString("msg"));
                return;
            }
            Type type = new TypeToken<Entity_User>() {
            }.getType();
            Entity_User user = new Gson().fromJson(json.getString("data"), type);

            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 25:
            {
                DialogFactory.dialogDismiss(getContext(), dialog);
                Intent intent = new Intent(getContext(), Activity_XiaoShouKaiDan_ByDataBase.class);
                intent.putExtra("src", src);
                intent.putExtra("data", listFromDb2.get(currentPos));
                intent.putExtra("salesid", ysyid);
                intent.putExtra("ywyname", list.get(currentPos).getUserinfo().getUsername());
                intent.putExtra("clientid", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("clientlat", list.get(currentPos).getLat());
                intent.putExtra("LogisticsName", list.get(currentPos).getLogisticsname());
                intent.putExtra("isywy", list.get(currentPos).getUserinfo().getIsywy());
                startActivity(intent);
            }
                break;
            case 26:
            {
                DialogFactory.dialogDismiss(getContext(), dialog);
                DialogFactory.showDialog(getContext(), "暂无销售区域,请联系管理员设置");
            }

            break;
            case 23:
            {
                getData();
            }
                break;
            case 20: {
                loadType=0;

                if (loadIndex == 1) {
                    list.clear();
                }
                list.addAll(listTemp);
                adapterInit();
                DialogFactory.dialogDismiss(getActivity(), dialog);

                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

            }
            break;
            case 21:
            {
                loadType=1;
                DialogFactory.dialogDismiss(getActivity(), dialog);
                if (loadIndex == 1) {
                    list.clear();
                }
                list.addAll(listTemp);
                adapterInit();
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
                break;
            case 22:
            {
                DialogFactory.dialogDismiss(getContext(), dialog);
                loadType=0;
                list.addAll(listTemp);
                adapterInit();

                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
            break;
            case 200:
                DialogFactory.dialogDismiss(getContext(), dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 203:
                DialogFactory.dialogDismiss(getContext(), dialog);
                deleteBackInfo3(msg.obj.toString());
                break;
            // No dismiss here, because userBackInfo, task9 or the 25 and 26 cases close the dialog
            // depending on the path taken.
            case 204:
                userBackInfo(msg.obj.toString());
                break;
            case 202:
                DialogFactory.dialogDismiss(getContext(), dialog);
                deleteBackInfo(msg.obj.toString());
                break;
            case 404: {
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(true);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.dialogDismiss(getContext(), dialog);
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
            }
            break;
        }
    }




}
