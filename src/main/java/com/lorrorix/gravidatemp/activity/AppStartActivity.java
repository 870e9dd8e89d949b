/*
 * Splash screen that shows its layout and, 3000 ms after creation, runs an AppStartCheck through a
 * Handler created on the main thread. onKeyDown consumes the back key, so the user cannot leave
 * before that check runs; other keys pass through.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.BaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.lorrorix.gravidatemp.R;

public class AppStartActivity extends BaseActivity {
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_start);
		handler.postDelayed(new AppStartCheck(this), 3000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A check still pending dies with this screen; a recreated splash posts its own.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
