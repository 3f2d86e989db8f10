package com.pelreren.pelreren.work.xiaoshouneiqin;
import android.content.Context;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import me.devilsen.czxing.thread.ExecutorUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The codes 25, 26, 27, 35, 36, 37 and 404 are sent from worker or network threads through
 * handlerHolder, so list rows are not touched directly on those threads. Most network paths sent
 * an error message with code 404, while a server "false" state only shows a toast.
 */
public class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    private Context context;
    private List<Entity_Work> list;
    private XutilsHttpUtil xhu = null;
    private int currentPos;
    private RequestParams params;
    private String yuancount = "";//当前元数据值

    /**
     * The yuancount parameter shadows the field. The reply handler subtracts the field, so the
     * field must already hold the same amount before this request is sent.
     */
    private void saveZiti(String orderpay, String yuancount) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        params.addQueryStringParameter("payprice", orderpay);
        params.addQueryStringParameter("yidakuan", yuancount);
        xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The row at currentPos must still be the row the request was made for, because the reply is
     * applied to whatever row the index points at.
     */
    private void zitiBackInfo(String response) {
        try {
            JSONObject jb = new JSONObject(response);
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jb.getString("msg"));
                return;
            }
            //刷新自提金额
            String nspayprice = list.get(currentPos).getPayprice();
            if (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元"))
                nspayprice = list.get(currentPos).getPayprice().replace("元", "");
            list.get(currentPos).setPayprice(Utils.sub(nspayprice, yuancount) + "元");
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Expects a value with a space in it, so "X Y" returns "Y". A value without a space throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getTime_HM(String timestr) {
        String[] str = timestr.split(" ");
        return str[1];
    }


    private String product_updatetime = "";


    private void setYouhuoFa(String pid, String countpro) {
        ArrayMap<String, String> parms = new ArrayMap<>();
        parms.put("comid", UserData.CompanyId(context));
        parms.put("detailtype", "4");
        parms.put("detail", pid);
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByIds&", parms, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message m = handlerHolder.obtainMessage();
                m.what = 404;
                handlerHolder.sendMessage(m);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String rsp = response.body().string();
                try {
                    JSONObject jb = new JSONObject(rsp);
                    if (jb.getString("state").equals("false")) {
                        DialogFactory.showToast(context, jb.getString("msg"));
                        return;
                    }

                    Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                    }.getType();
                    // Each response replaces listBiandong. The rows are cached locally before any
                    // comparison is made.
                    listBiandong = (ArrayList<GeenDao_KuCunBianDong>) new Gson().fromJson(jb.getString("data"), type);
                    boolean isKongHuo = false;//是否供不应求

                    ArrayList<Entity_Work.Entity_Product> aprc = list.get(currentPos).getDetail();
                    geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);

                    if (listBiandong.size() != 0) {
                        // The labeled break stops at the first product that is short, so isKongHuo
                        // only records whether any product is short.
                        out:
                        for (int i = 0; i < listBiandong.size(); i++) {
                            for (int k = 0; k < aprc.size(); k++) {
                                if (String.valueOf(listBiandong.get(i).getProductid()).equals(aprc.get(k).getProductid())) {
                                    // Stock total plus ordered count below the ordered count means
                                    // the stock total is negative. For example, -3 + 5 = 2 < 5
                                    // flags a shortage. A sum of exactly 0 (stock -5, order 5)
                                    // skips the check.
                                    if (Float.parseFloat(getAllCount(listBiandong.get(i)).getContext()) + Float.parseFloat(aprc.get(k).getOrdercount()) != 0) {

                                        if (Float.parseFloat(getAllCount(listBiandong.get(i)).getContext()) + Float.parseFloat(aprc.get(k).getOrdercount()) < Float.parseFloat(aprc.get(k).getOrdercount())) {
                                            isKongHuo = true;
                                            break out;
                                        }
                                    }
                                }
                            }
                        }
                        // 25 means at least one product is short, and 26 means every matched
                        // product is covered. 27 is sent only when the server returned no rows.
                        Message m = handlerHolder.obtainMessage();
                        if (isKongHuo) {
                            m.what = 25;
                        } else {
                            m.what = 26;
                        }
                        handlerHolder.sendMessage(m);
                        return;
                    }
                    Message m = handlerHolder.obtainMessage();
                    m.what = 27;
                    handlerHolder.sendMessage(m);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });

    }

    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<>();
    private ArrayList<GeenDao_Product> listp = new ArrayList<>();

    /**
     * Adds the reflected fields l1 to l72. Every key must exist and be non-null, or toString
     * throws. Zero values add nothing, so skipping them does not change the total. For a null
     * record it returns an Entity_Sign whose context was never set.
     */
    private Entity_Sign getAllCount(GeenDao_KuCunBianDong k) {
        Entity_Sign es = new Entity_Sign();
        if (k == null) return es;
        float days = 0;
        Map mes = Utils.objToMap(k);
        for (int d = 1; d < 73; d++) {
            String days1 = mes.get("l" + d).toString();
            if (Float.parseFloat(days1) != 0)
                days += Float.parseFloat(days1);
        }
        es.setContext("" + days);
        return es;
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time2 = null;
    private GeenDao_Time geenDao_timeProduct = null;
    private ExecutorService executorService = null;

    /**
     * The local time record is read on the executor. "0" is sent as the update stamp when there is
     * no record or it has no update time.
     */
    private void getXianFaType() {//库存说明
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time2 = new GeenDao_TimeUtils(context).queryMeiziById(Long.parseLong(context.getResources().getString(R.string.kucun)));
                String updateat = "0";
                if (geenDao_time2 != null && !Utils.isEmpty(geenDao_time2.getTime_update())) {
                    updateat = geenDao_time2.getTime_update();
                }
                getKuCunShuoMing(list.get(currentPos).getId(), updateat);
            }
        });
    }

    private void getXianFaType2() {

        // Without product_detail_ku rows, nothing is queried and no message is sent.
        if (list.get(currentPos).getProduct_detail_ku() == null || list.get(currentPos).getProduct_detail_ku().size() == 0) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_productUtils = new GeenDao_ProductUtils(context);
                geenDao_timeUtils = new GeenDao_TimeUtils(context);//判断产品信息是否15分钟更新

                ArrayList<Entity_Work.Entity_Product> entity_products = list.get(currentPos).getProduct_detail_ku();
                String stringposs = "";
                // A product id is added once for each detail marked "缺货". A product with two such
                // details appears twice, and this changes the length compared further down.
                for (int i = 0; i < entity_products.size(); i++) {
                    ArrayList<Entity_Work.Entity_ProductInfo> objstate = entity_products.get(i).getDetail();
                    for (int k = 0; k < objstate.size(); k++) {
                        if (objstate.get(k).getStartdate().equals("缺货"))
                            stringposs += entity_products.get(i).getProductid() + ",";
                    }
                }
                // Turns "12,15," into "12,15".
                if (stringposs.endsWith(","))
                    stringposs = stringposs.substring(0, stringposs.length() - 1);

                geenDao_timeProduct = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getResources().getString(R.string.productinfo)));
                if (geenDao_timeProduct != null) {
                    if (Utils.isEmpty(geenDao_timeProduct.getTime_update())) {
                        product_updatetime = "0";
                    } else
                        product_updatetime = geenDao_timeProduct.getTime_update();
                    // The cached product rows are used only if the last full refresh is less than
                    // 15 by Utils.differ_time. Otherwise the server is asked.
                    if (!Utils.isEmpty(geenDao_timeProduct.getTime_out_duominuo()) && Utils.differ_time(geenDao_timeProduct.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {

                        // Only the results 0, 1 and 3 are handled. Any other value sends no
                        // message.
                        int ag = geenDao_productUtils.findKyKuBooleanByProductid(stringposs);
                        if (ag == 0) {
                            String[] strong = Utils.strToArray(stringposs, ",");
                            String[] strong1 = Utils.strToArray(list.get(currentPos).getProductids(), ",");
                            // 37 is sent when the number of out-of-stock ids differs from the
                            // number of ids in productids, and 35 when they match.
                            if (strong.length != strong1.length) {
                                Message m = handlerHolder.obtainMessage();
                                m.what = 37;
                                handlerHolder.sendMessage(m);
                            } else {
                                Message m = handlerHolder.obtainMessage();
                                m.what = 35;
                                handlerHolder.sendMessage(m);
                            }
                        } else if (ag == 1) {
                            Message m = handlerHolder.obtainMessage();
                            m.what = 36;
                            handlerHolder.sendMessage(m);
                        } else if (ag == 3) {
                            getProductByProductid(stringposs);
                        }
                    } else {
                        getProductByProductid(stringposs);
                    }
                } else {
                    product_updatetime = "0";
                    getProductByProductid(stringposs);
                }
            }

            private void getProductByProductid(String stringposs) {
                ArrayMap<String, String> parms = new ArrayMap<>();
                parms.put("updatetime", product_updatetime);
                parms.put("comid", UserData.CompanyId(context));
                parms.put("ftype", "0");
                parms.put("ischeck", "1");
                parms.put("tyids", stringposs);
                parms.put("maxid", "1");
                parms.put("fcount", "200");
                OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", parms, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message m = handlerHolder.obtainMessage();
                        m.what = 404;
                        handlerHolder.sendMessage(m);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String rsp = response.body().string();
                        try {
                            JSONObject jb = new JSONObject(rsp);
                            if (jb.getString("state").equals("false")) {
                                final String strd = jb.getString("msg");
                                // OkHttp calls onResponse on a background thread, so the toast is
                                // posted to the UI thread.
                                ExecutorUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(context, strd);
                                    }
                                });
                                return;
                            }

                            JSONObject data = jb.getJSONObject("data");
                            Type type = new TypeToken<List<GeenDao_Product>>() {
                            }.getType();
                            int count = data.getInt("count");
                            int countDomino = data.getInt("count_domino");
                            listp = (ArrayList<GeenDao_Product>) new Gson().fromJson(data.getString("detail"), type);
                            geenDao_productUtils.insertMultMeizi(listp);

                            // When count exceeds count_domino, the save is handed to
                            // productInfoSave and only the returned rows are checked. The time
                            // record is left as it is. Otherwise every cached row for these ids is
                            // rechecked, and the time record is stored.
                            if (count > countDomino) {
                                DataOrderAll_DataBase.getInstance(context).productInfoSave();
                                checkDateByProduct(listp);
                            } else {
                                checkDateByProduct(geenDao_productUtils.findAllByProductid(stringposs));
                                //保存更新
                                if (geenDao_timeProduct == null) {
                                    geenDao_timeProduct = new GeenDao_Time();
                                    geenDao_timeProduct.setId(context.getResources().getString(R.string.productinfo));
                                    geenDao_timeProduct.setComid(UserData.CompanyId(context));
                                }
                                geenDao_timeProduct.setNow_time(Utils.getCurrentTime());//当前时间
                                // The update stamp comes from the last returned row. An empty
                                // result keeps the previous stamp, but the refresh time is still
                                // moved to now.
                                if (listp.size() != 0)
                                    geenDao_timeProduct.setTime_update(listp.get(listp.size() - 1).getUpdatetime());//last 更新时间
                                geenDao_timeProduct.setTime_out_duominuo(Utils.getCurrentTime());
                                DataOrderAll_DataBase.getInstance(context).saveTime(geenDao_timeProduct);
                            }
                        } catch (JSONException e) {
                            System.out.println(e.toString());
                        }
                    }

                    // The list parameter shadows the adapter's list field. An empty list sends 35.
                    private void checkDateByProduct(ArrayList<GeenDao_Product> list) {
                        boolean is_gbys = false;//是否供不应求
                        out:
                        for (int i = 0; i < list.size(); i++) {
                            Map mes = Utils.objToMap(list.get(i));
                            String days = "0";
                            String daysac = "0";

                            // Adds l1 to l72 as the demand and l1_zy to l72_zy as the available
                            // amount, using Utils.add on strings. Each of the 144 keys must be
                            // present and non-null.
                            for (int d = 1; d < 73; d++) {
                                String days1 = mes.get("l" + d).toString();
                                String days1ac = mes.get("l" + d + "_zy").toString();
                                days = Utils.add(days, days1);
                                daysac = Utils.add(daysac, days1ac);
                            }
                            // The first product whose demand is greater than its available amount
                            // ends the scan with 36. Equal totals count as supplied.
                            if (Float.parseFloat(days) > Float.parseFloat(daysac)) {
                                is_gbys = true;//供不应求
                                break out;
                            }
                        }
                        if (is_gbys) {
                            Message m = handlerHolder.obtainMessage();
                            m.what = 36;
                            handlerHolder.sendMessage(m);
                        } else {
                            Message m = handlerHolder.obtainMessage();
                            m.what = 35;
                            handlerHolder.sendMessage(m);
                        }
                    }
                });

            }


        });

    }
}
