package elrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.lorrorix.gravidatemp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.chart.DeviceScanner;
import thermometer.BleThermometer;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    @Test
    public void decodesReadingsAndClampsThem() {
        BleManager manager = new BleManager(RuntimeEnvironment.getApplication());
        assertEquals(3650, BleManager.readTemperature(manager, new byte[]{(byte) 0x8F, (byte) 0xBD}));
        assertEquals(4250, BleManager.readTemperature(manager, new byte[]{0x00, 0x00}));
        assertEquals(3200, BleManager.readTemperature(manager, new byte[]{(byte) 0xFF, (byte) 0xFF}));
    }

    @Test
    public void chosenThermometerConnectsAndItsReadingsAreKeptSavedAndAlarmed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        BleThermometer thermometer = new BleThermometer("Thermometer", "AA:BB:CC:DD:EE:FF");
        BleManager manager = new BleManager(context);
        assertEquals(1, manager.initBluetooth());

        // A scan lists the thermometer; choosing it connects, as the screens' callbacks do.
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setTheme(R.style.AppTheme);
        DeviceScanner scanner = new DeviceScanner(activity, (device, type) -> manager.connect(device.getAddress(), 0));
        scanner.startScan();
        assertTrue(thermometer.advertise());
        ListView list = ((AlertDialog) scanner.getDialog()).getListView();
        assertEquals("Thermometer\nAA:BB:CC:DD:EE:FF", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.connected);

        ArrayList<Integer> temps = new ArrayList<>();
        CountDownLatch history = new CountDownLatch(1);
        CountDownLatch saved = new CountDownLatch(1);
        CountDownLatch alarm = new CountDownLatch(1);
        manager.setTempListener(temps::add);
        manager.setHistoryListener(l -> history.countDown());
        manager.setSaveListener((temp, time) -> saved.countDown());
        manager.setHighTempListener((address, temp) -> {
            if (temp == 3800) alarm.countDown();
        });

        assertTrue(thermometer.send(3650));
        assertTrue(history.await(5, TimeUnit.SECONDS));
        assertEquals("[3650]", temps.toString());
        assertEquals("36.5", manager.getTempRecords().get(0).getValue());

        manager.countdown = 1;
        manager.startRecording();
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        assertEquals("36.5", new DbManager(context).getGravidaRecords(0, System.currentTimeMillis(), 0).get(0).getValue());

        // Over the default high threshold, 37.5.
        thermometer.send(3800);
        assertTrue(alarm.await(5, TimeUnit.SECONDS));
        manager.release();
    }
}
