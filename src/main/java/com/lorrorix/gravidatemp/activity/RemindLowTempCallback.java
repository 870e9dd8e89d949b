/*
 * Applies the low reminder temperature typed in the input dialog: it is shown, saved in the
 * reminder settings and sent to getBle() as a threshold.
 */
package com.lorrorix.gravidatemp.activity;

import android.app.Dialog;
import android.view.View;

import picker.InputDialog.InputDialogCallback;

/**
 * 输入提醒温度后的回调方法
 */
class RemindLowTempCallback implements InputDialogCallback {
    final RemindActivity activity;

    RemindLowTempCallback(RemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(Dialog dialog, View button, String input) {
        activity.lowTempText.setText(input);
        activity.settings.lowTemp = input;
        activity.settings.save();
        // Float.parseFloat throws NumberFormatException on non-numeric text; by then the view and
        // saved settings already hold the input.
        activity.appContext.getBle().setLowTempThreshold(Float.parseFloat(input));
    }
}
