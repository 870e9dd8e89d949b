/*
 * Checks the monthly basal temperature chart opened from the gravida tab. The test posts one
 * reading on the first of the current month and one a day earlier. It then checks that the chart
 * first shows the current month and that picking row 1 of the month picker loads the previous
 * month. It also checks that pausing and resuming loads the current month again. Finally, with the
 * server stopped, a pick must show the failure toast and leave the month title as it was. The pick
 * helper idles the main looper so the dialog's rows are laid out, then taps the given row.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.ChartActivity;
import com.lorrorix.gravidatemp.activity.MainActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.manager.DateUtils;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TemperatureHistoryFragmentTest {
	final Context context = RuntimeEnvironment.getApplication();
	BackendServer server;

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps a row of the month picker (a support AlertDialog). */
	static void pick(int row) {
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(row), row, row);
	}

	@Test
	public void monthChartedThenAnotherMonthPickedThenFailedLoadToasted() throws Exception {
		server = Backend.start(context);
		Backend.login(context, "13800000001");
		// Basal temperatures on both sides of the month boundary.
		Calendar day = Calendar.getInstance();
		// Seven in the morning on day 1 of this month; one day earlier is the previous month's
		// last day, so each month holds exactly one reading.
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.set(Calendar.HOUR_OF_DAY, 7);
		long firstOfMonth = day.getTimeInMillis();
		long lastOfPrevious = firstOfMonth - 24 * 3600 * 1000L;
		// The server takes times in seconds, so the millisecond values are divided by 1000.
		Backend.call(context, "temp.jsp", "action", "setGravidaAdd", "tempTime", firstOfMonth / 1000, "tempValue", "36.6");
		Backend.call(context, "temp.jsp", "action", "setGravidaAdd", "tempTime", lastOfPrevious / 1000, "tempValue", "36.2");

		// The gravida tab's right icon opens the monthly statistics.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().findFragmentByTag("GravidaFragment").getView().findViewById(app.R.id.header_tv_right0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		ActivityController<ChartActivity> controller = Robolectric.buildActivity(ChartActivity.class, next).setup();
		ChartActivity screen = controller.get();
		LineChart chart = screen.findViewById(R.id.chart);
		assertTrue(Backend.await(() -> chart.data != null));
		assertEquals(1, chart.data.dataSets.get(0).entries.size());
		assertEquals(36.6f, chart.data.dataSets.get(0).entries.get(0).getVal(), 0.001f);
		// The x label is the reading's date in MM-dd form.
		assertEquals(DateUtils.formatTime(firstOfMonth, "MM-dd"), chart.data.xVals.get(0));

		// The month picker loads the month before.
		TextView month = screen.findViewById(R.id.tv_time);
		month.performClick();
		// Row 1 of the picker is the month before; the title switches to that month's yyyy-MM once
		// its data has loaded.
		pick(1);
		String previous = DateUtils.formatTime(lastOfPrevious, "yyyy-MM");
		assertTrue(Backend.await(() -> month.getText().toString().equals(previous)));
		assertEquals(36.2f, chart.data.dataSets.get(0).entries.get(0).getVal(), 0.001f);
		assertEquals(1, chart.data.dataSets.get(0).entries.size());

		// Back on the screen, the current month is loaded again and named.
		controller.pause().resume();
		String current = DateUtils.formatTime(firstOfMonth, "yyyy-MM");
		assertTrue(Backend.await(() -> month.getText().toString().equals(current)));
		assertEquals(36.6f, chart.data.dataSets.get(0).entries.get(0).getVal(), 0.001f);

		// With the server gone the load fails with its message and the month stays.
		server.stop();
		// The server is already stopped, so this pick's request fails.
		month.performClick();
		pick(1);
		String failure = screen.getString(R.string.http_request_failure);
		assertTrue(Backend.await(() -> failure.equals(ShadowToast.getTextOfLatestToast())));
		// After the failure the title still names the current month.
		assertEquals(current, month.getText().toString());
	}
}
