// Stand-in for MPAndroidChart 2.1's ValueFormatter (the code names it only through
// LineDataSet.setValueFormatter; the library is not served): the text drawn beside each value
// of a data set.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry);
}
