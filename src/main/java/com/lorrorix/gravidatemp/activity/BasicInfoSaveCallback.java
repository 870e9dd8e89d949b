/*
 * Handles the server reply after the basic-info screen submits its edits. Either path dismisses
 * the progress dialog if it exists and is showing. A transport failure toasts request-failure or
 * no-network. A JSON reply with type true closes the activity and toasts the message mapped from
 * errorCode. A false type sends session expiry to ErrorCodeUtil and any other code to a toast,
 * while a missing body shows the unknown-error text.
 */
package com.lorrorix.gravidatemp.activity;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class BasicInfoSaveCallback implements HttpRequest.HttpCallback {
    final BasicInfoActivity activity;

    BasicInfoSaveCallback(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if (response.isRequestFailed()) {
            ToastUtil.show(activity.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(activity.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        JSONObject json = response.getJson(false);
        if (json != null) {
            int code = json.optInt("errorCode", R.string.http_unknown);
            if (json.optBoolean("type", false)) {
                // On acceptance this callback persists nothing locally; it only closes the screen.
                activity.finish();
                // The success text is also looked up from errorCode, so the code the server
                // returns on an accepted save picks the message shown.
                ToastUtil.show(activity.activity, ErrorCodeUtil.getMessage(code));
            } else {
                if (code == ErrorCodeUtil.SESSION_EXPIRED)
                    ErrorCodeUtil.handleSessionExpired(activity.activity);
                else
                    ToastUtil.show(activity.activity, ErrorCodeUtil.getMessage(code));
            }
        } else {
            ToastUtil.show(activity.activity, R.string.http_unknown);
        }
    }
}
