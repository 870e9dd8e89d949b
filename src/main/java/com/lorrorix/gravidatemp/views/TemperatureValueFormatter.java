package com.lorrorix.gravidatemp.views;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Value label drawn beside each point, with one decimal, for example 36.5 stays "36.5".
 */
class TemperatureValueFormatter implements ValueFormatter {
    final TemperatureChartController owner;

    TemperatureValueFormatter(TemperatureChartController controller) {
        this.owner = controller;
    }

    @Override
    public String getFormattedValue(float value, Entry entry) {
        // Rounds to one decimal in the default locale: 36.46 becomes 36.5, and some locales show a
        // comma.
        return String.format("%.1f", value);
    }
}
