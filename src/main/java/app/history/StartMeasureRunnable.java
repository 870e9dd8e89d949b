/*
 * Updates GravidaFragment after a measurement step. It shows the temperature in tvTemp when one is
 * given, resets the right button to its start-measure label, and posts whether a reading was
 * shown, for MeasureActivity to receive.
 */
package app.history;

import android.text.TextUtils;

import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.MeasureActivity;

import app.bluetooth.manager.ClassPairs;

class StartMeasureRunnable implements Runnable {
    final GravidaFragment owner;
    final String temperature;

    StartMeasureRunnable(GravidaFragment owner, String temperature) {
        this.owner = owner;
        this.temperature = temperature;
    }

    @Override
    public void run() {
        // A null or empty temperature leaves tvTemp unchanged and posts false.
        boolean measured = false;
        if(!TextUtils.isEmpty(this.temperature)) {
            this.owner.tvTemp.setText(this.temperature);
            measured = true;
        }

        this.owner.btnRight.setText(R.string.gravida_start_meature);
        // Passes the measured flag from GravidaFragment to MeasureActivity through the shared
        // ClassPairs holder.
        ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(GravidaFragment.class, MeasureActivity.class, Boolean.valueOf(measured)));
    }
}
