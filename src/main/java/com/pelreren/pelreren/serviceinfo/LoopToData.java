/*
 * Keeps local database tables in step with a server, one numeric table id at a time, using a
 * Db_BenDi bookkeeping row per table. getMaxUpdateTime merges the server's per-table markers into
 * those rows, then checkLooperAll picks at most one action: a B download (xsOrderSaveB), an upload
 * (SaveToComB) or a domino download (xsOrderSave). Each action is a chain of HTTP batches whose
 * success callback stores the rows, advances a marker and calls the same method again until a
 * batch comes back empty. The singleton shares a stop flag, checked at each stage, and cached user
 * and company ids that the end of a domino run uses to call checkLooperAll again.
 */
package com.pelreren.pelreren.serviceinfo;

import android.util.Base64;

import androidx.sqlite.db.SimpleSQLiteQuery;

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
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eone.ELoopB;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the sync state. The synchronized methods all lock this one instance, but the
 * lock only covers request setup and local writes: reply work is started through AppThreadManager
 * and re-enters the synchronized methods from that worker thread.
 */
public class LoopToData {

    /**
     * Lazily created by getInstance; the field is not volatile, so it is the synchronized modifier
     * on getInstance that makes the null check and the assignment one step.
     */
    private static LoopToData loopToData;
    /**
     * Run switch shared by every chain. The download, upload and store stages check it, so setting
     * it false stops each chain at its next check. The callbacks also receive its value as
     * isok/isOK, which decides whether the next batch is requested. It starts true.
     */
    public boolean flag = true;

    public boolean isFlag() {
        return flag;
    }

    /**
     * Setting false halts running chains at their next flag check but does not cancel a request
     * already sent; nothing in this class sets it back to true, so a restart needs setFlag(true)
     * before the next getMaxUpdateTime.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Static and synchronized, so concurrent first calls from different threads still create a
     * single instance.
     */
    public static synchronized LoopToData getInstance() {
        if (loopToData == null) {
            loopToData = new LoopToData();
        }
        return loopToData;
    }

    /**
     * Ids cached by the last getMaxUpdateTime or HttpInfoBack call. saveDuoMiNoTime reads them to
     * restart checkLooperAll and to build the follow-up tasks, because that path receives no id
     * parameters. xsOrderSaveB and SaveToComB also overwrite username with the value from SPUtils.
     */
    private String comid = "", userid = "", username = "";

    /**
     * Entry point of a sync round: caches the ids, then asks GETUPLOADUTLIST for the server's
     * per-table markers. The method returns as soon as the request is handed to RequestCenter; the
     * merge, the checkLooperAll scheduling and the report back to the server all happen in the
     * success callback. A failed request or a state other than "true" leaves the bookkeeping
     * untouched and starts nothing.
     */
    public synchronized void getMaxUpdateTime(final Db_XsOrderDao db_xsOrderDao, final String uid, final String userName, final String comId) {
        this.comid = comId;
        this.userid = uid;
        this.username = userName;
        // The mark "nandroid" travels with every request in this class, together with the caller's
        // user id, user name and company id.
        RequestParams runParams = new RequestParams();
        runParams.put("currentuserid", uid);
        runParams.put("comid", comId);
        runParams.put("currentusername", userName);
        runParams.put("mark", "nandroid");
        RequestCenter.requestRecommand(HttpConstants.GETUPLOADUTLIST, runParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The merge reads and writes the database, so it runs on a worker thread from
                // AppThreadManager instead of inside the listener.
                AppThreadManager.get().start(() -> {
                    Entity_Response response = (Entity_Response) responseObj;
                    // Only a state of exactly "true" proceeds; any other value ends the round
                    // here.
                    if (response.getState().equals("true")) {
                        // Each local bookkeeping row is loaded, and each one ends up in allDi
                        // whether or not the server has an entry for it.
                        List<Db_BenDi> bendilist = db_xsOrderDao.loadAllBenDi();
                        try {
                            Type type = new TypeToken<ArrayList<ELoopB>>() {
                            }.getType(); //指定集合对象属性
                            // The payload is a JSON string holding an array of ELoopB entries,
                            // each with a table id, that table's upload owner, upload time, max_tb
                            // marker and max_tc_time. A payload that is not a String fails the
                            // cast and lands in the catch below.
                            ArrayList<ELoopB> eUpdateTimes = new Gson().fromJson((String) response.getData(), type);
                            ArrayList<Db_BenDi> allDi = new ArrayList<>();
                            ArrayList<Db_BenDi> dios = new ArrayList<>();
                            allDi.clear();
                            dios.clear();
                            // For each local row the inner loop looks for the first server entry
                            // whose tableid text equals the row's id and stops at it. Matching is
                            // by text, so a server id written as "07" would not match row 7.
                            for (int i = 0; i < bendilist.size(); i++) {
                                Db_BenDi db_benDi = bendilist.get(i);
                                boolean isOk = false;
                                for (int j = 0; j < eUpdateTimes.size(); j++) {
                                    ELoopB eUpdateTime = eUpdateTimes.get(j);
                                    // The row id is turned into a string by prefixing "" so it can
                                    // be compared with the string tableid from the server.
                                    if (eUpdateTime.getTableid().equals("" + db_benDi.getId())) {
                                        db_benDi.setUpUid(eUpdateTime.getUp_uid());
                                        // Empty up_time and max_tb become "0", so the parseDouble
                                        // calls on uptimetb here and in checkLooperAll never
                                        // receive an empty string from this merge.
                                        db_benDi.setUpTime((!TextUtil.isEmpty(eUpdateTime.getUp_time())) ? eUpdateTime.getUp_time() : "0");
                                        db_benDi.setUptimetb((!TextUtil.isEmpty(eUpdateTime.getMax_tb())) ? eUpdateTime.getMax_tb() : "0");
                                        db_benDi.setMaxTcTime(eUpdateTime.getMax_tc_time());
                                        // A row whose local uptimetc is numerically above the
                                        // server's uptimetb still holds rows to upload and is
                                        // queued for saveCheckOutB. Example: uptimetc "1500" and
                                        // uptimetb "1200" queue it; equal values do not. An
                                        // unparsable uptimetc throws and aborts the whole merge
                                        // through the catch, before insertBenDi runs.
                                        if (Double.parseDouble(db_benDi.getUptimetc()) > Double.parseDouble(db_benDi.getUptimetb())) {
                                            dios.add(db_benDi);
                                        }
                                        isOk = true;
                                        break;
                                    }
                                }
                                // A table the server has no entry for gets reset markers, no
                                // owner, upload time and uptimetb "0", and a placeholder
                                // max_tc_time, and it is always queued, so saveCheckOutB reports
                                // its id unless it is table 36.
                                if (!isOk) {
                                    db_benDi.setUpUid("");
                                    db_benDi.setUpTime("0");
                                    db_benDi.setUptimetb("0");
                                    db_benDi.setMaxTcTime("0000-00-00 00:00:00");
                                    dios.add(db_benDi);
                                }
                                // allDi keeps the order of the local rows and contains every one
                                // of them, either updated from the server or reset.
                                allDi.add(db_benDi);
                            }
                            // The bookkeeping is written back before checkLooperAll runs, because
                            // checkLooperAll rereads each row through findMcTime and has to see
                            // the merged markers.
                            db_xsOrderDao.insertBenDi(allDi);
                            // Scheduling runs on this worker thread; if it starts a download or
                            // upload, that chain issues its own request and this call carries on
                            // to the report below.
                            checkLooperAll(db_xsOrderDao, uid, userName, comId);
                            // If any table was queued, only those ids are reported; otherwise the
                            // full list goes to saveCheckOutBAll, which reports only in-step
                            // tables whose domino stamp passes its date test.
                            if (dios.size() != 0) {
                                saveCheckOutB(uid, userName, comId, dios);
                            } else {
                                saveCheckOutBAll(uid, userName, comId, allDi);
                            }
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                });
            }

            // Failures are ignored and no retry is scheduled, so the next round waits for the next
            // call to getMaxUpdateTime.
            @Override
            public void onFailure(Object responseObj) {
            }
        });
    }

    /**
     * Reports table ids to the server through changHttpB as a JSON array of objects with one
     * numeric tableid each. Example: rows 3, 7 and 36 produce [{"tableid":3},{"tableid":7}]. It
     * receives the merge's queued rows and, from updateToComB, the single row the server answered
     * with its duplicate-ut message.
     */
    final synchronized void saveCheckOutB(String uid, String userName, String comId, ArrayList<Db_BenDi> bendilist) {
        // An empty input sends nothing.
        if (bendilist.size() == 0) {
            return;
        }
        List<Map<String, Object>> Impupdatetime = new ArrayList<>();
        for (Db_BenDi db_benDi : bendilist) {
            // Table 36 is never reported from here or from saveCheckOutBAll; in checkLooperAll it
            // can only reach the B download of the first pass.
            if (db_benDi.getId() != 36) {
                Map<String, Object> stringStringMap = new HashMap<>();
                stringStringMap.put("tableid", db_benDi.getId());
                Impupdatetime.add(stringStringMap);
            }
        }
        // If every row was table 36 the list is empty and no request is made.
        if (Impupdatetime.size() != 0) {
            changHttpB(uid, userName, comId, new Gson().toJson(Impupdatetime));
        }
    }

    /**
     * Reports tables that are fully in step and have a recorded domino time. Each qualifying row
     * becomes an ELoopB with its tableid, max_tb set to the local uptimetb and max_tc_time set to
     * the row's stored max_tc_time, and all of them go out in one changHttpB call.
     */
    final synchronized void saveCheckOutBAll(String uid, String userName, String comId, ArrayList<Db_BenDi> bendilist) {
        ArrayList<ELoopB> eUpdateTimes = new ArrayList<>();
        eUpdateTimes.clear();
        for (Db_BenDi db_benDi : bendilist) {
            // A row qualifies only when uptimetb and uptimetc parse to the same number, so "100"
            // and "100.0" count as equal; a non-numeric value throws out of this method into the
            // merge's catch.
            if (db_benDi.getId() != 36 && Double.parseDouble(db_benDi.getUptimetb()) == Double.parseDouble(db_benDi.getUptimetc())) {
                // Rows never stamped by saveDuoMiNoTime, shown by an empty or "0" duominuo, are
                // skipped.
                if (TextUtil.isEmpty(db_benDi.getDuominuo()) || db_benDi.getDuominuo().equals("0")) {
                    continue;
                }
                // The row is reported only when DateUtil.getDiff(duominuo, maxTcTime) is positive,
                // the same difference function checkLooperAll compares against its thresholds.
                if (DateUtil.getDiff(db_benDi.getDuominuo(), db_benDi.getMaxTcTime()) > 0) {
                    ELoopB eUpdateTime = new ELoopB();
                    eUpdateTime.setTableid("" + db_benDi.getId());
                    eUpdateTime.setMax_tb(db_benDi.getUptimetb());
                    eUpdateTime.setMax_tc_time(db_benDi.getMaxTcTime());
                    eUpdateTimes.add(eUpdateTime);
                }
            }
        }
        // Nothing is sent when no table qualifies.
        if (eUpdateTimes.size() > 0) {
            changHttpB(uid, userName, comId, new Gson().toJson(eUpdateTimes));
        }
    }

    /**
     * Posts jsonstr to UPDATEUPLOADUT to tell the server which tables need attention.
     */
    private void changHttpB(String userId, String userName, String comId, String jsonUpdatetime) {
        RequestParams runParams = new RequestParams();
        runParams.put("currentuserid", userId);
        runParams.put("comid", comId);
        runParams.put("currentusername", userName);
        runParams.put("jsonstr", jsonUpdatetime);
        runParams.put("mark", "nandroid");
        // The reply does not change any local row or start another step, whichever state it
        // carries, and a failure is ignored.
        RequestCenter.requestRecommand(HttpConstants.UPDATEUPLOADUT, runParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {

                }
            }

            @Override
            public void onFailure(Object responseObj) {
            }
        });
    }

    /**
     * 检查各表的同步状态，按需下载或上传数据
     */
    public synchronized void checkLooperAll(Db_XsOrderDao db_xsOrderDao, String uid, String userName, String comId) {
        // First pass, in the order of TongYong.tableArray: find the first table whose server
        // uptimetb is above its local uptimetc and start the B download for it if the last B
        // download is old enough. The B download then requests rows from uptimetc onward. Only
        // that first such table is looked at.
        for (int j = 0; j < TongYong.tableArray.length; j++) {
            int i = TongYong.tableArray[j];
            Db_BenDi benDi = db_xsOrderDao.findMcTime(i);
            // A table without a bookkeeping row ends the whole check, not just this table, so
            // later tables and the other two passes are not examined.
            if (benDi == null) {
                return;
            }
            // Example: uptimetb "2000" with uptimetc "1500" enters here; an equal or lower
            // uptimetb moves on to the next table.
            if (Double.parseDouble(benDi.getUptimetb()) > Double.parseDouble(benDi.getUptimetc())) {
                // A table never downloaded through the B path has no downTimeStampB, so the
                // throttle below is measured from a fixed early date instead.
                String b = TextUtil.isEmpty(benDi.getDownTimeStampB()) ? "1970-1-1 00:00:00" : benDi.getDownTimeStampB();
                // Throttle: a new B download starts only when DateUtil.getDiff between now and the
                // last B stamp exceeds 120. saveUpTimeTcB and saveDuoMiNoTimeB rewrite that stamp
                // after every batch and every empty reply, so a running chain keeps pushing it
                // forward and is not started twice.
                if (DateUtil.getDiff(DateUtil.getCurrentTime(), b) > 120) {
                    xsOrderSaveB(db_xsOrderDao, i);
                    // Starting a download ends this check. The chain then repeats itself batch by
                    // batch, and when it ends nothing on the B path calls checkLooperAll again.
                    return;
                }
                // A table that needs downloading but was downloaded too recently stops the first
                // pass without returning, so uploads are still checked; tables after it are not
                // considered for download in this call.
                break;
            }
        }
        // Second pass: find a table whose local uptimetc is above uptimetb, meaning local rows
        // with updatetime between the two still have to be uploaded, and start the upload unless a
        // recent upload time holds it back.
        for (int j = 0; j < TongYong.tableArray.length; j++) {
            int i = TongYong.tableArray[j];
            // Table 36 is never uploaded or domino-checked from here.
            if (i == 36) {
                continue;
            }
            Db_BenDi benDi = db_xsOrderDao.findMcTime(i);
            if (benDi == null) {
                return;
            }
            // Example: uptimetc "1500" with uptimetb "1200" enters; the upload then sends rows
            // with updatetime above 1200 up to 1500.
            if (Double.parseDouble(benDi.getUptimetb()) < Double.parseDouble(benDi.getUptimetc())) {
                if (uid.equals(benDi.getUpUid())) { //是当前上传，查看是不是1分钟没更新，否则更新到服务器
                    String upTime = benDi.getUpTime();
                    // upTime is the server's upload time merged in by getMaxUpdateTime, "0" if the
                    // server had none. The Utils.sub result against DateUtil.timeStamp is parsed
                    // with Integer.parseInt, which throws NumberFormatException for text that is
                    // not a plain integer, such as "61.5".
                    if (Integer.parseInt(Utils.sub(DateUtil.timeStamp(), upTime)) <= 60) {
                        continue;
                    }
                    // Tables still inside their window are skipped with continue, so a later table
                    // can still be chosen; only the first eligible table starts an upload, and the
                    // check ends there.
                    SaveToComB(db_xsOrderDao, i);
                    return;
                } else {                           //不是当前上传，查看是不是3分钟没更新
                    String upTime = benDi.getUpTime();
                    if (Integer.parseInt(Utils.sub(DateUtil.timeStamp(), upTime)) <= 180) {
                        continue;
                    }
                    SaveToComB(db_xsOrderDao, i);
                    return;
                }
            }
        }
        // Third pass, reached only when neither earlier pass returned: for the first in-step table
        // whose latest stamp is old enough by DateUtil.getDiff2, start the domino download,
        // subject to its own throttle.
        for (int j = 0; j < TongYong.tableArray.length; j++) {
            int i = TongYong.tableArray[j];
            if (i == 36) {
                continue;
            }
            Db_BenDi db_benDi = db_xsOrderDao.findMcTime(i);
            // Only tables whose uptimetb and uptimetc are numerically equal are domino candidates,
            // which are exactly the tables neither earlier pass acts on.
            if (Double.parseDouble(db_benDi.getUptimetb()) == Double.parseDouble(db_benDi.getUptimetc())) {
                String maxMc = db_benDi.getMaxTcTime();
                // A table never finished through saveDuoMiNoTime has an empty duominuo and is
                // skipped, so this pass only reruns tables whose domino download has completed at
                // least once.
                if (TextUtil.isEmpty(db_benDi.getDuominuo())) {
                    continue;
                }
                String duominuo = db_benDi.getDuominuo();
                // maxMc starts as the server's max_tc_time and is replaced by duominuo when
                // duominuo is not "0" and getDiff(maxMc, duominuo) is not positive, so the age
                // check below uses the later of the two stamps under getDiff's ordering.
                if (!duominuo.equals("0")) {
                    if (DateUtil.getDiff(maxMc, duominuo) <= 0) {
                        maxMc = duominuo;
                    }
                }
                // DateUtil.getDiff2 gives the age of that stamp; above 3 the table is due.
                // Example: a result of 5 enters the domino branch, while 3 or less moves on to the
                // next table.
                if (DateUtil.getDiff2(DateUtil.getCurrentTime(), maxMc) > 3) {
                    // An empty downTimeStampA is replaced by a fixed early date, as in the first
                    // pass.
                    String duomi = (TextUtil.isEmpty(db_benDi.getDownTimeStampA())) ? "1970-1-1 00:00:00" : db_benDi.getDownTimeStampA();
                    if (DateUtil.getDiff(DateUtil.getCurrentTime(), duomi) > 120) {
                        // xsOrderSave starts only when the last domino batch or finish, recorded
                        // in downTimeStampA, is more than 120 old by getDiff.
                        xsOrderSave(db_xsOrderDao, i);
                    }
                    // The return sits outside the throttle check: the first due table ends the
                    // check even when its throttle blocks the download, so later tables wait for
                    // another call.
                    return;
                }
            }
        }
    }

    /**
     * 从服务器逐批下载指定表的数据
     */
    public synchronized void xsOrderSaveB(Db_XsOrderDao db_xsOrderDao, int tableid) {
        // B download step for one table. Each stored batch calls back into this method, so a table
        // downloads through a loop of requests that ends on an empty reply, a non-"true" state, an
        // exception or flag turning false.
        if (flag) {
            // The ids are read from SPUtils with the App context on every batch, not taken from
            // the cached fields, so a change in the stored values applies from the next batch.
            String uid = SPUtils.getParam(App.getContext(), "userid", "");
            String userName = SPUtils.getParam(App.getContext(), "username", "");
            String comId = SPUtils.getParam(App.getContext(), "comid", "");
            // Only username is cached here; comid and userid keep whatever the last
            // getMaxUpdateTime or HttpInfoBack stored.
            username = userName;
            Db_BenDi db_retail = db_xsOrderDao.findMcTime(tableid);
            String updatetime = "0";
            // The request starts from the local uptimetc; a missing row or an empty value asks
            // from "0".
            if (db_retail != null && !TextUtil.isEmpty(db_retail.getUptimetc())) {
                updatetime = db_retail.getUptimetc();
            }
            LogUtil.e("updatetime==========" + updatetime);
            // The callback is fired by saveUpTimeTcB after a non-empty batch is stored, and table
            // is the same tableid passed in, so the recursion stays on this table.
            HttpInfoBackB(uid, comId, userName, tableid, updatetime, db_xsOrderDao, new HttpResultLinisting() {
                @Override
                public void resultToList(boolean isok, int table) {
                    if (isok) {
                        xsOrderSaveB(db_xsOrderDao, table);
                    }
                }
            });
        }
    }

    /**
     * 多米诺算法读取服务器数据http
     */
    public synchronized void HttpInfoBackB(final String uid, final String comId, final String userName, final int tableid, String updatetime, final Db_XsOrderDao db_xsOrderDao, final HttpResultLinisting httpResultLinisting) {
        // Fetches one batch of a table from DOWNLOADPLAYB starting at updatetime. The reply data
        // is a Base64 string of compressed UTF-8 JSON; it is decoded, expanded and handed to
        // setDataToListByTypeB on a worker thread.
        RequestParams runParams = new RequestParams();
        runParams.put("currentuserid", uid);
        runParams.put("comid", comId);
        // count "1000" is the batch size asked of the server; the loop does not depend on it,
        // because it stops on an empty reply, not a short one.
        runParams.put("count", "1000");
        runParams.put("currentusername", userName);
        runParams.put("tableid", "" + tableid);
        runParams.put("updatetime", updatetime);
        runParams.put("mark", "nandroid");
        RequestCenter.requestRecommand(HttpConstants.DOWNLOADPLAYB, runParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // flag is checked again when the reply arrives, so a stop issued while the request
                // was in flight discards the reply.
                if (flag) {
                    AppThreadManager.get().start(() -> {
                        Entity_Response response = (Entity_Response) responseObj;
                        // Any state other than "true" ends the chain for this table without a log
                        // entry.
                        if (response.getState().equals("true")) {
                            Db_BenDi bendi = db_xsOrderDao.findMcTime(tableid);
                            // A table without a bookkeeping row gets a new Db_BenDi with only its
                            // id set, so the markers for this batch can still be recorded.
                            if (bendi == null) {
                                bendi = new Db_BenDi();
                                bendi.setId(tableid);
                            }
                            try {
                                // Base64.DEFAULT decoding accepts the line breaks that DEFAULT
                                // encoding inserts. If the expanded text is empty, Gson's fromJson
                                // returns null and the size call in setDataToListByTypeB throws,
                                // which ends up in the catch below.
                                String uncompressToString = TextUtil.uncompressToString(Base64.decode((String) response.getData(), Base64.DEFAULT), "utf-8");
                                setDataToListByTypeB(uncompressToString, tableid, db_xsOrderDao, bendi, httpResultLinisting);
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object responseObj) {
            }
        });
    }

    /**
     * 保存下载的数据到数据库
     */
    private void setDataToListByTypeB(String uncompressToString, final int tableid, Db_XsOrderDao db_xsOrderDao, final Db_BenDi bendi, final HttpResultLinisting httpResultLinisting) {

        // Stores one B batch: each case parses the JSON array into that table's entity list,
        // inserts it and moves uptimetc to the last element's updatetime, which triggers the next
        // request. Precondition: the rows arrive in ascending updatetime order, because the last
        // element becomes the start of the next request.
        if (!flag) {
            return;
        }

        // An id with no case, 15 among them, reaches default and calls neither helper, so its B
        // chain stops with no marker or stamp change.
        switch (tableid) {
            // Each case repeats the same steps; a change to the pattern has to be made in every
            // case and in the matching switch of setDataToListByType.
            case 2://用户表
                Type type = new TypeToken<List<Db_User>>() {
                }.getType(); //指定集合对象属性
                List<Db_User> listFromJson = new Gson().fromJson(uncompressToString, type);
                // An empty batch means the table has caught up: saveDuoMiNoTimeB stamps the time
                // without calling the callback, which ends the loop.
                if (listFromJson.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                // Example: a batch whose rows carry updatetime 1001, 1005 and 1009 sets uptimetc
                // to "1009", and the next request asks from 1009.
                String updatetime = listFromJson.get(listFromJson.size() - 1).getUpdatetime();
                // Rows are written before the marker moves, so if the insert throws, uptimetc
                // stays put and the same batch is fetched again later.
                db_xsOrderDao.insertUser(listFromJson);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime);
                break;
            case 3://客户表
                Type type3 = new TypeToken<List<Db_KeHu>>() {
                }.getType(); //指定集合对象属性
                List<Db_KeHu> listFromJson3 = new Gson().fromJson(uncompressToString, type3);
                if (listFromJson3.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime3 = listFromJson3.get(listFromJson3.size() - 1).getUpdatetime();
                db_xsOrderDao.insertKeHu(listFromJson3);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime3);
                break;
            case 4://产品表
                Type type4 = new TypeToken<List<Db_Product>>() {
                }.getType(); //指定集合对象属性
                List<Db_Product> listFromJson4 = new Gson().fromJson(uncompressToString, type4);
                if (listFromJson4.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime4 = listFromJson4.get(listFromJson4.size() - 1).getUpdatetime();
                db_xsOrderDao.insertProduct(listFromJson4);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime4);
                break;
            case 5://城市表
                Type type28 = new TypeToken<List<Db_City>>() {
                }.getType(); //指定集合对象属性
                List<Db_City> listFromJson28 = new Gson().fromJson(uncompressToString, type28);
                if (listFromJson28.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime28 = listFromJson28.get(listFromJson28.size() - 1).getUpdatetime();
                db_xsOrderDao.insertCity(listFromJson28);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime28);
                break;
            case 7://销售订单表
                Type type1 = new TypeToken<List<Db_XsOrder>>() {
                }.getType(); //指定集合对象属性
                List<Db_XsOrder> listFromJson1 = new Gson().fromJson(uncompressToString, type1);
                if (listFromJson1.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime1 = listFromJson1.get(listFromJson1.size() - 1).getUpdatetime();
                db_xsOrderDao.insertXsOrder(listFromJson1);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime1);
                break;
            case 8://物流订单表
                Type type29 = new TypeToken<List<Db_WuLiuOrder>>() {
                }.getType(); //指定集合对象属性
                List<Db_WuLiuOrder> listFromJson29 = new Gson().fromJson(uncompressToString, type29);
                if (listFromJson29.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime29 = listFromJson29.get(listFromJson29.size() - 1).getUpdatetime();
                db_xsOrderDao.insertWlOrder(listFromJson29);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime29);
                break;
            case 9://物流表
                Type type30 = new TypeToken<List<Db_WuLiu>>() {
                }.getType(); //指定集合对象属性
                List<Db_WuLiu> listFromJson30 = new Gson().fromJson(uncompressToString, type30);
                if (listFromJson30.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime30 = listFromJson30.get(listFromJson30.size() - 1).getUpdatetime();
                db_xsOrderDao.insertWuLiu(listFromJson30);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime30);
                break;
            case 10://银行表
                Type type2 = new TypeToken<List<Db_Bank>>() {
                }.getType(); //指定集合对象属性
                List<Db_Bank> listFromJson2 = new Gson().fromJson(uncompressToString, type2);
                if (listFromJson2.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime2 = listFromJson2.get(listFromJson2.size() - 1).getUpdatetime();
                db_xsOrderDao.insertBank(listFromJson2);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime2);
                break;
            case 11://银行卡表
                Type type26 = new TypeToken<List<Db_Card>>() {
                }.getType(); //指定集合对象属性
                List<Db_Card> listFromJson26 = new Gson().fromJson(uncompressToString, type26);
                if (listFromJson26.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime26 = listFromJson26.get(listFromJson26.size() - 1).getUpdatetime();
                db_xsOrderDao.insertCard(listFromJson26);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime26);
                break;
            case 12://银行流水表
                Type type25 = new TypeToken<List<Db_BankLiuShui>>() {
                }.getType(); //指定集合对象属性
                List<Db_BankLiuShui> listFromJson25 = new Gson().fromJson(uncompressToString, type25);
                if (listFromJson25.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime25 = listFromJson25.get(listFromJson25.size() - 1).getUpdatetime();
                db_xsOrderDao.insertBanLiuShui(listFromJson25);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime25);
                break;
            case 13:
                Type type24 = new TypeToken<List<Db_KcBianDong>>() {
                }.getType(); //指定集合对象属性
                List<Db_KcBianDong> listFromJson24 = new Gson().fromJson(uncompressToString, type24);
                if (listFromJson24.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime24 = listFromJson24.get(listFromJson24.size() - 1).getUpdatetime();
                db_xsOrderDao.insertKcBianDong(listFromJson24);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime24);
                break;
            case 14:
                Type type23 = new TypeToken<List<Db_KcShuoMing>>() {
                }.getType(); //指定集合对象属性
                List<Db_KcShuoMing> listFromJson23 = new Gson().fromJson(uncompressToString, type23);
                if (listFromJson23.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime23 = listFromJson23.get(listFromJson23.size() - 1).getUpdatetime();
                db_xsOrderDao.insertKcShuoMing(listFromJson23);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime23);
                break;
            case 16://类别表
                Type type22 = new TypeToken<List<Db_LeiBie>>() {
                }.getType(); //指定集合对象属性
                List<Db_LeiBie> listFromJson22 = new Gson().fromJson(uncompressToString, type22);
                if (listFromJson22.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime22 = listFromJson22.get(listFromJson22.size() - 1).getUpdatetime();
                db_xsOrderDao.insertLeiBie(listFromJson22);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime22);
                break;
            case 17://系列表
                Type type21 = new TypeToken<List<Db_XiLie>>() {
                }.getType(); //指定集合对象属性
                List<Db_XiLie> listFromJson21 = new Gson().fromJson(uncompressToString, type21);
                if (listFromJson21.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime21 = listFromJson21.get(listFromJson21.size() - 1).getUpdatetime();
                db_xsOrderDao.insertXilie(listFromJson21);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime21);
                break;
            case 18://属性表
                Type type20 = new TypeToken<List<Db_ShuXing>>() {
                }.getType(); //指定集合对象属性
                List<Db_ShuXing> listFromJson20 = new Gson().fromJson(uncompressToString, type20);
                if (listFromJson20.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime20 = listFromJson20.get(listFromJson20.size() - 1).getUpdatetime();
                db_xsOrderDao.insertShuXing(listFromJson20);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime20);
                break;
            case 19://物流变动表
                Type typeWuLiuBian = new TypeToken<List<Db_WuLiuBianDong>>() {
                }.getType(); //指定集合对象属性
                List<Db_WuLiuBianDong> listWuLiuBian = new Gson().fromJson(uncompressToString, typeWuLiuBian);
                if (listWuLiuBian.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeWuLiuBian = listWuLiuBian.get(listWuLiuBian.size() - 1).getUpdatetime();
                db_xsOrderDao.insertWlBianDong(listWuLiuBian);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeWuLiuBian);
                break;
            case 20://职业表
                Type typeTitle = new TypeToken<List<Db_Title>>() {
                }.getType(); //指定集合对象属性
                List<Db_Title> listTitle = new Gson().fromJson(uncompressToString, typeTitle);
                if (listTitle.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeTitle = listTitle.get(listTitle.size() - 1).getUpdatetime();
                db_xsOrderDao.insertTitle(listTitle);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeTitle);
                break;
            case 21://审核订单表
                Type typeShenHeOrder = new TypeToken<List<Db_ShenHeOrder>>() {
                }.getType(); //指定集合对象属性
                List<Db_ShenHeOrder> listShenHeOrder = new Gson().fromJson(uncompressToString, typeShenHeOrder);
                if (listShenHeOrder.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeShenHeOrder = listShenHeOrder.get(listShenHeOrder.size() - 1).getUpdatetime();
                db_xsOrderDao.insertShenHeOrder(listShenHeOrder);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeShenHeOrder);
                break;
            case 25://会计科目表
                Type typeKeMu = new TypeToken<List<Db_KeMu>>() {
                }.getType(); //指定集合对象属性
                List<Db_KeMu> listKeMu = new Gson().fromJson(uncompressToString, typeKeMu);
                if (listKeMu.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeKeMu = listKeMu.get(listKeMu.size() - 1).getUpdatetime();
                db_xsOrderDao.insertKeMu(listKeMu);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeKeMu);
                break;
            case 29://BOM表
                Type typeBom = new TypeToken<List<Db_Bom>>() {
                }.getType(); //指定集合对象属性
                List<Db_Bom> listBom = new Gson().fromJson(uncompressToString, typeBom);
                if (listBom.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeBom = listBom.get(listBom.size() - 1).getUpdatetime();
                db_xsOrderDao.insertBom(listBom);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeBom);
                break;
            // Deletion records are stored like any other table's rows; only when their download
            // comes back empty does deleteDataByBiao apply the records returned by findDelete, so
            // deletions run after all delete batches have arrived.
            case 30://删除表
                Type typeDelete = new TypeToken<List<Db_Delete>>() {
                }.getType(); //指定集合对象属性
                List<Db_Delete> listDelete = new Gson().fromJson(uncompressToString, typeDelete);
                if (listDelete.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    deleteDataByBiao(db_xsOrderDao);
                    return;
                }
                String updatetimeDelete = listDelete.get(listDelete.size() - 1).getUpdatetime();
                db_xsOrderDao.insertDelete(listDelete);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeDelete);
                break;
            case 31://采购订单表
                Type typeCgd = new TypeToken<List<Db_Cgd>>() {
                }.getType(); //指定集合对象属性
                List<Db_Cgd> listCgd = new Gson().fromJson(uncompressToString, typeCgd);
                if (listCgd.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime31 = listCgd.get(listCgd.size() - 1).getUpdatetime();
                db_xsOrderDao.insertCgd(listCgd);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime31);
                break;
            case 32://供应商表
                Type typeGys = new TypeToken<List<Db_Gys>>() {
                }.getType(); //指定集合对象属性
                List<Db_Gys> listGys = new Gson().fromJson(uncompressToString, typeGys);
                if (listGys.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime32 = listGys.get(listGys.size() - 1).getUpdatetime();
                db_xsOrderDao.insertGys(listGys);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime32);
                break;
            case 34://物流统计表
                Type typeWuLiuTj = new TypeToken<List<Db_WuLiuTj>>() {
                }.getType(); //指定集合对象属性
                List<Db_WuLiuTj> listWuLiuTj = new Gson().fromJson(uncompressToString, typeWuLiuTj);
                if (listWuLiuTj.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime34 = listWuLiuTj.get(listWuLiuTj.size() - 1).getUpdatetime();
                db_xsOrderDao.insertWlTj(listWuLiuTj);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime34);
                break;
            case 35://分部表
                Type typeFenBu = new TypeToken<List<Db_FenBu>>() {
                }.getType(); //指定集合对象属性
                List<Db_FenBu> listFenBu = new Gson().fromJson(uncompressToString, typeFenBu);
                if (listFenBu.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime35 = listFenBu.get(listFenBu.size() - 1).getUpdatetime();
                db_xsOrderDao.insertFenBu(listFenBu);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime35);
                break;
            case 36://群组
                Type typeQunZu = new TypeToken<List<Db_QunZu>>() {
                }.getType(); //指定集合对象属性
                List<Db_QunZu> listQunZu = new Gson().fromJson(uncompressToString, typeQunZu);
                if (listQunZu.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime36 = listQunZu.get(listQunZu.size() - 1).getUpdatetime();
                db_xsOrderDao.insertQunZu(listQunZu);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime36);
                break;
            // Unhandled ids leave this switch without touching the bookkeeping row or calling the
            // callback.
            default:
                break;
        }
    }

    /**
     * Records a stored B batch: uptimetc becomes the batch's last updatetime and downTimeStampB
     * the current time, which the first pass's 120 throttle reads. It then passes flag, true at
     * this point, to the callback, so xsOrderSaveB requests the next batch at once.
     */
    private void saveUpTimeTcB(int tableid, Db_XsOrderDao db_xsOrderDao, Db_BenDi bendi, HttpResultLinisting httpResultLinisting, String updatetime) {
        if (flag) {
            bendi.setUptimetc(updatetime);
            bendi.setDownTimeStampB(DateUtil.getCurrentTime());
            db_xsOrderDao.updateTime(bendi);
            httpResultLinisting.resultToList(flag, tableid);
        }
    }

    /**
     * End of a B download: only downTimeStampB is refreshed, so uptimetc stays at the last stored
     * batch and the first-pass throttle restarts from now. No callback and no checkLooperAll call
     * follow, so nothing in this class continues until the next round.
     */
    private void saveDuoMiNoTimeB(Db_XsOrderDao db_xsOrderDao, Db_BenDi bendi) {
        if (flag) {
            bendi.setDownTimeStampB(DateUtil.getCurrentTime());
            db_xsOrderDao.updateTime(bendi);
        }
    }

    /**
     * 上传数据到服务器
     */
    public synchronized void SaveToComB(Db_XsOrderDao db_xsOrderDao, int tableid) {
        // Upload step for one table, looped like the downloads: each accepted batch calls back
        // into this method for the next batch of at most 100 rows, until no rows remain between
        // uptimetb and uptimetc.
        if (!flag) {
            return;
        }
        // As in xsOrderSaveB, the ids are read from SPUtils for every batch.
        String uid = SPUtils.getParam(App.getContext(), "userid", "");
        String userName = SPUtils.getParam(App.getContext(), "username", "");
        String comId = SPUtils.getParam(App.getContext(), "comid", "");
        username = userName;
        // db_retail is used without a null check, so callers have to pass a table that has a
        // bookkeeping row, as checkLooperAll does after its own lookup.
        Db_BenDi db_retail = db_xsOrderDao.findMcTime(tableid);
        Map<String, String> stringStringMap = checkOutData(db_xsOrderDao, db_retail);
        // type is "1" when the batch's last updatetime differs from uptimetb and "0" when they are
        // equal. Example: uptimetb "1200" and a batch ending at "1350" send "1".
        String type = (!stringStringMap.get("updatetime").equals(db_retail.getUptimetb())) ? "1" : "0";
        String data = stringStringMap.get("json");
        // No rows left means this table is fully uploaded; returning here ends the chain without
        // touching the markers.
        if (TextUtil.isEmpty(data)) {
            return;
        }
        // The JSON is compressed as UTF-8 by Utils.compress and Base64-encoded with NO_WRAP, so
        // the data parameter carries no line breaks.
        String compress = Base64.encodeToString(Utils.compress(data, "UTF-8"), Base64.NO_WRAP);
        // The batch's last updatetime travels as maxtc and becomes uptimetb only after the server
        // accepts it, so a failed upload sends the same rows again the next time.
        updateToComB(uid, comId, userName, tableid, stringStringMap.get("updatetime"), compress, type, db_xsOrderDao, new HttpResultLinisting() {
            @Override
            public void resultToList(boolean isOK, int table) {
                if (isOK) {
                    SaveToComB(db_xsOrderDao, table);
                }
            }
        });
    }

    /**
     * 查询需要上传的数据
     */
    private Map<String, String> checkOutData(Db_XsOrderDao db_xsOrderDao, Db_BenDi db_retail) {
        // Selects the next upload batch: rows with updatetime above uptimetb and at most uptimetc,
        // oldest first, 100 at a time. Example: uptimetb 1200, uptimetc 1500 and rows at 1100,
        // 1250, 1300 and 1500 select 1250, 1300 and 1500. The table name comes from
        // Utils.checkName and is joined into the SQL text.
        String sql = "select * from " + Utils.checkName(db_retail.getId()) + " where updatetime > ? and updatetime <= ? order by updatetime asc limit 100";
        return setJsonByTableid(db_xsOrderDao, sql, db_retail.getId(), new Object[]{db_retail.getUptimetb(), db_retail.getUptimetc()});
    }

    /**
     * Runs the query through the DAO method for the table's entity type and returns a two-key map:
     * "json" holds the Gson array of the rows and "updatetime" the last row's updatetime, both ""
     * when the query finds nothing or the id has no case.
     */
    private Map<String, String> setJsonByTableid(Db_XsOrderDao db_xsOrderDao, String sql, int tableid, Object[] bindArgs) {
        Map<String, String> stringStringMap = new HashMap<>();
        // Both bounds are passed as bind arguments, so the SQL text only varies with the table
        // name.
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, bindArgs);
        String json = "";
        String updatetime = "";
        stringStringMap.clear();
        // An id without a case, 15 among them, yields empty strings, which SaveToComB treats as
        // nothing left to upload.
        switch (tableid) {
            case 2:
                List<Db_User> userBySql = db_xsOrderDao.getUserBySql(query);
                if (userBySql.size() != 0) {
                    // With the query's ascending order, the last row carries the largest
                    // updatetime of the batch.
                    updatetime = userBySql.get(userBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(userBySql);
                }
                break;
            case 3:
                List<Db_KeHu> kehuBySql = db_xsOrderDao.getKehuBySql(query);
                if (kehuBySql.size() != 0) {
                    updatetime = kehuBySql.get(kehuBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(kehuBySql);
                }
                break;
            case 4:
                List<Db_Product> productsBySql = db_xsOrderDao.getProductsBySql(query);
                if (productsBySql.size() != 0) {
                    updatetime = productsBySql.get(productsBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(productsBySql);
                }
                break;
            case 5:
                List<Db_City> retailersBySql = db_xsOrderDao.getCityBySql(query);
                if (retailersBySql.size() != 0) {
                    updatetime = retailersBySql.get(retailersBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(retailersBySql);
                }
                break;
            case 7:
                List<Db_XsOrder> mOrderBySql = db_xsOrderDao.getXsOrderBySql(query);
                if (mOrderBySql.size() != 0) {
                    updatetime = mOrderBySql.get(mOrderBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(mOrderBySql);
                }
                break;
            case 8:
                List<Db_WuLiuOrder> wlOrderBySql = db_xsOrderDao.getWuLiuOrderBySql(query);
                if (wlOrderBySql.size() != 0) {
                    updatetime = wlOrderBySql.get(wlOrderBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(wlOrderBySql);
                }
                break;
            case 9:
                List<Db_WuLiu> wlBySql = db_xsOrderDao.getWuLiuBySql(query);
                if (wlBySql.size() != 0) {
                    updatetime = wlBySql.get(wlBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(wlBySql);
                }
                break;
            case 10:
                List<Db_Bank> bankBySql = db_xsOrderDao.getBankBySql(query);
                if (bankBySql.size() != 0) {
                    updatetime = bankBySql.get(bankBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(bankBySql);
                }
                break;
            case 11:
                List<Db_Card> cardBySql = db_xsOrderDao.getCardBySql(query);
                if (cardBySql.size() != 0) {
                    updatetime = cardBySql.get(cardBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(cardBySql);
                }
                break;
            case 12:
                List<Db_BankLiuShui> yhLiushuiBySql = db_xsOrderDao.getBankLiuShuiBySql(query);
                if (yhLiushuiBySql.size() != 0) {
                    updatetime = yhLiushuiBySql.get(yhLiushuiBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(yhLiushuiBySql);
                }
                break;
            case 13:
                List<Db_KcBianDong> kcBianDongBySql = db_xsOrderDao.getKcBianDongBySql(query);
                if (kcBianDongBySql.size() != 0) {
                    updatetime = kcBianDongBySql.get(kcBianDongBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(kcBianDongBySql);
                }
                break;
            case 14:
                List<Db_KcShuoMing> kcShuoMingBySql = db_xsOrderDao.getKcShuoMingBySql(query);
                if (kcShuoMingBySql.size() != 0) {
                    updatetime = kcShuoMingBySql.get(kcShuoMingBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(kcShuoMingBySql);
                }
                break;
            case 16:
                List<Db_LeiBie> leiBieBySql = db_xsOrderDao.getLeiBieBySql(query);
                if (leiBieBySql.size() != 0) {
                    updatetime = leiBieBySql.get(leiBieBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(leiBieBySql);
                }
                break;
            case 17:
                List<Db_XiLie> xiLieBySql = db_xsOrderDao.getXiLieBySql(query);
                if (xiLieBySql.size() != 0) {
                    updatetime = xiLieBySql.get(xiLieBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(xiLieBySql);
                }
                break;
            case 18:
                List<Db_ShuXing> shuXingBySql = db_xsOrderDao.getShuXingBySql(query);
                if (shuXingBySql.size() != 0) {
                    updatetime = shuXingBySql.get(shuXingBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(shuXingBySql);
                }
                break;
            case 19:
                List<Db_WuLiuBianDong> wlBianDongBySql = db_xsOrderDao.getWlBianDongBySql(query);
                if (wlBianDongBySql.size() != 0) {
                    updatetime = wlBianDongBySql.get(wlBianDongBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(wlBianDongBySql);
                }
                break;
            case 20:
                List<Db_Title> titleBySql = db_xsOrderDao.getTitleBySql(query);
                if (titleBySql.size() != 0) {
                    updatetime = titleBySql.get(titleBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(titleBySql);
                }
                break;
            case 21:
                List<Db_ShenHeOrder> shenHeOrderBySql = db_xsOrderDao.getShenHeOrderBySql(query);
                if (shenHeOrderBySql.size() != 0) {
                    updatetime = shenHeOrderBySql.get(shenHeOrderBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(shenHeOrderBySql);
                }
                break;
            case 25:
                List<Db_KeMu> keMuBySql = db_xsOrderDao.getKeMuBySql(query);
                if (keMuBySql.size() != 0) {
                    updatetime = keMuBySql.get(keMuBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(keMuBySql);
                }
                break;
            case 29:
                List<Db_Bom> bomBySql = db_xsOrderDao.getBomBySql(query);
                if (bomBySql.size() != 0) {
                    updatetime = bomBySql.get(bomBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(bomBySql);
                }
                break;
            case 30:
                List<Db_Delete> deleteBySql = db_xsOrderDao.getDeleteBySql(query);
                if (deleteBySql.size() != 0) {
                    updatetime = deleteBySql.get(deleteBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(deleteBySql);
                }
                break;
            case 31:
                List<Db_Cgd> cgdBySql = db_xsOrderDao.getCgdBySql(query);
                if (cgdBySql.size() != 0) {
                    updatetime = cgdBySql.get(cgdBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(cgdBySql);
                }
                break;
            case 32:
                List<Db_Gys> gysBySql = db_xsOrderDao.getGysBySql(query);
                if (gysBySql.size() != 0) {
                    updatetime = gysBySql.get(gysBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(gysBySql);
                }
                break;
            case 34:
                List<Db_WuLiuTj> wlTjBySql = db_xsOrderDao.getWuLiuTjBySql(query);
                if (wlTjBySql.size() != 0) {
                    updatetime = wlTjBySql.get(wlTjBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(wlTjBySql);
                }
                break;
            case 35:
                List<Db_FenBu> fenBuBySql = db_xsOrderDao.getFenBuBySql(query);
                if (fenBuBySql.size() != 0) {
                    updatetime = fenBuBySql.get(fenBuBySql.size() - 1).getUpdatetime();
                    json = new Gson().toJson(fenBuBySql);
                }
                break;
            case 36://群组
                List<Db_QunZu> qunZus = db_xsOrderDao.getQunZuBySql(query);
                if (qunZus.size() != 0) {
                    updatetime = qunZus.get(qunZus.size() - 1).getUpdatetime();
                    json = new Gson().toJson(qunZus);
                }
                break;
            default:
                break;
        }
        // Both keys are always put, so the get calls in SaveToComB never find a missing key.
        stringStringMap.put("json", json);
        stringStringMap.put("updatetime", updatetime);
        return stringStringMap;
    }

    /**
     * Sends one upload batch to UPLOADTABLEDATA. On a "true" reply uptimetb moves to maxtc and the
     * callback asks SaveToComB for the next batch. The server's duplicate-ut message instead
     * re-reports this table through saveCheckOutB and ends the chain. Any other reply, or a
     * failure, leaves the markers unchanged.
     */
    public synchronized void updateToComB(final String userid, final String comid, final String username,
                                          final int tableid, final String maxtc, String subData, String type,
                                          final Db_XsOrderDao db_xsOrderDao, final HttpResultLinisting httpResultLinisting) {

        RequestParams runParams = new RequestParams();
        runParams.put("comid", comid);
        runParams.put("tableid", "" + tableid);
        runParams.put("currentuserid", userid);
        runParams.put("type", type);
        runParams.put("currentusername", username);
        runParams.put("count_c", "0");
        // updatetime carries maxtc, the updatetime of the last row in this batch, which becomes
        // uptimetb once the server accepts it.
        runParams.put("updatetime", maxtc);
        runParams.put("mark", "nandroid");
        // data is the Base64 text of the compressed JSON batch built in SaveToComB.
        runParams.put("data", subData);
        LogUtil.e("tableid==========" + tableid);
        RequestCenter.requestRecommand(HttpConstants.UPLOADTABLEDATA, runParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // A stop requested while the upload was in flight skips both the marker update and
                // the next batch.
                if (flag) {
                    AppThreadManager.get().start(() -> {
                        Entity_Response response = (Entity_Response) responseObj;
                        if (response.getState().equals("true")) {
                            // The row is reread on the worker thread so the update starts from its
                            // stored values, not from the copy SaveToComB read.
                            Db_BenDi bendi = db_xsOrderDao.findMcTime(tableid);
                            bendi.setUptimetb(maxtc);
                            db_xsOrderDao.updateTime(bendi);
                            if (flag) {
                                // flag is checked again after the write; the value passed is then
                                // true, which is what the SaveToComB callback tests.
                                httpResultLinisting.resultToList(flag, tableid);
                            }
                        } else if (response.getMsg().equals("数据中ut和表中ut存在重复")) {
                            Db_BenDi bendi = db_xsOrderDao.findMcTime(tableid);
                            ArrayList<Db_BenDi> bendi1 = new ArrayList<>();
                            bendi1.add(bendi);
                            // Only this table id is sent to UPDATEUPLOADUT and no new upload
                            // starts; the next attempt has to come from a later checkLooperAll.
                            saveCheckOutB(userid, username, comid, bendi1);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object responseObj) {
            }
        });
    }


    /**
     * 多米诺算法，逐批下载指定表的数据
     */
    public synchronized void xsOrderSave(Db_XsOrderDao db_xsOrderDao, int tableid) {
        // Domino download step, the counterpart of xsOrderSaveB for tables already in step: same
        // SPUtils lookup and uptimetc start point, but the request goes through HttpInfoBack and
        // the run ends in saveDuoMiNoTime, which calls checkLooperAll again. Unlike xsOrderSaveB
        // it does not overwrite username; HttpInfoBack stores all three ids.
        if (flag) {
            String uid = SPUtils.getParam(App.getContext(), "userid", "");
            String userName = SPUtils.getParam(App.getContext(), "username", "");
            String comId = SPUtils.getParam(App.getContext(), "comid", "");
            Db_BenDi db_retail = db_xsOrderDao.findMcTime(tableid);
            String updatetime = "0";
            if (db_retail != null && !TextUtil.isEmpty(db_retail.getUptimetc())) {
                updatetime = db_retail.getUptimetc();
            }
            // saveUpTimeTc calls back here after each stored batch, so the loop continues until a
            // reply comes back empty.
            HttpInfoBack(uid, comId, userName, tableid, updatetime, db_xsOrderDao, new HttpResultLinisting() {
                @Override
                public void resultToList(boolean isok, int table) {
                    if (isok) {
                        xsOrderSave(db_xsOrderDao, table);
                    }
                }
            });
        }
    }

    /**
     * Fetches one domino batch from DOMINOLOOP and decodes the reply the same way as
     * HttpInfoBackB. It caches the ids first because saveDuoMiNoTime, reached at the end of this
     * chain, reads them to call checkLooperAll and build the follow-up tasks.
     */
    public synchronized void HttpInfoBack(String uid, String comId, String userName, final int tableid, String updatetime, final Db_XsOrderDao db_xsOrderDao, final HttpResultLinisting httpResultLinisting) {
        this.comid = comId;
        this.userid = uid;
        this.username = userName;
        RequestParams runParams = new RequestParams();
        runParams.put("currentuserid", uid);
        runParams.put("comid", comId);
        // The parameter names differ from the B request: dcount and maxtc here, count and
        // updatetime there.
        runParams.put("dcount", "1000");
        runParams.put("currentusername", userName);
        runParams.put("tableid", "" + tableid);
        runParams.put("maxtc", updatetime);
        runParams.put("mark", "nandroid");
        RequestCenter.requestRecommand(HttpConstants.DOMINOLOOP, runParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                if (flag) {
                    AppThreadManager.get().start(new Runnable() {
                        @Override
                        public void run() {
                            Entity_Response response = (Entity_Response) responseObj;
                            if (response.getState().equals("true")) {
                                Db_BenDi bendi = db_xsOrderDao.findMcTime(tableid);
                                if (bendi == null) {
                                    bendi = new Db_BenDi();
                                    bendi.setId(tableid);
                                }
                                try {
                                    // Same decode and error handling as HttpInfoBackB: an
                                    // exception is printed and the chain ends with the markers
                                    // unchanged.
                                    String uncompressToString = TextUtil.uncompressToString(Base64.decode((String) response.getData(), Base64.DEFAULT), "utf-8");
                                    setDataToListByType(uncompressToString, tableid, db_xsOrderDao, bendi, httpResultLinisting);
                                } catch (Exception e) {
                                    System.out.println(e.toString());
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object responseObj) {
            }
        });
    }

    /**
     * Stores one domino batch; it mirrors setDataToListByTypeB except that it also handles table
     * 15, records progress through saveUpTimeTc and ends through saveDuoMiNoTime, which stamps the
     * completion and schedules the next step.
     */
    private void setDataToListByType(String uncompressToString, final int tableid, Db_XsOrderDao db_xsOrderDao, final Db_BenDi bendi, final HttpResultLinisting httpResultLinisting) {

        if (!flag) {
            return;
        }

        // Same per-case pattern as setDataToListByTypeB; both switches have to be kept in step
        // when a table is added.
        switch (tableid) {
            case 2://用户表
                Type type = new TypeToken<List<Db_User>>() {
                }.getType(); //指定集合对象属性
                List<Db_User> listFromJson = new Gson().fromJson(uncompressToString, type);
                // An empty batch finishes the domino run for this table; saveDuoMiNoTime records
                // the finish and immediately calls checkLooperAll for the next step.
                if (listFromJson.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime = listFromJson.get(listFromJson.size() - 1).getUpdatetime();
                db_xsOrderDao.insertUser(listFromJson);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime);
                break;
            case 3://客户表
                Type type3 = new TypeToken<List<Db_KeHu>>() {
                }.getType(); //指定集合对象属性
                List<Db_KeHu> listFromJson3 = new Gson().fromJson(uncompressToString, type3);
                if (listFromJson3.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime3 = listFromJson3.get(listFromJson3.size() - 1).getUpdatetime();
                db_xsOrderDao.insertKeHu(listFromJson3);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime3);
                break;
            case 4://产品表
                Type type4 = new TypeToken<List<Db_Product>>() {
                }.getType(); //指定集合对象属性
                List<Db_Product> listFromJson4 = new Gson().fromJson(uncompressToString, type4);
                if (listFromJson4.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime4 = listFromJson4.get(listFromJson4.size() - 1).getUpdatetime();
                db_xsOrderDao.insertProduct(listFromJson4);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime4);
                break;
            case 5://城市表
                Type type28 = new TypeToken<List<Db_City>>() {
                }.getType(); //指定集合对象属性
                List<Db_City> listFromJson28 = new Gson().fromJson(uncompressToString, type28);
                if (listFromJson28.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime28 = listFromJson28.get(listFromJson28.size() - 1).getUpdatetime();
                db_xsOrderDao.insertCity(listFromJson28);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime28);
                break;
            case 7://销售订单表
                Type type1 = new TypeToken<List<Db_XsOrder>>() {
                }.getType(); //指定集合对象属性
                List<Db_XsOrder> listFromJson1 = new Gson().fromJson(uncompressToString, type1);
                if (listFromJson1.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime1 = listFromJson1.get(listFromJson1.size() - 1).getUpdatetime();
                db_xsOrderDao.insertXsOrder(listFromJson1);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime1);
                break;
            case 8://物流订单表
                Type type29 = new TypeToken<List<Db_WuLiuOrder>>() {
                }.getType(); //指定集合对象属性
                List<Db_WuLiuOrder> listFromJson29 = new Gson().fromJson(uncompressToString, type29);
                if (listFromJson29.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime29 = listFromJson29.get(listFromJson29.size() - 1).getUpdatetime();
                db_xsOrderDao.insertWlOrder(listFromJson29);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime29);
                break;
            case 9://物流表
                Type type30 = new TypeToken<List<Db_WuLiu>>() {
                }.getType(); //指定集合对象属性
                List<Db_WuLiu> listFromJson30 = new Gson().fromJson(uncompressToString, type30);
                if (listFromJson30.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime30 = listFromJson30.get(listFromJson30.size() - 1).getUpdatetime();
                db_xsOrderDao.insertWuLiu(listFromJson30);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime30);
                break;
            case 10://银行表
                Type type2 = new TypeToken<List<Db_Bank>>() {
                }.getType(); //指定集合对象属性
                List<Db_Bank> listFromJson2 = new Gson().fromJson(uncompressToString, type2);
                if (listFromJson2.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime2 = listFromJson2.get(listFromJson2.size() - 1).getUpdatetime();
                db_xsOrderDao.insertBank(listFromJson2);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime2);
                break;
            case 11://银行卡表
                Type type26 = new TypeToken<List<Db_Card>>() {
                }.getType(); //指定集合对象属性
                List<Db_Card> listFromJson26 = new Gson().fromJson(uncompressToString, type26);
                if (listFromJson26.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime26 = listFromJson26.get(listFromJson26.size() - 1).getUpdatetime();
                db_xsOrderDao.insertCard(listFromJson26);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime26);
                break;
            case 12://银行流水表
                Type type25 = new TypeToken<List<Db_BankLiuShui>>() {
                }.getType(); //指定集合对象属性
                List<Db_BankLiuShui> listFromJson25 = new Gson().fromJson(uncompressToString, type25);
                if (listFromJson25.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime25 = listFromJson25.get(listFromJson25.size() - 1).getUpdatetime();
                db_xsOrderDao.insertBanLiuShui(listFromJson25);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime25);
                break;
            case 13:
                Type type24 = new TypeToken<List<Db_KcBianDong>>() {
                }.getType(); //指定集合对象属性
                List<Db_KcBianDong> listFromJson24 = new Gson().fromJson(uncompressToString, type24);
                if (listFromJson24.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime24 = listFromJson24.get(listFromJson24.size() - 1).getUpdatetime();
                db_xsOrderDao.insertKcBianDong(listFromJson24);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime24);
                break;
            case 14:
                Type type23 = new TypeToken<List<Db_KcShuoMing>>() {
                }.getType(); //指定集合对象属性
                List<Db_KcShuoMing> listFromJson23 = new Gson().fromJson(uncompressToString, type23);
                if (listFromJson23.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime23 = listFromJson23.get(listFromJson23.size() - 1).getUpdatetime();
                db_xsOrderDao.insertKcShuoMing(listFromJson23);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime23);
                break;
            // Id 15 is handled only in this switch; the B download, the upload query and the
            // delete switch have no case for it.
            case 15://公司表
                Type type27 = new TypeToken<List<Db_Com>>() {
                }.getType(); //指定集合对象属性
                List<Db_Com> listFromJson27 = new Gson().fromJson(uncompressToString, type27);
                if (listFromJson27.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime27 = listFromJson27.get(listFromJson27.size() - 1).getUpdatetime();
                db_xsOrderDao.insertCom(listFromJson27);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime27);
                break;
            case 16://类别表
                Type type22 = new TypeToken<List<Db_LeiBie>>() {
                }.getType(); //指定集合对象属性
                List<Db_LeiBie> listFromJson22 = new Gson().fromJson(uncompressToString, type22);
                if (listFromJson22.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime22 = listFromJson22.get(listFromJson22.size() - 1).getUpdatetime();
                db_xsOrderDao.insertLeiBie(listFromJson22);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime22);
                break;
            case 17://系列表
                Type type21 = new TypeToken<List<Db_XiLie>>() {
                }.getType(); //指定集合对象属性
                List<Db_XiLie> listFromJson21 = new Gson().fromJson(uncompressToString, type21);
                if (listFromJson21.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime21 = listFromJson21.get(listFromJson21.size() - 1).getUpdatetime();
                db_xsOrderDao.insertXilie(listFromJson21);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime21);
                break;
            case 18://属性表
                Type type20 = new TypeToken<List<Db_ShuXing>>() {
                }.getType(); //指定集合对象属性
                List<Db_ShuXing> listFromJson20 = new Gson().fromJson(uncompressToString, type20);
                if (listFromJson20.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime20 = listFromJson20.get(listFromJson20.size() - 1).getUpdatetime();
                db_xsOrderDao.insertShuXing(listFromJson20);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime20);
                break;
            case 19://物流变动表
                Type typeWuLiuBian = new TypeToken<List<Db_WuLiuBianDong>>() {
                }.getType(); //指定集合对象属性
                List<Db_WuLiuBianDong> listWuLiuBian = new Gson().fromJson(uncompressToString, typeWuLiuBian);
                if (listWuLiuBian.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeWuLiuBian = listWuLiuBian.get(listWuLiuBian.size() - 1).getUpdatetime();
                db_xsOrderDao.insertWlBianDong(listWuLiuBian);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeWuLiuBian);
                break;
            case 20://职业表
                Type typeTitle = new TypeToken<List<Db_Title>>() {
                }.getType(); //指定集合对象属性
                List<Db_Title> listTitle = new Gson().fromJson(uncompressToString, typeTitle);
                if (listTitle.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeTitle = listTitle.get(listTitle.size() - 1).getUpdatetime();
                db_xsOrderDao.insertTitle(listTitle);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeTitle);
                break;
            case 21://审核订单表
                Type typeShenHeOrder = new TypeToken<List<Db_ShenHeOrder>>() {
                }.getType(); //指定集合对象属性
                List<Db_ShenHeOrder> listShenHeOrder = new Gson().fromJson(uncompressToString, typeShenHeOrder);
                if (listShenHeOrder.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeShenHeOrder = listShenHeOrder.get(listShenHeOrder.size() - 1).getUpdatetime();
                db_xsOrderDao.insertShenHeOrder(listShenHeOrder);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeShenHeOrder);
                break;
            case 25://会计科目表
                Type typeKeMu = new TypeToken<List<Db_KeMu>>() {
                }.getType(); //指定集合对象属性
                List<Db_KeMu> listKeMu = new Gson().fromJson(uncompressToString, typeKeMu);
                if (listKeMu.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeKeMu = listKeMu.get(listKeMu.size() - 1).getUpdatetime();
                db_xsOrderDao.insertKeMu(listKeMu);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeKeMu);
                break;
            case 29://BOM表
                Type typeBom = new TypeToken<List<Db_Bom>>() {
                }.getType(); //指定集合对象属性
                List<Db_Bom> listBom = new Gson().fromJson(uncompressToString, typeBom);
                if (listBom.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetimeBom = listBom.get(listBom.size() - 1).getUpdatetime();
                db_xsOrderDao.insertBom(listBom);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeBom);
                break;
            case 30://删除表
                Type typeDelete = new TypeToken<List<Db_Delete>>() {
                }.getType(); //指定集合对象属性
                List<Db_Delete> listDelete = new Gson().fromJson(uncompressToString, typeDelete);
                // As on the B path, deletion records are applied only after their download runs
                // empty; here the stamp comes first, and since it already calls checkLooperAll,
                // that scheduling happens before deleteDataByBiao runs.
                if (listDelete.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    deleteDataByBiao(db_xsOrderDao);
                    return;
                }
                String updatetimeDelete = listDelete.get(listDelete.size() - 1).getUpdatetime();
                db_xsOrderDao.insertDelete(listDelete);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetimeDelete);
                break;
            case 31://采购订单表
                Type typeCgd = new TypeToken<List<Db_Cgd>>() {
                }.getType(); //指定集合对象属性
                List<Db_Cgd> listCgd = new Gson().fromJson(uncompressToString, typeCgd);
                if (listCgd.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime31 = listCgd.get(listCgd.size() - 1).getUpdatetime();
                db_xsOrderDao.insertCgd(listCgd);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime31);
                break;
            case 32://供应商表
                Type typeGys = new TypeToken<List<Db_Gys>>() {
                }.getType(); //指定集合对象属性
                List<Db_Gys> listGys = new Gson().fromJson(uncompressToString, typeGys);
                if (listGys.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime32 = listGys.get(listGys.size() - 1).getUpdatetime();
                db_xsOrderDao.insertGys(listGys);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime32);
                break;
            case 34://物流统计表
                Type typeWuLiuTj = new TypeToken<List<Db_WuLiuTj>>() {
                }.getType(); //指定集合对象属性
                List<Db_WuLiuTj> listWuLiuTj = new Gson().fromJson(uncompressToString, typeWuLiuTj);
                if (listWuLiuTj.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime34 = listWuLiuTj.get(listWuLiuTj.size() - 1).getUpdatetime();
                db_xsOrderDao.insertWlTj(listWuLiuTj);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime34);
                break;
            case 35://分部表
                Type typeFenBu = new TypeToken<List<Db_FenBu>>() {
                }.getType(); //指定集合对象属性
                List<Db_FenBu> listFenBu = new Gson().fromJson(uncompressToString, typeFenBu);
                if (listFenBu.size() == 0) {
                    saveDuoMiNoTime(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime35 = listFenBu.get(listFenBu.size() - 1).getUpdatetime();
                db_xsOrderDao.insertFenBu(listFenBu);
                saveUpTimeTc(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime35);
                break;
            // Table 36 uses the B helpers even on this path, so its progress goes into
            // downTimeStampB, and an empty reply neither sets duominuo nor calls checkLooperAll.
            case 36://群组
                Type typeQunZu = new TypeToken<List<Db_QunZu>>() {
                }.getType(); //指定集合对象属性
                List<Db_QunZu> listQunZu = new Gson().fromJson(uncompressToString, typeQunZu);
                if (listQunZu.size() == 0) {
                    saveDuoMiNoTimeB(db_xsOrderDao, bendi);
                    return;
                }
                String updatetime36 = listQunZu.get(listQunZu.size() - 1).getUpdatetime();
                db_xsOrderDao.insertQunZu(listQunZu);
                saveUpTimeTcB(tableid, db_xsOrderDao, bendi, httpResultLinisting, updatetime36);
                break;
            // Unhandled ids end the chain with no stamp, as on the B path.
            default:
                break;
        }
    }

    /**
     * 根据删除表里的数据根据唯一标识删除数据
     */
    private void deleteDataByBiao(Db_XsOrderDao db_xsOrderDao) {
        // Applies the stored deletion records: each record names a table id and a comma-separated
        // key list, and the matching local rows of that table are removed. This method does not
        // delete the records themselves, so each call processes every record findDelete returns,
        // and rows already gone simply match nothing.
        List<Db_Delete> deleteList = db_xsOrderDao.findDelete();
        for (int i = 0; i < deleteList.size(); i++) {
            Db_Delete db_delete = deleteList.get(i);
            String tableid = db_delete.getTableid();
            String deleteid = db_delete.getDeleteid();
            // Records with an empty table id or key list are skipped.
            if (!TextUtil.isEmpty(tableid) && !TextUtil.isEmpty(deleteid)) {
                // One leading and one trailing comma are trimmed. Example: ",12,15," becomes
                // "12,15"; ",,12" keeps one comma and gives inQuery an empty first key.
                if (deleteid.startsWith(",")) {
                    deleteid = deleteid.substring(1, deleteid.length());
                }
                if (deleteid.endsWith(",")) {
                    deleteid = deleteid.substring(0, deleteid.length() - 1);
                }
                // A non-numeric table id makes Integer.parseInt throw, which stops the remaining
                // records; on the download paths that exception reaches the reply's catch.
                setTableNameByTableid(db_xsOrderDao, Integer.parseInt(tableid), deleteid);
            }
        }
    }

    /**
     * Builds the prefix followed by one placeholder per key, so the keys are bound instead of
     * joined into the SQL. Example: prefix "select * FROM Db_City where id in (" with keys "12,
     * 15" gives "... in (?,?)" and arguments "12" and "15".
     */
    private SimpleSQLiteQuery inQuery(String sqlPrefix, String deleteid) {
        // String.split drops trailing empty strings, so "12,15," gives two keys, while an empty
        // string gives one empty key.
        String[] ids = deleteid.split(",");
        StringBuilder placeholders = new StringBuilder();
        Object[] args = new Object[ids.length];
        for (int i = 0; i < ids.length; i++) {
            placeholders.append(i == 0 ? "?" : ",?");
            args[i] = ids[i].trim();
        }
        // The closing parenthesis is appended here, so each prefix passed in must end with an open
        // "(".
        return new SimpleSQLiteQuery(sqlPrefix + placeholders + ")", args);
    }

    /**
     * 具体的删除方法，根据String删除数据，数据库的sql
     */
    private void setTableNameByTableid(Db_XsOrderDao db_xsOrderDao, int tableid, String deleteid) {
        // Deletes rows by first selecting them with the bound key list and then passing the
        // selected entities to that table's DAO delete method. The key column is userid for table
        // 2, customerid for table 3 and id for the other cases; ids 15, 30 and 36 reach default
        // and nothing is deleted for them.
        String sql = "";
        switch (tableid) {
            case 2://用户表
                sql = "select * FROM Db_User where userid in (";
                List<Db_User> userBySql = db_xsOrderDao.getUserBySql(inQuery(sql, deleteid));
                // A null or empty result deletes nothing.
                if (userBySql != null && userBySql.size() != 0) {
                    db_xsOrderDao.deleteUser(userBySql);
                }
                break;
            case 3://客户表
                sql = "select * FROM Db_KeHu where customerid in (";
                List<Db_KeHu> kehuBySql = db_xsOrderDao.getKehuBySql(inQuery(sql, deleteid));
                if (kehuBySql != null && kehuBySql.size() != 0) {
                    db_xsOrderDao.deleteKeHu(kehuBySql);
                }
                break;
            case 4://产品表
                sql = "select * FROM Db_Product where id in (";
                List<Db_Product> productsBySql = db_xsOrderDao.getProductsBySql(inQuery(sql, deleteid));
                if (productsBySql != null && productsBySql.size() != 0) {
                    db_xsOrderDao.deleteProduct(productsBySql);
                }
                break;
            case 5://城市表
                sql = "select * FROM Db_City where id in (";
                List<Db_City> cityBySql = db_xsOrderDao.getCityBySql(inQuery(sql, deleteid));
                if (cityBySql != null && cityBySql.size() != 0) {
                    db_xsOrderDao.deleteCity(cityBySql);
                }
                break;
            case 7://销售订单表
                sql = "select * FROM Db_XsOrder where id in (";
                List<Db_XsOrder> mOrderBySql = db_xsOrderDao.getXsOrderBySql(inQuery(sql, deleteid));
                if (mOrderBySql != null && mOrderBySql.size() != 0) {
                    db_xsOrderDao.deleteMOrder(mOrderBySql);
                }
                break;
            case 8://物流订单表
                sql = "select * FROM Db_WuLiuOrder where id in (";
                List<Db_WuLiuOrder> wlOrderBySql = db_xsOrderDao.getWuLiuOrderBySql(inQuery(sql, deleteid));
                if (wlOrderBySql != null && wlOrderBySql.size() != 0) {
                    db_xsOrderDao.deleteWlOrder(wlOrderBySql);
                }
                break;
            case 9://物流表
                sql = "select * FROM Db_WuLiu where id in (";
                List<Db_WuLiu> wlBySql = db_xsOrderDao.getWuLiuBySql(inQuery(sql, deleteid));
                if (wlBySql != null && wlBySql.size() != 0) {
                    db_xsOrderDao.deleteWl(wlBySql);
                }
                break;
            case 10://银行表
                sql = "select * FROM Db_Bank where id in (";
                List<Db_Bank> bankBySql = db_xsOrderDao.getBankBySql(inQuery(sql, deleteid));
                if (bankBySql != null && bankBySql.size() != 0) {
                    db_xsOrderDao.deleteBank(bankBySql);
                }
                break;
            case 11://银行卡表
                sql = "select * FROM Db_Card where id in (";
                List<Db_Card> cardBySql = db_xsOrderDao.getCardBySql(inQuery(sql, deleteid));
                if (cardBySql != null && cardBySql.size() != 0) {
                    db_xsOrderDao.deleteCard(cardBySql);
                }
                break;
            case 12://银行流水表
                sql = "select * FROM Db_BankLiuShui where id in (";
                List<Db_BankLiuShui> yhLiushuiBySql = db_xsOrderDao.getBankLiuShuiBySql(inQuery(sql, deleteid));
                if (yhLiushuiBySql != null && yhLiushuiBySql.size() != 0) {
                    db_xsOrderDao.deleteYhLiushui(yhLiushuiBySql);
                }
                break;
            case 13:
                sql = "select * FROM Db_KcBianDong where id in (";
                List<Db_KcBianDong> kcBianDongBySql = db_xsOrderDao.getKcBianDongBySql(inQuery(sql, deleteid));
                if (kcBianDongBySql != null && kcBianDongBySql.size() != 0) {
                    db_xsOrderDao.deleteKcBianDong(kcBianDongBySql);
                }
                break;
            case 14:
                sql = "select * FROM Db_KcShuoMing where id in (";
                List<Db_KcShuoMing> kcShuoMingBySql = db_xsOrderDao.getKcShuoMingBySql(inQuery(sql, deleteid));
                if (kcShuoMingBySql != null && kcShuoMingBySql.size() != 0) {
                    db_xsOrderDao.deleteKcShuoMing(kcShuoMingBySql);
                }
                break;
            case 16://类别表
                sql = "select * FROM Db_LeiBie where id in (";
                List<Db_LeiBie> leiBieBySql = db_xsOrderDao.getLeiBieBySql(inQuery(sql, deleteid));
                if (leiBieBySql != null && leiBieBySql.size() != 0) {
                    db_xsOrderDao.deleteLeiBie(leiBieBySql);
                }
                break;
            case 17://系列表
                sql = "select * FROM Db_XiLie where id in (";
                List<Db_XiLie> xiLieBySql = db_xsOrderDao.getXiLieBySql(inQuery(sql, deleteid));
                if (xiLieBySql != null && xiLieBySql.size() != 0) {
                    db_xsOrderDao.deleteXiLie(xiLieBySql);
                }
                break;
            case 18://属性表
                sql = "select * FROM Db_ShuXing where id in (";
                List<Db_ShuXing> shuXingBySql = db_xsOrderDao.getShuXingBySql(inQuery(sql, deleteid));
                if (shuXingBySql != null && shuXingBySql.size() != 0) {
                    db_xsOrderDao.deleteShuXing(shuXingBySql);
                }
                break;
            case 19://物流变动表
                sql = "select * FROM Db_WuLiuBianDong where id in (";
                List<Db_WuLiuBianDong> wuLiuBianDongBySql = db_xsOrderDao.getWuLiuBianDongBySql(inQuery(sql, deleteid));
                if (wuLiuBianDongBySql != null && wuLiuBianDongBySql.size() != 0) {
                    db_xsOrderDao.deleteWlBianDong(wuLiuBianDongBySql);
                }
                break;
            case 20://职业表
                sql = "select * FROM Db_Title where id in (";
                List<Db_Title> titleBySql = db_xsOrderDao.getTitleBySql(inQuery(sql, deleteid));
                if (titleBySql != null && titleBySql.size() != 0) {
                    db_xsOrderDao.deleteTitle(titleBySql);
                }
                break;
            case 21://审核订单表
                sql = "select * FROM Db_ShenHeOrder where id in (";
                List<Db_ShenHeOrder> shenHeOrderBySql = db_xsOrderDao.getShenHeOrderBySql(inQuery(sql, deleteid));
                if (shenHeOrderBySql != null && shenHeOrderBySql.size() != 0) {
                    db_xsOrderDao.deleteShOrder(shenHeOrderBySql);
                }
                break;
            case 25://会计科目表
                sql = "select * FROM Db_KeMu where id in (";
                List<Db_KeMu> keMuBySql = db_xsOrderDao.getKeMuBySql(inQuery(sql, deleteid));
                if (keMuBySql != null && keMuBySql.size() != 0) {
                    db_xsOrderDao.deleteKeMu(keMuBySql);
                }
                break;
            case 29://BOM表
                sql = "select * FROM Db_Bom where id in (";
                List<Db_Bom> bomBySql = db_xsOrderDao.getBomBySql(inQuery(sql, deleteid));
                if (bomBySql != null && bomBySql.size() != 0) {
                    db_xsOrderDao.deleteBom(bomBySql);
                }
                break;
            case 31://采购订单表
                sql = "select * FROM Db_Cgd where id in (";
                List<Db_Cgd> cgdBySql = db_xsOrderDao.getCgdBySql(inQuery(sql, deleteid));
                if (cgdBySql != null && cgdBySql.size() != 0) {
                    db_xsOrderDao.deleteCgd(cgdBySql);
                }
                break;
            case 32://供应商表
                sql = "select * FROM Db_Gys where id in (";
                List<Db_Gys> gysBySql = db_xsOrderDao.getGysBySql(inQuery(sql, deleteid));
                if (gysBySql != null && gysBySql.size() != 0) {
                    db_xsOrderDao.deleteGys(gysBySql);
                }
                break;
            case 34://物流统计表
                sql = "select * FROM Db_WuLiuTj where id in (";
                List<Db_WuLiuTj> wuLiuTjBySql = db_xsOrderDao.getWuLiuTjBySql(inQuery(sql, deleteid));
                if (wuLiuTjBySql != null && wuLiuTjBySql.size() != 0) {
                    db_xsOrderDao.deleteWuLiuTj(wuLiuTjBySql);
                }
                break;
            case 35://分部表
                sql = "select * FROM Db_FenBu where id in (";
                List<Db_FenBu> fenBuBySql = db_xsOrderDao.getFenBuBySql(inQuery(sql, deleteid));
                if (fenBuBySql != null && fenBuBySql.size() != 0) {
                    db_xsOrderDao.deleteFenBu(fenBuBySql);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Domino counterpart of saveUpTimeTcB: moves uptimetc to the batch's last updatetime, stamps
     * downTimeStampA, which the third pass's 120 throttle reads, and calls back so the next batch
     * is requested.
     */
    private void saveUpTimeTc(int tableid, Db_XsOrderDao db_xsOrderDao, Db_BenDi bendi, HttpResultLinisting httpResultLinisting, String updatetime) {
        if (flag) {
            bendi.setUptimetc(updatetime);
            // downTimeStampA, not B, is refreshed, so the B-path and domino throttles are measured
            // separately.
            bendi.setDownTimeStampA(DateUtil.getCurrentTime());
            db_xsOrderDao.updateTime(bendi);
            httpResultLinisting.resultToList(flag, tableid);
        }
    }

    /**
     * Finish of a domino run for one table. It stamps duominuo, downTimeStampA and completeDateA
     * with the current time, raises uptimeta to uptimetc when it is unset or lower, saves the row
     * and calls checkLooperAll with the cached ids so the next table is picked up. Tables 7 and 3
     * then also start a follow-up task.
     */
    private void saveDuoMiNoTime(Db_XsOrderDao db_xsOrderDao, Db_BenDi bendi) {
        if (flag) {
            // duominuo is the stamp that checkLooperAll's third pass and saveCheckOutBAll compare
            // with max_tc_time. Each stamp here calls getCurrentTime separately, so the three
            // values can differ if the clock moves between calls.
            bendi.setDuominuo(DateUtil.getCurrentTime());
            bendi.setDownTimeStampA(DateUtil.getCurrentTime());
            bendi.setCompleteDateA(DateUtil.getCurrentTime());
            // uptimeta never moves backward. Example: uptimeta "900" with uptimetc "1200" becomes
            // "1200", while "1500" stays. An empty or "0" value is replaced outright; a
            // non-numeric one makes parseDouble throw.
            if (TextUtil.isEmpty(bendi.getUptimeta()) || bendi.getUptimeta().equals("0")) {
                bendi.setUptimeta(bendi.getUptimetc());
            } else if (Double.parseDouble(bendi.getUptimeta()) < Double.parseDouble(bendi.getUptimetc())) {
                bendi.setUptimeta(bendi.getUptimetc());
            }
            db_xsOrderDao.updateTime(bendi);
            // checkLooperAll runs on this worker thread before the follow-up tasks are created;
            // any download or upload it starts runs through its own request chain alongside those
            // tasks.
            checkLooperAll(db_xsOrderDao, userid, username, comid);
            // Tables 7 and 3 each create one task from the cached company and user ids and execute
            // it with "1"; every other table starts none.
            if (bendi.getId() == 7) {
                new KeHuYueJunAsyncTask(db_xsOrderDao, comid, userid).execute("1");
            } else if (bendi.getId() == 3) {
                new UserQianKuanAsyncTask(db_xsOrderDao, comid, userid).execute("1");
            }
        }
    }
}
