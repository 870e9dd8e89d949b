/*
 * Shows the installed version name and lets the user request an update check. One UpdateManager is
 * created in onCreate and started when the window attaches. It is stopped when the window
 * detaches, so the check button acts on a manager whose lifetime follows this window.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;
import app.bluetooth.manager.TitleBar;
import app.bluetooth.manager.UpdateManager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private UpdateManager updateManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		new TitleBar().initWithActivity(activity);
		((TextView) findViewById(R.id.tv_version)).setText(((AppContext) getApplication()).getVersionName());
		findViewById(R.id.tv_check).setOnClickListener(this);
		// setMode hands back the manager object, so the chained result is what later start, stop
		// and checkUpdate calls use.
		updateManager = UpdateManager.getInstance(activity).setMode(1);
	}

	@Override public void onClick(View view) {
		if (view.getId() == R.id.tv_check) {
			updateManager.checkUpdate();
		}
	}

	@Override public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onCreate runs before the window attaches, so updateManager is already assigned here.
		updateManager.start();
	}

	@Override public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		updateManager.stop();
	}
}
