/*
 * Handles the reply to the setMemberDuration request, dismissing the save dialog in both outcomes.
 * A reply whose "type" is true saves the session, shows a success toast, posts a
 * MeasureCycleActivity-to-GravidaFragment pair on the default ClassPairs holder, and closes the
 * screen. Other replies send session expiry to its handler or toast the error message.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.ClassPairs;
import app.bluetooth.manager.HttpRequest;
import app.bluetooth.manager.ToastUtil;
import app.history.GravidaFragment;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import org.json.JSONObject;

class MeasureCycleSaveCallback implements HttpRequest.HttpCallback {
    final MeasureCycleActivity activity;

    MeasureCycleSaveCallback(MeasureCycleActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onFailure(HttpRequest.HttpResponse response) throws Exception {
        // saveDialog is created in onCreate, so it is set by the time this runs.
        if (activity.saveDialog.isShowing()) {
            activity.saveDialog.dismiss();
        }

        if(response.isRequestFailed()){
            ToastUtil.show(activity.activity, R.string.http_request_failure);
        }else {
            ToastUtil.show(activity.activity, R.string.http_not_network);
        }

    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {



        if (activity.saveDialog.isShowing()) {
            activity.saveDialog.dismiss();
        }

        JSONObject json = response.getJson(false);
        if(json != null){
            // Falls back to the resource id of the unknown-error text when errorCode is absent.
            int code = json.optInt("errorCode", R.string.http_unknown);

            if(json.optBoolean("type", false)){
                // The session is persisted only after the server accepts it, so a rejected save
                // leaves the stored values as they were.
                activity.periodInfo.save();
                ToastUtil.show(activity.activity, activity.getString(R.string.app_save_successful));
                // Posts a pair of this screen's class and GravidaFragment as the change event.
                ClassPairs.getDefaultHolder().post(ClassPairs.newValuePair(MeasureCycleActivity.class, GravidaFragment.class));
                activity.finish();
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
    }
}
