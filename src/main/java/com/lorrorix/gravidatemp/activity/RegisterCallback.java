/*
 * Handles the registration reply. Both paths dismiss registerDialog when it is showing, with no
 * null check, so it must exist before the request is sent. A transport failure toasts
 * request-failure or no-network. An accepted reply stores the returned userid in a new
 * UserSession, toasts success, opens CompleteInfoActivity and finishes this screen. A rejected
 * reply routes session expiry to ErrorCodeUtil or toasts the mapped message.
 */
package com.lorrorix.gravidatemp.activity;

import android.content.Intent;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.UserSession;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class RegisterCallback implements HttpRequest.HttpCallback {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        if (activity.registerDialog.isShowing()) activity.registerDialog.dismiss();
        if (response.isRequestFailed()) {
            ToastUtil.show(activity.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(activity.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        if (activity.registerDialog.isShowing()) activity.registerDialog.dismiss();
        JSONObject json = response.getJson(false);
        if (json != null) {
            // Here a missing errorCode defaults to 99999 rather than a resource id, so a rejection
            // without a code looks up that value in ErrorCodeUtil.
            int code = json.optInt("errorCode", 99999);
            if (json.optBoolean("type", false)) {
                //保存用户信息
                UserSession session = new UserSession(activity.activity);
                // A missing userid is stored in the session as 0.
                session.userId = json.optInt("userid", 0);
                session.save();
                ToastUtil.show(activity.activity, activity.getString(R.string.register_success));
                activity.startActivity(new Intent(activity.activity, CompleteInfoActivity.class));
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
