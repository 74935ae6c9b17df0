/*
 * Checks the ad kit's screens: two splash variants, tt and tx, and the reward video page. Tests
 * advance simulated time with Loopers and use next to read which activity a screen started. Each
 * timing rule is checked as a window: nothing has started by one point, and the home activity has
 * started by a later one. offline removes the active network before a tt splash is built, and the
 * tx tests grant or withhold runtime permissions first.
 */
package org.apache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.MainActivity;
import org.apache.tt.comm.Control;
import org.apache.tt.service.AdService;
import org.apache.tt.view.RewardVideoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import testing.Loopers;
import testing.RunText;

@RunWith(DeviceRunner.class)
public class AdKitTest {

    /**
     * Returns the class of the next started activity, or the action for an intent without a
     * component, or null when none is queued; each call consumes one entry.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info the app sees itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void ttSplashShowsItsAdThenTheHomeAndSwallowsBack() {
        org.apache.tt.view.SplashActivity splash = Robolectric.buildActivity(org.apache.tt.view.SplashActivity.class).setup().get();
        // Setup must start AdService, and the back key must be consumed while the ad shows.
        assertEquals(AdService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(RunText.of(splash.container).contains("Ad"));
        // At 5.5 s nothing has started yet; by 6.5 s the splash has opened MainActivity and is
        // finishing.
        Loopers.idleFor(5500);
        assertNull(next(splash));
        Loopers.idleFor(1000);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        // Control.MAIN_ACTIVITY must be the same MainActivity class the splash opened.
        assertEquals(Control.MAIN_ACTIVITY, MainActivity.class);
    }

    @Test
    public void ttSplashGoesOnOneSecondAfterAFailedLoad() {
        offline();
        org.apache.tt.view.SplashActivity splash = Robolectric.buildActivity(org.apache.tt.view.SplashActivity.class).setup().get();
        // Offline, the home opens between 0.9 s and 1.1 s after setup rather than after the ad.
        Loopers.idleFor(900);
        assertNull(next(splash));
        Loopers.idleFor(200);
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void rewardVideoShowsTheTipAndTheVideoAndClosesWithIt() {
        RewardVideoActivity activity = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tip toast carries Control.READ_TEXT and the page shows an Ad label; the activity
        // must close by itself within 6 s.
        assertEquals(Control.READ_TEXT, ShadowToast.getTextOfLatestToast());
        assertTrue(RunText.of(activity.getWindow().getDecorView()).contains("Ad"));
        assertFalse(activity.isFinishing());
        Loopers.idleFor(6000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void txSplashWithPermissionsShowsItsAdAndGoesHomeOnNoAdAfterASecond() {
        // All three permissions are granted so the splash goes straight to its ad instead of
        // requesting them.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        org.apache.tx.view.SplashActivity splash = Robolectric.buildActivity(org.apache.tx.view.SplashActivity.class).setup().get();
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(RunText.of(splash.adContainer).contains("Ad"));
        // The ad container must be fully opaque while the ad shows.
        assertEquals(1f, splash.adContainer.getAlpha(), 0f);
        Loopers.idleFor(6000);
        assertEquals(MainActivity.class.getName(), next(splash));
        // Drains every leftover start so the checks on the next two splash instances see only
        // their own.
        while (next(splash) != null) {
            // the queue of started activities is the application's
        }

        // no ad: the home follows once the splash has been up for one second
        org.apache.tx.view.SplashActivity noAd = Robolectric.buildActivity(org.apache.tx.view.SplashActivity.class).create().get();
        // Built with create alone; startTime is set to now and every handler message is cleared so
        // only onNoAD decides when the home opens.
        noAd.startTime = System.currentTimeMillis();
        noAd.handler.removeCallbacksAndMessages(null);
        noAd.onNoAD(new com.qq.e.comm.util.AdError(com.qq.e.comm.util.AdError.NO_AD, "no ad"));
        // Less than one second has passed, so the home is held back until the splash has been up a
        // full second.
        assertNull(next(noAd));
        Loopers.idleFor(1000);
        assertEquals(MainActivity.class.getName(), next(noAd));
        org.apache.tx.view.SplashActivity late = Robolectric.buildActivity(org.apache.tx.view.SplashActivity.class).create().get();
        late.handler.removeCallbacksAndMessages(null);
        // Here the splash has been up 1.5 s, past the one second, so the home opens as soon as the
        // looper runs.
        late.startTime = System.currentTimeMillis() - 1500;
        late.onNoAD(new com.qq.e.comm.util.AdError(com.qq.e.comm.util.AdError.NO_AD, "no ad"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(late));
    }

    @Test
    public void txSplashWithAPermissionDeniedOpensTheAppSettings() {
        org.apache.tx.view.SplashActivity splash = Robolectric.buildActivity(org.apache.tx.view.SplashActivity.class).setup().get();
        // Without granted permissions, setup first requests them, which shows up as the
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(splash));
        // Request code 1024 with result -1, PackageManager.PERMISSION_DENIED, for one permission
        // must send the user to this app's details page in system settings and finish the splash.
        splash.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getData().toString());
        assertTrue(splash.isFinishing());
    }
}
