/*
 * Exercises the gravida tab of MainActivity against a local backend with a logged-in user.
 * openGravida stores cycle settings on the server, starts MainActivity, waits until the session
 * has loaded them and switches to the tab. The first test checks the day types in the 61-day
 * gallery, the labels PeriodManager computes and the today link. It also checks that a re-created
 * view drops the thermometer listener and still reloads on a calendar change. The second test
 * drives measuring runs through a simulated BLE thermometer, from scanning and connecting to the
 * stored reading, leaving the screen, and stopping early.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.CalendarActivity;
import com.lorrorix.gravidatemp.activity.MainActivity;
import com.lorrorix.gravidatemp.activity.MeasureActivity;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;

import app.UserSession;
import app.bluetooth.manager.ClassPairs;
import app.bluetooth.manager.DateUtils;
import app.dialog.PeriodManager;
import backend.BackendServer;
import elrovia.BleManager;
import elrovia.DbManager;
import elrovia.Period;
import thermometer.BleThermometer;

@RunWith(RobolectricTestRunner.class)
public class GravidaFragmentTest {
    /**
     * One day in milliseconds, used to step timestamps away from today.
     */
    static final long DAY = PeriodManager.ONE_DAY_MILLIS;
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Formatting now as a date and parsing it back drops the time of day, so today plus n DAY
     * lands on whole days.
     */
    final long today = DateUtils.parseTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
    BackendServer server;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(context);
        Backend.login(context, "13800000000");
    }

    @After
    public void tearDown() {
        ((AppContext) context).getBle().release();
        server.stop();
    }

    /** A local period mark from start to end (days from today); the gallery spans today -30 to +30. */
    void markPeriod(int start, int end) {
        // Stores two Period rows, type 0 at the start offset and type 1 at the end offset, each
        // with a matching date string. Example: markPeriod(-13, -9) marks a start 13 days ago and
        // an end 9 days ago.
        for (int type = 0; type < 2; type++) {
            Period mark = new Period();
            mark.setUserId(new UserSession(context).userId);
            mark.setTimestamp(today + (type == 0 ? start : end) * DAY);
            mark.setTime(DateUtils.formatTime(mark.getTimestamp(), "yyyy-MM-dd"));
            mark.setType(type);
            new DbManager(context).insertPeriod(mark);
        }
    }

    /** The app started with cycle settings on the server (loaded at start), on the gravida tab. */
    View openGravida() throws Exception {
        // The start time is sent in seconds, 40 days back, with a 5-day duration and a 28-day
        // cycle.
        Backend.call(context, "personal.jsp", "action", "setMemberDuration", "startTime", (today - 40 * DAY) / 1000, "duration", 5, "cycleTime", 28);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity loads the settings asynchronously; a saved cycle of 28 shows that they have
        // arrived.
        assertTrue(Backend.await(() -> new UserSession(context).cycle == 28));
        main.findViewById(R.id.rb_1).performClick();
        // Runs the fragment transaction queued by the tab click, so the fragment's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View view = main.getSupportFragmentManager().findFragmentByTag("GravidaFragment").getView();
        assertTrue(view.isShown());
        return view;
    }

    @Test
    public void homeShowsPredictedDaysLabelsAndTodaysTemperature() throws Exception {
        // Today's temperature on the server and a period marked locally 13 days ago.
        Backend.call(context, "temp.jsp", "action", "setGravidaAdd", "tempTime", today / 1000, "tempValue", "36.6");
        markPeriod(-13, -9);
        View view = openGravida();
        Gallery gallery = view.findViewById(R.id.gallery);
        TextView temp = view.findViewById(R.id.tv_temp);
        // Waits for both the server's temperature and the full gallery of 61 days, from 30 days
        // back to 30 ahead.
        assertTrue(Backend.await(() -> "36.6".equals(temp.getText().toString()) && gallery.getCount() == 61));
        // One digit per gallery day, with today at index 30. Example: indices 17 to 21 are days
        // -13 to -9, the marked period, all 1.
        String types = types(gallery);
        // The marked days, today in the fertile window before tomorrow's peak, the next period predicted.
        assertEquals("11111", types.substring(17, 22));
        // Indices 29 to 31 are yesterday, today and tomorrow.
        assertEquals("223", types.substring(29, 32));
        // Index 44 is day 14; indices 45 to 49 are days 15 to 19, which is -13 + 28 for a five-day
        // period.
        assertEquals("011111", types.substring(44, 50));
        // Today is the first selection.
        assertEquals(30, gallery.getSelectedItemPosition());

        PeriodManager manager = new PeriodManager(context);
        assertEquals(String.valueOf(manager.getDaysUntilPeakDay()), ((TextView) view.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(main.getString(R.string.gravida_text2, manager.getCurrentCycleDay()), ((TextView) view.findViewById(R.id.tv_txt)).getText().toString());
        // Advances the main looper five seconds so timed work scheduled for the seek bar has run
        // before its progress is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(manager.getPredictionPercent(), ((SeekBar) view.findViewById(R.id.seek_bar)).getProgress());

        // Another day chosen shows "today", which returns to today.
        View todayLink = view.findViewById(R.id.tv_today);
        // Index 3 is 27 days ago, a day other than today.
        gallery.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, todayLink.getVisibility());
        todayLink.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, gallery.getSelectedItemPosition());
        assertEquals(View.INVISIBLE, todayLink.getVisibility());

        // The view made again lets go of the thermometer's listener, and still reloads on a calendar change.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("GravidaFragment");
        // Detaching destroys the fragment's view; the manager's private saveListener, read by
        // reflection, must then be null.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        Field saveListener = BleManager.class.getDeclaredField("saveListener");
        saveListener.setAccessible(true);
        assertNull(saveListener.get(((AppContext) context).getBle()));
        // Attaching builds the view again, which reloads the gallery.
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        Gallery again = fragment.getView().findViewById(R.id.gallery);
        assertTrue(Backend.await(() -> again.getCount() == 61));
        // The new mark is stored after the reload, so only the posted pair below can make it
        // appear.
        markPeriod(-3, -1);
        // Posting the CalendarActivity and GravidaFragment pair on the default ClassPairs holder
        // makes the attached fragment reload.
        ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(CalendarActivity.class, GravidaFragment.class));
        // Index 27 is three days ago, so days -3 to -1 must now be type 1.
        assertTrue(Backend.await(() -> types(again).startsWith("111", 27)));
    }

    /**
     * Joins each gallery item's ARG_TYPE value; the items are HashMaps.
     */
    static String types(Gallery gallery) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < gallery.getCount(); i++) types.append(((HashMap) gallery.getItemAtPosition(i)).get("ARG_TYPE"));
        return types.toString();
    }

    @Test
    public void measureCountsDownStoresTheDaysTemperatureAndStopEndsIt() throws Exception {
        // Robolectric reports Bluetooth LE support and no bonded devices, so the thermometer can
        // only be found by scanning.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        BleThermometer thermometer = new BleThermometer("Thermometer", "AA:BB:CC:DD:EE:FF");
        BleManager ble = ((AppContext) context).getBle();
        View view = openGravida();
        TextView button = view.findViewById(R.id.btn_right);

        // Measure, "yes" to turning Bluetooth on, the thermometer chosen from the scan: once it is
        // connected the measuring screen opens.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Starts advertising so the scan running behind the dialog can list the thermometer.
        assertTrue(thermometer.advertise());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a real row view, so the adapter builds one for the first scan
        // result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Connecting is asynchronous; the measuring screen's intent being queued shows that the
        // connection completed.
        assertTrue(Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        // While a run is in progress the button shows the measuring label.
        assertEquals(context.getString(R.string.gravida_text1), button.getText().toString());
        // The captured intent is built by hand into MeasureActivity, since Robolectric does not
        // launch it.
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView time = measure.findViewById(R.id.tv_time);
        // A ten-minute countdown that may already have ticked for up to ten seconds.
        assertTrue(time.getText().toString().matches("(10:00|09:5\\d)"));
        // This reading is the one expected below as 36.5.
        assertTrue(thermometer.send(3650));

        // The last seconds of the run: the day's reading is stored and shown, the screen closes with a toast.
        Field countdown = BleManager.class.getDeclaredField("countdown");
        countdown.setAccessible(true);
        // Setting the private countdown to 3 seconds by reflection lets the ten-minute run end
        // within the wait.
        countdown.setInt(ble, 3);
        assertTrue(Backend.await(measure::isFinishing));
        assertEquals("00:00", time.getText().toString());
        assertEquals(context.getString(R.string.measure_complete), ShadowToast.getTextOfLatestToast());
        // The reading is stored under today for the logged-in user.
        assertEquals("36.5", new DbManager(context).getGravidaRecords(new UserSession(context).userId, today, 0).get(0).getValue());
        assertEquals("36.5", ((TextView) view.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals(context.getString(R.string.gravida_start_meature), button.getText().toString());
        // Once the run ends, the countdown is reset to 600 seconds for the next run.
        assertEquals(600, ble.getCountdown());

        // Measure again with the thermometer connected; the back arrow asks and leaves the screen,
        // Measure returns to the run, Back asks but keeps the screen, and "Stop measuring" ends it
        // without the toast.
        button.performClick();
        measure = Robolectric.buildActivity(MeasureActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        measure.findViewById(app.R.id.header_tv_left0).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.measure_text4), shadowOf(ask).getMessage().toString());
        // Confirming the question leaves the screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(measure.isFinishing());
        button.performClick();
        ActivityController<MeasureActivity> last = Robolectric.buildActivity(MeasureActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        measure = last.get();
        // A full Back press needs both the down and the up event.
        measure.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        measure.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(measure.isFinishing());
        // The dialog is still showing and recording goes on, so the screen has not been left.
        assertTrue(ble.isRecording());
        int toasts = ShadowToast.shownToastCount();
        measure.findViewById(R.id.tv_break).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(measure.isFinishing());
        // Stopping early adds no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(ble.isRecording());
        assertEquals(600, ble.getCountdown());
        assertEquals(context.getString(R.string.gravida_start_meature), button.getText().toString());
        // Destroyed, the screen leaves no countdown listener on the manager.
        last.pause().stop().destroy();
        Field listener = BleManager.class.getDeclaredField("countdownListener");
        listener.setAccessible(true);
        assertNull(listener.get(ble));
    }
}
