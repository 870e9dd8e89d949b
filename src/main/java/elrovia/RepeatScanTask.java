/*
 * One round of the scan cycle: it skips the round while the adapter is missing or off, and
 * otherwise posts a restart to the Handler.
 */
package elrovia;

import java.util.TimerTask;

class RepeatScanTask extends TimerTask {
    final BleManager manager;
    RepeatScanTask(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.bluetoothAdapter != null && manager.bluetoothAdapter.isEnabled()) {
            manager.handler.post(new RepeatScanRunnable(this));
        }
    }
}
