/*
 * A TextView that handles all touches itself and reports a release as a long press or a tap,
 * chosen only by how long the finger stayed down. The result goes to the OnClickType set through
 * setOnClickType, which must be set before the first touch ends.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 长按单击控件
 */
public class LongPressTextView extends TextView {
    private float downX = 0;
    private float downY = 0;
    private float MoveX = 0;
    private float MoveY = 0;
    private float DragX = 0;
    private float previousY = 0;
    private float previousX = 0;
    private Context context;
    private float DragY = 0;
    private int index;
    /**
     * start is set on press, and end and time on release; time is the hold length in milliseconds.
     */
    long start, end, time;
    private OnClickType onClickType;

    public LongPressTextView(Context context) {
        super(context);
        this.context = context;
    }

    public LongPressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LongPressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setOnClickType(OnClickType onClickType){
        this.onClickType = onClickType;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Returns true for every action, so the view takes the whole gesture. super.onTouchEvent is
     * never called, so normal click handling does not run, and ACTION_CANCEL reaches the default
     * branch with no callback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start = System.currentTimeMillis();
                return true;
            case MotionEvent.ACTION_MOVE:
                MoveX = event.getX();
                MoveY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                end = System.currentTimeMillis();
                time = end - start;
                // 按住5秒及以上视为长按
                if (time >= 5000) {
                    onClickType.onLongClickType();
                } else {
                    onClickType.onClickType();
                }
                return true;
            default:
        }
        return true;
    }
}
