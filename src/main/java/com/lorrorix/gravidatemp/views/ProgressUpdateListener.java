/*
 * Copies each animation frame's value into the seek bar's currentProgress and then into its shown
 * progress.
 */
package com.lorrorix.gravidatemp.views;

import android.animation.ValueAnimator;

/**
 * Moves the bar to each animated value of animateProgress.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ProSeekBar seekBar;

    ProgressUpdateListener(ProSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an int animator; a float one would throw ClassCastException.
        seekBar.currentProgress = (Integer) animation.getAnimatedValue();
        seekBar.setProgress(seekBar.currentProgress);
    }
}
