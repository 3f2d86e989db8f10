/*
 * Helpers that attach click and text listeners. The click helpers subscribe to RxBinding streams
 * with throttleFirst, so only the first click in each time window reaches the listener.
 * textChanges uses a plain TextWatcher.
 */
package com.pelreren.pelreren.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

public class RxView {

    public static void clicks(View view, final View.OnClickListener listener) {
        // With a 1-second window, taps at 0 s, 0.4 s and 1.2 s call the listener at 0 s and 1.2 s
        // only.
        com.jakewharton.rxbinding4.view.RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> listener.onClick(view));
    }

    public static void clicks(View view, int time, final View.OnClickListener listener) {
        // time is in seconds: 3 lets through one click every three seconds.
        com.jakewharton.rxbinding4.view.RxView.clicks(view).throttleFirst(time, TimeUnit.SECONDS).subscribe(unit -> listener.onClick(view));
    }

    public static void longClicks(View view, final View.OnLongClickListener listener) {
        com.jakewharton.rxbinding4.view.RxView.longClicks(view).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> listener.onLongClick(view));
    }


    /**
     * 监听文本变化
     *
     */
    public static void textChanges(EditText editText, final OnEditListener onEditListener) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, setText included, with the full current text; a null
                // sequence is passed on as "".
                onEditListener.onEdit(s == null ? "" : s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public interface OnEditListener {
        void onEdit(String text);
    }

}
