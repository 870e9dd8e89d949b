/*
 * Dialog button handler for the measure screen that closes the activity when pressed, whatever
 * dialog and view sent the click.
 */
package com.lorrorix.gravidatemp.activity;

import android.app.Dialog;
import android.view.View;

import app.widget.AlertDialogBuilder;

class MeasureFinishListener implements AlertDialogBuilder.DialogButtonListener{
    final MeasureActivity activity;

    MeasureFinishListener(MeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(Dialog dialog, View view) {
        activity.activity.finish();
    }
}
