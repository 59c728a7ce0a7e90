/*
 * Tests the camera watch against real OS processes. inFront starts a process whose command line is
 * a package name, waits until SonyPackageNames reports it from /proc, then advances the looper a
 * second. With the camera package in front, the watch sets PAUSE_KEY, broadcasts STOP and stops
 * ServiceControl. With another package in front after a pause, the watch clears the flag and
 * starts ServiceControl again. The system's running-service list is faked, so the watch sees
 * ServiceControl as running or not.
 */
package com.dalneno.smartcontrolos11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalneno.smartcontrolos11.Broadcasts.PrefKeys;
import com.dalneno.smartcontrolos11.myservice.ServiceCheckSony;
import com.dalneno.smartcontrolos11.myservice.ServiceControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Sony camera watch, with real processes named like apps in /proc. */
@RunWith(RobolectricTestRunner.class)
public class SonyWatchTest {
    private final Application app = Host.app();
    private final SharedPreferences prefs = app.getSharedPreferences("MyPref", 0);
    /**
     * Processes the tests start; they are destroyed after each test so none outlive it.
     */
    private final List<Process> processes = new ArrayList<>();

    @After
    public void endProcesses() {
        for (Process process : processes)
            process.destroy();
    }

    /** What the system's list of running services says of ServiceControl. */
    private void setControlRunning(boolean running) {
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        // An empty list reads as not running; one entry naming ServiceControl reads as running.
        if (running) {
            services.add(new ActivityManager.RunningServiceInfo());
            services.get(0).service = new ComponentName(app, ServiceControl.class);
        }
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(services);
    }

    private void secondPasses() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Another app comes in front: the one before ends, a process named as the package starts, a second passes. */
    private void inFront(String packageName) throws Exception {
        // Waiting for each old process to end removes its name from /proc before the new one
        // appears, so the scan cannot report the previous app.
        for (Process process : processes) {
            process.destroy();
            process.waitFor();
        }
        // exec -a replaces bash with sleep and sets its argv[0], the first field of its /proc
        // cmdline, to the package name; this needs bash on the machine running the tests.
        processes.add(new ProcessBuilder("bash", "-c", "exec -a " + packageName + " sleep 60").start());
        // Polls up to 50 times 20 ms, about one second, and carries on even if the name never
        // shows.
        for (int i = 0; i < 50 && !packageName.equals(SonyPackageNames.getForegroundPackage()); i++)
            Thread.sleep(20);
        secondPasses();
    }

    @Test
    public void sonyCameraInFrontPausesTheControlCenterAndAnotherAppInFrontResumesIt() throws Exception {
        // Boot starts the watch here; the second test builds the watch directly instead.
        Host.boot();
        setControlRunning(true);
        inFront("com.sonyericsson.android.camera");
        assertTrue(prefs.getBoolean(PrefKeys.PAUSE_KEY, false));
        assertTrue(actions().contains("STOP"));
        assertEquals(ServiceControl.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        setControlRunning(false);
        inFront("com.android.launcher3");
        assertFalse(prefs.getBoolean(PrefKeys.PAUSE_KEY, true));
        assertEquals(ServiceControl.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anotherAppInFrontDoesNotPauseAndTheWatchEndsWithItsService() throws Exception {
        setControlRunning(true);
        ServiceCheckSony watch = Robolectric.buildService(ServiceCheckSony.class).create().startCommand(0, 1).get();
        inFront("com.example.browser");
        assertFalse(prefs.getBoolean(PrefKeys.PAUSE_KEY, false));
        assertNull(shadowOf(app).getNextStoppedService());

        watch.onDestroy();
        // After onDestroy the only broadcast recorded is the start-service action, and with the
        // camera then in front nothing pauses, so the watch has stopped checking.
        assertEquals(Collections.singletonList("com.controlcenter.ACTION_START_SERVICE"), actions());
        secondPasses();
        inFront("com.sonyericsson.android.camera");
        assertFalse(prefs.getBoolean(PrefKeys.PAUSE_KEY, false));
    }

    private List<String> actions() {
        // The actions of every broadcast the app has sent so far, in order.
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            actions.add(intent.getAction());
        return actions;
    }
}
