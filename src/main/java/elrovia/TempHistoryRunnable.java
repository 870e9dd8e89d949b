/*
 * Adds one history entry on the executor each time its minute timer fires. The entry holds the
 * manager's latest formatted reading, not the reading that started the timer. The whole list then
 * goes to historyListener, and entries get a millisecond timestamp but no date string.
 */
package elrovia;

import app.UserSession;

class TempHistoryRunnable implements Runnable {
    final TempHistoryTask task;
    TempHistoryRunnable(TempHistoryTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.temperature >= 3200) {
            TempRecord record = new TempRecord();
            record.setUpload(false);
            record.setTimestamp(System.currentTimeMillis());
            record.setUserId(new UserSession(task.handler.manager.context).userId);
            record.setValue(task.handler.manager.currentTemp);
            task.handler.manager.tempRecords.add(record);
            if (task.handler.manager.historyListener != null) {
                task.handler.manager.historyListener.onHistory(task.handler.manager.tempRecords);
            }
        }
    }
}
