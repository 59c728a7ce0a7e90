/*
 * Runs on a background thread while the player state is 0 or 1. Each pass copies the music volume
 * into the volume bar, sleeps 500 ms, and posts the tick count to the host's progressHandler.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

class ProgressUpdater  implements Runnable {

    final PagerMusicController host;

    ProgressUpdater(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void run() {
        Log.e(host.logTag, "run: Start thread " + host.musicService.getPlayerState());
        // Reset so each new thread counts from zero.
        host.elapsedSeconds = 0;
        while ((host.musicService.getPlayerState() == 0) || (host.musicService.getPlayerState() == 1)) {
            // Re-reading on every pass keeps the bar in step with volume changes made elsewhere.
            host.audioManager = (AudioManager) host.context.getSystemService(Context.AUDIO_SERVICE);
            host.volumeSeekBar.setProgress(host.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            try {
                Thread.sleep(500);
                host.elapsedSeconds++;
            } catch (InterruptedException err) {
                err.printStackTrace();
            }
            // Spins without sleeping while the state is 1, so no ticks are sent during pause and
            // counting resumes with playback.
            while (host.musicService.getPlayerState() == 1) {}
            // The count travels as the message's what; an empty message carries no other data.
            host.progressHandler.sendEmptyMessage(host.elapsedSeconds);
        }
    }
}
