/*
 * Stand-in for the emulator detector library (not served): answers, on the calling thread, whether
 * Build shows an emulator or, when asked to, whether one of the listed packages is installed.
 */
package com.framgia.android.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class EmulatorDetector {
    private final Context context;
    private boolean checkPackages;
    private List<String> packages = new ArrayList<String>();

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public void a(boolean checkPackages) {
        this.checkPackages = checkPackages;
    }

    public void a(List<String> packages) {
        this.packages = packages;
    }

    public void b(boolean debug) {
    }

    public void detect(OnEmulatorDetectorListener listener) {
        listener.onResult(isEmulatorBuild() || (checkPackages && hasListedPackage()));
    }

    /**
     * Checks only Build fields, while the library also probes emulator files, telephony values and
     * system properties.
     */
    private static boolean isEmulatorBuild() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.equals("sdk_x86") || Build.PRODUCT.equals("vbox86p")
                || Build.MANUFACTURER.contains("Genymotion");
    }

    private boolean hasListedPackage() {
        PackageManager pm = context.getPackageManager();
        for (String name : packages) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
