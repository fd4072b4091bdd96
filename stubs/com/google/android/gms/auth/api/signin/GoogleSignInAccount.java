/*
 * Stand-in for Google Sign-In's account (sign-in service, not rebuilt here): the player's id, display
 * name and server auth code.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String displayName, String serverAuthCode) {
        this.id = id;
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
