/*
 * Calls ShareIntentManager.showShareIntent three times and checks that each chooser wraps an
 * ACTION_SEND intent with the expected text, MIME type and stream.
 */
package jp.co.evrinia.libtlcore.share_intent;

import static android.content.Intent.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.io.File;
import jp.co.evrinia.libtlcore.GameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntentTest {
    @Test
    public void chooserSendsTextAndTheFileThroughTheProvider() {
        GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShareIntentManager.showShareIntent("T", "D", new File(a.getFilesDir(), "s.png").getPath(), "0");
        ShareIntentManager.showShareIntent(null, "D", "", "0");
        ShareIntentManager.showShareIntent("T", "", null, "0");
        // A null title sends only the description, and an empty description sends only the title.
        // A null or empty path gives text/plain with no stream. A file path sends title and
        // description on two lines as image/jpeg, through the file provider's content URI.
        for (String want : new String[] {"T text/plain null", "D text/plain null", // newest first
                "T\nD image/jpeg content://jp.co.evrinia.libtlcore.fileprovider/files/s.png"}) {
            Intent chooser = shadowOf(a).getNextStartedActivity(), send = chooser.getParcelableExtra(EXTRA_INTENT);
            assertEquals(ACTION_CHOOSER + ACTION_SEND + want, chooser.getAction() + send.getAction()
                    + send.getStringExtra(EXTRA_TEXT) + " " + send.getType() + " " + send.getParcelableExtra(EXTRA_STREAM));
        }
    }
}
