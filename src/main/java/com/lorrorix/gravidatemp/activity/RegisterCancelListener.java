/*
 * Cancels the pending registration request when the progress dialog is cancelled. If no request
 * has started, releasable is null and nothing happens.
 */
package com.lorrorix.gravidatemp.activity;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener {
    final RegisterActivity activity;

    RegisterCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if( activity.releasable != null ) {
            activity.releasable.cancel();
        }
    }
}
