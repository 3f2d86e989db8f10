/*
 * Shows and hides the soft keyboard through InputMethodManager, and watches the window's visible
 * height to report when the keyboard opens or closes. The two show methods wait on a one-shot
 * Timer before asking for the keyboard, while closing happens at once. Listening goes through the
 * one shared instance from getInstance: setListener stores the callback and adds a global layout
 * listener to the activity's decor view. Every listener added this way reads and updates the same
 * lastheight field, and each reports to whichever callback was set last.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtil {

    /**
     * Created when the class loads; lastheight and the callback live here, so every activity that
     * registers shares them.
     */
    private static KeyboardUtil sKeyboardUtil = new KeyboardUtil();
    /**
     * Visible frame height from the previous layout pass; 0 means no baseline has been taken yet.
     */
    private int lastheight = 0;
    private KeyboardUtil.OnKeyboardListener mOnKeyboardListener;

    /**
     * 显示软键盘
     */
    public static void showInputKeyboard(Activity activity, EditText editText) {
        if (activity == null) {
            return;
        }
        editText.requestFocus();
        editText.setFocusable(true);
        // The task runs on the Timer's own background thread after 500 ms, and cancelling inside
        // run ends that thread once this single run is done.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(2, 1);
            }
        }, 500);
    }

    /**
     * 显示软键盘
     */
    public static void showInputKeyboard(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        // Works like the EditText overload, but waits 300 ms and does not request focus first.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(2, 1);
            }
        }, 300);
    }

    /**
     * 关闭软键盘
     */
    public static void closeInputKeyboard(Activity activity, View editText) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the given view's window token, so the view must be attached to a window for
        // the call to reach the keyboard.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private KeyboardUtil() {

    }

    public static KeyboardUtil getInstance() {
        return sKeyboardUtil;
    }

    /**
     * 设置键盘监听
     *
     * @param activity                  Activity
     * @param onKeyboardChangeListener  键盘监听
     */
    public void setListener(Activity activity, OnKeyboardListener onKeyboardChangeListener) {
        setOnKeyboardListener(onKeyboardChangeListener);
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (lastheight == 0) {
                    // 第一次只记录高度,不做处理
                    lastheight = height;
                    return;
                }

                // A drop of more than 300 px counts as the keyboard opening: lastheight 1920 and
                // height 1100 give onKeyboardShow(820). A change of 300 px or less fires nothing,
                // but it still becomes the new baseline below.
                if (lastheight - height > 300) {
                    //监听到键盘显示
                    if (mOnKeyboardListener != null) {
                        mOnKeyboardListener.onKeyboardShow(lastheight - height);
                    }
                }

                if (height - lastheight > 300) {
                    //监听到键盘隐藏
                    if (mOnKeyboardListener != null) {
                        mOnKeyboardListener.onKeyboardHide(height - lastheight);
                    }
                }
                lastheight = height;
            }
        });
    }

    public void setOnKeyboardListener(OnKeyboardListener mOnKeyboardListener) {
        this.mOnKeyboardListener = mOnKeyboardListener;
    }


    public interface OnKeyboardListener {
        /**
         * 当键盘弹出的时候会调用此方法。
         *
         * @param height 当键盘弹出时，返回可见区域减少的高度。
         */
        void onKeyboardShow(int height);

        /**
         * 当键盘隐藏的时候会调用此方法。
         *
         * @param height 当键盘隐藏时，返回可见区域增加的高度。
         */
        void onKeyboardHide(int height);
    }
}
