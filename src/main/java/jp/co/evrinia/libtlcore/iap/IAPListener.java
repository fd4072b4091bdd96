/*
 * Receives purchase updates from the billing client that IAP.init installs it on, and hands each
 * result and purchase list to IAP.handlePurchaseResult on the Cocos2d-x GL thread, always with
 * isRestored false.
 */
package jp.co.evrinia.libtlcore.iap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class IAPListener implements PurchasesUpdatedListener {
    public IAPListener() {
    }

    public void onPurchasesUpdated(@NonNull final BillingResult billingResult, @Nullable final List<Purchase> list) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                IAP.handlePurchaseResult(billingResult, list, false);
            }
        });
    }
}
