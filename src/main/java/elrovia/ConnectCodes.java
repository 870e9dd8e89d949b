package elrovia;

/**
 * Result codes of BleConnector besides the state codes listed in BleStateText.
 */
public class ConnectCodes {
    /**
     * The GATT link failed; ConnectStateHandler retries like 9999.
     */
    public static final int ERROR = -1;
}
