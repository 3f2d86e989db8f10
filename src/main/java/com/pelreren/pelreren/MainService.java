package com.pelreren.pelreren;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.pelreren.aidl.IMyAidlInterface;
import com.pelreren.pelreren.utils.LogUtil;

/**
 * Keep-alive partner of RemoteService: each binds the other and starts it again when the
 * connection drops or it is destroyed. It runs no work of its own.
 */
public class MainService extends Service {
    private MyConn conn;
    private MyBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        conn = new MyConn();
        binder = new MyBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("绑定service===MainService");
        // RemoteService starts this one with startForegroundService on Android 8 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("main_service", "MainService", NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, "main_service")
                    .setSmallIcon(R.drawable.logo).build());
        }
        bindService(new Intent(this, RemoteService.class), conn, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        startService(new Intent(this, RemoteService.class));
    }

    class MyConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            startService(new Intent(MainService.this, RemoteService.class));
            bindService(new Intent(MainService.this, RemoteService.class), conn, Context.BIND_IMPORTANT);
        }
    }

    class MyBinder extends IMyAidlInterface.Stub {
        @Override
        public String getServiceName() {
            return MainService.class.getSimpleName();
        }
    }
}
