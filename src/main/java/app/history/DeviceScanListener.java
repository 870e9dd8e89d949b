package app.history;

import android.bluetooth.BluetoothDevice;

import app.UserSession;
import app.chart.DeviceScanner;

/**
 * A selected device is connected, and isMeasuring makes the measurement start once it is; rssi is
 * not used.
 */
class DeviceScanListener implements DeviceScanner.DeviceListener {
    final GravidaFragment owner;

    DeviceScanListener(GravidaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device, int rssi) {
        this.owner.isMeasuring = true;
        this.owner.appContext.getBle().connect(device.getAddress(), new UserSession(this.owner.activity).userId);
    }
}
