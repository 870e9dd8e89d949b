/*
 * Turns Bluetooth discovery broadcasts into calls on the scanner's listener. Each found device
 * that is not bonded is reported, and the discovery-finished broadcast stops the scan and then
 * signals its end.
 */
package app.bluetooth.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DiscoveryReceiver extends BroadcastReceiver {
	final BluetoothScanner    scanner;

	DiscoveryReceiver(BluetoothScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra (BluetoothDevice.EXTRA_DEVICE);
			// Bonded devices are skipped here because ScanStarter reports them itself before
			// discovery begins.
			if (device.getBondState() != BluetoothDevice.BOND_BONDED && scanner.scanListener != null) {
				scanner.scanListener.onDeviceFound(device);
			}
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// The scanning check means a finish broadcast is acted on only while the scanner marks
			// a scan as running.
			if (scanner.scanListener != null && scanner.scanning) {
				scanner.stopScan();
				scanner.scanListener.onScanFinished();
			}
		}
	}
}
