/*
 * Stand-in for the AppLovin MAX SDK entry point (ad service, not rebuilt here): one instance per
 * process; initializeSdk answers on the UI thread and showMediationDebugger opens the debugger screen.
 */
package com.applovin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static final String ACTION_MEDIATION_DEBUGGER = "com.applovin.sdk.action.MEDIATION_DEBUGGER";

    private static AppLovinSdk instance;

    private Context context;
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        instance.context = context;
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    /**
     * Answers on a later main-loop turn with a blank configuration and sets nothing up, unlike the
     * SDK, which first initializes its mediated networks.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }

    public void showMediationDebugger() {
        context.startActivity(new Intent(ACTION_MEDIATION_DEBUGGER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
