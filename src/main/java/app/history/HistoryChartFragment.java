/*
 * Shows saved temperature records as lines on one chart, with one toggle label per record. The
 * record list comes in through the arguments bundle built by newInstance and is read in
 * onCreateView after the chart controller is configured. renderLabels then builds a date and time
 * label for each record, colored from head_arr by position, and wires each label to a
 * LabelClickListener. loadTempValues hands the same records and controller to a TempValueLoader on
 * a new thread, which adds the lines. The label*Selected flags are shared with the listeners and
 * track which lines are shown.
 */
package app.history;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrorix.gravidatemp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bluetooth.manager.ClassPairs;
import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.TitleBar;
import base.BaseFragment;
import app.chart.TempChartController;

public class HistoryChartFragment extends BaseFragment {

    /**
     * Maps with the keys KEY_TEMPTIME (seconds since the epoch, as text) and KEY_TEMPVALUE
     * (comma-separated values); onCreateView replaces this list with the argument list.
     */
    ArrayList<HashMap<String, String>> records = new ArrayList<>();

    TempChartController chartHelper;

    private static final String DATA_KEY = "KEY_DATA";

    private LinearLayout labelContainer;

    /**
     * One flag per label position 0 to 4, where true means that record's line is shown;
     * LabelClickListener flips them.
     */
    boolean label1Selected;
    boolean label2Selected;
    boolean label3Selected;
    boolean label4Selected;
    boolean label5Selected;

    /**
     * The cast to Serializable throws for a list type that is not Serializable, and onCreateView
     * casts the value back to ArrayList, so an ArrayList is the fitting argument.
     */
    public static HistoryChartFragment newInstance(List<HashMap<String, String>> list) {
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, (Serializable) list);
        HistoryChartFragment fragment = new HistoryChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClassPairs.getDefaultHolder().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chart_temp, container, false);
        new TitleBar().initWithActivityAndView(activity, rootView).setTitle(activity.getString(R.string.history_title));
        labelContainer = rootView.findViewById(R.id.ll_label_add);
        LineChart chart = rootView.findViewById(R.id.chart);
        // The controller must exist and be configured before loadTempValues starts the thread that
        // adds lines to it.
        chartHelper = new TempChartController(chart, activity);
        chartHelper.configureChart();
        // Labels and lines are both built from this list, so it is read before either step.
        records = (ArrayList<HashMap<String, String>>) getArguments().getSerializable(DATA_KEY);
        renderLabels();
        loadTempValues();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void renderLabels() {
        // Clearing first keeps labels from piling up if this runs again.
        labelContainer.removeAllViews();
        if (records != null && records.size() > 0) {
            for (int index = 0; index < records.size(); index++) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View item = inflater.inflate(R.layout.history_head_item, null);
                TextView dateText = item.findViewById(R.id.tv_Md);
                TextView timeText = item.findViewById(R.id.tv_hm);
                TextView colorView = item.findViewById(R.id.tv_color);
                // KEY_TEMPTIME holds seconds, so it is scaled to milliseconds before formatting;
                // for example 1500000000 becomes 1500000000000.
                dateText.setText(DateUtils.formatTime(Long.valueOf(records.get(index).get("KEY_TEMPTIME")) * 1000, "MM-dd"));
                timeText.setText(DateUtils.formatTime(Long.valueOf(records.get(index).get("KEY_TEMPTIME")) * 1000, "HH:mm"));
                TypedArray colors = getResources().obtainTypedArray(R.array.head_arr);
                // The color comes from head_arr at the record's position, which is the same
                // drawable LabelClickListener restores when a label is selected again.
                colorView.setBackground(colors.getDrawable(index));
                // All five flags start true whenever at least one record exists, matching every
                // label starting in its color.
                label1Selected = true;
                label2Selected = true;
                label3Selected = true;
                label4Selected = true;
                label5Selected = true;
                item.setOnClickListener(new LabelClickListener(this, index, colorView, colors));
                labelContainer.addView(item);
            }
        }
    }

    private void loadTempValues() {
        new Thread(new TempValueLoader(this)).start();
    }
}
