package com.lorrorix.gravidatemp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Starts the backend stand-in, then the app from its launcher intent, lets the splash pass and prints the
 * screen that opens. With -Dsession=PHONE:PASSWORD that user is registered on the stand-in and logged in
 * through the login screen first, so the start opens with a saved session.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dsession=13800000000:secret1]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		BackendServer server = Backend.start(app);
		String session = System.getProperty("session", "");
		// Without -Dsession the start opens with no saved session.
		if (!session.isEmpty()) {
			// The limit of 2 keeps colons in the password: "13800000000:a:b" gives password "a:b".
			String[] user = session.split(":", 2);
			// The account must exist on the server before the login screen can sign in with it.
			Backend.call(app, "login.jsp", "action", "setMemberRegister", "userName", user[0], "userPwd", user[1]);
			Activity login = launch(app);
			((TextView) login.findViewById(R.id.et_phone)).setText(user[0]);
			((TextView) login.findViewById(R.id.et_pwd)).setText(user[1]);
			login.findViewById(R.id.tv_login).performClick();
			// The login screen finishes once signed in; after 10 s the run goes on regardless.
			Backend.await(login::isFinishing);
		}
		// This second launch reads the session the login saved.
		print(launch(app));
		server.stop();
	}

	/** The launcher activity, then the screen it opens once the 3-second splash has passed. */
	static Activity launch(Context app) throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// Moves the looper clock past the splash delay so the next screen is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// The condition turns true only after 2 s of real time, so this always idles the looper
		// for the full 2 s.
		long end = System.currentTimeMillis() + 2000;
		Backend.await(() -> System.currentTimeMillis() > end);   // lets the screen's first replies arrive
		return screen;
	}

	static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
		print(screen.getWindow().getDecorView());
	}

	static void print(View view) {
		// A hidden view is skipped with all its children.
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets instead.
			if (text.length() > 0) System.out.println("  " + text.getText());
			else if (text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
