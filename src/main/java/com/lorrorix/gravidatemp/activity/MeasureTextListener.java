/*
 * Receives countdown ticks from the measurement and hands each one to MeasureTimeRunnable on the
 * UI thread, so the label is only touched there.
 */
package com.lorrorix.gravidatemp.activity;

import android.widget.TextView;

import elrovia.BleListeners;

class MeasureTextListener implements BleListeners.CountdownListener{

    final MeasureActivity activity;
    final TextView textView;

    MeasureTextListener(MeasureActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onCountdown(int countdown) {
        activity.activity.runOnUiThread(new MeasureTimeRunnable(this,countdown));
    }
}
