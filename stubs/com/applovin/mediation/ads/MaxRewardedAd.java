/*
 * Stand-in for the AppLovin MAX rewarded ad (ad service, not rebuilt here): one per ad unit id;
 * loadAd answers on the UI thread (fails for an empty ad unit id); showAd on a ready ad plays it to
 * the end, rewards the player and closes.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<String, MaxRewardedAd>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loaded;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    loaded = null;
                    listener.onAdLoadFailed(adUnitId, MaxInterstitialAd.ERROR_NO_FILL);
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
                listener.onRewardedVideoStarted(ad);
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward("", 0));
                listener.onAdHidden(ad);
            }
        });
    }
}
