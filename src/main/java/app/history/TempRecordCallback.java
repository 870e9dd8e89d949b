/*
 * Handles the getTempList reply for TempRecordFragment. Every path hides the loading state first,
 * and a success also shows the content. Any branch without usable records then calls showError, so
 * the error view replaces the content. Records are parsed only when the JSON type flag is true.
 * Otherwise an expired session goes to handleSessionExpired, and any other code is shown as a
 * toast.
 */
package app.history;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

class TempRecordCallback implements HttpRequest.HttpCallback {
    final TempRecordFragment owner;

    TempRecordCallback(TempRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        owner.hideLoading();
        // A failed call shows the error view plus a toast chosen by isRequestFailed.
        owner.showError();
        if (response.isRequestFailed()) {
            ToastUtil.show(owner.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(owner.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        owner.hideLoading();
        owner.showContent();
        JSONObject jsonObject = response.getJson(false);
        if (jsonObject != null) {
            int errorCode = jsonObject.optInt("errorCode", R.string.http_unknown);
            if (jsonObject.optBoolean("type", false)) {
                owner.parseRecords(jsonObject);
            } else {
                owner.showError();
                if (errorCode == ErrorCodeUtil.SESSION_EXPIRED) {
                    ErrorCodeUtil.handleSessionExpired(owner.activity);
                } else {
                    ToastUtil.show(owner.activity, ErrorCodeUtil.getMessage(errorCode));
                }
            }
        } else {
            owner.showError();
            ToastUtil.show(owner.activity, R.string.http_unknown);
        }
    }
}
