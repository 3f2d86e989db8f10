// Stands in for xUtils 2 HttpHandler: lets the caller cancel a running request; no callback follows a cancel.
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler<T> {
    private Call call;
    private boolean cancelled;

    public synchronized void cancel() {
        cancelled = true;
        if (call != null) call.cancel();
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized void setCall(Call call) {
        this.call = call;
        if (cancelled) call.cancel();
    }
}
