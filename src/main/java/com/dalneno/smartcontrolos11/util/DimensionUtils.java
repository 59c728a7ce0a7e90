package com.dalneno.smartcontrolos11.util;

import android.content.Context;

public class DimensionUtils {
    // dp to pixels on this screen
    public static float convert(Context context, float dp) {
        // The result is not rounded. For example, 16 dp at density 2.0 gives 32.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
