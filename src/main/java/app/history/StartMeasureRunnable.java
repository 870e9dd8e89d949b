package app.history;

import android.text.TextUtils;

import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.MeasureActivity;

import app.bluetooth.manager.ClassPairs;

/**
 * Shows the measured temperature if there is one, resets the button text, and records whether a
 * value was measured.
 */
class StartMeasureRunnable implements Runnable {
    final MeasureFragment owner;
    final String temperature;

    StartMeasureRunnable(MeasureFragment owner, String temperature) {
        this.owner = owner;
        this.temperature = temperature;
    }

    @Override
    public void run() {
        boolean measured = false;
        if(!TextUtils.isEmpty(this.temperature)) {
            this.owner.tvTemp.setText(this.temperature);
            measured = true;
        }

        this.owner.btnRight.setText(R.string.gravida_start_meature);
        // Passes the measured flag from MeasureFragment to MeasureActivity through the shared
        // ClassPairs holder.
        ClassPairs.getDefaultHolder().add(ClassPairs.newValuePair(MeasureFragment.class, MeasureActivity.class, Boolean.valueOf(measured)));
    }
}
