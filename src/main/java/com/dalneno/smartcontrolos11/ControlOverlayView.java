/*
 * Builds the floating control overlay by inflating the control layout into itself and giving the
 * pager a ControlPagerAdapter. The touch listeners on the handle and the outside area, the panel
 * slide listener and the adapter are all given this view. The constructor also registers a
 * receiver for the collapse and touch on/off actions. That receiver stays registered until release
 * is called, so every overlay that is built needs a matching release.
 */
package com.dalneno.smartcontrolos11;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalneno.smartcontrolos11.Broadcasts.ControlPagerAdapter;
import com.dalneno.smartcontrolos11.Broadcasts.PrefKeys;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class ControlOverlayView extends FrameLayout {

    SlidingUpPanelLayout slidingLayout;
    ImageView handleImage;
    /**
     * Starts false; nothing in this class changes it, but it is package-visible to the listeners
     * built with this view.
     */
    boolean panelExpanded = false;
    WindowManager windowManager;
    Context context;
    View expandedView;
    ControlPagerAdapter pagerAdapter;
    View animatedView;
    /**
     * Created with the object, before the constructor body runs, so the same instance is
     * registered in the constructor and later unregistered in release.
     */
    private PanelStateReceiver stateReceiver = new PanelStateReceiver(this);

    public ControlOverlayView(Context context, WindowManager windowManager) {
        super(context);
        this.context = context;
        this.windowManager = windowManager;
        LayoutInflater.from(context).inflate(R.layout.control_overlay, this, true);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        handleImage = (ImageView) findViewById(R.id.iv_handle);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        // The pager is both the expanded view and the animated view; both fields point at one
        // object.
        expandedView = pager;
        animatedView = pager;
        pagerAdapter = new ControlPagerAdapter(context, this);
        pager.setAdapter(pagerAdapter);

        handleImage.setOnTouchListener(new SwipeUpTouchListener(this));
        findViewById(R.id.layout_outside).setOnTouchListener(new CollapseTouchListener(this));
        slidingLayout.setPanelSlideListener(new OverlaySlideListener(this));

        // One filter carries all three actions, so this single receiver gets the collapse,
        // touch-on and touch-off broadcasts.
        IntentFilter filter = new IntentFilter(PrefKeys.COLLAPSE_ACTION);
        filter.addAction(PrefKeys.TOUCH_ON_ACTION);
        filter.addAction(PrefKeys.TOUCH_OFF_ACTION);
        context.registerReceiver(stateReceiver, filter);
    }

    /**
     * Pass a context that registered the receiver, normally the one given to the constructor;
     * Android throws IllegalArgumentException when asked to unregister a receiver it doesn't hold,
     * so a second release fails.
     */
    public void release(Context context) {
        context.unregisterReceiver(stateReceiver);
    }
}
