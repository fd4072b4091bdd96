/*
 * Stand-in for the AppLovin MAX SDK mediation provider names (ad service, not rebuilt here).
 */
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
