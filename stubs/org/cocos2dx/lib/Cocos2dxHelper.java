/*
 * Stand-in for the Cocos2d-x engine's helper (the engine is not rebuilt here). There is no GL
 * thread: runOnGLThread runs the task at once on the calling thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.AssetManager;

public class Cocos2dxHelper {
    private static Activity sActivity;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static AssetManager getAssetManager() {
        return sActivity.getAssets();
    }

    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
