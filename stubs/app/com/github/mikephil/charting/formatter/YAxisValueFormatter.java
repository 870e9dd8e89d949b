// Stand-in for MPAndroidChart 2.1's YAxisValueFormatter (the library is not served):
// the text of each y-axis label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
