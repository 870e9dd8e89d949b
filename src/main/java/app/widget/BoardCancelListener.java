package app.widget;

import android.content.DialogInterface;

// Sets the board's touchEnabled flag again when the dialog is cancelled
class BoardCancelListener implements DialogInterface.OnCancelListener {
    final GameBoardView board;
    /**
     * Holds the board whose input was paused while the dialog was showing.
     */
    BoardCancelListener(GameBoardView board) { this.board = board; }
    @Override
    public void onCancel(DialogInterface di) {
        // Without this, a dismissed-by-back dialog would leave the board ignoring touches.
        board.touchEnabled = true;
    }
}
