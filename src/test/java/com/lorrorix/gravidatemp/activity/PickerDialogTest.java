/*
 * Opens the low-threshold input dialog from the reminder screen. It checks that an out-of-range
 * value keeps the dialog open, while a valid one closes it and reaches both the shown text and the
 * activity's settings. find locates the dialog's EditText. click presses the confirm button, then
 * drains the main looper so the dialog's reaction has run before the asserts.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogTest {

    /**
     * Depth-first pre-order search: the root itself first, then each child in index order. The
     * first match wins, and null comes back when the tree holds none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws when no view carries the text, so a renamed button fails here rather than
        // at an assert.
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inputDialogHandsBackTheTypedThresholdWithinItsRange() {
        // Started by the launch screens in the app; the callback hands the threshold to BLE.
        ((AppContext) RuntimeEnvironment.getApplication()).initBleService();
        RemindActivity activity = Robolectric.setupActivity(RemindActivity.class);
        activity.findViewById(R.id.ll_low).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = find(dialog.getWindow().getDecorView(), EditText.class);
        // The low threshold's whole part is limited to 34..36.
        edit.setText("37.5");
        click(dialog.getWindow().getDecorView(), activity.getString(R.string.app_comfirm));
        // 37.5 is refused: the dialog stays open and nothing is stored yet.
        assertTrue(dialog.isShowing());
        edit.setText("35.5");
        click(dialog.getWindow().getDecorView(), activity.getString(R.string.app_comfirm));
        assertFalse(dialog.isShowing());
        assertEquals("35.5", activity.lowTempText.getText().toString());
        assertEquals("35.5", activity.settings.lowTemp);
    }
}
