/*
 * Home screen that switches between temperature, gravida and mine fragments with a radio group.
 * The gravida tab opens only when the user session has a start date, duration and cycle; otherwise
 * the selection reverts and MeasureCycleActivity opens. On create it makes sure the BLE service
 * runs, takes the high and low temperature alarms and a connect-state listener, requests member
 * info and the current month's periods, and starts UploadService. Downloaded periods are stored in
 * the local database, and an event is posted so GravidaFragment refreshes. onDestroy undoes every
 * registration and shuts the executor that runBackground uses.
 */
package com.lorrorix.gravidatemp.activity;

import app.UserSession;
import a.b.c.activity.BaseActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import app.bluetooth.manager.ClassPairs;
import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.UpdateManager;
import app.history.GravidaFragment;
import app.history.MineFragment;
import app.history.TempMeasureFragment;
import elrovia.AlarmSettings;
import elrovia.BleListeners;
import elrovia.DbManager;
import elrovia.LogUtils;
import elrovia.Period;
import events.EventSubscriber;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.service.UploadService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener , BleListeners.HighTempListener, BleListeners.LowTempListener{
    public final static String ARG_RELOGIN = "ARG_RELOGIN";
    public final static String EXTRA_NOTIFICATION_CODE = "notificationcode";
    UserSession userInfo;
    private UpdateManager updateManager;
    private GravidaFragment gravidaFragment;
    private TempMeasureFragment tempFragment;
    private MineFragment mineFragment;
    private RadioGroup radioGroup;
    /**
     * Last tab that was accepted, used to restore the selection when the gravida tab is refused.
     */
    private int checkedRadioId = -1;
    private Notification notification;
    AppContext appContext;
    private ExecutorService executor;
    AlarmSettings alarmSettings = null;
    NotificationManager notificationManager;
    ProgressDialog progressDialog;
    AlertDialog remindDialog;
    AlertDialog confirmDialog;
    private MainSyncListener syncListener;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean relogin = intent.getBooleanExtra(ARG_RELOGIN ,false);
        // A relogin intent closes this screen and opens the login screen instead.
        if (relogin){
            finish();
            startActivity(new Intent(activity , LoginActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        checkedRadioId = radioGroup.getCheckedRadioButtonId();

        tempFragment = TempMeasureFragment.newInstance();
        gravidaFragment = GravidaFragment.newInstance();
        mineFragment = MineFragment.newInstance();

        // All three fragments are added once and only shown or hidden afterwards, so each keeps
        // its state when tabs switch.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, tempFragment, "TempFragment")
                .add(R.id.container, gravidaFragment, "GravidaFragment")
                .add(R.id.container, mineFragment, "MineFragment")
                .hide(gravidaFragment)
                .hide(mineFragment)
                .show(tempFragment)
                .commit();

        // Registers this screen for its @EventSubscriber method; onDestroy unregisters it.
        ClassPairs.getDefaultHolder().register(this);

        // One background thread, used by runInBackground and shut down in onDestroy.
        executor = Executors.newSingleThreadExecutor();
        appContext = (AppContext) getApplication();

        if (null == appContext.getBleService()) {//判断服务是否开启，如果关闭则开启服务
            appContext.initBleService();
        }
        userInfo = new UserSession(activity);
        alarmSettings = new AlarmSettings(activity);

        // This class implements both alarm listener types.
        appContext.getBle().setHighTempListener(this);//高温回调
        appContext.getBle().setLowTempListener(this);//低温回调

        createRemindDialog();
        createConfirmDialog();
        //添加同步回调
        syncListener = new MainSyncListener(MainActivity.this);
        // The listener is kept in a field so onDestroy can remove this same instance.
        appContext.getBle().addConnectStateListener(syncListener);

        //初始化消息通知
        notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        LogUtils.setEnabled(true);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.dialog_obtaining));
        progressDialog.setCanceledOnTouchOutside(false);
        updateManager = UpdateManager.getInstance(activity)
                .setInterval(0);


        loadMemberInfo();
        loadPeriods();
        startService(new Intent(activity, UploadService.class));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_0:
                getSupportFragmentManager().beginTransaction().hide(gravidaFragment).hide(mineFragment).show(tempFragment).commit();
                checkedRadioId = checkedId;
            break;
            case R.id.rb_1:
                // The session is read again on each tap, so cycle settings saved in
                // MeasureCycleActivity take effect without restarting this screen.
                userInfo = new UserSession(activity);
               if (userInfo.startDate.equals("") || userInfo.duration == 0 || userInfo.cycle == 0){
                   // Checking the previous id calls this method again with that id, which shows
                   // its fragment again.
                   radioGroup.check(checkedRadioId);
                   activity.startActivity(new Intent(activity, MeasureCycleActivity.class));
                   break;
               }
                getSupportFragmentManager().beginTransaction().hide(tempFragment).hide(mineFragment).show(gravidaFragment).commit();

            break;
            case R.id.rb_2:
                getSupportFragmentManager().beginTransaction().hide(gravidaFragment).hide(tempFragment).show(mineFragment).commit();
                checkedRadioId = checkedId;
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // Back keeps the app running in the background and is used up, so this screen
                // stays.
                moveTaskToBack(true);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadMemberInfo(){
        if (progressDialog != null){
            progressDialog.setMessage(getString(R.string.dialog_obtaining));
            progressDialog.show();
        }
        // The request handle replaces the one kept in releasable; the response goes to
        // UserInfoCallback.
        releasable = HttpRequest.with(activity).action("getMemberInfo").url("action/userjson/personal.jsp")
                .execute(new UserInfoCallback(MainActivity.this));
    }

    @Override
    public void onHighTemp(String result, int data) {
        System.out.println("高温报警回调DrawerLayoutActivity.onHighTempWarningCallBack");
        // The alert runs through runOnUiThread, so the dialog and view work in HighTempAlertTask
        // happens on the UI thread.
        activity.runOnUiThread(new HighTempAlertTask(MainActivity.this, data));
    }

    @Override
    public void onLowTemp(String result, int data) {
        System.out.println("低温报警回调DrawerLayoutActivity.onLowTempWarningCallBack");
        // Same path as onHighTemp, with LowTempAlertTask.
        activity.runOnUiThread(new LowTempAlertTask(MainActivity.this, data));
    }


    private void createRemindDialog(){
        // Not cancellable, so it closes only through its positive button, handled by
        // CancelClickListener.
        remindDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.app_remind)
                .setMessage(R.string.warm_text5)
                .setPositiveButton(R.string.app_comfirm , new CancelClickListener(this))
                .create();
        remindDialog.getWindow();
    }

    private void createConfirmDialog(){
        // Also not cancellable; its only button goes to MainDialogClickListener.
        confirmDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.app_remind)
                .setMessage(R.string.warm_text0)
                .setPositiveButton(R.string.app_comfirm , new MainDialogClickListener(this))
                .create();
        confirmDialog.getWindow();
    }

    final void runInBackground() {
        // A single-thread executor runs settings work one task at a time, in order; a sync task
        // that runs after destroy finds it shut down and does nothing.
        if (!executor.isShutdown()) executor.execute(new MainSettingsRunnable(MainActivity.this));
    }

    /**
     * Builds a notification whose tap reopens this activity's class with notification code 1 and
     * the state, msg and Dg extras.
     */
    public void showNotification(String state, String text, String alerted){
        Intent intent = new Intent();
        if (this.activity != null) {
            intent.putExtra(EXTRA_NOTIFICATION_CODE, 1);
            intent.setClass(this.activity, this.activity.getClass());

        } else {
            intent = new Intent(this.activity, MainActivity.class);
            intent.putExtra(EXTRA_NOTIFICATION_CODE, 1);
        }
        intent.putExtra("state", state);
        intent.putExtra("msg", text);
        intent.putExtra("Dg", alerted);
        notification = new NotificationCompat.Builder(this.activity)
                .setAutoCancel(true)
                .setTicker(text)
                .setSmallIcon(android.R.drawable.ic_notification_clear_all)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), android.R.drawable.ic_notification_overlay))
                .setContentIntent(PendingIntent.getActivity(
                        this.activity,
                        0,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT))
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(this.activity.getResources().getString(R.string.app_remind))
                .setContentText(text)
                .build();
        // The fixed id 1 makes each call replace the previous notification instead of adding
        // another.
        notificationManager.notify(1, notification);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event holder and the BLE manager so posts and callbacks after
        // destroy do not reach this screen, and ends the executor's thread.
        // Showing dialogs are dismissed so they are not leaked with the window.
        ClassPairs.getDefaultHolder().unregister(this);
        appContext.getBle().setHighTempListener(null);
        appContext.getBle().setLowTempListener(null);
        appContext.getBle().removeConnectStateListener(syncListener);
        executor.shutdown();
        if (progressDialog != null ) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }

        if (confirmDialog != null){
            if (confirmDialog.isShowing()) confirmDialog.dismiss();
        }

        if (remindDialog != null){
            if (remindDialog.isShowing()) remindDialog.dismiss();
        }
    }

    @EventSubscriber
    public void onEventReceived(ClassPairs.ClassValuePair event){
        // Only a pair from MeasureCycleActivity addressed to MainActivity switches the tabs back
        // to temperature.
        if (event.firstClass.equals(MeasureCycleActivity.class) && event.secondClass.equals(getClass()))
            radioGroup.check(R.id.rb_0);
    }

    private void loadPeriods(){
        // Formatting now as yyyy-MM and parsing it back drops the day and time, which gives the
        // start of the current month; dividing by 1000 sends it in seconds.
        releasable = HttpRequest.with(activity)
                .url("action/userjson/temp.jsp")
                .action("getPeriodByYear")
                .param("month" , DateUtils.parseTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM") , "yyyy-MM") / 1000L)
                .execute(new MainRequestCallback(this));
    }

    /**
     * Turns each item of dataArray into a Period for the current user, marked as uploaded, and
     * inserts the whole list into the database. When the array is missing or empty, nothing is
     * inserted, but the refresh event is still posted.
     */
    void parseRecords(JSONObject dataObj) {

        JSONArray array = dataObj.optJSONArray("dataArray");
        if (array != null && array.length() > 0){
            ArrayList<Period> periods = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Period period = new Period();
                period.setId(array.optJSONObject(i).optInt("id" ,0 ));
                // The server timestamp is in seconds; multiplying by the long 1000l avoids int
                // overflow, so 1700000000 becomes 1700000000000 ms.
                period.setTimestamp(array.optJSONObject(i).optInt("timestamp" , 0) * 1000l);
                period.setTime(DateUtils.formatTime(array.optJSONObject(i).optInt("timestamp" , 0) * 1000l, "yyyy-MM-dd"));
                period.setType(array.optJSONObject(i).optInt("type", 0));
                period.setUpload(true);
                period.setUserId(userInfo.userId);
                periods.add(period);
            }
            new DbManager(activity).insertPeriods(periods);

        }
        // Tells GravidaFragment to reload after the local periods change.
        ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(MainActivity.class , GravidaFragment.class));
        System.out.println("MainActivity.parse 通知刷新 " + userInfo.cycle + ", duration = " + userInfo.duration + ", startTime = " + userInfo.startDate);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Update checks run while the window is attached and stop in onDetachedFromWindow.
        updateManager.start();
        updateManager.checkUpdate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateManager.stop();
    }
}
