/*
 * A Runnable that stops the owner's LE scan by passing its leScanCallback to stopLeScan, which
 * stops the scan registered with that callback.
 */
package elrovia;

class StopScanTask implements Runnable {
    final BleManager owner;
    
    StopScanTask(BleManager bleManager) {
        this.owner = bleManager;
    }

    @Override
    public void run() {
        owner.bluetoothAdapter.stopLeScan(owner.leScanCallback);
    }
}
