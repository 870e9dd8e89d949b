/*
 * Tests the main screen with a saved session against a local backend. It loads member info and
 * this year's periods into the session and the local database, and it switches tabs through a
 * three-button radio group. The gravida tab sends the user to cycle settings while no cycle is
 * set. A session-expired reply leads back to login and leaves no BLE listeners behind.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;

import java.lang.reflect.Field;
import java.util.List;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.UserSession;
import backend.BackendServer;
import elrovia.BleManager;
import elrovia.DbManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String PHONE = "13800000000";
	final Application app = RuntimeEnvironment.getApplication();
	BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start(app);
		UserSession session = new UserSession(app);
		// The user id is saved without any login on the server, so a screen running on this
		// session alone gets the session-expired reply that the third test waits for.
		session.userId = 1;
		session.save();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loadsMemberInfoAndThisYearsPeriodsIntoSessionAndDatabase() throws Exception {
		Backend.login(app, PHONE);
		// One period mark for now, so this year's periods hold exactly one entry for the database
		// check below.
		Backend.call(app, "temp.jsp", "action", "setPeriodAdd", "timestamp", System.currentTimeMillis() / 1000, "type", 0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(3, ((RadioGroup) main.findViewById(R.id.radioGroup)).getChildCount());
		assertTrue(Backend.await(() -> PHONE.equals(new UserSession(app).mobile) && new DbManager(app).getPeriods(1).size() == 1));
		main.findViewById(R.id.rb_2).performClick();
		// With an always-true condition, this idles the main looper once so that the tab switch is
		// applied.
		Backend.await(() -> true);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("MineFragment").isVisible());
		assertFalse(main.getSupportFragmentManager().findFragmentByTag("TempFragment").isVisible());
	}

	@Test
	public void gravidaTabOpensCycleSettingsWhileTheCycleIsNotSet() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_1).performClick();
		// The click is undone: the first tab stays checked while cycle settings is opened.
		assertEquals(R.id.rb_0, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
		Intent next;
		while ((next = shadowOf(main).getNextStartedActivity()) != null && !next.getComponent().getClassName().equals(MeasureCycleActivity.class.getName()));
		assertTrue(next != null);
	}

	@Test
	public void sessionExpiredReplyReturnsToLogin() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Intent relogin = null;
		// Polls for up to 10 s, idling the looper on each pass, for a started intent flagged as
		// relogin.
		for (long end = System.currentTimeMillis() + 10000; relogin == null && System.currentTimeMillis() < end; ) {
			Backend.await(() -> true);
			Intent next = shadowOf(main).getNextStartedActivity();
			if (next != null && next.getBooleanExtra(MainActivity.ARG_RELOGIN, false)) relogin = next;
		}
		assertFalse(new UserSession(app).isLogin());
		// Delivering that intent back to the screen makes it finish and open login.
		controller.newIntent(relogin);
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Destroyed, the screen leaves none of its listeners on the app-wide BLE manager.
		controller.pause().stop().destroy();
		BleManager ble = ((AppContext) app).getBle();
		for (String name : new String[]{"highTempListener", "lowTempListener", "connectStateListeners"}) {
			Field field = BleManager.class.getDeclaredField(name);
			field.setAccessible(true);
			Object held = field.get(ble);
			// Each listener field must be unset or a list holding no MainSyncListener.
			assertTrue(name, held == null || held instanceof List && ((List<?>) held).stream().noneMatch(l -> l instanceof MainSyncListener));
		}
	}
}
