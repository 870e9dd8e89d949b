/*
 * Draws a 9x9 grid with a thick line every third line and writes each nonzero value of cells in
 * the middle of its square. Lifting a finger maps the point to a row and column and opens a dialog
 * for that square. touchEnabled is shared with the dialog's listeners: showCellDialog clears it
 * before the dialog appears, and onTouchEvent ignores touches until it is set again.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 9x9 number board. Tapping a cell locks touch and opens a dialog with the values 1-9 and a clear
 * button; the cell listeners write the cell, unlock touch and redraw.
 */
public class GameBoardView extends View {
    /**
     * Row-major, cells[row * 9 + column]; 0 is an empty cell.
     */
    int[] cells = new int[81];
    /**
     * Off while a cell dialog is open.
     */
    boolean touchEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so this view gets none of its later
        // events.
        if (!touchEnabled) {
            return false;
        }
        // Down and move return true below, which keeps the gesture here so that the lift arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Scales the point to a cell: on a 900 px wide view, x = 450 gives 450 * 9 / 900 =
            // 4.5, cut to column 4.
            int column = (int) (event.getX() * 9 / getWidth());
            int row = (int) (event.getY() * 9 / getHeight());
            // A lift dragged past the right or bottom edge gives 9 or more, which this check
            // drops.
            if (row >= 0 && row < 9 && column >= 0 && column < 9) {
                showCellDialog(row, column);
            }
        }
        return true;
    }

    private void showCellDialog(int row, int column) {
        touchEnabled = false;
        Dialog dialog = new Dialog(getContext());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // A new horizontal row starts at 1, 4 and 7, and each button goes into the last row added,
        // which gives three rows of three.
        for (int value = 1; value <= 9; value++) {
            if (value % 3 == 1) {
                layout.addView(new LinearLayout(getContext()));
            }
            Button button = new Button(getContext());
            button.setText(String.valueOf(value));
            button.setOnClickListener(new SetCellListener(this, row, column, value, dialog));
            ((LinearLayout) layout.getChildAt(layout.getChildCount() - 1)).addView(button);
        }
        Button clear = new Button(getContext());
        clear.setText("X");
        clear.setOnClickListener(new ClearCellListener(this, row, column, dialog));
        layout.addView(clear);
        dialog.setContentView(layout);
        // Back or a tap outside closes the dialog without any button, so that path gets its own
        // listener holding this board.
        dialog.setOnCancelListener(new BoardCancelListener(this));
        dialog.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 9f;
        float cellHeight = getHeight() / 9f;
        paint.setColor(Color.BLACK);
        for (int i = 0; i <= 9; i++) {
            // Every third line is thicker, marking the 3x3 blocks.
            paint.setStrokeWidth(i % 3 == 0 ? 4 : 1);
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, getHeight(), paint);
            canvas.drawLine(0, i * cellHeight, getWidth(), i * cellHeight, paint);
        }
        paint.setTextSize(cellHeight * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < 81; i++) {
            if (cells[i] != 0) {
                // drawText takes y as the baseline, hence 0.8 rather than 0.5 down the cell; cell
                // 10 is row 1, column 1, drawn at x 1.5 and baseline y 1.8 cell sizes.
                canvas.drawText(String.valueOf(cells[i]), (i % 9 + 0.5f) * cellWidth, (i / 9 + 0.8f) * cellHeight, paint);
            }
        }
    }
}
