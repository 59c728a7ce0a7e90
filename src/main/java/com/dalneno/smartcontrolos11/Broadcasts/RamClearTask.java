/*
 * Runs 3.5 s after a RAM clean starts: it hides the clear layout, stops the animation and
 * estimates the freed memory from the drop in ramUsedPercent. If nothing measurable was freed, it
 * starts the 15-minute cooldown.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Toast;

class RamClearTask implements Runnable {
	final PagerControlPanel panel;
	final AnimationDrawable animation;
	final long startRam;

	RamClearTask(PagerControlPanel panel, AnimationDrawable animation, long startRam) {
		this.panel = panel;
		this.animation = animation;
		this.startRam = startRam;
	}

	@Override
	public void run() {
		panel.clearLayout.setVisibility(View.INVISIBLE);
		animation.stop();
		long freedPercent = startRam - panel.ramUsedPercent;
		// ramTotal is in KiB. For example, 4,000,000 KiB with a 5-point drop gives 40,000 × 5 =
		// 200,000 KiB, or 195 Mb; a rise in usage gives a negative value and takes the else path.
		long freedKb = panel.ramTotal / 100 * (freedPercent);
		long freedMb = freedKb / 1024;

		if (freedMb > 0) {
			Toast.makeText(panel.context, "Clear your RAM complete (Clear: " + freedMb + "Mb)", Toast.LENGTH_SHORT).show();
		} else {
			panel.ramClearedRecently = true;
			panel.lastRamClearTime = System.currentTimeMillis();
			Toast.makeText(panel.context, "Your Ram is very GOOD. Don't need clear Ram. Thank!", Toast.LENGTH_SHORT).show();
		}
	}
}
