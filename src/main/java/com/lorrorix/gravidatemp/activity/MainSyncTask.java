/*
 * Acts on one connection status code on the UI thread on behalf of MainActivity.
 */
package com.lorrorix.gravidatemp.activity;

import android.util.Log;

import com.lorrorix.gravidatemp.R;

import app.bluetooth.manager.ClassPairs;
import elrovia.BleStateText;

class MainSyncTask implements Runnable {
    final MainSyncListener parent;
    final int status;

    MainSyncTask(MainSyncListener parent, int status) {
        this.parent = parent;
        this.status = status;
    }

    @Override
    public void run() {
        // Status 0 is ignored. Status 2 closes the confirm dialog and stops the alarm only when
        // that dialog is showing. Statuses 9000 and 9999 act only when logged in: they call
        // runInBackground and post the MainActivity-to-MeasureActivity pair to show the
        // temperature page, and 9999 also clears the alarm settings and shows a notification
        // first. Any other code only logs a warning with BleStateText's label.
        switch (status) {
            case 0:
                break;
            case 2:
                if (parent.activity.confirmDialog != null && parent.activity.confirmDialog.isShowing()) {
                    parent.activity.confirmDialog.dismiss();
                    // The alarm is stopped only together with dismissing a visible dialog, so
                    // status 2 with no dialog showing leaves the alarm alone.
                    parent.activity.appContext.stopAlarm();
                }
                break;
            case 9000:
                if (parent.activity.appContext.getSession().isLogin()) {
                    parent.activity.runInBackground();
                    //显示温度页面
                    ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(MainActivity.class, MeasureActivity.class, false));
                }
                break;
            case 9999:
                if (parent.activity.appContext.getSession().isLogin()) {
                    parent.activity.runInBackground();
                    parent.activity.alarmSettings.clear();
                    parent.activity.showNotification("0", parent.activity.getString(R.string.warm_text0), "1");
                    //显示温度页面
                    ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(MainActivity.class, MeasureActivity.class, false));
                }
                break;
            default:
                Log.w(parent.activity.className, "未处理的状态 :" + BleStateText.getState(status));
                break;
        }
    }
}
