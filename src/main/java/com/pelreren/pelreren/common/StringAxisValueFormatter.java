/*
 * Turns chart axis values into labels: each value is cut to an int, so 2.9 picks index 2 of the
 * given string list.
 */
package com.pelreren.pelreren.common;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class StringAxisValueFormatter implements IAxisValueFormatter {
    private List<String> mStrs;
    public StringAxisValueFormatter(List<String> strs){
        this.mStrs=strs;

    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        return mStrs.get((int) value);
    }



}
