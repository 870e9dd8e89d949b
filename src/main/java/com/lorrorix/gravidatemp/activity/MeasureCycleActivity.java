/*
 * Screen for setting the menstrual cycle: start date, period length and cycle length. On creation
 * it builds three pickers whose listeners write picks into the shared session object periodInfo.
 * It then fetches the saved values from the server and lets the load callback refresh the labels.
 * Saving stores first-day and last-day period records locally, uploads them, and sends the start,
 * duration and cycle to the server, where the save callback persists the session and closes the
 * screen. Each request replaces the handle held in releasable.
 */
package com.lorrorix.gravidatemp.activity;

import app.UserSession;
import a.b.c.activity.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;
import app.dialog.DialogUtils;
import app.dialog.PeriodManager;
import picker.DatePicker;
import picker.NumberPicker;
import elrovia.DbManager;
import elrovia.Period;

import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * 月经周期设置页面
 */
public class MeasureCycleActivity extends BaseActivity {
    public static final String ARG_TYPE = "ARG_TYPE";

    /**
     * The save spinner and the loading dialog. The callbacks dismiss them, and onDestroy closes
     * any that are still showing.
     */
    ProgressDialog saveDialog,loadDialog;
    TextView startTimeText, durationText, cycleText;
    /**
     * Holds the start date, duration and cycle being edited. The picker listeners write to it
     * directly, and the load callback fills and saves it.
     */
    UserSession periodInfo;
    private NumberPicker cyclePicker, durationPicker;
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menstrual_cycle);
        new TitleBar().initWithActivity(activity);
        startTimeText = findViewById(R.id.tv_starttime);
        durationText = findViewById(R.id.tv_duration);
        cycleText = findViewById(R.id.tv_cycle);

        // Must exist before the pickers are used, since their listeners and the click handler read
        // and write it.
        periodInfo = new UserSession(activity);

        setupDatePicker();
        setupDurationPicker();
        setupCyclePicker();

        saveDialog = new ProgressDialog(activity);
        saveDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        saveDialog.setMessage(getString(R.string.dialog_submiting));//设置提示框消息
        saveDialog.setCanceledOnTouchOutside(false);

        // Runs after the labels and session are set up, because the reply handler updates them
        // through refreshViews.
        loadPeriodInfo();
    }

    /**
     * 刷新界面显示
     */
    final void refreshViews() {
        // An empty date or a zero duration or cycle means unset, so that label is left as it is.
        if (!periodInfo.startDate.equals("")) {
            startTimeText.setText(periodInfo.startDate);
        }
        if (periodInfo.duration != 0) {
            durationText.setText(String.format(getString(R.string.menstra_day), periodInfo.duration));
        }
        if (periodInfo.cycle != 0) {
            cycleText.setText(String.format(getString(R.string.menstra_day), periodInfo.cycle));
        }
    }

    /**
     * 设置日期控件
     */
    private void setupDatePicker() {
        // The picker starts at today until a stored date is passed in when it opens.
        datePicker = new DatePicker(this, DatePicker.Type.YEAR_MONTH_DAY);
        datePicker.setDate(new Date());
        datePicker.setCallback(new CycleStartDateListener(this));
    }

    /**
     * 设置经期控件
     */
    private void setupDurationPicker() {
        ArrayList<String> strings = new ArrayList<>();
        // Holds the rows "1" to "15", so row index i-1 holds i days. DurationPickerListener and
        // the ll_duration case both rely on this mapping.
        for (int i = 1; i <= 15; i++) {
            strings.add(String.valueOf(i));
        }
        durationPicker = new NumberPicker(this);
        durationPicker.setData(strings);
        durationPicker.setCallback(new DurationPickerListener(this));
    }

    /**
     * 设置周期控件
     */
    private void setupCyclePicker() {
        ArrayList<String> strings = new ArrayList<>();
        // Holds the rows "15" to "90", 76 entries, so the row index is the number of days minus
        // 15. CyclePickerListener and the ll_cycle case use this mapping.
        for (int i = 15; i <= 90; i++) {
            strings.add(String.valueOf(i));
        }
        cyclePicker = new NumberPicker(this);
        cyclePicker.setData(strings);
        cyclePicker.setCallback(new CyclePickerListener(this));
    }


    /**
     * Dispatches by view id: the save button and the three rows that open pickers.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Saving requires all three labels to be non-empty. The first empty one produces
                // its own prompt and stops the save.
                if (startTimeText.getText().toString().equals("")) {
                    ToastUtil.show(activity, getString(R.string.menstrual_text0));

                } else if (durationText.getText().toString().equals("")) {
                    ToastUtil.show(activity, getString(R.string.menstrual_text1));

                } else if (cycleText.getText().toString().equals("")) {
                    ToastUtil.show(activity, getString(R.string.menstrual_text2));

                } else {
                    savePeriodInfo();
                }
                break;
            case R.id.ll_starttime:
                // Opens the date picker at the stored start date, or at today when none is set, by
                // formatting and re-parsing as yyyy-MM-dd.
                String dateText = periodInfo.startDate;
                if (dateText.equals("")) {
                    dateText = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
                }
                datePicker.showAtLocation(startTimeText, Gravity.BOTTOM, 0, 0, new Date(DateUtils.parseTime(dateText, "yyyy-MM-dd")));
                break;
            case R.id.ll_duration:
                int duration = periodInfo.duration;
                // Uses 5 days when unset. The selected index is the duration minus 1, so 5 selects
                // row 4.
                if (duration == 0) {
                    duration = 5;
                }
                durationPicker.setSelected(duration - 1);
                durationPicker.showAtLocation(durationText, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_cycle:
                int cycle = periodInfo.cycle;
                // Uses 28 days when unset. The selected index is the cycle minus 15, so 28 selects
                // row 13.
                if (cycle == 0) {
                    cycle = 28;
                }
                cyclePicker.setSelected(cycle - 15);
                cyclePicker.showAtLocation(cycleText, Gravity.BOTTOM, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 从服务器获取经期信息
     */
    private void loadPeriodInfo() {
        // Shows the loading dialog, which MeasureCycleLoadCallback dismisses on both success and
        // failure.
        loadDialog = DialogUtils.showProgress(activity, R.string.dialog_obtaining);
        releasable = HttpRequest.with(activity)
                .action("getMemberInfo")
                .url("action/userjson/personal.jsp")
                .get(new MeasureCycleLoadCallback(this));
    }

    /**
     * 保存经期设置：记录经期首末两天并上传周期信息
     */
    private void savePeriodInfo() {
        if (saveDialog != null) {
            saveDialog.show();
        }
        // The first record (type 0) marks the start day and the last record (type 1) marks the
        // final day.
        Period firstPeriod = new Period();
        Period lastPeriod = new Period();
        firstPeriod.setType(0);
        firstPeriod.setTimestamp(DateUtils.parseTime(periodInfo.startDate, "yyyy-MM-dd"));
        firstPeriod.setTime(periodInfo.startDate);
        // The last day is duration-1 days after the start, so a 5-day period ends 4 days after the
        // start date.
        long lastTimestamp = DateUtils.parseTime(periodInfo.startDate, "yyyy-MM-dd") + (periodInfo.duration-1) * PeriodManager.ONE_DAY_MILLIS;
        lastPeriod.setType(1);
        lastPeriod.setTimestamp(lastTimestamp);
        lastPeriod.setTime(DateUtils.formatTime(lastTimestamp, "yyyy-MM-dd"));
        // Both records are uploaded apart from the duration request below, each with its own
        // callback, so one request can fail while the others succeed.
        uploadPeriodRecord(firstPeriod);
        uploadPeriodRecord(lastPeriod);
        // The server takes the start time in seconds, hence the division by 1000.
        releasable = HttpRequest.with(activity)
                .action("setMemberDuration")
                .url("action/userjson/personal.jsp")
                .param("startTime", DateUtils.parseTime(periodInfo.startDate, "yyyy-MM-dd") / 1000)
                .param("duration", periodInfo.duration)
                .param("cycleTime", periodInfo.cycle)
                .execute(new MeasureCycleSaveCallback(this));
    }

    /**
     * Inserts the record locally as not uploaded before sending it. PeriodUploadCallback flips the
     * flag on success.
     */
    private void uploadPeriodRecord(Period period) {
        period.setUpload(false);
        period.setUserId(periodInfo.userId);
        new DbManager(activity).insertPeriod(period);
        // Overwrites releasable, so after savePeriodInfo only the last request started is held
        // there.
        releasable = HttpRequest.with(activity)
                .url("action/userjson/temp.jsp")
                .action("setPeriodAdd")
                .param("type", period.getType())
                .param("timestamp", period.getTimestamp() / 1000L)
                .execute(new PeriodUploadCallback(this, period));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses each picker and dialog that is still showing, so none outlives the activity
        // window.
        if(cyclePicker != null && cyclePicker.isShowing()){
            cyclePicker.dismiss();
        }
        if(durationPicker != null && durationPicker.isShowing()){
            durationPicker.dismiss();
        }
        if(datePicker != null && datePicker.isShowing()){
            datePicker.dismiss();
        }
        if(saveDialog != null && saveDialog.isShowing()){
            saveDialog.dismiss();
        }
        if(loadDialog != null && loadDialog.isShowing()){
            loadDialog.dismiss();
        }
    }
}
