/*
 * Passes one file's result to UploadTask's polling loop: success sets uploadDone and drops the
 * list's head file, while failure sets uploadFailed and keeps that file for the next try.
 */
package app.dialog;

import java.util.List;

class FileUploadListener implements LogUploader.UploadCallback {
    final UploadTask task;
    final List pendingFiles;

    FileUploadListener(UploadTask uploadTask, List list) {
        this.task = uploadTask;
        this.pendingFiles = list;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            this.task.uploader.uploadFailed = true;
            return;
        }
        this.task.uploader.uploadDone = success;
        this.pendingFiles.remove(0);
    }
}
