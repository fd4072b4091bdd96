/*
 * Stand-in for the Facebook SDK's dialog base (share service, not rebuilt here): a dialog shown
 * from an activity whose outcome goes to a callback registered in a CallbackManager.
 */
package com.facebook.internal;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    protected final Activity activity;

    protected FacebookDialogBase(Activity activity) {
        this.activity = activity;
    }

    public abstract void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback);

    public abstract void show(CONTENT content);
}
