/*
 * Every shadow method funnels into record, which formats the call, appends it under the list's
 * lock and wakes any waiter. Tests read a snapshot with calls, reset with clear, and use await for
 * callbacks that arrive later from other threads. The list is static, so it keeps growing across
 * tests in one JVM until clear is called.
 */
package jp.co.evrinia.libtlcore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.evrinia.libtlcore.aws.AWSCoreManager;
import jp.co.evrinia.libtlcore.aws.S3Manager;
import jp.co.evrinia.libtlcore.aws.SNSManager;
import jp.co.evrinia.libtlcore.aws.SQSManager;
import jp.co.evrinia.libtlcore.facebook.share.ShareManager;
import jp.co.evrinia.libtlcore.firebase.FirestoreManagerImpl;
import jp.co.evrinia.libtlcore.gameframework.PlayTimeService;
import jp.co.evrinia.libtlcore.google.GooglePlayGameServicesUtils;
import jp.co.evrinia.libtlcore.iap.IAP;
import jp.co.evrinia.libtlcore.image.ImageManager;
import jp.co.evrinia.libtlcore.image.picker.ImagePickerManager;
import jp.co.evrinia.libtlcore.max.MaxInterstitialImpl;
import jp.co.evrinia.libtlcore.max.MaxRewardedVideoImpl;
import jp.co.evrinia.libtlcore.sdkbox.plugin.PluginFacebook;
import jp.co.evrinia.libtlcore.sdkbox.plugin.facebook.FacebookProfileModel;
import jp.co.evrinia.libtlcore.security.SecurityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's C++ side: one Robolectric shadow per class with native methods (listed in
 * robolectric.properties) records each native call, in order, as "Class.method(arg, ...)".
 * Calls may come from worker threads.
 */
public final class Natives {
    /**
     * Every access synchronizes on this list, which is also the monitor that await waits on and
     * record notifies.
     */
    private static final List<String> calls = new ArrayList<>();

    private Natives() {
    }

    /**
     * Builds the text before taking the lock. Each argument is appended through String.valueOf, so
     * null prints "null" and "" leaves nothing after its comma:
     * record("S3Manager.nativeCallbackPutObject", 1, "") gives
     * "S3Manager.nativeCallbackPutObject(1, )", and with no arguments the result is
     * "PlayTimeService.start()".
     */
    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; ++i) {
            call.append(i > 0 ? ", " : "").append(args[i]);
        }
        synchronized (calls) {
            calls.add(call.append(')').toString());
            // notifyAll wakes any await blocked in calls.wait so it scans the list again.
            calls.notifyAll();
        }
    }

    /**
     * Returns a copy made under the lock, so callers can index or iterate it while worker threads
     * keep recording.
     */
    public static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static void clear() {
        synchronized (calls) {
            calls.clear();
        }
    }

    /**
     * Waits up to ten seconds for a call starting with prefix and returns it, or null. It counts
     * waits, as Robolectric's clock stands still in this package.
     */
    public static String await(String prefix) throws InterruptedException {
        // The lock is held for each scan, but calls.wait releases it so record can add entries,
        // then takes it back before the next scan. The loop makes 101 passes, each ending in a
        // wait of at most 100 ms. Any notifyAll ends a wait early and still uses up a pass.
        synchronized (calls) {
            for (int wait = 0; wait <= 100; ++wait) {
                // Each pass scans from the start, so the earliest matching call is returned,
                // including one recorded before await was called.
                for (String call : calls) {
                    if (call.startsWith(prefix)) {
                        return call;
                    }
                }
                // Timed wait, so a missed notification only delays the next scan by up to 100 ms.
                calls.wait(100);
            }
            return null;
        }
    }

    @Implements(PlayTimeService.class)
    public static class PlayTime {
        @Implementation protected static void start() { record("PlayTimeService.start"); }
        @Implementation protected static void end() { record("PlayTimeService.end"); }
    }

    @Implements(AWSCoreManager.class)
    public static class AwsCore {
        @Implementation protected static void nativeCallbackGetIdentityId(int id, String identityId) { record("AWSCoreManager.nativeCallbackGetIdentityId", id, identityId); }
    }

    @Implements(S3Manager.class)
    public static class S3 {
        @Implementation protected static void nativeCallbackPutObject(int id, String error) { record("S3Manager.nativeCallbackPutObject", id, error); }
        @Implementation protected static void nativeCallbackDeleteObject(int id, String error) { record("S3Manager.nativeCallbackDeleteObject", id, error); }
    }

    @Implements(SNSManager.class)
    public static class Sns {
        @Implementation protected static void nativeCallbackCreateEndpoint(int id, String region, String error, String arn) { record("SNSManager.nativeCallbackCreateEndpoint", id, region, error, arn); }
        @Implementation protected static void nativeCallbackSetEndpointAttributes(int id, String region, String error) { record("SNSManager.nativeCallbackSetEndpointAttributes", id, region, error); }
        @Implementation protected static void nativeCallbackPublish(int id, String region, String error, String messageId) { record("SNSManager.nativeCallbackPublish", id, region, error, messageId); }
        @Implementation protected static void nativeCallbackSubscribe(int id, String region, String error, String arn) { record("SNSManager.nativeCallbackSubscribe", id, region, error, arn); }
        @Implementation protected static void nativeCallbackUnsubscribe(int id, String region, String error) { record("SNSManager.nativeCallbackUnsubscribe", id, region, error); }
    }

    @Implements(SQSManager.class)
    public static class Sqs {
        @Implementation protected static void nativeCallbackSendMessage(int id, String region, String error, String messageId) { record("SQSManager.nativeCallbackSendMessage", id, region, error, messageId); }
    }

    @Implements(ShareManager.class)
    public static class Share {
        @Implementation protected static void onShareFinished(int result) { record("ShareManager.onShareFinished", result); }
    }

    @Implements(FirestoreManagerImpl.class)
    public static class Firestore {
        @Implementation protected static void nativeCallbackGetDocumentCompleted(String id, String json) { record("FirestoreManagerImpl.nativeCallbackGetDocumentCompleted", id, json); }
    }

    @Implements(GooglePlayGameServicesUtils.class)
    public static class PlayGames {
        @Implementation protected static void nativeConnectCallback(boolean success) { record("GooglePlayGameServicesUtils.nativeConnectCallback", success); }
        @Implementation protected static void nativeDisconnectCallback(boolean success) { record("GooglePlayGameServicesUtils.nativeDisconnectCallback", success); }
    }

    @Implements(IAP.class)
    public static class Iap {
        @Implementation protected static void nativePurchaseSuccessCallback(String product, String transaction, String receipt) { record("IAP.nativePurchaseSuccessCallback", product, transaction, receipt); }
        @Implementation protected static void nativePurchaseFailureCallback(String message) { record("IAP.nativePurchaseFailureCallback", message); }
        @Implementation protected static void nativePurchaseCanceledCallback(String message) { record("IAP.nativePurchaseCanceledCallback", message); }
    }

    @Implements(ImageManager.class)
    public static class Image {
        @Implementation protected static void executeSaveCallback(boolean success) { record("ImageManager.executeSaveCallback", success); }
    }

    @Implements(ImagePickerManager.class)
    public static class ImagePicker {
        @Implementation protected static void executePickCallback(int code) { record("ImagePickerManager.executePickCallback", code); }
    }

    @Implements(MaxInterstitialImpl.class)
    public static class Interstitial {
        @Implementation protected static void nativeCallbackInterstitialResult(boolean successful) { record("MaxInterstitialImpl.nativeCallbackInterstitialResult", successful); }
    }

    @Implements(MaxRewardedVideoImpl.class)
    public static class Rewarded {
        @Implementation protected static void nativeCallbackRewardedVideoResult(boolean successful) { record("MaxRewardedVideoImpl.nativeCallbackRewardedVideoResult", successful); }
        @Implementation protected static void nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged(boolean available) { record("MaxRewardedVideoImpl.nativeCallbackNotifyObserversRewardedVideoAvailabilityChanged", available); }
    }

    @Implements(SecurityManager.class)
    public static class Security {
        @Implementation protected static void nativeCallbackCheckIllegalDevice(boolean illegal) { record("SecurityManager.nativeCallbackCheckIllegalDevice", illegal); }
    }

    @Implements(PluginFacebook.class)
    public static class Facebook {
        /**
         * Records the arguments in the order received; an empty error shows as "(true, )".
         */
        @Implementation protected static void nativeCallbackOnLogin(boolean success, String error) { record("PluginFacebook.nativeCallbackOnLogin", success, error); }
        @Implementation protected static void nativeCallbackOnGetFriends(FacebookProfileModel[] list) {
            List<String> friends = new ArrayList<>();
            for (FacebookProfileModel model : list) {
                friends.add(model.id + " " + model.name + " " + model.imageUrl);
            }
            record("PluginFacebook.nativeCallbackOnGetFriends", Arrays.toString(friends.toArray()));
        }
    }
}
