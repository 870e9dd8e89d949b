package elrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import thermometer.BleThermometer;

@RunWith(RobolectricTestRunner.class)
public class AlarmThresholdTest {

    /**
     * Polls up to 250 times, every 20 ms (about 5 s), and returns the condition's last value.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void alarmsFirePastTheThresholdsOncePerCrossingAndLowOnlyOnceArmed() throws Exception {
        BleManager manager = new BleManager(RuntimeEnvironment.getApplication()); // defaults 36.0 and 37.5
        // Listeners may be called off the test thread while that thread polls these lists.
        List<Integer> high = new CopyOnWriteArrayList<>();
        List<Integer> low = new CopyOnWriteArrayList<>();
        manager.setHighTempListener((address, temp) -> high.add(temp));
        manager.setLowTempListener((address, temp) -> low.add(temp));
        manager.connected = true;
        RawDataHandler handler = new RawDataHandler(manager);

        // Low before any reading of 36.00 or more, and exactly at the high threshold: no alarm.
        for (int temp : new int[]{3550, 3750, 3751}) {
            handler.onRawData(BleThermometer.encode(temp));
        }
        assertTrue(waitFor(() -> high.size() == 1));
        // Still high: no second alarm; back under and up again: a new one.
        for (int temp : new int[]{3760, 3700, 3770}) {
            handler.onRawData(BleThermometer.encode(temp));
        }
        assertTrue(waitFor(() -> high.size() == 2));
        // 3599 is just under 36.00; the low alarm is armed by the earlier readings of 36.00 or
        // more.
        handler.onRawData(BleThermometer.encode(3599));
        assertTrue(waitFor(() -> low.size() == 1));
        // Back to normal and under again: a new low alarm.
        for (int temp : new int[]{3650, 3580}) {
            handler.onRawData(BleThermometer.encode(temp));
        }
        assertTrue(waitFor(() -> low.size() == 2));
        // Checks exact values and order: each alarm carries the reading that crossed the
        // threshold.
        assertEquals("[3751, 3770] [3599, 3580]", high + " " + low);
        // A new connect stops the running alarm timer: it takes no more tasks.
        Timer lowTimer = manager.lowTempTimer;
        manager.connect("AA:BB:CC:DD:EE:FF", 1);
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
        // that connect() cancelled it.
        assertThrows(IllegalStateException.class, () -> lowTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        manager.release();
    }
}
