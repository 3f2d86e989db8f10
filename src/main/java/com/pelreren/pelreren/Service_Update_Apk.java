/*
 * Downloads an app update package in a started service, shows its progress in a notification and
 * installs it once it passes a check. onStartCommand reads the URL, version and type from the
 * intent, prepares a target file on external storage, then creates the notification and starts the
 * download. The download callbacks update the notification and record state and percentage under
 * the "update" preferences. On success the package name and signatures are compared with the
 * installed app before the version is saved and the installer may open. onDestroy cancels the
 * download and turns a still-loading state into "fail".
 */
package com.pelreren.pelreren;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 类描述：apk下载
 */
public class Service_Update_Apk extends Service {

    /**
     * File name suffix; the target is updateDir, then newVersionCode, then this name, so version
     * "12" gives ".../qiyebao/12qiyebao.apk".
     */
    private String appName = "qiyebao.apk";

    private String newVersionCode;
    private String uri;
    private String type = "";
    private static Context contextService;

    /**
     * Static and reassigned on every start command; onDestroy deletes the partial download through
     * updateFile.
     */
    public static File updateDir;
    public static File updateFile;
    private static HttpUtils httpUtils;
    private HttpHandler<File> httpHandler;

    private NotificationManager notificationManager;
    private Notification.Builder builder = null;
    // 创建notification
    private Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no URL to download, so the service stops itself.
        if (intent != null) {
            contextService = this;
            try {
                uri = intent.getStringExtra("uri");
                newVersionCode = intent.getStringExtra("newVersionCode");
                type = intent.getStringExtra("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without mounted external storage there is nowhere to save the package, so the user
            // is told and the service stops.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                updateDir = new File(Environment.getExternalStorageDirectory() + "/qiyebao/");
                updateFile = new File(updateDir + "/" + newVersionCode + appName);
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                // A missing file is created empty, while a file left by an earlier run of the same
                // version is deleted so the download starts over.
                if (!updateFile.exists()) {
                    try {
                        updateFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    updateFile.delete();
                }

            } else {
                Toast.makeText(this, "请插入内存卡", Toast.LENGTH_SHORT).show();
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // The notification has to exist before loadApkNotify, because every download callback
            // updates builder and notificationManager.
            createNotity();
            loadApkNotify();
            return super.onStartCommand(intent, flags, startId);
        } else {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }


    }

    /**
     * Every update of this download uses notification id 0, so each notify call replaces the same
     * entry. setOngoing keeps the user from swiping it away.
     */
    @SuppressLint("NewApi")
    private void createNotity() {
        //获取系统Notification服务
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //新建Builer对象
        builder = new Notification.Builder(this);
        //设置小图标
        builder.setSmallIcon(R.drawable.logo)
                //设置标题
                .setContentTitle(getString(R.string.app_name))
                //设置进度
                .setProgress(100, 0, false).setContentInfo("0%").setShowWhen(true)
                //设置内容
                .setContentText("正在下载").setOngoing(true);
        //获取Notification
        notification = builder.build();
        //显示在“通知栏上”
        notificationManager.notify(0, notification);
    }

    @SuppressLint("NewApi")
    private void loadApkNotify() {
        // State "loading" and progress "0" are stored before the request starts. onDestroy relies
        // on "loading" to detect a download that never finished.
        Utils.Set_Data_To_Save(this, "update", "state", "loading");
        Utils.Set_Data_To_Save(this, "update", "pro", "0");
        httpUtils = new HttpUtils();
        // The path matches updateFile, and the true argument lets the library resume a partial
        // file.
        httpHandler = httpUtils.download(uri, updateDir + "/" + newVersionCode
                + appName, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File apkFile = new File(updateDir + "/" + newVersionCode + appName);
                // A package whose name or signatures differ from this app is deleted and reported
                // as failed instead of being installed.
                if (!isSignedLikeThisApp(apkFile)) {
                    apkFile.delete();
                    builder.setContentText("下载失败");
                    notification = builder.build();
                    //将通知推出
                    notificationManager.notify(0, notification);
                    Utils.Set_Data_To_Save(Service_Update_Apk.this, "update", "state", "fail");
                    stopSelf();
                    return;
                }
                // The progress notification is removed once the package has passed the check.
                notificationManager.cancelAll();
                Utils.Set_Data_To_Save(Service_Update_Apk.this, "update", "state", "success");
                Utils.Set_Data_To_Save(Service_Update_Apk.this, "update", "userversion", newVersionCode);
                // When type is "1" the package is kept and its version recorded, but the installer
                // is not opened; a null, empty or other type opens it.
                if (Utils.isEmpty(type) || !type.equals("1")) {
                    installApk();
                }
                stopSelf();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                Float current1 = (float) current;
                Float total1 = (float) total;

                // Example: 512000 of 2048000 bytes gives 0.25 * 100 = 25. A total of 0 or less,
                // meaning the length is unknown, keeps 0 instead of dividing by it.
                int pro = total > 0 ? Math.round(current1 / total1 * 100) : 0;
                builder.setContentInfo(pro + "%");
                builder.setProgress(100, pro, false);
                notification = builder.build();
                //将通知推出
                notificationManager.notify(0, notification);
                // State and percentage are rewritten on each progress callback, so a reader of the
                // "update" preferences sees the latest value.
                Utils.Set_Data_To_Save(Service_Update_Apk.this, "update", "state", "loading");
                Utils.Set_Data_To_Save(Service_Update_Apk.this, "update", "pro", pro + "");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                builder.setContentText("下载失败");
                notification = builder.build();
                //将通知推出
                notificationManager.notify(0, notification);
                Utils.Set_Data_To_Save(Service_Update_Apk.this, "update", "state", "fail");
                stopSelf();
            }
        });

    }

    /**
     * 下载的apk与当前应用包名及签名是否一致
     */
    @SuppressWarnings("deprecation")
    private boolean isSignedLikeThisApp(File apk) {
        // Returns false when the archive cannot be parsed, carries no signatures or has another
        // package name. Otherwise it compares the signature arrays element by element, and order
        // counts.
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be read, the download is treated as not
            // matching.
            return false;
        }
    }

    /**
     * 将下载的apk安装
     */
    private void installApk() {
        Uri uri = Uri.fromFile(new File(updateDir + "/" + newVersionCode
                + appName));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            // setFlags replaces any earlier flags; new-task is needed because a service has no
            // activity task to start into.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri content_uri = FileProvider.getUriForFile(getApplicationContext(), "com.pelreren.pelreren.fileprovider",
                    new File(updateDir + "/" + newVersionCode + appName));
            intent.setDataAndType(content_uri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the transfer when the service ends before the download finishes.
        if (httpHandler != null) {
            httpHandler.cancel();
        }
        String state = Utils.Get_Data_From(this, "update", "state");
        // Only a download that is still loading is marked failed and has its partial file removed;
        // a success or fail state is left as it is.
        if (state.equals("loading")) {
            Utils.Set_Data_To_Save(this, "update", "state", "fail");
            if (updateFile.exists()){
                updateFile.delete();
            }
        }
    }
}
