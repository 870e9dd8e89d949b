package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.UserSession;
import app.bluetooth.manager.DateUtils;
import elrovia.DbManager;
import elrovia.Period;
import elrovia.TempRecord;

@RunWith(RobolectricTestRunner.class)
public class PeriodManagerTest {
	final Context context = RuntimeEnvironment.getApplication();

	/**
	 * userId 1 matches the marks and records below, so they belong to this profile.
	 */
	void profile(String startDate, int duration, int cycle) {
		UserSession session = new UserSession(context);
		session.userId = 1;
		session.startDate = startDate;
		session.duration = duration;
		session.cycle = cycle;
		session.save();
	}

	/** Stores a period mark as the calendar screen does. */
	void mark(String day, int type) {
		Period period = new Period();
		period.setUserId(1);
		// The timestamp is local midnight of that day.
		period.setTimestamp(DateUtils.parseTime(day, "yyyy-MM-dd"));
		period.setTime(day);
		period.setType(type);
		new DbManager(context).insertPeriod(period);
	}

	static CalendarDay day(String day) {
		return CalendarDay.from(new java.util.Date(DateUtils.parseTime(day, "yyyy-MM-dd")));
	}

	/**
	 * Days relative to today keep the test valid on any run date.
	 */
	static String plus(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return DateUtils.formatTime(day.getTimeInMillis(), "yyyy-MM-dd");
	}

	@Test
	public void profileAloneGivesThePeriodItsFertileWindowAndTheNextPeriodsPredicted() {
		// The period started 20 days ago and lasts 5 days, so its last day is plus(-16).
		profile(plus(-20), 5, 28);
		PeriodManager manager = new PeriodManager(context);
		assertEquals(Arrays.asList(day(plus(-20))), manager.getStartDays());
		assertEquals(Arrays.asList(day(plus(-16))), manager.getEndDays());
		assertTrue(manager.getMarkedDays().containsAll(Arrays.asList(day(plus(-20)), day(plus(-18)), day(plus(-16)))));
		// Ovulation 14 days before the next period, inside a ten-day fertile window.
		assertTrue(manager.getPeakDays().contains(day(plus(-6))));
		// The next start is -20 + 28 = +8, and ovulation is 8 - 14 = -6. The window runs from -11
		// to -2, so -1 lies outside.
		assertTrue(manager.getFertileDays().containsAll(Arrays.asList(day(plus(-11)), day(plus(-2)))));
		assertFalse(manager.getFertileDays().contains(day(plus(-1))));
		// The next periods, 28 days on, are predicted while still to come.
		List<CalendarDay> predicted = manager.getPredictedDays();
		// Predicted periods run +8 to +12 and +36 to +40. +13 is the day after the first one ends.
		assertTrue(predicted.containsAll(Arrays.asList(day(plus(8)), day(plus(12)), day(plus(36)), day(plus(40)))));
		assertFalse(predicted.contains(day(plus(13))));
		// Counted to the next ovulation day still to come, on day 21 of the cycle.
		assertEquals(22, manager.getDaysUntilPeakDay());
		// Day -6 has passed, so the next ovulation is 36 - 14 = 22 days away. Twenty days after
		// day 1 is cycle day 21.
		assertEquals(21, manager.getCurrentCycleDay());

		// Today's basal temperature saved without a value counts as no reading.
		int percent = manager.getPredictionPercent();
		// The empty value is inserted for today, so it is the only thing that could change the
		// percent.
		TempRecord today = new TempRecord();
		today.setUserId(1);
		today.setValue("");
		today.setTime(plus(0));
		new DbManager(context).insertGravida(today);
		assertEquals(percent, new PeriodManager(context).getPredictionPercent());
	}

	@Test
	public void marksOfEachTypeAndTheLastMarkedPeriodLeadAcrossMonthEnds() {
		profile("2026-01-01", 4, 28);
		// Type 0 marks a start, type 1 an end and type 2 a start-and-end day.
		mark("2026-01-30", 0);
		mark("2026-02-02", 1);
		mark("2026-02-10", 2);
		PeriodManager manager = new PeriodManager(context);
		assertEquals(Arrays.asList(day("2026-01-30")), manager.getStartDays());
		assertEquals(Arrays.asList(day("2026-02-02")), manager.getEndDays());
		// A start-and-end day has its own icon list.
		assertEquals(Arrays.asList(day("2026-02-10")), manager.getStartEndDays());
		// The marked period runs over the month end, and the one 28 days on over February's end.
		assertTrue(manager.getMarkedDays().containsAll(Arrays.asList(day("2026-01-31"), day("2026-02-01"),
				day("2026-02-27"), day("2026-02-28"), day("2026-03-01"), day("2026-03-02"))));
		// Marked Jan 30 to Feb 2 plus 28 days gives Feb 27 to Mar 2, since 2026 has a 28-day
		// February. Mar 3 falls after that, and the profile's Jan 1 is replaced by the marks.
		assertFalse(manager.getMarkedDays().contains(day("2026-03-03")));
		assertFalse(manager.getMarkedDays().contains(day("2026-01-01")));
	}

	@Test
	public void daysBetweenCountsAcrossTheYearEnd() {
		// Dec 30 to Jan 2 is 3 days, and the extra 8 hours don't make it 4.
		assertEquals(3, PeriodManager.daysBetween(DateUtils.parseTime("2026-12-30", "yyyy-MM-dd"), DateUtils.parseTime("2027-01-02 08:00", "yyyy-MM-dd HH:mm")));
	}
}
