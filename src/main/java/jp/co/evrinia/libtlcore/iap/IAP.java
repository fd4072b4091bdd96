/*
 * Connects Google Play Billing to native code. init creates one shared BillingClient on the UI
 * thread and connects it. changeGrade starts a subscription switch through that client.
 * handlePurchaseResult turns each billing result into native success, failure or cancel callbacks,
 * and describeCode builds the message text. Purchase flow results come back through the
 * IAPListener that init installs, and changeGrade does nothing until init has run and the
 * connection is ready.
 */
package jp.co.evrinia.libtlcore.iap;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class IAP {
    /**
     * Built once and shared by all methods; later init calls reuse it and only reconnect it.
     */
    private static BillingClient billingClient;

    public IAP() {
    }

    public static void init() {
        // Skips all work when a connected client exists; otherwise the build and connect are
        // posted to the UI thread, so the null check is repeated there.
        if (billingClient == null || !billingClient.isReady()) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (billingClient == null) {
                        BillingClient.Builder builder = BillingClient.newBuilder(Cocos2dxHelper.getActivity());
                        builder.setListener(new IAPListener());
                        builder.enablePendingPurchases();
                        IAP.billingClient = builder.build();
                    }

                    // Runs on every pass, so a client that exists but is not ready is connected
                    // again. Both callbacks are empty, so setup success, failure or disconnect is
                    // not reported; readiness is only seen later through isReady.
                    IAP.billingClient.startConnection(new BillingClientStateListener() {
                        public void onBillingServiceDisconnected() {
                        }

                        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Known failure codes send the code with its describeCode text, e.g. 7 gives "7 item already
     * owned"; code 1 goes to the cancel callback as "1 user canceled".
     */
    public static void handlePurchaseResult(BillingResult billingResult, List<Purchase> purchases, boolean isRestored) {
        switch(billingResult.getResponseCode()) {
            case -2:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                nativePurchaseFailureCallback(describeCode(billingResult.getResponseCode()));
                break;
            case 1:
                nativePurchaseCanceledCallback(describeCode(billingResult.getResponseCode()));
                break;
            case 0:
                // An OK result with no purchase list still counts as a failure, with a fixed
                // message.
                if (purchases == null) {
                    nativePurchaseFailureCallback("purchase failed");
                    break;
                } else {
                    Iterator iterator = purchases.iterator();

                    while(true) {
                        // Each purchase gets its own success callback; an empty list produces no
                        // callback at all.
                        while(iterator.hasNext()) {
                            Purchase purchase = (Purchase)iterator.next();
                            String productIdentifier = purchase.getSku();
                            String transactionIdentifier = purchase.getOrderId();
                            String transactionReceipt = purchase.getOriginalJson();
                            // Nulls become empty strings so the native side always receives three
                            // non-null strings.
                            if (productIdentifier == null) {
                                productIdentifier = "";
                            }

                            if (transactionIdentifier == null) {
                                transactionIdentifier = "";
                            }

                            if (transactionReceipt == null) {
                                transactionReceipt = "";
                            }

                            nativePurchaseSuccessCallback(productIdentifier, transactionIdentifier, transactionReceipt);
                        }

                        // The return keeps control from falling through into the case 6 failure
                        // branch below.
                        return;
                    }
                }
            // Code 6 and any code not listed above report failure, e.g. -1 gives "-1 service
            // disconnected".
            case 6:
            default:
                nativePurchaseFailureCallback(describeCode(billingResult.getResponseCode()));
        }

    }

    /**
     * Does nothing unless the shared client is connected. Both ids are looked up as subscriptions,
     * and only the details of the new one are used to launch the switch.
     */
    public static void changeGrade(String oldProductIdentifier, String newProductIdentifier) {
        if (billingClient != null && billingClient.isReady()) {
            SkuDetailsParams.Builder params;
            (params = SkuDetailsParams.newBuilder()).setSkusList(new ArrayList(Arrays.asList(oldProductIdentifier, newProductIdentifier)));
            params.setType("subs");
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == 0) {
                        Iterator iterator = skuDetailsList.iterator();

                        while(iterator.hasNext()) {
                            SkuDetails skuDetails = (SkuDetails)iterator.next();
                            // Stops at the first match; if the query fails or the new id is absent
                            // from the results, no callback is made.
                            if (skuDetails.getSku().equals(newProductIdentifier)) {
                                BillingFlowParams.Builder flowParamsBuilder;
                                (flowParamsBuilder = BillingFlowParams.newBuilder()).setOldSku(oldProductIdentifier);
                                flowParamsBuilder.setSkuDetails(skuDetails);
                                BillingFlowParams flowParams = flowParamsBuilder.build();
                                BillingResult billingResult2 = billingClient.launchBillingFlow(Cocos2dxHelper.getActivity(), flowParams);
                                // Only a failure to launch is reported here; the outcome of a
                                // launched flow arrives later through IAPListener and
                                // handlePurchaseResult.
                                if (billingResult2.getResponseCode() != 0) {
                                    IAP.nativePurchaseFailureCallback(IAP.describeCode(billingResult2.getResponseCode()));
                                }
                                break;
                            }
                        }
                    }

                }
            });
        }

    }

    /**
     * Non-zero codes are prefixed with the number, e.g. 3 gives "3 billing unavailable" and an
     * unlisted 12 gives "12 error"; 0 gives an empty string.
     */
    private static String describeCode(final int code) {
        String description = "";
        switch(code) {
            case -2:
                description = "feature not support";
                break;
            case -1:
                description = "service disconnected";
                break;
            case 0:
                description = "";
                break;
            case 1:
                description = "user canceled";
                break;
            case 2:
                description = "service unavailable";
                break;
            case 3:
                description = "billing unavailable";
                break;
            case 4:
                description = "item unavailable";
                break;
            case 5:
                description = "developer error";
                break;
            case 6:
                description = "error";
                break;
            case 7:
                description = "item already owned";
                break;
            case 8:
                description = "item not owned";
                break;
            default:
                description = "error";
        }

        if (code != 0) {
            description = code + " " + description;
        }

        return description;
    }

    public static native void nativePurchaseSuccessCallback(String productIdentifier, String transactionIdentifier, String transactionReceipt);

    public static native void nativePurchaseFailureCallback(String message);

    public static native void nativePurchaseCanceledCallback(String message);
}
