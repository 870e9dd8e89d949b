/*
 * Click listener that finishes the DialogActivity it was created with, closing that screen.
 */
package com.lorrorix.gravidatemp.activity;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final DialogActivity activity;

    DialogCloseListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
