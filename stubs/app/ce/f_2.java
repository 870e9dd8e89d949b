// Stand-in for MPAndroidChart 2.1's XAxis (ce.f_2; the library is not served): the settings the
// stand-in LineChart reads when it draws the x labels.
package ce;

import android.graphics.Color;

public class f_2 {
    /** Where the labels go. */
    public enum a_2 { BOTTOM }

    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public a_2 position = a_2.BOTTOM;
    public int axisLineColor = Color.GRAY;
    public int textColor = Color.BLACK;
    /** Labels left out between two drawn labels. */
    public int labelsToSkip;
    public float textSize = 10f;

    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void a(a_2 position) {
        this.position = position;
    }

    public void b(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void b(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public void c(int textColor) {
        this.textColor = textColor;
    }

    public void d(int labelsToSkip) {
        this.labelsToSkip = labelsToSkip;
    }

    /** Label text size in dp. */
    public void e(float textSize) {
        this.textSize = textSize;
    }
}
