/*
 * Stand-in for the Facebook SDK (sign-in and share service, not rebuilt here): keeps the
 * application context it is initialized with and answers the stand-in's version.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static final String SDK_VERSION = "1.0.0-stand-in";
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
