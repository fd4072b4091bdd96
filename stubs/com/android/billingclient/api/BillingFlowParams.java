/*
 * Stand-in for the Play Billing library's billing flow parameters (billing service, not rebuilt here;
 * billing-3 names): carries the SKU details of the item to buy.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setOldSku(String oldSku) {
            // The stand-in holds no subscriptions, so there is nothing to replace.
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
