/*
 * Stand-in for the AppLovin MAX ad (ad service, not rebuilt here): a loaded ad of one ad unit.
 */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
