/*
 * Sets up an MPAndroidChart LineChart for temperature readings and fills it with the latest
 * records. setupChart must run first: it fixes the left axis at 31 to 42, hides the right axis and
 * fills the thirteen x labels "0" to "12" that setTemperatureData builds its data against.
 * setLimitLine draws one dashed threshold line, replacing any earlier one.
 */
package com.lorrorix.gravidatemp.views;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import com.lorrorix.gravidatemp.R;

import elrovia.TempRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TemperatureChartController {
    private LineChart chart;

    /**
     * Holds 13 labels once setupChart has run, even when fewer entries are plotted; before that it
     * is empty.
     */
    ArrayList<String> labels = new ArrayList<String>();

    private Activity activity;

    public TemperatureChartController(LineChart chart,Activity activity){
        this.chart=chart;
        this.activity=activity;
    }


    public void setupChart(){
        //图表描述
        chart.setDescription("");
        chart.setNoDataText("");
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDragEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setPinchZoom(false);

        TempMarkerView mv = new TempMarkerView(activity, R.layout.custom_marker_view);
        chart.setMarkerView(mv);

        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);

        xAxis.setDrawAxisLine(true);
        // Skips one label between each shown one, so only 0, 2, 4 ... 12 appear.
        xAxis.setLabelsToSkip(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 左侧Y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setAxisMinValue(31f);
        leftAxis.setAxisMaxValue(42f);
        leftAxis.setDrawGridLines(true);
        // Two-decimal tick labels come from ChartAxisFormatter.
        leftAxis.setValueFormatter(new ChartAxisFormatter(this));

        // 右侧Y轴不显示
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        labels.clear();
        for(int i = 0; i < 13; i++) {
            labels.add(String.valueOf(i));
        }
    }

    public void setLimitLine(float limit){
        int lowColor= activity.getResources().getColor(R.color.base_green);
        int highColor= activity.getResources().getColor(R.color.base_red);
        int betweenColor= activity.getResources().getColor(R.color.base_orange);
        // Only index 3, the base_red color, is read below.
        int[] colors={lowColor,lowColor,highColor,highColor,betweenColor,betweenColor, Color.LTGRAY};
        YAxis leftAxis = chart.getAxisLeft();
        // Clearing first means repeated calls replace the line rather than add more.
        leftAxis.removeAllLimitLines();
        LimitLine limitLine = new LimitLine(limit, "");
        limitLine.setLineWidth(1f);
        limitLine.enableDashedLine(10f, 10f, 0f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.setLineColor(colors[3]);
        limitLine.setTextSize(10f);
        leftAxis.addLimitLine(limitLine);
        leftAxis.setStartAtZero(false);
    }

    public void setTemperatureData(List<TempRecord> records){
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Fewer than 13 records are plotted unrounded at x 0 to n-1; a value that is not a number
        // makes parseFloat throw.
        if(records.size() < 13){
            for (int i = 0; i < records.size(); i++) {
                float tmp = Float.parseFloat(records.get(i).getValue());
                Entry entry = new Entry(tmp, i);
                yVals.add(entry);
            }
        }else{
            // only the last 13 records are shown
            int j = 0;
            // With 20 records, i from 13 down to 1 picks indices 7 to 19 and places them at x 0 to
            // 12, oldest first.
            for (int i = 13; i > 0; i--) {
                // Rounds to one decimal through a string formatted with a dot, whatever the locale,
                // so parseFloat can read it.
                float tmp = Float.parseFloat(String.format(Locale.US, "%2.1f",Float.valueOf(records.get(records.size() - i).getValue())));
                Entry entry = new Entry(tmp, j);
                yVals.add(entry);
                j++;
            }
        }

        LineDataSet set1 = new LineDataSet(yVals, "temp");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(ColorTemplate.getHoloBlue());
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        set1.setDrawValues(true);
        // Value labels over each point come from TemperatureValueFormatter.
        set1.setValueFormatter(new TemperatureValueFormatter(this));
        set1.setDrawCircleHole(false);


        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        Log.e("X:",labels.size()+"");
        Log.e("Y:",yVals.size()+"");

        // Entries pair with the labels by x index, so at most 13 points fit the 13 labels.
        LineData data = new LineData(labels, dataSets);
        chart.setData(data);
        // Limits the view to at most 12 x units at once.
        chart.setVisibleXRange(0f,12f);
        // Centers the view at x 13, one past the last label index 12, the newest end of the data.
        chart.centerViewTo(labels.size(), 0f, YAxis.AxisDependency.RIGHT);
        chart.invalidate();
    }

}
