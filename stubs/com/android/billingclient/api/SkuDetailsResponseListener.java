/*
 * Stand-in for the Play Billing library's SKU query listener (billing service, not rebuilt here):
 * told the details found for the asked SKUs.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
