/*
 * Handles the reply to the getMemberInfo request made when the cycle screen opens. Both outcomes
 * dismiss the loading dialog and end with refreshViews, so the labels show whatever the session
 * holds. On success with "type" true, the start time, duration and cycle are copied into the
 * session and saved. Otherwise the error code either triggers session-expired handling or is shown
 * as a toast.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.DateUtils;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

class MeasureCycleLoadCallback implements HttpRequest.HttpCallback {
    final MeasureCycleActivity activity;

    MeasureCycleLoadCallback(MeasureCycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse response) throws Exception {

        if(activity.loadDialog!=null && activity.loadDialog.isShowing()){
            activity.loadDialog.dismiss();
        }

        // A failed request and a missing network get different messages.
        if(response.isRequestFailed()){
            ToastUtil.show(activity.activity, R.string.http_request_failure);
        }else {
            ToastUtil.show(activity.activity, R.string.http_not_network);
        }
        activity.refreshViews();
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {

        if(activity.loadDialog!=null && activity.loadDialog.isShowing()){
            activity.loadDialog.dismiss();
        }

        JSONObject json = response.getJson(false);
        if(json != null){
            // Falls back to the resource id of the unknown-error text when errorCode is absent.
            int code = json.optInt("errorCode", R.string.http_unknown);
            if(json.optBoolean("type", false)){
                // startTime arrives in seconds, so 86400 becomes 86400000 ms before formatting. A
                // missing, empty or non-positive value leaves the stored start date unchanged.
                if(!json.optString("startTime", "").equals("") && json.optInt("startTime", 0) > 0){
                    activity.periodInfo.startDate = DateUtils.formatTime(json.optInt("startTime", 0) * 1000L, "yyyy-MM-dd");
                }
                // A missing duration or cycle becomes 0, which refreshViews treats as unset.
                activity.periodInfo.duration = json.optInt("duration", 0);
                activity.periodInfo.cycle = json.optInt("cycleTime", 0);
                activity.periodInfo.save();
            }else{
                if(code == ErrorCodeUtil.SESSION_EXPIRED){
                    ErrorCodeUtil.handleSessionExpired(activity.activity);
                }else{
                    ToastUtil.show(activity.activity, ErrorCodeUtil.getMessage(code));
                }
            }
        }else{
            ToastUtil.show(activity.activity, R.string.http_unknown);
        }
        activity.refreshViews();
    }
}
