package com.pelreren.pelreren;
import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

// Background runnables that save synchronised data lists (users, products, clients,
// logistics info and logistics orders) to the local database and record the matching
// sync timestamps, then post a completion message through the handler holder.
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {

    /* 同步 的结果 */
    private String userString = "";
    /**
     * Each ordertime field holds the sync-time record for one runnable: 6 for users, 2 for
     * logistics info, 3 for logistics orders, 5 for products and 4 for clients. The runnable
     * reloads or rebuilds the record each time it runs.
     */
    private GeenDao_Time geenDao_ordertime6 = null;

    private GeenDao_Time geenDao_ordertime2 = null;

    private GeenDao_Time geenDao_ordertime3 = null;

    private GeenDao_Time geenDao_ordertime5 = null;

    private GeenDao_Time geenDao_ordertime4 = null;

    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;

    private GeenDao_TimeUtils geenDao_timeUtils = null;

    private GeenDao_ClientUtils geenDao_clientUtils = null;

    private GeenDao_UserUtils geenDao_userUtils = null;

    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;

    private GeenDao_ProductUtils geenDao_productUtils = null;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * While false, every runnable still saves its data list but skips writing its sync-time
     * record.
     */
    private boolean isstop = true;

    private ArrayList<GeenDao_LogisticsOrder> list2 = null;

    private ArrayList<GeenDao_LogisticsInfo> list4 = null;

    private ArrayList<GeenDao_Client> list5 = null;

    private ArrayList<GeenDao_Product> list6 = null;

    private ArrayList<GeenDao_User> list7 = null;

    private Context context;
    private Gson gson = new Gson();

    /**
     * Saves the client list and its sync time, then posts message 11. It posts message 11 even
     * when the time utils are null.
     */
    private class kehuRunnable extends ThreadRun {
        @Override
        public void doSomeThing() {
            // With rows, the last row's updatetime becomes time_update. For example, a last row
            // with updatetime 1005 stores "1005". With no rows, only time_out_duominuo is stamped
            // with the current time.
            if (list5.size() != 0) {
                geenDao_clientUtils.insertMultMeizi(list5, gson);
                if (geenDao_timeUtils != null) {
                    // The resource string is both the numeric query key and the id of a new
                    // record. It must parse as a long, or parseLong throws and no message is
                    // posted.
                    geenDao_ordertime4 = geenDao_timeUtils.queryMeiziById(
                            Long.parseLong(context.getString(R.string.kehuinfo)));
                }
                // No stored record yet, so a new one is built under the same id with its interface
                // name.
                if (geenDao_ordertime4 == null) {
                    geenDao_ordertime4 = new GeenDao_Time();
                    geenDao_ordertime4.setId(context.getString(R.string.kehuinfo));
                    geenDao_ordertime4.setJiekou("GetCacheInfo_Kehu");
                }
                geenDao_ordertime4.setComid(UserData.CompanyId(context));
                geenDao_ordertime4.setTime_update(list5.get(list5.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop) {
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime4);
                }
            } else {
                if (geenDao_timeUtils != null) {
                    geenDao_ordertime4 = geenDao_timeUtils.queryMeiziById(
                            Long.parseLong(context.getString(R.string.kehuinfo)));
                }
                if (geenDao_ordertime4 == null) {
                    geenDao_ordertime4 = new GeenDao_Time();
                    geenDao_ordertime4.setId(context.getString(R.string.kehuinfo));
                    geenDao_ordertime4.setJiekou("GetCacheInfo_Kehu");
                }
                geenDao_ordertime4.setComid(UserData.CompanyId(context));
                geenDao_ordertime4.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop) {
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime4);
                }
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 11;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Saves logistics info and posts message 10. If the list is empty and the time utils are null,
     * it returns early and posts nothing.
     */
    private class wuliuRunnable extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list4.size() != 0) {
                geenDao_logisticsInfoUtils.insertMultMeizi(list4);
                geenDao_ordertime2 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.wuliuinfo)));
                if (geenDao_ordertime2 == null) {
                    geenDao_ordertime2 = new GeenDao_Time();
                    geenDao_ordertime2.setId(context.getString(R.string.wuliuinfo));
                    geenDao_ordertime2.setJiekou("GetCacheInfo_Logistics");
                }
                geenDao_ordertime2.setComid(UserData.CompanyId(context));
                geenDao_ordertime2.setTime_update(list4.get(list4.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop) {
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime2);
                }
            } else {
                if (geenDao_timeUtils == null) {
                    return;
                }

                geenDao_ordertime2 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.wuliuinfo)));
                if (geenDao_ordertime2 == null) {
                    geenDao_ordertime2 = new GeenDao_Time();
                    geenDao_ordertime2.setId(context.getString(R.string.wuliuinfo));
                    geenDao_ordertime2.setJiekou("GetCacheInfo_Logistics");
                }
                // Unlike the non-empty branch, this one does not set the company id.
                geenDao_ordertime2.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop) {
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime2);
                }
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 10;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Saves products and posts message 12. If the time utils are null, it returns before posting
     * in both branches, even after the products were inserted.
     */
    private class productRunable extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list6.size() != 0) {
                geenDao_productUtils.insertMultMeizi(list6);
                if (geenDao_timeUtils == null) {
                    return;
                }

                geenDao_ordertime5 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.productinfo)));
                if (geenDao_ordertime5 == null) {
                    geenDao_ordertime5 = new GeenDao_Time();
                    geenDao_ordertime5.setId(context.getString(R.string.productinfo));
                    geenDao_ordertime5.setJiekou("GetCacheInfo_Product");
                }
                geenDao_ordertime5.setTime_update(list6.get(list6.size() - 1).getUpdatetime() + "");
            } else {
                if (geenDao_timeUtils == null) {
                    return;
                }

                geenDao_ordertime5 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.productinfo)));
                if (geenDao_ordertime5 == null) {
                    geenDao_ordertime5 = new GeenDao_Time();
                    geenDao_ordertime5.setId(context.getString(R.string.productinfo));
                    geenDao_ordertime5.setJiekou("GetCacheInfo_Product");
                }

                geenDao_ordertime5.setTime_out_duominuo(Utils.getCurrentTime());
            }
            // Both branches share this company id and save step, so the record always has the
            // current company before it is written.
            geenDao_ordertime5.setComid(UserData.CompanyId(context));
            if (geenDao_timeUtils != null && isstop) {
                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime5);
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 12;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Parses userString, saves the users and their sync time, then posts message 13.
     */
    private class userRunnable extends ThreadRun {
        @Override
        public void doSomeThing() {
            try {
                JSONObject jsonObject = new JSONObject(userString);
                // A response with state "false" only shows its msg as a toast and returns, so
                // message 13 is never posted.
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                    return;
                } else {
                    jsonObject = jsonObject.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    // The user list comes from data.detail in the response and replaces list7.
                    list7 = gson.fromJson(jsonObject.getString("detail"), listType);

                    if (list7.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list7);

                        geenDao_ordertime6 = geenDao_timeUtils.queryMeiziById(
                                Long.parseLong(context.getString(R.string.userinfo)));
                        if (geenDao_ordertime6 == null) {
                            geenDao_ordertime6 = new GeenDao_Time();
                            geenDao_ordertime6.setId(context.getString(R.string.userinfo));
                            geenDao_ordertime6.setJiekou("GetCacheInfo_User");
                        }
                        geenDao_ordertime6.setComid(UserData.CompanyId(context));
                        geenDao_ordertime6.setTime_update(list7.get(list7.size() - 1).getUpdatetime() + "");
                        if (geenDao_timeUtils != null && isstop) {
                            geenDao_timeUtils.insertMultMeizi(geenDao_ordertime6);
                        }
                    } else {

                        geenDao_ordertime6 = geenDao_timeUtils.queryMeiziById(
                                Long.parseLong(context.getString(R.string.userinfo)));
                        if (geenDao_ordertime6 == null) {
                            geenDao_ordertime6 = new GeenDao_Time();
                            geenDao_ordertime6.setId(context.getString(R.string.userinfo));
                            geenDao_ordertime6.setJiekou("GetCacheInfo_User");
                        }
                        geenDao_ordertime6.setComid(UserData.CompanyId(context));
                        geenDao_ordertime6.setTime_out_duominuo(Utils.getCurrentTime());
                        if (geenDao_timeUtils != null && isstop) {
                            geenDao_timeUtils.insertMultMeizi(geenDao_ordertime6);
                        }
                    }
                }
                Message msg = handlerHolder.obtainMessage();
                msg.what = 13;
                handlerHolder.sendMessage(msg);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Saves logistics orders and posts message 8. An empty list2 writes no time record at all and
     * only posts message 8.
     */
    private class wuliudanRunnable extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list2.size() != 0) {
                // Gson is passed along with the list to the insert helper.
                geenDao_logisticsOrderUtils.insertMultMeizi(gson,list2);
                // With null time utils the orders stay saved but message 8 is not posted.
                if (geenDao_timeUtils == null) {
                    return;
                }
                geenDao_ordertime3 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.wuliudingdan)));
                if (geenDao_ordertime3 == null) {
                    geenDao_ordertime3 = new GeenDao_Time();
                    geenDao_ordertime3.setId(context.getString(R.string.wuliudingdan));
                    geenDao_ordertime3.setJiekou("GetCacheInfo_Wuliu");
                }
                geenDao_ordertime3.setComid(UserData.CompanyId(context));
                // time_update takes the last order's updatetime as a string, for example "1005".
                // The record is written only while isstop is true.
                if (list2.size() != 0) {
                    geenDao_ordertime3.setTime_update(list2.get(list2.size() - 1).getUpdatetime() + "");
                    if (geenDao_timeUtils != null && isstop) {
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime3);
                    }
                } else {
                    geenDao_ordertime3 = geenDao_timeUtils.queryMeiziById(
                            Long.parseLong(context.getString(R.string.wuliudingdan)));
                    if (geenDao_ordertime3 == null) {
                        geenDao_ordertime3 = new GeenDao_Time();
                        geenDao_ordertime3.setId(context.getString(R.string.wuliudingdan));
                        geenDao_ordertime3.setJiekou("GetCacheInfo_Wuliu");
                    }
                    geenDao_ordertime3.setComid(UserData.CompanyId(context));
                    geenDao_ordertime3.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null && isstop) {
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime3);
                    }
                }
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 8;
            handlerHolder.sendMessage(msg);
        }
    }
}
