/*
 * Passes the cancellation of a dialog on the calendar screen to CalendarActivity.cancelRequest and
 * does nothing else.
 */
package com.lorrorix.gravidatemp.activity;

import android.content.DialogInterface;

class CalendarCancelListener implements DialogInterface.OnCancelListener {
    final CalendarActivity activity;

    CalendarCancelListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRequest();
    }
}
