/*
 * Handles the reply to a temperature request for GravidaFragment. A failure shows a fixed long
 * toast. A success reply whose type is true shows another fixed toast and copies tempValue into
 * tvTemp.
 */
package app.history;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

class TemperatureCallback implements HttpRequest.HttpCallback {
    final GravidaFragment owner;

    TemperatureCallback(GravidaFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        ToastUtil.showLong(this.owner.context, "获取备孕体温失败！");
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        JSONObject jsonObject = response.getJson(false);
        if(jsonObject != null) {
            // errorCode matters only when type is false: a session-expired code shows nothing, and
            // any other code shows its mapped message.
            int errorCode = jsonObject.optInt("errorCode", R.string.http_unknown);
            if(jsonObject.optBoolean("type", false)) {
                ToastUtil.showLong(this.owner.context, "获取备孕体温成功！");
                // An empty or "0" tempValue leaves the current text in tvTemp unchanged.
                if(!jsonObject.optString("tempValue", "").equals("") && !jsonObject.optString("tempValue", "").equals("0")) {
                    this.owner.tvTemp.setText(jsonObject.optString("tempValue", ""));
                }
            } else if(errorCode != ErrorCodeUtil.SESSION_EXPIRED) {
                ToastUtil.show(this.owner.activity, ErrorCodeUtil.getMessage(errorCode));
            }
        } else {
            // A reply with no JSON body shows the generic unknown-error message.
            ToastUtil.show(this.owner.activity, R.string.http_unknown);
        }

    }
}
