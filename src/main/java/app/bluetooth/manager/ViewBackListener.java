/*
 * Back action installed by initWithActivityAndView; each click finishes the supplied activity and
 * ignores both callback arguments.
 */
package app.bluetooth.manager;

import android.app.Activity;

class ViewBackListener implements TitleBar.ActionListener {
    ViewBackListener(TitleBar titleBar, Activity activity) {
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
