/*
 * Marks period start and end days on a calendar. Each refresh copies the user's stored Period rows
 * from DbManager into periods and queues a CalendarLoadTask on a single-thread executor. Choosing
 * a day not after now shows two switches set from that day's record: type 0 is a start, 1 an end,
 * and 2 both. Toggling a switch saves or deletes a record locally and on the server, then
 * refreshes again. On destroy, a ClassPairs value naming GravidaFragment is posted if any toggle
 * happened.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;
import app.bluetooth.manager.ClassPairs;
import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.ToastUtil;
import app.history.GravidaFragment;
import elrovia.DbManager;
import elrovia.Period;
import decorators.AllDaysDecorator;
import decorators.SelectedDayDecorator;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrorix.gravidatemp.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalendarActivity extends BaseActivity implements View.OnClickListener, OnDateSelectedListener {
	public static final String EXTRA_TYPE = "KEY_TYPE";
	public static final String EXTRA_TIME = "KEY_TIME";
	public static final String EXTRA_START = "KEY_START";
	public static final String EXTRA_END = "KEY_END";

	private LinearLayout switchLayout;
	MaterialCalendarView calendarView;
	private SwitchCompat startSwitch, endSwitch;
	ProgressDialog progressDialog;
	/**
	 * A single decorator instance is moved to each tapped day and re-added on every refresh, so
	 * the highlight survives reloads.
	 */
	private final SelectedDayDecorator dayDecorator = new SelectedDayDecorator();
	/**
	 * This is an in-memory copy of the current user's database rows, replaced on each refresh and
	 * searched by indexOfPeriod.
	 */
	private ArrayList<Period> periods = new ArrayList<>();
	/**
	 * A single worker runs queued load tasks one at a time in submission order.
	 */
	private ExecutorService executor;
	private boolean changed = false;
	private app.UserSession userInfo;
	/**
	 * It is true only when startDate is non-empty and both duration and cycle are above 0; when
	 * false, onClick ignores both switches.
	 */
	private boolean profileComplete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		new TitleBar().initWithActivity(activity);

		switchLayout = findViewById(R.id.llayout_switch);
		startSwitch = findViewById(R.id.sw_start);
		endSwitch = findViewById(R.id.sw_end);
		startSwitch.setOnClickListener(this);
		endSwitch.setOnClickListener(this);

		calendarView = findViewById(R.id.calendarView);
		calendarView.setOnDateChangedListener(this);
		calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);
		calendarView.setTopbarVisible(true);
		calendarView.setTileSizeDp(50);
		calendarView.addDecorators(new AllDaysDecorator(getResources().getDrawable(
                        R.drawable.selector_current_selection)) //
				, dayDecorator);

		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new CalendarCancelListener(CalendarActivity.this));

		userInfo = new app.UserSession(activity);
		if (!TextUtils.isEmpty(userInfo.startDate) && userInfo.duration > 0 && userInfo.cycle > 0) {
			profileComplete = true;
		}

		// The executor must exist before refreshCalendar runs, because refreshCalendar queues a
		// task on it.
		executor = Executors.newSingleThreadExecutor();
		refreshCalendar();
	}

	@Override
	public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
		dayDecorator.setDate(date.getDate());
		calendarView.invalidateDecorators();

		long milliseconds = date.getDate().getTime();
		// Days after the current instant hide the switches, so only past days or today can be
		// marked.
		if (milliseconds <= System.currentTimeMillis()) {
			switchLayout.setVisibility(View.VISIBLE);
			// Matching uses exact millisecond equality, so a stored timestamp must equal the
			// tile's getDate().getTime() to be found.
			int index = indexOfPeriod(milliseconds);
			if (index >= 0) {
				int type = periods.get(index).getType();
				if (type == 0) {
					startSwitch.setChecked(true);
					endSwitch.setChecked(false);
				} else if (type == 1) {
					startSwitch.setChecked(false);
					endSwitch.setChecked(true);
				} else {
					startSwitch.setChecked(true);
					endSwitch.setChecked(true);
				}
			} else {
				startSwitch.setChecked(false);
				endSwitch.setChecked(false);
			}
		} else {
			switchLayout.setVisibility(View.GONE);
		}
	}

	private void refreshCalendar() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(getString(R.string.dialog_submiting));
			progressDialog.show();
		}
		// Clearing every decorator and adding back the base two leaves only those before the load
		// task is queued.
		calendarView.removeDecorators();
		calendarView.addDecorators( new AllDaysDecorator(getResources().getDrawable(
                R.drawable.selector_current_selection)) //
				, dayDecorator );

		DbManager dbManager = new DbManager(activity);
		ArrayList<Period> periods = dbManager.getPeriods(userInfo.userId);
		// periods is refilled in place before the task is queued, and the list object itself is
		// never replaced.
		this.periods.clear();
		this.periods.addAll(periods);

		executor.execute(new CalendarLoadTask(CalendarActivity.this));
	}

	/**
	 * The record is inserted locally first and then uploaded with its timestamp in seconds, e.g.
	 * 1700000000000 ms is sent as 1700000000.
	 */
	private void savePeriod(final Period model) {
		// 保存到数据库
		DbManager dbManager = new DbManager(activity);
		dbManager.insertPeriod(model);
		// 上传后台
		releasable = HttpRequest.with(activity)//
				.url("action/userjson/temp.jsp")//
				.action("setPeriodAdd")//
				.param("type", model.getType())//
				.param("timestamp", model.getTimestamp() / 1000L)//
				.execute(new CalendarUploadCallback(CalendarActivity.this, model));
	}

	/**
	 * The server delete identifies the record by its timestamp in seconds alone.
	 */
	private void deletePeriod(final Period model) {
		// 从数据库删除
		DbManager dbManager = new DbManager(activity);
		dbManager.deletePeriod(model);

		// 上传后台
		releasable = HttpRequest.with(activity)//
				.url("action/userjson/temp.jsp")//
				.action("setPeriodDel")//
				.param("timestamp", model.getTimestamp() / 1000L)//
				.get(new CalendarDeleteCallback(CalendarActivity.this, model));
	}

	/**
	 * Returns the last index whose timestamp matches, or -1 for an empty list or no match. With
	 * timestamps [a, b, a], a search for a gives 2.
	 */
	public int indexOfPeriod(long timestamp) {
		if (periods == null || periods.size() <= 0)
			return -1;

		int index = -1;
		for (int i = 0; i < periods.size(); i++) {
			if (timestamp == periods.get(i).getTimestamp()) {
				index = i;
			}
		}
		return index;
	}

	@Override
	public void onClick(View v) {
		// By the time onClick runs, SwitchCompat has already toggled, so isChecked is the new
		// state.
		if (v.getId() == R.id.sw_start) {
			if (profileComplete) {
				CalendarDay date = calendarView.getSelectedDate();
				if (date != null && date.getDate().getTime() > 0) {
					long milliseconds = date.getDate().getTime();
					int index = indexOfPeriod(milliseconds);

					Period model = new Period();
					model.setUserId(userInfo.userId);
					model.setTimestamp(milliseconds);
					model.setTime(DateUtils.formatTime(milliseconds, "yyyy-MM-dd"));
					model.setUpload(false);

					// Start turned on: with no record, a type 0 is saved; over a type 1 end, a
					// type 2 is saved; over type 0 or 2, nothing is written.
					if (startSwitch.isChecked()) {
						if (index >= 0) {
							if (periods.get(index).getType() == 1) {
								model.setType(2);
								savePeriod(model);
							}
						} else {
							model.setType(0);
							savePeriod(model);
						}

					} else {
						// Start turned off: a type 2 becomes type 1; any other existing record is
						// deleted; with no record, nothing happens.
						if (index >= 0) {
							if (periods.get(index).getType() == 2) {
								model.setType(1);
								savePeriod(model);
							} else {
								deletePeriod(model);
							}
						}
					}
					// The flag is set and the reload runs even when no record was written.
					changed = true;
					refreshCalendar();
				} else {
					ToastUtil.show(activity, getString(R.string.calendart_toast_text0));
					startSwitch.setChecked(false);
				}
			}

		} else if (v.getId() == R.id.sw_end) {
			if (profileComplete) {
				CalendarDay date = calendarView.getSelectedDate();
				if (date != null && date.getDate().getTime() > 0) {
					long milliseconds = date.getDate().getTime();
					int index = indexOfPeriod(milliseconds);

					Period model = new Period();
					model.setUserId(userInfo.userId);
					model.setTimestamp(milliseconds);
					model.setTime(DateUtils.formatTime(milliseconds, "yyyy-MM-dd"));
					model.setUpload(false);

					// This mirrors the start switch with the roles swapped: turning end on
					// converts 0 to 2 or saves a new 1, and turning it off turns 2 into 0 or
					// deletes the record.
					if (endSwitch.isChecked()) {
						if (index >= 0) {
							if (periods.get(index).getType() == 0) {
								model.setType(2);
								savePeriod(model);
							}
						} else {
							model.setType(1);
							savePeriod(model);
						}
					} else {
						if (index >= 0) {
							if (periods.get(index).getType() == 2) {
								model.setType(0);
								savePeriod(model);
							} else {
								deletePeriod(model);
							}
						}
					}
					changed = true;
					refreshCalendar();
				} else {
					ToastUtil.show(activity, getString(R.string.calendart_toast_text1));
					endSwitch.setChecked(false);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load already queued still runs; then the worker thread ends.
		executor.shutdown();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		} if (changed) {
			ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(CalendarActivity.class, GravidaFragment.class));
		}
	}
}
