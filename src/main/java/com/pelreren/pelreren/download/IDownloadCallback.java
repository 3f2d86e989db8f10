/*
 * Receives a download's result: the saved file, progress updates, or a failure.
 */
package com.pelreren.pelreren.download;

import java.io.File;

/**
 * 下载的回调接口
 */
public interface IDownloadCallback {

    void onSuccess(File file);

    void progress(int progress);

    void onFailure(Throwable e);
}
