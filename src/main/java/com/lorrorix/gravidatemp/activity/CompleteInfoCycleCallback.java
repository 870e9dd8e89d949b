/*
 * Applies the cycle length picked on the complete-info screen.
 */
package com.lorrorix.gravidatemp.activity;

import com.lorrorix.gravidatemp.R;

import picker.NumberPickerDialog.NumberPickCallback;

/**
 * 周期天数选择回调
 */
class CompleteInfoCycleCallback implements NumberPickCallback {
    final CompleteInfoActivity activity;

    CompleteInfoCycleCallback(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberPicked(int first, int second, int third) {
        // The picker's first column is offset by 15, so index 0 means 15 days and index 13 means
        // 28; the same value goes to userInfo.cycle.
        activity.cycleView.setText(String.format(activity.getString(R.string.menstra_day),
                first + 15));
        activity.userInfo.cycle = (first + 15);
    }
}
