/*
 * Stand-in for the Facebook SDK's callback manager (sign-in and share service, not rebuilt here):
 * maps request codes to the callbacks registered in it and hands activity results to them.
 */
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final int SHARE_REQUEST_CODE = 64207;

    private final SparseArray<Callback> callbacks = new SparseArray<Callback>();

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
