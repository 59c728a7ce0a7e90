/*
 * Robolectric tests of the overlay's music page, with four songs loaded before boot and the panel
 * swiped up. Play, pause, seek, volume, next and previous, repeat, the playlist popup and the STOP
 * broadcast are checked against Host.music, the service bound at boot. After each test, STOP is
 * sent and the service destroyed, so playback ends before the next test.
 */
package com.dalneno.smartcontrolos11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalneno.smartcontrolos11.Broadcasts.PrefKeys;
import com.dalneno.smartcontrolos11.myservice.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The music page of the overlay that the boot builds. */
@RunWith(RobolectricTestRunner.class)
public class MusicPageTest {
    private final Application app = Host.app();
    private ControlOverlayView overlay;

    @Before
    public void openWithSongs() throws Exception {
        Host.Songs.install();
        Host.Songs.add("Alpha", "Ann", 185_000);
        // A 5-second song, which the playlist and next/previous leave out, so the kept order is
        // Alpha, Beta, Gamma at indexes 0 to 2.
        Host.Songs.add("Short", "Sam", 5_000);
        Host.Songs.add("Beta", "Bob", 200_000);
        Host.Songs.add("Gamma", "Gil", 150_000);
        overlay = Host.boot();
        Host.swipeUp(overlay);
    }

    @After
    public void stopPlayback() {
        app.sendBroadcast(new android.content.Intent("STOP"));
        Host.idle();
        Host.music.onDestroy();
    }

    private void click(int id) {
        overlay.findViewById(id).performClick();
        // Idling after the click lets UI updates posted to the main looper land before checks.
        Host.idle();
    }

    private String text(int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    private int playIcon() {
        return shadowOf(((ImageView) overlay.findViewById(R.id.iv_pager_music_play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void songsLoadPlayPauseSeekAndSetTheVolume() throws Exception {
        assertEquals("Alpha", text(R.id.tv_pager_music_title));
        assertEquals("Ann", text(R.id.tv_pager_music_author));

        click(R.id.iv_pager_music_play_pause);
        // The tests read state 0 while the pause icon shows and 1 while the play icon shows.
        assertEquals(0, Host.music.getPlayerState());
        assertEquals(R.drawable.ic_pause_normal, playIcon());
        // 185 000 ms is 3 min 5 s, shown as "03:05".
        assertEquals("03:05", text(R.id.tv_pager_music_stop));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The progress is updated from its own thread, so the test also waits in real time, then
        // idles to run what that thread posted.
        Thread.sleep(1200);
        Host.idle();
        SeekBar play = (SeekBar) overlay.findViewById(R.id.skb_pager_music_play);
        assertEquals(185_000, play.getMax());
        assertEquals(Host.music.getCurrentPosition(), play.getProgress());
        assertTrue(play.getProgress() >= 2_000);
        // Two seconds of play show as "00:02".
        assertEquals("00:02", text(R.id.tv_pager_music_start));

        long now = SystemClock.uptimeMillis();
        // A tap in the middle of the bar seeks; the check needs only that it lands past 50 000 of
        // 185 000 ms and that the service's position matches the bar.
        int x = play.getWidth() / 2;
        play.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        play.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        Host.idle();
        assertTrue(play.getProgress() > 50_000);
        assertEquals(play.getProgress(), Host.music.getCurrentPosition());

        ((SeekBar) overlay.findViewById(R.id.skb_pager_music_volume)).setProgress(3);
        // The volume bar's progress is used directly as the music stream's index.
        assertEquals(3, ((AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        click(R.id.iv_pager_music_play_pause);
        assertEquals(1, Host.music.getPlayerState());
        assertEquals(R.drawable.ic_play_normal, playIcon());
        click(R.id.iv_pager_music_play_pause);
        assertEquals(0, Host.music.getPlayerState());
    }

    @Test
    public void shortTracksAreSkippedAndNextAndPreviousWrap() {
        click(R.id.iv_pager_music_play_pause);
        // From Alpha, previous wraps to Gamma, next wraps back to Alpha, and next again skips
        // Short to reach Beta; Beta's index 1 shows that indexes count only kept songs.
        click(R.id.iv_pager_music_prev);
        assertEquals("Gamma", text(R.id.tv_pager_music_title));
        click(R.id.iv_pager_music_next);
        assertEquals("Alpha", text(R.id.tv_pager_music_title));
        click(R.id.iv_pager_music_next);
        assertEquals("Beta", text(R.id.tv_pager_music_title));
        assertEquals(1, Host.music.getCurrentIndex());
    }

    @Test
    public void repeatToggleIsSavedInPrefs() {
        click(R.id.iv_pager_music_repeat);
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the check; the first click stores false and the second stores true.
        assertFalse(app.getSharedPreferences("MyPref", 0).getBoolean(PrefKeys.REPEAT_KEY, true));
        click(R.id.iv_pager_music_repeat);
        assertTrue(app.getSharedPreferences("MyPref", 0).getBoolean(PrefKeys.REPEAT_KEY, false));
        assertEquals(R.drawable.ic_repeat_checked, shadowOf(((ImageView) overlay.findViewById(R.id.iv_pager_music_repeat)).getDrawable()).getCreatedFromResId());
    }

    private ViewGroup playlistRows() {
        click(R.id.iv_pager_music_list_music);
        // The rows sit in the first child of the latest popup's content view.
        return (ViewGroup) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
    }

    /** Threads now running the music page's progress updater. */
    private static long progressUpdaters() throws InterruptedException {
        // The pause lets updater threads start or end before they are counted by the
        // ProgressUpdater frames on their stacks.
        Thread.sleep(200);
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().endsWith(".ProgressUpdater"))).count();
    }

    @Test
    public void playlistPickPlaysThatSongWithOneProgressUpdater() throws Exception {
        ViewGroup rows = playlistRows();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Three rows because the short song is left out; each row reads "title - author".
        assertEquals(3, rows.getChildCount());
        assertEquals("Gamma - Gil", ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(2).performClick();
        Host.idle();
        assertFalse(popup.isShowing());
        assertEquals(2, Host.music.getCurrentIndex());
        assertEquals(0, Host.music.getPlayerState());
        assertEquals("Gamma", text(R.id.tv_pager_music_title));

        long updaters = progressUpdaters();
        playlistRows().getChildAt(0).performClick();
        Host.idle();
        assertEquals("Alpha", text(R.id.tv_pager_music_title));
        // Picking another song must not add a progress updater thread beside the one already
        // running.
        assertTrue(progressUpdaters() <= updaters);
    }

    @Test
    public void stopBroadcastStopsAndUnbindsTheMusicService() {
        app.sendBroadcast(new android.content.Intent("STOP"));
        Host.idle();
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // STOP both stops the service and drops exactly one binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
