/*
 * Passes the cancellation of a dialog on the login screen to LoginActivity.cancelRequest; nothing
 * else happens on cancel.
 */
package com.lorrorix.gravidatemp.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRequest();
    }
}
