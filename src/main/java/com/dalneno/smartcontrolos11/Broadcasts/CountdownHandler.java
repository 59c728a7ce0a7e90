/*
 * Handles each message by syncing the music seek bar and the elapsed-time label with the service's
 * current position. Within the last second of a track it does one of two things, then refreshes
 * the song info. With repeat on, it seeks to the start and resumes; otherwise it pauses and then
 * resumes.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CountdownHandler extends Handler {
	final PagerMusicController controlCenter;

	CountdownHandler(PagerMusicController controlCenter) {
		this.controlCenter = controlCenter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// When the player state is 2, the handler returns before anything is updated, including
		// the seek bar and the time label.
		if (controlCenter.musicService.getPlayerState() == 2) {
			Log.e(controlCenter.logTag, "handleMessage: return");
			return;
		}
		if (controlCenter.repeatEnabled) {
			if (controlCenter.musicService.getCurrentPosition() >= controlCenter.musicService.getDuration() - 1000) {
				controlCenter.musicService.seekTo(0);
				controlCenter.musicService.resume();
				controlCenter.updateSongInfo();
			}

		} else {
			if (controlCenter.musicService.getCurrentPosition() >= controlCenter.musicService.getDuration() - 1000) {
				controlCenter.musicService.pause();
				controlCenter.musicService.resume();
				controlCenter.updateSongInfo();
			}

		}

		controlCenter.playSeekBar.setProgress(controlCenter.musicService.getCurrentPosition());
		controlCenter.startTime.setText(controlCenter.formatTime(controlCenter.musicService.getCurrentPosition()));


	}
}
