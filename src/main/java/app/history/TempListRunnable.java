/*
 * Delivers a history list to TempMeasureFragment on the UI thread. A non-empty list is copied into
 * a fresh tempList, charted, and enables saving. An empty one disables the save button and leaves
 * tempList and the chart as they were.
 */
package app.history;

import java.util.ArrayList;

class TempListRunnable implements Runnable {
    final TempMeasureFragment fragment;
    final ArrayList list;

    TempListRunnable(TempMeasureFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override public void run() {
        if (list.size() > 0) {
            fragment.tempList = new ArrayList<>();
            fragment.tempList.addAll(list);
            fragment.updateChart(list);
            if (!fragment.saveButton.isEnabled()) {
                fragment.saveButton.setEnabled(true);
            }
        }else {
            fragment.saveButton.setEnabled(false);
        }
    }
}
