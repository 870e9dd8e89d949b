package app.history;

import android.app.Dialog;
import android.view.View;

import app.widget.AlertDialogBuilder;

/**
 * The "yes" action on the confirmation shown while a device is connected.
 */
class BleCancelListener implements AlertDialogBuilder.DialogButtonListener {
    final BleConnectClickListener fragment;

    BleCancelListener(BleConnectClickListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        fragment.fragment.app.getBle().disconnectDevice();
    }
}
