/*
 * Builds two MeasureActivity screens and unregisters one from the default ClassPairs holder. It
 * then posts a value pair from MainActivity to MeasureActivity and checks that the post finishes
 * only the screen still registered.
 */
package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrorix.gravidatemp.activity.MainActivity;
import com.lorrorix.gravidatemp.activity.MeasureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bluetooth.manager.ClassPairs;

@RunWith(RobolectricTestRunner.class)
public class HolderTest {

	@Test
	public void postReachesARegisteredScreenAndNotAnUnregisteredOne() {
		MeasureActivity registered = Robolectric.buildActivity(MeasureActivity.class).setup().get();
		MeasureActivity unregistered = Robolectric.buildActivity(MeasureActivity.class).setup().get();
		ClassPairs.getDefaultHolder().unregister(unregistered);

		// what MainSyncTask posts when the thermometer has synced: the measuring screen closes
		ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(MainActivity.class, MeasureActivity.class, false));

		// Finishing is visible right after post returns, with no looper idle in between.
		assertTrue(registered.isFinishing());
		assertFalse(unregistered.isFinishing());
	}
}
