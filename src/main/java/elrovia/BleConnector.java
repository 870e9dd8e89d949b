/*
 * Holds one GATT connection to the device at a stored address and serves as its own callback.
 * connect stores the address, and connectDevice closes any earlier connection before opening a new
 * one. States go to the connect state listener as BluetoothProfile codes, plus 4 after service
 * discovery, 9999 for an unasked drop and ConnectCodes.ERROR for a failed link. After discovery it
 * turns on notifications for the first characteristic that can notify, and each changed value goes
 * as raw bytes to the raw data listener.
 */
package elrovia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

/**
 * 体温仪的 GATT 连接:发现服务后打开设备上会通知的特征值的通知,收到的数据交给 RawDataListener,
 * 连接状态以 BleStateText 中的状态码报告.
 */
public class BleConnector extends BluetoothGattCallback {
    private final Context context;
    /**
     * Both listeners may be null; report and onCharacteristicChanged then skip them.
     */
    private BleListeners.ConnectStateListener connectStateListener;
    private BleListeners.RawDataListener rawDataListener;
    /**
     * Kept so that connectDevice can reconnect to the same device without an argument.
     */
    private String address;
    private BluetoothGatt gatt;
    /**
     * Set by disconnect, so the drop that follows is not reported as a lost connection.
     */
    private boolean disconnecting;

    public BleConnector(Context context) {
        this.context = context;
    }

    public void setConnectStateListener(BleListeners.ConnectStateListener listener) {
        this.connectStateListener = listener;
    }

    public void setRawDataListener(BleListeners.RawDataListener listener) {
        this.rawDataListener = listener;
    }

    public boolean connect(String address) {
        this.address = address;
        return connectDevice();
    }

    /**
     * 连接上一次 connect 的设备
     */
    public boolean connectDevice() {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // No adapter or no address yet returns false without reporting any state.
        if (adapter == null || address == null) {
            return false;
        }
        // Closing first means at most one client is held; close also sets gatt to null.
        close();
        // Cleared so that a drop on the new link counts as unasked.
        disconnecting = false;
        report(BluetoothProfile.STATE_CONNECTING);
        // autoConnect false asks for a direct attempt; a null result returns false after
        // CONNECTING has already been reported.
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, this);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            // Set before disconnect so the DISCONNECTED callback that follows sees it.
            disconnecting = true;
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private void report(int state) {
        if (connectStateListener != null) {
            connectStateListener.onConnectStateChange(state);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Log.i(BleManager.TAG, "onConnectionStateChange status = " + status + ", newState = " + newState);
        // Reports the link, then starts discovery, which ends in onServicesDiscovered.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            report(BluetoothProfile.STATE_CONNECTED);
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Closed before reporting, so gatt is already null when listeners hear the drop.
            close();
            report(BluetoothProfile.STATE_DISCONNECTED);
            // An unasked drop or a failed link is reported so that the manager reconnects.
            if (!disconnecting) {
                // A drop with status GATT_SUCCESS gives 9999; any other status gives ERROR, -1.
                report(status == BluetoothGatt.GATT_SUCCESS ? 9999 : ConnectCodes.ERROR);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Sent whatever the discovery status is, before notifications are set up.
        report(4);
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // The first characteristic with the notify bit wins; the return skips every later
                // one. Each of its descriptors is written with the enable value.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    gatt.setCharacteristicNotification(characteristic, true);
                    for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (rawDataListener != null) {
            // getValue holds the bytes of this notification.
            rawDataListener.onRawData(characteristic.getValue());
        }
    }
}
