package app.chart;

import android.bluetooth.BluetoothDevice;

/**
 * Adds a found device to the scanner's list once; the scans report a device again and again.
 */
class DeviceAddRunnable implements Runnable {
    final DeviceScanner scanner;
    final BluetoothDevice device;

    DeviceAddRunnable(DeviceScanner scanner, BluetoothDevice device) {
        this.scanner = scanner;
        this.device = device;
    }

    @Override
    public void run() {
        // Runs on the UI thread, so two reports of the same device cannot both pass this check.
        // BluetoothDevice equality compares addresses.
        if (scanner.devices.contains(device)) {
            return;
        }
        scanner.devices.add(device);
        scanner.adapter.add(device.getName() + "\n" + device.getAddress());
    }
}
