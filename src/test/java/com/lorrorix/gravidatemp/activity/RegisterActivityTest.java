/*
 * Drives registration and profile completion against a local backend started for each test.
 * register fills in the phone and password and taps register. registered waits for that screen to
 * finish, checks that it started CompleteInfoActivity, and builds that screen from the same
 * intent. nickname and pick then fill the profile through its dialog and popup pickers before
 * save. The tests check toasts, the saved UserSession, the periods in DbManager and what the
 * backend returns afterwards.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lorrorix.gravidatemp.Backend;
import com.lorrorix.gravidatemp.R;

import java.time.LocalDate;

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
import backend.BackendServer;
import elrovia.DbManager;
import elrovia.Period;

/** Register, then complete the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, stopped again in tearDown.
		server = Backend.start(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Types phone and password on the register screen and taps register. */
	private RegisterActivity register(String phone, String pwd) {
		RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
		((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
		activity.findViewById(R.id.tv_register).performClick();
		return activity;
	}

	/** Opens the picker of the row, lets set change its wheel and confirms. */
	private void pick(CompleteInfoActivity activity, int row, java.util.function.Consumer<Object> set) {
		activity.findViewById(row).performClick();
		// pick relies on the popup's layout: child 1 of the content view is the wheel handed to
		// set, and child 1 of child 0 is the button that confirms.
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		set.accept(popup.getChildAt(1));
		((ViewGroup) popup.getChildAt(0)).getChildAt(1).performClick();
	}

	private void nickname(CompleteInfoActivity activity, String name) {
		activity.findViewById(R.id.ll_nickname).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains the main looper so that work posted by the positive button has run before the
		// caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CompleteInfoActivity registered() throws Exception {
		RegisterActivity activity = register("13800000002", "secret1");
		// Registration answers asynchronously; the test waits for the register screen to finish
		// before looking at what it started.
		assertTrue(Backend.await(activity::isFinishing));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
		// Building from the intent that register started passes on whatever extras it carries.
		return Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
	}

	@Test
	public void registersAndGoesOnToCompleteTheProfile() throws Exception {
		registered();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
		// On success, a user id above zero is in the saved session.
		assertTrue(new UserSession(RuntimeEnvironment.getApplication()).userId > 0);
	}

	@Test
	public void shortPasswordIsRefusedAndATakenPhoneGetsTheServersMessage() throws Exception {
		RegisterActivity activity = register("13800000002", "12345");
		// "12345" has five characters and is refused locally with a toast; releasable stays null.
		assertEquals(activity.getString(R.string.register_text1), ShadowToast.getTextOfLatestToast());
		assertNull(activity.releasable);
		registered();
		// The same phone a second time: the server refuses, and its message arrives as a toast
		// some time later, hence the await.
		register("13800000002", "secret2");
		assertTrue(Backend.await(() -> activity.getString(R.string.error_user_exists).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void completedProfileIsSavedAndTheFirstPeriodUploaded() throws Exception {
		CompleteInfoActivity activity = registered();
		LocalDate start = LocalDate.of(2024, 3, 1);
		nickname(activity, "Mia");
		// DatePicker months are zero-based: 2 is March.
		pick(activity, R.id.ll_birth, wheel -> ((DatePicker) wheel).updateDate(1995, 2, 14));
		// getMonthValue is one-based, so 1 is subtracted for the picker.
		pick(activity, R.id.ll_starttime, wheel -> ((DatePicker) wheel).updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth()));
		pick(activity, R.id.ll_duration, wheel -> {
			// An unset duration opens on 5 days, position 4.
			assertEquals(4, ((NumberPicker) wheel).getValue());
			((NumberPicker) wheel).setValue(5);
		});
		// Wheel positions are not the stored values: duration position 5 is saved as 6 days and
		// cycle position 15 as 30 days, as the assertion below shows.
		pick(activity, R.id.ll_cycle, wheel -> ((NumberPicker) wheel).setValue(15));
		activity.findViewById(R.id.btn_save).performClick();
		assertTrue(Backend.await(activity::isFinishing));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		UserSession session = new UserSession(activity);
		assertEquals("Mia " + start + " 6 30", session.realName + " " + session.startDate + " " + session.duration + " " + session.cycle);
		DbManager db = new DbManager(activity);
		assertTrue(Backend.await(() -> db.getPeriods(session.userId).stream().allMatch(Period::isUpload)));
		// One start date was picked, yet two periods are stored locally, and each must carry the
		// upload flag.
		assertEquals(2, db.getPeriods(session.userId).size());
		JSONObject info = Backend.call(activity, "login.jsp", "action", "getMemberInfo");
		assertEquals("Mia 6 30", info.getString("realName") + " " + info.getInt("duration") + " " + info.getInt("cycleTime"));
		// The member's startTime is passed as the month to query; the first period returned starts
		// at that time with type 0.
		JSONObject first = Backend.call(activity, "temp.jsp", "action", "getPeriodByYear", "month", info.getLong("startTime"))
				.getJSONArray("dataArray").getJSONObject(0);
		assertEquals(info.getLong("startTime") + " 0", first.getLong("timestamp") + " " + first.getInt("type"));
	}

	@Test
	public void profileWithoutNicknameOrWithAFutureBirthdayIsNotSentAndOneWithoutAStartDateStoresNoPeriod() throws Exception {
		CompleteInfoActivity activity = registered();
		// Nothing filled in: saving fails with complete_info_hit_0 before anything else is
		// checked.
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(activity.getString(R.string.complete_info_hit_0), ShadowToast.getTextOfLatestToast());
		nickname(activity, "Mia");
		LocalDate later = LocalDate.now().plusDays(2);
		// A date two days ahead is refused by the picker with a prompt toast at once.
		pick(activity, R.id.ll_birth, wheel -> ((DatePicker) wheel).updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth()));
		assertEquals(activity.getString(R.string.basic_info_choice_time_prompt), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_save).performClick();
		// Saving after the refused date still fails, now with complete_info_hit_1, and releasable
		// stays null.
		assertEquals(activity.getString(R.string.complete_info_hit_1), ShadowToast.getTextOfLatestToast());
		assertNull(activity.releasable);

		// Saved with no start date picked: the profile goes, but no period is stored.
		pick(activity, R.id.ll_birth, wheel -> ((DatePicker) wheel).updateDate(1995, 2, 14));
		activity.findViewById(R.id.btn_save).performClick();
		assertTrue(Backend.await(activity::isFinishing));
		assertTrue(new DbManager(activity).getPeriods(new UserSession(activity).userId).isEmpty());
	}
}
