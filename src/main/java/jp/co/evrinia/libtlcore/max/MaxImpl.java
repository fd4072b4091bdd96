/*
 * Sets up the AppLovin SDK for the Cocos2d-x activity. initialize passes an empty data-processing
 * options list to the Facebook ads library, selects MAX as mediation provider and starts SDK
 * initialization with an empty completion callback; setConsent forwards the user's consent flag,
 * and showMediationDebugger opens the SDK's debugging screen.
 */
package jp.co.evrinia.libtlcore.max;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MaxImpl {
    static {
        new MaxImpl();
    }

    static public void initialize(String sdkKey) {
        AdSettings.setDataProcessingOptions(new String[]{});
        // The provider is set before initializeSdk so the SDK starts in MAX mediation mode.
        AppLovinSdk.getInstance(Cocos2dxHelper.getActivity()).setMediationProvider(AppLovinMediationProvider.MAX);
        AppLovinSdk.initializeSdk(Cocos2dxHelper.getActivity(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
    }

    static public void setConsent(boolean available) {
        AppLovinPrivacySettings.setHasUserConsent(available, Cocos2dxHelper.getActivity());
    }

    static public void showMediationDebugger() {
        AppLovinSdk.getInstance(Cocos2dxHelper.getActivity()).showMediationDebugger();
    }

}
