/*
 * Stand-in for the Play Billing library's client (billing service, not rebuilt here; billing-3 names).
 * It connects at once, answers SKU queries with details for the asked SKUs and type, and ends a billing
 * flow unpaid (USER_CANCELED) unless a test has set it to pay. Answers are posted to the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static boolean pays;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the real library uses it to bind to the Play Store
     * billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void setPaysForTests(boolean pays) {
        BillingClient.pays = pays;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        // Each fabricated detail holds only productId and type, with no price or title, unlike
        // details the real library gets from Play.
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        try {
            for (String sku : params.skus) {
                Map<String, Object> json = new HashMap<String, Object>();
                json.put("productId", sku);
                json.put("type", params.type);
                details.add(new SkuDetails(new JSONObject(json).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
            }
        });
    }

    /**
     * No purchase screen opens. The outcome depends only on setPaysForTests, and the returned
     * result is always OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult flowResult;
        final List<Purchase> purchases;
        if (pays) {
            Random random = new Random();
            Map<String, Object> json = new HashMap<String, Object>();
            json.put("productId", params.skuDetails.getSku());
            json.put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(10000), random.nextInt(100000)));
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("purchaseTime", System.currentTimeMillis());
            try {
                purchases = Collections.singletonList(new Purchase(new JSONObject(json).toString(), ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            flowResult = result(BillingResponseCode.OK);
        } else {
            purchases = null;
            flowResult = result(BillingResponseCode.USER_CANCELED);
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(flowResult, purchases);
            }
        });
        return result(BillingResponseCode.OK);
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing, and build() makes a client even without it or without a listener,
         * whereas the real build() throws IllegalArgumentException in either case.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
