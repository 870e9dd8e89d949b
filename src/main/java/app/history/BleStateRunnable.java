/*
 * Applies one connect-state code to TempMeasureFragment's views on the UI thread. Code 0 resets
 * the readout, bar and chart, and 2 shows the temp_text1 hint and closes the scanner dialog. Code
 * 3 shows bleConnectDialog, 1 and 4 change nothing, and any other code is logged with its text
 * from BleStateText.
 */
package app.history;

import android.graphics.Color;
import android.util.Log;

import elrovia.BleStateText;
import elrovia.TempRecord;

import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;

class BleStateRunnable implements Runnable {
    final BleStateListener parent;
    final int state;

    BleStateRunnable(BleStateListener parent, int state) {
        this.parent = parent;
        this.state = state;
    }

    @Override public void run() {
        int i = this.state;
        if (i != 0) {
            switch (i) {
                case 2:
                    parent.fragment.hintText.setTextColor(Color.parseColor("#ffffff"));
                    parent.fragment.hintText.setText(R.string.temp_text1);
                    parent.fragment.dismissBleDialog();
                    return;
                case 3:
                    // Shown only when it has been built and isn't already visible; confirming it
                    // starts a scan through DialogConfirmListener.
                    if (parent.fragment.bleConnectDialog != null && !parent.fragment.bleConnectDialog.isShowing()) {
                        parent.fragment.bleConnectDialog.show();
                        return;
                    }
                    return;
                case 1:
                case 4:
                    return;
                default:
                    Log.w(parent.fragment.tag, "未处理的状态 :" + BleStateText.getState(this.state));
                    return;
            }
        } else {
            parent.fragment.hintText.setTextColor(Color.parseColor("#ffffff"));
            parent.fragment.hintText.setText(R.string.temp_ble_not_connected);
            parent.fragment.tempText.setText("--.-");
            // Zero empties the bar, because ProgressHeightUpdater sets the height to 0 for exactly
            // this value.
            parent.fragment.updateProgressHeight(0.0f);
            if (parent.fragment.tempChart != null) {
                // An empty list clears the plotted points while the limit line is redrawn at
                // bodyTemp.
                ArrayList<TempRecord> emptyList = new ArrayList<>();
                parent.fragment.tempChart.setLimitLine(parent.fragment.bodyTemp);
                parent.fragment.tempChart.setTemperatureData(emptyList);
            }
        }
    }
}
