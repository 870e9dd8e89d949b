/*
 * Handles the server reply to one gravida upload and sets the service's ready flags that gate the
 * polling threads. A failure or a non-success reply re-enables the gravida loop, so the same
 * record can be retried on its next ten-second round. The session-expired error code instead
 * clears both flags, halting both loops.
 */
package com.lorrorix.gravidatemp.service;

import app.bluetooth.manager.ToastUtil;
import app.bluetooth.manager.HttpRequest.HttpCallback;
import app.bluetooth.manager.HttpRequest.HttpResponse;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import elrovia.DbManager;
import elrovia.TempRecord;

import org.json.JSONObject;

class UploadCallback implements HttpCallback{
    /**
     * The service whose flags are updated, and the exact record that was sent, which is marked
     * uploaded only on success.
     */
    final UploadService service;
    final TempRecord record;

    UploadCallback(UploadService uploadService, TempRecord record) {
        service=uploadService;
        this.record=record;
    }

    @Override
    public void onFailure(HttpResponse httpResponse) throws Exception {
        service.gravidaReady = true;
        ToastUtil.log("UploadService","上传备孕体温失败！");
    }

    @Override
    public void onSuccess(HttpResponse httpResponse) throws Exception {
        JSONObject json = httpResponse.getJson(false);
        if (json != null) {
            int errCode = json.optInt("errorCode", R.string.http_unknown);
            boolean success = json.optBoolean("type", false);
            // A true "type" field is treated as success. Only then is the record marked uploaded in
            // the database, and the toast shows the result of that update.
            if (success) {
                ToastUtil.log("UploadService","上传备孕体温成功！" +
                        (new DbManager(service.getApplicationContext())
                                .updateGravidaUpload(record)));
                service.gravidaReady = true;
            } else {
                if (errCode == ErrorCodeUtil.SESSION_EXPIRED) {
                    // 该错误码下停止两类上传
                    service.tempReady=false;
                    service.gravidaReady = false;
                } else {
                    service.gravidaReady = true;
                }
            }
        } else {
            // A null JSON body is handled like a failure: the record is not marked, and the
            // gravida loop resumes.
            service.gravidaReady=true;
        }
    }
}
