/*
 * Given a position, plays that song through the host's service and switches to the pause icon. It
 * then loads the song's album art, starts progress updates if none are running, and shows the
 * title, author and duration.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import com.squareup.picasso.Picasso;
import com.dalneno.smartcontrolos11.R;
import com.dalneno.smartcontrolos11.toMusic.ItemMusic;

class PlaylistItemClickListener  implements android.a.a.f {

    final PagerMusicController host;

    PlaylistItemClickListener(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void a(android.a.a.d playlist, int itemPos, int itemId) {
        // itemPos indexes both the service and songs, which relies on showPlaylist adding entries
        // in list order.
        host.musicService.playAt(itemPos);
        host.playPauseButton.setImageResource(R.drawable.ic_pause_normal);
        ItemMusic song = host.songs.get(itemPos);
        Picasso.with(host.context).load(host.getAlbumArtUri(host.context, Long.valueOf(song.getAlbumID()))).placeholder(R.drawable.ic_icon_music).into(host.albumArt);
        // Starts an updater only when none is alive, so this path never adds a second ticking
        // thread.
        if (host.progressThread == null || !host.progressThread.isAlive())
            (host.progressThread = new Thread(host.progressUpdater)).start();
        host.endTime.setText(host.formatTime(host.musicService.getDuration()));
        host.songTitle.setText(song.getSongName());
        host.songAuthor.setText(song.getAuthor());
        host.playSeekBar.setMax(host.musicService.getDuration());
    }

}
