package com.pelreren.pelreren.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网格布局: 每格一样大 (最大子控件的宽高), 从左到右排满一行再换行
 */
public class GridViewLayout extends GridViewLayoutWrap {

    public GridViewLayout(Context context) {
        this(context, null);
    }

    public GridViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sameCells = true;
    }
}
