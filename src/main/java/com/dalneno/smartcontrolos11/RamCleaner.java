/*
 * Kills the background processes of other apps: for each running process less important than a
 * service, every package it hosts except this app's own is passed to killBackgroundProcesses.
 */
package com.dalneno.smartcontrolos11;

import android.app.ActivityManager;
import android.content.Context;

public class RamCleaner {
    private final Context context;

    public RamCleaner(Context context) {
        this.context = context;
    }

    // kills the background processes of the other apps
    public void clean() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            // Lower importance numbers mean more important, so foreground (100), visible and
            // service (300) processes are skipped, while cached (400) ones go on to be killed.
            if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
                continue;
            for (String pkg : process.pkgList) {
                // Skipping the own package keeps the cleaner from killing the app that runs it.
                if (!pkg.equals(context.getPackageName()))
                    activityManager.killBackgroundProcesses(pkg);
            }
        }
    }
}
