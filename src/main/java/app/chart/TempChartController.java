/*
 * Draws temperature series on an MPAndroidChart LineChart against shared one-minute time labels.
 * configureChart sets the chart's look and clears the series lists. addEmptySeries then builds the
 * labels and an empty placeholder at slot 0, and the five colored line methods insert value lines
 * at fixed slots 1 to 5. dataSets and dataSetVisible are parallel lists indexed by slot. Each
 * change rebuilds the chart data and has the UI thread redraw it; setSeriesVisible filters hidden
 * slots from a copy and leaves dataSets unchanged.
 */
package app.chart;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import app.bluetooth.manager.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.views.TempMarkerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TempChartController {

    /**
     * Package-private so AddDataRefresh and ToggleDataRefresh can call invalidate on it.
     */
    LineChart chart;
    /**
     * X-axis labels shared by every series; index 0 is a header label, so the first value sits at
     * x index 1.
     */
    private ArrayList<String> labels = new ArrayList<>();
    /**
     * Series by slot: 0 is the empty placeholder and 1 to 5 are the colored lines; slots are
     * positional, so call order decides where a series lands.
     */
    ArrayList<LineDataSet> dataSets = new ArrayList<>();
    private long intervalMillis = 60 * 1000;

    /**
     * Visibility flag per slot, kept the same length and order as dataSets; only setSeriesVisible
     * reads it.
     */
    private ArrayList<Boolean> dataSetVisible = new ArrayList<>();

    private Activity activity;

    public TempChartController(LineChart chart, Activity activity) {
        this.chart = chart;
        this.activity = activity;
    }

    /**
     * Clears the series lists as its last step, so call it before addEmptySeries and the line
     * methods; calling it again empties the lists, but the chart keeps its current data until the
     * next refresh.
     */
    public void configureChart() {

        chart.setDescription("");
        chart.setNoDataTextDescription(activity.getString(R.string.remind_text));
        chart.setNoDataText("");
        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDragEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(true);

        chart.setDrawGridBackground(false);

        chart.setBackgroundColor(Color.WHITE);
        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightEnabled(true);
        chart.setPinchZoom(false);
        chart.setSelected(true);

        TempMarkerView mv = new TempMarkerView(activity,
                R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        chart.setDrawMarkerViews(true);

        chart.getLegend().setEnabled(false);

        XAxis xl = chart.getXAxis();
        xl.setTextSize(12f);
        xl.setTextColor(activity.getResources().getColor(R.color.text_secondary));
        xl.setDrawGridLines(false);
        xl.setDrawAxisLine(true);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setAxisLineColor(activity.getResources().getColor(R.color.text_secondary));

        // Fixed Y range of 31 to 42 degrees for the left axis, which does not rescale to the data.
        int maxGraphTemp = 42;
        int minGraphTemp = 31;

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(activity.getResources().getColor(R.color.text_secondary));
        leftAxis.setAxisMinValue(minGraphTemp);
        leftAxis.setAxisMaxValue(maxGraphTemp);

        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawTopYLabelEntry(true);
        // Off so the axis is not forced to begin at zero and the 31 minimum holds.
        leftAxis.setStartAtZero(false);
        leftAxis.setAxisLineColor(activity.getResources().getColor(R.color.text_secondary));
        leftAxis.setValueFormatter(new TempAxisFormatter());

        // Only the left axis shows labels, and every data set here is bound to it.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        dataSets.clear();
        dataSetVisible.clear();
    }

    /**
     * Rebuilds the labels for arraySize one-minute slots and installs an empty white series at
     * slot 0. For arraySize 3 the labels are "time", then three HH:mm labels one minute apart,
     * then "", five in all, the last adding one blank x position. It must run before any colored
     * line method, because those insert at fixed slots that need slot 0 to exist.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void addEmptySeries(int arraySize) {
        labels.clear();
        ArrayList<Entry> entries = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");

        // Formatting now as a date and parsing it back drops the time of day, giving the start of
        // the current day as DateUtils reads it.
        String date = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        long firstTime = DateUtils.parseTime(date, "yyyy-MM-dd");

        labels.add("time");
        for (int j = 0; j < arraySize; j++) {
            // Label j+1 is firstTime plus j minutes, matching a value at list position j in the
            // line methods.
            labels.add(DateUtils.formatTime(firstTime + j * 1 * 60 * 1000, "HH:mm"));
        }
        labels.add("");

        // With no entries this series draws nothing; it only holds slot 0 so the colored lines
        // keep their indices.
        LineDataSet dataSet = new LineDataSet(entries, "temp");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(activity.getResources().getColor(R.color.white));
        dataSet.setCircleColor(activity.getResources().getColor(R.color.white));
        dataSet.setHighLightColor(activity.getResources().getColor(R.color.white));
        dataSet.setLineWidth(2f);
        dataSet.setCircleSize(5f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawCubic(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setDrawCircleHole(false);

        // Called again for each record, it replaces the placeholder so the series keep slots 1 to 5.
        if (dataSets.isEmpty()) {
            dataSets.add(0, dataSet);
            dataSetVisible.add(0, true);
        } else {
            // The visibility flag for slot 0 is left as it was.
            dataSets.set(0, dataSet);
        }

        refreshChart();
    }

    /**
     * Parses each string as a float and draws the slot-1 line in colorPrimary. Value i goes to x
     * index i+1, so ["36.5","36.7"] lands under labels 1 and 2, the first two time labels. A
     * non-numeric string throws NumberFormatException before the chart changes.
     */
    public void addPrimaryLine(List<String> valueList) {

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < valueList.size(); i++) {
            float value = Float.parseFloat(valueList.get(i));
            entries.add(new Entry(value, i + 1));
        }

        LineDataSet dataSet = new LineDataSet(entries, "temp");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(activity.getResources().getColor(R.color.colorPrimary));
        dataSet.setCircleColor(activity.getResources().getColor(R.color.colorPrimary));
        dataSet.setHighLightColor(activity.getResources().getColor(R.color.colorPrimary));
        dataSet.setLineWidth(2f);
        dataSet.setCircleSize(2f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawCubic(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setValueTextColor(activity.getResources().getColor(R.color.colorPrimary));
        dataSet.setDrawCircleHole(false);

        // add, not set: dataSets must already hold slot 0 or this throws
        // IndexOutOfBoundsException, and a second call inserts another series at 1 and shifts the
        // later slots up.
        dataSets.add(1, dataSet);
        dataSetVisible.add(1, true);

        refreshChart();
    }

    /**
     * Same as addPrimaryLine but in colorAccent at slot 2, so addPrimaryLine must have run first.
     */
    public void addAccentLine(List<String> valueList) {

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < valueList.size(); i++) {
            float value = Float.parseFloat(valueList.get(i));
            entries.add(new Entry(value, i + 1));
        }

        LineDataSet dataSet = new LineDataSet(entries, "temp");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(activity.getResources().getColor(R.color.colorAccent));
        dataSet.setCircleColor(activity.getResources().getColor(R.color.colorAccent));
        dataSet.setHighLightColor(activity.getResources().getColor(R.color.colorAccent));
        dataSet.setLineWidth(2f);
        dataSet.setCircleSize(2f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawCubic(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setValueTextColor(activity.getResources().getColor(R.color.colorAccent));
        dataSet.setDrawCircleHole(false);
        dataSets.add(2, dataSet);
        dataSetVisible.add(2, true);

        refreshChart();

    }

    /**
     * Slot-3 line in base_purple; slots 0 to 2 must be filled first.
     */
    public void addPurpleLine(List<String> valueList) {

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < valueList.size(); i++) {
            float value = Float.parseFloat(valueList.get(i));
            entries.add(new Entry(value, i + 1));
        }

        LineDataSet dataSet = new LineDataSet(entries, "temp");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(activity.getResources().getColor(R.color.base_purple));
        dataSet.setCircleColor(activity.getResources().getColor(R.color.base_purple));
        dataSet.setHighLightColor(activity.getResources().getColor(R.color.base_purple));
        dataSet.setLineWidth(2f);
        dataSet.setCircleSize(2f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawCubic(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setValueTextColor(activity.getResources().getColor(R.color.base_purple));
        dataSet.setDrawCircleHole(false);
        dataSets.add(3, dataSet);
        dataSetVisible.add(3, true);

        refreshChart();
    }

    /**
     * Slot-4 line in base_green; slots 0 to 3 must be filled first.
     */
    public void addGreenLine(List<String> valueList) {

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < valueList.size(); i++) {
            float value = Float.parseFloat(valueList.get(i));
            entries.add(new Entry(value, i + 1));
        }

        LineDataSet dataSet = new LineDataSet(entries, "temp");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(activity.getResources().getColor(R.color.base_green));
        dataSet.setCircleColor(activity.getResources().getColor(R.color.base_green));
        dataSet.setHighLightColor(activity.getResources().getColor(R.color.base_green));
        dataSet.setLineWidth(2f);
        dataSet.setCircleSize(2f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawCubic(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setValueTextColor(activity.getResources().getColor(R.color.base_green));
        dataSet.setDrawCircleHole(false);
        dataSets.add(4, dataSet);
        dataSetVisible.add(4, true);

        refreshChart();
    }

    /**
     * Slot-5 line in base_blue, the last fixed slot; slots 0 to 4 must be filled first.
     */
    public void addBlueLine(List<String> valueList) {

        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < valueList.size(); i++) {
            float value = Float.parseFloat(valueList.get(i));
            entries.add(new Entry(value, i + 1));
        }

        LineDataSet dataSet = new LineDataSet(entries, "temp");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(activity.getResources().getColor(R.color.base_blue));
        dataSet.setCircleColor(activity.getResources().getColor(R.color.base_blue));
        dataSet.setHighLightColor(activity.getResources().getColor(R.color.base_blue));
        dataSet.setLineWidth(2f);
        dataSet.setCircleSize(2f);
        dataSet.setFillAlpha(65);
        dataSet.setDrawCubic(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(true);
        dataSet.setValueTextColor(activity.getResources().getColor(R.color.base_blue));
        dataSet.setDrawCircleHole(false);
        dataSets.add(5, dataSet);
        dataSetVisible.add(5, true);

        refreshChart();
    }

    /**
     * Draws every series in dataSets, including any flagged hidden, with the current labels, and
     * attaches a new marker view each time.
     */
    private void refreshChart() {
        LineData data = new LineData(labels, dataSets);
        chart.setData(data);
        TempMarkerView mv = new TempMarkerView(activity,
                R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        chart.setDrawMarkerViews(true);
        // runOnUiThread runs the redraw at once when already on the UI thread, or posts it there
        // from any other thread.
        activity.runOnUiThread(new AddDataRefresh(this));
    }

    /**
     * Records the flag for seriesId, then draws a filtered copy of dataSets so hidden series stay
     * stored and can be shown again. An index outside dataSetVisible throws
     * IndexOutOfBoundsException. Hiding slot 0 only records the flag.
     */
    public void setSeriesVisible(int seriesId, boolean visible) {
        ArrayList<LineDataSet> renderSets = new ArrayList<>();
        for (int i = 0; i < dataSets.size(); i++) {
            renderSets.add(dataSets.get(i));
        }

        if (visible) {
            dataSetVisible.set(seriesId, true);
        } else {
            dataSetVisible.set(seriesId, false);
        }

        // walk backwards so removals keep the lower indices valid; series 0 always stays
        for (int i = dataSetVisible.size() - 1; i >= 1; i--) {
            // With six slots and 2 and 4 hidden, i=4 leaves [0,1,2,3,5], then i=2 leaves
            // [0,1,3,5].
            boolean isVisible = dataSetVisible.get(i);
            if (!isVisible && i <= renderSets.size()) {
                renderSets.remove(i);
            }
        }

        // Labels are shared, so the remaining lines keep their x positions after filtering.
        LineData data = new LineData(labels, renderSets);

        chart.setData(data);
        TempMarkerView mv = new TempMarkerView(activity,
                R.layout.custom_marker_view);
        chart.setMarkerView(mv);
        chart.setDrawMarkerViews(true);
        activity.runOnUiThread(new ToggleDataRefresh(this));
    }

}
