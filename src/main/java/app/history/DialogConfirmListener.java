/*
 * Confirm button of bleConnectDialog: startDeviceScan closes any open scanner dialog and starts a
 * new device scan.
 */
package app.history;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final TempMeasureFragment fragment;

    DialogConfirmListener(TempMeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startDeviceScan();
    }
}
