/*
 * Holds an MVP view weakly, so it can still be garbage collected, and runs actions on it only
 * while it exists.
 */
package com.pelreren.pelreren.api;

import java.lang.ref.WeakReference;

/**
 * base view 弱引用
 */

public class WeakViewReference<View extends BaseMvpView> extends WeakReference<View> {

    public WeakViewReference(View referent) {
        super(referent);
    }



    /**
     *用一个界面给另外一个界面View发消息
     * @param runnable
     */
    public void safeExecute(ViewRunnable<View> runnable) {
        // Reading get() once into a local keeps the view strongly reachable until run returns.
        View   mBaseView = this.get();
        if (mBaseView != null) {
            ((ViewRunnable) runnable).run(mBaseView);
        }
    }


}
