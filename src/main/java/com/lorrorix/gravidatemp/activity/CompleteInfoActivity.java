/*
 * A profile form for the last period start date, period length, cycle length, nickname and birth
 * date. Each picker or dialog reports through a callback class given this activity. Save requires
 * non-empty nickname and birth text. It then stores a start and an end Period locally and on the
 * server, and posts the whole profile to the login endpoint. The userInfo session object holds the
 * form's state, and submitInfo reads every sent value from it.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;
import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;
import app.dialog.PeriodManager;
import app.widget.AlertDialogBuilder;
import picker.DatePicker;
import picker.NumberPicker;
import elrovia.DbManager;
import elrovia.Period;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;
import java.util.Date;

public class CompleteInfoActivity extends BaseActivity {

	/**
	 * Package-private, so other classes in this package, such as the callbacks, can update these
	 * views.
	 */
	TextView startTimeView, durationView, cycleView, nicknameView, birthView;
	ProgressDialog progressDialog;
	private DatePicker startDatePicker, birthDatePicker;
	private NumberPicker durationPicker, cyclePicker;
	app.UserSession userInfo;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_info);
		new TitleBar().initWithActivity(activity);
		startTimeView = findViewById(R.id.tv_starttime);
		durationView = findViewById(R.id.tv_duration);
		cycleView = findViewById(R.id.tv_cycle);
		nicknameView = findViewById(R.id.tv_nickname);
		birthView = findViewById(R.id.tv_birth);
		userInfo = new app.UserSession(activity);
		initStartDatePicker();
		initBirthDatePicker();
		initDurationPicker();
		initCyclePicker();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.dialog_submiting));
		progressDialog.setCanceledOnTouchOutside(false);
	}

	private void initStartDatePicker() {
		startDatePicker = new DatePicker(this, DatePicker.Type.YEAR_MONTH_DAY);
		startDatePicker.setDate(new Date());
		startDatePicker.setCallback(new CompleteInfoStartDateCallback(CompleteInfoActivity.this));
	}

	private void initBirthDatePicker() {
		birthDatePicker = new DatePicker(this, DatePicker.Type.YEAR_MONTH_DAY);
		birthDatePicker.setDate(new Date());
		birthDatePicker.setCallback(new CompleteInfoBirthDateCallback(CompleteInfoActivity.this));
	}

	private void initDurationPicker() {
		final ArrayList<String> stateData = new ArrayList<String>();
		// Options "1" to "15" make the list index equal to duration - 1.
		for (int i = 1; i <= 15; i++) {
			stateData.add(String.valueOf(i));
		}
		durationPicker = new NumberPicker(this);
		durationPicker.setData(stateData);
		durationPicker.setCallback(new CompleteInfoDurationCallback(CompleteInfoActivity.this));
	}

	private void initCyclePicker() {
		final ArrayList<String> stateData = new ArrayList<String>();
		// Options "15" to "90" make the index equal to cycle - 15, so 28 maps to index 13.
		for (int i = 15; i <= 90; i++) {
			stateData.add(String.valueOf(i));
		}
		cyclePicker = new NumberPicker(this);
		cyclePicker.setData(stateData);
		cyclePicker.setCallback(new CompleteInfoCycleCallback(CompleteInfoActivity.this));
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.ll_starttime:
			// startDate is held as a yyyy-MM-dd string. When it is empty, today's date is
			// formatted and parsed back to milliseconds for the picker.
			String time = userInfo.startDate;
			if (time.equals("")) {
				time = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
			}
			startDatePicker.showAtLocation(startTimeView, Gravity.BOTTOM, 0, 0,
					new Date(DateUtils.parseTime(time, "yyyy-MM-dd")));
			break;

		case R.id.ll_duration:
			int duration = userInfo.duration;
			if (duration == 0) {
				// An unset duration of 0 defaults to 5 days, which selects index 4.
				duration = 5;
			}
			durationPicker.setSelected(duration - 1);
			durationPicker.showAtLocation(durationView, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.ll_cycle:
			int cycle = userInfo.cycle;
			if (cycle == 0) {
				// An unset cycle of 0 defaults to 28 days, which selects index 13.
				cycle = 28;
			}
			cyclePicker.setSelected(cycle - 15);
			cyclePicker.showAtLocation(cycleView, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.ll_nickname:
			final EditText editText = new EditText(activity);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setHint(R.string.complete_info_hint_text);
			AlertDialogBuilder.create(activity).setView(editText)
					.setPositiveButton(getString(R.string.app_comfirm),
							new CompleteInfoNameDialogCallback(CompleteInfoActivity.this, editText))
					.setNegativeButton(getString(R.string.app_cancel), (AlertDialogBuilder.DialogButtonListener) null).show();
			break;

		case R.id.ll_birth:
			// The birth picker always opens on the current date rather than on a stored birthday.
			birthDatePicker.showAtLocation(birthView, Gravity.BOTTOM, 0, 0, new Date(System.currentTimeMillis()));
			break;

		case R.id.btn_save:
			// Validation checks the text shown in the views, not the userInfo fields.
			if (nicknameView.getText().toString().equals("")) {
				ToastUtil.show(activity, getString(R.string.complete_info_hit_0));
        		return ;
			}
			if (birthView.getText().toString().equals("")) {
				ToastUtil.show(activity, getString(R.string.complete_info_hit_1));
        		return ;
			}
			submitInfo();
			break;

		default:
			break;
		}
	}

	private void submitInfo() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		Period start = new Period();
		Period end = new Period();
		start.setType(0);
		start.setTimestamp(DateUtils.parseTime(userInfo.startDate, "yyyy-MM-dd"));
		start.setTime(userInfo.startDate);
		end.setType(1);
		// The end day is the start plus duration - 1 days. A duration of 5 gives start + 4 ×
		// ONE_DAY_MILLIS, the fifth day counted from the start.
		end.setTimestamp(DateUtils.parseTime(userInfo.startDate, "yyyy-MM-dd") + (userInfo.duration - 1) * PeriodManager.ONE_DAY_MILLIS);
		end.setTime(DateUtils.formatTime(end.getTimestamp(), "yyyy-MM-dd"));

		// 保存到数据库; with no start date picked there is no period to store
		if (!userInfo.startDate.equals("")) {
			savePeriod(start);
			savePeriod(end);
		}

		// All times go out in seconds. Because this request is assigned last, releasable ends up
		// holding its handle rather than either period upload's.
		releasable = HttpRequest.with(activity)//
				.action("setMemberInfo")//
				.url("action/userjson/login.jsp")//
				.param("realName", userInfo.realName)//
				.param("sex", "0")//
				.param("headPic", "")//
				.param("brithday", userInfo.birthday / 1000)//
				.param("startTime", DateUtils.parseTime(userInfo.startDate, "yyyy-MM-dd") / 1000)//
				.param("duration", userInfo.duration)//
				.param("cycleTime", userInfo.cycle)//
				.execute(new CompleteInfoSaveCallback(CompleteInfoActivity.this));
	}

	/**
	 * The upload flag and user id are filled in here, so callers only set type, timestamp and
	 * time.
	 */
	private void savePeriod(final Period model) {
		model.setUpload(false);
		model.setUserId(userInfo.userId);
		DbManager dbManager = new DbManager(activity);
		dbManager.insertPeriod(model);
		// 上传后台
		releasable = HttpRequest.with(activity)//
				.url("action/userjson/temp.jsp")//
				.action("setPeriodAdd")//
				.param("type", model.getType())//
				.param("timestamp", model.getTimestamp() / 1000L)//
				.execute(new CompleteInfoUploadCallback(CompleteInfoActivity.this, model));
	}
}
