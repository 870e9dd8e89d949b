/*
 * Receives BLE connect-state changes and reposts each value to the UI thread as a
 * MeasureValueRunnable, so the views are only changed there.
 */
package app.history;

import elrovia.BleListeners;

class MeasureValueListener implements BleListeners.ConnectStateListener {

    final GravidaFragment fragment;

    MeasureValueListener(GravidaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectStateChange(int value) {
        fragment.activity.runOnUiThread(new MeasureValueRunnable(this, value));
    }
}
