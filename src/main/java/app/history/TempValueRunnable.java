/*
 * Runs the posted reading on the UI thread, scaling hundredths to degrees: 3654 becomes 36.54
 * before updateTemp.
 */
package app.history;

class TempValueRunnable implements Runnable {
    final TempMeasureFragment fragment;
    final int temp;

    TempValueRunnable(TempMeasureFragment fragment, int temp) {
        this.fragment = fragment;
        this.temp = temp;
    }

    @Override public void run() {
        fragment.updateTemp(temp / 100.0f);
    }
}
