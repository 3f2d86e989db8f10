/*
 * Broadcast receiver that, when Utils.isNetworkAvailable2 reports no network, starts NetActDialog
 * in a new task. It skips the start when that dialog activity already sits on top of the front
 * task, so repeated broadcasts do not stack copies.
 */
package com.pelreren.pelreren.servicereceiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelreren.pelreren.fileIndex.NetActDialog;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class NetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!Utils.isNetworkAvailable2(context)) {
            // The class name must match NetActDialog's fully qualified name exactly, or the
            // top-of-stack check never matches and a new dialog opens on each broadcast.
            if(!isForeground(context,"com.pelreren.pelreren.fileIndex.NetActDialog")){
                ((Activity)context).runOnUiThread(
                        () -> {
                            Intent nav = new Intent(context,NetActDialog.class);
                            // NEW_TASK lets startActivity succeed from a context that is not
                            // itself the task's activity.
                            nav.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(nav);
                        }
                );

            }
        }
    }
    // 指定的 Activity 是否位于任务栈顶
    public static boolean isForeground(Context context, String className) {
        // A null context or an empty class name returns false without asking the system.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the front task; a null or empty result falls through to false.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
