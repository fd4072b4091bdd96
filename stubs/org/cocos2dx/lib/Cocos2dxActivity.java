/*
 * Stand-in for the Cocos2d-x engine's host activity (the engine is not rebuilt here). It only
 * records the running activity so that the library's static methods can reach it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
    }
}
