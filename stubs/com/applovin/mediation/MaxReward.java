/*
 * Stand-in for the AppLovin MAX reward (ad service, not rebuilt here): what a rewarded ad grants,
 * a label and an amount.
 */
package com.applovin.mediation;

public class MaxReward {
    private final String label;
    private final int amount;

    public MaxReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
