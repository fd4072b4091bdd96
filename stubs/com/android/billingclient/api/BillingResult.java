/*
 * Stand-in for the Play Billing library's result (billing service, not rebuilt here): a response code,
 * made with a builder.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    private BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public static class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode);
        }
    }
}
