package elrovia;

/**
 * State codes of the reconnect scan, beside the codes listed in BleStateText.
 */
public class BleStateCode {
    /**
     * Sent by ReconnectScanTimeoutTask once repeated scanning has stopped.
     */
    public static final int RECONNECT_SCAN_TIMEOUT = 1103;
}
