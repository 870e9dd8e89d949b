/*
 * Handles the reply to changing the account's mobile number or email to a new username. Either
 * outcome dismisses the host's progress dialog first. On success it returns the new username to
 * the caller as ARG_USERNAME with RESULT_OK, finishes the activity and shows a success toast
 * chosen by showType. A session-expired code goes to the shared handler, and other errors become
 * toasts.
 */
package app.history;

import android.app.Activity;
import android.content.Intent;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class UsernameChangeCallback implements HttpRequest.HttpCallback {

    final ChangeContactFragment owner;

    /**
     * The new value, returned to the calling activity on success.
     */
    final String username;

    UsernameChangeCallback(ChangeContactFragment fragment, String newUsername) {
        owner = fragment;
        username = newUsername;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse httpRequest) throws Exception {
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (httpRequest.isRequestFailed()) {
            ToastUtil.show(owner.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(owner.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse httpRequest) throws Exception {
        if (owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        JSONObject json = httpRequest.getJson(false);
        if (json != null) {
            int errorCode = json.optInt("errorCode", R.string.http_unknown);
            if (json.optBoolean("type", false)) {
                Intent intent = new Intent();
                intent.putExtra("ARG_USERNAME", username);
                // The result is set before finish so the calling activity receives it.
                owner.activity.setResult(Activity.RESULT_OK, intent);
                owner.activity.finish();
                // A showType other than these two finishes with no toast.
                if (owner.showType == ChangeContactFragment.TYPE_NEW_MOBILE) {
                    ToastUtil.show(owner.activity, R.string.mobile_new_success);
                } else if (owner.showType == ChangeContactFragment.TYPE_NEW_EMAIL) {
                    ToastUtil.show(owner.activity, R.string.email_new_success);
                }
            } else if (errorCode == ErrorCodeUtil.SESSION_EXPIRED) {
                ErrorCodeUtil.handleSessionExpired(owner.activity);
            } else {
                ToastUtil.show(owner.activity, ErrorCodeUtil.getMessage(errorCode));
            }
        } else {
            ToastUtil.show(owner.activity, R.string.http_unknown);
        }
    }
}
