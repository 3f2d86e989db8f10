package com.pelreren.pelreren.okhttp;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

//生成各类请求: 表单 POST, 带文件的 multipart POST, GET, 以及原样发送文本的 POST
public class CommonRequest {

    public static Request createPostRequest(String url, RequestParams params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    public static Request createMultiPostRequest2(String url, RequestParams params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            File file = e.getValue();
            body.addFormDataPart(e.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    //params 可为 null; 其字段拼在网址的查询串上
    public static Request createGetRequest(String url, RequestParams params) {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
                httpUrl.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(httpUrl.build()).build();
    }

    //content 原样作为请求体; params 的字段作为请求头 (含 Content-Type)
    public static Request createPostRawRequest(String url, String content, RequestParams params) {
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(null, content));
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        return request.build();
    }
}
