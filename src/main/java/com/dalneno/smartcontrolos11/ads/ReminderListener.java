/*
 * Callbacks that ReminderManager and InterstitialAdManager use to report per-placement status
 * messages and dismissals.
 */
package com.dalneno.smartcontrolos11.ads;

public interface ReminderListener {

    public void onNoticeDetail(String orig, String appSpecificString);
    public void onNotice(String appSpecificString);
    public void onDismiss(String placement);
}
