/*
 * Drives one AppLovin MAX rewarded ad for native code and tracks whether the current showing
 * earned a reward. setupRewardedVideoAd fetches the SDK's ad object for the unit on the UI thread
 * and installs the shared listener. preloadRewardedVideoAd loads it, and each load success or
 * failure is pushed to native observers as an availability flag. showRewardedVideoAd clears
 * rewardGranted before showing, onUserRewarded sets it, and onAdHidden reports it as the result,
 * so closing without a reward reports false.
 */
package jp.co.evrinia.libtlcore.max;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MaxRewardedVideoImpl implements MaxRewardedAdListener {
    private MaxRewardedAd rewardedAd = null;
    /**
     * Per-showing flag: reset in showRewardedVideoAd, set by onUserRewarded, read when the ad is
     * hidden.
     */
    private boolean rewardGranted = false;
    private static MaxRewardedVideoImpl instance = new MaxRewardedVideoImpl();

    private static MaxRewardedVideoImpl getInstance(){
        return instance;
    }

    private MaxRewardedAd getRewardedAd(){
        return rewardedAd;
    }

    private void setRewardedAd(MaxRewardedAd ad){
        rewardedAd = ad;
    }

    private void setRewardGranted(boolean rewarded){
        rewardGranted = rewarded;
    }

    static public boolean isReadyRewardedVideoAd() {
        return getInstance().getRewardedAd().isReady();
    }

    static public void preloadRewardedVideoAd() {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getInstance().getRewardedAd().loadAd();
            }
        });
    }

    static public void setupRewardedVideoAd(final String adUnitId){
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getInstance().setRewardedAd(MaxRewardedAd.getInstance(adUnitId, Cocos2dxHelper.getActivity()));
                getInstance().getRewardedAd().setListener(MaxRewardedVideoImpl.getInstance());
            }
        });
    }

    static public void showRewardedVideoAd() {
        if (!isReadyRewardedVideoAd()){
            return;
        }
        // Reset before showing so a reward from an earlier showing cannot carry into this
        // showing's result.
        getInstance().setRewardGranted(false);
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                getInstance().getRewardedAd().showAd();
            }
        });
    }

    static native void nativeCallbackRewardedVideoResult(final boolean successful);

    static native void nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged(final boolean available);

    /**
     * Native observers hear true after each successful load; only a load failure sends false.
     */
    public void onAdLoaded(final MaxAd ad) { nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged(true); }
    public void onAdDisplayed(final MaxAd ad) {}
    @Override
    public void onAdHidden(final MaxAd ad) { nativeCallbackRewardedVideoResult(rewardGranted); }
    public void onAdClicked(final MaxAd ad) {}
    @Override
    public void onAdLoadFailed(final String adUnitId, final int errorCode) {
        nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged(false); 
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
        // A display failure closes this attempt with no reward.
        nativeCallbackRewardedVideoResult(false);
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
        // getInstance() is the same object as this, since only the shared instance is registered
        // as listener.
        getInstance().setRewardGranted(true);
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {}

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {}
}
