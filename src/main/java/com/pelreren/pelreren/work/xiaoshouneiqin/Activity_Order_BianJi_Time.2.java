package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_BianJi_Time extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

    private EditText edit1, daiShouMoney;
    private TextView order2Type, totalPrice, youHui, text5;
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private TextView titleName, moneyText, text3, text4;
    private String sendtype1 = "1", sendtype2 = "1";//发货途径，交货方式
    private Entity_Work entity;
    private String kucuntime = "";
    private String pids = "";
    private String productTime = "";//产品更新时间
    private String clientTime = "";//客户更新时间
    private ExecutorService executorService = null;//开启线程池

    //数据库相关
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;//公司的库存变动数据
    private GeenDao_ProductUtils geenDao_productUtils = null;//公司的产品数据
    private GeenDao_ClientUtils geenDao_clientUtils = null;//公司的客户数据
    private GeenDao_TimeUtils geenDao_timeUtils = null;//每个表的更新时间
    private GeenDao_Time geenDao_time = null;//库存更新时间
    private GeenDao_Time geenDao2_time = null;//产品更新时间
    private GeenDao_Time geenDao3_time = null;//客户更新时间

    //页面初始化radiobutton
    private RadioButton radio_button0, radio_button1;

    private String pos = "";

    private Context mContext = null;

    private List<GeenDao_KuCunBianDong> listdb = new ArrayList<>();
    private List<GeenDao_Product> listpdb = new ArrayList<>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * "10" means no discount.
     */
    private String youHuiStr = "";//优惠折数
    private boolean isfinish = true;
    private GeenDao_Client geenDao_client = null;

    /**
     * This reads the order passed in the extras and starts loading the client, stock and product
     * data. The view fields must already be bound, because they are set here directly. With no
     * extras nothing is loaded.
     */
    private void receiveValue() {
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(this);
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_clientUtils = new GeenDao_ClientUtils(this);
        //跳转界面传来的订单信息
        Bundle bdl = getIntent().getExtras();
        this.mContext = this;
        if (bdl != null) {
            entity = (Entity_Work) bdl.getSerializable("data");
            pos = bdl.getString("pos");
            titleName.setText(entity.getName());
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            //先初始化代收金额赠样数量
            if (entity.getStateint().equals("4") || entity.getStateint().equals("7") || entity.getStateint().equals("28")) {
                daiShouMoney.setClickable(false);
                edit1.setClickable(false);
                daiShouMoney.setFocusable(false);
                daiShouMoney.setFocusableInTouchMode(false);
                edit1.setFocusable(false);
                edit1.setFocusableInTouchMode(false);
                moneyText.setTextColor(getResources().getColor(R.color.grey_text));
                text3.setTextColor(getResources().getColor(R.color.grey_text));
                text4.setTextColor(getResources().getColor(R.color.grey_text));
                text5.setTextColor(getResources().getColor(R.color.grey_text));
            } else {
                // The total is recalculated on each touch, and an empty collection amount is
                // prefilled with the total. Returning false lets the EditText still handle the
                // touch itself.
                daiShouMoney.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        getTotalCount("1");
                        if (Utils.isEmpty(daiShouMoney.getText().toString())) {
                            daiShouMoney.setText(totalPrice.getText().toString());
                        }
                        daiShouMoney.setFocusableInTouchMode(true);
                        return false;
                    }
                });
                edit1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        getTotalCount("1");
                        edit1.setFocusableInTouchMode(true);
                        return false;
                    }
                });
                moneyText.setTextColor(getResources().getColor(R.color.black_light));
                text3.setTextColor(getResources().getColor(R.color.black_light));
                text4.setTextColor(getResources().getColor(R.color.black_light));
                text5.setTextColor(getResources().getColor(R.color.black_light));
            }
            // Only "1" and "3" check a radio button. Any other value leaves both unchecked and
            // sendtype1 at its default "1".
            if (entity.getSendtype1().equals("1")) {
                radio_button0.setChecked(true);
                sendtype1 = entity.getSendtype1();
            } else if (entity.getSendtype1().equals("3")) {
                radio_button1.setChecked(true);
                sendtype1 = entity.getSendtype1();
            }
            sendtype2 = entity.getSendtype2();
            order2Type.setText(getSendtype2Bytype(entity.getSendtype2()));
            daiShouMoney.setText(entity.getAgencyprice());//代收金额
            // An empty value, "0" and "10" all mean no discount and are stored as "10". A value
            // such as "8" is shown as " 整单8折优惠 ".
            if (Utils.isEmpty(entity.getZdata())) {
                youHuiStr = "10";
                youHui.setText("无优惠");
            } else {
                youHuiStr = entity.getZdata();
                if (youHuiStr.equals("0") || youHuiStr.equals("10")) {
                    youHuiStr = "10";
                    youHui.setText("无优惠");
                } else {
                    youHui.setText(" 整单" + youHuiStr + "折优惠 ");
                }
            }
            // Database reads and requests run off the main thread. Clients are handled first, then
            // pids is built, and only then stock and products, because the product query needs
            // pids.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The record id comes from a string resource parsed as a long, so that
                    // resource must hold a number. The customer id below must be numeric too.
                    geenDao3_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
                    if (geenDao3_time != null) {
                        if (!Utils.isEmpty(geenDao3_time.getTime_update())) {
                            clientTime = geenDao3_time.getTime_update();
                        } else {
                            clientTime = "0";
                        }
                        // 缓存不足15的时间差内直接读本地数据，否则重新请求
                        if (!Utils.isEmpty(geenDao3_time.getTime_out_duominuo()) && Utils.differ_time(geenDao3_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            geenDao_client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entity.getCustomerid()));
                        } else {
                            getClientByids();
                        }
                    } else {
                        clientTime = "0";
                        getClientByids();
                    }
                    ArrayList<Entity_Work.Entity_Product> detail = entity.getDetail();
                    // This builds a comma-separated id list, for example products 12 and 15 give
                    // "12,15". With no detail rows pids stays empty.
                    for (int i = 0; i < detail.size(); i++) {
                        pids = pids + detail.get(i).getProductid() + ",";
                    }
                    // This removes the trailing comma left by the loop.
                    if (!Utils.isEmpty(pids) && pids.endsWith(",")) {
                        pids = pids.substring(0, pids.length() - 1);
                    }
                    isfinish = true;
                    geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                    if (geenDao_time != null) {
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            kucuntime = geenDao_time.getTime_update();
                        } else {
                            kucuntime = "0";
                        }
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            listdb = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(entity.getId());
                            // Stock and product loading each post message 20, so the handler can
                            // receive it more than once.
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            getKuCunBianDongByOid(entity.getId());
                        }
                    } else {
                        kucuntime = "0";
                        getKuCunBianDongByOid(entity.getId());
                    }
                    geenDao2_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                    if (geenDao2_time != null) {
                        if (!Utils.isEmpty(geenDao2_time.getTime_update())) {
                            productTime = geenDao2_time.getTime_update();
                        } else {
                            productTime = "0";
                        }
                        // The product cache follows the same rule as the client and stock caches.
                        // A fresh cache reads the rows for pids locally and posts message 20 right
                        // away.
                        if (!Utils.isEmpty(geenDao2_time.getTime_out_duominuo()) && Utils.differ_time(geenDao2_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            listpdb = geenDao_productUtils.findAllByProductid(pids);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            getProductByPids();
                        }
                    } else {
                        productTime = "0";
                        getProductByPids();
                    }

                }


                // This requests only this order's customer through tyids. clientTime is "0" when
                // no update time is stored.
                private void getClientByids() {
                    ArrayMap<String, String> rawParams = new ArrayMap<>();
                    rawParams.put("comid", UserData.CompanyId(mContext));
                    rawParams.put("ishasaddress", "100");
                    rawParams.put("maxid", "1");
                    rawParams.put("fcount", "1000");
                    rawParams.put("ishide", "100");
                    rawParams.put("islaokehu", "100");
                    rawParams.put("tyids", entity.getCustomerid());
                    rawParams.put("updatetime", clientTime);
                    rawParams.put("ischeck", "2");
                    OKHttpUtils.doPostRequest(mContext, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", rawParams, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure posts 404 instead of data.
                            Message message = handlerHolder.obtainMessage();
                            message.what = 404;
                            handlerHolder.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String jsonResult = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                // A "false" state shows the server message and stops here: no
                                // cache write and no handler message.
                                if (jsonObject.getString("state").equals("false")) {
                                    final String msg = jsonObject.getString("msg");
                                    // The toast is posted with runOnUiThread rather than shown
                                    // directly from the callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogFactory.showToast(mContext, msg);
                                        }
                                    });
                                    return;
                                }
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                Type type = new TypeToken<List<GeenDao_Client>>() {
                                }.getType();
                                if (geenDao3_time == null) {
                                    geenDao3_time = new GeenDao_Time();
                                    geenDao3_time.setId(mContext.getString(R.string.kehuinfo));
                                }
                                geenDao3_time.setJiekou("GETCACHEINFO_KEHU");
                                geenDao3_time.setComid(UserData.CompanyId(mContext));
                                geenDao3_time.setNow_time(Utils.getCurrentTime());
                                ArrayList<GeenDao_Client> list = new Gson().fromJson(dataObject.getString("detail"), type);
                                int count = dataObject.getInt("count");
                                int count_domino = dataObject.getInt("count_domino");
                                if (list.size() != 0) {
                                    geenDao_clientUtils.insertMultMeizi(list, new Gson());     //将请求到的客户资料缓存到数据库中
                                    geenDao3_time.setTime_update(list.get(list.size() - 1).getUpdatetime());
                                }
                                // When count exceeds count_domino, a full client download is
                                // started. The customer is then taken from the first returned
                                // entry instead of the database, and the time record is not saved
                                // on this branch.
                                if (count > count_domino) {
                                    DataOrderAll_DataBase.getInstance(mContext).kehuInfoSave();//下载所有客户资料
                                    if (list.size() != 0) {
                                        geenDao_client = list.get(0);
                                    }
                                } else {
                                    // The client time record is written only when the response
                                    // covers everything. Its time_update is the updatetime of the
                                    // last entry received and is sent as updatetime on the next
                                    // request.
                                    geenDao_timeUtils.insertMultMeizi(geenDao3_time);//记录客户更新时间
                                    geenDao_client = geenDao_clientUtils.queryMeiziById(Long.parseLong(entity.getCustomerid()));
                                }
                            } catch (JSONException e) {
                                System.out.println(e.toString());
                            }
                        }
                    });
                }

                // This requests only the products in pids, using the stored productTime or "0".
                private void getProductByPids() {
                    ArrayMap<String, String> rawParams = new ArrayMap<>();
                    rawParams.put("updatetime", productTime);
                    rawParams.put("comid", UserData.CompanyId(mContext));
                    rawParams.put("ftype", "0");
                    rawParams.put("ischeck", "1");
                    rawParams.put("tyids", pids);
                    rawParams.put("maxid", "1");
                    rawParams.put("fcount", "15");
                    OKHttpUtils.doPostRequest(mContext, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", rawParams, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Message message = handlerHolder.obtainMessage();
                            message.what = 404;
                            handlerHolder.sendMessage(message);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String jsonResult = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                if (jsonObject.getString("state").equals("false")) {
                                    final String msg = jsonObject.getString("msg");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogFactory.showDialog(mContext, msg);
                                        }
                                    });
                                    return;
                                }
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                int count = dataObject.getInt("count");
                                int count_domino = dataObject.getInt("count_domino");
                                Type type = new TypeToken<List<GeenDao_Product>>() {
                                }.getType();
                                listpdb = new Gson().fromJson(dataObject.getString("detail"), type);
                                if (listpdb.size() != 0) {
                                    // Gson builds an ArrayList for a List type, so this cast holds
                                    // for its result.
                                    geenDao_productUtils.insertMultMeizi((ArrayList<GeenDao_Product>) listpdb);    //将产品信息缓存进数据库
                                }
                                // When count exceeds count_domino, a full product download is
                                // started and listpdb keeps the server response. Otherwise listpdb
                                // is reloaded from the database for pids.
                                if (count > count_domino) {
                                    DataOrderAll_DataBase.getInstance(mContext).productInfoSave();
                                } else {
                                    listpdb = geenDao_productUtils.findAllByProductid(pids);
                                }
                                // The interface name is set only when the record is first created;
                                // an existing record keeps its own.
                                if (geenDao2_time == null) {
                                    geenDao2_time = new GeenDao_Time();
                                    geenDao2_time.setId(getString(R.string.productinfo));
                                    geenDao2_time.setJiekou("GETCACHEINFO_PRODUCT");
                                }
                                geenDao2_time.setComid(UserData.CompanyId(mContext));
                                geenDao2_time.setNow_time(Utils.getCurrentTime());
                                if (listpdb.size() != 0) {
                                    geenDao2_time.setTime_update(listpdb.get(listpdb.size() - 1).getUpdatetime());
                                }
                                // Stamping the timeout with the current time lets a reopen within
                                // the 15 limit read products locally.
                                geenDao2_time.setTime_out_duominuo(Utils.getCurrentTime());
                                geenDao_timeUtils.insertMultMeizi(geenDao2_time);//记录产品更新时间
                                Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            } catch (JSONException e) {
                                System.out.println(e.toString());
                            }
                        }
                    });
                }
            });
        }
    }

}
