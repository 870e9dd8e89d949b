/*
 * Shows the live temperature from the app-wide BLE object as a number, a level bar, a colored hint
 * and a chart, and saves the received record list to the local database. The BLE object reaches
 * this fragment through onTemp, onHistory and a BleStateListener. Each of these posts a Runnable
 * to the UI thread that writes into this fragment's package-private fields. onCreateView must find
 * the views, build the chart and read app before restoreState uses them, and onDestroy detaches
 * all three listeners.
 */
package app.history;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.bluetooth.manager.TitleBar;
import app.chart.DeviceScanner;
import base.BaseLifecycleFragment;
import elrovia.AlarmSettings;
import elrovia.BleListeners;
import elrovia.DbManager;
import elrovia.TempRecord;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.views.TemperatureChartController;

import java.util.ArrayList;
import java.util.Locale;

import android.support.v7.app.AlertDialog;

public class TempMeasureFragment extends BaseLifecycleFragment implements View.OnClickListener, BleListeners.TempListener, BleListeners.HistoryListener {

    TextView tempText;
    TextView hintText;
    View tempProgressBg;
    View tempProgress;
    Button saveButton;

    /**
     * Alarm threshold drawn as the chart's limit line. restoreState loads it from
     * AlarmSettings.highTemp, or uses 37.5 when that text is empty.
     */
    float bodyTemp = 0f; // 提醒告警体温值

    /**
     * Last non-empty history list, copied in by TempListRunnable; the save button writes it to the
     * database.
     */
    ArrayList<TempRecord> tempList = new ArrayList<>();
    private BleListeners.ConnectStateListener bleStateListener;
    private DeviceScanner bleScanner = null;
    private ProgressDialog uploadDialog;
    TemperatureChartController tempChart;
    AppContext app;
    /**
     * Built by buildBleDialog. BleStateRunnable shows it on state 3, and its confirm button starts
     * a scan.
     */
    AlertDialog bleConnectDialog;


    public static TempMeasureFragment newInstance() {
        Bundle args = new Bundle();
        TempMeasureFragment fragment = new TempMeasureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_temp, container, false);

        new TitleBar().initWithActivityAndView(activity, rootView).setTitle(activity.getString(R.string.app_temp))
                .setLeftText0(R.mipmap.ic_shuju_white_42x42, "", new ChartOpenListener(this))
                .setRightText0(R.mipmap.ic_lanya_white_48x48, "", new BleConnectClickListener(this));

        saveButton = rootView.findViewById(R.id.btn_save);
        tempText = rootView.findViewById(R.id.tv_temp);
        hintText = rootView.findViewById(R.id.tv_explanation);
        tempProgress = rootView.findViewById(R.id.pb_temp);
        tempProgressBg = rootView.findViewById(R.id.pb_temp_bg);
        LineChart lineChart = rootView.findViewById(R.id.chart);
        tempChart = new TemperatureChartController(lineChart, activity);

        tempChart.setupChart();
        app = (AppContext) activity.getApplication();
        // Removed again in onDestroy, with the state listener.
        app.getBle().setTempListener(this);
        app.getBle().setHistoryListener(this);
        saveButton.setOnClickListener(this);
        // A device picked from the scanner goes to BleScanCallback, which connects to it.
        bleScanner = new DeviceScanner(activity, new BleScanCallback(this));

        // Needs saveButton, hintText, tempChart and app set above, because it reads or writes each
        // of them.
        restoreState();

        // Runs after restoreState has registered the state listener, which is why BleStateRunnable
        // null-checks bleConnectDialog.
        buildBleDialog();

        uploadDialog = new ProgressDialog(activity);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadDialog.setMessage(getString(R.string.dialog_submiting));
        // Outside touches don't cancel the dialog; a cancel by other means, such as the back key,
        // reaches cancelRequest through CancelUploadListener.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setOnCancelListener(new CancelUploadListener(this));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Maps the reading to a bar fraction. Up to 32 gives a stub of 0.05, above 42 gives a full
     * bar, and between them the fraction is (temp - 32) / 11, so 37.0 gives 5 / 11, about 0.455.
     */
    public void updateTemp(float temp) {
        if (temp <= 32.0f) {
            updateProgressHeight(0.05f);
        } else if (temp > 42.0f) {
            updateProgressHeight(1f);
        } else {
            updateProgressHeight((temp - 32.0f) / 11.0f);
        }
        showTempHint(temp);
    }

    /**
     * The bands are below 36, 36 to under 37.2, 37.2 to under 38, 38 to under 39, and 39 up, each
     * with its own text and color. A NaN matches none and leaves the hint empty.
     */
    private void showTempHint(float temp) {
        String hintValue="";
        if (temp<36){
            hintValue = activity.getString(R.string.temp_remind_hint0);

            hintText.setTextColor(Color.parseColor("#00ff0c"));
        }else if (36 <= temp && temp < 37.2f) {
            hintValue = activity.getString(R.string.temp_remind_hint1);
            hintText.setTextColor(Color.parseColor("#acf311"));
        } else if (37.2f <= temp && temp < 38) {
            hintValue = activity.getString(R.string.temp_remind_hint2);
            hintText.setTextColor(Color.parseColor("#fff900"));
        } else if (38 <= temp && temp < 39) {
            hintValue = activity.getString(R.string.temp_remind_hint3);
            hintText.setTextColor(Color.parseColor("#ffba17"));
        } else if (temp >= 39) {
            hintValue = activity.getString(R.string.temp_remind_hint4);
            hintText.setTextColor(Color.parseColor("#fe7e00"));
        }
        hintText.setText(hintValue);
        // Formats one decimal in the default locale, so 36.54 shows as 36.5, or 36,5 where the
        // locale uses a decimal comma.
        tempText.setText(String.format(Locale.getDefault(), "%2.1f", temp));
    }

    void updateProgressHeight(final float height) {
        // Posting defers the resize until the background view's queue runs it, when getHeight can
        // report a laid-out size instead of 0.
        tempProgressBg.post(new ProgressHeightUpdater(this, height));
    }

    private void restoreState() {
        AlarmSettings settings = new AlarmSettings(activity);
        String text = settings.highTemp;
        if (text.equals("")) {
            bodyTemp = 37.5f;
        } else {
            // Float.parseFloat throws NumberFormatException if the stored text isn't a number.
            bodyTemp = Float.parseFloat(text);
        }
        updateChart(app.getBle().getTempRecords());

        if (app.getBle().connected) {
            hintText.setTextColor(Color.parseColor("#ffffff"));
            hintText.setText(R.string.temp_text1);
            // The "--.-" placeholder is skipped because Float.valueOf cannot parse it.
            if (!app.getBle().getCurrentTemp().equals("--.-")) {
                updateTemp(Float.valueOf(app.getBle().getCurrentTemp()));
            }
        }

        if (app.getBle().getTempRecords() != null && app.getBle().getTempRecords().size() > 0 && !saveButton.isEnabled()) {
            saveButton.setEnabled(true);
        }

        // Kept in a field so onDestroy removes this same instance.
        bleStateListener = new BleStateListener(this);
        app.getBle().addConnectStateListener(bleStateListener);
    }

    private void buildBleDialog() {
        bleConnectDialog = new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage(activity.getString(R.string.ble_remind))
                .setPositiveButton(R.string.app_comfirm, new DialogConfirmListener(this))
                .setNegativeButton(R.string.app_cancel,null).create();
    }

    /**
     * Draws bodyTemp as the limit line along with the list; does nothing until tempChart exists.
     */
    public void updateChart(ArrayList<TempRecord> list) {
        if (tempChart != null) {
            tempChart.setLimitLine(bodyTemp);
            tempChart.setTemperatureData(list);
        }
    }

    /**
     * The int is passed on as a temperature in hundredths of a degree.
     */
    @Override public void onTemp(int temp) {
        activity.runOnUiThread(new TempValueRunnable(this, temp));
    }

    @Override public void onHistory(ArrayList<TempRecord> list) {
        activity.runOnUiThread(new TempListRunnable(this, list));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                if (tempList != null && tempList.size() > 0) {
                    uploadTempData();
                }
                break;
        }
    }

    private void uploadTempData() {
        if (uploadDialog != null && !uploadDialog.isShowing()) {
            uploadDialog.show();
        }
        long time=System.currentTimeMillis();
        // Stores tempList under the current time in milliseconds with the "temp" tag. On success,
        // saving stays off until TempListRunnable delivers another non-empty list.
        boolean uploadResult = new DbManager(activity).insertRecords(tempList,time,"temp");
        Log.d(tag, "uploadTempListData: "+uploadResult);
        if (uploadResult) {
            saveButton.setEnabled(false);
        }
        uploadDialog.dismiss();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The BLE object belongs to the application and outlives this fragment; if these stayed
        // set, it would keep calling into a destroyed view.
        app.getBle().removeConnectStateListener(bleStateListener);
        app.getBle().setTempListener(null);
        app.getBle().setHistoryListener(null);
    }

    /**
     * Closes an open scanner dialog before starting a new scan. Used by the title bar button, the
     * enable-Bluetooth confirm and bleConnectDialog's confirm.
     */
    final void startDeviceScan() {
        dismissBleDialog();
        if (bleScanner != null) {
            bleScanner.startScan();
        }
    }

    /**
     * Closes the scanner's own dialog, not bleConnectDialog; BleStateRunnable calls it on state 2.
     */
    final void dismissBleDialog() {
        if (bleScanner != null && bleScanner.getDialog() != null && bleScanner.getDialog().isShowing()) {
            bleScanner.getDialog().dismiss();
        }
    }
}
