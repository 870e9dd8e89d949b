/*
 * Runs on the UI thread once UploadTask's list is empty, showing a toast and dismissing the
 * progress dialog.
 */
package app.dialog;

import android.widget.Toast;

class UploadSuccessToast implements Runnable {
    final UploadTask task;

    UploadSuccessToast(UploadTask uploadTask) {
        this.task = uploadTask;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.uploader.activity, "上传成功", Toast.LENGTH_SHORT).show();
        this.task.uploader.progressDialog.dismiss();
    }
}
