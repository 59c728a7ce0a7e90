/*
 * Builds window layout parameters for an overlay that switches between a short strip anchored at
 * the bottom and a full-height dimmed window. SwipeUpTouchListener installs the dimmed form on
 * press and OverlaySlideListener restores the strip on collapse. The strip height grows with the
 * stored slide-up offset. A separate lookup finds an installed calculator to launch.
 */
package com.dalneno.smartcontrolos11;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.dalneno.smartcontrolos11.Broadcasts.PrefKeys;
import com.dalneno.smartcontrolos11.util.DimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OverlayHelper {
    public static void logDebug(String message) {
        Log.d("OverlayHelper", message);
    }

    /**
     * Bottom-anchored and full width. Not focusable and not touch modal, so touches outside the
     * strip reach the windows behind it.
     */
    public static WindowManager.LayoutParams createPanelParams(Context context) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The stored slide-up offset defaults to 0 and is halved with integer division below, so
        // 25 adds 12.
        int slideUp = sharedPreferences.getInt(PrefKeys.SLIDE_UP_KEY, 0);

        // getDimension returns pixels for the device density.
        float dp = context.getResources().getDimension(R.dimen._6sdp);


        // The height is the dimension plus slideUp / 2, passed through DimensionUtils.convert and
        // truncated to an int.
        localLayoutParams.height = (int) DimensionUtils.convert(context, dp + slideUp / 2);
        localLayoutParams.format = PixelFormat.TRANSPARENT;
        localLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        return localLayoutParams;
    }

    /**
     * Spans the whole display height and dims what is behind at 0.1, which gives an upward drag
     * room to be tracked.
     */
    public static WindowManager.LayoutParams createDimParams(WindowManager windowManager) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        localLayoutParams.height = localDisplayMetrics.heightPixels;
        localLayoutParams.format = PixelFormat.TRANSLUCENT;
        localLayoutParams.y = 0;
        localLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        localLayoutParams.dimAmount = 0.1f;
        return localLayoutParams;
    }

    /**
     * Scans installed packages for the first whose lowercased name contains "calcul". Returns that
     * package's launch intent with FLAG_ACTIVITY_SINGLE_TOP, or null when nothing matches or the
     * match has no launch activity.
     */
    public static Intent findCalculatorIntent(Context context) {
        int i = 0;
        Intent launchIntent = null;
        ArrayList calculators = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        List packages = packageManager.getInstalledPackages(0);
        int packageCount = packages.size();
        while (i < packageCount) {
            PackageInfo packageInfo = (PackageInfo) packages.get(i);
            if (packageInfo.packageName.toLowerCase().contains("calcul")) {
                HashMap calculator = new HashMap();
                CharSequence appName = packageInfo.applicationInfo.loadLabel(packageManager);
                String pkg = packageInfo.packageName;
                calculator.put("appName", appName);
                calculator.put("packageName", pkg);
                calculators.add(calculator);
                // The break keeps at most one match, so only the first package in
                // getInstalledPackages order is used.
                break;
            }
            i++;
        }
        if (calculators.size() > 0) {
            launchIntent = packageManager.getLaunchIntentForPackage((String) ((HashMap) calculators.get(0)).get("packageName"));
            // setFlags replaces any flags the launch intent already carried.
            if (launchIntent != null)
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return launchIntent;
    }
}
