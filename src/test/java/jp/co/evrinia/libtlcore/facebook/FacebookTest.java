/*
 * Builds GameActivity with a logged-out session and a fresh 3×2 PNG in its cache dir, then drives
 * ShareManager and PluginFacebook by feeding results back through onActivityResult. Request code
 * 64206 is the login activity and 64207 the share dialog carrying the photos. ShareManager
 * outcomes are read from the recorded onShareFinished codes, PluginFacebook's from its login and
 * friends callbacks.
 */
package jp.co.evrinia.libtlcore.facebook;

import static android.app.Activity.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import com.facebook.*;
import com.facebook.login.LoginManager;
import java.io.*;
import java.util.*;
import java.util.stream.Collectors;
import jp.co.evrinia.libtlcore.*;
import jp.co.evrinia.libtlcore.facebook.share.ShareManager;
import jp.co.evrinia.libtlcore.sdkbox.plugin.PluginFacebook;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Facebook photo share and plugin. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    GameActivity a;
    String png;

    @Before
    public void setUp() throws IOException {
        LoginManager.getInstance().logOut();
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
        png = new File(a.getCacheDir(), "p.png").getPath();
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Natives.clear();
    }

    /**
     * Takes the next activity started for a result and fails if its request code differs; if none
     * was started, r is null and the field read throws.
     */
    Intent next(int code) {
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        return r.intent;
    }

    int photoWidth() {
        // The photo width shows which bitmap was shared: 3 for the PNG written in setUp, 4 for
        // assets/share.png.
        return next(64207).<Bitmap>getParcelableArrayListExtra("photos").get(0).getWidth();
    }

    List<String> shares() {
        // Keeps only calls starting "Share", so plugin callbacks don't enter the list.
        return Natives.calls().stream().filter(c -> c.startsWith("Share")).collect(Collectors.toList());
    }

    static String fin(int code) {
        return "ShareManager.onShareFinished(" + code + ")";
    }

    /**
     * The expiry is in milliseconds since the epoch: 0 is already expired, and Long.MAX_VALUE
     * never expires.
     */
    static void token(long expires) {
        AccessToken.setCurrentAccessToken(new AccessToken("t", "u", asList("p"), new Date(expires)));
    }

    @Test
    public void postLogsInThenSharesThePhoto() {
        ShareManager.post(png);
        Intent login = next(64206);
        assertEquals("com.facebook.login.LOGIN", login.getAction());
        assertEquals(asList("public_profile"), login.getStringArrayListExtra("permissions"));
        // A successful login goes straight on to the share dialog.
        a.onActivityResult(64206, RESULT_OK, null);
        assertEquals(3, photoWidth());
        a.onActivityResult(64207, RESULT_OK, null);
        // A dialog that returns OK with no error reports code 0.
        assertEquals(asList(fin(0)), shares());
    }

    @Test
    public void expiredTokenLogsInCancelOrErrorEnds() {
        token(0);
        ShareManager.post(png);
        next(64206);
        // Cancelling the login ends the post with code 1 and opens no share dialog.
        a.onActivityResult(64206, RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        token(Long.MAX_VALUE);
        // With a valid token, no login is started and the share dialog opens at once.
        ShareManager.post("assets/share.png");
        assertEquals(4, photoWidth());
        a.onActivityResult(64207, RESULT_CANCELED, null);
        ShareManager.post(png);
        next(64207);
        // An "error" extra turns an OK result into code 2.
        a.onActivityResult(64207, RESULT_OK, new Intent().putExtra("error", "e"));
        // A missing file reports code 2 without opening any dialog.
        ShareManager.post("assets/none.png");
        assertEquals(asList(fin(1), fin(1), fin(2), fin(2)), shares());
    }

    @Test
    public void canPostOnlyWithTheFacebookApp() {
        assertFalse(ShareManager.canPost());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.facebook.katana";
        // canPost turns true once a package named com.facebook.katana is installed.
        shadowOf(a.getPackageManager()).installPackage(app);
        assertTrue(ShareManager.canPost());
    }

    @Test
    public void pluginLogsInAndOut() {
        PluginFacebook.init();
        PluginFacebook.login(new String[] {"email", "user_friends"});
        a.onActivityResult(64206, RESULT_OK, null);
        AccessToken t = AccessToken.getCurrentAccessToken();
        assertTrue(PluginFacebook.isLoggedIn());
        assertEquals(t.getToken(), PluginFacebook.getAccessToken());
        assertEquals(t.getUserId(), PluginFacebook.getUserId());
        assertArrayEquals(new String[] {"email", "user_friends"}, PluginFacebook.getPermissionList());
        assertEquals(FacebookSdk.getSdkVersion(), PluginFacebook.getSDKVersion());
        PluginFacebook.logout();
        assertFalse(PluginFacebook.isLoggedIn());
        assertEquals("", PluginFacebook.getAccessToken());
        PluginFacebook.login(new String[] {"email"});
        a.onActivityResult(64206, RESULT_CANCELED, null);
        // A cancelled login reports false with an empty error.
        assertEquals(asList("PluginFacebook.nativeCallbackOnLogin(true, )",
                "PluginFacebook.nativeCallbackOnLogin(false, )"), Natives.calls());
        // An expired token counts as logged out.
        token(0);
        assertFalse(PluginFacebook.isLoggedIn());
    }

    @Test
    public void friendsHavePictureUrlsOrGiveNone() throws Exception {
        GraphRequest.clearFriends();
        token(Long.MAX_VALUE);
        GraphRequest.addFriend(new JSONObject("{id:1,name:A,picture:{data:{url:'http://u/1',is_silhouette:false}}}"));
        GraphRequest.addFriend(new JSONObject("{id:2,name:B,picture:{data:{url:'http://u/2',is_silhouette:true}}}"));
        PluginFacebook.getFriends();
        // Runs the main looper so the friends callback posted there is recorded before the next
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        GraphRequest.addFriend(new JSONObject("{id:3,name:C}"));
        PluginFacebook.getFriends();
        shadowOf(Looper.getMainLooper()).idle();
        // The silhouette friend's URL comes back empty. Once a friend lacks picture data, the
        // whole answer is an empty list.
        assertEquals(asList("PluginFacebook.nativeCallbackOnGetFriends([1 A http://u/1, 2 B ])",
                "PluginFacebook.nativeCallbackOnGetFriends([])"), Natives.calls());
    }
}
