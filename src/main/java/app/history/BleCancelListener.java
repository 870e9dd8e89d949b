/*
 * Positive button of the disconnect prompt from BleConnectClickListener; it reaches the app's BLE
 * object through that listener's fragment and disconnects.
 */
package app.history;

import android.app.Dialog;
import android.view.View;

import app.widget.AlertDialogBuilder;

class BleCancelListener implements AlertDialogBuilder.DialogButtonListener {
    final BleConnectClickListener listener;

    BleCancelListener(BleConnectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        listener.fragment.app.getBle().disconnectDevice();
    }
}
