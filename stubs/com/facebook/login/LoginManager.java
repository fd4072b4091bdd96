/*
 * Stand-in for the Facebook SDK's login manager (sign-in service, not rebuilt here): starts the
 * stand-in's login screen for a result and turns that result into a current access token with
 * the asked permissions (success), a cancel or an error for every registered login callback.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private final String userId = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
    private ArrayList<String> askedPermissions = new ArrayList<String>();
    // The token made for the pending login's result, shared by every manager that receives it.
    private AccessToken resultToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    if (resultToken == null) {
                        resultToken = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId,
                                askedPermissions, new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                    }
                    AccessToken.setCurrentAccessToken(resultToken);
                    callback.onSuccess(new LoginResult());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Login failed with result code " + resultCode));
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        askedPermissions = new ArrayList<String>(permissions);
        resultToken = null;
        Intent intent = new Intent("com.facebook.login.LOGIN");
        intent.putStringArrayListExtra("permissions", askedPermissions);
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
