/*
 * Handles the reply to the new-password request in the same way as ForgetPwdSendCodeCallback, but
 * it uses the per-submit dialog. That dialog is null-checked because it exists only after a
 * submit. On success it finishes the hosting activity and then shows the returned code's message
 * with that activity as context. When the type flag is false, an expired session goes to
 * ErrorCodeUtil and other codes are shown as messages.
 */
package app.history;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class ForgetPwdSubmitCallback implements HttpRequest.HttpCallback {
    
    final ForgetPwdFragment fragment;

    ForgetPwdSubmitCallback(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        if(fragment.submitDialog != null && fragment.submitDialog.isShowing()) {
            fragment.submitDialog.dismiss();
        }
        if (response.isRequestFailed()) {
            //  请求网络失败
            ToastUtil.show(fragment.activity, R.string.http_request_failure);
        } else {
            ToastUtil.show(fragment.activity, R.string.http_not_network);
        }
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        if(fragment.submitDialog != null && fragment.submitDialog.isShowing()) {
            fragment.submitDialog.dismiss();
        }
        JSONObject json = response.getJson(false);
        if(json != null) {
            // Without an errorCode key, the code becomes the http_unknown resource id and is
            // passed to getMessage like a server code.
            int errorCode = json.optInt("errorCode", R.string.http_unknown);
            boolean success = json.optBoolean("type", false);
            if(success){
                // finish only asks the activity to close, so using it as the toast context on the
                // next line still works.
                fragment.activity.finish();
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
