// Stands in for MPAndroidChart's data point (v3.0.x), handed to value formatters.
package com.github.mikephil.charting.data;

public class Entry {
}
