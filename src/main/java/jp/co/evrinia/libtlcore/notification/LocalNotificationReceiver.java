/*
 * Turns an alarm broadcast from LocalNotificationManager into a posted notification. onReceive
 * reads the id, message, resource names and channel from the intent extras, resolves the app name
 * string and both drawables by name, and returns without posting if any of these is missing or
 * unresolved. It then builds a tap intent that brings the package's launcher activity to the
 * front, posts the notification under the same id, wakes the screen briefly and removes the id
 * from LocalNotificationUtils' record.
 */
package jp.co.evrinia.libtlcore.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import androidx.core.app.NotificationCompat;

import java.util.List;

public class LocalNotificationReceiver extends BroadcastReceiver {

    /**
     * Finds the launcher activity by matching every MAIN/LAUNCHER activity against the package's
     * declared activities; returns the first matching class name, or null if none matches.
     */
    private String getMainActivityName(Context context) {
        PackageManager pm = context.getPackageManager();
        ActivityInfo info[] = null;

        try {
            info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        if (info.length < 1) return null;

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // This query covers all installed apps, so the match against this package's own activity
        // list is what narrows the result.
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, PackageManager.GET_SIGNATURES);
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo ri = apps.get(i);
            String mainActivityName = ri.activityInfo.name;

            for (int j = 0; j < info.length; j++) {
                String activityName = info[j].name;

                if (mainActivityName.equals(activityName)) return activityName;
            }
        }

        return null;
    }

	@Override
	public void onReceive(Context context, Intent intent) {

        int notificationId = intent.getIntExtra("notification_id", 0);

        // Zero is the default when the extra is absent, so any id of 0 or below means there is
        // nothing to post.
        if (0 >= notificationId) return;

		String message = intent.getStringExtra("message");

        String appNameKey = intent.getStringExtra("app_name");
        if (null == appNameKey) return ;

        // getIdentifier returns 0 for an unknown name, and each check below turns that into an
        // early return.
        int appNameId = context.getResources().getIdentifier(appNameKey, "string", context.getPackageName());
        if (0 >= appNameId) return;
        String appName = context.getString(appNameId);

        String iconKey = intent.getStringExtra("icon");
        if (null == iconKey) return ;

        int iconId = context.getResources().getIdentifier(iconKey, "drawable", context.getPackageName());
        if (0 >= iconId) return ;

        String iconStatKey = intent.getStringExtra("ic_stat_notify");
        if (null == iconStatKey) return ;

        int iconStatId = context.getResources().getIdentifier(iconStatKey, "drawable", context.getPackageName());
        if (0 >= iconStatId) return ;

        // May be null; it is applied only on Android 8.0 and later, further down.
        String channelId = intent.getStringExtra("channel_id");

		Intent i = new Intent();
        String className = this.getMainActivityName(context);
		i.setClassName(context.getPackageName(), className);
		// REORDER_TO_FRONT brings an existing instance of the activity forward instead of starting
		// a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one content
		// PendingIntent, which works because this intent carries no per-notification extras.
		PendingIntent contentIntent =
				PendingIntent.getActivity(context, 0,
						i, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bm_icon = BitmapFactory.decodeResource(context.getResources(), iconId);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(appName);
        builder.setContentText(message);
		builder.setSmallIcon(iconStatId);
		builder.setLargeIcon(bm_icon);
        builder.setTicker(message);
		builder.setAutoCancel(true);
		// DEFAULT_ALL asks for default sound, vibration and lights; on Android 8.0 and later the
		// channel's settings decide these instead.
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setContentIntent(contentIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != channelId){
            builder.setChannelId(channelId);
        }

		NotificationManager manager = (NotificationManager)context.getSystemService (Context.NOTIFICATION_SERVICE);
		Notification notification = builder.build();
		// Posting under the alarm's id means a notification with the same id replaces the earlier
		// one instead of adding another.
		manager.notify(notificationId, notification);

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				|PowerManager.ACQUIRE_CAUSES_WAKEUP
				|PowerManager.ON_AFTER_RELEASE, appName );
		// Timed acquire: the lock releases itself after 10000 ms, and ON_AFTER_RELEASE keeps the
		// screen on a little longer after that.
		wl.acquire(10000);

		// The alarm has fired, so its id leaves the record and clearAllLocalNotifications no
		// longer tries to cancel it.
		LocalNotificationUtils.removeNotification(context, notificationId);
	}
}
