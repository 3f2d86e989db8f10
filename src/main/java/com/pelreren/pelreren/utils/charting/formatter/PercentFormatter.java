// Stands in for the vendored chart library's percent formatter: 12.34f -> "12.3 %".
package com.pelreren.pelreren.utils.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
