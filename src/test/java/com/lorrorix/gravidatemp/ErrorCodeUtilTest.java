package com.lorrorix.gravidatemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorrorix.gravidatemp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.UserSession;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeUtilTest {

	@Test
	public void expiredSessionForgetsTheLoginAndAsksMainActivityForTheLoginScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserSession session = new UserSession(activity);
		session.userId = 7;
		session.save();

		ErrorCodeUtil.handleSessionExpired(activity);

		assertFalse(new UserSession(activity).isLogin());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(MainActivity.ARG_RELOGIN, false));
	}
}
