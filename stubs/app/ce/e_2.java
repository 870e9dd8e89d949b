// Stand-in for MPAndroidChart 2.1's MarkerView (ce.e_2 here; the code names it only through
// LineChart.setMarkerView; the library is not served): a layout the chart draws above the
// entry under the finger, after handing that entry to a(o_2).
package ce;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cf.o_2;

public abstract class e_2 extends RelativeLayout {

    public e_2(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the views with the entry about to be shown. */
    public abstract void a(o_2 entry);
}
