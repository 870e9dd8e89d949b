/*
 * Measuring screen that shows the BLE manager's countdown as mm:ss and hands a MeasureTextListener
 * to the manager for later updates. The stop button calls stopMeasure directly, and Back asks for
 * confirmation first. The screen closes when an event from GravidaFragment arrives, or one from
 * MainActivity addressed to this screen. Both the event registration and the countdown listener
 * are released in onDestroy.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.bluetooth.manager.ClassPairs;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;
import app.history.GravidaFragment;
import app.widget.AlertDialogBuilder;
import events.EventSubscriber;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.R;

public class MeasureActivity extends BaseActivity implements View.OnClickListener{
    private AppContext appContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);

        new TitleBar()
                .initWithActivity(activity)
                .setLeftText0(R.mipmap.default_back, "", new MeasureCallback(MeasureActivity.this));
        ClassPairs.getDefaultHolder().register(this);
        appContext = (AppContext) getApplication();
        findViewById(R.id.tv_break).setOnClickListener(this);
        TextView time = findViewById(R.id.tv_time);
        // The countdown is in seconds: 125 becomes 125 / 60 = 2 and 125 % 60 = 5, shown as
        // "02:05".
        time.setText(String.format("%02d:%02d", appContext.getBle().getCountdown() / 60, appContext.getBle().getCountdown() % 60));
        appContext.getBle().setCountdownListener(new MeasureTextListener(MeasureActivity.this , time));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassPairs.getDefaultHolder().unregister(this);
        // The app-wide BLE manager keeps no listener holding this finished screen.
        appContext.getBle().setCountdownListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_break://点击结束测量按钮
                appContext.getBle().stopMeasure();
            break;
        }
    }

    @EventSubscriber
    public void onEventReceived(ClassPairs.ClassValuePair event){
        // && binds tighter than ||, so any GravidaFragment event matches whatever its target,
        // while a MainActivity event must name this class as its target.
        if (event.firstClass.equals(GravidaFragment.class) || event.firstClass.equals(MainActivity.class) && event.secondClass.equals(getClass())){
            // A GravidaFragment event shows the completion toast only when its value is true; the
            // screen finishes in every matching case.
            if (event.firstClass.equals(GravidaFragment.class))
                if ((Boolean)event.value)
                ToastUtil.show(activity, getString(R.string.measure_complete));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back opens the stop-measuring dialog and is used up, so the screen stays open.
                showBreakDialog();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void showBreakDialog(){
        // Only the confirm button has a listener, MeasureFinishListener; cancel just closes the
        // dialog.
        AlertDialogBuilder.create(activity)
                .setMessage(getString(R.string.measure_text4))
                .setPositiveButton(getString(R.string.app_comfirm), new MeasureFinishListener(MeasureActivity.this))
                .setNegativeButton(getString(R.string.app_cancel), (AlertDialogBuilder.DialogButtonListener) null)
                .show();
    }

}
