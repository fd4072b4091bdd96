/*
 * Checks ApplicationUtils through a running GameActivity: the version name and code, the Play
 * Store page for the package, isInstalled by app number, and exitApplication finishing the
 * activity.
 */
package jp.co.evrinia.libtlcore.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import jp.co.evrinia.libtlcore.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** App info through the running GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationUtilsTest {
    @Test
    public void appInfoInstalledAndExit() {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("1.0.0", ApplicationUtils.getCurrentExternalVersion());
        assertEquals("1", ApplicationUtils.getCurrentInternalVersion());
        assertEquals("https://play.google.com/store/apps/details?id=jp.co.evrinia.libtlcore",
                ApplicationUtils.getApplicationStoreUrl());

        // Number 1 is expected to map to the package installed below: false before the install,
        // true after. Numbers 0 and 7 stay false.
        assertFalse(ApplicationUtils.isInstalled(1));
        PackageInfo p = new PackageInfo();
        p.packageName = "jp.co.evrinia.braindots";
        shadowOf(a.getPackageManager()).installPackage(p);
        assertTrue(ApplicationUtils.isInstalled(1));
        assertFalse(ApplicationUtils.isInstalled(0));
        assertFalse(ApplicationUtils.isInstalled(7));

        ApplicationUtils.exitApplication();
        assertTrue(a.isFinishing());
    }
}
