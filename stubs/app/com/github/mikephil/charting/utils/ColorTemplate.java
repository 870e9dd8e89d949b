// Stand-in for MPAndroidChart 2.1's ColorTemplate (the library is not served).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** The holo blue the charts use for line, circles and axis text. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
