package com.dalneno.smartcontrolos11.Broadcasts;

import android.content.Context;
import android.content.Intent;

import com.a.a.f_2;
import com.dalneno.smartcontrolos11.R;
import com.dalneno.smartcontrolos11.myservice.MusicService;
import com.dalneno.smartcontrolos11.toMusic.ItemMusic_1;
import com.dalneno.smartcontrolos11.toMusic.SongsCallback;

import java.util.ArrayList;

class SongListCallback implements SongsCallback {

    final PagerMusicController host;

    SongListCallback(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void onSongsLoaded(ArrayList<ItemMusic_1> songs) {
        host.songs = songs;

        host.serviceIntent = new Intent(host.context, MusicService.class);
        host.serviceIntent.putExtra(PrefKeys.MUSIC_KEY, "");
        host.context.bindService(host.serviceIntent, host.serviceConnection, Context.BIND_AUTO_CREATE);
        host.context.startService(host.serviceIntent);

        try {
            if (host.musicService == null){
                host.songTitle.setText(songs.get(0).getSongName());
                host.songAuthor.setText(songs.get(0).getAuthor());
                f_2.b(host.context).a(host.getAlbumArtUri(host.context, Long.valueOf(songs.get(0).getAlbumID()))).a(R.drawable.ic_icon_music).a(host.albumArt);
            }
        }
        catch (IndexOutOfBoundsException ioEx){
            ioEx.printStackTrace();
        }
    }
}
