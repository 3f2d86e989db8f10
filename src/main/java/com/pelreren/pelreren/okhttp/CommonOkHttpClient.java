package com.pelreren.pelreren.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//发送请求 (后台线程), 结果交给 DisposeDataHandle
public class CommonOkHttpClient {
    public static final OkHttpClient client = new OkHttpClient();

    public static void post(Request request, DisposeDataHandle handle) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handle.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    handle.onFailure(e);
                    return;
                }
                if (response.isSuccessful()) {
                    handle.onSuccess(body);
                } else {
                    handle.onFailure("HTTP " + response.code() + " " + body);
                }
            }
        });
    }

    //成功时把未读的 Response 直接在后台线程交给 onSuccess, 由调用方读取文件流
    public static void downloadFile(Request request, DisposeDataHandle handle) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handle.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    handle.listener.onSuccess(response);
                } else {
                    response.close();
                    handle.onFailure("HTTP " + response.code());
                }
            }
        });
    }
}
