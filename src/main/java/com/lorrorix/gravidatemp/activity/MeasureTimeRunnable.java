/*
 * Writes a count of seconds to the countdown label as mm:ss. For example, 125 seconds gives 2
 * minutes and 5 seconds, shown as 02:05.
 */
package com.lorrorix.gravidatemp.activity;

class MeasureTimeRunnable implements Runnable {
    final MeasureTextListener measureTextListener;
    final int seconds;

    MeasureTimeRunnable(MeasureTextListener measureTextListener, int seconds) {
        this.measureTextListener = measureTextListener;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        int second = seconds % 60;
        int minutes = seconds / 60;
        measureTextListener.textView.setText(String.format("%02d:%02d",minutes, second) );
    }
}
