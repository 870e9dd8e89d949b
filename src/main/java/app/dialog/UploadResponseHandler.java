/*
 * Turns the server reply to one check or upload request into a single UploadCallback result,
 * issuing the follow-up upload when a check does not find the file.
 */
package app.dialog;

import app.bluetooth.manager.HttpRequest;

import android.util.Log;

import java.io.File;

class UploadResponseHandler implements HttpRequest.HttpCallback {
    final LogUploader uploader;
    final LogUploader.UploadCallback callback;
    final boolean isFileUpload;
    final File file;
    final int fileType;

    UploadResponseHandler(LogUploader logUploader, LogUploader.UploadCallback uploadCallback, boolean isFileUpload, File file, int fileType) {
        this.uploader = logUploader;
        this.callback = uploadCallback;
        this.isFileUpload = isFileUpload;
        this.file = file;
        this.fileType = fileType;
    }

    @Override
    public void onFailure(HttpRequest.HttpResponse httpResponse) throws Exception {
        Log.e("UpDataToPHP", "UpDataToPHP.failure()");
        // A transport failure ends the file's chain with false, whichever request it was.
        this.callback.onResult(false);
    }

    @Override
    public void onSuccess(HttpRequest.HttpResponse httpResponse) throws Exception {
        Log.e("UpDataToPHP", "UpDataToPHP.success(result = [" + httpResponse + "]");
        if (this.isFileUpload) {
            // a reply without the stored file's path is a failed upload
            this.callback.onResult(!httpResponse.getJson(false).optString("path", "").isEmpty());
        } else if (httpResponse.getJson(false).optBoolean("is_exist")) {
            this.callback.onResult(true);
        } else {
            // not on the server yet, so upload the file itself
            this.uploader.upload(this.file, this.fileType, true, this.callback);
        }
    }
}
