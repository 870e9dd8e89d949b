/*
 * Handles one second of a timed measurement on the manager's executor. It decrements the countdown
 * and reports it, and at zero it saves the latest reading to the database, stops the timer and
 * tells saveListener. Starting from 600, the save comes after 600 one-second ticks, about ten
 * minutes.
 */
package elrovia;

import app.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class RecordRunnable implements Runnable {
    final RecordTask task;
    RecordRunnable(RecordTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        task.manager.countdown--;
        if (task.manager.countdownListener != null) {
            task.manager.countdownListener.onCountdown(task.manager.countdown);
        }
        if (task.manager.countdown == 0) {
            try {

                TempRecord record = new TempRecord();
                // The user id comes from UserSession, not from the id passed to connect.
                record.setUserId(new UserSession(task.manager.context).userId);
                record.setInsertTime(System.currentTimeMillis());
                record.setUpload(false);
                record.setValue(task.manager.currentTemp);
                String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(new Date(System.currentTimeMillis()));
                // Formatting and then parsing the date gives midnight of today in local time, in
                // milliseconds, which is stored as the record's timestamp.
                long currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .parse(dateStr).getTime();
                record.setTime(dateStr);
                record.setTimestamp(currentDate);

                // The insert result is only printed; the timer stops and saveListener is told
                // either way.
                boolean success = new DbManager(task.manager.context).insertGravida(record);
                System.out.println("备孕体温数据插入是否成功： " + success + ",curTemp = " + task.manager.currentTemp);
                task.manager.recordTimer.cancel();
                task.manager.recordTimer = null;
                task.manager.recording = false;
                task.manager.countdown = 10 * 60;

                if (task.manager.saveListener != null) {
                    // The listener gets the saved value and the midnight timestamp stored in the
                    // record.
                    task.manager.saveListener.onMeasureState(task.manager.currentTemp, currentDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }
}
