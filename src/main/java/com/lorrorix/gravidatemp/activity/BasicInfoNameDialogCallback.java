/*
 * Applies the nickname typed in the basic-info name dialog when its button is pressed, updating
 * both the nickname view and userInfo.realName.
 */
package com.lorrorix.gravidatemp.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.widget.AlertDialogBuilder;

class BasicInfoNameDialogCallback implements AlertDialogBuilder.DialogButtonListener {
    final BasicInfoActivity activity;
    final EditText text;

    BasicInfoNameDialogCallback(BasicInfoActivity activity, EditText edit_name) {
        this.activity = activity;
        this.text = edit_name;
    }

    @Override
    public void onClick(Dialog dialog, View button) {
        // Empty input changes nothing, so the old nickname stays; the text is not trimmed, so
        // spaces alone are accepted.
        if (text.getText().toString().length() > 0) {
            activity.nicknameView.setText(text.getText().toString());
            activity.userInfo.realName = text.getText().toString();
        }
    }
}
