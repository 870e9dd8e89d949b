/*
 * Checks that the tag layout places its six tags in LinearLayout rows, each no wider than the
 * 200px it is given, in tag order and over more than one row. It also checks that a tap toggles a
 * tag's selected state. After rebuild there must be exactly one current text view per tag,
 * carrying the ids from addTagIds. A draw with nothing changed must keep the same views, while a
 * draw after removeTag rebuilds the rows and the remaining tags keep their ids.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void tagsWrapIntoRowsThatFitAndToggleOnTap() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TagFlowLayout layout = new TagFlowLayout(activity);
        layout.addTags(new ArrayList<>(Arrays.asList("one", "two", "three", "four", "five", "six")));
        layout.addTagIds(new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6)));
        int width = 200;
        activity.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<String> shown = new ArrayList<>();
        int rows = 0;
        for (int r = 0; r < layout.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) layout.getChildAt(r);
            int used = 0;
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView tv = (TextView) row.getChildAt(i);
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tv.getLayoutParams();
                // A row's width is counted as each view's left margin plus its measured width.
                used += p.leftMargin + tv.getMeasuredWidth();
                shown.add(tv.getText().toString());
            }
            assertTrue("row " + r + " is " + used + " wide", used <= width);
            if (row.getChildCount() > 0) rows++;
        }
        assertEquals(layout.getTags(), shown);
        assertTrue(rows > 1);

        // A redraw rebuilds the rows; the text views are the current ones only.
        layout.rebuild();
        assertEquals(6, layout.getTextViews().size());
        TextView three = layout.findViewById(3);
        // Ids 1 to 6 were given in tag order, so id 3 finds "three", the third text view.
        assertEquals(three, layout.getTextViews().get(2));
        three.performClick();
        assertTrue(three.isSelected());
        three.performClick();
        assertFalse(three.isSelected());

        // A draw with nothing changed keeps the rows; one after a tag is removed rebuilds them, and
        // each tag keeps its own id.
        shadowOf(Looper.getMainLooper()).idle();
        // The preceding idle finishes pending layout; after that, a draw with nothing changed must
        // request no layout and keep the same view objects.
        ArrayList<TextView> views = new ArrayList<>(layout.getTextViews());
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888));
        layout.draw(canvas);
        assertFalse(layout.isLayoutRequested());
        assertEquals(views, layout.getTextViews());
        layout.removeTag(0);
        layout.draw(canvas);
        assertEquals(5, layout.getTextViews().size());
        // After "one" is removed, id 2 still belongs to "two", so ids follow the tags rather than
        // their positions.
        assertEquals("two", ((TextView) layout.findViewById(2)).getText().toString());
    }
}
