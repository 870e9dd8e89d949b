/*
 * Converts dip to pixels by multiplying by the screen density: 10 dip at density 2.0 gives 20.
 */
package app.bluetooth.manager;

import android.content.Context;

public class DensityUtil {

    public static float dipToPx(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
