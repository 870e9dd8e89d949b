/*
 * Runs on the UI thread with one connect-state value passed on by MeasureValueListener.
 */
package app.history;

import android.content.Intent;

import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.MeasureActivity;

/**
 * Only value 2 is handled; it starts the measurement that was asked for and opens its screen.
 */
class MeasureValueRunnable implements Runnable {
    
    final MeasureValueListener listener;
    final int value;

    MeasureValueRunnable(MeasureValueListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        switch (value) {
            case 2:
                // Clearing isMeasuring first makes this one-shot. A later state 2 with no new
                // request does nothing, so recording is not restarted and the measure screen is
                // not opened twice.
                if(listener.fragment.isMeasuring){
                    listener.fragment.isMeasuring=false;
                    listener.fragment.btnRight.setText(R.string.gravida_text1);
                    listener.fragment.appContext.getBle().startRecording();
                    listener.fragment.startActivity(new Intent(listener.fragment.activity, MeasureActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
