/*
 * Stand-in for the Facebook SDK's exception (sign-in and share service, not rebuilt here): the
 * error handed to FacebookCallback.onError.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
