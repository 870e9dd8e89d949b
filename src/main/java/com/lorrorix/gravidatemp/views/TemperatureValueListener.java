package com.lorrorix.gravidatemp.views;

import cf.o_2;
import ch.i_2;

/**
 * Value label drawn beside each point, with one decimal, for example 36.5 stays "36.5".
 */
class TemperatureValueListener implements i_2 {
    final TemperatureChartController owner;

    TemperatureValueListener(TemperatureChartController controller) {
        this.owner = controller;
    }

    @Override
    public String a(float value, o_2 entry) {
        return String.format("%.1f", value);
    }
}
