package picker;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入对话框：输入一个 "整数.一位小数" 的数值（如 36.5），整数部分限定在 setRange 给出的范围内
 */
public class InputDialog implements View.OnClickListener {
    public interface InputDialogCallback {
        /**
         * @param input the text as typed, e.g. "36.5"
         */
        void onInput(Dialog dialog, View button, String input);
    }

    private final Dialog dialog;
    private final EditText editText;
    private final LinearLayout buttonBar;
    private final List<InputDialogCallback> callbacks = new ArrayList<>();
    /**
     * Both are 0 until setRange is called, so before that only a whole part of 0 passes.
     */
    private int min, max;

    private InputDialog(Activity activity) {
        dialog = new Dialog(activity);
        editText = new EditText(activity);
        // The decimal flag allows a dot. With no signed flag, a minus cannot be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        buttonBar = new LinearLayout(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(buttonBar);
        dialog.setContentView(layout);
    }

    public static InputDialog create(Activity activity) {
        return new InputDialog(activity);
    }

    /**
     * The whole part must lie in min..max; the text starts as "whole.fraction".
     */
    public InputDialog setRange(int min, int max, int whole, int fraction) {
        this.min = min;
        this.max = max;
        // For example, (35, 42, 36, 5) shows "36.5" with the hint "35.0 - 42.9". A fraction of 10
        // would give "36.10", which the check rejects.
        editText.setText(whole + "." + fraction);
        editText.setHint(min + ".0 - " + max + ".9");
        return this;
    }

    /**
     * Buttons are laid out in call order; a null callback only closes the dialog.
     */
    public InputDialog addButton(String text, InputDialogCallback callback) {
        Button button = new Button(dialog.getContext());
        button.setText(text);
        // The tag is this button's index in callbacks, and onClick reads it back.
        button.setTag(callbacks.size());
        button.setOnClickListener(this);
        callbacks.add(callback);
        // Width 0 with weight 1 gives every button an equal share of the bar.
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        InputDialogCallback callback = callbacks.get((Integer) v.getTag());
        if (callback != null) {
            String input = editText.getText().toString();
            // Input out of range, or without exactly one digit after the dot, keeps the dialog open.
            if (!input.matches("\\d+\\.\\d") || Integer.parseInt(input.split("\\.")[0]) < min
                    || Integer.parseInt(input.split("\\.")[0]) > max) {
                // The error text is the hint, so it shows the allowed range. For example, "43.0"
                // with max 42 stays open, and so do "36" and "36.50".
                editText.setError(editText.getHint());
                return;
            }
            // The callback gets the dialog and button, but the dialog is still dismissed right
            // after.
            callback.onInput(dialog, v, input);
        }
        // Reached by null-callback buttons and by valid input.
        dialog.dismiss();
    }
}
