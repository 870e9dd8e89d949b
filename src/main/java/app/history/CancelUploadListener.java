/*
 * When the upload progress dialog is cancelled, cancels the fragment's pending request through
 * cancelRequest, which comes from its base class.
 */
package app.history;

import android.content.DialogInterface;

class CancelUploadListener implements DialogInterface.OnCancelListener {
    final TempMeasureFragment fragment;

    CancelUploadListener(TempMeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.cancelRequest();
    }
}
