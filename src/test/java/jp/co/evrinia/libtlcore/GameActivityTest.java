/*
 * Drives GameActivity through Robolectric and checks the native calls recorded by Natives. Resume
 * and pause should reach the play-time hooks, and activity results should reach the image picker
 * and the Facebook plugin.
 */
package jp.co.evrinia.libtlcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import jp.co.evrinia.libtlcore.resource.ResourceNameHolder;
import jp.co.evrinia.libtlcore.sdkbox.plugin.PluginFacebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The host lifecycle and activity results routed through GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The record in Natives is static and shared by every test, so it is emptied before each one.
     */
    @Before
    public void setUp() {
        Natives.clear();
    }

    @Test
    public void lifecycleStartsPlayTimeOnResumeAndEndsItOnPause() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("app_name", ResourceNameHolder.getInstance().getAppName());
        // setup() runs create, start and resume, so exactly one start has been recorded at this
        // point.
        assertEquals(Arrays.asList("PlayTimeService.start()"), Natives.calls());

        // Pausing records end; stopping adds no further native call.
        controller.pause().stop();
        assertEquals(Arrays.asList("PlayTimeService.start()", "PlayTimeService.end()"), Natives.calls());
    }

    @Test
    public void activityResultsReachTheirOwners() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Drops the start recorded by setup so the list indices below count only this test's
        // calls.
        Natives.clear();

        // Request code 400001 is routed to the image picker, which reports a cancel as code 2.
        activity.onActivityResult(400001, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("ImagePickerManager.executePickCallback(2)"), Natives.calls());

        PluginFacebook.init();
        PluginFacebook.login(new String[] {"public_profile"});
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        activity.onActivityResult(login.requestCode, Activity.RESULT_OK, new Intent());
        // Index 1 because index 0 is the picker callback above; an empty error prints as nothing
        // after the comma.
        assertEquals("PluginFacebook.nativeCallbackOnLogin(true, )", Natives.calls().get(1));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
