package app.widget;

import android.view.ViewTreeObserver;

// Builds the tag rows once, on the first global layout pass
class LayoutPassListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Layout whose rows are built once the view tree first lays out.
     */
    final TagFlowLayout tagLayout;
    LayoutPassListener(TagFlowLayout tagFlowLayout) {
        this.tagLayout = tagFlowLayout;
    }
    @Override
    public void onGlobalLayout() {
        // The flag makes this run only once; later layout passes do not rebuild, leaving that to
        // onDraw.
        if (!tagLayout.laidOut) {
            tagLayout.laidOut = true;
            tagLayout.rebuild();
        }
    }
}
