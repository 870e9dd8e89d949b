/*
 * Reloads the alarm settings into the main activity. When both the general alarm flag and the
 * Bluetooth alarm flag equal "1", it posts MainAlarmRunnable to the UI thread with the ring and
 * screen flags.
 */
package com.lorrorix.gravidatemp.activity;

import elrovia.AlarmSettings;

class MainSettingsRunnable implements Runnable {
    final MainActivity activity;

    MainSettingsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
            // Replaces the activity's settings object on each run, so later reads there see the
            // freshly loaded values.
            activity.alarmSettings = new AlarmSettings(activity.activity);
            String alarm = activity.alarmSettings.alarmEnabled;
            String bleAlarm = activity.alarmSettings.bleAlarm;
            if( alarm.equals("1") && bleAlarm.equals("1") ) {
                String ring = activity.alarmSettings.ringEnabled;
                String screen = activity.alarmSettings.screenEnabled;


                activity.activity.runOnUiThread( new MainAlarmRunnable(this,ring,screen ) );

            }


    }

}
