/*
 * Executor-side check for the low alarm: it reports the starting temperature while the device is
 * connected, a threshold is set, and that value is below the current threshold times 100.
 */
package elrovia;

class LowTempRunnable implements Runnable {
    final LowTempTask task;
    LowTempRunnable(LowTempTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.handler.manager.connected
                && task.handler.manager.lowTempListener != null
                && task.handler.manager.lowTempThreshold > 0
                && task.temperature < task.handler.manager.lowTempThreshold * 100) {
            task.handler.manager.lowTempListener.onLowTemp(task.handler.manager.address, task.temperature);
        }
    }
}
