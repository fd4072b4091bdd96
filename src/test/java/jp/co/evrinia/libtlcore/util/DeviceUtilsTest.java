/*
 * Checks DeviceUtils on a GameActivity: locale, time zone and display values, the install UUID
 * kept in default shared preferences, clipboard reads made from another thread, the advertising
 * id, and the intents its open methods start. tearDown restores the JVM default locale and time
 * zone that the tests change, so later tests see the usual defaults.
 */
package jp.co.evrinia.libtlcore.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.Locale;
import java.util.TimeZone;

import jp.co.evrinia.libtlcore.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Device values, install id, clipboard, ad id and the screens opened. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    GameActivity a;
    /**
     * Defaults saved when the test instance is built, before any test changes them.
     */
    Locale locale = Locale.getDefault();
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    @Test
    public void deviceValues() {
        Locale.setDefault(new Locale("ja", "jp"));
        assertEquals("JP", DeviceUtils.getCountryCode());
        assertEquals("ja", DeviceUtils.getLanguageCode());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        // Traditional and simplified Chinese are expected as the script forms zh-Hant and zh-Hans
        // rather than plain zh.
        assertEquals("zh-Hant", DeviceUtils.getLanguageCode());
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh-Hans", DeviceUtils.getLanguageCode());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // Asia/Tokyo is UTC+9, so 9 × 3600 × 1000 = 32400000 ms.
        assertEquals(32400000, DeviceUtils.getUtcOffsetInMilliseconds());

        // usable size 320x470 from the default qualifiers, 470x320 in landscape
        shadowOf(a.getWindowManager().getDefaultDisplay()).setRealHeight(520);
        // A real height of 520 minus the usable 470 gives 50.
        assertEquals(50f, DeviceUtils.getNavigationBarHeight(), 0);
        // Changing qualifiers needs a new activity, so setUp rebuilds it. In landscape the width
        // is compared: a real width of 530 minus the usable 470 gives 60.
        RuntimeEnvironment.setQualifiers("+land");
        setUp();
        shadowOf(a.getWindowManager().getDefaultDisplay()).setRealWidth(530);
        assertEquals(60f, DeviceUtils.getNavigationBarHeight(), 0);

        ShadowNotificationManager n = shadowOf(a.getSystemService(NotificationManager.class));
        n.setNotificationsEnabled(false);
        assertFalse(DeviceUtils.isPushNotificationEnabled());
        n.setNotificationsEnabled(true);
        assertTrue(DeviceUtils.isPushNotificationEnabled());
    }

    @Test
    public void uuidIsKeptAndBraindotsIdIsMoved() {
        // Expected to be 36 characters, the length of a hyphenated UUID string, and the same on a
        // second call.
        String id = DeviceUtils.getUUID();
        assertEquals(36, id.length());
        assertEquals(id, DeviceUtils.getUUID());
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        // A value under the old key is expected to win: it is returned, copied to uuid, and the
        // old key is removed.
        p.edit().putString("braindots_uuid", "old").commit();
        assertEquals("old", DeviceUtils.getUUID());
        assertEquals("old", p.getString("uuid", null));
        assertFalse(p.contains("braindots_uuid"));
    }

    String[] read = new String[1];

    /**
     * Runs getClipboardText on another thread while idling the main looper every 10 ms, for at
     * most 1000 rounds, so a read that needs main-thread work can finish. The result comes back
     * through the read field.
     */
    String readOnGlThread() throws Exception {
        Thread t = new Thread(() -> read[0] = DeviceUtils.getClipboardText());
        t.start();
        for (int n = 0; t.isAlive() && n < 1000; n++) { // ten seconds at most
            shadowOf(Looper.getMainLooper()).idle();
            t.join(10);
        }
        assertFalse(t.isAlive());
        return read[0];
    }

    @Test
    public void clipboardRoundTrip() throws Exception {
        // An empty clipboard reads as an empty string. The set is idled so it lands before the
        // next read.
        assertEquals("", readOnGlThread());
        DeviceUtils.setClipboardText("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", readOnGlThread());
    }

    @Test
    public void advertisingIdFromTheService() {
        // Expected to match advertising_id in the ads_identifier preferences and to stay the same
        // on a second call.
        String id = DeviceUtils.getAdvertisementIdentifier();
        assertEquals(a.getSharedPreferences("ads_identifier", 0).getString("advertising_id", null), id);
        assertEquals(id, DeviceUtils.getAdvertisementIdentifier());
    }

    Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void screensOpened() {
        DeviceUtils.openUrl("https://example.com/x");
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://example.com/x", i.getDataString());
        DeviceUtils.openMailer("a@b.jp", "s", "b");
        // Subject and body are expected in the mailto query.
        assertEquals("mailto:a@b.jp?subject=s&body=b", next().getDataString());

        DeviceUtils.openSettings();
        DeviceUtils.openPushNotificationSettings();
        DeviceUtils.openPhotoLibrarySettings();
        // All three settings calls are expected to open the app's details screen in a new task,
        // with no history and hidden from recents.
        for (int n = 0; n < 3; n++) {
            i = next();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
            assertEquals("package:jp.co.evrinia.libtlcore", i.getDataString());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, i.getFlags());
        }

        // With activity checking on, a URL that no app handles is expected to start nothing.
        shadowOf(a.getApplication()).checkActivities(true);
        DeviceUtils.openUrl("nohandler://x");
        assertNull(next());
    }
}
