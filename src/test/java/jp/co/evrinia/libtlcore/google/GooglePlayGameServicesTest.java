/*
 * Drives the static Play Games helpers of GooglePlayGameServicesUtils on a Robolectric
 * GameActivity and checks three things: the native callbacks recorded in Natives, the activities
 * started for a result, and what the Games clients kept. setUp signs out twice, through the helper
 * and through the sign-in client, and clears Natives, so each test starts disconnected with no
 * recorded calls. Work posted to the main looper only runs when idle() drains it, so checks come
 * after an idle. The tests expect interactive sign-in on request 200001, the leaderboard screen on
 * 200002 and the achievements screen on 200003.
 */
package jp.co.evrinia.libtlcore.google;

import static java.util.Arrays.asList;
import static jp.co.evrinia.libtlcore.google.GooglePlayGameServicesUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;

import jp.co.evrinia.libtlcore.GameActivity;
import jp.co.evrinia.libtlcore.Natives;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Play Games sign-in, player, achievements and leaderboards. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayGameServicesTest {
    /**
     * Prefix of the recorded connect callback; tests append false) or true) to match a whole
     * entry.
     */
    static final String C = "GooglePlayGameServicesUtils.nativeConnectCallback(";
    GameActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Signing out through both paths and idling before Natives.clear lets posted sign-out work
        // run first, so the callbacks it records are cleared and do not reach this test's list.
        signOut();
        GoogleSignIn.getClient(a, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        idle();
        Natives.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the main looper before reading, so activities started from posted work are seen as
     * well; gives null when nothing was started for a result.
     */
    IntentForResult started() {
        idle();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Reads id and name on a separate thread and joins it before returning; the array carries the
     * values out because a lambda can only capture effectively final locals.
     */
    String[] player() throws Exception {
        String[] r = new String[2];
        Thread t = new Thread(() -> { r[0] = getId(); r[1] = getName(); });
        t.start();
        t.join();
        return r;
    }

    @Test
    public void signInThroughScreen() throws Exception {
        // Silent sign-in with no account chosen is expected to open no screen and stay
        // disconnected, and both id and name read as empty strings.
        signIn(false);
        assertNull(started());
        assertFalse(isConnected());
        assertEquals(asList("", ""), asList(player()));
        signIn(true);
        IntentForResult r = started();
        assertEquals(200001, r.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.SIGN_IN", r.intent.getAction());
        // A cancelled result records connect(false). The account is chosen only after that, so the
        // RESULT_OK result records connect(true) and keeps that account's server auth code and
        // player.
        a.onActivityResult(200001, Activity.RESULT_CANCELED, null);
        String code = GoogleSignIn.chooseAccountForTests("p1", "Ann").getServerAuthCode();
        a.onActivityResult(200001, Activity.RESULT_OK, null);
        assertEquals(asList(C + "false)", C + "true)"), Natives.calls());
        assertTrue(isConnected());
        assertEquals(code, getServerAuthCode());
        assertEquals(asList("p1", "Ann"), asList(player()));
    }

    @Test
    public void achievementsAndLeaderboards() {
        GoogleSignInAccount p = GoogleSignIn.chooseAccountForTests("p2", "Bob");
        signIn(false);
        // With an account already chosen, silent sign-in is expected to connect once the looper
        // runs, without starting any screen.
        idle();
        assertEquals(asList(C + "true)"), Natives.calls());
        unlockAchievement("a1");
        incrementAchievement("a2", 3);
        submitScoreLeaderboard("b1", 42);
        displayLeaderboard("b1");
        IntentForResult r = started();
        assertEquals(200002, r.requestCode);
        assertEquals("b1", r.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        displayAchievements();
        r = started();
        assertEquals(200003, r.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", r.intent.getAction());
        assertTrue(Games.getAchievementsClient(a, p).isUnlocked("a1"));
        assertEquals(3, Games.getAchievementsClient(a, p).getSteps("a2"));
        assertEquals(42, Games.getLeaderboardsClient(a, p).getBestScore("b1"));
        // Result code 10001 from the achievements screen is expected to sign the player out: after
        // idling, disconnect(true) is the second recorded call, after the connect, and the helper
        // reports disconnected.
        a.onActivityResult(200003, 10001, null);
        idle();
        assertEquals("GooglePlayGameServicesUtils.nativeDisconnectCallback(true)", Natives.calls().get(1));
        assertFalse(isConnected());
    }

    @Test
    public void availabilityFollowsPlayGamesApp() {
        // Availability is expected to follow the Play Games app package: false while it is
        // missing, true once installed, and false again once disabled, in which case an
        // interactive sign-in opens no screen.
        assertFalse(isGoogleServiceAvailable());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.google.android.play.games";
        shadowOf(a.getPackageManager()).installPackage(p);
        assertTrue(isGoogleServiceAvailable());
        a.getPackageManager().setApplicationEnabledSetting(p.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertFalse(isGoogleServiceAvailable());
        signIn(true);
        assertNull(started());
    }
}
