/*
 * Hosts one fragment chosen by an int extra. createIntent builds the launching intent with
 * EXTRA_FRAG set, and loadContent runs from onCreate after the container layout is in place. A
 * missing extra defaults to FRAG_MAIN and shows the temperature record list. FRAG_SECOND or any
 * unlisted value shows nothing.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.AbsContainerActivity;
import app.history.ChangeContactFragment;
import app.history.ForgetPwdFragment;
import app.history.TempRecordFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorrorix.gravidatemp.R;

public class ContainerActivity extends AbsContainerActivity {
    public static final int FRAG_MAIN = 0;
    public static final int FRAG_SECOND = 1;
    public static final int FRAG_TYPE_LIST = 3;
    public static final int FRAG_USERNAME_EDIT = 4;

    public static final String EXTRA_FRAGMENT = "EXTRA_FRAG";

	private int currentFragment = -1;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_container);
		loadContent();
	}

	@Override
	public void loadContent() {
		Intent intent = getIntent();
		currentFragment = intent.getIntExtra(EXTRA_FRAGMENT, FRAG_MAIN);
        if (currentFragment == FRAG_MAIN) {
        	showFragment(TempRecordFragment.newInstance());
        } else if (currentFragment == FRAG_TYPE_LIST) {
            // The ARG_TYPE string extra is passed unchanged to the fragment.
            showFragment(ForgetPwdFragment.newInstance(intent.getStringExtra("ARG_TYPE")));
        } else if (currentFragment == FRAG_USERNAME_EDIT) {
            Bundle bundle = new Bundle();
            // When the caller set no show type, -1 is stored; BasicInfoActivity passes
            // TYPE_NEW_MOBILE or TYPE_NEW_EMAIL.
            bundle.putInt("ARG_SHOW_TYPE", intent.getIntExtra("ARG_SHOW_TYPE", -1));
            bundle.putString("ARG_OLD_USERNAME", intent.getStringExtra("ARG_OLD_USERNAME"));
            showFragment(ChangeContactFragment.newInstance(bundle));
        }
	}

	public static Intent createIntent(Context context, int frag) {
		Intent intent = new Intent(context, ContainerActivity.class);
		intent.putExtra(EXTRA_FRAGMENT, frag);
		return intent;
	}
}
