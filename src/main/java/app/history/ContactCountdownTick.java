/*
 * Counts the host's countdown down by one per tick and shows the number left. At zero it cancels
 * the timer, puts the count back to 60 for the next run, re-enables the security-code view and
 * restores its label.
 */
package app.history;

import com.lorrorix.gravidatemp.R;

class ContactCountdownTick implements Runnable {

    final ContactCountdownTask task;

    ContactCountdownTick(ContactCountdownTask countdownTask) {
        task = countdownTask;
    }

    @Override
    public void run() {
        task.host.countdownSeconds--;
        if (task.host.countdownSeconds == 0) {
            task.host.countdownTimer.cancel();
            task.host.countdownSeconds = 60;
            task.host.securityCodeView.setEnabled(true);
            task.host.securityCodeView.setText(task.host.activity.getString(R.string.register_security));
        } else {
            task.host.securityCodeView.setText(String.valueOf(task.host.countdownSeconds));
        }
    }
}
