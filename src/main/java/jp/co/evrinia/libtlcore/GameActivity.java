/*
 * Hosts the cocos2d-x game and passes Android lifecycle events on to the bundled SDKs. onCreate
 * registers resource names, then initializes the Facebook layer and SDKBox. onStart, onStop,
 * onPause and onResume forward to SDKBox, and onPause and onResume also end and start
 * PlayTimeService. Each activity result goes first to every SDK handler and then to at most one
 * image handler, chosen by request code. New intents and resumes also reach the Twitter OAuth
 * handler.
 */
package jp.co.evrinia.libtlcore;

import android.content.Intent;
import android.os.Bundle;

import com.sdkbox.plugin.SDKBox;

import jp.co.evrinia.libtlcore.facebook.FacebookSDKManager;
import jp.co.evrinia.libtlcore.gameframework.PlayTimeService;
import jp.co.evrinia.libtlcore.google.GooglePlayGameServicesManager;
import jp.co.evrinia.libtlcore.image.ImageManager;
import jp.co.evrinia.libtlcore.image.picker.ImagePickerManager;
import jp.co.evrinia.libtlcore.resource.ResourceNameHolder;
import jp.co.evrinia.libtlcore.sdkbox.plugin.PluginFacebook;
import jp.co.evrinia.libtlcore.twitter.authentication.oauth.TwitterOAuthHandler;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Facebook
		FacebookSDKManager.getInstance().handleActivityResult(requestCode, resultCode, data);
		PluginFacebook.getCallbackManager().onActivityResult(requestCode, resultCode, data);

		// Twitter
		TwitterOAuthHandler.onActivityResult(requestCode, resultCode, data);

	    // Google Play Games
		GooglePlayGameServicesManager.getInstance().onActivityResult(requestCode, resultCode);

        // SDK Manager Plugin
        SDKBox.onActivityResult(requestCode, resultCode, data);

		// Only these three request codes reach an image handler, and results with these codes have
		// already been passed to each SDK handler above.
		switch (requestCode) {
		case 400001:
			// 画像選択ActivityResult
			ImagePickerManager.onActivityResultPick(requestCode, resultCode, data);
			break;
		case 400002:
			// 画像切り取りActivityResult
			ImagePickerManager.onActivityResultCrop(requestCode, resultCode, data);
			break;
		case 400003:
			// ImageManagerのActivityResult
			ImageManager.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}

	}

    @Override
    public void onBackPressed() {
        // SDKBox returns true when a plugin has taken the back press, and then the default
        // handling is skipped.
        if( !SDKBox.onBackPressed() ) {
            super.onBackPressed();
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the activity is already finishing once the superclass setup returns, all SDK setup
		// below is skipped.
		if (isFinishing()) {
			return;
		}

		ResourceNameHolder.getInstance().setAppId("app_id");
		ResourceNameHolder.getInstance().setAppName("app_name");
		ResourceNameHolder.getInstance().setIconName("icon");
		ResourceNameHolder.getInstance().setStatIconName("ic_stat_notify");

		FacebookSDKManager.getInstance().initialize();

        // SDK Manager Plugin
		SDKBox.init(this);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		// Twitter
		TwitterOAuthHandler.onNewIntent(newIntent);
	}


	/**
	 * The timer is ended here and started again in onResume, so play time runs only between a
	 * resume and the next pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        SDKBox.onPause();

		// ゲームタイムサービスの停止
		PlayTimeService.end();
	}

	@Override
	public void onResume() {
		super.onResume();
        SDKBox.onResume();

        // Twitter
        TwitterOAuthHandler.onResume();

		// ゲームタイムサービスの開始
		PlayTimeService.start();
    }

	@Override
	protected void onStart(){
		super.onStart();
        SDKBox.onStart();
	}

	@Override
	protected void onStop(){
		super.onStop();
        SDKBox.onStop();
	}


}
