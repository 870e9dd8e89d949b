/*
 * Checks where the splash screen leads after exactly three seconds of main-looper time. Without a
 * saved session it finishes and opens login. With a saved session it opens the main screen and
 * stores the installed version in the session.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.UserSession;

@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

	/** The screen the splash opens once its 3 seconds have passed (and not before). */
	private String next() {
		AppStartActivity splash = Robolectric.setupActivity(AppStartActivity.class);
		// At 2.9 s nothing has started yet, and the next 100 ms reach the 3 s mark, so the delay
		// is pinned from both sides.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void withoutSessionOpensLogin() {
		assertEquals(LoginActivity.class.getName(), next());
	}

	@Test
	public void savedSessionOpensMainAndStoresTheInstalledVersion() {
		UserSession session = new UserSession(RuntimeEnvironment.getApplication());
		// A saved session with a user id is what sends the splash to the main screen instead of
		// login.
		session.userId = 7;
		session.save();
		assertEquals(MainActivity.class.getName(), next());
		assertEquals(1, new UserSession(RuntimeEnvironment.getApplication()).appVersion);
	}
}
