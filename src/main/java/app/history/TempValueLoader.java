/*
 * Runs on the thread started by HistoryChartFragment.loadTempValues and adds chart lines,
 * splitting each record's KEY_TEMPVALUE text on commas. The first five records get the primary,
 * accent, purple, green and blue lines in that order. Later records only count toward the longest
 * length.
 */
package app.history;

import android.text.TextUtils;

import java.util.ArrayList;

class TempValueLoader implements Runnable {

    final HistoryChartFragment owner;

    TempValueLoader(HistoryChartFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        // Running maximum of the value count over the records so far; for example, records with 3
        // and then 5 values give addEmptySeries(3), then addEmptySeries(5).
        int maxCount = 0;
        for (int index = 0; index < owner.records.size(); index++) {
            ArrayList<String> list = new ArrayList<>();
            String valuesString = owner.records.get(index).get("KEY_TEMPVALUE");
            if (!TextUtils.isEmpty(valuesString)) {
                String[] parts = valuesString.split(",");
                for (String part : parts) {
                    list.add(part);
                }
            }
            if (list.size() > 0 && list.size() > maxCount) {
                maxCount = list.size();
            }
            if (maxCount > 0) {
                owner.chartHelper.addEmptySeries(maxCount);
            }
            // An empty or missing value string leaves the list empty, so no line is added for that
            // position.
            if (list.size() > 0) {
                switch (index) {
                    case 0:
                        owner.chartHelper.addPrimaryLine(list);
                        break;
                    case 1:
                        owner.chartHelper.addAccentLine(list);
                        break;
                    case 2:
                        owner.chartHelper.addPurpleLine(list);
                        break;
                    case 3:
                        owner.chartHelper.addGreenLine(list);
                        break;
                    case 4:
                        owner.chartHelper.addBlueLine(list);
                        break;
                }
            }
        }
    }
}
