/*
 * Checks the about screen against a local backend. It shows the installed version. A tap on the
 * check row ends in the latest-version toast while the server runs, and in the request-failure
 * toast once the server is stopped.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheVersionAndTheCheckAnswersLatestOrFailure() throws Exception {
		// Starting the server first points the app's HTTP client at it, so the version check below
		// reaches this server.
		BackendServer server = Backend.start(RuntimeEnvironment.getApplication());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		about.findViewById(R.id.tv_check).performClick();
		String latest = about.getString(R.string.update_latest);
		assertTrue(Backend.await(() -> latest.equals(ShadowToast.getTextOfLatestToast())));
		// Once the server is stopped, the same tap can no longer get a reply, so the latest toast
		// switches to the failure text.
		server.stop();
		about.findViewById(R.id.tv_check).performClick();
		String failure = about.getString(R.string.http_request_failure);
		assertTrue(Backend.await(() -> failure.equals(ShadowToast.getTextOfLatestToast())));
	}
}
