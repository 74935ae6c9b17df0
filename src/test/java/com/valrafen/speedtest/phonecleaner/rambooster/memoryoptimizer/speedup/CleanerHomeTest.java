/*
 * Robolectric tests for the cleaner app's launch path and home screen. The Splash activity must be
 * the package's launch activity and hand over to MainActivity after its display time. On the home
 * screen, the storage figures come from a registered StatFs, and the test checks the pie chart and
 * the texts built from them. Each tile opens its screen directly or after a permission step:
 * all-files access, a location request, a Wi-Fi check or a confirm dialog. With an interstitial
 * loaded, the ad comes first and is used up. The back key opens the exit screen.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import com.github.mikephil.charting.charts.PieChart;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.CleanCookies;
import com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup.update_060921.DuplicateAudio;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import testing.Loopers;

@RunWith(DeviceRunner.class)
public class CleanerHomeTest {

    /**
     * Registers 1000 blocks with 250 free and 250 available, so 750 of 1000 blocks are in use,
     * which is the 75% the home screen shows.
     */
    private static MainActivity home() {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.interstitialAd = null; // tiles open their screens directly unless a test wants the ad
        return home;
    }

    /**
     * Consumes the next started intent. It returns the target class name for explicit intents, the
     * action for implicit ones, and null when nothing was started.
     */
    private static String next(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /**
     * Sets the app op behind all-files access for this app's uid and package, to allowed or
     * ignored, after adding an external dir named "shared".
     */
    static void allFilesAccess(Context context, boolean allowed) {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("shared");
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode("android:manage_external_storage", context.getApplicationInfo().uid,
                context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    @Test
    public void splashIsThePackagesLaunchIntentAndOpensTheHome() throws Exception {
        // a device's launch intent is the package's first launcher in the manifest (Robolectric sorts them by name)
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<String> launchers = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            launchers.add(info.activityInfo.name);
        }
        ActivityInfo first = Arrays.stream(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
                .filter(activity -> launchers.contains(activity.name)).findFirst().get();
        assertEquals(Splash.class.getName(), first.name);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advances the looper clock by exactly the splash duration. Before that, nothing had been
        // started.
        Loopers.idleFor(Splash.SHOW_MILLIS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsTheStorageInThePieAndItsTexts() {
        MainActivity home = home();
        assertEquals("2.93 MB", ((TextView) home.findViewById(R.id.textView15)).getText().toString());
        assertEquals("1,000 kB", ((TextView) home.findViewById(R.id.textView16)).getText().toString());
        assertEquals("75%", ((TextView) home.findViewById(R.id.textView18)).getText().toString());
        PieChart chart = home.findViewById(R.id.piechart_1);
        // Index 0 holds the used share and index 1 the free share, 75 and 25 of 100.
        assertEquals(75f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getValue(), 0);
        assertEquals(25f, chart.getData().getDataSets().get(0).getEntryForIndex(1).getValue(), 0);
    }

    @Test
    public void tilesOpenTheirScreensThroughThePermissionFlows() {
        MainActivity home = home();
        home.findViewById(R.id.imageView50).performClick();
        assertEquals(Battery.class.getName(), next(home));

        // storage, API 30+: the all-files access page first, the screen once access is held
        allFilesAccess(home, false);
        // With the app op ignored, the storage tile first sends the user to the system all-files
        // access page.
        home.findViewById(R.id.imageView42).performClick();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", next(home));
        allFilesAccess(home, true);
        // Request code 2296 stands for the return from that page. Access is now allowed, so the
        // screen opens without another prompt.
        home.onActivityResult(2296, 0, null);
        assertEquals(DuplicateAudio.class.getName(), next(home));

        // location: the screen opens once the request comes back granted
        home.findViewById(R.id.imageView46).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(home));
        // Both requested location permissions come back as 0, which is
        // PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(200, home.locationPermissions, new int[]{0, 0});
        assertEquals(WhoConnect.class.getName(), next(home));

        // the Dns screen on Wi-Fi only
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        home.findViewById(R.id.imageView47).performClick();
        // On a mobile network the Dns tile starts nothing.
        assertNull(next(home));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.findViewById(R.id.imageView47).performClick();
        assertEquals(Dns.class.getName(), next(home));

        home.findViewById(R.id.imageView49).performClick();
        // The data usage tile targets the system settings component directly, so it is read from
        // the intent's component and not through next().
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // cookies: YES first
        home.findViewById(R.id.imageView4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm dialog's positive button posts its work, and idling runs it before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CleanCookies.class.getName(), next(home));
    }

    @Test
    public void aHeldInterstitialShowsFirstThenTheScreenOpens() {
        // This test builds the activity without home(), so the interstitial is kept and loads
        // while the looper idles.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.interstitialAd != null);
        home.findViewById(R.id.imageView51).performClick();
        // While the ad is shown, the tile's screen does not open yet.
        assertNull(next(home));
        Loopers.idleFor(6000);
        assertEquals(Device.class.getName(), next(home));
        // The ad is cleared once shown, so it is used for one tile only.
        assertNull(home.interstitialAd);
    }

    @Test
    public void backOpensTheExitScreen() {
        MainActivity home = home();
        home.onBackPressed();
        assertEquals(N_QuitApp.class.getName(), next(home));
        assertTrue(home.isFinishing());
    }
}
