/*
 * Callback pair that receives a request's outcome: success or failure.
 */
package com.pelreren.pelreren.okhttp;

//请求结果的回调接口
public interface DisposeDataListener {
    void onSuccess(Object responseObj);

    void onFailure(Object reasonObj);
}
