package jp.co.evrinia.libtlcore;

import jp.co.evrinia.libtlcore.util.ApplicationUtils;
import jp.co.evrinia.libtlcore.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example host: Robolectric starts GameActivity as Android would and this class plays the game's
 * C++ side, printing each native call it receives and the answers of two JNI calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    @Test
    public void run() {
        Natives.clear();
        Robolectric.buildActivity(GameActivity.class).create().start().resume().pause().stop();
        for (String call : Natives.calls()) {
            System.out.println("native call: " + call);
        }
        System.out.println("DeviceUtils.getUUID() = " + DeviceUtils.getUUID());
        System.out.println("ApplicationUtils.getCurrentExternalVersion() = "
                + ApplicationUtils.getCurrentExternalVersion());
    }
}
