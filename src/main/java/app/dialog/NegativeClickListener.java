/*
 * Forwards a negative button click to the callback's onCancel with the same dialog and button id;
 * a null callback throws NullPointerException.
 */
package app.dialog;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

        final DialogUtils.ConfirmCallback callback;

        NegativeClickListener(DialogUtils.ConfirmCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int buttonId) {
            this.callback.onCancel(dialog, buttonId);
        }
    }
