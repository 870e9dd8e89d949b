// Stand-in for MPAndroidChart 2.1's XAxis (the library is not served): the settings the
// stand-in LineChart reads when it draws the x labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {
    /** Where the labels go. */
    public enum XAxisPosition { BOTTOM }

    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public XAxisPosition position = XAxisPosition.BOTTOM;
    public int axisLineColor = Color.GRAY;
    public int textColor = Color.BLACK;
    /** Labels left out between two drawn labels. */
    public int labelsToSkip;
    public float textSize = 10f;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLabelsToSkip(int labelsToSkip) {
        this.labelsToSkip = labelsToSkip;
    }

    /** Label text size in dp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
