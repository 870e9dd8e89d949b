/*
 * Runs on loadGallery's single-thread executor. It reads the calendar rows, prediction percent,
 * days until the peak day and current cycle day from a new PeriodManager, then passes them to
 * WeekUpdateRunnable on the UI thread. The list and adapter from loadGallery are kept for that
 * runnable, and this thread touches no views.
 */
package app.history;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.PeriodManager;
import adapter.GalleryAdapter;

class LoadGalleryTask implements Runnable {

    final GravidaFragment fragment;
    final ArrayList<HashMap<String, String>> list;
    final GalleryAdapter adapter;

    LoadGalleryTask(GravidaFragment fragment, ArrayList<HashMap<String, String>> list, GalleryAdapter adapter) {
        this.fragment = fragment;
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        PeriodManager manager = new PeriodManager(fragment.activity);
        final ArrayList<HashMap<String, String>> weekList = manager.getCalendarData();
        final int percent = manager.getPredictionPercent();
        final int day =  manager.getDaysUntilPeakDay();
        final int todayDay =  manager.getCurrentCycleDay();
        fragment.activity.runOnUiThread(new WeekUpdateRunnable(this, day, todayDay, percent, weekList));
    }
}
