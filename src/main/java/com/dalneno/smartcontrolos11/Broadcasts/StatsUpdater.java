/*
 * Refreshes the panel's battery, RAM and CPU labels, then reposts itself on the shared static
 * handler every 3 s. The battery level comes from the sticky ACTION_BATTERY_CHANGED intent and RAM
 * from ActivityManager.MemoryInfo. CPU usage comes from the first /proc/stat line, compared with
 * the previous sample stored on the panel.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class StatsUpdater implements Runnable {
	final PagerControlPanel panel;

	StatsUpdater(PagerControlPanel panel) {
		this.panel = panel;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void run() {

		//Battery Level
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver only returns the sticky battery intent; if the level extra
		// is absent, it shows as -1%.
		Intent batteryStatus = panel.context.registerReceiver(null, ifilter);
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		panel.batteryText.setText(level+"%");

		try{
			//Getting Total Memory Size
			ActivityManager activityManager = (ActivityManager) panel.context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memInfo);

			//Total RAM
			panel.ramTotal = (memInfo.totalMem / 1024);

			//Available Memory
			long availMem = memInfo.availMem / 1024;
			long ramUsed = panel.ramTotal - availMem;

			// Integer percent, truncated: 3,000,000 KiB used of 4,000,000 gives 75.
			panel.ramUsedPercent = (ramUsed *100)/panel.ramTotal;

			panel.ramText.setText((panel.ramUsedPercent)+"%");

		}catch(Exception e){
			e.printStackTrace();
		}
		try {
			panel.cpuReader = new BufferedReader(new FileReader("/proc/stat"));

			// The aggregate cpu line is split into at most 9 fields. Indexes 1–3 are user, nice
			// and system time, and 4–7 are idle, iowait, irq and softirq.
			panel.cpuStats = panel.cpuReader.readLine().split("[ ]+", 9);
			panel.busyTime = Long.parseLong(panel.cpuStats[1]) + Long.parseLong(panel.cpuStats[2]) + Long.parseLong(panel.cpuStats[3]);
			panel.totalTime = panel.busyTime + Long.parseLong(panel.cpuStats[4]) + Long.parseLong(panel.cpuStats[5]) + Long.parseLong(panel.cpuStats[6]) + Long.parseLong(panel.cpuStats[7]);

			panel.cpuReader.close();
		} catch(IOException e) {
			e.printStackTrace();
		}

		// On the first run lastTotal is 0, so usage stays at 0.0 until a second sample exists. For
		// example, busy time rising by 30 of 200 total jiffies gives 15.0%.
		if (panel.lastTotal != 0) {
			panel.totalDelta = panel.totalTime - panel.lastTotal;
			panel.busyDelta = panel.busyTime - panel.lastBusy;
			panel.cpuUsage = panel.clampPercent((float) (panel.busyDelta * 100) / panel.totalDelta);
		}

		panel.lastTotal = panel.totalTime;
		panel.lastBusy = panel.busyTime;

		panel.cpuText.setText(panel.cpuFormat.format(panel.cpuUsage)+"%");

		// Schedule the next update
		PagerControlPanel.handler.postDelayed(this, 3000);
	}
}
