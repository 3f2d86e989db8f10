package com.pelreren.pelreren.work.fragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.AndroidMd5;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看所有成品出库 fragment
 */
public class Fragment_CangGuan_CPCK_See extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private RequestParams params;
    private Dialog dialog;

    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<>();
    private GeenDao_Time geenDao_timekucunbiandong = null;
    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private Fragment_CangGuan fragment_cangGuan = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private boolean ispay = true;//判断是否需要执行handler修改ui状态，用于后台异步执行时，界面已经销毁，还去通知UI改变而抛出了空指针异常的处理
    private boolean isStop = true; //是否暂停 线程在执行时 如果为false 就会暂停
    private boolean isflag = true;//true 线程继续执行  false线程暂停

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * 线程
     */
    private ExecutorService executorService = null;
    private Gson gson = null;

    /**
     * 库存说明接口请求
     *
     * @param str
     */
    private void getKuCunShuoMing3(String str, final ArrayList<Entity_Work.Entity_Product> listTemp9) {
        LogUtils.e(Thread.currentThread().getName());
        LogUtils.e(listTemp9.getClass().getName());
        HttpUtils hu = new HttpUtils();
        hu.configCurrentHttpCacheExpiry(20L);
        hu.configResponseTextCharset("utf-8");
        params = new RequestParams();
        params.addQueryStringParameter("currentuserid", UserData.UserId(getContext()));
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");

        }
        params.addBodyParameter("detail", str);
        String url = "account=APP_ACCOUNT_PLACEHOLDER&act=Get_Product_LibrarydetailByProductid&" + params.toString() + "&key=SIGN_KEY_PLACEHOLDER";
        String sign = AndroidMd5.Md5("account=APP_ACCOUNT_PLACEHOLDER&act=Get_Product_LibrarydetailByProductid&" + "&key=SIGN_KEY_PLACEHOLDER".replace("&", ""));
        url += "&sign=" + sign;
        final Message message = new Message();
        hu.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10:6013/tools/SignAPI.ashx?" + url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i(getRequestUrl());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                message.what = 404;
                handlerHolder.sendMessage(message);

            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                if (ispay) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String state = jsonObject.getString("state");
                        if (state.equals("false")) {
                            return;
                        }

                        JSONObject data = jsonObject.getJSONObject("data");
                        String count = data.getString("count");
                        if (Integer.parseInt(count) == 0) {

                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    KuCunShuoMing4httpback(listTemp9);
                                }
                            });

                        } else {
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    KuCunShuoMing3httpback(responseInfo.result.toString(), listTemp9);
                                }
                            });


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 库存说明接口回调
     */
    private void KuCunShuoMing3httpback(String str, ArrayList<Entity_Work.Entity_Product> list) {


        try {
            JSONObject jsonObject = new JSONObject(str);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            String count = data.getString("count");
            Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            if (Integer.parseInt(count) > 200) {
                String detail_info = data.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> list2 = gson.fromJson(detail_info, type);

                ArrayList<Entity_Work.Entity_Product> list_finish = new ArrayList<>();
                if (list2.size() != 0) {
                    if (list2.size() != 0) {
                        geenDao_kuCunShuoMingUtils.insertMultMeizi(list2);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                            for (int j = 0; j < list2.size(); j++) {
                                if (list.get(i).getProductid().equals(list2.get(j).getProductid() + "")) {
                                    ArrayList<Entity_Work.Entity_ProductInfo> produtcinfo = list.get(i).getDetail();
                                    for (int z = 0; z < produtcinfo.size(); z++) {
                                        if (produtcinfo.get(z).getLibrary().equals(list2.get(j).getColumnnameid() + "")) {
                                            produtcinfo.get(z).setLibraryname(list2.get(j).getN1());
                                            produtcinfo.get(z).setLibraryid(list2.get(j).getLibraryid() + "");
                                            produtcinfo.get(z).setStartdate(list2.get(j).getN2());
                                        }
                                    }
                                    list.get(i).setBomstate("");
                                    list_finish.add(list.get(i));
                                }
                            }
                        } else {
                            list_finish.add(list.get(i));
                        }
                    }
                }

                list.removeAll(list_finish);
                if (ispay) {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 33;
                    handlerHolder.sendMessage(message);
                }

            } else {
                String detail_info = data.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> list2 = gson.fromJson(detail_info, type);
                if (list2.size() != 0) {
                    geenDao_kuCunShuoMingUtils.insertMultMeizi(list2);
                    if (geenDao_timeUtils != null) {
                        geenDao_timekucunshuoming = geenDao_timeUtils.queryMeiziById(Long.parseLong(getContext().getString(R.string.kucunshuoming)));
                        if (geenDao_timekucunshuoming != null) {
                            geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                        } else {
                            geenDao_timekucunshuoming = new GeenDao_Time();
                            geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                            geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");

                        }
                        geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
                        geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
                        geenDao_timekucunshuoming.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
                        dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
                    }

                }
                ArrayList<Entity_Work.Entity_Product> list_finish = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getBomstate().equals("1")) {
                        ArrayList<Entity_Work.Entity_ProductInfo> produtcinfo = list.get(i).getDetail();
                        for (int j = 0; j < produtcinfo.size(); j++) {
                            List<GeenDao_KuCunShuoMing> list_query = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list.get(i).getProductid(), produtcinfo.get(j).getLibrary());
                            if (list_query != null && list_query.size() != 0) {
                                produtcinfo.get(j).setLibraryname(list_query.get(0).getN1());
                                produtcinfo.get(j).setLibraryid(list_query.get(0).getLibraryid() + "");
                                produtcinfo.get(j).setStartdate(list_query.get(0).getN2());
                                list.get(i).setBomstate("");
                                list_finish.add(list.get(i));
                            }
                        }
                    } else {
                        list_finish.add(list.get(i));
                    }
                }

                list.removeAll(list_finish);
                if (ispay) {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 29;
                    handlerHolder.sendMessage(message);
                }
            }


        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * 库存说明无更新时，用本地缓存补全产品的库位信息
     */
    private void KuCunShuoMing4httpback(ArrayList<Entity_Work.Entity_Product> list) {
        ArrayList<Entity_Work.Entity_Product> list_finish = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                ArrayList<Entity_Work.Entity_ProductInfo> produtcinfo = list.get(i).getDetail();
                for (int j = 0; j < produtcinfo.size(); j++) {
                    List<GeenDao_KuCunShuoMing> list_query = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list.get(i).getProductid(), produtcinfo.get(j).getLibrary());
                    if (list_query != null && list_query.size() != 0) {
                        produtcinfo.get(j).setLibraryname(list_query.get(0).getN1());
                        produtcinfo.get(j).setLibraryid(list_query.get(0).getLibraryid() + "");
                        produtcinfo.get(j).setStartdate(list_query.get(0).getN2());
                        list.get(i).setBomstate("");
                        list_finish.add(list.get(i));
                    }
                }
            } else {
                list_finish.add(list.get(i));
            }

        }

        list.removeAll(list_finish);


        if (ispay) {
            Message message = handlerHolder.obtainMessage();
            message.what = 29;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * 库存变动
     *
     * @param str
     */
    private void getkucun3(String str) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunbiandong != null && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }

        params.addQueryStringParameter("tyids", str);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "3");
        params.addQueryStringParameter("type_ids", "5");
        xhu.xutilsHttp_9("account=APP_ACCOUNT_PLACEHOLDER&act=GetCacheInfo_Product_Detail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * 库存变动接口回调
     */
    private void httpKuCun3Info(String json) {
        try {
            if (isStop) {
                JSONObject jsonObject = new JSONObject(json);
                String state = jsonObject.getString("state");
                if (state.equals("false")) {
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                String count = data.getString("count");
                Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                list6 = gson.fromJson(data.getString("detail_info"), type);
                if (Integer.parseInt(count) > 200) {
                    if (fragment_cangGuan != null) {
                        fragment_cangGuan.setDataHttp3();
                    }

                    executorService.execute(saveKuCuntask);
                } else {

                    executorService.execute(saveKuCuntask);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }


    }

    /**
     * 修改dialog监听
     */
    private void changeisflag() {
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isflag = false;
                    if (handlerHolder != null) {
                        handlerHolder.removeCallbacksAndMessages(null);
                    }
                }
            });
        }
    }

}
