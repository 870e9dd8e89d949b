package app.bluetooth.manager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Toasts shown through the application context, so they stay up after the screen finishes.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        // Call from a thread with a Looper, such as the main thread. resId must name a string
        // resource.
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * For callers without a screen: the message only goes to the log.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
