package com.pelreren.pelreren;
import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each inner runnable stores one table's rows on a ThreadRun. It then saves a GeenDao_Time row
 * keyed by that table's resource id and posts a numbered message through handlerHolder to this
 * listener.
 */
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Must hold the JSON response before kucunRunnable runs. Parsing the default "" throws, and
     * the exception is only printed.
     */
    private String kucunString = "";

    /**
     * Must hold the JSON response before kucunshuomingRunnable runs, for the same reason as
     * kucunString.
     */
    private String kucunshuomingString = "";

    /**
     * 表数据更新的时间
     */
    // KuCunBianDong
    private GeenDao_Time geenDao_ordertime7 = null;
    /**
     * Time records per table: 7 kucun, 8 leibie, 9 kucunshuoming, 10 city, 11 wuliubiandong.
     */
    private GeenDao_Time geenDao_ordertime10 = null;
    private GeenDao_Time geenDao_ordertime11 = null;
    private GeenDao_Time geenDao_ordertime9 = null;
    private GeenDao_Time geenDao_ordertime8 = null;
    /**
     * 各个表的utils
     */
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    // KuCunShuoMing
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    // Time
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * These utils and handlerHolder must be assigned before any runnable starts. Several of them
     * are used without a null check.
     */
    private GeenDao_LeiBieUtils geenDao_leiBieUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private GeenDao_LogisticsShuoMingUtils geenDao_logisticsShuoMingUtils = null;

    private HandlerUtils.HandlerHolder handlerHolder = null;// 消息

    /**
     * Starts true. While it is false, the time records are not written and Task8 to Task11 do
     * nothing.
     */
    private boolean isstop = true;

    /**
     * 要存储的list<?>泛类
     */
    private ArrayList<GeenDao_KuCunBianDong> list8 = null;
    // KuCunShuoMing
    private ArrayList<GeenDao_KuCunShuoMing> list9 = null;
    /**
     * Lists per table: 8 kucun, 9 kucunshuoming, 10 leibie, 11 city, 12 wuliubiandong. list10 to
     * list12 must be set before their runnables start, or size() throws on null.
     */
    private ArrayList<GeenDao_LeiBie> list10 = null;
    // City
    private ArrayList<GeenDao_CityInfo> list11 = null;
    private ArrayList<GeenDao_LogisticsInfoShuoMing> list12 = null;

    private Context context;
    /**
     * One Gson instance serves both parsing runnables.
     */
    private Gson gson = new Gson();

    // 物流变动,数据存储
    private class wuliubiandongRunnalbe extends ThreadRun {

        @Override
        public void doSomeThing() {
            if (list12.size() != 0) {
                geenDao_logisticsShuoMingUtils.insertMultMeizi(list12);
                // 保存order的时间
                geenDao_ordertime11 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context
                        .getString(R.string.wuliubiandong)));
                // The first sync for this table has no stored row, so one is created with the
                // resource id and the interface name.
                if (geenDao_ordertime11 == null) {
                    geenDao_ordertime11 = new GeenDao_Time();
                    geenDao_ordertime11.setId(context.getString(R.string.wuliubiandong));
                    geenDao_ordertime11.setJiekou("GetCacheInfo_Category");
                }
                geenDao_ordertime11.setComid(UserData.CompanyId(context));
                // Only the last element's updatetime is stored, so the list must arrive ordered by
                // updatetime for this to be the newest value. The empty case goes to the else
                // branch, so get(size() - 1) never reads index -1.
                geenDao_ordertime11.setTime_update(list12.get(list12.size() - 1).getUpdatetime() + "");
                // The time record is written only while isstop is true. The rows above are already
                // inserted either way, so when isstop is false the data is stored but the time is
                // not advanced.
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime11);
                }
            } else {
                // Same lookup as above, so an empty result still creates or refreshes this table's
                // time row.
                geenDao_ordertime11 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.wuliubiandong)));
                if (geenDao_ordertime11 == null) {
                    geenDao_ordertime11 = new GeenDao_Time();
                    geenDao_ordertime11.setId(context.getString(R.string.wuliubiandong));
                    geenDao_ordertime11.setJiekou("GetCacheInfo_Category");
                }
                geenDao_ordertime11.setComid(UserData.CompanyId(context));
                // With nothing new, Time_update keeps its stored value. Only Time_out_duominuo is
                // set to the current time, so the next request still asks from the last real
                // update.
                geenDao_ordertime11.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime11);
                }
            }
            // 发消息
            Message message = handlerHolder.obtainMessage();
            // The listener tells the steps apart by what: 14 kucun, 15 leibie, 16 kucunshuoming,
            // 17 city, 18 wuliubiandong.
            message.what = 18;
            handlerHolder.sendMessage(message);
        }

    }

    // 城市,数据存储
    private class cityRunnable extends ThreadRun {

        @Override
        public void doSomeThing() {
            if (list11.size() != 0) {
                geenDao_cityUtils.insertMultMeizi(list11);
                // 保存order的时间
                geenDao_ordertime10 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context
                        .getString(R.string.city)));
                if (geenDao_ordertime10 == null) {
                    geenDao_ordertime10 = new GeenDao_Time();
                    geenDao_ordertime10.setId(context.getString(R.string.city));
                    geenDao_ordertime10.setJiekou("GetCacheInfo_Category ");
                }
                geenDao_ordertime10.setComid(UserData.CompanyId(context));
                geenDao_ordertime10.setTime_update(list11.get(list11.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime10);
                }
            } else {
                // When geenDao_timeUtils is null this returns before message 17, so the listener
                // is never told that the city step finished.
                if (geenDao_timeUtils == null) {
                    return;
                }
                geenDao_ordertime10 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.city)));
                if (geenDao_ordertime10 == null) {
                    geenDao_ordertime10 = new GeenDao_Time();
                    geenDao_ordertime10.setId(context.getString(R.string.city));
                    geenDao_ordertime10.setJiekou("GetCacheInfo_Category ");
                }
                geenDao_ordertime10.setComid(UserData.CompanyId(context));
                geenDao_ordertime10.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime10);
                }
            }

            Message message = handlerHolder.obtainMessage();
            message.what = 17;
            handlerHolder.sendMessage(message);
        }

    }

    // 类别,数据存储
    private class leibieRunnable extends ThreadRun {

        @Override
        public void doSomeThing() {
            if (list10.size() != 0) {
                geenDao_leiBieUtils.insertMultMeizi(list10);
                // 保存order的时间
                if (geenDao_timeUtils == null){
                    return;
                }
                geenDao_ordertime8 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context
                        .getString(R.string.leibie)));
                if (geenDao_ordertime8 == null) {
                    geenDao_ordertime8 = new GeenDao_Time();
                    geenDao_ordertime8.setId(context.getString(R.string.leibie));
                    geenDao_ordertime8.setJiekou("GetCacheInfo_Category ");
                }
                geenDao_ordertime8.setComid(UserData.CompanyId(context));
                geenDao_ordertime8.setTime_update(list10.get(list10.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime8);
                }
            } else {
                if (geenDao_timeUtils == null){
                    return;
                }
                geenDao_ordertime8 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.leibie)));
                if (geenDao_ordertime8 == null) {
                    geenDao_ordertime8 = new GeenDao_Time();
                    geenDao_ordertime8.setId(context.getString(R.string.leibie));
                    geenDao_ordertime8.setJiekou("GetCacheInfo_Category ");
                }
                geenDao_ordertime8.setComid(UserData.CompanyId(context));
                geenDao_ordertime8.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime8);
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 15;
            handlerHolder.sendMessage(message);
        }

    }

    // 库存说明,解析并存储
    private class kucunshuomingRunnable extends ThreadRun {

        @Override
        public void doSomeThing() {
            try {
                JSONObject jo = new JSONObject(kucunshuomingString);
                // The compare is against the string "false". A missing "state" key throws
                // JSONException, which is only printed below, so message 16 is not sent.
                if (jo.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jo.getString("msg"));
                    return;
                }
                JSONObject data = jo.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
                }.getType();
                // The "detail" field is a JSON array string. Gson turns it into the list, and each
                // element's updatetime feeds the stored time.
                list9 = gson.fromJson(data.getString("detail"), type);
                // 保存到数据库
                if (list9.size() != 0) {
                    geenDao_kuCunShuoMingUtils.insertMultMeizi(list9);
                    // 保存order的时间
                    geenDao_ordertime9 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucunshuoming)));
                    if (geenDao_ordertime9 == null) {
                        geenDao_ordertime9 = new GeenDao_Time();
                        geenDao_ordertime9.setId(context.getString(R.string.kucunshuoming));
                        geenDao_ordertime9.setJiekou("GetCacheInfo_Product_Librarydetail");
                    }
                    geenDao_ordertime9.setComid(UserData.CompanyId(context));
                    geenDao_ordertime9.setTime_update(list9.get(list9.size() - 1).getUpdatetime() + "");
                    if (geenDao_timeUtils != null && isstop){
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime9);
                    }
                } else {
                    geenDao_ordertime9 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucunshuoming)));
                    if (geenDao_ordertime9 == null) {
                        geenDao_ordertime9 = new GeenDao_Time();
                        geenDao_ordertime9.setId(context.getString(R.string.kucunshuoming));
                        geenDao_ordertime9.setJiekou("GetCacheInfo_Product_Librarydetail");
                    }
                    geenDao_ordertime9.setComid(UserData.CompanyId(context));
                    geenDao_ordertime9.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null && isstop){
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime9);
                    }
                }
                // 发消息
                Message message = handlerHolder.obtainMessage();
                message.what = 16;
                handlerHolder.sendMessage(message);

            } catch (JSONException e) {
                // Failures are only printed. No message is sent, so the listener never hears about
                // a failed parse or save.
                System.out.println(e.toString());
            } catch (Exception e) {
                System.out.println(e.toString());
            }

        }

    }

    // 库存,解析并存储
    private class kucunRunnable extends ThreadRun {

        @Override
        public void doSomeThing() {
            try {
                JSONObject jo = new JSONObject(kucunString);
                if (jo.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jo.getString("msg"));
                    return;
                }
                JSONObject data = jo.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                list8 = gson.fromJson(data.getString("detail"), type);
                // 保存到数据库
                if (list8.size() != 0) {

                    // Rows are inserted before the time record is read and written. If the insert
                    // throws, the catch below leaves the stored time unchanged, so the time never
                    // runs ahead of the data.
                    geenDao_kuCunBianDongUtils.insertMultMeizi(list8);
                    // 保存order的时间
                    geenDao_ordertime7 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucun)));
                    if (geenDao_ordertime7 == null) {
                        geenDao_ordertime7 = new GeenDao_Time();
                        geenDao_ordertime7.setId(context.getString(R.string.kucun));
                        geenDao_ordertime7.setJiekou("GetCacheInfo_Product_Detail");
                    }
                    geenDao_ordertime7.setComid(UserData.CompanyId(context));
                    geenDao_ordertime7.setTime_update(list8.get(list8.size() - 1).getUpdatetime() + "");
                    if (geenDao_timeUtils != null && isstop){
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime7);
                    }
                } else {
                    geenDao_ordertime7 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucun)));
                    if (geenDao_ordertime7 == null) {
                        geenDao_ordertime7 = new GeenDao_Time();
                        geenDao_ordertime7.setId(context.getString(R.string.kucun));
                        geenDao_ordertime7.setJiekou("GetCacheInfo_Product_Detail");
                    }
                    geenDao_ordertime7.setComid(UserData.CompanyId(context));
                    geenDao_ordertime7.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null && isstop){
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime7);
                    }
                }
                // 发消息
                Message message = handlerHolder.obtainMessage();
                message.what = 14;
                handlerHolder.sendMessage(message);

            } catch (JSONException e) {
                System.out.println(e.toString());
            } catch (Exception e) {
                System.out.println(e.toString());
            }

        }

    }

    /**
     * Checked when the task runs, not when it is queued, so clearing isstop before then skips the
     * save.
     */
    private class Task8 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop){
                wuliudanSave();
            }
        }
    }

    private class Task9 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop){
                xiaoshoudanSave();
            }
        }
    }

    private class Task10 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop){
                wuliuInfoSave();
            }
        }
    }

    private class Task11 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop){
                kehuInfoSave();
            }
        }
    }

}
