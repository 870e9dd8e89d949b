/*
 * Checks the temperature and link-loss alarms shown by MainActivity. setUp starts a backend and
 * logs in, registers the alarm tone with the shadow media player and records every MediaPlayer
 * created. It then opens MainActivity and connects a simulated thermometer until a normal reading
 * goes through. The tests send readings or drop the link, and check remindDialog or confirmDialog,
 * the ringing player and the posted notification. tearDown releases BLE, stops the alarm and stops
 * the server.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;

import backend.BackendServer;
import elrovia.AlarmSettings;
import thermometer.BleThermometer;

@RunWith(RobolectricTestRunner.class)
public class TempAlarmTest {
    BackendServer server;
    AppContext app;
    BleThermometer thermometer;
    MainActivity activity;
    NotificationManager notifications;
    /**
     * Every MediaPlayer created during the test, in creation order; ringing looks only at the last
     * one.
     */
    final ArrayList<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (AppContext) RuntimeEnvironment.getApplication();
        server = Backend.start(app);
        Backend.login(app, "13800000000");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        // The shadow player is told that the default alarm tone lasts 1000 ms and prepares without
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        thermometer = new BleThermometer("Thermometer", "AA:BB:CC:DD:EE:FF");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.getBle().initBluetooth();
        app.getBle().connect(thermometer.device.getAddress(), 1);
        // 3650 is 36.50, inside the default 36.0 to 37.5, so setup itself rings nothing.
        assertTrue(Backend.await(() -> thermometer.send(3650)));
    }

    @After
    public void tearDown() {
        app.getBle().release();
        app.stopAlarm();
        server.stop();
    }

    private boolean ringing() {
        // False when no player was made; otherwise only the newest player's state counts.
        return !players.isEmpty() && shadowOf(players.get(players.size() - 1)).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void highAndLowReadingsRingAndTheButtonSilencesThem() throws Exception {
        // 3800 is 38.00, past the default high of 37.5.
        thermometer.send(3800);
        assertTrue(Backend.await(() -> activity.remindDialog.isShowing()));
        assertTrue(message(activity.remindDialog).contains("38.0"));
        assertTrue(ringing());
        assertEquals(1, shadowOf(notifications).size());

        activity.remindDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.remindDialog.isShowing());
        assertFalse(ringing());
        // Confirming also cancels the notification posted with the alarm.
        assertEquals(0, shadowOf(notifications).size());

        // Back to normal, then under the low threshold (36.0).
        thermometer.send(3650);
        // 3650 first clears the high state, then 3550 (35.50) is under 36.0.
        thermometer.send(3550);
        assertTrue(Backend.await(() -> activity.remindDialog.isShowing()));
        // The message shows the threshold, 36.0, after warm_text7 and a full-width colon, not the
        // reading.
        assertTrue(message(activity.remindDialog).contains(app.getString(R.string.warm_text7) + "：36.0"));
        assertTrue(ringing());
    }

    @Test
    public void aSwitchedOffHighAlarmOnlyUpdatesTheMessage() throws Exception {
        AlarmSettings settings = new AlarmSettings(app);
        // "0" switches the high alarm off.
        settings.highAlarm = "0";
        settings.save();
        // Created but not shown, so message() finds its TextView while isShowing stays false.
        activity.remindDialog.create();
        thermometer.send(3800);
        assertTrue(Backend.await(() -> message(activity.remindDialog).contains("38.0")));
        assertFalse(activity.remindDialog.isShowing());
        // Not one player was created, so no tone was even prepared.
        assertTrue(players.isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aDroppedThermometerAlarmsUntilItIsBack() throws Exception {
        // Without auto reconnect, the link stays down until the test connects again.
        app.getBle().setAutoReconnect(false);
        AlarmSettings settings = new AlarmSettings(app);
        settings.highTemp = "38.2";
        settings.save();
        shadowOf(thermometer.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        // The drop rings and notifies like a temperature alarm, but through confirmDialog.
        assertTrue(Backend.await(() -> activity.confirmDialog.isShowing()));
        assertTrue(ringing());
        assertEquals(1, shadowOf(notifications).size());
        // The drop (9999) clears the saved settings: the defaults apply again.
        assertEquals("37.5", new AlarmSettings(app).highTemp);

        // Reconnecting ends the link alarm: the dialog closes and the tone stops.
        app.getBle().connect(thermometer.device.getAddress(), 1);
        assertTrue(Backend.await(() -> !activity.confirmDialog.isShowing()));
        assertFalse(ringing());
    }
}
