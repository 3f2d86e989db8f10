/*
 * Keeps local tables in step with a server, one table at a time. For each table, a save method
 * compares the time stored in that table's GeenDao_Time row with the time it last asked for. When
 * they differ, or nothing was asked yet, it requests the rows changed since then; the reply is
 * parsed, inserted by that table's helper, and the last row's updatetime is stored as the new
 * cursor. A numbered handler message then calls the same save method again, so a table keeps
 * paging until its stored time stops moving. The isstop flag gates this chain, getInstance shares
 * one instance, and count checks, deletion records and file upkeep sit beside it.
 */
package com.pelreren.pelreren;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CardInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_DeleteTable;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ProductLibary;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User_DaiFu;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.DaoManager;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_DeleteTableUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_FeiYongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_HelpUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LiuShui_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_Logisitics_DzdUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductLibary_Utils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShuXingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserDaiFuUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_XiLieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_YongHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ShanChubiaoDialog;
import com.pelreren.pelreren.utils.SharedPreferencesHelper;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// Syncs cached reference data (stock notes, categories, regions, logistics changes,
// companies, ranks) from the server into the local database.
/**
 * Each inner runnable stores one table's rows on a ThreadRun. It then saves a GeenDao_Time row
 * keyed by that table's resource id and posts a numbered message through handlerHolder to this
 * listener.
 */
// Background runnables that save synchronised data lists (users, products, clients,
// logistics info and logistics orders) to the local database and record the matching
// sync timestamps, then post a completion message through the handler holder.
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {
    /**
     * These sync-time strings are static. They are shared by every instance and survive
     * setuser_db_ywy, which resets only per-instance state. Four of them start as "1" rather than
     * empty; keep those starting values as they are.
     *
     * Starts as "1", so the first saveUserDaiFu call fetches whenever the stored time differs from
     * "1". The same holds for the two fields below.
     */
    private static String userdaifuTime = "1";//用户代付(接口GetCacheInfo_Monthdzd_Userdfk)
    private static String yhcardTime = "1";//银行卡(接口GetCacheInfo_Bankcard)
    private static String yinhangTime = "1";//银行
    /**
     * The empty start values here make the first call of each matching save method send a request
     * whatever it finds, because Utils.isEmpty is tested before the comparison. That request
     * carries the stored time, or an empty updatetime when the instance has not yet read a time
     * row for the table.
     */
    private static String wuliuUpdateTime = "";
    private static String kehuUpdateTime = "";
    private static String xiaoshouUpdateTime = "";
    private static String productUpdateTime = "";
    private static String userUpdateTime = "";
    private static String kucunShuomingUpdateTime = "";// 储存当前使用的库存说明表的最后一次更新时间
    private static String kucunpdateTime = "";
    private static String leibieUpdateTime = "";// 储存当前使用的类别表的最后一次更新时间
    private static String cityUpdateTime = "";// 储存当前使用的地区表的最后一次更新时间
    private static String wuliuBianDongTime = "";// 储存当前使用物流变动的最后一次更新时间
    private static String companytime = "";// 储存当前使用供应的最后一次更新时间
    private static String zhiwuupdateTime = "";// 储存当前使用职位次更新时间
    private static String yonghubiaoTime = "";
    private static String kehuyuebiaoTime = "";
    private static String wuliuInfoUpdateTime = "";
    private static String liushuibiaoTime = "";
    /**
     * These last-requested times are static, so every instance shares them and they outlast any
     * one instance. A table is only requested again when its database time differs from the value
     * here, or the value here is still empty.
     *
     * These "last requested" times are static, so every instance shares them for the life of the
     * process. The synchronized save methods only lock the instance they are called on.
     */
    private static String shenheorderTime = "";//审核(接口GetCacheInfo_Check)
    /**
     * Starting at "1" still lets the first saveFeiYong request when the expense time row is
     * missing, since feiyongTime2 then stays "" and differs from "1". Once a request is sent this
     * field holds the value sent, so an unchanged stored time after that sends nothing more.
     */
    private static String feiyongTime = "1";
    private static String deleteTableTime = "";
    private static String kucunYeBiaoTime = "";
    private static String wuliuYeBiaoTime = "";
    private static String liushuiYeBiaoTime = "";
    private static String Time = "";
    /**
     * volatile lets a thread on the unlocked fast path of getInstance see the fully built
     * instance. setuser_db_ywy sets this back to null, so the next getInstance builds an instance
     * with isstop true and fresh helpers, while the static sync times above carry over.
     */
    private static volatile DataOrderAll_DataBase dataOrderAll_dataBase = null;

    /**
     * Every helper field starts null on a new object, so each null check passes and every table
     * helper is built here once. None is built lazily later, so after setuser_db_ywy nulls them
     * only a new instance brings them back.
     */
    public DataOrderAll_DataBase(Context context) {
        // The application context is kept until getInstance is handed an Activity. The helpers below
        // receive the context exactly as passed in.
        this.context = context.getApplicationContext();
        // The per-company database sits in this directory under a name made of the company id and
        // databaseqiyebao.db; for example, company id 88 gives
        // .../Qiyebao/databases/88databaseqiyebao.db. saveDataToComputil copies from here and
        // deleteDirectory prunes here.
        path = context.getApplicationContext().getFilesDir().getAbsolutePath()
                + "/Qiyebao/databases";
        // The holder calls back into this object's handlerMessage, so every numbered step and
        // every raw reply passed through it reaches this instance, including steps sent by its
        // runnables from other threads.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        if (geenDao_logisticsOrderUtils == null) {
            geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(context);
        }
        if (geenDao_orderUtils == null) {
            geenDao_orderUtils = new GeenDao_OrderUtils(context);
        }
        if (geenDao_userUtils == null) {
            geenDao_userUtils = new GeenDao_UserUtils(context);
        }
        if (geenDao_kuCunBianDongUtils == null) {
            geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(context);
        }
        if (geenDao_kuCunShuoMingUtils == null) {
            geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(context);
        }
        if (geenDao_timeUtils == null) {
            geenDao_timeUtils = new GeenDao_TimeUtils(context);
        }
        if (geenDao_logisticsInfoUtils == null) {
            geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(context);
        }
        if (geenDao_productUtils == null) {
            geenDao_productUtils = new GeenDao_ProductUtils(context);
        }
        if (geenDao_clientUtils == null) {
            geenDao_clientUtils = new GeenDao_ClientUtils(context);
        }
        if (geenDao_leiBieUtils == null) {
            geenDao_leiBieUtils = new GeenDao_LeiBieUtils(context);
        }
        if (geenDao_cityUtils == null) {
            geenDao_cityUtils = new GeenDao_CityUtils(context);
        }
        if (geenDao_logisticsShuoMingUtils == null) {
            geenDao_logisticsShuoMingUtils = new GeenDao_LogisticsShuoMingUtils(context);
        }
        if (geenDao_cardInfoUtils == null) {
            geenDao_cardInfoUtils = new GeenDao_CardInfoUtils(context);
        }
        if (geenDao_zhiWuUtils == null) {
            geenDao_zhiWuUtils = new GeenDao_ZhiWuUtils(context);
        }
        if (geenDao_companyUtils == null) {
            geenDao_companyUtils = new GeenDao_CompanyUtils(context);
        }
        if (geenDao_bankInfoUtils == null) {
            geenDao_bankInfoUtils = new GeenDao_BankInfoUtils(context);
        }
        if (geenDao_bankLiuShuiUtils == null) {
            geenDao_bankLiuShuiUtils = new GeenDao_BankLiuShuiUtils(context);
        }
        if (geenDao_shuXingUtils == null) {
            geenDao_shuXingUtils = new GeenDao_ShuXingUtils(context);
        }
        if (geenDao_xiLieUtils == null) {
            geenDao_xiLieUtils = new GeenDao_XiLieUtils(context);
        }
        if (geenDao_keHu_yueBiaoUtils == null) {
            geenDao_keHu_yueBiaoUtils = new GeenDao_KeHu_YueBiaoUtils(context);
        }
        if (geenDao_yongHu_yueBiaoUtils == null) {
            geenDao_yongHu_yueBiaoUtils = new GeenDao_YongHu_YueBiaoUtils(context);
        }
        if (geenDao_shenHe_orderUtils == null) {
            geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(context);
        }
        if (geenDao_feiYongUtils == null) {
            geenDao_feiYongUtils = new GeenDao_FeiYongUtils(context);
        }
        if (geenDao_userDaiFuUtils == null) {
            geenDao_userDaiFuUtils = new GeenDao_UserDaiFuUtils(context);
        }
        if (geenDao_productLibary_utils == null) {
            geenDao_productLibary_utils = new GeenDao_ProductLibary_Utils(context);
        }
        if (geenDao_logisitics_dzdUtils == null) {
            geenDao_logisitics_dzdUtils = new GeenDao_Logisitics_DzdUtils(context);
        }
        if (geenDao_liuShui_yueBiaoUtils == null) {
            geenDao_liuShui_yueBiaoUtils = new GeenDao_LiuShui_YueBiaoUtils(context);
        }
        if (geenDao_deleteTableUtils == null) {
            geenDao_deleteTableUtils = new GeenDao_DeleteTableUtils(context);
        }
    }

    /**
     * Setting it false halts the chain at its next check: handlerMessage drops messages, Tasks
     * return early and reply handlers skip parsing. Setting it true again restarts nothing by
     * itself; a save method has to be called to begin a new chain.
     */
    public void setIsstop(boolean isstop) {
        this.isstop = isstop;
    }

    // Stops syncing, drops all DAO helpers, clears pending messages and the singleton.
    public void setuser_db_ywy() {
        // Cleared before the helpers are nulled, so a Task or reply handler that tests it
        // afterwards stops before reaching a helper that is already gone.
        isstop = false;
        geenDao_orderUtils = null;
        geenDao_timeUtils = null;
        geenDao_kuCunBianDongUtils = null;
        geenDao_kuCunShuoMingUtils = null;
        geenDao_logisticsInfoUtils = null;
        geenDao_leiBieUtils = null;
        geenDao_cardInfoUtils = null;
        if (geenDao_clientUtils != null) {
            geenDao_clientUtils = null;
        }
        if (geenDao_productUtils != null) {
            geenDao_productUtils = null;
        }
        if (geenDao_userUtils != null) {
            geenDao_userUtils = null;
        }
        if (geenDao_keHu_yueBiaoUtils != null) {
            geenDao_keHu_yueBiaoUtils = null;
        }
        if (geenDao_yongHu_yueBiaoUtils != null) {
            geenDao_yongHu_yueBiaoUtils = null;
        }
        if (geenDao_shenHe_orderUtils != null) {
            geenDao_shenHe_orderUtils = null;
        }
        if (geenDao_feiYongUtils != null) {
            geenDao_feiYongUtils = null;
        }
        if (geenDao_userDaiFuUtils != null) {
            geenDao_userDaiFuUtils = null;
        }
        if (geenDao_productLibary_utils != null) {
            geenDao_productLibary_utils = null;
        }
        if (geenDao_logisitics_dzdUtils != null) {
            geenDao_logisitics_dzdUtils = null;
        }
        if (geenDao_liuShui_yueBiaoUtils != null) {
            geenDao_liuShui_yueBiaoUtils = null;
        }
        if (geenDao_deleteTableUtils != null) {
            geenDao_deleteTableUtils = null;
        }
        if (geenDao_xiLieUtils != null) {
            geenDao_xiLieUtils = null;
        }
        if (geenDao_shuXingUtils != null) {
            geenDao_shuXingUtils = null;
        }
        if (geenDao_bankLiuShuiUtils != null) {
            geenDao_bankLiuShuiUtils = null;
        }
        if (geenDao_bankInfoUtils != null) {
            geenDao_bankInfoUtils = null;
        }
        if (geenDao_companyUtils != null) {
            geenDao_companyUtils = null;
        }
        if (geenDao_zhiWuUtils != null) {
            geenDao_zhiWuUtils = null;
        }
        if (geenDao_logisticsShuoMingUtils != null) {
            geenDao_logisticsShuoMingUtils = null;
        }
        if (geenDao_cityUtils != null) {
            geenDao_cityUtils = null;
        }
        if (geenDao_logisticsOrderUtils != null) {
            geenDao_logisticsOrderUtils = null;
        }
        // Removes every queued message and every posted Task still waiting out its slepp delay, so
        // no step already scheduled by this instance runs after the shutdown.
        handlerHolder.removeCallbacksAndMessages(null);
        // With the singleton cleared, the next getInstance builds a new instance. The static sync
        // times are not reset here, so that instance compares stored times against the values last
        // requested before this call.
        if (dataOrderAll_dataBase != null) {
            dataOrderAll_dataBase = null;
        }
    }

    /**
     * The check outside the lock keeps later calls cheap. The check inside the lock stops two
     * threads from each building an instance. The context builds the instance on the first call;
     * an Activity handed in on any call is kept, so the upload-check dialog opens on the screen
     * that last asked for the instance.
     */
    public static DataOrderAll_DataBase getInstance(Context context) {
        if (dataOrderAll_dataBase == null) {
            synchronized (DataOrderAll_DataBase.class) {
                if (dataOrderAll_dataBase == null) {
                    dataOrderAll_dataBase = new DataOrderAll_DataBase(context);
                }
            }
        }
        // A later call with a non-Activity context leaves a previously kept Activity in place. The
        // field keeps that Activity until another Activity is passed in or setuser_db_ywy drops
        // the instance. dropTableBytypeid casts this field to Activity, so the count-check dialog
        // depends on an Activity having been passed here.
        if (context instanceof Activity) {
            dataOrderAll_dataBase.context = context;
        }
        return dataOrderAll_dataBase;
    }

    /**
     * xhu and params are replaced by each xUtils-style request method just before sending, and
     * nothing reads them again after the send, so they only ever refer to the newest request.
     */
    private XutilsHttpUtil xhu = null;
    private Context context;
    private RequestParams params;
    /**
     * Each field ending in 2 holds the time_update last read from its table's GeenDao_Time row.
     * The save method compares it with the static field of the same stem and copies it there
     * before requesting; for example, wuliuUpdateTime2 feeds wuliuUpdateTime. When the row is
     * missing the field keeps its previous value, which is "" on a new instance.
     */
    private String wuliuUpdateTime2 = "";
    private String kehuUpdateTime2 = "";
    private String xiaoshouUpdateTime2 = "";
    private String productUpdateTime2 = "";
    private String userUpdateTime2 = "";
    private String kucunShuomingUpdateTime2 = "";// 用来储存库存说明表的最后一次更新时间
    private String kucunpdateTime2 = "";
    private String leibieUpdateTime2 = "";// 用来储存类别表的最后一次更新时间
    private String cityUpdateTime2 = "";// 用来储存地区表的最后一次更新时间
    private String wuliuBianDongTime2 = "";// 用来储存物流变动的最后一次更新时间
    /**
     * 供应商
     */
    private String companytime2 = "";// 用来储存供应的最后一次更新时间
    /**
     * 职务
     */
    private String zhiwuupdateTime2 = "";// 用来储存职位的最后一次更新时间
    private String kehuyuebiaoTime2 = "";
    private String yonghubiaoTime2 = "";
    private String wuliuInfoUpdateTime2 = "";
    private String xsdjString = "";
    /**
     * kucunString, kucunshuomingString and userString pass a raw reply body from handlerMessage to
     * the runnable that parses it on a new thread. Each is replaced by the next reply for the same
     * table.
     */
    private String kucunString = "";
    private String kucunshuomingString = "";
    /* 同步 的结果 */
    private String userString = "";
    private String path = "";
    private String liushuibiaoTime2 = "";
    private String shenheorderTime2 = "";
    private String userdaifuTime2 = "";//修改后的数据(数据库)
    private String yhcardTime2 = "";//修改后的数据（数据库）
    private String feiyongTime2 = "";
    private String kucunYeBiaoTime2 = "";
    private String wuliuYeBiaoTime2 = "";
    private String liushuiYeBiaoTime2 = "";
    /**
     * Each GeenDao_Time field caches one table's time row between the save method that reads it
     * and the code that fills it in and writes it after the reply. The pairing is fixed by the
     * resource id used with it; for example, geenDao_ordertime3 goes with R.string.wuliudingdan
     * and geenDao_ordertime12 with R.string.companyid.
     */
    private GeenDao_Time geenDao_ordertime = null;
    private GeenDao_Time geenDao_ordertime6 = null;
    private GeenDao_Time geenDao_ordertime2 = null;
    /**
     * 表数据更新的时间
     */
    // KuCunBianDong
    private GeenDao_Time geenDao_ordertime7 = null;
    private GeenDao_Time geenDao_ordertime3 = null;
    private GeenDao_Time geenDao_ordertime5 = null;
    private GeenDao_Time geenDao_ordertime4 = null;
    private GeenDao_Time geenDao_ordertime10 = null;////// 系统时间依赖表
    private GeenDao_Time geenDao_ordertime11 = null;
    private GeenDao_Time geenDao_ordertime12 = null;
    private GeenDao_Time geenDao_ordertime13 = null;
    private GeenDao_Time geenDao_ordertime14 = null;
    private GeenDao_Time geenDao_ordertime15 = null;
    private GeenDao_Time geenDao_ordertime16 = null;
    private GeenDao_Time geenDao_ordertime17 = null;
    private GeenDao_Time geenDao_ordertime18 = null;
    private GeenDao_Time geenDao_ordertime19 = null;
    private GeenDao_Time geenDao_ordertime20 = null;
    private GeenDao_Time geenDao_ordertime21 = null;
    private GeenDao_Time geenDao_ordertime22 = null;
    private GeenDao_Time geenDao_ordertime23 = null;
    private GeenDao_Time geenDao_ordertime24 = null;
    private GeenDao_Time geenDao_ordertime25 = null;
    private GeenDao_Time geenDao_ordertime9 = null;////// 系统时间依赖表
    private GeenDao_Time geenDao_ordertime8 = null;////// 系统时间依赖表
    /**
     * Every helper below is built in the constructor and set to null by setuser_db_ywy. Each save
     * method tests one helper for null before it sends a request.
     */
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    /**
     * 各个表的utils
     */
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    // KuCunShuoMing
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    // Time
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_LeiBieUtils geenDao_leiBieUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private GeenDao_LogisticsShuoMingUtils geenDao_logisticsShuoMingUtils = null;
    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;
    private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;
    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;
    private GeenDao_BankLiuShuiUtils geenDao_bankLiuShuiUtils = null;
    private GeenDao_ShuXingUtils geenDao_shuXingUtils = null;
    private GeenDao_XiLieUtils geenDao_xiLieUtils = null;
    private GeenDao_KeHu_YueBiaoUtils geenDao_keHu_yueBiaoUtils = null;
    private GeenDao_YongHu_YueBiaoUtils geenDao_yongHu_yueBiaoUtils = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_FeiYongUtils geenDao_feiYongUtils = null;
    private GeenDao_UserDaiFuUtils geenDao_userDaiFuUtils = null;
    private GeenDao_ProductLibary_Utils geenDao_productLibary_utils = null;
    private GeenDao_Logisitics_DzdUtils geenDao_logisitics_dzdUtils = null;
    private GeenDao_LiuShui_YueBiaoUtils geenDao_liuShui_yueBiaoUtils = null;
    private GeenDao_DeleteTableUtils geenDao_deleteTableUtils = null;
    private String deleteTableTime2 = "";
    private String yinhangTime2 = "";//修改后的数据（数据库）
    /**
     * Per-instance counter value, reset to its starting value with each new instance.
     *
     * Delay in milliseconds before the product-library completion message is posted.
     *
     * 睡眠时间
     **/
    private int slepp = 50;
    /**
     * Bound to this instance in the constructor. It carries both the numbered steps of the chain
     * and the reply text handed to the parsers for codes 212 to 223.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;// 消息
    /**
     * The callbacks also check this flag before parsing and before writing the time row.
     *
     * Checked again when each response arrives, so clearing it drops later results without writing
     * to the database.
     *
     * Each callback checks this before parsing and again before writing the time row, so a
     * response that arrives late does not update the cursor.
     *
     * True means work may run. When false, handlerMessage ignores every message and any task
     * already posted does nothing when it runs.
     *
     * Starts true so tasks run. Setting it false stops every TaskNN from saving.
     *
     * Starts true. While it is false, the time records are not written and Task8 to Task11 do
     * nothing.
     *
     * While false, every runnable still saves its data list but skips writing its sync-time
     * record.
     */
    private boolean isstop = true;
    /**
     * A single Gson is created per instance and reused, not built anew for each parse.
     *
     * One Gson instance serves both parsing runnables.
     */
    private Gson gson = new Gson();
    /**
     * Fields list2 to list26 each hold the last parsed reply of one table. The runnables read them
     * from these fields rather than from an argument, so each must be assigned before its runnable
     * is started; the cursor comes from the last element.
     */
    private ArrayList<GeenDao_LogisticsOrder> list2 = null;
    private ArrayList<GeenDao_Order> list3 = null;
    private ArrayList<GeenDao_LogisticsInfo> list4 = null;
    private ArrayList<GeenDao_Client> list5 = null;
    private ArrayList<GeenDao_Product> list6 = null;
    private ArrayList<GeenDao_User> list7 = null;
    /**
     * 要存储的list<?>泛类
     */
    private ArrayList<GeenDao_KuCunBianDong> list8 = null;
    // KuCunShuoMing
    private ArrayList<GeenDao_KuCunShuoMing> list9 = null;
    private ArrayList<GeenDao_LeiBie> list10 = null;
    // City
    private ArrayList<GeenDao_CityInfo> list11 = null;
    private ArrayList<GeenDao_LogisticsInfoShuoMing> list12 = null;
    private ArrayList<GeenDao_Commpany> list13 = null;
    private ArrayList<GeenDao_ZhiWu> list14 = null;
    private ArrayList<GeenDao_KeHu_YueBiao> list15 = null;
    private ArrayList<GeenDao_YongHu_YueBiao> list16 = null;
    private ArrayList<GeenDao_BankLiuShui> list17 = null;
    private ArrayList<GeenDao_ShenHe_Order> list18 = null;
    private ArrayList<GeenDao_User_DaiFu> list19 = null;
    private ArrayList<GeenDao_CardInfo> list20 = null;
    private ArrayList<GeenDao_BankInfo> list21 = null;
    private ArrayList<GeenDao_FeiYong> list22 = null;
    private ArrayList<GeenDao_ProductLibary> list23 = null;
    private ArrayList<GeenDao_Logistics_Monthdzd> list24 = null;
    private ArrayList<GeenDao_BankLiuShui_YueBiao> list25 = null;
    private ArrayList<GeenDao_DeleteTable> list26 = null;

    /**
     * Entry and re-entry point of the logistics-order chain, run again by Task8 after
     * wuliudanRunnable. Example: stored time 150 and last requested 100 differ, so the static
     * becomes 150 and a request with updatetime 150 follows. The runnable then stores the last
     * row's updatetime, say 180, and the next pass requests with 180. A pass that finds stored and
     * requested equal sends nothing.
     */
    public synchronized void wuliudanSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                // Long.parseLong needs the resource string to be numeric. wuliudanRunnable creates
                // the row with the same id, so reading and writing hit the same row.
                geenDao_ordertime3 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.wuliudingdan)));
                if (geenDao_ordertime3 != null) {
                    wuliuUpdateTime2 = geenDao_ordertime3.getTime_update();
                }
                if (Utils.isEmpty(wuliuUpdateTime)
                        || !wuliuUpdateTime.equals(wuliuUpdateTime2)) {
                    // Assigned before the request goes out, so a repeat call made while the reply
                    // is pending finds the stored and requested times equal and does not send a
                    // duplicate.
                    wuliuUpdateTime = wuliuUpdateTime2;
                    if (geenDao_logisticsOrderUtils != null) {
                        getwuliuOrder();
                    }
                }
            }
        }
    }

    /**
     * Sends the cursor as updatetime together with the company and user ids. XutilsHttpUtil is
     * handed handlerHolder instead of a callback, and handlerMessage passes code 212 to
     * wuliuorderBackInfo.
     */
    private void getwuliuOrder() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("updatetime", wuliuUpdateTime);
        params.addQueryStringParameter("ischeck", "0");
        params.addQueryStringParameter("isprinted", "100");
        xhu.xutilsHttp_12("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Wuliu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reply parser reached from handlerMessage for code 212. It does nothing once isstop is false
     * and only prints JSON errors, so a reply without data or detail writes nothing and ends the
     * chain without a message.
     */
    private void wuliuorderBackInfo(String objs) {
        try {
            if (isstop) {
                JSONObject json = new JSONObject(objs);
                // A false state returns without a toast, unlike the other parsers here, and
                // without touching the time row.
                if (json.getString("state").equals("false")) {
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_LogisticsOrder>>() {
                }.getType();

                // Built with a new Gson rather than the shared field. The cast relies on Gson
                // giving an ArrayList for a List type, which is its default.
                list2 = (ArrayList<GeenDao_LogisticsOrder>) new Gson().fromJson(data.getString("detail"), type);
                // An empty list starts no runnable, so neither a time row nor message 8 follows,
                // and the logistics-order chain ends with this pass.
                if (list2.size() != 0) {
                    new Thread(new wuliudanRunnable()).start();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Copies the current company's database file from app storage to Qiyebao/databases on external
     * storage, replacing an earlier copy of the same name. Errors are only printed, and the caller
     * gets no result either way.
     */
    public void saveDataToComputil() {
        // Source and target share a name; for example, company id 88 gives 88databaseqiyebao.db in
        // both directories. A missing source only prints "Does not exist".
        File database = new File(path + "/" + UserData.CompanyId(context) + "databaseqiyebao" + ".db");
        File database2 = new File(Environment.getExternalStorageDirectory() + "/Qiyebao/databases/");
        if (database.exists()) {
            FileInputStream is = null;
            FileOutputStream fos = null;
            try {
                is = new FileInputStream(database);
                // The external directory is created first, since the FileOutputStream below cannot
                // create missing parent directories.
                if (!database2.exists()) {
                    database2.mkdirs();// 创建放置数据库的文件夹。
                }
                File file = new File(Environment.getExternalStorageDirectory() + "/Qiyebao/databases/" + UserData.CompanyId(context) + "databaseqiyebao" + ".db");
                if (!file.exists()) {
                    file.createNewFile(); // 创建新的文件
                }
                fos = new FileOutputStream(file);
                // Copies in chunks of up to 1 MiB. read returns -1 at end of file, which ends the
                // loop.
                byte[] buffer = new byte[1024 * 1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                // Closed here on success. The finally block closes both streams again, which has
                // no effect on a closed file stream, and covers the error paths.
                is.close();
                fos.close();
            } catch (FileNotFoundException e) {
                System.out.println(e.toString());
            } catch (IOException e) {
                System.out.println(e.toString());
            } finally {
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    System.out.println(e.toString());
                }
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    System.out.println(e.toString());
                }
            }
        } else {
            System.out.println("Does not exist");
        }
    }

    /**
     * Sales-order step, run again by Task9. The cursor test is the same as in wuliudanSave, but
     * the request goes through OKHttpUtils with a callback, so no handler code carries this reply.
     */
    public synchronized void xiaoshoudanSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.xsnqdingdan)));
                if (geenDao_ordertime != null) {
                    xiaoshouUpdateTime2 = geenDao_ordertime.getTime_update();
                }
                if (Utils.isEmpty(xiaoshouUpdateTime)
                        || !xiaoshouUpdateTime.equals(xiaoshouUpdateTime2)) {
                    xiaoshouUpdateTime = xiaoshouUpdateTime2;
                    if (geenDao_timeUtils != null) {
                        getXiaoShouOrder();
                    }
                }
            }
        }
    }

    /**
     * Posts the cursor as updatetime and handles the reply in the callback. A non-empty reply that
     * inserts successfully stores the last row's updatetime and sends message 9. An empty reply
     * only stamps time_out_duominuo and sends nothing, which ends this chain.
     */
    private void getXiaoShouOrder() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(context));
        map.put("updatetime", xiaoshouUpdateTime);
        map.put("ischeck", "0");
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code 404 has no case in handlerMessage, so a failed request ends the chain. The
                // static cursor already equals the stored time, so later calls send nothing until
                // the stored time changes, unless both are empty.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; string() reads it whole and closes it.
                String Sres = response.body().string();
                try {
                    JSONObject json = new JSONObject(Sres);
                    // The state check comes before the isstop test, so a stopped instance can
                    // still show the server's message as a toast.
                    if (json.getString("state").equals("false")) {
                        DialogFactory.showToast(context, json.getString("msg"));
                        return;
                    }
                    Type type = new TypeToken<List<GeenDao_Order>>() {
                    }.getType();
                    JSONObject data = json.getJSONObject("data");
                    if (isstop) {
                        String jsonstr = data.getString("detail");
                        // Uses the shared gson field, which insertMultMeizi also receives.
                        list3 = gson.fromJson(jsonstr, type);
                        if (list3.size() != 0) {
                            if (geenDao_orderUtils != null
                                    && geenDao_orderUtils.insertMultMeizi(list3, gson)) {
                                if (geenDao_ordertime == null) {
                                    geenDao_ordertime = new GeenDao_Time();
                                    geenDao_ordertime.setId(context
                                            .getString(R.string.xsnqdingdan));
                                    geenDao_ordertime
                                            .setJiekou("FindOrderNeAll_New");
                                }
                                geenDao_ordertime.setComid(UserData.CompanyId(context));
                                if (geenDao_ordertime != null) {
                                    // The cursor becomes the updatetime of the last row in the
                                    // reply; for example, rows ending with updatetime 170 make the
                                    // next request send 170.
                                    geenDao_ordertime.setTime_update(""
                                            + list3.get(list3.size() - 1).getUpdatetime());
                                    if (geenDao_timeUtils != null && isstop) {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime);
                                    }
                                }
                                Message msg = handlerHolder.obtainMessage();
                                msg.what = 9;
                                // Sent after slepp, and handlerMessage waits slepp again before
                                // Task9, so about 100 ms pass before the next sales-order page is
                                // asked for.
                                handlerHolder.sendMessageDelayed(msg, slepp);
                            }
                        } else {
                            // geenDao_ordertime is not re-read here, so it is the row
                            // xiaoshoudanSave loaded, or a new one when that read found none.
                            if (geenDao_ordertime == null) {
                                geenDao_ordertime = new GeenDao_Time();
                                geenDao_ordertime.setId(context.getString(R.string.xsnqdingdan));
                                geenDao_ordertime.setJiekou("FindOrderNeAll_New");
                            }
                            geenDao_ordertime.setComid(UserData.CompanyId(context));
                            // Only time_out_duominuo changes. time_update keeps its value, so a
                            // later xiaoshoudanSave finds stored and requested equal.
                            geenDao_ordertime.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null && isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logistics-info step, run again by Task10 after wuliuRunnable. Message 10 also follows empty
     * replies, so the chain ends here when the stored time has not moved since the last request.
     */
    public synchronized void wuliuInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.wuliuinfo)));
                if (geenDao_ordertime2 != null) {
                    wuliuInfoUpdateTime2 = geenDao_ordertime2.getTime_update();
                }
                if (Utils.isEmpty(wuliuInfoUpdateTime)
                        || !wuliuInfoUpdateTime.equals(wuliuInfoUpdateTime2)) {
                    // Updated before the request so a repeat call during the request sends
                    // nothing; every save method below keeps the same order.
                    wuliuInfoUpdateTime = wuliuInfoUpdateTime2;
                    if (geenDao_logisticsInfoUtils != null) {
                        getWuliuInfo();
                    }
                }
            }
        }
    }

    /**
     * Sends the cursor with the company and user ids; handlerMessage passes code 214 to
     * wuliuInfoBackInfo.
     */
    private void getWuliuInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("updatetime", wuliuInfoUpdateTime);
        params.addQueryStringParameter("ischeck", "0");

        xhu.xutilsHttp_14("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logistics&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reply parser for code 214. Unlike wuliuorderBackInfo, it starts wuliuRunnable for an empty
     * list too, so an empty reply still stamps the time row and sends message 10. A false state
     * shows the server's message and ends the chain.
     */
    private void wuliuInfoBackInfo(String objs) {
        try {
            if (isstop) {
                JSONObject json = new JSONObject(objs);
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(context, json.getString("msg"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_LogisticsInfo>>() {
                }.getType();

                // Parsed with a new Gson. Any exception, including a missing data or detail key,
                // is printed by the catches, and no runnable starts.
                list4 = (ArrayList<GeenDao_LogisticsInfo>) new Gson().fromJson(data.getString("detail"), type);
                // The insert runs on a new thread, not on the thread that called handlerMessage.
                // list4 has to be set before the start, since wuliuRunnable reads the field.
                new Thread(new wuliuRunnable()).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Client step, run again by Task11 after kehuRunnable, with the same cursor test and ordering
     * as the other save methods.
     */
    public synchronized void kehuInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime4 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kehuinfo)));
                if (geenDao_ordertime4 != null) {
                    kehuUpdateTime2 = geenDao_ordertime4.getTime_update();
                }
                if (Utils.isEmpty(kehuUpdateTime)
                        || !kehuUpdateTime.equals(kehuUpdateTime2)) {
                    kehuUpdateTime = kehuUpdateTime2;
                    if (geenDao_clientUtils != null) {
                        getKehuInfo();
                    }
                }
            }
        }
    }

    /**
     * Sends the cursor with three further filters; handlerMessage passes code 215 to
     * kehuInfoBackInfo.
     */
    private void getKehuInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("updatetime", kehuUpdateTime);
        params.addQueryStringParameter("ishasaddress", "100");
        params.addQueryStringParameter("islaokehu", "100");
        params.addQueryStringParameter("ishide", "100");
        xhu.xutilsHttp_15("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Reply parser for code 215. It parses with the shared gson and starts kehuRunnable even for
     * an empty list, so message 11 follows every successful parse.
     */
    private void kehuInfoBackInfo(String objs) {
        try {
            if (isstop) {
                JSONObject json = new JSONObject(objs);
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(context, json.getString("msg"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_Client>>() {
                }.getType();

                list5 = (ArrayList<GeenDao_Client>) gson.fromJson(data.getString("detail"), type);
                // kehuRunnable reads list5 from the field, so the assignment above must come
                // first.
                new Thread(new kehuRunnable()).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Product step, run again by Task12 after productRunable, with the same cursor test as the
     * other save methods.
     */
    public synchronized void productInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime5 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.productinfo)));
                if (geenDao_ordertime5 != null) {
                    productUpdateTime2 = geenDao_ordertime5.getTime_update();
                }
                if (Utils.isEmpty(productUpdateTime)
                        || !productUpdateTime.equals(productUpdateTime2)) {
                    productUpdateTime = productUpdateTime2;
                    if (geenDao_productUtils != null) {
                        getProductInfo();
                    }
                }
            }
        }
    }

    /**
     * Sends the cursor with three filters; handlerMessage passes code 216 to productBackInfo.
     */
    private void getProductInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("updatetime", productUpdateTime);
        params.addQueryStringParameter("ftype", "100");
        params.addQueryStringParameter("disable", "100");
        params.addQueryStringParameter("ischeck", "0");
        xhu.xutilsHttp_16("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reply parser for code 216. It starts productRunable for empty and non-empty lists alike; a
     * false state toasts the server's message and ends the chain.
     */
    private void productBackInfo(String objs) {
        try {
            if (isstop) {
                JSONObject json = new JSONObject(objs);
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(context, json.getString("msg"));
                    return;
                }
                JSONObject data = json.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_Product>>() {
                }.getType();
                // A new Gson per reply; the shared gson field is not used here.
                list6 = (ArrayList<GeenDao_Product>) new Gson().fromJson(data.getString("detail"), type);
                new Thread(new productRunable()).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * User step, run again by Task13 after userRunnable.
     */
    public synchronized void userInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime6 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.userinfo)));
                if (geenDao_ordertime6 != null) {
                    userUpdateTime2 = geenDao_ordertime6.getTime_update();
                }
                if (Utils.isEmpty(userUpdateTime)
                        || !userUpdateTime.equals(userUpdateTime2)) {
                    userUpdateTime = userUpdateTime2;
                    if (geenDao_userUtils != null) {
                        getUserInfo();
                    }
                }
            }
        }
    }

    /**
     * Sends the cursor with two filters; handlerMessage passes code 217 to userBackInfo.
     */
    private void getUserInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("updatetime", userUpdateTime);
        params.addQueryStringParameter("type", "100");
        params.addQueryStringParameter("ischeck", "0");
        xhu.xutilsHttp_17("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reply handler for code 217 that parses nothing. It stores the raw body and leaves parsing,
     * the state check and the toast to userRunnable on a new thread.
     */
    private void userBackInfo(String objs) {
        if (isstop) {
            userString = objs;
            new Thread(new userRunnable()).start();
        }
    }

    /**
     * Step for the GeenDao_KuCunBianDong table, run again by Task14 after kucunRunnable.
     */
    public synchronized void kucunInfoSave() {
        if (isstop) {
            if (geenDao_timeUtils != null) {
                geenDao_ordertime7 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucun)));
                if (geenDao_ordertime7 != null) {
                    kucunpdateTime2 = geenDao_ordertime7.getTime_update();
                }
                if (Utils.isEmpty(kucunpdateTime)
                        || !kucunpdateTime.equals(kucunpdateTime2)) {
                    kucunpdateTime = kucunpdateTime2;
                    if (geenDao_kuCunBianDongUtils != null) {
                        getKucunInfo();
                    }
                }
            }
        }
    }

    /**
     * Sends the cursor with four filters; handlerMessage passes code 218 to kucunBackInfo.
     */
    private void getKucunInfo() {
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("updatetime", kucunpdateTime);
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "0");
        xhu.xutilsHttp_18("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Reply handler for code 218. Like userBackInfo, it leaves all parsing to kucunRunnable, which
     * reads kucunString.
     */
    private void kucunBackInfo(String objs) {
        if (isstop) {
            kucunString = objs;
            new Thread(new kucunRunnable()).start();
        }
    }

	
	/**
	 * 库存说明商品
	 */
	public synchronized void kucunShuoMingInfoSave() {
		// Same rule as the save methods above, written with early returns. A stopped instance or a
		// missing time helper returns before the time row is read, and the request is skipped only
		// when the last requested time is non-empty and equal to the stored one.
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_timeUtils == null) {
			return;
		}
		geenDao_ordertime9 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucunshuoming)));
		if (geenDao_ordertime9 != null) {
			kucunShuomingUpdateTime2 = geenDao_ordertime9.getTime_update();
		}
		// For example, last requested 300 and stored 300 returns here; stored 320 sets the static
		// to 320 and a request with 320 follows, as does any call while the static is still empty.
		if (!Utils.isEmpty(kucunShuomingUpdateTime) && kucunShuomingUpdateTime.equals(kucunShuomingUpdateTime2)) {
			return;
		} else {
			kucunShuomingUpdateTime = kucunShuomingUpdateTime2;
		}
		if (geenDao_kuCunShuoMingUtils != null) {
			getKucunShuomingInfo();
		}
	}

	
	/**
	 * Sends the cursor; handlerMessage passes code 220 to kucunShuoMingBackInfo.
	 */
	private void getKucunShuomingInfo() {
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("updatetime", kucunShuomingUpdateTime);
		params.addQueryStringParameter("ischeck", "0");
		xhu.xutilsHttp_20("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Librarydetail&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Reply handler for code 220. It stores the raw body for kucunshuomingRunnable, which does the
	 * parsing and the state check.
	 */
	private void kucunShuoMingBackInfo(String jsonData) {
		if (!isstop) {// 线程被强制关闭
			return;
		}

		kucunshuomingString = jsonData;
		new Thread(new kucunshuomingRunnable()).start();

	}

	
	/**
	 * 保存类别信息
	 */
	public synchronized void leibieInfoSave() {
		// Step for the GeenDao_LeiBie table, run again by Task15 after leibieRunnable, using the
		// early-return form of the same cursor rule.
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_timeUtils == null) {
			return;
		}
		geenDao_ordertime8 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.leibie)));
		if (geenDao_ordertime8 != null) {
			leibieUpdateTime2 = geenDao_ordertime8.getTime_update();
		}
		if (!Utils.isEmpty(leibieUpdateTime) && leibieUpdateTime.equals(leibieUpdateTime2)) {
			return;
		} else {
			leibieUpdateTime = leibieUpdateTime2;
		}
		if (geenDao_leiBieUtils != null) {
			getLeiBieInfo();
		}
	}

	
	/**
	 * Sends the cursor with two filters; handlerMessage passes code 219 to leibieBackInfo.
	 */
	private void getLeiBieInfo() {
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("updatetime", leibieUpdateTime);
		params.addQueryStringParameter("ftype", "100");
		params.addQueryStringParameter("ischeck", "0");
		xhu.xutilsHttp_19("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Category&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	
	/**
	 * Reply parser for code 219. It parses on the calling thread and starts leibieRunnable for
	 * empty lists too.
	 */
	private void leibieBackInfo(String jsonData) {
		try {
			if (!isstop) {// 线程被强制关闭
				return;
			}
			JSONObject json = new JSONObject(jsonData);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(context, json.getString("msg"));
				return;
			}
			JSONObject jsonData2 = json.getJSONObject("data");
			Type type = new TypeToken<List<GeenDao_LeiBie>>() {
			}.getType();
			// A new Gson per reply. Errors from here on are printed, and no runnable starts.
			list10 = (ArrayList<GeenDao_LeiBie>) new Gson().fromJson(jsonData2.getString("detail"), type);
			new Thread(new leibieRunnable()).start();
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	
	/**
	 * 保存地区信息
	 */
	public synchronized void cityAllInfoSave() {
		// Step for the GeenDao_CityInfo table, run again by Task17 after cityRunnable.
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_timeUtils == null) {
			return;
		}
		geenDao_ordertime10 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.city)));
		if (geenDao_ordertime10 != null) {
			cityUpdateTime2 = geenDao_ordertime10.getTime_update();
		}
		if (!Utils.isEmpty(cityUpdateTime) && cityUpdateTime.equals(cityUpdateTime2)) {
			return;
		} else {
			cityUpdateTime = cityUpdateTime2;
		}
		if (geenDao_cityUtils != null) {
			getCityWhile();
		}
	}

	
	/**
	 * Sends the cursor; handlerMessage passes code 222 to cityBackInfo.
	 */
	private void getCityWhile() {
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("updatetime", cityUpdateTime);
		params.addQueryStringParameter("ischeck", "0");
		xhu.xutilsHttp_22("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Region&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	
	/**
	 * Reply parser for code 222. It starts cityRunnable whether or not the list is empty.
	 */
	private void cityBackInfo(String jsonData) {
		try {
			if (!isstop) {// 线程被强制关闭
				return;
			}
			JSONObject json = new JSONObject(jsonData);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(context, json.getString("msg"));
				return;
			}
			JSONObject jsonData2 = json.getJSONObject("data");
			Type type = new TypeToken<List<GeenDao_CityInfo>>() {
			}.getType();
			list11 = (ArrayList<GeenDao_CityInfo>) new Gson().fromJson(jsonData2.getString("detail"), type);
			new Thread(new cityRunnable()).start();
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 物流变动信息
	 */
	public synchronized void wuliuBiandongnfoSave(){
		// Step for the GeenDao_LogisticsInfoShuoMing table, run again by Task18 after
		// wuliubiandongRunnalbe.
		if (!isstop) {// 线程被强制关闭
			return;
		}
		// The gate is the same helper that wuliubiandongRunnalbe later inserts with.
		if (geenDao_logisticsShuoMingUtils == null) {
			return;
		}
		geenDao_ordertime11 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.wuliubiandong)));
		if (geenDao_ordertime11 != null) {
			wuliuBianDongTime2 = geenDao_ordertime11.getTime_update();
		}
		if (!Utils.isEmpty(wuliuBianDongTime) && wuliuBianDongTime.equals(wuliuBianDongTime2)) {
			return;
		} else {
			wuliuBianDongTime = wuliuBianDongTime2;
		}
		if (geenDao_logisticsShuoMingUtils != null) {
			getWuliuBianDongWhile();
		}
	}

	/**
	 * Sends the cursor; handlerMessage passes code 223 to wuliubiandongBackInfo.
	 */
	private void getWuliuBianDongWhile() {
		xhu = new XutilsHttpUtil(context, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(context));
		params.addQueryStringParameter("updatetime", wuliuBianDongTime);
		params.addQueryStringParameter("ischeck", "0");
		xhu.xutilsHttp_23("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logisticsdetail_com&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Reply parser for code 223. It starts wuliubiandongRunnalbe for empty lists too.
	 */
	private void wuliubiandongBackInfo(String jsonData) {
		try {
			if (!isstop) {// 线程被强制关闭
				return;
			}
			JSONObject json = new JSONObject(jsonData);
			if (json.getString("state").equals("false")) {
				DialogFactory.showToast(context, json.getString("msg"));
				return;
			}
			JSONObject jsonData2 = json.getJSONObject("data");
			Type type = new TypeToken<List<GeenDao_LogisticsInfoShuoMing>>() {
			}.getType();
			list12 = (ArrayList<GeenDao_LogisticsInfoShuoMing>) new Gson().fromJson(jsonData2.getString("detail"), type);
			new Thread(new wuliubiandongRunnalbe()).start();
		} catch (JSONException e) {
			System.out.println(e.toString());
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Company step, run again by Task19 from the reply callback in getCompanyWhile.
	 */
	public synchronized void companyInfoSave(){
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if (geenDao_companyUtils == null) {
			return;
		}
		geenDao_ordertime12 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.companyid)));
		if (geenDao_ordertime12 != null) {
			companytime2 = geenDao_ordertime12.getTime_update();
		}
		if (!Utils.isEmpty(companytime) && companytime.equals(companytime2)) {
			return;
		} else {
			companytime = companytime2;
		}
		if (geenDao_companyUtils != null) {
			getCompanyWhile();
		}
	}

	/**
	 * Handles the reply in its callback rather than on a new thread. A non-empty list is inserted
	 * and its last updatetime stored; an empty one stamps time_out_duominuo. Message 19 follows
	 * either way, including when isstop is false, in which case handlerMessage drops it.
	 */
	private void getCompanyWhile() {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("comid", UserData.CompanyId(context));
		params.put("updatetime", companytime);
		params.put("ischeck", "0");
		OKHttpUtils.doPostRequest(context,
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Company&", params, new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						// As elsewhere, handlerMessage drops 404, so a failed request ends the
						// company chain.
						Message msg = handlerHolder.obtainMessage();
						msg.what = 404;
						handlerHolder.sendMessage(msg);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// Read before the isstop test, so the body is consumed even when the reply
						// is then ignored.
						String body = response.body().string();
						try {
							// A stopped instance skips parsing but still reaches the message
							// below, which handlerMessage then drops.
							if (isstop) {
								JSONObject json = new JSONObject(body);
								if (json.getString("state").equals("false")) {
									DialogFactory.showToast(context, json.getString("msg"));
									return;
								}
								JSONObject jsonData2 = json.getJSONObject("data");
								Type type = new TypeToken<List<GeenDao_Commpany>>() {
								}.getType();
								list13 = (ArrayList<GeenDao_Commpany>) new Gson().fromJson(jsonData2.getString("detail"),
										type);
								if (list13.size() != 0) {
									// Rows are inserted before the cursor row is written, so the
									// stored time is only moved after the insert call has
									// returned.
									geenDao_companyUtils.insertMultMeizi(list13);// 插入数据
									// The row is read again here rather than reusing the one
									// companyInfoSave cached, so the write starts from whatever is
									// stored now.
									geenDao_ordertime12 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.companyid)));
									if (geenDao_ordertime12 == null) {
										geenDao_ordertime12 = new GeenDao_Time();
										geenDao_ordertime12.setId(context.getString(R.string.companyid));
										geenDao_ordertime12.setJiekou("GETCACHEINFO_COMPANY");
									}
									geenDao_ordertime12.setComid(UserData.CompanyId(context));
									// For example, a reply whose last row has updatetime 900 makes
									// the next companyInfoSave see 900 stored, differ from the
									// requested value, and ask again from 900.
									geenDao_ordertime12.setTime_update("" + list13.get(list13.size() - 1).getUpdatetime());// 接口的最后一次更新时间
									if (geenDao_timeUtils != null && isstop) {
										geenDao_timeUtils.insertMultMeizi(geenDao_ordertime12);
									}
								} else {
									// The empty branch also re-reads the row, then only stamps
									// time_out_duominuo, leaving time_update as it was.
									geenDao_ordertime12 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.companyid)));
									if (geenDao_ordertime12 == null) {
										geenDao_ordertime12 = new GeenDao_Time();
										geenDao_ordertime12.setId(context.getString(R.string.companyid));
										geenDao_ordertime12.setJiekou("GETCACHEINFO_COMPANY");
									}
									geenDao_ordertime12.setComid(UserData.CompanyId(context));
									geenDao_ordertime12.setTime_out_duominuo(Utils.getCurrentTime());
									if (geenDao_timeUtils != null && isstop) {
										geenDao_timeUtils.insertMultMeizi(geenDao_ordertime12);
									}
								}
							}
							// Sent outside the isstop block but inside the try, so a parse error
							// skips it and ends the company chain.
							Message msg = handlerHolder.obtainMessage();
							msg.what = 19;
							handlerHolder.sendMessage(msg);
						} catch (JSONException e) {
							System.out.println(e.toString());
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}
				});
	}

	/**
	 * Step for the GeenDao_ZhiWu table through GetCacheInfo_Rank, run again by Task20 from the
	 * reply in getZhiwuWhile; it has the same structure as companyInfoSave.
	 */
	public synchronized void  zhiwuSave(){
		if (!isstop) {// 线程被强制关闭
			return;
		}
		if ( geenDao_zhiWuUtils== null) {
			return;
		}
		geenDao_ordertime13 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.zhiwu)));
		if (geenDao_ordertime13 != null) {
			zhiwuupdateTime2 = geenDao_ordertime13.getTime_update();
		}
		if (!Utils.isEmpty(zhiwuupdateTime) && zhiwuupdateTime.equals(zhiwuupdateTime2)) {
			return;
		} else {
			zhiwuupdateTime = zhiwuupdateTime2;
		}
		if ( geenDao_zhiWuUtils != null) {
			getZhiwuWhile();
		}
	}

	/**
	 * Same callback structure as getCompanyWhile, ending with message 20.
	 */
	private void getZhiwuWhile() {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("comid", UserData.CompanyId(context));
		params.put("updatetime", zhiwuupdateTime);
		params.put("ischeck", "0");
		OKHttpUtils.doPostRequest(context,
				"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Rank&", params, new Callback() {

					@Override
					public void onFailure(Call call, IOException e) {
						Message msg = handlerHolder.obtainMessage();
						msg.what = 404;
						handlerHolder.sendMessage(msg);

					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String body = response.body().string();
						try {
							if (isstop) {
								JSONObject json = new JSONObject(body);
								if (json.getString("state").equals("false")) {
									DialogFactory.showToast(context, json.getString("msg"));
									return;
								}
								JSONObject jsonData2 = json.getJSONObject("data");
								Type type = new TypeToken<List<GeenDao_ZhiWu>>() {
								}.getType();
								list14 = (ArrayList<GeenDao_ZhiWu>) new Gson().fromJson(jsonData2.getString("detail"),
										type);
								if (list14.size() != 0) {
									geenDao_zhiWuUtils.insertMultMeizi(list14);// 插入数据
									geenDao_ordertime13 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.zhiwu)));
									if (geenDao_ordertime13 != null) {
										// An existing row keeps its id and only has its interface
										// name refreshed; a new row gets both.
										geenDao_ordertime13.setJiekou("GETCACHEINFO_RANK");
									} else {
										geenDao_ordertime13 = new GeenDao_Time();
										geenDao_ordertime13.setId(context.getString(R.string.zhiwu));
										geenDao_ordertime13.setJiekou("GETCACHEINFO_RANK");
									}
									geenDao_ordertime13.setComid(UserData.CompanyId(context));
									// The last row's updatetime becomes the cursor, as for the
									// other tables.
									geenDao_ordertime13.setTime_update("" + list14.get(list14.size() - 1).getUpdatetime());// 接口的最后一次更新时间
									if (geenDao_timeUtils != null && isstop) {
										geenDao_timeUtils.insertMultMeizi(geenDao_ordertime13);
									}
								} else {
									geenDao_ordertime13 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.zhiwu)));
									if (geenDao_ordertime13 == null) {
										geenDao_ordertime13 = new GeenDao_Time();
										geenDao_ordertime13.setId(context.getString(R.string.zhiwu));
										geenDao_ordertime13.setJiekou("GETCACHEINFO_RANK");
									}
									geenDao_ordertime13.setComid(UserData.CompanyId(context));
									geenDao_ordertime13.setTime_out_duominuo(Utils.getCurrentTime());
									if (geenDao_timeUtils != null && isstop) {
										geenDao_timeUtils.insertMultMeizi(geenDao_ordertime13);
									}
								}
							}
							// Reached after either branch, and also when a stopped instance skips
							// parsing; a JSON error skips it.
							Message msg = handlerHolder.obtainMessage();
							msg.what = 20;
							handlerHolder.sendMessage(msg);
						} catch (JSONException e) {
							System.out.println(e.toString());
						} catch (Exception e) {
							System.out.println(e.toString());
						}

					}
				});
	}


    /**
     * 更新客户月对账单数据，首先从数据库获取表明是否更新的时间，如果更新就去服务器请求数据，然后保存到数据库
     */
    public synchronized void saveKeHuBaoBiao(){
        // Step for the GeenDao_KeHu_YueBiao table through GetCacheInfo_Customer_Monthdzd, run
        // again by Task21.
        if (isstop&&geenDao_timeUtils!=null) {
            geenDao_ordertime14 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kehuyuebao)));
            if (geenDao_ordertime14 != null) {
                kehuyuebiaoTime2 = geenDao_ordertime14.getTime_update();
            }

           /*kehuyuebiaoTime2为数据库保存的最新一次更新数据时间*/
            if (Utils.isEmpty(kehuyuebiaoTime) || !kehuyuebiaoTime.equals(kehuyuebiaoTime2)) {
                kehuyuebiaoTime = kehuyuebiaoTime2;//在kehuyuebiaoTime2没有改变前，不请求服务器数据。
                if (geenDao_keHu_yueBiaoUtils!=null) {
                    getKeHuYueBaoWhile();//首次进入程序是为空的也要去请求数据
                }
            }
        }
    }

    /**
     * Same callback structure as getZhiwuWhile, with an extra iscaculate filter, ending with
     * message 21.
     */
    private void getKeHuYueBaoWhile(){
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("updatetime",kehuyuebiaoTime);
        params.put("ischeck","0");
        params.put("iscaculate","0");
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd&", params, new Callback() {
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

                        if (state.equals("false")) {
                            String msg = jsonObject.getString("msg");
                            DialogFactory.showToast(context, msg);
                            return;
                        }

                        JSONObject datajson = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_KeHu_YueBiao>>() {}.getType();
                        list15 = new Gson().fromJson(datajson.getString("detail"), type);
                        // Non-empty replies insert, re-read the row and store the last updatetime;
                        // empty ones re-read the row and stamp time_out_duominuo.
                        if (list15.size()!=0) {
                            geenDao_keHu_yueBiaoUtils.insertMultMeizi(list15);
                            geenDao_ordertime14 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kehuyuebao)));

                            if (geenDao_ordertime14 != null) {
                                geenDao_ordertime14.setJiekou("GETCACHEINFO_CUSTOMER_MONTHDZD");
                            } else {
                                geenDao_ordertime14 = new GeenDao_Time();
                                geenDao_ordertime14.setId(context.getString(R.string.kehuyuebao));
                                geenDao_ordertime14.setJiekou("GETCACHEINFO_CUSTOMER_MONTHDZD");
                            }
                            geenDao_ordertime14.setComid(UserData.CompanyId(context));
                            geenDao_ordertime14.setTime_update(list15.get(list15.size() - 1).getUpdatetime() + "");
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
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
                            geenDao_ordertime14.setTime_out_duominuo(Utils.getCurrentTime());
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime14);
                            }
                        }
                    }
                    // Sent unless the state is false or a parse error occurs; handlerMessage turns
                    // it into Task21 after slepp.
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 21;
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
     * 以下是更新用户月对账单数据，首先从数据库获取表明是否更新的时间，如果更新就去服务器请求数据，然后保存到数据库
     */
    public synchronized void saveYonghuBaoBiao(){
        // Step for the GeenDao_YongHu_YueBiao table through GetCacheInfo_Monthdzd_User, run again
        // by Task22, with the same cursor rule.
        if (isstop&&geenDao_timeUtils!=null) {
            geenDao_ordertime15 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yonghuyuebao)));
            if (geenDao_ordertime15 != null) {
                yonghubiaoTime2 = geenDao_ordertime15.getTime_update();
            }
            if (Utils.isEmpty(yonghubiaoTime) || !yonghubiaoTime.equals(yonghubiaoTime2)) {
                yonghubiaoTime = yonghubiaoTime2;//在yonghubiaoTime2没变前不请求服务器数据
            if (geenDao_yongHu_yueBiaoUtils != null) {
                    getYongHuYueBaoWhile();
                }
            }
        }
    }

    /**
     * Same callback structure as getKeHuYueBaoWhile, ending with message 22.
     */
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
                String backString=response.body().string();
                try {
                    //如果终止了线程池则不执行以下
                    if (isstop) {

                        JSONObject jsonObject = new JSONObject(backString);
                        String state = jsonObject.getString("state");
                        if (state.equals("false")) {
                            String msg = jsonObject.getString("msg");
                            DialogFactory.showToast(context, msg);
                            return;
                        }
                        JSONObject datajson = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_YongHu_YueBiao>>() {}.getType();
                        list16 = new Gson().fromJson(datajson.getString("detail"), type);
                        // The list comes from a new Gson. A detail value that is not a JSON array
                        // throws, and the catch ends the chain.
                        if (list16.size()!=0) {
                            geenDao_yongHu_yueBiaoUtils.insertMultMeizi(list16);
                            geenDao_ordertime15 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yonghuyuebao)));

                            if (geenDao_ordertime15 != null) {
                                geenDao_ordertime15.setJiekou("GETCACHEINFO_MONTHDZD_USER");
                            } else {
                                geenDao_ordertime15 = new GeenDao_Time();
                                geenDao_ordertime15.setId(context.getString(R.string.yonghuyuebao));
                                geenDao_ordertime15.setJiekou("GETCACHEINFO_MONTHDZD_USER");
                            }
                            geenDao_ordertime15.setComid(UserData.CompanyId(context));
                            geenDao_ordertime15.setTime_update(list16.get(list16.size() - 1).getUpdatetime() + "");
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime15);
                            }
                        }else {
                            // The empty branch re-reads the stored row too, so only
                            // time_out_duominuo changes on it.
                            geenDao_ordertime15 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yonghuyuebao)));
                            if (geenDao_ordertime15==null){
                                geenDao_ordertime15 = new GeenDao_Time();
                                geenDao_ordertime15.setId(context.getString(R.string.yonghuyuebao));
                                geenDao_ordertime15.setJiekou("GETCACHEINFO_MONTHDZD_USER");
                            }
                            geenDao_ordertime15.setComid(UserData.CompanyId(context));
                            geenDao_ordertime15.setTime_out_duominuo(Utils.getCurrentTime());
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime15);
                            }

                        }
                    }
                    // Message 22 reaches Task22, which calls saveYonghuBaoBiao again; that pass
                    // stops when the stored time has not moved.
                    Message msg = handlerHolder.obtainMessage();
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
        // Step for the GeenDao_BankLiuShui table through GetCacheInfo_Bankstatement, run again by
        // Task23.
        if (isstop&&geenDao_timeUtils!=null) {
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

    /**
     * Same callback structure without iscaculate, ending with message 23.
     */
    private void getBankLiuShuiWhile(){
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("updatetime",liushuibiaoTime);
        params.put("ischeck","0");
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
                        if (state.equals("false")) {
                            String msg = jsonObject.getString("msg");
                            DialogFactory.showToast(context, msg);
                            return;
                        }
                        JSONObject datajson = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<List<GeenDao_BankLiuShui>>() {}.getType();
                        list17 = new Gson().fromJson(datajson.getString("detail"), type);
                        // For example, a reply of three rows whose last updatetime is 410 stores
                        // 410 as this table's cursor.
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
                            geenDao_ordertime16.setTime_out_duominuo(Utils.getCurrentTime());
                            //如果终止了线程池则不执行以下
                            if (geenDao_timeUtils!=null&&isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime16);
                            }

                        }
                    }
                    // handlerMessage turns this into Task23 after slepp.
                    Message msg = handlerHolder.obtainMessage();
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
        // Step for the GeenDao_ShenHe_Order table through GetCacheInfo_Check, run again by Task24.
        if (isstop&&geenDao_timeUtils!=null) {
            geenDao_ordertime17 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.shenhedanju)));
            if (geenDao_ordertime17 != null) {
                shenheorderTime2 = geenDao_ordertime17.getTime_update();
            }
            if (Utils.isEmpty(shenheorderTime) || !shenheorderTime.equals(shenheorderTime2)) {
                shenheorderTime = shenheorderTime2;//在shenheorderTime2没变前不请求服务器数据
            if (geenDao_shenHe_orderUtils != null) {
                    getShenHeOrderWhile();
                }
            }
        }
    }

    /**
     * Same callback structure with an extra state filter, ending with message 24.
     */
    private void getShenHeOrderWhile()
    {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("comid", UserData.CompanyId(context));
        arrayMap.put("updatetime", shenheorderTime);
        arrayMap.put("ischeck", "0");
        arrayMap.put("state", "100");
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
                                Type type = new TypeToken<List<GeenDao_ShenHe_Order>>()
                                {
                                }.getType();
                                list18 = new Gson().fromJson(data.getString("detail"), type);
                                // Non-empty replies insert, refresh the stored row and move the
                                // cursor; empty ones only stamp time_out_duominuo on it.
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
                                    geenDao_ordertime17.setTime_update("" + list18.get(list18.size() - 1).getUpdatetime());
                                    if (geenDao_timeUtils != null && isstop)
                                    {
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime17);
                                    }
                                } else
                                {//如果没有数据不添加只更新时间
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

                            // handlerMessage turns this into Task24 after slepp.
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
        // Step for the GeenDao_User_DaiFu table through GetCacheInfo_Monthdzd_Userdfk, run again
        // by Task25.
        if (isstop)
        {
            if (geenDao_timeUtils != null)
            {
                geenDao_ordertime18 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.yonghudaifu)));
                if (geenDao_ordertime18 != null)
                {
                    userdaifuTime2 = geenDao_ordertime18.getTime_update();
                }
                if (Utils.isEmpty(userdaifuTime) || !userdaifuTime.equals(userdaifuTime2))
                {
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
     * Same callback structure ending with message 25, but the reply does not re-read the time row.
     * It updates geenDao_ordertime18 as saveUserDaiFu loaded it, or a new row when none was found.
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
                                    // The cached row from saveUserDaiFu is reused here, so its
                                    // fields are those read before the request.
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
                                    // Same cached row; only time_out_duominuo changes, so the next
                                    // saveUserDaiFu finds the time unchanged.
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

                            // handlerMessage turns this into Task25 after slepp.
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
        // Step for the GeenDao_CardInfo table through GetCacheInfo_Bankcard, run again by Task26.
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
     * Same callback structure as getUserDaiFuWhile, using the cached geenDao_ordertime19 and
     * ending with message 26.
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

                            // handlerMessage turns this into Task26 after slepp.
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
        // Step for the GeenDao_BankInfo table through GetCacheInfo_Bank, run again by Task27.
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


    /**
     * 查询银行信息
     */
    private void getYinHangWhile() {

        // Same callback structure, using the cached geenDao_ordertime20 and ending with message
        // 27.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId( context ) );
        params.put("updatetime", yinhangTime);
        params.put("ischeck", "0");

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
                    if (isstop) {
                        JSONObject object = new JSONObject(result);
                        if (object.getString("state").equals("false")) {
                            DialogFactory.showToast( context , object.getString("msg"));
                            return;
                        }

                        JSONObject jsonObject = object.getJSONObject("data");
                        Type listtype = new TypeToken<List<GeenDao_BankInfo>>() {
                        }.getType();
                        // The raw ArrayList cast takes Gson's list of GeenDao_BankInfo as it is.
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
                            geenDao_ordertime20.setTime_update("" + list21.get(list21.size() - 1).getUpdatetime());
                            if (geenDao_timeUtils != null && isstop) {
                                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime20);
                            }
                        } else {
                            // For an empty reply, only time_out_duominuo is stamped on the cached
                            // row.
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
                    // handlerMessage turns this into Task27 after slepp.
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

        // Step for the GeenDao_FeiYong table through GetCacheInfo_Expensetype, run again by
        // Task28.
        if (isstop && geenDao_timeUtils != null) {
            geenDao_ordertime21 = geenDao_timeUtils.queryMeiziById(Long.parseLong( context.getString(R.string.feiyong)));
            if (geenDao_ordertime21 != null) {
                feiyongTime2 = geenDao_ordertime21.getTime_update();
            }

            // For example, the starting requested value "1" and a stored 500 differ, so
            // feiyongTime becomes 500 and a request with 500 follows.
            if (Utils.isEmpty(feiyongTime) || !feiyongTime.equals(feiyongTime2)) {
                feiyongTime = feiyongTime2;
                if (geenDao_feiYongUtils != null) {
                    getFeiYongWhile();
                }
            }
        }
    }

    /**
     * Same callback structure, using the cached geenDao_ordertime21 and ending with message 28.
     */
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
                            // The last row's updatetime becomes the cursor for the next
                            // saveFeiYong.
                            geenDao_ordertime21.setTime_update("" + list22.get(list22.size() - 1).getUpdatetime());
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

                    // Sent after the isstop block, so a stopped instance still sends it and
                    // handlerMessage drops it.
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

        // Step for the GeenDao_ProductLibary table through GetCacheInfo_Monthdzd_Productlibrary,
        // run again by Task29.
        if (isstop && geenDao_timeUtils != null) {
            geenDao_ordertime22 = geenDao_timeUtils.queryMeiziById(Long.parseLong( context.getString(R.string.prolibary)));
            if (geenDao_ordertime22 != null) {
                kucunYeBiaoTime2 = geenDao_ordertime22.getTime_update();
            }

            if (Utils.isEmpty(kucunYeBiaoTime) || !kucunYeBiaoTime.equals(kucunYeBiaoTime2)) {
                kucunYeBiaoTime = kucunYeBiaoTime2;
                if (geenDao_productLibary_utils != null) {
                    getProductLibaryWhile();
                }
            }
        }
    }

    /**
     * Same callback structure, using the cached geenDao_ordertime22. Message 29 is sent after
     * slepp, and handlerMessage posts Task29 at once.
     */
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
                        // Parsed with a new Gson into list23, which the helper inserts in one
                        // call.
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

                    // The slepp delay here takes the place of the delay other codes get inside
                    // handlerMessage, so the spacing matches the other tables.
                    Message message2 = handlerHolder.obtainMessage();
                    message2.what = 29;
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

        // Step for the GeenDao_Logistics_Monthdzd table, run again by Task30.
        if (isstop && geenDao_timeUtils != null) {
            geenDao_ordertime23 = geenDao_timeUtils.queryMeiziById(Long.parseLong( context.getString(R.string.wuliumonth)));
            if (geenDao_ordertime23 != null) {
                wuliuYeBiaoTime2 = geenDao_ordertime23.getTime_update();
            }

            if (Utils.isEmpty(wuliuYeBiaoTime) || !wuliuYeBiaoTime.equals(wuliuYeBiaoTime2)) {
                wuliuYeBiaoTime = wuliuYeBiaoTime2;
                if (geenDao_logisitics_dzdUtils != null) {
                    getLogistics_MonthWhile();
                }
            }
        }
    }

    /**
     * Same callback structure, using the cached geenDao_ordertime23; message 30 is delayed here
     * instead of in handlerMessage.
     */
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
                                // An empty detail array gives an empty list, which only stamps
                                // time_out_duominuo.
                                list24 = new Gson().fromJson(josnobject.getString("detail"), listType);
                                if (list24.size() != 0) {
                                    geenDao_logisitics_dzdUtils.insertMultMeizi(list24);
                                    if (geenDao_ordertime23 != null) {
                                        geenDao_ordertime23.setJiekou("GETCACHEINFO_MONTHDZD_LOGISTICS");
                                    } else {
                                        geenDao_ordertime23 = new GeenDao_Time();
                                        geenDao_ordertime23.setId(context.getString(R.string.wuliumonth));
                                        geenDao_ordertime23.setJiekou("GETCACHEINFO_MONTHDZD_LOGISTICS");
                                    }
                                    geenDao_ordertime23.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime23.setTime_update(list24.get(list24.size() - 1).getUpdatetime() + "");
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime23);
                                } else {
                                    if (geenDao_ordertime23 == null) {
                                        geenDao_ordertime23 = new GeenDao_Time();
                                        geenDao_ordertime23.setId(context.getString(R.string.wuliumonth));
                                        geenDao_ordertime23.setJiekou("GETCACHEINFO_MONTHDZD_LOGISTICS");
                                    }
                                    geenDao_ordertime23.setComid(UserData.CompanyId(context));
                                    geenDao_ordertime23.setTime_out_duominuo(Utils.getCurrentTime());
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime23);
                                }
                            }
                            // Reached after either branch; a JSON error skips it and ends the
                            // chain.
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


    public synchronized void saveLiuShui_Month() {
        // Step for the GeenDao_BankLiuShui_YueBiao table through GetCacheInfo_Monthdzd_Bankcard,
        // run again by Task31.
        if (isstop && geenDao_timeUtils != null) {
            geenDao_ordertime24 = geenDao_timeUtils.queryMeiziById(Long
                    .parseLong(context.getString(R.string.liushuimonth)));
            if (geenDao_ordertime24 != null)
                liushuiYeBiaoTime2 = geenDao_ordertime24.getTime_update();
            if (Utils.isEmpty(liushuiYeBiaoTime2)
                    || !liushuiYeBiaoTime.equals(liushuiYeBiaoTime2)) {
                liushuiYeBiaoTime = liushuiYeBiaoTime2;
                if (geenDao_liuShui_yueBiaoUtils != null)
                    getLiuShui_MonthWhile();
            }
        }
    }

    /**
     * Same callback structure, using the cached geenDao_ordertime24; message 31 is delayed here.
     */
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
                                Type listType = new TypeToken<List<GeenDao_BankLiuShui_YueBiao>>() {
                                }.getType();
                                list25 = new Gson().fromJson(josnobject.getString("detail"), listType);
                                if (list25.size() != 0) {
                                    geenDao_liuShui_yueBiaoUtils.insertMultMeizi(list25);
                                    if (geenDao_ordertime24 != null) {
                                        geenDao_ordertime24.setJiekou("GETCACHEINFO_MONTHDZD_BANKCARD");
                                    } else {
                                        geenDao_ordertime24 = new GeenDao_Time();
                                        geenDao_ordertime24.setId(context.getString(R.string.liushuimonth));
                                        geenDao_ordertime24.setJiekou("GETCACHEINFO_MONTHDZD_BANKCARD");
                                    }
                                    geenDao_ordertime24.setComid(UserData.CompanyId(context));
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
                                    geenDao_ordertime24.setTime_out_duominuo(Utils.getCurrentTime());
                                    if (geenDao_timeUtils != null && isstop)
                                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime24);
                                }
                            }
                            // handlerMessage posts Task31 without further delay.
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


    public synchronized void saveDeleteTable() {
        // Step for the deletion records, run again by Task32 only after a non-empty reply.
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

    /**
     * Pages deletion records like the other tables while replies are non-empty. The first empty
     * reply applies deletions to the local tables, saves the highest deletion id, stamps the row
     * and sends no message, so the deletion chain ends there.
     */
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
                                // Records are stored first and applied only once paging has
                                // reached an empty reply.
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
                                    // Only the non-empty branch sends message 32, so Task32 runs
                                    // only while more pages may follow.
                                    Message message = handlerHolder.obtainMessage();
                                    message.what = 32;
                                    handlerHolder.sendMessageDelayed(message, slepp);
                                } else {
                                    // Read before deletions are applied; its id becomes the new
                                    // saved maximum below.
                                    GeenDao_DeleteTable getMaxId = geenDao_deleteTableUtils.findDeleteMaxId();
                                    if (geenDao_ordertime25 == null) {
                                        geenDao_ordertime25 = new GeenDao_Time();
                                        geenDao_ordertime25.setId(context.getString(R.string.deteletetable));
                                        geenDao_ordertime25.setJiekou("GETCACHEINFO_DELETE");
                                    }
                                    // The key is the company id followed by deleteMaxId; for
                                    // example, company 88 reads 88deleteMaxId. "0" is used before
                                    // anything was saved.
                                    String deleteMaxId = SharedPreferencesHelper.getValue(UserData.CompanyId(context) + "deleteMaxId", "0");
                                    // The id saved on the previous empty pass goes to
                                    // deleteTableByID before this pass's maximum replaces it.
                                    deleteTableByID(deleteMaxId);
                                    geenDao_ordertime25.setComid(UserData.CompanyId(context));
                                    // A missing record or an empty id leaves both the saved
                                    // preference and the row's max_id as they were.
                                    if (getMaxId != null && !Utils.isEmpty(getMaxId.getId())) {
                                        if (!Utils.isEmpty(getMaxId.getId()))
                                            SharedPreferencesHelper.putValue(UserData.CompanyId(context) + "deleteMaxId", getMaxId.getId());
                                        geenDao_ordertime25.setMax_id(getMaxId.getId());
                                    }
                                    // Stamped in every empty pass, whether or not a new maximum
                                    // was found.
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
     * Asks the deletion helper what to remove for the given id and applies each "="-separated
     * piece; an empty answer deletes nothing. For example, "3_12=7_40" passes "12" to the client
     * helper's deleteByIds and "40" to the order helper's.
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

    /**
     * 按“类型_ids”删除对应表中的记录
     */
    private void deleteTableByType(String values) {
        // Pieces with fewer than two parts, or with an empty type or ids part, are skipped.
        // Anything after a second underscore is dropped; for example, "3_1_2" passes only "1". The
        // helpers are used without null tests, so this runs only while they are set.
        String[] data = values.split("_");
        if (data.length < 2 || Utils.isEmpty(data[0]) || Utils.isEmpty(data[1])) {
            return;
        }

        // The type codes match those getDataOrderTye returns for the count check, for example "3"
        // for clients and "7" for orders. Codes without a case, such as "1" or "6", are ignored.
        switch (data[0]) {
            case "2"://用户
                geenDao_userUtils.deleteByIds(data[1]);
                break;
            case "3"://客户
                geenDao_clientUtils.deleteByIds(data[1]);
                break;
            case "4"://产品
                geenDao_productUtils.deleteByIds(data[1]);
                break;
            case "5"://地区
                geenDao_cityUtils.deleteByIds(data[1]);
                break;
            case "7"://订单
                geenDao_orderUtils.deleteByIds(data[1]);
                break;
            case "8"://物流订单
                geenDao_logisticsOrderUtils.deleteByIds(data[1]);
                break;
            case "9"://物流详情单
                geenDao_logisticsInfoUtils.deleteByIds(data[1]);
                break;
            case "10"://银行信息
                geenDao_bankInfoUtils.deleteByIds(data[1]);
                break;
            case "11"://银行卡信息
                geenDao_cardInfoUtils.deleteByIds(data[1]);
                break;
            case "12"://流水信息
                geenDao_bankLiuShuiUtils.deleteByIds(data[1]);
                break;
            case "13"://库存变动
                geenDao_kuCunBianDongUtils.deleteByIds(data[1]);
                break;
            case "14"://库存说明
                geenDao_kuCunShuoMingUtils.deleteByIds(data[1]);
                break;
            case "15"://公司信息
                geenDao_companyUtils.deleteByIds(data[1]);
                break;
            case "16"://类别信息
                geenDao_leiBieUtils.deleteByIds(data[1]);
                break;
            case "17"://系列信息
                geenDao_xiLieUtils.deleteByIds(data[1]);
                break;
            case "18"://属性信息
                geenDao_shuXingUtils.deleteByIds(data[1]);
                break;
            case "19"://物流说明信息
                geenDao_logisticsShuoMingUtils.deleteByIds(data[1]);
                break;
            case "20"://职务
                geenDao_zhiWuUtils.deleteByIds(data[1]);
                break;
            case "21"://审核订单
                geenDao_shenHe_orderUtils.deleteByIds(data[1]);
                break;
            case "22"://月表_客户
                geenDao_keHu_yueBiaoUtils.deleteByIds(data[1]);
                break;
            case "23"://月表_用户
                geenDao_yongHu_yueBiaoUtils.deleteByIds(data[1]);
                break;
            case "24"://用户代付
                geenDao_userDaiFuUtils.deleteByIds(data[1]);
                break;
            case "25"://费用
                geenDao_feiYongUtils.deleteByIds(data[1]);
                break;
            case "26":
                geenDao_logisitics_dzdUtils.deleteByIds(data[1]);
                break;
            case "27"://产品库
                geenDao_productLibary_utils.deleteByIds(data[1]);
                break;
            case "28"://流水_月表
                geenDao_liuShui_yueBiaoUtils.deleteByIds(data[1]);
                break;

        }
    }

    /**
     * Dispatcher for the chain and the xUtils replies. Codes 8 to 28 post the matching Task after
     * slepp, and 29 to 32 post it at once, since those were delayed when sent. Codes 212 to 223
     * pass msg.obj as text to the parser for that table. Any other code, 404 included, falls
     * through, and every message is dropped while isstop is false.
     */
    @Override
    public void handlerMessage(Message msg) {
        // Tested when the message is handled, not when it was sent, so messages queued before a
        // stop are dropped too.
        if (isstop) {
            switch (msg.what) {
                case 8:
                    // Each Task is a new object, so two messages with the same code schedule two
                    // separate runs of that save method, and the cursor test decides whether the
                    // second one sends a request.
                    this.handlerHolder.postDelayed(new Task8(), slepp);
                    break;
                case 9:
                    this.handlerHolder.postDelayed(new Task9(), slepp);
                    break;
                case 10:
                    this.handlerHolder.postDelayed(new Task10(), slepp);
                    break;
                case 11:
                    this.handlerHolder.postDelayed(new Task11(), slepp);
                    break;
                case 12:
                    this.handlerHolder.postDelayed(new Task12(), slepp);
                    break;
                case 13:
                    this.handlerHolder.postDelayed(new Task13(), slepp);
                    break;
                case 14:
                    this.handlerHolder.postDelayed(new Task14(), slepp);
                    break;
                case 15:
                    this.handlerHolder.postDelayed(new Task15(), slepp);
                    break;
                case 16:
                    this.handlerHolder.postDelayed(new Task16(), slepp);
                    break;
                case 17:
                    this.handlerHolder.postDelayed(new Task17(), slepp);
                    break;
                case 18:
                    this.handlerHolder.postDelayed(new Task18(), slepp);
                    break;
                case 19:
                    this.handlerHolder.postDelayed(new Task19(), slepp);
                    break;
                case 20:
                    this.handlerHolder.postDelayed(new Task20(), slepp);
                    break;
                case 21:
                    this.handlerHolder.postDelayed(new Task21(), slepp);
                    break;
                case 22:
                    this.handlerHolder.postDelayed(new Task22(), slepp);
                    break;
                case 23:
                    this.handlerHolder.postDelayed(new Task23(), slepp);
                    break;
                case 24:
                    this.handlerHolder.postDelayed(new Task24(), slepp);
                    break;
                case 25:
                    this.handlerHolder.postDelayed(new Task25(), slepp);
                    break;
                case 26:
                    this.handlerHolder.postDelayed(new Task26(), slepp);
                    break;
                case 27:
                    this.handlerHolder.postDelayed(new Task27(), slepp);
                    break;
                case 28:
                    this.handlerHolder.postDelayed(new Task28(), slepp);
                    break;
                case 29:
                    this.handlerHolder.post(new Task29());
                    break;
                case 30:
                    this.handlerHolder.post(new Task30());
                    break;

                // msg.obj must be non-null; toString turns it into the reply text the parser reads
                // as JSON.
                case 212:
                    wuliuorderBackInfo(msg.obj.toString());
                    break;
                case 214:
                    wuliuInfoBackInfo(msg.obj.toString());
                    break;
                case 215:
                    kehuInfoBackInfo(msg.obj.toString());
                    break;
                case 216:
                    productBackInfo(msg.obj.toString());
                    break;
                case 217:
                    userBackInfo(msg.obj.toString());
                    break;
                case 218:
                    kucunBackInfo(msg.obj.toString());
                    break;
                case 219:
                    leibieBackInfo(msg.obj.toString());
                    break;
                case 220:
                    kucunShuoMingBackInfo(msg.obj.toString());
                    break;
                case 222:
                    cityBackInfo(msg.obj.toString());
                    break;
                case 223:
                    wuliubiandongBackInfo(msg.obj.toString());
                    break;
                case 31:
                    this.handlerHolder.post(new Task31());
                    break;
                case 32:
                    this.handlerHolder.post(new Task32());
                    break;

            }
        }
    }

    /**
     * Calls dropTable on every helper. None is tested for null, so this works only between
     * construction and setuser_db_ywy.
     */
    public void dropTable() {
        geenDao_shuXingUtils.dropTable();
        geenDao_keHu_yueBiaoUtils.dropTable();
        geenDao_yongHu_yueBiaoUtils.dropTable();
        geenDao_shenHe_orderUtils.dropTable();
        geenDao_feiYongUtils.dropTable();
        geenDao_userDaiFuUtils.dropTable();
        geenDao_xiLieUtils.dropTable();
        geenDao_leiBieUtils.dropTable();
        geenDao_kuCunBianDongUtils.dropTable();
        geenDao_kuCunShuoMingUtils.dropTable();
        geenDao_productLibary_utils.dropTable();
        geenDao_logisitics_dzdUtils.dropTable();
        geenDao_liuShui_yueBiaoUtils.dropTable();
        geenDao_orderUtils.dropTable();
        geenDao_userUtils.dropTable();
        geenDao_clientUtils.dropTable();
        geenDao_logisticsInfoUtils.dropTable();
        geenDao_logisticsOrderUtils.dropTable();
        geenDao_logisticsShuoMingUtils.dropTable();
        geenDao_productUtils.dropTable();
        geenDao_leiBieUtils.dropTable();
        geenDao_cityUtils.dropTable();
        geenDao_companyUtils.dropTable();
        geenDao_zhiWuUtils.dropTable();
        geenDao_cardInfoUtils.dropTable();
        geenDao_bankInfoUtils.dropTable();
        geenDao_bankLiuShuiUtils.dropTable();
        geenDao_timeUtils.dropTable();
        geenDao_deleteTableUtils.dropTable();
    }

    /**
     * Returns whether the other companies' database files in path were all removed; it also
     * returns false when the directory is missing.
     */
    public Boolean delet() {

        return deleteDirectory(path);
    }

    /**
     * 删除目录中除当前公司以外的数据库文件，目录不存在时不做处理
     * @return 删除成功返回true，否则返回false。
     */
    private boolean deleteDirectory(String filePath) {
        // Loops over the directory's files and deletes names ending in databaseqiyebao.db or
        // databaseqiyebao.db-journal, unless they belong to the current company. For example, for
        // company 88, 88databaseqiyebao.db stays and 77databaseqiyebao.db is deleted. The first
        // failed delete stops the loop.
        File dirFile = new File(filePath);
        if (!dirFile.exists()|| !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // listFiles gives the directory's entries at this moment; the isFile test skips
        // subdirectories.
        File[] files = dirFile.listFiles();
        for (File file : files) {
            //删除子文件
            if (file.isFile()) {

                // The current company's database and its journal match first and are kept.
                if(file.getName().equals(UserData.CompanyId(context)+"databaseqiyebao.db")||file.getName().equals(UserData.CompanyId(context)+"databaseqiyebao.db-journal")){
                    flag=true;
                }else if (file.getAbsolutePath().endsWith("databaseqiyebao.db")||file.getAbsolutePath().endsWith("databaseqiyebao.db-journal")) {
                    flag = deleteSingleFile(file.getAbsolutePath());
                    // Stops at the first failure, so files later in the listing stay in place;
                    // deleteSingleFile has already shown its own toast.
                    if (!flag) break;
                }
            }
        }
        // A failure shows a second, general toast on top of the one from deleteSingleFile.
        if (!flag) {
            Toast.makeText(context,"删除文件失败！", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }

    /**
     * 删除单个文件
     * @return 删除成功返回true，否则返回false
     */
    private boolean deleteSingleFile(String filePath) {
        // Returns false with a toast naming the path when the file is missing or the delete fails.
        // Toast.makeText needs a thread with a Looper.
        File file= new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                Toast.makeText(context,"删除单个文件"+filePath+"失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(context,"删除单个文件失败："+filePath+"不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Closes the DaoManager connection; nothing here reopens it or touches the helpers.
     */
    public void changeData(){
        DaoManager.getInstance().closeConnection();
    }

    /**
     * Writes the given time row, then starts the count check for its table, using the row id as
     * the local table number. Unlike the sync chain it does not test isstop; nothing happens when
     * the time helper or the row is null.
     */
    public void saveTime(GeenDao_Time geenDao_time) {
        if (geenDao_timeUtils!=null&&geenDao_time!=null){
           geenDao_timeUtils.insertMultMeizi(geenDao_time);
            // parseInt needs a numeric id; a non-numeric one throws to the caller after the row is
            // written.
            getFtypeFromFid(Integer.parseInt(geenDao_time.getId()));
        }

    }

    /**
     * Looks up the server type for a local table number. An empty type, or "15" for the company
     * table, skips the check.
     */
    private void getFtypeFromFid(int fid) {
        final String ftype = getDataOrderTye(fid);
        if (!Utils.isEmpty(ftype)&&!ftype.equals("15")) {
            getTableAllCount(ftype,fid);
        }
    }


    //获取服务器表的总数
    private void getTableAllCount(final String ftype, final int typeid) {
        // Compares the server's row count for ftype with the local count for typeid. A larger
        // server count with a non-empty local table leads to the dialog. A smaller server count
        // leads to the dialog only when the company's maxdeleteid is at or below the deletion id
        // saved here; otherwise saveDeleteTable runs to fetch pending deletions. Equal counts or
        // an empty local table do nothing.
        final ArrayMap<String, String> alermap = new ArrayMap<>();
        alermap.put("comid", UserData.CompanyId(context));
        alermap.put("type", ftype);

        // Not gated by isstop, so a count check started before a stop still runs to the end.
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=Get_TableAllCount&", alermap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jobj = new JSONObject(result);
                    String state = jobj.getString("state");
                    // A false state ends the check without any message.
                    if (state.equals("false")) {
                        return;
                    }
                    String data = jobj.getString("data");
                    String alldata = getAllCount(typeid);
                    // For example, server 120 and local 100 lead to the dialog; server 50 and
                    // local 0 do nothing.
                    if (Integer.parseInt(data) > Integer.parseInt(alldata) && Integer.parseInt(alldata) > 0) {
                        dropTableBytypeid(typeid, ftype);
                    } else if (Integer.parseInt(data) < Integer.parseInt(alldata)) {
                        // For example, with server 100 and local 120: a maxdeleteid of 50 and a
                        // saved id of 50 lead to the dialog, while a saved id of 40 runs
                        // saveDeleteTable instead.
                        String comid = UserData.CompanyId(context);
                        // The company row must exist for the current company id; a missing row
                        // throws into the catch, which only prints.
                        GeenDao_Commpany companyInfo = geenDao_companyUtils.queryMeiziById(Long.parseLong(comid));
                        // nowTime holds the deletion id stored under the company's deleteMaxId key
                        // by getDeleteTableWhile. It is "" when none was stored, which leads to
                        // saveDeleteTable.
                        String nowTime = SharedPreferencesHelper.getValue(comid + "deleteMaxId", "");
                        if (!Utils.isEmpty(nowTime) && !Utils.isEmpty(companyInfo.getMaxdeleteid()) && Integer.parseInt(companyInfo.getMaxdeleteid()) <= Integer.parseInt(nowTime)) {
                            dropTableBytypeid(typeid, ftype);
                        } else {
                            saveDeleteTable();
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    //获取本地表的总数
    private String getAllCount(int typeid) {
        // Returns the local row count as text for getTableAllCount to parse. Numbers without a
        // case give "0", which getTableAllCount treats as an empty table, so they never lead to
        // the dialog.
        String data = "";
        switch (typeid) {
            case 1:
                data = geenDao_orderUtils.queryCount() + "";
                break;
            case 2:
                data = geenDao_logisticsOrderUtils.queryCount() + "";
                break;
            case 3:
                data = geenDao_logisticsInfoUtils.queryCount() + "";
                break;
            case 5:
                data = geenDao_clientUtils.queryCount() + "";
                break;
            case 6:
                data = geenDao_productUtils.queryCount() + "";
                break;
            case 7:
                data = geenDao_userUtils.queryCount() + "";
                break;
            case 8:
                data = geenDao_kuCunBianDongUtils.queryCount() + "";
                break;
            case 9:
                data = geenDao_kuCunShuoMingUtils.queryCount() + "";
                break;
            case 10:
                data = geenDao_leiBieUtils.queryCount() + "";
                break;
            case 11:
                data = geenDao_xiLieUtils.queryCount() + "";
                break;
            case 12:
                data = geenDao_shuXingUtils.queryCount() + "";
                break;
            case 14:
                data = geenDao_bankLiuShuiUtils.queryCount() + "";
                break;
            case 15:
                data = geenDao_cardInfoUtils.queryCount() + "";
                break;
            case 16:
                data = geenDao_bankInfoUtils.queryCount() + "";
                break;
            case 17:
                data = geenDao_cityUtils.queryCount() + "";
                break;
            case 18:
                data = geenDao_logisticsShuoMingUtils.queryCount() + "";
                break;
            case 19:
                data = geenDao_companyUtils.queryCount() + "";
                break;
            case 20:
                data = geenDao_zhiWuUtils.queryCount() + "";
                break;
            case 31:
                data = geenDao_shenHe_orderUtils.queryCount() + "";
                break;
            case 32:
                data = geenDao_keHu_yueBiaoUtils.queryCount() + "";
                break;
            case 33:
                data = geenDao_yongHu_yueBiaoUtils.queryCount() + "";
                break;
            case 34:
                data = geenDao_userDaiFuUtils.queryCount() + "";
                break;
            case 39:
                data = geenDao_deleteTableUtils.queryCount() + "";
                break;
            default:
                data="0";
                break;
        }
        return data;
    }

    //按表名和主键列取本地数据，确认后上传检查
    private void dropTableBytypeid(int typeid, final String ftype) {
        // Deletes nothing. It picks the table name and key column for typeid, builds a summary
        // with GeenDao_HelpUtils, and on the UI thread asks the user whether to send it; OK passes
        // the summary to getDataToShow.
        String tableName = "";
        // The key column defaults to id; orders and GeenDao_kuCunBianDong use _id, clients
        // customerid and users userid. For 19 and unknown numbers both the table name and the key
        // are empty.
        String id = "id";
        switch (typeid) {
            case 1:
                tableName = "GeenDao_Order";
                id = "_id";
                break;
            case 2:
                tableName = "GeenDao_LogisticsOrder";
                break;
            case 3:
                tableName = "GeenDao_LogisticsInfo";
                break;
            case 5:
                tableName = "GeenDao_Client";
                id = "customerid";
                break;
            case 6:
                tableName = "GeenDao_Product";
                break;
            case 7:
                tableName = "GeenDao_User";
                id = "userid";
                break;
            case 8:
                tableName = "GeenDao_kuCunBianDong";
                id = "_id";
                break;
            case 9:
                tableName = "GeenDao_KuCunShuoMing";
                break;
            case 10:
                tableName = "GeenDao_LeiBie";
                break;
            case 11:
                tableName = "GeenDao_XiLie";
                break;
            case 12:
                tableName = "GeenDao_ShuXing";
                break;
            case 14:
                tableName = "GeenDao_bankLiuShui";
                break;
            case 15:
                tableName = "GeenDao_cardInfo";
                break;
            case 16:
                tableName = "GeenDao_BankInfo";
                break;
            case 17:
                tableName = "GeenDao_CityInfo";
                break;
            case 18:
                tableName = "GeenDao_LogisticsInfoShuoMing";
                break;
            case 19:
                id = "";
                break;
            case 20:
                tableName = "GeenDao_ZhiWu";
                break;
            case 31:
                tableName = "GeenDao_ShenHe_Order";
                break;
            case 32:
                tableName = "GeenDao_KeHu_YueBiao";
                break;
            case 33:
                tableName = "GeenDao_YongHu_YueBiao";
                break;
            case 34:
                tableName = "GeenDao_User_DaiFu";
                break;
            case 39:
                tableName = "GeenDao_DeleteTable";
                break;
            default:
                id = "";
                break;
        }
        GeenDao_HelpUtils geenDao_helpUtils = new GeenDao_HelpUtils(context);
        // Built on the calling thread before the dialog opens. The cast that follows needs the
        // kept context to be an Activity; otherwise the ClassCastException lands in
        // getTableAllCount's catch and is printed.
        final String updateFromDataBaseByType = geenDao_helpUtils.getUpdateFromDataBaseByType(tableName, id);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A screen closed since it asked has no window left for the dialog.
                if (((Activity) context).isFinishing()) {
                    return;
                }
                // The dialog opens on the kept Activity; Cancel does nothing, so the summary is
                // dropped.
                Dialog_Center dialog_center = new Dialog_Center(context, "数据可能存在异常，是否上传检查？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // The summary and type are captured as finals, so the values from this
                        // check are sent even if another check runs later.
                        getDataToShow(updateFromDataBaseByType, ftype);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    /**
     * Each Task tests isstop again because it runs after a delay, by which time a stop may have
     * happened. This one continues the product table after productRunable's message 12.
     */
    private class Task12 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            productInfoSave();
        }
    }

    /**
     * Continues the user table after userRunnable's message 13.
     */
    private class Task13 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            userInfoSave();
        }
    }

    /**
     * Continues the GeenDao_KuCunBianDong table after kucunRunnable's message 14.
     */
    private class Task14 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            kucunInfoSave();
        }
    }

    /**
     * Continues the GeenDao_LeiBie table after leibieRunnable's message 15.
     */
    private class Task15 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            leibieInfoSave();
        }
    }

    /**
     * Continues the GeenDao_KuCunShuoMing table after kucunshuomingRunnable's message 16.
     */
    private class Task16 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            kucunShuoMingInfoSave();
        }
    }

    /**
     * Continues the GeenDao_CityInfo table after cityRunnable's message 17.
     */
    private class Task17 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            cityAllInfoSave();
        }
    }

    /**
     * Continues the GeenDao_LogisticsInfoShuoMing table after wuliubiandongRunnalbe's message 18.
     */
    private class Task18 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            wuliuBiandongnfoSave();
        }
    }

    /**
     * Continues the company table after message 19 from getCompanyWhile's callback.
     */
    private class Task19 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            companyInfoSave();
        }
    }

    /**
     * Continues the GeenDao_ZhiWu table after message 20.
     */
    private class Task20 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            zhiwuSave();
        }
    }

    /**
     * Continues the GeenDao_KeHu_YueBiao table after message 21.
     */
    private class Task21 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveKeHuBaoBiao();
        }
    }

    /**
     * Continues the GeenDao_YongHu_YueBiao table after message 22.
     */
    private class Task22 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveYonghuBaoBiao();
        }
    }

    /**
     * Continues the GeenDao_BankLiuShui table after message 23.
     */
    private class Task23 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveBankLiuShuiBiao();
        }
    }

    /**
     * Continues the GeenDao_ShenHe_Order table after message 24.
     */
    private class Task24 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveShenHeOrder();
        }
    }

    /**
     * Continues the GeenDao_User_DaiFu table after message 25.
     */
    private class Task25 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveUserDaiFu();
        }
    }

    /**
     * Continues the GeenDao_CardInfo table after message 26.
     */
    private class Task26 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveYinHangKa();
        }
    }

    /**
     * Continues the GeenDao_BankInfo table after message 27.
     */
    private class Task27 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveYinHang();
        }
    }

    /**
     * Continues the GeenDao_FeiYong table after message 28.
     */
    private class Task28 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveFeiYong();
        }
    }

    /**
     * Posted without delay by handlerMessage for message 29, which was itself sent after slepp.
     */
    private class Task29 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveProductLibary();
        }
    }

    /**
     * Posted without delay for message 30, which was sent after slepp.
     */
    private class Task30 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveLogistics_Month();
        }
    }

    /**
     * Posted without delay for message 31, which was sent after slepp.
     */
    private class Task31 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveLiuShui_Month();
        }
    }

    /**
     * Posted for message 32, which is sent only after a non-empty deletion reply.
     */
    private class Task32 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveDeleteTable();
        }
    }

    /**
     * Sends the summary, the table type and a count of 500 to Get_TableIdsByUpdatetime. On success
     * it opens ShanChubiaoDialog with text ending in the type, a colon and the returned data in
     * brackets. A false state or a failed request shows nothing.
     */
    private void getDataToShow(String updatetime, final String ftype) {
        ArrayMap<String, String> alermap = new ArrayMap<>();
        alermap.put("comid", UserData.CompanyId(context));
        alermap.put("type", ftype);
        alermap.put("detail", updatetime);
        alermap.put("count", "500");
        String url = "account=PINDAN_MOBILE_CLIENT&act=Get_TableIdsByUpdatetime&";
        OKHttpUtils.doPostRequest(context, url, alermap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jobj = new JSONObject(result);
                    String state = jobj.getString("state");
                    if (state.equals("false")) {
                        return;
                    }
                    String data = jobj.getString("data");
                    // The screen receives only the src text; for a client check it reads the
                    // prefix followed by (3: and the returned data.
                    Intent intent = new Intent(context, ShanChubiaoDialog.class);
                    intent.putExtra("src", "请截屏联系开发者" + "(" + ftype + ":" + data + ")");
                    // Needed while the kept context is still the application context and not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });

    }

    /**
     * Maps local table numbers to the server's type codes; for example, 5 maps to "3" and 7 to
     * "2". Numbers with no case, such as 4 or 13, return "".
     */
    private String getDataOrderTye(int typeid) {
        String ftype = "";
        switch (typeid) {
            case 1:
                ftype = "7";
                break;
            case 2:
                ftype = "8";
                break;
            case 3:
                ftype = "9";
                break;
            case 5:
                ftype = "3";
                break;
            case 6:
                ftype = "4";
                break;
            case 7:
                ftype = "2";
                break;
            case 8:
                ftype = "13";
                break;
            case 9:
                ftype = "14";
                break;
            case 10:
                ftype = "16";
                break;
            case 11:
                ftype = "17";
                break;
            case 12:
                ftype = "18";
                break;
            case 14:
                ftype = "12";
                break;
            case 15:
                ftype = "11";
                break;
            case 16:
                ftype = "10";
                break;
            case 17:
                ftype = "5";
                break;
            case 18:
                ftype = "19";
                break;
            case 19:
                ftype = "15";
                break;
            case 20:
                ftype = "20";
                break;
            case 31:
                ftype = "21";
                break;
            case 32:
                ftype = "22";
                break;
            case 33:
                ftype = "23";
                break;
            case 34:
                ftype = "24";
                break;
            case 39:
                ftype = "30";
                break;
        }
        return ftype;
    }

    // 物流变动,数据存储
    private class wuliubiandongRunnalbe extends ThreadRun {

        /**
         * Started on a new Thread by wuliubiandongBackInfo. A non-empty list is inserted and the
         * last updatetime stored as the cursor; an empty one only stamps time_out_duominuo.
         * Message 18 follows either way and brings wuliuBiandongnfoSave back, which stops once the
         * stored time has not moved.
         */
        @Override
        public void doSomeThing() {
            // list12 is read from the field, which was set just before this runnable started.
            if (list12.size() != 0) {
                geenDao_logisticsShuoMingUtils.insertMultMeizi(list12);
                // 保存order的时间
                geenDao_ordertime11 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context
                        .getString(R.string.wuliubiandong)));
                if (geenDao_ordertime11 == null) {
                    geenDao_ordertime11 = new GeenDao_Time();
                    geenDao_ordertime11.setId(context.getString(R.string.wuliubiandong));
                    geenDao_ordertime11.setJiekou("GetCacheInfo_Category");
                }
                geenDao_ordertime11.setComid(UserData.CompanyId(context));
                // For example, a last row with updatetime 640 stores 640, so the next pass differs
                // from the requested value and asks from 640.
                geenDao_ordertime11.setTime_update(list12.get(list12.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime11);
                }
            } else {
                geenDao_ordertime11 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.wuliubiandong)));
                if (geenDao_ordertime11 == null) {
                    geenDao_ordertime11 = new GeenDao_Time();
                    geenDao_ordertime11.setId(context.getString(R.string.wuliubiandong));
                    geenDao_ordertime11.setJiekou("GetCacheInfo_Category");
                }
                geenDao_ordertime11.setComid(UserData.CompanyId(context));
                // time_update is left untouched here, which is what lets the next pass find stored
                // and requested equal.
                geenDao_ordertime11.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime11);
                }
            }
            // 发消息
            Message message = handlerHolder.obtainMessage();
            // Sent even when isstop is false; handlerMessage then drops it.
            message.what = 18;
            handlerHolder.sendMessage(message);
        }

    }

    // 城市,数据存储
    private class cityRunnable extends ThreadRun {

        /**
         * Started by cityBackInfo, with the same shape as wuliubiandongRunnalbe, ending with
         * message 17.
         */
        @Override
        public void doSomeThing() {
            if (list11.size() != 0) {
                geenDao_cityUtils.insertMultMeizi(list11);
                // 保存order的时间
                geenDao_ordertime10 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context
                        .getString(R.string.city)));
                if (geenDao_ordertime10 == null) {
                    geenDao_ordertime10 = new GeenDao_Time();
                    geenDao_ordertime10.setId(context.getString(R.string.city));
                    geenDao_ordertime10.setJiekou("GetCacheInfo_Category ");
                }
                geenDao_ordertime10.setComid(UserData.CompanyId(context));
                geenDao_ordertime10.setTime_update(list11.get(list11.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime10);
                }
            } else {
                // With the time helper gone, the empty branch returns before message 17, ending
                // the GeenDao_CityInfo chain.
                if (geenDao_timeUtils == null) {
                    return;
                }
                geenDao_ordertime10 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.city)));
                if (geenDao_ordertime10 == null) {
                    geenDao_ordertime10 = new GeenDao_Time();
                    geenDao_ordertime10.setId(context.getString(R.string.city));
                    geenDao_ordertime10.setJiekou("GetCacheInfo_Category ");
                }
                geenDao_ordertime10.setComid(UserData.CompanyId(context));
                geenDao_ordertime10.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime10);
                }
            }

            Message message = handlerHolder.obtainMessage();
            message.what = 17;
            handlerHolder.sendMessage(message);
        }

    }

    // 类别,数据存储
    private class leibieRunnable extends ThreadRun {

        /**
         * Started by leibieBackInfo. It inserts, stores the cursor or stamps the row, then sends
         * message 15.
         */
        @Override
        public void doSomeThing() {
            if (list10.size() != 0) {
                geenDao_leiBieUtils.insertMultMeizi(list10);
                // 保存order的时间
                if (geenDao_timeUtils == null){
                    // The rows are already inserted when this return is taken, but neither a
                    // cursor nor message 15 follows.
                    return;
                }
                geenDao_ordertime8 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context
                        .getString(R.string.leibie)));
                if (geenDao_ordertime8 == null) {
                    geenDao_ordertime8 = new GeenDao_Time();
                    geenDao_ordertime8.setId(context.getString(R.string.leibie));
                    geenDao_ordertime8.setJiekou("GetCacheInfo_Category ");
                }
                geenDao_ordertime8.setComid(UserData.CompanyId(context));
                geenDao_ordertime8.setTime_update(list10.get(list10.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime8);
                }
            } else {
                if (geenDao_timeUtils == null){
                    return;
                }
                geenDao_ordertime8 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.leibie)));
                if (geenDao_ordertime8 == null) {
                    geenDao_ordertime8 = new GeenDao_Time();
                    geenDao_ordertime8.setId(context.getString(R.string.leibie));
                    geenDao_ordertime8.setJiekou("GetCacheInfo_Category ");
                }
                geenDao_ordertime8.setComid(UserData.CompanyId(context));
                geenDao_ordertime8.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop){
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime8);
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 15;
            handlerHolder.sendMessage(message);
        }

    }

    // 库存说明,解析并存储
    private class kucunshuomingRunnable extends ThreadRun {

        /**
         * Started by kucunShuoMingBackInfo. It parses kucunshuomingString here, then inserts and
         * stores the cursor or stamps the row.
         */
        @Override
        public void doSomeThing() {
            try {
                JSONObject jo = new JSONObject(kucunshuomingString);
                // A false state toasts the server's message and returns without message 16, ending
                // this chain.
                if (jo.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jo.getString("msg"));
                    return;
                }
                JSONObject data = jo.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
                }.getType();
                // Uses the shared gson field on this thread.
                list9 = gson.fromJson(data.getString("detail"), type);
                // 保存到数据库
                if (list9.size() != 0) {
                    geenDao_kuCunShuoMingUtils.insertMultMeizi(list9);
                    // 保存order的时间
                    geenDao_ordertime9 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucunshuoming)));
                    if (geenDao_ordertime9 == null) {
                        geenDao_ordertime9 = new GeenDao_Time();
                        geenDao_ordertime9.setId(context.getString(R.string.kucunshuoming));
                        geenDao_ordertime9.setJiekou("GetCacheInfo_Product_Librarydetail");
                    }
                    geenDao_ordertime9.setComid(UserData.CompanyId(context));
                    geenDao_ordertime9.setTime_update(list9.get(list9.size() - 1).getUpdatetime() + "");
                    if (geenDao_timeUtils != null && isstop){
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime9);
                    }
                } else {
                    geenDao_ordertime9 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucunshuoming)));
                    if (geenDao_ordertime9 == null) {
                        geenDao_ordertime9 = new GeenDao_Time();
                        geenDao_ordertime9.setId(context.getString(R.string.kucunshuoming));
                        geenDao_ordertime9.setJiekou("GetCacheInfo_Product_Librarydetail");
                    }
                    geenDao_ordertime9.setComid(UserData.CompanyId(context));
                    geenDao_ordertime9.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null && isstop){
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime9);
                    }
                }
                // 发消息
                Message message = handlerHolder.obtainMessage();
                // Only reached when parsing and saving have finished, so any exception above ends
                // the chain without message 16.
                message.what = 16;
                handlerHolder.sendMessage(message);

            } catch (JSONException e) {
                System.out.println(e.toString());
            } catch (Exception e) {
                System.out.println(e.toString());
            }

        }

    }

    // 库存,解析并存储
    private class kucunRunnable extends ThreadRun {

        /**
         * Started by kucunBackInfo, with the same shape as kucunshuomingRunnable over kucunString,
         * ending with message 14.
         */
        @Override
        public void doSomeThing() {
            try {
                JSONObject jo = new JSONObject(kucunString);
                if (jo.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jo.getString("msg"));
                    return;
                }
                JSONObject data = jo.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                // For example, a detail array of two rows whose last updatetime is 55 stores 55 as
                // the cursor.
                list8 = gson.fromJson(data.getString("detail"), type);
                // 保存到数据库
                if (list8.size() != 0) {

                    geenDao_kuCunBianDongUtils.insertMultMeizi(list8);
                    // 保存order的时间
                    geenDao_ordertime7 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucun)));
                    if (geenDao_ordertime7 == null) {
                        geenDao_ordertime7 = new GeenDao_Time();
                        geenDao_ordertime7.setId(context.getString(R.string.kucun));
                        geenDao_ordertime7.setJiekou("GetCacheInfo_Product_Detail");
                    }
                    geenDao_ordertime7.setComid(UserData.CompanyId(context));
                    geenDao_ordertime7.setTime_update(list8.get(list8.size() - 1).getUpdatetime() + "");
                    if (geenDao_timeUtils != null && isstop){
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime7);
                    }
                } else {
                    geenDao_ordertime7 = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getString(R.string.kucun)));
                    if (geenDao_ordertime7 == null) {
                        geenDao_ordertime7 = new GeenDao_Time();
                        geenDao_ordertime7.setId(context.getString(R.string.kucun));
                        geenDao_ordertime7.setJiekou("GetCacheInfo_Product_Detail");
                    }
                    geenDao_ordertime7.setComid(UserData.CompanyId(context));
                    geenDao_ordertime7.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null && isstop){
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime7);
                    }
                }
                // 发消息
                Message message = handlerHolder.obtainMessage();
                message.what = 14;
                handlerHolder.sendMessage(message);

            } catch (JSONException e) {
                System.out.println(e.toString());
            } catch (Exception e) {
                System.out.println(e.toString());
            }

        }

    }

    /**
     * Continues the logistics-order table after wuliudanRunnable's message 8; the save method
     * tests isstop again under the instance lock.
     */
    private class Task8 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop){
                wuliudanSave();
            }
        }
    }

    /**
     * Continues the order table after message 9, which the sales-order callback sends only after a
     * successful insert.
     */
    private class Task9 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop){
                xiaoshoudanSave();
            }
        }
    }

    /**
     * Continues the logistics-info table after wuliuRunnable's message 10.
     */
    private class Task10 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop){
                wuliuInfoSave();
            }
        }
    }

    /**
     * Continues the client table after kehuRunnable's message 11.
     */
    private class Task11 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop){
                kehuInfoSave();
            }
        }
    }

    /**
     * Started by kehuInfoBackInfo. It inserts with the shared gson, stores the cursor or stamps
     * the row, and sends message 11 in both branches.
     */
    private class kehuRunnable extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list5.size() != 0) {
                geenDao_clientUtils.insertMultMeizi(list5, gson);
                // Without the time helper, the cached geenDao_ordertime4 is updated but never
                // written, and message 11 is still sent.
                if (geenDao_timeUtils != null) {
                    geenDao_ordertime4 = geenDao_timeUtils.queryMeiziById(
                            Long.parseLong(context.getString(R.string.kehuinfo)));
                }
                if (geenDao_ordertime4 == null) {
                    geenDao_ordertime4 = new GeenDao_Time();
                    geenDao_ordertime4.setId(context.getString(R.string.kehuinfo));
                    geenDao_ordertime4.setJiekou("GetCacheInfo_Kehu");
                }
                geenDao_ordertime4.setComid(UserData.CompanyId(context));
                // The cursor is the last row's updatetime, as for every table.
                geenDao_ordertime4.setTime_update(list5.get(list5.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop) {
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime4);
                }
            } else {
                if (geenDao_timeUtils != null) {
                    geenDao_ordertime4 = geenDao_timeUtils.queryMeiziById(
                            Long.parseLong(context.getString(R.string.kehuinfo)));
                }
                if (geenDao_ordertime4 == null) {
                    geenDao_ordertime4 = new GeenDao_Time();
                    geenDao_ordertime4.setId(context.getString(R.string.kehuinfo));
                    geenDao_ordertime4.setJiekou("GetCacheInfo_Kehu");
                }
                geenDao_ordertime4.setComid(UserData.CompanyId(context));
                geenDao_ordertime4.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop) {
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime4);
                }
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 11;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Started by wuliuInfoBackInfo. It inserts, stores the cursor or stamps the row, and sends
     * message 10.
     */
    private class wuliuRunnable extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list4.size() != 0) {
                geenDao_logisticsInfoUtils.insertMultMeizi(list4);
                geenDao_ordertime2 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.wuliuinfo)));
                if (geenDao_ordertime2 == null) {
                    geenDao_ordertime2 = new GeenDao_Time();
                    geenDao_ordertime2.setId(context.getString(R.string.wuliuinfo));
                    geenDao_ordertime2.setJiekou("GetCacheInfo_Logistics");
                }
                geenDao_ordertime2.setComid(UserData.CompanyId(context));
                geenDao_ordertime2.setTime_update(list4.get(list4.size() - 1).getUpdatetime() + "");
                if (geenDao_timeUtils != null && isstop) {
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime2);
                }
            } else {
                // A missing time helper in the empty branch returns without message 10, ending the
                // logistics-info chain.
                if (geenDao_timeUtils == null) {
                    return;
                }

                geenDao_ordertime2 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.wuliuinfo)));
                if (geenDao_ordertime2 == null) {
                    geenDao_ordertime2 = new GeenDao_Time();
                    geenDao_ordertime2.setId(context.getString(R.string.wuliuinfo));
                    geenDao_ordertime2.setJiekou("GetCacheInfo_Logistics");
                }
                geenDao_ordertime2.setTime_out_duominuo(Utils.getCurrentTime());
                if (geenDao_timeUtils != null && isstop) {
                    geenDao_timeUtils.insertMultMeizi(geenDao_ordertime2);
                }
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 10;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Started by productBackInfo. Both branches prepare the row; comid is then set and the row
     * written once after them, followed by message 12.
     */
    private class productRunable extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list6.size() != 0) {
                geenDao_productUtils.insertMultMeizi(list6);
                // The rows are already inserted when this returns; no cursor and no message 12
                // follow.
                if (geenDao_timeUtils == null) {
                    return;
                }

                geenDao_ordertime5 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.productinfo)));
                if (geenDao_ordertime5 == null) {
                    geenDao_ordertime5 = new GeenDao_Time();
                    geenDao_ordertime5.setId(context.getString(R.string.productinfo));
                    geenDao_ordertime5.setJiekou("GetCacheInfo_Product");
                }
                geenDao_ordertime5.setTime_update(list6.get(list6.size() - 1).getUpdatetime() + "");
            } else {
                if (geenDao_timeUtils == null) {
                    return;
                }

                geenDao_ordertime5 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.productinfo)));
                if (geenDao_ordertime5 == null) {
                    geenDao_ordertime5 = new GeenDao_Time();
                    geenDao_ordertime5.setId(context.getString(R.string.productinfo));
                    geenDao_ordertime5.setJiekou("GetCacheInfo_Product");
                }

                geenDao_ordertime5.setTime_out_duominuo(Utils.getCurrentTime());
            }
            // Shared by both branches, so the company id is set whether the cursor moved or only
            // time_out_duominuo was stamped.
            geenDao_ordertime5.setComid(UserData.CompanyId(context));
            if (geenDao_timeUtils != null && isstop) {
                geenDao_timeUtils.insertMultMeizi(geenDao_ordertime5);
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 12;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Started by userBackInfo. It parses userString here, inserts, stores the cursor or stamps the
     * row, and sends message 13 only after all of that succeeds.
     */
    private class userRunnable extends ThreadRun {
        @Override
        public void doSomeThing() {
            try {
                JSONObject jsonObject = new JSONObject(userString);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                    return;
                } else {
                    jsonObject = jsonObject.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    // Uses the shared gson field on this thread.
                    list7 = gson.fromJson(jsonObject.getString("detail"), listType);

                    if (list7.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list7);

                        geenDao_ordertime6 = geenDao_timeUtils.queryMeiziById(
                                Long.parseLong(context.getString(R.string.userinfo)));
                        if (geenDao_ordertime6 == null) {
                            geenDao_ordertime6 = new GeenDao_Time();
                            geenDao_ordertime6.setId(context.getString(R.string.userinfo));
                            geenDao_ordertime6.setJiekou("GetCacheInfo_User");
                        }
                        geenDao_ordertime6.setComid(UserData.CompanyId(context));
                        geenDao_ordertime6.setTime_update(list7.get(list7.size() - 1).getUpdatetime() + "");
                        if (geenDao_timeUtils != null && isstop) {
                            geenDao_timeUtils.insertMultMeizi(geenDao_ordertime6);
                        }
                    } else {

                        geenDao_ordertime6 = geenDao_timeUtils.queryMeiziById(
                                Long.parseLong(context.getString(R.string.userinfo)));
                        if (geenDao_ordertime6 == null) {
                            geenDao_ordertime6 = new GeenDao_Time();
                            geenDao_ordertime6.setId(context.getString(R.string.userinfo));
                            geenDao_ordertime6.setJiekou("GetCacheInfo_User");
                        }
                        geenDao_ordertime6.setComid(UserData.CompanyId(context));
                        geenDao_ordertime6.setTime_out_duominuo(Utils.getCurrentTime());
                        if (geenDao_timeUtils != null && isstop) {
                            geenDao_timeUtils.insertMultMeizi(geenDao_ordertime6);
                        }
                    }
                }
                Message msg = handlerHolder.obtainMessage();
                msg.what = 13;
                handlerHolder.sendMessage(msg);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Started by wuliuorderBackInfo, only for a non-empty list. It inserts with the shared gson,
     * stores the last updatetime and sends message 8.
     */
    private class wuliudanRunnable extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (list2.size() != 0) {
                geenDao_logisticsOrderUtils.insertMultMeizi(gson,list2);
                // The rows are already inserted when this returns; no cursor and no message 8
                // follow.
                if (geenDao_timeUtils == null) {
                    return;
                }
                geenDao_ordertime3 = geenDao_timeUtils.queryMeiziById(
                        Long.parseLong(context.getString(R.string.wuliudingdan)));
                if (geenDao_ordertime3 == null) {
                    geenDao_ordertime3 = new GeenDao_Time();
                    geenDao_ordertime3.setId(context.getString(R.string.wuliudingdan));
                    geenDao_ordertime3.setJiekou("GetCacheInfo_Wuliu");
                }
                geenDao_ordertime3.setComid(UserData.CompanyId(context));
                if (list2.size() != 0) {
                    // For example, a last row with updatetime 210 stores 210, and the next
                    // wuliudanSave requests from 210.
                    geenDao_ordertime3.setTime_update(list2.get(list2.size() - 1).getUpdatetime() + "");
                    if (geenDao_timeUtils != null && isstop) {
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime3);
                    }
                } else {
                    geenDao_ordertime3 = geenDao_timeUtils.queryMeiziById(
                            Long.parseLong(context.getString(R.string.wuliudingdan)));
                    if (geenDao_ordertime3 == null) {
                        geenDao_ordertime3 = new GeenDao_Time();
                        geenDao_ordertime3.setId(context.getString(R.string.wuliudingdan));
                        geenDao_ordertime3.setJiekou("GetCacheInfo_Wuliu");
                    }
                    geenDao_ordertime3.setComid(UserData.CompanyId(context));
                    geenDao_ordertime3.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null && isstop) {
                        geenDao_timeUtils.insertMultMeizi(geenDao_ordertime3);
                    }
                }
            }
            // Sent even when isstop is false; handlerMessage then drops it.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 8;
            handlerHolder.sendMessage(msg);
        }
    }
}
