/*
 * Robolectric tests of the overlay's control page, each run against an overlay freshly booted
 * through Host. Host seeds brightness 128, rotation on, battery 80% and 1 GB free of 4 GB, which
 * is the state the toggle and stats checks start from. Each test clicks, slides or advances the
 * main looper. It then checks the system setting that changed, the drawable resource an icon was
 * created from, the started activity, the panel state or the latest toast.
 */
package com.dalneno.smartcontrolos11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The control page of the overlay that the boot builds. */
@RunWith(RobolectricTestRunner.class)
public class ControlPageTest {
    /**
     * Robolectric's application for this test, from which services, settings and shadows are read.
     */
    private final Application app = Host.app();
    private ControlOverlayView overlay;

    @Before
    public void boot() throws Exception {
        // Runs before every test, so each test gets its own overlay found among the window
        // manager's views.
        overlay = Host.boot();
    }

    private View view(int id) {
        return overlay.findViewById(id);
    }

    private int icon(int id) {
        // Robolectric records which resource a drawable was created from, so icons compare
        // directly with R.drawable ids.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int flashLevel() {
        // The flash icon's level is what the tests check: 1 after turning the torch on, 0 once a
        // shortcut has turned it off.
        return ((ImageView) view(R.id.iv_pager_control_flash)).getDrawable().getLevel();
    }

    private ActivityManager activityManager() {
        return (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
    }

    /**
     * Registers a calculator package with a MAIN/LAUNCHER activity resolvable for that package;
     * without it the calculator shortcut starts nothing, as the test below without it shows.
     */
    private void installCalculator() {
        PackageInfo calculator = new PackageInfo();
        calculator.packageName = "com.android.calculator2";
        calculator.applicationInfo = new ApplicationInfo();
        calculator.applicationInfo.packageName = calculator.packageName;
        shadowOf(app.getPackageManager()).installPackage(calculator);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = calculator.packageName;
        launcher.activityInfo.name = "com.android.calculator2.Calculator";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(calculator.packageName), launcher);
    }

    @Test
    public void togglesChangeTheSystemStateAndTheirIcons() {
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        // Expectations are relative to the starting state, so the check holds whether Wi-Fi began
        // on or off; the icon shows the new state, normal when it was switched off.
        boolean wifiWasOn = wifi.isWifiEnabled();
        view(R.id.iv_pager_control_wifi).performClick();
        assertEquals(!wifiWasOn, wifi.isWifiEnabled());
        assertEquals(wifiWasOn ? R.drawable.ic_wifi_normal : R.drawable.ic_wifi_checked, icon(R.id.iv_pager_control_wifi));

        boolean bluetoothWasOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
        view(R.id.iv_pager_control_bluetooth).performClick();
        assertEquals(!bluetoothWasOn, BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(bluetoothWasOn ? R.drawable.ic_bluetooth_normal : R.drawable.ic_bluetooth_checked, icon(R.id.iv_pager_control_bluetooth));

        view(R.id.iv_pager_control_rotate).performClick();
        // Boot set rotation to 1, so one click must store 0 and show the checked lock icon.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(R.drawable.ic_lock_rotate_checked, icon(R.id.iv_pager_control_rotate));

        ((SeekBar) view(R.id.seek_pager_control_brightness)).setProgress(200);
        // Runs any work the seek bar change posted to the main looper before the brightness
        // setting is read.
        Host.idle();
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        view(R.id.iv_pager_control_flash).performClick();
        assertEquals(1, flashLevel());
        // The torch is checked on the camera's parameters as well as on the icon level.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Camera.open().getParameters().getFlashMode());
    }

    @Test
    public void ringerModeCyclesNormalVibrateSilent() {
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Each row is the ringer mode and icon expected after one more click, starting from
        // NORMAL: vibrate, then silent, then back to normal.
        int[][] steps = {
                {AudioManager.RINGER_MODE_VIBRATE, R.drawable.ic_vb},
                {AudioManager.RINGER_MODE_SILENT, R.drawable.ic_mute_checked},
                {AudioManager.RINGER_MODE_NORMAL, R.drawable.ic_volume}};
        for (int[] step : steps) {
            view(R.id.iv_pager_control_sound).performClick();
            assertEquals(step[0], audio.getRingerMode());
            assertEquals(step[1], icon(R.id.iv_pager_control_sound));
        }
    }

    @Test
    public void shortcutsStartTheirActivityAndCloseThePanel() {
        installCalculator();
        // Turns the torch on first, so the check after the loop shows that it ends up off.
        view(R.id.iv_pager_control_flash).performClick();
        // Parallel arrays: clicking icons[i] must start an activity with actions[i]; index 1 is
        // the calculator, whose MAIN action alone doesn't name it, so its package is checked too.
        int[] icons = {R.id.iv_pager_control_timer, R.id.iv_pager_control_caculator, R.id.iv_pager_control_camera, R.id.iv_pager_control_setting};
        String[] actions = {AlarmClock.ACTION_SHOW_ALARMS, Intent.ACTION_MAIN, MediaStore.ACTION_IMAGE_CAPTURE, "android.settings.SETTINGS"};
        for (int i = 0; i < icons.length; i++) {
            // Every shortcut is clicked on an expanded panel, and after the panel settles it must
            // be collapsed again.
            Host.swipeUp(overlay);
            view(icons[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            if (i == 1)
                assertEquals("com.android.calculator2", started.getComponent().getPackageName());
            // The overlay is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start
            // an activity from a non-activity context.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            Host.settle(overlay);
            assertEquals(PanelState.COLLAPSED, overlay.slidingLayout.getPanelState());
        }
        assertEquals(0, flashLevel());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Camera.open().getParameters().getFlashMode());
    }

    @Test
    public void calculatorShortcutDoesNothingWithoutACalculator() {
        // With no calculator installed the click starts nothing, and the panel stays expanded
        // instead of collapsing.
        Host.swipeUp(overlay);
        view(R.id.iv_pager_control_caculator).performClick();
        Host.settle(overlay);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(PanelState.EXPANDED, overlay.slidingLayout.getPanelState());
    }

    @Test
    public void homeButtonKillsBackgroundAppsAndToastsTheMegabytesFreed() {
        // The cached process (importance 400) is above the service cutoff and gets killed, while
        // the foreground one (100) is kept, so the single killed package recorded is the cached
        // one.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo("com.example.cached", 20, new String[]{"com.example.cached"});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager.RunningAppProcessInfo visible = new ActivityManager.RunningAppProcessInfo("com.example.visible", 21, new String[]{"com.example.visible"});
        visible.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(activityManager()).setProcesses(Arrays.asList(background, visible));
        view(R.id.iv_pager_control_home).performClick();
        assertEquals("com.example.cached", shadowOf(activityManager()).getBackgroundPackage());
        // The clearing layout is shown at once, while the result is still pending.
        assertEquals(View.VISIBLE, view(R.id.layout_clear).getVisibility());

        // Free memory rises from boot's 1 GB to 2 GB before the delayed result runs 3.5 s later;
        // the toast reports the megabytes freed, and the clearing layout is hidden again.
        Host.setFreeMemory(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(View.INVISIBLE, view(R.id.layout_clear).getVisibility());
        assertEquals("Clear your RAM complete (Clear: 1023Mb)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterACleanThatFreedNothingTheHomeButtonOnlyToastsForFifteenMinutes() {
        // Free memory stays at boot's 1 GB, so the clean frees nothing and ends with the "very
        // GOOD" toast.
        view(R.id.iv_pager_control_home).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("Your Ram is very GOOD. Don't need clear Ram. Thank!", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts, so the check below can only see a toast from the second
        // click.
        ShadowToast.reset();

        view(R.id.iv_pager_control_home).performClick();
        // The second click, made right after, shows no clearing layout and toasts straight away.
        assertEquals(View.INVISIBLE, view(R.id.layout_clear).getVisibility());
        assertEquals("Your Ram is very GOOD. Don't need clear Ram. Thank!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statsShowBatteryRamAndCpuEveryThreeSeconds() throws Exception {
        // RAM shows the used share: 1 GB free of 4 GB gives 75%, and 2 GB free later gives 50%.
        assertEquals("80%", text(R.id.tv_pager_control_battery));
        assertEquals("75%", text(R.id.tv_pager_control_ram));
        Host.setFreeMemory(2);
        // A new sticky battery broadcast with level 79 replaces boot's 80.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 79));
        // A short real-time pause comes before three seconds of looper time, the refresh period
        // the test name gives.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("79%", text(R.id.tv_pager_control_battery));
        assertEquals("50%", text(R.id.tv_pager_control_ram));
        // CPU load is not seeded, so only its format is checked, e.g. "12.5%"; the text is passed
        // as the failure message.
        assertTrue(text(R.id.tv_pager_control_cpu), text(R.id.tv_pager_control_cpu).matches("\\d{1,3}\\.\\d%"));
    }

    @Test
    public void textViewsDrawInTheAppsFonts() {
        assertEquals("fonts/SanFranciscoDisplay-Light.otf", font(R.id.tv_pager_control_battery));
        assertEquals("fonts/bold-font.ttf", font(R.id.tv_pager_music_title));
    }

    private String font(int id) {
        Typeface typeface = ((TextView) view(id)).getTypeface();
        // The legacy Typeface shadow keeps the asset path a typeface was created from as its
        // family name, so fonts compare as asset paths.
        return ((ShadowLegacyTypeface) org.robolectric.shadow.api.Shadow.extract(typeface)).getFontDescription().getFamilyName();
    }
}
