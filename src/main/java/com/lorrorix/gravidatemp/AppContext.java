package com.lorrorix.gravidatemp;

import android.app.Application;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import app.UserSession;
import elrovia.BleManager;

/**
 * The application: holds the one BLE manager of the process and plays the temperature alarm.
 */
public class AppContext extends Application {
    private BleManager bleManager;
    private MediaPlayer alarmPlayer;

    /**
     * The BLE manager; null until initBleService has run.
     */
    public BleManager getBleService() {
        return bleManager;
    }

    public void initBleService() {
        // Each call replaces the manager; anyone holding the old one keeps that object.
        bleManager = new BleManager(this);
    }

    /**
     * The BLE manager, made on first use when no screen has started it yet.
     */
    public BleManager getBle() {
        if (bleManager == null) initBleService();
        return bleManager;
    }

    /**
     * Rings the default alarm sound until stopAlarm; does nothing while it is ringing.
     */
    public void startAlarm() {
        // Returns early while ringing, so a second start does not make another player.
        if (alarmPlayer != null) return;
        alarmPlayer = new MediaPlayer();
        try {
            alarmPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            alarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            alarmPlayer.setLooping(true);
            alarmPlayer.prepare();
            alarmPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAlarm() {
        if (alarmPlayer == null) return;
        alarmPlayer.release();
        alarmPlayer = null;
    }

    /**
     * A new session read from storage, so it always shows the last save.
     */
    public UserSession getSession() {
        return new UserSession(this);
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package lookup fails.
            return "";
        }
    }
}
