/*
 * Stand-in for the Facebook SDK's login result (sign-in service, not rebuilt here): holds the
 * access token a successful login made.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
