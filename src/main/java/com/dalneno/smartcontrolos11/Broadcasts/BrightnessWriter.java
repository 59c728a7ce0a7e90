/*
 * Runs on a background thread, logging the captured brightness and writing it to the system screen
 * brightness setting through the panel's context.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.provider.Settings;
import android.util.Log;

class BrightnessWriter implements Runnable {
	final BrightnessPoster task;

	BrightnessWriter(BrightnessPoster task) {
		this.task = task;
	}

	@Override
	public void run() {
		Log.d("PagerControlPanel_1", "" + task.brightness);
		Settings.System.putInt(task.listener.panel.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, task.brightness);
	}
}
