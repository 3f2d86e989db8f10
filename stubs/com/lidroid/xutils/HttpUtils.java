// Stands in for xUtils 2 HttpUtils: runs each request with OkHttp on a background thread and
// delivers the callbacks on the Android main thread. There is no response cache.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private OkHttpClient client = CLIENT;
    private Charset charset = StandardCharsets.UTF_8;

    private interface Reader<T> {
        T read(ResponseBody body, HttpHandler<T> handler, RequestCallBack<T> callBack) throws IOException;
    }

    /** Kept for the callers; nothing is cached. */
    public void configCurrentHttpCacheExpiry(long expiryMillis) {
    }

    public void configResponseTextCharset(String charsetName) {
        charset = Charset.forName(charsetName);
    }

    public void configSoTimeout(int timeoutMillis) {
        client = CLIENT.newBuilder().readTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
    }

    /** Query params go on the URL; for POST the body params go in the body. */
    public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                    RequestCallBack<String> callBack) {
        if (params == null) params = new RequestParams();
        String query = params.toString();
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        RequestBody body = method == HttpRequest.HttpMethod.POST ? params.body() : null;
        return start(fullUrl, body, callBack, (responseBody, handler, cb) -> new String(responseBody.bytes(), charset));
    }

    /** Writes the response to target (replacing it), reporting progress through onLoading. */
    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return start(url, null, callBack, (responseBody, handler, cb) -> {
            File file = new File(target);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            long total = responseBody.contentLength();
            long current = 0;
            int lastPercent = -1;
            try (InputStream in = responseBody.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    int percent = total > 0 ? (int) (current * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        long done = current;
                        post(handler, () -> cb.onLoading(total, done, false));
                    }
                }
            }
            return file;
        });
    }

    private <T> HttpHandler<T> start(String url, RequestBody body, RequestCallBack<T> callBack, Reader<T> reader) {
        HttpHandler<T> handler = new HttpHandler<>();
        callBack.setRequestUrl(url);
        callBack.onStart();
        EXECUTOR.execute(() -> {
            try {
                Request.Builder request = new Request.Builder().url(url);
                if (body != null) request.post(body);
                Call call = client.newCall(request.build());
                handler.setCall(call);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new HttpException(response.code() + " " + response.message(), null);
                    }
                    T result = reader.read(response.body(), handler, callBack);
                    post(handler, () -> callBack.onSuccess(new ResponseInfo<>(result)));
                }
            } catch (Exception e) {
                HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(String.valueOf(e.getMessage()), e);
                post(handler, () -> callBack.onFailure(error, error.getMessage()));
            }
        });
        return handler;
    }

    private static void post(HttpHandler<?> handler, Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!handler.isCancelled()) r.run();
        });
    }
}
