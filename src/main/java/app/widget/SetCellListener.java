/*
 * Writes a chosen value into one board cell on click, re-enables touch on the board, closes the
 * picker dialog and asks the board to redraw.
 */
package app.widget;

import android.app.Dialog;
import android.view.View;

class SetCellListener implements View.OnClickListener {
    final GameBoardView board;
    final int row;
    final int column;
    final int value;
    final Dialog dialog;

    SetCellListener(GameBoardView board, int row, int column, int value, Dialog dialog) {
        this.board = board;
        this.row = row;
        this.column = column;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Row-major index with 9 cells per row: row 4, column 0 gives index 36.
        board.cells[row * 9 + column] = value;
        board.touchEnabled = true;
        dialog.dismiss();
        board.invalidate();
    }
}
