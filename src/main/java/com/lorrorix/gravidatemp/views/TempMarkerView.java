/*
 * Chart marker that shows the entry under the finger with one decimal in the tvContent view of the
 * given layout.
 */
package com.lorrorix.gravidatemp.views;

import android.content.Context;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * 图表标记：显示手指下那个点的体温，例如 36.5
 */
public class TempMarkerView extends MarkerView {
    private final TextView tvContent;

    public TempMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout must contain tvContent, or refreshContent fails on a null view.
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry entry) {
        // Rounds to one decimal, e.g. 36.54 becomes "36.5".
        tvContent.setText(String.format("%.1f", entry.getVal()));
    }
}
