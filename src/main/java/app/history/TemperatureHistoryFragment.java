/*
 * Shows one month of saved temperature values as a line chart and lets the user pick the current
 * month or one of the five before it. onResume and MonthPickListener both go through
 * loadTemperature, which shows the progress dialog and sends the month's time to the server with a
 * TemperatureLoadCallback. On success that callback updates the month label and calls
 * applyResponse, which stores the returned rows in the local database and then redraws the chart
 * from the rows read back for that time. Cancelling the progress dialog reaches cancelRequest
 * through TemperatureCancelListener.
 */
package app.history;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.UserSession;
import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import base.BaseFragment;
import elrovia.DbManager;
import elrovia.TempRecord;
import app.chart.TemperatureChart;

/**
 * 线图界面
 */
public class TemperatureHistoryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Same text as the key applyResponse writes for each point's value.
     */
    public static final String VALUE_KEY = "KEY_TEMP_VALUE";

    /**
     * Same text as the key applyResponse writes for each point's time.
     */
    public static final String TIME_KEY = "KEY_TEMP_TIME";

    private TemperatureChart chartHelper;

    private TextView valueView;

    /**
     * Shared with TemperatureLoadCallback, which dismisses it on any reply.
     */
    ProgressDialog progressDialog;

    /**
     * Holds the shown month as yyyy-MM, and showMonthPicker reads it to preselect the matching
     * entry.
     */
    TextView timeView;

    /**
     * Entry 0 is the current month and entry i is i months earlier, each as yyyy-MM; dialog
     * positions and TemperatureLoadCallback positions index this list.
     */
    final ArrayList<String> monthLabels = new ArrayList<>();

    public static TemperatureHistoryFragment newInstance() {
        Bundle args = new Bundle();
        TemperatureHistoryFragment fragment = new TemperatureHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chart_pregnant, container, false);
        new TitleBar().initWithActivityAndView(activity, rootView).setTitle(activity.getString(R.string.history_title));
        timeView = rootView.findViewById(R.id.tv_time);
        valueView = rootView.findViewById(R.id.tvContent);
        timeView.setOnClickListener(this);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.dialog_obtaining));
        // Outside touches are ignored, but a back-key cancel still goes to
        // TemperatureCancelListener.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new TemperatureCancelListener(this));
        LineChart chart = rootView.findViewById(R.id.chart);
        chartHelper = new TemperatureChart(chart, activity);
        chartHelper.setupChart();
        timeView.setText(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM"));
        // Labels for the current month and the five months before it
        for (int index = 0; index < 6; index++) {
            // Year and month are read again on each pass, so every entry is computed from the
            // current month, not from the previous entry.
            int year = DateUtils.getYear(System.currentTimeMillis());
            int month = DateUtils.getMonth(System.currentTimeMillis());
            // This branch crosses into the previous year: with month 3 and index 4, month - index
            // is -1, so the year drops by one and month becomes 12 - (4 - 3) = 11; index 3 gives
            // 12.
            if (month - index <= 0) {
                year -= 1;
                month = 12 - (index - month);
            } else {
                month -= index;
            }
            // Zero-padding matches the yyyy-MM text of timeView, so indexOf in showMonthPicker can
            // find the shown month.
            String label = String.format(Locale.getDefault(), "%d-%02d", year, month);
            monthLabels.add(label);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the current month with position 0, which names it in the month label on success.
        loadTemperature(DateUtils.parseTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM"), "yyyy-MM"), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                if (monthLabels.size() > 0) {
                    showMonthPicker();
                }
                break;
        }
    }

    private void showMonthPicker() {
        String[] months = monthLabels.toArray(new String[monthLabels.size()]);
        // A shown text that is not in the list gives -1, and that falls back to the current month
        // at 0.
        int defaultIndex = monthLabels.indexOf(timeView.getText().toString().trim());
        if (defaultIndex < 0) {
            defaultIndex = 0;
        }
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.temp_text4)).setSingleChoiceItems(months, defaultIndex, new MonthPickListener(this)).create().show();
    }

    /**
     * time is in milliseconds and is sent in seconds; position goes to the callback to pick the
     * label shown on success.
     */
    void loadTemperature(long time, int position) {
        // The spinner is shown only if it is not already up, so loads that follow each other use
        // one dialog.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        request = HttpRequest.with(activity).url("action/userjson/temp.jsp").action("getGravidaMonth").param("tempTime", time / 1000).execute(new TemperatureLoadCallback(this, position, time));
    }

    /**
     * Saves the reply's rows locally and then charts what the database returns for time, so the
     * chart shows stored rows rather than the raw reply.
     */
    void applyResponse(JSONObject object, long time) {
        JSONArray array = object.optJSONArray("dataArray");
        if (array != null && array.length() > 0) {
            List<HashMap<String, String>> chartData = new ArrayList<>();
            ArrayList<TempRecord> tempRecords = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                TempRecord record = new TempRecord();
                record.setUserId(new UserSession(activity).userId);
                record.setUpload(true);
                // tempTime comes in seconds and is stored in milliseconds; a missing tempTime
                // becomes 0.
                record.setTimestamp(array.optJSONObject(index).optLong("tempTime", 0) * 1000);
                record.setTime(DateUtils.formatTime(array.optJSONObject(index).optLong("tempTime", 0) * 1000, "yyyy-MM-dd"));
                record.setValue(array.optJSONObject(index).optString("tempValue", ""));
                tempRecords.add(record);
            }
            new DbManager(activity).insertRecords(tempRecords, System.currentTimeMillis(), "gravida");
            ArrayList<TempRecord> savedRecords = new DbManager(activity).getGravidaRecords(new UserSession(activity).userId, time, 1);
            if (savedRecords != null && savedRecords.size() > 0) {
                for (int i = 0; i < savedRecords.size(); i++) {
                    HashMap<String, String> point = new HashMap<>();
                    point.put("KEY_TEMP_TIME", String.valueOf(savedRecords.get(i).getTime()));
                    point.put("KEY_TEMP_VALUE", savedRecords.get(i).getValue());
                    chartData.add(point);
                }
            }
            if (chartHelper != null) {
                chartHelper.setTemperatureData(chartData);
            }
            // The value view shows the first point's value and stays unchanged when no rows come
            // back.
            if (chartData.size() > 0) {
                valueView.setText(chartData.get(0).get("KEY_TEMP_VALUE"));
            }
        } else {
            // With no rows the chart still gets one point, with an empty time and value -1, rather
            // than an empty list.
            List<HashMap<String, String>> chartData = new ArrayList<>();
            HashMap<String, String> point = new HashMap<>();
            point.put("KEY_TEMP_TIME", "");
            point.put("KEY_TEMP_VALUE", "-1");
            chartData.add(point);
            if (chartHelper != null) {
                chartHelper.setTemperatureData(chartData);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a spinner still showing from a load that has not replied.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
