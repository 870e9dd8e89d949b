package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
        TextView three = (TextView) layout.findViewById(3);
        assertEquals(three, layout.getTextViews().get(2));
        three.performClick();
        assertTrue(three.isSelected());
        three.performClick();
        assertFalse(three.isSelected());
    }
}
