package app.history;

import android.bluetooth.BluetoothDevice;

import ble.BleScanner;

/**
 * A selected device only sets isMeasuring; the device and rssi are not used.
 */
class DeviceScanListener implements BleScanner.DeviceListener {
    final MeasureFragment owner;

    DeviceScanListener(MeasureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device, int rssi) {
        this.owner.isMeasuring = true;
    }
}
