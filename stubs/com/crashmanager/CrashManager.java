// Stands in for the CrashManager crash catcher. Plain stand-in: install does nothing (no handler is set).
package com.crashmanager;

import android.app.Application;

public final class CrashManager {
    public static void install(Application application) {
    }
}
