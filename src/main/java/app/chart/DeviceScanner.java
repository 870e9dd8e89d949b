/*
 * Each startScan opens a fresh list dialog and starts the Bluetooth scan; found devices are added
 * on the UI thread, once each, to both devices and the dialog's adapter, so a row index is also an
 * index into devices. Dismissing the dialog, by a choice or otherwise, stops the scan.
 */
package app.chart;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;

import app.bluetooth.manager.BluetoothScanner;

import java.util.ArrayList;

/**
 * Scans for Bluetooth devices and lists them in a dialog; choosing one stops the scan and passes
 * the device to the listener.
 */
public class DeviceScanner implements BluetoothScanner.ScanListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    public interface DeviceListener {
        void onDeviceSelected(BluetoothDevice device, int type);
    }

    final Activity activity;
    final DeviceListener listener;
    /**
     * Kept in step with the adapter rows; onClick relies on row which being devices.get(which).
     */
    final ArrayList<BluetoothDevice> devices = new ArrayList<>();
    ArrayAdapter<String> adapter;
    private final BluetoothScanner scanner;
    private AlertDialog dialog;

    public DeviceScanner(Activity activity, DeviceListener listener) {
        this.activity = activity;
        this.listener = listener;
        scanner = new BluetoothScanner(activity, this);
    }

    public void startScan() {
        // A new scan starts with an empty list and a new adapter, so earlier results don't show.
        devices.clear();
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        dialog = new AlertDialog.Builder(activity).setAdapter(adapter, this).create();
        dialog.setOnDismissListener(this);
        dialog.show();
        scanner.startScan();
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        // Found on the scan thread or in a broadcast; the list changes on the UI thread.
        activity.runOnUiThread(new DeviceAddRunnable(this, device));
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog closes after an item click, and that dismissal is what stops the scan.
        listener.onDeviceSelected(devices.get(which), devices.get(which).getType());
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        scanner.stopScan();
    }
}
