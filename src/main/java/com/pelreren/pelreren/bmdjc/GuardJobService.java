package com.pelreren.pelreren.bmdjc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Guard started by IndexService: while it runs it keeps IndexService started, and the system
 * restarts it (START_STICKY) when it is killed.
 */
public class GuardJobService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, IndexService.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
