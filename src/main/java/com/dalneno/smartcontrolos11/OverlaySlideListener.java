/*
 * Reacts to the sliding panel. On collapse it restores the strip window and shows the handle; on
 * expand it refreshes the pager pages and shows the expanded view. Anchored, hidden and slide
 * events are ignored.
 */
package com.dalneno.smartcontrolos11;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class OverlaySlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    final ControlOverlayView host;

    OverlaySlideListener(ControlOverlayView host){
        this.host = host;
    }

    // panel collapsed: shrink the overlay back and show the handle
    @Override
    public void onPanelCollapsed(View panel) {
        // Replaces the dimmed full-screen params set during the swipe with the strip params again.
        host.windowManager.updateViewLayout(host, OverlayHelper.createPanelParams(host.context));
        // Clearing the flag lets SwipeUpTouchListener handle touches again.
        host.panelExpanded = false;
        host.expandedView.setVisibility(View.GONE);
        host.handleImage.setVisibility(View.VISIBLE);
    }

    // panel expanded: refresh the pages and hide the handle
    @Override
    public void onPanelExpanded(View panel) {
        // Reloads songs and control status on every expansion; both pager pages must already
        // exist.
        host.pagerAdapter.refreshPages();
        host.expandedView.setVisibility(View.VISIBLE);
        host.handleImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelHidden(View panel) {

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

}
