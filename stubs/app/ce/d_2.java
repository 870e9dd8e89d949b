// Stand-in for MPAndroidChart 2.1's LimitLine (ce.d_2; the library is not served): a horizontal
// line at a y value, drawn by the stand-in LineChart with its label.
package ce;

public class d_2 {
    /** Where the label sits against the line. */
    public enum a_2 { LEFT_TOP }

    public final float limit;
    public final String label;
    public float lineWidth = 2f;
    public float[] dash;
    public a_2 labelPosition = a_2.LEFT_TOP;
    public int lineColor = 0xFFED5B5B;
    public float textSize = 10f;

    public d_2(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    /** Line width in dp. */
    public void a(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Draws the line dashed: dash length, gap length, phase. */
    public void a(float lineLength, float spaceLength, float phase) {
        dash = new float[]{lineLength, spaceLength, phase};
    }

    public void a(a_2 labelPosition) {
        this.labelPosition = labelPosition;
    }

    public void a(int lineColor) {
        this.lineColor = lineColor;
    }

    /** Label text size in dp. */
    public void e(float textSize) {
        this.textSize = textSize;
    }
}
