/*
 * Timer task for the low alarm that keeps the reading that started it and hands each check to the
 * manager's executor.
 */
package elrovia;

import java.util.TimerTask;

class LowTempTask extends TimerTask {
    final RawDataHandler handler;
    final int temperature;
    LowTempTask(RawDataHandler handler, int temperature) {
        this.handler = handler;
        this.temperature = temperature;
    }

    @Override
    public void run() {
        handler.manager.executor.execute(new LowTempRunnable(this));
    }
}
