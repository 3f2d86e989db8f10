// Stands in for the vendored chart library's bar data set interface: what a BarChart reads from a set.
package com.pelreren.pelreren.utils.charting.interfaces.datasets;

import com.pelreren.pelreren.utils.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();
}
