/*
 * Draws one line of daily temperatures: setupChart sets the look once, and setTemperatureData
 * rebuilds the data from a list of maps and redraws. Points are placed by their order in the list,
 * not by their dates.
 */
package app.chart;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.views.TempMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bluetooth.manager.DateUtils;

/**
 * 月度体温曲线：每个点取 KEY_TEMP_TIME（yyyy-MM-dd）作 x 标签，KEY_TEMP_VALUE 作体温
 */
public class TemperatureChart {
    final LineChart chart;
    final Activity activity;

    public TemperatureChart(LineChart chart, Activity activity) {
        this.chart = chart;
        this.activity = activity;
    }

    public void setupChart() {
        chart.setDescription("");
        chart.setMarkerView(new TempMarkerView(activity, R.layout.custom_marker_view));
        chart.getLegend().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        // The range follows the readings instead of starting at 0.
        chart.getAxisLeft().setStartAtZero(false);
        chart.getAxisRight().setEnabled(false);
    }

    /**
     * The no-data placeholder (time "", value "-1") gives an empty chart.
     */
    public void setTemperatureData(List<HashMap<String, String>> points) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Entry> entries = new ArrayList<>();
        for (HashMap<String, String> point : points) {
            String time = point.get("KEY_TEMP_TIME");
            String value = point.get("KEY_TEMP_VALUE");
            // Both keys must be present; a null value would throw here.
            if (time.isEmpty() || value.equals("-1")) {
                continue;
            }
            // The x index is taken before the label is added, so skipped points leave no gaps: for
            // a valid point, a placeholder and a valid point, the two entries sit at 0 and 1 with
            // matching labels.
            entries.add(new Entry(Float.parseFloat(value), labels.size()));
            // The day is parsed as yyyy-MM-dd and shown as MM-dd on the axis.
            labels.add(DateUtils.formatTime(DateUtils.parseTime(time, "yyyy-MM-dd"), "MM-dd"));
        }
        LineDataSet set = new LineDataSet(entries, "temp");
        set.setColor(ColorTemplate.getHoloBlue());
        set.setCircleColor(ColorTemplate.getHoloBlue());
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        // An empty list gives a data set with no entries.
        chart.setData(new LineData(labels, dataSets));
        chart.invalidate();
    }
}
