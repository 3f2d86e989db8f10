/*
 * Static facade that pairs a request builder from CommonRequest with a CommonOkHttpClient call,
 * wrapping each listener in a DisposeDataHandle.
 */
package com.pelreren.pelreren.okhttp;

import com.pelreren.pelreren.entity.Entity_Response;

//所有相关的请求类，全部由此类管理和转发
public class RequestCenter {


    //通用请求函数
    public static void postRequest(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        // Builds the request before sending it, and hands the handle both the listener and the
        // class used for the result.
        CommonOkHttpClient.post(CommonRequest.createPostRequest(url, params), new DisposeDataHandle(listener, clazz));
    }
    public static void UploadFile(String url, RequestParams params, DisposeDataListener listener, Class<?> clazz) {
        // Multipart body from createMultiPostRequest2, but sent through the same post path as
        // ordinary requests.
        CommonOkHttpClient.post(CommonRequest.createMultiPostRequest2(url,params), new DisposeDataHandle(listener, clazz));
    }
    public static void DownloadFile(String url, RequestParams params,DisposeDataListener listener) {
        // Sends a GET built from params, and the handle carries no result class.
        CommonOkHttpClient.downloadFile(CommonRequest.createGetRequest(url, params),new DisposeDataHandle(listener));
    }
    public static void requestRecommand(RequestParams params, DisposeDataListener listener) {
        // Fixed endpoint with Entity_Response as the result class.
        RequestCenter.postRequest(HttpConstants.GETDATABYCUSTOMWHERE, params, listener, Entity_Response.class);
    }
    //通用请求函数
    public static void requestRecommand(String url,RequestParams params, DisposeDataListener listener) {
        RequestCenter.postRequest(url, params, listener, Entity_Response.class);
    }
    //极光推送
    public static void creatJiGuang(String mandatory,String mpMessage,RequestParams params,DisposeDataListener listener)
    {
        // Both strings go to createPostRawRequest along with params, and no result class is given.
        CommonOkHttpClient.post(CommonRequest.createPostRawRequest(mandatory,mpMessage,params),new DisposeDataHandle(listener));
    }
}
