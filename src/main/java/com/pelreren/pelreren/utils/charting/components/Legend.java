// Stands in for the vendored chart library's legend. The charts draw it as wrapped rows under the chart.
package com.pelreren.pelreren.utils.charting.components;

public class Legend extends ComponentBase {
    public enum LegendDirection { LEFT_TO_RIGHT }
    public enum LegendHorizontalAlignment { CENTER }
    public enum LegendOrientation { HORIZONTAL }
    public enum LegendVerticalAlignment { BOTTOM }

    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.CENTER;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private boolean drawInside;
    private boolean wordWrapEnabled;
    private float yEntrySpace;

    public void setDirection(LegendDirection direction) { this.direction = direction; }
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { this.horizontalAlignment = alignment; }
    public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }
    public void setVerticalAlignment(LegendVerticalAlignment alignment) { this.verticalAlignment = alignment; }
    public void setDrawInside(boolean drawInside) { this.drawInside = drawInside; }
    public void setWordWrapEnabled(boolean enabled) { this.wordWrapEnabled = enabled; }
    public void setYEntrySpace(float space) { this.yEntrySpace = space; }
}
