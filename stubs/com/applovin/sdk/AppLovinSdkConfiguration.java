/*
 * Stand-in for the AppLovin MAX SDK configuration (ad service, not rebuilt here): the object handed
 * to the initialization listener; the project reads nothing from it.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
