/*
 * Clears one cell of the board's 9-column grid when the button is clicked, then turns board touch
 * back on, closes the dialog and redraws the board.
 */
package app.widget;

import android.app.Dialog;
import android.view.View;

class ClearCellListener implements View.OnClickListener {
    final GameBoardView board;
    final int row;
    final int column;
    final Dialog dialog;

    ClearCellListener(GameBoardView board, int row, int column, Dialog dialog) {
        this.board = board;
        this.row = row;
        this.column = column;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cells are row-major with 9 per row, so row 2, column 3 is index 21.
        board.cells[row * 9 + column] = 0;
        board.touchEnabled = true;
        dialog.dismiss();
        board.invalidate();
    }
}
