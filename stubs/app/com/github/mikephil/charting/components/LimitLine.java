// Stand-in for MPAndroidChart 2.1's LimitLine (the library is not served): a horizontal
// line at a y value, drawn by the stand-in LineChart with its label.
package com.github.mikephil.charting.components;

public class LimitLine {
    /** Where the label sits against the line. */
    public enum LimitLabelPosition { LEFT_TOP }

    public final float limit;
    public final String label;
    public float lineWidth = 2f;
    public float[] dash;
    public LimitLabelPosition labelPosition = LimitLabelPosition.LEFT_TOP;
    public int lineColor = 0xFFED5B5B;
    public float textSize = 10f;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** Line width in dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Draws the line dashed: dash length, gap length, phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    public void setLabelPosition(LimitLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** Label text size in dp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
