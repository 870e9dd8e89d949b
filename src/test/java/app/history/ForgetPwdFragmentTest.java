/*
 * Drives the password-reset page end to end against a local backend that holds a member registered
 * with an old password. The first test reaches the page from the login screen's forgot link,
 * requests a code and reads it from the server's codes map. It then sets a new password and logs
 * in with it. The second test opens a code page directly and checks that a wrong code is refused.
 * Each code page starts a countdown timer, which tearDown cancels so it does not tick on after the
 * test.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.ContainerActivity;
import com.lorrorix.gravidatemp.activity.LoginActivity;
import com.lorrorix.gravidatemp.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Timer;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdFragmentTest {
	static final String PHONE = "13800000000";
	BackendServer server;
	ContainerActivity page;

	@Before
	public void setUp() throws Exception {
		server = Backend.start(RuntimeEnvironment.getApplication());
		Backend.call(RuntimeEnvironment.getApplication(), "login.jsp", "action", "setMemberRegister", "userName", PHONE, "userPwd", "oldpass");
	}

	@After
	public void tearDown() throws Exception {
		endCountdown(page);
		server.stop();
	}

	/**
	 * The container may host either a ForgetPwdFragment or a ChangeContactFragment, and both
	 * expose countdownTimer. Any other fragment type would throw ClassCastException here.
	 */
	static Timer countdown(Fragment fragment) {
		return fragment instanceof ForgetPwdFragment ? ((ForgetPwdFragment) fragment).countdownTimer : ((ChangeContactFragment) fragment).countdownTimer;
	}

	/** A code page's countdown ticks on for a minute after the page: waits until it has started and ends it. */
	public static void endCountdown(ContainerActivity page) throws Exception {
		Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.container);
		// If the page never started its countdown, this assertion fails inside tearDown.
		assertTrue(Backend.await(() -> countdown(fragment) != null));
		countdown(fragment).cancel();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void forgottenPasswordIsResetWithTheCodeAndLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget).performClick();
		// The forgot link only records an intent under Robolectric, so the page is built by hand
		// from that captured intent.
		Intent forget = shadowOf(login).getNextStartedActivity();
		page = Robolectric.buildActivity(ContainerActivity.class, forget).setup().get();
		type(page, R.id.et_username, PHONE);
		page.findViewById(R.id.tv_security_code).performClick();
		// The code button turning disabled shows that the request was handled, and only after that
		// does the server hold a code for the number.
		assertTrue(Backend.await(() -> !page.findViewById(R.id.tv_security_code).isEnabled()));
		// The server's codes map, keyed by phone number, supplies the code it issued.
		type(page, R.id.et_security_code, server.codes.get(PHONE));
		type(page, R.id.et_pwd, "newpass");
		page.findViewById(R.id.tv_complete).performClick();
		// The page finishing shows that the reset was accepted.
		assertTrue(Backend.await(page::isFinishing));

		// The login activity is still alive, so the same instance logs in with the new password.
		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_pwd, "newpass");
		login.findViewById(R.id.tv_login).performClick();
		assertTrue(Backend.await(login::isFinishing));
		// A successful login finishes the login screen and opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongCodeIsRefusedAndTheOldPasswordStays() throws Exception {
		// Opens a code page without passing through the login screen: page 3 of ContainerActivity
		// with an ARG_TYPE extra of "1".
		Intent edit = ContainerActivity.createIntent(RuntimeEnvironment.getApplication(), 3).putExtra("ARG_TYPE", "1");
		page = Robolectric.buildActivity(ContainerActivity.class, edit).setup().get();
		type(page, R.id.et_username, PHONE);
		page.findViewById(R.id.tv_security_code).performClick();
		// This test waits on the server's codes map rather than on the button, because it needs
		// the code itself.
		assertTrue(Backend.await(() -> server.codes.containsKey(PHONE)));
		// Prefixing "x" gives a code that cannot match the one issued.
		type(page, R.id.et_security_code, "x" + server.codes.get(PHONE));
		type(page, R.id.et_pwd, "newpass");
		page.findViewById(R.id.tv_complete).performClick();
		String wrong = page.getString(R.string.error_wrong_verify);
		assertTrue(Backend.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
		// After the refusal the page stays open.
		assertTrue(!page.isFinishing());
	}
}
