/*
 * Alarm settings screen. On creation it loads AlarmSettings, shows the low and high temperature
 * thresholds, and sets five switches from flags stored as "1" or "0". Every switch change writes
 * its flag back and saves at once. Tapping a threshold row opens an input dialog prefilled from
 * the stored value, with its confirm callback handling the new value. The log row starts a log
 * upload.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.bluetooth.manager.TitleBar;
import app.dialog.LogUploader;
import picker.InputDialog;
import elrovia.AlarmSettings;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.R;

/**
 * 闹钟设置页面
 */
public class RemindActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    /**
     * Loaded in onCreate and shared by both handlers. Each change is saved immediately rather than
     * when the screen is left.
     */
    AlarmSettings settings = null;
    AppContext appContext;
    TextView lowTempText;
    TextView highTempText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        new TitleBar().initWithActivity(activity);
        appContext = (AppContext)getApplication();
        SwitchCompat lowAlarmSwitch = findViewById(R.id.sw_low_alarm);
        SwitchCompat highAlarmSwitch = findViewById(R.id.sw_high_alarm);
        SwitchCompat bleAlarmSwitch = findViewById(R.id.sw_ble_alarm);
        SwitchCompat ringSwitch = findViewById(R.id.sw_ring);
        SwitchCompat screenSwitch = findViewById(R.id.sw_screen);
        lowTempText = findViewById(R.id.tv_low_temp);
        highTempText = findViewById(R.id.tv_high_temp);
        // The listeners are attached before setChecked below, so restoring a stored "1" fires
        // onCheckedChanged, which writes the same value and saves again. settings is assigned
        // before the first setChecked because that handler needs it.
        lowAlarmSwitch.setOnCheckedChangeListener(this);
        highAlarmSwitch.setOnCheckedChangeListener(this);
        bleAlarmSwitch.setOnCheckedChangeListener(this);
        ringSwitch.setOnCheckedChangeListener(this);
        screenSwitch.setOnCheckedChangeListener(this);

        settings = new AlarmSettings(this.activity);
        String high = settings.highTemp;
        String highAlarm = settings.highAlarm;
        String bleAlarm = settings.bleAlarm;
        String ring = settings.ringEnabled;
        String screen = settings.screenEnabled;
        String low = settings.lowTemp;
        String lowAlarm = settings.lowAlarm;
        highTempText.setText(high);
        lowTempText.setText(low);
        // Any value other than "1" shows the switch as off.
        lowAlarmSwitch.setChecked(lowAlarm.equals("1"));
        highAlarmSwitch.setChecked(highAlarm.equals("1"));
        bleAlarmSwitch.setChecked(bleAlarm.equals("1"));
        ringSwitch.setChecked(ring.equals("1"));
        screenSwitch.setChecked(screen.equals("1"));

      findViewById(R.id.tv_update_log).setOnClickListener( this);
    }

    /**
     * 体温阈值设置、日志上传
     */
    @Override
    public  void onClick(View v){
        switch (v.getId()) {
            case R.id.ll_low:
                // The threshold is stored as text with one dot. It is split at the dot into whole
                // and decimal parts to prefill the dialog, with 34 and 36 as the range bounds.
                String lowtemp = settings.lowTemp;
                String[] split = lowtemp.split("\\.");
                InputDialog.create(activity)
                        .setRange(34, 36, Integer.parseInt(split[0]), Integer.parseInt(split[1]))
                        .addButton(getString(R.string.app_comfirm), new RemindLowTempCallback(this))
                        .addButton(getString(R.string.app_cancel), (InputDialog.InputDialogCallback)null)
                        .show();
                break;
            case R.id.ll_high:
                // Works the same way as the low row, with 37 and 39 as the range bounds.
                String hightemp = settings.highTemp;
                String[] split2 = hightemp.split("\\.");
                InputDialog.create(activity)
                        .setRange(37, 39, Integer.parseInt(split2[0]), Integer.parseInt(split2[1]))
                        .addButton(getString(R.string.app_comfirm), new RemindHighTempCallback(this))
                        .addButton(getString(R.string.app_cancel), (InputDialog.InputDialogCallback)null)
                        .show();
                break;




                case R.id.tv_update_log:
                    // Any exception from starting the upload is printed and not rethrown, so the
                    // click handler returns normally.
                    try{
                        System.out.println("RemindActivity.onClick");
                        LogUploader uploader = new LogUploader(activity);
                        uploader.startUpload();
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                break;


            default:
                break;
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton view, boolean flag) {
        // Each switch maps to one flag, set to "1" or "0" and saved straight away. Unknown ids are
        // ignored.
        switch (view.getId()) {
            case R.id.sw_low_alarm:
                settings.lowAlarm = flag ? "1" : "0";
                settings.save();
                break;
            case R.id.sw_high_alarm:
                settings.highAlarm = flag ? "1" : "0";
                settings.save();
                break;
            case R.id.sw_ble_alarm:
                settings.bleAlarm = flag ? "1" : "0";
                settings.save();
                break;
            case R.id.sw_ring:
                settings.ringEnabled = flag ? "1" : "0";
                settings.save();
                break;
            case R.id.sw_screen:
                settings.screenEnabled = flag ? "1" : "0";
                settings.save();
                break;
            default:
                break;

        }
    }
}
