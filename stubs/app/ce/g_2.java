// Stand-in for MPAndroidChart 2.1's YAxis (ce.g_2; the library is not served): range, labels and
// limit lines of one y axis, read by the stand-in LineChart.
package ce;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import ch.k_2;

public class g_2 {
    /** The axis a data set is drawn against. */
    public enum a_2 { LEFT, RIGHT }

    public boolean drawGridLines = true;
    public k_2 formatter;
    public final List<d_2> limitLines = new ArrayList<>();
    public int axisLineColor = Color.GRAY;
    public int textColor = Color.BLACK;
    public boolean drawLabels = true;
    public boolean enabled = true;
    /** NaN until set: the range then follows the data. */
    public float min = Float.NaN;
    public float max = Float.NaN;
    public boolean drawTopLabel = true;
    public boolean startAtZero = true;

    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void a(k_2 formatter) {
        this.formatter = formatter;
    }

    /** Adds a limit line. */
    public void a(d_2 limitLine) {
        limitLines.add(limitLine);
    }

    public void b(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void c(int textColor) {
        this.textColor = textColor;
    }

    public void c(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    /** Lowest value of the axis. */
    public void f(float min) {
        this.min = min;
    }

    /** Whether the top label is drawn. */
    public void f(boolean drawTopLabel) {
        this.drawTopLabel = drawTopLabel;
    }

    /** Highest value of the axis. */
    public void g(float max) {
        this.max = max;
    }

    /** Removes every limit line. */
    public void h() {
        limitLines.clear();
    }

    /** Whether a range that follows the data starts at zero. */
    public void i(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
