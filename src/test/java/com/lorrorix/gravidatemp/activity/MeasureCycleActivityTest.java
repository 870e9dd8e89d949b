/*
 * Tests the cycle settings screen end to end. The settings are seeded on the server and loaded by
 * the main screen into the session and the gravida tab. They are shown in the settings screen
 * opened from the mine tab, changed through its popup pickers and saved. The saved values are then
 * read back from the server, and the gravida tab's days-until-peak count is seen to change. Dates
 * go through a yyyy-MM-dd format and parse round trip before being turned into seconds, so the
 * time of day drops out.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;

import java.util.Calendar;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.UserSession;
import app.bluetooth.manager.DateUtils;
import app.dialog.PeriodManager;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MeasureCycleActivityTest {
	final Context context = RuntimeEnvironment.getApplication();
	BackendServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Opens the picker behind the row, sets its wheel and confirms. */
	static <T extends View> void pick(MeasureCycleActivity screen, int row, Class<T> type, Consumer<T> set) {
		screen.findViewById(row).performClick();
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Child 1 of the popup content is the wheel, and the second child of child 0 is the
		// confirm button.
		set.accept(type.cast(popup.getChildAt(1)));
		((ViewGroup) popup.getChildAt(0)).getChildAt(1).performClick();
	}

	@Test
	public void settingsLoadedChangedSavedAndGravidaRefreshed() throws Exception {
		server = Backend.start(context);
		Backend.login(context, "13800000003");
		Calendar old = Calendar.getInstance();
		old.add(Calendar.DAY_OF_MONTH, -40);
		String oldStart = DateUtils.formatTime(old.getTimeInMillis(), "yyyy-MM-dd");
		// The start date is 40 days back, cut to its day, and sent in seconds with a 5-day
		// duration and a 28-day cycle.
		Backend.call(context, "personal.jsp", "action", "setMemberDuration", "startTime", DateUtils.parseTime(oldStart, "yyyy-MM-dd") / 1000, "duration", 5, "cycleTime", 28);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView daysLeft = main.getSupportFragmentManager().findFragmentByTag("GravidaFragment").getView().findViewById(R.id.tv_time);
		assertTrue(Backend.await(() -> new UserSession(context).cycle == 28));
		String before = String.valueOf(new PeriodManager(context).getDaysUntilPeakDay());
		// The gravida tab shows the same days-until-peak count that PeriodManager computes from
		// the session.
		assertTrue(Backend.await(() -> daysLeft.getText().toString().equals(before)));

		// The settings row of the mine tab opens the screen, which shows the server's values.
		main.getSupportFragmentManager().findFragmentByTag("MineFragment").getView().findViewById(R.id.tv_period).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		MeasureCycleActivity screen = Robolectric.buildActivity(MeasureCycleActivity.class, next).setup().get();
		// The screen loads its values from the server, so the test waits for the start date to
		// appear.
		assertTrue(Backend.await(() -> screen.startTimeText.getText().toString().equals(oldStart)));
		assertEquals(String.format(screen.getString(R.string.menstra_day), 5), screen.durationText.getText().toString());
		assertEquals(String.format(screen.getString(R.string.menstra_day), 28), screen.cycleText.getText().toString());

		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, -10);
		pick(screen, R.id.ll_starttime, DatePicker.class, p -> p.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)));
		pick(screen, R.id.ll_duration, NumberPicker.class, p -> p.setValue(3));
		pick(screen, R.id.ll_cycle, NumberPicker.class, p -> p.setValue(15));
		screen.findViewById(R.id.btn_save).performClick();
		assertTrue(Backend.await(screen::isFinishing));

		String newStart = DateUtils.formatTime(start.getTimeInMillis(), "yyyy-MM-dd");
		JSONObject saved = Backend.call(context, "personal.jsp", "action", "getMemberInfo");
		assertEquals(DateUtils.parseTime(newStart, "yyyy-MM-dd") / 1000, saved.getLong("startTime"));
		// Wheel value 3 is saved as a duration of 4, and 15 as a cycle of 30, so the wheels hold
		// values offset from the saved lengths.
		assertEquals(4, saved.getInt("duration"));
		assertEquals(30, saved.getInt("cycleTime"));
		// The gravida screen is refreshed with the new cycle.
		String after = String.valueOf(new PeriodManager(context).getDaysUntilPeakDay());
		// The start moves 30 days later (from 40 to 10 days back) and the cycle changes from 28 to
		// 30, so the predicted peak day moves and the count must differ.
		assertNotEquals(before, after);
		// The gravida tab picks up the saved settings without being reopened.
		assertTrue(Backend.await(() -> daysLeft.getText().toString().equals(after)));
	}
}
