/*
 * An OkHttp interceptor that passes each request down the chain, times it, and logs the URL,
 * method, parameters and response text, skipping image URLs. For each logged call it builds a
 * Db_UrlPost row holding the short API path, the parameters, the time cost and a type flag. If
 * company info is stored, it prunes old rows from that company's database and inserts the new one.
 * The response is returned unchanged, because the body is only read through a peeked copy.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;

import com.pelreren.pelreren.App;
import com.pelreren.pelreren.database.DataBaseOpenHelper;
import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_UrlPost;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 日志拦截器
 */

public class LoggingInterceptor implements Interceptor {
    private Context mcontext = App.getContext();
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        HttpUrl url = request.url();
        // t1 is taken before proceed, so the time covers the rest of the chain, network included.
        long t1 = System.nanoTime();

        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        // Copies at most 1,048,576 bytes of the body without consuming it, so the caller can still
        // read the full response; longer bodies show up truncated in the log.
        ResponseBody peekBody = response.peekBody(1024 * 1024L);

        // The extensions are matched anywhere in the URL, so a query string that contains ".png"
        // also skips logging and storage.
        if (!(url.toString().contains(".png") || url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".gif"))) {
            String dblururl = "";
            // Strips whichever of the two fixed tool base URLs is present to get a short API path;
            // if neither matches, the full URL is kept.
            if (url.toString().contains("http://203.0.113.1:8002/tools/")) {
                dblururl = url.toString().replace("http://203.0.113.1:8002/tools/", "");
            } else {
                dblururl = url.toString().replace("http://203.0.113.2:8001/tools/", "");
            }

            // Drops the query string, so "order/list?page=2" becomes "order/list".
            if (dblururl.contains("?")) {
                String u = dblururl.substring(0, dblururl.indexOf("?"));
                dblururl = u;
            }
            String zhuanhuan = peekBody.string();
            String params = "";

            LogUtil.e(String.format("%n%s%n%s", " ", request.headers().toString()));

            // Only POST and PUT bodies are read; for any other method params stays empty in the
            // stored row.
            if (request.method().equals("POST") || request.method().equals("PUT")) {
                // getPhpFunction casts the body to MultipartBody, so a request whose API path
                // contains WithFile must send a multipart body.
                if (dblururl.contains("WithFile")) {
                    params = getPhpFunction(request);
                    LogUtil.e(String.format("%s%n%s%n%s%n%s%n%s%n",
                            "请求URL>>" + url,
                            "API>>" + dblururl,
                            "请求方法>>" + request.method(),
                            "请求参数>>" + request.body().toString(),
                            "请求耗时>>" + String.format("%.1f", ((double) (t2 - t1)) / (1000 * 1000)) + "ms"));
                }else if (request.body() instanceof MultipartBody) {
                    params = getPhpFunction(request);
                    LogUtil.e(String.format("%s%n%s%n%s%n%s%n%s%n",
                            "请求URL>>" + url,
                            "API>>" + dblururl,
                            "请求方法>>" + request.method(),
                            "请求参数>>" + getPhpFunction(request),
                            "请求耗时>>" + String.format("%.1f", ((double) (t2 - t1)) / (1000 * 1000)) + "ms"));
                } else {
                    params = TextUtil.bodyToString(request.body());
                    // Decodes the form text as UTF-8, so "name=a%20b" is logged and stored as
                    // "name=a b".
                    params = URLDecoder.decode(params,"UTF-8");
                    LogUtil.e(String.format("%s%n%s%n%s%n%s%n%s%n",
                            "请求URL>>" + url,
                            "API>>" + dblururl,
                            "请求方法>>" + request.method(),
                            "请求参数>>" + params,
                            "请求耗时>>" + String.format("%.1f", ((double) (t2 - t1)) / (1000 * 1000)) + "ms"));
                }
            } else {
                // Elapsed time is nanoseconds divided by 1,000,000 and printed to one decimal
                // place: 12,345,678 ns shows as 12.3 ms.
                LogUtil.e(String.format("%s%n%s%n%s%n%s%n",
                        "请求URL>>" + url,
                        "API>>" + dblururl,
                        "请求方法>>" + request.method(),
                        "请求耗时>>" + String.format("%.1f", ((double) (t2 - t1)) / (1000 * 1000)) + "ms"));

            }

            Db_UrlPost db_urlPost = new Db_UrlPost();
            db_urlPost.setParams(params);
            db_urlPost.setUrl(dblururl);
            db_urlPost.setCreatedate(DateUtil.getCurrentTime());
            db_urlPost.setTimeCost(String.format("%.1f", ((double) (t2 - t1)) / (1000 * 1000)));
            // Rows of type "1" are for dominoLoop and download calls, whose response text is not
            // logged; every other call is type "0" and its response is printed.
            if (dblururl.contains("dominoLoop") || dblururl.contains("download")) {
                //请求类目类型
                db_urlPost.setType("1");
            } else {
                db_urlPost.setType("0");

                // Prints the text in 4000-character pieces. For length 9500, length is 2, so i=0
                // prints 0–4000, i=1 prints 4000–8000, and i=2 reaches end 12000, which is at
                // least 9500, and prints from 8000 to the end.
                if (zhuanhuan.length() > 4000) {
                    int length = zhuanhuan.length() / 4000;
                    for (int i = 0; i <= length; i++) {
                        int end = (i + 1) * 4000;
                        if (end >= zhuanhuan.length()) {
                            LogUtil.e(String.format("%s%n%s%n%s%n",
                                    "请求结果>>>" + zhuanhuan.substring(i * 4000),
                                    " ",
                                    " "
                            ));
                        } else {
                            LogUtil.e(String.format("%s%n%s%n%s%n",
                                    "请求结果>>>" + zhuanhuan.substring(i * 4000, end),
                                    " ",
                                    " "
                            ));
                        }
                    }
                } else {
                    LogUtil.e(String.format("%s%n%s%n%s%n",
                            "请求结果>>>" + zhuanhuan,
                            " ",
                            ""
                    ));
                }
            }

            //封装入库
            Db_Com co = SPUtils.getCompanyInFo(mcontext);
            // Rows are stored only when company info is saved, each company in its own database
            // keyed by its id.
            if (co != null) {
                DataBaseOpenHelper dataBaseOpenHelper = DataBaseOpenHelper.getDatabase(mcontext, "" + co.getId());
                Db_XsOrderDao db_xsOrderDao =  dataBaseOpenHelper.db_xsOrderDao();
                //先删除保留31天数据
                db_xsOrderDao.deleteUrlPost(DateUtil.getUpOrNextDay(DateUtil.getCurrentTime(), -31));
                db_xsOrderDao.insertUrlPost(db_urlPost);
            }

        }

        // The peeked copy was read, not the body itself, so the response goes back intact.
        return response;
    }


    /**
     * 拼接multipart请求中小于1024字节的表单参数
     */

    private String getPhpFunction(Request originalRequest) {
        String params = "";
        MultipartBody body = (MultipartBody) originalRequest.body();

        for (MultipartBody.Part part : body.parts()) {
            RequestBody requestBody = part.body();
            Headers headers = part.headers();

            // Only the first header value of each part is parsed, usually the Content-Disposition
            // text.
            if (headers != null && headers.size() > 0) {
                String head = headers.value(0);
                // form-data; name="qty" becomes form-data;name=qty, which splits into two pieces
                // and yields the field name qty. A part with a filename gives three pieces and is
                // skipped.
                String tm = head.replace(" ", "").replace("\"", "");
                String[] split = tm.split(";");
                if (split.length == 2) {
                    String[] cs = split[1].split("=");
                    try {
                        // A body whose length is unknown reports -1, which also passes the
                        // under-1024 check, so it is read as well.
                        if (cs.length > 1 && requestBody.contentLength() < 1024) {
                            String data = cs[1];
                            Buffer buffer = new Buffer();
                            requestBody.writeTo(buffer);
                            Charset charset = Charset.defaultCharset();
                            String content = buffer.readString(charset);
                            // Builds "qty=3&note=x&", always with a trailing ampersand; if no part
                            // qualifies, the result is "".
                            params = params + data + "=" + content + "&";
                        }

                    } catch (Exception z) {
                        // A part that fails to read is printed to stdout and left out, and the
                        // loop continues.
                        System.out.println(z.toString());
                    }

                }
            }

        }

        return params;
    }


}
