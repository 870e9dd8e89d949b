package elrovia;

import android.util.Log;

/**
 * Debug log that writes only after setEnabled(true).
 */
public class LogUtils {
    /**
     * Off until set, since a static boolean starts false. The one switch covers every caller.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }
}
