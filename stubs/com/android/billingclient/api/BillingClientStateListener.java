/*
 * Stand-in for the Play Billing library's connection listener (billing service, not rebuilt here):
 * told when the client has connected or lost the connection.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
