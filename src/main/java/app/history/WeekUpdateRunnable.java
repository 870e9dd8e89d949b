package app.history;

import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.bluetooth.manager.DateUtils;

/**
 * Fills the week views and the gallery on the UI thread, then selects today's entry.
 */
class WeekUpdateRunnable implements Runnable {
    final LoadGalleryTask owner;
    final int week;
    final int weeks;
    final int position;
    final ArrayList records;

    WeekUpdateRunnable(LoadGalleryTask owner, int week, int weeks, int position,
                              ArrayList records) {
        this.owner = owner;
        this.week = week;
        this.weeks = weeks;
        this.position = position;
        this.records = records;
    }

    @Override
    public void run() {
        owner.fragment.tvTime.setText(String.valueOf(week));
        owner.fragment.txtView.setText(String.format(owner.fragment.activity.getString(R.string.gravida_text2), weeks));
        owner.fragment.seekBar.animateProgress(position,"");
        owner.fragment.seekBar.setEnabled(false);
        if (records != null) {
            // Appends to the list and does not clear it, so running this twice repeats the
            // records.
            owner.list.addAll(records);
        }
        owner.fragment.gallery.setAdapter(owner.adapter);
        // Round-trips through a yyyy-MM-dd string to get today's midnight in millis, which is
        // compared with ARG_TIME as text.
        long currentDate = DateUtils.parseTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        if (owner.list.size() > 0) {
            for (int i = 0; i < owner.list.size(); i++) {
                // Every entry must be a HashMap with a String ARG_TIME, or the cast throws; the
                // last match wins.
                if (((String) ((HashMap) owner.list.get(i)).get("ARG_TIME")).equals(currentDate + "")) {
                    owner.fragment.todayPosition = i;
                    owner.fragment.gallery.setSelection(owner.fragment.todayPosition);
                }
            }
        }
    }
}
