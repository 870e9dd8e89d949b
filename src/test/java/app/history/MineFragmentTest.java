/*
 * Drives the "mine" tab of the main screen against a local backend that is started before each
 * test and stopped after it. The first test logs in, switches to the tab and checks that four
 * entries each start their own screen. It then checks that confirming logout finishes the
 * activity, clears the stored session and starts the login screen. The second test, without a
 * login, checks that changing the password starts nothing and shows a toast. The tap helper clicks
 * a view and returns the class name of the first started intent that names a component.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.AboutActivity;
import com.lorrorix.gravidatemp.activity.BasicInfoActivity;
import com.lorrorix.gravidatemp.activity.ContainerActivity;
import com.lorrorix.gravidatemp.activity.LoginActivity;
import com.lorrorix.gravidatemp.activity.MainActivity;
import com.lorrorix.gravidatemp.activity.RemindActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
	/**
	 * Phone number used to log in; the stored session must report it before the tab is used.
	 */
	static final String PHONE = "13800000000";
	final Application app = RuntimeEnvironment.getApplication();
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the view and returns the class the screen it starts. */
	static String tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		Intent next;
		while ((next = shadowOf(main).getNextStartedActivity()) != null && next.getComponent() == null);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void opensItsScreensAndLogoutReturnsToLogin() throws Exception {
		Backend.login(app, PHONE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the session stored on the device reports the logged-in phone.
		assertTrue(Backend.await(() -> PHONE.equals(new UserSession(app).mobile)));
		main.findViewById(R.id.rb_2).performClick();
		while (shadowOf(main).getNextStartedActivity() != null);
		assertEquals(BasicInfoActivity.class.getName(), tap(main, R.id.tv_info));
		assertEquals(ContainerActivity.class.getName(), tap(main, R.id.tv_edit_pwd));
		assertEquals(RemindActivity.class.getName(), tap(main, R.id.tv_remind));
		assertEquals(AboutActivity.class.getName(), tap(main, R.id.tv_about));
		main.findViewById(R.id.tv_logout).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Backend.await(main::isFinishing));
		assertFalse(new UserSession(app).isLogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changePasswordNeedsAMobileOrEmail() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_2).performClick();
		while (shadowOf(main).getNextStartedActivity() != null);
		// Without a logged-in mobile or email, the edit-password entry starts no screen, so tap
		// returns null, and a toast gives the reason.
		assertEquals(null, tap(main, R.id.tv_edit_pwd));
		assertEquals(main.getString(R.string.modify_password_tips), ShadowToast.getTextOfLatestToast());
	}
}
