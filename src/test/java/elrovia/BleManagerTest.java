/*
 * Checks elrovia's BLE helpers: readTemperature decoding with clamping, BleStateText following the
 * default locale, and ConnectStateHandler's handling of a drop code.
 */
package elrovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    @Test
    public void decodesReadingsAndClampsThem() {
        BleManager manager = new BleManager(RuntimeEnvironment.getApplication());
        assertEquals(3650, BleManager.readTemperature(manager, new byte[]{(byte) 0x8F, (byte) 0xBD}));
        // These inputs come back at the bounds, 4250 and 3200, that is 42.50 and 32.00 in
        // hundredths.
        assertEquals(4250, BleManager.readTemperature(manager, new byte[]{0x00, 0x00}));
        assertEquals(3200, BleManager.readTemperature(manager, new byte[]{(byte) 0xFF, (byte) 0xFF}));
    }

    @Test
    public void statesReadInTheDefaultLanguage() {
        Locale before = Locale.getDefault();
        // The default locale is global, so it is restored in finally even when an assert fails.
        try {
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("Not connected", BleStateText.getState(0));
            Locale.setDefault(Locale.CHINESE);
            assertEquals("未连接", BleStateText.getState(0));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aDroppedLinkIsRetriedLaterWithoutHoldingTheCaller() {
        BleManager manager = new BleManager(RuntimeEnvironment.getApplication());
        long start = System.currentTimeMillis();
        // 9999 is the drop code; the call must return quickly rather than wait out the retry.
        new ConnectStateHandler(manager).onConnectStateChange(9999);
        assertTrue(System.currentTimeMillis() - start < 5000);
        // The first retry is still pending; release cancels it.
        assertFalse(manager.reconnecting);
        manager.release();
    }
}
