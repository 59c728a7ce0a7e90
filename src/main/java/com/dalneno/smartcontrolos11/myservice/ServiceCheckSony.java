/*
 * Polls the foreground app once per second and toggles the ServiceControl overlay around one
 * camera package. onStartCommand loads preferences, gets the ActivityManager and schedules
 * CheckSonyTask; each checkForegroundApp run reposts itself while running is true. When the camera
 * is in the foreground and ServiceControl is running, it stores PAUSE_KEY as true, broadcasts STOP
 * and stops ServiceControl. When any other package is in the foreground and the flag is set, it
 * clears the flag and restarts ServiceControl. PAUSE_KEY therefore records that this service
 * stopped the overlay.
 */
package com.dalneno.smartcontrolos11.myservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dalneno.smartcontrolos11.Broadcasts.PrefKeys;
import com.dalneno.smartcontrolos11.Receiver.MyReceiver;
import com.dalneno.smartcontrolos11.SonyPackageNames;

import java.util.HashSet;
import java.util.Set;

public class ServiceCheckSony extends Service {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private boolean running;
    private ActivityManager activityManager;
    /**
     * The Handler binds to the thread that constructs the service, which is the main thread, so
     * every check runs there.
     */
    private Handler handler = new Handler();
    private boolean sonyDetected = false;
    /**
     * A single shared Runnable lets removeCallbacks in onStartCommand cancel a pending check
     * before a new one is posted.
     */
    Runnable checkTask = new CheckSonyTask(this);
    public void checkForegroundApp() {
        String[] packages;
        // Above API 20, getRunningTasks no longer reports other apps' tasks, so the package comes
        // from SonyPackageNames; older releases read the top task directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            packages = getSonyPackages();
        } else {
            packages = getRunningPackages();
        }
        if (packages != null) {
            for (String runningPackage : packages) {
                Log.e("checkSony", "checkSony: " + runningPackage);
                // getSonyPackages can return a single null entry when its helper yields null,
                // because HashSet accepts null; this check skips that entry.
                if(runningPackage != null)
                {
                    try {
                        if (runningPackage.equals("com.sonyericsson.android.camera")) {

                            // Acts only while the overlay service is up, so later polls with the
                            // camera still open do nothing more.
                            if(MyReceiver.isControlServiceRunning(this)) {
                                prefsEditor.putBoolean(PrefKeys.PAUSE_KEY, true);
                                // commit writes synchronously, so the flag is stored before the
                                // broadcast goes out and ServiceControl is stopped.
                                prefsEditor.commit();
                                sendBroadcast(new Intent("STOP"));
                                stopService(new Intent(this, ServiceControl.class));
                            }
                        }
                        else {
                            // Restarts only an overlay this service paused; if ServiceControl
                            // stopped for another reason, the flag is false and it stays off.
                            if(!MyReceiver.isControlServiceRunning(this) && prefs.getBoolean(PrefKeys.PAUSE_KEY, false))
                            {
                                prefsEditor.putBoolean(PrefKeys.PAUSE_KEY, false);
                                prefsEditor.commit();
                                startService(new Intent(this, ServiceControl.class));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            }

        }
        if (packages.length == 0) {
            String topActivity = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(topActivity, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String lastApp = packageInfo.applicationInfo.packageName;
        }
        // The one-second chain ends once onDestroy clears running; a check that is already posted
        // still runs one more time.
        if (running) {
            handler.postDelayed(checkTask, 1000);
        }
    }

    String[] getSonyPackages() {
        Set<String> packages = new HashSet<>();
        packages.add(SonyPackageNames.getForegroundPackage());
        // The result holds at most one element: the helper's single package, or null.
        return packages.toArray(new String[packages.size()]);
    }

    String[] getRunningPackages() {
        return new String[]{activityManager.getRunningTasks(1).get(0).topActivity.getPackageName()};
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Clearing the flag keeps the next check from reposting itself.
        running = false;
        super.onDestroy();

        Log.e("checkSony", "onDestroy: " );
        // Sends the same start-service action that ServiceControl sends from its own onDestroy.
        sendBroadcast(new Intent("com.controlcenter.ACTION_START_SERVICE"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Preferences and the ActivityManager are set here rather than in onCreate, so
        // checkForegroundApp depends on a start command having run first.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        running = true;
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Removing the pending check first keeps repeated start commands from stacking several
        // parallel one-second loops.
        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, 1000);
        return super.onStartCommand(intent, flags, startId);
    }
}
