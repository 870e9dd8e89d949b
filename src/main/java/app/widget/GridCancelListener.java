package app.widget;

import android.content.DialogInterface;

// Sets the board's touchEnabled flag again when the dialog is cancelled
class GridCancelListener implements DialogInterface.OnCancelListener {
    final GameBoardView board;
    /**
     * Keeps the board so cancelling can undo the touch lock taken when the dialog opened.
     */
    GridCancelListener(GameBoardView board) { this.board = board; }
    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or outside-tap cancel skips the click handlers, so the flag is reset here.
        board.touchEnabled = true;
    }
}
