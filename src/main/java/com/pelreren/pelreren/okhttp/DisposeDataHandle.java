package com.pelreren.pelreren.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

//把请求结果交给 DisposeDataListener: 有 clazz 时先把 JSON 转成该类, 回调都在主线程
public class DisposeDataHandle {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    final DisposeDataListener listener;
    private final Class<?> clazz;

    public DisposeDataHandle(DisposeDataListener listener) {
        this(listener, null);
    }

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.listener = listener;
        this.clazz = clazz;
    }

    void onSuccess(String json) {
        Object result;
        try {
            result = clazz == null ? json : new Gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            onFailure(e);
            return;
        }
        if (result == null) {
            onFailure("empty response");
            return;
        }
        mainHandler.post(() -> listener.onSuccess(result));
    }

    void onFailure(Object reason) {
        mainHandler.post(() -> listener.onFailure(reason));
    }
}
