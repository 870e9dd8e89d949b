/*
 * Handles the reply to the send-code request, and both outcomes first dismiss the fragment's wait
 * dialog. When a parsed reply has its type flag set to true, it starts the resend countdown and
 * shows the message for the returned code. Otherwise an expired session goes to ErrorCodeUtil's
 * handler, and any other code is shown through getMessage.
 */
package app.history;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class ForgetPwdSendCodeCallback implements HttpRequest.HttpCallback {
    
    final ForgetPwdFragment fragment;
    
    ForgetPwdSendCodeCallback(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        if(fragment.waitDialog.isShowing()) {
            fragment.waitDialog.dismiss();
        }
        // isRequestFailed only chooses which of the two failure messages is shown. Neither branch
        // retries or re-enables anything.
        if (response.isRequestFailed()) {
            //  请求网络失败
            ToastUtil.show(fragment.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(fragment.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        if(fragment.waitDialog.isShowing()) {
            fragment.waitDialog.dismiss();
        }
        JSONObject json = response.getJson(false);
        if(json != null) {
            // Without an errorCode key, the code becomes the http_unknown resource id, which
            // getMessage receives like any server code.
            int errorCode = json.optInt("errorCode", R.string.http_unknown);
            boolean success = json.optBoolean("type", false);
            if(success){
                // The countdown starts only after a confirmed send, so a failed send leaves the
                // button enabled for another try.
                fragment.startCountdown();
                ToastUtil.show(fragment.activity, ErrorCodeUtil.getMessage(errorCode));
            } else {
                if (errorCode == ErrorCodeUtil.SESSION_EXPIRED) {
                    ErrorCodeUtil.handleSessionExpired(fragment.activity);
                } else {
                    ToastUtil.show(fragment.activity, ErrorCodeUtil.getMessage(errorCode));
                }
            }
        } else {
            ToastUtil.show(fragment.activity, R.string.http_unknown);
        }
    }
}
