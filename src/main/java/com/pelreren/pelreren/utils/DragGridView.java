package com.pelreren.pelreren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.pelreren.pelreren.filedialog.GridViewAdapter;

/**
 * 可拖动排序的 GridView (按全部行的高度测量): 长按一项后拖到别的位置, 由 GridViewAdapter 交换顺序
 */
public class DragGridView extends GridView {
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragPosition = position;
            ((GridViewAdapter) getAdapter()).hideView(position);
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        GridViewAdapter adapter = (GridViewAdapter) getAdapter();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to != INVALID_POSITION && to != dragPosition) {
                adapter.swapView(dragPosition, to);
                dragPosition = to;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            adapter.showHideView();
            dragPosition = INVALID_POSITION;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
