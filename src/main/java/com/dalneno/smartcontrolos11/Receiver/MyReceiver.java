/*
 * On every broadcast it receives, starts the control service when it is not running and the
 * preferences allow it, and starts ServiceCheckSony instead while paused. For media button
 * broadcasts it also shows a toast for press or release and aborts further delivery.
 */
package com.dalneno.smartcontrolos11.Receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dalneno.smartcontrolos11.Broadcasts.PrefKeys;
import com.dalneno.smartcontrolos11.myservice.ServiceCheckSony;
import com.dalneno.smartcontrolos11.myservice.ServiceControl;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Overwritten on every onReceive.
     */
    private Context context;
    private SharedPreferences prefs;

    /**
     * True when a running service has ServiceControl's class name and this app's package name,
     * with the package compared case-insensitively.
     */
    public static boolean isControlServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceControl.class.getName().equals(service.service.getClassName()) && service.service.getPackageName().equalsIgnoreCase(context.getPackageName()))
                return true;
        }
        return false;
    }

    /**
     * Repeats the isControlServiceRunning test; it is used for the log line and the
     * ServiceCheckSony decision.
     */
    public static boolean isControlServiceRunningCheck(Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceControl.class.getName().equals(service.service.getClassName()) && service.service.getPackageName().equalsIgnoreCase(context.getPackageName()))
                return true;
        }
        return false;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.context = context;


        // Starts ServiceControl only when it is not running, is enabled (a missing key counts as
        // enabled) and is not paused (a missing key counts as not paused).
        if (!isControlServiceRunning(context) && prefs.getBoolean(PrefKeys.ENABLE_KEY, true)
                && !prefs.getBoolean(PrefKeys.PAUSE_KEY, false)) {

            Intent serviceIntent = new Intent(this.context, ServiceControl.class);
            this.context.startService(serviceIntent);

        }

        Log.e("checkSony", "onReceive: " + isControlServiceRunningCheck(context));

        // While paused and with ServiceControl down, ServiceCheckSony is started instead; with
        // pause off, this branch never runs.
        if (!isControlServiceRunningCheck(context) && prefs.getBoolean(PrefKeys.PAUSE_KEY, false)) {

            Log.e("checkSony", "onReceive: reStart myservice Check Sony");
            Intent serviceIntent = new Intent(this.context, ServiceCheckSony.class);
            this.context.startService(serviceIntent);
        }

        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // Key actions other than down and up show no toast, but the broadcast is still
            // aborted.
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            if (event != null) {

                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        Toast.makeText(context, "ACTION_DOWN!", Toast.LENGTH_SHORT).show();
                        break;
                    case KeyEvent.ACTION_UP:
                        Toast.makeText(context, "ACTION_UP!", Toast.LENGTH_SHORT).show();
                        break;
                }

                // Reached only with a non-null event. For an ordered broadcast, this keeps
                // lower-priority receivers from getting the button press.
                abortBroadcast();

            }
        }

    }
}
