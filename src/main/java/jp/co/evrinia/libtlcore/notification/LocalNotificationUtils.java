/*
 * Records local notification ids in app-private preferences as one comma-separated string under a
 * single key, so they can be read back and cancelled later. saveNotification appends an id,
 * removeNotification rebuilds the list without one, loadNotifications parses the list into ints,
 * and removeAllNotifications drops the key. All four reach the same preferences file through
 * getPreferences, and every write uses commit, so it finishes before the method returns.
 */
package jp.co.evrinia.libtlcore.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ids of scheduled local notifications in SharedPreferences, as one comma-separated
 * list, so they can be cancelled later.
 */
public class LocalNotificationUtils {
    private static final String PREFERENCES_NAME = "local_notifications";
    private static final String KEY_IDS = "notification_ids";

    private LocalNotificationUtils() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty array when nothing is stored; otherwise splits on commas in the order the
     * ids were saved, so "5,12" gives {5, 12}.
     */
    public static int[] loadNotifications(Context context) {
        String saved = getPreferences(context).getString(KEY_IDS, "");
        if (saved.isEmpty()) {
            return new int[0];
        }
        String[] items = saved.split(",");
        int[] ids = new int[items.length];
        for (int i = 0; i < items.length; ++i) {
            ids[i] = Integer.parseInt(items[i]);
        }
        return ids;
    }

    public static void saveNotification(Context context, int notificationId) {
        SharedPreferences preferences = getPreferences(context);
        String saved = preferences.getString(KEY_IDS, "");
        // The first id is stored with no comma in front of it, and a repeated id is appended again
        // rather than merged.
        String ids = saved.isEmpty() ? String.valueOf(notificationId) : saved + "," + notificationId;
        preferences.edit().putString(KEY_IDS, ids).commit();
    }

    public static void removeNotification(Context context, int notificationId) {
        StringBuilder ids = new StringBuilder();
        // Drops every copy of notificationId; if none remain, "" is stored, which
        // loadNotifications reads as empty.
        for (int id : loadNotifications(context)) {
            if (id != notificationId) {
                ids.append(ids.length() > 0 ? "," : "").append(id);
            }
        }
        getPreferences(context).edit().putString(KEY_IDS, ids.toString()).commit();
    }

    public static void removeAllNotifications(Context context) {
        getPreferences(context).edit().remove(KEY_IDS).commit();
    }
}
