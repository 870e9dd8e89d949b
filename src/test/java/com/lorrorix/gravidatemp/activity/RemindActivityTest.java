/*
 * Checks the reminder settings screen against the BLE manager held by AppContext and a local
 * backend. enter types into the latest input dialog and confirms it. The first test then connects
 * a simulated BleThermometer and checks that only readings past the newly typed thresholds reach
 * the alarm listeners. The second test toggles the high-alarm switch and uploads a log file
 * written beforehand. It then asks the upload server whether a file with that log's MD5 is there.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Scanner;

import app.bluetooth.manager.HashUtils;
import backend.BackendServer;
import elrovia.AlarmSettings;
import thermometer.BleThermometer;

@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
    BackendServer server;
    AppContext app;

    @Before
    public void setUp() throws Exception {
        app = (AppContext) RuntimeEnvironment.getApplication();
        server = Backend.start(app);
    }

    @After
    public void tearDown() {
        // Releases the BLE manager the test connected before the backend stops.
        app.getBle().release();
        server.stop();
    }

    private void enter(String text) {
        // The dialog's EditText is taken as the first child of the first child of its content
        // frame.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).setText(text);
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, app.getString(R.string.app_comfirm), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thresholdsAreKeptAndUsedByTheThermometerAtOnce() throws Exception {
        // The shadow package manager reports BLE support and the shadow adapter an empty bonded
        // set before the manager initialises.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        BleThermometer thermometer = new BleThermometer("Thermometer", "AA:BB:CC:DD:EE:FF");
        ArrayList<Integer> alarms = new ArrayList<>();
        // Both listeners append to one list, so its size counts high and low alarms together.
        app.getBle().setHighTempListener((address, temp) -> alarms.add(temp));
        app.getBle().setLowTempListener((address, temp) -> alarms.add(temp));
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class).setup().get();

        activity.findViewById(R.id.ll_high).performClick();
        enter("38.2");
        activity.findViewById(R.id.ll_low).performClick();
        enter("35.1");
        assertEquals("38.2", ((TextView) activity.findViewById(R.id.tv_high_temp)).getText().toString());
        assertEquals("35.1", new AlarmSettings(app).lowTemp);
        assertEquals("38.2", new AlarmSettings(app).highTemp);

        // The old thresholds (37.5 and 36.0) no longer alarm; readings past the new ones do.
        app.getBle().initBluetooth();
        app.getBle().connect(thermometer.device.getAddress(), 0);
        // Readings are in hundredths of a degree. 3810 is 38.10, under the new high of 38.2 though
        // past the old 37.5, so it rings nothing.
        assertTrue(Backend.await(() -> thermometer.send(3810)));
        thermometer.send(3550);
        // 3550 (35.50) is still above the new low of 35.1; 3500 falls under it.
        thermometer.send(3500);
        // The low alarm fires on its timer's thread; the rising reading would cancel a timer that has not run yet.
        assertTrue(Backend.await(() -> alarms.contains(3500)));
        // 3830 passes 38.2 and gives the second and last alarm.
        thermometer.send(3830);
        assertTrue(Backend.await(() -> alarms.size() == 2));
        assertTrue(alarms.contains(3500) && alarms.contains(3830));
    }

    @Test
    public void switchesAreKeptAndTheLogFolderIsUploaded() throws Exception {
        // The log sits under external storage in Log/<package name>/app.log.
        File log = new File(Environment.getExternalStorageDirectory(), "Log/" + app.getPackageName() + "/app.log");
        log.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(log)) {
            out.write("BleManager connected\n");
        }
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class).setup().get();
        activity.findViewById(R.id.sw_high_alarm).performClick();
        // Toggling the switch once from its default stores "0" for the high alarm.
        assertEquals("0", new AlarmSettings(app).highAlarm);

        activity.findViewById(R.id.tv_update_log).performClick();
        assertTrue(Backend.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The upload server is asked, with the log's MD5 in URL-encoded JSON, whether it holds
        // such a file.
        String check = "https://localhost:" + server.uploadPort() + "/upload_file_check.php?json_data="
                + URLEncoder.encode("{\"hash\":\"" + HashUtils.fileMd5(log) + "\"}", "UTF-8");
        assertTrue(new Scanner(new URL(check).openStream()).nextLine().contains("\"is_exist\":true"));
    }
}
