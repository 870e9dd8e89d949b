/*
 * Title bar left-button action on the measure screen: starts ContainerActivity with the intent
 * that createIntent builds for FRAG_MAIN.
 */
package app.history;

import app.bluetooth.manager.TitleBar;

import com.lorrorix.gravidatemp.activity.ContainerActivity;

class ChartOpenListener implements TitleBar.ActionListener {
    final TempMeasureFragment fragment;

    ChartOpenListener(TempMeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int id, TitleBar titleBar) {
        fragment.activity.startActivity(ContainerActivity.createIntent(fragment.activity, ContainerActivity.FRAG_MAIN));
    }
}
