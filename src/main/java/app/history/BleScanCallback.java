package app.history;

import android.bluetooth.BluetoothDevice;

import app.chart.DeviceScanner;

/**
 * The selected device is only logged; nothing connects here.
 */
class BleScanCallback implements DeviceScanner.DeviceListener {
    final TempMeasureFragment fragment;

    BleScanCallback(TempMeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device, int type) {
        System.out.println("device = [" + device + "], type = [" + type + "]");
    }
}
