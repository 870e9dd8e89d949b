/*
 * Timer task for the high alarm that keeps the reading that started it and hands each check to the
 * manager's single-thread executor.
 */
package elrovia;

import java.util.TimerTask;

class HighTempCheckTask extends TimerTask {
    final RawDataHandler handler;
    final int temperature;
    HighTempCheckTask(RawDataHandler handler, int temperature) {
        this.handler = handler;
        this.temperature = temperature;
    }

    @Override
    public void run() {
        handler.manager.executor.execute(new HighTempCheckRunnable(this));
    }
}
