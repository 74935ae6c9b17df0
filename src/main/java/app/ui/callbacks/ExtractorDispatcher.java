package app.ui.callbacks;

import com.calronix.achilles.MyApplication;
import com.calronix.achilles.view.activity.MainActivity;

import api.Analytics;
import ads.Ad;
import ads.AdCallback;

/**
 * The interstitial ad's callback; only onShow does work. variant is fixed at construction.
 */
public final class ExtractorDispatcher implements AdCallback {
    public static final ExtractorDispatcher VARIANT_0 = new ExtractorDispatcher(0);
    public static final ExtractorDispatcher VARIANT_1 = new ExtractorDispatcher(1);
    public static final ExtractorDispatcher VARIANT_10 = new ExtractorDispatcher(10);
    public static final ExtractorDispatcher VARIANT_11 = new ExtractorDispatcher(11);
    public static final ExtractorDispatcher VARIANT_12 = new ExtractorDispatcher(12);
    public static final ExtractorDispatcher VARIANT_13 = new ExtractorDispatcher(13);
    public static final ExtractorDispatcher VARIANT_2 = new ExtractorDispatcher(2);
    public static final ExtractorDispatcher VARIANT_3 = new ExtractorDispatcher(3);
    public static final ExtractorDispatcher VARIANT_4 = new ExtractorDispatcher(4);
    public static final ExtractorDispatcher VARIANT_5 = new ExtractorDispatcher(5);
    public static final ExtractorDispatcher VARIANT_6 = new ExtractorDispatcher(6);
    public static final ExtractorDispatcher VARIANT_7 = new ExtractorDispatcher(7);
    public static final ExtractorDispatcher VARIANT_8 = new ExtractorDispatcher(8);
    public static final ExtractorDispatcher VARIANT_9 = new ExtractorDispatcher(9);

    public final int variant;

    public ExtractorDispatcher(int i) {
        this.variant = i;
    }

    @Override
    public final void OnClick(Ad ad, String str) {
    }

    @Override
    public final void OnDataNul(Ad ad, String str) {
    }

    @Override
    public final void OnSkip(Ad ad, String str) {
    }

    @Override
    public final void onEnd(Ad ad, String str) {
    }

    @Override
    public final void onFaile(Ad ad, String str) {
    }

    /**
     * Only onShow does any work among the ad callbacks; it records an interstitial show.
     */
    @Override
    public final void onShow(Ad ad, String str) {
        int i = MainActivity.defaultTab;
        Analytics.getInstance().reportEvent("adShow", MyApplication.channel, "interstitial");
    }

}
