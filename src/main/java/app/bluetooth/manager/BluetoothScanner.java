/*
 * Runs one device search at a time per scanner: startScan registers a broadcast receiver for found
 * devices and the end of discovery, then hands the start to a worker thread, and stopScan undoes
 * the registration and cancels classic discovery and the LE scan. LE results arrive through
 * onLeScan, which this class implements itself, and go to scanListener.
 */
package app.bluetooth.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Finds nearby Bluetooth devices: the bonded ones, classic discovery and an LE scan, each found
 * device going to scanListener.
 */
public class BluetoothScanner implements BluetoothAdapter.LeScanCallback {
    public interface ScanListener {
        void onDeviceFound(BluetoothDevice device);

        void onScanFinished();
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    /**
     * The LE scan of the scanner started last.
     */
    static BluetoothAdapter.LeScanCallback leScanCallback;
    final Context context;
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    public ScanListener scanListener;
    public StateListener stateListener;
    boolean scanning;
    private DiscoveryReceiver receiver;

    public BluetoothScanner(Context context, ScanListener scanListener) {
        this.context = context;
        this.scanListener = scanListener;
    }

    boolean enableBluetooth() {
        return bluetoothAdapter != null && (bluetoothAdapter.isEnabled() || bluetoothAdapter.enable());
    }

    /**
     * Registers for discovery broadcasts and starts the scan on a worker thread.
     */
    public void startScan() {
        // Stopping first keeps a second start from registering a second receiver; while idle it
        // returns at once.
        stopScan();
        scanning = true;
        // The static field is overwritten, so with several scanners it names only the newest.
        leScanCallback = this;
        receiver = new DiscoveryReceiver(this);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(receiver, filter);
        new Thread(new ScanStarter(this)).start();
    }

    public void stopScan() {
        // This flag guards unregisterReceiver, which throws for a receiver that isn't registered,
        // so a second stop is harmless.
        if (!scanning) {
            return;
        }
        scanning = false;
        context.unregisterReceiver(receiver);
        bluetoothAdapter.cancelDiscovery();
        bluetoothAdapter.stopLeScan(this);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A null listener just drops results.
        if (scanListener != null) {
            scanListener.onDeviceFound(device);
        }
    }
}
