package app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Message / confirm dialog. Buttons run their listener (if any) with the dialog and the clicked
 * button, then the dialog closes.
 */
public class AlertDialogBuilder {
    /**
     * Receives the dialog and the button that was pressed; a null listener just closes the dialog.
     */
    public interface DialogButtonListener {
        void onClick(Dialog dialog, View button);
    }

    private final AlertDialog.Builder builder;

    private AlertDialogBuilder(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    /**
     * A fresh builder on every call; each dialog is independent.
     */
    public static AlertDialogBuilder create(Activity activity) {
        return new AlertDialogBuilder(activity);
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        builder.setView(view);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogButtonListener l) {
        // Setting the same kind of button again replaces the earlier text and listener.
        builder.setPositiveButton(text, wrap(l));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogButtonListener l) {
        builder.setNegativeButton(text, wrap(l));
        return this;
    }

    public void show() {
        // Each call builds and shows a new dialog, so calling twice shows two dialogs.
        builder.show();
    }

    // AlertDialog dismisses itself once the click handler returns.
    private static DialogInterface.OnClickListener wrap(final DialogButtonListener l) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (l != null) {
                    // The cast holds because this listener is only attached through the
                    // AlertDialog builder. which is the constant for the clicked button.
                    l.onClick((Dialog) dialog, ((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}
