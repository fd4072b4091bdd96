/*
 * Forwards setup and event calls from native code to the d_2 class. init stores the API key in a
 * private singleton. Each later call posts a Runnable to the UI thread, which obtains a d_2 object
 * through d_2.a with the activity and that stored key. If init has not run first, the key is the
 * initial empty string. All d_2 work happens on the UI thread after the calling method has already
 * returned.
 */
package jp.co.evrinia.libtlcore.tenjin;

import b.i.a.d_2;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TenjinManager {
    /*** 初期化 ***/
    public static void init(final String apiKey, final boolean enabled) {
        // The key is stored before the Runnable is posted, so tasks queued afterwards by the other
        // methods read the same key.
        TenjinManager.getInstance().setApiKey(apiKey);

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                d_2 tenjin = d_2.a(Cocos2dxHelper.getActivity(), TenjinManager.getInstance().getApiKey());
                if (enabled) {
                    tenjin.b();
                } else {
                    tenjin.c();
                }
                tenjin.a();
            }

        });
    }

    /*** 課金成功イベントイベント ***/
    public static void purchase(final String productId, final String productName, final String price, final String currencyCode, final String transactionId) {


        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                d_2 tenjin = d_2.a(Cocos2dxHelper.getActivity(), TenjinManager.getInstance().getApiKey());
                // price arrives as text and is parsed inside the posted task; "120" becomes 120.0,
                // and a non-numeric value throws there on the UI thread rather than in the caller.
                tenjin.a(productId, productName, 1, Double.parseDouble(price), currencyCode, transactionId);
            }

        });
    }

    /*** カスタムイベント名のみ ***/
    public static void customEvent(final String eventName) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                d_2 tenjin = d_2.a(Cocos2dxHelper.getActivity(), TenjinManager.getInstance().getApiKey());
                tenjin.a(eventName);
            }

        });
    }

    /*** カスタムイベント名とイベント値 ***/
    public static void customEventAndValue(final String eventName, final String eventValue) {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                d_2 tenjin = d_2.a(Cocos2dxHelper.getActivity(), TenjinManager.getInstance().getApiKey());
                tenjin.b(eventName, eventValue);
            }

        });
    }


    /*** メソッド ***/
    private void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
    private String getApiKey() {
        return this.apiKey;
    }

    /*** インスタンス ***/
    private static TenjinManager instance = new TenjinManager();
    /**
     * Private singleton used only to hold the API key shared by the static methods.
     */
    private static TenjinManager getInstance() {
        return instance;
    }

    /*** Private Members ***/
    private String apiKey = "";
}
