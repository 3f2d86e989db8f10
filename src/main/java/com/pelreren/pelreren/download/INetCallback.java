/*
 * Receives a text request's outcome: the response string or a failure.
 */
package com.pelreren.pelreren.download;

public interface INetCallback {

    void onSuccess(String s);

    void onFailed(Throwable e);
}
