/*
 * Stand-in for the SDKBox plugin manager (a third-party plug-in host, not rebuilt here). No SDKBox
 * plugin is present, so the lifecycle steps reach no plugin, no activity result is taken and the
 * back key is left to the activity.
 */
package com.sdkbox.plugin;

import android.app.Activity;
import android.content.Intent;

public class SDKBox {
    public static void init(Activity activity) {
    }

    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onBackPressed() {
        return false;
    }
}
