// Stand-in for MPAndroidChart 2.1's Legend (the code reaches it only through
// LineChart.getLegend(); the library is not served). The stand-in chart draws no legend; it
// keeps the flag it is given.
package com.github.mikephil.charting.components;

public class Legend {
    public boolean enabled = true;

    /** Shows or hides the legend. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
