/*
 * Stand-in for the AppLovin MAX banner listener (ad service, not rebuilt here): the ad callbacks
 * plus expand and collapse.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
