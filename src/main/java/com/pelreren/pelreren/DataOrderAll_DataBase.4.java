package com.pelreren.pelreren;
import android.content.Context;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_YongHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps four server-cached tables (customer monthly statements, user monthly statements, bank
 * statements and review orders) in step with the server. Each has a sync-time row in the
 * GeenDao_Time table, keyed by a numeric string resource.
 */
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {

    /**
     * These last-requested times are static, so every instance shares them and they outlast any
     * one instance. A table is only requested again when its database time differs from the value
     * here, or the value here is still empty.
     */
    private static String shenheorderTime ="";
    private static String kehuyuebiaoTime ="";
    private static String yonghubiaoTime ="";
    private static String liushuibiaoTime ="";
    /**
     * Times read from the database on the latest check. If no time row exists they keep their
     * earlier value, which starts as "".
     */
    private String shenheorderTime2 ="";
    private String kehuyuebiaoTime2 ="";
    private String yonghubiaoTime2 ="";
    private String liushuibiaoTime2 ="";
    private Context context;

    private GeenDao_Time geenDao_ordertime14 =null;
    private GeenDao_Time geenDao_ordertime15 =null;
    private GeenDao_Time geenDao_ordertime16 =null;

    private GeenDao_Time geenDao_ordertime17 =null;

    private GeenDao_TimeUtils geenDao_timeUtils =null;
    private GeenDao_BankLiuShuiUtils geenDao_bankLiuShuiUtils =null;
    private GeenDao_KeHu_YueBiaoUtils geenDao_keHu_yueBiaoUtils =null;
    private GeenDao_YongHu_YueBiaoUtils geenDao_yongHu_yueBiaoUtils =null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils =null;
    private HandlerUtils.HandlerHolder handlerHolder =null;
    /**
     * The callbacks also check this flag before parsing and before writing the time row.
     */
    private boolean isstop =true;
    private ArrayList<GeenDao_KeHu_YueBiao> list15 =null;
    private ArrayList<GeenDao_YongHu_YueBiao> list16 =null;
    private ArrayList<GeenDao_BankLiuShui> list17 =null;


    /**
     * 更新客户月对账单数据，首先从数据库获取表明是否更新的时间，如果更新就去服务器请求数据，然后保存到数据库
     */
    public synchronized void saveKeHuBaoBiao(){
        // The lock covers only this check and the dispatch of the request. The response handler
        // runs later without it.
        if (isstop&&geenDao_timeUtils!=null) {
            // The resource must hold a whole number, or parseLong throws NumberFormatException.
            geenDao_ordertime14 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kehuyuebao)));
            if (geenDao_ordertime14 != null) {
                kehuyuebiaoTime2 = geenDao_ordertime14.getTime_update();
            }

           /*kehuyuebiaoTime2为数据库保存的最新一次更新数据时间*/
            if (Utils.isEmpty(kehuyuebiaoTime) || !kehuyuebiaoTime.equals(kehuyuebiaoTime2)) {
                // The time is recorded before the request goes out, so a later call sees the same
                // database time and does not send a duplicate. If there is no time row, this stays
                // "", and every call sends a request again.
                kehuyuebiaoTime = kehuyuebiaoTime2;//在kehuyuebiaoTime2没有改变前，不请求服务器数据。
                if (geenDao_keHu_yueBiaoUtils!=null) {
                    getKeHuYueBaoWhile();//首次进入程序是为空的也要去请求数据
                }
            }
        }
    }
    private void getKeHuYueBaoWhile(){
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        // Sends the database time as the lower bound, so the server returns only rows changed
        // since then.
        params.put("updatetime",kehuyuebiaoTime);
        params.put("ischeck","0");
        params.put("iscaculate","0");
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sends 404 and leaves the time row unchanged.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException  {
                // This runs outside the try, so an IOException while reading the body leaves the
                // method and no message is sent.
                String backString=response.body().string();
                try {
                    //如果终止了线程池则不执行以下
                    if (isstop) {

                        JSONObject jsonObject = new JSONObject(backString);
                        String state = jsonObject.getString("state");

                        // A "false" state shows the server's msg and returns before message 21 is
                        // sent.
                        if (state.equals("false")) {
                            String msg = jsonObject.getString("msg");
                            DialogFactory.showToast(context, msg);
                            return;
                        }

                        JSONObject datajson = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_KeHu_YueBiao>>() {}.getType();
                        // If "detail" is JSON null, list15 is null, size() throws, and the generic
                        // catch swallows it with no message sent.
                        list15 = new Gson().fromJson(datajson.getString("detail"), type);
                        if (list15.size()!=0) {
                            geenDao_keHu_yueBiaoUtils.insertMultMeizi(list15);
                            // The row is read again because it may have been created or changed
                            // since the check ran.
                            geenDao_ordertime14 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kehuyuebao)));

                            if (geenDao_ordertime14 != null) {
                                geenDao_ordertime14.setJiekou("GETCACHEINFO_CUSTOMER_MONTHDZD");
                            } else {
                                geenDao_ordertime14 = new GeenDao_Time();
                                geenDao_ordertime14.setId(context.getString(R.string.kehuyuebao));
                                geenDao_ordertime14.setJiekou("GETCACHEINFO_CUSTOMER_MONTHDZD");
                            }
                            geenDao_ordertime14.setComid(UserData.CompanyId(context));
                            // The updatetime of the last element becomes the new time. For 3 rows
                            // that is index 2. The next check sees a changed time and requests
                            // again from that value.
                            geenDao_ordertime14.setTime_update(list15.get(list15.size() - 1).getUpdatetime() + "");
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                // Data rows are already inserted at this point. If the job stops
                                // first, the time is not advanced, so the next run asks from the
                                // old time again.
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime14);
                            }
                        }else {
                            geenDao_ordertime14 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kehuyuebao)));
                            if (geenDao_ordertime14==null){
                                geenDao_ordertime14 = new GeenDao_Time();
                                geenDao_ordertime14.setId(context.getString(R.string.kehuyuebao));
                                geenDao_ordertime14.setJiekou("GETCACHEINFO_CUSTOMER_MONTHDZD");
                            }
                            geenDao_ordertime14.setComid(UserData.CompanyId(context));
                            // An empty result leaves time_update as it is and only stamps
                            // time_out_duominuo. The next check therefore finds no change and
                            // sends no request.
                            geenDao_ordertime14.setTime_out_duominuo(Utils.getCurrentTime());
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime14);
                            }
                        }
                    }
                    // This is sent even when isstop is false and nothing was parsed.
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 21;
                    handlerHolder.sendMessage(msg);

                } catch (JSONException je) {
                    // Parse or database errors are only printed, and no message goes to the
                    // handler.
                    System.out.println(je.toString());
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
        });
    }

    /**
     * 以下是更新用户月对账单数据，首先从数据库获取表明是否更新的时间，如果更新就去服务器请求数据，然后保存到数据库
     */
    public synchronized void saveYonghuBaoBiao(){
        if (isstop&&geenDao_timeUtils!=null) {
            // Same check-then-request flow as the customer statements, on the user statement time
            // row.
            geenDao_ordertime15 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yonghuyuebao)));
            if (geenDao_ordertime15 != null) {
                yonghubiaoTime2 = geenDao_ordertime15.getTime_update();
            }
            if (Utils.isEmpty(yonghubiaoTime) || !yonghubiaoTime.equals(yonghubiaoTime2)) {
                // Recorded before the request so repeat calls with an unchanged database time send
                // nothing.
                yonghubiaoTime = yonghubiaoTime2;//在yonghubiaoTime2没变前不请求服务器数据
            if (geenDao_yongHu_yueBiaoUtils != null) {
                    getYongHuYueBaoWhile();
                }
            }
        }
    }
    private void getYongHuYueBaoWhile(){
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("updatetime",yonghubiaoTime);
        params.put("ischeck","0");
        params.put("iscaculate","0");
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_User&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException  {
                // Read outside the try, as in the customer handler.
                String backString=response.body().string();
                try {
                    //如果终止了线程池则不执行以下
                    if (isstop) {

                        JSONObject jsonObject = new JSONObject(backString);
                        String state = jsonObject.getString("state");
                        // A server "false" returns before message 22 is sent.
                        if (state.equals("false")) {
                            String msg = jsonObject.getString("msg");
                            DialogFactory.showToast(context, msg);
                            return;
                        }
                        JSONObject datajson = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_YongHu_YueBiao>>() {}.getType();
                        // If "detail" is JSON null, size() throws and the catch swallows it
                        // without a message.
                        list16 = new Gson().fromJson(datajson.getString("detail"), type);
                        if (list16.size()!=0) {
                            geenDao_yongHu_yueBiaoUtils.insertMultMeizi(list16);
                            geenDao_ordertime15 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yonghuyuebao)));

                            if (geenDao_ordertime15 != null) {
                                geenDao_ordertime15.setJiekou("GETCACHEINFO_CUSTOMER_MONTHDZD");
                            } else {
                                geenDao_ordertime15 = new GeenDao_Time();
                                geenDao_ordertime15.setId(context.getString(R.string.yonghuyuebao));
                                geenDao_ordertime15.setJiekou("GETCACHEINFO_CUSTOMER_MONTHDZD");
                            }
                            geenDao_ordertime15.setComid(UserData.CompanyId(context));
                            // The last element's updatetime becomes the stored time for this
                            // table.
                            geenDao_ordertime15.setTime_update(list16.get(list16.size() - 1).getUpdatetime() + "");
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime15);
                            }
                        }else {
                            geenDao_ordertime15 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yonghuyuebao)));
                            if (geenDao_ordertime15==null){
                                geenDao_ordertime15 = new GeenDao_Time();
                                geenDao_ordertime15.setId(context.getString(R.string.yonghuyuebao));
                                geenDao_ordertime15.setJiekou("GETCACHEINFO_CUSTOMER_MONTHDZD");
                            }
                            geenDao_ordertime15.setComid(UserData.CompanyId(context));
                            // An empty result keeps time_update and only stamps time_out_duominuo.
                            geenDao_ordertime15.setTime_out_duominuo(Utils.getCurrentTime());
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime15);
                            }

                        }
                    }
                    Message msg = handlerHolder.obtainMessage();
                    // Message 22 marks the end of the user statement sync. It is also sent when
                    // isstop is false.
                    msg.what = 22;
                    handlerHolder.sendMessage(msg);

                } catch (JSONException je) {
                    System.out.println(je.toString());
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
        });
    }

    /**
     * 以下是更新流水数据，首先从数据库获取表明是否更新的时间，如果更新就去服务器请求数据，然后保存到数据库
     */
    public synchronized void saveBankLiuShuiBiao(){
        if (isstop&&geenDao_timeUtils!=null) {
            // Same check-then-request flow, on the bank statement time row.
            geenDao_ordertime16 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.liushui)));
            if (geenDao_ordertime16 != null) {
                liushuibiaoTime2 = geenDao_ordertime16.getTime_update();
            }
            if (Utils.isEmpty(liushuibiaoTime) || !liushuibiaoTime.equals(liushuibiaoTime2)) {
                liushuibiaoTime = liushuibiaoTime2;//在liushuibiaoTime2没变前不请求服务器数据
            if (geenDao_bankLiuShuiUtils != null) {
                    getBankLiuShuiWhile();
                }
            }
        }
    }
    private void getBankLiuShuiWhile(){
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("updatetime",liushuibiaoTime);
        params.put("ischeck","0");
        // Unlike the two statement requests, this one sends no iscaculate parameter.
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException  {
                String backString=response.body().string();
                try {
                    //如果终止了线程池则不执行以下
                    if (isstop) {

                        JSONObject jsonObject = new JSONObject(backString);
                        String state = jsonObject.getString("state");
                        // A server "false" returns before message 23 is sent.
                        if (state.equals("false")) {
                            String msg = jsonObject.getString("msg");
                            DialogFactory.showToast(context, msg);
                            return;
                        }
                        JSONObject datajson = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_BankLiuShui>>() {}.getType();
                        list17 = new Gson().fromJson(datajson.getString("detail"), type);
                        if (list17.size()!=0) {
                            geenDao_bankLiuShuiUtils.insertMultMeizi(list17);
                            geenDao_ordertime16 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.liushui)));

                            if (geenDao_ordertime16 != null) {
                                geenDao_ordertime16.setJiekou("GETCACHEINFO_BANKSTATEMENT");
                            } else {
                                geenDao_ordertime16 = new GeenDao_Time();
                                geenDao_ordertime16.setId(context.getString(R.string.liushui));
                                geenDao_ordertime16.setJiekou("GETCACHEINFO_BANKSTATEMENT");
                            }
                            geenDao_ordertime16.setComid(UserData.CompanyId(context));
                            // The last element's updatetime becomes the stored time for bank
                            // statements.
                            geenDao_ordertime16.setTime_update(list17.get(list17.size() - 1).getUpdatetime() + "");
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime16);
                            }
                        }else {
                            geenDao_ordertime16 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.liushui)));
                            if (geenDao_ordertime16==null){
                                geenDao_ordertime16 = new GeenDao_Time();
                                geenDao_ordertime16.setId(context.getString(R.string.liushui));
                                geenDao_ordertime16.setJiekou("GETCACHEINFO_BANKSTATEMENT");
                            }
                            geenDao_ordertime16.setComid(UserData.CompanyId(context));
                            // An empty result keeps time_update and only stamps time_out_duominuo.
                            geenDao_ordertime16.setTime_out_duominuo(Utils.getCurrentTime());
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime16);
                            }

                        }
                    }
                    Message msg = handlerHolder.obtainMessage();
                    // Message 23 marks the end of the bank statement sync. It is also sent when
                    // isstop is false.
                    msg.what = 23;
                    handlerHolder.sendMessage(msg);

                } catch (JSONException je) {
                    System.out.println(je.toString());
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
        });
    }


    /**
     * 以下是更新审核单据数据，首先从数据库获取表明是否更新的时间，如果更新就去服务器请求数据，然后保存到数据库
     */
    public synchronized void saveShenHeOrder(){
        if (isstop&&geenDao_timeUtils!=null) {
            // Same check on the review order time row. The request only goes out when the
            // review-order utils object is set.
            geenDao_ordertime17 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.shenhedanju)));
            if (geenDao_ordertime17 != null) {
                shenheorderTime2 = geenDao_ordertime17.getTime_update();
            }
            if (Utils.isEmpty(shenheorderTime) || !shenheorderTime.equals(shenheorderTime2)) {
                // Recorded before the request so an unchanged database time does not trigger
                // another one.
                shenheorderTime = shenheorderTime2;//在shenheorderTime2没变前不请求服务器数据
            if (geenDao_shenHe_orderUtils != null) {
                    getShenHeOrderWhile();
                }
            }
        }
    }

}
