/*
 * Checks SecurityManager on a GameActivity. The illegal-device check reports through a native
 * callback recorded in Natives. The emulator check reports through a callback whose results the
 * test collects in a list.
 */
package jp.co.evrinia.libtlcore.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import java.util.*;
import jp.co.evrinia.libtlcore.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Illegal device (this host has su: RootBeer says rooted), emulator check. */
@RunWith(RobolectricTestRunner.class)
public class SecurityManagerTest {
    GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();

    @Test
    public void illegalDevice() {
        Natives.clear();
        SecurityManager.checkIllegalDevice();
        assertEquals(Arrays.asList("SecurityManager.nativeCallbackCheckIllegalDevice(true)"), Natives.calls());
    }

    @Test
    public void emulator() {
        List<Boolean> r = new ArrayList<>();
        // With no emulator package installed the check gives false. After a package with the name
        // used below is installed, it gives true.
        SecurityManager.checkEmulator(r::add);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.bluestacks";
        shadowOf(a.getPackageManager()).installPackage(p);
        SecurityManager.checkEmulator(r::add);
        assertEquals(Arrays.asList(false, true), r);
    }
}
