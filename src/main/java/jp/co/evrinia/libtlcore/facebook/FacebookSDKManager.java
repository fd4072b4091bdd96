/*
 * Keeps the one CallbackManager that a pending Facebook login or share flow has installed, and
 * forwards Activity results to it. The share code sets a fresh manager before each dialog and sets
 * it back to null when that dialog reports, so at most one flow receives results at a time.
 * initialize starts the Facebook SDK with the application context of the current Cocos2d-x
 * activity.
 */
package jp.co.evrinia.libtlcore.facebook;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * FacebookSDKマネージャ.
 */
public class FacebookSDKManager {
    /** シングルトンインスタンス. */
    private static FacebookSDKManager instance = new FacebookSDKManager();
    /** コールバックマネージャ. */
    private CallbackManager callbackManager;

    /**
     * コンストラクタ.
     */
    private FacebookSDKManager() {
    }

    /**
     * シングルトンインスタンスの取得.
     *
     * @return シングルトンインスタンス
     */
    public static FacebookSDKManager getInstance() {
        return instance;
    }

    /**
     * コールバックマネージャの設定.
     *
     * @param callbackManager コールバックマネージャ
     */
    public void setCallbackManager(final CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    /**
     * Facebook SDKの初期化処理
     */
    public void initialize() {
        FacebookSdk.sdkInitialize(Cocos2dxHelper.getActivity().getApplicationContext());
    }

    /**
     * Activityによる処理結果の実行.
     *
     * @param requestCode リクエストコード
     * @param resultCode  リザルトコード
     * @param data        ハンドルするIntent
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null manager means no flow is waiting, so the result is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
