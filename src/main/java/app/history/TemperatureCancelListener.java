/*
 * Turns a cancel of the month-loading progress dialog into a call to the owner fragment's
 * cancelRequest.
 */
package app.history;

import android.content.DialogInterface;

class TemperatureCancelListener implements DialogInterface.OnCancelListener {

    final TemperatureHistoryFragment owner;

    TemperatureCancelListener(TemperatureHistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.cancelRequest();
    }
}
