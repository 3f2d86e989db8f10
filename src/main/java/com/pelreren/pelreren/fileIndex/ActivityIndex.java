/*
 * Hosts the main tabbed screen after login and ties together sync, badges, company checks and
 * self-update. It seeds local sync bookkeeping rows on first run, picks one of two three-fragment
 * tab sets by the user's role, and drives a per-minute sync tick from a Timer through a
 * main-thread Handler. The company record fetched at start decides whether the screen closes, an
 * APK update is prompted, or work continues. The update path downloads through AppUpdater,
 * compares the file's MD5 with the server value and hands it to the installer, re-prompting for
 * forced updates. Badge counts are computed on worker threads and posted back with runOnUiThread,
 * and event-bus messages in handleEventMsg re-enter these same paths.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.sqlite.db.SimpleSQLiteQuery;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.MainService;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.RemoteService;
import com.pelreren.pelreren.YiBuTask.HuoYueAsyncTask;
import com.pelreren.pelreren.bmdjc.BaiMingDan;
import com.pelreren.pelreren.bmdjc.IndexService;
import com.pelreren.pelreren.bmdjc.ScreenListenerManager;
import com.pelreren.pelreren.bmdjc.ScreenManager;
import com.pelreren.pelreren.databinding.ActivityIndexBinding;
import com.pelreren.pelreren.download.AppUpdater;
import com.pelreren.pelreren.download.AppUtils;
import com.pelreren.pelreren.download.IDownloadCallback;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Data;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eone.EPoint;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.filedialog.Dialog_UpLoadQue;
import com.pelreren.pelreren.filelogin.ActivityUpdatePass;
import com.pelreren.pelreren.jpush.Service_Notice;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.salesmanager.ActivityCreateKeHu;
import com.pelreren.pelreren.salesmanager.ActivityDzdByYid;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.serviceinfo.LoopToData;
import com.pelreren.pelreren.servicereceiver.NetStateReceiver;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;
import com.pelreren.pelreren.work.kj.ActivityKjSee;
import com.pelreren.pelreren.work.xszj.ActivityTimeByXszj;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import org.json.JSONObject;

public class ActivityIndex extends BaseActivity<ActivityIndexBinding> implements View.OnClickListener {

    /**
     * Log tag passed to LogUtil and Log calls in the download and screen-listener callbacks.
     */
    private final String TAG = "ActivityIndex";

    /**
     * Filled by initFragment with three fragments whose concrete types depend on the role. onClick
     * casts entries back to those types, so the order here must match the casts there.
     */
    private Fragment[] mFragments;

    /**
     * Starts at 0, matching the fragment that initFragment adds directly. setIndexSelected hides
     * mFragments[mIndex] before switching, so this must always point at the fragment currently
     * shown.
     */
    private int mIndex;

    /**
     * Seed rows for the local bookkeeping table, one per id in TongYong.tableArray, built in
     * initClick and inserted only when that table is empty.
     */
    private ArrayList<Db_BenDi> list = new ArrayList<>();

    private Db_BenDi db_benDi;
    /**
     * Set in initData when the user's mobile number appears in TongYong.kfzArray. When true,
     * getComById does not clear data and close on a non-zero safetype, and updateIcon and
     * updateIcon2 leave the launcher components alone.
     */
    private Boolean iskfz = false;
    private Db_User db_user;
    /**
     * Back-press window used by exitBy2Click; a Timer resets it to false 2 seconds after the first
     * press.
     */
    private Boolean isExit = false;

    private NetStateReceiver netStateReceiver = null;

    private Dialog_List dialog_list;

    private ArrayList<Edialog> listSelect = new ArrayList<>();

    private Edialog edialog;

    /**
     * Expected hash of the update APK, taken from the version response in checkApk.
     * downLoadVersion installs a file only when its computed MD5 equals this value.
     */
    private String md5str = "";

    private Db_Com db_com;

    /**
     * Created in initView and scheduled in initClick; cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * The no-argument Handler binds to the looper of the thread that initialises the activity, so
     * messages sent from the Timer thread are handled on that thread. Message 0 triggers
     * LoopToData's update-time sync with the inherited DAO and ids.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                LoopToData.getInstance().getMaxUpdateTime(db_xsOrderDao, userid, username, comid);
            }
        }
    };

    /**
     * Seconds spliced into the server query in getTzPoint: 2592000 s is 30 days and 259200 s is 3
     * days, which match the 30 and 3 julianday limits in the local fallback query.
     */
    private String Time30, Timg3;
    /**
     * Comma-joined customer ids from the GROUP_CONCAT column in getHttpBack. It keeps its previous
     * value when a query returns no row, and starts empty.
     */
    private String khids = "";
    /**
     * Shared loading dialog. It is reassigned by initData, by the receivables menu item and by the
     * blocking download notice, and dismissed from several callbacks.
     */
    private Dialog dialog;
    /**
     * Guards downLoadVersion so that only one download setup runs at a time. It is cleared on
     * download failure, and on success only when comid is non-empty.
     */
    private boolean flag = false;

    /**
     * Stores the ALIAS preference once when it is empty, then registers the inherited userid as
     * the JPush alias on every creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String alisa = SPUtils.getParam(mContext, "ALIAS", "");
        if (TextUtil.isEmpty(alisa)) {
            SPUtils.setParam(mContext, "ALIAS", userid);
        }
        // 设置极光推送别名
        JPushInterface.setAlias(mContext, 0, userid);
    }

    /**
     * Toggled by each CHANGE_ICON event. While false, showUpdatePrompt and the install-permission
     * prompt after download skip their dialogs.
     */
    private boolean isshow = true;
    private Dialog_UpLoadQue dialog_upLoadQue;
    private PackageManager mPackageManager;

    /**
     * Last downloaded picture version from preferences, default "0"; checkPic compares the
     * company's launch_type against it.
     */
    private String picversion;

    private ScreenListenerManager mManager;
    private ScreenManager mScreenManager;

    @Override
    public void initView() {
        // initClick schedules the sync task on this timer, so it has to exist before that runs.
        timer = new Timer();
    }

    @Override
    public void initClick() {
        // LoopToData is switched on before the per-minute tick below begins calling it.
        LoopToData.getInstance().setFlag(true);

        // Builds one bookkeeping row per table id with every timestamp at "0" or empty, so a fresh
        // install starts each table's sync from the beginning.
        int[] array = TongYong.tableArray;
        for (int i = 0; i < array.length; i++) {
            db_benDi = new Db_BenDi();
            db_benDi.setId(array[i]);
            db_benDi.setUpdateTimeB_A("0");
            db_benDi.setUptimetb("0");
            db_benDi.setComid(comid);
            db_benDi.setUptimeta("0");
            db_benDi.setUptimetc("0");
            db_benDi.setDuominuo("0");
            db_benDi.setDownTimeStampA("");
            db_benDi.setDownTimeStampB("");
            db_benDi.setCompleteDateB_A("");
            db_benDi.setCompleteDateA("");
            list.add(db_benDi);
        }

        // An empty table means first run. In that case the seed rows are inserted, added to the
        // in-memory list so the timer check below sees rows, and the city, logistics-company and
        // bank text files are loaded into the database.
        List<Db_BenDi> db_benDis = db_xsOrderDao.loadAllBenDi();
        if (db_benDis.size() == 0) {
            db_xsOrderDao.insertBenDi(list);
            db_benDis.addAll(list);
            dataBaseOpenHelper.saveCityByTxt("city.txt");
            dataBaseOpenHelper.saveCityByTxt("wuliugongsi.txt");
            dataBaseOpenHelper.saveCityByTxt("yinhang.txt");
        }
        // All tab buttons and both title icons route to onClick.
        RxView.clicks(vb.radioButton0, this);
        RxView.clicks(vb.radioButton1, this);
        RxView.clicks(vb.radioButton2, this);
        RxView.clicks(vb.radioButton3, this);
        RxView.clicks(vb.imgRight, this);
        RxView.clicks(vb.imgLeft, this);
        // 每分钟执行一次任务
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (db_benDis.size() != 0) {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }
        }, 0, 1000 * 60);

        // Menu selections arrive as the label text and are matched by exact string. Labels
        // therefore have to stay identical to the ones onClick puts into listSelect.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((type, data) -> {
            if (data.equals("陌生拜访")) {
                ActivitySkipUtil.skipAnotherActivityInto(mContext,
                        ActivityCreateKeHu.class);
            } else if (data.equals("查看我的销售区域")) {
                DialogFactory.showDialog(mContext,"该功能正在完善中……");
            } else if (data.equals("查看我的对账单")) {
                ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityDzdByYid.class);
            } else if (data.equals("查看促销赠送")) {
                Map<String, Object> toMap = new HashMap<>();
                toMap.put("src", "cxbykehu");
                toMap.put("title", username);
                toMap.put("ids", userid);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, toMap);
            } else if (data.equals("查看我的应收款")) {
                // The loading dialog is shown before the query starts; every getHttpBack callback
                // path is expected to dismiss it before opening the next screen.
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                getHttpBack();
            } else if (data.equals("创建新客户")) {
                Map<String, Object> toMap2 = new HashMap<>();
                toMap2.put("src", "addkehu");
                toMap2.put("userid", userid);
                toMap2.put("username", username);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class,
                        toMap2);
            }
        });
    }

    /**
     * Looks up the user's customers with receivables and opens ActivityKjSee filtered to their
     * ids. GetWhereByData reports either a server result (isHttp true) or asks for the local
     * fallback (isHttp false). Both branches read column str2 from the first row, and both post
     * the navigation to the UI thread.
     */
    private void getHttpBack() {
        String whereStr = SqlUtils.GetWhereKehuBySrc("kjkehu", comid, userid, "", 0, 0);

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", "0");
        // Aggregates into one row per user: str2 holds the distinct customer ids joined by
        // GROUP_CONCAT, and allmoney1 and allmoney2 hold the current and past receivable sums.
        params.put("columnStr", "userid as str1, GROUP_CONCAT(DISTINCT id) as str2, sum(money_receivable) as allmoney1, sum(money_past_receivable) as allmoney2");
        params.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByColumn(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttp, List resultList) {
                if (isHttp) {
                    if (resultList != null) {
                        // The server result is read as E_Modle rows; only the first row's id list
                        // is used.
                        ArrayList<E_Modle> list = (ArrayList<E_Modle>) resultList;
                        if (list.size() != 0) {
                            khids = list.get(0).getStr2();
                        }
                        // Dismissal and navigation are posted to the UI thread, so the result
                        // works whichever thread delivers the callback.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                Map<String, Object> toMap = new HashMap<>();
                                toMap.put("src", "kjysbykehu");
                                toMap.put("title", username);
                                toMap.put("ids", khids);
                                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, toMap);
                            }
                        });
                    }
                } else {
                    // Local path: builds the equivalent SQLite query with SqlUtils and reads a
                    // single E_Modle through the DAO. When no row is found, the old khids value is
                    // passed on.
                    String where = SqlUtils.GetKehuBySrc("kjkehu", comid, userid, "", 0, 0);
                    E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(where));
                    if (e_modle != null) {
                        khids = e_modle.getStr2();
                    }
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            Map<String, Object> toMap = new HashMap<>();
                            toMap.put("src", "kjysbykehu");
                            toMap.put("title", username);
                            toMap.put("ids", khids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, toMap);
                        }
                    });
                }
            }

            @Override
            public void ErroResult(String retcode) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }

    @Override
    public void initData() {
        // Kept for enableComponent and disableComponent when the launcher entry is switched.
        mPackageManager = getApplicationContext().getPackageManager();

        // Tells other event-bus listeners that the main screen has started after login.
        App.post(new EventMsg(MsgCode.LOGIN_SUCCESS));

        // This dialog is dismissed by getComById after the company check, or by its error views.
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
        picversion = SPUtils.getParam(mContext, "picversion", "0");
        db_user = SPUtils.getUserInFo(mContext);
        // Stops at the first matching mobile number; iskfz stays false when none matches.
        String[] array = TongYong.kfzArray;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(db_user.getMobile())) {
                iskfz = true;
                break;
            }
        }


        // initFragment has to run before the extras branch below, because setIndexSelected indexes
        // into mFragments. getComById then decides whether the session may continue.
        initFragment();
        getComById();

        if (db_user != null) {
            vb.titleName.setText(db_user.getUsername());
            // Both roles currently get the same search and add icons at start.
            if (db_user.getRole().equals("6")) {
                vb.imgRight.setVisibility(View.VISIBLE);
                vb.imgLeft.setVisibility(View.VISIBLE);
                vb.imgLeft.setImageResource(R.mipmap.img_search);
                vb.imgRight.setImageResource(R.mipmap.img_add_big);
            } else {
                vb.imgRight.setVisibility(View.VISIBLE);
                vb.imgLeft.setVisibility(View.VISIBLE);
                vb.imgLeft.setImageResource(R.mipmap.img_search);
                vb.imgRight.setImageResource(R.mipmap.img_add_big);
            }
        }

        // Sent as the "mark" request parameter by getComByComid; for version code 57 it is stored
        // as "nandroid(57)".
        SPUtils.setParam(mContext, "mark", "nandroid(" + Utils.getVersionCode(mContext) + ")");
        setNetStateReceiver();

        //打开应用即更新活跃时间
        String compareTime = db_user.getActive_date();
        String currentDate = DateUtil.getCurrentDate();
        if (TextUtil.isEmpty(compareTime)) {
            new HuoYueAsyncTask(db_xsOrderDao, comid, userid).execute("1");
        } else {
            String activeDate = compareTime.split(" ")[0];
            if (!currentDate.equals(activeDate)) {
                new HuoYueAsyncTask(db_xsOrderDao, comid, userid).execute("1");
            }
        }

        // 检查后台停留时间
        checkHtTime();
        // Age limits in seconds for the notice-count query, set before getTongZhiJb builds it.
        Time30 = "2592000";
        Timg3 = "259200";
        getTongZhiJb();

        // A "flag" extra of "chat" opens tab 0 and "check" opens tab 1. Other values leave the
        // default tab. For tab 0, setIndexSelected returns at once because mIndex is already 0, so
        // only the title and icons change.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            String flag = mBundle.getString("flag");
            if (flag.equals("chat")) {
                vb.radioButton0.setChecked(true);
                changeSearch(0);
                vb.titleName.setText("迅邮");
                setIndexSelected(0);
            } else if (flag.equals("check")) {
                vb.radioButton1.setChecked(true);
                changeSearch(1);
                vb.titleName.setText("待办");
                setIndexSelected(1);
            }
        }
        // Only non-role-"6" users are asked for the battery-optimization whitelist and get the
        // background services.
        if (!db_user.getRole().equals("6")) {
            checkBmd();
        }
    }

    /**
     * Listens for connectivity changes for the activity's lifetime; onDestroy unregisters it.
     */
    private void setNetStateReceiver() {
        netStateReceiver = new NetStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, filter);
    }

    /**
     * Each return to the foreground recomputes the message badge and clears pending notifications.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 打开应用即更新
        changPointCount();
        removeAllNotifi();
    }

    /**
     * Cancels every notification posted by the app and stops Service_Notice, so no notice remains
     * once the main screen is visible.
     */
    private void removeAllNotifi() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        Intent intent_noti = new Intent(mContext, Service_Notice.class);
        mContext.stopService(intent_noti);
    }

    /**
     * Role "6" gets customer, order and mine tabs; every other role gets colleague, culture and
     * mine tabs. The fourth button is hidden in both cases. Only the first fragment is added here;
     * setIndexSelected adds the others when first selected. setCompoundDrawables draws with the
     * bounds set on the drawable, hence the explicit 68×68 bounds.
     */
    private void initFragment() {
        if (db_user.getRole().equals("6")) {
            Drawable drawable = getResources().getDrawable(R.drawable.main_tab_drawable_selector4);
            drawable.setBounds(0, 0, 68, 68);
            vb.radioButton0.setCompoundDrawables(null, drawable, null, null);

            Drawable drawable2 = getResources().getDrawable(R.drawable.main_tab_drawable_selector5);
            drawable2.setBounds(0, 0, 68, 68);
            vb.radioButton1.setCompoundDrawables(null, drawable2, null, null);
            vb.radioButton1.setText("订单");
            vb.radioButton0.setText("客户");

            Drawable drawable3 = getResources().getDrawable(R.drawable.main_tab_drawable_selector3);
            drawable3.setBounds(0, 0, 68, 68);
            vb.radioButton2.setCompoundDrawables(null, drawable3, null, null);
            vb.radioButton2.setText("我的");
            vb.radioButton3.setVisibility(View.GONE);

            PatchMainKeHu patchMainKeHu = new PatchMainKeHu();
            PatchMainOrder patchMainOrder = new PatchMainOrder();
            PatchMine patchMine = new PatchMine();

            mFragments = new Fragment[]{patchMainKeHu, patchMainOrder, patchMine};

            getSupportFragmentManager().beginTransaction()
                    .add(vb.table.getId(), patchMainKeHu)
                    .commit();
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.main_tab_drawable_selector1);
            drawable.setBounds(0, 0, 68, 68);
            vb.radioButton0.setCompoundDrawables(null, drawable, null, null);

            Drawable drawable2 = getResources().getDrawable(R.drawable.main_tab_drawable_selector2);
            drawable2.setBounds(0, 0, 68, 68);
            vb.radioButton1.setCompoundDrawables(null, drawable2, null, null);
            vb.radioButton1.setText("待办");
            vb.radioButton0.setText("迅邮");

            Drawable drawable3 = getResources().getDrawable(R.drawable.main_tab_drawable_selector3);
            drawable3.setBounds(0, 0, 68, 68);
            vb.radioButton2.setCompoundDrawables(null, drawable3, null, null);
            vb.radioButton2.setText("我的");
            vb.radioButton3.setVisibility(View.GONE);

            PatchColleague patchColleague = new PatchColleague();
            PatchCulture patchCulture = new PatchCulture();
            PatchMine patchMine = new PatchMine();

            mFragments = new Fragment[]{patchColleague, patchCulture, patchMine};
            getSupportFragmentManager().beginTransaction()
                    .add(vb.table.getId(), patchColleague)
                    .commit();
        }
        // Has no effect here because mIndex is already 0; the first fragment was added just above.
        setIndexSelected(0);
    }


    /**
     * Switches tabs in one transaction: hide the current fragment, add the target if it was never
     * added (or just show it), commit, then record the new index. For example, going from 0 to 2
     * the first time hides fragment 0 and adds fragment 2; later switches to 2 only show it.
     * Selecting the current index returns early without a transaction.
     */
    private void setIndexSelected(int index) {

        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        //隐藏
        ft.hide(mFragments[mIndex]);
        //判断是否添加
        if (!mFragments[index].isAdded()) {
            ft.add(vb.table.getId(), mFragments[index])
                    .show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }

        ft.commit();
        //再次赋值
        mIndex = index;
    }

    @Override
    public void onClick(View v) {
        // Any click on the tab bar or title icons stops the notice service.
        Intent intent_noti = new Intent(mContext, Service_Notice.class);
        mContext.stopService(intent_noti);
        // For tab 0, the username setText after the branch runs for both roles, so the username is
        // the title shown in either case.
        if (vb.radioButton0 == v) {
            //切换选中
            setIndexSelected(0);
            if (db_user.getRole().equals("6")) {
                vb.imgRight.setVisibility(View.VISIBLE);
                vb.imgLeft.setVisibility(View.VISIBLE);
                vb.imgLeft.setImageResource(R.mipmap.img_search);
                vb.imgRight.setImageResource(R.mipmap.img_add_big);
            } else {
                changeSearch(1);
                vb.titleName.setText("迅邮");
            }
            vb.titleName.setText(db_user.getUsername());
            // Each tab click repeats the password check, so the prompt reappears until the stored
            // pid changes.
            checkPassWord();
        } else if (vb.radioButton1 == v) {
            //切换选中
            setIndexSelected(1);
            if (db_user.getRole().equals("6")) {
                vb.imgLeft.setVisibility(View.VISIBLE);
                vb.imgRight.setVisibility(View.VISIBLE);
                vb.imgLeft.setImageResource(R.mipmap.img_search);
                vb.imgRight.setImageResource(R.mipmap.img_add_big);
                vb.titleName.setText(db_user.getUsername());
            } else {
                changeSearch(1);
                vb.titleName.setText("待办");
            }
            checkPassWord();
        } else if (vb.radioButton2 == v) {
            // Tab 2 hides both icons and refreshes the stored company. Role "6" then turns them
            // back on with changeSearch(1), while other roles keep them hidden with
            // changeSearch(0).
            vb.imgRight.setVisibility(View.GONE);
            vb.imgLeft.setVisibility(View.GONE);
            //切换选中
            setIndexSelected(2);
            getComByComid();

            if (db_user.getRole().equals("6")) {
                vb.titleName.setText("我的");
                changeSearch(1);
            } else {
                vb.titleName.setText("我的");
                changeSearch(0);
            }

            checkPassWord();
        } else if (vb.radioButton3 == v) {
            // The fourth button is set to GONE by initFragment for both roles.
            vb.imgRight.setVisibility(View.GONE);
            vb.imgLeft.setVisibility(View.GONE);
            //切换选中
            setIndexSelected(3);
            getComByComid();

            vb.titleName.setText(db_user.getUsername());

            changeSearch(0);

            checkPassWord();
        } else if (vb.imgRight == v) {
            // The add icon opens a label menu for role "6", built for the current tab:
            // receivables, new customer and promotions on tab 0; statement and promotions on tab
            // 1. For other roles it calls the current fragment directly. The casts rely on
            // initFragment's fragment order for that role.
            Utils.hideInput(mContext, v);
            Fragment fragment = mFragments[mIndex];
            if (db_user.getRole().equals("6")) {
                if (mIndex == 1) {
                    listSelect.clear();
                    edialog = new Edialog();
                    edialog.setName("查看我的对账单");
                    listSelect.add(edialog);

                    edialog = new Edialog();
                    edialog.setName("查看促销赠送");
                    listSelect.add(edialog);

                    dialog_list.dialogInit(listSelect);
                } else if (mIndex == 0) {
                    listSelect.clear();
                    edialog = new Edialog();
                    edialog.setName("查看我的应收款");
                    listSelect.add(edialog);

                    edialog = new Edialog();
                    edialog.setName("创建新客户");
                    listSelect.add(edialog);

                    edialog = new Edialog();
                    edialog.setName("查看促销赠送");
                    listSelect.add(edialog);

                    dialog_list.dialogInit(listSelect);
                }
            } else if (mIndex == 0) {
                ((PatchColleague) fragment).addQunZu();
            } else if (mIndex == 1) {
                ((PatchCulture) fragment).showListDialog();
            }
        } else if (vb.imgLeft == v) {
            //搜索功能
            Fragment fragment = mFragments[mIndex];
            if (db_user.getRole().equals("6")) {
                if (mIndex == 1) {
                    ((PatchMainOrder) fragment).getSearchHttp();
                } else if (mIndex == 0) {
                    ((PatchMainKeHu) fragment).getSearchHttp();
                }
            } else if (mIndex == 0) {
                ((PatchColleague) fragment).getSearchLayout();
            } else if (mIndex == 1) {
                ((PatchCulture) fragment).getSearchLayout();
            }
        }
    }

    //获取公司信息 tableid=15
    public void getComById() {
        String whereStr2 = "where id = " + comid;
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("dcount", "0");
        params.put("tableid", "15");
        params.put("maxtc", "0");
        params.put("whereStr", whereStr2);
        RequestCenter.requestRecommand(params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> entity = (Entity_Response<String>) responseObj;
                if (entity.getState().equals("true")) {
                    try {
                        //解析
                        String obj = entity.getData();
                        Type type = new TypeToken<Entity_Data<List<Db_Com>>>() {
                        }.getType();
                        Entity_Data<List<Db_Com>> entity_data = new Gson().fromJson(obj, type);
                        List<Db_Com> list = entity_data.getDetail();
                        // An empty detail list skips every check and only dismisses the dialog.
                        if (list.size() != 0) {
                            db_xsOrderDao.insertCom(list);
                            db_com = list.get(0);

                            String safetype = db_com.getSafetype();
                            if (!safetype.equals("0")) {
                                if (!iskfz) {
                                    dataBaseOpenHelper.clearTableByType(db_xsOrderDao, 100, "" + db_com.getId());
                                    mContext.finish();
                                }
                            } else {
                                changPointCount();
                                SPUtils.setCompanyInFo(mContext, db_com);
                                SPUtils.setParam(mContext, "comname", db_com.getComshortname());
                                if (!TextUtil.isEmpty(db_com.getDownload_version2())) {
                                    int versionCode = Utils.getVersionCode(mContext);
                                    String version = db_com.getDownload_version2();
                                    // A non-numeric version string throws into the catch below,
                                    // which prints the error and skips the dialog dismissal.
                                    int versionbyurl = Integer.parseInt(version);

                                    if (versionCode < versionbyurl) {
                                        checkApk(versionbyurl);
                                    } else {
                                        File file = new File(mContext.getCacheDir(), "" + versionCode + "pdwqyb.apk");
                                        if (file.exists()) {
                                            try {
                                                file.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        checkPic();
                                    }
                                } else {
                                    checkPic();
                                }
                            }
                        }
                        DialogFactory.dialogDismiss(mContext, dialog);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(entity.getMsg(), dialog);
                }
            }

            //检查企业宝图片版本
            private void checkPic() {
                boolean isoK = XXPermissions.isGranted(mContext, Permission.Group.STORAGE);
                if (isoK) {
                    String picurl = "http://203.0.113.10:8001/img/" + db_com.getId() + "/0.png";
                    if (Integer.parseInt(db_com.getLaunch_type()) > Integer.parseInt(picversion)) {
                        SPUtils.setParam(mContext, "isload", "false");
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Streams the downloaded picture into the file from Utils.getPicFiles through a 1 MiB buffer.
     * Only after the full copy does it record the new picversion, isload "true" and the company
     * id, so an IOException leaves the previous preference values in place.
     */
    private void downLoadPic(String loadurl, final String picversion) {

        RequestCenter.DownloadFile(loadurl, null, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
                Response response = (Response) responseObj;

                InputStream is = response.body().byteStream();

                File nfile = Utils.getPicFiles(mContext);
                FileOutputStream fos = null;
                try {
                    if (nfile.exists()) {
                        nfile.mkdirs();
                    }
                    fos = new FileOutputStream(nfile);
                    byte[] bytes = new byte[1024 * 1024];
                    int count = -1;
                    while ((count = is.read(bytes)) != -1) {
                        fos.write(bytes, 0, count);
                    }
                    fos.flush();

                    SPUtils.setParam(mContext, "picversion", picversion);
                    SPUtils.setParam(mContext, "isload", "true");
                    SPUtils.setParam(mContext, "piccomid", "" + db_com.getId());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showFalseView(reasonObj.toString(), dialog);
            }
        });
    }


    // 可以隐藏icon的公司
    public void updateIcon() {
        if (!iskfz) {
            int versionCode = Utils.getVersionCode(mContext);
            if (TextUtil.isEmpty(androidversion) || versionCode == Integer.parseInt(androidversion)) {
                AppUpdater.getInstance().getINetManager().cancel(comid);
                // 更新shareprefence标识
                SPUtils.setParam(mContext, "iconinfo", "2");

                ComponentName old = new ComponentName("com.pelreren.pelreren", "com.pelreren.pelreren.SplashActivity");
                if (!old.getClassName().equals("com.pelreren.pelreren.SplashAliasActivity")) {
                    ComponentName cm = new ComponentName(getBaseContext(), "com.pelreren.pelreren.SplashAliasActivity");
                    // 隐藏原有的Activity
                    disableComponent(old);
                    // 显示目标的Activity
                    enableComponent(cm);
                }
            }
        }
    }

    // 可以重新展示icon的公司
    public void updateIcon2() {
        String param = SPUtils.getParam(mContext, "iconinfo", "1");
        if (param.equals("2")) {
            if (!iskfz) {
                SPUtils.setParam(mContext, "iconinfo", "1");
                AppUpdater.getInstance().getINetManager().cancel(comid);

                ComponentName old = new ComponentName("com.pelreren.pelreren", "com.pelreren.pelreren.SplashAliasActivity");
                if (!old.getClassName().equals("com.pelreren.pelreren.SplashActivity")) {
                    ComponentName cm = new ComponentName(getBaseContext(), "com.pelreren.pelreren.SplashActivity");
                    // 隐藏原有的Activity
                    disableComponent(old);
                    // 显示目标的Activity
                    enableComponent(cm);
                }
            }
        }
    }


    /**
     * DONT_KILL_APP keeps the running process alive while the component state changes.
     */
    public void enableComponent(ComponentName componentName) {
        mPackageManager.setComponentEnabledSetting(componentName,
                //开启一个组件
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * 禁用一个组件
     */
    public void disableComponent(ComponentName componentName) {
        mPackageManager.setComponentEnabledSetting(componentName,
                //禁用一个组件
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Dispatches event-bus codes to the matching refresh paths. CHANGE_ICON first flips isshow,
     * then sends comid "3166" to updateIcon and every other or empty comid to updateIcon2. HOUTAI
     * and QIANTAI save and check the background time. CHANGETZJB passes the visible notice badge
     * text and "1" to Utils.sub.
     */
    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        if (eventMsg.code == MsgCode.CHANGE_ICON) {
            if (isshow) {
                isshow = false;
            } else {
                isshow = true;
            }
            LogUtil.e("comid============" + comid);
            if (!TextUtil.isEmpty(comid)) {
                if (comid.equals("3166")) {
                    updateIcon();
                } else {
                    updateIcon2();
                }
            } else {
                updateIcon2();
            }

        } else if (eventMsg.code == MsgCode.CHECKOUT_ACTIVITY) {
            mContext.finish();
        } else if (eventMsg.code == MsgCode.CHANGEPOINTCOUNT) {
            changPointCount();
        } else if (eventMsg.code == MsgCode.HOUTAI) {
            saveHouTaiTime();
        } else if (eventMsg.code == MsgCode.QIANTAI) {
            checkHtTime();
        } else if (eventMsg.code == MsgCode.TONGZHIJB) {
            getTongZhiJb();
        } else if (eventMsg.code == MsgCode.CHANGETZJB) {
            if (vb.tzPoint.getVisibility() == View.VISIBLE) {
                String txt = vb.tzPoint.getText().toString().trim();
                vb.tzPoint.setText(Utils.sub(txt, "1"));
            }
        }
    }

    /**
     * Computes the message badge on a worker thread. It refreshes the user and company from the
     * DAO, falling back to preferences, then starts from the user's badge_xy_dpz. Walking the
     * comma list in postid_ty, "2" adds badge_xy_kj, "8" and "22" add purchasing badges gated by
     * the MMKV flags, and "7" or "23" mark isc. For example, dpz 1, list "2,8", kj 2 and cg_cpyj 3
     * with flag1 true sum to 6.
     */
    private void changPointCount() {
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                boolean isok1 = true;
                boolean isok2 = true;

                Db_User db_user1 = null;
                db_user1 = db_xsOrderDao.findUserById("" + db_user.getUserid());
                if (db_user1 != null) {
                    SPUtils.setUserInFo(mContext, db_user1);
                } else {
                    db_user1 = SPUtils.getUserInFo(mContext);
                }
                String play = Utils.add("0", "" + db_user1.getBadge_xy_dpz());

                String id = "" + comid;
                Db_Com db_com = db_xsOrderDao.finGongsiById(id);
                if (db_com != null) {
                    SPUtils.setCompanyInFo(mContext, db_com);
                } else {
                    db_com = SPUtils.getCompanyInFo(mContext);
                }

                boolean isc = false;
                String postid_ty = db_user1.getPostid_ty();
                // The flags are stored as JSON under the key userid + "point"; without an entry
                // both stay true, so every gated badge counts.
                String str = MMKV.defaultMMKV().decodeString(db_user1.getUserid() + "point", "");
                if (!TextUtil.isEmpty(str)) {
                    Type type = new TypeToken<EPoint>() {
                    }.getType();
                    EPoint ePoint = new Gson().fromJson(str, type);
                    isok1 = ePoint.isFlag1();
                    isok2 = ePoint.isFlag2();
                }
                String[] array = TextUtil.strToArray(postid_ty, ",");
                for (int i = 0; i < array.length; i++) {
                    String id_ty = array[i];
                    if (id_ty.equals("2")) {
                        play = Utils.add(play, "" + db_com.getBadge_xy_kj());
                    } else if (id_ty.equals("7") || id_ty.equals("23")) {
                        isc = true;
                    } else if (id_ty.equals("8")) {
                        if (isok1) {
                            play = Utils.add(play, "" + db_com.getBadge_xy_cg_cpyj());
                        }
                    } else if (id_ty.equals("22")) {
                        if (isok2) {
                            play = Utils.add(play, "" + db_com.getBadge_xy_cg_wlyj());
                        }
                    }
                }

                // The production badge is added once after the loop, however many of the ids "7"
                // and "23" appear.
                if (isc && isok1) {
                    play = Utils.add(play, "" + db_com.getBadge_xy_sc_cpyj());
                }

                String finalPlay = play;
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A zero or negative total hides the badge; any other value is shown as
                        // text.
                        if (finalPlay.equals("0") || (Double.parseDouble(finalPlay) < 0)) {
                            vb.noticePoint.setVisibility(View.GONE);
                        } else {
                            vb.noticePoint.setText(finalPlay);
                            vb.noticePoint.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the version endpoint (id 1) for the latest APK data and copies version, url, notes,
     * update_type and md5 into fields used by the download path. If the installed code is lower,
     * the update prompt follows. Otherwise a blocking dialog is shown once, while dialog_upLoadQue
     * is null, and its OK closes the screen.
     */
    private void checkApk(int versionbyurl) {

        int versionCode = Utils.getVersionCode(mContext);
        RequestParams params = new RequestParams();
        params.put("id", "1");

        RequestCenter.requestRecommand(HttpConstants.DOWNGETVERSIONG, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> entity = (Entity_Response<String>) responseObj;
                if (entity.getState().equals("true")) {
                    try {
                        JSONObject object1 = new JSONObject(entity.getData());
                        int version = object1.getInt("android_version");
                        String url = object1.getString("android_url");
                        String content2 = object1.getString("content");
                        String type_version = object1.getString("update_type");
                        // 取出md5字符串。
                        md5str = object1.getString("md5");
                        downurl = url;
                        androidversion = version + "";
                        content = content2;
                        update_type = type_version;
                        DialogFactory.dialogDismiss(mContext, dialog);
                        if (versionCode < version) {
                            showUpdatePrompt(url, version, content);
                        } else {
                            if (dialog_upLoadQue == null) {
                                dialog_upLoadQue = new Dialog_UpLoadQue(mContext, "暂无法使用,请联系管理员");
                                dialog_upLoadQue.dialog();
                                dialog_upLoadQue.setOnAlertListener(new Dialog_UpLoadQue.AlertListener() {
                                    @Override
                                    public void ok() {
                                        mContext.finish();
                                        dialog_upLoadQue = null;
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(entity.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    //请求版本更新
    String downurl = "", androidversion = "";
    String content = "";
    String update_type = "";

    /**
     * True from the moment an update prompt is raised until its OK is pressed or the download
     * starts directly.
     */
    boolean shengji = false;

    boolean isload = false;

    //版本更新
    public void showUpdatePrompt(String url, int ap, String content) {
        shengji = true;
        if (update_type.equals("1")) {
            if (isshow) {
                dialog_upLoadQue = new Dialog_UpLoadQue(mContext, "请更新到最新版本,使用具体功能。");
                dialog_upLoadQue.dialog();
                dialog_upLoadQue.setOnAlertListener(new Dialog_UpLoadQue.AlertListener() {
                    @Override
                    public void ok() {
                        shengji = false;
                        isload = true;
                        downLoadVersion(url, ap, content);
                    }
                });
            }

        } else {
            shengji = false;
            isload = true;
            downLoadVersion(url, ap, content);
        }
    }

    /**
     * Prevents a second AppUpdater download while one is running; both download callbacks clear
     * it.
     */
    private boolean downloading = false;

    /**
     * For comid "3166" with the icon switched, the original launcher entry is restored first. The
     * APK is cached as "<ap>pdwqyb.apk". If that file exists, the stored downloadversion equals ap
     * and its MD5 matches, it is installed straight away and update_type is forced to "1" so the
     * prompt returns. Otherwise a new download is set up, unless one is already being set up.
     */
    public void downLoadVersion(String downurl, int ap, String content) {
        LogUtil.e(ap + "-----------------------");
        if (comid.equals("3166")) {
            String param = SPUtils.getParam(mContext, "iconinfo", "1");
            if (param.equals("2")) {
                updateIcon2();
            }
        }

        File file = new File(mContext.getCacheDir(), "" + ap + "pdwqyb.apk");
        // Defaults to the installed version code. With installed 10 and ap 12, no stored value
        // gives 10 ≠ 12, so a cached file is ignored and downloaded again.
        String param_version = SPUtils.getParam(mContext, "downloadversion", Utils.getVersionCode(mContext) + "");
        boolean flag2 = false;
        if (Integer.parseInt(param_version) == ap) {
            flag2 = true;
        } else {
            flag2 = false;
        }

        if (file.exists() && flag2 && md5str.equals(AppUtils.getFileMd5(file))) {
            AppUtils.installApk(mContext, file);
            update_type = "1";
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showUpdatePrompt(downurl, ap, content);
                }
            });
        } else {
            if (!flag) {
                flag = true;

                // The URL and version are saved so that onActivityResult can restart this download
                // after the install-permission screen.
                SPUtils.setParam(mContext, "download", "1");
                SPUtils.setParam(mContext, "versionbyurl", ap + "");
                SPUtils.setParam(mContext, "downurl", downurl);
                // Type "1" blocks the screen with a loading dialog during the download; other
                // types only show a toast.
                if (update_type.equals("1")) {
                    dialog = DialogFactory.loadDialogBlack(mContext, "正在下载，请升级新版本后进行操作……");
                } else {
                    DialogFactory.showToast(mContext, "正在下载最新版本……");
                }
                // 一次调用请求
                if (!downloading) {
                    downloading = true;
                    AppUpdater.getInstance().getINetManager().download(downurl, file, new IDownloadCallback() {
                                @Override
                                public void progress(int prog) {
                                    LogUtil.d(TAG, "progress===" + prog);
                                }

                                @Override
                                public void onSuccess(File apkFile) {
                                    // After success, downloadversion is set to ap, so a later call
                                    // can reuse the cached file when its MD5 matches.
                                    downloading = false;
                                    if (!TextUtil.isEmpty(comid)) {
                                        flag = false;
                                        SPUtils.setParam(mContext, "download", "0");
                                        SPUtils.setParam(mContext, "downloadversion", ap + "");

                                        if (comid.equals("3166")) {
                                            String param = SPUtils.getParam(mContext, "iconinfo", "1");
                                            if (param.equals("2")) {
                                                LogUtil.e(param + "------------------");
                                                updateIcon2();
                                            }
                                        }
                                        // From API 26 the app needs the install-unknown-apps
                                        // permission. Without it, the user is sent to the system
                                        // setting with request code 10, which onActivityResult
                                        // handles.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            boolean installAllowed = mContext.getPackageManager().canRequestPackageInstalls();
                                            if (installAllowed) {
                                                String fileMD5 = AppUtils.getFileMd5(file);
                                                LogUtil.d(TAG, "md5 = " + fileMD5);
                                                if (fileMD5 != null && fileMD5.equals(md5str)) {
                                                    Toast.makeText(mContext, "开始安装", Toast.LENGTH_SHORT).show();
                                                    AppUtils.installApk(mContext, apkFile);
                                                } else {
                                                    Toast.makeText(mContext, "md5检测失败", Toast.LENGTH_SHORT).show();
                                                }
                                                // After installing, type "0" only dismisses the
                                                // dialog. Type "1" dismisses and re-prompts. Type
                                                // "2" is promoted to "1" and then re-prompts, so
                                                // every later pass behaves as type "1".
                                                if (update_type.equals("0")) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (dialog != null) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    });
                                                } else if (update_type.equals("1")) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (dialog != null) {
                                                                dialog.dismiss();
                                                            }
                                                            showUpdatePrompt(downurl, ap, content);
                                                        }
                                                    });
                                                } else if (update_type.equals("2")) {
                                                    update_type = "1";
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (dialog != null) {
                                                                dialog.dismiss();
                                                            }
                                                            showUpdatePrompt(downurl, ap, content);
                                                        }
                                                    });
                                                }

                                            } else {
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }

                                                if (isshow) {
                                                    dialog_upLoadQue = new Dialog_UpLoadQue(mContext, "企业宝应用更新安装被限制,请打开安装应用权限");
                                                    dialog_upLoadQue.dialog();
                                                    dialog_upLoadQue.setOnAlertListener(new Dialog_UpLoadQue.AlertListener() {
                                                        @Override
                                                        public void ok() {
                                                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                                                            startActivityForResult(intent, 10);
                                                        }
                                                    });
                                                }
                                            }
                                        } else {
                                            // Below API 26 no install permission is needed, so the
                                            // MD5 check and install run directly; type "0" does
                                            // nothing further on this path.
                                            String fileMD5 = AppUtils.getFileMd5(file);
                                            LogUtil.d(TAG, "md5 = " + fileMD5);
                                            if (fileMD5 != null && fileMD5.equals(md5str)) {
                                                Toast.makeText(mContext, "开始安装", Toast.LENGTH_SHORT).show();
                                                AppUtils.installApk(mContext, apkFile);
                                            } else {
                                                Toast.makeText(mContext, "md5检测失败", Toast.LENGTH_SHORT).show();
                                            }

                                            if (update_type.equals("0")) {
                                            } else if (update_type.equals("1")) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (dialog != null) {
                                                            dialog.dismiss();
                                                        }
                                                        int v = Utils.getVersionCode(mContext);
                                                        showUpdatePrompt(downurl, ap, content);
                                                    }
                                                });
                                            } else if (update_type.equals("2")) {
                                                update_type = "1";
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (dialog != null) {
                                                            dialog.dismiss();
                                                        }
                                                        int v = Utils.getVersionCode(mContext);
                                                        showUpdatePrompt(downurl, ap, content);
                                                    }
                                                });

                                            }
                                        }
                                        LogUtil.d(TAG, "success = " + apkFile.getAbsolutePath());
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    // Both guards are cleared so the next prompt can start a fresh
                                    // download.
                                    downloading = false;
                                    flag = false;
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "文件下载失败", Toast.LENGTH_SHORT).show();
                                }
                            }, comid
                    );
                }
            }
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两次点击退出程序
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            //如果是服务里调用，必须加入new task标识
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_CANCELED) {
            // 点击了取消执行的操作
            boolean flag = BaiMingDan.isIgnoringBatteryOptimizations(mContext);
            if (flag) {
                startService();
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                String param = SPUtils.getParam(mContext, "downurl", "");
                String version = SPUtils.getParam(mContext, "versionbyurl", "");
                if (!TextUtil.isEmpty(param)) {
                    // The saved version is parsed as an int, so the saved URL and version must
                    // have been written together by downLoadVersion.
                    downLoadVersion(param, Integer.parseInt(version),"");
                }
            }
        } else {
            if (requestCode == 10) {
                boolean installAllowed = false;

                if (Build.VERSION.SDK_INT >= 26) {
                    installAllowed = getPackageManager().canRequestPackageInstalls();
                    if (!installAllowed) {
                        dialog_upLoadQue = new Dialog_UpLoadQue(mContext, "企业宝应用更新安装被限制,请打开安装应用权限");
                        dialog_upLoadQue.dialog();
                        dialog_upLoadQue.setOnAlertListener(new Dialog_UpLoadQue.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent1, 10);
                            }
                        });
                    }
                }
            } else {
                Fragment fragment = mFragments[mIndex];
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }
        if (mManager != null) {
            mManager.unRegister();
        }
        if (timer != null) {
            timer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    // 获取公司信息
    public void getComByComid() {
        String mark = SPUtils.getParam(mContext, "mark", "");
        String whereStr = "";
        whereStr = "where id = " + comid;
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("dcount", "0");
        params.put("tableid", "15");
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        params.put("mark", mark);

        RequestCenter.requestRecommand(params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response<String> entity = (Entity_Response<String>) responseObj;
                if (entity.getState().equals("true")) {
                    try {
                        //解析
                        String obj = entity.getData();
                        Type type = new TypeToken<Entity_Data<List<Db_Com>>>() {
                        }.getType();
                        Entity_Data<List<Db_Com>> entity_data = new Gson().fromJson(obj, type);
                        List<Db_Com> list = entity_data.getDetail();

                        // 存储或更新数据
                        if (list.size() != 0) {
                            db_xsOrderDao.insertCom(list);
                            Db_Com db_com = list.get(0);
                            SPUtils.setCompanyInFo(mContext, db_com);
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(entity.getMsg(), null);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(null);
            }
        });
    }

    /**
     * 切换搜索图标
     *
     * @param sta 0 不显示  1 显示  2 只显示搜索
     */
    public void changeSearch(int sta) {
        if (sta == 0) {
            vb.imgLeft.setVisibility(View.GONE);
            vb.imgRight.setVisibility(View.GONE);
        } else if (sta == 1) {
            vb.imgLeft.setVisibility(View.VISIBLE);
            vb.imgRight.setVisibility(View.VISIBLE);
            vb.imgLeft.setImageResource(R.mipmap.img_search);
            vb.imgRight.setImageResource(R.mipmap.img_add_big);
        } else if (sta == 2) {
            vb.imgLeft.setVisibility(View.VISIBLE);
            vb.imgRight.setVisibility(View.GONE);
            vb.imgLeft.setImageResource(R.mipmap.img_search);
            vb.imgRight.setImageResource(R.mipmap.img_add_big);
        }
    }

    /**
     * 检查密码
     */
    private void checkPassWord() {

        if (db_user.getPid().equals("123456")) {
            final Dialog_TiaoCenter dialog_tc = new Dialog_TiaoCenter(mContext, "您尚未修改默认密码,请及时前往修改");
            dialog_tc.setCancelstr("取消");
            dialog_tc.setOkstr("修改");
            dialog_tc.dialog();
            dialog_tc.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    boolean b = isForeground(mContext, "com.pelreren.pelreren.fileIndex.ActivityCheckPass");
                    if (!b) {
                        ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityUpdatePass.class);
                    }
                }
                @Override
                public void cancel() {
                }
            });
        }
    }


    //判断activity是否在前台
    public static boolean isForeground(final Context context, final String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        final ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            final ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存后台时间
     */
    private void saveHouTaiTime() {
        String param = SPUtils.getParam(mContext, "mimaflag", "0");
        if (param.equals("0")) {
            String time = DateUtil.getCurrentTime();
            SPUtils.setParam(mContext, "mimayanzheng", time);
        }
    }

    /**
     * 检查进入前台时间
     */
    private void checkHtTime() {
        String time = SPUtils.getParam(mContext, "mimayanzheng", "");
        if (!TextUtil.isEmpty(time)) {
            LogUtil.e("time=========" + time);

            long diff2 = DateUtil.getDiff2(DateUtil.getCurrentTime(), time);
            if (diff2 > 15) {
                // 将标识flag 设置为1
                SPUtils.setParam(mContext, "mimaflag", "1");
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityCheckPass.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the last sync stamp (uptimetc) of bookkeeping row 36 on a worker thread, defaulting to
     * "0", and uses it as maxtc for the notice count.
     */
    public void getTongZhiJb() {

        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                String maxtime = "0";
                if (db_xsOrderDao != null) {
                    Db_BenDi db_benDi = db_xsOrderDao.findMcTime(36);
                    if (db_benDi != null) {
                        if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                            maxtime = db_benDi.getUptimetc();
                        }
                    }
                }
                getTzPoint(maxtime);
            }
        });
    }

    /**
     * Counts unread group notices for this user. The server query uses timestampdiff and CONCAT;
     * the local fallback expresses the same conditions in SQLite with julianday and ||. Ids are
     * matched inside comma lists by wrapping both sides in commas. For example, hasread "12,345"
     * becomes ",12,345,", which does not contain ",34,", so for user 34 that notice still counts
     * as unread.
     */
    private void getTzPoint(String maxTc) {
        String whereStr = "where comid = " + comid + " and iscreate in (0) and (timestampdiff(SECOND,createdate,now()) < '" + Time30 + "' and ((msgtype in (1,2) and (CONCAT(',',hasread,',') not like '%," + userid + ",%')) or (msgtype in (2) and timestampdiff( SECOND, createdate, now()) < '" + Timg3 + "') or msgtype in (0) or createid = " + userid + ") or CONCAT(',', ifnull(noreadreply, ''),',') like '%," + userid + ",%') and (CONCAT(',',userids,',') like '%," + userid + ",%') and (CONCAT(',',hasread,',') not like '%," + userid + ",%' or CONCAT(',', ifnull(noreadreply, ''),',') like '%," + userid + ",%') and groupid+0 > 0 ";

        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "36");
        params.put("mark", mark);
        params.put("maxtc", maxTc);
        params.put("whereStr", whereStr);
        params.put("columnStr", " count(*) as count1 ");

        GetWhereByData.getInstance().getWhereDataByColumn(params, 36, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttp, List resultList) {
                if (isHttp) {
                    if (resultList != null) {
                        ArrayList<E_Modle> arrData = (ArrayList<E_Modle>) resultList;
                        if (arrData != null && arrData.size() != 0) {
                            setPointCount(arrData.get(0).getCount1());
                        }
                    }
                } else {
                    String sql = "select count(*) as count1 from Db_QunZu where iscreate in (0) and (julianday (datetime ( 'now', 'localtime' ))- julianday ( createdate ) < 30 and ((msgtype in (1,2) and (','||hasread||',' not like '%,"
                            + userid + ",%')) or (msgtype in (2) and julianday ( datetime ( 'now', 'localtime' ))- julianday ( createdate ) < 3 ) or msgtype in (0) or createid = " + userid
                            + " or (','||ifnull(noreadreply,'')||',' like '%," + userid + ",%'))) "
                            + "and (','||userids||',' like '%," + userid + ",%') and (','||hasread||',' not like '%," + userid + ",%' or ','||ifnull(noreadreply, '')||',' like '%," + userid + ",%') and groupid+0 > 0 ";
                    E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql));
                    if (e_modle != null) {
                        String count1 = e_modle.getCount1();
                        if (!TextUtil.isEmpty(count1)) {
                            setPointCount(count1);
                        }
                    }
                }
            }

            // A count of "0" or below hides the notice badge; anything else is shown as text on
            // the UI thread.
            private void setPointCount(String count1) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (count1.equals("0") || (Double.parseDouble(count1) < 0)) {
                            vb.tzPoint.setVisibility(View.GONE);
                        } else {
                            vb.tzPoint.setText(count1);
                            vb.tzPoint.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void ErroResult(String retcode) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });
    }


    /**
     * Starts the three background services and registers a screen listener. Screen-off starts the
     * single-pixel activity and user-present finishes it. mScreenManager is assigned after
     * registration but before any screen event can use it. onDestroy unregisters the listener.
     */
    public void startService() {
        Intent mIntent = new Intent(mContext, IndexService.class);
        startService(mIntent);

        Intent mIntent2 = new Intent(ActivityIndex.this, MainService.class);
        startService(mIntent2);

        Intent mIntent3 = new Intent(ActivityIndex.this, RemoteService.class);
        startService(mIntent3);
        //注册锁屏广播监听器
        mManager = new ScreenListenerManager(ActivityIndex.this);
        mManager.register();
        mManager.setOnScreenListener(new ScreenListenerManager.OnScreenListener() {
            @Override
            public void onScreenOn() {
                Log.d(TAG, "onScreenOn: ");
            }

            @Override
            public void onScreenOff() {
                Log.d(TAG, "onScreenOff: ");
                mScreenManager.startSinglePixelActivity(mContext);
            }

            @Override
            public void onUserresent() {
                mScreenManager.finishSinglePixelActivity();
            }
        });

        mScreenManager = ScreenManager.getInstance(mContext.getApplicationContext());
    }

    /**
     * If the app is not exempt from battery optimization, the exemption is requested and
     * onActivityResult starts the services once it is granted. If it is already exempt, the
     * services start here.
     */
    private void checkBmd() {
        // 需要有白名单的企业，进行提醒添加
        boolean b = BaiMingDan.isIgnoringBatteryOptimizations(mContext);
        if (!b) {
            BaiMingDan.requestIgnoreBatteryOptimizations(mContext);
        } else {
            // 在白名单中，开启一系列后台程序 启动服务
            startService();
        }
    }
}
