/*
 * Stand-in for the Facebook SDK's result callback (sign-in and share service, not rebuilt here):
 * told the outcome of a login or share flow.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
