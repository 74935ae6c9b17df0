/*
 * Supplies the shared instances VARIANT_0 to VARIANT_12 for ad code to pass as its AdCallback.
 * Whichever is used, a shown ad sends one "adShow" event through Analytics, which logs it and
 * hands it to Umeng with the install channel and the name "interstitial". The five other events
 * end in empty bodies.
 */
package app.ui.callbacks;

import com.calronix.achilles.MyApplication;

import api.Analytics;
import ads.Ad;
import ads.AdCallback;

/**
 * The interstitial ad's callback; only onShow does work. variant is fixed at construction.
 */
public final class GuideInterstitialCallback implements AdCallback {
    /**
     * One shared instance per variant number from 0 to 12, so callers pass a constant instead of
     * building a callback. They are ordered by name, not by number; the public constructor can
     * make others.
     */
    public static final GuideInterstitialCallback VARIANT_0 = new GuideInterstitialCallback(0);
    public static final GuideInterstitialCallback VARIANT_1 = new GuideInterstitialCallback(1);
    public static final GuideInterstitialCallback VARIANT_10 = new GuideInterstitialCallback(10);
    public static final GuideInterstitialCallback VARIANT_11 = new GuideInterstitialCallback(11);
    public static final GuideInterstitialCallback VARIANT_12 = new GuideInterstitialCallback(12);
    public static final GuideInterstitialCallback VARIANT_2 = new GuideInterstitialCallback(2);
    public static final GuideInterstitialCallback VARIANT_3 = new GuideInterstitialCallback(3);
    public static final GuideInterstitialCallback VARIANT_4 = new GuideInterstitialCallback(4);
    public static final GuideInterstitialCallback VARIANT_5 = new GuideInterstitialCallback(5);
    public static final GuideInterstitialCallback VARIANT_6 = new GuideInterstitialCallback(6);
    public static final GuideInterstitialCallback VARIANT_7 = new GuideInterstitialCallback(7);
    public static final GuideInterstitialCallback VARIANT_8 = new GuideInterstitialCallback(8);
    public static final GuideInterstitialCallback VARIANT_9 = new GuideInterstitialCallback(9);

    /**
     * Set once by the constructor; onShow sends the same event whatever its value.
     */
    public final int variant;

    public GuideInterstitialCallback(int variant) {
        this.variant = variant;
    }

    /**
     * All ad callbacks do nothing except onShow, which records an interstitial show.
     */
    @Override
    public final void OnClick(Ad ad, String str) {
    }

    /**
     * An answer with no ad records nothing, so analytics count only ads that reached the screen.
     */
    @Override
    public final void OnDataNul(Ad ad, String str) {
    }

    /**
     * A skip is not counted apart from the show that came before it.
     */
    @Override
    public final void OnSkip(Ad ad, String str) {
    }

    /**
     * Closing records nothing, so each display counts once, through onShow.
     */
    @Override
    public final void onEnd(Ad ad, String str) {
    }

    /**
     * A load that fails after its retries leaves no event at all.
     */
    @Override
    public final void onFaile(Ad ad, String str) {
    }

    @Override
    public final void onShow(Ad ad, String str) {
        // Neither ad nor the slot tag in str changes what is sent: the type is always "adShow" and
        // the name is always "interstitial".
        Analytics.getInstance().reportEvent("adShow", MyApplication.channel, "interstitial");
    }
}
