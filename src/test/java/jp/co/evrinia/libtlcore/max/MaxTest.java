/*
 * Exercises the AppLovin MAX wrappers on a GameActivity under xhdpi, where one dp is two pixels.
 * It covers SDK setup and consent, a bottom banner view added to the content frame, and
 * interstitial and rewarded ads whose results are read from the native callbacks in Natives.
 * Checks follow idle() so that work posted to the main looper has run.
 */
package jp.co.evrinia.libtlcore.max;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.*;
import java.util.*;
import jp.co.evrinia.libtlcore.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** MAX setup, banner (xhdpi: 2 px a dp), interstitial, rewarded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MaxTest {
    /**
     * A field initialiser, so JUnit's new instance for each test builds a fresh activity.
     */
    GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void setup() throws Exception {
        AppLovinSdk sdk = AppLovinSdk.getInstance(a);
        // Cleared first so the check shows that initialize sets the provider to max.
        sdk.setMediationProvider(null);
        MaxImpl.initialize("key");
        assertEquals("max", sdk.getMediationProvider());
        MaxImpl.setConsent(true);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(a));
        MaxImpl.setConsent(false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(a));
        // The debugger is expected as a plain started activity carrying the mediation debugger
        // action.
        MaxImpl.showMediationDebugger();
        assertEquals("com.applovin.sdk.action.MEDIATION_DEBUGGER", shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * Sets up the banner, takes the newest child of the content frame as the banner view, and
     * checks it is bottom-aligned, px pixels tall and hidden at first. On a phone, 100 px is 50 dp
     * at xhdpi; on sw600dp, 180 px is 90 dp.
     */
    MaxAdView banner(int px) {
        MaxBannerImpl.setupBannerAd("b");
        ViewGroup c = a.findViewById(android.R.id.content);
        MaxAdView v = (MaxAdView) c.getChildAt(c.getChildCount() - 1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        assertEquals(Gravity.BOTTOM + " " + px + " " + View.GONE, lp.gravity + " " + lp.height + " " + v.getVisibility());
        return v;
    }

    @Test
    public void banner() {
        MaxAdView v = banner(100);
        // Show then hide before one idle leaves the banner hidden with auto-refresh off; a show
        // alone makes it visible and refreshing.
        MaxBannerImpl.showBannerAd();
        MaxBannerImpl.hideBannerAd();
        idle();
        assertEquals(View.GONE + " false", v.getVisibility() + " " + v.isAutoRefreshing());
        MaxBannerImpl.showBannerAd();
        idle();
        assertEquals(View.VISIBLE + " true", v.getVisibility() + " " + v.isAutoRefreshing());
    }

    @Test
    @Config(qualifiers = "sw600dp-xhdpi")
    public void tabletBanner() {
        banner(180);
    }

    @Test
    public void interstitial() {
        Natives.clear();
        MaxInterstitialImpl.setupInterstitialAd("i");
        MaxInterstitialImpl.preloadInterstitialAd();
        idle();
        assertTrue(MaxInterstitialImpl.isReadyInterstitialAd());
        // Showing a ready ad records one result of true.
        MaxInterstitialImpl.showInterstitialAd();
        idle();
        MaxInterstitialImpl.showInterstitialAd(); // no longer ready: nothing
        idle();
        assertEquals(Arrays.asList("MaxInterstitialImpl.nativeCallbackInterstitialResult(true)"), Natives.calls());
    }

    @Test
    public void rewarded() {
        Natives.clear();
        MaxRewardedVideoImpl.setupRewardedVideoAd("r");
        MaxRewardedVideoImpl.preloadRewardedVideoAd();
        idle();
        MaxRewardedVideoImpl.showRewardedVideoAd();
        idle();
        // An empty ad unit id makes the load fail, so availability turns false. A display failure
        // afterwards records a result of false.
        MaxRewardedVideoImpl.setupRewardedVideoAd(""); // load fails
        MaxRewardedVideoImpl.preloadRewardedVideoAd();
        idle();
        new MaxRewardedVideoImpl().onAdDisplayFailed(new MaxAd(), 204);
        // Expected order: available true, shown true, available false after the failed load, then
        // result false.
        String p = "MaxRewardedVideoImpl.nativeCallback", n = p + "NotifyObserversRewardedVideoAvailabilityChanged(";
        assertEquals(Arrays.asList(n + "true)", p + "RewardedVideoResult(true)", n + "false)", p + "RewardedVideoResult(false)"), Natives.calls());
    }
}
