/*
 * Runs on the UI thread to raise an alarm with the saved ring and screen options, each counting as
 * on only when it equals "1".
 */
package com.lorrorix.gravidatemp.activity;

class MainAlarmRunnable implements Runnable{
    final MainSettingsRunnable settingsRunnable;
    final String ringEnabled;
    final String screenEnabled;

    MainAlarmRunnable(MainSettingsRunnable settingsRunnable,String ring, String screen ) {
        this.settingsRunnable = settingsRunnable;
        this.ringEnabled = ring;
        this.screenEnabled = screen;
    }

    @Override
    public void run() {
        // When ring is on, with or without screen, the alarm sound starts. In every enabled case
        // the confirm dialog is shown only if it is not already up and the activity is attached,
        // so repeated alarms do not stack dialogs. With both options off nothing happens.
        if( ringEnabled.equals("1") && screenEnabled.equals("1") ) {
            settingsRunnable.activity.appContext.startAlarm();
            if( !settingsRunnable.activity.confirmDialog.isShowing() && settingsRunnable.activity.attached) {
                settingsRunnable.activity.confirmDialog.show();
            }
        } else if( ringEnabled.equals("1") ) {
            settingsRunnable.activity.appContext.startAlarm();
            if( !settingsRunnable.activity.confirmDialog.isShowing() && settingsRunnable.activity.attached) {
                settingsRunnable.activity.confirmDialog.show();
            }
        } else if( screenEnabled.equals("1") ) {
            if( !settingsRunnable.activity.confirmDialog.isShowing() && settingsRunnable.activity.attached) {
                settingsRunnable.activity.confirmDialog.show();
            }
        }
    }
}
