/*
 * Loads the month picked in the month dialog and closes the dialog; which both indexes monthLabels
 * and is passed as the position, so a successful load shows that same label.
 */
package app.history;

import android.content.DialogInterface;

import app.bluetooth.manager.DateUtils;

class MonthPickListener implements DialogInterface.OnClickListener {

    final TemperatureHistoryFragment owner;

    MonthPickListener(TemperatureHistoryFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.loadTemperature(DateUtils.parseTime(owner.monthLabels.get(which), "yyyy-MM"), which);
        dialog.dismiss();
    }
}
