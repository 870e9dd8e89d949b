/*
 * Lets the user edit their profile. Opening it shows a spinner and issues a getMemberInfo request
 * whose reply goes to BasicInfoLoadCallback. Row taps open a nickname dialog, a birthday picker,
 * or the contact-change fragment hosted by ContainerActivity for a new phone or email. Save sends
 * whatever realName and birthday the userInfo session object holds at that moment. The phone and
 * email results come back through onActivityResult and are both shown and written to default
 * shared preferences.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import app.history.ChangeContactFragment;
import app.widget.AlertDialogBuilder;
import picker.DatePicker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;

import java.util.Date;

public class BasicInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes let onActivityResult tell which contact edit returned.
	 */
	public static final int REQUEST_MOBILE = 100;
	public static final int REQUEST_EMAIL = 101;

	/**
	 * Package-private fields can be read and set by other classes in this package, such as the
	 * callbacks given this activity.
	 */
	TextView nicknameView, birthView, mobileView, emailView;
	app.UserSession userInfo;
	ProgressDialog progressDialog;
	private DatePicker datePicker;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_info);
		new TitleBar().initWithActivity(activity);
		nicknameView = findViewById(R.id.tv_nickname);
		birthView = findViewById(R.id.tv_birth);
		mobileView = findViewById(R.id.tv_mobile);
		emailView = findViewById(R.id.tv_email);
		findViewById(R.id.btn_save).setOnClickListener(this);
		userInfo = new app.UserSession(activity);
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.dialog_obtaining));
		progressDialog.setCanceledOnTouchOutside(false);
		initDatePicker();
		loadMemberInfo();
	}

	@Override public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			saveMemberInfo();
		} else if (v.getId() == R.id.ll_nickname) {
			final EditText editText = new EditText(activity);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setHint(R.string.complete_info_hint_text);
			AlertDialogBuilder.create(activity).setView(editText)
					.setPositiveButton(getString(R.string.app_comfirm),
							new BasicInfoNameDialogCallback(BasicInfoActivity.this, editText))
					.setNegativeButton(getString(R.string.app_cancel), (AlertDialogBuilder.DialogButtonListener) null).show();
		} else if (v.getId() == R.id.ll_birth) {
			// birthday is in epoch milliseconds, and 0 means unset, so the picker then opens on
			// the current date.
			long time = userInfo.birthday;
			if (time == 0) {
				time = System.currentTimeMillis();
			}
			datePicker.showAtLocation(birthView, Gravity.BOTTOM, 0, 0, new Date(time));

		} else if (v.getId() == R.id.ll_phone) {
			Intent intent = ContainerActivity.createIntent(activity, ContainerActivity.FRAG_USERNAME_EDIT);
			intent.putExtra("ARG_SHOW_TYPE", ChangeContactFragment.TYPE_NEW_MOBILE);
			// An empty old username is passed, so the change screen starts with no previous value.
			intent.putExtra("ARG_OLD_USERNAME", "");
			activity.startActivityForResult(intent, REQUEST_MOBILE);// 修改 手机号

		} else if (v.getId() == R.id.ll_email) {
			Intent intent = ContainerActivity.createIntent(activity, ContainerActivity.FRAG_USERNAME_EDIT);
			intent.putExtra("ARG_SHOW_TYPE", ChangeContactFragment.TYPE_NEW_EMAIL);
			intent.putExtra("ARG_OLD_USERNAME", "");
			activity.startActivityForResult(intent, REQUEST_EMAIL);// 修改 邮箱

		}
	}

	private void initDatePicker() {
		datePicker = new DatePicker(this, DatePicker.Type.YEAR_MONTH_DAY);
		datePicker.setDate(new Date());
		datePicker.setCallback(new BasicInfoDateCallback(BasicInfoActivity.this));
	}

	private void loadMemberInfo() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		// The request handle is kept in releasable, which saveMemberInfo also assigns, so only the
		// most recent request's handle is held.
		releasable = HttpRequest.with(activity)//
				.action("getMemberInfo")//
				.url("action/userjson/personal.jsp")//
				.get(new BasicInfoLoadCallback(BasicInfoActivity.this));
	}

	/**
	 * The birthday is converted from milliseconds to seconds before sending, e.g. 946684800000
	 * becomes 946684800. sex and headPic are always sent as "0" and "".
	 */
	private void saveMemberInfo() {
		releasable = HttpRequest.with(activity)//
				.action("setMemberPersonal")//
				.url("action/userjson/personal.jsp")//
				.param("realName", userInfo.realName)//
				.param("sex", "0")//
				.param("headPic", "")//
				.param("brithday", userInfo.birthday / 1000)//
				.execute(new BasicInfoSaveCallback(BasicInfoActivity.this));

	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with a non-null intent updates anything. The returned ARG_USERNAME is
		// shown in the matching row and stored under MOBILE or EMAIL.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_MOBILE) {
				if (data != null) {
					String newUserName = data.getStringExtra("ARG_USERNAME");
					mobileView.setText(newUserName);
					PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("MOBILE", newUserName)
							.apply();
				}
			} else if (requestCode == REQUEST_EMAIL) {
				if (data != null) {
					String newUserName = data.getStringExtra("ARG_USERNAME");
					emailView.setText(newUserName);
					PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("EMAIL", newUserName)
							.apply();
				}
			}
		}
	}

	/**
	 * The picker and spinner are closed here so neither window outlives the activity.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		if (datePicker != null && datePicker.isShowing()) {
			datePicker.dismiss();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
