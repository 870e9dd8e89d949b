/*
 * Handles the server's reply to an upload of the temperature records in pendingTemps and updates
 * the UploadService readiness flags. On transport failure, a reply with no JSON body, a reply
 * whose "type" field is true, or any error code other than SESSION_EXPIRED, it sets tempReady back
 * to true. On SESSION_EXPIRED it sets both gravidaReady and tempReady to false. Only a true "type"
 * marks the records as uploaded in the local database.
 */
package com.lorrorix.gravidatemp.service;

import app.bluetooth.manager.HttpRequest;

import android.util.Log;

import com.lorrorix.gravidatemp.ErrorCodeUtil;
import com.lorrorix.gravidatemp.R;

import elrovia.DbManager;

import java.util.ArrayList;

import org.json.JSONObject;

class UploadResultListener implements HttpRequest.HttpCallback {
    final UploadService uploadService;
    final ArrayList pendingTemps;

    UploadResultListener(UploadService service, ArrayList temps) {
        this.uploadService = service;
        this.pendingTemps = temps;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse httpresponse) throws Exception {
        uploadService.tempReady = true;
        Log.d("UploadService", "\u4E0A\u4F20\u4F53\u6E29\u6570\u636E\u5931\u8D25: ");
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse response) throws Exception {
        int errorCode;
        boolean success;
        JSONObject json = response.getJson(false);
        if(json != null) {
            // A missing errorCode falls back to the R.string.http_unknown resource id, which the
            // switch below then compares like any other code.
            errorCode = json.optInt("errorCode", R.string.http_unknown);
            success = json.optBoolean("type", false);
        } else {
            uploadService.tempReady = true;
            return;
        }
        if(success) {
            DbManager dbmanager = new DbManager(uploadService.getApplicationContext());
            success = dbmanager.updateTempUploads(pendingTemps);
            // This is the list passed to the constructor, so the caller's list is emptied too.
            pendingTemps.clear();
            uploadService.tempReady = true;
            Log.d("UploadService", (new StringBuilder("success: \u4E0A\u4F20\u4F53\u6E29\u6570\u636E\u6210\u529F ")).append(success).toString());
        } else {
            switch(errorCode) {
                default:
                    uploadService.tempReady = true;
                    break;

                case ErrorCodeUtil.SESSION_EXPIRED:
                    uploadService.gravidaReady = false;
                    uploadService.tempReady = false;
                    break;
            }
        }
    }
}
