/*
 * Groups the callback interfaces that the temperature meter code hands around. Each declares one
 * method, except DeviceFoundListener, which reports both a found device with its signal strength
 * and changes of scan state.
 */
package elrovia;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

/**
 * 体温仪的各类回调接口
 */
public class BleListeners {

    /**
     * 实时体温,单位为百分之一摄氏度
     */
    public interface TempListener {
        /**
         * For example 3652 means 36.52 °C.
         */
        void onTemp(int temp);
    }

    /**
     * 每分钟记录一次的体温列表
     */
    public interface HistoryListener {
        void onHistory(ArrayList<TempRecord> list);
    }

    public interface HighTempListener {
        void onHighTemp(String address, int temperature);
    }

    public interface LowTempListener {
        void onLowTemp(String address, int temperature);
    }

    public interface DeviceFoundListener {
        void onDeviceFound(BluetoothDevice device, int rssi);

        void onScanStateChange(int scanState);
    }

    public interface ConnectFailListener {
        void onConnectFail();
    }

    /**
     * 连接状态,状态码见 BleStateText
     */
    public interface ConnectStateListener {
        /**
         * BleConnector sends BluetoothProfile states here, plus 4, 9999 and ConnectCodes.ERROR.
         */
        void onConnectStateChange(int stateCode);
    }

    public interface CountdownListener {
        void onCountdown(int countdown);
    }

    /**
     * 测量结束时的体温和日期;测量中止时为 ("", 0)
     */
    public interface MeasureStateListener {
        void onMeasureState(String temp, long time);
    }

    /**
     * 设备通知的原始数据
     */
    public interface RawDataListener {
        /**
         * BleConnector passes the value of its notifying characteristic, one call per
         * notification.
         */
        void onRawData(byte[] bytes);
    }
}
