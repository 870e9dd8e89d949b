/*
 * Turns a numeric Bluetooth connection state code into a readable message, in Chinese when the
 * default locale's language is "zh" and in English otherwise. getState logs the code and hands it
 * to one of two parallel lookup chains that test the same codes in the same order. A code that
 * neither chain matches falls through to an "unknown state" message that embeds the number, so the
 * result is never null.
 */
package elrovia;

import java.util.Locale;

public class BleStateText {

    public static String getState(int state) {
        System.out.println("GravidaTempBleClient.getState("+state+")");
        // The locale is read on every call, so a change to the default locale shows up on the next
        // lookup. Only the bare language is compared, so every Chinese regional variant gets the
        // Chinese text.
        String language = Locale.getDefault().getLanguage();
        if (language.equals("zh")) {
            return getStateChinese(state);
        }
        return getStateEnglish(state);
    }

    private static String getStateEnglish(int state){
        System.out.println("BleClient.getState("+state+")");
        // The fallback is assigned first so any unmatched code is still described, e.g. 42 returns
        // "Unknown state [42]".
        String stateMsg = "Unknown state [" + state + "]";
        if (state == 0) {
            stateMsg = "Not connected";
        } else if (1 == state) {
            stateMsg = "Connecting to the Bluetooth device";
        } else if (2 == state) {
            stateMsg = "Connected to the Bluetooth device";
        } else if (3 == state) {
            stateMsg = "Connecting to the Bluetooth device timed out";
        } else if (4 == state) {
            stateMsg = "Service channel found";
        } else if (9999 == state) {
            stateMsg = "Connection closed";
        } else if (2101 == state) {
            stateMsg = "Checking data";
        } else if (2102 == state) {
            stateMsg = "Data checked";
        } else if (2103 == state) {
            stateMsg = "Monitoring ended, checking data";
        } else if (2104 == state) {
            stateMsg = "Monitoring ended, data checked";
        } else if (1101 == state) {
            stateMsg = "Reconnecting failed several times";
        } else if (9000 == state) {
            stateMsg = "Device disconnected";
        } else if (1102 == state) {
            stateMsg = "Reconnecting";
        } else if (BleStateCode.RECONNECT_SCAN_TIMEOUT == state) {
            stateMsg = "Reconnect scan timed out";
        }
        return stateMsg;
    }

    /**
     * Public, unlike the English variant, so a caller can ask for Chinese text whatever the
     * locale. A new code has to be added here and in getStateEnglish to keep the two languages in
     * step.
     */
    public static String getStateChinese(int state){
        System.out.println("BleClient.getState("+state+")");
        String stateMsg = "未知的状态 [" + state + "]";
        if (state == 0) {
            stateMsg = "未连接";
        } else if (1 == state) {
            stateMsg = "正在连接蓝牙设备";
        } else if (2 == state) {
            stateMsg = "连接蓝牙设备成功";
        } else if (3 == state) {
            stateMsg = "连接蓝牙设备超时";
        } else if (4 == state) {
            stateMsg = "发现服务通道";
        } else if (9999 == state) {
            stateMsg = "连接已关闭";
        } else if (2101 == state) {
            stateMsg = "正在校验数据";
        } else if (2102 == state) {
            stateMsg = "校验数据成功";
        } else if (2103 == state) {
            stateMsg = "监测结束，正在校验数据";
        } else if (2104 == state) {
            stateMsg = "监测结束，校验数据结束";
        } else if (1101 == state) {
            stateMsg = "重连多次失败";
        } else if (9000 == state) {
            stateMsg = "设备连接已断开";
        } else if (1102 == state) {
            stateMsg = "重连中";
        } else if (BleStateCode.RECONNECT_SCAN_TIMEOUT == state) {
            stateMsg = "重连扫描超时";
        }
        return stateMsg;
    }
}
