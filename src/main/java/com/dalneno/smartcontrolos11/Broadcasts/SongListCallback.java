/*
 * Runs when SongLoadTask finishes. It stores the list on the host and binds and starts
 * MusicService with the host's connection. If no service reference exists yet, it previews the
 * first song's title, author and art.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.content.Context;
import android.content.Intent;

import com.squareup.picasso.Picasso;
import com.dalneno.smartcontrolos11.R;
import com.dalneno.smartcontrolos11.myservice.MusicService;
import com.dalneno.smartcontrolos11.toMusic.ItemMusic;
import com.dalneno.smartcontrolos11.toMusic.SongsCallback;

import java.util.ArrayList;

class SongListCallback implements SongsCallback {

    final PagerMusicController host;

    SongListCallback(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void onSongsLoaded(ArrayList<ItemMusic> songs) {
        host.songs = songs;

        host.serviceIntent = new Intent(host.context, MusicService.class);
        // MUSIC_KEY is sent with an empty string value.
        host.serviceIntent.putExtra(PrefKeys.MUSIC_KEY, "");
        // BIND_AUTO_CREATE creates the service for the binding. startService also keeps it running
        // after an unbind until it is stopped, as MusicStopReceiver does.
        host.context.bindService(host.serviceIntent, host.serviceConnection, Context.BIND_AUTO_CREATE);
        host.context.startService(host.serviceIntent);

        try {
            // onServiceConnected arrives later on the main thread, so the preview runs only while
            // no service reference is held, as on a first load.
            if (host.musicService == null){
                host.songTitle.setText(songs.get(0).getSongName());
                host.songAuthor.setText(songs.get(0).getAuthor());
                Picasso.with(host.context).load(host.getAlbumArtUri(host.context, Long.valueOf(songs.get(0).getAlbumID()))).placeholder(R.drawable.ic_icon_music).into(host.albumArt);
            }
        }
        catch (IndexOutOfBoundsException ioEx){
            ioEx.printStackTrace();
        }
    }
}
