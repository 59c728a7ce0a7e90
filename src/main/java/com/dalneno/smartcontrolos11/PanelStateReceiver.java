/*
 * Maps three broadcast actions onto the host overlay: collapse the panel, show the handle, or hide
 * the handle and collapse.
 */
package com.dalneno.smartcontrolos11;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelStateReceiver extends BroadcastReceiver {

    final ControlOverlayView host;

    PanelStateReceiver(ControlOverlayView host){
        this.host = host;
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The literals equal PrefKeys COLLAPSE_ACTION, TOUCH_ON_ACTION and TOUCH_OFF_ACTION, and
        // other actions are ignored. A null action throws from the string switch.
        switch (intent.getAction()) {
            case "ACTION_COLLLAPERD":
                host.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case "view_touch0_ON":
                // Alpha ranges from 0 to 255, so 250 is almost opaque; 0 hides the handle while
                // its view stays in place.
                host.handleImage.setImageAlpha(250);
                break;
            case "view_touch0_OFF":
                host.handleImage.setImageAlpha(0);
                host.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
        }

    }
}
