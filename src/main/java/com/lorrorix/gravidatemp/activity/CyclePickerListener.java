package com.lorrorix.gravidatemp.activity;

import popup.NumberPicker;

import com.lorrorix.gravidatemp.R;

class CyclePickerListener implements NumberPicker.NumberPickCallback {
    final MeasureCycleActivity activity;

    CyclePickerListener(MeasureCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(int position, int wheelLevel, int level) {

        // Position 0 means 15 days; see setupCyclePicker.
        String cycle = String.format(activity.getString(R.string.menstra_day), position + 15);

        activity.cycleText.setText(cycle);
        activity.periodInfo.cycle = position + 15;
    }
}
