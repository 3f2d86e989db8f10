package com.pelreren.pelreren.fragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CangGuan_CPCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
    private Dialog dialog;
    private RequestParams params;
    private String kwStr = "";
    private String MAX_LOAD_COUNT = "10";
    private int currentPage = 1;
    private String stateid;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private ArrayList<GeenDao_Order> list3 = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list6 = new ArrayList<>();
    private GeenDao_Time geenDao_timekucunbiandong = null;
    private GeenDao_Time geenDao_timekucunshuoming = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private Fragment_CangGuan fragment_cangGuan = null;
    private boolean ispay = true;
    private boolean isStop = true;
    private boolean isflag = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    private int currentPos;

    /**
     * 缺货出发
     */
    private void saveQueHuoChuFa(String product_detail_quehuo){
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("orderid",list.get(currentPos).getId());
        map.put("product_detail_quehuo",product_detail_quehuo);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_Product_detail_quehuo&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                response.body().string();
            }
        });
    }

    private XutilsHttpUtil xhu = null;
    private Gson gson = null;

    private void getListHttp3(int maxId) {
        currentPage = maxId;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        if (stateid.equals("0") || stateid.equals("1") || stateid.equals("2")){
            params.addQueryStringParameter("ordertype", "1");
        }
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void httpBackInfo3(final String result) {
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<GeenDao_Order>>() {
            }.getType();
            final ArrayList list2 = gson.fromJson(object.getString("data"), listType);
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    geenDao_orderUtils.insertMultMeizi(list2, gson);
                }
            });
            setDataToList(list2);
            getSqlFroData();
            DialogFactory.dialogDismiss(getContext(), dialog);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getkucun3(String productId) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunbiandong != null && !Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("tyids", productId);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "3");
        params.addQueryStringParameter("type_ids", "5");
        xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpKuCun3Info(String result) {
        JSONObject object = null;
        try {
            if (isStop) {
                object = new JSONObject(result);
                if (object.getString("state").equals("false")) {
                    return;
                }
                JSONObject jsonObject = object.getJSONObject("data");
                String count = jsonObject.getString("count");
                Type listtype = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                list6 = gson.fromJson(jsonObject.getString("detail_info"), listtype);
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
     * 获取库存说明
     */
    private void getKuCunShuoMing3(String productIds, final ArrayList<Entity_Work.Entity_Product> productList) {
        LogUtils.e(Thread.currentThread().getName());
        LogUtils.e(productList.getClass().getName());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(20);
        httpUtils.configResponseTextCharset("utf-8");
        params = new RequestParams();
        params.addQueryStringParameter("currentuserid", UserData.UserId(getContext()));
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        if (geenDao_timekucunshuoming != null && !Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())) {
            params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
        } else {
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addBodyParameter("detail", productIds);
        String url1 = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&" + params.toString() + "&key=YOUR_API_KEY";
        // only the key part has its '&' removed before signing
        String codeString = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&" + "&key=YOUR_API_KEY".replace("&", "");
        String md5code = AndroidMd5.Md5(codeString);
        url1 = url1 + "&sign=" + md5code;
        final Message message = new Message();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10:6013/tools/SignAPI.ashx?" + url1, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> respsonse) {
                if (ispay) {
                    try {
                        JSONObject object = new JSONObject(respsonse.result);
                        if (object.getString("state").equals("false")) {
                            return;
                        }
                        JSONObject jsonObject = object.getJSONObject("data");
                        String count = jsonObject.getString("count");
                        if (Integer.parseInt(count) == 0) {
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    KuCunShuoMing4httpback(productList);
                                }
                            });
                        } else {
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    KuCunShuoMing3httpback(respsonse.result.toString(), productList);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i(getRequestUrl());
            }
        });
    }

    private void KuCunShuoMing3httpback(String result, ArrayList<Entity_Work.Entity_Product> list) {
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                return;
            }
            JSONObject jsonObject = object.getJSONObject("data");
            String count = jsonObject.getString("count");
            Type listtype = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            if (Integer.parseInt(count) > 200) {
                String detail_info = jsonObject.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> l = gson.fromJson(detail_info, listtype);
                ArrayList<Entity_Work.Entity_Product> pList = new ArrayList<Entity_Work.Entity_Product>();
                if (l.size() != 0) {
                    if (l.size() != 0) {
                        geenDao_kuCunShuoMingUtils.insertMultMeizi(l);
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                            for (int j = 0; j < l.size(); j++) {
                                if (list.get(i).getProductid().equals(l.get(j).getProductid() + "")) {
                                    ArrayList<Entity_Work.Entity_ProductInfo> detail = list.get(i).getDetail();
                                    for (int k = 0; k < detail.size(); k++) {
                                        if (detail.get(k).getLibrary().equals(l.get(j).getColumnnameid() + "")) {
                                            detail.get(k).setLibraryname(l.get(j).getN1());
                                            detail.get(k).setLibraryid(l.get(j).getLibraryid() + "");
                                            detail.get(k).setStartdate(l.get(j).getN2());
                                        }
                                    }
                                    list.get(i).setBomstate("");
                                    pList.add(list.get(i));
                                }
                            }
                        } else {
                            pList.add(list.get(i));
                        }
                    }
                }
                list.removeAll(pList);
                if (ispay) {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 33;
                    handlerHolder.sendMessage(message);
                }
            } else {
                String detail_info = jsonObject.getString("detail_info");
                ArrayList<GeenDao_KuCunShuoMing> list6 = gson.fromJson(detail_info, listtype);
                if (list6.size() != 0) {
                    geenDao_kuCunShuoMingUtils.insertMultMeizi(list6);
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
                        geenDao_timekucunshuoming.setTime_update(list6.get(list6.size() - 1).getUpdatetime());
                        dataOrderAll_dataBase.saveTime(geenDao_timekucunshuoming);
                    }
                }
                ArrayList<Entity_Work.Entity_Product> plist2 = new ArrayList<Entity_Work.Entity_Product>();
                for (int i = 0; i < list.size(); i++) {
                    if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                        ArrayList<Entity_Work.Entity_ProductInfo> detail = list.get(i).getDetail();
                        for (int j = 0; j < detail.size(); j++) {
                            List<GeenDao_KuCunShuoMing> sml = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list.get(i).getProductid(), detail.get(j).getLibrary());
                            if (sml != null && sml.size() != 0) {
                                detail.get(j).setLibraryname(sml.get(0).getN1());
                                detail.get(j).setLibraryid(sml.get(0).getLibraryid() + "");
                                detail.get(j).setStartdate(sml.get(0).getN2());
                                list.get(i).setBomstate("");
                                plist2.add(list.get(i));
                            }
                        }
                    } else {
                        plist2.add(list.get(i));
                    }
                }
                list.removeAll(plist2);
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

    private void KuCunShuoMing4httpback(ArrayList<Entity_Work.Entity_Product> list) {
        ArrayList<Entity_Work.Entity_Product> plist2 = new ArrayList<Entity_Work.Entity_Product>();

        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getBomstate()) && list.get(i).getBomstate().equals("1")) {
                ArrayList<Entity_Work.Entity_ProductInfo> detail = list.get(i).getDetail();
                for (int j = 0; j < detail.size(); j++) {
                    List<GeenDao_KuCunShuoMing> sml = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(list.get(i).getProductid(), detail.get(j).getLibrary());
                    if (sml != null && sml.size() != 0) {
                        detail.get(j).setLibraryname(sml.get(0).getN1());
                        detail.get(j).setLibraryid(sml.get(0).getLibraryid() + "");
                        detail.get(j).setStartdate(sml.get(0).getN2());
                        list.get(i).setBomstate("");
                        plist2.add(list.get(i));
                    }
                }
            } else {
                plist2.add(list.get(i));
            }
        }
        list.removeAll(plist2);
        if (ispay) {
            Message message = handlerHolder.obtainMessage();
            message.what = 29;
            handlerHolder.sendMessage(message);
        }
    }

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
