/*
 * Sizes tempProgress as a fraction of tempProgressBg's height. updateProgressHeight posts it, so
 * the height is read when the message runs and not during onCreateView.
 */
package app.history;

import android.view.ViewGroup;

import app.bluetooth.manager.DensityUtil;

class ProgressHeightUpdater implements Runnable {
    final TempMeasureFragment fragment;
    final float height;

    ProgressHeightUpdater(TempMeasureFragment fragment, float height) {
        this.fragment = fragment;
        this.height = height;
    }

    @Override
    public void run() {
        int drawableHeight = fragment.tempProgressBg.getHeight();
        ViewGroup.LayoutParams params = fragment.tempProgress.getLayoutParams();
        if (height == 0.0f) {
            params.height = 0;
        } else if (DensityUtil.dipToPx(fragment.app, 10.0f) < drawableHeight * height) {
            params.height = (int) (drawableHeight * height);
        } else {
            params.height = (int) DensityUtil.dipToPx(fragment.app, 10.0f);
        }
        fragment.tempProgress.setLayoutParams(params);
    }
}
