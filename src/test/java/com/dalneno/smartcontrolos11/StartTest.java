/*
 * Drives the control centre's start-up and its overlay under Robolectric. Boot and start
 * broadcasts go through the application, and started services are read back from the shadow
 * application's queue. The overlay that Host.boot returns is then driven with swipes, touch events
 * and panel broadcasts. Each test checks the window list, the overlay's layout height and flags,
 * its panel state and the visibility or alpha of its views. The "MyPref" preferences hold the
 * enable, pause and slide-up settings that tests write before acting.
 */
package com.dalneno.smartcontrolos11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalneno.smartcontrolos11.Broadcasts.PrefKeys;
import com.dalneno.smartcontrolos11.myservice.ServiceCheckSony;
import com.dalneno.smartcontrolos11.myservice.ServiceControl;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The start, and the control center opening and closing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = Host.app();
    /**
     * Opened in private mode (0); the enable, pause and slide-up keys are committed here before
     * each broadcast or boot.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MyPref", 0);

    /**
     * Pops the next queued started-service intent, so each call consumes one start; it gives that
     * start's class name, or null once the queue is empty.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Expected handle window height for a slide-up setting: slideUp / 2 is integer division and
     * the sum is multiplied by density, so at density 1 a setting of 40 gives (6 + 20) * 1 = 26
     * pixels and a setting of 0 gives 6.
     */
    private int handleHeight(int slideUp) {
        float density = app.getResources().getDisplayMetrics().density;
        return (int) ((6 * density + slideUp / 2) * density);
    }

    @Test
    public void bootAddsTheHandleWindowSizedFromTheSlideUpSetting() throws Exception {
        prefs.edit().putInt(PrefKeys.SLIDE_UP_KEY, 40).commit();
        ControlOverlayView overlay = Host.boot();
        // The handle overlay must be the only window added.
        assertEquals(Collections.singletonList(overlay), Host.windows());
        assertEquals(handleHeight(40), overlay.getLayoutParams().height);
        assertEquals(PanelState.COLLAPSED, overlay.slidingLayout.getPanelState());
    }

    @Test
    public void receiverStartsTheControlCenterOnlyWhenEnabledNotPausedAndNotRunning() {
        // Disabled: a boot broadcast must start nothing.
        prefs.edit().putBoolean(PrefKeys.ENABLE_KEY, false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        assertNull(nextStarted());

        prefs.edit().putBoolean(PrefKeys.ENABLE_KEY, true).putBoolean(PrefKeys.PAUSE_KEY, true).commit();
        app.sendBroadcast(new Intent("com.controlcenter.ACTION_START_SERVICE"));
        Host.idle();
        // Enabled but paused: the start action queues ServiceCheckSony, and the null check after
        // it proves ServiceControl was not started as well.
        assertEquals(ServiceCheckSony.class.getName(), nextStarted());
        assertNull(nextStarted());

        prefs.edit().putBoolean(PrefKeys.PAUSE_KEY, false).commit();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ServiceControl.class);
        // The activity manager now reports ServiceControl as running, so the unpaused boot
        // broadcast must start nothing.
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        assertNull(nextStarted());
    }

    @Test
    public void destroyedControlServiceRemovesTheOverlayAndAsksForARestart() throws Exception {
        ((Service) Host.boot().context).onDestroy();
        Host.idle();
        // Destroying the overlay's service must remove its window, unregister the collapse
        // receiver and queue ServiceControl to start again.
        assertTrue(Host.windows().isEmpty());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(PrefKeys.COLLAPSE_ACTION)));
        assertEquals(ServiceControl.class.getName(), nextStarted());
    }

    @Test
    public void swipeUpOnTheHandleOpensThePanel() throws Exception {
        ControlOverlayView overlay = Host.boot();
        Host.swipeUp(overlay);
        assertEquals(PanelState.EXPANDED, overlay.slidingLayout.getPanelState());
        assertTrue(overlay.panelExpanded);
        assertEquals(View.VISIBLE, overlay.expandedView.getVisibility());
        assertEquals(View.INVISIBLE, overlay.handleImage.getVisibility());
        // Once expanded, the window grows to the full display height.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, overlay.getLayoutParams().height);
    }

    @Test
    public void touchDownDimsTheScreenAndLiftingWithoutASwipeShrinksItBack() throws Exception {
        ControlOverlayView overlay = Host.boot();
        long now = SystemClock.uptimeMillis();
        // A down on the handle at (5, 2) stretches the window to full height and sets
        // FLAG_DIM_BEHIND at once, before any swipe.
        overlay.handleImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 2, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, params.height);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);

        // An up 50 ms later at the same point is not a swipe, so the window shrinks back; with no
        // slide-up setting stored, the expected height is handleHeight(0).
        overlay.handleImage.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 2, 0));
        assertEquals(handleHeight(0), overlay.getLayoutParams().height);
        assertFalse(overlay.panelExpanded);
    }

    @Test
    public void panelStateActionsAndATouchOutsideCloseThePanel() throws Exception {
        ControlOverlayView overlay = Host.boot();
        Host.swipeUp(overlay);
        // The collapse action string is matched exactly as written.
        app.sendBroadcast(new Intent("ACTION_COLLLAPERD"));
        Host.settle(overlay);
        assertEquals(PanelState.COLLAPSED, overlay.slidingLayout.getPanelState());
        assertFalse(overlay.panelExpanded);
        assertEquals(View.VISIBLE, overlay.handleImage.getVisibility());
        assertEquals(handleHeight(0), overlay.getLayoutParams().height);

        Host.swipeUp(overlay);
        // This broadcast sets the handle's alpha to 0 and also collapses the expanded panel; the
        // matching ON broadcast restores alpha 250.
        app.sendBroadcast(new Intent("view_touch0_OFF"));
        Host.settle(overlay);
        assertEquals(0, overlay.handleImage.getImageAlpha());
        assertEquals(PanelState.COLLAPSED, overlay.slidingLayout.getPanelState());
        app.sendBroadcast(new Intent("view_touch0_ON"));
        Host.idle();
        assertEquals(250, overlay.handleImage.getImageAlpha());

        Host.swipeUp(overlay);
        long now = SystemClock.uptimeMillis();
        // A down sent to the overlay itself at (100, 20), not to the handle, must collapse the
        // expanded panel.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        Host.settle(overlay);
        assertEquals(PanelState.COLLAPSED, overlay.slidingLayout.getPanelState());
    }
}
