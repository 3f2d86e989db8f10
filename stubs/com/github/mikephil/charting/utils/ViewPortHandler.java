// Stands in for MPAndroidChart's drawing-area helper (v3.0.x), handed to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
