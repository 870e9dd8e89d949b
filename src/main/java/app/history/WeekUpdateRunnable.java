/*
 * Applies the results of a LoadGalleryTask to its GravidaFragment: the days-until-peak count, the
 * cycle-day text, and a progress bar animated to percent and then disabled. It then adds the day
 * records to the task's list and sets the adapter. Finally, it selects the entry whose ARG_TIME
 * matches today and stores that index as todayPosition.
 */
package app.history;

import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;

import app.bluetooth.manager.DateUtils;

class WeekUpdateRunnable implements Runnable {
    final LoadGalleryTask owner;
    final int daysUntilPeakDay;
    final int cycleDay;
    final int percent;
    final ArrayList records;

    WeekUpdateRunnable(LoadGalleryTask owner, int daysUntilPeakDay, int cycleDay, int percent,
                              ArrayList records) {
        this.owner = owner;
        this.daysUntilPeakDay = daysUntilPeakDay;
        this.cycleDay = cycleDay;
        this.percent = percent;
        this.records = records;
    }

    @Override
    public void run() {
        owner.fragment.tvTime.setText(String.valueOf(daysUntilPeakDay));
        owner.fragment.cycleDayText.setText(String.format(owner.fragment.activity.getString(R.string.gravida_text2), cycleDay));
        owner.fragment.seekBar.animateProgress(percent,"");
        owner.fragment.seekBar.setEnabled(false);
        // A null records list adds nothing, so the gallery shows whatever the task's list already
        // held.
        if (records != null) {
            owner.list.addAll(records);
        }
        owner.fragment.gallery.setAdapter(owner.adapter);
        // Formats now as yyyy-MM-dd and parses it back, dropping the time of day. This yields
        // today's start in the units DateUtils.parseTime returns, and ARG_TIME is compared with
        // its decimal string.
        long currentDate = DateUtils.parseTime(DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        if (owner.list.size() > 0) {
            for (int i = 0; i < owner.list.size(); i++) {
                // The last match wins.
                if (owner.list.get(i).get("ARG_TIME").equals(currentDate + "")) {
                    owner.fragment.todayPosition = i;
                    owner.fragment.gallery.setSelection(owner.fragment.todayPosition);
                }
            }
        }
    }
}
