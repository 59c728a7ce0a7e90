/*
 * Plays Android's part around the app under Robolectric. boot seeds settings, battery and memory,
 * then binds a MusicService instance. It sends BOOT_COMPLETED and finally creates and starts the
 * services the app asked for, since Robolectric only records start requests. Tests then find the
 * overlay among the window manager's added views, move its sliding panel with synthesized touches
 * and drawn frames, and supply songs through a provider registered under the MediaStore authority.
 * music and Songs.rows are static, so tests call Songs.install and add rows before boot.
 */
package com.dalneno.smartcontrolos11;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalneno.smartcontrolos11.myservice.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part of a run: what Android does around the app, done under Robolectric. */
public class Host {
    /** The music service that a bind from the app reaches. */
    public static MusicService music;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android creates and starts each service that the app asked for (Robolectric only records them). */
    @SuppressWarnings("unchecked")
    public static List<Service> startRequestedServices() throws Exception {
        List<Service> services = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes each request it returns, and services that ask to start
        // others while being created are picked up by the same loop.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // The start intent must name a component; an implicit intent has a null component here
            // and throws NullPointerException.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Creates the service, then calls onStartCommand with flags 0 and start id 1.
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        }
        // Runs the work the newly started services posted.
        idle();
        return services;
    }

    /** The device's RAM: 4 GB, of which this many are free. */
    public static void setFreeMemory(long gigabytes) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting by 30 turns gigabytes into bytes, e.g. 2 becomes 2147483648; the long shift
        // keeps 4 GB from overflowing an int.
        memory.totalMem = 4L << 30;
        memory.availMem = gigabytes << 30;
        shadowOf((ActivityManager) app().getSystemService(Application.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    /** Boots the device: BOOT_COMPLETED reaches the manifest's receiver, the services it starts run. */
    public static ControlOverlayView boot() throws Exception {
        // All seeded values are set before the boot broadcast, so the overlay's first reads see
        // brightness 128, rotation on, battery 80 and 1 GB free.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        setFreeMemory(1);
        // AsyncTasks then run inline on the calling thread, so their results exist as soon as they
        // are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        music = Robolectric.buildService(MusicService.class).create().get();
        Intent bind = new Intent(app(), MusicService.class);
        // Any bindService for MusicService now receives this instance's binder, which is how tests
        // reach the bound player through Host.music.
        shadowOf(app()).setComponentNameAndServiceForBindService(bind.getComponent(), music.onBind(bind));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Order matters: the boot receiver has to run before startRequestedServices finds anything
        // to start, and the overlay exists only after that.
        idle();
        startRequestedServices();
        return overlay();
    }

    public static List<View> windows() {
        WindowManager windowManager = (WindowManager) app().getSystemService(Application.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
    }

    public static ControlOverlayView overlay() {
        for (View view : windows())
            if (view instanceof ControlOverlayView)
                return (ControlOverlayView) view;
        // Null when no ControlOverlayView window was added.
        return null;
    }

    /** A finger on the handle moves up past a fiftieth of the screen; the panel then settles. */
    public static void swipeUp(ControlOverlayView overlay) {
        View handle = overlay.handleImage;
        long now = SystemClock.uptimeMillis();
        // Integer division and then 10 more pixels puts the move past a fiftieth of the height,
        // e.g. 800 px gives 16 + 10 = 26 px; the move and up events use negative y, above the
        // handle.
        float rise = app().getResources().getDisplayMetrics().heightPixels / 50 + 10;
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 2, 0));
        idle();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5, -rise, 0));
        idle();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, -rise, 0));
        settle(overlay);
    }

    /** The sliding panel moves only while it is drawn: frames are drawn until it rests. */
    public static void settle(View root) {
        android.util.DisplayMetrics screen = app().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        // Sixty frames 16 ms apart are about 0.96 s of looper time, drawn into an offscreen
        // bitmap.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
        idle();
    }

    /** The device's media library: MediaStore.Audio rows of title, artist and duration. */
    public static class Songs extends ContentProvider {
        public static final List<Object[]> rows = new ArrayList<>();

        public static void add(String title, String artist, int duration) {
            String path = "file:///music/" + title + ".mp3";
            // The fixed order is path, display name, duration, artist, title and id, and ids count
            // from 1; MatrixCursor throws when a row's length differs from the projection's column
            // count.
            rows.add(new Object[]{path, title + ".mp3", duration, artist, title, rows.size() + 1});
            // Lets the media player shadow prepare this path with the given duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }

        public static void install() {
            rows.clear();
            // Rows from earlier tests are cleared, and MediaStore queries are then answered by
            // this provider.
            Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, selection and order are ignored: every row comes back in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows)
                cursor.addRow(row);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
