/*
 * Creates one bottom-anchored AppLovin MAX banner over the Cocos2d-x activity and toggles it on
 * demand. setupBannerAd runs first: it builds the view into the static adView, attaches the shared
 * listener instance, adds it hidden to android.R.id.content and starts a load. showBannerAd and
 * hideBannerAd then only switch visibility and auto-refresh. Each view change is posted with
 * runOnUiThread because Android views may only be touched on the UI thread. Load failures go to
 * handleLoadFailure, and the other listener callbacks have empty bodies.
 */
package jp.co.evrinia.libtlcore.max;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MaxBannerImpl implements MaxAdViewAdListener {
    /**
     * Single listener object handed to the banner view; the banner itself lives in the static
     * adView, not in this instance.
     */
    private static MaxBannerImpl instance = new MaxBannerImpl();

    /**
     * Assigned only inside setupBannerAd's posted runnable; the show and hide runnables read it,
     * so they must be queued after setup's.
     */
    private static MaxAdView adView;

    private static MaxBannerImpl getInstance(){
        return instance;
    }

    static public void hideBannerAd() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                adView.setVisibility(View.GONE);
                adView.stopAutoRefresh();
            }
        });
    }

    static public void setupBannerAd(final String adUnitId){
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                adView = new MaxAdView(adUnitId, Cocos2dxHelper.getActivity());
                adView.setListener(MaxBannerImpl.getInstance());

                boolean isTablet = AppLovinSdkUtils.isTablet(Cocos2dxHelper.getActivity());
                // Height is 90 dp on tablets and 50 dp otherwise, converted for screen density,
                // e.g. 50 dp at density 3.0 gives 150 px.
                int heightPx = AppLovinSdkUtils.dpToPx(Cocos2dxHelper.getActivity(), isTablet ? 90 : 50);

                // Full width at that fixed height, and the gravity below pins it to the bottom
                // edge of the content frame.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
                lp.gravity = Gravity.BOTTOM;
                adView.setLayoutParams(lp);

                ViewGroup content = Cocos2dxHelper.getActivity().findViewById(android.R.id.content);
                content.addView(adView);
                // Starts hidden so the ad loads in the background until showBannerAd makes it
                // visible.
                adView.setVisibility(View.GONE);
                adView.loadAd();
            }
        });
    }

    static public void showBannerAd() {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                adView.setVisibility(View.VISIBLE);
                // Auto-refresh runs only while the banner is visible; hideBannerAd stops it again.
                adView.startAutoRefresh();
            }
        });
    }

    public void onAdLoadFailed(String adUnitId, int errorCode) {
        handleLoadFailure();
    }
    /**
     * Empty body, so nothing in this class reacts to a failed banner load.
     */
    public void handleLoadFailure() {}
    public void onAdLoaded(final MaxAd ad) {}
    public void onAdDisplayed(final MaxAd ad) {}
    public void onAdHidden(final MaxAd ad) {}
    public void onAdClicked(final MaxAd ad) {}
    public void onAdCollapsed(final MaxAd ad) {}
    public void onAdExpanded(final MaxAd ad) {}
    public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {}
}
