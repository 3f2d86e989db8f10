/*
 * An action to apply to a view, passed to WeakViewReference.safeExecute.
 */
package com.pelreren.pelreren.api;

/**
 * 用一个界面给另外一个界面View发消息
 */

public interface ViewRunnable<View extends BaseMvpView> {
    void run(View view);
}
