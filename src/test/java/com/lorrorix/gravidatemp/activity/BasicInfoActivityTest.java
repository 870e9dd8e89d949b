/*
 * Drives the basic-info screen against a local backend while logged in as one user. It changes the
 * nickname through a dialog and the birthday through a popup, and changes the mobile and email
 * through a code-verified change screen; after saving, it reads the values back from the server.
 * Each change screen is built from the intent the info screen started for a result. Its code is
 * read from the codes the server issued, and its result is handed back to the info screen by hand.
 * Opened change screens are collected so teardown can end their countdowns before the server
 * stops.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.json.JSONObject;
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
import app.history.ForgetPwdFragmentTest;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BasicInfoActivityTest {
	static final String PHONE = "13800000000";
	final Application app = RuntimeEnvironment.getApplication();
	BackendServer server;
	BasicInfoActivity info;
	final ArrayList<ContainerActivity> pages = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = Backend.start(app);
		Backend.login(app, PHONE);
		info = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
		// Setup waits until the member info has loaded, which shows as the registered phone in the
		// mobile field.
		assertTrue(Backend.await(() -> PHONE.equals(info.mobileView.getText().toString())));
	}

	@After
	public void tearDown() throws Exception {
		for (ContainerActivity page : pages) {
			// Each opened page requested a code, and its countdown is ended here, before the
			// server goes away.
			ForgetPwdFragmentTest.endCountdown(page);
		}
		server.stop();
	}

	/**
	 * Depth-first lookup. With text, it returns the first view carrying that text, and type may be
	 * null. Without text, it returns the first view that is an instance of type, checking the root
	 * first and then the children in order, and stops at the first hit.
	 */
	static View find(View root, Class<?> type, String text) {
		ArrayList<View> views = new ArrayList<>();
		if (text != null) root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		else if (type.isInstance(root)) return root;
		else if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount() && views.isEmpty(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), type, null);
			if (v != null) views.add(v);
		}
		return views.isEmpty() ? null : views.get(0);
	}

	@Test
	public void nicknameAndBirthdaySavedAndContactsChangedWithACode() throws Exception {
		info.findViewById(R.id.ll_nickname).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText("Mia");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		info.findViewById(R.id.ll_birth).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		((DatePicker) find(popup.getContentView(), DatePicker.class, null)).updateDate(1990, 4, 17);
		find(popup.getContentView(), null, info.getString(R.string.app_comfirm)).performClick();

		changeContact(R.id.ll_phone, "13900000000", info.mobileView, "MOBILE");
		changeContact(R.id.ll_email, "mia@example.com", info.emailView, "EMAIL");
		info.findViewById(R.id.btn_save).performClick();
		assertTrue(Backend.await(info::isFinishing));
		JSONObject member = Backend.call(app, "personal.jsp", "action", "getMemberInfo");
		assertEquals("Mia", member.getString("realName"));
		// Calendar months start at 0, so month 4 is May. The birthday is compared in seconds at
		// local midnight of that day.
		assertEquals(new GregorianCalendar(1990, 4, 17).getTimeInMillis() / 1000, member.getLong("brithday"));
		assertEquals("13900000000", member.getString("user_mobile"));
		assertEquals("mia@example.com", member.getString("user_email"));
	}

	/** Taps the row, runs the ChangeContactFragment screen it opens and hands its result back. */
	void changeContact(int row, String value, TextView shown, String key) throws Exception {
		ContainerActivity page = openChange(row, value);
		((EditText) page.findViewById(R.id.et_security_code)).setText(server.codes.get(value));
		page.findViewById(R.id.tv_next_save).performClick();
		assertTrue(Backend.await(page::isFinishing));
		// The page's result code and intent are delivered to the info screen by hand, as the reply
		// to the intent it started for a result.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
				shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals(value, shown.getText().toString());
		assertEquals(value, key.equals("MOBILE") ? new UserSession(app).mobile : new UserSession(app).email);
	}

	ContainerActivity openChange(int row, String value) throws Exception {
		info.findViewById(row).performClick();
		// peek leaves the intent queued, so changeContact can still take it with
		// getNextStartedActivityForResult when it delivers the result.
		Intent intent = shadowOf(info).peekNextStartedActivityForResult().intent;
		ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		pages.add(page);
		((EditText) page.findViewById(R.id.et_username)).setText(value);
		page.findViewById(R.id.tv_security_code).performClick();
		// Waits until the server has issued a code for this value, so the caller can read it from
		// server.codes.
		assertTrue(Backend.await(() -> server.codes.containsKey(value)));
		return page;
	}

	@Test
	public void wrongCodeKeepsTheOldMobile() throws Exception {
		ContainerActivity page = openChange(R.id.ll_phone, "13900000000");
		((EditText) page.findViewById(R.id.et_security_code)).setText("x");
		page.findViewById(R.id.tv_next_save).performClick();
		String wrong = page.getString(R.string.error_wrong_verify);
		assertTrue(Backend.await(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(page.isFinishing());
		// The server still holds the registered phone, so nothing was saved with the wrong code.
		assertEquals(PHONE, Backend.call(app, "personal.jsp", "action", "getMemberInfo").getString("user_mobile"));
	}
}
