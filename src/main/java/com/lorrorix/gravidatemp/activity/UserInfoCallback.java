/*
 * Handles the response of a request for the user's profile. Both outcomes first dismiss the
 * activity's progress dialog. On success with a true "type" flag, it copies the profile fields
 * into the activity's shared userInfo, saves it and posts a MainActivity/GravidaFragment pair on
 * the ClassPairs default holder. Otherwise it sends the error code to the session-expired handler
 * or shows it as a toast.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.ClassPairs;
import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;
import app.history.GravidaFragment;
import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

class UserInfoCallback implements HttpRequest.HttpCallback {
    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        if(this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        // isRequestFailed() picks the request-failed message; any other failure is shown as no network.
        if(response.isRequestFailed()) {
            ToastUtil.show(this.activity.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(this.activity.activity, R.string.http_not_network);
        }

    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        if(this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        // A null result falls through to the unknown-error toast at the end.
        JSONObject json = response.getJson(false);
        if(json != null) {
            // The fallback is a string resource id, so an absent errorCode goes to getMessage
            // as that id.
            int errorCode = json.optInt("errorCode", R.string.http_unknown);
            if(json.optBoolean("type", false)) {
                // startTime is in seconds and must be non-empty and positive as an int; 1700000000
                // becomes 1700000000000 ms before formatting, and otherwise the stored startDate
                // is left unchanged.
                if(!json.optString("startTime", "").equals("") && json.optInt("startTime", 0) > 0) {
                    this.activity.userInfo.startDate = DateUtils.formatTime(json.optLong("startTime", 0L) * 1000L, "yyyy-MM-dd");
                }

                this.activity.userInfo.duration = json.optInt("duration", 0);
                this.activity.userInfo.cycle = json.optInt("cycleTime", 0);
                this.activity.userInfo.userName = json.optString("userName", "");
                // The key is read as "brithday"; the int seconds times 1000L widen to long, so
                // 3000000 gives 3000000000 ms without int overflow.
                this.activity.userInfo.birthday = json.optInt("brithday", 0) * 1000L;
                this.activity.userInfo.realName = json.optString("realName", "");
                this.activity.userInfo.email = json.optString("user_email");
                this.activity.userInfo.mobile = json.optString("user_mobile");
                this.activity.userInfo.save();
                // Posted only for a true "type", after save() has run.
                ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(MainActivity.class, GravidaFragment.class));
            } else if(errorCode == ErrorCodeUtil.SESSION_EXPIRED) {
                ErrorCodeUtil.handleSessionExpired(this.activity.activity);
            } else {
                ToastUtil.show(this.activity.activity, ErrorCodeUtil.getMessage(errorCode));
            }

        } else {
            ToastUtil.show(this.activity.activity, R.string.http_unknown);
        }
    }
}
