package com.pelreren.pelreren;
import android.content.Context;
import android.os.Environment;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Context context;
    private static String wuliuUpdateTime = "";
    private String wuliuUpdateTime2 = "";
    private static String kehuUpdateTime = "";
    private String kehuUpdateTime2 = "";
    private static String xiaoshouUpdateTime = "";
    private String xiaoshouUpdateTime2 = "";
    private static String productUpdateTime = "";
    private String productUpdateTime2 = "";
    private static String userUpdateTime = "";
    private String userUpdateTime2 = "";
    private static String kucunpdateTime = "";
    private String kucunpdateTime2 = "";
    private static String wuliuInfoUpdateTime = "";
    private String wuliuInfoUpdateTime2 = "";
    private String kucunString = "";
    private String userString = "";
    private GeenDao_Time geenDao_ordertime = null;
    private GeenDao_Time geenDao_ordertime6 = null;
    private GeenDao_Time geenDao_ordertime2 = null;
    private GeenDao_Time geenDao_ordertime7 = null;
    private GeenDao_Time geenDao_ordertime3 = null;
    private GeenDao_Time geenDao_ordertime5 = null;
    private GeenDao_Time geenDao_ordertime4 = null;
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private int slepp = 50;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean isstop = true;
    private ArrayList<GeenDao_LogisticsOrder> list2 = null;
    private ArrayList<GeenDao_Order> list3 = null;
    private ArrayList<GeenDao_LogisticsInfo> list4 = null;
    private ArrayList<GeenDao_Client> list5 = null;
    private ArrayList<GeenDao_Product> list6 = null;
    private Gson gson = new Gson();
    private String path = "";

    public synchronized void wuliudanSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime3 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.wuliudingdan)));
                if (geenDao_ordertime3 != null) {
                    wuliuUpdateTime2 = geenDao_ordertime3.getTime_update();
                }
                if (Utils.isEmpty(wuliuUpdateTime)
                        || !wuliuUpdateTime.equals(wuliuUpdateTime2)) {
                    wuliuUpdateTime = wuliuUpdateTime2;
                    if (geenDao_logisticsOrderUtils != null) {
                        getwuliuOrder();
                    }
                }
            }
        }
    }

    private void getwuliuOrder() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("updatetime", wuliuUpdateTime);
        params.addQueryStringParameter("ischeck", "0");
        params.addQueryStringParameter("isprinted", "100");
        xhu.xutilsHttp_12("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Wuliu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void wuliuorderBackInfo(String objs) {
        try {
            if (isstop) {
                JSONObject json = new JSONObject(objs);
                if (json.getString("state").equals("false")) {
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_LogisticsOrder>>() {
                }.getType();

                list2 = (ArrayList<GeenDao_LogisticsOrder>) new Gson().fromJson(data.getString("detail"), type);
                if (list2.size() != 0) {
                    new Thread(new wuliudanRunnable()).start();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void saveDataToComputil() {
        File database = new File(path + "/" + UserData.CompanyId(context) + "databaseqiyebao" + ".db");
        File database2 = new File(Environment.getExternalStorageDirectory() + "/Qiyebao/databases/");
        if (database.exists()) {
            try {
                FileInputStream is = new FileInputStream(database);
                if (!database2.exists()) {
                    database2.mkdirs();// 创建放置数据库的文件夹。
                }
                File file = new File(Environment.getExternalStorageDirectory() + "/Qiyebao/databases/" + UserData.CompanyId(context) + "databaseqiyebao" + ".db");
                if (!file.exists()) {
                    file.createNewFile(); // 创建新的文件
                }
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024 * 1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                is.close();
                fos.close();
            } catch (FileNotFoundException e) {
                System.out.println(e.toString());
            } catch (IOException e) {
                System.out.println(e.toString());
            }
        } else {
            System.out.println("Does not exist");
        }
    }

    public synchronized void xiaoshoudanSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.xsnqdingdan)));
                if (geenDao_ordertime != null) {
                    xiaoshouUpdateTime2 = geenDao_ordertime.getTime_update();
                }
                if (Utils.isEmpty(xiaoshouUpdateTime)
                        || !xiaoshouUpdateTime.equals(xiaoshouUpdateTime2)) {
                    xiaoshouUpdateTime = xiaoshouUpdateTime2;
                    if (geenDao_timeUtils != null) {
                        getXiaoShouOrder();
                    }
                }
            }
        }
    }

    private void getXiaoShouOrder() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(context));
        map.put("updatetime", xiaoshouUpdateTime);
        map.put("ischeck", "0");
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String Sres = response.body().string();
                try {
                    JSONObject json = new JSONObject(Sres);
                    if (json.getString("state").equals("false")) {
                        DialogFactory.showToast(context, json.getString("msg"));
                        return;
                    }
                    Type type = new TypeToken<List<GeenDao_Order>>() {
                    }.getType();
                    JSONObject data = json.getJSONObject("data");
                    if (isstop) {
                        String jsonstr = data.getString("detail");
                        list3 = gson.fromJson(jsonstr, type);
                        if (list3.size() != 0) {
                            if (geenDao_orderUtils != null
                                    && geenDao_orderUtils.insertMultMeizi(list3, gson)) {
                                if (geenDao_ordertime == null) {
                                    geenDao_ordertime = new GeenDao_Time();
                                    geenDao_ordertime.setId(context
                                            .getString(R.string.xsnqdingdan));
                                    geenDao_ordertime
                                            .setJiekou("FindOrderNeAll_New");
                                }
                                geenDao_ordertime.setComid(UserData.CompanyId(context));
                                if (geenDao_ordertime != null) {
                                    geenDao_ordertime.setTime_update(""
                                            + list3.get(list3.size() - 1).getUpdatetime());
                                    if (geenDao_timeUtils != null && isstop) {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime);
                                    }
                                }
                                Message msg = handlerHolder.obtainMessage();
                                msg.what = 9;
                                handlerHolder.sendMessageDelayed(msg, slepp);
                            }
                        } else {
                            if (geenDao_ordertime == null) {
                                geenDao_ordertime = new GeenDao_Time();
                                geenDao_ordertime.setId(context.getString(R.string.xsnqdingdan));
                                geenDao_ordertime.setJiekou("FindOrderNeAll_New");
                            }
                            geenDao_ordertime.setComid(UserData.CompanyId(context));
                            geenDao_ordertime.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null && isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public synchronized void wuliuInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.wuliuinfo)));
                if (geenDao_ordertime2 != null) {
                    wuliuInfoUpdateTime2 = geenDao_ordertime2.getTime_update();
                }
                if (Utils.isEmpty(wuliuInfoUpdateTime)
                        || !wuliuInfoUpdateTime.equals(wuliuInfoUpdateTime2)) {
                    wuliuInfoUpdateTime = wuliuInfoUpdateTime2;
                    if (geenDao_logisticsInfoUtils != null) {
                        getWuliuInfo();
                    }
                }
            }
        }
    }

    private void getWuliuInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("updatetime", wuliuInfoUpdateTime);
        params.addQueryStringParameter("ischeck", "0");

        xhu.xutilsHttp_14("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logistics&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void wuliuInfoBackInfo(String objs) {
        try {
            if (isstop) {
                JSONObject json = new JSONObject(objs);
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(context, json.getString("msg"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_LogisticsInfo>>() {
                }.getType();

                list4 = (ArrayList<GeenDao_LogisticsInfo>) new Gson().fromJson(data.getString("detail"), type);
                new Thread(new wuliuRunnable()).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public synchronized void kehuInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime4 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kehuinfo)));
                if (geenDao_ordertime4 != null) {
                    kehuUpdateTime2 = geenDao_ordertime4.getTime_update();
                }
                if (Utils.isEmpty(kehuUpdateTime)
                        || !kehuUpdateTime.equals(kehuUpdateTime2)) {
                    kehuUpdateTime = kehuUpdateTime2;
                    if (geenDao_clientUtils != null) {
                        getKehuInfo();
                    }
                }
            }
        }
    }

    private void getKehuInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("updatetime", kehuUpdateTime);
        params.addQueryStringParameter("ishasaddress", "100");
        params.addQueryStringParameter("islaokehu", "100");
        params.addQueryStringParameter("ishide", "100");
        xhu.xutilsHttp_15("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void kehuInfoBackInfo(String objs) {
        try {
            if (isstop) {
                JSONObject json = new JSONObject(objs);
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(context, json.getString("msg"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_Client>>() {
                }.getType();

                list5 = (ArrayList<GeenDao_Client>) gson.fromJson(data.getString("detail"), type);
                new Thread(new kehuRunnable()).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public synchronized void productInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime5 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.productinfo)));
                if (geenDao_ordertime5 != null) {
                    productUpdateTime2 = geenDao_ordertime5.getTime_update();
                }
                if (Utils.isEmpty(productUpdateTime)
                        || !productUpdateTime.equals(productUpdateTime2)) {
                    productUpdateTime = productUpdateTime2;
                    if (geenDao_productUtils != null) {
                        getProductInfo();
                    }
                }
            }
        }
    }

    private void getProductInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("updatetime", productUpdateTime);
        params.addQueryStringParameter("ftype", "100");
        params.addQueryStringParameter("disable", "100");
        params.addQueryStringParameter("ischeck", "0");
        xhu.xutilsHttp_16("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void productBackInfo(String objs) {
        try {
            if (isstop) {
                JSONObject json = new JSONObject(objs);
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(context, json.getString("msg"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_Product>>() {
                }.getType();
                list6 = (ArrayList<GeenDao_Product>) new Gson().fromJson(data.getString("detail"), type);
                new Thread(new productRunable()).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public synchronized void userInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime6 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.userinfo)));
                if (geenDao_ordertime6 != null) {
                    userUpdateTime2 = geenDao_ordertime6.getTime_update();
                }
                if (Utils.isEmpty(userUpdateTime)
                        || !userUpdateTime.equals(userUpdateTime2)) {
                    userUpdateTime = userUpdateTime2;
                    if (geenDao_userUtils != null) {
                        getUserInfo();
                    }
                }
            }
        }
    }

    private void getUserInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("updatetime", userUpdateTime);
        params.addQueryStringParameter("type", "100");
        params.addQueryStringParameter("ischeck", "0");
        xhu.xutilsHttp_17("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void userBackInfo(String objs) {
        if (isstop) {
            userString = objs;
            new Thread(new userRunnable()).start();
        }
    }

    public synchronized void kucunInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime7 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucun)));
                if (geenDao_ordertime7 != null) {
                    kucunpdateTime2 = geenDao_ordertime7.getTime_update();
                }
                if (Utils.isEmpty(kucunpdateTime)
                        || !kucunpdateTime.equals(kucunpdateTime2)) {
                    kucunpdateTime = kucunpdateTime2;
                    if (geenDao_kuCunBianDongUtils != null) {
                        getKucunInfo();
                    }
                }
            }
        }
    }

    private void getKucunInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("updatetime", kucunpdateTime);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "0");
        xhu.xutilsHttp_18("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void kucunBackInfo(String objs) {
        if (isstop) {
            kucunString = objs;
            new Thread(new kucunRunnable()).start();
        }
    }
}
