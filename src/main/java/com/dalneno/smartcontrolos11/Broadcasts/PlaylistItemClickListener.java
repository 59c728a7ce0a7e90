package com.dalneno.smartcontrolos11.Broadcasts;

import com.a.a.f_2;
import com.dalneno.smartcontrolos11.R;
import com.dalneno.smartcontrolos11.toMusic.ItemMusic_1;

class PlaylistItemClickListener  implements android.a.a.f {

    final PagerMusicController host;

    PlaylistItemClickListener(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void a(android.a.a.d cboxCollection, int itemPos, int itemId) {
        host.musicService.playAt(itemPos);
        host.playPauseButton.setImageResource(R.drawable.ic_pause_normal);
        ItemMusic_1 song = host.songs.get(itemPos);
        f_2.b(host.context).a(host.getAlbumArtUri(host.context, Long.valueOf(song.getAlbumID()))).a(R.drawable.ic_icon_music).a(host.albumArt);
        new Thread(host.progressUpdater).start();
        host.endTime.setText(host.formatTime(host.musicService.getCurrentPosition()));
        host.songTitle.setText(song.getSongName());
        host.songAuthor.setText(song.getAuthor());
        host.playSeekBar.setMax(host.musicService.getCurrentPosition());
    }

}
