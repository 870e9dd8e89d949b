/*
 * A static helper that asks the input method service to close the keyboard for the field's window.
 */
package app.bluetooth.manager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard of the view's window.
     */
    public static void hide(EditText editText) {
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides it even when the user opened it.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
