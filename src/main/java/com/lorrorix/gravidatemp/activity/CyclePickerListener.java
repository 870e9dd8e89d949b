/*
 * Applies a pick from the cycle-length wheel. The wheel's first row stands for 15 days, so
 * position 13 becomes 28, which is shown in the label and stored in the session's cycle.
 */
package com.lorrorix.gravidatemp.activity;

import picker.NumberPickerDialog;

import com.lorrorix.gravidatemp.R;

class CyclePickerListener implements NumberPickerDialog.NumberPickCallback {
    final MeasureCycleActivity activity;

    CyclePickerListener(MeasureCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberPicked(int position, int wheelLevel, int level) {

        String cycle = String.format(activity.getString(R.string.menstra_day), position + 15);

        activity.cycleText.setText(cycle);
        activity.periodInfo.cycle = position + 15;
    }
}
