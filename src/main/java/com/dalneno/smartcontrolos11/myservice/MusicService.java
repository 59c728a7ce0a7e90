/*
 * Bound service that owns one MusicPlayer and forwards each playback call to it. A client binds,
 * receives a MusicBinder, fetches the service, sets a playlist and then drives playback. The
 * player is created in onBind rather than onCreate, so every forwarding method needs a completed
 * bind first; before that the player field is still null.
 */
package com.dalneno.smartcontrolos11.myservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dalneno.smartcontrolos11.toMusic.ItemMusic;
import com.dalneno.smartcontrolos11.toMusic.MusicPlayer;

import java.util.ArrayList;

public class MusicService extends Service {
    private MusicPlayer player;
    private IBinder binder;
    private String tag = "MusicService";


    public int getPlayerState() {
        return player.getState();
    }

    public void seekTo(int currentPosition) {
        player.seekTo(currentPosition);
    }

    public void setPlaylist(ArrayList<ItemMusic> playlist) {
        player.setPlaylist(playlist);
    }

    public int getDuration() {
        return player.getDuration();
    }

    public void playAt(int index) {
        player.playAt(index);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getCurrentIndex() {
        return player.getCurrentIndex();
    }

    public void next() {
        player.next();
    }

    public void previous() {
        player.previous();
    }

    public void playCurrent() {
        player.playCurrent();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    @Override
    public void onCreate() {
        Log.e(tag, "Đã gọi onCreate()");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The player and binder are both built here, so binding is what makes the forwarding
        // methods usable.
        player = new MusicPlayer(this);
        binder = new MusicBinder(this);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the player when clients unbind; the default onUnbind returns false, so the
        // system does not ask for onRebind later.
        player.release();
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a service that is destroyed without ever being bound, where onBind
        // never created a player.
        if (player != null) {
            player.release();
        }
    }
}
