/*
 * Enters the record list's selection mode from the title bar. Adapter mode 0 lets onItemClick
 * toggle checks, the compare and delete bar appears, and this button hides until exitEditMode
 * shows it again.
 */
package app.history;

import android.view.View;

import app.bluetooth.manager.TitleBar;

class RecordEditModeCallback implements TitleBar.ActionListener {
    final TempRecordFragment fragment;

    RecordEditModeCallback(TempRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int id, TitleBar titleBar) {
        fragment.recordAdapter.setMode(0);
        fragment.recordAdapter.notifyDataSetChanged();
        fragment.operationBar.setVisibility(View.VISIBLE);
        titleBar.setInvisible(TitleBar.ID_RIGHT0);
    }
}
