/*
 * Static device and app helpers called from native code, all based on the Cocos2d-x activity:
 * identifiers (advertising ID and a persisted UUID), locale and build info, display geometry,
 * notification and install status, settings and URL intents, and clipboard access. Most calls run
 * on the caller's thread. Clipboard access goes through ClipboardOnUIThread, which does its work
 * on the UI thread, and for reads it blocks the caller until the UI thread has filled in the text.
 * getAdvertisementIdentifier likewise blocks on a background task.
 */
package jp.co.evrinia.libtlcore.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Display;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceUtils {
    /**
     * Only FACEBOOK (0) maps to a package; SIZE (1) is both the count and the fallback for unknown
     * ids.
     */
    enum Application {
        FACEBOOK(0),
        SIZE(1);

        private final int code;
        Application(int code) {
            this.code = code;
        }

        public String getPackageName() {
            switch (this) {
                case FACEBOOK:
                    return "com.facebook.katana";
                default:
                    return "";
            }
        }

        public int getCode() {
            return code;
        }

        /**
         * int lookup alongside the enum's built-in name lookup; for example, code 5 returns SIZE,
         * whose package name is empty.
         */
        public static Application valueOf(int code) {
            for (Application key: Application.values()) {
                if (key.getCode() == code) {
                    return key;
                }
            }
            return SIZE;
        }
    }

    public static String getAdvertisementIdentifier() {
        try {
            // The advertising-ID lookup runs on a pool thread. Any exception inside it gives "".
            // The empty onPostExecute leaves get() as the only way the result comes back.
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    try {
                        final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxHelper.getActivity());
                        return adInfo.getId();
                    } catch(Exception err) {
                        err.printStackTrace();
                        return "";
                    }
                }
                @Override
                protected void onPostExecute(String result) { }
            };

            // get() blocks the caller until the pool thread finishes; an interrupt or execution
            // failure also falls back to "".
            return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }

    public static String getClipboardText() {
        // Blocks the caller until the UI thread has read the clipboard.
        return ClipboardOnUIThread.getInstance().readText();
    }

    public static String getCountryCode() {
        // Region of the default locale in upper case; en_US gives "US", and a locale with no
        // region gives "".
        String code = Locale.getDefault().getCountry();
        code = code.toUpperCase();

        if (code == null || code.isEmpty()) {
            code = "";
        }

        return code;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getLanguageCode() {
        String code = Locale.getDefault().getLanguage();
        // Chinese gains a script suffix: zh with region TW gives "zh-Hant", and zh with any other
        // region or none gives "zh-Hans". Other languages pass through unchanged, for example
        // "ja".
        if (code.equals("zh")) {
            if (Locale.getDefault().getCountry().equals("TW")) {
                code += "-Hant";
            } else {
                code += "-Hans";
            }
        }
        return code;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static float getNavigationBarHeight() {
        Display disp = Cocos2dxHelper.getActivity().getWindowManager().getDefaultDisplay();
        Point realSize = new Point(0, 0);
        Point usableRegion = new Point(0, 0);

        // getRealSize includes the system bars while getSize excludes them, so their difference is
        // the space the bars take.
        disp.getRealSize(realSize);
        disp.getSize(usableRegion);

        // Portrait takes the height difference and landscape the width difference; for example, a
        // real size of 1080x2340 and a usable size of 1080x2214 in portrait give 126 pixels,
        // returned as a float.
        int navHeight = 0;
        // Portの時
        if (Cocos2dxHelper.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            navHeight = realSize.y - usableRegion.y;
        } else {
            navHeight = realSize.x - usableRegion.x;
        }
        return navHeight;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUUID() {
        // A value under the older braindots_uuid key takes priority: it is copied to uuid, the old
        // key is removed and the value returned, so this branch runs only once.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Cocos2dxHelper.getActivity().getApplicationContext());
        // brain dots移行
        if (!preferences.getString("braindots_uuid", "").isEmpty()) {
            String uuid = preferences.getString("braindots_uuid", "");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("uuid", uuid);
            editor.remove("braindots_uuid");
            // commit writes synchronously, so the moved value is stored before it is returned.
            editor.commit();
            return uuid;
        }

        // UUIDが保存されていれば取得
        String value = preferences.getString("uuid", "");
        // A stored uuid is reused, so every call after the first returns the same string.
        if (!value.isEmpty()) {
            return value;
        }

        // 生成
        String uuid = UUID.randomUUID().toString();
        // Reached only when neither key holds a value; the new random UUID is saved so later calls
        // return it.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uuid", uuid);
        editor.commit();
        return uuid;
    }

    public static int getUtcOffsetInMilliseconds() {
        TimeZone tm = TimeZone.getDefault();
        // The raw offset ignores daylight saving; a zone at UTC+9 gives 32400000.
        return tm.getRawOffset();
    }

    public static boolean isInstalled(int applicationId) {
        // Unknown ids map to SIZE and so to a lookup of the empty package name.
        return isInstalled(Application.valueOf(applicationId).getPackageName());
    }

    public static boolean isPushNotificationEnabled() {
        return NotificationManagerCompat.from(Cocos2dxHelper.getActivity().getApplicationContext()).areNotificationsEnabled();
    }

    public static void openMailer(String address, String subject, String body) {
        // Inserts the arguments as given into mailto:address?subject=...&body=... and opens it
        // through openUrl, which only logs the error if no app handles it.
        openUrl("mailto:" + address + "?subject=" + subject + "&body=" + body);
    }

    /**
     * Opens the same app details screen as openSettings, keyed by the activity's package name.
     */
    public static void openPhotoLibrarySettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + Cocos2dxHelper.getActivity().getPackageName()));
        // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of this app's
        // back stack and out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    public static void openPushNotificationSettings() {
        Intent intent = new Intent();
        // The same details screen as openSettings.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + Cocos2dxHelper.getActivity().getApplicationContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    public static void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + Cocos2dxHelper.getActivity().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Cocos2dxHelper.getActivity().startActivity(intent);
    }

    /**
     * Only ActivityNotFoundException is caught; it is logged, and the activity keeps running.
     */
    public static void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Cocos2dxHelper.getActivity().startActivity(intent);
        } catch(ActivityNotFoundException err) {
            err.printStackTrace();
        }

    }

    public static void setClipboardText(String text) {
        ClipboardOnUIThread.getInstance().setClipText(text);
    }


    /**
     * NameNotFoundException from getApplicationInfo is the signal that the package is not
     * installed.
     */
    public static boolean isInstalled(String packageName) {
        try {
            Cocos2dxHelper.getActivity().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Wraps the system ClipboardManager so that every access happens on the UI thread; the manager
     * itself is fetched by a task that the constructor posts to the UI thread.
     */
    private static class ClipboardOnUIThread {
        /*** Singleton ***/
        public static ClipboardOnUIThread getInstance() {
            // Lazy creation without locking; the first caller creates the instance and so posts
            // the task that fills clipboardManager.
            if (instance == null) {
                instance = new ClipboardOnUIThread();
            }
            return instance;
        }

        /*** Publics ***/
        public void setClipText(final String clipText) {
            // Returns before the clip is set; the write happens when the UI thread reaches the
            // posted task.
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipData clip = ClipData.newPlainText("", clipText);
                    clipboardManager.setPrimaryClip(clip);
                }
            });
        }

        // UIスレッドで読み取り、完了まで待つ
        public String readText() {
            // Takes readTask's lock before posting it, and wait() releases that lock, so the UI
            // thread's notify cannot run until this thread is already waiting. Without the lock
            // taken first, notify could fire before wait and the caller would block for good.
            synchronized (this.readTask) {
                Cocos2dxHelper.getActivity().runOnUiThread(this.readTask);
                try {
                    // Any exception, including an interrupt, is ignored and the current text is
                    // returned.
                    this.readTask.wait();
                } catch (Exception err) {
                }
                // text was written by the UI thread before its notify, and holding the same lock
                // makes that write visible here.
                return this.text;
            }
        }
        /*** private ***/
        private static ClipboardOnUIThread instance;
        /**
         * Null until the constructor's posted task runs; clipboard tasks are posted later, so they
         * run after it and find the manager set.
         */
        ClipboardManager clipboardManager = null;
        /*** Members ***/
        private Runnable readTask = new Runnable() {
            @Override
            public void run() {
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData == null) {
                    text = "";
                } else {
                    // Only the first item of the clip is read; an item with no text gives "".
                    ClipData.Item item = clipData.getItemAt(0);
                    CharSequence itemText = item.getText();
                    text = itemText == null ? "" : itemText.toString();
                }

                // Inside this Runnable, this is readTask itself, the same object readText waits
                // on.
                synchronized (this) {
                    this.notify();
                }
            }
        };
        /**
         * Shared result slot that each read overwrites; concurrent readers are serialized by the
         * lock on readTask.
         */
        public String text = "";

        /*** Initializer ***/
        private ClipboardOnUIThread() {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    clipboardManager = (ClipboardManager)Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                }
            });
        }
    }
}
