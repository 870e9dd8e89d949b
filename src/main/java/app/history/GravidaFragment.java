/*
 * Main pregnancy-temperature screen, made of a gallery of cycle days loaded off the UI thread,
 * title-bar actions for the calendar and chart, and a button that starts a Bluetooth temperature
 * measurement. onCreateView registers for ClassPairs events, requests the gravida day, loads the
 * gallery, and puts a save listener and a connect-state listener on the app's BLE object, and
 * onDestroyView undoes each of these. The button asks to enable Bluetooth, starts recording on a
 * connected device, or scans for one. Connect-state 2 starts recording through
 * MeasureValueRunnable only while isMeasuring is set.
 */
package app.history;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.CalendarActivity;
import com.lorrorix.gravidatemp.activity.MainActivity;
import com.lorrorix.gravidatemp.activity.MeasureActivity;
import com.lorrorix.gravidatemp.activity.MeasureCycleActivity;
import com.lorrorix.gravidatemp.views.ProSeekBar;

import app.bluetooth.manager.ClassPairs;
import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import app.chart.DeviceScanner;
import app.widget.AlertDialogBuilder;
import base.BaseLifecycleFragment;
import elrovia.BleListeners;
import adapter.GalleryAdapter;
import events.EventSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GravidaFragment extends BaseLifecycleFragment implements View.OnClickListener, BleListeners.MeasureStateListener {

    /**
     * MeasureValueRunnable reads and clears this flag on connect-state 2. Only while it is true
     * does that state start recording and open the measure screen.
     */
    boolean isMeasuring;
    private BleListeners.ConnectStateListener measureListener;

    public static GravidaFragment newInstance() {
        Bundle bundle = new Bundle();
        GravidaFragment fragment = new GravidaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    Gallery gallery;
    TextView cycleDayText;
    TextView tvTemp;
    TextView tvToday;
    /**
     * Gallery index selected when tv_today is tapped. It starts at 0, the first item.
     */
    int todayPosition = 0;
    ProSeekBar seekBar;
    TextView tvTime;

    Button btnRight;
    AppContext appContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering here lets onEventReceived reload the gallery when matching events arrive.
        // onDestroyView unregisters it, so events stop when the view goes.
        ClassPairs.getDefaultHolder().register(this);
        rootView = inflater.inflate(R.layout.fragmnet_gravida, container, false);
        new TitleBar().initWithActivityAndView(activity, rootView)
                .setTitle(activity.getString(R.string.app_gravida))
                .setLeftText0(R.mipmap.ic_rili_white_38x38, "", new CalendarActionListener(this))
                .setRightText0(R.mipmap.ic_yuejingshuju_white_42x42, "", new ChartActionListener(this));
        rootView.findViewById(R.id.btn_right).setOnClickListener(this);
        btnRight = rootView.findViewById(R.id.btn_right);
        seekBar = rootView.findViewById(R.id.seek_bar);
        tvTime = rootView.findViewById(R.id.tv_time);
        cycleDayText = rootView.findViewById(R.id.tv_txt);
        tvTemp = rootView.findViewById(R.id.tv_temp);
        tvToday = rootView.findViewById(R.id.tv_today);
        tvToday.setOnClickListener(this);
        appContext = (AppContext) activity.getApplication();
        // Both run on every view creation, so a recreated view fetches the day and reloads the
        // gallery again.
        requestGravidaDay();
        //  刷新视图
        loadGallery();
        // Removed again in onDestroyView, with measureListener.
        appContext.getBle().setSaveListener(this);
        measureListener = new MeasureValueListener(this);
        appContext.getBle().addConnectStateListener(measureListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Undoes each registration from onCreateView, so the shared BLE object keeps no listener
        // from a destroyed view. The save listener is cleared by setting it to null because it is
        // a single slot, not a list.
        super.onDestroyView();
        ClassPairs.getDefaultHolder().unregister(this);
        appContext.getBle().setSaveListener(null);
        appContext.getBle().removeConnectStateListener(measureListener);
    }

    @EventSubscriber
    public void onEventReceived(ClassPairs.ClassValuePair event) {
        // && binds tighter than ||. Events from MeasureCycleActivity or CalendarActivity always
        // reload, while MainActivity events reload only when their second class is this fragment's
        // class.
        if (event.firstClass.equals(MeasureCycleActivity.class)
                || event.firstClass.equals(CalendarActivity.class)
                || event.firstClass.equals(MainActivity.class) && event.secondClass.equals(getClass())) {
            loadGallery();
        }
    }

    /**
     * Each call builds a new list, adapter and single-thread executor, shut down once its load has
     * run; the list is filled off the UI thread.
     */
    private void loadGallery() {
        // Relabels the button only when a device is both connected and recording. Otherwise the
        // label is left as it was.
        if(appContext.getBle().connected && appContext.getBle().isRecording()) {
            btnRight.setText(R.string.gravida_text1);
        }
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        final ArrayList<HashMap<String, String>> weekList = new ArrayList<>();
        gallery = rootView.findViewById(R.id.gallery);
        final GalleryAdapter adapter = new GalleryAdapter(activity, weekList);
        executorService.execute(new LoadGalleryTask(this, weekList, adapter));
        executorService.shutdown();
        // The selection listener gets the same adapter that LoadGalleryTask fills. The gallery
        // view is looked up again on each call.
        gallery.setOnItemSelectedListener(new GallerySelectionListener(this, adapter));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // Order matters: disabled Bluetooth is checked before the connection state, and
                // only an enabled but unconnected adapter leads to a scan.
                if(!appContext.getBle().isBluetoothEnabled()) {
                    AlertDialogBuilder.create(activity)
                            .setMessage(getString(R.string.ble_text4))
                            .setPositiveButton(getString(R.string.app_yes), new BleCheckListener(this))
                            .setNegativeButton(getString(R.string.app_no), (AlertDialogBuilder.DialogButtonListener) null)
                            .show();
                } else if(appContext.getBle().connected) {
                    // With a device already connected, measuring starts and the measure screen
                    // opens right away.
                    appContext.getBle().startRecording();
                    btnRight.setText(R.string.gravida_text1);
                    startActivity(new Intent(activity, MeasureActivity.class));
                } else {
                    startDeviceScan();
                }
                break;
            case R.id.tv_today:
                gallery.setSelection(todayPosition);
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new DeviceScanner that reports to DeviceScanListener. The method is
     * package-private so other classes in this package can start a scan.
     */
    final void startDeviceScan() {
        DeviceScanner scanner = new DeviceScanner(activity, new DeviceScanListener(this));
        scanner.startScan();
    }

    @Override
    public void onMeasureState(final String temp, final long tempTime) {
        // The work touches views, so it is posted to the UI thread. Only temp is passed on, and
        // tempTime is dropped.
        activity.runOnUiThread(new StartMeasureRunnable(this, temp));
    }



    private void requestGravidaDay() {
        // Formatting as yyyy-MM-dd and parsing back drops the time of day, so a call at 14:30
        // gives 00:00 of the same day. The division sends seconds instead of milliseconds.
        long tempTime = DateUtils.parseTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        request = HttpRequest.with(activity)
                .action("getGravidaDay")
                .url("action/userjson/temp.jsp")
                .param("tempTime", tempTime / 1000)
                .execute(new TemperatureCallback(this));
    }

    /**
     * Sends the temperature with its time in seconds (5,000 ms becomes 5), and the reply goes to
     * SaveTempCallback.
     */
    private void uploadTemp(String temp, long time) {
        request = HttpRequest.with(activity)
                .action("setGravidaAdd")
                .url("action/userjson/temp.jsp")
                .param("tempTime", time / 1000)
                .param("tempValue", temp)
                .execute(new SaveTempCallback(this));

    }

}
