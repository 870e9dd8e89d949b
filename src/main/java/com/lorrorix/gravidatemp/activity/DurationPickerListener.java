package com.lorrorix.gravidatemp.activity;

import popup.NumberPicker;

import com.lorrorix.gravidatemp.R;

class DurationPickerListener implements NumberPicker.NumberPickCallback {
    final MeasureCycleActivity activity;

    DurationPickerListener(MeasureCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(int position, int wheelLevel, int level) {

        // Position 0 means 1 day; see setupDurationPicker.
        String duration = String.format(activity.getString(R.string.menstra_day), position + 1);

        activity.durationText.setText(duration);
        activity.periodInfo.duration = position + 1;
    }
}
