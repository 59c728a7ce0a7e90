/*
 * Takes MusicService from its binder and hands it the host's song list. If the player is already
 * active, it restarts progress updates and syncs the song info and play/pause icon, then marks the
 * host bound. It writes straight into PagerMusicController's package-private fields.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalneno.smartcontrolos11.R;
import com.dalneno.smartcontrolos11.myservice.MusicBinder;

class MusicServiceConnection implements ServiceConnection {

    final PagerMusicController host;

    MusicServiceConnection(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        MusicBinder binder = (MusicBinder) service;
        //get MusicService
        host.musicService = binder.getService();
        //pass list of songs
        host.musicService.setPlaylist(host.songs);
        // State -1 leaves the UI alone. onClick treats 0 as playing and 1 as paused, so only state
        // 0 gets the pause icon here.
        if (host.musicService.getPlayerState() != -1) {
            (host.progressThread = new Thread(host.progressUpdater)).start();
            host.updateSongInfo();
            if (host.musicService.getPlayerState() == 0)
                host.playPauseButton.setImageResource(R.drawable.ic_pause_normal);
        }
        host.isBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        host.isBound = false;
    }

}
