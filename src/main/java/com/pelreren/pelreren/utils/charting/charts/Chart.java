// Stands in for the vendored chart library's chart base view: data, description, legend and extra offsets.
// No touch, highlighting or animation.
package com.pelreren.pelreren.utils.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelreren.pelreren.utils.charting.components.ComponentBase;
import com.pelreren.pelreren.utils.charting.components.Legend;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T> extends View {
    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ComponentBase description = new ComponentBase();
    private final Legend legend = new Legend();
    // extra room around the chart, in dp
    protected float extraLeft, extraTop, extraRight, extraBottom;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) { this.data = data; }
    public T getData() { return data; }

    public void clear() {
        data = null;
        invalidate();
    }

    /** The chart's description text; this stand-in never draws it. */
    public ComponentBase getDescription() { return description; }
    public Legend getLegend() { return legend; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setExtraBottomOffset(float offset) { extraBottom = offset; }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Fills the legend's labels and their colours. */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);

    /** Draws the legend as wrapped rows at the bottom of the view and returns the height it takes. */
    protected float drawLegend(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendEntries(labels, colors);
        if (!legend.isEnabled() || labels.isEmpty()) return 0;
        float height = legendRows(null, labels, colors, 0);
        legendRows(canvas, labels, colors, getHeight() - dp(legend.getYOffset()) - height);
        return height + dp(legend.getYOffset());
    }

    // Lays out (and, given a canvas, draws) colour box + label pairs from top; returns the rows' height.
    private float legendRows(Canvas canvas, List<String> labels, List<Integer> colors, float top) {
        paint.setTypeface(legend.getTypeface());
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float box = paint.getTextSize(), line = box * 1.6f, start = dp(legend.getXOffset()), x = start, y = top;
        for (int i = 0; i < labels.size(); i++) {
            float w = box + dp(4) + paint.measureText(labels.get(i)) + dp(10);
            if (x + w > getWidth() && x > start) {
                x = start;
                y += line;
            }
            if (canvas != null) {
                paint.setColor(colors.get(i));
                canvas.drawRect(x, y + (line - box) / 2, x + box, y + (line + box) / 2, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(labels.get(i), x + box + dp(4), y + (line + box) / 2 - box / 8, paint);
            }
            x += w;
        }
        return y + line - top;
    }
}
