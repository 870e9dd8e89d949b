/*
 * Checks that the compare chart, opened with type 100 and two records, plots one data set per
 * record behind an empty placeholder set. It also checks that tapping a record's label in the
 * label strip hides that record's line, and a second tap brings it back. The record helper builds
 * each record map with a fixed time and a comma-separated value string, which the chart turns into
 * points. The test polls with Backend.await until the chart holds three data sets before checking
 * any values.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.ChartActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryChartFragmentTest {

	/**
	 * Builds one record in the shape the chart reads: every record gets the same timestamp, and
	 * its readings are joined by commas, so "36.5,36.6" is two points.
	 */
	static HashMap<String, String> record(String values) {
		HashMap<String, String> record = new HashMap<>();
		record.put("KEY_TEMPTIME", "1780000000");
		record.put("KEY_TEMPVALUE", values);
		return record;
	}

	@Test
	public void comparedRecordsKeepTheirSlotsAndTheirLabelsToggleThem() throws Exception {
		ArrayList<HashMap<String, String>> records = new ArrayList<>();
		records.add(record("36.5,36.6"));
		records.add(record("37.1,37.2,37.3"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class).putExtra("ARG_TYPE", 100).putExtra("ARG_DATA", records);
		ChartActivity screen = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
		LineChart chart = screen.findViewById(R.id.chart);
		assertTrue(Backend.await(() -> chart.data != null && chart.data.dataSets.size() == 3));
		// Slot 0 is the placeholder carrying the labels of the longest series, then one slot per record.
		assertEquals(0, chart.data.dataSets.get(0).entries.size());
		assertEquals(5, chart.data.xVals.size());
		assertEquals(36.5f, chart.data.dataSets.get(1).entries.get(0).getVal(), 0.001f);
		assertEquals(37.1f, chart.data.dataSets.get(2).entries.get(0).getVal(), 0.001f);

		ViewGroup labels = screen.findViewById(R.id.ll_label_add);
		// The first label belongs to the first record: one tap removes its set, leaving the
		// placeholder plus the second record, whose 37.1 now sits in slot 1; a second tap restores
		// it.
		labels.getChildAt(0).performClick();
		// The result of this await is ignored; it only serves as a pause before the set count is
		// read.
		Backend.await(() -> true);
		assertEquals(2, chart.data.dataSets.size());
		assertEquals(37.1f, chart.data.dataSets.get(1).entries.get(0).getVal(), 0.001f);
		labels.getChildAt(0).performClick();
		Backend.await(() -> true);
		assertEquals(3, chart.data.dataSets.size());
		assertFalse(chart.data.dataSets.get(1).entries.isEmpty());
	}
}
