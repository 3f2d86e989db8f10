// Stands in for the vendored chart library's bar data: the sets a BarChart shows and the bar width.
package com.pelreren.pelreren.utils.charting.data;

import com.pelreren.pelreren.utils.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() { return dataSets; }
    public float getBarWidth() { return barWidth; }
    /** Width of one bar in x-axis units. */
    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    /**
     * Puts the i-th bar of every set side by side in group i. Groups start at fromX and are
     * sets * (barWidth + barSpace) + groupSpace wide; each bar's x becomes its centre.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int j = 0; j < dataSets.size(); j++) {
            List<BarEntry> entries = dataSets.get(j).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).setX(fromX + i * groupWidth + groupSpace / 2
                        + j * (barWidth + barSpace) + barSpace / 2 + barWidth / 2);
            }
        }
    }
}
