package app.bluetooth.manager;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import java.util.Set;

/**
 * Enables the adapter, then reports bonded devices and starts classic and LE discovery; it blocks,
 * so it is meant for a worker thread.
 */
class ScanStarter implements Runnable {
	final BluetoothScanner scanner;
	ScanStarter(BluetoothScanner scanner) {
		this.scanner = scanner;
	}
	@Override
	public void run() {
		if (scanner.enableBluetooth()) {
			// Polls every 300 ms for up to 30 s; an interrupt ends the wait and is kept.
			int polls = 0;
			while (!scanner.bluetoothAdapter.isEnabled() && polls++ < 100
					&& !Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			if (!scanner.bluetoothAdapter.isEnabled()) {
				if (scanner.stateListener != null) {
					// -1 is passed when the adapter is still off and no scan is started.
					scanner.stateListener.onStateChanged(-1);
				}
				return;
			}
			if (scanner.scanListener != null) {
				Set<BluetoothDevice> bondedDevices = scanner.bluetoothAdapter.getBondedDevices();
				if (bondedDevices.size() > 0) {
					for (BluetoothDevice device : bondedDevices) {
						scanner.scanListener.onDeviceFound(device);
					}
				}
				scanner.bluetoothAdapter.startDiscovery();
				// Above SDK 17, an LE scan runs alongside classic discovery.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
					scanner.bluetoothAdapter.startLeScan(BluetoothScanner.leScanCallback);
				}
			}
			if (scanner.stateListener != null) {
				// 0 is passed as the new state once the scan has been started.
				scanner.stateListener.onStateChanged(0);
			}
		}
	}
}
