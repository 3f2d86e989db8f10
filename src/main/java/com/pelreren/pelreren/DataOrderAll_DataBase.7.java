package com.pelreren.pelreren;
import android.content.Context;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_DeleteTable;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_DeleteTableUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LiuShui_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_Logisitics_DzdUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.SharedPreferencesHelper;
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
 * Pulls three server caches in batches (logistics month statements, bank-card month statements and
 * delete records) and stores each batch locally. Each cache keeps a GeenDao_Time row whose
 * time_update is the cursor sent as updatetime on the next request.
 */
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {
    private Context context;
    /**
     * The cursors are static, so the last requested value is shared by every instance. The "2"
     * fields only hold what was just read from the time table.
     */
    private static String wuliuYeBiaoTime = "";
    private static String liushuiYeBiaoTime = "";
    private static String deleteTableTime = "";
    private String liushuiYeBiaoTime2 = "";
    private String deleteTableTime2 = "";

    private GeenDao_Time geenDao_ordertime23 = null;
    private GeenDao_Time geenDao_ordertime24 = null;
    private GeenDao_Time geenDao_ordertime25 = null;

    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Logisitics_DzdUtils geenDao_logisitics_dzdUtils = null;
    private GeenDao_LiuShui_YueBiaoUtils geenDao_liuShui_yueBiaoUtils = null;
    private GeenDao_DeleteTableUtils geenDao_deleteTableUtils = null;


    /**
     * 睡眠时间
     **/
    private int slepp = 50;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    private boolean isstop = true;

    /**
     * These hold the last parsed batch of each cache and are replaced on every response.
     */
    private ArrayList<GeenDao_Logistics_Monthdzd> list24 = null;
    private ArrayList<GeenDao_BankLiuShui_YueBiao> list25 = null;
    private ArrayList<GeenDao_DeleteTable> list26 = null;

    private void getLogistics_MonthWhile() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("updatetime", wuliuYeBiaoTime);
        params.put("ischeck", "0");

        OKHttpUtils.doPostRequest(context,
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Logistics&",
                params, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read before the isstop check, so it is consumed even when
                        // the result is ignored.
                        String str = response.body().string();
                        try {
                            if (isstop) {
                                JSONObject object = new JSONObject(str);
                                JSONObject josnobject = null;
                                if (object.getString("state").equals("false")) {
                                    DialogFactory.showToast(context, object.getString("msg"));
                                    return;
                                }
                                josnobject = object.getJSONObject("data");
                                Type listType = new TypeToken<List<GeenDao_Logistics_Monthdzd>>() {
                                }.getType();
                                list24 = new Gson().fromJson(josnobject.getString("detail"), listType);
                                // A non-empty batch is stored first, and then its time row is
                                // created or updated and written.
                                if (list24.size() != 0) {
                                    geenDao_logisitics_dzdUtils.insertMultMeizi(list24);
                                    if (geenDao_ordertime23 != null) {
                                        geenDao_ordertime23.setJiekou("GETCACHEINFO_MONTHDZD_PRODUCTLIBARY");
                                    } else {
                                        geenDao_ordertime23 = new GeenDao_Time();
                                        geenDao_ordertime23.setId(context.getString(R.string.wuliumonth));
                                        geenDao_ordertime23.setJiekou("GETCACHEINFO_MONTHDZD_PRODUCTLIBARY");
                                    }
                                    geenDao_ordertime23.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime23.setTime_update(list24.get(list24.size() - 1).getUpdatetime() + "");
                                    // isstop is checked again because it may have changed while
                                    // the response was parsed.
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime23);
                                } else {
                                    if (geenDao_ordertime23 == null) {
                                        geenDao_ordertime23 = new GeenDao_Time();
                                        geenDao_ordertime23.setId(context.getString(R.string.wuliumonth));
                                        geenDao_ordertime23.setJiekou("GETCACHEINFO_EXPENSETYPE");
                                    }
                                    geenDao_ordertime23.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime23.setTime_out_duominuo(Utils.getCurrentTime());
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime23);
                                }
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 30;
                            handlerHolder.sendMessageDelayed(message, slepp);
                        } catch (JSONException json) {
                            System.out.println(json.toString());
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                });
    }


    /**
     * Reads the stored bank-card cursor and starts a request only if the cursor changed since the
     * last one sent.
     */
    public synchronized void saveLiuShui_Month() {
        if (isstop && geenDao_timeUtils != null) {
            // The row id comes from a string resource parsed as a long. A non-numeric resource
            // throws NumberFormatException here.
            geenDao_ordertime24 = geenDao_timeUtils.queryMeiziById(Long
                    .parseLong(context.getString(R.string.liushuimonth)));
            if (geenDao_ordertime24 != null)
                liushuiYeBiaoTime2 = geenDao_ordertime24.getTime_update();
            // A request is made only when the stored cursor is empty or differs from the one last
            // requested. For example, last sent "100" and stored "100" skips the request, while
            // stored "120" fetches from "120". This check and the assignment below run under the
            // method lock, so two callers cannot both send the same cursor.
            if (Utils.isEmpty(liushuiYeBiaoTime2)
                    || !liushuiYeBiaoTime.equals(liushuiYeBiaoTime2)) {
                liushuiYeBiaoTime = liushuiYeBiaoTime2;
                if (geenDao_liuShui_yueBiaoUtils != null)
                    getLiuShui_MonthWhile();
            }
        }
    }

    private void getLiuShui_MonthWhile() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("updatetime", liushuiYeBiaoTime);
        params.put("ischeck", "0");

        OKHttpUtils.doPostRequest(context,
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_Bankcard&",
                params, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure, 404 is posted at once with no delay and no cursor
                        // change.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        try {
                            if (isstop) {
                                JSONObject object = new JSONObject(str);
                                JSONObject josnobject = null;
                                // When the server reports failure, the msg text is shown and no
                                // message is posted to the handler.
                                if (object.getString("state").equals("false")) {
                                    DialogFactory.showToast(context, object.getString("msg"));
                                    return;
                                }
                                josnobject = object.getJSONObject("data");
                                Type listType = new TypeToken<List<GeenDao_BankLiuShui_YueBiao>>() {
                                }.getType();
                                list25 = new Gson().fromJson(josnobject.getString("detail"), listType);
                                if (list25.size() != 0) {
                                    geenDao_liuShui_yueBiaoUtils.insertMultMeizi(list25);
                                    // An existing row keeps its id and is reused. A new one takes
                                    // the id from the liushuimonth resource, so each cache writes
                                    // to one fixed time row.
                                    if (geenDao_ordertime24 != null) {
                                        geenDao_ordertime24.setJiekou("GETCACHEINFO_MONTHDZD_BANKCARD");
                                    } else {
                                        geenDao_ordertime24 = new GeenDao_Time();
                                        geenDao_ordertime24.setId(context.getString(R.string.liushuimonth));
                                        geenDao_ordertime24.setJiekou("GETCACHEINFO_MONTHDZD_BANKCARD");
                                    }
                                    geenDao_ordertime24.setComid(UserData.CompanyId(context));
                                    // The next cursor is the updatetime of the last element in the
                                    // order the server returned them. Reordering the list changes
                                    // which records are fetched next.
                                    geenDao_ordertime24.setTime_update(list25.get(list25.size() - 1).getUpdatetime() + "");
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime24);
                                } else {
                                    if (geenDao_ordertime24 == null) {
                                        geenDao_ordertime24 = new GeenDao_Time();
                                        geenDao_ordertime24.setId(context.getString(R.string.liushuimonth));
                                        geenDao_ordertime24.setJiekou("GETCACHEINFO_MONTHDZD_BANKCARD");
                                    }
                                    geenDao_ordertime24.setComid(UserData.CompanyId(context));
                                    // An empty batch leaves time_update untouched and only records
                                    // when the cache was last found to be up to date.
                                    geenDao_ordertime24.setTime_out_duominuo(Utils.getCurrentTime());
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime24);
                                }
                            }
                            // This message is posted after slepp ms, even when isstop is false and
                            // nothing was parsed. A "false" state or a parse exception returns
                            // before reaching this point, so no message follows.
                            Message message = handlerHolder.obtainMessage();
                            message.what = 31;
                            handlerHolder.sendMessageDelayed(message, slepp);
                        } catch (JSONException json) {
                            System.out.println(json.toString());
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                });
    }


    /**
     * Same as saveLiuShui_Month, but for the delete-record cache and its own cursor.
     */
    public synchronized void saveDeleteTable() {
        if (isstop && geenDao_timeUtils != null) {
            geenDao_ordertime25 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.deteletetable)));
            if (geenDao_ordertime25 != null)
                deleteTableTime2 = geenDao_ordertime25.getTime_update();
            if (Utils.isEmpty(deleteTableTime2)
                    || !deleteTableTime.equals(deleteTableTime2)) {
                deleteTableTime = deleteTableTime2;
                if (geenDao_deleteTableUtils != null)
                    getDeleteTableWhile();
            }
        }
    }

    private void getDeleteTableWhile() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("updatetime", deleteTableTime);
        params.put("ischeck", "0");
        OKHttpUtils.doPostRequest(context,
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Delete&",
                params, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        try {
                            if (isstop) {
                                JSONObject object = new JSONObject(str);
                                JSONObject josnobject = null;
                                if (object.getString("state").equals("false")) {
                                    DialogFactory.showToast(context, object.getString("msg"));
                                    return;
                                }
                                josnobject = object.getJSONObject("data");
                                Type listType = new TypeToken<List<GeenDao_DeleteTable>>() {
                                }.getType();
                                list26 = new Gson().fromJson(josnobject.getString("detail"), listType);
                                if (list26.size() != 0) {
                                    geenDao_deleteTableUtils.insertMultMeizi(list26);
                                    if (geenDao_ordertime25 != null) {
                                        geenDao_ordertime25.setJiekou("GETCACHEINFO_DELETE");
                                    } else {
                                        geenDao_ordertime25 = new GeenDao_Time();
                                        geenDao_ordertime25.setId(context.getString(R.string.deteletetable));
                                        geenDao_ordertime25.setJiekou("GETCACHEINFO_DELETE");
                                    }
                                    geenDao_ordertime25.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime25.setTime_update(list26.get(list26.size() - 1).getUpdatetime() + "");
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime25);
                                    // Unlike the other two caches, 32 is posted only when the
                                    // batch had rows. An empty batch applies the deletes below and
                                    // posts nothing.
                                    Message message = handlerHolder.obtainMessage();
                                    message.what = 32;
                                    handlerHolder.sendMessageDelayed(message, slepp);
                                } else {
                                    // The local maximum delete id is read before the stored one is
                                    // replaced.
                                    GeenDao_DeleteTable getMaxId = geenDao_deleteTableUtils.findDeleteMaxId();
                                    if (geenDao_ordertime25 == null) {
                                        geenDao_ordertime25 = new GeenDao_Time();
                                        geenDao_ordertime25.setId(context.getString(R.string.deteletetable));
                                        geenDao_ordertime25.setJiekou("GETCACHEINFO_DELETE");
                                    }
                                    // The previously saved maximum for this company, or "0" if
                                    // none, is what deleteTableByID works from. The newly read
                                    // maximum is saved afterwards, so the next empty batch starts
                                    // from it.
                                    String deleteMaxId = SharedPreferencesHelper.getValue(UserData.CompanyId(context) + "deleteMaxId", "0");
                                    deleteTableByID(deleteMaxId);
                                    geenDao_ordertime25.setComid(UserData.CompanyId(context));
                                    // Neither the preference nor max_id is overwritten when no
                                    // delete row exists or its id is empty. The earlier value
                                    // stays.
                                    if (getMaxId != null && !Utils.isEmpty(getMaxId.getId())) {
                                        if (!Utils.isEmpty(getMaxId.getId()))
                                            SharedPreferencesHelper.putValue(UserData.CompanyId(context) + "deleteMaxId", getMaxId.getId());
                                        geenDao_ordertime25.setMax_id(getMaxId.getId());
                                    }
                                    geenDao_ordertime25.setTime_out_duominuo(Utils.getCurrentTime());
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime25);
                                }
                            }
                        } catch (JSONException json) {
                            System.out.println(json.toString());
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                });

    }

    /**
     * deleteByTableid returns the affected table names joined by "=". For example, "a=b" gives two
     * calls, one for "a" and one for "b". String.split drops trailing empty pieces, so "a=" gives
     * one call. An empty result does nothing.
     */
    private void deleteTableByID(String deleteMaxId) {
        String tableName = geenDao_deleteTableUtils.deleteByTableid(deleteMaxId);
        if (!Utils.isEmpty(tableName)) {
            String[] tables = tableName.split("=");
            for (int i = 0; i < tables.length; i++) {
                deleteTableByType(tables[i]);
            }
        }
    }

}
