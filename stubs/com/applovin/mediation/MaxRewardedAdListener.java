/*
 * Stand-in for the AppLovin MAX rewarded ad listener (ad service, not rebuilt here): the ad
 * callbacks plus video start, completion and the reward.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
