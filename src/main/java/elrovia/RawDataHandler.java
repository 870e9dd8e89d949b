package elrovia;

import java.util.Locale;
import java.util.Timer;

/**
 * Turns each raw packet into a reading and starts or stops the watch, high-temperature and
 * low-temperature timers.
 */
class RawDataHandler implements BleListeners.RawDataListener {
    final BleManager manager;

    RawDataHandler(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRawData(byte[] bytes) {
        int temp = BleManager.readTemperature(manager, bytes);
        // For example, 3650 becomes "36.5", with a dot in every locale, as the readers parse it.
        manager.currentTemp = String.format(Locale.US, "%2.1f", temp / 100f);
        if (manager.tempListener != null) {
            manager.tempListener.onTemp(temp);
        }
        // The parser clamps to at least 3200, so this starts the minute-by-minute history timer on
        // the first packet. It stays running until cancelTempTimers.
        if (temp >= 3200 && manager.tempWatchTimer == null) {
            manager.tempWatchTimer = new Timer();
            manager.tempWatchTimer.schedule(new TempHistoryTask(this,temp), 0, 60 * 1000);
        }
        // The low-temperature alarm is only armed after a reading of 36.00 or more.
        if (temp >= 3600) {
            manager.lowAlarmArmed = true;
        }
        // Dropping below the threshold stops the high alarm, so it can start again on the next
        // rise.
        if (temp < manager.highTempThreshold * 100) {
            if (manager.highTempTimer != null) {
                manager.highTempTimer.cancel();
                manager.highTempTimer = null;
                System.out.println("关闭高温计时器");
            }

        }
        if (manager.highTempListener != null && manager.highTempThreshold > 0
                && temp > manager.highTempThreshold * 100
                && manager.highTempTimer == null) {
            manager.highTempTimer = new Timer();
            System.out.println("开启高温线程");
            // The high alarm repeats every 30 minutes, but always checks the reading that started
            // it.
            manager.highTempTimer.schedule(new HighTempCheckTask(this, temp), 0, 1000 * 60 * 30);
        }
        // Rising back to the threshold stops the low alarm, so it can start again on the next
        // fall.
        if (temp >= manager.lowTempThreshold * 100 && manager.lowTempTimer != null) {
            manager.lowTempTimer.cancel();
            manager.lowTempTimer = null;
            System.out.println("关闭低温计时器");
        }
        if (manager.lowTempListener != null
                && manager.lowAlarmArmed
                && manager.lowTempThreshold > 0
                && temp < manager.lowTempThreshold * 100
                && manager.lowTempTimer == null) {
            manager.lowTempTimer = new Timer();
            System.out.println("开启低温线程");
            // Like the high alarm, it uses the starting temperature every 30 minutes until the
            // reading recovers.
            manager.lowTempTimer.schedule(new LowTempTask(this, temp), 0, 1000 * 60 * 30);
        }
    }
}
