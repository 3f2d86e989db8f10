/*
 * Builds the user tab: it shows or hides menu entries from cached user data and role flags, and
 * sends taps to other screens or to a shared list dialog. Server requests go through
 * XutilsHttpUtil with the shared handlerHolder. Their replies reach handlerMessage, whose cases
 * pass the JSON text to the matching parser. Keeping the local user table in sync follows a chain:
 * changeUserInfo runs PanDuanUser on a thread, which posts 21 or 22; 21 leads to getUserInfoHttp,
 * whose reply may store users, drop tables through clearDataBase and report back with
 * changeUserShuJu. Fields such as userinfoupdatetime, geenDao_usertime, xhu and params are written
 * from the UI thread and from worker threads, and handlerHolder must exist before any request is
 * built.
 */
package com.pelreren.pelreren.main.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.Activity_Main;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.UserDataNative;
import com.pelreren.pelreren.common.Activity_KeHuFuWu_Seclect;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.main.sign.Activity_Sign_MyClient;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_Tousu;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data_All;
import com.pelreren.pelreren.main.user.admin.Activity_ZhuZhiJiaGou;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShuXingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserDaiFuUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_XiLieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_YongHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_User_Work;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户页面
 */
public class Fragment_Main_User extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Root view from initView; findById reads every widget out of it, so initView must run before
     * initData.
     */
    private View view;
    private ImageView imgHead;
    private RelativeLayout adminLayout, superAdminLayout, userInfoLayout, tousuLayout, groupLayout, kfzLayout,
            settingLayout, expenseLayout;
    private TextView redPoint, redPoint2, redMyOrderPoint, pointSuperAdmin;
    private TextView userName, mobile;
    private TextView updateContent, cancel, updateBtn;
    private LinearLayout clientLayout, holidayLayout, orderLayout, workLayout, productLayout,
            updateLayout, noConfirmLayout, roleLayout;
    /**
     * Head-image loader, built again on each otherInit call, with the default head drawable used
     * both while loading and on failure.
     */
    private BitmapUtils bitmap;
    /**
     * Current user id, filled in otherInit. It is sent as userid or userids in every request and
     * used to look up the user's own local row.
     */
    private String myid;
    /**
     * Each request method replaces both params and xhu, so they hold only the most recent request;
     * onDestroy can finish only that last one.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * Value sent as "updatetime" by getUserInfoHttp. It is "0" when the user table has no time
     * row, or after a full reset; otherwise it is that row's Time_update.
     */
    private String userinfoupdatetime = "";

    /**
     * Set by saveUserShuJu to the version it sends, then written back into the local user row by
     * changeInfoBackInfo or changeUserBackInfo; it stays empty until saveUserShuJu has run.
     */
    private String appsystem = "";

    //升级信息
    private String updatetype = "1";
    private String updatetype3 = "1";
    private String uodatetype2 = "1";
    /**
     * Together with appName, forms the APK file name in installApk: for a value "12" the file is
     * updateDir + "/12qiyebao.apk".
     */
    private String newVersionCode;//最新版本号
    private String updateContentStr;//新版本描述
    private String apkSize;//新版本大小
    private String loadUri;
    private String appName = "qiyebao.apk";
    private Boolean flag = false;
    /**
     * 更新安装包的存储目录
     */
    public static File updateDir = new File(Environment.getExternalStorageDirectory() + "/qiyebao/");

    /**
     * Entries of the customer-service menu. itemClick matches them by exact text, so any wording
     * change here must be made there too.
     */
    private String[] moreArray = {
            "客户服务", "投诉与建议", "意见反馈"};
    //选择框
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Entity_Sign entity_sign;
    /**
     * Loading dialog for the reset actions; handlerMessage dismisses it on the first message it
     * handles.
     */
    private Dialog dialog = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    /**
     * Time row of the user table. The swipe handler, PanDuanUser and the worker in
     * userInfoBackInfo all reassign it, so it is shared across threads.
     */
    private GeenDao_Time geenDao_usertime = null;
    private GeenDao_Time geenDao_usertime2 = null;
    /**
     * A new cached pool is created on each otherInit call; checkUpLoad runs its version check on
     * it.
     */
    private ExecutorService executorService = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are dropped in
     * handlerMessage, not applied to dead views.
     */
    private boolean ispay = true;
    private int dialogType = 0;
    private Dialog_List dialog_list;
    /**
     * Labels of the database submenu, paired by index with idArray. Both arrays hold 26 entries,
     * and the loop that builds the menu indexes idArray by more2Array's length, so they must grow
     * together.
     */
    private String[] more2Array = {
            "导出数据表", "重置全部表", "查看用户表", "查看客户表", "查看产品表", "查看区域表", "重置类别、系列、属性表",
            "查看订单表", "查看物流单表", "查看物流公司表", "查看银行表", "查看银行卡表", "查看银行流水表", "查看库存变动表",
            "查看库存变动说明表", "查看公司表", "查看类别表", "查看系列表", "查看属性表", "查看物流变动表", "查看头衔等级表",
            "查看审核单表", "查看客户月账单表", "查看用户月账单表", "查看用户待付月报", "查看删除表"};
    /**
     * The first two entries and the 50 are plain numbers; every other entry is a string resource
     * id. The three plain numbers belong to entries that itemClick matches by name. Only the
     * remaining entries reach the fallback branch, which resolves the id through
     * getResources().getString.
     */
    private int[] idArray = {3000, 100, R.string.userinfo, R.string.kehuinfo,
            R.string.productinfo, R.string.city, 50, R.string.xsnqdingdan, R.string.wuliudingdan,
            R.string.wuliuinfo, R.string.yinhang, R.string.yhkcard,
            R.string.liushui, R.string.kucun, R.string.kucunshuoming, R.string.companyid, R.string.leibie, R.string.xilie,
            R.string.shuxing, R.string.wuliubiandong, R.string.zhiwu, R.string.shenhedanju, R.string.kehuyuebao, R.string.yonghuyuebao,
            R.string.yonghudaifu, R.string.deteletetable};
    /**
     * Stopped and set to null in handlerMessage once download progress reads "100" or the download
     * state reads "fail".
     */
    private Timer timer;
    /**
     * Set in registerReceiver2 and unregistered and cleared in onDestroy, so it is registered only
     * once per view lifetime.
     */
    private UpdateUserBroadCastReceiver mReceiver;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View initView() {
        // Inflated with a null parent, so the layout's root layout params are not applied against
        // a container.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user, null);
        return view;
    }

    @Override
    public void initData() {
        // findById must come first because click and otherInit use the widget fields it fills; the
        // receiver is registered last, once those fields exist.
        findById();
        click();
        otherInit();
        registerReceiver2();
    }

    /**
     * 注册广播
     */
    private void registerReceiver2() {
        // Only the action "updatauserforcompany" is caught. The receiver reruns otherInit, so
        // anything that sends this broadcast refreshes the whole tab.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updatauserforcompany");
        mReceiver = new UpdateUserBroadCastReceiver();
        // Registered on getContext(); onDestroy unregisters it on getContext() again, which
        // requires the fragment to still be attached then.
        getContext().registerReceiver(mReceiver, intentFilter);
    }

    private void findById() {
        imgHead = (ImageView) view.findViewById(R.id.imgHead);
        roleLayout = (LinearLayout) view.findViewById(R.id.roleLayout);
        adminLayout = (RelativeLayout) view.findViewById(R.id.adminLayout);
        superAdminLayout = (RelativeLayout) view.findViewById(R.id.superAdminLayout);
        redPoint = (TextView) view.findViewById(R.id.redPoint);
        redPoint2 = (TextView) view.findViewById(R.id.redPoint2);
        redMyOrderPoint = (TextView) view.findViewById(R.id.redMyOrderPoint);
        pointSuperAdmin = (TextView) view.findViewById(R.id.pointSuperAdmin);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.userInfoLayout);
        settingLayout = (RelativeLayout) view.findViewById(R.id.settingLayout);
        tousuLayout = (RelativeLayout) view.findViewById(R.id.tousuLayout);
        holidayLayout = (LinearLayout) view.findViewById(R.id.holidayLayout);
        workLayout = (LinearLayout) view.findViewById(R.id.workLayout);
        expenseLayout = (RelativeLayout) view.findViewById(R.id.expenseLayout);
        userName = (TextView) view.findViewById(R.id.userName);
        mobile = (TextView) view.findViewById(R.id.mobile);
        clientLayout = (LinearLayout) view.findViewById(R.id.clientLayout);
        orderLayout = (LinearLayout) view.findViewById(R.id.orderLayout);
        productLayout = (LinearLayout) view.findViewById(R.id.productLayout);
        groupLayout = (RelativeLayout) view.findViewById(R.id.groupLayout);
        kfzLayout = (RelativeLayout) view.findViewById(R.id.kfzLayout);
        noConfirmLayout = (LinearLayout) view.findViewById(R.id.noConfirmLayout);
        updateLayout = (LinearLayout) view.findViewById(R.id.updateLayout);
        updateContent = (TextView) view.findViewById(R.id.updateContent);
        cancel = (TextView) view.findViewById(R.id.cancel);
        updateBtn = (TextView) view.findViewById(R.id.updateBtn);

        // 150 out of 255 gives the update panel a background about 59% opaque, while its
        // foreground text stays fully opaque.
        updateLayout.getBackground().setAlpha(150);//0~255透明度值
        // The panel itself takes no clicks; onClick instead ignores every other tap while the
        // panel is visible.
        updateLayout.setFocusable(false);
        updateLayout.setClickable(false);

        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner while pulling and makes it settle 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, because the reload below starts its request and
                // returns without waiting for the reply.
                swipeRefreshLayout.setRefreshing(false);
                otherInit();
                //查询表更新时间，从接口获取数据
                geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                // Both branches request user data; with no time row the request carries "0", the
                // same value used after a full reset.
                if (geenDao_usertime != null) {
                    userinfoupdatetime = geenDao_usertime.getTime_update();
                    getUserInfoHttp();
                } else {
                    userinfoupdatetime = "0";
                    getUserInfoHttp();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every widget shares this fragment as its listener. The single dialog_list listener serves
     * the customer-service menu, the kfz menu and the database submenu, because all three reopen
     * the same dialog.
     */
    private void click() {
        orderLayout.setOnClickListener(this);
        clientLayout.setOnClickListener(this);
        expenseLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);
        roleLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        tousuLayout.setOnClickListener(this);
        holidayLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        adminLayout.setOnClickListener(this);
        superAdminLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);
        kfzLayout.setOnClickListener(this);
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String itemName) {
                // Menu items are told apart by their text, not by id. Items from moreArray and the
                // kfz menu have no id set, so they must be caught by name before the fallback
                // branch.
                if (itemName.equals("客户服务")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_KeHuFuWu_Seclect.class);
                    intent.putExtra("", "");
                    startActivity(intent);
                } else if (itemName.equals("投诉与建议")) {
                    Intent intent = new Intent(getActivity(), Activity_Admin_Tousu.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("src", "1");
                    startActivity(intent);
                } else if (itemName.equals("意见反馈")) {
                    Intent intent = new Intent(getActivity(), Activity_Admin_Tousu.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("src", "1");
                    startActivity(intent);
                } else if (itemName.equals("返回天府")) {//返回天府
                    // Leaves the stop flag false, switches the singleton with setuser_db_ywy and
                    // changeData, then hands control to the host. The cast means this item only
                    // works while the host is Activity_Main.
                    DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
                    dataOrderAll_dataBase.setIsstop(false);
                    dataOrderAll_dataBase.setuser_db_ywy();
                    dataOrderAll_dataBase.changeData();
                    //清除系统中的临时数据
                    System.gc();
                    ((Activity_Main) getActivity()).fahuiTianfu();
                } else if (itemName.equals("数据库")) {//查看数据库
                    // Builds the submenu from the two parallel arrays, storing each id as a
                    // string; the next pick in that menu comes back to this same listener.
                    listselect.clear();
                    for (int i = 0; i < more2Array.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setId(idArray[i] + "");
                        entity_sign.setName(more2Array[i]);
                        listselect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listselect);
                } else if (itemName.equals("导出数据表")) {//导出数据表
                    setDataToComputil();
                } else if (itemName.equals("重置全部表")) {//重置全部表
                    // Shows a loading dialog. The table drop runs on a Timer thread one second
                    // later, and the UI cleanup is posted back with runOnUiThread. The toast
                    // appears as soon as the task is scheduled.
                    dialog = DialogFactory.loadDialogBlack(getContext(), "正在清除……");
                    DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
                    dataOrderAll_dataBase.setIsstop(false);
                    // This local timer hides the timer field, so the download-progress timer is
                    // left alone.
                    final Timer timer = new Timer();
                    TimerTask delatetable = new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling inside the one-shot task ends the timer's background
                            // thread once the task has begun.
                            timer.cancel();
                            DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
                            dataOrderAll_dataBase.dropTable();
                            dataOrderAll_dataBase.delet();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UserDataNative userDataNative = new UserDataNative(getContext());
                                    userDataNative.saveAcity();
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                }
                            });

                        }
                    };
                    timer.schedule(delatetable, 1000);
                    DialogFactory.showToast(getContext(), "清除成功");
                    // Two seconds after scheduling, one second after the drop starts, the user
                    // data is fetched from scratch by setting updatetime back to "0".
                    final Timer timer2 = new Timer();
                    timer2.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer2.cancel();
                            userinfoupdatetime = "0";
                            getUserInfoHttp();
                        }
                    }, 2000);
                } else if (itemName.equals("重置类别、系列、属性表")) {//重置类别、系列、属性表
                    // Same scheduling pattern as the full reset, limited to three tables. Each
                    // drop is paired with deleting that table's time row, as clearDataBase does
                    // for these codes.
                    dialog = DialogFactory.loadDialogBlack(getContext(), "正在重置……");
                    DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
                    dataOrderAll_dataBase.setIsstop(false);
                    final Timer timer = new Timer();
                    TimerTask clearlsx = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            GeenDao_TimeUtils geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
                            //清除属性表
                            GeenDao_ShuXingUtils geenDao_shuXingUtils = new GeenDao_ShuXingUtils(getContext());
                            geenDao_shuXingUtils.dropTable();
                            geenDao_timeUtils.deleteUpdatetimeById(Long.parseLong(getString(R.string.shuxing)));
                            //清除类别表
                            GeenDao_LeiBieUtils geenDao_leiBieUtils = new GeenDao_LeiBieUtils(getContext());
                            geenDao_leiBieUtils.dropTable();
                            geenDao_timeUtils.deleteUpdatetimeById(Long.parseLong(getString(R.string.leibie)));
                            //清除系列表
                            GeenDao_XiLieUtils geenDao_xiLieUtils = new GeenDao_XiLieUtils(getContext());
                            geenDao_xiLieUtils.dropTable();
                            geenDao_timeUtils.deleteUpdatetimeById(Long.parseLong(getString(R.string.xilie)));
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UserDataNative userDataNative = new UserDataNative(getContext());
                                    userDataNative.saveAcity();
                                    DialogFactory.dialogDismiss(getContext(), dialog);
                                }
                            });
                        }
                    };
                    timer.schedule(clearlsx, 1000);
                    DialogFactory.showToast(getContext(), "重置成功");
                } else {
                    // Reached by database-submenu entries whose id is a resource id; the resolved
                    // string (a table key such as R.string.userinfo) is passed as "id". An item
                    // with no id would fail in Integer.parseInt.
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_BiaoInFo_Data.class);
                    intent.putExtra("id", getResources().getString(Integer.parseInt(id)));
                    startActivity(intent);
                }
            }
        });
    }

    private void setDataToComputil() {
        // Relies on dataOrderAll_dataBase set by otherInit, which initData runs before any menu
        // can be opened.
        dataOrderAll_dataBase.saveDataToComputil();
    }

    /**
     * Rereads the cached user_info values and applies the visibility rules. It is called from
     * initData, the swipe refresh and the broadcast receiver. Later blocks override earlier ones:
     * the salesman block, for instance, shows the client and order entries again after the role
     * block has hidden them.
     */
    private void otherInit() {
        // A new handler is made on each call, so replies to requests sent before the call may
        // still arrive through the old holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        userName.setText(Utils.Get_Data_From(getContext(), "user_info", "username"));
        mobile.setText(Utils.Get_Data_From(getContext(), "user_info", "comshortname"));
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        executorService = Executors.newCachedThreadPool();
        if (dataOrderAll_dataBase == null) {
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        }

        //设置头像
        bitmap = new BitmapUtils(getContext());
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
        bitmap.display(imgHead, Utils.Get_Data_From(getContext(), "user_info", "headimg"));
        myid = UserData.UserId(getContext());

        // Role "3" shows all three admin layouts, role "2" hides the super-admin one, and any
        // other role hides all three.
        if (UserData.UserRole(getContext()).equals("3")) {
            roleLayout.setVisibility(View.VISIBLE);
            superAdminLayout.setVisibility(View.VISIBLE);
            adminLayout.setVisibility(View.VISIBLE);
        } else if (UserData.UserRole(getContext()).equals("2")) {
            roleLayout.setVisibility(View.VISIBLE);
            adminLayout.setVisibility(View.VISIBLE);
            superAdminLayout.setVisibility(View.GONE);

            // For role "2" the badge shows the raw cached count. The check below runs again for
            // roles "2" and "3" with a numeric test.
            if (Utils.Get_Data_From(getContext(), "user_info", "redcount").equals("0")) {
                redPoint.setVisibility(View.GONE);
            } else {
                redPoint.setText(Utils.Get_Data_From(getContext(), "user_info", "redcount"));
                redPoint.setVisibility(View.VISIBLE);
            }
        } else {
            roleLayout.setVisibility(View.GONE);
            superAdminLayout.setVisibility(View.GONE);
            adminLayout.setVisibility(View.GONE);
        }
        //判断是否有审核单，有就提示
        if (UserData.UserRole(getContext()).equals("3") || UserData.UserRole(getContext()).equals("2")) {
            // An empty count leaves the badge as it was. A number such as "5" shows "5", and "0"
            // or below hides it. A non-numeric value makes parseInt throw.
            if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "user_info", "redcount"))) {
                if (Integer.parseInt(Utils.Get_Data_From(getContext(), "user_info", "redcount")) > 0) {
                    redPoint.setText(Utils.Get_Data_From(getContext(), "user_info", "redcount"));
                    redPoint.setVisibility(View.VISIBLE);
                } else {
                    redPoint.setVisibility(View.GONE);
                }
            }

        }
        //设置角色
        if (UserData.UserRole(getContext()).equals("6")) {
            orderLayout.setVisibility(View.GONE);
            clientLayout.setVisibility(View.GONE);
            workLayout.setVisibility(View.GONE);
            holidayLayout.setVisibility(View.GONE);
            if (UserData.UserIsXsqx(getContext()).equals("false")) {
                productLayout.setVisibility(View.GONE);
            } else {
                productLayout.setVisibility(View.VISIBLE);
            }
            getRedPointHttp();
        } else {
            orderLayout.setVisibility(View.GONE);
            clientLayout.setVisibility(View.GONE);


            // Commas are removed before the empty test, so a value of ",," hides the work entry
            // while "1,2" (which becomes "12") shows it.
            if (Utils.isEmpty(UserData.UserIsZhiNeng(getContext()).replace(",", ""))) {
                workLayout.setVisibility(View.GONE);
            } else {
                workLayout.setVisibility(View.VISIBLE);
            }
            holidayLayout.setVisibility(View.VISIBLE);
            productLayout.setVisibility(View.GONE);
        }
        //判断是不是业务员
        if (UserData.UserIsSaleMan(getContext())) {
            clientLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.VISIBLE);
            if (UserData.UserIsXsqx(getContext()).equals("false")) {
                productLayout.setVisibility(View.GONE);
            } else {
                productLayout.setVisibility(View.VISIBLE);
            }
            getRedPointHttp();
        }

        //判断是否验证手机
        if (UserData.UserRole(getContext()).equals("0")) {
            noConfirmLayout.setVisibility(View.GONE);
        } else {
            noConfirmLayout.setVisibility(View.VISIBLE);
        }
        //判断客服中心
        if (UserData.UserAccount(getContext()).equals("10000000001") || UserData.UserAccount(getContext()).equals("10000000002")
                || UserData.UserAccount(getContext()).equals("10000000003") || UserData.UserAccount(getContext()).equals("10000000004")
                || UserData.UserAccount(getContext()).equals("10000000005") || UserData.UserAccount(getContext()).equals("10000000006")) {
            kfzLayout.setVisibility(View.VISIBLE);
        } else {
            kfzLayout.setVisibility(View.GONE);
        }

        String kfzhfcount = Utils.Get_Data_From(getContext(), "user_info", "kfzhfcount");

        // The reply badge is handled only while that entry is visible and a count is cached. A
        // value of "3" shows "3", while "0" or below hides it. The later "0" test repeats the
        // hide.
        if ((kfzLayout.getVisibility() == View.VISIBLE) && (!Utils.isEmpty(kfzhfcount))) {
            if (Integer.parseInt(kfzhfcount) > 0) {
                redPoint2.setText(kfzhfcount);
                redPoint2.setVisibility(View.VISIBLE);
            } else {
                redPoint2.setVisibility(View.GONE);
            }

            if (kfzhfcount.equals("0")) {
                redPoint2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The two update-panel buttons are checked before the visibility guard, so they still work
        // while the panel is shown.
        if (view == updateBtn) {//下载更新
            installApk();
        }
        if (view == cancel) {//取消更新
            if (updateLayout.getVisibility() == View.VISIBLE) {
                updateLayout.setVisibility(View.GONE);
            }
        }

        // While the update panel is visible every other tap is ignored. Tapping cancel hides it,
        // and later taps pass through.
        if (updateLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        if (view == imgHead) {
            ArrayList<String> arr = new ArrayList<String>();
            // The viewer gets a one-element list holding the current head image URL.
            arr.add(UserData.UserHeadimg(getContext()));
            Intent intent = new Intent(getContext(), Activity_Skim_Image1.class);
            intent.putExtra("image_index", 1);
            intent.putExtra("image_urls", arr);
            startActivity(intent);
        } else if (view == adminLayout) {//管理
            startActivity(new Intent(getActivity(), Activity_Admin.class));
        } else if (view == superAdminLayout) {//高级管理
            startActivity(new Intent(getActivity(), Activity_Admin_Super_Meau.class));
        } else if (view == userInfoLayout) {//个人信息
            Intent intent = new Intent(getActivity(), Activity_User_Data_All.class);
            intent.putExtra("src", "person");
            intent.putExtra("id", myid);
            intent.putExtra("name", UserData.UserName(getContext()));

            // "isywy" uses the same test as the menu rules: role "6" or salesman.
            if (UserData.UserRole(getContext()).equals("6") ||
                    UserData.UserIsSaleMan(getContext())) {
                intent.putExtra("isywy", "true");
            } else {
                intent.putExtra("isywy", "false");
            }

            startActivity(intent);
        } else if (view == settingLayout) {//设置
            startActivity(new Intent(getActivity(), Activity_Setting.class));
        } else if (view == tousuLayout) {//投诉中心
            Intent intent = new Intent(getActivity(), Activity_Admin_Tousu.class);
            intent.putExtra("type", "0");
            intent.putExtra("src", "0");
            startActivity(intent);
        } else if (view == holidayLayout) {//假期
            startActivity(new Intent(getActivity(), Activity_User_Leave.class));
        } else if (view == workLayout) {//工作
            // The work screen opens only after checkUpLoad has compared the app version with the
            // company's required version.
            checkUpLoad();
        } else if (view == expenseLayout) {//费用
            // A Qyb flag of "1" chooses the FromMy expense screen; any other value opens the
            // default expense screen.
            if (UserData.UserIsQyb(getContext()).equals("1")) {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_User_Expense_FromMy.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(getActivity(), Activity_User_Expense.class));
            }
        } else if (view == clientLayout) {//客户
            // Describes the current user as a client-list owner named "我", with the province, city
            // and district cached at login, and passes it as the "data" extra.
            Entity_User user = new Entity_User();
            user.setId(myid);
            user.setUsername("我");
            user.setShengname(Utils.Get_Data_From(getContext(), "user_info", "salesheng"));
            user.setShiname(Utils.Get_Data_From(getContext(), "user_info", "saleshi"));
            user.setQuname(Utils.Get_Data_From(getContext(), "user_info", "salequ"));
            Intent intent = new Intent(getActivity(), Activity_Sign_MyClient.class);
            intent.putExtra("src", "myclient");
            intent.putExtra("data", user);
            startActivity(intent);
        } else if (view == orderLayout) {//合同订单
            startActivity(new Intent(getActivity(), Activity_User_Order.class));
        } else if (view == productLayout) {//产品库存
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_Product_Center.class);
            intent.putExtra("src", "Fragment_Main_User");
            startActivity(intent);
        } else if (view == groupLayout) {//组织架构
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_ZhuZhiJiaGou.class);
            intent.putExtra("src", "zuzhi");
            startActivity(intent);
        } else if (view == kfzLayout) {//客服中心
            // Accounts whose cached iskfz is "1" see only the 返回天府 item; the others see the
            // moreArray items.
            if (!Utils.isEmpty(Utils.Get_Data_From(getActivity(), "user_info", "iskfz"))
                    && Utils.Get_Data_From(getActivity(), "user_info", "iskfz").equals("1")) {
                listselect.clear();
                entity_sign = new Entity_Sign();
                entity_sign.setName("返回天府");
                listselect.add(entity_sign);
                dialog_list.dialogInit(listselect);
            } else {
                listselect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    // The 投诉与建议 item carries the visible reply-badge text in context1, so the menu
                    // can show the same count.
                    if (moreArray[i].equals("投诉与建议") && redPoint2.getVisibility() == View.VISIBLE &&
                            !Utils.isEmpty(redPoint2.getText().toString())) {
                        entity_sign.setContext1(redPoint2.getText().toString());
                    }
                    listselect.add(entity_sign);
                }
                // The database submenu entry is added for every account here except the two
                // listed.
                if (!UserData.UserAccount(getContext()).equals("10000000005") &&
                        !UserData.UserAccount(getContext()).equals("10000000006")) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName("数据库");
                    listselect.add(entity_sign);
                }
                dialog_list.dialogInit(listselect);
            }
        }
    }

    /**
     * Needs myid and handlerHolder, which otherInit sets before calling it. A new request object
     * replaces xhu, and the reply is handled as message 203.
     */
    public void getRedPointHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", myid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_MyOrderCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 更新红点
     *
     * @param s
     */
    private void redPointBackInfo(String s) {
        // Sums six status counts into one badge. For example bhz=1, qh=2, dsh=3 and the rest 0
        // give 6, shown as "6"; a sum of 0 hides the badge. A missing key or bad JSON is caught
        // and printed, and the badge is left as it was.
        try {
            JSONObject jsonObject = new JSONObject(s);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }
            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
            int bhz = jsonObject1.getInt("bhz");
            int ybh = jsonObject1.getInt("ybh");
            int qh = jsonObject1.getInt("qh");
            int fhz = jsonObject1.getInt("fhz");
            int yfh = jsonObject1.getInt("yfh");
            int dsh = jsonObject1.getInt("dsh");
            int total = bhz + ybh + qh + fhz + yfh + dsh;
            if (total == 0) {
                redMyOrderPoint.setVisibility(View.GONE);
            } else {
                redMyOrderPoint.setText(total + "");
                redMyOrderPoint.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Skips everything after onDestroy. Otherwise it dismisses the loading dialog on any message
     * before the switch, then dispatches by code. The reply cases call msg.obj.toString(), so they
     * need a non-null payload.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 1000://正在下载
                    // Progress is read from the cached "update" values, not from the message. When
                    // it reads "100" the timer stops and the button goes back to 升级; a state of
                    // "fail" stops it too and asks for a retry.
                    updateBtn.setText("下载中  -  " + Utils.Get_Data_From(getContext(), "update", "pro") + "%");
                    if (Utils.Get_Data_From(getContext(), "update", "pro").equals("100")) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        updateBtn.setText("升级");
                    }
                    if (Utils.Get_Data_From(getContext(), "update", "state").equals("fail")) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        updateBtn.setText("下载失败，请重试");
                    }
                    break;
                case 1001://下载完成
                    // Same stopping rules as 1000, except that a failure is reported with a toast
                    // and the button text is left as it is.
                    if (Utils.Get_Data_From(getContext(), "update", "pro").equals("100")) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    if (Utils.Get_Data_From(getContext(), "update", "state").equals("fail")) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        DialogFactory.showToast(getActivity(), "下载失败，请重试");
                    }
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // Posted by PanDuanUser when the user table must be fetched; userinfoupdatetime
                // has already been set by then.
                case 21://判断用户表的更新
                    getUserInfoHttp();
                    break;
                // Posted by PanDuanUser after it has cleared tables locally, to report acttype "0"
                // back to the server.
                case 22://把用户表重置，并且进行网络数据的更新
                    changeUserShuJu("0");
                    break;
                case 203://获取我的订单数量红点
                    redPointBackInfo(msg.obj.toString());
                    break;
                case 204://保存用户版本号以及操作系统
                    changeInfoBackInfo(msg.obj.toString());
                    break;
                case 206://重置用户数据接口 -返回数据
                    changeUserBackInfo(msg.obj.toString());
                    break;
                case 207://用户数据接口 -返回数据
                    userInfoBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order matters: pending messages are removed and ispay cleared before the receiver and the
     * last request are released, so late replies cannot touch views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    private void installApk() {
        File apkfile = new File(updateDir + "/" + newVersionCode + appName);
        Uri data = Uri.fromFile(apkfile);
        Intent intent = new Intent("android.intent.action.VIEW");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //版本在7.0以上是不能直接操作文件的，需要给intent添加临时读权限
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.pelreren.pelreren.fileprovider", apkfile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        }
        // Any exception from startActivity, such as no app accepting the install intent, is caught
        // and ignored.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * 更新用户信息
     */
    public void changeUserInfo() {
        if (handlerHolder == null) {
            handlerHolder = new HandlerUtils.HandlerHolder(this);
        }
        if (dataOrderAll_dataBase == null) {
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        }
        new Thread(new PanDuanUser()).start();

    }

    private void setDataHttp4() {
        if (dataOrderAll_dataBase == null) {
            dataOrderAll_dataBase.userInfoSave();
        } else {
            dataOrderAll_dataBase.userInfoSave();
        }
    }

    /**
     * 获取用户所有信息
     * <p>
     * comid      公司id
     * userids    当前登录用户
     * updatetime 用户表更新时间
     * version    当前版本号
     */
    private void getUserInfoHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userids", myid);
        params.addQueryStringParameter("updatetime", userinfoupdatetime);
        params.addQueryStringParameter("version", Utils.getVersionCode(getContext()) + "");
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 更新用户表数据
     *
     * @param s
     */
    private void userInfoBackInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            if (state.equals("false")) {
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            Type listType = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<GeenDao_User> list = null;
            try {
                list = gson.fromJson(data.getString("detail"), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //存入对应的命令
            if (data.getInt("count") > data.getInt("count_domino")) {//表示需要删除表
                // An acttype that is empty or "0" means no reset; any other code is passed to
                // clearDataBase and then reported back as "0".
                if (list != null && list.size() != 0 && !Utils.isEmpty(list.get(0).getActtype()) && !list.get(0).getActtype().equals("0")) {
                    dataOrderAll_dataBase.setIsstop(false);
                    clearDataBase(list.get(0).getActtype());
                    changeUserShuJu("0");
                }
                final ArrayList<GeenDao_User> finalList1 = list;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        geenDao_userUtils.insertMultMeizi(finalList1);
                    }
                }).start();
                setDataHttp4();
            } else {//表示只需要存入数据
                final ArrayList<GeenDao_User> finalList = list;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(
                                getResources().getString(R.string.userinfo)));
                        if (geenDao_usertime != null) {
                            geenDao_usertime.setNow_time(Utils.getCurrentTime());
                        } else {
                            geenDao_usertime = new GeenDao_Time();
                            geenDao_usertime.setId(getResources().getString(R.string.userinfo));
                            geenDao_usertime.setNow_time(Utils.getCurrentTime());
                            geenDao_usertime.setJiekou("GetCacheInfo_User");
                        }
                        // time_out_duominuo records when this store happened; PanDuanUser later
                        // measures the gap from it to decide whether to fetch again.
                        geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
                        geenDao_usertime.setComid(UserData.CompanyId(getContext()));
                        if (finalList != null && finalList.size() != 0) {
                            //更新用户数据
                            geenDao_userUtils.insertMultMeizi(finalList);
                            if (geenDao_usertime != null) {
                                // time_update moves to the last returned user's updatetime, so the
                                // next request, which reads time_update from this row, continues
                                // from there.
                                if (!Utils.isEmpty(finalList.get(finalList.size() - 1).getUpdatetime())) {
                                    geenDao_usertime.setTime_update(finalList.get(finalList.size() - 1).getUpdatetime());
                                }
                            }
                        }
                        //保存时间表
                        dataOrderAll_dataBase.saveTime(geenDao_usertime);
                        //判断自己是不是需要删除表
                        if (!Utils.isEmpty(myid)) {
                            List<GeenDao_User> geenDao_userList = geenDao_userUtils.queryUserByUserIds(myid);
                            if (geenDao_userList != null && geenDao_userList.size() != 0
                                    && !Utils.isEmpty(geenDao_userList.get(0).getActtype()) && !geenDao_userList.get(0).getActtype().equals("0")) {
                                dataOrderAll_dataBase.setIsstop(false);
                                if (!Utils.isEmpty(geenDao_userList.get(0).getActtype())) {
                                    clearDataBase(geenDao_userList.get(0).getActtype());
                                    changeUserShuJu("0");
                                }
                            }
                        }

                    }
                }).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 重置数据表
     *
     * @param type
     */
    private void clearDataBase(String type) {
        switch (type) {
            case "1":
                //删除全部表
                DataOrderAll_DataBase dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase.setIsstop(false);
                dataOrderAll_dataBase.dropTable();
                break;
            case "2":
                //删除用户表
                DataOrderAll_DataBase dataOrderAll_dataBase2 = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase2.setIsstop(false);
                new GeenDao_UserUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.userinfo)));
                break;
            case "3":
                //删除客户表
                DataOrderAll_DataBase dataOrderAll_dataBase3 = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase3.setIsstop(false);
                new GeenDao_ClientUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.kehuinfo)));
                break;
            case "4":
                //删除产品表
                DataOrderAll_DataBase dataOrderAll_dataBase4 = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase4.setIsstop(false);
                new GeenDao_ProductUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.productinfo)));
                break;
            case "5":
                //删除城市表
                DataOrderAll_DataBase dataOrderAll_dataBase5 = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase5.setIsstop(false);
                new GeenDao_CityUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.city)));
                break;
            case "6":
                //删除类别、系列、属性所有表
                DataOrderAll_DataBase dataOrderAll_dataBase6 = DataOrderAll_DataBase.getInstance(getContext());
                dataOrderAll_dataBase6.setIsstop(false);
                new GeenDao_LeiBieUtils(getContext()).dropTable();
                new GeenDao_XiLieUtils(getContext()).dropTable();
                new GeenDao_ShuXingUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.leibie)));
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.xilie)));
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.shuxing)));
                break;
            case "7":
                //删除订单表
                new GeenDao_OrderUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.xsnqdingdan)));
                break;
            case "8":
                //删除物流表
                new GeenDao_LogisticsOrderUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.wuliudingdan)));
                break;
            case "9":
                //删除物流公司表
                new GeenDao_LogisticsInfoUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.wuliuinfo)));
                break;
            case "10":
                //删除银行表
                new GeenDao_BankInfoUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.yinhang)));
                break;
            case "11":
                //删除银行卡表
                new GeenDao_CardInfoUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.yhkcard)));
                break;
            case "12":
                //删除银行流水表
                new GeenDao_BankLiuShuiUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.liushui)));
                break;
            case "13":
                //删除库存变动表
                new GeenDao_KuCunBianDongUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.kucun)));
                break;
            case "14":
                //删除库存变动说明表
                new GeenDao_KuCunShuoMingUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.kucunshuoming)));
                break;
            case "15":
                //删除公司表
                new GeenDao_CompanyUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.companyid)));
                break;
            case "16":
                //删除类别表
                new GeenDao_LeiBieUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.leibie)));
                break;
            case "17":
                //删除系列表
                new GeenDao_XiLieUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.xilie)));
                break;
            case "18":
                //删除属性表
                new GeenDao_ShuXingUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.shuxing)));
                break;
            case "19":
                //删除物流单据变动表
                new GeenDao_LogisticsShuoMingUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.wuliubiandong)));
                break;
            case "20":
                //删除职务表
                new GeenDao_ZhiWuUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.zhiwu)));
                break;
            case "21":
                //删除审核单单据
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.shenhedanju)));
                break;
            case "22":
                //删除客户月账单表
                new GeenDao_KeHu_YueBiaoUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.kehuyuebao)));
                break;
            case "23":
                //删除用户月账单表
                new GeenDao_YongHu_YueBiaoUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.yonghuyuebao)));
                break;
            case "24":
                //删除用户代付月报表
                new GeenDao_UserDaiFuUtils(getContext()).dropTable();
                new GeenDao_TimeUtils(getContext()).deleteUpdatetimeById(Long.parseLong(getString(R.string.yonghudaifu)));
                break;
        }
    }

    /**
     * 重置用户数据库日志
     */
    private void changeUserShuJu(String acttype) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", myid);
        params.addQueryStringParameter("acttype", acttype);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Save_UserActtype&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 返回账号重置之后信息
     *
     * @param s
     */
    private void changeUserBackInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            if (state.equals("false")) {//更新失败
                DialogFactory.showToast(getContext(), msg);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<GeenDao_User> geenDao_userList = geenDao_userUtils.queryUserByUserIds(myid);
                    if (geenDao_userList != null && geenDao_userList.size() != 0) {
                        geenDao_userList.get(0).setVersion(appsystem);
                        geenDao_userUtils.update(geenDao_userList.get(0));
                    }
                }
            }).start();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //                                  更新系统版本
    private class PanDuanUser extends ThreadRun {
        @Override
        public void doSomeThing() {
            // Created here if missing because changeUserInfo can run before otherInit.
            if (geenDao_timeUtils == null) {
                geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
            }
            if (geenDao_userUtils == null) {
                geenDao_userUtils = new GeenDao_UserUtils(getContext());
            }
            //判断是否重置用户数据
            geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
            if (geenDao_usertime != null) {
                userinfoupdatetime = geenDao_usertime.getTime_update();
                if (!Utils.isEmpty(geenDao_usertime.getTime_out_duominuo())) {//判断获取的时间是否异常
                    // Example: a differ_time result of 16 posts 21 for a new fetch, while 15 or
                    // less leaves the cached table and only checks for a reset code.
                    if (Utils.differ_time(geenDao_usertime.getTime_out_duominuo(), Utils.getCurrentTime()) > 15) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 21;
                        handlerHolder.sendMessage(message);
                    } else {
                        List<GeenDao_User> geenDao_userList = geenDao_userUtils.queryUserByUserIds(myid);
                        if (geenDao_userList != null && geenDao_userList.size() != 0
                                && !Utils.isEmpty(geenDao_userList.get(0).getActtype()) && !geenDao_userList.get(0).getActtype().equals("0")) {
                            dataOrderAll_dataBase.setIsstop(false);
                            clearDataBase(geenDao_userList.get(0).getActtype());
                            Message message = handlerHolder.obtainMessage();
                            message.what = 22;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } else {//表示接口返回异常数据
                    Message message = handlerHolder.obtainMessage();
                    message.what = 21;
                    handlerHolder.sendMessage(message);
                }
            } else {
                userinfoupdatetime = "0";
                Message message = handlerHolder.obtainMessage();
                message.what = 21;
                handlerHolder.sendMessage(message);
            }
            //判断自己的版本号是否是最新版本号
            List<GeenDao_User> geenDao_userList = geenDao_userUtils.queryUserByUserIds(myid);
            if (geenDao_userList != null && geenDao_userList.size() != 0) {
                //如果自己的版本号异常，更新自己的版本号
                if (Utils.isEmpty(geenDao_userList.get(0).getVersion()) || !geenDao_userList.get(0).getVersion().equals(Utils.Version_Name(getContext()))) {
                    geenDao_userList.get(0).setVersion(Utils.Version_Name(getContext()));
                    //保存
                    saveUserShuJu(geenDao_userList.get(0));
                }
            }
        }
    }

    /**
     * 保存用户信息
     */
    private void saveUserShuJu(GeenDao_User geenDao_user) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        appsystem = geenDao_user.getVersion();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("currentuserid", myid);
        params.addQueryStringParameter("userid", geenDao_user.getUserid());
        params.addQueryStringParameter("deviceName", geenDao_user.getDeviceName());
        params.addQueryStringParameter("version", geenDao_user.getVersion());
        params.addQueryStringParameter("system", appsystem);
        params.addQueryStringParameter("mobilerole", geenDao_user.getMobilerole());
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_UserVersion&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 更新用户返回数据
     *
     * @param s
     */
    private void changeInfoBackInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            if (state.equals("false")) {//更新失败
                DialogFactory.showToast(getContext(), msg);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<GeenDao_User> geenDao_userList = geenDao_userUtils.queryUserByUserIds(myid);
                    if (geenDao_userList.size() != 0) {
                        geenDao_userList.get(0).setVersion(appsystem);
                        geenDao_userUtils.update(geenDao_userList.get(0));
                    }
                }
            }).start();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //                                执行工作
    //写线程池  跳转到工作
    private void checkUpLoad() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                GeenDao_CompanyUtils geenDao_companyUtils = new GeenDao_CompanyUtils(getActivity());
                GeenDao_Commpany geenDao_commpany = geenDao_companyUtils.queryMeiziById(Long.parseLong(UserData.CompanyId(getActivity())));
                if (geenDao_commpany != null) {
                    //判断时候 需要进行更新
                    if (!Utils.isEmpty(geenDao_commpany.getVersion_android())) {
                        int serverVersionCode = Integer.parseInt(geenDao_commpany.getVersion_android());
                        if (Utils.getVersionCode(getActivity()) < serverVersionCode) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.goToMarket(getActivity(), getActivity().getPackageName());
                                }
                            });
                            return;
                        }
                    }
                }
                StartWork();
            }
        });
    }

    //开始工作
    private void StartWork() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), Activity_User_Work.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新用户表
     */
    public class UpdateUserBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            otherInit();
        }
    }


}
