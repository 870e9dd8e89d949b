/*
 * Starts a BackendServer that reports a newer version than the app and opens AboutActivity. It
 * points the request base URL at the server, taps the check control and idles the main looper for
 * up to ten seconds until a toast appears. The toast must say that an update is available.
 */
package app.bluetooth.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Test
	public void checkFromAboutSaysANewerVersionExists() throws Exception {
		BackendServer server = BackendServer.start(0);
		try {
			server.versionCode = 2; // the manifest's versionCode is 1
			AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
			// Set before the click, so the update check that the click starts goes to the local
			// server.
			HttpRequest.settings(activity).edit().putString(HttpRequest.KEY_BASE_URL, "http://localhost:" + server.port() + "/").commit();
			activity.findViewById(R.id.tv_check).performClick();
			for (long end = System.currentTimeMillis() + 10000; ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(10))
				shadowOf(Looper.getMainLooper()).idle();
			assertEquals(activity.getString(R.string.update_available), ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopping in finally frees the port even when an assertion above fails.
			server.stop();
		}
	}
}
