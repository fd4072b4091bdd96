/*
 * Stand-in for the AppLovin MAX SDK privacy settings (ad service, not rebuilt here): the user's
 * consent flag is kept in the app's SharedPreferences (false until set).
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static final String PREFS = "applovin_privacy";
    private static final String KEY = "has_user_consent";

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, hasUserConsent).apply();
    }

    public static boolean hasUserConsent(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }
}
