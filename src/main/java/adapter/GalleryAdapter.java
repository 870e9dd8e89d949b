/*
 * Feeds a date strip: each item map becomes a TextView showing its ARG_TIME as month-day, colored
 * by its ARG_TYPE, and drawn bold and larger when its position equals the one last passed to
 * select(). select() stores the position and asks the view to redraw, so the highlight moves
 * without rebuilding the list.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bluetooth.manager.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页日期条：每项显示日期，按 ARG_TYPE 着色（0 普通，1 经期，2 易孕期，3 排卵日），选中项加粗放大
 */
public class GalleryAdapter extends BaseAdapter {
    /**
     * Indexed by ARG_TYPE, so that value must parse to 0 through 3; anything else throws.
     */
    private static final int[] TYPE_COLORS = {Color.GRAY, Color.RED, Color.rgb(0x4C, 0xAF, 0x50), Color.rgb(0x9C, 0x27, 0xB0)};

    private final Activity activity;
    /**
     * The caller's list, kept by reference: items added to it later show after notify or setAdapter.
     */
    private final ArrayList<HashMap<String, String>> list;
    /**
     * -1 matches no position, so nothing is highlighted until select() runs.
     */
    private int selected = -1;

    public GalleryAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        this.activity = activity;
        this.list = list;
    }

    public void select(int position) {
        selected = position;
        notifyDataSetChanged();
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
        // A recycled view keeps its old text, color and style, which is why every property is set
        // again below.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        HashMap<String, String> item = list.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 16, 24, 16);
        view.setText(DateUtils.formatTime(Long.parseLong(item.get("ARG_TIME")), DateUtils.MONTH_DAY_PATTERN));
        view.setTextColor(TYPE_COLORS[Integer.parseInt(item.get("ARG_TYPE"))]);
        view.setTypeface(null, position == selected ? Typeface.BOLD : Typeface.NORMAL);
        view.setTextSize(position == selected ? 18 : 14);
        return view;
    }
}
