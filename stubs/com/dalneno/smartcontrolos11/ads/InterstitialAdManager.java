// Stand-in for the ad network's interstitial manager: it shows no ad, it only tells the listener
// that the placement's ad was shown and dismissed.
package com.dalneno.smartcontrolos11.ads;

import android.app.Activity;

import org.json.JSONObject;

public class InterstitialAdManager {
    private static ReminderListener settings;

    private final ReminderListener listener;
    private JSONObject placementConfig;
    private JSONObject config;
    private String placement;
    private boolean enabled = true;

    public InterstitialAdManager(JSONObject placementConfig, Activity activity, ReminderListener listener) {
        this.placementConfig = placementConfig;
        this.listener = listener;
    }

    public static void setSettings(ReminderListener listener) {
        settings = listener;
    }

    // the default placement's config, read where the placement's own has no unit
    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUnitId() {
        return JsonHelper.optString(placementConfig, "unit_id", JsonHelper.optString(config, "unit_id", ""));
    }

    public String getNetwork() {
        return "stand-in";
    }

    public void showAd(Activity activity) {
        ReminderListener target = listener != null ? listener : settings;
        if (target != null) {
            target.onNotice(placement);
            target.onDismiss(placement);
        }
    }
}
