/*
 * Runs on the Timer's own thread once per second and posts a ForgetPwdCountdownTick to the
 * fragment's handler, so the view updates happen on the handler's thread.
 */
package app.history;

import java.util.TimerTask;

class ForgetPwdCountdownTask extends TimerTask {

    final ForgetPwdFragment fragment;

    ForgetPwdCountdownTask(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.post(new ForgetPwdCountdownTick(this));
    }
}
