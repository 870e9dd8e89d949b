/*
 * Runs on the manager's executor at each 30-minute high-alarm check. It reports the temperature
 * captured when the alarm started, but only while the device is connected and that value is above
 * the current threshold times 100.
 */
package elrovia;

class HighTempCheckRunnable implements Runnable {
    final HighTempCheckTask task;
    HighTempCheckRunnable(HighTempCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.handler.manager.connected
                && task.handler.manager.highTempListener != null
                && task.handler.manager.highTempThreshold > 0
                && task.temperature > task.handler.manager.highTempThreshold * 100) {
            task.handler.manager.highTempListener.onHighTemp(task.handler.manager.address, task.temperature);
        }

    }
}
