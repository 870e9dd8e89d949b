/*
 * Handles the title bar's Bluetooth button for TempMeasureFragment. It picks one of three paths
 * from the app-wide BLE state: ask to turn Bluetooth on, start a device scan, or ask to
 * disconnect.
 */
package app.history;

import app.bluetooth.manager.TitleBar;
import app.widget.AlertDialogBuilder;

import com.lorrorix.gravidatemp.R;

class BleConnectClickListener implements TitleBar.ActionListener {
    final TempMeasureFragment fragment;

    BleConnectClickListener(TempMeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int id, TitleBar titleBar) {
        if (!fragment.app.getBle().isBluetoothEnabled()) {
            // With the adapter off, yes goes to BleConnectConfirmListener, which turns it on and
            // scans when initBluetooth returns 1.
            AlertDialogBuilder.create(fragment.activity).setMessage(fragment.getString(R.string.ble_text4))
                    .setPositiveButton(fragment.getString(R.string.app_yes), new BleConnectConfirmListener(this))
                    .setNegativeButton(fragment.getString(R.string.app_no), (AlertDialogBuilder.DialogButtonListener) null).show();
        } else {
            if (!fragment.app.getBle().connected) {
                fragment.startDeviceScan();
            } else {
                // Already connected: yes goes to BleCancelListener, which disconnects.
                AlertDialogBuilder.create(fragment.activity).setMessage(fragment.getString(R.string.warm_text4))
                        .setPositiveButton(fragment.getString(R.string.app_yes), new BleCancelListener(this))
                        .setNegativeButton(fragment.getString(R.string.app_no), (AlertDialogBuilder.DialogButtonListener) null).show();
            }
        }
    }
}
