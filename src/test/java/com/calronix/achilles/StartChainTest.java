/*
 * Drives the launch chain from splash to guide to main screen under Robolectric. The static ad
 * budgets on KsAdManager are set before an activity is built and decide whether an ad shows or the
 * flow moves on at once. Since these fields are static, they carry over to later tests in the same
 * process. Guide tests tap firstButton to enable secondButton, then tap secondButton through
 * tapStart to play reward ads. The Loopers helpers advance virtual time so ad timers, toast
 * repeats and delayed navigation can fire.
 */
package com.calronix.achilles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import com.calronix.achilles.view.activity.GuideActivity;
import com.calronix.achilles.view.activity.MainActivity;
import com.calronix.achilles.view.activity.SplashActivity;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.R;
import org.apache.tt.service.AdService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testing.Loopers;
import testing.RunText;

@RunWith(DeviceRunner.class)
public class StartChainTest {

    @Test
    public void splashShowsItsAdThenGoesToTheGuide() {
        // With three splash retries the ad is allowed, so setup starts AdService and fills
        // frame_layout with an ad whose text contains "Ad", and no activity has been started yet.
        app.ads.KsAdManager.splashRetries = 3;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AdService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        FrameLayout frame = splash.findViewById(R.id.frame_layout);
        assertTrue(RunText.of(frame).contains("Ad"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After 6 s of looper time the ad has timed out, so the splash opens GuideActivity and
        // finishes itself.
        Loopers.idleFor(6000);
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSkipOnTheSplashAdOpensOneGuide() {
        app.ads.KsAdManager.splashRetries = 3;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The ad view is the first child of frame_layout, and its second child is tapped below.
        FrameLayout ad = (FrameLayout) ((FrameLayout) splash.findViewById(R.id.frame_layout)).getChildAt(0);
        ad.getChildAt(1).performClick(); // the ad's Skip
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Letting the ad's timeout pass after the skip must start nothing more, so the guide opens
        // only once.
        Loopers.idleFor(6000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashWithItsAdBudgetSpentGoesToTheGuide() {
        // With a zero budget no ad is shown, and the guide is started during setup itself.
        app.ads.KsAdManager.splashRetries = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tapStart(GuideActivity guide) {
        // Zeroing the guard's static last-click time makes the next tap count, whatever tap came
        // before. The ignored second tap in the reward loop depends on this same guard.
        click.DoubleClickGuard.lastClickTime = 0;
        guide.secondButton.performClick();
    }

    @Test
    public void threeRewardsOpenTheMainScreen() {
        app.ads.KsAdManager.rewardRetries = 3; // the budget is shared by every reward ad of the process
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Even after 6 s, secondButton stays disabled until firstButton is tapped, and that tap
        // also disables firstButton.
        Loopers.idleFor(6000);
        assertFalse(guide.secondButton.isEnabled());
        guide.firstButton.performClick();
        assertTrue(guide.secondButton.isEnabled());
        assertFalse(guide.firstButton.isEnabled());

        // Each round: the tap shows the loading dialog, a second tap inside the guard window is
        // dropped, and idling lets the reward come back. rewardCount must then read 1, 2, 3 in
        // turn, the dialog must be closed, and 6 s pass before the next round.
        for (int reward = 1; reward <= 3; reward++) {
            tapStart(guide);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            guide.secondButton.performClick(); // within 500 ms: ignored
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(reward, guide.rewardCount);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            Loopers.idleFor(6000);
        }
        // Three rewards alone open nothing; the next tap after the third reward opens MainActivity
        // and finishes the guide.
        assertNull(shadowOf(guide).getNextStartedActivity());
        tapStart(guide);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aFailingRewardAdOpensTheMainScreenToo() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the reward ad fails, yet the start tap still opens MainActivity,
        // with an empty "downUrl" extra.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        guide.firstButton.performClick();
        tapStart(guide);
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("", main.getStringExtra("downUrl"));
    }

    @Test
    public void theToastsRepeatWhileTheAdPlaysAndStopWhenItEnds() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Loopers.idleFor(6000);
        guide.firstButton.performClick();
        int before = ShadowToast.shownToastCount();
        tapStart(guide);
        Loopers.idleFor(3100);
        // By 3.1 s after the tap exactly one extra toast has been shown.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        Loopers.idleFor(1000); // the ad ends at 5 s, before the next toast at 5.1 s
        Loopers.idleFor(10000);
        assertEquals(before + 1, ShadowToast.shownToastCount());
        // No what-2 message is left queued, so the repeating toast has stopped for good.
        assertFalse(guide.countdownHandler.hasMessages(2));
    }

    @Test
    public void aToastDueAfterTheGuideIsGoneStopsTheRepeats() {
        GuideActivity.CountdownHandler handler = new GuideActivity.CountdownHandler(null); // the guide collected
        // Sends the same what-2 message the repeats use; with no guide to show a toast for, the
        // handler must not queue another one.
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(handler.hasMessages(2));
    }
}
