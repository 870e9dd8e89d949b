package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.lorrorix.gravidatemp.AppContext;
import com.lorrorix.gravidatemp.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogTest {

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
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void numberPickerCallsBackWithThePickedDuration() {
        CompleteInfoActivity activity = Robolectric.setupActivity(CompleteInfoActivity.class);
        activity.findViewById(R.id.ll_duration).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NumberPicker wheel = find(popup.getContentView(), NumberPicker.class);
        // An unset duration opens on 5 days, position 4.
        assertEquals(4, wheel.getValue());
        wheel.setValue(6);
        click(popup.getContentView(), activity.getString(R.string.app_comfirm));
        assertFalse(popup.isShowing());
        assertEquals(7, activity.userInfo.duration);
    }

    @Test
    public void datePickerCallsBackWithThePickedDay() {
        CompleteInfoActivity activity = Robolectric.setupActivity(CompleteInfoActivity.class);
        activity.findViewById(R.id.ll_birth).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(popup.getContentView(), DatePicker.class).updateDate(1990, 4, 17);
        click(popup.getContentView(), activity.getString(R.string.app_comfirm));
        assertEquals("1990-05-17", activity.birthView.getText().toString());
        assertEquals(new GregorianCalendar(1990, 4, 17).getTimeInMillis(), activity.userInfo.birthday);
    }

    @Test
    public void alertDialogButtonRunsItsListenerAndCloses() {
        CompleteInfoActivity activity = Robolectric.setupActivity(CompleteInfoActivity.class);
        activity.findViewById(R.id.ll_nickname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("Mia");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mia", activity.nicknameView.getText().toString());
        assertFalse(dialog.isShowing());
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
        assertTrue(dialog.isShowing());
        edit.setText("35.5");
        click(dialog.getWindow().getDecorView(), activity.getString(R.string.app_comfirm));
        assertFalse(dialog.isShowing());
        assertEquals("35.5", activity.lowTempText.getText().toString());
        assertEquals("35.5", activity.settings.lowTemp);
    }
}
