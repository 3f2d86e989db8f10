/*
 * Drives the user settings screen: switches for auto sign-in, stealth mode, sound and step
 * counting, plus cache clearing, logout, a version check with APK download and install, and a
 * maintenance menu for resetting or viewing local tables. Stealth changes go through location: a
 * click starts the location client, MyLocationListener checks the fix against the stored
 * attendance points and sends a sign request, and commitSignBackInfo flips the stored state only
 * after the server agrees. Server replies come back through handlerHolder to handlerMessage, which
 * routes them by msg.what. The request helpers share the xhu and params fields, and the listener
 * hands its fix to signHttp through the lat, lng, addr and time fields. The download dialog tracks
 * progress by polling values kept under the "update" storage name.
 */
package com.pelreren.pelreren.main.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelreren.pelreren.Activity_Login;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Service_Update_Apk;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.UserDataNative;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.main.sign.BaiDu_Service;
import com.pelreren.pelreren.main.sign.Receiver_StartService;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShuXingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_XiLieUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.SharedPreferencesHelper;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every switch and row on the screen, and as the HandlerHolder
 * target that receives the HTTP replies.
 */
public class Activity_Setting extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView changePassword;
    private ImageView autoSignImg;
    private TextView autoSignAlert;
    private TextView clear;
    private TextView exit;
    private TextView about;
    private TextView checkVersion;

    /**
     * Set by httpBackInfo from the version-check reply; UpdateDialog passes it to
     * Service_Update_Apk as the "uri" extra.
     */
    private String loadUri;
    /**
     * Also taken from the version-check reply; it prefixes the saved APK file name and goes to the
     * download service.
     */
    private String newVersionCode;
    /**
     * Text shown in UpdateDialog's update_content view when the dialog is created.
     */
    private String updateContent;
    /**
     * Added after the version code to form the file name: version "25" gives updateDir +
     * "/25qiyebao.apk".
     */
    private String appName = "qiyebao.apk";
    /**
     * Static, so the same folder is used for the file-exists check in UpdateDialog, the install,
     * and the FileProvider URI.
     */
    public static File updateDir = new File(Environment.getExternalStorageDirectory() + "/qiyebao/");

    /**
     * Every request method replaces this with a fresh RequestParams, so parameters never carry
     * over from one request to the next.
     */
    private RequestParams params;
    private Dialog_List dialog_list;
    /**
     * Labels for the maintenance menu. They are parallel to idArray, so index i in one array pairs
     * with index i in the other.
     */
    private String moreArray[] = {"重置全部表","查看用户表",
            "查看客户表","查看产品表","查看区域表",
            "重置类别、系列、属性表",
            "查看订单表","查看物流单表","查看物流公司表","查看银行表",
            "查看银行卡表","查看银行流水表","查看库存变动表",
            "查看库存变动说明表","查看公司表","查看类别表",
            "查看系列表","查看属性表","查看物流变动表",
            "查看头衔等级表","查看审核单表","查看客户月账单表","查看用户月账单表"};
    /**
     * Both arrays hold 23 entries, and the menu loop reads idArray by moreArray's indexes, so an
     * entry added to one must be added to the other. The values 100 and 50 are not resource ids;
     * they sit next to the two reset rows, which itemClick handles by name and never passes to
     * getString.
     */
    private int idArray[] = {100,R.string.userinfo,R.string.kehuinfo,R.string.productinfo,
            R.string.city,50,R.string.xsnqdingdan,R.string.wuliudingdan,R.string.wuliuinfo,
            R.string.yinhang,R.string.yhkcard,R.string.liushui,R.string.kucun,R.string.kucunshuoming,
            R.string.companyid,R.string.leibie,R.string.xilie,R.string.shuxing,R.string.wuliubiandong,R.string.zhiwu,
            R.string.shenhedanju,R.string.kehuyuebao,R.string.yonghuyuebao};
    /**
     * Menu offered to all other accounts. Its rows get no id, and its only entry is handled by
     * name in itemClick, so it never reaches the Integer.parseInt branch.
     */
    private String more2Array[] = {"重新配置网络环境"};
    /**
     * Stays null until initDate creates it. Both the delayed menu runnables and every
     * XutilsHttpUtil request post through it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Polls download progress for UpdateDialog every 500 ms. It is replaced before each new poll
     * and cancelled in onDestroy.
     */
    private Timer timer;
    private Entity_Sign entity_sign;
    /**
     * Reused for each menu build and cleared first, so opening the menu twice never duplicates
     * rows.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private XutilsHttpUtil xhu = null;//网络请求的工具类
    /**
     * Set to false in onDestroy so that replies arriving after the screen is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private ImageView hide_switch,autovoidImg,autojibuImg;
    private TextView hidewarn;
    private TextView text1,text2;
    private TextView switch_warn;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Initialises the map SDK before its LatLng and DistanceUtil types are used in
        // MyLocationListener.
        SDKInitializer.initialize(getApplicationContext());
        // Inflates into BaseActivity's view field. findViewById below looks up every widget inside
        // this view, so this must run first.
        view = inflater.inflate(R.layout.activity_setting, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        autoSignImg = (ImageView) view.findViewById(R.id.autoSignImg);
        autoSignAlert = (TextView) view.findViewById(R.id.autoSignAlert);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        clear = (TextView) view.findViewById(R.id.clear);
        exit = (TextView) view.findViewById(R.id.exit);
        about = (TextView) view.findViewById(R.id.about);
        checkVersion = (TextView) view.findViewById(R.id.checkVersion);
        changePassword = (TextView) view.findViewById(R.id.changePassword);
        hide_switch = (ImageView) view.findViewById(R.id.hide_switch);
        autovoidImg = (ImageView) view.findViewById(R.id.autovoidImg);
        autojibuImg = (ImageView) view.findViewById(R.id.autojibuImg);
        hidewarn = (TextView) view.findViewById(R.id.hidewarn);
        switch_warn = (TextView) view.findViewById(R.id.switch_warn);
    }
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        clear.setOnClickListener(this);
        // Created here so that the long-click handler and the item listener below share one dialog
        // instance.
        dialog_list = new Dialog_List(this);
        clear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the clear row opens a menu. Accounts equal to one of these five
                // fixed values get the full table maintenance list after 3 seconds; every other
                // account gets the single network reconfiguration entry after 5 seconds.
                if (UserData.UserAccount(Activity_Setting.this).equals("10000000001")||UserData.UserAccount(Activity_Setting.this).equals("10000000002")||
                UserData.UserAccount(Activity_Setting.this).equals("10000000003")||UserData.UserAccount(Activity_Setting.this).equals("10000000004")||
                UserData.UserAccount(Activity_Setting.this).equals("10000000005")){
                    // Posted through handlerHolder, so the menu is built on the handler's thread.
                    // onDestroy removes it if the screen closes before the delay ends.
                    handlerHolder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listSelect.clear();
                            for (int i = 0; i < moreArray.length; i++) {
                                entity_sign = new Entity_Sign();
                                // The int id is stored as text; itemClick later turns it back into
                                // an int with Integer.parseInt.
                                entity_sign.setId(idArray[i]+"");
                                entity_sign.setName(moreArray[i]);
                                listSelect.add(entity_sign);
                            }
                            dialog_list.dialogInit(listSelect);
                        }
                    },3000);
                }else {
                    handlerHolder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listSelect.clear();
                            for (int i = 0; i < more2Array.length; i++) {
                                entity_sign = new Entity_Sign();
                                entity_sign.setName(more2Array[i]);
                                listSelect.add(entity_sign);
                            }
                            dialog_list.dialogInit(listSelect);
                        }
                    },5000);
                }
                // Returning true consumes the long press, so the ordinary click handler, which
                // clears the image cache, does not also run.
                return true;
            }
        });
        exit.setOnClickListener(this);
        about.setOnClickListener(this);
        checkVersion.setOnClickListener(this);
        autoSignImg.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        hide_switch.setOnClickListener(this);
        autovoidImg.setOnClickListener(this);
        autojibuImg.setOnClickListener(this);

        // Rows are matched by label text, not by id. Any label not named below is treated as a
        // table to view, and its id is used as a string resource id.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("重置全部表")){
                    // Full reset: a loading dialog opens, and 1 second later a Timer thread drops
                    // and deletes the order database. Control then returns to the UI thread to
                    // call saveAcity and close the dialog.
                    dialog= DialogFactory.loadDialogBlack(Activity_Setting.this,"正在清除……");
                    DataOrderAll_DataBase.getInstance(Activity_Setting.this).setIsstop(false);
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            DataOrderAll_DataBase.getInstance(
                                    Activity_Setting.this).dropTable();
                            DataOrderAll_DataBase.getInstance(
                                    Activity_Setting.this).delet();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new UserDataNative(Activity_Setting.this).saveAcity();
                                    DialogFactory.dialogDismiss(Activity_Setting.this,dialog);
                                }
                            });

                        }
                    };
                    // The Timer runs the drop on its own background thread, which is why the
                    // dialog is dismissed through runOnUiThread.
                    new Timer().schedule(timerTask,1000);
                    // The toast appears as soon as the task is scheduled, one second before the
                    // drop runs.
                    DialogFactory.showToast(Activity_Setting.this,"清除成功");
                    // A separate Timer refetches the user's own record 2 seconds after scheduling.
                    // It does not wait for the drop task to finish.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getUserInFo();
                        }
                    },2000);
                }else if(name.equals("重新配置网络环境")){
                    // Follows the same drop, delet and refetch timing as the full reset above.
                    dialog= DialogFactory.loadDialogBlack(Activity_Setting.this,"正在配置……");
                    DataOrderAll_DataBase.getInstance(Activity_Setting.this).setIsstop(false);
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            DataOrderAll_DataBase.getInstance(
                                    Activity_Setting.this).dropTable();
                            DataOrderAll_DataBase.getInstance(
                                    Activity_Setting.this).delet();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new UserDataNative(Activity_Setting.this).saveAcity();
                                    DialogFactory.dialogDismiss(Activity_Setting.this,dialog);
                                }
                            });

                        }
                    };
                    new Timer().schedule(timerTask,1000);
                    DialogFactory.showToast(Activity_Setting.this,"配置成功");
                    // saveAcity also runs here at once on the UI thread, as well as inside the
                    // task after the drop.
                    new UserDataNative(Activity_Setting.this).saveAcity();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getUserInFo();
                        }
                    },2000);
                }else if (name.equals("重置类别、系列、属性表")){
                    // Drops only the property, category and series tables, and deletes each
                    // table's stored update-time record by id.
                    dialog= DialogFactory.loadDialogBlack(Activity_Setting.this,"正在重置……");
                    DataOrderAll_DataBase.getInstance(Activity_Setting.this).setIsstop(false);
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            GeenDao_TimeUtils geenDao_timeUtils = new GeenDao_TimeUtils(Activity_Setting.this);
                            new GeenDao_ShuXingUtils(Activity_Setting.this).dropTable();
                            // The shuxing, leibie and xilie string resources must hold numeric
                            // text, because Long.parseLong parses them on the Timer thread.
                            geenDao_timeUtils.deleteUpdatetimeById(Long.parseLong(getString(R.string.shuxing)));
                            new GeenDao_LeiBieUtils(Activity_Setting.this).dropTable();
                            geenDao_timeUtils.deleteUpdatetimeById(Long.parseLong(getString(R.string.leibie)));
                            new GeenDao_XiLieUtils(Activity_Setting.this).dropTable();
                            geenDao_timeUtils.deleteUpdatetimeById(Long.parseLong(getString(R.string.xilie)));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new UserDataNative(Activity_Setting.this).saveAcity();
                                    DialogFactory.dialogDismiss(Activity_Setting.this,dialog);
                                }
                            });

                        }
                    };
                    new Timer().schedule(timerTask,1000);
                    DialogFactory.showToast(Activity_Setting.this,"重置成功");
                }else {
                    // Viewing a table: the row's id is a string resource id, and the text of that
                    // resource is sent to Activity_BiaoInFo_Data as the "id" extra.
                    Intent intent = new Intent();
                    intent.setClass(Activity_Setting.this, Activity_BiaoInFo_Data.class);
                    intent.putExtra("id",getResources().getString(Integer.parseInt(id)));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // Must exist before any request or delayed post, since XutilsHttpUtil and the long-click
        // runnables both use it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Two 10-second cooldowns with 1-second ticks. TimeCount re-enables the stealth switch,
        // and TimeCount2 re-enables the sound and step switches together.
        timecount=new TimeCount(10000, 1000);
        timecount2 = new TimeCount2(10000,1000);
        // Only creates and configures the location client. It is started later, by the stealth
        // switch.
        getLoaction();
        // Only the stored value "false" shows auto sign-in as off; any other value, including an
        // empty string, shows it as on.
        if (Utils.Get_Data_From(this, "user_info", "autosign").equals("false")) {
            autoSignImg.setImageResource(R.drawable.img_switch_off);
            autoSignAlert.setVisibility(View.GONE);
        } else {
            autoSignImg.setImageResource(R.drawable.img_switch_on);
            autoSignAlert.setVisibility(View.VISIBLE);
        }
        // Only "true" shows stealth as on. ishide mirrors the stored value and decides the
        // autotype the location listener sends.
        if (!Utils.Get_Data_From(this, "user_info", "hide").equals("true")) {
            hide_switch.setImageResource(R.drawable.img_switch_off);
            ishide = false;
            hidewarn.setVisibility(View.GONE);
            switch_warn.setText("已关闭隐身");
        } else {
            switch_warn.setText("已打开隐身");
            hide_switch.setImageResource(R.drawable.img_switch_on);
            ishide = true;
            hidewarn.setVisibility(View.VISIBLE);
        }

        if (!Utils.Get_Data_From(this, "user_info", "hide").equals("true")){
            autovoidImg.setImageResource(R.drawable.img_switch_off);
            text1.setText("已关闭声音");
        }else {
            autovoidImg.setImageResource(R.drawable.img_switch_on);
            text1.setText("已打开声音");
        }
        // Only "false" shows sound as off, and this block sets the final sound icon and label.
        if (Utils.Get_Data_From(this, "user_info", "void").equals("false")){
            autovoidImg.setImageResource(R.drawable.img_switch_off);
            text1.setText("已关闭声音");
        }else {
            autovoidImg.setImageResource(R.drawable.img_switch_on);
            text1.setText("已打开声音");
        }
        // Only "0" shows step counting as off; any other value shows it as on.
        if (Utils.Get_Data_From(this, "user_info", "jibu").equals("0")){
            autojibuImg.setImageResource(R.drawable.img_switch_off);
            text2.setText("已关闭计步");
        }else {
            autojibuImg.setImageResource(R.drawable.img_switch_on);
            text2.setText("已打开计步");
        }


    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields filled in findViewById.
        if (v == back) {
            finish();
        } else if (v == changePassword) {
            startActivity(new Intent(Activity_Setting.this, Activity_Setting_Password.class));
        } else if (v == about) {
            startActivity(new Intent(Activity_Setting.this, Activity_Setting_About.class));
        } else if (v == checkVersion) {
            updateApk();
        } else if (v == autoSignImg) {
            // Auto sign-in is saved only locally, with no server call. Turning it on saves an
            // empty string, which initDate reads as on because only "false" means off.
            if (Utils.Get_Data_From(this, "user_info", "autosign").equals("false")) {
                Utils.Set_Data_To_Save(this, "user_info", "autosign", "");
                autoSignImg.setImageResource(R.drawable.img_switch_on);
                autoSignAlert.setVisibility(View.VISIBLE);
            } else {
                Utils.Set_Data_To_Save(this, "user_info", "autosign", "false");
                autoSignImg.setImageResource(R.drawable.img_switch_off);
                autoSignAlert.setVisibility(View.GONE);
            }
        } else if (v == clear) {//清空图片缓存
            // Clears the image loader's memory and disk caches, deletes the files under
            // BaseApplication.PATH_CACHE, then calls UserDataNative.getData.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            Utils.deleteFile(new File(BaseApplication.PATH_CACHE));
            DialogFactory.showToast(this, "清理完成");
            new UserDataNative(Activity_Setting.this).getData();
        } else if (v == exit) {//注销登录
            // Logout runs only after the user confirms in the dialog; cancel does nothing.
            Dialog_Center dialog_center = new Dialog_Center(this, "确定注销登录吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    dialog = DialogFactory.loadDialogBlack(Activity_Setting.this, "正在退出……");

                    // The order database is prepared before the stored login data is cleared:
                    // first setIsstop(false), then setuser_db_ywy, then changeData.
                    DataOrderAll_DataBase dataOrderAllDataBase = DataOrderAll_DataBase.getInstance(Activity_Setting.this);
                    dataOrderAllDataBase.setIsstop(false);
                    dataOrderAllDataBase.setuser_db_ywy();
                    dataOrderAllDataBase.changeData();

                    //修改JPush自己的状态(取消监听)
                    JPushInterface.stopPush(getApplicationContext());
                    //设置标记，下次不自动登录
                    if (!Utils.Get_Data_From(Activity_Setting.this, "user_info", "savepassword").equals("1")) {
                        // The saved password is kept only when "savepassword" is exactly "1";
                        // otherwise it is cleared.
                        Utils.Set_Data_To_Save(Activity_Setting.this, "user_info", "password", "");
                    }
                    // Clears the company id and the last sign-in address, coordinates, type and
                    // time, and sets "isexit" to "1".
                    Utils.Set_Data_To_Save(Activity_Setting.this, "user_info", "companyid", "");
                    Utils.Set_Data_To_Save(Activity_Setting.this,"user_info","isexit","1");
                    Utils.Set_Data_To_Save(Activity_Setting.this,"user_info","lastaddr","");
                    Utils.Set_Data_To_Save(Activity_Setting.this,"user_info","lastlat","");
                    Utils.Set_Data_To_Save(Activity_Setting.this,"user_info","lastlng","");
                    Utils.Set_Data_To_Save(Activity_Setting.this,"user_info","lasttype","");
                    Utils.Set_Data_To_Save(Activity_Setting.this,"user_info","lasttime","");
                    Utils.Set_Data_To_Save(Activity_Setting.this,"sign_time","signTime","");
                    Utils.Set_Data_To_Save(Activity_Setting.this,"user_info","iskfz","");
                    // The key is the company id and user id joined together with the
                    // "updateVersionCode" suffix, and its value is blanked.
                    SharedPreferencesHelper.putValue(UserData.CompanyId(Activity_Setting.this) + UserData.UserId(Activity_Setting.this) + "updateVersionCode", "");
                    // Each background service is looked up by its full class name and stopped only
                    // if it is running.
                    boolean isRun = Utils.isServiceRunning(Activity_Setting.this,"com.pelreren.pelreren.main.sign.Receiver_StartService");
                    if (isRun){
                        Intent service=new Intent(Activity_Setting.this,Receiver_StartService.class);
                        stopService(service);
                    }
                    boolean isRun1 = Utils.isServiceRunning(Activity_Setting.this,"com.pelreren.pelreren.main.sign.BaiDu_Service");
                    if (isRun1){
                        Intent service=new Intent(Activity_Setting.this,BaiDu_Service.class);
                        stopService(service);
                    }
                    // After 1 second the UI thread closes the loading dialog, opens the login
                    // screen and then calls BaseApplication.exit().
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(Activity_Setting.this, dialog);
                                    Intent intent = new Intent(Activity_Setting.this, Activity_Login.class);
                                    startActivity(intent);
                                    BaseApplication.getInstance().exit();
                                }
                            });
                        }
                    };
                    new Timer().schedule(timerTask, 1000);
                }

                @Override
                public void cancel() {

                }
            });
        }else if (v==hide_switch){
            // Stealth changes need the network and a finished 10-second cooldown. The switch
            // itself does not change here; it flips in commitSignBackInfo only after the server
            // confirms.
            if (!Utils.isNetworkAvailable(this)) {
                DialogFactory.showToast(this, "网络不佳，操作失败！");
                return;
            }
            if (isclick) {
                dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
                timecount.start();
                isclick = false;
                // Stopping first means an already running client is restarted, so a new fix
                // reaches MyLocationListener.
                if (mLocationClient.isStarted()){
                    mLocationClient.stop();
                }
                mLocationClient.start();
            }else {
                // Any click within 10 seconds of an accepted click gets only this message.
                DialogFactory.showDialog(this,"操作太频繁了，休息一下，10秒后再试试吧！");
            }

        }
        else if (v==autovoidImg){
            // Sound changes follow the same network check and cooldown, but they call the server
            // directly with no location step.
            if (!Utils.isNetworkAvailable(this)) {
                DialogFactory.showToast(this, "网络不佳，操作失败！");
                return;
            }
            // isclick2 is shared with the step switch, so a click on either one blocks both for 10
            // seconds.
            if (isclick2) {
                dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
                timecount2.start();
                isclick2 = false;

                // Sends "0" when the stored value is "false" and "1" otherwise. The stored value
                // changes only in changeVoidBackInfo.
                if (Utils.Get_Data_From(this, "user_info", "void").equals("false")) {
                    changeVoidHttp("0");
                }else {
                    changeVoidHttp("1");
                }
            }else {
                DialogFactory.showDialog(this,"操作太频繁了，休息一下，10秒后再试试吧！");
            }
        }else if (v==autojibuImg){
            if (!Utils.isNetworkAvailable(this)) {
                DialogFactory.showToast(this, "网络不佳，操作失败！");
                return;
            }
            if (isclick2) {
                dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
                timecount2.start();
                isclick2 = false;

                // Sends the opposite of the current state: "0" when the stored value is not "0",
                // and "1" when it is "0".
                if (!Utils.Get_Data_From(this, "user_info", "jibu").equals("0")) {
                    changeJibuHttp("0");
                }else {
                    changeJibuHttp("1");
                }
            }else {
                DialogFactory.showDialog(this,"操作太频繁了，休息一下，10秒后再试试吧！");
            }
        }
    }


    private void updateApk() {

        // The loading dialog opened here is closed by handlerMessage when any reply message
        // arrives.
        dialog = DialogFactory.loadDialogBlack(this, "正在检测...");
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // Sends no extra parameters; the action name is carried in the query prefix.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=UpdateClient&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the version-check reply. An empty version ends the method silently. A missing key
     * throws JSONException, which is only printed.
     */
    private void httpBackInfo(String back) {
        try {
            JSONObject jsonObject = new JSONObject(back);
            if (Utils.isEmpty(jsonObject.getString("version"))) {
                return;
            }
            newVersionCode = jsonObject.getString("version");
            loadUri = jsonObject.getString("url");
            updateContent = jsonObject.getString("content");
            apkSize = jsonObject.getString("appsize");

            // The new version is saved and then read back. It must be decimal integer text,
            // because Integer.parseInt parses it and only JSONException is caught here.
            Utils.Set_Data_To_Save(this, "update", "code", newVersionCode);
            // Example: a server version of "25" against an installed versionCode of 24 opens the
            // update dialog; "24" shows the already-latest toast instead.
            if (Integer.parseInt(Utils.Get_Data_From(this, "update", "code")) > Utils.getVersionCode(this)) {
                UpdateDialog updateDialog = new UpdateDialog(this);
                // The gravity is set before show(), and the width after show(), on the window's
                // live attributes.
                updateDialog.getWindow().setGravity(Gravity.CENTER);
                updateDialog.show();
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = updateDialog.getWindow().getAttributes();
                // With a display 1080 px wide, the dialog becomes (int)(1080 * 0.8) = 864 px wide.
                lp.width = (int) (display.getWidth() * 0.8); //设置宽度
                updateDialog.getWindow().setAttributes(lp);
            } else {
                DialogFactory.showToast(this, "已经是最新版本");
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Installs the downloaded APK only if isSignedLikeThisApp accepts it; otherwise a toast asks
     * the user to download again.
     */
    private void installApk() {
        File update = new File(updateDir + "/" + newVersionCode + appName);
        if (!isSignedLikeThisApp(update)) {
            DialogFactory.showToast(this, "安装包校验失败，请重新下载");
            return;
        }
        Uri uri = Uri.fromFile(update);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //Android 7.0以上需要通过Uri过去文件隐式的intent授权
        if (Build.VERSION.SDK_INT >= 24) {
            // The read-grant flag lets the package installer open the content URI from
            // FileProvider.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(Activity_Setting.this, "com.pelreren.pelreren.fileprovider",
                    new File(updateDir + "/" + newVersionCode + appName));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        try {
            // Any exception from launching the installer, such as no activity handling the intent,
            // is caught and not reported.
            startActivity(intent);
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Accepts the APK only if it parses, has at least one signature, has this app's package name,
     * and has a signature array equal to the installed app's. Arrays.equals needs the same count
     * and order.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package cannot be found, the APK is rejected.
            return false;
        }
    }

    /**
     * Shows the update notes and runs the download. Progress and result are read from the stored
     * "update" values "pro" and "state", polled every 500 ms through handlerDialog. It reads the
     * activity's loadUri, newVersionCode, updateContent and timer fields.
     */
    class UpdateDialog extends AlertDialog implements View.OnClickListener {
        private TextView title;
        private Button ok;
        private Button cancel;
        private TextView update_content;
        /**
         * Created with no Looper argument, so it uses the looper of the thread that builds the
         * dialog. Messages from the Timer thread are therefore handled there, where the buttons
         * can be changed.
         */
        private Handler handlerDialog = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every tick also dismisses the activity's loading dialog.
                DialogFactory.dialogDismiss(Activity_Setting.this, dialog);
                // Only what == 100 comes from the polling timers; the label shows the stored
                // percentage, for example "下载中 (42%)".
                if (msg.what == 100) {
                    cancel.setText("下载中 (" + Utils.Get_Data_From(getContext(), "update", "pro") + "%)");

                    // When "pro" reaches "100", polling stops, and the label keeps the last text
                    // it was given.
                    if (Utils.Get_Data_From(getContext(), "update", "pro").equals("100")) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    // A "fail" state stops polling and swaps the progress button for ok,
                    // relabelled as a retry.
                    if (Utils.Get_Data_From(getContext(), "update", "state").equals("fail")) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        cancel.setVisibility(View.GONE);
                        ok.setVisibility(View.VISIBLE);
                        ok.setText("重新下载");
                    }
                }
            }
        };

        public UpdateDialog(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_update);
            title = (TextView) findViewById(R.id.tv_content);
            ok = (Button) findViewById(R.id.ok);
            cancel = (Button) findViewById(R.id.cancel);
            update_content = (TextView) findViewById(R.id.update_content);

            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);
            update_content.setText(updateContent);
            // If a download is already in progress when the dialog opens, ok is hidden and polling
            // resumes at once.
            if (Utils.Get_Data_From(Activity_Setting.this, "update", "state").equals("loading")) {
                ok.setVisibility(View.GONE);
                cancel.setText("下载中 (" + Utils.Get_Data_From(getContext(), "update", "pro") + "%)");
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100;
                        handlerDialog.sendMessage(message);
                    }
                }, 0, 500);
            }

        }

        @Override
        public void onClick(View v) {
            if (v == cancel) {
                // While the cancel label contains "下载", the dialog cannot be closed.
                if (cancel.getText().toString().contains("下载")) {
                    return;
                }
                dismiss();
            }
            if (v == ok) {
                // A label containing "重新" marks the retry state set by handlerDialog. The progress
                // is reset to "0", polling restarts and a new download service is started.
                if (ok.getText().toString().contains("重新")) {
                    ok.setVisibility(View.GONE);
                    Utils.Set_Data_To_Save(getContext(), "update", "pro", "0");
                    cancel.setText("下载中 (" + Utils.Get_Data_From(getContext(), "update", "pro") + "%)");
                    // The old timer is cancelled before it is replaced, so only one poller posts
                    // to handlerDialog.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 100;
                            handlerDialog.sendMessage(message);
                        }
                    }, 0, 500);
                    Intent intent = new Intent(Activity_Setting.this, Service_Update_Apk.class);
                    intent.putExtra("uri", loadUri);
                    intent.putExtra("newVersionCode", newVersionCode);
                    // Each start of the download service passes the same three extras: the
                    // download URI, the version code and type "3".
                    intent.putExtra("type", "3");
                    startService(intent);
                    return;
                }
                //如果保存的apk已存在,且是最新版本,则安装
                if (new File(updateDir + "/" + newVersionCode + appName).exists() &&
                        Utils.Get_Data_From(Activity_Setting.this, "update", "pro").equals("100") &&
                        Utils.Get_Data_From(Activity_Setting.this, "update", "state").equals("success")) {

                    installApk();
                } else {
                    // If the download service is already running, the click is ignored so that a
                    // second download does not start.
                    boolean selected = Utils.isServiceRunning(Activity_Setting.this, "com.pelreren.pelreren.Service_Update_Apk");
                    if (selected) {
                        return;
                    } else {
                        // Starts a fresh download: progress is reset to "0", polling restarts, and
                        // ok is hidden behind the progress button.
                        Utils.Set_Data_To_Save(getContext(), "update", "pro", "0");
                        cancel.setText("下载中 (" + Utils.Get_Data_From(getContext(), "update", "pro") + "%)");
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 100;
                                handlerDialog.sendMessage(message);
                            }
                        }, 0, 500);
                        ok.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(Activity_Setting.this, Service_Update_Apk.class);
                        intent.putExtra("uri", loadUri);
                        intent.putExtra("newVersionCode", newVersionCode);
                        intent.putExtra("type", "3");
                        startService(intent);
                    }
                }
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message that arrives while the screen is alive first closes the loading dialog.
        // Messages with other what values, such as the 404 from getUserInFo, do nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    commitSignBackInfo(msg.obj.toString());
                    break;
                case 203:
                    changeVoidBackInfo(msg.obj.toString());
                    break;
                case 204:
                    changejibuBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    private TimeCount timecount;
    private TimeCount2 timecount2;
    /**
     * true means the matching switch may be clicked; TimeCount and TimeCount2 set them back to
     * true.
     */
    private boolean isclick = true,isclick2 = true;

    private String apkSize;

    /**
     * Creates the client and registers MyLocationListener once. Each stealth click restarts this
     * same client.
     */
    public void getLoaction() {
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
        InitLocation();
    }

    /**
     * 设置定位参数：包括定位模式（单次定位，定时定位），
     * 返回坐标类型，是否打开GPS等等
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式

        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02

        // The client reports a fix every second, so the listener stops it after the first usable
        // fix, and each click handles one result.
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms

        option.setIsNeedAddress(true);//返回的定位结果包含地址信息

        option.setIsNeedLocationDescribe(true);//返回的定位结果包含地址描述
        option.setOpenGps(true);//打开GPS
        option.setNeedDeviceDirect(false);//定位结果中不包含手机机头的方向
        option.setLocationNotify(false);
        // Ignoring kill-process and asking for the description and POI list repeat options in the
        // same builder; these are the last settings applied.
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        // The options take effect when the client is next started.
        mLocationClient.setLocOption(option);

    }

    private String time,addr;
    private double lat,lng;
    private boolean ishide;

    /**
     * Turns one location fix into a stealth-change request. The address must be non-empty, at
     * least one attendance point must be stored, and the fix is marked inside ("1") or outside
     * ("2") the first point within range.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix ends the method with only a toast.
            if (location == null) {
                DialogFactory.showToastLong(Activity_Setting.this,"设置失败,请重新操作");
                return;
            }
            if (Utils.isEmpty(location.getAddrStr())) {
                DialogFactory.showToastLong(Activity_Setting.this,"设置失败,请重新操作");
                stopLocation();
                DialogFactory.dialogDismiss(Activity_Setting.this, dialog);
                return;
            }
            // Address and location description are joined without a separator.
            addr = location.getAddrStr() + location.getLocationDescribe();
            lat = location.getLatitude();
            lng = location.getLongitude();
            // signHttp later splits this time on a space and uses the part after it, so the text
            // must hold a date and a clock time separated by a space.
            time = Utils.getCurrentTime();
            stopLocation();

            // The attendance points come from the locally stored "signLocation" text. If it is
            // empty, the dialog closes and no request is sent.
            if (Utils.isEmpty(Utils.jsonFromTxt(Activity_Setting.this,"signLocation"))){
                DialogFactory.dialogDismiss(Activity_Setting.this, dialog);
                return;
            }
            try {
                JSONObject json = new JSONObject(Utils.jsonFromTxt(Activity_Setting.this,"signLocation"));
                Type type = new TypeToken<List<Entity_Sign>>() {
                }.getType();
                // The "data" field is a JSON array of points, read into Entity_Sign objects
                // through Gson and a TypeToken.
                listLocation = (ArrayList<Entity_Sign>) new Gson().fromJson(json.getString("data"), type);
                if (listLocation == null || listLocation.size() == 0) {
                    DialogFactory.showToastLong(Activity_Setting.this, "请设置考勤地点或外勤地点");
                    DialogFactory.dialogDismiss(Activity_Setting.this, dialog);
                    return;
                }
                boolean isIn = false;
                //循环判断是否在附近内考勤点内
                for (int i = 0; i < listLocation.size(); i++) {
                    // The points' lat and lng are text and must parse as doubles, because only
                    // JSONException is caught.
                    Double disDance = DistanceUtil.getDistance(new LatLng(
                            Double.parseDouble(listLocation.get(i).getLat()),
                            Double.parseDouble(listLocation.get(i).getLng()))
                            , new LatLng(lat,
                                    lng));
                    // The comparison is strict: with a stored range of "300", a distance of 120
                    // counts as inside, but a distance of exactly 300 does not. signPos keeps the
                    // index of the first match.
                    if (Double.parseDouble(Utils.Get_Data_From(Activity_Setting.this, "user_info", "range")) > disDance) {
                        signPos = i;
                        isIn = true;
                        break;
                    }
                }
                if (isIn) {
                    position = "1";
                } else {
                    position = "2";
                }
                // ishide is still the state before the change: stealth on sends autotype "3",
                // stealth off sends "2". The service step after the request runs only when both
                // Utils.compare checks on updatetime and downdatetime let it through.
                if (ishide) {
                    signHttp("3", position);
                    if (Utils.compare(Utils.getCurrentTime_HM(), Utils.aHead_30(Utils.Get_Data_From(Activity_Setting.this, "user_info", "updatetime"), 30)))
                        return;
                    if (!Utils.compare(Utils.getCurrentTime_HM(), Utils.Get_Data_From(Activity_Setting.this, "user_info", "downdatetime")))
                        return;
                    // Leaving stealth starts BaiDu_Service with the extra from="set_off", unless
                    // it is already running.
                    if (!Utils.isServiceRunning(Activity_Setting.this, "com.pelreren.pelreren.main.sign.BaiDu_Service")) {
                        Intent service = new Intent(Activity_Setting.this, BaiDu_Service.class);
                        service.putExtra("from","set_off");
                        startService(service);
                    }
                    }else {
                    signHttp("2", position);
                    if (Utils.compare(Utils.getCurrentTime_HM(), Utils.aHead_30(Utils.Get_Data_From(Activity_Setting.this, "user_info", "updatetime"), 30)))
                        return;
                    if (!Utils.compare(Utils.getCurrentTime_HM(), Utils.Get_Data_From(Activity_Setting.this, "user_info", "downdatetime")))
                        return;
                    // Entering stealth stops BaiDu_Service if it is running.
                    boolean isRun = Utils.isServiceRunning(Activity_Setting.this, "com.pelreren.pelreren.main.sign.BaiDu_Service");
                    if (isRun) {
                        Intent service = new Intent(Activity_Setting.this, BaiDu_Service.class);
                        stopService(service);
                    }
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private int signPos;

    /**
     * Safe to call before the client exists or after it has stopped.
     */
    public void stopLocation() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }

    }
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;

    private String position;

    private ArrayList<Entity_Sign> listLocation;

    /**
     * Reads lat, lng, addr and time as set by MyLocationListener, so it must run after a fix is
     * stored. For an inside position, listLocation and signPos must describe the matched point.
     */
    private void signHttp(String type, String position) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Setting.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Setting.this));
        params.addQueryStringParameter("lat", String.valueOf(lat));
        params.addQueryStringParameter("lng", String.valueOf(lng));
        params.addQueryStringParameter("address", addr);
        params.addQueryStringParameter("time", time);
        params.addQueryStringParameter("autotype", type);
        params.addQueryStringParameter("position", position);
        // Inside a range, the matched point's short name is sent as the sign address.
        if (position.equals("1")) {//判断打卡地点合格与否
            params.addBodyParameter("signaddress", listLocation.get(signPos).getShortname());
        } else {
            // Outside every range, the clock part of time is checked against the stored hours: a
            // negative difference from updatetime sends "未出勤", a positive difference from
            // downdatetime sends "已下班", and anything else sends "外出".
            if (Utils.differ_time(Utils.Get_Data_From(Activity_Setting.this, "user_info", "updatetime"), time.split(" ")[1]) < 0) {
                params.addBodyParameter("signaddress", "未出勤");
            } else if (Utils.differ_time(Utils.Get_Data_From(Activity_Setting.this, "user_info", "downdatetime"), time.split(" ")[1]) > 0) {
                params.addBodyParameter("signaddress", "已下班");
            } else {
                params.addBodyParameter("signaddress", "外出");
            }
        }
        // The MAC address is sent only on Wi-Fi; otherwise the fixed text "123456" is sent.
        if (Utils.isWifi(Activity_Setting.this)) {
            params.addQueryStringParameter("mac", Utils.getWIFIMac(Activity_Setting.this));
        } else {
            params.addQueryStringParameter("mac", "123456");
        }
        //当前电量
        params.addQueryStringParameter("dianliang",Utils.Get_Data_From(this,"user_info","signdian"));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=SignIn&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A false "state" leaves stealth unchanged. On success, the stored "hide" value, ishide, the
     * switch, the labels and JPush are all flipped together.
     */
    private void commitSignBackInfo(String back) {
        try {
            JSONObject jsonObject = new JSONObject(back);
            if (!jsonObject.getBoolean("state")) {
                return;
            }
            if (Activity_Setting.this.ishide) {
                ishide = false;
                Utils.Set_Data_To_Save(Activity_Setting.this, "user_info", "hide", "false");
                hide_switch.setImageResource(R.drawable.img_switch_off);
                switch_warn.setText("已关闭隐身");
                hidewarn.setVisibility(View.GONE);
                // Leaving stealth resumes push delivery; entering it stops push delivery in the
                // other branch.
                JPushInterface.resumePush(getApplicationContext());
            } else {
                ishide = true;
                Utils.Set_Data_To_Save(Activity_Setting.this, "user_info", "hide", "true");
                hide_switch.setImageResource(R.drawable.img_switch_on);
                hidewarn.setVisibility(View.VISIBLE);
                switch_warn.setText("已打开隐身");
                JPushInterface.stopPush(getApplicationContext());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * type is sent exactly as given; onClick chooses "0" or "1" from the stored "void" value.
     */
    private void changeVoidHttp(String type){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Setting.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Setting.this));
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_QuietMode&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void changeVoidBackInfo(String back){
        try {
            JSONObject jsonObject = new JSONObject(back);
            if (!jsonObject.getBoolean("state")) {
                return;
            }
            // Only "false" counts as off here, matching initDate, so an unset value becomes
            // "false" after the first successful reply.
            if(!Utils.Get_Data_From(this, "user_info", "void").equals("false")){
                Utils.Set_Data_To_Save(this,"user_info","void","false");
                autovoidImg.setImageResource(R.drawable.img_switch_off);
                text1.setText("已关闭声音");
            }
            else{
                Utils.Set_Data_To_Save(this,"user_info","void","true");
                autovoidImg.setImageResource(R.drawable.img_switch_on);
                text1.setText("已打开声音");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * acttype is fixed at "2" for this setting, and value carries the "0" or "1" chosen in
     * onClick.
     */
    private void changeJibuHttp(String type){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Setting.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Setting.this));
        params.addQueryStringParameter("acttype", "2");
        params.addQueryStringParameter("value", type);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_Userconfig&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void changejibuBackInfo(String back){
        try {
            JSONObject jsonObject = new JSONObject(back);
            if (!jsonObject.getBoolean("state")) {
                return;
            }
            // Only "0" counts as off here, matching initDate. An unset value therefore shows as
            // on and is switched to "0".
            if(!Utils.Get_Data_From(this, "user_info", "jibu").equals("0")){
                Utils.Set_Data_To_Save(this,"user_info","jibu","0");
                autojibuImg.setImageResource(R.drawable.img_switch_off);
                text2.setText("已关闭计步");
            }
            else{
                Utils.Set_Data_To_Save(this,"user_info","jibu","1");
                autojibuImg.setImageResource(R.drawable.img_switch_on);
                text2.setText("已打开计步");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A one-shot 10-second cooldown for the stealth switch. Ticks are ignored, and only onFinish
     * matters.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            isclick=true;
        }
        @Override
        public void onTick(long l) {

        }
    }

    /**
     * Cooldown shared by the sound and step switches; both set isclick2 to false when they start
     * it.
     */
    class TimeCount2 extends CountDownTimer {
        public TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            isclick2=true;
        }
        @Override
        public void onTick(long l) {

        }
    }
    /**
     * Stops location, drops pending handler work such as the delayed menus, blocks late replies,
     * stops download polling and ends the pending xUtils request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        if (handlerHolder != null) {
            // A null token removes every pending callback and message on the holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (timer != null) {
            timer.cancel();
        }
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Fetches the current user's own record with updatetime "0" and stores it in the local user
     * table. It is used after a table reset, to refill the table.
     */
    private void getUserInFo() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("userids", UserData.UserId(this));
        params.put("updatetime", "0");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's background thread, so the failure is sent to handlerHolder as
                // what 404, which only closes the loading dialog.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is copied into back before parsing.
                String back = response.body().string();
                Type listType = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                try {
                    // The user list sits in data.detail as a JSON string and is read with Gson
                    // into GeenDao_User objects.
                    JSONObject jsonObject = new JSONObject(back).getJSONObject("data");
                    //从json字符串中反序列化用户信息
                    ArrayList<GeenDao_User> listAllMeiziBean = new Gson().fromJson(jsonObject.getString("detail"), listType);
                    // An empty list leaves the local user table unchanged.
                    if (listAllMeiziBean.size() != 0) {
                        new GeenDao_UserUtils(Activity_Setting.this).insertMultMeizi(listAllMeiziBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
