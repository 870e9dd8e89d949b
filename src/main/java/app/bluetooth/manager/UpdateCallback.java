/*
 * Turns the version reply into toasts: a newer version is announced in every mode, while the
 * failure and up-to-date messages show only in mode 1.
 */
package app.bluetooth.manager;

import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

/**
 * Compares the backend's newest "versionCode" with the installed one.
 */
class UpdateCallback implements HttpRequest.HttpCallback {
    final UpdateManager manager;

    UpdateCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        if (manager.mode == 1) ToastUtil.show(manager.activity, R.string.http_request_failure);
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        JSONObject json = response.getJson(false);
        // A body that isn't JSON or lacks "type": true is handled like a network failure.
        if (json == null || !json.optBoolean("type", false)) {
            onFailure(response);
            return;
        }
        int installed = manager.activity.getPackageManager().getPackageInfo(manager.activity.getPackageName(), 0).versionCode;
        // A missing versionCode reads as 0 and is never newer; a reply of 12 against an installed
        // 11 shows the update toast.
        if (json.optInt("versionCode", 0) > installed) {
            ToastUtil.show(manager.activity, R.string.update_available);
        } else if (manager.mode == 1) {
            ToastUtil.show(manager.activity, R.string.update_latest);
        }
    }
}
