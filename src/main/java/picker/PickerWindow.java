package picker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorrorix.gravidatemp.R;

/**
 * Bottom popup shared by the pickers: the wheel above a cancel / confirm bar. Either button closes
 * the popup; confirm then hands the wheel's value on through onConfirm.
 */
abstract class PickerWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Kept so that onClick can tell confirm from cancel.
     */
    private final Button okButton;

    PickerWindow(Activity activity, View wheel) {
        super(activity);
        LinearLayout bar = new LinearLayout(activity);
        Button cancelButton = new Button(activity);
        cancelButton.setText(R.string.app_cancel);
        cancelButton.setOnClickListener(this);
        okButton = new Button(activity);
        okButton.setText(R.string.app_comfirm);
        okButton.setOnClickListener(this);
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The bar is added first, so it sits above the wheel.
        layout.addView(bar);
        layout.addView(wheel);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background and focus let Back and a touch outside close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Without a background, Back and an outside touch would not close the popup.
        setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        // The popup is already closed when onConfirm runs.
        dismiss();
        if (v == okButton) {
            onConfirm();
        }
    }

    /**
     * Runs on the main thread from a click. It reads the wheel and passes its value on.
     */
    abstract void onConfirm();
}
