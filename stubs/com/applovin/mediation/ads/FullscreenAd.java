/*
 * Stand-in part shared by the AppLovin MAX interstitial and rewarded ads (ad service, not rebuilt
 * here): loadAd answers on the UI thread (fails for an empty ad unit id); showAd on a ready ad
 * plays it on the UI thread, and then it is no longer ready.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class FullscreenAd {
    static final int ERROR_NO_FILL = 204;

    private final String adUnitId;
    MaxAdListener listener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    abstract void play(MaxAd ad);

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    loaded = null;
                    listener.onAdLoadFailed(adUnitId, ERROR_NO_FILL);
                } else {
                    loaded = new MaxAd();
                    listener.onAdLoaded(loaded);
                }
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        if (loaded == null) {
            return;
        }
        final MaxAd ad = loaded;
        loaded = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                play(ad);
            }
        });
    }
}
