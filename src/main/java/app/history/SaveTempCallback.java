/*
 * Reports the result of a temperature upload with toasts. The failure message and success message
 * are fixed strings shown with the fragment's context. When the type flag is false, an expired
 * session goes to ErrorCodeUtil, and other codes are shown through getMessage with the activity as
 * context.
 */
package app.history;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class SaveTempCallback implements HttpRequest.HttpCallback {

    final GravidaFragment fragment;

    SaveTempCallback(GravidaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        ToastUtil.show(fragment.context, "上传备孕体温失败！");
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        JSONObject json = response.getJson(false);
        if(json != null) {
            // Without an errorCode key, the code becomes the http_unknown resource id, so
            // getMessage receives it like any server code.
            int errorCode = json.optInt("errorCode", R.string.http_unknown);
            boolean success = json.optBoolean("type", false);
            if(success){
                ToastUtil.show(fragment.context, "上传备孕体温成功！");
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
