/*
 * Lets the collapsed overlay strip expand with an upward drag. On press it switches the window to
 * the full-height dimmed params, and on release or cancel it restores the strip. A move far enough
 * above the strip expands the sliding panel and plays a shake animation.
 */
package com.dalneno.smartcontrolos11;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class SwipeUpTouchListener implements View.OnTouchListener {

    final ControlOverlayView host;

    SwipeUpTouchListener(ControlOverlayView host){
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Once expanded, returns false so the panel gets the touches.
        if (!host.panelExpanded) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                host.windowManager.updateViewLayout(host, OverlayHelper.createDimParams(host.windowManager));
            else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) &&
                    !host.panelExpanded)
                host.windowManager.updateViewLayout(host, OverlayHelper.createPanelParams(host.context));

            if (event.getAction() == MotionEvent.ACTION_MOVE && !host.panelExpanded)
                if (event.getY() < -(host.context.getResources().getDisplayMetrics().heightPixels / 50) && event.getY() > -200) {
                    // Set before expanding, so later moves in the same gesture cannot retrigger
                    // and release no longer restores the strip; OverlaySlideListener clears it on
                    // collapse.
                    host.panelExpanded = true;
                    host.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    Animation animation = AnimationUtils.loadAnimation(host.context, R.anim.shake__);
                    host.animatedView.startAnimation(animation);
                }
            // Consumes every event while the panel is collapsed.
            return true;
        }
        return false;
    }

}
