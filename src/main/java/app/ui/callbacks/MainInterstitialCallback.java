/*
 * Supplies the shared instances VARIANT_0 to VARIANT_13 for ad code to pass as its AdCallback.
 * With each of them, a shown ad reports one "adShow" event with the install channel and the name
 * "interstitial" through Analytics, which logs it and passes it to Umeng. Clicks, empty answers,
 * skips, closes and failures go into empty bodies.
 */
package app.ui.callbacks;

import com.calronix.achilles.MyApplication;

import api.Analytics;
import ads.Ad;
import ads.AdCallback;

/**
 * The interstitial ad's callback; only onShow does work. variant is fixed at construction.
 */
public final class MainInterstitialCallback implements AdCallback {
    /**
     * Fourteen shared instances, one per variant from 0 to 13, are ordered by name rather than
     * number. Callers pass one of these instead of constructing a callback, though the public
     * constructor still allows other values.
     */
    public static final MainInterstitialCallback VARIANT_0 = new MainInterstitialCallback(0);
    public static final MainInterstitialCallback VARIANT_1 = new MainInterstitialCallback(1);
    public static final MainInterstitialCallback VARIANT_10 = new MainInterstitialCallback(10);
    public static final MainInterstitialCallback VARIANT_11 = new MainInterstitialCallback(11);
    public static final MainInterstitialCallback VARIANT_12 = new MainInterstitialCallback(12);
    public static final MainInterstitialCallback VARIANT_13 = new MainInterstitialCallback(13);
    public static final MainInterstitialCallback VARIANT_2 = new MainInterstitialCallback(2);
    public static final MainInterstitialCallback VARIANT_3 = new MainInterstitialCallback(3);
    public static final MainInterstitialCallback VARIANT_4 = new MainInterstitialCallback(4);
    public static final MainInterstitialCallback VARIANT_5 = new MainInterstitialCallback(5);
    public static final MainInterstitialCallback VARIANT_6 = new MainInterstitialCallback(6);
    public static final MainInterstitialCallback VARIANT_7 = new MainInterstitialCallback(7);
    public static final MainInterstitialCallback VARIANT_8 = new MainInterstitialCallback(8);
    public static final MainInterstitialCallback VARIANT_9 = new MainInterstitialCallback(9);

    /**
     * Fixed by the constructor; the event onShow sends does not depend on it.
     */
    public final int variant;

    public MainInterstitialCallback(int variant) {
        this.variant = variant;
    }

    /**
     * Clicks send nothing.
     */
    @Override
    public final void OnClick(Ad ad, String str) {
    }

    /**
     * An answer without an ad sends nothing, so only displayed ads reach the analytics.
     */
    @Override
    public final void OnDataNul(Ad ad, String str) {
    }

    /**
     * A skip adds no event beyond the show before it.
     */
    @Override
    public final void OnSkip(Ad ad, String str) {
    }

    /**
     * The close of an ad sends nothing, keeping one event per display.
     */
    @Override
    public final void onEnd(Ad ad, String str) {
    }

    /**
     * A load whose retries are spent leaves no trace in the analytics.
     */
    @Override
    public final void onFaile(Ad ad, String str) {
    }

    /**
     * Only onShow does any work among the ad callbacks; it records an interstitial show.
     */
    @Override
    public final void onShow(Ad ad, String str) {
        // The ad argument and the slot tag in str are ignored; the type, name and channel are the
        // same for every slot.
        Analytics.getInstance().reportEvent("adShow", MyApplication.channel, "interstitial");
    }

}
