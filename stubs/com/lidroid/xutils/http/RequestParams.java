// Stands in for xUtils 2 RequestParams: query-string parameters, and body parameters sent
// form-encoded, or as multipart once a stream is added. toString() gives the query string "a=1&b=2".
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class RequestParams {
    private final List<Map.Entry<String, String>> queryParams = new ArrayList<>();
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();
    private final List<MultipartBody.Part> fileParts = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new AbstractMap.SimpleEntry<>(name, value == null ? "" : value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleEntry<>(name, value == null ? "" : value));
    }

    public void addBodyParameter(String name, InputStream stream, long length, String fileName, String mimeType) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(mimeType);
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(stream)) {
                    sink.writeAll(source);
                }
            }
        };
        fileParts.add(MultipartBody.Part.createFormData(name, fileName, body));
    }

    public List<Map.Entry<String, String>> getQueryStringParams() {
        return queryParams;
    }

    /** The body of a POST: form-encoded, or multipart when a stream was added. */
    public RequestBody body() {
        if (fileParts.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : bodyParams) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : bodyParams) multipart.addFormDataPart(e.getKey(), e.getValue());
        for (MultipartBody.Part part : fileParts) multipart.addPart(part);
        return multipart.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : queryParams) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
