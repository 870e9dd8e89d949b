/*
 * Passes only back-key events to the wrapped listener and returns its result. With a null
 * listener, back dismisses the dialog but still reports the event unhandled; every other key
 * returns false.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyListenerWrapper implements DialogInterface.OnKeyListener {

        final DialogInterface.OnKeyListener listener;

        KeyListenerWrapper(DialogInterface.OnKeyListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (this.listener != null && keyCode == KeyEvent.KEYCODE_BACK) {
                return this.listener.onKey(dialog, keyCode, event);
            } else if (this.listener == null
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                return false;
            }
            return false;
        }
    }
