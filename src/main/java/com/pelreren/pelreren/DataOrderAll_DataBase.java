package com.pelreren.pelreren;
import android.content.Context;

import com.google.gson.Gson;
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
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_DeleteTableUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_FeiYongUtils;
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
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;

/**
 * Singleton that holds one GeenDao helper per local table and receives handler messages through
 * HandlerUtils. Get the shared object through getInstance. The constructor is public, so a
 * directly built instance is never the shared one.
 */
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {
    /**
     * These sync-time strings are static. They are shared by every instance and survive
     * setuser_db_ywy, which resets only per-instance state. Four of them start as "1" rather than
     * empty; keep those starting values as they are.
     */
    private static String userdaifuTime = "1";
    private static String wuliuUpdateTime = "";
    private static String kehuUpdateTime = "";
    private static String xiaoshouUpdateTime = "";
    private static String productUpdateTime = "";
    private static String userUpdateTime = "";
    private static String kucunShuomingUpdateTime = "";
    private static String kucunpdateTime = "";
    private static String leibieUpdateTime = "";
    private static String cityUpdateTime = "";
    private static String wuliuBianDongTime = "";
    private static String companytime = "";
    private static String zhiwuupdateTime = "";
    private static String yonghubiaoTime = "";
    private static String kehuyuebiaoTime = "";
    private static String wuliuInfoUpdateTime = "";
    private static String liushuibiaoTime = "";
    private static String shenheorderTime = "";
    private static String yhcardTime = "1";
    private static String feiyongTime = "1";
    private static String deleteTableTime = "";
    private static String kucunYeBiaoTime = "";
    private static String wuliuYeBiaoTime = "";
    private static String liushuiYeBiaoTime = "";
    private static String yinhangTime = "1";
    private static String Time = "";
    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a non-null reference to an object whose constructor has not finished.
     */
    private static volatile DataOrderAll_DataBase dataOrderAll_dataBase = null;

    /**
     * The field initializers below run before this body, so every helper is null here. Each new
     * instance therefore builds its own full set of helpers.
     */
    public DataOrderAll_DataBase(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity. The helpers below receive the context exactly as passed in.
        this.context = context.getApplicationContext();
        // The path sits under the app-private files directory, and the path ends in
        // "/Qiyebao/databases".
        path = context.getApplicationContext().getFilesDir().getAbsolutePath()
                + "/Qiyebao/databases";
        // This object is the message listener, so the holder delivers handler messages back here.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The helpers are built one after another on the calling thread. If a helper constructor
        // throws, getInstance publishes no instance.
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
     * isstop starts true, and setuser_db_ywy sets it back to false.
     */
    public void setIsstop(boolean isstop) {
        this.isstop = isstop;
    }

    // Stops syncing, drops all DAO helpers, clears pending messages and the singleton.
    public void setuser_db_ywy() {
        isstop = false;
        geenDao_orderUtils = null;
        geenDao_timeUtils = null;
        geenDao_kuCunBianDongUtils = null;
        geenDao_kuCunShuoMingUtils = null;
        geenDao_logisticsInfoUtils = null;
        geenDao_leiBieUtils = null;
        geenDao_cardInfoUtils = null;
        // These null checks do not change the result. Every helper ends up null whichever branch
        // runs.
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
        // A null token removes every pending callback and message on this handler. A message that
        // has already been dequeued may still run after the helpers above are null.
        handlerHolder.removeCallbacksAndMessages(null);
        // After this, the next getInstance call builds a new instance with fresh helpers and empty
        // per-instance times. Any caller still holding this object sees null helpers, while the
        // static times keep their values.
        if (dataOrderAll_dataBase != null) {
            dataOrderAll_dataBase = null;
        }
    }

    /**
     * The check outside the lock keeps later calls cheap. The check inside the lock stops two
     * threads from each building an instance. The context is used only on the call that creates
     * the instance and is ignored afterwards.
     */
    public static DataOrderAll_DataBase getInstance(Context context) {
        if (dataOrderAll_dataBase == null) {
            synchronized (DataOrderAll_DataBase.class) {
                if (dataOrderAll_dataBase == null) {
                    dataOrderAll_dataBase = new DataOrderAll_DataBase(context);
                }
            }
        }
        return dataOrderAll_dataBase;
    }

    private XutilsHttpUtil xhu = null;
    private Context context;
    private RequestParams params;
    /**
     * These per-instance time strings start empty each time a new instance is built. Unlike the
     * static fields above, a reset through setuser_db_ywy clears them.
     */
    private String wuliuUpdateTime2 = "";
    private String kehuUpdateTime2 = "";
    private String xiaoshouUpdateTime2 = "";
    private String productUpdateTime2 = "";
    private String userUpdateTime2 = "";
    private String kucunShuomingUpdateTime2 = "";
    private String kucunpdateTime2 = "";
    private String leibieUpdateTime2 = "";
    private String cityUpdateTime2 = "";
    private String wuliuBianDongTime2 = "";
    private String companytime2 = "";
    private String zhiwuupdateTime2 = "";
    private String kehuyuebiaoTime2 = "";
    private String yonghubiaoTime2 = "";
    private String wuliuInfoUpdateTime2 = "";
    private String xsdjString = "";
    private String kucunString = "";
    private String kucunshuomingString = "";
    private String userString = "";
    private String path = "";
    private String liushuibiaoTime2 = "";
    private String shenheorderTime2 = "";
    private String userdaifuTime2 = "";
    private String yhcardTime2 = "";
    private String feiyongTime2 = "";
    private String kucunYeBiaoTime2 = "";
    private String wuliuYeBiaoTime2 = "";
    private String liushuiYeBiaoTime2 = "";
    private GeenDao_Time geenDao_ordertime = null;
    private GeenDao_Time geenDao_ordertime6 = null;
    private GeenDao_Time geenDao_ordertime2 = null;
    private GeenDao_Time geenDao_ordertime7 = null;
    private GeenDao_Time geenDao_ordertime3 = null;
    private GeenDao_Time geenDao_ordertime5 = null;
    private GeenDao_Time geenDao_ordertime4 = null;
    private GeenDao_Time geenDao_ordertime10 = null;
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
    private GeenDao_Time geenDao_ordertime9 = null;
    private GeenDao_Time geenDao_ordertime8 = null;
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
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
    private String yinhangTime2 = "";
    /**
     * Per-instance counter value, reset to its starting value with each new instance.
     */
    private int slepp = 50;
    /**
     * Assigned only in the constructor and never cleared, so removeCallbacksAndMessages in
     * setuser_db_ywy always has a holder to act on.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean isstop = true;
    /**
     * A single Gson is created per instance and reused, not built anew for each parse.
     */
    private Gson gson = new Gson();
    /**
     * The typed lists stay null until something assigns them. Each element type matches one of the
     * table helpers above.
     */
    private ArrayList<GeenDao_LogisticsOrder> list2 = null;
    private ArrayList<GeenDao_Order> list3 = null;
    private ArrayList<GeenDao_LogisticsInfo> list4 = null;
    private ArrayList<GeenDao_Client> list5 = null;
    private ArrayList<GeenDao_Product> list6 = null;
    private ArrayList<GeenDao_User> list7 = null;
    private ArrayList<GeenDao_KuCunBianDong> list8 = null;
    private ArrayList<GeenDao_KuCunShuoMing> list9 = null;
    private ArrayList<GeenDao_LeiBie> list10 = null;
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
}
