/*
 * Stand-in for the AppLovin MAX SDK utilities (ad service, not rebuilt here): tablet check from the
 * smallest screen width and dp-to-pixel conversion by display density.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
