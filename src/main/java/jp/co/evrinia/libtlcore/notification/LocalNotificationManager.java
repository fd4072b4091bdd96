/*
 * Schedules and cancels local notifications through AlarmManager broadcasts for the Cocos2d-x app.
 * A static initializer reads an optional receiver class name from the app's manifest meta-data and
 * uses it instead of LocalNotificationReceiver. setLocalNotificationForChannel ensures the channel
 * exists, draws a random id, builds a broadcast PendingIntent with the message and resource names,
 * sets an RTC_WAKEUP alarm sec seconds ahead and records the id through LocalNotificationUtils.
 * clearAllLocalNotifications reads the recorded ids back, cancels each alarm and PendingIntent,
 * then clears the record.
 */
package jp.co.evrinia.libtlcore.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;
import java.util.Random;

import jp.co.evrinia.libtlcore.resource.ResourceNameHolder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class LocalNotificationManager {
    private static final String LOG_TAG = "TLCORE_NOTIFICATION";

    private static Random randNotificationId = new Random();
    /**
     * Target class of every alarm broadcast; replaced by the meta-data class when that class
     * loads.
     */
    private static Class receiverClass = LocalNotificationReceiver.class;

    private static String customReceiverClassName = null;

    static {
        // Any failure here, such as a missing meta-data bundle or a class that cannot be loaded,
        // is swallowed and the default receiver stays in place.
        try {
            Context cont = Cocos2dxActivity.getContext();
            ApplicationInfo appInfo = cont
                    .getPackageManager()
                    .getApplicationInfo(
                            Cocos2dxActivity.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);

            customReceiverClassName = appInfo.metaData.getString(
                    "jp.co.evrinia.libtlcore.notification.receiver");

            if (null != customReceiverClassName){
                receiverClass = Class.forName(customReceiverClassName);
            }

        } catch (ClassNotFoundException e){
        } catch (Exception e){
        }
    }

    // すべてのローカルNotificationを削除する
    public static void clearAllLocalNotifications() {
        int[] savedNotifications = LocalNotificationUtils.loadNotifications(Cocos2dxHelper.getActivity());
        AlarmManager am = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(
                Context.ALARM_SERVICE);

        for (int notificationId : savedNotifications) {
            try {
                // Cancelling only needs an intent that matches the scheduled one; intent matching
                // ignores extras, so the same receiver class and request code (the id) are enough
                // even with null message and channel.
                PendingIntent intent = getPendingIntent(null, notificationId, null);
                am.cancel(intent);
                intent.cancel();
            } catch (Exception e) {
                // A failure for one id is printed and the loop goes on with the remaining ids.
                e.printStackTrace();
            }
        }

        LocalNotificationUtils.removeAllNotifications(Cocos2dxHelper.getActivity());
    }

    // Local Notificationに使用するチャンネルを作成する。
    public static void createLocalNotificationChannel(String channelId, String channelName) {
        // Notification channels exist only from Android 8.0 (API 26); earlier versions return
        // without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        NotificationManager mgr =
                (NotificationManager) Cocos2dxActivity.getContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);

        NotificationChannel ch = mgr.getNotificationChannel(channelId);
        // An existing channel is left unchanged, so a later call with a different name does not
        // rename it.
        if (null != ch) return;

        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_HIGH);

        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mgr.createNotificationChannel(channel);
    }

    private static PendingIntent getPendingIntent(String message, int notificationId,
            String channelId)
    {
        Intent intent = new Intent(Cocos2dxHelper.getActivity().getApplicationContext(),
                receiverClass);
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("message", message);
        intent.putExtra("app_name", ResourceNameHolder.getInstance().getAppName());
        intent.putExtra("icon", ResourceNameHolder.getInstance().getIconName());
        intent.putExtra("ic_stat_notify", ResourceNameHolder.getInstance().getStatIconName());
        intent.putExtra("channel_id", channelId);

        // The notification id doubles as the request code, so each alarm gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras if one with the same id already
        // exists.
        return PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(),
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void setLocalNotification(String message, int sec) {
        // Uses a fixed default channel, created on first use by the call below.
        setLocalNotificationForChannel(message, "local_notification", "Information", sec);
    }

    public static void setLocalNotificationForChannel(String message, String channelId,
            String channelName, int sec)
    {
        createLocalNotificationChannel(channelId, channelName);

        // Math.abs turns a negative draw into a positive id, e.g. -42 becomes 42, because the
        // receiver ignores ids of 0 or below.
        int notificationId = Math.abs(randNotificationId.nextInt());
        PendingIntent pendingIntent = getPendingIntent(message, notificationId, channelId);

        Calendar calendar = Calendar.getInstance();
        // The delay counts from now on the wall clock, e.g. sec = 3600 fires one hour from the
        // current time.
        calendar.add(Calendar.SECOND, sec);

        AlarmManager am = (AlarmManager) Cocos2dxHelper.getActivity()
                .getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP follows wall-clock time and wakes the device; set() lets the system batch
        // alarms, so delivery can be inexact on newer Android versions.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        // Recording the id is what lets clearAllLocalNotifications find and cancel this alarm
        // later.
        LocalNotificationUtils.saveNotification(Cocos2dxHelper.getActivity(), notificationId);
    }
}
