package com.pelreren.pelreren.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the department path bars (support-v7 RecyclerView, as their screens use);
 * they set it horizontal.
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }
}
