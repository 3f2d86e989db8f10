// Stands in for the vendored chart library's value formatter: turns a value into the text a chart draws.
package com.pelreren.pelreren.utils.charting.formatter;

import com.pelreren.pelreren.utils.charting.components.AxisBase;
import com.pelreren.pelreren.utils.charting.data.PieEntry;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Axis labels. */
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** Pie slice labels; value is the slice's percentage when the chart uses percent values. */
    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
