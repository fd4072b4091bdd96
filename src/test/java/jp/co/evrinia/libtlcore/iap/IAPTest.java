/*
 * Feeds billing results straight into IAPListener.onPurchasesUpdated and checks which IAP native
 * callback each one records in Natives. It then drives IAP.changeGrade before and after IAP.init.
 * setUp builds a GameActivity and clears Natives, so each test compares only its own calls.
 */
package jp.co.evrinia.libtlcore.iap;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import java.util.List;
import jp.co.evrinia.libtlcore.GameActivity;
import jp.co.evrinia.libtlcore.Natives;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Purchase results through IAPListener and the grade change through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IAPTest {
    @Before
    public void setUp() {
        Robolectric.buildActivity(GameActivity.class).setup();
        Natives.clear();
    }

    /**
     * Builds a BillingResult that carries only the response code; purchases may be null.
     */
    static void update(int code, List<Purchase> purchases) {
        new IAPListener().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases);
    }

    /**
     * Runs posted main-looper work, then returns the recorded calls and clears them, so each check
     * sees only the calls made since the previous idle.
     */
    static List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = Natives.calls();
        Natives.clear();
        return calls;
    }

    @Test
    public void purchaseResultsReachTheirCallbacks() throws Exception {
        String json = "{\"productId\":\"p\",\"orderId\":\"o\"}";
        // Code 0 with two purchases gives one success each, and a purchase with empty JSON gives
        // empty product and order ids. Code 0 with null purchases is a plain failure with no code.
        // Code 1 is a cancel. Code 7 and unknown codes such as 99 are failures that carry the
        // code.
        update(0, asList(new Purchase(json, "s"), new Purchase("{}", "s")));
        update(0, null);
        update(1, null);
        update(7, null);
        update(99, null);
        assertEquals(asList("IAP.nativePurchaseSuccessCallback(p, o, " + json + ")",
                "IAP.nativePurchaseSuccessCallback(, , {})",
                "IAP.nativePurchaseFailureCallback(purchase failed)",
                "IAP.nativePurchaseCanceledCallback(1 user canceled)",
                "IAP.nativePurchaseFailureCallback(7 item already owned)",
                "IAP.nativePurchaseFailureCallback(99 error)"), Natives.calls());
    }

    @Test
    public void changeGradeBuysTheNewSku() {
        // Before init, changeGrade is expected to record nothing. After init, the purchase ends as
        // a user cancel by default.
        IAP.changeGrade("old", "new");
        assertEquals(asList(), idle());

        IAP.init();
        idle();
        IAP.changeGrade("old", "new");
        assertEquals(asList("IAP.nativePurchaseCanceledCallback(1 user canceled)"), idle());

        // With setPaysForTests(true), changeGrade is expected to succeed for the new SKU with an
        // order id starting GPA.
        BillingClient.setPaysForTests(true);
        try {
            IAP.changeGrade("old", "new");
            List<String> calls = idle();
            assertEquals(1, calls.size());
            assertTrue(calls.get(0), calls.get(0).startsWith("IAP.nativePurchaseSuccessCallback(new, GPA."));
        } finally {
            BillingClient.setPaysForTests(false);
        }
    }
}
