/*
 * Restarts the LE scan on the Handler thread by stopping it and then starting it again with the
 * same leScanCallback object.
 */
package elrovia;

class RepeatScanRunnable implements Runnable {
    final RepeatScanTask task;
    RepeatScanRunnable(RepeatScanTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.manager.bluetoothAdapter.stopLeScan(task.manager.leScanCallback);
        task.manager.bluetoothAdapter.startLeScan(task.manager.leScanCallback);
    }
}
