/*
 * Stand-in for the AppLovin MAX interstitial (ad service, not rebuilt here): loadAd answers on the UI
 * thread (fails for an empty ad unit id); showAd on a ready ad displays it and the player closes it.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    static final int ERROR_NO_FILL = 204;

    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd loaded;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    loaded = null;
                    listener.onAdLoadFailed(adUnitId, ERROR_NO_FILL);
                } else {
                    loaded = new MaxAd(adUnitId);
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
                listener.onAdDisplayed(ad);
                listener.onAdHidden(ad);
            }
        });
    }
}
