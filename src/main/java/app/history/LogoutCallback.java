/*
 * Handles the logout reply for MineFragment. Both outcomes first close logoutProgress if it is
 * open, so the spinner never outlives the request. A failure picks a toast from isRequestFailed. A
 * success reads the JSON body and then does one of three things: it wipes local user data and
 * returns to login, hands an expired session to ErrorCodeUtil, or shows the message for the
 * returned error code.
 */
package app.history;

import android.content.Intent;
import android.preference.PreferenceManager;

import app.bluetooth.manager.FileUtil;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;
import com.lorrorix.gravidatemp.activity.LoginActivity;

import java.io.File;

import org.json.JSONObject;

class LogoutCallback implements HttpRequest.HttpCallback {
    final MineFragment owner;

    LogoutCallback(MineFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        if (owner.logoutProgress.isShowing()) {
            owner.logoutProgress.dismiss();
        }
        // isRequestFailed chooses between the http_request_failure and http_not_network messages.
        if (response.isRequestFailed()) {
            ToastUtil.show(owner.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(owner.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        if (owner.logoutProgress.isShowing()) {
            owner.logoutProgress.dismiss();
        }
        JSONObject jsonObject = response.getJson(false);
        if (jsonObject != null) {
            int errorCode = jsonObject.optInt("errorCode", R.string.http_unknown);
            // On a true type flag, the cache directory and the default preferences are emptied
            // before LoginActivity starts, and finish removes this activity from the back stack.
            if (jsonObject.optBoolean("type", false)) {
                // 清除注册用户信息
                FileUtil.deleteFiles(new File[]{owner.activity.getCacheDir()});
                PreferenceManager.getDefaultSharedPreferences(owner.activity).edit().clear().apply();
                owner.activity.startActivity(new Intent(owner.activity, LoginActivity.class));
                owner.activity.finish();
            } else if (errorCode == ErrorCodeUtil.SESSION_EXPIRED) {
                ErrorCodeUtil.handleSessionExpired(owner.activity);
            } else {
                ToastUtil.show(owner.activity, ErrorCodeUtil.getMessage(errorCode));
            }
        } else {
            // A null body object gets the generic http_unknown toast.
            ToastUtil.show(owner.activity, R.string.http_unknown);
        }
    }
}
