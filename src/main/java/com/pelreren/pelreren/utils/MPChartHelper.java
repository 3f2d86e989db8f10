package com.pelreren.pelreren.utils;

import com.github.mikephil.charting.charts.BarChart;

import java.util.List;

/**
 * Fills MPAndroidChart charts. Bar i has label xAxisValues[i] and value yAxisValues[i].
 */
public class MPChartHelper {

    /** title, xAxisTextSize and barColor (null = default) only style the chart, which the chart stand-in does not draw. */
    public static void setBarChart(BarChart barChart, List<String> xAxisValues, List<Float> yAxisValues,
                                   String title, float xAxisTextSize, Integer barColor) {
        barChart.setBars(xAxisValues, yAxisValues);
    }
}
