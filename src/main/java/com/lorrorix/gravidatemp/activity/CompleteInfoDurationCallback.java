/*
 * Applies the period length picked on the complete-info screen.
 */
package com.lorrorix.gravidatemp.activity;

import com.lorrorix.gravidatemp.R;

import picker.NumberPickerDialog.NumberPickCallback;

/**
 * 经期天数选择回调
 */
class CompleteInfoDurationCallback implements NumberPickCallback {
    final CompleteInfoActivity activity;

    CompleteInfoDurationCallback(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberPicked(int first, int second, int third) {
        // The first column is zero-based, so index 0 shows and stores 1 day and index 4 gives 5;
        // the second and third columns are ignored.
        activity.durationView.setText(String.format(activity.getString(R.string.menstra_day),
                first + 1));
        activity.userInfo.duration = first + 1;
    }
}
