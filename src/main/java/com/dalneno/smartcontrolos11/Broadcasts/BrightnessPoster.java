/*
 * A Runnable that BrightnessListener queues on a Handler; when it runs, it starts a new thread
 * running BrightnessWriter with the captured brightness.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

class BrightnessPoster implements Runnable {
	final BrightnessListener listener;
	final int brightness;

	BrightnessPoster(BrightnessListener listener, int brightness) {
		this.listener = listener;
		this.brightness = brightness;
	}

	@Override
	public void run() {
		new Thread(new BrightnessWriter(this)).start();
	}
}
