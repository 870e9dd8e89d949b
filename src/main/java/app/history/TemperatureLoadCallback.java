/*
 * Handles the reply to one month's temperature request from loadTemperature. Either outcome first
 * dismisses the progress dialog. When the reply's type flag is true, it sets the month label to
 * monthLabels at the stored position and passes the JSON and month time to applyResponse. A
 * session-expired code goes to the shared handler, and any other code or missing JSON becomes a
 * toast.
 */
package app.history;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class TemperatureLoadCallback implements HttpRequest.HttpCallback {

    final TemperatureHistoryFragment owner;

    /**
     * Index into monthLabels for the label to show; a negative value leaves the label unchanged.
     */
    final int position;

    final long time;

    TemperatureLoadCallback(TemperatureHistoryFragment fragment, int pos, long t) {
        owner = fragment;
        position = pos;
        time = t;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse httpRequest) throws Exception {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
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
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        JSONObject json = httpRequest.getJson(false);
        if (json != null) {
            int errorCode = json.optInt("errorCode", R.string.http_unknown);
            if (json.optBoolean("type", false)) {
                // The label changes only after a successful reply, so a failed pick keeps showing
                // the month that was last loaded.
                if (position >= 0 && owner.monthLabels.size() > 0) {
                    owner.timeView.setText(owner.monthLabels.get(position));
                }
                owner.applyResponse(json, time);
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
