/*
 * Static helpers over the running Cocos2d-x activity's own package: exiting it, building its Play
 * Store page URL, reading its version name and code, and checking whether a sibling app is
 * installed. TLApplication maps integer ids from native code to package names. SIZE is the
 * fallback for unknown ids and maps to an empty package name.
 */
package jp.co.evrinia.libtlcore.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ApplicationUtils {
    /**
     * The two apps use codes 0 and 1; SIZE (2) marks the count and also serves as the unknown-id
     * result.
     */
    enum TLApplication {
        BRAIN_WARS(0),
        BRAIN_DOTS(1),
        SIZE(2);

        private final int code;
        TLApplication(int code) {
            this.code = code;
        }

        public String getPackageName() {
            switch (this) {
                case BRAIN_WARS:
                    return "jp.co.evrinia.brainwars";
                case BRAIN_DOTS:
                    return "jp.co.evrinia.braindots";
                default:
                    return "";
            }
        }

        public int getCode() {
            return code;
        }

        /**
         * Overloads the built-in name-based valueOf with an int lookup; any unmatched code, for
         * example 7, yields SIZE.
         */
        public static TLApplication valueOf(int code) {
            for (TLApplication key: TLApplication.values()) {
                if (key.getCode() == code) {
                    return key;
                }
            }
            return SIZE;
        }
    }

    private static String getAppPackageName() {
        Activity activity = Cocos2dxHelper.getActivity();
        ActivityInfo activityInfo = null;
        try {
            activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            // Package that owns the activity, read from its ActivityInfo; if the lookup fails, the
            // trace is printed and null is returned.
            return activityInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void exitApplication() {
        Activity activity = Cocos2dxHelper.getActivity();
        activity.finish();
    }

    public static String getApplicationStoreUrl() {
        String packageName = getAppPackageName();
        // Appends the package name as is, giving a URL of the form ...details?id= followed by the
        // package.
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String getCurrentExternalVersion() {
        Activity activity = Cocos2dxHelper.getActivity();
        String result = "";
        try {
            result = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Android Manifestに指定されたAPPLICATION名が無いエラー
        }
        // Stays "" when the package lookup fails.
        return result;
    }

    public static String getCurrentInternalVersion() {
        Activity activity = Cocos2dxHelper.getActivity();
        int result = 0;
        try {
            result = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Android Manifestに指定されたAPPLICATION名が無いエラー
        }
        // versionCode is returned as decimal text, so 42 gives "42", and a failed lookup gives
        // "0".
        return String.valueOf(result);
    }

    public static boolean isInstalled(int applicationId) {
        // An unknown id maps to SIZE and so to a lookup of the empty package name.
        String packageName = TLApplication.valueOf(applicationId).getPackageName();
        try {
            Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
