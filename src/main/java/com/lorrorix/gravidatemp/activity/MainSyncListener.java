/*
 * Receives connection-state changes and reposts each status to the UI thread as a MainSyncTask, so
 * that handling can touch views.
 */
package com.lorrorix.gravidatemp.activity;

import elrovia.BleListeners;

/**
 * 当连接状态改变时
 */
class MainSyncListener implements BleListeners.ConnectStateListener {
    final MainActivity activity;

    MainSyncListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnectStateChange(int status) {
        activity.activity.runOnUiThread(new MainSyncTask(this, status));
    }
}
