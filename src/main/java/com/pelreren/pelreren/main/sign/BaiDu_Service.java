/*
 * Runs as an Android service that, once started with an intent, asks the Baidu location SDK for a
 * fix every two minutes and decides from each fix whether to send automatic attendance sign
 * requests. Each fix is matched against a list of sign points parsed from the stored
 * "signLocation" text. It is also compared with the previous fix and with the work start and end
 * times kept in the "user_info" store. The outcome picks which signHttp requests go out and how
 * the last* keys in user_info are rewritten; those keys carry state from one fix to the next and
 * also feed the request bodies. Sign results come back through the handler to commitSignBackInfo,
 * which may stop the service.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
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
 * Implements the handler listener so that messages posted to handlerHolder, which each
 * XutilsHttpUtil is given, are delivered to handlerMessage on this service.
 */
public class BaiDu_Service extends Service implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Created in onCreate and cleared in onDestroy, where its pending messages are removed first.
     */
    private HandlerUtils.HandlerHolder handlerHolder;
    private Boolean isStop = false;

    /**
     * Replaced on every location() call; the previous client is stopped and its listener
     * unregistered first, so two clients never feed fixes at once.
     */
    private LocationClient mLocationClient = null;
    private MyLocationListener mMyLocationListener = null;
    /**
     * Latest fix, written by the listener before any signHttp call, which reads them for action
     * "1" bodies.
     */
    private double lat, lng;
    private String address;
    /**
     * time is the current fix's "date time" string; timeold keeps the stored lasttime read before
     * it is overwritten and becomes the time of action "2" requests; pos is "1" when the fix falls
     * inside a sign range and "2" otherwise.
     */
    private String time = "", pos = "", from = "", timeold = "";
    /**
     * Reparsed on every fix; signPos indexes the matched entry and is read again by signHttp for
     * the signaddress field.
     */
    private ArrayList<Entity_Sign> listLocation;
    private int signPos;
    /**
     * Both are rebuilt for every request in signHttp.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    public TextView mLocationResult, logMsg;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("BaiDu_Service==onCreate");
        // The map SDK is initialized here, before the listener uses LatLng and DistanceUtil.
        SDKInitializer.initialize(getApplicationContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    /**
     * Builds a high-importance channel with lights and vibration off, then promotes the service to
     * foreground with notification id 1; channel APIs exist only from Android O, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        //设置Notification的ChannelID,否则不能正常显示
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "my_channel_01";
        String appname = getString(R.string.app_name);
        String description = getString(R.string.ishavaload);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(channelId, appname, importance);
        mChannel.setDescription(description);
        //关闭指示灯
        mChannel.enableLights(false);
        //设置震动
        mChannel.enableVibration(false);
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        //最后在notificationmanager中创建该通道
        mNotificationManager.createNotificationChannel(mChannel);
        Notification notification = new Notification.Builder(this)
                .setContentTitle("企业宝")
                .setContentText("正在使用企业宝……")
                .setSmallIcon(R.drawable.logo)
                .setChannelId(channelId)//需要与设置的Channel ID一致
                .build();

        startForeground(1, notification);

    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    public ComponentName startForegroundService(Intent service) {
        return super.startForegroundService(service);
    }

    /**
     * After the system restarts a sticky service the intent is null; returning START_STICKY then
     * keeps the service alive without restarting location tracking.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_STICKY;
        }
        from = intent.getStringExtra("from");
        // Every start command rebuilds the location client, so the interval restarts from this
        // call.
        location();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tears down any earlier client before building a new one, so repeated start commands do not
     * stack listeners; address, location description and POI results are requested because the
     * listener builds address from getAddrStr and getLocationDescribe.
     */
    public void location() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getApplication()); // 声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，设置定位模式，默认高精度
        option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型，默认gcj02
        // 2 * 60 * 1000 = 120000 ms, so one fix about every two minutes while the client runs.
        option.setScanSpan(2 * 60 * 1000);// 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
        option.setNeedDeviceDirect(false);// 可选，设置是否需要设备方向结果
        option.setLocationNotify(false);// 可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setIgnoreKillProcess(true);// 可选，默认
        // true，定位SDK内部是一个Service，并放到了独立进程。设置是否在stop的时候杀死这个进程

        option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe()
        // 里得到，数据格式为“在**附近”，比如：“在天安门附近”
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要ＰＯＩ结果，可以在BDLocation.getPoiList()里得到
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集

        mLocationClient.setLocOption(option);
        // From here fixes are delivered to MyLocationListener.onReceiveLocation.
        mLocationClient.start();// 启动定位

    }

    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == 200) {
            commitSignBackInfo(msg.obj.toString());
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();// 停止定位

        }
    }

    /**
     * 百度位置更新回调接口
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Each fix passes a chain of early returns before any state is written: Utils.suplie must
         * be 1, the fix and its address string must exist, the address must not contain "China",
         * and Utils.compare of the current HH:mm against updatetime passed through aHead_30 with
         * 40 must be false.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (Utils.suplie != 1) {
                return;
            }
            if (location == null) {
                return;
            }
            if (Utils.isEmpty(location.getAddrStr())) {
                return;
            }
            if (location.getAddrStr().contains("China")) {
                return;
            }
            if (Utils.compare(Utils.getCurrentTime_HM(), Utils.aHead_30(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "updatetime"), 40))) {
                return;
            }
            // address is the street address, with the location description appended when there is
            // one.
            if (Utils.isEmpty(location.getLocationDescribe())) {
                address = location.getAddrStr();
            } else {
                address = location.getAddrStr() + location.getLocationDescribe();
            }
            lat = location.getLatitude();
            lng = location.getLongitude();
            time = Utils.getCurrentTime();
            // Captured before lasttime is overwritten below, so an action "2" request can still
            // send the previous fix's time.
            timeold = Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime");
            // When a previous fix time exists and differ_time from it to now is below 2, the fix
            // is dropped, which throttles fixes that arrive too close together.
            if (!Utils.isEmpty(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime"))) {
                if (Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime"), time) < 2) {
                    return;
                }
            }
            // Without a stored sign point list there is nothing to match, so the fix is dropped
            // with no state change.
            if (Utils.isEmpty(Utils.jsonFromTxt(getApplicationContext(), "signLocation"))) {
                return;
            }
            try {
                // The text is read again and its "data" field is parsed by Gson into Entity_Sign
                // objects; a missing "data" key throws JSONException, handled at the bottom.
                JSONObject jb = new JSONObject(Utils.jsonFromTxt(getApplicationContext(), "signLocation"));
                Type entityType = new TypeToken<List<Entity_Sign>>() {
                }.getType();
                listLocation = (ArrayList<Entity_Sign>) new Gson().fromJson(jb.getString("data"), entityType);
                if (listLocation == null || listLocation.size() == 0) {
                    return;
                }

                //这里计算距离
                boolean isGo = false;
                // Picks the first entry whose iswifi is not "1", whose ftype is "1", and whose
                // distance in metres from the fix is under the stored range. Example: with range
                // 200 and qualifying entries at 350 m and 120 m, the second wins, so signPos is 1
                // and pos is "1". With no match, signPos stays 0 and pos becomes "2".
                signPos = 0;
                for (int i = 0; i < listLocation.size(); i++) {
                    if (!listLocation.get(i).getIswifi().equals("1")) {
                        if (listLocation.get(i).getFtype().equals("1")) {
                            Double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(listLocation.get(i).getLat()), Double.parseDouble(listLocation.get(i).getLng())), new LatLng(lat, lng));
                            LogUtils.e(Double.parseDouble(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "range")) + "-----------" + distance);
                            if (Double.parseDouble(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "range")) > distance) {
                                signPos = i;
                                isGo = true;
                                break;
                            }
                        }
                    }
                }
                if (isGo) {
                    pos = "1";
                } else {
                    pos = "2";
                }
                // With no stored lastaddr, or a lasttime that is not today, this is the day's
                // first handled fix: it skips to the save block at the end. Otherwise the
                // already-signed logic below runs.
                if (Utils.isEmpty(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lastaddr")) || !Utils.isTodayTime(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime"))) {
                    //签到
                } else {//已签到的时候，判断这一次间隔小于30分钟的时候在工作区域，并且此次时间不能大于（使用结束时间）
                    //如果时间大于30也签下班
                    if (!Utils.compare(Utils.getCurrentTime_HM(), Utils.aHead_30(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "downdatetime"), -30))) {

                        stopLocation();
                        stopSelf();
                        return;
                    }
                    LogUtils.e(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime") + "-------" + time);
                    // split(" ")[1] takes the time-of-day part of a "date time" string. All five
                    // tests must hold: at least 30 by differ_time since the last fix, and both the
                    // previous and the current time of day compare against updatetime (<= 0) and
                    // downdatetime (> 0). Then the previous fix is replayed with its stored
                    // lasttype, and the current one is sent with pos.
                    if (Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime"), time) >= 30
                            && Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime").split(" ")[1], Utils.Get_Data_From(BaiDu_Service.this, "user_info", "updatetime")) <= 0
                            && Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime").split(" ")[1], Utils.Get_Data_From(BaiDu_Service.this, "user_info", "downdatetime")) > 0
                            && Utils.differ_time(time.split(" ")[1], Utils.Get_Data_From(BaiDu_Service.this, "user_info", "updatetime")) <= 0
                            && Utils.differ_time(time.split(" ")[1], Utils.Get_Data_From(BaiDu_Service.this, "user_info", "downdatetime")) > 0) {

                        synchronized (this) {
                            signHttp("2", "5", Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttype"));//45相隔30分钟
                        }

                        synchronized (this) {
                            signHttp("1", "4", pos);//45相隔30分钟
                        }

                        // These writes must follow the signHttp calls above, because action "2"
                        // builds its body from the stored last* values; saving first would send
                        // the current fix in place of the previous one.
                        Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddr", address);
                        Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlat", String.valueOf(lat));
                        Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlng", String.valueOf(lng));
                        Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttime", time);
                        Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttype", pos);
                        if (pos.equals("1")) {
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", listLocation.get(signPos).getShortname());
                        } else if (pos.equals("2")) {
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", "");
                        }
                        return;
                    }

                    // Guards the signPos lookups below against an index outside listLocation.
                    if (listLocation.size() > signPos) {

                    } else {
                        return;
                    }
                    LogUtils.e(listLocation.get(signPos).getFtype() + "---------" + Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttype"));
                    // Compares the stored lasttype with pos. If it is unchanged, only the last*
                    // keys are refreshed. If it was "1" and is now "2", the autotype "6" pair is
                    // sent. If it was "2" and is now "1", the autotype "7" pair is sent. Each case
                    // saves the fix and returns.
                    if (!isGo || (listLocation.get(signPos).getFtype() != null && listLocation.get(signPos).getFtype().equals("1"))) {
                        if (Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttype").equals(pos)) {
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddr", address);
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlat", String.valueOf(lat));
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlng", String.valueOf(lng));
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttime", time);
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttype", pos);
                            if (pos.equals("1")) {
                                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", listLocation.get(signPos).getShortname());
                            } else if (pos.equals("2")) {
                                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", "");
                            }
                            return;
                        } else if (Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttype").equals("1")) {//已经在区域内   出去了
                            synchronized (this) {
                                signHttp("2", "6", "2");
                            }
                            synchronized (this) {
                                signHttp("1", "1", "2");
                            }
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddr", address);
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlat", String.valueOf(lat));
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlng", String.valueOf(lng));
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttime", time);
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttype", pos);
                            if (pos.equals("1")) {
                                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", listLocation.get(signPos).getShortname());
                            } else if (pos.equals("2")) {
                                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", "");
                            }
                            return;
                        } else if (Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttype").equals("2")) {//不在区域内
                            synchronized (this) {
                                signHttp("2", "7", "2");
                            }
                            synchronized (this) {
                                signHttp("1", "1", "1");
                            }
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddr", address);
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlat", String.valueOf(lat));
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlng", String.valueOf(lng));
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttime", time);
                            Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttype", pos);
                            if (pos.equals("1")) {
                                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", listLocation.get(signPos).getShortname());
                            } else if (pos.equals("2")) {
                                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", "");
                            }
                            return;
                        }
                    }
                    // Reached only when the stored lasttype matches neither pos, "1" nor "2". When
                    // differ_time from downdatetime to the current time of day is at least 30, a
                    // final action "1" request is sent and the service asks to stop.
                    if (Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "downdatetime"), time.split(" ")[1]) >= 30) {
                        signHttp("1", "1", pos);
                        stopLocation();
                        stopSelf();
                    }
                    // The fix is still saved after stopSelf, because stopSelf only requests the
                    // stop and this callback runs to the end.
                    Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddr", address);
                    Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlat", String.valueOf(lat));
                    Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlng", String.valueOf(lng));
                    Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttime", time);
                    Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttype", pos);
                    if (pos.equals("1")) {
                        Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", listLocation.get(signPos).getShortname());
                    } else if (pos.equals("2")) {
                        Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", "");
                    }
                    return;

                }

                // First-of-day path: the fix is saved before any request. Only a fix inside a
                // range sends a sign, with position "0". A first fix outside is only recorded.
                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddr", address);
                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlat", String.valueOf(lat));
                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastlng", String.valueOf(lng));
                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttime", time);
                Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lasttype", pos);
                if (pos.equals("1")) {

                    Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", listLocation.get(signPos).getShortname());

                } else if (pos.equals("2")) {
                    Utils.Set_Data_To_Save(BaiDu_Service.this, "user_info", "lastaddrjiancheng", "");

                }

                //这里签到
                if (pos.equals("1")) {
                    signHttp("1", "1", "0");
                }


            } catch (JSONException e) {
                // A parse failure only prints the trace; the fix is dropped and nothing has been
                // saved for it.
                e.printStackTrace();
            }
        }

    }


    /**
     * Builds and sends one sign request. The query holds comid, userid, autotype, position and
     * dianliang. The body depends on action: "1" sends the current fix and current time, "2" sends
     * the previous fix from user_info with timeold. Any other action gets no location fields.
     */
    private void signHttp(String action, String autotye, String position) {
        xhu = new XutilsHttpUtil(BaiDu_Service.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(BaiDu_Service.this));
        params.addQueryStringParameter("userid", UserData.UserId(BaiDu_Service.this));
        params.addQueryStringParameter("autotype", autotye);
        params.addQueryStringParameter("position", position);
        if (action.equals("1")) {
            params.addBodyParameter("lat", String.valueOf(lat));
            params.addBodyParameter("lng", String.valueOf(lng));
            params.addBodyParameter("address", address);
            params.addBodyParameter("time", Utils.getCurrentTime());
            // Position "0" or "1" means a matched sign point, so its short name is sent; signPos
            // must still index the entry chosen by the listener.
            if (position.equals("0") || position.equals("1")) {
                params.addBodyParameter("signaddress", listLocation.get(signPos).getShortname());
            } else if (position.equals("2")) {
                // For position "2" the label depends on the current time of day. If differ_time
                // from updatetime is below 0, the first label is used. Otherwise, if differ_time
                // from downdatetime is above 0, the second is used. Otherwise the third is used.
                if (Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "updatetime"), time.split(" ")[1]) < 0) {
                    params.addBodyParameter("signaddress", "未出勤");
                } else if (Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "downdatetime"), time.split(" ")[1]) > 0) {
                    params.addBodyParameter("signaddress", "已下班");
                } else {
                    params.addBodyParameter("signaddress", "外出");
                }
            }
        } else if (action.equals("2")) {
            params.addBodyParameter("lat", Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lastlat"));
            params.addBodyParameter("lng", Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lastlng"));
            params.addBodyParameter("address", Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lastaddr"));
            LogUtils.e(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime"));
            params.addBodyParameter("time", timeold);
            // The previous fix's label comes from its stored lasttype: "1" reuses the stored short
            // name, and "2" applies the same three-way time test to lasttime's time of day instead
            // of now.
            if (Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttype").equals("1")) {
                params.addBodyParameter("signaddress", Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lastaddrjiancheng"));
            } else if (Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttype").equals("2")) {
                if (Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "updatetime"), Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime").split(" ")[1]) < 0) {
                    params.addBodyParameter("signaddress", "未出勤");
                } else if (Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "downdatetime"), Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime").split(" ")[1]) > 0) {
                    params.addBodyParameter("signaddress", "已下班");
                } else {
                    params.addBodyParameter("signaddress", "外出");
                }
            }
        }
        // On Wi-Fi the network's MAC is sent; on any other connection a fixed value is sent
        // instead.
        if (Utils.isWifi(BaiDu_Service.this)) {
            params.addBodyParameter("mac", Utils.getWIFIMac(BaiDu_Service.this));
        } else {
            params.addBodyParameter("mac", "123456");
        }
        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(BaiDu_Service.this, "user_info", "signdian"));
        // The reply is expected back through handlerHolder, which xhu was given, and reaches
        // handlerMessage.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SignIn&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * The value of "state" is discarded. Reading it only makes a reply that lacks it, or is not
     * JSON, jump to the catch and skip the end-of-day check. The check is the same one the
     * listener uses: once now is past the downdatetime bound shifted by -30, location stops and
     * the service ends.
     */
    private void commitSignBackInfo(String result) {
        try {
            new JSONObject(result).getString("state");

            LogUtils.e(Utils.differ_time(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "lasttime"), time) + "");
            if (!Utils.compare(Utils.getCurrentTime_HM(), Utils.aHead_30(Utils.Get_Data_From(BaiDu_Service.this, "user_info", "downdatetime"), -30))) {
                stopLocation();
                stopSelf();
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
            handlerHolder = null;
        }
        stopLocation();
        stopForeground(true);
        super.onDestroy();

    }
}
