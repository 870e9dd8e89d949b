/*
 * Runs when logout is confirmed in MineFragment's dialog. It clears the app session first, then
 * shows the logout spinner and sends the logout request through MineFragment.logout.
 */
package app.history;

import android.app.Dialog;
import android.view.View;

import com.lorrorix.gravidatemp.AppContext;

import app.widget.AlertDialogBuilder;

class LogoutConfirmListener implements AlertDialogBuilder.DialogButtonListener {
    final MineFragment fragment;

    LogoutConfirmListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Dialog dialog, View view) {
        ((AppContext) fragment.activity.getApplication()).getSession().clear();
        fragment.logoutProgress.show();
        fragment.logout();
    }
}
