// Stands in for the vendored chart library's pie data set: the slices, their colours and label placement.
package com.pelreren.pelreren.utils.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift = 18f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private int valueLineColor = Color.BLACK;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public void setColors(List<Integer> colors) { this.colors = colors; }

    /** Colour of slice i; colours repeat when there are fewer colours than slices. */
    public int getColor(int i) {
        return colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size());
    }

    public void setSliceSpace(float space) { this.sliceSpace = space; }
    public void setSelectionShift(float shift) { this.selectionShift = shift; }
    public void setValueLinePart1OffsetPercentage(float percent) { this.valueLinePart1OffsetPercentage = percent; }
    public void setValueLinePart1Length(float length) { this.valueLinePart1Length = length; }
    public void setValueLinePart2Length(float length) { this.valueLinePart2Length = length; }
    public void setValueLineColor(int color) { this.valueLineColor = color; }
    public void setYValuePosition(ValuePosition position) { this.yValuePosition = position; }
    public ValuePosition getYValuePosition() { return yValuePosition; }
}
