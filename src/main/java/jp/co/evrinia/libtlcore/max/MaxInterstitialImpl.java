/*
 * Holds one AppLovin MAX interstitial behind static entry points and reports its outcome to native
 * code. setupInterstitialAd creates the ad on the UI thread and registers the shared instance as
 * its listener. preloadInterstitialAd then loads it, isReadyInterstitialAd checks readiness, and
 * showInterstitialAd shows it only when ready. Closing the ad sends true to
 * nativeCallbackInterstitialResult, a display failure sends false. Load failures and the other
 * callbacks do nothing, so a failed preload sends nothing back.
 */
package jp.co.evrinia.libtlcore.max;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MaxInterstitialImpl implements  MaxAdListener {
    /**
     * Null until setup's runnable has run on the UI thread; every other static method reads it
     * through the getter.
     */
    private MaxInterstitialAd interstitialAd = null;
    private static MaxInterstitialImpl instance = new MaxInterstitialImpl();

    private static MaxInterstitialImpl getInstance(){
        return instance;
    }

    private MaxInterstitialAd getInterstitialAd(){
        return interstitialAd;
    }

    private void setInterstitialAd(MaxInterstitialAd ad){
        interstitialAd = ad;
    }

    static public boolean isReadyInterstitialAd() {
        return getInstance().getInterstitialAd().isReady();
    }

    static public void preloadInterstitialAd() {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getInstance().getInterstitialAd().loadAd();
            }
        });
    }

    static public void setupInterstitialAd(final String adUnitId){
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getInstance().setInterstitialAd(new MaxInterstitialAd(adUnitId, Cocos2dxHelper.getActivity()));
                getInstance().getInterstitialAd().setListener(MaxInterstitialImpl.getInstance());
            }
        });
    }

    static public void showInterstitialAd() {
        // Readiness is checked on the calling thread before posting; if the ad is not ready the
        // call returns silently and no native result is sent.
        if (!getInstance().getInterstitialAd().isReady()) return;
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getInstance().getInterstitialAd().showAd();
            }
        });
    }
    /**
     * Declared native, so its body comes from a loaded native library; true means the ad was shown
     * and then closed, false that it could not be displayed.
     */
    static native void nativeCallbackInterstitialResult(final boolean successful);

    public void onAdLoaded(final MaxAd ad) {}
    public void onAdDisplayed(final MaxAd ad) {}
    @Override
    public void onAdHidden(final MaxAd ad)
    {
        nativeCallbackInterstitialResult(true);
    }
    public void onAdClicked(final MaxAd ad) {}
    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode)
    {
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final int errorCode)
    {
        nativeCallbackInterstitialResult(false);
    }
}
