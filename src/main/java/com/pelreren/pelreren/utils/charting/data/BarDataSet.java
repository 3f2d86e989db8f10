// Stands in for the vendored chart library's bar data set: a labelled, coloured series of bars.
package com.pelreren.pelreren.utils.charting.data;

import android.graphics.Color;

import com.pelreren.pelreren.utils.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private boolean drawValues = true;
    private float formLineWidth = 1f;
    private float formSize = 8f;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override public List<BarEntry> getEntries() { return entries; }
    @Override public String getLabel() { return label; }
    @Override public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    @Override public boolean isDrawValuesEnabled() { return drawValues; }
    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }
    public void setFormLineWidth(float width) { this.formLineWidth = width; }
    public void setFormSize(float size) { this.formSize = size; }
}
