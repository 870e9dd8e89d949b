/*
 * Takes each connection state code from the connector and from LeScanHandler and forwards it to
 * the manager's listeners. It keeps the connected flag up to date, and a disconnect also stops the
 * alarm, history and measurement timers. On a failure code it chooses between a delayed retry, an
 * immediate reconnect and giving up, counting in manager.reconnectCount, which connect resets to
 * 0.
 */
package elrovia;

import android.bluetooth.BluetoothProfile;
import android.util.Log;

import java.util.Timer;

class ConnectStateHandler implements BleListeners.ConnectStateListener {
    final BleManager manager;

    ConnectStateHandler(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectStateChange(int stateCode) {
        Log.e(BleManager.TAG, "BleManager.onConnectStateChange(stateCode = [" + stateCode + "])");
        for (int i = 0; i < manager.connectStateListeners.size(); i++) {
            if (manager.connectStateListeners.get(i) != null) {
                manager.connectStateListeners.get(i).onConnectStateChange(stateCode);
            } else {
                // Same in-place null removal as in ConnectFailHandler.
                manager.connectStateListeners.remove(i);
                i--;
            }
        }
        if (stateCode == BluetoothProfile.STATE_CONNECTED) {
            manager.connected = true;
        } else if (stateCode == BluetoothProfile.STATE_DISCONNECTED) {
            manager.connected = false;
            manager.cancelTempTimers();
        }
        // Trace with auto reconnect on: the first failure schedules a retry 10 s later (count 1),
        // and the second and third reconnect at once (count 2, then 3). The fourth failure reaches
        // MAX_RECONNECT and gives up.
        if (stateCode == 9999 || stateCode == ConnectCodes.ERROR || stateCode == 1101) {
            Log.e(BleManager.TAG, "mReconnectNum:" + manager.reconnectCount);
            if (manager.reconnectCount >= BleManager.MAX_RECONNECT) {
                manager.reconnecting = false;
                // Reaches every connectFailListeners entry through ConnectFailHandler, then
                // release clears the address, timers and history.
                manager.connectFailListener.onConnectFail();
                manager.release();
                manager.tempRecords.clear();
            } else if (manager.autoReconnect && manager.reconnectCount < 6) {
                if (manager.reconnectCount == 0) {
                    System.out.println("开始休眠");
                    // The first retry only runs 10 s later on reconnectTimer, which reconnect and
                    // release cancel, so the calling thread goes on at once.
                    manager.reconnectCount++;
                    if (manager.reconnectTimer != null) {
                        manager.reconnectTimer.cancel();
                    }
                    manager.reconnectTimer = new Timer();
                    manager.reconnectTimer.schedule(new ReconnectTask(manager), 10000);
                    return;
                }
                System.out.println("结束休眠");
                manager.reconnectCount++;
                manager.reconnect(manager.address, manager.userId);
            }
        }

    }
}
