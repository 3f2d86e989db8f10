/*
 * Works alongside MainService to keep it running. Each start command binds to MainService with
 * BIND_IMPORTANT. If that connection drops, it restarts MainService, starts IndexService and binds
 * again. Destroying this service also restarts and binds MainService. Clients binding to it get an
 * AIDL binder that reports this service's class name.
 */
package com.pelreren.pelreren;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelreren.aidl.IMyAidlInterface;
import com.pelreren.pelreren.bmdjc.IndexService;
import com.pelreren.pelreren.utils.LogUtil;

public class RemoteService extends Service {
    /**
     * One connection object is reused for every bindService call, so all of them report to the
     * same callbacks.
     */
    MyConn conn;
    MyBinder binder;


    @Override
    public IBinder onBind(Intent intent) {
       // This is the instance created in onCreate, which the system runs before onBind.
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
        LogUtil.e("绑定service===RemoteService");
        // Binds again on every start command, using the same conn each time. START_STICKY asks the
        // system to recreate the service after it is killed.
        bindService(new Intent(this,MainService.class),conn, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(this, MainService.class);
        // From API 26, background apps must use startForegroundService, and the started service
        // then has to call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        bindService(new Intent(this,MainService.class),conn, Context.BIND_IMPORTANT);
    }


    class MyConn implements  ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This callback runs when MainService's process goes away while it is still bound.
            Intent intent = new Intent(RemoteService.this, MainService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }

            Intent intent1 = new Intent(RemoteService.this, IndexService.class);
            startService(intent1);
            bindService(new Intent(RemoteService.this,MainService.class),conn, Context.BIND_IMPORTANT);
        }
    }


    class MyBinder extends IMyAidlInterface.Stub {

        @Override
        public String getServiceName() throws RemoteException {
            // Returns "RemoteService".
            return  RemoteService.class.getSimpleName();
        }
    }
}
