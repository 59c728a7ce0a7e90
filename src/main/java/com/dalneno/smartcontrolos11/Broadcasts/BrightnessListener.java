/*
 * Writes each seek bar progress value as the system screen brightness, then posts a
 * BrightnessPoster that repeats the same write from a new thread.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.os.Handler;
import android.provider.Settings;
import android.widget.SeekBar;

class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
	final PagerControlPanel panel;

	BrightnessListener(PagerControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, final int brightness, boolean fromUser) {
		// Progress maps one to one onto the brightness value, and PagerControlPanel caps the bar
		// at 255.
		Settings.System.putInt(panel.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		new Handler().post(new BrightnessPoster(this, brightness));
	}
}
