/*
 * Decides where the app goes on launch. It reads the stored session and the installed version
 * code, sends a user without a positive user id to the login screen and anyone else to the main
 * screen, then closes the start screen.
 */
package com.lorrorix.gravidatemp.activity;

import app.UserSession;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class AppStartCheck implements Runnable {
    final AppStartActivity activity;

    AppStartCheck(AppStartActivity appStartActivity) {
        activity = appStartActivity;
    }

    @Override
    public void run() {
        PackageInfo packageInfo = null;
        try {
            UserSession session = new UserSession(activity.activity);
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        if (session.userId <= 0 ) { // 未登录，跳转至登录界面
            activity.startActivity(new Intent(activity, LoginActivity.class));

        }else if( packageInfo.versionCode < session.appVersion){
            activity.activity.startActivity(new Intent(activity.activity, MainActivity.class));

        }
        else {
            // Reached when the installed version code is at least the stored one. For example,
            // installed 12 over stored 10 saves 12, while installed 9 under stored 10 takes the
            // branch above and saves nothing.
            session.appVersion = packageInfo.versionCode;
            session.save();
            activity.activity.startActivity(new Intent(activity.activity, MainActivity.class));
        } // 跳转至主界面

        // Not reached when the package lookup throws, because the catch block only prints the
        // trace, so the start screen stays open in that case.
        activity.finish();
} catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
}
}
