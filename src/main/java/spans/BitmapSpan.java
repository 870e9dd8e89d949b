/*
 * Paints one bitmap as a line background, horizontally centred between the line's left and right
 * edges, with its top at the line's bottom so it sits under the text.
 */
package spans;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Draws a bitmap centred under the day's label.
 */
public class BitmapSpan implements LineBackgroundSpan {

  private final Bitmap bitmap;

  public BitmapSpan(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top,
      int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {
    // Example: left 0, right 100 and a 40-pixel-wide bitmap give x = (0 + 100 - 40) / 2 = 30.
    canvas.drawBitmap(bitmap, (left + right - bitmap.getWidth()) / 2f, bottom, paint);
  }
}
