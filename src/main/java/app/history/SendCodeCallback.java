/*
 * Handles the reply to a request for a security code. A reply with JSON re-enables the code view
 * and, when its type flag is true, starts the host's countdown. Otherwise a session-expired code
 * goes to the shared handler and other codes are shown as a toast message. Failures only toast,
 * leaving the view as it was.
 */
package app.history;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class SendCodeCallback implements HttpRequest.HttpCallback {

    final ChangeContactFragment owner;

    SendCodeCallback(ChangeContactFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse httpRequest) throws Exception {
        if (httpRequest.isRequestFailed()) {
            ToastUtil.show(owner.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(owner.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse httpRequest) throws Exception {
        JSONObject json = httpRequest.getJson(false);
        if (json != null) {
            owner.securityCodeView.setEnabled(true);
            // With no errorCode the default is a string resource id, which getMessage then
            // handles.
            int errorCode = json.optInt("errorCode", R.string.http_unknown);
            if (json.optBoolean("type", false)) {
                owner.startCountdown();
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
