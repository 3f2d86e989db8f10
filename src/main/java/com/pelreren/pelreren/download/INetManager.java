/*
 * Network operations: download a URL into a file, fetch a URL as text, and cancel by a tag object.
 */
package com.pelreren.pelreren.download;

import java.io.File;

/**
 * 真实的网络接口
 */
public interface INetManager {

    void download(String url, File file, IDownloadCallback callback, Object tag);

    void get(String url, INetCallback callback, Object tag);

    void cancel(Object tag);
}
