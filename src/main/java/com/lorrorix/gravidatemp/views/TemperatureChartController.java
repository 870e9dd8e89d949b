package com.lorrorix.gravidatemp.views;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import cf.o_2;
import cf.p_2;
import cf.q_2;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrorix.gravidatemp.R;

import elrovia.TempRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TemperatureChartController {
    private LineChart chart;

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

        chart.getLegend().e(false);

        ce.f_2 xAxis = chart.getXAxis();
        xAxis.e(12f);
        xAxis.c(Color.BLACK);
        xAxis.a(false);

        xAxis.b(true);
        xAxis.d(1);
        xAxis.a(ce.f_2.a_2.BOTTOM);

        // 左侧Y轴
        ce.g_2 leftAxis = chart.getAxisLeft();
        leftAxis.c(co.a_2.a());
        // Fixes the Y range to 31–42 so the scale does not jump as readings change.
        leftAxis.f(31f);
        leftAxis.g(42f);
        leftAxis.a(true);
        leftAxis.a(new ChartAxisFormatter(this));

        // 右侧Y轴不显示
        ce.g_2 rightAxis = chart.getAxisRight();
        rightAxis.e(false);

        labels.clear();
        // Exactly 13 x labels, matching the 13-point window that setTemperatureData keeps.
        for(int i = 0; i < 13; i++) {
            labels.add(String.valueOf(i));
        }
    }

    public void setLimitLine(float limit){
        int lowColor= activity.getResources().getColor(R.color.base_green);
        int highColor= activity.getResources().getColor(R.color.base_red);
        int betweenColor= activity.getResources().getColor(R.color.base_orange);
        // Only index 3, the high colour, is used below for the limit line.
        int[] colors={lowColor,lowColor,highColor,highColor,betweenColor,betweenColor, Color.LTGRAY};
        ce.g_2 leftAxis = chart.getAxisLeft();
        // Clears earlier limit lines so repeated calls keep a single line.
        leftAxis.h();
        ce.d_2 limitLine = new ce.d_2(limit, "");
        limitLine.a(1f);
        limitLine.a(10f, 10f, 0f);
        limitLine.a(ce.d_2.a_2.LEFT_TOP);
        limitLine.a(colors[3]);
        limitLine.e(10f);
        leftAxis.a(limitLine);
        leftAxis.i(false);
    }

    public void setTemperatureData(List<TempRecord> records){
        ArrayList<o_2> yVals = new ArrayList<o_2>();
        // Fewer than 13 records are plotted from x = 0 with the text parsed as is;
        // Float.parseFloat throws on text that is not a number.
        if(records.size() < 13){
            for (int i = 0; i < records.size(); i++) {
                float tmp = Float.parseFloat(records.get(i).getValue());
                o_2 entry = new o_2(tmp, i);
                yVals.add(entry);
            }
        }else{
            // only the last 13 records are shown
            int j = 0;
            // Takes records size-13 to size-1, oldest first, so x indexes 0 to 12 line up with the
            // 13 labels.
            for (int i = 13; i > 0; i--) {
                // Rounds to one decimal through a string formatted with a dot, whatever the locale,
                // so parseFloat can read it.
                float tmp = Float.parseFloat(String.format(Locale.US, "%2.1f",Float.valueOf(records.get(records.size() - i).getValue())));
                o_2 entry = new o_2(tmp, j);
                yVals.add(entry);
                j++;
            }
        }

        q_2 set1;

        set1 = new q_2(yVals, "temp");
        set1.a(ce.g_2.a_2.LEFT);
        set1.l(co.a_2.a());
        set1.b(co.a_2.a());
        set1.d(2f);
        set1.b(3f);
        set1.p(65);
        set1.o(co.a_2.a());
        set1.g(true);
        set1.a(new TemperatureValueListener(this));
        set1.f(false);


        ArrayList<q_2> dataSets = new ArrayList<q_2>();
        dataSets.add(set1); // add the datasets
        Log.e("X:",labels.size()+"");
        Log.e("Y:",yVals.size()+"");

        p_2 data = new p_2(labels, dataSets);
        chart.setData(data);
        chart.c(0f,12f);
        chart.a(labels.size(), 0f, ce.g_2.a_2.RIGHT);
        chart.invalidate();
    }

}
