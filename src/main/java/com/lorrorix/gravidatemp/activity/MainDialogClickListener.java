/*
 * Handles a click on the alarm confirm dialog by stopping the alarm sound and cancelling the
 * notification posted with id 1.
 */
package com.lorrorix.gravidatemp.activity;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.appContext.stopAlarm();
        activity.notificationManager.cancel(1);
    }
}
