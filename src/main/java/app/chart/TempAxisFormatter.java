/*
 * Labels Y-axis values as whole-degree Celsius with no decimals, so 36.6 becomes 37°C.
 */
package app.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

class TempAxisFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return String.format("%1.0f", value) + "°C";
    }
}
