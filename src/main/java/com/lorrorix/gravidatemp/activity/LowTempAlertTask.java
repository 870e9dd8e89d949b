/*
 * Runnable that checks one temperature reading against the low-limit alarm settings. It rebuilds
 * the activity's shared alarmSettings and fills the activity's remindDialog with the reading and
 * the low limit. If the master and low-limit switches are both "1", it starts the alarm sound
 * and/or shows the dialog, then posts a notification of kind "3".
 */
package com.lorrorix.gravidatemp.activity;

import elrovia.AlarmSettings;
import com.lorrorix.gravidatemp.R;

class LowTempAlertTask implements Runnable {
    final MainActivity activity;
    final int temperature;

    LowTempAlertTask(MainActivity activity, int temperature) {
        this.activity = activity;
        this.temperature = temperature;
    }

    @Override
    public void run() {
        // The reading arrives in hundredths of a degree, so 3550 becomes 35.5.
        float currentTemp = this.temperature / 100.0F;
        this.activity.alarmSettings = new AlarmSettings(this.activity.activity);
        String alarmEnabled = this.activity.alarmSettings.alarmEnabled;
        String limitEnabled = this.activity.alarmSettings.lowAlarm;
        String limit = this.activity.alarmSettings.lowTemp;
        String currentLabel = this.activity.getString(R.string.warm_text5);
        String limitLabel = this.activity.getString(R.string.warm_text7);
        String message = currentLabel + "：" + String.valueOf(currentTemp) + "°C\n" + limitLabel + "：" + limit + "°C";
        this.activity.remindDialog.setMessage(message);
        this.activity.alarmSettings.load();
        // "1" once the user has been alerted by sound and/or dialog
        String alerted = "0";
        // If either switch is not "1", nothing more happens: no sound, no dialog and no
        // notification, though the dialog message is already updated.
        if(alarmEnabled.equals("1") && limitEnabled.equals("1")) {
            String soundEnabled = this.activity.alarmSettings.ringEnabled;
            String popupEnabled = this.activity.alarmSettings.screenEnabled;
            if(soundEnabled.equals("1") && popupEnabled.equals("1")) {
                this.activity.appContext.startAlarm();
                // The dialog is shown only when it is not already up and the activity is attached,
                // so repeated readings don't call show() again.
                if(!this.activity.remindDialog.isShowing() && this.activity.attached) {
                    this.activity.remindDialog.show();
                }
                alerted = "1";
            } else if(soundEnabled.equals("1")) {
                this.activity.appContext.startAlarm();
                if(!this.activity.remindDialog.isShowing() && this.activity.attached) {
                    this.activity.remindDialog.show();
                }
                alerted = "1";
            } else if(popupEnabled.equals("1")) {
                if(!this.activity.remindDialog.isShowing() && this.activity.attached) {
                    this.activity.remindDialog.show();
                }
                alerted = "1";
            }
            // Posted whenever both switches are on, even if neither sound nor popup is enabled;
            // alerted then stays "0".
            this.activity.showNotification("3", message, alerted);
        }
    }
}
