/*
 * Reacts to any broadcast it receives by logging it and starting MainService with the receiving
 * context.
 */
package com.pelreren.pelreren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ZiqiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("ZiqiReceiver", "onReceive===========");
        context.startService(new Intent(context, MainService.class));
    }
}
