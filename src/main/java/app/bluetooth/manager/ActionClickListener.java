package app.bluetooth.manager;

import android.view.View;

/**
 * Hands a click on a title bar slot to its ActionListener, with the slot's TitleBar id.
 */
class ActionClickListener implements View.OnClickListener {
    final TitleBar titleBar;
    final TitleBar.ActionListener listener;
    final int viewId;

    ActionClickListener(TitleBar titleBar, TitleBar.ActionListener l, int viewId) {
        this.titleBar = titleBar;
        this.listener = l;
        this.viewId = viewId;
    }

    @Override
    public void onClick(View v) {
        // Passes the slot's TitleBar id, not the id of the clicked view.
        listener.onClick(viewId, titleBar);
    }
}
