// Stands in for MPAndroidChart's bar chart view (v3.0.x). Plain stand-in: an empty view that can be
// inflated from a layout; it draws nothing. setBars only keeps the bars it is given (the library takes
// a BarData instead; the app's MPChartHelper is its only user).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class BarChart extends View {
    private List<String> labels;
    private List<Float> values;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBars(List<String> labels, List<Float> values) {
        this.labels = labels;
        this.values = values;
        invalidate();
    }
}
