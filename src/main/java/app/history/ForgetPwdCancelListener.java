/*
 * When the send-code wait dialog is cancelled, this asks the fragment to cancel the request kept
 * in its inherited request field.
 */
package app.history;

import android.content.DialogInterface;

class ForgetPwdCancelListener implements DialogInterface.OnCancelListener {
    
    final ForgetPwdFragment fragment;
    
    ForgetPwdCancelListener(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.cancelRequest();
    }
}
