/*
 * Flips one tag view between selected and unselected on each click, which switches it between its
 * filled and outlined look.
 */
package app.widget;

import android.view.View;
import android.widget.TextView;

// Toggles the selected state of a tag
class TagToggleListener implements View.OnClickListener {
    final TagFlowLayout layout;
    final TextView tagView;

    TagToggleListener(TagFlowLayout layout, TextView tagView) {
        this.layout = layout;
        this.tagView = tagView;
    }

    @Override
    public void onClick(View v) {
        // Acts on the stored tag view, which is the clicked view when attached by rebuild.
        if (tagView.isSelected()) {
            tagView.setSelected(false);
        } else {
            tagView.setSelected(true);
        }
    }
}
