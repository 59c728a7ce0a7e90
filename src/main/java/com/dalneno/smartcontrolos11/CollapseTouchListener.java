/*
 * Collapses the host's sliding panel on any touch of the view it is attached to.
 */
package com.dalneno.smartcontrolos11;

import android.view.MotionEvent;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class CollapseTouchListener implements View.OnTouchListener {

    final ControlOverlayView host;

    CollapseTouchListener(ControlOverlayView host){
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        host.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false;
    }

}
