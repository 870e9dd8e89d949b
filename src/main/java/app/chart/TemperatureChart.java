package app.chart;

import android.app.Activity;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.views.TempMarkerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bluetooth.manager.DateUtils;
import cf.o_2;
import cf.p_2;
import cf.q_2;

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
        chart.getLegend().e(false);
        chart.getXAxis().a(ce.f_2.a_2.BOTTOM);
        chart.getXAxis().a(false);
        // The range follows the readings instead of starting at 0.
        chart.getAxisLeft().i(false);
        chart.getAxisRight().e(false);
    }

    /**
     * The no-data placeholder (time "", value "-1") gives an empty chart.
     */
    public void setTemperatureData(List<HashMap<String, String>> points) {
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<o_2> entries = new ArrayList<>();
        for (HashMap<String, String> point : points) {
            String time = point.get("KEY_TEMP_TIME");
            String value = point.get("KEY_TEMP_VALUE");
            if (time.isEmpty() || value.equals("-1")) {
                continue;
            }
            entries.add(new o_2(Float.parseFloat(value), labels.size()));
            labels.add(DateUtils.formatTime(DateUtils.parseTime(time, "yyyy-MM-dd"), "MM-dd"));
        }
        q_2 set = new q_2(entries, "temp");
        set.l(co.a_2.a());
        set.b(co.a_2.a());
        ArrayList<q_2> dataSets = new ArrayList<>();
        dataSets.add(set);
        chart.setData(new p_2(labels, dataSets));
        chart.invalidate();
    }
}
