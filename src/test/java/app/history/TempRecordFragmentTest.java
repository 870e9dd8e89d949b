/*
 * Exercises the temperature record list reached from the live tab, backed by a local server. After
 * a login, setUp fills the server with three records of one, three and two readings. The test
 * lists the records, checks the read-only and choose modes, and deletes two records both on the
 * server and in the list. It then opens the chart for the record that is left, and finally reloads
 * to check that no record appears twice. Each step waits with Backend.await, because the list and
 * the chart fill from server replies.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.ChartActivity;
import com.lorrorix.gravidatemp.activity.ContainerActivity;
import com.lorrorix.gravidatemp.activity.MainActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.charts.LineChart;

@RunWith(RobolectricTestRunner.class)
public class TempRecordFragmentTest {
	final Context context = RuntimeEnvironment.getApplication();
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start(context);
		Backend.login(context, "13800000000");
		// Three records at increasing times: tempTime is in seconds, tempValue holds the
		// comma-separated readings, and insertTime is 600 seconds after tempTime.
		Backend.call(context, "temp.jsp", "action", "setTempAdd", "tempTime", 1779900000L, "tempValue", "36.1", "insertTime", 1779900600L);
		Backend.call(context, "temp.jsp", "action", "setTempAdd", "tempTime", 1780000000L, "tempValue", "36.5,36.9,36.7", "insertTime", 1780000600L);
		Backend.call(context, "temp.jsp", "action", "setTempAdd", "tempTime", 1780090000L, "tempValue", "37.2,37.4", "insertTime", 1780090600L);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void recordsListedDeletedAndCharted() throws Exception {
		// The live tab's left icon opens the record list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().findFragmentByTag("TempFragment").getView().findViewById(app.R.id.header_tv_left0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
		ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
		TempRecordFragment fragment = (TempRecordFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
		ListView list = screen.findViewById(R.id.listView);
		assertTrue(Backend.await(() -> list.getCount() == 3));
		// Index 2 holds the third record, "37.2,37.4", and KEY_HIGH_TEMP is its highest reading,
		// 37.4.
		assertEquals("37.4", fragment.records.get(2).get("KEY_HIGH_TEMP"));

		// Read-only until "choose": a row shows no box and a tap ticks nothing.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		// A row's first child is its check box, which is hidden outside choose mode.
		assertEquals(View.GONE, row.getChildAt(0).getVisibility());
		list.performItemClick(row, 0, 0);
		// KEY_CHECKED is stored as a string, and a tap in read-only mode leaves it "false".
		assertEquals("false", fragment.records.get(0).get("KEY_CHECKED"));

		// Choose mode: tick the first two rows and delete them on the server and in the list.
		screen.findViewById(app.R.id.header_tv_right0).performClick();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Binding the row view again shows the new state: the box is visible and ticked.
		row = (ViewGroup) list.getAdapter().getView(0, row, list);
		assertTrue(((CheckBox) row.getChildAt(0)).isChecked());
		assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
		screen.findViewById(R.id.ll_delete).performClick();
		assertTrue(Backend.await(() -> list.getCount() == 1));
		// Only the third record is left, both in the fragment's list and in the server's
		// getTempList reply.
		assertEquals("37.2,37.4", fragment.records.get(0).get("KEY_TEMPVALUE"));
		JSONArray left = Backend.call(context, "temp.jsp", "action", "getTempList").getJSONArray("dataArray");
		assertEquals(1, left.length());
		assertEquals("37.2,37.4", left.getJSONObject(0).getString("tempValue"));

		// The remaining record opens its chart: its values against time.
		screen.findViewById(app.R.id.header_tv_right0).performClick();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		screen.findViewById(R.id.ll_compared).performClick();
		Intent chartIntent = shadowOf(screen).getNextStartedActivity();
		// Type 100 is the same chart type that HistoryChartFragmentTest opens directly.
		assertEquals(100, chartIntent.getIntExtra(ChartActivity.EXTRA_TYPE, -1));
		ChartActivity chartScreen = Robolectric.buildActivity(ChartActivity.class, chartIntent).setup().get();
		LineChart chart = chartScreen.findViewById(R.id.chart);
		// Two sets: the empty placeholder and the one chosen record.
		assertTrue(Backend.await(() -> chart.data != null && chart.data.dataSets.size() == 2));
		LineDataSet line = chart.data.dataSets.get(1);
		assertEquals(2, line.entries.size());
		assertEquals(37.4f, line.entries.get(1).getVal(), 0.001f);
		// The record's second reading, 37.4, is plotted at x index 2, whose label reads "00:01".
		assertEquals(2, line.entries.get(1).getXIndex());
		assertEquals("00:01", chart.data.xVals.get(2));

		// Loaded again, as the error page's retry does, the list holds each record once.
		Backend.call(context, "temp.jsp", "action", "setTempAdd", "tempTime", 1780190000L, "tempValue", "36.8", "insertTime", 1780190600L);
		// One record was left and a fourth is added before the reload, so a count of exactly 2
		// shows the earlier rows were replaced, not appended to.
		fragment.loadData();
		assertTrue(Backend.await(() -> list.getCount() == 2));
	}
}
