/*
 * Dialog button listener bound to one MainActivity; it uses that activity's appContext and
 * notificationManager fields, so both must be set before any click.
 */
package com.lorrorix.gravidatemp.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    // Stops the alarm and removes the temperature notification.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.appContext.stopAlarm();
        this.activity.notificationManager.cancel(1);
    }
}
