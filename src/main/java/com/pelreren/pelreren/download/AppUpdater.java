/*
 * Keeps one eagerly created instance plus a static network manager, OkHttpNetManager by default,
 * that callers reach through getInstance().
 */
package com.pelreren.pelreren.download;

// 框架整体入口
public class AppUpdater {

    private static AppUpdater sInstance = new AppUpdater();
    private static INetManager sINetManager = new OkHttpNetManager();

    // 单例
    public static AppUpdater getInstance() {
        return sInstance;
    }


    public INetManager getINetManager() {
        return sINetManager;
    }

    /**
     * The manager is a static field, so replacing it here affects every later getINetManager call.
     */
    public void setINetManager(INetManager iNetManager) {
        sINetManager = iNetManager;
    }
}
