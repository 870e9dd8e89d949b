// Stand-in for MPAndroidChart 2.1's MarkerView (the code names it only through
// LineChart.setMarkerView; the library is not served): a layout the chart draws above the
// entry under the finger, after handing that entry to refreshContent(Entry).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the views with the entry about to be shown. */
    public abstract void refreshContent(Entry entry);
}
