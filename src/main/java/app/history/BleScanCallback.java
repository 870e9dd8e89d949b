/*
 * Receives the device picked in DeviceScanner's list and asks the BLE object to connect to its
 * address for the user id held by UserSession.
 */
package app.history;

import android.bluetooth.BluetoothDevice;

import app.UserSession;
import app.chart.DeviceScanner;

/**
 * The selected device is logged and connected.
 */
class BleScanCallback implements DeviceScanner.DeviceListener {
    final TempMeasureFragment fragment;

    BleScanCallback(TempMeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device, int type) {
        System.out.println("device = [" + device + "], type = [" + type + "]");
        // The type argument is only printed.
        fragment.app.getBle().connect(device.getAddress(), new UserSession(fragment.activity).userId);
    }
}
