/*
 * Opens the quit screen and checks three things. After the main looper idles, its banner slot must
 * hold exactly one AdView. The rate button must start a view intent for this package's store
 * listing, and the exit button must finish the activity.
 */
package com.valrafen.speedtest.phonecleaner.rambooster.memoryoptimizer.speedup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import testing.DeviceRunner;

@RunWith(DeviceRunner.class)
public class N_QuitAppTest {

    @Test
    public void rateOpensTheListingExitFinishesAndTheBannerLands() {
        N_QuitApp activity = Robolectric.buildActivity(N_QuitApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RelativeLayout ads = activity.findViewById(R.id.re_ads);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        activity.findViewById(R.id.button2).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The listing's id query parameter must equal the app's package name.
        assertEquals("play.google.com", rate.getData().getHost());
        assertEquals(activity.getPackageName(), rate.getData().getQueryParameter("id"));

        activity.findViewById(R.id.button3).performClick();
        assertTrue(activity.isFinishing());
    }
}
