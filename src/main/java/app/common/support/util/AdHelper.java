package app.common.support.util;

import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/** The banner set-up the screens share: display metrics for the adaptive width, and the request. */
public final class AdHelper {

    private AdHelper() {
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    public static AdRequest.Builder newAdRequestBuilder(AdView adView, String adUnitId) {
        adView.setAdUnitId(adUnitId);
        return new AdRequest.Builder();
    }
}
