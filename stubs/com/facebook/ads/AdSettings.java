/*
 * Stand-in for the Facebook Audience Network ad settings (ad service, not rebuilt here): keeps the
 * data processing options it was given.
 */
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
