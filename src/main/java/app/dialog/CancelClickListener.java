/*
 * Cancels the dialog when its button is clicked, which also dismisses it.
 */
package app.dialog;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int buttonId) {
            dialog.cancel();
        }
    }
