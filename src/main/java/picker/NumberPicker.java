/*
 * A picker window around a platform NumberPicker whose values are list positions 0 to size - 1,
 * shown as the given strings; on confirm the callback gets the chosen position.
 */
package picker;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 单列选择弹窗：从字符串列表中选一项，确定后回调其位置
 */
public class NumberPicker extends PickerWindow {
    private final android.widget.NumberPicker wheel;
    private NumberPickerDialog.NumberPickCallback callback;

    public NumberPicker(Activity activity) {
        this(activity, new android.widget.NumberPicker(activity));
    }

    private NumberPicker(Activity activity, android.widget.NumberPicker wheel) {
        super(activity, wheel);
        this.wheel = wheel;
        // Without wrapping, scrolling stops at the first and last items.
        wheel.setWrapSelectorWheel(false);
    }

    public void setData(ArrayList<String> data) {
        // The old labels are dropped first so they are never paired with a range they do not fit;
        // an empty list gives maximum -1, which NumberPicker rejects.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(data.size() - 1);
        wheel.setDisplayedValues(data.toArray(new String[0]));
    }

    public void setCallback(NumberPickerDialog.NumberPickCallback callback) {
        this.callback = callback;
    }

    /**
     * @param position the list position the wheel opens on
     */
    public void setSelected(int position) {
        // NumberPicker clamps a position outside the range to the nearest end.
        wheel.setValue(position);
    }

    @Override
    void onConfirm() {
        if (callback != null) {
            // The second and third arguments are always 0.
            callback.onNumberPicked(wheel.getValue(), 0, 0);
        }
    }
}
