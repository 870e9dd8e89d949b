/*
 * Handles each LE scan result. While the manager is reconnecting and the result matches its
 * address, it reports code 1102, cancels both reconnect timers, stops the scan cycle and asks the
 * connector to connect. Any other result goes to deviceFoundListener with its signal strength, if
 * that listener is set.
 */
package elrovia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

class LeScanHandler implements BluetoothAdapter.LeScanCallback {
    final BleManager manager;
    LeScanHandler(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        //当找到对应的设备才执行连接
        Log.e(BleManager.TAG, "BleManager.onLeScan(device = [" + device.getAddress() + "], rssi = [" + rssi + "], scanRecord = ["+device.getName()+"])");

        if (device.getAddress().equals(manager.address) && manager.reconnecting) {
            manager.connectStateListener.onConnectStateChange(1102);
            manager.reconnectTimeoutTimer.cancel();
            manager.reconnectTimer.cancel();
            //停止扫描
            manager.stopRepeatScan();
            manager.connector.connectDevice();
        } else {
            if (manager.deviceFoundListener != null) {
                System.out.println("BleManager.onLeScan");
                manager.deviceFoundListener.onDeviceFound(device, rssi);
            }
        }

    }

}
