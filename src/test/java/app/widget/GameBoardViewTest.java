/*
 * Checks that a tap on the 9 by 9 board opens a value dialog for the touched cell and turns off
 * board touches while the dialog is showing. Choosing a digit, choosing X or cancelling must each
 * close the dialog, apply the choice and turn touches back on. tap sends a lone ACTION_UP and
 * returns the latest dialog; click presses the first view in a dialog that shows the given text.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameBoardViewTest {

    private static Dialog tap(GameBoardView board, float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    @Test
    public void tapOpensValueDialogThatSetsAndClearsTheCell() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GameBoardView board = new GameBoardView(activity, null);
        // A 900px square gives 100px cells, so (250, 450) is column 2, row 4; cells are stored row
        // by row at index row * 9 + column.
        board.layout(0, 0, 900, 900);
        // Row 4, column 2.
        Dialog dialog = tap(board, 250, 450);
        assertFalse(board.touchEnabled);
        click(dialog, "7");
        assertEquals(7, board.cells[4 * 9 + 2]);
        assertTrue(board.touchEnabled);
        assertFalse(dialog.isShowing());

        // Choosing X sets the same cell back to 0.
        click(tap(board, 250, 450), "X");
        assertEquals(0, board.cells[4 * 9 + 2]);

        // Cancelling leaves the cell and gives touch back to the board.
        tap(board, 50, 50).cancel();
        // Idling the looper lets the cancel's effects run before touch is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(board.touchEnabled);
        assertEquals(0, board.cells[0]);
    }
}
