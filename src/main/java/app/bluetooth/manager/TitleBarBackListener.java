/*
 * Back action for the title bar: every click finishes the activity given at construction, ignoring
 * the view key and bar passed in.
 */
package app.bluetooth.manager;

import android.app.Activity;

class TitleBarBackListener implements TitleBar.ActionListener {
    TitleBarBackListener(TitleBar titleBar, Activity activity) {
        this.titleBar = titleBar;
        this.activity = activity;
    }

    final Activity activity;
    final TitleBar titleBar;

    @Override
    public void onClick(int viewId, TitleBar titleBar) {
        this.activity.finish();
    }
}
