/*
 * Per-second timer task that hands each countdown tick to the manager's executor.
 */
package elrovia;

import java.util.TimerTask;

class RecordTask extends TimerTask {
    final BleManager manager;
    RecordTask(BleManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        manager.executor.execute(new RecordRunnable(this));
    }
    
}
