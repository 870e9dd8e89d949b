package app.chart;

/**
 * Labels the y axis in whole degrees, e.g. 36.6 becomes "37°C".
 */
class TempAxisFormatter implements ch.k_2 {

    @Override
    public String a(float value, ce.g_2 yAxis) {
        return String.format("%1.0f", value) + "°C";
    }
}
