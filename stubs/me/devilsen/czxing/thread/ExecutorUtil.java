// Stands in for CZXing's thread helper: runOnUiThread posts the task to the main looper.
package me.devilsen.czxing.thread;

import android.os.Handler;
import android.os.Looper;

public final class ExecutorUtil {
    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
