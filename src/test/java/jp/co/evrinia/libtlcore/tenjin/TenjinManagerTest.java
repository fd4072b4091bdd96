/*
 * Checks TenjinManager against the object d_2.a returns for the same key. After init with false,
 * isOptedIn is expected to be false. After init with true, getSent is expected to list connect,
 * the purchase and both events in call order.
 */
package jp.co.evrinia.libtlcore.tenjin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import b.i.a.d_2;
import java.util.Arrays;
import jp.co.evrinia.libtlcore.GameActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Tenjin opt-out, opt-in, connect, purchase and events under the given key. */
@RunWith(RobolectricTestRunner.class)
public class TenjinManagerTest {
    @Test
    public void init() {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        // nanoTime gives a different key on each run.
        String k = "k" + System.nanoTime();
        d_2 t = d_2.a(a, k);
        TenjinManager.init(k, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(t.isOptedIn());
        TenjinManager.init(k, true);
        TenjinManager.purchase("p", "Gem", "1.99", "USD", "t");
        TenjinManager.customEvent("e");
        TenjinManager.customEventAndValue("e", "5");
        shadowOf(Looper.getMainLooper()).idle();
        // The 1 in the purchase entry is not among the arguments passed to purchase.
        assertEquals(Arrays.asList("connect", "purchase p Gem 1 1.99 USD t", "event e", "event e=5"), t.getSent());
    }
}
