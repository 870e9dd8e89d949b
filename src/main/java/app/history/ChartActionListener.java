/*
 * Title-bar action that opens the chart screen from the pregnancy fragment. It puts the value 101
 * under the ARG_TYPE extra, which is the only data the chart activity receives, and it ignores the
 * action code.
 */
package app.history;

import android.content.Intent;

import com.lorrorix.gravidatemp.activity.ChartActivity;

import app.bluetooth.manager.TitleBar;

class ChartActionListener implements TitleBar.ActionListener {

    final GravidaFragment fragment;

    ChartActionListener(GravidaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int actionCode, TitleBar view) {
        Intent intent = new Intent(fragment.activity,
                ChartActivity.class);
        intent.putExtra("ARG_TYPE", 101);
        fragment.activity.startActivity(intent);
    }
}
