// Stands in for MPAndroidChart's bar chart view (v3.0.x). Plain stand-in for now: an empty view that can be
// inflated from a layout; it draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
