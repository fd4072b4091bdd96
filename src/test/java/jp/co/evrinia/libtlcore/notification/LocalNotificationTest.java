/*
 * Checks LocalNotificationManager against Robolectric's alarm and notification shadows. Setting a
 * notification schedules an RTC_WAKEUP alarm and saves an entry that
 * LocalNotificationUtils.loadNotifications returns. Firing the alarm posts the notification and
 * drops that entry. Clearing cancels every alarm and entry. LocalNotificationReceiver is also fed
 * broken intents, and it is checked that none of them posts anything.
 */
package jp.co.evrinia.libtlcore.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import jp.co.evrinia.libtlcore.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local notifications scheduled, fired by their alarm, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    GameActivity a;
    ShadowAlarmManager am;
    NotificationManager nm;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Shadow of the alarm service, used to read and fire scheduled alarms.
        am = shadowOf(a.getSystemService(AlarmManager.class));
        nm = a.getSystemService(NotificationManager.class);
    }

    /**
     * Fires the next alarm and runs main-looper work. It then looks up the posted notification by
     * the notification_id extra of that alarm's PendingIntent, using 0 when the extra is missing.
     */
    Notification fire() {
        ShadowAlarmManager.ScheduledAlarm al = am.peekNextScheduledAlarm();
        am.fireAlarm(al);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nm).getNotification(shadowOf(al.operation).getSavedIntent().getIntExtra("notification_id", 0));
    }

    @Test
    public void alarmFiresNotification() throws Exception {
        // Taken before scheduling: 60 s is 60000 ms, and the 3000 ms tolerance covers the time
        // between this line and the call.
        long at = System.currentTimeMillis() + 60000;
        LocalNotificationManager.setLocalNotification("msg", 60);
        ShadowAlarmManager.ScheduledAlarm al = am.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, al.type);
        assertEquals(at, al.triggerAtTime, 3000);
        assertEquals(1, LocalNotificationUtils.loadNotifications(a).length);

        Notification n = fire();
        assertEquals("libtlcore", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("msg", n.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must be the app's ic_stat_notify drawable, and tapping the notification
        // must open GameActivity.
        assertEquals(a.getResources().getIdentifier("ic_stat_notify", "drawable", a.getPackageName()),
                n.getSmallIcon().getResId());
        assertEquals("local_notification", n.getChannelId());
        assertEquals("Information", nm.getNotificationChannel("local_notification").getName());
        assertEquals(GameActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(0, LocalNotificationUtils.loadNotifications(a).length);

        // A channel id and name given per call are expected to create that channel instead of the
        // default local_notification channel named Information.
        LocalNotificationManager.setLocalNotificationForChannel("m", "news", "News", 60);
        assertEquals("news", fire().getChannelId());
        assertEquals("News", nm.getNotificationChannel("news").getName());
    }

    @Test
    public void clearCancelsAllSaved() {
        LocalNotificationManager.setLocalNotification("a", 60);
        LocalNotificationManager.setLocalNotification("b", 90);
        // Two notifications give two alarms; clearing is expected to remove both alarms and both
        // saved entries.
        assertEquals(2, am.getScheduledAlarms().size());
        LocalNotificationManager.clearAllLocalNotifications();
        assertEquals(0, am.getScheduledAlarms().size());
        assertEquals(0, LocalNotificationUtils.loadNotifications(a).length);
    }

    @Test
    public void receiverDropsBadIntents() {
        LocalNotificationManager.setLocalNotification("msg", 60);
        Intent good = shadowOf(am.getNextScheduledAlarm().operation).getSavedIntent();
        // Copies of a real alarm intent, each broken in one way: no id, an id of -1, or one of the
        // app_name, icon and ic_stat_notify extras set to a name that is not expected to resolve.
        // None may post a notification.
        Intent none = new Intent(good);
        none.removeExtra("notification_id");
        Intent[] bad = {none,
                new Intent(good).putExtra("notification_id", -1),
                new Intent(good).putExtra("app_name", "none"),
                new Intent(good).putExtra("icon", "none"),
                new Intent(good).putExtra("ic_stat_notify", "none")};
        for (Intent i : bad) {
            new LocalNotificationReceiver().onReceive(a, i);
        }
        assertEquals(0, shadowOf(nm).size());
    }
}
