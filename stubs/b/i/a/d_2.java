/*
 * Stand-in for the Tenjin attribution SDK under the obfuscated name the code calls (not served):
 * one instance per API key; while opted in it keeps what it was sent as readable strings.
 */
package b.i.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d_2 {
    private static final Map<String, d_2> instances = new HashMap<String, d_2>();

    private final List<String> sent = new ArrayList<String>();
    private boolean optedIn = true;

    public static synchronized d_2 a(Context context, String apiKey) {
        d_2 tenjin = instances.get(apiKey);
        if (tenjin == null) {
            tenjin = new d_2();
            instances.put(apiKey, tenjin);
        }
        return tenjin;
    }

    public void b() {
        optedIn = true;
    }

    public void c() {
        optedIn = false;
    }

    public void a() {
        send("connect");
    }

    public void a(String productId, String productName, int quantity, double unitPrice, String currencyCode, String transactionId) {
        send("purchase " + productId + " " + productName + " " + quantity + " " + unitPrice + " " + currencyCode + " " + transactionId);
    }

    public void a(String eventName) {
        send("event " + eventName);
    }

    public void b(String eventName, String eventValue) {
        send("event " + eventName + "=" + eventValue);
    }

    private void send(String what) {
        if (optedIn) {
            sent.add(what);
        }
    }

    /** Test hook: whether the user is opted in (true until c()). */
    public boolean isOptedIn() {
        return optedIn;
    }

    /** Test hook: what was sent while opted in, oldest first. */
    public List<String> getSent() {
        return sent;
    }
}
