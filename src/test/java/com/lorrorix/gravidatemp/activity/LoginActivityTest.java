/*
 * Tests the login screen against a local backend where one account is registered before each test.
 * Correct credentials finish the screen, open the main screen and save the session. Empty fields
 * are refused locally with a toast. A wrong password shows the server's error text and leaves no
 * session.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private BackendServer server;
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		server = Backend.start(RuntimeEnvironment.getApplication());
		// Registers the account the tests log in with. The reply is not needed.
		Backend.call(RuntimeEnvironment.getApplication(), "login.jsp", "action", "setMemberRegister", "userName", "13800000001", "userPwd", "secret1");
		activity = Robolectric.setupActivity(LoginActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void login(String phone, String pwd) {
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
		activity.findViewById(R.id.tv_login).performClick();
	}

	@Test
	public void logsInAndOpensTheMainScreen() throws Exception {
		login("13800000001", "secret1");
		// The reply is handled on the main looper after arriving from a worker thread, so the test
		// waits for the screen to finish.
		assertTrue(Backend.await(activity::isFinishing));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		UserSession session = new UserSession(activity);
		assertTrue(session.userId > 0);
		assertEquals("13800000001", session.userName);
	}

	@Test
	public void emptyPhoneOrPasswordShowsItsToastAndSendsNothing() {
		login("", "secret1");
		assertEquals(activity.getString(R.string.login_text1), ShadowToast.getTextOfLatestToast());
		login("13800000001", "");
		assertEquals(activity.getString(R.string.login_et_hint_pwd), ShadowToast.getTextOfLatestToast());
		// Nothing was sent, so releasable is still null after both refusals.
		assertNull(activity.releasable);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		login("13800000001", "secret2");
		// The toast comes from the server's reply and is matched against the app's string for a
		// wrong password.
		assertTrue(Backend.await(() -> activity.getString(R.string.error_wrong_password).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(activity.isFinishing());
		assertFalse(new UserSession(activity).isLogin());
	}
}
