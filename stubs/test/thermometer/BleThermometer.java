// Stand-in for the Bluetooth LE thermometer (a device; test classpath only), played on Robolectric's Bluetooth shadows.
package thermometer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth LE thermometer (a device, not to be had in tests). It plays the device
 * on Robolectric's Bluetooth shadows: it answers LE scans under its name and address, accepts a
 * GATT connection, offers one service with one notifying characteristic and, once the app has
 * turned notification on, sends readings encoded the way BleManager decodes them.
 */
public class BleThermometer {
    // The stand-in's own UUIDs; the app names none and takes the notifying characteristic offered.
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    final BluetoothGattDescriptor config = new BluetoothGattDescriptor(CLIENT_CONFIG,
            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    BluetoothGatt gatt;

    public BleThermometer(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        characteristic.addDescriptor(config);
        service.addCharacteristic(characteristic);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /**
     * The app called connectGatt: the link comes up a moment later, on the main looper.
     */
    void accept(BluetoothGatt gatt) {
        this.gatt = gatt;
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(device.getAddress()));
    }

    /**
     * Advertises to the LE scans running now, waiting up to 2 s for one to start (scans may be
     * started on a worker thread). Returns whether a scan heard it.
     */
    public boolean advertise() throws InterruptedException {
        ArrayList<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>();
        for (int i = 0; i < 100 && scans.isEmpty(); i++) {
            scans.addAll(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
            if (scans.isEmpty()) {
                Thread.sleep(20);
            }
        }
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            scan.onLeScan(device, -50, new byte[0]);
        }
        return !scans.isEmpty();
    }

    /**
     * Notifies a reading in hundredths of a degree, e.g. 3650 goes out as {0x8F, 0xBD}. Returns
     * false when nothing is connected or notification is off.
     */
    public boolean send(int temp) {
        if (gatt == null || !shadowOf(gatt).isConnected()
                || !Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        byte[] value = encode(temp);
        characteristic.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
        return true;
    }

    /**
     * The device's encoding: bytes swapped, inverted, and the 16 bits in reverse order.
     */
    public static byte[] encode(int temp) {
        int v = (((temp & 0xff) << 8) | (temp >> 8)) ^ 0xffff;
        int reversed = Integer.reverse(v) >>> 16;
        return new byte[]{(byte) (reversed >> 8), (byte) reversed};
    }
}
