/*
 * Stand-in for Google Sign-In (sign-in service, not rebuilt here): holds the one signed-in account of
 * the process in memory. Only a test's own call plays the player picking an account on the sign-in
 * screen.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import java.util.UUID;

public class GoogleSignIn {
    static GoogleSignInAccount signedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static GoogleSignInAccount chooseAccountForTests(String id, String displayName) {
        signedInAccount = new GoogleSignInAccount(id, displayName, "4/" + UUID.randomUUID());
        return signedInAccount;
    }
}
