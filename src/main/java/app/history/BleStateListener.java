/*
 * Moves each connect-state change onto the UI thread, because BleStateRunnable writes to
 * TempMeasureFragment's views.
 */
package app.history;

import elrovia.BleListeners;

class BleStateListener implements BleListeners.ConnectStateListener {
    final TempMeasureFragment fragment;

    BleStateListener(TempMeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onConnectStateChange(int state) {
        fragment.activity.runOnUiThread(new BleStateRunnable(this, state));
    }
}
