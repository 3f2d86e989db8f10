package com.pelreren.pelreren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.okhttp.CommonOkHttpClient;
import com.pelreren.pelreren.okhttp.HttpConstants;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 请求 SignAPI.ashx: url 是 "account=..&act=..&" (末尾的 & 可省), 网址带上 key 和 md5 签名 (同 XutilsHttpUtil),
 * params 加上 currentuserid 和 mark 以表单 POST. 回复在后台读完, callback 在主线程调用.
 */
public class OKHttpUtils {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void doPostRequest(Context context, String url, Map<String, ?> params, final Callback callback) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("currentuserid", UserData.UserId(context));
        fields.put("mark", "android(" + Utils.Version_Name(context) + ")");
        fields.putAll(params);
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() != null) {
                body.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        String sign = AndroidMd5.Md5(url + ("&key=" + SIGN_KEY).replace("&", ""));
        Request request = new Request.Builder()
                .url(HttpConstants.BASE_XURL + "?" + url + (url.endsWith("&") ? "" : "&") + "key=" + SIGN_KEY + "&sign=" + sign)
                .post(body.build())
                .build();
        CommonOkHttpClient.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody read = response.body();
                Response copy;
                try {
                    copy = response.newBuilder().body(ResponseBody.create(read.contentType(), read.bytes())).build();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(() -> {
                    try {
                        callback.onResponse(call, copy);
                    } catch (IOException e) {
                        callback.onFailure(call, e);
                    }
                });
            }
        });
    }
}
