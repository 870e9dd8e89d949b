// Stand-in for MPAndroidChart 2.1's LineDataSet (cf.q_2; the library is not served): the entries
// of one line and how the stand-in LineChart draws them.
package cf;

import android.graphics.Color;

import java.util.List;

import ce.g_2;
import ch.i_2;

public class q_2 {
    public final List<o_2> entries;
    public final String label;
    public g_2.a_2 axisDependency = g_2.a_2.LEFT;
    public boolean highlightEnabled = true;
    public i_2 valueFormatter;
    public int circleColor = Color.rgb(140, 234, 255);
    public float circleSize = 4f;
    public int valueTextColor = Color.BLACK;
    public boolean drawCubic;
    public int highlightColor = Color.rgb(255, 187, 115);
    public float lineWidth = 1f;
    public boolean drawCircles = true;
    public boolean drawFilled;
    public boolean drawCircleHole = true;
    public boolean drawValues = true;
    public int color = Color.rgb(140, 234, 255);
    public int fillColor = Color.rgb(140, 234, 255);
    public int fillAlpha = 85;

    public q_2(List<o_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void a(g_2.a_2 axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void a(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void a(i_2 valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void b(int circleColor) {
        this.circleColor = circleColor;
    }

    /** Circle radius in dp. */
    public void b(float circleSize) {
        this.circleSize = circleSize;
    }

    public void c(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public void c(boolean drawCubic) {
        this.drawCubic = drawCubic;
    }

    public void d(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /** Line width in dp. */
    public void d(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void d(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void e(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void f(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void g(boolean drawValues) {
        this.drawValues = drawValues;
    }

    /** Line colour. */
    public void l(int color) {
        this.color = color;
    }

    public void o(int fillColor) {
        this.fillColor = fillColor;
    }

    public void p(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }
}
