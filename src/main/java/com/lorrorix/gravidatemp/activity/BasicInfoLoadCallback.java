/*
 * Handles the reply to the request that loads the user's basic profile. Both outcomes first close
 * the activity's progress dialog. A transport failure maps to one of two toasts. A JSON reply
 * whose type flag is true copies its fields into the shared user info, saves it, and then fills
 * the nickname, birth, mobile and email views from that saved object. A false flag either hands
 * session expiry to ErrorCodeUtil or toasts the message for the error code.
 */
package com.lorrorix.gravidatemp.activity;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class BasicInfoLoadCallback implements HttpRequest.HttpCallback {
    final BasicInfoActivity activity;

    BasicInfoLoadCallback(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        // progressDialog is used without a null check here, so the activity must have created it
        // before this request is issued.
        if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        if (response.isRequestFailed()) {
            ToastUtil.show(activity.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(activity.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        JSONObject json = response.getJson(false);
        if (json != null) {
            // When errorCode is absent, the http_unknown resource id becomes the code; it is only
            // used on the rejected path.
            int code = json.optInt("errorCode", R.string.http_unknown);
            if (json.optBoolean("type", false)) {
                // Times arrive as int seconds and are multiplied by the long literal 1000L, so
                // 1500000000 becomes 1500000000000 ms without int overflow.
                long startTime = json.optInt("startTime", 0) * 1000L;
                int duration = json.optInt("duration", 0);
                int cycle = json.optInt("cycleTime", 0);
                String name = json.optString("userName", "");
                // This is read from the key spelled brithday; if the key is absent it becomes 0,
                // and the birth view then shows the formatted epoch origin.
                long birth = json.optInt("brithday", 0) * 1000L;
                String nickname = json.optString("realName", "");
                // With no default given, org.json's optString returns an empty string for a
                // missing key.
                String email = json.optString("user_email");
                String mobile = json.optString("user_mobile");
                //保存
                activity.userInfo.startDate = DateUtils.formatTime(startTime, "yyyy-MM-dd");
                activity.userInfo.duration = duration;
                activity.userInfo.cycle = cycle;
                activity.userInfo.userName = name;
                activity.userInfo.birthday = birth;
                activity.userInfo.realName = nickname;
                activity.userInfo.email = email;
                activity.userInfo.mobile = mobile;
                // The user info is saved before the views are filled, so the screen shows exactly
                // what was persisted.
                activity.userInfo.save();
                //显示
                activity.nicknameView.setText(activity.userInfo.realName);
                activity.birthView.setText(DateUtils.formatTime(activity.userInfo.birthday, "yyyy-MM-dd"));
                activity.mobileView.setText(activity.userInfo.mobile);
                activity.emailView.setText(activity.userInfo.email);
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
