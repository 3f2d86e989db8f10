/*
 * Fetches rows of one local table from the server, selected by a numeric tableid, and either hands
 * them to the caller or stores them. The two public methods post a request and parse the reply's
 * detail, isGzip and maxTa fields in a worker Runnable, then call setDataToListByType. That method
 * lists plain replies for the caller and stores compressed ones through the DAO. After a store,
 * saveDuoMiNoTime or saveDuoMiNoTimeB advances the Db_BenDi time marks kept for that tableid.
 * Results and errors go back through the HttpBackLinisting callbacks. The class keeps no state
 * besides the lazily created singleton.
 */
package com.pelreren.pelreren.serviceinfo;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.YiBuTask.KeHuYueJunAsyncTask;
import com.pelreren.pelreren.YiBuTask.UserQianKuanAsyncTask;
import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Bom;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_Delete;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_Title;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuTj;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Entity_Data;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 用服务器返回数据自动处理对应工具类
 * 根据 对应 tableid 的值 来判断存的是哪一个 表
 */
public class GetWhereByData {

    /**
     * Lazily created shared instance; the class has no other fields, so all callers share only
     * this object, not any data.
     */
    private static GetWhereByData getWhereByData = null;
    /**
     * synchronized makes two threads calling at once get the same instance instead of each
     * creating one; the first call creates it and every later call returns it.
     */
    public static synchronized GetWhereByData getInstance() {
        if (getWhereByData==null) {
            getWhereByData = new GetWhereByData();
        }
        return getWhereByData;
    }

    //请求 所有条件自定义接口  根据 传过来 tableid的值 做不同的 处理
    public void getWhereDataByMap(final RequestParams params, final int tableid, final Db_XsOrderDao db_xsOrderDao,
                                  final HttpBackLinisting httpBackLinisting){
        // Table 36 goes to the QUERYDATABYCUSTOM endpoint and every other tableid to
        // GETDATABYCUSTOMWHERE, with the caller's params sent unchanged. Exactly one listener
        // method ends the request in the normal paths: resultToList on success, StateFalseResult
        // when the server reports a false state, ErroResult on transport or parsing failure. A
        // successful reply whose tableid has no case in setDataToListByType calls none of them.
        RequestCenter.requestRecommand(tableid==36?HttpConstants.QUERYDATABYCUSTOM:HttpConstants.GETDATABYCUSTOMWHERE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(final Object responseObj) {

                // Parsing, Base64 decoding, decompression and the DAO inserts all run inside this
                // Runnable handed to AppThreadManager, so the success callbacks are made from
                // there rather than from the network listener.
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        // The listener passes an Object, and this code relies on it being an
                        // Entity_Response; any other type throws ClassCastException before the try
                        // block below.
                        Entity_Response response = (Entity_Response) responseObj;
                        // State is compared as the string "true", so only that exact value counts
                        // as success; "TRUE" or "1" go to StateFalseResult.
                        if (response.getState().equals("true")) {
                            // Db_BenDi holds the time marks for one table, keyed by the tableid;
                            // it is loaded before parsing so the new values can be compared with
                            // the stored ones.
                            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(tableid);
                            if (db_benDi==null) {
                                db_benDi = new Db_BenDi();
                                // A fresh record takes the tableid as its id so the later
                                // dao.updateTime call writes the marks under that table's key.
                                db_benDi.setId(tableid);
                            }
                            try {
                                // The data field must be a JSON string with "detail" and "isGzip";
                                // if either key is missing, getString throws JSONException and the
                                // catch below reports it.
                                String sjson = (String) response.getData();
                                Entity_Data<String> data = new Entity_Data<String>();
                                JSONObject jSo = new JSONObject(sjson);
                                String detail = jSo.getString("detail");
                                data.setIsGzip(jSo.getString("isGzip"));
                                // A missing maxTa is stored as "0", which saveDuoMiNoTime reads as
                                // "no mark yet" and then replaces with the updatetime of the
                                // newest stored row.
                                if (jSo.has("maxTa")) {
                                    data.setMaxTa(jSo.getString("maxTa"));
                                } else {
                                    data.setMaxTa("0");
                                }
                                data.setDetail(detail);
                                // sourceType 1 makes uncompressed replies parse into the table's
                                // own entity class instead of E_Modle.
                                setDataToListByType(1,data,tableid,db_xsOrderDao,db_benDi,httpBackLinisting);
                            } catch (Exception e) {
                                // Every exception from parsing, decoding, decompressing, inserting
                                // or saving the marks ends here, including ones thrown deep inside
                                // setDataToListByType, and the caller gets only its text.
                                System.out.println(e.toString());
                                httpBackLinisting.ErroResult(e.toString());
                            }
                        } else {
                            // The server's message is passed through as given; no time marks are
                            // read or written on this path.
                            httpBackLinisting.StateFalseResult(response.getMsg());
                        }
                    }
                });
            }
            @Override
            public void onFailure(Object o) {
                // Transport failures are reported directly from the network listener, without the
                // worker Runnable, using the failure object's toString text.
                httpBackLinisting.ErroResult(o.toString());
            }
        });
    }

    //根据 tableid 解析数据：未压缩时回传列表（sourceType 为 1 时按实体类型解析，否则按 E_Modle 解析），压缩时解压后存库
    private void setDataToListByType(final int sourceType, final Entity_Data<String> data, final int tableid, final Db_XsOrderDao dao,
                                     final Db_BenDi db_benDi, final HttpBackLinisting httpBackLinisting) {
        // Each case repeats one pattern with a different entity type and DAO insert. isGzip "0"
        // lists the detail JSON for the caller, saves nothing and leaves the marks untouched. Any
        // other isGzip value treats detail as Base64 compressed text, always parses it as the
        // entity type, inserts it, updates the marks and calls resultToList(false, null). Only "1"
        // copies maxTa into uptimeta first, so another value still goes through the compressed
        // path but keeps the stored uptimeta.
        switch (tableid) {
            case 2:
                // The saved login user is read from SharedPreferences through SPUtils; in this
                // case it is passed only to startloop.
                Db_User ee = SPUtils.getUserInFo(App.getContext());
                final String detail = data.getDetail();
                // maxTa is set into uptimeta before the rows are stored, so saveDuoMiNoTime can
                // pick the larger of it and the last row's updatetime. Example: maxTa "2000" with
                // last updatetime "1900" keeps "2000".
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                // Uncompressed replies go straight back to the caller with true as the first
                // argument; nothing is written to the database on this path.
                if (data.getIsGzip().equals("0")) {
                    List<Db_User> dataList;
                    // With sourceType 1 Gson builds Db_User objects; otherwise it builds E_Modle
                    // objects, and that list is what the listener receives.
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_User>>(){}.getType();
                        dataList = new Gson().fromJson(detail,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(detail,type);
                    }
                    startloop(dao,ee);
                    httpBackLinisting.resultToList(true,dataList);

                } else {
                    // detail is Base64 text of compressed bytes; they are decoded, uncompressed by
                    // Utils as UTF-8, then parsed as a Db_User list.
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(detail, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_User>>(){}.getType();
                    List<Db_User> dataList = new Gson().fromJson(tmpStr,type);
                    // An empty list skips both the insert and the uptimetc update, so uptimetc
                    // keeps the value loaded from the stored record while the marks are still
                    // saved. If the JSON parses to null, size() throws and the caller receives
                    // ErroResult.
                    if (dataList.size() != 0) {
                        // uptimetc comes from the last element in the order the server sent, not
                        // from the largest updatetime in the list.
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        dao.insertUser(dataList);
                    }
                    // Runs after the insert, so the new marks are stored only if the insert
                    // returned without throwing.
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 3:
                // Customer table; the user read here is passed only to startloop.
                Db_User ee2 = SPUtils.getUserInFo(App.getContext());
                String dataJson = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                // Uncompressed customer rows are returned to the caller with no database change
                // and no follow-up task.
                if (data.getIsGzip().equals("0")) {
                    List<Db_KeHu> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_KeHu>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson,type);
                    }
                    startloop(dao,ee2);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    // Compressed customer data is decoded and always parsed as Db_KeHu, whatever
                    // sourceType was.
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_KeHu>>(){}.getType();
                    List<Db_KeHu> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // After this insert, saveDuoMiNoTime sees id 3 and starts
                        // UserQianKuanAsyncTask for the logged-in user.
                        dao.insertKeHu(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 4:
                // Product table, same flow as the cases above.
                Db_User ee3 = SPUtils.getUserInFo(App.getContext());
                String dataJson2 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                // Uncompressed product rows go to the caller; with sourceType 2 they arrive as
                // E_Modle objects.
                if (data.getIsGzip().equals("0")) {
                    List<Db_Product> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Product>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson2,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson2,type);
                    }
                    startloop(dao,ee3);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson2, Base64.DEFAULT), "utf-8");
                    // This case alone logs the whole decompressed JSON through LogUtil before
                    // parsing it.
                    LogUtil.e(tmpStr);
                    Type type = new TypeToken<List<Db_Product>>(){}.getType();
                    List<Db_Product> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // Products are stored only when the reply had at least one row; the marks
                        // are saved either way.
                        dao.insertProduct(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 5:
                // City table, same pattern as the other cases.
                Db_User ee4 = SPUtils.getUserInFo(App.getContext());
                String dataJson3 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_City> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_City>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson3,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson3,type);
                    }
                    startloop(dao,ee4);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson3, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_City>>(){}.getType();
                    List<Db_City> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // City rows are inserted, then the last row's updatetime becomes uptimetc
                        // for the mark comparison.
                        dao.insertCity(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 7:
                // Table 7, read as Db_XsOrder rows.
                Db_User ee5 = SPUtils.getUserInFo(App.getContext());
                String dataJson4 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    // Uncompressed rows return without storage, so the follow-up task tied to id 7
                    // is not started.
                    List<Db_XsOrder> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_XsOrder>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson4,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson4,type);
                    }
                    startloop(dao,ee5);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson4, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_XsOrder>>(){}.getType();
                    List<Db_XsOrder> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // After this insert, saveDuoMiNoTime sees id 7 and starts
                        // KeHuYueJunAsyncTask for the logged-in user.
                        dao.insertXsOrder(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 8:
                // Table 8, read as Db_WuLiuOrder rows.
                Db_User ee6 = SPUtils.getUserInFo(App.getContext());
                String dataJson5 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_WuLiuOrder> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_WuLiuOrder>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson5,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson5,type);
                    }

                    startloop(dao,ee6);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson5, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_WuLiuOrder>>(){}.getType();
                    List<Db_WuLiuOrder> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // Rows go through insertWlOrder; the time marks are then saved under id 8.
                        dao.insertWlOrder(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 9:
                // Table 9, read as Db_WuLiu rows.
                Db_User ee7 = SPUtils.getUserInFo(App.getContext());
                String dataJson6 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_WuLiu> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_WuLiu>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson6,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson6,type);
                    }
                    startloop(dao,ee7);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson6, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_WuLiu>>(){}.getType();
                    List<Db_WuLiu> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertWuLiu stores the decoded rows; an empty reply stores nothing but
                        // still refreshes the completion times.
                        dao.insertWuLiu(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 10:
                // Table 10, read as Db_Bank rows.
                Db_User ee8 = SPUtils.getUserInFo(App.getContext());
                String dataJson7 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_Bank> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Bank>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson7,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson7,type);
                    }
                    startloop(dao,ee8);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson7, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_Bank>>(){}.getType();
                    List<Db_Bank> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertBank stores the rows, and uptimetc takes the last row's
                        // updatetime.
                        dao.insertBank(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 11:
                // Table 11, read as Db_Card rows.
                Db_User ee9 = SPUtils.getUserInFo(App.getContext());
                String dataJson8 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_Card> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Card>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson8,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson8,type);
                    }
                    startloop(dao,ee9);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson8, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_Card>>(){}.getType();
                    List<Db_Card> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertCard stores the rows before the marks are saved for id 11.
                        dao.insertCard(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 12:
                // Table 12, read as Db_BankLiuShui rows.
                Db_User ee10 = SPUtils.getUserInFo(App.getContext());
                String dataJson9 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_BankLiuShui> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_BankLiuShui>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson9,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson9,type);
                    }
                    startloop(dao,ee10);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson9, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_BankLiuShui>>(){}.getType();
                    List<Db_BankLiuShui> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // Rows go through insertBanLiuShui; the rest follows the shared compressed
                        // path.
                        dao.insertBanLiuShui(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 13:
                // Table 13, read as Db_KcBianDong rows.
                Db_User ee11 = SPUtils.getUserInFo(App.getContext());
                String dataJson10 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_KcBianDong> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_KcBianDong>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson10,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson10,type);
                    }
                    startloop(dao,ee11);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson10, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_KcBianDong>>(){}.getType();
                    List<Db_KcBianDong> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertKcBianDong stores the decoded rows, then saveDuoMiNoTime updates
                        // the marks for id 13.
                        dao.insertKcBianDong(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 14:
                // Table 14, read as Db_KcShuoMing rows.
                Db_User ee12 = SPUtils.getUserInFo(App.getContext());
                String dataJson11 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_KcShuoMing> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_KcShuoMing>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson11,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson11,type);
                    }
                    startloop(dao,ee12);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson11, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_KcShuoMing>>(){}.getType();
                    List<Db_KcShuoMing> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertKcShuoMing stores the rows only if the list is not empty.
                        dao.insertKcShuoMing(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 15:
                // Table 15, read as Db_Com rows.
                Db_User ee13 = SPUtils.getUserInFo(App.getContext());
                String dataJson12 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_Com> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Com>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson12,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson12,type);
                    }
                    startloop(dao,ee13);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson12, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_Com>>(){}.getType();
                    List<Db_Com> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertCom stores the rows, and the last row's updatetime feeds the mark
                        // comparison.
                        dao.insertCom(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 16:
                // Table 16, read as Db_LeiBie rows.
                Db_User ee14 = SPUtils.getUserInFo(App.getContext());
                String dataJson13 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_LeiBie> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_LeiBie>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson13,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson13,type);
                    }
                    startloop(dao,ee14);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson13, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_LeiBie>>(){}.getType();
                    List<Db_LeiBie> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertLeiBie stores the rows before the marks are saved.
                        dao.insertLeiBie(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 17:
                // Table 17, read as Db_XiLie rows.
                Db_User ee15 = SPUtils.getUserInFo(App.getContext());
                String dataJson14 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_XiLie> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_XiLie>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson14,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson14,type);
                    }
                    startloop(dao,ee15);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson14, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_XiLie>>(){}.getType();
                    List<Db_XiLie> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertXilie stores the rows; the marks are then saved under id 17.
                        dao.insertXilie(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 18:
                // Table 18, read as Db_ShuXing rows.
                Db_User ee16 = SPUtils.getUserInFo(App.getContext());
                String dataJson15 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_ShuXing> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_ShuXing>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson15,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson15,type);
                    }
                    startloop(dao,ee16);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson15, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_ShuXing>>(){}.getType();
                    List<Db_ShuXing> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertShuXing stores the decoded rows.
                        dao.insertShuXing(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 19:
                // Table 19, read as Db_WuLiuBianDong rows.
                Db_User ee17 = SPUtils.getUserInFo(App.getContext());
                String dataJson16 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_WuLiuBianDong> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_WuLiuBianDong>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson16,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson16,type);
                    }
                    startloop(dao,ee17);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson16, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_WuLiuBianDong>>(){}.getType();
                    List<Db_WuLiuBianDong> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertWlBianDong stores the rows, then the shared save step runs.
                        dao.insertWlBianDong(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 20:
                // Table 20, read as Db_Title rows.
                Db_User ee18 = SPUtils.getUserInFo(App.getContext());
                String dataJson17 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_Title> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Title>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson17,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson17,type);
                    }
                    startloop(dao,ee18);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson17, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_Title>>(){}.getType();
                    List<Db_Title> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertTitle stores the rows before the marks are updated.
                        dao.insertTitle(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 21:
                // Table 21, read as Db_ShenHeOrder rows.
                Db_User ee19 = SPUtils.getUserInFo(App.getContext());
                String dataJson18 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_ShenHeOrder> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_ShenHeOrder>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson18,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson18,type);
                    }
                    startloop(dao,ee19);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson18, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_ShenHeOrder>>(){}.getType();
                    List<Db_ShenHeOrder> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertShenHeOrder stores the rows; an empty reply still refreshes the
                        // completion times.
                        dao.insertShenHeOrder(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 25:
                // Table 25, read as Db_KeMu rows; ids 22 to 24 have no case and fall to default.
                Db_User ee20 = SPUtils.getUserInFo(App.getContext());
                String dataJson19 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_KeMu> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_KeMu>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson19,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson19,type);
                    }
                    startloop(dao,ee20);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson19, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_KeMu>>(){}.getType();
                    List<Db_KeMu> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertKeMu stores the rows, then saveDuoMiNoTime runs for id 25.
                        dao.insertKeMu(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 29:
                // Table 29, read as Db_Bom rows; ids 26 to 28 have no case.
                Db_User ee21 = SPUtils.getUserInFo(App.getContext());
                String dataJson20 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_Bom> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Bom>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson20,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson20,type);
                    }
                    startloop(dao,ee21);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson20, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_Bom>>(){}.getType();
                    List<Db_Bom> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertBom stores the decoded rows.
                        dao.insertBom(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 30:
                // Table 30, read as Db_Delete rows.
                Db_User ee22 = SPUtils.getUserInFo(App.getContext());
                String dataJson21 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_Delete> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Delete>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson21,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson21,type);
                    }
                    startloop(dao,ee22);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson21, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_Delete>>(){}.getType();
                    List<Db_Delete> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertDelete stores these rows like any other table; this method applies
                        // no deletions itself.
                        dao.insertDelete(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 31:
                // Table 31, read as Db_Cgd rows.
                Db_User ee23 = SPUtils.getUserInFo(App.getContext());
                String dataJson22 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_Cgd> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Cgd>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson22,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson22,type);
                    }
                    startloop(dao,ee23);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson22, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_Cgd>>(){}.getType();
                    List<Db_Cgd> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertCgd stores the rows before the marks are saved.
                        dao.insertCgd(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 32:
                // Table 32, read as Db_Gys rows; id 33 has no case.
                Db_User ee24 = SPUtils.getUserInFo(App.getContext());
                String dataJson23 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_Gys> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_Gys>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson23,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson23,type);
                    }
                    startloop(dao,ee24);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson23, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_Gys>>(){}.getType();
                    List<Db_Gys> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertGys stores the rows, then the shared save step runs.
                        dao.insertGys(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 34:
                // Table 34, read as Db_WuLiuTj rows.
                Db_User ee25 = SPUtils.getUserInFo(App.getContext());
                String dataJson24 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_WuLiuTj> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_WuLiuTj>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson24,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson24,type);
                    }
                    startloop(dao,ee25);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson24, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_WuLiuTj>>(){}.getType();
                    List<Db_WuLiuTj> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertWlTj stores the rows; the last row's updatetime becomes uptimetc.
                        dao.insertWlTj(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 35:
                // Table 35, read as Db_FenBu rows.
                Db_User ee26 = SPUtils.getUserInFo(App.getContext());
                String dataJson25 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_FenBu> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_FenBu>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson25,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson25,type);
                    }
                    startloop(dao,ee26);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson25, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_FenBu>>(){}.getType();
                    List<Db_FenBu> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertFenBu stores the rows before saveDuoMiNoTime.
                        dao.insertFenBu(dataList);
                    }
                    saveDuoMiNoTime(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            case 36:
                // Table 36 is the one requested from QUERYDATABYCUSTOM, and it is the only case
                // whose compressed path tracks its mark in uptimetb instead of uptimeta.
                Db_User ee27 = SPUtils.getUserInFo(App.getContext());
                String dataJson26 = data.getDetail();
                if (data.getIsGzip().equals("1")) {
                    db_benDi.setUptimeta(data.getMaxTa());
                }
                if (data.getIsGzip().equals("0")) {
                    List<Db_QunZu> dataList;
                    if (sourceType==1) {
                        Type type = new TypeToken<List<Db_QunZu>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson26,type);
                    } else {
                        Type type = new TypeToken<List<E_Modle>>(){}.getType();
                        dataList = new Gson().fromJson(dataJson26,type);
                    }
                    startloop(dao,ee27);
                    httpBackLinisting.resultToList(true,dataList);
                } else {
                    // uptimeta is forced to "0" here, overriding any maxTa copied in above,
                    // because this table's progress is kept in uptimetb.
                    db_benDi.setUptimeta("0");
                    String tmpStr = Utils.uncompressToString(android.util.Base64.decode(dataJson26, Base64.DEFAULT), "utf-8");
                    Type type = new TypeToken<List<Db_QunZu>>(){}.getType();
                    List<Db_QunZu> dataList = new Gson().fromJson(tmpStr,type);
                    if (dataList.size() != 0) {
                        db_benDi.setUptimetc(dataList.get(dataList.size()-1).getUpdatetime());
                        // insertQunZu stores the rows, and uptimetc takes the last row's
                        // updatetime for the uptimetb comparison.
                        dao.insertQunZu(dataList);
                    }
                    // The B variant updates uptimetb and duominuo only; it does not set
                    // completeDateA or start follow-up tasks.
                    saveDuoMiNoTimeB(dao, db_benDi);
                    httpBackLinisting.resultToList(false,null);
                }
                break;
            // Ids with no case, such as 1, 6, 22 or anything above 36, do nothing: no data is
            // stored and no listener method is called.
            default:
                break;
        }

    }

    //数据表数据插入完成后更新本地时间记录
    private void saveDuoMiNoTime(Db_XsOrderDao dao,Db_BenDi db_benDi) {
        // duominuo and completeDateA are both stamped with the current time, even when the reply
        // had no rows.
        db_benDi.setDuominuo(DateUtil.getCurrentTime());
        db_benDi.setCompleteDateA(DateUtil.getCurrentTime());
        // An empty or "0" uptimeta counts as no mark yet, so it takes uptimetc directly without
        // any numeric comparison; if uptimetc is also empty, the empty value is copied.
        if (TextUtil.isEmpty(db_benDi.getUptimeta()) || db_benDi.getUptimeta().equals("0")) {
            db_benDi.setUptimeta(db_benDi.getUptimetc());
        } else {
            // Uptimeta only moves forward. It is replaced only when the time just seen is larger.
            // Example: uptimeta "1500" and uptimetc "1700" gives "1700", but uptimeta "1800" stays
            // "1800". An empty uptimetc leaves uptimeta as it is. Otherwise both must parse as
            // numbers, or parseDouble throws NumberFormatException, updateTime is skipped, and the
            // catch in the request callback reports it through ErroResult.
            if (!TextUtil.isEmpty(db_benDi.getUptimetc())
                    && Double.parseDouble(db_benDi.getUptimeta()) < Double.parseDouble(db_benDi.getUptimetc())) {
                db_benDi.setUptimeta(db_benDi.getUptimetc());
            }
        }
        // Writes all the marks for this tableid in one call; the follow-up tasks below start only
        // after it returns.
        dao.updateTime(db_benDi);
        // Only ids 7 and 3 start a follow-up task, and only on the compressed path, since the
        // uncompressed path never calls this method.
        if (db_benDi.getId() == 7) {
            Db_User u = SPUtils.getUserInFo(App.getContext());
            // The task gets the DAO plus the saved user's company id and user id as text, and is
            // started with the argument "1"; the login user must be saved, or the getComid call
            // throws.
            new KeHuYueJunAsyncTask(dao,u.getComid(),u.getUserid()+"").execute("1");
        } else if (db_benDi.getId()==3){
            Db_User u = SPUtils.getUserInFo(App.getContext());
            // Same argument pattern as above, with UserQianKuanAsyncTask for id 3.
            new UserQianKuanAsyncTask(dao,u.getComid(),u.getUserid()+"").execute("1");
        }
    }
    private void startloop(final Db_XsOrderDao dao,final Db_User u) {
    }
    /**
     * The mark kept here is uptimetb, and it only moves forward. Example: uptimetb "1500" and
     * uptimetc "1700" gives "1700", while uptimetb "1800" stays. An empty or "0" uptimetb takes
     * uptimetc directly.
     */
    private void saveDuoMiNoTimeB(Db_XsOrderDao dao, Db_BenDi db_benDi) {
        db_benDi.setDuominuo(DateUtil.getCurrentTime());
        if (TextUtil.isEmpty(db_benDi.getUptimetb()) || db_benDi.getUptimetb().equals("0")) {
            db_benDi.setUptimetb(db_benDi.getUptimetc());
        } else {
            // When uptimetb already holds a value, uptimetc must parse as a number: an empty one
            // throws NumberFormatException and a null one NullPointerException, updateTime is
            // skipped, and the request callback's catch reports it through ErroResult.
            if (Double.parseDouble(db_benDi.getUptimetb()) < Double.parseDouble(db_benDi.getUptimetc())) {
                db_benDi.setUptimetb(db_benDi.getUptimetc());
            }
        }
        // Persists duominuo and uptimetb for table 36; completeDateA keeps whatever value was
        // loaded.
        dao.updateTime(db_benDi);
    }

    //请求 所有条件自定义接口  根据 传过来 tableid的值 做不同的 处理
    public void getWhereDataByColumn(RequestParams params, final int tableid, final Db_XsOrderDao db_xsOrderDao,
                                    final HttpBackLinisting httpBackLinisting){
        // Same request and parsing as getWhereDataByMap, including the endpoint choice for table
        // 36. The difference is that it passes sourceType 2, so uncompressed replies reach the
        // caller as E_Modle objects rather than the table's entity class.
        RequestCenter.requestRecommand(tableid==36?HttpConstants.QUERYDATABYCUSTOM:HttpConstants.GETDATABYCUSTOMWHERE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(final Object responseObj) {
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        // Same cast as in getWhereDataByMap; any other response type throws
                        // outside the try block.
                        Entity_Response response = (Entity_Response) responseObj;
                        if (response.getState().equals("true")) {
                            // Loads, or creates under the tableid, the record whose marks a
                            // compressed reply will update.
                            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(tableid);
                            if (db_benDi==null) {
                                db_benDi = new Db_BenDi();
                                db_benDi.setId(tableid);
                            }
                            try {
                                String sjson = (String) response.getData();
                                Entity_Data<String> data = new Entity_Data<String>();
                                JSONObject jSo = new JSONObject(sjson);
                                String detail = jSo.getString("detail");
                                data.setIsGzip(jSo.getString("isGzip"));
                                // A missing maxTa again becomes "0", which the save step treats as
                                // no mark yet.
                                if (jSo.has("maxTa")) {
                                    data.setMaxTa(jSo.getString("maxTa"));
                                } else {
                                    data.setMaxTa("0");
                                }
                                data.setDetail(detail);
                                // sourceType 2 changes only how uncompressed replies are parsed;
                                // compressed replies are still parsed as entities and stored.
                                setDataToListByType(2,data,tableid,db_xsOrderDao,db_benDi,httpBackLinisting);
                            } catch (Exception e) {
                                System.out.println(e.toString());
                                // Errors from any step of parsing or storage reach the caller only
                                // as the exception's text.
                                httpBackLinisting.ErroResult(e.toString());
                            }
                        } else {
                            httpBackLinisting.StateFalseResult(response.getMsg());
                        }
                    }
                });

            }
            @Override
            public void onFailure(Object o) {
                // Transport failure is passed on as text from the network listener, without the
                // worker Runnable.
                httpBackLinisting.ErroResult(o.toString());
            }
        });
    }

}
