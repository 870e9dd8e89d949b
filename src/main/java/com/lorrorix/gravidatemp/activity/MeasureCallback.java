/*
 * Routes a title-bar action click on the measure screen to the activity's break dialog, whatever
 * the action id.
 */
package com.lorrorix.gravidatemp.activity;

import app.bluetooth.manager.TitleBar;

class MeasureCallback implements TitleBar.ActionListener {
    final MeasureActivity activity;

    MeasureCallback(MeasureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int actionId, TitleBar titleBar) {
        activity.showBreakDialog();
    }
}
