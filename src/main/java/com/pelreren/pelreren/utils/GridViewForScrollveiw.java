package com.pelreren.pelreren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在 ScrollView 或列表项中的 GridView: 按全部行的高度测量, 不再自己滚动
 */
public class GridViewForScrollveiw extends GridView {

    public GridViewForScrollveiw(Context context) {
        super(context);
    }

    public GridViewForScrollveiw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollveiw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
