package app.history;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so each tick is posted to the fragment handler so the views are
 * touched on the UI thread.
 */
class CountdownTask2 extends TimerTask {

    final ForgetPwdFragment fragment;

    CountdownTask2(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new CountdownTick2(this));
    }
}
