// Stands in for the vendored chart library's y axis.
package com.pelreren.pelreren.utils.charting.components;

public class YAxis extends AxisBase {
    private float spaceBottom = 10f;

    /** Extra room under the lowest value, in percent of the range (unused once a minimum is set). */
    public void setSpaceBottom(float percent) { this.spaceBottom = percent; }
    public float getSpaceBottom() { return spaceBottom; }
}
