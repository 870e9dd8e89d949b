/*
 * Forwards a positive button click to the callback's onConfirm with the same dialog and button id;
 * a null callback throws NullPointerException.
 */
package app.dialog;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

        final DialogUtils.ConfirmCallback callback;

        PositiveClickListener(DialogUtils.ConfirmCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int buttonId) {
            this.callback.onConfirm(dialog, buttonId);
        }
    }
