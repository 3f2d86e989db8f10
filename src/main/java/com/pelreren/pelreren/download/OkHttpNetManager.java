package com.pelreren.pelreren.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

// OkHttp implementation of INetManager; callbacks run on the main thread, progress is 0..100.
public class OkHttpNetManager implements INetManager {

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public void get(String url, final INetCallback callback, Object tag) {
        sClient.newCall(new Request.Builder().url(url).get().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sHandler.post(() -> callback.onFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final String s = body.string();
                    sHandler.post(() -> callback.onSuccess(s));
                } catch (final Throwable e) {
                    sHandler.post(() -> callback.onFailed(e));
                }
            }
        });
    }

    @Override
    public void download(String url, final File file, final IDownloadCallback callback, Object tag) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        sClient.newCall(new Request.Builder().url(url).get().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body();
                     InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        final int p = total > 0 ? (int) (done * 100 / total) : -1;
                        if (p != last) {
                            last = p;
                            sHandler.post(() -> callback.progress(p));
                        }
                    }
                    out.flush();
                    sHandler.post(() -> callback.onSuccess(file));
                } catch (final Throwable e) {
                    file.delete();
                    sHandler.post(() -> callback.onFailure(e));
                }
            }
        });
    }

    @Override
    public void cancel(Object tag) {
        for (Call call : sClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
