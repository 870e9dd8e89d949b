package elrovia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    @Test
    public void decodesReadingsAndClampsThem() {
        BleManager manager = new BleManager(RuntimeEnvironment.getApplication());
        assertEquals(3650, BleManager.readTemperature(manager, new byte[]{(byte) 0x8F, (byte) 0xBD}));
        assertEquals(4250, BleManager.readTemperature(manager, new byte[]{0x00, 0x00}));
        assertEquals(3200, BleManager.readTemperature(manager, new byte[]{(byte) 0xFF, (byte) 0xFF}));
    }
}
