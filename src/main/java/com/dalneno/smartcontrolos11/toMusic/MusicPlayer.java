/*
 * Wraps one MediaPlayer to play a list of ItemMusic paths by index, wrapping around at both ends.
 * state follows the codes in the getState comment, starting at -1 before any playback.
 * pausedPosition keeps the spot left by pause or seekTo, so resume can seek back before starting.
 * setPlaylist must come before any index-based call, because playAt, playCurrent, next and
 * previous all read the list.
 */
package com.dalneno.smartcontrolos11.toMusic;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

public class MusicPlayer {
    private MediaPlayer mediaPlayer;
    private int state = -1;
    private ArrayList<ItemMusic> playlist;
    private int currentIndex = 0;
    private int pausedPosition;
    private String tag = "MyPlayer";
    private Context context;

    public MusicPlayer(Context context) {
        mediaPlayer = new MediaPlayer();
        this.context = context;
    }

    //0 play //1 paused //2 released
    public int getState() {
        return state;
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Recording the position after the seek makes a later resume start at the sought point rather
     * than the older pause position.
     */
    public void seekTo(int milisecond) {
        mediaPlayer.seekTo(milisecond);
        pausedPosition = mediaPlayer.getCurrentPosition();
    }

    public void setPlaylist(ArrayList<ItemMusic> playlist) {
        this.playlist = playlist;
    }

    public void playAt(int index) {
        // An index at or past the end is ignored, which leaves currentIndex and playback
        // unchanged.
        if (index < playlist.size()) {
            currentIndex = index;
            playCurrent();
        }
    }

    public void playCurrent() {
        // reset returns the player to idle, so setDataSource is legal whether the player was
        // playing, paused or finished.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(context, Uri.parse(playlist.get(currentIndex).getPath()));

            // prepare blocks until the source is ready; state becomes 0 only after it succeeds, so
            // an IOException leaves state unchanged.
            mediaPlayer.prepare();
            state = 0;
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void next() {
        // Example: with 5 tracks, index 4 wraps to 0; any other index moves up by one.
        if (currentIndex == playlist.size() - 1) currentIndex = 0;
        else currentIndex++;
        playCurrent();
    }

    public void previous() {
        // Example: with 5 tracks, index 0 wraps to 4.
        if (currentIndex == 0) currentIndex = playlist.size() - 1;
        else currentIndex--;
        playCurrent();
    }

    public void release() {
        // Once released, the MediaPlayer cannot be reused, and no method here creates a new one.
        state = 2;
        mediaPlayer.release();
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            pausedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            state = 1;
        }
    }

    public void resume() {
        // Only a player that is not playing is restarted, at pausedPosition; a track that is
        // already playing is left alone.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(pausedPosition);
            mediaPlayer.start();
            state = 0;
        }
    }
}
