/*
 * Posts a photo to Facebook and reports the outcome to native code as 0 for success, 1 for cancel
 * and 2 for error. post checks for a current, unexpired access token and either shares at once or
 * first runs a login that asks for the public_profile read permission. Each flow creates its own
 * CallbackManager and installs it in FacebookSDKManager, so Activity results reach the matching
 * callback. Every callback clears that manager before reporting. Results are handed to
 * onShareFinished on the Cocos2d-x GL thread.
 */
package jp.co.evrinia.libtlcore.facebook.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import jp.co.evrinia.libtlcore.facebook.FacebookSDKManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * SNS共有マネージャ.
 */
public class ShareManager {

    /**
     * 写真の投稿.
     *
     * @param path ファイルパス
     */
    private static void sharePhoto(final String path) {
        Bitmap image = null;
        // Paths starting with "assets/" are opened through the asset manager with the prefix
        // removed. For example, "assets/img/a.png" opens "img/a.png".
        if (path.startsWith("assets/")) {
            // Try-with-resources closes the asset stream. An IOException leaves image null, which
            // the check below reports as an error.
            try (InputStream in = Cocos2dxHelper.getAssetManager().open(path.substring("assets/".length()))) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // 無視
            }
        } else {
            image = BitmapFactory.decodeFile(path);
        }

        // An unreadable or undecodable image ends the post as an error.
        if (image == null) {
            handleShareResult(2);
            return;
        }

        final SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
        photoBuilder.setBitmap(image);
        final SharePhoto photo = photoBuilder.build();

        final SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
        contentBuilder.addPhoto(photo);

        final SharePhotoContent content = contentBuilder.build();
        FacebookDialogBase<ShareContent, Sharer.Result> shareDialog =
                new ShareDialog(Cocos2dxHelper.getActivity());

        final CallbackManager callbackManager = CallbackManager.Factory.create();
        // Replaces whatever manager was installed before, so only this dialog's callback sees the
        // next forwarded Activity result.
        FacebookSDKManager.getInstance().setCallbackManager(callbackManager);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Clearing the manager first means later Activity results are no longer routed to
                // this finished dialog.
                FacebookSDKManager.getInstance().setCallbackManager(null);
                handleShareResult(0);
            }

            @Override
            public void onCancel() {
                FacebookSDKManager.getInstance().setCallbackManager(null);
                handleShareResult(1);
            }

            @Override
            public void onError(FacebookException error) {
                FacebookSDKManager.getInstance().setCallbackManager(null);
                handleShareResult(2);
            }
        });
        // show returns without waiting for the outcome. The result arrives later through the
        // callback registered above.
        shareDialog.show(content);
    }


    /**
     * 写真を投稿できるか.
     *
     * @return True:投稿可能、False:投稿不可能
     */
    public static boolean canPost() {
        // Only checks whether the share dialog can display photo content. It says nothing about
        // whether the user is logged in.
        return ShareDialog.canShow(SharePhotoContent.class);
    }


    /**
     * 投稿結果のハンドル.
     *
     * @param result 結果（0:成功、1:キャンセル、2:エラー）
     */
    public static void handleShareResult(final int result) {
        // cocos2dx側のスレッドで実行
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // onShareFinished runs later on the GL thread, not on the thread that called
                // handleShareResult.
                onShareFinished(result);
            }
        });
    }


    /**
     * 投稿.
     *
     * @param path ファイルパス
     */
    public static void post(final String path) {
        // Stays false when there is no current token at all, which sends the call into the login
        // branch.
        boolean isLogin = false;
        // logged in
        if (AccessToken.getCurrentAccessToken() != null) {
            // isLogin is true only when a token exists and it has not expired. Otherwise
            // the login flow runs first.
            isLogin = !AccessToken.getCurrentAccessToken().isExpired();
        }

        // move to share.
        if (isLogin) {
            sharePhoto(path);

            // move to login.
        } else {
            // The login flow needs its own manager because the share dialog's manager is only
            // created once sharePhoto runs.
            final CallbackManager callbackManager = CallbackManager.Factory.create();
            FacebookSDKManager.getInstance().setCallbackManager(callbackManager);
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    FacebookSDKManager.getInstance().setCallbackManager(null);
                    // The login manager is cleared first. sharePhoto then installs a new one for
                    // the share dialog, so the two flows never share a manager.
                    sharePhoto(path);
                }

                @Override
                public void onCancel() {
                    FacebookSDKManager.getInstance().setCallbackManager(null);
                    handleShareResult(1);
                }

                @Override
                public void onError(FacebookException error) {
                    FacebookSDKManager.getInstance().setCallbackManager(null);
                    handleShareResult(2);
                }
            });

            // The login result comes back through the Activity result, then
            // FacebookSDKManager.handleActivityResult, then the callback registered above.
            LoginManager.getInstance().logInWithReadPermissions(Cocos2dxHelper.getActivity(),
                    Arrays.asList("public_profile"));
        }
    }


    /**
     * 投稿結果ハンドラ（C++側定義）
     *
     * @param result 結果
     */
    public static native void onShareFinished(int result);
}
