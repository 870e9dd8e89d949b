/*
 * Each timer run posts one countdown tick to the host's handler, so the tick runs on that
 * handler's thread, not the timer's.
 */
package app.history;

import java.util.TimerTask;

class ContactCountdownTask extends TimerTask {

    final ChangeContactFragment host;

    ContactCountdownTask(ChangeContactFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        host.handler.post(new ContactCountdownTick(this));
    }
}
