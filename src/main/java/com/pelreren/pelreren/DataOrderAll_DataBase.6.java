package com.pelreren.pelreren;
import android.content.Context;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ProductLibary;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_FeiYongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_Logisitics_DzdUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductLibary_Utils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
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
 * Pulls cached reference data (bank info, expense types, product library, monthly logistics) from
 * the server in increments. Each table has a GeenDao_Time row that stores the last update time
 * received, and each step reports to handlerHolder with a message code: 27, 28 or 29 on success,
 * 404 on network failure.
 */
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {

    private Context context;

    /**
     * These cursors are static, so every instance shares them. The bank cursor starts at "1" and
     * is sent as-is on the first bank request.
     */
    private static String yinhangTime = "1";
    private static String feiyongTime = "1";
    /**
     * An empty cursor always forces a fetch in the matching save method, because Utils.isEmpty is
     * tested first.
     */
    private static String kucunYeBiaoTime = "";
    private static String wuliuYeBiaoTime = "";


    /**
     * These hold the value last read from the stored time row. They keep their previous value when
     * no row exists, and start out empty.
     */
    private String feiyongTime2 = "";
    private String kucunYeBiaoTime2 = "";
    private String wuliuYeBiaoTime2 = "";


    private GeenDao_Time geenDao_ordertime20 = null;
    private GeenDao_Time geenDao_ordertime21 = null;
    private GeenDao_Time geenDao_ordertime22 = null;
    private GeenDao_Time geenDao_ordertime23 = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;
    private GeenDao_FeiYongUtils geenDao_feiYongUtils = null;
    private GeenDao_ProductLibary_Utils geenDao_productLibary_utils = null;
    private GeenDao_Logisitics_DzdUtils geenDao_logisitics_dzdUtils = null;


    /**
     * Delay in milliseconds before the product-library completion message is posted.
     */
    private int slepp = 50;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Each callback checks this before parsing and again before writing the time row, so a
     * response that arrives late does not update the cursor.
     */
    private boolean isstop = true;

    private ArrayList<GeenDao_BankInfo> list21 = null;
    private ArrayList<GeenDao_FeiYong> list22 = null;
    private ArrayList<GeenDao_ProductLibary> list23 = null;


    /**
     * 查询银行信息
     */
    private void getYinHangWhile() {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId( context ) );
        params.put("updatetime", yinhangTime);
        params.put("ischeck", "0");

        // The callbacks run on OkHttp's worker thread, not on the thread that made the call.
        // Results go back through handlerHolder.
        OKHttpUtils.doPostRequest( context,  "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bank&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                try {
                    // When isstop is false, the response is dropped but code 27 is still posted,
                    // so the chain of steps keeps going.
                    if (isstop) {
                        JSONObject object = new JSONObject(result);
                        // On a false state, a toast is shown and the method returns without
                        // posting any message. The handler then gets no completion signal for this
                        // step, and the same happens after a JSON or other exception.
                        if (object.getString("state").equals("false")) {
                            DialogFactory.showToast( context , object.getString("msg"));
                            return;
                        }

                        JSONObject jsonObject = object.getJSONObject("data");
                        Type listtype = new TypeToken<List<GeenDao_BankInfo>>() {
                        }.getType();
                        // The raw cast relies on Gson building an ArrayList for a List target
                        // type.
                        list21 = (ArrayList) new Gson().fromJson(jsonObject.getString("detail"), listtype);
                        if (list21.size() != 0) {
                            geenDao_bankInfoUtils.insertMultMeizi(list21);
                            if (geenDao_ordertime20 != null) {
                                geenDao_ordertime20.setJiekou("GETCACHEINFO_BANK");
                            } else {
                                geenDao_ordertime20 = new GeenDao_Time();
                                geenDao_ordertime20.setId( context.getString(R.string.yinhang));
                                geenDao_ordertime20.setJiekou("GETCACHEINFO_BANK");
                            }
                            geenDao_ordertime20.setComid(UserData.CompanyId( context ));
                            // The update time of the last entry becomes the stored cursor. With
                            // entries ending at updatetime 1700, the next request sends "1700".
                            geenDao_ordertime20.setTime_update("" + list21.get(list21.size() - 1).getUpdatetime());
                            if (geenDao_timeUtils != null && isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime20);
                            }
                        } else {
                            // An empty result leaves time_update unchanged and only records when
                            // the last empty check happened.
                            if (geenDao_ordertime20 == null) {
                                geenDao_ordertime20 = new GeenDao_Time();
                                geenDao_ordertime20.setId( context.getString(R.string.yinhang));
                                geenDao_ordertime20.setJiekou("GETCACHEINFO_BANK");
                            }
                            geenDao_ordertime20.setComid(UserData.CompanyId( context ));
                            geenDao_ordertime20.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null && isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime20);
                            }
                        }
                    }
                    // Code 27 marks that the bank step has finished.
                    Message message = handlerHolder.obtainMessage();
                    message.what = 27;
                    handlerHolder.sendMessage(message);

                } catch (JSONException e) {
                    System.out.println(e.toString());
                } catch (Exception e) {
                    System.out.println(e.toString());
                }

            }
        });

    }


    /**
     * 费用类型  名称  数据
     */
    public synchronized void saveFeiYong() {

        if (isstop && geenDao_timeUtils != null) {
            // The row id is a string resource parsed as a long, so that resource must hold digits
            // only, or a NumberFormatException is thrown.
            geenDao_ordertime21 = geenDao_timeUtils.queryMeiziById(Long.parseLong( context.getString(R.string.feiyong)));
            if (geenDao_ordertime21 != null) {
                feiyongTime2 = geenDao_ordertime21.getTime_update();
            }

            // A fetch happens only when the shared cursor is empty or differs from the stored one.
            // If no time row exists, feiyongTime2 stays "", so the request sends "" and every
            // later call fetches again.
            if (Utils.isEmpty(feiyongTime) || !feiyongTime.equals(feiyongTime2)) {
                // The shared cursor is updated before the request is made, so a second call with
                // the same stored time skips the fetch.
                feiyongTime = feiyongTime2;
                if (geenDao_feiYongUtils != null) {
                    getFeiYongWhile();
                }
            }
        }
    }

    private void getFeiYongWhile() {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId( context ));
        params.put("updatetime", feiyongTime);
        params.put("ischeck", "0");

        OKHttpUtils.doPostRequest( context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Expensetype&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                try {
                    if (isstop) {
                        JSONObject object = new JSONObject(result);
                        if (object.getString("state").equals("false")) {
                            DialogFactory.showToast( context , object.getString("msg"));
                            return;
                        }

                        JSONObject jsonObject = object.getJSONObject("data");
                        Type listtype = new TypeToken<List<GeenDao_FeiYong>>() {
                        }.getType();
                        list22 = (ArrayList) new Gson().fromJson(jsonObject.getString("detail"), listtype);
                        if (list22.size() != 0) {
                            geenDao_feiYongUtils.insertMultMeizi(list22);
                            if (geenDao_ordertime21 != null) {
                                geenDao_ordertime21.setJiekou("GETCACHEINFO_EXPENSETYPE");
                            } else {
                                geenDao_ordertime21 = new GeenDao_Time();
                                geenDao_ordertime21.setId( context.getString(R.string.feiyong));
                                geenDao_ordertime21.setJiekou("GETCACHEINFO_EXPENSETYPE");
                            }
                            geenDao_ordertime21.setComid(UserData.CompanyId( context ));
                            geenDao_ordertime21.setTime_update("" + list22.get(list22.size() - 1).getUpdatetime());
                            // isstop is checked again because it can change while the list insert
                            // is running.
                            if (geenDao_timeUtils != null && isstop)
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime21);
                        } else {
                            if (geenDao_ordertime21 == null) {
                                geenDao_ordertime21 = new GeenDao_Time();
                                geenDao_ordertime21.setId( context.getString(R.string.feiyong));
                                geenDao_ordertime21.setJiekou("GETCACHEINFO_EXPENSETYPE");
                            }
                            geenDao_ordertime21.setComid(UserData.CompanyId( context ));
                            geenDao_ordertime21.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null && isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime21);
                            }
                        }
                    }

                    // Code 28 marks that the expense-type step has finished. It is also posted
                    // when isstop was false.
                    Message message2 = handlerHolder.obtainMessage();
                    message2.what = 28;
                    handlerHolder.sendMessage(message2);

                } catch (JSONException e) {
                    System.out.println(e.toString());
                } catch (Exception e) {
                    System.out.println(e.toString());
                }

            }
        });

    }


    /**
     * 库存万表
     */
    public synchronized void saveProductLibary() {

        if (isstop && geenDao_timeUtils != null) {
            geenDao_ordertime22 = geenDao_timeUtils.queryMeiziById(Long.parseLong( context.getString(R.string.prolibary)));
            if (geenDao_ordertime22 != null) {
                kucunYeBiaoTime2 = geenDao_ordertime22.getTime_update();
            }

            // This uses the same rule as the expense types. The static cursor starts empty, so the
            // first call always fetches.
            if (Utils.isEmpty(kucunYeBiaoTime) || !kucunYeBiaoTime.equals(kucunYeBiaoTime2)) {
                kucunYeBiaoTime = kucunYeBiaoTime2;
                if (geenDao_productLibary_utils != null) {
                    getProductLibaryWhile();
                }
            }
        }
    }

    private void getProductLibaryWhile() {

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId( context ));
        params.put("updatetime", kucunYeBiaoTime);
        params.put("ischeck", "0");

        OKHttpUtils.doPostRequest( context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Productlibrary&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                try {

                    if ( isstop ) {


                        JSONObject object = new JSONObject(result);
                        if (object.getString("state").equals("false")) {
                            DialogFactory.showToast( context , object.getString("msg"));
                            return;
                        }

                        JSONObject jsonObject = object.getJSONObject("data");
                        Type listtype = new TypeToken<List<GeenDao_ProductLibary>>() {
                        }.getType();
                        list23 = (ArrayList) new Gson().fromJson(jsonObject.getString("detail"), listtype);
                        if (list23.size() != 0) {
                            geenDao_productLibary_utils.insertMultMeizi(list23);
                            if (geenDao_ordertime22 != null) {
                                geenDao_ordertime22.setJiekou("GETCACHEINFO_MONTHDZD_PRODUCTLIBARY");
                            } else {
                                geenDao_ordertime22 = new GeenDao_Time();
                                geenDao_ordertime22.setId( context.getString(R.string.prolibary));
                                geenDao_ordertime22.setJiekou("GETCACHEINFO_MONTHDZD_PRODUCTLIBARY");
                            }
                            geenDao_ordertime22.setComid(UserData.CompanyId( context ));
                            geenDao_ordertime22.setTime_update("" + list23.get(list23.size() - 1).getUpdatetime());
                            if (geenDao_timeUtils != null && isstop)
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime22);
                        } else {
                            if (geenDao_ordertime22 == null) {
                                geenDao_ordertime22 = new GeenDao_Time();
                                geenDao_ordertime22.setId( context.getString(R.string.prolibary));
                                geenDao_ordertime22.setJiekou("GETCACHEINFO_MONTHDZD_PRODUCTLIBARY");
                            }
                            geenDao_ordertime22.setComid(UserData.CompanyId( context ));
                            geenDao_ordertime22.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null && isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime22);
                            }
                        }
                    }

                    Message message2 = handlerHolder.obtainMessage();
                    message2.what = 29;
                    // Posted after slepp milliseconds instead of right away, unlike codes 27 and
                    // 28.
                    handlerHolder.sendMessageDelayed(message2, slepp);

                } catch (JSONException e) {
                    System.out.println(e.toString());
                } catch (Exception e) {
                    System.out.println(e.toString());
                }

            }
        });
    }


    /**
     * 月物流信息
     */
    public synchronized void saveLogistics_Month() {

        if (isstop && geenDao_timeUtils != null) {
            geenDao_ordertime23 = geenDao_timeUtils.queryMeiziById(Long.parseLong( context.getString(R.string.wuliumonth)));
            if (geenDao_ordertime23 != null) {
                wuliuYeBiaoTime2 = geenDao_ordertime23.getTime_update();
            }

            // This uses the same cursor rule. The request itself is made in
            // getLogistics_MonthWhile and only runs when geenDao_logisitics_dzdUtils is set.
            if (Utils.isEmpty(wuliuYeBiaoTime) || !wuliuYeBiaoTime.equals(wuliuYeBiaoTime2)) {
                wuliuYeBiaoTime = wuliuYeBiaoTime2;
                if (geenDao_logisitics_dzdUtils != null) {
                    getLogistics_MonthWhile();
                }
            }
        }
    }

}
