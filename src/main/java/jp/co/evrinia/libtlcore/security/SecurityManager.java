/*
 * Decides whether the device counts as illegal for the native layer, checking for root first and
 * only then starting an asynchronous emulator check. The answer always goes back through
 * nativeCallbackCheckIllegalDevice. A rooted device gets it at once, on the calling thread. Any
 * other device gets it later, from the detector's callback.
 */
package jp.co.evrinia.libtlcore.security;

import com.framgia.android.emulator.EmulatorDetector;
import com.scottyab.rootbeer.RootBeer;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SecurityManager {
    /*** Native ***/
    public static native void nativeCallbackCheckIllegalDevice(boolean isIllegalDevice);

    public static void checkIllegalDevice() {
        // A rooted device short-circuits: true is reported synchronously and the emulator detector
        // never starts.
        if (checkRoot()) {
            SecurityManager.nativeCallbackCheckIllegalDevice(true);
        } else {
            checkEmulator(new OnCheckEmulatorListener() {
                @Override
                public void onEmulatorCheck(boolean isEmulator) {
                    SecurityManager.nativeCallbackCheckIllegalDevice(isEmulator);
                }
            });
        }
    }

    public static boolean checkRoot() {
        RootBeer rootBeer = new RootBeer(Cocos2dxHelper.getActivity().getApplicationContext());
        return rootBeer.isRooted();
    }

    public static void checkEmulator(final OnCheckEmulatorListener callback) {
        // Package names handed to the detector below together with its other settings.
        List blackList = Arrays.asList("com.google.android.launcher.layouts.genymotion", "com.bluestacks", "com.bignox.app", "com.vphone.launcher");

        EmulatorDetector checker = EmulatorDetector.with(Cocos2dxHelper.getActivity().getApplicationContext());
        checker.a(true);
        checker.a(blackList);
        checker.b(false);
        checker.detect(new EmulatorDetector.OnEmulatorDetectorListener() {
            @Override
            public void onResult(boolean isEmulator) {
                // A null listener is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onEmulatorCheck(isEmulator);
                }
            }
        });
    }

    public interface OnCheckEmulatorListener {
        public void onEmulatorCheck(boolean isEmulator);
    }

    /*** コンストラクタ ***/
    private SecurityManager() {}
}
