/*
 * Static helpers that build and show dialogs: a cancelable spinner, a one-button alert shown as a
 * system alert window, and a two-button confirmation that reports the chosen button through
 * ConfirmCallback. Button and key handling is handed to small listener classes in the same
 * package.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.lorrorix.gravidatemp.R;

public class DialogUtils {

    /**
     * Receives the confirmation's button clicks: showConfirm calls onConfirm for the positive
     * button and onCancel for the negative one.
     */
    public interface ConfirmCallback {

        void onCancel(DialogInterface dialog, int buttonId);

        void onConfirm(DialogInterface dialog, int buttonId);
    }

    public static ProgressDialog showProgress(Activity activity, int messageId) {
        return showProgressMessage(activity, activity.getString(messageId));
    }

    /**
     * Returns the dialog even when the activity is finishing and it was not shown, so callers can
     * still dismiss it.
     */
    public static ProgressDialog showProgressMessage(Activity activity,
                                                     String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * A titleRes of 0 or below means no title, so 0 shows the message alone.
     */
    public static AlertDialog showAlertRes(
            Context context, int titleRes, int messageRes) {
        return titleRes > 0 ?
                showAlert(
                        context,
                        context.getResources().getString(titleRes),
                        context.getResources().getString(messageRes)) :
                showAlert(
                        context,
                        null,
                        context.getResources().getString(messageRes));
    }

    /**
     * Built on the application context with window type TYPE_SYSTEM_ALERT, so it needs no activity
     * window but does need the system alert window permission to appear. It is not cancelable, so
     * only its single button, which cancels the dialog, closes it.
     */
    public static AlertDialog showAlert(
            Context activity, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity.getApplicationContext(),
                R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.app_comfirm, new CancelClickListener());
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }

        AlertDialog alertDialog = builder.create();

        Window window = alertDialog.getWindow();
        //noinspection ConstantConditions
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        alertDialog.show();
        return alertDialog;
    }

    /**
     * Uses the activity's own window and is not cancelable, so the user must pick a button;
     * callback must be non-null or the click throws.
     */
    public static AlertDialog showConfirm(
            Activity activity, String title, String message, ConfirmCallback callback) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        activity,
                        R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.app_comfirm, new PositiveClickListener(callback))
                        .setNegativeButton(R.string.app_cancel, new NegativeClickListener(callback));

        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Only back-key events reach listener; other keys are reported unhandled.
     */
    public static void setKeyListener(Dialog dialog, final DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(new KeyListenerWrapper(listener));
    }
}
