/*
 * Handles the server reply after the complete-info form is submitted. Both paths dismiss the
 * progress dialog if present, and a transport failure toasts request-failure or no-network. An
 * accepted reply saves userInfo locally, toasts success, opens MainActivity and finishes this
 * screen. A rejected reply hands session expiry to ErrorCodeUtil or toasts the mapped error, and a
 * missing JSON body shows the unknown-error text.
 */
package com.lorrorix.gravidatemp.activity;

import android.content.Intent;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class CompleteInfoSaveCallback implements HttpRequest.HttpCallback {
    final CompleteInfoActivity activity;

    CompleteInfoSaveCallback(CompleteInfoActivity activity) {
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
                // userInfo is saved only after the server accepts it, so this callback persists
                // nothing on a rejected or failed submit.
                activity.userInfo.save();
                ToastUtil.show(activity.activity, activity.getString(R.string.app_save_successful));
                // MainActivity is started and this activity finished, so the back button does not
                // return to the form.
                activity.startActivity(new Intent(activity.activity, MainActivity.class));
                activity.finish();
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
