package app.chart;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.lorrorix.gravidatemp.activity.DialogActivity;

/**
 * Key handling for DialogActivity: Back sends ACTION_FINISH to the dialog screens listening on
 * DialogActivity.TAG, so every open dialog screen closes, not only the top one.
 */
public class DialogHandler {
    final Activity activity;

    private DialogHandler(Activity activity) {
        this.activity = activity;
    }

    public static DialogHandler getInstance(Activity activity) {
        return new DialogHandler(activity);
    }

    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        // Other keys are left to the caller's default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        Intent intent = new Intent(DialogActivity.TAG).putExtra(DialogActivity.EXTRA_ACTION, DialogActivity.ACTION_FINISH);
        // True only when some receiver took the broadcast, which marks Back as handled. With no
        // dialog screen listening, it returns false.
        return LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
