/*
 * Stand-in for the Facebook SDK's login result (sign-in service, not rebuilt here): stands for a
 * successful login, whose token is the current access token.
 */
package com.facebook.login;

public class LoginResult {
}
