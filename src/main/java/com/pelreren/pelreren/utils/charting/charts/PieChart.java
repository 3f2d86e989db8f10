// Stands in for the vendored chart library's pie chart view: draws one slice per entry, the value labels
// (through the data's formatter), the optional hole with its centre text, and the legend.
// No rotation by touch, highlighting or transparent circle.
package com.pelreren.pelreren.utils.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pelreren.pelreren.utils.charting.data.PieData;
import com.pelreren.pelreren.utils.charting.data.PieDataSet;
import com.pelreren.pelreren.utils.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private boolean drawSliceText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When on, slice labels get the slice's percentage of the total instead of its value. */
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return usePercentValues; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    /** Centre text size in dp. */
    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    /** Whether each slice also shows its entry label. */
    public void setDrawSliceText(boolean enabled) { drawSliceText = enabled; }
    /** Angle in degrees (clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }

    /** This stand-in keeps no highlight, so this only redraws. */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        if (data == null) return;
        List<PieEntry> entries = data.getDataSet().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel();
            labels.add(label == null ? "" : label);
            colors.add(data.getDataSet().getColor(i));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float legendHeight = drawLegend(canvas);
        float left = dp(extraLeft), top = dp(extraTop);
        float right = getWidth() - dp(extraRight), bottom = getHeight() - dp(extraBottom) - legendHeight;
        float radius = Math.min(right - left, bottom - top) / 2, cx = (left + right) / 2, cy = (top + bottom) / 2;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0;
        for (PieEntry e : entries) total += e.getValue();
        if (radius <= 0 || total <= 0) return;

        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius / 2, paint);
        }
        paint.setTypeface(null);
        paint.setTextAlign(Paint.Align.CENTER);
        if (drawHole && drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(centerTextSize));
            canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3, paint);
        }
        // value labels in the middle of each slice, or just outside it
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(dp(data.getValueTextSize()));
        float labelRadius = radius * (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE ? 1.15f : 0.7f);
        angle = rotationAngle;
        for (PieEntry e : entries) {
            float sweep = e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            String text = data.getValueFormatter().getPieLabel(usePercentValues ? e.getValue() / total * 100f : e.getValue(), e);
            if (drawSliceText && e.getLabel() != null) text = e.getLabel() + " " + text;
            canvas.drawText(text, cx + labelRadius * (float) Math.cos(mid), cy + labelRadius * (float) Math.sin(mid) + paint.getTextSize() / 3, paint);
            angle += sweep;
        }
    }
}
