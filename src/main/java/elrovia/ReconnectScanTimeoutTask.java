/*
 * A timer task that stops the owning BleManager's repeated scan and then reports
 * RECONNECT_SCAN_TIMEOUT to its listener, running on the Timer's thread.
 */
package elrovia;

import java.util.TimerTask;

class ReconnectScanTimeoutTask extends TimerTask {
    final BleManager owner;

    ReconnectScanTimeoutTask(BleManager bleManager) {
        this.owner = bleManager;
    }

    @Override
    public void run() {
        owner.stopRepeatScan();
        owner.connectStateListener.onConnectStateChange(BleStateCode.RECONNECT_SCAN_TIMEOUT);
    }
}
