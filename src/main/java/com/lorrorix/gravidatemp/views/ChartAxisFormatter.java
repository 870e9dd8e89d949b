/*
 * Formats the temperature chart's left Y-axis values with two decimals, so 36.5 shows as "36.50".
 */
package com.lorrorix.gravidatemp.views;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

class ChartAxisFormatter implements YAxisValueFormatter {
    final TemperatureChartController owner;

    ChartAxisFormatter(TemperatureChartController controller) {
        this.owner = controller;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%1.2f", value);
    }
}
