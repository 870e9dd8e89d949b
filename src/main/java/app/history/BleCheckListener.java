/*
 * Handles the confirm button of a Bluetooth prompt for GravidaFragment. It asks the BLE manager to
 * initialize, shows a distinct toast for each of the three negative result codes, and starts a
 * device scan only when the result is 1.
 */
package app.history;

import android.app.Dialog;
import android.view.View;

import com.lorrorix.gravidatemp.R;

import app.bluetooth.manager.ToastUtil;
import app.widget.AlertDialogBuilder;

class BleCheckListener implements AlertDialogBuilder.DialogButtonListener {
    final GravidaFragment owner;

    BleCheckListener(GravidaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Dialog dialog, View view) {
        // initBluetooth turns Bluetooth on; the scan waits on its own worker thread until it is on.
        int result = this.owner.appContext.getBle().initBluetooth();

        // -1, -2 and -3 each map to their own message. Any other value besides 1, such as 0, does
        // nothing.
        if(result == -1) {
            ToastUtil.show(this.owner.activity, R.string.ble_text1);
        } else if(result == -2) {
            ToastUtil.show(this.owner.activity, R.string.ble_text2);
        } else if(result == -3) {
            ToastUtil.show(this.owner.activity, R.string.ble_text3);
        } else if(result == 1) {
            this.owner.startDeviceScan();
        }

    }
}
