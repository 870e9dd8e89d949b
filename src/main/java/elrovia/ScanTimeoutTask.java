package elrovia;

import java.util.TimerTask;

class ScanTimeoutTask extends TimerTask {
    final BleManager owner;

    ScanTimeoutTask(BleManager bleManager) {
        this.owner = bleManager;
    }

    @Override
    public void run() {
        // Repeated scanning is stopped before the listener is told, so the listener sees the
        // timeout only after scanning has ended.
        owner.stopRepeatScan();
        owner.connectStateListener.onConnectStateChange(BleStateCode.RECONNECT_SCAN_TIMEOUT);
    }
}
