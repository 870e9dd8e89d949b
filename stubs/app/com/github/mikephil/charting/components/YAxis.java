// Stand-in for MPAndroidChart 2.1's YAxis (the library is not served): range, labels and
// limit lines of one y axis, read by the stand-in LineChart.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis {
    /** The axis a data set is drawn against. */
    public enum AxisDependency { LEFT, RIGHT }

    public boolean drawGridLines = true;
    public YAxisValueFormatter formatter;
    public final List<LimitLine> limitLines = new ArrayList<>();
    public int axisLineColor = Color.GRAY;
    public int textColor = Color.BLACK;
    public boolean drawLabels = true;
    public boolean enabled = true;
    /** NaN until set: the range then follows the data. */
    public float min = Float.NaN;
    public float max = Float.NaN;
    public boolean drawTopLabel = true;
    public boolean startAtZero = true;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** Adds a limit line. */
    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Lowest value of the axis. */
    public void setAxisMinValue(float min) {
        this.min = min;
    }

    /** Whether the top label is drawn. */
    public void setDrawTopYLabelEntry(boolean drawTopLabel) {
        this.drawTopLabel = drawTopLabel;
    }

    /** Highest value of the axis. */
    public void setAxisMaxValue(float max) {
        this.max = max;
    }

    /** Removes every limit line. */
    public void removeAllLimitLines() {
        limitLines.clear();
    }

    /** Whether a range that follows the data starts at zero. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
