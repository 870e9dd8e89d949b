/*
 * Shows temperature records as rows of a check box and one line of text, reading each row's map on
 * every bind. The mode decides whether the boxes show; setMode only stores it, so the caller must
 * call notifyDataSetChanged for rows already drawn to change.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bluetooth.manager.DateUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 体温记录列表：每行显示测量时间、最高体温和读数个数；选择模式（0）下每行带勾选框，反映 KEY_CHECKED
 */
public class RecordAdapter extends BaseAdapter {
    /**
     * Mode 0 shows the check boxes; mode 4, the default, is read-only.
     */
    private int mode = 4;
    private final Activity activity;
    /**
     * The caller's list, kept by reference: rows it adds or removes show after notifyDataSetChanged.
     */
    private final List<HashMap<String, String>> list;

    public RecordAdapter(Activity activity, List<HashMap<String, String>> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are rows built below, with the box at child 0 and the text at child 1;
        // the getChildAt casts rely on that order.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setPadding(24, 24, 24, 24);
            CheckBox checkBox = new CheckBox(activity);
            // The row click (TempRecordFragment.onItemClick) toggles KEY_CHECKED, not the box.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            row.addView(checkBox);
            row.addView(new TextView(activity));
        }
        HashMap<String, String> record = list.get(position);
        CheckBox checkBox = (CheckBox) row.getChildAt(0);
        // Visibility is set on every bind because a recycled row may come from the other mode.
        checkBox.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        // Only the exact string "true" checks the box; a missing key leaves it unchecked.
        checkBox.setChecked("true".equals(record.get("KEY_CHECKED")));
        // KEY_TEMPTIME is in seconds.
        ((TextView) row.getChildAt(1)).setText(DateUtils.formatTime(Long.parseLong(record.get("KEY_TEMPTIME")) * 1000, DateUtils.DATE_TIME_MINUTES)
                + "    " + record.get("KEY_HIGH_TEMP") + "℃    " + record.get("KEY_DURATION"));
        return row;
    }
}
