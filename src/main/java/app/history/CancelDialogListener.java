/*
 * Turns a cancel of the dialog it is set on into a call to the host fragment's cancelRequest.
 */
package app.history;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {

    final ChangeContactFragment host;

    CancelDialogListener(ChangeContactFragment fragment) {
        host = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        host.cancelRequest();
    }
}
