/*
 * Stand-in for the Facebook Audience Network ad settings (ad service, not rebuilt here): no ad is
 * served, so the data processing options it is given go nowhere.
 */
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
    }
}
