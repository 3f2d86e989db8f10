// Stands in for MPAndroidChart's chart axis (v3.0.x), handed to axis label formatters.
package com.github.mikephil.charting.components;

public class AxisBase {
}
