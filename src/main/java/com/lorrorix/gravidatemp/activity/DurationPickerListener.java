/*
 * Applies a pick from the period-length wheel. Rows start at 1 day, so position 4 becomes 5, which
 * is formatted into the label and stored as the session's duration.
 */
package com.lorrorix.gravidatemp.activity;

import picker.NumberPickerDialog;

import com.lorrorix.gravidatemp.R;

class DurationPickerListener implements NumberPickerDialog.NumberPickCallback {
    final MeasureCycleActivity activity;

    DurationPickerListener(MeasureCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberPicked(int position, int wheelLevel, int level) {

        String duration = String.format(activity.getString(R.string.menstra_day), position + 1);

        activity.durationText.setText(duration);
        activity.periodInfo.duration = position + 1;
    }
}
