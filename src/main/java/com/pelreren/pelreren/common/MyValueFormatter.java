/*
 * Formats chart values as text by passing the value and a precision of 2 to Utils.double2String,
 * then appending the 元 suffix.
 */
package com.pelreren.pelreren.common;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.pelreren.pelreren.utils.Utils;

public class MyValueFormatter implements IValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        //小数点后保留2位
        return Utils.double2String(value,2)+"元";
    }
}
