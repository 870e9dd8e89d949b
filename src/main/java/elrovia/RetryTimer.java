/*
 * Runs a task once after a delay and counts retry attempts. schedule starts a fresh Timer for the
 * task, recordRetry counts an attempt and reports whether maxRetries has been reached, and reset
 * clears the count. Both schedule and recordRetry cancel any pending timer first, so no more than
 * one task waits at a time.
 */
package elrovia;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

class RetryTimer implements Serializable {

    public Timer timer;
    public long delayMillis;
    public int retryCount;
    public int maxRetries;

    public RetryTimer(long delayMillis, int maxRetries) {
        this.timer = null;
        // These defaults are overwritten by the constructor arguments just below.
        this.delayMillis = 1000;
        this.retryCount = 0;
        this.maxRetries = 10;
        this.delayMillis = delayMillis;
        this.maxRetries = maxRetries;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        retryCount = 0;
    }

    public boolean isExhausted() {
        return retryCount >= maxRetries;
    }

    public void schedule(TimerTask task) {
        cancel();
        // A new Timer is needed each time because a cancelled Timer throws IllegalStateException
        // when scheduled again.
        timer = new Timer();
        timer.schedule(task, delayMillis);
    }

    public boolean recordRetry() {
        cancel();
        // With maxRetries 3, the third call returns true.
        retryCount++;
        return isExhausted();
    }
}
