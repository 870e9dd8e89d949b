package app.history;

import android.app.Dialog;
import android.view.View;

import com.lorrorix.gravidatemp.R;

import app.bluetooth.manager.ToastUtil;
import app.widget.AlertDialogBuilder;

class BleCheckListener implements AlertDialogBuilder.DialogButtonListener {
    final MeasureFragment owner;

    BleCheckListener(MeasureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Dialog dialog, View view) {
        // startScan runs first; the result is checked only after the scanner is ready.
        int result = this.owner.bleManager.getScanner().startScan();
        // wait until the scanner reports it is ready
        while(!this.owner.bleManager.getScanner().isReady()) {
            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // -1, -2 and -3 each show their own message, and only 1 opens the input dialog; other
        // values do nothing.
        if(result == -1) {
            ToastUtil.show(this.owner.activity, R.string.ble_text1);
        } else if(result == -2) {
            ToastUtil.show(this.owner.activity, R.string.ble_text2);
        } else if(result == -3) {
            ToastUtil.show(this.owner.activity, R.string.ble_text3);
        } else if(result == 1) {
            this.owner.showInputDialog();
        }

    }
}
