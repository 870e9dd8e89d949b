/*
 * Exercises the dialog screen in its confirm and progress forms. The type, message and title
 * extras of the starting intent decide what is shown. Local broadcasts with the dialog's tag as
 * action then update the progress, the message or the whole form while the dialog is open. A
 * second dialog's back key shows that closing one dialog also closes another one already open.
 */
package com.lorrorix.gravidatemp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrorix.gravidatemp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /**
     * Builds the extras a dialog is started or refreshed with. A null title is put as a null
     * string extra.
     */
    private static Intent of(int type, String message, String title) {
        return new Intent().putExtra(DialogActivity.EXTRA_TYPE, type)
                .putExtra(DialogActivity.EXTRA_MESSAGE, message).putExtra(DialogActivity.EXTRA_TITLE, title);
    }

    private static void send(DialogActivity a, Intent command) {
        // Sends the command with the dialog's tag as action, then idles the main looper so the
        // broadcast is handled before the caller asserts.
        LocalBroadcastManager.getInstance(a).sendBroadcast(command.setAction(DialogActivity.TAG));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(DialogActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmShowsTitleAndMessageAndOkCloses() {
        DialogActivity a = Robolectric.buildActivity(DialogActivity.class,
                of(DialogActivity.TYPE_CONFIRM, "Sure?", "Delete")).setup().get();
        assertEquals("Delete", text(a, R.id.tv_dialog_tilte));
        assertEquals("Sure?", text(a, R.id.tv_dialog_message));
        // The confirm form hides the percentage progress bar.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar2).getVisibility());
        a.findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(a.isFinishing());

        // Without a title extra the title view is hidden.
        DialogActivity untitled = Robolectric.buildActivity(DialogActivity.class, new Intent()
                .putExtra(DialogActivity.EXTRA_TYPE, DialogActivity.TYPE_CONFIRM).putExtra(DialogActivity.EXTRA_MESSAGE, "Sure?")).setup().get();
        // Without a title only the title view is hidden, and the OK button stays visible.
        assertEquals(View.GONE, untitled.findViewById(R.id.tv_dialog_tilte).getVisibility());
        assertEquals(View.VISIBLE, untitled.findViewById(R.id.btn_dialog_ok).getVisibility());
    }

    @Test
    public void broadcastsDriveProgressTextAndBackFinishes() {
        DialogActivity a = Robolectric.buildActivity(DialogActivity.class,
                of(DialogActivity.TYPE_PROGRESS_TEXT, "Uploading", null)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar2).getVisibility());
        send(a, new Intent().putExtra(DialogActivity.EXTRA_ACTION, DialogActivity.ACTION_SET_PROGRESS)
                .putExtra(DialogActivity.EXTRA_PROGRESS, 30).putExtra(DialogActivity.EXTRA_PROGRESS_MAX, 120));
        // 30 of a 120 max is 30 / 120 = 25 %, while the bar itself takes the raw value 30.
        assertEquals("25%", text(a, R.id.tv_progress));
        assertEquals(30, ((ProgressBar) a.findViewById(R.id.progressBar2)).getProgress());
        send(a, new Intent().putExtra(DialogActivity.EXTRA_ACTION, DialogActivity.ACTION_SET_MESSAGE)
                .putExtra(DialogActivity.EXTRA_MESSAGE, "Almost"));
        assertEquals("Almost", text(a, R.id.tv_dialog_message));
        // Refresh switches the form to the one the new extras name.
        send(a, of(DialogActivity.TYPE_PROGRESS_BAR, "Waiting", null)
                .putExtra(DialogActivity.EXTRA_ACTION, DialogActivity.ACTION_REFRESH));
        // The refresh carries a new type and message, so the form switches from progressBar2 to
        // progressBar1.
        assertEquals("Waiting", text(a, R.id.tv_dialog_message));
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar2).getVisibility());
        // Back goes through DialogHandler, whose finish broadcast closes the screen.
        DialogActivity other = Robolectric.buildActivity(DialogActivity.class,
                of(DialogActivity.TYPE_PROGRESS_BAR, "Other", null)).setup().get();
        // The back key goes to the second dialog, yet the first dialog is the one asserted
        // finishing, so the close reaches the other dialog too.
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
