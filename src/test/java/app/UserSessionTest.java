/*
 * Checks that UserSession fields written with save() are read back by a new instance on the same
 * Context. It also checks that a value put straight into the default shared preferences shows up
 * as the mobile number. Finally, clear() must leave a logged-out session with an empty start date
 * and a zero cycle.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

	@Test
	public void savedSessionIsReadBackAndClearEmptiesIt() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession session = new UserSession(context);
		session.userId = 7;
		session.startDate = "2026-03-01";
		session.cycle = 28;
		session.save();

		UserSession next = new UserSession(context);
		assertEquals(7, next.userId);
		assertEquals("2026-03-01", next.startDate);
		assertEquals(28, next.cycle);
		// A saved nonzero user id makes the freshly loaded session report as logged in.
		assertTrue(next.isLogin());
		// BasicInfoActivity stores a changed mobile number straight under "MOBILE"
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("MOBILE", "13800000000").apply();
		assertEquals("13800000000", new UserSession(context).mobile);

		// clear() runs on a different instance from the one that saved, so the wipe must reach the
		// shared storage that the next instance reads.
		next.clear();
		UserSession cleared = new UserSession(context);
		assertFalse(cleared.isLogin());
		assertEquals("", cleared.startDate);
		assertEquals(0, cleared.cycle);
	}
}
