// Stand-in for MPAndroidChart 2.1's Legend (ce.c_2 here; the code reaches it only through
// LineChart.getLegend(); the library is not served). The stand-in chart draws no legend; it
// keeps the flag it is given.
package ce;

public class c_2 {
    public boolean enabled = true;

    /** Shows or hides the legend. */
    public void e(boolean enabled) {
        this.enabled = enabled;
    }
}
