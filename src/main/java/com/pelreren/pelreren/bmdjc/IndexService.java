/*
 * Started-only service that logs each creation and start command and, each time it is created,
 * starts GuardJobService; onBind returns null, so clients cannot bind to it.
 */
package com.pelreren.pelreren.bmdjc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelreren.pelreren.utils.LogUtil;

public class IndexService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("TestService--onCreate");
        //启动守护服务
        startService(new Intent(this, GuardJobService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.e("TestService-- onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
