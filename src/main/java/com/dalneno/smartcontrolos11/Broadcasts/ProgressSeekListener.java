/*
 * Seeks the host's music service to the bar's position when the touch ends; the other callbacks do
 * nothing.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final PagerMusicController host;

    ProgressSeekListener(PagerMusicController host){
        this.host = host;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in milliseconds because the bar's max is the duration. Seeking only on
        // release issues one seek per drag instead of one per step.
        host.musicService.seekTo(seekBar.getProgress());
    }
}
