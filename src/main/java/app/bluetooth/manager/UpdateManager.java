package app.bluetooth.manager;

import android.app.Activity;

/**
 * Asks the backend for the newest version code and tells the user when it is newer than the
 * installed one. Checks run only between start() and stop().
 */
public class UpdateManager {
    /**
     * When the last check was sent, for the whole process.
     */
    private static long lastCheck;
    final Activity activity;
    private long interval;
    /**
     * 1: a check the user asked for, which also says when nothing is newer or the check failed.
     */
    int mode;
    private boolean started;
    private HttpRequest request;

    private UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public static UpdateManager getInstance(Activity activity) {
        return new UpdateManager(activity);
    }

    /**
     * The least time between two checks, in milliseconds; 0 checks every time.
     */
    public UpdateManager setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public UpdateManager setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void start() {
        started = true;
    }

    /**
     * A reply still on its way is dropped.
     */
    public void stop() {
        started = false;
        if (request != null) request.cancel();
    }

    public void checkUpdate() {
        long now = System.currentTimeMillis();
        // lastCheck is shared by all instances. Example: with a 60000 ms interval, a check by any
        // manager 20 s ago skips this one.
        if (!started || now - lastCheck < interval) return;
        // Set before the reply arrives, so a failed check also counts toward the interval.
        lastCheck = now;
        // Only the latest request is kept for stop() to cancel.
        request = HttpRequest.with(activity).url("action/userjson/login.jsp").action("getVersion")
                .get(new UpdateCallback(this));
    }
}
