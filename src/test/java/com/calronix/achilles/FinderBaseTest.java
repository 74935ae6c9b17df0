/*
 * Robolectric tests run under DeviceRunner against the app as a whole. They cover start-up
 * (channel, KS SDK, MMKV), KsAdManager's reward and splash loads and their retry counters, and the
 * KS and Tencent helpers' interstitial and reward paths. They also cover Analytics request
 * delivery on the main thread and the double-tap guard behind LoginState.isRestricted. Outcomes
 * are captured as ordered strings through Events or the record lambdas. Tests idle the main looper
 * before asserting, so queued work has run.
 */
package com.calronix.achilles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.LoginState;
import ads.Ad;
import ads.AdCallback;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import api.Analytics;
import api.ResponseObserver;
import app.ads.KsAdManager;
import com.dalvorix.sdk.helper.KsAdHelper;
import com.dalvorix.sdk.helper.TencentAdHelper;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.tencent.mmkv.MMKV;
import config.ChannelConfig;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalServer;
import testing.Loopers;

@RunWith(DeviceRunner.class)
public class FinderBaseTest {

    /** Records each event as "method:tag". */
    static final class Events implements AdCallback {
        /**
         * Tests compare the whole list, so an extra, missing or reordered event fails them.
         */
        final List<String> seen = new ArrayList<>();

        @Override public void onShow(Ad ad, String msg) { seen.add("onShow:" + msg); }
        @Override public void OnClick(Ad ad, String msg) { seen.add("OnClick:" + msg); }
        @Override public void OnSkip(Ad ad, String msg) { seen.add("OnSkip:" + msg); }
        @Override public void onFaile(Ad ad, String msg) { seen.add("onFaile:" + msg); }
        @Override public void OnDataNul(Ad ad, String msg) { seen.add("OnDataNul:" + msg); }
        @Override public void onEnd(Ad ad, String msg) { seen.add("onEnd:" + msg); }
    }

    @Test
    public void applicationReadsItsChannelAndStartsTheSdks() {
        // The test application is the app's own MyApplication, so its start-up code has run before
        // the test body.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("official", MyApplication.channel);
        // The channel must appear both in MyApplication and in ChannelConfig, so start-up has to
        // hand it to both.
        assertEquals("official", ChannelConfig.getInstance().getString("channel"));
        assertTrue(KsAdSDK.sHasInit.get());
        assertNotNull(KsAdSDK.getLoadManager());
        // A write and read through the default MMKV store shows MMKV was initialised at start-up.
        MMKV.defaultMMKV().encode("secondBtnClick", 42L);
        assertEquals(42L, MMKV.defaultMMKV().decodeLong("secondBtnClick"));
    }

    @Test
    public void rewardVideoShowsAPlaceholderAndReportsShowAndEnd() {
        // setup() takes the activity through create, start and resume, so an ad can be shown in
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        KsAdManager.getInstance().loadRewardVideo(activity, events);
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle, only the show has been reported; the end comes later.
        assertEquals(List.of("onShow:adsteer_reward"), events.seen);
        // Advances the clock by 6 seconds so the reward placeholder finishes and reports its end.
        Loopers.idleFor(6000);
        assertEquals(List.of("onShow:adsteer_reward", "onEnd:adsteer_reward"), events.seen);
    }

    @Test
    public void rewardLoadsThatSucceedLeaveTheBudgetWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        // The retry budget is a shared static, so each test sets it before loading.
        KsAdManager.rewardRetries = 3;
        for (int i = 0; i < 4; i++) {
            KsAdManager.getInstance().loadRewardVideo(activity, events);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With every load succeeding, each of the four calls reports exactly one show and nothing
        // else.
        assertEquals(Collections.nCopies(4, "onShow:adsteer_reward"), events.seen);
    }

    @Test
    public void rewardRetriesSpendTheBudgetThenFailAndRefill() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, loads fail and the retry path runs.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        KsAdManager.rewardRetries = 3;
        KsAdManager.getInstance().loadRewardVideo(activity, events);
        shadowOf(Looper.getMainLooper()).idle();
        // The retries end in a single failure report, not one per attempt, and the budget is back
        // at 3 afterwards.
        assertEquals(List.of("onFaile:adsteer_reward"), events.seen);
        assertEquals(3, KsAdManager.rewardRetries);
    }

    @Test
    public void splashErrorsUntilTheBudgetIsSpentReportNoData() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Events events = new Events();
        KsAdManager.splashRetries = 3;
        // The splash is loaded into a plain FrameLayout built from the application context.
        KsAdManager.getInstance().loadSplash(new android.widget.FrameLayout(app), events);
        shadowOf(Looper.getMainLooper()).idle();
        // A splash that cannot load reports no data once, rather than a failure.
        assertEquals(List.of("OnDataNul:splash"), events.seen);
        assertEquals(3, KsAdManager.splashRetries);
    }

    /**
     * Adapts a list append to the Kotlin no-argument callback type the helpers take, returning
     * Unit as that type requires.
     */
    private static Function0<Unit> record(List<String> seen, String event) {
        return () -> {
            seen.add(event);
            return Unit.INSTANCE;
        };
    }

    @Test
    public void aShownKsInterstitialIsNotReportedFailedWhenItsReloadFails() {
        // Lets the start-up preload finish while the network is still up, so an interstitial is
        // ready to show.
        shadowOf(Looper.getMainLooper()).idle(); // the interstitial preloaded at start
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        // The network is cut only after the preload, so the show succeeds and the reload that
        // follows it fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> seen = new ArrayList<>();
        KsAdHelper.INSTANCE.showInterstitialAd(activity, record(seen, "fail"), record(seen, "show"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only "show" is recorded: the failed reload must not also report a failure for the ad
        // already shown.
        assertEquals(List.of("show"), seen);
    }

    @Test
    public void ksLoadsThatReturnNoAdReportFailure() throws Exception {
        // Replaces the SDK's static load manager by reflection with one whose interstitial and
        // reward loads answer with empty lists.
        java.lang.reflect.Field loader = KsAdSDK.class.getDeclaredField("loadManager");
        loader.setAccessible(true);
        loader.set(null, new KsLoadManager() { // answers every load with an empty list
            @Override public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) { listener.onInterstitialAdLoad(new ArrayList<>()); }
            @Override public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) { listener.onRewardVideoAdLoad(new ArrayList<>()); }
            @Override public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) { }
            @Override public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) { }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> seen = new ArrayList<>();
        KsAdHelper.INSTANCE.preloadInterstitialAd(record(seen, "interstitial"), null, null);
        KsAdHelper.INSTANCE.showRewardAd(activity, (code, msg) -> {
            seen.add("reward");
            return Unit.INSTANCE;
        }, null, null);
        KsAdHelper.INSTANCE.loadInterstitialAd2(activity, record(seen, "interstitial2"));
        // The fake answers inside each load call, so each empty result is reported synchronously
        // and in call order.
        assertEquals(List.of("interstitial", "reward", "interstitial2"), seen);
    }

    /** An activity whose window is gone, so an ad cannot be shown in it. */
    public static final class Closed extends Activity {
        /**
         * Any view lookup throws, so showing an ad into this activity fails.
         */
        @Override
        public <T extends android.view.View> T findViewById(int id) {
            throw new IllegalStateException("window gone");
        }
    }

    @Test
    public void aTencentInterstitialWhoseShowThrowsLetsTheNextOneShow() {
        List<String> seen = new ArrayList<>();
        // Only create() is run, without start or resume.
        Activity closed = Robolectric.buildActivity(Closed.class).create().get();
        // The failed show is expected to come back through the third callback, which records
        // "skip".
        TencentAdHelper.INSTANCE.showInterstitialAd(closed, null, record(seen, "skip"), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TencentAdHelper.INSTANCE.showInterstitialAd(activity, null, null, record(seen, "show"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The second interstitial still shows, so the earlier failure did not leave the helper
        // stuck.
        assertEquals(List.of("skip", "show"), seen);
    }

    @Test
    public void requestHandsThePageBodyToOnSuccessOnTheMainThread() throws Exception {
        // LocalServer serves the page over HTTP and is closed when the block ends.
        try (LocalServer server = new LocalServer()) {
            String url = server.put("/book.html", "<html>chapters</html>");
            List<String> bodies = new ArrayList<>();
            List<Thread> threads = new ArrayList<>();
            Analytics.getInstance().request(url).subscribe(new ResponseObserver<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody body) {
                    threads.add(Thread.currentThread());
                    try {
                        bodies.add(body.string());
                    } catch (java.io.IOException e) {
                        throw new AssertionError(e);
                    }
                }
            });
            // Nothing has arrived yet, because delivery waits for the main looper, which has not
            // been idled.
            assertTrue(bodies.isEmpty());
            // Idles the main looper until the body arrives.
            Loopers.idleUntil(() -> !bodies.isEmpty());
            assertEquals("<html>chapters</html>", bodies.get(0));
            // onSuccess ran on the main looper's thread.
            assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        }
    }

    @Test
    public void aSecondTapWithinHalfASecondIsHeldBack() throws Exception {
        // Resets the shared last-click time so the first check is not held back by an earlier
        // test.
        click.DoubleClickGuard.lastClickTime = 0;
        assertFalse(LoginState.isRestricted());
        // An immediate second call falls inside the half-second window and is restricted.
        assertTrue(LoginState.isRestricted());
        // Sleeps 550 ms, just over half a second, so the window has passed before the next check.
        Thread.sleep(550);
        assertFalse(LoginState.isRestricted());
    }
}
