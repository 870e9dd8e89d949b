/*
 * Tests the live measurement tab of the main screen against a local backend and a simulated BLE
 * thermometer. setUp starts the backend; tearDown releases the application's BLE manager, stops
 * the server and restores the default locale, which one test changes to German. The first test
 * runs the whole connection flow: the Bluetooth icon, the enable prompt and the scan list. It then
 * checks how a reading is shown as text, hint, bar and chart point, that a save writes it to the
 * local database, and that the listeners are detached when the activity is destroyed. The other
 * tests cover a phone without BLE, the save button after a success and after a database that can't
 * be opened, and the hint bands and bar heights for chosen readings.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import app.bluetooth.manager.DensityUtil;
import backend.BackendServer;
import elrovia.BleManager;
import elrovia.DbManager;
import elrovia.TempRecord;
import thermometer.BleThermometer;

@RunWith(RobolectricTestRunner.class)
public class TempMeasureFragmentTest {
    BackendServer server;
    /**
     * Kept so that tearDown can put back the default locale after a test switches it to Germany.
     */
    final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        server = Backend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ((AppContext) RuntimeEnvironment.getApplication()).getBle().release();
        server.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void chosenThermometerShowsReadingsAndSaveStoresTheList() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Declares BLE support so the flow reaches the scan instead of the no-BLE toast shown in
        // aPhoneWithoutBleIsToldSo, and gives the adapter no bonded devices.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        BleThermometer thermometer = new BleThermometer("Thermometer", "AA:BB:CC:DD:EE:FF");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // Bluetooth icon, then "yes" on the turn-on prompt, then the thermometer in the scan list.
        activity.findViewById(R.id.header_tv_right0).performClick();
        // Idling the main looper lets posted work, such as showing the prompt, run before the
        // latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The thermometer must report that it is advertising; the next idle lets the scan result
        // reach the dialog's list.
        assertTrue(thermometer.advertise());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog scan = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = scan.getListView();
        // Each scan row shows the device name and its address on two lines.
        assertEquals("Thermometer\nAA:BB:CC:DD:EE:FF", list.getAdapter().getItem(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Waits until the manager reports a connection and the thermometer accepts a reading; 3650
        // arrives as 36.5, so readings are sent in hundredths of a degree.
        assertTrue(Backend.await(() -> app.getBle().connected && thermometer.send(3650)));

        TextView temp = activity.findViewById(R.id.tv_temp);
        LineChart chart = activity.findViewById(R.id.chart);
        // One reading gives exactly one chart point.
        assertTrue(Backend.await(() -> chart.data != null && chart.data.dataSets.get(0).entries.size() == 1));
        assertEquals("36.5", temp.getText().toString());
        // 36.5 lies in the hint1 band (36 gives hint1 in hintBandsAndBarFollowTheReading), the bar
        // has a positive height, and the first limit line on the left axis is at 37.5.
        assertEquals(activity.getString(R.string.temp_remind_hint1), ((TextView) activity.findViewById(R.id.tv_explanation)).getText().toString());
        assertTrue(activity.findViewById(R.id.pb_temp).getLayoutParams().height > 0);
        assertEquals(37.5f, chart.axisLeft.limitLines.get(0).limit, 0f);
        // Choosing a device closes the scan dialog.
        assertFalse(scan.isShowing());

        activity.findViewById(R.id.btn_save).performClick();
        // A successful save disables the button, and the unuploaded record holds the reading as
        // the string "36.5".
        assertFalse(activity.findViewById(R.id.btn_save).isEnabled());
        assertEquals("36.5", new DbManager(activity).getUnuploadedRecords(0, "temp").get(0).getValue());

        // On a phone whose locale writes a decimal comma, a reading is still kept with a dot, and
        // a full window of 13 readings is plotted.
        Locale.setDefault(Locale.GERMANY);
        // 3660 becomes 36.6; under a German locale a localized format would give "36,6", so the
        // expected "36.6" shows the reading is written with a dot.
        assertTrue(thermometer.send(3660));
        assertTrue(Backend.await(() -> !"36.5".equals(app.getBle().getCurrentTemp())));
        assertEquals("36.6", app.getBle().getCurrentTemp());
        ArrayList<TempRecord> records = new ArrayList<>();
        // Thirteen copies of the first stored record make a full window, which updateChart is
        // given directly; all 13 must be plotted.
        for (int i = 0; i < 13; i++) records.add(app.getBle().getTempRecords().get(0));
        ((TempMeasureFragment) activity.getSupportFragmentManager().findFragmentByTag("TempFragment")).updateChart(records);
        assertEquals(13, chart.data.dataSets.get(0).entries.size());

        // The closed screen no longer takes the thermometer's readings.
        controller.destroy();
        // Reads the manager's private listener fields by reflection; both must be null once the
        // activity is destroyed, so the gone fragment no longer gets readings.
        for (String listener : new String[]{"tempListener", "historyListener"}) {
            Field field = BleManager.class.getDeclaredField(listener);
            field.setAccessible(true);
            assertNull(field.get(app.getBle()));
        }
    }

    @Test
    public void aPhoneWithoutBleIsToldSo() {
        // Without the BLE feature, accepting the prompt ends in the ble_text2 toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.header_tv_right0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ble_text2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedListKeepsItsFirstAndLastTimeAndAFailedSaveCanBeTriedAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TempMeasureFragment fragment = (TempMeasureFragment) activity.getSupportFragmentManager().findFragmentByTag("TempFragment");
        // Records are added newest first, 2000 then 1000; the summary still reads start 1000 and
        // end 2000, so the save uses the earliest and latest timestamps, not list order.
        for (long time : new long[]{2000L, 1000L}) {
            TempRecord record = new TempRecord();
            record.setValue("36.5");
            record.setTimestamp(time);
            fragment.tempList.add(record);
        }
        // Enabled by hand because the records were put straight into the list rather than arriving
        // as readings.
        fragment.saveButton.setEnabled(true);
        fragment.saveButton.performClick();
        assertFalse(fragment.saveButton.isEnabled());
        HashMap<String, String> saved = new DbManager(activity).getInsertTimeSummaries(0, "temp", 0).get(0);
        assertEquals("1000 2000", saved.get(DbManager.COLUMN_START_TIME) + " " + saved.get(DbManager.COLUMN_END_TIME));

        // A folder where the database file belongs: it can't be opened.
        File base = activity.getDatabasePath("DataBase.db");
        // Replacing the database file with a folder of the same name makes opening it fail; both
        // delete and mkdirs must succeed for the setup to hold.
        assertTrue(base.delete() && base.mkdirs());
        fragment.saveButton.setEnabled(true);
        fragment.saveButton.performClick();
        // After the failed save the button stays enabled, so the same list can be saved again.
        assertTrue(fragment.saveButton.isEnabled());
        // The other batch writes say so too.
        DbManager db = new DbManager(activity);
        // These batch writes report the same failure by returning false, even for an empty list.
        assertFalse(db.insertPeriods(new ArrayList<>()));
        assertFalse(db.updateTempUploads(fragment.tempList));
    }

    @Test
    public void hintBandsAndBarFollowTheReading() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TempMeasureFragment fragment = (TempMeasureFragment) activity.getSupportFragmentManager().findFragmentByTag("TempFragment");
        // Each neighbouring pair straddles a band edge: 35.9 gives hint0 and 36 gives hint1, 37.1
        // hint1 and 37.2 hint2, 37.9 hint2 and 38 hint3, 38.9 hint3 and 39 hint4.
        float[] temps = {35.9f, 36f, 37.1f, 37.2f, 37.9f, 38f, 38.9f, 39f};
        int[] hints = {R.string.temp_remind_hint0, R.string.temp_remind_hint1, R.string.temp_remind_hint1, R.string.temp_remind_hint2,
                R.string.temp_remind_hint2, R.string.temp_remind_hint3, R.string.temp_remind_hint3, R.string.temp_remind_hint4};
        for (int i = 0; i < temps.length; i++) {
            fragment.updateTemp(temps[i]);
            assertEquals(activity.getString(hints[i]), fragment.hintText.getText().toString());
        }

        // The bar is (t - 32) / 11 of its background, full above 42, at least 10dp tall.
        int full = fragment.tempProgressBg.getHeight();
        // Reading and expected height in pairs: 37.5 gives (37.5 − 32) / 11 = 0.5 of the full
        // height; 42.5 is above 42, so the bar is full; 31 would give a negative height, so the
        // 10dp floor applies. full / 2 is integer division.
        float[] bars = {37.5f, full / 2, 42.5f, full, 31f, DensityUtil.dipToPx(activity, 10f)};
        for (int i = 0; i < bars.length; i += 2) {
            fragment.updateTemp(bars[i]);
            // Idling lets any posted layout change take effect before the height is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals((int) bars[i + 1], fragment.tempProgress.getLayoutParams().height);
        }
    }
}
