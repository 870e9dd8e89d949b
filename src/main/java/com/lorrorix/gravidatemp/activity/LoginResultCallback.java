/*
 * Handles the login reply. Both paths dismiss the progress dialog if present. A transport failure
 * toasts request-failure or no-network, a missing JSON body shows unknown-error, and a false type
 * flag toasts the message for errorCode. Only an accepted login clears the cache directory and
 * default shared preferences, then passes the JSON to saveUserAndEnter.
 */
package com.lorrorix.gravidatemp.activity;

import android.preference.PreferenceManager;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import java.io.File;

import org.json.JSONObject;

import app.bluetooth.manager.FileUtil;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class LoginResultCallback implements HttpRequest.HttpCallback {
    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity) {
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
        if (json == null) {
            ToastUtil.show(activity.activity, R.string.http_unknown);
            return;
        }
        //解析状态
        int code = json.optInt("errorCode", R.string.http_unknown);
        boolean result = json.optBoolean("type", false);
        // A session-expired code gets no special handling here; every rejected login just shows
        // the mapped message.
        if (!result) {
            ToastUtil.show(activity.activity, ErrorCodeUtil.getMessage(code));
            return;
        }
        //清除缓存和设置
        FileUtil.deleteFiles(new File[]{activity.activity.getCacheDir()});               //缓存文件
        PreferenceManager.getDefaultSharedPreferences(activity.activity).edit().clear().apply();          //sharedPreferences
        //保存用户信息并进入主页
        activity.saveUserAndEnter(json);
    }
}
