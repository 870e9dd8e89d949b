package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.UserSession;
import elrovia.DbManager;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
	final Context context = RuntimeEnvironment.getApplication();
	BackendServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Local midnight, days from today. */
	static Calendar day(int days) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	/** The server's marks of the last days (of this and the day before's year), day (seconds) to type, once they meet the check (10 s at most). */
	Map<Long, Integer> marks(Predicate<Map<Long, Integer>> check) throws Exception {
		Map<Long, Integer> marks = new HashMap<>();
		for (long end = System.currentTimeMillis() + 10000; !check.test(marks) && System.currentTimeMillis() < end; ) {
			marks.clear();
			for (int days : new int[]{-3, 0}) {
				// The server takes the day in seconds as its "month" parameter.
				JSONArray array = Backend.call(context, "temp.jsp", "action", "getPeriodByYear", "month", day(days).getTimeInMillis() / 1000).getJSONArray("dataArray");
				for (int i = 0; i < array.length(); i++) marks.put(array.getJSONObject(i).getLong("timestamp"), array.getJSONObject(i).getInt("type"));
			}
		}
		return marks;
	}

	static long seconds(Calendar day) {
		return day.getTimeInMillis() / 1000;
	}

	/** Taps the day, then the switch; the calendar is drawn again. */
	static void toggle(CalendarActivity screen, Calendar day, int id) throws Exception {
		screen.calendarView.setSelectedDate(day);
		// The selection is also reported to the screen's listener, as a tap would, so the switches
		// refer to this day.
		screen.onDateSelected(screen.calendarView, CalendarDay.from(day), true);
		screen.findViewById(id).performClick();
		// The progress dialog hides once the server has answered.
		assertTrue(Backend.await(() -> !screen.progressDialog.isShowing()));
	}

	/** Whether the decorator at the index (in the order the screen adds them) decorates the day. */
	static boolean decorated(CalendarActivity screen, int index, Calendar day) throws Exception {
		// The decorator list is private, so it is read by reflection; indexes follow the order the
		// screen adds them.
		Field field = MaterialCalendarView.class.getDeclaredField("dayViewDecorators");
		field.setAccessible(true);
		return ((List<DayViewDecorator>) field.get(screen.calendarView)).get(index).shouldDecorate(CalendarDay.from(day));
	}

	@Test
	public void switchesMarkChangeAndDeleteDaysAndDecorationsFollow() throws Exception {
		server = Backend.start(context);
		Backend.login(context, "13800000002");
		// A last period set up as the cycle settings screen saves it.
		Backend.call(context, "personal.jsp", "action", "setMemberDuration", "startTime", seconds(day(-40)), "duration", 4, "cycleTime", 28);
		// Type 0 marks a start and type 1 an end: day -40 through -37 is the 4 days.
		Backend.call(context, "temp.jsp", "action", "setPeriodAdd", "timestamp", seconds(day(-40)), "type", 0);
		Backend.call(context, "temp.jsp", "action", "setPeriodAdd", "timestamp", seconds(day(-37)), "type", 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Main must first copy the cycle and both marks into the session and local database.
		assertTrue(Backend.await(() -> new UserSession(context).cycle == 28 && new DbManager(context).getPeriods(1).size() == 2));
		// The gravida tab's left icon opens the calendar.
		main.getSupportFragmentManager().findFragmentByTag("GravidaFragment").getView().findViewById(app.R.id.header_tv_left0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
		assertTrue(Backend.await(() -> !screen.progressDialog.isShowing()));
		// Decorators: 2 start icon, 3 end icon, 4 start-and-end icon, 7 marked days, 8 predicted days.
		assertTrue(decorated(screen, 8, day(-40 + 56)));

		// A new period from three days ago to yesterday.
		Calendar start = day(-3), end = day(-1);
		toggle(screen, start, R.id.sw_start);
		toggle(screen, end, R.id.sw_end);
		Map<Long, Integer> marks = marks(m -> m.containsKey(seconds(end)));
		assertEquals(Integer.valueOf(0), marks.get(seconds(start)));
		assertEquals(Integer.valueOf(1), marks.get(seconds(end)));
		assertTrue(decorated(screen, 2, start));
		assertTrue(decorated(screen, 3, end));
		// The day between start and end counts as a marked day.
		assertTrue(decorated(screen, 7, day(-2)));
		// The predictions now follow the new period.
		assertTrue(decorated(screen, 8, day(-3 + 28)));
		assertFalse(decorated(screen, 8, day(-40 + 56)));
		// A predicted day is not also a marked day.
		assertFalse(decorated(screen, 7, day(-3 + 28)));

		// Turning start on over the end day makes it a start-and-end day.
		toggle(screen, end, R.id.sw_start);
		// A day that both starts and ends a period has type 2.
		assertEquals(Integer.valueOf(2), marks(m -> Integer.valueOf(2).equals(m.get(seconds(end)))).get(seconds(end)));
		assertTrue(decorated(screen, 4, end));
		// Turning start off on the start day deletes its mark.
		toggle(screen, start, R.id.sw_start);
		assertFalse(marks(m -> !m.containsKey(seconds(start))).containsKey(seconds(start)));
		assertFalse(decorated(screen, 2, start));
	}
}
