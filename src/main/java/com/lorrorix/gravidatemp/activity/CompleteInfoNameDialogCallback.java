/*
 * Applies the nickname typed in the complete-info name dialog when its button is pressed, setting
 * the nickname view and userInfo.realName together.
 */
package com.lorrorix.gravidatemp.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.widget.AlertDialogBuilder;

class CompleteInfoNameDialogCallback implements AlertDialogBuilder.DialogButtonListener {
    final CompleteInfoActivity activity;
    final EditText text;

    CompleteInfoNameDialogCallback(CompleteInfoActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(Dialog dialog, View button) {
        // Empty input leaves both untouched; the text is not trimmed, so spaces alone count as a
        // name.
        if (text.getText().toString().length() > 0) {
            activity.nicknameView.setText(text.getText().toString());
            activity.userInfo.realName = text.getText().toString();
        }
    }
}
