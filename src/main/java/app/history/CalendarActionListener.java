/*
 * Title-bar action that opens the calendar screen from the pregnancy fragment. The fragment's
 * activity serves both as the intent context and as the launcher, and the action code and view are
 * ignored.
 */
package app.history;

import android.content.Intent;

import com.lorrorix.gravidatemp.activity.CalendarActivity;

import app.bluetooth.manager.TitleBar;

class CalendarActionListener implements TitleBar.ActionListener {

    final GravidaFragment fragment;

    CalendarActionListener(GravidaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int actionCode, TitleBar view) {
        fragment.activity.startActivity(new Intent(fragment.activity,
                CalendarActivity.class));
    }
}
