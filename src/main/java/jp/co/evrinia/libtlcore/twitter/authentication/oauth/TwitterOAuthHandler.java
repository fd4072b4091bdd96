package jp.co.evrinia.libtlcore.twitter.authentication.oauth;

import android.content.Intent;

/**
 * Hands activity events to a pending Twitter OAuth sign-in. Nothing in this library starts a
 * Twitter sign-in, so there is never a request to complete and each event returns without acting.
 */
public class TwitterOAuthHandler {
    private TwitterOAuthHandler() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onResume() {
    }
}
