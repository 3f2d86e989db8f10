package com.pelreren.pelreren.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on one shared pool (daemon threads, so they never hold the
 * process open).
 */
public enum AppThreadManager {
    Instance;

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "app-worker");
        t.setDaemon(true);
        return t;
    });

    public static AppThreadManager get() {
        return Instance;
    }

    public void start(Runnable runnable) {
        pool.execute(runnable);
    }
}
