/*
 * Together with its callback and task classes, runs a Bluetooth LE thermometer: it checks and
 * switches on the adapter, scans, connects, retries after failures, and turns readings into
 * alarms, per-minute history and a ten-minute timed measurement. initBluetooth must run first,
 * because it creates the connector and the callback objects that the other paths use. The
 * package-private fields are the shared state that those classes read and write directly. Timer
 * tasks pass their work to a single-thread executor or post it to the Handler. release cancels
 * every timer, clears the history and replaces the executor.
 */
package elrovia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 体温仪操作管理类
 */
public class BleManager {
    public static final String TAG = "BleManager";
    /**
     * Set by initBluetooth and null until then; RepeatScanTask, stopRepeatScan and
     * isBluetoothEnabled all check for that.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * Created once by initBluetooth and kept across later calls; connect does nothing while it is
     * null.
     */
    BleConnector connector = null;
    Context context;
    /**
     * Bound to the Looper of the thread that constructs the manager, so construction needs a
     * thread with a Looper. Connect requests and scan starts and stops are posted here.
     */
    Handler handler = new Handler();
    private int state = 1;
    /**
     * Read by ConnectStateHandler only when a failure code arrives below the retry limit.
     */
    boolean autoReconnect = true; // 是否需要自动重连
    /**
     * Set to 1 by startScan, to 2 by DeviceScanTimeoutTask, and back to 0 by stopScan.
     */
    int scanState = 0; // 扫描状态  0  没有结果  1 开始扫描 2 已经完成
    private BluetoothLeScanner leScanner;
    private long scanTimeout = 10000L;
    /**
     * Holds the pending DeviceScanTimeoutTask; startScan replaces it, and stopScan and release
     * cancel it.
     */
    private Timer scanTimeoutTimer;
    /**
     * startRepeatScan cancels the previous timer before making a new one, so only one scan cycle
     * runs at a time.
     */
    private Timer repeatScanTimer;
    /**
     * Told by ConnectFailHandler when the retries run out; a null entry is dropped when the loop
     * reaches it.
     */
    ArrayList<BleListeners.ConnectFailListener> connectFailListeners = new ArrayList<>();
    /**
     * Target device address; LeScanHandler compares scan results with it while reconnecting, and
     * release resets it to empty.
     */
    String address = "";
    /**
     * Limits a reconnect scan to 30 s, after which ReconnectScanTimeoutTask runs.
     */
    Timer reconnectTimeoutTimer;
    /**
     * Carries the delayed first retry that ConnectStateHandler schedules.
     */
    Timer reconnectTimer;
    public boolean reconnecting = false; //是否在复连过程中
    /**
     * Reset to 0 by connect and raised by ConnectStateHandler on each failure code; once it
     * reaches MAX_RECONNECT the retries stop.
     */
    int reconnectCount = 0; // 自动重连次数
    /**
     * Set by ConnectStateHandler; the alarm runnables report only while it is true.
     */
    public boolean connected = false;
    /**
     * A single thread, so history, alarm and countdown work from the timers runs one task at a
     * time, in the order it was submitted.
     */
    ExecutorService executor;
    ArrayList<BleListeners.ConnectStateListener> connectStateListeners = new ArrayList<>();
    /**
     * History that TempHistoryRunnable adds to; the list itself, not a copy, goes to
     * historyListener and out of getTempRecords.
     */
    ArrayList<TempRecord> tempRecords = new ArrayList<>();
    /**
     * Thresholds are in degrees and readings in hundredths, so a threshold is multiplied by 100
     * before comparing (37.5 becomes 3750); 0 turns that alarm off.
     */
    float highTempThreshold = 0;
    float lowTempThreshold = 0;
    /**
     * Each alarm timer repeats every 30 minutes while set; null means no alarm is running, and
     * RawDataHandler starts one only while it is null.
     */
    Timer highTempTimer = null;
    Timer lowTempTimer = null;
    /**
     * Non-null only while a timed measurement started by startRecording is running.
     */
    Timer recordTimer = null;
    /**
     * Started by RawDataHandler on a reading while it is null, then adds a history entry each
     * minute until cancelTempTimers.
     */
    Timer tempWatchTimer = null;
    boolean recording;
    BleListeners.TempListener tempListener;
    BleListeners.HistoryListener historyListener;
    BleListeners.HighTempListener highTempListener;
    BleListeners.DeviceFoundListener deviceFoundListener;
    BleListeners.ConnectFailListener connectFailListener;
    BleListeners.LowTempListener lowTempListener;
    BleListeners.ConnectStateListener connectStateListener;
    /**
     * Set by a reading of 3600 or more; the low alarm can start only after that, and release
     * clears it.
     */
    boolean lowAlarmArmed = false;
    /**
     * Latest reading formatted to one decimal, such as "36.5"; empty until the first reading.
     */
    String currentTemp = "";
    /**
     * Seconds left in a timed measurement, counted down once a second by RecordRunnable and set
     * back to 600 (ten minutes) when it ends or is stopped.
     */
    int countdown = 10 * 60;
    BleListeners.CountdownListener countdownListener;
    BleListeners.MeasureStateListener saveListener;
    /**
     * Read by ConnectStateHandler, which gives up after this many retries.
     */
    static final int MAX_RECONNECT = 3; //最大重连次数
    /**
     * Passed to reconnect; saved records take their user id from UserSession instead.
     */
    int userId;
    /**
     * The same LeScanHandler object is used to start and to stop scans, so a stop matches the scan
     * it ends.
     */
    BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;
    private BleListeners.RawDataListener rawDataListener;

    /* 供同包的回调类解析体温 */
    static int readTemperature(BleManager manager, byte[] bytes) {
        // Gives hundredths of a degree, clamped to 3200 to 4250.
        return manager.parseTemperature(bytes);
    }

    public BleManager(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadExecutor();
        loadSettings();
    }

    /*加载设置项*/
    private void loadSettings() {
        AlarmSettings settings = new AlarmSettings(context);
        // Thresholds come from AlarmSettings strings; a value that Float.parseFloat cannot read
        // throws NumberFormatException out of the constructor.
        lowTempThreshold = Float.parseFloat(settings.lowTemp);
        highTempThreshold = Float.parseFloat(settings.highTemp);
    }

    /**
     * 检查系统是否支持低功耗蓝牙,并打开蓝牙.如果蓝牙没打开,则尝试打开蓝牙
     *
     * @return 1 正常 -1 系统版本过低 -2 设备不支持低功耗蓝牙 -3 系统未开启蓝牙
     */
    public int initBluetooth() {
        // 检查系统版本是否是4.3或之后
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            System.out.println("系统版本不支持");
            return -1;
        }
        // 检查设备是否支持低功耗蓝牙(BLE)
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            System.out.println("硬件不支持");
            return -2;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is enabled on the device.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            System.out.println("蓝牙未开");
            // enable returns right away, and true means switching on has begun, so the adapter may
            // still be off when this method returns 1.
            if (bluetoothAdapter.enable()) {
                System.out.println("自动打开蓝牙成功");
            } else {
                return -3;
            }
        }
        // The connector survives repeated calls, while setupListeners builds new callback objects
        // and registers them on it each time.
        if (connector == null) {
            connector = new BleConnector(context);

        }
        // Must come after the connector exists, because it registers listeners on it.
        setupListeners();
        return 1;
    }

    private void setupListeners() {
        leScanCallback = new LeScanHandler(this);
        connectStateListener = new ConnectStateHandler(this);
        // Not registered on the connector; ConnectStateHandler calls it directly when the retries
        // run out.
        connectFailListener = new ConnectFailHandler(this);
        rawDataListener = new RawDataHandler(this);
        // The connector reports state codes and raw packets through these two, and all the reading
        // and retry handling starts from them.
        connector.setConnectStateListener(connectStateListener);
        connector.setRawDataListener(rawDataListener);
    }

    /**
     * 解析体温
     *
     * @param bytes 包含体温数据的字节数组
     * @return 温度
     */
    private int parseTemperature(byte[] bytes) {
        // Reads the first two bytes big-endian into a 16-bit value, and fewer than two bytes
        // throws ArrayIndexOutOfBoundsException. For example, bytes 0x00,0x00 give 0, which
        // reverses to 0 and inverts to 0xFFFF. Read back little-endian, that is 255 + 255*256 =
        // 65535, which is clamped to 4250.
        int temp = ByteUtils.toUnsigned(bytes[0]) * 256 + ByteUtils.toUnsigned(bytes[1]);
        temp = reverseBits(temp);
        // inverted stays within 0 to 0xFFFF because reverseBits returns a 16-bit value, so the two
        // casts below keep both bytes.
        int inverted = temp ^ 0xffff;
        byte highByte = (byte) (inverted / 256);
        byte lowByte = (byte) (inverted % 256);
        int unsignedHigh = ByteUtils.toUnsigned(highByte);
        int unsignedLow = ByteUtils.toUnsigned(lowByte);
        // The high and low bytes swap places here.
        temp = unsignedHigh + unsignedLow * 256;
        // The result is kept within 3200 to 4250 hundredths, that is 32.00 to 42.50 degrees.
        if (temp < 3200) {
            temp = 3200;
        } else if (temp > 4250) {
            temp = 4250;
        }
        return temp;
    }

    /**
     * 逆转一个数字低16位的二进制位顺序
     */
    private int reverseBits(int n) {
        // Takes the low bit of n each round and shifts the result left before the next bit, 15
        // shifts in all. Bit 0 ends at bit 15 and bit 15 at bit 0, and higher input bits are
        // ignored; for example, 1 gives 0x8000.
        int result = 0;
        for (int i = 0; i < 16; i++) {
            result += n & 1;
            n >>= 1;
            // Skipping the shift after the 16th bit keeps the result within 16 bits.
            if (i != 15)
                result <<= 1;
        }
        return result;
    }

    /***
     * 连接蓝牙
     * @param address 要连接的设备地址(物理地址)
     * @param userId  上传信息用的用户Id
     */
    public void connect(String address, int userId) {
        Log.e(TAG, "BleManager.bleConnect(address = [" + address + "], userID = [" + userId + "] )");
        this.userId = userId;
        // An empty address returns with no effect, and any running scan or alarm timer is left as
        // it is.
        if (state == -1 || address.length() == 0) {
            return;
        }
        if (connector != null) {
            // Stops any scan cycle, including one from a reconnect, and starts a fresh retry count
            // before the connect is posted.
            stopRepeatScan();
            reconnectCount = 0;
            this.address = address;
            // The connect itself runs later on the Handler's thread, so this method returns before
            // it starts.
            handler.post(new ConnectRunnable(this, address));
        }
        // A running alarm timer is stopped, so RawDataHandler starts a fresh one on the next
        // reading past a threshold.
        if (highTempTimer != null) {
            highTempTimer.cancel();
        }
        if (lowTempTimer != null) {
            lowTempTimer.cancel();
        }
        highTempTimer = null;
        lowTempTimer = null;
    }

    /**
     * Connects with user id 0.
     */
    public void connectDefault(String address) {
        connect(address, 0);
    }

    /**
     * The flag is set before connecting, so it already applies to failures of this connection.
     */
    public void connectAutoReconnect(String address, boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        connectDefault(address);
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void stopScan() {
        // Cancels the pending timeout and the scan cycle and sets scanState back to 0, without
        // telling deviceFoundListener.
        if (scanTimeoutTimer != null) {
            scanTimeoutTimer.cancel();
        }
        stopRepeatScan();
        scanState = 0;
    }


    /**
     * time is in milliseconds; below 1000 no timeout is scheduled, and scanning repeats until it
     * is stopped.
     */
    public void startScan(int time) {
        if (state == -1) {
            return;
        }
        scanState = 1;
        if (scanTimeoutTimer != null) {
            scanTimeoutTimer.cancel();
        }
        // A new Timer is made even when nothing is scheduled on it, because a cancelled Timer
        // cannot take new tasks.
        scanTimeoutTimer = new Timer();
        if (time >= 1000) {
            scanTimeoutTimer.schedule(new DeviceScanTimeoutTask(this), time);
        }
        startRepeatScan();
    }

    private void startRepeatScan() {
        Log.e(TAG, "BleManager.crazyScanStart()");
        if (repeatScanTimer != null) {
            repeatScanTimer.cancel();
        }
        repeatScanTimer = new Timer();
        // First scan after 1 s, then every 2.5 s; each round stops and restarts the LE scan on the
        // Handler thread.
        repeatScanTimer.schedule(new RepeatScanTask(this), 1000, 2500);
    }

    final void stopRepeatScan() {
        Log.e(TAG, "BleManager.crazyScanStop()");
        if (repeatScanTimer != null) {
            repeatScanTimer.cancel();
        }
        if (bluetoothAdapter != null) {
            // The stop is posted to the same Handler as the scan starts, so a stop queued after a
            // start also runs after it.
            handler.post(new StopScanTask(this));
        }
    }

    /**
     * 增加连接中断监听器
     */
    public void addConnectFailListener(BleListeners.ConnectFailListener listener) {
        // contains uses equals, so a listener added twice is kept only once.
        if (!connectFailListeners.contains(listener)) {
            connectFailListeners.add(listener);
        }
    }

    public BleConnector getConnector() {
        return connector;
    }

    public void close() {
        // Same as release.
        release();
    }

    public void disconnectDevice() {
        // Needs initBluetooth to have created the connector.
        connector.disconnect();
    }

    /**
     * 终止连接,终止一切相关线程并清空缓存记录
     */
    public void release() {
        stopRepeatScan();
        if (connector != null) {
            connector.close();
        }
        if (reconnectTimeoutTimer != null) {
            reconnectTimeoutTimer.cancel();
        }
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        if (repeatScanTimer != null) {
            repeatScanTimer.cancel();
        }
        if (scanTimeoutTimer != null) {
            scanTimeoutTimer.cancel();
        }
        // Clears the connection state, so the alarm runnables stop reporting and the low alarm
        // must be set up again by a reading of 3600 or more.
        connected = false;
        lowAlarmArmed = false;
        address = "";
        cancelTempTimers();
        tempRecords.clear();
        // shutdownNow drops queued history, alarm and countdown work and tries to interrupt the
        // running task. The tasks read the executor field each time they run, so timers started
        // later submit to the new executor.
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 停止记录历史体温等线程
     */
    final void cancelTempTimers() {
        // Each timer is set to null after it is cancelled, so RawDataHandler starts fresh ones on
        // later readings.
        if (highTempTimer != null) {
            highTempTimer.cancel();
            highTempTimer = null;
        }
        if (lowTempTimer != null) {
            lowTempTimer.cancel();
            lowTempTimer = null;
        }
        if (tempWatchTimer != null) {
            tempWatchTimer.cancel();
            tempWatchTimer = null;
        }
        // Also ends a timed measurement, which tells saveListener if one was running.
        stopMeasure();
    }

    /**
     * 中止记录体温信息
     */
    public void stopMeasure() {
        // Only a running measurement resets the countdown and tells saveListener, with an empty
        // value and time 0 instead of a reading; recording is cleared either way.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
            countdown = 10 * 60;
            if (saveListener != null) {
                saveListener.onMeasureState("", 0L);
            }
        }
        recording = false;
    }

    /**
     * 断开连接或未成功连接时进行的重连过程
     */
    public void reconnect(String nowAddress, int userID) {
        Log.i(TAG, "reconnection(),mNowAddress = [" + nowAddress + "], userID = [" + userID + "]]");
        // LeScanHandler connects to a matching device only while this is true.
        reconnecting = true;
        address = nowAddress;
        if (reconnectTimeoutTimer != null) {
            reconnectTimeoutTimer.cancel();
        }
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
        }
        // Both timers are created before the scan starts because LeScanHandler cancels them
        // without a null check when it finds the device.
        reconnectTimeoutTimer = new Timer();
        reconnectTimer = new Timer();
        reconnectTimeoutTimer.schedule(new ReconnectScanTimeoutTask(this), 30000);
        startRepeatScan();
    }


    /**
     * 开始记录体温信息
     */
    public void startRecording() {
        // Does nothing while a measurement is already running, so the countdown is not restarted.
        if (recordTimer == null) {
            recording = true;
            recordTimer = new Timer();
            // The first tick runs at once and then one runs every second; RecordRunnable counts
            // down from 600 and saves the reading at zero.
            recordTimer.schedule(new RecordTask(this), 0, 1000);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public ArrayList<TempRecord> getTempRecords() {
        return tempRecords;
    }

    public String getCurrentTemp() {
        // Shows "--.-" until a first reading has been formatted.
        return !TextUtils.isEmpty(currentTemp) ? currentTemp : "--.-";
    }

    public int getCountdown() {
        return countdown;
    }

    public void setHighTempListener(BleListeners.HighTempListener highTempListener) {
        this.highTempListener = highTempListener;
    }

    public void setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    public boolean isBluetoothEnabled() {
        // false before initBluetooth has set the adapter.
        return bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : false;
    }

    public void setTempListener(BleListeners.TempListener tempListener) {
        this.tempListener = tempListener;
    }

    public void setHistoryListener(BleListeners.HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    public void addConnectStateListener(BleListeners.ConnectStateListener connectStateListener) {
        // Same duplicate check as addConnectFailListener.
        if (!connectStateListeners.contains(connectStateListener)) {
            connectStateListeners.add(connectStateListener);
        }
    }

    public void removeConnectStateListener(BleListeners.ConnectStateListener connectStateListener) {
        // remove uses equals, and removing a listener that is not in the list does nothing.
        connectStateListeners.remove(connectStateListener);
    }

    public void setHighTempThreshold(float highTempThreshold) {
        // The running high alarm reads the threshold again on each 30-minute check, so a change
        // takes effect at the next one.
        this.highTempThreshold = highTempThreshold;
    }

    public void setLowTempThreshold(float lowTempThreshold) {
        this.lowTempThreshold = lowTempThreshold;
    }

    public void setDeviceFoundListener(BleListeners.DeviceFoundListener listener) {
        this.deviceFoundListener = listener;
    }

    public void setLowTempListener(BleListeners.LowTempListener lowTempListener) {
        this.lowTempListener = lowTempListener;
    }

    public void setSaveListener(BleListeners.MeasureStateListener listener) {
        this.saveListener = listener;
    }

    public void setCountdownListener(BleListeners.CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }
}
