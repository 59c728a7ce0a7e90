/*
 * Keeps the music-stream volume equal to the volume bar's progress.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener
        implements SeekBar.OnSeekBarChangeListener {

    final PagerMusicController host;

    VolumeSeekListener(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for programmatic changes, because fromUser is ignored, so ProgressUpdater's
        // syncing writes the same value back. Flags 0 shows no system volume UI.
        host.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
