/*
 * Ends a timed device scan on the Timer thread: it sets scanState to 2, tells deviceFoundListener
 * and stops the scan cycle.
 */
package elrovia;

import java.util.TimerTask;

class DeviceScanTimeoutTask extends TimerTask {
    final BleManager manager;
    DeviceScanTimeoutTask(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.scanState = 2;
        if (manager.deviceFoundListener != null)
            manager.deviceFoundListener.onScanStateChange(manager.scanState);
        manager.stopRepeatScan();
    }
}
