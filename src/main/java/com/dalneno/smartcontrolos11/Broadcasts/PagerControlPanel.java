/*
 * Drives a control-panel page: it binds the icons, shows Wi-Fi, Bluetooth, ringer, rotation and
 * brightness state, and routes clicks to toggles or app launches. The constructor binds the views,
 * attaches the listeners, starts the StatsUpdater loop on the shared static handler and reads the
 * current device state. Fields such as context, ramUsedPercent, ramTotal, the CPU counters and
 * clearLayout are package-visible, so StatsUpdater, RamClearTask and BrightnessListener read and
 * write them directly. The flags wifiOn, bluetoothEnabled and flashOn keep state between clicks;
 * refreshStatus resyncs the first two from the system.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v7.widget.CardView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneno.smartcontrolos11.OverlayHelper;
import com.dalneno.smartcontrolos11.R;
import com.dalneno.smartcontrolos11.RamCleaner;

import java.io.BufferedReader;
import java.text.DecimalFormat;

public class PagerControlPanel implements View.OnClickListener {

	private View pagerView;
	private ImageView homeIcon;
	private ImageView wifiIcon;
	private ImageView bluetoothIcon;
	private ImageView soundIcon;
	private ImageView rotateIcon;
	private SeekBar brightnessBar;
	private ImageView ramIcon;
	private ImageView memoryIcon;
	private ImageView flashIcon;
	private ImageView timerIcon;
	private ImageView settingsIcon;
	private ImageView clearAnimView;
	private ImageView calculatorIcon;
	private ImageView cameraIcon;
	private CardView cardView;

	/**
	 * Shared with the helper runnables, which use it for the content resolver, toasts and system
	 * services.
	 */
	Context context;
	   private ImageView cardBackground;
	private TextView memoryText;
	TextView cpuText;
	TextView batteryText;
	TextView ramText;

	/**
	 * Holds the last level read by initBrightness; it keeps its previous value (0 at first) if the
	 * setting is missing.
	 */
	private float brightness;
	private boolean wifiOn;
	private boolean bluetoothEnabled;
	private boolean flashOn;
	/**
	 * Held open while the torch is on so it can be switched off and released later; it and
	 * cameraParams are assigned only when the torch is turned on.
	 */
	private Camera camera;
	private Camera.Parameters cameraParams;
	private View clearView;
	private final RamCleaner ramCleaner;
	/**
	 * Whole percentage of RAM in use, rewritten by StatsUpdater every 3 s; RamClearTask compares
	 * it against a snapshot taken before cleaning.
	 */
	long ramUsedPercent;
	/**
	 * Total RAM in KiB (totalMem / 1024), also written by StatsUpdater.
	 */
	long ramTotal;
	BufferedReader cpuReader;
	DecimalFormat cpuFormat = new DecimalFormat("##0.0");
	String[] cpuStats;
	/**
	 * Previous /proc/stat sums; a lastTotal of 0 means no earlier sample exists, so no usage is
	 * computed yet.
	 */
	long lastBusy;
	long lastTotal;
	long busyTime;
	long totalTime;
	long busyDelta;
	long totalDelta;

	float cpuUsage;

	public Runnable statsUpdater = new StatsUpdater(this);

	/**
	 * Keeps CPU usage within 0–100, so 104.2 becomes 100 and -3 becomes 0; NaN passes through
	 * because both comparisons are false.
	 */
	final float clampPercent(float value) {
		if (value > 100) {
			return 100;
		} else if (value < 0) {
			return 0;
		}
		return value;
	}

	/**
	 * Static, so every panel shares one Handler, bound to the looper of the thread that loads this
	 * class; StatsUpdater reschedules itself on it.
	 */
	static Handler handler = new Handler();
	/**
	 * Blocks a new RAM clean until 15 minutes after lastRamClearTime; only RamClearTask sets it,
	 * and only when nothing was freed.
	 */
	boolean ramClearedRecently = false;
	long lastRamClearTime;

	public PagerControlPanel(Context context,  View pagerView, View clearView){
		this.pagerView = pagerView;
		this.context = context;
		ramCleaner = new RamCleaner(this.context);
		this.clearView = clearView;
		// Backdating by 15 minutes lets the first home click pass the cooldown check at once.
		lastRamClearTime = System.currentTimeMillis() - DateUtils.MINUTE_IN_MILLIS * 15;
		bindViews();
	}

	/**
	 * Forces manual brightness mode, then shows the current level on a 0–255 bar.
	 */
	private void initBrightness(){
		Settings.System.putInt(
				context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		try {
			brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		brightnessBar.setMax(255);
		brightnessBar.setProgress((int) brightness);
		}


	/**
	 * Must run before any update or toggle method, since they all dereference these views; it ends
	 * by starting the stats loop and calling refreshStatus.
	 */
	private void bindViews() {
		clearLayout = (LinearLayout) clearView.findViewById(R.id.layout_clear);
		clearAnimView = (ImageView) clearView.findViewById(R.id.iv_clear_activity_clear);
		cardView = (CardView) pagerView.findViewById(R.id.newsCardView);
		cardBackground = (ImageView) pagerView.findViewById(R.id.iv_bg_cardview);
		homeIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_home);
		wifiIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_wifi);
		bluetoothIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_bluetooth);
		soundIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_sound);
		rotateIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_rotate);
		brightnessBar = (SeekBar) pagerView.findViewById(R.id.seek_pager_control_brightness);
		ramIcon = (ImageView) pagerView.findViewById(R.id.imageView1);
		memoryIcon = (ImageView) pagerView.findViewById(R.id.imageView2);
		ramText = (TextView) pagerView.findViewById(R.id.tv_pager_control_ram);
		memoryText = (TextView) pagerView.findViewById(R.id.tv_pager_control_memory);
		cpuText = (TextView) pagerView.findViewById(R.id.tv_pager_control_cpu);
		batteryText = (TextView) pagerView.findViewById(R.id.tv_pager_control_battery);
		flashIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_flash);
		timerIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_timer);
		calculatorIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_caculator);
		cameraIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_camera);
		settingsIcon = (ImageView) pagerView.findViewById(R.id.iv_pager_control_setting);

		settingsIcon.setOnClickListener(this);
		cardBackground.setOnClickListener(this);
		homeIcon.setOnClickListener(this);
		wifiIcon.setOnClickListener(this);
		bluetoothIcon.setOnClickListener(this);
		soundIcon.setOnClickListener(this);
		rotateIcon.setOnClickListener(this);
		// The listener is attached before refreshStatus, so the setProgress call in initBrightness
		// can fire it and write the same brightness back.
		setBrightnessListener();
		ramIcon.setOnClickListener(this);
		memoryIcon.setOnClickListener(this);
		flashIcon.setOnClickListener(this);
		timerIcon.setOnClickListener(this);
		calculatorIcon.setOnClickListener(this);
		cameraIcon.setOnClickListener(this);
		// Posting rather than calling runs the first stats update on the handler's next loop pass;
		// each constructed panel starts its own 3 s loop.
		handler.post(statsUpdater);
		refreshStatus();
	}

	private void updateBluetoothIcon(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!mBluetoothAdapter.isEnabled()) {
			bluetoothEnabled = false;
			bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_normal);
		}else{
			bluetoothEnabled=true;
			bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_checked);
		}
	}

	private void updateWifiIcon(){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {

			wifiIcon.setImageResource(R.drawable.ic_wifi_normal);
			wifiOn = false;
		}else{
			wifiIcon.setImageResource(R.drawable.ic_wifi_checked);
			wifiOn = true;
		}
	}

	/**
	 * Picks the volume, mute or vibrate icon to match the three ringer modes; the flag fields are
	 * not involved.
	 */
	private void updateSoundIcon(){
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch( audio.getRingerMode() ){
		case AudioManager.RINGER_MODE_NORMAL:
			soundIcon.setImageResource(R.drawable.ic_volume);
			break;
		case AudioManager.RINGER_MODE_SILENT:
			soundIcon.setImageResource(R.drawable.ic_mute_checked);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			soundIcon.setImageResource(R.drawable.ic_vb);
			break;
		}
	}

	/**
	 * Acts on the cached wifiOn flag rather than querying the system, so it relies on
	 * refreshStatus having synced it first; the icon flips without waiting for the radio.
	 */
	private void toggleWifi(){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiOn) {
			wifiManager.setWifiEnabled(false);
			wifiOn = false;
			wifiIcon.setImageResource(R.drawable.ic_wifi_normal);
		}else{
			wifiOn = true;
			wifiManager.setWifiEnabled(true);
			wifiIcon.setImageResource(R.drawable.ic_wifi_checked);
		}
	}

	/**
	 * Re-reads the system state into the icons and flags; through initBrightness it also forces
	 * manual brightness mode on every call.
	 */
	public void refreshStatus(){
		updateWifiIcon();
		updateRotateIcon();
		updateBluetoothIcon();
		updateSoundIcon();
		initBrightness();
	}

	/**
	 * Auto-rotate on (1) shows the normal icon, and off shows the checked icon; if the setting is
	 * missing, the icon stays unchanged.
	 */
	public void updateRotateIcon(){
		try {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION) == 1) {
				rotateIcon.setImageResource(R.drawable.ic_lock_rotate_normal);
			}else{
				rotateIcon.setImageResource(R.drawable.ic_lock_rotate_checked);
			}
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turning the torch on opens the camera and holds it in torch mode with a running preview;
	 * turning it off undoes that and releases the camera. Any exception shows a not-available
	 * toast and leaves flashOn as it was.
	 */
	public void toggleFlash(){
		try{

			if (flashOn) {
				flashIcon.setImageLevel(0);
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParams);
				camera.stopPreview();
				if(camera != null) {
					camera.release();
				}
				flashOn = false;
			}
			else{
				// isCameraInUse first opens and releases the camera once as a probe.
				if (!isCameraInUse()) {
					flashIcon.setImageLevel(1);
					camera = Camera.open();
					cameraParams = camera.getParameters();
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(cameraParams);
					camera.startPreview();
					flashOn = true;
				}else{
					Toast.makeText(context, R.string.cmera_on_not_flash, Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception e){
			Toast.makeText(context, R.string.not_flast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Flips the cached flag and icon first, then asks the adapter to enable or disable, which
	 * finishes asynchronously.
	 */
	public void toggleBluetooth(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothEnabled) {
			bluetoothEnabled = false;
			mBluetoothAdapter.disable();
			bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_normal);
			Log.e("setBluetooth", "setBluetooth: oFF");
		}else{
			bluetoothIcon.setImageResource(R.drawable.ic_bluetooth_checked);
			bluetoothEnabled=true;
			Log.e("setBluetooth", "setBluetooth: one");
			mBluetoothAdapter.enable();
		}
	}

	/**
	 * Reads the live setting rather than a cached flag, writes the opposite value, and shows the
	 * checked icon when rotation ends up locked (0).
	 */
	public void toggleRotate(){
		try {
			if (Settings.System.getInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION) == 1) {
				Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
				rotateIcon.setImageResource(R.drawable.ic_lock_rotate_checked);
			}else{
				Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
				rotateIcon.setImageResource(R.drawable.ic_lock_rotate_normal);
			}
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads the live ringer mode on every click, so the cycle continues from whatever mode is
	 * current.
	 */
	public void cycleRingerMode() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		switch( audio.getRingerMode() ){
		case AudioManager.RINGER_MODE_NORMAL:
			// changes from normal to vibrate
			audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			soundIcon.setImageResource(R.drawable.ic_vb);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			// changes from vibrate to silent
			audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			soundIcon.setImageResource(R.drawable.ic_mute_checked);
			break;
		case AudioManager.RINGER_MODE_SILENT:
			// changes from silent to normal
			soundIcon.setImageResource(R.drawable.ic_volume);
			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			break;
		}
	}



	/**
	 * Assigned in bindViews from clearView; onClick shows it and RamClearTask hides it around the
	 * RAM-clear animation.
	 */
	LinearLayout clearLayout;

	// true when the camera cannot be opened
	public boolean isCameraInUse() {
		// Any RuntimeException from opening counts as in use; the finally block releases a
		// successful probe so toggleFlash can open the camera again.
		Camera cam = null;
		try{
	         cam = Camera.open();
	     }catch(RuntimeException e){
	         return true;
	     } finally {
	         if (cam != null) {
	    	 cam.release();
	     }
		}
		return false;

	}

	public void setBrightnessListener(){
		brightnessBar.setOnSeekBarChangeListener(new BrightnessListener(this));
	}

	/**
	 * Dispatches by view id; cardBackground, ramIcon and memoryIcon are registered as well, but
	 * their ids fall to the default case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_pager_control_wifi:
				toggleWifi();
				break;

			case R.id.iv_pager_control_bluetooth:
				toggleBluetooth();
				break;

			case R.id.iv_pager_control_sound:
				cycleRingerMode();
				break;

			case R.id.iv_pager_control_rotate:
				toggleRotate();
				break;

			case R.id.iv_pager_control_home:{

				// Cooldown: the flag clears once more than 15 minutes have passed. For example,
				// after an empty clean at t=0, a click at 10 min gets the toast and a click at 16
				// min runs the clean.
				if (System.currentTimeMillis() - lastRamClearTime > DateUtils.MINUTE_IN_MILLIS * 15) {
					ramClearedRecently = false;
				}

				if (!ramClearedRecently) {

					// Snapshot of usage before cleaning; RamClearTask compares it with the value
					// StatsUpdater has written by 3.5 s later.
					long startRam = ramUsedPercent;
					clearLayout.setVisibility(View.VISIBLE);
					clearAnimView.setBackgroundResource(R.drawable.animation_clear_ram);
					AnimationDrawable animation = (AnimationDrawable) clearAnimView.getBackground();
					// The 3500 ms delay equals the slide animation's duration, so the layout hides
					// as the slide ends.
					new Handler().postDelayed(new RamClearTask(this, animation, startRam), 3500);
					ramCleaner.clean();
					animation.start();
					AnimatorSet animatorSet = new AnimatorSet();
					// Slides the sweep image in from two widths to the left; getWidth returns 0
					// before layout, and then the image starts in place.
					ObjectAnimator move = ObjectAnimator.ofFloat(clearAnimView, "translationX", -(clearAnimView.getWidth() * 2), 0).setDuration(3500);
					animatorSet.playTogether(move);
					animatorSet.start();
				}else{
					Toast.makeText(context, "Your Ram is very GOOD. Don't need clear Ram. Thank!", Toast.LENGTH_SHORT).show();
				}
			break;
			}

			case R.id.iv_pager_control_timer:
				Intent timerIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that may
				// not be an activity; COLLAPSE_ACTION is broadcast after the launch.
				timerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(timerIntent);
				context.sendBroadcast(new Intent(PrefKeys.COLLAPSE_ACTION));
				break;

			case R.id.iv_pager_control_caculator:{
				// May return null; in that case nothing is launched and no collapse broadcast is
				// sent.
				Intent calculatorIntent = OverlayHelper.findCalculatorIntent(context);
				if (calculatorIntent != null) {
					calculatorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(calculatorIntent);
					context.sendBroadcast(new Intent(PrefKeys.COLLAPSE_ACTION));
				}
				break;

			}
			case R.id.iv_pager_control_flash:
				toggleFlash();
					break;

			case R.id.iv_pager_control_camera:{

				// Turns the torch off and releases the camera before sending the capture intent,
				// so the camera app can open it.
				if (flashOn) {
					flashIcon.setImageLevel(0);
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParams);
					camera.stopPreview();
					if(camera != null) {camera.release();}
					flashOn = false;
				}

				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(cameraIntent);
				context.sendBroadcast(new Intent(PrefKeys.COLLAPSE_ACTION));
				break;

			}
			case R.id.iv_pager_control_setting: {

				Intent settingsIntent = new Intent("android.settings.SETTINGS");
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Here the collapse broadcast goes out before the settings launch, the reverse of
				// the order used in the other cases.
				context.sendBroadcast(new Intent(PrefKeys.COLLAPSE_ACTION));
				context.startActivity(settingsIntent);
				break;
			}
			default:
				break;

		}
	}

}
