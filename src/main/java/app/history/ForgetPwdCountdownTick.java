/*
 * One countdown step: it decrements the fragment's shared countdownSeconds and shows the new value
 * on the send button. At zero it cancels the timer, resets the count to 60 for the next send, and
 * re-enables the button with its label.
 */
package app.history;

class ForgetPwdCountdownTick implements Runnable {

    final ForgetPwdCountdownTask task;

    ForgetPwdCountdownTick(ForgetPwdCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.countdownSeconds --;
        if (task.fragment.countdownSeconds == 0) {
            task.fragment.countdownTimer.cancel();
            task.fragment.countdownSeconds = 60;
            task.fragment.sendCodeView.setEnabled(true);
            task.fragment.sendCodeView.setText("验证码");
        } else {
            task.fragment.sendCodeView.setText(String.valueOf(task.fragment.countdownSeconds));
        }
    }
}
