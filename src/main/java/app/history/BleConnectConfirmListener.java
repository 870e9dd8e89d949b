package app.history;

import android.app.Dialog;
import android.view.View;

import app.bluetooth.manager.ToastUtil;
import app.widget.AlertDialogBuilder;

import com.lorrorix.gravidatemp.R;

/**
 * Turns Bluetooth on, connects, and shows a toast for the result code.
 */
class BleConnectConfirmListener implements AlertDialogBuilder.DialogButtonListener {
    final BleConnectClickListener owner;

    BleConnectConfirmListener(BleConnectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Dialog dialog, View v) {
        // initBluetooth turns the adapter on when it is off; the scan waits on its own worker
        // thread until the adapter reports it is enabled.
        int result = owner.fragment.app.getBle().initBluetooth();

        // Negative results pick an error toast; 1 starts a scan; any other value does nothing.
        if (result == -1) {
            ToastUtil.show(owner.fragment.activity, R.string.ble_text1);
        } else if (result == -2) {
            ToastUtil.show(owner.fragment.activity, R.string.ble_text2);
        } else if (result == -3) {
            ToastUtil.show(owner.fragment.activity, R.string.ble_text3);
        } else if (result == 1) {
            owner.fragment.startDeviceScan();
        }
    }
}
