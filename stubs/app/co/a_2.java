// Stand-in for MPAndroidChart 2.1's ColorTemplate (co.a_2; the library is not served).
package co;

import android.graphics.Color;

public class a_2 {
    /** The holo blue the charts use for line, circles and axis text. */
    public static int a() {
        return Color.rgb(51, 181, 229);
    }
}
