/*
 * Uploads the log directory's files one at a time on a worker thread. For the head file it clears
 * the shared flags, starts upload, and polls until FileUploadListener reports back. A success
 * removes that file; a failure waits five seconds and retries it.
 */
package app.dialog;

import app.bluetooth.manager.FileUtil;

import java.io.File;
import java.util.List;

class UploadTask implements Runnable {
    final LogUploader uploader;
    final String path;

    UploadTask(LogUploader logUploader, String path) {
        this.uploader = logUploader;
        this.path = path;
    }

    @Override
    public void run() {
        List<File> list = FileUtil.listFiles(this.path);
        while (!list.isEmpty()) {
            try {
                this.uploader.uploadDone = false;
                this.uploader.uploadFailed = false;
                this.uploader.upload(list.get(0), 1, false, new FileUploadListener(this, list));
                while (true) {
                    if (!this.uploader.uploadDone) {
                        Thread.sleep(300);
                        if (this.uploader.uploadFailed) {
                            Thread.sleep(5000);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                // An exception from upload leaves the head file in place, so the loop tries it
                // again.
                e.printStackTrace();
            }
        }
        this.uploader.activity.runOnUiThread(new UploadSuccessToast(this));
    }
}
