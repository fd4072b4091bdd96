/*
 * Stand-in for the AppLovin MAX banner view (ad service, not rebuilt here): a real FrameLayout whose
 * loadAd answers on the UI thread (fails for an empty ad unit id) and which keeps an auto-refresh flag.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean autoRefreshing = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onAdLoadFailed(adUnitId, FullscreenAd.ERROR_NO_FILL);
                } else {
                    listener.onAdLoaded(new MaxAd());
                }
            }
        });
    }

    public void startAutoRefresh() {
        autoRefreshing = true;
    }

    public void stopAutoRefresh() {
        autoRefreshing = false;
    }

    /** Test hook: whether the banner is refreshing itself (true until stopAutoRefresh). */
    public boolean isAutoRefreshing() {
        return autoRefreshing;
    }
}
