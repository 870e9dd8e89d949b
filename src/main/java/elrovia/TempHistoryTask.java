/*
 * Minute timer task for history that keeps the reading that started it and hands each entry to the
 * manager's executor.
 */
package elrovia;

import java.util.TimerTask;

class TempHistoryTask extends TimerTask {
    final RawDataHandler handler;
    final int temperature;
    TempHistoryTask(RawDataHandler handler, int temperature) {
        this.handler = handler;
        this.temperature = temperature;
    }

    @Override
    public void run() {
        handler.manager.executor.execute(new TempHistoryRunnable(this));
    }
    
}
