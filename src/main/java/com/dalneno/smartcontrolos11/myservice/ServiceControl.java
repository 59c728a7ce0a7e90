/*
 * Sticky service that shows a ControlOverlayView through the window manager for as long as it
 * runs. onCreate adds the overlay, switches screen brightness to manual mode and starts
 * ServiceCheckSony, which may later stop and restart this service around the camera. onDestroy
 * releases and removes the overlay and then broadcasts the start-service action. onTaskRemoved
 * sets a one-shot alarm that starts the service again one second after the app's task is removed.
 */
package com.dalneno.smartcontrolos11.myservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.dalneno.smartcontrolos11.ControlOverlayView;
import com.dalneno.smartcontrolos11.OverlayHelper;

public class ServiceControl extends Service {
    private ControlOverlayView overlay;
    private WindowManager windowManager;
    private String tag = "ServiceControl";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        overlay = new ControlOverlayView(this, windowManager);
        windowManager.addView(overlay, OverlayHelper.createPanelParams(this));
        // Writing this system setting requires the app to hold WRITE_SETTINGS access, or the call
        // throws.
        android.provider.Settings.System.putInt(
                getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL );
        startService(new Intent(this, ServiceCheckSony.class));
    }

    @Override
    public void onDestroy() {
        overlay.release(this);
        super.onDestroy();
        windowManager.removeView(overlay);
        sendBroadcast(new Intent("com.controlcenter.ACTION_START_SERVICE"));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it for memory,
        // calling this again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent mIntent = new Intent(getApplicationContext(), this.getClass());
        mIntent.setPackage(getPackageName());
        // With FLAG_ONE_SHOT the pending intent can fire only once; ELAPSED_REALTIME does not wake
        // the device, so a sleeping device delivers the restart when it next wakes.
        PendingIntent mPending = PendingIntent.getService(getApplicationContext(), 1, mIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, mPending);
        super.onTaskRemoved(rootIntent);
    }
}
