package com.pelreren.pelreren;

import android.content.Context;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User_DaiFu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserDaiFuUtils;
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
 * Pulls changed cache data for several endpoints and stores it through the GeenDao_*Utils helpers.
 * Each endpoint's progress is kept in a GeenDao_Time row whose id is a numeric string resource.
 * Outcomes reach the handler as message codes: 24, 25 or 26 on completion, 404 on network failure.
 */
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener
{
    private Context context;

    private GeenDao_Time geenDao_ordertime17 = null;
    private GeenDao_Time geenDao_ordertime18 = null;
    private GeenDao_Time geenDao_ordertime19 = null;
    private GeenDao_Time geenDao_ordertime20 = null;


    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_UserDaiFuUtils geenDao_userDaiFuUtils = null;


    /**
     * These "last requested" times are static, so every instance shares them for the life of the
     * process. The synchronized save methods only lock the instance they are called on.
     */
    private static String shenheorderTime = "";//审核(接口GetCacheInfo_Check)

    /**
     * Starts as "1", so the first saveUserDaiFu call fetches whenever the stored time differs from
     * "1". The same holds for the two fields below.
     */
    private static String userdaifuTime = "1";//用户代付(接口GetCacheInfo_Monthdzd_Userdfk)

    private static String yhcardTime = "1";//银行卡(接口GetCacheInfo_Bankcard)

    private static String yinhangTime = "1";//银行


    /**
     * Holds the last time_update read from the database. It starts empty and keeps its previous
     * value when the row is missing.
     */
    private String userdaifuTime2 = "";//修改后的数据(数据库)

    private String yhcardTime2 = "";//修改后的数据（数据库）

    private String yinhangTime2 = "";//修改后的数据（数据库）


    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Checked again when each response arrives, so clearing it drops later results without writing
     * to the database.
     */
    private boolean isstop = true;

    private ArrayList<GeenDao_ShenHe_Order> list18 = null;
    private ArrayList<GeenDao_User_DaiFu> list19 = null;
    private ArrayList<GeenDao_CardInfo> list20 = null;

    /**
     * Fetches review orders changed since shenheorderTime and records the outcome in the time row
     * for R.string.shenhedanju. Unlike the other fetches, it reads that row again inside the
     * callback instead of reusing a field filled by a save method.
     */
    private void getShenHeOrderWhile()
    {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", UserData.CompanyId(context));
        arrayMap.put("updatetime", shenheorderTime);
        arrayMap.put("ischeck", "0");
        arrayMap.put("state", "100");
        // The callback runs on an OkHttp worker thread, and results reach the listener only
        // through handlerHolder.
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check&", arrayMap,
                new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        // The body can be read only once, so it is kept in str before parsing.
                        String str = response.body().string();
                        try
                        {
                            if (isstop)
                            {
                                JSONObject jsonObject = new JSONObject(str);
                                // A "false" state shows the server message and returns before
                                // message 24 is sent, so the listener hears nothing in this case.
                                if (jsonObject.getString("state").equals("false"))
                                {
                                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                                    return;
                                }
                                JSONObject data = jsonObject.getJSONObject("data");
                                Type type = new TypeToken<List<GeenDao_ShenHe_Order>>()
                                {
                                }.getType();
                                // Gson keeps the order the server sent. list18 holds this last
                                // batch after the callback ends.
                                list18 = new Gson().fromJson(data.getString("detail"), type);
                                if (list18.size() != 0)
                                {   //添加数据并存储
                                    geenDao_shenHe_orderUtils.insertMultMeizi(list18);
                                    //获取审批订单中的时间
                                    geenDao_ordertime17 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.shenhedanju)));
                                    if (geenDao_ordertime17 != null)
                                    {
                                        geenDao_ordertime17.setJiekou("GETCACHEINFO_CHECK");
                                    } else
                                    {
                                        geenDao_ordertime17 = new GeenDao_Time();
                                        geenDao_ordertime17.setId(context.getString(R.string.shenhedanju));
                                        geenDao_ordertime17.setJiekou("GETCACHEINFO_CHECK");
                                    }
                                    geenDao_ordertime17.setComid(UserData.CompanyId(context));
                                    // The next fetch resumes from the updatetime of the last item
                                    // in the list as returned. A batch whose last item has
                                    // updatetime 20 stores "20".
                                    geenDao_ordertime17.setTime_update("" + list18.get(list18.size() - 1).getUpdatetime());
                                    if (geenDao_timeUtils != null && isstop)
                                    {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime17);
                                    }
                                } else
                                {//如果没有数据不添加只更新时间
                                    // With an empty batch, time_update stays as it was and only
                                    // time_out_duominuo is stamped, so the next request starts
                                    // from the same point.
                                    geenDao_ordertime17 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.shenhedanju)));
                                    if (geenDao_ordertime17 == null)
                                    {
                                        geenDao_ordertime17 = new GeenDao_Time();
                                        geenDao_ordertime17.setId(context.getString(R.string.shenhedanju));
                                        geenDao_ordertime17.setJiekou("GETCACHEINFO_CHECK");
                                    }
                                    geenDao_ordertime17.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime17.setTime_out_duominuo(Utils.getCurrentTime());
                                    if (geenDao_timeUtils != null && isstop)
                                    {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime17);
                                    }
                                }
                            }

                            // Sent even when isstop was false and nothing was stored. It is not
                            // sent when parsing or storing throws.
                            Message message = handlerHolder.obtainMessage();
                            message.what = 24;
                            handlerHolder.sendMessage(message);
                        } catch (JSONException e)
                        {
                            System.out.println(e.toString());
                        } catch (Exception e)
                        {
                            System.out.println(e.toString());
                        }
                    }
                });
    }


    //获取用户代付信息
    public synchronized void saveUserDaiFu()
    {
        // Does nothing unless isstop is set and the time helper exists. A request starts only when
        // the remembered time is empty or differs from the stored one.
        if (isstop)
        {
            if (geenDao_timeUtils != null)
            {
                geenDao_ordertime18 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yonghudaifu)));
                if (geenDao_ordertime18 != null)
                {
                    userdaifuTime2 = geenDao_ordertime18.getTime_update();
                }
                // With "1" remembered and "20" stored, the request goes out with updatetime "20".
                // With "20" in both, the request is skipped. If the first call finds no stored
                // row, userdaifuTime2 is "" and the request is sent with an empty updatetime.
                if (Utils.isEmpty(userdaifuTime) || !userdaifuTime.equals(userdaifuTime2))
                {
                    // Assigned before the request is sent, so a second call before the response
                    // sees equal values and starts no second request.
                    userdaifuTime = userdaifuTime2;
                    if (geenDao_userDaiFuUtils != null)
                    {
                        getUserDaiFuWhile();
                    }
                }
            }
        }
    }

    /**
     * Fetches user payments changed since userdaifuTime and reports message 25.
     */
    private void getUserDaiFuWhile()
    {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", UserData.CompanyId(context));
        arrayMap.put("updatetime", userdaifuTime);
        arrayMap.put("ischeck", "0");
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Userdfk&", arrayMap,
                new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        String str = response.body().string();
                        try
                        {
                            if (isstop)
                            {
                                JSONObject jsonObject = new JSONObject(str);
                                if (jsonObject.getString("state").equals("false"))
                                {
                                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                                    return;
                                }
                                JSONObject data = jsonObject.getJSONObject("data");
                                Type type = new TypeToken<List<GeenDao_User_DaiFu>>()
                                {
                                }.getType();
                                list19 = new Gson().fromJson(data.getString("detail"), type);
                                if (list19.size() != 0)
                                {   //添加数据并存储
                                    geenDao_userDaiFuUtils.insertMultMeizi(list19);
                                    // Reuses the row read in saveUserDaiFu. If that call found
                                    // none, a new row is made with the yonghudaifu id.
                                    if (geenDao_ordertime18 != null)
                                    {
                                        geenDao_ordertime18.setJiekou("GETCACHEINFO_MONTHDZD_USERDFK");
                                    } else
                                    {
                                        geenDao_ordertime18 = new GeenDao_Time();
                                        geenDao_ordertime18.setId(context.getString(R.string.yonghudaifu));
                                        geenDao_ordertime18.setJiekou("GETCACHEINFO_MONTHDZD_USERDFK");
                                    }
                                    geenDao_ordertime18.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime18.setTime_update("" + list19.get(list19.size() - 1).getUpdatetime());
                                    if (geenDao_timeUtils != null && isstop)
                                    {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime18);
                                    }
                                } else
                                {//如果没有数据不添加只更新时间
                                    // As in the filled case, time_update keeps its old value and
                                    // only the stamp changes.
                                    if (geenDao_ordertime18 == null)
                                    {
                                        geenDao_ordertime18 = new GeenDao_Time();
                                        geenDao_ordertime18.setId(context.getString(R.string.yonghudaifu));
                                        geenDao_ordertime18.setJiekou("GETCACHEINFO_MONTHDZD_USERDFK");
                                    }
                                    geenDao_ordertime18.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime18.setTime_out_duominuo(Utils.getCurrentTime());
                                    if (geenDao_timeUtils != null && isstop)
                                    {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime18);
                                    }
                                }
                            }

                            // Sent on the same terms as message 24 in the review-order fetch.
                            Message message = handlerHolder.obtainMessage();
                            message.what = 25;
                            handlerHolder.sendMessage(message);
                        } catch (JSONException e)
                        {
                            System.out.println(e.toString());
                        } catch (Exception e)
                        {
                            System.out.println(e.toString());
                        }
                    }
                });
    }

    //保存银行卡信息
    public synchronized void saveYinHangKa()
    {
        // Same gate as saveUserDaiFu, keyed by R.string.yhkcard and yhcardTime. The request starts
        // only when geenDao_userDaiFuUtils is set, and the callback stores cards through
        // geenDao_cardInfoUtils.
        if (isstop)
        {
            if (geenDao_timeUtils != null)
            {
                geenDao_ordertime19 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yhkcard)));
                if (geenDao_ordertime19 != null)
                {
                    yhcardTime2 = geenDao_ordertime19.getTime_update();
                }
                if (Utils.isEmpty(yhcardTime) || !yhcardTime.equals(yhcardTime2))
                {
                    yhcardTime = yhcardTime2;
                    if (geenDao_userDaiFuUtils != null)
                    {
                        getYinHangKaWhile();
                    }
                }
            }
        }
    }

    /**
     * Fetches bank cards changed since yhcardTime, reports message 26 and updates the row read in
     * saveYinHangKa.
     */
    private void getYinHangKaWhile()
    {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", UserData.CompanyId(context));
        arrayMap.put("updatetime", yhcardTime);
        arrayMap.put("ischeck", "0");
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankcard&", arrayMap,
                new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        String str = response.body().string();
                        try
                        {
                            if (isstop)
                            {
                                JSONObject jsonObject = new JSONObject(str);
                                if (jsonObject.getString("state").equals("false"))
                                {
                                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                                    return;
                                }
                                JSONObject data = jsonObject.getJSONObject("data");
                                Type type = new TypeToken<List<GeenDao_CardInfo>>()
                                {
                                }.getType();
                                list20 = new Gson().fromJson(data.getString("detail"), type);
                                if (list20.size() != 0)
                                {   //添加数据并存储
                                    geenDao_cardInfoUtils.insertMultMeizi(list20);
                                    if (geenDao_ordertime19 != null)
                                    {
                                        geenDao_ordertime19.setJiekou("GETCACHEINFO_BANKCARD");
                                    } else
                                    {
                                        geenDao_ordertime19 = new GeenDao_Time();
                                        geenDao_ordertime19.setId(context.getString(R.string.yhkcard));
                                        geenDao_ordertime19.setJiekou("GETCACHEINFO_BANKCARD");
                                    }
                                    geenDao_ordertime19.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime19.setTime_update("" + list20.get(list20.size() - 1).getUpdatetime());
                                    if (geenDao_timeUtils != null && isstop)
                                    {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime19);
                                    }
                                } else
                                {//如果没有数据不添加只更新时间
                                    if (geenDao_ordertime19 == null)
                                    {
                                        geenDao_ordertime19 = new GeenDao_Time();
                                        geenDao_ordertime19.setId(context.getString(R.string.yhkcard));
                                        geenDao_ordertime19.setJiekou("GETCACHEINFO_BANKCARD");
                                    }
                                    geenDao_ordertime19.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime19.setTime_out_duominuo(Utils.getCurrentTime());
                                    if (geenDao_timeUtils != null && isstop)
                                    {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime19);
                                    }
                                }
                            }

                            Message message = handlerHolder.obtainMessage();
                            message.what = 26;
                            handlerHolder.sendMessage(message);
                        } catch (JSONException e)
                        {
                            System.out.println(e.toString());
                        } catch (Exception e)
                        {
                            System.out.println(e.toString());
                        }
                    }
                });
    }


    //保存银行信息
    public synchronized void saveYinHang()
    {
        // Same gate again, keyed by R.string.yinhang and yinhangTime, and it also checks
        // geenDao_userDaiFuUtils before calling getYinHangWhile.
        if (isstop)
        {
            if (geenDao_timeUtils != null)
            {
                geenDao_ordertime20 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yinhang)));
                if (geenDao_ordertime20 != null)
                {
                    yinhangTime2 = geenDao_ordertime20.getTime_update();
                }
                if (Utils.isEmpty(yinhangTime) || !yinhangTime.equals(yinhangTime2))
                {
                    yinhangTime = yinhangTime2;
                    if (geenDao_userDaiFuUtils != null)
                    {
                        getYinHangWhile();
                    }
                }
            }
        }
    }

}
