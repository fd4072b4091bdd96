/*
 * Stand-in for the AppLovin MAX reward (ad service, not rebuilt here): what a rewarded ad grants.
 */
package com.applovin.mediation;

public class MaxReward {
}
