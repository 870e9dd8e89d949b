package elrovia;

import java.util.TimerTask;

/**
 * The first retry after a failed link, scheduled 10 s ahead by ConnectStateHandler.
 */
class ReconnectTask extends TimerTask {
    final BleManager manager;

    ReconnectTask(BleManager manager) {
        this.manager = manager;
    }

    /**
     * Address and userId are read when the task runs, not when it is scheduled.
     */
    @Override
    public void run() {
        System.out.println("结束休眠");
        manager.reconnect(manager.address, manager.userId);
    }
}
