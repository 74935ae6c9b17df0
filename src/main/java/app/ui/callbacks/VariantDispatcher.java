package app.ui.callbacks;

import com.calronix.achilles.MyApplication;
import com.calronix.achilles.view.activity.GuideActivity;

import api.Analytics;
import ads.Ad;
import ads.AdCallback;

/**
 * The interstitial ad's callback; only onShow does work. variant is fixed at construction.
 */
public final class VariantDispatcher implements AdCallback {
    public static final VariantDispatcher VARIANT_0 = new VariantDispatcher(0);
    public static final VariantDispatcher VARIANT_1 = new VariantDispatcher(1);
    public static final VariantDispatcher VARIANT_10 = new VariantDispatcher(10);
    public static final VariantDispatcher VARIANT_11 = new VariantDispatcher(11);
    public static final VariantDispatcher VARIANT_12 = new VariantDispatcher(12);
    public static final VariantDispatcher VARIANT_2 = new VariantDispatcher(2);
    public static final VariantDispatcher VARIANT_3 = new VariantDispatcher(3);
    public static final VariantDispatcher VARIANT_4 = new VariantDispatcher(4);
    public static final VariantDispatcher VARIANT_5 = new VariantDispatcher(5);
    public static final VariantDispatcher VARIANT_6 = new VariantDispatcher(6);
    public static final VariantDispatcher VARIANT_7 = new VariantDispatcher(7);
    public static final VariantDispatcher VARIANT_8 = new VariantDispatcher(8);
    public static final VariantDispatcher VARIANT_9 = new VariantDispatcher(9);

    public final int variant;

    public VariantDispatcher(int i) {
        this.variant = i;
    }

    /**
     * All ad callbacks do nothing except onShow, which records an interstitial show.
     */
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

    @Override
    public final void onShow(Ad ad, String str) {
        int i = GuideActivity.clickCount;
        Analytics.getInstance().reportEvent("adShow", MyApplication.channel, "interstitial");
    }
}
