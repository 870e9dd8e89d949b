/*
 * Toggles one record's line on the history chart when its label is tapped. The label's position
 * picks both a label*Selected flag on the owner and chart series number position + 1, so position
 * 0 drives series 1 and position 4 drives series 5. A selected label turns white and hides its
 * series, while an unselected one gets its color back from the array at the same position and
 * shows the series again. Positions above 4 are ignored.
 */
package app.history;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;

class LabelClickListener implements View.OnClickListener {

    final HistoryChartFragment owner;

    final int index;

    /**
     * The color square inside the label, not the whole label view that onClick receives.
     */
    final TextView view;

    /**
     * The head_arr colors, kept so the color at this position can be restored.
     */
    final TypedArray array;

    LabelClickListener(HistoryChartFragment fragment, int idx, TextView labelView, TypedArray colorArray) {
        owner = fragment;
        index = idx;
        view = labelView;
        array = colorArray;
    }

    @Override
    public void onClick(View v) {
        // Each case repeats the same toggle with its own flag and series number, so a change to
        // one case belongs in all five.
        switch (index) {
            case 0:
                if (owner.label1Selected) {
                    view.setBackgroundColor(owner.getResources().getColor(R.color.white));
                    owner.label1Selected = false;
                    // Series numbers are offset by one from the label position.
                    owner.chartHelper.setSeriesVisible(1, false);
                } else {
                    view.setBackground(array.getDrawable(index));
                    owner.label1Selected = true;
                    owner.chartHelper.setSeriesVisible(1, true);
                }
                break;
            case 1:
                if (owner.label2Selected) {
                    view.setBackgroundColor(owner.getResources().getColor(R.color.white));
                    owner.label2Selected = false;
                    owner.chartHelper.setSeriesVisible(2, false);
                } else {
                    view.setBackground(array.getDrawable(index));
                    owner.label2Selected = true;
                    owner.chartHelper.setSeriesVisible(2, true);
                }
                break;
            case 2:
                if (owner.label3Selected) {
                    view.setBackgroundColor(owner.getResources().getColor(R.color.white));
                    owner.label3Selected = false;
                    owner.chartHelper.setSeriesVisible(3, false);
                } else {
                    view.setBackground(array.getDrawable(index));
                    owner.label3Selected = true;
                    owner.chartHelper.setSeriesVisible(3, true);
                }
                break;
            case 3:
                if (owner.label4Selected) {
                    view.setBackgroundColor(owner.getResources().getColor(R.color.white));
                    owner.label4Selected = false;
                    owner.chartHelper.setSeriesVisible(4, false);
                } else {
                    view.setBackground(array.getDrawable(index));
                    owner.label4Selected = true;
                    owner.chartHelper.setSeriesVisible(4, true);
                }
                break;
            case 4:
                if (owner.label5Selected) {
                    view.setBackgroundColor(owner.getResources().getColor(R.color.white));
                    owner.label5Selected = false;
                    owner.chartHelper.setSeriesVisible(5, false);
                } else {
                    view.setBackground(array.getDrawable(index));
                    owner.label5Selected = true;
                    owner.chartHelper.setSeriesVisible(5, true);
                }
                break;
        }
    }
}
