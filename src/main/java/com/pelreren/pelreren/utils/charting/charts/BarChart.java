// Stands in for the vendored chart library's bar chart view: draws the bars of every data set, the left
// axis labels, the x axis labels and the legend. No scrolling (the visible range is kept, all bars drawn).
package com.pelreren.pelreren.utils.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelreren.pelreren.utils.charting.components.XAxis;
import com.pelreren.pelreren.utils.charting.components.YAxis;
import com.pelreren.pelreren.utils.charting.data.BarData;
import com.pelreren.pelreren.utils.charting.data.BarEntry;
import com.pelreren.pelreren.utils.charting.formatter.ValueFormatter;
import com.pelreren.pelreren.utils.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private static final ValueFormatter VALUES = new ValueFormatter();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBarShadow;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private float visibleXMin, visibleXMax;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    /** Kept only; this stand-in draws the left axis alone. */
    public YAxis getAxisRight() { return axisRight; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }

    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXMin = minXRange;
        visibleXMax = maxXRange;
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float legendHeight = drawLegend(canvas);
        float half = data.getBarWidth() / 2;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0, yMax = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX() - half);
                xMax = Math.max(xMax, e.getX() + half);
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) xMin = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) xMax = xAxis.getAxisMaximum();
        if (!Float.isNaN(axisLeft.getAxisMinimum())) yMin = axisLeft.getAxisMinimum();
        yMax = yMax > yMin ? yMin + (yMax - yMin) * 1.1f : yMin + 1;
        if (xMax <= xMin) return;

        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTypeface(axisLeft.getTypeface());
        float text = paint.getTextSize();
        float left = dp(extraLeft) + dp(6);
        if (axisLeft.isEnabled()) left += paint.measureText(axisLeft.getValueFormatter().getFormattedValue(yMax, axisLeft));
        float right = getWidth() - dp(extraRight) - dp(6);
        float top = dp(extraTop) + text;
        float bottom = getHeight() - dp(extraBottom) - legendHeight - text * 1.8f;
        float sx = (right - left) / (xMax - xMin), sy = (bottom - top) / (yMax - yMin);

        // left axis labels and grid lines
        if (axisLeft.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int k = 0; k <= 4; k++) {
                float v = yMin + (yMax - yMin) * k / 4, y = bottom - (v - yMin) * sy;
                paint.setColor(Color.LTGRAY);
                if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(left, y, right, y, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(v, axisLeft), left - dp(4), y + text / 3, paint);
            }
        }
        // bars, with their values above them
        paint.setTextAlign(Paint.Align.CENTER);
        float zero = bottom + yMin * sy;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float x = left + (e.getX() - xMin) * sx, y = bottom - (e.getY() - yMin) * sy;
                paint.setColor(set.getColor());
                canvas.drawRect(x - half * sx, Math.min(y, zero), x + half * sx, Math.max(y, zero), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(VALUES.getFormattedValue(e.getY()), x, Math.min(y, zero) - dp(2), paint);
                }
            }
        }
        // x axis line and labels, one per granularity step (in the middle of the step when centred)
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setTypeface(xAxis.getTypeface());
        float step = Math.max(xAxis.getGranularity(), 1e-3f);
        float shift = xAxis.isCenterAxisLabelsEnabled() ? step / 2 : 0;
        for (float v = (float) Math.ceil(xMin / step) * step; v + shift <= xMax; v += step) {
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v, xAxis), left + (v + shift - xMin) * sx, bottom + text * 1.4f, paint);
        }
    }
}
