/*
 * Hosts one of two fragments, chosen by the ARG_TYPE int extra in loadContent, which runs after
 * the container layout is set. TYPE_CHART builds the history chart from the ARG_DATA list.
 * TYPE_STATS shows temperature statistics. A missing or other type leaves the container empty.
 */
package com.lorrorix.gravidatemp.activity;

import a.b.c.activity.AbsContainerActivity;
import app.history.HistoryChartFragment;
import app.history.TemperatureHistoryFragment;

import android.content.Intent;
import android.os.Bundle;

import com.lorrorix.gravidatemp.R;

import java.util.List;

public class ChartActivity extends AbsContainerActivity {
    public static final String EXTRA_TYPE = "ARG_TYPE";
    public static final String EXTRA_DATA = "ARG_DATA";

    public static final int TYPE_CHART = 100;
    public static final int TYPE_STATS = 101;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_container);
		loadContent();
	}

	@Override
	public void loadContent() {
		Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        if (type == TYPE_CHART) {
            // The extra must be a List, or the cast throws ClassCastException.
            List data = (List) intent.getSerializableExtra(EXTRA_DATA);
            showFragment(HistoryChartFragment.newInstance(data));
        } else if (type == TYPE_STATS) {
            showFragment(TemperatureHistoryFragment.newInstance());
        }
	}
}
