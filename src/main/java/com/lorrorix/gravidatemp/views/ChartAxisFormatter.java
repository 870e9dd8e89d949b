package com.lorrorix.gravidatemp.views;

import ch.k_2;

/**
 * Left-axis label formatter that shows every value with two decimals, for example 36.5 becomes
 * "36.50".
 */
class ChartAxisFormatter implements k_2 {
    final TemperatureChartController owner;

    ChartAxisFormatter(TemperatureChartController controller) {
        this.owner = controller;
    }

    @Override
    public String a(float f, ce.g_2 axisleft) {
        return String.format("%1.2f", new Object[]{
                Float.valueOf(f)
        });
    }
}
